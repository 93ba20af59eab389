package com.zalvira.music.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/** The facts about the app and the device that an error report carries. */
public class ErrorReporter {

    private static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public String CreateInformationString() {
        StringBuilder sb = new StringBuilder();
        Context context = SydaVikApplication.getAppContext();
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sb.append("Version: ").append(info.versionName).append('\n');
                sb.append("Package: ").append(info.packageName).append('\n');
            } catch (Exception e) {
                sb.append("Package: ").append(context.getPackageName()).append('\n');
            }
        }
        sb.append("Phone model: ").append(Build.MODEL).append('\n');
        sb.append("Manufacturer: ").append(Build.MANUFACTURER).append('\n');
        sb.append("Android version: ").append(Build.VERSION.RELEASE).append('\n');
        sb.append("Board: ").append(Build.BOARD).append('\n');
        sb.append("Brand: ").append(Build.BRAND).append('\n');
        sb.append("Device: ").append(Build.DEVICE).append('\n');
        sb.append("Display: ").append(Build.DISPLAY).append('\n');
        return sb.toString();
    }
}
