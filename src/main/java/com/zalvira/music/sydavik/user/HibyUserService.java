/*
 * Declares a Retrofit service in which each abstract method describes one HTTP request, plus a
 * nested GoogleServer interface that holds one order-check request and its result codes. Retrofit
 * builds the implementation at runtime. Calling a method only builds a cold RxJava Observable; the
 * request is sent when the Observable is subscribed, and again on each further subscription. Four
 * request styles appear: a raw JSON RequestBody, form-encoded @Field values, @Query values on GET,
 * and one multipart upload. Methods returning ResponseBody hand the undecoded body to the
 * subscriber, who must parse and close it; typed returns depend on converters registered on the
 * Retrofit instance.
 */
package com.zalvira.music.sydavik.user;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every path is relative, so it resolves against the base URL of the Retrofit instance that
 * created the proxy. Six paths do not start with app/: the four ending in '?', saveUserSet and
 * getUserSet. They are resolved the same way and work only with a base URL that serves them.
 */
public interface HibyUserService {

    /**
     * The fixed header sets application/json as the request's content type, so the caller only
     * supplies the serialized bytes. Nothing here checks the JSON's shape; the server's
     * expectations decide what is valid.
     */
    @Headers("Content-Type: application/json")
    @POST("app/aqm/getAqm")
    Observable<ResponseBody>    getMmqInfo(@Body RequestBody requestBody);

    /**
     * Uses the same JSON pattern as getMmqInfo on a sibling path. The raw body must be read and
     * closed by the subscriber so that OkHttp can release the connection.
     */
    @Headers("Content-Type: application/json")
    @POST("app/aqm/updateAqm")
    Observable<ResponseBody>    updateMmqInfo(@Body RequestBody requestBody);

    /**
     * Nothing in this interface links this request to registerFromMobile, updatePwdFromMobile or
     * bindMobilePhone. Any value the caller needs for those calls must come from this reply and be
     * placed into their JSON bodies by the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("app/user/getMobilePhoneCode")
    Observable<ResponseBody>    getMobilePhoneCode(@Body RequestBody requestBody);

    /**
     * Takes only a prebuilt JSON body, so every registration field, including any code obtained
     * earlier, must already be serialized into it.
     */
    @Headers("Content-Type: application/json")
    @POST("app/user/registerUserForMobilePhone")
    Observable<ResponseBody>    registerFromMobile(@Body RequestBody requestBody);

    /**
     * This is the email counterpart of getMobilePhoneCode and follows the same stateless pattern.
     * No reply data is kept here for registerFromEmail or bindEmail.
     */
    @Headers("Content-Type: application/json")
    @POST("app/user/sendEmailCode")
    Observable<ResponseBody>    sendEmailCode(@Body RequestBody requestBody);

    @Headers("Content-Type: application/json")
    @POST("app/user/registerEmail")
    Observable<ResponseBody>    registerFromEmail(@Body RequestBody requestBody);

    /**
     * Changes the password through a JSON body, whereas updatePwdByValidateCode sends form fields.
     * Arguments built for one of these calls cannot be reused for the other.
     */
    @Headers("Content-Type: application/json")
    @POST("app/user/updatePwdByMobilePhoneCode")
    Observable<ResponseBody>    updatePwdFromMobile(@Body RequestBody requestBody);

    /**
     * In an interface the public modifier is redundant. Methods with and without it are equally
     * public, so adding or removing it changes nothing.
     */
    @Headers("Content-Type: application/json")
    @POST("app/user/bindMobilePhone")
    public Observable<ResponseBody> bindMobilePhone(@Body RequestBody requestBody);

    @Headers("Content-Type: application/json")
    @POST("app/user/bindEmail")
    public Observable<ResponseBody> bindEmail(@Body RequestBody requestBody);

    /**
     * The method name and the path differ. Callers find the call by its method name, while the
     * server sees only the convertVolume/convert path.
     */
    @Headers("Content-Type: application/json")
    @POST("app/convertVolume/convert")
    Observable<ResponseBody> checkMmqExchange(@Body RequestBody requestBody);

    /**
     * Posts to the cancelUser path and returns only the server's reply. No local account data is
     * touched by this declaration.
     */
    @Headers("Content-Type: application/json")
    @POST("app/user/cancelUser")
    Observable<ResponseBody> deleteUser(@Body RequestBody requestBody);

    /**
     * The three plugin calls share one shape and differ only in path. The server therefore tells
     * list, save and remove apart by URL alone.
     */
    @Headers("Content-Type: application/json")
    @POST("app/userPlugin/list")
    Observable<ResponseBody> getPluginConfigs(@Body RequestBody requestBody);

    @Headers("Content-Type: application/json")
    @POST("app/userPlugin/save")
    Observable<ResponseBody> savePluginConfig(@Body RequestBody requestBody);

    @Headers("Content-Type: application/json")
    @POST("app/userPlugin/remove")
    Observable<ResponseBody> deletePluginConfigs(@Body RequestBody requestBody);

    /**
     * All thirteen values go into the URL query string in parameter order. A null argument drops
     * its key instead of sending it empty. The reply is converted into GetUserInfoResponse by
     * whichever converter the Retrofit instance registers for that type.
     */
    @GET("app/user/getUserInfo")
    public Observable<GetUserInfoResponse> getUserInfo(@Query("email") String email,
                                                       @Query("token") String token,
                                                       @Query("mac") String mac,
                                                       @Query("fromchannel") String fromchannel,
                                                       @Query("device_model") String device_model,
                                                       @Query("device_brand") String device_brand,
                                                       @Query("device_name") String device_name,
                                                       @Query("device_product_name") String device_product_name,
                                                       @Query("device_board") String device_board,
                                                       @Query("version_name") String version_name,
                                                       @Query("version_code") String version_code,
                                                       @Query("flavor_channel") String flavor_channel,
                                                       @Query("flavor_product") String flavor_product

    );



    /**
     * Sixteen form fields are URL-encoded into the POST body. Response here is the type from this
     * package, not retrofit2.Response, because nothing imports the latter. The HTTP status is
     * therefore not visible to the subscriber: a non-2xx reply arrives as an onError with
     * HttpException.
     */
    @FormUrlEncoded
    @POST("app/user/register")
    public Observable<Response> register(@Field("email") String email,
                                         @Field("name") String name,
                                         @Field("sex") String sex,
                                         @Field("pwd")String pwd,
                                         @Field("phoneInfo") String phoneInfo,
                                         @Field("mac") String mac,
                                         @Field("fromchannel") String fromchannel,
                                         @Field("device_model") String device_model,
                                         @Field("device_brand") String device_brand,
                                         @Field("device_name") String device_name,
                                         @Field("device_product_name") String device_product_name,
                                         @Field("device_board") String device_board,
                                         @Field("version_name") String version_name,
                                         @Field("version_code") String version_code,
                                         @Field("flavor_channel") String flavor_channel,
                                         @Field("flavor_product") String flavor_product
    );


    /**
     * Sends four form fields and none of the device or version fields that register sends. The
     * reply is converted into LoginResponse.
     */
    @FormUrlEncoded
    @POST("app/user/login")
    public Observable<LoginResponse> login(@Field("email")String email,
                                           @Field("pwd")String pwd,
                                           @Field("mac")String mac,
                                           @Field("fromchannel") String fromchannel
    );


    /**
     * The request goes to the scanLoginQRCode path, and the JSON body is passed through untouched.
     */
    @Headers("Content-Type: application/json")
    @POST("app/user/scanLoginQRCode")
    Observable<ResponseBody> loginForExt(@Body RequestBody requestBody);

    /**
     * A JSON-bodied call on a v2 login path. Unlike login it returns the raw body, so the
     * subscriber does its own parsing.
     */
    @Headers("Content-Type: application/json")
    @POST("app/user/login/v2")
    public Observable<ResponseBody>securityLogin(@Body RequestBody body);
    /**
     * Returns the reply body unparsed, so the subscriber must extract any token from it.
     */
    @Headers("Content-Type: application/json")
    @POST("app/sonyUser/getSonyToken")
    public Observable<ResponseBody> securityBindSony(@Body RequestBody body);

    /**
     * JSON counterpart of thirdparty_login below. The two differ in transport (JSON body versus
     * query string) and in return type (raw body versus LoginResponse).
     */
    @Headers("Content-Type: application/json")
    @POST("app/user/thirdPartyLogin/v2")
    public Observable<ResponseBody>thirdpartySecurityLogin(@Body RequestBody body);


    /**
     * Because this is a GET, the email and every device field end up in the request URL. The
     * method takes no token argument.
     */
    @GET("app/user/forgot_pwd")
    public Observable<Response> forgotPassword(@Query("email") String email,
                                               @Query("mac") String mac,
                                               @Query("fromchannel") String fromchannel,
                                               @Query("device_model") String device_model,
                                               @Query("device_brand") String device_brand,
                                               @Query("device_name") String device_name,
                                               @Query("device_product_name") String device_product_name,
                                               @Query("device_board") String device_board,
                                               @Query("version_name") String version_name,
                                               @Query("version_code") String version_code,
                                               @Query("flavor_channel") String flavor_channel,
                                               @Query("flavor_product") String flavor_product
    );


    /**
     * Sends the new password and the validateCode value together in one form body, along with the
     * same device and version fields as register.
     */
    @FormUrlEncoded
    @POST("app/user/updatePwdByValidateCode")
    public Observable<Response> updatePwdByValidateCode(@Field("email") String email,
                                                        @Field("pwd") String pwd,
                                                        @Field("validateCode") String validateCode,
                                                        @Field("mac") String mac,
                                                        @Field("fromchannel") String fromchannel,
                                                        @Field("device_model") String device_model,
                                                        @Field("device_brand") String device_brand,
                                                        @Field("device_name") String device_name,
                                                        @Field("device_product_name") String device_product_name,
                                                        @Field("device_board") String device_board,
                                                        @Field("version_name") String version_name,
                                                        @Field("version_code") String version_code,
                                                        @Field("flavor_channel") String flavor_channel,
                                                        @Field("flavor_product") String flavor_product


    );

    /**
     * Has exactly the same parameters, in order and type, as forgotPassword. Swapping the two
     * calls compiles and sends identical queries to the other path.
     */
    @GET("app/user/checkUserExist")
    public Observable<Response> checkUserExist(@Query("email") String email,
                                               @Query("mac") String mac,
                                               @Query("fromchannel") String fromchannel,
                                               @Query("device_model") String device_model,
                                               @Query("device_brand") String device_brand,
                                               @Query("device_name") String device_name,
                                               @Query("device_product_name") String device_product_name,
                                               @Query("device_board") String device_board,
                                               @Query("version_name") String version_name,
                                               @Query("version_code") String version_code,
                                               @Query("flavor_channel") String flavor_channel,
                                               @Query("flavor_product") String flavor_product
    );

    /**
     * Takes only four query values and returns the raw body. Whatever format the server returns
     * has to be handled by the subscriber.
     */
    @GET("app/user/getUserCover")
    public Observable<ResponseBody> getUserCover(@Query("email") String email,
                                                 @Query("token")String token,
                                                 @Query("mac") String mac,
                                                 @Query("fromchannel") String fromchannel
                                                 );


    /**
     * A multipart request. Each of the four named parts needs a RequestBody built by the caller.
     * The last parameter is an unnamed MultipartBody.Part because Retrofit requires such parts to
     * carry their own name in the Content-Disposition header. Here fromchannel comes before mac,
     * the reverse of the query-based calls, and since both are RequestBody the compiler cannot
     * catch a swap.
     */
    @Multipart
    @POST("app/user/updateUserCover")
    public Observable<Response> uploadUserCover(@Part("email") RequestBody email,
                                                         @Part("token") RequestBody token,
                                                         @Part("fromchannel") RequestBody fromchannel,
                                                         @Part("mac") RequestBody mac,
                                                         @Part MultipartBody.Part requestBody
    );


    @FormUrlEncoded
    @POST("app/user/updateUserInfo")
    public Observable<Response> updateUserInfoJs(@Field("email") String email,
                                         @Field("token") String token,
                                         @Field("name")String name,
                                         @Field("old_pwd") String old_pwd,
                                         @Field("new_pwd") String new_pwd,
                                         @Field("earphoneInfo") String earphoneInfo,
                                         @Field("amplifierInfo") String amplifierInfo,
                                         @Field("dacInfo") String dacInfo,
                                         @Field("mac") String mac,
                                         @Field("sex") String sex ,
                                         @Field("fromchannel") String fromchannel ,
                                         @Field("device_model") String device_model,
                                         @Field("device_brand") String device_brand ,
                                         @Field("device_name") String device_name ,
                                         @Field("device_product_name") String device_product_name,
                                         @Field("device_board") String device_board ,
                                         @Field("version_name") String version_name ,
                                         @Field("version_code") String version_code ,
                                         @Field("flavor_channel") String flavor_channel,
                                         @Field("flavor_product") String flavor_product

    );

    /**
     * Sends the token in the query string of a GET. The Observable only reports the server's
     * reply; nothing here clears any token the caller keeps.
     */
    @GET("app/user/logout")
    public Observable<Response> logout(@Query("email") String email,
                                       @Query("token")String token,
                                       @Query("mac") String mac,
                                       @Query("fromchannel") String fromchannel,
                                       @Query("device_model") String device_model,
                                       @Query("device_brand") String device_brand,
                                       @Query("device_name") String device_name,
                                       @Query("device_product_name") String device_product_name,
                                       @Query("device_board") String device_board,
                                       @Query("version_name") String version_name,
                                       @Query("version_code") String version_code,
                                       @Query("flavor_channel") String flavor_channel,
                                       @Query("flavor_product") String flavor_product


    );

    /**
     * Sends seven query values with p_type and p_uid first and no token. Retrofit URL-encodes name
     * and img_url before putting them in the query string.
     */
    @GET("app/user/thirdparty_login")
    public Observable<LoginResponse> thirdparty_login(@Query("p_type") String p_type,
                                                      @Query("p_uid") String p_uid,
                                                      @Query("mac") String mac,
                                                      @Query("fromchannel") String fromchannel,
                                                      @Query("name") String name,
                                                      @Query("sex") String sex,
                                                      @Query("img_url") String img_url
    );


    @GET("token?")
    public Observable<ResponseBody> getWeiXinToken(@Query("grant_type")String grant_type,
                                               @Query("appid")String appid,
                                               @Query("secret")String secret
    );


    /**
     * type is an int and is sent as its decimal text.
     */
    @GET("ticket/getticket?")
    public Observable<ResponseBody> getWeiXinTicket(@Query("access_token")String access_token,
                                                    @Query("type")int type
    );

    /**
     * Nothing in this interface chains the token, ticket and user-info calls. The caller must
     * carry access_token and openid from an earlier reply into this request.
     */
    @GET("userinfo?")
    public Observable<ResponseBody> getWeiXinUserinfo(@Query("access_token")String access_token,
                                                      @Query("openid")String openid
    );



    /**
     * The order here is appid, secret, code, grant_type, whereas the token call above puts
     * grant_type first. Positional String arguments copied between the two would send values under
     * the wrong keys.
     */
    @GET("oauth2/access_token?")
    public Observable<ResponseBody> getWeiXinAccessToken(@Query("appid")String appid,
                                                                        @Query("secret")String secret,
                                                                        @Query("code")String code,
                                                                        @Query("grant_type")String grant_type
    );

    /**
     * Uses the same four-value query set as getUserCover on the checkUserAqm path. The reply is
     * converted into this package's Response type.
     */
    @GET("app/user/checkUserAqm")
    Observable<Response> getUserMmq(@Query("email") String email,
                                    @Query("token") String token,
                                    @Query("mac") String mac,
                                    @Query("fromchannel") String fromchannel
    );


    /**
     * The hifi calls name their client fields sceneChannel, versionCode, productName and
     * systemVersion, unlike the fromchannel and version_code keys of the user calls. startitem and
     * maxitem are ints sent as decimal text: 0 and 20 become startitem=0&maxitem=20.
     */
    @FormUrlEncoded
    @POST("app/hifi/getTrackCollection")
    public Observable<ResponseBody> getTrackCollection(@Field("email") String email,
                                          @Field("token") String token,
                                          @Field("startitem") int startitem,
                                          @Field("maxitem") int maxitem,
                                          @Field("mac") String mac,
                                          @Field("sceneChannel") String sceneChannel,
                                          @Field("versionCode") String versionCode,
                                          @Field("productName") String productName,
                                          @Field("systemVersion") String systemVersion
    );



    /**
     * Sends a single musicId, and the answer comes back in the raw body for the subscriber to
     * parse.
     */
    @FormUrlEncoded
    @POST("app/hifi/getTrackIsCollect")
    public Observable<ResponseBody> getTrackIsCollect(@Field("email") String email,
                                       @Field("token") String token,
                                       @Field("musicId") String musicId,
                                       @Field("mac") String mac,
                                       @Field("sceneChannel") String sceneChannel,
                                       @Field("versionCode") String versionCode,
                                       @Field("productName") String productName,
                                       @Field("systemVersion") String systemVersion
    );

    /**
     * The int type field travels next to id. This interface gives its values no meaning, so
     * callers must send whatever the server expects.
     */
    @FormUrlEncoded
    @POST("app/hifi/addCollectAlbumMusic")
    public Observable<ResponseBody> addCollectAlbumMusic(@Field("email") String email,
                                      @Field("token") String token,
                                      @Field("id") String id,
                                      @Field("type") int type,
                                      @Field("mac") String mac,
                                      @Field("sceneChannel") String sceneChannel,
                                      @Field("versionCode") String versionCode,
                                      @Field("productName") String productName,
                                      @Field("systemVersion") String systemVersion
    );

    /**
     * Here mac comes last, not after type as in addCollectAlbumMusic. A positional argument list
     * copied from the add call still compiles, because every shifted value is a String. It then
     * sends mac under sceneChannel, sceneChannel under versionCode, and so on, and systemVersion's
     * value ends up under mac.
     */
    @FormUrlEncoded
    @POST("app/hifi/deleteAlbumMusicCollection")
    public Observable<ResponseBody> deleteAlbumMusicCollection(@Field("email") String email,
                                         @Field("token") String token,
                                         @Field("id") String id,
                                         @Field("type") int type,
                                         @Field("sceneChannel") String sceneChannel,
                                         @Field("versionCode") String versionCode,
                                         @Field("productName") String productName,
                                         @Field("systemVersion") String systemVersion,
                                         @Field("mac") String mac
    );



    /**
     * Posts to the getAlbumCollectionNew path and uses the same paging fields and order as
     * getTrackCollection.
     */
    @FormUrlEncoded
    @POST("app/hifi/getAlbumCollectionNew")
    public Observable<ResponseBody> getAlbumCollection(@Field("email") String email,
                                                          @Field("token") String token,
                                                          @Field("startitem") int startitem,
                                                          @Field("maxitem") int maxitem,
                                                          @Field("mac") String mac,
                                                          @Field("sceneChannel") String sceneChannel,
                                                          @Field("versionCode") String versionCode,
                                                          @Field("productName") String productName,
                                                          @Field("systemVersion") String systemVersion
    );


    /**
     * id, name and imgUrl are plain form text. imgUrl is sent as a string, not uploaded like the
     * multipart cover.
     */
    @FormUrlEncoded
    @POST("app/hifi/addSongSheet")
    public Observable<ResponseBody> addSongSheet(@Field("email") String email,
                                                 @Field("token") String token,
                                                 @Field("id") String id,
                                                 @Field("name") String name,
                                                 @Field("imgUrl") String imgUrl,
                                                 @Field("mac") String mac,
                                                 @Field("sceneChannel") String sceneChannel,
                                                 @Field("versionCode") String versionCode,
                                                 @Field("productName") String productName,
                                                 @Field("systemVersion") String systemVersion
    );


    /**
     * Identifies the sheet by the playlistId key, while addSongSheet uses id. The server receives
     * them as different field names.
     */
    @FormUrlEncoded
    @POST("app/hifi/deleteSongSheet")
    public Observable<ResponseBody> deleteSongSheet(@Field("email") String email,
                                                 @Field("token") String token,
                                                 @Field("playlistId") String playlistId,
                                                 @Field("mac") String mac,
                                                 @Field("sceneChannel") String sceneChannel,
                                                 @Field("versionCode") String versionCode,
                                                 @Field("productName") String productName,
                                                 @Field("systemVersion") String systemVersion
    );

    /**
     * Sends playlistId and the new name. Because both are Strings, swapping them compiles and
     * renames using the wrong values.
     */
    @FormUrlEncoded
    @POST("app/hifi/updateSongSheetName")
    public Observable<ResponseBody> updateSongSheetName(@Field("email") String email,
                                                @Field("token") String token,
                                                @Field("playlistId") String playlistId,
                                                @Field("name") String name,
                                                @Field("mac") String mac,
                                                @Field("sceneChannel") String sceneChannel,
                                                @Field("versionCode") String versionCode,
                                                @Field("productName") String productName,
                                                @Field("systemVersion") String systemVersion
    );

    /**
     * Applies getTrackCollection's paging pattern to a different path.
     */
    @FormUrlEncoded
    @POST("app/hifi/getSongSheetList")
    public Observable<ResponseBody> getSongSheetList(@Field("email") String email,
                                                        @Field("token") String token,
                                                        @Field("startitem") int startitem,
                                                        @Field("maxitem") int maxitem,
                                                        @Field("mac") String mac,
                                                        @Field("sceneChannel") String sceneChannel,
                                                        @Field("versionCode") String versionCode,
                                                        @Field("productName") String productName,
                                                        @Field("systemVersion") String systemVersion
    );


    /**
     * orderType is a String here, while type in addCollectAlbumMusic is an int. Both become text
     * in the form body, so only the textual value reaches the server.
     */
    @FormUrlEncoded
    @POST("app/hifi/buyAlbumMusic")
    public Observable<ResponseBody> buyAlbumMusic(@Field("email") String email,
                                                        @Field("token") String token,
                                                        @Field("id") String id,
                                                        @Field("orderType") String orderType,
                                                        @Field("mac") String mac,
                                                        @Field("sceneChannel") String sceneChannel,
                                                        @Field("versionCode") String versionCode,
                                                        @Field("productName") String productName,
                                                        @Field("systemVersion") String systemVersion
    );


    /**
     * Carries only the seven common hifi fields, with no id and no paging values.
     */
    @FormUrlEncoded
    @POST("app/hifi/getAlbumPaidRecord")
    public Observable<ResponseBody> getAlbumPaidRecord(@Field("email") String email,
                                                  @Field("token") String token,
                                                  @Field("mac") String mac,
                                                  @Field("sceneChannel") String sceneChannel,
                                                  @Field("versionCode") String versionCode,
                                                  @Field("productName") String productName,
                                                  @Field("systemVersion") String systemVersion
    );

    /**
     * Both playlistId and the startitem and maxitem ints come before mac, so a call adapted from
     * getTrackCollection needs the extra playlistId inserted third.
     */
    @FormUrlEncoded
    @POST("app/hifi/getTrackBySongSheet")
    public Observable<ResponseBody> getTrackBySongSheet(@Field("email") String email,
                                                       @Field("token") String token,
                                                       @Field("playlistId") String playlistId,
                                                       @Field("startitem") int startitem,
                                                       @Field("maxitem") int maxitem,
                                                       @Field("mac") String mac,
                                                       @Field("sceneChannel") String sceneChannel,
                                                        @Field("versionCode") String versionCode,
                                                        @Field("productName") String productName,
                                                        @Field("systemVersion") String systemVersion
    );


    /**
     * Takes both id and playlistId as Strings. Swapping them compiles and sends each value under
     * the other key.
     */
    @FormUrlEncoded
    @POST("app/hifi/addTrackToSongSheet")
    public Observable<ResponseBody> addTrackToSongSheet(@Field("email") String email,
                                                        @Field("token") String token,
                                                        @Field("id") String id,
                                                        @Field("playlistId") String playlistId,
                                                        @Field("mac") String mac,
                                                        @Field("sceneChannel") String sceneChannel,
                                                        @Field("versionCode") String versionCode,
                                                        @Field("productName") String productName,
                                                        @Field("systemVersion") String systemVersion
    );


    /**
     * Uses the same parameter order as addTrackToSongSheet, so the two calls can share one
     * argument list.
     */
    @FormUrlEncoded
    @POST("app/hifi/deleteTrackFromSongSheet")
    public Observable<ResponseBody> deleteTrackFromSongSheet(@Field("email") String email,
                                                            @Field("token") String token,
                                                            @Field("id") String id,
                                                            @Field("playlistId") String playlistId,
                                                            @Field("mac") String mac,
                                                            @Field("sceneChannel") String sceneChannel,
                                                            @Field("versionCode") String versionCode,
                                                            @Field("productName") String productName,
                                                            @Field("systemVersion") String systemVersion
    );



    /**
     * orderType and contentId come after systemVersion here, while buyAlbumMusic puts id and
     * orderType before mac. The two calls are not argument-compatible.
     */
    @FormUrlEncoded
    @POST("app/hifi/checkProductAlreadyBuy")
    public Observable<ResponseBody> checkProductAlreadyBuy(@Field("email") String email,
                                                           @Field("token") String token,
                                                           @Field("mac") String mac,
                                                           @Field("sceneChannel") String sceneChannel,
                                                           @Field("versionCode") String versionCode,
                                                           @Field("productName") String productName,
                                                           @Field("systemVersion") String systemVersion,
                                                           @Field("orderType") String orderType,
                                                           @Field("contentId") String contentId

    );

    /**
     * url is a form field, not the request URL. Retrofit URL-encodes it into the body, so an '&'
     * inside it becomes %26 and cannot split into another field.
     */
    @FormUrlEncoded
    @POST("app/hifi/getPlayUrl")
    public Observable<ResponseBody> getHiFiPlayUrl(@Field("email") String email,
                                                             @Field("token") String token,
                                                             @Field("mac") String mac,
                                                             @Field("sceneChannel") String sceneChannel,
                                                             @Field("versionCode") String versionCode,
                                                             @Field("productName") String productName,
                                                             @Field("systemVersion") String systemVersion,
                                                             @Field("url") String url
                                                             );

    /**
     * Sends a raw JSON body. The logout GET above is a separate request, and neither call triggers
     * the other.
     */
    @Headers("Content-Type: application/json")
    @POST("app/sony/loginOut")
    Observable<ResponseBody> sonyLoginOut(@Body RequestBody body);


    @Headers("Content-Type: application/json")
    @POST("app/sony/getSonyVipInfo")
    Observable<ResponseBody> getSonyUserVipInfo(@Body RequestBody body);

    /**
     * Unlike the JSON-bodied call above, this one sends the seven common hifi form fields, so the
     * two need differently built arguments.
     */
    @FormUrlEncoded
    @POST("app/hifi/getHiFiVipInfo")
    Observable<ResponseBody> getHiFiMusicVipInfo(
            @Field("email") String email,
            @Field("token") String token,
            @Field("mac") String mac,
            @Field("sceneChannel") String sceneChannel,
            @Field("versionCode") String versionCode,
            @Field("productName") String productName,
            @Field("systemVersion") String systemVersion
    );



    /**
     * This call and the three that follow all post prebuilt JSON and return the raw body. The
     * server tells them apart by path alone.
     */
    @Headers("Content-Type: application/json")
    @POST("app/sony/findUserCoupons")
    Observable<ResponseBody> findUserCoupons(@Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("app/sony/getCouponRedeem")
    Observable<ResponseBody> sonyRedeemCode(@Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("app/sony/getGoodsCoupon")
    Observable<ResponseBody> getGoodsCoupon(@Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("app/sony/updateDownloadCouponRedeem")
    Observable<ResponseBody> updateDownloadCouponRedeem(@Body RequestBody body);

    /**
     * Returns Observable<String>, but Retrofit's built-in converters cannot produce String. The
     * instance serving this path therefore needs a converter that can, such as a scalars
     * converter.
     */
    @GET("saveUserSet")
    public Observable<String> saveUserSet(
            @Query("email")String email,
            @Query("token")String token,
            @Query("mac")String mac,
            @Query("fromchannel")String fromchannel,
            @Query("device_model")String  device_model,
            @Query("device_brand")String  device_brand,
            @Query("device_name")String  device_name,
            @Query("device_product_name")String  device_product_name,
            @Query("device_board")String  device_board,
            @Query("version_name")String  version_name,
            @Query("version_code")String  version_code,
            @Query("flavor_channel")String  flavor_channel,
            @Query("flavor_product")String  flavor_product

    );


    /**
     * Has exactly the same parameter list as saveUserSet. Only the path separates the two, so
     * confusing them compiles and sends the same query.
     */
    @GET("getUserSet")
    public Observable<String> getUserSet(
            @Query("email")String email,
            @Query("token")String token,
            @Query("mac")String mac,
            @Query("fromchannel")String fromchannel,
            @Query("device_model")String  device_model,
            @Query("device_brand")String  device_brand,
            @Query("device_name")String  device_name,
            @Query("device_product_name")String  device_product_name,
            @Query("device_board")String  device_board,
            @Query("version_name")String  version_name,
            @Query("version_code")String  version_code,
            @Query("flavor_channel")String  flavor_channel,
            @Query("flavor_product")String  flavor_product

    );



    /**
     * A nested interface is implicitly public and static. Its request method is proxied only when
     * this interface itself is passed to Retrofit.create, not through a HibyUserService proxy.
     */
    interface GoogleServer {

        /**
         * A compile-time constant, so callers have false inlined when they are compiled. Changing
         * it takes effect only after every user is recompiled.
         */
        boolean isUserTestServer = false;

        /**
         * These values are compared against a code in a server reply. Zero means success and
         * failures are negative here, unlike PayErrorCode, where failures are positive.
         */
        int SUCCESS = 0;

        /**
         * The values -1 through -22 run without gaps, and each one is distinct, so a reply code
         * maps to at most one name.
         */
        int ERR_EMAIL_NULL = -1;
        int ERR_EMAIL_FORMAT = -2;
        int ERR_USER_MQA_FAIL = -3;
        int ERR_USER_NOT_EXIST = -4;
        int ERR_PARAMS_IS_NULL = -5;
        int ERR_PARAMS_FORMAT_ERROR = -6;
        int ERR_ORDER_ID_NULL = -7;
        int ERR_ORDER_TOKEN_NULL = -8;
        int ERR_REQUEST_ERROR = -9;
        int ERR_ORDER_EXIST = -10;
        int ERR_RESULT_DO_ERROR = -11;
        int ERR_ORDER_ID_NOT_MATCH = -12;
        int ERR_ORDER_PURCHASE_TIME_NOT_MATCH = -13;
        int ERR_ORDER_ID_NOT_FOUND = -14;
        int ERR_ORDER_EMAIL_NOT_MATCH = -15;
        int ERR_MQA_EXIST = -16;
        int ERR_GOOGLE_TOKEN_NOT_EXIST = -17;
        int ERR_ACTIVATE_MQA_FAIL = -18;
        int ERR_ORDER_WIHH_SERVER_SCENE_NOT_MATCH = -19;
        int ERR_ORDER_NOT_PAY = -20;

        int ERR_SIGN_ERR = -21;
        int ERR_CHECK_SIGN_FAIL = -22;
        /**
         * -100 stands apart from the -1 to -22 run. PayErrorCode.ERR_SERVER_ERROR has the same
         * name but the value 100, so checking a reply against the wrong class's constant misses
         * the match.
         */
        int ERR_SERVER_ERROR = -100;

        @Headers("Content-Type: application/json")
        @POST("app/googleOrder/checkOrder")
        Observable<ResponseBody>googleOrderCheck(@Body RequestBody body);

    }
}
