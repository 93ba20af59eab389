/*
 * Collects the statistics server endpoint strings, all built on BASE_URI. v1 and v2 are
 * package-private groups that differ in the play-count path, which v2 extends with a version
 * segment, and v2 adds a DAC usage endpoint.
 */
package com.lormelor.libsmartplayer.analysis;

public class Apis {
	
	/** base uri **/
	public static final String BASE_URI = "http://www.musicstats.example:8443/statsserver";
	/** prefix **/
	public static final String PREFIX = "http://";
	
	/**
	 * 旧接口
	 */
	static class v1 {
		
		/** 统计audio播放次数 **/
		public static final String INCREASE_AUDIO_COUNT = BASE_URI + "/statistical/p/3";

		/**
		 * DAC统计信息
		 */
		public static final String USER_DAC_INFO = BASE_URI + "/updatebaseinfo/p/";
		
		/**
		 * DAC统计信息
		 */
		public static final String STATISTICAL_DAC_INFO = BASE_URI + "/statistical/p/1";
		
	}
	
	static class v2 {
		
		/** 统计audio播放次数 **/
		public static final String INCREASE_AUDIO_COUNT = BASE_URI + "/statistical/p/3/v2";
		
		/**
		 * DAC统计信息
		 */
		public static final String USER_DAC_INFO = BASE_URI + "/updatebaseinfo/p/";
		
		/**
		 * DAC统计信息
		 */
		public static final String STATISTICAL_DAC_INFO = BASE_URI + "/statistical/p/1";
		
		/**
		 * Written as a full literal, but it equals BASE_URI plus the dac_usage_statistical/v1
		 * path.
		 */
		public static final String STATISTICAL_DAC_USAGE = "http://www.musicstats.example:8443/statsserver/dac_usage_statistical/v1";
		
	}
	

}
