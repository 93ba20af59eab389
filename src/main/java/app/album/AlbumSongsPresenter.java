/*
 * Drives an album's track list screen: updateDatas shows the album header, asks the media server
 * client for the album's audio items, then hands the result to the attached view on the UI thread.
 * Clicks read the tracks back from the view and turn them into a stream media list, cached in
 * mediaList, which backs playback, shuffle and the per-track option menu. attach must run first,
 * since the loading, click and event paths all use listView or activity. The event bus is
 * registered in onStart and unregistered in onStop.
 */
package app.album;

import app.event.BroadcastActions;
import app.event.IndexedItem;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.BasePresenter;
import com.zalvira.music.emby.activity.AlbumInfoActivity;
import com.zalvira.music.emby.activity.EmbyActivity;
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

import app.emby.EmbyApiClient;
import app.emby.RequestCallback;

import app.playlist.PlaylistHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.QueryResultBaseItemDto;
import app.model2.ArtistInfo2;

public class AlbumSongsPresenter extends BasePresenter implements PlaylistContract {

    /**
     * View and activity given by attach; the album paths require the activity to be an
     * AlbumInfoActivity.
     */
    public PlaylistContract.PlaylistView listView;
    public Activity activity;

    // cached media list built from the last loaded tracks
    public MediaList<AudioInfo> mediaList;

    /**
     * Returns the cached list when the argument is null, so it can return null before any list was
     * built. The cache is reused whenever its size matches the track count; the track contents are
     * not compared. Building a new list casts activity to AlbumInfoActivity to get the album id.
     */
    private MediaList<AudioInfo> getMediaList(List<ArtistInfo2> artistInfo2s) {
        if (artistInfo2s == null) {
            return mediaList;
        }

        if (mediaList != null && mediaList.size() == artistInfo2s.size()) {
            return mediaList;
        }

        StreamPlaylistBean playlistBean = new StreamPlaylistBean();

        AlbumInfoActivity.AlbumInfo2 albumInfo = ((AlbumInfoActivity) activity).getAlbumInfo();
        playlistBean.setId(albumInfo.albumId);

        List<StreamAudioInfoBean> trackList = new ArrayList<StreamAudioInfoBean>();
        for (ArtistInfo2 artistInfo2 : artistInfo2s) {
            StreamAudioInfoBean audioInfoBean = new StreamAudioInfoBean();
            trackList.add(audioInfoBean);

            audioInfoBean.setAlbum(artistInfo2.getAlbum());
            audioInfoBean.setArtist(artistInfo2.getArtist());
            audioInfoBean.setAlbumId(artistInfo2.getAlbumId());
            // Bitrate, disc, duration and track numbers are fixed values here rather than read
            // from the item.
            audioInfoBean.setBitrate("1");
            audioInfoBean.setCdNo(0);
            audioInfoBean.setDuration(0);
            audioInfoBean.setIcon(artistInfo2.getIcon());
            audioInfoBean.setDescription(artistInfo2.getName());
            audioInfoBean.setId(artistInfo2.getId());
            audioInfoBean.setName(artistInfo2.getName());
            Long size = artistInfo2.getSize();
            // The size becomes its decimal text, for example 5242880 gives "5242880", or an empty
            // string when the item has no size.
            String sizeStr="";
            if(size!=null){
                sizeStr = sizeStr+artistInfo2.getSize();
            }
            audioInfoBean.setSize(sizeStr);
            audioInfoBean.setTrackNo(0);
            audioInfoBean.setResourceExists(true);
            audioInfoBean.setUrl(EmbyApiClient.getInstance().getItemStreamUrl(artistInfo2));
        }
        playlistBean.setTrackList(trackList);

        // Replaces the cached list, so later calls with the same number of tracks reuse this one.
        this.mediaList = StreamManager.getInstance().createMediaList(playlistBean);
        return mediaList;
    }

    /**
     * Returns without calling the callback at all when the album is null or the activity is not an
     * AlbumInfoActivity, so no loading dialog is shown in those cases. Otherwise onStart runs at
     * once, and onSuccess or onFailed follows from the client's callback.
     */
    public final void fetchAlbumSongs(AlbumInfoActivity.AlbumInfo2 albumInfo0, RequestCallback<QueryResultBaseItemDto> asyncCallback) {

        final AlbumInfoActivity.AlbumInfo2 albumInfo = albumInfo0;
        if (albumInfo == null) {
            return;
        }

        if (!(activity instanceof AlbumInfoActivity)) {
            return;
        }


        try {
            asyncCallback.onStart();

            // With no session or no user the request is still sent, with a null user id.
            String userId = null;
            if (EmbyApiClient.getInstance().getCurrentSession() != null && EmbyApiClient.getInstance().getCurrentSession().getUser() != null) {
                userId = EmbyApiClient.getInstance().getCurrentSession().getUser().getId();
            }

            EmbyApiClient.getInstance().getAudioByArtist(userId,albumInfo.albumId, "Audio", 0, 100, new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {
                @Override
                public void onError(Exception e) {
                    asyncCallback.onFailed(e, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(QueryResultBaseItemDto respone) {
                    // A null response is reported as a failure with the code "empty" rather than
                    // as an empty success.
                    if (respone == null) {
                        asyncCallback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }

                    asyncCallback.onSuccess(respone);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are reported with an empty error code.
            asyncCallback.onFailed(e, "");
        }
    }

    /**
     * The same position indexes both the track list and the media list; this works because
     * getMediaList builds its entries in track order. A position of -1 is ignored, but any other
     * position outside the list makes get throw.
     */
    private void playSongWhenItemClick(List<ArtistInfo2> audioInfoList, int position) {
        if (audioInfoList == null) {
            return;
        }

        if (-1 == position) {
            return;
        }

        ArtistInfo2 audioInfo = audioInfoList.get(position);
        if (audioInfo == null) {
            return;
        }

        MediaList<AudioInfo> mediaList = getMediaList(audioInfoList);
        if (mediaList == null) {
            return;
        }

        AudioInfo selectAudioInfo = mediaList.get(position);
        selectAudioInfo.play();

        // TV builds open the TV player screen directly; other builds start the play screen through
        // the helper.
        if (Util.checkAppIsProductTV()) {
            //跳转到TV界面
            Intent intent = new Intent(this.activity , AudioPlayTVActivity.class);
            activity.startActivity(intent);

        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(this.activity);
        }

        // Passes the uuid of the started item so the view can mark it as current.
        listView.setCurrentUuid(selectAudioInfo.uuid());
    }

    /**
     * Builds a dialog listing one action, adding the track to the play queue, titled with the
     * track's display name.
     */
    public static void showOptionMenu(Activity mActivity,AudioInfo info) {
        CommonDialog mDialog = new CommonDialog(mActivity, R.style.CommonDialog, 98);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentLayout(R.layout.popup_right_menu);
        mDialog.setCanceledOnTouchOutside(true);


        List<String> itemList = new ArrayList<String>();
        itemList.add(mActivity.getResources().getString(R.string.add_to_play_queue));

        ListView itemListView = (ListView) mDialog.getCustomView().findViewById(R.id.play_all_list_view);

        mDialog.titleView.setText(info.displayName());

        DialogAdapter adapter = new DialogAdapter(mActivity, itemList, false, true);
        itemListView.setAdapter(adapter);

        itemListView.setOnItemClickListener((parent, view, position, id) -> {
            String item = itemList.get(position);
            // The tapped entry is matched by its text.
            if (item.equals(itemList.get(0))) {
                // On a worker thread, the loading dialog and then the queue add plus dismiss are
                // posted to the UI thread in that order. The dialog therefore closes only after
                // the add has run. The loading dialog appears only when the activity is a
                // BaseActivity.
                new Thread(()->{
                    mActivity.runOnUiThread(()->{
                        if(mActivity instanceof BaseActivity){
                            ((BaseActivity)mActivity).showLoaddingDialog("loading...",true);
                        }
                    });
                    List<AudioInfo> infos = new ArrayList<>();
                    infos.add(info);
                    mActivity.runOnUiThread(()->{
                        PlaylistHelper.addToPlayQueue(mActivity,infos);
                        if(mActivity instanceof BaseActivity){
                            ((BaseActivity)mActivity).dismissLoaddingDialog();
                        }
                    });
                }).start();

            }else if(item.equals(itemList.get(1))){
                new Thread(()->{
                    List<AudioInfo> infos = new ArrayList<>();
                    infos.add(info);
                    mActivity.runOnUiThread(()->{
                        PlaylistHelper.addToPlaylist(mActivity,infos);
                    });

                }).start();

            }
            // The menu closes right after the worker starts, without waiting for the queued work.
            mDialog.dismiss();
        });
        mDialog.show();
    }

    @Override
    public void attach(PlaylistView listView, Activity activity) {
        this.listView = listView;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Paired with unregisterEventbus in onStop, so events arrive only between onStart and
        // onStop.
        registerEventbus();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

        unregisterEventbus();
    }

    @Override
    public void onDestroy() {

    }


    /**
     * The header is shown twice: once right away from the activity's album info and again after
     * the tracks load. If the album info is null, no header is shown and fetchAlbumSongs returns
     * without any callback.
     */
    @Override
    public void updateDatas() {
        if (!(activity instanceof AlbumInfoActivity)) {
            return;
        }

        AlbumInfoActivity.AlbumInfo2 albumInfo = ((AlbumInfoActivity) activity).getAlbumInfo();
        if (albumInfo != null) {
            this.listView.showAlbumInfo(albumInfo.title, albumInfo.coverUrl, albumInfo.genre, "" + albumInfo.description);
        }

        fetchAlbumSongs(albumInfo, new RequestCallback<QueryResultBaseItemDto>() {
            @Override
            public void onStart() {
                activity.runOnUiThread(() -> showLoading());
            }

            @Override
            public void onSuccess(QueryResultBaseItemDto respone) {

                // Each item's stream URL is filled in on the callback's thread, before the result
                // is posted to the UI thread.
                for (ArtistInfo2 artistInfo2 : respone.getItems()) {
                    artistInfo2.streamUrl = EmbyApiClient.getInstance().getItemStreamUrl(artistInfo2);
                }

                activity.runOnUiThread(() -> showResult(respone, albumInfo));
            }

            @Override
            public void onFailed(Throwable error, String errorCode) {
                // Failures are moved to the UI thread, since showError touches the dialog and
                // shows a toast.
                activity.runOnUiThread(() -> showError(error));
            }

            private void showLoading() {
                ((AlbumInfoActivity) activity).showLoaddingDialog("loading...", true);
            }

            private void showResult(QueryResultBaseItemDto respone, AlbumInfoActivity.AlbumInfo2 albumInfo) {
                listView.showTracks(respone.getItems());

                listView.showAlbumInfo(albumInfo.title, albumInfo.coverUrl, albumInfo.genre, albumInfo.description);

                ((AlbumInfoActivity) activity).dismissLoaddingDialog();
            }

            // Always closes the loading dialog. A toast appears only when the message is non-empty
            // and not exactly "Unauthorized".
            private void showError(Throwable error) {
                ((AlbumInfoActivity) activity).dismissLoaddingDialog();

                if (!TextUtils.isEmpty(error.getLocalizedMessage())) {
                    if("Unauthorized".equals(error.getMessage())){

                    }else{
                        ToastTool.showToast(SydaVikApplication.getInstance(), error.getLocalizedMessage());
                    }
                }
            }
        });

    }

    /**
     * Always returns -1 for any arguments.
     */
    @Override
    public int moveToPlaySelection(int showType, int orderType, RecorderL.Move_To_Position_Type type) {
        return -1;
    }

    @Override
    public void refresh() {
        // Shuffle-plays every track currently shown, using the cached media list when its size
        // still matches.
        List<ArtistInfo2> artistInfo2s = listView.getTracks();
        AudioOptionTool.playRandomAllSongs(getMediaList(artistInfo2s));
    }

    @Override
    public void playByRandomMode() {
        // Moves the current player on to its next play mode.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onClickBackButton() {
        this.activity.finish();
    }

    @Override
    public void onClickBatchModeButton() {
    }

    @Override
    public void onClickOptionButton(View v, int index) {

        // The index is used directly on the media list, so it must lie within the shown tracks.
        List<ArtistInfo2> artistInfo2s = listView.getTracks();
        MediaList<AudioInfo> mediaList = getMediaList(artistInfo2s);
        if (mediaList == null) {
            return;
        }

        AudioInfo audioInfo = mediaList.get(index);
        showOptionMenu(activity,audioInfo);
    }

    @Override
    public void onClickPlayRandomButton() {
    }

    @Override
    public void onClickChangeSortButton() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Plays the tapped track using the list the view currently holds.
        List<ArtistInfo2> artistInfo2s = listView.getTracks();
        playSongWhenItemClick(artistInfo2s, position);
    }

    //==eventbus===== start
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginSuccessEvent loginSuccessEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginFailedEvent loginFailedEvent) {
    }

    /**
     * A login error triggers a full reload of the header and tracks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginErrorEvent loginErrorEvent) {
        updateDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Only UPDATE_PLAY_MODE broadcasts are acted on; event.code is passed to the view as the
        // item to highlight.
        if (event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            listView.highlightItem(event.code);
        }
    }

    /**
     * As sticky subscriptions, these also receive the last posted event of their type as soon as
     * the presenter registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem indexedItem) {

    }
    //==eventbus===== end
}
