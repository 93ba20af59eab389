/*
 * Declares the callbacks a player view implements to receive progress, duration, cover bitmap, and
 * track and singer names.
 */
package com.zalvira.music.helpers;

import android.graphics.Bitmap;

public class PlayerMessageUpdataHelper {
	public interface PlayerMessageCallback {
		public void updataProgress(int progress);
		public void initprogressBar(int duration);
		public void updataPlayingMusicIcon(Bitmap bitmap);
		public void updataPlayMusicinfomation(String musicname, String singername);
	}
}
