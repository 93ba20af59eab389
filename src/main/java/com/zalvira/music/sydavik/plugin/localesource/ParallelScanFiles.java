/*
 * Scans the configured storage folders for audio, saves each track found to the AudioItem table,
 * and then renumbers the stored sort values so the library lists in order. scan() submits a
 * ScanRequest to a two-thread pool. The request starts a SavedDbThread writer and walks the
 * folders with a ParallelMediaInfoScanner. The scanner's ScannerPolicy callbacks drop repeats
 * through a Bloom filter and put each new track on the shared mScannedItems queue, which the
 * writer drains in batches before renumbering and updating the recently added list. Progress is
 * published through public static fields, and sortAudiosFromDownload applies the same key scheme
 * to a separate list of downloaded items.
 */
package com.zalvira.music.sydavik.plugin.localesource;

import app.library.query.LibraryManager;
import app.library.query.LibraryQuery;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.common.hash.BloomFilter;
import com.google.common.hash.Funnels;
import com.google.gson.Gson;
import com.zalvira.music.sdk.DatabaseImpl;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.util.ExceptionWriteHelper;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.local.FilterRootFolderResult;
import com.zalvira.music.sydavik.mediaprovider.local.LatestAddedPlaylist;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MediaPackage;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.meta.playlist.StorageModelInfo;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.sort.ISortUtil;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.M3UHandler;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiddenFoldersStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.StopWatch;
import org.apache.log4j.Logger;

public class ParallelScanFiles {
    private static final String TAG = "ParallelScanFiles";
    private static final Logger logger = Logger.getLogger(ParallelScanFiles.class);
    public static final String SAVE_PATH = "PATH";

    /**
     * Progress fields are static so other code can poll them without a reference to the scanner.
     * scan() resets most of them and ScanRequest.run resets the wav and flac counts; while the
     * writer is shutting down it reuses scanfile_name to show how many items are still waiting to
     * be saved.
     */
    public static String scanfile_name = "";
    public static int song_count = 0;
    public static int song_count_wav = 0;
    public static int song_count_flac = 0;
    /**
     * Sum of the increments passed to ScannerPolicy.onProgress. Each scanned path is given a share
     * of 1/path.length to report against.
     */
    public static float scan_progress = 0f;
    /**
     * True from the point where SavedDbThread has written every queued item until ScanRequest.run
     * finishes, telling readers to show curSortProgress against maxSortProgress.
     */
    public static boolean isSorting = false;
    public static int curSortProgress = 0;
    public static int maxSortProgress = 0;
    /**
     * Row count of AudioItem taken just before renumbering. It falls back to the writer's item
     * count if the query fails.
     */
    public static int totalDbSongsCount = 0;

    /**
     * A new scanner is created by every scan() call, so settings such as the incremental flag and
     * the listener never carry over between scans.
     */
    ParallelMediaInfoScanner mScanner;
    /**
     * Created with two threads, but only ScanRequest is submitted to it; SavedDbThread runs as its
     * own Thread.
     */
    ExecutorService mThreadPool;
    private Context context;
    /**
     * Inner instance, so its callbacks reach this object's Bloom filter and queue; the same policy
     * object is reused for every scan.
     */
    ScannerPolicy mScanPolicy = new ScannerPolicy();
    ScanRequest mScanRequest;
    /**
     * Holds path-plus-track-number keys of tracks already queued in the current scan. It is
     * rebuilt by scan(), so tracks seen in an earlier scan are not skipped.
     */
    BloomFilter<String> bloomFilterForScannedItems;
    /**
     * Unbounded hand-off queue: ScannerPolicy.saveToDb produces into it and SavedDbThread consumes
     * from it.
     */
    LinkedBlockingQueue<AudioItem> mScannedItems = new LinkedBlockingQueue<AudioItem>();
    /**
     * Makes the mightContain-then-put pair in putIfAbsentToBloom one step, so two callbacks
     * reporting the same key cannot both see it as absent.
     */
    private final Object bloomLock = new Object();
    /**
     * Created lazily by execFileCreateTime and then reused by that method.
     */
    private SimpleDateFormat dateFormat;

    public ParallelScanFiles(Context context) {
        this.context = context;
        mThreadPool = Executors.newFixedThreadPool(2);
        createBloomFilterForScannedItems();
    }

    /**
     * Looked up on every call rather than cached, so every comparison and sort value goes through
     * whatever util SortPolicyManager returns at that moment.
     */
    public static ISortUtil getSortPolicyUtil() {
        return SortPolicyManager.getInstance().getSortPolicyUtil();
    }

    public static final String ACTION_ID = "action_id";
    public static final String PATH_NULL = "scanf_null";

    //true是过滤
    public boolean isFilterFile = true;

    /**
     * A request that was created but has not started yet is still in SCAN_WAITING, so it also
     * counts as scanning.
     */
    public boolean isScan() {
        return mScanRequest != null && mScanRequest.getState() != ScanState.SCAN_DONE;
    }

    /**
     * Returns at once; the work runs on the pool. A second call is refused until the running
     * request reaches SCAN_DONE in its finally block.
     */
    public void scan(MediaInfoScanner.OnFileScanningListener mOnFileScanningListener, boolean isIncrementScan) {
        if (mScanRequest != null
                && mScanRequest.getState() != ScanState.SCAN_DONE) {
            logger.error("already in scanning.");
            return;
        }

        scan_progress = 0f;
        song_count = 0;
        scanfile_name = "";

        isSorting = false;
        curSortProgress = 0;
        maxSortProgress = 0;
        totalDbSongsCount = 0;

        // A fresh filter must exist before the scanner starts calling back; otherwise keys from
        // the previous scan would suppress every unchanged track.
        createBloomFilterForScannedItems();
        mScanner = new ParallelMediaInfoScanner(context, mScanPolicy);
        mScanner.setIncrementScan(isIncrementScan);
        mScanner.setOnFileScanningListener(mOnFileScanningListener);
        // Assigned before execute, so isScan and scan_cancel see the request at once, even while
        // it is still SCAN_WAITING.
        mScanRequest = new ScanRequest(isIncrementScan);
        mThreadPool.execute(mScanRequest);
        Log.i("LocalScanFile", "#Check Scan sate# scan thread execute completed!");
    }

    /**
     * Shuts the scanner down and registers the listener. The listener fires from ScanRequest.run's
     * finally block after SCAN_DONE is set, or immediately if the request is already done.
     */
    public void scan_cancel(ScanFiles.ScanCancelListender scanCancelListender) {
        if (mScanner != null
                && mScanRequest != null) {
            mScanner.shutdown();
            mScanRequest.quitAndListener(scanCancelListender);
        } else {
            logger.error("no scanner or no scan_request found.");
        }
    }

    /**
     * Groups items by sort key, creating the list on first use; items keep their insertion order
     * within a group.
     */
    private static void addAudioToMap(Map<Integer, List<AudioItem>> map,
                                      int sortKey, AudioItem audioItem) {
        List<AudioItem> audios = map.get(sortKey);
        if (audios == null) {
            audios = new ArrayList<AudioItem>();
            map.put(sortKey, audios);
        }
        audios.add(audioItem);
    }

    /**
     * For each group: sort with the policy comparator, then store getSortValue(sortKey, index)
     * with index starting at 1. An item with an empty name gets Long.MAX_VALUE and does not use up
     * an index. For example, a group whose second item has no name gets getSortValue(k,1),
     * MAX_VALUE and getSortValue(k,2).
     */
    private static void sortAudiosByLetter(Map<Integer, List<AudioItem>> mapAudios) {
        if (mapAudios == null || mapAudios.isEmpty()) {
            return;
        }

        final Comparator<AudioItem> comparator = new Comparator<AudioItem>() {
            @Override
            public int compare(AudioItem lhs, AudioItem rhs) {
                return getSortPolicyUtil().compare(lhs, rhs);
            }
        };

        for (int sortKey : mapAudios.keySet()) {
            List<AudioItem> sameKeyAudios = mapAudios.get(sortKey);
            if (sameKeyAudios == null || sameKeyAudios.isEmpty()) {
                continue;
            }

            // If the comparator throws, the group is numbered in whatever order the list was left
            // in.
            try {
                Collections.sort(sameKeyAudios, comparator);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

            int index = 1;
            for (AudioItem audioItem : sameKeyAudios) {
                long sortvalue = 0;
                // Looking the item up by Name and Path means the stored row is the one updated
                // when one exists; otherwise the in-memory item itself is saved.
                AudioItem dbItem = new Select().from(AudioItem.class).where("Name=? AND Path=?", audioItem.name, audioItem.path).executeSingle();
                if (dbItem != null) {
                    audioItem = dbItem;
                }
                if (TextUtils.isEmpty(audioItem.name)) {
                    sortvalue = Long.MAX_VALUE;
                } else {
                    sortvalue = getSortPolicyUtil().getSortValue(sortKey, index);
                    index++;
                }
                audioItem.asciiname = sortvalue;
                audioItem.save();
            }
            curSortProgress += sameKeyAudios.size();
        }
    }

    /**
     * Merges two lists that are both in comparator order and numbers the result 1, 2, 3 across
     * both lists. On a tie, or when the stored item compares higher, the downloaded item goes
     * first. Example: stored [A, C] and downloaded [B] give A=1, then compare(C, B) >= 0 so B=2,
     * and finally C=3. With no stored group, the downloaded items are simply numbered from 1.
     */
    private static void addDownloadAudioToDB(int sortKey, List<AudioItem> dbAudios,
                                             List<AudioItem> downloadAudios) {
        if (downloadAudios == null) {
            return;
        } else if (dbAudios == null) {
            int index = 1;
            for (AudioItem audioItem : downloadAudios) {
                long sortvalue;
                AudioItem dbItem = new Select().from(AudioItem.class).where("Name=? AND Path=?", audioItem.name, audioItem.path).executeSingle();
                if (dbItem != null) {
                    audioItem = dbItem;
                }
                sortvalue = getSortPolicyUtil().getSortValue(sortKey, index);
                index++;

                audioItem.asciiname = sortvalue;
                audioItem.save();
            }
            return;
        }

        int dbIndex = 0;
        int dlIndex = 0;
        int index = 1;
        while (dbIndex < dbAudios.size() && dlIndex < downloadAudios.size()) {
            long sortvalue;
            AudioItem dbItem = dbAudios.get(dbIndex);
            AudioItem dlItem = downloadAudios.get(dlIndex);

            // Both sides are re-read by Name and Path so that the comparison and the save use the
            // stored rows when they exist.
            AudioItem dbSavedItem = new Select().from(AudioItem.class).where("Name=? AND Path=?", dbItem.name, dbItem.path).executeSingle();
            if (dbSavedItem != null) {
                dbItem = dbSavedItem;
            }
            AudioItem dlSavedItem = new Select().from(AudioItem.class).where("Name=? AND Path=?", dlItem.name, dlItem.path).executeSingle();
            if (dlSavedItem != null) {
                dlItem = dlSavedItem;
            }

            if (getSortPolicyUtil().compare(dbItem, dlItem) >= 0) {
                sortvalue = getSortPolicyUtil().getSortValue(sortKey, index);
                dlItem.asciiname = sortvalue;
                dlItem.save();
                dlIndex++;
                index++;
            } else {
                sortvalue = getSortPolicyUtil().getSortValue(sortKey, index);
                dbItem.asciiname = sortvalue;
                dbItem.save();
                dbIndex++;
                index++;
            }
        }
        // Once one list runs out, the rest of the other list continues the same index sequence.
        while (dbIndex < dbAudios.size()) {
            long sortvalue;
            AudioItem dbItem = dbAudios.get(dbIndex);
            sortvalue = getSortPolicyUtil().getSortValue(sortKey, index);
            dbItem.asciiname = sortvalue;
            dbItem.save();
            dbIndex++;
            index++;
        }
        while (dlIndex < downloadAudios.size()) {
            long sortvalue;
            AudioItem dlItem = downloadAudios.get(dlIndex);
            sortvalue = getSortPolicyUtil().getSortValue(sortKey, index);
            dlItem.asciiname = sortvalue;
            dlItem.save();
            dlIndex++;
            index++;
        }
    }

    /**
     * Static synchronized, so it holds the class monitor; the counter block in
     * ScannerPolicy.saveToDb uses the same lock. Every valid item first gets the provisional value
     * getSortValue(key, 0) and a file-name sort value. Its related entities are created, and then
     * each touched group is renumbered, either from 1 or merged with the rows already stored under
     * that key.
     */
    public static synchronized void sortAudiosFromDownload(Context context, List<AudioItem> audios) {
        if (null == audios || audios.size() == 0) {
            return;
        }

        final Comparator<AudioItem> comparator = new Comparator<AudioItem>() {
            @Override
            public int compare(AudioItem lhs, AudioItem rhs) {
                return getSortPolicyUtil().compare(lhs, rhs);
            }
        };

        try {
            Collections.sort(audios, comparator);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        // Every write from here to setTransactionSuccessful belongs to one ActiveAndroid
        // transaction.
        ActiveAndroid.beginTransaction();
        logger.debug("sortAudiosFromDownload start");
        Map<Integer, List<AudioItem>> mapAudios = new HashMap<Integer, List<AudioItem>>();
        for (AudioItem downloadAudio : audios) {
            if (!downloadAudio.checkValid()) {
                continue;
            }
            int sortKey = getSortPolicyUtil().getKeyForSort(downloadAudio);
            // Index 0 is a provisional value that places the item in its group until the numbering
            // below replaces it.
            long value = getSortPolicyUtil().getSortValue(sortKey, 0);

            downloadAudio.asciiname = value;

            String filename = downloadAudio.path;
            try {
                filename = Util.getFileNameNoExt(filename, "/");
            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }

            // If getFileNameNoExt throws, filename is still the full path, so the sort value is
            // built from the path instead.
            downloadAudio.asciifilename = getSortPolicyUtil().StringToAscII3(filename);

            addAudioToMap(mapAudios, sortKey, downloadAudio);

            // 把 style, artist, album, albumartist 的条目存入数据库
            {
                Style.createStyleForAudioIfNeeded(context, downloadAudio);
                Artist.createArtistForAudioIfNeeded(context, downloadAudio);
                Album.createAlbumForAudioIfNeeded(context, downloadAudio);
                AlbumArtist.createAlbumArtistForAudioIfNeeded(context, downloadAudio);
            }
        }
        Style.saveAll();
        Artist.saveAll();
        Album.saveAll();
        AlbumArtist.saveAll();

        // Ordering by Ascii_Name yields each stored group in its current numbered order, which
        // addDownloadAudioToDB relies on when merging.
        List<AudioItem> dbAudios = new Select().distinct().from(AudioItem.class).orderBy("Ascii_Name ASC").execute();
        Set<Integer> downloadKeys = mapAudios.keySet();

        // An empty table has nothing to merge with, so each download group is numbered from 1.
        if (dbAudios == null || dbAudios.size() == 0) {
            for (int sortKey : downloadKeys) {
                List<AudioItem> sameKeyAudios = mapAudios.get(sortKey);
                if (sameKeyAudios == null || sameKeyAudios.isEmpty()) {
                    continue;
                }

                int index = 1;
                for (AudioItem audioItem : sameKeyAudios) {
                    long sortvalue = 0;
                    AudioItem dbItem = new Select().from(AudioItem.class).where("Name=? AND Path=?", audioItem.name, audioItem.path).executeSingle();
                    if (dbItem != null) {
                        audioItem = dbItem;
                    }
                    sortvalue = getSortPolicyUtil().getSortValue(sortKey, index);
                    index++;

                    audioItem.asciiname = sortvalue;
                    audioItem.save();
                }
            }
        } else {
            Map<Integer, List<AudioItem>> mapDownloadedAudios = new HashMap<Integer, List<AudioItem>>();
            for (int i = 0; i < dbAudios.size(); i++) {
                AudioItem audioItem = dbAudios.get(i);

                // convertToOrgKey maps a stored sort value back to its group key; only groups that
                // the download touches are collected.
                int sortKey = getSortPolicyUtil().convertToOrgKey(audioItem.asciiname);
                if (downloadKeys.contains(sortKey)) {
                    addAudioToMap(mapDownloadedAudios, sortKey, audioItem);
                }
            }

            for (int sortKey : downloadKeys) {
                List<AudioItem> dbSameKeyAudios = mapDownloadedAudios.get(sortKey);
                List<AudioItem> dlSameKeyAudios = mapAudios.get(sortKey);
                addDownloadAudioToDB(sortKey, dbSameKeyAudios, dlSameKeyAudios);
            }
        }

        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        logger.debug("sortAudiosFromDownload start");
    }

    /**
     * Consumer for mScannedItems. It saves items in batches until quit() is called and the queue
     * is empty, then saves what is left and flushes the related entities. After that it counts the
     * rows, renumbers the whole table and updates the recently added playlist.
     */
    public class SavedDbThread extends Thread {
        /**
         * Volatile because quit() runs on the ScanRequest thread while run() reads the flag on
         * this thread.
         */
        volatile boolean mQuit = false;
        private static final int BATCH_SIZE = 1000;
        /**
         * Counts every item taken off the queue, including ones rejected by checkValid.
         */
        int count = 0;
        private boolean mIsIncrementScan = false;

        public SavedDbThread(boolean isIncrementScan) {
            super("SavedDbThread");
            mIsIncrementScan = isIncrementScan;
        }

        /**
         * The interrupt wakes the 100 ms poll, so the loop exits without waiting for a timeout.
         * join then blocks the caller until the whole of run(), renumbering included, has
         * finished.
         */
        public void quit() {
            mQuit = true;
            interrupt();
            try {
                join();
            } catch (InterruptedException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        /**
         * Gives the item a provisional key with index 0 and a file-name sort value, then appends
         * it to the current batch. A full batch is written to the database and cleared.
         */
        private void processAudioItem(AudioItem audioItem,
                                      List<AudioItem> audios,
                                      List<AudioItem> audiosForAddRecent) {
            count++;

            if (!audioItem.checkValid()) {
                return;
            }

            // During shutdown, shows the number of items not yet written: those still queued plus
            // those in the unsaved batch.
            if (mQuit) {
                scanfile_name = "" + (mScannedItems.size() + audios.size());
            }

            int sortKey = getSortPolicyUtil().getKeyForSort(audioItem);
            long sortvalue = getSortPolicyUtil().getSortValue(sortKey, 0);
            audioItem.asciiname = sortvalue;

            {
                String filename = audioItem.path;
                filename = Util.getFileNameNoExt(filename, "/");
                audioItem.asciifilename = getSortPolicyUtil().StringToAscII3(filename);
            }
            audios.add(audioItem);

            // 最近添加加新扫描到的文件,最大为 1000
            if (audiosForAddRecent.size() < 1000) {
                audiosForAddRecent.add(audioItem);
            }

            // Because the list is cleared after each save, this fires each time it reaches 1000.
            // For 2500 items, batches are saved at 1000 and 2000, and run() saves the last 500
            // after the loop.
            if (audios.size() % BATCH_SIZE == 0) {
                saveBatch(audios);
                audios.clear();
            }
        }

        /**
         * One transaction per batch. If anything throws, the transaction ends without being marked
         * successful, so that batch's writes are rolled back and the exception is only printed.
         */
        private void saveBatch(List<AudioItem> audios) {
            if (audios.isEmpty()) {
                return;
            }


            ActiveAndroid.beginTransaction();
            try {
                int size = audios.size();
                for (int i = 0; i < size; i++) {
                    AudioItem item = audios.get(i);
                    item.save();

                    Style.createStyleForAudioIfNeeded(context, item);
                    Artist.createArtistForAudioIfNeeded(context, item);
                    Album.createAlbumForAudioIfNeeded(context, item);
                    AlbumArtist.createAlbumArtistForAudioIfNeeded(context, item);

                    // Every tenth item while quitting, scanfile_name shows what is left. For a
                    // 1000-item batch at i=0 that is the queue size plus 999, and once nothing is
                    // left it becomes empty.
                    if (i % 10 == 0 && mQuit) {
                        int remaining = mScannedItems.size() + (size - 1 - i);
                        scanfile_name = remaining > 0 ? "" + remaining : "";
                    }
                }
                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            } finally {
                ActiveAndroid.endTransaction();
            }
        }

        @Override
        public void run() {
            // Adds the hidden folder paths to excludedPaths; the set is kept across scans.
            loadExcludedPaths();
            isSorting = false;
            logger.debug("SavedDbThread start");
            List<AudioItem> audios = new ArrayList<AudioItem>();
            List<AudioItem> audiosForAddRecent = new ArrayList<AudioItem>();  //用于最近添加使用

            // 从队列拿 AudioItem 存入数据库
            while (true) {
                try {
                    // The loop ends only once quit was requested and the queue looks empty. The
                    // timed poll lets it re-check mQuit at least every 100 ms.
                    if (mQuit && mScannedItems.isEmpty()) {
                        break;
                    }

                    AudioItem audioItem = mScannedItems.poll(100, TimeUnit.MILLISECONDS);
                    if (audioItem == null) {
                        continue;
                    }

                    processAudioItem(audioItem, audios, audiosForAddRecent);

                } catch (InterruptedException e) { // 被 quit() 中断
                    // Restores the interrupt flag. Items may still be queued when the interrupt
                    // arrives, which is why the drain loop below follows.
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            // thread被停止后，处理队列中还剩余的扫描内容
            AudioItem item;
            while ((item = mScannedItems.poll()) != null) {
                processAudioItem(item, audios, audiosForAddRecent);
            }
            if (!audios.isEmpty()) {
                saveBatch(audios);
                audios.clear();
            }

            scanfile_name = "";

            logger.debug("SavedDbThread end 0");

            // Entity tables are flushed only after the last batch has been saved.
            Style.saveAll();
            Artist.saveAll();
            Album.saveAll();
            AlbumArtist.saveAll();

            isSorting = true;

            // 排序部分使用 sort key 方式，重新设置 sort key。
            Cursor cursor = null;
            try {
                // Counts every row, not just this scan's rows, because reorderDatabase renumbers
                // the whole table.
                cursor = ActiveAndroid.getDatabase().rawQuery("SELECT COUNT(*) FROM AudioItem", null);
                if (cursor != null && cursor.moveToFirst()) {
                    totalDbSongsCount = cursor.getInt(0);
                }
            } catch (Exception e) {
                totalDbSongsCount = count;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            // The larger of the two values is used, so curSortProgress has a ceiling even when the
            // count query failed.
            maxSortProgress = Math.max(totalDbSongsCount, count);
            curSortProgress = 0;

            reorderDatabase();
            // Set to the maximum so progress reads complete even when some groups were skipped.
            curSortProgress = maxSortProgress;


            try {
                // An incremental scan adds the new items to the recent list, and a full scan
                // replaces the list. Either way, at most 1000 items are passed in, and a failure
                // is only printed.
                if (mIsIncrementScan) {
                    LatestAddedPlaylist.addNewRecentAddFile(audiosForAddRecent);
                } else {
                    LatestAddedPlaylist.updateRecentAddFile(audiosForAddRecent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            logger.debug("SavedDbThread end. count = " + count);
        }
    }

    /**
     * WAITING from construction, SCANNING when run() starts, and SCAN_DONE in run()'s finally
     * block.
     */
    public enum ScanState {
        SCAN_WAITING,
        SCANNING,
        SCAN_DONE;
    }

    public class ScanRequest implements Runnable {
        private ScanState mState = ScanState.SCAN_WAITING;
        private ScanFiles.ScanCancelListender mScanCancelListender;
        /**
         * Set only at the very end of run(); quitAndWait polls it.
         */
        private boolean mQuit = false;
        private boolean mIsIncrementScan = false;
        private final StopWatch stopWatch = new StopWatch();

        public ScanRequest(boolean isIncrementScan) {
            mIsIncrementScan = isIncrementScan;
        }

        public ScanState getState() {
            return mState;
        }

        /**
         * Does not stop anything by itself. The listener is stored for run()'s finally block, or
         * called immediately on the caller's thread if the scan is already done.
         */
        public void quitAndListener(ScanFiles.ScanCancelListender scanCancelListender) {
            synchronized (mState) {
                if (mState != ScanState.SCAN_DONE) {
                    mScanCancelListender = scanCancelListender;
                } else {
                    scanCancelListender.onCancelComplete();
                }
            }
        }

        /**
         * Does not request a stop. It blocks the calling thread in 200 ms steps until run() has
         * finished, and an interrupt is printed without ending the wait.
         */
        public void quitAndWait() {
            while (!mQuit) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }

        /**
         * Builds the list of storage roots and picks the paths to scan. It then scans each path
         * that is not hidden, regroups the results by storage root and hands the folder tree as
         * JSON to the scanner. It always returns 0.
         */
        private int scanFileSystem() {

            String[] SDs = StorageUtils.initSDcardPathList(context);
            // When the stored list is missing or empty, it is treated as a single "" entry, which
            // selects every storage root below.
            String[] path = ShareprefenceTool.getInstance().getSringArraySharedPreference(SAVE_PATH, context);
            if (null == path || path.length == 0) {
                path = new String[]{""};
            }
            // 1, 初始化本地路径，优先扫描路径列表
            try {
                // Appends external storage paths that are not already listed. If this throws, SDs
                // keeps its original list.
                List<String> sdlist = new ArrayList<String>(Arrays.asList(SDs));
                List<StorageModelInfo> childList = StorageUtils.getExtarlStorageModleList(context.getApplicationContext());
                //获取外置sd卡文件夹list
                for (StorageModelInfo child : childList) {
                    //将外置sd卡文件夹加入到SDs里面
                    if (!sdlist.contains(child.getPath()))
                        sdlist.add(child.getPath());
                }

                // The list is never shorter than SDs, so the array returned holds exactly the
                // list's entries.
                SDs = sdlist.toArray(SDs);

            } catch (final Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }

            // 2, 检查设置的扫描路径
            {
                // When the first entry is PATH_NULL, the stored paths are kept and isFilterFile is
                // left as it was. "" or the other special value scans every storage root with
                // filtering on. Any other value scans the stored paths with filtering off.
                if (!path[0].equals(PATH_NULL)) {
                    if (path[0].equals("")) {
                        isFilterFile = true;
                        path = SDs;
                    } else if (path[0].equals("~!@")) {
                        isFilterFile = true;
                        path = SDs;
                    } else {
                        isFilterFile = false;
                    }
                }
            }


            // 3, 开始扫描媒体文件
            ExceptionWriteHelper.getInstance().setStateScaning();
            Folder parentFolder = new Folder();
            parentFolder.path = "/";
            // Each path gets an equal share of the progress; for example, four paths give 0.25
            // each.
            float part = 1.0f / path.length;

            mScanner.scanStart();

            // Exclusion is a substring test: a path is skipped if it contains any hidden folder
            // path anywhere in it.
            List<String> excludedPaths = HiddenFoldersStorage.getInstance(context).getAllPaths();

            for (String temp : path) {
                boolean isExcluded = false;
                if (excludedPaths != null && !excludedPaths.isEmpty()) {
                    for (String excludedPath : excludedPaths) {
                        if (temp.contains(excludedPath)) {
                            isExcluded = true;
                            break;
                        }
                    }
                }

                if (!isExcluded) {
                    // The scanner may return null; only non-null trees are attached under the
                    // synthetic "/" root.
                    Folder folder = mScanner.scan(temp, true, part, isFilterFile);
                    if (folder != null) {
                        if (parentFolder.folder == null) {
                            parentFolder.folder = new ArrayList<Folder>();
                        }
                        parentFolder.folder.add(folder);
                    }
                }
            }

            mScanner.scanDone();

            ExceptionWriteHelper.getInstance().setStateScanCompleted();


            // 4, 过滤系统路径
            Folder filteredFolder = createFolderTree(parentFolder, SDs);

            // 5, 写出文件夹树 JSON
            Gson gson = new Gson();
            // The JSON is printed to standard output as well as written through the scanner, and
            // the scanner is shut down only after that.
            String json = gson.toJson(filteredFolder);
            System.out.println(json);
            mScanner.writeData(json);
            mScanner.shutdown();

            return 0;
        }

        /**
         * Runs on the pool thread. It disables the library, starts the writer, notifies the
         * callbacks, scans, and waits for the writer. It then builds M3U playlists if enabled,
         * sends the end callbacks and refreshes the root folder filter. The finally block always
         * marks the scan done and re-enables the library.
         */
        @Override
        public void run() {
            synchronized (mState) {
                mState = ScanState.SCANNING;
                LibraryManager.getInstance().setEnabled(false);
            }

            song_count_flac = 0;
            song_count_wav = 0;

            SavedDbThread savedDbThread = new SavedDbThread(mIsIncrementScan);
            // Started before scanning so that the queue is drained while folders are still being
            // walked.
            savedDbThread.start();
            try {

            long timeForScan = System.currentTimeMillis();

            for (ScanFileMe scanFileMe : ContentProvider.scanFileCallbackList) {
                scanFileMe.onScanStart();
            }

            scanFileSystem();

            // join covers the writer's whole run(), so renumbering and the recent list are also
            // complete before the M3U step and onScanEnd.
            savedDbThread.quit(); // 会等待消息队列中的Audio写入数据库

            // Playlists are built only when that preference is set, but close() is always called.
            if (ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Create_M3U_Playlist, context, false)) {
                M3UHandler.getInstance().createM3UPlayList();
            }
            M3UHandler.getInstance().close();

            for (ScanFileMe scanFileMe : ContentProvider.scanFileCallbackList) {
                scanFileMe.onScanEnd();
            }
            FilterRootFolderResult.getInstances().reFreshFilterRootFolder();

            timeForScan = System.currentTimeMillis() - timeForScan;
            logger.debug("ScanFile Time Spend :" + timeForScan / 1000 + "s," + "song_count_flac: " + song_count_flac + ",song_count_wav: " + song_count_wav + " ," + "songsCount:" + song_count);
            Log.w("ScanFile", "Time Spend :" + timeForScan / 1000 + "s," + "song_count_flac: " + song_count_flac + ",song_count_wav: " + song_count_wav);
            } finally {
            // Returns at once if the writer has already been joined.
            savedDbThread.quit();
            // Releases any caller blocked in quitAndWait.
            mQuit = true;

            synchronized (mState) {
                // SCAN_DONE is set before the listener runs, so a scan() call made from inside the
                // listener is accepted. A listener registered after this block is called at once
                // by quitAndListener.
                mState = ScanState.SCAN_DONE;
                isSorting = false;
                LibraryManager.getInstance().setEnabled(true);


                if (mScanCancelListender != null) {
                    mScanCancelListender.onCancelComplete();
                }
            }
            }
        }
    }

    // 按所在的存储根路径重新组织扫描到的文件夹树
    private Folder createFolderTree(Folder oldFolderTree, String[] sdPath) {
        // For each top-level folder, the first entry in sdPath that its path starts with is used
        // and the folder is linked under it; folders with no matching root are added as direct
        // children. The order of sdPath matters: if "/storage" comes before "/storage/sd1", a
        // folder under sd1 matches "/storage".
        Folder newfolder;
        newfolder = new Folder(oldFolderTree.path);
        if (oldFolderTree.folder != null) {
            for (Folder folder : oldFolderTree.folder) {
                String subPath = "";
                for (String temp : sdPath) {
                    if (folder.path.startsWith(temp)) {
                        subPath = temp;
                        break;
                    }
                }

                if (!subPath.equals("")) {
                    newfolder.createLinkTree(newfolder, folder, subPath);
                } else {
                    newfolder.addChild(folder);
                }
            }
        }
        return newfolder;
    }

    // 通过 ls 读取文件的变更时间，失败时返回最后修改时间
    private long execFileCreateTime(String path) {
        // Runs ls -lc and joins its output lines. It then takes the text between the first
        // occurrence of the file's size digits and the first ".000000000", and parses it as
        // yyyy-MM-dd HH:mm:ss in the default time zone. If the marker is missing, indexOf gives
        // -1, substring throws and the file's lastModified is returned; a parse or IO failure
        // falls back the same way.
        File file = new File(path);
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ls", "-lc", "-full", path});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String output = "";
            String line;
            while ((line = reader.readLine()) != null) {
                output = output + line;
            }
            int end = output.indexOf(".000000000");
            String size = String.valueOf(file.length());
            String time = output.substring(output.indexOf(size) + size.length(), end).trim();
            logger.info(path + "--" + time);
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            Date date = dateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (IOException | ParseException | StringIndexOutOfBoundsException e) {
            return file.lastModified();
        }
    }

    /**
     * Filled by loadExcludedPaths at the start of every writer run and never cleared.
     */
    private Set<String> excludedPaths = new HashSet<String>();

    private void loadExcludedPaths() {
        List<String> list = HiddenFoldersStorage.getInstance(context).getAllPaths();
        excludedPaths.addAll(list);
    }

    /**
     * Substring test like the one in scanFileSystem: true if the path contains any stored hidden
     * folder path.
     */
    private boolean shouldExclude(String path) {
        for (String p : excludedPaths) {
            if (path.contains(p)) return true;
        }
        return false;
    }

    /**
     * Loads each distinct stored value as a group, so rows sharing a value, such as new items that
     * all got getSortValue(key, 0), are handled together. Each group is sorted and then numbered
     * after the section's current maximum. For example, if getSectionMaxKey returns 5, the group's
     * items get indexes 6, 7 and 8.
     */
    private void reorderDatabase() {
        logger.info("reorderDatabase start");

        // 获取所有唯一的排序键
        List<Long> distinctKeys = new ArrayList<>();
        android.database.Cursor cursor = null;
        try {
            cursor = ActiveAndroid.getDatabase().rawQuery("SELECT DISTINCT Ascii_Name FROM AudioItem ORDER BY Ascii_Name ASC", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    distinctKeys.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("Error getting distinct keys", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (distinctKeys.isEmpty()) {
            logger.info("No items to reorder.");
            return;
        }

        final Comparator<AudioItem> comparator = new Comparator<AudioItem>() {
            @Override
            public int compare(AudioItem lhs, AudioItem rhs) {
                return getSortPolicyUtil().compare(lhs, rhs);
            }
        };

        curSortProgress = 0;

        // 逐组处理
        for (Long key : distinctKeys) {
            List<AudioItem> groupItems = new Select().from(AudioItem.class).where("Ascii_Name = ?", key).execute();
            if (groupItems == null || groupItems.isEmpty())
                continue;

            // A group whose sort throws is skipped and keeps its old values.
            try {
                Collections.sort(groupItems, comparator);
            } catch (Exception e) {
                logger.error("Sort failed for group " + key, e);
                continue;
            }

            int sortKey = getSortPolicyUtil().convertToOrgKey(key);

            // One transaction per group: a failed save rolls back only that group, and the loop
            // moves on.
            ActiveAndroid.beginTransaction();
            try {
                int index = LibraryQuery.getSectionMaxKey(sortKey) + 1;
                for (AudioItem audioItem : groupItems) {
                    AudioItem dbItem = new Select().from(AudioItem.class).where("Name=? AND Path=?", audioItem.name, audioItem.path).executeSingle();
                    if (dbItem != null) {
                        audioItem = dbItem;
                    }
                    // As in sortAudiosByLetter, an empty name gets Long.MAX_VALUE and does not use
                    // up an index.
                    if (TextUtils.isEmpty(audioItem.name)) {
                        audioItem.asciiname = Long.MAX_VALUE;
                    } else {
                        audioItem.asciiname = getSortPolicyUtil().getSortValue(sortKey, index);
                        index++;
                    }
                    audioItem.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception e) {
                logger.error("Save failed for group " + key, e);
            } finally {
                ActiveAndroid.endTransaction();
            }

            curSortProgress += groupItems.size();
        }

        // Runs after every group has been renumbered.
        LibraryQuery.resetIndex();
        logger.info("reorderDatabase end");
    }

    /**
     * Scanner callbacks: CUE files are not split and media-file mode is on. Plain audio-file and
     * CUE-list callbacks do nothing, while media files and every entry of a media package go
     * through saveToDb.
     */
    public class ScannerPolicy implements MediaInfoScanner.IExecutorPolicy {
        @Override
        public boolean isSplitCUE() {
            return false;
        }

        @Override
        public void onScanAudioFile(File file, AudioItem audioItem) {
        }

        @Override
        public void onScanCueAudioList(List<AudioItem> audioItem) {
        }

        @Override
        public void onScanMediaPackage(File file, MediaPackage mediaPackage) {
            for (MediaInfo mediaInfo : mediaPackage.infoList) {
                saveToDb(file, mediaInfo);
            }
        }

        /**
         * Appends the track number to the path, so tracks of one file stay distinct; for example
         * "a.flac" with track 3 gives "a.flac3".
         */
        private String getMapKey(AudioItem item) {
            return item.path + item.trackno;
        }

        /**
         * Only reads the filter; putIfAbsentToBloom does the locked check-then-put.
         */
        private boolean isInScannedItems(AudioItem audioItem) {
            if (bloomFilterForScannedItems != null && bloomFilterForScannedItems.mightContain(getMapKey(audioItem))) {
                return true;
            }

            return false;
        }

        @Override
        public boolean useMediaFile() {
            return true;
        }

        @Override
        public void onScanMediaFile(File file, MediaInfo mediaInfo) {
            saveToDb(file, mediaInfo);
        }

        /**
         * A track whose key the filter may already hold is dropped. Since a Bloom filter can
         * report a key it never saw, a small share of distinct tracks can also be dropped at the
         * configured rate. Kept tracks are counted, queued for the writer and have their file path
         * recorded.
         */
        private void saveToDb(File file, MediaInfo mediaInfo) {
            AudioItem audioItem = AudioItem.from(mediaInfo);
            String path = getMapKey(audioItem);

            if (!putIfAbsentToBloom(path)) {
                return;
            }

            audioItem.audiotype = mediaInfo.audiotype;
            audioItem.cuename = mediaInfo.cuename;
            audioItem.lastmodified = file.lastModified();

            synchronized (ParallelScanFiles.class) {
                song_count++;

                // The extension checks are case-sensitive, so ".WAV" or ".FLAC" files count toward
                // song_count only.
                if (file.getAbsolutePath().endsWith(".wav")) {
                    ParallelScanFiles.song_count_wav++;
                }
                if (file.getAbsolutePath().endsWith(".flac")) {
                    ParallelScanFiles.song_count_flac++;
                }
            }

            try {
                // The queue is unbounded, so put does not wait for the writer.
                mScannedItems.put(audioItem);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

            saveFilePathToMetaed(file.getAbsolutePath());
        }

        @Override
        public void onProgress(float progress) {
            // Adds each increment to the shared static total that scan() reset to zero.
            ParallelScanFiles.scan_progress += progress;
        }

        @Override
        public void onScanError(File file, String error) {
        }

    }

    /**
     * Any Throwable is printed and swallowed, so a failure here does not stop the scan.
     */
    private void saveFilePathToMetaed(String path) {
        try {
            DatabaseImpl database = DatabaseImpl.getInstance();
            database.saveFilePathToMetaed(path);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Sized for 80,000 expected keys at a 0.00001 false-positive probability; Guava's actual rate
     * grows once more keys than that have been added.
     */
    private void createBloomFilterForScannedItems() {
        bloomFilterForScannedItems = BloomFilter.create(
                Funnels.stringFunnel(StandardCharsets.UTF_8),
                80_000,
                0.00001);
    }

    /**
     * Returns true when the key was absent and has now been added, so the caller goes on; returns
     * false when the filter might already contain it. With no filter it returns true, so nothing
     * is treated as a repeat.
     */
    private boolean putIfAbsentToBloom(String path) {
        synchronized (bloomLock) {
            if (bloomFilterForScannedItems != null) {
                if (bloomFilterForScannedItems.mightContain(path)) {
                    return false;
                } else {
                    bloomFilterForScannedItems.put(path);
                    return true;
                }
            }
        }
        return true;
    }
}
