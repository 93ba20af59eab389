// Stand-in for the Umeng share SDK (the registry refuses it): the stored sign-in tokens: none is ever stored.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class OauthHelper {
    private OauthHelper() {
    }

    public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
