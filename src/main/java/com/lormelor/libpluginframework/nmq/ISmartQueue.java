/*
 * Queue that clients register with by UUID and type list, then send SmartMsg objects to or fetch
 * them from.
 */
package com.lormelor.libpluginframework.nmq;

public interface ISmartQueue {
    interface Callback
    {
        public void onMsg(SmartMsg msg);
    }
    boolean registerClient(String UUID, int[] typeList, String name, int outMsgSize, Callback callback);
    void sendMsg(SmartMsg msg);
    boolean sendMsgReliable(SmartMsg msg);
    SmartMsg getMsg();
}
