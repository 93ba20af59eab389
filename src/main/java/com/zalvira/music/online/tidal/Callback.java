/*
 * Result listener that TidalProvider calls with a Response or a Throwable.
 */
package com.zalvira.music.online.tidal;

/**
 * 对http get,post回调的code以及异常捕捉
 *
 */
public interface Callback<T> {
    void onSuccess(T response);

    void onError(Throwable e);
}
