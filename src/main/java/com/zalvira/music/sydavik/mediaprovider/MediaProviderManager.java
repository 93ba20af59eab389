/*
 * Keeps the process-wide list of registered media providers and tracks which one is current, along
 * with a default fallback. The first provider registered becomes current. changeToProvider
 * switches only to a registered, different provider that is neither Disconnected nor Error; it
 * moves the old provider to background and the new one to foreground before telling listeners.
 * When a provider reports Disconnected, the manager tries to fall back to the default provider.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.xmodule.Xid;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaProviderManager {

    private static MediaProviderManager sInstance =null;

    /**
     * A plain ArrayList, so registration and lookups are not synchronized.
     */
    private List<MediaProvider> mProviderList = new ArrayList<>();

    private MediaProvider mDefaultProvider;
    private MediaProvider mCurrentProvider;


    /**
     * CopyOnWriteArrayList lets notifyListener iterate while a listener adds or removes itself
     * during a callback.
     */
    private List<MediaProviderEventListener> mListener = new CopyOnWriteArrayList<>();

    public static MediaProviderManager getInstance(){
        if (sInstance == null){
            synchronized (MediaProviderManager.class){
                if (sInstance == null){
                    sInstance = new MediaProviderManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A new listener receives (null, current) at once, so it learns the current provider without
     * waiting for a change.
     */
    public void registerMediaProviderEventListener(MediaProviderEventListener l){
        mListener.add(l);
        if (mCurrentProvider != null){
            l.onProviderChanged(null, mCurrentProvider);
        }
    }

    public void removeMediaProviderEventListener(MediaProviderEventListener l){
        mListener.remove(l);
    }


    public void registerProvider(MediaProvider provider){
        mProviderList.add(provider);
        // Registration never fires onProviderChanged, even when this provider becomes the first
        // current one.
        if(mCurrentProvider == null)
            mCurrentProvider = provider;
    }

    public void setDefaultProvider(MediaProvider provider){
        mDefaultProvider = provider;
    }

    public MediaProvider defaultProvider(){
        return mDefaultProvider;
    }

    public MediaProvider currentProvider(){
        return mCurrentProvider;
    }

    private MediaProvider selectProvider(){
        // Falls back to the default only when the current provider is Disconnected or Error.
        // Otherwise it returns null, and changeToProvider(null) does nothing unless null was
        // registered.
        if (mCurrentProvider != null && (mCurrentProvider.state() == MediaProvider.State.Disconnected|| mCurrentProvider.state() == MediaProvider.State.Error) ){
            return mDefaultProvider;
        }else {
            return null;
        }
    }

    public MediaProvider getProvider(String id){

        for (MediaProvider mp :mProviderList) {
            // Matches on displayName(), and the first registered provider with that name wins. id
            // must not be null.
            if (id.equals(mp.displayName())){
                return mp;
            }
        }
        return null;
    }


    public MediaProvider getProvider(Xid id){

        for (MediaProvider mp :mProviderList) {
            if (id.equals(mp.myId())){
                return mp;
            }
        }
        return null;
    }

    public void changeToDefaultProvider(){
        if (mDefaultProvider != null){
            changeToProvider(mDefaultProvider);
        }
    }

    public void changeToProvider(MediaProvider provider){
        // A switch to the current provider, to an unregistered one, or to one that is Disconnected
        // or Error does nothing.
        if (mProviderList.contains(provider) && mCurrentProvider != provider ){
            if (provider.state() != MediaProvider.State.Disconnected && provider.state() != MediaProvider.State.Error){

                MediaProvider old = mCurrentProvider;
                // Keeps the previous provider so listeners get (old, new), with old null when
                // nothing was current.
                MediaProvider flag = mCurrentProvider;

                if (old != null){
                    old.onMoveToBackground();
                }

                mCurrentProvider = provider;

                mCurrentProvider.onMoveToForeground();

                notifyListener(flag,mCurrentProvider);
            }

        }
    }


    public void onProviderStateChanged(MediaProvider provider){

        if (provider.state() == MediaProvider.State.Disconnected){
            // Only the current provider's state is checked. If current A is Connected and B
            // disconnects, this yields null and nothing changes. If A disconnects, the default D
            // is chosen, and the switch happens only if D is registered, differs from A and is
            // connected.
            MediaProvider toProvider = selectProvider();
            changeToProvider(toProvider);
        }

    }

    public void notifyListener(MediaProvider oldProvider, MediaProvider newProvider){
        for (MediaProviderEventListener l :mListener) {
            l.onProviderChanged(oldProvider,newProvider);
        }
    }


    public interface MediaProviderEventListener {
        void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider);
    }

}
