/*
 * Handles the re-login that renameServer starts when no user id is known. A result with a user id
 * clicks the rename dialog's confirm button again, so renameServer runs once more, now with a
 * user. Any other result, or an error, only shows a toast and leaves the dialog open.
 */
package app.stream.ui;

import android.widget.TextView;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import app.callback2.MediaServerClient;

import jellyfin.dto.AuthenticationResult;

class LoginCallback implements MediaServerClient.SessionCallback {
    private final StreamSourceFragment fragment;
    private final TextView confirmButton;

    LoginCallback(StreamSourceFragment fragment, TextView confirmButton) {
        this.fragment = fragment;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onSuccess(AuthenticationResult result) {
        // A null anywhere along result, user and id counts as a failed login.
        if (result == null
                || result.getUser() == null
                || result.getUser().getId() == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), "login failed");
            return;
        }
        confirmButton.performClick();
    }

    @Override
    public void onError(Exception e) {
        HibyMusicSdk.printStackTrace(e);
        ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
    }
}
