/*
 * The in-process side of the queue, kept as one lazily created instance that
 * SmartQueue.getInstance returns when the socket server reports this process's own id.
 */
package com.lormelor.libpluginframework.nmq;

public class SmartQueueServer implements ISmartQueue {

    private static SmartQueueServer instance;

    public static SmartQueueServer getInstance() {

        if (instance == null) {
            instance = new SmartQueueServer();
        }

        return instance;
    }


    @Override
    public boolean registerClient(String clientName, int[] channels, String path, int versionCode, Callback cb) {
        return false;
    }

    @Override
    public boolean sendMsgReliable(SmartMsg msg) {
        return false;
    }

    @Override
    public void sendMsg(SmartMsg msg) {

    }

    @Override
    public SmartMsg getMsg() {
        return null;
    }
}
