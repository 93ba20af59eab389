package com.zalvira.music.media.api.protocol.core.base;

/** The result of an asynchronous step of the serial link: opening the streams or writing bytes. */
public interface Callback<T> {
    void onSuccess(T value);

    void onFailure(Throwable e);
}
