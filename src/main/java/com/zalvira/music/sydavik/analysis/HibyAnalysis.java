/*
 * Static entry point for playback and DAC analytics. init runs once: it is synchronized and
 * guarded by sInited, so later calls return at once and keep the first context and the
 * upload-manager singleton. DacInfo is a plain bean that holds a USB device's ids, USB version,
 * product name and begin and end times.
 */
package com.zalvira.music.sydavik.analysis;

import android.content.Context;

import com.zalvira.music.sydavik.meta.AudioItem;

import org.apache.log4j.Logger;

public class HibyAnalysis {
	private static Logger logger = Logger.getLogger(HibyAnalysis.class.getSimpleName());
	/**
	 * Stores the application context, so no Activity passed to init is retained.
	 */
	private static Context sContext;
	private static StatisticalUploadManager sUploadManager;
	/**
	 * Set only by init and never reset, so re-initialising requires a new process.
	 */
	private static boolean sInited = false;
	
	public static String SETTING = "OPTION";
	
	public synchronized static void init(Context context) {
		if (sInited) {
			return;
		}
		
		sContext = context.getApplicationContext();
		sUploadManager = StatisticalUploadManager.getInstance();
		sInited = true;
	}
	public static void appResume() {
	}
	public static void appPause() {
	}
	
	public static void updateAudioCount(AudioItem audioPlayItem) {
	}
	public static void dacPullOut() {
	}
	public static void addDacInfo(String VID, String PID, int speed, String productName) {
	}
	private static void dacPlugin(String VID, String PID, int speed, String productName) {
	}
	private static void uploadDacUsageStatistical(DacInfo dacInfo) {
	}
	/**
	 * endTime stays 0 until setEndTime is called, because the five-argument constructor sets only
	 * beginTime.
	 */
	public static class DacInfo{
		String pid;
		String vid;
		int usbVersion;
		String product;
		
		long beginTime;
		long endTime;
		
		/**
		 * The parameter order is pid then vid, the reverse of addDacInfo's VID, PID order.
		 */
		public DacInfo(String pid, String vid, int usbVersion, String product,
				long beginTime) {
			super();
			this.pid = pid;
			this.vid = vid;
			this.usbVersion = usbVersion;
			this.product = product;
			this.beginTime = beginTime;
		}
		public DacInfo() {
		}
		
		public String getPid() {
			return pid;
		}
		public String getVid() {
			return vid;
		}
		public int getUsbVersion() {
			return usbVersion;
		}
		public String getProduct() {
			return product;
		}
		public long getBeginTime() {
			return beginTime;
		}
		public long getEndTime() {
			return endTime;
		}
		public void setPid(String pid) {
			this.pid = pid;
		}
		public void setVid(String vid) {
			this.vid = vid;
		}
		public void setUsbVersion(int usbVersion) {
			this.usbVersion = usbVersion;
		}
		public void setProduct(String product) {
			this.product = product;
		}
		public void setBeginTime(long beginTime) {
			this.beginTime = beginTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
	}
}
