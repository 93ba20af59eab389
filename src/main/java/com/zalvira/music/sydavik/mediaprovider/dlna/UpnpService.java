/*
 * Android UPnP service from the Cling library, configured with an anonymous
 * AndroidUpnpServiceConfiguration subclass built from the WifiManager, with no overrides.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;

public class UpnpService extends AndroidUpnpServiceImpl {

    @Override
    public AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
        return new AndroidUpnpServiceConfiguration(wifiManager) {
        };
    }
}
