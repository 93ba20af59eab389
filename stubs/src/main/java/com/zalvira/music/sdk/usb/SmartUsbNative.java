// Stand-in for the USB part of the player's native engine behind SmartUsb's native calls (the engine
// can't be had): it opens nothing itself and describes the USB audio device that SmartUsb holds
// ready, as the engine reports the device it plays to; without one it answers 0 and null.
package com.zalvira.music.sdk.usb;

import android.hardware.usb.UsbDevice;

final class SmartUsbNative {
    private SmartUsbNative() {
    }

    static int init() {
        return 0;
    }

    static void deinit() {
    }

    static int pid(SmartUsb usb) {
        ActiveDeviceInfo info = usb.getActiveAudioDevice();
        return info == null ? 0 : info.getPid();
    }

    static int vid(SmartUsb usb) {
        ActiveDeviceInfo info = usb.getActiveAudioDevice();
        return info == null ? 0 : info.getVid();
    }

    /** The device's release number as binary-coded decimal: "1.00" is 0x0100. */
    static int version(SmartUsb usb) {
        UsbDevice device = device(usb);
        if (device == null || device.getVersion() == null) {
            return 0;
        }
        String[] parts = device.getVersion().split("\\.");
        return Integer.parseInt(parts[0], 16) << 8 | (parts.length > 1 ? Integer.parseInt(parts[1], 16) : 0);
    }

    static String productName(SmartUsb usb) {
        UsbDevice device = device(usb);
        return device == null ? null : device.getProductName();
    }

    private static UsbDevice device(SmartUsb usb) {
        ActiveDeviceInfo info = usb.getActiveAudioDevice();
        return info == null ? null : info.device();
    }
}
