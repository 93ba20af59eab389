package com.zalvira.subsonicapi;

import retrofit2.Response;

/**
 * Receives the steps of one request: its start, its answer or its failure.
 */
public interface IData<T> {
    void onStart();

    void onData(Response<T> response);

    void onFailed(Throwable tr, String errMsg);
}
