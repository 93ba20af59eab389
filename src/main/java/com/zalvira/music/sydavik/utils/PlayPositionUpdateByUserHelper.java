/*
 * Process-wide registry of callbacks for when the user moves playback to a new position. Listeners
 * are stored in a map under a string key, and each notify call passes the position to every stored
 * listener.
 */
package com.zalvira.music.sydavik.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供一个全局监听播放器是否被用户 拖动到新的位置
 */
public class PlayPositionUpdateByUserHelper {
    /**
     * Created lazily on first use, with no locking.
     */
    private  static PlayPositionUpdateByUserHelper mInstance = null;
    public static PlayPositionUpdateByUserHelper getInstance(){
        if (mInstance == null){
            mInstance = new PlayPositionUpdateByUserHelper();
        }
        return mInstance;
    }

    public interface OnPlayPositionUpdateByUserListener{
        public void onPositionUpdateByUser(long position);
    }

    /**
     * Holds one listener per key, so registering again under the same key replaces the earlier
     * one.
     */
    Map<String, OnPlayPositionUpdateByUserListener> mListener = new HashMap<String, OnPlayPositionUpdateByUserListener>();

    public void setOnPositionUpdateByUserListener(Object listenerInstance, OnPlayPositionUpdateByUserListener listener){
        if (listenerInstance != null){
            // The key is the class name, so two live instances of the same class overwrite each
            // other, and removing either one removes the shared entry.
            setOnPositionUpdateByUserListener(listenerInstance.getClass().getName(), listener);
        }
    }

    public void setOnPositionUpdateByUserListener(String listenerInstanceKey, OnPlayPositionUpdateByUserListener listener){
        // An empty key or a null listener is ignored silently.
        if (!TextUtils.isEmpty(listenerInstanceKey) && listener != null){
            mListener.put(listenerInstanceKey, listener);
        }
    }

    public void removeOnPositionUpdateByUserListener(Object listenerInstance){
        if (listenerInstance != null){
            removeOnPositionUpdateByUserListener(listenerInstance.getClass().getName());
        }
    }

    public void removeOnPositionUpdateByUserListener(String listenerInstanceKey){
        if (!TextUtils.isEmpty(listenerInstanceKey)){
            if (mListener.containsKey(listenerInstanceKey)){
                mListener.remove(listenerInstanceKey);
            }
        }
    }

    public void notifyPositionUpdateByUser(long position){
        // HashMap gives no fixed call order, and adding or removing listeners from inside a
        // callback during this loop throws ConcurrentModificationException.
        for (Map.Entry<String, OnPlayPositionUpdateByUserListener> entry : mListener.entrySet()) {
           entry.getValue().onPositionUpdateByUser(position);
        }
    }

}
