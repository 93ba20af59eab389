// Stand-in for the Baidu SDK (no registry serves it): Baidu deep links. No deep-link service can
// be reached, so nothing is launched.
package com.baidu.frontia.module.deeplink;

import android.content.Context;

public class FrontiaDeepLinkImpl {
    private String mApiKey;

    public FrontiaDeepLinkImpl(Context context) {
    }

    public void init(String apiKey) {
        mApiKey = apiKey;
    }

    public void launch(String param) {
    }
}
