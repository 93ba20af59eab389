/*
 * Presents a flat list of songs from a Subsonic server: updateDatas asks the server for up to
 * PAGE_SIZE random songs through fetchData, sets each returned song's stream URL and hands the
 * list to the view. Row taps and play-all turn the view's current song list into a one-off stream
 * playlist through getMediaList and convertToStreamAudioInfoBean, then start playback. The option
 * menu and download helpers are static and take their Context as a parameter, so they use none of
 * this presenter's fields. getView must run first, because it stores the view and activity that
 * the other handlers read and registers this object on the EventBus that onDestroy later leaves.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.StreamActivity;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.OnlineDownLoadSong;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.response.GetRandomSongsResponse;
import com.zalvira.subsonicapi.response.GetSongsResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.contract.AlbumListPresenter;
import app.playlist.PlaylistHelper;
import skinsupport.SkinChangedEvent;
import H6.SubsonicClientManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamAllSongFragmentPresenter implements AlbumListPresenter {
    /**
     * View this presenter drives; set by getView and read by the click, event and fetch handlers.
     */
    private AlbumListView mAllSongFragmentView;
    private Activity mActivity;
    /**
     * Holds the same Activity as mActivity; used where a plain Context is needed, such as toasts,
     * resource strings and starting the TV player screen.
     */
    private Activity mContext;
    /**
     * Passed as the first argument to getRandomSongs and getSongs; each refresh makes a single
     * request, so the whole list arrives in one response.
     */
    private static final int PAGE_SIZE = 3000;

    @Override
    public void getView(AlbumListView laylistView, Activity activity) {
        mAllSongFragmentView = laylistView;
        mActivity = activity;
        mContext = activity;
        // Registration comes last so that a sticky DeleteEvent delivered during register already
        // finds mContext set.
        registerEventbus();
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Returns null: this list has no batch-selection mode.
        return null;
    }

    @Override
    public void onClickBatchModelButton() {
        // The batch button only switches the view to its empty state; no selection mode is
        // entered.
        mAllSongFragmentView.showEmptyView();
    }

    @Override
    public int moveToPlaySelection(int section, int position, RecorderL.Move_To_Position_Type type) {
        // Always -1, since rows in this list cannot be moved.
        return -1;
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        // position indexes straight into the view's current song list, so it has to match the list
        // last passed to showSongs.
        showOptionMenu(mActivity,mAllSongFragmentView.getSongs().get(position));
    }

    @Override
    public void onClickPlayAllMusicButton() {
        List<MusicDirectoryChild> list = mAllSongFragmentView.getSongs();
        // A fresh stream playlist is built from the whole displayed list; if the view returns
        // null, getMediaList returns null and that null is what playRandomAllSongs receives.
        MediaList<AudioInfo>  mediaListAudio =  getMediaList(list);
        AudioOptionTool.playRandomAllSongs(mediaListAudio);
    }

    @Override
    public void onClickPlayRandomButton() {
        // Only advances the current player's play mode; no songs are started here.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onDestroy() {
        // Leaves the EventBus so the bus stops holding this presenter, and through it the
        // Activity, once the screen is destroyed.
        unregisterEventbus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcastActions) {
        // Only UPDATE_PLAY_MODE is acted on; its code is passed to the view as the row to
        // highlight.
        if (broadcastActions.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mAllSongFragmentView.highlightPosition(broadcastActions.code);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is used as an index into the same list that playSongWhenItemClick
        // turns into the playlist.
        List<MusicDirectoryChild> list = mAllSongFragmentView.getSongs();
        playSongWhenItemClick(list, position);
    }


    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onListViewScrolledBottom() {
        // Only logs, since the single request already returned the whole list and there is no next
        // page to load.
        com.zalvira.music.sydavik.utils.LogPlus.d("onListViewScrolledBottom");
    }

    @Override
    public void onStart() {

    }
    @Override
    public void updateDatas() {
        // fetchData drives these callbacks: onStart before the request is sent, then either onData
        // or onFailed from the Retrofit callback.
        fetchData(new IData<GetRandomSongsResponse>() {

            @Override
            public void onData(Response<GetRandomSongsResponse> data) {
                mAllSongFragmentView.setRefreshing(false);

                mActivity.runOnUiThread(()->{
                    // fetchData calls onData only when the response body is non-null.
                    List<MusicDirectoryChild> list = data.body().songsWrapper.songsList;
                    for(MusicDirectoryChild musicDirectoryChild:list) {
                        // Each song gets its stream URL here, which is the url field the option
                        // menu's download entry later reads.
                        musicDirectoryChild.url = SubsonicClientManager.getInstance().getStreamUrl(musicDirectoryChild);
                    }
                    mAllSongFragmentView.clearData();
                    mAllSongFragmentView.showSongs(list);
                    // Dismissal checks the wider BaseActivity type, whereas onStart shows the
                    // dialog only when the host is a StreamActivity.
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).dismissLoaddingDialog();
                    }
                });

            }

            @Override
            public void onStart() {
                mActivity.runOnUiThread(()->{
                    mAllSongFragmentView.setRefreshing(true);

                    if(mActivity instanceof StreamActivity)
                       ((StreamActivity) mActivity).showLoaddingDialog("loading...",true);
                });

            }

            @Override
            public void onFailed(Throwable t, String error) {

                mAllSongFragmentView.setRefreshing(false);
                mActivity.runOnUiThread(()->{
                    if (mActivity instanceof BaseActivity)
                        ((BaseActivity)mActivity).dismissLoaddingDialog();
                });
                // Errors without a message, cancelled calls and closed sockets end silently; any
                // other message is shown as a toast on the application context.
                if(TextUtils.isEmpty(t.getLocalizedMessage()) || "Canceled".equals(t.getMessage()) || "Socket closed".equals(t.getMessage())){

                }else{
                    ToastTool.showToast(SydaVikApplication.getInstance(),t.getLocalizedMessage());
                }

            }
        });
    }

    @Override
    public void updateUI() {
        mAllSongFragmentView.updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent skinChangedEvent) {
        // A skin or theme change puts the view back into its loading state.
        if (skinChangedEvent.isSkinChanged() || skinChangedEvent.isThemeChanged()) {
            mAllSongFragmentView.showLoading();
        }
    }

    /**
     * Sticky, so a DeleteEvent posted before this presenter registered is still delivered when
     * getView registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent deleteAudioEvent) {
        // Only deletions reported from the local audio list are handled; any other source returns
        // without a toast or broadcast.
        if (deleteAudioEvent.mComeFrom != ComeFrom.LocalAudio)
            return;

        if (deleteAudioEvent.mIsSuccess) {
            //删除文件成功的消息
            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.delete_success));
        } else {
            //删除文件失败的消息
            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.delete_faile));
        }

        //音频文件被删除，发通知更新列表
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
    }

    private void registerEventbus() {
        // The check lets getView run more than once, since EventBus rejects a second register of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventbus() {
        // Likewise lets onDestroy run even if this presenter was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Converts songs into a MediaList of one stream playlist, adding a StreamAudioInfoBean per
     * song in list order; playSongWhenItemClick indexes the result with the tapped row's position.
     * A null list returns null, and an empty list still builds a playlist, with no tracks.
     */
    private static MediaList<AudioInfo> getMediaList(List<MusicDirectoryChild> list) {

        if (list == null)
            return null;

        StreamPlaylistBean playlistBean = new StreamPlaylistBean();
        // The current time in milliseconds, as a string, becomes both the playlist id and its
        // sequence, so each call gets a time-based id.
        playlistBean.setId(System.currentTimeMillis()+"");
        playlistBean.setSequence(playlistBean.getId());
        List<StreamAudioInfoBean> trackList = new ArrayList<> ();
        for(MusicDirectoryChild musicDirectoryChild:list) {
            StreamAudioInfoBean bean = convertToStreamAudioInfoBean(musicDirectoryChild);
            trackList.add(bean);
        }
        playlistBean.setTrackList(trackList);

        return StreamManager.getInstance().createMediaList(playlistBean);

    }

    /**
     * Maps a Subsonic song onto a stream bean: the title fills both name and description, numeric
     * bitrate and size become strings (bitRate 320 becomes "320"), cover art and stream URLs are
     * built by SubsonicClientManager, and the resource is marked as existing.
     */
    public static StreamAudioInfoBean convertToStreamAudioInfoBean(MusicDirectoryChild musicDirectoryChild) {

        StreamAudioInfoBean bean = new StreamAudioInfoBean();
        bean.setAlbum(musicDirectoryChild.album);
        bean.setArtist(musicDirectoryChild.artist);
        bean.setAlbumId(musicDirectoryChild.albumId);
        bean.setBitrate(String.valueOf(musicDirectoryChild.bitRate));
        bean.setCdNo(musicDirectoryChild.discNumber);
        bean.setDuration(musicDirectoryChild.duration);
        bean.setIcon(SubsonicClientManager.getInstance().getCoverArtUrl(musicDirectoryChild.coverArt));
        bean.setDescription(musicDirectoryChild.title);
        bean.setId(musicDirectoryChild.id);
        bean.setName(musicDirectoryChild.title);
        bean.setSize(String.valueOf(musicDirectoryChild.size));
        bean.setTrackNo(musicDirectoryChild.track);
        bean.setResourceExists(true);
        bean.setUrl(SubsonicClientManager.getInstance().getStreamUrl(musicDirectoryChild));

        // Fields with no Subsonic counterpart are set to "" rather than left unset.
        bean.setComposer("");
        bean.setFormat("");
        bean.setIsrc("");
        bean.setWorkName("");

        return bean;

    }

    /**
     * Shows a dialog offering three actions for one song: play next, song information and
     * download. The tapped entry is matched by its localized text, builds what it needs from the
     * song, and the dialog is dismissed afterwards. context has to be an Activity for the
     * play-next entry, which casts it and would throw ClassCastException otherwise.
     */
    public static void showOptionMenu(final Context context, MusicDirectoryChild musicDirectoryChild) {

        final CommonDialog commonDialog = new CommonDialog(context, R.style.PopDialogStyle,98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.dialog_listview_3);
        commonDialog.setCanceledOnTouchOutside(true);

        // The click listener compares against these same string resources, so a label changed here
        // must change there too.
        final List<String> LISTS = new ArrayList<String>();
        LISTS.add(context.getResources().getString(R.string.add_to_next_play));
        LISTS.add(context.getResources().getString(R.string.songinformation));
        LISTS.add(context.getResources().getString(R.string.download_song));

        ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.lv_choose);
        commonDialog.titleView.setText(musicDirectoryChild.title);
        DialogAdapter adapter = new DialogAdapter(context, LISTS, false, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {

            String item = LISTS.get(position);
            if (item.equals(context.getResources().getString(R.string.add_to_next_play))) {//add to next play
                LogPlus.d("add to next play");
                Activity activity = (Activity) context;
                activity.runOnUiThread(() -> {
                    if (context instanceof BaseActivity)
                        ((BaseActivity) context).showLoaddingDialog("loading...",true);
                });
                // The single song is wrapped in a one-track playlist so it goes through
                // createMediaList like a full list.
                StreamPlaylistBean playlistBean = new StreamPlaylistBean();
                playlistBean.setId(String.valueOf(System.currentTimeMillis()));
                playlistBean.setSequence(playlistBean.getId());
                List<StreamAudioInfoBean> trackList = new ArrayList<> ();
                StreamAudioInfoBean bean = convertToStreamAudioInfoBean(musicDirectoryChild);
                trackList.add(bean);
                playlistBean.setTrackList(trackList);
                MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(playlistBean);
                // Copies the MediaList into a plain List<AudioInfo>, the form
                // PlaylistHelper.playNext takes.
                List<AudioInfo> mAudioList = new ArrayList<>(mediaList.size());
                for (int i = 0, len = mediaList.size(); i < len; i++) {
                    mAudioList.add(mediaList.get(i));
                }
                activity.runOnUiThread(() -> {
                    PlaylistHelper.playNext(context,mAudioList);
                    if (context instanceof BaseActivity)
                        ((BaseActivity) context).dismissLoaddingDialog();
                });
            } else if (item.equals(context.getResources().getString(R.string.add_to_songlist))) {//add to playlist
                StreamPlaylistBean playlistBean = new StreamPlaylistBean();
                playlistBean.setId(String.valueOf(System.currentTimeMillis()));
                playlistBean.setSequence(playlistBean.getId());
                List<StreamAudioInfoBean> trackList = new ArrayList<> ();
                StreamAudioInfoBean bean = convertToStreamAudioInfoBean(musicDirectoryChild);
                trackList.add(bean);
                playlistBean.setTrackList(trackList);
                MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(playlistBean);
                List<AudioInfo> mAudioList = new ArrayList<>(mediaList.size());
                for (int i = 0, len = mediaList.size(); i < len; i++) {
                    mAudioList.add(mediaList.get(i));
                }
                PlaylistHelper.addToPlaylist(context,mAudioList);
            } else if (item.equals(context.getResources().getString(R.string.songinformation))) {//Information
                StreamPlaylistBean playlistBean = new StreamPlaylistBean();
                playlistBean.setId(String.valueOf(System.currentTimeMillis()));
                playlistBean.setSequence(playlistBean.getId());
                List<StreamAudioInfoBean> trackList = new ArrayList<> ();
                StreamAudioInfoBean bean = convertToStreamAudioInfoBean(musicDirectoryChild);
                trackList.add(bean);
                playlistBean.setTrackList(trackList);
                MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(playlistBean);
                // The one-track playlist puts this song at index 0.
                AudioInfo audioInfo = mediaList.get(0);
                AudioOptionTool.showSongInfo(0,context, audioInfo);
            } else if (item.equals(context.getResources().getString(R.string.download_song))) {//Download
                // Downloads from the url field set during updateDatas, naming the file title + "."
                // + suffix; title "Song" with suffix "flac" gives "Song.flac".
                downloadSong(context,musicDirectoryChild.url,musicDirectoryChild.title+"."+musicDirectoryChild.suffix);
            }
            // Runs after whichever branch matched, so each tap closes the dialog.
            commonDialog.dismiss();
        });
        commonDialog.show();
    }

    /**
     * Plays the song at index inside a freshly built playlist of the whole list, opens the player
     * screen, a dedicated TV activity when the app is the TV product, and passes the playing
     * song's uuid to the view.
     */
    private void playSongWhenItemClick(List<MusicDirectoryChild> list, int index) {
        if (list == null)
            return;

        // Negative positions and empty lists stop here before list.get is reached.
        if (index < 0 || list.isEmpty())
            return;

        if(list.get(index) == null) {
            return;
        }

        // The whole list is converted, not just the tapped song, so the tapped song plays within a
        // playlist of every shown song.
        MediaList<AudioInfo>  mediaList = getMediaList(list);

        if (mediaList == null)
            return;

        // 1. 播放音乐
        AudioInfo audio = mediaList.get(index);
        // Playback is started before the player screen is opened.
        audio.play();

        // 2. 启动界面
        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(mContext, AudioPlayTVActivity.class);
            mContext.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }

        // 3. 更新播放状态
        mAllSongFragmentView.showMessage(audio.uuid());
    }

    /**
     * Starts a download of url saved under onlinetitle once file permission is granted.
     * Non-Activity contexts are refused with a log line and toast, because
     * AcquirePermissionsHelper is built from an Activity. A refused permission, or a download
     * folder from OnlineDownLoadSong that does not exist, ends with a toast and no download.
     */
    public static void downloadSong(final Context context, final String url,final String onlinetitle) {

        if(!(context instanceof Activity)) {
            Log.d("downloadSong","error! context : "+context);
            ToastTool.showToast(context,"error! context :" +context);
            return;
        }
        AcquirePermissionsHelper acquirePermissionsHelper = new AcquirePermissionsHelper((Activity)context);
        acquirePermissionsHelper.checkPermissionsAndAcquire(context.getString(R.string.permission_files_title),
                NameString.getResoucesString(context, R.string.rw_permission_required_tips), new AcquirePermissionsHelper.PermissionsCallBack() {
                    @Override
                    public void onFailed() {
                        ToastTool.showToast(context, NameString.getResoucesString(context, R.string.download_error));
                    }

                    @Override
                    public void onSuccess() {
                        String downloadPath = OnlineDownLoadSong.getDownloadPath(context);
                        File f = new File(downloadPath);
                        // 判断外部存储状态
                        if (!f.exists()) {
                            ToastTool.setToast(context, NameString.getResoucesString(context, R.string.download_path_warn));
                            return;
                        }

                        String songName = onlinetitle;
                        AudioOptionTool.downloadSong(context, url, songName, null, null);
                    }
                });
    }


    /**
     * Requests PAGE_SIZE random songs and reports through iData: no callback at all when no client
     * is configured, otherwise onStart, then onFailed or onData from Retrofit, or onFailed if
     * building or enqueuing the call throws.
     */
    private void fetchData(IData<GetRandomSongsResponse> iData) {
        try {
            // With no client no callback runs, so onStart never fires and the refresh indicator
            // and loading dialog stay as they were.
            if(SubsonicClientManager.getInstance().getClient() == null)
                return;
            iData.onStart();
            SubsonicClientManager.getInstance().getClient().getApi().getRandomSongs(PAGE_SIZE,null,0,0,"").enqueue(new Callback<GetRandomSongsResponse>() {
                @Override
                public void onFailure(Call<GetRandomSongsResponse> call, Throwable t) {
                    t.printStackTrace();
                    iData.onFailed(t,"");
                }

                @Override
                public void onResponse(Call<GetRandomSongsResponse> call, Response<GetRandomSongsResponse> response) {
                    // A missing body, as Retrofit gives for a non-2xx status, fails with an empty
                    // message; updateDatas then finds getLocalizedMessage() empty and shows no
                    // toast.
                    if(response.body() == null) {
                        iData.onFailed(new Exception(""),"");
                        return;
                    }
                    // A Generic error is not treated as a failure when songs are present, so such responses reach onData.
                    if(response.body().error != null && (SubsonicError.Generic != response.body().error || response.body().songsWrapper == null)) {
                        // The server error's message is both the exception text and the error
                        // string, so it is the text updateDatas shows in its toast.
                        iData.onFailed(new Exception(response.body().error.getMessage()),response.body().error.getMessage());
                        return;
                    }
                    iData.onData(response);
                }
            });

        } catch (Exception e) {
            // Exceptions from getting the API or enqueuing the call end up here and are reported
            // with the error text "error".
            HibyMusicSdk.printStackTrace(e);
            iData.onFailed(e,"error");
        }
    }

    /**
     * Same flow as fetchData but calls getSongs; here any Generic error goes through to onData,
     * whether or not songs are present.
     */
    private void fetchData2(IData<GetSongsResponse> iData) {
        try {
            if(SubsonicClientManager.getInstance().getClient() == null)
                return;
            iData.onStart();
            SubsonicClientManager.getInstance().getClient().getApi().getSongs(PAGE_SIZE,"").enqueue(new Callback<GetSongsResponse>() {
                @Override
                public void onFailure(Call<GetSongsResponse> call, Throwable t) {
                    t.printStackTrace();
                    iData.onFailed(t,"");
                }

                @Override
                public void onResponse(Call<GetSongsResponse> call, Response<GetSongsResponse> response) {
                    if(response.body() == null) {
                        iData.onFailed(new Exception(""),"");
                        return;
                    }
                    if(response.body().error != null && SubsonicError.Generic != response.body().error) {
                        iData.onFailed(new Exception(response.body().error.getMessage()),response.body().error.getMessage());
                        return;
                    }
                    iData.onData(response);
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            iData.onFailed(e,"error");
        }
    }
}
