/*
 * Holds one shared LoadingManager that init sets up with a context, a base URL ending in a slash
 * and a RetrofitListener. Each load method builds a fresh DataPresenter, passes this object as its
 * ProgressController and starts it with getData. A Retrofit handed to setRetrofit is passed on to
 * the listener. init must run before any load, because the loads read the base URL through
 * getInstance.
 */
package app.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

import app.net.ApiException;
import app.network.DataPresenter;

import retrofit2.Retrofit;

public class LoadingManager implements ProgressController {

    public Context context;
    public String baseUrl;
    public LoadingConfig loadingConfig;
    public AlertDialog dialog;
    public ProgressBar progressBar;

    public boolean cancelable;

    public boolean showing = false;

    public static LoadingManager instance;

    public static class Holder {
        public static LoadingManager instance = new LoadingManager();
    }

    public RetrofitListener retrofitListener;

    public LoadingManager() {

    }

    /**
     * Returns null until init has run; only init publishes the Holder instance.
     */
    public static LoadingManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return null;
        }
    }

    public static LoadingManager init(Context context, String baseUrl, RetrofitListener retrofitListener) {
        // Rejects a base URL without a trailing slash: for example "api/v1" throws
        // ApiException(-1), while "api/v1/" passes.
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            throw new ApiException(-1, "路径必须以/结尾");
        }
        if (instance == null) {
            synchronized (LoadingManager.class) {
                if (instance == null) {
                    instance = Holder.instance;
                }
            }
        }
        // Repeated init calls reuse the same instance and overwrite its listener, URL and context.
        LoadingManager loadingManager = instance;
        loadingManager.setRetrofitListener(retrofitListener);
        loadingManager.setBaseUrl(baseUrl);
        loadingManager.setContext(context);
        return loadingManager;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public LoadingManager loadData(boolean useCache) {
        // Reads baseUrl from the singleton, not from this object, so this throws if init has not
        // run.
        DataPresenter presenter = new DataPresenter(useCache, context, getInstance().baseUrl, this);
        presenter.getData();
        return this;
    }

    public LoadingManager refresh() {
        // Same as loadData(false): it always skips the cache.
        DataPresenter presenter = new DataPresenter(false, context, getInstance().baseUrl, this);
        presenter.getData();
        return this;
    }

    public LoadingManager loadDataWithTimeout(long interval) {
        DataPresenter presenter = new DataPresenter(false, context, getInstance().baseUrl, this);
        // The interval is given to the presenter as its retry interval before the request starts.
        presenter.setRetryInterval(interval);
        presenter.getData();
        return this;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void setRetrofit(Retrofit retrofit) {
        // Needs a listener set by init or setRetrofitListener, otherwise this throws
        // NullPointerException.
        retrofitListener.onRetrofitReady(retrofit);
    }

    @Override
    public void dismissLoading() {
        if (dialog != null) {
            // Clearing the reference makes later calls do nothing until a new dialog is assigned.
            dialog.dismiss();
            dialog = null;
        }
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final void setRetrofitListener(RetrofitListener retrofitListener) {
        this.retrofitListener = retrofitListener;
    }


    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

}
