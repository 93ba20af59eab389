package com.zalvira.music.sydavik;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zalvira.music.roon.util.RoonOtHbTrackUtils;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.event.HibyPlayerErrorEvent;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.PlayModeImpl;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * The playback engine facade: it holds the current playlist, item and play mode, drives the native
 * player (com.zalvira.music.sdk.MediaPlayer) and tells its listeners what the player does.
 */
public class SydaVik {
    public static final boolean ENABLE_DB_AGGREGATION_INDEX = true;
    private static final String KEY_UAC_SAMPLE_BIT = "sydavik_uac_sample_bit";
    private static final String KEY_UAC_BUS_SPEED = "sydavik_uac_bus_speed";
    private static final String KEY_UAC_DSD_COMPENSATE = "sydavik_uac_dsd_compensate";
    private static final String KEY_UAC_DSD_VOLUME_LOCK = "sydavik_uac_dsd_volume_lock";
    private static final String KEY_UAC_RESET_ALT = "sydavik_uac_reset_alt";
    private static final String KEY_UAC_WORK_MODE = "sydavik_uac_work_mode";
    private static final String KEY_DISABLE_MQA = "sydavik_disable_mqa_decode";

    public static Logger logger = Logger.getLogger(SydaVik.class.getSimpleName());
    static SydaVik instance;
    private static Context sContext;
    private static Supplier<SydaVik> sInstanceImpl;

    public boolean isUsbConnected = false;
    public List<Integer> lastAudioItemList = new ArrayList<>();

    private final Context ctxContext;
    private final List<OnPlayerStateListener> mOnPlayerStateListeners = new CopyOnWriteArrayList<>();
    private final List<OnPositionChangedListener> mOnPositionChangedListeners = new CopyOnWriteArrayList<>();
    private final List<OnSdCardListener> mOnSdCardListeners = new CopyOnWriteArrayList<>();
    private OnPlaylistChangeListener mOnPlaylistChangeListener;
    private RequestQueue mQueue;
    private SSLSocketFactory mSSLSocketFactory;
    private X509TrustManager mX509TrustManager;
    private Playlist mCurrentPlayingList;
    private AudioItem mCurrentPlayingItem;
    private AudioInfo mCurrentPlayingAudioInfo;
    private String mCurrentPlayingUri;
    private PlayMode mMode;
    private MediaPlayer.PlayerState mState = MediaPlayer.PlayerState.STOP;
    private boolean mPlayOneMobileData = false;
    private boolean mPlayEndPause = false;
    private boolean mCoreSupportMmq = false;
    private int mMmqFlag = 0;

    private SydaVik(Context context, SydaVikConfiguration cfg) {
        this.ctxContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mMode = PlayMode.ORDER;
        MediaPlayer.getInstance().addMediaEventListener(new EngineEventListener());
        MediaPlayer.getInstance().setDsdMode(dsdMode());
    }

    /**
     * Only the first call builds the instance; later calls keep it until quit().
     */
    public static synchronized void init(Context context, SydaVikConfiguration cfg) {
        if (instance == null) {
            instance = new SydaVik(context, cfg);
        }
    }

    /**
     * Returns the engine; when it was not built yet (or was quit), the application's supplier set
     * through setInstanceImpl builds it again.
     */
    public static SydaVik getInstance() {
        if (instance == null && sInstanceImpl != null) {
            Supplier<SydaVik> impl = sInstanceImpl;
            sInstanceImpl = null;
            try {
                impl.get();
            } finally {
                sInstanceImpl = impl;
            }
        }
        if (instance == null && sContext != null) {
            init(sContext, null);
        }
        return instance;
    }

    public static SydaVik getInstanceWithoutCheckNull() {
        return instance;
    }

    public static void setInstanceImpl(Supplier<SydaVik> impl) {
        sInstanceImpl = impl;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public void quit() {
        stop();
        if (mQueue != null) {
            mQueue.stop();
        }
        instance = null;
    }

    public Context getCtxContext() {
        return ctxContext;
    }

    public Gson getObjectMapper() {
        Gson gson = InitUtil.getGsonMapper();
        return gson != null ? gson : new Gson();
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(ctxContext);
        }
        return mQueue;
    }

    /**
     * The platform's trust store (or the one the JVM's javax.net.ssl settings name) backs the
     * HTTPS clients of the online sources.
     */
    private synchronized void initSsl() {
        if (mX509TrustManager != null) {
            return;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    mX509TrustManager = (X509TrustManager) tm;
                    break;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{mX509TrustManager}, null);
            mSSLSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            logger.error("ssl init failed", e);
        }
    }

    public SSLSocketFactory getSSLSocketFactory() {
        initSsl();
        return mSSLSocketFactory;
    }

    public X509TrustManager getX509TrustManager() {
        initSsl();
        return mX509TrustManager;
    }

    // ---- listeners ----

    public void addOnPlayerStateListener(OnPlayerStateListener listener) {
        if (listener != null && !mOnPlayerStateListeners.contains(listener)) {
            mOnPlayerStateListeners.add(listener);
        }
    }

    public void removeOnPlayerStateListener(OnPlayerStateListener listener) {
        mOnPlayerStateListeners.remove(listener);
    }

    /**
     * Leaves listener as the only state listener; null drops them all.
     */
    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        mOnPlayerStateListeners.clear();
        addOnPlayerStateListener(listener);
    }

    public void addOnPositionChangedListener(OnPositionChangedListener listener) {
        if (listener != null && !mOnPositionChangedListeners.contains(listener)) {
            mOnPositionChangedListeners.add(listener);
        }
    }

    public void removeOnPositionChangedListener(OnPositionChangedListener listener) {
        mOnPositionChangedListeners.remove(listener);
    }

    public void addSDcardListener(OnSdCardListener listener) {
        if (listener != null && !mOnSdCardListeners.contains(listener)) {
            mOnSdCardListeners.add(listener);
        }
    }

    public void removeSDcardListener(OnSdCardListener listener) {
        mOnSdCardListeners.remove(listener);
    }

    public void notifySdCardChanged(String path) {
        for (OnSdCardListener l : mOnSdCardListeners) {
            l.onStateChange(path);
        }
    }

    public void setOnPlaylistChangeListener(OnPlaylistChangeListener listener) {
        mOnPlaylistChangeListener = listener;
    }

    public void notifyMeta(AudioItem item) {
        if (item == null) {
            return;
        }
        mCurrentPlayingItem = item;
        for (OnPlayerStateListener l : mOnPlayerStateListeners) {
            l.onMetaAvailable(item);
        }
    }

    public void updatePlaylist() {
        for (OnPlayerStateListener l : mOnPlayerStateListeners) {
            l.updatePlaylist();
        }
    }

    private void notifyPreparing(String uri) {
        for (OnPlayerStateListener l : mOnPlayerStateListeners) {
            l.onPreparing(uri);
        }
    }

    private void notifyErr(int err) {
        for (OnPlayerStateListener l : mOnPlayerStateListeners) {
            l.onError(err);
        }
    }

    private void notifyPlayModeChanged() {
        for (OnPlayerStateListener l : mOnPlayerStateListeners) {
            l.onPlayModeChanged(mMode);
        }
    }

    // ---- playlist and current item ----

    public Playlist getCurrentPlayingList() {
        return mCurrentPlayingList;
    }

    public void setPlaylist(Playlist list) {
        boolean changed = mCurrentPlayingList != list;
        mCurrentPlayingList = list;
        if (changed && mOnPlaylistChangeListener != null) {
            mOnPlaylistChangeListener.onChange(list);
        }
    }

    public void setStopAndPlaylistNull() {
        stop();
        setPlaylist(null);
    }

    public AudioItem getCurrentPlayingItem() {
        return mCurrentPlayingItem;
    }

    public void setCurrentPlayingItem(AudioItem item) {
        mCurrentPlayingItem = item;
    }

    public AudioInfo getCurrentPlayingAudioInfo() {
        return mCurrentPlayingAudioInfo;
    }

    public void setCurrentPlayingAudioInfo(AudioInfo info) {
        mCurrentPlayingAudioInfo = info;
    }

    public String getCurrentPlayingUri() {
        return mCurrentPlayingUri;
    }

    /**
     * True when the given uuid is the track already playing, so a new request for it stops at
     * the current playback instead of starting it again.
     */
    public boolean isChangeToStop(String uuid) {
        AudioInfo cur = mCurrentPlayingAudioInfo;
        return uuid != null && cur != null && uuid.equals(cur.uuid()) && mState == MediaPlayer.PlayerState.PLAYING;
    }

    public static boolean isOnlinePlay(AudioInfo audio) {
        if (audio == null || audio.uuid() == null) {
            return false;
        }
        String uuid = audio.uuid().toLowerCase();
        return uuid.startsWith("http") || uuid.startsWith("[common]http");
    }

    public boolean isPlayOnLine() {
        return isOnlinePlay(mCurrentPlayingAudioInfo)
                || (mCurrentPlayingUri != null && mCurrentPlayingUri.startsWith("[common]http"));
    }

    // ---- transport ----

    public boolean play(AudioItem item) {
        if (item == null) {
            return false;
        }
        return play(item, item.startLocation);
    }

    public boolean play(AudioItem item, int pos) {
        if (item == null) {
            return false;
        }
        mCurrentPlayingItem = item;
        int stop = item.length > 0 ? item.startLocation + item.length : -1;
        return play(item.path, pos, stop, item.index, null, null);
    }

    public boolean play(String uri, int startPos, int stopPos, int index, GetMetaCallback callback) {
        boolean ret = play(uri, startPos, stopPos, index, null, null);
        if (ret && callback != null) {
            new GetMetaCommand(uri, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return ret;
    }

    /**
     * Starts the uri on the native player. Uris without the "[common]" prefix are local files.
     * header carries extra request headers for network streams, extra the decoder's json options.
     */
    public boolean play(String uri, int startPos, int stopPos, int index, String header, String extra) {
        if (uri == null) {
            logger.error("uri is null.");
            stop();
            notifyErr(HibyPlayerErrorCodes.ERR_AUDIO_NOT_EXIT);
            return false;
        }
        if (!uri.startsWith("[common]") && !new java.io.File(uri).exists()) {
            stop();
            notifyErr(HibyPlayerErrorCodes.ERR_AUDIO_NOT_EXIT);
            return false;
        }
        mCurrentPlayingUri = uri;
        mState = MediaPlayer.PlayerState.PREPARING;
        notifyPreparing(uri);
        boolean ret = MediaPlayer.getInstance().play(uri, startPos, stopPos, index, header, extra);
        if (!ret) {
            mState = MediaPlayer.PlayerState.STOP;
            notifyErr(HibyPlayerErrorCodes.ERR_UNKNOWN);
        }
        return ret;
    }

    /**
     * Acts as a toggle: PAUSE resumes, PLAYING pauses and STOP replays the current playlist entry.
     */
    public void play() {
        if (mState == MediaPlayer.PlayerState.PAUSE) {
            resume();
        } else if (mState == MediaPlayer.PlayerState.PLAYING) {
            pause();
        } else if (mState == MediaPlayer.PlayerState.STOP || mState == MediaPlayer.PlayerState.INITED) {
            if (mCurrentPlayingList != null && mCurrentPlayingList.size() > 0) {
                mCurrentPlayingList.playIndex(Math.max(mCurrentPlayingList.getPosition(), 0));
            } else if (mCurrentPlayingItem != null) {
                play(mCurrentPlayingItem);
            } else {
                EventBus.getDefault().post(new HibyPlayerErrorEvent(513));
            }
        }
    }

    public void play(Playlist list, int position) {
        setPlaylist(list);
        if (list != null) {
            list.setPosition(position);
            list.playIndex(position);
        }
    }

    public boolean playIndex(int index) {
        return playIndex(mCurrentPlayingList, index);
    }

    public boolean playIndex(Playlist list, int index) {
        if (list == null) {
            return false;
        }
        setPlaylist(list);
        if (list.size() <= index) {
            return false;
        }
        return list.playIndex(index);
    }

    public boolean playRealIndex(Playlist list, int realIndex, int listeningTime) {
        if (list == null) {
            return false;
        }
        setPlaylist(list);
        return list.playRealIndex(realIndex, listeningTime);
    }

    public void pause() {
        if (mState != MediaPlayer.PlayerState.PLAYING && mState != MediaPlayer.PlayerState.PREPARING) {
            return;
        }
        mState = MediaPlayer.PlayerState.PAUSE;
        MediaPlayer.getInstance().pause();
        for (OnPlayerStateListener l : mOnPlayerStateListeners) {
            l.onPause();
        }
    }

    public void resume() {
        if (mState != MediaPlayer.PlayerState.PAUSE) {
            return;
        }
        mState = MediaPlayer.PlayerState.PLAYING;
        MediaPlayer.getInstance().resume();
        for (OnPlayerStateListener l : mOnPlayerStateListeners) {
            l.onResume();
        }
    }

    public void stop() {
        mState = MediaPlayer.PlayerState.STOP;
        MediaPlayer.getInstance().stop();
        for (OnPlayerStateListener l : mOnPlayerStateListeners) {
            l.onStop();
        }
    }

    /**
     * The next track after a user's skip. In ORDER mode the last entry wraps to the first.
     */
    public void onNextClick() {
        Playlist list = mCurrentPlayingList;
        if (mMode == PlayMode.ORDER && list != null && list.size() > 0 && list.getPosition() == list.size() - 1) {
            play(list, 0);
        } else {
            next();
        }
    }

    public boolean next() {
        return next(true);
    }

    /**
     * A false result, including the case with no current list, leads to a full stop.
     */
    public boolean next(boolean changeState) {
        Playlist list = mCurrentPlayingList;
        boolean result = false;
        if (list != null) {
            lastAudioItemList.add(list.getPosition());
            result = list.playNext(PlayModeImpl.GetPlayModeImpl(mMode), changeState);
        }
        if (!result) {
            stop();
        }
        return result;
    }

    public boolean previous() {
        return previous(true);
    }

    public boolean previous(boolean changeState) {
        Playlist list = mCurrentPlayingList;
        boolean result = list != null && list.playPrevious(PlayModeImpl.GetPlayModeImpl(mMode), changeState);
        if (!result) {
            stop();
        }
        return result;
    }

    public void seek(int mseconds) {
        MediaPlayer.getInstance().seek(mseconds);
    }

    public void seamless(boolean seamless) {
        MediaPlayer.getInstance().seamless(seamless);
    }

    /**
     * The track that is playing is finished, then playback pauses instead of moving on.
     */
    public void setPlayEndPause() {
        mPlayEndPause = true;
    }

    public void enableFadeInFadeOut(boolean enable) {
        MediaPlayer.getInstance().enableFadeInFadeOut(enable);
    }

    /**
     * Tracks follow each other with neither a gapless join nor a fade.
     */
    public void stopTransitionBetweenSongs() {
        seamless(false);
        enableFadeInFadeOut(false);
    }

    // ---- state ----

    public MediaPlayer.PlayerState getState() {
        return mState;
    }

    public boolean isPlaying() {
        return mState == MediaPlayer.PlayerState.PLAYING;
    }

    public int position() {
        return MediaPlayer.getInstance().getPosition();
    }

    public int getCurrentAudioDuration() {
        if (mCurrentPlayingItem != null && mCurrentPlayingItem.length > 0) {
            return mCurrentPlayingItem.length;
        }
        return MediaPlayer.getInstance().getDuration();
    }

    public PlayMode getCurrentPlayingMode() {
        return mMode;
    }

    public void setPlayMode(PlayMode mode) {
        if (mode == null) {
            return;
        }
        mMode = mode;
        // Kept where the app restores it from at start (APPSettingTool, MusicService).
        ctxContext.getSharedPreferences("MODE", Context.MODE_PRIVATE).edit().putString("get_mode", mode.name()).apply();
        notifyPlayModeChanged();
    }

    /**
     * Cycles ORDER, SINGLE, RANDOM, LIST_LOOP and back to ORDER.
     */
    public void nextPlayMode() {
        switch (mMode) {
            case ORDER:
                setPlayMode(PlayMode.SINGLE);
                break;
            case SINGLE:
                setPlayMode(PlayMode.RANDOM);
                break;
            case RANDOM:
                setPlayMode(PlayMode.LIST_LOOP);
                break;
            default:
                setPlayMode(PlayMode.ORDER);
                break;
        }
    }

    public void setNextPlayMode(Context context) {
        nextPlayMode();
    }

    public boolean isRoonFocusAudio() {
        return RoonOtHbTrackUtils.getInstance().isRoonFouces();
    }

    // ---- render ----

    public MediaPlayer.MediaRender getCurrentRender() {
        return MediaPlayer.getInstance().getCurrentRender();
    }

    public boolean changeRender(int renderType) {
        return MediaPlayer.getInstance().changeRender(renderType);
    }

    public int getOutputFormat() {
        return MediaPlayer.getInstance().getOutputFormat();
    }

    public int getOutputBits() {
        return MediaPlayer.getInstance().getOutputBits();
    }

    public float getOutputSampleRate() {
        return MediaPlayer.getInstance().getOutputSampleRate();
    }

    public void volUp() {
        MediaPlayer.MediaRender render = getCurrentRender();
        if (render != null && render.hasVolCtrl()) {
            render.setCurVolLevel(Math.min(render.getCurVolLevel() + 1, render.getMaxVolLevel()));
        }
    }

    public void volDown() {
        MediaPlayer.MediaRender render = getCurrentRender();
        if (render != null && render.hasVolCtrl()) {
            render.setCurVolLevel(Math.max(render.getCurVolLevel() - 1, 0));
        }
    }

    public void setForceUseVolCtl(int type) {
        MediaPlayer.getInstance().setForceUseVolCtl(getCurrentRender(), type);
    }

    /**
     * A HiBy S/PDIF output, when one is attached, becomes the render.
     */
    public void setHibySpdifDevice() {
        MediaPlayer.getInstance().setSpdifDevice();
    }

    // ---- effects and decoding ----

    public void setEqualizerGain(String eq, float[] gain) {
        MediaPlayer.getInstance().setEqualizerGain(eq, gain);
    }

    public void setEqEnable(boolean enable) {
        MediaPlayer.getInstance().setEqEnable(enable);
    }

    public int dsdMode() {
        return ShareprefenceTool.getInstance().getIntShareprefence(NameString.DOP_OUTPUT, ctxContext, 2);
    }

    public void setDsdMode(int mode) {
        ShareprefenceTool.getInstance().setIntSharedPreference(NameString.DOP_OUTPUT, mode, ctxContext);
        MediaPlayer.getInstance().setDsdMode(mode);
    }

    /**
     * DoP output is DSD mode 2; turning it off falls back to PCM (1).
     */
    public void DopEnable(boolean dop) {
        setDsdMode(dop ? 2 : 1);
    }

    public boolean isDisableMqaDecode() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence(KEY_DISABLE_MQA, ctxContext, false);
    }

    public void disableMqaDecode(boolean disable, boolean save) {
        if (save) {
            ShareprefenceTool.getInstance().setBooleanSharedPreference(KEY_DISABLE_MQA, disable, ctxContext);
        }
        MediaPlayer.getInstance().disableMqaDecode(disable);
    }

    public void setCoreSupportMmq(boolean support) {
        mCoreSupportMmq = support;
    }

    public boolean isSupportMMq() {
        return mCoreSupportMmq;
    }

    /**
     * The MMQ state is handed to the system AudioManager, where a HiBy system reads it.
     */
    public void setMmqFlagForSystemAudioManger(int flag) {
        mMmqFlag = flag;
        AudioManager am = (AudioManager) ctxContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setParameters("mmq_flag=" + flag + ";");
        }
    }

    public void setMmqEncodeForSystemAudioManger(int value, int type) {
        AudioManager am = (AudioManager) ctxContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setParameters("mmq_encode=" + value + ";mmq_type=" + type + ";");
        }
    }

    public void setIsMmqForAudiomangerInAnyTime(int value) {
        setMmqFlagForSystemAudioManger(value);
    }

    // ---- USB audio (UAC) settings ----

    public int getUacSampleBit() {
        return ShareprefenceTool.getInstance().getIntShareprefence(KEY_UAC_SAMPLE_BIT, ctxContext, 0);
    }

    public void setUacSampleBit(int bits, boolean save) {
        if (save) {
            ShareprefenceTool.getInstance().setIntSharedPreference(KEY_UAC_SAMPLE_BIT, bits, ctxContext);
        }
        MediaPlayer.getInstance().setUacSampleBit(bits);
    }

    public int getUacBusSpeed() {
        return ShareprefenceTool.getInstance().getIntShareprefence(KEY_UAC_BUS_SPEED, ctxContext, 0);
    }

    public void setUacBusSpeed(int speed) {
        ShareprefenceTool.getInstance().setIntSharedPreference(KEY_UAC_BUS_SPEED, speed, ctxContext);
        MediaPlayer.getInstance().setUacBusSpeed(speed);
    }

    public int getUacDsdCompensate() {
        return ShareprefenceTool.getInstance().getIntShareprefence(KEY_UAC_DSD_COMPENSATE, ctxContext, 0);
    }

    public void setUacDsdCompensate(int value) {
        ShareprefenceTool.getInstance().setIntSharedPreference(KEY_UAC_DSD_COMPENSATE, value, ctxContext);
    }

    public boolean getUacDsdVolumeLock() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence(KEY_UAC_DSD_VOLUME_LOCK, ctxContext, false);
    }

    public void setUacDsdVolumeLock(boolean lock) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(KEY_UAC_DSD_VOLUME_LOCK, lock, ctxContext);
    }

    public boolean getUacResetAlt() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence(KEY_UAC_RESET_ALT, ctxContext, false);
    }

    public void setUacResetAlt(boolean reset) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(KEY_UAC_RESET_ALT, reset, ctxContext);
    }

    public boolean getUacWorkMode() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence(KEY_UAC_WORK_MODE, ctxContext, false);
    }

    public void setUacWorkMode(boolean mode) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(KEY_UAC_WORK_MODE, mode, ctxContext);
    }

    /**
     * Silence is sent to the USB DAC between tracks while this runs, so it keeps its clock.
     */
    public void startTrackMuteData() {
        MediaPlayer.getInstance().enableMuteData(true);
    }

    public void clickstopTrackMuteData() {
        MediaPlayer.getInstance().enableMuteData(false);
    }

    // ---- mobile data ----

    public boolean isPlayMobileData() {
        return mPlayOneMobileData || ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.SONY_DATA, ctxContext, false);
    }

    public void enableMoBileData(boolean enable) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.SONY_DATA, enable, ctxContext);
    }

    /**
     * Allows playback over mobile data until the app is started again.
     */
    public void setOneMobileData() {
        mPlayOneMobileData = true;
    }

    public boolean isMobile() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctxContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.getType() == android.net.ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Device types as HibyMusicSdk numbers them (X7 1, I5 2, PRO 3, N6MK2 4).
     */
    public boolean getDeviceType(int type) {
        int current = -1;
        if (Util.checkAppIsProductPRO()) {
            current = 3;
        } else if (Util.checkAppIsProductN6MK2()) {
            current = 4;
        }
        return current == type;
    }

    // ---- meta ----

    public void getMetaInfoAsync(GetMetaInfoHandle handle) {
        new GetMetaInfoAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, handle);
    }

    /**
     * Reacts to the native player's events.
     */
    private class EngineEventListener extends MediaPlayer.SimpleMediaEventListener {
        @Override
        public void onStreamStart(String uri) {
            mState = MediaPlayer.PlayerState.PLAYING;
            for (OnPlayerStateListener l : mOnPlayerStateListeners) {
                l.onAudioStarted(uri);
            }
            if (mCurrentPlayingItem != null) {
                for (OnPlayerStateListener l : mOnPlayerStateListeners) {
                    l.onMetaAvailable(mCurrentPlayingItem);
                }
            }
        }

        @Override
        public void onStreamComplete(String uri) {
            if (instance != SydaVik.this) {
                return;
            }
            mState = MediaPlayer.PlayerState.STOP;
            for (OnPlayerStateListener l : mOnPlayerStateListeners) {
                l.onAudioComplete();
            }
            Playlist list = mCurrentPlayingList;
            if (list != null && list.isAllAudioBeenPlayed()) {
                ctxContext.sendBroadcast(new Intent("com.zalvira.music.PLAYLIST_END"));
            }
            if (mPlayEndPause) {
                mPlayEndPause = false;
                stop();
                return;
            }
            // an advance of the play mode, not a skip: repeat one plays the same track again
            next(false);
        }

        @Override
        public void onError(String uri, int err) {
            mState = MediaPlayer.PlayerState.STOP;
            notifyErr(err);
        }

        @Override
        public void onPositionChanged(int position) {
            for (OnPositionChangedListener l : mOnPositionChangedListeners) {
                l.onPositionChanged(position);
            }
        }

        @Override
        public void onRenderChange(MediaPlayer.MediaRender render) {
            for (OnPlayerStateListener l : mOnPlayerStateListeners) {
                l.onRenderChange(render);
            }
        }
    }

    public enum GetMetaInfoState {
        STATE_PENDING,
        STATE_PROCESSING,
        STATE_CANCELLED,
        STATE_COMPLETE
    }

    public interface GetMetaCallback {
        void onCancel();

        AudioItem onComplete(AudioItem audioItem);

        void onError();
    }

    public interface OnPlayerStateListener {
        void onPreparing(String uri);

        void onAudioStarted(String uri);

        void onMetaAvailable(AudioItem audioItem);

        void onAudioComplete();

        void onPause();

        void onResume();

        void onStop();

        void onPlayModeChanged(PlayMode playMode);

        void onRenderChange(MediaPlayer.MediaRender render);

        void onError(int err);

        void updatePlaylist();
    }

    public static class SimplePlayerStateListener implements OnPlayerStateListener {
        @Override
        public void onPreparing(String uri) {
        }

        @Override
        public void onAudioStarted(String uri) {
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
        }

        @Override
        public void onAudioComplete() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPlayModeChanged(PlayMode playMode) {
        }

        @Override
        public void onRenderChange(MediaPlayer.MediaRender render) {
        }

        @Override
        public void onError(int err) {
        }

        @Override
        public void updatePlaylist() {
        }
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    public interface OnPlaylistChangeListener {
        void onChange(Playlist playlist);
    }

    public interface OnSdCardListener {
        void onStateChange(String path);
    }

    /**
     * Reads the meta of a uri that started without an item, and hands it to the callback; the
     * current item is replaced when the uri is still the one playing.
     */
    class GetMetaCommand extends AsyncTask<Void, Void, AudioItem> {
        final String uri;
        final GetMetaCallback callback;

        GetMetaCommand(String uri, GetMetaCallback callback) {
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        protected AudioItem doInBackground(Void... voids) {
            if (uri.toLowerCase().endsWith("iso")) {
                return null;
            }
            MediaInfo info = MetaDataProviderService.getProvider().getMetaInfo(uri);
            return info == null ? null : AudioItem.from(info);
        }

        @Override
        protected void onCancelled(AudioItem item) {
            callback.onCancel();
        }

        @Override
        protected void onPostExecute(AudioItem item) {
            if (item == null) {
                callback.onError();
                return;
            }
            AudioItem result = callback.onComplete(item);
            if (uri.equals(mCurrentPlayingUri)) {
                notifyMeta(result != null ? result : item);
            }
        }
    }

    public class GetMetaInfoAsyncTask extends AsyncTask<GetMetaInfoHandle, Void, List<MediaInfo>> {
        GetMetaInfoHandle handle;

        @Override
        protected List<MediaInfo> doInBackground(GetMetaInfoHandle... handles) {
            handle = handles[0];
            handle.task = this;
            if (isCancelled()) {
                handle.mState = GetMetaInfoState.STATE_CANCELLED;
                return null;
            }
            handle.mState = GetMetaInfoState.STATE_PROCESSING;
            List<MediaInfo> infoList;
            if (handle.mUri.endsWith(".iso") || handle.mUri.endsWith(".ISO")) {
                infoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(handle.mUri);
            } else {
                infoList = new ArrayList<>();
                MediaInfo info = MetaDataProviderService.getProvider().getMetaInfo(handle.mUri);
                if (info != null) {
                    infoList.add(info);
                }
            }
            if (isCancelled()) {
                handle.mState = GetMetaInfoState.STATE_CANCELLED;
                return null;
            }
            return infoList;
        }

        @Override
        protected void onCancelled(List<MediaInfo> infoList) {
            handle.mState = GetMetaInfoState.STATE_CANCELLED;
            handle.getCallback().onErr(handle.mUri, GetMetaInfoHandle.ERR_CANCELLED);
        }

        @Override
        protected void onPostExecute(List<MediaInfo> infoList) {
            handle.mState = GetMetaInfoState.STATE_COMPLETE;
            if (infoList != null) {
                handle.getCallback().onComplete(handle.mUri, infoList);
            } else {
                handle.getCallback().onErr(handle.mUri, GetMetaInfoHandle.ERR_IO);
            }
        }
    }
}
