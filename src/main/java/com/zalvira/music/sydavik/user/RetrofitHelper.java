package com.zalvira.music.sydavik.user;

import com.google.gson.Gson;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the user, pay, store-billing and sign-in servers: JSON through the
 * shared Gson, calls as RxJava observables, HTTPS through SydaVik's trust manager.
 */
public class RetrofitHelper {
    private static final String WEIXIN_SNS_URL = "https://wechat-api.example/sns/";
    private static final String WEIXIN_CGI_URL = "https://wechat-api.example/cgi-bin/";

    private static Retrofit sUser;
    private static Retrofit sPay;
    private static Retrofit sGoogle;

    private static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .sslSocketFactory(SydaVik.getInstance().getSSLSocketFactory(), SydaVik.getInstance().getX509TrustManager())
                .build();
        Gson gson = InitUtil.getGsonMapper() != null ? InitUtil.getGsonMapper() : new Gson();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static synchronized Retrofit get() {
        if (sUser == null) {
            sUser = build(DebugConfig.hibyServerUrlV3());
        }
        return sUser;
    }

    public static Retrofit usb() {
        return get();
    }

    public static synchronized Retrofit pay() {
        if (sPay == null) {
            sPay = build(DebugConfig.payServerUrl());
        }
        return sPay;
    }

    public static synchronized Retrofit getgoogle() {
        if (sGoogle == null) {
            sGoogle = build(DebugConfig.googleServerUrl());
        }
        return sGoogle;
    }

    public static Retrofit getWeiXinUS() {
        return build(WEIXIN_SNS_URL);
    }

    public static Retrofit getWeiXinRet() {
        return build(WEIXIN_CGI_URL);
    }
}
