/*
 * Text-entry dialog built on a MODE_96 CommonDialog: the constructor inflates the input layout and
 * wires confirm and cancel, show fills the field and opens the dialog, and a delayed post then
 * focuses the field and raises the keyboard. Confirm trims the text and hands it only to the
 * InputValidator; a false result keeps the dialog open, anything else cancels it.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zalvira.music.R;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;

public class InputDialog {

    public CommonDialog dialog;

    public Context context;
    public EditText inputField;
    public ImageButton clearButton;
    public String initialText;

    public InputValidator validator;
    public View.OnClickListener onClickListener;

    public InputDialog(Context context) {
        this.context = context;
        initDialog();
    }

    public InputDialog(Context context, String initialText) {
        this.context = context;
        // Set before initDialog so it is applied as the dialog title.
        this.initialText = initialText;
        initDialog();
    }

    public interface InputValidator {
        boolean validate(String content);
    }

    public CommonDialog getDialog() {
        return this.dialog;
    }

    public final void initDialog() {
        // The null guard makes a repeated initDialog call only clear the field.
        if (dialog == null) {
            dialog = new CommonDialog(context, R.style.CustomDialog, CommonDialog.MODE_96);
            dialog.inflateContent(R.layout.input_dialog_layout);
            View view = dialog.getCustomView();

            inputField = (EditText) view.findViewById(R.id.input_editText);
            clearButton = (ImageButton) view.findViewById(R.id.clear_button);

            if (initialText != null) {
                dialog.titleView.setText(initialText);
            }

            dialog.setCanceledOnTouchOutside(true);

            dialog.firstText.setOnClickListener(this::onConfirmClick);
            dialog.secondText.setOnClickListener(this::onCancelClick);
        }

        // 清空输入框
        inputField.setText("");
    }

    // 确认按钮
    public final void onConfirmClick(View v) {
        confirm();
    }

    public final void onCancelClick(View v) {
        dismissDialog();
    }

    public final void showKeyboardDelayed() {
        // The caret goes to the end of the prefilled text before the keyboard appears.
        inputField.setSelection(inputField.getText().length());
        inputField.requestFocus();
        AudioOptionTool.showKeyboard(inputField, dialog);
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // 取消时清空输入框
        inputField.setText("");
    }

    public final void confirm() {
        final String text = inputField.getText().toString().trim();
        InputValidator v = validator;

        // A null validator accepts anything, so confirm then just closes the dialog.
        if (v != null && !v.validate(text)) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void show(String content, InputValidator inputValidator) {
        this.validator = inputValidator;

        if (dialog == null) return;

        inputField.setText(content);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // 延迟弹出软键盘
        Handler h = SydaVikApplication.getInstance().getMainHandler();
        if (h != null) {
            // The 100 ms post runs after the zero-delay show post from CommonDialog.show, so the
            // field is in a showing window when it takes focus.
            h.postDelayed(this::showKeyboardDelayed, 100);
        }
    }
}
