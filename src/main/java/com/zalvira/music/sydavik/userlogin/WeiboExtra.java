package com.zalvira.music.sydavik.userlogin;

/**
 * What the server needs to check a Weibo sign-in.
 */
public class WeiboExtra {
    public final String accessToken;

    public WeiboExtra(String accessToken) {
        this.accessToken = accessToken;
    }
}
