package com.zalvira.music.online.tidal;

import retrofit2.Retrofit;

public class RetrofitOnlineHelper {
    private static Retrofit mRetrofit = null;
    private static RetrofitOnlineHelper mInstance = null;

    /**
     * Lazy singleton with no locking. init must run before any TidalProvider is built, or get
     * returns null.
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
