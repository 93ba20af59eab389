/*
 * Pairs a MessageProducer for sending with a MessageConsumer for receiving under one uuid, and
 * subscribes to both. The consumer's message callbacks and the producer's client-death reports
 * arrive at this object, and subclasses implement them. Keep-alive checks are switched off.
 */
package com.lormelor.libpluginframework.mq;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;

public abstract class SmartMQClient implements MessageConsumer.OnMessageArrivedListener, MessageProducer.OnClientDiedListener {
	
	public class Server {
		MessageProducer.Client self;
	}
	
	public SmartMQClient(String uuid) {
		mSender = new MessageProducer(uuid);
		mReceiver = new MessageConsumer();
		mSender.setOnClientDiedListener(this);
		mReceiver.addListener(this);
		mSender.enableKeepAlive(false);
	}
	
	public void quit(){
		mSender.quit();
	}
	
	public String getUUID(){
		return mSender.getUUID();
	}
	
	
	/**
	 * Get a server by uuid. 
	 * @param uniqueID
	 * @return the server, or null if not found by the uuid(target).
	 */
	public Server getServerByUUID(String uniqueID){
		return mServerList.get(uniqueID);
	}
	
	/**
	 * @return the collection of Servers. 
	 */
	public Collection<Server> getServerCollection(){
		// values() is a live view of mServerList, not a copy.
		return mServerList.values();
	}
	
	/**
	 * Negative types are logged and dropped. Type 0 reaches every registered client, and any other
	 * type reaches only clients registered with that type.
	 */
	public void sendMessage(SmartMessage message){
		if (message.getType() < 0) {//0 is for broadcasting
			Log.e(TAG, "Invalid Message type.");
		} else {
			mSender.dispatch(message);
		}
	}
	
	protected MessageProducer mSender;
	protected MessageConsumer mReceiver;
	protected HashMap<String, Server> mServerList = new HashMap<String, Server>();
	
	public Object getSelfObject() {
		return mReceiver.getSelfObject();
	}
	
	public static final String TAG = "SmartMQClient";

}
