/*
 * Handles the USB permission broadcast for SmartUsb: it logs whether permission was granted, then
 * wakes every thread waiting on SmartUsb.mLock. The wake-up runs for every intent received,
 * whatever its action, so SmartUsb.open re-checks hasPermission itself rather than relying on this
 * result.
 */
package com.lormelor.libsmartplayer.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

class UsbPermissionReceiver extends BroadcastReceiver {
	final SmartUsb smartUsb;

	UsbPermissionReceiver(SmartUsb smartUsb) {
		this.smartUsb = smartUsb;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Must match SmartUsb.ACTION_USB_PERMISSION character for character.
		if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
			synchronized (this) {
				UsbDevice dev = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

				if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
					if (dev != null) {
						Log.d("SmartUsb", "Permission Granted.");
					}
				} else {
					Log.d("SmartUsb", "permission denied for device " + dev);
				}
			}
		}

		// wake up a thread waiting in SmartUsb.open()
		synchronized (smartUsb.mLock) {
			// notifyAll needs mLock's monitor, hence the synchronized block.
			smartUsb.mLock.notifyAll();
		}

	}

}
