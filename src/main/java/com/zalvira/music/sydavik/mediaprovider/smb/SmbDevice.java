/*
 * Holds one SMB device's name, address, account, password and auto-login flag, and converts them
 * to and from a JSON string with fixed keys. toString writes all five fields, and toSmbDevice
 * reads them back and marks the result as saved, which isShowDialog depends on. A parse failure is
 * printed, and the device returned keeps the fields read before the failure, with isSave left
 * false.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import org.json.JSONException;
import org.json.JSONObject;

public class SmbDevice {

	public String mIpName;
	public String mIpAddress;
	public String mUsrAccount;
	public String mUsrPassword;
	public boolean mAutoLogin;

	/**
	 * Only toSmbDevice sets this; both constructors and copy leave it unchanged.
	 */
	public boolean isSave = false;


	private static final String IP_NAME = "ip_name";
	private static final String IP_ADDRESS = "ip_address";
	private static final String USR_ACCOUNT = "usr_account";
	private static final String USR_PASSWORD = "usr_password";
	private static final String IS_AUTO_LOGIN = "is_auto_login";

	
	public SmbDevice() {
		this.mIpName = "";
		this.mIpAddress = "";
		this.mUsrAccount = "";
		this.mUsrPassword = "";
		this.mAutoLogin = false;
	}
	
	public SmbDevice(String pIpName, String pIpAddress, String pUsrAccount, String pUsrPassword, boolean IsAutoLogin) {
		this.mIpName = pIpName;
		this.mIpAddress = pIpAddress;
		this.mUsrAccount = pUsrAccount;
		this.mUsrPassword = pUsrPassword;
		this.mAutoLogin = IsAutoLogin;
	}


	public void copy(SmbDevice device){
		this.mIpName = device.mIpName;
		this.mIpAddress = device.mIpAddress;
		this.mUsrAccount = device.mUsrAccount;
		this.mUsrPassword = device.mUsrPassword;
		this.mAutoLogin = device.mAutoLogin;
	}

	
	/**
	 * True only for a saved device with auto-login off and a non-empty account and password, e.g.
	 * parsed with is_auto_login false, account "a" and password "b".
	 */
	public boolean isShowDialog(){
		
		if(isSave == true && mAutoLogin == false){
			if(mUsrAccount != null){
				if(!mUsrAccount.equals("")){
					if(mUsrPassword != null){
						if(!mUsrPassword.equals("")){
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(IP_NAME, mIpName);
				jsonObject.put(IP_ADDRESS, mIpAddress);
				jsonObject.put(USR_ACCOUNT, mUsrAccount);
				jsonObject.put(USR_PASSWORD, mUsrPassword);
				jsonObject.put(IS_AUTO_LOGIN, mAutoLogin);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return jsonObject.toString();
	}
	
	
	public static SmbDevice toSmbDevice(String strValue) {

		SmbDevice smb = new SmbDevice();
		try {
			JSONObject jsonObject = new JSONObject(strValue);

			smb.mIpName  = jsonObject.getString(IP_NAME);
			smb.mIpAddress = jsonObject.getString(IP_ADDRESS);
			smb.mUsrAccount =  jsonObject.getString(USR_ACCOUNT);
			smb.mUsrPassword = jsonObject.getString(USR_PASSWORD);
			smb.mAutoLogin = jsonObject.getBoolean(IS_AUTO_LOGIN);
			
			// Set after every key is read, so a missing key or malformed input leaves isSave
			// false.
			smb.isSave = true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return smb;
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections ignore it; with equalsIpName
	 * true only names are compared, otherwise name and address must both match.
	 */
	public boolean equals(SmbDevice device, boolean equalsIpName){
		if(device.mIpName.equals(mIpName)){
			if(equalsIpName == true){
				return true;
			}else{
				if(device.mIpAddress.equals(mIpAddress)){
					return true;
				}
				
			}
		}
		
		return false;
	}

}
