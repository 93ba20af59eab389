/*
 * Supplies the behaviour the app's screens share: status and navigation bar setup, a volume
 * overlay driven by the hardware keys and player callbacks, teen-mode time checks, update and
 * source-switch dialogs, and sticky bus events about online playback and USB audio. Lifecycle
 * order matters. onCreate registers the player listener that onDestroy removes, and onStart and
 * onStop register and unregister the event bus so only visible screens take events. onResume
 * points the file, share and cue-encoding managers at the current screen, and releaseResources
 * undoes that only for that same screen. onStop records when the app went to the background, and
 * onResume uses that time to decide whether to show the advertisement screen again.
 */
package com.zalvira.music.Activity;

import app.share.ShareHelper;

import app.seltabex.SeltaBexWindow;

import app.dialog.CommonDialog;
import app.dialog.SettingMenuView;
import app.dialog.TipDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.HiByScreenActivity;
import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.Activity3.TeenModePasswordActivity;
import com.zalvira.music.Activity.Activity3.TeenModeSwitchActivity;
import com.zalvira.music.broadcast.TvHomeButtonclickReceiver;
import com.zalvira.music.broadcast.TvSDcardBroadCastReceiver;
import com.zalvira.music.online.Md5Utils;
import com.zalvira.music.onlinesource.sonyhires.SonyHiresController;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.ErrorPlay;
import com.zalvira.music.sydavik.PlayerStateRecorder;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.TipsEvent;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediarender.local.RenderManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.downfilesutils.FinalDownFiles;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.AdvertisementUtils;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.LanguageTool;
import com.zalvira.music.tools.NavigationUtils;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.ScanMusicDialogTool;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.StatisticTool;
import com.zalvira.music.tools.SystemBarCompat;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.TeenModeManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UsbDeviceService;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.VolumeAjustDialog;
import com.zalvira.music.ui.widgets.VolumeDialog2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.model.UsbDeviceEntry;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.upload.WifiTransferController;

import action.ActionInitializer;

import app.encoding.EncodingManager;

import app.seltabex.LrcLoader;

public class BaseActivity extends AppCompatActivity {

    /**
     * Millisecond time at which onStop saw the app leave the foreground, or 0 while it is in
     * front. It is static, so the check in onResume works whichever screen comes back.
     */
    public static long runOnbackgroundTime = 0;
    // The screen that resumed last; the file, share and transfer managers hold it.
    private static BaseActivity resumedActivity;
    public static final int MSG_HIDE_VOL_WINDOW = 1;
    public static final int MSG_UPDATE_VOL_WINDOW = 2;
    /**
     * Minutes the app must spend in the background before onResume shows the advertisement screen
     * again.
     */
    public static final int SHOW_ADVERTISEMENT_AGAIN = 30;
    private static final String TAG = "BaseActivity";
    /**
     * Set to this activity in onCreate; dialogs and toasts built here use it as their context.
     */
    Context mContext;
    private static final Logger logger = Logger.getLogger(BaseActivity.class);
    private VolumeDialog2 mVolumeDialog;
    private boolean mIsShowVolumeDialog = false;
    protected Dialog mLoaddingDialog;
    private CommonDialog mDialog;
    private CommonDialog mTipDialog;
    private CommonDialog mConnectDialog;
    private VolumeAjustDialog volumeAjustDialog;

    /** 权限返回码 */
    public static final int WINDOWS_MANAGER_REQUEST_CODE = 1111;
    /**
     * Version last offered by showUpdateVersionDialog, kept so onActivityResult can find and
     * install the matching package after the install-permission screen.
     */
    private UsbDeviceService.VersionInfo mVersionInfo;
    /**
     * Package-private because UpdateClickListener dismisses it when its button is tapped.
     */
    CommonDialog update_dialog;
    private Notification.Builder builder;
    /**
     * Passed to the status bar helper on every updateStatusBar call; subclasses can change it
     * before onCreate runs the first update.
     */
    public boolean darkStatus = true;
    /**
     * Set by onConfigurationChanged from the skin manager's answer and cleared by updateStatusBar,
     * so onResume repeats the update only while it is still pending.
     */
    private boolean isNeedUpdateStatus = false;
    protected int navbarColor = 0xFFFFFFFF; // 导航栏底色

    private TvHomeButtonclickReceiver mTvHomeButtonclickReceiver;
    private TvSDcardBroadCastReceiver mTvSDcardBroadCastReceiver;

    /**
     * The running update download, or null. UpdateClickListener creates it, and
     * ApkDownloadCallback pauses, stops or clears it.
     */
    FinalDownFiles finalDownFile;
    /**
     * Result of the last status bar update; setStatusBarHeight adds no padding unless it is true.
     */
    protected boolean isTranslucentStatusBar;

    /**
     * 是否透明虚拟返回键 BaseActivity 默认不透明
     */
    protected boolean isTranslucentNavBar = false;

    /**
     * Orientation read in onCreate, which changeScreenShow uses to pick the next requested
     * orientation.
     */
    private int mOrientation;
    private OnBackPressedCallback onBackPressedCallback;

    /**
     * The time saved under "UpdateNotNow" is written only here.
     */
    public final void onUpdateNotNowClick(View view) {
        update_dialog.dismiss();
        long time_now = System.currentTimeMillis();
        ShareprefenceTool.getInstance().setLongSharedPreference("UpdateNotNow", time_now, this);
    }

    /**
     * Asks the usage stats service for apps used in the last second, sorts them newest first and
     * returns the first package name. It returns an empty string when the list is null or empty,
     * and it needs the usage access that startToGetUsagePermission's settings screen grants.
     */
    public static String getTopPackage(Context context) {
        String packageName = "";
        long now = System.currentTimeMillis();
        List stats = ((UsageStatsManager) context.
                getSystemService("usagestats")).

                queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 1000L, now);
        if (stats != null && stats.size() != 0) {

            Collections.sort(stats, new Comparator<UsageStats>() {
                @Override
                public int compare(UsageStats first, UsageStats second) {
                    // Descending order by last use, so index 0 is the most recent app.
                    return first.getLastTimeUsed() > second.getLastTimeUsed() ? -1 : (first.getLastTimeUsed() == second.getLastTimeUsed() ? 0 : 1);
                }
            });
            packageName = ((UsageStats)stats.get(0)).getPackageName();
        }
        return packageName;
    }



    /**
     * Handed to FileIoManager on each onResume so it can ask how to read a cue file.
     */
    private static final FileIoManager.ICueFileEncoding cueFileEncoding = file -> {

         return decodeCueFile(file);
    };

    /**
     * Returns the encoding EncodingManager has stored for the path when there is one. Otherwise a
     * non-.cue file gets the stored value back unchanged, and a .cue file gets the charset
     * LrcLoader detects from the file.
     */
    public static String decodeCueFile(File cueFile) {
        String path = cueFile.getAbsolutePath();
        String encoding = EncodingManager.getInstance().getEncoding(path);
        if (TextUtils.isEmpty(encoding)) {
            try {
                if (!cueFile.getName().toLowerCase().endsWith(".cue")) {
                    return encoding;
                }
            } catch (Exception ex) {
                HibyMusicSdk.printStackTrace(ex);
            }
            String recognizeResult = LrcLoader.detectCharset(cueFile.getAbsolutePath());
            "ISO8859_1".equals(recognizeResult);
            encoding = recognizeResult;
        }
        return encoding;
    }

    /**
     * True only when the usage-stats app op is MODE_ALLOWED. If any lookup throws it also returns
     * true, so checkBackgroundTime then queries usage stats instead of opening the settings
     * screen.
     */
    public static boolean hasPermissionUsage(Context ctx) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid,
                    applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return true;
    }

    /**
     * The isRegistered check keeps a repeated onStart from registering twice, which EventBus
     * rejects with an exception.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static void startToGetUsagePermission(BaseActivity context) {
        try {
            // 跳转至 “有权查看使用权限的应用” 页面
            context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Throwable t) {
            HibyMusicSdk.printStackTrace(t);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy, so every living screen receives these
     * calls. Each one returns early unless its screen is on top, so only one screen shows the
     * connect or volume dialog.
     */
    private IPlayer.BaseStateListener mBaseStateListener = new IPlayer.BaseStateListener() {
        @Override
        public void onConnectionStateChange(IPlayer player, final IPlayer.ConnectionState connectionState) {
            if (SydaVikApplication.isTopActivity(BaseActivity.this) == false) {
                return;
            }
            handleConnectionState(connectionState == IPlayer.ConnectionState.Reconnecting);
        }

        @Override
        public void onVolumeChange(final IPlayer player, int volume) {
            if (SydaVikApplication.isTopActivity(BaseActivity.this) == false) {
                return;
            }
            refreshVolumeWindow(player);
        }
    };

    /**
     * Posts to the main-looper handler so the dialogs are touched on the UI thread, whatever
     * thread the player calls from. true shows the reconnecting dialog if it is not already up;
     * false dismisses it if it is.
     */
    public final void handleConnectionState(boolean connecting) {
        if (connecting) {
            if (mConnectDialog == null || !mConnectDialog.isShowing()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showConnectDialog();
                    }
                });
            }
        } else {
            if (mConnectDialog != null && mConnectDialog.isShowing()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissConnectDialog();
                    }
                });

            }
        }
    }

    /**
     * Removes any pending hide, updates or shows the overlay, then schedules a hide 4000 ms later,
     * so the overlay stays up four seconds from the last volume change.
     */
    public final void refreshVolumeWindow(final IPlayer player) {
        if (mHandler.hasMessages(MSG_HIDE_VOL_WINDOW)) {
            mHandler.removeMessages(MSG_HIDE_VOL_WINDOW);
        }
        if (volumeAjustDialog.isShowDialog()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateVolWindow(player);
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showVolWindow(player);
                }
            });
        }
        // hide VolWindow (after 4 sec)
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOL_WINDOW, 1000 * 4);
    }

    /**
     * Static and holding the activity weakly, so delayed hide messages do not keep a finished
     * screen in memory.
     */
    public static class MainHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public MainHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message hides the volume overlay, whatever its what value; onStop relies on
            // this by sending 0.
            final BaseActivity activity = (BaseActivity) activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.hideVolWindow();
            }
        }
    }

    private MainHandler mHandler;


    public final void onConnectionIdle() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the custom density used for the landscape layout is in
        // place before views and restored fragments are created.
        applyCustomDensity();

        ActionInitializer.init(this);
        super.onCreate(savedInstanceState);
        mContext = this;

        // First status bar update; it also sets isTranslucentStatusBar, which later padding
        // depends on.
        updateStatusBar(true);
        SydaVikApplication.addActivity(this);

        // player status
        PlayerManager.getInstance().registerBaseStateListener(mBaseStateListener);

        mHandler = new MainHandler(this);
        if (volumeAjustDialog == null) {
            volumeAjustDialog = new VolumeAjustDialog();
        }
        // Determine whether landscape or portrait
        mOrientation = getResources().getConfiguration().orientation;

        setTelrotraScreenshow();

        // 关闭现存的支付对话框
        HibyPayTool.getInstance().dismissPayDialog();

        // Created disabled, so the dispatcher's default back handling applies until a subclass
        // calls setOnBackPressedCallbackEnable(true). When enabled, it disables itself before
        // calling onBackPressed so that call is not routed back into this same callback. It
        // re-enables in finally even if onBackPressed throws.
        onBackPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                LogPlus.d("###onBackPressedCallback");
                setEnabled(false);
                try {
                    onBackPressed();
                } finally {
                    setEnabled(true);
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The skin manager's answer decides whether the status bar is redone. The navigation bar
        // is recoloured every time: black in dark mode, transparent otherwise, with !isDarkMode as
        // the last argument.
        boolean isDarkMode = isDarkMode();
        isNeedUpdateStatus = com.zalvira.music.skinloader.SkinManager.getInstance().setSystemDarkMode(isDarkMode);
        if (isNeedUpdateStatus) {
            updateStatusBar(false);
        }
        SystemBarCompat.setNavigationBarColorCompat(
                this,
                isDarkMode ? Color.BLACK : Color.TRANSPARENT,
                !isDarkMode);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registration; the managers are released only if this is still the last
        // resumed screen.
        SydaVikApplication.removeActivity(this);
        PlayerManager.getInstance().unregisterBaseStateListener(mBaseStateListener);
        releaseResources();
        ErrorPlay.getInstance().cancelErrorDialog();
        SeltaBexWindow.getInstance().dismiss();
        ScanMusicDialogTool.getInstance().onActivityPaused();
        super.onDestroy();
        if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
            new Exception("###onDestroy###").printStackTrace();
        }
    }

    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final SonyManager.SonyDataMessage data) {
        // Sticky and on the main thread, so an event posted while no screen is registered arrives
        // at the next onStart. In drive mode the method returns before removeStickyEvent, so the
        // event stays sticky and is delivered again to the next subscriber that registers.
        if (isDriveMode()){
            return;
        }

        // Calls playOrPause(false) first, and calls playOrPause(true) again only when the mobile
        // data tip reports false.
        if (data.getType().equals("mobileNetwork")) {
            PlayerManager.getInstance().playOrPause(false);
            //网络播放提醒
            SettingItemTool.get().showMobileDataTips(BaseActivity.this, new com.zalvira.music.sydavik.user.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean success) {
                    if (!success) {
                        PlayerManager.getInstance().playOrPause(true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            }, false);
        } else if (data.getType().equals("sonyMember")) {
            Playlist list = PlayerManager.getInstance().currentPlaylist();
            // Skips the event when there is no playlist or the index is past its end. The track's
            // AUDIO_ID meta is used to fetch a play URL, and playback starts only if that fetch
            // succeeds.
            if (list != null && list.size() > data.getIndex()) {
                AudioInfoBase item = list.getAudioInfo(data.getIndex());
                SonyHiresController.getInstance().fetchTrackPlayUrl(this, (String) item.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID), new com.zalvira.music.sydavik.user.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (success){
                            SydaVik.getInstance().play();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }

        } else if (data.getType().equals("networkError")) {
            SonyHiresController.getInstance().showRegisterTipDialog(this);
        } else if (data.getType().equals("loginError")) {
            SonyHiresController.getInstance().showTipDialog(this);
        } else if (data.getType().equals("playError")) {
            SydaVik.getInstance().pause();
            ToastTool.showToast(this, R.string.mhad_can_not_play);
        }

        // The event is consumed once handled, so screens that register later do not receive it
        // again.
        EventBus.getDefault().removeStickyEvent(data);

    }

    /**
     * Unchecked cast to whatever view type the caller assigns. It returns null when no view has
     * the id, and a mismatched type fails with ClassCastException at the assignment.
     */
    public <V extends View> V $(int resId) {
        return (V) findViewById(resId);
    }

    /**
     * getEnsureDialog must be called first: it builds a new CommonDialog into mDialog. The other
     * four getters return that dialog's text views: fourth as content, title, first as confirm and
     * second as cancel.
     */
    public final FileIoManager.GetEnsureDialogCallback createEnsureDialogCallback() {
        FileIoManager.GetEnsureDialogCallback callback = new FileIoManager.GetEnsureDialogCallback() {
            @Override
            public Dialog getEnsureDialog() {
                mDialog = new CommonDialog(BaseActivity.this,
                        R.style.common_dialog,
                        91);
                return mDialog;
            }

            @Override
            public TextView getContentTextView() {
                return mDialog.fourthText;
            }

            @Override
            public TextView getTitleTextView() {
                return mDialog.titleView;
            }

            @Override
            public TextView getEnsureTextView() {
                return mDialog.firstText;
            }

            @Override
            public TextView getCancelTextView() {
                return mDialog.secondText;
            }

        };
        return callback;
    }

    /**
     * Pads the content view left, right and bottom by the system bar insets, leaves the top at 0,
     * and returns the insets unconsumed.
     */
    public final WindowInsets applySystemBarInsets(View view, WindowInsets insets) {
        int systemBars = WindowInsets.Type.systemBars();
        WindowInsets.Type.displayCutout();
        View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setPadding(insets.getInsets(systemBars).left, 0, insets.getInsets(systemBars).right,
                    insets.getInsets(systemBars).bottom);
        }
        return insets;
    }

    public void disableImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * On API 30 and later the window stops fitting system windows; earlier versions get the
     * stable, hide-navigation and fullscreen layout flags instead.
     */
    public void enableImmersiveMode(boolean enable) {
        SystemBarCompat.enableImmersiveNavigationBar(this, enable);
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        SeltaBexWindow.getInstance().refreshLater();
        super.onPause();
        SettingItemTool.get().closeDialog();
        if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
            new Exception("###onPause###").printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // These steps run before super.onResume and point the managers below at this screen,
        // replacing whichever screen set them last.
        createVolumeDialog();
        onConnectionIdle();
        // Nonzero only if onStop saw the app go to the background.
        if (runOnbackgroundTime != 0) {
            isShowAdvertisement();
        }
        ScanMusicDialogTool.getInstance().setActivity(this);
        ErrorPlay.getInstance().init(this);
        resumedActivity = this;
        FileIoManager.getInstance().setActivity(this);
        FileIoManager.getInstance().setCueFileEncoding(cueFileEncoding);
        FileIoManager.getInstance().setEnsureDialog(createEnsureDialogCallback());
        ShareHelper.getInstance().setActivity(this);
        super.onResume();
        // If a Wi-Fi transfer is running, its progress view is shown again on this screen.
        boolean isTransfering = WifiTransferController.getInstance(this).isTransferring();
        WifiTransferController.getInstance(this);
        if (isTransfering) {
            WifiTransferController.getInstance(this).showTransferProgress();
        }
        if (isNeedUpdateStatus) {
            updateStatusBar(false);
        }

        SeltaBexWindow.getInstance().dismiss();

        // consume throws when the teen-mode time is used up or falls outside the allowed range,
        // and the user is then sent to the switch screen. The two teen-mode screens are exempt so
        // they do not redirect to themselves; for them onResume returns here and skips the
        // navigation bar colouring below.
        try {
            if (this instanceof TeenModeSwitchActivity ||
                    this instanceof TeenModePasswordActivity){
                return;
            }

            TeenModeManager.getInstance().consume();
        } catch (TeenModeManager.OverException e) {
            ToastTool.showToast(this, getString(R.string.over_using_time));
            TeenModeSwitchActivity.start2(this);
        } catch (TeenModeManager.TimeRangeException e) {
            ToastTool.showToast(this, getString(R.string.use_not_on_time));
            TeenModeSwitchActivity.start2(this);
        } catch (TeenModeManager.TeenModeException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
            new Exception("###onResume### ").printStackTrace();
            Intent intent = getIntent();
            if (intent != null) {
                new Exception("###action:" + intent.getAction() + " ,data:" + intent.getData() + " ,extras:" + intent.getExtras()).printStackTrace();
            }
        }

        boolean isDarkMode = isDarkMode();
        SystemBarCompat.setNavigationBarColorCompat(
                this,
                isDarkMode ? Color.BLACK : Color.TRANSPARENT,
                !isDarkMode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means only visible screens get bus events,
        // and sticky events waiting from earlier are delivered at this point.
        registerEventBus();
        if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
            new Exception("###onStart### ").printStackTrace();
            Intent intent = getIntent();
            if (intent != null) {
                new Exception("###action:" + intent.getAction() + " ,data:" + intent.getData() + " ,extras:" + intent.getExtras()).printStackTrace();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onStop() {
        // Message 0 goes through MainHandler, which hides the overlay for any message, so the
        // overlay closes at once instead of after the 4 s delay.
        if (volumeAjustDialog != null && volumeAjustDialog.isShowDialog()) {
            //VolDialog dismiss directly
            mHandler.sendEmptyMessage(0);
        }
        super.onStop();

        // The first running task decides. Another package on top means the app went to the
        // background, so the current time is recorded; this package on top resets the time to 0.
        // An unknown top activity falls back to checkBackgroundTime, and an empty task list counts
        // as background.
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
        if (task.size() > 0) {
            ActivityManager.RunningTaskInfo ar = task.get(0);
            if (ar.topActivity != null) {
                if (!ar.topActivity.getPackageName().equals(getApplicationInfo().packageName)) {
                    runOnbackgroundTime = System.currentTimeMillis();
                } else {
                    runOnbackgroundTime = 0;
                }
            } else {
                checkBackgroundTime();
            }

        } else {
            runOnbackgroundTime = System.currentTimeMillis();
        }

        // Leaving the screen also ends any multi-select batch mode.
        if(BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }

        // The two TV receivers are unregistered only on TV builds, then nulled so a second onStop
        // does not unregister them again.
        if(mTvHomeButtonclickReceiver != null && com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            unregisterReceiver(mTvHomeButtonclickReceiver);
            mTvHomeButtonclickReceiver=null;
        }
        if(mTvSDcardBroadCastReceiver != null && com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            unregisterReceiver(mTvSDcardBroadCastReceiver);
            mTvSDcardBroadCastReceiver = null;
        }
        PlayerStateRecorder.record();

        unregisterEventBus();

        if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
            new Exception("###onStop###").printStackTrace();
        }
    }

    /**
     * Disconnects the remote controller and broadcasts ACTION_DISCONNECT locally so in-app
     * listeners can react.
     */
    public final void disconnectController() {
        ControllerModelImpl.getInstance().disconnect();
        Intent intent = new Intent(SettingMenuView.ACTION_DISCONNECT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Each touch counts against teen-mode time as onResume does, except on the two teen-mode
     * screens. An exception thrown while dispatching is printed, and the touch is reported as not
     * handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            if (this instanceof TeenModeSwitchActivity ||
                    this instanceof TeenModePasswordActivity) {
                return super.dispatchTouchEvent(ev);
            }
            TeenModeManager.getInstance().consume();
        } catch (TeenModeManager.OverException e) {
            ToastTool.showToast(this, getString(R.string.over_using_time));
            TeenModeSwitchActivity.start2(this);
        } catch (TeenModeManager.TimeRangeException e) {
            ToastTool.showToast(this, getString(R.string.use_not_on_time));
            TeenModeSwitchActivity.start2(this);
        } catch (TeenModeManager.TeenModeException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the app's own resources when skins are disabled, a custom theme is active or the skin
     * provider throws; otherwise the colour comes from the current skin.
     */
    public int getColorMethods(int colorid) {
        try {
            boolean skinLoader = true;
            if (HiByFunctionTool.isDisableSkin()) {
                skinLoader = false;
            }
            if (skinLoader == false) {
                return getResources().getColor(colorid);
            }

            if (com.zalvira.music.skinloader.SkinManager.getInstance().isCustomTheme()) {
                return getResources().getColor(colorid);
            }
            return com.zalvira.music.skinloader.SkinManager.getInstance().getResourceProvider().getColor(colorid);
        }catch (Exception e){
            e.printStackTrace();
            return getResources().getColor(colorid);
        }

    }


    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Picks the landscape or portrait main colour through getColorMethods and stores it in
     * navbarColor before returning it.
     */
    public int getNavbarColor() {
        if (com.zalvira.music.tools.Util.checkIsLanShow(this)){
            navbarColor = getColorMethods(R.color.background_main_color_landscape);
        } else {
            navbarColor = getColorMethods(R.color.Main_color_all_new);
        }
        return navbarColor;
    }

    /**
     * Every resource lookup in this screen, including getColorMethods and isDarkMode, goes through
     * ResourcesUtil.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        res = ResourcesUtil.getInstance().getResources(res, this);
        return res;
    }

    public void hideVolWindow() {
        volumeAjustDialog.dismissDialog();
    }

    /**
     * Detaches the share helper, the file manager and the Wi-Fi transfer controller that onResume
     * attached.
     */
    public final void releaseResources() {
        // A screen that resumed since has set the managers to itself; they stay with it.
        if (resumedActivity != this) {
            return;
        }
        resumedActivity = null;
        ShareHelper.getInstance().release();
        FileIoManager.getInstance().setActivity(null);
        WifiTransferController.getInstance(this).detachActivity();
    }


    /**
     * Only in read mode: builds one line for each enabled debug switch and shows them in a long
     * toast. Nothing is shown when no switch is on.
     */
    public void initDebugModeTips(Activity activity) {
        if (DebugConfig.isIsReadMode()) {
            StringBuilder sb = new StringBuilder();
            if (DebugConfig.isDfDebugConfig()) {
                sb.append("HiFi音乐").append("：").append("测试模式").append("\n");
            }
            if (DebugConfig.isSonyTestMode()) {
                sb.append("索尼精选").append("：").append("测试模式").append("\n");
            }
            if (DebugConfig.isServerDebugMode()) {
                sb.append("账号系统").append("：").append("测试模式").append("\n");
            }
            if(DebugConfig.isPayDebugMode()){
                sb.append("支付系统").append("：").append("测试模式").append("\n");
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                Toast.makeText(activity, sb.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the app's chosen locale into config, with setLocale on API 24 and later and the
     * locale field before that. It applies the change through super.getResources, bypassing this
     * class's getResources override.
     */
    public void initLanguageSetting(Configuration config) {
        final Locale appLanguageLocale = LanguageTool.getInstance().getAppLanguageLocale();
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(appLanguageLocale);
        } else {
            config.locale = appLanguageLocale;
        }
        super.getResources().updateConfiguration(config, super.getResources().getDisplayMetrics());
    }

    public void isShowAdvertisement() {

        // Counts whole minutes in the background. At 45 minutes (2,700,000 ms) the value 45
        // reaches 30, so if an advertisement file exists StartSecondActivity opens with gotofinish
        // false and the time resets; at 29 minutes the time is left as it is.
        int chaTime = (int) ((System.currentTimeMillis() - runOnbackgroundTime) / 1000 / 60);
           if (SHOW_ADVERTISEMENT_AGAIN <= chaTime && AdvertisementUtils.getFile(this) != null) {
                Intent intent = new Intent(this, StartSecondActivity.class);
                intent.putExtra("gotofinish", false);
                startActivity(intent);
            runOnbackgroundTime = 0;
        }
    }

    public boolean isTranslucentNavBar() {
        return isTranslucentNavBar;
    }

    /**
     * Used when the task list gives no top activity. Without usage access it opens the settings
     * screen and leaves the time unchanged; with access, the most recent package from
     * getTopPackage decides between recording now and resetting to 0.
     */
    public final void checkBackgroundTime() {
        if (!hasPermissionUsage(this)) {
            startToGetUsagePermission(this);
        } else {
            try {
                if (!getTopPackage(this).equals(getApplicationInfo().packageName)) {
                    runOnbackgroundTime = System.currentTimeMillis();
                } else {
                    runOnbackgroundTime = 0;
                }
            } catch (Throwable t) {
                HibyMusicSdk.printStackTrace(t);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1201 is handled as the return from the install-permission screen. On API 26
        // and later, once the permission is granted, the package for mVersionInfo is checked and
        // installed.
        if (requestCode == 1201) {
            // 启动apk 安装包
            if (Build.VERSION.SDK_INT >= 26) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    // 检查版本，检查md5
                    if(mVersionInfo==null||mVersionInfo.getVersionNumber().equals("4.3.10")){
                        return;
                    }
                    // Same file name that UpdateClickListener downloads to, so a package fetched
                    // before the permission prompt is found here.
                    String apkPath = getExternalFilesDir("update").getAbsolutePath() + "/HiByMusic" + mVersionInfo.getVersionNumber() + ".apk";
                    File apkFile = new File(apkPath);
                    boolean isValidApk = isApkValid(mVersionInfo, apkFile);
                    if (isValidApk) {
                        com.zalvira.music.tools.Util.installApk(mContext, apkFile);
                    }
                }
            }
        }
    }

    /**
     * Valid when the file exists and its MD5 appears inside the lowercased expected code; the test
     * is contains, not equality. Any invalid or unreadable file is deleted, so the next update
     * click downloads it again.
     */
    public final boolean isApkValid(UsbDeviceService.VersionInfo version, File apkFile) {
        boolean isValidApk = false;
        if (apkFile.exists()) {
            try {
                String md5 = Md5Utils.md5File(apkFile);
                if (md5 != null && version.getMd5Code().toLowerCase().contains(md5)) {
                    isValidApk = true;
                }
            } catch (NoSuchAlgorithmException | IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        if(!isValidApk) {
            apkFile.delete();
        }

        return isValidApk;
    }

    @SuppressLint("WrongConstant")
    public void showUpdateVersionDialog(final UsbDeviceService.VersionInfo version) {
        // Stored before the showing check, so a second offer while the dialog is up still replaces
        // the version that onActivityResult will use.
        this.mVersionInfo = version;
        if (update_dialog != null && update_dialog.isShowing()) {
            return;
        }
        update_dialog = new CommonDialog(this, R.style.common_dialog, 96);
        update_dialog.setCanceledOnTouchOutside(false);
        View root = LayoutInflater.from(this).inflate(R.layout.update_content_view, null);
        TextView tVersion = root.findViewById(R.id.version);
        String showNumber = version.getShowNumber();
        // Falls back to the product name plus the version number when no display number is given.
        if(TextUtils.isEmpty(showNumber)){
            showNumber = version.getProductName() + " " + version.getVersionNumber();
        }
        tVersion.setText(showNumber);
        TextView tSize = root.findViewById(R.id.size);
        // The size string in bytes is shown as whole megabytes: 52428800 gives 50MB, and anything
        // under 1048576 gives 0MB. A non-numeric size throws NumberFormatException.
        tSize.setText(Long.parseLong(version.getPackageSize()) / 1024 / 1024 + "MB");
        TextView tContent = root.findViewById(R.id.content);
        tContent.setText(version.getDescribes());
        update_dialog.addView(root);
        update_dialog.show();
        if(version.isBetaVersion()) {
            update_dialog.titleView.setText(R.string.found_new_beta_version);
            update_dialog.firstText.setText(R.string.update_beta_version);
        }else {
            update_dialog.titleView.setText(R.string.update_found_new_version);
            update_dialog.firstText.setText(R.string.update_now);
        }

        // Each dialog gets a fresh UpdateClickListener, so its progress starts at 0.
        update_dialog.firstText.setOnClickListener(new UpdateClickListener(this, version));
        update_dialog.secondText.setText(R.string.update_not_now);
        update_dialog.secondText.setOnClickListener(view->{
            onUpdateNotNowClick(view);
        });

    }

    public final void applyBottomPadding(){

       final  View  contentView = findViewById(android.R.id.content);
       if(contentView==null){
           return;
       }
        // 40 dp converted to pixels for the current density.
        final int BottomHight  = GetSize.dip2px(this,40);
        contentView.setPadding(0, 0, 0, BottomHight);
    }

    public void setPaddingTopWithStatusBarHeight(View v){

        setStatusBarHeight(v, 0);
    }

    public void setStatusBarHeight(final View v){
        setStatusBarHeight(v,0);
    }
    /**
     * Adds top padding equal to the status bar height plus offset, only when the status bar is
     * translucent and v is not null. On an M300 with a 72 px status bar, the offset becomes -(72 -
     * 30) = -42 and replaces the caller's, so the padding is 30. Harmony car builds add 10 more,
     * and the landscape layout subtracts 4 dp.
     */
    public void setStatusBarHeight(final View v,int offset){
        if(!isTranslucentStatusBar){
            return;
        }

        if(v==null){
            return;
        }

        int statusBarHeight = new SystemBarTintManager(this).getConfig(). getStatusBarHeight();
        if(statusBarHeight==72&& com.zalvira.music.sydavik.utils.Util.isM300()){
            offset = -(statusBarHeight -30);

        }
        statusBarHeight+=offset;
        if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()){
            statusBarHeight +=10;
        }
        if (com.zalvira.music.tools.Util.checkIsLanShow(this)) {
            v.setPadding(0, statusBarHeight - GetSize.dip2px(this, 4), 0, 0);
        }else{
            v.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Shows the source tip 1500 ms later through this screen's handler.
     */
    public final void showSourceTipDelayed(final String source){
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                showSourceTip(BaseActivity.this,source);
            }
        },1500);
    }

    /**
     * Skipped on international builds and while a tip is already showing. Confirming dismisses the
     * tip, saves the new source and calls onResume directly so the screen refreshes with it. The
     * key listener returns true for every key, so no key reaches the screen while the tip is open,
     * and back only dismisses it.
     */
    public final synchronized void showSourceTip(final Context context,final String source){
        if(HiByFunctionTool.isInternational()){
            return;
        }
        if (mTipDialog == null || !mTipDialog.isShowing()) {
            mTipDialog = new CommonDialog(context, R.style.common_dialog, 96);
            mTipDialog.setCanceledOnTouchOutside(true);
            mTipDialog.titleView.setText(context.getResources().getString(R.string.about_source_tips));
            TextView messgae = new TextView(context);
            // Only SONY_SOURCE gets the first name; any other value gets the HiFi source name.
            String content = source.equals(com.zalvira.music.sydavik.utils.Util.SONY_SOURCE) ? getString(R.string.mhada_name) : getString(R.string.hifi_source);
            messgae.setText(context.getResources().getString(R.string.change_music_channel_content, content));
            int padding =  GetSize.dip2px(context, 10);
            messgae.setPadding(padding, padding, padding, padding);
            messgae.setSingleLine(false);
            messgae.setTextSize(15);
            messgae.setTextColor(Color.GRAY);
            mTipDialog.addView(messgae);
            mTipDialog.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTipDialog.dismiss();
                    com.zalvira.music.sydavik.utils.Util.setOnlineMusicSource(context,source);
                    onResume();  //切换之后刷新
                }
            });
            mTipDialog.secondText.setOnClickListener(v ->{
                dismissTipDialog(v);
            });
            mTipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        mTipDialog.dismiss();
                    }
                    return true;
                }
            });
            mTipDialog.show();
        }
    }

    public final void dismissTipDialog(View v) {
            mTipDialog.dismiss();
    }

    /**
     * 更新状态栏
     * @param isFirst 是否首次
     */
    public void updateStatusBar(boolean isFirst){
        // The returned flag decides whether setStatusBarHeight adds padding later. Clearing
        // isNeedUpdateStatus stops onResume from repeating the update.
        isTranslucentStatusBar = com.zalvira.music.tools.Util.translucentStatusbar(this,darkStatus,isFirst);
        isNeedUpdateStatus = false;
    }

    /**
     * Does nothing while the dialog is already up. Tapping cancel or pressing back dismisses it
     * and disconnects the controller; other keys are consumed without effect.
     */
    public final void showConnectDialog() {
        if (mConnectDialog != null && mConnectDialog.isShowing()) {
            return;
        }
        mConnectDialog = new CommonDialog(mContext, R.style.common_dialog, 94);
        mConnectDialog.setCanceledOnTouchOutside(false);
        mConnectDialog.titleView.setText(R.string.wifi_connect_tip);
        mConnectDialog.firstText.setText(R.string.cancel);
        mConnectDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConnectDialog.dismiss();
                disconnectController();
            }
        });

        mConnectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    mConnectDialog.dismiss();
                    disconnectController();
                }
                return true;
            }
        });
        mConnectDialog.show();
    }

    public final void dismissConnectDialog() {
        if (mConnectDialog != null && mConnectDialog.isShowing()) {
            mConnectDialog.dismiss();
        }
    }

    /**
     * The custom density applies only while the landscape layout is in use.
     */
    public final void applyCustomDensity() {
        if (com.zalvira.music.tools.Util.checkIsLanShow(this)) {
            com.zalvira.music.tools.Util.setCustomDensity(this);
        }
    }

    public final void createVolumeDialog() {
        if (null == mVolumeDialog) {
            if (mIsShowVolumeDialog)
                mVolumeDialog = new VolumeDialog2(this);
        }
    }

    /**
     * False once the screen is finishing or destroyed; dialog code checks this before touching
     * windows.
     */
    public final boolean isActivityAlive() {
        boolean isAlive = true;
        if (isDestroyed() || isFinishing()) {
            isAlive = false;
        }
        return isAlive;
    }



    /**
     * Any HiFi VIP data with a non-empty end date counts as membership, whatever that date is.
     */
    public final boolean hasHifiVip(HibyUser currentActiveUser) {
        if (currentActiveUser.getHifiVipData() != null && !TextUtils.isEmpty(currentActiveUser.getHifiVipData().getEndDate())) {
            return true;
        }

        return false;
    }

    /**
     * Locked for render device code 227 when the DSD lock applies or the online lock is set, and
     * for code 230 when its volume control is disabled. onKeyDown consults this only for a
     * LocalPlayer.
     */
    public final boolean isVolumeLocked(){
        MediaPlayer.MediaRender currenRender = SydaVik.getInstance().getCurrentRender();
        if (currenRender.devices() == 227 && (isUacDsdVolumeLocked() || UsbDeviceService.getInstance().getUacVolumeLockFormOnline())) {
            return true;
        }

        if (currenRender.devices() == 230 && !currenRender.isVolCtrlEnable()) {
            return true;
        }
        return false;
    }

    public final boolean isDarkMode() {
        Configuration configuration = getResources().getConfiguration();
        // The night-mode bits of uiMode, read from this screen's resources.
        boolean  isDarkMode = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        return isDarkMode;
    }

    /**
     * True only when the drive mode preference is set and this is the main, start or login screen.
     */
    public final boolean isDriveMode(){
       boolean isDrive = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode,BaseActivity.this,false);
        if (!isDrive){
            return false;
        }

        if (this instanceof Main3Activity ||
                this instanceof StartSecondActivity ||
                this instanceof LoginActivity){
            return true;
        }
        return false;
    }

    /**
     * Needs a bound account, VIP data with an end date, and at least one remaining day.
     */
    public final boolean hasSonyVip(HibyUser user){
        if (user.isBindSonyHires() && null != user.getSonyUserVipData()&&
        user.getSonyUserVipData().getEndDate()!=null&&
        user.getSonyUserVipData().getRemainingDays()>0){
            return true;
        }
        return false;

    }

    /**
     * Locked when the DSD volume lock is on and the current output format is 2, 3 or 4.
     */
    public final boolean isUacDsdVolumeLocked(){
        boolean uacVolumeLock = SydaVik.getInstance().getUacDsdVolumeLock();
        int outputForamt = RenderManager.getInstance().currentRender().currentOutputFormat();
        return uacVolumeLock &&
                (outputForamt == 2||
                outputForamt ==3||
                        outputForamt ==4);
    }

    public final void showConnectDialogCallback() {
        showConnectDialog();
    }

    public final void dismissConnectDialogCallback() {
        dismissConnectDialog();
    }

    public final void applyBottomPaddingCallback() {
        applyBottomPadding();
    }

    /**
     * For a logged-in user on a non-international build, suggests the other source after 1500 ms
     * when the user has VIP only for that other source. That means Sony selected with only HiFi
     * VIP, or HiFi selected with only Sony VIP.
     */
    public void adapterMusicChannelTips() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }

        if(!HiByFunctionTool.isInternational()) { //海外不做这些判断
            String source = com.zalvira.music.sydavik.utils.Util.getOnlineMusicSource(this);
            HibyUser user = UserManager.getInstance().currentActiveUser();
            if (null == user) {
                return;
            }

            if (source.equals(com.zalvira.music.sydavik.utils.Util.SONY_SOURCE)) {
                if (hasHifiVip(user) && !hasSonyVip(user)) {
                    showSourceTipDelayed(com.zalvira.music.sydavik.utils.Util.HIFI_SOURCE);
                }
            } else if (source.equals(com.zalvira.music.sydavik.utils.Util.HIFI_SOURCE)) {
                if (!hasHifiVip(user) && hasSonyVip(user)) {
                    showSourceTipDelayed(com.zalvira.music.sydavik.utils.Util.SONY_SOURCE);
                }
            }
        }
    }

    /**
     * 根据焦点切换背景
     */
    public void setFoucsMove(View mContentView,int background){
        // A focused view gets the TV focus background. On losing focus, background 0 gives a fully
        // transparent background, and any other value is used as a resource id.
        if (mContentView==null)
            return;
        mContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.color.new_selector_playbar_focus_tv);
                } else {
                    if(background==0){
                        v.setBackgroundColor(Color.argb(0,0,0,0));
                    }else {
                        v.setBackgroundResource(background);
                    }
                }
            }
        });
    }


    /**
     * The dialog is built once with the first content; later calls only change its text. If it is
     * already showing, its cancelability is left as it was, and it is shown only while the screen
     * is not finishing or destroyed.
     */
    public void showLoaddingDialog(String content, boolean canCancel) {
        if (mLoaddingDialog == null) {
            mLoaddingDialog = TipDialog.createLoadingDialog(this, content);
        }

        TextView contentText = (TextView) mLoaddingDialog.findViewById(R.id.tipTextView);
        contentText.setText(content);
        if(mLoaddingDialog.isShowing()){
            return;
        }

        mLoaddingDialog.setCancelable(canCancel);

        if(!isFinishing() && !isDestroyed()){
            mLoaddingDialog.show();
        }
    }

    /**
     * Skipped once the screen is finishing or destroyed; a failure during dismiss is printed
     * rather than thrown.
     */
    public void dismissLoaddingDialog() {
        if(!isActivityAlive()) {
            return;
        }

        if (mLoaddingDialog != null && mLoaddingDialog.isShowing()) {
            try {
                mLoaddingDialog.dismiss();
            }catch (Throwable v){
                v.printStackTrace();
            }
        }
    }

    /**
     * Runs only when auto-update is on. A found version opens the update dialog and errors are
     * ignored; device info is added to statistics straight away, without waiting for the check.
     */
    public void  checkAutoUpdateVersion() {
        if(!HiByFunctionTool.isAutoUpdate()) {
            return;
        }

            UsbDeviceService.getInstance().checkAutoUpdateVersion("5772", new com.zalvira.music.sydavik.user.Callback<UsbDeviceService.VersionInfo>() {
                @Override
                public void onSuccess(UsbDeviceService.VersionInfo result) {
                    showUpdateVersionDialog(result);
                }

                @Override
                public void onError(Throwable e) {

                }
            });

        StatisticTool.getInStance().addDeviceInfo();
    }




    /**
     * Outside Roon focus mode nothing happens when no audio is playing. Both paths end in
     * startAudioPlayActivityImpl, which checks the same conditions again.
     */
    public void startAudioPlayActivity() {
        if (!SydaVik.getInstance().isRoonFocusAudio()) {
            //判断下音频是否已经结束
            if (PlayerManager.getInstance().currentPlayer().currentPlayingAudio() == null) {
                return;
            }
            startAudioPlayActivityImpl();
        }else{
            startAudioPlayActivityImpl();
        }

    }

    public void startAudioPlayActivityImpl() {
        if (PlayerManager.getInstance().currentPlayer().currentPlayingAudio() != null ||
                SydaVik.getInstance().isRoonFocusAudio()) {
            final Intent intent;
            // TV builds, CAYIN builds and all other builds each have their own player screen.
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                intent = new Intent(this, AudioPlayTVActivity.class);
            } else if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()) {
                intent = new Intent(this, AudioPlayN6Activity.class);
            } else {
                intent = new Intent(this, AudioPlayActivity.class);
            }
            // With gesture navigation the start is delayed 100 ms on the main looper; otherwise
            // the screen starts at once.
            if (NavigationUtils.isGestureNavigation(BaseActivity.this)) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> startActivityIntent(intent), 100);
            } else {
                startActivity(intent);
            }
            overridePendingTransition(R.anim.old_down_in, R.anim.down_out_out);
        }
    }

    public final void startActivityIntent(Intent mIntent){

        startActivity(mIntent);
    }

    /**
     * Offers three buttons. The first opens USB audio settings with usb_audio set, finishing this
     * screen first if it is already the settings screen. The third only closes the dialog. The
     * second writes false to the "usb_audio_tip" preference that onEvent(UsbDeviceEntry) reads.
     */
    public final void showUsbAudioTip() {
        CommonDialog dialog = new CommonDialog(this, R.style.common_dialog, 92);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setTextSize(GetSize.px2dip(this,  GetSize.dip2px(this, 15)));
        dialog.titleView.setText(NameString.getResoucesString(this,R.string.usb_plugin_tip));
        dialog.firstText.setText(getString(R.string.uac_setting));
        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BaseActivity.this instanceof  SettingActivity){
                    BaseActivity.this.finish();
                }

                Intent intent = new Intent(BaseActivity.this, SettingActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("usb_audio", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.thirdText.setText(getString(R.string.list));
        dialog.thirdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.secondText.setText(getString(R.string.lis_notips));
        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("usb_audio_tip",false,BaseActivity.this);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(UsbDeviceEntry data) {
        // With UAC output enabled, the device connects straight away; otherwise the tip appears
        // unless "usb_audio_tip" has been set to false.
        if (MediaPlayer.getInstance().isUACRenderEnable()) {
            MediaPlayer.getInstance().connectUsbUac(data.getDevice());
        } else {
            if(ShareprefenceTool.getInstance().getBooleanShareprefence("usb_audio_tip",this,true)){
                showUsbAudioTip();
            }
        }

        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * Not sticky; the toast uses the application context, so it does not depend on this screen
     * staying alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TipsEvent event){
        ToastTool.showToast(SydaVikApplication.getInstance(),event.msg);
    }

    public void updateVolWindow(IPlayer player) {
        // Players without volume control leave the overlay unchanged.
        if (player != null && player.hasVolCtrl()) {
            volumeAjustDialog.setProgress(BaseActivity.this, player, player.getCurVolLevel(), player.getMaxVolLevel());
        }
    }

    /**
     * In portrait it requests landscape; in any other orientation it clears the request.
     */
    public void changeScreenShow(){
        if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        //Take note the android activity lifecycle.
        mOrientation = getResources().getConfiguration().orientation;
    }


    /**
     * Only on builds with the landscape switch: the saved choice, defaulting to the build's
     * default, selects landscape or portrait.
     */
    public void setAppScreenShowStyle(){
        if(HiByFunctionTool.isLandScreenSwitch()){
            this.setRequestedOrientation(com.zalvira.music.sydavik.utils.Util.getLanShowValue(this, HiByFunctionTool.isDefaultLandScreen()) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each volume key first broadcasts a local volume-change intent. For a player with volume
        // control, it then either shows the lock toast (a local player with locked volume) or
        // steps the volume, and consumes the key. Without volume control, the key is consumed only
        // when the volume dialog is enabled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Intent intent = new Intent();
            intent.setAction("JNIManager.Receive.Volume.Change");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            if (player != null && player.hasVolCtrl()) {
                if (player instanceof LocalPlayer && isVolumeLocked()){
                    ToastTool.showToast(this,R.string.uac_tip);
                }else {
                    onVolKeyDown(false, player);
                }
                return true;
            } else {
                if (mIsShowVolumeDialog) {
                    mVolumeDialog.show();
                    return true;
                }
            }
        }
        else
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Intent intent = new Intent();
            intent.setAction("JNIManager.Receive.Volume.Change");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            if (player != null && player.hasVolCtrl()) {
                if (player instanceof LocalPlayer && isVolumeLocked()){
                    ToastTool.showToast(this,R.string.uac_tip);
                }else {
                    onVolKeyDown(true, player);
                }
                return true;
            } else {
                if (mIsShowVolumeDialog) {
                    mVolumeDialog.show();
                    return true;
                }
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back leaves batch mode first and consumes the key; otherwise it goes on to the
            // default handling.
            if (BatchModeTool.getInstance().getBatchModeState()) {
                BatchModeTool.getInstance().cancelSelect();
                return true;
            }
        }
        else if(keyCode==KeyEvent.KEYCODE_MENU){
            // On TV builds, the menu key opens the TV player while music is playing and shows a
            // toast otherwise.
            if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
                if (PlayerManager.getInstance().isPlaying()){
                    Intent  i = new Intent(this,AudioPlayTVActivity.class);
                    startActivity(i);
                } else {
                    ToastTool.showToast(mContext,getResources().getString(R.string.no_music_one));
                }
            }

        }
       // Keys not consumed above fall through to the default handling.
       return super.onKeyDown(keyCode, event);
    }


    public void onVolKeyDown(boolean isUp, IPlayer player) {
        if (isUp) {
            player.volUp();
        } else {
            player.volDown();
        }

        refreshVolumeWindow(player);
    }

    /**
     * Does nothing once the screen is finishing or destroyed; the level bar is set only for
     * players with volume control.
     */
    public void showVolWindow(IPlayer player) {
        if (!isActivityAlive()) {
            return;
        }
        volumeAjustDialog.showVolDialog(BaseActivity.this, player, mHandler);
        if (player != null && player.hasVolCtrl()) {
            volumeAjustDialog.setProgress(BaseActivity.this, player, player.getCurVolLevel(), player.getMaxVolLevel());
        }
    }

    public void setTelrotraScreenshow(){
        // On API 26 (O), HiByScreenActivity keeps whatever orientation it has.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            if(this instanceof HiByScreenActivity){
                return;
            }
        }
        // R8 devices are held in portrait only when the HL_SERVER_START preference is true; CAYIN
        // builds are always portrait.
        if (com.zalvira.music.sydavik.utils.Util.checkDeviceIsModelR8()) {
            if(ShareprefenceTool.getInstance().getBooleanShareprefence("HL_SERVER_START",getApplicationContext(),false)){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }else if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Turns on the back callback from onCreate so onBackPressed runs for system and gesture back.
     * The callback is null before onCreate, so the call then does nothing.
     */
    public void setOnBackPressedCallbackEnable(boolean enabled) {
        if (onBackPressedCallback != null) {
            onBackPressedCallback.setEnabled(enabled);
        }
    }

}
