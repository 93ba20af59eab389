/*
 * Handle for one asynchronous provider request, carrying its id, result code, response data and
 * completion flag; subclasses decide cancellation and per-key data.
 */
package com.zalvira.music.online;

public abstract class Receipt {

	protected int mResultCode;
	protected Object mResponseData;
	protected boolean mIsComplete;
	
	public abstract boolean canceleAble();
	
	public abstract  boolean cancel();
	
	public abstract  int id();
	
	public int getResultCode() {
		return mResultCode;
	}
	
	public abstract  boolean isInvalidate();
	
	public abstract  boolean isComplete();
	
	public abstract  Object getData(String key);
	
	public Object getResponseData() {
		return mResponseData;
	}
	
}
