/*
 * Receives messages from native code. The constructor hands the parent PluginManager and this
 * receiver to nativeInit, and onNativeMessage routes each incoming message to the handler.
 */
package com.lormelor.libpluginframework.droid;

import com.lormelor.libpluginframework.PluginManager;
import com.lormelor.libpluginframework.mq.IPlatformReceiver;
import com.lormelor.libpluginframework.mq.IncomingMessageHandler;
import com.lormelor.libpluginframework.mq.SmartMessage;

public class NativeReceiver implements IPlatformReceiver {

	private PluginManager parent;
	private IncomingMessageHandler hHandler;
	
	public NativeReceiver(PluginManager parent, IncomingMessageHandler handler) {
		this.hHandler = handler;
		this.parent = parent;
		nativeInit(parent, this);
	}
	
	public Object getSelfObject() {
		// Returns null: this receiver exposes no endpoint object.
		return null;
	}

	private native void nativeInit(PluginManager parent, NativeReceiver self);
	
	/**
	 * Internal messages go to onRecvInternalMessage and all others to onMessage. A null message or
	 * a null handler is ignored.
	 */
	private void onNativeMessage(SmartMessage msg, boolean internalMsg) {
		if (hHandler != null && msg != null) {
			if (internalMsg) {
				hHandler.onRecvInternalMessage(msg);
			} else {
				hHandler.onMessage(msg);
			}
		}
	}
	
	public static final String TAG = "NativeReceiver";
}
