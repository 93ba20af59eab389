package com.lormelor.libpluginframework.mq;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that keeps a list of listeners for each message type. getInstance creates
 * the instance lazily on its first call.
 */
public class SmartMQService {

    protected SparseArray<List<OnMessageListener>> mType2Listeners = new SparseArray<>();
    private SmartMQService(){
    }

    private static SmartMQService instance;
    public static SmartMQService getInstance() {
        if (instance == null) {
            instance = new SmartMQService();
        }
        return instance;
    }

    public void sendMessage(SmartMessage msg) {

    }

    /**
     * A null listener is ignored, and the same listener added twice is stored twice. The list is
     * written back with put so that a newly created list ends up in the array.
     */
    public void addListener(OnMessageListener listener, int type) {
        if (listener != null) {
            List<OnMessageListener> list = mType2Listeners.get(type);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(listener);
            mType2Listeners.put(type, list);
        }
    }
    public void removeListener(OnMessageListener listener ) {

    }

    interface OnMessageListener
    {
        void onMessage(SmartMessage msg);
    }
}
