package com.zalvira.music.musicinfofetchermaster.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The GET calls of the cover and lyric fetchers, on one shared client. */
public class OkHttpManager {

    /** A desktop browser's agent, for the sites that answer only browsers. */
    private static final String BROWSER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static Call getCall(String url) {
        return client.newCall(new Request.Builder().url(url).build());
    }

    public static Call getCallWithNewAgent(String url) {
        return client.newCall(new Request.Builder().url(url).header("User-Agent", BROWSER_AGENT).build());
    }

    /** A call to the app's own server. */
    public static Call getHibyCall(String url) {
        return getCall(url);
    }

    public static Call getHibyHttpsCall(String url) {
        return getCall(url);
    }
}
