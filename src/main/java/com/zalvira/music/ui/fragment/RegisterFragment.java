/*
 * Registration screen: it collects an email address, password, captcha answer, headset and
 * optional sound source, validates them in order, and sends a registration request carrying this
 * phone's build details and the listed audio devices. When the address field loses focus, a server
 * check sets email_exist, which a later submit reads. Submitting shows a progress dialog and
 * disables the button; every early exit and every registration callback except badToken dismisses
 * it and re-enables the button. After a successful registration, closing the result dialog by
 * cancel or back opens the login screen and finishes the activity passed to setActivity, so that
 * must be set first.
 */
package com.zalvira.music.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.ReviseInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoDAC;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoEarphone;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoPhone;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.UserInfoUtils;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.zalvira.music.ui.widgets.ProgBarDialog;
import com.zalvira.music.ui.widgets.VerificationCode;

import java.util.HashSet;

public class RegisterFragment extends Fragment{
	
	/**
	 * Webmail home pages that EmailActivationListener matches against the domain of the entered
	 * address.
	 */
	private  String[] emails={"http://mail.163.com","http://www.126.com","http://mail.sina.com.cn",
			"http://mail.qq.com","http://mail.sina.cn","http://www.139.com","http://mail.google.com"};
	/**
	 * Static so cancelFocusChangeListener can reach it without an instance; it holds the field
	 * from the most recently created view.
	 */
	private static EditText username_info;//用户名
	
	private EditText pasword_info,sound_source_info,headset_info,verification_code_info,
	pasword_info_again;
	
	private LinearLayout register_email_layout;
	private ProgBarDialog progBarDialog;//等待屏幕
	
	
	private ImageView verification_bitmap;
	
	private Button register;//注册
	/**
	 * Result of the server check run when the address field loses focus; it starts true, so a
	 * submit made before any check has finished is not blocked by this flag.
	 */
	private boolean email_exist=true;//该邮箱是否可用
	
	/**
	 * Set when submit is pressed and cleared by each of the three registration callbacks in
	 * registerUser.
	 */
	private boolean comminting=false;
	
	private ReviseInfoActivity reviseInfoActivity;
	
	/**
	 * Set only by a successful registration or activation check; the result dialog's back key and
	 * cancel handlers read it to decide whether to move on to the login screen.
	 */
	private boolean isSuccessregist=false;
	
	/**
	 * Must be called before a successful registration's dialog is closed, since those handlers and
	 * EmailActivationListener finish this activity.
	 */
	public  void setActivity(ReviseInfoActivity activity){
		reviseInfoActivity = activity;
 	}
	/**
	 * Inflates the form, wires the focus check on the address field and the submit listener on the
	 * button, then draws the first captcha; the views found here are the ones every listener reads
	 * later.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		register_email_layout = (LinearLayout) inflater.inflate(R.layout.register_email,null);
		
		//等待屏幕
		progBarDialog=new ProgBarDialog(getActivity(),R.style.MyDialogStyle);
		
		//用户名和密码
		username_info = (EditText) register_email_layout.findViewById(R.id.register_username_info);
	    username_info.setOnFocusChangeListener(new EmailCheckListener());
	    pasword_info = (EditText) register_email_layout.findViewById(R.id.register_pasword_info);
		pasword_info_again = (EditText) register_email_layout.findViewById(R.id.register_pasword_info_again);
		verification_code_info = (EditText) register_email_layout.findViewById(R.id.register_verification_code_info);
		verification_bitmap =(ImageView) register_email_layout.findViewById(R.id.register_verification_bitmap);
		headset_info = (EditText) register_email_layout.findViewById(R.id.register_headset_info);
		sound_source_info= (EditText) register_email_layout.findViewById(R.id.register_sound_source_info);
		register = (Button) register_email_layout.findViewById(R.id.register);
		register.setOnClickListener(new CommitListener());
		initVerificationCode();
		return register_email_layout;
	}
	
	//初始化验证码
	private void initVerificationCode(){
		//验证码
		VerificationCode.getInstance().setTextSize(60);
		VerificationCode.getInstance().setWidthAndHeight(250, 80);
		verification_bitmap.setImageBitmap(VerificationCode.getInstance().getBitmap());
		// Tapping the image replaces it with a fresh bitmap from the shared VerificationCode
		// instance.
		verification_bitmap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verification_bitmap.setImageBitmap(VerificationCode.getInstance().getBitmap());
			}
		});
	}
	
	/**
	 * Builds the request from already validated input and starts it; results arrive through
	 * LoginUserUtils.Success callbacks, which fill in and show the single result dialog built
	 * here.
	 */
	private void registerUser(String username, String password,HashSet<ClientInfoAudioDevice> audioDevices){
		
		TelephonyManager tm = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
		
		
		// The phone entry uses the device model, product name, telephony device id and OS release,
		// and it is the only element of the phone set.
		ClientInfoPhone clientInfoPhone=new ClientInfoPhone(android.os.Build.MODEL, android.os.Build.PRODUCT, tm.getDeviceId(), android.os.Build.VERSION.RELEASE);
		HashSet<ClientInfoPhone> clientInfoPhones = new HashSet<ClientInfoPhone>();
		clientInfoPhones.add(clientInfoPhone);
		// Only the password, username and the two device sets come from this call; the other
		// arguments are fixed values.
		HibyUserBaseInfo userBaseInfo = new HibyUserBaseInfo("", "", password, 1, username, clientInfoPhones, audioDevices, null, false);

		final CommanDialog  mDialog=new CommanDialog(getActivity(),R.style.MyDialogStyle, true);
		mDialog.titleTextView.setVisibility(View.GONE);
		mDialog.setCanceledOnTouchOutside(true);
		// Back is consumed only after success, where it routes to the login screen; otherwise
		// returning false lets the dialog handle back as usual.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK  ){
					if(isSuccessregist==true){
						Intent intent =new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivity(intent);
						reviseInfoActivity.finish();
						return true;
					}
				}
				return false;
				
			}
		});
		mDialog.setOnCancelDialogListener(new CommanDialog.onCancelDialogListener() {
			
			@Override
			public void cancelDialog() {
				if(isSuccessregist==true){
					Intent intent =new Intent(getActivity(),LoginActivity.class);
					getActivity().startActivity(intent);
					reviseInfoActivity.finish();
				}
			}
		});
		// One layout serves both outcomes: the callbacks below swap its icon, its text and the
		// visibility of the network hint.
		mDialog.addView(R.layout.hibymusic_register_success);
		final LinearLayout register_email = (LinearLayout)mDialog.getContentView();
		final ImageView register_icon = (ImageView) register_email.findViewById(R.id.register_icon);
		final TextView check_netword = (TextView)register_email.findViewById(R.id.check_netword);
		final TextView register_text = (TextView)register_email.findViewById(R.id.register_text);
		
	   // The callbacks may run after the fragment has been detached, which is why text updates
	   // that need resources are guarded by a getActivity null check.
	   LoginUserUtils.regoster2(getActivity(), userBaseInfo,	 new LoginUserUtils.Success() {
			
			@Override
			public void ctrlsuccess() {
			   
			   
				register_icon.setBackgroundResource(R.drawable.icon_register_success_pop_); 
				check_netword.setVisibility(View.INVISIBLE);
				if(getActivity()!=null){
					register_text.setText(getActivity().getResources().getString(R.string.register_success));
					Toast.makeText(getActivity(), getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
				}
				// Refreshes the captcha image before the result dialog appears.
				verification_bitmap.setImageBitmap(VerificationCode.getInstance().getBitmap());
				
				progBarDialog.dismiss();
				mDialog.show();
				// Arms the cancel and back handlers to leave for the login screen when the dialog
				// is closed.
				isSuccessregist=true;
				register.setClickable(true);
				comminting=false;
			}
			
			@Override
			public void ctrlerror(int error_num) {
				   
				// Cleared so closing the failure dialog stays on this form, with the network hint
				// made visible.
				isSuccessregist=false;
				register_icon.setBackgroundResource(R.drawable.icon_register_error_pop_ull);
				check_netword.setVisibility(View.VISIBLE);
				if(getActivity()!=null){
					register_text.setText(getActivity().getResources().getString(R.string.register_error));
				}else{
					register_text.setText("");
				}
				
				progBarDialog.dismiss();
				mDialog.show();
				register.setClickable(true);
				comminting=false;
				
			}
			
			// Only clears the in-flight flag; no result dialog is shown for this outcome.
			@Override
			public void badToken() {
				comminting=false;
			}
		});
	   
	}
	
	/**
	 * Same result handling as registerUser but for an activation check on clientId, using views
	 * and a dialog supplied by the caller; it does not touch the in-flight flag.
	 */
	private void checkactivate(String clientId,final TextView check_netword ,final RadioButton email_Activation,final ImageView register_icon ,final TextView register_text, final CommanDialog mDialog){
		
		LoginUserUtils.checkActivate(getActivity(), clientId,	 new LoginUserUtils.Success() {
			
			@Override
			public void ctrlsuccess() {
			   
				register_icon.setBackgroundResource(R.drawable.icon_register_success_pop_); 
				check_netword.setVisibility(View.INVISIBLE);
				register_text.setText(getActivity().getResources().getString(R.string.register_success));
				progBarDialog.dismiss();
				mDialog.show();
				isSuccessregist=true;
				register.setClickable(true);
			}
			
			@Override
			public void ctrlerror(int error_num) {
			   
				register_icon.setBackgroundResource(R.drawable.icon_register_error_pop_ull);
				check_netword.setVisibility(View.VISIBLE);
				if(getActivity()!=null){
					register_text.setText(getActivity().getResources().getString(R.string.register_error));
				}else{
					register_text.setText("");
				}
				
				isSuccessregist=false;
				progBarDialog.dismiss();
				mDialog.show();
				register.setClickable(true);
			}
			
			@Override
			public void badToken() {
			}
		});
	}
	
   /**
    * 取消焦点获取监听
    */
	public static void cancelFocusChangeListener(){
		// Detaching the listener stops the server address check from running when the field later
		// loses focus.
		if(username_info != null)
			username_info.setOnFocusChangeListener(null);
	}
	
	//检测邮箱可用性
	class EmailCheckListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
				// Read on every focus change but used only when focus is lost.
				String Email = username_info.getText().toString().trim();
			if(!hasFocus){
				// Stops at the first failing step: format check, empty text, then network; only
				// after all pass is the server asked.
				if(!UserInfoUtils.checkemail(getActivity(), Email)){
					return;
				}
				if(TextUtils.isEmpty(Email)||Email.equals(""))
				return ;
				if(!NetStatus.isNetwork_Normal(getActivity())){
					return;
				}
						// The answer arrives asynchronously; a submit pressed before it arrives
						// sees the previous value of email_exist.
						LoginUserUtils.checkEmail(getActivity(), Email, new LoginUserUtils.Success() {
							
							@Override
							public void ctrlsuccess() {
							   
								if(getActivity()!=null)
								Toast.makeText(getActivity(), getResources().getString(R.string.eamil_useable), Toast.LENGTH_SHORT).show();
								email_exist=true;
							}
							@Override
							public void ctrlerror(int error_num) {
							   
								if(getActivity()!=null)
								Toast.makeText(getActivity(), getResources().getString(R.string.email_unuseable), Toast.LENGTH_SHORT).show();
								email_exist=false;
							}
							@Override
							public void badToken() {
								
							}
						});
			}
		}
	}
	
	/**
	 * Opens the webmail page matching the entered address, then dismisses the dialog and finishes
	 * the activity.
	 */
	class EmailActivationListener implements View.OnClickListener{
 		
		CommanDialog mDialog;
		/**
		 * Kept as a field, so a match found on an earlier click stays set for later clicks.
		 */
		String path="";
		private Intent it;
 		public EmailActivationListener(CommanDialog mDialog){
			this.mDialog = mDialog;
		}
		@Override
		public void onClick(View v) {
			String substring = "";
			String string = username_info.getText().toString().trim();
			// The scheme plus mail prefix is 12 characters and the scheme plus www prefix is 11,
			// so either substring leaves just the domain; the first entry whose domain ends the
			// entered address wins and stops the loop.
			for (String email : emails) {
				if(email.startsWith("http://mail.")){
					substring = email.substring(12);
				}else if(email.startsWith("http://www.")){
					substring = email.substring(11);
				}
				if(string.endsWith(substring)){
					path=email;
					break;
				}
			}
			Uri uri;
			// With no match a fixed fallback site opens; otherwise the matched page with a
			// trailing slash.
			if(TextUtils.isEmpty(path)){
				uri = Uri.parse("http://www.vendor.example");
			}else{
				uri = Uri.parse(path+"/");
			}
			it = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(it);
			mDialog.dismiss();
			reviseInfoActivity.finish();
		}
	}
	 
	
	//提交注册
	@SuppressLint("DefaultLocale")
	class CommitListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Button and progress dialog are locked first; every failing check below undoes both
			// before returning.
			comminting=true;
			register.setClickable(false);
			progBarDialog.show();
			String Email = username_info.getText().toString().trim();
			String pwd = pasword_info.getText().toString().trim();
			String again_pwd = pasword_info_again.getText().toString().trim();
			// Checks run in this order and stop at the first failure: address format, network,
			// server availability flag, password rule, password repeat, captcha, headset.
			if(!UserInfoUtils.checkemail(getActivity(), Email)){
				progBarDialog.dismiss();
				register.setClickable(true);
				return;
			}
			
			if(!NetStatus.isNetwork_Normal(getActivity())){
				progBarDialog.dismiss();
				register.setClickable(true);
				return;
			}
			
			if(!email_exist){
				Toast.makeText(getActivity(), getResources().getString(R.string.err_user_already_exist), Toast.LENGTH_SHORT).show();
				progBarDialog.dismiss();
				register.setClickable(true);
				return;
			}

			if(!UserInfoUtils.checkpasw(getActivity(), pwd)){
				progBarDialog.dismiss();
				register.setClickable(true);
				return;
			}
			if(!again_pwd.equals(pwd)){
				Toast.makeText(getActivity(), getResources().getString(R.string.again_pwd_error), Toast.LENGTH_SHORT).show();
				progBarDialog.dismiss();
				register.setClickable(true);
				return;
			}
			// A wrong captcha also refreshes the image before returning.
			if(!verificationCodeMatch()){
				progBarDialog.dismiss();
				register.setClickable(true);
				verification_bitmap.setImageBitmap(VerificationCode.getInstance().getBitmap());
				return;
			}
			
			if(!verificationHeadset()){
				progBarDialog.dismiss();
				register.setClickable(true);
				return;
			}
			
			// The earphone entry is always added; a DAC entry is added only when the sound source
			// field is non-empty, with only its third constructor argument filled.
			HashSet<ClientInfoAudioDevice> clientInfo=new HashSet<ClientInfoAudioDevice>();
			
			String sound_source = sound_source_info.getText().toString().trim();
			String headset = headset_info.getText().toString().trim();
			if(verificationSoundSource()){
				ClientInfoDAC clientInfoDAC = new ClientInfoDAC(null, null, sound_source,null);
				clientInfo.add(clientInfoDAC);
			}
			ClientInfoEarphone clientInfoEarphone = new ClientInfoEarphone(headset);
			
			clientInfo.add(clientInfoEarphone);
			
			// Network is checked a second time right before sending.
			if(!NetStatus.isNetwork_Normal(getActivity())){
				progBarDialog.dismiss();
				register.setClickable(true);
				return;
			}

 			registerUser(Email, pwd,clientInfo);
 			// Runs right after the request starts, not after its result, so the captcha image
 			// changes on every submit that gets this far.
 			verification_bitmap.setImageBitmap(VerificationCode.getInstance().getBitmap());
			
		}
		
		/**
		 * Both sides are trimmed and lower-cased, so the match ignores case and surrounding
		 * spaces; an empty answer fails with its own message.
		 */
		@SuppressLint("DefaultLocale")
		private boolean verificationCodeMatch(){
			String verification = verification_code_info.getText().toString().trim().toLowerCase();
			if(verification==null||verification.equals("")){
				Toast.makeText(getActivity(), getResources().getString(R.string.no_fill_captcha), Toast.LENGTH_SHORT).show();
				return false;
			}
			String trueCode =VerificationCode.getInstance().getCode().trim().toLowerCase();
			if(!verification.equals(trueCode)){
				Toast.makeText(getActivity(), getResources().getString(R.string.captcha_no_true), Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}
		
		private boolean verificationHeadset(){
			if(TextUtils.isEmpty(headset_info.getText().toString().trim())){
				Toast.makeText(getActivity(), getResources().getString(R.string.headset_info_no_null), Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}
		/**
		 * Optional field: an empty value only means no DAC entry is sent, and no message is shown.
		 */
		private boolean verificationSoundSource(){
			String rText = sound_source_info.getText().toString().trim();
				if(TextUtils.isEmpty(rText)){
					return false;
				}
				return true;
		}
		
	};
}
