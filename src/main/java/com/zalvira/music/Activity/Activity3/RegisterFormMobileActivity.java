/*
 * Drives account registration by mobile number: the user fills in phone, name and passwords,
 * requests an SMS code with UserManager.getMobileCode, then submits through registerFromMobile.
 * The send-code label shows a countdown powered by an RxJava Observable.interval stored in
 * countdownSubscription. Each tick runs updateCountdown on the main thread, which reads the
 * phone-code send time straight from UserManager and disposes the subscription once the validity
 * window has passed; onDestroy disposes it as well. codeSending prevents overlapping code
 * requests, and the error callbacks map the JSON resultCode to toasts.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;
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
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import io.reactivex.Observable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFormMobileActivity extends BaseActivity {
    /**
     * Used as the log tag in the error callbacks.
     */
    public static final String logTag = "RegisterFormMobile";
    /**
     * Set to true just before getMobileCode and cleared in both callbacks, so taps made while a
     * request is pending return early in sendMobileCode.
     */
    public boolean codeSending = false;

    public EditText nameInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public EditText nicknameInput;
    public EditText referrerInput;
    public TextView sendCodeText;
    public ImageButton passwordToggle;
    public ImageButton confirmPasswordToggle;
    public Button submitButton;

    /**
     * Both flags default to false, so both password fields start masked; each toggle changes only
     * its own flag.
     */
    public boolean passwordVisible;
    public boolean confirmPasswordVisible;

    private String getReferrerCode() {
        return referrerInput.getText().toString();
    }

    private String getNickname() {
        return nicknameInput.getText().toString();
    }

    private String getPassword() {
        return passwordInput.getText().toString();
    }

    private String getConfirmPassword() {
        return confirmPasswordInput.getText().toString();
    }


    private String getName() {
        return nameInput.getText().toString();
    }

    /**
     * Bound in initUI to edit_verify_code_input; checked only for emptiness before registering.
     */
    public EditText codeInput;

    private String getCode() {
        return codeInput.getText().toString();
    }

    /**
     * Bound in initUI to the view with id edit_email_input. Its text is validated as the mobile
     * number in both sendMobileCode and registerWithMobile.
     */
    public EditText phoneInput;

    private String getPhone() {
        return phoneInput.getText().toString();
    }

    /**
     * Refreshed from UserManager in initUI and after a successful send. updateCountdown takes the
     * send time straight from UserManager rather than from this field.
     */
    public long phoneCodeTime = 0;

    /**
     * Null whenever no countdown is running: startCountdown subscribes only when it is null, and
     * cancelCountdown disposes it and sets it back to null.
     */
    public Disposable countdownSubscription;

    /**
     * Yields "1000".."9999": nextInt(9000) gives 0..8999, and 1000 is added.
     */
    private String generateRandomCode() {
        Random random = new Random();
        int code = 1000 + random.nextInt(9000);
        return code + "";
    }

    /**
     * The listener always goes on nameInput, while the argument is what AudioOptionTool receives
     * together with the limit 20.
     */
    private void addNameWatcher(final EditText editText) {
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
                // The toast already appears at length 20, when the limit is reached, and not only
                // when it is exceeded.
                if (s.toString().length() >= 20) {
                    ToastTool.showToast(RegisterFormMobileActivity.this, R.string.exceed_max_length);
                }

            }
        });
        // The countdown starts here, inside initUI. This works only because sendCodeText and
        // phoneInput are bound before addNameWatcher is called, since updateCountdown touches
        // both.
        startCountdown();
    }

    private void onToggleConfirmPasswordClick(View view) {
        toggleConfirmPasswordVisibility();
    }

    private void onTogglePasswordClick(View view) {
        togglePasswordVisibility();
    }

    private void onRegisterClick(View view) {
        registerWithMobile();
    }

    private void onSendCodeClick(View v) {
        sendMobileCode();
    }


    /**
     * The flag is flipped first and then applied, so the field masking and the icon always match.
     */
    private void toggleConfirmPasswordVisibility() {
        confirmPasswordVisible = !confirmPasswordVisible;
        applyPasswordVisibility(confirmPasswordInput, confirmPasswordToggle, confirmPasswordVisible);
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        applyPasswordVisibility(passwordInput, passwordToggle, passwordVisible);
    }

    /**
     * The checks run in this order: network, empty phone, phone pattern, name, password, code, and
     * finally a second connectivity check that shows a toast. The first failure shows its toast
     * and returns.
     */
    private void registerWithMobile(){
        String phone = getPhone();
        String name = getName();
        String code = getCode();
        String password = getPassword();
        String confirmPassword = getConfirmPassword();
        String nickname = getNickname();
        String referrer = getReferrerCode();
        if(!NetStatus.isNetwork_Normal(this)){
            return;
        }

        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast(this,getString(R.string.empty_phone));
            return;
        }

        // 11-digit mobile number starting with 13x-19x
        String regEx = "[1][3456789]\\d{9}";
        // matches() requires the whole string to fit the pattern, and the pattern means a 1, a
        // digit from 3 to 9, then nine digits, 11 characters in total. For example, 13812345678
        // passes and 12812345678 fails on its second digit. Both this failure and an empty phone
        // show the empty_phone toast.
        if (!(phone.matches(regEx) && phone.length()==11)){
            ToastUtil.showToast(this,getString(R.string.empty_phone));
            return;
        }

        if(TextUtils.isEmpty(name)){
            ToastUtil.showToast(this,getString(R.string.tips_name));
            return;
        }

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


        UserManager.getInstance().registerFromMobile(phone,name,password,code,nickname,referrer).call(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Only a true result shows the success toast and closes the screen; false leaves
                // the form open silently.
                if (data) {
                    ToastUtil.showToast(RegisterFormMobileActivity.this,getResources().getString(R.string.success_registration));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // The error text must be JSON carrying an integer resultCode; otherwise the
                    // JSONException is printed and no toast appears.
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == -9) {
                        ToastUtil.showToast(RegisterFormMobileActivity.this,getResources().getString(R.string.name_in_use));
                    } else if (resultCode == -158) {
                        ToastUtil.showToast(RegisterFormMobileActivity.this,getResources().getString(R.string.phone_already_registered));
                    } else if (resultCode == -2) {
                        ToastUtil.showToast(RegisterFormMobileActivity.this,getResources().getString(R.string.email_already_registered));
                    } else if (resultCode == -1) {
                        ToastUtil.showToast(RegisterFormMobileActivity.this,getResources().getString(R.string.failed_mobile_or_email));
                    } else if (resultCode == -10) {
                        ToastUtil.showToast(RegisterFormMobileActivity.this,getResources().getString(R.string.name_format_error));
                    } else {
                        // Unlisted codes are logged with the full JSON and reported with the
                        // generic registration failure toast.
                        Log.e(logTag, "onError: " + jsonObject.toString());
                        ToastUtil.showToast(RegisterFormMobileActivity.this,getResources().getString(R.string.registration_failed));
                    }
                } catch (JSONException jsonException) {
                    HibyMusicSdk.printStackTrace(jsonException);
                }

            }
        });

    }

    /**
     * There is no rescheduling here: the interval subscription drives the ticks, and this method
     * only renders the state. Example: with a window of 60 and a send 42.3 s ago, the label reads
     * "18s". The expired branch also disposes the subscription, which ends the ticking.
     */
    private void updateCountdown() {
        long currentTime = System.currentTimeMillis();

        long timeSinceLast = (currentTime - UserManager.getInstance().getPhoneCodeTime()) / 1000;
        long timeLimit = UserManager.getInstance().getCodeValidTime();
        if(timeSinceLast > timeLimit){
            sendCodeText.setText(R.string.send_verify_code);
            sendCodeText.setEnabled(true);
            SkinManager.getInstance().setTextColorTinted(sendCodeText,R.color.onlineConnected);
            // Makes the phone field focusable again once the code window has passed.
            phoneInput.setFocusable(true);
            cancelCountdown();
        }else {
            sendCodeText.setText( timeLimit - timeSinceLast +"s");
            SkinManager.getInstance().setTextColor3(sendCodeText,R.color.title_color);
            sendCodeText.setEnabled(false);
        }
    }

    /**
     * Views must be bound before addNameWatcher runs, because that call starts the countdown, and
     * the countdown immediately writes to sendCodeText and phoneInput.
     */
    private void initUI() {
        SlidingFinishFrameForLToRLayout slidingFinishLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.flayout);
        slidingFinishLayout.setOnSlidingFinish(b -> {
            finish();
        });
        ((TextView) findViewById(R.id.common_title)).setText(getString(R.string.account_registration));
        ImageButton back = findViewById(R.id.common_header_btn_back);

        back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        back.setContentDescription(getString(R.string.go_back));
        back.setOnClickListener(v -> {
            finish();
        });
        phoneInput = (EditText) $(R.id.edit_email_input);
        nameInput = (EditText) $(R.id.edit_name_input);
        passwordInput = (EditText) $(R.id.edit_password_input);
        confirmPasswordInput = (EditText) $(R.id.edit_confirm_password_input);
        codeInput = (EditText) $(R.id.edit_verify_code_input);
        nicknameInput = (EditText) $(R.id.edit_nickname_input);
        referrerInput = (EditText) $(R.id.edit_referrer_input);
        passwordToggle = (ImageButton) $(R.id.btn_password_toggle);
        confirmPasswordToggle = (ImageButton) $(R.id.btn_confirm_password_toggle);
        submitButton = (Button) $(R.id.btn_submit);
        sendCodeText = (TextView)$(R.id.text_get_verify_code);

        passwordToggle.setOnClickListener(v -> onTogglePasswordClick( v));
        confirmPasswordToggle.setOnClickListener(v -> onToggleConfirmPasswordClick( v));
        submitButton.setOnClickListener(v -> onRegisterClick(  v));
        sendCodeText.setOnClickListener(v -> onSendCodeClick(v));

        SkinManager.getInstance().applyBackgroundColor(submitButton,R.drawable.common_button_bg);

        addNameWatcher(nameInput);


        // Captures the stored send time and renders the label once more after the watcher setup.
        phoneCodeTime = UserManager.getInstance().getPhoneCodeTime();
        updateCountdown();
    }


    /**
     * Applies the initial masking and icons to both password fields from passwordVisible, which is
     * false at creation, so both start hidden.
     */
    private void updateDatas() {
        applyPasswordVisibility(passwordInput, passwordToggle, passwordVisible);
        applyPasswordVisibility(confirmPasswordInput, confirmPasswordToggle, passwordVisible);
    }

    /**
     * The cursor end is saved before the transformation changes and restored clamped to the text
     * length, so setSelection receives a valid index.
     */
    private void applyPasswordVisibility(EditText editText, ImageButton toggle, boolean visible) {
        int selection = editText.getSelectionEnd();
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(selection > editText.length() ? editText.length() : selection);
        updateToggleIcon(toggle, visible);
    }

    private void updateToggleIcon(ImageButton toggle, boolean visible) {
        if (visible) {
            SkinManager.getInstance().setSrc(toggle, R.drawable.common_btn_visibility_on);
        } else {
            SkinManager.getInstance().setSrc(toggle, R.drawable.common_btn_visibility_off);
        }
    }

    /**
     * Accepts 6 to 16 characters that exactly match the confirmation field. Length is checked
     * first, so a 5-character password reports a length error even when both fields agree.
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
        // navbarColor is set before super.onCreate so the base class sees it. initUI must precede
        // updateDatas, which reads the bound fields.
        this.navbarColor = getColorMethods(R.color.titlebar_bg);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form_mobile);

        initUI();
        updateDatas();
        setStatusBarHeight(findViewById(R.id.top_layout));
    }


    /**
     * Rejects only an empty code, showing incorrect_verification_code; the server checks the
     * actual value.
     */
    private boolean checkCodeNotEmpty(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this,getString(R.string.incorrect_verification_code));
            return false;
        } else {
            return true;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }
    /**
     * The label is rendered immediately, and then the interval is subscribed at most once. If the
     * window has already passed, the cancel inside updateCountdown is a no-op because nothing is
     * subscribed yet. The subscription is then created, and its first tick one second later
     * disposes it again.
     */
    public void startCountdown() {
        updateCountdown();
        if (countdownSubscription != null) return; // 避免重复订阅

        // interval emits 0, 1, 2, … once per second on a background scheduler; observeOn moves
        // each emission to the main thread, so updateCountdown can touch views.
        countdownSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick);
    }

    /**
     * The emitted count is ignored; each tick recomputes the remaining time from the stored send
     * time.
     */
    public final void onCountdownTick(Long second) throws Exception {
        updateCountdown();
    }

    /**
     * Safe to call repeatedly: a null subscription returns at once, and a live one is disposed and
     * cleared.
     */
    public void cancelCountdown() {
        if (countdownSubscription == null) return;
        countdownSubscription.dispose();
        countdownSubscription = null;
    }

    /**
     * Returns early when Util.checkExtraClick returns true or a request is already pending. It
     * then validates name and password before the phone, so the code request needs the same form
     * state as registration, minus the code.
     */
    public final void sendMobileCode(){
        if(Util.checkExtraClick()){
            return;
        }

        if(codeSending){
            return;
        }
        String phone = getPhone();
        String name = getName();
        String password = getPassword();
        String confirmPassword = getConfirmPassword();

        if(!NetStatus.isNetwork_Normal(this)){
            return;
        }

        if(TextUtils.isEmpty(name)){
            ToastUtil.showToast(this,getString(R.string.tips_name));
            return;
        }

        if(!validatePassword(password, confirmPassword)){
            return;
        }

        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast(this,getString(R.string.empty_phone));
            return;
        }

        String regEx = "[1][3456789]\\d{9}";
        if (!(phone.matches(regEx) && phone.length()==11)){
            ToastUtil.showToast(this,getString(R.string.empty_phone));
            return;
        }

        if(!NetStatus.isNetwork_Normal2(this)){
            ToastUtil.showToast(this,getString(R.string.verify_connection));
            return;
        }
        // Set only after every local check has passed, so a failed validation never leaves sending
        // blocked.
        codeSending = true;
        UserManager.getInstance().getMobileCode("", "", phone, 3).
                call(new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            // Only a true result refreshes the send time and restarts the
                            // countdown; codeSending is cleared on both outcomes.
                            phoneCodeTime = UserManager.getInstance().getPhoneCodeTime();
                            startCountdown();
                            ToastUtil.showToast(RegisterFormMobileActivity.this, getString(R.string.verify_code_has_been_sent));
                        }
                        codeSending =false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before parsing, so even an unreadable error body leaves the send
                        // button usable again.
                        codeSending = false;
                        try {
                            JSONObject jsonObject = new JSONObject(e.getMessage());
                            int resultCode = jsonObject.getInt("resultCode");
                            if (resultCode == -158) {
                                ToastUtil.showToast(RegisterFormMobileActivity.this, R.string.phone_already_registered);
                            }  else if (resultCode == -147 || resultCode == -148){
                                ToastUtil.showToast(RegisterFormMobileActivity.this, getString(R.string.server_busy));
                            }else if (resultCode ==  -150){
                                ToastUtil.showToast(RegisterFormMobileActivity.this, getString(R.string.ide_send_code_frequently));
                                startCountdown();
                            } else {
                                Log.d(logTag, "onError: " + e.getMessage());
                                // A missing "result" key makes getString throw JSONException,
                                // which the catch below prints without showing any toast.
                                String resultMsg = jsonObject.getString("result");
                                if (!TextUtils.isEmpty(resultMsg)){
                                    ToastUtil.showToast(RegisterFormMobileActivity.this, resultMsg);
                                }else {
                                    ToastUtil.showToast(RegisterFormMobileActivity.this,getString(R.string.server_busy));
                                }
                            }
                        } catch (JSONException jsonException) {
                            HibyMusicSdk.printStackTrace(jsonException);
                        }

                    }
                });
    }



}
