/*
 * Loads tracks from a media server client and shows them in a horizontal RecyclerView. Tapping a
 * row turns the whole shown list into a stream playlist and starts playback at that row.
 * loadAndShow is the entry point: fetchTracks first makes sure a signed-in user exists,
 * reconnecting and retrying if not, then queries items and reports back through a LoadCallback.
 * Results are passed to the UI thread, where showItems drops folders, fills the adapter and hides
 * the root view when nothing is left. The adapter only exists after onCreateView, so loading must
 * wait until the view has been created.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter3;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.recycler.ViewHolder2;
import com.bumptech.glide.Glide;
import jellyfin.dto.AuthenticationResult;
import jellyfin.dto.BaseItem;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of tracks from the stream server; tapping a track plays
 * the whole list starting at that track.
 */
public class OnlineStreamFragment extends BaseLoadingFragment {

    /**
     * Created in initRecyclerView and null before onCreateView runs; refreshAdapter checks for
     * null, but showItems uses it directly.
     */
    public BaseRecyclerAdapter2<BaseItem> adapter;
    /**
     * Handed to TrackListFragment3.updateProgressBar each time a row is bound, so a new value
     * shows only after the rows are rebound.
     */
    public String query;

    /**
     * Wraps the caller's callback, which may be null. Start is forwarded at once, while delivery
     * and the dialog dismissal are posted to the UI thread because they touch views.
     */
    public void loadAndShow(final LoadCallback<List<BaseItem>> callback) {
        fetchTracks(new LoadCallback<List<BaseItem>>() {
            @Override
            public void onStart() {
                SydaVikApplication.runOnUiThread(() -> {
                    // nothing
                });
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void deliver(List<BaseItem> result) {
                // showItems forwards to the caller only after the adapter is filled, so the
                // caller's deliver runs after the list is on screen.
                SydaVikApplication.runOnUiThread(() -> showItems(result, callback));
            }

            @Override
            public void onFailed(Throwable e, String msg) {
                // Only the dialog dismissal is posted to the UI thread; the caller's onFailed runs
                // on whichever thread reported the error.
                SydaVikApplication.runOnUiThread(() -> dismissLoading());
                if (callback != null) {
                    callback.onFailed(e, msg);
                }
            }
        });
    }

    public void setQuery(String query) {
        this.query = query;
        // Rebinds the existing rows so each progress bar picks up the new query; the item list
        // itself stays the same.
        SydaVikApplication.runOnUiThread(() -> refreshAdapter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen_stream_lyric, container, false);

        TextView titleView = view.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(R.string.switchers_stream);
        }

        // Must run here because showItems and the click handler rely on the adapter created
        // inside.
        initRecyclerView(view);

        return view;
    }

    private void initRecyclerView(View view) {
        if (view == null) {
            return;
        }

        RecyclerView recyclerView = view.findViewById(R.id.stream_recyclerview);
        // Each bind looks up the item's stream url and asks TrackListFragment3 whether that url is
        // the one playing; the answer drives both the name animation and the cache progress bar.
        adapter = new BaseRecyclerAdapter2<BaseItem>(mActivity, R.layout.track_item, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder, BaseItem item, int position) {
                holder.setText2(R.id.item_track_name_tv, item.getName());
                Glide.with(mActivity)
                        .load(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.icon_album_default))
                        .into((android.widget.ImageView) holder.findView(R.id.item_track_cover_iv));

                String url = MediaServerClient.getInstance().getAudioStreamUrl(item.getId());
                TextView nameTextView = (TextView) holder.findView(R.id.item_track_name_tv);
                boolean isCurrentPlaying = TrackListFragment3.updatePlayingAnimation(mActivity, nameTextView, url);
                ProgressBar progressBar = (ProgressBar) holder.findView(R.id.item_track_cache_progress_bar);
                TrackListFragment3.updateProgressBar(isCurrentPlaying, progressBar, url, query);
            }

        };

        recyclerView.setAdapter(adapter);
        // A horizontal LinearLayoutManager gives the single scrolling row of tracks.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewholder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewholder, int position) {
                // Passes the adapter's already filtered list, so position points into the same
                // list the user sees.
                playTrack(adapter.getDatas(), position);
            }
        });
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports onStart before any network work. Without a user id it reconnects, and on success
     * calls itself again with the same callback, so onStart is reported a second time. Exceptions
     * thrown synchronously become onFailed with the message "error".
     */
    private void fetchTracks(final LoadCallback<List<BaseItem>> callback) {
        try {
            callback.onStart();
            // Any missing level in the getUser chain gives a null user id, which takes the
            // reconnect branch.
            String userId = MediaServerClient.getInstance().getUser() != null && MediaServerClient.getInstance().getUser().getUser() != null
                    ? MediaServerClient.getInstance().getUser().getUser().getId()
                    : null;
            if (userId == null) {
                // Not signed in yet: reconnect first, then retry the fetch
                MediaServerClient.getInstance().reconnect(new MediaServerClient.SessionCallback() {
                    @Override
                    public void onError(Exception exception) {
                        callback.onFailed(exception, exception.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(AuthenticationResult result) {
                        if (result != null && result.getUser() != null && result.getUser().getId() != null) {
                            // The retry repeats the user id lookup, so the query only runs once
                            // the client holds a user.
                            fetchTracks(callback);
                        } else {
                            callback.onFailed(new Exception("result is null"), "login failed");
                        }
                    }
                });
                return;
            }
            // Queries with the user id, the fixed arguments 0 and 30, and null for every other
            // parameter.
            MediaServerClient.getInstance().queryItemListAsync(userId, null, null, null, null, 0, 30, null, new MediaServerClient.ResultCallback<List<BaseItem>>() {

                @Override
                public void onError(Exception error) {
                    HibyMusicSdk.printStackTrace(error);
                    callback.onFailed(error, error.getLocalizedMessage());
                }

                @Override
                public void onResponse(List<BaseItem> result) {
                    // A null response counts as a failure with an empty message, while an empty
                    // list is delivered normally.
                    if (result == null) {
                        callback.onFailed(new Exception(""), "");
                    } else {
                        callback.deliver(result);
                    }
                }
            });

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }

    /**
     * Builds a new playlist bean on each call. Its id is the current time in milliseconds as a
     * string, and the sequence reuses that same string. Tracks keep the input order, so a list
     * index matches the media list index.
     */
    private MediaList<AudioInfo> buildMediaList(List<BaseItem> result) {
        if (result == null) {
            return null;
        }
        StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
        streamPlaylistBean.setId("" + System.currentTimeMillis());
        streamPlaylistBean.setSequence(streamPlaylistBean.getId());
        List<StreamAudioInfoBean> audioInfoBeanList = new ArrayList<>();
        for (BaseItem item : result) {
            audioInfoBeanList.add(toStreamAudioInfo(item));
        }
        streamPlaylistBean.setTrackList(audioInfoBeanList);
        return StreamManager.getInstance().createMediaList(streamPlaylistBean);
    }

    /**
     * Returns early on a null list, a negative index, an empty list or a null item. Otherwise it
     * builds a media list from the entire list, plays the entry at index, and then opens the
     * player screen.
     */
    private void playTrack(List<BaseItem> result, int index) {
        if (result == null) {
            return;
        }
        if (index < 0 || result.isEmpty()) {
            return;
        }
        // The item is fetched only to check it for null; the playlist is built from the whole
        // list.
        BaseItem track = result.get(index);
        if (track == null) {
            return;
        }
        MediaList<AudioInfo> mediaList = buildMediaList(result);
        if (mediaList == null) {
            return;
        }
        mediaList.get(index).play();
        // TV builds open AudioPlayTVActivity directly, and other builds go through
        // startAudioPlayActivityIfAllowed.
        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }
    }

    /**
     * Copies only the name, id and album artist from the server item, and derives the icon and
     * stream urls from the id. Every other field is set to an empty string or zero, and the
     * resource is marked as existing.
     */
    private static StreamAudioInfoBean toStreamAudioInfo(BaseItem baseItem) {
        StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
        streamAudioInfoBean.setAlbum("");
        streamAudioInfoBean.setArtist(baseItem.getAlbumArtist());
        streamAudioInfoBean.setAlbumId("");
        streamAudioInfoBean.setBitrate("");
        streamAudioInfoBean.setCdNo(0);
        streamAudioInfoBean.setDuration(0);
        streamAudioInfoBean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(baseItem.getId()));
        streamAudioInfoBean.setDescription(baseItem.getName());
        streamAudioInfoBean.setId(baseItem.getId());
        streamAudioInfoBean.setName(baseItem.getName());
        streamAudioInfoBean.setSize("0");
        streamAudioInfoBean.setTrackNo(0);
        streamAudioInfoBean.setResourceExists(true);
        streamAudioInfoBean.setUrl(MediaServerClient.getInstance().getAudioStreamUrl(baseItem.getId()));
        streamAudioInfoBean.setComposer("");
        streamAudioInfoBean.setFormat("");
        streamAudioInfoBean.setIsrc("");
        streamAudioInfoBean.setWorkName("");
        return streamAudioInfoBean;
    }

    /**
     * Runs on the UI thread. Clearing first means a repeated load replaces the rows instead of
     * appending to them. result must not be null, which fetchTracks ensures before calling
     * deliver.
     */
    private void showItems(List<BaseItem> result, LoadCallback<List<BaseItem>> callback) {
        adapter.clearData();
        List<BaseItem> list = new ArrayList<>();
        for (BaseItem item : result) {
            // Folders are left out of the list, so a response made only of folders ends up as an
            // empty list.
            if (item.getIsFolder()) {
                continue;
            }
            list.add(item);
        }
        adapter.addData(list);

        // Dismissal and hiding the empty list happen only when the host is a BaseActivity.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissLoaddingDialog();

            View rootView = OnlineStreamFragment.this.getView();
            if (rootView != null) {
                rootView.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
            }
        }

        if (callback != null) {
            // The caller receives the unfiltered result, including any folders.
            callback.deliver(result);
        }
    }

    /**
     * Failure path counterpart of showItems; it closes the dialog but leaves the list and its
     * visibility as they were.
     */
    private void dismissLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissLoaddingDialog();
        }
    }
}
