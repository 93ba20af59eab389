/*
 * Reports a sync's progress back to a TrackListFragment: on start it shows a cancelable loading
 * dialog, on success it reloads the presenter's data and then dismisses the dialog, and on failure
 * it shows the message as a toast and dismisses the dialog. Dialog and data changes are posted
 * with runOnUiThread, so the callbacks need not arrive on the UI thread.
 */
package app.stream.ui;

import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.LoadCallback;

import jellyfin.dto.ItemsResult;

public class SyncCallback implements LoadCallback<ItemsResult> {
    private final TrackListFragment fragment;

    public SyncCallback(TrackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        SydaVikApplication.runOnUiThread(this::showSyncLoading);
    }

    @Override
    public void deliver(ItemsResult itemsResult) {
        // Posted as two tasks, with the data reload queued ahead of the dismissal.
        SydaVikApplication.runOnUiThread(this::refreshPresenterData);
        SydaVikApplication.runOnUiThread(this::hideSyncLoading);
    }

    @Override
    public void onFailed(Throwable throwable, String message) {
        ToastTool.showToast(fragment.getActivity(), message);
        SydaVikApplication.runOnUiThread(this::hideSyncLoadingOnError);
    }

    private void refreshPresenterData() {
        // The presenter is null until the fragment's view has been set up.
        if (TrackListFragment.getPresenter(fragment) != null) {
            TrackListFragment.getPresenter(fragment).updateDatas();
        }
    }

    private void hideSyncLoadingOnError() {

        TrackListFragment.dismissLoading(fragment);
    }

    private void hideSyncLoading() {
        TrackListFragment.dismissLoading(fragment);
    }

    private void showSyncLoading() {
        TrackListFragment.showLoading(fragment, "", true);
    }
}
