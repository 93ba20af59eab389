/*
 * Holds the statistics endpoint strings, each built at class load by appending a path to BASE_URI.
 * v1_2 and v2 group them by API generation; both declare the same user-info and DAC-info paths,
 * while v2 adds a DAC-usage path and a different audio-count path.
 */
package com.zalvira.music.sydavik.analysis;

public class Apis {
	public static final String BASE_URI = "http://www.player.example:8444/music2server";
	public static final String PREFIX = "http://";
	public static class v1_2 {
		/**
		 * Ends with a slash, so callers append further path segments to it.
		 */
		public static final String USER_DAC_INFO = BASE_URI + "/updatebaseinfo/p/";
		public static final String STATISTICAL_DAC_INFO = BASE_URI + "/statistical/p/1";
		public static final String INCREASE_AUDIO_COUNT = BASE_URI + "/statistical/p/3";
	}
	
	public static class v2 {
		public static final String STATISTICAL_DAC_USAGE = BASE_URI + "/dac_usage_statistical/v1";
		public static final String INCREASE_AUDIO_COUNT = BASE_URI + "/statistical/p/3/v2";
		public static final String USER_DAC_INFO = BASE_URI + "/updatebaseinfo/p/";
		public static final String STATISTICAL_DAC_INFO = BASE_URI + "/statistical/p/1";
	}
}
