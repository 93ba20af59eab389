// Stand-in for the Baidu SDK (no registry serves it): the statistics helpers. Analytics record
// nothing; the network and stream helpers do their work.
package com.baidu.frontia.base.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StatUtils {
    private StatUtils() {
    }

    public static void insertBehavior(Context context, String eventCode, int errorCode, String request, String response, long startTime) {
    }

    /** The stream's text, or null when reading fails. */
    public static String convertStreamToString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The app's package and the device's model and Android version, as JSON. */
    public static String generatePubStatistics(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("package", context.getPackageName());
            obj.put("model", android.os.Build.MODEL);
            obj.put("os_version", android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            return "{}";
        }
        return obj.toString();
    }
}
