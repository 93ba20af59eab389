/*
 * Contract LoadingManager implements for showing progress, loading data and receiving a built
 * Retrofit instance.
 */
package app.loading;

import retrofit2.Retrofit;

public interface ProgressController {
    void showLoading();
    void dismissLoading();

    LoadingManager loadData(boolean useCache);

    boolean isShowing();

    void setRetrofit(Retrofit retrofit);
}
