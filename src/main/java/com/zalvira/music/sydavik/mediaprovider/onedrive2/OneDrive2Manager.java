/*
 * Lists a cloud drive folder through the drive client and turns its entries into playable track
 * lists. loadFileList fetches a folder's children with the stored bearer token, splits them into
 * folders and supported files, and caches that split by path. loadAudioInfo later reads the cache,
 * so a folder must be listed before its audio info can be built. Each plain file becomes one
 * track, while playlist, cue and disc image files are expanded into several tracks through network
 * reads, and those expansions are kept in a small track cache. A static token store persists the
 * access token in default shared preferences, and logout blanks the token and empties every cache.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive2;

import app.onedrive.OneDriveClient;
import onedrivemodel.ListResponse;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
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
import com.zalvira.music.sydavik.utils.Util;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

public class OneDrive2Manager {

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
     * so creation is lazy and happens once without locking.
     */
    public static class InstanceHolder  {
        private static final OneDrive2Manager instance = new OneDrive2Manager();

        private InstanceHolder() {
        }
    }

    /**
     * Holds only one entry, so listing one folder pushes out the previous one, and loadAudioInfo
     * then finds only the most recently listed folder. Each value is the bundle with the dir_list,
     * file_list and everything keys.
     */
    private LruCache<String, Map<String, List<ListResponse.DriveItem>>> mFileCache = new LruCache<>(1);	// cache for dir or file list
    /**
     * Keyed by a folder's meta_path_full and filled only for directory queries. With capacity one,
     * only the last built folder result is reused.
     */
    private LruCache<String, MediaFileAudioInfo> mAudioCache = new LruCache<>(1); // cache for audio list.
    /**
     * Expanded tracks of up to five m3u, cue or iso files, keyed by folder path plus file name.
     * Entries stay even when the query that built them is later cancelled.
     */
    private LruCache<String, List<PathbaseAudioInfo>> mTrackCache = new LruCache<>(5); // cache for cue/m3u track list

    /**
     * Raw listing responses keyed by meta_path. Unlike the LRU caches this map has no size bound,
     * and only clearAllMemory empties it.
     */
    private Map<String, ListResponse> cachedListFilesResponseMap = new HashMap<>();

    private OneDriveClient oneDrive2Client = new OneDriveClient();

    /**
     * Process-wide token store built from static fields, so every caller shares one remembered
     * config and one preferences editor. setContext must be called before the first read or write,
     * because both reach the preferences through that context.
     */
    public static class TokenCache {
        private static final String LAST_TOKEN_CONFIG_KEY = "LAST_ONEDRIVE_TOKEN_CONFIG_KEY";
        private static TokenConfig serverTokenConfig;
        private static Context context;
        private static SharedPreferences.Editor editor;

        /**
         * Returns the remembered config if there is one. Otherwise it parses the persisted JSON
         * and remembers the result. If neither exists, it returns a fresh config with an empty
         * token that is not remembered, so each such call gives a new object.
         */
        public static TokenConfig getLastTokenConfig() {
            if(serverTokenConfig != null) {
                return serverTokenConfig;
            } else {
                String configStr = getString(LAST_TOKEN_CONFIG_KEY, "");
                if(!TextUtils.isEmpty(configStr)) {
                    TokenConfig tokenConfig = JSON.parseObject(configStr, TokenConfig.class);
                    if(tokenConfig != null) {
                        serverTokenConfig = tokenConfig;
                        return serverTokenConfig;
                    }
                }
            }
            return new TokenConfig("");
        }

        /**
         * A null config is ignored. Otherwise the config is persisted as JSON first and then
         * remembered in memory.
         */
        public static void saveLastServerTokenConfig(TokenConfig serverTokenConfig) {
            if(serverTokenConfig == null) {
                return;
            }
            putString(LAST_TOKEN_CONFIG_KEY, JSON.toJSONString(serverTokenConfig));
            TokenCache.serverTokenConfig = serverTokenConfig;
        }

        /**
         * Bean with a no-arg constructor, getter and setter, which is the shape used for the JSON
         * round-trip in the token store.
         */
        public static class TokenConfig {
            private String accessToken;

            public TokenConfig() {
            }

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public TokenConfig(String accessToken) {
                this.accessToken = accessToken;
            }
        }

        /**
         * Reads straight from the default preferences on every call, so the context must already
         * be set.
         */
        public static String getString(String key, String defVaule) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key,defVaule);
        }

        /**
         * The editor is created on the first write and reused afterwards. commit writes
         * synchronously and blocks until the preferences are stored.
         */
        public static void putString(String key, String value) {
            if (editor == null){
                editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            }
            editor.putString(key,value);
            editor.commit();
        }

        public static void setContext(Context context) {
            TokenCache.context = context;
        }
    }

    public static OneDrive2Manager getInstance(){
        return InstanceHolder.instance;
    }

    private OneDrive2Manager(){
    }

    /**
     * Forwards the client's auth-invalid callback to the given listener. A null listener turns the
     * callback into a no-op.
     */
    public void init(OneDriveClient.AuthInvalidListener listener){
        oneDrive2Client.setOnAuthInvalidListener(new OneDriveClient.AuthInvalidListener() {
            @Override
            public void onAuthInvalid() {
                if(listener != null) {
                    listener.onAuthInvalid();
                }
            }
        });
    }

    /**
     * Sends one delete per path with the current token as a bearer header, then returns true after
     * the loop without inspecting what the client returned. An empty list sends nothing.
     */
    public boolean deleteFiles(List<String> deleteFiles) {
        for(String eachPath: deleteFiles) {
            oneDrive2Client.deleteItem2("Bearer " + getLastTokenConfig().accessToken, eachPath);
        }

        return true;
    }

    public void saveLastTokenConfig(TokenCache.TokenConfig tokenConfig) {
        TokenCache.saveLastServerTokenConfig(tokenConfig);
    }

    /**
     * Blanks the token and saves it, which both persists and remembers the empty value. It then
     * drops all cached listings and tracks, so checkIsLogin returns false and the next session
     * starts with nothing cached.
     */
    public static void logout(){
        TokenCache.TokenConfig tokenConfig = TokenCache.getLastTokenConfig();
        tokenConfig.setAccessToken("");
        TokenCache.saveLastServerTokenConfig(tokenConfig);

        OneDrive2Manager.getInstance().clearAllMemory();
    }

    /**
     * Logged in means the stored token is non-empty, so this returns false after logout or before
     * any token has been saved.
     */
    public static boolean checkIsLogin(Context context) {
        String accessToken = TokenCache.getLastTokenConfig().getAccessToken();
        return !TextUtils.isEmpty(accessToken);
    }

    public TokenCache.TokenConfig getLastTokenConfig() {
        return TokenCache.getLastTokenConfig();
    }

    /**
     * Empties the three LRU caches and the raw response map. logout calls this.
     */
    private void clearAllMemory(){
        mFileCache.evictAll();
        mAudioCache.evictAll();
        mTrackCache.evictAll();

        cachedListFilesResponseMap.clear();
    }

    /**
     * Returns the raw response saved by the last loadFileList for the same meta_path. It returns
     * null when the path has no meta_path or that folder was never listed.
     */
    @Nullable
    public ListResponse getListFilesResponse(OneDrive2Query oneDrive2Query) {
        String metaPath = (String)oneDrive2Query.getPath().meta("meta_path");
        if(metaPath == null) {
            return null;
        }
        return cachedListFilesResponseMap.get(metaPath);
    }

    /**
     * The path's meta_item_id names the folder whose children are requested, and meta_path both
     * prefixes each child's path and keys both caches. A null response leaves the caches untouched
     * and returns an empty map that has none of the three keys.
     */
    public Map<String, List<ListResponse.DriveItem>> loadFileList(OneDrive2Query query){
        Map<String, List<ListResponse.DriveItem>> bundle = new HashMap<>();

        MediaPath path = query.getPath();
        String metaPath = (String) path.meta("meta_path");
        if (metaPath == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            return bundle;	// path == null ,exception ,should not go here.
        }

        String oneDrivePath = (String) path.meta("meta_path_full");

        String rootId = (String) path.meta("meta_item_id");

        ListResponse listResponse = oneDrive2Client.getItemChildren2("Bearer " + getLastTokenConfig().accessToken, rootId);
        if (listResponse != null){
            bundle = resolveFileList(listResponse.getItems(),0, metaPath);
            mFileCache.put(metaPath,bundle);

            cachedListFilesResponseMap.put(metaPath, listResponse);
        }
        return bundle;
    }

    /**
     *
     * @param files 目录数据
     * @param from only 0 is resolved, any other value gives an empty map
     */
    private Map<String, List<ListResponse.DriveItem>> resolveFileList(List<ListResponse.DriveItem> files, int from, String directory){
        Map<String, List<ListResponse.DriveItem>> resultMap = new HashMap<>();
        if(from != 0) {
            return resultMap;
        }

        final List<ListResponse.DriveItem> dirs_copy = new ArrayList<>();
        final List<ListResponse.DriveItem> files_copy = new ArrayList<>();
        final List<ListResponse.DriveItem> everything_copy = new ArrayList<>();

        if(files != null){
            for (int i=0;i<files.size();i++){
                ListResponse.DriveItem eachFile = files.get(i);
                // Changes each item in place: its path becomes directory plus name with no
                // separator added. For example, directory "/Music/" and "a.flac" give
                // "/Music/a.flac", so the caller's directory must carry its own trailing slash.
                eachFile.setPath(directory + eachFile.getName());
                // Items without a folder facet are files. A file is kept only when its extension
                // matches one of the supported types, ignoring case; any other file is left out of
                // all three lists.
                if (eachFile.getFolder() == null){
                    for (String eachType : RecorderL.supportTypeArray_File){
                        if (Util.getExtension(eachFile.getName()).equalsIgnoreCase(eachType)){
                            files_copy.add(eachFile);
                            break;
                        }
                    }
                } else {
                    dirs_copy.add(eachFile);
                }
            }
        }
        // The everything list puts folders before files, which is why loadAudioInfo shifts file
        // keys by the folder count.
        everything_copy.addAll(dirs_copy);
        everything_copy.addAll(files_copy);
        resultMap.put("dir_list",dirs_copy);
        resultMap.put("file_list",files_copy);
        resultMap.put("everything",everything_copy);
        return resultMap;
    }

    public MediaFileAudioInfo loadAudioInfo(OneDrive2Query oneDrive2Query){
        return loadAudioInfo(oneDrive2Query, null);
    }

    /**
     * Builds the flat track list from a listing already held in mFileCache, so loadFileList for
     * the folder must run first or the result is empty. Every track gets a running index in
     * audiosMap, and each source file records its first index and its own tracks. Cancellation is
     * checked per file; it returns an empty result and leaves the folder uncached.
     */
    public MediaFileAudioInfo loadAudioInfo(OneDrive2Query oneDrive2Query,PlaylistAsyncCreator.Cancellable cancelable){
        MediaPath path = oneDrive2Query.getPath();
        String name = path.path();
        // A query without a path gives an empty result.
        if (name == null) {
            return new MediaFileAudioInfo(null,null);
        }

        String oneDrivePath = (String) path.meta("meta_path_full");
        boolean isDir = path.isDirectory();

        Map<String, List<ListResponse.DriveItem>> listBunble = null;	// items
        List<ListResponse.DriveItem> fileList = null; // items
        List<ListResponse.DriveItem> fileList_other = null; // items;
        List<ListResponse.DriveItem> allFiles = null; // all files of the folder, searched for m3u/cue entries
        int dirSize = 0;

        if (isDir){	// if is dir ,maybe it's the audio list out of dir.
            // A folder's result is reused whole. Single-file queries are never stored in this
            // cache.
            MediaFileAudioInfo info = mAudioCache.get(oneDrivePath);
            if (info != null){
                return info;
            }
            listBunble = mFileCache.get(oneDrivePath);
            if (listBunble == null){
                listBunble = mFileCache.get(oneDrivePath + "/");// try to fix the bug that may be a '/' lose of path
            }
            if (listBunble == null){
                return new MediaFileAudioInfo(null,null);
            }

        } else {// if not a dir ,it must a audio out of dir
            // A single file is resolved from its parent folder's listing, found through the parent
            // of meta_path_full.
            String parent = new File(oneDrivePath).getParent();
            listBunble = mFileCache.get(parent);

            if (listBunble == null){
                listBunble = mFileCache.get(parent+"/");// try to fix the bug that may be a '/' lose of path
            }

            if (listBunble == null){
                return new MediaFileAudioInfo(null,null);
            }

            // allFiles keeps every supported file so that playlist and cue references can still
            // resolve against siblings. fileList is narrowed to the one entry whose name equals
            // path(); if no name matches, fileList stays empty and so does the result.
            allFiles = listBunble.get("file_list");
            fileList_other = new ArrayList<ListResponse.DriveItem>(allFiles);
            fileList = new ArrayList<ListResponse.DriveItem>();
            for (ListResponse.DriveItem eachFile : allFiles){
                if (cancelable != null && cancelable.isCanceled()){
                    return new MediaFileAudioInfo(null,null);
                }
                if (eachFile.getName().equals(name)){
                    fileList.add(eachFile);
                    fileList_other.remove(eachFile);
                    break;
                }
            }
        }
        // fileList_other is null only on the folder branch, where every file is processed and keys
        // are shifted by the folder count. The single-file branch keeps dirSize at 0, so its file
        // lands at key 0.
        if(fileList_other == null) {
            fileList = listBunble.get("file_list");
            // With 2 folders and 3 files, the first file is stored under key 2, which matches its
            // position in the everything list.
            dirSize = listBunble.get("dir_list").size();
            allFiles = fileList;
        }
        // Builds one URI per file in the same order as fileList, so index i refers to the same
        // item in both lists.
        List<String> audios_path_array = generateUriList(fileList);

        SparseArray<MediaFileAudioInfo.FileToAudioListInfo> fileToAudiosListInfoMap = new SparseArray<>();
        SparseArray<PathbaseAudioInfo> audiosMap = new SparseArray<>();
        List<PathbaseAudioInfo> audios = null;
        // Running position across all produced tracks. For example, a plain file takes 0, a
        // following three-entry playlist takes 1 to 3 with start 1, and the next file takes 4.
        int audio_index = 0;
        for (int i=0;i<fileList.size();i++){
            if (cancelable != null && cancelable.isCanceled()){
                return new MediaFileAudioInfo(null,null);
            }
            String e_path = audios_path_array.get(i);
            ListResponse.DriveItem eachFile = fileList.get(i);
            String fileName = eachFile.getName();
            String sufix = Util.getExtension(fileName);
            if (isM3u(sufix)){
                String tag = oneDrivePath +fileList.get(i).getName();
                // A cached expansion is replayed into fresh indexes. Its start is computed as the
                // index reached after the replay minus the list size.
                List<PathbaseAudioInfo> list = mTrackCache.get(tag);
                if (list != null){
                    for (PathbaseAudioInfo eachAudio : list){
                        audiosMap.put(audio_index,eachAudio);
                        audio_index ++;
                    }

                    MediaFileAudioInfo.FileToAudioListInfo fileToAudioInfo = new MediaFileAudioInfo.FileToAudioListInfo(audio_index - list.size(),list);
                    fileToAudiosListInfoMap.put(i + dirSize,fileToAudioInfo);
                    continue;
                }

                List<PathbaseAudioInfo> m3u_list = new ArrayList<>();
                boolean need_cache = false;
                int start_location = audio_index;
                try{
                    int start_index = audio_index;
                    // getStreamPath returns an empty string for a URL that is not http, so new URL
                    // throws below and the catch records an empty playlist.
                    String fullPath = getStreamPath(eachFile.getDownloadUrl());
                    // The encoding is sniffed over its own connection, and the file is then opened
                    // again for reading, so each playlist is downloaded twice.
                    String encoding = getHttpEncoding(fullPath, new HashMap<>());
                    URL url = new URL(fullPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(inputStream,encoding);
                    BufferedReader br = new BufferedReader(isr);

                    start_location = start_index;
                    String line_value ;
                    while ((line_value = br.readLine()) != null){
                        String line = line_value.trim();
                        // Lines starting with '#' are comments or tags and are skipped.
                        if (line.isEmpty() || line.startsWith("#"))
                            continue;

                        // Backslashes become slashes, and a relative path starting with "./" or
                        // "../" loses everything up to the first "./". Only the last segment is used
                        // afterwards; for example, "sub\\x.flac" yields "x.flac".
                        line_value = line_value.replaceAll("\\\\","/");
                        if(!line_value.startsWith("/")){
                            boolean isStartWithDot = line_value.startsWith("./") || line_value.startsWith("../");
                            if(isStartWithDot){
                                line_value = line_value.substring(line_value.indexOf("./") + 2);
                            }
                        }

                        String[] strArray = line_value.split("/");
                        String fileEle = strArray[strArray.length - 1 < 0 ? 0 : strArray.length - 1];
                        // An entry matches only when its last segment equals a sibling file's name
                        // exactly, including case. An entry with no match still produces a track
                        // whose path is the bare "[common]" prefix.
                        ListResponse.DriveItem file = findFile(allFiles, fileEle);

                        String encoded_e_path = "[common]" + ((file != null) ? file.getDownloadUrl() : "");

                        PathbaseAudioInfo audioInfo = generateAudio(oneDrive2Query.belongto(),encoded_e_path,fileEle,encoded_e_path,IPlaylist.PlaylistItemInfo.FromWhere.M3U);
                        m3u_list.add(audioInfo);
                        audiosMap.put(audio_index,audioInfo);
                        audio_index ++;
                    }
                    // Set only after the whole file has been read, so a failed read is recorded
                    // but never cached.
                    need_cache = true;
                    inputStream.close();
                    isr.close();
                    br.close();

                } catch (Exception e){
                    HibyMusicSdk.printStackTrace(e);
                } finally {
                    // Runs on success and failure alike. A failed read still records this file
                    // with whatever entries were parsed before the error, starting at the index it
                    // had on entry.
                    fileToAudiosListInfoMap.put(i + dirSize,new MediaFileAudioInfo.FileToAudioListInfo(start_location,m3u_list));
                    if(need_cache) {
                        mTrackCache.put(oneDrivePath + fileList.get(i).getName(), m3u_list);
                    }
                }

            } else if (isIso(sufix)){
                String tag = oneDrivePath +fileList.get(i).getName();
                List<PathbaseAudioInfo> list = mTrackCache.get(tag);
                if (list != null){
                    for (PathbaseAudioInfo eachAudio : list){
                        audiosMap.put(audio_index,eachAudio);
                        audio_index ++;
                    }
                    MediaFileAudioInfo.FileToAudioListInfo fileToAudioInfo = new MediaFileAudioInfo.FileToAudioListInfo(audio_index - list.size(),list);
                    fileToAudiosListInfoMap.put(i + dirSize,fileToAudioInfo);
                    continue;
                }
                // The image is probed through its URI from generateUriList, which already carries
                // the iso parameter. A null result records an empty list and caches nothing.
                List<MediaInfo> list_iso = MetaDataProviderService.getProvider().getIsoMediaInfoList(e_path);
                List<PathbaseAudioInfo> iso_list = new ArrayList<>();
                int start_index = audio_index;
                if (list_iso == null){
                    fileToAudiosListInfoMap.put(i + dirSize,new MediaFileAudioInfo.FileToAudioListInfo(start_index,iso_list));
                } else{
                    String encoded_e_path = "[common]" + getStreamPath(eachFile.getDownloadUrl());

                    for (MediaInfo each : list_iso){
                        each.path = encoded_e_path;
                        // Every track points at the same image stream, with the iso parameter
                        // appended to each track's path.
                        each.path = ExtUtil.addExtIsoParamToUrl(each.path);
                        LogPlus.d("iso track path:" + each.path);
                        PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(each, IPlaylist.PlaylistItemInfo.FromWhere.ISO,"[onedrive]" + oneDrivePath,oneDrive2Query.belongto());
                        iso_list.add(pathbaseAudioInfo);

                        audiosMap.put(audio_index,pathbaseAudioInfo);
                        audio_index ++;
                    }

                    fileToAudiosListInfoMap.put(i + dirSize,new MediaFileAudioInfo.FileToAudioListInfo(start_index,iso_list));
                    mTrackCache.put(oneDrivePath + fileList.get(i).getName(), iso_list);
                }
            } else if(isCue(sufix)){
                String tag = oneDrivePath +fileList.get(i).getName();
                List<PathbaseAudioInfo> list = mTrackCache.get(tag);
                if (list != null){
                    for (PathbaseAudioInfo eachAudio : list){
                        audiosMap.put(audio_index,eachAudio);
                        audio_index ++;
                    }
                    MediaFileAudioInfo.FileToAudioListInfo fileToAudioInfo = new MediaFileAudioInfo.FileToAudioListInfo(audio_index - list.size(),list);
                    fileToAudiosListInfoMap.put(i + dirSize,fileToAudioInfo);
                    continue;
                }

                List<PathbaseAudioInfo> cue_list = new ArrayList<>();
                int start_index = audio_index;

                try {
                    String encoded_e_path = getStreamPath(eachFile.getDownloadUrl());

                    // A missing sheet, or one with no tracks, is turned into an IOException so
                    // that the catch below records an empty entry.
                    CueSheet cueSheet = CueTool.getCueSheetFromHttp(encoded_e_path, new HashMap<>());
                    if (cueSheet == null || cueSheet.getTracks().isEmpty()) {
                         throw new IOException("Parse cue " + encoded_e_path + " failed.");
                    }
                    // Only the first section's file name is read, so every track maps to a single
                    // audio file.
                    ParsedSection headItem = cueSheet.getSections().get(0);

                    String specAudioFileName = headItem.getFileName();

                    ListResponse.DriveItem audioFile = findFile(allFiles, specAudioFileName);
                    if(audioFile == null) {
                          // 这里是声明的cue文件里的音频文件在目录中找不到
                          // 支持一下这种情况: 同目录下cue文件同名的音频文件改名的情况
                          String tempCueFileName = specAudioFileName;
                          int dotPos = tempCueFileName.lastIndexOf(".");
                          String orignalCueNameEntry = tempCueFileName.substring(0, dotPos);
                          String urlEntry = eachFile.getName();
                          String newCueNameEntry = urlEntry.substring(0, urlEntry.lastIndexOf("."));

                          // For each supported extension except cue, it first tries the base name
                          // declared in the sheet and then the cue file's own base name, and stops
                          // at the first hit. For example, a sheet naming "Live.wav" inside
                          // "Disc1.cue" tries "Live.<ext>" and then "Disc1.<ext>" for each
                          // extension in turn.
                          for(String eachExtName : RecorderL.supportTypeArray_File) {
                               if(eachExtName.equals("cue")) {
                                    continue;
                               }
                               String otherAudioFileName = orignalCueNameEntry + "." + eachExtName;
                               audioFile = findFile(allFiles, otherAudioFileName);
                               if(audioFile == null) {
                                    otherAudioFileName = newCueNameEntry + "." + eachExtName;
                                    audioFile = findFile(allFiles, otherAudioFileName);
                                    if(audioFile != null) {
                                         break;
                                    }
                               } else {
                                    break;
                               }
                          }
                          if(audioFile == null) {
                               throw new IOException("AudioFile no found for cue  " + encoded_e_path);
                          }
                     }

                     // Tracks are numbered from 1 in sheet order.
                     int trackPosition = 1;
                     PathbaseAudioInfo lastPathbaseAudioInfo = null;
                     for (CueTrack track : cueSheet.getTracks()) {
                          MediaInfo trackInfo = new MediaInfo();
                          trackInfo.name = track.getName();
                          trackInfo.album = cueSheet.getAlbum();
                          trackInfo.artist = cueSheet.getArtist();

                          // All tracks share the located audio file's download URL, and
                          // startLocationMilli selects each track's segment.
                          trackInfo.path = "[common]" + audioFile.getDownloadUrl();

                          trackInfo.startLocationMilli = CueTool.getStartLocationOfCueTrack(track);
                          trackInfo.length = 1;
                          trackInfo.cuename = audios_path_array.get(i);
                          trackInfo.index = trackPosition++;

                          // A track's duration is set when the next track is seen. Start times of
                          // 0, 180000 and 400000 ms give the first two tracks durations of 180000
                          // and 220000.
                          if (lastPathbaseAudioInfo != null) {
                               lastPathbaseAudioInfo.setDuration(trackInfo.startLocationMilli - lastPathbaseAudioInfo.startLocation());
                          }

                          lastPathbaseAudioInfo = new PathbaseAudioInfo(trackInfo, IPlaylist.PlaylistItemInfo.FromWhere.CUE, ("[onedrive]"+oneDrivePath) + "/" + eachFile.getName(),oneDrive2Query.belongto());
                          cue_list.add(lastPathbaseAudioInfo);

                          audiosMap.put(audio_index, lastPathbaseAudioInfo);
                          audio_index++;
                     }
                     // the last track runs to the end of the audio file
                     if (lastPathbaseAudioInfo != null) {
                          lastPathbaseAudioInfo.setDuration((int) (audioFile.getDuration() - lastPathbaseAudioInfo.startLocation()));
                     }
                    fileToAudiosListInfoMap.put(i + dirSize,new MediaFileAudioInfo.FileToAudioListInfo(start_index,cue_list));
                    // The list is cached only after a full parse; the catch records the empty list
                    // without caching it.
                    mTrackCache.put(oneDrivePath + fileList.get(i).getName(), cue_list);
                }catch(IOException e){
                    fileToAudiosListInfoMap.put(i + dirSize,new MediaFileAudioInfo.FileToAudioListInfo(start_index,cue_list));
                }
            } else {
                audios = new ArrayList<>();
                // Any other supported file becomes one track that plays from its URI from
                // generateUriList. Its source path is the folder, a slash, and the file name.
                PathbaseAudioInfo pathbaseAudioInfo = generateAudio(oneDrive2Query.belongto(),e_path,fileName, oneDrivePath + "/" + fileList.get(i).getName(), IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE);
                audios.add(pathbaseAudioInfo);

                fileToAudiosListInfoMap.put(i + dirSize,new MediaFileAudioInfo.FileToAudioListInfo(audio_index,audios));
                audiosMap.put(audio_index,pathbaseAudioInfo);
                audio_index ++;


            }
        }
        MediaFileAudioInfo audioInfo = new MediaFileAudioInfo(fileToAudiosListInfoMap,audiosMap);
        // Only folder results are cached, under meta_path_full, which is the same key checked at
        // the top.
        if (isDir){
            mAudioCache.put(oneDrivePath,audioInfo);
        }
        return audioInfo;
    }

    /**
     * Opens its own connection, applies the headers and sniffs the charset from the body. If
     * detection returns null or any exception occurs, including a bad URL, it falls back to the
     * detector's default, so callers never get an exception from here despite the throws clause.
     */
    private String getHttpEncoding(String fullPath, Map<String, String> headersMap) throws IOException {
        String defaultEncoding = EncodingDetector.getDefaultEncoding();
        URL url = null;
        HttpURLConnection conn = null;
        try {
             url = new URL(fullPath);
             conn = (HttpURLConnection) url.openConnection();
             if (headersMap != null) {
                  for(Map.Entry<String, String> entry : headersMap.entrySet()) {
                       conn.setRequestProperty(entry.getKey(), entry.getValue());
                  }
             }
             String encoding = EncodingDetector.detectEncoding(new BufferedInputStream(conn.getInputStream()), HttpURLConnection.HTTP_OK);
             return encoding != null ? encoding : defaultEncoding;

        } catch (Exception e) {
             HibyMusicSdk.printStackTrace(e);
             return defaultEncoding;
        }
    }

    public String getStreamPath(String e_path) {
         String tenPath = "";
         if (e_path == null) {
              return tenPath;
         }
         String lowerPath = e_path.toLowerCase();
         if (lowerPath.startsWith("http://") || lowerPath.startsWith("https://")) {
              tenPath = e_path;
         }
         return tenPath;
    }

    /**
     * Produces playback URIs with the "[common]" prefix. Names ending in ".iso", in any case, also
     * get the iso parameter, which is the form the iso branch probes with.
     */
    private List<String> generateUriList(List<ListResponse.DriveItem> fileList){
        List<String> audios_path_array = new ArrayList<>();
        for (ListResponse.DriveItem each : fileList){
            String uri = "[common]" + getStreamPath(each.getDownloadUrl());
            if (each.getName().toLowerCase().endsWith(".iso")){
                uri = ExtUtil.addExtIsoParamToUrl(uri);
            }
            audios_path_array.add(uri);
        }
        return audios_path_array;
    }

    /**
     * Wraps a path in a playlist item, using fixed defaults for the remaining constructor
     * arguments. The source path gets the "[onedrive]" prefix.
     */
    private PathbaseAudioInfo generateAudio(IMediaProvider onedrive, String encoded_e_path, String fileName, String oneDrvePath, IPlaylist.PlaylistItemInfo.FromWhere fromWhere) {
        PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(onedrive,encoded_e_path,null,null,null,fileName,0,1, fromWhere,"[onedrive]" + oneDrvePath,0,0,null);
        return pathbaseAudioInfo;
    }

    /**
     * Returns the first item whose name equals fileEle exactly, including case. It returns null
     * when no name matches or fileEle is null.
     */
    private ListResponse.DriveItem findFile(List<ListResponse.DriveItem> fileList, String fileEle) {
        ListResponse.DriveItem file = null;
        for (ListResponse.DriveItem each : fileList){
            if (each.getName().equals(fileEle)){
                file = each;
                break;
            }
        }
        return file;
    }

    /**
     * The extension checks ignore case and return false for null or empty input; the m3u check
     * also accepts m3u8.
     */
    private boolean isCue(String profix){
        if (!TextUtils.isEmpty(profix) && profix.equalsIgnoreCase("cue"))
            return true;
        return false;
    }

    private boolean isM3u(String profix){
        if (!TextUtils.isEmpty(profix) && (profix.equalsIgnoreCase("m3u") || profix.equalsIgnoreCase("m3u8")))
            return true;
        return false;
    }

    private boolean isIso(String profix){
        if (!TextUtils.isEmpty(profix) && profix.equalsIgnoreCase("iso"))
            return true;
        return false;
    }
}
