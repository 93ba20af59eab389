/*
 * Runs the email-and-password login screen, plus third-party login, the forgotten-password dialog
 * and account-activation helpers. onCreate wires the views and refills the username and password
 * from SharedPreferences; focus and text listeners keep the password field in step with the typed
 * username. LoginListener validates the input, shows progBarDialog and calls
 * LoginUserUtils.hibyMusicLogin; LoginCallback handles third-party results the same way. On
 * success both save the username history, the last user and an optional Base64-encoded password,
 * post a UserLoginEvent, open UserInfoActivity and finish. The field usernameState links the focus
 * check to the login click.
 */
package com.zalvira.music.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.event.UserLoginEvent;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.zalvira.music.sydavik.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Base64;
import com.zalvira.music.tools.MyGestureDetector;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.UserInfoUtils;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.ProgBarDialog;
import com.zalvira.music.ui.widgets.SettingMenu;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    private RadioButton login_in_e_mail;
    private EditText login_pasword;
    private Button login_button;
    private ImageView fbbutton;
    private CheckBox remember_pwd;
    private String[] emails = new String[] {
            "http://mail.163.com",
            "http://www.126.com",
            "http://mail.sina.com.cn",
            "http://mail.qq.com",
            "http://mail.sina.cn",
            "http://www.139.com",
            "http://mail.google.com"
    };
    /**
     * Usernames that have logged in before, read from the "used_user" preference. The same list
     * object backs adapter, so names appended after a login belong to the dropdown's data.
     */
    private List<String> list;
    private ArrayAdapter<String> adapter;
    private ImageView mWeiboLoginImg;
    private ImageView qq_login_icon;
    private MyGestureDetector myGestureDetector;


    /**
     * Set by MyEmailCheckListener when the username field loses focus, and read by LoginListener
     * before any other check. It starts true, so a click made before any focus change skips the
     * early email_error toast.
     */
    private boolean usernameState = true;
    private AutoCompleteTextView login_username;
    private TextView forget_password;
    private ProgBarDialog progBarDialog;
    /**
     * Y coordinate of the last ACTION_DOWN. dispatchTouchEvent uses it to measure vertical swipe
     * distance.
     */
    private float downy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);

         fbbutton = (ImageView) findViewById(R.id.facebook_login_icon);
        fbbutton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progBarDialog.show();
                                        }
                                    }
        );

        RelativeLayout qqLaytout=(RelativeLayout)findViewById(R.id.layout_qq);
        RelativeLayout weiboLaytout=(RelativeLayout)findViewById(R.id.layout_weibo);
        // For the channel named in the UMENG_CHANNEL meta-data check, the QQ and Weibo login rows
        // are hidden with GONE, so they also take no layout space.
        if(Util.getAppMetaData(this,"UMENG_CHANNEL").equals("GooglePlay")){
            qqLaytout.setVisibility(View.GONE);
            weiboLaytout.setVisibility(View.GONE);
        }
        RelativeLayout login_title = (RelativeLayout) findViewById(R.id.login_title);
        TextView text_title = (TextView) findViewById(R.id.text_title);
        // From KitKat on, the title bar is padded down by the status-bar height and made taller by
        // the same amount, so its 50dp content sits below the status bar. Example: dip2px result
        // 150 plus statusBarHeight 72 gives a height of 222.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            int statusBarHeight = config.getStatusBarHeight();
            login_title.setPadding(0, statusBarHeight, 0, 0);
            text_title.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = login_title.getLayoutParams();
            layoutParams.height = GetSize.dip2px(this, 50) + statusBarHeight;
            login_title.setLayoutParams(layoutParams);
        }
//        登录等待提示框
        progBarDialog = new ProgBarDialog(this, R.style.MyDialogStyle);
        // Pressing Back while the wait dialog is showing cancels the request tagged "Logining".
        // Returning false leaves the key unconsumed, so the dialog's normal Back handling still
        // runs.
        progBarDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    LoginUserUtils.cancel("Logining");
                }
                return false;
            }
        });

        mWeiboLoginImg = (ImageView)findViewById(R.id.weibo_login_icon);
        mWeiboLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                progBarDialog.show();
                // The dialog is shown before the network check so feedback is immediate. Without a
                // network it is dismissed at once and no login starts.
                if (NetStatus.isNetwork_Normal(LoginActivity.this)) {
                    LoginUserUtils.thirdPartyLogin(LoginActivity.this, SHARE_MEDIA.SINA, false, new LoginCallback());
                } else {
                    progBarDialog.dismiss();
                }
            }
        });
        qq_login_icon=(ImageView)findViewById(R.id.qq_login_icon);
        qq_login_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progBarDialog.show();
                if (NetStatus.isNetwork_Normal(LoginActivity.this)) {
                    LoginUserUtils.thirdPartyLogin(LoginActivity.this, SHARE_MEDIA.QQ, false, new LoginCallback());
                } else {
                    progBarDialog.dismiss();
                }
            }
        });

        login_username = (AutoCompleteTextView) findViewById(R.id.login_username);
        // The last logged-in username is stored under "last_time_login_user". Its remembered
        // password is stored under the username itself as the key. An empty string means nothing
        // was saved.
        String last_time_login_user = ShareprefenceTool.getInstance().getStringShareprefence("last_time_login_user", this, "");
        boolean isHibyAccount = last_time_login_user.endsWith("@accounts.vendor.example");
        // A stored username with this fixed account suffix is not put back into the field. The
        // remembered-password lookup below still uses that stored name.
        if (isHibyAccount) {
            login_username.setText("");
        } else {
            login_username.setText(last_time_login_user);
        }

        remember_pwd = (CheckBox) findViewById(R.id.remember_pwd);

        login_pasword = (EditText) findViewById(R.id.login_pasword);
        String remb_pwd = ShareprefenceTool.getInstance().getStringShareprefence(last_time_login_user, this, "");

        // A non-empty stored value means the password was remembered: the box is ticked and the
        // value is Base64-decoded before it fills the field. When empty, the field is set to ""
        // and the box is cleared.
        if (!remb_pwd.equals("")) {
            remember_pwd.setChecked(true);
            remb_pwd = new String(Base64.decode(remb_pwd));
        } else {
            remember_pwd.setChecked(false);
        }
        login_pasword.setText(remb_pwd);
        forget_password = (TextView) findViewById(R.id.forget_password);

        login_button = (Button) findViewById(R.id.login_button);

        login_in_e_mail = (RadioButton) findViewById(R.id.login_in_e_mail);
        login_in_e_mail.setOnClickListener(new RegiestUserForEmailListener());

        // LoginListener is attached here. It reads usernameState, which MyEmailCheckListener sets
        // on focus loss.
        login_button.setOnClickListener(new LoginListener());
        //记录使用过的用户
        list = ShareprefenceTool.getInstance().getSringArray2("used_user", this);
        // simple_dropdown_item_1line gives the autocomplete field one suggestion per row, drawn
        // from list.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, list);
        login_username.setAdapter(adapter);

        login_username.setOnFocusChangeListener(new MyEmailCheckListener());

        login_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit. The trimmed text is used as the preference key. On a hit the
                // box is ticked and the decoded password is shown. On a miss the password field is
                // emptied but the checkbox keeps its current state.
                String remb_pwd = ShareprefenceTool.getInstance().getStringShareprefence(s.toString().trim(), LoginActivity.this, "");
                if (!remb_pwd.equals("")) {
                    remember_pwd.setChecked(true);
                    remb_pwd = new String(Base64.decode(remb_pwd));
                }

                login_pasword.setText(remb_pwd);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each time the activity returns to the foreground, the checkbox and register-button labels
     * are set again from the current string resources.
     */
    @Override
    protected void onResume() {
        super.onResume();
        remember_pwd.setText(getResources().getString(R.string.remember_password));
        login_in_e_mail.setText(getResources().getString(R.string.register_email));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to LoginUserUtils without filtering by request code.
        LoginUserUtils.onActivityResult(LoginActivity.this, requestCode, resultCode, data);
    }

    /**
     * Acts only when the username field loses focus. An invalid address sets usernameState to
     * false. A valid one sets it to true and fills in any remembered password, as the text watcher
     * does. The trimmed text is read every time, even when focus is gained.
     */
    class MyEmailCheckListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            final String emailString = login_username.getText().toString().trim();

            if (!hasFocus) {
                boolean checkemail = UserInfoUtils.checkemail(LoginActivity.this, emailString);

                if (!checkemail) {
                    usernameState = false;
                } else {
                    usernameState = true;

                    String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(emailString, LoginActivity.this, "");
                    if (!stringShareprefence.equals("")) {
                        remember_pwd.setChecked(true);
                        stringShareprefence = new String(Base64.decode(stringShareprefence));
                    }
                    login_pasword.setText(stringShareprefence);
                }
            }
        }
    }

    //    忘记密码
    public void settingPassWord(View view) {
        final CommanDialog mDialog = new CommanDialog(this, R.style.MyDialogStyle, true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.addView(R.layout.forgetpassword);
        mDialog.titleTextView.setText(getResources().getString(R.string.retrieve_password));
        mDialog.titleTextView.setTextColor(getResources().getColor(R.color.dark_grey));
        final View contentView = mDialog.getContentView();
        final EditText et_email_forgetpwd = (EditText) contentView.findViewById(R.id.forget_pwd_et);
        et_email_forgetpwd.setVisibility(View.VISIBLE);
        final ProgressBar pgb = (ProgressBar) contentView.findViewById(R.id.pgb);
        final ImageView register_icon = (ImageView) contentView.findViewById(R.id.register_icon);
        register_icon.setVisibility(View.INVISIBLE);
        final TextView forgetpwd_send_text = (TextView) contentView.findViewById(R.id.forgetpwd_send_text);
        forgetpwd_send_text.setVisibility(View.INVISIBLE);

        final RadioButton to_setting_pwd = (RadioButton) contentView.findViewById(R.id.to_setting_pwd);
        to_setting_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String stringemail = et_email_forgetpwd.getText().toString().trim();
                // The spinner appears before validation and is hidden again on each failing
                // branch: a bad address, no network, or any server callback.
                pgb.setVisibility(View.VISIBLE);
                boolean checkemail = UserInfoUtils.checkemail(LoginActivity.this, stringemail);
                if (!checkemail) {
                    pgb.setVisibility(View.GONE);
                } else if (!NetStatus.isNetwork_Normal(LoginActivity.this)) {
                    pgb.setVisibility(View.GONE);
                } else {
                    // The button is made unclickable while requests are in flight so a second tap
                    // cannot start a duplicate request. Every callback below makes it clickable
                    // again.
                    to_setting_pwd.setClickable(false);
                    // checkEmail's success means the address has no account, so the user_no_exist
                    // toast is shown. Its ctrlerror is taken to mean the account exists, and the
                    // actual reset request, forgetPWD, is sent from there.
                    LoginUserUtils.checkEmail(LoginActivity.this, stringemail, new LoginUserUtils.Success() {
                        @Override
                        public void ctrlsuccess() {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.user_no_exist), Toast.LENGTH_SHORT).show();

                            pgb.setVisibility(View.GONE);
                            to_setting_pwd.setClickable(true);
                        }


                        @Override
                        public void badToken() {
                            // This callback and the ones below switch to the UI thread before
                            // touching views. ctrlsuccess above does not do so.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pgb.setVisibility(View.GONE);
                                    to_setting_pwd.setClickable(true);
                                }
                            });
                        }

                        @Override
                        public void ctrlerror(int coder) {
                            LoginUserUtils.forgetPWD(LoginActivity.this, stringemail, new LoginUserUtils.Success() {

                                @Override
                                public void ctrlsuccess() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After the reset mail is sent, the dialog turns into
                                            // a confirmation: the email field is hidden, the icon
                                            // and text appear, and the same button is relabelled
                                            // to open the user's mailbox.
                                            pgb.setVisibility(View.GONE);
                                            et_email_forgetpwd.setVisibility(View.INVISIBLE);// 隐藏EditTEXT
                                            register_icon.setVisibility(View.VISIBLE);
                                            forgetpwd_send_text.setVisibility(View.VISIBLE);
                                            to_setting_pwd.setText(getResources().getString(R.string.to_email));
                                            // Replacing the listener also makes the button
                                            // clickable again, because View.setOnClickListener
                                            // sets clickable to true.
                                            to_setting_pwd.setOnClickListener(new View.OnClickListener() {
                                                private Uri uri;

                                                @Override
                                                public void onClick(View v) {
                                                    String substring = null;
                                                    String path = "";
                                                    for (String s : emails) {
                                                        if (s.startsWith("http://mail.")) {
                                                            substring = s.substring(12);
                                                        } else if (s.startsWith("http://www.")) {
                                                            substring = s.substring(11);
                                                        }

                                                        if (stringemail.endsWith(substring)) {
                                                            path = s;
                                                            break;
                                                        }
                                                    }
                                                    if (TextUtils.isEmpty(path)) {
                                                        uri = Uri.parse("http://www.hao123.com/mail");
                                                    } else {
                                                        uri = Uri.parse(path + "/");
                                                    }
                                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(it);
                                                    mDialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void badToken() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            to_setting_pwd.setClickable(true);
                                            // Both failure callbacks check the network again. If
                                            // the connection has gone, they only hide the spinner.
                                            // Otherwise they show a toast: err_iiegal_request for
                                            // badToken, maintain for ctrlerror.
                                            if (!NetStatus.isNetwork_Normal(LoginActivity.this)) {
                                                pgb.setVisibility(View.GONE);
                                            } else {
                                                Toast.makeText(LoginActivity.this, getResources().getString(R.string.err_iiegal_request),
                                                        Toast.LENGTH_SHORT).show();
                                                pgb.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void ctrlerror(int coder) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            to_setting_pwd.setClickable(true);
                                            if (!NetStatus.isNetwork_Normal(LoginActivity.this)) {
                                                pgb.setVisibility(View.GONE);
                                            } else {
                                                Toast.makeText(LoginActivity.this, getResources().getString(R.string.maintain),
                                                        Toast.LENGTH_SHORT).show();
                                                pgb.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });

        // The dialog is shown only after all listeners are attached. The views captured above stay
        // tied to this one dialog instance.
        mDialog.show();
    }

    /*****************************************************************************
     * 登录
     ***********************************************************************/

    class LoginListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The checks run in order: the focus-time email flag, email format, password format,
            // then network. Each failure dismisses the wait dialog and stops. Only the first one
            // shows its own toast here.
            progBarDialog.show();
            final String usermane = login_username.getText().toString().trim();
            String pasw = login_pasword.getText().toString().trim();
            if (!usernameState) {
                progBarDialog.dismiss();
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
            } else {
                boolean checkemail = UserInfoUtils.checkemail(LoginActivity.this, usermane);

                if (!checkemail) {
                    progBarDialog.dismiss();
                } else {

                    boolean checkpasw = UserInfoUtils.checkpasw(LoginActivity.this, pasw);

                    if (!checkpasw) {
                        progBarDialog.dismiss();
                    } else {

                        if (!NetStatus.isNetwork_Normal(LoginActivity.this)) {
                            progBarDialog.dismiss();
                        } else {

                            // The fourth argument is passed as true. The third-party calls pass
                            // false.
                            LoginUserUtils.hibyMusicLogin(LoginActivity.this, usermane, pasw, true, new LoginUserUtils.Success() {

                                @Override
                                public void ctrlsuccess() {
                                    // The username is added to the history only when it is not
                                    // already there, so the list holds no duplicates. It is
                                    // appended at the end and the whole list is saved again under
                                    // "used_user".
                                    if (list.indexOf(usermane) == -1) {
                                        list.remove(usermane);
                                        list.add(usermane);
                                        ShareprefenceTool.getInstance().setSringArray2("used_user", list, LoginActivity.this);
                                    }

                                    ShareprefenceTool.getInstance().setStringSharedPreference("last_time_login_user", usermane, LoginActivity.this);

                                    // The box's current state decides what is stored under the
                                    // username key. Ticked stores the Base64 of the trimmed
                                    // password. Unticked stores "", which the loaders above treat
                                    // as not remembered.
                                    if (remember_pwd.isChecked()) {
                                        String trim = login_pasword.getText().toString().trim();
                                        String encode = Base64.encode(trim.getBytes());
                                        ShareprefenceTool.getInstance().setStringSharedPreference(usermane, encode, LoginActivity.this);
                                    } else {
                                        ShareprefenceTool.getInstance().setStringSharedPreference(usermane, "", LoginActivity.this);
                                    }

                                    // UserBaseinfo.getInstance is called for its side effect, with
                                    // the return value ignored, before the login event is posted.
                                    UserBaseinfo.getInstance(LoginActivity.this);
                                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.err_success), Toast.LENGTH_SHORT).show();
                                    progBarDialog.dismiss();

                                    // The UserLoginEvent is posted before this screen moves to
                                    // UserInfoActivity and finishes, so subscribers already know
                                    // about the login.
                                    EventBus.getDefault().post(new UserLoginEvent(null, true));

                                    Intent intent = new Intent(LoginActivity.this, UserInfoActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                // Does nothing, so in this case the wait dialog is not dismissed
                                // here.
                                @Override
                                public void badToken() {

                                }

                                @Override
                                public void ctrlerror(int coder) {
                                    // On a failed login, any stored user is cleared and a
                                    // SettingMenu.LOGIN_OUT broadcast tells receivers that no one
                                    // is logged in.
                                    progBarDialog.dismiss();
                                    UserBaseinfo.getInstance(LoginActivity.this).clearUser();
                                    Intent broadcastIntent = new Intent(SettingMenu.LOGIN_OUT);
                                    sendBroadcast(broadcastIntent);
                                }
                            });
                        }
                    }
                }
            }

        }
    }

    /*****************************************************************************
     * 跳转到注册界面
     ***********************************************************************/

    class RegiestUserForEmailListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The wait dialog is shown and dismissed within the same click, around starting
            // ReviseInfoActivity. The extra "type" = 0 tells that activity which mode to open in.
            progBarDialog.show();
            Intent intent = new Intent(LoginActivity.this, ReviseInfoActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            progBarDialog.dismiss();
        }
    }

    /*****************************************************************************
     * 重新发送邮件的监听
     ***********************************************************************/
    class ReSendEMail implements View.OnClickListener {
        /**
         * These views are stored in fields so the nested callbacks can reach those of the dialog
         * built on the latest click. Each click rebuilds the dialog and replaces them.
         */
        private EditText et_resendmail;
        private RadioButton to_resend_email;
        private ProgressBar pgb;

        @Override
        public void onClick(View v) {
            final CommanDialog mDialog = new CommanDialog(LoginActivity.this, R.style.MyDialogStyle, true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.addView(R.layout.resendemail);
            mDialog.titleTextView.setText(getResources().getString(R.string.resendemail));
            mDialog.titleTextView.setTextColor(getResources().getColor(R.color.dark_grey));
            View contentView = mDialog.getContentView();

            et_resendmail = (EditText) contentView.findViewById(R.id.et_resendmail);
            to_resend_email = (RadioButton) contentView.findViewById(R.id.to_resend_email);
            pgb = (ProgressBar) contentView.findViewById(R.id.pgb);

            to_resend_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays unclickable once a request is sent. Only a failed email
                    // check makes it clickable again; every server callback closes the dialog
                    // instead.
                    to_resend_email.setClickable(false);
                    pgb.setVisibility(View.VISIBLE);
                    final String email = et_resendmail.getText().toString().trim();

                    boolean checkemail = UserInfoUtils.checkemail(LoginActivity.this, email);

                    if (!checkemail) {
                        pgb.setVisibility(View.GONE);
                        to_resend_email.setClickable(true);
                    } else {
                        LoginUserUtils.reSendEmail(LoginActivity.this, email, new LoginUserUtils.Success() {
                            @Override
                            public void badToken() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pgb.setVisibility(View.INVISIBLE);
                                        mDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void ctrlsuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pgb.setVisibility(View.INVISIBLE);
                                        // On success, a second dialog using the
                                        // registration-success layout replaces the first. Its
                                        // network hint is hidden and its text set to err_success.
                                        final CommanDialog mDialog2 = new CommanDialog(LoginActivity.this, R.style.MyDialogStyle, true);
                                        mDialog2.titleTextView.setVisibility(View.GONE);
                                        mDialog2.setCanceledOnTouchOutside(true);
                                        mDialog2.addView(R.layout.hibymusic_register_success);
                                        LinearLayout resendemail_success = (LinearLayout) mDialog2.getContentView();
                                        ImageView icon = (ImageView) resendemail_success.findViewById(R.id.register_icon);
                                        TextView check_netword = (TextView) resendemail_success.findViewById(R.id.check_netword);
                                        TextView register_text = (TextView) resendemail_success.findViewById(R.id.register_text);
                                        icon.setBackgroundResource(R.drawable.icon_register_success_pop_);
                                        check_netword.setVisibility(View.INVISIBLE);
                                        register_text.setText(getResources().getString(R.string.err_success));
                                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                                        mDialog.dismiss();
                                        mDialog2.show();
                                    }
                                });
                            }

                            @Override
                            public void ctrlerror(final int coder) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pgb.setVisibility(View.INVISIBLE);
                                        // Two error codes get specific toasts: -1 means the
                                        // account is already activated and -3 means it does not
                                        // exist. Any other code closes the dialog with no message.
                                        if (coder == -1) {
                                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.err_user_already_activate), Toast.LENGTH_SHORT).show();

                                        } else if (coder == -3) {
                                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.err_user_not_exist), Toast.LENGTH_SHORT).show();

                                        }

                                        mDialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                }
            });
            mDialog.show();
        }
    }

    /*******************************************************************************
     * 邮箱激活的监听
     ************************************/

    class EmailActivationListener implements View.OnClickListener {
        /**
         * path is a field, not a local, so a match found on one click stays set on later clicks.
         */
        private String path = "";
        private Intent it;
        private String email;
        private String substring;
        private CommanDialog mDialog;

        /**
         * Holds the dialog to close and the address whose domain chooses the mailbox page.
         */
        public EmailActivationListener(CommanDialog mDialog, String email) {

            this.mDialog = mDialog;
            this.email = email;

        }

        @Override
        public void onClick(View v) {
            for (String s : emails) {
                if (s.startsWith("http://mail.")) {
                    substring = s.substring(12);
                } else if (s.startsWith("http://www.")) {
                    substring = s.substring(11);
                }

                if (email.endsWith(substring)) {
                    path = s;
                    break;
                }
            }
            Uri uri;
            if (TextUtils.isEmpty(path)) {
                uri = Uri.parse("http://www.vendor.example");
            } else {
                uri = Uri.parse(path + "/");
            }

            it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            mDialog.dismiss();

        }
    }

    /**
     * Result handler for third-party login. The username comes from getEmail() in
     * LoginUserUtils.ThirdPartyLoginCallback. Saving history, the last user and the password
     * follow LoginListener's success path, and the password is read from this screen's field.
     */
    class LoginCallback extends LoginUserUtils.ThirdPartyLoginCallback {

        @Override
        public void ctrlsuccess() {
            String usermane = getEmail();
            if (list.indexOf(usermane) == -1) {
                list.remove(usermane);
                list.add(usermane);
                ShareprefenceTool.getInstance().setSringArray2("used_user", list, LoginActivity.this);
            }

            ShareprefenceTool.getInstance().setStringSharedPreference("last_time_login_user", usermane, LoginActivity.this);

            // The value stored under the third-party username comes from the password field and
            // checkbox as they stand at callback time, not from the third-party account.
            if (remember_pwd.isChecked()) {
                String trim = login_pasword.getText().toString().trim();
                String encode = Base64.encode(trim.getBytes());
                ShareprefenceTool.getInstance().setStringSharedPreference(usermane, encode, LoginActivity.this);
            } else {
                ShareprefenceTool.getInstance().setStringSharedPreference(usermane, "", LoginActivity.this);
            }

            UserBaseinfo.getInstance(LoginActivity.this);
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.err_success), Toast.LENGTH_SHORT).show();
            progBarDialog.dismiss();
            EventBus.getDefault().post(new UserLoginEvent(null,true));

            Intent intent = new Intent(LoginActivity.this, UserInfoActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void badToken() {

        }

        /**
         * Unlike the email-login failure, this one clears the user and broadcasts LOGIN_OUT only
         * when UserBaseinfo reports a user is logged in.
         */
        @Override
        public void ctrlerror(int coder) {
            progBarDialog.dismiss();
            if (UserBaseinfo.getInstance(LoginActivity.this).isLogin()) {
                UserBaseinfo.getInstance(LoginActivity.this).clearUser();
                Intent broadcastIntent = new Intent(SettingMenu.LOGIN_OUT);
                sendBroadcast(broadcastIntent);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed on to the default dispatch whatever happens here. The method only
        // adds hiding the soft keyboard on a long vertical drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downy = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // MOVE and UP share one check, so the keyboard can hide mid-drag. For example, a
                // touch going down at y=300 and moving to y=520 gives a distance of 220, which is
                // over 200 pixels.
                float endy = ev.getY();
                // a long vertical swipe hides the soft keyboard and still passes the event on
                if (Math.abs(downy - endy) > 200) {
                    // peekDecorView returns null if the window has no decor view yet. In that case
                    // there is no window token to hide the keyboard from, so the step is skipped.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if(inputmanger.isActive()) {
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        }
                    }
                    return super.dispatchTouchEvent(ev);
                }
                break;

        }
        return super.dispatchTouchEvent(ev);
    }
}
