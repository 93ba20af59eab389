/*
 * Builds and shows a login dialog that acts as the view side of a login contract, forwarding each
 * user action to a LoginActivityPresenter and exposing account, password and display hooks that
 * the presenter calls back. Construction runs initialize, which inflates a layout chosen by screen
 * size, wires views, creates the presenter, binds clicks, prefills the last account and shows the
 * dialog. The login-option row and the agreement text change with the international flag, and TV
 * builds get extra focus handling. A static timestamp shared by all instances throttles a separate
 * loading dialog, and dismissing the main dialog calls the presenter's weiXinQRcodedismiss.
 */
package com.zalvira.music.ui.widgets;

import app.contract.LoginContract;
import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Presenter.LoginActivityPresenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.HiByFunctionTool;

import io.reactivex.annotations.NonNull;

import org.apache.log4j.Logger;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import com.zalvira.music.R;

/**
 * Acts as the single click listener for the password toggle, login, forgot-password and register
 * controls and the four social icons, dispatching in onClick by view id.
 */
public class LoginDialog implements LoginContract.LoginView,View.OnClickListener{
    /**
     * Inflated content of the dialog, chosen in initialize between the small landscape layout and
     * the regular one.
     */
    public View rootView;
    public Activity activity;
    /**
     * Hosts rootView; the dismiss listener set in initialize notifies the presenter.
     */
    public CommonDialog dialog;
    public EditText            accountEdit;
    public EditText            passwordEdit;
    public ImageButton         closeButton;
    public ImageButton         passwordToggleButton;
    public TextView            forgetPasswordText,registerText;
    public Button              loginButton;
    public ImageView qqLoginIcon, sinaLoginIcon, weixinLoginIcon,facebookLoginIcon;
    public static final int DEFAULT_FLAG = 1;
    /**
     * Assigned in initAgreementText, and its checked state is passed to every login call in
     * onClick and to the Sina permission path.
     */
    public CheckBox rememberCheckBox;
    public TextView agreementText;
    /**
     * Created lazily by showThrottledDialog from the first content string it receives, then
     * reused.
     */
    public Dialog mLoadingDialog;
    /**
     * Created in initPresenter after initViews, so the view fields are already set when setView
     * receives this object.
     */
    public LoginContract presenter;
    public static final Logger LOG = Logger.getLogger(LoginActivity.class);
    public LinearLayout loginFormLayout;
    public RelativeLayout qrCodeLayout;
    public ImageView qrCodeImage;
    /**
     * Assigned in updateLoginOptionsVisibility; each is a container whose visibility depends on
     * the build checks.
     */
    public View primaryLoginOptions, secondaryLoginOptionA, secondaryLoginOptionB,
            internationalLoginOptions;

    /**
     * Showing the dialog happens inside initialize, so creating an instance is enough to display
     * it.
     */
    public LoginDialog(Activity activity) {
        this.activity = activity;
        initialize();
    }

    /**
     * Static, so shared by every instance; initialize resets it to 0 so the first loading dialog
     * after a new login dialog is not throttled.
     */
    public static long lastDialogShownTime = 0;


    /**
     * Asks for coarse location through qrCodeHelper and starts the Sina login only when permission
     * is granted and the presenter exists; a denial or an error does nothing. qrCodeHelper is
     * created in initialize, so this must not run before that.
     */
    private void requestLocationThenSinaLogin() {
        qrCodeHelper.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted && presenter != null) {
                    presenter.onClickSinaLogin(rememberCheckBox.isChecked());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }


    @Override
    public Activity getHostActivity() {
        return this.activity;
    }

    /**
     * Only the loading dialog is closed here; the main login dialog is left as it is.
     */
    @Override
    public void onLoginSuccess() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onLoginFailed() {
        // Shows the loading dialog as non-cancelable, subject to the same throttle as any other
        // call.
        showThrottledDialog(activity.getResources().getString(R.string.logging_in),false);
    }

    public void onDetach() {
    }

    /**
     * The first call after a reset stores the current time and goes on; later calls compare
     * elapsed whole seconds against 500 and return early until more than 500 seconds have passed.
     * The stored time is not updated after that first call. Example: a first call at 0 ms shows
     * the dialog, a call 30 000 ms later gives 30 and returns, and a call 501 000 ms later gives
     * 501 and proceeds.
     */
    public void showThrottledDialog(String content, boolean cancelable) {
        if (lastDialogShownTime == 0) {
            lastDialogShownTime = System.currentTimeMillis();
        } else {
            long nowTime = System.currentTimeMillis();
            long flag = 500;
            // Integer division turns milliseconds into truncated whole seconds, so 500 999 ms
            // still counts as 500 and is throttled.
            long durationTime = (nowTime - lastDialogShownTime) / 1000;
            if (durationTime <= flag) {
                return;
            }
        }

        // Only the first content string builds the dialog; later content arguments are not applied
        // to an existing dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = TipDialog.createLoadingDialog(activity, content);
        }

        // Avoids calling show again on a dialog already on screen.
        if (mLoadingDialog.isShowing()) {
            return;
        }

        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }


    /**
     * Requires initViews to have run, since every listener target is a field it fills.
     */
    private void bindClickListeners() {
        passwordToggleButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);

        qqLoginIcon.setOnClickListener(this);
        sinaLoginIcon.setOnClickListener(this);
        weixinLoginIcon.setOnClickListener(this);
        facebookLoginIcon.setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new LoginActivityPresenter();
        // Passes both this view and the host activity; the presenter reaches back through the
        // contract methods implemented below.
        presenter.setView(this,activity);
    }

    private void initViews(View mainView) {
        // When the root reports a finished swipe, the dialog is dismissed whatever the flag value
        // is.
        SlidingFinishFrameForLToRLayout mainRoot = (SlidingFinishFrameForLToRLayout) mainView.findViewById(R.id.sliding_finish_framelayout);

        mainRoot.setOnSlidingFinish(
                (boolean finishFlag) -> {
                    onSlideFinished(finishFlag);
                }
        );

        // The nav back icon acts as a close button and dismisses the dialog.
        closeButton = (ImageButton) mainView.findViewById(R.id.imgb_nav_back);
        closeButton.setOnClickListener((View view) -> {
            onCloseButtonClicked(view);
        });

        accountEdit = (EditText) mainView.findViewById(R.id.edittext_account);
        // International builds replace the account field's hint; otherwise the layout's hint
        // stays.
        if (HiByFunctionTool.isInternational()){
            accountEdit.setHint(R.string.email_location);
        }

        passwordEdit = (EditText) mainView.findViewById(R.id.edittext_password);

        passwordToggleButton = (ImageButton) mainView.findViewById(R.id.imgb_show_password_switch);

        loginButton = (Button) mainView.findViewById(R.id.btn_login);

        forgetPasswordText = (TextView) mainView.findViewById(R.id.tv_forget_password);

        registerText = (TextView) mainView.findViewById(R.id.tv_register_by_email);

        registerText.setText(HiByFunctionTool.isInternational() ? R.string.register_email : R.string.register_mobile);

        qqLoginIcon = (ImageView) mainView.findViewById(R.id.iv_qq_login);

        sinaLoginIcon = (ImageView) mainView.findViewById(R.id.iv_sina_login);

        weixinLoginIcon = (ImageView) mainView.findViewById(R.id.iv_wx_login);

        facebookLoginIcon = (ImageView) mainView.findViewById(R.id.iv_facebook_login);

        // Tints the login button from the current skin.
        SkinManager.getInstance().applyCustomColor(loginButton, true);

        loginFormLayout = (LinearLayout) mainView.findViewById(R.id.input_style);
        qrCodeLayout = (RelativeLayout) mainView.findViewById(R.id.scan_show_style);
        qrCodeImage = (ImageView) mainView.findViewById(R.id.qr_code_imgview);

        // These two calls also fill the option containers, the agreement text and
        // rememberCheckBox, which onClick relies on.
        updateLoginOptionsVisibility(mainView);
        initAgreementText(mainView);
    }

    private void onCloseButtonClicked(View view) {
        dialog.dismiss();
    }

    private void onSlideFinished(boolean finished) {
        dialog.dismiss();
    }

    /**
     * Created in initialize from the host activity and used by requestLocationThenSinaLogin.
     */
    public RxPermissions qrCodeHelper;

    /**
     * Prefills the account field with the last stored account, skipping null values and accounts
     * with the suffix checked below, which leaves the field as inflated.
     */
    private void restoreLastUserAccount() {
        if (accountEdit == null) {
            return;
        }

        String userName = com.zalvira.music.sydavik.user.UserManager.getInstance().getLastUserAccount();
        if (userName == null || userName.endsWith("vendor.example")) {
            return;
        }

        accountEdit.setText(userName);
    }

    /**
     * 根据输入框密码是否可见，更新开关按钮图标
     */
    private void updatePasswordToggleIcon(boolean visible) {
        if (visible) {
            SkinManager.getInstance().setSrc(passwordToggleButton, R.drawable.list_login_ic_password_show);
        } else {
            SkinManager.getInstance().setSrc(passwordToggleButton, R.drawable.list_login_ic_password_hide);
        }
    }

    /**
     * Static accessors read the given instance's fields directly; the dismiss listener in
     * initialize uses getPresenter.
     */
    public static LoginContract getPresenter(LoginDialog loginDialog) {
        return loginDialog.presenter;
    }

    public static CheckBox getRememberCheckBox(LoginDialog loginDialog) {
        return loginDialog.rememberCheckBox;
    }

    /**
     * Sets the password visible.
     *
     * @param visible the new password visible
     */
    @Override
    public void setPasswordVisible(boolean visible) {
        // Changing the transformation method resets the cursor, so the selection end is saved
        // first and restored afterwards.
        int selIndex = passwordEdit.getSelectionEnd();

        if (visible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Clamps the saved position to the text length before restoring it; with 8 characters and
        // a saved end of 8, the cursor goes back to position 8.
        selIndex = selIndex > passwordEdit.length() ? passwordEdit.length() : selIndex;
        passwordEdit.setSelection(selIndex);

        // Keeps the toggle icon in step with the field's new state.
        updatePasswordToggleIcon(visible);
    }

    /**
     * Gets the account.
     *
     * @return the account
     */
    @Override
    public String getAccount() {
        // Returns the raw text without trimming; an empty field gives an empty string.
        return accountEdit.getText().toString();
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    /**
     * Dismisses the login dialog if it is showing.
     */
    @Override
    public void showLoginLoading() {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public static EditText getPasswordEdit(LoginDialog loginDialog) {
        return loginDialog.passwordEdit;
    }

    public static ImageButton getPasswordToggleButton(LoginDialog loginDialog) {
        return loginDialog.passwordToggleButton;
    }

    public static ImageButton getCloseButton(LoginDialog loginDialog) {
        return loginDialog.closeButton;
    }

    public static Button getLoginButton(LoginDialog loginDialog) {
        return loginDialog.loginButton;
    }

    public static ImageView getQqLoginIcon(LoginDialog loginDialog) {
        return loginDialog.qqLoginIcon;
    }

    public static ImageView getSinaLoginIcon(LoginDialog loginDialog) {
        return loginDialog.sinaLoginIcon;
    }

    public static ImageView getWeixinLoginIcon(LoginDialog loginDialog) {
        return loginDialog.weixinLoginIcon;
    }

    /**
     * Shows the login form and hides the QR code layout.
     */
    @Override
    public void hideLoginLoading() {
        // Reverses showQrCode by swapping the input form back in.
        loginFormLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
    }

    /**
     * Order matters: views must exist before the presenter, listeners and account prefill use
     * them, and the dialog is shown before TV focus setup and the dismiss listener are attached.
     */
    public final void initialize() {
        dialog = new CommonDialog(activity,R.style.MyDialogStyle,99);
        // Both layouts must contain the same view ids, since initViews calls methods on each
        // looked-up view without null checks.
        if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(activity)){
            rootView = View.inflate(activity,R.layout.hiby_music_login_dialog_small_layout,null);
        }else {
            rootView = View.inflate(activity,R.layout.hiby_music_login_dialog_layout,null);
        }
        dialog.addView(rootView);

        initViews(rootView);
        initPresenter();
        bindClickListeners();

        /*初始化权限帮助类*/
        qrCodeHelper = new RxPermissions(getHostActivity());

        restoreLastUserAccount();

        // Resets the shared throttle timestamp so the first loading dialog for this login dialog
        // appears at once.
        lastDialogShownTime = 0;
        dialog.show();
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            setupTvFocusNavigation(rootView);
        }
        // Touching outside the dialog cancels it, which also reaches the dismiss listener below.
        dialog.setCanceledOnTouchOutside(true);

        // Every dismissal path, including the close button, swipe, outside touch and
        // showLoginLoading, reaches this listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getPresenter(LoginDialog.this).weiXinQRcodedismiss();
            }
        });
    }

    /**
     * @param qrCodeBitmap 二维码图片
     * @param loginQuick 二维码内容
     * @brief 显示微信扫一扫二维码
     */
    @Override
    public void showQrCode(Bitmap qrCodeBitmap, String loginQuick) {
        // The bitmap is set before the layouts swap; loginQuick is not used here.
        qrCodeImage.setImageBitmap(qrCodeBitmap);
        loginFormLayout.setVisibility(View.GONE);
        qrCodeLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Controls other than the account field start unfocusable, so D-pad focus lands on the account
     * field first; the key listener below restores their focusability on the first up or down
     * press. Each control also gets a focus highlight.
     */
    public final void setupTvFocusNavigation(View contentView) {
        RelativeLayout accountLayout = (RelativeLayout) contentView.findViewById(R.id.user_name);
        RelativeLayout passwordLayout = (RelativeLayout) contentView.findViewById(R.id.user_pwd);
        TextView forgetPasswordText = (TextView) contentView.findViewById(R.id.tv_forget_password);
        TextView registerText = (TextView) contentView.findViewById(R.id.tv_register_by_email);
        closeButton.setFocusable(false);
        passwordEdit.setFocusable(false);
        passwordToggleButton.setFocusable(false);
        loginButton.setFocusable(false);
        qqLoginIcon.setFocusable(false);
        sinaLoginIcon.setFocusable(false);
        weixinLoginIcon.setFocusable(false);

        // A zero resource means the view turns transparent when it loses focus.
        setFocusBackground(forgetPasswordText,0);
        setFocusBackground(registerText,0);
        setFocusBackground(closeButton,0);
        setFocusBackground(passwordToggleButton,0);
        setFocusBackground(qqLoginIcon,0);
        setFocusBackground(sinaLoginIcon,0);
        setFocusBackground(weixinLoginIcon,0);

        // The login button returns to its selector drawable instead of going transparent.
        setFocusBackground(loginButton,R.drawable.selector_btn_login);
        // The password and account fields highlight their enclosing row rather than themselves.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    passwordLayout.setBackgroundResource(R.color.focus_select_background_color);
                }else {
                    passwordLayout.setBackgroundColor(Color.argb(0,0,0,0));
                }
            }
        });
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    accountLayout.setBackgroundResource(R.color.focus_select_background_color);
                }else {
                    accountLayout.setBackgroundColor(Color.argb(0,0,0,0));
                }
            }
        });
        // Returning false leaves the key unconsumed, so the same D-pad press that re-enables focus
        // also moves focus as usual.
        accountEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                int  code = event.getKeyCode();
                switch (code){
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        closeButton.setFocusable(true);
                        passwordEdit.setFocusable(true);
                        passwordToggleButton.setFocusable(true);
                        loginButton.setFocusable(true);
                        qqLoginIcon.setFocusable(true);
                        sinaLoginIcon.setFocusable(true);
                        weixinLoginIcon.setFocusable(true);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        closeButton.setFocusable(true);
                        passwordEdit.setFocusable(true);
                        passwordToggleButton.setFocusable(true);
                        loginButton.setFocusable(true);
                        qqLoginIcon.setFocusable(true);
                        sinaLoginIcon.setFocusable(true);
                        weixinLoginIcon.setFocusable(true);
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each branch checks the presenter for null; the login branches read the remember
        // checkbox, which needs initAgreementText to have run.
        switch(view.getId()) {
            case R.id.imgb_show_password_switch: {
                if (presenter != null) {
                    presenter.onClickPasswordShowSwitch();
                }
                break;
            }

            case R.id.tv_forget_password: {
                if (presenter != null) {
                    presenter.onClickForgetPassword();
                }
                break;
            }

            case R.id.tv_register_by_email: {
                if (presenter != null) {
                    presenter.onClickRegisterByEmail();
                }
                break;
            }

            case R.id.btn_login: {
                if (presenter != null) {
                    presenter.onClickLoginButton(rememberCheckBox.isChecked());
                }
                break;
            }

            case R.id.iv_qq_login: {
                if (presenter != null) {
                    presenter.onClickQQLogin(rememberCheckBox.isChecked());
                }
                break;
            }

            case R.id.iv_sina_login: {
                if (presenter != null) {
                    presenter.onClickSinaLogin(rememberCheckBox.isChecked());
                }
                break;
            }

            case R.id.iv_wx_login: {
                if (presenter != null) {
                    presenter.onClickWXLogin(rememberCheckBox.isChecked());
                }
                break;
            }

            case R.id.iv_facebook_login: {
                if (presenter != null) {
                    presenter.onClickFacebookLogin(rememberCheckBox.isChecked());
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Assembles the agreement line from string resources: plain lead text, then a colored
     * clickable span of type 0, and in non-international builds a conjunction plus a second span
     * of type 1.
     */
    public final void initAgreementText(View rootView) {
        agreementText = (TextView) rootView.findViewById(R.id.login_privacy);
        rememberCheckBox = (CheckBox) rootView.findViewById(R.id.login_checkbox);
        SkinManager.getInstance().setCheckBoxButtonColor(rememberCheckBox, R.drawable.skin_selector_checkbox_circle_3);
        String registerPolicy1 = activity.getResources().getString(R.string.login_agree_text1);
        String registerPolicy2 = activity.getResources().getString(R.string.login_agree_text2);
        String theAnd = activity.getResources().getString(R.string.user_argument_message3);
        String registerPolicy3 = activity.getResources().getString(R.string.login_agree_text3);

        agreementText.setText(registerPolicy1);
        SpannableString policy2 = new SpannableString(registerPolicy2);
        //设置点击事件
        policy2.setSpan(new PrivacySpan(0), 0, policy2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置前景(字体)颜色
        policy2.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd200")), 0, policy2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.append(policy2);
        if (!HiByFunctionTool.isInternational()) {
            agreementText.append(theAnd);
            SpannableString policy3 = new SpannableString(registerPolicy3);

            //设置点击事件
            policy3.setSpan(new PrivacySpan(1), 0, policy3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置前景(字体)颜色
            policy3.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd200")), 0, policy3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementText.append(policy3);
        }
        //要让点击事件有效必须要设置这个
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Clicking the agreement view itself flips the remember checkbox.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
            }
        });
    }


    /**
     * Clickable span holding a type that the presenter receives on tap; initAgreementText uses 0
     * for the first policy text and 1 for the second. As an inner class it reads the outer
     * presenter field.
     */
    public class PrivacySpan extends ClickableSpan {
        // 设置你的标志
        public int type;

        public PrivacySpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            // The presenter is created in initialize before the dialog is shown, so it exists by
            // the time a span can be tapped.
            presenter.onClickUserArgumentPrivacy(type);
        }

    }

    /**
     * Non-international builds show the wx container, hide facebook, and show sina and qq unless
     * the Harmony car check passes. International builds show only the facebook container.
     */
    public final void updateLoginOptionsVisibility(View rootView) {
        primaryLoginOptions = rootView.findViewById(R.id.container_layout_login_wx);
        secondaryLoginOptionA = rootView.findViewById(R.id.container_layout_login_sina);
        secondaryLoginOptionB = rootView.findViewById(R.id.container_layout_login_qq);
        internationalLoginOptions = rootView.findViewById(R.id.container_layout_login_facebook);

        if (!HiByFunctionTool.isInternational()){
            primaryLoginOptions.setVisibility(View.VISIBLE);
            internationalLoginOptions.setVisibility(View.GONE);
            if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()){
                secondaryLoginOptionA.setVisibility(View.GONE);
                secondaryLoginOptionB.setVisibility(View.GONE);
            }else {
                secondaryLoginOptionA.setVisibility(View.VISIBLE);
                secondaryLoginOptionB.setVisibility(View.VISIBLE);
            }
        }else {
            primaryLoginOptions.setVisibility(View.GONE);
            secondaryLoginOptionA.setVisibility(View.GONE);
            secondaryLoginOptionB.setVisibility(View.GONE);
            internationalLoginOptions.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Gives a view a focus highlight that is replaced on blur by the given drawable, or by
     * transparency when backgroundRes is 0; a null view is skipped. It replaces any focus listener
     * set earlier on the same view.
     */
    public  void setFocusBackground(View view, final int backgroundRes) {
        if (view != null){
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus){
                        view.setBackgroundResource(R.color.focus_select_background_color);
                    }else {
                        if (backgroundRes == 0){
                            view.setBackgroundColor(Color.argb(0,0,0,0));
                        }else {
                            view.setBackgroundResource(backgroundRes);
                        }
                    }
                }
            });
        }
    }

}
