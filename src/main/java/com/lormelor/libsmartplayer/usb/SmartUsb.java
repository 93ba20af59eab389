/*
 * Singleton that gives native code access to Android USB devices. Initialization builds the one
 * instance, which registers UsbPermissionReceiver for the permission action and calls native_init.
 * open looks a device up by name and opens it, first requesting permission and blocking on mLock
 * when needed. Destroy unregisters the receiver without clearing instance.
 */
package com.lormelor.libsmartplayer.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

public class SmartUsb {

	private static SmartUsb instance = null;
	private Context mContext;
	private UsbManager mUsbManager;
	private PendingIntent mPermissionIntent;
	/**
	 * Package-private so UsbPermissionReceiver can notifyAll on it while open waits on it.
	 */
	Object mLock = new Object();
	private static final String TAG = "SmartUsb";
	/**
	 * Must equal the literal that UsbPermissionReceiver.onReceive compares against.
	 */
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

	private SmartUsb(Context ctx) {
		mContext = ctx;

		// get UsbManager from Android
		mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);

		// Broadcast Receiver for the USB permission result
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		// mUsbReceiver is a field initializer, so it is already set when the constructor body runs
		// here.
		mContext.registerReceiver(mUsbReceiver, filter);

		// A nonzero result is only logged, and the instance is still created.
		if (native_init() != 0) {
			Log.e(TAG, "native init failed.");
		}
	}

	/**
	 * Returns null until Initialization has run.
	 */
	public static SmartUsb get() {
		return instance;
	}

	/**
	 * Later calls are ignored, so only the first Context is kept.
	 */
	public static void Initialization(Context ctx) {
		if (instance == null) {
			instance = new SmartUsb(ctx);
		}
	}

	public static void Destroy() {
		if (instance != null) {
			instance.destroy();
		}
	}

	private void destroy() {
		mContext.unregisterReceiver(mUsbReceiver);
	}

	/**
	 * dev_name is a key of getDeviceList(); returns null for an unknown name or refused
	 * permission.
	 */
	public UsbDeviceConnection open(String dev_name) {
		Log.d(TAG, "Open called " + dev_name);
		UsbDeviceConnection c = null;
		UsbDevice dev = mUsbManager.getDeviceList().get(dev_name);
		if (dev != null) {

			if (mUsbManager.hasPermission(dev)) {
				// Obtain UsbDeviceConnection
				c = mUsbManager.openDevice(dev);
			} else {

				// request permission and block until the receiver reports back
				synchronized (mLock) {
					mUsbManager.requestPermission(dev, mPermissionIntent);
					Log.d(TAG, "Missing permissions to open device, request that.\n");
					try {
						// There is no timeout, so open must not run on the thread that delivers
						// this receiver's broadcasts, or notifyAll never arrives.
						mLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Checked again because the receiver wakes this thread on denial as well as on
					// grant.
					if (mUsbManager.hasPermission(dev)) {
						Log.d(TAG, "java open");
						c = mUsbManager.openDevice(dev);
					}
				}

			}
		}

		if (null == c) {
			Log.e(TAG, "No such usb device or permission denied.");
		}
		return c;
	}

	public int getUsbDeviceCount() {
		return mUsbManager.getDeviceList().size();

	}

	/**
	 * BroadcastReceiver to handle user permission dialogues (if we
	 * need that)
	 */
	private final BroadcastReceiver mUsbReceiver = new UsbPermissionReceiver(this);

	public native void native_usb_gone();

	public native int native_try_open_usb_device();

	public native int native_get_usb_vid();

	public native int native_get_usb_pid();

	public native int native_get_usb_version();

	public native String native_get_usb_product_name();

	public native int native_init();
}
