/*
 * Receipt that reports itself cancellable and whose cancel returns true with no other effect; its
 * other methods return fixed defaults.
 */
package com.zalvira.music.online;

public class CancelAbleReceipt extends ReceiptImpl {

	@Override
	public boolean cancel() {
		return true;
	}

	@Override
	public boolean canceleAble() {
		return true;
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

}
