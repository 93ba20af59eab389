/*
 * Reports the end of the delete request that StreamSourceFragment.deleteServer starts for one
 * server item. Both outcomes are posted to the fragment's stored host activity with runOnUiThread,
 * so the dialog, the list and the toast are only touched on the UI thread. The removeCallback
 * comes from showDeleteDialog and removes the list row at the index that was bound when the row's
 * menu was opened.
 */
package app.stream.ui;

import android.app.Activity;

import com.zalvira.music.R;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.MediaServerClient;

import jellyfin.dto.ItemDtoExtras;

/**
 * The loading dialog shown by deleteServer is closed on both outcomes, before the toast. Only a
 * success removes the server's row.
 */
class DeleteCallback implements MediaServerClient.ResultCallback<ItemDtoExtras> {
    private final StreamSourceFragment fragment;
    private final Activity activity;
    private final Runnable removeCallback;

    DeleteCallback(StreamSourceFragment fragment, Activity activity, Runnable removeCallback) {
        this.fragment = fragment;
        this.activity = activity;
        this.removeCallback = removeCallback;
    }

    private void showDeleteError(Exception e) {
        StreamSourceFragment.dismissLoadingOnError(fragment);
        ToastTool.showToast(SydaVikApplication.getInstance(), e.getMessage());
    }

    /**
     * The activity parameter only resolves the success string. Running removeCallback before the
     * toast means the row is already being removed when the message appears.
     */
    private void showDeleteSuccess(Activity activity) {
        StreamSourceFragment.dismissLoadingOnResponse(fragment);
        removeCallback.run();
        ToastTool.showToast(SydaVikApplication.getInstance(), activity.getString(R.string.delete_success));
    }

    @Override
    public void onError(Exception e) {
        StreamSourceFragment.getHostActivity(fragment).runOnUiThread(() -> showDeleteError(e));
    }

    @Override
    public void onResponse(ItemDtoExtras user) {
        // The thread comes from the fragment's mActivity, while the activity given to the
        // constructor only supplies the success text.
        StreamSourceFragment.getHostActivityForDelete(fragment).runOnUiThread(() -> showDeleteSuccess(activity));
    }
}
