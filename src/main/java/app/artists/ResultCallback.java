/*
 * Receives the results of ArtistListPage.fetchArtists and moves the page's UI work onto its
 * activity's UI thread: onStart turns on the loading state, deliver records the artist names for
 * the sidebar and shows the items, and onFailed clears the loading state and may show a toast.
 * Every view change goes through page.activity.runOnUiThread, so the page must be attached before
 * any callback arrives.
 */
package app.artists;

import android.text.TextUtils;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.ArrayList;
import java.util.List;

import app.callback2.LoadCallback;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class ResultCallback implements LoadCallback<ItemsResult> {

    public final ArtistListPage page;

    public ResultCallback(ArtistListPage page) {
        this.page = page;
    }

    private void dismissLoading() {
        if (page.activity instanceof BaseActivity) {
            ((BaseActivity) page.activity).dismissLoaddingDialog();
        }
    }

    private void onArtistsLoaded(List<MediaItemDto> artists) {
        // The sidebar is hidden only for the first page.
        if (ArtistListPage.getPageIndex(page) == 0) {
            page.listHost.hideSidebar();
        }

        page.listHost.showItems(artists);

        if (page.activity instanceof BaseActivity) {
            ((BaseActivity) page.activity).dismissLoaddingDialog();
        }

        page.listHost.setLoading(false);
    }

    private void onLoadError(Throwable throwable) {
        if (page.activity instanceof BaseActivity) {
            ((BaseActivity) page.activity).dismissLoaddingDialog();
        }

        page.listHost.setLoading(false);

        // Don't show toast for empty error message or unauthorized
        if (!TextUtils.isEmpty(throwable.getLocalizedMessage())
            && !"Unauthorized".equals(throwable.getLocalizedMessage())) {
            ToastTool.showToast(
                    SydaVikApplication.getInstance(),
                    throwable.getLocalizedMessage()
            );
        }
    }

    private void startRefreshing() {
        page.listHost.setLoading(true);
    }

    @Override
    public void deliver(ItemsResult result) {
        // The dialog is dismissed even when the result is null or has no items, so a failed or
        // empty response does not leave it open.
        page.activity.runOnUiThread(() -> dismissLoading());

        if (null == result || null == result.getItems()) {
            return;
        }

        List<MediaItemDto> artists = new ArrayList<>();
        artists.addAll(result.getItems());

        // artistNames is replaced on the calling thread before the items are posted for display.
        page.artistNames = ArtistListPage.mapNames(page, artists);
        page.activity.runOnUiThread(() -> onArtistsLoaded(artists));
    }

    @Override
    public void onFailed(Throwable throwable, String error) {
        page.activity.runOnUiThread(() -> onLoadError(throwable));
    }

    @Override
    public void onStart() {
        page.activity.runOnUiThread(() -> startRefreshing());
    }
}
