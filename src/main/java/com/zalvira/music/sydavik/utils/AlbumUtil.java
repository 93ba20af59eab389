/*
 * Cuts a string at the first occurrence of Playlist.sign, keeping only the part before it, and
 * returns null or sign-free input unchanged.
 */
package com.zalvira.music.sydavik.utils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

public class AlbumUtil {
    public static String stripSign(String str) {
        try {
            if(str != null && str.contains(Playlist.sign)) {
                str = str.substring(0, str.indexOf(Playlist.sign));
            }
        } catch(Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return str;
    }
}
