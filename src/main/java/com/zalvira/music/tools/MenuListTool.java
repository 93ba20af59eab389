/*
 * Turns saved menu keys into page fragments, menu resource ids or placeholder flags, and passes
 * three menu lists (local audio, list and online source) to and from ContentProvider. Each getter
 * asks ContentProvider for its list through a callback, stores what arrives in a field, and then
 * hands it to the caller's callback. The local audio getter first removes two entries when
 * JNIManager reports a client. Saves that take integer ids convert them to keys first; the local
 * and list variants also raise a one-shot refresh flag that the matching isXxxNeedRefresh call
 * reads and clears.
 */
package com.zalvira.music.tools;

import app.cover2.AudioListFragment;
import app.cover2.FavPlaylistFragment;
import app.cover2.PrivateCloudFragment;
import app.cover2.RecentAddFileFragment;
import app.cover2.RecentlyPlaylistFragment;
import app.cover2.StatisticsListFragment;
import app.cover2.StorageListFragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.HiFiMusicHomePageFragment;
import com.zalvira.music.onlinesource.sonyhires.SonyHiresFragment;
import com.zalvira.music.onlinesource.sonyhires.SonyMallFragment;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.ui.fragment.AllSongPlaylistFragment;
import com.zalvira.music.ui.fragment.ArtistListFragment;
import com.zalvira.music.ui.fragment.AlbumArtistFragment;
import com.zalvira.music.ui.fragment.StyleMediaFragment;
import com.zalvira.music.ui.fragment.AlbumPlaylistFragment2;
import com.zalvira.music.ui.fragment.NoSongFragment;
import com.zalvira.music.ui.fragment.SonglistFragment;

import app.mediapager.QobuzHomePageFragment;

import java.util.ArrayList;
import java.util.List;

import app.tidal.ui.TidalHomeFragment;

/**
 * One shared instance, reached through getInstance, holds the cached lists and refresh flags, so
 * every caller sees the same state.
 */
public class MenuListTool {
    private final static String TAG = "MenuListTool";
    /**
     * Set only by saveLocalMenuStringListForIntegerList and cleared by the first
     * isLocalNeedRefresh call that sees it set.
     */
    private boolean localNeedRefresh = false;
    /**
     * Set only by saveListMenuStringListForIntegerList and cleared by the first isListNeedRefresh
     * call that sees it set.
     */
    private boolean listNeedRefresh = false;

    /**
     * Last list delivered by each getter's callback; each stays null until that getter's provider
     * callback has run once.
     */
    List<String> mLIst_OnlineSourceMenuString;
    /**
     * Holds the filtered copy, not the provider's own list, so it reflects the client check made
     * at delivery time.
     */
    List<String> mList_LocalMenuString;
    List<String> mList_ListMenuString;

    static MenuListTool mInstance = null;
    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MenuListTool getInstance(){
        if(mInstance == null){
            mInstance = new MenuListTool();
        }
        return mInstance;
    }
    /**
     * Builds one new fragment per recognized key, in menu order. Keys with no case, such as
     * "Baidu", "DLNA", "Dropbox" or "Lan", add nothing, so the result can be shorter than menulist
     * and its indexes may not line up with it. An empty menulist gives an empty list. The click
     * listener is used only by the NoSong placeholders.
     */
    public List<Fragment>getFragmentList(List<String>menulist,View.OnClickListener click){
        List<Fragment> mFragmentList = new ArrayList<>();
        for (int i = 0;i<menulist.size();i++){
            // A switch on a String throws NullPointerException if an element is null.
            switch (menulist.get(i)){
                case "Qobuz":
                    mFragmentList.add(new QobuzHomePageFragment());
                    break;
                case "All":
                    mFragmentList.add(new AllSongPlaylistFragment());
                    break;
                case "Album":
                    mFragmentList.add(new AlbumPlaylistFragment2());
                    break;
                case "Folder":
                    //file explorer
                    mFragmentList.add(new StorageListFragment());
                    break;
                case "AlbumArtist":
                    mFragmentList.add(new AlbumArtistFragment());
                    break;
                case "Artist":
                    mFragmentList.add(new ArtistListFragment());
                    break;
                case "Genre":
                    mFragmentList.add(new StyleMediaFragment());
                    break;
                case "PrivateCloud":
                    mFragmentList.add(new PrivateCloudFragment());
                    break;
                case "Playlist":
                    mFragmentList.add(new SonglistFragment());
                    break;
                case "RecentAddFile":
                    // Each AudioListFragment subclass gets its own data source value through
                    // setDataSource2 before it is added: 5 here, then 4, 2 and 3 in the cases
                    // below.
                    AudioListFragment recentAddFileFragment = new RecentAddFileFragment();
                    recentAddFileFragment.setDataSource2(5);
                    mFragmentList.add(recentAddFileFragment);
                    break;
                case "Statistics":
                    AudioListFragment playlistFragment = new StatisticsListFragment();
                    playlistFragment.setDataSource2(4);
                    mFragmentList.add(playlistFragment);
                    break;
                case "Sony":
                    mFragmentList.add(new SonyHiresFragment());
                    break;
                case "SonyMall":
                    mFragmentList.add(new SonyMallFragment());
                    break;
                case "DingFan":
                    mFragmentList.add(new HiFiMusicHomePageFragment());
                    break;
                case "FavoriteList":
                    AudioListFragment favPlaylistFragment = new FavPlaylistFragment();
                    favPlaylistFragment.setDataSource2(2);
                    mFragmentList.add(favPlaylistFragment);
                    break;
                case "RecentlyList":
                    AudioListFragment recentlyPlaylistFragment = new RecentlyPlaylistFragment();
                    recentlyPlaylistFragment.setDataSource2(3);
                    mFragmentList.add(recentlyPlaylistFragment);
                    break;
                case "Tidal":
                    mFragmentList.add(new TidalHomeFragment());
                    break;

                // All five _NoSong keys share one placeholder fragment. newInstance receives the
                // key itself, so one class can stand in for whichever view has no songs.
                case "AlbumArtist_NoSong":
                    // falls through
                case "Artist_NoSong":
                    // falls through
                case "Genre_NoSong":
                    // falls through
                case "Alblum_NoSong":
                    // falls through
                case "ALl_NoSong": {
                    NoSongFragment noSongFragment = NoSongFragment.newInstance(menulist.get(i));
                    // The caller's listener is attached as the scan button handler, so pressing it
                    // runs code supplied by whoever built the menu.
                    noSongFragment.setOnClickScanButtonListener(click);
                    mFragmentList.add(noSongFragment);
                }
                break;
            }
        }
       return mFragmentList;
    }
    public void getListMenuStringList(IContentProviderRealize.MenuListCallback callback){
        // The field is assigned before the caller's callback runs, so the caller can already read
        // the cache from inside its callback.
        ContentProvider.getInstance().getListMenuList(new IContentProviderRealize.MenuListCallback() {
            @Override
            public void callback(List<String> list) {
                mList_ListMenuString = list;
                callback.callback(list);
            }
        });
    }
    public void getOnlineSourceMenuStringList(IContentProviderRealize.MenuListCallback callback){
        // Same pattern as the list menu: cache first, then forward the identical list object
        // without filtering.
        ContentProvider.getInstance().getOnlineSourceMenuList(new IContentProviderRealize.MenuListCallback() {
            @Override
            public void callback(List<String> list) {
                mLIst_OnlineSourceMenuString = list;
                callback.callback(list);
            }
        });
    }
    public void getLocalAudioMenuStringList(IContentProviderRealize.MenuListCallback callback){

        ContentProvider.getInstance().getLocalAudioMenuList(new IContentProviderRealize.MenuListCallback() {
            @Override
            public void callback(List<String> list) {
                // Works on a copy so that the removals below leave the list supplied by the
                // provider untouched.
                List<String> menuList=new ArrayList<>(list);
                // The client check runs each time the callback fires, so the result depends on the
                // connection state at delivery, not at request.
                boolean haveClien = JNIManager.getInstance().haveClien();
                if(haveClien){
                    // these entries are hidden while a client is connected
                    menuList.remove("PrivateCloud");
                    // List.remove(Object) removes only the first matching entry and does nothing
                    // if the key is absent, so a missing "AlbumArtist" is harmless.
                    menuList.remove("AlbumArtist");
                }
                mList_LocalMenuString = menuList;
                // The caller receives the same filtered list object that was cached, so changes
                // either side makes are visible through the field.
                callback.callback(menuList);
            }
        });
    }

    /**
     * If the list menu was saved with listNeedRefresh set,
     * then you need to refresh the list interface.
     * The flag is cleared by this call.
     */
    public boolean isListNeedRefresh() {
        // One-shot read: only the first call after an integer-list save returns true; later calls
        // return false until the next such save.
        if(listNeedRefresh){
            listNeedRefresh =false;
            return true;
        }
        return false;
    }

    /**
     * If the local menu was saved with localNeedRefresh set,
     * then a refresh list interface is required.
     * The flag is cleared by this call.
     */
    public boolean isLocalNeedRefresh() {
        // Same one-shot behaviour as isListNeedRefresh, but for the local menu flag.
        if(localNeedRefresh){
            localNeedRefresh =false;
            return true;
        }
        return false;
    }
    /**
     * Saving string keys directly does not set listNeedRefresh, unlike the integer-id variant
     * below.
     */
    public void saveListMenuStringList(List<String> list) {
        ContentProvider.getInstance().saveListMenuList(list);
    }
    public void saveListMenuStringListForIntegerList(List<Integer> list) {
        // Ids with no case in integerList2StringList are dropped before saving, so the stored list
        // can be shorter than the one passed in.
        ContentProvider.getInstance().saveListMenuList(integerList2StringList(list));
        // The flag is raised after the save call returns, marking the list page for a rebuild on
        // its next isListNeedRefresh check.
        listNeedRefresh=true;
    }

    public void saveLocalMenuStringList(List<String> list){
         ContentProvider.getInstance().saveLocalAudioMenuList(list);
     }
    public void saveLocalMenuStringListForIntegerList(List<Integer> list){
        ContentProvider.getInstance().saveLocalAudioMenuList(integerList2StringList(list));
        // Raises localNeedRefresh for the next isLocalNeedRefresh check, mirroring the list menu
        // save.
        localNeedRefresh=true;
     }
     public void saveOnlineSrouceMenuStringList(List<String> list){
        ContentProvider.getInstance().saveOnlieSrouceMenuList(list);
    }
    /**
     * Online source saves have no refresh flag, so callers get no signal to rebuild that page.
     */
    public void saveOnlineSrouceMenuStringListForIntegerList(List<Integer> list){
        ContentProvider.getInstance().saveOnlieSrouceMenuList(integerList2StringList(list));
    }

    /**
     * Maps keys to R.id menu ids, dropping any unknown key. Each _NoSong key maps to the id of its
     * base entry. For example, ["ALl_NoSong", "Folder", "xyz"] becomes [menu_all, menu_folder].
     * "Baidu", "DLNA", "Dropbox" and "Lan" get ids here even though getFragmentList builds no
     * fragment for them.
     */
    public List<Integer> stringList2IntegerList(List<String> list){
        List<Integer> rlist = new ArrayList<>();


        for(int i=0;i<list.size();i++){
            String item= list.get(i);
            switch (item) {
                case "Qobuz":
                    rlist.add(R.id.menu_qobuz);
                    break;
                case "All":
                // The placeholder key shares its base entry's id, so a menu showing the
                // placeholder still matches the same menu item.
                case "ALl_NoSong":
                    rlist.add(R.id.menu_all);
                    break;
                case "Album":
                case "Alblum_NoSong":
                    rlist.add(R.id.menu_album);
                    break;
                case "Baidu":
                    rlist.add(R.id.menu_baidu);
                    break;
                case "Folder":
                    rlist.add(R.id.menu_folder);
                    break;
                case "AlbumArtist":
                case "AlbumArtist_NoSong":
                    rlist.add(R.id.menu_AlbumArtist);
                    break;
                case "DLNA":
                    rlist.add(R.id.menu_dlna);
                    break;
                case "Dropbox":
                    rlist.add(R.id.menu_dropbox);
                    break;
                case "Artist":
                case "Artist_NoSong":
                    rlist.add(R.id.menu_artist);
                    break;
                case "Genre":
                case "Genre_NoSong":
                    rlist.add(R.id.menu_Genre);
                    break;
                case "PrivateCloud":
                    rlist.add(R.id.menu_private_cloud);
                    break;
                case "Playlist":
                    rlist.add(R.id.menu_playlist);
                    break;
                case "RecentAddFile":
                    rlist.add(R.id.menu_recentAddMediaList);
                    break;
                case "Statistics":
                    rlist.add(R.id.menu_Statistics);
                    break;
                case "Lan":
                    rlist.add(R.id.menu_Lan);
                    break;
                case "Sony":
                    rlist.add(R.id.menu_SONYHires);
                    break;
                case "SonyMall":
                    rlist.add(R.id.menu_SonyMall);
                    break;
                case "DingFan":
                    rlist.add(R.id.menu_dingfan);
                    break;
                case "FavoriteList":
                    rlist.add(R.id.menu_favoriatePlaylist);
                    break;
                case "RecentlyList":
                    rlist.add(R.id.menu_recentlyPlaylist);
                    break;
                case "Tidal":
                    rlist.add(R.id.menu_tidal);
                    break;
            }
        }

        return rlist;
    }

    /**
     * Inverse of stringList2IntegerList, except that ids always map back to base keys. A round
     * trip of "Alblum_NoSong" therefore yields "Album", not the placeholder key. Ids with no case
     * are skipped.
     */
    public List<String> integerList2StringList(List<Integer> list){
        List<String> stringList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
        // The Integer element is unboxed for the switch, so a null entry throws
        // NullPointerException.
        switch (list.get(i)){
            case R.id.menu_qobuz:
                stringList.add("Qobuz");
                break;
            case R.id.menu_all:
                stringList.add("All");
                break;
            case R.id.menu_album:
                stringList.add("Album");
                break;
            case R.id.menu_baidu:
                stringList.add("Baidu");
                break;
            case R.id.menu_folder:
                stringList.add("Folder");
                break;
            case R.id.menu_AlbumArtist:
                stringList.add("AlbumArtist");
                break;
            case R.id.menu_dlna:
                stringList.add("DLNA");
                break;
            case R.id.menu_dropbox:
                stringList.add("Dropbox");
                break;
            case R.id.menu_artist:
                stringList.add("Artist");
                break;
            case R.id.menu_Genre:
                stringList.add("Genre");
                break;
            case R.id.menu_private_cloud:
                stringList.add("PrivateCloud");
                break;
            case R.id.menu_playlist:
                stringList.add("Playlist");
                break;
            case R.id.menu_recentAddMediaList:
                stringList.add("RecentAddFile");
                break;
            case R.id.menu_Statistics:
                stringList.add("Statistics");
                break;
            case R.id.menu_Lan:
                stringList.add("Lan");
                break;
            case R.id.menu_SONYHires:
                stringList.add("Sony");
                break;
            case R.id.menu_SonyMall:
                stringList.add("SonyMall");
                break;
            case R.id.menu_dingfan:
                stringList.add("DingFan");
                break;
            case R.id.menu_favoriatePlaylist:
                stringList.add("FavoriteList");
                break;
            case R.id.menu_recentlyPlaylist:
                stringList.add("RecentlyList");
                break;
            case R.id.menu_tidal:
                stringList.add("Tidal");
                break;
        }
    }
        return stringList;
    }

    /**
     * Gives true for each NoSong placeholder and false for the other listed keys. Keys with no
     * case, such as "Qobuz", "Statistics", "Sony", "SonyMall", "DingFan" or "Tidal", add nothing.
     * So ["All", "Tidal", "Genre_NoSong"] yields [false, true], and positions can drift from the
     * input.
     */
    public List<Boolean> stringList2BooleanList(List<String> list){
        List<Boolean> booleanList = new ArrayList<>();
        for(int i=0;i<list.size();i++) {
            switch (list.get(i)) {
                case "All":
                    booleanList.add(false);
                    break;
                case "Album":
                    booleanList.add(false);
                    break;
                case "Baidu":
                    booleanList.add(false);
                    break;
                case "Folder":
                    //file explorer
                    booleanList.add(false);
                    break;
                case "AlbumArtist":
                    booleanList.add(false);
                    break;
                case "DLNA":
                    booleanList.add(false);
                    break;
                case "Dropbox":
                    booleanList.add(false);
                    break;
                case "Artist":
                    booleanList.add(false);
                    break;
                case "Genre":
                    booleanList.add(false);
                    break;
                case "PrivateCloud":
                    booleanList.add(false);
                    break;
                case "Playlist":
                    booleanList.add(false);
                    break;
                case "RecentAddFile":
                    booleanList.add(false);
                    break;
                case "Lan":
                    booleanList.add(false);
                    break;
                case "FavoriteList":
                    booleanList.add(false);
                    break;
                case "RecentlyList":
                    booleanList.add(false);
                    break;

                case "AlbumArtist_NoSong":
                    // falls through
                case "Artist_NoSong":
                    // falls through
                case "Genre_NoSong":
                    // falls through
                case "Alblum_NoSong":
                    // falls through
                case "ALl_NoSong": {
                    // Only the five placeholder keys reach this branch, so true in the result
                    // marks exactly the entries that getFragmentList turns into NoSongFragment.
                    booleanList.add(true);
                }
                break;
            }
        }
        return booleanList;
    }
}
