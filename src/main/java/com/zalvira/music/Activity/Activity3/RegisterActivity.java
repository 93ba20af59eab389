/*
 * Drives email-based account registration: the user fills in the form, asks for an email
 * verification code, then submits everything to UserManager.registerFromEmail. onCreate inflates
 * the layout, initUI binds the views and wires the clicks, and updateDatas applies the starting
 * password masking. The send-code label doubles as a countdown: updateCountdown compares the
 * seconds elapsed since mailCodeTime with UserManager's code validity window, and while time
 * remains it reposts itself through countdownHandler every second. Both network callbacks parse
 * the error message as JSON and turn its resultCode into a toast.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.util.ToastUtil;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UserInfoUtils;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import androidx.annotation.NonNull;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * Used as the log tag on the error paths and in getAppLanguage.
     */
    public static final String logTag = "RegisterActivity";


    public EditText emailInput;
    public EditText nameInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public EditText codeInput;
    public EditText nicknameInput;
    public EditText referrerInput;
    public TextView sendCodeText;
    public ImageButton passwordToggle;
    public ImageButton confirmPasswordToggle;
    public Button submitButton;

    /**
     * Both flags default to false, so both password fields start masked; each toggle button flips
     * only its own flag.
     */
    public boolean passwordVisible;
    public boolean confirmPasswordVisible;

    /**
     * Epoch milliseconds of the last code send, as UserManager reports it. It starts at 0, but
     * initUI replaces it with the stored value before the first updateCountdown runs.
     */
    public long mailCodeTime =0;

    /**
     * Each getter reads the field's current text on every call; registerWithEmail captures all of
     * them up front, before any checks run.
     */
    public final String getReferrerCode() {
        return referrerInput.getText().toString();
    }

    public final String getNickname() {
        return nicknameInput.getText().toString();
    }

    public final String getPassword() {
        return passwordInput.getText().toString();
    }

    public final String getConfirmPassword() {
        return confirmPasswordInput.getText().toString();
    }

    public final String getCode() {
        return codeInput.getText().toString();
    }

    public final String getName() {
        return nameInput.getText().toString();
    }

    public final String getEmail() {
        return emailInput.getText().toString();
    }

    /**
     * Yields a four-digit string: nextInt(9000) returns 0..8999, and adding 1000 shifts that to
     * 1000..9999 (0 gives "1000", 8999 gives "9999").
     */
    public final String generateRandomCode() {
        Random random = new Random();
        int code = 1000 + random.nextInt(9000);
        return code + "";
    }

    /**
     * The listener always goes on nameInput, while the argument is what AudioOptionTool receives
     * on each change along with the limit 20.
     */
    public final void addNameWatcher( final  EditText editText) {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                AudioOptionTool.onEditTextTextChange(editText, 20);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses >= 20, so typing the 20th character already shows the max-length
                // toast.
                if (s.toString().length() >=20){
                    ToastTool.showToast(RegisterActivity.this, R.string.exceed_max_length);
                }

            }
        });

    }


    /**
     * The flag flips first and is then passed down, so the masking and the icon always match the
     * new state.
     */
    public final void toggleConfirmPasswordVisibility() {
        confirmPasswordVisible = !confirmPasswordVisible;
        applyPasswordVisibility(confirmPasswordInput, confirmPasswordToggle, confirmPasswordVisible);
    }

    public final void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        applyPasswordVisibility(passwordInput, passwordToggle, passwordVisible);
    }

    /**
     * Elapsed time is truncated to whole seconds by integer division. With a validity window of 60
     * and a send 15.7 s ago, timeSinceLast is 15 and the label reads "45s". At exactly 60 s the
     * test 60 > 60 is false and the label shows "0s"; the next tick, at 61, re-enables it.
     */
    private void updateCountdown() {
        long currentTime = System.currentTimeMillis();

        long timeSinceLast = (currentTime - mailCodeTime) / 1000;
        long timeLimit = UserManager.getInstance().getCodeValidTime();
        // Once the window has passed, the label is re-enabled and the email field becomes
        // focusable again, which undoes the lock set after a successful send.
        if(timeSinceLast > timeLimit){
            sendCodeText.setText(R.string.send_verify_code);
            sendCodeText.setEnabled(true);
            SkinManager.getInstance().setTextColorTinted(sendCodeText,R.color.onlineConnected);
            emailInput.setFocusable(true);
            emailInput.setFocusableInTouchMode(true);
        }else {
            // This branch is the only place that reposts the handler message, so the one-second
            // loop ends only when the expired branch runs.
            sendCodeText.setText( (timeLimit - timeSinceLast) +"s");
            sendCodeText.setEnabled(false);
            SkinManager.getInstance().setTextColor3(sendCodeText,R.color.title_color);
            // tick again in one second until the code expires
            countdownHandler.sendEmptyMessageDelayed(0,1000);
        }
    }


    /**
     * The checks run in a fixed order, and the first one that fails shows its toast and returns.
     * Nickname and referrer are sent as typed, even when empty.
     */
    private void registerWithEmail(){
        String email = getEmail();
        String name = getName();
        String password = getPassword();
        String confirmPassword = getConfirmPassword();
        String code = getCode();
        String nickname = getNickname();
        String referrer = getReferrerCode();

        // This first connectivity check returns without a toast of its own; the later
        // isNetwork_Normal2 check is the one that shows verify_connection.
        if(!NetStatus.isNetwork_Normal(this)){
            return;
        }

        if(TextUtils.isEmpty(email)){
            ToastUtil.showToast(this,getString(R.string.tips_email));
            return;
        }

        if(TextUtils.isEmpty(name)){
            ToastUtil.showToast(this,getString(R.string.tips_name));
            return;
        }

        // Requires 6 to 16 characters and an exact match with the confirmation field.
        if(!validatePassword(password, confirmPassword)){
            return;
        }

        if(!checkCodeNotEmpty(code)){
            return;
        }

        if(!NetStatus.isNetwork_Normal2(this)){
            ToastUtil.showToast(this,getString(R.string.verify_connection));
            return;
        }

        UserManager.getInstance().registerFromEmail(email,name,password,code,nickname,referrer).call(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Only a true result shows the success toast and closes the screen; false leaves
                // the form open without any message.
                if (data) {
                    ToastUtil.showToast(RegisterActivity.this,getResources().getString(R.string.success_registration));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // The error message must be JSON with an integer resultCode. If it is not, the
                    // JSONException is printed and the user sees no toast.
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == -9) {
                        ToastUtil.showToast(RegisterActivity.this,getResources().getString(R.string.name_in_use));
                    } else if (resultCode == -2) {
                        ToastUtil.showToast(RegisterActivity.this,getResources().getString(R.string.email_already_registered));
                    } else if (resultCode == -1) {
                        ToastUtil.showToast(RegisterActivity.this,getResources().getString(R.string.failed_mobile_or_email));
                    } else if (resultCode == -10) {
                        ToastUtil.showToast(RegisterActivity.this,getResources().getString(R.string.name_format_error));
                    } else if (resultCode == -19) {
                        ToastUtil.showToast(RegisterActivity.this,getResources().getString(R.string.nickname_format_error));
                    }else {
                        // Any code not handled above is logged with the full JSON and reported
                        // with the generic failure toast.
                        Log.e(logTag, "onError: " + jsonObject.toString());
                        ToastUtil.showToast(RegisterActivity.this,getResources().getString(R.string.registration_failed));
                    }
                } catch (JSONException jsonException) {
                    HibyMusicSdk.printStackTrace(jsonException);
                }
            }
        });
    }

    private void onToggleConfirmPasswordClick(View view) {
        toggleConfirmPasswordVisibility();
    }

    private void onTogglePasswordClick(View view) {
        togglePasswordVisibility();
    }

    private void onRegisterClick(View view) {
        registerWithEmail();
    }

    /**
     * Only the email is validated, first for emptiness and then for format. The request then goes
     * out with fixed arguments (empty strings and the type value 3) plus the app language.
     */
    private void sendEmailCode4(){
        String email = getEmail();
        if(TextUtils.isEmpty(email)){
            ToastUtil.showToast(this,getString(R.string.empty_email));
            return;
        }

        if(!UserInfoUtils.checkemail(this,email)){
            ToastUtil.showToast(this,getString(R.string.email_format_error));
            return;
        }


        UserManager.getInstance().sendEmailCode(email, "", 3, "", getAppLanguage()).
                call(new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            // The send time is re-read from UserManager rather than taken from the
                            // local clock, so this countdown and the one initUI restores later
                            // share the same base.
                            mailCodeTime =UserManager.getInstance().getMailCodeTime();
                            ToastUtil.showToast(RegisterActivity.this, getString(R.string.verify_code_has_been_sent));
                            restartCountdown();
                            // The email field is locked so the address cannot change while a code
                            // sent to it is still valid.
                            emailInput.setFocusable(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            JSONObject jsonObject = new JSONObject(e.getMessage());
                            int resultCode = jsonObject.getInt("resultCode");
                            if (resultCode == -5) {
                                ToastUtil.showToast(RegisterActivity.this, getString(R.string.account_is_registered));
                            }else  if (resultCode == -150) {
                                ToastUtil.showToast(RegisterActivity.this, getString(R.string.to_often_request));
                                restartCountdown();
                            } else if (resultCode == -147 || resultCode == -148){
                                ToastUtil.showToast(RegisterActivity.this, getString(R.string.server_busy));
                                restartCountdown();
                            }else {
                                // Other codes are only logged, so the user sees no toast.
                                Log.e(logTag, "onError: " + e.getMessage());
                            }
                        } catch (JSONException jsonException) {
                            HibyMusicSdk.printStackTrace(jsonException);
                        }
                    }
                });
    }

    private String getAppLanguage() {
        // Reads the language from DspUtil and logs it at error level on every send.
        String lang = DspUtil.getInstance().getAPPLanguage(this);
        Log.e(logTag, "getLanguage: "+lang);
        return lang;
    }

    private void onSendEmailCodeClick(View v) {
        sendEmailCode4();
    }

    /**
     * Must run after setContentView, because every lookup here uses the inflated layout. It
     * finishes by loading the stored send time and running one countdown pass, so a code sent
     * during an earlier visit still shows its remaining seconds.
     */
    private void initUI() {
        SlidingFinishFrameForLToRLayout slidingFinishLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.flayout);
        // Sliding the frame closes the screen, the same as the back button.
        slidingFinishLayout.setOnSlidingFinish(b -> finish());
        ((TextView) findViewById(R.id.common_title)).setText(getString(R.string.account_registration));
        ImageButton back = findViewById(R.id.common_header_btn_back);

        back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        back.setContentDescription(getString(R.string.go_back));

        back.setOnClickListener(v -> finish());
        emailInput = (EditText) $(R.id.edit_email_input);
        nameInput = (EditText) $(R.id.edit_name_input);
        passwordInput = (EditText) $(R.id.edit_password_input);
        confirmPasswordInput = (EditText) $(R.id.edit_confirm_password_input);
        codeInput = (EditText) $(R.id.edit_code_input);
        nicknameInput = (EditText) $(R.id.edit_nickname_input);
        referrerInput = (EditText) $(R.id.edit_referrer_input);
        sendCodeText = (TextView) $(R.id.text_send_code);
        passwordToggle = (ImageButton) $(R.id.btn_password_toggle);
        confirmPasswordToggle = (ImageButton) $(R.id.btn_confirm_password_toggle);
        submitButton = (Button) $(R.id.btn_submit);

        SkinManager.getInstance().applyCustomColor(sendCodeText, false);
        sendCodeText.setOnClickListener(v -> onSendEmailCodeClick( v));

        passwordToggle.setOnClickListener(v -> onTogglePasswordClick(v));
        confirmPasswordToggle.setOnClickListener(v -> onToggleConfirmPasswordClick( v));
        submitButton.setOnClickListener(v -> onRegisterClick(v));

        SkinManager.getInstance().applyBackgroundColor(submitButton,R.drawable.common_button_bg);

        addNameWatcher(nameInput);

        mailCodeTime =UserManager.getInstance().getMailCodeTime();
        updateCountdown();

    }



    /**
     * Applies the initial masking and icons; both calls take passwordVisible, which is false at
     * creation, so both fields start hidden.
     */
    private void updateDatas() {
        applyPasswordVisibility(passwordInput, passwordToggle, passwordVisible);
        applyPasswordVisibility(confirmPasswordInput, confirmPasswordToggle, passwordVisible);
    }

    /**
     * The cursor end is saved before the transformation is swapped and restored afterwards. The
     * value is clamped to the text length so setSelection always receives an index inside the
     * text.
     */
    public final void applyPasswordVisibility(EditText editText, ImageButton toggle, boolean visible) {
        int selection = editText.getSelectionEnd();
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(selection > editText.length() ? editText.length() : selection);
        updateToggleIcon(toggle, visible);
    }

    public final void updateToggleIcon(ImageButton toggle, boolean visible) {
        if (visible) {
            SkinManager.getInstance().setSrc(toggle, R.drawable.common_btn_visibility_on);
        } else {
            SkinManager.getInstance().setSrc(toggle, R.drawable.common_btn_visibility_off);
        }
    }

    /**
     * Length is checked before the match: "abc12" (5 characters) fails on length even if the
     * confirmation is identical, and so does any 17-character password.
     */
    private boolean validatePassword(String password, String confirmPassword) {
        if (password.length() >= 6 && password.length() <= 16) {
            if (!password.equals(confirmPassword)) {
                ToastUtil.showToast(this,getString(R.string.two_passwords_not_match));
                return false;
            }
        } else {
            ToastUtil.showToast(this,getString(R.string.error_length_password));
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // navbarColor is assigned before super.onCreate, so it is already set when the base
        // class's onCreate runs. initUI must come before updateDatas, which uses the bound fields.
        this.navbarColor = getColorMethods(R.color.titlebar_bg);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initUI();
        updateDatas();
        setStatusBarHeight(findViewById(R.id.top_layout));
    }

    /**
     * Only emptiness is checked here; the code's content is judged by the server during
     * registration.
     */
    public final boolean checkCodeNotEmpty(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this,getString(R.string.verify_code_error));
            return false;
        } else {
            return true;
        }
    }

    /**
     * This is the entry point the send-code callbacks use to run a countdown pass and start the
     * one-second loop.
     */
    public void restartCountdown(){
        updateCountdown();
    }
    /**
     * The Handler is bound to the looper of the thread that constructs the activity. Every
     * message, whatever its what value, triggers one updateCountdown pass through
     * refreshCountdown.
     */
    public Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            refreshCountdown(RegisterActivity.this);
            return true;
        }
    });

    /**
     * A static bridge that lets the handler callback reach the private updateCountdown on the
     * given activity.
     */
    public static void refreshCountdown(RegisterActivity activity) {
        activity.updateCountdown();
    }
}
