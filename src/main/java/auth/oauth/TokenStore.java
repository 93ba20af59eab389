/*
 * Stores an AccessToken's fields in a private SharedPreferences file and can refresh it over the
 * network. read, save and clear all act on the file named by PREFS_NAME. refresh reads the stored
 * token, sends it in a TokenRequest, then parses the response body and saves the result.
 */
package auth.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import callback.ResponseCallback;
import net.RequestExecutor;
import net.TokenRequest;

public class TokenStore {
    public static final String PREFS_NAME = "com_weibo_sdk_android";

    /**
     * 清除保存在 SharedPreferences 中 Token 信息
     */
    public static void clear(Context context) {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    /**
     * 从 SharedPreferences 中读取 Token 信息
     *
     * @return 返回 Token 对象
     */
    public static AccessToken read(Context context) {
        if (context == null) {
            return null;
        }
        // A token object is returned whenever context is non-null. Missing keys become empty
        // strings and an expiry of 0, so callers must check the values rather than null to learn
        // whether anything was stored.
        AccessToken token = new AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        token.setUid(pref.getString(AccessToken.KEY_UID, ""));
        token.setUserName(pref.getString(AccessToken.KEY_USER_NAME, ""));
        token.setAccessToken(pref.getString(AccessToken.KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(pref.getString(AccessToken.KEY_REFRESH_TOKEN, ""));
        token.setExpiresIn(pref.getLong(AccessToken.KEY_EXPIRES_IN, 0));

        return token;
    }

    /**
     * 向服务器请求刷新 Token，成功后保存新的 Token
     */
    public static void refresh(Context context, String url) {
        AccessToken old = read(context);
        if (old == null) {
            return;
        }
        // Failures are dropped: onError is empty, so the stored token stays as it was.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object body) {
                // The body is cast to String. save skips a parsed token with an empty access
                // token, so such a response leaves the stored values in place.
                AccessToken token = AccessToken.parse((String) body);
                save(context, token);
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        TokenRequest request = new TokenRequest(url, old, callback);
        RequestExecutor.Holder.get().execute(request);
    }

    /**
     * 存储 Token 信息
     *
     * @param token   Token 对象
     */
    public static void save(Context context, AccessToken token) {
        // A token with an empty access token is not written, keeping whatever was stored.
        if (context == null || token == null || TextUtils.isEmpty(token.getAccessToken())) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(AccessToken.KEY_UID, token.getUid());
        editor.putString(AccessToken.KEY_USER_NAME, token.getUserName());
        editor.putString(AccessToken.KEY_ACCESS_TOKEN, token.getAccessToken());
        editor.putString(AccessToken.KEY_REFRESH_TOKEN, token.getRefreshToken());
        editor.putLong(AccessToken.KEY_EXPIRES_IN, token.getExpiresIn());
        editor.apply();
    }

}
