/*
 * Sends SmartMessages to a native consumer identified by an int handle, passing each message to
 * nativeSend with no conversion on the Java side.
 */
package com.lormelor.libpluginframework.droid;

import com.lormelor.libpluginframework.mq.IPlatformMessage;
import com.lormelor.libpluginframework.mq.IPlatformMessenger;
import com.lormelor.libpluginframework.mq.MessageProducer;
import com.lormelor.libpluginframework.mq.RemoteException;
import com.lormelor.libpluginframework.mq.SmartMessage;

import org.apache.log4j.Logger;

public class NativeMessenger implements IPlatformMessenger {

	private static final boolean DEBUG = true;
	private static Logger logger = Logger.getLogger(NativeMessenger.class.getSimpleName());
	
	private int ptr;
	
	public NativeMessenger(int ptr) {
		this.ptr = ptr;
	}
	
	/**
	 * The cast requires the message to be a SmartMessage.
	 */
	public void send(IPlatformMessage message) throws RemoteException {
		SmartMessage msg = (SmartMessage) message;
		nativeSend(ptr, msg);
	}

	public Object getRemoteObject() {
		return ptr;
	}
	
	private native void nativeSend(int ptr, SmartMessage message);

	/**
	 * Always true, so MessageProducer's keep-alive check never removes a native client.
	 */
	public boolean isRemoteAlive(MessageProducer.Client client) {
		return true;
	}

}
