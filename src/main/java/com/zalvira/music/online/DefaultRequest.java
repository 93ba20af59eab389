/*
 * A provider request whose owner fills it in through setters: setId feeds id(), and
 * setResponseData feeds the inherited getResponseData(). Its cancel and status overrides return
 * fixed values, so it never reports itself as cancellable.
 */
package com.zalvira.music.online;

public class DefaultRequest extends ProviderRequest {
	/**
	 * Zero until setId is called.
	 */
	protected int mId;

	@Override
	public boolean cancel() {
		return false;
	}

	@Override
	public boolean canceleAble() {
		return false;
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
	public int id() {
		return this.mId;
	}

	@Override
	public boolean isComplete() {
		return false;
	}

	@Override
	public boolean isInvalidate() {
		return false;
	}

	public void setComplete() {
        this.mIsComplete = true;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setResponseData(Object data) {
        this.mResponseData = data;
    }

    public void setResultCode(int code) {
        this.mResultCode = code;
    }
}
