/*
 * Drives an album detail screen: it reads the album from its AlbumInfoActivity host, fetches up to
 * 100 audio items for that album from the media server and hands them to the attached view.
 * attachView must run before any other call, because every path reads the stored view and activity
 * without null checks. The view's song list is turned on demand into a cached MediaList of stream
 * tracks. Item clicks, the option menu and random play all index into that cache by the same list
 * position. The @Subscribe handlers below are bounded by registerEventbus in onStart and
 * unregisterEventbus in onStop.
 */
package app.artists;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.event.BroadcastActions;
import app.event.IndexedItem;
import app.dialog.CommonDialog;
import app.playlist.PlaylistHelper;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.BasePresenter;
import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.AlbumInfoActivity;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumInfoPresenter extends BasePresenter implements PlaybackPageContract {

    /**
     * Host screen; updateDatas and loadAlbumTracks do nothing unless it is an AlbumInfoActivity,
     * while the load callbacks cast to it without checking.
     */
    public Activity activity;
    public PlaybackPageView view;
    /**
     * Cache built by getMediaList from the view's song list in the same order, so a list position
     * doubles as a MediaList index.
     */
    public MediaList<AudioInfo> mediaList;

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {
        // Pairs with unregisterEventbus in onStop, bounding when the @Subscribe handlers below can
        // run.
        registerEventbus();
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void playByRandomMode() {
        // Steps the current player to its next play mode; no tracks are queued or started here.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returns the cache unchanged when poList is null, and that is still null if nothing was built
     * yet. The cache is checked by size only: with 12 cached tracks and 15 songs in the view it is
     * rebuilt, but 12 different songs reuse the old list.
     */
    private MediaList<AudioInfo> getMediaList(List<MediaItemDto> poList) {

        if (poList != null) {

            // Rebuild only when there is no list yet or the item count changed
            if (mediaList == null || (mediaList != null && mediaList.size() != poList.size())) {

                StreamPlaylistBean playlistBean = new StreamPlaylistBean();
                //构建
                String albumId = ((AlbumInfoActivity)activity).getAlbumInfo().albumId;
                // The playlist is identified by the album id read from the host AlbumInfoActivity.
                playlistBean.setId(albumId);
                List<StreamAudioInfoBean> trackList;
                trackList = new ArrayList<StreamAudioInfoBean>();

                // One track per DTO, in list order; bitrate, disc, duration and track number get
                // fixed values ("1", 0, 0, 0) rather than server data.
                for (MediaItemDto item : poList) {
                    StreamAudioInfoBean artistInfoDto1 = new StreamAudioInfoBean();
                    trackList.add(artistInfoDto1);
                    artistInfoDto1.setAlbum(item.getAlbum());
                    artistInfoDto1.setArtist(item.getAlbumArtist());
                    artistInfoDto1.setAlbumId(item.getAlbumId());
                    artistInfoDto1.setBitrate("1");
                    artistInfoDto1.setCdNo(0);
                    artistInfoDto1.setDuration(0);
                    artistInfoDto1.setIcon(item.getItemUrl());
                    artistInfoDto1.setDescription(item.getName());
                    artistInfoDto1.setId(item.getId());
                    artistInfoDto1.setName(item.getName());
                    // A null size becomes an empty string; otherwise the number is turned into
                    // text, e.g. 4821330 becomes "4821330".
                    artistInfoDto1.setSize(item.getSize() != null ? ""+item.getSize() :"");
                    artistInfoDto1.setTrackNo(0);
                    artistInfoDto1.setResourceExists(true);
                    // Each track plays from the server's stream URL for its item, the same value
                    // updateDatas stores in sortKey.
                    String url = MediaServerClient.getInstance().getItemStreamUrl(item);
                    artistInfoDto1.setUrl(url);
                }
                playlistBean.setTrackList(trackList);
                // StreamManager turns the bean into the playable MediaList that replaces the
                // cache.
                mediaList = StreamManager.getInstance().createMediaList(playlistBean);
            }
        }
        return mediaList;
    }

    /**
     * Plays the clicked song from the cached MediaList, opens the player screen and passes the
     * song's uuid to the view.
     */
    private void playSongWhenItemClick(List<MediaItemDto> itemDtos, int position) {

        if (null == itemDtos) {
            return;
        }

        // AdapterView.INVALID_POSITION is -1, so such a click is ignored.
        if (-1 == position) {
            return;
        }

        MediaItemDto msg = itemDtos.get(position);
        if (null == msg) {
            return;
        }

        // Built from the same list as the DTO above, so the same position refers to the same song
        // in both.
        MediaList<AudioInfo> MediaLists = getMediaList(itemDtos);
        if (null == MediaLists)
            return;

        AudioInfo audioInfo;
        audioInfo = MediaLists.get(position);

        // Playback starts before the player screen opens.
        audioInfo.play();

        // TV builds open AudioPlayTVActivity directly; other builds call
        // startAudioPlayActivityIfAllowed instead.
        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(activity, AudioPlayTVActivity.class);
            activity.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(activity);
        }
        // The view receives the uuid of the track just started.
        view.setCurrentUuid(audioInfo.uuid());
    }

    @Override
    public void onClickBackButton() {

        activity.finish();
    }

    /**
     * Fills the header from the host's album info, then loads the tracks. Each callback moves its
     * UI work onto the main thread with runOnUiThread, since the query's callbacks may arrive on
     * another thread.
     */
    @Override
    public void updateDatas() {
        if (!(activity instanceof AlbumInfoActivity)) {
            return;
        }

        AlbumInfoActivity.AlbumInfo2 albumInfo2 = ((AlbumInfoActivity) activity).getAlbumInfo();
        if (albumInfo2 != null) {
            // A null or empty song count shows as an empty string here, while showResult later
            // passes it through unchanged.
            view.setTrackInfo(albumInfo2.albumName, albumInfo2.artistName, albumInfo2.albumType, TextUtils.isEmpty(albumInfo2.songCount) ? "" : albumInfo2.songCount);
        }

        // albumInfo2 may be null here; loadAlbumTracks then returns without calling any callback,
        // so no loading dialog appears.
        loadAlbumTracks(albumInfo2, new LoadCallback<ItemsResult>() {
            @Override
            public void onStart() {
                activity.runOnUiThread(() ->showLoading());
            }

            @Override
            public void deliver(ItemsResult data) {
                // Each item's sortKey is set to its stream URL before the list reaches the view.
                for (MediaItemDto item:data.getItems()) {
                    item.sortKey = MediaServerClient.getInstance().getItemStreamUrl(item);
                }
                activity.runOnUiThread(() ->showResult(data, albumInfo2));
            }

            @Override
            public void onFailed(Throwable t, String errorMsg) {
                activity.runOnUiThread(() ->showError(t));
            }

            // Hides the loading dialog opened by showLoading once the songs are in the view.
            private void showResult(ItemsResult data, AlbumInfoActivity.AlbumInfo2 albumInfo2) {
                view.showPlaybackSongs(data.getItems());
                view.setTrackInfo(albumInfo2.albumName, albumInfo2.artistName, albumInfo2.albumType, albumInfo2.songCount);
                ((AlbumInfoActivity) activity).dismissLoaddingDialog();
            }

            private void showLoading() {
                ((AlbumInfoActivity) activity).showLoaddingDialog("loading...", true);
            }

            private void showError(Throwable t) {
                ((AlbumInfoActivity) activity).dismissLoaddingDialog();
                // No toast when the localized message is empty or the raw message is exactly
                // "Unauthorized"; only the dialog is dismissed.
                if (!TextUtils.isEmpty(t.getLocalizedMessage()) && !"Unauthorized".equals(t.getMessage())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Calls onStart, then queries the first 100 "Audio" items under the album id; after onStart
     * every outcome reaches the callback as deliver or onFailed. If albumInfo2 is null or the host
     * is not an AlbumInfoActivity, it returns before onStart.
     */
    public final void loadAlbumTracks(AlbumInfoActivity.AlbumInfo2 albumInfo2, LoadCallback<ItemsResult> callback) {
        if (albumInfo2 == null) {
            return;
        }

        if (!(activity instanceof AlbumInfoActivity)) {
            return;
        }


        try {
            callback.onStart();
            // The user id resolves to null when there is no user or no inner user, and the query
            // is sent with that null.
            String userId = MediaServerClient.getInstance().getUser() != null ? (MediaServerClient.getInstance().getUser().getUser() != null ? MediaServerClient.getInstance().getUser().getUser().getId() : null) : null;
            // Offset 0 and limit 100: an album with 120 tracks shows only the first 100, since no
            // later request asks for more.
            MediaServerClient.getInstance().queryMusicAsync(userId, albumInfo2.albumId, "Audio", 0,100, new MediaServerClient.ResultCallback<ItemsResult>() {
                @Override
                public void onResponse(ItemsResult response) {
                    // A null response is reported as a failure with the message "response is
                    // null", not delivered as an empty list.
                    if (response == null) {
                        callback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }
                    callback.deliver(response);
                }

                @Override
                public void onError(Exception error) {
                    callback.onFailed(error, error.getLocalizedMessage());
                }
            } );
        }catch (Exception e) {
            // A throw while starting the query lands here with an empty error text; onStart has
            // already run.
            callback.onFailed(e, "");
        }

    }

    @Override
    public void attachView(PlaybackPageView view, Activity activity) {
        // Must be called before any other method; both fields are read without null checks.
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void refreshPlaybackState() {
        // Builds or reuses the MediaList from the view's songs and hands it to
        // AudioOptionTool.playRandomAllSongs.
        AudioOptionTool.playRandomAllSongs(getMediaList(view.getSongs()));
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        // The position indexes the cached MediaList directly, relying on its order matching the
        // view's songs.
        MediaList<AudioInfo> MediaLists = getMediaList(this.view.getSongs());
        if (MediaLists == null) return;
        AudioInfo audioInfo;
        audioInfo = MediaLists.get(position);
        showOptionMenu(activity, audioInfo);
    }

    /**
     * Builds a one-entry option dialog titled with the track's display name. Picking the
     * add-to-next-play entry adds the track to the playlist and closes the dialog.
     */
    private static void showOptionMenu(Activity activity, AudioInfo mAudioinfo) {
        CommonDialog dialog = new CommonDialog(activity, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        List<String> mData = new ArrayList<>();

        String strAddToPlayList = activity.getResources().getString(R.string.add_to_next_play);
        mData.add(strAddToPlayList);

        ListView musicOptionsView = (ListView) dialog.getCustomView().findViewById(R.id.dialog_list_layout_listview);
        dialog.titleView.setText(mAudioinfo.displayName());
        DialogAdapter adapter = new DialogAdapter(activity, mData, false, true);
        musicOptionsView.setAdapter(adapter);
        // The choice is matched by text against the first entry, not by position.
        musicOptionsView.setOnItemClickListener((parent, view, position, id) -> {
            String strTemp = mData.get(position);

            if (strTemp.equals(mData.get(0))) {

                // The worker thread only posts two tasks to the main thread. They run in posting
                // order, so the loading dialog shows before addToPlaylist runs and is dismissed
                // after it.
                Thread thread = new Thread(() -> {

                    activity.runOnUiThread(() -> {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showLoaddingDialog("loading...", true);
                        }
                    });

                    List<AudioInfo> audioInfos = new ArrayList<>();

                    audioInfos.add(mAudioinfo);
                    activity.runOnUiThread(() -> {
                        PlaylistHelper.addToPlaylist(activity, audioInfos);
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoaddingDialog();
                        }
                    });
                });

                thread.start();

            } else if (strTemp.equals(mData.get(1))) {
                Thread thread = new Thread(() -> {

                    List<AudioInfo> audioInfos = new ArrayList<>();
                    audioInfos.add(mAudioinfo);
                    activity.runOnUiThread(() -> {
                        PlaylistHelper.share(activity, audioInfos);
                    });
                });

                thread.start();
            }

            // The dialog closes right after the thread starts, without waiting for the playlist
            // update.
            dialog.dismiss();

        });

        dialog.show();
    }

    @Override
    public void onClickBatchModeButton() {

    }

    @Override
    public void onClickChangeSortButton() {

    }

    @Override
    public void onClickPlayRandomButton() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playSongWhenItemClick(this.view.getSongs(), position);
    }

    /**
     * Sticky: EventBus delivers the last posted IndexedItem at registration in onStart; the
     * handler ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem item) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) {

    }

    /**
     * Sticky like the IndexedItem handler; a pending DeleteEvent arrives at registration and is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeleteEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
        // A connection state change reloads both the header and the tracks.
        updateDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcast) {

        // On a play-mode broadcast, the broadcast code is passed to the view's setSelectedCount.
        if (broadcast.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            view.setSelectedCount(broadcast.code);

        }
    }

    @Override
    public void onStop() {
        unregisterEventbus();
    }

    @Override
    public int moveToPlaySelection(int fromPosition, int toPosition, RecorderL.Move_To_Position_Type type) {
        // Reordering is not done here; -1 is returned for every move.
        return -1;
    }
}
