package com.zalvira.music.sydavik.userlogin;

/**
 * What the server needs to check a QQ sign-in.
 */
public class QQExtra {
    public final String accessToken;
    public final String appId;
    public final String openId;

    public QQExtra(String accessToken, String appId, String openId) {
        this.accessToken = accessToken;
        this.appId = appId;
        this.openId = openId;
    }
}
