package com.zalvira.music.sydavik.online;

/**
 * Hears how an online source's request goes.
 */
public interface IRequestCallback {
    void onStart();

    void onSuccess(BaseResult result);

    void onFailed(BaseResult result);
}
