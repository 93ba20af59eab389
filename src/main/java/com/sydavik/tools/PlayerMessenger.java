package com.sydavik.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries media-key messages to the main thread, where the callback set with setCallback acts on
 * them.
 */
public class PlayerMessenger extends Handler {
	public final Context context;
	private Handler.Callback callback;

	public PlayerMessenger(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	public void setCallback(Handler.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}
}
