/*
 * Shows a horizontal strip of the most-played audio items from the media server and starts
 * playback when one is tapped. fetchTopPlayed wraps the caller's LoadCallback and runs
 * loginAndLoad, which reconnects first when no user id is known. On success the wrapper replaces
 * the adapter contents, dismisses the host's loading dialog and forwards the result. Tapping an
 * item converts the whole displayed list into a stream playlist with toMediaList, plays the tapped
 * track and opens the player screen. sourceId feeds each row's progress bar, and setting it
 * rebinds the rows.
 */
package app.stream.ui;

import com.bumptech.glide.Glide;
import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.recycler.ViewHolder2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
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
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;

import jellyfin.dto.AuthenticationResult;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

import java.util.ArrayList;
import java.util.List;

public class TopPlayedFragment extends BaseLoadingFragment {
    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    /**
     * Passed to TrackListFragment3.updateProgressBar for each row; changing it through setSourceId
     * rebinds the rows.
     */
    public String sourceId;

    /**
     * Fills only what a MediaItemDto supplies: id, name (also used as description), album artist,
     * primary image URL and audio stream URL. Every other field is an empty string or 0, size is
     * the string "0", and the resource is marked as existing.
     */
    private static StreamAudioInfoBean toStreamAudioInfo(MediaItemDto mediaItemDto) {
        StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
        streamAudioInfoBean.setAlbum("");
        streamAudioInfoBean.setArtist(mediaItemDto.getAlbumArtist());
        streamAudioInfoBean.setAlbumId("");
        streamAudioInfoBean.setBitrate("");
        streamAudioInfoBean.setCdNo(0);
        streamAudioInfoBean.setDuration(0);
        streamAudioInfoBean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(mediaItemDto.getId()));
        streamAudioInfoBean.setDescription(mediaItemDto.getName());
        streamAudioInfoBean.setId(mediaItemDto.getId());
        streamAudioInfoBean.setName(mediaItemDto.getName());
        streamAudioInfoBean.setSize("0");
        streamAudioInfoBean.setTrackNo(0);
        streamAudioInfoBean.setResourceExists(true);
        streamAudioInfoBean.setUrl(MediaServerClient.getInstance().getAudioStreamUrl(mediaItemDto.getId()));
        streamAudioInfoBean.setComposer("");
        streamAudioInfoBean.setFormat("");
        streamAudioInfoBean.setIsrc("");
        streamAudioInfoBean.setWorkName("");
        return streamAudioInfoBean;
    }

    private void loginAndLoad(LoadCallback<ItemsResult> callback) {
        try {
            // onStart fires before the user check, and fires again when the reconnect path
            // re-enters this method.
            callback.onStart();

            String userId = null;
            if (MediaServerClient.getInstance().getUser() != null && MediaServerClient.getInstance().getUser().getUser() != null) {
                userId = MediaServerClient.getInstance().getUser().getUser().getId();
            }

            // With no known user id, the session is re-established first. A login result that
            // carries a user id re-runs this whole method through loadFromServer, while any other
            // outcome ends in onFailed.
            if (userId == null) {
                MediaServerClient.getInstance().reconnect(new MediaServerClient.SessionCallback() {
                    @Override
                    public void onSuccess(AuthenticationResult result) {
                        if (result != null
                                && result.getUser() != null
                                && result.getUser().getId() != null) {
                            loadFromServer(TopPlayedFragment.this, callback);
                        } else {
                            callback.onFailed(new Exception("result is null"), "login failed");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e, e.getLocalizedMessage());
                    }
                });

                return;
            }

            // Query: played audio items only, sorted by play count highest first, the first 30
            // from index 0, with no item-type restriction.
            String sortBy = "PlayCount";
            String sortOrder = "Descending";
            String includeItemTypes = null;
            String filters = "IsPlayed";
            int startIndex = 0;
            int limit = 30;

            MediaServerClient.getInstance().queryAudioAsync(userId, sortBy, sortOrder, includeItemTypes, filters, startIndex, limit, new MediaServerClient.ResultCallback<ItemsResult>() {
                @Override
                public void onError(Exception e) {
                    callback.onFailed(e, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(ItemsResult response) {
                    // A null response is reported as a failure, so deliver only ever receives a
                    // non-null result.
                    if (response == null) {
                        callback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }

                    callback.deliver(response);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are logged and reported with the fixed
            // message "error"; errors raised inside the async callbacks go through their own
            // onFailed calls.
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }

    /**
     * Static entry point shared by the reconnect callback and fetchTopPlayed.
     */
    public static void loadFromServer(TopPlayedFragment fragment, LoadCallback<ItemsResult> callback) {
        fragment.loginAndLoad(callback);
    }

    private MediaList<AudioInfo> toMediaList(List<MediaItemDto> mediaItemDtoList) {
        if (mediaItemDtoList == null) {
            return null;
        }

        StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
        // The playlist id is the current time in milliseconds, so each conversion gets a new id,
        // and the sequence reuses it.
        streamPlaylistBean.setId(System.currentTimeMillis() + "");
        streamPlaylistBean.setSequence(streamPlaylistBean.getId());
        List<StreamAudioInfoBean> streamAudioInfoBeanList = new ArrayList<>();
        // One bean per item in list order, so an adapter position maps to the same index in the
        // created media list.
        for (MediaItemDto mediaItemDto : mediaItemDtoList) {
            streamAudioInfoBeanList.add(toStreamAudioInfo(mediaItemDto));
        }

        streamPlaylistBean.setTrackList(streamAudioInfoBeanList);

        return StreamManager.getInstance().createMediaList(streamPlaylistBean);
    }

    private void initRecyclerView(View rootView) {
        if (rootView == null) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // Each row shows the name and primary image. updatePlayingAnimation is given the host
        // activity, the title view and the row's stream URL, and its boolean result is passed with
        // that URL and sourceId to updateProgressBar.
        this.adapter = new BaseRecyclerAdapter2<MediaItemDto>(mActivity, R.layout.listitem_online_stream_info, new ArrayList()) {
            @Override
            public void convert(ViewHolder2 viewHolder2, MediaItemDto mediaItemDto, int position) {
                viewHolder2.setText2(R.id.listview_item_line_one, mediaItemDto.getName());

                AlwaysMarqueeTextView titleView = (AlwaysMarqueeTextView) viewHolder2.findView(R.id.listview_item_line_one);
                if (titleView != null) {
                    titleView.setFocused(false);
                }

                Glide.with(getActivityForAdapter(TopPlayedFragment.this)).load(MediaServerClient.getInstance().getPrimaryImageUrl(mediaItemDto.getId())).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_manager_icon)).into((ImageView) viewHolder2.findView(R.id.listview_item_image));

                ProgressBar progressBar2 = (ProgressBar) viewHolder2.findView(R.id.progressbar);

                String url = MediaServerClient.getInstance().getAudioStreamUrl(mediaItemDto.getId());
                boolean textView = TrackListFragment3.updatePlayingAnimation(getActivityForTitle(TopPlayedFragment.this), (TextView) viewHolder2.findView(R.id.listview_item_line_one), url);
                TrackListFragment3.updateProgressBar(textView, progressBar2, url, getSourceId(TopPlayedFragment.this));
            }
        };
        recyclerView.setAdapter(this.adapter);

        // Horizontal orientation lays the top-played items out as one scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Passes the adapter's full list rather than the tapped item alone, so the created
                // media list holds every displayed item.
                playFromList(TopPlayedFragment.this, getAdapter(TopPlayedFragment.this).getDatas(), i);
            }
        });
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void playTrack(List<MediaItemDto> mediaItemDtoList, int index) {
        if (mediaItemDtoList == null) {
            return;
        }

        // Negative positions and empty lists are ignored.
        if (index < 0
                || mediaItemDtoList.isEmpty()) {
            return;
        }

        MediaItemDto mediaItemDto = mediaItemDtoList.get(index);
        if (mediaItemDto == null) {
            return;
        }

        MediaList<AudioInfo> mediaList = toMediaList(mediaItemDtoList);

        if (mediaList == null) {
            return;
        }

        // Uses the same position in the converted list, relying on toMediaList keeping item order.
        AudioInfo mediaItem = mediaList.get(index);

        mediaItem.play();

        // TV builds open the TV player activity directly; other builds go through
        // startAudioPlayActivityIfAllowed.
        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }
    }

    public void fetchTopPlayed(LoadCallback<ItemsResult> loadCallback) {
        // The wrapper updates this fragment's list and dialog before the caller's callback sees
        // each event; that callback may be null.
        LoadCallback<ItemsResult> callback = new LoadCallback<ItemsResult>() {
            @Override
            public void deliver(ItemsResult itemsResult) {
                SydaVikApplication.runOnUiThread(() -> handleResult(itemsResult, loadCallback));
            }

            @Override
            public void onStart() {
                // The posted task is empty, and the caller's onStart runs right away on the thread
                // that called onStart.
                SydaVikApplication.runOnUiThread(() -> doNothing());

                if (loadCallback != null) {
                    loadCallback.onStart();
                }
            }

            @Override
            public void onFailed(Throwable exception, String message) {
                // On failure the host dialog is dismissed on the UI thread, while the caller is
                // told at once.
                SydaVikApplication.runOnUiThread(() -> hideLoadingDialog());

                if (loadCallback != null) {
                    loadCallback.onFailed(exception, message);
                }
            }

            private void handleResult(ItemsResult itemsResult, LoadCallback loadCallback) {
                // Replaces rather than appends, so the adapter holds only the latest result's
                // items, copied into a new list.
                getAdapter(TopPlayedFragment.this).clearData();
                ArrayList<MediaItemDto> arrayList = new ArrayList<>(itemsResult.getItems());
                getAdapter(TopPlayedFragment.this).addData(arrayList);

                // Both the dialog dismissal and hiding the fragment view when no items came back
                // happen only when the host is a BaseActivity.
                if (getHostActivityForDialog(TopPlayedFragment.this) instanceof BaseActivity) {
                    ((BaseActivity) getHostActivityForDismiss(TopPlayedFragment.this)).dismissLoaddingDialog();
                    View rootView = getView();
                    if (rootView != null) {
                        rootView.setVisibility(getAdapter(TopPlayedFragment.this).getDatas().isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }

                if (loadCallback != null) {
                    // The caller receives the result after the adapter is updated, on the UI
                    // thread.
                    loadCallback.deliver(itemsResult);
                }
            }

            private void hideLoadingDialog() {
                if (getHostActivity(TopPlayedFragment.this) instanceof BaseActivity) {
                    ((BaseActivity) getHostActivityForLoad(TopPlayedFragment.this)).dismissLoaddingDialog();
                }
            }

            private void doNothing() {
            }
        };

        loadFromServer(TopPlayedFragment.this, callback);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
        // notifyDataSetChanged rebinds every row so the progress bars pick up the new sourceId.
        SydaVikApplication.runOnUiThread(() -> refreshAdapter());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_top_played, viewGroup, false);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_play_more);
        if (textView != null) {
            textView.setText(R.string.view_all);
        }

        initRecyclerView(rootView);
        return rootView;
    }

    /**
     * Static accessors for the inner adapter and callbacks; every activity variant returns the
     * same mActivity.
     */
    public static Activity getHostActivity(TopPlayedFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityForLoad(TopPlayedFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getActivityForAdapter(TopPlayedFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getActivityForTitle(TopPlayedFragment fragment) {
        return fragment.mActivity;
    }

    public static String getSourceId(TopPlayedFragment fragment) {
        return fragment.sourceId;
    }

    public static Activity getHostActivityForDismiss(TopPlayedFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityForDialog(TopPlayedFragment fragment) {
        return fragment.mActivity;
    }

    public static BaseRecyclerAdapter2 getAdapter(TopPlayedFragment fragment) {
        return fragment.adapter;
    }

    public static void playFromList(TopPlayedFragment fragment, List<MediaItemDto> mediaItemDtoList, int position) {
        fragment.playTrack(mediaItemDtoList, position);
    }
}
