/*
 * Wraps one request that runs either synchronously, returning the result or throwing IOException,
 * or asynchronously through a Callback, and can be cancelled.
 */
package com.zalvira.music.sydavik.user;

import java.io.IOException;

public interface Call<T> {
    // 同步执行
    T call() throws IOException;

    // 异步执行
    void call(Callback<T> callback);

    void call(boolean enableTokenError,Callback<T> callback);

    // 取消请求
    boolean cancel();
}
