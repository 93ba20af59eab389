/*
 * Gives Cling's Android UPnP service a custom UpnpServiceConfig, built from this service and the
 * Wi-Fi manager it receives.
 */
package com.lormelor.dlna;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;

public class UpnpService extends AndroidUpnpServiceImpl{

	@Override
	protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
		return new UpnpServiceConfig(this,wifiManager);
	};
}
