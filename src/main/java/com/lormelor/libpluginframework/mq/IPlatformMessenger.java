/*
 * Outbound side of a platform transport. MessageProducer sends through it and asks it whether a
 * client's remote is still alive.
 */
package com.lormelor.libpluginframework.mq;

public interface IPlatformMessenger {
	
	void send(IPlatformMessage msg) throws RemoteException;
	
	/**
	 * 判断消费者的实体对象是否仍然存活。
	 */
	boolean isRemoteAlive(MessageProducer.Client client);
	
	/**
	 * 获取实体对象（消费者）
	 * @return 消费者实体对象
	 */
	Object getRemoteObject();
}
