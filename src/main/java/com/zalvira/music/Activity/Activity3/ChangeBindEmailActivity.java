/*
 * Lets the user bind a new email address to the current account by sending a code to that address
 * and submitting it, plus a password when the account is a third-party login with no mobile
 * number. sendEmailCode3 validates the address, asks UserManager for a code, and on success
 * records the local send time and starts an RxJava one-second interval. updateCountdown keeps the
 * send button disabled for 60 seconds after that time and disposes the interval once the time is
 * up. bindEmail validates the inputs and hands them to HibyUser.bindEmail, closing the screen on
 * success.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.UserInfoUtils;

import app.util.ToastUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeBindEmailActivity extends BaseActivity  {
    public ImageButton backButton;
    public EditText emailInput;
    public EditText codeInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public TextView sendCodeButton;
    public Button confirmButton;
    public LinearLayout passwordLayout;
    /**
     * Set once in initUI. It decides whether bindEmail reads and checks the two password fields.
     */
    public boolean needPassword = false;
    public HibyUser user;

    // 上次发送验证码时间
    public long lastCodeSendTime = 0;
    // 用于接收定时任务的 Disposable，方便释放
    public Disposable countdownSubscription;

    public static final Logger logger = Logger.getLogger(ChangeBindEmailActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_email);
        loadCurrentUser();
        initUI();
        initListener();
        // With lastCodeSendTime at 0, the first updateCountdown enables the button. An interval is
        // still created and is disposed at its first tick, one second later.
        startCountdown();
        setStatusBarHeight(findViewById(R.id.title_bar));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the interval so no further ticks update the views after destruction.
        stopCountdown();
    }

    //获取当前语言
    private String getAppLanguage(){
        String language = DspUtil.getInstance().getAPPLanguage(this);
        logger.info("language " + language);
        return  language;
    }

    private void loadCurrentUser() {
        user = UserManager.getInstance().currentActiveUser();
    }

    private void initUI() {
        TextView titleView = findViewById(R.id.title_tv);
        passwordLayout = findViewById(R.id.password_verify_layout);

        titleView.setText(R.string.bind_email);
        // The password section is shown only for a third-party user with an empty mobile number;
        // otherwise it keeps its layout visibility and needPassword stays false.
        if (true == user.isThirdPartyUser() && true == TextUtils.isEmpty(user.getMobile())){
            passwordLayout.setVisibility(View.VISIBLE);
            needPassword = true;
        }

        backButton = findViewById(R.id.back_iv);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        backButton.setOnClickListener(v -> finish());
        
        passwordInput = findViewById(R.id.password_input);
        confirmPasswordInput = findViewById(R.id.confirm_password_input);
        emailInput = $(R.id.email_input);
        codeInput = $(R.id.code_input);
        sendCodeButton = $(R.id.button_send_code);
        confirmButton = $(R.id.confirm_button);
        SkinManager.getInstance().applyCustomColor(confirmButton,true);
        SkinManager.getInstance().applyCustomColor(sendCodeButton, false);
    }

    private void initListener() {
        // 发送验证码按钮点击事件
        sendCodeButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                sendEmailCode3();
            }
        });
        // 确认按钮点击事件
        confirmButton.setOnClickListener(v -> onConfirmButtonClick(v));
    }

    private void onConfirmButtonClick(View v) {
        bindEmail();
    }

    /**
     * Checks for an empty address, then the format check, before requesting a code. The target
     * address goes in the second argument with type 1, alongside the account email and token.
     */
    private void sendEmailCode3(){
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(ChangeBindEmailActivity.this, getString(R.string.email_empty));
            return;
        }
        boolean isVaild = UserInfoUtils.checkemail(this,email);
        if (!isVaild) {
            ToastUtil.showToast(this, getString(R.string.error_email));
            return;
        }

        UserManager.getInstance()
                .sendEmailCode(user.email(), email, 1, user.token(),getAppLanguage())
                .call(new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            lastCodeSendTime = System.currentTimeMillis();
                            ToastUtil.showToast(ChangeBindEmailActivity.this, getString(R.string.code_sent));
                            startCountdown();
                            // Makes the address field unfocusable after a code is sent, so the
                            // address used by bindEmail is likely the one the code went to.
                            emailInput.setFocusable(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            JSONObject results = new JSONObject(e.getMessage());
                            int errorCode = results.getInt("resultCode");
                            if (errorCode == -5) {
                                ToastUtil.showToast(ChangeBindEmailActivity.this, getString(R.string.email_exit));
                            } else {
                                ToastUtil.showToast(ChangeBindEmailActivity.this, getString(R.string.send_code_failed));
                                logger.error(e.getMessage(), e);
                            }
                        } catch (JSONException ex) {
                            HibyMusicSdk.printStackTrace(ex);
                            ToastUtil.showToast(ChangeBindEmailActivity.this, getString(R.string.send_code_failed));
                        }
                    }
                });
    }

    /**
     * No separate empty check on the email here; an empty address is left to
     * UserInfoUtils.checkemail to reject.
     */
    private void bindEmail() {

        String email = emailInput.getText().toString();
        String code = codeInput.getText().toString();

        boolean isVaild = UserInfoUtils.checkemail(this, email);
        if (!isVaild) {
            ToastUtil.showToast(this, getString(R.string.email_input_hit2));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, R.string.code_empty);
            return;
        }

        String confirmPassword = "";
        String password = "";
        if (true == needPassword){
            confirmPassword = confirmPasswordInput.getText().toString();
            password = passwordInput.getText().toString();
            if (false == checkPasswords(password,confirmPassword)) {
                return;
            }
        }


        // Only confirmPassword is passed. After checkPasswords succeeds it equals password, and
        // when no password is needed both are empty strings.
        user.bindEmail(email, code, confirmPassword, new Callback<HibyUser>() {
            @Override
            public void onSuccess(HibyUser result) {
                // 处理成功响应
                ToastUtil.showToast(ChangeBindEmailActivity.this, getString(R.string.email_bind_success));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    JSONObject results = new JSONObject(e.getMessage());
                    int errorCode = results.getInt("resultCode");

                    // 检查错误码
                    if (errorCode == -19) {
                        ToastUtil.showToast(ChangeBindEmailActivity.this, getString(R.string.code_error));
                    } else {
                        ToastUtil.showToast(ChangeBindEmailActivity.this, getString(R.string.error_bind_email));
                        logger.error(e.getMessage(), e);
                    }
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                    ToastUtil.showToast(ChangeBindEmailActivity.this, getString(R.string.error_bind_email));
                }
            }
        });
    }

    /**
     * The length must be 6 to 16 characters inclusive and is checked before equality. For example,
     * a 5-character password is rejected with password_invalid even if both fields match. Each
     * failure shows its own toast and returns false.
     */
    public final boolean checkPasswords(String password,String confirmPassword) {

        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToast(this, getString(R.string.password_invalid));
            return false;
        }

        if (!password.equals(confirmPassword)) {
            ToastUtil.showToast(this, getString(R.string.different_password));
            return false;
        }
        return true;
    }

    /**
     * Returns false for an empty string. Otherwise it returns true only when the text starts with
     * one of the five listed prefixes and ends with the given suffix.
     */
    public final boolean isValidEmailDomain(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return (email.startsWith("1.") ||
                email.startsWith("2.") ||
                email.startsWith("3.") ||
                email.startsWith("4.") ||
                email.startsWith("5.")) &&
                email.endsWith("mailhost.example");
    }

    /**
     * Updates the button at once so its state is right before the first tick. The early return
     * keeps a single interval even when a new code is sent while one is running.
     */
    public void startCountdown() {
        updateCountdown();
        if (countdownSubscription != null) {
            return;
        }
        // The interval ticks on the io scheduler but is observed on the Android main thread,
        // because updateCountdown changes views.
        countdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception{
                        updateCountdown();
                    }
                });
    }

    private void updateCountdown() {
        long nowMs = System.currentTimeMillis();
        long secondsUsed = (nowMs - lastCodeSendTime) / 1000;

        // Fixed 60-second window, unlike the server-provided validity used for account deletion.
        // For example, a send 15 seconds ago shows "45s", and the button stays disabled at "0s"
        // until more than 60 seconds have passed.
        if (secondsUsed > 60) {
            sendCodeButton.setText(R.string.click_send_code);
            sendCodeButton.setEnabled(true);
            SkinManager.getInstance().setTextColorTinted(sendCodeButton,
                    R.color.custom_text_color);
            // Stopping here ends the interval once the wait is over, so the ticks stop until the
            // next successful send.
            stopCountdown();
        } else {
            long remainSeconds = 60 - secondsUsed;
            sendCodeButton.setText(remainSeconds + "s");
            SkinManager.getInstance().setTextColor3(sendCodeButton, R.color.colorContainHibyIcon);
            sendCodeButton.setEnabled(false);
        }
    }

    public void stopCountdown() {
        if (countdownSubscription == null) {
            return;
        }
        countdownSubscription.dispose();
        countdownSubscription = null;
    }
}
