// Stand-in for the Dropbox v1 SDK (no registry serves it; the v1 API is closed): the session, linked
// while it holds an OAuth2 access token. No sign-in activity is started here, so a sign-in never
// comes back successful; a token that the app stored or set links it.
package com.dropbox.client2.android;

import com.dropbox.client2.session.AppKeyPair;

public class AndroidAuthSession {
    private final AppKeyPair mAppKeys;
    private String mAccessToken;

    public AndroidAuthSession(AppKeyPair appKeys) {
        mAppKeys = appKeys;
    }

    public void setOAuth2AccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getOAuth2AccessToken() {
        return mAccessToken;
    }

    public boolean isLinked() {
        return mAccessToken != null && !mAccessToken.isEmpty();
    }

    public void unlink() {
        mAccessToken = null;
    }

    public boolean authenticationSuccessful() {
        return false;
    }

    public void finishAuthentication() throws IllegalStateException {
        throw new IllegalStateException("no Dropbox sign-in was started");
    }
}
