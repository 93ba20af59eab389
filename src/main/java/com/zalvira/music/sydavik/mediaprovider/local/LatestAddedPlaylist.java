/*
 * Keeps the shared playlist stored under the name RecentAddFile, ordered newest first by file
 * modification time and capped at 2000 entries. Every method looks that playlist up through
 * Playlist.get, so they all work on the same stored list. Single items are placed at the top as
 * they arrive, updateRecentAddFile replaces the whole list from a scan, and addNewRecentAddFile
 * merges new files into the existing entries and re-sorts by timestamp. The two instance methods
 * expose that same playlist as media lists for a provider.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class LatestAddedPlaylist {
    private static final String TAG = "LatestAddedPlaylist";

    private static final Logger logger = Logger.getLogger(LatestAddedPlaylist.class);

    /**
     * Playlist name used by every method here; changing it points all of them at a different
     * stored list.
     */
    public   static  final  String MY_NAME = "RecentAddFile";

    private static  final  int  MAX_RECENT_COUNT = 2000;

    private static  List<AudioItem> currentItemList = new ArrayList();
    public LatestAddedPlaylist(){

    }

    /**
     * Places the item at position 0, moving it there if the playlist already holds it, so a
     * re-added track rises to the top.
     */
    public static  void handleAudioInfo(AudioInfo audioInfo){
        Playlist latestAddItemList = Playlist.get(MY_NAME);
        latestAddItemList.insertOrMove(audioInfo,0);
    }

    /**
     * Wraps the raw item in a path-based info and adds it at position 0 with insert rather than
     * insertOrMove.
     */
    public static  void handleAudioInfo(AudioItem audioInfo){
        Playlist latestAddItemList = Playlist.get(MY_NAME);
        AudioInfo audioInfo1 =   new PathbaseAudioInfo(audioInfo);
        latestAddItemList.insert(audioInfo1,0);
    }

    public static void handlePlaylistItem(PlaylistItem item) {
         AudioInfo audioInfo = item.audioInfo();
         handleAudioInfo(audioInfo);
    }

    //新文件表
    public static   void  updateRecentAddFile(List<AudioItem> recentAddFileList){
        if (recentAddFileList.isEmpty()) {
            return;
        }

        // Sorts the caller's list in place, descending by lastmodified, so index 0 is the newest
        // file; the sublist below is a view of that same list.
        Collections.sort(recentAddFileList, (o1, o2) -> Long.compare(o2.lastmodified, o1.lastmodified));
        List<AudioItem> latestItems = recentAddFileList;
        if (recentAddFileList.size() > MAX_RECENT_COUNT) {
            latestItems = recentAddFileList.subList(0, MAX_RECENT_COUNT);
        }

        Playlist latestAddItemList = Playlist.get(MY_NAME);
        // Clearing before adding makes this a full replacement: nothing from the previous contents
        // survives.
        latestAddItemList.clear();
        latestAddItemList.add(latestItems);
    }

    public static void addNewRecentAddFile(List<AudioItem> newItemList){
        if (newItemList.isEmpty()) {
            return;
        }

        // Trimming the new items first only matters above 2000: once they are sorted, any new item
        // past index 1999 is outranked by 2000 newer ones and would be cut from the merged list
        // anyway.
        if (newItemList.size()>MAX_RECENT_COUNT){
            Collections.sort(newItemList, (o1, o2) -> Long.compare(o2.lastmodified, o1.lastmodified));
            newItemList = newItemList.subList(0, MAX_RECENT_COUNT);
        }

        Playlist recentAddFilePlaylist = Playlist.get(MY_NAME);

        List<SortWrapper> sortItems = new ArrayList<>();


        for (int index = 0; index < recentAddFilePlaylist.size(); index++) {
            AudioInfo audioInfo = recentAddFilePlaylist.getAudioInfo(index);
            if (audioInfo != null) {
                // An existing entry takes its timestamp from the wrapped AudioItem when there is
                // one, otherwise from the file on disk; File.lastModified gives 0 for a missing
                // file, so such entries sort to the end.
                long lastModified = 0;
                if (audioInfo instanceof PathbaseAudioInfo) {
                    AudioItem audioItem = ((PathbaseAudioInfo) audioInfo).audioItem;
                    if (audioItem != null) {
                        lastModified = audioItem.lastmodified;
                    }
                }

                // 如果获取不到，从文件系统获取
                if (lastModified == 0) {
                    Object path = audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                    if (path != null) {
                        lastModified = new File(path.toString()).lastModified();
                    }
                }

                sortItems.add(new SortWrapper(audioInfo, lastModified));
            }
        }

        // 将新列表中的项加入
        for (AudioItem newItem : newItemList) {
            sortItems.add(new SortWrapper( new PathbaseAudioInfo(newItem), newItem.lastmodified));
        }
        //排序
        Collections.sort(sortItems, (o1, o2) -> Long.compare(o2.timestamp, o1.timestamp));

        if (sortItems.size() > MAX_RECENT_COUNT) {
            sortItems = sortItems.subList(0, MAX_RECENT_COUNT);
        }

        List<AudioInfo> infos =new  ArrayList<>();
        for (SortWrapper wrapper : sortItems) {
             infos.add(wrapper.info);
        }

        // The playlist is rebuilt from the sorted infos, so after every merge its order follows
        // the timestamps.
        recentAddFilePlaylist.clear();
        recentAddFilePlaylist.addAudioInfoList(infos);
    }

    public MediaList<PlaylistItem>  audioList(MediaProvider  provider   ){
        Playlist latestAddItemList = Playlist.get(MY_NAME);
        return latestAddItemList.audioList(provider);
    }


    public MediaList<PlaylistItem>  audioOrderList(MediaProvider  provider   ){
        Playlist latestAddItemList = Playlist.get(MY_NAME);
        return latestAddItemList.audioOrderList(provider);
    }
    /**
     * Pairs an info with the timestamp computed for it once, so the sort compares stored longs
     * instead of reading the file system again.
     */
    public static class SortWrapper {
        AudioInfo info;
        long timestamp;


        public SortWrapper(AudioInfo item, long ts) {
            this.info = item;
            this.timestamp = ts;
        }
    }
}
