/*
 * Declares the HTTP calls a Retrofit client makes against the API and auth hosts, plus string and
 * number constants for path segments, query values and JSON member names. Sign-in runs either
 * through requestLoginUrl and then getToken, or through login with a username and password, and
 * refreshToken renews credentials. Most other calls take a caller-supplied Authorization header
 * value and often a countryCode query. Retrofit builds the implementation from these annotations
 * at runtime, and each returned Observable sends its request only when subscribed, sending it
 * again on each new subscription.
 */
package com.zalvira.music.online.tidal;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface. Every method gives an absolute URL in its annotation, so the base URL on the
 * Retrofit builder has no effect on these calls. The Observable return type needs a matching call adapter
 * factory, and the JsonObject results need a Gson converter on the same Retrofit instance.
 */
public interface TidalApiService {

    /**
     * A value passed for a {type}, {path} or {editorial} segment is inserted as given, case
     * included, so lowercase values such as "albums" line up with the literal lowercase segments
     * in the favorites URLs, for example favorites/albums.
     */
    public static final String ALBUMS_KEY = "albums";

    public static final String ALBUMS_TYPE = "ALBUMS";

    public static final String ALBUM_TYPE = "ALBUM";

    /**
     * The annotations below repeat this host as literal text instead of referencing this constant.
     * Editing this value alone changes no request.
     */
    public static final String API_BASE_URL = "https://api.tidal.com/v1";

    public static final String ARTISTS_KEY = "artists";

    public static final String ARTISTS_TYPE = "ARTISTS";

    public static final String ARTIST_ALBUMS = "artist_albums";

    public static final String ARTIST_ARTISTS = "artist_artists";

    public static final String ARTIST_PLAYLISTS = "artist_playlists";

    public static final String ARTIST_TRACKS = "artist_tracks";

    public static final String ARTIST_TYPE = "ARTIST";

    /**
     * Passed as an orderDirection argument, this value is sent verbatim, giving orderDirection=ASC
     * in the query string; DESC_ORDER gives orderDirection=DESC.
     */
    public static final String ASC_ORDER = "ASC";

    /**
     * As with API_BASE_URL, the token and device endpoints spell this host out literally, so this
     * constant does not steer them.
     */
    public static final String AUTH_BASE_URL = "https://auth.tidal.com/v1";

    public static final String COVER_KEY = "cover";

    public static final int CODE_3001 = 3001;

    public static final int CODE_400 = 400;

    public static final int CODE_6001 = 6001;

    public static final int CODE_NEGATIVE_333 = -333;

    public static final String CREATOR_KEY = "creator";

    public static final String DATE_ORDER = "DATE";

    public static final String DESCRIPTION_KEY = "description";

    public static final String DESC_ORDER = "DESC";

    public static final String EDITORIAL_TYPE = "EDITORIAL";

    /**
     * These values fill the {editorial} and {path} segments of getEditorialPathInfo: editorial
     * "featured", path "new" and type "albums" yields /v1/featured/new/albums, the same URL
     * getFeatureNewAlbums spells out literally.
     */
    public static final String FEATURED = "featured";

    public static final String GENRES_PATH = "genres";

    public static final String ID_KEY = "id";

    public static final String IMAGE_KEY = "image";

    public static final String INDEX_ORDER = "INDEX";

    public static final String ITEMS_KEY = "items";

    public static final String ITEM_KEY = "item";

    public static final String MASTER_PATH = "master";

    public static final String MOODS_PATH = "moods";

    public static final String NAME_KEY = "name";

    public static final String NAME_ORDER = "NAME";

    public static final String NEW_PATH = "new";

    public static final String PLAYLISTS_KEY = "playlists";

    public static final String PLAYLISTS_TYPE = "PLAYLISTS";

    /**
     * If passed to getTrackStreamUrl, a quality name is sent unchanged in the query, so
     * QUALITY_LOSSLESS becomes soundQuality=LOSSLESS.
     */
    public static final String QUALITY_HIGH = "HIGH";

    public static final String QUALITY_HIRES_LOSSLESS = "HIRES_LOSSLESS";

    public static final String QUALITY_HI_RES = "HI_RES";

    public static final String QUALITY_LOSSLESS = "LOSSLESS";

    public static final String QUALITY_MAX = "MAX";

    public static final String QUALITY_MQA = "MQA";

    public static final String RECOMMENDED_PATH = "recommended";

    public static final String RISING_PATH = "rising";

    public static final String SQUARE_IMAGE_KEY = "squareImage";

    public static final String STATUS_KEY = "status";

    /**
     * STATUS_OK is 0 rather than an HTTP success code, so checking Response.code() against it
     * would not match a 200 reply, while STATUS_UNAUTHORIZED does equal the HTTP 401 code.
     */
    public static final int STATUS_OK = 0;

    public static final int STATUS_UNAUTHORIZED = 401;

    public static final String SUB_STATUS_KEY = "subStatus";

    public static final String TITLE_KEY = "title";

    public static final String TRACKS_KEY = "tracks";

    public static final String TRACKS_TYPE = "TRACKS";

    public static final String TRACK_TYPE = "TRACK";

    public static final String TYPE_KEY = "type";

    public static final String URL_KEY = "url";

    public static final String UUID_KEY = "uuid";

    public static final String VIDEOS_TYPE = "VIDEOS";

    /**
     * Form-encoded, so albumIds goes in the request body while countryCode stays in the URL query.
     * The ids travel as a single String, so any list has to be joined by the caller in whatever
     * form the server accepts.
     */
    @FormUrlEncoded
    @POST("https://api.tidal.com/v1/users/{userId}/favorites/albums")
    Observable<Response<ResponseBody>> addAlbumOnFav(@Header("Authorization") String authorization, @Path("userId") String userId, @Query("countryCode") String countryCode, @Field("albumIds") String albumIds);

    @FormUrlEncoded
    @POST("https://api.tidal.com/v1/users/{userId}/favorites/artists")
    Observable<Response<ResponseBody>> addArtistOnFav(@Header("Authorization") String authorization, @Path("userId") String userId, @Query("countryCode") String countryCode, @Field("artistIds") String artistIds);

    /**
     * ifNoneMatch comes before playlistId and both are Strings, so swapping them at a call site
     * compiles and sends each value to the wrong place.
     */
    @FormUrlEncoded
    @POST("https://api.tidal.com/v1/playlists/{playlistId}/items")
    Observable<Response<ResponseBody>> addItemsToPlaylist(@Header("Authorization") String authorization, @Header("If-None-Match") String ifNoneMatch, @Path("playlistId") String playlistId, @Query("countryCode") String countryCode, @Field("itemIds") String itemIds);

    /**
     * Unlike the other favorite adds, the form field here is named uuids, since playlists are
     * addressed by UUID, as the playlistUuid path of getItemsOnPlaylist also shows.
     */
    @FormUrlEncoded
    @POST("https://api.tidal.com/v1/users/{userId}/favorites/playlists")
    Observable<Response<ResponseBody>> addPlaylistOnFav(@Header("Authorization") String authorization, @Path("userId") String userId, @Query("countryCode") String countryCode, @Field("uuids") String uuids);

    @FormUrlEncoded
    @POST("https://api.tidal.com/v1/users/{userId}/favorites/tracks")
    Observable<Response<ResponseBody>> addTrackOnFav(@Header("Authorization") String authorization, @Path("userId") String userId, @Query("countryCode") String countryCode, @Field("trackIds") String trackIds);

    /**
     * Creation sends no countryCode query; the user id picks the owner in the path, and title and
     * description go in the form body.
     */
    @FormUrlEncoded
    @POST("https://api.tidal.com/v1/users/{userId}/playlists")
    Observable<Response<ResponseBody>> createNewPlaylist(@Header("Authorization") String authorization, @Path("userId") String userId, @Field("title") String title, @Field("description") String description);

    /**
     * Methods returning Response<...> let the caller read the HTTP status and headers, non-2xx
     * replies included. Methods returning JsonObject get only the parsed body. A ResponseBody must
     * be closed after reading, or its connection is not released.
     */
    @GET("https://api.tidal.com/v1/sessions")
    Observable<JsonObject> fetchSession(@Header("Authorization") String authorization);

    /**
     * limit and offset travel as text, so formatting the numbers is up to the caller. Passing null
     * drops the parameter from the query string.
     */
    @GET("https://api.tidal.com/v1/artists/{artistId}/albums")
    Observable<JsonObject> getAlbumsOnArtist(@Header("Authorization") String authorization, @Path("artistId") String artistId, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * The argument order here is order, orderDirection, countryCode, limit, offset, whereas
     * getCreatedPlaylists takes countryCode before order. Since every argument is a String, mixing
     * up the positions still compiles and sends the wrong values.
     */
    @GET("https://api.tidal.com/v1/users/{userId}/playlistsAndFavoritePlaylists")
    Observable<JsonObject> getAllPlaylists(@Header("Authorization") String authorization, @Path("userId") String userId, @Query("order") String order, @Query("orderDirection") String orderDirection, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    @GET("https://api.tidal.com/v1/tracks/{trackId}/contributors")
    Observable<JsonObject> getContributors(@Header("Authorization") String authorization, @Path("trackId") String trackId, @Query("countryCode") String countryCode);

    @GET("https://api.tidal.com/v1/users/{userId}/playlists")
    Observable<JsonObject> getCreatedPlaylists(@Header("Authorization") String authorization, @Path("userId") String userId, @Query("countryCode") String countryCode, @Query("order") String order, @Query("orderDirection") String orderDirection);

    /**
     * editorial fills one path segment, and Retrofit percent-encodes any slash in it, so it cannot
     * carry a multi-segment path. The raw Response leaves body parsing and status checks to the
     * caller.
     */
    @GET("https://api.tidal.com/v1/{editorial}")
    Observable<Response<ResponseBody>> getEditorialListPath(@Header("Authorization") String authorization, @Path("editorial") String editorial, @Query("countryCode") String countryCode);

    @GET("https://api.tidal.com/v1/{editorial}/{path}/{type}")
    Observable<JsonObject> getEditorialPathInfo(@Header("Authorization") String authorization, @Path("editorial") String editorial, @Path("path") String path, @Path("type") String type, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * type selects the favorites collection: "tracks" gives /users/{userId}/favorites/tracks, the
     * same collection addTrackOnFav posts to and removeFavInfo deletes from.
     */
    @GET("https://api.tidal.com/v1/users/{userId}/favorites/{type}")
    Observable<JsonObject> getInfoOnFav(@Header("Authorization") String authorization, @Path("userId") String userId, @Path("type") String type, @Query("order") String order, @Query("orderDirection") String orderDirection, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    @GET("https://api.tidal.com/v1/playlists/{playlistUuid}/items")
    Observable<JsonObject> getItemsOnPlaylist(@Header("Authorization") String authorization, @Path("playlistUuid") String playlistUuid, @Query("order") String order, @Query("orderDirection") String orderDirection, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * The same URL getEditorialPathInfo builds from editorial "master", path "recommended" and
     * type "albums".
     */
    @GET("https://api.tidal.com/v1/master/recommended/albums")
    Observable<JsonObject> getMmqRecommendedAlbums(@Header("Authorization") String authorization, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    @GET("https://api.tidal.com/v1/master/recommended/playlists")
    Observable<JsonObject> getMmqRecommendedPlaylists(@Header("Authorization") String authorization, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * Returns the raw Response, so status and headers stay readable alongside the body, which the
     * caller must parse and close.
     */
    @GET("https://api.tidal.com/v1/playlists/{playlistId}")
    Observable<Response<ResponseBody>> getPlaylistInfo(@Header("Authorization") String authorization, @Path("playlistId") String playlistId, @Query("countryCode") String countryCode);

    @GET("https://api.tidal.com/v1/artists/{artistId}/similar")
    Observable<JsonObject> getSimilarOnArtist(@Header("Authorization") String authorization, @Path("artistId") String artistId, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * Sends only the user id and Authorization header, with no countryCode query.
     */
    @GET("https://api.tidal.com/v1/users/{userId}/subscription")
    Observable<JsonObject> getSubscription(@Header("Authorization") String authorization, @Path("userId") String userId);

    /**
     * The rising/new prefix is fixed here, making this the same as getEditorialPathInfo with
     * editorial "rising" and path "new".
     */
    @GET("https://api.tidal.com/v1/rising/new/{type}")
    Observable<JsonObject> getTidalRising(@Header("Authorization") String authorization, @Path("type") String type, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * This posts to the same endpoint as refreshToken, but its parameters come in a different
     * order. Because callers pass values by position, swapping the two signatures would send each
     * value under the wrong field name.
     */
    @FormUrlEncoded
    @POST("https://auth.tidal.com/v1/oauth2/token")
    Observable<JsonObject> getToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("scope") String scope, @Field("device_code") String deviceCode, @Field("client_unique_key") String clientUniqueKey);

    @GET("https://api.tidal.com/v1/artists/{artistId}/toptracks")
    Observable<JsonObject> getTopTracksOnArtist(@Header("Authorization") String authorization, @Path("artistId") String artistId, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * Unlike most catalog calls, this sends no countryCode, and soundQuality is its only query
     * parameter.
     */
    @GET("https://api.tidal.com/v1/tracks/{trackId}/streamurl")
    Observable<JsonObject> getTrackStreamUrl(@Header("Authorization") String authorization, @Path("trackId") String trackId, @Query("soundQuality") String soundQuality);

    /**
     * Paging works by offset: limit "50" with offset "100" asks for items 101 to 150, the third
     * page of fifty.
     */
    @GET("https://api.tidal.com/v1/albums/{albumId}/tracks")
    Observable<JsonObject> getTracksOnAlbum(@Header("Authorization") String authorization, @Path("albumId") String albumId, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * Void discards the body, so only the status and headers are usable. This call authenticates
     * by the session id header alone and sends no Authorization header.
     */
    @POST("https://api.tidal.com/v1/logout")
    Observable<Response<Void>> logout(@Header("X-Tidal-SessionId") String sessionId);

    /**
     * Renaming is a POST to the playlist resource itself. A null description is left out of the
     * form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("https://api.tidal.com/v1/playlists/{playlistId}")
    Observable<Response<ResponseBody>> reNamePlaylist(@Header("Authorization") String authorization, @Path("playlistId") String playlistId, @Field("title") String title, @Field("description") String description);

    /**
     * Sends no Authorization header; the client id and secret travel in the form body, and
     * grantType is whatever the caller passes, sent unchanged.
     */
    @FormUrlEncoded
    @POST("https://auth.tidal.com/v1/oauth2/token")
    Observable<JsonObject> refreshToken(@Field("refresh_token") String refreshToken, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("scope") String scope, @Field("grant_type") String grantType);

    /**
     * A DELETE on the playlist resource itself, with no countryCode and no If-None-Match header,
     * unlike removeItemForUserPlaylist.
     */
    @DELETE("https://api.tidal.com/v1/playlists/{playlistId}")
    Observable<Response<ResponseBody>> removeCustomPlaylist(@Header("Authorization") String authorization, @Path("playlistId") String playlistId);

    /**
     * type and ids each fill one path segment, so type "tracks" with ids "12" yields DELETE
     * /users/{userId}/favorites/tracks/12, and a slash inside ids is percent-encoded instead of
     * splitting the path.
     */
    @DELETE("https://api.tidal.com/v1/users/{userId}/favorites/{type}/{ids}")
    Observable<Response<ResponseBody>> removeFavInfo(@Header("Authorization") String authorization, @Path("userId") String userId, @Path("type") String type, @Path("ids") String ids);

    /**
     * This takes the same If-None-Match header as addItemsToPlaylist. A null value omits the
     * header.
     */
    @DELETE("https://api.tidal.com/v1/playlists/{playlistId}/items/{itemsId}")
    Observable<Response<ResponseBody>> removeItemForUserPlaylist(@Header("Authorization") String authorization, @Header("If-None-Match") String ifNoneMatch, @Path("playlistId") String playlistId, @Path("itemsId") String itemsId);

    /**
     * In the OAuth device flow, getToken is then polled with the device_code this call returns.
     */
    @FormUrlEncoded
    @POST("https://auth.tidal.com/v1/oauth2/device_authorization")
    Observable<JsonObject> requestLoginUrl(@Field("client_id") String clientId, @Field("scope") String scope);

    /**
     * Retrofit URL-encodes the query text, so the caller passes it unescaped. types is a single
     * query value, so several types must be joined into one String by the caller.
     */
    @GET("https://api.tidal.com/v1/search")
    Observable<JsonObject> search(@Header("Authorization") String authorization, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset, @Query("query") String query, @Query("types") String types);

    /**
     * Mixes both encodings: token goes in the URL query while username and password go in the form
     * body, and no Authorization header is sent.
     */
    @FormUrlEncoded
    @POST("https://api.tidal.com/v1/login/username")
    Observable<JsonObject> login(@Query("token") String token, @Field("username") String username, @Field("password") String password);

    /**
     * This and the next three calls have fixed URLs that getEditorialPathInfo can also produce,
     * such as editorial "genres", path "pop" and type "playlists" for this one.
     */
    @GET("https://api.tidal.com/v1/genres/pop/playlists")
    Observable<JsonObject> getGenresPopPlaylist(@Header("Authorization") String authorization, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    @GET("https://api.tidal.com/v1/genres/pop/albums")
    Observable<JsonObject> getGenresPopAlbums(@Header("Authorization") String authorization, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    @GET("https://api.tidal.com/v1/featured/new/playlists")
    Observable<JsonObject> getFeatureNewPlaylist(@Header("Authorization") String authorization, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);

    @GET("https://api.tidal.com/v1/featured/new/albums")
    Observable<JsonObject> getFeatureNewAlbums(@Header("Authorization") String authorization, @Query("countryCode") String countryCode, @Query("limit") String limit, @Query("offset") String offset);
}
