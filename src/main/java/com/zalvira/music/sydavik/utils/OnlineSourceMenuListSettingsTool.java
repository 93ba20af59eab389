/*
 * Builds the ordered list of online-music menu entries for two screens, the main one and the Hiby
 * Link (TelroTra) one, each kept under its own preference key. Each read loads the saved id list
 * and, if it has entries, keeps only ids whose music service is available and matches the current
 * online source. If the saved list is missing or empty, the code builds a default list instead,
 * and it also falls back to defaults when no saved id survives the check. Save methods store the
 * list exactly as given, so filtering happens only on read.
 */
package com.zalvira.music.sydavik.utils;

import android.content.Context;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.tools.HiByFunctionTool;

import java.util.ArrayList;
import java.util.List;

/*
 * 线上资源在线的菜单列表
 * */
public class OnlineSourceMenuListSettingsTool {

    /**
     * Preference key for the saved id list of the main online-source menu. It is read and written
     * separately from the TelroTra key below.
     */
    public static final String SP_KEY_ONLINE_SOURCE_MENU_LIST = "SP_KEY_ONLINE_SOURCE_MENU_LIST";

    /**
     * Preference key for the Hiby Link menu list, which is filtered by the same rules but has its
     * own defaults.
     */
    public static final String SP_KEY_TELROTRA_ONLINE_SOURCE_MENU_LIST = "SP_KEY_TELROTRA_ONLINE_SOURCE_MENU_LIST";


    //是否登录
    private static boolean  checkIsLogin(Context context){
        // Returns the login flag held by the UserBaseinfo singleton for this context.
        UserBaseinfo u_b = UserBaseinfo.getInstance(context);
        if(u_b.isLogin()){
            return true;
        }
        return  false;
    }

    /**
     * Keeps saved order and drops any id it does not recognise. For example, with Tidal available
     * and Tidal as the current source, ["Qobuz","Tidal","Foo"] becomes ["Tidal"].
     */
    private static List<String> filterInvalidMenu(Context context, List<String> allMenus) {
        List<String> menuList = new ArrayList<String>();

        // The source is read once, before the loop, so every id is checked against the same source
        // value.
        String currentSource = Util.getOnlineMusicSource(context);
        int length = allMenus.size();
        for (int i = 0; i < length; i++) {
            String menuId = allMenus.get(i);
            // "Sony" and "SonyMall" pass on the same Sony service and source check. The separate
            // mall flag is looked at only when defaults are built.
            if (
                    (menuId.equals("DingFan") &&
                            (HiByFunctionTool.isHasHiFiMusic() && currentSource.equals(Util.HIFI_SOURCE)))
                            || ((menuId.equals("Sony") || menuId.equals("SonyMall")) &&
                            (HiByFunctionTool.isHasSonyHires() && currentSource.equals(Util.SONY_SOURCE)))
                            || (menuId.equals("Tidal") && HiByFunctionTool.isHasTidalMusic() && currentSource.equals(Util.TIDAL_SOURCE))
                            || (menuId.equals("Qobuz") && HiByFunctionTool.isHasQobuzMusic() && currentSource.equals(Util.QOBUZ_SOURCE))
            ) {
                menuList.add(menuId);
            }
        }
        return menuList;
    }


    public static List<String> getMenuList(Context context) {

        List<String> menusStored = ShareprefenceTool.getInstance().getSringArray2(SP_KEY_ONLINE_SOURCE_MENU_LIST, context);
        List<String> menusValid = null;
        // A null or empty saved list returns the defaults directly, without filtering. The
        // defaults are already limited to the current source.
        if (menusStored == null || menusStored.size() == 0) {
            menusValid = getDefaultMenuSettingsList();
        } else {
            menusValid = filterInvalidMenu(context, menusStored);
            // If every saved id is rejected, for example after the user switches source, the
            // defaults are filtered and returned. The result can still be empty.
            if (menusValid.size()==0) {
                menusValid = filterInvalidMenu(context, getDefaultMenuSettingsList());
            }
        }
        return menusValid;
    }

    public static void saveMenuList(Context context, List<String> menuList) {
        ShareprefenceTool.getInstance().setSringArray2(SP_KEY_ONLINE_SOURCE_MENU_LIST, menuList, context);
    }

    public static List<String> getDefaultMenuSettingsList() {
        List<String> menuList = new ArrayList<String>();
        // Uses the SDK-wide context rather than a caller's context, so this method needs no
        // argument.
        String currentSource = Util.getOnlineMusicSource(HibyMusicSdk.context());

        // Sony entries come first. "SonyMall" is added only after "Sony", and only when the mall
        // flag is set.
        if(HiByFunctionTool.isHasSonyHires() && currentSource.equals(Util.SONY_SOURCE)){
            menuList.add("Sony");
            if(HiByFunctionTool.isIsHadSonyMall()){
                menuList.add("SonyMall");
            }
        }

        if(HiByFunctionTool.isHasHiFiMusic() && currentSource.equals(Util.HIFI_SOURCE)){
            menuList.add("DingFan");
        }

        if(HiByFunctionTool.isHasTidalMusic() && currentSource.equals(Util.TIDAL_SOURCE)){
            menuList.add("Tidal");
        }

        if(HiByFunctionTool.isHasQobuzMusic() && currentSource.equals(Util.QOBUZ_SOURCE)){
            menuList.add("Qobuz");
        }
        return menuList;
    }


    //============================Hiby Link菜单=================================

    public static List<String> getTelroTraMenuList(Context context) {
        // For a non-empty saved list, the source check still applies. With Tidal as the source,
        // saved ["DingFan","Tidal"] gives ["Tidal"], while an empty saved list returns every
        // available service.
        List<String> menusStored = ShareprefenceTool.getInstance().getSringArray2(SP_KEY_TELROTRA_ONLINE_SOURCE_MENU_LIST, context);
        List<String> menusValid = null;
        if (menusStored == null || menusStored.size() == 0) {
            menusValid = getTelroTraDefaultMenuSettingsList();
        } else {
            menusValid = filterInvalidMenu(context, menusStored);
            if (menusValid.size()==0) {
                menusValid = filterInvalidMenu(context, getTelroTraDefaultMenuSettingsList());
            }
        }
        return menusValid;
    }

    public static void saveTelroTraMenuList(Context context, List<String> menuList) {
        ShareprefenceTool.getInstance().setSringArray2(SP_KEY_TELROTRA_ONLINE_SOURCE_MENU_LIST, menuList, context);
    }

    /**
     * These defaults check only whether each service is available, not which source is current.
     * Their order is DingFan, Sony, SonyMall, Tidal, Qobuz, unlike the main list, which starts
     * with Sony.
     */
    public static List<String> getTelroTraDefaultMenuSettingsList() {
        List<String> menuList = new ArrayList<String>();
        if (HiByFunctionTool.isHasHiFiMusic()) {
            menuList.add("DingFan");
        }

        if (HiByFunctionTool.isHasSonyHires()) {
            menuList.add("Sony");
            if(HiByFunctionTool.isIsHadSonyMall()) {
                menuList.add("SonyMall");
            }
        }

        if (HiByFunctionTool.isHasTidalMusic()) {
            menuList.add("Tidal");
        }
        if (HiByFunctionTool.isHasQobuzMusic()) {
            menuList.add("Qobuz");
        }
        return menuList;
    }

}
