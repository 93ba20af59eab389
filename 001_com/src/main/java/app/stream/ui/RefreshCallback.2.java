package app.stream.ui;

import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.LoadCallback;

import jellyfin.dto.ItemsResult;

/**
 * Bridges library sync events to the fragment. All UI work is posted to the UI thread, since the
 * sync is started from a background task.
 */
public class RefreshCallback implements LoadCallback<ItemsResult> {
    public final AlbumListFragment3 fragment;

    public RefreshCallback(AlbumListFragment3 albumListFragment3) {
        this.fragment = albumListFragment3;
    }

    private void refreshAlbums() {
        if (this.fragment.presenter != null) {
            this.fragment.presenter.updateDatas();
        }
    }

    private void onLoadSuccess() {
        this.fragment.dismissLoadingOnRefresh(this.fragment);
    }

    @Override
    public void deliver(ItemsResult itemsResult) {
        // The data reload is posted before the loading dismissal, so the two run in that order on
        // the UI thread.
        SydaVikApplication.runOnUiThread(() -> {
            refreshAlbums();
        });
        SydaVikApplication.runOnUiThread(() -> {
            onLoadSuccess();
        });
    }

    private void onLoadFinished() {
        this.fragment.dismissLoading(this.fragment);
    }

    @Override
    public void onFailed(Throwable throwable, String string) {
        // Shows the failure message, then dismisses the loading dialog.
        ToastTool.showToast(fragment.t(), string);
        SydaVikApplication.runOnUiThread(() -> {
            onLoadFinished();
        });
    }

    @Override
    public void onStart() {
        SydaVikApplication.runOnUiThread(() -> {
            onLoadStarted();
        });
    }

    private void onLoadStarted() {
        // Shows the loading dialog with an empty message.
        this.fragment.showLoading(this.fragment, "", true);
    }
}
