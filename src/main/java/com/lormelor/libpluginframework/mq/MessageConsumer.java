/*
 * Accepts the callbacks from a platform receiver and fans each one out to its listeners in the
 * order they were added. Decoded messages go to each listener's onMessage, and internal ones go to
 * onReceiveInternalMessenger.
 */
package com.lormelor.libpluginframework.mq;

import java.util.ArrayList;
import java.util.List;

public class MessageConsumer extends IncomingMessageHandler {
	
	interface OnMessageArrivedListener {
		void onMessage(SmartMessage msg);
		void onReceiveInternalMessenger(Object o);
	}
	
	protected IPlatformReceiver mDataSource;
	protected List<OnMessageArrivedListener> listeners = new ArrayList<OnMessageArrivedListener>();
	
	/**
	 * setDataSource must have been called first, otherwise mDataSource is null.
	 */
	public Object getSelfObject() {
		return mDataSource.getSelfObject();
	}
	
	
	/**
	 * Duplicates are not checked, so a listener added twice is notified twice. removeListener
	 * removes one occurrence.
	 */
	public void addListener(OnMessageArrivedListener l) {
		if (l != null) {
			listeners.add(l);
		}
	}
	
	public void removeListener(OnMessageArrivedListener l) {
		if (l != null) {
			listeners.remove(l);
		}
	}
    
    protected void notifyMessageArrived(SmartMessage msg) {
    	for(OnMessageArrivedListener l: listeners){
    		l.onMessage(msg);
    	}
    }
    
    protected void notifyReceiveInternalMessenger(Object o) {
    	for(OnMessageArrivedListener l: listeners){
    		l.onReceiveInternalMessenger(o);
    	}
    }

	@Override
	public void setDataSource(IPlatformReceiver receiver) {
		mDataSource = receiver;
	}

	public static final String TAG = "MessageConsumer";


	@Override
	public void onMessage(IPlatformMessage msg) {
		notifyMessageArrived((SmartMessage) msg);
	}


	@Override
	public void onRecvInternalMessage(Object o) {
		notifyReceiveInternalMessenger(o);
	}
	

}
