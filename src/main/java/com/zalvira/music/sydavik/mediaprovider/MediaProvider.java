/*
 * Base for media sources. It keeps a table of Feature objects keyed by name and a connection State
 * that starts as Disconnected. It also has empty background and foreground hooks, which
 * MediaProviderManager calls when it switches providers.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.mediaprovider.delete.Delete;
import com.zalvira.music.sydavik.xmodule.IXModule;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaProvider implements IMediaProvider,IXModule {

    public enum State{
        Disconnected,
        Initializing,
        Connected,
        Error
    }

    protected HashMap<String,Feature> mFeatureMaps = new HashMap();
    protected State mState = State.Disconnected;

    public MediaProvider(){}

    public void addFeature(Feature feature){
        // Keyed by feature.name(), so adding a feature with an existing name replaces the earlier
        // one.
        mFeatureMaps.put(feature.name(),feature);
    }


    public State state() {
        return mState;
    }


    @Override
    public Feature feature(String name) {
        return mFeatureMaps.get(name);
    }

    /**
     * Returns the live map, so a caller's changes affect this provider.
     */
    public Map<String,Feature> features(){
        return mFeatureMaps;
    }

    @Override
    public boolean hasFeature(String name) {
        return mFeatureMaps.containsKey(name);
    }

    @Override
    public Delete delete(Class<? extends IMediaInfo> dataClass) {
        return null;
    }

    public void onMoveToBackground(){

    }
    public void onMoveToForeground(){

    }

    public interface OnStateChangedListener{
        void onStateChanged(State state);
    }
}
