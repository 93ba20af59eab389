/*
 * Drives the account-deletion screen: it shows the signed-in user's phone or email, sends a
 * verification code to that channel, and deletes the account with the code the user enters. initUI
 * picks the channel once from the build type and the user's mobile number, stores it in loginType,
 * and loads the matching last-send time from UserManager. The send button and the delete button
 * both require the agreement checkbox and a network connection before calling UserManager.
 * updateCountdownText keeps the send button disabled while the last code is still valid,
 * re-posting itself through countdownHandler once a second until the validity window has passed.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.SettingMenuView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.NetworkUtil;
import app.util.ToastUtil;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.OnMultiClickListener;

import androidx.annotation.NonNull;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each view field is assigned in initUI, so the listeners and callbacks depend on onCreate having
 * run loadCurrentUser and initUI first.
 */
public class CancelAccountActivity extends BaseActivity {
    public ImageButton backButton;
    public TextView accountInfoText;
    public TextView noticeText;
    public ImageView logoImage;
    public EditText codeInput;
    public TextView sendCodeButton;
    public CheckBox agreeCheckBox;
    public Button deleteButton;
    public HibyUser user;
    /**
     * Holds "mobile" or "email" after initUI; the send listener sends an email code only for
     * "email" and a mobile code for any other value, including this empty default.
     */
    public String loginType = "";

    // 上次发送验证码时间
    public long lastCodeSendTime = 0;

    public static final Logger logger = Logger.getLogger(CancelAccountActivity.class);

    // 倒计时 Handler - 用于处理发送完成后更新按钮文本的逻辑
    public Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            updateCountdownText();
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 弹出软键盘时，如果编辑框被隐藏，需将其顶到键盘的上面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_cancel);
        // Must run before initUI, which reads user to choose the channel and fill in the account
        // line.
        loadCurrentUser();
        initUI();
        initListener();
        setStatusBarHeight(findViewById(R.id.title_bar));
    }
    @Override
    public void onDestroy() {
        // Drops any pending countdown message so updateCountdownText cannot touch the views after
        // the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    //获取当前语言
    public final String getAppLanguage(){
        String language = DspUtil.getInstance().getAPPLanguage(this);
        logger.info("language " + language);
        return  language;
    }
    public final void loadCurrentUser() {
        user = UserManager.getInstance().currentActiveUser();
    }

    private void initUI() {
        TextView titleView = findViewById(R.id.title_tv);
        titleView.setText(R.string.account_cancel_program);

        backButton = findViewById(R.id.back_iv);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        backButton.setOnClickListener(v -> finish());
        
        accountInfoText = $(R.id.account_info);
        codeInput = $(R.id.code_input);
        noticeText = $(R.id.notice_warning_content);
        agreeCheckBox = $(R.id.agreement_checkbox);
        logoImage = $(R.id.logo_img);
        SkinManager.getInstance().applyCustomColor(logoImage, false);
        SkinManager.getInstance().setCheckBoxButtonColor(agreeCheckBox, R.drawable.checkbox_button_selector);
        sendCodeButton = $(R.id.button_send_code);
        SkinManager.getInstance().applyCustomColor(sendCodeButton, false);
        deleteButton = $(R.id.confirm_button);
        SkinManager.getInstance().applyBackgroundColor(deleteButton, R.drawable.button_green_bg);
        // Both strings are overwritten on every branch below; the empty values never reach the
        // views.
        String noticeTextValue = "";
        String infoText = "";
        //国际版
        if (HiByFunctionTool.isInternational()) {
            noticeTextValue = getString(R.string.account_cancel_warning_content);
            //绑定了手机号，默认发送手机验证码
            if (user.isPhoneAccount()) {
                infoText = getString(R.string.account) + "  |  " + user.getMobile();
                loginType = "mobile";
                lastCodeSendTime = UserManager.getInstance().getPhoneCodeTime();
            }
            //未绑定手机号，默认发送邮件验证码
            else {
                infoText = getString(R.string.email_address) + "  |  " + user.email();
                loginType = "email";
                lastCodeSendTime = UserManager.getInstance().getMailCodeTime();
            }
        }
        //非国际版
        else {
            noticeTextValue = getString(R.string.account_cancel_warning_content_sina);
            //如果绑定手机为空，发送邮箱验证码
            if (TextUtils.isEmpty(user.getMobile()))
            {
                infoText = getString(R.string.email_address) + "  |  " + user.email();
                loginType = "email";
                lastCodeSendTime = UserManager.getInstance().getMailCodeTime();
            }
            //绑定了手机号，发送手机验证码
            else
            {
                infoText = getString(R.string.account) + "  |  " + user.getMobile();
                loginType = "mobile";
                lastCodeSendTime = UserManager.getInstance().getPhoneCodeTime();
            }

        }
        noticeText.setText(noticeTextValue);
        accountInfoText.setText(infoText);
        // Starts the countdown loop straight away if the stored send time is still inside the
        // validity window.
        updateCountdownText();
    }

    private void initListener() {
        sendCodeButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!agreeCheckBox.isChecked())
                {
                    ToastUtil.showToast(CancelAccountActivity.this, R.string.agree_terms_of_service);
                    return;
                }
                boolean isNetOk = NetworkUtil.isNetworkAvailable(CancelAccountActivity.this);
                if (!isNetOk)
                {
                    ToastUtil.showToast(CancelAccountActivity.this,R.string.net_work_error);
                    return;
                }
                // String comparison against the literal, so an empty loginType falls through to
                // sendMobileCode.
                if (loginType.equals("email"))
                {
                    sendEmailCode2();
                }else {
                    sendMobileCode();
                }
            }
        });
        deleteButton.setOnClickListener(v -> onDeleteButtonClick(v));
    }

    public final void onDeleteButtonClick(View v) {
        deleteAccount();
    }

    /**
     * Requests a code for the account email with an empty second argument and type 4. When the
     * result is true, it re-reads the send time from UserManager rather than using the local clock
     * and starts the countdown. When the result is false, nothing is shown.
     */
    public final void sendEmailCode2() {
        UserManager.getInstance()
                .sendEmailCode(user.email(), "", 4, user.token(), getAppLanguage())
                .call(new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            lastCodeSendTime = UserManager.getInstance().getMailCodeTime();
                            ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.code_sent));
                            startCountdown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // The error message is expected to be JSON carrying resultCode. If it
                            // is not, the stack trace is printed and the general failure is shown.
                            JSONObject results = new JSONObject(e.getMessage());
                            int errorCode = results.getInt("resultCode");
                            // -5 and -150 get their own messages, and every other resultCode gets
                            // the generic send failure.
                            if (errorCode == -5) {
                                ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.email_exit));
                            } else if (errorCode == -150) {
                                ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.account_cancel_send_code_data_invalid));
                                logger.error(e.getMessage(), e);
                            }else {
                                ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.send_code_failed));
                                logger.error(e.getMessage(), e);
                            }
                        } catch (JSONException ex) {
                            HibyMusicSdk.printStackTrace(ex);
                            ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.send_code_failed));
                        }
                    }
                });
    }

    /**
     * Same flow as sendEmailCode2 but for the bound mobile number. On success it takes the
     * phone-code send time from UserManager.
     */
    public final void sendMobileCode() {
        UserManager.getInstance().getMobileCode(
                user.email(),
                user.token(),
                user.getMobile(),
                4
        ).call(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    lastCodeSendTime = UserManager.getInstance().getPhoneCodeTime();
                    ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.code_sent));
                    startCountdown();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    JSONObject results = new JSONObject(e.getMessage());
                    int errorCode = results.getInt("resultCode");
                    if (errorCode == -5) {
                        ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.email_exit));
                    }
                    else if (errorCode == -150) {
                        ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.account_cancel_send_code_data_invalid));
                    }
                    else {
                        ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.send_code_failed));
                        logger.error(e.getMessage(), e);
                    }
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                    ToastUtil.showToast(CancelAccountActivity.this, getString(R.string.send_code_failed));
                }
            }
        });
    }

    /**
     * Checks run in order: agreement checkbox, non-empty code, then network. The first failing
     * check shows its toast and stops, so no request is sent.
     */
    public final void deleteAccount() {
        if (!agreeCheckBox.isChecked())
        {
            ToastUtil.showToast(CancelAccountActivity.this, R.string.agree_terms_of_service);
            return;
        }

        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, R.string.code_empty);
            return;
        }
        boolean isNetOk = NetworkUtil.isNetworkAvailable(CancelAccountActivity.this);
        if (!isNetOk)
        {
            ToastUtil.showToast(CancelAccountActivity.this,R.string.net_work_error);
            return;
        }
        UserManager.getInstance().deleteUser(user.email(), user.token(), code).call(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    ToastUtil.showToast(CancelAccountActivity.this,getString(R.string.account_canceled));
                    // The local logout broadcast lets other parts of the app react to the
                    // signed-out state before this screen closes. A false result leaves the screen
                    // open with no message.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CancelAccountActivity.this).sendBroadcast(new Intent(SettingMenuView.loginOutAction));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    JSONObject results = new JSONObject(e.getMessage());
                    int errorCode = results.getInt("resultCode");
                    // These two codes show the code error message; every other failure shows a general one.
                    if (errorCode == -152 || errorCode == -20) {
                        ToastUtil.showToast(CancelAccountActivity.this, R.string.code_error);
                    } else {
                        ToastUtil.showToast(CancelAccountActivity.this, R.string.net_work_error);
                        logger.error(e.getMessage(), e);
                    }
                } catch (Exception ex) {
                    HibyMusicSdk.printStackTrace(ex);
                    ToastUtil.showToast(CancelAccountActivity.this, R.string.net_work_error);
                }
            }
        });
    }

    /**
     * Calling this while a countdown is already posting messages starts another chain of messages,
     * since updateCountdownText posts a new one each time it runs.
     */
    public void startCountdown() {
        updateCountdownText();
    }

    public final void updateCountdownText() {
        // 将毫秒转换为秒
        long nowMs = System.currentTimeMillis();
        // Integer division truncates: 25,900 ms since the send gives 25 seconds. With
        // lastCodeSendTime 0, secondsUsed becomes the whole epoch time in seconds, which exceeds
        // any validity period.
        long secondsUsed = (nowMs - lastCodeSendTime) / 1000;

        // Compared directly with a count of seconds, so this value is treated as seconds.
        long codeValidTime = UserManager.getInstance().getCodeValidTime();
        // 判断是否已经超过验证码有效时间
        if (secondsUsed > codeValidTime) {
            sendCodeButton.setText(R.string.get_code);
            SkinManager.getInstance().setTextColorTinted(sendCodeButton, R.color.custom_text_color);
            sendCodeButton.setEnabled(true);
        } else {
            long remainSeconds = codeValidTime - secondsUsed;
            String displayText = getString(R.string.code_wait_resend) + "(" + remainSeconds + ")";
            sendCodeButton.setText(displayText);
            SkinManager.getInstance().setTextColor3(sendCodeButton, R.color.colorContainHibyIcon);
            sendCodeButton.setEnabled(false);
            // 继续延迟 1 秒再检测，通过 Handler 刷新
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
