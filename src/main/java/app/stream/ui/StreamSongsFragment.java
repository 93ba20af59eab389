/*
 * Lists a few audio items from a media server in a vertical list and lets the user play them or
 * act on one. Each row shows the item name, album artist and server cover image, and passes the
 * item's stream URL and the current keyword to the shared playing-animation and progress helpers.
 * Data reaches the adapter by two routes. loadStreamData queries the server, reconnecting first
 * when no user id is known, and hands the result to a callback such as StreamLoadCallback.
 * loadRandomSongs picks up to three random items locally. Tapping a row turns the whole list into
 * a stream playlist and plays from that row, and the row's options button opens a dialog for
 * adding to playlists or showing track details.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cache.ArtistCache;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.dialog.CommonDialog;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;
import app.playlist.PlaylistHelper;
import app.recycler.ViewHolder2;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jellyfin.dto.AuthenticationResult;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class StreamSongsFragment extends BaseLoadingFragment {

    /**
     * Null until onCreateView has run setupList; loadRandomSongs and refreshAdapter check for
     * that.
     */
    public BaseRecyclerAdapter2<MediaItemDto> adapter = null;
    /**
     * Read during every row bind; setKeyword rebinds the rows after changing it.
     */
    public String keyword;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.stream_title_list_layout, container, false);
        TextView titleTv = root.findViewById(R.id.toolbar_title);
        TextView customTv = root.findViewById(R.id.right_custom_iv);
        if (titleTv != null) {
            titleTv.setText(getString(R.string.stream_title_keywords));
        }
        if (customTv != null) {
            customTv.setText(getString(R.string.str_search));
            customTv.setVisibility(View.VISIBLE);
            // The search button opens a separate activity that hosts RandomSongsFragment under the
            // search title.
            customTv.setOnClickListener(
                    (view) -> StreamSongsFragment.this.openSearch(view)
            );
        }
        setupList(root);
        return root;
    }

    private void setupList(View root) {
        if (root == null) return;
        RecyclerView recyclerView = root.findViewById(R.id.mListView);
        // The adapter and the per-row image loads use mActivity from the base fragment.
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(mActivity,
                R.layout.stream_title_item_layout, new ArrayList<>()) {
            @Override
            public void convert(ViewHolder2 holder, MediaItemDto mediaItemDto, int position) {
                holder.setText2(R.id.item_title, mediaItemDto.getName());
                holder.setText2(R.id.singer_name_tv, mediaItemDto.getAlbumArtist());
                // Each row's options icon opens the add/details dialog for that row's item.
                holder.setOnClickListener2(R.id.new_setting_iv, view -> onAddClick(mediaItemDto, view));
                Glide.with(
                        StreamSongsFragment.activityForLoading(StreamSongsFragment.this)).load(MediaServerClient
                        .getInstance()
                        .getPrimaryImageUrl(mediaItemDto.getId())).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_artist_img)
                ).into((ImageView) holder.findView(R.id.img_cover));
                // This is the same stream URL that toStreamBean stores for playback. It goes,
                // together with the row's title view, progress bar and current keyword, to the
                // shared animation and progress helpers.
                String audioStringUrl = MediaServerClient.getInstance().getAudioStreamUrl(mediaItemDto.getId());
                TextView tv = holder.findView(R.id.item_title);
                TrackListFragment3.updateProgressBar(
                        TrackListFragment3.updatePlayingAnimation(StreamSongsFragment.activityForStream(StreamSongsFragment.this), tv, audioStringUrl),
                        (ProgressBar) holder.findView(R.id.seeek_progress), audioStringUrl,
                        StreamSongsFragment.getKeyword(StreamSongsFragment.this));
            }
        };
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                StreamSongsFragment fragment = StreamSongsFragment.this;
                // Passes the whole adapter list rather than just the tapped item, so the built
                // playlist holds every row and starts at the tapped one.
                playFromList(fragment, getAdapterOf(fragment).getDatas(), position);
            }
        });

    }

    /**
     * These static accessors expose the adapter and activity to StreamLoadCallback and the row
     * binder; each activity accessor returns the same mActivity field.
     */
    public static BaseRecyclerAdapter2 getAdapterOf(StreamSongsFragment fragment) {
        return fragment.adapter;
    }

    public static Activity activityForCallback(StreamSongsFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity activityForCheck(StreamSongsFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity activityForDialog(StreamSongsFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity activityForFailure(StreamSongsFragment fragment) {
        return fragment.mActivity;
    }

    private void openSearch(View view) {
        StreamFragmentActivity.start(this.getActivity(),
                getString(R.string.search_jellyfin_music),
                RandomSongsFragment.class);
    }


    /**
     * Draws random values until the set holds numIndices distinct ones, so numIndices must not
     * exceed maxIndex - minIndex + 1 or the loop never ends. For (0, 4, 3), the draws 2, 2, 0, 4
     * end with {0, 2, 4}. The returned order follows the HashSet, not the order of the draws.
     */
    public static Integer[] pickRandomIndices(int minIndex, int maxIndex, int numIndices) {
        Set<Integer> indices = new HashSet();

        while (indices.size() < numIndices) {
            int randomIndex = randomInt(minIndex, maxIndex);
            indices.add(randomIndex);
        }

        return indices.toArray(new Integer[0]);
    }

    public static int randomInt(int minIndex, int maxIndex) {
        // Math.random() lies in [0, 1), so scaling by the range size and truncating gives a value
        // from minIndex to maxIndex inclusive. With 0 and 4, a draw of 0.99 gives 0.99 * 5 = 4.95,
        // which truncates to 4.
        return minIndex + (int) (Math.random() * (maxIndex - minIndex + 1));
    }

    /**
     * Reports outcomes only through the callback. onStart comes first, then onFailed or deliver
     * from the server callbacks, or onFailed with "error" if anything here throws synchronously.
     */
    private void loadStreamData(LoadCallback<ItemsResult> callback) {
        try {
            callback.onStart();
            // A missing link anywhere in the user chain yields a null id, which triggers a
            // reconnect.
            String userId = MediaServerClient.getInstance().getUser() == null
                    || MediaServerClient.getInstance().getUser().getUser() == null ? null
                    : MediaServerClient.getInstance().getUser().getUser().getId();
            if (userId == null) {
                MediaServerClient.getInstance().reconnect(new MediaServerClient.SessionCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e, e.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(AuthenticationResult result) {
                        if (result == null || result.getUser() == null || result.getUser().getId() == null) {
                            callback.onFailed(new Exception("result is null"),
                                    "login failed");
                        } else {
                            // After a successful login the whole load is retried, so the
                            // callback's onStart fires a second time.
                            loadStreamData(callback);
                        }

                    }
                });
                return;
            }
            // Asks the server for audio items sorted on DatePlayed in ascending order. A null
            // response is reported as a failure instead of being delivered.
            MediaServerClient.getInstance().queryAudioAsync(userId, "DatePlayed",
                    "Ascending", null, null, 0, 3, new MediaServerClient.ResultCallback<ItemsResult>() {
                        @Override
                        public void onError(Exception exception) {
                            callback.onFailed(exception, exception.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(ItemsResult response) {
                            if (response == null) {
                                callback.onFailed(new Exception("response is null"),
                                        "empty");
                                return;
                            }
                            callback.deliver(response);
                        }
                    });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");

        }

    }

    public void loadRandomSongs(LoadCallback<ItemsResult> callback) {
        // Returns without calling the callback when the list has not been built yet.
        if (adapter == null) return;
        ArtistCache instance = ArtistCache.getInstance();
        List<MediaItemDto> responseDatas = instance.getCachedItems();
        // Items come from the artist cache, falling back to the current user's library songs when
        // the cache is null or empty.
        if (responseDatas == null || responseDatas.isEmpty()) {
            responseDatas = JellyfinLibrary.getSongs(MusicLibrary.getCurrentUserId());
        }
        final List<MediaItemDto> picked = new ArrayList<>();
        if (!responseDatas.isEmpty()) {
            // Caps the pick at the list size so pickRandomIndices can finish. With 2 songs,
            // minSize is 2 and the indices are {0, 1}; with 10 songs, three distinct indices are
            // drawn from 0..9.
            int minSize = Math.min(3, responseDatas.size());
            Integer[] randomIndices = pickRandomIndices(0, responseDatas.size() - 1, minSize);

            for (int index : randomIndices) {
                picked.add(responseDatas.get(index));
            }
        }
        // When nothing was picked, the adapter keeps its previous rows, and onDataLoaded still
        // runs, so the dialog is dismissed and the callback completes.
        SydaVikApplication.runOnUiThread(() -> {
            // Writes straight into the adapter's list without notifying, on the UI thread.
            // onDataLoaded does the notify.
            if (!picked.isEmpty()) {
                adapter.clearData();
                adapter.getDatas().addAll(picked);
            }
            onDataLoaded(callback);
        });
    }

    /**
     * Expects the UI thread, as in loadRandomSongs. Dismissing the loading dialog and hiding an
     * empty root happen only when the host is a BaseActivity, and the callback then receives null
     * rather than an ItemsResult.
     */
    public final void onDataLoaded(LoadCallback<ItemsResult> callback) {
        adapter.notifyDataSetChanged();
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissLoaddingDialog();
            View root = getView();
            if (root != null)
                root.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (callback != null) callback.deliver(null);
    }

    public static void showLoading(Context context) {
        // Does nothing when the context is not a BaseActivity.
        if (context instanceof BaseActivity) ((BaseActivity) context).showLoaddingDialog(
                "loading...",
                true
        );
    }

    /**
     * Builds a dialog titled with the item name and listing two actions; handleOptionSelected
     * matches a tap back to an action by its label text.
     */
    private static void showOptions(Context context, MediaItemDto item) {
        CommonDialog m_dialog=new CommonDialog(context, R.style.doubleDialog, 98);
        m_dialog.setCanceledOnTouchOutside(true);
        m_dialog.setContentLayout(R.layout.dialog_options_layout);
        m_dialog.setCanceledOnTouchOutside(true);
        List<String> list = new ArrayList <String>();
        list.add(context.getResources().getString(R.string.add_to_playlists));
        list.add(context.getResources().getString(R.string.fm_track_detail));
        ListView lv= m_dialog.getCustomView().findViewById(R.id.lv_artis);
        m_dialog.titleView.setText(item.getName());
        DialogAdapter dialogAdapter=new DialogAdapter(context,list,false,true);
        lv.setAdapter(dialogAdapter);

        lv.setOnItemClickListener((parent, view, position, id) -> handleOptionSelected(list, context, item, m_dialog, parent, view, position, id));
        m_dialog.show();
    }

    /**
     * Each branch wraps the single item in a stream playlist whose id and sequence are the current
     * time in milliseconds as text, then converts it with StreamManager. The add branch casts
     * context to Activity, so callers must pass an activity there. The dialog is dismissed after
     * whichever branch ran, including when no label matched.
     */
    public static void handleOptionSelected(List<String> list, Context context, MediaItemDto item, CommonDialog m_dialog, AdapterView<?> adapterView, View view, int position, long id) {
        String skipOp = list.get(position);
        if (skipOp.equals(context.getResources().getString(R.string.add_to_playlists))) {
            Activity activity = (Activity) context;
            // Shows the loading dialog, which addToPlaylistAndDismiss closes once the tracks have
            // been added.
            activity.runOnUiThread(() -> StreamSongsFragment.showLoading(context));
            StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
            streamPlaylistBean.setId(
                    "" + System.currentTimeMillis());
            streamPlaylistBean.setSequence(streamPlaylistBean.getId());

            List<StreamAudioInfoBean> trackList = new ArrayList<>();
            trackList.add(toStreamBean(item));
            streamPlaylistBean.setTrackList(trackList);

            MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(
                    streamPlaylistBean);
            // Copies the media list into a plain list, the form PlaylistHelper takes.
            List<AudioInfo> audioInfoList = new ArrayList<>(mediaList.size());
            for (int i = 0, size = mediaList.size(); i < size; i++) {
                audioInfoList.add(mediaList.get(i));
            }
            activity.runOnUiThread(() -> StreamSongsFragment.addToPlaylistAndDismiss(context, audioInfoList));
        } else if (skipOp.equals(context.getResources().getString(R.string.eq_play_page))) {
            StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
            streamPlaylistBean.setId(
                    "" + System.currentTimeMillis());
            streamPlaylistBean.setSequence(streamPlaylistBean.getId());

            List<StreamAudioInfoBean> trackList = new ArrayList<>();
            trackList.add(toStreamBean(item));
            streamPlaylistBean.setTrackList(trackList);

            MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(
                    streamPlaylistBean);
            List<AudioInfo> audioInfoList = new ArrayList<>(mediaList.size());
            for (int i = 0, size = mediaList.size(); i < size; i++) {
                audioInfoList.add(mediaList.get(i));
            }

            PlaylistHelper.addToQueue(context, audioInfoList);
        } else if (skipOp.equals(context.getResources().getString(R.string.fm_track_detail))) {
            StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
            streamPlaylistBean.setId(
                    "" + System.currentTimeMillis());
            streamPlaylistBean.setSequence(streamPlaylistBean.getId());

            List<StreamAudioInfoBean> trackList = new ArrayList<>();
            trackList.add(toStreamBean(item));
            streamPlaylistBean.setTrackList(trackList);
            MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(
                    streamPlaylistBean);
            // Index 0 is the only track, because the playlist was built from one item.
            AudioInfo info = mediaList.get(0);
            AudioOptionTool.showSongInfo(0, context, info);
        }
        m_dialog.dismiss();
    }

    public static void addToPlaylistAndDismiss(Context context, List<AudioInfo> audioInfoList) {
        PlaylistHelper.addToPlaylist(context, audioInfoList);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoaddingDialog();
        }
    }

    private void onAddClick(MediaItemDto data, View anchor) {
        showAddDialog(activityForDialog(StreamSongsFragment.this), data);
    }

    /**
     * Only the name, album artist, id, cover URL and stream URL come from the item. The
     * description repeats the name, the remaining fields are empty strings or zeros, and the
     * resource is marked as existing.
     */
    private static StreamAudioInfoBean toStreamBean(MediaItemDto item) {
        StreamAudioInfoBean songBean = new StreamAudioInfoBean();
        songBean.setAlbum("");
        songBean.setArtist(item.getAlbumArtist());
        songBean.setAlbumId("");
        songBean.setBitrate("");
        songBean.setCdNo(0);
        songBean.setDuration(0);
        songBean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId()));
        songBean.setDescription(item.getName());
        songBean.setId(item.getId());
        songBean.setName(item.getName());

        songBean.setSize("0");
        songBean.setTrackNo(0);
        songBean.setResourceExists(true);
        songBean.setUrl(MediaServerClient.getInstance().getAudioStreamUrl(item.getId()));

        songBean.setComposer("");
        songBean.setFormat("");
        songBean.setIsrc("");
        songBean.setWorkName("");
        return songBean;
    }

    private void playSong(List<MediaItemDto> datas, int pos) {
        // Returns quietly on a null or empty list, a negative position, or a null entry at the
        // position.
        if (datas == null) return;
        if (pos < 0 || datas.isEmpty()) return;
        if (datas.get(pos) == null) return;


        // The playlist is built from the whole list in order, so pos picks the same track in both.
        MediaList<AudioInfo> mediaList = buildMediaList(datas);
        if (mediaList == null) return;
        AudioInfo currentInfo = mediaList.get(pos);
        currentInfo.play();

        // TV builds open the TV player activity directly; other builds go through the shared start
        // helper.
        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }

    }

    private MediaList<AudioInfo> buildMediaList(List<MediaItemDto> datas) {
        if (datas == null) return null;
        StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
        // The current time in milliseconds serves as both the playlist id and its sequence.
        streamPlaylistBean.setId("" + System.currentTimeMillis());
        streamPlaylistBean.setSequence(streamPlaylistBean.getId());

        List<StreamAudioInfoBean> trackList = new ArrayList<>();
        for (MediaItemDto item : datas) {
            trackList.add(toStreamBean(item));
        }
        streamPlaylistBean.setTrackList(trackList);
        return StreamManager.getInstance().createMediaList(streamPlaylistBean);
    }

    public static void playFromList(StreamSongsFragment fragment, List<MediaItemDto> datas, int position) {
        fragment.playSong(datas, position);
    }

    public static void showAddDialog(Context context, MediaItemDto item) {
        showOptions(context, item);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Rows read the keyword during binding, so the adapter is notified on the UI thread to
        // rebind them with the new value.
        SydaVikApplication.runOnUiThread(StreamSongsFragment.this::refreshAdapter);
    }

    public final void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public static String getKeyword(StreamSongsFragment instance) {
        return instance.keyword;
    }

    public static Activity activityForStream(StreamSongsFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity activityForLoading(StreamSongsFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity activityForResult(StreamSongsFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * Lets code outside the fragment start the server query with its own callback.
     */
    public static void loadStreamResult(StreamSongsFragment fragment, LoadCallback<ItemsResult> callback) {
        fragment.loadStreamData(callback);
    }
}
