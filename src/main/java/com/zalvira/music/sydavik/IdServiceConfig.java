/*
 * Works out once, and caches, the URL template of an id service. A one-line file on external
 * storage may replace the built-in template, but only if it uses https on the same host. url()
 * reads that file through loadUrl, checks the result with isSameHttpsHost and falls back to the
 * default otherwise.
 */
package com.zalvira.music.sydavik;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class IdServiceConfig {
    private static String sUrl;

    // An optional file on external storage may override the default service URL (https, same host only)
    private static String loadUrl() {
        // A missing or unreadable file raises an exception that is caught, so null is returned. An
        // empty first line also gives null, while a line of only spaces trims to an empty string
        // and later fails the host check.
        File sdcard = Environment.getExternalStorageDirectory();
        File config = new File(sdcard, "hiby_test_env");

        String url = null;
        try {
            InputStreamReader reader = new InputStreamReader(new FileInputStream(config));
            BufferedReader br = new BufferedReader(reader);
            url = br.readLine();
            if (url == null || url.isEmpty()) url = null;
            else url = url.trim();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String url() {

        // The value is checked again under the class lock so only the first caller loads it. Later
        // calls return the cached value, which does not change for the life of the process.
        if (sUrl == null) {
            synchronized (IdServiceConfig.class) {
                if (sUrl == null) {
                    String defaultUrl = "https://www.idservice.example:8444/idservicedist/external/df/getkey/%s";
                    sUrl = loadUrl();
                    if (sUrl == null || !isSameHttpsHost(sUrl, defaultUrl)) {
                        sUrl = defaultUrl;
                    }
                }
            }
        }
        return sUrl;
    }

    private static boolean isSameHttpsHost(String url, String defaultUrl) {
        try {
            URL u = new URL(url);
            URL d = new URL(defaultUrl);
            return "https".equalsIgnoreCase(u.getProtocol())
                    && d.getHost().equalsIgnoreCase(u.getHost());
        } catch (Exception e) {
            return false;
        }
    }
}
