package com.zalvira.music.sydavik.user;

import android.os.Looper;

import com.zalvira.music.sydavik.exception.IoOnMainThreadException;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A user-server request as a Call: run it blocking off the main thread, or in the background with
 * the result handed to a Callback on the main thread.
 */
public class UserCall<T> implements Call<T> {
    private final Observable<T> mObservable;
    private Disposable mDisposable;

    public UserCall(Observable<T> observable) {
        this.mObservable = observable;
    }

    @Override
    public T call() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IoOnMainThreadException("UserCall.call() must not run on the main thread");
        }
        try {
            return mObservable.blockingFirst();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }

    @Override
    public void call(Callback<T> callback) {
        call(true, callback);
    }

    @Override
    public synchronized void call(boolean enableTokenError, final Callback<T> callback) {
        mDisposable = mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onError(error);
                    }
                });
    }

    @Override
    public synchronized boolean cancel() {
        if (mDisposable == null || mDisposable.isDisposed()) {
            return false;
        }
        mDisposable.dispose();
        return true;
    }
}
