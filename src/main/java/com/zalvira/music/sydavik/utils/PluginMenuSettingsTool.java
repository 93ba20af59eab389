/*
 * Keeps the ordered list of plugin menu entries for two screens, a local one and a Hiby Link
 * (TelroTra) one, each under its own preference key. A read loads the saved id list and keeps only
 * the three known plugin ids, or builds that screen's defaults when nothing is saved or nothing
 * survives filtering. Save methods store the list unchanged.
 */
package com.zalvira.music.sydavik.utils;

import android.content.Context;

import com.zalvira.music.sydavik.SydaVik;

import java.util.ArrayList;
import java.util.List;

public class PluginMenuSettingsTool {

    public static final String SP_KEY_LOCAL_PLUGIN_MENU = "SP_KEY_LOCAL_PLUGIN_MENU";

    public static final String SP_KEY_TELROTRA_PLUGIN_MENU = "SP_KEY_TELROTRA_PLUGIN_MENU";


    /**
     * Keeps only "plugin_audio_cover", "plugin_audio_info" and "plugin_lyric", in saved order and
     * including duplicates. For example, ["plugin_lyric","foo","plugin_audio_cover"] becomes
     * ["plugin_lyric","plugin_audio_cover"].
     */
    private static List<String> filterInvalidMenu(Context context, List<String> allMenus, boolean telroTra) {
        List<String> menuList = new ArrayList<String>();

        int length = allMenus.size();
        for (int i = 0; i < length; i++) {
            String menuId = allMenus.get(i);
            if (
                    menuId.equals("plugin_audio_cover")
                            || menuId.equals("plugin_audio_info")
                            || menuId.equals("plugin_lyric")
            ) {
                menuList.add(menuId);
            }
        }

        return menuList;
    }


    public static List<String> getLocalListMenuList(Context context) {

        List<String> menusStored = ShareprefenceTool.getInstance().getSringArray2(SP_KEY_LOCAL_PLUGIN_MENU, context);
        List<String> menusValid = null;
        // A missing or empty saved list returns the defaults as built.
        if (menusStored == null || menusStored.size() == 0) {
            menusValid = getLocalDefaultMenuSettingsList();
        } else {
            menusValid = filterInvalidMenu(context, menusStored, false);
            // If every saved id is unknown, the defaults are used. They hold only whitelisted ids,
            // so filtering them again returns them unchanged.
            if (menusValid.size()==0) {
                menusValid = filterInvalidMenu(context, getLocalDefaultMenuSettingsList(), false);
            }
        }
        return menusValid;
    }

    public static void saveLocalListMenuList(Context context, List<String> menuList) {
        ShareprefenceTool.getInstance().setSringArray2(SP_KEY_LOCAL_PLUGIN_MENU, menuList, context);
    }

    private static List<String> getLocalDefaultMenuSettingsList() {
        List<String> menuList = new ArrayList<String>();

        // On a TV product, or when Roon focus audio is on, only the cover plugin is offered by
        // default. Otherwise all three are offered, in the order cover, lyric, info.
        if (Util.checkAppIsProductTV() || SydaVik.getInstance().isRoonFocusAudio()){
            menuList.add("plugin_audio_cover");
        }else{
            menuList.add("plugin_audio_cover");
            menuList.add("plugin_lyric");
            menuList.add("plugin_audio_info");
        }


        return menuList;
    }

    public static List<String> getTelroTraListMenuList(Context context) {
        List<String> menusStored = ShareprefenceTool.getInstance().getSringArray2(SP_KEY_TELROTRA_PLUGIN_MENU, context);
        List<String> menusValid = null;
        if (menusStored == null || menusStored.size() == 0) {
            menusValid = getTelroTraDefaultMenuSettingsList();
        } else {
            menusValid = filterInvalidMenu(context, menusStored, true);
            if (menusValid.size()==0) {
                menusValid = filterInvalidMenu(context, getTelroTraDefaultMenuSettingsList(), true);
            }
        }
        return menusValid;
    }

    public static void saveTelroTraListMenuList(Context context, List<String> menuList) {
        ShareprefenceTool.getInstance().setSringArray2(SP_KEY_TELROTRA_PLUGIN_MENU, menuList, context);
    }

    /**
     * The Hiby Link defaults are always all three plugins, with no device checks.
     */
    private static List<String> getTelroTraDefaultMenuSettingsList() {
        List<String> menuList = new ArrayList<String>();
        menuList.add("plugin_audio_cover");
        menuList.add("plugin_lyric");
        menuList.add("plugin_audio_info");
        return menuList;
    }
}
