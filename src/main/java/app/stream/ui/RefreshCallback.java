/*
 * Relays the three stages of a load (start, success, failure) to one of two list screens, chosen
 * by the constructor: a stream list fragment or an album list fragment. Each constructor sets
 * exactly one of the two targets, and all three callbacks test albumFragment first to pick the
 * branch. On start the callback shows a loading indicator. On success it asks that screen's
 * presenter to reload and then hides the indicator. On failure it shows a toast with the message
 * and hides the indicator, with indicator work posted through SydaVikApplication.runOnUiThread.
 */
package app.stream.ui;

import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import jellyfin.dto.ItemsResult;

import app.callback2.LoadCallback;

public class RefreshCallback implements LoadCallback<ItemsResult> {
    private final StreamListFragment2 fragment;
    /**
     * Null when the stream-list constructor is used, which sends every callback down the
     * stream-list branch that uses fragment instead.
     */
    public final AlbumListFragment3 albumFragment;

    public RefreshCallback(StreamListFragment2 fragment) {
        this.fragment = fragment;
        this.albumFragment = null;
    }

    public RefreshCallback(AlbumListFragment3 albumListFragment3) {
        this.fragment = null;
        this.albumFragment = albumListFragment3;
    }

    @Override
    public void deliver(ItemsResult itemsResult) {
        if (albumFragment != null) {
            SydaVikApplication.runOnUiThread(() -> {
                refreshAlbums();
            });
            SydaVikApplication.runOnUiThread(() -> {
                onLoadSuccess();
            });
            return;
        }
        // Stream-list branch: the reload runs only if the fragment already has a presenter, but
        // the loading dialog is hidden either way.
        SydaVikApplication.runOnUiThread(() -> reloadPresenterData());
        SydaVikApplication.runOnUiThread(() -> hideLoadingAfterSuccess());
    }

    @Override
    public void onFailed(Throwable exception, String message) {
        if (albumFragment != null) {
            // The toast is shown from the calling thread, while only the loading dismissal is
            // posted to the UI thread.
            ToastTool.showToast(albumFragment.getActivity(), message);
            SydaVikApplication.runOnUiThread(() -> {
                onLoadFinished();
            });
            return;
        }
        ToastTool.showToast(fragment.getContext(), message);
        SydaVikApplication.runOnUiThread(() -> hideLoadingAfterFailure());
    }

    @Override
    public void onStart() {
        if (albumFragment != null) {
            SydaVikApplication.runOnUiThread(() -> {
                onLoadStarted();
            });
            return;
        }
        SydaVikApplication.runOnUiThread(() -> showLoading());
    }


    private void reloadPresenterData() {
        if (StreamListFragment2.getPresenter(fragment) != null) {
            StreamListFragment2.getPresenter(fragment).updateDatas();
        }
    }

    private void hideLoadingAfterSuccess() {
        StreamListFragment2.hideLoadingAfterSuccess(fragment);
    }

    private void hideLoadingAfterFailure() {
        StreamListFragment2.hideLoadingAfterFailure(fragment);
    }

    private void showLoading() {
        StreamListFragment2.showLoadingDialog(fragment, "", true);
    }

    private void refreshAlbums() {
        // The presenter may still be null if the album fragment has not created it yet, in which
        // case only the loading state changes.
        if (this.albumFragment.presenter != null) {
            this.albumFragment.presenter.updateDatas();
        }
    }

    private void onLoadSuccess() {
        this.albumFragment.dismissLoadingOnRefresh(this.albumFragment);
    }

    private void onLoadFinished() {
        this.albumFragment.dismissLoading(this.albumFragment);
    }

    private void onLoadStarted() {
        this.albumFragment.showLoading(this.albumFragment, "", true);
    }
}
