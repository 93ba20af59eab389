// Stand-in for the Umeng share SDK (the registry refuses it): the WeChat share platform, which no share reaches.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    private boolean mToCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }

    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }

    public void showCompressToast(boolean show) {
    }
}
