package com.zalvira.music.sydavik.userlogin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares through the QQ client, with the app's QQ id.
 */
public class QQLoginUtils {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static Tencent tencent(Activity activity) {
        return Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext(), activity.getPackageName() + ".fileprovider");
    }

    public static void shareToQQ(Activity activity, Bundle params) {
        tencent(activity).shareToQQ(activity, params, new DefaultUiListener());
    }

    public static void shareToQZone(Activity activity, Bundle params) {
        tencent(activity).shareToQzone(activity, params, new DefaultUiListener());
    }
}
