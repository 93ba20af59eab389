/*
 * Holds the effect plugin search path, which is the app cache dir plus /plugins/effect. Each
 * construction replaces the static instance that get() returns; get() returns null before the
 * first construction.
 */
package com.lormelor.libsmartplayer;

import android.content.Context;

public class MediaEffectManager {
    
    private static MediaEffectManager sInstance;

	protected Context mContext;
	protected String mSearchPath;
	
	public MediaEffectManager(Context context) {
		mContext = context;
		sInstance = this;
		
		mSearchPath = mContext.getCacheDir().getAbsolutePath() + "/plugins/effect";
	}
	
	public static MediaEffectManager get(){
	    return sInstance;
	}
	
	public String getSearchPath(){
	    return mSearchPath;
	}
	
}
