/*
 * Loads music albums from the Emby server page by page and hands them to a MusicListView. attach
 * stores the view and Activity and subscribes to EventBus, and onDestroy unsubscribes. Becoming
 * visible, login-error events and broadcast codes -1 and 1 trigger updateDatas, and scrolling to
 * the bottom asks for the next page. requestAlbums sends the request and reports through a
 * RequestCallback whose handlers move to the UI thread, where albums collects the pages that item
 * clicks index into.
 */
package app.album;

import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.emby.EmbyApiClient;
import app.emby.RequestCallback;

import app.model2.ArtistInfo2;
import app.model2.QueryResultBaseItemDto;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.emby.activity.AlbumInfoActivity;
import com.zalvira.music.emby.activity.EmbyActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skinsupport.SkinChangedEvent;

public class AlbumListPresenter implements MusicListContract {
    /**
     * Each request asks for PAGE_SIZE items. pageIndex is zero-based: page 0 replaces what the
     * view shows, and any later page is appended to it.
     */
    public static final int PAGE_SIZE = 20;
    public int pageIndex = 0;

    /**
     * Stays null until the first successful response; openAlbumInfo reads it by list position.
     */
    public List<ArtistInfo2> albums;
    public MusicListView view;
    public List<String> albumNames;

    /**
     * Registering only when not already registered lets attach run more than once without EventBus
     * rejecting a duplicate subscriber.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * attach must run before any load, because the request callbacks reach activity.runOnUiThread
     * and the view through these fields.
     */
    @Override
    public void attach(MusicListView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.context = activity;
        registerEventBus();
    }

    public Activity activity;
    public Context context;

    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public int moveToPlaySelection(int a, int b, int c, RecorderL.Move_To_Position_Type d) {
        return -1;
    }

    @Override
    public void onClickOptionButton(View button, int position) {

    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginSuccessEvent evt) {

    }

    /**
     * Becoming visible restarts from page 0, so a successful load clears the view before the first
     * page is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            pageIndex = 0;
            updateDatas();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openAlbumInfo(position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onListViewScrolledBottom() {
        // The page index advances before the request; a failed request steps it back.
        pageIndex += 1;
        updateDatas();
    }

    @Override
    public void updateDatas() {
        // Each handler below is invoked by requestAlbums and posts its work to the UI thread, so
        // view updates happen there whichever thread the Emby client answers on.
        requestAlbums(new RequestCallback<QueryResultBaseItemDto>() {
            private void showLoading() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoaddingDialog("loading...", true);
                }
            }

            private void showFailure(Throwable throwable) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoaddingDialog();
                }
                view.setLoading(false);
                // The guard keeps pageIndex from going below 0 when page 0 itself fails.
                if (pageIndex > 0) {
                    pageIndex -= 1;
                }
                // The toast appears only when the message is non-empty and not "Unauthorized", so
                // authorization failures show no toast.
                if (!TextUtils.isEmpty(throwable.getLocalizedMessage()) && !"Unauthorized".equals(throwable.getLocalizedMessage())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), throwable.getLocalizedMessage());
                }
            }

            private void showAlbums(List<ArtistInfo2> items) {
                // On page 0 the view is cleared first so a reload replaces the list rather than
                // appending. items holds only the newly fetched page.
                if (pageIndex == 0) {
                    view.clearData();
                }
                view.showItems(items);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoaddingDialog();
                }
                view.setLoading(false);
            }

            @Override
            public void onFailed(Throwable throwable, String o) {
                activity.runOnUiThread(() -> showFailure(throwable));
            }

            @Override
            public void onStart() {
                activity.runOnUiThread(() -> showLoading());
            }

            @Override
            public void onSuccess(QueryResultBaseItemDto queryResultBaseItemDto) {
                // albums holds every loaded page, and positions in openAlbumInfo index into it.
                List<ArtistInfo2> items = queryResultBaseItemDto.getItems();
                activity.runOnUiThread(() -> {
                    // A new list is also started when no page has succeeded yet, even if pageIndex
                    // is already past 0.
                    if (pageIndex == 0 || albums == null) {
                        albums = new ArrayList<>(items);
                    } else {
                        albums.addAll(items);
                    }
                    albumNames = toNames(albums);
                    showAlbums(items);
                });
            }
        });

    }

    /**
     * onStart is called synchronously before the request. A client error, a null response or a
     * response without items all end in onFailed, the last two with the message "empty". An
     * exception thrown while starting the request is logged and reported with "err".
     */
    public final void requestAlbums(RequestCallback<QueryResultBaseItemDto> callback) {
        try {
            callback.onStart();

            EmbyApiClient mEmbyApiClient = EmbyApiClient.getInstance();

            // The first numeric argument is pageIndex * PAGE_SIZE, so page 2 passes 40 and 20.
            mEmbyApiClient.getAlbums(null, "MusicAlbum", pageIndex * PAGE_SIZE, PAGE_SIZE, new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {

                @Override
                public void onError(Exception exception) {
                    callback.onFailed(exception, exception.getLocalizedMessage());
                }

                @Override
                public void onResponse(QueryResultBaseItemDto resultBaseItemDtoQueryResult) {
                    if (resultBaseItemDtoQueryResult == null || resultBaseItemDtoQueryResult.getItems() == null) {
                        callback.onFailed(new Exception("empty"), "empty");
                    } else {
                        callback.onSuccess(resultBaseItemDtoQueryResult);
                    }
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "err");
        }
    }

    @Override
    public void updateUI() {
        view.updateUI();
    }

    /**
     * A login error requests the data again at the current pageIndex, without resetting it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginErrorEvent msg) {
        updateDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginFailedEvent msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeleteEvent msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions msg) {
        // Only broadcast codes -1 and 1 reload the list, and they reset to page 0 so it is rebuilt
        // from the start.
        int code = msg.code;
        if (code != -1 && code != 1) {
            return;
        }
        pageIndex = 0;
        updateDatas();
    }


    /**
     * position must be a valid index into albums, which holds all loaded pages in order; a null
     * entry is ignored. A missing production year becomes an empty string, and the child count is
     * turned into text before AlbumInfoActivity is launched.
     */
    public final void openAlbumInfo(int position) {
        ArtistInfo2 albumInfo = albums.get(position);
        if (albumInfo == null) {
            return;
        }

        AlbumInfoActivity.AlbumInfo2 album = new AlbumInfoActivity.AlbumInfo2(
                albumInfo.getId(),
                albumInfo.getName(),
                EmbyApiClient.getInstance().getPrimaryImageUrl(albumInfo.getId()),
                albumInfo.getAlbumArtist(),
                albumInfo.getProductionYear() != null ? albumInfo.getProductionYear().toString() : "",
                albumInfo.getChildCount() + ""
        );
        AlbumInfoActivity.launch(activity, album);
    }

    public final List<String> toNames(List<ArtistInfo2> albums) {
        List<String> names = new ArrayList<>();
        return names;
    }

    /**
     * When the skin has changed, the view is asked to redraw its playing state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent msg) {
        if (msg.isChanged()) {
            view.setPlayingState(true);
        }
    }
}
