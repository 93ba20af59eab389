/*
 * Wraps a LoadCallback for item queries and applies the results to a StreamSongsFragment. A
 * delivered result is handled on the UI thread. The fragment's adapter is emptied and refilled
 * with the result items, the activity's loading dialog is dismissed, and the fragment root is
 * hidden when nothing arrived. Only then is the wrapped callback given the result.
 */
package app.stream.ui;

import android.view.View;

import app.callback2.LoadCallback;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.ArrayList;
import java.util.List;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class StreamLoadCallback implements LoadCallback<ItemsResult> {
    public final LoadCallback callback;
    public final StreamSongsFragment fragment;

    public StreamLoadCallback(StreamSongsFragment f, LoadCallback cb) {
        fragment = f;
        callback = cb;
    }

    @Override
    public void deliver(ItemsResult response) {
        SydaVikApplication.runOnUiThread(() -> StreamLoadCallback.this.onSuccessLoaded(response, callback)
        );
    }

    @Override
    public void onFailed(Throwable exception, String errorMsg) {
        // The dialog dismissal is posted to the UI thread, while the wrapped callback learns of
        // the failure at once on the calling thread.
        SydaVikApplication.runOnUiThread(StreamLoadCallback.this::onFailureDismiss);
        if (callback != null) callback.onFailed(exception, errorMsg);
    }

    private void onFailureDismiss() {
        if (StreamSongsFragment.activityForCheck(fragment) instanceof BaseActivity) ((BaseActivity) StreamSongsFragment.activityForFailure(fragment)).dismissLoaddingDialog();
    }

    @Override
    public void onStart() {
        SydaVikApplication.runOnUiThread(() -> {
        });
        if (callback != null) callback.onStart();
    }

    private void onSuccessLoaded(
            ItemsResult result,
            LoadCallback callback
    ) {
        StreamSongsFragment.getAdapterOf(fragment).clearData();
        // Copies the result items before handing them to the adapter. getItems() must not return
        // null, because copying a null collection throws.
        List<MediaItemDto> list = new ArrayList<>(result.getItems());
        StreamSongsFragment.getAdapterOf(fragment).addData(list);
        if (StreamSongsFragment.activityForResult(fragment) instanceof BaseActivity) {
            ((BaseActivity) StreamSongsFragment.activityForCallback(fragment)).dismissLoaddingDialog();
            View root = fragment.getView();
            if (root != null)
                root.setVisibility(StreamSongsFragment.getAdapterOf(fragment).getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (callback != null) callback.deliver(result);
    }
}
