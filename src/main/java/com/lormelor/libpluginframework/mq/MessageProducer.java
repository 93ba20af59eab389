/*
 * Routes outgoing messages to registered clients from its own dispatch thread. Callers queue
 * messages with dispatch. The thread delivers each one either to a target uniqueID or to every
 * client of the message's type. When the queue is empty, it retries failed deliveries if
 * retransmission is on, checks liveness if keep-alive is on, and then waits on mLock. Clients are
 * kept in three collections guarded by mClientLock. A client found dead, or whose send fails
 * outside a retransmitting type delivery, is unregistered and reported to the
 * OnClientDiedListener.
 */
package com.lormelor.libpluginframework.mq;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

public class MessageProducer {
	
	/**
	 * Message.what values. MSG_COMMON marks the regular messages that AndroidMessenger builds, and
	 * MSG_MESSENGER marks internal messages that AndroidReceiver forwards unchanged.
	 */
	public static final int MSG_KEEPALIVE = 58082;
	public static final int MSG_MESSENGER = 57825;
	public static final int MSG_COMMON = 63993;

	interface OnClientDiedListener{
		public void onClientDied(Client client);
	}
	
	public class Client {
		
		public String name;
		public String uniqueID;
		public int type;
		public IPlatformMessenger remote;
		
		public Client(String name, String uniqueID, int type, IPlatformMessenger remote) {
			this.name = name;
			this.uniqueID = uniqueID;
			this.type = type;
			this.remote = remote;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			result = prime * result + ((remote == null) ? 0 : remote.hashCode());
			result = prime * result + type;
			result = prime * result + ((uniqueID == null) ? 0 : uniqueID.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Client other = (Client) obj;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			if (type != other.type)
				return false;
			if (uniqueID == null) {
				if (other.uniqueID != null)
					return false;
			} else if (!uniqueID.equals(other.uniqueID))
				return false;
			return true;
		}
		
	}
	
	/**
	 * The dispatch thread starts at once and keeps running until quit is called.
	 */
	public MessageProducer(String uuid) {
		mUUID = uuid;
		mDispatchThread = new DispatchThread();
        mDispatchThread.start();
	}
	
	/**
	 * The thread still empties the queue before it exits. The interrupt wakes it from mLock.wait.
	 */
	public void quit(){
		isQuit = true;
		if (mDispatchThread != null) {
			mDispatchThread.interrupt();
		}
	}
	
	public void setOnClientDiedListener(OnClientDiedListener l){
		mOnClientDiedListener = l;
	}
	
	public String getUUID(){
		return mUUID;
	}
	
	public void joinThreadPool(){
	}
	
	public void enableRetransmission(boolean isEnable){
		enableRetransmission = isEnable;
	}
	
	public void enableKeepAlive(boolean isEnable){
		enableKeepAlive = isEnable;
	}
	
	/**
	 * Only the wake-up takes mLock. The dispatch thread sets STATE_WAITING and re-checks the queue
	 * under the same lock before it waits, so a message added at any moment is either seen by that
	 * check or triggers this notify.
	 */
	public void dispatch(SmartMessage smartMessage){
		mQueue.add(smartMessage);
        synchronized (mLock) {
            if (mState == State.STATE_WAITING) {
            	mLock.notify();
            }
        }
	}
	
	/**
	 * Stamps this producer's uuid as the source and delivers once. A targeted message succeeds
	 * only when deliverMessageByUUID returns 1. With retransmission on, the message is queued for
	 * retry when nobody received it (neverSuccess) or when some type-matched clients failed.
	 * Example: clients A, B and C of type 3 where C fails gives a result of 2 and a failList of
	 * [C], so later passes retry only C.
	 */
	public void deliverMessage(SmartMessage msg){
		msg.source = mUUID;
		
		/*
		 * add message to failed queue when 1 or more sub deliver failed. 
		 */
		
		FailTransaction transaction = null;
		List<String> failList = null;
		if(enableRetransmission){
			transaction = new FailTransaction();
			failList = transaction.failList;
		}
		
		int deliverResult = 0;
		
		if ( msg.target != null) {
			deliverResult = deliverMessageByUUID(msg.target, msg) > 0 ? 1 : 0;
		}else{
			deliverResult = deliverMessageByType(msg, failList);
		}
		
		/*
		 * deliver failed, keep it in a queue, resend until successful.
		 */
		if ( enableRetransmission ) {
			if (deliverResult == 0 || !transaction.failList.isEmpty()) {
				transaction.msg = msg;
				transaction.retryCount = 1;
				if(deliverResult == 0) {
					/*
					 * no available receiver accepted the message.
					 * Maybe the receiver is not reachable,
					 * or the destination is not available.
					 */
					transaction.neverSuccess = true;
				}
				mFailQueue.add(transaction);
				logger.info("add message(type="+msg.getType()+") to fail queue.");
			}
		}
	}
	
	/**
	 * 这个函数是由分发线程里调用的
	 */
	public void deliverFailedQueueMessage(){
		// Drains the fail queue once. Transactions that fail again are kept aside and re-added
		// only at the end, so each one is tried once per pass. retryCount starts at 1 and rises by
		// 1 per failed pass, and a transaction is dropped untried on reaching 5. That allows the
		// first delivery plus four retries.
		List<FailTransaction> unsuccessfulList = new ArrayList<FailTransaction>();
		
		FailTransaction transaction = mFailQueue.poll();
		while ( transaction != null) {
			if (transaction.retryCount >= MAX_RETRY_COUNT) {
				transaction = mFailQueue.poll();
				logger.info("dropped msg because we have try "+MAX_RETRY_COUNT+" times.");
				continue;
			}
			SmartMessage msg = transaction.msg;
			if (msg != null) {
				logger.info("deliver msg "+transaction.retryCount+" times.");
				// deliverMessageByUUID unregistered the target on its earlier failed send, so this
				// retry finds it only if it has registered again.
				if(msg.target != null) {
					// check again:
					int result = deliverMessageByUUID(msg.target, msg);
					if (result < 1) {
						transaction.retryCount ++;
						unsuccessfulList.add(transaction);
					}
				} else {
					/*
					 * neverSuccess means there was no receiver at the first delivery.
					 * Could be unreachable or dead.
					 * And we cannot distinguish unreachable and dead.
					 */
					if(!transaction.neverSuccess){
						// Resends only to the uniqueIDs still in failList, removing each one that
						// now succeeds.
						Iterator<String> it = transaction.failList.iterator();
						while(it.hasNext()){
							String uuid = it.next();
							
							int result = deliverMessageByUUID(uuid, msg);
							if (result > 0) {
								it.remove();
							}
						}
						
						if (!transaction.failList.isEmpty()) {
							transaction.retryCount ++;
							unsuccessfulList.add(transaction);
						}
					} else {
						// Nobody took it the first time, so the whole type is resent. This pass's
						// failures replace failList, and later passes use only that list.
						transaction.failList.clear();
						int deliverResult = deliverMessageByType(msg, transaction.failList);
						if (deliverResult > 0) {
							transaction.neverSuccess = false;
						}
						if(transaction.neverSuccess || !transaction.failList.isEmpty()){
							transaction.retryCount ++;
							unsuccessfulList.add(transaction);
						}
					}
				}
				transaction = mFailQueue.poll();
			} 
		}
		
		// add or re-add transaction which still fail to retrans:
		if (!unsuccessfulList.isEmpty()) {
			for (FailTransaction unsuccessful: unsuccessfulList) {
				mFailQueue.add(unsuccessful);
			}
		}
		unsuccessfulList.clear();
	}
	
	/**
	 * Returns 1 when the message was sent and 0 when no client has this uniqueID. It returns -1
	 * when the send failed, and then the client is unregistered and reported dead. Only the map
	 * lookup is done under the lock.
	 */
	protected int deliverMessageByUUID(String uuid, SmartMessage msg) {
		int deliverResult = 0;
		Client client;
		synchronized (mClientLock) {
			client = mID2Client.get(uuid);
		}
		if (client != null) {
			if (deliverMessageToRemote(client.remote, msg) == false) {
				deliverResult = -1;
				logger.error("Send Message To Consumer(name=" + client.name + ") failed.");
				unregisterClient(client);
				if (mOnClientDiedListener != null) {
					mOnClientDiedListener.onClientDied(client);
				}
			} else {
				deliverResult = 1;
			}
		} else {
			logger.error("No consumer found : " + uuid);
			deliverResult = 0;
		}
		return deliverResult;
	}
	
	/**
	 * Sends to every client of the message's type, or to all clients for type 0, and returns how
	 * many sends succeeded. With retransmission on, a failed client stays registered and its
	 * uniqueID goes into failList. Otherwise the client is collected and unregistered after the
	 * loop, because removing from mClient during the for-each would throw
	 * ConcurrentModificationException.
	 */
	protected int deliverMessageByType(SmartMessage msg, List<String> failList){
		int deliverResult = 0;
		
		synchronized (mClientLock) {
			for (Client client : mClient) {
				if (msg.getType() == 0 || client.type == msg.getType()) {
					
					if (deliverMessageToRemote(client.remote, msg)) {
						deliverResult ++;
					} else {
						logger.error("Send Message To Consumer(name=" + client.name + ") failed.");
						/*
						 * 立即移除无反应的client。delivery failed, remove it from client list.
						 */
						if(!enableRetransmission){
							unHandleDeadClient.add(client);
						} else {
							if (failList == null) {
								logger.warn("Warning : failList is null, the message will be dropped and will never dispatch to any target which has delivered failed.");
							} else {
								failList.add(client.uniqueID);
							}
						}
					}
				}
			}
		}
		
		if(!unHandleDeadClient.isEmpty()){
			for(Client client: unHandleDeadClient){
				unregisterClient(client);
				if(mOnClientDiedListener != null){
					mOnClientDiedListener.onClientDied(client);
				}
			}
			unHandleDeadClient.clear();
		}
		
		return deliverResult;
	}
	
	/**
	 * A null remote or any RemoteException counts as failure.
	 */
	protected boolean deliverMessageToRemote(IPlatformMessenger remote, SmartMessage smartMessage) {
		boolean success = false;
		if ( remote != null) {
			try {
				remote.send(smartMessage);
				success = true;
			} catch (RemoteException e ) {
				success = false;
			}
		}
		return success;
	}
	
	/**
	 * Returns null and registers nothing when name is null or empty, when remote is null, or when
	 * uniqueID is already registered. A new client with a name already in use replaces the earlier
	 * client in mName2Client.
	 */
	public Client registerCient(String name, String uniqueID, int type, IPlatformMessenger remote){
		if(name != null && !"".equals(name) && remote != null){
			synchronized (mClientLock) {
			Client _client = mID2Client.get(uniqueID);
			if(_client == null){
				Client client = new Client(name, uniqueID, type, remote);
				mID2Client.put(uniqueID, client);
				mName2Client.put(name, client);
				synchronized (mClientLock) {
					mClient.add(client);
				}
				return client;
			} else {
				logger.error("Producer(uuid="+mUUID+") already has a client whose uniqueID is " + uniqueID + ", name="+_client.name);
			}
			}
		}
		return null;
	}
	
	public void unregisterClient(String uniqueID){
		synchronized (mClientLock) {
		Client client = mID2Client.remove(uniqueID);
		if(client != null){
			mName2Client.remove(client.name);
			synchronized (mClientLock) {
				mClient.remove(client);
			}
		}
		}
	}
	
	/**
	 * The lookup is by uniqueID, so any Client carrying that id removes the registered one.
	 */
	public void unregisterClient(Client client){
		synchronized (mClientLock) {
		Client c = mID2Client.remove(client.uniqueID);
		if(c != null){
			mName2Client.remove(c.name);
			synchronized (mClientLock) {
				mClient.remove(c);
			}
		}
		}
	}
	
	/**
	 * get client by UUID, a unique id.
	 */
	public Client getClientByUUID(String uniqueID){
		synchronized (mClientLock) {
			return mID2Client.get(uniqueID);
		}
	}
	
	
	/**
	 * 检查所有消费者是否存活，移除已死亡的消费者
	 */
    private void sendKeepAlivePackage(){
    	// Collects dead clients while mClient is locked, then unregisters each one outside the
    	// iteration and reports it to the listener.
    	synchronized (mClientLock) {
			for(Client client: mClient){
				if(!client.remote.isRemoteAlive(client)){
					unHandleDeadClient.add(client);
				} 
			}
		}
    	if(!unHandleDeadClient.isEmpty()){
			for(Client client: unHandleDeadClient){
				unregisterClient(client);
				if(mOnClientDiedListener != null){
					mOnClientDiedListener.onClientDied(client);
				}
			}
			unHandleDeadClient.clear();
		}
    }
    
	
	class DispatchThread extends Thread {
    	
    	long lastTime = 0;
    	
        public DispatchThread(){
        }
        
        @Override
        public void run() {
        	// Runs while messages remain or quit has not been requested, so the queue is drained
        	// before the thread exits.
        	while(!mQueue.isEmpty() || !isQuit){
        		SmartMessage msg = mQueue.poll();
    			if(msg != null){
    				deliverMessage(msg);
    			} else {
    				/*
    				 * 重发被拒的消息。
    				 * RETRY MESSAGE
    				 */
    				if(enableRetransmission){
    					deliverFailedQueueMessage();
    					// Messages that arrived during the retries are delivered before any
    					// keep-alive check or wait.
    					if(mQueue.peek() != null){
    						continue;
    					}
    				}
    				
    				/*
    				 * 发送保活消息。
    				 * KEEP ALIVE
    				 */
    				if(enableKeepAlive){
    					sendKeepAlivePackage();
    				}
    				
    				// Retries and keep-alive checks run only when the queue is found empty, so
    				// pending retries wait until the next dispatch or interrupt wakes the thread.
    				synchronized (mLock){
    					mState = MessageProducer.State.STATE_WAITING;
    					if(mQueue.peek() != null){
    						mState = MessageProducer.State.STATE_WORKING;
    						continue;
    					} 
    					try {
    						mLock.wait();
    					} catch (InterruptedException e) {
    						e.printStackTrace();
    					}
    					mState = MessageProducer.State.STATE_WORKING;
    				}
    			}
        	}
        	Log.d(TAG, "DispatchThread has exit.");
        }
        
        public static final String TAG = "DispatchThread";
    }
	

	protected String mUUID;
	protected OnClientDiedListener mOnClientDiedListener;
	/**
	 * mName2Client, mID2Client and mClient hold the same clients and are changed together under
	 * mClientLock.
	 */
	protected HashMap<String, Client> mName2Client = new HashMap<String, Client>();
	protected HashMap<String, Client> mID2Client = new HashMap<String, Client>();
	protected List<Client> mClient = new ArrayList<Client>();
	protected Object mClientLock = new Object();
	
    /**
     * Filled by dispatch from any thread and polled by the dispatch thread.
     */
    protected ConcurrentLinkedQueue<SmartMessage> mQueue = new ConcurrentLinkedQueue<SmartMessage>();
    
    /**
     * A message waiting for redelivery.
     *
     */
    class FailTransaction{
    	/**
    	 * failList holds the uniqueIDs still owed this message. neverSuccess marks that no client
    	 * received it, so retries resend to the whole type rather than to the list.
    	 */
    	int retryCount = 0;
    	SmartMessage msg = null;
    	boolean neverSuccess = false;
    	List<String> failList = new ArrayList<String>();
    }
    protected ConcurrentLinkedQueue<FailTransaction> mFailQueue = new ConcurrentLinkedQueue<FailTransaction>();
    
	/**
	 * 是否开启重发。开启后在发送消息失败后会缓存消息并重试。
	 */
	protected boolean enableRetransmission = false;
	protected boolean enableKeepAlive = true;
	
	/**
	 * 待移除的已死亡的client。
	 */
	protected List<Client> unHandleDeadClient = new ArrayList<Client>();
	
	
	protected Object mLock = new Object();
    /**
     * STATE_WAITING tells dispatch that the thread may be blocked in mLock.wait and needs a
     * notify.
     */
    protected State mState = State.STATE_WAITING;
	enum State{STATE_WORKING,STATE_WAITING}
	
	protected DispatchThread mDispatchThread;
    protected static final boolean useAsynFramework = false;
	
    protected boolean isQuit = false;
    
    public static final int MAX_RETRY_COUNT = 5;
    
	private static Logger logger = Logger.getLogger(MessageProducer.class.getSimpleName());
}
