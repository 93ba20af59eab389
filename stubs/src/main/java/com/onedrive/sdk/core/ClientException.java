// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the failure of a OneDrive call.
package com.onedrive.sdk.core;

public class ClientException extends RuntimeException {
    public ClientException(String message) {
        super(message);
    }
}
