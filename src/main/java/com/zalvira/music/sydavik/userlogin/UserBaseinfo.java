package com.zalvira.music.sydavik.userlogin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account: its email and token are kept across restarts, its details
 * (HibyUserBaseInfo) while the app runs.
 */
public class UserBaseinfo {
    private static final String PREF_NAME = "user_base_info";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_TOKEN = "token";
    private static UserBaseinfo sInstance;

    private final SharedPreferences mPreferences;
    private HibyUserBaseInfo mHibyUserBaseInfo;

    private UserBaseinfo(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserBaseinfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserBaseinfo(context);
        }
        return sInstance;
    }

    public boolean isLogin() {
        return getToken() != null && getEmail() != null;
    }

    public String getEmail() {
        return mPreferences.getString(KEY_EMAIL, null);
    }

    public void setEmail(String email) {
        mPreferences.edit().putString(KEY_EMAIL, email).apply();
    }

    public String getToken() {
        return mPreferences.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        mPreferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public HibyUserBaseInfo getmHibyUserBaseInfo() {
        return mHibyUserBaseInfo;
    }

    public void setmHibyUserBaseInfo(HibyUserBaseInfo info) {
        mHibyUserBaseInfo = info;
    }

    public void clearUser() {
        mPreferences.edit().remove(KEY_EMAIL).remove(KEY_TOKEN).apply();
        mHibyUserBaseInfo = null;
    }
}
