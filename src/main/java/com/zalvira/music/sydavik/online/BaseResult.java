package com.zalvira.music.sydavik.online;

/**
 * The outcome of an online source's request, with its data when it succeeded.
 */
public class BaseResult {
    private final boolean success;
    private final Object data;

    public BaseResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
