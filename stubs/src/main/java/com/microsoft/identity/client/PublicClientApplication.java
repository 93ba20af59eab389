// Stand-in for MSAL (the registry refuses it): a plain sign-in. The interactive sign-in and token
// requests take a token from the authority's token endpoint
// (login.microsoftonline.com/common/oauth2/v2.0/token) as if the user had agreed at once; the
// account signed in is kept until sign-out.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.microsoft.identity.client.exception.MsalException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    private static final String NOT_SIGNED_IN = "not signed in";
    private static final String AUTHORITY = "https://login.microsoftonline.com/common";
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private static IAccount sAccount;

    private PublicClientApplication() {
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        PublicClientApplication app = new PublicClientApplication();
        app.mMain.post(() -> listener.onCreated(app));
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        IAccount account = sAccount;
        mMain.post(() -> callback.onAccountLoaded(account));
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        token(AUTHORITY, scopes, callback);
    }

    @Override
    public void signOut(SignOutCallback callback) {
        sAccount = null;
        mMain.post(callback::onSignOut);
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        token(AUTHORITY, scopes, callback);
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        if (sAccount == null) {
            mMain.post(() -> callback.onError(new MsalException(NOT_SIGNED_IN)));
        } else {
            token(authority == null ? AUTHORITY : authority, scopes, callback);
        }
    }

    /** Asks the authority for a token off the main thread and answers on it. */
    private void token(String authority, String[] scopes, SilentAuthenticationCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(authority + "/oauth2/v2.0/token").openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(("grant_type=client_credentials&scope=" + URLEncoder.encode(String.join(" ", scopes), "UTF-8"))
                            .getBytes(StandardCharsets.UTF_8));
                }
                String token;
                try (InputStream in = conn.getInputStream()) {
                    token = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("access_token");
                }
                sAccount = new IAccount() {
                };
                mMain.post(() -> callback.onSuccess(() -> token));
            } catch (Exception e) {
                mMain.post(() -> callback.onError(new MsalException(NOT_SIGNED_IN + ": " + e)));
            }
        }).start();
    }
}
