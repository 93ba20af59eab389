package app.stream.ui;

import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import jellyfin.dto.ItemsResult;

import mediaserver.LoadCallback;

/**
 * Passes library sync results back to the fragment. Sync starts from a background executor, so
 * each UI step is posted to the main thread.
 */
public class RefreshCallback implements LoadCallback<ItemsResult> {
    private final StreamListFragment2 fragment;

    public RefreshCallback(StreamListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(ItemsResult itemsResult) {
        // Both steps are queued in this order: the presenter reloads before the loading dialog is
        // hidden.
        SydaVikApplication.runOnUiThread(() -> reloadPresenterData());
        SydaVikApplication.runOnUiThread(() -> hideLoadingAfterSuccess());
    }

    @Override
    public void onFailed(Throwable exception, String message) {
        ToastTool.showToast(fragment.getHostContext(), message);
        SydaVikApplication.runOnUiThread(() -> hideLoadingAfterFailure());
    }

    @Override
    public void onStart() {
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
        // The dialog has an empty message and can be cancelled by the user.
        StreamListFragment2.showLoadingDialog(fragment, "", true);
    }
}
