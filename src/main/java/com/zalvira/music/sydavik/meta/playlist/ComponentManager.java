/*
 * Holds a process-wide registry of components by name and runs their version upgrades. Registering
 * a component initialises it; if its stored version is older, it is queued, or updated at once if
 * the manager is ready. Only available components enter the registry. update() drains the queue
 * and sets the ready flag, while a shared callback turns each component's progress into an overall
 * percentage, posts it to an optional handler, and saves the new version of each component that
 * completes.
 */
package com.zalvira.music.sydavik.meta.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v3.PersistenceManager;
import com.zalvira.music.sydavik.meta.playlist.v3.PlaylistManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ComponentManager {
    private static final Logger logger = Logger.getLogger(ComponentManager.class);
    public static final int UPDATE_MSG_PROGRESS = 0x01;
    /**
     * Set once by init; getInstance callers block on the class monitor until then.
     */
    private static ComponentManager INSTANCE;
    private HashMap<String, Component> mName2Component = new HashMap<String, Component>();
    private List<Component> mNeedUpdateComponent = new ArrayList<Component>();
    private Context mContext;
    private boolean mReady = false;
    private Handler mUpdateInfoHandler;

    private ComponentManager(Context context) {
        mContext = context;

        registerComponent(new PersistenceManager().setComponentManager(this));
        registerComponent(new PlaylistManager().setComponentManager(this));

    }

    /**
     * Double-checked creation under the class lock; notifyAll wakes threads waiting in
     * getInstance. Later calls do nothing, so the first context stays in use.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (ComponentManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ComponentManager(context);

                    ComponentManager.class.notifyAll();
                }
            }
        }
    }

    public static Component staticFindComponent(String name) {
        return getInstance().findComponent(name);
    }

    public static void staticRegisterComponent(Component comp) {
        getInstance().registerComponent(comp);
    }
    
    /**
     * Blocks until init has run; an interrupt is logged and the wait continues.
     */
    public static ComponentManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ComponentManager.class) {
                while (INSTANCE == null) {
                    try {
                        logger.warn("Warning! Waiting ComponentManager init...");                        
                        ComponentManager.class.wait();
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }
        }

        return INSTANCE;
    }

    public void registerComponent(Component comp) {
        if (comp == null) {
            logger.error("registerComponent comp can't be null");
            return;
        }

        // componentInit runs before the name check, so a nameless component is still initialised
        // but is neither updated nor registered.
        comp.componentInit(mContext);
        
        if (TextUtils.isEmpty(comp.componentName())) {
            logger.error("registerComponent comp name can't be null");
            return;
        }
        
        // Before update() has run, outdated components are only queued; after that, each one is
        // updated at once with a callback sized for a single component.
        if (comp.checkUpdate()) {
            if (mReady) {
                ComponentUpdateCallback callback = new ComponentUpdateCallback();
                callback.setUpdateCount(1);
                comp.update(callback);
            } else {
                mNeedUpdateComponent.add(comp);
            }
        }
        
        // Availability is read after any immediate update, so that update can make the component
        // available.
        if (comp.isAvailable()) {
            mName2Component.put(comp.componentName(), comp);
        }
    }

    public Component findComponent(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return mName2Component.get(name);
    }

    /**
     * Versions are stored under each component's name; a missing entry reads as 0, so any
     * component with a version above 0 needs an update on first run.
     */
    public int getComponentVersion(String name) {
        return mContext.getSharedPreferences("ComponentManager", Context.MODE_PRIVATE).getInt(name, 0);
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean needUpdate() {
        return !mNeedUpdateComponent.isEmpty();
    }

    public void setUpdateInfoHandler(Handler handler) {
        mUpdateInfoHandler = handler;
    }

    public void start() {
        for (Component component : mName2Component.values()) {
            component.startComponent();
        }
    }

    /**
     * Does its work only once. Updates run one after another on the calling thread, and
     * availability is read again after each one so the registry follows the result.
     */
    public void update() {
        if (!mReady) {
            ComponentUpdateCallback callback = new ComponentUpdateCallback();
            callback.setUpdateCount(mNeedUpdateComponent.size());

            for (Component comp : mNeedUpdateComponent) {
                comp.update(callback);
                
                if (comp.isAvailable()) {
                    if (!mName2Component.containsKey(comp.componentName())) {
                        mName2Component.put(comp.componentName(), comp);
                    }
                } else {
                    mName2Component.remove(comp.componentName());
                }
            }

            mNeedUpdateComponent.clear();
            mReady = true;
        }
    }

    /**
     * Progress is kept in percent, and each component's share of 100 is mPerCompPercent times its
     * reported percentage. Example with 4 queued components: mPerCompPercent is 0.25, onStart for
     * the second sets mProgress to 100*1/4 = 25, and a report of 40 adds 10, giving 35.
     */
    public class ComponentUpdateCallback implements Component.UpdateCallback {
        int mUpdateCount;
        int mCompleteCount;
        
        float mProgress;
        float mPerCompPercent;
        
        public void setUpdateCount(int cnt) {
            mUpdateCount = cnt;
            mPerCompPercent = 1f / mUpdateCount;
            logger.debug("mUpdateCount "+ mUpdateCount + ", mPerCompPercent " + mPerCompPercent);
        }

        @Override
        public void onStart(Component component) {
            logger.debug("comp : "+ component.componentName() + ", update started. ");
            // Integer division: with 1 of 3 complete this gives 33, not 33.33.
            mProgress = 100 * mCompleteCount / mUpdateCount;
        }

        @Override
        public void onProgress(Component component, Component.UpdateInfo progress) {
            logger.debug("comp : "+ component.componentName() + ", update progress " + progress.progress + "%");
            // Reports add up: with mPerCompPercent 0.25, a report of 40 followed by one of 60 adds
            // 10 and then 15.
            mProgress += mPerCompPercent * progress.progress;
            logger.info(String.format("ComponentManager Update Progress : %.02f", mProgress));

            if (mUpdateInfoHandler != null) {
                mUpdateInfoHandler.obtainMessage(UPDATE_MSG_PROGRESS, mProgress).sendToTarget();
            }
        }

        @Override
        public void onComplete(Component component) {
            logger.debug("comp : "+ component.componentName() + ", update complete. ");
            // Saving the new version makes checkUpdate false for this component on later runs;
            // commit writes the change synchronously.
            SharedPreferences.Editor editor = mContext.getSharedPreferences("ComponentManager", Context.MODE_PRIVATE).edit();
            editor.putInt(component.componentName(), component.version());
            editor.commit();
            ++mCompleteCount;
        }

        @Override
        public void onError(Component component, int error) {
            logger.debug("comp : "+ component.componentName() + ", update error : " + error);
            // Counts the component as finished without saving its version, so it is flagged for
            // update again the next time it is registered.
            ++mCompleteCount;
        }
    }
}
