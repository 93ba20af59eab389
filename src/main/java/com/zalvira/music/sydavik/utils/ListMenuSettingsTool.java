/*
 * Chooses which entries the local and TelroTra list menus show, each stored as a string array
 * under its own preference key through ShareprefenceTool. A getter reads the saved list and uses a
 * hard-coded default when that list is null or empty. Otherwise it keeps only the names that
 * filterInvalidMenu accepts, and falls back to the filtered default if none survive. The save
 * methods write lists unchanged, so unknown names are dropped only on the next read.
 * getAppMetaData separately reads a string value from the app's manifest meta-data.
 */
package com.zalvira.music.sydavik.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制列表菜单显示的工具类
 */
public class ListMenuSettingsTool {
    // ListMenu setting key
    public final static String SP_KEY_LOCAL_LIST_MENU = "SP_KEY_LOCAL_LIST_MENU";
    public final static String SP_KEY_TELROTRA_LIST_MENU = "SP_KEY_TELROTRA_LIST_MENU";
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
                // GET_META_DATA is required; without it applicationInfo.metaData is not filled and
                // the lookup would find nothing.
                applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

                if (null != applicationInfo && null != applicationInfo.metaData) {
                    // Bundle.getString gives null when the key is absent or its value is not a
                    // string.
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
    static private List<String> filterInvalidMenu(Context context, List<String> settingsListMenuList) {
        // Builds a new list in input order, keeping duplicates: ["Playlist","Foo","Playlist"]
        // becomes ["Playlist","Playlist"].
        List<String> filteredSettingsListMenuList = new ArrayList<>();
        for(int i = 0; i < settingsListMenuList.size(); i ++) {
            String settingListMenu = settingsListMenuList.get(i);
            // Matching is exact and case-sensitive; only these five names pass.
            if(settingListMenu.equals("FavoriteList")
                    || settingListMenu.equals("RecentlyList")
                    || settingListMenu.equals("Playlist")
                    || settingListMenu.equals("Statistics")
                    || settingListMenu.equals("RecentAddFile")
                    ) {
                filteredSettingsListMenuList.add(settingListMenu);
            }
        }
        return filteredSettingsListMenuList;
    }

    /**
     * 获取本地列表菜单数据
     * @param context
     * @return
     */
    public static List<String> getLocalListMenuList(Context context) {
        List<String> settingsListMenuList = ShareprefenceTool.getInstance().getSringArray2(SP_KEY_LOCAL_LIST_MENU , context);
        if(null == settingsListMenuList || 0 == settingsListMenuList.size()) {
            // A null or empty saved list is replaced by the default without filtering.
            settingsListMenuList = getLocalDefaultMenuSettingsList();
        } else {
            settingsListMenuList = filterInvalidMenu(context, settingsListMenuList);
            if(0 == settingsListMenuList.size()) {
                // 经过过滤之后ListMenu 列表里面一条数据都没有了
                settingsListMenuList = getLocalDefaultMenuSettingsList();
                // Every default name is on the allow-list, so this filtering returns the default
                // unchanged and the result is never empty.
                settingsListMenuList = filterInvalidMenu(context, settingsListMenuList);
            }
        }

        return settingsListMenuList;
    }

    /**
     * 获取HibyLink列表菜单数据
     * @param context
     * @return
     */
    public static List<String> getTelroTraListMenuList(Context context) {
        // Same flow as getLocalListMenuList, but with the TelroTra key and the three-entry
        // default.
        List<String> settingsListMenuList = ShareprefenceTool.getInstance().getSringArray2(SP_KEY_TELROTRA_LIST_MENU , context);
        if(null == settingsListMenuList || 0 == settingsListMenuList.size()) {
            settingsListMenuList = getTelroTraDefaultMenuSettingsList();
        } else {
            settingsListMenuList = filterInvalidMenu(context, settingsListMenuList);
            if(0 == settingsListMenuList.size()) {
                // 经过过滤之后ListMenu 列表里面一条数据都没有了
                settingsListMenuList = getTelroTraDefaultMenuSettingsList();
                settingsListMenuList = filterInvalidMenu(context, settingsListMenuList);
            }
        }
        return settingsListMenuList;
    }

    /**
     * 获取默认的本地ListMenu 列表数据
     * @return
     */
    static private List<String> getLocalDefaultMenuSettingsList() {
        // Default order puts Statistics before Playlist; callers that show the list get this
        // order.
        List<String> settingsListMenuList = new ArrayList<>();
        settingsListMenuList.add("FavoriteList");
        settingsListMenuList.add("RecentlyList");
        settingsListMenuList.add("Statistics");
        settingsListMenuList.add("Playlist");
        settingsListMenuList.add("RecentAddFile");
        return settingsListMenuList;
    }


    /**
     * 获取默认的HibyLink ListMenu 列表
     * @return
     */
    static private List<String> getTelroTraDefaultMenuSettingsList() {
        // TelroTra defaults leave out Statistics and RecentAddFile, although the filter still
        // accepts them if they were saved.
        List<String> settingsListMenuList = new ArrayList<>();
        settingsListMenuList.add("FavoriteList");
        settingsListMenuList.add("RecentlyList");
        settingsListMenuList.add("Playlist");
        return settingsListMenuList;
    }

    /**
     * 保存本地LocalList 列表数据
     * @param context
     * @param listMenu
     */
    static public void saveLocalListMenuList(Context context , List<String> listMenu) {
        // Stored as given; names outside the allow-list stay saved until a read filters them out.
        ShareprefenceTool.getInstance().setSringArray2(SP_KEY_LOCAL_LIST_MENU , listMenu , context);
    }

    /**
     * 保存HibyLinkList 列表数据
     * @param context
     * @param listMenu
     */
    static public void saveTelroTraListMenuList(Context context , List<String> listMenu) {
        // Stored unfiltered, like the local list.
        ShareprefenceTool.getInstance().setSringArray2(SP_KEY_TELROTRA_LIST_MENU , listMenu , context);
    }
}
