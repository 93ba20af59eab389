// Stand-in for sardine-android (only JitPack serves it): a WebDAV request that the server answered with an error status.
package com.thegrizzlylabs.sardineandroid.impl;

import java.io.IOException;

public class SardineException extends IOException {
    private final int mStatusCode;

    public SardineException(String message, int statusCode) {
        super(message + " (" + statusCode + ")");
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
