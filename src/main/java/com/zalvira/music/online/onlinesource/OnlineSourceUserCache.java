/*
 * Abstract store for one online source's account data, kept in a single private SharedPreferences
 * file named by SETTING. Each subclass passes a prefix to the constructor, which builds the
 * user-info and user-name keys from it. Because the keys carry that prefix, several sources can
 * share one file without overwriting each other's entries. The public methods save or read these
 * two strings, and the protected helpers let subclasses keep their own string and long values in
 * the same file.
 */
package com.zalvira.music.online.onlinesource;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class OnlineSourceUserCache{
	/**
	 * Key prefix; the constructor always replaces this default with its argument before any key is
	 * built.
	 */
	protected String USER_NAME = "OnlineSource_";
	public static String SETTING = "OnlineSourceUserCache";


	protected String SP_KEY_USERINFO;

	protected String SP_KEY_USER_NAME;

	public OnlineSourceUserCache(String userName){
		this.USER_NAME = userName;

		// Example: a prefix of "X_" gives the keys "X_sp_key_userinfo" and "X_sp_key_username"; a
		// null prefix would give "nullsp_key_userinfo" through Java string concatenation.
		this.SP_KEY_USERINFO = USER_NAME + "sp_key_userinfo";
		this.SP_KEY_USER_NAME = USER_NAME + "sp_key_username";
	}


	/**
	 * 保存用户信息
	 * @param context
	 * @param userInfo
	 */
	public void saveUserInfo(Context context , String userInfo){
		setStringSharedPreference(SP_KEY_USERINFO , userInfo , context);

	}


	/**
	 * 清除用户信息
	 * @param context
	 * @return
	 */
	public boolean cleanCache(Context context){
		// Only the user info is cleared, by storing an empty string rather than removing the key;
		// the saved user name stays.
		setStringSharedPreference(SP_KEY_USERINFO , "" , context);
		return true;
	}


	/**
	 * 保存用户名
	 * @param context
	 * @param userName
	 */
	public void saveUserNameFromCache(Context context,String userName){
		setStringSharedPreference(SP_KEY_USER_NAME , userName , context);
	}


	/**
	 * 获取用户名
	 * @param context
	 * @return
	 */
	public String getUserNameFromCache(Context context){
		// Returns "" when no name has been saved under this source's prefix.
		return getStringShareprefence(SP_KEY_USER_NAME , context , "" );
	}


	protected void setStringSharedPreference(String key,String value, Context context){
		SharedPreferences sp = context.getSharedPreferences(SETTING , Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	protected String getStringShareprefence(String key, Context context, String defaultValue){
		SharedPreferences preference = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return preference.getString(key , defaultValue);
	}

	/**
	 * Keys passed here are used as given, so a subclass must add its own prefix to avoid clashing
	 * with other sources in the shared file.
	 */
	protected void setLongSharedPreference(String key, long value, Context context){
		SharedPreferences sp = context.getSharedPreferences(SETTING , Context.MODE_PRIVATE);
		sp.edit().putLong(key, value).commit();
	}

	protected long getLongSharedPreference(String key, Context context){
		SharedPreferences preference = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Returns 0 when the key has never been written.
		return preference.getLong(key , 0);
	}
}
