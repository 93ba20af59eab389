/*
 * Retrofit definition of a single GET to app/userIdea/addUserIdea that sends seven feedback values
 * as query parameters named by each @Query and returns the reply as an RxJava Observable of
 * Response.
 */
package com.zalvira.music.sydavik.feedback;

import com.zalvira.music.sydavik.user.Response;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FeedbackService {
    @GET("app/userIdea/addUserIdea")
    Observable<Response> feedback(@Query("email") String email, @Query("mac") String mac,
                                  @Query("fromchannel") String fromchannel,
                                  @Query("token") String token, @Query("type") String type,
                                  @Query("idea") String idea, @Query("contact_info") String contact_info);

}
