/*
 * Drives the email-and-password login screen and its side dialogs, backed by values kept in
 * ConfigStore. The last user name, the list of used names, and one stored password per name are
 * read in onCreate to prefill the form. Leaving the name field sets the emailValid flag and may
 * refill the password. The login button checks that flag and the inputs before calling
 * LoginUserUtils. Results come back through callback objects, and third-party login results arrive
 * through onActivityResult.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.R;
import com.lormelor.sydavik.ui.widgets.SideMenuView;
import com.lormelor.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.ConfigStore;
import com.sydavik.tools.DensityUtils;
import com.sydavik.tools.InputValidator;
import com.sydavik.tools.LoginLauncher;
import app.media.NetworkUtil;
import com.sydavik.tools.PasswordCodec;
import com.zalvira.music.tools.SystemBarTintManager;

import java.util.List;

public class LoginActivity extends Activity {
    private AutoCompleteTextView usernameInput;
    EditText passwordInput;
    CheckBox rememberPasswordBox;
    private TextView forgetPasswordText;
    private Button loginButton;
    private RadioButton loginEmailButton;
    private RadioButton resendEmailButton;//重新发邮件
    /**
     * Names offered by the autocomplete dropdown, loaded from the "used_user" list in ConfigStore
     * and written back there after a successful login.
     */
    List<String> usedUsers;
    private ArrayAdapter<String> usedUsersAdapter;
    com.lormelor.sydavik.ui.widgets.LoadingDialog loadingDialog;
    private LoginLauncher toolHelper;
    private ImageView qqLoginIcon;
    private ImageView facebookLoginIcon;
    private ImageView weiboLoginIcon;
    /**
     * Starts true so the first login tap works before the name field has ever lost focus; only
     * UsernameFocusListener changes it.
     */
    private boolean emailValid = true;
    String[] mailSites = {"http://mail.163.com", "http://www.126.com", "http://mail.sina.com.cn", "http://mail.qq.com", "http://mail.sina.cn", "http://www.139.com", "http://mail.google.com"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupWindow(this);
        setContentView(R.layout.user_login);
        facebookLoginIcon = (ImageView) findViewById(R.id.facebook_login_icon);
        facebookLoginIcon.setOnClickListener(new FacebookLoginClickListener(this));

        RelativeLayout tp_login_qq = (RelativeLayout) findViewById(R.id.layout_qq);
        RelativeLayout tp_login_weibo = (RelativeLayout) findViewById(R.id.layout_weibo);

        // The QQ and Weibo layouts are hidden only when the "UMENG_CHANNEL" meta-data equals
        // "GooglePlay"; on every other channel they stay as the layout defines them.
        if (AppUtils.getMetaDataValue(this, "UMENG_CHANNEL").equals("GooglePlay")) {//googleplay渠道隐藏qq，微博登录
            tp_login_qq.setVisibility(View.GONE);
            tp_login_weibo.setVisibility(View.GONE);
        }

        RelativeLayout title = (RelativeLayout) findViewById(R.id.login_title);
        TextView title_text = (TextView) findViewById(R.id.text_title);
        // From API 19 the title bar is pushed down by the status bar height and grown by the same
        // amount, so its 50 dp content stays below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager statusBarHelper = new SystemBarTintManager(this);
            int top = statusBarHelper.getConfig().getStatusBarHeight();
            title.setPadding(0, top, 0, 0);
            title_text.setPadding(0, top, 0, 0);
            ViewGroup.LayoutParams params = title.getLayoutParams();
            // For example, if the status bar is 72 px and dpToPx gives 150 px for 50 dp, the title
            // becomes 222 px tall with 72 px of top padding.
            params.height = top + DensityUtils.dpToPx(this, 50.0F);
            title.setLayoutParams(params);
        }
        loadingDialog = new com.lormelor.sydavik.ui.widgets.LoadingDialog(this, R.style.MyDialogStyle);
        loadingDialog.setOnKeyListener(new LoadingDialogKeyListener(this));
        weiboLoginIcon = (ImageView) findViewById(R.id.weibo_login_icon);
        weiboLoginIcon.setOnClickListener(new WeiboLoginClickListener(this));
        qqLoginIcon = (ImageView) findViewById(R.id.qq_login_icon);
        qqLoginIcon.setOnClickListener(new QqLoginClickListener(this));
        usernameInput = (AutoCompleteTextView) findViewById(R.id.login_username);
		
        // Empty when nobody has logged in yet, which leaves both fields blank.
        String lastTimeLoginUser = ConfigStore.getInstance().getString("last_time_login_user", this, "");
		
        // Names with this suffix are kept out of the field, but the lookup below still uses the
        // full stored name.
        if (lastTimeLoginUser.endsWith("@account.example")) {//该后缀的账号不显示
            usernameInput.setText("");
        } else {
            usernameInput.setText(lastTimeLoginUser);
        }
        rememberPasswordBox = (CheckBox) findViewById(R.id.remember_pwd);
        passwordInput = (EditText) findViewById(R.id.login_pasword);
        // Passwords are stored under the user name as key; an empty value means the box was
        // unchecked at the last login, so the box state is derived from it.
        String password = ConfigStore.getInstance().getString(lastTimeLoginUser, this, "");
		
        if (!password.equals("")) {
            rememberPasswordBox.setChecked(true);
            password = new String(PasswordCodec.decode(password));
        } else {
            rememberPasswordBox.setChecked(false);
        }

        // Only a stored value is decoded; an empty string is set as is.
        passwordInput.setText(password);
        forgetPasswordText = (TextView) findViewById(R.id.forget_password);
        resendEmailButton = (RadioButton) findViewById(R.id.resendemail);
        resendEmailButton.setOnClickListener(new ResendEmailClickListener());
        loginButton = (Button) findViewById(R.id.login_button);
        loginEmailButton = (RadioButton) findViewById(R.id.login_in_e_mail);
        loginEmailButton.setOnClickListener(new ReviseInfoClickListener());
        loginButton.setOnClickListener(new LoginClickListener());
        usedUsers = ConfigStore.getInstance().getStringList("used_user", this);
        // The adapter is built over the same list object that LoginCallback adds names to.
        usedUsersAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, usedUsers);
        usernameInput.setAdapter(usedUsersAdapter);
        usernameInput.setOnFocusChangeListener(new UsernameFocusListener());
        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are set again on each resume, not only once at creation.
        rememberPasswordBox.setText(getResources().getString(R.string.remember_password));
        loginEmailButton.setText(getResources().getString(R.string.register_email));//注册
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to LoginUserUtils so a third-party login started from this screen
        // can finish.
        LoginUserUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds and shows the retrieve-password dialog. The error icon and success text start hidden,
     * and SendResetEmailClickListener receives every view it needs to change, along with the
     * dialog so it can close it.
     */
    public void settingPassWord(View v) {
        final com.lormelor.sydavik.ui.widgets.ConfirmDialog confirmDialog = new com.lormelor.sydavik.ui.widgets.ConfirmDialog(
                this, R.style.MyDialogStyle, true);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setContentLayout(R.layout.forgetpassword);
        confirmDialog.titleText.setText(getResources().getString(
                R.string.retrieve_password));// 找回密码
        confirmDialog.titleText.setTextColor(getResources().getColor(
                R.color.dark_grey));
        View view = confirmDialog.getContentView();
        final EditText email = (EditText) view
                .findViewById(R.id.forget_pwd_et);
        email.setVisibility(View.VISIBLE);
        final ProgressBar sendLoading = (ProgressBar) view
                .findViewById(R.id.pgb);
        final ImageView wrong_email_icon = (ImageView) view.findViewById(R.id.register_icon);
        wrong_email_icon.setVisibility(View.INVISIBLE);
        final TextView send_success = (TextView) view
                .findViewById(R.id.forgetpwd_send_text);
        send_success.setVisibility(View.INVISIBLE);
        final RadioButton sendEmail = (RadioButton) view
                .findViewById(R.id.to_setting_pwd);
        sendEmail.setOnClickListener(new SendResetEmailClickListener(this, email, sendLoading, sendEmail, wrong_email_icon, send_success, confirmDialog));
        confirmDialog.show();
    }

    /**
     * 重新发送邮件
     */
    class ResendEmailClickListener implements View.OnClickListener {
        /**
         * Assigned on each click before the send listener is built, because that listener receives
         * this object rather than the views themselves.
         */
        RadioButton resendButton;
        EditText emailInput;
        ProgressBar progressBar;

        @Override
        public void onClick(View v) {
            final com.lormelor.sydavik.ui.widgets.ConfirmDialog confirmDialog = new com.lormelor.sydavik.ui.widgets.ConfirmDialog(
                    LoginActivity.this, R.style.MyDialogStyle, true);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setContentLayout(R.layout.resendemail);
            confirmDialog.titleText.setText(getResources().getString(
                    R.string.resendemail));// 重新发送邮件
            confirmDialog.titleText.setTextColor(getResources().getColor(
                    R.color.dark_grey));
            View view = confirmDialog.getContentView();
            emailInput = (EditText) view
                    .findViewById(R.id.et_resendmail);
            resendButton = (RadioButton) view
                    .findViewById(R.id.to_resend_email);
            progressBar = (ProgressBar) view
                    .findViewById(R.id.pgb);
            // Each tap on the resend option makes a new dialog, so the fields always point at the
            // views of the dialog last shown.
            resendButton.setOnClickListener(new ResendEmailSendClickListener(this, confirmDialog));
            confirmDialog.show();
        }
    }

    class LoginCallback extends LoginUserUtils.ThirdPartyLoginCallback {
        @Override
        public void ctrlsuccess() {
            // The returned name is the key for both the used-name list and the stored password.
            String username = getEmail();
            // A name is appended only when it is not yet listed, so repeat logins add no
            // duplicates. The remove call finds nothing to drop in that case.
            int countTime = usedUsers.indexOf(username);
            if (countTime == -1) {
                usedUsers.remove(username);
                usedUsers.add(username);
                ConfigStore.getInstance().putStringList("used_user", usedUsers, LoginActivity.this);
            }
            ConfigStore.getInstance().putString("last_time_login_user", username, LoginActivity.this);
            // The trimmed password is encoded and saved only when the box is checked; otherwise an
            // empty string overwrites any earlier value, and the next onCreate reads that as not
            // remembered.
            if (rememberPasswordBox.isChecked()) {
                String pwd = PasswordCodec.encode(passwordInput
                        .getText().toString().trim().getBytes());
                ConfigStore.getInstance().putString(username, pwd, LoginActivity.this);
            } else {
                ConfigStore.getInstance().putString(username, "", LoginActivity.this);
            }
            UserBaseinfo.getInstance(LoginActivity.this);
            Toast.makeText(LoginActivity.this,
                    getResources().getString(R.string.err_success), Toast.LENGTH_SHORT).show();
            // The dialog is dismissed before the login broadcast and the jump to UserInfoActivity;
            // finish keeps this screen out of the back stack.
            loadingDialog.dismiss();
            Intent intent = new Intent(
                    SideMenuView.ACTION_LOGIN);
            sendBroadcast(intent);
            Intent ison = new Intent(LoginActivity.this, UserInfoActivity.class);
            startActivity(ison);
            finish();
        }

        @Override
        public void ctrlerror(int err) {
            loadingDialog.dismiss();
            // On failure, a user who still counts as logged in is cleared, and a logout broadcast
            // is sent so listeners for SideMenuView.ACTION_LOGOUT can react.
            if (UserBaseinfo.getInstance(LoginActivity.this).isLogin()) {
                UserBaseinfo.getInstance(LoginActivity.this).clearUser();
                Intent intent = new Intent(SideMenuView.ACTION_LOGOUT);
                sendBroadcast(intent);
            }
        }

        @Override
        public void badToken() {
        }
    }

    class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog shows first, so every early return below must dismiss it.
            loadingDialog.show();
            final String username = usernameInput.getText()
                    .toString().trim();
            final String password = passwordInput.getText()
                    .toString().trim();
            // The flag reflects the name at the last focus loss, so this toast covers a name that
            // was rejected then. The checks that follow run on the current text in order: email,
            // password, then network, stopping at the first failure.
            if (!emailValid) {
                loadingDialog.dismiss();
                Toast.makeText(
                        LoginActivity.this,
                        getResources().getString(
                                R.string.email_error),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!InputValidator.checkEmail(LoginActivity.this, username)) {
                loadingDialog.dismiss();
                return;
            }
            if (!InputValidator.checkPassword(LoginActivity.this, password)) {
                loadingDialog.dismiss();
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(LoginActivity.this)) {
                loadingDialog.dismiss();
                return;
            }
            // The username is passed to EmailLoginCallback along with this listener; the trimmed
            // values are the ones sent.
            LoginUserUtils.hibyMusicLogin(LoginActivity.this, username, password, true, new EmailLoginCallback(this, username));

        }
    }

    class UsernameFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            final String username = usernameInput.getText()
                    .toString().trim();
            // Gaining focus does nothing; only leaving the field validates the name.
            if (!hasFocus) {
                if (!InputValidator.checkEmail(LoginActivity.this, username)) {
                    emailValid = false;
                    return;
                } else {
                    emailValid = true;
                    // When the name is valid, its stored password is fetched and decoded if one
                    // exists.
                    String password = ConfigStore.getInstance().getString(
                            username, LoginActivity.this, "");
                    if (!password.equals("")) {
                        rememberPasswordBox.setChecked(true);
                        password = new String(PasswordCodec.decode(password));
                    }
                    // With no stored password the field is cleared, and the checkbox keeps
                    // whatever state it had.
                    passwordInput.setText(password);
                }
            }
        }

    }

    class ReviseInfoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            loadingDialog.show();
            Intent intent = new Intent(LoginActivity.this,
                    ReviseInfoActivity.class);
            // Opens ReviseInfoActivity with type 0; the loading dialog is shown and dismissed in
            // the same call, so it only flashes.
            intent.putExtra("type", 0);
            startActivity(intent);
            loadingDialog.dismiss();
        }

    }

    class OpenMailClickListener implements View.OnClickListener {
        /**
         * mailUrl starts empty and is set at most once per instance; since email is fixed per
         * instance, each click resolves to the same page.
         */
        private String hostSuffix, email, mailUrl = "";
        private Intent intent;
        private com.lormelor.sydavik.ui.widgets.ConfirmDialog dialog;

        public OpenMailClickListener(com.lormelor.sydavik.ui.widgets.ConfirmDialog dialog, String email) {
            this.dialog = dialog;
            this.email = email;
        }

        @Override
        public void onClick(View v) {
            Uri uri;
            for (String url : mailSites) {
                if (url.startsWith("http://mail.")) {
                    hostSuffix = url.substring(12);
                } else if (url.startsWith("http://www.")) {
                    hostSuffix = url.substring(11);
                }
                if (email.endsWith(hostSuffix)) {
                    mailUrl = url;
                    break;
                }
            }
            // When no site matches, the fallback page opens instead.
            if (TextUtils.isEmpty(mailUrl)) {
                uri = Uri.parse("http://www.vendor.example");
            } else {
                uri = Uri.parse(mailUrl + "/");
            }
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            dialog.dismiss();
        }
    }

    /**
     * Y of the last ACTION_DOWN; move and up events measure against it.
     */
    private float touchStartY;

    // 竖向滑动超过阈值时收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                float touchEndY = event.getY();
                // For example, a press at y=800 that moves to y=550 gives 250, which passes the
                // 200 px threshold in either direction and hides the keyboard.
                float congestion = touchStartY - touchEndY;
                if (Math.abs(congestion) > 200) {
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        InputMethodManager mInput = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (mInput.isActive()) {
                            mInput.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                    // Every branch still passes the event to super, so hiding the keyboard never
                    // consumes the touch.
                    return super.dispatchTouchEvent(event);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
