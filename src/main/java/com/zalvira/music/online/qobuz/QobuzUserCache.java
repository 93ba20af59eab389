/*
 * Stores Qobuz login state through the shared-preference helpers inherited from
 * OnlineSourceUserCache, reached through one lazily created instance from getCache. Token JSON
 * passed to updateToken or saveQobuzToken is written only when access_token and refresh_token are
 * both non-empty, along with the save time in milliseconds. User JSON goes under SP_KEY_USERINFO,
 * and createUserFromCache turns it back into a QobuzUserBean. A static in-memory needRefresh flag
 * is set by setRefresh and cleared by each successful token save.
 */
package com.zalvira.music.online.qobuz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.onlinesource.OnlineSourceUserCache;
import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class QobuzUserCache extends OnlineSourceUserCache {
    private static final String TAG = "QobuzUserCache";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_ACCESS_TOKEN_TIME = "token_time";
    private static QobuzUserCache userCache = null;
    /**
     * Lives only in memory and is never written to preferences, so it starts false in each new
     * process.
     */
    private static boolean needRefresh = false;//是否需要刷新Token

    /**
     * Returns false for unparsable text or when either token is missing or empty. For example,
     * {"access_token":"a"} reads "a", then getString throws on refresh_token, the catch leaves it
     * at "", and the isEmpty check returns false with nothing written.
     */
    public static boolean updateToken(Context context, String strJson) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strJson);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if (jsonObject == null) {
            return false;
        }
        String accessToken = "";
        String refreshToken = "";
        try {
            accessToken = jsonObject.getString(KEY_ACCESS_TOKEN);
            refreshToken = jsonObject.getString(KEY_REFRESH_TOKEN);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }


        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {

            getCache().setStringSharedPreference(KEY_ACCESS_TOKEN, accessToken, context);
            getCache().setStringSharedPreference(KEY_REFRESH_TOKEN, refreshToken, context);
            // Stamps the save time in epoch milliseconds for getAccessTokenTime. For example,
            // stored 1,000,000 and now 4,600,000 give a token age of 3,600,000 ms, one hour.
            getCache().setLongSharedPreference(KEY_ACCESS_TOKEN_TIME, System.currentTimeMillis(), context);
            needRefresh = false;

            return true;
        }

        return false;
    }

    public static String getAccessToken(Context context) {
        return getCache().getStringShareprefence(KEY_ACCESS_TOKEN, context, "");
    }

    public static String getRefreshToken(Context context) {
        return getCache().getStringShareprefence(KEY_REFRESH_TOKEN, context, "");
    }

    public static long getAccessTokenTime(Context context) {
        return getCache().getLongSharedPreference(KEY_ACCESS_TOKEN_TIME, context);
    }

    /**
     * Runs the same parsing, checks and writes as updateToken, including clearing needRefresh on
     * success.
     */
    public static boolean saveQobuzToken(Context context, String strJson) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strJson);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if (jsonObject == null) {
            return false;
        }
        String accessToken = "";
        String refreshToken = "";
        try {
            accessToken = jsonObject.getString(KEY_ACCESS_TOKEN);
            refreshToken = jsonObject.getString(KEY_REFRESH_TOKEN);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }


        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {

            getCache().setStringSharedPreference(KEY_ACCESS_TOKEN, accessToken, context);
            getCache().setStringSharedPreference(KEY_REFRESH_TOKEN, refreshToken, context);
            getCache().setLongSharedPreference(KEY_ACCESS_TOKEN_TIME, System.currentTimeMillis(), context);

            needRefresh = false;

            return true;
        }

        return false;
    }

    /**
     * Blanks only the access token, so getRefreshToken and getAccessTokenTime still return their
     * old values.
     */
    public static void resetToken(Context context) {
        getCache().setStringSharedPreference(KEY_ACCESS_TOKEN, "", context);
    }

    public static void setRefresh() {
        needRefresh = true;
    }

    public static boolean isRefresh() {
        return needRefresh;
    }


    /**
     * The lock and second null check stop two threads racing on the first call from each creating
     * an instance.
     */
    public static QobuzUserCache getCache() {
        if (userCache == null) {
            synchronized (QobuzUserCache.class) {
                if (userCache == null) {
                    userCache = new QobuzUserCache();
                }
            }
        }
        return userCache;
    }

    public String USER_NAME = "QobuzUserCache_";

    public QobuzUserCache() {
        super("QobuzUserCache_");
    }


    /**
     * Leaves the token time and needRefresh untouched. It writes through getCache(), so the change
     * lands on the shared instance.
     */
    public void clearLoginStatus(Context context) {
        getCache().setStringSharedPreference(KEY_ACCESS_TOKEN, "", context);
        getCache().setStringSharedPreference(KEY_REFRESH_TOKEN, "", context);
        getCache().setStringSharedPreference(SP_KEY_USERINFO, "", context);
    }

    public void saveQobuzUserInfo(Context context, String userInfo) {
        getCache().setStringSharedPreference(SP_KEY_USERINFO, userInfo, context);
    }

    public String getQobuzUserInfo(Context context) {
        return getCache().getStringShareprefence(SP_KEY_USERINFO, context, "");
    }

    @Override
    public void saveUserInfo(Context context, String userInfo) {
        super.saveUserInfo(context,userInfo);
        getCache().setStringSharedPreference(SP_KEY_USERINFO, userInfo, context);
    }

    /**
     * Returns null for a null context or when no user info is stored, as after clearLoginStatus;
     * otherwise fastjson builds the bean from the stored text.
     */
    public QobuzUserBean createUserFromCache(Context context) {
        if (context == null)
            return null;
        String userInfo = getCache().getStringShareprefence(SP_KEY_USERINFO, context, "");
        if (TextUtils.isEmpty(userInfo))
            return null;
        return JSON.parseObject(userInfo, QobuzUserBean.class);
    }

}
