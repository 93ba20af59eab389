/*
 * Loads the home screen of a Subsonic streaming view. updateDatas fires four asynchronous
 * requests: newest albums, random albums, 5 random songs and 20 random songs. Each goes through a
 * Retrofit callback that screens out error responses before handing the response to an IData
 * listener. The shared counter updateCount tracks how many requests are still open: onUpdateStart
 * sets it to 4 and shows the loading dialog, each success or failure lowers it, and at zero the
 * dialog is dismissed and the view leaves its loading state. getView must run before any refresh,
 * and a BroadcastActions event with code -1 or 1 triggers a new one.
 */
package com.zalvira.music.Presenter;

import app.contract.HomePresenter;
import app.event.BroadcastActions;
import H6.SubsonicClientManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.Activity.Activity3.StreamActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.AlbumListType;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.response.GetAlbumListResponse;
import com.zalvira.subsonicapi.response.GetRandomSongsResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamHomeFragmentPresenter implements HomePresenter {

    HomeView mView ;
    Activity mActivity;
    Context mContext;


    /**
     * Asks for up to 20 albums of type NEWEST, with the other arguments passed as zero or empty.
     * If there is no client, it returns before onStart and calls no listener method at all.
     */
    private void fetchDataOfAlbumsNewest(IData<GetAlbumListResponse> iData){
        try {
            if (null == SubsonicClientManager.getInstance().getClient()) {
                return ;
            }
            iData.onStart();
            // enqueue returns at once, and exactly one of onFailure or onResponse runs later with
            // the result.
            SubsonicClientManager.getInstance().getClient().getApi().getAlbumList(AlbumListType.NEWEST, 20, 0, 0, 0, "", "").enqueue(new Callback<GetAlbumListResponse>() {
            @Override
            public void onFailure(Call<GetAlbumListResponse> call, Throwable t) {
                iData.onFailed(t, "");
            }
            @Override
            public void onResponse(Call<GetAlbumListResponse> call, Response<GetAlbumListResponse> response) {
                LogPlus.d("resp:" + response.body());
                // A missing body is reported with an empty message, so onUpdateDataFailed shows no
                // toast for it, because TextUtils.isEmpty("") is true.
                if (null == response.body()) {
                    iData.onFailed(new Exception(""), "");
                    return;
                }
                // A Generic error that carries albums is not treated as a failure. That response
                // still goes to onData along with error-free ones.
                if (null != response.body().error && (SubsonicError.Generic != response.body().error || null == response.body().albumWrapper)) {
                    iData.onFailed(new Exception(response.body().error.getMessage()), response.body().error.getMessage());
                    return ;
                }
                iData.onData(response);

            }
        });

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            iData.onFailed(e, "err");
        }
    }

    /**
     * Same flow as the newest-albums request, but it asks for 20 RANDOM albums and applies the
     * same tolerance for a Generic error that still carries albums.
     */
    private void fetchDataOfAlbumsRandom(IData<GetAlbumListResponse> iData){
        try {
            if (null == SubsonicClientManager.getInstance().getClient()) {
                return ;
            }
            iData.onStart();
            SubsonicClientManager.getInstance().getClient().getApi().getAlbumList(AlbumListType.RANDOM, 20, 0, 0, 0, "", "").enqueue(new Callback<GetAlbumListResponse>() {
            @Override
            public void onFailure(Call<GetAlbumListResponse> call, Throwable t) {
                iData.onFailed(t, "");
            }
            @Override
            public void onResponse(Call<GetAlbumListResponse> call, Response<GetAlbumListResponse> response) {
                LogPlus.d("resp:" + response.body());
                if (null == response.body()) {
                    iData.onFailed(new Exception(""), "");
                    return;
                }
                if (null != response.body().error && (SubsonicError.Generic != response.body().error || null == response.body().albumWrapper)) {
                    iData.onFailed(new Exception(response.body().error.getMessage()), response.body().error.getMessage());
                    return ;
                }
                iData.onData(response);

            }
        });

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            iData.onFailed(e, "err");
        }
    }

    /**
     * Fetches 20 songs through getRandomSongs, with the other arguments zero or empty. The error
     * check looks at songsWrapper instead of albumWrapper.
     */
    private void fetchDataOfMostPlayed(IData<GetRandomSongsResponse> iData){
        try {
            if (null == SubsonicClientManager.getInstance().getClient()) {
                return ;
            }
            iData.onStart();
            SubsonicClientManager.getInstance().getClient().getApi().getRandomSongs(20, "",0 ,0,"").enqueue(new Callback<GetRandomSongsResponse>(){
                @Override
                public void onFailure(Call<GetRandomSongsResponse> call, Throwable t) {
                    iData.onFailed(t, "");
                }
                @Override
                public void onResponse(Call<GetRandomSongsResponse> call, Response<GetRandomSongsResponse> response) {
                    LogPlus.d("resp:" + response.body());
                    if (null == response.body()) {
                        iData.onFailed(new Exception(""), "");
                        return;
                    }
                    if (null != response.body().error && (SubsonicError.Generic != response.body().error || null == response.body().songsWrapper)) {
                        iData.onFailed(new Exception(response.body().error.getMessage()), response.body().error.getMessage());
                        return ;
                    }
                    iData.onData(response);
                }
            });

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            iData.onFailed(e, "err");
        }
    }

    /**
     * Same request as fetchDataOfMostPlayed, but limited to 5 random songs.
     */
    private void fetchDataOfRecommendToday(IData<GetRandomSongsResponse> iData){
        try {
            if (null == SubsonicClientManager.getInstance().getClient()) {
                return ;
            }
            iData.onStart();
            SubsonicClientManager.getInstance().getClient().getApi().getRandomSongs(5, "",0 ,0,"").enqueue(new Callback<GetRandomSongsResponse>(){
                @Override
                public void onFailure(Call<GetRandomSongsResponse> call, Throwable t) {
                    iData.onFailed(t, "");
                }
                @Override
                public void onResponse(Call<GetRandomSongsResponse> call, Response<GetRandomSongsResponse> response) {
                    LogPlus.d("resp:" + response.body());
                    if (null == response.body()) {
                        iData.onFailed(new Exception(""), "");
                        return;
                    }
                    if (null != response.body().error && (SubsonicError.Generic != response.body().error || null == response.body().songsWrapper)) {
                        iData.onFailed(new Exception(response.body().error.getMessage()), response.body().error.getMessage());
                        return ;
                    }
                    iData.onData(response);
                }
            });

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            iData.onFailed(e, "err");
        }
    }

    /**
     * The isRegistered guard keeps a repeated getView from registering this presenter twice, which
     * EventBus rejects with an exception.
     */
    private void registerEventbus() {
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
	}

    private void unregisterEventbus() {
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
        }
	}

    /**
     * Because the subscription is sticky, registering delivers the last posted DeleteEvent right
     * away. The empty body ignores it.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
    }

    /**
     * Number of home-screen requests not yet finished in the current refresh. It is set to 4 and
     * lowered once per success or failure.
     */
    private int updateCount  ;
    /**
     * The toast is decided only by the failure that brings the count to zero. Example: with three
     * successes already in and a final failure whose message is "timeout", the count goes from 1
     * to 0 and "timeout" is shown. If the failure comes first and a success comes last, no toast
     * appears.
     */
    private void onUpdateDataFailed(Throwable t) {
        updateCount -- ;
        // the last of the four pending requests has finished
        if(updateCount <= 0) {
            mActivity.runOnUiThread(() -> {
                if(mActivity instanceof StreamActivity) {
                    ((StreamActivity) mActivity).dismissLoaddingDialog();
                }
                mView.setLoading(false);
            });
            // Empty messages and the exact messages "Canceled" and "Socket closed" are not shown
            // to the user.
            if(!TextUtils.isEmpty(t.getLocalizedMessage()) && (!"Canceled".equals(t.getMessage())) && !"Socket closed".equals(t.getMessage()))
                ToastTool.showToast(SydaVikApplication.getInstance(),t.getLocalizedMessage());
        }
    }

    /**
     * Must run before the four fetches are enqueued, so every completion decrements a count that
     * already starts at 4.
     */
    private void onUpdateStart() {
        updateCount = 4 ;
        mActivity.runOnUiThread(() -> {
            if (mActivity instanceof StreamActivity) {
                ((StreamActivity) mActivity).showLoaddingDialog("loading...",true);
            }
        });
    }

    /**
     * The success path has the same countdown, but it dismisses the dialog through the
     * application's runOnUiThread and never shows a toast.
     */
    private void onUpdateSuccess() {
        updateCount -- ;
        if(updateCount <= 0) {
            SydaVikApplication.runOnUiThread(() -> {
                if (mActivity instanceof StreamActivity) {
                    ((StreamActivity) mActivity).dismissLoaddingDialog();
                }
                mView.setLoading(false);
            });
        }
    }

    /**
     * Stores the view and activity that every callback later dereferences, so it has to come
     * before updateDatas. mContext and mActivity hold the same object.
     */
    @Override
    public void getView(HomeView view, Activity activity) {
        mView = view ;
        mActivity = activity ;
        mContext = activity;

        registerEventbus();
    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
    }

    @Override
    public void updateUI() {


    }

    @Override
    public void onHiddenChanged(boolean hide) {
    }

    /**
     * Starts a full refresh. The four requests run in parallel, and each listener's own onStart is
     * empty because onUpdateStart already covers the loading state.
     */
    @Override
    public void updateDatas() {
        onUpdateStart();
        fetchDataOfAlbumsNewest(new IData<GetAlbumListResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(Response<GetAlbumListResponse> response) {
                // The counter is lowered before the albums are shown. The list is read on the
                // callback thread and handed to the view on the UI thread.
                onUpdateSuccess();

                List<Album> albums = response.body().albumWrapper.albumList;
                mActivity.runOnUiThread(() -> {
                    mView.showAlbums(albums);
                });
            }

            @Override
            public void onFailed(Throwable t, String err) {
                onUpdateDataFailed(t);
            }
        });

        fetchDataOfRecommendToday(new IData<GetRandomSongsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(Response<GetRandomSongsResponse> response) {
                onUpdateSuccess();

                // Before the songs reach the view, each song's url field is overwritten in place
                // with the stream URL from SubsonicClientManager, so the view receives songs it
                // can play.
                mActivity.runOnUiThread(() -> {
                    List<MusicDirectoryChild> songs = response.body().songsWrapper.songsList;
                    for (MusicDirectoryChild song : songs) {
                        song.url = SubsonicClientManager.getInstance().getStreamUrl(song);
                    }
                    mView.showRecentSongs(songs);
                });
            }

            @Override
            public void onFailed(Throwable t, String err) {
                onUpdateDataFailed(t);
            }
        });

        // These 20 random songs fill the view's favorite-songs section.
        fetchDataOfMostPlayed(new IData<GetRandomSongsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(Response<GetRandomSongsResponse> response) {
                onUpdateSuccess();

                mActivity.runOnUiThread(() -> {
                    List<MusicDirectoryChild> songs = response.body().songsWrapper.songsList;
                    for (MusicDirectoryChild song : songs) {
                        song.url = SubsonicClientManager.getInstance().getStreamUrl(song);
                    }
                    mView.showFavoriteSongs(songs);
                });
            }

            @Override
            public void onFailed(Throwable t, String err) {
                onUpdateDataFailed(t);
            }
        });

        // These random albums fill the view's recent-albums section.
        fetchDataOfAlbumsRandom(new IData<GetAlbumListResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(Response<GetAlbumListResponse> response) {
                onUpdateSuccess();

                List<Album> albums = response.body().albumWrapper.albumList;
                mActivity.runOnUiThread(() -> {
                    mView.showRecentAlbums(albums);
                });
            }

            @Override
            public void onFailed(Throwable t, String err) {
                onUpdateDataFailed(t);
            }
        });

    }

    /**
     * Only codes -1 and 1 start a refresh, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        switch (event.code) {
            case -1 :
            case 1 :
                updateDatas();
                break;
        }
    }
}
