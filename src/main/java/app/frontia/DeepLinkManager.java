/*
 * Wraps the SDK deep-link object in one lazily created shared instance. init passes the API key to
 * that object and launch passes a parameter to it; neither does anything else.
 */
package app.frontia;

import android.content.Context;

import com.baidu.frontia.module.deeplink.FrontiaDeepLinkImpl;

import app.module.PushEntry;

/**
 * 应用深度链接
 */
public class DeepLinkManager implements PushEntry {

	private static final String TAG = "FrontiaDeepLink";
	private static DeepLinkManager instance;
	private FrontiaDeepLinkImpl impl;
	
	private DeepLinkManager(Context context) {
		impl = new FrontiaDeepLinkImpl(context);
	}
	
	/**
	 * Returns null for a null context. Otherwise the first non-null context builds the instance,
	 * and contexts passed on later calls are ignored.
	 */
	public static DeepLinkManager getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			synchronized(TAG) {
				if (instance == null) {
					instance = new DeepLinkManager(context);
				}
			}
		}
		return instance;
	}
	
	@Override
	public void init(String apiKey) {
		impl.init(apiKey);
	}
	
	public void launch(String param) {
		impl.launch(param);
	}
}
