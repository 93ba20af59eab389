package app.audio.player.ui.settings;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zalvira.music.EmailSend.EmailSendHelper;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The log send dialog's send button: mails the error description, the contact address and the log.
 */
public class LogSendClickListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;
    private final EditText errorText;
    private final EditText emailText;
    private final Activity activity;
    private final String path;

    public LogSendClickListener(AdavabcedFragment3 fragment, EditText errorText, EditText emailText,
                                Activity activity, String path) {
        this.fragment = fragment;
        this.errorText = errorText;
        this.emailText = emailText;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        EmailSendHelper.getInstance().sendEmai(activity, errorText.getText().toString(),
                emailText.getText().toString(), path);
    }
}
