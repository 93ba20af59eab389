// Stand-in for MSAL (the registry refuses it): the answer to an interactive sign-in.
package com.microsoft.identity.client;

public interface AuthenticationCallback extends SilentAuthenticationCallback {
    void onCancel();
}
