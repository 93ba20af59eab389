/*
 * Loads the albums of one artist from the media server and hands them to the artist-info screen,
 * with a loading dialog shown while the request runs. attachView stores the callback and Activity
 * that every later step reads. updateDatas takes the artist from the Activity and calls
 * fetchAlbums, which reports through a LoadCallback that moves all view work onto the UI thread.
 * onStart registers with the event bus and onStop unregisters, so a ConnectionStateEvent that
 * arrives between those two calls reloads the albums.
 */
package app.artists;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Presenter.BasePresenter;
import com.zalvira.music.jellyfin.activity.ArtistInfoActivity;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.event.IndexedItem;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class ArtistInfoPresenter extends BasePresenter implements ArtistInfoContract {

    /**
     * Both fields stay null until attachView runs. updateDatas and fetchAlbums still return
     * quietly in that case, because instanceof is false for null.
     */
    public ArtistInfoCallback callback;
    public Activity activity;

    @Override
    public int getState() {
        // Reports 0 on every call; no state is tracked here.
        return 0;
    }

    @Override
    public int moveToPlaySelection(int positon, int play_mode, RecorderL.Move_To_Position_Type move_to_position_type) {
        // Returns -1 for every input; no position is computed.
        return -1;
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }


    @Override
    public void updateDatas() {

        // Returns without loading when the Activity is missing or is not an ArtistInfoActivity,
        // because the cast below and the dialog calls depend on that type.
        if (!(activity instanceof ArtistInfoActivity)) {
            return;
        }

        // The artist is read fresh on each reload. If it is null, the getId call inside
        // fetchAlbums throws, and the error is reported through onFailed like any other failure.
        MediaItemDto artistInfo = ((ArtistInfoActivity)activity).getArtistInfo();
        fetchAlbums(artistInfo, new LoadCallback<ItemsResult>() {

            // Runs only on the UI thread, posted from deliver. It shows the fetched list first and
            // then closes the loading dialog that onStart opened.
            private void onLoaded(ItemsResult itemsResult) {
                callback.showItems(itemsResult.getItems());
                ((ArtistInfoActivity)activity).dismissLoaddingDialog();
            }

            @Override
            public void deliver(ItemsResult result) {
                // The server reply may arrive off the UI thread, so the result is posted to the
                // Activity's UI thread before any view is touched.
                activity.runOnUiThread(() -> onLoaded(result));
            }

            @Override
            public void onFailed(Throwable e, String msg) {
                // The message is logged on the calling thread. Closing the dialog and showing the
                // toast are posted to the UI thread, so the spinner never stays open after a
                // failure.
                LogPlus.d(e.getMessage());
                activity.runOnUiThread(() -> {
                    ((ArtistInfoActivity)activity).dismissLoaddingDialog();
                    ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
                });
            }

            @Override
            public void onStart() {
                // fetchAlbums calls this synchronously before it sends the request, on whatever
                // thread updateDatas ran. Posting keeps the dialog call on the UI thread.
                activity.runOnUiThread(() -> showLoading());
            }

            private void showLoading() {
                ((ArtistInfoActivity)activity).showLoaddingDialog("loading...", true);
            }
        });
    }



    @Override
    public void onClickBackButton() {
        activity.finish();
    }

    @Override
    public void onStop() {
        // Pairs with registerEventbus in onStart. After this call, connection events no longer
        // trigger reloads.
        unregisterEventbus();
    }

    @Override
    public void onClickChangeSortButton() {

    }

    @Override
    public void onClickPlayRandomButton() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {

    }

    @Override
    public void onItemLongClick(View view, int i) {

    }

    @Override
    public void onClickOptionButton(View view, int i) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {
        // Registration here is what lets the @Subscribe handlers below receive events, including
        // the last sticky IndexedItem.
        registerEventbus();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void attachView(ArtistInfoCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void updateUI() {
    }


    /**
     * Calls loadCallback.onStart, then asks the media server for "MusicAlbum" items under the
     * artist's id with the fixed arguments 0 and 100. A non-null response goes to deliver. A null
     * response, a server error or an exception thrown while sending goes to onFailed. If the
     * Activity check fails, no callback method runs at all, not even onStart.
     */
    public final void fetchAlbums(MediaItemDto artist, LoadCallback<ItemsResult> loadCallback) {

        if (!(activity instanceof ArtistInfoActivity)) {
            return;
        }

        try{
            loadCallback.onStart();
            MediaServerClient.getInstance()
                    .queryNamedItemsAsync(artist.getId(), "MusicAlbum", 0, 100, new MediaServerClient.ResultCallback<ItemsResult>() {

                        @Override
                        public void onResponse(ItemsResult response) {
                            // A null response counts as a failure, so the dialog still closes and
                            // a toast explains the problem.
                            if (response == null) {
                                loadCallback.onFailed(new Exception("response is null"), "response is null");
                                return;
                            }
                            loadCallback.deliver(response);
                        }

                        @Override
                        public void onError(Exception e) {
                            loadCallback.onFailed(e, e.getLocalizedMessage());
                        }
                    });
        }catch (Exception e){
            // Catches exceptions thrown synchronously while the request is built, such as a null
            // artist. These are reported with an empty message, so the toast text comes from the
            // exception's own localized message.
            HibyMusicSdk.printStackTrace(e);
            loadCallback.onFailed(e, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) {
    }

    /**
     * Posted on the main thread, so updateDatas starts the reload there. Every connection-state
     * change triggers a full album reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
        updateDatas();
    }

    /**
     * Because the subscription is sticky, the most recently posted IndexedItem is delivered as
     * soon as onStart registers. The handler ignores it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem indexedItem) {
    }
}
