/*
 * Receives Android Messages on the Handler behind its own Messenger and turns them into handler
 * callbacks. The constructor attaches itself as the handler's data source and then builds the
 * Messenger. H forwards MSG_MESSENGER messages unchanged to onRecvInternalMessage. Anything else
 * is rebuilt from the Bundle in obj, as an ErrorMessage when the action is ACTION_ERROR and as a
 * SmartMessage otherwise, and passed to onMessage.
 */
package com.lormelor.libpluginframework.droid;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.lormelor.libpluginframework.mq.ErrorMessage;
import com.lormelor.libpluginframework.mq.IPlatformReceiver;
import com.lormelor.libpluginframework.mq.IncomingMessageHandler;
import com.lormelor.libpluginframework.mq.MessageProducer;
import com.lormelor.libpluginframework.mq.SmartMessage;

import java.lang.ref.WeakReference;

public class AndroidReceiver implements IPlatformReceiver {
	
	private Messenger messenger;
	private IncomingMessageHandler hHandler;

	static class H extends Handler {
		/**
		 * Held weakly so that pending messages do not keep the receiver alive. Once it is
		 * collected, incoming messages are ignored.
		 */
		private final WeakReference<AndroidReceiver> self;
		
		public H(AndroidReceiver _this) {
			self = new WeakReference<AndroidReceiver>(_this);
		}

		public void handleMessage(Message message) {
			AndroidReceiver _this = self.get();
			if (_this == null) {
				return ;
			}
			
			IncomingMessageHandler mHandler = _this.hHandler;
			
			if (message.what == MessageProducer.MSG_MESSENGER) {
				if (mHandler != null) {
					mHandler.onRecvInternalMessage(message);
				}
				return ;
			}
			Bundle bundle = (Bundle) message.obj;
			if (bundle == null) {
				Log.e(TAG, "!!! recv bundle data is null !!!");
				return ;
			}
			// The Bundle is given this class's loader so that Parcelable values inside it can be
			// unmarshalled. Missing keys fall back to type 0, action 0 and a null source.
			bundle.setClassLoader(this.getClass().getClassLoader());
			int type = bundle.getInt("smart_msg_type", 0);
			int action = bundle.getInt("smart_msg_action", 0);
			String source = bundle.getString("smart_msg_source", null);
			SmartMessage smartMessage = null;
			if (action == ErrorMessage.ACTION_ERROR) {
				smartMessage = new ErrorMessage(type, action, bundle, source);
			} else {
				smartMessage = new SmartMessage(type, action, bundle, source);
			}
			
			if(mHandler != null){
				mHandler.onMessage(smartMessage);
			}
		}
	}
	
	public AndroidReceiver(IncomingMessageHandler handler) {
		if (handler == null) {
			throw new NullPointerException("handler cannnot be null.");
		}
		
		hHandler = handler;
		hHandler.setDataSource(this);
		// A Handler built with no arguments binds to the calling thread's Looper, so this
		// constructor must run on a thread that has one.
		messenger = new Messenger(new H(this));
	}
	
	public Object getSelfObject() {
		return messenger;
	}

	public static final String TAG = "AndroidReceiver";

}
