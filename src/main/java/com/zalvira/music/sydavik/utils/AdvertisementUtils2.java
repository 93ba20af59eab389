/*
 * Sends advertisement requests to a server through Retrofit, using one shared instance that holds
 * the request parameters. One setter fills them for reporting an ad display, and another fills
 * them for fetching ad info along with the listener that gets the reply. Each send method starts a
 * new thread that builds a fresh OkHttp client and Retrofit instance, creates the service proxy
 * and enqueues one asynchronous call. That call's arguments join the stored fields with device
 * build data and the app version. A setter must run before its send method, since both paths read
 * the same fields, and the fetch path calls its listener without a null check.
 */
package com.zalvira.music.sydavik.utils;

import android.os.Build;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.tools.HiByFunctionTool;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.android.volley.toolbox.NullHostNameVerifier;

public class AdvertisementUtils2 {

    private String tag = "AdvertisementUtils2";
    /**
     * Created lazily by getInstance and shared by every caller, so the parameter fields below are
     * shared too.
     */
    private static AdvertisementUtils2 utils2;

    private final String channel = "Android";

    /**
     * Paths are relative to the base URL and must be compile-time constants, because the
     * annotations below use them.
     */
    static final String UdataPath ="app/advert/updateAdvertRecord";
    static final String DdataPath = "app/advert/getAdvertInfo";
    static final String DdataPathV2 = "app/advert/getAdvertInfo/v2";

    /**
     * Request parameters filled by setUploadData or setDownloadData; code, resolution, id and mac
     * are written by both, so the setter called last wins.
     */
    private String code;
    private String page_times;
    private String times;
    private String resolution;
    private String id;
    private String mac;

    private final String PICTUREID = "picture_id";
    //广告
    public AdvertisementUtils.InfoListener listener;

    private AdvertisementUtils2() {

    }

    /**
     * Retrofit turns each method into an HTTP call: the report sends a GET with every value in the
     * query string, and the two fetch methods POST the same form fields to the original path and
     * the v2 path. Retrofit leaves a null argument out of the request.
     */
    public interface AdvertisementMessageService {
        @GET(UdataPath)
        Call<ResponseBody> uploadAdvertisementMessage(
                @Query("code")String code,
                @Query("resolution")String resolution,  //屏幕分辨率
                @Query("channel") String channel,   //渠道
                @Query("times") String times,
                @Query("page_times") String page_times,
                @Query("mac") String mac,
                @Query("id") String id,

                @Query("deviceModel") String deviceModel,   //设备型号
                @Query("deviceBrand") String deviceBrand,   //设备品牌
                @Query("deviceName") String deviceName,     //设备名称
                @Query("deviceProductName") String deviceProductName,   //设备产品名称
                @Query("deviceBoard") String deviceBoard,   //设备主板

                @Query("versionName") String versionName,   //版本名称
                @Query("versionCode") String versionCode,   //版本代码
                @Query("flavorChannel") String flavorChannel,   //flavor类型
                @Query("flavorProduct") String flavorProduct    //flavor类型
        );

        @FormUrlEncoded
        @POST(DdataPath)
        Call<ResponseBody> downLoadAdvertisementMessage(
                @Field("code") String code,
                @Field("resolution")String resolution, //分辨率
                @Field("channel")String channel, //渠道
                @Field("mac")String mac,
                @Field("id")String id,
                @Field("deviceModel")String deviceModel, //设备型号
                @Field("deviceBrand")String deviceBrand, //设备品牌
                @Field("deviceName")String deviceName, //设备名称
                @Field("deviceProductName")String deviceProductName, //设备产品名称
                @Field("deviceBoard")String deviceBoard,//设备主板
                @Field("versionName")String versionName, //版本名称
                @Field("versionCode")String versionCode,  //版本代码
                @Field("flavorChannel")String flavorChannel, //flavor类型
                @Field("flavorProduct")String flavorProduct //flavor类型
        );
        @FormUrlEncoded
        @POST(DdataPathV2)
        Call<ResponseBody> downLoadAdvertisementMessageV2(
                @Field("code") String code,
                @Field("resolution")String resolution, //分辨率
                @Field("channel")String channel, //渠道
                @Field("mac")String mac,
                @Field("id")String id,
                @Field("deviceModel")String deviceModel, //设备型号
                @Field("deviceBrand")String deviceBrand, //设备品牌
                @Field("deviceName")String deviceName, //设备名称
                @Field("deviceProductName")String deviceProductName, //设备产品名称
                @Field("deviceBoard")String deviceBoard,//设备主板
                @Field("versionName")String versionName, //版本名称
                @Field("versionCode")String versionCode,  //版本代码
                @Field("flavorChannel")String flavorChannel, //flavor类型
                @Field("flavorProduct")String flavorProduct //flavor类型
        );
    }

    /**
     * Retrofit rejects a base URL whose path lacks a trailing slash, and relative paths resolve
     * against it, so a base path ending in /x becomes /x/ and app/advert/... lands beneath x
     * instead of replacing it.
     */
    private String getBaseUrl() {
        String url = DebugConfig.getAdvertisementUrl();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * Runs once per send, so each request gets its own client and connection pool, 15-second
     * limits and full body logging. The SSL socket factory and trust manager come from SydaVik's
     * singleton. Call return types are served by Retrofit's built-in adapter, since the RxJava2
     * factory only serves RxJava return types.
     */
    private Retrofit setRetrofit() {
        Log.i(tag, "setRetrofit base url:"+ getBaseUrl());
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();//okhttp的拦截器，可以将网络访问的请求打印在日志中
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//日志打印出来的级别，Body会打印出请求头，请求体，响应头，响应体，和请求地址
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(15, TimeUnit.SECONDS) //设置连接超时时间
                .readTimeout(15, TimeUnit.SECONDS) //设置读取超时时间
                .writeTimeout(15, TimeUnit.SECONDS) //设置写入超时时间
                .sslSocketFactory(SydaVik.getInstance().getSSLSocketFactory(), SydaVik.getInstance().getX509TrustManager())
                .hostnameVerifier(new NullHostNameVerifier())
                .retryOnConnectionFailure(true) // 设置出现错误进行重新连接。
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(InitUtil.getGsonMapper()))
                .build();
        return retrofit;
    }

    /**
     * Creates the instance on the first call and returns that same one afterward.
     */
    public static AdvertisementUtils2 getInstance() {
        if (utils2 == null) {
            utils2 = new AdvertisementUtils2();
        }
        return utils2;
    }

    /**
     * Stores the display report's parameters and returns this, so uploadAdvShowMessage can be
     * chained.
     */
    public AdvertisementUtils2 setUploadData(String code ,String resolution ,String times ,String page_times ,String mac ,String id) {
        this.code = code;
        this.resolution = resolution;
        this.times = times;
        this.page_times = page_times;
        this.mac = mac;
        this.id = id;
        return this;
    }

    /**
     * Stores the fetch parameters and the listener that getAdvertisementMessage reports to; times
     * and page_times keep their earlier values, and the v2 fetch does not send them.
     */
    public AdvertisementUtils2 setDownloadData(String code ,String resolution ,String id ,String mac ,AdvertisementUtils.InfoListener listener) {
        this.code = code;
        this.resolution = resolution;
        this.id = id;
        this.mac = mac;
        this.listener = listener;
        return this;
    }

    /**
     * Joins the stored fields with the fixed channel, the device build properties and the app
     * version; the fields are read here on the send thread, not when the setter ran.
     */
    private Call<ResponseBody> UploadResBodyCall (AdvertisementMessageService advertisementMessageService){
        Call<ResponseBody> call = advertisementMessageService.uploadAdvertisementMessage(
                code
                , resolution
                , channel
                , times
                , page_times
                , mac
                , id
                , Build.MODEL //设备型号
                , Build.BRAND //设备品牌
                , Build.DEVICE //设备名称
                , Build.PRODUCT //设备产品名称
                , Build.BOARD //设备主板
                , HiByFunctionTool.versionName()    //版本名称
                , HiByFunctionTool.versionCode()    //版本代码
                ,"china"    //flavor类型
                ,"app"      //flavor类型
        );
        return call;
    }

    /**
     * Assembles the same arguments as the report call minus times and page_times, aimed at the v2
     * fetch path.
     */
    private Call<ResponseBody> getResponseBodyCall(AdvertisementMessageService advertisementMessageService) {
        Call<ResponseBody> call = advertisementMessageService.downLoadAdvertisementMessageV2(
                code
                , resolution
                , channel
                , mac
                , id
                , Build.MODEL //设备型号
                , Build.BRAND //设备品牌
                , Build.DEVICE //设备名称
                , Build.PRODUCT //设备产品名称
                , Build.BOARD //设备主板
                , HiByFunctionTool.versionName()    //版本名称
                , HiByFunctionTool.versionCode()    //版本代码
                , "china"    //flavor类型
                , "app"      //flavor类型
        );
        return call;
    }

    /**
     * Fire-and-forget: both callbacks are empty, so neither the server's reply nor a network
     * failure reaches the caller.
     */
    public void uploadAdvShowMessage() {
        new Thread(){
            @Override
            public void run() {
                // enqueue returns at once and the request runs on OkHttp's dispatcher, so this
                // thread ends right after scheduling it.
                AdvertisementMessageService advertisementMessageService =  setRetrofit().create(AdvertisementMessageService.class);
                UploadResBodyCall(advertisementMessageService).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
                // Thread.run with no Runnable does nothing, so this call has no effect.
                super.run();
            }
        }.start();
    }

    /**
     * Fetches ad info; the listener gets the body text on success, or onFiald on any failure.
     */
    public void getAdvertisementMessage() {
        new Thread(){
            @Override
            public void run() {
                AdvertisementMessageService advertisementMessageService = setRetrofit().create(AdvertisementMessageService.class);
                getResponseBodyCall(advertisementMessageService).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        //response.body().string() or response.body().bytes()只能调用一次，再次调用时，会出现下面的错误
                        //java.lang.IllegalStateException: closed
                        try {

                            // body() is null for a non-2xx response. The exception is caught
                            // below, and the listener is then told of the failure.
                            byte[] pictureInfo = response.body().bytes();
                            // Decodes with the platform default charset, which is UTF-8 on
                            // Android.
                            String info =new String(pictureInfo);
                            // Retrofit on Android delivers callbacks on the main thread, so the
                            // listener runs there.
                            listener.onResponse(info);

                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                            listener.onFiald();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached for transport errors such as hitting a 15-second limit or a
                        // failed connection; HTTP error statuses go to onResponse instead.
                        listener.onFiald();
                    }
                });
                super.run();
            } }.start();
    }


}
