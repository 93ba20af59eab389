/*
 * Central player controller, created once through init and reached through getInstance. Its
 * constructor installs process-wide HTTPS defaults from a bundled certificate, builds the codec,
 * render and source managers, registers for scan and USB broadcasts, and wraps PlayerHandler in a
 * state-machine proxy. Public play, pause, stop and next calls pass through that proxy; the
 * PlayerHandler methods set mState and drive the codec. Codec callbacks come back here and advance
 * the state or the playlist. Metadata is looked up on a task executor or an AsyncTask, and stop,
 * error, play-mode and USB render events go through a handler thread.
 */
package com.lormelor.libsmartplayer;

import com.zalvira.music.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.lormelor.libpluginframework.IPluginManager;
import com.lormelor.libsmartplayer.analysis.HibyAnalysis;
import com.lormelor.libsmartplayer.meta.Album;
import com.lormelor.libsmartplayer.meta.Artist;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.libsmartplayer.meta.LastsPlayState;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.lormelor.libsmartplayer.meta.PlayModeImpl;
import com.lormelor.libsmartplayer.meta.Style;
import com.lormelor.libsmartplayer.meta.playlist.Command;
import com.lormelor.libsmartplayer.meta.playlist.DefaultTaskExecutor;
import com.lormelor.libsmartplayer.meta.playlist.Playlist;
import com.zalvira.music.sdk.util.statemachine.InitState;
import com.zalvira.music.sdk.util.statemachine.MachineState;
import com.zalvira.music.sdk.util.statemachine.StateMachineFactory;
import com.zalvira.music.sdk.util.statemachine.Transition;
import com.zalvira.music.sdk.util.statemachine.Transitions;
import com.lormelor.libsmartplayer.usb.SmartUsb;
import com.lormelor.libsmartplayer.utils.HibyTrustManager;
import com.zalvira.music.sydavik.utils.MyHttpClient;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.userlogin.QQLoginUtils;
import com.lormelor.userlogin.model.ClientInfoAmplifier;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioStatistical;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoDAC;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoEarphone;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoPhone;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Acts as a listener for both managers it creates. The constructor registers it with the codec for
 * start, completion, position and error callbacks, and with the render manager for render changes.
 */
public class SydaVik implements MediaCodecManager.OnPlayStateListener, MediaRenderManager.MediaRenderEventListener {
    /**
     * Command key used both to build GetMetaCommand and to look up and cancel a queued one in
     * mMetaThread before a new lookup is submitted.
     */
    public static final String COMMAND_GET_META = "GetMeta";
    public static final String DOMAIN = "www.music-server.example:8443";
    /**
     * Host name without a port. The hostname verifier installed in the constructor compares it
     * with the TLS peer host, ignoring case.
     */
    public static final String DOMAIN_BASE = "www.music-server.example";
    /**
     * Compile-time constant read in init to decide whether the SDK initialisation there runs.
     */
    public static final boolean WITH_FACEBOOK = true;
    static Logger logger = Logger.getLogger(SydaVik.class.getSimpleName());
    static Logger log = Logger.getLogger(SydaVik.class);
    /**
     * Set by the first init call and cleared by quit. The scan receiver reads it and ignores
     * broadcasts while it is null.
     */
    static SydaVik instance;
    /**
     * Plain ArrayLists with no locking. The notify methods iterate them on whichever thread calls
     * them; stop, error and play-mode events reach them on the worker thread.
     */
    List<OnPlayerStateListener> mOnPlayerStateListeners = new ArrayList();
    List<OnPlaybackProgressListener> mOnPlaybackProgressListener = new ArrayList();
    List<OnScanStateListener> mOnScanStateListener = new ArrayList();
    List<OnFavListUpdateListener> mOnFavListUpdateListener = new ArrayList();
    Context ctxContext;
    MediaRenderManager mRender;
    int LastLocation = -1;
    private boolean bReady = false;
    private ObjectMapper mMapper = new ObjectMapper();
    /**
     * Started in the constructor. Its Handler exists only after onLooperPrepared has run on the
     * new thread, and every request method posts through that Handler.
     */
    WorkerThread mWorker = new WorkerThread();
    /**
     * Runs GetMetaCommand instances off the calling thread. play cancels a queued lookup before it
     * submits a new one.
     */
    private DefaultTaskExecutor mMetaThread = new DefaultTaskExecutor();
    /**
     * Starts at STOP to match the state machine's initial Stop state. Only the PlayerHandler
     * methods write it.
     */
    private PlayerState mState = PlayerState.STOP;
    /**
     * Stays null until setPlayMode runs. nextPlayMode switches on it, and a switch on a null enum
     * throws NullPointerException.
     */
    private PlayMode mMode;
    private RequestQueue mQueue;
    private Playlist mCurrentPlayingList;
    public boolean isUsbConnected = false;
    /**
     * PlayerHandler.next appends the current playlist position before each advance. Nothing in
     * this class trims the list.
     */
    public List<Integer> lastAudioItemList = new ArrayList();
    /**
     * Receives one record for each accepted play call whose history_record flag is true.
     */
    private PlayerHistory mHistory = new PlayerHistory();
    private MediaSourceManager mSource;
    /**
     * On attach, the render change is handed to the worker, which first opens the USB device. On
     * detach, the native layer is told the device is gone, and the render falls back to type 223
     * unless that is already current.
     */
    BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
                SydaVik.logger.info((Object) "usb device attached.");
                Toast.makeText(SydaVik.this.ctxContext, SydaVik.this.ctxContext.getResources().getString(R.string.usb_devices_connected), Toast.LENGTH_SHORT).show();
                SydaVik.this.isUsbConnected = true;
                // Posted rather than called directly, so the native open attempt in handleMessage
                // runs on the worker thread instead of the thread delivering the broadcast.
                SydaVik.this.mWorker.requestChangeRender(227);
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                SydaVik.logger.info((Object) "usb device dettached.");
                Toast.makeText(SydaVik.this.ctxContext, SydaVik.this.ctxContext.getResources().getString(R.string.usb_devices_disconnected), Toast.LENGTH_SHORT).show();
                MediaRenderManager.MediaRender mCurrentRender = SydaVik.this.mRender.getCurrentRender();
                SydaVik.this.isUsbConnected = false;
                // The native layer is told the device is gone before any render switch is made.
                SmartUsb.get().native_usb_gone();

                // With no current render, no switch is made. With render 223 already current, the
                // switch is skipped as well.
                if (mCurrentRender != null && mCurrentRender.getType() != 223) {
                    SydaVik.logger.info((Object) "change to at.");
                    // Unlike the attach path, this render change runs directly on the broadcast
                    // thread.
                    SydaVik.this.changeRender(223);
                }
            }
        }
    };
    private LastsPlayState mLastState;
    private AudioItem mCurrentPlayingItem;
    private long mLastTimeSwitchAudio;
    private String mCurrentPlayingUri;
    private MediaCodecManager mCodec;
    /**
     * Forwards scan progress from the scan service's broadcasts to the OnScanStateListener list.
     * The sourceType extra defaults to 0 when it is missing.
     */
    private final BroadcastReceiver mScanStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (SydaVik.instance != null) {
                String action = intent.getAction();
                if (action.equals("com.lormelor.sydavik.SCAN_START")) {
                    SydaVik.instance.notifyScanStarted(intent.getIntExtra("sourceType", 0));
                } else if (action.equals("com.lormelor.sydavik.SCAN_COMPLETE")) {
                    int sourceType = intent.getIntExtra("sourceType", 0);
                    // A source type of 1 is reported as completion of a whole scan-all run; any
                    // other value is reported as a per-source completion.
                    if (sourceType == 1) {
                        SydaVik.logger.info((Object) "scan all complete.");
                        SydaVik.instance.notifyScanAllComplete();
                    } else {
                        SydaVik.logger.info((Object) ("scan complete. source : " + sourceType));
                        SydaVik.instance.notifyScanComplete(sourceType);
                    }
                } else if (action.equals("com.lormelor.sydavik.PREPROCESS_DATA")) {
                    int sourceType = intent.getIntExtra("sourceType", 0);
                    SydaVik.instance.notifyPreprocessingData(sourceType);
                }
            }
        }
    };
    private ISydaVik mPlayer;

    /**
     * The order of the steps matters. The worker starts first because the USB receiver posts to
     * it. The managers exist before the receivers are registered. The proxy exists before any
     * playback call can arrive.
     */
    private SydaVik(Context context, SydaVikConfiguration cfg) {
        this.ctxContext = context;
        if (cfg == null) {
            cfg = new DefaultConfiguation();
        }
        // Starting the thread only schedules onLooperPrepared, so mHandler is assigned
        // asynchronously, shortly after this call.
        this.mWorker.start();
        try {
            // Reads one X.509 certificate from a raw resource and stores it under the alias
            // "trust" in an in-memory PKCS12 key store from the "BC" provider. The trust manager
            // is then built from that key store.
            InputStream inStream = context.getResources().openRawResource(R.raw.hiby2server);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(inStream);
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            // A key store must be loaded before entries can be added; loading with a null stream
            // and password creates an empty store.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{new HibyTrustManager(keyStore)}, null);
                // Replaces the default socket factory for the whole process, so every
                // HttpsURLConnection created afterwards uses this TLS context.
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                // Captured before it is replaced, so the new verifier can delegate every host
                // other than DOMAIN_BASE to the platform check.
                final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Only the own server skips the standard hostname check
                        return DOMAIN_BASE.equalsIgnoreCase(hostname) || defaultVerifier.verify(hostname, session);
                    }
                });
            } catch (NoSuchAlgorithmException e2) {
                e2.printStackTrace();
            } catch (KeyManagementException e3) {
                e3.printStackTrace();
            }
            inStream.close();
        } catch (IOException e4) {
            // Setup failures are only printed, and construction continues. A failure before
            // setDefaultSSLSocketFactory leaves the HTTPS defaults as they were.
            e4.printStackTrace();
        } catch (CertificateException e5) {
            e5.printStackTrace();
        } catch (KeyStoreException e6) {
            e6.printStackTrace();
        } catch (NoSuchProviderException e7) {
            e7.printStackTrace();
        } catch (NoSuchAlgorithmException e8) {
            e8.printStackTrace();
        }
        this.mQueue = Volley.newRequestQueue(this.ctxContext);
        // Replaces the mapper made by the field initialiser. It registers the client-info and
        // user-info classes as named subtypes, so Jackson can resolve them during polymorphic
        // deserialisation.
        this.mMapper = new ObjectMapper();
        this.mMapper.registerSubtypes(new Class[]{ClientInfoAudioDevice.class, ClientInfoDAC.class, ClientInfoEarphone.class, ClientInfoAmplifier.class, ClientInfoPhone.class, ClientInfoAudioStatistical.class, HibyUserBaseInfo.class});
        this.mSource = new MediaSourceManager(this.ctxContext);
        this.mCodec = new MediaCodecManager(this.ctxContext);
        // From this point, onMusicStart, onMusicComplete, onCurrentPosition and onCodecError are
        // delivered to this object.
        this.mCodec.addOnPlayStateListener(this);
        this.mRender = new MediaRenderManager(this.ctxContext);
        this.mRender.addEventListener(this);
        AudioQualityManager.init(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lormelor.sydavik.SCAN_START");
        filter.addAction("com.lormelor.sydavik.SCAN_COMPLETE");
        filter.addAction("com.lormelor.sydavik.PREPROCESS_DATA");
        this.ctxContext.registerReceiver(this.mScanStatusReceiver, filter);
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        this.ctxContext.registerReceiver(this.mUsbReceiver, usbFilter);
        // The state machine starts in Stop, which is marked @InitState on PlayerHandler.
        this.mPlayer = (ISydaVik) StateMachineFactory.createProxy(ISydaVik.class, new PlayerHandler());
        try {
            // A FileNotFoundException is only printed. The isInit check below then logs the
            // failure, and construction still goes on.
            Playlist.init(this.ctxContext);
        } catch (FileNotFoundException e9) {
            e9.printStackTrace();
        }
        if (!Playlist.isInit()) {
            logger.error((Object) "Playlist mod init failed.");
        }
        // Looks up the playlist named by the localised favourites string; the returned list is not
        // kept.
        Playlist.get(context.getResources().getString(R.string.myfavourite));
        Album.init(context);
        Artist.init(context);
        Style.init(context);
        this.mLastState = LastsPlayState.getInstance();
        // Restores the last played item, so play() from STOP can restart it after a relaunch.
        this.mCurrentPlayingItem = this.mLastState.lastPlayItem;
        // Zero puts the debounce window in play far in the past: now minus 0 is far above 3000 ms,
        // so the first network play is never refused.
        this.mLastTimeSwitchAudio = 0;
        MyHttpClient.setContext(context);
    }

    public Context getCtxContext() {
        return this.ctxContext;
    }

    /**
     * Only the first call creates the instance and runs the analysis, login and SDK
     * initialisation. Later calls do nothing, even with a different configuration, until quit
     * clears the instance.
     */
    public static synchronized void init(Context context, SydaVikConfiguration cfg) {
        synchronized (SydaVik.class) {
            if (instance == null) {
                instance = new SydaVik(context, cfg);
                HibyAnalysis.init(context);
                QQLoginUtils.init(context);
                if (WITH_FACEBOOK) {
                    FacebookSdk.sdkInitialize(context.getApplicationContext());
                }
            }
        }
    }

    public static void init(Context context) {
        init(context, null);
    }

    /**
     * Returns null before init has run and after quit.
     */
    public static SydaVik getInstance() {
        return instance;
    }

    /**
     * Unregisters both receivers. A second call fails, because Android throws
     * IllegalArgumentException for a receiver that is not registered. Clearing instance lets a
     * later init build a fresh controller.
     */
    public void quit() {
        this.mCodec.removeOnPlayStateListener(this);
        this.ctxContext.unregisterReceiver(this.mScanStatusReceiver);
        this.ctxContext.unregisterReceiver(this.mUsbReceiver);
        this.mRender.quit();
        this.mSource.quit();
        instance = null;
    }

    public String getCurrentPlayingUri() {
        return this.mCurrentPlayingUri;
    }

    public void setCurrentPlayingItem(AudioItem item) {
        this.mCurrentPlayingItem = item;
    }

    public ObjectMapper getObjectMapper() {
        return this.mMapper;
    }

    public void addOnScanStateListener(OnScanStateListener listener) {
        this.mOnScanStateListener.add(listener);
    }

    public void removeOnScanStateListener(OnScanStateListener listener) {
        this.mOnScanStateListener.remove(listener);
    }

    public void addOnPlaybackProgressListener(OnPlaybackProgressListener listener) {
        this.mOnPlaybackProgressListener.add(listener);
    }

    public void removeOnPlaybackProgressListener(OnPlaybackProgressListener listener) {
        this.mOnPlaybackProgressListener.remove(listener);
    }

    public void addOnPlayerStateListener(OnPlayerStateListener listener) {
        this.mOnPlayerStateListeners.add(listener);
    }

    public void removeOnPlayerStateListener(OnPlayerStateListener listener) {
        this.mOnPlayerStateListeners.remove(listener);
    }

    public void addOnFavListUpdateListener(OnFavListUpdateListener listener) {
        this.mOnFavListUpdateListener.add(listener);
    }

    public void removeOnFavListUpdateListener(OnFavListUpdateListener listener) {
        this.mOnFavListUpdateListener.remove(listener);
    }

    /**
     * The four scan notify methods are package-private and are called only from the scan receiver,
     * on the broadcast thread.
     */
    final void notifyScanStarted(int sourceType) {
        for (OnScanStateListener listener : this.mOnScanStateListener) {
            listener.onScanStarted(sourceType);
        }
    }

    final void notifyScanComplete(int sourceType) {
        for (OnScanStateListener listener : this.mOnScanStateListener) {
            listener.onScanComplete(sourceType);
        }
    }

    final void notifyPreprocessingData(int sourceType) {
        for (OnScanStateListener listener : this.mOnScanStateListener) {
            listener.onPreprocessingData(sourceType);
        }
    }

    final void notifyScanAllComplete() {
        for (OnScanStateListener listener : this.mOnScanStateListener) {
            listener.onScanAllComplete();
        }
    }

    private void notifyPlaybackProgress(int position) {
        for (OnPlaybackProgressListener listener : this.mOnPlaybackProgressListener) {
            listener.onReportPosition(position);
        }
    }

    private void notifyPlayModeChanged() {
        for (OnPlayerStateListener listener : this.mOnPlayerStateListeners) {
            listener.onPlayModeChanged(this.mMode);
        }
    }

    private void notifyPreparing(String uri) {
        for (OnPlayerStateListener l : this.mOnPlayerStateListeners) {
            l.onPreparing(uri);
        }
    }

    private void notifyAudioStarted(String uri) {
        for (OnPlayerStateListener l : this.mOnPlayerStateListeners) {
            l.onAudioStarted(uri);
        }
    }

    private void notifyMetaAvailable(AudioItem meta) {
        for (OnPlayerStateListener l : this.mOnPlayerStateListeners) {
            l.onMetaAvailable(meta);
        }
    }

    /**
     * Uses an explicit iterator, so a listener whose getRemoveMark returns true after
     * onAudioComplete is removed during iteration without a ConcurrentModificationException. This
     * makes one-shot completion listeners possible.
     */
    private void notifyAuidoComplete() {
        Iterator<OnPlayerStateListener> iterator = this.mOnPlayerStateListeners.iterator();
        while (iterator.hasNext()) {
            OnPlayerStateListener listener = iterator.next();
            listener.onAudioComplete();
            // The mark is checked only here. The other notify loops never remove listeners, and
            // removing one from inside their callbacks would break their for-each iteration.
            if (listener.getRemoveMark()) {
                iterator.remove();
            }
        }
    }

    private void notifyAudioStop() {
        for (OnPlayerStateListener l : this.mOnPlayerStateListeners) {
            l.onStop();
        }
    }

    private void notifyAudioPause() {
        for (OnPlayerStateListener l : this.mOnPlayerStateListeners) {
            l.onPause();
        }
    }

    private void notifyAudioResume() {
        for (OnPlayerStateListener l : this.mOnPlayerStateListeners) {
            l.onResume();
        }
    }

    private void notifyErr(int errno) {
        for (OnPlayerStateListener l : this.mOnPlayerStateListeners) {
            l.onError(errno);
        }
    }

    private void notifyRenderChanged(MediaRenderManager.MediaRender render) {
        for (OnPlayerStateListener l : this.mOnPlayerStateListeners) {
            l.onRenderChange(render);
        }
    }

    /**
     * Returns false when there is no codec manager, and getCurrentOutputFormat returns -1 in that
     * case.
     */
    public boolean getDopState() {
        if (this.mCodec != null) {
            return this.mCodec.getDopState();
        }
        return false;
    }

    public void DopEnable(boolean dop) {
        if (this.mCodec != null) {
            this.mCodec.DopEnable(dop);
        }
    }

    public int getCurrentOutputFormat() {
        if (this.mCodec != null) {
            return this.mCodec.getOutputFormat();
        }
        return -1;
    }

    public void setEqualizerGain(String eq, float[] gain) {
        if (this.mCodec != null) {
            this.mCodec.setEqualizerGain(eq, gain);
        }
    }

    public float[] getEqualizerGain(String eq) {
        return this.mCodec.getEqualizerGain(eq);
    }

    public void setEqEnable(boolean en) {
        if (this.mCodec != null) {
            this.mCodec.setEqEnable(en);
        }
    }

    public void setEqMode(int mode) {
        if (this.mCodec != null) {
            this.mCodec.setEqMode(mode);
        }
    }

    /**
     * Items that pass checkValid, or have a null path, play through the item path from their
     * startLocation. Any other item plays by path alone, from 0 to -1, with no album, artist or
     * item kept.
     */
    public boolean play(AudioItem mCurrentPlayingItem) {
        if (mCurrentPlayingItem == null) {
            return false;
        }
        // A null path reaches the main play method with a null uri, which stops playback, posts
        // error 0x101 and returns false.
        if (mCurrentPlayingItem.checkValid() || mCurrentPlayingItem.path == null) {
            return play(mCurrentPlayingItem,true, mCurrentPlayingItem.startLocation);
        }
        return play(mCurrentPlayingItem.path);
    }

    /**
     * Same dispatch as play(AudioItem), but pos replaces startLocation as the start. The stop
     * point is still computed from the item's own startLocation plus its length.
     */
    public boolean play(AudioItem mCurrentPlayingItem,int pos) {
        if (mCurrentPlayingItem == null) {
            return false;
        }
        if (mCurrentPlayingItem.checkValid() || mCurrentPlayingItem.path == null) {
            return play(mCurrentPlayingItem,true, pos);
        }
        return play(mCurrentPlayingItem.path);
    }

    public boolean playIndex(int index) {
        return playIndex(this.mCurrentPlayingList, index);
    }

    /**
     * Makes the given list current before the bounds check, so the switch stays in place even when
     * the index is refused.
     */
    public boolean playIndex(Playlist mCurrentPlayingList2, int index) {
        if (mCurrentPlayingList != mCurrentPlayingList2) {
            this.mCurrentPlayingList = mCurrentPlayingList2;
        }
        // With 5 items, index 6 returns false, while index 5 is passed on to the playlist's own
        // playIndex.
        if (mCurrentPlayingList.size() < index) {
            return false;
        }
        return mCurrentPlayingList2.playIndex(index);
    }

    /**
     * Plays the whole file from 0, with -1 as the stop position and index 0, and records it in
     * history.
     */
    public boolean play(String path) {
        return play(path, 0, -1, 0);
    }

    public boolean play(String uri, int start_pos, int stop_pos, int index) {
        return play(uri, start_pos, stop_pos, index, true);
    }

    public boolean play(String uri, int start_pos, int stop_pos, int index, GetMetaCallback callback) {
        return play(uri, null, null, start_pos, stop_pos, index, true, null, callback);
    }

    public boolean play(String uri, int start_pos, int stop_pos, int index, boolean historyRecord) {
        return play(uri, null, null, start_pos, stop_pos, index, historyRecord, null, null);
    }

    /**
     * Album and artist are taken from audioItem when it is given; a null item leaves both null.
     */
    public boolean play(String uri, int start_pos, int stop_pos, int index, AudioItem audioItem) {
        return play(uri, audioItem != null ? audioItem.album : null, audioItem != null ? audioItem.artist : null, start_pos, stop_pos, index, true, audioItem, null);
    }

    /**
     * Every item-based play arrives here. The stop position is computed from the item itself, not
     * from the startLocation argument.
     */
    private boolean play(
            AudioItem mCurrentPlayingItem,
            boolean historyRecord,
            int startLocation) {

        if (mCurrentPlayingItem == null) {
            return false;
        }
        // For example, an item with startLocation 30000 and length 180000 gets stop_pos 210000,
        // even when a later start such as 60000 is passed.
        return play(mCurrentPlayingItem.path, mCurrentPlayingItem.album, mCurrentPlayingItem.artist, startLocation,
                mCurrentPlayingItem.startLocation + mCurrentPlayingItem.length, mCurrentPlayingItem.index, historyRecord,
                mCurrentPlayingItem, null);
    }

    /**
     * Steps in order: null check, network debounce, file-existence check, history record, then,
     * only if the render is ready, set the current uri and item, notify preparing, queue a
     * metadata lookup when no item is known, and drive the state machine.
     */
    private boolean play(final String uri, String album, String artist, int start_pos, int stop_pos, int index,
                         boolean history_record, AudioItem item, GetMetaCallback callback) {
        long now = System.currentTimeMillis();
        // A null uri stops the player and queues error 0x101 to the listeners on the worker
        // thread.
        if (uri == null) {
            logger.error((Object) "uri is null.");
            if (uri == null) {
                stop();
                this.mWorker.requestNotifyErr(0x101);
            }
            return false;
        }else if (this.mState == PlayerState.PREPARING && (uri.startsWith("[common]http")||uri.startsWith("[common]smb")) && ((now - this.mLastTimeSwitchAudio) < 3000)) {
            // Refused while a previous track is still PREPARING, the new uri is a [common]http or
            // [common]smb source, and the last accepted switch was under 3000 ms ago. For example,
            // a switch at 10000 and a call at 12000 give 2000 < 3000, so the call is refused.
            // onMusicStart and onCodecError reset the timestamp to 0.
            return false;
        }else{
            // Set for every call that passes the debounce, including local files that fail the
            // existence check below.
            this.mLastTimeSwitchAudio = System.currentTimeMillis();
        }
        // Uris with the [common] prefix skip the existence check. Any other uri is treated as a
        // local file path, and a missing file stops playback and queues error 0x101.
        if(uri.startsWith("[common]")){

        }else{
            File file = new File(uri);
            if (!file.exists()) {
                stop();
                this.mWorker.requestNotifyErr(0x101);
                return false;
            }
        }
        // History is written before the render check, so a call is recorded even when nothing
        // starts playing.
        if (history_record) {
            this.mHistory.addRecord(uri, album, artist, start_pos, stop_pos, index);
        }
        // When the render is not ready, the current uri and item stay unchanged, no listener is
        // told, and the method still returns true.
        if (this.mRender.isCurrentRenderReady()) {
            this.mCurrentPlayingUri = uri;
            this.mCurrentPlayingItem = item;
            notifyPreparing(this.mCurrentPlayingUri);
            // Without a known item, metadata is fetched in the background. GetMetaCommand later
            // sets mCurrentPlayingItem and notifies listeners if this uri is still current.
            if (this.mCurrentPlayingItem == null) {
                GetMetaCommand cmd = new GetMetaCommand(this.mCurrentPlayingUri, callback);
                // Cancels a lookup still queued for an earlier uri. One that is already running
                // applies its result only if its uri still matches mCurrentPlayingUri.
                if (this.mMetaThread.hasCommand(COMMAND_GET_META)) {
                    logger.info((Object) "cancel command COMMAND_GET_META");
                    this.mMetaThread.cancel(COMMAND_GET_META);
                }
                this.mMetaThread.sumbit(cmd);
            }
            // Runs after the uri and item are set, so codec callbacks triggered by this call
            // already see the new track.
            this.mPlayer.play(this.mCurrentPlayingUri, start_pos, stop_pos, index);
        }
        return true;
    }

    public RequestQueue getRequestQueue() {
        return this.mQueue;
    }

    /**
     * Goes straight to the state machine: no null or existence check, no debounce, no history and
     * no metadata lookup.
     */
    public void play(String uri, int start_pos, int stop_pos, int playPlan, int index) {
        this.mPlayer.play(uri, start_pos, stop_pos, playPlan);
    }

    public boolean isCurrentRenderReady() {
        return this.mRender.isCurrentRenderReady();
    }

    /**
     * Toggle behaviour: PAUSE resumes, PLAYING pauses, STOP replays the current item. PREPARING
     * and INITED do nothing.
     */
    public void play() {
        if (this.mState == PlayerState.PAUSE) {
            this.mPlayer.resume();
            notifyAudioResume();
        } else if (this.mState == PlayerState.PLAYING) {
            this.mPlayer.pause();
            notifyAudioPause();
        } else if (this.mState == PlayerState.STOP) {
            // The item restored at startup may be null, and then play returns false without
            // changing anything.
            play(this.mCurrentPlayingItem);
        }
    }

    public void play(Playlist list, int position) {
        if (this.mCurrentPlayingList != list) {
            this.mCurrentPlayingList = list;
        }
        // The playlist position is set before playing, so next() and GetMetaCommand read the entry
        // that is now playing.
        this.mCurrentPlayingList.setPosition(position);
        play(list.get(position));
    }

    public void setPlaylist(Playlist list) {
        this.mCurrentPlayingList = list;
    }

    public void setStopAndPlaylistNull() {
        stop();
        this.mCurrentPlayingList = null;
    }

    public void pause() {
        this.mPlayer.pause();
        notifyAudioPause();
    }

    /**
     * The stop notification is queued to the worker thread, so onStop runs later. pause, by
     * contrast, notifies listeners synchronously.
     */
    public void stop() {
        this.mPlayer.stop();
        this.mWorker.requestNotifyStop();
    }

    /**
     * If broadcasting is enabled and every track has played, this sends PLAYLIST_END with the list
     * name and clears the played flags instead of advancing. In ORDER mode at the last position,
     * for example position 4 of 5, it wraps with play(list, 0). Otherwise it calls next().
     */
    public void onNextClick() {
        SydaVik player = getInstance();
        Playlist list = this.mCurrentPlayingList;
        // With no playlist, the first branch is taken; next() then returns false and stops
        // playback.
        if (list == null || !list.isEventBrocastEnable() || !list.isAllAudioBeenPlayed()) {
            if (player.getCurrentPlayingMode() != PlayMode.ORDER) {
                next();
            } else if (list == null || list.size() <= 0 || list.getPosition() != list.size() - 1) {
                next();
            } else {
                // Wrapping applies only to ORDER mode. The other modes leave what happens at the
                // list end to the playlist's playNext.
                play(list, 0);
            }
        } else if (list != null) {
            // Playback is not advanced on this path; whatever is current keeps its state.
            Intent intent = new Intent();
            intent.setAction("com.zalvira.music.PLAYLIST_END");
            intent.putExtra(Playlist.playlistComplete, list.name());
            list.clearPlayedState();
            this.ctxContext.sendBroadcast(intent);
        }
    }

    /**
     * The proxy forwards to PlayerHandler.next, which returns the playlist's playNext result, or
     * false with no list. A false result stops playback and queues onStop.
     */
    public boolean next() {
        boolean result = this.mPlayer.next();
        if (!result) {
            stop();
        }
        return result;
    }

    public boolean previous() {
        boolean result = this.mPlayer.previous();
        if (!result) {
            stop();
        }
        return result;
    }

    public void seek(final int mseconds) {
        this.mPlayer.seek(mseconds);
    }

    public void seamless(boolean seamlessed) {
        this.mCodec.seamless(seamlessed);
    }

    /**
     * Listeners hear onPlayModeChanged later, on the worker thread, and read mMode as it is at
     * that moment.
     */
    public void setPlayMode(PlayMode mode) {
        this.mMode = mode;
        this.mWorker.requestPlayModeChanged();
    }

    /**
     * Cycles ORDER → SINGLE → RANDOM → LIST_LOOP → ORDER. Any other value keeps the mode but still
     * sends a change notification.
     */
    public void nextPlayMode() {
        switch (this.mMode) {
            case ORDER:
                this.mMode = PlayMode.SINGLE;
                break;
            case SINGLE:
                this.mMode = PlayMode.RANDOM;
                break;
            case RANDOM:
                this.mMode = PlayMode.LIST_LOOP;
                break;
            case LIST_LOOP:
                this.mMode = PlayMode.ORDER;
                break;
            default:
                break;
        }
        this.mWorker.requestPlayModeChanged();
    }

    public List<IPluginManager.IPlugin> getRenderList() {
        return this.mRender.getPluginList();
    }

    public List<IPluginManager.IPlugin> getSourceList() {
        return this.mSource.getPluginList();
    }

    public MediaRenderManager.MediaRender getCurrentRender() {
        return this.mRender.getCurrentRender();
    }

    public List<IPluginManager.IPlugin> getCodecList() {
        return this.mCodec.getPluginList();
    }

    public boolean changeRender(int render_type) {
        return this.mRender.changeRender(render_type);
    }

    public int getMasterVol() {
        return this.mRender.getMasterVol();
    }

    public void volUp() {
        this.mRender.volUp();
    }

    public void volDown() {
        this.mRender.volDown();
    }

    /**
     * Codec callback fired when sound starts. It moves the state machine to PLAYING, reopens the
     * debounce window, and reports metadata right away only if the item is already known.
     */
    @Override
    public void onMusicStart() {
        // Must come before the notifications, so listeners that query getState or isPlaying see
        // PLAYING.
        this.mPlayer.prepared();
        this.mLastTimeSwitchAudio = 0;
        notifyAudioStarted(this.mCurrentPlayingUri);
        if (this.mCurrentPlayingItem != null) {
            notifyMetaAvailable(this.mCurrentPlayingItem);
            HibyAnalysis.updateAudioCount(this.mCurrentPlayingItem);
        }
    }

    /**
     * Completion moves the state to STOP without a codec stop call, prunes one-shot listeners,
     * broadcasts PLAYLIST_END if the list is fully played, and then advances.
     */
    @Override
    public void onMusicComplete() {
        // latency_stop changes only mState; the codec has already finished the stream.
        this.mPlayer.latency_stop();
        notifyAuidoComplete();
        Playlist list = this.mCurrentPlayingList;
        if (list != null && list.isEventBrocastEnable() && list.isAllAudioBeenPlayed()) {
            Intent intent = new Intent();
            intent.setAction("com.zalvira.music.PLAYLIST_END");
            intent.putExtra(Playlist.playlistComplete, list.name());
            list.clearPlayedState();
            this.ctxContext.sendBroadcast(intent);
        }
        // Runs even after a PLAYLIST_END broadcast. If the playlist reports no next track, next()
        // stops playback.
        next();
    }

    @Override
    public void onCurrentPosition(int position) {
        notifyPlaybackProgress(position);
    }

    /**
     * A codec error sets the state to STOP without telling the codec, and queues the error to the
     * listeners on the worker thread.
     */
    @Override
    public void onCodecError(int errno) {
        // Resetting the timestamp lets an immediate retry of a network uri pass the 3000 ms
        // debounce in play.
        this.mLastTimeSwitchAudio = 0;
        this.mPlayer.latency_stop();
        this.mWorker.requestNotifyErr(errno);
    }

    @Override
    public void onRenderManagerError(int errno) {
    }

    @Override
    public void onRenderChange(MediaRenderManager.MediaRender render) {
        notifyRenderChanged(render);
    }

    public void getSessionId(MediaRenderManager.RenderManagerCallback callback) {
        this.mRender.getAndroidAudioSessionId(callback);
    }

    public AudioItem getCurrentPlayingItem() {
        return this.mCurrentPlayingItem;
    }

    public void setCurrentPlayingItemNull() {
        this.mCurrentPlayingItem = null;
    }

    public Playlist getCurrentPlayingList() {
        return this.mCurrentPlayingList;
    }

    public PlayMode getCurrentPlayingMode() {
        return this.mMode;
    }

    public PlayerState getState() {
        return this.mState;
    }

    public boolean isReady() {
        return this.bReady;
    }

    public boolean isPlaying() {
        return this.mState == PlayerState.PLAYING;
    }

    public int position() {
        return this.mCodec.getPosition();
    }

    /**
     * An item length of 0, or no item at all, falls back to the codec's stream duration. An item
     * with length 180000 returns 180000 without asking the codec.
     */
    public int getCurrentAudioDuration() {
        if (this.mCurrentPlayingItem == null || this.mCurrentPlayingItem.length == 0) {
            return this.mCodec.getCurrentStreamDuration();
        }
        return this.mCurrentPlayingItem.length;
    }

    /**
     * With no source plugins, only a toast is shown, and the callback is not invoked.
     */
    public void scanAll(ActionCallback callback) {
        if (this.mSource.getSourceList().size() != 0) {
            this.mSource.scanAll(callback);
        } else {
            Toast.makeText(ctxContext, "Can't find source plugin", Toast.LENGTH_SHORT).show();
        }
    }

    public void scanCancel(ActionCallback callback) {
        this.mSource.scan_cancel(callback);
    }

    public boolean isAudioValid(AudioItem item) {
        return this.mSource.isAudioExist(item);
    }

    /**
     * Items without an id are skipped.
     */
    public void deleteAudio(AudioItem item) {
        if (item.getId() != null) {
            item.delete();
        }
    }

    public MediaRenderManager.MediaRender getPreviousRender() {
        return this.mRender.getPreviousRender();
    }

    /**
     * Each call starts a new AsyncTask. The task stores itself on the handle, so the caller can
     * reach it and cancel it.
     */
    public void getMetaInfoAsync(GetMetaInfoHandle handle) {
        new GetMetaInfoAsyncTask().execute(new GetMetaInfoHandle[]{handle});
    }

    public enum PlayerState {
        INITED,
        PREPARING,
        PLAYING,
        PAUSE,
        STOP
    }

    public interface OnFavListUpdateListener {
        void onUpdate();
    }

    /**
     * Progress recorded on a GetMetaInfoHandle. doInBackground sets PROCESSING, then CANCELLED or
     * COMPLETE.
     */
    enum GetMetaInfoState {
        STATE_PENDING,
        STATE_PROCESSING,
        STATE_CANCELLED,
        STATE_COMPLETE
    }

    public interface GetMetaCallback {
        void onCancel();

        void onComplete(AudioItem audioItem);

        void onError();
    }

    public interface OnPlaybackProgressListener {
        void onReportPosition(int i);
    }

    /**
     * Callbacks run on the thread that triggered them: the caller, the codec, the metadata
     * executor or the worker.
     */
    public interface OnPlayerStateListener {
        void onAudioComplete();

        void onAudioStarted(String str);

        void onError(int i);

        void onMetaAvailable(AudioItem audioItem);

        void onPause();

        void onPlayModeChanged(PlayMode playMode);

        void onPreparing(String str);

        void onRenderChange(MediaRenderManager.MediaRender mediaRender);

        void onResume();

        void onStop();

        /**
         * Read only after onAudioComplete. Returning true there removes the listener from the
         * list.
         */
        boolean getRemoveMark();
    }

    public interface OnScanStateListener {
        void onPreprocessingData(int i);

        void onScanAllComplete();

        void onScanComplete(int i);

        void onScanStarted(int i);
    }

    /**
     * No-op adapter, so subclasses override only the callbacks they need. getRemoveMark returns
     * false, so it stays registered after completions.
     */
    public static class SimplePlayerStateListener implements OnPlayerStateListener {
        @Override
        public void onPreparing(String uri) {
        }

        @Override
        public void onAudioStarted(String uri) {
        }

        @Override
        public void onAudioComplete() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPlayModeChanged(PlayMode mode) {
        }

        @Override
        public void onError(int err) {
        }

        @Override
        public void onRenderChange(MediaRenderManager.MediaRender render) {
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
        }

        public boolean getRemoveMark() {
            return false;
        }
    }

    interface GetMetaInfoCallback {
        void onComplete(String str, MediaInfo mediaInfo);

        void onErr(String str, int i);
    }

    /**
     * Interface proxied over PlayerHandler; each method has a counterpart there with the same name
     * and parameters.
     */
    interface ISydaVik {
        void latency_stop();

        boolean next();

        void pause();

        void play(String str, int i, int i2, int i3);

        void prepared();

        boolean previous();

        void resume();

        void seek(int i);

        void stop();
    }

    /**
     * Used when init gets a null configuration; it sets autoPlayWhenSetup to true.
     */
    class DefaultConfiguation extends SydaVikConfiguration {
        public DefaultConfiguation() {
            autoPlayWhenSetup = true;
        }
    }

    /**
     * Background metadata lookup for a uri played without an item. It reports to the optional
     * callback first, and then updates the current item only if the uri is still playing.
     */
    class GetMetaCommand extends Command {
        GetMetaCallback callback = null;
        String uri;

        public GetMetaCommand(String uri) {
            super(COMMAND_GET_META);
            this.uri = uri;
        }

        public GetMetaCommand(String uri, GetMetaCallback callback) {
            super(COMMAND_GET_META);
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        public void run() {
            MediaInfo minfo = null;
            // A uri ending in "iso", in any letter case, skips the single-file lookup, so the
            // callback gets onError.
            if (!uri.toLowerCase().endsWith("iso")) {
                minfo = MetaDataProviderService.getProvider().getMetaInfo(this.uri);
            }
            if (minfo == null) {
                if (this.callback != null) {
                    this.callback.onError();
                }
                return;
            }
            AudioItem item = AudioItem.from(minfo);
            if (this.callback != null) {
                this.callback.onComplete(item);
            }
            // Prevents a slow lookup for an earlier track from overwriting the item of the track
            // now playing.
            if (uri.equals(SydaVik.this.mCurrentPlayingUri)) {
                if (SydaVik.this.mCurrentPlayingList != null) {
                    AudioItem tmp = SydaVik.this.mCurrentPlayingList.get(SydaVik.this.mCurrentPlayingList.getPosition());
                    // The playlist entry is kept in place of the item built from metadata when its
                    // path equals the metadata path, so the entry's own fields survive.
                    if (!(tmp == null || tmp.path == null || !tmp.path.equals(minfo.path))) {
                        item = tmp;
                    }
                }
                // Written on the executor thread, while play and the codec callbacks read it on
                // other threads.
                SydaVik.this.mCurrentPlayingItem = item;
                SydaVik.this.notifyMetaAvailable(item);
                HibyAnalysis.updateAudioCount(SydaVik.this.mCurrentPlayingItem);
            }
        }
    }

    /**
     * Runs one handle's lookup on an AsyncTask. ISO images can return several MediaInfo entries;
     * other files return a list of zero or one.
     */
    class GetMetaInfoAsyncTask extends AsyncTask<GetMetaInfoHandle, Void, List<MediaInfo>> {
        GetMetaInfoHandle handle;

        GetMetaInfoAsyncTask() {
        }

        protected List<MediaInfo> doInBackground(GetMetaInfoHandle... handle) {
            this.handle = handle[0];
            // Stored before the cancel check, so the caller can cancel through the handle as soon
            // as the work starts.
            this.handle.task = this;
            if (isCancelled()) {
                this.handle.mState = GetMetaInfoState.STATE_CANCELLED;
                return null;
            }
            this.handle.mState = GetMetaInfoState.STATE_PROCESSING;
            List<MediaInfo> infoList;
            // The suffix match is case-sensitive: only ".iso" or ".ISO" count, so a name such as
            // ".Iso" goes through the single-file lookup.
            if (this.handle.mUri.endsWith(".iso") || this.handle.mUri.endsWith(".ISO")) {
                infoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(this.handle.mUri);
            } else {
                infoList = new ArrayList();
                MediaInfo info = MetaDataProviderService.getProvider().getMetaInfo(this.handle.mUri);
                if (info != null) {
                    infoList.add(info);
                }
            }
            // Checked again after the lookup, which may be slow, so a cancellation during it
            // discards the result.
            if (!isCancelled()) {
                return infoList;
            }
            this.handle.mState = GetMetaInfoState.STATE_CANCELLED;
            return null;
        }

        /**
         * Runs on the main thread instead of onPostExecute after a cancel, and reports code -1 to
         * the handle's callback.
         */
        protected void onCancelled(List<MediaInfo> infoList) {
            this.handle.mState = GetMetaInfoState.STATE_CANCELLED;
            this.handle.getCallback().onErr(this.handle.mUri, -1);
        }

        /**
         * A null list reports -2. An empty list counts as complete and is passed on unchanged.
         */
        protected void onPostExecute(List<MediaInfo> infoList) {
            if (infoList != null) {
                this.handle.mState = GetMetaInfoState.STATE_COMPLETE;
                this.handle.getCallback().onComplete(this.handle.mUri, infoList);
                return;
            }
            this.handle.mState = GetMetaInfoState.STATE_COMPLETE;
            this.handle.getCallback().onErr(this.handle.mUri, -2);
        }
    }

    class PlayerHandler {
        @MachineState(
                name = "INITED"
        )
        public int INITED;
        @MachineState(
                name = "Pause"
        )
        public int Pause;
        @MachineState(
                name = "Playing"
        )
        public int Playing;
        @MachineState(
                name = "Preparing"
        )
        public int Preparing;
        /**
         * Initial state, matching mState's starting value of STOP.
         */
        @MachineState(
                name = "Stop"
        )
        @InitState
        public int Stop;

        PlayerHandler() {
        }

        @Transitions({@Transition(
                from = "Preparing",
                to = "Preparing"
        ), @Transition(
                from = "Playing",
                to = "Preparing"
        ), @Transition(
                from = "Pause",
                to = "Preparing"
        ), @Transition(
                from = "Stop",
                to = "Preparing"
        )})
        public synchronized void play(String uri, int start_pos, int stop_pos, int index) {
            // Reached from any state except INITED, so a new play can interrupt a track that is
            // still preparing.
            SydaVik.this.mState = PlayerState.PREPARING;
            SydaVik.logger.info((Object) ("uri=" + uri + ", start_pos=" + start_pos + ", stop_pos=" + stop_pos + ", index=" + index));
            // The old stream is paused before the new one starts, so the two never overlap while
            // the new uri loads.
            SydaVik.this.mCodec.pause();
            SydaVik.this.mCodec.play(uri, start_pos, stop_pos, index);
        }

        /**
         * Also allowed from Stop, because onMusicStart can arrive after a stop.
         */
        @Transitions({@Transition(
                from = "Preparing",
                to = "Playing"
        ), @Transition(
                from = "Stop",
                to = "Playing"
        )})
        public synchronized void prepared() {
            SydaVik.this.mState = PlayerState.PLAYING;
            SydaVik.logger.info((Object) "PlayerState.PLAYING");
        }

        @Transitions({@Transition(
                from = "Playing",
                to = "Pause"
        )})
        public synchronized void pause() {
            SydaVik.this.mState = PlayerState.PAUSE;
            SydaVik.this.mCodec.pause();
        }

        @Transitions({@Transition(
                from = "Pause",
                to = "Playing"
        )})
        public synchronized void resume() {
            SydaVik.this.mState = PlayerState.PLAYING;
            SydaVik.this.mCodec.resume();
        }

        @Transitions({@Transition(
                from = "Preparing",
                to = "Stop"
        ), @Transition(
                from = "Playing",
                to = "Stop"
        ), @Transition(
                from = "Pause",
                to = "Stop"
        ), @Transition(
                from = "Stop",
                to = "Stop"
        )})
        public synchronized void stop() {
            SydaVik.this.mState = PlayerState.STOP;
            SydaVik.logger.info((Object) "PlayerState.STOP");
            SydaVik.this.mCodec.stop();
        }

        /**
         * Same transitions as stop, but the codec is left alone. Completion and codec errors use
         * it because the stream has already ended.
         */
        @Transitions({@Transition(
                from = "Preparing",
                to = "Stop"
        ), @Transition(
                from = "Playing",
                to = "Stop"
        ), @Transition(
                from = "Pause",
                to = "Stop"
        ), @Transition(
                from = "Stop",
                to = "Stop"
        )})
        public synchronized void latency_stop() {
            // Only the state field changes; the codec receives no call.
            SydaVik.this.mState = PlayerState.STOP;
            SydaVik.logger.info((Object) "latency_stop");
        }

        /**
         * NotChange marks seek, next and previous as leaving the machine state unchanged; the new
         * track's own play call moves it to Preparing.
         */
        @Transitions(NotChange = true)
        public synchronized void seek(int mseconds) {
            SydaVik.this.mCodec.seek(mseconds);
        }


        @Transitions(NotChange = true)
        public synchronized boolean next() {
            // Records the position being left before playNext moves the playlist on.
            if (SydaVik.this.mCurrentPlayingList != null && SydaVik.this.lastAudioItemList != null)
                SydaVik.this.lastAudioItemList.add(SydaVik.this.mCurrentPlayingList.getPosition());

            if (SydaVik.this.mCurrentPlayingList != null) {
                return SydaVik.this.mCurrentPlayingList.playNext(PlayModeImpl.GetPlayModeImpl(SydaVik.this.mMode));
            }
            return false;
        }


        @Transitions(NotChange = true)
        public synchronized boolean previous() {
            if (SydaVik.this.mCurrentPlayingList != null) {
                return SydaVik.this.mCurrentPlayingList.playPrevious(PlayModeImpl.GetPlayModeImpl(SydaVik.this.mMode));
            }
            return false;
        }
    }

    /**
     * Single background thread for listener notifications and USB render changes. Messages 1 to 4
     * map to error, stop, play-mode and render-change work.
     */
    class WorkerThread extends HandlerThread implements Handler.Callback {
        static final int CHANGE_RENDER = 4;
        static final int NOTIFY_ERR = 1;
        static final int NOTIFY_PLAYMODE_CHANGED = 3;
        static final int NOTIFY_STOP = 2;
        static final String WORKER_THREAD_NAME = "SydaVik-WorkerThread";
        /**
         * Created in onLooperPrepared on the worker thread. Until then it is null, and every
         * request method posts through it.
         */
        private Handler mHandler;

        public WorkerThread() {
            super(WORKER_THREAD_NAME);
        }

        public void requestNotifyErr(int errno) {
            // The error code is boxed into obj, and handleMessage unboxes it for notifyErr.
            this.mHandler.obtainMessage(1, Integer.valueOf(errno)).sendToTarget();
        }

        public void requestNotifyStop() {
            this.mHandler.obtainMessage(2).sendToTarget();
        }

        public void requestPlayModeChanged() {
            this.mHandler.obtainMessage(3).sendToTarget();
        }

        public void requestChangeRender(int type) {
            // The render type travels in arg1; arg2 is unused.
            this.mHandler.obtainMessage(4, type, 0).sendToTarget();
        }

        public void submit(Runnable runnable) {
            this.mHandler.post(runnable);
        }

        protected void onLooperPrepared() {
            super.onLooperPrepared();
            SydaVik.logger.info((Object) "Smart Worker onLooperPrepared.");
            // The null check means only one Handler is ever created for this looper.
            if (this.mHandler == null) {
                this.mHandler = new Handler(getLooper(), this);
            }
        }

        public boolean handleMessage(Message msg) {
            int ret;
            switch (msg.what) {
                case 1:
                    SydaVik.this.notifyErr(((Integer) msg.obj).intValue());
                    break;
                case 2:
                    SydaVik.this.notifyAudioStop();
                    break;
                case 3:
                    SydaVik.this.notifyPlayModeChanged();
                    break;
                case CHANGE_RENDER /*4*/:
                    ret = msg.arg1;
                    // Render type 227 requires the native USB open to return 1 first. Any other
                    // result logs an error and leaves the render unchanged.
                    if (227 == ret) {
                        if (SmartUsb.get().native_try_open_usb_device() != 1) {//判断USB是否正常工作
                            logger.error((Object) "open usb device failed.");
                            return true;
                        }
                    }
                    SydaVik.this.changeRender(ret);
                    break;
                default:
                    SydaVik.logger.error((Object) ("unknow action : " + msg.what));
                    break;
            }
            // Returning true tells Handler that the message is handled, so its own handleMessage
            // fallback is not called.
            return true;
        }
    }
}
