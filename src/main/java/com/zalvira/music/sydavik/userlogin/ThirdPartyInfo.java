package com.zalvira.music.sydavik.userlogin;

/**
 * A user signed in through another platform: the platform (1 QQ, 2 Weibo), the user's id there,
 * picture, name and gender (0 female, 1 male).
 */
public class ThirdPartyInfo {
    public final int type;
    public final String uid;
    public final String iconUrl;
    public final String name;
    public final int gender;

    public ThirdPartyInfo(int type, String uid, String iconUrl, String name, int gender) {
        this.type = type;
        this.uid = uid;
        this.iconUrl = iconUrl;
        this.name = name;
        this.gender = gender;
    }
}
