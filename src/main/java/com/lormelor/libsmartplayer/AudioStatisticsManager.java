/*
 * Records one play: the first play also sets firstPlayTime, and every call increments playCount,
 * stamps lastPlayTime with the same instant and saves.
 */
package com.lormelor.libsmartplayer;

import com.lormelor.libsmartplayer.meta.AudioItem;

public class AudioStatisticsManager {
	public static void updateAudioStatisticsInfo(AudioItem item) {

		long now = System.currentTimeMillis();

		if (item.playCount == 0) {
			item.firstPlayTime = now;
		}

		item.playCount++;
		item.lastPlayTime = now;

		item.save();
	}
}
