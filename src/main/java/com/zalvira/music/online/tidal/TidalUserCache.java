/*
 * Persists the Tidal login in a private SharedPreferences file named by SETTING. The user id,
 * session id and country code together form the session, and the user name is stored on its own
 * key. TidalProvider writes the session after login, reads it through createTidalUserFromCache
 * before each request, and empties it on logout or when an error body has subStatus 6001. A
 * session counts as present only when all three session values are non-empty.
 */
package com.zalvira.music.online.tidal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import app.tidal.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class TidalUserCache {
    public static String SETTING = "TidalUserCache";

    /**
     * JSON field names read from the login response body.
     */
    private static final String KEY_USERID           = "userId";  //用户id
    private static final String KEY_SESSIONID        = "sessionId";   //访问Tidal的sessionid
    private static final String KEY_COUNTRYCODE      = "countryCode";  //用户的国家码

    /**
     * Storage keys; the user name key is kept apart from the three session keys that cleanCache
     * empties.
     */
    private static final String SP_KEY_USERID        = "sp_key_userid";
    private static final String SP_KEY_SESSIONID     = "sp_key_sessionid";
    private static final String SP_KEY_COUNTRYCODE   = "sp_key_countrycode";
    private static final String SP_KEY_USER_NAME     = "sp_key_username";

    /**
     * 缓存Tidal登录信息
     * @param tidalUserInfo
     * @return
     */
    public static boolean saveTidalUserInfo(Context context,String tidalUserInfo){
        JSONObject obj = null;
        try {
            obj = new JSONObject(tidalUserInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A body that is not valid JSON leaves obj null, and nothing is written.
        if(obj == null){
            return false;
        }
        String userId = "";
        String sessionId = "";
        String countryCode = "";
        try {
            userId = obj.getString(KEY_USERID);
            sessionId = obj.getString(KEY_SESSIONID);
            countryCode = obj.getString(KEY_COUNTRYCODE);
        } catch (JSONException e) {
            e.printStackTrace();
            userId = "";
            sessionId = "";
            countryCode = "";
        }

        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(countryCode)){
            return false;
        }
        setStringSharedPreference(SP_KEY_USERID,userId,context);
        setStringSharedPreference(SP_KEY_SESSIONID , sessionId , context);
        setStringSharedPreference(SP_KEY_COUNTRYCODE , countryCode , context);
        return true;
    }


    /**
     * Applies the same all-or-nothing rule as the JSON version to separate values, and also
     * rejects a null context.
     */
    public static boolean saveTidalUserInfo(Context context , String userId, String sessionId, String countryCode) {
        if(context == null){
            return false;
        }
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(countryCode)){
            return false;
        }

        setStringSharedPreference(SP_KEY_USERID,userId,context);
        setStringSharedPreference(SP_KEY_SESSIONID , sessionId , context);
        setStringSharedPreference(SP_KEY_COUNTRYCODE , countryCode , context);
        return true;
    }

    public static boolean saveTidalUserName(Context context,String userName){
        // An empty or null name is rejected, so an earlier saved name is kept.
        if(TextUtils.isEmpty(userName)){
            return false;
        }

        setStringSharedPreference(SP_KEY_USER_NAME , userName , context);
        return true;
    }

    /**
     * 清空tidal用户注册信息
     * @param context
     * @return
     */
    public static boolean cleanCache(Context context){
        // Writes empty strings rather than removing keys. The user name survives, so
        // getTidalUserNameFromCache still returns it after logout.
        setStringSharedPreference(SP_KEY_USERID,"",context);
        setStringSharedPreference(SP_KEY_SESSIONID , "" , context);
        setStringSharedPreference(SP_KEY_COUNTRYCODE , "" , context);
        return true;
    }

    /**
     * 从sharepreference读出已经存储的用户信息
     * @param context
     * @return
     */
    public static UserSession createTidalUserFromCache(Context context){

        if(context == null){
            return null;
        }

        // The user name may be empty; only the three session values decide whether a session is
        // returned.
        String userName = getStringShareprefence(SP_KEY_USER_NAME , context , "");
        String userId = getStringShareprefence(SP_KEY_USERID , context ,"");
        String sessionId = getStringShareprefence(SP_KEY_SESSIONID , context , "");
        String countryCode = getStringShareprefence(SP_KEY_COUNTRYCODE , context , "");
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(countryCode)){
            return null;
        }

        return new UserSession(userName,userId,sessionId,countryCode);
    }


    public static String getTidalUserNameFromCache(Context context){
        return getStringShareprefence(SP_KEY_USER_NAME , context , "");
    }


    private static void setStringSharedPreference(String key,String value, Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTING , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously, so each of the three session keys is stored in its own
        // blocking write.
        editor.commit();
    }

    private static String getStringShareprefence(String key, Context context, String defaultValue) {
        SharedPreferences preference = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // Missing keys yield the given default, which is "" at every call here.
        return preference.getString(key , defaultValue);
    }
}
