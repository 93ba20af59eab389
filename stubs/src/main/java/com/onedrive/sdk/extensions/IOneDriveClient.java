// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): a signed-in client.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.authentication.IAuthenticator;

public interface IOneDriveClient {
    IAuthenticator getAuthenticator();

    IDriveRequestBuilder getDrive();
}
