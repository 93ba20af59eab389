/*
 * Adapts an Android Messenger to IPlatformMessenger. send writes a SmartMessage's action, type and
 * source into its data, wraps that data in a pooled Message with what set to MSG_COMMON, and posts
 * it. AndroidReceiver reads the same three keys back on receipt.
 */
package com.lormelor.libpluginframework.droid;

import android.os.Message;
import android.os.Messenger;

import com.lormelor.libpluginframework.mq.IPlatformMessage;
import com.lormelor.libpluginframework.mq.IPlatformMessenger;
import com.lormelor.libpluginframework.mq.MessageProducer;
import com.lormelor.libpluginframework.mq.RemoteException;
import com.lormelor.libpluginframework.mq.SmartMessage;

public class AndroidMessenger implements IPlatformMessenger {

	Messenger mMessenger;
	
	public AndroidMessenger(Messenger messenger) {
		mMessenger = messenger;
		if (mMessenger == null) {
			throw new NullPointerException("Construct AndroidMessenger with null pointer.");
		}
	}

	/**
	 * Null messages are dropped silently. The Android RemoteException is rethrown as the framework
	 * RemoteException, which MessageProducer counts as a failed delivery.
	 */
	public void send(IPlatformMessage msg) throws RemoteException{
		if(msg == null || mMessenger == null){
			return;
		}
		Message message = smartMessage2PlatformMessage((SmartMessage) msg);
		try {
			mMessenger.send(message);
		}catch (android.os.RemoteException e) {
			throw new com.lormelor.libpluginframework.mq.RemoteException(e.getMessage());
		}
	}
	
	/**
	 * Checks the messenger of client.remote, not this one, so remote must be an AndroidMessenger.
	 * A null client counts as dead.
	 */
	public boolean isRemoteAlive(MessageProducer.Client client){
		return client == null ? false : 
			((AndroidMessenger)client.remote).mMessenger.getBinder().isBinderAlive(); 
	}
	

	public Object getRemoteObject() {
		return mMessenger;
	}

	public Message smartMessage2PlatformMessage(SmartMessage msg){
		msg.putInt("smart_msg_action", msg.getAction());
		msg.putInt("smart_msg_type", msg.getType());
		msg.putString("smart_msg_source", msg.source);
		Message message = Message.obtain();
		message.what = MessageProducer.MSG_COMMON;
		message.obj = msg.getData();
		return message;
	}
}
