// Stand-in for the Umeng share SDK (the registry refuses it): the share content for one platform.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
