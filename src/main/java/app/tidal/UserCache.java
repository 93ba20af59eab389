/*
 * Stores the user's session fields, the access and refresh tokens and the token save time in one
 * private SharedPreferences file, and keeps subscription info and a refresh flag in static memory
 * only. Save methods parse JSON or take raw values, write nothing unless every required field is
 * non-empty, and commit each key on its own; the matching getters read the same keys back with
 * empty-string or zero defaults. clearSession blanks the session and token keys and empties the
 * in-memory subscriptions, after which getSession returns null. Only getSession and saveSession
 * guard against a null Context.
 */
package app.tidal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/*
* Purpose of this is to wrap the Android Shared Preferences calls, implement available session caching and tokens preferences storage helper functions
*
*/
public class UserCache {

    private static final Logger logger = Logger.getLogger(UserCache.class);
    /**
     * JSON field names read by saveSessionJson; the values are then stored under the sp_key_
     * preference keys below, not under these names.
     */
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_COUNTRY_CODE = "countryCode";
    /**
     * Preference keys for the tokens; they match the literal JSON field names that saveTokens and
     * saveAccessTokenJson read.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * Holds System.currentTimeMillis() from the last successful token save; getTokenTime returns 0
     * if it was never written.
     */
    private static final String KEY_TOKEN_TIME = "token_time";

    // Keys for saving values in shared prefs
    private static final String KEY_SP_USERNAME = "sp_key_username";
    private static final String KEY_SP_USER_ID = "sp_key_userid";
    private static final String KEY_SP_SESSION_ID = "sp_key_sessionid";
    private static final String KEY_SP_COUNTRY_CODE = "sp_key_countrycode";
    /**
     * Name of the single private preferences file that every helper opens.
     */
    private static String prefsName = "TidalUserCache";

    /**
     * In memory only, so it is lost when the process ends; keyed by whatever string callers pass
     * to putSubscription and emptied by clearSession.
     */
    private static Map<String, UserSession.SubscriptionInfo> subscriptions = new HashMap();
    /**
     * Set by markNeedsRefresh and cleared only when saveTokens or saveAccessTokenJson stores a
     * token; it is not persisted.
     */
    private static boolean needsRefresh = false;

    /*
     * deletes last session object from shared prefs
     */
    public static boolean clearSession(Context context) {
        boolean success = false;

        // Empty strings are written instead of removing keys; getSession treats an empty userId as
        // no session. The username and token_time keys are left in place.
        putStringPref(KEY_SP_USER_ID, "", context);
        putStringPref(KEY_SP_SESSION_ID, "", context);
        putStringPref(KEY_SP_COUNTRY_CODE, "", context);

        putStringPref(KEY_ACCESS_TOKEN, "", context);
        putStringPref(KEY_REFRESH_TOKEN, "", context);

        // Emptying the cache here means no subscription info outlives the cleared session.
        subscriptions.clear();

        success = true;

        return success;
    }

    /*
     * gets last session object from shared prefs
     */
    public static UserSession getSession(Context context) {
        UserSession session = null;
        String username = "";
        String userId = "";
        String sessionId = "";
        String countryCode = "";

        // A null context yields null here instead of throwing from getSharedPreferences.
        if (context == null) return null;

        username = getStringPref(KEY_SP_USERNAME, context, username);
        userId = getStringPref(KEY_SP_USER_ID, context, userId);
        sessionId = getStringPref(KEY_SP_SESSION_ID, context, sessionId);
        countryCode = getStringPref(KEY_SP_COUNTRY_CODE, context, countryCode);

        // userId, sessionId and countryCode must all be non-empty, while username may be empty.
        // Example: right after clearSession userId reads as "", so null is returned.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(countryCode)) {
            session = new UserSession(username, userId, sessionId, countryCode);
        }

        return session;
    }

    public static String getAccessToken(Context context) {
        String accessToken = "";
        accessToken = getStringPref(KEY_ACCESS_TOKEN, context, accessToken);

        return accessToken;
    }

    public static long getTokenTime(Context context) {
        long lastTime = 0;
        lastTime = getLongPref(KEY_TOKEN_TIME, context);

        return lastTime;
    }

    public static String getSessionId(Context context) {
        String sessionId = "";
        sessionId = getStringPref(KEY_SP_SESSION_ID, context, sessionId);

        return sessionId;
    }

    /*
     * helper function for getting preferences long value
     */
    private static long getLongPref(String tag, Context context) {
        long lastUpdated = 0;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        lastUpdated = prefs.getLong(tag, 0);

        return lastUpdated;
    }

    public static String getRefreshToken(Context context) {
        String refreshToken = "";
        refreshToken = getStringPref(KEY_REFRESH_TOKEN, context, refreshToken);

        return refreshToken;
    }

    /*
     * helper function for getting preferences String value
     */
    private static String getStringPref(String tag, Context context, String defaultValue) {
        // Each read looks the preferences file up by name again rather than holding a reference.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(tag, defaultValue);
    }

    public static UserSession.SubscriptionInfo getSubscription(String k) {
        return subscriptions.get(k);
    }

    public static String getUsername(Context context) {
        String username = "";
        username = getStringPref(KEY_SP_USERNAME, context, username);

        return username;
    }

    public static boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public static void clearAccessToken(Context context) {
        putStringPref(KEY_ACCESS_TOKEN, "", context);
    }

    /*
     * parses json tidal key object and saves to shared prefs
     */
    public static boolean saveTokens(Context context, String json) {
        boolean saved = false;
        JSONObject tokenObject = null;

        try {
            // A malformed string is reported and leaves tokenObject null, so the method returns
            // false without touching the stored tokens.
            tokenObject = new JSONObject(json);
        } catch (JSONException ex) {
            HibyMusicSdk.printStackTrace(ex);
        }

        if (tokenObject != null) {
            String accessTok = "";
            String refreshTok = "";

            try {
                // getString throws when a key is absent; if access_token is read but refresh_token
                // is missing, refreshTok stays empty and the check below rejects the pair.
                accessTok = tokenObject.getString("access_token");
                refreshTok = tokenObject.getString("refresh_token");
            } catch (JSONException ex) {
                HibyMusicSdk.printStackTrace(ex);
            }

            // Both tokens are written together or not at all; only then are the save time and the
            // refresh flag updated.
            if (!TextUtils.isEmpty(accessTok) && !TextUtils.isEmpty(refreshTok)) {
                putStringPref(KEY_ACCESS_TOKEN, accessTok, context);
                putStringPref(KEY_REFRESH_TOKEN, refreshTok, context);

                long time = System.currentTimeMillis();
                putLongPref(KEY_TOKEN_TIME, time, context);
                needsRefresh = false;
                saved = true;
            }
        }
        return saved;
    }

    /*
     * parses json session object and saves to shared prefs
     */
    public static boolean saveSessionJson(Context context, String json) {
        boolean saved = false;
        JSONObject sessionObject = null;

        try {
            sessionObject = new JSONObject(json);
        } catch (JSONException ex) {
            HibyMusicSdk.printStackTrace(ex);
        }

        if (sessionObject != null) {
            String userId = "";
            String sessionId = "";
            String countryCode = "";

            try {
                // A missing key stops the remaining reads, and the empty check below then rejects
                // the partial result, so stored values are never half replaced.
                userId = sessionObject.getString(KEY_USER_ID);
                sessionId = sessionObject.getString(KEY_SESSION_ID);
                countryCode = sessionObject.getString(KEY_COUNTRY_CODE);
            } catch (JSONException ex) {
                HibyMusicSdk.printStackTrace(ex);
            }

            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(countryCode)) {
                putStringPref(KEY_SP_USER_ID, userId, context);
                putStringPref(KEY_SP_SESSION_ID, sessionId, context);
                putStringPref(KEY_SP_COUNTRY_CODE, countryCode, context);
                saved = true;
            }
        }
        return saved;
    }

    /**
     * Same rule as saveSessionJson but with raw values; a null context returns false before any
     * write.
     */
    public static boolean saveSession(Context context, String userId, String sessionId, String countryCode) {
        boolean saved = false;

        if (context == null) return false;

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(countryCode)) {
            putStringPref(KEY_SP_USER_ID, userId, context);
            putStringPref(KEY_SP_SESSION_ID, sessionId, context);
            putStringPref(KEY_SP_COUNTRY_CODE, countryCode, context);
            saved = true;
        }
        return saved;
    }

    public static boolean saveUsername(Context context, String username) {
        boolean saved = false;

        // A null or empty username is ignored, so any stored name is kept.
        if (!TextUtils.isEmpty(username)) {
            putStringPref(KEY_SP_USERNAME, username, context);
            saved = true;
        }

        return saved;
    }

    public static void markNeedsRefresh() {
        needsRefresh = true;
    }

    /*
     * helper function for setting preferences String value
     */
    private static void putStringPref(String tag, String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tag, value);
        // commit writes synchronously on the calling thread; since each helper commits one key, a
        // multi-key save is several separate commits.
        editor.commit();
    }

    /*
     * helper function for setting preferences long value
     */
    private static void putLongPref(String tag, long value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(tag, value);
        editor.commit();
    }

    public static void putSubscription(String k, UserSession.SubscriptionInfo subInfo) {
        subscriptions.put(k, subInfo);
    }

    /**
     * Like saveTokens but only access_token is required; the stored refresh token is left as it
     * was, while the save time is reset and the refresh flag cleared.
     */
    public static boolean saveAccessTokenJson(Context context, String json) {
        boolean saved = false;
        JSONObject tokenObject = null;

        try {
            tokenObject = new JSONObject(json);
        } catch (JSONException ex) {
            HibyMusicSdk.printStackTrace(ex);
        }

        if (tokenObject != null) {
            String accessTok = "";

            try {
                accessTok = tokenObject.getString("access_token");
            } catch (JSONException ex) {
                HibyMusicSdk.printStackTrace(ex);
            }

            if (!TextUtils.isEmpty(accessTok)) {
                putStringPref(KEY_ACCESS_TOKEN, accessTok, context);

                long time = System.currentTimeMillis();
                putLongPref(KEY_TOKEN_TIME, time, context);
                needsRefresh = false;
                saved = true;
            }
        }
        return saved;
    }
}
