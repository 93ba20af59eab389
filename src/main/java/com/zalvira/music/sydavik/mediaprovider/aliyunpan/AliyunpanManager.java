/*
 * Lists cloud-drive folders through CloudAuthManager and turns each listing into playable track
 * information for the player. loadFileList must run before loadAudioInfo for a folder: it stores
 * the split listing in mFileCache and clears mAudioCache, and loadAudioInfo then reads that
 * listing, expands m3u, iso and cue files into their tracks (kept per file in mTrackCache) and
 * caches the folder's result. generateUriList pairs each "[common]"-prefixed file URL with its
 * file id in url2FileIdMap, which the URI resolver installed by init reads to fetch a fresh
 * download URL at play time. A fully successful deleteFiles empties the three LRU caches.
 */
package com.zalvira.music.sydavik.mediaprovider.aliyunpan;

import fileaccess.FileAccessException;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import cloud.CloudAuthManager;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.CueTool;
import com.zalvira.music.sydavik.utils.ExtUtil;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.sydavik.utils.Util;

import androidx.annotation.Nullable;

import app.filemodel.FileItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cue.EncodingDetector;
import cue.CueSheet;
import cue.ParsedSection;
import cue.CueTrack;

/**
 * Process-wide singleton holding the caches and the URL-to-file-id map shared by every method
 * below.
 */
public class AliyunpanManager {
    public static final boolean CHECK_EMBEDDED_CUE_ENABLED = false;
    /**
     * Holder idiom: the single instance is built when getInstance first touches this class,
     * relying on the JVM's class initialization for one-time creation.
     */
    public static class InstanceHolder {
        private static final AliyunpanManager instance = new AliyunpanManager();

        private InstanceHolder() {}
    }

    //key=云盘路径，value=文件列表
    private LruCache<String, Map<String, List<FileItem>>> mFileCache = new LruCache<>(1);
    //key=云盘路径,落在此云盘路径下的音频信息
    private LruCache<String, MediaFileAudioInfo> mAudioCache = new LruCache<>(1);
    //key=音频文件本身路径，TrackList<PathbaseAudioInfo>,CueFile/Iso的每个音频
    private LruCache<String, List<PathbaseAudioInfo>> mTrackCache = new LruCache<>(5);

    /**
     * Rebuilt from scratch by each generateUriList call, so it only knows the files from the most
     * recent listing or load.
     */
    private Map<String,String> url2FileIdMap = new HashMap<>();

    private AliyunpanManager() {}

    public static AliyunpanManager getInstance() {
        return AliyunpanManager.InstanceHolder.instance;
    }

    /**
     * Must run before playback of cloud files, because the resolver set here is what turns a
     * stored URL into a live download URL.
     */
    public void init(Context context) {
        CloudAuthManager.getInstance().init(context);

        MediaPlayer.getInstance().setGetUriImpl(url -> {
            // For any other URL, or when no file id is known or the fetch fails, the resolver
            // returns null.
            if (url.contains("alicloudccp.com")) {
                // Only URLs produced by the latest generateUriList call resolve here, since that
                // call clears the map first.
                String fileId = getFileId(url);

                if (fileId != null) {
                    try {
                        return CloudAuthManager.getInstance().getDownloadUrl(fileId);
                    } catch (Exception exception) {
                        HibyMusicSdk.printStackTrace(exception);
                    }
                }
            }
            return null;
        });
    }

    public boolean isAliyunpanUrl(String url) {
        return false;
    }
    public String getFileId(String url) {
        return url2FileIdMap.get(url);
    }

    /**
     * A null or empty id, or any failure from CloudAuthManager, yields an empty string rather than
     * an exception.
     */
    public String getDownloadUrl(String fileID) {
        if(TextUtils.isEmpty(fileID)) {
            return "";
        }

        try {
            return CloudAuthManager.getInstance().getDownloadUrl(fileID);
        } catch (Exception exception) {
            HibyMusicSdk.printStackTrace(exception);
        }
        return "";
    }

    public String getServerUrl() {
        return "";
    }

    /**
     * A null list is reported as success without touching the caches.
     */
    public boolean deleteFiles(List<String> paths) {
        if(paths == null) {
            return true;
        }

        // Counts down from the number of paths, one per successful delete, so zero means every
        // delete succeeded; for example 3 paths with 2 successes leave 1 and return false. A
        // thrown exception counts as a failure, and an empty list gives 0 and returns true.
        int successCount = paths.size();

        for (String path : paths) {
            boolean result = false;
            try {
                result = CloudAuthManager.getInstance().deleteFile(path);
            } catch (Exception exception) {
                HibyMusicSdk.printStackTrace(exception);
            }

            if (result) {
                successCount--; //成功就删除失败次数
            }
        }

        // The caches are only dropped when every path was deleted; after a partial failure the
        // stale listings stay.
        if (successCount == 0) {
            clearAllMemory();
        }

        return successCount == 0;
    }

    /**
     * Reads the drive path from the query path's "meta_path" metadata; a null value or a listing
     * failure returns an empty map and leaves the caches as they were.
     */
    public Map<String, List<FileItem>> loadFileList(AliyunpanQuery query) {
        Map<String, List<FileItem>> map = new HashMap<>();

        String path = (String) query.getPath().meta("meta_path");

        if (path == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            return map;
        }

        String driveId = CloudAuthManager.getInstance().getDriveId();

        List<FileItem> fileItemList = null;
        try {
            // An empty path means the drive root and is listed as "/root", and the cache key below
            // uses this substituted value.
            if (TextUtils.isEmpty(path)) {
                path = "/root";
            }
            fileItemList = CloudAuthManager.getInstance().listFiles(path);
        } catch (Exception exception) {
            HibyMusicSdk.printStackTrace(exception);
            return map;
        }

        map = resolveFileList(fileItemList, 0, driveId);
        // Cached under the path actually listed, which is the key loadAudioInfo later looks up.
        mFileCache.put(path, map);
        // Drops any cached track result so the next loadAudioInfo rebuilds it from this fresh
        // listing.
        mAudioCache.evictAll();

        return map;
    }

    /**
     * Case-insensitive; a null or empty extension is never a playlist, image or cue.
     */
    private boolean isM3u(String extension) {
        return (!TextUtils.isEmpty(extension) && (extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8")));
    }

    private boolean isIso(String extension) {
        return (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("iso"));
    }

    private boolean isCue(String extension) {
        return (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("cue"));
    }

    //type: 0:原始
    private Map<String, List<FileItem>> resolveFileList(List<FileItem> items, int type, String parentPath) {
        // Only type 0 is handled; any other type returns an empty map. The result has four keys:
        // "dir_list" and "file_list" sorted by name, "allfiles" with every non-folder item in
        // listing order, and "everything" with folders followed by files.
        Map<String, List<FileItem>> result = new HashMap<>();

        if(type == 0) {
            List<FileItem> fileList = new ArrayList<>();
            List<FileItem> folderList = new ArrayList<>();
            List<FileItem> everythingList = new ArrayList<>();
            List<FileItem> allfiles = new ArrayList<FileItem>();
            Map<String, FileItem> cueMaps = new HashMap<>();//key="绝对路径名（.cue去掉）" value="FileItem"

            if (items != null) {
                for (int i =0 ;i< items.size(); i++)
                {
                    FileItem item = items.get(i);

                    FileItem fileItem = item;
                    if (!fileItem.isFolder())
                    {
                        allfiles.add(fileItem);

                        // A non-folder item enters fileList only when its extension matches one
                        // entry of RecorderL.supportTypeArray_File; the break stops at the first
                        // match so no file is added twice.
                        for (String type_check: RecorderL.supportTypeArray_File) {
                            String extension = Util.getExtension(item.getName());

                            // Cue files are also recorded by base name (name before the last dot)
                            // so stripSameCue can later prefer a cue over the audio file it
                            // describes.
                            if (extension.equalsIgnoreCase("cue")) {
                                cueMaps.put(fileItem.getName().substring(0, fileItem.getName().lastIndexOf(".")), fileItem);
                            }

                            if (extension.equalsIgnoreCase(type_check)) {
                                fileList.add(fileItem);
                                break;
                            }
                        }
                    }
                    else
                    {
                        folderList.add(fileItem);
                    }
                }
            }

            // Must run before sorting, because stripSameCue rebuilds the list from map values and
            // loses the original order.
            fileList = stripSameCue(cueMaps, fileList);

            List<String> mainNameList = new ArrayList<>();
            for (FileItem changedFileItem : fileList) {
                mainNameList.add(changedFileItem.getName());//形成一个单独的数组
            }
            // SortUtils receives the names alongside the items and returns the items in sorted
            // order.
            List<FileItem> fileListSortBy = SortUtils.getInstance().getFilesort(mainNameList, fileList);


            List<String> mainNameList2 = new ArrayList<>();
            for (FileItem changedFileItem : folderList) {
                mainNameList2.add(changedFileItem.getName());//形成一个单独的数组
            }
            List<FileItem> folderListSortBy = SortUtils.getInstance().getFilesort(mainNameList2, folderList);


            // Folders first is what lets loadAudioInfo index a file's tracks at file position plus
            // folder count.
            everythingList.addAll(folderListSortBy);//文件夹有排序在前
            everythingList.addAll(fileListSortBy);

            //资源管理器模式
            result.put("dir_list", folderListSortBy);
            result.put("file_list", fileListSortBy);
            result.put("allfiles", allfiles);

            result.put("everything", everythingList);
        }

        return result;
    }

    //去掉重复的cue
    private List<FileItem> stripSameCue(Map<String, FileItem> cueMaps, List<FileItem> fileList) {
        // Without any cue file the playable list is returned unchanged.
        if (cueMaps.isEmpty()) {
            return fileList;
        }

        //在cueMaps里加入没有cue文件的音频(每个只能有一个)
        for (FileItem ff : fileList) {
            String keytemp = ff.getName().substring(0, ff.getName().lastIndexOf("."));

            if (!cueMaps.containsKey(keytemp)) {
                cueMaps.put(keytemp, ff);
            }
        }

        // Built from HashMap values, so the order is arbitrary and the caller sorts afterwards;
        // every cue file is included here even if it never entered fileList.
        List<FileItem> changedList = new ArrayList<>(cueMaps.values());
        return changedList;
    }

    public MediaFileAudioInfo loadAudioInfo(AliyunpanQuery query) {
        return loadAudioInfo(query, null);
    }

    /**
     * Builds two arrays: audioInfoArray maps a running track id (_id) to each track, and
     * audioIndexMap maps a listing position to the first track id and track list of that file.
     * Listing position is file index plus folder count, matching the "everything" list; with 2
     * folders, the first file is at 2. If cancelled mid-way, an empty result is returned and
     * nothing is cached.
     */
    public MediaFileAudioInfo loadAudioInfo(AliyunpanQuery query, @Nullable PlaylistAsyncCreator.Cancellable cancellable) {

        SparseArray<PathbaseAudioInfo> audioInfoArray = new SparseArray<>();//key="audio_id value="音频的ContentListBean"  音频文件默认1个对象,cue和iso内部会分别判断
        SparseArray<MediaFileAudioInfo.FileToAudioListInfo> audioIndexMap = new SparseArray<>();//key="当前文件(cue,iso,m3u,音频等)索引" value="对应音频列表音频集合"

        MediaPath path = query.getPath();
        String folderPath = path.path();

        // A path with no string value yields an empty result.
        if (folderPath == null) {
            return new MediaFileAudioInfo(null, null);
        }

        boolean isDirectory = path.isDirectory();
        // Only folder results are cached, and a later load of the same folder returns this object
        // until the folder is listed again.
        if (isDirectory) {
            MediaFileAudioInfo cacheInfo = mAudioCache.get(folderPath);
            if (cacheInfo != null) {
                Map<String, List<FileItem>> listing = mFileCache.get(folderPath);
                if (listing != null && listing.get("file_list") != null) {
                    // Re-running generateUriList on a cache hit restores url2FileIdMap, which
                    // another load may have replaced, so the cached tracks can still be resolved
                    // for playback.
                    generateUriList(listing.get("file_list"));
                }
                return cacheInfo;
            }
        }

        //文件列表
        List<FileItem> fileList = null;
        int dirsize = 0;
        List<FileItem> allfiles = null;
        if (!isDirectory) //非文件夹
        {
            // A single file is looked up in its parent's listing, trying the parent path, then the
            // parent path with a trailing slash, then the "" key; with no listing the result is
            // empty.
            String parentPath = path.parent().path();
            Map<String, List<FileItem>> cache = mFileCache.get(parentPath);
            if (cache == null)
            {
                parentPath = parentPath + "/";
                cache = mFileCache.get(parentPath);
                if (cache == null) {
                    cache = mFileCache.get("");
                    if (cache == null) {
                        return new MediaFileAudioInfo(null, null);
                    }
                }
            }

            fileList = cache.get("file_list");
            List<FileItem> otherFileList = new ArrayList<>(fileList);//深拷贝
            fileList = new ArrayList<>();//存文件列表,等待解析为音频
            allfiles = cache.get("allfiles");

            // Keeps only the item whose path equals the requested path; if none matches, fileList
            // stays empty and the result has no tracks. The break directly after removing from the
            // list being iterated ends the loop before the next iteration step.
            for (FileItem item : otherFileList) {
                if (cancellable != null && cancellable.isCanceled()) {
                    return new MediaFileAudioInfo(null, null);
                }

                if (item.getPath().equals(folderPath)) {
                    fileList.add(item);
                    otherFileList.remove(item);
                    break;
                }
            }

            dirsize = 0;
        }
        else //文件夹
        {
            Map<String, List<FileItem>> cache = mFileCache.get(folderPath);
            if (cache == null) {
                return new MediaFileAudioInfo(null, null);
            }
            fileList = cache.get("file_list");
            allfiles = cache.get("allfiles");
            dirsize = fileList.size();

            // The offset for listing positions equals the folder count because folders precede
            // files in "everything"; for a single file the offset stays 0.
            dirsize = cache.get("dir_list").size();
        }

        // The returned URIs are parallel to fileList, and _index is advanced exactly once per
        // file, so originUrls.get(++_index) always picks the URI for index i.
        List<String> originUrls = generateUriList(fileList);
        int _id = 0;
        int _index = -1;
        for (int i = 0; i < fileList.size(); i++) {
            if (cancellable != null && cancellable.isCanceled()) {
                return new MediaFileAudioInfo(null, null);
            }

            FileItem fileItem = fileList.get(i);
            String originUrl = originUrls.get(++_index);
            String fileName = Util.getFileName(fileItem.getName());

            String extension = Util.getExtension(fileItem.getName());
            if (isM3u(extension)) {//如果是m3u文件
                //判断缓存里有没有
                List<PathbaseAudioInfo> trackList = this.mTrackCache.get(fileItem.getPath());

                // A cached track list is reused but gets new ids from the current _id; with _id 4
                // and three cached tracks, they take ids 4, 5 and 6 and _id becomes 7.
                if (trackList != null) {//如果缓存里有,直接添加
                    int indexOfA = _id;
                    for (PathbaseAudioInfo pathbaseAudioInfo : trackList) {
                        audioInfoArray.put(indexOfA, pathbaseAudioInfo);//往最外部的音频数组里添加
                        indexOfA++;
                    }
                    audioIndexMap.put(i + dirsize, new MediaFileAudioInfo.FileToAudioListInfo(_id, trackList));//索引
                    _id = indexOfA;
                    continue;
                }

                List<PathbaseAudioInfo> audioList = new ArrayList<>();
                boolean isCacheToTrack = false;
                // first audio id of this playlist
                int startId = _id;
                try {
                    //先下载到本地
                    String httpUrl = getStreamPath(fileItem);
                    // The encoding probe opens and closes its own stream, so the playlist is then
                    // read over a second connection.
                    String encoding = getHttpEncoding(httpUrl, new HashMap<>());
                    URL url = new URL(httpUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = conn.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encoding);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String line = "";
                    while (true) {
                        line = bufferedReader.readLine();
                        if(line == null) {
                            break;
                        }

                        // Lines starting with '#' are comments or #EXT directives and are skipped.
                        if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                            continue;
                        }

                        PathbaseAudioInfo audioInfo = null;
                        // Backslash separators are normalized so Windows-style entries split and
                        // resolve like forward-slash ones.
                        line = line.replaceAll("\\\\", "/");

                        // Relative entries are resolved against the playlist's own folder, with a
                        // leading "./" stripped and each leading "../" moving up one folder.
                        if (!line.startsWith("/")) {
                            line = Util.resolveRelativePath(Util.getParentPath(fileItem.getPath()), line);
                        }

                        // Only the last segment is kept, as the item name.
                        String[] ars = line.split("/");
                        int lastIndex = ars.length - 1 >= 0 ? ars.length - 1 : 0;

                        String name = ars[lastIndex];

                        //http路径改为线上地址
                        audioInfo = generateAudio(query.belongto(), "[common]" + line, name, "[common]" + line, IPlaylist.PlaylistItemInfo.FromWhere.M3U);//这个url不用必须是线上地址 只是唯一标识符

                        audioList.add(audioInfo);
                        audioInfoArray.put(_id, audioInfo);//往最外部的音频数组里添加
                        _id++;

                    }

                    //关闭资源
                    inputStream.close();
                    inputStreamReader.close();
                    bufferedReader.close();

                    isCacheToTrack = true;
                } catch (Exception exception) {
                    isCacheToTrack = false;
                    HibyMusicSdk.printStackTrace(exception);
                } finally {
                    // The index entry is always written, with however many tracks were read,
                    // possibly none.
                    audioIndexMap.put(i + dirsize, new MediaFileAudioInfo.FileToAudioListInfo(startId, audioList));//索引
                    if (isCacheToTrack) {
                        this.mTrackCache.put(fileItem.getPath(), audioList);
                    }
                }
            } else if (isIso(extension)) {//如果是iso文件
                //判断缓存里有没有
                List<PathbaseAudioInfo> trackList = this.mTrackCache.get(fileItem.getPath());

                if (trackList != null) {//如果缓存里有,直接添加
                    int indexOfA = _id;
                    for (PathbaseAudioInfo pathbaseAudioInfo : trackList) {
                        audioInfoArray.put(indexOfA, pathbaseAudioInfo);//往最外部的音频数组里添加
                        indexOfA++;
                    }
                    audioIndexMap.put(i + dirsize, new MediaFileAudioInfo.FileToAudioListInfo(_id, trackList));//索引
                    _id = indexOfA;
                } else {

                    //2.没有进行解析
                    List<MediaInfo> mediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(originUrl);

                    List<PathbaseAudioInfo> audioList = new ArrayList<>();
                    int indexOfA = _id;
                    if (mediaInfoList != null) {

                        for (MediaInfo info : mediaInfoList) {
                            // Every track of the image points at the same stream URL, marked by
                            // ExtUtil.addExtIsoParamToUrl.
                            info.path = "[common]" + getStreamPath(fileItem);//http路径改为线上地址
                            info.path = ExtUtil.addExtIsoParamToUrl(info.path);//给url加参数标记

                            PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(info, query.belongto());

                            audioList.add(audioInfo);
                            audioInfoArray.put(indexOfA, audioInfo);//往最外部的音频数组里添加
                            indexOfA++;
                        }
                        audioIndexMap.put(i + dirsize, new MediaFileAudioInfo.FileToAudioListInfo(_id, audioList));//索引

                        //3.保存到缓存
                        this.mTrackCache.put(fileItem.getPath(), audioList);
                    } else {//null 空壳对象

                        //1.当前索引赋值一个空的对象
                        audioIndexMap.put(i + dirsize, new MediaFileAudioInfo.FileToAudioListInfo(_id, audioList));//索引

                        //还未赋值，所以获取的是空壳对象
                        continue;
                    }

                    _id = indexOfA;
                }
            } else if (isCue(extension)) {//如果是cue文件
                List<PathbaseAudioInfo> trackList = this.mTrackCache.get(fileItem.getPath());
                if (trackList != null) {//如果缓存里有,直接添加
                    int indexOfA = _id;

                    for (PathbaseAudioInfo pathbaseAudioInfo : trackList) {
                        audioInfoArray.put(indexOfA, pathbaseAudioInfo);//往最外部的音频数组里添加
                        indexOfA++;
                    }

                    audioIndexMap.put(i + dirsize, new MediaFileAudioInfo.FileToAudioListInfo(_id, trackList));//索引

                    _id = indexOfA;
                } else {
                    int indexOfA = _id;
                    //在cue同级目录找到对应的文件
                    List<PathbaseAudioInfo> audioList = new ArrayList<>();//当前cue对应的音频列表

                    try {

                        String httpUrl = getStreamPath(fileItem);

                        //开始url解析
                        Map<String,String> headers = new HashMap<>();
                        // A sheet that fails to parse or has no tracks is turned into an
                        // IOException, which is dropped silently below.
                        CueSheet cueSheet = CueTool.getCueSheetFromHttp(httpUrl, headers);

                        if (cueSheet == null || cueSheet.getTracks().isEmpty()) {
                            throw new IOException("Parse cue " + httpUrl + " failed.");
                        }

                        // Only the sheet's first FILE entry is matched, by exact, case-sensitive
                        // name against every non-folder file of the listing.
                        FileItem audioFileItem = getCueAudioFileFromHttp(cueSheet, fileItem, allfiles);

                        if (audioFileItem == null) {
                            LogPlus.d("cue文本文件中FILE 字段指定的音频文件名不存在 ,开始通过cue文件名(不带.cue后缀)+众音频格式后缀查找");

                            String audioPath = null;
                            //cue文件名(不带.cue后缀)+众音频格式后缀查找
                            for (String extendName : RecorderL.supportTypeArray_File) {

                                String targetFilePath = fileItem.getName();
                                int isuffix = fileItem.getName().lastIndexOf(".");
                                targetFilePath = targetFilePath.substring(0, isuffix) + "." + extendName;
                                LogPlus.d("targetFilePath:" + targetFilePath);

                                if ("cue".equals(extendName) || "iso".equals(extendName) || "m3u".equals(extendName) || "m3u8".equals(extendName)) {

                                } else {
                                    audioFileItem = CloudAuthManager.getInstance().findFile(targetFilePath, allfiles);
                                }

                                if (audioFileItem != null) {
                                    audioPath = targetFilePath;
                                    break;
                                }
                            }//end for

                            if (audioPath == null) {
                                LogPlus.d("cue文件名(不带.cue后缀)+众音频格式后缀查找未找到,检查cue文件名是否为xxx.ape.cue形式,去掉.cue再检查一次");
                            }

                            //都找不到
                            if (audioPath == null) {
                                // When neither the FILE entry nor the name-based search finds
                                // audio, the cue yields no tracks.
                                throw new IOException("AudioFile no found for cue  " + httpUrl);
                            }

                        }

                        String audioPath = audioFileItem.getUrl();
                        PathbaseAudioInfo cueList = null;

                        String audioUrl = "[common]" + audioPath;



                        //在缓存里找对应音频文件
                        MediaInfo cueInfo = MetaDataProviderService.getProvider().getMetaInfo(audioUrl);//cue文件解析,不用解析测试,直接缓存
                        if (cueInfo == null) {
                            throw new IOException("AudioFile can't get meta for cue  " + audioPath);
                        }

                        Iterator<CueTrack> it = cueSheet.getTracks().iterator();

                        CueTrack cueTrack = null;

                        // Track numbers start at 1, in the order the sheet lists them.
                        int idx = 1;
                        while (it.hasNext()) {
                            cueTrack = (CueTrack) it.next();

                            MediaInfo mediaInfo = new MediaInfo();
                            mediaInfo.name = cueTrack.getTitle();
                            mediaInfo.album = cueSheet.getTitle();
                            mediaInfo.artist = cueSheet.getPerformer();
                            mediaInfo.path = "[common]" + audioFileItem.getUrl();
                            mediaInfo.startLocationMilli = CueTool.getStartLocationOfCueTrack(cueTrack);
                            mediaInfo.length = 1;
                            // Each track records the cue file's own listing URI, not the audio
                            // file's.
                            mediaInfo.cuename = originUrl;
                            mediaInfo.index = idx++;

                            // Each track's duration is the next track's start minus its own;
                            // starts 0, 180000 and 400000 with a total length of 600000 give
                            // 180000, 220000 and 200000.
                            if (cueList != null) {
                                cueList.setDuration(mediaInfo.startLocationMilli - cueList.startLocation());
                            }

                            cueList = new PathbaseAudioInfo(mediaInfo, query.belongto());

                            audioList.add(cueList);
                            audioInfoArray.put(indexOfA, cueList);//往最外部的音频数组里添加
                            indexOfA++;
                        }

                        // The last track runs from its start to the end of the audio file.
                        if (cueList != null) {
                            cueList.setDuration(cueInfo.length - cueList.startLocation());
                        }

                        this.mTrackCache.put(fileItem.getPath(), audioList);

                    } catch (IOException e) {
                        // unparsable cue or missing audio file: leave the track list empty
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    } finally {
                        audioIndexMap.put(i + dirsize, new MediaFileAudioInfo.FileToAudioListInfo(_id, audioList));//索引
                        _id = indexOfA;
                    }


                }
            } else {//正常音频文件
                // A plain audio file is exactly one track, identified by its listing URI with the
                // file path as folder.
                List<PathbaseAudioInfo> audioInfoList = new ArrayList<>();
                PathbaseAudioInfo audioInfo = generateAudio(query.belongto(), originUrl, fileName, fileItem.getPath(), IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE);
                audioInfoList.add(audioInfo);
                audioIndexMap.put(i + dirsize, new MediaFileAudioInfo.FileToAudioListInfo(_id, audioInfoList));//索引
                audioInfoArray.put(_id, audioInfo);//往最外部的音频数组里添加
                _id++;
            }
        }

        MediaFileAudioInfo mediaFileAudioInfo = new MediaFileAudioInfo(audioIndexMap, audioInfoArray);

        // Single-file results are rebuilt on each call; only folder results are stored.
        if (isDirectory) {
            this.mAudioCache.put(folderPath, mediaFileAudioInfo);
        }

        return mediaFileAudioInfo;
    }

    /**
     * Falls back to the detector's default encoding when detection returns null or anything
     * throws; only the final close can raise IOException.
     */
    private String getHttpEncoding(String urlLocation,Map<String,String> headerMap) throws IOException {
        String encoding = EncodingDetector.getDefaultEncoding();

        InputStream is = null;
        try {
            URL url = new URL(urlLocation);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if(headerMap!=null){
                for(Map.Entry<String,String> header:headerMap.entrySet()){
                    conn.setRequestProperty(header.getKey(),header.getValue());
                }
            }

            is = CloudAuthManager.getInstance().openStream(urlLocation, headerMap);
            BufferedInputStream bis = new BufferedInputStream(is);

            encoding = EncodingDetector.detect(bis, 200);
            if(encoding == null) {
                encoding = EncodingDetector.getDefaultEncoding();
            }
        } catch (Exception exception) {
            HibyMusicSdk.printStackTrace(exception);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return encoding;
    }

    /**
     * Clears url2FileIdMap first, so after this call only these items' URIs map to file ids; the
     * returned URIs keep the input order.
     */
    private List<String> generateUriList(List<FileItem> fileItems) {
        url2FileIdMap.clear();

        List<String> list = new ArrayList<>();
        for (FileItem item : fileItems) {
            FileItem fileItem = item;
            fileItem.getPath();
            String uri = "[common]" + item.getUrl();
            LogPlus.d("url:" + uri);
            list.add(uri);

            url2FileIdMap.put(uri, item.getFileId());
        }

        return list;
    }

    /**
     * Builds a track entry with no album or artist, from the given URL, name and folder; the
     * remaining fields get fixed values.
     */
    private PathbaseAudioInfo generateAudio(IMediaProvider belongto, String url, String name, String folder, IPlaylist.PlaylistItemInfo.FromWhere from) {
        String album = null;
        String artist = null;

        return new PathbaseAudioInfo(
                belongto,
                url,
                album,
                artist,
                null,
                name,
                0,
                1,
                from,
                folder,
                0,
                0,
                null);
    }

    /**
     * Empties the three LRU caches; url2FileIdMap is left as it is.
     */
    private void clearAllMemory() {
        this.mFileCache.evictAll();
        this.mAudioCache.evictAll();
        this.mTrackCache.evictAll();
    }

    private MediaInfo fix(MediaInfo mediaInfo, SmbSessionFileManager.SmbSessionFileV2 item) throws FileAccessException {
        if (mediaInfo != null) {
            if (mediaInfo.length == 0) {
                return null;
            }

            if (mediaInfo.name == null) {
                if (item == null) {
                    mediaInfo.name = "unknown";
                } else {
                    mediaInfo.name = item.getName();
                }
            }

            if (item != null) {
                mediaInfo.size = item.getLength();
            }
        }

        return mediaInfo;
    }

    /**
     * Returns null when the sheet has no FILE entries or no file in allfiles has exactly the named
     * file's name.
     */
    private static FileItem getCueAudioFileFromHttp(CueSheet cueSheet, FileItem cacheSrcFile,List<FileItem> allfiles) {
        if (cueSheet.getFileEntries() != null && !cueSheet.getFileEntries().isEmpty()) {
            ParsedSection parsedSection = cueSheet.getFileEntries().get(0);
            parsedSection.getFileType();
            String cueAudioFileName = parsedSection.getFileName();
            for(FileItem fileItem:allfiles){
                if(fileItem.getName().equals(cueAudioFileName)){
                    return fileItem;
                }
            }
        }
        return null;
    }

    /**
     * A null item gives an empty string; otherwise the item's URL is used as the stream location.
     */
    public String getStreamPath(FileItem fileItem) {
        if(fileItem == null) {
            return "";
        }

        return fileItem.getUrl();
    }
}
