// Stand-in for the Umeng share SDK (the registry refuses it): the platforms that the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE, TWITTER
}
