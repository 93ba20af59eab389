package com.zalvira.music.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvira.music.R;

/** Whether the device is online; the checks that the user asked for say so when it is not. */
public class NetStatus {

    /** True when a network is connected; otherwise tells the user and answers false. */
    public static boolean isNetwork_Normal(Context context) {
        if (isNetwork_Normal2(context)) {
            return true;
        }
        if (context != null) {
            ToastTool.showToast(context, R.string.network_error);
        }
        return false;
    }

    /** True when a network is connected, without telling the user anything. */
    public static boolean isNetwork_Normal2(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean networkStatusOK(Context context) {
        return isNetwork_Normal(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
