/*
 * Holds public string constants, all static except GUIDE_RIGHT_SCROLL. It also has small helpers:
 * one takes the local part of an email address, two read Android string resources with a null
 * context allowed, and one finds the index of the third slash in a path.
 */
package com.zalvira.music.sydavik.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameString {
    public static String Create_M3U_Playlist = "CREATE_M3U_PLAYLIST";
    public static String Scan_appoint = "SCAN_APPOINT";
    public static String Configuration = "CONFIGURATION_SYS";

    public static String DOP = "DOP";
    public static String DOP_OUTPUT = "DOP_output";
    public static String DSD_COMPENSATE = "DSD_COMPENSATE";
    public static String line_ctrl = "LINECTRL";
    public static String AUTO_MATCH = "auto_match";
    /**
     * This one is an instance field, unlike the rest, so reading it needs a NameString object.
     */
    public  String GUIDE_RIGHT_SCROLL = "GUIDE_RIGHT_SCROLL";
    public static String isPlayLastSong="s_isPlayLastSong";
    public static String GUIDE_2 = "GUIDE_2";
    public static String UPDATE_APP = "UPDATE_APP";
    public static String RESET_ALT = "USB_RESET_ALT";
    public static String NOTIFICATION_SET = "notification_settings";
    public static String DSD_AUDIO_VOLUME_LOCK = "DSD_AUDIO_VOLUME_LOCK";
    public static String SYSTEM_APP = "system_app";
    public static String SONY_DATA = "sony_mobile_data";
    public static String USB_SPEED = "USB_SPEED";
    public static String USB_AUDIO_WORK_MODE = "usb_audio_work_mode";
    public static String USB_SAMPLE_BIT = "USB_SAMPLE_BIT";
    public static String album_skip = "ALBUM_SKIP";
    public static String file_skip = "FILE_SKIP";
    public static String Limit_length = "LIMIT_LENGTH";
    public static String Limit_size = "LIMIT_SIZE";
    public static String DEFAULT_PIC_SHOW = "DEFAULT_PIC_SHOW";
    public static String Filter_file = "FILTER_FILE";

    public static String drive_mode = "DRIVE_MODE";
    public static String FONT_SIZE_SETTINGS = "font_size_settings";
    public static String synchronization_to_otg= "SYNCHRONIZATION_TO_OTG";
    public static String current_language = "CURRENT_LANGUAGE";

    public static String getemailname(String email_address){
        if (null == email_address){
            return  null;
        }
        if (TextUtils.isEmpty(email_address)) {
            return null;
        } else {
            String[] emailArray = email_address.split("@");
            return emailArray[0];
        }
    }

    /**
     * Returns an empty string when context is null, instead of reading the resource.
     */
    public static String getResoucesString(Context context, int ResoucesID){
        String resString = "";
        if ( context != null ) {
            resString = context.getResources().getString(ResoucesID);
        }
        return resString;
    }

    /**
     * Formats the string resource ResoucesID with the string resource temp as its only format
     * argument; an empty string is returned when context is null.
     */
    public static String getResoucesString(Context context, int ResoucesID, int temp){
        String resString = "";
        if( context != null ){
            resString = context.getResources().getString(ResoucesID, context.getResources().getString(temp));
        }

        return resString;
    }

    /**
     * Returns the index of the third "/" in path, e.g. "/storage/emulated/0/Music" has slashes at
     * 0, 8 and 17, so it returns 17. The path needs at least three slashes, because start() throws
     * IllegalStateException when the last find failed.
     */
    public static int getCharacterPosition( String path ){
        //这里是获取"/"符号的位置
        Matcher slashMatcher = Pattern.compile("/").matcher(path);
        int mIdx = 0;
        int count = 0;

        while(slashMatcher.find()) {
            mIdx++;
            //当"/"符号第三次出现的位置
            if(mIdx == 3){
                break;
            }
        }
        count = slashMatcher.start() ;

        return count;
    }
}
