/*
 * Application subclass that starts the music app and holds state for the whole process. In
 * onCreate it sets up feature gates, skins, crash and ANR handling and the player subsystems, and
 * exitApp takes them down again. Activities report themselves through addActivity and
 * removeActivity into a static list whose last element is treated as the top. The finish, pop and
 * lookup helpers all walk that same list. A static main-thread handler, created lazily, is shared
 * by runOnUiThread, getMainHandler and the toast queue. A trim-memory flag, together with an
 * emptied activity list, triggers a client disconnect.
 */
package com.zalvira.music.tools;

import app.config.CoverManager;

import app.musicdb.MusicRecordDbHelper;
import app.musicdb.PlaytimeDbHelper;

import playbar.PlayBarNotifier;

import app.seltabex.SeltaBexWindow;

import app.draroren.DraroRenHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.browse.MediaBrowser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anr.AnrError;
import anr.AnrWatchdog;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Notification.NotificationPlayEventListener;
import com.zalvira.music.R;
import com.zalvira.music.broadcast.UserSwitchReceiver;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.media.api.MediaServer;
import com.zalvira.music.media.dlna.DlnaManager;
import com.zalvira.music.onlinesource.sonyhires.SonyHiresController;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.meta.MetaGetter;
import com.zalvira.music.sdk.util.ExceptionWriteHelper;
import com.zalvira.music.sdk.util.LogWriter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.tools.FunctionUtil;
import com.zalvira.music.sydavik.PlayerStateRecorder;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.queue.Cooker;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.USBTransmission.USBCopyUtils;
import com.zalvira.music.ui.fragment.PlayerSettingsFragment;
import com.zalvira.music.ui.fragment.OnlineMusicSettingFragment;
import com.zalvira.music.widget.MusicWidgetHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import errorhandling.RxErrorHandler;

import layoutinject.LayoutInjector;

import network.TidalTrackAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class SydaVikApplication extends com.activeandroid.app.Application {
    /**
     * These values match the ComponentCallbacks2 TRIM_MEMORY levels that onTrimMemory receives,
     * although the switch there uses the bare numbers.
     */
    private static final int BACKGROUND = 40;
    private static final int COMPLETE = 80;
    public static final String BUGLY_APP_ID_APP = "YOUR_BUGLY_APP_ID_APP";
    public static final String BUGLY_APP_ID_N6 = "YOUR_BUGLY_APP_ID_N6";
    public static final String BUGLY_APP_ID_R6 = "YOUR_BUGLY_APP_ID_R6";
    private static final int HA_DEVICE_TYPE_I5 = 2;
    private static final int HA_DEVICE_TYPE_N6MK2 = 4;
    private static final int HA_DEVICE_TYPE_PRO = 3;
    private static final int HA_DEVICE_TYPE_SDK = 5;
    private static final int HA_DEVICE_TYPE_UNKNOWN = -1;
    private static final int HA_DEVICE_TYPE_X7 = 1;
    private static final int MODERATE = 60;
    private static final int RUNNING_CRITICAL = 15;
    private static final int RUNNING_LOW = 10;
    private static final int RUNNING_MODERATE = 5;
    private static final int UI_HIDDEN = 20;
    /**
     * Set in attachBaseContext and again in onCreate; getInstance returns null until the first of
     * these has run.
     */
    private static SydaVikApplication instance;
    private static Intent mMmqStateService;
    /**
     * Created on first use by whichever of getMainHandler, runOnUiThread or showToast runs first,
     * then shared by all three.
     */
    private static Handler mainHandler;
    private static PlaytimeDbHelper musicPlayTimeOpenHelper;
    private static MusicRecordDbHelper musicRecordOpenHelper;

    private static final Logger logger = Logger.getLogger(SydaVikApplication.class);
    /**
     * Activities in the order addActivity was called, so the last element counts as the top of the
     * stack.
     */
    private static List<Activity> mList = new LinkedList<>();
    /**
     * Set when trim level 20 (UI hidden) arrives and cleared by every addActivity; removeActivity
     * disconnects the client only while this is set and the list has just emptied.
     */
    private static boolean mMaybeOpenRecentTaskWantRemoveHiBy = false;
    static Context appContext = null;
    public static boolean isStart = false;
    /**
     * Starts true and is overwritten in onCreate from the APK's debug flag, so anything that reads
     * it earlier sees true.
     */
    public static boolean DEBUG_LIBS = true;
    private MediaBrowser mediaBrowser;
    /**
     * The default handler that was installed before restartHandler, kept so crashes still reach it
     * after the app's own handling.
     */
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionhandler = null;
    /**
     * Waits for the client to disconnect, writes a crash file and records player state, then hands
     * the same exception to the previous default handler if there was one.
     */
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable ex) {
            JNIManager.waiteClientDisconnect();
            ExceptionWriteHelper.getInstance().saveCrashInfoFile(SydaVikApplication.this, ex);
            PlayerStateRecorder.record();
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = SydaVikApplication.this.mDefaultUncaughtExceptionhandler;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        }
    };
    public String name;
    public String pw;
    /**
     * Pending toast texts, oldest first; showToastRunnable takes them from the front.
     */
    private List<String> toasts = new ArrayList<>();

    public static SydaVikApplication getInstance() {
        return instance;
    }

    /**
     * Publishing the instance this early lets getInstance work for code that runs before onCreate,
     * such as content providers created in between.
     */
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before DEBUG_LIBS is reassigned from the APK's debug flag below, so it reflects the
        // field's earlier value, which is true by default.
        if (DEBUG_LIBS) {
            Log.e("SydaVik", "DEBUG-SA");
        }
        registeUserSwitchReceiver();
        // Supplier for SydaVik to call when it needs setting up again. If reinit throws, the
        // error is logged and whatever instance exists is still returned.
        SydaVik.setInstanceImpl(() -> {
            try {
                SydaVikApplication.this.reinit();
            } catch (Throwable t) {
                HibyMusicSdk.printStackTrace(t);
            }
            return SydaVik.getInstanceWithoutCheckNull();
        });
        com.zalvira.music.sydavik.utils.Util.setFlavorName("appMmqChinaNormalabi");
        com.zalvira.music.sydavik.utils.Util.setProductname("APP");
        com.zalvira.music.sydavik.utils.Util.setChannelMetaData(Util.getAppMetaData(this, "UMENG_CHANNEL"));
        appContext = this;
        // Teen mode blocks all four features, and allowHifiMusic and allowSonyHiRes also require
        // the online-music setting to be on.
        HiByFunctionTool.setInterceptor(new HiByFunctionTool.IInterceptor() {
            public boolean allowChinaPay() {
                return !TeenModeManager.getInstance().isTeenModeEnabled();
            }

            public boolean allowHifiMusic() {
                return !TeenModeManager.getInstance().isTeenModeEnabled() && OnlineMusicSettingFragment.isOnlineMusicEnabled();
            }

            public boolean allowSonyHiRes() {
                return !TeenModeManager.getInstance().isTeenModeEnabled() && OnlineMusicSettingFragment.isOnlineMusicEnabled();
            }

            public boolean allowHasChangeMusic() {
                return !TeenModeManager.getInstance().isTeenModeEnabled();
            }
        });
        HiByFunctionTool.init(appContext, 5772, "4.3.10");
        SydaVik.setContext(appContext);
        CoverManager.setAppContext(appContext);
        // the online screens load their covers through this loader
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(appContext));
        // Must be set before init(), whose signature check is skipped while DEBUG_LIBS is true.
        DEBUG_LIBS = com.zalvira.music.sydavik.utils.Util.isApkInDebug(this);
        FunctionUtil.getInstance().setAppDebugMode(DEBUG_LIBS);
        // the About screen's debug switch lets hiby_test_env name the servers from the next start
        com.zalvira.music.sydavik.DebugConfig.setDebugMode(this);

        fixBlueToothPermissions();

        // Opens the two database helpers and checks the package name, killing the process if the
        // name is not one of the allowed ones.
        init();
        UMConfigure.preInit(appContext, "YOUR_UMENG_APP_KEY", "app");
        // Clears this preference on every start.
        ShareprefenceTool.getInstance().setBooleanSharedPreference("isOpenDAP17CoverShowActivity", false, getApplicationContext());

        Logger.getLogger(SydaVikApplication.class).info("##### Application start #####");
        // With skins disabled, none of the theme logic below runs; otherwise the layout injector
        // is installed before the skin manager is initialised.
        if (HiByFunctionTool.isDisableSkin()) {
            SkinManager.setEnabled(false);
        } else {
            LayoutInjector.install(LayoutInflater.from(this));
            SkinManager.getInstance().init(this);
            if ("M500_MIKU".equals(Build.MODEL)) {
                if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductPRO()) {
                    SkinManager.setNightMode(true);
                }
            }
            // Read once, before any changeTheme call, so the checks below still see the value
            // saved before this start. Example: a pro home app with no saved theme and not in
            // night mode gets changeTheme to black, and if the system is in dark mode the later
            // branch also loads black.
            String currentTheme = SkinManager.getSavedTheme(this);
            if (com.zalvira.music.sydavik.utils.Util.checkIsProHomeApp()) {
                if (TextUtils.isEmpty(currentTheme)) {
                    SkinManager.changeTheme(this, "black");
                }
            }
            // Night mode with no saved theme picks the miku theme when the global device_theme
            // setting is miku or missing; any other value leaves the theme unchanged.
            if (SkinManager.isNightMode() && TextUtils.isEmpty(currentTheme)) {
                final String theme = Settings.Global.getString(appContext.getContentResolver(), "device_theme");
                if ("miku".equals(theme) || TextUtils.isEmpty(theme)) {
                    SkinManager.changeTheme(appContext, "miku");
                }
            } else {
                // Outside night mode, a saved theme is loaded as it is; with none saved, black is
                // loaded only under system dark mode.
                if (!TextUtils.isEmpty(currentTheme)) {
                    SkinManager.getInstance().loadTheme(this, currentTheme);
                } else {
                    if (TextUtils.isEmpty(currentTheme) && SkinManager.isSystemDarkMode(this)) {
                        SkinManager.getInstance().loadTheme(this, "black");
                    }
                }
            }
        }

        // The flag defaults to false, so a first start waits; Roon server and Cayin Roon builds
        // call APPSettingTool.init regardless of it.
        boolean hasReadDeclare = ShareprefenceTool.getInstance().getBooleanShareprefence(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, this, false);
        // Without the accepted privacy policy, initialisation waits until the user agrees
        if (hasReadDeclare || com.zalvira.music.sydavik.utils.Util.checkIsProductAppRoonServer() || com.zalvira.music.sydavik.utils.Util.checkIsProductAppRoonCayin()) {
            APPSettingTool.init(mediaBrowser);
        }
        APPSettingTool.initListenerSetting();
        TidalTrackAdapter.enabled = true;

        // The previous handler must be captured before restartHandler is installed; read
        // afterwards it would be restartHandler itself, and every crash would recurse into it.
        mDefaultUncaughtExceptionhandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(restartHandler);

        // Starts an ANR watchdog whose reports go to the error log.
        new AnrWatchdog().setListener(new AnrWatchdog.AnrListener() {
            @Override
            public void onAppNotResponding(AnrError error) {
                LogWriter.getInstance().recordErrorLog(error);
            }
        }).start();

        // Errors passed to RxErrorHandler's consumer are printed with their stack trace.
        RxErrorHandler.setErrorConsumer(Throwable::printStackTrace);
        Cooker.getInstance().init();
        PlaylistAsyncCreator.getInstance().init();
        regActivityLifecycleCallbacks();

        ActiveAndroid.setLoggingEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void registeUserSwitchReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalvira.music.START_USER_SWITCH_UI");

        // On Android 8.0 and later the flags overload is used with RECEIVER_EXPORTED, so the
        // broadcast is accepted from outside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(new UserSwitchReceiver(), intentFilter, Context.RECEIVER_EXPORTED); //适配android8
        } else {
            registerReceiver(new UserSwitchReceiver(), intentFilter);
        }
    }

    /**
     * Called through the supplier handed to SydaVik in onCreate, and redoes the APPSettingTool
     * setup with the same mediaBrowser field.
     */
    private void reinit() {
        APPSettingTool.init(mediaBrowser);
    }


    private void fixBlueToothPermissions() {
        AcquirePermissionsHelper.clearBlueSetting(appContext);
    }

    private void initDeviceId() {
        HibyMusicSdk.initOnceAfterGetPermission(appContext.getApplicationContext());
    }


    /**
     * Pushes the activity onto the top of the stack and clears the hidden-UI flag, so an emptied
     * list no longer triggers the disconnect until the UI is hidden again.
     */
    public static void addActivity(Activity activity) {
        mList.add(activity);
        mMaybeOpenRecentTaskWantRemoveHiBy = false;
    }

    /**
     * Finishes every tracked activity and clears the list; System.exit sits in finally, so the
     * process ends even if finishing throws.
     */
    public static void exit() {
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
            mList.clear();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            System.exit(0);
        }
    }

    /**
     * With APPSettingTool initialised, sessions, connections and files are closed and saved before
     * SydaVik quits. The remaining helpers and the media server are disposed in every case, and
     * then exit() finishes all activities and ends the process.
     */
    public static void exitApp() {
        if (APPSettingTool.isInit()) {
            SonyHiresController.getInstance().releaseSession();
            if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMmqFunction()) {
                SydaVik.getInstance().setMmqFlagForSystemAudioManger(0);
            }
            JNIManager.waiteClientDisconnect();
            USBCopyUtils.getInstance(getAppContext()).cancel();
            // Runs before SydaVik quits, so the recorded state still reflects the live player.
            PlayerStateRecorder.record();
            FileTools.recorderFilePath(getAppContext());
            RemoteConnectionNotificationTool.getInstance().cancelConnectionNotification(getAppContext());
            FileTools.recordFileLocation(getAppContext());
            APPSettingTool.unregisterBroadcastReceiver();
            APPSettingTool.quit();

            closeMobclickAgent();

            SydaVik.getInstance().quit();
            if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice()) {
                RoonServer.getInstance().stopRaatService();
            }
            MusicWidgetHelper.setWidgetsIdle();

            PlayBarNotifier.getInstance().cancelAll2();
            StatisticTool.getInStance().recordTime();
            DraroRenHelper.getInstance().stopWriteThread();
            DlnaManager.getInstance().dispose(); // DLNA
        }
        MetaGetter.getInstance().dispose();

        Cooker.getInstance().dispose();
        PlaylistAsyncCreator.getInstance().dispose();

        MediaServer.getInstance().stop();
        exit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Tells the analytics agent that the process is being killed, and ignores any exception so
     * exitApp carries on.
     */
    private static void closeMobclickAgent() {
        try {
            MobclickAgent.onKillProcess(getAppContext());
        } catch (Exception e) {

        }
    }


    /**
     * Returns the hash code of the package's first signature, or 0 when the lookup throws, for
     * example for an unknown package or a null or empty signature array.
     */
    public int getSignature(String packageName) {
        int sig = 0;
        PackageManager pm = getPackageManager();
        try {
            sig = pm.getPackageInfo(packageName, 64).signatures[0].hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sig;
    }

    private void init() {
        // Static helpers for the play-record and play-time databases, handed out by the two
        // getters below.
        musicRecordOpenHelper = MusicRecordDbHelper.getInstance(this);
        musicPlayTimeOpenHelper = new PlaytimeDbHelper(this);
        if (!("com.zalvira.music".equals(getPackageName()) || "com.zalvira.music.n6".equals(getPackageName()) || "com.zalvira.music.car".equals(getPackageName()) || "com.zalvira.roon.cayin".equals(getPackageName()) || "com.zalvira.roon.server".equals(getPackageName()) || "com.zalvira.music.tv".equals(getPackageName()) || "com.zalvira.music.launcher".equals(getPackageName()))) {
            logger.error("init : android.os.Process.killProcess(android.os.Process.myPid());" + getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Only in non-debug builds: an error is logged when none of the product or device checks
        // pass and the signature test also fails, and the process keeps running.
        if (!DEBUG_LIBS) {
            if (!(com.zalvira.music.sydavik.utils.Util.checkAppIsProductCar() || com.zalvira.music.sydavik.utils.Util.checkIsXiaopengCar() || com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar() || com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() || com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() || (getSignature(getPackageName()) == 28015678 && (com.zalvira.music.sydavik.utils.Util.checkSupportDevicesWithR6Flavor() || !com.zalvira.music.sydavik.utils.Util.checkAppIsProductR6())))) {
                logger.error("init other : android.os.Process.killProcess(android.os.Process.myPid());");
            }
        }
    }

    public boolean isEmptyActivities() {
        return mList.isEmpty();
    }

    /**
     * Only level 20, the UI-hidden level, does anything: it marks the play bar as in the
     * background and sets the flag that lets removeActivity disconnect when the last activity
     * goes. Every other level, unknown ones included, returns without action.
     */
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        logger.debug("12-19-log onTrimMemory: " + level);
        switch (level) {
            case 5:
            default:
                return;
            case 10:
            case 15:
                return;
            case 20:
                mMaybeOpenRecentTaskWantRemoveHiBy = true;
                PlayBarNotifier.setInBackground(true);
                return;
            case 40:
                return;
            case 60:
            case 80:
                return;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Gives instance access to the same static handler that runOnUiThread and the toast queue use.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * On the main thread the task runs inline and has finished before this returns; from any other
     * thread it is posted and runs later.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(runnable);
            return;
        }
        runnable.run();
    }

    /**
     * Finishes every tracked activity and empties the list; a Main3Activity first starts a fresh
     * Main3Activity, so the main screen comes back while the rest close.
     */
    public static void closeAllActivity() {
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    if (activity instanceof Main3Activity) {
                        activity.startActivity(new Intent(activity, Main3Activity.class));
                    }
                    activity.finish();
                }
            }
            mList.clear();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Finishes only the first Main3Activity found from the bottom of the stack. Removal waits
     * until the loop ends, because removing from the list while iterating would make the iterator
     * throw.
     */
    public static void finishMainActivity() {
        try {
            Iterator<Activity> it = mList.iterator();
            Activity _mActivity = null;
            while (true) {
                if (it.hasNext()) {
                    Activity _activity = it.next();
                    if (_activity != null && (_activity instanceof Main3Activity)) {
                        _mActivity = _activity;
                        _mActivity.finish();
                        break;
                    }
                } else {
                    break;
                }
            }
            if (_mActivity != null) {
                mList.remove(_mActivity);
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Walks from the top down, finishing each activity until a Main3Activity is reached. Example:
     * [Main3, A, B] finishes B and then A and leaves [Main3]; with no Main3Activity, every
     * non-null entry is finished and removed. Null entries are skipped and stay in the list.
     */
    public static void popAllToMainActivity() {
        List<Activity> needFinishs = new ArrayList<>();
        for (int i = mList.size() - 1; i >= 0; i--) {
            Activity _activity = mList.get(i);
            if (_activity != null) {
                if (!(_activity instanceof Main3Activity)) {
                    _activity.finish();
                    needFinishs.add(_activity);
                } else {
                    mList.removeAll(needFinishs);
                    return;
                }
            }
        }
        mList.removeAll(needFinishs);
    }

    /**
     * True only when the given activity equals the last, most recently added entry; an empty list
     * gives false.
     */
    public static boolean isTopActivity(Activity activity) {
        if (mList.size() <= 0 || !mList.get(mList.size() - 1).equals(activity)) {
            return false;
        }
        return true;
    }


    /**
     * Compares against the fully qualified names from getClass().getName(), so activityName must
     * be given in that form; every comparison is printed to standard output.
     */
    public static boolean isStack(String activityName) {
        List<String> runningActivity = new ArrayList<>();
        for (Activity activity : mList) {
            runningActivity.add(activity.getClass().getName());
        }
        if (runningActivity.size() > 0) {
            for (String activityListName : runningActivity) {
                System.out.println("activityListName==" + activityListName + "------ packageName==" + activityName);
                if (activityName.equals(activityListName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the first matching entry; if that empties the list after the UI was hidden, the
     * client is asked to disconnect.
     */
    public static void removeActivity(Activity activity) {
        if (mList.contains(activity)) {
            mList.remove(activity);
        }

        if (mList.size() == 0 && mMaybeOpenRecentTaskWantRemoveHiBy) {
            JNIManager.waiteClientDisconnect();
        }
    }

    /**
     * The notification's player-event listener, fed by the player, the provider manager and the
     * media player while it is set.
     */
    public static NotificationPlayEventListener notifyListener;

    /**
     * Detaches the listener from all three event sources and clears the field, so a second call
     * does nothing.
     */
    public static void removeNotifyListener() {
        if (notifyListener != null) {
            PlayerManager.getInstance().unregisterStateListener(notifyListener);
            MediaProviderManager.getInstance().removeMediaProviderEventListener(notifyListener);
            MediaPlayer.getInstance().removeMusicChangeLisenner(notifyListener);
            notifyListener = null;
        }
    }

    public static PlaytimeDbHelper getMusicPlayTimeOpenHelper() {
        return musicPlayTimeOpenHelper;
    }

    public static MusicRecordDbHelper getMusicRecordOpenHelper() {
        return musicRecordOpenHelper;
    }

    /**
     * Returns the most recently added activity, or null when none is tracked.
     */
    public static Activity getTopActivity() {
        if (mList.isEmpty()) {
            return null;
        }
        return mList.get(mList.size() - 1);
    }

    /**
     * Logs the crash to logcat, the SDK and log4j, shows a toast and, if any activity is tracked,
     * opens a dialog on the top one offering log export or restart. The export button reads the
     * top activity again when it is pressed, not when the dialog was built.
     */
    private static void handleCrash(Context context, Thread t, Throwable e, boolean safeMode, boolean isCrashInChoreographer) throws Throwable {
        Log.e("Exceptionhandler", "thread: " + t.getName() + " ,exception: " + e.getMessage() + " ,isCrashInChoreographer: " + isCrashInChoreographer + " ,isSafeMode:" + safeMode);
        HibyMusicSdk.printStackTrace(e);
        Logger.getLogger(SydaVikApplication.class).error("thread: " + t.getName() + " ,exception: " + e.getMessage() + " ,isCrashInChoreographer: " + isCrashInChoreographer + " ,isSafeMode:" + safeMode, e);

        ToastTool.showToast(context, R.string.app_name);
        if (!mList.isEmpty()) {
            new AlertDialog.Builder(mList.get(mList.size() - 1))
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.app_crash_msg)
                    .setNegativeButton(R.string.app_crash_export_log, (d, n) -> {
                        PlayerSettingsFragment.exportHibySdkLog(mList.get(mList.size() - 1));
                    })
                    .setPositiveButton(R.string.app_crash_restart, (d, n) -> {
                        restartApp();
                    }).show();
        }
    }

    /**
     * The start activity is launched before exitApp, while the process is still alive; NEW_TASK is
     * needed because the application context is not an activity.
     */
    public static void restartApp() {
        Intent intent = new Intent(appContext, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        exitApp();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * The popup window is dismissed whenever an activity resumes or is destroyed, and is scheduled
     * for a later refresh when one pauses; other lifecycle events are ignored.
     */
    private void regActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {


            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                SeltaBexWindow.getInstance().dismiss();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                SeltaBexWindow.getInstance().refreshLater();
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                SeltaBexWindow.getInstance().dismiss();
            }


            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }
        });
    }

    public void onTerminate() {
        logger.debug("onTerminate: ");
        JNIManager.waiteClientDisconnect();
        super.onTerminate();
    }

    /**
     * Queues a toast message. Queued messages are shown one after another,
     * 2 seconds apart.
     */
    public void showToast(String message) {
        // Each call cancels the pending run and posts it again 2 s later, so nothing shows until
        // calls stop for 2 s. Example: calls at 0, 0.5 and 1 s show the first toast at 3 s, the
        // second at 5 s and the third at 7 s.
        toasts.add(message);
        Log.d("SydaVikApplication", "init : " + message);
        // mainHandler is static and may not exist yet; getMainHandler creates it.
        if (mainHandler == null) {
            getMainHandler();
        }
        mainHandler.removeCallbacks(showToastRunnable);
        mainHandler.postDelayed(showToastRunnable, 2000);
    }

    /**
     * Shows one queued message per run and posts itself again only while more remain, so an empty
     * queue ends the chain until showToast starts it again.
     */
    private final Runnable showToastRunnable = new Runnable() {
        public void run() {
            if (!toasts.isEmpty()) {
                String textToShow = toasts.remove(0);
                Toast.makeText(SydaVikApplication.this, textToShow, Toast.LENGTH_SHORT).show();
                if (!toasts.isEmpty()) {
                    mainHandler.removeCallbacks(this);
                    mainHandler.postDelayed(this, 2000);
                }
            }
        }
    };
}
