/*
 * Callbacks that a platform receiver drives: setDataSource when it attaches, onMessage for decoded
 * messages and onRecvInternalMessage for internal ones.
 */
package com.lormelor.libpluginframework.mq;

public abstract class IncomingMessageHandler {

	abstract public void onMessage(IPlatformMessage smartMessage);
	abstract public void setDataSource(IPlatformReceiver receiver);
	abstract public void onRecvInternalMessage(Object o);
	
}
