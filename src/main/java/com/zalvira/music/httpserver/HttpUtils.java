package com.zalvira.music.httpserver;

import com.zalvira.music.tools.SydaVikApplication;

import java.io.File;

import app.upload.FileOperations;

/** What the Wi-Fi transfer pages need beside app.upload.FileOperations. */
public class HttpUtils {

    /** Whether the download folder has room for the uploaded file. */
    public static boolean getSize(File src) {
        return src.length() <= new File(WebServer.DOWNLOAD_ROOT).getUsableSpace();
    }

    /** This device's address on the Wi-Fi (or its hotspot), or null when it has none. */
    public static String getWifiIpAddress() {
        return FileOperations.getLocalIp(SydaVikApplication.getInstance());
    }
}
