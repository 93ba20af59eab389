// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the sign-in of a client.
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public interface IAuthenticator {
    IAccountInfo getAccountInfo();

    void logout(ICallback<Void> callback);
}
