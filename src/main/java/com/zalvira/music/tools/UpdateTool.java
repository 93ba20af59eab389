/*
 * Decides whether to show update badges by comparing version strings kept in shared preferences.
 * isShowMenuBadge compares the stored newVersion with menuVersion. hideMenuBadge copies newVersion
 * into menuVersion, so the badge stays hidden until newVersion changes.
 */
package com.zalvira.music.tools;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

public class UpdateTool {

    public static String getMenuVersion(){
        return ShareprefenceTool.getInstance().getStringShareprefence("menuVersion", HibyMusicSdk.context(),"");
    }
    public static void setMenuVersion(String menuVersion){
        ShareprefenceTool.getInstance().setStringSharedPreference("menuVersion", menuVersion, HibyMusicSdk.context());
    }

    public static String getNewVersion(){
        return ShareprefenceTool.getInstance().getStringShareprefence("newVersion", HibyMusicSdk.context(),null) ;
    }

    //检查更新中选项版本红包点
    public static boolean isShowBadgeCheckUpdate(){
        // True only for a non-empty newVersion that differs from the literal 5772.
        String newVersion  = getNewVersion();
        if(TextUtils.isEmpty(newVersion)){
            return false;
        }else if(newVersion.equals("5772")){
            return false;
        }else{
            return true;
        }

    }

    public static void  hideMenuBadge(){
        setMenuVersion(getNewVersion());
    }


    //版本不相等，显示小红点
    public static boolean isShowMenuBadge(){
        String newVersion  = getNewVersion();
        if(TextUtils.isEmpty(newVersion)){
            // An empty newVersion also clears menuVersion, so a later non-empty newVersion shows
            // the badge.
            setMenuVersion("");
            return false;
        }
        String menuVersion  = getMenuVersion();

        if(TextUtils.isEmpty(menuVersion)){
            return true;
        }else if(newVersion.equals(menuVersion)){
            return false;
        }else{
            return true;
        }

    }
}
