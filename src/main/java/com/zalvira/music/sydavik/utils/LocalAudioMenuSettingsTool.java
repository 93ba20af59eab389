/*
 * Chooses which audio-browse entries the local and TelroTra menus show, stored as string arrays
 * under two preference keys through ShareprefenceTool. Each getter reads the saved list and uses a
 * hard-coded default when that list is missing or empty, or, for the local list, when isNeedClear
 * returns true. Otherwise it runs the list through filterInvalidMenu, which applies login,
 * channel, TelroTra and product exclusions before an allow-list. Names exist in plain and _NoSong
 * forms, and changeForNoSongList and changeForNormalList swap between them according to hasSong.
 * Both save methods convert to plain names first, so _NoSong forms come only from the read path.
 */
package com.zalvira.music.sydavik.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 控制列表菜单显示的工具类
 */
public class LocalAudioMenuSettingsTool {
    // ListMenu setting key
    public final static String SP_KEY_LOCAL_AUDIO_MENU = "SP_KEY_LOCAL_AUDIO_MENU";
    public final static String SP_KEY_TELROTRA_AUDIO_MENU = "SP_KEY_TELROTRA_AUDIO_MENU";
    /**
     * Preference key of the boolean that isNeedClear reads, with false as default.
     */
    public final static String SP_KEY_IS_NEED_UPDATA_AUDIO_MENULIST = "is_need_updata_audio_menulist_when_is_ShowGuidView";

    // 手机端渠道号英文 Key
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";
    // googlePly 渠道Flag
    public static final String CHANNEL_GOOGLEPLAY = "GooglePlay";


    //获取到具体某个Key 的name 值
    public static String getAppMetaData(Context ctx, String Key) {
        // A null context or empty key returns null without querying the package manager.
        if (ctx == null || TextUtils.isEmpty(Key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;

            packageManager = ctx.getPackageManager();

            if (null != packageManager) {
                // GET_META_DATA is needed for applicationInfo.metaData to be filled.
                applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

                if (null != applicationInfo && null != applicationInfo.metaData) {
                    resultData = applicationInfo.metaData.getString(Key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the trace is printed and null is returned.
            HibyMusicSdk.printStackTrace(e);
        }
        return resultData;
    }

    static private boolean checkIsLogin(Context context) {
        UserBaseinfo userBaseinfo = UserBaseinfo.getInstance(context);
        return userBaseinfo.isLogin();
    }

    //过滤掉没有的Item
    static private List<String> filterInvalidMenu(Context context, List<String> settingsListMenuList, boolean isTelroTra) {
        // Exclusion rules run before the allow-list, so a name dropped by any of them is never
        // re-added. When logged out, Baidu, Dropbox and DLNA are dropped. In the GooglePlay
        // channel, Baidu is dropped. For a TelroTra list, or under the CAYIN or HarmonyCar checks,
        // PrivateCloud is dropped. The output is a new list that keeps input order and duplicates.
        List<String> filteredSettingsListMenuList = new ArrayList<>();


        // Login state and channel are read once before the loop, so every entry is judged against
        // the same values.
        boolean isLogin = checkIsLogin(context);
        String currentChannel = getAppMetaData(context, CHANNEL_KEY);
        boolean isGooglePlay = currentChannel.equals(CHANNEL_GOOGLEPLAY);
        for (int i = 0; i < settingsListMenuList.size(); i++) {
            String settingListMenu = settingsListMenuList.get(i);


            if (!isLogin) {
                if (settingListMenu.equals("Baidu"))
                    continue;

                if (settingListMenu.equals("Dropbox"))
                    continue;

                if (settingListMenu.equals("DLNA"))
                    continue;
            }

            if (isGooglePlay) {
                // In the googlePlay channel .we don't show baiduyun list menu
                if (settingListMenu.equals("Baidu"))
                    continue;
            }

            if (isTelroTra) {
                // In TelroTra list .we don't show privateCloud list menu
                if (settingListMenu.equals("PrivateCloud"))
                    continue;
            }

            // These product checks are evaluated again for each entry, not once per call.
            if (Util.checkAppIsProductCAYIN() || Util.checkIsHarmonyCar()) {
                if (settingListMenu.equals("PrivateCloud")) {
                    continue;
                }
            }

            //TV product
            if (Util.checkAppIsProductTV()) {
                // The TV allow-list equals the non-TV one without PrivateCloud, so on TV
                // PrivateCloud never survives. Example: logged in, local list
                // ["PrivateCloud","All","Foo"] gives ["PrivateCloud","All"] off TV and ["All"] on
                // TV.
                if (settingListMenu.equals("All")
                        || settingListMenu.equals("Folder")
                        || settingListMenu.equals("Album")
                        || settingListMenu.equals("Artist")
                        || settingListMenu.equals("Genre")
                        || settingListMenu.equals("Lan")
                        || settingListMenu.equals("Dropbox")
                        || settingListMenu.equals("Baidu")
                        || settingListMenu.equals("ALl_NoSong")
                        || settingListMenu.equals("Alblum_NoSong")
                        || settingListMenu.equals("Artist_NoSong")
                        || settingListMenu.equals("Genre_NoSong")
                        || settingListMenu.equals("AlbumArtist")
                        || settingListMenu.equals("AlbumArtist_NoSong")
                ) {
                    filteredSettingsListMenuList.add(settingListMenu);
                }
            } else {
                // Spellings such as "ALl_NoSong" and "Alblum_NoSong" must match those produced by
                // changeForNoSongList and getNoSongMenuSettingsList exactly, or those entries are
                // dropped.
                if (settingListMenu.equals("All")
                        || settingListMenu.equals("Folder")
                        || settingListMenu.equals("Album")
                        || settingListMenu.equals("Artist")
                        || settingListMenu.equals("Genre")
                        || settingListMenu.equals("Lan")
                        || settingListMenu.equals("Dropbox")
                        || settingListMenu.equals("Baidu")
                        || settingListMenu.equals("PrivateCloud")
                        || settingListMenu.equals("ALl_NoSong")
                        || settingListMenu.equals("Alblum_NoSong")
                        || settingListMenu.equals("Artist_NoSong")
                        || settingListMenu.equals("Genre_NoSong")
                        || settingListMenu.equals("AlbumArtist")
                        || settingListMenu.equals("AlbumArtist_NoSong")
                ) {
                    filteredSettingsListMenuList.add(settingListMenu);
                }
            }
        }
        return filteredSettingsListMenuList;
    }

    /**
     * 获取本地列表菜单数据
     *
     * @param context
     * @return
     */
    public static List<String> getLocalAudioMenuList(Context context) {
        // hasSong becomes true only when the AudioItem query below finds no row, and true selects
        // the _NoSong menus.
        boolean hasSong = false;
        // ActiveAndroid's executeSingle returns the first AudioItem row, or null when the table is
        // empty.
        AudioItem item = new Select().from(AudioItem.class).executeSingle();

        if (item == null) {
            hasSong = true;
        }

        List<String> LocalAudioMenuList = ShareprefenceTool.getInstance().getSringArray2(SP_KEY_LOCAL_AUDIO_MENU, context);
        // When true, the saved list is ignored in favour of a default for this read, but the
        // stored value itself is not rewritten here.
        boolean isNeedClear = isNeedClear(context);

        if (null == LocalAudioMenuList || 0 == LocalAudioMenuList.size() || isNeedClear) {
            // This default path skips filterInvalidMenu, so a PrivateCloud in the non-TV default
            // stays even under CAYIN.
            LocalAudioMenuList = hasSong ? getNoSongMenuSettingsList(false) : getLocalDefaultMenuSettingsList();
        } else {
            LocalAudioMenuList = filterInvalidMenu(context, LocalAudioMenuList, false);
            if (0 == LocalAudioMenuList.size()) {
                // 经过过滤之后ListMenu 列表里面一条数据都没有了
                LocalAudioMenuList = hasSong ? getNoSongMenuSettingsList(false) : getLocalDefaultMenuSettingsList();
                // The default is filtered here. For example, on a non-TV, non-HarmonyCar CAYIN
                // build the seven-entry default loses PrivateCloud and leaves six entries.
                LocalAudioMenuList = filterInvalidMenu(context, LocalAudioMenuList, false);
            } else {
                // The surviving list is only renamed, not filtered again; each renamed form is
                // also on both allow-lists.
                if (hasSong) {
                    LocalAudioMenuList = changeForNoSongList(LocalAudioMenuList);
                } else {
                    LocalAudioMenuList = changeForNormalList(LocalAudioMenuList);
                }
            }
        }

        return LocalAudioMenuList;
    }

    private static List<String> changeForNoSongList(List<String> list) {
        // Works on a copy, so the caller's list is untouched; names without a _NoSong form, such
        // as Folder or Lan, pass through: ["All","Folder"] becomes ["ALl_NoSong","Folder"].
        List<String> audioMenuSettingsList = new ArrayList<>(list);
        for (int i = 0; i < audioMenuSettingsList.size(); i++) {
            String settingListMenu = audioMenuSettingsList.get(i);
            switch (settingListMenu) {
                case "ALl_NoSong":
                case "Alblum_NoSong":
                case "Genre_NoSong":
                case "Artist_NoSong":
                case "AlbumArtist_NoSong":
                    break;
                case "All":
                    audioMenuSettingsList.set(i, "ALl_NoSong");
                    break;
                case "Album":
                    audioMenuSettingsList.set(i, "Alblum_NoSong");
                    break;
                case "AlbumArtist":
                    audioMenuSettingsList.set(i, "AlbumArtist_NoSong");
                    break;
                case "Artist":
                    audioMenuSettingsList.set(i, "Artist_NoSong");
                    break;
                case "Genre":
                    audioMenuSettingsList.set(i, "Genre_NoSong");
                    break;
                default:
                    break;
            }
        }
        return audioMenuSettingsList;
    }

    private static List<String> changeForNormalList(List<String> list) {
        // Inverse of changeForNoSongList on a copy: ["Alblum_NoSong","Lan"] becomes
        // ["Album","Lan"].
        List<String> audioMenuSettingsList = new ArrayList<>(list);
        for (int i = 0; i < audioMenuSettingsList.size(); i++) {
            String settingListMenu = audioMenuSettingsList.get(i);
            switch (settingListMenu) {
                case "ALl_NoSong":
                    audioMenuSettingsList.set(i, "All");
                    break;
                case "Alblum_NoSong":
                    audioMenuSettingsList.set(i, "Album");
                    break;
                case "Genre_NoSong":
                    audioMenuSettingsList.set(i, "Genre");
                    break;
                case "Artist_NoSong":
                    audioMenuSettingsList.set(i, "Artist");
                    break;
                case "AlbumArtist_NoSong":
                    audioMenuSettingsList.set(i, "AlbumArtist");
                    break;
                case "All":
                case "Album":
                case "AlbumArtist":
                case "Artist":
                case "Genre":
                default:
                    break;
            }
        }
        return audioMenuSettingsList;
    }

    private static boolean isNeedClear(Context context) {
        // Both values are read on every call; the string is compared against one value per product
        // check.
        boolean isNeedUpdataAudioMenulist = ShareprefenceTool.getInstance().getBooleanShareprefence(SP_KEY_IS_NEED_UPDATA_AUDIO_MENULIST, context, false);
        String isFirstOpenCurrentVersionValue = ShareprefenceTool.getInstance().getStringShareprefence("IS_FIRST_OPEN_CURRENT_VERSION", context, "");
        if (isNeedUpdataAudioMenulist) {
            // True only when the flag is set and the stored string equals the value paired with a
            // matching product check; any other combination returns false.
            if ((Util.checkAppIsProductApp() && "5713".equals(isFirstOpenCurrentVersionValue))
                    || (Util.checkAppIsProductR6() && "6027".equals(isFirstOpenCurrentVersionValue))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取HibyLink列表菜单数据
     *
     * @param context
     * @return
     */
    public static List<String> getTelroTraAudioMenuList(Context context, boolean hasSong) {
        // Unlike the local getter, hasSong comes from the caller and isNeedClear is not consulted.
        List<String> audioMenuSettingsList = ShareprefenceTool.getInstance().getSringArray2(SP_KEY_TELROTRA_AUDIO_MENU, context);
        if (null == audioMenuSettingsList || 0 == audioMenuSettingsList.size()) {
            audioMenuSettingsList = hasSong ? getNoSongMenuSettingsList(true) : getTelroTraDefaultMenuSettingsList();
        } else {
            // isTelroTra true makes the filter drop every PrivateCloud entry.
            audioMenuSettingsList = filterInvalidMenu(context, audioMenuSettingsList, true);
            if (0 == audioMenuSettingsList.size()) {
                // 经过过滤之后ListMenu 列表里面一条数据都没有了
                audioMenuSettingsList = hasSong ? getNoSongMenuSettingsList(true) : getTelroTraDefaultMenuSettingsList();
                // Defaults are filtered again, so the logged-out, channel and product rules also
                // apply to them here.
                audioMenuSettingsList = filterInvalidMenu(context, audioMenuSettingsList, true);
            } else {
                if (hasSong) {
                    audioMenuSettingsList = changeForNoSongList(audioMenuSettingsList);
                } else {
                    audioMenuSettingsList = changeForNormalList(audioMenuSettingsList);
                }
            }
        }
        return audioMenuSettingsList;
    }

    /**
     * 获取默认的本地ListMenu 列表数据
     *
     * @return
     */
    static private List<String> getLocalDefaultMenuSettingsList() {
        // The TV default has six entries and omits PrivateCloud. The non-TV default inserts
        // PrivateCloud before AlbumArtist unless checkIsHarmonyCar is true.
        List<String> settingsListMenuList = new ArrayList<>();
        if (Util.checkAppIsProductTV()) {
            settingsListMenuList.add("All");
            settingsListMenuList.add("Folder");
            settingsListMenuList.add("Album");
            settingsListMenuList.add("Artist");
            settingsListMenuList.add("Genre");
            settingsListMenuList.add("AlbumArtist");
        } else {
            settingsListMenuList.add("All");
            settingsListMenuList.add("Folder");
            settingsListMenuList.add("Album");
            settingsListMenuList.add("Artist");
            settingsListMenuList.add("Genre");
            if (!Util.checkIsHarmonyCar()) {
                settingsListMenuList.add("PrivateCloud");
            }
            settingsListMenuList.add("AlbumArtist");
        }
        return settingsListMenuList;
    }


    /**
     * 获取默认的HibyLink ListMenu 列表
     *
     * @return
     */
    static private List<String> getTelroTraDefaultMenuSettingsList() {
        // Five entries, with no AlbumArtist or PrivateCloud.
        List<String> settingsListMenuList = new ArrayList<>();
        settingsListMenuList.add("All");
        settingsListMenuList.add("Folder");
        settingsListMenuList.add("Album");
        settingsListMenuList.add("Artist");
        settingsListMenuList.add("Genre");
        return settingsListMenuList;
    }

    /**
     * Outside TV, TelroTra lists get neither AlbumArtist_NoSong nor PrivateCloud. PrivateCloud is
     * also left out for HarmonyCar.
     */
    static private List<String> getNoSongMenuSettingsList(boolean isTelroTra) {
        List<String> settingsListMenuList = new ArrayList<>();
        if (Util.checkAppIsProductTV()) {
            settingsListMenuList.add("ALl_NoSong");
            settingsListMenuList.add("Folder");
            settingsListMenuList.add("Alblum_NoSong");
            settingsListMenuList.add("Artist_NoSong");
            settingsListMenuList.add("Genre_NoSong");
            settingsListMenuList.add("AlbumArtist_NoSong");
            if (!isTelroTra) {
                settingsListMenuList.add("AlbumArtist_NoSong");
            }
        } else {
            // Order differs from the plain local default: here PrivateCloud comes after
            // AlbumArtist_NoSong rather than before it.
            settingsListMenuList.add("ALl_NoSong");
            settingsListMenuList.add("Folder");
            settingsListMenuList.add("Alblum_NoSong");
            settingsListMenuList.add("Artist_NoSong");
            settingsListMenuList.add("Genre_NoSong");
            if (!isTelroTra) {
                settingsListMenuList.add("AlbumArtist_NoSong");
                if (!Util.checkIsHarmonyCar()) {
                    settingsListMenuList.add("PrivateCloud");
                }
            }
        }
        return settingsListMenuList;
    }

    /**
     * 保存本地LocalList 列表数据
     *
     * @param context
     * @param audioMenuSettingsList
     */
    static public void saveLocalAudioMenuList(Context context, List<String> audioMenuSettingsList) {
        //fix audio flag and localaudio flag
        audioMenuSettingsList = changeForNormalList(audioMenuSettingsList);
        // Filtering is not applied on save, so excluded names remain stored until a read drops
        // them.
        ShareprefenceTool.getInstance().setSringArray2(SP_KEY_LOCAL_AUDIO_MENU, audioMenuSettingsList, context);
    }

    /**
     * 保存HibyLinkList 列表数据
     *
     * @param context
     * @param listMenu
     */
    static public void saveTelroTraAudioMenuList(Context context, List<String> listMenu) {

        //fix audio flag and hibyLinkaudio flag
        listMenu = changeForNormalList(listMenu);
        // TelroTra need not show PrivateCloud
        Iterator<String> it = listMenu.iterator();
        // Only the first PrivateCloud is removed, and only from the converted copy. Any remaining
        // one is still dropped on read, because filterInvalidMenu is called with isTelroTra true.
        while (it.hasNext()) {
            String x = it.next();
            if (x.equals("PrivateCloud")) {
                it.remove();
                break;
            }
        }

        ShareprefenceTool.getInstance().setSringArray2(SP_KEY_TELROTRA_AUDIO_MENU, listMenu, context);
    }
}
