/*
 * Wraps a background load in a loading dialog and then reloads the fragment's list. onStart shows
 * a cancelable dialog with empty text. deliver ignores the response and posts two UI tasks in
 * order, refreshData and then dismissLoading. onFailed shows the status text as a toast and posts
 * the dismissal.
 */
package app.stream.ui;

import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.LoadCallback;

import jellyfin.dto.ItemsResult;

public class LoadAndPlayCallback implements LoadCallback<ItemsResult> {
    private final StreamListFragment fragment;

    public LoadAndPlayCallback(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        SydaVikApplication.runOnUiThread(this::showLoadingState);
    }

    @Override
    public void deliver(ItemsResult response) {
        SydaVikApplication.runOnUiThread(this::refreshListSafely);
        SydaVikApplication.runOnUiThread(this::dismissLoadingOnPlay);
    }

    @Override
    public void onFailed(Throwable cause, String statusText) {
        // The toast is raised on the calling thread; only the dismissal is posted to the UI
        // thread.
        ToastTool.showToast(fragment.getContext(), statusText);
        SydaVikApplication.runOnUiThread(this::dismissLoadingOnError);
    }

    private void showLoadingState() {
        fragment.showLoading("", true);
    }

    private void refreshListSafely() {
        fragment.refreshData();
    }

    private void dismissLoadingOnPlay() {
        fragment.dismissLoading();
    }

    private void dismissLoadingOnError() {
        fragment.dismissLoading();
    }
}
