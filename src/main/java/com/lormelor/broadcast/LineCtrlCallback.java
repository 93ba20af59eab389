package com.lormelor.broadcast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.lormelor.libsmartplayer.SydaVik;

/**
 * Acts on LineCtrl's messages. what 100 carries one key's code; what 200 the running count of
 * headset-button presses, which is acted on once the presses stop: one press plays or pauses, two
 * skip to the next song, three go back to the previous one. The count then starts again from 0.
 */
public class LineCtrlCallback implements Handler.Callback {
	private static final long PRESS_GAP_MS = 600;
	private static final Handler countHandler = new Handler(Looper.getMainLooper());
	private static Runnable pendingCount;

	public final LineCtrl lineCtrl;

	public LineCtrlCallback(LineCtrl lineCtrl) {
		this.lineCtrl = lineCtrl;
	}

	@Override
	public boolean handleMessage(Message msg) {
		SydaVik player = SydaVik.getInstance();
		if (player == null) {
			return false;
		}
		switch (msg.what) {
		case 100:
			switch (msg.getData().getInt("key_code")) {
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				player.next();
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				player.previous();
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				togglePlay(player);
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				player.play();
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				player.pause();
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				player.stop();
				break;
			default:
				return false;
			}
			return true;
		case 200:
			final int count = msg.getData().getInt("key_count");
			if (pendingCount != null) {
				countHandler.removeCallbacks(pendingCount);
			}
			pendingCount = new Runnable() {
				@Override
				public void run() {
					pendingCount = null;
					LineCtrl.keyPressCount = 0;
					if (count == 1) {
						togglePlay(player);
					} else if (count == 2) {
						player.next();
					} else if (count == 3) {
						player.previous();
					}
				}
			};
			countHandler.postDelayed(pendingCount, PRESS_GAP_MS);
			return true;
		default:
			return false;
		}
	}

	private static void togglePlay(SydaVik player) {
		if (player.getState() == SydaVik.PlayerState.PLAYING) {
			player.pause();
		} else {
			player.play();
		}
	}
}
