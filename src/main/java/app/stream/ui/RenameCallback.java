/*
 * Reports the outcome of the rename request that renameServer sends, as a toast posted to the
 * given activity's UI thread. The two static helpers hold the toast work, and the callbacks only
 * post them. Neither outcome touches the server list, and the dialog was already cancelled when
 * the request was sent.
 */
package app.stream.ui;

import android.app.Activity;

import com.zalvira.music.R;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.MediaServerClient;

import jellyfin.dto.ItemDtoExtras;

class RenameCallback implements MediaServerClient.ResultCallback<ItemDtoExtras> {
    private final StreamSourceFragment fragment;
    private final Activity activity;

    RenameCallback(StreamSourceFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public static void showRenameError(Exception e) {
        ToastTool.showToast(SydaVikApplication.getInstance(), e.getMessage());
    }

    public static void showRenameSuccess(Activity activity) {
        ToastTool.showToast(SydaVikApplication.getInstance(), activity.getString(R.string.rename_success));
    }

    @Override
    public void onError(Exception e) {
        // e.getMessage() is shown as it is, so an exception without a message gives an empty toast
        // text.
        activity.runOnUiThread(() -> showRenameError(e));
    }

    @Override
    public void onResponse(ItemDtoExtras user) {
        activity.runOnUiThread(() -> showRenameSuccess(activity));
    }
}
