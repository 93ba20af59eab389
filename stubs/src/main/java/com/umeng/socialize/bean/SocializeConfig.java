// Stand-in for the Umeng share SDK (the registry refuses it): the configuration of a share service: its platforms and SSO handlers.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> mPlatforms = new ArrayList<>();
    private final List<UMSsoHandler> mSsoHandlers = new ArrayList<>();

    public void closeToast() {
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        mPlatforms.clear();
        mPlatforms.addAll(Arrays.asList(platforms));
    }

    public void supportAppPlatform(Context context, SHARE_MEDIA platform, String name, boolean show) {
        if (show && !mPlatforms.contains(platform)) {
            mPlatforms.add(platform);
        }
    }

    public void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.add(handler);
    }

    /** The handler that started the sign-in with this request code; none is ever started. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : mSsoHandlers) {
            if (handler.isWaitingFor(requestCode)) {
                return handler;
            }
        }
        return null;
    }
}
