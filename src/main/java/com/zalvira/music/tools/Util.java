/*
 * Static helpers shared by the app's screens: system-bar and navigation-bar styling, landscape and
 * screen-size checks, density scaling, preference-backed storage of equalizer and list data as
 * Gson JSON, file copying, launcher shortcuts and widgets, a box blur for bitmaps, and checks
 * against the player's current track. Most methods stand alone and read state from the player
 * singleton, the preferences helper or the Resources of the context passed in. Several keep static
 * state: the scan dialog, the tap counter behind isMultipleClick, the cached screen size and the
 * density readings of setCustomDensity, so their results depend on earlier calls in the same
 * process. translucentStatusbar calls updateNavigationBar, which calls adapterNavigationBarColor,
 * and checkInfo_Player_Playlist relies on the three-argument isPlaySameSongAction.
 */
package com.zalvira.music.tools;


import app.event.TrackListHolder;
import app.event.StringListHolder;
import app.event.ViewMetrics;
import com.zalvira.music.Model.BezierCoordinate;

import app.dialog.CommonDialog;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.EqActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.dingfang.OnlineAlbumInfoActivity;
import com.zalvira.music.dingfang.OnlinePlaylistInfoActivity;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.onlinesource.qobuz.QobuzAlbumInfoActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForPlaylistActivity;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ScanEvent;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaMediaPath;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbMediaPath;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.widget.MusicWidgetProvider2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class Util {
    /**
     * Preference keys, EQ preset names and shortcut targets. The EQ_POSITION_* values are the mode
     * indexes that saveprogress, getprogress and getPresetPositionForString use, with custom at 0
     * and the eight named presets at 1 to 8.
     */
    public static final String CATCH_FILE_HASE_REMOVE = "catch_file_hase_remove_to_data";
    public static final String CHANNEL_GOOGLEPLAY = "GooglePlay";
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";
    public static final String EQ_BLUES = "blues";
    public static final String EQ_CLASSIC = "classic";
    public static final String EQ_CUSTOM = "custom";
    public static final String EQ_DANCE = "dance";
    public static final String EQ_JAZZ = "jazz";
    public static final String EQ_METAL = "metal";
    public static final String EQ_POP = "pop";
    public static final int EQ_POSITION_BLUES = 1;
    public static final int EQ_POSITION_CLASSIC = 2;
    public static final int EQ_POSITION_CUSTOM = 0;
    public static final int EQ_POSITION_DANCE = 3;
    public static final int EQ_POSITION_JAZZ = 4;
    public static final int EQ_POSITION_METAL = 5;
    public static final int EQ_POSITION_POP = 6;
    public static final int EQ_POSITION_ROCK = 7;
    public static final int EQ_POSITION_VOICE = 8;
    public static final String EQ_ROCK = "rock";
    public static final String EQ_VOICE = "voice";
    public static final String SHORTCUT_LOCAL = "SHORTCUT_LOCAL";
    public static final String SHORTCUT_ONLINE = "SHORTCUT_ONLINE";
    public static final String SHORTCUT_PLAY = "SHORTCUT_PLAY";
    public static final String SHORTCUT_QRSCAN = "SHORTCUT_QRSCAN";
    private static final String TAG = "tools.Util";
    /**
     * Preference key that copyAsset reads from the OPTION preferences; the value stored there
     * decides whether an existing file is copied again.
     */
    public static String save_versionname = "IS_NEEDCOVER";
    /**
     * Screen-size threshold in the units that getScreeSizeHeight returns;
     * checkIsUserLandScreenSmallLayout compares against the same 3.5 literal.
     */
    public static final double theMaxHeightToShow = 3.5d;
    /**
     * The prompt built by scanRuquest; its button sets it back to null, and isShowScanEnsureDialog
     * checks it.
     */
    static CommonDialog mDialog = null;
    /**
     * Content URIs under the app's own provider authority, one for each library table.
     */
    public static Uri audioUri = Uri.parse("content://com.zalvira.music/audioitem");
    public static Uri albumUri = Uri.parse("content://com.zalvira.music/album");
    public static Uri artistUri = Uri.parse("content://com.zalvira.music/artist");
    public static Uri newplaylistUri = Uri.parse("content://com.zalvira.music/newplaylist");
    public static Uri styleUri = Uri.parse("content://com.zalvira.music/style");
    public static Uri albumArtistUri = Uri.parse("content://com.zalvira.music/albumartist");
    /**
     * Tags that getSendHlPath joins into the lyric or cover request string; index 0 opens it, 3 to
     * 5 come before the auto flag, the name and the url, and 6 closes it.
     */
    public static final String[] HLSEND_KEY = {"<protocol>", "<type>", "<index>", "<auto>", "<name>", "<url>", "</>"};
    public static String IS_FIRST_OPEN_2_0_4 = "IS_FIRST_OPEN_2_0_4";
    public static String IS_FIRST_OPEN_CURRENT_VERSION = "IS_FIRST_OPEN_CURRENT_VERSION";
    public static String IS_FIRST_OPEN_APK = "is_first_open_apk";
    public static String HAS_READ_USER_AND_PRIMAEY_POLICY = "Has_read_user_and_primaey_policy";
    public static String OLD_DATABASE_VERSIONCODE = "old_database_versioncode";
    public static int VERSIONG_2_0_4 = 1257;
    /**
     * Version-code thresholds for checkVersion: a stored code below any entry in the list for the
     * current build variant asks for a rescan.
     */
    private static String[] version_to_scan_china = {"5683", "5713"};
    private static String[] version_to_scan_china_R6 = {"6027"};
    private static String[] version_to_scan_international = {"5515"};
    /**
     * Fixed codes; CHINA_CHECK_VERSIONCODE is compared with the hard-coded current code 5772 in
     * checkCatchSizeNeedRemove.
     */
    private static int INTERNATIONAL_CHECK_VERSIONCODE = 5535;
    private static int CHINA_CHECK_VERSIONCODE = 5723;
    private static int PROFESSIONAL_CHECK_VERSIONCODE = 6036;

    /**
     * Callback for IsDeferentLanuage, called once with true when the system language differs from
     * the saved one.
     */
    public interface OnCallbackByLanguage {
        void IsDeferentLanguage(boolean z);
    }

    /**
     * Process-wide caches. screenSize holds the first result of getScreeSizeHeight, where 0 means
     * not yet computed. lastTime and clickPost count rapid taps for isMultipleClick. scaledSize
     * and deviceDensity keep the first readings of setCustomDensity, where -1 means unset.
     */
    private static float screenSize = 0.0f;
    private static long lastTime = 0;
    private static int clickPost = 0;
    private static float scaledSize = -1.0f;
    private static int deviceDensity = -1;

    /**
     * Shows a modal prompt asking the user to rescan. It does nothing for a null context, when the
     * is_need_to_Show_dialog flag is false, or when the database holds no AudioItem row. Each call
     * replaces mDialog with a new dialog.
     */
    public static void scanRuquest(final Context context) {
        if (context == null) {
            return;
        }
        if (!ShareprefenceTool.getInstance().getBooleanShareprefence("is_need_to_Show_dialog", context, false) || ((AudioItem) new Select().from(AudioItem.class).executeSingle()) == null) {
            return;
        }
        mDialog = new CommonDialog(context, R.style.MyDialogStyle, 94);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.titleView.setTextSize(GetSize.px2dip(context, GetSize.dip2px(context, 15.0f)));
        mDialog.titleView.setText(NameString.getResoucesString(context, R.string.sc_dialog_message));
        mDialog.firstText.setText(NameString.getResoucesString(context, R.string.sc_dialog_ok1));
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
            @Override 
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming KEYCODE_BACK means the dialog can only be left through its button.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // The button dismisses the prompt and posts a ScanEvent on the default EventBus for its
        // subscribers. It then clears mDialog, so isShowScanEnsureDialog reports false afterwards.
        mDialog.firstText.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
                Util.mDialog.dismiss();
                EventBus.getDefault().post(new ScanEvent(0, 1));
                Util.mDialog = null;
            }
        });
        mDialog.show();
    }

    /**
     * True only while the prompt from scanRuquest exists and is on screen.
     */
    public static boolean isShowScanEnsureDialog() {
        if (mDialog == null) {
            return false;
        }
        return mDialog.isShowing();
    }

    /**
     * Picks the threshold list by build variant, with the R6 product check overriding both, and
     * returns true if versionCode is below any entry. With the international list {5515}, a stored
     * "5500" gives true and "5600" gives false. A non-numeric versionCode is logged and gives
     * false.
     */
    private static boolean checkVersion(String versionCode) {
        String[] strArr;
        if (com.zalvira.music.sydavik.utils.Util.isInternationalAPPVersion()) {
            strArr = version_to_scan_international;
        } else {
            strArr = version_to_scan_china;
        }
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductR6()) {
            strArr = version_to_scan_china_R6;
        }
        try {
            int currentVersionCode = Integer.parseInt(versionCode);
            for (String str : strArr) {
                int parseInt = Integer.parseInt(str);
                if (currentVersionCode < parseInt) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * Decides at launch whether to ask for a rescan. The previous stored version is read first and
     * the key is then overwritten with 5772, so the comparison uses the value from before this
     * launch. An empty stored value means a first install and gives false. If sort-policy settings
     * are not loaded and the saved policy is anything but first-letter, it is reset to
     * first-letter and true is returned without checking the version. Otherwise checkVersion
     * decides.
     */
    public static boolean isShowScanDialog(Context context) {
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(IS_FIRST_OPEN_CURRENT_VERSION, context, "");
        ShareprefenceTool.getInstance().setStringSharedPreference(IS_FIRST_OPEN_CURRENT_VERSION, 5772 + "", context);
        if (TextUtils.isEmpty(stringShareprefence)) {
            return false;
        }
        if (!com.zalvira.music.sydavik.utils.Util.checkIsLoadSortPolicySettings()) {
            String stringShareprefence2 = ShareprefenceTool.getInstance().getStringShareprefence("sp_key_sort_policy_setting", context, "sort_setting_first_letter");
            if (!stringShareprefence2.equals("sort_setting_first_letter")) {
                ShareprefenceTool.getInstance().setStringSharedPreference("sp_key_sort_policy_setting", "sort_setting_first_letter", context);
                return true;
            }
        }
        return checkVersion(stringShareprefence);
    }

    /**
     * True when an earlier version was recorded and the cache-removal flag is not yet set. The
     * last term compares two constants, 5772 and 5723, and always holds.
     */
    public static boolean checkCatchSizeNeedRemove(Context context) {
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(IS_FIRST_OPEN_CURRENT_VERSION, context, "");
        boolean booleanShareprefence = ShareprefenceTool.getInstance().getBooleanShareprefence(CATCH_FILE_HASE_REMOVE, context, false);
        if (!TextUtils.isEmpty(stringShareprefence) && !booleanShareprefence && 5772 > CHINA_CHECK_VERSIONCODE) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the item at position is the track already playing, in which case
     * isPlaySameSongAction has resumed or restarted it; moveToPlay also broadcasts a switch to the
     * player page. A null playlist or a true skipCheck gives false. When the playlist has no
     * loaded AudioItem at that position, the path and name come from its item-info metadata
     * instead.
     */
    public static boolean checkInfo_Player_Playlist(Context context, boolean skipCheck, boolean moveToPlay, Playlist playlist, int position) {
        if (playlist != null && !skipCheck) {
            AudioItem item = playlist.get(position);
            if (item == null) {
                IPlaylist.PlaylistItemInfo itemInfo = playlist.getItemInfo(position);
                if (itemInfo != null) {
                    String audioPath = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                    // The 8 characters removed are the "[common]" prefix, so the path compares
                    // equal to the playing URI, which isPlaySameSongAction strips the same way.
                    if (isPlaySameSongAction(context,
                            audioPath != null && audioPath.startsWith("[common]") ? audioPath.substring(8) : audioPath,
                            (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME))) {
                        if (moveToPlay) {
                            moveToPlayView(context);
                        }
                        return true;
                    }
                }
            } else {
                String path = item.path;
                if (isPlaySameSongAction(context,
                        path != null && path.startsWith("[common]") ? path.substring(8) : path, item.name)) {
                    if (moveToPlay) {
                        moveToPlayView(context);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads the stored track list, removes the first track whose URL text equals str, and writes
     * the list back. Without a match the list is saved unchanged.
     */
    public static void deleteDescription(String str, Context context) {
        TrackListHolder description = getDescription("Description", context);
        for (int i = 0; i < description.getTracks().size(); i++) {
            if (str.equals(description.getTracks().get(i).getUrl().toString())) {
                description.getTracks().remove(i);
                break;
            }
        }
        setDescription(description, "Description", context);
    }

    public static String replaceFileExtension(String path, String extension) {
        if (extension == null) {
            return path;
        }
        // "a/b.flac" with "lrc" gives "a/b.lrc", and a name without a dot just gets ".lrc"
        // appended. A null extension returns path unchanged.
        int lastIndexOf = path.lastIndexOf('.');
        // The dot is searched in the whole path, directory part included, so "a.d/b" with "lrc"
        // gives "a.lrc".
        if (lastIndexOf == -1) {
            return path + "." + extension;
        }
        return path.substring(0, lastIndexOf) + "." + extension;
    }

    public static String removeImageLoadPrefix(String str) {
        if (str.startsWith("audio-meta-file://")) {
            return str.substring(18);
        }
        return str;
    }

    public static void jumpToCurrentSongPos(ListView listView, int position) {
        if (listView != null) {
            int rowHeight = 0;
            if (listView.getChildAt(0) != null) {
                rowHeight = listView.getChildAt(0).getHeight();
            }
            // This centers row position. A 1000 px list with 100 px rows gives a top offset of
            // 500 - 50 = 450. Without a visible child the row height counts as 0.
            listView.setSelectionFromTop(position, (listView.getHeight() / 2) - (rowHeight / 2));
        }
    }

    /**
     * Selects position in the grid; unlike the list version it applies no offset, so the row lands
     * wherever setSelection puts it. A null gridView is ignored.
     */
    public static void jumpToCurrentSongPos(GridView gridView, int position) {
        if (gridView != null) {
            if (gridView.getChildAt(0) != null) {
                gridView.getChildAt(0).getHeight();
            }
            gridView.setSelection(position);
        }
    }

    /** After setContentView, with the status text dark or light as the screen needs. */
    public static boolean translucentStatusbar(Activity activity) {
        return translucentStatusbar(activity, isDarkStatusText(activity), false);
    }

    /**
     * Same as the four-argument form with navigation-bar padding turned on.
     */
    public static boolean translucentStatusbar(Activity activity, boolean isDarkFont, boolean addFlag) {
        return translucentStatusbar(activity, isDarkFont, addFlag, true);
    }

    /**
     * Returns true on API 23 and above, where it lays content under the status bar, makes the bar
     * transparent and styles both bars. Below 23 it only toggles FLAG_TRANSLUCENT_STATUS and
     * returns isDarkFont. Dark status text is used only when isDarkStatusText allows it and
     * isDarkFont is true. deletegationNabigatBar becomes the padding switch of
     * updateNavigationBar.
     */
    public static boolean translucentStatusbar(Activity activity, boolean isDarkFont, boolean addFlag, boolean deletegationNabigatBar) {
        if (addFlag) {
            // The platform only accepts FEATURE_NO_TITLE before content is added, so pass
            // addFlag only before setContentView.
            activity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 23) {
            // FLAG_TRANSLUCENT_STATUS is cleared so that the status bar color set below takes
            // effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Content is laid out under the status bar.
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (!com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
                // Harmony car builds do not get the light navigation bar.
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS in order to paint its own bar
            // colors.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color 0 is fully transparent, so the content laid out under the status bar shows
            // through.
            SystemBarCompat.setStatusBarColorCompat(activity, 0, isDarkStatusText(activity) && isDarkFont);
            StatusBarUtil.setStatusTextColor(isDarkStatusText(activity) && isDarkFont, activity);
            updateNavigationBar(activity, deletegationNabigatBar);
            return true;
        }
        if (isDarkFont) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return false;
    }

    /**
     * Two separate steps keyed on the system navigation_bar_height in pixels. On API 29 and above
     * with a bar of at most 70 px, adapterNavigationBarColor sets the colors. On API 35 and above
     * with needPadding and a bar over 100 px, the content view gets padding of that height: a 132
     * px bar gives 132 px, or 66 px on the main screen and the listed online album and playlist
     * screens.
     */
    public static void updateNavigationBar(Activity activity, boolean needPadding) {
        int navigationBarHeight = getNavigationBarHeight(activity);
        if (Build.VERSION.SDK_INT > 28 && navigationBarHeight <= 70) {
            adapterNavigationBarColor(activity);
        }
        if (Build.VERSION.SDK_INT >= 35 && needPadding && navigationBarHeight > 100) {
            // In landscape the padding goes to the right edge, otherwise to the bottom, and it
            // replaces any earlier padding on the content view.
            int navigationBarHeight2 = getNavigationBarHeight(activity);
            if ((activity instanceof Main3Activity) || (activity instanceof QobuzAlbumInfoActivity) || (activity instanceof TidalPlaylistInfoActivity) || (activity instanceof OnlineAlbumInfoActivity) || (activity instanceof OnlinePlaylistInfoActivity) || (activity instanceof SonyTrackListForPlaylistActivity)) {
                navigationBarHeight2 /= 2;
            }
            if (checkIsLanShow(activity)) {
                activity.getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, navigationBarHeight2, 0);
            } else {
                activity.getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, navigationBarHeight2);
            }
        }
    }

    /**
     * Only the player screen and BaseActivity subclasses are styled; other activities are left as
     * they are. The player screen gets the opaque banner color in landscape and a transparent
     * translucent bar in portrait, while a BaseActivity chooses through isTranslucentNavBar and
     * getNavbarColor. On API 28 and above the divider takes the bar color.
     */
    public static void adapterNavigationBarColor(Activity activity) {
        if (activity instanceof AudioPlayActivity) {
            if (checkIsLanShow(activity)) {
                // Clearing FLAG_TRANSLUCENT_NAVIGATION lets the solid banner color show.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                if (Build.VERSION.SDK_INT >= 29) {
                    activity.getWindow().setNavigationBarContrastEnforced(false);
                }
                int i = activity.getResources().getColor(R.color.player_ui_play_banner_color);
                SystemBarCompat.setNavigationBarColorCompat(activity, i, false);
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.getWindow().setNavigationBarDividerColor(i);
                    return;
                }
                return;
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarCompat.setNavigationBarColorCompat(activity, 0, false);
            if (Build.VERSION.SDK_INT >= 28) {
                activity.getWindow().setNavigationBarDividerColor(0);
            }
        } else if (activity instanceof BaseActivity) {
            boolean isTranslucentNavBar = ((BaseActivity) activity).isTranslucentNavBar();
            // Turning off contrast enforcement on API 29 and above keeps the system from laying
            // its own scrim over the chosen color.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.getWindow().setNavigationBarContrastEnforced(false);
            }
            if (isTranslucentNavBar) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                SystemBarCompat.setNavigationBarColorCompat(activity, 0, false);
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.getWindow().setNavigationBarDividerColor(0);
                    return;
                }
                return;
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int navbarColor2 = ((BaseActivity) activity).getNavbarColor();
            SystemBarCompat.setNavigationBarColorCompat(activity, navbarColor2, false);
            if (Build.VERSION.SDK_INT >= 28) {
                activity.getWindow().setNavigationBarDividerColor(navbarColor2);
            }
        }
    }

    /**
     * Reads the platform's navigation_bar_height dimension in pixels, or 0 when that resource does
     * not exist. It is a configured size and says nothing about whether a bar is shown right now.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier != 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Dark status-bar text is wanted only for theme ids 1 and 5, and never on the player screen or
     * on the product build that the sydavik Util check detects.
     */
    public static boolean isDarkStatusText(Activity activity) {
        if (activity instanceof AudioPlayActivity) {
            return false;
        }
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()) {
            return false;
        }
        return SkinManager.getInstance().getThemeId() == 1 || SkinManager.getInstance().getThemeId() == 5;
    }

    /**
     * Reads the JSON list stored under key str and parses it with Gson; a missing key gives an
     * empty list. A stored value that is not valid JSON makes Gson throw.
     */
    public static List<BezierCoordinate> getBezierCoordinate(String str, Context context) {
        ArrayList arrayList = new ArrayList();
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(str, context, null);
        if (stringShareprefence == null) {
            return arrayList;
        }
        return (List) new Gson().fromJson(stringShareprefence, new TypeToken<List<BezierCoordinate>>() { 
        }.getType());
    }

    /**
     * Stores the list as JSON under key str. Null or empty lists are not written and give false,
     * so a list saved earlier stays in place.
     */
    public static boolean setBezierCoordinate(List<BezierCoordinate> list, String str, Context context) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        String json = new Gson().toJson(list);
        ShareprefenceTool.getInstance().setStringSharedPreference(str, json, context);
        return true;
    }

    /**
     * Extends a view under a transparent status bar. The view is measured with unspecified specs,
     * given the status-bar height as top padding and made that much taller, so a 48 px view with a
     * 63 px bar becomes 111 px. The view must already have layout params, and its left, right and
     * bottom padding become 0.
     */
    public static void reservedStatusBar(View view, Activity activity) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        int measuredHeight = view.getMeasuredHeight();
        view.getMeasuredWidth();
        int statusBarHeight = new SystemBarTintManager(activity).getConfig().getStatusBarHeight();
        view.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = statusBarHeight + measuredHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * A null view logs a stack trace instead of throwing, so the caller keeps running.
     */
    public static void setViewVisibility(View view, int visibility) {
        if (view == null) {
            new Exception("### v is null ###").printStackTrace();
        } else {
            view.setVisibility(visibility);
        }
    }

    /**
     * Counts taps that come within 500 ms of the previous one and returns true when the count
     * reaches clickPsot, then resets it. With clickPsot 3 and taps 200 ms apart the counts are 1,
     * 2 and 3, and the third tap returns true; a gap of 500 ms or more restarts the count at 1.
     * The counter is static, so all callers share it.
     */
    public static boolean isMultipleClick(int clickPsot) {
        long currentTimeMillis = System.currentTimeMillis();
        long j = currentTimeMillis - lastTime;
        if (j < 500) {
            clickPost++;
        } else {
            clickPost = 1;
        }
        lastTime = currentTimeMillis;
        if (clickPost >= clickPsot) {
            clickPost = 0;
            return true;
        }
        return false;
    }

    /**
     * Writes class name, tag and content to standard output, as in "a.B___tag:text".
     */
    public static void printContent(Class<?> cls, String content, String tag) {
        System.out.println(cls.getName() + "___" + tag + ":" + content);
    }

    /**
     * Text after the last '/'. A string without '/' comes back whole, because lastIndexOf gives -1
     * and the substring starts at 0.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Removes the first occurrence of itemstring: "abcabc" minus "bc" gives "aabc". itemstring
     * must occur in srcstring, otherwise indexOf returns -1 and substring throws.
     */
    public static String deleteString(String srcstring, String itemstring) {
        int indexOfs = srcstring.indexOf(itemstring);
        int len = itemstring.length();
        int totlen = srcstring.length();
        String firsts = srcstring.substring(0, indexOfs);
        String laststr = srcstring.substring(indexOfs + len, totlen);
        return firsts + laststr;
    }

    public static String getAppMetaData(Context context, String key) {
        String value = null;
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Without GET_META_DATA metaData is null. A missing key also gives null.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (!(applicationInfo == null || applicationInfo.metaData == null)) {
                    value = applicationInfo.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }

    public static boolean isTableDevice(Context context) {
        // Both large and xlarge screens count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * "-3" and "12.5" match, while "abc" and "" do not. A null s throws inside the try and gives
     * false.
     */
    public static boolean textIsDigitsOnly(String s) {
        boolean isCheckNum = false;
        try {
            isCheckNum = Pattern.compile("-?[0-9]+.?[0-9]*").matcher(s).matches();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return isCheckNum;
    }

    public static boolean checkIsCloudPlay(AudioInfo audioitem) {
        if (audioitem != null) {
            String audioPath = (String) audioitem.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            if (audioPath != null && audioPath.startsWith("[common]")) {
                return true;
            }
            if (audioPath != null && (audioPath.startsWith("[common]") || audioPath.startsWith("http://") || audioPath.startsWith("smb://") || audioPath.startsWith("https://"))) {
                return true;
            }
            String uuid = audioitem.uuid();
            if (uuid != null && (uuid.startsWith("[df]") || uuid.startsWith("[sony]") || uuid.startsWith("[tidal]"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cuts at the last dot: "song.flac" gives "song" and "a.b.c" gives "a.b". Null, empty and
     * dot-free names come back unchanged. The whole string is searched, so a dot in a directory
     * name counts too.
     */
    public static String getFileNameNoEx(String filename) {
        int dot;
        if (filename != null && filename.length() > 0 && (dot = filename.lastIndexOf('.')) > -1 && dot < filename.length()) {
            return filename.substring(0, dot);
        }
        return filename;
    }

    /**
     * Phone type 0 is TelephonyManager.PHONE_TYPE_NONE, so any device without a phone radio counts
     * as a tablet here.
     */
    public static boolean isTabletDevice(Context activityContext) {
        return ((TelephonyManager) activityContext.getSystemService("phone")).getPhoneType() == 0;
    }

    public static String getHaiweiValue(Context context, String key) {
        return OsBuildTool.getHaiweiValue(context, key);
    }

    /**
     * Text after the last dot, without the dot: "a.b.flac" gives "flac", and a name without a dot
     * gives "". Case is kept, so callers compare with equalsIgnoreCase. A null filename throws.
     */
    public static String getExtension(String filename) {
        int dot = -1;
        if (filename.contains(".")) {
            dot = filename.lastIndexOf(".");
        }
        return dot == -1 ? "" : filename.substring(dot + 1);
    }

    /**
     * An iso extension, in any case, wins over a cue name; otherwise a non-null cuename marks a
     * cue track, and anything else is a plain audio file.
     */
    public static IPlaylist.PlaylistItemInfo.FromWhere getFromWhere(AudioItem item) {
        String lowerCase = com.zalvira.music.sdk.Util.getExtension(item.path);
        IPlaylist.PlaylistItemInfo.FromWhere fromWhere = IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE;
        if (lowerCase.equalsIgnoreCase("iso")) {
            return IPlaylist.PlaylistItemInfo.FromWhere.ISO;
        }
        if (item.cuename != null) {
            return IPlaylist.PlaylistItemInfo.FromWhere.CUE;
        }
        return fromWhere;
    }

    public static int getDeviceHeight(Context context) {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getHeight();
    }

    public static int getDeviceWidth(Context context) {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
    }

    /**
     * The shorter side of the screen in pixels, so the result is the same in both orientations.
     */
    public static int getImageWidth(Context context) {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    public static String getMacAddress(Context context) {
        return com.zalvira.music.sdk.Util.getMacAddress(context);
    }

    // Settings key under which the device brand stores its navigation gesture state
    private static String getDeviceInfo() {
        // Unknown or empty brands fall back to the same key as the first branch; for one brand the
        // key also depends on whether the API level is below 28.
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI") || "HONOR".equals(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("XIAOMI") || brand.equalsIgnoreCase("Redmi")) {
            return "force_fsg_nav_bar";
        }
        if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        }
        if (brand.equalsIgnoreCase("OPPO")) {
            return "hide_navigationbar_enable";
        }
        if (brand.equalsIgnoreCase("samsung")) {
            return "navigationbar_hide_bar_enabled";
        }
        if (brand.equalsIgnoreCase("Nokia")) {
            if (Build.VERSION.SDK_INT < 28) {
                return "navigation_bar_can_hiden";
            }
            return "swipe_up_to_switch_apps_enabled";
        }
        return "navigationbar_is_min";
    }

    /**
     * A missing setting reads as 0, so unknown devices report gestures as off. For two brands the
     * flag comes from Settings.Secure instead of Settings.Global.
     */
    private static boolean navigationGestureEnabled(Context context) {
        int value = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand) && (brand.equalsIgnoreCase("OPPO") || brand.equalsIgnoreCase("VIVO"))) {
            value = Settings.Secure.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        }
        return value != 0;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to at least two digits. For
     * 3725000 ms: 3725 s gives 62 min 5 s, then 62 min gives 1 h 2 min, so the result is
     * "01:02:05". Hours have no upper limit. A null argument throws on unboxing, and intValue
     * truncates values above Integer.MAX_VALUE.
     */
    public static String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = l.intValue() / 1000;
        if (second > 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute > 60) {
            hour = minute / 60;
            minute %= 60;
        }
        return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second);
    }

    /**
     * Returns true when audioPath is the URI now playing, after resuming a paused player or
     * restarting a stopped one at its current playlist position; a playing track is left alone. An
     * iso path never matches, and while a cue track plays only a cue path can match. context must
     * be an Activity, because it is cast before the state switch.
     */
    public static boolean isPlaySameSongAction(Context context, String audioPath) {
        if (audioPath == null) {
            return false;
        }
        AudioItem item = SydaVik.getInstance().getCurrentPlayingItem();
        if (item != null) {
            if (getExtension(audioPath).equalsIgnoreCase("iso")) {
                return false;
            }
            if (item.cuename != null && !getExtension(audioPath).equalsIgnoreCase("cue")) {
                return false;
            }
        }
        // The "[common]" prefix is dropped so the stored URI compares equal to a plain path.
        String strCurrentPlaySong = SydaVik.getInstance().getCurrentPlayingUri();
        if (strCurrentPlaySong != null && strCurrentPlaySong.startsWith("[common]")) {
            strCurrentPlaySong = strCurrentPlaySong.substring(8, strCurrentPlaySong.length());
        }
        if (strCurrentPlaySong == null || !strCurrentPlaySong.equals(audioPath)) {
            return false;
        }
        Activity activity = (Activity) context;
        SydaVik sydaVik = SydaVik.getInstance();
        switch (sydaVik.getState()) {
            case PAUSE:
                sydaVik.play();
                break;
            case STOP: {
                Playlist currentPlaylist = sydaVik.getCurrentPlayingList();
                if (currentPlaylist != null && currentPlaylist.size() != 0) {
                    currentPlaylist.playRealIndex(currentPlaylist.getPosition());
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Stricter form used by checkInfo_Player_Playlist: both the path and the track name must match
     * the current item. For a cue audioPath the playing URI first has its extension replaced by
     * .cue, so a playing "/m/a.flac" matches "/m/a.cue". On a match it resumes or restarts
     * playback as the two-argument form does, and returns true.
     */
    public static boolean isPlaySameSongAction(Context context, String audioPath, String audioName) {
        String playSongName;
        if (audioPath == null || audioName == null) {
            return false;
        }
        String strCurrentPlaySong = SydaVik.getInstance().getCurrentPlayingUri();
        if (strCurrentPlaySong != null && strCurrentPlaySong.startsWith("[common]")) {
            strCurrentPlaySong = strCurrentPlaySong.substring(8, strCurrentPlaySong.length());
        }
        AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
        if (audioItem != null) {
            playSongName = audioItem.name;
        } else {
            playSongName = null;
        }
        if (getExtension(audioPath).equalsIgnoreCase("cue")) {
            strCurrentPlaySong = getFileNameNoEx(strCurrentPlaySong) + ".cue";
        }
        if (strCurrentPlaySong == null || !strCurrentPlaySong.equals(audioPath) || playSongName == null || !playSongName.equals(audioName)) {
            return false;
        }
        SydaVik sydaVik = SydaVik.getInstance();
        switch (sydaVik.getState()) {
            case PAUSE:
                sydaVik.play();
                break;
            case STOP: {
                Playlist currentPlaylist = sydaVik.getCurrentPlayingList();
                if (currentPlaylist != null && currentPlaylist.size() != 0) {
                    currentPlaylist.playRealIndex(currentPlaylist.getPosition());
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Sends the viewpager_broadcast action as a plain broadcast; the page switch itself happens in
     * whatever receiver handles it.
     */
    public static void moveToPlayView(Context context) {
        Intent intent = new Intent("viewpager_broadcast");
        context.sendBroadcast(intent);
    }

    /**
     * True only when the global work_mode setting equals "music"; a missing setting reads as null
     * and gives false.
     */
    public static boolean isPureMusicMode(Context context) {
        return "music".equals(Settings.Global.getString(context.getContentResolver(), "work_mode"));
    }

    public static float getFitNumber(float originalDate, int saveNum) {
        // With ROUND_HALF_UP, 2.5f with saveNum 0 gives 3.0. The float is widened to double
        // first, so its exact binary value is what gets rounded.
        return new BigDecimal((double) originalDate).setScale(saveNum, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Rounds by adding 0.5 before truncating: density 2.75 and 10 dp give 27.5 + 0.5, so 28 px.
     * px2dip does the inverse in the same way.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Builds the tagged request string. For a cover with local path "/m/a.flac" and name "A" it
     * gives "<protocol>cover<auto>0<name>A<url>/m/a.png</>". For lyrics a saved hl_lrc_path
     * template is returned instead when one exists; otherwise the same form is built with "lrc"
     * and a .lrc path.
     */
    public static String getSendHlPath(MusicInfo musicInfo, boolean isCover, Context context) {
        String info;
        if (isCover) {
            info = getFileNameNoEx(musicInfo.getLocalPath()) + ".png";
        } else {
            String sendPath = getSendHlPath(context);
            if (sendPath != null) {
                return sendPath;
            }
            info = getFileNameNoEx(musicInfo.getLocalPath()) + ".lrc";
        }
        return HLSEND_KEY[0] + (isCover ? "cover" : "lrc") + HLSEND_KEY[3] + "0" + HLSEND_KEY[4] + musicInfo.getMusicName() + HLSEND_KEY[5] + info + HLSEND_KEY[6];
    }

    /**
     * Turns the saved template into a full request: "<auto>0" is inserted before the first
     * "<name>", "</>" is appended, and the first "a:" becomes a backslash followed by "a", because
     * the replacement text escapes the backslash. Returns null when nothing is saved.
     */
    private static String getSendHlPath(Context context) {
        String string = ShareprefenceTool.getInstance().getStringShareprefence("hl_lrc_path", context, null);
        if (string != null) {
            return (string.replaceFirst("<name>", "<auto>0<name>") + "</>").replaceFirst("a:", "\\\\a");
        }
        return string;
    }

    /**
     * The test is endsWith on the language code, so "zh" and any other code ending in zh count.
     */
    public static boolean isChinaLanguage(Context context) {
        if (context.getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            return true;
        }
        return false;
    }

    /**
     * Compares the stored language-country tag with the current one, such as "en-US". It returns
     * true when they are equal, and also when nothing is stored, because the current tag is then
     * the default.
     */
    public static boolean isChangeLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lg = locale.getLanguage() + "-" + locale.getCountry();
        return ShareprefenceTool.getInstance().getStringShareprefence(NameString.current_language, context, lg).equals(lg);
    }

    /**
     * Saves the tag that isChangeLanguage later compares against.
     */
    public static void saveCurrentLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lg = locale.getLanguage() + "-" + locale.getCountry();
        ShareprefenceTool.getInstance().setStringSharedPreference(NameString.current_language, lg, context);
    }

    /**
     * Stores the current ActiveAndroid database version under OLD_DATABASE_VERSIONCODE.
     */
    public static void saveCurrentDatabaseVersion(Context context) {
        ShareprefenceTool.getInstance().setIntSharedPreference(OLD_DATABASE_VERSIONCODE, ActiveAndroid.getDatabase().getVersion(), context);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match the FileProvider declared for the app, otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context, "com.zalvira.music.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // The API 24+ branch does not set FLAG_ACTIVITY_NEW_TASK, so there context must be
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /** The versionName of this app's own package. */
    public static String getversion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    /**
     * Copies the asset named like file into file. An existing file is kept only when the stored
     * version name equals "4.3.10"; otherwise it is deleted and copied again. The stored version
     * name is not updated here. Returns false, after logging, if the asset is missing or writing
     * fails.
     */
    public static boolean copyAsset(Context context, File file) {
        String versionName = context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).getString(save_versionname, "DEFAULT");
        if (file.exists()) {
            if (versionName.equals("4.3.10")) {
                return true;
            }
            file.delete();
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            input = context.getAssets().open(file.getName());
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies through an 8 KB buffer. An existing destPath is left alone and false returned unless
     * overwrite is set. If copying fails midway, a partial destination file can remain. Both
     * streams are closed in finally, output first.
     */
    public static boolean copyFile(String srcPath, String destPath, boolean overwrite) {
        if (new File(destPath).exists() && !overwrite) {
            return false;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(srcPath);
            output = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * On API 30 and above both bars are hidden and come back for a moment when the user swipes
     * from an edge. Below 30, content is laid out under the bars and they are made transparent,
     * but they stay visible.
     */
    public static void edgeToEdgeEnable(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = activity.getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                return;
            }
            return;
        }
        // Content is laid out under both bars.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        SystemBarCompat.setSystemBarColor(activity, 0, 0, false, false);
    }

    /**
     * Reports through the callback whether the system language differs from the one saved by the
     * previous call, then saves the current one. The first call finds nothing saved, so the
     * default equals the current language and false is reported. The callback runs before the new
     * value is stored.
     */
    public static void IsDeferentLanuage(Context app, OnCallbackByLanguage callbackByLanuage) {
        String language = Locale.getDefault().getLanguage();
        String preLanguage = ShareprefenceTool.getInstance().getStringShareprefence("CurentLanguage", app, language);
        if (preLanguage == null || preLanguage.equals(language)) {
            callbackByLanuage.IsDeferentLanguage(false);
        } else {
            callbackByLanuage.IsDeferentLanguage(true);
        }
        ShareprefenceTool.getInstance().setStringSharedPreference("CurentLanguage", language, app);
    }

    /**
     * Replaces the app's dynamic launcher shortcuts on API 25 and above. The local-music shortcut
     * is always added; now-playing only when a track is loaded, online resources only when that
     * feature exists, and the scan shortcut only on the product build. Every shortcut starts
     * StartActivity with FLAG_ACTIVITY_CLEAR_TASK, and setDynamicShortcuts drops any earlier set.
     */
    public static void createShortcuts(Activity act) {
        if (Build.VERSION.SDK_INT < 25) {
            return;
        }
        List<ShortcutInfo> shortcutInfos = new ArrayList<>();
        if (PlayerManager.getInstance().currentPlayingAudio() != null) {
            Intent shortcutPlayIntent = new Intent("android.intent.action.MAIN", null, act, StartActivity.class);
            // The "to" extra carries the matching SHORTCUT_* value.
            shortcutPlayIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shortcutPlayIntent.putExtra("to", "SHORTCUT_PLAY");
            shortcutInfos.add(new ShortcutInfo.Builder(act, "toPlayInfo").setShortLabel(act.getString(R.string.player_screen_now_playing_tips)).setLongLabel(act.getString(R.string.player_screen_now_playing_tips)).setIcon(Icon.createWithResource(act, R.drawable.ic_long_press_play)).setIntent(shortcutPlayIntent).build());
        }
        Intent shortcutLocalIntent2 = new Intent("android.intent.action.MAIN", null, act, StartActivity.class);
        shortcutLocalIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortcutLocalIntent2.putExtra("to", "SHORTCUT_LOCAL");
        shortcutInfos.add(new ShortcutInfo.Builder(act, "localMusicsInfo").setShortLabel(act.getString(R.string.local_music)).setLongLabel(act.getString(R.string.local_music)).setIcon(Icon.createWithResource(act, R.drawable.ic_long_press_local)).setIntent(shortcutLocalIntent2).build());
        if (HiByFunctionTool.isHasOnline()) {
            Intent shortcutOnlineIntent = new Intent("android.intent.action.MAIN", null, act, StartActivity.class);
            shortcutOnlineIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shortcutOnlineIntent.putExtra("to", "SHORTCUT_ONLINE");
            shortcutInfos.add(new ShortcutInfo.Builder(act, "onlineMusicsInfo").setShortLabel(act.getString(R.string.online_resources)).setLongLabel(act.getString(R.string.online_resources)).setIcon(Icon.createWithResource(act, R.drawable.ic_long_press_online)).setIntent(shortcutOnlineIntent).build());
        }
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductApp()) {
            Intent shortcutScanIntent = new Intent("android.intent.action.MAIN", null, act, StartActivity.class);
            shortcutScanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shortcutScanIntent.putExtra("to", "SHORTCUT_QRSCAN");
            shortcutInfos.add(new ShortcutInfo.Builder(act, "qrScanMusicsInfo").setShortLabel(act.getString(R.string.shortcut_qr_scan_musics)).setLongLabel(act.getString(R.string.shortcut_qr_scan_musics)).setIcon(Icon.createWithResource(act, R.drawable.hiby_icon_scan)).setIntent(shortcutScanIntent).build());
        }
        ((ShortcutManager) act.getSystemService(ShortcutManager.class)).setDynamicShortcuts(shortcutInfos);
    }

    /**
     * Asks the launcher to pin MusicWidgetProvider2 on API 26 and above when the launcher supports
     * pinning; on API 23 to 25 nothing happens. The testNotify broadcast is the callback the
     * system sends after pinning.
     */
    public static void createAppWidgetToLauncher(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        AppWidgetManager appWidgetManager = (AppWidgetManager) context.getSystemService(AppWidgetManager.class);
        if (Build.VERSION.SDK_INT >= 26 && appWidgetManager.isRequestPinAppWidgetSupported()) {
            // From API 31 a PendingIntent must state its mutability.
            appWidgetManager.requestPinAppWidget(new ComponentName(context, MusicWidgetProvider2.class), null, PendingIntent.getBroadcast(context, 0, new Intent("testNotify"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * Stores the band values for a preset under its EQ_* key, using the EQ_POSITION_* numbering;
     * modes outside 0 to 8 are ignored.
     */
    public static void saveprogress(int mode, float[] data, Context context) {
        switch (mode) {
            case 0:
                ShareprefenceTool.getInstance().setflaotSharedPreference(EQ_CUSTOM, data, context);
                return;
            case 1:
                ShareprefenceTool.getInstance().setflaotSharedPreference(EQ_BLUES, data, context);
                return;
            case 2:
                ShareprefenceTool.getInstance().setflaotSharedPreference(EQ_CLASSIC, data, context);
                return;
            case 3:
                ShareprefenceTool.getInstance().setflaotSharedPreference(EQ_DANCE, data, context);
                return;
            case 4:
                ShareprefenceTool.getInstance().setflaotSharedPreference(EQ_JAZZ, data, context);
                return;
            case 5:
                ShareprefenceTool.getInstance().setflaotSharedPreference(EQ_METAL, data, context);
                return;
            case 6:
                ShareprefenceTool.getInstance().setflaotSharedPreference(EQ_POP, data, context);
                return;
            case 7:
                ShareprefenceTool.getInstance().setflaotSharedPreference(EQ_ROCK, data, context);
                return;
            case 8:
                ShareprefenceTool.getInstance().setflaotSharedPreference(EQ_VOICE, data, context);
                return;
            default:
                return;
        }
    }

    /**
     * Reads the band values for a preset. Custom has no default and gives null until it is saved;
     * presets 1 to 8 fall back to EqActivity.preset1 to preset8. Any other mode gives null.
     */
    public static float[] getprogress(int mode, Context context) {
        float[] f = null;
        switch (mode) {
            case 0:
                return ShareprefenceTool.getInstance().getflaotSharedPreference(EQ_CUSTOM, null, context);
            case 1:
                return ShareprefenceTool.getInstance().getflaotSharedPreference(EQ_BLUES, EqActivity.preset1, context);
            case 2:
                return ShareprefenceTool.getInstance().getflaotSharedPreference(EQ_CLASSIC, EqActivity.preset2, context);
            case 3:
                return ShareprefenceTool.getInstance().getflaotSharedPreference(EQ_DANCE, EqActivity.preset3, context);
            case 4:
                return ShareprefenceTool.getInstance().getflaotSharedPreference(EQ_JAZZ, EqActivity.preset4, context);
            case 5:
                return ShareprefenceTool.getInstance().getflaotSharedPreference(EQ_METAL, EqActivity.preset5, context);
            case 6:
                return ShareprefenceTool.getInstance().getflaotSharedPreference(EQ_POP, EqActivity.preset6, context);
            case 7:
                return ShareprefenceTool.getInstance().getflaotSharedPreference(EQ_ROCK, EqActivity.preset7, context);
            case 8:
                return ShareprefenceTool.getInstance().getflaotSharedPreference(EQ_VOICE, EqActivity.preset8, context);
            default:
                return f;
        }
    }

    /**
     * Maps a localized preset label back to its position by comparing it with the string resources
     * of the current locale. An unknown label, including one saved under another language, gives
     * 0, the custom slot.
     */
    public static int getPresetPositionForString(Context context, String name) {
        if (name.equals(NameString.getResoucesString(context, R.string.equalizer_custom))) {
            return 0;
        }
        if (name.equals(NameString.getResoucesString(context, R.string.equalizer_blues))) {
            return 1;
        }
        if (name.equals(NameString.getResoucesString(context, R.string.equalizer_classic))) {
            return 2;
        }
        if (name.equals(NameString.getResoucesString(context, R.string.equalizer_dance))) {
            return 3;
        }
        if (name.equals(NameString.getResoucesString(context, R.string.equalizer_jazz))) {
            return 4;
        }
        if (name.equals(NameString.getResoucesString(context, R.string.equalizer_metal))) {
            return 5;
        }
        if (name.equals(NameString.getResoucesString(context, R.string.equalizer_pop))) {
            return 6;
        }
        if (name.equals(NameString.getResoucesString(context, R.string.equalizer_rock))) {
            return 7;
        }
        if (name.equals(NameString.getResoucesString(context, R.string.equalizer_voice))) {
            return 8;
        }
        return 0;
    }

    /**
     * Removes a saved EQ name from the import list (eqMode 1) or the mixer list (eqMode 0),
     * rewrites that list and shows a toast. Any other mode shows the failure toast and changes
     * nothing. On success the data saved under that name is deleted too; a name missing from the
     * list still counts as success.
     */
    public static void deleteEqSet(String string, Context context, int eqMode) {
        StringListHolder importName = null;
        if (eqMode == 1) {
            importName = getEqImportName("eqImportName", context);
        } else if (eqMode == 0) {
            importName = getEqImportName("MixerName_new", context);
        }
        if (!(importName == null || importName.getValues() == null)) {
            for (int i = 0; i < importName.getValues().size(); i++) {
                if (string.equals(importName.getValues().get(i))) {
                    importName.getValues().remove(i);
                    break;
                }
            }
        }
        boolean saved = false;
        if (eqMode == 1) {
            saved = serEqImportName(importName, "eqImportName", context);
        } else if (eqMode == 0) {
            saved = serEqImportName(importName, "MixerName_new", context);
        } else {
            ToastTool.showToast(context, context.getString(R.string.del_eq_fail));
            return;
        }
        if (saved) {
            ToastTool.showToast(context, context.getString(R.string.del_eq_success));
            ShareprefenceTool.getInstance().deleteImportData(string, context);
        } else {
            ToastTool.showToast(context, context.getString(R.string.del_eq_fail));
        }
    }

    /**
     * Parses the name list stored under modeName; a missing key gives an empty holder.
     */
    public static StringListHolder getEqImportName(String modeName, Context context) {
        StringListHolder stringListHolder = new StringListHolder();
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(modeName, context, null);
        if (stringShareprefence == null) {
            return stringListHolder;
        }
        return (StringListHolder) new Gson().fromJson(stringShareprefence, new TypeToken<StringListHolder>() { 
        }.getType());
    }

    /**
     * Writes the holder as JSON under modeName; only a null holder gives false.
     */
    public static boolean serEqImportName(StringListHolder stringListHolder, String modeName, Context context) {
        if (stringListHolder == null) {
            return false;
        }
        String jsonInfos = new Gson().toJson(stringListHolder);
        ShareprefenceTool.getInstance().setStringSharedPreference(modeName, jsonInfos, context);
        return true;
    }

    /**
     * Writes the holder as JSON under the "Description" key that getDescription and
     * deleteDescription use, and returns true; a null holder writes nothing and gives false.
     */
    public static boolean setDescription(TrackListHolder trackListHolder, String modeName, Context context) {
        if (trackListHolder == null) {
            return false;
        }
        String jsonInfos = new Gson().toJson(trackListHolder);
        ShareprefenceTool.getInstance().setStringSharedPreference("Description", jsonInfos, context);
        return true;
    }

    /**
     * Parses the stored track list; a missing key gives an empty holder.
     */
    public static TrackListHolder getDescription(String modeName, Context context) {
        TrackListHolder trackListHolder = new TrackListHolder();
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(modeName, context, null);
        if (stringShareprefence == null) {
            return trackListHolder;
        }
        return (TrackListHolder) new Gson().fromJson(stringShareprefence, new TypeToken<TrackListHolder>() { 
        }.getType());
    }

    /**
     * Clears resultList and fills it with str in order; a null array throws after the list has
     * been cleared.
     */
    public static void arrayToList(List<String> resultList, String[] str) {
        resultList.clear();
        for (String resule : str) {
            resultList.add(resule);
        }
    }

    /**
     * Saves mixer view metrics as a JSON list under modeName; null or empty input writes nothing
     * and gives false.
     */
    public static boolean setMixerData(List<ViewMetrics> list, String modeName, Context context) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        String jsonInfos = new Gson().toJson(list);
        ShareprefenceTool.getInstance().setStringSharedPreference(modeName, jsonInfos, context);
        return true;
    }

    /**
     * Reads back the list saved by setMixerData, or an empty list when nothing is stored.
     */
    public static List<ViewMetrics> getMixerData(String modeName, Context context) {
        ArrayList arrayList = new ArrayList();
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(modeName, context, null);
        if (stringShareprefence == null) {
            return arrayList;
        }
        return (List) new Gson().fromJson(stringShareprefence, new TypeToken<List<ViewMetrics>>() { 
        }.getType());
    }

    /**
     * Same JSON list storage for integer values; null or empty input is not saved.
     */
    public static boolean setMsebDataTolocal(List<Integer> msebDatas, String modeName, Context context) {
        if (msebDatas == null || msebDatas.size() <= 0) {
            return false;
        }
        String jsonInfos = new Gson().toJson(msebDatas);
        ShareprefenceTool.getInstance().setStringSharedPreference(modeName, jsonInfos, context);
        return true;
    }

    /**
     * Reads the integers saved by setMsebDataTolocal, or an empty list when nothing is stored.
     */
    public static List<Integer> getMSebDataFromLocal(String modeName, Context context) {
        ArrayList arrayList = new ArrayList();
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(modeName, context, null);
        if (stringShareprefence == null) {
            return arrayList;
        }
        return (List) new Gson().fromJson(stringShareprefence, new TypeToken<List<Integer>>() { 
        }.getType());
    }

    // Values are stored as a JSON list of their string forms
    public static boolean setPeakingEq(float[] values, String modeName, Context context) {
        List<String> list = new ArrayList<>();
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                list.add("" + values[i]);
            }
            String jsonInfos = new Gson().toJson(list);
            ShareprefenceTool.getInstance().setStringSharedPreference(modeName, jsonInfos, context);
            return true;
        }
        return false;
    }

    /**
     * Parses the JSON list written by setPeakingEq into a float array, reading each string element
     * as its number. When nothing is stored, a zero-filled array of fixed length is returned
     * rather than null.
     */
    public static float[] getPeakingEq(String modeName, Context context) {
        float[] values = new float[1535];
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(modeName, context, null);
        if (stringShareprefence == null) {
            return values;
        }
        return (float[]) new Gson().fromJson(stringShareprefence, new TypeToken<float[]>() {
        }.getType());
    }

    public static int getRandomPos(int i) {
        if (i == 0) {
            return 0;
        }
        // Returns a value from 0 to i, as callers pass the last index. An i of 0 gives 0, and a
        // negative i throws. The generator is seeded from the clock, so two calls in the same
        // millisecond return the same value.
        return (new Random(System.currentTimeMillis()).nextInt(i + 1) % (i + 1)) + 0;
    }

    /**
     * Broadcasts the requested density in the density extra of the change_density action; its
     * receiver applies it.
     */
    public static void setDensity(Context context, int density) {
        Intent intent = new Intent();
        intent.setAction("com.zalvira.music.lancher.change_density");
        intent.putExtra("density", density);
        context.sendBroadcast(intent);
    }

    // Scales the display density down on large screens so layouts keep their proportions
    public static void setCustomDensity(Activity activity) {
        // The first call caches the shorter side divided by densityDpi, and the original
        // densityDpi, so later calls reuse the unscaled readings. Screens at or below 5.6 are left
        // alone. For a 1600 px shorter side at 240 dpi, 6.67 / 4.2 gives a density of about 1.587
        // and densityDpi (int)(240 × 1.587) = 380, and the text scale keeps its ratio to density.
        // The new values go into the application's metrics, the activity's metrics and the Bitmap
        // default density.
        DisplayMetrics appDisplayMetrics = SydaVikApplication.getInstance().getResources().getDisplayMetrics();
        if (scaledSize == -1.0f) {
            deviceDensity = appDisplayMetrics.densityDpi;
            scaledSize = (float) Math.min(appDisplayMetrics.heightPixels, appDisplayMetrics.widthPixels) / appDisplayMetrics.densityDpi;
        }
        if (scaledSize <= 5.6) {
            return;
        }
        float targetDensity = scaledSize / 4.2f;
        float targetScaledDensity = appDisplayMetrics.scaledDensity / appDisplayMetrics.density * targetDensity;
        int targetDensityDpi = (int) (deviceDensity * targetDensity);
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
        setBitmapDefaultDensity(targetDensityDpi);
    }

    /**
     * Sets the private static Bitmap default density through reflection. A missing class or field
     * is ignored silently; an access failure is logged.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    private static void setBitmapDefaultDensity(int density) {
        try {
            Field declaredField = Class.forName("android.graphics.Bitmap").getDeclaredField("sDefaultDensity");
            declaredField.setAccessible(true);
            declaredField.set(null, density);
            declaredField.setAccessible(false);
        } catch (ClassNotFoundException | NoSuchFieldException ignored) {
        } catch (IllegalAccessException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Returns 1 on API 29 and above when the app may not draw overlays; otherwise the saved
     * setting, whose default is 1 on the R4_EVA product and 0 elsewhere.
     */
    public static int getSystemLockScreen(Context context) {
        int defaultValue = "R4_EVA".equals(Build.PRODUCT) ? 1 : 0;
        if (Build.VERSION.SDK_INT >= 29 && !Settings.canDrawOverlays(context)) {
            return 1;
        }
        return ShareprefenceTool.getInstance().getIntShareprefence(NameString.SYSTEM_APP, context, defaultValue);
    }

    /**
     * Does nothing unless checkIsLanShow reports landscape, and nothing when the dialog has no
     * window yet.
     */
    public static void initDialogShowSize(Context context, Dialog dialog, View mainContentView) {
        if (!checkIsLanShow(context)) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // This applies in landscape only: 60 % of the display width, wrap-content height,
            // centered. A 2000 px display gives 1200 px.
            lp.width = (int) (((double) display.getWidth()) * 0.6d);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    /**
     * Looks through at most 100 running services for an exact class-name match. On recent
     * platforms getRunningServices reports only the caller's own services.
     */
    public static boolean isServiceRunning(String className, Context context) {
        for (ActivityManager.RunningServiceInfo serviceInfo : ((ActivityManager) context.getSystemService("activity")).getRunningServices(100)) {
            if (className.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Computes once and caches the shorter screen side in inches, that is the shorter pixel side
     * divided by xdpi: 1080 px at 400 dpi gives 2.7. A nonzero per-model value from
     * getHuaweiCarScreenSize replaces it. The cache is static, so later rotations or display
     * changes do not update it.
     */
    public static float getScreeSizeHeight(Context activity) {
        if (screenSize == 0.0f) {
            float xdpi = activity.getResources().getDisplayMetrics().xdpi;
            int widthpixels = activity.getResources().getDisplayMetrics().widthPixels;
            int heightpixels = activity.getResources().getDisplayMetrics().heightPixels;
            if (heightpixels > widthpixels) {
                screenSize = ((float) widthpixels) / xdpi;
                Log.d(TAG, "getScreenSizeWidth: width / xdpi: " + screenSize);
            } else {
                screenSize = ((float) heightpixels) / xdpi;
                Log.d(TAG, "getScreenSizeHeight: height / xdpi: " + screenSize);
            }
            Log.d(TAG, "getScreenSize: " + (Math.sqrt(Math.pow((double) widthpixels, 2.0d) + Math.pow((double) heightpixels, 2.0d)) / ((double) xdpi)));
            float huaweiCarScreenSize = getHuaweiCarScreenSize(activity);
            Log.d(TAG, "getHuaweiCarScreenSize: " + huaweiCarScreenSize);
            if (huaweiCarScreenSize != 0.0f) {
                screenSize = huaweiCarScreenSize;
            }
        }
        return screenSize;
    }

    /**
     * Returns a fixed size for four models of one brand, read from system properties, and 0 for
     * any other device, which getScreeSizeHeight treats as no override.
     */
    public static float getHuaweiCarScreenSize(Context activity) {
        String model;
        if ("huawei".equals(com.zalvira.music.sydavik.utils.Util.getHaiweiValue(activity, "ro.product.brand").toLowerCase())) {
            model = com.zalvira.music.sydavik.utils.Util.getHaiweiValue(activity, "ro.product.model");
            if ("ICSVN61-HI".equals(model)) {
                return 2.6833334f;
            }
            if ("ICSA-S106".equals(model)) {
                return 3.075f;
            }
            if ("ICSAC52-ADV".equals(model)) {
                return 2.7375f;
            }
            if ("ICSVE11-HI".equals(model)) {
                return 3.8333333f;
            }
        }
        return 0.0f;
    }

    /**
     * True when the text form of the configuration contains hw-magic-windows.
     */
    public static boolean isHuaweiMagicWindow(Context activity) {
        return activity.getResources().getConfiguration().toString().contains("hw-magic-windows");
    }

    /**
     * Same test as isTableDevice with raw values: 15 is SCREENLAYOUT_SIZE_MASK and 3 is
     * SCREENLAYOUT_SIZE_LARGE.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /**
     * Bounds value to [min, max]: clamp(-3, 0, 9) gives 0 and clamp(12, 0, 9) gives 9. If min
     * exceeds max, min is checked first and can win.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    /** The same check for the application's screen. */
    public static boolean checkIsLanShow() {
        return checkIsLanShow(SydaVikApplication.getInstance());
    }

    /**
     * Three ways to decide on landscape layout. With auto-rotation support, the display counts as
     * landscape when it is at least as wide as it is tall, so a square display counts. With the
     * landscape-show feature, the saved choice is used, defaulting to the device default.
     * Otherwise the configuration orientation decides. A null context gives false.
     */
    public static boolean checkIsLanShow(Context activity) {
        if (activity == null) {
            return false;
        }
        boolean isLanShow = false;
        if (HiByFunctionTool.isIsSupportAutoRotation()) {
            if (activity.getResources().getDisplayMetrics().heightPixels <= activity.getResources().getDisplayMetrics().widthPixels) {
                isLanShow = true;
            }
            return isLanShow;
        } else if (HiByFunctionTool.isHasLanShow()) {
            return com.zalvira.music.sydavik.utils.Util.getLanShowValue(activity, HiByFunctionTool.isDefaultLandScreen());
        } else {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLanShow = true;
            }
            return isLanShow;
        }
    }

    /**
     * True when the configuration is landscape or checkIsLanShow reports landscape layout.
     */
    public static boolean isAllowedStartAudioPlayActivity(Context activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || checkIsLanShow(activity)) {
            return true;
        }
        return false;
    }

    /**
     * True for a landscape configuration unless the build is the pro home app.
     */
    public static boolean checkIsAutoOpenAudioPlayWhenLanShow(Context activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !com.zalvira.music.sydavik.utils.Util.checkIsProHomeApp();
    }

    /**
     * Calls the platform's hidden ActivityInfo.isTranslucentOrFloating with the Window styleable,
     * both reached through reflection. Any reflection failure is logged and gives false.
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        boolean isTranslucentOrFloating = false;
        try {
            TypedArray ta = activity.obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = ((Boolean) m.invoke(null, ta)).booleanValue();
            m.setAccessible(false);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return isTranslucentOrFloating;
    }

    /**
     * On a magic-window configuration only the orientation counts. Otherwise the small landscape
     * layout applies when the screen is under 3.5 inches and the layout is landscape, so a
     * 2.7-inch screen in landscape gives true.
     */
    public static boolean checkIsUserLandScreenSmallLayout(Context activity) {
        if (isHuaweiMagicWindow(activity)) {
            return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } else if (getScreeSizeHeight(activity) >= 3.5d || !checkIsLanShow(activity)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * API level 33 is Android 13.
     */
    public static boolean isAndroid13() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * MD5 of the first signing certificate of packageName, as 32 lowercase hex digits. Any
     * failure, including an unknown package or one without signatures, is logged and gives null.
     */
    public static String getRawSignatureStr(Context context, String packageName) {
        String result = null;
        try {
            result = getSignValidString(getRawSignature(context, packageName)[0].toByteArray());
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return result;
    }

    /**
     * 64 is PackageManager.GET_SIGNATURES. A null or empty packageName, or an unknown package,
     * gives null.
     */
    public static Signature[] getRawSignature(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
            if (packageInfo != null) {
                return packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    /**
     * Throws NoSuchAlgorithmException only when MD5 is unavailable; getRawSignatureStr catches it.
     */
    private static String getSignValidString(byte[] paramArrayOfByte) throws NoSuchAlgorithmException {
        MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
        localMessageDigest.update(paramArrayOfByte);
        return toHexString(localMessageDigest.digest());
    }

    /**
     * Each byte is masked to 0 to 255 and written as two lowercase hex digits: -1 gives "ff", and
     * 10 gives "0a" after zero padding.
     */
    private static String toHexString(byte[] paramArrayOfByte) {
        if (paramArrayOfByte == null) {
            return null;
        }
        StringBuilder localStringBuilder = new StringBuilder(paramArrayOfByte.length * 2);
        for (int i = 0; i < paramArrayOfByte.length; i++) {
            String str2 = Integer.toString(paramArrayOfByte[i] & 0xFF, 16);
            if (str2.length() == 1) {
                str2 = "0" + str2;
            }
            localStringBuilder.append(str2);
        }
        return localStringBuilder.toString();
    }

    /**
     * Blurs a copy of bmp and wraps it in a drawable; bmp itself is not changed. Each blur call
     * writes its output transposed, so a pair of calls blurs the rows, then the columns, and
     * returns to the original orientation, which is why the calls come in pairs. Seven pairs of
     * radius-10 box blurs stack into a much smoother blur than a single pass.
     */
    public static Drawable BoxBlurFilter(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] inPixels = new int[(width * height)];
        int[] newPixels = new int[(width * height)];
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < 7; i++) {
            blur(inPixels, newPixels, width, height, 10.0f);
            blur(newPixels, inPixels, height, width, 10.0f);
        }
        // With radius 10.0 the fraction is 0, so f is 1 and the neighbours get weight 0; these
        // passes keep the interior pixel values and only transpose twice.
        blurFractional(inPixels, newPixels, width, height, 10.0f);
        blurFractional(newPixels, inPixels, height, width, 10.0f);
        outBitmap.setPixels(inPixels, 0, width, 0, 0, width, height);
        // This BitmapDrawable constructor takes no Resources, so the drawable uses the default
        // density.
        return new BitmapDrawable(outBitmap);
    }

    // Box blur along rows, writing the result transposed into out
    public static void blur(int[] in, int[] out, int w, int h, float radius) {
        // Averages each pixel with r neighbours on each side in its row, one channel at a time,
        // repeating the edge pixel where the window runs past the end of the row; with r 10 the
        // window holds 21 pixels. The sums run along the row: each step adds the pixel entering on
        // the right and subtracts the one leaving on the left.
        int widthMinus1 = w - 1;
        int r = (int) radius;
        int tableSize = r * 2 + 1;
        // Division table: divide[sum] is sum / tableSize for every channel sum from 0 up to 255 ×
        // tableSize. For r 10, a red sum of 2100 maps to 100.
        int[] divide = new int[tableSize * 256];
        for (int i = 0; i < divide.length; i++) {
            divide[i] = i / tableSize;
        }
        int inIndex = 0;
        for (int y = 0; y < h; y++) {
            // Output is transposed: pixel x of row y goes to out[x * h + y], so out is an image h
            // wide and w tall. With w 4 and h 3, pixel (1, 2) lands at index 5.
            int outIndex = y;
            int ta = 0;
            int tr = 0;
            int tg = 0;
            int tb = 0;
            for (int i2 = -r; i2 <= r; i2++) {
                int rgb = in[inIndex + clamp(i2, 0, widthMinus1)];
                ta += (rgb >> 24) & 255;
                tr += (rgb >> 16) & 255;
                tg += (rgb >> 8) & 255;
                tb += rgb & 255;
            }
            // Each output pixel is written from the current sums before the window slides one step
            // to the right.
            for (int x = 0; x < w; x++) {
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];
                int i1 = x + r + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                int i22 = x - r;
                if (i22 < 0) {
                    i22 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i22];
                ta += ((rgb1 >> 24) & 255) - ((rgb2 >> 24) & 255);
                // Red and green are subtracted while still in place and shifted afterwards; the
                // difference is a whole multiple of the channel unit, so the arithmetic shift
                // gives exactly -255 to 255 and keeps the sign.
                tr += ((16711680 & rgb1) - (16711680 & rgb2)) >> 16;
                tg += ((65280 & rgb1) - (65280 & rgb2)) >> 8;
                tb += (rgb1 & 255) - (rgb2 & 255);
                outIndex += h;
            }
            inIndex += w;
        }
    }

    // Applies the fractional part of the radius, writing the result transposed into out
    public static void blurFractional(int[] in, int[] out, int w, int h, float radius) {
        // Blends each interior pixel with its two row neighbours, weighted by the fractional part
        // of radius, then normalises by 1 / (2 × fraction + 1). For radius 10.5 the fraction is
        // 0.5 and f is 0.5, so a red of 100 between neighbours of 40 and 60 gives (100 + 50) × 0.5
        // = 75. The first and last slot of each output column are filled without blending, and the
        // output is transposed as in blur.
        float radius2 = radius - ((float) ((int) radius));
        float f = 1.0f / ((radius2 * 2.0f) + 1.0f);
        int inIndex = 0;
        for (int y = 0; y < h; y++) {
            int outIndex = y;
            out[outIndex] = in[0];
            outIndex += h;
            for (int x = 1; x < w - 1; x++) {
                int i = inIndex + x;
                int rgb1 = in[i - 1];
                int rgb2 = in[i];
                int rgb3 = in[i + 1];
                out[outIndex] = ((int) ((((rgb2 >> 16) & 255) + (int) ((((rgb1 >> 16) & 255) + ((rgb3 >> 16) & 255)) * radius2)) * f) << 16)
                        | ((int) ((((rgb2 >> 24) & 255) + (int) ((((rgb1 >> 24) & 255) + ((rgb3 >> 24) & 255)) * radius2)) * f) << 24)
                        | ((int) ((((rgb2 >> 8) & 255) + (int) ((((rgb1 >> 8) & 255) + ((rgb3 >> 8) & 255)) * radius2)) * f) << 8)
                        | (int) (((rgb2 & 255) + (int) (((rgb1 & 255) + (rgb3 & 255)) * radius2)) * f);
                outIndex += h;
            }
            out[outIndex] = in[w - 1];
            inIndex += w;
        }
    }

    /**
     * Shows the not-supported toast on the main thread, then finishes the activity two seconds
     * later. delay without a scheduler runs on RxJava's computation scheduler, so onNext and
     * finish are called there rather than on the main thread. The observer keeps its Disposable
     * only to dispose of it on completion or error.
     */
    public static void notifyRoonNotSupport(Activity activity) {
        Observable.just(activity).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Activity>() {
            @Override
            public void accept(Activity activity2) throws Exception {
                ToastTool.showToast(activity2.getApplicationContext(), R.string.roon_not_support);
            }
        }).delay(2, TimeUnit.SECONDS).subscribe(new Observer<Activity>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                this.mDisposable = d;
            }

            private void cancel() {
                if (this.mDisposable != null && !this.mDisposable.isDisposed()) {
                    this.mDisposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                cancel();
            }

            @Override
            public void onError(Throwable e) {
                cancel();
            }

            @Override
            public void onNext(Activity activityValue) {
                activityValue.finish();
            }
        });
    }

    /**
     * True only for SonyAudioInfo items; instanceof already gives false for null.
     */
    public static boolean checkIsSonyHires(AudioInfo item) {
        return item != null && (item instanceof SonyAudioInfo);
    }

    /**
     * True while the player's isTelroTra mode is on and the local path is null, equals a fixed
     * marker string, or starts with a backslash followed by htp. info must not be null.
     */
    public static boolean checkIsTelroTraPround(MusicInfo info) {
        return PlayerManager.getInstance().isTelroTra() && (info.getLocalPath() == null || info.getLocalPath().equals("\u672a\u77e5") || info.getLocalPath().startsWith("\\htp"));
    }

    /**
     * DLNA and SMB paths answer from the cue text stored in their metadata, and any other file
     * asks the native SmartAv layer to read an embedded cue from the file itself. A null file or
     * empty cue text gives false.
     */
    public static boolean checkIsHasEmbeddedCue(MediaFile file) {
        if (file == null) {
            return false;
        }
        if (file.mediaPath() instanceof DlnaMediaPath) {
            String cue = (String) file.mediaPath().meta("meta_embedded_cue_string");
            return !TextUtils.isEmpty(cue);
        } else if (file.mediaPath() instanceof SmbMediaPath) {
            String cue2 = (String) file.mediaPath().meta("meta_embedded_cue_string");
            return !TextUtils.isEmpty(cue2);
        } else {
            String cue3 = SmartAv.getInstance().native_getEmbeddedCue(file.path());
            return !TextUtils.isEmpty(cue3);
        }
    }

    /**
     * True when the uuid starts with the [df] source prefix; a null info gives false.
     */
    public static boolean checkIsDingFanAudio(AudioInfo info) {
        return info != null && info.uuid().startsWith("[df]");
    }

    /**
     * True when the current playlist's name starts with any prefix in Recorder's cloud type list;
     * no current playlist gives false.
     */
    public static boolean checkIsPlayCloud() {
        Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
        if (playlist != null) {
            String playMessage = playlist.name();
            for (String cloudType : Recorder.GetInstacne().getCloudType()) {
                if (playMessage.startsWith(cloudType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the top activity of the most recent task and checks its class name against a fixed
     * package prefix. getRunningTasks must return at least one task, otherwise get(0) throws; on
     * recent platforms it reports only the caller's own tasks.
     */
    public static boolean checkIsNotTidalActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService("activity");
        return !manager.getRunningTasks(1).get(0).topActivity.getClassName().contains("com.aspiro.tidal");
    }

    /**
     * Opens the player screen when the clickToPlayer setting is on, except on the two car builds
     * checked first. The intent carries no FLAG_ACTIVITY_NEW_TASK, so context should be an
     * Activity.
     */
    public static void startAudioPlayActivityIfAllowed(final Context context) {
        if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar() || com.zalvira.music.sydavik.utils.Util.checkIsXiaopengCar()) {
            return;
        }
        if (ShareprefenceTool.getInstance().getBooleanShareprefence("clickToPlayer", SydaVikApplication.getInstance(), false)) {
            context.startActivity(new Intent(context, AudioPlayActivity.class));
        }
    }

    /**
     * True for cue, iso, m3u and m3u8 extensions in any case; a path without an extension gives ""
     * and false.
     */
    public static boolean checkIsTrackFile(String path) {
        String type = getExtension(path);
        if (type.equalsIgnoreCase("cue") || type.equalsIgnoreCase("iso") || type.equalsIgnoreCase("m3u") || type.equalsIgnoreCase("m3u8")) {
            return true;
        }
        return false;
    }
}
