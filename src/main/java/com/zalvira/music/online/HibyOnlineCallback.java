/*
 * Receives the status code and response when a provider transaction completes.
 */
package com.zalvira.music.online;

public interface HibyOnlineCallback {

	public void onResult(int statusCode, Object result);
	
}
