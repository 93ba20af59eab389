/*
 * Two global static flags, both false until code sets them.
 */
package com.lormelor.libsmartplayer;

/**
 * 开启一些SmartPlayer内部使用的开关.
 */
public class SydaVikConfiguration {
	public static boolean sStrictMode = false;
	/**
	 * 切歌是否成功后,直接播放
	 */
	public static boolean autoPlayWhenSetup = false;
}
