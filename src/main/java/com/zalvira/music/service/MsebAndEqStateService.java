/*
 * Mirrors the playing track's Mmq state onto the audio effects: when isMmq is true it turns Mseb,
 * EQ, PEQ and the render's force rate off, and when false it turns them on again. The listener is
 * added in onCreate and removed in onDestroy, so the service reacts only while it exists. Each
 * callback goes from MmqStateListener through the static onMmqStateChanged into applyMmqState. An
 * effect is changed only when its saved preference reads true, so effects whose preference is off
 * are left untouched in both directions.
 */
package com.zalvira.music.service;

import android.content.Intent;
import android.os.IBinder;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.MmqStateTools;

import org.apache.log4j.Logger;

public class MsebAndEqStateService extends HibyService{

    public static final String TAG = "MmqStateService";
    public static final Logger LOG = Logger.getLogger(MsebAndEqStateService.class);
    /**
     * Created lazily and kept, so onDestroy can remove the same instance that was added.
     */
    public MmqStateListener mmqStateListener;

    public static void onMmqStateChanged(MsebAndEqStateService service, boolean mmqState){
        service.applyMmqState(mmqState);
    }

    private void registerMmqListener() {
        // Reusing an existing instance avoids creating a second listener, though addLisener is
        // still called on every registration.
        if (null == mmqStateListener) {
            mmqStateListener = new MmqStateListener();
        }
        MmqStateTools.getInstance().addLisener(mmqStateListener);
    }

    /**
     * Binding yields no interface; the listener is registered from onCreate.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerMmqListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mmqStateListener) {
            MmqStateTools.getInstance().removeLisener(mmqStateListener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void applyMmqState(boolean isMmq) {
        LOG.info("isMmq=" + isMmq);
        // The default is false, so with no saved value the effect is left as it is.
        if(ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open",HibyMusicSdk.context(),false)){
            MediaPlayer.getInstance().enableMseb(!isMmq);//if isMmq is true enable = false
            LOG.info("setMseb"+!isMmq);
        }
        if(ShareprefenceTool.getInstance().getBooleanShareprefence("equalizer",HibyMusicSdk.context(),false)){
            SydaVik.getInstance().setEqEnable(!isMmq);
            LOG.info("setEqEnable"+!isMmq);
        }
        if(ShareprefenceTool.getInstance().getBooleanShareprefence("PEQ_ISOPEN",HibyMusicSdk.context(),false)){
            MediaPlayer.getInstance().enablePeq(!isMmq);
            LOG.info("setPeq"+!isMmq);
        }
        MediaPlayer.MediaRender currentRender = SydaVik.getInstance().getCurrentRender();
        // Force rate is changed only when a render exists and reports force rate on; with
        // isMmq=true that call becomes enableForceRate(false).
        if (null != currentRender && currentRender.isForceRateEnable()) {
            SmartAv.getInstance().enableForceRate(!isMmq);
            LOG.info("enableForceRate\uff1a"+!isMmq);
        }
    }

    /**
     * Records the current render's force-rate flag in shared preferences; with no current render
     * nothing is written.
     */
    private void saveForceRateState() {
        MediaPlayer.MediaRender currentRender = SydaVik.getInstance().getCurrentRender();
        if (null != currentRender) {
            boolean forceRateEnable = currentRender.isForceRateEnable();
            ShareprefenceTool.getInstance().setBooleanSharedPreference("isforcerateenable_befor_mmq_disable", forceRateEnable,HibyMusicSdk.context());
        }
    }

    /**
     * Bridges MmqStateTools callbacks to this service; as an inner class it holds the enclosing
     * service and passes it to onMmqStateChanged.
     */
    class MmqStateListener implements MmqStateTools.MmqstateLienter{
        public MmqStateListener() {}

        @Override
        public void playingMusicMmqStatechange(boolean isMmq) {
            MsebAndEqStateService.onMmqStateChanged(MsebAndEqStateService.this, isMmq);
        }
    }
}
