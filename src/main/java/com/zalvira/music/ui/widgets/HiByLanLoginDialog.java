/*
 * Builds and immediately shows a login dialog that serves as the view side of
 * LoginActivityPresenter. Clicks are forwarded to the presenter. The presenter reads the account
 * and password back through the getters and drives the loading dialog, the password visibility
 * toggle and dismissal through the ILoginActivityView callbacks. The layout is picked by screen
 * size, and the channel decides which third-party login rows are visible. On TV builds, focus
 * highlighting and D-pad rules are added. All setup happens inside the constructor, which needs an
 * Activity because getActivity and RxPermissions rely on it.
 */
package com.zalvira.music.ui.widgets;

import app.dialog.TipDialog;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Presenter.LoginActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.interfaces.ILoginActivityPresenter;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.Util;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.apache.log4j.Logger;

public class HiByLanLoginDialog implements ILoginActivityPresenter.ILoginActivityView ,View.OnClickListener{
    private Context mContext;
    private View view;
    private Button mBtn_Login;
    private TextView mTv_ForgetPassword;
    private TextView mTv_RegisterByEmail;
    private ILoginActivityPresenter mPresenter;
    private ImageButton imgb_back;
    private ImageButton mImgb_ShowPasswordSwitch;
    private ImageView mIv_QQLogin;
    private ImageView mIv_SinaLogin;
    private ImageView mIv_WXLogin;
    private ImageView mIv_FacebookLogin;
    private EditText mEt_Account;
    private EditText mEt_Password;
    private static final Logger logger             = Logger.getLogger(LoginActivity.class);
    /**
     * Created on the first showLoaddingDialog call and reused afterwards, so the message passed at
     * creation is the one it keeps.
     */
    protected Dialog mLoaddingDialog;
    private RxPermissions rxPermissions;
    private static final int PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    private CommanDialog mCommanDialog;

    private View mContainer_Layout_Login_WX;
    private View mContainer_Layout_Login_Sina;
    private View mContainer_Layout_Login_QQ;
    private View mContainer_Layout_Login_Facebook;

    /**
     * The parameter type guarantees that the cast in getActivity succeeds. The dialog is already
     * showing when the constructor returns.
     */
    public HiByLanLoginDialog(Activity context) {
        mContext=context;
        initDialog();

    }

    private void initDialog() {
       mCommanDialog=new CommanDialog(mContext,R.style.MyDialogStyle,99);
        // The small-screen layout is chosen when checkIsUserLandScreenSmallLayout is true. Both
        // layouts must contain every id that initUI and initFoucsMove look up, or later calls on
        // the null results throw.
        if (Util.checkIsUserLandScreenSmallLayout(mContext)) {
            view = View.inflate(mContext, R.layout.hiby_music_login_dialog_small_layout, null);
        }else {
            view = View.inflate(mContext, R.layout.hiby_music_login_dialog_layout, null);
        }
        mCommanDialog.addView(view);
        // initUI fills the fields that initButtonListener and resetLastUserAccount use, and
        // rxPermissions exists before any click can call acquirePermissions.
        initUI(view);
        initPresenter();
        initButtonListener();
        rxPermissions = new RxPermissions(getActivity());
        resetLastUserAccount();
        mCommanDialog.show();
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
           initFoucsMove(view);
        }
        mCommanDialog.setCanceledOnTouchOutside(true);
    }

    private void initUI(View view) {
        SlidingFinishFrameForLToRLayout sliding_finish_framelayout = (SlidingFinishFrameForLToRLayout) view.findViewById(R.id.sliding_finish_framelayout);
        // The slide-to-finish callback dismisses the dialog whatever flag it passes.
        sliding_finish_framelayout.setOnSlidingFinish(isFinish-> {
            mCommanDialog.dismiss();
        });
        imgb_back = (ImageButton) view.findViewById(R.id.imgb_nav_back);
        imgb_back.setOnClickListener(v -> mCommanDialog.dismiss());
        mEt_Account = (EditText) view.findViewById(R.id.edittext_account);
        mEt_Password = (EditText) view.findViewById(R.id.edittext_password);
        mImgb_ShowPasswordSwitch = (ImageButton) view.findViewById(R.id.imgb_show_password_switch);
        mBtn_Login = (Button) view.findViewById(R.id.btn_login);
        mTv_ForgetPassword = (TextView) view.findViewById(R.id.tv_forget_password);
        mTv_RegisterByEmail = (TextView) view.findViewById(R.id.tv_register_by_email);
        mIv_QQLogin = (ImageView) view.findViewById(R.id.iv_qq_login);
        mIv_SinaLogin = (ImageView) view.findViewById(R.id.iv_sina_login);
        mIv_WXLogin = (ImageView) view.findViewById(R.id.iv_wx_login);
        mIv_FacebookLogin = (ImageView) view.findViewById(R.id.iv_facebook_login);
        initShowThirtyLoginForChannel(view);
    }
    private void initShowThirtyLoginForChannel(View view) {
        mContainer_Layout_Login_WX=view.findViewById(R.id.container_layout_login_wx);
        mContainer_Layout_Login_Sina=view.findViewById(R.id.container_layout_login_sina);
        mContainer_Layout_Login_QQ=view.findViewById(R.id.container_layout_login_qq);
        mContainer_Layout_Login_Facebook=view.findViewById(R.id.container_layout_login_facebook);

        // The channel comes from the manifest meta-data "UMENG_CHANNEL". With "GooglePlay", or
        // when checkIsIntProduct is true, only the facebook row shows. Otherwise the wx, sina and
        // qq rows show and facebook is hidden, so exactly one group is ever visible.
        String Channel= Util.getAppMetaData(mContext,"UMENG_CHANNEL");
        if (Channel.equals("GooglePlay")|| com.zalvira.music.sydavik.utils.Util.checkIsIntProduct()){
            mContainer_Layout_Login_WX.setVisibility(View.GONE);
            mContainer_Layout_Login_Sina.setVisibility(View.GONE);
            mContainer_Layout_Login_QQ.setVisibility(View.GONE);
            mContainer_Layout_Login_Facebook.setVisibility(View.VISIBLE);
        } else{
            mContainer_Layout_Login_WX.setVisibility(View.VISIBLE);
            mContainer_Layout_Login_Sina.setVisibility(View.VISIBLE);
            mContainer_Layout_Login_QQ.setVisibility(View.VISIBLE);
            mContainer_Layout_Login_Facebook.setVisibility(View.GONE);
        }


    }

    private void initPresenter() {
        mPresenter = new LoginActivityPresenter();
        // The presenter gets this object as its view and calls back through the overridden
        // interface methods below.
        mPresenter.setView(this, mContext);
    }
    @Override
    public void CloseDialogOrActiviy() {
        mCommanDialog.dismiss();
    }

    @Override
    public Activity getActivity() {
        return  (Activity)mContext;
    }

    /**
     * At first only the account field, the two text links and the facebook icon can take focus,
     * because the other seven views are made unfocusable below. Pressing D-pad up or down in the
     * account field makes them focusable again, which keeps initial navigation inside the account
     * field.
     */
    private void initFoucsMove(View view) {
        RelativeLayout user_name = (RelativeLayout)view.findViewById(R.id.user_name);
        RelativeLayout user_pwd = (RelativeLayout)view.findViewById(R.id.user_pwd);
        TextView view1 = (TextView) view.findViewById(R.id.tv_forget_password);
        TextView view2 = (TextView) view.findViewById(R.id.tv_register_by_email);
        //设置不需要获焦的View
        imgb_back.setFocusable(false);
        mEt_Password.setFocusable(false);
        mImgb_ShowPasswordSwitch.setFocusable(false);
        mBtn_Login.setFocusable(false);
        mIv_QQLogin.setFocusable(false);
        mIv_SinaLogin.setFocusable(false);
        mIv_WXLogin.setFocusable(false);
        //设置获取焦点时改变背景
        setFoucsMove(view1, 0);
        setFoucsMove(view2, 0);
        setFoucsMove(imgb_back, 0);
        setFoucsMove(mImgb_ShowPasswordSwitch, 0);
        setFoucsMove(mIv_QQLogin, 0);
        setFoucsMove(mIv_SinaLogin, 0);
        setFoucsMove(mIv_WXLogin, 0);

        setFoucsMove(mBtn_Login, R.drawable.selector_btn_login);

        //设置获取焦点时改变背景
        mEt_Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    user_pwd.setBackgroundResource(R.color.focus_select_background_color);
                } else {
                    user_pwd.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
        //设置获取焦点时改变背景
        mEt_Account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    user_name.setBackgroundResource(R.color.focus_select_background_color);
                } else {
                    user_name.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
        mEt_Account.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The action is not checked, so both key down and key up of either D-pad direction
                // re-enable focus. Returning false lets the platform still move focus as usual.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        //此View获取焦点
                        imgb_back.setFocusable(true);
                        mEt_Password.setFocusable(true);
                        mImgb_ShowPasswordSwitch.setFocusable(true);
                        //登陆按钮获取焦点
                        mBtn_Login.setFocusable(true);
                        mIv_QQLogin.setFocusable(true);
                        mIv_SinaLogin.setFocusable(true);
                        mIv_WXLogin.setFocusable(true);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        //此View获取焦点
                        imgb_back.setFocusable(true);
                        mEt_Password.setFocusable(true);
                        mImgb_ShowPasswordSwitch.setFocusable(true);
                        //登陆按钮获取焦点
                        mBtn_Login.setFocusable(true);
                        mIv_QQLogin.setFocusable(true);
                        mIv_SinaLogin.setFocusable(true);
                        mIv_WXLogin.setFocusable(true);
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Pre-fills the account field with the last account, unless that account is null or ends with
     * "vendor.example", in which case the field stays empty.
     */
    private void resetLastUserAccount() {
        if (mEt_Account != null) {
            String lastUserAccount = UserManager.getInstance().getLastUserAccount();
            if (lastUserAccount != null && !lastUserAccount.endsWith("vendor.example"))
                mEt_Account.setText(UserManager.getInstance().getLastUserAccount());
        }
    }
    /**
     * The facebook listener is set even while its row is GONE, but a hidden view receives no
     * clicks.
     */
    private void initButtonListener() {
        mImgb_ShowPasswordSwitch.setOnClickListener(this);
        mBtn_Login.setOnClickListener(this);
        mTv_ForgetPassword.setOnClickListener(this);
        mTv_RegisterByEmail.setOnClickListener(this);
        mIv_QQLogin.setOnClickListener(this);
        mIv_SinaLogin.setOnClickListener(this);
        mIv_WXLogin.setOnClickListener(this);
        mIv_FacebookLogin.setOnClickListener(this);
    }
    public void show() {

    }
    /**
     * Each action is guarded on mPresenter, which initPresenter sets during construction.
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID){
            case R.id.imgb_show_password_switch:
                if (mPresenter != null)
                    mPresenter.onClickPasswordShowSwitch();
                break;
            case R.id.btn_login:
                if (mPresenter != null)
                    mPresenter.onClickLoginButton();
                break;
            case R.id.tv_forget_password:
                if (mPresenter != null)
                    mPresenter.onClickForgetPassword();
                break;
            case R.id.tv_register_by_email:
                if (mPresenter != null)
                    mPresenter.onClickRegisterByEmail();
                break;
            case R.id.iv_qq_login:
                if (mPresenter != null)
                    mPresenter.onClickQQLogin();
                break;
            case R.id.iv_facebook_login:
                if (mPresenter != null)
                    mPresenter.onClickFacebookLogin();
                break;
            // Sina login requires ACCESS_COARSE_LOCATION. If it is already granted, the presenter
            // is called directly. Otherwise acquirePermissions asks for it and continues only on a
            // grant.
            case R.id.iv_sina_login:
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.READ_CONTACTS)) {
                        acquirePermissions( );
                    } else {
                        acquirePermissions( );
                    }
                } else {
                    if (mPresenter != null)
                        mPresenter.onClickSinaLogin();
                }
                break;
            case R.id.iv_wx_login:
                if (mPresenter != null)
                    mPresenter.onClickWXLogin();
                break;
        }

    }
    /**
     * rxPermissions emits true when the permission is granted, which starts sina login. If the
     * user denies it or an error occurs, nothing happens and the dialog stays as it is.
     */
    private void acquirePermissions() {
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (mPresenter != null)
                                mPresenter.onClickSinaLogin();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }
    @Override
    public void updatePasswordSwitchState(boolean isShow) {
        // Changing the transformation method resets the cursor, so its end position is saved first
        // and restored afterwards.
        int indexBefore = mEt_Password.getSelectionEnd();
        if (isShow ) {
            mEt_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEt_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Clamps the saved position to the text length, because setSelection throws when the index
        // is beyond the text. For example, cursor 5 in an 8-character password stays 5.
        indexBefore = indexBefore > mEt_Password.length() ? mEt_Password.length() : indexBefore;
        mEt_Password.setSelection(indexBefore);
        updateSwitchSrc(isShow);
    }
    /**
     * The icon mirrors the visibility state that was just applied, so the two stay in step.
     */
    private void updateSwitchSrc(boolean isShow) {
        if (isShow) {
            mImgb_ShowPasswordSwitch.setImageResource(R.drawable.list_login_ic_password_show);
        } else {
            mImgb_ShowPasswordSwitch.setImageResource(R.drawable.list_login_ic_password_hide);
        }
    }
    @Override
    public String getAccountString() {
        return mEt_Account.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEt_Password.getText().toString();
    }
    @Override
    public void showLoginDialog() {
        // The loading dialog shows "logging in" and cannot be cancelled by the user.
        showLoaddingDialog(mContext.getResources().getString(R.string.logging_in), false);
    }
    /**
     * If the dialog is already showing, the method returns early, so a second call does not change
     * its cancelable flag. The message is used only when the dialog is first created.
     */
    public void showLoaddingDialog(String message, boolean cancelable){
        if( mLoaddingDialog == null ){
            mLoaddingDialog = TipDialog.createLoadingDialog( mContext, message);
        }

        if(mLoaddingDialog.isShowing()) {
            return;
        }

        boolean canceled_mode = cancelable;
        mLoaddingDialog.setCancelable(canceled_mode);
        mLoaddingDialog.show();
    }

    @Override
    public void hideLoginDialog() {
        mLoaddingDialog.dismiss();
    }
    /**
     * 设置点击时的背景颜色
     *
     * @param view            ：需要 设置的 控件
     * @param noFoucesColorID ：未点击时的颜色值 用于 恢复背景
     */
    public void setFoucsMove(final View view, final int noFoucesColorID) {
        if (view != null) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        view.setBackgroundResource(R.color.focus_select_background_color);
                    } else {
                        // 0 means no resource to restore, so the background is cleared to
                        // transparent.
                        if (noFoucesColorID == 0) {
                            view.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        } else {
                            view.setBackgroundResource(noFoucesColorID);
                        }
                    }
                }
            });
        }
    }
}
