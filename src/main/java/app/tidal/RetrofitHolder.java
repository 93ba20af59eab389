/*
 * Lazily creates one holder that stores a Retrofit client supplied by a caller; getRetrofit
 * returns null until setRetrofit has run.
 */
package app.tidal;

import retrofit2.Retrofit;

public class RetrofitHolder {

    /**
     * Static, so the client is shared through the single holder even though setRetrofit assigns it
     * via this.
     */
    private static Retrofit retrofit;
    private static RetrofitHolder instance;

    private RetrofitHolder() {}

    public static RetrofitHolder getInstance() {
        if (instance == null) {
            instance = new RetrofitHolder();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }
}
