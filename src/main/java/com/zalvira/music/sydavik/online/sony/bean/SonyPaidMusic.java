/*
 * Plain data holder for one paid purchase record: order id, album, goods type, acquisition time
 * and download and paid-track counts, each stored as given through getters and setters.
 */
package com.zalvira.music.sydavik.online.sony.bean;

public class SonyPaidMusic {
	private String orderId;
	private int downloadCount;
	private int paidTraksCount;
	/**
	 * Kept as a raw string; no date parsing or format check happens here.
	 */
	private String acquistionTime;
	private String album;
	private String goodType;

	public String getAcquistionTime() {
		return acquistionTime;
	}

	public String getAlbum() {
		return album;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public String getGoodType() {
		return goodType;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPaidTraksCount() {
		return paidTraksCount;
	}

	public void setAcquistionTime(String acquistionTime) {
		this.acquistionTime = acquistionTime;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setGoodType(String goodType) {
		this.goodType = goodType;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPaidTraksCount(int paidTraksCount) {
		this.paidTraksCount = paidTraksCount;
	}
}
