package com.lormelor.dlna;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;

/**
 * The UPnP service's configuration: the default one for the given WifiManager.
 */
public class UpnpServiceConfig extends AndroidUpnpServiceConfiguration {
	public final UpnpService service;

	public UpnpServiceConfig(UpnpService service, WifiManager wifiManager) {
		super(wifiManager);
		this.service = service;
	}
}
