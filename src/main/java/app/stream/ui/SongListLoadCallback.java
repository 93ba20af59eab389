/*
 * Connects a library sync to SongListFragment: onStart shows a cancelable loading dialog with an
 * empty message, deliver asks the presenter to reload its data, and onFailed shows the error text
 * as a toast; deliver and onFailed both dismiss the dialog.
 */
package app.stream.ui;

import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.LoadCallback;

import jellyfin.dto.ItemsResult;

public class SongListLoadCallback implements LoadCallback<ItemsResult> {
    private final SongListFragment fragment;

    public SongListLoadCallback(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(ItemsResult data) {
        // Posted to the main thread because the sync is started from a background executor.
        SydaVikApplication.runOnUiThread(() -> {
            if (fragment.presenter != null) {
                fragment.presenter.updateDatas();
            }
        });
        SydaVikApplication.runOnUiThread(() -> {
            SongListFragment.dismissLoadingDialog(fragment);
        });
    }

    @Override
    public void onFailed(Throwable e, String errorMessage) {
        ToastTool.showToast(fragment.getActivity(), errorMessage);
        SydaVikApplication.runOnUiThread(() -> {
            SongListFragment.dismissLoadingDialog(fragment);
        });
    }

    @Override
    public void onStart() {
        SydaVikApplication.runOnUiThread(() -> {
            SongListFragment.showLoadingDialog(fragment, "", true);
        });
    }
}
