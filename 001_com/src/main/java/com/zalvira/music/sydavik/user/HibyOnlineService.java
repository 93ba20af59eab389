package com.zalvira.music.sydavik.user;

import ia.B_2;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Each endpoint is its own nested interface so it can be created on its own. Credentials and
 * channel travel as query parameters on every call.
 */
public class HibyOnlineService {
    public interface getIndexInfo{
        @GET(ApIConfig.getIndexInfo)
        B_2<String> getIndexInfoParam(@Query("email") String email,@Query("token") String token, @Query("fromchannel") String channel);
    }

    /**
     * The path starts with "/", so it ignores the base URL's path. Unlike its neighbours, the body
     * is converted to Response rather than String.
     */
    public interface searchHibyVipInfo{
        // hiby vip 信息
        @GET(ApIConfig.searchHibyVipInfo)
        B_2<Response> searchHibtVipInfo(@Query("email") String email, @Query("token") String token, @Query("mac") String mac, @Query("fromchannel") String channel);
    }
    public interface activeHibyVip{
        //hiby激活
        @GET(ApIConfig.activeHibyVip)
        B_2<String> activeHibyVip(@Query("email") String email,@Query("token") String token, @Query("fromchannel") String channel);
    }

    public interface searchProduct{

        @GET(ApIConfig.searchProduct)
        B_2<String> searchProductParam(@Query("email") String email, @Query("token") String token, @Query("searchType") String type, @Query("startitem") String startitem, @Query("maxitems") String maxitems, @Query("key") String key, @Query("fromchannel") String channel);
    }
    public interface getArtistGroup{
        @GET(ApIConfig.getArtistGroup)
        B_2<String> getArtistGroupParam(@Query("email") String email,@Query("token") String token, @Query("fromchannel") String channel);
    }
    public interface getArtistListByGroupId{
        /**
         * Here maxitems comes before startitem, the reverse of searchProduct, so positional
         * arguments must follow this order.
         */
        @GET(ApIConfig.getArtistListByGroupId)
        B_2<String> getArtistListByGroupIdParam(@Query("email") String email, @Query("token") String token,@Query("id") String id, @Query("maxitems") String maxitems, @Query("startitem") String startitem, @Query("fromchannel") String channel);
    }
    /**
     * Same path and parameters as getArtistListByGroupId; only the interface type differs.
     */
    public interface getArtistListByGroupIdS{
        @GET(ApIConfig.getArtistListByGroupId)
        B_2<String> getArtistListByGroupIdParam(@Query("email") String email, @Query("token") String token,@Query("id") String id, @Query("maxitems") String maxitems, @Query("startitem") String startitem, @Query("fromchannel") String channel);
    }
    public interface getMusicDetailById{
        @GET(ApIConfig.getMusicDetailById)
        B_2<String> getMusicDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }

    /**
     * Same path and parameters as getMusicDetailById; only the interface type differs.
     */
    public interface getMusicDetailByIdS{
        @GET(ApIConfig.getMusicDetailById)
        B_2<String> getMusicDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }

    public interface getArtistDetailById{
        @GET(ApIConfig.getArtistDetailById)
        B_2<String> getArtistDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }

    public interface getAlbumListByArtistId{
        @GET(ApIConfig.getAlbumListByArtistId)
        B_2<String> getAlbumListByArtistIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("type") String type, @Query("maxitems") String maxitems, @Query("startitem") String startitem, @Query("fromchannel") String channel);
    }

    public interface getAlbumDetailById{
        @GET(ApIConfig.getAlbumDetailById)
        B_2<String> getAlbumDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }

    public interface getPackDetailById{

        @GET(ApIConfig.getPackDetailById)
        B_2<String> getPackDetailByIdParam(@Query("email") String email, @Query("token") String token, @Query("id") String id, @Query("fromchannel") String channel);
    }


    /**
     * The playUrl argument is sent under the query name play_url.
     */
    public interface getPlayUrl{
        @GET(ApIConfig.getPlayUrl)
        B_2<String> getPlayUrl(@Query("email") String email, @Query("token") String token, @Query("play_url") String playUrl, @Query("fromchannel") String channel);
    }

    public interface getDownloadUrl{
        @GET(ApIConfig.getDownloadUrl)
        B_2<String> getDownloadUrl(@Query("email") String email, @Query("token") String token, @Query("play_url") String playUrl, @Query("fromchannel") String channel);
    }

    //更新头像
    public interface updateUserCover {
        /**
         * Multipart requires at least one part. The image goes in the part, while credentials stay
         * in the query string.
         */
        @Multipart
        @POST(ApIConfig.updateUserCover)
        B_2<String> updateUserCover(@Query("email") String email, @Query("token") String token, @Query("fromchannel") String channel, @Part MultipartBody.Part part);
    }
}
