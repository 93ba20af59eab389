// Stand-in for the Baidu SDK (no registry serves it): social share. No share service can be
// reached, so every share ends with the listener's error and nothing is posted or recorded.
package com.baidu.frontia.module.social.share;

import android.content.Context;
import android.view.View;

import com.baidu.frontia.module.authorization.BaiduException;
import com.baidu.frontia.module.authorization.IBaiduListener;

public final class SocialShare {
    private static SocialShare sInstance;
    private View mParent;

    public enum Theme {
        LIGHT, DARK, NIGHT
    }

    private SocialShare() {
    }

    public static synchronized SocialShare getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SocialShare();
        }
        return sInstance;
    }

    public void setParentView(View parent) {
        mParent = parent;
    }

    public void share(ShareContent content, String mediaType, IBaiduListener listener, boolean showDialog) {
        listener.onError(new BaiduException("no share service for " + mediaType));
    }

    public void share(ShareContent content, String[] mediaTypes, IBaiduListener listener, boolean showDialog) {
        listener.onError(new BaiduException("no share service is available"));
    }

    public void show(View parent, ShareContent content, Theme theme, IBaiduListener listener) {
        listener.onError(new BaiduException("no share service is available"));
    }
}
