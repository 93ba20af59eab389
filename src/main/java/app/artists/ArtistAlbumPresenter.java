/*
 * Loads the albums of the artist shown by ArtistInfoActivityV2 from the media server one page at a
 * time, keeps them in albums and hands each page to the attached view. Clicking a row opens that
 * album's detail screen. attachView must run first: it stores the view and activity and registers
 * on the default EventBus, and onDestroy unregisters. The pageIndex field ties the steps together:
 * refreshData resets it, onListViewScrolledBottom advances it, fetchAlbums turns it into a query
 * offset, and onLoaded reads it to decide whether to clear. Server callbacks move to the UI thread
 * before they touch the view or albums.
 */
package app.artists;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.AlbumInfoActivity;
import com.zalvira.music.jellyfin.activity.ArtistInfoActivityV2;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.event.BroadcastActions;
import skinsupport.SkinChangedEvent;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class ArtistAlbumPresenter implements SongListView {

    /**
     * Number of albums asked for per query; the offset is pageIndex * PAGE_SIZE, so page 2 starts
     * at item 4000.
     */
    public static final int PAGE_SIZE = 2000;
    public Context context;
    public SongListView.SongListCallback view;
    public Activity activity;
    /**
     * Mirrors the rows given to the view, in the same order, because openAlbumInfo indexes it by
     * list position; null until the first page arrives.
     */
    public List<MediaItemDto> albums;
    /**
     * Zero-based page used by the next fetch and checked when its result lands.
     */
    public int pageIndex = 0;

    @Override
    public int moveToPlaySelection(int srcPos, int dstPos, int amount, RecorderL.Move_To_Position_Type type) {
        // Reordering is not supported by this presenter, so -1 is returned for every call.
        return -1;
    }

    @Override
    public void onClickOptionButton(View v, int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The adapter position is used directly as an index into albums.
        openAlbumInfo(position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {

    }

    @Override
    public void updateUI() {
        view.updateUI();
    }


    @Override
    public void updateDatas() {

        // The server client may report on a background thread, so every callback below reposts to
        // the UI thread before touching the view.
        fetchAlbums(new LoadCallback<ItemsResult>() {

            @Override
            public void onStart() {
                activity.runOnUiThread(() -> onLoadStarted());
            }

            @Override
            public void onFailed(Throwable t, String e) {
                activity.runOnUiThread(() -> onLoadFailed(t));
            }

            @Override
            public void deliver(ItemsResult result) {
                // albums is updated on the UI thread in onLoaded, together with the view rows.
                activity.runOnUiThread(() -> onLoaded(result));
            }

            private void onLoadStarted() {
                view.setLoading(true);
            }

            private void onLoadFailed(Throwable t) {
                // Only BaseActivity hosts own a loading dialog to dismiss.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoaddingDialog();
                }

                view.setLoading(false);

                String errMsg = t.getLocalizedMessage();

                // Failures with no message, or with the message "Unauthorized", end quietly once
                // the loading indicator is off; any other message is shown as a toast.
                if (TextUtils.isEmpty(errMsg)) {
                    return;
                }

                if ("Unauthorized".equals(errMsg)) {
                    return;
                }

                ToastTool.showToast(SydaVikApplication.getInstance()
                        , errMsg);
            }

            private void onLoaded(ItemsResult itemsResult) {
                // Only the first page clears existing rows. Later pages go to showItems without
                // clearing.
                if (pageIndex == 0) {
                    view.clearData();
                }

                // The list is rebuilt for page 0, or when a later page arrives before any list
                // exists; otherwise pages are appended, e.g. page 1 after a full page 0 grows it
                // from 2000 to up to 4000 entries.
                if (pageIndex == 0 || albums == null) {
                    albums = new ArrayList<>();
                }
                // The same items go to albums and to the view, which keeps row positions and list
                // indexes aligned.
                albums.addAll(itemsResult.getItems());

                view.showItems(itemsResult.getItems());

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoaddingDialog();
                }

                view.setLoading(false);

                // The empty-data toast fires for any page with no items, including a page past the
                // end of the artist's albums.
                if (itemsResult.getItems().isEmpty()) {
                    ToastTool.showToast(SydaVikApplication.getInstance(),
                            ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.playlist_empty_data));
                }
            }
        });
    }

    private void fetchAlbums(LoadCallback<ItemsResult> loadCallback) {
        // The artist id comes from this host activity; with any other host the method returns
        // without calling the callback, so the loading state does not change.
        if (!(activity instanceof ArtistInfoActivityV2)) {
            return;
        }

        try {
            // onStart runs before the query so the loading indicator is up before any result can
            // arrive.
            loadCallback.onStart();

            // Asks for items of type "MusicAlbum" under the artist id, with pageIndex * PAGE_SIZE
            // as the offset and PAGE_SIZE as the limit.
            MediaServerClient.getInstance().queryNamedItemsAsync(
                    ((ArtistInfoActivityV2) activity).getArtistInfo().getId(),
                    "MusicAlbum",
                    pageIndex * PAGE_SIZE,
                    PAGE_SIZE,
                    new MediaServerClient.ResultCallback<ItemsResult>() {

                        @Override
                        public void onError(Exception e) {
                            loadCallback.onFailed(e, e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(ItemsResult resp) {
                            // A null response or a null item list is reported as a failure whose
                            // message is "empty", which onLoadFailed shows as a toast.
                            if (resp != null && resp.getItems() != null) {
                                loadCallback.deliver(resp);
                                return;
                            }

                            loadCallback.onFailed(new Exception("empty"), "empty");
                        }
                    });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            // Exceptions thrown while building the request go through the same failure path;
            // onLoadFailed shows the exception's own message, not the "err" string.
            loadCallback.onFailed(e, "err");
        }
    }

    private List<String> buildEmptyList(List<MediaItemDto> items) {
        List<String> ls = new ArrayList<>();

        return ls;
    }

    private void openAlbumInfo(int position) {
        // Requires albums to be loaded and to hold this position; only a null element at that
        // position is skipped.
        MediaItemDto item = albums.get(position);
        if (item == null) {
            return;
        }

        // Missing genres or production year become empty strings, and the cover URL is built from
        // the album id.
        AlbumInfoActivity.AlbumInfo2 albumInfo = new AlbumInfoActivity.AlbumInfo2(
                item.getId(),
                item.getName(),
                MediaServerClient.getInstance().getPrimaryImageUrl(item.getId()),
                item.getAlbumArtist(),
                item.getGenres() == null ? "" : item.getGenres().toString(),
                item.getProductionYear() == null ? "" : item.getProductionYear().toString());

        AlbumInfoActivity.launch(activity, albumInfo);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Becoming visible reloads the current pageIndex rather than starting over at page 0.
            updateDatas();
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void attachView(SongListView.SongListCallback view, Activity act) {
        this.view = view;
        this.activity = act;
        this.context = act;
        registerEventBus();
    }

    @Override
    public void refreshData() {
        // The page is reset before clearing and reloading so onLoaded treats the result as the
        // first page.
        pageIndex = 0;
        view.clearData();
        updateDatas();
    }

    @Override
    public void onListViewScrolledBottom() {
        // Nothing checks whether the previous page was the last one, so each scroll to the bottom
        // asks for the next offset.
        pageIndex++;
        updateDatas();
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Codes -1 and 1 both reload the current page; other codes are ignored.
        switch (event.code) {
            case -1:
                updateDatas();
                break;

            case 1:
                updateDatas();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent event) {
        if (event.isChanged()) {
            view.updateUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
        // A connection change starts over from page 0.
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) {

    }
}
