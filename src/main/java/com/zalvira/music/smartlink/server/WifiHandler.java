/*
 * Forwards Wi-Fi state changes from messages to native code, and reports the Wi-Fi state while
 * resolving the device's Wi-Fi IP. handleMessage keeps two static last-seen states, one for the
 * open/close codes and one for the connect/disconnect codes, and calls JNIManager only when a code
 * differs from a previously recorded one. The first message of each group only records its state.
 */
package com.zalvira.music.smartlink.server;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalvira.music.smartlink.util.IPutil;

public class WifiHandler extends Handler {

    private static WifiHandler instance = null;

    private WifiHandler() {
        super(Looper.getMainLooper());
    }

    public static WifiHandler getInstance() {
        if (null == instance)
            instance = new WifiHandler();

        return instance;
    }

    /**
     * Static, so the last-seen states are shared by all callers and start at -1 meaning nothing
     * has been recorded.
     */
    private static int LAST_CONNECT_STATE = -1;

    private static int LAST_OPEN_STATE = -1;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// wifi close
                // For example, a first code 3 only records 3; a following code 1 forwards
                // setWifiState(1, true); a repeated 1 forwards nothing.
                if (LAST_OPEN_STATE != -1 && LAST_OPEN_STATE != 1)
                    JNIManager.getInstance().setWifiState(msg.what, true);

                LAST_OPEN_STATE = 1;
                break;
            case 3:// wifi open
                if (LAST_OPEN_STATE != -1 && LAST_OPEN_STATE != 3)
                    JNIManager.getInstance().setWifiState(msg.what, true);

                LAST_OPEN_STATE = 3;
                break;
            case 100001:// wifi connect
                if (LAST_CONNECT_STATE != -1 && LAST_CONNECT_STATE != 100001)
                    JNIManager.getInstance().setWifiState(msg.what, true);

                LAST_CONNECT_STATE = 100001;
                break;
            case 100002:// wifi disconnect
                if (LAST_CONNECT_STATE != -1 && LAST_CONNECT_STATE != 100002)
                    JNIManager.getInstance().setWifiState(msg.what, true);

                LAST_CONNECT_STATE = 100002;
                break;
        }
    }

    /**
     * 获取wifi的ip地址
     *
     * @param mContext
     * @return
     */
    public static String getWifiIP(Context mContext) {
        // Returns "" whenever Wi-Fi is disabled or no address is assigned; each path also reports
        // state code 1 or 3 with false as the second argument.
        String ip = "";
        WifiManager wm = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm != null && wm.isWifiEnabled()) {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // WifiInfo reports 0 when no IPv4 address is assigned; otherwise the int is converted
            // to text by IPutil.intToIp.
            if (ipAddress == 0) {
                JNIManager.getInstance().setWifiState(1, false);
            } else {
                JNIManager.getInstance().setWifiState(3, false);
                ip = IPutil.intToIp(ipAddress);
            }
        } else {
            JNIManager.getInstance().setWifiState(1, false);
        }
        return ip;
    }

}
