/*
 * Declares the HiFi catalogue, VIP and cover-upload requests as separate single-method Retrofit
 * interfaces. Their relative paths from ApIConfig resolve against the base URL of the Retrofit
 * instance that creates them. Every method sends the account email, token and a channel value as
 * query parameters named email, token and fromchannel. All methods except searchHibyVipInfo emit
 * the raw response as an Observable<String> for the caller to parse.
 */
package com.zalvira.music.sydavik.user;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class HibyOnlineService {
    public interface getIndexInfo{
        @GET(ApIConfig.getIndexInfo)
        Observable<String> getIndexInfoParam(@Query("email") String email,@Query("token") String token, @Query("fromchannel") String channel);
    }

    /**
     * The only method here typed Observable<Response>, so the Retrofit instance that builds it
     * needs a converter able to produce Response objects, not just strings. It also adds a mac
     * query parameter, and its slash-prefixed path is resolved from the host root.
     */
    public interface searchHibyVipInfo{
        // hiby vip 信息
        @GET(ApIConfig.searchHibyVipInfo)
        Observable<Response> searchHibtVipInfo(@Query("email") String email, @Query("token") String token, @Query("mac") String mac, @Query("fromchannel") String channel);
    }
    public interface activeHibyVip{
        //hiby激活
        @GET(ApIConfig.activeHibyVip)
        Observable<String> activeHibyVip(@Query("email") String email,@Query("token") String token, @Query("fromchannel") String channel);
    }

    /**
     * startitem and maxitems are passed as strings and sent unchanged, so any numeric formatting
     * is the caller's job.
     */
    public interface searchProduct{

        @GET(ApIConfig.searchProduct)
        Observable<String> searchProductParam(@Query("email") String email, @Query("token") String token, @Query("searchType") String type, @Query("startitem") String startitem, @Query("maxitems") String maxitems, @Query("key") String key, @Query("fromchannel") String channel);
    }
    public interface getArtistGroup{
        @GET(ApIConfig.getArtistGroup)
        Observable<String> getArtistGroupParam(@Query("email") String email,@Query("token") String token, @Query("fromchannel") String channel);
    }
    public interface getArtistListByGroupId{
        @GET(ApIConfig.getArtistListByGroupId)
        Observable<String> getArtistListByGroupIdParam(@Query("email") String email, @Query("token") String token,@Query("id") String id, @Query("maxitems") String maxitems, @Query("startitem") String startitem, @Query("fromchannel") String channel);
    }
    /**
     * Same path, query names and return type as getArtistListByGroupId. Since the interface adds
     * nothing, any difference in behaviour can come only from the Retrofit instance that creates
     * it.
     */
    public interface getArtistListByGroupIdS{
        @GET(ApIConfig.getArtistListByGroupId)
        Observable<String> getArtistListByGroupIdParam(@Query("email") String email, @Query("token") String token,@Query("id") String id, @Query("maxitems") String maxitems, @Query("startitem") String startitem, @Query("fromchannel") String channel);
    }
    public interface getMusicDetailById{
        @GET(ApIConfig.getMusicDetailById)
        Observable<String> getMusicDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }

    /**
     * Duplicates getMusicDetailById in every respect, like the S variant of the artist-list
     * interface above.
     */
    public interface getMusicDetailByIdS{
        @GET(ApIConfig.getMusicDetailById)
        Observable<String> getMusicDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }

    public interface getArtistDetailById{
        @GET(ApIConfig.getArtistDetailById)
        Observable<String> getArtistDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }

    /**
     * Query names, not parameter order, decide the URL, so listing maxitems before startitem here
     * produces the same keys as the other list requests.
     */
    public interface getAlbumListByArtistId{
        @GET(ApIConfig.getAlbumListByArtistId)
        Observable<String> getAlbumListByArtistIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("type") String type, @Query("maxitems") String maxitems, @Query("startitem") String startitem, @Query("fromchannel") String channel);
    }

    public interface getAlbumDetailById{
        @GET(ApIConfig.getAlbumDetailById)
        Observable<String> getAlbumDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }

    public interface getPackDetailById{

        @GET(ApIConfig.getPackDetailById)
        Observable<String> getPackDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }


    /**
     * getPlayUrl and getDownloadUrl both send the source address under the play_url key and differ
     * only in the endpoint path.
     */
    public interface getPlayUrl{
        @GET(ApIConfig.getPlayUrl)
        Observable<String> getPlayUrl(@Query("email") String email, @Query("token") String token, @Query("play_url") String playUrl, @Query("fromchannel") String channel);
    }

    public interface getDownloadUrl{
        @GET(ApIConfig.getDownloadUrl)
        Observable<String> getDownloadUrl(@Query("email") String email, @Query("token") String token, @Query("play_url") String playUrl, @Query("fromchannel") String channel);
    }

    //更新头像
    public interface updateUserCover {
        @Multipart
        @POST(ApIConfig.updateUserCover)
        Observable<String> updateUserCover(@Query("email") String email, @Query("token") String token, @Query("fromchannel") String channel, @Part MultipartBody.Part part);
    }
}
