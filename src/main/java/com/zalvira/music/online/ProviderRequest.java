/*
 * Base for provider requests: subclasses supply id, cancellation, completion and keyed data, while
 * response data and result code live in protected fields that subclasses set and the concrete
 * getters return.
 */
package com.zalvira.music.online;

public abstract class ProviderRequest {
    protected boolean mIsComplete;
    protected Object mResponseData;
    protected int mResultCode;

    public abstract boolean cancel();

	public abstract boolean canceleAble();

    public abstract Object getData(String str);

    public Object getResponseData() {
        return this.mResponseData;
    }

    public int getResultCode() {
        return this.mResultCode;
    }

    public abstract int id();

    public abstract boolean isComplete();

	public abstract boolean isInvalidate();

}
