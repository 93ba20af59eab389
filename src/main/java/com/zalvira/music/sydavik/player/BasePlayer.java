/*
 * Base for players that keeps listener registries and fans player, volume, connection, position
 * and MMQ events out to them. Callers invoke the public notify methods, and each one loops over
 * the matching registry. All of them except notifyAuidoComplete loop over a copy, so a listener
 * can unregister itself during its callback. The inner MyMmqEventListener takes MMQ events and
 * writes the light and sample-rate values into PlayerManager and SydaVik. It also forwards each
 * event through the matching notify method. Both playIndex variants throw
 * UnsupportedOperationException unless a subclass overrides them.
 */
package com.zalvira.music.sydavik.player;

import android.graphics.Bitmap;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BasePlayer implements IPlayer {

    /**
     * Registration checks contains, so a state listener appears at most once.
     */
    protected CopyOnWriteArrayList<PlayerStateListener> mStateListeners = new CopyOnWriteArrayList<PlayerStateListener>();
    /**
     * These three ArrayList registries do no duplicate check: registering a listener twice
     * delivers each event to it twice, and one unregister removes only the first occurrence.
     */
    protected List<BaseStateListener> mBaseStateListener = new ArrayList<>();
    protected List<SmartAv.SmartAvPositionChangedListener> mPositionChangedListener = new ArrayList<>();
    protected List<SmartAv.SmartAvMmqEventListener> mMmqEventListener = new ArrayList<>();


    /**
     * Both move callbacks do nothing here; a subclass overrides them to react.
     */
    @Override
    public void onMoveToForeground() {

    }

    @Override
    public void onMoveToBackground() {

    }

    /**
     * Forwards MMQ events to the registered listeners and keeps PlayerManager and SydaVik
     * state in step.
     */
    public class MyMmqEventListener implements SmartAv.SmartAvMmqEventListener {

        /**
         * Listeners are notified first and the PlayerManager light value is reset afterwards, so a
         * listener reading it during the callback still sees the old value. The reset happens only
         * when value is not 1.
         */
        @Override
        public void onActivedChanged(int value) {
            notifyMqMEsActivedChanged(value);
            if (value != 1) {
                //未播放mqa音频时候清除音频的Mqalight
                PlayerManager.getInstance().setCurrnetPlayingMusicLightValue(0);
            }
        }

        @Override
        public void onFsChanged(int value) {

            notifyMmqFsChanged(value);
        }

        /**
         * PlayerManager is updated before the listeners run, so they can read the new light value
         * there. SydaVik then receives the same value together with the constant 3.
         */
        @Override
        public void onLightChanged(int value) {
            PlayerManager.getInstance().setCurrnetPlayingMusicLightValue(value);
            notifyMmqLightChanged(value);
            SydaVik.getInstance().setMmqEncodeForSystemAudioManger(value, 3);
        }

        /**
         * Only the index is stored in PlayerManager as the current sample rate; the string form is
         * only forwarded to listeners.
         */
        @Override
        public void onOrfsChanged(int index, String value) {
            PlayerManager.getInstance().setCurrnetMmqSampleRate(index);
            notifyMmqOrfsChanged(index, value);
        }

        @Override
        public void onOrfsStringChanged(String value) {
            notifyMmqOrfsStringChanged(value);
        }
    }

    /**
     * One instance per player, holding an implicit reference to this player through the inner
     * class.
     */
    protected SmartAv.SmartAvMmqEventListener mMyMmqEventListener = new MyMmqEventListener();

    /**
     * Both overloads throw by default, so a caller must use a subclass that overrides the variant
     * it calls.
     */
    @Override
    public boolean playIndex(Playlist pl, int index, IAudioCooker.PrepareAudioPlayCallback callback) {
        throw new UnsupportedOperationException("Need to implement playIndex(Playlist pl, int index, IAudioCooker.PrepareAudioPlayCallback callback) method");
    }

    @Override
    public boolean playIndex(Playlist pl, int index, int startPosition, IAudioCooker.PrepareAudioPlayCallback callback) {
        throw new UnsupportedOperationException("Need to implement playIndex(Playlist pl, int index, int startPosition, IAudioCooker.PrepareAudioPlayCallback callback) method");
    }

    /**
     * Duplicate registrations are ignored, unlike the three register methods below.
     */
    public void registerStateListener(PlayerStateListener listener) {
        if (!mStateListeners.contains(listener))
            mStateListeners.add(listener);
    }

    public void unregisterStateListener(PlayerStateListener listener) {
        mStateListeners.remove(listener);
    }

    public void registerBaseStateListener(BaseStateListener basestaelistener) {
        mBaseStateListener.add(basestaelistener);
    }

    public void unregisterBaseStateListener(BaseStateListener basestaelistener) {
        mBaseStateListener.remove(basestaelistener);
    }

    public void registerPositionChangedListener(SmartAv.SmartAvPositionChangedListener listener) {
        mPositionChangedListener.add(listener);
    }

    public void unregisterPositionChangedListener(SmartAv.SmartAvPositionChangedListener listener) {
        mPositionChangedListener.remove(listener);
    }

    public void registerMmqEventListener(SmartAv.SmartAvMmqEventListener listener) {
        mMmqEventListener.add(listener);

    }

    public void unregisterMmqEventListener(SmartAv.SmartAvMmqEventListener listener) {
        mMmqEventListener.remove(listener);
    }


    /**
     * Loops over the CopyOnWriteArrayList directly. Its iterator works on a snapshot, so
     * registration changes made inside a callback do not affect this pass.
     */
    public void notifyAuidoComplete(AudioInfo info) {
        for (PlayerStateListener stateListener : mStateListeners) {
            stateListener.onAudioComplete(BasePlayer.this, info);
        }
    }

    /**
     * The registry is copied before the loop, as in every notify method below. For the ArrayList
     * registries, this lets a callback register or unregister without a
     * ConcurrentModificationException.
     */
    public void notifyRenderChanged(MediaPlayer.MediaRender mediaRender) {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener stateListener : copyOnWriteArrayList) {
            stateListener.onRenderChange(BasePlayer.this, mediaRender);
        }
    }

    /**
     * Volume and connection changes go only to BaseStateListener registrations, not to the
     * PlayerStateListener set.
     */
    public void notifyVolumeChange(int currentValue) {
        List<BaseStateListener> copyOnWriteArrayList = new ArrayList<BaseStateListener>(mBaseStateListener);
        for (BaseStateListener baseStateListener : copyOnWriteArrayList) {
            baseStateListener.onVolumeChange(BasePlayer.this, currentValue);
        }
    }

    public void notifyConnectionStateChange(ConnectionState state) {
        List<BaseStateListener> copyOnWriteArrayList = new ArrayList<BaseStateListener>(mBaseStateListener);
        for (BaseStateListener baseStateListener : copyOnWriteArrayList) {
            baseStateListener.onConnectionStateChange(BasePlayer.this, state);
        }
    }

    /**
     * Position updates go only to listeners registered through registerPositionChangedListener.
     */
    public void notifyPositionChanged(int position) {

        List<SmartAv.SmartAvPositionChangedListener> copyOnWriteArrayList = new ArrayList<SmartAv.SmartAvPositionChangedListener>(mPositionChangedListener);
        for (SmartAv.SmartAvPositionChangedListener listener : copyOnWriteArrayList) {
            listener.onPositionChanged(position);
        }
    }

    /**
     * Unlike the other notify methods, this one updates SydaVik before any listener runs.
     */
    public void notifyMqMEsActivedChanged(int value) {
        //设置mqa状态
        SydaVik.getInstance().setIsMmqForAudiomangerInAnyTime(value);
        // The copy is taken after the SydaVik state is set. Listeners added during that call
        // are included.
        List<SmartAv.SmartAvMmqEventListener> copyOnWriteArrayList = new ArrayList<SmartAv.SmartAvMmqEventListener>(mMmqEventListener);
        for (SmartAv.SmartAvMmqEventListener listener : copyOnWriteArrayList) {
            listener.onActivedChanged(value);
        }
    }

    public void notifyMmqFsChanged(int value) {
        List<SmartAv.SmartAvMmqEventListener> copyOnWriteArrayList = new ArrayList<SmartAv.SmartAvMmqEventListener>(mMmqEventListener);
        for (SmartAv.SmartAvMmqEventListener listener : copyOnWriteArrayList) {
            listener.onFsChanged(value);
        }
    }

    public void notifyMmqLightChanged(int value) {
        List<SmartAv.SmartAvMmqEventListener> copyOnWriteArrayList = new ArrayList<SmartAv.SmartAvMmqEventListener>(mMmqEventListener);
        for (SmartAv.SmartAvMmqEventListener listener : copyOnWriteArrayList) {
            listener.onLightChanged(value);
        }
    }

    public void notifyMmqOrfsChanged(int index, String value) {
        List<SmartAv.SmartAvMmqEventListener> copyOnWriteArrayList = new ArrayList<SmartAv.SmartAvMmqEventListener>(mMmqEventListener);
        for (SmartAv.SmartAvMmqEventListener listener : copyOnWriteArrayList) {
            listener.onOrfsChanged(index, value);
        }
    }

    public void notifyMmqOrfsStringChanged(String value) {
        List<SmartAv.SmartAvMmqEventListener> copyOnWriteArrayList = new ArrayList<SmartAv.SmartAvMmqEventListener>(mMmqEventListener);
        for (SmartAv.SmartAvMmqEventListener listener : copyOnWriteArrayList) {
            listener.onOrfsStringChanged(value);
        }
    }

    /**
     * Listeners are called in registration order. An exception thrown by one propagates and skips
     * those after it, which holds for every notify loop here.
     */
    public void notifyAudioStarted(AudioInfo info) {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onAudioStarted(this, info);
        }
    }

    public void notifyAudioStop() {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onStop(this);
        }
    }

    public void notifyAudioPause() {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onPause(this);
        }
    }

    public void notifyAudioResume() {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onResume(this);
        }
    }

    public void notifyPreparing(AudioInfo info) {

        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onPreparing(this, info);
        }
    }

    /**
     * The error code is passed to listeners unchanged.
     */
    public void notifyErr(int errCode) {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onError(this, errCode);
        }
    }

    public void notifyPlayModeChanged(PlayMode playMode) {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onPlayModeChanged(this, playMode);
        }
    }

    public void notifyLyricAvailable(String lyric, String lyric_ch) {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onLyricAvailable(this, lyric, lyric_ch);
        }
    }

    public void notifyCoverAvailable(Bitmap cover) {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onCoverAvailable(this, cover);
        }
    }

    /**
     * Runs on the caller's thread like the other notify methods, so a listener that touches UI
     * must be called from a thread that allows it.
     */
    public void notifyMetaAvailable(AudioInfo info) {
        List<PlayerStateListener> copyOnWriteArrayList = new ArrayList<PlayerStateListener>(mStateListeners);
        for (PlayerStateListener listener : copyOnWriteArrayList) {
            listener.onMetaAvailable(this, info);
        }
    }
}
