/*
 * Holds the input and output streams of the connection opened by SmartQueue.getInstance, which
 * builds this class when the server belongs to another process and the transfer type is
 * CHOOSE_BINDER.
 */
package com.lormelor.libpluginframework.nmq;

import java.io.InputStream;
import java.io.OutputStream;

public class SmartQueueBinderProxy implements ISmartQueue {

    protected InputStream mIn;
    protected OutputStream mOut;


    public SmartQueueBinderProxy(InputStream in, OutputStream out) {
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
