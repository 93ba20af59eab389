/*
 * Request subclass whose status methods return fixed answers: cancellable and cancel both true,
 * completion and invalidation false, result code 0 and no data for any key.
 */
package com.zalvira.music.online;

public class DefaultResponse extends DefaultRequest {
    @Override
    public boolean canceleAble() {
        return true;
    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public Object getData(String key) {
        return null;
    }

    @Override
    public int getResultCode() {
        return 0;
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public boolean isInvalidate() {
        return false;
    }
}
