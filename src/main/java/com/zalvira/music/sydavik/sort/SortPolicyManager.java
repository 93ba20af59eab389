/*
 * Chooses and caches the sort policy named by a saved preference, and rebuilds every audio item's
 * sort keys on a background thread. getSortPolicyUtil builds the policy once. For first-letter
 * sorting it picks DefaultSortPolicy when the language saved on first use is "zh", and
 * InternationalSortPolicy otherwise. The worker thread reads all items inside one database
 * transaction, assigns provisional keys, creates related style, artist, album and album-artist
 * records, and groups items into buckets by key. It then sorts each bucket and saves final keys,
 * telling a listener and the scan callbacks when work starts, progresses and ends.
 */
package com.zalvira.music.sydavik.sort;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SortPolicyManager {
    private Logger logger = Logger.getLogger(SortPolicyManager.class);
    private final String TAG = "SortPolicyManager";
    private static SortPolicyManager mInstance;
    private SortStateListener mSortStateListener;
    /**
     * Cached policy, built by getSortPolicyUtil and set back to null by clearSortPolicy so the
     * next call rebuilds it.
     */
    ISortUtil mSortUtil;
    boolean isSorting  = false;
    /**
     * Progress reported to the listener. The maximum is the count of non-null items read, and the
     * current value grows by each sorted bucket's size.
     */
    int maxSortProgress = 0;
    int curSortProgress = 0;


    /**
     * Falls back to first-letter sorting when no setting has been saved.
     */
    public static String getSortPolicySettingSave(Context context)
    {
        String setting = ShareprefenceTool.getInstance().getStringShareprefence( "sp_key_sort_policy_setting",context,"sort_setting_first_letter");//获取保存的数据
        return setting;
    }

    private String getAPPLanguageSave() {
        String value = ShareprefenceTool.getInstance().getStringShareprefence("sp_key_sort_policy_language", getContext(), "");//获取保存的语言
        return value;
    }
    private String getAPPLanguageCurrent() {
        String language = getContext().getResources().getConfiguration().locale.getLanguage();
        Log.i(TAG, "tag-n debug 4-21 getAPPLanguage : " + language);

        return language;
    }

    /**
     * A saved language takes priority. On first use the current locale's language is saved, so
     * later locale changes keep the same policy until clearSortPolicy erases the saved value.
     */
    private String getAPPLanguage() {
        String value = getAPPLanguageSave();

        if (TextUtils.isEmpty(value))
        {
            value = getAPPLanguageCurrent();
            saveAPPLanguageValue(value);//记住这次的语言
        }
        return value;
    }
    private void saveAPPLanguageValue(String value) {
        String saveValue = TextUtils.isEmpty(value) ? "" : value;
        ShareprefenceTool.getInstance().setStringSharedPreference("sp_key_sort_policy_language", saveValue, getContext());//记住这次的语言
    }

    public static SortPolicyManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new SortPolicyManager();
        }
        return  mInstance;
    }

    public void setSortStateListener(SortStateListener listener)
    {
        mSortStateListener = listener;
    }

    public void startSortAllAudioItem() {
        new SortAllAudioItemThread().start();
    }


    /**
     * Drops the cached policy and the saved language, so the next getSortPolicyUtil call reads
     * both again. It then calls FileIoManager.updateAll.
     */
    public void clearSortPolicy() {
        Log.i(TAG, "tag-n debug 4-21 Clear sort policy start ...");

        mSortUtil = null;
        saveAPPLanguageValue(null);

        FileIoManager.getInstance().updateAll();
    }


    /**
     * The setting is read on every call but used only while no policy is cached, so a changed
     * setting takes effect only after clearSortPolicy.
     */
    public ISortUtil getSortPolicyUtil() {
        String sortPolicySetting = getSortPolicySettingSave(getContext());

        if (mSortUtil == null) {

            if (sortPolicySetting.equals("sort_setting_first_letter")) {
                //用户选择了，按音乐首字母排序
                if (getAPPLanguage().equals("zh"))
                {
                    mSortUtil = new DefaultSortPolicy();//拼音序
                }else
                {
                    mSortUtil = new InternationalSortPolicy();
                }
            }
            else if (sortPolicySetting.equals("sort_setting_last_modify_DESC")) {
                //用户选择了，按修改时间排序，最近修改的放前面
                mSortUtil = new ModifyTimeDESCSortPolicy();
            }
            else if (sortPolicySetting.equals("sort_setting_last_modify_ASC")) {
                //用户选择了，按修改时间排序，最近修改的放后面
                mSortUtil = new ModifyTimeASCSortPolicy();
            }
            else if (sortPolicySetting.equals("sort_setting_file_size_DESC")) {
                //用户选择了，大的放前面
                mSortUtil = new FileSizeSortDESCPolicy();
            }
            else if (sortPolicySetting.equals("sort_setting_file_size_ASC")) {
                //用户选择了，大的放后面
                mSortUtil = new FileSizeSortASCPolicy();
            }
            else if (sortPolicySetting.equals("sort_setting_audio_length_DESC")) {
                //用户选择了，长的放前面
                mSortUtil = new AudioLengthSortDESCPolicy();
            }
            else if (sortPolicySetting.equals("sort_setting_audio_length_ASC")) {
                //用户选择了，长的放后面
                mSortUtil = new AudioLengthSortASCPolicy();
            }
            else if (sortPolicySetting.equals("sort_setting_audio_format")) {
                //用户选择了，按音乐格式排序
                mSortUtil = new AudioFormatSortPolicy();
            }

            logger.info(mSortUtil.getClass() + " init completed.");
        }
        return mSortUtil;
    }

    private Context getContext() {
        return HibyMusicSdk.context();
    }

    /**
     * These are called on the sort thread. onSortStart comes before any work, onSorting follows
     * each sorted bucket, and onSortCompleted runs from the finally block even when the run fails.
     */
    public interface SortStateListener
    {
        public void onSortStart();
        public void onSorting(int max , int current);
        public void onSortCompleted();
    }

    public class SortAllAudioItemThread extends Thread {
        int count  = 0;
        volatile boolean mQuit = false;

        public SortAllAudioItemThread()
        {
            super("SortAllAudioItemThread");
        }

        /**
         * Sets the quit flag, interrupts the thread and blocks the caller until run returns.
         */
        public  void quit(){
            mQuit = true;
            this.interrupt();
            try {
                this.join();
            } catch (InterruptedException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        /**
         * The start notice is sent before the transaction opens, and the scan callbacks bracket
         * the work. The finally block ends the transaction, whether or not it was marked
         * successful, before reporting completion.
         */
        public void run()
        {
            notifySortStart();//开始了
            isSorting = false;


            for (ScanFileMe sc : ContentProvider.scanFileCallbackList) {
                sc.onScanStart();
            }
            ActiveAndroid.beginTransaction();
            try {

            logger.debug("SortAllAudioItemThread start");
            Style.clearCache();
            Artist.clearCache();
            Album.clearCache();
            AlbumArtist.clearCache();

            Map<Integer, List<AudioItem>> audiosByFirst = new HashMap<Integer, List<AudioItem>>();
            List<AudioItem> allAudios = new Select().
                    distinct().
                    from(AudioItem.class)
                    .execute();
            for (int i = 0; i < allAudios.size(); i++) {
                try {
                    AudioItem audioItem = allAudios.get(i);
                    if (audioItem == null) {
                        continue;
                    }
                    // count also includes items that then fail checkValid, so maxSortProgress can
                    // exceed the number of items placed in buckets.
                    count++;
                    if (audioItem.checkValid() == false)
                    {
                        continue;
                    }

                    int key = getSortPolicyUtil().getKeyForSort(audioItem);
                    // Provisional key with child index 0; sortAudiosByLetter later replaces it
                    // with the item's position inside its bucket.
                    audioItem.asciiname = getSortPolicyUtil().getSortValue(key,0);

                    String filename = Util.getFileNameNoExt(audioItem.path, "/");
                    // The file-name key comes from the path's file name without extension, encoded
                    // by the policy's whole-name key.
                    audioItem.asciifilename = getSortPolicyUtil().StringToAscII3(filename);

                    addAudioToMap(audiosByFirst, key, audioItem);

                    Style.createStyleForAudioIfNeeded(getContext(), audioItem);//风格
                    Artist.createArtistForAudioIfNeeded(getContext(), audioItem);//歌手
                    Album.createAlbumForAudioIfNeeded(getContext(), audioItem);//专辑
                    AlbumArtist.createAlbumArtistForAudioIfNeeded(getContext(), audioItem);//专辑艺术家
                } catch (Exception e) {
                    // A failure on any item interrupts this thread and ends the loop. The items
                    // already in buckets are still sorted and saved, and the transaction is still
                    // marked successful.
                    interrupt();
                    break;
                }
            }
            logger.debug("SortAllAudioItemThread end 0");

            Style.saveAll();
            Artist.saveAll();
            Album.saveAll();
            AlbumArtist.saveAll();

            // 执行音频排序分类
            isSorting = true;
            maxSortProgress = count;
            curSortProgress = 0;
            sortAudiosByLetter(audiosByFirst);
            // 清除分类
            audiosByFirst.clear();

            // Forces the final progress to the maximum, because invalid items counted in count
            // never enter a bucket.
            curSortProgress = maxSortProgress; // finish with completed

            ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();

                for (ScanFileMe sc : ContentProvider.scanFileCallbackList) {
                    sc.onScanEnd();
                }

                notifySortCompleted();
            }
            logger.debug("SortAllAudioItemThread end. count = " + count);
        }
    }

    /**
     * Appends the item to the list for its key and creates the list on first use. Order inside a
     * list follows the query order.
     */
    private static void addAudioToMap(Map<Integer, List<AudioItem>> audiosByFirst, int key, AudioItem audioItem) {
        List<AudioItem> firstAudioItems = audiosByFirst.get(key);
        if (firstAudioItems == null) {
            firstAudioItems = new ArrayList<>();
            audiosByFirst.put(key, firstAudioItems);
        }
        firstAudioItems.add(audioItem);
    }

    private void notifySortStart() {
        if (mSortStateListener != null) {
            mSortStateListener.onSortStart();
        }
    }

    private void notifySortCompleted() {
        if (mSortStateListener != null) {
            mSortStateListener.onSortCompleted();
        }
    }


    private void notifySortState(int max, int curr) {
        if (mSortStateListener != null) {
            mSortStateListener.onSorting(max, curr);
        }
    }


    /**
     * Sorts each bucket with the policy's item comparator, then stores getSortValue(bucket key,
     * position). Position starts at 1 and advances only for named items; items without a name get
     * Long.MAX_VALUE. For a sorted bucket with key 11 holding A, an item without a name, then B,
     * the keys are getSortValue(11,1), Long.MAX_VALUE and getSortValue(11,2). A failed sort is
     * logged, and the bucket keeps its order.
     */
    private void sortAudiosByLetter(Map<Integer, List<AudioItem>> audiosByFirst) {
        if (audiosByFirst == null || audiosByFirst.isEmpty()) {
            return;
        }

        Comparator<AudioItem> letterComparator = new Comparator<AudioItem>() {
            @Override
            public int compare(AudioItem lhs, AudioItem rhs) {
                return getSortPolicyUtil().compare(lhs, rhs);
            }
        };

        // HashMap iteration order is unspecified, so buckets are processed and progress is
        // reported in no fixed key order.
        for (Integer i : audiosByFirst.keySet()) {
            int first = i;
            List<AudioItem> firstAudios = audiosByFirst.get(i);
            if (firstAudios == null || firstAudios.isEmpty()) {
                continue;
            }
            try {
                Collections.sort(firstAudios, letterComparator);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            int childSort = 1;
            for (AudioItem audio : firstAudios)
            {
                if (audio.name == null || TextUtils.isEmpty(audio.name)) {
                    audio.asciiname = Long.MAX_VALUE;
                }else
                {
                    audio.asciiname = getSortPolicyUtil().getSortValue(first, childSort);//获取字母表的值并添加值
                    childSort++;
                }
                // Each item is saved on its own, inside the transaction opened by run.
                audio.save();
            }

            curSortProgress += firstAudios.size();
            notifySortState(maxSortProgress, curSortProgress);
        }
    }


}
