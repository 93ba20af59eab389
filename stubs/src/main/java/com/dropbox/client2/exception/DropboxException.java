// Stand-in for the Dropbox v1 SDK (no registry serves it; the v1 API is closed): the failure of a Dropbox call.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    public DropboxException(String message) {
        super(message);
    }

    public DropboxException(Throwable cause) {
        super(cause);
    }
}
