/*
 * Drives two dialogs for reaching a LAN file share over SMB. The add dialog takes a name and an
 * IPv4 address, and the login dialog takes an account, a password and an auto-login choice.
 * Watchers on the add dialog's fields undo any keystroke that would put '#' in the name or break
 * the dotted IPv4 shape of the address, and onAddSmb checks the address again before use. An
 * accepted address is looked up through SmbManager, and the found device either opens the login
 * dialog or goes straight to checkSmbLogin. A successful login opens SmbActivity, while a password
 * failure reopens the login dialog.
 */
package com.zalvira.music.ui.widgets;

import app.dialog.TipDialog;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalvira.music.Activity.Activity3.SmbActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;

import java.net.URLEncoder;

public class LanLoginDialog {
	private   Context mContext;
	private   CheckBox cb_auto;
	private   ImageButton  imgb_show_password_switch;
	private   EditText et_acount;
	private   EditText et_password;
	private   CommanDialog mDialog;
	private   CommanDialog addDialog;
	private   LinearLayout mCheckBoxContainer;


	private EditText et_name;
	private EditText et_adress;

	private TextChanged textChanged ;
	private NameTextChanged nameTextChanged;

	/**
	 * Loading dialog, created on the first add and shown while a device is looked up or a login
	 * runs; dimissDialog hides it.
	 */
	private Dialog dialog;
	/**
	 * Text of the address field before the current edit. TextChanged restores it when an edit is
	 * refused, and getIpNumber may rewrite it so that a leading 0 is replaced.
	 */
	private String textContent = "";
	/**
	 * Share target from the last showDialog call. onOk builds its new device from these, so the
	 * login dialog must be opened through showDialog first.
	 */
	private String ipAddr;
	private String mDomain;
	private String ipName;

	private SmbDevice smbDevice;

	/**
	 * Whether the password is shown in plain text; it starts false, matching the hide icon set in
	 * initDialog.
	 */
	private boolean mIsShowPassword;


	/**
	 * initDialog must run first, because initAddDialog attaches a listener to mCheckBoxContainer,
	 * which only initDialog looks up.
	 */
	public LanLoginDialog(Context context) {
		mContext = context;
		initDialog();
		initAddDialog();
	}

	private void initAddDialog() {
		if(addDialog == null) {
			addDialog  = new CommanDialog(mContext, R.style.MyDialogStyle, 96);
			addDialog.addView(R.layout.dialog_content_lan_add);

			View view = addDialog.getContentView();
			et_name = (EditText) view.findViewById(R.id.pop_name);
			et_adress= (EditText) view.findViewById(R.id.pop_address);
			if(textChanged == null){
				textChanged = new TextChanged();
			}
			et_adress.addTextChangedListener(textChanged);
			if(nameTextChanged == null){
				nameTextChanged = new NameTextChanged();
			}
			et_name.addTextChangedListener(nameTextChanged);
			addDialog.titleTextView.setText(mContext.getResources().getString(R.string.
					add_lan_title));
			addDialog.setCanceledOnTouchOutside(false);
			addDialog.ok.setText(R.string.add);
			addDialog.ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onAddSmb();
				}
			});

			addDialog.cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onCancelAdd();
				}
			});
			// Sets the same toggle action on the login dialog's checkbox row again, replacing the
			// listener that initDialog set.
			mCheckBoxContainer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onCheck();
				}
			});

		}

	}

	private void onCancelAdd() {
		if(null != addDialog && addDialog.isShowing()) {
			addDialog.cancel();
		}
	}

	//添加Smb设备
	private void onAddSmb(){
		// Without Wi-Fi the request is dropped silently, with no toast.
		if(!NetStatus.isWifi(mContext)){
			return;
		}
		String adress = et_adress.getText().toString().trim();
		if(TextUtils.isEmpty(adress)){
			ToastTool.showToast(mContext, R.string.lan_address_no_null);
			return;
		}

		if(!isRightIP(adress)){
			ToastTool.showToast(mContext, R.string.smb_address_tip);
			return;
		}

		String name = et_name.getText().toString().trim();
		// An empty name falls back to the address, e.g. 192.168.1.5. A typed name containing '#'
		// is refused, though the name watcher normally keeps '#' out.
		if (TextUtils.isEmpty(name)) {
			name = adress;
		}else{
			if(name.contains("#")){
				ToastTool.showToast(mContext, R.string.file_rename_contain_illegal_char);
				return;
			}
		}
		// Names must be unique among saved devices, and the comparison is exact and
		// case-sensitive.
		for(SmbDevice device : SmbManager.loadSmbDevices(mContext)){
			if(device.mIpName.equals(name)){
				ToastTool.showToast(mContext, R.string.smb_name_tip);
				return;
			}
		}

		if(dialog==null){
			dialog = TipDialog.createLoadingDialog(mContext, mContext.getString(R.string.telrotra_getdescription));
		}
		if(!dialog.isShowing()){
			dialog.show();
		}
		// The domain is passed empty. A device flagged isShowDialog needs credentials, so the
		// login dialog opens and the loading dialog is hidden; otherwise login is tried at once
		// with what the device holds.
		SmbDevice smbDevice =SmbManager.getInstance().readMemoryDevice("",name, adress);
		if(smbDevice != null){
			if(smbDevice.isShowDialog()) {
				showDialog(smbDevice);
				dimissDialog();
			}else{
				checkSmbLogin(smbDevice);
			}
		}

		if(null != addDialog && addDialog.isShowing()) {
			addDialog.dismiss();
		}
	}


	public void showAddDialg(){
		if(addDialog != null) {
			addDialog.show();
		}
	}

	private void initDialog () {
		if(mDialog == null){
			mDialog  = new CommanDialog(mContext, R.style.MyDialogStyle, 96);
			mDialog.addView(R.layout.dialog_content_lan_login);
			View view = mDialog.getContentView();
			et_acount = (EditText) view.findViewById(R.id.pop_acount);
			et_password = (EditText) view.findViewById(R.id.pop_password);
			mCheckBoxContainer = (LinearLayout) view.findViewById(R.id.container_checkbox);
			cb_auto = (CheckBox) view.findViewById(R.id.pop_checkbox);
			imgb_show_password_switch = (ImageButton) view.findViewById(R.id.imgb_show_password_switch);
			mDialog.titleTextView.setText(mContext.getResources().getString(R.string.lan));
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onOk();
				}
			});

			mDialog.cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onCancel();
				}
			});
			mCheckBoxContainer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onCheck();
				}
			});
			imgb_show_password_switch.setImageResource(R.drawable.list_login_ic_password_hide);
			imgb_show_password_switch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIsShowPassword = !mIsShowPassword;
					updatePasswordSwitchState(mIsShowPassword);

				}
			});

		}
		et_acount.setText("");
		et_password.setText("");
		cb_auto.setChecked(false);
	}

	public void updatePasswordSwitchState(boolean isShow){
		// The cursor is saved before the transformation method changes and put back afterwards. It
		// is clamped to the text length so setSelection gets a valid index; e.g. a saved 8 on a
		// 6-character password becomes 6.
		int start = et_password.getSelectionEnd();
		if(isShow) {
			et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else{
			et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		if (start > et_password.length()) {
			start=et_password.length();
		}
		et_password.setSelection(start);
		updateSwitchSrc(isShow);
	}

	private void updateSwitchSrc(boolean isShowPassword) {
		if (isShowPassword) {
			imgb_show_password_switch.setImageResource(R.drawable.list_login_ic_password_show);
		} else {
			imgb_show_password_switch.setImageResource(R.drawable.list_login_ic_password_hide);
		}
	}

	public CommanDialog getDialog () {
		return mDialog;
	}

	public void showDialog(SmbDevice smbDevice) {
		showDialog(smbDevice.mDomain,smbDevice.mIpName,smbDevice.mIpAddress,smbDevice);
	}

	public void showDialog(String domain,String name, String address,SmbDevice smbDevice) {
		ipName = name;
		ipAddr = address;
		mDomain = domain;
		this.smbDevice = smbDevice;//上一次存储账号和密码的对象
		if (mDialog != null) {
			// Account and auto-login are prefilled from the earlier device when there is one; the
			// password is always left empty.
			et_acount.setText(  smbDevice!= null ?   smbDevice.mUsrAccount : "" );
			et_password.setText("");
			cb_auto.setChecked(smbDevice != null ? smbDevice.mAutoLogin : false);
			if(!mDialog.isShowing())
			mDialog.show();
		}
	}

	private void onOk() {
		String acount = et_acount.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		// Both values are URL-encoded before they go into the device, so for example '@' becomes
		// %40 and a space becomes '+'.
		acount = URLEncoder.encode(acount);
		password = URLEncoder.encode(password);
		SmbDevice device = new SmbDevice(ipName, ipAddr, acount, password, cb_auto.isChecked(), mDomain);
		String smbUrl = SmbManager.getInstance().getFileUrl(device);
		checkSmbLogin(mDomain, ipName, ipAddr, smbUrl, device);
		// The dialog closes right after the asynchronous check starts; a wrong password reopens it
		// through showDialog from onFail.
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	private void onCancel() {
		if(null != mDialog && mDialog.isShowing()){
			mDialog.cancel();
		}
		// Cleared after closing so the fields start empty; showDialog sets the account again
		// anyway.
		et_acount.setText("");
		et_password.setText("");
	}

	/**
	 * A click anywhere on the row toggles the checkbox.
	 */
	private void onCheck() {
		boolean chked = cb_auto.isChecked();
		cb_auto.setChecked(!chked);
	}

	/**
	 * Builds the share URL from the device's stored fields and runs the full check below.
	 */
	public void checkSmbLogin(SmbDevice device) {
		String smbUrl = SmbManager.getInstance().getFileUrl(device);
		checkSmbLogin(device.mDomain,device.mIpName,device.mIpAddress,smbUrl,device);
	}

	public void checkSmbLogin(final String domain, final String ipName, final String ipAddr,
							  final String smbUrl,final SmbDevice  smbDevice) {
		// The callbacks do their UI work through runOnUiThread, which needs mContext to be an
		// Activity. On success, the root path for this name and URL is created before the switch
		// to the UI thread; SmbActivity is then started and the loading dialog hidden.
		SmbManager.getInstance().checkSambaLogin(smbUrl, smbDevice, new SmbManager.LoginCallback() {
			@Override
			public void onSuccess() {
				SmbManager.getInstance().createRootPath(ipName,smbUrl);
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(mContext, SmbActivity.class);
						mContext.startActivity(intent);
						dimissDialog();
					}
				});
			}


			@Override
			public void onFail(final SmbManager.SmbMessage msg) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String errorMsg = null;
						switch (msg){
							case NO_PERMISION:
								errorMsg = NameString.getResoucesString(mContext, R.string.no_permission);
								ToastTool.showToast(mContext,errorMsg);
								break;
							case CONNECT_REFUSED:
								errorMsg = NameString.getResoucesString(mContext, R.string.connection_refused);
								ToastTool.showToast(mContext,errorMsg);
								break;
							case UNKNOW_ERROR:
								errorMsg = NameString.getResoucesString(mContext, R.string.unknow_error);
								ToastTool.showToast(mContext,errorMsg);
								break;
							// There is no break here. After the toast, this case falls through
							// and, like PASSWORD_ERROR_NO_TOAST, reopens the login dialog unless
							// the Activity is finishing.
							case PASSWORD_ERROR:
								errorMsg = NameString.getResoucesString(mContext, R.string.acount_password_not_match);
								ToastTool.showToast(mContext,errorMsg);
							case PASSWORD_ERROR_NO_TOAST:
								if( mContext instanceof Activity && !((Activity) mContext).isFinishing() )
									showDialog(domain,ipName,ipAddr,smbDevice);
								break;
						}
						// Runs for every failure kind, including values the switch does not list.
						dimissDialog();
					}
				});

			}
		});
	}

	private void dimissDialog(){
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Rejects any edit that leaves a '#' in the name. afterTextChanged puts back the text from
	 * before the edit and places the cursor at the edit's start.
	 */
	class NameTextChanged implements TextWatcher {
		private String beforeText = "";
		private int mStart = 0;
		private String input = "";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			beforeText = String.valueOf(s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mStart = start;
			input = s.toString();
		}

		public void afterTextChanged(Editable s) {
			if(!input.contains("#")){
				return;
			}
			// mStart is copied first because setText fires this watcher again and overwrites it.
			// The nested pass sees text without '#', so it returns at once.
			int finalStart = mStart;
			et_name.setText(beforeText);
			et_name.setSelection(finalStart);

		}
	}

	/**
	 * Filters the address field keystroke by keystroke. Insertions are judged by getIpNumber,
	 * while any edit that removes or replaces characters (before > 0) is accepted.
	 */
	class TextChanged implements TextWatcher{
		private int mStart = 0;
		private boolean isNumber = false;


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			textContent = String.valueOf(s);

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			mStart = start;
			if(before == 0) {
				isNumber = getIpNumber(textContent, s.toString(), start, count);
			} else{
				isNumber = true;
			}
		}

		public void afterTextChanged(Editable s) {
			if(!isNumber) {
				// A refused edit puts back textContent, which getIpNumber may have rewritten.
				// Restoring replaces non-empty text, so the nested onTextChanged sees before > 0
				// and accepts the change, ending the recursion. mStart is copied beforehand
				// because that nested pass overwrites it.
				int finalStart = mStart;
				et_adress.setText(textContent);
				et_adress.setSelection(finalStart);
			}
		}
	}


	/**
	 * Final check before adding: the address must be exactly four dot-separated integers, each 0
	 * to 255. split drops trailing empty parts, so '1.2.3.' gives three parts and fails; a
	 * non-numeric part fails through the caught exception.
	 */
	private boolean isRightIP(String ip){
		String[] temp = ip.split("\\.");
		if(temp.length !=4){
			return false;
		}
		try {
			int num1 = Integer.parseInt(temp[0]);
			int num2 = Integer.parseInt(temp[1]);
			int num3 = Integer.parseInt(temp[2]);
			int num4 = Integer.parseInt(temp[3]);
			if(num1 < 0 || num1 > 255 || num2< 0 || num2 > 255 || num3 < 0 || num3 > 255
					|| num4 < 0 || num4 > 255){
				return false;
			}
		}catch (NumberFormatException e){
			return false;
		}
		return true;
	}

	/**
	 * Decides whether inserting length characters at start, turning beforeText into afterStr, is
	 * acceptable. Returning false makes TextChanged restore textContent.
	 */
	private boolean getIpNumber(String beforeText, String afterStr, int start, int length){
		String inputStr = afterStr.substring(start,start + length);
		if(length == 1) {
			if (inputStr.equals(".")) {
				if (beforeText.endsWith(".")  || beforeText.equals("")) {
					return false;
				} else if(beforeText.contains(".")){
					String[] temp = beforeText.split("\\.");
					if(temp.length < 4){
						return true;
					}
					return false;
				}
				return true;
			}
			// A non-digit character makes valueOf throw, and the method falls through to false.
			try {
				int inputNum =   Integer.valueOf(inputStr);
				if( beforeText.contains(".")){
					String[] array = afterStr.split("\\.");
					for(String str : array){
						if(str.equals("")){
							return true;
						}
						if( Integer.valueOf(str) > 255 || str.length() > 3){
							return false;
						}
					}
					// When the old text ends in 0 and the last segment is a single character, a
					// typed 0 is refused and any other digit replaces that trailing 0 in
					// textContent. Returning false then writes the rewritten text into the field.
					if(beforeText.endsWith("0") && array[array.length -1].length() == 1){
						if(inputNum == 0){
							return false;
						}
						textContent = beforeText.substring(0, beforeText.length()-1) + inputStr;
						return false;
					}
					return true;

				} else if(beforeText.length() == 1 && beforeText.endsWith("0")){
					textContent = beforeText.substring(0, beforeText.length()-1) + inputStr;
					return false;
				} else {
					// Without dots the whole number is capped: '25' plus '6' gives 256, which is
					// refused.
					if(Integer.valueOf(afterStr) > 255){
						return false;
					}
				}
				return true;
			} catch (NumberFormatException numberFormatException) {
				numberFormatException.printStackTrace();
			}
			return false;
		} else if(length > 1) {
			try {
				if( afterStr.contains(".") ) {
					String[] arrays = afterStr.split("\\.");
					for (String str : arrays) {
						if ( Integer.valueOf(str) > 255 ||  Integer.valueOf(str) < 0) {
							return false;
						}
					}
				} else{
					if ( Integer.valueOf(afterStr) > 255)
						return false;
					if ( Integer.valueOf(afterStr) < 0)
						return false;
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		// A zero-length insertion is accepted.
		return true;
	}
}
