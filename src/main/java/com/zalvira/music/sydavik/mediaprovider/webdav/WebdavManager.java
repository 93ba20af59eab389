/*
 * Browses a WebDAV server and turns its listings into playable track lists. init builds the shared
 * WebDavClient. loadFileList lists a directory and caches it split into directories and supported
 * files. loadAudioInfo reads that cached listing and expands each file into tracks: one for a
 * plain audio file, several for an M3U playlist, an ISO image or a CUE sheet. Stream URLs are
 * built from the client's base URL, and the Basic credentials are appended as a query parameter
 * when the URL belongs to the server. Login details persist as JSON in the default shared
 * preferences through TokenCache, which needs setContext before use.
 */
package com.zalvira.music.sydavik.mediaprovider.webdav;

import jcifs.smb.SmbException;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import webdav.impl.ServerConfig2;
import webdav.impl.WebDavClient;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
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

import davmodel.Task;
import davmodel.DavFile;

import davlistener.WebDavListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cue.EncodingDetector;
import cue.CueSheet;
import cue.CueTrack;

/**
 * Reachable only through getInstance, since the constructor is private, so every caller shares the
 * same client and caches.
 */
public class WebdavManager {
    public static final boolean CHECK_EMBEDDED_CUE_ENABLED = false;
    /**
     * Holds the classified listing (dir_list, file_list, everything) of only the most recently
     * listed directory, keyed by its path with spaces written as %20; listing another directory
     * evicts the previous one.
     */
    private LruCache<String, Map<String, List<DavFile>>> mFileCache = new LruCache<>(1);
    /**
     * Holds only the last MediaFileAudioInfo built for a directory, keyed by that directory's
     * path; loadFileList empties it so a fresh listing is not shadowed by an older result.
     */
    private LruCache<String, MediaFileAudioInfo> mAudioCache = new LruCache<>(1);
    /**
     * Track lists parsed from M3U, ISO and CUE files, keyed by the file's server path and bounded
     * to five files, so reopening a recent playlist skips the network.
     */
    private LruCache<String, List<PathbaseAudioInfo>> mTrackCache = new LruCache<>(5);



    /**
     * Created by init; the methods that talk to the server or build a stream URL dereference it,
     * so init must run first.
     */
    private WebDavClient webDavClient;



    /**
     * Appends the client's credentials as an Authorization query parameter, only for URLs the
     * client owns and only once. The second space-separated token of the header is URL-encoded, so
     * a header "Basic abc=" turns ".../a.flac" into ".../a.flac?Authorization=Basic%20abc%3D".
     */
    private String addAuthParamsForRequestHeaderIfWebDavUrl(String url) {
        if (!isWebDavUrl(url,webDavClient)) {
            return url;
        }
        String authHeader = webDavClient.getAuthHeader();
        if (!TextUtils.isEmpty(authHeader)) {
            authHeader = authHeader.split(" ")[1];
            // Callers often pass getStreamPath output that already carries the parameter, and this
            // check keeps it from being appended a second time.
            if (!url.contains("?Authorization=")) {
                return url + "?Authorization=Basic%20" + URLEncoder.encode(authHeader);
            }
        }
        return url;
    }

    /**
     * Counts as logged in when any of account, password or server URL is non-empty; after logout
     * blanks all three it returns false.
     */
    public static boolean checkIsLogin(Context context) {
        TokenCache.ServerTokenConfig lastServerTokenConfig = TokenCache.getLastServerTokenConfig();
        if (TextUtils.isEmpty(lastServerTokenConfig.getAccount())) {
            return (TextUtils.isEmpty(lastServerTokenConfig.getPassword()) && TextUtils.isEmpty(lastServerTokenConfig.getServerUrl())) ? false : true;
        } else {
            return true;
        }
    }

    /**
     * Drops every cached listing, directory result and track list, so the next queries go back to
     * the server.
     */
    private void clearAllMemory() {
        this.mFileCache.evictAll();
        this.mAudioCache.evictAll();
        this.mTrackCache.evictAll();
    }

    /**
     * Returns null for an entry whose length is 0. Otherwise it fills a missing name from the
     * session file, or "unknown" without one, and overwrites size with the session file's length;
     * a null mediaInfo passes through as null.
     */
    private MediaInfo fix(MediaInfo mediaInfo, SmbSessionFileManager.SmbSessionFileV2 sessionFile) throws SmbException {
        if (mediaInfo != null) {
            if (mediaInfo.length == 0) {
                return null;
            }
            if (mediaInfo.name == null) {
                if (sessionFile == null) {
                    mediaInfo.name = "unknown";
                } else {
                    mediaInfo.name = sessionFile.getName();
                }
            }
            if (sessionFile != null) {
                mediaInfo.size = sessionFile.getLength();
            }
        }
        return mediaInfo;
    }

    /**
     * Copies the stream into a file of the same name in the external storage root, reading 8 MiB
     * chunks until read returns -1; any exception is only printed.
     */
    private static void copyStreamToExternal(File file, InputStream inputStream, Task task) {
        byte[] bArr = new byte[8388608];
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + file.getName());
            while (true) {
                int read = inputStream.read(bArr, 0, 8388608);
                if (-1 != read) {
                    fileOutputStream.write(bArr, 0, read);
                } else {
                    fileOutputStream.close();
                    inputStream.close();
                    return;
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Builds a track entry that carries the provider, the playable uri, the display name, its
     * origin and the main file; the other constructor arguments are passed as null or fixed
     * numbers.
     */
    private PathbaseAudioInfo generateAudio(IMediaProvider iMediaProvider, String uri, String audioName, String mainFile, IPlaylist.PlaylistItemInfo.FromWhere fromWhere) {
        return new PathbaseAudioInfo(iMediaProvider, uri, null, null, null, audioName, 0, 1, fromWhere, mainFile, 0, 0, null);
    }

    /**
     * Maps each DavFile to a "[common]"-prefixed stream URL in the same order, so loadAudioInfo
     * can use one index for both lists. The second credential append changes nothing when
     * getStreamPath already added it.
     */
    private List<String> generateUriList(List<DavFile> list) {
        ArrayList arrayList = new ArrayList();
        Iterator<DavFile> it = list.iterator();
        while (it.hasNext()) {
            String path = it.next().getPath();
            String uri = addAuthParamsForRequestHeaderIfWebDavUrl("[common]" + getStreamPath(path));
            // the uri carries the credentials, so only the plain path is logged
            LogPlus.d("url:" + path);
            arrayList.add(uri);
        }
        return arrayList;
    }

    /**
     * Detects a remote file's text encoding by reading it through webDavClient.openStream and
     * passing 200 to EncodingDetector as the sample limit. The HttpURLConnection built here only
     * receives the headers. When detection gives null or anything throws, the detector's default
     * is returned; only the close in finally can make the method throw.
     */
    private String getHttpEncoding(String url, Map<String, String> headers) throws IOException {
        String defaultEncoding = EncodingDetector.getDefaultEncoding();
        InputStream inputStream = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            inputStream = webDavClient.openStream(url, headers);
            String detectEncoding = EncodingDetector.detectEncoding(new BufferedInputStream(inputStream), 200);
            if (detectEncoding != null) {
                defaultEncoding = detectEncoding;
            }
            return defaultEncoding;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return defaultEncoding;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, with no explicit
     * locking.
     */
    public static WebdavManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Case-insensitive; a null or empty extension is never a cue.
     */
    private boolean isCue(String extension) {
        return !TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("cue");
    }

    private boolean isIso(String extension) {
        return !TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("iso");
    }

    /**
     * Both m3u and m3u8 count, in any letter case.
     */
    private boolean isM3u(String extension) {
        return !TextUtils.isEmpty(extension) && (extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8"));
    }

    /**
     * Blanks the stored server URL, account and password and persists the result, keeping alias,
     * id and the anonymous flag; when a cached config exists it is modified in place, so its
     * holders see the blank values too.
     */
    public static void logout() {
        TokenCache.ServerTokenConfig lastServerTokenConfig = TokenCache.getLastServerTokenConfig();
        lastServerTokenConfig.setServerUrl("");
        lastServerTokenConfig.setAccount("");
        lastServerTokenConfig.setPassword("");
        TokenCache.saveLastServerTokenConfig(lastServerTokenConfig);
    }

    /**
     * Only mode 0 is handled; any other value returns an empty map. Directories are split from
     * files whose extension is in RecorderL.supportTypeArray_File, cue files are also collected by
     * base name, the file list is deduplicated against them, and both lists are sorted by name.
     * "everything" puts directories first, the order that loadAudioInfo's index arithmetic
     * assumes.
     */
    private Map<String, List<DavFile>> resolveFileList(List<DavFile> list, int i, String path) {
        HashMap result = new HashMap();
        if (i == 0) {
            ArrayList files = new ArrayList();
            ArrayList dirs = new ArrayList();
            ArrayList allFiles = new ArrayList();
            HashMap cueFiles = new HashMap();
            if (list != null) {
                for (int index = 0; index < list.size(); index++) {
                    DavFile davFile = list.get(index);
                    if (davFile.isDirectory()) {
                        dirs.add(davFile);
                    } else {
                        String[] strArr = RecorderL.supportTypeArray_File;
                        // The cue test does not depend on supportedExtension, so the first pass
                        // records the cue and later passes overwrite the same key with the same
                        // file.
                        for (String supportedExtension : strArr) {
                            String extension = Util.getExtension(davFile.getPath());
                            if (extension.equalsIgnoreCase("cue")) {
                                cueFiles.put(davFile.getName().substring(0, davFile.getName().lastIndexOf(".")), davFile);
                            }
                            if (extension.equalsIgnoreCase(supportedExtension)) {
                                files.add(davFile);
                                break;
                            }
                        }
                    }
                }
            }
            // Example: a.cue, a.flac and b.mp3 leave a.cue and b.mp3, because a.flac shares the
            // base name of a cue.
            List<DavFile> stripSameCue = stripSameCue(cueFiles, files);
            ArrayList fileNames = new ArrayList();
            Iterator<DavFile> it = stripSameCue.iterator();
            while (it.hasNext()) {
                fileNames.add(it.next().getName());
            }
            // stripSameCue returns HashMap values with no useful order, so this sort fixes the
            // listing's order; the names are collected in the same order as the files passed
            // alongside them.
            List<DavFile> filesort = SortUtils.getInstance().getFilesort(fileNames, stripSameCue);
            ArrayList dirNames = new ArrayList();
            Iterator dirIterator = dirs.iterator();
            while (dirIterator.hasNext()) {
                dirNames.add(((DavFile) dirIterator.next()).getName());
            }
            List<DavFile> filesort2 = SortUtils.getInstance().getFilesort(dirNames, dirs);
            allFiles.addAll(filesort2);
            allFiles.addAll(filesort);
            result.put("dir_list", filesort2);
            result.put("file_list", filesort);
            result.put("everything", allFiles);
        }
        return result;
    }

    /**
     * Merges the files into the cue map by base name (the text before the last dot) and returns
     * the map's values. A cue is kept whenever a file shares its name. The caller's map is
     * modified; with no cues the list is returned as is.
     */
    private List<DavFile> stripSameCue(Map<String, DavFile> map, List<DavFile> list) {
        if (map.isEmpty()) {
            return list;
        }
        for (DavFile davFile : list) {
            String substring = davFile.getName().substring(0, davFile.getName().lastIndexOf("."));
            if (!map.containsKey(substring)) {
                map.put(substring, davFile);
            }
        }
        return new ArrayList(map.values());
    }

    /**
     * Removes each path through the client, counting a thrown exception as a failure. Returns
     * true, and only then empties all three caches, when every path was removed. Example: three
     * paths with one failing leave size at 1, so false is returned and the caches stay. A null
     * list counts as success.
     */
    public boolean deleteFiles(List<String> list) {
        if (list == null) {
            return true;
        }
        int size = list.size();
        for (String path : list) {
            boolean removed = false;
            try {
                removed = this.webDavClient.remove(path);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            size -= removed ? 1 : 0;
        }
        if (size == 0) {
            clearAllMemory();
        }
        return size == 0;
    }

    public TokenCache.ServerTokenConfig getLastServerTokenConfig() {
        return TokenCache.getLastServerTokenConfig();
    }

    /**
     * Turns a server path into a full URL under the client's base URL. http and https URLs come
     * back untouched, without the credential parameter, and null gives an empty string.
     */
    public String getStreamPath(String path) {
        if (path == null) {
            return "";
        }
        String lowerCase = path.toLowerCase();
        if (lowerCase.startsWith("http://") || lowerCase.startsWith("https://")) {
            return path;
        }
        String streamUrl = null;
        // Example: "/My Music/a+b.flac" becomes "/My%20Music/a%2Bb.flac". An existing %20 is first
        // turned back into a space so it is not encoded twice, and the + that URLEncoder writes
        // for a space is turned into %20.
        try {
            // slashes and colons are masked so that only the other characters get url-encoded
            streamUrl = this.webDavClient.getConfig().getBaseUrl() + URLEncoder.encode(path.replaceAll("%20", " ").replaceAll("/", "_A_").replaceAll(":", "_B_"), "UTF-8").replaceAll("_A_", "/").replaceAll("_B_", ":").replaceAll("\\+", "%20");
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return addAuthParamsForRequestHeaderIfWebDavUrl(streamUrl);
    }

    public WebDavClient getWebDavClient() {
        return webDavClient;
    }

    /**
     * Replaces any earlier client and wraps the given listener so each callback is forwarded only
     * when it is non-null; the caches keep entries built with a previous client.
     */
    public void init(ServerConfig2 webDavConfig, final WebDavListener onActionListener) {
        this.webDavClient = new WebDavClient(webDavConfig);
        this.webDavClient.setOnActionListener(new WebDavListener() {
            @Override
            public void onDelete(Task task, boolean result) {
                if (onActionListener != null) {
                    onActionListener.onDelete(task, result);
                }
            }

            @Override
            public void onError(Task task, Throwable throwable) {
                if (onActionListener != null) {
                    onActionListener.onError(task, throwable);
                }
            }

            @Override
            public void onListFiles(Task task, List<DavFile> list) {
                if (onActionListener != null) {
                    onActionListener.onListFiles(task, list);
                }
            }

            @Override
            public void onRequestEnd(Task task) {
                if (onActionListener != null) {
                    onActionListener.onRequestEnd(task);
                }
            }

            @Override
            public void onRequestStart(Task task) {
                if (onActionListener != null) {
                    onActionListener.onRequestStart(task);
                }
            }

            @Override
            public void onUpload(Task task, boolean result) {
                if (onActionListener != null) {
                    onActionListener.onUpload(task, result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (onActionListener != null) {
                    onActionListener.onError(throwable);
                }
            }
        });
    }

    /**
     * Delegates to the client's own check; addAuthParamsForRequestHeaderIfWebDavUrl passes the
     * current client.
     */
    public boolean isWebDavUrl(String url, WebDavClient dac) {
        return dac.isOwnUrl(url);
    }

    /**
     * Same as the two-argument form, without cancellation.
     */
    public MediaFileAudioInfo loadAudioInfo(WebdavQuery webdavQuery) {
        return loadAudioInfo(webdavQuery, null);
    }

    /**
     * Lists the directory named by the query's meta_path, drops the entry for the directory
     * itself, classifies the rest and caches it. A null path yields an empty map and leaves the
     * caches untouched.
     */
    public Map<String, List<DavFile>> loadFileList(WebdavQuery webdavQuery) {
        HashMap hashMap = new HashMap();
        String path = (String) webdavQuery.getPath().meta("meta_path");
        if (path == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            return hashMap;
        }
        List<DavFile> list = this.webDavClient.list(path);
        // the first entry of the listing is the directory itself
        if (!list.isEmpty()) {
            list.remove(0);
        }
        Map<String, List<DavFile>> resolveFileList = resolveFileList(list, 0, path);
        // Spaces become %20 in the key, so loadAudioInfo finds this listing only when it looks up
        // the same spelling of the path.
        mFileCache.put(path.replaceAll(" ", "%20"), resolveFileList);
        // A directory result built from an older listing would no longer match the new one, so it
        // is dropped.
        mAudioCache.evictAll();
        return resolveFileList;
    }

    public void saveLastServerTokenConfig(TokenCache.ServerTokenConfig serverTokenConfig) {
        TokenCache.saveLastServerTokenConfig(serverTokenConfig);
    }

    private WebdavManager() {
    }

    public static class InstanceHolder {
        private static final WebdavManager instance = new WebdavManager();

        private InstanceHolder() {
        }
    }

    /**
     * Keeps the last server login both in a static field and as JSON in the default shared
     * preferences under LAST_TOKEN_CONFIG_KEY; setContext must be called before the preferences
     * are read or written.
     */
    public static class TokenCache {
        private static final String LAST_TOKEN_CONFIG_KEY = "LAST_TOKEN_CONFIG_KEY";
        private static Context context;
        /**
         * Created on the first write and reused afterwards, bound to the context set at that time.
         */
        private static SharedPreferences.Editor editor;
        /**
         * In-memory copy that getLastServerTokenConfig serves once it has been loaded or saved.
         */
        private static ServerTokenConfig serverTokenConfig;

        /**
         * Plain bean that fastjson writes and reads; the no-argument constructor and setters let
         * JSON.parseObject rebuild it.
         */
        public static class ServerTokenConfig {
            private String alias;
            private String id;
            private boolean isAnonymous;
            private String serverUrl;
            private String account;
            private String password;

            public ServerTokenConfig() {

            }

            public String getAccount() {
                return this.account;
            }

            public String getAlias() {
                return this.alias;
            }

            public String getId() {
                return this.id;
            }

            public String getPassword() {
                return this.password;
            }

            public String getServerUrl() {
                return this.serverUrl;
            }

            public boolean isAnonymous() {
                return this.isAnonymous;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setAnonymous(boolean anonymous) {
                this.isAnonymous = anonymous;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setServerUrl(String serverUrl) {
                this.serverUrl = serverUrl;
            }

            public ServerTokenConfig(String serverUrl, String account, String password) {
                this.serverUrl = serverUrl;
                this.account = account;
                this.password = password;
            }
        }

        /**
         * Serves the memory copy first, then the stored JSON, and caches what it parsed. When
         * nothing is stored, a fresh config of three empty strings is returned without being
         * cached, so changes to it are lost unless it is saved.
         */
        public static ServerTokenConfig getLastServerTokenConfig() {
            ServerTokenConfig serverTokenConfig2 = serverTokenConfig;
            if (serverTokenConfig2 != null) {
                return serverTokenConfig2;
            }
            String string = getString(LAST_TOKEN_CONFIG_KEY, "");
            if (!TextUtils.isEmpty(string)) {
                ServerTokenConfig serverTokenConfig3 = (ServerTokenConfig) JSON.parseObject(string, ServerTokenConfig.class);
                if (serverTokenConfig3 != null) {
                    serverTokenConfig = serverTokenConfig3;
                    return serverTokenConfig3;
                }
            }
            return new ServerTokenConfig("", "", "");
        }

        /**
         * Reads from the default preferences of the context given to setContext.
         */
        public static String getString(String key, String defValue) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
        }

        /**
         * commit writes synchronously, so the value is stored by the time this returns.
         */
        public static void putString(String key, String value) {
            if (editor == null) {
                editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            }
            editor.putString(key, value);
            editor.commit();
        }

        /**
         * Null is ignored; otherwise the JSON is written before the memory copy is replaced.
         */
        public static void saveLastServerTokenConfig(ServerTokenConfig serverTokenConfig2) {
            if (serverTokenConfig2 == null) {
                return;
            }
            putString(LAST_TOKEN_CONFIG_KEY, JSON.toJSONString(serverTokenConfig2));
            serverTokenConfig = serverTokenConfig2;
        }

        public static void setContext(Context context2) {
            context = context2;
        }

    }

    /**
     * Expands a directory, or one file, into tracks. Each entry's info goes into a SparseArray
     * keyed by its position in the everything list, and each track goes into a second SparseArray
     * keyed by its running number across all entries. Directory results are cached and file
     * results are not.
     */
    public MediaFileAudioInfo loadAudioInfo(WebdavQuery webdavQuery, @Nullable PlaylistAsyncCreator.Cancellable cancellable) {
        MediaPath path = webdavQuery.getPath();
        String path2 = path.path();
        // A query without a path gives an empty result rather than null.
        if (path2 == null) {
            return new MediaFileAudioInfo((SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }
        boolean isDirectory = path.isDirectory();
        if (isDirectory) {
            MediaFileAudioInfo mediaFileAudioInfo = mAudioCache.get(path2);
            if (mediaFileAudioInfo != null) {
                return mediaFileAudioInfo;
            }
        }
        List<DavFile> arrayList = new ArrayList<>();
        // position of the first file in the listing: the directories come before the files
        int size = 0;
        if (!isDirectory) {
            // A single file is looked up in its parent's cached listing, trying the parent path,
            // then the same with a trailing slash, then the key for the empty path; without any of
            // these the result is empty.
            String path3 = path.parent().path();
            Map<String, List<DavFile>> map = mFileCache.get(path3);
            if (map == null) {
                map = this.mFileCache.get(path3 + "/");
                if (map == null) {
                    map = this.mFileCache.get("");
                    if (map == null) {
                        return new MediaFileAudioInfo((SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
                    }
                }
            }
            List<DavFile> list = map.get("file_list");
            ArrayList arrayList2 = new ArrayList(list);
            Iterator<DavFile> iterator = list.iterator();

            // Only the first entry whose path equals the query path is kept, so at most one file
            // is expanded and size stays 0; with no match the result has no entries.
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                if (cancellable != null && cancellable.isCanceled()) {
                    return new MediaFileAudioInfo((SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
                }
                DavFile davFile = iterator.next();

                if (davFile.getPath().equals(path2)) {
                    arrayList.add(davFile);
                    arrayList2.remove(davFile);
                    break;
                }
            }
        } else {
            // For a directory the cached file list is used directly, and size is the number of
            // directories listed in front of it.
            Map<String, List<DavFile>> map2 = mFileCache.get(path2);
            if (map2 == null) {
                return new MediaFileAudioInfo((SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            arrayList = map2.get("file_list");
            size = map2.get("dir_list").size();
        }
        List<String> list2 = generateUriList(arrayList);
        // Example: with two directories and files a.flac, b.m3u listing three songs and c.mp3, the
        // first array gets keys 2, 3 and 4 holding (0,[a]), (1,[three songs]) and (4,[c]), and the
        // second array gets track keys 0 to 4.
        SparseArray<MediaFileAudioInfo.FileToAudioListInfo> sparseArray = new SparseArray<>();
        SparseArray<PathbaseAudioInfo> sparseArray2 = new SparseArray<>();
        Iterator<DavFile> iterator2 = arrayList.iterator();
        // i starts at -1 because it is incremented before use, keeping it the index of next in
        // both arrayList and list2; i2 is the next free track number.
        int i = -1;
        int i2 = 0;

        while (iterator2.hasNext()) {
            // Checked once per entry; anything gathered so far is discarded and nothing is cached.
            if (cancellable != null && cancellable.isCanceled()) {
                return new MediaFileAudioInfo((SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            DavFile next = iterator2.next();
            i++;
            String str2 = list2.get(i);
            String fileName = Util.getFileName(next.getName());

            String extension = Util.getExtension(next.getPath());
            if (isM3u(extension)) {
                // A cached playlist is replayed from the next free track number, and i2 moves past
                // its tracks.
                List<PathbaseAudioInfo> list3 = this.mTrackCache.get(next.getPath());
                if (list3 != null) {
                    Iterator<PathbaseAudioInfo> iterator3 = list3.iterator();
                    int i4 = i2;
                    while (iterator3.hasNext()) {
                        sparseArray2.put(i4, iterator3.next());
                        i4++;
                    }
                    sparseArray.put(size + i, new MediaFileAudioInfo.FileToAudioListInfo(i2, list3));
                    i2 = i4;
                } else {
                    ArrayList arrayList3 = new ArrayList();
                    int i5 = i2;
                    // z2 becomes true only after the whole playlist was read. The finally block
                    // records the entry either way, holding the tracks read before any failure.
                    boolean z2 = false;
                    try {
                        // The outer credential append changes nothing when getStreamPath already
                        // added the parameter, and the Authorization header is also sent on both
                        // requests.
                        String streamPath = addAuthParamsForRequestHeaderIfWebDavUrl(getStreamPath(next.getPath()));
                        HashMap hashMap = new HashMap();
                        hashMap.put("Authorization", this.webDavClient.getAuthHeader());
                        // The encoding probe opens the file once through the client and the
                        // reading below opens it a second time, so each playlist costs two
                        // requests.
                        String httpEncoding = getHttpEncoding(streamPath, hashMap);
                        URLConnection openConnection = (HttpURLConnection) new URL(streamPath).openConnection();
                        openConnection.setRequestProperty("Authorization", this.webDavClient.getAuthHeader());
                        InputStream inputStream = openConnection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, httpEncoding);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            // Blank lines and lines starting with #, which M3U uses for comments
                            // and directives, are skipped.
                            if (readLine.trim().isEmpty() || readLine.trim().startsWith("#")) {
                                continue;
                            }
                            // Backslash separators are normalised so backslash-separated entries
                            // resolve like slash-separated ones.
                            String replaceAll = readLine.replaceAll("\\\\", "/");
                            // relative entries are resolved against the playlist's folder
                            if (!replaceAll.startsWith("/")) {
                                replaceAll = Util.resolveRelativePath(Util.getParentPath(next.getPath()), replaceAll);
                            }
                            String[] split = replaceAll.split("/");
                            int length = split.length;
                            // The display name is the last path segment, e.g. "Music/Album/01
                            // Intro.flac" gives "01 Intro.flac".
                            String str3 = split[length - 1 >= 0 ? split.length - 1 : 0];
                            // The same stream URI serves as both uri and main file of the entry,
                            // which is marked as coming from an M3U.
                            String trackUri = "[common]" + getStreamPath(replaceAll);
                            PathbaseAudioInfo generateAudio = generateAudio(webdavQuery.belongto(), trackUri, str3, trackUri, IPlaylist.PlaylistItemInfo.FromWhere.M3U);
                            arrayList3.add(generateAudio);
                            sparseArray2.put(i2, generateAudio);
                            i2++;
                        }
                        z2 = true;
                        inputStream.close();
                        inputStreamReader.close();
                        bufferedReader.close();
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    } finally {
                        sparseArray.put(size + i, new MediaFileAudioInfo.FileToAudioListInfo(i5, arrayList3));
                        // only a playlist that was read to the end is cached
                        if (z2) {
                            this.mTrackCache.put(next.getPath(), arrayList3);
                        }
                    }
                }
            } else {
                int i7 = i2;
                if (isIso(extension)) {
                    List<PathbaseAudioInfo> list4 = this.mTrackCache.get(next.getPath());
                    if (list4 != null) {
                        Iterator<PathbaseAudioInfo> iterator4 = list4.iterator();
                        i2 = i7;
                        while (iterator4.hasNext()) {
                            sparseArray2.put(i2, iterator4.next());
                            i2++;
                        }
                        sparseArray.put(size + i, new MediaFileAudioInfo.FileToAudioListInfo(i7, list4));
                    } else {
                        // The metadata provider expands the image from its stream URI. Each
                        // returned entry is given the image's own URL with ExtUtil's ISO
                        // parameter, so all its tracks point at one file. A null list records an
                        // empty entry without caching, so the image is queried again next time.
                        List<MediaInfo> isoMediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(str2);
                        ArrayList arrayList4 = new ArrayList();
                        if (isoMediaInfoList == null) {
                            i2 = i7;
                            sparseArray.put(size + i, new MediaFileAudioInfo.FileToAudioListInfo(i7, arrayList4));
                        } else {
                            Iterator<MediaInfo> iterator5 = isoMediaInfoList.iterator();
                            i2 = i7;
                            while (iterator5.hasNext()) {
                                MediaInfo next2 = iterator5.next();
                                next2.path = "[common]" + addAuthParamsForRequestHeaderIfWebDavUrl(getStreamPath(next.getPath()));
                                next2.path = ExtUtil.addExtIsoParamToUrl(next2.path);
                                PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(next2, webdavQuery.belongto());
                                arrayList4.add(pathbaseAudioInfo);
                                sparseArray2.put(i2, pathbaseAudioInfo);
                                i2++;
                            }
                            sparseArray.put(size + i, new MediaFileAudioInfo.FileToAudioListInfo(i7, arrayList4));
                            this.mTrackCache.put(next.getPath(), arrayList4);
                        }
                    }

                } else {
                    i2 = i7;
                    if (isCue(extension)) {
                        List<PathbaseAudioInfo> list5 = this.mTrackCache.get(next.getPath());
                        if (list5 != null) {
                            Iterator<PathbaseAudioInfo> iterator6 = list5.iterator();
                            i2 = i7;
                            while (iterator6.hasNext()) {
                                sparseArray2.put(i2, iterator6.next());
                                i2++;
                            }
                            sparseArray.put(size + i, new MediaFileAudioInfo.FileToAudioListInfo(i7, list5));
                        } else {
                            ArrayList arrayList5 = new ArrayList();
                            // Parse failures, a missing audio file or missing metadata throw
                            // IOException; the catch below turns that into an entry with no tracks
                            // and no cache.
                            try {
                                String streamPath2 = getStreamPath(next.getPath());
                                HashMap hashMap2 = new HashMap();
                                hashMap2.put("Authorization", this.webDavClient.getAuthHeader());
                                CueSheet cueSheetFromHttp = CueTool.getCueSheetFromHttp(streamPath2, hashMap2);
                                if (cueSheetFromHttp == null || cueSheetFromHttp.getTracks().isEmpty()) {
                                    throw new IOException("Parse cue " + streamPath2 + " failed.");
                                }
                                // CueTool picks the audio file the sheet refers to, given the
                                // cue's URL and the stream URIs of the listed files.
                                String cueAudioFileFromHttp = CueTool.getCueAudioFileFromHttp(cueSheetFromHttp, streamPath2, list2);
                                if (cueAudioFileFromHttp == null) {
                                    throw new IOException("AudioFile no found for cue  " + streamPath2);
                                }
                                // If the server lacks that file, its path minus the last extension
                                // is tried with each supported extension except cue, iso, m3u,
                                // m3u8 and the one already tried, then without any extension.
                                // Example: a sheet pointing at disc.wav tries disc.<ext> for each
                                // remaining type, then disc.
                                if (!this.webDavClient.exists(cueAudioFileFromHttp)) {
                                    LogPlus.d("与cue文件同名的音频文件不存在, cueAudioFile:" + cueAudioFileFromHttp + " ,开始通过cue文件名(不带.cue后缀)+众音频格式后缀查找");
                                    String substring = cueAudioFileFromHttp.substring(0, cueAudioFileFromHttp.lastIndexOf("."));
                                    String str4 = null;
                                    for (String str5 : RecorderL.supportTypeArray_File) {
                                        String str6 = substring + "." + str5;
                                        LogPlus.d("targetFilePath:" + str6);
                                        if (!"cue".equals(str5) && !"iso".equals(str5) && !"m3u".equals(str5) && !"m3u8".equals(str5) && !cueAudioFileFromHttp.equals(str6)) {
                                            if (this.webDavClient.exists(str6)) {
                                                cueAudioFileFromHttp = str6;
                                                str4 = str6;
                                                break;
                                            }
                                        }
                                    }
                                    if (str4 == null) {
                                        LogPlus.d("cue文件名(不带.cue后缀)+众音频格式后缀查找未找到,检查cue文件名是否为xxx.ape.cue形式,去掉.cue再检查一次");
                                        if (this.webDavClient.exists(substring)) {
                                            cueAudioFileFromHttp = substring;
                                        } else {
                                            cueAudioFileFromHttp = str4;
                                        }
                                    }
                                    // Null here means every candidate was missing on the server.
                                    if (cueAudioFileFromHttp == null) {
                                        throw new IOException("AudioFile no found for cue  " + streamPath2);
                                    }
                                }
                                LogPlus.d("cueAudioFile:" + cueAudioFileFromHttp);
                                // The audio file's metadata supplies the total length that the
                                // last track's duration is measured against.
                                MediaInfo metaInfo = MetaDataProviderService.getProvider().getMetaInfo("[common]" + addAuthParamsForRequestHeaderIfWebDavUrl(getStreamPath(cueAudioFileFromHttp)));
                                if (metaInfo == null) {
                                    throw new IOException("AudioFile can't get meta for cue  " + cueAudioFileFromHttp);
                                }
                                // Example: tracks starting at 0, 180000 and 400000 in a file of
                                // length 600000 get durations 180000, 220000 and 200000.
                                Iterator<CueTrack> it = cueSheetFromHttp.getTracks().iterator();
                                PathbaseAudioInfo pathbaseAudioInfo2 = null;
                                PathbaseAudioInfo pathbaseAudioInfo3 = null;
                                // Track index numbers start at 1 and follow sheet order.
                                int i8 = 1;
                                while (it.hasNext()) {
                                    CueTrack next3 = it.next();
                                    MediaInfo mediaInfo = new MediaInfo();
                                    mediaInfo.name = next3.getTitle();
                                    mediaInfo.album = cueSheetFromHttp.getAlbum();
                                    mediaInfo.artist = cueSheetFromHttp.getArtist();
                                    mediaInfo.path = "[common]" + addAuthParamsForRequestHeaderIfWebDavUrl(cueAudioFileFromHttp);
                                    int startLocationOfCueTrack = CueTool.getStartLocationOfCueTrack(next3);
                                    mediaInfo.startLocationMilli = startLocationOfCueTrack;
                                    mediaInfo.length = 1;
                                    mediaInfo.cuename = str2;
                                    int i9 = i8 + 1;
                                    mediaInfo.index = i8;
                                    // a track lasts until the next one starts
                                    if (pathbaseAudioInfo3 != null) {
                                        pathbaseAudioInfo3.setDuration(startLocationOfCueTrack - pathbaseAudioInfo3.startLocation());
                                    }
                                    PathbaseAudioInfo pathbaseAudioInfo4 = new PathbaseAudioInfo(mediaInfo, webdavQuery.belongto());
                                    arrayList5.add(pathbaseAudioInfo4);
                                    sparseArray2.put(i2, pathbaseAudioInfo4);
                                    i2++;
                                    i8 = i9;
                                    pathbaseAudioInfo3 = pathbaseAudioInfo4;
                                    pathbaseAudioInfo2 = pathbaseAudioInfo4;
                                }
                                // the last track lasts until the end of the audio file
                                if (pathbaseAudioInfo2 != null) {
                                    pathbaseAudioInfo2.setDuration(metaInfo.length - pathbaseAudioInfo2.startLocation());
                                }
                                sparseArray.put(size + i, new MediaFileAudioInfo.FileToAudioListInfo(i7, arrayList5));
                                // Only a fully built sheet is cached, under the cue file's path.
                                this.mTrackCache.put(next.getPath(), arrayList5);
                            } catch (IOException e5) {
                                sparseArray.put(size + i, new MediaFileAudioInfo.FileToAudioListInfo(i7, arrayList5));
                            }

                        }
                    } else {
                        ArrayList arrayList6 = new ArrayList();
                        // Any other file becomes one track whose uri is its stream URI and whose
                        // main file is its server path.
                        PathbaseAudioInfo generateAudio2 = generateAudio(webdavQuery.belongto(), str2, fileName, next.getPath(), IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE);
                        arrayList6.add(generateAudio2);
                        sparseArray.put(size + i, new MediaFileAudioInfo.FileToAudioListInfo(i7, arrayList6));
                        sparseArray2.put(i7, generateAudio2);
                        i2 = i7 + 1;
                    }
                }
            }
        }

        MediaFileAudioInfo mediaFileAudioInfo2 = new MediaFileAudioInfo(sparseArray, sparseArray2);
        // Only directory results are cached, keyed by the query path. A later call for the same
        // directory returns this object until a new listing, a fully successful deleteFiles or a
        // result for another directory replaces it.
        if (isDirectory) {
            this.mAudioCache.put(path2, mediaFileAudioInfo2);
        }
        return mediaFileAudioInfo2;
    }
}
