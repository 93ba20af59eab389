/*
 * Lets a user reset a password by entering an account (an email or an 11-digit phone number), a
 * verification code, and a new password typed twice. Tapping the code button checks the account
 * and asks UserManager for a code by the email or phone route. A successful send or a rate-limit
 * reply starts a polled countdown that disables the button until the code's validity window has
 * passed. Submitting checks network, account, code and passwords in that order and sends the reset
 * by the matching route. On success it logs the current user out and closes the screen.
 * lastCodeTime and countdownSubscription are the shared state that ties code requests to the
 * countdown.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.SettingMenuView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.media.NetworkUtil;
import app.util.ToastUtil;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.Response;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends BaseActivity{

    public static final String TAG = "RetrievePasswordActivit";
    public Button submitButton;
    public TextView getCodeButton;
    public EditText accountInput;
    public EditText newPasswordInput;
    public EditText validateCodeInput;
    public EditText confirmPasswordInput;
    /**
     * Non-null while a countdown is running. startCountdown checks it so no second interval
     * starts, and cancelCountdown clears it so a later request can start one again.
     */
    public Disposable countdownSubscription;
    /**
     * Wall-clock milliseconds of the last code request, as reported by UserManager.
     * updateCountdown subtracts it from the current time, so a value of 0 makes the window look
     * long expired.
     */
    public long lastCodeTime = 0;
    private String getAccount(){
        return accountInput.getText().toString();
    }
    public static boolean isEmail(String strEmail) {
        if (strEmail == null) {
            return false;
        }
        String strPattern = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    private void onGetCodeClick(View view){
        requestValidateCode();
    }
    //登出后退出界面
    private void logoutUser(){
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        if (null == currentUser) {
            finish();
            return;
        }
        UserManager.getInstance().logout(currentUser.email(),currentUser.token()).call(new com.zalvira.music.sydavik.user.Callback() {
            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToast(RetrievePasswordActivity.this,getString(R.string.sign_out_fail));
            }

            @Override
            public void onSuccess(Object o) {
                ToastUtil.showToast(RetrievePasswordActivity.this,getString(R.string.sign_out));
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RetrievePasswordActivity.this).sendBroadcast(new Intent(SettingMenuView.loginOutAction));
                finish();
            }
        });
    }

    /**
     * Reads all four fields first, then stops at the first check that fails. Only the network
     * check returns without a toast from this method; each later check shows its own message, so
     * the user sees one problem at a time.
     */
    private void submit(){
        String account = getAccount();
        String codeStr = getValidateCode();
        String newPassword = getNewPassword();
        String confirmPassword = getConfirmPassword();

        if (!NetStatus.isNetwork_Normal(this)) {
            return;
        }

        if (!checkAccount(account)){
            return;
        }
        if (!checkValidateCode(account,codeStr)){
            return;
        }
        if (!checkPasswordsMatch(newPassword, confirmPassword)) {
            return ;
        }
        String verificationCode = getValidateCode();
        // checkAccount has already ensured the account is an email or a phone number, so exactly
        // one branch runs, and email is tested first.
        if (isEmail(account)){
            UserManager.getInstance().updatePwdByValidateCode(account,newPassword,verificationCode).call(new com.zalvira.music.sydavik.user.Callback<Response>() {
                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    Log.i("RetrievePassword","updatePwdByValidateCode failed.");
                }

                @Override
                public void onSuccess(Response response) {
                    // Only result code 0 counts as success and leads to logout. -20, -19 and -18
                    // each show their own toast, and any other code produces only the log line.
                    if (response.getResultCode() ==0){

                        ToastUtil.showToast(RetrievePasswordActivity.this,
                                RetrievePasswordActivity.this.getResources().getString(R.string.revise_succeed));
                        onResetSuccess(RetrievePasswordActivity.this);
                    } else if (response.getResultCode()==-20){
                        ToastUtil.showToast(RetrievePasswordActivity.this,
                                RetrievePasswordActivity.this.getResources().getString(R.string.sing_up_op_error));
                    } else if (response.getResultCode()==-19) {
                        ToastUtil.showToast(RetrievePasswordActivity.this,
                                RetrievePasswordActivity.this.getResources().getString(R.string.sing_up_format_pw_error));
                    } else if (response.getResultCode()==-18){
                        ToastUtil.showToast(RetrievePasswordActivity.this,
                                RetrievePasswordActivity.this.getResources().getString(R.string.sign_up_input_verification_code));
                    }
                    Log.i("RetrievePassword","updatePwdByValidateCode success" +response.getResultCode());
                }
            });
        }else if(isPhoneNumber(account)) {
            // The phone route reports success as a Boolean, and false shows no message. Failures
            // arrive as errors whose message is parsed as JSON with a resultCode, and they reuse
            // the email route's toasts.
            UserManager.getInstance().updatePwdFromMobile(confirmPassword, account, verificationCode).call(new com.zalvira.music.sydavik.user.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean flag) {
                    if (flag) {
                        ToastUtil.showToast(RetrievePasswordActivity.this,
                                RetrievePasswordActivity.this.getResources().getString(R.string.revise_succeed));
                        onResetSuccess(RetrievePasswordActivity.this);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // A message that isn't JSON or lacks resultCode throws JSONException, which is
                    // printed, so the user then sees no toast.
                    try {
                        JSONObject jsonObject = new JSONObject(throwable.getMessage());
                        int reseultCode = jsonObject.getInt("resultCode");
                        if (reseultCode == -20) {
                            ToastUtil.showToast(RetrievePasswordActivity.this,
                                    RetrievePasswordActivity.this.getResources().getString(R.string.sing_up_op_error));
                        } else if (reseultCode == -19) {
                            ToastUtil.showToast(RetrievePasswordActivity.this,
                                    RetrievePasswordActivity.this.getResources().getString(R.string.sing_up_format_pw_error));
                        } else if (reseultCode == -18) {
                            ToastUtil.showToast(RetrievePasswordActivity.this,
                                    RetrievePasswordActivity.this.getResources().getString(R.string.sign_up_input_verification_code));
                        }
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            });
        }
    }

    private void initUI() {

        SlidingFinishFrameForLToRLayout finish= (SlidingFinishFrameForLToRLayout)findViewById(R.id.sliding_finish_layout);
        // Sliding the layout closes the screen the same way the back button does.
        finish.setOnSlidingFinish(isSliding -> finish());
        TextView title = findViewById(R.id.title_text);
        title.setText(getString(R.string.modify_pwd));
        ImageButton backBtn = (ImageButton) findViewById(R.id.title_left_button);
        backBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backBtn.setContentDescription(getString(R.string.back_));
        backBtn.setOnClickListener(v -> finish());

        accountInput = (EditText) $(R.id.account_input);

        // The hint follows the build's region: international builds ask for an email, others for a
        // phone number or email. checkAccount shows the same strings when input is rejected.
        if (HiByFunctionTool.isInternational()){
            accountInput.setHint(R.string.sign_up_format_prompt_international_email_error);
        }else {
            accountInput.setHint(R.string.retrieve_password_phone_or_email);
        }

        newPasswordInput = (EditText) $(R.id.new_password_input);
        validateCodeInput = (EditText) $(R.id.validate_code_input);
        confirmPasswordInput = (EditText) $(R.id.confirm_password_input);
        getCodeButton = (TextView) $(R.id.getCode_button);
        submitButton = (Button) $(R.id.submit_button);
        getCodeButton.setOnClickListener(v -> onGetCodeClick(v));
        SkinManager.getInstance().applyCustomColor(submitButton,true);
        SkinManager.getInstance().applyCustomColor(getCodeButton,false);
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onSubmitClick(View view){
        submit();
    }

    /**
     * Static entry used by the reset callbacks, so a successful reset ends the current session
     * through logoutUser, which also closes the screen.
     */
    public static void onResetSuccess(RetrievePasswordActivity activity){
            activity.logoutUser();
    }

    /**
     * Length is checked on the new password only, 6 to 16 characters inclusive, and before
     * equality. So "abc12" typed in both fields fails on length, and a short mismatched pair
     * reports length, not mismatch.
     */
    private boolean checkPasswordsMatch(String password, String confirmPassword) {
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToast(this, getString(R.string.password_length_6_16));
            return false;
        } else if (!password.equals(confirmPassword)) {
            ToastUtil.showToast(this, getString(R.string.password_not_matched));
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while BaseActivity's onCreate
        // runs.
        navbarColor = getColorMethods(R.color.global_page_bg_color);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);

        // Must follow setContentView because initUI looks up views in the inflated layout.
        initUI();
        setStatusBarHeight(findViewById(R.id.rootLayout));
    }
    //倒计时
    public final void showCountdown(int s) {
        getCodeButton.setClickable(false);
        getCodeButton.setEnabled(false);
        getCodeButton.setText(s + "s");
        SkinManager.getInstance().setTextColor3(getCodeButton,R.color.color_ff98b8a3);
    }

    /**
     * Also makes the account field focusable again, undoing the lock that a successful phone code
     * request applies.
     */
    public final void resetCodeButton(){
        getCodeButton.setClickable(true);
        getCodeButton.setEnabled(true);
        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
        getCodeButton.setText(getResources().getString(R.string.register_or_login_get_verification_code));
        SkinManager.getInstance().setTextColorTinted(getCodeButton,R.color.color_ffd4ead8);

    }


    public final String getNewPassword(){
        return newPasswordInput.getText().toString();
    }
    public final String getConfirmPassword(){return confirmPasswordInput.getText().toString();}
    public final String getValidateCode(){return validateCodeInput.getText().toString();}


    /**
     * The pattern requires a leading 1, a second digit from 3 to 9 and nine more digits, which
     * already fixes the length at 11. "13812345678" passes; "12812345678" fails on its second
     * digit.
     */
    public final boolean isPhoneNumber(String account){
        return account.matches("[1][3456789]\\d{9}")&& account.length() == 11;
    }


    /**
     * An empty account and a missing network each stop with a toast before any request. An account
     * that is neither email nor phone gets the email-format prompt whatever the region.
     */
    public final void  requestValidateCode(){
        String account = getAccount();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(this, HiByFunctionTool.isInternational()
                    ? getResources().getString(R.string.sign_up_format_prompt_international_email_error)
                    : getResources().getString(R.string.retrieve_password_phone_or_email));
            return;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            return;
        }

        if (isEmail(account)) {
            // The stored mail code time is loaded before the request. A -150 reply starts the
            // countdown without a new send, so it then counts down from that earlier time.
            lastCodeTime = UserManager.getInstance().getMailCodeTime();
            UserManager.getInstance().forgotPassword(account).call(new com.zalvira.music.sydavik.user.Callback<Response>(){
                @Override
                public void onError(Throwable throwable) {
                    try {
                        JSONObject jsonObject= new JSONObject(throwable.getMessage());
                        int reseultCode = jsonObject.getInt("resultCode");
                        // -150 shows the too-frequent message and still starts the countdown; any
                        // other code shows a generic failure toast and logs the message.
                        if (reseultCode == -150) {
                            ToastUtil.showToast(RetrievePasswordActivity.this,RetrievePasswordActivity.this.getString(R.string.get_verification_code_frequent));
                            startCountdown();
                        } else {
                            ToastUtil.showToast(RetrievePasswordActivity.this,getResources().getString(R.string.get_verification_code_fail));
                            Log.e("RetrievePassword","Get VerificationCode failed." +throwable.getMessage());
                        }
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    Log.i("RetrievePassword","Get VerificationCode failed.");
                }

                @Override
                public void onSuccess(Response mailResponse) {
                    ToastUtil.showToast(RetrievePasswordActivity.this,getResources().getString(R.string.sign_up_hint_verification_code_send));
                    // Re-read after success so the countdown starts from this new request rather
                    // than the value loaded before it.
                    setLastCodeTime(RetrievePasswordActivity.this, UserManager.getInstance().getMailCodeTime());
                    startCountdown();
                    Log.i("RetrievePassword","Get VerificationCode success"+mailResponse.getResultCode());
                }
            });
        } else if (isPhoneNumber(account)) {
          // As in the email branch, the earlier phone code time is loaded first, so an error reply
          // that starts the countdown measures from it.
          lastCodeTime = UserManager.getInstance().getPhoneCodeTime();
            UserManager.getInstance().getMobileCode("","",account,2).call(new com.zalvira.music.sydavik.user.Callback<Boolean>() {
                @Override
                public void onError(Throwable throwable) {
                    try {
                        JSONObject jsonObject= new JSONObject(throwable.getMessage());
                        int reseultCode = jsonObject.getInt("resultCode");
                        // -154 only shows a toast; -150, -147 and -148 show a toast and start the
                        // countdown; any other code is logged only.
                        if (reseultCode == -154) {
                            ToastUtil.showToast(RetrievePasswordActivity.this,RetrievePasswordActivity.this.getString(R.string.phone_num));
                        } else if (reseultCode == -150) {
                            ToastUtil.showToast(RetrievePasswordActivity.this,RetrievePasswordActivity.this.getString(R.string.get_verification_code_frequent));
                            startCountdown();
                        } else if (reseultCode == -147||reseultCode==-148){
                            ToastUtil.showToast(RetrievePasswordActivity.this,RetrievePasswordActivity.this.getString(R.string.reset_verification_cod_failure));
                            startCountdown();
                        } else {
                            Log.e(TAG, "onError: "+throwable.getMessage());
                        }
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }

                @Override
                public void onSuccess(Boolean flag) {
                    if (flag) {
                        ToastUtil.showToast(RetrievePasswordActivity.this,RetrievePasswordActivity.this.getResources().getString(R.string.sms_already_sent));
                        setLastCodeTime(RetrievePasswordActivity.this, UserManager.getInstance().getPhoneCodeTime());
                        startCountdown();
                        // After an SMS is sent the account field can no longer take focus, keeping
                        // the number fixed while the code is valid. resetCodeButton restores
                        // focusability when the window ends. The email branch applies no such
                        // lock.
                        getAccountInput(RetrievePasswordActivity.this).setFocusable(false);
                    }
                }
            });
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.sign_up_format_prompt_international_email_error));
        }
    }

    /**
     * Does nothing when no countdown is running. Clearing the field lets startCountdown create a
     * new interval later.
     */
    public void cancelCountdown() {
        if (countdownSubscription == null) {
            return;
        }
        countdownSubscription.dispose();
        countdownSubscription = null;
    }


    /**
     * Whole seconds elapsed since lastCodeTime are compared, as seconds, with getCodeValidTime.
     * Example: a request 15 000 ms ago with a valid time of 60 gives 15, so the button shows
     * "45s". At exactly 60 it shows "0s". Only once elapsed exceeds 60 is the button reset and the
     * interval disposed.
     */
    public final void updateCountdown() {
        long countdownInterval = (System.currentTimeMillis() - lastCodeTime) / 1000;
        long codeValidTime = UserManager.getInstance().getCodeValidTime();
        if (countdownInterval > codeValidTime) {
            resetCodeButton();
            cancelCountdown();
        } else {
            showCountdown((int) (codeValidTime - countdownInterval));
        }
    }

    /**
     * Returns early if a countdown is already running, so repeated success or rate-limit replies
     * don't stack intervals. The first tick fires two seconds after subscribing and then every two
     * seconds, so the button keeps its previous text until then and the number drops in steps of
     * about two. Ticks are observed on the main thread because they change views.
     */
    public void startCountdown(){
        if (countdownSubscription != null){
            return;
        }
        countdownSubscription = Observable.interval(2,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick);
    }
    /**
     * The tick count is ignored. Each tick recomputes from the clock, so a late or skipped tick
     * doesn't shift the displayed time.
     */
    public final void onCountdownTick(Long time) throws Exception {
        updateCountdown();
    }

    /**
     * Only emptiness of the code is checked here; whether the code is correct is decided by the
     * server's reply to the reset call.
     */
    public final boolean checkValidateCode(String account,String code){
        if (TextUtils.isEmpty(code)){
            ToastUtil.showToast(this,getResources().getString(R.string.sign_up_input_verification_code));
        return false;
        }else {
            return true;
        }
    }
    /**
     * Accepts only a non-empty account that is a phone number or an email. Otherwise it shows the
     * region-specific prompt, the same text used as the input hint.
     */
    public final boolean checkAccount(String account) {
        if (!(TextUtils.isEmpty(account) )) {
           if (isPhoneNumber(account) || isEmail(account))
               return true;
        }
        if (HiByFunctionTool.isInternational()){
            ToastUtil.showToast(this, getResources().getString(R.string.sign_up_format_prompt_international_email_error));
        }else {
            ToastUtil.showToast(this,getResources().getString(R.string.retrieve_password_phone_or_email));
        }
        return false;
    }


    /**
     * Static accessor that lets the anonymous callbacks reach the account field through the
     * activity passed in.
     */
    public static EditText getAccountInput(RetrievePasswordActivity additionalLoginByPhoneActivity) {
        return additionalLoginByPhoneActivity.accountInput;
    }

    /**
     * Stores the time on the given activity and returns the same value it stored.
     */
    public static long setLastCodeTime(RetrievePasswordActivity additionalLoginByPhoneActivity, long lastCodeTime) {
        additionalLoginByPhoneActivity.lastCodeTime = lastCodeTime;
        return lastCodeTime;
    }


}
