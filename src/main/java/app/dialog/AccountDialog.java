/*
 * Manages one reusable CommonDialog form for a remote account: name, server address, user name and
 * password fields, a checkbox that a whole row also toggles, and a button that shows or hides the
 * password. The constructors build the views once through initDialog. Each show method fills some
 * fields and displays the dialog, and showEditor is the one that installs the AccountListener. The
 * first button runs submit, which checks the required fields and reports onSubmit; the second runs
 * cancelAndClear, which reports onCancel.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.ToastTool;

/**
 * 账户编辑对话框（用于连接远程服务账户）。
 *
 * 功能：
 * - 编辑账户：名称、服务器地址、用户名、密码；
 * - 显示/隐藏密码：通过按钮切换；
 * - 提交前校验：名称与服务器地址必填；
 * - 回调输出：通过 AccountListener 返回提交或取消事件。
 */
public class AccountDialog {

    public Context context;
    public View.OnClickListener clickListener;
    /**
     * showEditor sets this; submit and cancelAndClear skip their callbacks while it is null, and
     * showCredentials and showFields keep whatever listener an earlier showEditor installed.
     */
    public AccountListener listener;
    public CommonDialog dialog;

    public EditText nameInput;
    public EditText serverInput;
    public EditText userInput;
    public EditText passwordInput;
    public LinearLayout toggleRow;
    public CheckBox checkBox;
    public ImageButton passwordToggle;

    /**
     * initDialog does not reset this flag, so a reused dialog keeps the last visibility choice and
     * only the icon is synced to it.
     */
    public boolean passwordVisible = false;

    public String title;

    /**
     * 账户编辑事件回调。
     */
    public interface AccountListener {
        void onSubmit(String name, String serverUrl, String username, String password, boolean checked);
        void onCancel();
    }

    public AccountDialog(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * The title is stored before initDialog runs because initDialog copies it into the title view
     * only when it is non-null; assigning it afterwards would leave the title view untouched by
     * this class.
     */
    public AccountDialog(Context context, String title) {
        this.context = context;
        this.title = title;
        initDialog();
    }

    /**
     * Views and listeners are built only on the first call, while dialog is null, but the name,
     * user, password and checkbox are reset on every call, so calling it again clears the form
     * without rebinding anything.
     */
    public final void initDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(context, R.style.CommonDialogStyle, 96);
            dialog.setContentLayout(R.layout.account_dialog_layout);
            View root = dialog.getCustomView();
            nameInput = root.findViewById(R.id.name_edit_text);
            serverInput = root.findViewById(R.id.server_edit_text);
            userInput = root.findViewById(R.id.user_edit_text);
            passwordInput = root.findViewById(R.id.password_edit_text);
            toggleRow = root.findViewById(R.id.toggle_row);
            checkBox = root.findViewById(R.id.checkbox);
            // Later methods dereference these view fields without null checks, so the layout must
            // provide every one of these ids.
            passwordToggle = root.findViewById(R.id.imageButton);

            if (title != null) {
                dialog.titleView.setText(title);
            }
            dialog.setCanceledOnTouchOutside(true);

            // 绑定按钮事件：提交/取消
            dialog.firstText.setOnClickListener(v -> onConfirmClick(v));
            // Neither handler closes the dialog itself; submit and cancelAndClear each decide
            // whether to cancel it.
            dialog.secondText.setOnClickListener(v -> onClearClick(v));

            // Tapping anywhere on the row flips the checkbox, giving it a larger hit area.
            toggleRow.setOnClickListener(v -> onToggleClick(v));

            // The checked-change handler is an empty static method, so the box's state matters
            // only when submit reads it.
            checkBox.setOnCheckedChangeListener((c, isChecked) -> onCheckedChanged(c, isChecked));
            SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.checkbox_soundeffect);

            passwordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared flag is flipped first so that the transformation and the icon
                    // both see the new state.
                    passwordVisible = !passwordVisible;
                    updatePasswordTransform(passwordVisible);
                }
            });
        }

        // 重置输入
        nameInput.setText("");
        userInput.setText("");
        passwordInput.setText("");
        checkBox.setChecked(false);
        // Syncs only the toggle icon with the current flag; the password field's transformation is
        // not changed here.
        updatePasswordIcon(passwordVisible);
    }

    public final void onConfirmClick(View v) { submit(); }
    public final void onClearClick(View v) { cancelAndClear(); }
    public final void onToggleClick(View v) { toggleCheckBox(); }
    public static void onCheckedChanged(CompoundButton c, boolean isChecked) {}

    /**
     * onCancel fires only when the dialog was actually showing, so on a hidden dialog this just
     * clears the user and password fields; name, server and checkbox keep their values.
     */
    public final void cancelAndClear() {
        Dialog d = dialog;
        if (d != null && d.isShowing()) {
            dialog.cancel();
            if (listener != null) listener.onCancel();
        }
        userInput.setText("");
        passwordInput.setText("");
    }

    public final void toggleCheckBox() {
        boolean v = checkBox.isChecked();
        checkBox.setChecked(!v);
    }

    /**
     * Every field is trimmed before validation, so '  Home ' is submitted as 'Home' and a name of
     * only spaces counts as empty. A missing name or server shows a toast and returns with the
     * dialog still open; user name and password may be empty.
     */
    public final void submit() {
        String name = nameInput.getText().toString().trim();
        String server = serverInput.getText().toString().trim();
        String username = userInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastTool.showToast(context, context.getString(R.string.str_network_please_input_name));
            return;
        }

        if (TextUtils.isEmpty(server)) {
            ToastTool.showToast(context, NameString.getResoucesString(context, R.string.str_network_please_input_server));
            return;
        }

        if (listener != null) {
            listener.onSubmit(name, server, username, password, checkBox.isChecked());
        }
        // Cancelling comes after the callback, so the listener runs while the dialog is still
        // showing, and this path never calls onCancel itself.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * URL 合法性校验工具。
     */
    public static boolean isValidUrl(String url) {
        String regex = "^((https|http|ftp|rtsp|mms)?://)?"
                + "(([0-9a-z_!~*‘().&=+$%-]+: )?[0-9a-z_!~*‘().&=+$%-]+@)?" // ftp的user@
                + "(([0-9]{1,3}\\.){3}[0-9]{1,3}"
                + "|" // 允许IP和DOMAIN（域名）
                + "([0-9a-z_!~*‘()-]+\\.)*" // 域名- www.
                + "([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\." // 二级域名
                + "[a-z]{2,6})" // first level domain- .com or .museum
                + "(:[0-9]{1,5})?" // 端口- :80
                + "((/?)|" // a slash isn't required if there is no file name
                + "(/[0-9a-z_!~*‘().;?:@&=+$,%#-]+)+/?)$";
        // Lowercasing comes first because the character classes list only lowercase letters; a
        // null url throws here.
        return url.toLowerCase().matches(regex);
    }

    /**
     * 直接展示凭据输入（便捷方法）。
     */
    public void showCredentials(String username, String password) {
        // Only the credential fields are filled; name, server, checkbox and listener keep their
        // current values.
        if (dialog != null) {
            userInput.setText(username);
            passwordInput.setText(password);
            if (!dialog.isShowing()) dialog.show();
        }
    }

    /**
     * 填充基础信息并展示编辑对话框。
     */
    public void showEditor(String name, String server, String username, String password, boolean checked, AccountListener listener) {
        // The listener is stored even when dialog is null, replacing any earlier one.
        this.listener = listener;
        if (dialog != null) {
            nameInput.setText(name);
            serverInput.setText(server);
            userInput.setText(username);
            passwordInput.setText(password);
            checkBox.setChecked(checked);

            if (!dialog.isShowing()) dialog.show();

        }
    }

    /**
     * 填充用户名、密码与勾选状态并展示对话框。
     */
    public void showFields(String username, String password, boolean checked) {
        if (dialog != null) {
            userInput.setText(username);
            passwordInput.setText(password);
            checkBox.setChecked(checked);
            if (!dialog.isShowing()) dialog.show();
        }
    }

    /**
     * 切换密码明文/隐藏显示。
     */
    public void updatePasswordTransform(boolean visible) {
        // Swapping the transformation method can move the cursor, so the selection end is saved
        // first and restored afterwards, clamped to the text length; with five characters and the
        // cursor at the end it goes back to position 5.
        int selection = passwordInput.getSelectionEnd();
        if (visible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (selection > passwordInput.length()) {
            selection = passwordInput.length();
        }
        passwordInput.setSelection(selection);
        updatePasswordIcon(visible);
    }

    public final void updatePasswordIcon(boolean visible) {
        if (visible) {
            SkinManager.getInstance().setSrc(passwordToggle, R.drawable.setting_hide_pwd);
        } else {
            SkinManager.getInstance().setSrc(passwordToggle, R.drawable.setting_open_pwd);
        }
    }

    // 返回底层对话框
    public CommonDialog getDialog() { return dialog; }

}
