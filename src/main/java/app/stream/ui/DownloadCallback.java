/*
 * Relays the result of a playlist sync to StreamDownloadFragment. onStart shows a cancelable
 * loading dialog, and deliver reloads the track list and then dismisses the dialog. onFailed shows
 * the message as a toast and dismisses the dialog. Dialog and list work is posted with
 * runOnUiThread, so callers may call from a background thread.
 */
package app.stream.ui;

import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.LoadCallback;

import jellyfin.dto.ItemsResult;

public class DownloadCallback implements LoadCallback<ItemsResult> {
    private final StreamDownloadFragment fragment;

    public DownloadCallback(StreamDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(ItemsResult response) {
        SydaVikApplication.runOnUiThread(this::refreshTracks);
        SydaVikApplication.runOnUiThread(this::dismissLoading);
    }

    @Override
    public void onFailed(Throwable ex, String message) {
        // The toast is shown on the calling thread rather than posted like the other steps.
        ToastTool.showToast(fragment.getContext(), message);
        SydaVikApplication.runOnUiThread(this::dismissLoadingOnFailure);
    }

    @Override
    public void onStart() {
        SydaVikApplication.runOnUiThread(this::showLoading);
    }

    private void showLoading() {
        StreamDownloadFragment.showLoading(fragment, "", true);
    }

    private void dismissLoadingOnFailure() {
        StreamDownloadFragment.dismissLoadingForActivity(fragment);
    }

    private void dismissLoading() {
        StreamDownloadFragment.dismissLoadingSafely(fragment);
    }

    private void refreshTracks() {
        StreamDownloadFragment.reloadTracks(fragment);
    }
}
