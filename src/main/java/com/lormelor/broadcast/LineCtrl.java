/*
 * Turns headset media-button releases into player messages. Each broadcast builds a fresh
 * PlayerMessenger. On key-up it sends either a running count of hook presses (what 200) or the key
 * code with its hold time (what 100), then aborts the broadcast.
 */
package com.lormelor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.sydavik.tools.PlayerConstants;
import com.sydavik.tools.ConfigStore;
import com.sydavik.tools.PlayerMessenger;

public class LineCtrl extends BroadcastReceiver {
	PlayerMessenger messenger;
	/**
	 * Static so the count survives across receiver instances; this class only ever increments it.
	 */
	public static int keyPressCount = 0;
	Message message;

	@Override
	public void onReceive(Context context, Intent intent) {
		messenger = new PlayerMessenger(context);
		messenger.setCallback(new LineCtrlCallback(this));

		String intentAction = intent.getAction();
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
			return;
		}
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null) {
			return;
		}

		int action = event.getAction();
		Bundle bundle;
		// Key-down events fall through untouched and are not aborted; only the release is acted
		// on.
		if (action == KeyEvent.ACTION_UP) {
			int keyCode = event.getKeyCode();
			// This is a hold duration, not a timestamp: down at 1000 ms and up at 1450 ms gives
			// 450.
			long eventTime = event.getEventTime() - event.getDownTime();

			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
				// count repeated presses of the headset button
				keyPressCount++;
				// removeMessages(200) is called before each send, so every hook press queues one
				// count message carrying the latest total.
				messenger.removeMessages(200);
				System.out
						.println("reepeatCount  :  " + keyPressCount);
				message = new Message();
				bundle = new Bundle();
				message.what = 200;
				bundle.putInt("key_count",
						keyPressCount);
				message.setData(bundle);
				messenger.sendMessage(message);
			} else {
				Message lineMessage = Message.obtain();
				lineMessage.what = 100;
				bundle = new Bundle();
				bundle.putInt("key_code", keyCode);
				bundle.putLong("event_time", eventTime);
				lineMessage.setData(bundle);
				// Non-hook keys are forwarded only when ConfigStore returns true for KEY_LINE.
				if (ConfigStore.getInstance().getBoolean(PlayerConstants.KEY_LINE, context, true)) {
					messenger.sendMessage(lineMessage);
				}
			}
			abortBroadcast();
		}
	}
}
