/*
 * Loads and plays the songs of one genre from a Subsonic server, in pages of 30, for the genre
 * info screen. updateDatas reads the genre from the hosting StreamGenreInfoActivity and starts an
 * asynchronous getSongsByGenre request through fetchTracksByGenre. On success it gives each song
 * its stream URL and hands the page to the view, which replaces the list for page 0 and appends
 * later pages. pageOffset, isLoading and requestSerial are shared by scrolling, refresh and the
 * callbacks, so only the newest request changes state. Playback and the option menu turn the
 * view's current songs into a cached MediaList through getMediaList, whose indices match the list
 * positions.
 */
package com.zalvira.music.Presenter;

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
import com.zalvira.music.Activity.StreamGenreInfoActivity;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.response.GetSongsByGenreResponse;

import java.util.ArrayList;
import java.util.List;

import app.playlist.PlaylistHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.contract.AlbumDetailPresenter;

import H6.SubsonicClientManager;

public class StreamGenreInfoActivityPresenter extends BasePresenter implements AlbumDetailPresenter {

    /**
     * Songs per request; the server offset is pageOffset * PAGE_SIZE, so page 2 starts at song 60.
     */
    private static final int PAGE_SIZE = 30;
    private Activity                mActivity;
    private AlbumDetailView         mView;

    /**
     * Zero-based page of the current or next request. Scrolling to the bottom advances it, refresh
     * resets it, and a failed request steps it back.
     */
    private int pageOffset = 0;

    /**
     * True while a page request is pending.
     */
    private boolean isLoading = false;

    /**
     * Incremented for each request so that responses to superseded requests are ignored.
     */
    private int requestSerial = 0;

    /**
     * Cached playback list built from the view's songs. It is reused until the songs change.
     */
    private MediaList<AudioInfo> mediaList;

    /**
     * Copy of the songs the cached playback list was built from.
     */
    private List<MusicDirectoryChild> mediaListSource;

    /**
     * Must run before the other handlers, since most of them dereference mView or mActivity set
     * here; it also calls registerEventbus, which onDestroy undoes.
     */
    @Override
    public void getView(AlbumDetailView view, Activity activity) {
        mView = view;
        mActivity = activity;

        registerEventbus();
    }

    @Override
    public void onClickPlayAllMusicButton() {
        // Builds or reuses the playback list from every song now in the view and hands it to
        // random play of all songs.
        AudioOptionTool.playRandomAllSongs(getMediaList(this.mView.getSongs()));
    }

    @Override
    public void onClickBatchModeButton() {

    }

    @Override
    public void onClickPlayRandomButton() {
        // Only steps the current player to its next play mode; it starts no playback itself.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onListViewScrolledBottom() {
        // While a page is pending, further scroll events are dropped so that one page does not
        // advance the offset twice.
        if (isLoading) {
            return;
        }
        // Example: after page 0 (songs 0 to 29) has loaded, scrolling to the bottom sets
        // pageOffset to 1 and requests songs 30 to 59.
        pageOffset++;
        updateDatas();
    }

    @Override
    public void refreshData() {
        // Page 0 makes the success callback clear the view first. isLoading is not checked here,
        // so a refresh during a pending page supersedes that request through requestSerial.
        pageOffset = 0;
        updateDatas();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem indexedItem) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // 播放模式改变时
        if (event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.showPosition(event.code);
        }
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void updateDatas() {

        // The genre comes from StreamGenreInfoActivity; with any other host the call does nothing
        // and isLoading stays as it was.
        if (!(mActivity instanceof StreamGenreInfoActivity)) {
            return;
        }

        String genre = ((StreamGenreInfoActivity) mActivity).getGenre();
        // Offset and serial are captured so the callbacks judge this request by its own values
        // even if the fields change before the response arrives.
        final int requestOffset = pageOffset;
        // Pre-increment: the first request gets serial 1, and any later call makes older callbacks
        // fail the serial != requestSerial check.
        final int serial = ++requestSerial;
        isLoading = true;

        mView.showTrackMeta("", "", "", "");

        fetchTracksByGenre(genre, new IData<GetSongsByGenreResponse>() {
            @Override
            public void onStart() {
                mActivity.runOnUiThread(() -> {
                    mView.setLoading(true);
                });
            }

            @Override
            public void onFailed(Throwable e, String msg) {
                LogPlus.d(e.getMessage());
                // A stale failure is only logged; it must not reset isLoading or the offset that
                // belongs to the newer request.
                if (serial != requestSerial) {
                    return;
                }
                isLoading = false;
                // Rolls back the scroll increment so that the next scroll retries the same page. A
                // failed page 3 sets pageOffset to 2, and scrolling again requests 3; page 0 stays
                // 0.
                pageOffset = requestOffset > 0 ? requestOffset - 1 : 0;
                // Cancellations, closed sockets and empty messages, such as the Exception("")
                // fetchTracksByGenre makes for a missing body, produce no toast.
                if (!TextUtils.isEmpty(e.getLocalizedMessage()) && !"Canceled".equals(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
                }

                mView.setLoading(false);
            }

            @Override
            public void onData(Response<GetSongsByGenreResponse> response) {
                // Responses of superseded requests are dropped whole, songs included.
                if (serial != requestSerial) {
                    return;
                }
                isLoading = false;
                mView.setLoading(false);

                // An empty or partial body still clears isLoading and the spinner but leaves the
                // list untouched, so on a refresh the old songs stay.
                if (null != response.body() && null != response.body().songsByGenreList && null != response.body().songsByGenreList.songsList) {

                    for (MusicDirectoryChild musicDirectoryChild : response.body().songsByGenreList.songsList) {
                        // Each song gets its playback URL before it reaches the view.
                        musicDirectoryChild.url = SubsonicClientManager.getInstance().getStreamUrl(musicDirectoryChild);
                    }
                    mActivity.runOnUiThread(() -> {

                        // Page 0 replaces the list and later pages are appended. The page is the
                        // one this request was made for.
                        if (requestOffset == 0) {
                            mView.clearData();
                        }

                        mView.showSongs(response.body().songsByGenreList.songsList);
                    });
                }
            }
        });
    }

    /**
     * Sends one asynchronous page request and maps its outcome to IData. A missing body, or any
     * error other than SubsonicError.Generic, goes to onFailed; everything else goes to onData.
     * onStart fires before the request is enqueued, and an exception while building or enqueueing
     * it is routed to onFailed. The offset is read from pageOffset at call time, which updateDatas
     * has just captured as requestOffset.
     */
    private void fetchTracksByGenre(String type, IData<GetSongsByGenreResponse> iData) {
        if (!(mActivity instanceof StreamGenreInfoActivity)) {
            return;
        }
        try {
            iData.onStart();

            // Arguments are the genre name (type), a count of 30, the offset pageOffset * 30, and
            // an empty string.
            SubsonicClientManager.getInstance().getClient().getApi().getSongsByGenre(type, PAGE_SIZE, pageOffset * PAGE_SIZE, "").enqueue(new Callback<GetSongsByGenreResponse>() {
                @Override
                public void onResponse(Call<GetSongsByGenreResponse> call, Response<GetSongsByGenreResponse> response) {

                    if (response.body() == null) {
                        iData.onFailed(new Exception(""), "");
                        return;
                    }

                    if (response.body().error != null && SubsonicError.Generic != response.body().error)
                    {
                        iData.onFailed(new Exception(response.body().error.getMessage()), response.body().error.getMessage());
                        return;
                    }

                    iData.onData(response);
                }

                @Override
                public void onFailure(Call<GetSongsByGenreResponse> call, Throwable t) {
                    iData.onFailed(t, "");
                }
            });
        } catch (Exception e) {
            iData.onFailed(e, "");
        }
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onClickBackButton() {
        mActivity.finish();
    }

    @Override
    public void onClickChangeSortButton() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the view's song list, which getMediaList mirrors one entry per
        // song.
        playSongWhenItemClick(mView.getSongs(), position);
    }

    @Override
    public int moveToPlaySelection(int seltcion, int times, RecorderL.Move_To_Position_Type type) {
        // Returns -1 for every input.
        return -1;
    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
    }

    /**
     * Returns the cached list unless none exists or the input songs differ from those it was
     * built from. Returns null only when the input is null and nothing is cached.
     */
    private MediaList<AudioInfo> getMediaList(List<MusicDirectoryChild> mMediaList) {
        // Rebuilds when songs were appended or replaced, because List.equals compares elements in
        // order. For example, after page 1 loads, 60 songs no longer equal the 30-song snapshot. A
        // null input returns the existing cache unchanged.
        if (mMediaList != null && ( mediaList == null || !mMediaList.equals(mediaListSource) ) ) {
            StreamPlaylistBean streamBaseList = new StreamPlaylistBean();
            // The playlist id is the current time in milliseconds as text, so each rebuild gets a
            // new id.
            streamBaseList.setId(System.currentTimeMillis() + "");
            List<StreamAudioInfoBean> trackList = new ArrayList<>();
            for (MusicDirectoryChild singleItemBean : mMediaList) {
                StreamAudioInfoBean streamInfo = new StreamAudioInfoBean();
                trackList.add(streamInfo);
                streamInfo.setAlbum(singleItemBean.album);
                streamInfo.setArtist(singleItemBean.artist);
                streamInfo.setAlbumId(singleItemBean.albumId);
                // Bitrate is the fixed text "1" and the icon is the raw coverArt value, not a URL.
                streamInfo.setBitrate("1");
                streamInfo.setCdNo(singleItemBean.discNumber);
                streamInfo.setDuration(singleItemBean.duration);
                streamInfo.setIcon(singleItemBean.coverArt);
                streamInfo.setDescription(singleItemBean.title);
                streamInfo.setId(singleItemBean.id);
                streamInfo.setName(singleItemBean.title);
                streamInfo.setSize(singleItemBean.size + "");
                streamInfo.setTrackNo(singleItemBean.track);
                streamInfo.setResourceExists(true);
                // The URL is computed again from the song, not read from the url field set in
                // onData.
                streamInfo.setUrl(SubsonicClientManager.getInstance().getStreamUrl(singleItemBean));
            }
            streamBaseList.setTrackList(trackList);
            mediaList = StreamManager.getInstance().createMediaList(streamBaseList);
            // A copy is kept so that later changes to the view's list are caught by equals,
            // instead of the list being compared with itself.
            mediaListSource = new ArrayList<>(mMediaList);
        }
        return mediaList;
    }

    /**
     * 点击歌曲列表，播放歌曲
     *
     * @param position
     */
    private void playSongWhenItemClick(List<MusicDirectoryChild> mMediaList, int position) {
        // -1 means no item is selected.
        if (mMediaList == null || position == -1) {
            return;
        }

        MusicDirectoryChild tempInfo = mMediaList.get(position);
        if (tempInfo == null) {
            return;
        }

        // The playlist index equals the song position because getMediaList adds one entry per
        // song, in order.
        MediaList<AudioInfo> mediaList = getMediaList(mMediaList);
        if (mediaList == null) {
            return;
        }

        AudioInfo tempAudioInfo = mediaList.get(position);
        tempAudioInfo.play();
        // TV builds open the TV player activity directly; other builds go through a helper that
        // decides whether to open the player.
        if (Util.checkAppIsProductTV()){
            Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        }else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }
        // The view receives the uuid of the track that was just started.
        mView.showMessage(tempAudioInfo.uuid());
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        // Uses the same cached list as playback, so a position selects the same song in both.
        MediaList<AudioInfo> audioInfoList = getMediaList(mView.getSongs());
        if (audioInfoList == null) {
            return;
        }
        AudioInfo selectedAudioInfo = audioInfoList.get(position);
        showOptionMenu(mActivity, selectedAudioInfo);
    }

    /**
     * Shows a dialog titled with the track's display name whose list holds the add to playlist
     * entry. Choosing it wraps the one track in a list and passes it to PlaylistHelper on the UI
     * thread. The loading dialog is shown before the add and dismissed after it.
     */
    private static void showOptionMenu(Activity context, AudioInfo selectedAudioInfo) {
        final CommonDialog mDialog = new CommonDialog(context, R.style.MyDialog, 98 );
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentLayout(R.layout.layout_option_info_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        List<String> mList_PlaylistName = new ArrayList<>();
        mList_PlaylistName.add(context.getResources().getString(R.string.add_to_playlist));
        ListView listView = (ListView) mDialog.getCustomView().findViewById(R.id.optionlistView);
        mDialog.titleView.setText(selectedAudioInfo.displayName());
        listView.setAdapter(new DialogAdapter(context, mList_PlaylistName, false, true));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String curName = mList_PlaylistName.get(position);
            // Choices are matched by their label text, not by position.
            if (curName.equals(mList_PlaylistName.get(0))) {
                new Thread(() -> {
                    context.runOnUiThread(() -> {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showLoaddingDialog("loading...", true);
                        }
                    });
                    List<AudioInfo> audioInfos = new ArrayList<>();
                    audioInfos.add(selectedAudioInfo);
                    context.runOnUiThread(() -> {
                        PlaylistHelper.addToPlaylist(context, audioInfos);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissLoaddingDialog();
                        }
                    });
                }).start();
            } else if (curName.equals(mList_PlaylistName.get(1))) {
                new Thread(() -> {
                    List<AudioInfo> audioInfos = new ArrayList<>();
                    audioInfos.add(selectedAudioInfo);
                    context.runOnUiThread(() -> {
                        PlaylistHelper.showMoreOptions(context, audioInfos);
                    });
                }).start();
            }
            // The dialog closes as soon as a choice is made; the worker thread goes on
            // independently.
            mDialog.dismiss();
        });
        mDialog.show();
    }
}
