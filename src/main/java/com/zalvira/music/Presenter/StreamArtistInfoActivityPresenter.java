/*
 * Presents one artist's albums from a Subsonic server. updateDatas takes the Artist from the
 * hosting StreamArtistInfoActivity, fetchAlbums requests it with getArtist, and the callbacks show
 * a loading dialog, then either hand the artist's album list to the view or toast the failure.
 * Most other list actions are empty or return fixed values. getView must be called before
 * updateDatas, and EventBus registration follows onStart and onStop through the inherited register
 * and unregister helpers.
 */
package com.zalvira.music.Presenter;

import app.event.IndexedItem;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Activity.StreamArtistInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.Artist;
import com.zalvira.subsonicapi.response.GetArtistResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.contract.PlaylistPresenter;
import H6.SubsonicClientManager;

public class StreamArtistInfoActivityPresenter extends BasePresenter implements PlaylistPresenter {
    private PlaylistView mView;
    private Activity mActivity;

    @Override
    public void getView(PlaylistView view, Activity activity) {
        mView = view;
        mActivity = activity;
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void updateDatas() {
        // Loads only when hosted by StreamArtistInfoActivity; with any other host nothing is
        // requested and no callback runs.
        Activity activity = mActivity;
        if(activity instanceof StreamArtistInfoActivity) {
            Artist artist = ((StreamArtistInfoActivity)activity).getArtist();
            fetchAlbums(artist,new IData<GetArtistResponse>() {
                @Override
                public void onData(Response<GetArtistResponse> data) {
                    mActivity.runOnUiThread(()->{
                        // Showing the albums and closing the dialog run in one UI-thread task, so
                        // the dialog stays up until the album list is set.
                        mView.showAlbums(data.body().artist.albumsList);
                        ((StreamArtistInfoActivity) mActivity).dismissLoaddingDialog();
                    });
                }

                @Override
                public void onStart() {
                    mActivity.runOnUiThread(()->{
                        ((StreamArtistInfoActivity) mActivity).showLoaddingDialog("loading...",true);
                    });
                }

                @Override
                public void onFailed(Throwable t, String error) {
                    LogPlus.d(t.getMessage());
                    ((StreamArtistInfoActivity) mActivity).dismissLoaddingDialog();
                    // Same rule as the song list: errors without a message, cancelled calls and
                    // closed sockets stay silent, any other message becomes a toast.
                    if(TextUtils.isEmpty(t.getLocalizedMessage()) || "Canceled".equals(t.getMessage()) || "Socket closed".equals(t.getMessage())){

                    }else{
                        ToastTool.showToast(SydaVikApplication.getInstance(),t.getLocalizedMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onClickBackButton() {
        // Back simply finishes the hosting activity.
        mActivity.finish();
    }

    @Override
    public void onClickChangeSortButton() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onClickOptionButton(View view, int position) {

    }

    @Override
    public int moveToPlaySelection(int selection, int dragFrom, RecorderL.Move_To_Position_Type type) {
        // Always -1, since albums here cannot be reordered.
        return -1;
    }

    @Override
    public int getState() {
        return 0;
    }

    /**
     * Receives sticky IndexedItem events while registered and does nothing with them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem queryArgs) {
    }

    @Override
    public void onStart() {
        // Registered only between onStart and onStop, so events arrive only while the screen is
        // started.
        registerEventbus();
    }

    @Override
    public void onStop() {
        unregisterEventbus();
    }

    private void fetchAlbums(Artist artist,IData<GetArtistResponse> artistIData) {
        // The host check is repeated here, so the StreamArtistInfoActivity casts in the callbacks
        // hold for any caller of this method.
        if(!(mActivity instanceof StreamArtistInfoActivity))
            return;
        try {

            artistIData.onStart();
            // If getClient() returns null, the resulting exception is caught below and reported
            // via onFailed, which closes the dialog onStart opened.
            SubsonicClientManager.getInstance().getClient().getApi().getArtist(artist.id).enqueue(new Callback<GetArtistResponse>() {
                @Override
                public void onFailure(Call<GetArtistResponse> call, Throwable t) {
                    artistIData.onFailed(t,"");
                }

                @Override
                public void onResponse(Call<GetArtistResponse> call, Response<GetArtistResponse> response) {
                    if(response.body() == null) {
                        // The empty message makes the caller treat a missing body as a silent
                        // failure, with no toast.
                        artistIData.onFailed(new Exception(""),"");
                        return;
                    }
                    // A Generic error that still carries an artist is passed through as data.
                    if(response.body().error != null && (SubsonicError.Generic != response.body().error || response.body().artist == null)) {
                        artistIData.onFailed(new Exception(response.body().error.getMessage()),response.body().error.getMessage());
                        return;
                    }
                    artistIData.onData(response);
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            // Build or enqueue errors reach the callback with an empty error string.
            artistIData.onFailed(e,"");
        }

    }
}
