/*
 * Builds one login dialog with username, password, an optional captcha row and an optional
 * remember-password row, and reuses it for each prompt. The constructor builds the views once. The
 * show methods prefill the fields, choose whether the captcha row is visible and open the dialog.
 * Captcha images are fetched on a new thread and posted back to the UI thread, where Glide draws
 * them. Submit checks the two required fields, closes the dialog and passes trimmed values to the
 * LoginCallback that showWithCaptcha stored. Cancel closes the dialog and reports onCancel.
 */
package app.dialog;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvira.cloudpan189.util.Api;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录对话框辅助类
 */
public class LoginDialogHelper {
    private Context context;
    private CommonDialog dialog;

    private EditText usernameField;
    private EditText passwordField;
    private View captchaLayout;
    private EditText extraField;

    private ImageView captchaImage;
    private LinearLayout rememberRow;
    private CheckBox rememberCheckBox;
    private String title;

    /**
     * Starts false and nothing in this class sets it, so initDialog always hides the remember row;
     * only setRememberVisible can show it again.
     */
    private boolean rememberVisible = false;
    /**
     * Flipped by the eye button and passed to setPasswordShown, so the field masking and the icon
     * follow the same value.
     */
    private boolean passwordVisible = false;
    private ImageButton passwordToggle;
    // 回调接口
    private LoginCallback callback;

    /**
     * 登录回调接口
     */
    public interface LoginCallback {
        /**
         * The captcha argument is whatever the captcha field holds, trimmed, even when its row is
         * hidden; it is an empty string if nothing was typed.
         */
        void onSubmit(String userName, String password, String captcha, boolean rememberPassword);
        void onCancel();
        /**
         * Called on every tap of the captcha image, so the implementation can return a new address
         * each time.
         */
        String getCaptchaUrl();
    }

    public LoginDialogHelper(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * The title must be stored before initDialog runs, because that is the only place it is copied
     * into the dialog header.
     */
    public LoginDialogHelper(Context context, String title){
        this.context = context;
        this.title = title;
        initDialog();
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    /**
     * The views are built only while dialog is still null; the code after the block then clears
     * the inputs and sets the toggle icon from passwordVisible.
     */
    private void initDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(context, R.style.ContextMenuDialogStyle, 96);
            dialog.inflateContent(R.layout.dialog_login_dialog);
            View rootView = dialog.getCustomView();
            usernameField = rootView.findViewById(R.id.et_username);
            passwordField = rootView.findViewById(R.id.et_password);
            captchaLayout = rootView.findViewById(R.id.captcha_container);
            extraField = rootView.findViewById(R.id.captcha_input);

           captchaImage = rootView.findViewById(R.id.captcha_image);
            // A tap refetches the captcha, but only after showWithCaptcha has supplied a callback.
            captchaImage.setOnClickListener(this::onCaptchaClick);

            rememberRow = rootView.findViewById(R.id.row_remember);
            rememberCheckBox = rootView.findViewById(R.id.cb_remember);
            passwordToggle = rootView.findViewById(R.id.btn_password_toggle);
            if (title != null) {
                dialog.titleView.setText(title);
            }
            dialog.setCanceledOnTouchOutside(true);

            // The dialog's firstText acts as submit and its secondText as cancel.
            dialog.firstText.setOnClickListener(this::onSubmitClick);
            dialog.secondText.setOnClickListener(this::onClearClick);
            rememberRow.setOnClickListener(this::onRememberClick);
            // Sets the closed-eye icon first, to match the masked state that passwordVisible
            // starts in.
            SkinManager.getInstance().setSrc(passwordToggle, R.mipmap.com_and_hiby_plug_dlna_ic_pwd_closed_day);
            passwordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored state is flipped first, so setPasswordShown and the icon both use
                    // the new value.
                    passwordVisible = !passwordVisible;
                    setPasswordShown(passwordVisible);
                }
            });
        }

        // Runs only from the constructors, so each helper starts with empty fields and the
        // remember box unchecked.
        usernameField.setText("");
        passwordField.setText("");
        rememberCheckBox.setChecked(false);
        updatePasswordIcon(passwordVisible);

        if (!rememberVisible) {
            rememberRow.setVisibility(View.GONE);
        }
    }
    /**
     * 验证码点击事件
     */
    private void onCaptchaClick(View v) {
        // With no callback there is no URL source, so taps before showWithCaptcha do nothing.
        if (callback != null) {
            String captchaUrl = callback.getCaptchaUrl();
            loadCaptchaAsync(captchaUrl, captchaImage);
        }
    }

    /**
     * 提交按钮点击事件
     */
    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * 取消按钮点击事件
     */
    private void onClearClick(View v) {
        dismissAndClear();
    }

    /**
     * 记住密码行点击事件
     */
    private void onRememberClick(View v) {
        toggleRemember();
    }

    /**
     * 显示验证码
     */
    private void showCaptcha(byte[] bytes, ImageView image) {
        // Must run on the UI thread, which is why loadCaptcha posts it there; Glide decodes the
        // raw bytes into the image.
        Glide.with(dialog.getContext()).load(bytes).into(image);
    }

    /**
     * 加载验证码（后台线程）
     */
    private void loadCaptcha(String captchaUrl, ImageView image) {
        // Runs on the background thread that loadCaptchaAsync starts. It sends a GET with a
        // referer header and an empty third argument, then hands the bytes to the UI thread.
        Map<String, String> headers = new HashMap<>();
        headers.put("referer", "https://open.e.189.cn");
        byte[] bytes = Api.sendHttpRequestGet(captchaUrl, headers, "");
        SydaVikApplication.runOnUiThread(() -> showCaptcha(bytes, image));
    }

    /**
     * 异步加载验证码
     */
    private void loadCaptchaAsync(String captchaUrl, ImageView image) {
        // Each call starts its own thread, and nothing cancels fetches that are still running from
        // earlier taps.
        new Thread(() -> loadCaptcha(captchaUrl, image)).start();
    }

    /**
     * 关闭对话框并清空输入
     */
    private void dismissAndClear() {
        // onCancel fires only if the dialog was actually showing, but both fields are cleared in
        // every case.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            if (callback != null) {
                callback.onCancel();
            }
        }
        usernameField.setText("");
        passwordField.setText("");
    }

    /**
     * 切换记住密码选项
     */
    private void toggleRemember() {
        // Lets a tap anywhere on the row flip the checkbox.
        boolean checked = rememberCheckBox.isChecked();
        rememberCheckBox.setChecked(!checked);
    }

    /**
     * 提交登录信息
     */
    private void submit() {
        // Both values are trimmed, so a password of only spaces counts as empty and surrounding
        // spaces are never passed on.
        String userName = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        // If either field is empty, the dialog stays open and only a toast is shown.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastTool.showToast(context, NameString.getResoucesString(context, R.string.please_input_username_password));
            return;
        }
        String extraCode = extraField.getText().toString().trim();
        // The dialog is cancelled before onSubmit, so the callback sees it closed and can reopen
        // it through a show method.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (callback != null) {
            callback.onSubmit(userName, password, extraCode, rememberCheckBox.isChecked());
        }
    }

    /**
     * 设置是否显示记住密码选项
     */
    public void setRememberVisible(boolean visible) {
        // Only the row's visibility changes; the checkbox keeps its state.
        if (visible) {
            rememberRow.setVisibility(View.VISIBLE);
        } else {
            rememberRow.setVisibility(View.GONE);
        }
    }

    /**
     * 显示带预填充凭证的对话框
     */
    public void showCredentials(String userName, String password) {
        // Prefills the fields and hides the captcha row. The callback is left as it is, so submit
        // reports to whatever showWithCaptcha last stored, or to nothing.
        if (dialog != null) {
            usernameField.setText(userName);
            passwordField.setText(password);
            captchaLayout.setVisibility(View.GONE);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 显示带验证码的对话框
     */
    public void showWithCaptcha(String userName, String password, String captchaUrl, LoginCallback callback) {
        // The callback is stored even if dialog is null, and it stays in place for later show
        // calls.
        this.callback = callback;
        if (dialog != null) {
            usernameField.setText(userName);
            passwordField.setText(password);

            // A null or empty URL hides the captcha row. Otherwise the row is shown and the image
            // is fetched in the background while the dialog opens.
            if (!TextUtils.isEmpty(captchaUrl)) {
                captchaLayout.setVisibility(View.VISIBLE);
                loadCaptchaAsync(captchaUrl, captchaImage);
            } else {
                captchaLayout.setVisibility(View.GONE);
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 显示带记住密码选项的对话框
     */
    public void showWithRemember(String userName, String password, boolean remember) {
        // Like showCredentials, but also sets the checkbox; the row itself stays hidden unless
        // setRememberVisible(true) was called.
        if (dialog != null) {
            usernameField.setText(userName);
            passwordField.setText(password);
            rememberCheckBox.setChecked(remember);
            captchaLayout.setVisibility(View.GONE);

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
    public void setPasswordShown(boolean show) {
        // Reads the caret before the transformation is swapped, clamps it to the text length, then
        // restores it. For example, a caret at 10 with 6 characters becomes 6, and a caret at 4
        // stays at 4.
        int selectionEnd = passwordField.getSelectionEnd();
        if (show) {
            // 显示密码
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // 隐藏密码(dots)
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        int mark =selectionEnd > passwordField.length() ? passwordField.length():selectionEnd;
        // 让光标显示在之前输入的位置
        passwordField.setSelection(mark);
        updatePasswordIcon(show);
    }

    /**
     * Uses the open-eye icon when the password is shown and the closed-eye icon when it is masked,
     * applied through SkinManager.
     */
    private void updatePasswordIcon(boolean show) {
        // 切换图标
        if (show){
            SkinManager.getInstance().setSrc(passwordToggle, R.mipmap.com_and_hiby_plug_dlna_ic_pwd_open_day);
        } else {
            SkinManager.getInstance().setSrc(passwordToggle, com.zalvira.music.R.mipmap.com_and_hiby_plug_dlna_ic_pwd_closed_day);
        }
    }
}
