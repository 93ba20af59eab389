// Stand-in for MSAL (the registry refuses it): the answer to a silent token request.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface SilentAuthenticationCallback {
    void onSuccess(IAuthenticationResult result);

    void onError(MsalException exception);
}
