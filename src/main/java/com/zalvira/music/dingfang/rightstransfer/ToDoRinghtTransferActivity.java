package com.zalvira.music.dingfang.rightstransfer;

import app.dialog.LoadingDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UserInfoUtils;
import com.zalvira.music.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ToDoRinghtTransferActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_email;
    private Button ensure,get_securitycode;
    private UserRightsTransfer mUserRightsTransfer;
    private LoadingDialog progBarDialog;
    /**
     * Filled from the "token" extra set by RinghtTransferCheckUserActivity; it is null if the
     * extra is absent.
     */
    private String token;
    private ImageButton backBtn;
    private String userName;
    private EditText edit_securitycode;
    /**
     * Overwritten from the email field on each button press.
     */
    private String toEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todo_ringht_transfer);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        edit_email = findViewById(R.id.edit_email);
        edit_securitycode = (EditText) findViewById(R.id.edit_securitycode);
        ensure = (Button) findViewById(R.id.ok_btn);
        get_securitycode = (Button) findViewById(R.id.get_securitycode_btn);
        ensure.setOnClickListener(this);
        get_securitycode.setOnClickListener(this);
        mUserRightsTransfer = UserRightsTransfer.getInstance(this);
        // The listener is registered before initInfo creates progBarDialog; the callbacks only
        // fire after a request, by which time the dialog exists.
        registerListener();
        initInfo();
        setStatusBarHeight(findViewById(R.id.id_statusbar_height_ly_wrapper_ringht_transfer));
    }

    private void initInfo() {
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        userName = UserManager.getInstance().currentActiveUser().email();
        // The dialog is created here, so the null checks in onClick find it already set.
        progBarDialog = new LoadingDialog(this, R.style.DialogTransparent);
        TextView title = findViewById(R.id.my_configuration_title_tv);
        title.setText(getString(R.string.txtRinghtTransfer));

        backBtn = findViewById(R.id.back_rl_imgbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDoRinghtTransferActivity.this.finish();
            }
        });

    }

    private void registerListener() {
        UserRightsTransfer.UserRightsTransferInterface listener = new UserRightsTransfer.UserRightsTransferInterface() {
            @Override
            public void getTokenSuccess(String token) {

            }

            @Override
            public void sendEmailSuccess() {
                progBarDialog.dismiss();
            }

            @Override
            public void successRightsTransfer() {
                progBarDialog.dismiss();
                Intent intent = new Intent(ToDoRinghtTransferActivity.this,SuccessRinghtTransferActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int responseCode, Object extras) {
                progBarDialog.dismiss();
                int resultCode;
                // Null extras ends the handler after the dialog is dismissed, with no toast.
                if (extras == null) {
                    return;
                }
                try {
                    // A JSONException here falls back to -1, which shows parameter_invalid.
                    resultCode = ((JSONObject) extras).getInt("resultCode");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                    resultCode = -1;
                }
                String msg;
                // This screen maps its own set of codes; for example, user_device_match comes from
                // -99 here but from -86 on the password screen.
                switch (resultCode) {
                    case -99:
                        ToastTool.showToast(ToDoRinghtTransferActivity.this, getString(R.string.user_device_match));
                        msg = "'; User And Device Not Match ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -89:
                        ToastTool.showToast(ToDoRinghtTransferActivity.this, getString(R.string.auth_count_max));
                        msg = "'; User And Device Not Match ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -20:
                        ToastTool.showToast(ToDoRinghtTransferActivity.this, getString(R.string.verification_code_wrong));
                        msg = "'; User And Device Not Match ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -9:
                        ToastTool.showToast(ToDoRinghtTransferActivity.this,getString(R.string.internal_server_error));
                        msg = "; Internal Server Error ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -1:
                        ToastTool.showToast(ToDoRinghtTransferActivity.this,getString(R.string.parameter_invalid));
                        msg = "; parameter is invalid ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -2:
                        ToastTool.showToast(ToDoRinghtTransferActivity.this,getString(R.string.user_pwd_incorrect));
                        msg = "; Pwd Not Correct ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -4:
                        ToastTool.showToast(ToDoRinghtTransferActivity.this, getString(R.string.user_not_active));
                        msg = "; User Not Active ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    case -6:
                        ToastTool.showToast(ToDoRinghtTransferActivity.this, getString(R.string.user_not_found));
                        msg = "; User Not Exist ,resultCode : " + resultCode;
                        System.out.println(msg);
                        break;
                    default:
                        ToastTool.showToast(ToDoRinghtTransferActivity.this, getString(R.string.other_error));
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
        String securityCode;
        switch (v.getId()){
            // OK requires a non-empty code and a valid email, then shows the dialog and submits
            // the transfer.
            case R.id.ok_btn:
                securityCode = edit_securitycode.getText().toString().trim();
                if (TextUtils.isEmpty(securityCode)){
                    ToastTool.showToast(ToDoRinghtTransferActivity.this,R.string.please_enter_security_code);
                    return;
                }
                toEmail = edit_email.getText().toString().trim();
                if (!UserInfoUtils.checkemail(this, toEmail)) {
                    return;
                }
                if (progBarDialog == null) {
                    progBarDialog = new LoadingDialog(ToDoRinghtTransferActivity.this, R.style.DialogTransparent);
                }
                progBarDialog.show();
                // Sends the user's email, the target email, the Util.getMacAddress value and the
                // code; the token is not sent in this call.
                mUserRightsTransfer.toDoRightsTransfer(userName, toEmail, Util.getMacAddress(this), securityCode);
                break;
            // Requesting a code needs a logged-in email and a valid target email; the token from
            // the previous screen goes with this request.
            case R.id.get_securitycode_btn:
                if (TextUtils.isEmpty(userName)){
                    ToastTool.showToast(this,R.string.user_not_logged_in);
                    return;
                }
                toEmail = edit_email.getText().toString().trim();
                if (!UserInfoUtils.checkemail(this, toEmail)) {
                    return;
                }
                if (progBarDialog == null) {
                    progBarDialog = new LoadingDialog(ToDoRinghtTransferActivity.this, R.style.DialogTransparent);
                }
                progBarDialog.show();
                mUserRightsTransfer.getSecurityCode(userName,toEmail,Util.getMacAddress(this),token);
                break;
        }
    }
}
