package app.request;

import android.content.Context;

import app.loading.RetrofitListener;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for a base address and hands it to the listener. With the cache
 * enabled, responses are kept under the app's cache folder; a set interval bounds each request.
 */
public class ProgressLoader {
    public static final long CACHE_SIZE = 10 * 1024 * 1024;

    private long retryInterval;

    public void setRetryInterval(long ms) {
        this.retryInterval = ms;
    }

    public void load(boolean useCache, Context context, RetrofitListener listener, String url) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (retryInterval > 0) {
            client.connectTimeout(retryInterval, TimeUnit.MILLISECONDS)
                    .readTimeout(retryInterval, TimeUnit.MILLISECONDS);
        }
        if (useCache && context != null) {
            client.cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE));
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        listener.onRetrofitReady(retrofit);
    }
}
