/*
 * Declares a streaming Retrofit GET to an absolute URL with a caller-supplied RANGE header,
 * emitting the body through an RxJava Observable.
 */
package com.zalvira.music.sydavik.online.sony.downfilesutils;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range, @Url String url);
}
