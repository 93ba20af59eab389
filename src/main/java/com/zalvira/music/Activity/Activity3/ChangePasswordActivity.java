/*
 * Changes the account password. On submit, the old, new and confirmation fields pass a chain of
 * checks before the current user's update call: a normal network connection, a non-empty old
 * password, a new password of 6 to 16 characters that differs from the old one, and a matching
 * confirmation. A zero result stores the new password on the user and opens a loading dialog;
 * cancelling that dialog logs out, broadcasts the logout action locally and closes the screen.
 * Each field has an eye toggle whose boolean flag drives both the text transformation and the
 * icon. On TV builds, focus listeners highlight the focused row.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;
import app.dialog.SettingMenuView;
import app.util.ToastUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.helpers.UserLoginJudgeHelper;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.Response;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.NetStatus;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ChangePasswordActivity extends BaseActivity {

    public EditText oldPasswordEditText;
    public EditText newPasswordEditText;
    public EditText confirmPasswordEditText;
    public Button submitButton;
    public ImageButton backButton;
    public ImageButton oldPasswordToggle;
    public ImageButton newPasswordToggle;
    public ImageButton confirmPasswordToggle;
    public HibyUser user;

    /**
     * All three fields start hidden; restoreToggleState applies these flags once the views are
     * bound.
     */
    public boolean oldPasswordVisible = false;
    public boolean newPasswordVisible = false;
    public boolean confirmPasswordVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navbarColor = this.getColorMethods(R.color.background_item_selector_old);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initUI();
        initListener();
        getCurrentUser();
        // Must follow initUI, because it writes to the fields and toggle buttons that initUI
        // binds.
        restoreToggleState();
        if (Util.checkAppIsProductTV()){
            setupFocusListeners();
        }
        setStatusBarHeight(findViewById(R.id.statusbar));
    }

    /**
     * Gaining focus paints a field's whole row with the focus color, and losing it makes the row
     * transparent again; the submit button instead switches between the focus color and its normal
     * shape drawable.
     */
    private void setupFocusListeners() {
        LinearLayout oldPasswordLayout = findViewById(R.id.ll_password);
        LinearLayout newPasswordLayout = findViewById(R.id.ll_new_password);
        LinearLayout confirmPasswordLayout = findViewById(R.id.ll_confirm);
        
        oldPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    oldPasswordLayout.setBackgroundResource(R.color.round_rectangle_bg_focus);
                } else {
                    oldPasswordLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });

        newPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newPasswordLayout.setBackgroundResource(R.color.round_rectangle_bg_focus);
                } else {
                    newPasswordLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
        confirmPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmPasswordLayout.setBackgroundResource(R.color.round_rectangle_bg_focus);
                } else {
                    confirmPasswordLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });

        submitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.color.round_rectangle_bg_focus);
                } else {
                    v.setBackgroundResource(R.drawable.setting_btn_shape);
                }
            }
        });


        setFoucsMove(backButton,0);
        setFoucsMove(oldPasswordToggle,0);
        setFoucsMove(newPasswordToggle,0);
        setFoucsMove(confirmPasswordToggle,0);
    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.change_password));
        backButton = findViewById(R.id.btn_back);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.accessibility_back_sign));
        backButton.setOnClickListener(v -> finish());
        oldPasswordEditText = (EditText) $(R.id.et_password_old);
        newPasswordEditText = (EditText) $(R.id.et_password);
        confirmPasswordEditText = (EditText) $(R.id.et_confirm);
        oldPasswordToggle = (ImageButton) $(R.id.ib_password_old);
        newPasswordToggle = (ImageButton) $(R.id.ib_password_new);
        confirmPasswordToggle = (ImageButton) $(R.id.ib_password_confirm);
        submitButton = (Button) $(R.id.btn_submit);

        //btn自定义皮肤
        SkinManager.getInstance().applyCustomColor(submitButton, true);
    }

    private void initListener() {
        submitButton.setOnClickListener(this::onSubmitClicked);
        oldPasswordToggle.setOnClickListener(this::toggleOldPasswordVisibility);
        newPasswordToggle.setOnClickListener(this::toggleNewPasswordVisibility);
        confirmPasswordToggle.setOnClickListener(this::toggleConfirmPasswordVisibility);
    }

    private void onSubmitClicked(View view) {
        submitPasswordChange();
    }

    private void submitPasswordChange() {
        // Without a normal network, nothing is validated or sent.
        if (!NetStatus.isNetwork_Normal(this)) return;

        String oldPassword = getOldPassword();
        if (!isOldPasswordValid(oldPassword)) return;

        String newPassword = getNewPassword();
        if (!isNewPasswordValid(newPassword)) return;

        String confirmPassword = getConfirmPassword();
        // Runs only after both emptiness and length checks pass. Clearing both new fields forces
        // the user to enter them again. Because the confirmation check comes after this one, an
        // equal old and new password is reported even when the confirmation also differs.
        if (oldPassword.equals(newPassword)) {
            newPasswordEditText.setText("");
            confirmPasswordEditText.setText("");
            ToastUtil.showToast(this, getResources().getString(R.string.old_new_password_same_tips));
            return;
        }

        // updatePassword is reached only when every check above has passed.
        if (newPassword.equals(confirmPassword)) {
            updatePassword(oldPassword, newPassword);
        } else {
            ToastUtil.showToast(this, getString(R.string.tip_password_not_same));
        }
    }

    public final boolean isOldPasswordValid(String oldPassword) {
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast(this, getString(R.string.enter_password_old));
            return false;
        }
        return true;
    }

    public final boolean isNewPasswordValid(String newPassword) {
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(this, getString(R.string.enter_password));
            return false;
        }
        // Inclusive 6 to 16 range; for example, a 17-character password gets the 6–16 toast and
        // nothing is sent.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtil.showToast(this, getString(R.string.tip_password_6_16));
            return false;
        }
        return true;
    }

    public final String getOldPassword() {
        return oldPasswordEditText.getText().toString();
    }

    public final String getNewPassword() {
        return newPasswordEditText.getText().toString();
    }

    public final String getConfirmPassword() {
        return confirmPasswordEditText.getText().toString();
    }

    /**
     * Fetches the active user once and caches it in the field; later calls return that same object
     * even if the active user changes afterwards.
     */
    public final HibyUser getCurrentUser() {
        if (user == null) {
            user = UserManager.getInstance().currentActiveUser();
        }
        return user;
    }

    public final void toggleOldPasswordVisibility(View view) {
        // Each toggle flips its own flag, then applies it to its field and to the icon of the
        // button that was clicked.
        oldPasswordVisible = !oldPasswordVisible;
        setPasswordVisible(oldPasswordEditText, oldPasswordVisible);
        setToggleIcon((ImageButton) view, oldPasswordVisible);
    }

    public final void toggleNewPasswordVisibility(View view) {
        newPasswordVisible = !newPasswordVisible;
        setPasswordVisible(newPasswordEditText, newPasswordVisible);
        setToggleIcon((ImageButton) view, newPasswordVisible);
    }

    public final void toggleConfirmPasswordVisibility(View view) {
        confirmPasswordVisible = !confirmPasswordVisible;
        setPasswordVisible(confirmPasswordEditText, confirmPasswordVisible);
        setToggleIcon((ImageButton) view, confirmPasswordVisible);
    }

    public final void logoutOnCancel() {
        logoutUser();
    }

    /**
     * On failure only a toast is shown and the screen stays open; on success the loginOutAction
     * intent is sent through LocalBroadcastManager before finishing.
     */
    public final void logoutUser() {
        // Sends the email and token of the user this screen loaded.
        UserManager.getInstance().logout(user.email(),user.token()).call(new Callback(){
            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToast(ChangePasswordActivity.this,getString(R.string.logout_failed_tips));
            }

            @Override
            public void onSuccess(Object object) {
                ToastUtil.showToast(ChangePasswordActivity.this,getString(R.string.logout_success_tips));
                LocalBroadcastManager.getInstance(ChangePasswordActivity.this).sendBroadcast(new Intent(SettingMenuView.loginOutAction));
                ChangePasswordActivity.this.finish();
            }
        });
    }

    public final void showLoadingDialog() {
        // Shown only after a successful update. Touching outside may cancel it, and the cancel
        // listener set below starts the logout.
        CommonDialog dlg = new CommonDialog(this, R.style.LoadingDialog,25*4-5);
        dlg.setCanceledOnTouchOutside(true);
        dlg.inflateContent(R.layout.dialog_loading);
        dlg.titleView.setText(getString(R.string.change_password));
        ImageView imageView = dlg.getCustomView().findViewById(R.id.iv_progress);
        ((AnimationDrawable) imageView.getDrawable()).start();
        dlg.show();
        dlg.setCancelListener(() -> logoutOnCancel());
    }

    public final void restoreToggleState() {
        setPasswordVisible(oldPasswordEditText, oldPasswordVisible);
        setToggleIcon(oldPasswordToggle, oldPasswordVisible);
        setPasswordVisible(newPasswordEditText, newPasswordVisible);
        setToggleIcon(newPasswordToggle, newPasswordVisible);
        setPasswordVisible(confirmPasswordEditText, confirmPasswordVisible);
        setToggleIcon(confirmPasswordToggle, confirmPasswordVisible);
    }

    public final void updatePassword(String oldPassword, String newPassword) {
        // A result code of 0 is success. This second code means the old password was wrong and
        // shows its toast posted to the UI thread. Any other code is passed with the response to
        // UserLoginJudgeHelper's account-timeout check.
        user.update(oldPassword, newPassword, new Callback<Response>(){
            @Override
            public void onSuccess(Response response) {
                if (response.getResultCode() == 0){
                    // Keeps the locally held user's password in step with the server before the
                    // logout step.
                    user.setPwd(newPassword);
                    showLoadingDialog();
                }else if (response.getResultCode() == -0x11) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(ChangePasswordActivity.this,getString(R.string.pwd_error_tips));
                        }
                    });
                    Log.e("ChangePasswordActivity", "Update password failed, old password is wrong!");
                } else {
                    UserLoginJudgeHelper.getInstance().JudgeCurrentUserAccountIsOuttime(response,ChangePasswordActivity.this);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request only prints the trace; the user sees no message.
                throwable.printStackTrace();
                System.out.println("tag-n debug 3-23 change password failed!");
            }
        });
    }

    public void setPasswordVisible(EditText editText, boolean visible) {
        // Saves the caret first, because switching the transformation method can move it. The
        // saved position is clamped to the text length before it is restored; for example, a caret
        // at 8 in an 8-character text stays at 8.
        int position = editText.getSelectionEnd();
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        int maxLength = editText.length();
        editText.setSelection(position>maxLength ? maxLength : position);
    }

    public final void setToggleIcon(ImageButton button, boolean visible) {
        // True shows the open-eye icon and false the closed one; the icon is set through the skin
        // manager so it follows the current skin.
        SkinManager.getInstance().setSrc(button, visible ? R.drawable.ic_password_visible : R.drawable.ic_password_invisible);
    }
}
