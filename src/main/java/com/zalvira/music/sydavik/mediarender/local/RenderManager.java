/*
 * Keeps the process-wide registry of output renders, the one in use and a separately set default,
 * and tells listeners when the current render changes. registerRender() adds each render once and
 * makes the first one registered current without notifying anyone. changeToRender() switches only
 * to a registered render that differs from the current one, calling background, foreground and
 * listeners in that order.
 */
package com.zalvira.music.sydavik.mediarender.local;

import com.zalvira.music.sydavik.mediarender.IMediaRender;

import java.util.ArrayList;
import java.util.List;

public class RenderManager {
    private static RenderManager    sInstance = null;

    /**
     * Creates the single instance on first call; the lock is taken only while the field is still
     * null.
     */
    public static RenderManager getInstance() {
        if (sInstance == null) {
            synchronized (RenderManager.class) {
                if (sInstance == null) {
                    sInstance = new RenderManager();
                }
            }
        }
        return sInstance;
    }

    private List<IMediaRender>  mRenderList = new ArrayList<>();
    private IMediaRender        mCurrentRender;
    private IMediaRender        mDefaultRender;

    public List<IMediaRender> allRender() {
        // Returns the live list, so changes a caller makes to it change the registry.
        return mRenderList;
    }

    public void changeToDefaultRender() {
        // A default that was never passed to registerRender() is ignored by changeToRender().
        changeToRender(defaultRender());
    }

    public void changeToRender(IMediaRender render) {
        // Example: with A current, switching to B calls A.onMoveToBackground(), then
        // B.onMoveToForeground(), then listeners with (A, B); switching to A while A is current
        // does nothing.
        if (mRenderList.contains(render) && mCurrentRender != render) {
            IMediaRender oldRender = mCurrentRender;
            if (mCurrentRender != null) {
                mCurrentRender.onMoveToBackground();
            }
            mCurrentRender = render;
            mCurrentRender.onMoveToForeground();
            notifyListener(oldRender, mCurrentRender);
        }
    }

    public IMediaRender currentRender() {
        return mCurrentRender;
    }

    public IMediaRender defaultRender() {
        return mDefaultRender;
    }

    public void notifyListener(IMediaRender oldRender, IMediaRender newRender) {
        // Listeners are called in registration order on the calling thread.
        for (RenderManagerEventListener r : mListener) {
            r.onRenderChanged(oldRender, newRender);
        }
    }

    private List<RenderManagerEventListener>    mListener = new ArrayList<>();

    public void registerMediaRenderEventListener(RenderManagerEventListener renderEventListener) {
        mListener.add(renderEventListener);
    }

    public void registerRender(IMediaRender r) {
        if (!mRenderList.contains(r)) {
            mRenderList.add(r);

            // The first render registered becomes current directly, with no onMoveToForeground()
            // or listener call.
            if (mCurrentRender == null) {
                mCurrentRender = r;
            }
        }
    }

    public void removeMediaRenderEventListener(RenderManagerEventListener renderEventListener) {
        mListener.remove(renderEventListener);
    }

    public void setDefaultRender(IMediaRender r) {
        // Only records the default; it neither registers nor switches to it.
        mDefaultRender = r;
    }


    public static interface RenderManagerEventListener {
        void onRenderChanged(IMediaRender oldRender, IMediaRender newRender);
    }
}
