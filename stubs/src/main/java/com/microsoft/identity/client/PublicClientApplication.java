// Stand-in for MSAL (the registry refuses it): no Microsoft sign-in service can be reached, so
// there is never an account, every sign-in and token request ends with "not signed in", and
// sign-out always succeeds.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    private static final String NOT_SIGNED_IN = "not signed in: no Microsoft sign-in service is available";
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private PublicClientApplication() {
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        PublicClientApplication app = new PublicClientApplication();
        app.mMain.post(() -> listener.onCreated(app));
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        mMain.post(() -> callback.onAccountLoaded(null));
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        mMain.post(() -> callback.onError(new MsalException(NOT_SIGNED_IN)));
    }

    @Override
    public void signOut(SignOutCallback callback) {
        mMain.post(callback::onSignOut);
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        mMain.post(() -> callback.onError(new MsalException(NOT_SIGNED_IN)));
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        mMain.post(() -> callback.onError(new MsalException(NOT_SIGNED_IN)));
    }
}
