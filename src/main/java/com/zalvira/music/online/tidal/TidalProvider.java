/*
 * Wraps the Tidal web API. Every request method except login first reads the cached session
 * through TidalUserCache; when none is stored, it logs an error and returns. Otherwise it builds a
 * call on the Retrofit-generated TidalApiService. Requests run on the RxJava io scheduler and
 * report on the Android main thread through a Callback of Response. Most calls share
 * standardSubscribe, which turns bodies into Response codes through checkException and sends
 * failures through onErrorResponse. login stores the returned session that later calls read, while
 * logout and an error body with subStatus 6001 clear it.
 */
package com.zalvira.music.online.tidal;

import android.content.Context;
import app.tidal.UserSession;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zalvira.music.online.HibyOnlineContentProvider;
import com.zalvira.music.online.Product;
import com.zalvira.music.online.Receipt;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class TidalProvider extends HibyOnlineContentProvider {
    /**
     * Log tag for the "Please login first." messages written when no session is cached.
     */
    private final String TAG = "TidalManager";
    /**
     * Identifier handed back by getProviderId to the content-provider base class.
     */
    public static final String MY_PROVIDER = "www.tidal.com";
    public static final String TIDAL_IMAGE_BASE_URL = "https://resources.tidal.com/images/";
    /**
     * Pieces used by getPlaylistImageUrl: each holderSign in a cover id is replaced by urlSign,
     * and imageFormat ends the file name.
     */
    public static final String holderSign = "-";
    public static final String imageFormat = ".jpg";
    public static final String urlSign = "/";

    //Tidal API 访问令牌
    private final String token = "YOUR_TIDAL_TOKEN";
    /**
     * Returned by getCountryCode only when it is given a null session.
     */
    private final static String DEFAULT_COUNTRY_CODE = "US";//默认US为美国

    /**
     * Used for every TidalUserCache read and write; the session is read again from it on each
     * request rather than held in a field.
     */
    private Context mContext;
    /**
     * Retrofit-generated interface; every network call in this class goes through it.
     */
    private TidalApiService mTidalApiService;

    public TidalProvider(Context context) {
        mContext = context;
        // Needs the Retrofit that APPSettingTool's LoadingManager hands to RetrofitHolder.
        mTidalApiService = app.tidal.RetrofitHolder.getInstance().getRetrofit().create(TidalApiService.class);
    }

    /**
     * 是否登录
     * @return true 已登录; false 未登录
     */
    public boolean isLogin() {
        // Login state is purely local: true when the cache holds a non-empty user id, session id
        // and country code; no request is made to the server.
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        return tidalUser != null;
    }

    public void logout(final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        // With nothing cached the method returns after logging and the callback is never invoked;
        // every session-checking method below behaves the same way.
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        // Logout is keyed by the session id, not by the API token.
        String sessionId = tidalUser.getSessionId();
        Observable<retrofit2.Response<Void>> observable = mTidalApiService.logout(sessionId);
        // Network work runs on the io scheduler and the observer methods run on the Android main
        // thread, so the callback can update UI directly.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<retrofit2.Response<Void>>() {
            private Disposable disposable;
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that the result path and both terminal paths can dispose the
                // subscription.
                disposable = d;
            }

            @Override
            public void onNext(retrofit2.Response<Void> tResponse) {
                //表明Tidal登出成功，清除缓存
                TidalUserCache.cleanCache(mContext);
                // Success is reported as code 0 with an empty message; the emitted retrofit
                // Response itself is not inspected.
                Response response = new Response(0, "");
                callback.onSuccess(response);

                // The subscription is disposed right after the single result; onComplete also
                // disposes, so whichever path runs releases it.
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                // HTTP errors reach the callback through onSuccess carrying the HTTP code; only
                // other failures reach onError.
                onErrorResponse(e, callback);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }

    /**
     * 登录调用
     *
     * @param userName 用户名
     * @param password 密码
     * @param callback 回调
     */
    public void login(String userName, String password, final Callback<Response> callback) {
        // The login call sends the API token together with the credentials; the request goes out
        // only once it is subscribed below.
        Observable<JsonObject> observable = mTidalApiService.login(token, userName, password);
        // The user name is stored before the request goes out, so it stays cached even when the
        // login fails.
        TidalUserCache.saveTidalUserName(mContext,userName);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            private Disposable disposable;
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(JsonObject body) {
                // A body without a readable numeric status counts as success (0); an error body
                // such as {"status":401} yields 401.
                int status = checkException(body);
                if(status == 0){
                    Response response = new Response(0,body.toString());
                    // Only a successful body is cached. TidalUserCache must find userId, sessionId
                    // and countryCode in it, and its boolean result is not checked. If any of the
                    // three is missing, isLogin stays false while the callback still reports 0.
                    TidalUserCache.saveTidalUserInfo(mContext,body.toString());
                    callback.onSuccess(response);
                }else{
                    // A non-zero status still arrives through onSuccess, with the status as the
                    // code and the raw JSON as the message.
                    callback.onSuccess(new Response(status,body.toString()));
                }
                disposable.dispose();
            }
            @Override
            public void onError(Throwable e) {
                onErrorResponse(e, callback);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }

    /**
     * Maps a body to a status code: -1 for a null body or one with empty text, 0 when no status
     * field can be read as an int, and otherwise that field's value. The parsed flag separates a
     * missing field from a real status of -333, which is returned as it is. Example: in
     * {"userId":"5"}, get returns null, so getAsInt throws and the result is 0; {"status":404}
     * gives 404; a non-numeric status also gives 0.
     */
    private int checkException(JsonObject body){
        if(body == null || TextUtils.isEmpty(body.toString())){
            return -1;
        }

        int status = -333;
        boolean parsed = false;
        try{
            status = body.get("status").getAsInt();
            parsed = true;
        }catch (Exception e){
            status = -333;
        }

        //没有status字段表示请求成功
        if(status == -333 && !parsed){
            return 0;
        }else{
            return status;
        }
    }

    /**
     * 获取指定用户上收藏的音乐信息
     *
     * @param filter 收藏信息的类别
     * @param limit  单次请求获取数据条目的数量
     * @param offset 需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getInfoOnFav(String filter, String limit, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }

        String sessionId = tidalUser.getSessionId();
        String userId = tidalUser.getUserId();
        String cc = tidalUser.getCountryCode();
        // Favourites are always requested sorted by NAME ascending, using the session id, the user
        // id and the session's own country code.
        Observable<JsonObject> observable = mTidalApiService.getInfoOnFav(sessionId, userId, filter, "NAME", "ASC", cc, limit, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * 获取指定播放列表的条目
     *
     * @param playlistUudid    指定某个播放列表，取值要求：播放列表ID
     * @param callback 回调
     */
    public void getIitemsInPlaylist(String playlistUudid,final Callback callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String sessionId = tidalUser.getSessionId();
        String cc = tidalUser.getCountryCode();

        // Items are requested sorted by INDEX ascending with a fixed "100" and a null last
        // argument, so the caller has no count or offset here; the raw Callback type still
        // receives a Response at run time.
        Observable<JsonObject> observable = mTidalApiService.getItemsOnPlaylist(sessionId,
                playlistUudid, "INDEX", "ASC", cc, "100", null);
        standardSubscribe(observable, callback);
    }

    /**
     * 获取该音乐人的热门歌曲
     *
     * @param artistId 指定获取某艺人，取值要求：艺人的ID
     * @param count    单次请求获取数据条目的数量
     * @param offset   需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getTopTracksOnArtist(String artistId, String count, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        // This catalogue call and the ones that follow authenticate with the API token instead of
        // the session id. The session only supplies the country code, but a missing session still
        // stops the request.
        String countryCode = getCountryCode(tidalUser);
        Observable<JsonObject> observable = mTidalApiService.getTopTracksOnArtist(token, artistId, countryCode, count, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * 获取指定音乐人的所有专辑
     *
     * @param artistId 指定获取某艺人，取值要求：艺人的ID
     * @param count    单次请求获取数据条目的数量
     * @param offset   需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getAlbumsOnArtist(String artistId, String count, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String countryCode = getCountryCode(tidalUser);
        Observable<JsonObject> observable = mTidalApiService.getAlbumsOnArtist(token, artistId, countryCode, count, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * 获取与指定音乐人相似的音乐人
     *
     * @param artistId 指定获取某艺人，取值要求：艺人的ID
     * @param count    单次请求获取数据条目的数量
     * @param offset   需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getSimilarOnArtist(String artistId, String count, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String countryCode = getCountryCode(tidalUser);
        Observable<JsonObject> observable = mTidalApiService.getSimilarOnArtist(token, artistId, countryCode, count, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * 搜索专辑信息
     *
     * @param query     查询关键字
     * @param limit     单次请求获取数据条目的数量
     * @param offset    需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void searchAlbums(String query, String limit, String offset, final Callback<Response> callback) {
        // Each search wrapper differs only in the fixed type string it hands to search.
        search(query, limit, offset, "ALBUMS", callback);
    }

    /**
     * 搜索播放列表信息的Http
     */
    public void searchPlaylists(String query, String limit, String offset,final Callback<Response> callback) {
        search(query, limit, offset, "PLAYLISTS", callback);
    }

    /**
     * 搜索音乐信息的Http
     */
    public void searchTracks(String query, String limit, String offset,final Callback<Response> callback) {
        search(query, limit, offset, "TRACKS", callback);
    }

    /**
     * 搜索艺人信息的Http
     */
    public void searchArtists(String query, String limit, String offset,final Callback<Response> callback) {
        search(query, limit, offset, "ARTISTS", callback);
    }

    /**
     * 按分类搜索信息
     *
     * @param query     查询关键字
     * @param limit     单次请求获取数据条目的数量
     * @param offset    需要得到的数据的起始偏移量
     * @param types     查询的信息分类，例如：ALBUMS、ARTISTS、PLAYLISTS、TRACKS
     * @param callback 回调
     */
    public void search(String query, String limit, String offset, String types,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String countryCode = getCountryCode(tidalUser);
        // Query, limit and offset are forwarded as strings without any checking or conversion.
        Observable<JsonObject> observable = mTidalApiService.search(token, countryCode, query, limit, offset, types);
        standardSubscribe(observable, callback);
    }

    /**
     * 获得指定专辑下的所有音乐
     *
     * @param albumId 指定获取某专辑，取值要求：专辑的ID
     * @param callback 回调
     */
    public void getTracksOnAlbum(String albumId,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String countryCode = getCountryCode(tidalUser);
        // The two trailing arguments are null, so the album's tracks are fetched with no
        // caller-chosen count or offset.
        Observable<JsonObject> observable = mTidalApiService.getTracksOnAlbum(token, albumId, countryCode, null, null);
        standardSubscribe(observable, callback);
    }

    /**
     * Genres & Moods 类中流行的播放列表
     *
     * @param count  单次请求获取数据条目的数量
     * @param offset 需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getGenresPopPlaylist(String count, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        // The genre, feature and MQA listing methods from here on take only count and offset from
        // the caller, plus the session's country code.
        String countryCode = getCountryCode(tidalUser);
        Observable<JsonObject> observable = mTidalApiService.getGenresPopPlaylist(token, countryCode, count, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * New 类中的播放列表
     *
     * @param count  单次请求获取数据条目的数量
     * @param offset 需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getFeatureNewPlaylist(String count, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String countryCode = getCountryCode(tidalUser);
        Observable<JsonObject> observable = mTidalApiService.getFeatureNewPlaylist(token, countryCode, count, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * New 类中推荐的专辑
     *
     * @param count  单次请求获取数据条目的数量
     * @param offset 需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getFeatureNewAlbums(String count, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String countryCode = getCountryCode(tidalUser);
        Observable<JsonObject> observable = mTidalApiService.getFeatureNewAlbums(token, countryCode, count, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * Genres & Moods 类中流行的专辑
     *
     * @param count  单次请求获取数据条目的数量
     * @param offset 需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getGenresPopAlbums(String count, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String countryCode = getCountryCode(tidalUser);
        Observable<JsonObject> observable = mTidalApiService.getGenresPopAlbums(token, countryCode, count, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * MQA Recommended 类别推荐的专辑
     *
     * @param count    单次请求获取数据条目的数量
     * @param offset   需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getMqaRecommendedAlbums(String count, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String countryCode = getCountryCode(tidalUser);
        Observable<JsonObject> observable = mTidalApiService.getMmqRecommendedAlbums(token, countryCode, count, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * MQA Recommended 类别推荐的播放列表
     *
     * @param count    单次请求获取数据条目的数量
     * @param offset   需要得到的数据的起始偏移量
     * @param callback 回调
     */
    public void getMqaRecommendedPlaylists(String count, String offset,final Callback<Response> callback) {
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        String countryCode = getCountryCode(tidalUser);
        Observable<JsonObject> observable = mTidalApiService.getMmqRecommendedPlaylists(token, countryCode, count, offset);
        standardSubscribe(observable, callback);
    }

    /**
     * Shared subscription for the JsonObject requests: work runs on io and results on the main
     * thread, with bodies going to onSuccessResponse and failures to onErrorResponse. Observable
     * and Callback are raw types, so each emitted item is treated as a JsonObject without a
     * compile-time check. The Disposable returned by subscribe is discarded.
     */
    private void standardSubscribe(Observable observable, final Callback callback) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject body) throws Exception {
                        onSuccessResponse(body,callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onErrorResponse(throwable,callback);
                    }
                });
    }

    private void onSuccessResponse(JsonObject body, Callback<Response> callback) {
        // Both branches build the same shape: code 0 for success or the body's status otherwise,
        // always with the raw JSON text as the message, delivered through onSuccess.
        int code = checkException(body);
        Response response = null;
        if(code == 0){
            response = new Response(0,body.toString());
        }else{
            response = new Response(code,body.toString());
        }
        callback.onSuccess(response);
    }

    private void onErrorResponse(Throwable throwable, Callback<Response> callback) {
        // Only a retrofit HttpException is unpacked: its error body text and HTTP status become a
        // Response passed to onSuccess, so callers must check the code rather than which method
        // fired.
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            try {
               String msg = exception.response().errorBody().string();
                int code = exception.response().code();
                // The -333 value stays when the error body is not JSON or lacks an integer
                // subStatus, and in that case the cache is left alone.
                int subTidalStatus = -333;
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    subTidalStatus = jsonObject.getInt("subStatus");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: a 401 whose body carries subStatus 6001 clears the stored session,
                // making isLogin false, and the caller still receives Response(401, body).
                if(subTidalStatus == 6001){
                    //Tidal已自动退出
                    TidalUserCache.cleanCache(mContext);
                }
                callback.onSuccess(new Response(code,msg));
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Reached for non-HTTP failures, such as connection errors, and for HTTP errors whose
        // error body could not be read.
        callback.onError(throwable);
        throwable.printStackTrace();
    }

    /**
     * Builds a 640x640 JPEG address from a cover id: each "-" becomes "/", then the base address
     * is prepended and "/640x640.jpg" appended. For example, "ab-cd-ef" gives the base followed by
     * "ab/cd/ef/640x640.jpg". coverUrl must be non-null.
     */
    public static String getPlaylistImageUrl(String coverUrl) {
        coverUrl = coverUrl.replace(holderSign, urlSign);
        return TIDAL_IMAGE_BASE_URL + coverUrl + "/640x640" + imageFormat;
    }

    /**
     * Every caller in this class has already returned on a null session, so there the result is
     * always the cached, non-empty country code.
     */
    public static String getCountryCode(UserSession tidalUser) {
        if(tidalUser == null){
            return DEFAULT_COUNTRY_CODE;
        }
        return tidalUser.getCountryCode();
    }

    @Override
    public String getProviderId() {
        return MY_PROVIDER;
    }

    /**
     * This and every other onRequest override below return null without making a request; the
     * Tidal features of this class are reached through the public Callback-based methods.
     */
    @Override
    protected Receipt onRequestActiveUser(int i, Map<String, Object> map, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestAlbumByArtistId(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestAlbum(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestArtistGroupById(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestArtistGroup(int i, Map<String, Object> map, String s) {
        return null;
    }

    @Override
    protected Receipt onRequestArtist(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestTrackBuyState(int i, Map<String, Object> map, String s, long l, long l1) {
        return null;
    }

    @Override
    protected Receipt onRequestTrack(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestTrialInfo(int i, Map<String, Object> map, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestPlaylist(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestSearch(int i, Map<String, Object> map, String s) {
        return null;
    }

    @Override
    protected Receipt onRequestUserInfo(int i, Map<String, Object> map, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestUserProfile(int i, Map<String, Object> map, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestUserId(int i, Map<String, Object> map) {
        return null;
    }

    @Override
    protected Receipt onRequestHotspot(int i, Map<String, Object> map, String s) {
        return null;
    }

    @Override
    protected Receipt onRequestContent(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestMenuContent(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestAlbumBuyState(int i, Map<String, Object> map, String s, long l, long l1) {
        return null;
    }

    @Override
    protected Receipt onRequestMusicListBuyState(int i, Map<String, Object> map, String s, long l, long l1) {
        return null;
    }

    @Override
    protected Receipt onRequestUserProfileByPlanType(int i, Map<String, Object> map, long l, int i1) {
        return null;
    }

    @Override
    protected Receipt onRequestOrderPlanListByPlanTyep(int i, Map<String, Object> map, long l, int i1) {
        return null;
    }

    @Override
    protected Receipt onRequestFavTrack(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestFavAlbum(int i, Map<String, Object> map, String s, long l) {
        return null;
    }

    @Override
    protected Receipt onRequestBuyProduct(int i, Map<String, Object> map, Product product) {
        return null;
    }

    /**
     * 获取音乐的Stream
     * @param trackId
     * @param quality
     * @param callback
     */
    public void getTrackStreamUrl(String trackId,String quality,final Callback<Response> callback){
        UserSession tidalUser = TidalUserCache.createTidalUserFromCache(mContext);
        if (tidalUser == null) {
            Log.e(TAG, "Please login first.");
            return;
        }
        // The stream lookup is keyed by the session id rather than the API token; trackId and
        // quality are forwarded without checking.
        String sessionId = tidalUser.getSessionId();

        Observable<JsonObject> observable = mTidalApiService.getTrackStreamUrl(sessionId,trackId,quality);
        standardSubscribe(observable, callback);
    }
}
