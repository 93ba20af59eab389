/*
 * Contract for an online music source identified by a string id. Each request comes in two forms,
 * a Handler form that returns a Receipt and a callback form that returns nothing; there are also
 * authentication calls.
 */
package com.zalvira.music.online;

import android.net.Uri;
import android.os.Handler;

import java.util.Map;

public interface IOnlineContentProvider {


	String getProviderId();

	Receipt query(Uri uri, Map<String, Object> attrs, 
			String selection, Handler handler);

	void query(Uri uri, Map<String, Object> attrs, 
			String selection, HibyOnlineCallback callback);
	
	Receipt requestPermission(Uri uri, Map<String, Object> attrs,
			Cost cost, Handler handler);
	
	void requestPermission(Uri uri, Map<String, Object> attrs,
			HibyOnlineCallback callback);
	
	Receipt authAsync(Map<String, Object> attrs, Handler handler);

	void authAsync(Map<String, Object> attrs, HibyOnlineCallback callback);
	
	boolean auth(Map<String, Object> attrs);

}
