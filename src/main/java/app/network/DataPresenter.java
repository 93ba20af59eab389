/*
 * Starts a data load through ProgressLoader using the stored flag, context and URL. It hands the
 * Retrofit instance it receives to the ProgressController.
 */
package app.network;

import app.request.ProgressLoader;
import app.loading.RetrofitListener;

import app.loading.ProgressController;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Passes itself to the loader as the RetrofitListener; onRetrofitReady forwards to helper.
 */
public class DataPresenter implements DataSource, RetrofitListener {
    public ProgressController helper;
    public Context context;
    public String url;
    public boolean enabled;
    public ProgressLoader loader = new ProgressLoader();


    public DataPresenter(boolean config, Context context, String url, ProgressController helper) {
        this.context= context;
        this.url = url;
        this.helper = helper;
        this.enabled = config;
    }

    @Override
    public void onRetrofitReady(Retrofit retrofit) {
        helper.setRetrofit(retrofit);
    }

    /**
     * Sets the retry interval on the same loader that getData uses.
     */
    public void setRetryInterval(long ms) {
        loader.setRetryInterval(ms);
    }

    @Override
    public void getData() {
        // showLoading is called only when the controller already reports isShowing; otherwise the
        // load starts with no loading call.
        if (helper.isShowing()) {
            helper.showLoading();
        }
        // Passes this as the listener, so the loader can call onRetrofitReady back.
        loader.load(enabled, context, this, url);
    }
}
