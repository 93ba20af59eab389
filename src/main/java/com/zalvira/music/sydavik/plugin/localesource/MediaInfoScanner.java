/*
 * Walks a directory tree and turns what it finds into media records. Each folder's entries are
 * sorted into subdirectories, ISO packages, CUE sheets (standalone .cue files or audio files
 * carrying an embedded sheet), M3U playlists and plain audio files, and metadata for each is
 * handed to an IExecutorPolicy. scan resets the depth counter and calls scanImpl, which recurses
 * and builds a Folder tree with per-folder and cumulative audio counts, while splitting progress
 * evenly across subdirectories. CUE sheets become one MediaInfo per track; the audio files they
 * consume are dropped from the plain-audio pass. In incremental mode, paths already recorded in
 * the database are skipped, and counts from the last filtered root Folder seed each folder.
 */
package com.zalvira.music.sydavik.plugin.localesource;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import webdav.impl.AppExecutors;

import com.zalvira.music.sdk.DatabaseImpl;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.util.ExceptionWriteHelper;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.FilterRootFolderResult;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MediaPackage;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.M3UHandler;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiddenFoldersStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

import cue.CueIndex;
import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

/**
 * One instance carries per-scan state in plain fields: the depth counter, the shutdown flag, the
 * incremental flag and the cached previous root. scanImpl does all its work, including metadata
 * reads, on the calling thread.
 */
public class MediaInfoScanner {

    public static final String LOG_GROUP = "Scanner";
    public static final String TAG = "Scanner";
    static Logger logger = Logger.getLogger(MediaInfoScanner.class);

    /**
     * Compared with equalsIgnoreCase against the whole directory name, not as a prefix, so only a
     * directory named exactly "." is skipped.
     */
    static String[] filterStartwords = { "." };
    /**
     * Both filters are read from shared preferences in the constructor, default true, and are not
     * re-read afterwards.
     */
    private boolean is_filter_size = false;
    private boolean is_filter_len = false;


    /**
     * scanImpl tests the value before incrementing it. After scan resets it to 0, the root is
     * checked at 0, a child at 1, and so on, so the first refused directory is 21 levels below the
     * root.
     */
    private static final int MAX_DIR_LEVEL = 20;
    /**
     * In milliseconds: 60000 = 60 s. When is_filter_len is on, scanFile drops plain audio shorter
     * than this, e.g. a 45000 ms clip.
     */
    private int filter_len = 60 * 1000;

    /**
     * Index 0 and index 1 are used together to recognise an "Android/data" pair of path components
     * in scanImpl.
     */
    static final String[] supportStartwords = { "Android", "data" };
    /**
     * Directory names directly under Android/data that are still descended into; every other
     * package folder there is skipped.
     */
    static final String[] specialDircetory = {"com.netease.cloudmusic", "com.tencent.qqmusic", "cn.kuwo.player", "fm.xiami.main", "com.zalvira.music"};

    /**
     * Only reported in shutdown's log line.
     */
    private int mMediaCount = 0;
    private Context mContext;

    /**
     * Nulled by shutdown and shutdownNow, so getThreadCount cannot be used after either call.
     */
    private ThreadPoolExecutor mFileThreadPool;

    /**
     * Checked at several points in scanImpl. Once it is true, every pending scanImpl call returns
     * null, and nothing in this class sets it back to false.
     */
    private boolean mShutDown = false;
    /**
     * Incremented on entry to every scanImpl call and decremented by the parent after each child
     * returns, so it tracks the current recursion depth.
     */
    private int mCurrentDirLevel = 0;

    private IExecutorPolicy mPolicy;
    /**
     * Maps the CUE FILE type keyword to the extension used for the third lookup in
     * getCueAudioFile. An unlisted keyword yields null.
     */
    static HashMap<String, String> cueFileTypeToExtension = new HashMap<String, String>();

    static {
        cueFileTypeToExtension.put("WAVE", "wav");
        cueFileTypeToExtension.put("MP3", "mp3");
        cueFileTypeToExtension.put("BINARY", "bin");
    }

    /**
     * A size limit in KB, applied with integer division: 511999 bytes gives 499 and is skipped
     * when is_filter_size is on, while 512000 gives 500 and is kept.
     */
    int fileLimit = 500;
    private OnFileScanningListener onFileScanningListener;

    /**
     * Paths are built once, when the class is initialised, from the external storage root at that
     * moment.
     */
    public static final String[] preScanDirs = {
            Environment.getExternalStorageDirectory().getPath() + "/Baidu_music/download",
            Environment.getExternalStorageDirectory().getPath() + "/Baidu_music/offlinecache",
            Environment.getExternalStorageDirectory().getPath() + "/ttpod/song",
            Environment.getExternalStorageDirectory().getPath() + "/qqmusic",
            Environment.getExternalStorageDirectory().getPath() + "/kgmusic/download",
            Environment.getExternalStorageDirectory().getPath() + "/kuwoMusic"
    };

    // 区分增量/非增量扫描
    private boolean isIncrementScan = false;
    // 增量扫描时使用过滤之后的根目录结果，以获取各目录已有的音频数量
    private Folder mLastScanRootFolder ;

    /**
     * The policy may be null; scanImpl and scanFile check for it and then do nothing.
     */
    public MediaInfoScanner(Context c, IExecutorPolicy policy) {
        mContext = c;
        int numProcessors = Runtime.getRuntime().availableProcessors();
        // The pool allows up to max(processors, 2) threads, e.g. 8 on an 8-core device or 2 on a
        // single core. Its core size is 0 and its queue is bounded at 500, so ThreadPoolExecutor
        // keeps one worker until the queue fills. A rejected task goes to ScannerRejectHandler.
        mFileThreadPool = new ThreadPoolExecutor(0, (numProcessors >= 2) ? numProcessors : 2, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(500), new ScannerRejectHandler());

        mPolicy = policy;
        this.is_filter_size = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Limit_size, mContext, true);
        this.is_filter_len = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Limit_length, mContext, true);
    }


    /**
     * Depth-first search by exact string equality on Folder.path, returning the first match or
     * null. targetPath must not be null, because equals is called on it.
     */
    private Folder findFolderByPath(Folder parent, String targetPath) {
        if (parent == null)
            return null;
        // 1. 仅查找自己的path
        if (targetPath.equals(parent.path))
            return parent;

        // 2. 查找孩子目录
        List<Folder> folders = parent.folder;
        if (folders == null)
            return null;
        for (Folder child : folders) {
            // 查找到孩子目录的实例值，立即返回
            Folder temp = findFolderByPath(child, targetPath);
            if (temp != null)
                return temp;
        }

        // 都没有，返回null
        return null;
    }

    /**
     * 获取CUE文件中FILE段对应的音乐文件
     *
     * @param data
     *            CUE中的FILE段
     * @param cueFile
     *            对应的CUE文件
     * @return 音乐文件，未找到或小于大小限制时返回null
     */
    private File getCueAudioFile(ParsedSection data, File cueFile) {
        // A section without a FILE name cannot be resolved, so null makes the caller skip the
        // whole section.
        if (data == null || cueFile == null || data.getFile() == null) {
            return null;
        }

        // The trimmed FILE name is passed to Util.replaceFileExtension with its extension
        // lowercased in the default locale before the first lookup.
        String liveFileName = data.getFile().trim();
        String extension = Util.getExtension(liveFileName);
        if (extension != null) {
            liveFileName = Util.replaceFileExtension(liveFileName, extension.toLowerCase(Locale.getDefault()));
        }

        // First candidate: the FILE name resolved against the cue file's own directory.
        File candidate1 = new File(cueFile.getParent() + "/" + liveFileName);
        if (candidate1.exists()) {

            // A candidate that exists but is under fileLimit ends the search with null; the later
            // candidates are not tried.
            if (this.is_filter_size) {
                if ((candidate1.length() / 1024) < fileLimit) {
                    return null;
                }
            }

            return candidate1;
        }

        // Second candidate: the cue file's path with its extension replaced by the FILE entry's
        // extension as written, without lowercasing.
        extension = Util.getExtension(data.getFile());
        if (extension != null) {
            File candidate2 = new File(Util.replaceFileExtension(cueFile.getAbsolutePath(), extension));

            if (candidate2.exists()) {

                if (this.is_filter_size) {
                    if ((candidate2.length() / 1024) < fileLimit) {
                        return null;
                    }
                }

                return candidate2;
            }
        }

        // Third candidate: the extension comes from the FILE type keyword, e.g. WAVE gives wav. An
        // unmapped type passes null to replaceFileExtension.
        File candidate3 = new File(Util.replaceFileExtension(cueFile.getAbsolutePath(), cueFileTypeToExtension.get(data.getFileType())));
        if (candidate3.exists()) {

            if (this.is_filter_size) {
                if ((candidate3.length() / 1024) < fileLimit) {
                    return null;
                }
            }

            return candidate3;
        }

        return null;
    }

    /**
     * Returns a count of non-directory entries, found by recursing into subdirectories, not a byte
     * total. For example, two files plus a subdirectory holding three files gives 5. A null
     * listing counts as 0.
     */
    public static long getFileSize(File file) {
        long size = 0;
        File flist[] = file.listFiles();
        if (flist == null) {
            return 0;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size++;
            }
        }
        return size;
    }

    /**
     * 得到CUE Track的开始位置(多媒体时间值：毫秒ms单位)
     *
     * @param track
     *            CueTrack
     * @return 得到的开始位置(多媒体时间值)
     */
    private int getStartLocationOfCueTrack(CueTrack track) {
        // Uses the last listed INDEX of the track and converts minutes and seconds to
        // milliseconds, ignoring frames. For example, 03:25 gives 1000 * (180 + 25) = 205000. A
        // track with no indices starts at 0.
        List<CueIndex> indices = track.getIndices();
        if (indices != null && !indices.isEmpty()) {
            CueIndex index = indices.get(indices.size() - 1);
            return 1000 * (60 * index.getPosition().getMinutes() + index.getPosition().getSeconds());
        }
        return 0;
    }

    /**
     * Returns null when no audio file is found or its metadata cannot be read; the caller then
     * skips this FILE section without advancing the track numbering.
     */
    private ArrayList<MediaInfo> handleFileDataForCue(ParsedSection data,
                                                      File cueFile, CueSheet sheet, int previousTrackCount, List<File> producedFiles, boolean isEmbeddedCue) {
        ArrayList<MediaInfo> mMediaInfos = new ArrayList<MediaInfo>();
        // An embedded sheet describes the file that holds it, so no lookup is needed.
        File file = isEmbeddedCue ? cueFile : getCueAudioFile(data, cueFile);
        if (file == null) {
            logger.debug("parse FileData failed, no audio file found. : " + data.getFile());
            return null;
        }

        //扫描过程中更新UI显示
        if (onFileScanningListener != null) {
            onFileScanningListener.onScanning(file);
        }

        // Metadata of the whole audio file supplies the technical fields, the total length and the
        // tag values used as fallbacks for each track.
        MediaInfo cueMeta = MetaDataProviderService.getProvider().getMetaInfoSync(file.getAbsolutePath());
        if (cueMeta == null) {
            logger.debug("parse cue file failed, getMetaInfo failed. : " + cueFile.getAbsolutePath());
            return null;
        }

        // Records the consumed audio file so scanImpl removes it from the plain-audio list. The
        // file is added even when the section lists no tracks.
        if (!producedFiles.contains(file)) {
            producedFiles.add(file);
        }

        MediaInfo preTrack = null;
        // Numbering continues across FILE sections: if the first section produced 10 tracks, the
        // second section starts at 11.
        int nTrackNo = previousTrackCount + 1;
        for (CueTrack track : data.getTrackData()) {
            MediaInfo metaInfo = new MediaInfo();
            metaInfo.name = track.getTitle();

            metaInfo.album = sheet.getTitle();
            // Album order: the sheet TITLE, then the file's album tag, then the default album
            // name. The tag is not used if it is empty or equals the "unknown" string.
            if (sheet.getTitle() == null) {
                if ((!TextUtils.isEmpty(cueMeta.album))
                        && (!mContext.getString(R.string.libunknow).equals(cueMeta.album))) {
                    metaInfo.album = cueMeta.album;
                } else {
                    metaInfo.album = mContext.getResources().getString(R.string.db_album_name);
                }
            } else {
                if (TextUtils.isEmpty(sheet.getTitle()) || (metaInfo.album.equals(mContext.getString(R.string.libunknow)))) {
                    metaInfo.album = mContext.getResources().getString(R.string.db_album_name);
                } else {
                    // A usable sheet title is suffixed with Playlist.sign and the cue file's
                    // directory, which ties the album name to that folder.
                    metaInfo.album = metaInfo.album + Playlist.sign + cueFile.getParent();
                }

            }

            // Artist order: the track PERFORMER, then the sheet PERFORMER, then the file's artist
            // tag, then the default artist name. Empty values and the "unknown" string also fall
            // through to the default.
            if (track.getPerformer() != null) {
                metaInfo.artist = track.getPerformer();
            } else {
                metaInfo.artist = sheet.getPerformer();
            }

            if (metaInfo.artist == null) {
                if ((!TextUtils.isEmpty(cueMeta.artist))
                        && (!mContext.getString(R.string.libunknow).equals(cueMeta.artist))) {
                    metaInfo.artist = cueMeta.artist;
                } else {
                    metaInfo.artist = mContext.getResources().getString(R.string.db_artist_name);
                }
            } else {
                if (TextUtils.isEmpty(metaInfo.artist) || (metaInfo.artist.equals(mContext.getString(R.string.libunknow)))) {
                    metaInfo.artist = mContext.getResources().getString(R.string.db_artist_name);
                }
            }

            // A null or empty album-artist tag, or one equal to the "unknown" string, becomes the
            // default album-artist name; any other tag value is kept.
            metaInfo.albumArtist = cueMeta.albumArtist;
            if (cueMeta.albumArtist == null) {
                if ((!TextUtils.isEmpty(cueMeta.albumArtist))
                        && (!mContext.getString(R.string.libunknow).equals(cueMeta.albumArtist))) {
                    metaInfo.albumArtist = cueMeta.albumArtist;
                } else {
                    metaInfo.albumArtist = mContext.getResources().getString(R.string.db_album_artist_name);
                }
            } else {
                if (TextUtils.isEmpty(metaInfo.albumArtist) || (metaInfo.albumArtist.equals(mContext.getString(R.string.libunknow)))) {
                    metaInfo.albumArtist = mContext.getResources().getString(R.string.db_album_artist_name);
                }
            }

            // Every track shares the container file's path and technical fields; size is
            // overwritten by fix from the file on disk.
            metaInfo.cuename = cueFile.getPath();
            metaInfo.bitRate = cueMeta.bitRate;
            metaInfo.sampleRate = cueMeta.sampleRate;
            metaInfo.sampleSize = cueMeta.sampleSize;
            metaInfo.channel = cueMeta.channel;
            metaInfo.size = cueMeta.size;

            metaInfo.path = cueMeta.path;
            metaInfo.quality = cueMeta.quality;

            if ((TextUtils.isEmpty(cueMeta.style))
                    || (mContext.getString(R.string.libunknow).equals(cueMeta.style))) {
                metaInfo.style = mContext.getResources().getString(R.string.db_style_name);
            } else {
                metaInfo.style = cueMeta.style;
            }
            metaInfo.year = cueMeta.year;

            metaInfo.startLocationMilli = getStartLocationOfCueTrack(track);
            // A placeholder of 1 keeps fix from discarding the track, since fix returns null for
            // length 0. The real length is filled in when the next track is seen or after the
            // loop.
            metaInfo.length = 1;

            metaInfo.audiotype = 1;
            metaInfo.cuename = cueFile.getPath();
            if (preTrack != null) {

                // The previous track's length is the gap between the two starts: starts at 0 and
                // 205000 give 205000 ms.
                preTrack.length = metaInfo.startLocationMilli - preTrack.startLocationMilli;
            }
            metaInfo.index = nTrackNo;
            metaInfo.trackNo = nTrackNo;
            metaInfo.diskNo = cueMeta.diskNo;
            nTrackNo++;

            // Because length is 1 at this point, fix never returns null here. It fills a missing
            // name from the file name and sets size.
            preTrack = fix(metaInfo, file.getPath());
            mMediaInfos.add(preTrack);
        }

        if (preTrack != null) {
            // The last track runs to the end of the file, with cueMeta.length taken in the same
            // milliseconds: 2400000 - 2205000 = 195000.
            preTrack.length = cueMeta.length - preTrack.startLocationMilli;
        }

        // Recording the path lets later incremental scans find it with isExistsMetaedFilePath and
        // skip it.
        saveFilePathToMetaed(file.getAbsolutePath());

        return mMediaInfos;
    }

    /**
     * 处理CUE文件
     *
     * @param audioFile
     *            对应的CUE文件或内嵌CUE的音频文件
     * @param cue
     *            CUE数据类
     */
    private ArrayList<MediaInfo> handleMutilFileDataCue(File audioFile, CueSheet cue, List<File> producedFiles, boolean isEmbeddedCue) {
        // Returns an empty list, never null. The list is empty when the sheet has no FILE sections
        // or an incremental scan finds the audio already recorded.
        ArrayList<MediaInfo> mMediaInfos = new ArrayList<MediaInfo>();
        List<ParsedSection> datas = cue.getFileData();
        if (datas == null || datas.isEmpty()) {
            return mMediaInfos;
        }

        if (isEmbeddedCue) {//内嵌Cue
            try {
                // Database errors are only logged, and the sheet is then processed as if its audio
                // were new.
                if (audioFile != null && isIncrementScan) {
                    boolean isExistsMetaedFilePath = DatabaseImpl.getInstance().isExistsMetaedFilePath(audioFile.getAbsolutePath());
                    if (isExistsMetaedFilePath) {
                        LogPlus.d("已存在该文件, 忽略后续meta, path:" + audioFile.getAbsolutePath());
                        return mMediaInfos;
                    }
                }


            } catch (Throwable tr) {
                HibyMusicSdk.printStackTrace(tr);

            }
        } else {//外嵌cue文件
            // For an external sheet, the first FILE section whose resolved audio is already
            // recorded causes the whole sheet to be skipped, including sections that were not
            // recorded.
            for (ParsedSection data : datas) {
                File file = getCueAudioFile(data, audioFile);
                if (file != null ) {
                    try {
                        if (isIncrementScan) {
                            boolean isExistsMetaedFilePath = DatabaseImpl.getInstance().isExistsMetaedFilePath(file.getAbsolutePath());
                            if (isExistsMetaedFilePath ) {
                                LogPlus.d("已存在该文件, 忽略后续meta, path:" + file.getAbsolutePath());
                                return mMediaInfos;
                            }
                        }

                    } catch (Throwable tr) {
                        HibyMusicSdk.printStackTrace(tr);
                    }
                }
            }
        }

        int previousTrackCount = 0;
        // Sections that give null or an empty list add nothing and do not advance
        // previousTrackCount, so the numbering stays contiguous.
        for (ParsedSection data : datas) {
            List<MediaInfo> tracks = handleFileDataForCue(data, audioFile, cue, previousTrackCount, producedFiles, isEmbeddedCue);
            if (tracks != null && !tracks.isEmpty()) {
                previousTrackCount += tracks.size();
                mMediaInfos.addAll(tracks);
            }
        }

        return mMediaInfos;
    }

    /**
     * Case-insensitive match against RecorderL's common audio extensions. A null extension matches
     * nothing.
     */
    private boolean isCommonAudioFile(String fileExtension) {
        boolean isAudio = false;

        for (String ext : RecorderL.supportTypeArray_AudioFile_Common) {
            if (ext.equalsIgnoreCase(fileExtension)) {
                isAudio = true;
                break;
            }
        }
        return isAudio;
    }

    /**
     * True when a sibling with the same base name and a .cue or .CUE extension exists. Such an
     * audio file is then left to that sheet instead of its embedded one. Cue files themselves are
     * never ignored.
     */
    private boolean isIgnore(File media) {
        String ext = FilenameUtils.getExtension(media.getAbsolutePath());
        if (ext == null || ext.equalsIgnoreCase("cue")) {
            return false;
        }

        String path = media.getAbsolutePath();
        path = path.substring(0, path.lastIndexOf("."));
        File cueFile1 = new File(path + ".cue");
        File cueFile2 = new File(path + ".CUE");
        if (cueFile1.exists() || cueFile2.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive suffix test for ".hsc", lowercasing in the default locale. The path is
     * logged before the check.
     */
    private boolean isSonyLocalFile(String path) {
        logger.info(path);
        if (TextUtils.isEmpty(path)) {
                return false;
        }

        path = path.toLowerCase();
        if (!path.endsWith(".hsc")) {
            return false;
        }

        return true;
    }

    /**
     * A null input is returned unchanged, and a zero length gives null. Otherwise the missing name
     * comes from the file name, and size is set from the file on disk, which is 0 if the file does
     * not exist.
     */
    private MediaInfo fix(MediaInfo metaInfo, String file) {
        if (null != metaInfo) {
            if (metaInfo.length == 0) {
                return null;
            }
            File localFile = new File(file);
            if (metaInfo.name == null) {
                metaInfo.name = localFile.getName();
            }
            metaInfo.size = localFile.length();
        }
        return metaInfo;
    }

    /**
     * The cast expects every rejected task to be a ScanFileExecutor. CallerRunsPolicy runs the
     * task on the submitting thread, or drops it if the pool is shut down. The one-second sleep
     * that follows slows down the submitter.
     */
    public class ScannerRejectHandler extends ThreadPoolExecutor.CallerRunsPolicy {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {

            Log.e(TAG, "reject file : " + ((ScanFileExecutor) r).file.getAbsolutePath());
            super.rejectedExecution(r, e);
            // 修改拒绝策略 休息1秒
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same as ScannerRejectHandler but without the sleep, and it expects ScanDirExecutor tasks.
     */
    public class DirScannerRejectHandler extends ThreadPoolExecutor.CallerRunsPolicy {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            Log.e(TAG, "reject dir : " + ((ScanDirExecutor) r).file.getAbsolutePath());
            super.rejectedExecution(r, e);
        }
    }

    /**
     * The provider is captured when the task is created, not when it runs. run discards scanFile's
     * success flag.
     */
    public class ScanFileExecutor implements Runnable {
        File file;
        MetaDataProviderService.IMetaDataProvider provider;

        public ScanFileExecutor(File f) {
            file = f;

            provider = MetaDataProviderService.getProvider();
        }

        @Override
        public void run() {
            scanFile(file, provider);
        }
    }

    public class ScanDirExecutor implements Runnable {
        File file;
        MetaDataProviderService.IMetaDataProvider provider;

        public ScanDirExecutor(File f) {
            file = f;
            provider = MetaDataProviderService.getProvider();
        }

        @Override
        public void run() {
        }
    }

    /**
     * Receives scan results on the scanning thread. useMediaFile decides whether a plain file is
     * delivered as a MediaInfo or as an AudioItem. ISO packages and CUE sheets arrive as
     * MediaPackage objects through onScanMediaPackage.
     */
    public interface IExecutorPolicy {
        void onScanMediaFile(File file, MediaInfo info);

        void onScanAudioFile(File file, AudioItem m);

        void onScanCueAudioList(List<AudioItem> mList);

        void onScanError(File file, String error);

        void onProgress(float progress);

        void onScanMediaPackage(File file, MediaPackage mediaPackage);

        boolean useMediaFile();

        boolean isSplitCUE();
    }

    /**
     * ThreadPoolExecutor.getTaskCount gives an approximate total of tasks ever scheduled, not the
     * number of threads.
     */
    public long getThreadCount() {
        return mFileThreadPool.getTaskCount();
    }

    public void preScanDone() {
    }

    /**
     * Returns true only when the file reached the policy. The steps are: policy and null checks,
     * listener, incremental skip, metadata read, normalisation, duration filter, then dispatch.
     */
    private boolean scanFile(File file, MetaDataProviderService.IMetaDataProvider provider) {
        if (mPolicy == null) {
            Log.e(TAG, "mPolicy is null.");
            return false;
        }

        if (file == null) {
            // The error callback receives a null file here.
            mPolicy.onScanError(file, "file is null.");
            return false;
        }

        //扫描过程中更新UI显示
        if (onFileScanningListener != null) {
            onFileScanningListener.onScanning(file);
        }

        MediaInfo metaInfo = null;
        try {
            long saa = System.currentTimeMillis();

            // If the database lookup throws, the error is logged and the file is scanned as if it
            // were new.
            boolean isExistsMetaedFilePath = false;
            if (isIncrementScan) {
                isExistsMetaedFilePath = DatabaseImpl.getInstance().isExistsMetaedFilePath(file.getAbsolutePath());
            }

            // 增量扫描时，数据库中已存在该路径则跳过
            if (isIncrementScan && ( isExistsMetaedFilePath ) ) {
                LogPlus.d("已存在该文件, 忽略后续meta, path:" + file.getAbsolutePath());
                return false;
            }

        } catch (Throwable tr) {
            HibyMusicSdk.printStackTrace(tr);
        }

        metaInfo = provider.getMetaInfoSync(file.getAbsolutePath());

        if (metaInfo == null) {
            logger.debug("get file meta failed : " + file.getAbsolutePath());
            return false;
        }
        // Type 0 marks a plain file; CUE tracks use 1.
        metaInfo.audiotype = 0;

        // Empty values and the "unknown" string are replaced by the default album, artist and
        // style names, so every delivered record has non-empty values for these three fields.
        if ((TextUtils.isEmpty(metaInfo.album))
                || (mContext.getString(R.string.libunknow).equals(metaInfo.album))) {
            metaInfo.album = mContext.getResources().getString(R.string.db_album_name);
        }

        if (TextUtils.isEmpty(metaInfo.artist)
                || (metaInfo.artist.equals(mContext.getString(R.string.libunknow)))) {
            metaInfo.artist = mContext.getResources().getString(R.string.db_artist_name);
        }

        if (TextUtils.isEmpty(metaInfo.style) || (metaInfo.style.equals(mContext.getString(R.string.libunknow)))) {

            metaInfo.style = mContext.getResources().getString(R.string.db_style_name);
        }

        // The duration filter applies only to plain files; CUE tracks and ISO entries are not
        // filtered by length.
        if (this.is_filter_len) {
            if (metaInfo.length < filter_len) {
                logger.warn("tag-s ignore audio " + metaInfo.name + " because of duration filter.");
                return false;
            }
        }

        if (mPolicy.useMediaFile()) {
            mPolicy.onScanMediaFile(file, metaInfo);
        } else {
            AudioItem mk = AudioItem.from(metaInfo);
            // The audio type is copied onto the AudioItem explicitly after the conversion.
            mk.audiotype = metaInfo.audiotype;
            mPolicy.onScanAudioFile(file, mk);
        }

        return true;
    }

    /**
     * Queues the database write on a background executor and returns at once. A lookup made later
     * in the same scan may therefore run before the write. Only errors from submitting the task
     * are caught here.
     */
    private void saveFilePathToMetaed(String path){

        try {
            AppExecutors.getInstance().getExecutor().forBackgroundTasks()
                    .execute(() -> DatabaseImpl.getInstance().saveFilePathToMetaed(path));

        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Returns null when: there is no policy, the depth limit is exceeded, the path is under /sys
     * or /proc, a shutdown was requested, the path is not a readable directory, the listing is
     * empty or fails, a .nomedia file is present, or nothing usable is found. Otherwise it returns
     * the Folder for rootPath with its child Folders.
     */
    private Folder scanImpl(String rootPath, boolean relsub, float parentProgress, boolean scanFilter) {

        // 1. 增量扫描时获取上次扫描过滤后的根目录
        if (isIncrementScan && mLastScanRootFolder == null) {
            // Loaded only while the cache is null, so the first incremental scan's result is
            // reused by every later scan on this instance.
            mLastScanRootFolder = FilterRootFolderResult.getInstances().getFilterRootFolder();
        }

        if (mPolicy == null) {
            logger.error("No Scan Policy, we will not do the scan.");
            return null;
        }
        // The counter is incremented even when this call refuses to continue; the parent's
        // decrement after the call keeps the count balanced.
        if ((mCurrentDirLevel++) > MAX_DIR_LEVEL) {
            logger.error("path touch MAX_DIR_LEVEL");
            mPolicy.onProgress(parentProgress);
            return null;
        }

        //不识别/proc或/sys目录
        if (rootPath.startsWith("/sys") || rootPath.startsWith("/proc")) {
            mPolicy.onProgress(parentProgress);
            return null;
        }

        // 如果要求停止
        if (mShutDown) {
            return null;
        }
        File root = new File(rootPath);

        //分离subdir和当前dir下本身的文件
        if (root.exists() && root.canRead() && root.isDirectory()) {

            //发送当前扫描的文件信息
            if (onFileScanningListener != null) {
                onFileScanningListener.onScanning(root);
            }

            long sss = System.currentTimeMillis();
            // listFiles returns null on an I/O error; both that case and an empty directory report
            // the parent's progress and return null.
            File files[] = root.listFiles();
            if (files == null) {
                mPolicy.onProgress(parentProgress);
                return null;
            }

            if (files.length == 0) {
                mPolicy.onProgress(parentProgress);
                return null;
            }

            // Per-folder work lists: dirs to recurse into, files1 for plain audio, isoFiles,
            // cueFiles (.cue files and audio files with an embedded sheet), and producedFiles for
            // the audio consumed by CUE sheets.
            List<File> dirs = new ArrayList<File>();
            List<File> files1 = new ArrayList<File>();
            List<File> isoFiles = new ArrayList<File>();
            List<File> cueFiles = new ArrayList<File>();
            List<File> producedFiles = new ArrayList<File>();
            List<File> lrclist = new ArrayList<File>();
            Folder dirFolder = new Folder();
            dirFolder.path = rootPath;

            // 2. 创建Folder实体
            if (isIncrementScan) {
                // 2.1 当前root在上次扫描结果中的音频数量
                if (null != mLastScanRootFolder) {
                    Folder lastRoot = findFolderByPath(mLastScanRootFolder, rootPath);
                    if (null != lastRoot) {
                        dirFolder.audioCount = lastRoot.audioCount;
                    } else {
                        dirFolder.audioCount = 0;
                    }
                } else {
                    dirFolder.audioCount = 0;
                }
            } else {
                dirFolder.audioCount = 0;
            }

            dirFolder.audioCountIncludingChildren = 0;

            //将所有file按目录和文件分类
            List<Folder> dirFolders = new ArrayList<Folder>();

            sss = System.currentTimeMillis();

            forFile:
            for (File file : files) {

                //发送当前扫描的文件信息
                if (onFileScanningListener != null) {
                    onFileScanningListener.onScanning(file);
                }

                ExceptionWriteHelper.getInstance().setScaningPath(file.getPath());
                {
                    // Subdirectories are considered only when relsub is set. Hidden or unreadable
                    // directories, and every directory when relsub is false, fall through to the
                    // isFile test and are ignored.
                    if (relsub && file.isDirectory() && (!file.isHidden()) && (file.canRead())) {
                        if (scanFilter) {
                            String filename = file.getName();

                            boolean bIgnore = false;

                            for (String s : filterStartwords) {
                                if (filename.equalsIgnoreCase(s)) {
                                    bIgnore = true;
                                    break;
                                }
                            }

                            boolean isContain = false;

                            // 隐藏文件夹过滤
                            List<String> timeListPackage = HiddenFoldersStorage.getInstance(mContext).getAllPaths();
                            if (null != timeListPackage && timeListPackage.size() > 0) {
                                Iterator<String> itBlock = timeListPackage.iterator();
                                while (itBlock.hasNext()) {
                                    String folder = itBlock.next();
                                    if (folder.startsWith(File.separator)) {// 绝对路径按包含匹配
                                        isContain = file.getPath().contains(folder);
                                    } else {
                                        isContain = filename.equals(folder); // 否则按文件夹名匹配
                                    }
                                    if (isContain) {
                                        break;
                                    }
                                }
                            }

                            // 3. 其他命名的文件夹过滤
                            if (isContain || bIgnore || filename.contains("record") || filename.contains("meizumap")) {
                                continue;
                            }

                            // 4. Android/data 下只扫描 specialDircetory 中的目录
                            boolean isToScan = true;
                            File parentFile = file.getParentFile();
                            if (parentFile != null) {
                                // If the parent is "Android" and the entry is not "data", the
                                // entry is skipped, e.g. Android/obb. If the parent is "data" and
                                // the grandparent is "Android", only specialDircetory names are
                                // kept. Android/data itself passes because its grandparent is not
                                // "Android".
                                if (!(parentFile.getName().equalsIgnoreCase(supportStartwords[0])) || (file.getName().equalsIgnoreCase(supportStartwords[1]))) {
                                    if (parentFile.getParentFile() != null
                                            && (parentFile.getParentFile().getName().equalsIgnoreCase(supportStartwords[0]))
                                            && (parentFile.getName().equalsIgnoreCase(supportStartwords[1]))) {
                                        isToScan = false;
                                        for (String special : specialDircetory) {
                                            if (file.getName().equalsIgnoreCase(special)) {
                                                isToScan = true;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    continue;
                                }
                            }
                            if (!isToScan) {
                                continue;
                            }
                        }//if(scanfilter)

                        dirs.add(file);

                    } else if (file.isFile()) {
                        //判断文件是否需要过滤
                        boolean isContain = false;
                        // The same hidden list is applied to files, by full-path substring or
                        // exact file name.
                        List<String> timeListPackage = HiddenFoldersStorage.getInstance(mContext).getAllPaths();
                        if (null != timeListPackage && timeListPackage.size() > 0) {
                            Iterator<String> itBlock = timeListPackage.iterator();
                            while (itBlock.hasNext()) {
                                String folder = itBlock.next();
                                if (folder.startsWith(File.separator)) {
                                    isContain = file.getPath().contains(folder);
                                } else {
                                    isContain = folder.equals(file.getName());
                                }
                                if (isContain) {
                                    break;
                                }
                            }
                        }
                        if (isContain) {
                            continue;
                        }

                        //如果当前dir下有.nomedia文件则当前目录不参加扫描
                        if (scanFilter && file.getName().trim().equalsIgnoreCase(".nomedia")) {

                            if (!rootPath.endsWith("/Android/data")) {
                                return null;
                            }
                        }

                        // FilenameUtils.getExtension returns an empty string, not null, for a name
                        // without an extension.
                        String fileExtension = FilenameUtils.getExtension(file.getAbsolutePath());
                        if (fileExtension != null && fileExtension.equalsIgnoreCase("iso")) {
                            //如果是isopackage文件
                            if (this.is_filter_size) {
                                // With the size filter on, an ISO under fileLimit KB is dropped;
                                // with it off, every ISO is queued.
                                if ((file.length() / 1024) >= fileLimit) {
                                    isoFiles.add(file);
                                }
                            } else {
                                isoFiles.add(file);
                            }

                        } else if (fileExtension != null && (fileExtension.equalsIgnoreCase("m3u") || fileExtension.equalsIgnoreCase("m3u8"))) {
                            // Playlists are handed to M3UHandler and do not count towards
                            // needUpdate.
                            M3UHandler.getInstance().addM3UList(file);
                        } else {
                            // 判断音频文件是否内嵌CUE

                            String cue = null;
                            boolean isCommonAudio = isCommonAudioFile(fileExtension);
                            if (isCommonAudio) {
                                long curTime = System.currentTimeMillis();
                                // Only common audio files are probed for an embedded sheet. In
                                // incremental mode, a recorded file that has one is skipped
                                // entirely.
                                cue = SmartAv.getInstance().native_getEmbeddedCue(file.getAbsolutePath());

                                if(!TextUtils.isEmpty(cue) && isIncrementScan
                                        && DatabaseImpl.getInstance().isExistsMetaedFilePath(file.getAbsolutePath())) {
                                    continue;
                                }

                            }

                            // A .cue file, or an audio file with an embedded sheet, goes to
                            // cueFiles unless isIgnore finds a sibling .cue file; in that case the
                            // audio is picked up through that sheet.
                            if ((fileExtension != null && fileExtension.equalsIgnoreCase("cue")) || (isCommonAudio && !TextUtils.isEmpty(cue))) {
                                // 已有同名.cue文件时忽略该音频文件的内嵌CUE
                                if (!isIgnore(file)) {
                                    cueFiles.add(file);
                                }
                            } else if (isCommonAudio) {
                                // With the size filter on, plain audio under fileLimit KB is
                                // dropped.
                                if (this.is_filter_size) {
                                    if ((file.length() / 1024) >= fileLimit) {
                                        files1.add(file);
                                        //有内嵌cue，则记录到数据库
                                        if(!TextUtils.isEmpty(cue)){
                                            saveFilePathToMetaed(file.getAbsolutePath());
                                        }
                                    }
                                } else {
                                    files1.add(file);
                                    //有内嵌cue，则记录到数据库
                                    if(!TextUtils.isEmpty(cue)){
                                        saveFilePathToMetaed(file.getAbsolutePath());
                                    }
                                }
                            }

                        }
                    }//if(isfile)
                }

            }//for(file: files)
            // Computed before any file is processed, so a folder whose candidates all fail later
            // is still returned.
            boolean needUpdate = cueFiles.size() > 0 || isoFiles.size() > 0 || files1.size() > 0;

            if (mShutDown) {
                dirs.clear();
                files1.clear();
                cueFiles.clear();
                producedFiles.clear();
                isoFiles.clear();
                return null;
            }

            // 1.处理isoPackage
            MetaDataProviderService.IMetaDataProvider provider = MetaDataProviderService.getProvider();
            sss = System.currentTimeMillis();
            for (File iso : isoFiles) {

                //发送当前扫描的文件信息
                if (onFileScanningListener != null) {
                    onFileScanningListener.onScanning(iso);
                }

                if (mShutDown) {
                    return null;
                }

                logger.debug("begin processing iso file : " + iso.getAbsolutePath());
                boolean isExistsMetaedFilePath;
                try {
                    if(isIncrementScan) {
                        isExistsMetaedFilePath = DatabaseImpl.getInstance().isExistsMetaedFilePath(iso.getAbsolutePath());
                        if (isExistsMetaedFilePath) {
                            LogPlus.d("已存在该文件, 忽略后续meta, path:" + iso.getAbsolutePath());
                            continue;
                        }
                    }

                } catch (Throwable throwable) {
                    HibyMusicSdk.printStackTrace(throwable);
                }

                // The cast requires the provider to return an ArrayList. Each entry in the package
                // counts as one audio item.
                ArrayList<MediaInfo> isoInfoList = (ArrayList<MediaInfo>) provider.getIsoMediaInfoList(iso.getPath());
                if (isoInfoList != null && isoInfoList.size() > 0) {
                    dirFolder.audioCount += isoInfoList.size();
                    MediaPackage mMediaPackage = new MediaPackage(iso.getName(), isoInfoList);
                    mPolicy.onScanMediaPackage(iso, mMediaPackage);
                } else {
                    logger.debug("Invalid ISO File : " + iso.getAbsolutePath());
                }

                logger.debug("end processing iso file : " + iso.getAbsolutePath());
            }//iso

            // 2.处理cue
            sss = System.currentTimeMillis();
            for (File cueFile : cueFiles) {


                if (mShutDown) {
                    return null;
                }

                logger.debug("begin processing cue file : " + cueFile.getAbsolutePath());

                boolean isEmbeddedCue = false;
                CueSheet mCueSheet = null;

                {
                    try {
                        String ext = FilenameUtils.getExtension(cueFile.getAbsolutePath());
                        // An extension other than cue means the sheet is embedded and is read
                        // natively from the audio file; otherwise the .cue file is parsed. Both
                        // paths use the encoding chosen by FileIoManager, and a parse exception
                        // skips the entry.
                        if (TextUtils.isEmpty(ext) || !ext.equalsIgnoreCase("cue")) {//Embedded Cue
                            // 查询内嵌CUE
                            isEmbeddedCue = true;
                            String embeddedCue = SmartAv.getInstance().native_getEmbeddedCue(cueFile.getAbsolutePath());
                            mCueSheet = EncodingDetector.parseText(embeddedCue, FileIoManager.getInstance().getCueEncoding(cueFile));
                        } else {
                            isEmbeddedCue = false;
                            mCueSheet = EncodingDetector.parseFile(cueFile, FileIoManager.getInstance().getCueEncoding(cueFile));
                        }

                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                        Log.e(TAG, "error handling cue file : " + cueFile.getName());
                        logger.debug("parse cue file failed : " + cueFile.getAbsolutePath());

                        continue;
                    }
                }

                if (mCueSheet == null) {
                    logger.debug("parse cue file failed, sheet is null. : " + cueFile.getAbsolutePath());
                    continue;
                }

                // Fills producedFiles with every audio file that a sheet turned into tracks.
                ArrayList<MediaInfo> cueList = handleMutilFileDataCue(cueFile, mCueSheet, producedFiles, isEmbeddedCue);

                if (cueList == null || cueList.isEmpty()) {
                    continue;
                }

                dirFolder.audioCount += cueList.size();
                // The package is named after the sheet TITLE, which may be null.
                MediaPackage mMediaPackage = new MediaPackage(mCueSheet.getTitle(), cueList);
                mPolicy.onScanMediaPackage(cueFile, mMediaPackage);

                logger.debug("end parse cue file : " + cueFile.getAbsolutePath());
            }//cue


            sss = System.currentTimeMillis();
            // 3.去除已由CUE处理过的音频文件
            for (Iterator<File> iterator = files1.iterator(); iterator.hasNext(); ) {
                File tmpMediafile = iterator.next();
                String tmpMediafilePath = tmpMediafile.getAbsolutePath();
                for (final File file : producedFiles) {
                    // 去除重复项
                    if (tmpMediafilePath.equalsIgnoreCase(file.getAbsolutePath())) {
                        iterator.remove();
                        break;
                    }
                }
            }//for files1

            // Both lists are per folder; a sheet only consumes audio resolved next to it, so
            // nothing carries over between folders.
            cueFiles.clear();
            producedFiles.clear();

            // 4.循环每首歌写入library
            sss = System.currentTimeMillis();
            // Plain files are scanned one by one on this thread, and only successful ones are
            // counted.
            for (File mediaFile : files1) {

                if (mShutDown) {
                    return null;
                }

                if (scanFile(mediaFile, provider)) {
                    dirFolder.audioCount++;
                }
            }

            files1.clear();

            //子目录递归扫描：float新的parentProgress（float newp1则是每个subDir占的进度）
            float newp1 = 1f / (dirs.size() + 1);
            float newp2 = parentProgress * newp1;
            float newp = newp2;

            mPolicy.onProgress(newp);
            sss = System.currentTimeMillis();

            for (File pathFile : dirs) {

                if (mShutDown) {
                    return null;
                }

                Folder subFolder = scanImpl(pathFile.getAbsolutePath(), relsub, newp, scanFilter);
                // Restores the depth after each child, whether or not the child returned a Folder.
                mCurrentDirLevel--;
                if (null != subFolder) {
                    // Only non-null children are kept, and their cumulative counts are summed.
                    dirFolder.audioCountIncludingChildren += subFolder.audioCountIncludingChildren;
                    dirFolders.add(subFolder);
                }
            }//for dirs[]

            // The cumulative count is the children's total plus this folder's own: own 4 plus
            // children 6 and 0 gives 10.
            dirFolder.audioCountIncludingChildren = dirFolder.audioCountIncludingChildren + dirFolder.audioCount;
            dirs.clear();

            // A folder is kept if it has any child Folder, or if it had candidate files, even when
            // none of them produced audio.
            if (dirFolders.size() > 0) {
                dirFolder.setFolder(dirFolders);
            } else if (!needUpdate) {
                //没有子目录且当前目录没有可处理的媒体文件
                return null;
            }

            return dirFolder;

        } else {

            // Reached when the path does not exist, is unreadable, or is not a directory.
            mPolicy.onProgress(parentProgress);
        }//root.exists

        return null;
    }

    /**
     * Unlike scan, this does not reset mCurrentDirLevel, so the depth limit counts from whatever
     * value the counter holds.
     */
    public Folder preScan(String path, boolean relsub, float rootWeight, boolean scanFilter) {
        return scanImpl(path, relsub, rootWeight, scanFilter);
    }

    public Folder scan(String path, boolean relsub, float rootWeight, boolean scanFilter) {
        // Resetting the counter makes the depth limit apply relative to this root.
        mCurrentDirLevel = 0;
        return scanImpl(path, relsub, rootWeight, scanFilter);
    }

    /**
     * 结束扫描
     */
    public void scanDone() {

        if (onFileScanningListener != null) {
            onFileScanningListener.onScanDone();
        }
    }

    public void scanStart() {

        if (onFileScanningListener != null) {
            onFileScanningListener.onScanStart();
        }

    }

    /**
     * Must be set before scan starts. It does not clear the cached previous root Folder.
     */
    public void setIncrementScan(boolean incrementScan) {
        isIncrementScan = incrementScan;
    }

    public void setOnFileScanningListener(OnFileScanningListener onFileScanningListener) {
        this.onFileScanningListener = onFileScanningListener;
    }

    /**
     * The synchronized check-and-set makes repeated calls return early. Queued tasks may still
     * finish, with the wait bounded at 10 seconds, before the pool reference is cleared.
     */
    public void shutdown() {
        Log.d(TAG, "FileThreadPool shutting down...");
        Log.d(TAG, "MediaFileCount = " + mMediaCount);
        synchronized (this) {
            if (mShutDown) {
                return;
            }
            mShutDown = true;
        }
        mFileThreadPool.shutdown();
        try {
            mFileThreadPool.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        mFileThreadPool = null;

        Log.d(TAG, "FileThreadPool shut down OK.");
    }

    /**
     * Same as shutdown, but ThreadPoolExecutor.shutdownNow also interrupts running tasks and drops
     * queued ones.
     */
    public void shutdownNow() {
        synchronized (this) {
            if (mShutDown) {
                return;
            }
            mShutDown = true;
        }
        mFileThreadPool.shutdownNow();
        try {
            mFileThreadPool.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        mFileThreadPool = null;

    }

    /**
     * Overwrites filestructure.txt in the app's files directory using the platform default
     * charset. Failures are logged, not thrown.
     */
    public void writeData(String data){
        String filestr = "filestructure.txt";
        OutputStreamWriter osw = null;
        try {
            String path = mContext.getFilesDir().getAbsolutePath();
            File collectFile = new File(path, filestr);
            osw = new OutputStreamWriter(new FileOutputStream(collectFile));
            osw.write(data);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        finally {
            if(osw != null) {
                try {
                    osw.close();
                    osw = null;
                }
                catch(IOException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Called on the scanning thread for each folder, each listed entry, each ISO, and each file
     * handed to scanFile or resolved from a sheet, so one file can be reported more than once.
     */
    public interface OnFileScanningListener {
        void onScanning(File file);

        void onScanStart();

        void onScanDone();
    }
}
