/*
 * Passes a Magic device's connect and disconnect events to the MediaPlayer singleton, logging each
 * at debug level, then marking the magic renderer available or unavailable.
 */
package com.zalvira.music.sdk.util;

import com.zalvira.music.sdk.MediaPlayer;

import org.apache.log4j.Logger;

/**
 * Magic设备使用类
 */

public class MagicDeviceUtils {

	private static final Logger logger = Logger.getLogger(MagicDeviceUtils.class);

	public static void onConnected() {
		logger.debug("MagicDevice onConnected");
		MediaPlayer.getInstance().magicRenderAvail();
	}

	public static void onDisconnected() {
		logger.debug("MagicDevice onDisconnected");
		MediaPlayer.getInstance().magicRenderUnavail();
	}
}
