/*
 * Wraps a progress dialog that shows a bar plus the current and maximum values as text. The
 * constructor builds the dialog and binds views and listeners right away, so setMax, setProgress
 * and setTitle work before show is called. Both buttons cancel the dialog, and dismissDialog
 * closes it while ignoring any exception.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

public class ProgressDialogHelper {
    private CommonDialog dialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView maxText;
    private TextView titleView;
    private View rootView;
    private TextView cancelButton;
    private TextView closeButton;
    private Context context;

    public ProgressDialogHelper(Context context) {
        this.context = context;
        createDialog();
    }

    private void createDialog() {
        dialog = new CommonDialog(context, R.style.PopDialogStyle, 99);
        // Outside taps do not close it; in this class only the two buttons and dismissDialog do.
        dialog.setCanceledOnTouchOutside(false);

        dialog.inflateContent(R.layout.dialog_skin_updating);
        rootView = dialog.getCustomView();
        bindViews(rootView);
        bindListeners();
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.title);
        titleView.setText(context.getResources().getString(R.string.skin_updating));
        progressBar = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.num);
        maxText = view.findViewById(R.id.size);
        cancelButton = view.findViewById(R.id.ibtn_cancel);
        closeButton = view.findViewById(R.id.ibtn_close);
        SkinManager.getInstance().tintProgressDrawable(progressBar);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this::onCancelClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onCancelClick(View v) {
        dialog.cancel();
    }

    private void onCloseClick(View v) {
        dialog.cancel();
    }

    /**
     * Any exception thrown by dismiss is caught and ignored, so callers need no guard of their
     * own.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Updates the bar and the label together; the label is the plain decimal value, so 250 shows
     * as "250".
     */
    public void setMax(int max) {
        progressBar.setMax(max);
        maxText.setText(max + "");
    }

    /**
     * The text is not clamped: with max 250, passing 300 fills the bar but the label reads "300".
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "");
    }

    public void setTitle(int resourceId) {
        titleView.setText(context.getResources().getString(resourceId));
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does not
     * shift.
     */
    public void hideCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }
}
