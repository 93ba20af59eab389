/*
 * Builds the advanced-settings screen: onCreateView inflates the layout, binds each row to a
 * stored preference or to a launcher for a sub-settings screen, and hides rows according to
 * product and feature checks. The toggle rows share one SettingCheckListener that dispatches on
 * each switch's string tag. Plain flags are written straight to preferences, while the drive-mode,
 * LHDC and UAT switches go to handlers that keep dependent rows in step, ask for confirmation or
 * request permission. onResume re-reads summaries that other screens may have changed. A render
 * listener and a controller listener are registered in onCreateView and removed in onDestroyView,
 * and static accessors hand private state and actions to listener classes in another package.
 */
package com.zalvira.music.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.DopOutputSettingActivity;
import com.zalvira.music.Activity.Activity3.MusicChannelSettingActivity;
import com.zalvira.music.Activity.Activity3.NotificationSettingsActivity;
import com.zalvira.music.Activity.Activity3.ReplayGainSettingActivity;
import com.zalvira.music.Activity.Activity3.RoonSettingsActivity;
import com.zalvira.music.Activity.Activity3.SortPolicySettingsActivity;
import com.zalvira.music.Activity.Activity3.SystemAppLuckActivity;
import com.zalvira.music.Activity.Activity3.TransitionBetweenSongsSettingActivity;
import com.zalvira.music.Activity.AlbumCoverShowSettingActivity;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.lhdc.SmartLHDC;
import com.zalvira.music.sdk.uat.SmartUAT;
import com.zalvira.music.sdk.usb.SmartUsb;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.player.SamplePlayerStateListener;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.AdavabcedItem3;
import com.zalvira.music.ui.widgets.UserInfoItem3;
import com.kyleduo.switchbutton.SwitchButton;

import com.zalvira.music.EmailSend.EmailSendHelper;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.ui.adapters.VolumnModeAdapter;
import app.dialog.CommonDialog;
import app.audio.player.ui.settings.AlbumCoverClickListener;
import app.audio.player.ui.settings.AutoMatchClickListener;
import app.audio.player.ui.settings.BindItemClickListener;
import app.audio.player.ui.settings.BluetoothPermissionCallback;
import app.audio.player.ui.settings.CloseRecommendCheckListener;
import app.audio.player.ui.settings.ConnectRunnable;
import app.audio.player.ui.settings.DialogCancelListener;
import app.audio.player.ui.settings.DialogKeyListener;
import app.audio.player.ui.settings.DisconnectRunnable;
import app.audio.player.ui.settings.ExclusiveUsbConfirmListener;
import app.audio.player.ui.settings.ExclusiveUsbKeyListener;
import app.audio.player.ui.settings.LogSendCallback;
import app.audio.player.ui.settings.LogSendClickListener;
import app.audio.player.ui.settings.OnlineNetworkClickListener;
import app.audio.player.ui.settings.ReportErrorClickListener;
import app.audio.player.ui.settings.TestFunctionClickListener;
import app.audio.player.ui.settings.UatCancelListener;
import app.audio.player.ui.settings.UatConfirmListener;
import app.audio.player.ui.settings.UatQualityClickListener;
import app.audio.player.ui.settings.UsbAudioSettingClickListener;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * The row fields are null until onCreateView has run. Every method that touches a row, including
 * onResume, setItemsEnabled and the runnables, depends on that method having bound the fields
 * first.
 */
public class AdavabcedFragment3 extends BaseFragment {
    public View rootView;
    public boolean isReplaceView   = false;
    public AdavabcedItem3 lyricShowItem;
    public AdavabcedItem3 outHeadsetStopItem;
    public UserInfoItem3 autoMatchItem;
    public UserInfoItem3 languageItem;
    public UserInfoItem3 fontSettingItem;
    public UserInfoItem3 onlineNetworkItem;
    public UserInfoItem3 systemAppLuckItem;
    public UserInfoItem3 volumeModeItem;
    public UserInfoItem3 notificationStyleItem;
    public UserInfoItem3 transitionItem;
    public UserInfoItem3 replayGainItem;
    public AdavabcedItem3 usbAudioAccessItem;
    public UserInfoItem3 usbAudioSettingItem;
    public UserInfoItem3 sortPolicyItem;
    public UserInfoItem3 testFunctionItem;
    public UserInfoItem3 uatQualityItem;
    public AdavabcedItem3 albumSkipItem;


    public AdavabcedItem3 uatSwitchItem;

    public AdavabcedItem3 lhdcItem;
    public AdavabcedItem3 songBreakpointItem;
    public AdavabcedItem3 driveModeItem;

    public AdavabcedItem3 closeRecommendItem;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * RenderChangeListener posts its row updates through this handler.
     */
    public Handler handler = new Handler();
    /**
     * Created at most once and kept across view recreation, so the instance registered in
     * onCreateView is the same one onDestroyView unregisters.
     */
    public RenderChangeListener renderListener;
    public UserInfoItem3 dopOutputItem,albumCoverStyleItem,changeMusicItem;
    /**
     * The three DSD mode labels are the only values getDsdModeName returns. PCM is also its
     * fallback for unknown mode numbers.
     */
    public static final String                  DSD_MODE_PCM                    = "PCM";
    /**
     * Preference key that holds the breakpoint switch's state from just before drive mode forced
     * it on. Turning drive mode off restores the breakpoint switch from this key.
     */
    public static final String                  IS_OPEN_BEFORE_OPEN_DRIVER_MODE = "is_open_before_open_driver_mode";
    public static final String DSD_MODE_DOP = "DoP";
    public static final String DSD_MODE_NATIVE = "Native";
    public AdavabcedItem3 uploadItem,fileSkipItem,unusedSwitchItem;
    /**
     * tipsDialog is replaced on every showConfirmDialog call, so getTipsDialog always returns the
     * most recently built confirm dialog.
     */
    public CommonDialog tipsDialog,spareDialog,extraDialog;
    /**
     * Created once by registerControllerListener and removed from the controller model in
     * onDestroyView.
     */
    public ControllerStateListener controllerListener;
    public Object connectivityTask;
    public UserInfoItem3 samplingFrequencyItem;
    /**
     * Request code that onActivityResult matches to finish enabling USB audio after the
     * battery-optimization settings screen returns.
     */
    public static final int REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 3;
    public boolean hasPendingReset;
    public static final String             USB_AUDIO_ACCESS_IS_OPEN     = "usb_audio_access_is_open";
    public Disposable                      disposable;
    /**
     * Rebuilt on each showExclusiveUsbDialog call. External listeners reach it through
     * getExclusiveUsbDialog to dismiss it.
     */
    public CommonDialog exclusiveUsbDialog;

    public UserInfoItem3 reportErrorItem;
    public UserInfoItem3 hiddenItem;

    private void releaseDisposable() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // Static accessors used by the listener classes outside this package.
    public static void runExportHibySdkLog(AdavabcedFragment3 fragment) {
        // Routes to the private log export, so the report-error flow can start it from another
        // package.
        fragment.exportHibySdkLog();
    }

    /**
     * Returns whichever exclusive-USB dialog was built last, or null before the first
     * showExclusiveUsbDialog call.
     */
    public static CommonDialog getExclusiveUsbDialog(AdavabcedFragment3 fragment) {
        return fragment.exclusiveUsbDialog;
    }

    public static AdavabcedItem3 getUatSwitchItem(AdavabcedFragment3 fragment) {
        return fragment.uatSwitchItem;
    }

    /**
     * Null until showConfirmDialog has run at least once.
     */
    public static CommonDialog getTipsDialog(AdavabcedFragment3 fragment) {
        return fragment.tipsDialog;
    }

    /**
     * Lets the exclusive-USB confirm flow finish by enabling the USB render and dropping any
     * active link connection.
     */
    public static void runEnableUacAndDisconnect(AdavabcedFragment3 fragment) {
        fragment.enableUacAndDisconnect();
    }

    /**
     * The switch of this row drives setUacRenderEnabled, so callers that change its checked state
     * also trigger that method.
     */
    public static AdavabcedItem3 getUsbAudioAccessItem(AdavabcedFragment3 fragment) {
        return fragment.usbAudioAccessItem;
    }

    public static UserInfoItem3 getVolumeModeItem(AdavabcedFragment3 fragment) {
        return fragment.volumeModeItem;
    }

    /**
     * Exposes the fragment's handler so outside listeners can post work to the same thread as the
     * render updates.
     */
    public static Handler getHandler(AdavabcedFragment3 fragment) {
        return fragment.handler;
    }

    public static AdavabcedItem3 getSongBreakpointItem(AdavabcedFragment3 fragment) {
        return fragment.songBreakpointItem;
    }

    public static AdavabcedItem3 getLhdcItem(AdavabcedFragment3 fragment) {
        return fragment.lhdcItem;
    }

    /**
     * Returns true on platforms before M, and also when the power manager query throws. See
     * isIgnoringBatteryOptimizations.
     */
    public static boolean checkIgnoringBatteryOptimizations(AdavabcedFragment3 fragment, Context context) {
        return fragment.isIgnoringBatteryOptimizations(context);
    }

    /**
     * The result of the launched settings screen comes back through onActivityResult, which then
     * enables USB audio.
     */
    public static void runRequestIgnoreBatteryOptimization(AdavabcedFragment3 fragment, Context context) {
        fragment.requestIgnoreBatteryOptimization(context);
    }

    /**
     * Binds every row in order. Rows used later by setupTvLayout and setItemsEnabled must be found
     * before those calls, which is why the TV setup and the test-function lookup come near the
     * end.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent ignores the root element's XML layout parameters. The
        // fragment framework attaches the returned view to its container.
        rootView =inflater.inflate(R.layout.adavanced_setting_3, null);
        uploadItem = (AdavabcedItem3)rootView.findViewById(R.id.upload_layout);
        // A single instance serves every tagged switch. Its switch statement relies on each
        // switch's tag being exactly the preference key it stores.
        SettingCheckListener settingCheckListener = new SettingCheckListener();
        changeMusicItem = (UserInfoItem3)rootView.findViewById(R.id.change_music);
        // The summary text comes from getMusicChannelName, which onResume calls again after the
        // channel sub-screen may have changed it.
        changeMusicItem.setinfo(getMusicChannelName());
        changeMusicItem.setOnClickListener(v -> {
            SettingItemTool.get().lunchIntentActivity(getActivity(), MusicChannelSettingActivity.class);
        });
        // The row is only made visible here. Without the feature, whatever visibility the layout
        // declares stays in force.
        if(HiByFunctionTool.isHasChangeMusic()){
            changeMusicItem.setVisibility(View.VISIBLE);
        }
        lyricShowItem = (AdavabcedItem3)rootView.findViewById(R.id.lyric_show_setting);
        SwitchButton lyricShowItemCheckBox = lyricShowItem.getCheckBox();
        // The tag is set and the listener attached before setChecked, so restoring a stored value
        // that differs from the switch's default fires the listener, which writes the same value
        // back.
        lyricShowItemCheckBox.setTag("ShowLyricSetting");
        lyricShowItemCheckBox.setOnCheckedChangeListener(settingCheckListener);
        // Lyrics default to shown when no value has been stored yet.
        boolean isLyricShow = ShareprefenceTool.getInstance().getBooleanShareprefence("ShowLyricSetting", SydaVikApplication
                .getInstance(), true);
        lyricShowItemCheckBox.setChecked(isLyricShow);
        outHeadsetStopItem = (AdavabcedItem3)rootView.findViewById(R.id.out_headset_stop);
        SwitchButton usbOutButton = outHeadsetStopItem.getCheckBox();
        // Defaults to true when nothing is stored. The row is bound even on TV products, where the
        // next check hides it.
        boolean isUsbConnectedSetting   = ShareprefenceTool.getInstance().getBooleanShareprefence("isUsbConnected",
                SydaVikApplication.getInstance(),true);
        usbOutButton.setTag("isUsbConnected");
        usbOutButton.setOnCheckedChangeListener(settingCheckListener);
        usbOutButton.setChecked(isUsbConnectedSetting);
        if(Util.checkAppIsProductTV()){
            outHeadsetStopItem.setVisibility(View.GONE);
        }
        transitionItem = (UserInfoItem3)rootView.findViewById(R.id.transition_between_songs);
        transitionItem.setinfo(TransitionBetweenSongsSettingActivity.getSettingInfo(getActivity()));
        transitionItem.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), TransitionBetweenSongsSettingActivity.class);
            getActivity().startActivity(intent);
        });
        replayGainItem = (UserInfoItem3) rootView.findViewById(R.id.replay_gain);
        replayGainItem.setinfo(ReplayGainSettingActivity.getSettingInfo(getActivity()));
        replayGainItem.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ReplayGainSettingActivity.class);
            getActivity().startActivity(intent);
        });
        songBreakpointItem = (AdavabcedItem3)rootView.findViewById(R.id.song_breakpoint_memory);
        // Breakpoint memory defaults to on. Its enabled state is later tied to the drive-mode
        // preference.
        boolean isPlayLastSong = ShareprefenceTool.getInstance().getBooleanShareprefence("s_isPlayLastSong",
                SydaVikApplication.getInstance(),true);
        SwitchButton songBreakCheck = songBreakpointItem.getCheckBox();
        songBreakCheck.setTag("s_isPlayLastSong");
        songBreakCheck.setOnCheckedChangeListener(settingCheckListener);
        songBreakCheck.setChecked(isPlayLastSong);
        songBreakpointItem.setIconAction(getActivity(),R.drawable.userinfo_exclamation,R.string.song_breakpoint_direction);
        dopOutputItem = (UserInfoItem3)rootView.findViewById(R.id.dop_output);
        // dsdMode returns an integer code that getDsdModeName turns into a label. For example,
        // code 2 shows the DoP label.
        String dsdModeName = getDsdModeName(SydaVik.getInstance().dsdMode());
        dopOutputItem.setinfo(dsdModeName);
        dopOutputItem.setOnClickListener(new DopOutputClickListener(dopOutputItem));
        dopOutputItem.setIconRes(getActivity(),R.drawable.userinfo_exclamation, R.string.dsd_mode_direction);
        autoMatchItem	= (UserInfoItem3)rootView.findViewById(R.id.auto_match);
        updateAutoMatchInfo();
        autoMatchItem.setOnClickListener(new AutoMatchClickListener(this));
        onlineNetworkItem	= (UserInfoItem3)rootView.findViewById(R.id.online_play_network);
        // When mobile data is disabled, the row is hidden and gets neither a summary nor a click
        // handler. onResume still refreshes its summary text.
        if (HiByFunctionTool.isDisableMobileData()) {
            onlineNetworkItem.setVisibility(View.GONE);
        } else {
            updateSonyPlayDataInfo();
            onlineNetworkItem.setOnClickListener(new OnlineNetworkClickListener(this));
        }

        systemAppLuckItem = (UserInfoItem3)rootView.findViewById(R.id.system_app_luck_srceen);
        // Value 0 shows the app's own lock-screen label and 1 shows the off label. Any other value
        // leaves the text from the layout. onResume repeats the same mapping.
        int systemApp = ShareprefenceTool.getInstance().getIntShareprefence(NameString.SYSTEM_APP,
                SydaVikApplication.getInstance(),0);
        switch (systemApp) {
            case 0:
                systemAppLuckItem.setinfo(getString(R.string.use_hibymusic_luck));
                break;
            case 1:
                systemAppLuckItem.setinfo(getString(R.string.off));

                break;
            default:
                break;
        }
        systemAppLuckItem.setOnClickListener(v -> {
            SystemAppLuckActivity.start(getActivity());
        });
        // Both visibility checks run after the rows are bound, so hidden rows still carry
        // listeners and summaries.
        if (!Util.checkSupportLockScreen()) {
            systemAppLuckItem.setVisibility(View.GONE);
        }
        if (!Util.checkIsEnableMatchLyricAndCoverOnline()) {
            autoMatchItem.setVisibility(View.GONE);
        }

        AdavabcedItem3 lockScreenItem   = (AdavabcedItem3) rootView.findViewById(R.id.lock_screen_setting);
        SwitchButton   lockScreenCheck  = lockScreenItem.getCheckBox();
        lockScreenCheck.setTag("ShowHiByScreenSwitch");
        lockScreenCheck.setOnCheckedChangeListener(settingCheckListener);
        // The lock-screen switch is restored from its preference, which defaults to true, even
        // though the next line hides the row.
        lockScreenCheck.setChecked(ShareprefenceTool.getInstance().getBooleanShareprefence("ShowHiByScreenSwitch",
                SydaVikApplication.getInstance(), true));
        // Always hidden, but its switch stays wired to the shared listener, so the TV branch below
        // still updates the stored flag.
        lockScreenItem.setVisibility(View.GONE);
        if(Util.checkAppIsProductTV()){
            // On TV the switch is forced off after the stored value is restored. If the stored
            // value was true, the listener writes false back.
            lockScreenCheck.setChecked(false);
        }
        notificationStyleItem = (UserInfoItem3)rootView.findViewById(R.id.notification_style);
        notificationStyleItem.setinfo(SettingItemTool.get().getNotificationString(getActivity()));
        notificationStyleItem.setOnClickListener(v -> {
            NotificationSettingsActivity.start(getActivity());
        });

        volumeModeItem = (UserInfoItem3)rootView.findViewById(R.id.volumn_mode);
        // getCurrentRender may return null. The null test comes first so devices() is only called
        // on a real render.
        MediaPlayer.MediaRender currentRender = MediaPlayer.getInstance().getCurrentRender();
        // Only render devices 227, 230 and 231 make the volume-mode row clickable with a mode
        // summary. RenderChangeRunnable repeats the same three-value test when the render changes.
        if((currentRender != null) && ((currentRender.devices() == 227)
                || (currentRender.devices() == 230)
                || (currentRender.devices() == 231))){
            volumeModeItem.setinfo(getVolumeModeText(MediaPlayer.getInstance().getForceUseVolCtl(currentRender)));
            volumeModeItem.setOnClickListener(new VolumeModeClickListener(volumeModeItem));
            volumeModeItem.setClickable(true);
        }else {
            // Any other render, or no render, shows the not-present text and leaves the row
            // unclickable.
            volumeModeItem.setinfo(getString(R.string.usb_dac_not_exist));
            volumeModeItem.setClickable(false);
        }
        volumeModeItem.setIconRes(getActivity(), R.drawable.userinfo_question, R.string.volumn_mode_direction);

        fileSkipItem = (AdavabcedItem3)rootView.findViewById(R.id.file_skip);
        // File skipping defaults to off. Its tag matches the FILE_SKIP case, which the shared
        // listener writes under that same string.
        boolean fileSkipGocceSetting =  ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip,
                getActivity(),false);
        fileSkipItem.getCheckBox().setTag("FILE_SKIP");
        fileSkipItem.getCheckBox().setOnCheckedChangeListener(settingCheckListener);
        fileSkipItem.getCheckBox().setChecked(fileSkipGocceSetting);
        fileSkipItem.setIconAction(getActivity(),R.drawable.userinfo_exclamation,R.string.file_skip_direction);

        albumSkipItem = (AdavabcedItem3)rootView.findViewById(R.id.album_skip);
        boolean albumSkipSetting = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.album_skip,
                SydaVikApplication.getInstance(),false);
        albumSkipItem.getCheckBox().setTag("ALBUM_SKIP");
        albumSkipItem.getCheckBox().setOnCheckedChangeListener(settingCheckListener);
        albumSkipItem.getCheckBox().setChecked(albumSkipSetting);
        albumSkipItem.setIconAction(getActivity(),R.drawable.userinfo_exclamation,R.string.album_skip_direction);

        // The row is always hidden here. Its click handler still checks for a detached fragment
        // before starting the activity.
        RelativeLayout roonLayout = (UserInfoItem3)rootView.findViewById(R.id.roon_settings);
        roonLayout.setVisibility(View.GONE);
        roonLayout.setOnClickListener(v -> {
            if (getActivity() == null){
                return;
            }
            getActivity().startActivity(new Intent(getActivity(), RoonSettingsActivity.class));
        });
        samplingFrequencyItem = (UserInfoItem3)rootView.findViewById(R.id.sampling_frequency);
        samplingFrequencyItem.setOnClickListener(v -> {
            SettingItemTool.get().startSamplingFrequencySettings(getActivity());
        });
        samplingFrequencyItem.setIconRes(getActivity(),R.drawable.userinfo_question,R.string.sampling_frequency_output_direction);
        usbAudioAccessItem = (AdavabcedItem3)rootView.findViewById(R.id.usb_audio_access);
        // The initial checked state is set before the listener is attached, so restoring an
        // enabled USB render does not reopen the exclusive-output dialog.
        usbAudioAccessItem.getCheckBox().setChecked(MediaPlayer.getInstance().isUACRenderEnable());
        usbAudioAccessItem.setIconAction(getActivity(),R.drawable.userinfo_question,R.string.exclusive_hq_usb_direction);
        // Checking the switch defers to the confirmation dialog. Unchecking it disables the USB
        // render immediately.
        usbAudioAccessItem.getCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> {
            setUacRenderEnabled(isChecked);
        });

        usbAudioSettingItem = (UserInfoItem3)rootView.findViewById(R.id.usb_audio_setting);
        usbAudioSettingItem.setOnClickListener(new UsbAudioSettingClickListener(this));

        uatSwitchItem = (AdavabcedItem3) rootView.findViewById(R.id.uat_switch);
        if (HiByFunctionTool.isHasUAT()) {
            // UAT defaults to off and is only bound when the feature exists.
            boolean uatSwitch = ShareprefenceTool.getInstance().getBooleanShareprefence("UAT_SWITCH", SydaVikApplication.getInstance(), false);
            uatSwitchItem.getCheckBox().setTag("UAT_SWITCH");
            // setChecked runs before the listener is attached, so restoring a stored true does not
            // show the UAT confirm dialog.
            uatSwitchItem.getCheckBox().setChecked(uatSwitch);
            uatSwitchItem.getCheckBox().setOnCheckedChangeListener(settingCheckListener);
        } else {
            uatSwitchItem.setVisibility(View.GONE);
        }

        uatQualityItem = (UserInfoItem3) rootView.findViewById(R.id.uat_quality);
        if (HiByFunctionTool.isHasUAT()) {
            uatQualityItem.setinfo(getString(getUatQualityText()));
            uatQualityItem.setOnClickListener(new UatQualityClickListener(this));
        } else {
            uatQualityItem.setVisibility(View.GONE);
        }

        lhdcItem = (AdavabcedItem3) rootView.findViewById(R.id.lhdc_setting);
        if (HiByFunctionTool.isHasLHDC()) {
            // The stored key keeps its spelling as written. The same string is the switch tag and
            // the case label in SettingCheckListener.
            boolean onLHDC = ShareprefenceTool.getInstance().getBooleanShareprefence("LHDC_SEETTING", SydaVikApplication.getInstance(), false);
            lhdcItem.getCheckBox().setTag("LHDC_SEETTING");
            lhdcItem.getCheckBox().setOnCheckedChangeListener(settingCheckListener);
            lhdcItem.getCheckBox().setChecked(onLHDC);
        } else {
            lhdcItem.setVisibility(View.GONE);
        }

        driveModeItem = (AdavabcedItem3)rootView.findViewById(R.id.drive_mode);
        boolean driveModeSetting = ShareprefenceTool.getInstance().getBooleanShareprefence("DRIVE_MODE",
                SydaVikApplication.getInstance(),false);
        driveModeItem.getCheckBox().setTag("DRIVE_MODE");
        // The switch is restored before the listener is attached. Otherwise loading a stored true
        // would overwrite the saved pre-drive-mode breakpoint state.
        driveModeItem.getCheckBox().setChecked(driveModeSetting);
        driveModeItem.getCheckBox().setOnCheckedChangeListener(settingCheckListener);
        if(Util.checkIsHibyProduct()){
            driveModeItem.setVisibility(View.GONE);
        }

        // Unless this product check passes, the breakpoint row is locked while drive mode is on.
        // This matches the enabled state the DRIVE_MODE branch of the listener sets.
        if (!Util.checkAppIsProductCAYIN()) {
            songBreakpointItem.setEnabled(!driveModeSetting);
        }


        languageItem = (UserInfoItem3)rootView.findViewById(R.id.language_settings);
        languageItem.setOnClickListener(v -> {
            SettingItemTool.get().startLanguageSettings(getActivity());
        });
        fontSettingItem = (UserInfoItem3)rootView.findViewById(R.id.font_setting);
        fontSettingItem.setOnClickListener(v -> {
            SettingItemTool.get().startFontSettings(getActivity());
        });
        // Value 0 shows the fixed-size label and 1 shows the follow-system label. Other values
        // leave the layout text unchanged.
        int fontType = ShareprefenceTool.getInstance().getIntShareprefence(NameString.FONT_SIZE_SETTINGS,
                SydaVikApplication.getInstance(),0);
        switch (fontType) {
            case 0:
                fontSettingItem.setinfo(getString(R.string.fixed_size));
                break;
            case 1:
                fontSettingItem.setinfo(getString(R.string.following_system));
                break;
            default:
                break;
        }

        sortPolicyItem	= (UserInfoItem3)rootView.findViewById(R.id.sort_policy_setting);
        sortPolicyItem.setOnClickListener(v -> {
            SettingItemTool.get().startSortPolicySettings(getActivity());
        });
        // The saved sort policy string is mapped to a display name by the sort settings screen's
        // helper.
        String sort = SortPolicyManager.getSortPolicySettingSave(getActivity());
        sortPolicyItem.setinfo(SortPolicySettingsActivity.getSortPolicyName(getActivity(), sort));
        if (!Util.checkIsLoadSortPolicySettings()) {
            sortPolicyItem.setVisibility(View.GONE);
        }
        reportErrorItem = (UserInfoItem3)rootView.findViewById(R.id.report_error);
        reportErrorItem.setOnClickListener(new ReportErrorClickListener(this));

        albumCoverStyleItem = (UserInfoItem3)rootView.findViewById(R.id.album_cover_show_style);
        albumCoverStyleItem.setOnClickListener(new AlbumCoverClickListener(this));
        albumCoverStyleItem.setIconRes(getActivity(), R.drawable.userinfo_question, R.string.album_cover_show_style);
        if((!Util.checkIsShowAlbumCoverShowStyleSetButton()) || (com.zalvira.music.tools.Util.checkIsLanShow())){
            albumCoverStyleItem.setVisibility(View.GONE);
        }

        // The listener is created once and reused. Registration happens on every onCreateView and
        // is undone in onDestroyView, so each view lifetime registers it exactly once.
        if (null == renderListener) {
            renderListener = new RenderChangeListener();
        }
        PlayerManager.getInstance().registerStateListener(renderListener);
        // When the link server reports a connected client, the language and font rows are hidden.
        if (JNIManager.getInstance().haveClien()){
            languageItem.setVisibility(View.GONE);
            fontSettingItem.setVisibility(View.GONE);
        }
        setupCloseRecommend();
        // Must run after all rows are bound, because it wires focus movement and row clicks for
        // them.
        if (Util.checkAppIsProductTV()){
            setupTvLayout();
        }

        // The row is looked up even when the feature is absent, because setItemsEnabled calls
        // setEnabled on it unconditionally.
        testFunctionItem = (UserInfoItem3)rootView.findViewById(R.id.test_function_list);
        if (HiByFunctionTool.isHasTestingHouseFunction()) {
            showTestFunction();
        }
        // The controller listener is added on every view creation and removed in onDestroyView,
        // keeping adds and removes paired.
        registerControllerListener();

        return rootView;
    }

    /**
     * Detaching both listeners here stops render and controller callbacks from touching the
     * released views. The instances themselves are kept for the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != renderListener) {
            PlayerManager.getInstance().unregisterStateListener(renderListener);
        }
        if (controllerListener != null) {
            ControllerModelImpl.getInstance().removeOnStateEventListener(controllerListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Rows whose values are edited in other activities are refreshed every time the screen
     * returns. The system-app and font mappings repeat the ones in onCreateView.
     */
    @Override
    public void onResume() {
        updateAutoMatchInfo();
        updateSonyPlayDataInfo();
        updateAlbumCoverStyleInfo();
        updateDsdModeInfo();
        transitionItem.setinfo(TransitionBetweenSongsSettingActivity.getSettingInfo(getActivity()));
        replayGainItem.setinfo(ReplayGainSettingActivity.getSettingInfo(getActivity()));
        int systemApp = ShareprefenceTool.getInstance().getIntShareprefence(NameString.SYSTEM_APP,
                getActivity(),0);
        switch (systemApp) {
            case 0:
                systemAppLuckItem.setinfo(getString(R.string.use_hibymusic_luck));
                break;
            case 1:
                systemAppLuckItem.setinfo(getString(R.string.off));
                break;
            default:
                break;
        }
        int fontType = ShareprefenceTool.getInstance().getIntShareprefence(NameString.FONT_SIZE_SETTINGS,
                getActivity(),0);
        switch (fontType) {
            case 0:
                fontSettingItem.setinfo(getString(R.string.fixed_size));
                break;
            case 1:
                fontSettingItem.setinfo(getString(R.string.following_system));
                break;
            default:
                break;
        }
        notificationStyleItem.setinfo(SettingItemTool.get().getNotificationString(getActivity()));

        String  sort = SortPolicyManager.getSortPolicySettingSave(getActivity());
        sortPolicyItem.setinfo(SortPolicySettingsActivity.getSortPolicyName(getActivity(), sort));
        if (!Util.checkAppIsProductTV()) {
            // Outside TV products, every listed row is disabled while isTelroTra reports true and
            // enabled otherwise.
            setItemsEnabled(PlayerManager.getInstance().isTelroTra() ? false : true);
        }
        uatQualityItem.setinfo(getString(getUatQualityText()));
        changeMusicItem.setinfo(getMusicChannelName());
        // super.onResume is called only after all rows have been refreshed.
        super.onResume();
    }
    /**
     * Each switch's tag doubles as its preference key. After the switch statement, the tag is
     * written with the new checked state unless a case has returned.
     */
    class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

        public SettingCheckListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String tag = (String)buttonView.getTag();
            switch (tag) {
                // These plain flags need no extra work. They fall through to the common write
                // below, keyed by the tag itself.
                case "ShowHiByScreenSwitch":
                case "ShowLyricSetting":
                case "UseGPRSConnectedSetting":
                case "isUsbConnected":
                case "IS_UPLOAD_INFORMATION":
                case "UPDATE_APP":
                case "FILE_SKIP":
                case "ALBUM_SKIP":
                case "s_isPlayLastSong":
                    break;
                case "DRIVE_MODE":
                    // Remember the breakpoint setting before drive mode forces it on, restore it when turned off.
                    if (isChecked) {
                        // Saves the breakpoint switch's current state, then forces it on. That
                        // setChecked call re-enters this listener under the s_isPlayLastSong tag
                        // and stores true. For example, breakpoint off then drive mode on stores
                        // false here, and turning drive mode off later restores false.
                        ShareprefenceTool.getInstance().setBooleanSharedPreference(IS_OPEN_BEFORE_OPEN_DRIVER_MODE,songBreakpointItem.getCheckBox().isChecked(),mActivity);
                        songBreakpointItem.getCheckBox().setChecked(true);

                    }else {
                       boolean isOpenDriverMode = ShareprefenceTool.getInstance().getBooleanShareprefence(IS_OPEN_BEFORE_OPEN_DRIVER_MODE,mActivity,false);
                        songBreakpointItem.getCheckBox().setChecked(isOpenDriverMode);
                    }
                    // The breakpoint row is locked while drive mode is on. The DRIVE_MODE flag
                    // itself is stored by the common write below.
                    songBreakpointItem.setEnabled(!isChecked);
                    break;
                case "LHDC_SEETTING":
                    // Returns early, because setLhdcEnabled stores the off state itself and hands
                    // the on case to the permission callback.
                    setLhdcEnabled(tag, isChecked);
                    return;
                case "UAT_SWITCH":
                    // Returns early, because enabling goes through a confirm dialog and disabling
                    // calls the UAT switch helper directly.
                    setUatEnabled(isChecked);
                    return;
                case "UAT_LOW_LATENCY":
                    return;
                default:
                    tag = "";
                    break;
            }

            // Stores the checked state under the tag. For example, turning ALBUM_SKIP on writes
            // true under the key ALBUM_SKIP.
            if (isChecked) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference(tag,true,getActivity());
            } else {
                ShareprefenceTool.getInstance().setBooleanSharedPreference(tag,false,getActivity());
            }

        }
    }


    /**
     * Enabling waits for the user to confirm in the exclusive-USB dialog. Disabling takes effect
     * at once without asking.
     */
    public void setUacRenderEnabled(boolean isOpen) {

        if (isOpen) {
            showExclusiveUsbDialog();
        } else {
            MediaPlayer.getInstance().enableUACRender(false);
        }
    }


    /**
     * Re-reads the DSD mode from the player, so a change made in the DoP output screen shows when
     * onResume runs.
     */
    private void updateDsdModeInfo() {

        String s = getDsdModeName(SydaVik.getInstance().dsdMode());
        dopOutputItem.setinfo(s);

    }
    class OtgSyncCheckListener implements CompoundButton.OnCheckedChangeListener {

        public OtgSyncCheckListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.synchronization_to_otg,true,getActivity());
            } else {
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.synchronization_to_otg,false,getActivity());
            }

        }
    }


    /**
     * Opens the DSD output screen. The row's summary is refreshed by updateDsdModeInfo in
     * onResume, not by this listener.
     */
    class DopOutputClickListener implements View.OnClickListener{
        public UserInfoItem3 item;
        public DopOutputClickListener(UserInfoItem3 item) {
            this.item = item;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), DopOutputSettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a fresh list dialog on each click. VolumnModeAdapter receives the dialog and the row,
     * and serves as both the list adapter and the item-click listener.
     */
    class VolumeModeClickListener implements  View.OnClickListener{
        public UserInfoItem3 item;
        public VolumeModeClickListener(UserInfoItem3 item) {
            this.item = item;
        }
        @Override
        public void onClick(View v) {

            CommonDialog commonDialog = new CommonDialog(getActivity(),R.style.customDialog, true);
            commonDialog.setCanceledOnTouchOutside(true);
            commonDialog.inflateContent(R.layout.dialog_listview);
            commonDialog.titleView.setText(getResources().getString(R.string.volumn_mode));
            ListView dialogListView = (ListView) commonDialog.getCustomView().findViewById(R.id.dialog_listview);
            // Clearing the divider and setting its height to zero removes separators between the
            // mode entries.
            dialogListView.setDivider(null);
            dialogListView.setDividerHeight(0);
            VolumnModeAdapter adapter = new VolumnModeAdapter(getActivity(),commonDialog,item);
            dialogListView.setAdapter(adapter);
            dialogListView.setOnItemClickListener(adapter);

            commonDialog.show();
        }
    }

    /**
     * Render change callbacks are not handled directly. Each one is posted through the fragment's
     * handler so the row update runs on that handler's thread.
     */
    class RenderChangeListener extends SamplePlayerStateListener {

        public RenderChangeListener() {
        }

        @Override
        public void onRenderChange(IPlayer player, MediaPlayer.MediaRender render) {

            handler.post(new RenderChangeRunnable(render));
        }
    }
    /**
     * Both callbacks check for a detached fragment first, then run the connect or disconnect
     * runnable on the activity's UI thread.
     */
    public class ControllerStateListener extends ControllerModelImpl.OnSmartLinkSimpleListener {

        @Override
        public void onConnect() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new ConnectRunnable(AdavabcedFragment3.this));
        }

        @Override
        public void onDisconnected(ActionMsg actionMsg) {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new DisconnectRunnable(AdavabcedFragment3.this));
        }
    }

    /**
     * Captures the render that was current when the change was reported and updates the
     * volume-mode row from it.
     */
    class RenderChangeRunnable implements Runnable {
        public MediaPlayer.MediaRender render;

        public RenderChangeRunnable(MediaPlayer.MediaRender render) {
            this.render=render;
        }

        @Override
        public void run() {

            // This check accepts render devices 227, 230 and 231, like the check in onCreateView.
            if((render != null) && ((render.devices() == 227)
                    || (render.devices() == 230)
                    || (render.devices() == 231))){
                // getVolumeModeText receives the forced volume-control mode of this render. For
                // mode 0, that method reads the current render again.
                volumeModeItem.setinfo(getVolumeModeText(MediaPlayer.getInstance().getForceUseVolCtl(render)));
                volumeModeItem.setOnClickListener(new VolumeModeClickListener(volumeModeItem));
                volumeModeItem.setClickable(true);
            }else {
                // getString needs an attached fragment, so the text update is skipped when
                // detached. The row is still made unclickable.
                if(getActivity() != null) {
                    volumeModeItem.setinfo(getString(R.string.usb_dac_not_exist));
                }
                volumeModeItem.setClickable(false);
            }
        }
    }


    /**
     * Applies one enabled state to every bound row. The breakpoint row additionally stays disabled
     * while the stored drive-mode flag is true. For example, enabled true with DRIVE_MODE true
     * gives false. Rows hidden by product checks are updated too.
     */
    public void setItemsEnabled(boolean enabled) {

        lyricShowItem.setEnabled(enabled);
        outHeadsetStopItem.setEnabled(enabled);
        transitionItem.setEnabled(enabled);
        replayGainItem.setEnabled(enabled);
        boolean driveModeSetting = ShareprefenceTool.getInstance().getBooleanShareprefence("DRIVE_MODE",
                getActivity(),false);
        songBreakpointItem.setEnabled(enabled && !driveModeSetting);
        driveModeItem.setEnabled(enabled);
        fileSkipItem.setEnabled(enabled);
        albumSkipItem.setEnabled(enabled);
        usbAudioAccessItem.setEnabled(enabled);
        lhdcItem.setEnabled(enabled);
        uatSwitchItem.setEnabled(enabled);
        dopOutputItem.setEnabled(enabled);
        samplingFrequencyItem.setEnabled(enabled);
        volumeModeItem.setEnabled(enabled);
        languageItem.setEnabled(enabled);
        fontSettingItem.setEnabled(enabled);
        albumCoverStyleItem.setEnabled(enabled);
        changeMusicItem.setEnabled(enabled);
        testFunctionItem.setEnabled(enabled);
        sortPolicyItem.setEnabled(enabled);
        systemAppLuckItem.setEnabled(enabled);
        reportErrorItem.setEnabled(enabled);
        usbAudioSettingItem.setEnabled(enabled);
        uatQualityItem.setEnabled(enabled);
        onlineNetworkItem.setEnabled(enabled);
        notificationStyleItem.setEnabled(enabled);

    }

    /**
     * Turning UAT on shows a confirm dialog with UatConfirmListener on the first button and
     * UatCancelListener on the second and on the back key. Turning it off calls the UAT switch
     * helper directly.
     */
    public void setUatEnabled(boolean isOpen) {

        if (isOpen) {
            showConfirmDialog(R.string.uat_tip, new UatConfirmListener(this), new UatCancelListener(this));
        } else {
            SmartUAT.setUatSwitch(false, mActivity);
        }
    }

    /**
     * Turning LHDC on first requests the Bluetooth permissions, passing the tag to
     * BluetoothPermissionCallback. Turning it off closes LHDC and stores false under the tag right
     * away.
     */
    public void setLhdcEnabled(String tag, boolean isOpen) {

        if (isOpen) {
            AcquirePermissionsHelper.acquireAndroidSBlueToothPermissions(getActivity(), getString(R.string.permission_bluetooth_title), getString(R.string.permission_bluetooth_lhdc_tips), new BluetoothPermissionCallback(this, tag));
        } else {
            SmartLHDC.setOpenLHDC(false);
            ShareprefenceTool.getInstance().setBooleanSharedPreference(tag, false, SydaVikApplication.getInstance());
        }
    }


    /**
     * Called only when the feature check passes, so the row stays at its layout visibility and has
     * no click handler otherwise.
     */
    private void showTestFunction() {

        testFunctionItem.setVisibility(View.VISIBLE);
        testFunctionItem.setOnClickListener(new TestFunctionClickListener(this));
    }

    /**
     * Reuses the existing instance, so the object removed in onDestroyView is the same one that
     * was added.
     */
    private void registerControllerListener() {
        if (controllerListener == null) {
            controllerListener = new ControllerStateListener();
        }
        ControllerModelImpl.getInstance().addOnStateEventListener(controllerListener);
    }

    /**
     * Picks between two channel names depending on whether the build is international. Any channel
     * value other than the one compared falls to the second string, so an unrecognized channel
     * still shows a name.
     */
    private String  getMusicChannelName() {

        String musicChannelName = "";
        int musicChannel = Util.getMusicChannel(SydaVikApplication.getInstance());
        if (HiByFunctionTool.isInternational()) {
            if (musicChannel == Util.TIDAL_CHANNEL) {
                musicChannelName = getString(R.string.tidal);
            } else {
                musicChannelName = getString(R.string.qobuz);
            }
        } else {
            if (musicChannel == Util.HIFI_CHANNEL) {
                musicChannelName = getString(R.string.hifi_music);
            } else {
                musicChannelName = getString(R.string.sony);
            }
        }

        return  musicChannelName;

    }

    /**
     * Quality value 0 maps to the audio-quality label, and every other value maps to the
     * connection-quality label.
     */
    private int getUatQualityText() {
        int qualityValue = SmartUAT.getUatQualityValue(SydaVikApplication.getInstance());
        int resId = qualityValue == 0 ? R.string.uat_audio_quality : R.string.uat_connection_quality;
        return  resId;
    }

    private int getUsbVolumeLockText() {
        if (!MediaPlayer.getInstance().getCurrentRender().isVolCtrlEnable()) {
            return R.string.usb_volume_lock_all;
        }
        if (!SydaVik.getInstance().getUacDsdVolumeLock()) {
            return R.string.usb_volume_lock_no;
        }
        return R.string.usb_volume_lock_dsd;
    }


    /**
     * The row is shown and wired only when the device check passes. The switch is restored before
     * its listener is attached, so loading does not trigger CloseRecommendCheckListener.
     */
    private void setupCloseRecommend(){
        closeRecommendItem = (AdavabcedItem3)rootView.findViewById(R.id.close_recommend);
        if(HiByFunctionTool.isHuaWei()){
            closeRecommendItem.setVisibility(View.VISIBLE);
            boolean closeRecommendSetting = ShareprefenceTool.getInstance().getBooleanShareprefence("close_recommend",
                    mActivity,false);
            closeRecommendItem.getCheckBox().setChecked(closeRecommendSetting);
            closeRecommendItem.getCheckBox().setOnCheckedChangeListener(new CloseRecommendCheckListener(this));
        }
    }

    // TV layout: set up focus movement and make the switch rows toggle on item click.
    private void setupTvLayout(){
        // The album cover style row is hidden on TV even when the earlier checks left it visible.
        albumCoverStyleItem.setVisibility(View.GONE);
        setFoucsMove(hiddenItem, 0);
        setFoucsMove(transitionItem, 0);
        setFoucsMove(autoMatchItem, 0);
        setFoucsMove(songBreakpointItem, 0);
        setFoucsMove(replayGainItem, 0);
        setFoucsMove(samplingFrequencyItem, 0);
        setFoucsMove(dopOutputItem, 0);
        setFoucsMove(systemAppLuckItem, 0);
        setFoucsMove(notificationStyleItem, 0);
        setFoucsMove(volumeModeItem, 0);
        setFoucsMove(languageItem, 0);
        setFoucsMove(fontSettingItem, 0);
        setFoucsMove(sortPolicyItem, 0);
        setFoucsMove(reportErrorItem, 0);
        setFoucsMove(lyricShowItem, 0);
        setFoucsMove(usbAudioAccessItem, 0);
        setFoucsMove(driveModeItem, 0);
        setFoucsMove(fileSkipItem, 0);
        setFoucsMove(lhdcItem, 0);
        setFoucsMove(uatSwitchItem, 0);
        // Only rows whose control is a switch are bound here. The other rows keep their own click
        // handlers.
        bindItemClick(usbAudioAccessItem);
        bindItemClick(lyricShowItem);
        bindItemClick(songBreakpointItem);
        bindItemClick(driveModeItem);
        bindItemClick(fileSkipItem);
        bindItemClick(lhdcItem);
        bindItemClick(uatSwitchItem);
    }

    /**
     * The fill key is checked first, so the full label appears only when the full key is true and
     * the fill key is false. Both true, or both false, shows the fill label.
     */
    private void updateAlbumCoverStyleInfo(){

        boolean isCenter = ShareprefenceTool.getInstance().getBooleanShareprefence(AlbumCoverShowSettingActivity.fillKey,mActivity,false);
        boolean isSplit = ShareprefenceTool.getInstance().getBooleanShareprefence(AlbumCoverShowSettingActivity.fullKey,mActivity,false);

        if (isCenter){
            albumCoverStyleItem.setinfo(mActivity.getResources().getString(R.string.fill_middle_center));
        }else if (isSplit){
            albumCoverStyleItem.setinfo(mActivity.getResources().getString(R.string.full_middle_center));
        }else{
            albumCoverStyleItem.setinfo(mActivity.getResources().getString(R.string.fill_middle_center));
        }
    }

    /**
     * Maps the player's DSD mode code to a label: 2 gives DoP, 1 gives PCM and 8 gives Native. Any
     * other code keeps the PCM default, so 5 returns PCM.
     */
    public static String getDsdModeName(int currentDsdMode) {
        String name = DSD_MODE_PCM;
        switch (currentDsdMode) {
            case 2:
                name = DSD_MODE_DOP;
                break;
            case 1:
                name = DSD_MODE_PCM;
                break;
            case 8:
                name = DSD_MODE_NATIVE;
                break;
        }
        return name;
    }

    /**
     * Mode 1 gives the DAC label and mode 2 gives the emulated label. Mode 0 gives the auto label
     * followed by the DAC or emulated label in parentheses, depending on whether the current
     * render has hardware volume control. Any other mode returns the plain auto label. The
     * fragment must be attached.
     */
    public String getVolumeModeText(int mode){
        String result = getActivity().getResources().getString(R.string.volumn_mode_auto);
        switch (mode){
            case 1:
                result = getActivity().getResources().getString(R.string.volumn_mode_dac);
                break;
            case 2:
                result = getActivity().getResources().getString(R.string.volumn_mode_emu);
                break;
            case 0:
                // Mode 0 reads the current render again, not the render the caller checked, and
                // calls hasHwVolCtrl on it.
                MediaPlayer.MediaRender currentRender = MediaPlayer.getInstance().getCurrentRender();
                boolean hasHwVolCtrl = currentRender.hasHwVolCtrl();
                int id =hasHwVolCtrl?R.string.volumn_mode_dac:R.string.volumn_mode_emu;
                String dac = getActivity().getResources().getString(id);
                result = getActivity().getResources().getString(R.string.volumn_mode_auto)+"("+dac+")";

            default:
                break;
        }

        return result;
    }
    /**
     * Returns without a dialog when detached. The message sits in a scroll view half the display
     * height tall. For example, a 1920-pixel-high display gives a 960-pixel area. Button listeners
     * are attached right after show.
     */
    public void showExclusiveUsbDialog() {

        if (getActivity() == null) return;
        exclusiveUsbDialog = new CommonDialog(getActivity(), R.style.MyDialogStyle,96);
        exclusiveUsbDialog.setCanceledOnTouchOutside(false);
        exclusiveUsbDialog.titleView.setText(NameString.getResoucesString(getActivity(), R.string.tips));

        TextView msgView = new TextView(getActivity());
        msgView.setText(R.string.the_exclusive_usb_output);
        // A 10 dp padding is converted to pixels for the current display density.
        int padding = GetSize.dip2px(getActivity(), 10);
        msgView.setPadding(padding, padding, padding, padding);
        msgView.setSingleLine(false);

        msgView.setTextSize(15);
        msgView.setTextColor(Color.GRAY);

        System.out.println("tag -n 12-27 isReplaceView ---> " + isReplaceView);

        WindowManager wManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wManager.getDefaultDisplay().getWidth();
        int height = wManager.getDefaultDisplay().getHeight();

        ScrollView sView = new ScrollView(getActivity());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height / 2);
        sView.setLayoutParams(param);
        sView.addView(msgView);
        exclusiveUsbDialog.addView(sView);

        exclusiveUsbDialog.show();
        // The confirm path is handled by ExclusiveUsbConfirmListener, which can reach this dialog
        // through the static accessor to dismiss it.
        exclusiveUsbDialog.firstText.setOnClickListener(new ExclusiveUsbConfirmListener(this));
        exclusiveUsbDialog.secondText.setOnClickListener(v -> {
            // Unchecking the switch fires its listener with false, which disables the USB render
            // before the dialog closes.
            usbAudioAccessItem.getCheckBox().setChecked(false);
            exclusiveUsbDialog.dismiss();
        });
        // Key presses while the dialog is open, such as back, go to ExclusiveUsbKeyListener.
        exclusiveUsbDialog.setOnKeyListener(new ExclusiveUsbKeyListener(this));
    }

    private void updateAutoMatchInfo() {

        // The summary string comes from SettingItemTool. onResume calls this again after the
        // auto-match screen may have changed it.
        autoMatchItem.setinfo(SettingItemTool.get().getAutoMatchString(getActivity()));
    }

    private void updateSonyPlayDataInfo() {

        onlineNetworkItem.setinfo(SettingItemTool.get().getSonyPlayDataString(mActivity));
    }

    // Copies the SDK log to external storage (falling back to the app's external files dir) and opens the send dialog.
    private void exportHibySdkLog() {

        if (SydaVikApplication.getInstance().getDir("hibysdk", Context.MODE_PRIVATE) != null) {
            File file = new File(SydaVikApplication.getInstance().getDir("hibysdk", Context.MODE_PRIVATE) + "/hibysdk.log");
            // When the log file is absent, only a toast is shown and no background work starts.
            if (file.exists()) {
                // The copy runs on a background executor. The loading dialog, and every later
                // dialog or toast, is posted back to the main-thread executor.
                Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> {
                    Core.getInstance().getExecutorSupplier().forMainThreadTasks().execute(() -> {
                        showLoaddingDialog();
                    });
                    String sdcardPath = Environment.getExternalStorageDirectory().toString();
                    // Tries the external storage root first. If that copy fails, it retries once
                    // into the app's external files directory.
                    boolean success = FileTools.getInstance().copyFile(file.getAbsolutePath(), sdcardPath+"/hibysdk.log");
                    if (!success) {
                        sdcardPath= SydaVikApplication.getInstance().getExternalFilesDir("").getAbsolutePath();
                        success = FileTools.getInstance().copyFile(file.getAbsolutePath(), sdcardPath+"/hibysdk.log");
                    }
                    // On success the loading dialog is replaced by the send dialog. On failure the
                    // loading dialog is dismissed and a toast reports the error.
                    if (success) {
                        Core.getInstance().getExecutorSupplier().forMainThreadTasks().execute(() -> {
                            dismissLoaddingDialog();
                            showLogSendDialog(file.getAbsolutePath());
                        });
                    } else {
                        Core.getInstance().getExecutorSupplier().forMainThreadTasks().execute(() -> {
                            dismissLoaddingDialog();
                            ToastTool.showToast(SydaVikApplication.getInstance(), SydaVikApplication.getInstance().getString(R.string.paste_failed));
                        });
                    }
                });
            } else {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.file_no_exit));
            }
        } else {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.file_no_exit));
        }
    }
    /**
     * The local mActivity shadows the inherited field, so this method uses the live getActivity
     * value and returns early when the fragment is detached.
     */
    private void showLogSendDialog(String path) {

        FragmentActivity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        final Dialog dialog = new Dialog(mActivity, R.style.LogSendDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.email_send_message_dialog);

        EditText et_error = (EditText) dialog.findViewById(R.id.error_text_dec);
        EditText et_email = (EditText) dialog.findViewById(R.id.email_dec);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btnSure = (Button) dialog.findViewById(R.id.btn_send);
        // Pan mode moves the window instead of resizing it, so the soft keyboard does not cover
        // the focused field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        SkinManager.getInstance().applyCustomColor(btnCancel, true);
        SkinManager.getInstance().applyCustomColor(btnSure, true);

        LinearLayout progressBarLinearLayout = (LinearLayout) dialog.findViewById(R.id.progress_bar_layout);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);

        // The callback holds the email field, the progress layout, the dialog and the activity, so
        // it can update this dialog when a send result arrives.
        LogSendCallback callback = new LogSendCallback(this, et_email, progressBarLinearLayout, dialog, mActivity);
        // The callback on the EmailSendHelper singleton is replaced every time this dialog opens, so
        // only the latest dialog receives send results.
        EmailSendHelper.getInstance().initEmaiSender(callback);
        // The send button gets the description and email fields plus the log path. The cancel
        // button closes the dialog through DialogCancelListener.
        btnSure.setOnClickListener(new LogSendClickListener(this, et_error, et_email, mActivity, path));
        btnCancel.setOnClickListener(new DialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * BindItemClickListener receives both the fragment and the row.
     */
    private void bindItemClick(AdavabcedItem3 item) {
        item.setOnClickListener(new BindItemClickListener(this, item));
    }

    /**
     * Starts from true, so platforms before M, which have no battery-optimization query, count as
     * already ignoring. A failing query also yields true.
     */
    private boolean isIgnoringBatteryOptimizations(Context context) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isIgnoring = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                isIgnoring = true;
            }
        }
        return isIgnoring;
    }


    /**
     * Wakes the USB side before enabling the USB render. If a link session is active, it is then
     * disconnected.
     */
    private void enableUacAndDisconnect() {
        SmartUsb.get().screenOn();
        MediaPlayer.getInstance().enableUACRender(true);
        if (ContentProvider.checkIsSmartLinking()){
            ControllerModelImpl.getInstance().disconnect();
        }
    }
    /**
     * If the battery-optimization settings screen cannot be started, USB audio is enabled
     * immediately so the flow still completes.
     */
    private void requestIgnoreBatteryOptimization(Context context){
        try{
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startActivityForResult(intent, REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        }catch (Exception e){
            enableUacAndDisconnect();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // USB audio is enabled whatever the result code, so declining the exemption still
        // completes the switch.
        if (requestCode == REQUEST_IGNORE_BATTERY_OPTIMIZATIONS){
            enableUacAndDisconnect();
        }
    }
    /**
     * Each button first runs its listener, if one was given, and then dismisses the dialog, so
     * null listeners are allowed. The back key is handled by DialogKeyListener, which receives the
     * right-hand listener.
     */
    private void showConfirmDialog(int res, View.OnClickListener leftListener, View.OnClickListener rightListener) {

        if (getActivity() == null) return;
        tipsDialog = new CommonDialog(getActivity(), R.style.MyDialogStyle,96);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.titleView.setText(NameString.getResoucesString(getActivity(), R.string.tips));

        TextView msgView = new TextView(getActivity());
        msgView.setText(res);
        int padding = GetSize.dip2px(getActivity(), 10);
        msgView.setPadding(padding, padding, padding, padding);
        msgView.setSingleLine(false);

        msgView.setTextSize(15);
        msgView.setTextColor(Color.GRAY);

        tipsDialog.addView(msgView);

        // The first button runs the left listener. For the UAT dialog, that is the confirm path.
        tipsDialog.firstText.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
            tipsDialog.dismiss();
        });
        tipsDialog.secondText.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
            tipsDialog.dismiss();
        });
        tipsDialog.show();
        // The key listener is set after show, as in showExclusiveUsbDialog.
        tipsDialog.setOnKeyListener(new DialogKeyListener(this, rightListener));
    }

}
