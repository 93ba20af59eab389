package com.lormelor.libsmartplayer;

/**
 * ClassName: ActionCallback
 * Description: action执行结束Callback
 */
public interface ActionCallback {
	/**
	 * Receives the finished action and its result; MediaAction calls it only when a callback is
	 * set.
	 */
	void onResult(IMediaAction action, ActionResult ret);

}
