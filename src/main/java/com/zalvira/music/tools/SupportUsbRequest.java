/*
 * Retrofit service that form-encodes the given map as fields, POSTs them to
 * app/support/getSupportDevice relative to the base URL, and returns the raw response body as an
 * RxJava Observable.
 */
package com.zalvira.music.tools;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SupportUsbRequest {
    static final String GETSUPPORTDEVICE = "app/support/getSupportDevice";

    @FormUrlEncoded
    @POST(SupportUsbRequest.GETSUPPORTDEVICE)
    Observable<ResponseBody> downLoadMusicLrcFile(@FieldMap Map<String, String> params);
}
