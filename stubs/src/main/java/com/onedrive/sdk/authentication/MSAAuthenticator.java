// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the Microsoft account
// sign-in, which no sign-in service answers here: there is never an account, and signing out
// succeeds at once.
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public abstract class MSAAuthenticator implements IAuthenticator {
    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public IAccountInfo getAccountInfo() {
        return null;
    }

    @Override
    public void logout(ICallback<Void> callback) {
        callback.success(null);
    }
}
