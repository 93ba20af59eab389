// Stand-in for the Dropbox v1 SDK (no registry serves it; the v1 API is closed): the app's key and secret.
package com.dropbox.client2.session;

public final class AppKeyPair {
    public final String key;
    public final String secret;

    public AppKeyPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
