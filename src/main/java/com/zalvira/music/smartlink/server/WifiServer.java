/*
 * Finds the device's Wi-Fi IPv4 address in several ways and turns raw Wi-Fi state events into
 * calls on JNIManager. handleMessage keeps the last on/off state and the last connect state in two
 * separate static fields. It forwards to setWifiState only transitions between known states. On
 * unknown or disconnect, setWifiState closes the native client and reports an unknown state; on
 * connect it re-initialises JNIManager. getInstance hands out the single object through which
 * these calls go.
 */
package com.zalvira.music.smartlink.server;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.util.IPutil;
import com.zalvira.music.smartlink.server.NotifyProgressHandler;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class WifiServer {

    public static final int WIFI_CONNECT = 100001;
    public static final int WIFI_DISCONNECTING = 100002;
    public static final int WIFI_STATE_ENABLED = 3;
    public static final int WIFI_STATE_UNKNOWN = 0;

    private static WifiServer instance;

    /**
     * 获取当前 wifi（wlan、ap） ip地址
     */
    public static String getAllWifiIp() {
        // Walks every network interface and returns the first non-loopback IPv4 address on an
        // interface whose display name contains wlan or ap, so both station and hotspot interfaces
        // count. Returns null when nothing matches or when enumeration throws.
        Enumeration<NetworkInterface> en = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        if (nif.getDisplayName().contains("wlan") || nif.getDisplayName().contains("ap")) {
                            return ip.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    public static WifiServer getInstance() {
        if (instance == null) {
            instance = new WifiServer();
        }
        return instance;
    }

    private WifiServer() {
    }

    /**
     * 获取当前 wifi（wlan、ap） ip地址
     */
    public static String getSimpleWifiIP(Context context, boolean isDualRouting) {
        // Reads WifiManager's int address. A value of 0 means no address and yields the empty
        // string. isDualRouting chooses IPutil.intToIp_getOnlyLast over IPutil.intToIp for the
        // conversion.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip = "";
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            int ipAddress = info.getIpAddress();
            if (ipAddress == 0) {
                return ip;
            } else {
                if (isDualRouting) {
                    ip = IPutil.intToIp_getOnlyLast(ipAddress);
                } else {
                    ip = IPutil.intToIp(ipAddress);
                }
            }
        }
        return ip;
    }

    /**
     * 获取wifi的ip地址
     */
    public static String getWifiIP(Context context) {
        // Like getSimpleWifiIP without the dual-routing choice, but it also returns the empty
        // string when Wi-Fi is switched off.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String ip = "";
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            int ipAddress = info.getIpAddress();
            if (ipAddress == 0) {
                return ip;
            } else {
                ip = IPutil.intToIp(ipAddress);
            }
        }
        return ip;
    }

    /**
     * Both fields start as unknown, so the first event of each kind only records its state and
     * forwards nothing.
     */
    private static int LAST_OPEN_STATE = WIFI_STATE_UNKNOWN;
    private static int LAST_CONNECT_STATE = WIFI_STATE_UNKNOWN;

    public void handleMessage(int state) {
        switch (state) {
            case WIFI_STATE_UNKNOWN:
                // A return to unknown is forwarded only if the last recorded on/off state was
                // something else; repeated unknown events are dropped.
                if (LAST_OPEN_STATE != WIFI_STATE_UNKNOWN) {
                    setWifiState(state);
                }
                LAST_OPEN_STATE = WIFI_STATE_UNKNOWN;//记录状态
                break;
            case WIFI_STATE_ENABLED:
                if (LAST_OPEN_STATE != WIFI_STATE_UNKNOWN && LAST_OPEN_STATE != WIFI_STATE_ENABLED) {
                    setWifiState(WIFI_STATE_ENABLED);
                }
                LAST_OPEN_STATE = WIFI_STATE_ENABLED;//记录状态
                break;
            case WIFI_CONNECT:
                // A connect is forwarded only right after a recorded disconnect. For example,
                // DISCONNECTING then CONNECT calls setWifiState, while the first CONNECT ever, or
                // a second one in a row, only updates the record.
                if (LAST_CONNECT_STATE != WIFI_STATE_UNKNOWN && LAST_CONNECT_STATE != WIFI_CONNECT) {
                    setWifiState(state);
                }
                LAST_CONNECT_STATE = WIFI_CONNECT;//记录状态
                break;
            case WIFI_DISCONNECTING:
                // Likewise, a disconnect is forwarded only when the previous recorded connect
                // state was a connect.
                if (LAST_CONNECT_STATE != WIFI_STATE_UNKNOWN && LAST_CONNECT_STATE != WIFI_DISCONNECTING) {
                    setWifiState(state);
                }
                LAST_CONNECT_STATE = WIFI_DISCONNECTING;//记录状态
                break;
            default:
                break;
        }
    }

    public void setWifiState(int state) {
        Log.i("MMMM", "setWifiState state = " + state);
        switch (state) {
            case WIFI_STATE_UNKNOWN:
                // Any open native client is closed at once. The unknown state reaches JNIManager
                // 800 ms later through NotifyProgressHandler.
                if (JNIManager.getInstance().haveClien()) {
                    JNIManager.native_close();
                }
                NotifyProgressHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JNIManager.getInstance().setWifiState(WifiServer.WIFI_STATE_UNKNOWN);
                    }
                }, 800);
                break;
            // A disconnect is handled the same way as unknown and also reports WIFI_STATE_UNKNOWN,
            // not the disconnect code.
            case WIFI_DISCONNECTING:
                if (JNIManager.getInstance().haveClien()) {
                    JNIManager.native_close();
                }
                NotifyProgressHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JNIManager.getInstance().setWifiState(WifiServer.WIFI_STATE_UNKNOWN);
                    }
                }, 800);
                break;
            case WIFI_CONNECT:
                // A connect re-runs JNIManager.init with the context that JNIManager already
                // holds.
                JNIManager.getInstance().init(JNIManager.getContext());

                break;
            default:
                break;
        }


    }
}
