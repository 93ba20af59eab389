/*
 * Tracks whether the current track is in the Mmq format, according to its native metadata, and
 * reports the Mmq light level and sample rate to registered UI listeners. One-shot queries,
 * MediaPlayer play-event callbacks and a repeating Timer task post integer message codes to a
 * Handler. The Handler callback is the only place the listener list is iterated, so listener calls
 * run on the Handler's thread rather than on the timer thread. mFinalismmq holds the latest Mmq
 * decision and is shared by all these paths. Activity resume starts polling and pause stops it;
 * closeHelper stops polling, unregisters the play callback and drops all listeners.
 */
package com.zalvira.music.helpers;

import android.os.Handler;
import android.os.Message;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.util.MmqMessageBean;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.MmqManger;
import com.zalvira.music.tools.MmqStateTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class MmqLocalHelper implements MmqHelper.BaseMmqHelper {
    /**
     * These message codes are assigned in the constructor, but the handler's switch matches on the
     * literal values 1 to 7, so changing a value here also needs the matching case label changed.
     */
    private final int STATE_MMQ;
    private final int STATE_MMQ_STUDIO;
    private final int STATE_OTHER;
    private final int STATE_IS_MMQ;
    private final int UPDATE_SAMPLERATE;
    private final int STATE_MMQ_PATH;
    private Timer mTimer;
    private GetMmqMessageTask mTimerTask;
    /**
     * Starts true and is cleared only by onActivityPause; playMusicwillChange starts polling only
     * while it is true.
     */
    private boolean mAudioPlayActivityIsShow = true;
    /**
     * Iterated only inside the handler callback; add and remove run on whatever thread the caller
     * uses.
     */
    private List<MmqHelper.OnMmqUIUpdateListener> mList_Listener = new ArrayList<>();
    /**
     * Fetched lazily on the first timer tick and then passed to every later getMmqMessgebean call.
     */
    private MmqMessageBean mMessageBean;
    /**
     * Latest Mmq decision. It is sent as arg1 with each sample-rate update and returned by
     * getAudioIsMmqFormat.
     */
    private boolean mFinalismmq;
    /**
     * Created on first use. It is used only to schedule the timer off the calling thread.
     */
    private ExecutorService mExecutorService;

    public MmqLocalHelper() {
        STATE_MMQ = 1;
        STATE_MMQ_STUDIO = 2;
        STATE_OTHER = 3;
        STATE_IS_MMQ = 4;
        UPDATE_SAMPLERATE = 6;
        STATE_MMQ_PATH = 7;
        // The Handler is built here, so it binds to the Looper of the thread that constructs this
        // helper; listener callbacks run on that thread.
        setHandler();
    }

    @Override
    public void onActivityResume() {
        mAudioPlayActivityIsShow = true;
        // Sends the state for the current track first, then registers for later track, drag and
        // play-state changes.
        startUpdateMmqInfo();
        initPlayEventListener();
    }

    private void initPlayEventListener() {
        MediaPlayer.getInstance().setPlayMusicChangeLisener(new MediaPlayer.PlayMusicChangeLisener() {
            @Override
            public void Dragchange() {
                updateMmqInfoOnceTime();
            }

            @Override
            public void playMusicwillChange() {
                // Unlike checkIsCurrentMmqFormat, this decision uses only the native-metadata
                // check. Polling starts only for Mmq tracks while the activity is shown; otherwise
                // any timer is stopped and listeners are told the track is not Mmq.
                String currentUrl = MmqStateTools.getInstance().getCurrentPlayMusicpath();
                boolean trueMMq = MmqStateTools.getInstance().isMmqForNativeMeta(currentUrl);
                mFinalismmq = trueMMq;
                if (trueMMq && mAudioPlayActivityIsShow) {
                    startCyclicGetMmqMessage(trueMMq);
                } else {
                    stopCyclicGetMmqMessage();
                    notifyIsMmqMusic(false);
                }
            }

            @Override
            public void playStatusChange(boolean isPlaying) {

                updateMmqInfoOnceTime();
            }
        });
    }


    @Override
    public void onActivityPause() {
        mAudioPlayActivityIsShow = false;
        stopCyclicGetMmqMessage();
    }

    /**
     * Synchronized with the pool-thread block in startCyclicGetMmqMessage. A stop that runs first
     * clears mTimer, so the identity check there skips scheduling. A stop that runs later cancels
     * the already scheduled timer. Nulling both fields lets the next start create a new timer.
     */
    private synchronized void stopCyclicGetMmqMessage() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }


    @Override
    public void startUpdateMmqInfo() {
        // A playing Mmq track is handed to the timer. A paused one gets a single path-based update
        // plus the sample rate from the player's current AudioInfo.
        if (checkIsCurrentMmqFormat()) {
            mFinalismmq = true;
            if (SydaVik.getInstance().isPlaying())
                startCyclicGetMmqMessage(mFinalismmq);
            else {
                notifyMmqUIUpdateForPath();
                notifySampleRateUpdate(mFinalismmq, getCommonFormatSampleRate());
            }
        } else {
            notifyIsMmqMusic(false);
            notifySampleRateUpdate(mFinalismmq, getCommonFormatSampleRate());
        }
    }

    @Override
    public void updateMmqInfoOnceTime() {
        if (checkIsCurrentMmqFormat()) {
            MmqMessageBean messgebean = MmqMessageBean.getInstance();
            // Queries three times in a row, and each pass posts its own light or non-Mmq message
            // plus a sample rate. Light 1 or 2 counts as Mmq and uses orfs as the rate; any other
            // light falls back to the AudioInfo rate.
            for (int i = 0; i < 3; i++) {
                messgebean = MmqManger.getInstance().getMmqMessgebean(messgebean);
                int light = messgebean.getLight();
                float orfs = messgebean.getOrfs();

                if ((light != 1 && light != 2)) {
                    notifyIsMmqMusic(false);
                    notifySampleRateUpdate(mFinalismmq, getCommonFormatSampleRate());
                } else {
                    notifyMmqUIUpdateForMeta(light);
                    notifySampleRateUpdate(mFinalismmq, orfs);
                }
            }
        } else {
            notifyIsMmqMusic(false);
            notifySampleRateUpdate(mFinalismmq, getCommonFormatSampleRate());
        }
    }

    /**
     * True only when Mmq image display is enabled and the native metadata of the current path
     * marks it as Mmq.
     */
    private boolean checkIsCurrentMmqFormat() {
        if (!Util.checkIsShowMmqMusicImage())
            return false;

        final String url = MmqStateTools.getInstance().getCurrentPlayMusicpath();
        if (MmqStateTools.getInstance().isMmqForNativeMeta(url)) {
            return true;
        }
        return false;
    }

    /**
     * mTimer and mTimerTask are assigned before this returns; the timer is scheduled on a pool
     * thread, and only if it has not been stopped by then.
     */
    private void startCyclicGetMmqMessage(boolean isMMQ) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }

        // The null checks keep a second call from creating a second timer while one is already
        // assigned.
        if (isMMQ && mTimer == null && mTimerTask == null) {
            final Timer timer = new Timer();
            final GetMmqMessageTask task = new GetMmqMessageTask();
            mTimer = timer;
            mTimerTask = task;
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    synchronized (MmqLocalHelper.this) {
                        // Schedules only if no stop or restart has replaced this timer since it
                        // was assigned.
                        if (mTimer == timer) {
                            // The first tick comes after 50 ms, then every 500 ms until the timer
                            // is cancelled.
                            timer.schedule(task, 50, 500);
                        }
                    }
                }
            };
            mExecutorService.execute(mThread);
        }
    }

    private float getCommonFormatSampleRate() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        // Stays 0 when nothing is playing.
        float sampleRate = 0;
        if (audioInfo != null) {
            sampleRate = audioInfo.sampleRate();
        }
        return sampleRate;
    }

    private void notifyIsMmqMusic(boolean isMMQ) {
        if (isMMQ) {
            mHandler.sendEmptyMessage(STATE_IS_MMQ);
        } else {
            mHandler.sendEmptyMessage(STATE_OTHER);
        }
    }

    /**
     * Light 1 maps to STATE_MMQ and any other value to STATE_MMQ_STUDIO; callers pass only 1 or 2.
     */
    private void notifyMmqUIUpdateForMeta(int light) {
        if (light == 1) {
            mHandler.sendEmptyMessage(STATE_MMQ);
        } else {
            mHandler.sendEmptyMessage(STATE_MMQ_STUDIO);
        }
    }

    private void notifyMmqUIUpdateForPath() {
        mHandler.sendEmptyMessage(STATE_MMQ_PATH);
    }

    private void notifyIsMmqMusicImpl(boolean isMMQ) {
        for (MmqHelper.OnMmqUIUpdateListener pListener : mList_Listener) {
            pListener.isMmqMusic(isMMQ);
        }
    }

    private void notifyMmqUIUpdateForMetaImpl(int light) {
        for (MmqHelper.OnMmqUIUpdateListener pListener : mList_Listener) {
            pListener.onMmqUIUpdateForMeta(light);
        }
    }

    private void notifyMmqUIUpdateForPathImpl() {
        for (MmqHelper.OnMmqUIUpdateListener pListener : mList_Listener) {
            pListener.onMmqUIUpdateForPath();
        }
    }

    private void notifySampleRateUpdate(boolean isMMQ, float sampleRate) {
        // The float is boxed into obj and the Mmq flag is packed into arg1 as 1 or 0; case 6 of
        // the handler unpacks both.
        Message message = mHandler.obtainMessage(UPDATE_SAMPLERATE, sampleRate);
        message.arg1 = isMMQ ? 1 : 0;
        mHandler.sendMessage(message);
    }

    private void notifySampleRateUpdateImpl(boolean isMMQ, float sampleRate) {
        Iterator pListener = mList_Listener.iterator();
        while (pListener.hasNext()) {
            MmqHelper.OnMmqUIUpdateListener listener = (MmqHelper.OnMmqUIUpdateListener) pListener.next();
            listener.onSampleRateUpdate(isMMQ, sampleRate);
        }
    }

    /**
     * Runs on the Timer thread and reaches listeners only through mHandler. A null bean skips the
     * tick. For a non-Mmq light, the fallback rate comes from MediaPlayer's output sample rate,
     * not from AudioInfo.
     */
    class GetMmqMessageTask extends TimerTask {
        @Override
        public void run() {
            if (mMessageBean == null)
                mMessageBean = MmqMessageBean.getInstance();
            MmqMessageBean messgebean = MmqManger.getInstance().getMmqMessgebean(mMessageBean);
            if (messgebean != null) {
                int light = messgebean.getLight();
                float orfs = messgebean.getOrfs();
                if (light == 1 || light == 2)
                {
                    notifyMmqUIUpdateForMeta(light);
                    notifySampleRateUpdate(mFinalismmq, orfs);
                } else {
                    notifyIsMmqMusic(false);
                    notifySampleRateUpdate(mFinalismmq, MediaPlayer.getInstance().getOutputSampleRate());
                }
            }
        }
    }

    private Handler mHandler = null;

    private void setHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Any code not listed is treated as a non-Mmq notification.
                switch (message.what) {
                    case 1:
                        notifyMmqUIUpdateForMetaImpl(1);
                        break;

                    case 2:
                        notifyMmqUIUpdateForMetaImpl(2);
                        break;

                    case 4:
                        notifyIsMmqMusicImpl(true);
                        break;

                    case 3:
                        notifyIsMmqMusicImpl(false);
                        break;

                    case 6:
                        boolean isMMQ = message.arg1 == 1 ? true : false;
                        float sampleRate = (float) message.obj;
                        notifySampleRateUpdateImpl(isMMQ, sampleRate);
                        break;

                    case 7:
                        notifyMmqUIUpdateForPathImpl();
                        break;

                    default:
                        notifyIsMmqMusicImpl(false);
                        break;
                }

                // Returning false also lets Handler.handleMessage run after this callback.
                return false;
            }
        });
    }

    @Override
    public void setOnMmqUIUpdateListener(MmqHelper.OnMmqUIUpdateListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice. remove drops
        // only its first occurrence.
        if (listener != null)
            mList_Listener.add(listener);
    }

    @Override
    public void removeOnMmqUIUpdateListener(MmqHelper.OnMmqUIUpdateListener listener) {
        if (listener != null)
            mList_Listener.remove(listener);
    }

    @Override
    public void closeHelper() {
        // Stops the timer before clearing listeners, so no new poll ticks post after this point.
        stopCyclicGetMmqMessage();
        MediaPlayer.getInstance().setPlayMusicChangeLisener(null);
        mList_Listener.clear();
    }

    @Override
    public int getAudioFormat() {
        return -1;
    }

    @Override
    public boolean getAudioIsMmqFormat() {
        return mFinalismmq;
    }

    @Override
    public float getAudioSampleRate() {
        float sampleRate ;
        // Example: light 1 with orfs 96000 returns 96000. Light 0 returns the AudioInfo rate, or 0
        // when nothing is playing.
        if (checkIsCurrentMmqFormat()) {
            MmqMessageBean messgebean = MmqMessageBean.getInstance();
            messgebean = MmqManger.getInstance().getMmqMessgebean(messgebean);
            int light = messgebean.getLight();
            float orfs = messgebean.getOrfs();
            sampleRate = orfs;
            if (light != 1 && light != 2)
            {
                sampleRate = getCommonFormatSampleRate();
            }
        } else {
            sampleRate = getCommonFormatSampleRate();
        }

        return sampleRate;
    }
}
