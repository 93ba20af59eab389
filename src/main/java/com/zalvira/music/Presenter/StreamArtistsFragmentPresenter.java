/*
 * Loads the artist list from a Subsonic server and drives an artist list view: tapping an artist
 * opens its detail screen, and the option button opens a menu that plays all of that artist's
 * songs. getView must run first, because it stores the view and activity that every other method
 * uses, wires the side bar listener and registers on the default EventBus; onDestroy unregisters.
 * updateDatas fetches the artists asynchronously, flattens the index groups into mMediaList and
 * pushes them to the view, and a broadcast event with a reload code runs it again. Playing an
 * artist fetches each album's songs with blocking calls on a worker thread, converts them into
 * stream audio entries and hands them to the playlist helper on the UI thread.
 */
package com.zalvira.music.Presenter;

import app.contract.ArtistListPresenter;
import app.contract.ArtistListPresenter.ArtistListView;
import app.dialog.CommonDialog;
import app.event.BroadcastActions;

import app.playlist.PlaylistHelper;

import H6.SubsonicClientManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.StreamActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.StreamArtistInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.Artist;
import com.zalvira.subsonicapi.entity.Index;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.response.GetAlbumResponse;
import com.zalvira.subsonicapi.response.GetArtistResponse;
import com.zalvira.subsonicapi.response.GetArtistsResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamArtistsFragmentPresenter implements ArtistListPresenter {
    /**
     * Host activity stored by getView; it is used for UI-thread posting and for the loading dialog
     * when it is a StreamActivity.
     */
    Activity mActivity;
    /**
     * Same object as mActivity, used to build and start intents.
     */
    Context mContext;
    /**
     * The flat artist list from the last successful load, set only in onData; list positions from
     * the view index into it.
     */
    List<Artist> mMediaList;
    /**
     * Target of every view update; assigned in getView, so getView must precede updateDatas or any
     * click.
     */
    ArtistListView mView;

    /**
     * Wraps the songs in a one-off stream playlist whose id and sequence are both the current time
     * in milliseconds, lets StreamManager turn it into a MediaList, then copies that into a plain
     * list in the same order.
     */
    private static List<AudioInfo> convertToAudioInfos(List<MusicDirectoryChild> musicDirectoryChildList) {
        StreamPlaylistBean playlistBean = new StreamPlaylistBean();
        playlistBean.setId("" + System.currentTimeMillis());
        playlistBean.setSequence(playlistBean.getId());

        List<StreamAudioInfoBean> streamAudioInfoBeans = new ArrayList<>();
        for (MusicDirectoryChild child : musicDirectoryChildList) {
            streamAudioInfoBeans.add(convertToStreamAudioInfoBean(child));
        }
        playlistBean.setTrackList(streamAudioInfoBeans);
        MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(playlistBean);
        List<AudioInfo> audioInfos = new ArrayList<>();
        // Copies by index so the caller gets an ordinary List of AudioInfo rather than the
        // MediaList itself.
        for (int i = 0, size = mediaList.size(); i < size; i++) {
            audioInfos.add(mediaList.get(i));
        }
        return audioInfos;
    }

    /**
     * Maps one Subsonic song to a stream bean; numeric fields become strings by concatenation, so
     * a bitRate of 320 becomes "320", and cover art and playback URLs are built by
     * SubsonicClientManager from the song.
     */
    private static StreamAudioInfoBean convertToStreamAudioInfoBean(MusicDirectoryChild child) {
        StreamAudioInfoBean bean = new StreamAudioInfoBean();
        bean.setAlbum(child.album);
        bean.setArtist(child.artist);
        bean.setAlbumId(child.albumId);
        bean.setBitrate("" + child.bitRate);
        bean.setCdNo(child.discNumber);
        bean.setDuration(child.duration);
        bean.setIcon(SubsonicClientManager.getInstance().getCoverArtUrl(child.coverArt));
        bean.setDescription(child.title);
        bean.setId(child.id);
        bean.setName(child.title);
        bean.setSize("" + child.size);
        bean.setTrackNo(child.track);
        bean.setResourceExists(true);
        bean.setUrl(SubsonicClientManager.getInstance().getStreamUrl(child));

        // Metadata that the Subsonic entry does not supply is set to empty strings.
        bean.setComposer("");
        bean.setFormat("");
        bean.setIsrc("");
        bean.setWorkName("");
        return bean;
    }

    /**
     * Starts an asynchronous getArtists request and reports through the given IData: onStart
     * before sending, then exactly one of onData or onFailed from the Retrofit callback. With no
     * client configured it returns without calling any of them, so no loading dialog is shown.
     */
    private void fetchArtists(IData<GetArtistsResponse> data) {
        try {
            if (SubsonicClientManager.getInstance().getClient() == null)
                return;
            final IData<GetArtistsResponse> _data = data;
            _data.onStart();

            SubsonicClientManager.getInstance().getClient().getApi()
                    .getArtists("")
                    .enqueue(new Callback<GetArtistsResponse>() {
                        @Override
                        public void onFailure(Call<GetArtistsResponse> call, Throwable e1) {
                            _data.onFailed(e1, "");
                        }

                        @Override
                        public void onResponse(Call<GetArtistsResponse> call, Response<GetArtistsResponse> response) {
                            if (response.body() == null) {
                                // A missing body gives an exception with an empty message, which
                                // the updateDatas failure handler does not toast.
                                _data.onFailed(new Exception(""), "");
                                return;
                            }
                            // An error equal to SubsonicError.Generic is not treated as a failure
                            // when it carries the indexes; such a response still goes to onData.
                            if (response.body().error != null && (SubsonicError.Generic != response.body().error || response.body().indexes == null)) {
                                // Reached when the error is anything other than Generic, or when
                                // it is Generic and no indexes came back; the server's message
                                // becomes the failure text.
                                _data.onFailed(new Exception(response.body().error.getMessage()), response.body().error.getMessage());
                                return;
                            }
                            _data.onData((Response<GetArtistsResponse>) response);
                        }
                    });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            data.onFailed(e, "error");
        }
    }

    /**
     * Collects all songs of an artist with blocking execute calls, first getArtist for its album
     * list, then one getAlbum per album, appended in album order. It must run off the main thread.
     * Albums with no body are skipped, and any exception ends the walk and returns the songs
     * gathered so far, possibly none.
     */
    private static List<MusicDirectoryChild> fetchSongsByArtist(Artist artist) {
        List<MusicDirectoryChild> songs = new ArrayList<>();
        try {
            if (SubsonicClientManager.getInstance().getClient() == null)
                return songs;

            Response<GetArtistResponse> response = SubsonicClientManager.getInstance().getClient().getApi()
                    .getArtist(artist.id)
                    .execute();
            if (response.body() == null) {
                return songs;
            }
            List<Album> albumList = response.body().artist.albumsList;

            for (Album a : albumList) {
                Response<GetAlbumResponse> response2 = SubsonicClientManager.getInstance().getClient().getApi()
                        .getAlbum(a.id)
                        .execute();
                if (response2.body() == null)
                    continue;

                List<MusicDirectoryChild> songsOfAlbum = response2.body().album.songList;

                songs.addAll(songsOfAlbum);
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return songs;
    }

    private List<String> getArtistNameList(List<Artist> artistList) {
        List<String> nameList = new ArrayList<>();
        for (Artist artist : artistList) {
            nameList.add(artist.letter);
        }
        return nameList;
    }

    @Override
    public void getView(ArtistListView view, Activity activity) {
        mView = view;
        mActivity = activity;
        mContext = activity;

        initSidebarTouchLetterChangedListener();

        registerEventbus();
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return null;
    }

    @Override
    public void initSidebarTouchLetterChangedListener() {
        mView.getSideBar().setOnTouchingLetterChangedListener(new S_ontouchListener());
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        showOptionMenu(mActivity, mMediaList.get(position));
    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isBatchMode = BatchModeTool.getInstance().getBatchModeState();
        if (isBatchMode) {
            BatchModeTool.getInstance().toggleBatchSelec(position);
            return;
        }

        openArtistInfoActivity(position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void updateDatas() {
        fetchArtists(new IData<GetArtistsResponse>() {
            private static int compareByLetter(Artist o1, Artist o2) {
                return o1.letter.charAt(0) - o2.letter.charAt(0);
            }

            @Override
            public void onData(Response<GetArtistsResponse> response) {
                List<Artist> list = new ArrayList<>();
                // The server groups artists under letter indexes, so concatenating each index's
                // artists gives one flat list in server order.
                for (Index index : response.body().indexes.indexList) {
                    list.addAll(index.artists);
                }

                // Replaced before the UI post so that later clicks index the same list the view is
                // about to show.
                mMediaList = list;
                mActivity.runOnUiThread(() -> {
                    mView.showArtists(mMediaList);

                    if (mActivity instanceof StreamActivity) {
                        ((StreamActivity) mActivity).dismissLoaddingDialog();
                    }
                    mView.setLoading(false);
                });
            }

            @Override
            public void onFailed(Throwable e, String response) {
                mActivity.runOnUiThread(() -> {
                    if (mActivity instanceof StreamActivity) {
                        ((StreamActivity) mActivity).dismissLoaddingDialog();
                    }
                    mView.setLoading(false);

                });
                // The loading state is cleared on any failure, but the toast is skipped for empty
                // messages and for the texts "Canceled" and "Socket closed".
                if (!TextUtils.isEmpty(e.getLocalizedMessage()) && !"Canceled".equals(e.getMessage()) && !"Socket closed".equals(e.getMessage()))
                    ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
            }

            @Override
            public void onStart() {
                mActivity.runOnUiThread(() -> {
                    if (mActivity instanceof StreamActivity) {
                        ((StreamActivity) mActivity).showLoaddingDialog("loading...", true);
                    }
                });
            }
        });
    }

    @Override
    public void updateUI() {
        mView.updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        int code = event.code;
        // Only codes -1 and 1 trigger a reload
        if (code != -1 && code != 1) {
            return;
        }
        updateDatas();
    }

    /**
     * Starts the detail screen with the chosen artist and the current client configuration as
     * extras; a null entry at that position does nothing.
     */
    private void openArtistInfoActivity(int position) {
        Artist artist = mMediaList.get(position);
        if (artist == null)
            return;
        Intent intent = new Intent(mContext, StreamArtistInfoActivity.class);
        intent.putExtra("artistInfo", artist);
        intent.putExtra("clientConfig", SubsonicClientManager.getInstance().getConfiguration());
        mContext.startActivity(intent);
    }

    private void registerEventbus() {
        // Checks first because EventBus rejects registering the same subscriber twice, so repeated
        // getView calls stay harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds a list dialog titled with the artist's name whose only entry is the localized Play
     * text. The context must be an Activity, because the worker thread posts back through
     * runOnUiThread.
     */
    private static void showOptionMenu(Context context, Artist artist) {
        CommonDialog commonDialog = new CommonDialog(context,
                R.style.AppTheme, 98);

        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.include_listview);
        commonDialog.setCanceledOnTouchOutside(true);

        final List<String> list = new ArrayList<>();
        list.add(context.getResources().getString(R.string.Global_Play));

        ListView listView = (ListView) commonDialog.getCustomView().findViewById(
                R.id.list_view);

        commonDialog.titleView.setText(artist.name);
        DialogAdapter optionDialogAdapter = new DialogAdapter(context, list, false, true);
        listView.setAdapter(optionDialogAdapter);
        listView.setOnItemClickListener((parent1, view, position1, id) -> {
            String title = list.get(position1);
            if (title.equals(list.get(0))) {
                // Runs on a new thread because fetchSongsByArtist makes blocking network calls;
                // the loading dialog is posted first and dismissed after play is called.
                new Thread(() -> {
                    Activity act = (Activity) context;

                    act.runOnUiThread(() -> {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showLoaddingDialog("loading...", true);
                        }
                    });
                    // If the fetch fails, the list is empty and play is still called with it.
                    List<AudioInfo> audioInfos = convertToAudioInfos(fetchSongsByArtist(artist));

                    act.runOnUiThread(() -> {
                        PlaylistHelper.play(context, audioInfos);

                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissLoaddingDialog();
                        }
                    });
                }).start();
            } else if (title.equals(list.get(1))) {
                new Thread(() -> {
                    List<AudioInfo> audioInfos = convertToAudioInfos(fetchSongsByArtist(artist));
                    ((Activity) context).runOnUiThread(() -> {
                        PlaylistHelper.addToPlaylist(context, audioInfos);
                    });

                }).start();
            }

            // The dialog closes right after the click while the worker thread carries on loading
            // and playing.
            commonDialog.dismiss();
        });
        commonDialog.show();
    }

    private void unregisterEventbus() {
        // Guarded so that calling onDestroy without a prior registration, or more than once, does
        // not fail.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Side bar listener attached in initSidebarTouchLetterChangedListener; both of its callbacks
     * leave the list unchanged.
     */
    public class S_ontouchListener implements SideBar.OnLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {

        }

        @Override
        public void onTouchedLetterChanged() {

        }
    }
}
