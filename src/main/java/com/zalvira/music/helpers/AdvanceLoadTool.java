/*
 * Keeps a process-wide cache of the audio player screen's inflated layout and its random-play-mode
 * drawable so they can be built ahead of use. initWhenIdle schedules the inflation on the calling
 * thread's idle queue, and getAudioPlayActivityLayout returns the cached view, rebuilding it when
 * the stored configuration text no longer matches the current one. Which layout is inflated
 * depends on product checks in Util and otherwise on isAdaptEnabled; release drops the cache and
 * the singleton.
 */
package com.zalvira.music.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

public class AdvanceLoadTool {
    /**
     * Double-checked locking; volatile makes the created instance visible to other threads once
     * assigned.
     */
    private static volatile AdvanceLoadTool mInstance;
    View mAudioPlayActivityLayout;
    Drawable mDrawable_PlayMode_Random;
    public static AdvanceLoadTool getInstance() {
        if (mInstance == null) {
            synchronized (AdvanceLoadTool.class) {
                if (mInstance == null) {
                    mInstance = new AdvanceLoadTool();
                }
            }
        }
        return mInstance;
    }


    private void inflateView(Context context){
        // Inflated only while no view is cached. Layout order: TV product, then the next two
        // product checks, then the high-resolution variant when isAdaptEnabled is true, else the
        // default.
        if (mAudioPlayActivityLayout == null) {
            if (Util.checkAppIsProductTV()){
                mAudioPlayActivityLayout = View.inflate(context, R.layout.activity_audioplayer_tv,null);
            }
            else if (Util.checkAppIsProductCAYIN() || Util.checkIsProductAppRoonCayin()){
                mAudioPlayActivityLayout = View.inflate(context, R.layout.activity_audioplayer_cayin,null);
            } else {
                mAudioPlayActivityLayout = View.inflate(context, isAdaptEnabled(context) ? R.layout.activity_audioplayer_high_resolution_ratio : R.layout.activity_audioplayer,null);
            }
        }
        initDrawable(context);

    }

    private void initDrawable(Context context){
        if (mDrawable_PlayMode_Random == null) {
            // Loaded from the context's resources once and reused afterwards.
            mDrawable_PlayMode_Random = context.getResources().getDrawable(R.drawable.bofangqi_suiji_icon_selector);
        }
    }

    public View getAudioPlayActivityLayout(Context context){
        Configuration configuration = context.getResources().getConfiguration();
        //保存的配置与当前配置不同时,重置view.
        if (!(ShareprefenceTool.getInstance().getStringShareprefence(NameString.Configuration,context,"1")).equals(configuration.toString())){
            ShareprefenceTool.getInstance().setStringSharedPreference(NameString.Configuration,configuration.toString(),context);
            mAudioPlayActivityLayout = null;
        }
        //保险机制,通常在inflateView中创建,若未创建,则创建.
        if(mAudioPlayActivityLayout == null){
            inflateView(context);
        }
        return mAudioPlayActivityLayout;
    }

    public Drawable getDrawablePlayModeRandom(Context context){
        //保险机制,通常在inflateView中创建,若未创建,则创建
        if(mDrawable_PlayMode_Random == null){
            initDrawable(context);
        }
        return mDrawable_PlayMode_Random;
    }

    public void initWhenIdle(Context context){
        try{
            // prepare throws if this thread already has a Looper; that case is ignored and the
            // existing queue is used.
            Looper.prepare();
        }catch (RuntimeException ignored){}
        MessageQueue messageQueue = Looper.myQueue();
        messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                inflateView(context);
                // Returning false removes the handler after its first run.
                return false;
            }
        });
    }

    /**
     * True only in landscape with a display height of at least 1440 px, e.g. 2560x1600 gives true
     * and 1920x1080 gives false; portrait always gives false.
     */
    public boolean isAdaptEnabled(Context context) {
        boolean isTabletAndLandcape = false;
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            if (height >= 1440) {
                isTabletAndLandcape = true;
            } else {
                isTabletAndLandcape = false;
            }
        }
        return isTabletAndLandcape;
    }

    /**
     * After this, getInstance creates a new instance; a caller still holding the old one sees its
     * fields cleared.
     */
    public void release(){
        mInstance = null;
        mAudioPlayActivityLayout = null;
        mDrawable_PlayMode_Random = null;
    }
}
