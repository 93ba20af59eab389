/*
 * Bound service that hands clients a Messenger. Its handler reads an int under key "1" and a
 * MediaInfo under "file" from each message's data, then logs the MediaInfo name and the int.
 */
package com.lormelor.sydavik.plugin.localesource;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.zalvira.music.sdk.MediaInfo;

public class TestService extends Service {
	
	Messenger messenger = new Messenger(new IncomingHandler());

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
	
	static class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Log.v("", "rece");
			Bundle bundle = msg.getData();
			// MediaInfo is an app-defined Parcelable, so the Bundle needs this class loader to
			// unparcel it.
			bundle.setClassLoader(IncomingHandler.class.getClassLoader());
			int intent = bundle.getInt("1");
			MediaInfo mi = (MediaInfo) bundle.getParcelable("file");
			Log.d("", mi.name);
			Log.d("", "" + intent);
		}
	}
	
}
