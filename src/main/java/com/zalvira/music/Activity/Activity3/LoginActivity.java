/*
 * Login screen for account/password and social sign-in, built as the view half of a presenter
 * pair. onCreate binds the views, wires click listeners, creates a LoginActivityPresenter and
 * prefills the last account. Clicks are forwarded to the presenter, most with the agreement
 * checkbox state. The presenter calls back through the LoginContract.LoginView methods to read the
 * inputs, toggle password visibility, show a QR code or close the screen.
 * HiByFunctionTool.isInternational() decides the account hint, which social icons show and how
 * many agreement links appear. On TV products, initFoucsMove keeps most controls unfocusable until
 * the account field sees a D-pad up or down key.
 */
package com.zalvira.music.Activity.Activity3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.LoginActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.umeng.socialize.UMShareAPI;

import androidx.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import app.contract.LoginContract;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView,View.OnClickListener
{
    public EditText accountInput;
    public EditText passwordInput;
    public ImageButton passwordSwitch;
    public Button loginButton;
    public TextView forgetPasswordView;
    public Button registerButton;
    public ImageView qqLoginView;
    public ImageView sinaLoginView;
    public ImageView weChatLoginView;
    public ImageView facebookLoginView;
    /**
     * The three domestic logo items and one international item; initSocialLoginViews shows one
     * group and hides the other with GONE, so hidden items take no layout space.
     */
    public View domesticOptionA;
    public View domesticOptionB;
    public View domesticOptionC;
    public View internationalOption;
    public LinearLayout loginFormLayout;
    public RelativeLayout qrCodeLayout;
    public ImageView qrCodeImage;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public ImageButton closeButton;
    /**
     * Created in initPresenter, after initUI and initButtonListener; the click handlers still
     * guard against null before forwarding.
     */
    public LoginContract presenter;
    /**
     * Assigned in onCreate after initPresenter; requestSinaLoginPermission needs it set.
     */
    public RxPermissions permissionHelper;

    /**
     * In onActivityResult this request code only dismisses the dialog, while unknown codes are
     * first handed to UMShareAPI.
     */
    public static final int REQUEST_SOCIAL_LOGIN = 0x1;

    /**
     * Must run after setContentView, because every field here comes from findViewById on the
     * inflated layout.
     */
    private void initUI()
    {
        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = findViewById(R.id.sliding_finish_frame_layout);
        // A left-to-right slide on the root frame closes the screen the same way the back button
        // does.
        slidingFinishFrameLayout.setOnSlidingFinish(z -> finish());

        closeButton = (ImageButton) findViewById(R.id.head_back_btn);
        closeButton.setOnClickListener(view -> finish());
        accountInput = (EditText) findViewById(R.id.email_accounts_input);
        passwordInput = (EditText) findViewById(R.id.input_password);
        passwordSwitch = (ImageButton) findViewById(R.id.password_switch);
        loginButton = (Button) findViewById(R.id.acount_button);
        forgetPasswordView = (TextView) findViewById(R.id.go_forget_pass_tv);
        registerButton = (Button) findViewById(R.id.register_account_button);
        qqLoginView =  (ImageView) findViewById(R.id.qq_login_iv);
        sinaLoginView = (ImageView) findViewById(R.id.xin_login_iv);
        weChatLoginView = (ImageView) findViewById(R.id.wexin_login_iv);
        facebookLoginView = (ImageView) findViewById(R.id.facebook_login_iv);
        loginFormLayout = (LinearLayout) findViewById(R.id.ll_parent);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.scan_qr_code_rl);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_login_imageview);
        agreementCheckBox = (CheckBox) findViewById(R.id.check_btn);

        // Skin colours are applied here, and the checkbox tint is applied again in
        // initAgreementText after it re-finds the same view.
        SkinManager.getInstance().applyCustomColor(loginButton, true);
        SkinManager.getInstance().applyCustomColor(registerButton, true);
        SkinManager.getInstance().setCheckBoxButtonColor(agreementCheckBox, R.drawable.setting_select_back);

        if (HiByFunctionTool.isInternational())
        {
            accountInput.setHint(R.string.email);
        }
        // Both helpers call findViewById themselves, so they also depend on the layout already
        // being set.
        initSocialLoginViews();
        initAgreementText();
    }

    /**
     * Relies on initUI having assigned every field used here, or setOnClickListener would hit
     * null. The close button and agreement text keep their own listeners and never reach onClick.
     */
    private void initButtonListener()
    {
        passwordSwitch.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        sinaLoginView.setOnClickListener(this);
        weChatLoginView.setOnClickListener(this);
        facebookLoginView.setOnClickListener(this);
    }

    /**
     * Gives the presenter this activity and the launching intent, so any extras that started the
     * login are available to it.
     */
    private void initPresenter()
    {
        presenter = new LoginActivityPresenter();
        presenter.setView(this,this);
        presenter.setIntent(getIntent());
    }

    /**
     * Asks for coarse location through RxPermissions and forwards to the presenter's Sina login,
     * with the checkbox state, only when the permission is granted. A denial or an error in the
     * stream does nothing. The onClick case for the same icon calls the presenter directly and
     * does not go through this method.
     */
    public final void requestSinaLoginPermission(){
        permissionHelper.request(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if(presenter != null){
                                presenter.onClickSinaLogin(agreementCheckBox.isChecked());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Builds the agreement sentence from plain and clickable pieces. The first string is plain,
     * and the second becomes a tinted UserPrivacySpan of type 0. Domestic builds append a third
     * plain string and a fourth tinted span of type 1, giving text_1 + link(text_2) + text_3 +
     * link(text_4).
     */
    public final void initAgreementText()
    {
        agreementText = (TextView) findViewById(R.id.check_text);
        agreementCheckBox = (CheckBox) findViewById(R.id.check_btn);
        SkinManager.getInstance().setCheckBoxButtonColor(agreementCheckBox,R.drawable.setting_select_back);

        String firstPartTips = getResources().getString(R.string.login_term_of_service_text_1);
        String secondPartTips = getResources().getString(R.string.login_term_of_service_text_2);

        agreementText.setText(firstPartTips);

        SpannableString spannableStringPrivacy = new SpannableString(secondPartTips);
        UserPrivacySpan userPrivacySpan = new UserPrivacySpan(0);

        // The span covers the whole appended piece, from 0 to its length, so a tap anywhere on it
        // opens that agreement.
        spannableStringPrivacy.setSpan(userPrivacySpan,0,spannableStringPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringPrivacy.setSpan(new ForegroundColorSpan(getResources().getColor(SkinManager.getInstance().getButtonTintRes())),0, spannableStringPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.append(spannableStringPrivacy);

        if (!HiByFunctionTool.isInternational()) {
            String thirdPartyTips = getResources().getString(R.string.login_term_of_service_text_3);
            String fourPartTips = getResources().getString(R.string.login_term_of_service_text_4);

            agreementText.append(thirdPartyTips);
            SpannableString spannableStringThird = new SpannableString(fourPartTips);
            UserPrivacySpan thirdservice = new UserPrivacySpan(1);
            spannableStringThird.setSpan(thirdservice, 0, spannableStringThird.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringThird.setSpan(new ForegroundColorSpan(getResources().getColor(SkinManager.getInstance().getButtonTintRes())), 0, spannableStringThird.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementText.append(spannableStringThird);
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A tap outside the spans toggles the checkbox, so the sentence also acts as the checkbox
        // label.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
            }
        });
    }

    /**
     * Saves the caret position before swapping the transformation method and restores it
     * afterwards, so the caret stays put when the text switches between hidden and shown. The
     * clamp keeps the value within the text length; for example, an end of 8 on a 6-character
     * password becomes 6 before setSelection.
     */
    @Override
    public void setPasswordVisible(boolean visible) {

        int  selection = passwordInput.getSelectionEnd();
        if (visible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (selection > passwordInput.length()) {
            selection = passwordInput.length();
        }
        passwordInput.setSelection(selection);

        updateSwitchSrc(visible);
    }

    /**
     * Switches the toggle icon to password_light when the text is visible and to password when it
     * is hidden, through SkinManager so the current skin applies.
     */
    public final void updateSwitchSrc(boolean visible) {
        if (visible) {
            SkinManager.getInstance().setSrc(passwordSwitch,R.drawable.password_light);
        } else {
            SkinManager.getInstance().setSrc(passwordSwitch,R.drawable.password);
        }
    }

    /**
     * Content descriptions are set on all four items whatever the region, so accessibility labels
     * exist even on the hidden group.
     */
    public final void initSocialLoginViews() {
        domesticOptionA = findViewById(R.id.logo_item_1);
        domesticOptionB = findViewById(R.id.logo_item_2);
        domesticOptionC = findViewById(R.id.logo_item_3);
        internationalOption = findViewById(R.id.logo_item_4);

        domesticOptionA.setContentDescription(getString(R.string.accessibility_login_by_social_media, getString(R.string.social_wepay)));
        domesticOptionB.setContentDescription(getString(R.string.accessibility_login_by_social_media, getString(R.string.social_alipay)));
        domesticOptionC.setContentDescription(getString(R.string.accessibility_login_by_social_media, getString(R.string.social_wechat)));
        internationalOption.setContentDescription(getString(R.string.accessibility_login_by_social_media, getString(R.string.facebook)));

        if(!HiByFunctionTool.isInternational()){
            domesticOptionA.setVisibility(View.VISIBLE);
            domesticOptionB.setVisibility(View.VISIBLE);
            domesticOptionC.setVisibility(View.VISIBLE);
            internationalOption.setVisibility(View.GONE);
        }else {
            domesticOptionA.setVisibility(View.GONE);
            domesticOptionB.setVisibility(View.GONE);
            domesticOptionC.setVisibility(View.GONE);
            internationalOption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes each clickable view by id to its presenter handler. The social and login buttons pass
     * the checkbox state so the presenter can enforce the agreement, while forget-password,
     * register and the password toggle do not. Ids without a case are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qq_login_iv:
                if (presenter != null) {
                    presenter.onClickQQLogin(agreementCheckBox.isChecked());
                }
                break;
            case R.id.xin_login_iv:
                if (presenter != null) {
                    presenter.onClickSinaLogin(agreementCheckBox.isChecked());
                }
                break;
            case R.id.wexin_login_iv:
                if (presenter != null) {
                    presenter.onClickWXLogin(agreementCheckBox.isChecked());
                }
                break;
            case R.id.acount_button:
                if (presenter != null) {
                    presenter.onClickLoginButton(agreementCheckBox.isChecked());
                }
                break;
            case R.id.go_forget_pass_tv:
                if (presenter != null) {
                    presenter.onClickForgetPassword();
                }
                break;
            case R.id.register_account_button:
                if (presenter != null) {
                    presenter.onClickRegisterByEmail();
                }
                break;
            case R.id.password_switch:
                if (presenter != null) {
                    presenter.onClickPasswordShowSwitch();
                }
                break;
            case R.id.facebook_login_iv:
                if (presenter != null) {
                    presenter.onClickFacebookLogin(agreementCheckBox.isChecked());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: setContentView before initUI, initUI before listeners and presenter, and
     * fillLastAccount after initUI because it writes to accountInput. navbarColor is set before
     * super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        navbarColor = getColorMethods(R.color.account_login_main_color);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
        initButtonListener();
        initPresenter();
        permissionHelper = new RxPermissions(this);
        fillLastAccount();
        if (Util.checkAppIsProductTV()) {
            initFoucsMove();
        }
        setStatusBarHeight(findViewById(R.id.head_setting_title_layout));
    }

    /**
     * Consumes the back key by finishing directly; all other keys go to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getHostActivity() {
        return LoginActivity.this;
    }

    /**
     * Only dismisses the loading dialog; it is also called from onPause and from onActivityResult.
     */
    @Override
    public void onLoginSuccess() {
        dismissLoaddingDialog();
    }

    /**
     * Shows the loading dialog with the login-failed text.
     */
    @Override
    public void onLoginFailed() {
        showLoaddingDialog(getResources().getString(R.string.login_failed),false);
    }

    /**
     * Each resume returns to the account form and hides any QR code shown earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideLoginLoading();
    }

    /**
     * Shows the failed-login dialog first. If LoginUserUtils.onFacebookActivityResult handles the
     * result, the method returns and that dialog stays up. REQUEST_SOCIAL_LOGIN just dismisses the
     * dialog. Any other code is passed to UMShareAPI so the share SDK can finish its flow, and
     * then the dialog is dismissed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onLoginFailed();
        if (LoginUserUtils.onFacebookActivityResult(requestCode, resultCode, data)) {
            return;
        } else {
            switch (requestCode)
            {
                case REQUEST_SOCIAL_LOGIN:
                    onLoginSuccess();
                    break;
                default:
                    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                    onLoginSuccess();
            }
        }

    }

    /**
     * Finishes the activity when the presenter calls it.
     */
    @Override
    public void showLoginLoading() {
        finish();
    }

    @Override
    public void hideLoginLoading() {
        loginFormLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the raw field text, untrimmed, for the presenter to read at login time.
     */
    @Override
    public String getAccount() {
        return accountInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * Prefills the account field only when a last account is stored and it does not end with the
     * fixed suffix checked here. The null check covers calls made before initUI.
     */
    public final void fillLastAccount() {
        if (accountInput != null) {
            UserManager userManager = UserManager.getInstance();
            String lastUserAccount = userManager.getLastUserAccount();
            if (lastUserAccount != null && !lastUserAccount.endsWith("vendor.example")) {
                accountInput.setText(lastUserAccount);
            }
        }
    }

    /**
     * Replaces the login form with the QR code panel; onResume and hideLoginLoading switch back.
     */
    @Override
    public void showQrCode(Bitmap bitmap, String errorMassage){

        qrCodeImage.setImageBitmap(bitmap);

        loginFormLayout.setVisibility(View.GONE);
        qrCodeLayout.setVisibility(View.VISIBLE);

        // Making the panel focusable with a description and firing a focus event lets a screen
        // reader announce the QR prompt as soon as the panel appears.
        qrCodeLayout.setFocusable(true);                                    // A11y
        qrCodeLayout.setContentDescription(getString(R.string.accessibility_scan_qr_code));   // A11y
        qrCodeLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);   // A11y

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground dismisses any loading dialog, using the same path as a successful
        // login.
        onLoginSuccess();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // Asks the presenter to dismiss its WeChat QR code once the screen is no longer
            // visible.
            presenter.weiXinQRcodedismiss();
        }
    }

    /**
     * A clickable agreement link that reports its privacyType (0 for the second text piece, 1 for
     * the fourth) to presenter.onClickUserArgumentPrivacy.
     */
    public class UserPrivacySpan extends ClickableSpan
    {
        public int privacyType = 0;

        public UserPrivacySpan(int type) {
            super();
            this.privacyType = type;
        }

        @Override
        public void onClick(View widget) {
            presenter.onClickUserArgumentPrivacy(privacyType);
        }
    }

    /**
     * TV-only focus setup. It starts with the close button, password field, toggle, login button
     * and three social icons unfocusable, so D-pad focus first moves among the account field and
     * the remaining views. Each view is registered with setFoucsMove, and only the login button
     * gets the focuse_rect drawable. Focus on either input highlights its parent container with
     * focuse_color and clears it to transparent when focus leaves.
     */
    public final void initFoucsMove() {
        LinearLayout phoneLayoutParent = (LinearLayout) findViewById(R.id.phone_layout_parent);
        FrameLayout aFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        TextView forgetPassword = (TextView) findViewById(R.id.go_forget_pass_tv);
        Button register_account_button = (Button) findViewById(R.id.register_account_button);
        closeButton.setFocusable(false);
        passwordInput.setFocusable(false);
        passwordSwitch.setFocusable(false);
        loginButton.setFocusable(false);
        qqLoginView.setFocusable(false);
        sinaLoginView.setFocusable(false);
        weChatLoginView.setFocusable(false);

        setFoucsMove(forgetPassword, 0);
        setFoucsMove(register_account_button, 0);
        setFoucsMove(closeButton, 0);
        setFoucsMove(passwordSwitch, 0);
        setFoucsMove(qqLoginView, 0);
        setFoucsMove(sinaLoginView, 0);
        setFoucsMove(weChatLoginView, 0);
        setFoucsMove(loginButton, R.drawable.focuse_rect);
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    aFrameLayout.setBackgroundResource(R.color.focuse_color);
                } else {
                    aFrameLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneLayoutParent.setBackgroundResource(R.color.focuse_color);
                } else {
                    phoneLayoutParent.setBackgroundColor(Color.argb(0, 0, 0, 0));

                }

            }
        });

        // Any up or down D-pad event on the account field makes the disabled controls focusable
        // again. The listener returns false, so the key still moves focus normally.
        accountInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        closeButton.setFocusable(true);
                        passwordInput.setFocusable(true);
                        passwordSwitch.setFocusable(true);
                        loginButton.setFocusable(true);
                        qqLoginView.setFocusable(true);
                        sinaLoginView.setFocusable(true);
                        weChatLoginView.setFocusable(true);
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        closeButton.setFocusable(true);
                        passwordInput.setFocusable(true);
                        passwordSwitch.setFocusable(true);
                        loginButton.setFocusable(true);
                        qqLoginView.setFocusable(true);
                        sinaLoginView.setFocusable(true);
                        weChatLoginView.setFocusable(true);
                        break;
                }
                return false;
            }
        });

    }
}
