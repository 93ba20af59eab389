package com.zalvira.music.tools;

import android.content.Context;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.LocalContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * What the library screens remember between showings: the menu option shown, the name lists last
 * sorted, and whether the folder playlist and the name lists must be built again.
 */
public class Recorder {

    /** The code of the batch-mode event that takes the bottom bar away. */
    public static final int REMOVE_BOTTOM = 1;

    public static boolean Playlist_update = true;
    public static boolean Artrist_update = true;
    public static boolean Style_update = true;

    /** Menu labels and the library view each one opens (LocalContentProvider's codes). */
    private static final int[][] OPTIONS = {
            {R.string.artist, LocalContentProvider.ARTIST},
            {R.string.album, LocalContentProvider.ALBUM},
            {R.string.style, LocalContentProvider.STYLE},
            {R.string.songlistString, LocalContentProvider.SONGLIST},
            {R.string.playlist, LocalContentProvider.SONGLIST},
            {R.string.all, LocalContentProvider.ALLSONG},
            {R.string.fileString, LocalContentProvider.FILE},
            {R.string.lan, LocalContentProvider.LAN},
            {R.string.dlna, LocalContentProvider.DLNA},
            {R.string.dropbox, LocalContentProvider.DropBox},
            {R.string.Baidu_Baohe, LocalContentProvider.Bcs},
    };

    private static Recorder instance;

    private int whichMenuOption;
    private List<String> tempArtristList = new ArrayList<>();
    private List<String> tempStyleList = new ArrayList<>();
    private List<String> tempAlbumList = new ArrayList<>();

    public static synchronized Recorder GetInstacne() {
        if (instance == null) {
            instance = new Recorder();
        }
        return instance;
    }

    /** The name of the playlist of the folder that holds path. */
    public static String getPlaylistName(String path) {
        return LocalContentProvider.getPlaylistName(LocalContentProvider.FILE, path);
    }

    public static void setPlaylistNotUpdate() {
        Playlist_update = false;
    }

    public int get_which_menu_option() {
        return whichMenuOption;
    }

    public void set_which_menu_option(int option) {
        whichMenuOption = option;
    }

    /** The library view that the menu label opens; the artist view for a label it doesn't know. */
    public int getOptinByString(Context context, String label) {
        for (int[] option : OPTIONS) {
            if (context.getString(option[0]).equals(label)) {
                return option[1];
            }
        }
        return LocalContentProvider.ARTIST;
    }

    /** Name prefixes of the playlists whose songs come from a cloud or a network share. */
    public String[] getCloudType() {
        int[] codes = {LocalContentProvider.DLNA, LocalContentProvider.DropBox, LocalContentProvider.Bcs,
                LocalContentProvider.NETDISK};
        String[] types = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            types[i] = LocalContentProvider.getPlaylistName(codes[i], "");
        }
        return types;
    }

    /** The library changed: the name lists are sorted again when next shown. */
    public void refreshCache() {
        Artrist_update = true;
        Style_update = true;
        tempArtristList = new ArrayList<>();
        tempStyleList = new ArrayList<>();
        tempAlbumList = new ArrayList<>();
    }

    public List<String> getTempArtristList() {
        return tempArtristList;
    }

    public void setTempArtristList(List<String> list) {
        tempArtristList = list == null ? new ArrayList<>() : list;
    }

    public List<String> getTempStyleList() {
        return tempStyleList;
    }

    public void setTempStyleList(List<String> list) {
        tempStyleList = list == null ? new ArrayList<>() : list;
    }

    public void setTempAlbumList(List<String> list) {
        tempAlbumList = list == null ? new ArrayList<>() : list;
    }
}
