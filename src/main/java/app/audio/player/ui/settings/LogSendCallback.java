package app.audio.player.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvira.music.EmailSend.IEmialSendHelperLisenter;
import com.zalvira.music.R;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * Shows the progress of sending the error log in its dialog: the remembered address fills the email
 * box, the progress row shows while sending, and the dialog closes once the log is sent. The sender
 * answers off the main thread, so every step is posted to the UI thread.
 */
public class LogSendCallback implements IEmialSendHelperLisenter {
    private final AdavabcedFragment3 fragment;
    private final EditText emailText;
    private final LinearLayout progressLayout;
    private final Dialog dialog;
    private final Activity activity;

    public LogSendCallback(AdavabcedFragment3 fragment, EditText emailText, LinearLayout progressLayout,
                           Dialog dialog, Activity activity) {
        this.fragment = fragment;
        this.emailText = emailText;
        this.progressLayout = progressLayout;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void senderEmailPropare(final String e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emailText.setText(e);
            }
        });
    }

    @Override
    public void startSendEmail() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void sendEmailSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
                ToastTool.showToast(activity, activity.getString(R.string.log_send_success));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void sendEmailFailed() {
        showMessage(activity.getString(R.string.log_send_failed));
    }

    @Override
    public void showMessage(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
                ToastTool.showToast(activity, message);
            }
        });
    }
}
