package com.zalvira.music.sydavik.userlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares through the QQ client, with the app's QQ id.
 */
public class QQLoginUtils {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static Tencent sTencent;

    /**
     * Creates the app's QQ instance once; later calls keep it.
     */
    public static synchronized void init(Context context) {
        if (sTencent == null) {
            sTencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext(), context.getPackageName() + ".fileprovider");
        }
    }

    private static Tencent tencent(Activity activity) {
        init(activity);
        return sTencent;
    }

    public static void shareToQQ(Activity activity, Bundle params) {
        tencent(activity).shareToQQ(activity, params, new DefaultUiListener());
    }

    public static void shareToQZone(Activity activity, Bundle params) {
        tencent(activity).shareToQzone(activity, params, new DefaultUiListener());
    }
}
