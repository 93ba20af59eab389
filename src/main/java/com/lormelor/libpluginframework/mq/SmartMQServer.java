/*
 * Connects a MessageProducer that sends with a MessageConsumer that receives. At construction it
 * registers itself as the consumer's message listener and as the producer's client-death listener.
 * Local modules are registered through the producer, and each one the producer accepts is wrapped
 * and kept in a map keyed by module name. Outgoing messages with a valid type are routed by
 * target: those addressed to this server's own UUID go straight into the consumer, and all others
 * go to the producer for dispatch. Subclasses supply their own name and type.
 */
package com.lormelor.libpluginframework.mq;

import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public abstract class SmartMQServer implements MessageConsumer.OnMessageArrivedListener, MessageProducer.OnClientDiedListener
{
    protected MessageProducer mSender;
    protected MessageConsumer mReceiver;
    protected HashMap<String, Client> mClientList = new HashMap<String, Client>();

    public SmartMQServer(String name) {
        this.mSender = new MessageProducer(name);
        this.mReceiver = new MessageConsumer();
        this.mSender.setOnClientDiedListener(this);
        this.mReceiver.addListener(this);

    }
    public void quit() {
        mSender.quit();
    }
    /**
     * @return 接收端对外通信的对象
     */
    public Object getSelfObject() {
        return mReceiver.getSelfObject();
    }

    /**
     *  注册本地IPlatformMessenger，客户端以名字为键保存
     * @param UUID - 本地模块的UUID
     * @param name - 本地模块的名字
     * @param type - 本地模块的类型
     * @param outMessenger - 本地模块对应的节点
     */
    public void registerCient(String UUID, String name, int type, IPlatformMessenger outMessenger) {
        // The map is updated only when the producer returns a non-null client, so a rejected
        // registration leaves the map unchanged. A second module with the same name replaces the
        // earlier entry.
        MessageProducer.Client client = mSender.registerCient(UUID, name, type, outMessenger);
        if (client != null) {
            mClientList.put(name, new Client(client));
        }
    }

    public String getUUID() {
        return mSender.getUUID();
    }
    public abstract String getSelfName();
    public abstract int getSelfType();
    public Client getClientByUUID(String name) {
        return mClientList.get(name);
    }
    public Collection<Client> getClientCollection() {
        return mClientList.values();
    }

    /**
     * 发给自己的消息直接交给接收端处理，其余的交给发送端分发
     * @param msg
     */
    public void sendMessage(SmartMessage msg) {
        // A negative type is only logged, and the message goes nowhere. A null target counts as
        // not addressed to this server.
        if (msg.getType() < 0) {
            logger.error("Invalid Message type.");
        }
        else if (msg.target == null || !msg.target.equals(mSender.getUUID())) {
            mSender.dispatch(msg);
        }
        else {
            logger.info("msg send to my self. action = " + msg.getAction());
            mReceiver.onMessage(msg);
        }
    }
    public void unregisterClient(String UUID) {
        mSender.unregisterClient(UUID);
        mClientList.remove(UUID);
    }

    class Client {
        MessageProducer.Client self;
        public Client(MessageProducer.Client self) {
            this.self = self;
        }
    }

    private static Logger logger = Logger.getLogger(SmartMQServer.class.getSimpleName());


    @Override
    public void onReceiveInternalMessenger(Object message) {
    }

}
