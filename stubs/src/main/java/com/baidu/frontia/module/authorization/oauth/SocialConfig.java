// Stand-in for the Baidu SDK (no registry serves it): the client ids and names of the social
// platforms, and which of them sign in through their own app.
package com.baidu.frontia.module.authorization.oauth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class SocialConfig {
    private static SocialConfig sInstance;
    private final Map<String, String> mClientIds = new HashMap<>();
    private final Map<String, String> mClientNames = new HashMap<>();
    private String[] mSsoMediaTypes = new String[0];

    private SocialConfig() {
    }

    public static synchronized SocialConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SocialConfig();
        }
        return sInstance;
    }

    public void setClientId(String clientId, String mediaType) {
        mClientIds.put(mediaType, clientId);
    }

    public void setClientName(String mediaType, String clientName) {
        mClientNames.put(mediaType, clientName);
    }

    public void setSsoMediaTypes(String... mediaTypes) {
        mSsoMediaTypes = mediaTypes;
    }
}
