package com.zalvira.music.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's helpers. The file, device and product helpers that the app's Util classes already
 * hold (getExtension, getMacAddress, copyFile, copyAsset, getAndroidId, getFileNameNoExt, ...)
 * are inherited from them; this class adds the SDK's own.
 */
public class Util extends com.zalvira.music.sydavik.utils.Util {

    /** The hardware address of the Wi-Fi interface as "aa:bb:cc:dd:ee:ff"; "02:00:00:00:00:00", as Android answers, when there is none. */
    public static String getMacAddress(Context context) {
        try {
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return text.toString();
            }
        } catch (java.net.SocketException e) {
            // no interfaces to read
        }
        return "02:00:00:00:00:00";
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Registers receiver, exported to other apps as broadcasts of the system must be. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    /** The name the user gave the device, else its model. */
    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name == null || name.isEmpty() ? Build.MODEL : name;
    }

    /** The high-resolution format's brand in capitals, as the pay channel names it. */
    public static String getMmqFlagH() {
        return getMmqFlag().toUpperCase();
    }

    public static boolean checkAppProduct() {
        return checkAppIsProductApp();
    }

    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /** A sound card came or went: the engine takes the highest output rate that the device allows again. */
    public static void updateDevicesMmqRate() {
        MediaPlayer.getInstance().updateRender();
    }

    /** Copies the asset at assetPath to the file at destPath; false when it can't. */
    public static boolean copyFileByAssest(Context context, String assetPath, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
