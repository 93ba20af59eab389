// Stand-in for Cling 1 (org.teleal, the registry refuses it): the UPnP service's settings on Android (the Wi-Fi it runs on).
package org.teleal.cling.android;

import android.net.wifi.WifiManager;

public class AndroidUpnpServiceConfiguration {
    protected final WifiManager wifiManager;

    public AndroidUpnpServiceConfiguration(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
