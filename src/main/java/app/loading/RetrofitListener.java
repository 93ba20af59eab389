/*
 * Callback that receives the Retrofit instance when LoadingManager's setRetrofit forwards it.
 */
package app.loading;

import retrofit2.Retrofit;

public interface RetrofitListener {
    void onRetrofitReady(Retrofit retrofit);
}
