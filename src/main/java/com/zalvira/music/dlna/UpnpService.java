/*
 * Runs the Cling Android UPnP service, supplying the stock Android configuration built from the
 * Wi-Fi manager through an empty anonymous subclass.
 */
package com.zalvira.music.dlna;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;

public class UpnpService extends AndroidUpnpServiceImpl {
	

	@Override
	protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
		return new AndroidUpnpServiceConfiguration(wifiManager) {
		};
	}
}
