/*
 * Applies the results of a genre load to GenreListFragment's adapter. Each callback posts its work
 * to the fragment's activity with runOnUiThread: onStart turns the loading state on, deliver shows
 * the items, and onFailed clears the loading state and may show a toast.
 */
package app.artists;

import android.app.Activity;
import android.text.TextUtils;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.List;

import app.callback2.LoadCallback;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class GenreLoadCallback implements LoadCallback<ItemsResult> {
    /**
     * The fragment's activity and adapter must already be set by attachView before any callback
     * fires.
     */
    private final GenreListFragment fragment;

    public GenreLoadCallback(GenreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.activity.runOnUiThread(this::showLoading);
    }

    @Override
    public void onFailed(Throwable t, String code) {
        fragment.activity.runOnUiThread(() -> showError(t));
    }

    @Override
    public void deliver(ItemsResult result) {
        // Only the item list is taken from the result here; the adapter is updated on the UI
        // thread.
        List<MediaItemDto> items = result.getItems();
        fragment.activity.runOnUiThread(() -> showResults(items));
    }

    private void showLoading() {
        fragment.adapter.setLoading(true);
    }

    /**
     * Performs the same end-of-load steps as the fragment's applyGenres.
     */
    public final void showResults(List<MediaItemDto> items) {
        fragment.adapter.showItems(items);
        Activity activity = fragment.activity;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoaddingDialog();
        }
        fragment.adapter.setLoading(false);
    }

    private void showError(Throwable t) {
        Activity activity = fragment.activity;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoaddingDialog();
        }
        fragment.adapter.setLoading(false);
        // An unauthorized failure is not shown to the user.
        if (!TextUtils.isEmpty(t.getLocalizedMessage()) && !"Unauthorized".equals(t.getLocalizedMessage())) {
            // An empty message is also skipped, so a toast appears only for a failure with
            // readable text.
            ToastTool.showToast(SydaVikApplication.getInstance(), t.getLocalizedMessage());
        }
    }
}
