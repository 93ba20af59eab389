/*
 * Fetches a list of installable apps from the server given by DebugConfig.otaServerUrl(), and
 * keeps an in-memory table of download requests keyed by URL. The calls must run in order.
 * initDownloadUtils builds the Retrofit service. setData turns it into an Observable query for a
 * channel plus this device's Build fields. getAppDataFromURL subscribes to that query, parses the
 * JSON reply into AppOnlineInfo entries and hands them to the callback on the main thread. The
 * download table is shared through the single instance, and add, get and remove hold the lock
 * object while touching it.
 */
package com.zalvira.music.helpers;

import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.online.sony.downfilesutils.FinalDownFiles;
import com.zalvira.music.tools.AppOnlineInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import app.tidal.ResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class AppOnlineDataGetHelper {

    private static final String TAG = "AppOnlineDataGetHelper";

    /**
     * volatile so that a thread seeing a non-null reference in getInstance's unlocked first check
     * also sees the fully constructed object.
     */
    private static volatile AppOnlineDataGetHelper helper;
    /**
     * Guards mDownloadList; it is separate from the class monitor that getInstance locks.
     */
    private static final Object lock = new Object();
    private AppdataServices mAppdataServices;
    /**
     * A cold query built by setData. Each getAppDataFromURL call subscribes again, so each call
     * sends a new request using the channel last passed to setData.
     */
    private Observable<JsonObject> mOnlineData;

    /**
     * At most one request per URL, because addDownloadReq ignores a second add for the same key.
     */
    private HashMap<String, FinalDownFiles> mDownloadList = new HashMap<String, FinalDownFiles>();

    private AppOnlineDataGetHelper() {

    }

    /**
     * Appends the trailing slash that Retrofit's baseUrl needs when the base has a path; a base
     * ending in "/ota" becomes "/ota/". The service path starts with "/", so Retrofit resolves it
     * against the host root.
     */
    private String getBaseUrl() {
        String url = DebugConfig.otaServerUrl();
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * Double-checked locking: the second null check, made inside the class monitor, stops two
     * threads that both passed the first check from creating two instances.
     */
    public static AppOnlineDataGetHelper getInstance() {
        if (helper == null) {
            synchronized (AppOnlineDataGetHelper.class) {
                if (helper == null) {
                    helper = new AppOnlineDataGetHelper();
                }
            }
        }
        return helper;
    }

    /**
     * Builds a fresh client on every call. BODY logging prints whole responses, and each phase
     * times out after 15 seconds. TLS uses SydaVik's socket factory and trust manager.
     */
    private Retrofit getRetrofit() {

        //Log拦截器
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        //配置OkHttp
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .sslSocketFactory(SydaVik.getInstance().getSSLSocketFactory(), SydaVik.getInstance().getX509TrustManager())//配置 https 请求的证书
                .retryOnConnectionFailure(true)
                .build();

        // The RxJava2 adapter lets AppdataServices return an Observable, and the Gson converter
        // uses InitUtil's shared mapper to build the JsonObject bodies.
        Retrofit build = new Retrofit.Builder()
                //配置客户端（我们自己配置的）
                .client(httpClient)
                //配置根路径
                .baseUrl(getBaseUrl())

                //添加 Rxjava 观察者 call
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(InitUtil.getGsonMapper()))
                .build();

        return build;
    }

    /**
     * Keeps the first request registered for a URL; a later call with the same URL leaves the
     * stored request unchanged, even if it passes a different object.
     */
    public void addDownloadReq(String url, FinalDownFiles reqest) {
        synchronized (lock) {
            if (mDownloadList.containsKey(url) == true) {
                return;
            }
            mDownloadList.put(url, reqest);
        }
    }

    /**
     * Requires setData to have run so that mOnlineData is set. The request runs on the IO
     * scheduler and results arrive on the main thread, so the callback methods run on the UI
     * thread. A body whose "result" array is empty still yields onSuccess, with an empty list and
     * the code set.
     */
    public void getAppDataFromURL(ResultCallback<AppDataResponse> callback) {
        mOnlineData
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    // Kept from onSubscribe so that the terminal callbacks can dispose the
                    // subscription.
                    Disposable d;

                    @Override
                    public void onComplete() {
                        if (!d.isDisposed()) {
                            d.dispose();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network and HTTP failures reach the callback here.
                        callback.onError(e);
                        if (!d.isDisposed()) {
                            d.dispose();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        d = disposable;
                    }

                    @Override
                    public void onNext(@NonNull JsonObject result) {
                        Log.d(TAG, "onNext: " + result.toString());
                        // A missing or mistyped key, at the top level or in any entry, throws
                        // JSONException, which is only printed; in that case neither onSuccess nor
                        // onError is called.
                        try {
                            // Re-serializes the Gson tree and parses it again with org.json to use
                            // its typed getters.
                            JSONObject resultJsonObj = new JSONObject(result.toString());
                            AppDataResponse appDataResponse = new AppDataResponse();
                            ArrayList<AppOnlineInfo> list = new ArrayList<>();
                            appDataResponse.setResultCode(resultJsonObj.getInt("code"));
                            JSONArray resultJsonArray = resultJsonObj.getJSONArray("result");
                            JSONObject onlineInfoJsonObj;
                            String ossUrl, name, pkgName, iconUrl, md5;
                            int pkgSize, versionNumber;
                            for (int i = 0; i < resultJsonArray.length(); i++) {
                                onlineInfoJsonObj = resultJsonArray.getJSONObject(i);
                                ossUrl = onlineInfoJsonObj.getString("ossUrl");
                                name = onlineInfoJsonObj.getString("name");
                                pkgName = onlineInfoJsonObj.getString("packageName");
                                iconUrl = onlineInfoJsonObj.getString("iconUrl");
                                md5 = onlineInfoJsonObj.getString("md5");
                                pkgSize = onlineInfoJsonObj.getInt("packageSize");
                                versionNumber = onlineInfoJsonObj.getInt("versionNumber");

                                // The constructor takes name and package first, then ossUrl, which
                                // is not the order the fields are read above.
                                list.add(new AppOnlineInfo(name, pkgName, ossUrl, iconUrl, md5, pkgSize, versionNumber));
                            }
                            appDataResponse.setResult(list);
                            callback.onSuccess(appDataResponse);
                        } catch (JSONException jsonException) {
                            HibyMusicSdk.printStackTrace(jsonException);
                        }
                    }
                });
    }

    /**
     * Returns null when no request is stored for the key; the check and the get run under the same
     * lock, so no remove can slip in between them.
     */
    public FinalDownFiles getDownLoadReq(String key) {
        synchronized (lock) {
            if (mDownloadList.containsKey(key) == false) {
                return null;
            }
            return mDownloadList.get(key);
        }
    }

    /**
     * The context is not used; only the Retrofit service is created. This must be called before
     * setData.
     */
    public AppOnlineDataGetHelper initDownloadUtils(Context context) {
        Retrofit retrofit = getRetrofit();
        mAppdataServices = retrofit.create(AppdataServices.class);
        return this;
    }

    /**
     * True once addDownloadReq has stored a request for this URL, and until removeDownloadReq
     * removes it.
     */
    public boolean isContainsReq(String url) {
        return mDownloadList.containsKey(url);
    }

    public void removeDownloadReq(String url) {
        synchronized (lock) {
            mDownloadList.remove(url);
        }
    }

    /**
     * Builds the query for this channel without sending it; the device fields come from
     * android.os.Build and the version strings are fixed. Needs mAppdataServices from
     * initDownloadUtils.
     */
    public AppOnlineDataGetHelper setData(String channelname) {
        mOnlineData = mAppdataServices.getOnlineData(channelname, Build.MODEL, Build.BRAND, Build.DEVICE,
                Build.PRODUCT, Build.BOARD, "4.3.10", "5772");
        return this;
    }

    /**
     * A non-static inner class, so each instance belongs to a helper instance; it is filled only
     * by onNext.
     */
    public class AppDataResponse {
        int resultCode;
        ArrayList<AppOnlineInfo> result;

        public ArrayList<AppOnlineInfo> getResult() {
            return result;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResult(ArrayList<AppOnlineInfo> result) {
            this.result = result;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /**
     * Each parameter becomes a query parameter with the name shown, on a GET to the list path.
     */
    public interface AppdataServices {
        @GET("/app/apk/getApkList")
        Observable<JsonObject> getOnlineData(
                @Query("channel") String channel,
                @Query("deviceModel") String deviceModel,
                @Query("deviceBrand") String deviceBrand,
                @Query("deviceName") String deviceName,
                @Query("deviceProductName") String deviceProductName,
                @Query("deviceBoard") String deviceBoard,
                @Query("versionName") String versionName,
                @Query("versionCode") String versionCode
        );
    }
}
