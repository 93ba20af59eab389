// Stand-in for the Umeng share SDK (the registry refuses it): the text, title, link and image of a share.
package com.umeng.socialize.media;

public class BaseShareContent {
    private String mShareContent;
    private String mTitle;
    private String mTargetUrl;
    private UMImage mShareMedia;

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setShareMedia(UMImage image) {
        mShareMedia = image;
    }
}
