/*
 * Sorts playlists by the name shown to users rather than their stored name. sortList looks up each
 * playlist's display name from the shared content provider, pairs name and playlist in a
 * SortObjectModel, sorts the pairs with SortObjectModelPinyinComparator and returns a new list of
 * the playlists in that order. The comparator places default unknown names after all others and
 * orders the rest with PinyinUtil.
 */
package com.zalvira.music.sydavik.utils;

import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.contentprovider.LocalContentProvider;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 仅仅用于给通用的结构体进行排序!
 *
 */
public class SortEverythingTool {

    static SortEverythingTool mInstance; // 单例模式
    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static SortEverythingTool getInstance() {
        if (mInstance == null){
            mInstance = new SortEverythingTool();
        }
        return mInstance;
    }

    public List<Playlist> sortList(List<Playlist> pRawList){
        // Display names come from the content provider, so the order follows what users see and
        // not the raw playlist name.
        IContentProviderRealize contentProvider = ContentProvider.getInstance();
        long time = System.currentTimeMillis();
        // 1. 先做成一个抽象模型数组
        List<SortObjectModel> sortObjectModels = new ArrayList<>();
        for (Playlist i : pRawList){
            String showName = contentProvider.getPlaylistDisplayName(i.name());
            sortObjectModels.add(new SortObjectModel(showName, i));
        }

        // 2. 排序
        Collections.sort(sortObjectModels, new SortObjectModelPinyinComparator());

        // 3. 生成新的排序的数组
        List<Playlist> ret = new ArrayList<>();
        // The input list is not changed; the sorted result is a new list built from the wrappers.
        for (SortObjectModel i : sortObjectModels){
            ret.add((Playlist) i.object);
        }
        long time2 = System.currentTimeMillis();
        // Prints the elapsed milliseconds to standard output on every call.
        System.out.println("Tag-N sortList time: " + (time2-time) );
        return ret;
    }

    public class SortObjectModelPinyinComparator implements Comparator<SortObjectModel> {
        private boolean checkIsDefaultUnknownName(final String pName){
            return LocalContentProvider.checkIsDefaultUnknownName(pName);
        }

        @Override
        public int compare(SortObjectModel o1, SortObjectModel o2) {
            boolean o1DefaultName = checkIsDefaultUnknownName(o1.sortName);
            boolean o2DefaultName = checkIsDefaultUnknownName(o2.sortName);
            if(o1DefaultName && o2DefaultName){
                return 0;
            }else if(o1DefaultName){
                return 1; // 第一个是默认的, 把它放到后面
            }else if(o2DefaultName){
                return -1; // 第二个是默认的, 就把它放到后面
            }
            return PinyinUtil.getInstance().compare(o1.sortName,o2.sortName);
        }
    }


    /**
     * Holds the key that is compared together with the item it belongs to, so the item can be read
     * back after the sort.
     */
    public class SortObjectModel {
        public SortObjectModel(String pSortName, Object pObject) {
            this.sortName = pSortName;
            this.object = pObject;
        }

        String sortName;
        Object object;
    }

}
