/*
 * Reports the progress of an artist sync to an IndexedListFragment on the UI thread. onStart shows
 * a cancelable loading dialog with an empty message. A successful delivery asks the fragment's
 * presenter to update its data and then dismisses the dialog, ignoring the result itself. A
 * failure shows the error text as a toast and dismisses the dialog.
 */
package app.stream.ui;

import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.LoadCallback;

import jellyfin.dto.ItemsResult;

public class ReloadCallback implements LoadCallback<ItemsResult> {

    private final IndexedListFragment owner;

    public ReloadCallback(IndexedListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void deliver(ItemsResult result) {
        // The two steps are posted as separate UI tasks, and the refresh is posted first.
        SydaVikApplication.runOnUiThread(this::refreshPresenterData);
        SydaVikApplication.runOnUiThread(this::hideLoadingAfterSuccess);
    }

    @Override
    public void onFailed(Throwable throwable, String s) {
        // The toast is shown from the thread that reports the failure; only the dialog dismissal
        // is posted to the UI thread.
        ToastTool.showToast(owner.getContext(), s);
        SydaVikApplication.runOnUiThread(this::hideLoadingAfterFailure);
    }

    private void hideLoadingAfterFailure() {
        IndexedListFragment.hideLoadingOnFailure(owner);
    }

    private void refreshPresenterData() {
        // Skips the refresh when the fragment has no presenter yet.
        if (IndexedListFragment.getPresenter(owner) != null) {
            IndexedListFragment.getPresenter(owner).updateDatas();
        }
    }

    private void hideLoadingAfterSuccess() {
        IndexedListFragment.hideLoadingOnSuccess(owner);
    }

    @Override
    public void onStart() {
        SydaVikApplication.runOnUiThread(this::showLoadingDialog);
    }

    private void showLoadingDialog() {
        IndexedListFragment.showLoading(owner, "", true);
    }
}
