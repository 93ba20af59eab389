// Stand-in for MSAL (the registry refuses it): the error of a sign-in call.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    public MsalException(String message) {
        super(message);
    }
}
