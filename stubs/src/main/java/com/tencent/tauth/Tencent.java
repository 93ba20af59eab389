// Stand-in for the QQ OpenSDK (the registry refuses it): no QQ sign-in service can be reached,
// so login ends with an error (not signed in); the session is valid only while a token that the
// app set itself has not expired.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import java.util.HashMap;

public class Tencent {
    /** The code of a login that no QQ service answered. */
    private static final int ERROR_NOT_SIGNED_IN = -1;
    private static boolean sPermissionGranted;
    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(
                new UiError(ERROR_NOT_SIGNED_IN, "not signed in", "no QQ sign-in service is available")));
    }

    /** No QQ service can be reached: sharing ends with an error. */
    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(
                new UiError(ERROR_NOT_SIGNED_IN, "not signed in", "no QQ share service is available")));
    }

    public void shareToQzone(Activity activity, android.os.Bundle params, IUiListener listener) {
        shareToQQ(activity, params, listener);
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        mToken.setAccessToken(accessToken, expiresInSeconds);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }
}
