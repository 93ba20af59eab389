/*
 * Helpers for Deezer HTTP access. warmUpArtistImage builds a client with short timeouts through
 * DeezerService.Factory and asks the service for an artist image. createCache makes a 10 MiB
 * OkHttp disk cache under the app's cache directory, or returns null.
 */
package com.zalvira.music.datasource.thirdparty.deezer;

import android.content.Context;

import com.zalvira.music.tools.SydaVikApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class DeezerHttpHelper {
    /**
     * The same value is used for the connect, read and write timeouts, so each phase gets half a
     * second.
     */
    public static final int TIMEOUT_MILLIS = 500;

    public static void warmUpArtistImage(String... artistNames) {
        final OkHttpClient.Builder builder = DeezerService.Factory.createClientBuilder(SydaVikApplication.getInstance());
        builder
            .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .addInterceptor(new HttpLoggingInterceptor());

        DeezerService.Factory.create(builder.build()).getArtistImage("");
    }

    public static Cache createCache() {
        final Context context = SydaVikApplication.getInstance();
        final File cacheLocation = new File(context.getCacheDir().getAbsolutePath(), "/okhttp-lastfm/");
        // mkdirs returns false when the directory already exists, so the isDirectory check still
        // lets an existing directory be used.
        boolean creatingDirsSuccess = cacheLocation.mkdirs();
        if(creatingDirsSuccess || cacheLocation.isDirectory()) {
            // 10 * 1024 * 1024 = 10,485,760 bytes.
            final int cacheSize = 10 * 1024 * 1024;
            return new Cache(cacheLocation, cacheSize);
        }
        // Null means the directory could neither be created nor found, so no cache is made.
        return null;
    }
}
