/*
 * Runs a scan of local music storage and writes the found tracks into the ActiveAndroid library. A
 * ScanRequest runs on a two-thread pool and walks each configured root through a MediaInfoScanner.
 * The scanner's ScannerPolicy callbacks turn each media record into an AudioItem, skip ones a
 * Bloom filter may already hold, and put the rest on a shared blocking queue. A SavedDbThread
 * empties that queue in one transaction, creates the related style, artist, album and album-artist
 * records, assigns each track a sort value in asciiname, and then updates the recently-added
 * playlist. Static counters and flags publish progress to other threads. A separate static path,
 * sortAudiosFromDownload, merges a supplied track list into the existing per-key order.
 */
package com.zalvira.music.sydavik.plugin.localesource;

import app.library.query.LibraryManager;
import app.library.query.LibraryQuery;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import webdav.impl.AppExecutors;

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

import org.apache.commons.lang3.time.StopWatch;
import org.apache.log4j.Logger;

public class ScanFiles {

    /**
     * When the first stored root equals this marker, scanFileSystem leaves the stored roots and
     * isFilterFile unchanged.
     */
    public static final String PATH_NULL ="scanf_null";
    public static final String ACTION_ID = "action_id";
    /**
     * Preference key under which the scan roots are stored as a string array.
     */
    public static final String SAVE_PATH ="PATH";

    private static final String TAG = "ScanFiles";
    private static final Logger logger = org.apache.log4j.Logger.getLogger(ScanFiles.class);

    /**
     * Only sortAudiosFromDownload reports to this listener. Background scans report through
     * curSortProgress and maxSortProgress instead.
     */
    private static OnSortListener onSortListener;

    public interface OnSortListener{
        void onProgress(int progress, int max);
    }

    /**
     * Static status that other threads read during a scan. scan() resets these fields, except the
     * wav and flac counts, which ScanRequest.run resets.
     */
    public static String scanfile_name ="";
    public static int song_count = 0;
    public static int song_count_wav = 0;   //本次扫描发现wav格式文件数
    public static int song_count_flac = 0;  //本次扫描发现flac格式文件数
    /**
     * Sum of the progress steps the scanner reports. Each root's share is scaled by the weight
     * that scanFileSystem passes in.
     */
    public static float scan_progress = 0f;
    /**
     * True while SavedDbThread assigns sort values. Progress then runs from curSortProgress up to
     * maxSortProgress, where maxSortProgress is the number of items taken from the queue.
     */
    public static boolean isSorting = false;
    public static int curSortProgress = 0;
    public static int maxSortProgress = 0;

    private Context context;
    private SimpleDateFormat dateFormat;
    MediaInfoScanner mScanner;
    ExecutorService mThreadPool;
    ScannerPolicy mScanPolicy = new ScannerPolicy();
    ScanRequest mScanRequest;
    /**
     * Seen-set keyed by path plus track number, sized for 50000 entries at a 0.00001
     * false-positive rate. A false positive makes saveToDb skip a track it has not seen. scan()
     * builds a new filter for every scan.
     */
    BloomFilter<String>  bloomFilterForScannedItems;
    /**
     * Hidden folder paths, added by loadExcludedPaths each time a writer thread starts. Being a
     * set, repeated loads add no duplicates.
     */
    private Set<String> excludedPaths = new HashSet<> ();

    /**
     * Hand-off between threads: saveToDb on the scanning thread puts items here, and SavedDbThread
     * takes them.
     */
    LinkedBlockingQueue<AudioItem> mScannedItems = new LinkedBlockingQueue<AudioItem>();

    /**
     * The policy is fetched again on every call. Comparisons and sort values therefore always use
     * whatever policy SortPolicyManager holds at that moment.
     */
    public static ISortUtil getSortPolicyUtil() {
        return SortPolicyManager.getInstance().getSortPolicyUtil();
    }

    /**
     * Groups items per sort key and keeps their arrival order within each key.
     */
    private static void addAudioToMap(Map<Integer, List<AudioItem>> map, int sortKey, AudioItem audioItem) {
        List<AudioItem> items = map.get(sortKey);
        if (items == null) {
            items = new ArrayList<>();
            map.put(sortKey, items);
        }
        items.add(audioItem);
    }

    /**
     * Appends the new items of each key after the key's existing ones rather than merging with
     * them. Each group is sorted, then numbered from one above LibraryQuery.getSectionMaxKey. For
     * example, if the max is 5, the first named item gets getSortValue(key, 6) and the next gets
     * 7. Items with an empty name take Long.MAX_VALUE, so they sort last, and they use no index.
     */
    private static void sortAudiosByLetter(Map<Integer, List<AudioItem>> audiosMapByLetter) {
        if (audiosMapByLetter == null || audiosMapByLetter.isEmpty()) {
            return;
        }
        Comparator comparator = new Comparator<AudioItem>() {
            @Override
            public int compare(AudioItem audio1, AudioItem audio2) {
                return getSortPolicyUtil().compare(audio1, audio2);
            }
        };
        for (int sortKey : audiosMapByLetter.keySet()) {
            List<AudioItem> audios = audiosMapByLetter.get(sortKey);
            if (audios != null && !audios.isEmpty()) {
                // If the comparator throws, the error is logged and numbering goes ahead on the
                // list in whatever order it is left.
                try {
                    Collections.sort(audios, comparator);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                int index = LibraryQuery.getSectionMaxKey(sortKey);
                index++;
                for (AudioItem item : audios) {
                    // Fetches the stored row with the same name and path, so that save() updates
                    // that row instead of adding a second one. With no match, the scanned object
                    // itself is saved.
                    AudioItem audio = new Select().from(AudioItem.class).where("Name=? AND Path=?", item.name, item.path).executeSingle();
                    if (audio != null) {
                        item = audio;
                    }

                    if (TextUtils.isEmpty(item.name)) {
                        item.asciiname = Long.MAX_VALUE;
                    } else {
                        item.asciiname = getSortPolicyUtil().getSortValue(sortKey, index);
                        index++;
                    }
                    item.save();
                }
                // Counts the whole group, including items with an empty name.
                curSortProgress += audios.size();
            }
        }
    }

    /**
     * Class-level synchronized, so only one caller runs this at a time. Items that fail checkValid
     * are dropped. The others get keys and parent records. If the library is empty, each key is
     * numbered from 1; otherwise each key with new items is merged with its stored items through
     * addDownloadAudioToDB. Keys without new items keep their values.
     */
    public static synchronized void sortAudiosFromDownload(Context context, List<AudioItem> orgNewAudios) {
        if (orgNewAudios == null || orgNewAudios.size() == 0) {
            return;
        }

        Comparator comparator = new Comparator<AudioItem>() {
            @Override
            public int compare(AudioItem audio1, AudioItem audio2) {
                return getSortPolicyUtil().compare(audio1, audio2);
            }
        };
        try {
            // Sorting before grouping leaves each per-key list in comparator order, and the merge
            // in addDownloadAudioToDB needs that order.
            Collections.sort(orgNewAudios, comparator);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // All creation and save calls below share one transaction, which is committed after
        // numbering.
        ActiveAndroid.beginTransaction();
        logger.debug("sortAudiosFromDownload start");
        Map<Integer, List<AudioItem>> newAudiosMapByLetter = new HashMap<Integer, List<AudioItem>>();
        for (AudioItem audio : orgNewAudios) {
            if (audio.checkValid()) {

                int sortKey = getSortPolicyUtil().getKeyForSort(audio);
                // Index 0 is a placeholder; the real position is assigned once the merge or
                // numbering runs.
                audio.asciiname = getSortPolicyUtil().getSortValue(sortKey, 0);
                String path = audio.path;
                try {
                    // Reduces the path to its file name without folder or extension. If that
                    // throws, the full path is used.
                    path = Util.getFileNameNoExt(path, "/");
                }catch (Throwable tr){
                    HibyMusicSdk.printStackTrace(tr);
                }
                audio.asciifilename = getSortPolicyUtil().StringToAscII3(path);
                addAudioToMap(newAudiosMapByLetter, sortKey, audio);

                Style.createStyleForAudioIfNeeded(context, audio);
                Artist.createArtistForAudioIfNeeded(context, audio);
                Album.createAlbumForAudioIfNeeded(context, audio);
                AlbumArtist.createAlbumArtistForAudioIfNeeded(context, audio);
            }
        }

        Style.saveAll();
        Artist.saveAll();
        Album.saveAll();
        AlbumArtist.saveAll();

        // Stored rows come back in Ascii_Name order, so each old per-key list is already sorted as
        // the merge expects.
        List<AudioItem> oldAudios = new Select().distinct().from(AudioItem.class).orderBy("Ascii_Name ASC").execute();

        Set<Integer> keys = newAudiosMapByLetter.keySet();
        // With no stored tracks, each key's new list is numbered 1, 2, 3 in sorted order. The
        // listener's progress restarts at 0 for each key, and count is that key's size.
        if (oldAudios == null || oldAudios.size() == 0) {
            for (int sortKey : keys) {
                List<AudioItem> audios = newAudiosMapByLetter.get(sortKey);
                if (audios != null && !audios.isEmpty()) {
                    int index = 1;
                    int count = audios.size();
                    int progress = 0;
                    for (AudioItem item : audios) {
                        if (null!=onSortListener){
                            onSortListener.onProgress(progress,count);
                            progress++;
                        }
                        AudioItem audio = new Select().from(AudioItem.class).where("Name=? AND Path=?", item.name, item.path).executeSingle();
                        if (audio != null) {
                            item = audio;
                        }
                        item.asciiname = getSortPolicyUtil().getSortValue(sortKey, index);
                        item.save();
                        index++;
                    }
                }
            }
        } else {
            Map<Integer, List<AudioItem>> oldAudiosMapByLetter = new HashMap<Integer, List<AudioItem>>();

            int count = oldAudios.size();
            // Progress during bucketing is reported against the total count of stored tracks.
            for (int i = 0, c = count; i < c; i++) {
                if (null!=onSortListener){
                    onSortListener.onProgress(i,c);
                }
                AudioItem oldAsciiNameAudio = oldAudios.get(i);
                // Recovers the sort key from a stored asciiname. Only keys that also have new
                // items are collected, so other keys are never renumbered.
                int key = getSortPolicyUtil().convertToOrgKey(oldAsciiNameAudio.asciiname);
                if (keys.contains(key)) {
                    addAudioToMap(oldAudiosMapByLetter, key, oldAsciiNameAudio);
                }
            }

            for (int key : keys) {
                List<AudioItem> oldLetterAudios = oldAudiosMapByLetter.get(key);
                List<AudioItem> newLetterAudios = newAudiosMapByLetter.get(key);
                addDownloadAudioToDB(key, oldLetterAudios, newLetterAudios);
            }
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
        LibraryQuery.resetIndex();

        logger.debug("sortAudiosFromDownload start");
    }

    /**
     * Two-way merge of two lists sorted by the same comparator, which renumbers every item of the
     * key from 1. For example, old [A, C] and new [B] with A < B < C gives A=1, B=2, then the tail
     * loop gives C=3. With no old list, new items are numbered 1 upward. With no new list, nothing
     * changes.
     */
    private static void addDownloadAudioToDB(int key, List<AudioItem> orgOldAudios, List<AudioItem> orgNewAudios) {
        if (orgNewAudios == null) {
            return;
        }

        if (orgOldAudios == null) {
            int index = 1;
            for (AudioItem item : orgNewAudios) {
                AudioItem audio = new Select().from(AudioItem.class).where("Name=? AND Path=?", item.name, item.path).executeSingle();
                if (audio != null) {
                    item = audio;
                }
                item.asciiname = getSortPolicyUtil().getSortValue(key, index);
                item.save();
                index++;
            }
            return;
        }

        int oldCount = 0;
        int newCount = 0;
        int oldSize = orgOldAudios.size();
        int newSize = orgNewAudios.size();
        int index = 1;
        while (oldCount < oldSize && newCount < newSize) {
            AudioItem orgOldItem = orgOldAudios.get(oldCount);
            AudioItem orgNewItem = orgNewAudios.get(newCount);

            // Both sides are re-read by name and path, so the stored rows are what get compared
            // and saved. If a row is missing, the list object is used.
            AudioItem oldItem = new Select().from(AudioItem.class).where("Name=? AND Path=?", orgOldItem.name, orgOldItem.path).executeSingle();
            if(oldItem==null)
                oldItem = orgOldItem;

            AudioItem newItem = new Select().from(AudioItem.class).where("Name=? AND Path=?", orgNewItem.name, orgNewItem.path).executeSingle();
            if(newItem==null)
                newItem = orgNewItem;

            // Ties and new items that sort earlier take the lower index. Each pass numbers one
            // item: the new item when compare >= 0, otherwise the old item.
            if (getSortPolicyUtil().compare(oldItem, newItem) >= 0) {
                newItem.asciiname = getSortPolicyUtil().getSortValue(key, index);
                newItem.save();
                newCount++;
                index++;
            } else {
                oldItem.asciiname = getSortPolicyUtil().getSortValue(key, index);
                oldItem.save();
                oldCount++;
                index++;
            }
        }

        // At most one of these tail loops does any work, because the merge loop stops once either
        // list runs out. Tail items are saved as the list objects, without a re-read.
        while (oldCount < oldSize) {
            AudioItem item = orgOldAudios.get(oldCount);
            item.asciiname = getSortPolicyUtil().getSortValue(key, index);
            item.save();
            oldCount++;
            index++;
        }
        while (newCount < newSize) {
            AudioItem item = orgNewAudios.get(newCount);
            item.asciiname = getSortPolicyUtil().getSortValue(key, index);
            item.save();
            newCount++;
            index++;
        }
    }

    /**
     * Returns a new root with the same path. Each child whose path starts with a storage root is
     * attached through createLinkTree with the first matching root in array order. Any other child
     * is added unchanged.
     */
    private Folder createFolderTree(Folder folder,String[] rootStorages) {
        Folder linkFolder = new Folder(folder.path);
        if(folder.folder!=null)
            for(Folder f:folder.folder){
                String sig="";
                String path = f.path;
                for(String rootStorage:rootStorages){
                    if(path.startsWith(rootStorage)){
                        sig = rootStorage;
                        break;
                    }
                }
                if(!sig.equals("")) {
                    linkFolder.createLinkTree(linkFolder, f, sig);
                }else
                    linkFolder.addChild(f);
            }
        return linkFolder;
    }

    /**
     * Scan requests run on this two-thread pool. The Bloom filter is created here and again by
     * each scan() call.
     */
    public ScanFiles(Context context) {
        this.context = context;
        mThreadPool =  Executors.newFixedThreadPool(2);

        createBloomFilterForScannedItems();
    }

    /**
     * A fresh filter per scan keeps tracks seen in an earlier scan from being skipped.
     */
    private void createBloomFilterForScannedItems(){
        bloomFilterForScannedItems = BloomFilter.create(Funnels.stringFunnel(StandardCharsets.UTF_8), 50000, 0.00001);
    }

    public static void setOnSortListener(OnSortListener onSortListener) {
        ScanFiles.onSortListener = onSortListener;
    }

    /**
     * Callbacks that MediaInfoScanner makes on the scanning thread. Only single media files and
     * media packages produce library items; cue lists, plain audio-file callbacks and errors are
     * ignored. CUE splitting is off and media-file mode is on.
     */
    public class ScannerPolicy implements MediaInfoScanner.IExecutorPolicy {

        @Override
        public void onScanMediaFile(File file, MediaInfo mediaInfo) {
            saveToDb(file, mediaInfo);
        }

        @Override
        public void onScanCueAudioList(List<AudioItem> audioItemList) {
        }

        @Override
        public void onProgress(float progress) {
            // Adds each reported step to the shared static total.
            scan_progress += progress;
        }

        @Override
        public boolean isSplitCUE() {
            return false;
        }

        @Override
        public boolean useMediaFile() {
            return true;
        }

        @Override
        public void onScanMediaPackage(File file, MediaPackage mediaPackage) {
            // Every entry of a package is saved against the same file, so they share lastmodified
            // and each one counts toward song_count.
            for (MediaInfo mediaInfo : mediaPackage.infoList) {
                saveToDb(file, mediaInfo);
            }
        }

        @Override
        public void onScanAudioFile(File file, AudioItem audioItem) {
        }

        @Override
        public void onScanError(File file, String error) {
        }

        /**
         * Joins path and track number, for example "/m/a.flac" and 3 give "/m/a.flac3". Tracks
         * from one file are told apart by their track number.
         */
        private String getMapKey(AudioItem item){
            return item.path + item.trackno;
        }

        private boolean isInScannedItems(AudioItem item){
            return bloomFilterForScannedItems != null && bloomFilterForScannedItems.mightContain(getMapKey(item));
        }

        /**
         * Skips the item if the filter may already hold its key. Otherwise it copies type, cue
         * name and file time, bumps the counters, queues the item, then adds the key to the
         * filter. The key enters the filter only after a successful put. song_count is bumped
         * before the put.
         */
        private void saveToDb(File file, MediaInfo info) {
            AudioItem item = AudioItem.from(info);
            String mapKey = getMapKey(item);
            if(isInScannedItems(item)){
                return;
            }

            item.audiotype = info.audiotype;
            item.cuename = info.cuename;
            scanfile_name = item.name;
            item.lastmodified = file.lastModified();
            song_count++;
            // The extension check is case-sensitive: only lowercase ".wav" and ".flac" are
            // counted.
            if (file.getAbsolutePath().endsWith(".wav")) {
                song_count_wav++;
            }
            if (file.getAbsolutePath().endsWith(".flac")) {
                song_count_flac++;
            }

            try {
                mScannedItems.put(item);
                bloomFilterForScannedItems.put(getMapKey(item));
            }catch (Exception e){
                HibyMusicSdk.printStackTrace(e);
            }

            // The path is recorded on a background executor, so the scanning thread does not wait
            // on that database write. Errors in submitting the task are logged.
            saveFilePathToMetaed(file.getAbsolutePath());
        }
    };

    private void saveFilePathToMetaed(String filePath){
        try{
            AppExecutors.getInstance().getExecutor().forBackgroundTasks().execute(()-> DatabaseImpl.getInstance().saveFilePathToMetaed(filePath));
        }catch (Throwable throwable){
            HibyMusicSdk.printStackTrace(throwable);
        }
    }

    /**
     * Runs ls with -l and -c, which list status-change time, and joins the output into one string.
     * It takes the text between the file-size digits and the ".000000000" fraction and parses it
     * as "yyyy-MM-dd HH:mm:ss". On an IO, parse or substring error it falls back to
     * File.lastModified. The date format is created lazily and kept in a field.
     */
    private long  execFileCreateTime(String filePath){
        File file = new File(filePath);

        long time=0;

        String[] cmd = {"ls","-lc","-full",filePath};
        String result="";
        try {
            Process ls_exec = Runtime.getRuntime().exec(cmd);
            BufferedReader ls_in = new BufferedReader(new InputStreamReader(ls_exec.getInputStream()));

            String inline = "";
            while((inline = ls_in.readLine()) != null)
            {
                result += inline;
            }
            int nEnd = result.indexOf(".000000000");
            String strFileSize = String.valueOf(file.length());
            int nBegin = result.indexOf(strFileSize)+strFileSize.length();
            result = result.substring(nBegin, nEnd ).trim();
            logger.info(filePath + "--"+ result);

            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }

            Date date = dateFormat.parse(result);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            time = calendar.getTimeInMillis();
        } catch (IOException | ParseException | StringIndexOutOfBoundsException e) {
            time=file.lastModified();
        }
        return time;
    }

    /**
     * Passed to the scanner for each root. It is set true when the default storage list is scanned
     * and false for user-chosen roots.
     */
    public boolean isFilterFile = true;
    /**
     * One scan run. State moves from SCAN_WAITING to SCANNING to SCAN_DONE, and state changes
     * happen inside synchronized blocks. mQuit becomes true only after run has finished its
     * cleanup.
     */
    public class ScanRequest implements Runnable {
        private ScanState mState = ScanState.SCAN_WAITING;
        private boolean mQuit = false;
        private ScanCancelListender mScanCancelListender;
        /**
         * Tells the writer thread whether to add to the recently-added list or replace it.
         */
        private boolean mIsIncrementScan = false;

        public ScanRequest(boolean isIncrementScan) {
            mIsIncrementScan = isIncrementScan;
        }

        private final StopWatch stopWatch = new StopWatch();

        public ScanState getState() {
            return mState;
        }

        /**
         * 扫描所有SD卡下的文件
         */
        private int scanFileSystem() {
            // Builds the storage list from SD card paths plus any external storage path not
            // already present. If collecting the extras fails, the base list is used.
            String[] storages = StorageUtils.initSDcardPathList(context);
            // Missing or empty stored roots become a single "", which selects every storage root
            // below.
            String[] allPaths = ShareprefenceTool.getInstance().getSringArraySharedPreference(SAVE_PATH, context);
            if(allPaths == null || allPaths.length == 0){
                String[] empty = new String[1];
                empty[0]="";
                allPaths = empty;
            }

            try {
                List<String> storagesTp = new ArrayList<>(Arrays.asList(storages));
                /*add extarl storage path to storages str[]*/
                List<StorageModelInfo> storageModelModleList = StorageUtils.getExtarlStorageModleList(context.getApplicationContext());
                for(StorageModelInfo modelInfo : storageModelModleList){
                    if (!storagesTp.contains(modelInfo.getPath())) {
                        storagesTp.add(modelInfo.getPath());
                    }
                }
                storages = storagesTp.toArray(storages);
            } catch (Throwable tr) {
                HibyMusicSdk.printStackTrace(tr);
            }

            // The first stored entry picks the mode. The marker keeps the stored list. An empty
            // string or the other marker value scans all storages with filtering on. Anything else
            // scans the stored roots with filtering off.
            if(allPaths[0].equals(ScanFiles.PATH_NULL))
            {
            }else if(allPaths[0].equals(""))
            {              // 默认扫SD/自己所有目录
                allPaths = storages;
                isFilterFile = true;
            }else if(allPaths[0].equals("~!@"))
            {
                allPaths = storages;
                isFilterFile = true;
            }else
                isFilterFile = false;
            ExceptionWriteHelper.getInstance().setStateScaning();

            Folder rootFolder = new Folder();
            rootFolder.path = "/";

            // Each root gets an equal share of the progress; for example, 4 roots give 0.25 each.
            int count = allPaths.length;
            float weight = 1.0f / count;

            mScanner.scanStart();

            // 获取隐藏文件夹的路径
            List<String> hiddenPaths = HiddenFoldersStorage.getInstance(context).getAllPaths();

            // A root is skipped when it contains a hidden folder path as a substring; for example,
            // hidden "/sd/Music" excludes root "/sd/Music/Live".
            boolean isExcluded = false;
            for (String rootPath : allPaths) {
                // 检查当前路径是否包含隐藏的路径
                if (hiddenPaths != null && !hiddenPaths.isEmpty()) {
                    for (String hiddenPath : hiddenPaths) {
                        if (rootPath.contains(hiddenPath)) {
                            isExcluded = true;
                            break;
                        } else {
                            isExcluded = false;
                        }
                    }
                }
                if (!isExcluded) {
                    // Scans one root. A null result adds nothing to the tree.
                    Folder folder = mScanner.scan(rootPath, true, weight, isFilterFile);
                    if (folder != null) {
                        if (rootFolder.folder == null) {
                            rootFolder.folder = new ArrayList<Folder>();
                        }
                        rootFolder.folder.add(folder);
                    }
                }
            }
            // After all roots are scanned, the folder tree is rebuilt against the storage roots.
            // It is serialized to JSON with Gson and handed to the scanner before the scanner is
            // shut down.
            mScanner.scanDone();
            ExceptionWriteHelper.getInstance().setStateScanCompleted();
            rootFolder = createFolderTree(rootFolder,storages);
            Gson gson = new Gson();
            String cache = gson.toJson(rootFolder);

            System.out.println(cache);

            mScanner.writeData(cache);
            mScanner.shutdown();

            return 0;
        }

        @Override
        public void run() {
            // The library manager stays disabled for the whole run; the finally block enables it
            // again.
            synchronized (mState) {
                mState = ScanState.SCANNING;
                LibraryManager.getInstance().setEnabled(false);
            }

            song_count_flac = 0;
            song_count_wav = 0;
            // The writer starts before the file walk so it can save tracks while scanning
            // continues.
            SavedDbThread thread = new SavedDbThread(mIsIncrementScan);
            thread.start();
            try {

            long startTimestamp = System.currentTimeMillis();
            for(ScanFileMe me:ContentProvider.scanFileCallbackList){
                me.onScanStart();
            }

            scanFileSystem();

            // Blocks until the writer has emptied the queue and ended its transaction. M3U
            // creation and the onScanEnd callbacks therefore run against saved tracks.
            thread.quit();

            if(ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Create_M3U_Playlist ,context,false)){
                M3UHandler.getInstance().createM3UPlayList();
            }

            // 尝试重置结束与其他数据相关的状态
            M3UHandler.getInstance().close();

            for(ScanFileMe me:ContentProvider.scanFileCallbackList){
                me.onScanEnd();
            }
            FilterRootFolderResult.getInstances().reFreshFilterRootFolder();
            long endTimestamp = System.currentTimeMillis();

            //计算时长
            long timeSpend = (endTimestamp - startTimestamp)/1000;

            logger.debug("ScanFile Time Spend :"+timeSpend+"s,"+"song_count_flac: "+song_count_flac+","+"song_count_wav: "+song_count_wav+" ,songsCount:"+song_count);
            Log.w("ScanFile", "Time Spend :"+timeSpend+"s,"+"song_count_flac: "+song_count_flac+","+"song_count_wav: "+song_count_wav);
            } finally {
            // Returns at once if the writer has already been joined.
            thread.quit();

            // Lets quitAndWait return. A cancel listener registered before this point is called
            // here, under the same lock as the state change.
            mQuit = true;
            synchronized (mState) {
                mState = ScanState.SCAN_DONE;
                isSorting = false;
                LibraryManager.getInstance().setEnabled(true);
                if (mScanCancelListender != null) {
                    mScanCancelListender.onCancelComplete();
                }
            }
            }
        }

        /**
         * Polls every 200 ms until run has finished. It does not stop the scan itself.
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
         * If the run has not finished, the listener is stored and called at the end of run. If the
         * run is already done, it is called at once.
         */
        public void quitAndListener(ScanCancelListender listener) {
            synchronized(mState) {
                if (mState != ScanState.SCAN_DONE) {
                    mScanCancelListender = listener;

                } else {
                    listener.onCancelComplete();
                }
            }
        }
    }

    /**
     * Adds to the set without clearing it, so paths from earlier runs stay in it.
     */
    private void loadExcludedPaths() {
        List<String> hiddenPaths = HiddenFoldersStorage.getInstance(context).getAllPaths();
        excludedPaths.addAll(hiddenPaths);
    }

    /**
     * Substring match: a path is excluded if any stored hidden path appears anywhere in it.
     */
    private boolean shouldExclude(String path) {
        for (String excludedPath : excludedPaths) {
            if (path.contains(excludedPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consumer of mScannedItems. It processes the queued tracks, numbers them per key, and updates
     * the recently-added playlist.
     */
    public class SavedDbThread extends Thread{
        int count = 0;
        volatile boolean mQuit = false;
        private boolean mIsIncrementScan = false;

        public SavedDbThread(boolean isIncrementScan) {
            super("SavedDbThread");
            mIsIncrementScan = isIncrementScan;
        }

        /**
         * Sets the flag, interrupts a blocked take(), then waits for run to return. It must be
         * called from a thread other than this one.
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

        @Override
        public void run() {
            loadExcludedPaths();
            isSorting = false;

            // If setTransactionSuccessful is not reached, endTransaction in the finally block ends
            // the transaction without commit, so none of the saves are kept.
            ActiveAndroid.beginTransaction();
            logger.debug("SavedDbThread start");
            Map<Integer, List<AudioItem>>  newAudiosMapByLetter = new HashMap<Integer, List<AudioItem>>();
            List<AudioItem> newAudiosNeedAddToRecent = new ArrayList<>();
            try {
            try {
                // Keeps taking until quit is requested and the queue is empty; take() blocks while
                // the queue is empty.
                while (!mQuit || !mScannedItems.isEmpty()) {
                    AudioItem audio = mScannedItems.take();
                    if (audio != null ) {
                        count++;
                        if (audio.checkValid()) {
                            int key = getSortPolicyUtil().getKeyForSort(audio);
                            audio.asciiname = getSortPolicyUtil().getSortValue(key, 0);
                            String path = audio.path;
                            {
                                path = Util.getFileNameNoExt(path, "/");
                            }
                            audio.asciifilename = getSortPolicyUtil().StringToAscII3(path);

                            addAudioToMap(newAudiosMapByLetter, key, audio);

                            Style.createStyleForAudioIfNeeded(context, audio);
                            Artist.createArtistForAudioIfNeeded(context, audio);
                            Album.createAlbumForAudioIfNeeded(context, audio);
                            AlbumArtist.createAlbumArtistForAudioIfNeeded(context, audio);

                            newAudiosNeedAddToRecent.add(audio);
                        }
                    }
                }
            }catch (InterruptedException e){
                // An interrupt from quit() ends the blocking loop. The interrupt flag is restored,
                // and any items still queued are handled by the poll loop below.
                Thread.currentThread().interrupt();
            }

            logger.debug("SavedDbThread end 0");

            // Non-blocking pass that handles tracks left after the interrupt, using the same steps
            // as the blocking loop.
            AudioItem audio = mScannedItems.poll();
            while(audio != null ) {
                count++;
                if (audio.checkValid()) {
                    int key = getSortPolicyUtil().getKeyForSort(audio);
                    audio.asciiname = getSortPolicyUtil().getSortValue(key, 0);
                    String path = audio.path;
                    {
                        path = Util.getFileNameNoExt(path, "/");
                    }
                    audio.asciifilename = getSortPolicyUtil().StringToAscII3(path);

                    addAudioToMap(newAudiosMapByLetter, key, audio);

                    Style.createStyleForAudioIfNeeded(context, audio);
                    Artist.createArtistForAudioIfNeeded(context, audio);
                    Album.createAlbumForAudioIfNeeded(context, audio);
                    AlbumArtist.createAlbumArtistForAudioIfNeeded(context, audio);

                    newAudiosNeedAddToRecent.add(audio);
                }
                audio = mScannedItems.poll();
            }

            // Parent records are saved once, after every track has been handled.
            Style.saveAll();
            Artist.saveAll();
            Album.saveAll();
            AlbumArtist.saveAll();

            // maxSortProgress includes items that failed checkValid. curSortProgress is set to the
            // max after numbering so it reaches the end even when some items were skipped.
            isSorting = true;
            maxSortProgress = count;
            curSortProgress = 0;
            sortAudiosByLetter(newAudiosMapByLetter);
            newAudiosMapByLetter.clear();
            curSortProgress = maxSortProgress;

            ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            LibraryQuery.resetIndex();

            try{
                // An increment scan adds to the recently-added list, and a full scan replaces it.
                // This runs after the commit, so a failure here is only logged and the saved
                // library stays as it is.
                if (mIsIncrementScan) {
                    LatestAddedPlaylist.addNewRecentAddFile(newAudiosNeedAddToRecent);
                } else {
                    LatestAddedPlaylist.updateRecentAddFile(newAudiosNeedAddToRecent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            logger.debug("SavedDbThread end. count = "+count);
        }
    }

    public enum ScanState {
        SCAN_WAITING,
        SCANNING,
        SCAN_DONE,
    }


    public interface ScanCancelListender {
        void onCancelComplete();
    }


    /**
     * True from the moment a request is created until its run finishes, including while it still
     * waits in the pool.
     */
    public boolean  isScan(){
        return mScanRequest != null && mScanRequest.getState() != ScanState.SCAN_DONE;
    }

    /**
     * Refuses to start while the previous request is unfinished. Otherwise it resets the shared
     * statistics and seen-set, builds a new scanner with this policy and listener, and queues a
     * new request on the pool.
     */
    public void scan(MediaInfoScanner.OnFileScanningListener listener,boolean isIncrementScan) {
        if ((mScanRequest != null && mScanRequest.getState() != ScanState.SCAN_DONE)) {
            logger.error("already in scanning.");
            return;
        }

        scan_progress = 0f;
        song_count = 0;
        scanfile_name ="";
        isSorting = false;
        curSortProgress = 0;
        maxSortProgress = 0;

        createBloomFilterForScannedItems();

        mScanner = new MediaInfoScanner(context, mScanPolicy);
        mScanner.setIncrementScan(isIncrementScan);
        mScanner.setOnFileScanningListener(listener);

        mScanRequest = new ScanRequest(isIncrementScan);
        mThreadPool.execute(mScanRequest);
        Log.i("LocalScanFile", "#Check Scan sate# scan thread execute completed!");
    }

    /**
     * Needs an earlier scan() call. It shuts the scanner down and has the listener called once the
     * request's run has finished.
     */
    public void scan_cancel(ScanCancelListender listender) {
        if (mScanner == null || mScanRequest == null) {
            logger.error("no scanner or no scan_request found.");
            return;
        }

        mScanner.shutdown();
        mScanRequest.quitAndListener(listender);
    }
}
