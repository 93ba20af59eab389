/*
 * Keeps the fragment's refresh indicator in step with MusicLibrary.syncPlaylists, which
 * reloadLibrary starts on a background executor. onStart turns the indicator on, deliver asks the
 * presenter to reload its data, and onFailed shows the message. Both end paths turn the indicator
 * off through setLoading, which posts to the UI thread itself.
 */
package app.stream.ui;

import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.LoadCallback;

import jellyfin.dto.ItemsResult;

class LibraryReloadCallback implements LoadCallback<ItemsResult> {
    private final StreamSourceFragment fragment;

    LibraryReloadCallback(StreamSourceFragment fragment) {
        this.fragment = fragment;
    }

    private void reloadUi() {
        // The presenter is only null before onCreateView, and in that case nothing is reloaded.
        if (StreamSourceFragment.getPresenter(fragment) != null) {
            StreamSourceFragment.getPresenter(fragment).updateDatas();
        }
    }

    @Override
    public void deliver(ItemsResult data) {
        SydaVikApplication.runOnUiThread(this::reloadUi);
        fragment.setLoading(false);
    }

    @Override
    public void onFailed(Throwable error, String message) {
        ToastTool.showToast(SydaVikApplication.getInstance(), message);
        fragment.setLoading(false);
    }

    @Override
    public void onStart() {
        fragment.setLoading(true);
    }
}
