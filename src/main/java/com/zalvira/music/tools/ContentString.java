package com.zalvira.music.tools;

import app.share.ShareConfig;

import com.zalvira.music.R;

/**
 * What a share carries until its caller sets its own: the app's share text, its name as the title,
 * and the site that shares link to.
 */
public class ContentString {
    public static String targetUrl = ShareConfig.siteUrl;

    public static String getIntroduction() {
        return SydaVikApplication.getInstance().getString(R.string.share_content2);
    }

    public static String getContentTitle() {
        return SydaVikApplication.getInstance().getString(R.string.app_name);
    }
}
