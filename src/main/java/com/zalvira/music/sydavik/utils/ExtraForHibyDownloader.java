/*
 * Carries a default image resource id and a from-album flag, both fixed at construction. The
 * one-argument constructor leaves isFromAlbum false.
 */
package com.zalvira.music.sydavik.utils;

public class ExtraForHibyDownloader {

	private int mDefaultImageRes;
	private boolean isFromAlbum = false;

	public ExtraForHibyDownloader(int defaultImageRes) {
		super();
		mDefaultImageRes = defaultImageRes;
	}

	public int getDefaultImageRes() {
		return mDefaultImageRes;
	}

	public boolean getIsFromAlbum() {
		return isFromAlbum;
	}

	public ExtraForHibyDownloader(int defaultImageRes, boolean isFromAlbum) {
		super();
		mDefaultImageRes = defaultImageRes;
		this.isFromAlbum = isFromAlbum;
	}

}
