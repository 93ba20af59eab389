package b6;

import android.annotation.SuppressLint;
import android.content.Context;

import app.tidal.HiFiResponse;
import app.tidal.ResultCallback;
import app.tidal.RetrofitHolder;

import com.zalvira.music.online.BaseProvider;
import com.zalvira.music.online.ProviderRequest;
import com.zalvira.music.online.ProviderSettings;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Provider for the HiFi music store. Each request posts the JSON body that HiFiManager builds and
 * hands the raw reply text back through the given ResultCallback.
 */
public class HiFiMusicProvider extends BaseProvider {
    /**
     * Identifier returned by getProviderId.
     */
    public static final String MY_PROVIDER = "www.hifi.com";
    private String mVersionCode = "";
    private HiFiApiService mHiFiApiService;
    private boolean isMvMode = false;

    /**
     * Store endpoints, relative to the base URL of the shared RetrofitHolder instance.
     */
    public interface HiFiApiService {
        String BASE_URL = "app/hifi";

        @POST(BASE_URL + "/getIndex")
        Observable<ResponseBody> requestHomeData(@Body RequestBody body);

        @POST(BASE_URL + "/getAlbumList")
        Observable<ResponseBody> requestAlbumList(@Body RequestBody body);

        @POST(BASE_URL + "/getAlbumDetail")
        Observable<ResponseBody> requestAlbumDetail(@Body RequestBody body);

        @POST(BASE_URL + "/getAlbumListByArtist")
        Observable<ResponseBody> requestAlbumListByArtist(@Body RequestBody body);

        @POST(BASE_URL + "/getPlaylistList")
        Observable<ResponseBody> requestPlaylistList(@Body RequestBody body);

        @POST(BASE_URL + "/getPlaylistDetail")
        Observable<ResponseBody> requestPlaylistDetail(@Body RequestBody body);

        @POST(BASE_URL + "/getArtistGroup")
        Observable<ResponseBody> requestArtistGroup(@Body RequestBody body);

        @POST(BASE_URL + "/getArtistGroupDetail")
        Observable<ResponseBody> requestArtistGroupDetail(@Body RequestBody body);
    }

    /**
     * The API service is built from the shared RetrofitHolder instance, as the other store
     * providers do. versionCode replaces the empty default.
     */
    public HiFiMusicProvider(Context context, String versionCode) {
        Retrofit retrofit = RetrofitHolder.getInstance().getRetrofit();
        mHiFiApiService = retrofit.create(HiFiApiService.class);
        mVersionCode = versionCode;
    }

    /**
     * Success delivers the whole body as text; every failure, HTTP errors included, goes to
     * onError. In mv mode the result is delivered on Schedulers.io() instead of the main thread.
     */
    @SuppressLint({"CheckResult"})
    private void standardReposeBody(Observable<ResponseBody> observable, final ResultCallback<HiFiResponse> result) {
        Scheduler scheduler = isMvMode ? Schedulers.io() : AndroidSchedulers.mainThread();
        observable.subscribeOn(Schedulers.io()).observeOn(scheduler).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody body) throws Exception {
                result.onSuccess(new HiFiResponse(body.string()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                result.onError(th);
            }
        });
    }

    public void requestHomeData(RequestBody requestBody, ResultCallback<HiFiResponse> result) {
        standardReposeBody(mHiFiApiService.requestHomeData(requestBody), result);
    }

    public void requestAlbumList(RequestBody requestBody, ResultCallback<HiFiResponse> result) {
        standardReposeBody(mHiFiApiService.requestAlbumList(requestBody), result);
    }

    public void requestAlbumDetail(RequestBody requestBody, ResultCallback<HiFiResponse> result) {
        standardReposeBody(mHiFiApiService.requestAlbumDetail(requestBody), result);
    }

    public void requestAlbumListByArtist(RequestBody requestBody, ResultCallback<HiFiResponse> result) {
        standardReposeBody(mHiFiApiService.requestAlbumListByArtist(requestBody), result);
    }

    public void requestPlaylistList(RequestBody requestBody, ResultCallback<HiFiResponse> result) {
        standardReposeBody(mHiFiApiService.requestPlaylistList(requestBody), result);
    }

    public void requestPlaylistDetail(RequestBody requestBody, ResultCallback<HiFiResponse> result) {
        standardReposeBody(mHiFiApiService.requestPlaylistDetail(requestBody), result);
    }

    public void requestArtistGroup(RequestBody requestBody, ResultCallback<HiFiResponse> result) {
        standardReposeBody(mHiFiApiService.requestArtistGroup(requestBody), result);
    }

    public void requestArtistGroupDetail(RequestBody requestBody, ResultCallback<HiFiResponse> result) {
        standardReposeBody(mHiFiApiService.requestArtistGroupDetail(requestBody), result);
    }

    public String getVersionCode() {
        return mVersionCode;
    }

    /**
     * Only requests started after this call see the new mode.
     */
    public void setMvMode(boolean isMv) {
        isMvMode = isMv;
    }

    @Override
    public String getProviderId() {
        return MY_PROVIDER;
    }

    /**
     * The store is reached through the request methods above; none of the BaseProvider request
     * hooks is served, so each returns null.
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
}
