/*
 * Receives the outcome of an asynchronous Call: the result on success or the throwable on failure.
 */
package com.zalvira.music.sydavik.user;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable ex);
}
