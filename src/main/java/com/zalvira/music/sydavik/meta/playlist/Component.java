/*
 * Base for a named, versioned unit that runs on its own handler thread and upgrades its stored
 * data when its code version goes up. A ComponentManager must be set first; then componentInit
 * stores the context and calls onInit. checkUpdate compares version() with the version the manager
 * has stored. Either update or a MSG_START_UPDATE message runs onUpdate, which reports progress
 * through the notify helpers.
 */
package com.zalvira.music.sydavik.meta.playlist;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.activeandroid.util.Log;

import org.apache.log4j.Logger;

public abstract class Component extends HandlerThread implements Handler.Callback {
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_UNKNOWN = -100;
    private static final int MSG_START_UPDATE = 0x01;

    private static final Logger logger = Logger.getLogger(Component.class);
    protected Context mContext;
    protected ComponentManager mComponentManager;
    private boolean mRunning = true;
    protected Handler mH;

    public Component(String name) {
        super(name);
    }

    /**
     * ComponentManager's implementation counts each onComplete or onError as one finished
     * component.
     */
    public interface UpdateCallback {
        void onStart(Component component);
        void onProgress(Component component, UpdateInfo progress);
        void onComplete(Component component);
        void onError(Component component, int error);
    }

    public class UpdateInfo {
        public int progress;
    }

    public abstract String componentName();
    public abstract int version();
    public abstract boolean isAvailable();

    public void onInit(Context context) {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public abstract void onUpdate(int oldVer, int newVer, UpdateCallback callback);

    /**
     * Needs the manager to be set. Example: nothing stored reads as 0, so a component at version 1
     * returns true.
     */
    public boolean checkUpdate() {
        int oldVer = mComponentManager.getComponentVersion(componentName());
        Log.d("lwp", "checkUpdate oldVersion:" + oldVer +" ;version:" + version());
        return version() > oldVer;
    }

    public Component componentInit(Context context) {
        mContext = context;
        onInit(context);
        return this;
    }
    
    public Component setComponentManager(ComponentManager manager) {
        mComponentManager = manager;
        return this;
    }

    public void startComponent() {
        onStart();
    }

    public void stopComponent() {
        onStop();
    }

    /**
     * Runs onUpdate on the calling thread, not the handler thread, with the stored version and the
     * current version.
     */
    public void update(UpdateCallback callback) {
        onUpdate(mComponentManager.getComponentVersion(componentName()), version(), callback);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_UPDATE:
                onUpdate(msg.arg1, msg.arg2, (UpdateCallback) msg.obj);
                break;
            default:
                logger.error("unknown msg " + msg.what);
                break;
        }
        return true;
    }

    /**
     * Each notify helper does nothing for a null callback, so onUpdate can be given null.
     */
    public void notifyUpdateStart(UpdateCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onStart(this);
    }

    public void notifyUpdateProgress(UpdateCallback callback, UpdateInfo info) {
        if (callback == null) {
            return;
        }
        callback.onProgress(this, info);
    }

    public void notifyUpdateComplete(UpdateCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onComplete(this);
    }

    public void notifyUpdateError(UpdateCallback callback, int error) {
        if (callback == null) {
            return;
        }
        callback.onError(this, error);
    }
}
