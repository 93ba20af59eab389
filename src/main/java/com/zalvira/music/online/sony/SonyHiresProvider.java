/*
 * Wraps the Retrofit-built SonyApiService so that most public calls add the device MAC address,
 * the client type "APP", the version code given to the constructor and usually
 * SonyApiService.SYSTEM and Build.BRAND, then subscribe on Schedulers.io(). Calls answered with
 * JSON go through standardSubscribe, which passes each result to onSuccessResponse or each failure
 * to onErrorResponse and reports through ResultCallback<IdNamePair>. Calls that take a
 * caller-built RequestBody go through standardReposeBody and report the raw body as a String. The
 * isMvMode flag, set by setMvMode, is the one piece of mutable state; it decides at subscribe time
 * whether JSON callbacks run on the Android main thread or on the io scheduler.
 */
package com.zalvira.music.online.sony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.tidal.IdNamePair;
import app.tidal.RetrofitHolder;
import app.tidal.ResultCallback;

import com.google.gson.JsonObject;
import com.zalvira.music.online.BaseProvider;
import com.zalvira.music.online.ProviderSettings;
import com.zalvira.music.online.ProviderRequest;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.io.IOException;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;
import retrofit2.Retrofit;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SonyHiresProvider extends BaseProvider {
    /**
     * Identifier returned by getProviderId.
     */
    public static final String MY_PROVIDER = "www.sony.com";
    private String wifiMac;
    private Context mContext;
    /**
     * Overwritten by the constructor and sent as the app version on most requests, in addition to
     * any version argument a method takes.
     */
    private String mVersionCode = "";
    private SonyApiService mSonyApiService;
    /**
     * Read only by the two-argument standardSubscribe at the moment a request is subscribed, so
     * changing it does not move callbacks of requests already in flight.
     */
    private boolean isMvMode = false;

    /**
     * The service comes from the shared Retrofit instance held by RetrofitHolder, so base URL,
     * HTTP client and converters are whatever that holder configured.
     */
    public SonyHiresProvider(Context context,String versionCode) {
        mContext = context;
        Retrofit retrofit = RetrofitHolder.getInstance().getRetrofit();
        mSonyApiService = retrofit.create(SonyApiService.class);
        mVersionCode = versionCode;
    }

    /**
     * Turns a parsed response into a status code: -1 when the object is null or prints as empty
     * text, the integer "status" field when it can be read, otherwise 0. Example: {"status":1002}
     * gives 1002, while {"data":[]} gives 0.
     */
    private int checkException(JsonObject jsonObject) {
        if (jsonObject == null) {
            return -1;
        }
        if (TextUtils.isEmpty(jsonObject.toString())) {
            return -1;
        }
        boolean success = false;
        int status;
        try {
            // Gson's get returns null for a missing key, so getAsInt then throws and the catch
            // sets the marker value; a non-numeric status throws from getAsInt in the same way.
            status = jsonObject.get("status").getAsInt();
            success = true;
        } catch (Exception e) {
            status = -333;
        }
        // a missing or unreadable status counts as success
        if (status == -333 && !success) {
            status = 0;
        }
        return status;
    }

    /**
     * HTTP error responses are not sent to onError; they arrive through onSuccess as
     * IdNamePair(HTTP code, raw error body), so a 401 reaches the caller as IdNamePair(401, "<body
     * text>") and callers must check the id. Any other Throwable goes to onError and is logged.
     */
    private void onErrorResponse(Throwable th, ResultCallback<IdNamePair> result) {
        HttpException httpException;
        if (!(th instanceof HttpException)) {
            result.onError(th);
            HibyMusicSdk.printStackTrace(th);
        } else {
            httpException = (HttpException) th;
            try {
                // The error body can be read only once, so its text is kept here and passed on as
                // the pair's name.
                String messageBody = httpException.response().errorBody().string();
                int code = httpException.response().code();
                try {
                    new JSONObject(messageBody).getInt("resultCode");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                result.onSuccess(new IdNamePair(code, messageBody));
            } catch (IOException e2) {
                e2.printStackTrace();
                result.onError(httpException);
                HibyMusicSdk.printStackTrace(httpException);
            }
        }
    }

    /**
     * Both branches deliver IdNamePair(status, JSON text), where status comes from checkException.
     * Example: {"status":0,...} yields id 0, {"status":500,...} yields id 500, and a body with no
     * status field also yields id 0.
     */
    private void onSuccessResponse(JsonObject jsonObject, ResultCallback<IdNamePair> result) {
        int status = checkException(jsonObject);
        if (status == 0) {
            result.onSuccess(new IdNamePair(0, jsonObject.toString()));
        } else {
            result.onSuccess(new IdNamePair(status, jsonObject.toString()));
        }
    }

    /**
     * The Disposable from subscribe is not kept, which is why the CheckResult lint is suppressed;
     * callers get no handle to cancel a request.
     */
    @SuppressLint({"CheckResult"})
    private void standardSubscribe(Observable<JsonObject> observable, final ResultCallback<IdNamePair> result) {
        // In mv mode results are observed on Schedulers.io(), the same scheduler used for
        // subscribing, rather than on AndroidSchedulers.mainThread(). Callbacks then run wherever that
        // scheduler runs them.
        if (isMvMode == true) {
            // mv 模式异步
            standardSubscribe(observable, Schedulers.io(), result);
        } else {
            // 正常模式
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
                @Override
                public void accept(JsonObject jsonObject) throws Exception {
                    onSuccessResponse(jsonObject, result);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable th) throws Exception {
                    onErrorResponse(th, result);
                }
            });
        }
    }

    /**
     * Subscribes on Schedulers.io() and delivers both callbacks on the given scheduler.
     */
    private void standardSubscribe(Observable<JsonObject> observable, Scheduler scheduler,final ResultCallback<IdNamePair> result) {
        // Used by the mv branch with Schedulers.io(); success and error handling match the
        // main-thread path, only the callback thread differs.
        observable.subscribeOn(Schedulers.io()).observeOn(scheduler).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) throws Exception {
                onSuccessResponse(jsonObject, result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                onErrorResponse(th, result);
            }
        });

    }

    /**
     * Raw-body variant: the response text is read and handed to the callback on the main thread,
     * and isMvMode is ignored here. Failures, HTTP errors included, go straight to onError without
     * the code-and-body pair that JSON calls produce.
     */
    @SuppressLint({"CheckResult"})
    private void standardReposeBody(Observable<ResponseBody> observable, final ResultCallback<String> result) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody body) throws Exception {
                result.onSuccess(body.string());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                result.onError(th);
            }
        });
    }

    /**
     * Methods taking a RequestBody send only what the caller built; no MAC address, version code
     * or brand is added here.
     */
    public void addPlayRecord(RequestBody requestBody, ResultCallback<String> result) {
        standardReposeBody(mSonyApiService.addPlayRecord(requestBody), result);
    }

    public void getAlbumByArtist(String artistId, String offset, String group, String page, String direction, String version, ResultCallback<IdNamePair> result) {
        // The version argument is sent alongside mVersionCode, not in place of it.
        standardSubscribe(mSonyApiService.getAlbumByArtist(artistId, offset, group, page, direction, version, Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND), result);
    }

    public void getAlbumCategoryList(String type, ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.getAlbumCategoryList(type, Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND), result);
    }

    /**
     * versionCode here is a caller value sent in its own slot; mVersionCode from the constructor
     * is still sent as the app version.
     */
    public void getAlbumList(String page, String sortField, String offset, String genre, String versionCode, String subGenre, String style, String priceId, String order, int deviceType, int compress, ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.getAlbumList(Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND, page, sortField, offset, genre, versionCode, subGenre, style, priceId, order, deviceType, compress), result);
    }


    public void getAreaResourceList(int areaid, String type, String position, int group, int style, ResultCallback<IdNamePair> result) {
        // No Build.BRAND is sent on this call, and style is passed before group, the reverse of
        // this method's parameter order.
        standardSubscribe(mSonyApiService.getAreaResourceList(Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, areaid, type, position, style, group), result);
    }

    public void getBannerDetail(String offset, String pageNumber, ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.getBannerDetail(Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND, offset, pageNumber), result);
    }

    public void getBannerList(ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.getBannerList(Util.getMacAddress(mContext), "APP", mVersionCode, Build.BRAND, SonyApiService.SYSTEM), result);
    }

    public void getChannelList(String channelType, ResultCallback<IdNamePair> result) {
        // The last two arguments are the fixed values 1 and 60 on every call.
        standardSubscribe(mSonyApiService.getChannelList(channelType, Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND, 1, 60), result);
    }

    public void getChannelResourceList(String channelId, String levelType, String sequenceType, String rankId, String category, String range, int limit, int offset, ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.getChannelResourceList(Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND, channelId, levelType, sequenceType, rankId, category, range, limit, offset), result);
    }

    public void getDownloadUrl(RequestBody requestBody, ResultCallback<String> result) {
        standardReposeBody(mSonyApiService.getDownloadUrl(requestBody), result);
    }

    public void getExclusiveResourceList(int limit, int offset, ResultCallback<IdNamePair> result) {
        // Sends the literal "SONY" and no Build.BRAND, and passes offset before limit, the reverse
        // of this method's parameters.
        standardSubscribe(mSonyApiService.getExclusiveResourceList(Util.getMacAddress(mContext), "SONY", "APP", mVersionCode, SonyApiService.SYSTEM, offset, limit), result);
    }


    public void getPaidMusics(RequestBody requestBody, ResultCallback<String> result) {
        standardReposeBody(mSonyApiService.getPaidMusics(requestBody), result);
    }

    public void getPaidMusicsNoDecrypt(RequestBody requestBody, ResultCallback<String> result) {
        standardReposeBody(mSonyApiService.getPaidMusicsNoDecrypt(requestBody), result);
    }

    public void getPlaylistCategoryList(ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.getPlaylistCategoryList(Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND), result);
    }

    public void getPlaylistList(String type, int sortField, int order, ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.getPlaylistList(Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND, type, sortField, order), result);
    }

    @Override
    public String getProviderId() {
        return MY_PROVIDER;
    }

    public void getSonyShareInfo(String contentId,String linkId, boolean isLink, String authCode, ResultCallback<IdNamePair> result)
    {
        // Only the share arguments and mVersionCode are sent; no MAC address, client type or brand
        // is added.
        standardSubscribe(mSonyApiService.getSonyShareInfo(contentId, linkId, isLink, authCode, mVersionCode), result);
    }


    public void getTrackInfo(String trackId, ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.getTrackInfo(Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND, trackId), result);
    }

    public void getTrackList(String trackIds, String versionCode, ResultCallback<IdNamePair> result) {
        // As in getAlbumList, the versionCode argument is sent in addition to mVersionCode.
        standardSubscribe(mSonyApiService.getTrackList(Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND, trackIds, versionCode), result);
    }

    public void getTrackPlayUrl(RequestBody requestBody, ResultCallback<String> result) {
        standardReposeBody(mSonyApiService.getTrackPlayUrl(requestBody), result);
    }

    public void getTrackRankingByTypeCategoryList(String confinedType, String category, ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.getTrackRankingByTypeCategoryList(Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, confinedType, category, Build.BRAND), result);
    }

    public void getTrackRankingList(ResultCallback<IdNamePair> result) {
        // The first argument is fixed at 3 for every call.
        standardSubscribe(mSonyApiService.getTrackRankingList(3, Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND), result);
    }

    /**
     * Returns the value given to the constructor, never the per-call version arguments.
     */
    public String getVersionCode() {
        return mVersionCode;
    }

    public void logout(String token, ResultCallback<IdNamePair> result) {
        // The token is sent with a "Bearer " prefix, so token abc is sent as "Bearer abc"; no
        // device fields are added.
        standardSubscribe(mSonyApiService.logout("Bearer " + token), result);
    }

    public void search(String keyword, String type, String proFlag, String sortField, String order, String offset, String fullTextSearch, int limit, int channel,ResultCallback<IdNamePair> result) {
        standardSubscribe(mSonyApiService.search(keyword, type, proFlag, sortField, order, offset, fullTextSearch, limit, channel, Util.getMacAddress(mContext), "APP", mVersionCode, SonyApiService.SYSTEM, Build.BRAND), result);
    }

    /**
     * Every BaseProvider request hook below returns null; this provider builds no ProviderRequest
     * objects and serves its data through the typed methods above.
     */
    @Override
    public ProviderRequest onRequestActiveUser(int submid, Map<String, Object> param, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestAlbum(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestAlbumBuyState(int submid, Map<String, Object> param, String session, long id, long login) {
        return null;
    }

    @Override
    public ProviderRequest onRequestAlbumByArtistId(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestArtist(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestArtistGroup(int submid, Map<String, Object> param, String session) {
        return null;
    }

    @Override
    public ProviderRequest onRequestArtistGroupById(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestBuyProduct(int submid, Map<String, Object> param, ProviderSettings providerSettings) {
        return null;
    }

    @Override
    public ProviderRequest onRequestContent(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestFavAlbum(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestFavTrack(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestHotspot(int submid, Map<String, Object> param, String session) {
        return null;
    }

    @Override
    public ProviderRequest onRequestMenuContent(int submid, Map<String, Object> param, String session, long const1) {
        return null;
    }

    @Override
    public ProviderRequest onRequestMenuPlaylistContent(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestMusicListBuyState(int submid, Map<String, Object> param, String session, long id, long p) {
        return null;
    }

    @Override
    public ProviderRequest onRequestOrderPlanListByPlanTyep(int submid, Map<String, Object> param, long id, int proType) {
        return null;
    }

    @Override
    public ProviderRequest onRequestPlaylist(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestSearch(int submid, Map<String, Object> param, String session) {
        return null;
    }

    @Override
    public ProviderRequest onRequestTrack(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestTrackBuyState(int submid, Map<String, Object> param, String session, long id, long saleType) {
        return null;
    }

    @Override
    public ProviderRequest onRequestTrialInfo(int submid, Map<String, Object> param, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserId(int submid, Map<String, Object> param) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserInfo(int submid, Map<String, Object> param, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserProfile(int submid, Map<String, Object> param, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserProfileByPlanType(int submid, Map<String, Object> param, long id, int type) {
        return null;
    }

    /**
     * Affects only JSON calls subscribed after this point through standardSubscribe; raw-body
     * calls always deliver on the main thread.
     */
    public void setMvMode(boolean isMv) {
        isMvMode = isMv;
    }
}
