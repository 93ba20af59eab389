/*
 * Drives the genre list screen for a Subsonic server. updateDatas fetches all genres
 * asynchronously, stores them with their names and shows them, with a loading dialog when the host
 * is StreamActivity. Tapping a genre opens StreamGenreInfoActivity with its name. The option menu
 * instead fetches the genre's first 30 songs synchronously on a worker thread, converts them to
 * AudioInfo entries and passes them to PlaylistHelper. mIsFragmentHidden and
 * mIsNeedUpdateUIWhenShow defer reloads that broadcasts trigger while the fragment is hidden until
 * it is shown again.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.StreamActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.StreamGenreInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.Genre;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.response.GenresResponse;
import com.zalvira.subsonicapi.response.GetSongsByGenreResponse;

import java.util.ArrayList;
import java.util.List;

import app.playlist.PlaylistHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.contract.GenreListPresenter;

import H6.SubsonicClientManager;

public class StreamGenresFragmentPresenter implements GenreListPresenter {
    /**
     * Genre names in the order of mMediaList, rebuilt on each successful load; the option menu
     * uses its own local list.
     */
    List<String> mList_PlaylistName = new ArrayList<>();
    /**
     * Null until the first load succeeds; item clicks and the option button index into it
     * directly.
     */
    List<Genre> mMediaList;
    Context mContext;
    Activity mActivity;
    GenreListView mView;
    /**
     * Starts true, so broadcasts that arrive before the first onHiddenChanged(false) only mark a
     * pending update.
     */
    private boolean mIsFragmentHidden = true;
    private boolean mIsNeedUpdateUIWhenShow = false;

    /**
     * Null genres become empty names so that indices stay aligned with the genre list; [Rock,
     * null, Jazz] gives ["Rock", "", "Jazz"].
     */
    private List<String> getStyleNameList(List<Genre> list) {
        List<String> styles = new ArrayList<>();
        if (list == null) {
            return styles;
        }

        for (int i = 0; i < list.size(); i++) {
            styles.add(list.get(i) != null ? list.get(i).name : "");
        }
        return styles;
    }

    /**
     * Must run first: it sets the view and activity that every callback uses and registers this
     * presenter with the default EventBus.
     */
    @Override
    public void getView(GenreListView view, Activity context) {
        this.mView = view;
        this.mActivity = context;
        mContext = context;
        registerEventbus();
    }

    /**
     * Showing the fragment runs a deferred reload, and any change of visibility cancels an active
     * batch selection. The pending flag is cleared only by the broadcast handler, not here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        mIsFragmentHidden = hidden;
        if (!hidden && mIsNeedUpdateUIWhenShow) {
            updateDatas();
        }

        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }

    }

    @Override
    public void updateDatas() {
        // There is no check for a request in flight, so overlapping loads each update the list
        // when they complete.
        fetchData(new IData<GenresResponse>(){

            @Override
            public void onStart() {
                StreamGenresFragmentPresenter.this.mActivity.runOnUiThread(() -> {
                    if (mActivity instanceof StreamActivity){
                        ((StreamActivity) mActivity).showLoaddingDialog("loading...", true);
                    }
                });

            }

            @Override
            public void onFailed(Throwable e, String msg) {
                StreamGenresFragmentPresenter.this.mActivity.runOnUiThread(() -> {
                    if (mActivity instanceof StreamActivity){
                        ((StreamActivity) mActivity).dismissLoaddingDialog();
                    }
                    mView.setLoading(false);
                });
                // Cancellations, closed sockets and empty messages, including the Exception("")
                // for a missing body, produce no toast.
                if (!TextUtils.isEmpty(e.getLocalizedMessage()) && !"Canceled".equals(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
                }
            }

            @Override
            public void onData(Response<GenresResponse> response) {

                // The fields are set on the callback thread; only the view update and dialog
                // dismissal are posted to the UI thread.
                mMediaList = response.body().genresWrapper.genres;
                mList_PlaylistName = getStyleNameList(mMediaList);

                StreamGenresFragmentPresenter.this.mActivity.runOnUiThread(() -> {
                    mView.showGenres(mMediaList);
                    if (mActivity instanceof StreamActivity){
                        ((StreamActivity) mActivity).dismissLoaddingDialog();
                    }
                    mView.setLoading(false);
                });
            }
        });
    }

    /**
     * Maps outcomes: no error gives onData; SubsonicError.Generic with a genres wrapper gives
     * onData; Generic without a wrapper, or any other error, gives onFailed with the error's
     * message. A missing body fails with an empty message. Exceptions before enqueueing are
     * printed and reported with the message "error".
     */
    private void fetchData(IData<GenresResponse> iData) {

        try {
            iData.onStart();

            SubsonicClientManager.getInstance().getClient().getApi().getGenres().enqueue( new Callback<GenresResponse>(){


                @Override
                public void onResponse(Call<GenresResponse> call, Response<GenresResponse> response) {

                    if (response.body() == null){
                        iData.onFailed(new Exception(""),"");
                        return;
                    }

                    // SubsonicError.Generic passes through as data when it carries genres, not as a failure.
                    if (response.body().error != null && (SubsonicError.Generic != response.body().error || response.body().genresWrapper == null))
                    {
                        iData.onFailed(new Exception(response.body().error.getMessage()),response.body().error.getMessage());
                        return;
                    }



                    LogPlus.d("resp:"+String.valueOf(response.body()));
                    iData.onData( response );
                }

                @Override
                public void onFailure(Call<GenresResponse> call, Throwable t) {
                    iData.onFailed(t,"");
                }

            } );

        } catch (Exception e) {

            HibyMusicSdk.printStackTrace(e);
            iData.onFailed(e,"error");
        }
    }


    /**
     * Shows the stored genres again without a request; before the first load they are still null.
     */
    @Override
    public void updateUI() {
        //设置列表
        mView.showGenres(mMediaList);
    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showGenreInfoActivity(position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClickOptionButton(View view, int position) {
        // The position indexes mMediaList, which the view received in the same order.
        showOptionMenu(mActivity, mMediaList.get(position));
    }

    @Override
    public int moveToPlaySelection(int seltcion, int times, RecorderL.Move_To_Position_Type type) {
        return -1;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    /**
     * A null genre entry is ignored; otherwise only its name is passed to the info screen.
     */
    private void showGenreInfoActivity(int position) {
        Genre info = mMediaList.get(position);
        if (info == null) {
            return;
        }

        StreamGenreInfoActivity.start(mActivity, info.name);
    }

    /**
     * 注册EventBus
     */
    private void registerEventbus() {
        // The check keeps repeated getView calls from registering twice, which EventBus rejects
        // for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 反注册Eventbus
     */
    private void unregisterEventbus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
    }

    /**
     * Sticky, so the last posted BroadcastActions is also delivered right after registration. Only
     * codes -1 and 2 trigger a reload, at once when visible and deferred when hidden.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        int i = event.code;
        if ((i == -1 || i == 2)) {
            if (mIsFragmentHidden) {  //当界面被隐藏时，不立即更新
                mIsNeedUpdateUIWhenShow = true;
            } else {  //当界面显示时，立即更新
                mIsNeedUpdateUIWhenShow = false;
                updateDatas();
            }
        }
    }

    /**
     * Wraps the songs in a one-off StreamPlaylistBean whose id and sequence are both the current
     * milliseconds, lets StreamManager build a MediaList, then copies its entries in index order
     * into a plain list.
     */
    private static List<AudioInfo> convertToAudioInfos(List<MusicDirectoryChild> songGenres) {
        StreamPlaylistBean streamBaseList = new StreamPlaylistBean();
        streamBaseList.setId(System.currentTimeMillis() + "");
        streamBaseList.setSequence(streamBaseList.getId());

        List<StreamAudioInfoBean> trackList = new ArrayList<>();
        for (MusicDirectoryChild musicDirectoryChild : songGenres) {
               trackList.add(convertToStreamAudioInfoBean(musicDirectoryChild));
        }
        streamBaseList.setTrackList(trackList);

        MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(streamBaseList);

        List<AudioInfo> audioInfos = new ArrayList<>();
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            audioInfos.add(mediaList.get(i));
        }

        return audioInfos;
    }

    /**
     * Fills the bean from one song: bit rate as text, icon as a cover art URL, stream URL from the
     * client, and composer, format, ISRC and work name as empty strings.
     */
    private static StreamAudioInfoBean convertToStreamAudioInfoBean(MusicDirectoryChild musicDirectoryChild) {
        StreamAudioInfoBean streamInfo = new StreamAudioInfoBean();
        streamInfo.setAlbum(musicDirectoryChild.album);
        streamInfo.setArtist(musicDirectoryChild.artist);
        streamInfo.setAlbumId(musicDirectoryChild.albumId);
        streamInfo.setBitrate( "" + musicDirectoryChild.bitRate );
        streamInfo.setCdNo(musicDirectoryChild.discNumber);
        streamInfo.setDuration(musicDirectoryChild.duration);
        streamInfo.setIcon(SubsonicClientManager.getInstance().getCoverArtUrl( musicDirectoryChild.coverArt ));
        streamInfo.setDescription(musicDirectoryChild.title);
        streamInfo.setId(musicDirectoryChild.id);
        streamInfo.setName(musicDirectoryChild.title);
        streamInfo.setSize(musicDirectoryChild.size + "");
        streamInfo.setTrackNo(musicDirectoryChild.track);
        streamInfo.setResourceExists(true);
        streamInfo.setUrl(SubsonicClientManager.getInstance().getStreamUrl(musicDirectoryChild));

        streamInfo.setComposer("");
        streamInfo.setFormat("");
        streamInfo.setIsrc("");
        streamInfo.setWorkName("");

        return streamInfo;
    }

    /**
     * 显示操作菜单
     *
     * @param selectedGenre
     */
    private static void showOptionMenu(Activity context, Genre selectedGenre) {
        final CommonDialog mDialog = new CommonDialog(context, R.style.MyDialog, 98 );
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentLayout(R.layout.layout_option_info_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        List<String> mList_PlaylistName = new ArrayList<>();
        mList_PlaylistName.add(context.getResources().getString(R.string.add_to_playlist));

        ListView listView = (ListView) mDialog.getCustomView().findViewById(R.id.optionlistView);
        mDialog.titleView.setText(selectedGenre.name);
        listView.setAdapter(new DialogAdapter(context, mList_PlaylistName, false, true));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String curName = mList_PlaylistName.get(position);
            if (curName.equals(mList_PlaylistName.get(0))) {
                new Thread(() -> {
                    context.runOnUiThread(() -> {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showLoaddingDialog("loading...", true);
                        }
                    });
                    // Blocking network call; it has to stay off the main thread, where Android
                    // throws NetworkOnMainThreadException.
                    List<MusicDirectoryChild> songGenres = fetchSongsByGenre(selectedGenre);
                    List<AudioInfo> audioInfos = convertToAudioInfos(songGenres);
                    context.runOnUiThread(() -> {
                        PlaylistHelper.addToPlaylist(context, audioInfos);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissLoaddingDialog();
                        }
                    });
                }).start();
            } else if (curName.equals(mList_PlaylistName.get(1))) {
                new Thread(() -> {
                    List<MusicDirectoryChild> songGenres = fetchSongsByGenre(selectedGenre);
                    List<AudioInfo> audioInfos = convertToAudioInfos(songGenres);
                    context.runOnUiThread(() -> {
                        PlaylistHelper.showMoreOptions(context, audioInfos);
                    });
                }).start();
            }
            mDialog.dismiss();
        });
        mDialog.show();
    }

    /**
     * Requests only the first page of 30 songs (offset 0), so a genre with 100 songs contributes
     * just 30. Returns an empty list when no client exists or the body is null, and after any
     * caught exception.
     */
    private static List<MusicDirectoryChild> fetchSongsByGenre(Genre selectedGenre) {
        int PAGE_SIZE = 30;
        int offset = 0;

        List<MusicDirectoryChild> songGenres = new ArrayList<>();

        try {
            if (SubsonicClientManager.getInstance().getClient() == null) {
                return songGenres;
            }

            // execute() runs the request synchronously on the calling thread, unlike enqueue in
            // fetchData.
            Response<GetSongsByGenreResponse> response = SubsonicClientManager.getInstance().getClient().getApi().getSongsByGenre(selectedGenre.name, PAGE_SIZE, offset * PAGE_SIZE, "").execute();
            if (response.body() == null) {
                return songGenres;
            }

            // A null songsByGenreList or songsList throws here; the catch prints it and the empty
            // list is returned.
            songGenres.addAll( response.body().songsByGenreList.songsList );

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return songGenres;
    }

}
