/*
 * Works out whether the track playing through a TelroTraPlayer is in one of two MMQ formats, then
 * reports the result, the MMQ mode and the sample rate to registered UI listeners. On activity
 * resume it reads the current AudioDetail and posts the outcome. It also registers a player state
 * listener and, if playback is running, starts a one-second poll of
 * MediaControlService.getCurMetaInfo. Pause and closeHelper remove the listener and stop the poll.
 * Player events rerun the one-shot check and start or stop the poll, and the latest result is
 * cached for getAudioIsMmqFormat.
 */
package com.zalvira.music.helpers;

import android.os.Handler;
import android.os.Message;

import com.zalvira.music.Model.SamplePlayerStateListener;
import com.zalvira.music.smartlink.controller.MediaControlService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * MMQ helper for TelroTra playback. It reads the playing AudioDetail, classifies its format, and
 * posts every result through mHandler, so listeners are always called on that handler's thread and
 * never on the player callback thread.
 */
public class MmqHLHelper implements MmqHelper.BaseMmqHelper{

    /**
     * This is the cached result of the last check. It changes only when an AudioDetail was found,
     * so it keeps its old value while none is available.
     */
    private boolean mFinalismmq;
    private PlayEventListener mPlayerEventListener;

    private boolean mAudioPlayActivityIsShow = true;
    /**
     * Entries are added without a duplicate check, so a listener added twice is notified twice,
     * and each remove takes out one occurrence.
     */
    private List<MmqHelper.OnMmqUIUpdateListener> mList_Listener = new ArrayList<MmqHelper.OnMmqUIUpdateListener>();

    //message what
    private final int STATE_MMQ = 1;//state mmq
    private final int STATE_MMQ_STUDIO = 2;//state studio mmq
    private final int STATE_OTHER = 3;//state other
    private final int STATE_IS_MMQ = 4;//state is mmq
    private final int GET_TELROTRA_META_INFO = 5;//get telrotra meta info
    private final int UPDATE_SAMPLERATE = 6;//update sampelrate
    //task
    private final int TIME_DELAY = 1 * 1000;//time delay
    /**
     * The no-argument Handler attaches to the Looper of the thread that constructs this helper.
     * Messages run there one at a time, in the order they were posted.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_MMQ:
                    notifyMmqUIUpdateForMetaImpl(1);
                    break;
                case STATE_MMQ_STUDIO:
                    notifyMmqUIUpdateForMetaImpl(2);
                    break;
                case STATE_IS_MMQ:
                    notifyIsMmqMusicImpl(true);
                    break;
                // STATE_OTHER shares its branch with default, but the case labels below it still
                // match first. Only unlisted what values reach isMmqMusic(false).
                case STATE_OTHER:
                default:
                    notifyIsMmqMusicImpl(false);
                    break;
                // Each run schedules the next one a second later, so the poll continues until
                // stopCyclicUpdateHLMetaInfo removes the pending message.
                case GET_TELROTRA_META_INFO:
                    MediaControlService.getCurMetaInfo();
                    mHandler.sendEmptyMessageDelayed(GET_TELROTRA_META_INFO, TIME_DELAY);
                    break;
                case UPDATE_SAMPLERATE:
                    // arg1 carries the flag as 1 or 0, and obj carries the boxed Float that
                    // notifySampleRateUpdate packed.
                    boolean fIsMmq = (msg.arg1 == 1);
                    float sampleRate = (float) msg.obj;
                    notifySampleRateUpdateImpl(fIsMmq, sampleRate);
                    break;
            }
        }
    };

    @Override
    public void onActivityResume() {
        mAudioPlayActivityIsShow = true;
        // The state is published before the player listener is registered, so listeners get a
        // current snapshot even if no player event follows.
        startUpdateMmqInfo();
        initPlayEventListener();
    }

    @Override
    public void onActivityPause() {
        mAudioPlayActivityIsShow = false;
        // Removing the listener first stops player events from restarting the poll that is
        // cancelled next.
        removePlayEventListener();
        stopCyclicUpdateHLMetaInfo();
    }
    @Override
    public void closeHelper() {
        removePlayEventListener();
        stopCyclicUpdateHLMetaInfo();
        // Clearing the UI listeners means a reused instance notifies only listeners registered
        // afterwards.
        if (mList_Listener != null) {
            mList_Listener.clear();
        }
    }

    @Override
    public void setOnMmqUIUpdateListener(MmqHelper.OnMmqUIUpdateListener fListener) {
        if (fListener != null) {
            mList_Listener.add(fListener);
        }
    }

    @Override
    public void removeOnMmqUIUpdateListener(MmqHelper.OnMmqUIUpdateListener fListener) {
        if (fListener != null) {
            mList_Listener.remove(fListener);
        }
    }

    @Override
    public void startUpdateMmqInfo() {
        AudioDetail fAudioDetail = getAudioDetail();
        if (fAudioDetail != null) {
            mFinalismmq = checkCurrentAudioisMmq(fAudioDetail);//check mmq format
            if (mFinalismmq) {
                // is mmq format, need get current track mmq info
                if (fAudioDetail.saformat == 64192) {
                    notifyMmqUIUpdateForMeta(1);
                } else {
                    notifyMmqUIUpdateForMeta(2);
                }
            } else {
                notifyIsMmqMusic(false);
            }

            // The sample rate is posted after the mode message on the same handler, so listeners
            // always see the format result first.
            notifySampleRateUpdate(mFinalismmq, fAudioDetail.sampleRate);
            // The poll starts only during active playback. Later it is driven by the play, resume,
            // pause and stop events.
            if (PlayerManager.getInstance().isPlaying()) {
                startCyclicUpdateHLMetaInfo();
            }
        }
    }

    /**
     * Runs the same check and notifications as startUpdateMmqInfo but never starts the poll.
     * Player events call it and then decide about the poll themselves.
     */
    @Override
    public void updateMmqInfoOnceTime() {
        AudioDetail fAudioDetail = getAudioDetail();
        if (fAudioDetail != null) {
            mFinalismmq = checkCurrentAudioisMmq(fAudioDetail);//check mmq format
            if (mFinalismmq) {
                // is mmq format, need get current track mmq info
                if (fAudioDetail.saformat == 64192) {
                    notifyMmqUIUpdateForMeta(1);
                } else {
                    notifyMmqUIUpdateForMeta(2);
                }
            } else {
                notifyIsMmqMusic(false);
            }

            notifySampleRateUpdate(mFinalismmq, fAudioDetail.sampleRate);
        }
    }
    @Override
    public boolean getAudioIsMmqFormat() {
        // Returns the cached value from the last update, not a fresh read of the player.
        return mFinalismmq;
    }

    @Override
    public int getAudioFormat() {
        AudioDetail detail = getAudioDetail();
        // Returns 0 when no TelroTra detail is available.
        return detail ==null ? 0 : detail.saformat;
    }

    @Override
    public float getAudioSampleRate() {
        AudioDetail detail = getAudioDetail();
        // Returns 0f when no TelroTra detail is available.
        return detail ==null ? 0f : detail.sampleRate;
    }
    /**
     * Mode 1 posts STATE_MMQ, and any other value posts STATE_MMQ_STUDIO.
     */
    private void notifyMmqUIUpdateForMeta(int mode_type) {
        if (mode_type == 1)
            mHandler.sendEmptyMessage(STATE_MMQ);
        else
            mHandler.sendEmptyMessage(STATE_MMQ_STUDIO);
    }

    private void notifyMmqUIUpdateForMetaImpl(int mode_type) {
        for (MmqHelper.OnMmqUIUpdateListener listener : mList_Listener) {
            listener.onMmqUIUpdateForMeta(mode_type);
        }
    }

    /**
     * Unlike the other notifiers, this one calls the listeners directly on the caller's thread
     * without going through mHandler.
     */
    private void notifyMmqUIUpdateForPath() {
        for (MmqHelper.OnMmqUIUpdateListener listener : mList_Listener) {
            listener.onMmqUIUpdateForPath();
        }
    }

    private void notifyIsMmqMusic(boolean fIsMmq) {
        if (fIsMmq) {
            mHandler.sendEmptyMessage(STATE_IS_MMQ);
        } else {
            mHandler.sendEmptyMessage(STATE_OTHER);
        }
    }

    private void notifyIsMmqMusicImpl(boolean fIsMmq) {
        for (MmqHelper.OnMmqUIUpdateListener listener : mList_Listener) {
            listener.isMmqMusic(fIsMmq);
        }
    }
    private void notifySampleRateUpdate(boolean fIsMmq, float fSampleRate) {
        // obtainMessage takes an Object, so the float is autoboxed to a Float here.
        Message msgSampleRate = mHandler.obtainMessage(UPDATE_SAMPLERATE, fSampleRate);
        msgSampleRate.arg1 = (fIsMmq ? 1 : 0);
        mHandler.sendMessage(msgSampleRate);
    }

    private void notifySampleRateUpdateImpl(boolean fIsMmq, float fSampleRate) {
        for (MmqHelper.OnMmqUIUpdateListener listener : mList_Listener) {
            listener.onSampleRateUpdate(fIsMmq, fSampleRate);
        }
    }

    /**
     * Returns null unless Util.checkIsShowMmqMusicImage() is true, the current player is a
     * TelroTraPlayer, and its playing audio is a TelroTraAudioInfo.
     */
    private AudioDetail getAudioDetail() {
        AudioDetail mAudioDetail = null;

        if (Util.checkIsShowMmqMusicImage()) {
            if (PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer) {
                AudioInfo mCurrentAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
                if ((mCurrentAudio != null) && (mCurrentAudio instanceof TelroTraAudioInfo)) {
                    mAudioDetail = ((TelroTraAudioInfo) mCurrentAudio).audio();
                }
            }
        }
        return mAudioDetail;
    }

    // 64192: mmq, 64193: studio mmq
    private boolean checkCurrentAudioisMmq(AudioDetail mAudioDetail) {
        // A null detail gives false, as does any format other than the two MMQ values.
        boolean fFinalismmq = false;
        if (mAudioDetail != null &&
                (mAudioDetail.saformat == 64192
                        || mAudioDetail.saformat == 64193)) {
            fFinalismmq = true;
        }
        return fFinalismmq;
    }

    /**
     * This overload reads the player again instead of using the cached mFinalismmq.
     */
    private boolean checkCurrentAudioisMmq() {
        AudioDetail mAudioDetail = getAudioDetail();
        return checkCurrentAudioisMmq(mAudioDetail);
    }
    private void initPlayEventListener() {
        // The listener is registered only in TelroTra mode. Otherwise mPlayerEventListener stays
        // null and removal does nothing.
        if (PlayerManager.getInstance().isTelroTra()) {
            addPlayEventListener();
        }
    }
    private void addPlayEventListener() {
        // A new instance is made for each registration, and removePlayEventListener nulls the
        // field, so every resume registers a fresh listener.
        mPlayerEventListener = new PlayEventListener();
        PlayerManager.getInstance().registerStateListener(mPlayerEventListener);
    }
    private void removePlayEventListener() {
        if (mPlayerEventListener != null) {
            PlayerManager.getInstance().unregisterStateListener(mPlayerEventListener);
            mPlayerEventListener = null;
        }
    }
    /**
     * Start and resume refresh the info and start the poll. Pause and stop refresh it and stop the
     * poll. A metadata update only refreshes it.
     */
    class PlayEventListener extends SamplePlayerStateListener {
        @Override
        public void onAudioStarted(IPlayer fPlayer, AudioInfo fAudio) {
            updateMmqInfoOnceTime();
            startCyclicUpdateHLMetaInfo();
        }

        @Override
        public void onResume(IPlayer fPlayer) {
            updateMmqInfoOnceTime();
            startCyclicUpdateHLMetaInfo();
        }

        @Override
        public void onPause(IPlayer fPlayer) {
            updateMmqInfoOnceTime();
            stopCyclicUpdateHLMetaInfo();
        }

        @Override
        public void onStop(IPlayer fPlayer) {
            updateMmqInfoOnceTime();
            stopCyclicUpdateHLMetaInfo();
        }

        @Override
        public void onMetaAvailable(IPlayer fPlayer, AudioInfo fAudio) {
            updateMmqInfoOnceTime();
        }
    }
    private void startCyclicUpdateHLMetaInfo() {
        // Clearing any pending poll first leaves only one chain running. The first poll fires
        // after TIME_DELAY, which is 1000 ms.
        if(mHandler.hasMessages(GET_TELROTRA_META_INFO)) {
            mHandler.removeMessages(GET_TELROTRA_META_INFO);
        }
        mHandler.sendEmptyMessageDelayed(GET_TELROTRA_META_INFO, TIME_DELAY);
    }
    private void stopCyclicUpdateHLMetaInfo() {
        // This stops the chain only by dropping the pending message. A poll already running when
        // this is called can still post its next message.
        if(mHandler.hasMessages(GET_TELROTRA_META_INFO)) {
            mHandler.removeMessages(GET_TELROTRA_META_INFO);
        }
    }

}
