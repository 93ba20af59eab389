package com.zalvira.music.datasource.thirdparty.deezer;

import android.content.Context;

import deezer.ArtistImageResponse;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Deezer's public search API, used for artist pictures: the first artist that the search finds
 * carries the picture.
 */
public interface DeezerService {
    String BASE_URL = "https://api.deezer.com/";

    @GET("search/artist?limit=1")
    Call<ArtistImageResponse> getArtistImage(@Query("q") String artistName);

    class Factory {
        /** A client with the shared HTTP cache when its directory can be made. */
        public static OkHttpClient.Builder createClientBuilder(Context context) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Cache cache = DeezerHttpHelper.createCache();
            if (cache != null) {
                builder.cache(cache);
            }
            return builder;
        }

        public static DeezerService create(OkHttpClient client) {
            return new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(DeezerService.class);
        }
    }
}
