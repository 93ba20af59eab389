/*
 * Concrete receipt whose setters let the content provider stamp a transaction id and, when the
 * request finishes, record the response, result code and completion. It does not offer
 * cancellation.
 */
package com.zalvira.music.online;

public class ReceiptImpl extends Receipt {

	protected int mId;
	@Override
	public boolean canceleAble() {
		return false;
	}
	
	@Override
	public boolean cancel() {
		return false;
	}
	public int id() {
		return mId;
	}

	@Override
	public int getResultCode() {
		return 0;
	}

	@Override
	public boolean isInvalidate() {
		return false;
	}

	@Override
	public boolean isComplete() {
		return false;
	}

	@Override
	public Object getData(String key) {
		return null;
	}
	
	public void setId(int id) {
		mId = id;
	}
	
	public void setComplete() {
		mIsComplete = true;
	}
	
	public void setResponseData(Object data) {
		mResponseData = data;
	}
	
	public void setResultCode(int code) {
		mResultCode = code;
	}
}
