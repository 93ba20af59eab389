/*
 * Wraps a CommanDialog that shows a login form with account and password fields, an auto-login
 * check box row and a show/hide password toggle. The constructor builds the dialog, looks up its
 * views and wires the buttons. The showDialog overloads fill the fields and show the dialog, and
 * one of them also installs the submit listener. On OK the trimmed inputs are URL-encoded. If
 * either is empty a toast is shown and the dialog stays open; otherwise the values and the check
 * box state go to the listener and the dialog is cancelled.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;

import java.net.URLEncoder;

/**
 * 通用登陆输入框，（包括用户名密码
 *
 */

public class CommonLoginDialog {

   private EditText et_account;
   private EditText et_password;
   private CheckBox cb_auto;
   private CommanDialog mDialog;
   private ImageButton imgb_show_password_switch;
   private View.OnClickListener mCancelListener;
   private String title;
   private LinearLayout mCheckBoxContainer;
   /**
    * Nothing in this class sets this to true, so initDialog hides the check box row until
    * setAutioLoginCbDisPlayed(true) is called.
    */
   private boolean mIsShowAutoLogin = false;
   /**
    * Flipped by the eye button and kept for the object's life; initDialog uses it to pick the
    * starting icon.
    */
   private boolean mIsShowPassword = false;
   private Context mContext;
   /**
    * Receives the URL-encoded account and password, not the raw text, plus whether auto login is
    * checked.
    */
   public interface LoginSubmitListener {
      void onSubmit(String acount, String password, boolean saveFlag);
   }

   /**
    * Only the listener overload of showDialog sets this; while it is null, OK with valid input
    * still closes the dialog but reports nothing.
    */
   private LoginSubmitListener mLoginSubmitListener;

   public CommonLoginDialog(Context context) {
      mContext = context;
      initDialog();
   }

   public CommonLoginDialog(Context context, String title) {
      mContext = context;
      // The title must be set before initDialog, which copies it onto the dialog's title view.
      this.title = title;
      initDialog();
   }

   private void initDialog() {
      // The guard ensures views are looked up and listeners attached only once, while the field
      // resets below run on every call.
      if (mDialog == null) {
         mDialog = new CommanDialog(mContext, R.style.MyDialogStyle, 96);
         mDialog.addView(R.layout.dialog_content_lan_login);
         View mView = mDialog.getContentView();
         et_account = mView.findViewById(R.id.pop_acount);
         et_password = mView.findViewById(R.id.pop_password);
         mCheckBoxContainer = mView.findViewById(R.id.container_checkbox);
         cb_auto = mView.findViewById(R.id.pop_checkbox);
         imgb_show_password_switch = mView.findViewById(R.id.imgb_show_password_switch);

         // With no title, the dialog keeps the default text of its title view.
         if(title != null) {
            mDialog.titleTextView.setText(title);
         }

         mDialog.setCanceledOnTouchOutside(true);

         mDialog.ok.setOnClickListener(view -> onOk());
         mDialog.cancle.setOnClickListener(view -> onCancel());
         // Tapping anywhere in the row toggles the check box, not only the box itself.
         mCheckBoxContainer.setOnClickListener(view -> onCheck());
         imgb_show_password_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              mIsShowPassword = !mIsShowPassword;
              updatePasswordSwitchState(mIsShowPassword);
            }
         });
      }
      et_account.setText("");
      et_password.setText("");
      cb_auto.setChecked(false);
      updateSwitchSrc(mIsShowPassword);

      if (!mIsShowAutoLogin) {
         mCheckBoxContainer.setVisibility(View.GONE);
      }
   }

   public CommanDialog getDialog(){
      return mDialog;
   }

   /**
    * This overload keeps whatever listener an earlier call installed.
    */
   public void showDialog(String acount , String password) {
      if (mDialog != null) {
         et_account.setText(acount);
         et_password.setText(password);

         if (!mDialog.isShowing()) {
            mDialog.show();
         }
      }
   }

   public void showDialog(String acount , String password , LoginSubmitListener loginSubmitListener) {
      mLoginSubmitListener = loginSubmitListener;
      if (mDialog != null) {
         et_account.setText(acount);
         et_password.setText(password);

         if (!mDialog.isShowing()) {
            mDialog.show();
         }
      }
   }

   /**
    * This overload also presets the auto-login box but leaves the listener unchanged.
    */
   public void showDialog(String acount , String password , boolean auto) {
      if (mDialog != null) {
         et_account.setText(acount);
         et_password.setText(password);

         cb_auto.setChecked(auto);
         if (!mDialog.isShowing()) {
            mDialog.show();
         }
      }
   }

   private void onOk(){
      String account = et_account.getText().toString().trim();//账号
      String password = et_password.getText().toString().trim();//密码
      // URLEncoder.encode(String) uses the platform default charset; for example "a b" becomes
      // "a+b". Encoding an empty string still gives an empty string, so an input of only spaces
      // fails the check below.
      String acountTmp = URLEncoder.encode(account);
      String passwordTmp = URLEncoder.encode(password);

      if (acountTmp.equals("") || passwordTmp.equals("")) {
         Toast.makeText(mContext, NameString.getResoucesString(mContext, R.string.acount_password_null), Toast.LENGTH_SHORT).show();
      }else{
         if (mLoginSubmitListener != null) {
            mLoginSubmitListener.onSubmit(acountTmp, passwordTmp, cb_auto.isChecked());
         }
         if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
         }
      }
   }

   /**
    * The fields are cleared even when the dialog was not showing.
    */
   private void onCancel(){
      if (mDialog != null && mDialog.isShowing()) {
         mDialog.cancel();
      }

      et_account.setText("");
      et_password.setText("");
   }

   private void onCheck() {
      boolean checked = cb_auto.isChecked();
      cb_auto.setChecked(!checked);
   }

   public void setAutioLoginCbDisPlayed(boolean flag) {
      if (flag) {
         mCheckBoxContainer.setVisibility(View.VISIBLE);
      }else {
         mCheckBoxContainer.setVisibility(View.GONE);
      }
   }

   /**
    * The cursor end is saved first and restored after the transformation changes. It is clamped to
    * the current length; for example, a saved 8 with 5 characters gives 5.
    */
   public void updatePasswordSwitchState(boolean flag) {
      int index = et_password.getSelectionEnd();
      if (flag) {
         // HideReturnsTransformationMethod shows the password as plain text, and
         // PasswordTransformationMethod masks it.
         et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else  {
         et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }

      int length = et_password.length();
      if (index > length) {
         index = length;
      }
      et_password.setSelection(index);

      updateSwitchSrc(flag);
   }

   private void updateSwitchSrc(boolean flag) {
      if (flag) {
         imgb_show_password_switch.setImageResource(R.drawable.list_login_ic_password_show);
      }else {
         imgb_show_password_switch.setImageResource(R.drawable.list_login_ic_password_hide);
      }
   }

}
