package com.zalvira.music.datasource.thirdparty.lastfm;

import app.lastfm.LastFmArtist;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Last.fm's artist.getinfo, for an artist's biography in the given language. The callers build
 * the Retrofit instance on the API's base URL.
 */
public interface LastFMService {
    @GET("?method=artist.getinfo&format=json&autocorrect=1")
    Call<LastFmArtist> artistInfo(@Query("artist") String artistName, @Query("lang") String language,
                                  @Header("Cache-Control") String cacheControl);
}
