// Stand-in for MSAL (the registry refuses it): the token of a sign-in.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();
}
