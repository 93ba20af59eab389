/*
 * Pairs a string key with a UsbDevice; the constructor sets both, and they are exposed through
 * public fields and getters.
 */
package app.model;

import android.hardware.usb.UsbDevice;

public class UsbDeviceEntry {
    public UsbDevice device;
    public String key;

    public UsbDeviceEntry(String key, UsbDevice device) {
        this.key = key;
        this.device = device;
    }

    public String getKey() {
        return key;
    }

    public UsbDevice getDevice() {
        return device;
    }
}
