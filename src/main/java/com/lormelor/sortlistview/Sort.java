/*
 * Sorts songs, albums, artists, styles and files by the first letter of their name (Chinese
 * characters are reduced to their pinyin initial), and drives an alphabet side bar that jumps a
 * ListView or GridView to a letter. Each sort method wraps its input in SortModel rows through one
 * of the filled* builders, sorts them with PinyinComparator and copies the sorted payload into a
 * result field or a returned list. The async variants run on handlerThreadTool, cache their rows
 * in artHashMap and then send a numbered message to mHandler. setadapter picks which cached list
 * the side bar searches, and getPositionForSection turns a touched letter into a row index.
 */
package com.lormelor.sortlistview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.lormelor.libsmartplayer.meta.Album;
import com.lormelor.libsmartplayer.meta.Artist;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.libsmartplayer.meta.Style;
import com.zalvira.music.tools.HandlerThreadTool;
import com.sydavik.tools.NameBuilder;
import com.sydavik.tools.PlayerConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 排序工具
 */
public class Sort {

    /**
     * Shared instance handed out by getInstance, so every screen reads and overwrites the same
     * result fields.
     */
    static Sort mSort;

    /**
     * 排序
     */
    PinyinComparator pinyinComparator;
    /**
     * 数据排序接口
     */
    private NumberComparator numberComparator;

    /**
     * Reset to false at the start of the album, artist and style sorts.
     */
    public boolean Interrput = false;

    /**
     * Private so instances come only from getInstance; builds the two comparators every sort
     * method relies on.
     */
    private Sort() {
        if (pinyinComparator == null) {
            pinyinComparator = new PinyinComparator();
        }

        if (numberComparator == null) {
            numberComparator = new NumberComparator();
        }
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static Sort getInstance() {
        if (mSort == null) {
            mSort = new Sort();
        }
        return mSort;
    }

    /**
     * Must run before any async sort, because the posted tasks send their result message through
     * mHandler. A null handler leaves the previously stored one in place. The side bar and its
     * letter dialog are looked up in convertView, so that view must contain R.id.sidrbar and
     * R.id.dialog.
     */
    public void init(View convertView,
                     ListView mListView, Handler mHandler) {
        this.mListView = mListView;
        if (mHandler != null) {
            this.mHandler = mHandler;
        }

        if (pinyinComparator == null) {
            pinyinComparator = new PinyinComparator();
        }

        sideBar = (SideBar) convertView.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) convertView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new S_ontouchListener());
    }

    /**
     * GridView variant of init; unlike the ListView one it stores mHandler even when null. If both
     * views have been set, a touched letter selects the row in both.
     */
    public void init(View convertView,
                     GridView mGridView, Handler mHandler) {
        this.mGridView = mGridView;
        this.mHandler = mHandler;

        if (pinyinComparator == null) {
            pinyinComparator = new PinyinComparator();
        }

        sideBar = (SideBar) convertView.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) convertView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new S_ontouchListener());
    }

    /**
     * 设置GridView
     */
    public void setGridView(GridView gridView) {
        this.mGridView = gridView;
    }

    /**
     * 按名称排序歌曲
     */
    public void useAudioitemsort(List<AudioItem> item, final Context context) {
        // Runs on the caller's thread. If any item is null the builder returns null and mtemp
        // keeps its previous contents.
        SourceDateList = filledDataByName(item, context);
        // 根据a-z进行排序源数据
        if (SourceDateList != null) {
            Collections.sort(SourceDateList, pinyinComparator);
            mtemp = new ArrayList<AudioItem>();
            for (int i = 0; i < SourceDateList.size(); i++) {
                mtemp.add(SourceDateList.get(i).getAudioItemsAudioItem());
            }
        }
    }

    /**
     * Posts the work to the sort thread; the result is ready only after message 4 arrives on
     * mHandler. The rows are cached under allsongString, so setadapter(adapter, allsongString) can
     * point the side bar at them again later.
     */
    public void useAllsongsort(List<AudioItem> item, final Context context) {
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                SourceDateList = filledDataByName(item, context);
                // 根据a-z进行排序源数据
                if (SourceDateList != null) {
                    Collections.sort(SourceDateList, pinyinComparator);
                    songSourceDateList = SourceDateList;
                    artHashMap.put(allsongString, SourceDateList);
                    mtemp = new ArrayList<>();
                    for (int i = 0; i < songSourceDateList.size(); i++) {
                        mtemp.add(songSourceDateList.get(i).getAudioItemsAudioItem());
                    }
                    mHandler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * 专辑排序
     */
    public void useAlbumsort(final Collection<Album> albums, final Context context) {
        // Only album names are kept, so the sorted output is a list of strings, not Album objects.
        // Null, empty or default album names are shown as the localized unknown label. The sorted
        // names go to NameBuilder and to albumList (see getAlbumItems), and message 1 is sent.
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                Interrput = false;
                tempAlbumsize.clear();
                List<String> lists = new ArrayList<String>();
                for (Iterator<Album> it = albums.iterator(); it.hasNext(); ) {
                    Album temp = it.next();
                    lists.add(temp.name);
                }
                SourceDateList = filledDatayByALBUM(lists, context);
                // 根据a-z进行排序源数据
                if (SourceDateList != null) {
                    Collections.sort(SourceDateList, pinyinComparator);
                    artHashMap.put(albumlistString, SourceDateList);
                    albumList = new ArrayList<String>();
                    for (int i = 0; i < SourceDateList.size(); i++) {
                        albumList.add(SourceDateList.get(i).getName());
                    }
                    NameBuilder.getInstance().setAlbumList(albumList);
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Sorts the caller's list in place; mtemp ends up as that same list object, so later changes
     * to it show up in getAudioItems.
     */
    public void useNumberSort(List<AudioItem> tempList) {
        Collections.sort(tempList, numberComparator);
        this.mtemp = new ArrayList<AudioItem>();
        this.mtemp = tempList;
    }

    /**
     * Same flow as useAlbumsort for artist names, cached under artristlistString, stored in
     * martrist and NameBuilder, then message 0.
     */
    public void useArtristsort(final Collection<Artist> artist, final Context context) {
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                Interrput = false;
                tempArtristsize.clear();
                List<String> lists = new ArrayList<String>();
                for (Iterator<Artist> it = artist.iterator(); it.hasNext(); ) {
                    Artist temp = it.next();
                    lists.add(temp.name);
                }
                SourceDateList = filledbyArtrist(lists, context);
                // 根据a-z进行排序源数据
                if (SourceDateList != null) {
                    Collections.sort(SourceDateList, pinyinComparator);
                    artHashMap.put(artristlistString, SourceDateList);
                    martrist = new ArrayList<String>();
                    for (int i = 0; i < SourceDateList.size(); i++) {
                        martrist.add(SourceDateList.get(i).getName());

                    }
                    NameBuilder.getInstance().setArtistList(martrist);
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Reuses filledbyArtrist, which also maps Style.sDefault_Style_Name to the unknown label. The
     * result is cached under stylelistString, stored in mstyle and NameBuilder, and message 2 is
     * sent.
     */
    public void useStylesort(final Collection<Style> style, final Context context) {
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                Interrput = false;
                tempSytlesize.clear();
                List<String> lists = new ArrayList<String>();
                for (Iterator<Style> it = style.iterator(); it.hasNext(); ) {
                    Style temp = it.next();
                    lists.add(temp.name);
                }
                SourceDateList = filledbyArtrist(lists, context);
                // 根据a-z进行排序源数据
                if (SourceDateList != null) {
                    Collections.sort(SourceDateList, pinyinComparator);
                    artHashMap.put(stylelistString, SourceDateList);
                    mstyle = new ArrayList<String>();
                    for (int i = 0; i < SourceDateList.size(); i++) {
                        mstyle.add(SourceDateList.get(i).getName());

                    }
                    NameBuilder.getInstance().setStyleList(mstyle);
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Sorts by File.getName only; the result is readable through getFiles once message 5 arrives.
     */
    public void useFilesort(final List<File> filelist) {
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                SourceDateList = filledbyfile(filelist);
                // 根据a-z进行排序源数据
                if (SourceDateList != null) {
                    Collections.sort(SourceDateList, pinyinComparator);
                    mfiles = new ArrayList<File>();
                    for (int i = 0; i < SourceDateList.size(); i++) {
                        mfiles.add(SourceDateList.get(i).getFilsitems());
                    }
                    mHandler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * 按首字母进行排序
     */
    public List<String> getStringsort(List<String> strings, final Context context) {
        // Synchronous; it expects a non-null list and also replaces SourceDateList, so the side
        // bar then searches these rows.
        List<String> list = new ArrayList<String>();
        SourceDateList = filledbyArtrist(strings, context);
        Collections.sort(SourceDateList, pinyinComparator);
        for (int i = 0; i < SourceDateList.size(); i++) {
            list.add(SourceDateList.get(i).getName());
        }

        return list;
    }

    /**
     * 按首字母进行排序
     */
    public List<File> getFilesort(List<File> files) {
        // Synchronous counterpart of useFilesort that returns a new list instead of filling
        // mfiles.
        List<File> list = new ArrayList<File>();
        SourceDateList = filledbyfile(files);
        Collections.sort(SourceDateList, pinyinComparator);
        for (int i = 0; i < SourceDateList.size(); i++) {
            list.add(SourceDateList.get(i).getFilsitems());
        }
        return list;
    }

    /**
     * 在线程里按首字母排序后通过回调返回
     */
    public void getFileSortAsync(final List<File> directorys, final List<File> audios, final SortCallback callback) {
        // The two lists are sorted separately and then concatenated, so folders stay ahead of
        // audio files whatever their names. The callback is invoked from inside the posted task,
        // so it runs wherever handlerThreadTool runs that task, and a UI update must be posted
        // from there.
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                // 目录排序
                List<File> directoryList = new ArrayList<File>();
                SourceDateList = filledbyfile(directorys);
                Collections.sort(SourceDateList, pinyinComparator);
                for (int i = 0; i < SourceDateList.size(); i++) {
                    directoryList.add(SourceDateList.get(i).getFilsitems());
                }

                // 音频排序
                List<File> audioList = new ArrayList<File>();
                SourceDateList = filledbyfile(audios);
                Collections.sort(SourceDateList, pinyinComparator);
                for (int i = 0; i < SourceDateList.size(); i++) {
                    audioList.add(SourceDateList.get(i).getFilsitems());
                }

                // 所有文件
                List<File> fileList = new ArrayList<File>();
                // 目录在前，音频在后
                fileList.addAll(directoryList);
                fileList.addAll(audioList);

                // 回调状态更新
                callback.sortFileList(fileList, directoryList, audioList);
            }
        });
    }

    /**
     * Receives the combined list plus the two sorted halves it was built from.
     */
    public interface SortCallback {
        void sortFileList(List<File> fileList, List<File> directoryList, List<File> audioList);
    }

    /**
     * 排序，只返回已经排序好的list
     */
    public List<AudioItem> getJustAudiosort(List<AudioItem> item, final Context context) {
        // Unlike useAudioitemsort it does not guard against a null item list from the builder.
        SourceDateList = filledDataByName(item, context);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        mtemp = new ArrayList<AudioItem>();
        for (int i = 0; i < SourceDateList.size(); i++) {
            mtemp.add(SourceDateList.get(i).getAudioItemsAudioItem());
        }
        return mtemp;
    }

    public List<AudioItem> getJustNumbersort(List<AudioItem> item, final Context context) {
        // Sorts in place and returns the same list object it was given.
        Collections.sort(item, numberComparator);
        return item;
    }

    /**
     * Rows from the most recent sort or setadapter call. getPositionForSection reads this list, so
     * it must match the order the adapter is showing.
     */
    List<SortModel> SourceDateList;
    /**
     * Set only by useAllsongsort; it holds the same list object that is cached under
     * allsongString.
     */
    List<SortModel> songSourceDateList;
    private ListView mListView;
    private GridView mGridView;
    public SideBar sideBar;
    List<AudioItem> mtemp;
    List<String> albumList;
    List<String> martrist;
    List<String> mstyle;
    List<File> mfiles;
    Handler mHandler;
    /**
     * These three are cleared at the start of the matching async sort.
     */
    public List<List<AudioItem>> tempArtristsize = new ArrayList<List<AudioItem>>();
    public List<List<AudioItem>> tempAlbumsize = new ArrayList<List<AudioItem>>();
    public List<List<AudioItem>> tempSytlesize = new ArrayList<List<AudioItem>>();
    /**
     * Keys into artHashMap and the values setadapter compares against; they are matched with
     * equals, so the string contents matter.
     */
    public static String artristlistString = "artristlistString";
    public static String albumlistString = "albumlistString";
    public static String stylelistString = "stylelistString";
    public static String allsongString = "allsongString";
    public HashMap<String, List<SortModel>> artHashMap = new HashMap<String, List<SortModel>>();

    /**
     * Relays side-bar touches to whichever of the two views is set.
     */
    class S_ontouchListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // 该字母首次出现的位置
            int position = getPositionForSection(s.charAt(0));
            if (position != -1) {
                if (mListView != null) {
                    mListView.setSelection(position);
                }
                if (mGridView != null) {
                    mGridView.setSelection(position);
                }
            }

        }
    }

    /**
     * 为ListView填充数据
     */
    final List<SortModel> filledDataByName(List<AudioItem> item, final Context context) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < item.size(); i++) {
            SortModel sortModel = new SortModel();

            AudioItem temp = item.get(i);
            if (temp == null) {
                mSortList = null;
                break;
            }

            //设置排序名
            String name = temp.name;
            if (name == null || name.isEmpty()) {
                name = PlayerConstants.getString(context, R.string.unknow);
            }
            sortModel.setName(name);

            //设置歌曲引用信息
            sortModel.setAudioItemsAudioItem(item.get(i));
            // 汉字转换成拼音
            String pinyin = PinyinHelper.getShortPinyin(name.substring(0, 1)).substring(0, 1);
            // 正则表达式，判断首字母是否是英文字母
            String sortString = pinyin.toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(pinyin);
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Returns null for a null list, but unlike filledDataByName it tolerates null elements by
     * turning them into the unknown label. It keeps no reference back to an Album.
     */
    final List<SortModel> filledDatayByALBUM(List<String> items, final Context context) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SortModel sortModel = new SortModel();
                //设置排序名
                String name = items.get(i);
                if (name == null || name.isEmpty() || name.equals(Album.sDefault_Album_Name)) {
                    name = PlayerConstants.getString(context, R.string.unknow);
                }
                sortModel.setName(name);
                // 汉字转换成拼音
                String pinyin = PinyinHelper.getShortPinyin(name.substring(0, 1)).substring(0, 1);
                // 正则表达式，判断首字母是否是英文字母
                String sortString = pinyin.toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(pinyin);
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        } else {
            mSortList = null;
        }
        return mSortList;
    }

    /**
     * Shared by artist, style and plain-string sorting, which is why it accepts both the default
     * artist name and the default style name.
     */
    final List<SortModel> filledbyArtrist(List<String> items, final Context context) {

        List<SortModel> mSortList = new ArrayList<SortModel>();

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SortModel sortModel = new SortModel();

                String name = items.get(i);
                if (name == null
                        || name.equals("")
                        || name.equals(Artist.sDefault_Artist_Name)
                        || name.equals(Style.sDefault_Style_Name)) {
                    name = PlayerConstants.getString(context, R.string.unknow);
                }
                sortModel.setName(name);
                // 汉字转换成拼音
                String pinyin = PinyinHelper.getShortPinyin(name.substring(0, 1)).substring(0, 1);
                // 正则表达式，判断首字母是否是英文字母
                String sortString = pinyin.toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(pinyin);
                } else {
                    sortModel.setSortLetters("#");
                }

                mSortList.add(sortModel);

            }
        } else {
            mSortList = null;
        }

        return mSortList;
    }

    /**
     * Keeps the File reference on each row so the sorted files can be read back with getFilsitems.
     * Names are used exactly as returned, with no unknown-label fallback.
     */
    final List<SortModel> filledbyfile(List<File> items) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {

                String name = ((File) items.get(i)).getName();

                SortModel sortModel = new SortModel();

                sortModel.setName(name);
                sortModel.setFilsitems(items.get(i));
                // 汉字转换成拼音
                String pinyin = PinyinHelper.getShortPinyin(name.substring(0, 1)).substring(0, 1);
                // 正则表达式，判断首字母是否是英文字母
                String sortString = pinyin.toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(pinyin);
                } else {
                    sortModel.setSortLetters("#");
                }

                mSortList.add(sortModel);
            }
        } else {
            mSortList = null;
        }
        return mSortList;
    }

    /**
     * 根据首字母的Char ascii值获取其第一次出现的位置
     */
    public int getPositionForSection(int section) {
        if (baseAdapter != null) {
            for (int i = 0; i < baseAdapter.getCount(); i++) {
                if (SourceDateList.size() > i) {
                    String sortStr = SourceDateList.get(i).getSortLetters();
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public List<AudioItem> getAudioItems() {
        return mtemp;
    }

    public List<String> getAlbumItems() {
        return albumList;

    }


    /**
     * Sets only the adapter; SourceDateList stays whatever the last sort left there.
     */
    public void setadapter(BaseAdapter adapters) {
        this.baseAdapter = adapters;
    }

    /**
     * parent must be non-null. An unknown key, or a key with nothing cached yet, keeps the current
     * SourceDateList.
     */
    public void setadapter(BaseAdapter adapter, String parent) {
        this.baseAdapter = adapter;
        if (parent.equals(artristlistString)) {
            if (artHashMap.get(artristlistString) != null) {
                SourceDateList = artHashMap.get(artristlistString);
            }
        } else if (parent.equals(albumlistString)) {
            if (artHashMap.get(albumlistString) != null) {
                SourceDateList = artHashMap.get(albumlistString);
            }
        } else if (parent.equals(stylelistString)) {
            if (artHashMap.get(stylelistString) != null) {
                SourceDateList = artHashMap.get(stylelistString);
            }
        } else if (parent.equals(allsongString)) {
            if (artHashMap.get(allsongString) != null) {
                SourceDateList = artHashMap.get(allsongString);
            }
        }

    }

    private BaseAdapter baseAdapter;
    /**
     * Runs the posted sort tasks for all the async methods in this class.
     */
    private HandlerThreadTool handlerThreadTool = new HandlerThreadTool("sortThread");

    public List<String> getArtrist() {
        return martrist;
    }

    public List<String> getStyle() {
        return mstyle;
    }

    public List<File> getFiles() {
        return mfiles;
    }
}
