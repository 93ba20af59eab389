/*
 * Groups two single-method Retrofit interfaces for the ad endpoints. Each issues a GET to a path
 * from ApIConfig, sends its arguments as query parameters with the channel under the key
 * fromchannel, and emits the response body as a String Observable.
 */
package com.zalvira.music.sydavik.user;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class HibyAdService {
    public interface getAdvertUrl {
        @GET(ApIConfig.getAdvertUrl)
        Observable<String> getAdverUrlParam(@Query("code") String code, @Query("area") String area, @Query("fromchannel") String channel);
    }

    public interface addAdvertTime {

        @GET(ApIConfig.addAdvertTime)
        Observable<String> addAverTime(@Query("id") String id, @Query("fromchannel") String channel, @Query("time") String time);
    }

}
