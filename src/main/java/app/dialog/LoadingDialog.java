/*
 * A plain dialog whose three constructors forward to the matching platform Dialog constructor and
 * then install the loading layout, so each instance shows that layout without further setup.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalvira.music.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setupContentView();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupContentView();
    }

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupContentView();
    }

    private void setupContentView() {
        setContentView(R.layout.dialog_loading_dialog);
    }
}
