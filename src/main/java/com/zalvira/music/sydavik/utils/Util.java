package com.zalvira.music.sydavik.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import app.audio.model.AudioItem2;

import com.activeandroid.ActiveAndroid;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine's helpers: the build's product and flavour switches, file-name and uuid parsing,
 * network and device checks. It extends the app's tools.Util, whose file and screen helpers
 * (getExtension, getFileName, dip2px, copyFile, checkIsCloudPlay, ...) both sets of callers share.
 */
public class Util extends com.zalvira.music.tools.Util {
    public static final String SONY_SOURCE = "sony";
    public static final String HIFI_SOURCE = "hifi";
    public static final String TIDAL_SOURCE = "tidal";
    public static final String QOBUZ_SOURCE = "qobuz";
    public static final int HIFI_CHANNEL = 0;
    public static final int SONY_CHANNEL = 1;
    public static final int TIDAL_CHANNEL = 2;
    public static final int QOBUZ_CHANNEL = 3;

    private static final String KEY_ONLINE_MUSIC_SOURCE = "online_music_source";
    private static final String KEY_LAN_SHOW = "lan_show";

    /** Product names a build sets through setProductname. */
    private static final String PRODUCT_APP = "APP";
    private static final String PRODUCT_TV = "TV";
    private static final String PRODUCT_CAYIN = "CAYIN";
    private static final String PRODUCT_CAR = "CAR";
    private static final String PRODUCT_R6 = "R6";
    private static final String PRODUCT_AP200 = "AP200";
    private static final String PRODUCT_PRO = "PRO";
    private static final String PRODUCT_N6MK2 = "N6MK2";
    private static final String PRODUCT_HARMONY_CAR = "HARMONYCAR";
    private static final String PRODUCT_XIAOPENG_CAR = "XIAOPENGCAR";
    private static final String PRODUCT_HUAWEI_APP = "HUAWEIAPP";
    private static final String PRODUCT_PRO_HOME = "PROHOME";
    private static final String PRODUCT_ROON_CAYIN = "ROONCAYIN";
    private static final String PRODUCT_ROON_SERVER = "ROONSERVER";

    private static String sFlavorName = "";
    private static String sProductName = PRODUCT_APP;
    private static String sChannelMetaData = "";
    private static long sLastClickTime = 0;

    public static void setFlavorName(String flavorName) {
        sFlavorName = flavorName == null ? "" : flavorName;
    }

    public static void setProductname(String productName) {
        sProductName = productName == null ? "" : productName;
    }

    public static void setChannelMetaData(String channel) {
        sChannelMetaData = channel == null ? "" : channel;
    }

    private static boolean isProduct(String name) {
        return name.equalsIgnoreCase(sProductName);
    }

    private static boolean flavorHas(String part) {
        return sFlavorName.toLowerCase().contains(part.toLowerCase());
    }

    // ---- product ----

    public static boolean checkAppIsProductApp() {
        return isProduct(PRODUCT_APP);
    }

    public static boolean checkAppIsProductTV() {
        return isProduct(PRODUCT_TV);
    }

    public static boolean checkAppIsProductCAYIN() {
        return isProduct(PRODUCT_CAYIN);
    }

    public static boolean checkAppIsProductCar() {
        return isProduct(PRODUCT_CAR);
    }

    public static boolean checkAppIsProductR6() {
        return isProduct(PRODUCT_R6);
    }

    public static boolean checkAppIsProductAP200() {
        return isProduct(PRODUCT_AP200);
    }

    public static boolean checkAppIsProductPRO() {
        return isProduct(PRODUCT_PRO);
    }

    public static boolean checkAppIsProductN6MK2() {
        return isProduct(PRODUCT_N6MK2);
    }

    public static boolean checkAppIsHuaweiApp() {
        return isProduct(PRODUCT_HUAWEI_APP);
    }

    public static boolean checkIsHarmonyCar() {
        return isProduct(PRODUCT_HARMONY_CAR);
    }

    public static boolean checkIsXiaopengCar() {
        return isProduct(PRODUCT_XIAOPENG_CAR);
    }

    public static boolean checkIsProHomeApp() {
        return isProduct(PRODUCT_PRO_HOME);
    }

    public static boolean checkIsProductAppRoonCayin() {
        return isProduct(PRODUCT_ROON_CAYIN);
    }

    public static boolean checkIsProductAppRoonServer() {
        return isProduct(PRODUCT_ROON_SERVER);
    }

    public static boolean checkIsTvProduct(Context context) {
        if (checkAppIsProductTV()) {
            return true;
        }
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return mode == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean checkSupportDevicesWithR6Flavor() {
        return flavorHas("R6");
    }

    // ---- flavour ----

    public static boolean checkIsOpenMmqFunction() {
        return flavorHas("Mmq");
    }

    public static boolean checkIsOpenMqaFunction() {
        return flavorHas("Mqa");
    }

    public static boolean isInternationalAPPVersion() {
        return flavorHas("International");
    }

    public static boolean checkIsIntProduct() {
        return isInternationalAPPVersion();
    }

    public static boolean checkIsShowUserArgumentDialog() {
        return !isInternationalAPPVersion();
    }

    public static boolean checkIsLoadDingFangContent() {
        return !isInternationalAPPVersion();
    }

    public static boolean checkIsLoadTidalContent() {
        return isInternationalAPPVersion();
    }

    public static boolean checkIsLoadQobuzContent() {
        return isInternationalAPPVersion();
    }

    public static boolean checkIsUseNewDownloadManagerForDingFan() {
        return checkIsLoadDingFangContent();
    }

    public static boolean isApkInDebug(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The brand of the high-resolution format, as the file extension and the site name use it.
     */
    public static String getMmqFlag() {
        return String.valueOf(new char[]{'m', 'q', 'a'});
    }

    // ---- device ----

    public static boolean checkIsHibyProduct() {
        return "hiby".equalsIgnoreCase(Build.MANUFACTURER) || "hiby".equalsIgnoreCase(Build.BRAND);
    }

    private static boolean isModel(String model) {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains(model);
    }

    public static boolean checkDeviceIsModelM500() {
        return checkIsHibyProduct() && isModel("M500");
    }

    public static boolean checkDeviceIsModelN6() {
        return isModel("N6");
    }

    public static boolean checkDeviceIsModelR8() {
        return checkIsHibyProduct() && isModel("R8");
    }

    public static boolean checkDeviceIsProductR6() {
        return checkIsHibyProduct() && isModel("R6");
    }

    public static boolean isM300() {
        return checkIsHibyProduct() && isModel("M300");
    }

    public static boolean checkIsSupportRoonDevice() {
        return checkIsHibyProduct() || checkAppIsProductCAYIN() || checkIsProductAppRoonCayin();
    }

    public static boolean checkISsupportIISForCayin() {
        return checkAppIsProductCAYIN();
    }

    public static boolean checkIsSupportMmqOfCurrentDevices() {
        return checkIsOpenMmqFunction();
    }

    public static boolean checkEnableGetMmqInfoInNative() {
        return checkIsOpenMmqFunction();
    }

    public static boolean checkIsShowMmqMusicImage() {
        return checkIsOpenMmqFunction();
    }

    /**
     * The highest PCM sample rate this device plays, in Hz.
     */
    public static int checkIsSupportMaxSamplerateDevice() {
        return checkIsHibyProduct() ? 768000 : 384000;
    }

    /**
     * The highest DSD rate this device plays, as the guide page names it.
     */
    public static String getDeviceIsSupportDSD() {
        return checkIsHibyProduct() ? "DSD512" : "DSD256";
    }

    /**
     * Comma-separated DSD rates the device cannot play; none on a phone.
     */
    public static String getUnSupportDSDValue() {
        return "";
    }

    public static boolean checkSupportLockScreen() {
        return !checkAppIsProductTV() && !checkIsHarmonyCar() && !checkIsXiaopengCar();
    }

    public static boolean checkIsEnableBleService() {
        return checkIsHibyProduct();
    }

    public static boolean checkIsEnableMatchLyricAndCoverOnline() {
        return !checkAppIsProductTV();
    }

    public static boolean checkSupportSendFileByHB() {
        return !checkAppIsProductTV();
    }

    public static boolean checkEnableSetAlbumTitleBackgroungThemeColor() {
        return !checkAppIsProductTV();
    }

    public static boolean checkIsEnableAlbumArtistListDisplay() {
        return true;
    }

    public static boolean checkIsLoadSortPolicySettings() {
        return !checkAppIsProductTV();
    }

    public static boolean checkIsShowAlbumCoverShowStyleSetButton() {
        return !checkAppIsProductTV();
    }

    public static boolean isAndroidONotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isCarDevice(Context context) {
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return mode == Configuration.UI_MODE_TYPE_CAR;
    }

    public static boolean isHuaweiCarScreen(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) && isCarDevice(context);
    }

    public static boolean isHighMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.getMemoryClass() >= 256;
    }

    public static boolean isTalkbackEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public static boolean isOpenMobileRotation(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBtAddressByReflection() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        try {
            Field field = BluetoothAdapter.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object service = field.get(adapter);
            if (service == null) {
                return null;
            }
            Method method = service.getClass().getMethod("getAddress");
            Object address = method.invoke(service);
            return address instanceof String ? (String) address : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Free bytes on the external storage.
     */
    public static long getAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    // ---- settings ----

    /**
     * Landscape layout switch of the testing laboratory; defaultValue applies until it is set.
     */
    public static boolean getLanShowValue(Context context, boolean defaultValue) {
        return ShareprefenceTool.getInstance().getBooleanShareprefence(KEY_LAN_SHOW, context, defaultValue);
    }

    public static void setLanShow(boolean lanShow, Context context) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(KEY_LAN_SHOW, lanShow, context);
    }

    /**
     * The online music source the user picked; international builds start with Tidal, the others
     * with HiFi.
     */
    public static String getOnlineMusicSource(Context context) {
        String def = isInternationalAPPVersion() ? TIDAL_SOURCE : HIFI_SOURCE;
        return ShareprefenceTool.getInstance().getStringShareprefence(KEY_ONLINE_MUSIC_SOURCE, context, def);
    }

    public static void setOnlineMusicSource(Context context, String source) {
        ShareprefenceTool.getInstance().setStringSharedPreference(KEY_ONLINE_MUSIC_SOURCE, source, context);
    }

    public static int getMusicChannel(Context context) {
        String source = getOnlineMusicSource(context);
        if (SONY_SOURCE.equals(source)) {
            return SONY_CHANNEL;
        } else if (TIDAL_SOURCE.equals(source)) {
            return TIDAL_CHANNEL;
        } else if (QOBUZ_SOURCE.equals(source)) {
            return QOBUZ_CHANNEL;
        }
        return HIFI_CHANNEL;
    }

    /**
     * The Roon Ready output's settings, as the RAAT service reads them: the device name and model.
     */
    public static String getRoonJsonConfig(Context context) {
        org.json.JSONObject config = new org.json.JSONObject();
        try {
            config.put("name", Build.MODEL);
            config.put("model", Build.MODEL);
            config.put("vendor", Build.MANUFACTURER);
            config.put("unique_id", getAndroidId(context));
            config.put("config_dir", context.getFilesDir().getAbsolutePath());
        } catch (org.json.JSONException e) {
            return "{}";
        }
        return config.toString();
    }

    // ---- click guard ----

    /**
     * True for a second tap within 500 ms of the last one, which callers ignore.
     */
    public static boolean checkExtraClick() {
        long now = System.currentTimeMillis();
        boolean extra = now - sLastClickTime < 500;
        sLastClickTime = now;
        return extra;
    }

    // ---- network ----

    public static boolean isNetworkNormal(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkNormalForAndroidM(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        return isNetworkNormal(context);
    }

    /**
     * Whether the device has a SIM, and so may use mobile data.
     */
    public static boolean isHasMobileData() {
        Context context = com.zalvira.music.sdk.HibyMusicSdk.context();
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    // ---- audio kinds ----

    public static boolean isDingFanAudio(AudioInfo info) {
        return info != null && info.uuid() != null && info.uuid().startsWith("[df]");
    }

    public static boolean isOnlineSourcePlaylist(AudioInfo info) {
        return info instanceof OnlineSourceAudioInfo;
    }

    /**
     * Tracks of a cloud drive (OneDrive and the other online sources browsed as files).
     */
    public static boolean checkIsPrivateCloud(AudioInfo info) {
        if (info == null || info.uuid() == null) {
            return false;
        }
        return info.uuid().startsWith("[onedrive]") || info.uuid().startsWith("[onlinesource]");
    }

    public static boolean isOnlinePlaylist(AudioItem item) {
        if (item == null || item.path == null) {
            return false;
        }
        String path = item.path;
        return path.startsWith("[common]") || path.startsWith("http://") || path.startsWith("https://") || path.startsWith("smb://");
    }

    public static boolean isLoadOnlineImage(ItemModel item) {
        return item != null && item.mImageUrl != null
                && (item.mImageUrl.startsWith("http://") || item.mImageUrl.startsWith("https://"));
    }

    // ---- names and paths ----

    /**
     * A 64-bit sort key of a name: its first eight characters, each clamped to one byte, so
     * names compare in their character order.
     */
    public static long StringToAscII2(String str) {
        long key = 0;
        if (str == null) {
            return key;
        }
        for (int i = 0; i < 8; i++) {
            int c = i < str.length() ? Character.toLowerCase(str.charAt(i)) : 0;
            key = (key << 8) | Math.min(c, 0xff);
        }
        return key;
    }

    /**
     * The album's name without the library's key part (Playlist.sign and the folder), as AlbumUtil.stripSign.
     */
    public static String filterAlbumSign(String album) {
        return AlbumUtil.stripSign(album);
    }

    /**
     * The path without its file's extension, so "/sd/a.flac.tmp" gives "/sd/a.flac" (where a lyric or a
     * finished download goes beside it).
     */
    public static String getFileNameNoExt(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') + 1 ? path.substring(0, dot) : path;
    }

    /**
     * The file name after the last separator, without its extension.
     */
    public static String getFileNameNoExt(String path, String separator) {
        return getFileNameNoExt(path.substring(path.lastIndexOf(separator) + 1));
    }

    public static String getFileNameWithoutExt(String path) {
        return getFileNameNoExt(path);
    }

    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        int slash = p.lastIndexOf('/');
        if (slash < 0) {
            return "";
        }
        return slash == 0 ? "/" : p.substring(0, slash);
    }

    /**
     * Resolves a playlist entry against the playlist's folder: each leading "./" is dropped and
     * each leading "../" moves up one folder, so "../b/x.flac" in "/a/c" gives "/a/b/x.flac".
     */
    public static String resolveRelativePath(String folder, String entry) {
        while (entry.startsWith("./") || entry.startsWith("../")) {
            if (entry.startsWith("../")) {
                folder = getParentPath(folder);
            }
            entry = entry.substring(entry.indexOf("./") + 2);
        }
        return folder + "/" + entry;
    }

    /**
     * The charset of a text file (cue, m3u, lrc): UTF-8 with or without BOM, UTF-16 by BOM,
     * else GBK.
     */
    public static String converfile(String path) {
        byte[] head = new byte[3];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            n = in.read(head);
        } catch (IOException e) {
            return "UTF-8";
        }
        if (n >= 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF) {
            return "UTF-8";
        }
        if (n >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xFE) {
            return "UTF-16LE";
        }
        if (n >= 2 && (head[0] & 0xff) == 0xFE && (head[1] & 0xff) == 0xFF) {
            return "UTF-16BE";
        }
        try {
            byte[] data = java.nio.file.Files.readAllBytes(new File(path).toPath());
            java.nio.charset.StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(data));
            return "UTF-8";
        } catch (IOException e) {
            return "GBK";
        }
    }

    public static boolean saveBimtap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    // ---- uuid properties: "[source][key=value][key=value]..." ----

    /**
     * The value of "[key=value]" in a uuid, or null. A value ends at the next "][" so uris may
     * hold brackets.
     */
    public static String getPropertyInUuid(String uuid, String key) {
        if (uuid == null || key == null) {
            return null;
        }
        String tag = "[" + key + "=";
        int start = uuid.indexOf(tag);
        if (start < 0) {
            return null;
        }
        start += tag.length();
        int end = uuid.indexOf("][", start);
        if (end < 0) {
            end = uuid.lastIndexOf(']');
        }
        if (end < start) {
            return null;
        }
        return uuid.substring(start, end);
    }

    /**
     * The uuid without its "[key=value]" part.
     */
    public static String removePropertyInUuid(String uuid, String key) {
        String value = getPropertyInUuid(uuid, key);
        if (value == null) {
            return uuid;
        }
        return uuid.replace("[" + key + "=" + value + "]", "");
    }

    /**
     * The fromWhere name, e.g. "CUE" of "[fromWhere=CUE,/a/b.cue]".
     */
    public static String getFromWhereNameInUuid(String uuid) {
        String value = getPropertyInUuid(uuid, "fromWhere");
        if (value == null) {
            return null;
        }
        int comma = value.indexOf(',');
        return comma < 0 ? value : value.substring(0, comma);
    }

    /**
     * The cue sheet path of a cue track, e.g. "/a/b.cue" of "[fromWhere=CUE,/a/b.cue]".
     */
    public static String getCuePathNameInUuid(String uuid) {
        String value = getPropertyInUuid(uuid, "fromWhere");
        if (value == null) {
            return null;
        }
        int comma = value.indexOf(',');
        return comma < 0 ? null : value.substring(comma + 1);
    }

    // ---- database ----

    public static boolean isTableExist(String tableName) {
        Cursor cursor = null;
        try {
            cursor = ActiveAndroid.getDatabase().rawQuery(
                    "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static List<AudioItem> transformOldAudioItemListToNew(List<AudioItem2> oldItems) {
        List<AudioItem> items = new ArrayList<>();
        if (oldItems == null) {
            return items;
        }
        for (AudioItem2 old : oldItems) {
            AudioItem item = new AudioItem();
            item.album = old.album;
            item.artist = old.artist;
            item.audiotype = old.audioType;
            item.bitRate = old.bitRate;
            item.channel = old.channel;
            item.comment = old.comment;
            item.createTime = old.createTime;
            item.cuename = old.cueName;
            item.diskno = old.diskNo;
            item.firstPlayTime = old.firstPlayTime;
            item.index = old.index;
            item.lastmodified = old.lastModified;
            item.lastPlayTime = old.lastPlayTime;
            item.length = old.length;
            item.name = old.name;
            item.path = old.path;
            item.playCount = old.playCount;
            item.quality = old.quality;
            item.sampleRate = old.sampleRate;
            item.sampleSize = old.sampleSize;
            item.size = old.size;
            item.source = old.source;
            item.startLocation = old.startLocation;
            item.style = old.style;
            item.trackno = old.trackNo;
            item.userScore = old.userScore;
            item.year = old.year;
            items.add(item);
        }
        return items;
    }

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
