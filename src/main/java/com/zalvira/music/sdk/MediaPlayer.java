package com.zalvira.music.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvira.music.sdk.uat.SmartUAT;
import com.zalvira.music.sdk.usb.SmartUsb;

import java.io.File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player facade over the native audio engine: the table of renders (the outputs the sound can
 * go to), the current one, the effect switches and the listeners of the playing track.
 * The native engine and its output devices can't be had here: this class is its plain stand-in in
 * Java. It keeps every state that callers set and read and sends no sound anywhere; a stream
 * "plays" on the clock (SystemClock): it starts, reports its position each second and completes
 * when its length, read from the file by SmartAv, has run.
 */
public class MediaPlayer {

    /** Render device ids of the engine. */
    public static final int RENDER_AUDIO_TRACK = 223;
    public static final int RENDER_USB_UAC = 227;
    public static final int RENDER_USB_BULK = 230;
    public static final int RENDER_LHDC = 231;
    public static final int RENDER_UAT = 232;

    public static final int VOL_CTL_AUTO = 0;

    private static MediaPlayer instance;

    public enum PlayerState {
        INITED, PREPARING, PLAYING, PAUSE, STOP, Error
    }

    public interface PlayMusicChangeLisener {
        void playMusicwillChange();

        void Dragchange();

        default void playStateChange(boolean playing) {
        }

        /** The same news under the name that the MMQ helpers listen to. */
        default void playStatusChange(boolean playing) {
        }
    }

    public interface MediaEventListener {
        void onStreamStart(String uri);

        void onStreamComplete(String uri);

        void onError(String uri, int err);

        void onPositionChanged(int positionMs);

        void onRenderChange(MediaRender render);
    }

    public static class SimpleMediaEventListener implements MediaEventListener {
        @Override
        public void onStreamStart(String uri) {
        }

        @Override
        public void onStreamComplete(String uri) {
        }

        @Override
        public void onError(String uri, int err) {
        }

        @Override
        public void onPositionChanged(int positionMs) {
        }

        @Override
        public void onRenderChange(MediaRender render) {
        }
    }

    public interface OnUsbListener {
        void onUsbChanged(boolean isAdd);
    }

    /** Gives the engine a fresh address for a stream address that may have expired. */
    public interface GetUriImpl {
        String getUri(String url);
    }

    /** One output of the engine, with its volume control and its forced output rate. */
    public class MediaRender {
        private final int id;
        private final int devices;
        private final String displayName;
        private final boolean hwVolCtrl;
        private boolean available;
        private boolean volCtrlEnable = true;
        private boolean forceRateEnable;
        private int forceRate = 44100;
        private int forceUseVolCtl = VOL_CTL_AUTO;
        private int maxVolLevel = 100;
        private int curVolLevel = 50;

        MediaRender(int id, int devices, String displayName, boolean hwVolCtrl, boolean available) {
            this.id = id;
            this.devices = devices;
            this.displayName = displayName;
            this.hwVolCtrl = hwVolCtrl;
            this.available = available;
        }

        public int id() {
            return id;
        }

        public int devices() {
            return devices;
        }

        public int getType() {
            return devices;
        }

        public String displayName() {
            return displayName;
        }

        public boolean hasHwVolCtrl() {
            return hwVolCtrl;
        }

        public boolean hasVolCtrl() {
            return volCtrlEnable;
        }

        public boolean isVolCtrlEnable() {
            return volCtrlEnable;
        }

        /** @param save kept for the engine, which stores the choice of the device when true */
        public void enableVolCtrl(boolean enable, boolean save) {
            volCtrlEnable = enable;
        }

        public boolean isForceRateEnable() {
            return forceRateEnable;
        }

        public void enableForceRate(boolean enable) {
            forceRateEnable = enable;
        }

        public int getForceRate() {
            return forceRate;
        }

        public void forceSampleRate(int rate) {
            forceRate = rate;
        }

        public int currentOutputSampleRate() {
            return forceRateEnable ? forceRate : outputSampleRate;
        }

        public int currentOutputFormat() {
            return outputFormat;
        }

        public int currentOutputBits() {
            return outputBits;
        }

        public int getMaxVolLevel() {
            return maxVolLevel;
        }

        public int getCurVolLevel() {
            return curVolLevel;
        }

        public void setCurVolLevel(int level) {
            curVolLevel = Math.max(0, Math.min(level, maxVolLevel));
        }
    }

    private final Map<Integer, MediaRender> renders = new HashMap<>();
    private MediaRender currentRender;
    private PlayerState state = PlayerState.STOP;
    private String currentPlayingUri;
    private final List<PlayMusicChangeLisener> musicChangeLiseners = new CopyOnWriteArrayList<>();
    private final List<MediaEventListener> mediaEventListeners = new CopyOnWriteArrayList<>();
    private OnUsbListener onUsbListener;
    private GetUriImpl getUriImpl;
    private boolean uacRenderEnable;
    private boolean usbInsert;
    private boolean msebEnable;
    private boolean peqEnable;
    private boolean magicRenderAvail;
    private boolean requestPathChanged;
    private int spdifDevice;
    private int dsdMode;
    private boolean mqaDecodeDisabled;
    private boolean fadeInFadeOut;
    private boolean seamless;
    private boolean muteData;
    private int uacSampleBit;
    private int uacBusSpeed;
    private boolean eqEnable;
    private final Map<String, float[]> equalizerGains = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int startMs;
    private int durationMs;
    private int positionBase;
    private long resumedAt;
    private int defEmuVolume = -1;
    private int outputSampleRate = 44100;
    private int outputFormat;
    private int outputBits = 16;
    private final Map<String, Integer> msebData = new HashMap<>();
    private final Map<String, String> replayGainModes = new HashMap<>();
    private final Map<String, Integer> replayGainDefaults = new HashMap<>();

    private MediaPlayer() {
        addRender(RENDER_AUDIO_TRACK, "AudioTrack", false, true);
        addRender(RENDER_USB_UAC, "USB Audio", true, false);
        addRender(RENDER_USB_BULK, "USB", true, false);
        addRender(RENDER_LHDC, "LHDC", false, false);
        addRender(RENDER_UAT, "UAT", false, false);
        currentRender = renders.get(RENDER_AUDIO_TRACK);
    }

    private void addRender(int devices, String name, boolean hwVolCtrl, boolean available) {
        renders.put(devices, new MediaRender(renders.size(), devices, name, hwVolCtrl, available));
    }

    public static synchronized MediaPlayer getInstance() {
        if (instance == null) {
            instance = new MediaPlayer();
        }
        return instance;
    }

    /** True on the vendor's own players; this build runs on no such hardware. */
    public static boolean isHibyAudioDevice() {
        return false;
    }

    public void initRender(boolean isTv, Runnable onInited) {
        updateRender();
        if (onInited != null) {
            onInited.run();
        }
    }

    public void destroy() {
        stop();
        musicChangeLiseners.clear();
        mediaEventListeners.clear();
        onUsbListener = null;
    }

    // ---- renders

    public MediaRender getCurrentRender() {
        return currentRender;
    }

    public MediaRender getRender(int devices) {
        return renders.get(devices);
    }

    public int getCurrentRenderType() {
        return currentRender.getType();
    }

    public synchronized boolean changeRender(int devices) {
        MediaRender render = renders.get(devices);
        if (render == null) {
            return false;
        }
        render.available = true;
        setCurrentRender(render);
        return true;
    }

    /** Falls back to the built-in output when the current one has gone, as a UAT device without a session has. */
    public synchronized void updateRender() {
        if (isUatRender() && !SmartUAT.isUATDevice()) {
            currentRender.available = false;
        }
        if (!currentRender.available) {
            setCurrentRender(renders.get(RENDER_AUDIO_TRACK));
        }
    }

    private void setCurrentRender(MediaRender render) {
        if (render == currentRender) {
            return;
        }
        currentRender = render;
        for (MediaEventListener listener : mediaEventListeners) {
            listener.onRenderChange(render);
        }
    }

    public boolean isUsbRender() {
        int d = currentRender.devices();
        return d == RENDER_USB_BULK || d == RENDER_USB_UAC;
    }

    public boolean isUsbDac() {
        return isUsbRender();
    }

    public boolean isBulkRender() {
        return currentRender.devices() == RENDER_USB_BULK;
    }

    public boolean isUatRender() {
        return currentRender.devices() == RENDER_UAT;
    }

    public boolean isUACRenderEnable() {
        return uacRenderEnable;
    }

    public void enableUACRender(boolean enable) {
        uacRenderEnable = enable;
        if (!enable && currentRender.devices() == RENDER_USB_UAC) {
            renders.get(RENDER_USB_UAC).available = false;
            updateRender();
        }
    }

    public boolean isUSbInsert() {
        return usbInsert;
    }

    /**
     * A USB audio device came in: SmartUsb tracks it and asks for its permission, and the UAC render
     * takes the sound until the device is detached.
     */
    public void connectUsbUac(UsbDevice device) {
        if (device == null || !uacRenderEnable) {
            return;
        }
        if (!usbInsert) {
            Util.registerReceiver(HibyMusicSdk.context(), usbDetachReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
        }
        usbInsert = true;
        SmartUsb.get().uacConnected(device);
        changeRender(RENDER_USB_UAC);
        if (onUsbListener != null) {
            onUsbListener.onUsbChanged(true);
        }
    }

    /** The device went: SmartUsb drops its devices and the sound falls back to the built-in output. */
    private final BroadcastReceiver usbDetachReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HibyMusicSdk.context().unregisterReceiver(this);
            usbInsert = false;
            SmartUsb.get().usbDisconnected();
            renders.get(RENDER_USB_UAC).available = false;
            updateRender();
            if (onUsbListener != null) {
                onUsbListener.onUsbChanged(false);
            }
        }
    };

    public void setOnUsbListener(OnUsbListener listener) {
        onUsbListener = listener;
    }

    public boolean isSupportHiByMmqDevice(UsbDevice device) {
        return device != null && usbInsert && isUsbRender();
    }

    public void setSpdifDevice(int device) {
        spdifDevice = device;
    }

    /** Applies the S/PDIF output chosen last; none is attached to this build's host. */
    public void setSpdifDevice() {
        setSpdifDevice(spdifDevice);
    }

    public void magicRenderAvail() {
        magicRenderAvail = true;
    }

    public void magicRenderUnavail() {
        magicRenderAvail = false;
    }

    public void setRequestPathChanged() {
        requestPathChanged = true;
    }

    public void setGetUriImpl(GetUriImpl impl) {
        getUriImpl = impl;
    }

    // ---- volume

    public int getForceUseVolCtl(MediaRender render) {
        return render == null ? VOL_CTL_AUTO : render.forceUseVolCtl;
    }

    public void setForceUseVolCtl(MediaRender render, int mode) {
        if (render != null) {
            render.forceUseVolCtl = mode;
        }
    }

    /** The emulated volume that the engine starts from, or def when none was set. */
    public int getDefEmuVolume(int def) {
        return defEmuVolume < 0 ? def : defEmuVolume;
    }

    public boolean getDeviceVolCtrl(int id, boolean all) {
        for (MediaRender render : renders.values()) {
            if (render.id() == id) {
                return render.isVolCtrlEnable();
            }
        }
        return false;
    }

    // ---- output and effects

    public int getOutputSampleRate() {
        return currentRender.currentOutputSampleRate();
    }

    public int getOutputFormat() {
        return outputFormat;
    }

    public int getOutputBits() {
        return outputBits;
    }

    public void enableMseb(boolean enable) {
        msebEnable = enable;
    }

    public void enablePeq(boolean enable) {
        peqEnable = enable;
    }

    public void setMSebData(String key, int value) {
        msebData.put(key, value);
    }

    /** Sets how the replay gain of the file at path is applied (mode) and the gain used without a tag. */
    public void replayGain(String path, String mode, int defaultGain) {
        replayGainModes.put(path, mode);
        replayGainDefaults.put(path, defaultGain);
    }

    public void setEqualizerGain(String eq, float[] gain) {
        equalizerGains.put(eq, gain);
    }

    public void setEqEnable(boolean enable) {
        eqEnable = enable;
    }

    /** @param mode one of HibyMusicSdk.DSD_MODE_* */
    public void setDsdMode(int mode) {
        dsdMode = mode;
    }

    public void disableMqaDecode(boolean disable) {
        mqaDecodeDisabled = disable;
    }

    public void enableFadeInFadeOut(boolean enable) {
        fadeInFadeOut = enable;
    }

    public void enableMuteData(boolean enable) {
        muteData = enable;
    }

    public void setUacSampleBit(int bits) {
        uacSampleBit = bits;
    }

    public void setUacBusSpeed(int speed) {
        uacBusSpeed = speed;
    }

    // ---- playback

    /**
     * Opens uri from startMs to stopMs (-1: to its end). A uri starting with "[common]" is a network
     * or share stream; anything else is a local path, which must exist.
     */
    public synchronized boolean play(String uri, int startMs, int stopMs, int trackIndex, String header, String extraJson) {
        if (uri == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(null);
        for (PlayMusicChangeLisener listener : musicChangeLiseners) {
            listener.playMusicwillChange();
        }
        currentPlayingUri = uri;
        boolean local = !uri.startsWith("[common]");
        if (local && !new File(uri).exists()) {
            state = PlayerState.Error;
            final String failed = uri;
            handler.post(() -> {
                for (MediaEventListener listener : mediaEventListeners) {
                    listener.onError(failed, HibyMusicSdk.ERR_AUDIO_NOT_EXIT);
                }
            });
            return false;
        }
        this.startMs = Math.max(startMs, 0);
        durationMs = stopMs > this.startMs ? stopMs - this.startMs : (local ? fileDuration(uri) - this.startMs : 0);
        positionBase = 0;
        state = PlayerState.PREPARING;
        final String started = uri;
        handler.post(() -> {
            synchronized (MediaPlayer.this) {
                if (state != PlayerState.PREPARING || !started.equals(currentPlayingUri)) {
                    return;
                }
                state = PlayerState.PLAYING;
                resumedAt = SystemClock.elapsedRealtime();
            }
            for (MediaEventListener listener : mediaEventListeners) {
                listener.onStreamStart(started);
            }
            notifyPlayStateChange(true);
            schedule();
        });
        return true;
    }

    private static int fileDuration(String path) {
        Object meta = SmartAv.getInstance().getObjectAttr("meta" + path);
        return meta instanceof MediaInfo ? ((MediaInfo) meta).length : 0;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != PlayerState.PLAYING) {
                return;
            }
            int position = getPosition();
            for (MediaEventListener listener : mediaEventListeners) {
                listener.onPositionChanged(position);
            }
            if (durationMs > 0 && position >= durationMs) {
                complete();
            } else {
                schedule();
            }
        }
    };

    private void schedule() {
        int left = durationMs > 0 ? durationMs - getPosition() : 1000;
        handler.postDelayed(tick, Math.max(0, Math.min(1000, left)));
    }

    private void complete() {
        String uri = currentPlayingUri;
        synchronized (this) {
            positionBase = durationMs;
            state = PlayerState.STOP;
        }
        for (MediaEventListener listener : mediaEventListeners) {
            listener.onStreamComplete(uri);
        }
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public String getCurrentPlayingUri() {
        return currentPlayingUri;
    }

    /** Position in the stream, in ms from its start. */
    public synchronized int getPosition() {
        int position = positionBase;
        if (state == PlayerState.PLAYING) {
            position += (int) (SystemClock.elapsedRealtime() - resumedAt);
        }
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    /** Length of the stream in ms; 0 when unknown. */
    public int getDuration() {
        return durationMs;
    }

    public synchronized void seek(int ms) {
        positionBase = Math.max(0, durationMs > 0 ? Math.min(ms, durationMs) : ms);
        resumedAt = SystemClock.elapsedRealtime();
        for (PlayMusicChangeLisener listener : musicChangeLiseners) {
            listener.Dragchange();
        }
    }

    public void seamless(boolean seamless) {
        this.seamless = seamless;
    }

    public void pause() {
        synchronized (this) {
            if (state != PlayerState.PLAYING) {
                return;
            }
            positionBase = getPosition();
            state = PlayerState.PAUSE;
        }
        handler.removeCallbacks(tick);
        notifyPlayStateChange(false);
    }

    public void resume() {
        synchronized (this) {
            if (state != PlayerState.PAUSE) {
                return;
            }
            resumedAt = SystemClock.elapsedRealtime();
            state = PlayerState.PLAYING;
        }
        notifyPlayStateChange(true);
        schedule();
    }

    public void stop() {
        boolean wasPlaying;
        synchronized (this) {
            wasPlaying = state == PlayerState.PLAYING;
            state = PlayerState.STOP;
            positionBase = 0;
        }
        handler.removeCallbacksAndMessages(null);
        if (wasPlaying) {
            notifyPlayStateChange(false);
        }
    }

    // ---- listeners

    public void setPlayMusicChangeLisener(PlayMusicChangeLisener listener) {
        if (listener != null && !musicChangeLiseners.contains(listener)) {
            musicChangeLiseners.add(listener);
        }
    }

    public void removeMusicChangeLisenner(PlayMusicChangeLisener listener) {
        musicChangeLiseners.remove(listener);
    }

    public void addMediaEventListener(MediaEventListener listener) {
        if (listener != null && !mediaEventListeners.contains(listener)) {
            mediaEventListeners.add(listener);
        }
    }

    public void removeMediaEventListener(MediaEventListener listener) {
        mediaEventListeners.remove(listener);
    }

    private void notifyPlayStateChange(boolean playing) {
        for (PlayMusicChangeLisener listener : new ArrayList<>(musicChangeLiseners)) {
            listener.playStateChange(playing);
            listener.playStatusChange(playing);
        }
    }
}
