/*
 * Declares the Retrofit contract for an online music backend, together with the constants its
 * callers share. Form-encoded POST calls sit under the relative BASE_URL path and return Gson
 * JsonObject. JSON-body POST calls return a raw ResponseBody, and a streaming GET downloads any
 * absolute URL. Most form calls repeat the same five client fields (mac, fromchannel, versionCode,
 * system, device), but not always in the same order, so positional call sites must follow each
 * signature exactly. The constants hold OAuth hosts and authorize/register URLs for production and
 * test, wire keys for reading response JSON, status codes, and type, ranking, search and order
 * identifiers. Returning Observable and JsonObject requires an RxJava call adapter and a Gson
 * converter on the Retrofit instance that builds this interface.
 */
package com.zalvira.music.online.sony;

import android.os.Build;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service declaration. Every constant here is implicitly public static final and shared
 * by all implementers.
 */
public interface SonyApiService {

    /**
     * Relative with no leading slash, so every BASE_URL endpoint is appended to the base URL's own
     * path.
     */
    String BASE_URL = "app/online";
    /**
     * Production OAuth host; the login and register URLs below spell the host out again as
     * separate literals, so editing this constant does not update them.
     */
    String BASE_SONY_OAUTH = "https://connect.sonyselect.com.cn";
    /**
     * response_type=code requests an OAuth authorization code, which the authorization server
     * sends to redirect_uri; the query parameters are not URL-encoded here, so any new value
     * containing reserved characters must be encoded by hand.
     */
    String BASE_SONY_LOGIN_URL = "https://connect.sonyselect.com.cn/oauth/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=https://music-server.example";
    /**
     * Registration page on the same host; unlike the authorize URL it carries no response_type,
     * only client_id and redirect_uri.
     */
    String BASE_SONY_REGISTER_URL = "https://connect.sonyselect.com.cn/oauth/register.html?client_id=YOUR_CLIENT_ID&redirect_uri=https://music-server.example";
    /**
     * Uses http, unlike the https production host; on Android builds targeting API 28 or higher,
     * cleartext requests to this host fail unless the app's network security configuration permits
     * them.
     */
    String BASE_SONY_TEST_OAUTH = "http://connect-test.sonyselect.cn";
    /**
     * Test counterpart of BASE_SONY_LOGIN_URL, built on the http test host with the test client_id
     * and test redirect_uri.
     */
    String BASE_SONY_TEST_LOGIN_URL = "http://connect-test.sonyselect.cn/oauth/authorize?response_type=code&client_id=YOUR_TEST_CLIENT_ID&redirect_uri=https://music-server-test.example";
    /**
     * Test counterpart of BASE_SONY_REGISTER_URL; keep its client_id and redirect_uri in step with
     * the TEST_ constants below.
     */
    String BASE_SONY_TEST_REGISTER_URL = "http://connect-test.sonyselect.cn/oauth/register.html?client_id=YOUR_TEST_CLIENT_ID&redirect_uri=https://music-server-test.example";



    /**
     * Must match the client_id embedded in BASE_SONY_LOGIN_URL and BASE_SONY_REGISTER_URL. Those
     * strings repeat the value, so change both together.
     */
    String CONTENT_ID = "YOUR_CLIENT_ID";
    /**
     * Must match the redirect_uri in the login and register URLs above.
     */
    String REDIRECT_URI = "https://music-server.example";

    /**
     * Must match the client_id in the test login and register URLs.
     */
    String TEST_CONTENT_ID = "YOUR_TEST_CLIENT_ID";
    /**
     * Repeated verbatim as redirect_uri in both test URLs above, so all three strings change
     * together.
     */
    String TEST_REDIRECT_URI = "https://music-server-test.example";





    /**
     * Same value as KEY_URL.
     */
    String SONY_REDEEM_URL = "url";
    /**
     * A root-relative path rather than a full URL, so it can only match the tail or a substring of
     * an absolute URL, never equal one.
     */
    String SONY_MEMBERSHIP_FLAG = "/membership/couponRedeem.html";


    String SONY_AUTHORIZATION = "Authorization";
    String SONY_CONTENT_TYPE = "Content-Type";
    /**
     * Header name keeps the spelling "parm"; HTTP header names match case-insensitively, but any
     * spelling change produces a different header.
     */
    String SONY_PARM_SIGN = "parm-sign";

    /**
     * Compared together with SUBSTATUS_VALID_SESSION. A 401 status alone does not identify this
     * case.
     */
    int STATUS_VALID_SESSION = 401;
    /**
     * The session case is the pair (401, 6001); 3001 below is another value of the same sub-status
     * code and needs no 401 alongside it in these constants.
     */
    int SUBSTATUS_VALID_SESSION = 6001;

    /**
     * 账号密码错误
     */
    int SUBSTATUS_USERNAME_OR_PASSWORD_ERROR = 3001;



    /**
     * 请求成功
     * message: 请求成功
     */
    int STATUS_NO_ERROR = 0;

    /**
     * Negative, so it cannot collide with STATUS_NO_ERROR (0) or 401.
     */
    int STATUS_UNKNOWN_ERROR = -333;

    //返回的JsonObj中字段
    String KEY_STATUS = "status";

    /**
     * The wire key is "resultCode", not a key named after the constant.
     */
    String KEY_SUBSTATUS = "resultCode";
    String KEY_ID = "id";
    /**
     * The collection keys albums, tracks, playlists and artists are plural, while the TYPE_ values
     * further down are singular.
     */
    String KEY_ALBUMS = "albums";
    String KEY_TRACKS = "tracks";
    String KEY_PLAYLISTS = "playlists";
    String KEY_ARTISTS = "artists";
    /**
     * Key for display name.
     */
    String KEY_NAME = "name";
    String KEY_ICON = "icon";
    /**
     * Same literal as SONY_REDEEM_URL, so either constant reads the same JSON field.
     */
    String KEY_URL = "url";

    /**
     * Camel-case "channelId", which differs from the form field "fromchannel" sent with requests.
     */
    String KEY_CHANNEL_ID = "channelId";
    /**
     * "free" and "free_track_D" are distinct strings, so code checking one type value does not
     * match the other.
     */
    String TYPE_TRACK_FREE = "free";
    /**
     * The "_D" suffix is part of the value itself; equality checks must include it.
     */
    String TYPE_DOWN_MALL_TRACK_FREE = "free_track_D";
    /**
     * Differs from TYPE_ALBUM_RECOMMEND ("recommend") by both prefix and suffix.
     */
    String TYPE_DOWN_MALL_ALBUM_RECOMMEND = "recommend_album_D";
    /**
     * Likewise distinct from TYPE_ALBUM_LATEST ("latest").
     */
    String TYPE_DOWN_MALL_ALBUM_LATEST = "latest_album_D";

    /**
     * Quality values are upper case; String.equals is case-sensitive, so "lossless" would not
     * match.
     */
    String TYPE_AUDIO_QUALITY_LOSSLESS = "LOSSLESS";
    String TYPE_AUDIO_QUALITY_HI_RES = "HI_RES";
    /**
     * Three quality levels are defined here: LOSSLESS, HI_RES and HIGH.
     */
    String TYPE_AUDIO_QUALITY_HIGH = "HIGH";

    //区域资源
    String TYPE_AREA = "area";
    /**
     * Same value as TYPE_AREA, so string comparisons cannot tell the two apart.
     */
    String TYPE_DOWN_MALL_AREA = "area";
    /**
     * Carries the "_D" suffix, whereas TYPE_DOWN_MALL_AREA does not.
     */
    String TYPE_DOWN_MALL_AREA_RECOMMEND = "recommend_area_D";

    //推荐歌曲
    String TYPE_TRACK_RECOMMEND = "recommend_track_S";
    //数字商城
    String TYPE_DOWN_MALL_DOWNLOAD = "down_music";
    /**
     * Snake case with "_D", unlike the camel-case TYPE_TOP_BANNER ("topBanner"); the two never
     * compare equal.
     */
    String TYPE_DOWN_MALL_TOP_BANNER = "top_banner_D";
    /**
     * Snake-case counterpart of TYPE_MIDDLE_BANNER ("middleBanner").
     */
    String TYPE_DOWN_MALL_MIDDLE_BANNER = "middle_banner_D";
    /**
     * Unsuffixed "recommend"; TYPE_DOWN_MALL_ALBUM_RECOMMEND holds the "_D" form.
     */
    String TYPE_ALBUM_RECOMMEND = "recommend";
    //最新添加
    String TYPE_ALBUM_LATEST = "latest";
    //数字商城
    String TYPE_ALBUM_DOWNMALL = "album_D";
    //数字商城 购买热门专辑
    String TYPE_PURCHASERANKING_ALBUM = "purchaseRanking_album_D";
    //数字商城 购买热门曲目
    String TYPE_PURCHASERANKING_TRACK = "purchaseRanking_track_D";
    //周期 日 周 月
    String RANKING_DAY = "D";
    /**
     * Period codes are single upper-case letters: D, W and M.
     */
    String RANKING_WEEK = "W";
    String RANKING_MONTH = "M";

    /**
     * Search types are upper-case plurals, unlike the lower-case singular TYPE_ALBUM family below,
     * so the two sets are not interchangeable.
     */
    String TYPE_SEARCH_TRACKS = "TRACKS";
    String TYPE_SEARCH_ALBUMS = "ALBUMS";
    String TYPE_SEARCH_VIDEOS = "VIDEOS";
    String TYPE_SEARCH_ARTISTS = "ARTISTS";
    String TYPE_SEARCH_PLAYLISTS = "PLAYLISTS";


    /**
     * Camel-case banner types, distinct from the "_D" banner values above.
     */
    String TYPE_TOP_BANNER = "topBanner";
    String TYPE_MIDDLE_BANNER = "middleBanner";



    /**
     * Lower-case singular resource types: album, artist, track, playlist and banner.
     */
    String TYPE_ALBUM = "album";
    String TYPE_ARTIST = "artist";
    String TYPE_TRACK = "track";
    String TYPE_PLAYLIST = "playlist";
    String TYPE_BANNER = "banner";

    /**
     * Resource type for a link entry.
     */
    String TYPE_LINK = "link";

    /**
     * "1column" and "2column" both end with "column", as does TYPE_COLUMN, so a suffix or contains
     * test matches all three; only equals tells them apart.
     */
    String TYPE_1_COLUMN = "1column";
    String TYPE_2_COLUMN = "2column";

    /**
     * Plain "column" with no count prefix.
     */
    String TYPE_COLUMN = "column";


    /**
     * Same literal as the "resourceType" form field in getChannelResourceList and getBannerDetail.
     */
    String KEY_RESOURCE_TYPE = "resourceType";
    /**
     * Same literal as the "categoryId" form field used by the channel-resource and ranking calls.
     */
    String CATEGORY_ID = "categoryId";


    /**
     * Direction value, used alongside ORDER_TYPE_INDEX or ORDER_TYPE_NAME.
     */
    String ORDER_DIRECTION_TYPE_INDEX = "ASC";
    /**
     * Sort keys are upper case: INDEX for position order and NAME for name order.
     */
    String ORDER_TYPE_INDEX = "INDEX";
    String ORDER_TYPE_NAME = "NAME";


    String ALBUM_SUB_ID = "albumSubId";
    String PLAYLIST_SUB_ID= "playlistSubId";
    /**
     * Matches the "rankingTypeId" form field of getTrackRankingByTypeCategoryList.
     */
    String RANK_TYPE_ID= "rankingTypeId";

    /**
     * Evaluated once when the interface is initialized. There is no separator, so release "13"
     * yields "Android13".
     */
    String SYSTEM = "Android" + android.os.Build.VERSION.RELEASE;


    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    /**
     * Form POST where both int fields are sent as decimal text; current and pageCount follow the
     * common fields, as in most paged calls.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getChannelList")
    Observable<JsonObject> getChannelList(@Field("accessType") String accessType,
                                                      @Field("mac") String mac,
                                                      @Field("fromchannel") String fromchannel,
                                                      @Field("versionCode") String versionCode,
                                                      @Field("system") String system,
                                                      @Field("device") String device,
                                                      @Field("current") int current,
                                                      @Field("pageCount") int pageCount);


    /**
     * Not under BASE_URL, so changing BASE_URL does not move this endpoint.
     */
    @FormUrlEncoded
    @POST("app/hibyExclusive/getExclusiveResourceList")
    Observable<JsonObject> getExclusiveResourceList(
            @Field("mac") String mac,
            @Field("resourceChannel") String resourceChannel,
            @Field("fromchannel") String fromchannel,
            @Field("versionCode") String versionCode,
            @Field("system") String system,
            @Field("current") int current,
            @Field("pageCount") int pageCount);

    /**
     * Call sites pass many same-typed Strings by position, so reordering these parameters compiles
     * but silently swaps the values sent. The key "filed" must stay spelled as it is.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getChannelResourceList")
    Observable<JsonObject> getChannelResourceList(
            @Field("mac") String mac,
            @Field("fromchannel") String fromchannel,
            @Field("versionCode") String versionCode,
            @Field("system") String system,
            @Field("device") String device,
            @Field("id") String id,
            @Field("filed") String filed,
            @Field("type") String type,
            @Field("resourceType") String resourceType,
            @Field("membershipTypes") String membershipTypes,
            @Field("categoryId") String categoryId,
            @Field("current") int current,
            @Field("pageCount") int pageCount);



    /**
     * pageCount comes first here, unlike the other list calls.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getTrackRankingList")
    Observable<JsonObject> getTrackRankingList(@Field("pageCount") int pageCount,
                                                          @Field("mac") String mac,
                                                          @Field("fromchannel") String fromchannel,
                                                          @Field("versionCode") String versionCode,
                                                          @Field("system") String system,
                                                          @Field("device") String device);

    /**
     * id is an int here, sent as decimal text, whereas other endpoints take it as a String.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getAreaResourceList")
    Observable<JsonObject> getAreaResourceList(@Field("mac") String mac,
                                                           @Field("fromchannel") String fromchannel,
                                                           @Field("versionCode") String versionCode,
                                                           @Field("system") String system,
                                                           @Field("id") int id,
                                                           @Field("filed") String filed,
                                                           @Field("type") String type,
                                                           @Field("current") int current,
                                                           @Field("pageCount") int pageCount);
    /**
     * Takes no current or pageCount, so it has no paging; rankingTypeId and categoryId sit between
     * the common fields, ahead of device.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getTrackRankingByTypeCategoryList")
    Observable<JsonObject> getTrackRankingByTypeCategoryList(@Field("mac") String mac,
                                                                        @Field("fromchannel") String fromchannel,
                                                                        @Field("versionCode") String versionCode,
                                                                        @Field("system") String system,
                                                                        @Field("rankingTypeId") String rankingTypeId,
                                                                        @Field("categoryId") String categoryId,
                                                                        @Field("device") String device);

    /**
     * Has no paging fields; type and id come last, after the common client fields.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getTrackList")
    Observable<JsonObject> getTrackList(@Field("mac") String mac,
                                                   @Field("fromchannel") String fromchannel,
                                                   @Field("versionCode") String versionCode,
                                                   @Field("system") String system,
                                                   @Field("device") String device,
                                                   @Field("type") String type,
                                                   @Field("id") String id
    );

    /**
     * Sends only the five common client fields, with no filter.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getPlaylistCategoryList")
    Observable<JsonObject> getPlaylistCategoryList(@Field("mac") String mac,
                                                              @Field("fromchannel") String fromchannel,
                                                              @Field("versionCode") String versionCode,
                                                              @Field("system") String system,
                                                              @Field("device") String device);

    /**
     * device comes before system here, while most calls put system first; both are Strings, so
     * swapped arguments still compile.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getBannerList")
    Observable<JsonObject> getBannerList(@Field("mac") String mac,
                                                    @Field("fromchannel") String fromchannel,
                                                    @Field("versionCode") String versionCode,
                                                    @Field("device") String device,
                                                    @Field("system") String system);

    /**
     * resourceType and resourceId come last; resourceType uses the same key as KEY_RESOURCE_TYPE.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getBannerDetail")
    Observable<JsonObject> getBannerDetail(@Field("mac") String mac,
                                                      @Field("fromchannel") String fromchannel,
                                                      @Field("versionCode") String versionCode,
                                                      @Field("system") String system,
                                                      @Field("device") String device,
                                                      @Field("resourceType") String resourceType,
                                                      @Field("resourceId") String resourceId
    );

    /**
     * "sub" selects the playlist subset and is sent as given; current and pageCount page the
     * result.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getPlaylistList")
    Observable<JsonObject> getPlaylistList(@Field("mac") String mac,
                                                    @Field("fromchannel") String fromchannel,
                                                    @Field("versionCode") String versionCode,
                                                    @Field("system") String system,
                                                    @Field("device") String device,
                                                    @Field("sub") String sub,
                                                    @Field("current") int current,
                                                    @Field("pageCount") int pageCount
    );

    /**
     * categoryType is the first argument here, ahead of the common client fields.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getAlbumCategoryList")
    Observable<JsonObject> getAlbumCategoryList(@Field("categoryType") String categoryType,
                                                           @Field("mac") String mac,
                                                           @Field("fromchannel") String fromchannel,
                                                           @Field("versionCode") String versionCode,
                                                           @Field("system") String system,
                                                           @Field("device") String device);

    /**
     * Fourteen String fields followed by two ints; a missed or extra String argument shifts every
     * later value into the wrong key without a compile error.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getAlbumList")
    Observable<JsonObject> getAlbumList(
            @Field("mac") String mac,
            @Field("fromchannel") String fromchannel,
            @Field("versionCode") String versionCode,
            @Field("system") String system,
            @Field("device") String device,
            @Field("accessType") String accessType,
            @Field("top") String top,
            @Field("sub") String sub,
            @Field("filed") String filed,
            @Field("type") String type,
            @Field("membershipTypes") String membershipTypes,
            @Field("format") String format,
            @Field("bitrate") String bitrate,
            @Field("brand") String brand,
            @Field("current") int current,
            @Field("pageCount") int pageCount
    );

    /**
     * artist leads and the common client fields come last, the reverse of getAlbumList's layout.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getAlbumByArtist")
    Observable<JsonObject> getAlbumByArtist(
            @Field("artist") String artist,
            @Field("accessType") String accessType,
            @Field("top") String top,
            @Field("membershipTypes") String membershipTypes,
            @Field("format") String format,
            @Field("bitrate") String bitrate,
            @Field("mac") String mac,
            @Field("fromchannel") String fromchannel,
            @Field("versionCode") String versionCode,
            @Field("system") String system,
            @Field("device") String device
    );

    /**
     * Looks up one track by its String id, after the common fields.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/getTrackInfo")
    Observable<JsonObject> getTrackInfo(
                                        @Field("mac") String mac,
                                        @Field("fromchannel") String fromchannel,
                                        @Field("versionCode") String versionCode,
                                        @Field("system") String system,
                                        @Field("device") String device,
                                        @Field("id") String id
    );

    /**
     * pageCount precedes current here, the reverse of the other paged calls. Both are ints, so
     * swapped arguments still compile.
     */
    @FormUrlEncoded
    @POST(BASE_URL + "/search")
    Observable<JsonObject> search(
            @Field("searchType") String searchType,
            @Field("searchContent") String searchContent,
            @Field("accessType") String accessType,
            @Field("top") String top,
            @Field("membershipTypes") String membershipTypes,
            @Field("format") String format,
            @Field("bitrate") String bitrate,
            @Field("pageCount") int pageCount,
            @Field("current") int current,
            @Field("mac") String mac,
            @Field("fromchannel") String fromchannel,
            @Field("versionCode") String versionCode,
            @Field("system") String system,
            @Field("device") String device
    );


    @POST(BASE_URL + "/getTrackPlayUrl")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> getTrackPlayUrl(
            @Body RequestBody body
    );

    /**
     * Same JSON-in, raw-bytes-out shape as getTrackPlayUrl.
     */
    @POST(BASE_URL + "/getPaidMusics")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> getPaidMusics(
            @Body RequestBody body
    );

    /**
     * A separate path from getPaidMusics, so the two are not interchangeable.
     */
    @POST(BASE_URL + "/getPaidMusics/v2")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> getPaidMusicsNoDecrypt(
            @Body RequestBody body
    );

    @POST(BASE_URL + "/getDownloadUrl")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> getDownloadUrl(
            @Body RequestBody body
    );

    /**
     * JSON body in and raw ResponseBody out; the subscriber still has to close the body even when
     * it ignores the content.
     */
    @POST(BASE_URL + "/addPlayRecord")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> addPlayRecord(
            @Body RequestBody body
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL. The other endpoints, which have no leading slash, keep it. The
     * boolean is sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("/app/share/getShareInfo")
    Observable<JsonObject> getSonyShareInfo(@Field("id") String id,
                                            @Field("shareType") String shareType,
                                            @Field("isStreaming") boolean isStreaming,
                                            @Field("resourceChannel") String resourceChannel,
                                            @Field("versionCode") String versionCode
    );

    /**
     * The absolute URL overrides the configured base URL, so this call always goes to the test
     * host's logout path, whichever login constants are in use.
     */
    @GET("https://connect-test.sonyselect.cn/oauth/logout")
    Observable<JsonObject> logout(@Header("Authorization") String authorId);
}
