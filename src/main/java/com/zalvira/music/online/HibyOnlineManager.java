/*
 * Process-wide registry of online content providers that share one Volley request queue. init
 * builds the single instance from a Context; later calls and a null Context are ignored, and
 * getInstance returns null until init has succeeded. The constructor creates the queue, registers
 * one provider and logs each provider's id, which getProvider then uses for lookup.
 */
package com.zalvira.music.online;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalvira.music.online.tidal.TidalProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class HibyOnlineManager {
	private static final Logger logger = Logger.getLogger(HibyOnlineManager.class);

	
	private static HibyOnlineManager sInstance;
	
	
	private Context mContext;

	private RequestQueue mRequestQueue;
	
	private List<IOnlineContentProvider> mProviders;
	
	private HibyOnlineManager(Context context) {
		mProviders = new ArrayList<IOnlineContentProvider>();
		mContext = context;
		mRequestQueue = Volley.newRequestQueue(mContext);
		
		// The DingFang and Qobuz providers are BaseProviders, held by OnlineManager.
		IOnlineContentProvider provider = new TidalProvider(mContext);
		mProviders.add(provider);
		
		logger.debug("HibyOnlineManager create success!");
		for (IOnlineContentProvider pd : mProviders) {
			logger.info("    provider:" + pd.getProviderId());
		}
	}

	public static synchronized void init(Context context) {
		if (sInstance == null && context != null) {
			sInstance = new HibyOnlineManager(context);
		}
	}
	public static HibyOnlineManager getInstance() {
		return sInstance;
	}
	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
	/**
	 * Linear search that compares ids with equals and returns the first match, or null for a null
	 * id or when nothing matches.
	 */
	public IOnlineContentProvider getProvider(String prId) {
		if (prId == null) {
			return null;
		}
		
		for (IOnlineContentProvider pr : mProviders) {
			String jnId = pr.getProviderId();
			if (jnId != null && prId.equals(jnId)) {
				return pr;
			}
		}
		return null;
	}
}
