/*
 * Base type for paged Tidal requests. Each one keeps an identifier chosen by the caller, starts an
 * asynchronous fetch that reports through OnResponseListener, and describes itself by display
 * name, request name and response bean type. isFavRequest defaults to false.
 */
package com.zalvira.music.onlinesource.tidal.Request;

import com.zalvira.music.online.tidal.Response;

import java.lang.reflect.Type;

public abstract class TidalRequest {
    /**
     * Set once in the constructor and never changed here.
     */
    int identifier;

    public TidalRequest(int identifier) {
        this.identifier = identifier;
    }

    public int getIdentifier() {
        return this.identifier;
    }

    // request a page of data
    public abstract void request(OnResponseListener listener);
    public abstract void request(int limit, int offset, OnResponseListener listener);


    public abstract Type getResponseDatasSupportClass();

    public abstract String getName();

    public abstract String getRequestName();

    public boolean isFavRequest() {
        return false;
    }

    /**
     * Both methods receive the originating request, so that one listener can serve several
     * requests.
     */
    public interface OnResponseListener {
        void onSuccess(TidalRequest request, Response response);

        void onError(TidalRequest request, Throwable e);
    }
}
