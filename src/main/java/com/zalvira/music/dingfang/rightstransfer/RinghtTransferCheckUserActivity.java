package com.zalvira.music.dingfang.rightstransfer;

import app.dialog.LoadingDialog;
import app.media.NetworkUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.RetrievePasswordActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UserInfoUtils;
import com.zalvira.music.tools.Util;

import org.json.JSONObject;

public class RinghtTransferCheckUserActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_pwd;
    private Button ensure;
    private UserRightsTransfer mUserRightsTransfer;
    private LoadingDialog progBarDialog;
    private ImageButton backBtn;
    /**
     * Starts false, so the password is masked until the switch is first tapped.
     */
    private boolean mIsShowPassword = false;
    private ImageButton mImgb_Password_Show_Switch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringht_transfer_check_user);
        // Resizes the window when the keyboard opens, so the password field and OK button stay
        // reachable.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        edit_pwd = findViewById(R.id.edit_pwd);
        ensure = findViewById(R.id.ok_btn);
        ensure.setOnClickListener(this);
        // The same shared instance is used by the next transfer screen, which registers its own
        // listener on it.
        mUserRightsTransfer = UserRightsTransfer.getInstance(this);

        TextView title = findViewById(R.id.my_configuration_title_tv);
        title.setText(getString(R.string.txtRinghtTransfer));

        backBtn = findViewById(R.id.back_rl_imgbtn);
        backBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backBtn.setContentDescription(getString(R.string.BackMessage));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RinghtTransferCheckUserActivity.this.finish();
            }
        });

        TextView forget = findViewById(R.id.forget_tv);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RinghtTransferCheckUserActivity.this,
                        RetrievePasswordActivity.class);
                RinghtTransferCheckUserActivity.this.startActivity(intent);
                // This screen closes, so the user has to start the transfer again after recovering
                // the password.
                RinghtTransferCheckUserActivity.this.finish();
            }
        });
        mImgb_Password_Show_Switch = (ImageButton) findViewById(R.id.id_imgb_password_show_switch);
        initPasswordShowSwitch();
        registerListener();
        setStatusBarHeight(findViewById(R.id.id_statusbar_height_ly_wrapper_ringht_transfer));
    }

    //初始化密码是否可见图标事件监听器
    private void initPasswordShowSwitch(){

        mImgb_Password_Show_Switch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The caret position is saved so it can be restored after the transformation
                // method is swapped.
                int position = edit_pwd.getSelectionEnd();
                mIsShowPassword = !mIsShowPassword;
                if (mIsShowPassword){
                    edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Clamps the saved caret to the text length, e.g. position 8 with 5 characters
                // gives 5, so setSelection stays in range.
                int end =  position > edit_pwd.length() ? edit_pwd.length() : position;
                edit_pwd.setSelection(end);
                updateSwitchSrc(mIsShowPassword);
            }
        });
    }

    /**
     * Null-safe because the dialog is only created on the first OK click.
     */
    private void dialogDismiss(){
        if (progBarDialog != null){
            progBarDialog.dismiss();
        }
    }
    private void registerListener() {
        UserRightsTransfer.UserRightsTransferInterface listener = new UserRightsTransfer.UserRightsTransferInterface() {
            @Override
            public void sendEmailSuccess() {

            }

            @Override
            public void getTokenSuccess(String token) {
                // On success, the token is carried to the next step in the "token" extra, and this
                // screen is finished so Back does not return to it.
                dialogDismiss();
                Intent intent = new Intent(RinghtTransferCheckUserActivity.this,ToDoRinghtTransferActivity.class);
                intent.putExtra("token",token);
                startActivity(intent);
                finish();
            }

            @Override
            public void successRightsTransfer() {

            }

            @Override
            public void onError(int responseCode, Object extras) {
                dialogDismiss();
                // Defaults to -1, so a null extras (getInt throws and the catch absorbs it) or a
                // non-JSONObject (cast fails) lands in the -1 case and shows parameter_invalid.
                int resultCode = -1;
                try {
                    resultCode = ((JSONObject) extras).getInt("resultCode");
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                String msg;
                // Known result codes each get a specific message; any other code shows
                // other_error.
                switch (resultCode){
                    case -86:
                        ToastTool.showToast(RinghtTransferCheckUserActivity.this,getString(R.string.user_device_match));
                        msg = "'; User And Device Not Match ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -9:
                        ToastTool.showToast(RinghtTransferCheckUserActivity.this,getString(R.string.internal_server_error));
                        msg = "; Internal Server Error ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -1:
                        ToastTool.showToast(RinghtTransferCheckUserActivity.this,getString(R.string.parameter_invalid));
                        msg = "; parameter is invalid ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -11:
                        ToastTool.showToast(RinghtTransferCheckUserActivity.this,getString(R.string.user_pwd_incorrect));
                        msg = "; Pwd Not Correct ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -24:
                        ToastTool.showToast(RinghtTransferCheckUserActivity.this,getString(R.string.user_not_active));
                        msg = "; User Not Active ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -3:
                        ToastTool.showToast(RinghtTransferCheckUserActivity.this,getString(R.string.user_not_found));
                        msg = "; User Not Exist ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    default:
                        ToastTool.showToast(RinghtTransferCheckUserActivity.this,getString(R.string.other_error));
                        msg = "; other Error ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                }
            }

        };
        mUserRightsTransfer.setUserRightsTransferListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Created lazily on the first click and reused afterwards.
        if (progBarDialog == null) {
            progBarDialog = new LoadingDialog(RinghtTransferCheckUserActivity.this, R.style.DialogTransparent);
        }
        // The dialog is shown before the checks, so every early return below must dismiss it.
        progBarDialog.show();

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastTool.showToast(this, R.string.network_error);
            dialogDismiss();
            return;
        }
        String pwd = edit_pwd.getText().toString().trim();

        // If the password check fails, the dialog is dismissed and no request is sent.
        if (!UserInfoUtils.checkpasw(this, pwd)) {
            dialogDismiss();
            return;
        }
        HibyUser currentUser =  UserManager.getInstance().currentActiveUser();
        String loginUserName = currentUser.email();
        // An empty email means no usable login, so the request stops here with a prompt to log in.
        if(TextUtils.isEmpty(loginUserName)){
            dialogDismiss();
            ToastTool.showToast(this,getResources().getString(R.string.please_login_first));
            return;
        }

        // Sends the email, password, the Util.getMacAddress value and the user's token; the
        // outcome arrives through the listener set in registerListener.
        mUserRightsTransfer.SendRightsTransfer(loginUserName, pwd, Util.getMacAddress(this),currentUser.token());
        // 发生获取令牌请求。。。
    }

    /**
     * Keeps the icon in step with mIsShowPassword: the show icon when text is visible, the hide
     * icon when it is masked.
     */
    private void updateSwitchSrc(boolean isShowPassword) {
        if(isShowPassword){
            mImgb_Password_Show_Switch.setImageResource(R.drawable.pwd_show);
        }else{
            mImgb_Password_Show_Switch.setImageResource(R.drawable.pwd_hide);
        }
    }

}
