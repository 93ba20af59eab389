package app.upload;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Answers about the device's Wi-Fi for the transfer page.
 */
public class WifiIpHelper {
    private static WifiIpHelper instance;

    private final WifiManager wifiManager;

    private WifiIpHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiIpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WifiIpHelper(context);
        }
        return instance;
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
