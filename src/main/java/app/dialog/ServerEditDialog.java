/*
 * Collects a server's name, address, password, remark and an anonymous flag in a dialog, checks
 * them, and hands the trimmed values to an OnServerSaveListener. Both constructors call initViews,
 * which builds the dialog and its listeners once and clears the address, password and checkbox on
 * every call. The show methods fill the fields and open the dialog. The save and cancel buttons
 * route through onSave and onCancel2, which close it. The passwordVisible flag is shared between
 * the eye button, applyPasswordVisibility and the icon.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

public class ServerEditDialog {
    public Context context;
    public CommonDialog dialog;

    public String initialTitle;
    /**
     * Flipped only by the eye button. initViews redraws the icon from it but never resets it, so a
     * later initViews call keeps the current visibility.
     */
    public boolean passwordVisible = false;

    public View.OnClickListener clickListener;

    public EditText nameField;
    public EditText passwordField;
    public EditText remarkField;
    public EditText addressField;

    public android.widget.LinearLayout anonymousRow;
    public CheckBox anonymousCheck;
    public android.widget.ImageButton passwordToggle;

    /**
     * Lower-cases the input, then requires the whole string to match: an optional http, https,
     * ftp, rtsp or mms scheme with "://", optional user info ending in "@", and either a dotted
     * four-number host or a domain ending in a 2 to 6 letter suffix. An optional port of 1 to 5
     * digits and an optional path may follow. A null url throws on toLowerCase.
     */
    public static boolean isValidUrl(String url) {
        return url.toLowerCase().matches("^((https|http|ftp|rtsp|mms)?://)?(([0-9a-z_!~*‘().&=+$%-]+: )?[0-9a-z_!~*‘().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*‘()-]+\\.)*([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\.[a-z]{2,6})(:[0-9]{1,5})?((/?)|(/[0-9a-z_!~*‘().;?:@&=+$,%#-]+)+/?)$");
    }

    public interface OnServerSaveListener {

        void onSave(String name, String address, String password, boolean isAnonymous, String remark);

        void onCancel();
    }

    /**
     * Set by showWithCallback. While it is null, save and cancel only close the dialog and report
     * nothing.
     */
    public OnServerSaveListener callback;

    public ServerEditDialog(Context context) {
        this.context = context;
        initViews();
    }

    public ServerEditDialog(Context context, String title) {
        this.context = context;
        this.initialTitle = title;
        initViews();
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    public final void initViews() {
        // The view lookups and listeners are set up only on the first call, so repeated calls
        // never stack duplicate listeners.
        if(null==dialog) {
            dialog = new CommonDialog(context, R.style.edit_dialog_style, 96);
            dialog.inflateContent(R.layout.dialog_server_edit);
            View v = dialog.getCustomView();
            nameField = (EditText) v.findViewById(R.id.etName);
            addressField = (EditText) v.findViewById(R.id.etAddress);
            passwordField = (EditText) v.findViewById(R.id.etPassword);
            remarkField = (EditText) v.findViewById(R.id.etRemark);
            anonymousRow = (android.widget.LinearLayout) v.findViewById(R.id.llAnonymous);
            anonymousCheck = (CheckBox) v.findViewById(R.id.cbAnonymous);
            passwordToggle = (android.widget.ImageButton) v.findViewById(R.id.iv_pass);
            if (null != initialTitle) {
                dialog.titleView.setText(initialTitle);
            }

            dialog.setCanceledOnTouchOutside(true);
            dialog.firstText.setOnClickListener(v1 -> onSaveClick(v1));
            dialog.secondText.setOnClickListener(v1 -> onCancelClick(v1));

            anonymousRow.setOnClickListener(v12 -> onAnonymousRowClick(v12));
            anonymousCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onAnonymousChanged(buttonView, isChecked));
            SkinManager.getInstance().setCheckBoxButtonColor(anonymousCheck, R.drawable.checkbox_selector);

            passwordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    passwordVisible = !passwordVisible;
                    applyPasswordVisibility(passwordVisible);
                }
            });
        }

        // This reset runs on every call, including the first. Name and remark are left as they
        // are.
        addressField.setText("");
        passwordField.setText("");
        anonymousCheck.setChecked(false);
        updatePasswordIcon(passwordVisible);
    }

    public final void onSaveClick(View view) {
        onSave();
    }

    public final void onCancelClick(View view) {
        onCancel2();
    }

    public final void onAnonymousRowClick(View view) {
        toggleAnonymous();
    }

    /**
     * The checkbox listener ties the anonymous state to the layout: checking hides the address and
     * password title views, unchecking shows them again. The fields themselves stay visible.
     * Either title view may be missing from the layout, hence the null checks.
     */
    public final void onAnonymousChanged(CompoundButton buttonView, boolean isChecked) {
        View tvTitleAddress = getDialog().findViewById(R.id.tvTitleAddress);
        View tvTitlePassword = getDialog().findViewById(R.id.tvTitlePassword);
        if (isChecked) {
            if (tvTitleAddress != null) {
                tvTitleAddress.setVisibility(View.GONE);
            }
            if (tvTitlePassword != null) {
                tvTitlePassword.setVisibility(View.GONE);
            }
        } else {
            if (tvTitleAddress != null) {
                tvTitleAddress.setVisibility(View.VISIBLE);
            }
            if (tvTitlePassword != null) {
                tvTitlePassword.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setAnonymous(boolean isAnonymous) {
        anonymousCheck.setChecked(isAnonymous);
    }

    /**
     * onCancel is reported only if the dialog was actually showing, so a second call reports
     * nothing. The address and password are cleared either way.
     */
    public final void onCancel2() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            if (callback != null) {
                callback.onCancel();
            }
        }
        addressField.setText("");
        passwordField.setText("");
    }

    public final void toggleAnonymous() {
        boolean isChecked = anonymousCheck.isChecked();
        anonymousCheck.setChecked(!isChecked);
    }

    /**
     * On a validation failure a toast is shown and the dialog stays open for correction. On
     * success the listener is called before the dialog is cancelled.
     */
    public final void onSave() {
        String st_name = nameField.getText().toString().trim();
        String st_address = addressField.getText().toString().trim();
        String st_password = passwordField.getText().toString().trim();
        String st_remark = remarkField.getText().toString().trim();

        if (TextUtils.isEmpty(st_name)) {
            ToastTool.showToast(context, NameString.getResoucesString(context, R.string.msg_enter_name));
            return;
        }

        // Anonymous servers may have an empty address and password. Otherwise both are required
        // after trimming, so a password of only spaces counts as empty.
        if (!anonymousCheck.isChecked() && (st_address.length() == 0 || st_password.length() == 0)) {
            ToastTool.showToast(context, NameString.getResoucesString(context, R.string.msg_enter_url_password));
            return;
        }

        if (callback != null) {
            callback.onSave(st_name, st_address, st_password, anonymousCheck.isChecked(), st_remark);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Only the address and password are replaced. Name, remark, anonymous state and callback keep
     * their earlier values.
     */
    public void showForEdit(String uri, String password) {
        if (dialog != null) {
            addressField.setText(uri);
            passwordField.setText(password);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void showWithCallback(String name, String uri, String password, String remark, boolean isAnonymous, OnServerSaveListener callback) {
        this.callback = callback;
        if (dialog != null) {
            nameField.setText(name);
            addressField.setText(uri);
            passwordField.setText(password);
            remarkField.setText(remark);
            // The anonymous state is applied 100 ms later on the main handler, after the dialog
            // has been shown. A save within that window reads the checkbox's previous state.
            SydaVikApplication.getInstance().getMainHandler().postDelayed(() -> setAnonymous(isAnonymous), 100);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void showWithAnonymous(String uri, String password, boolean isAnonymous) {
        if (dialog != null) {
            addressField.setText(uri);
            passwordField.setText(password);
            anonymousCheck.setChecked(isAnonymous);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Swapping the transformation method can move the caret, so the caret end is saved first and
     * put back afterwards. It is clamped to the text length so setSelection never gets an index
     * past the end.
     */
    public void applyPasswordVisibility(boolean visible) {
        int index = passwordField.getSelectionEnd();

        if (visible) {
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (index > passwordField.length()) {
            index = passwordField.length();
        }
        passwordField.setSelection(index);

        updatePasswordIcon(visible);
    }

    public final void updatePasswordIcon(boolean visible) {
        if (visible) {
            SkinManager.getInstance().setSrc(passwordToggle, R.drawable.eye_on);
        } else {
            SkinManager.getInstance().setSrc(passwordToggle, R.drawable.eye_off);
        }
    }
}
