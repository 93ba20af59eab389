/*
 * Holds the streams of the local socket connection that SmartQueue.getInstance passes in when the
 * server runs in another process and DEFAULT_TRANSFER_TYPE is set to CHOOSE_SOCKET.
 */
package com.lormelor.libpluginframework.nmq;

import java.io.InputStream;
import java.io.OutputStream;

public class SmartQueueSocketProxy implements ISmartQueue {

    protected InputStream mIn;
    protected OutputStream mOut;


    public SmartQueueSocketProxy(InputStream in, OutputStream out) {
        mIn = in;
        mOut = out;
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
