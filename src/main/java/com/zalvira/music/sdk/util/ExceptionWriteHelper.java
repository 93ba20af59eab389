package com.zalvira.music.sdk.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a crash report to the app's files: the device, the stack trace, and whether the media
 * scan was running and on which file, so that a file that breaks the scanner can be found.
 */
public class ExceptionWriteHelper {

    private static final String DIR = "crash";

    private static ExceptionWriteHelper instance;

    private volatile boolean scanning;
    private volatile String scaningPath;

    public static synchronized ExceptionWriteHelper getInstance() {
        if (instance == null) {
            instance = new ExceptionWriteHelper();
        }
        return instance;
    }

    public void setStateScaning() {
        scanning = true;
    }

    public void setStateScanCompleted() {
        scanning = false;
        scaningPath = null;
    }

    public void setScaningPath(String path) {
        scaningPath = path;
    }

    /** @return the report file, or null when it could not be written */
    public File saveCrashInfoFile(Context context, Throwable ex) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "crash-" + time + ".log");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("time: " + time);
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            out.println("scanning: " + scanning + (scanning && scaningPath != null ? ", file: " + scaningPath : ""));
            out.println();
            ex.printStackTrace(out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
