package com.zalvira.music.sydavik.user;

import ia.B_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * One Retrofit interface per ad endpoint. Each request also sends the fromchannel value the caller
 * passes.
 */
public class HibyAdService {
    public interface getAdvertUrl {
        @GET(ApIConfig.getAdvertUrl)
        B_2<String> getAdverUrlParam(@Query("code") String code, @Query("area") String area, @Query("fromchannel") String channel);
    }

    public interface addAdvertTime {

        /**
         * The time is sent as a string, so the caller does the formatting.
         */
        @GET(ApIConfig.addAdvertTime)
        B_2<String> addAverTime(@Query("id") String id, @Query("fromchannel") String channel, @Query("time") String time);
    }

}
