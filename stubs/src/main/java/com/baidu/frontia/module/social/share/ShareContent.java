// Stand-in for the Baidu SDK (no registry serves it): what a share carries.
package com.baidu.frontia.module.social.share;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;

public class ShareContent {
    String title;
    String content;
    String emailSubject;
    String emailBody;
    String linkUrl;
    Uri imageUri;
    Bitmap imageData;
    Location location;
    int compressDataQuality;
    int wxMediaObjectType;
    byte[] wxMediaContent;
    String wxMediaContentPath;
    int qqFlagType;
    int qqRequestType;

    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setEmailBody(String subject, String body) { this.emailSubject = subject; this.emailBody = body; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public void setImageUri(Uri imageUri) { this.imageUri = imageUri; }
    public void setImageData(Bitmap imageData) { this.imageData = imageData; }
    public void setLocation(Location location) { this.location = location; }
    public void setCompressDataQuality(int quality) { this.compressDataQuality = quality; }
    public void setWXMediaObjectType(int type) { this.wxMediaObjectType = type; }
    public void setWXMediaContent(byte[] content) { this.wxMediaContent = content; }
    public void setWXMediaContentPath(String path) { this.wxMediaContentPath = path; }
    public void setQQFlagType(int type) { this.qqFlagType = type; }
    public void setQQRequestType(int type) { this.qqRequestType = type; }
}
