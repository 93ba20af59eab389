/*
 * Reacts to two broadcasts for the SydaVik player. When audio becomes noisy it may pause playback.
 * On the notification's media-button action it maps the key code to play/pause, next, previous or
 * stop, and aborts the broadcast when it is ordered.
 */
package com.lormelor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Message;
import android.view.KeyEvent;

import com.lormelor.libsmartplayer.SydaVik;
import com.sydavik.NotificationService.NotificationService;
import com.sydavik.tools.PlayerMessenger;
import com.sydavik.tools.ConfigStore;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
	private int pressCount = 0;
	private Message message;
	private PlayerMessenger handler;
	SydaVik player;

	@Override
	public void onReceive(Context context, Intent intent) {

		final String intentAction = intent.getAction();
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {

			// Pauses only when the stored isUsbConnected flag reads true and the player itself
			// reports no USB connection.
			if (ConfigStore.getInstance().getBoolean("isUsbConnected", context, true)) {
				if (SydaVik.getInstance() != null) {
					if (SydaVik.getInstance() != null) {
						if (!SydaVik.getInstance().isUsbConnected) {
							SydaVik.getInstance().pause();
						}
					}
				}
			}
		} else if (NotificationService.MEDIA_BUTTON_ACTION.equals(intentAction)) {
			final KeyEvent event = intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

			if (event == null) {
				return;
			}

			// The field keeps the last player seen, so if getInstance() is now null, a player
			// cached by an earlier call on this receiver is still used.
			if (SydaVik.getInstance() != null ) {
				player = SydaVik.getInstance();
			}
			if (player == null) {
				return;
			}
			switch (event.getKeyCode()) {

			case 1:
				if (player.getState() == SydaVik.PlayerState.PLAYING) {
					player.pause();
				} else {
					player.play();
				}
				break;
			case 2:
				player.next();
				break;
			case 3:
				player.previous();
				break;
			case 4:
				player.stop();
				break;
			default:
				break;
			}
			if (isOrderedBroadcast()) {
				abortBroadcast();
			}
		}
	}
}
