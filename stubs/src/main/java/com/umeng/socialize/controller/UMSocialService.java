// Stand-in for the Umeng share SDK (the registry refuses it): the 4.x share service. No platform is reachable: a share ends with a
// failure code, a sign-in with "not signed in", and nothing is posted or recorded.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    /** The status given when no platform answers. */
    private static final int NO_PLATFORM = -1;
    private static final int OK = 200;

    private final SocializeEntity mEntity;
    private final SocializeConfig mConfig = new SocializeConfig();
    private final List<SocializeListeners.SnsPostListener> mPostListeners = new ArrayList<>();
    private final List<BaseShareContent> mShareMedia = new ArrayList<>();

    UMSocialService(String descriptor) {
        mEntity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(BaseShareContent content) {
        mShareMedia.add(content);
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        mPostListeners.add(listener);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NO_PLATFORM, mEntity);
        for (SocializeListeners.SnsPostListener registered : mPostListeners) {
            registered.onComplete(platform, NO_PLATFORM, mEntity);
        }
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(NO_PLATFORM, null);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(new SocializeException("not signed in to " + platform), platform);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(OK, mEntity);
    }
}
