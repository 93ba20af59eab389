/*
 * Builds an AccessToken either from a Bundle or from a JSON string, reading the same five keys in
 * both. The expires_in value is read as text holding seconds and stored multiplied by 1000. A
 * failure to parse expires_in leaves expiresIn at 0 and still returns the object. Any other
 * failure, and null or empty input, gives null. isSessionValid then depends on a non-empty token
 * and a positive expiresIn.
 */
package auth.oauth;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import debug.DebugLog;

/**
 * 该类定义了微博授权时所返回的信息.
 * <p>
 * 可以通过 {@link AccessToken#fromBundle(Bundle bundle)}.和.
 * {@link AccessToken#parse(String jsonObject)}获取一个Oauth2.0账号.
 */
public class AccessToken {
    public static final String KEY_UID = "uid";

    public static final String KEY_USER_NAME = "userName";

    public static final String KEY_ACCESS_TOKEN = "access_token";

    public static final String KEY_EXPIRES_IN = "expires_in";

    public static final String KEY_REFRESH_TOKEN = "refresh_token";

    /**
     * 当前授权用户的UID
     */
    public String uid;

    /**
     * 当前授权用户的名称
     */
    public String userName;

    /**
     * 认证授权成功后的token
     */
    public String accessToken;

    /**
     * 刷新token
     */
    public String refreshToken;

    /**
     * token的过期时间,单位毫秒
     */
    public long expiresIn;

    /**
     * 从<code>Bundle</code>中解析出值构造成一个<code>AccessToken</code>对象
     *
     * @param bundle 解析出一个<code>AccessToken</code>需要的<code>bundle</code>对象
     *
     * @return 返回根据从<code>bundle</code>中解析出值构造成的<code>AccessToken</code>
     * 对象
     */
    public static AccessToken fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        try {
            AccessToken account = new AccessToken();
            account.setUid(bundle.getString(KEY_UID));
            account.setUserName(bundle.getString(KEY_USER_NAME));
            account.setAccessToken(bundle.getString(KEY_ACCESS_TOKEN));
            account.setRefreshToken(bundle.getString(KEY_REFRESH_TOKEN));
            // Bundle.getString returns null for an absent key, so Long.parseLong throws below. The
            // inner catch logs it and leaves expiresIn at 0.
            String expiresIn = bundle.getString(KEY_EXPIRES_IN);
            try {
                // Seconds become milliseconds, e.g. "7200" gives 7,200,000. This is a length of
                // time; no current time is added. A huge value can overflow the long silently.
                account.setExpiresIn(Long.parseLong(expiresIn) * 1000);
            } catch (Exception e) {
                DebugLog.error("Oauth2AccessToken expires parse error: ", e.getMessage());
            }
            return account;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析jsonString填充成一个账号实体
     *
     * @param body JSON 字符串
     *
     * @return 账号实体
     */
    public static AccessToken parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            AccessToken account = new AccessToken();
            // optString yields "" for a missing key, where the Bundle path yields null. The same
            // missing field therefore differs between the two factories.
            account.setUid(json.optString(KEY_UID));
            account.setUserName(json.optString(KEY_USER_NAME));
            account.setAccessToken(json.optString(KEY_ACCESS_TOKEN));
            // Unlike the optString calls, getString throws when expires_in is absent, so that case
            // makes parse return null. A present but non-numeric value only leaves expiresIn at 0.
            // A numeric JSON value is accepted because getString turns it into text.
            String expires = json.getString(KEY_EXPIRES_IN);
            try {
                account.setExpiresIn(Long.parseLong(expires) * 1000);
            } catch (Exception e) {
                DebugLog.error("Oauth2AccessToken expires parse error: ", e.getMessage());
            }
            // The refresh token is read after the expiry, but the inner catch means an expiry
            // failure does not skip it.
            account.setRefreshToken(json.optString(KEY_REFRESH_TOKEN));
            return account;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取授权成功后的token.
     *
     * @return 授权成功后的token
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 获取超时时间
     *
     * @return 当前授权的<code>accessToken</code>的超时时间,单位是毫秒
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * 获取刷新token
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * 获取当前授权用户的用户名.
     *
     * @return 当前授权用户的用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 获取当前授权用户的UID.
     *
     * @return 当前授权用户的UID
     */
    public String getUid() {
        return uid;
    }

    /**
     * 判断当前的<code>Account</code>是否是有效.
     *
     * @return 当<code>accessToken</code>不为空，并且<code>expiresIn</code>
     * 大于0时返回true.
     */
    public boolean isSessionValid() {
        // Both conditions must hold. A token parsed with a bad or missing expiry is therefore
        // never valid, since expiresIn stays 0.
        return !TextUtils.isEmpty(accessToken) && expiresIn > 0;
    }

    /**
     * 设置accessToken
     *
     * @param accessToken 用户访问令牌
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 设置过期时间
     *
     * @param expiresIn accessToken的过期时间
     */
    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * 设置用户名
     *
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 设置用户的uid
     *
     * @param uid 用户的uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

}
