package com.zalvira.music.dingfang.libdownloadmanager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One shared OkHttpClient for the downloads and the other plain HTTP calls of the app.
 */
public class OKHttpClientInstance {
    private static OKHttpClientInstance instance;
    private final OkHttpClient client;

    private OKHttpClientInstance() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OKHttpClientInstance getInstance() {
        if (instance == null) {
            instance = new OKHttpClientInstance();
        }
        return instance;
    }

    public OkHttpClient client_http() {
        return client;
    }
}
