/*
 * Loads the albums of the artist shown by an ArtistInfoActivity and hands them to a SongListView.
 * attach must run first, because every other method reads the stored view and activity. onStart
 * and onStop pair the base class's event-bus registration and unregistration. updateDatas builds a
 * RequestCallback that drives the host's loading dialog and the view, then passes it to
 * fetchAlbums. fetchAlbums issues one album query through EmbyApiClient and turns its outcome into
 * onSuccess or onFailed. A login-error event re-runs updateDatas, and most other contract methods
 * do nothing.
 */
package app.album;

import app.event.IndexedItem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Presenter.BasePresenter;
import com.zalvira.music.emby.activity.ArtistInfoActivity;
import com.zalvira.music.emby.activity.EmbyActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.emby.EmbyApiClient;
import app.emby.RequestCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.ArtistInfo2;
import app.model2.QueryResultBaseItemDto;

public class ArtistAlbumPresenter extends BasePresenter implements SongListContract {
    public Activity activity;
    public SongListContract.SongListView view;

    @Override
    public void attach(SongListContract.SongListView songView, Activity activity2) {
        this.view = songView;
        this.activity = activity2;
    }

    @Override
    public void onStart() {
        registerEventbus();
    }

    @Override
    public void onStop() {
        unregisterEventbus();
    }

    @Override
    public void updateDatas() {
        Activity mActivity = this.activity;
        // Other hosts are ignored: without an ArtistInfoActivity there is no artist to query and
        // no dialog methods to call.
        if (mActivity instanceof ArtistInfoActivity) {
            fetchAlbums(((ArtistInfoActivity) mActivity).getArtist(), new RequestCallback<QueryResultBaseItemDto>() {
                @Override
                public void onSuccess(final QueryResultBaseItemDto response) {
                    // The result is posted through runOnUiThread, so the view and the dialog are
                    // touched on the UI thread.
                    activity.runOnUiThread(() -> showResult(response));
                }

                @Override
                public void onFailed(Throwable exception, String message) {
                    // Logs the error, closes the loading dialog and shows the localized message as
                    // a toast using the application context.
                    LogPlus.d(exception.getMessage());
                    ((ArtistInfoActivity) activity).dismissLoaddingDialog();
                    ToastTool.showToast(SydaVikApplication.getInstance(), exception.getLocalizedMessage());
                }

                private void showResult(QueryResultBaseItemDto response) {
                    // The returned items go to the view as they are, and the dialog is closed
                    // after the list is shown.
                    view.showSongs(response.getItems());
                    ((ArtistInfoActivity) activity).dismissLoaddingDialog();
                }

                @Override
                public void onStart() {
                    activity.runOnUiThread(() -> showLoading());
                }

                private void showLoading() {
                    ((ArtistInfoActivity) activity).showLoaddingDialog("loading...", true);
                }
            });
        }
    }

    /**
     * Requests up to 100 items of type "MusicAlbum" from start index 0 for the artist's id, so
     * only the first 100 albums the server returns are shown. The artist must not be null.
     */
    public final void fetchAlbums(ArtistInfo2 artistInfo2, final RequestCallback<QueryResultBaseItemDto> callback) {
        // Returns without calling any callback method, so no loading dialog appears and no result
        // is delivered for other hosts.
        if (!(this.activity instanceof ArtistInfoActivity)) {
            return;
        }
        try {
            // onStart runs before the request is issued, so the loading dialog is requested before
            // any result can arrive.
            callback.onStart();
            EmbyApiClient.getInstance().getAlbums(artistInfo2.getId(), "MusicAlbum", 0, 100, new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {
                @Override
                public void onError(Exception exception) {
                    callback.onFailed(exception, exception.getLocalizedMessage());
                }

                @Override
                public void onResponse(QueryResultBaseItemDto response) {
                    // A null body is reported as a failure with the message "response is null"
                    // instead of being passed to onSuccess.
                    if (response == null) {
                        callback.onFailed(new Exception("response is null"), "response is null");
                    } else {
                        callback.onSuccess(response);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown synchronously, by onStart or while issuing the request, are
            // reported through onFailed with an empty message.
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "");
        }
    }

    @Override
    public void onDestroy() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginSuccessEvent loginSuccessEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginErrorEvent loginErrorEvent) {
        // A login-error event triggers a fresh album load for the same artist.
        updateDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginFailedEvent loginFailedEvent) {
    }

    @Override
    public void onClickBackButton() {
        // Closes the host activity, which requires attach to have run.
        this.activity.finish();
    }

    @Override
    public int moveToPlaySelection(int position, int scrollCount, RecorderL.Move_To_Position_Type moveToPositionType) {
        // Returns -1 for every input.
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void onClickChangeSortButton() {
    }

    @Override
    public void onClickOptionButton(View view, int position) {
    }

    @Override
    public void onClickPlayRandomButton() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onResume() {
    }

    /**
     * This is a sticky subscription, so EventBus also delivers the most recent IndexedItem when
     * the presenter registers; the handler body is empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem index) {
    }

    @Override
    public int getState() {
        // Returns 0 on every call.
        return 0;
    }
}
