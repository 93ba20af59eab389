/*
 * Carries the raw resource id that HibyDownloader opens as the fallback image.
 */
package com.lormelor.libsmartplayer.utils;

public class ExtraForHibyDownloader{

	private int mDefaultImageRes;
	
	public ExtraForHibyDownloader(int defaultImageRes){
		mDefaultImageRes = defaultImageRes;
	}
	
	public int getDefaultImageRes(){
		return mDefaultImageRes;
	}
}
