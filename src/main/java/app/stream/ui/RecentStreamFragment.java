/*
 * Shows the current user's recently played audio from the media server in a horizontal list, and
 * starts playback from a tapped row. loadRecent wraps fetchRecent's callback. fetchRecent resolves
 * the user id, reconnecting and retrying when none is known, then queries audio sorted by
 * DatePlayed descending. On delivery the adapter contents are replaced on the UI thread, the
 * fragment's root view is hidden when the list is empty, and the caller's callback is told. A tap
 * turns the whole list into a stream playlist and plays from the tapped position.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.recycler.ViewHolder2;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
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

import com.bumptech.glide.Glide;

import jellyfin.dto.AuthenticationResult;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

import java.util.ArrayList;
import java.util.List;

public class RecentStreamFragment extends BaseLoadingFragment {

    /**
     * Created in initRecyclerView during onCreateView. The delivery in loadRecent uses it without
     * a check, so results must arrive after the view exists.
     */
    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    /**
     * Passed to the progress-bar helper for every bound row; setKeyword rebinds the rows after
     * changing it.
     */
    public String keyword;

    /**
     * 加载已经播放的歌曲
     */
    public void loadRecent(LoadCallback<ItemsResult> loadCallback) {
        // loadCallback may be null; each step does its local UI work and then forwards to it.
        fetchRecent(new LoadCallback<ItemsResult>() {
            @Override
            public void onStart() {
                SydaVikApplication.runOnUiThread(() -> {});
                if (loadCallback != null) {
                    loadCallback.onStart();
                }
            }

            @Override
            public void deliver(ItemsResult result) {
                // The caller's deliver runs from this posted task, after the adapter already holds
                // the new items.
                SydaVikApplication.runOnUiThread(() -> deliverResult(result, loadCallback));
            }

            @Override
            public void onFailed(Throwable e, String message) {
                // Only the dismissal is posted; the caller's onFailed runs at once on the current
                // thread, so it can run before the dialog is gone.
                SydaVikApplication.runOnUiThread(() -> dismissLoading());
                if (loadCallback != null) {
                    loadCallback.onFailed(e, message);
                }
            }

            private void deliverResult(ItemsResult result, LoadCallback<ItemsResult> callback) {
                adapter.clearData();
                // result.getItems() must not be null here, since ArrayList's copy constructor
                // throws on null.
                List<MediaItemDto> list = new ArrayList<>(result.getItems());
                adapter.addData(list);

                // Dismissal and empty-list hiding happen only when the host is a BaseActivity;
                // e.g. zero items hides the root view, one or more shows it.
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dismissLoaddingDialog();
                    View root = getView();
                    if (root != null) {
                        root.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }

                if (callback != null) {
                    callback.deliver(result);
                }
            }

            private void dismissLoading() {
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dismissLoaddingDialog();
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // notifyDataSetChanged is posted so every visible row rebinds and passes the new keyword
        // on.
        SydaVikApplication.runOnUiThread(this::refreshList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_recenter_music, container, false);

        TextView emptyMessageView = view.findViewById(R.id.empty_message);
        // The empty message is set only when the layout holds that view.
        if (emptyMessageView != null) {
            emptyMessageView.setText(R.string.music_enjoying_stargazing);
        }

        initRecyclerView(view);
        return view;
    }

    /**
     * Builds a playable track from a server item using only its id, name and album artist. Cover
     * and stream URLs come from the id, and the name doubles as description. Numeric fields are
     * zero, size is "0", the rest are empty strings, and resourceExists is true.
     */
    private static StreamAudioInfoBean toStreamAudioInfo(MediaItemDto item) {
        StreamAudioInfoBean info = new StreamAudioInfoBean();
        info.setAlbum("");
        info.setArtist(item.getAlbumArtist());
        info.setAlbumId("");
        info.setBitrate("");
        info.setCdNo(0);
        info.setDuration(0);
        info.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId()));
        info.setDescription(item.getName());
        info.setId(item.getId());
        info.setName(item.getName());
        info.setSize("0");
        info.setTrackNo(0);
        info.setResourceExists(true);
        info.setUrl(MediaServerClient.getInstance().getAudioStreamUrl(item.getId()));

        info.setComposer("");
        info.setFormat("");
        info.setIsrc("");
        info.setWorkName("");
        return info;
    }

    private void fetchRecent(LoadCallback<ItemsResult> loadCallback) {
        try {
            // onStart fires first, including on each retry after a reconnect, so a wrapped caller
            // can see onStart twice.
            loadCallback.onStart();
            String userId = MediaServerClient.getInstance().getUser() != null && MediaServerClient.getInstance().getUser().getUser() != null ? MediaServerClient.getInstance().getUser().getUser().getId() : null;
            if (userId == null) {
                // With no user id, the session is re-established; once it yields a user with an
                // id, this whole method runs again, otherwise the failure is reported as "login
                // failed".
                MediaServerClient.getInstance().reconnect(new MediaServerClient.SessionCallback() {
                    @Override
                    public void onSuccess(AuthenticationResult result) {
                        if (result != null && result.getUser() != null && result.getUser().getId() != null) {
                            fetchRecent(loadCallback);
                        } else {
                            loadCallback.onFailed(new Exception("result is null"), "login failed");
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        loadCallback.onFailed(ex, ex.getLocalizedMessage());
                    }
                });
                // Returning here keeps the query below from running without a user id.
                return;
            }

            // Most recently played first, per the DatePlayed and Descending sort arguments.
            MediaServerClient.getInstance().queryAudioAsync(userId, "DatePlayed", "Descending", null, null, 0, 30, new MediaServerClient.ResultCallback<ItemsResult>() {
                @Override
                public void onError(Exception e) {
                    loadCallback.onFailed(e, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(ItemsResult response) {
                    // A null response is reported as a failure with the message "empty" rather
                    // than delivered.
                    if (response == null) {
                        loadCallback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }
                    loadCallback.deliver(response);
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            loadCallback.onFailed(e, "error");
        }
    }

    /**
     * Builds the adapter over an empty list with a horizontal layout; items come later through
     * loadRecent.
     */
    private void initRecyclerView(View contentView) {
        if (contentView == null) {
            return;
        }

        final View view = contentView;
        RecyclerView recyclerView = view.findViewById(R.id.music_less_list);
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(mActivity, R.layout.bigger_card_item_simple_video, new ArrayList<MediaItemDto>()) {
            @Override
            public void bindItem(ViewHolder2 holder, MediaItemDto item, int position) {
                holder.setText2(R.id.recently_music_name, item.getName());
                Glide.with(RecentStreamFragment.this.mActivity).load(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId())).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.item_default_cover)).into((ImageView) holder.findView(R.id.item_album_iv));
                // The same stream URL built in toStreamAudioInfo goes to the playing-state
                // helpers, with the row's title view, progress bar and keyword.
                String pathString = MediaServerClient.getInstance().getAudioStreamUrl(item.getId());

                TextView tvId = (TextView) holder.findView(R.id.recently_music_name);
                TrackListFragment3.updateProgressBar(TrackListFragment3.updatePlayingAnimation(RecentStreamFragment.this.mActivity, tvId, pathString), (ProgressBar) holder.findView(R.id.pb_play_state), pathString, keyword);
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The whole list goes with the tapped position, so the queue holds every recent
                // item and starts at the tap.
                startPlayback(adapter.getDatas(), position);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    private void refreshList() {
        // The null check covers setKeyword being called before onCreateView has built the adapter.
        RecyclerView.Adapter listAdapter = adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps the items, in order, into one stream playlist. Its id is the current time in
     * milliseconds as a string (e.g. 123456 becomes "123456"), and the sequence is set to that
     * same string. A null list yields null.
     */
    private MediaList<AudioInfo> buildMediaList(List<MediaItemDto> items) {
        if (items == null) {
            return null;
        }

        StreamPlaylistBean playlistBean = new StreamPlaylistBean();
        playlistBean.setId(System.currentTimeMillis() + "");
        playlistBean.setSequence(playlistBean.getId());

        List<StreamAudioInfoBean> audioInfoList = new ArrayList<>();
        for (MediaItemDto item : items) {
            audioInfoList.add(toStreamAudioInfo(item));
        }

        playlistBean.setTrackList(audioInfoList);

        return StreamManager.getInstance().createMediaList(playlistBean);
    }

    /**
     * Needs a non-empty list and 0 <= startIndex < items.size(), since items.get runs before any
     * upper bound check. A null item at the tapped position stops silently.
     */
    private void startPlayback(List<MediaItemDto> items, int startIndex) {
        if (items != null && startIndex >= 0 && !items.isEmpty()) {
            if (items.get(startIndex) == null) {
                return;
            }
            MediaList<AudioInfo> mediaList = buildMediaList(items);
            if (mediaList == null) {
                return;
            }
            // The track list was built in item order, so startIndex selects the tapped item.
            mediaList.get(startIndex).play();
            // TV builds open AudioPlayTVActivity directly; others go through
            // startAudioPlayActivityIfAllowed.
            if (Util.checkAppIsProductTV()) {
                Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
                mActivity.startActivity(intent);
            } else {
                com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
            }
        }
    }
}
