/*
 * Starts up the music app's player engine and its services, and applies the audio settings stored
 * in preferences to the native engine. init(MediaBrowser) runs every step in a fixed order: it
 * stores the application context in mContext, sets up the SDK, applies EQ, Mseb, sample-rate, DSD
 * and PEQ values, starts the network managers and servers, installs the cover and lyric job
 * factories, registers receivers and the player listener, and connects a MediaBrowser. It also
 * gives the SDK its database hooks (DatabaseImpl.IData) and may start the DLNA and Bluetooth
 * controller services. All state is in static fields: the context, the receivers and observers,
 * and the play-time counters that the player callbacks update. init must run before any method
 * that reads mContext. initListenerSetting, quit, removeListenerSetting and
 * unregisterBroadcastReceiver are called separately.
 */
package com.zalvira.music.tools;

import app.harmony.HarmonyAudioManager;
import app.harmony.SleepTimerManager;
import app.loading.LoadingManager;
import app.tidal.RetrofitHolder;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.sydavik.DebugConfig;

import app.config.CoverManager;
import app.config.WeightMusicLrcFetchHelper;
import app.config.WeightedCoverFetcher;

import app.musicdb.PlaytimeDao;

import app.cover.AppleCoverListFetchJob;
import app.cover.BaiduCoverListFetchJob;
import app.cover.CoverListTask;
import app.cover.CoverUrlListFetchJob;
import app.cover.KugouImageListTask;
import app.cover.MiguImageListTask;

import app.lyrics.BaiduLrcListFetcher;
import app.lyrics.KuGouLrcListFetcher;
import app.lyrics.MiguLyricListFetchJob;
import app.lyrics.HiByLrcListFetcher;
import app.lyrics.WyLyricListFetchJob;

import music.search.fetch.DataSourceCoverFetcher;
import music.search.fetch.DataSourceItem;
import music.search.fetch.DataSourceLrcFetcher;
import music.search.fetch.DataSourceManager;

import app.seltabex.CarLyricSync;

import app.database.dao.AlbumConfigDao;
import app.database.dao.AudioDao;
import app.database.dao.MetaFileDao;
import app.database.dao.MetaMediaInfoDao;
import app.database.dao.SmbFavDao;

import app.database.BoxStoreHolder;

import app.media2.MediaSessionManager;

import app.model.MediaInfoHolder;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.browse.MediaBrowser;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;
import com.zalvira.cloudpan189.util.ThreadPoolExecutor;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.TransitionBetweenSongsSettingActivity;
import com.zalvira.music.broadcast.AudioBecomingNoisyIntentReceiver;
import com.zalvira.music.broadcast.BluetoothConnectStateReceiver;
import com.zalvira.music.broadcast.ExitReceiver;
import com.zalvira.music.broadcast.PlayControlReceiver;
import com.zalvira.music.broadcast.PlayModeChangeBroadcastReceiver;
import com.zalvira.music.database.entity.local.AlbumConfigModel;
import com.zalvira.music.database.entity.local.AudioModel;
import com.zalvira.music.database.entity.local.MetaFileModel;
import com.zalvira.music.database.entity.local.MetaMediaInfo;
import com.zalvira.music.database.entity.local.SmbFav;
import com.zalvira.music.dingfang.download.DownloadClient;
import com.zalvira.music.dingfang.libdownload.Downloader;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.media.api.MediaServer;
import com.zalvira.music.media.api.protocol.core.BtServerManager;
import com.zalvira.music.media.api.protocol.core.base.Callback;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.sdk.DatabaseImpl;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.meta.MetaGetter;
import com.zalvira.music.sdk.net.http.server.ServerConfig;
import com.zalvira.music.sdk.net.http.server.nano.FileServer;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sdk.uat.SmartUAT;
import com.zalvira.music.service.HiByMusicService;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.PlayerStateRecorder;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.SydaVikConfiguration;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189Manager;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2Manager;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v3.DatabasePersistenceImpl;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.tools.USBTransmission.USBCopyUtils;
import com.zalvira.music.tools.coverlrc.CoverAndLrcDatasourceManagePreference;
import com.zalvira.music.ui.adapters.CoverDataSourceManageListAdapter;
import com.zalvira.music.ui.adapters.LrcDataSourceManageListAdapter;
import com.zalvira.music.widget.MusicWidgetHelper;

import androidx.annotation.RequiresApi;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds only static members. Every method and callback in the class reads or writes the same
 * static fields, so there is one shared state per process, whatever code calls in.
 */
public class APPSettingTool {

    /**
     * Successful reads are posted on the default EventBus. Failures are dropped.
     */
    static private final MetaGetter.IMetaGetCallback metaGetCallback = new MetaGetter.IMetaGetCallback() {
        @Override
        public void onSuccess(MediaInfo mediaInfo) {
            // The callback is a single static instance because quit removes this exact object from
            // MetaGetter. A new instance would not match on removal and would stay attached.
            EventBus.getDefault().post(new MediaInfoHolder(mediaInfo));
        }

        @Override
        public void onFailed(Throwable e, MetaGetter.MetaGetTask task) {
        }
    };

    /**
     * Settings.Global key that SettingsValueChangeContentObserver watches once initListenerSetting
     * registers it.
     */
    private static final String SETTINGS_DEVICE_PROVISIONED = "device_provisioned";
    /**
     * Set only in initListenerSetting, and only when version change is supported.
     * removeListenerSetting unregisters it if set. Otherwise it stays null.
     */
    private static SettingsValueChangeContentObserver mContentOb;
    /**
     * Assigned in initListenerSetting only if night mode is on at the time of that call. Otherwise
     * it stays null.
     */
    private static ThemeChangeContentObserver mThemeContentOb;
    private static boolean isInit;
    private static final String TAG = "APPSettingTool";

    //侦听AudioBec音乐变化（插拔耳机）事件接收器
    private static AudioBecomingNoisyIntentReceiver audioBecomingNoisyIntentReceiver = null;
    /**
     * The receiver fields are created on first registration and reused by later registrations.
     * unregisterBroadcastReceiver unregisters each one that is set and nulls it, so the next
     * registration creates a new object.
     */
    private static BluetoothConnectStateReceiver bluetoothConnectStateReceiver = null;
    private static ExitReceiver exitReceiver = null;
    private static PlayModeChangeBroadcastReceiver mPlayModeChangeBroadcastReceiver;
    /**
     * Wall-clock start of the open listening interval, in milliseconds. totalPlayTime holds the
     * length updatePlayTime adds, and updatePlayTime sets it back to 0 after saving, so between
     * calls it is always 0.
     */
    private static long startTime = 0;
    private static long totalPlayTime = 0;
    private static boolean isClickOtherSong = false;

    /**
     * Application context, assigned at the start of init. The receivers, the observers, the
     * preference reads and the unregister methods all go through it, so calling any of them before
     * init leaves them without a context.
     */
    private static Context mContext;
    private static boolean initHasFilePermission = false;

    /**
     * Startup sequence. The engine and the stored audio settings come first, then the network
     * managers, the servers, the data sources and the receivers. The media browser, the database
     * hooks and the optional services follow. Several steps start threads or timers, so init
     * returns before the DLNA server, the controller service, the cover and lyric factories and
     * the delayed service start are ready.
     */
    @SuppressLint("MissingPermission")
    static public void init(MediaBrowser mediaBrowser) {
        // isInit is set before any step runs, so isInit() reports true even if a later step
        // throws.
        isInit = true;
        // The cast needs the app context to be a SydaVikApplication. Any other type throws
        // ClassCastException here, after isInit is already true.
        SydaVikApplication application = (SydaVikApplication) SydaVikApplication.getAppContext();
        // mContext must be assigned before initSDK, because InitUtil.init and the settings read
        // from it.
        mContext = application;
        initSDK();
        SmartUAT.setProductName("APP");

        UsbDeviceService.getInstance().updateSupportSony();
        CoverManager.init(mContext);
        CoverManager.setCallback(() -> {

        });
        // Only obtains the singleton with the application context. The instance it returns is not
        // kept.
        USBCopyUtils.getInstance(mContext);

        // initSetting calls SydaVik.getInstance(), so it has to follow initSDK.
        initSetting();
        // LoadingManager builds a Retrofit instance and passes it to the lambda, which stores it
        // in the RetrofitHolder singleton. loadData(false) starts loading as soon as init returns
        // from this call.
        LoadingManager.init(mContext, DebugConfig.hibyServerUrlV3(), retrofit -> RetrofitHolder.getInstance().setRetrofit(retrofit)).loadData(false);
        OnlineManager.init(mContext, "5772");
        HibyOnlineManager.init(mContext);
        // Installs the global RxJava error handler. Errors that no subscriber can receive end up
        // here, where the default handling would have thrown them on the current thread. Each call
        // records the player state first, and a non-null throwable is also logged.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Both branches record the player state, so a null argument is still counted as an
                // error event. It only skips the stack trace.
                if (throwable != null) {
                    PlayerStateRecorder.record();
                    HibyMusicSdk.printStackTrace(throwable);
                } else {
                    PlayerStateRecorder.record();
                }
            }
        });


        /// init RoonServer ///
        initRoonServer();

        startDownloadService();

        // A MediaInfo passes the filter only when its insert returns a positive count.
        MetaGetter.getInstance().init(new MetaGetter.IPersists() {
            @Override
            public boolean save(MediaInfo mediaInfo) {
                return MetaMediaInfoDao.getInstance().insertFromInfo(mediaInfo.uri, mediaInfo) > 0;
            }
        });
        MetaGetter.getInstance().addMetaGetCallback(metaGetCallback);

        /** 在 Samba 环境下才开启文件服务 */
        if (isSambaEnabled()) {
            // FileServer starts on ServerConfig.PORT with an empty file list and an empty map.
            // quit stops it through FileServer.stopSelf.
            initFileServerForSmb();
        }


        if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
            HarmonyAudioManager.getInstance().startIfCarScreen();
        }
        initDownloader();
        initPrivateCloud();

        //初始化封面和歌词数据源
        initCoverAndLrcDataSources();
        initMusicWidgetProvider();
        // Registers the headset, Bluetooth and play-mode receivers, all on mContext.
        // unregisterBroadcastReceiver removes the same four objects again.
        initMediaAndBluetoohReceiver();

        // A browser is created only when none is passed in, and connect is called only when it is
        // not already connected.
        if (mediaBrowser == null) {
            // The browser targets this app's own media service class with a plain
            // ConnectionCallback, so connection results are not acted on here. The browser is a
            // local variable and is not kept after init.
            mediaBrowser = new MediaBrowser(application,
                    new ComponentName(application, HiByMusicService.class),
                    new MediaBrowser.ConnectionCallback(), null);
        }
        // Connecting a browser that is already connected is skipped. MediaBrowser.connect is
        // asynchronous, so the connection may still be pending when the next line runs.
        if (!mediaBrowser.isConnected()) {
            mediaBrowser.connect();
        }

        // The "serviceinit" announcement is a local broadcast, delivered only inside this process.
        // It goes out once the connect request has been made, whether or not the connection has
        // completed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.zalvira.music.serviceinit"));
        // Read once at startup, so a permission granted later does not change
        // isInitHasFilePermission().
        initHasFilePermission = AcquirePermissionsHelper.hasFilePermission();

        /// init QrManager ///
        QrManager.getInstance().init();

        updateMusicWidget();

        // On failure, one retry follows the BoxStore call. A second failure is only logged, and
        // init carries on without the store.
        try {
            BoxStoreHolder.init(SydaVikApplication.getInstance());
        } catch (Exception e001) {
            HibyMusicSdk.printStackTrace(e001);
            try {
                // BoxStore.deleteAllFiles with a null name removes the default store's files, so
                // the retry opens an empty database. Everything stored there before is lost.
                io.objectbox.BoxStore.deleteAllFiles(SydaVikApplication.getInstance(), null);
                BoxStoreHolder.init(SydaVikApplication.getInstance());
            } catch (Exception e002) {
                HibyMusicSdk.printStackTrace(e002);
            }
        }
        /// SDK - DB ///
        DatabaseImpl.getInstance().setDataImpl(new DatabaseImpl.IData() {
            @Override
            public String getConfigCoverPath(String s) {
                AlbumConfigModel model = new AlbumConfigModel();
                model.name = s;
                AlbumConfigModel item = AlbumConfigDao.getInstance().findMatching(model);
                if (item != null) {
                    // limit(1) is enough because the query only tests whether any row exists with
                    // that path.
                    List<AudioItem> allAudio = new Select().from(AudioItem.class).where("Path=?", item.coverAudioPath).limit(1).execute();
                    if (allAudio != null && !allAudio.isEmpty()) {
                        return "audio-meta-file://" + item.coverAudioPath;
                    }
                }
                return "";
            }

            @Override
            public String getAudioConfigMetaEncoding(String s) {
                // Lookup order: the encoding stored for this audio URI, then the encoding for the
                // app language, then null when no language encoding is set.
                AudioModel model = new AudioModel();
                model.uri = s;
                try {
                    model = AudioDao.getInstance().findMatching(model);
                } catch (Throwable throwable) {
                    HibyMusicSdk.printStackTrace(throwable);
                }
                if (model != null) {
                    return model.metaEncoding;
                }
                if (HibyMusicSdk.getAppLanguageEncoding() != null)
                    return HibyMusicSdk.getAppLanguageEncoding().getEncodingByAppLanguage();
                return null;
            }

            @Override
            public MediaInfo getMediaInfo(String s) {
                // Returns the cached metadata converted to MediaInfo, or null when no row exists
                // for the URI.
                MetaMediaInfo metaMediaInfo = MetaMediaInfoDao.getInstance().findByUri(s);
                if (metaMediaInfo != null) {
                    return metaMediaInfo.toMediaInfo();
                }
                return null;
            }

            @Override
            public boolean saveSmbDevice(long id, SmbDevice smbDevice) {
                // An id of 0 means insert, and it is refused with false when a favorite with the
                // same name already exists. A non-zero id means update, and it is refused with
                // false when no row has that id.
                SmbFav smbFav;
                if (0 == id) {
                    SmbFav smbFav2 = SmbFavDao.getInstance().findByIdOrName(0, smbDevice.mIpName);
                    if (smbFav2 != null) {
                        return false;
                    }
                    smbFav = new SmbFav();
                    // continue to save smb device
                } else {
                    smbFav = SmbFavDao.getInstance().findByIdOrName(id, null);
                    if (null == smbFav) {
                        return false;
                    }
                    // continue to update smb device
                    try {
                        // An update that changes nothing returns false. All seven fields must
                        // equal the new values, and a null stored field counts as a difference, so
                        // such a row is rewritten.
                        if (smbFav.name != null && smbFav.name.equals(smbDevice.mIpName)
                                && smbFav.ipAddress != null && smbFav.ipAddress.equals(smbDevice.mIpAddress)
                                && smbFav.username != null && smbFav.username.equals(smbDevice.mUsrAccount)
                                && smbFav.password != null && smbFav.password.equals(smbDevice.mUsrPassword)
                                && smbFav.path != null && smbFav.path.equals(smbDevice.mPath)
                                && smbFav.port != null && smbFav.port.equals(smbDevice.port)
                                && smbFav.domain != null && smbFav.domain.equals(smbDevice.mDomain))
                            return false;
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                // An insert writes id 0. An update keeps the id it was given.
                smbFav.id = id;
                smbFav.name = smbDevice.mIpName;
                smbFav.ipAddress = smbDevice.mIpAddress;
                smbFav.username = smbDevice.mUsrAccount;
                smbFav.password = smbDevice.mUsrPassword;
                smbFav.path = smbDevice.mPath;
                smbFav.port = smbDevice.port;
                smbFav.domain = smbDevice.mDomain;
                // Reports success when the DAO returns a non-zero result.
                return SmbFavDao.getInstance().insertOrUpdate(smbFav) != 0;
            }

            @Override
            public boolean deleteSmbDevice(long id, String name) {
                // Looks up by id first. When that fails, it looks up by name with id 0.
                SmbFav smbFav = SmbFavDao.getInstance().findByIdOrName(id, null);
                if (smbFav == null) {
                    smbFav = SmbFavDao.getInstance().findByIdOrName(0, name);
                }
                // Returns true both when the row is deleted and when neither the id nor the name
                // matches a row.
                if (smbFav == null || SmbFavDao.getInstance().deleteById(smbFav.id) > 0) {
                    return true;
                }
                return false;
            }

            @Override
            public void saveSmbFav(SmbDevice smbDevice) {
                // Unlike saveSmbDevice, this sets no id and stamps updated_at with the current
                // time. It writes through insertIfAbsent rather than insertOrUpdate, and returns
                // nothing.
                SmbFav smbFav = new SmbFav();
                smbFav.name = smbDevice.mIpName;
                smbFav.ipAddress = smbDevice.mIpAddress;
                smbFav.username = smbDevice.mUsrAccount;
                smbFav.password = smbDevice.mUsrPassword;
                smbFav.domain = smbDevice.mDomain;
                smbFav.path = smbDevice.mPath;
                smbFav.port = smbDevice.port;
                smbFav.updated_at = System.currentTimeMillis();
                SmbFavDao.getInstance().insertIfAbsent(smbFav);
            }

            @Override
            public boolean isExistsMetaedFilePath(String path) {
                // This method and saveFilePathToMetaed keep the set of paths whose metadata has
                // been read. The scan listener below clears that set.
                MetaFileModel metaFileModel = MetaFileDao.getInstance().findByPath(path);
                return metaFileModel != null;
            }

            @Override
            public void saveFilePathToMetaed(String path) {
                MetaFileModel metaFileModel = new MetaFileModel();
                metaFileModel.filePath = path;
                MetaFileDao.getInstance().insertOrUpdate(metaFileModel);
            }

            @Override
            public List<SmbDevice> loadSmbDevices() {
                List<SmbDevice> list = new ArrayList<>();
                // Reads the page listPage(0, 100), so the list holds at most what that page
                // returns. Every device is marked for auto login, whatever was stored.
                List<SmbFav> smbFavs = SmbFavDao.getInstance().listPage(0, 100);
                for (SmbFav fav : smbFavs) {
                    SmbDevice smbDevice = new SmbDevice();
                    list.add(smbDevice);
                    smbDevice.id = fav.id;
                    smbDevice.mIpName = fav.name;
                    smbDevice.mIpAddress = fav.ipAddress;
                    smbDevice.mUsrAccount = fav.username;
                    smbDevice.mUsrPassword = fav.password;
                    smbDevice.mPath = fav.path;
                    smbDevice.port = fav.port;
                    smbDevice.mAutoLogin = true;
                    smbDevice.mDomain = fav.domain;
                }
                return list;
            }
        });

        // A scan clears the metaed-path table and the scanned-file data, so isExistsMetaedFilePath
        // reports false for every path until files are metaed again.
        JNIManager.getInstance().setOnScanListener(() -> {
            try {
                // The metaed-path table is cleared first and the scanned-file data second. If the
                // first call throws, the second is skipped and the error is logged.
                MetaFileDao.getInstance().clearAll();
                ContentProvider.getInstance().getScanFile().clearData();
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
        });

        CarLyricSync.getInstance().refreshCarMode();

        //开启DLNA文件服务
        if (isEnableDLNAFileService()) {
            // The DLNA server starts with root "." on its own thread, so init does not wait for
            // it.
            new Thread(() -> MediaServer.getInstance().start(".")).start();
        }

        //开启控制器
        if (isEnableBTService()) {
            // Without Bluetooth permission the stored switch is turned off, so later launches skip
            // starting the BT controller service.
            new Thread(() -> {
                if (!AcquirePermissionsHelper.isHasBlueToothPermission(SydaVikApplication.getInstance())) {
                    ShareprefenceTool.getInstance().setBooleanSharedPreference("controllerBtEnable", false, SydaVikApplication.getInstance());
                    return;
                }

                BtServerManager.getInstance().init();
                // The start result is only logged. A failure does not turn off the stored
                // "controllerBtEnable" switch, unlike a missing permission.
                BtServerManager.getInstance().start(new Callback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        LogPlus.d("onSuccess###");

                    }
                });
            }).start();
        }

        HiddenFoldersStorage.getInstance(SydaVikApplication.getInstance()).initialDefaultData();
    }

    /**
     * Both service switches default to false, so neither the DLNA file service nor the Bluetooth
     * controller starts until its switch is stored as true.
     */
    private static boolean isEnableDLNAFileService() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence("dmcEnable", SydaVikApplication.getInstance(), false);
    }

    private static boolean isEnableBTService() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence("controllerBtEnable", SydaVikApplication.getInstance(), false);
    }

    private static boolean isSambaEnabled() {
        // Samba support is false on CAYIN products and on Harmony car builds.
        return !com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()
                && !com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar();
    }

    /**
     * Gives each cloud provider's token cache the application context. The WebDAV and the
     * remaining provider's caches always get it, and Cloud189 gets it only under the check below.
     */
    private static void initPrivateCloud() {
        WebdavManager.TokenCache.setContext(SydaVikApplication.getInstance());
        // The Cloud189 token cache gets a context only when that feature is present.
        if (HiByFunctionTool.isHasCloud189()) {
            Cloud189Manager.TokenCache.setContext(SydaVikApplication.getInstance());
        }
        OneDrive2Manager.TokenCache.setContext(SydaVikApplication.getInstance());
    }

    private static void initSDK() {
        // outputMode is 3 only for manufacturer "Cayin" with a maximum sample rate of at least
        // 768000, and -1 otherwise.
        int outputMode = "Cayin".equals(Build.MANUFACTURER)
                && com.zalvira.music.sydavik.utils.Util.checkIsSupportMaxSamplerateDevice() >= 768000 ? 3 : -1;
        // Player setup, play mode, DSD mode and the next-to-play manager run only when no
        // SydaVik exists, so calling init again does not reapply them.
        if (SydaVik.getInstanceWithoutCheckNull() == null) {
            // setsavemode and setDop below call SydaVik.getInstance(), so they come after
            // InitUtil.init within the same null-instance branch.
            InitUtil.init(mContext, new SydaVikConfiguration(false, R.drawable.skin_default_music_small, R.drawable.skin_default_music_small, R.drawable.skin_default_music_small, true, outputMode));
            setsavemode();
            setDop();
            TransitionBetweenSongsSettingActivity.applySavedMode(mContext);
            NextToPlayManager.getInstance().init();
        }
    }

    private static void initCoverAndLrcDataSources() {
        // Built-in plugin files are copied and loaded before either factory is installed, and all
        // of it runs off the caller's thread.
        new Thread(() -> {
            loadPluginDataSourceOfPrefabs();
            loadPluginDataSourceOfUser();
            // 初始化封面获取器工厂
            WeightedCoverFetcher.getInstance().setPlanner((musicInfo, config, fetchNetDataFirst, fetchResourceFileFirst, hasSubDirFile) -> {
                // The planner runs on each cover request and reads the source list from
                // preferences every time. Enabling, disabling or reordering sources takes effect
                // on the next fetch, and jobs come out in the stored list order.
                List<CoverDataSourceManageListAdapter.CoverDataSourceBean> coverDataSources =
                    CoverAndLrcDatasourceManagePreference.loadCoverDataSources(SydaVikApplication.getInstance());
                // A raw List lets jobs of different fetcher classes share one list.
                List jobs = new ArrayList<>();

                // The branches are tested in this order, so a call matching several takes only the
                // first. All three flags add the numeric arguments 4, 5 and 3 for each built-in
                // source. Resource-first with a subdirectory file adds 4 and 3. A subdirectory
                // file alone adds 3. Resource-first plus net-first adds 6, resource-first alone
                // adds 2, and net-first alone adds 1. With none of the flags set, the list stays
                // empty.
                if (hasSubDirFile && fetchResourceFileFirst && fetchNetDataFirst) {
                    for (CoverDataSourceManageListAdapter.CoverDataSourceBean coverData : coverDataSources) {
                        // Disabled entries are skipped in every branch, so a disabled source
                        // yields no job, built-in or plugin.
                        if (coverData.disabled) {
                            continue;
                        }
                        if ("AM".equals(coverData.name) && !TextUtils.isEmpty(config.getBaiduImageUrl())) {
                            jobs.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 4));
                            jobs.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 5));
                            jobs.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 3));
                        } else if ("BD".equals(coverData.name)) {
                            jobs.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 4));
                            jobs.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 5));
                            jobs.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 3));
                        } else if ("KG".equals(coverData.name)) {
                            jobs.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 4));
                            jobs.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 5));
                            jobs.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 3));
                        } else if ("WY".equals(coverData.name)) {
                            jobs.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 4));
                            jobs.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 5));
                            jobs.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 3));
                        } else if ("GCM".equals(coverData.name)) {
                            // "GCM" adds one CoverListTask with no numeric argument. It is tested
                            // only in the all-flags, resource-plus-net and net-first branches.
                            jobs.add(new CoverListTask(musicInfo, config.getGecimiUrls()));
                        } else if ("MG".equals(coverData.name)) {
                            jobs.add(new MiguImageListTask(musicInfo, config.getMiguUrls(), 4));
                            jobs.add(new MiguImageListTask(musicInfo, config.getMiguUrls(), 5));
                            jobs.add(new MiguImageListTask(musicInfo, config.getMiguUrls(), 3));
                        } else {
                            // 第三方数据源
                            DataSourceItem dataSourceItem = DataSourceManager.getInstance().getCoverDataSource(coverData.name);
                            // A name with no loaded plugin, where getCoverDataSource returns null,
                            // adds no job.
                            if (dataSourceItem != null) {
                                jobs.add(new DataSourceCoverFetcher(dataSourceItem, musicInfo));
                            }
                        }
                    }
                } else if (hasSubDirFile && fetchResourceFileFirst) {
                    for (CoverDataSourceManageListAdapter.CoverDataSourceBean coverData : coverDataSources) {
                        if (coverData.disabled) {
                            continue;
                        }
                        if ("AM".equals(coverData.name)) {
                            jobs.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 4));
                            jobs.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 3));
                        } else if ("BD".equals(coverData.name)) {
                            jobs.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 4));
                            jobs.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 3));
                        } else if ("KG".equals(coverData.name)) {
                            jobs.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 4));
                            jobs.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 3));
                        } else if ("WY".equals(coverData.name)) {
                            jobs.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 4));
                            jobs.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 3));
                        } else if ("MG".equals(coverData.name)) {
                            jobs.add(new MiguImageListTask(musicInfo, config.getMiguUrls(), 4));
                            jobs.add(new MiguImageListTask(musicInfo, config.getMiguUrls(), 3));
                        } else {
                            // 第三方数据源
                            DataSourceItem dataSourceItem = DataSourceManager.getInstance().getCoverDataSource(coverData.name);
                            if (dataSourceItem != null) {
                                jobs.add(new DataSourceCoverFetcher(dataSourceItem, musicInfo));
                            }
                        }
                    }
                } else if (hasSubDirFile) {

                    // No "GCM" test here: this branch checks "AM", "BD", "KG", "WY" and "MG" in
                    // turn before the plugin lookup.
                    for (CoverDataSourceManageListAdapter.CoverDataSourceBean coverData : coverDataSources) {
                        if (coverData.disabled) {
                            continue;
                        }
                        if ("AM".equals(coverData.name)) {
                            jobs.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 3));
                        } else if ("BD".equals(coverData.name)) {
                            jobs.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 3));
                        } else if ("KG".equals(coverData.name)) {
                            jobs.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 3));
                        } else if ("WY".equals(coverData.name)) {
                            jobs.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 3));
                        } else if ("MG".equals(coverData.name)) {
                            jobs.add(new MiguImageListTask(musicInfo, config.getMiguUrls(), 3));
                        } else {
                            // 第三方数据源
                            DataSourceItem dataSourceItem = DataSourceManager.getInstance().getCoverDataSource(coverData.name);
                            if (dataSourceItem != null) {
                                jobs.add(new DataSourceCoverFetcher(dataSourceItem, musicInfo));
                            }
                        }
                    }

                } else if (fetchResourceFileFirst && fetchNetDataFirst) {

                    for (CoverDataSourceManageListAdapter.CoverDataSourceBean coverData : coverDataSources) {
                        if (coverData.disabled) {
                            continue;
                        }
                        if ("AM".equals(coverData.name)) {
                            jobs.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 6));
                        } else if ("BD".equals(coverData.name)) {
                            jobs.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 6));
                        } else if ("KG".equals(coverData.name)) {
                            jobs.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 6));
                        } else if ("WY".equals(coverData.name)) {
                            jobs.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 6));
                        } else if ("GCM".equals(coverData.name)) {
                            jobs.add(new CoverListTask(musicInfo, config.getGecimiUrls()));
                        } else if ("MG".equals(coverData.name)) {
                            jobs.add(new MiguImageListTask(musicInfo, config.getMiguUrls(), 6));
                        } else {
                            // 第三方数据源
                            DataSourceItem dataSourceItem = DataSourceManager.getInstance().getCoverDataSource(coverData.name);
                            if (dataSourceItem != null) {
                                jobs.add(new DataSourceCoverFetcher(dataSourceItem, musicInfo));
                            }
                        }
                    }
                } else if (fetchResourceFileFirst) {

                    for (CoverDataSourceManageListAdapter.CoverDataSourceBean coverData : coverDataSources) {
                        if (coverData.disabled) {
                            continue;
                        }
                        if ("AM".equals(coverData.name)) {
                            jobs.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 2));
                        } else if ("BD".equals(coverData.name)) {
                            jobs.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 2));
                        } else if ("KG".equals(coverData.name)) {
                            jobs.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 2));
                        } else if ("WY".equals(coverData.name)) {
                            jobs.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 2));
                        } else if ("MG".equals(coverData.name)) {
                            jobs.add(new MiguImageListTask(musicInfo, config.getMiguUrls(), 2));
                        } else {
                            // 第三方数据源
                            DataSourceItem dataSourceItem = DataSourceManager.getInstance().getCoverDataSource(coverData.name);
                            if (dataSourceItem != null) {
                                jobs.add(new DataSourceCoverFetcher(dataSourceItem, musicInfo));
                            }
                        }
                    }
                } else if (fetchNetDataFirst) {

                    for (CoverDataSourceManageListAdapter.CoverDataSourceBean coverData : coverDataSources) {
                        if (coverData.disabled) {
                            continue;
                        }
                        if ("AM".equals(coverData.name)) {
                            jobs.add(new AppleCoverListFetchJob(musicInfo, config.getAppleMusicUrls(), 1));
                        } else if ("BD".equals(coverData.name)) {
                            jobs.add(new BaiduCoverListFetchJob(musicInfo, config.getBaiduImageUrl(), 1));
                        } else if ("KG".equals(coverData.name)) {
                            jobs.add(new KugouImageListTask(musicInfo, config.getKugouUrls(), 1));
                        } else if ("GCM".equals(coverData.name)) {
                            jobs.add(new CoverListTask(musicInfo, config.getGecimiUrls()));
                        } else if ("WY".equals(coverData.name)) {
                            jobs.add(new CoverUrlListFetchJob(musicInfo, config.getCloudMusicUrls(), 1));
                        } else if ("MG".equals(coverData.name)) {
                            jobs.add(new MiguImageListTask(musicInfo, config.getMiguUrls(), 1));
                        } else {
                            // 第三方数据源
                            DataSourceItem dataSourceItem = DataSourceManager.getInstance().getCoverDataSource(coverData.name);
                            if (dataSourceItem != null) {
                                jobs.add(new DataSourceCoverFetcher(dataSourceItem, musicInfo));
                            }
                        }
                    }
                }
                return jobs;
            });

            // 初始化歌词获取器工厂
            WeightMusicLrcFetchHelper.getInstance().setJobFactory((musicInfo, config, fetchNetDataFirst, fetchResourceFileFirst) -> {
                // The lyric factory takes two flags and no subdirectory flag. Like the cover
                // planner, it reads the lyric source list from preferences on every call and keeps
                // the stored order.
                List<LrcDataSourceManageListAdapter.LrcDataSourceBean> lrcDataSourceBeans =
                    CoverAndLrcDatasourceManagePreference.loadLrcDataSources(SydaVikApplication.getInstance());
                List jobs = new ArrayList<>();

                // With both flags, BD adds two jobs, 6 then 1. KG and HiBy add 6, and WY and MG
                // add 1. With net-first alone, every source adds 1. If only fetchResourceFileFirst
                // is set, or neither flag is, no lyric job is built.
                if (fetchNetDataFirst && fetchResourceFileFirst) {

                    for (LrcDataSourceManageListAdapter.LrcDataSourceBean lrcData : lrcDataSourceBeans) {
                        // Only this branch logs the check, and it logs every entry, disabled ones
                        // included.
                        LogPlus.d("WeightMusicLrcFetchHelper", "Source check: " + lrcData.name + ", disabled: " + lrcData.disabled);
                        if (lrcData.disabled) {
                            continue;
                        }
                        if ("BD".equals(lrcData.name)) {
                            jobs.add(new BaiduLrcListFetcher(musicInfo, config.getBaiduUrls(), 6));
                            jobs.add(new BaiduLrcListFetcher(musicInfo, config.getBaiduUrls(), 1));
                        } else if ("KG".equals(lrcData.name)) {
                            jobs.add(new KuGouLrcListFetcher(musicInfo, config.getKugouUrls(), 6));
                        } else if ("HiBy".equals(lrcData.name)) {
                            jobs.add(new HiByLrcListFetcher(musicInfo, 6));
                        } else if ("WY".equals(lrcData.name)) {
                            jobs.add(new WyLyricListFetchJob(musicInfo, config.getCloudMusicUrls(), 1));
                        } else if ("MG".equals(lrcData.name)) {
                            // MG is added only when its parameter map is non-empty and holds a
                            // non-empty "key_detail".
                            if (!config.getMiguUrls().isEmpty() && !TextUtils.isEmpty((CharSequence) config.getMiguUrls().get("key_detail"))) {
                                jobs.add(new MiguLyricListFetchJob(musicInfo, config.getMiguUrls(), 1));
                            }
                        } else {
                            // 第三方数据源
                            DataSourceItem dataSourceItem = DataSourceManager.getInstance().getLrcDataSource(lrcData.name);
                            if (dataSourceItem != null) {
                                jobs.add(new DataSourceLrcFetcher(dataSourceItem, musicInfo));
                            }
                        }
                    }
                } else if (fetchNetDataFirst) {

                    for (LrcDataSourceManageListAdapter.LrcDataSourceBean lrcDataSourceBean : lrcDataSourceBeans) {
                        if (lrcDataSourceBean.disabled) {
                            continue;
                        }
                        // With net-first alone, "HiBy", "BD", "KG" and "WY" each add exactly one
                        // job with 1. "BD" no longer adds the second job it gets when both flags
                        // are set.
                        if ("HiBy".equals(lrcDataSourceBean.name)) {
                            jobs.add(new HiByLrcListFetcher(musicInfo, 1));
                        } else if ("BD".equals(lrcDataSourceBean.name)) {
                            jobs.add(new BaiduLrcListFetcher(musicInfo, config.getBaiduUrls(), 1));
                        } else if ("KG".equals(lrcDataSourceBean.name)) {
                            jobs.add(new KuGouLrcListFetcher(musicInfo, config.getKugouUrls(), 1));
                        } else if ("WY".equals(lrcDataSourceBean.name)) {
                            jobs.add(new WyLyricListFetchJob(musicInfo, config.getCloudMusicUrls(), 1));
                        } else if ("MG".equals(lrcDataSourceBean.name)) {
                            // Same precondition as the both-flags branch. config.getMiguUrls()
                            // must not be null, because isEmpty would throw NullPointerException
                            // out of the factory.
                            if (!config.getMiguUrls().isEmpty() && !TextUtils.isEmpty((CharSequence) config.getMiguUrls().get("key_detail"))) {
                                jobs.add(new MiguLyricListFetchJob(musicInfo, config.getMiguUrls(), 1));
                            }
                        } else {
                            // 第三方数据源
                            DataSourceItem dataSourceItem = DataSourceManager.getInstance().getLrcDataSource(lrcDataSourceBean.name);
                            if (dataSourceItem != null) {
                                jobs.add(new DataSourceLrcFetcher(dataSourceItem, musicInfo));
                            }
                        }
                    }
                }
                // An empty list is returned when no flag matches or every source is disabled or
                // unknown.
                return jobs;
            });
        }).start();
    }


    /**
     * Sends four mappings to the native engine, one for each DSD rate. The PCM target of each is
     * read from preferences under the DSD name itself, such as "DSD256".
     */
    static private void initD2PSampleRate() {
        String[] dsds = {"DSD64", "DSD128", "DSD256", "DSD512"};
        for (String dsd : dsds) {
            // Each DSD rate is the number in its name times 44100. Example: "DSD128" gives 128 ×
            // 44100 = 5644800 Hz. It is mapped to the stored PCM rate, which defaults to 88200.
            int defValue = 88200;
            int rate = ShareprefenceTool.getInstance().getIntShareprefence(dsd, mContext, defValue);
            int dsdRate = Integer.parseInt(dsd.replace("DSD", ""));
            // The largest product, 512 × 44100 = 22579200, fits easily in an int.
            dsdRate *= 44100;
            SmartAv.getInstance().native_setDsd2pcmSampleRate(dsdRate, rate);
        }

    }

    /**
     * The free-space limit 300 * 1024 * 1024 is int arithmetic and evaluates to 314572800, well
     * below Integer.MAX_VALUE. The database setting is on and debug output is off.
     */
    static private void initDownloader() {
        Downloader.getInstance().initialize(mContext, //上下文，建议使用 Application 的上下文
                Downloader.DownloaderConfig.newBuilder()
                        .setDatabaseEnabled(true)
                        .setReadTimeout(30_000) //配置超时
                        .setConnectTimeout(30_000) //配置超时
                        .setFreeSpaceLimit(300 * 1024 * 1024)
                        .setDebug(false)
                        .build()
        );
    }

    /**
     * Called from init only when isSambaEnabled holds. quit calls FileServer.stopSelf either way.
     */
    static private void initFileServerForSmb() {
        FileServer.start(ServerConfig.PORT, new ArrayList<File>() {
        }, null, new HashMap());
    }

    /**
     * Public and callable more than once. Each call reuses the same receiver object, and on API 34
     * and above it re-checks the Bluetooth permission before registering.
     */
    public static void initHeadsetReceiver() {
        // From API 34, a missing Bluetooth permission stores "isUsbConnected" as false and returns
        // before any receiver is registered, including the one for ACTION_AUDIO_BECOMING_NOISY.
        if (Build.VERSION.SDK_INT >= 34) {
            if (!AcquirePermissionsHelper.isHasBlueToothPermission(SydaVikApplication.getInstance())) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("isUsbConnected", false, SydaVikApplication.getInstance());
                return;
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction("broadcast_headset");
        filter.addAction("android.media.CARD_CHANGED_ACTION");
        filter.addAction("stop_play_music_from_windomanger");
        // The receiver is created only once, so repeated calls register the same object with the
        // filter built above.
        if (audioBecomingNoisyIntentReceiver == null) {
            audioBecomingNoisyIntentReceiver = new AudioBecomingNoisyIntentReceiver();
        }
        // A registration failure is logged so that init is not aborted.
        try {
            com.zalvira.music.sdk.Util.registerReceiver(mContext, audioBecomingNoisyIntentReceiver, filter);
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
    }

    public static boolean isInit() {
        return isInit;
    }

    public static boolean isInitHasFilePermission() {
        return initHasFilePermission;
    }

    /**
     * 初始化监听设置
     */
    public static void initListenerSetting() {
        // Not called from init. Each observer and receiver is registered only when its condition
        // holds at call time.
        Log.d(TAG, "initListenerSetting: ");
        if (HiByFunctionTool.isSupportVersionChange()) {
            mContentOb = new SettingsValueChangeContentObserver();
            // The third argument, notifyForDescendants true, also delivers changes to URIs below
            // the setting's URI.
            SydaVikApplication.getInstance().getContentResolver().registerContentObserver(Settings.Global.getUriFor(
                    SETTINGS_DEVICE_PROVISIONED), true, mContentOb);
        }
        // The theme observer is registered only if night mode is on when this runs.
        if (SkinManager.isNightMode()) {
            mThemeContentOb = new ThemeChangeContentObserver();
            SydaVikApplication.getInstance().getContentResolver().registerContentObserver(Settings.Global.getUriFor(
                    "device_theme"), true, mThemeContentOb);
        }
        if (HiByFunctionTool.isSupportVersionChange()) {
            IntentFilter exitFilter = new IntentFilter();
            exitFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            exitFilter.addAction("kill_self_for_to_disable_play");
            // Like the headset receiver, an existing ExitReceiver is reused, so a second call
            // registers the same object again.
            if (exitReceiver == null)
                exitReceiver = new ExitReceiver();
            com.zalvira.music.sdk.Util.registerReceiver(SydaVikApplication.getInstance(), exitReceiver, exitFilter);
        }
    }
    private static void notifyPlayStateForR4Eva() {
    }


    /**
     * Registers the headset receiver first, then the Bluetooth connection receiver and the
     * play-mode receiver, all on mContext.
     */
    private static void initMediaAndBluetoohReceiver() {
        initHeadsetReceiver();
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        bluetoothFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // 增加监听蓝牙状态的接收广播
        if (MediaPlayer.isHibyAudioDevice()) {
            // A2DP and headset connection changes are always watched. Adapter on/off changes are
            // added only when MediaPlayer.isHibyAudioDevice() is true.
            bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }
        if (bluetoothConnectStateReceiver == null) {
            bluetoothConnectStateReceiver = new BluetoothConnectStateReceiver();
        }
        com.zalvira.music.sdk.Util.registerReceiver(mContext, bluetoothConnectStateReceiver, bluetoothFilter);

        // The play-mode receiver listens only to "change_app_play_mode_from_windomanger".
        if (mPlayModeChangeBroadcastReceiver == null) {
            mPlayModeChangeBroadcastReceiver = new PlayModeChangeBroadcastReceiver();
        }
        com.zalvira.music.sdk.Util.registerReceiver(mContext, mPlayModeChangeBroadcastReceiver, new IntentFilter("change_app_play_mode_from_windomanger"));
    }

    /**
     * One player listener drives both the widget refreshes and the play-time accounting. It is
     * registered only if PlayerManager exists when init runs, and nothing in this class tries
     * again later.
     */
    private static void initMusicWidgetProvider() {
        // 检查是否成功初始化
        if (PlayerManager.getInstance() != null) {
            // Callbacks left empty here (completion, error, preparing, lyric, play mode, render)
            // change neither the widget nor the play-time counters.
            PlayerManager.getInstance().registerStateListener(new IPlayer.PlayerStateListener() {

                @Override
                public void onAudioStarted(IPlayer iPlayer, AudioInfo audioInfo) {
                    // Play-time state machine: isClickOtherSong is true while an interval is open.
                    // The first start or resume opens one. A start while one is open closes it and
                    // opens the next. A pause closes it. A stop does not close it.
                    LogPlus.d(TAG,"onAudioStarted isClickOtherSong:"+ isClickOtherSong);

                    // Example: starting song A at t=0 opens an interval. Starting B at t=180000
                    // saves 180000 ms and reopens at 180000. Pausing at t=240000 saves 60000 ms
                    // and closes it.
                    if (!isClickOtherSong) {
                        startTime = System.currentTimeMillis();
                        isClickOtherSong = true;
                    } else {
                        // updatePlayTime uses java.time, which is only available from API 26, so
                        // on older releases no time is recorded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            updatePlayTime();
                            startTime = System.currentTimeMillis();
                        }
                    }

                    // Widget refreshes are posted to the UI thread.
                    SydaVikApplication.runOnUiThread(() -> {
                        MusicWidgetHelper.refreshWidgetForAudio(SydaVikApplication.getInstance(), audioInfo);
                    });
                    // A start with no audio (the widget resets) has no song to record.
                    if (audioInfo != null) {
                        // Runs for every start with a non-null audio, so starting the same song
                        // again counts it again.
                        saveMusicRecord(audioInfo);
                    }

                    notifyPlayStateForR4Eva();
                }

                @Override
                public void onAudioComplete(IPlayer iPlayer, AudioInfo audioInfo) {

                }

                @Override
                public void onError(IPlayer iPlayer, int i) {

                }

                @Override
                public void onPause(IPlayer iPlayer) {
                    LogPlus.d("###onPause###");
                    // The flag value is taken before it is cleared, so a second pause with no
                    // start in between saves nothing.
                    boolean hadOpenInterval = isClickOtherSong;
                    isClickOtherSong = false;

                    // Below API 26, the flag is still cleared even though no time is saved, so the
                    // next start or resume opens a fresh interval.
                    if (hadOpenInterval && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        updatePlayTime();
                    }


                    SydaVikApplication.runOnUiThread(() -> {
                        // The widget shows the player's current audio, not an argument.
                        MusicWidgetHelper.refreshWidgetForAudio(SydaVikApplication.getInstance(), PlayerManager.getInstance().currentPlayingAudio());
                    });

                    notifyPlayStateForR4Eva();

                }

                @Override
                public void onStop(IPlayer iPlayer) {
                    // Stop only refreshes the widget with the player's current audio. It leaves
                    // isClickOtherSong and startTime as they are.
                    SydaVikApplication.runOnUiThread(() -> {
                        MusicWidgetHelper.refreshWidgetForAudio(SydaVikApplication.getInstance(), PlayerManager.getInstance().currentPlayingAudio());
                    });
                    notifyPlayStateForR4Eva();
                }

                @Override
                public void onResume(IPlayer iPlayer) {

                    LogPlus.d("###onResume###");
                    // A resume after a pause opens a new interval. A resume while one is already
                    // open keeps the original startTime.
                    if (!isClickOtherSong) {
                        startTime = System.currentTimeMillis();
                        isClickOtherSong = true;
                    }


                    SydaVikApplication.runOnUiThread(() -> {
                        MusicWidgetHelper.refreshWidgetForAudio(SydaVikApplication.getInstance(), PlayerManager.getInstance().currentPlayingAudio());
                    });
                    notifyPlayStateForR4Eva();
                }

                @Override
                public void onPreparing(IPlayer iPlayer, AudioInfo audioInfo) {

                }

                @Override
                public void onMetaAvailable(IPlayer iPlayer, AudioInfo audioInfo) {

                    // New metadata for the playing audio refreshes the widget with the audio that
                    // was passed in.
                    SydaVikApplication.runOnUiThread(() -> {
                        MusicWidgetHelper.refreshWidgetForAudio(SydaVikApplication.getInstance(), audioInfo);
                    });
                }

                @Override
                public void onLyricAvailable(IPlayer iPlayer, String lrcPath, String lrcContent) {

                }

                @Override
                public void onCoverAvailable(IPlayer iPlayer, Bitmap coverImage) {
                    // A new cover image goes to updateWidgets as a bitmap, not through
                    // refreshWidgetForAudio.
                    SydaVikApplication.runOnUiThread(() -> {
                        MusicWidgetHelper.updateWidgets(SydaVikApplication.getInstance(), coverImage);
                    });
                }

                @Override
                public void onPlayModeChanged(IPlayer iPlayer, PlayMode playMode) {

                }

                @Override
                public void onRenderChange(IPlayer iPlayer, MediaPlayer.MediaRender render) {
                }
            });
        }
    }

    /**
     * Adds the open interval's elapsed time to totalPlayTime, saves it under the current month and
     * then resets it. Example: startTime 1000 and endTime 61000 give tempTime 60000, so 60000 ms
     * is passed to saveMusicPlayTime.
     */
    @RequiresApi(api = 26)
    private static void updatePlayTime() {
        long endTime = System.currentTimeMillis();
        long tempTime = endTime - startTime;

        LogPlus.d(APPSettingTool.class.getSimpleName(),"updatePlayTime endTime:"+endTime+" ;startTime:"+ startTime
                +" ;playDuration:"+tempTime+" totalPlayTime:"+ totalPlayTime+" ;plus:"+ (totalPlayTime+tempTime));

        totalPlayTime = totalPlayTime + tempTime;
        // LocalDate.now() uses the system default time zone at the end of the interval. An
        // interval that crosses the turn of a month is credited wholly to the new month.
        LocalDate currentDate = LocalDate.now();

        // 获取当前月份
        Month currentMonth = currentDate.getMonth();
        System.out.println("当前月份是: " + currentMonth.getValue());
        // The month value is 1–12 with no year, so the same month in different years adds to one
        // stored total.
        saveMusicPlayTime(currentMonth.getValue(),totalPlayTime);

        Log.d(APPSettingTool.class.getSimpleName(), " updatePlayTime Total play time: " + totalPlayTime + " ms " +"startTime:"+startTime +" ;endTime:"+ endTime +" ;playDuration:"+tempTime+" ;totalPlayTime:"+totalPlayTime);
        totalPlayTime = 0;
    }

    /**
     * Runs on the pool as a read-add-write. Example: 60000 ms played and 120000 ms stored give
     * 180000. The DAO is closed even when reading or saving throws.
     */
    private static void saveMusicPlayTime(int month, long playTime) {
        ThreadPoolExecutor.execute(() -> {
            // Each save opens its own DAO with the application context.
            PlaytimeDao dao = new PlaytimeDao(SydaVikApplication.getAppContext());
            try {
                // The finally block closes the DAO even when open, the read or the write throws.
                dao.open();
                long playtimeForMonth = dao.readMonthPlaytime(month);
                long saveTime = playTime + playtimeForMonth;
                dao.saveMonthPlaytime(month, saveTime);

                LogPlus.d(TAG,"saveMusicPlayTime" +" playtime:"+ playTime+" ;playtimeForMonth:"+playtimeForMonth+ " ;save time:"+saveTime);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dao.close();
            }


        });
    }

    private static void saveMusicRecord(AudioInfo audioInfo) {
        // audioInfo is captured by the lambda and read later on a pool thread, not on the thread
        // that delivered the player callback.
        ThreadPoolExecutor.execute(() -> {
            UUID.randomUUID().toString().replace("-", "");
            // The record's name and author are NOT NULL: a song without them (no artist tag) gets no record.
            if (audioInfo.displayName() != null && audioInfo.artist() != null) {
                SydaVikApplication.getMusicRecordOpenHelper().incrementOrInsert(audioInfo.displayName(), audioInfo.artist());
            }
            // No playlist count is written when no table name is stored.
            String tableName = mContext.getSharedPreferences("play_count_table_name", Context.MODE_PRIVATE).getString("tableName", "");
            if (TextUtils.isEmpty(tableName)) {
                return;
            }
            // The play count goes to the table named in preferences, through a new
            // DatabasePersistenceImpl built with the application context.
            new DatabasePersistenceImpl(mContext.getApplicationContext()).addPlayCount(tableName, audioInfo);
        });
    }

    /**
     * Applies the stored sound settings in this order: EQ, Mseb, maximum sample rate, MMQ rate,
     * unsupported DSD rates, PEQ, the MMQ warning listener, and the DSD-to-PCM rates.
     */
    private static void initSetting() {
        init_equalizer();
        init_mixer();
        init_MaxSamepleRate();
        init_MmqMaxRate();
        init_DsdMaxRate();
        initPeq();
        initUsbAudioVolLockForMMQ();
        initD2PSampleRate();
        // The sleep timer always starts disabled.
        SleepTimerManager.setTimerEnabled(false);
    }

    private static void initPeq() {
        // PEQ is off by default when "PEQ_ISOPEN" has never been stored.
        boolean isOpen = ShareprefenceTool.getInstance().getBooleanShareprefence("PEQ_ISOPEN", mContext, false);
        System.out.println("tag -n initPeq ....=" + isOpen);

        //初始化 peq
        if (isOpen) {
            try {
                // A null config or a failed read throws inside the try, and the error is only
                // logged.
                SoundEffectConfig soundEffectConfig = SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig();
                PluginDataManager.PeqData soundData = PluginDataManager.getInstance().getPluginDataValue("KEY_PEQ", soundEffectConfig.getId(), new TypeToken<PluginDataManager.PeqData>() {
                });
                // With no stored PEQ data, nothing is sent to the engine.
                if (null == soundData) return;
                // The enable and preamp values reach the engine before any band does.
                SmartAv.getInstance().native_setPeqValue("enable", 1);
                SmartAv.getInstance().native_setPeqValue("preamp", (float) soundData.pre_amp);
                SmartAv.getInstance().native_setPeqValue("en_preamp", 1);
                // Bands are numbered from 0 in list order. Each band's values are sent after the
                // "index" call that selects it.
                int index = 0;
                // A null bands list throws inside the try, after enable and preamp were already
                // sent. The error is logged and the remaining bands are not set.
                for (PluginDataManager.BandItem band : soundData.bands) {
                    SmartAv.getInstance().native_setPeqValue("index", index++);
                    SmartAv.getInstance().native_setPeqValue("on", band.on);
                    SmartAv.getInstance().native_setPeqValue("freq", (float) band.freq);
                    SmartAv.getInstance().native_setPeqValue("Q", (float) band.q);
                    SmartAv.getInstance().native_setPeqValue("boost", (float) band.gain);
                    SmartAv.getInstance().native_setPeqValue("mode", band.filter);
                }
            }catch (Exception e){
                HibyMusicSdk.printStackTrace(e);
            }

        } else {
            // When PEQ is off, it is explicitly disabled on the player.
            MediaPlayer.getInstance().enablePeq(false);
        }
        MmqStateTools.OnMmqStateListener peqStateLinstener = new MmqStateTools.OnMmqStateListener() {
            @Override
            public void onMmqStateChange(boolean isMmqInvalid) {

            }
        };
        MmqStateTools.getInstance().setOnMmqStateListener(peqStateLinstener);
    }

    /**
     * 当 MMQ 不可用时提示，最多每 30 秒一次
     */
    private static void initUsbAudioVolLockForMMQ() {
        // A one-element array lets the anonymous listener update the time. Starting at 0 means the
        // first invalid event shows the toast at once, and later ones wait more than 30000 ms.
        final long[] last_show_toast_time = {0L};
        // Runs on every MMQ state change. Any throwable, including one from the toast, is logged
        // and does not reach MmqStateTools.
        MmqStateTools.OnMmqStateListener mmqStateLinstener = new MmqStateTools.OnMmqStateListener() {
            @Override
            public void onMmqStateChange(boolean isMmqInvalid) {
                try {
                    // The time is checked first, so isMMqInvalid is only evaluated once the
                    // 30-second window has passed.
                    if (System.currentTimeMillis() - last_show_toast_time[0] > 1000 * 30 && isMMqInvalid(isMmqInvalid)) {
                        // The time is stored before the toast is shown, so a toast failure still
                        // starts the 30-second wait.
                        last_show_toast_time[0] = System.currentTimeMillis();
                        ToastTool.showToast(SydaVikApplication.getInstance(), mContext.getString(R.string.mmq_not_open));
                    }
                } catch (Throwable throwable) {
                    HibyMusicSdk.printStackTrace(throwable);
                }
            }
        };
        MmqStateTools.getInstance().setOnMmqStateListener(mmqStateLinstener);
    }

    public static boolean isMMqInvalid(boolean isMmqInvalid) {
        // All four conditions must hold: the MMQ-invalid flag, a USB render, volume control on the
        // current render, and an MMQ-capable USB device. Any throwable gives false.
        try {
            // The checks short-circuit left to right, so the render, volume and device queries run
            // only while each earlier condition holds.
            return isMmqInvalid && MediaPlayer.getInstance().isUsbRender()
                    && (SydaVik.getInstance().getCurrentRender().isVolCtrlEnable()) && MediaPlayer.getInstance().isSupportHiByMmqDevice(UsbDeviceService.getInstance().getUsbDevice());
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
        return false;
    }

    private static void init_DsdMaxRate() {
        String dsdValue = com.zalvira.music.sydavik.utils.Util.getUnSupportDSDValue();
        if (!TextUtils.isEmpty(dsdValue)) {
            try {
                // The value is a comma-separated list of integers. A bad entry stops the rest, and
                // entries before it have already been applied. A space around a number is enough
                // to fail parsing.
                if (dsdValue.contains(",")) {
                    // Example: "5644800,11289600" applies both rates in order. split drops
                    // trailing empty strings, so "5644800," applies one rate, while a leading
                    // comma gives an empty first entry that fails parsing at once.
                    String[] values = dsdValue.split(",");
                    for (String value : values) {
                        int valueInt = Integer.parseInt(value);
                        SmartAv.getInstance().native_setDsdSampleRateSupport(valueInt);

                    }
                } else {
                    // A value without a comma is parsed whole as a single rate.
                    int value = Integer.parseInt(dsdValue);
                    SmartAv.getInstance().native_setDsdSampleRateSupport(value);

                }

            } catch (NumberFormatException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

    }

    private static void init_MmqMaxRate() {
        // Skipped for the app product.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductApp()) return;
        com.zalvira.music.sdk.Util.updateDevicesMmqRate();
    }

    private static void init_MaxSamepleRate() {
        boolean isApp = com.zalvira.music.sydavik.utils.Util.checkAppIsProductApp();
        // Skipped for the app product, so the native maximum rate is not set there.
        if (isApp) return;
        // Only when the device maximum is exactly 384000 are the two extra DSD rates enabled:
        // 22579200 = 512 × 44100 and 45158400 = 1024 × 44100.
        if (384000 == com.zalvira.music.sydavik.utils.Util.checkIsSupportMaxSamplerateDevice()) {
            SmartAv.getInstance().native_setDsdSampleRateSupport(22579200);
            SmartAv.getInstance().native_setDsdSampleRateSupport(45158400);
        }
        // Every product other than the app product sets the native maximum to whatever the device
        // reports, including values other than 384000.
        SmartAv.getInstance().native_setMaxSampleRate(com.zalvira.music.sydavik.utils.Util.checkIsSupportMaxSamplerateDevice());
    }

    /*
     * 均衡器加载
     * */
    private static void init_equalizer() {
        // 读内存获取上次是否开启均衡器
        boolean isOpen = ShareprefenceTool.getInstance().getBooleanShareprefence("equalizer",
                mContext, false);
        // The preset index defaults to 0 when no value is stored.
        if (isOpen) {
            // EQ is enabled before the preset gains are applied. When EQ is off, no gains are set.
            SydaVik.getInstance().setEqEnable(true);
            // 读内存中表现值
            int preset_index = ShareprefenceTool.getInstance().getIntShareprefence("preset",
                    mContext, 0);
            // The preset index read above selects the gains passed to setEqualizerGain under
            // "preset".
            float[] progress = Util.getprogress(preset_index, HibyMusicSdk.context());
            SydaVik.getInstance().setEqualizerGain("preset", progress);
        } else {
            SydaVik.getInstance().setEqEnable(false);
        }

    }

    private static void initRoonServer() {
        if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice()) {
            RoonServer.getInstance().initRoonServer(mContext);
            // The RAAT service starts once, 500 ms after the Roon server is set up. The
            // subscription is disposed on complete or error.
            Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).subscribe(new Observer<Long>() {

                // Holds the subscription handed over in onSubscribe, so cancel can dispose it.
                // Observable.timer emits one 0L on the computation scheduler, so onNext runs on a
                // computation thread.
                Disposable disposable;

                private void cancel() {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }

                @Override
                public void onComplete() {
                    cancel();
                }

                @Override
                public void onError(Throwable throwable) {
                    cancel();
                }


                @Override
                public void onSubscribe(Disposable disposable) {
                    this.disposable = disposable;
                }

                @Override
                public void onNext(Long aLong) {
                    // Reads the JSON config with mContext at the moment the timer fires, not at
                    // init time.
                    RoonServer.getInstance().startRaatService(com.zalvira.music.sydavik.utils.Util.getRoonJsonConfig(mContext));
                }

            });
        }
    }

    private static void setDop() {
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            // The stored DSD mode defaults to 8 on TV products and 2 elsewhere.
            int index = ShareprefenceTool.getInstance().getIntShareprefence(NameString.DOP_OUTPUT, mContext, 8);

            SydaVik.getInstance().setDsdMode(index);
        } else {
            // Non-TV products use 2 as the default value.
            int index = ShareprefenceTool.getInstance().getIntShareprefence(NameString.DOP_OUTPUT, mContext, 2);
            SydaVik.getInstance().setDsdMode(index);
        }

    }

    private static String languageEncoding() {
        LanguageTool languageTool = LanguageTool.getInstance();
        return languageTool.getLanguageEncoding();
    }

    /*
     * Mseb 加载
     **/
    private static void init_mixer() {
        //初始化 Mseb
        boolean isOpen = ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open",
                mContext, false);
        System.out.println("tag -n init_mixer ....=" + isOpen);
        // When Mseb is off, it is explicitly disabled on the player.
        if (isOpen) {
            PeakingMixerTools.getInstance().setMsebDataFromLocal(HibyMusicSdk.context());
        } else {
            // The disable call goes to the MediaPlayer singleton, not through SydaVik.
            MediaPlayer.getInstance().enableMseb(false);
        }
    }

    private static void setsavemode() {
        SharedPreferences spf = mContext.getSharedPreferences("MODE", Context.MODE_PRIVATE);
        // Defaults to ORDER. Enum.valueOf throws IllegalArgumentException if the stored string is
        // not a PlayMode constant.
        String mode = spf.getString("get_mode", Enum.valueOf(PlayMode.class, PlayMode.ORDER + "").toString());
        // The stored string must be the exact name of a PlayMode constant, case included, for
        // valueOf to succeed.
        Enum kk = Enum.valueOf(PlayMode.class, mode);
        SydaVik.getInstance().setPlayMode((PlayMode) kk);
    }

    public static void removeListenerSetting() {
        // Only the provisioning observer is unregistered here.
        if (mContentOb != null) {
            // Uses mContext, so init must have run before this is called.
            mContext.getContentResolver().unregisterContentObserver(mContentOb);
        }
    }

    private static void startDownloadService() {
        // The download client service starts during init, right after the server setup step.
        DownloadClient downloadClient = DownloadClient.getInstance(mContext);
        downloadClient.startDownloadClientService();
    }


    /**
     * 退出时解绑全局监听
     */
    public static void unregisterBroadcastReceiver() {
        // Each field is nulled after unregistering so a later registration creates a fresh
        // receiver. Context.unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered.
        if (audioBecomingNoisyIntentReceiver != null) {
            // All four receivers are unregistered from mContext, the same context
            // initMediaAndBluetoohReceiver and initHeadsetReceiver registered them on.
            // exitReceiver was registered on SydaVikApplication.getInstance() instead.
            mContext.unregisterReceiver(audioBecomingNoisyIntentReceiver);
            audioBecomingNoisyIntentReceiver = null;
        }
        if (bluetoothConnectStateReceiver != null) {
            mContext.unregisterReceiver(bluetoothConnectStateReceiver);
            bluetoothConnectStateReceiver = null;
        }

        // exitReceiver exists only when version change is supported.
        if (exitReceiver != null) {
            mContext.unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }

        if (mPlayModeChangeBroadcastReceiver != null) {
            mContext.unregisterReceiver(mPlayModeChangeBroadcastReceiver);
            mPlayModeChangeBroadcastReceiver = null;
        }

    }

    private static void updateMusicWidget() {
        try {
            // A widget refresh failure is logged and init continues.
            if (PlayerManager.getInstance() != null) {
                MusicWidgetHelper.refreshWidgetForAudio(SydaVikApplication.getInstance(), PlayerManager.getInstance().currentPlayingAudio());
            }
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
    }

    private static void writePlayStateForR4Eva() {
        FileOutputStream fos = null;
        try {
            // The playing flag is false when PlayerManager is missing or not playing.
            boolean bPlaying = PlayerManager.getInstance() != null
                    && PlayerManager.getInstance().isPlaying();
            // FileOutputStream opens the file for overwrite, so each call replaces the previous
            // three lines instead of appending.
            fos = new FileOutputStream(PlayControlReceiver.hmingPath);
            AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
            String songName = "";
            String artistName = "";
            try {
                songName = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.no_song);
                artistName = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.app_name);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            if (audioInfo != null) {
                ItemModel itemModel = new ItemModel(audioInfo, true);
                songName = itemModel.mName;
                artistName = itemModel.mArtist;
            }
            // File layout: song name, artist name, then "1" if playing or "0" otherwise, one per
            // line. The names fall back to the no-song and app-name strings.
            String fileText = songName + "\n" + artistName + "\n" + (bPlaying ? "1" : "0");
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
            fos.write(fileText.getBytes());

        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception exception) {
                    HibyMusicSdk.printStackTrace(exception);
                }
            }
            // The update broadcast is sent from finally, so the widget is notified even when the
            // write fails.
            try {
                // setPackage limits the explicit broadcast to the single widget package named
                // here.
                Intent intent = new Intent();
                intent.setAction("hiby.appwidget.action.music.APPWIDGET_UPDATE");
                intent.setPackage("com.zalvira.widget");
                SydaVikApplication.getInstance().sendBroadcast(intent);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
        }
    }


    public static class SettingsValueChangeContentObserver extends ContentObserver {
        /**
         * new Handler() binds to the Looper of the thread that constructs the observer, so
         * onChange runs there. Constructing it on a thread without a Looper throws.
         */
        public SettingsValueChangeContentObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // On R6 products, any change to device_provisioned disconnects an active smart link
            // and then exits the app. Other products ignore it.
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductR6()) {
                Log.e("DEVICE_PROVISIONED", "onChange: reset Acme");
                if (ContentProvider.checkIsSmartLinking()) {
                    ControllerModelImpl.getInstance().disconnect();
                }
                SydaVikApplication.exitApp();
            }
        }
    }

    public static class ThemeChangeContentObserver extends ContentObserver {
        /**
         * Same Handler rule as the provisioning observer: onChange is delivered on the
         * constructing thread's Looper.
         */
        public ThemeChangeContentObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // onChange(boolean) carries no value, so the current global setting is read again on
            // each notification.
            String deviceTheme = Settings.Global.getString(mContext.getContentResolver(), "device_theme");
            // Switches the skin only when device_theme is "miku" and the current theme id is not
            // 4.
            if ("miku".equals(deviceTheme)) {
                if (com.zalvira.music.skinloader.SkinManager.getInstance().getThemeId() != 4) {
                    com.zalvira.music.skinloader.SkinManager.changeTheme(mContext, "miku");
                }
            }

        }
    }

    /**
     * Releases the media session, stops the file server, detaches the meta callback and clears the
     * player listener if a player exists.
     */
    public static void quit() {
        MediaSessionManager.getInstance().release();
        // FileServer.stopSelf is called even when isSambaEnabled was false and init never started
        // the server.
        FileServer.stopSelf();
        MetaGetter.getInstance().removeMetaGetCallback(metaGetCallback);
        // The receivers and content observers stay registered. unregisterBroadcastReceiver and
        // removeListenerSetting take care of those.
        if (SydaVik.getInstanceWithoutCheckNull() != null) {
            SydaVik.getInstanceWithoutCheckNull().setOnPlayerStateListener(null);
        }
    }

    /****
     * 加载插件数据源和默认插件数据源
     * 项目内置的第三方数据源插件在首次启动时会将assets目录下的插件文件拷贝到应用私有目录。
     * 若assets目录下的文件有更新，需要修改存储到sp里面的特征字符串，以达到更新的目的。
     */
    public static void loadPluginDataSourceOfPrefabs() {
        try {
            // Plugins go to "plugins_ds" under the app's files directory. This is also the folder
            // loadDataSources reads below, even when the copy is skipped.
            File sourceFile = new File(SydaVikApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "plugins_ds");
            if (!sourceFile.exists()) {
                sourceFile.mkdirs();
            }

            // 若assets目录下的文件有更新，更改此特征字符串
            String featureKey = "plugin_datasource_copied_20260206";
            // The copy runs only while the stored flag for this key is false, so a new key string
            // makes every install copy once more.
            boolean copied = ShareprefenceTool.getInstance().getBooleanShareprefence(featureKey, SydaVikApplication.getInstance(), false);
            // The flag is stored before copying, so a copy that fails is not retried until the key
            // string changes. Any exception ends the whole loop, and files after the failing one
            // are not copied.
            if (!copied) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference(featureKey, true, SydaVikApplication.getInstance());
                try {
                    String[] files = SydaVikApplication.getInstance().getAssets().list("plugs");
                    if (files != null) {
                        for (String file : files) {
                            // Files with the same name in plugins_ds are overwritten on each copy.
                            File destFile = new File(sourceFile, file);
                            InputStream is = SydaVikApplication.getInstance().getAssets().open("plugs/" + file);
                            FileOutputStream fos = new FileOutputStream(destFile);
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            is.close();
                            fos.flush();
                            fos.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty sourceId yields false. An id that mirrors a built-in switch yields the
            // inverse of that switch, and any other id yields true. The kw, qq and lf ids share
            // one switch between their cover and lyric variants.
            DataSourceManager.getInstance().loadDataSources(sourceFile, dataSourceItem -> {
                // The filter reads CoverManager.getConfig(), so CoverManager.init must have run
                // first, as it does early in init. Any sourceId not listed below is enabled.
                if (TextUtils.isEmpty(dataSourceItem.sourceId)) {
                    return false;
                }

                // 根据用户的开关来启用和禁用包内安装的同款第三方数据源
                if ("cover_db".equals(dataSourceItem.sourceId)) {
                    // Each listed plugin is the inverse of its built-in switch. Example: with the
                    // built-in switch for "cover_db" on, the plugin copy is turned off, and the
                    // reverse.
                    return !CoverManager.getConfig().isDoubanEnabled();
                } else if ("cover_kw".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isKuwoEnabled();
                } else if ("cover_qq".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isQqEnabled();
                } else if ("cover_dg".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isDiscogsEnabled();
                } else if ("cover_dz".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isDeezerEnabled();
                } else if ("cover_mb".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isMusicbrainzEnabled();
                } else if ("cover_lf".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isLastfmEnabled();
                } else if ("lrc_kugou".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isKugouEnabled();
                } else if ("lrc_kw".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isKuwoEnabled();
                } else if ("lrc_qq".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isQqEnabled();
                } else if ("lrc_gn".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isGeniusEnabled();
                } else if ("lrc_wylrc".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isWangyiLyricEnabled();
                } else if ("lrc_lf".equals(dataSourceItem.sourceId)) {
                    return !CoverManager.getConfig().isLastfmEnabled();
                }
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadPluginDataSourceOfUser() {
    }
}
