package com.zalvira.music.online.qobuz;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The Qobuz JSON API calls that QobuzProvider makes. The app id and the user token go in headers.
 */
public interface QobuzApiService {
    String BASE_URL = "https://www.qobuz.com/api.json/0.2/";

    @FormUrlEncoded
    @POST("oauth2/token")
    Observable<JsonObject> getToken(@Field("grant_type") String grantType, @Field("code") String code,
                                    @Field("refresh_token") String refreshToken);

    @GET("user/get")
    Observable<JsonObject> getUserInfo(@Query("user_id") String userId);

    @GET("album/get")
    Observable<JsonObject> getAlbum(@Query("album_id") String albumId);

    @GET("album/getFeatured")
    Observable<JsonObject> getFeaturedAlbums(@Query("type") String type, @Query("limit") String limit, @Query("offset") String offset);

    @GET("album/getFeaturedTypes")
    Observable<JsonObject> getFeaturedTypes();

    @GET("playlist/getFeatured")
    Observable<JsonObject> getFeaturedPlaylists(@Query("type") String type, @Query("limit") String limit, @Query("offset") String offset);

    @GET("playlist/get")
    Observable<JsonObject> getPlaylist(@Query("playlist_id") String playlistId, @Query("extra") String extra);

    @GET("playlist/getUserPlaylists")
    Observable<JsonObject> getUserPlaylists(@Query("user_id") String userId, @Query("filter") String filter,
                                            @Query("limit") String limit, @Query("offset") String offset);

    @FormUrlEncoded
    @POST("playlist/create")
    Observable<JsonObject> createPlaylist(@Field("name") String name, @Field("track_ids") String trackIds,
                                          @Field("album_id") String albumId);

    @FormUrlEncoded
    @POST("playlist/update")
    Observable<JsonObject> updatePlaylist(@Field("playlist_id") String playlistId, @Field("name") String name);

    @FormUrlEncoded
    @POST("playlist/delete")
    Observable<JsonObject> removePlaylist(@Field("playlist_id") String playlistId);

    @FormUrlEncoded
    @POST("playlist/addTracks")
    Observable<JsonObject> addTracksToPlaylist(@Field("playlist_id") String playlistId, @Field("track_ids") String trackIds);

    @FormUrlEncoded
    @POST("playlist/deleteTracks")
    Observable<JsonObject> removeTracksFromPlaylist(@Field("playlist_id") String playlistId,
                                                    @Field("playlist_track_ids") String playlistTrackIds);

    @FormUrlEncoded
    @POST("playlist/subscribe")
    Observable<JsonObject> subscribePlaylist(@Field("playlist_id") String playlistId);

    @FormUrlEncoded
    @POST("playlist/unsubscribe")
    Observable<JsonObject> unSubscribePlaylist(@Field("playlist_id") String playlistId);

    @GET("genre/list")
    Observable<JsonObject> getGenres();

    @GET("artist/get")
    Observable<JsonObject> getArtistData(@Query("artist_id") String artistId, @Query("extra") String extra,
                                         @Query("limit") String limit, @Query("offset") String offset);

    @GET("artist/getSimilarArtists")
    Observable<JsonObject> getSimilarArtists(@Query("artist_id") String artistId, @Query("limit") String limit,
                                             @Query("offset") String offset);

    @GET("favorite/getUserFavorites")
    Observable<JsonObject> getUserFavorites(@Query("type") String type, @Query("limit") String limit, @Query("offset") String offset);

    @FormUrlEncoded
    @POST("favorite/create")
    Observable<JsonObject> addFavorites(@Field("track_ids") String trackIds, @Field("album_ids") String albumIds,
                                        @Field("artist_ids") String artistIds);

    @FormUrlEncoded
    @POST("favorite/delete")
    Observable<JsonObject> deleteFavorites(@Field("track_ids") String trackIds, @Field("album_ids") String albumIds,
                                           @Field("artist_ids") String artistIds);

    @GET("catalog/search")
    Observable<JsonObject> search(@Query("query") String query, @Query("type") String type,
                                  @Query("limit") String limit, @Query("offset") String offset);

    @GET("track/getFileUrl")
    Observable<JsonObject> getFileUrl(@Query("track_id") String trackId, @Query("format_id") String formatId,
                                      @Query("intent") String intent, @Query("request_ts") String requestTs,
                                      @Query("request_sig") String requestSig);
}
