/*
 * Binds or changes the account's mobile number: the user enters an 11-character number, asks for
 * an SMS code, then submits the number and code, plus a new password for some first-bind accounts,
 * through the current user object. A successful code request starts a one-second RxJava ticker on
 * the main thread. Each tick measures the time since the user manager's recorded code time and
 * keeps the get-code button disabled for 60 seconds. The ticker reference doubles as a running
 * flag and is disposed when the window passes or the screen is destroyed. The requested number is
 * cached so the form refills when reopened.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;
import app.util.ToastUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.OnMultiClickListener;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机界目
 */

public class ChangeBindMobileActivity extends BaseActivity {

    public static final String TAG = "ChangeMobileActivity";
    public HibyUser user;
    public EditText confirmEditText;
    public EditText passwordEditText;
    public EditText phoneEditText;
    public EditText codeEditText;
    public Button submitButton;
    public ImageButton backButton;

    public TextView getCodeView;
    public LinearLayout emailLayout;
    /**
     * Set only in initUI, when the account has no mobile yet and its email passes isHibyEmail;
     * when true, bindPhone requires the password fields and sends the password.
     */
    public boolean emailRequired = false;

    /**
     * Non-null exactly while a ticker runs; startCountdown and stopCountdown test it, so at most
     * one interval subscription exists at a time.
     */
    public Disposable timerDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_mobile);
        // Must run before initUI, which reads the user's mobile and email to choose the title, the
        // submit label and whether the password block is shown.
        loadCurrentUser();
        initUI();
        initListener();
        // Reads back the number stored under "mobile" by a successful code request in sendCode.
        String mobile = LruJsonCache.get(this).getAsString("mobile");
        if(!TextUtils.isEmpty(mobile)){
            phoneEditText.setText(mobile);
        }
        // Called on every open so a code sent less than 60 seconds ago keeps the button disabled;
        // if the window has already passed, the ticker started here stops itself on its first
        // tick.
        startCountdown();
        // The bindTip extra defaults to false; when set, the explanatory dialog opens over the
        // form.
        boolean isShowBindTip = getIntent().getBooleanExtra("bindTip",false);
        if(isShowBindTip) {
            showBindTipDialog();
        }
        setStatusBarHeight(findViewById(R.id.statusbar));
    }

    private void loadCurrentUser() {
        user = UserManager.getInstance().currentActiveUser();
    }

    private void initListener() {
        getCodeView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // sendCode does its own number check before any request is made.
                sendCode();
            }
        });
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void initUI() {
        TextView titleText = findViewById(R.id.tv_title);
        emailLayout = findViewById(R.id.ll_email);
        // An empty mobile means a first bind, so the first-bind title is used and the email check
        // decides whether new-password fields are needed; otherwise the screen changes an existing
        // number.
        if (TextUtils.isEmpty(user.getMobile())){
            titleText.setText(R.string.bind_phone_title_first);
            emailRequired = isHibyEmail(user.email());
            if (emailRequired){
                emailLayout.setVisibility(View.VISIBLE);
            }
        }else{
            titleText.setText(R.string.title_bind_mobile);
        }
        backButton = findViewById(R.id.btn_back);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.accessibility_back_sign));
        backButton.setOnClickListener(v -> finish());
        passwordEditText = findViewById(R.id.et_new_password);
        confirmEditText = findViewById(R.id.et_confirm);
        phoneEditText = (EditText) $(R.id.et_phone);
        codeEditText = (EditText) $(R.id.et_code);
        getCodeView = (TextView) $(R.id.tv_get_code);
        submitButton = (Button) $(R.id.btn_submit);

        if (!TextUtils.isEmpty(user.getMobile())) {
            submitButton.setText(R.string.change_phone_number);
        }
        //btn自定义皮肤
        SkinManager.getInstance().applyCustomColor(submitButton, true);
        SkinManager.getInstance().applyCustomColor(getCodeView, false);
    }

    private void onSubmitClicked(View v) {
        bindPhone();
    }

    private void bindPhone() {
        String mobile = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();

        // Length 11 is the only check on the number; the characters themselves are not examined.
        // For example, a 10-character entry falls to the else branch and shows the invalid-number
        // toast.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(this, R.string.enter_verification_code);
                return;
            }
            // These stay empty when no password is required, so an empty string is what
            // bindMobilePhone receives.
            String newPwd = "";
            String confirmPwd = "";
            if (emailRequired){
                newPwd = passwordEditText.getText().toString();
                confirmPwd = confirmEditText.getText().toString();
                if (!isPasswordValid(newPwd,confirmPwd)){
                    return;
                }
            }

            // confirmPwd is sent; when a password is required, isPasswordValid has already made it
            // equal to newPwd.
            user.bindMobilePhone(mobile, code, confirmPwd, new Callback<HibyUser>() {
                @Override
                public void onSuccess(HibyUser entity) {
                    ToastUtil.showToast(ChangeBindMobileActivity.this, getString(R.string.bind_phone_number));
                    ChangeBindMobileActivity.this.finish();
                }

                @Override
                public void onError(Throwable throwable) {
                    // The error message is parsed as JSON carrying resultCode; a message that is
                    // not JSON prints a stack trace and shows the general failure.
                    try {
                        JSONObject jo = new JSONObject(throwable.getMessage());
                        int resultCode = jo.getInt("resultCode");
                        // These three result codes share the first tip message; any other code
                        // shows the general failure message and is logged.
                        if (resultCode == -0x97 || resultCode == -0x98 || resultCode == -0x99) {
                            ToastUtil.showToast(ChangeBindMobileActivity.this, getString(R.string.bind_phone_tips_one));
                        } else {
                            ToastUtil.showToast(ChangeBindMobileActivity.this, getString(R.string.bind_phone_tips_two));
                            Log.e(TAG, "onError: " + throwable.getMessage());
                        }
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                        ToastUtil.showToast(ChangeBindMobileActivity.this, getString(R.string.bind_phone_tips_two));
                    }
                }
            });
        } else {
            ToastUtil.showToast(this, getString(R.string.input_effective_phone_number));
        }
    }

    private void sendCode() {
        final String mobile = phoneEditText.getText().toString();
        // Applies the same 11-character rule as bindPhone, so no request goes out for an invalid
        // number.
        if (TextUtils.isEmpty(mobile) ||mobile.length()!=11) {
            ToastUtil.showToast(this,getString(R.string.input_effective_phone_number));
            return;
        }

        // The request carries the user's email and token along with the number; the trailing 1 is
        // passed through unchanged.
        UserManager.getInstance().getMobileCode(
                user.email(),
                user.token(),
                mobile,
                1
        ).call(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean entity) {
                // A false result has no visible effect: no countdown, no lock and no toast.
                if (entity) {
                    startCountdown();
                    // Locks the number field so the number tied to the sent code can't be edited;
                    // updateCountdown makes it focusable in touch mode again once the 60 seconds
                    // pass.
                    phoneEditText.setFocusable(false);
                    // Caches the number so a reopened screen refills it in onCreate.
                    LruJsonCache.get(ChangeBindMobileActivity.this).put("mobile", mobile, 60);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                try {
                    JSONObject jo = new JSONObject(throwable.getMessage());
                    int resultCode = jo.getInt("resultCode");
                    // This code shows the already-bound toast. The next three show the
                    // email_code_price_tip message and refresh the countdown. Any other code is
                    // only logged, and a message that is not JSON only prints a stack trace.
                    if (resultCode == -0x92) {
                        ToastUtil.showToast(ChangeBindMobileActivity.this, getString(R.string.toast_mobile_has_bind));
                    }else if (resultCode == -0x93||resultCode == -0x94||resultCode == -0x96) {
                        ToastUtil.showToast(ChangeBindMobileActivity.this, getString(R.string.email_code_price_tip));
                        startCountdown();
                    } else {
                        Log.e(TAG, "onError: " + throwable.getMessage());
                    }
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Refreshes the button at once, then subscribes an interval that delivers each tick on the
     * main thread. Each tick works out the remaining time again from the clock rather than
     * counting ticks, so a delayed tick does not make the display drift.
     */
    public void startCountdown() {
        updateCountdown();
        if (timerDisposable != null) {
            return;
        }
        timerDisposable = Observable
                .interval(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        updateCountdown();
                    }
                });
    }

    private void updateCountdown() {
        // Whole seconds since the recorded code time. Example: a code sent 12,500 ms ago gives s =
        // 12, and the button reads "48s". The button is re-enabled only when s exceeds 60, so at s
        // = 60 it still shows "0s" and stays disabled.
        long s = System.currentTimeMillis() - UserManager.getInstance().getPhoneCodeTime();
        s /= 1000;
        if (s > 60) {
            getCodeView.setText(R.string.set_call_verification_code);
            SkinManager.getInstance().setTextColorTinted(getCodeView, R.color.text_enable);
            getCodeView.setEnabled(true);
            phoneEditText.setFocusableInTouchMode(true);
            stopCountdown();
        } else {
            // Subtraction binds before string concatenation here, so s = 12 yields "48s", not
            // "6012s".
            getCodeView.setText(60 - s + "s");
            SkinManager.getInstance().setTextColor3(getCodeView, R.color.text_disable);
            getCodeView.setEnabled(false);
        }
    }

    public void stopCountdown() {
        // Returns early when nothing is running, so updateCountdown and onDestroy can both call it
        // without double disposal.
        if (timerDisposable == null) {
            return;
        }
        timerDisposable.dispose();
        timerDisposable = null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the ticker so no tick updates views after the activity is destroyed.
        stopCountdown();
    }

    private boolean isHibyEmail(String email){
        // True only for a non-empty email that starts with one of "1." through "5." and ends with
        // the given domain; an email starting with "6." or ending with any other domain returns
        // false.
        return !TextUtils.isEmpty(email) && (email.startsWith("1.") || email.startsWith("2.") || email.startsWith("3.") || email.startsWith("4.") || email.startsWith("5.")) && email.endsWith("hibymusic.com");
    }

    private boolean isPasswordValid(String newPwd, String confirmPwd) {
        // The length must be 6 to 16 inclusive; a 5-character password fails here with the
        // invalid-password toast before the two entries are compared.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            ToastUtil.showToast(this, getString(R.string.input_effective_password));
            return false;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.showToast(this, getString(R.string.tip_password_not_same));
            return false;
        }
        return true;
    }

    public final void showBindTipDialog() {
        final CommonDialog dialog = new CommonDialog(this, R.style.CustomDialog,93);
        // Outside touches don't close the dialog; only its first button or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.titleView.setText(NameString.getResoucesString(this, R.string.bind_phone_title_tip));
        TextView contentTV = new TextView(this);
        contentTV.setText(R.string.bind_phone_title_second);
        int pade = GetSize.dip2px(this, 10);
        contentTV.setPadding(pade, pade, pade, pade);
        contentTV.setSingleLine(false);
        contentTV.setTextSize(15);
        contentTV.setTextColor(0xFF888888);
        dialog.addView(contentTV);
        dialog.firstText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }

        });
        dialog.show();
        // Back dismisses the dialog and the event is consumed here; other keys fall through to
        // default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

}
