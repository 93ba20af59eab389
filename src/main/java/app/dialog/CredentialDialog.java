/*
 * Collects a name and a password through one CommonDialog, which the constructor builds and each
 * show call reuses. The constructor's init finds the views, wires the save, cancel, checkbox-row
 * and eye-button clicks, then resets the inputs; a show method fills the fields and displays the
 * dialog. Save goes through submit, which trims both values, rejects an empty one with a toast and
 * otherwise hands them and the checkbox state to the listener before closing. The eye button flips
 * one flag that drives both the password's transformation method and its icon.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.ToastTool;

/**
 * Wraps a CommonDialog that asks for a name and a password, with an optional checkbox row. The
 * values are trimmed before they reach the ConfirmListener.
 */
public class CredentialDialog {
    /**
     * Receives the trimmed name and password, both non-empty, plus whether the checkbox was
     * checked at the moment of saving.
     */
    public interface ConfirmListener {
        void onConfirm(String name, String password, boolean withOption);
    }

    private String title;
    private Context context;
    private CommonDialog dialog;
    private EditText nameEdt;
    private EditText passwordEdt;
    private CheckBox checkbox;
    private LinearLayout checkboxLayout;
    private ImageButton ib_passwordVisibility;
    private boolean enableCheckbox = false;
    private ConfirmListener listener;
    /**
     * Flipped by the eye button; setPasswordVisibility applies it to the field and
     * updateToggleIcon to the icon.
     */
    private boolean isPasswordVisible = false;
    private View.OnClickListener clickListener;

    public CredentialDialog(Context context) {
        this.context = context;
        init();
    }

    public CredentialDialog(Context context, String title) {
        this.context = context;
        this.title = title;
        init();
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    private void init() {
        // Each constructor calls init once, while dialog is still null, so the views are found and
        // the listeners attached only here.
        if (this.dialog == null) {
            dialog = new CommonDialog(context, R.style.style_RoundRect_MyDialog, 96);
            dialog.setContentLayout(R.layout.dialog_auth);
            View view = dialog.getCustomView();
            nameEdt = (EditText) view.findViewById(R.id.et_name);
            passwordEdt = (EditText) view.findViewById(R.id.et_psd);
            checkboxLayout = view.findViewById(R.id.rl_checkbox);
            checkbox = view.findViewById(R.id.checkbox);
            ib_passwordVisibility = view.findViewById(R.id.ib_passwordvisibility);
            // Only the two-argument constructor sets title, so the one-argument form leaves the
            // title view as it is.
            if (title != null)
                dialog.titleView.setText(title);
            dialog.setCanceledOnTouchOutside(true);
            // firstText acts as save and secondText as cancel.
            dialog.firstText.setOnClickListener(this::onSaveClick);
            dialog.secondText.setOnClickListener(this::onCancelClick);
            checkboxLayout.setOnClickListener(this::onCheckboxClick);
            ib_passwordVisibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPasswordVisible = !isPasswordVisible;
                    setPasswordVisibility(isPasswordVisible);
                }
            });
        }
        // Starts blank and unchecked, with the icon matching isPasswordVisible, which is false
        // here, so the crossed-out eye shows.
        nameEdt.setText("");
        passwordEdt.setText("");
        checkbox.setChecked(false);
        updateToggleIcon(isPasswordVisible);
        // enableCheckbox is false at this point, so the row starts hidden until
        // setWithOption(true) is called.
        if (!enableCheckbox)
            checkboxLayout.setVisibility(View.GONE);
    }

    private void onSaveClick(View v) {
        submit();
    }

    private void onCancelClick(View v) {
        cancelDialog();
    }

    private void onCheckboxClick(View v) {
        toggleCheckbox();
    }

    /**
     * Cancel wipes both fields, whereas a successful submit leaves them as they were typed.
     */
    private void cancelDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        nameEdt.setText("");
        passwordEdt.setText("");
    }

    private void toggleCheckbox() {
        boolean checked = checkbox.isChecked();
        checkbox.setChecked(!checked);
    }

    /**
     * Trimming comes before the empty check, so a name of "  ab " reaches the listener as "ab",
     * while a password of only spaces becomes "" and shows the toast with the dialog left open.
     */
    private void submit() {
        String name = nameEdt.getText().toString().trim();
        String password = passwordEdt.getText().toString().trim();
        if (name.equals("") || password.equals("")) {
            ToastTool.showToast(context, NameString.getResoucesString(context, R.string.nonsense6));
            return;
        }

        // The listener runs before the dialog closes, and the checkbox state is passed even while
        // its row is hidden.
        if (listener != null) {
            listener.onConfirm(name, password, checkbox.isChecked());
        }
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }

    /**
     * Only changes the row's visibility; the checkbox keeps whatever checked state it had.
     */
    public void setWithOption(boolean option) {
        if (option)
            checkboxLayout.setVisibility(View.VISIBLE);
        else
            checkboxLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps whichever listener was set before; with none, saving still validates and closes but
     * reports nothing.
     */
    public void show(String shareName, String sharePassword) {
        if (dialog != null) {
            this.nameEdt.setText(shareName);
            this.passwordEdt.setText(sharePassword);
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    /**
     * The listener is stored before the dialog is shown, so it is in place before save can be
     * pressed.
     */
    public void showWithListener(String shareName, String sharePassword, ConfirmListener listener) {
        this.listener = listener;
        if (dialog != null) {
            this.nameEdt.setText(shareName);
            this.passwordEdt.setText(sharePassword);
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    /**
     * Also sets the checkbox, and submit reports that state unless the user toggles it first.
     */
    public void showWithCheck(String shareName, String sharePassword, boolean checked) {
        if (dialog != null) {
            this.nameEdt.setText(shareName);
            this.passwordEdt.setText(sharePassword);
            checkbox.setChecked(checked);
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    public void setPasswordVisibility(boolean isVisible) {
        // Changing the transformation method can move the selection, so the cursor end is saved
        // and restored, clamped to the text length; a saved position of 7 in a 5-character field
        // lands at 5.
        int cursorPosition = passwordEdt.getSelectionEnd();
        if (isVisible) {
            passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (cursorPosition > passwordEdt.length())
            cursorPosition = passwordEdt.length();
        passwordEdt.setSelection(cursorPosition);
        updateToggleIcon(isVisible);
    }

    /**
     * The open eye marks readable text and the crossed-out eye hidden text, both applied through
     * SkinManager.
     */
    private void updateToggleIcon(boolean isVisible) {
        if (isVisible) {
            SkinManager.getInstance().setSrc(ib_passwordVisibility, R.drawable.ic_mtrl_visibility);
        } else {
            SkinManager.getInstance().setSrc(ib_passwordVisibility, R.drawable.ic_mtrl_visibility_off);
        }
    }
}
