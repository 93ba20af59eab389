package app.draroren;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zalvira.music.sdk.HibyMusicSdk;

/**
 * Stand-in for the vendor's USB-HID amplifier link (its library and the amplifier can't be had here).
 * The amplifier is the attached USB device with a HID interface that the app may use: its product name
 * and version come from the device. While it is attached, commands and reports answer onSuccess (the
 * commands go nowhere: no amplifier firmware reads them); without it they answer onFailed(NO_DEVICE),
 * so the screens that use it keep their "no device" state.
 */
public class DraroRenHelper {
    public static final String NO_DEVICE = "no_device";
    private static volatile DraroRenHelper instance;

    public static DraroRenHelper getInstance() {
        if (instance == null) {
            synchronized (DraroRenHelper.class) {
                if (instance == null) {
                    instance = new DraroRenHelper();
                }
            }
        }
        return instance;
    }

    public String getProductName() {
        UsbDevice amp = findAmplifier();
        return amp == null || amp.getProductName() == null ? "" : amp.getProductName();
    }

    public String getVersionString() {
        UsbDevice amp = findAmplifier();
        return amp == null ? "" : amp.getVersion();
    }

    public void readVersionDefault(ReportCallback callback) {
        if (callback == null) {
            return;
        }
        if (findAmplifier() == null) {
            callback.onFailed(NO_DEVICE);
        } else {
            callback.onSuccess(getVersionString().getBytes());
        }
    }

    public void setModeByIndex(int modeIndex, HidCallback callback) {
        send(callback);
    }

    public void setOutputMode(int modeIndex, HidCallback callback) {
        send(callback);
    }

    public void setPeqPreamp(int preamp, HidCallback callback) {
        send(callback);
    }

    public void setPeqEnabled(int enabled, HidCallback callback) {
        send(callback);
    }

    public void setPeqBand(int index, int on, int filter, int freq, int q, int gain, HidCallback callback) {
        send(callback);
    }

    public void stopWriteThread() {
    }

    private void send(HidCallback callback) {
        if (callback == null) {
            return;
        }
        if (findAmplifier() == null) {
            callback.onFailed(NO_DEVICE);
        } else {
            callback.onSuccess();
        }
    }

    private static UsbDevice findAmplifier() {
        UsbManager manager = (UsbManager) HibyMusicSdk.context().getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_HID && manager.hasPermission(device)) {
                    return device;
                }
            }
        }
        return null;
    }
}
