package com.zalvira.music.online.tidal;

import retrofit2.Retrofit;

public class RetrofitOnlineHelper {
    private static Retrofit mRetrofit = null;
    private static RetrofitOnlineHelper mInstance = null;

    /**
     * Lazy singleton with no locking. get returns null until init has run; TidalProvider takes its
     * Retrofit from app.tidal.RetrofitHolder, which APPSettingTool fills.
     */
    public static RetrofitOnlineHelper getInstance() {
        if (mInstance == null) mInstance = new RetrofitOnlineHelper();
        return mInstance;
    }

    public void init(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    public Retrofit get() {
        return mRetrofit;
    }
}
