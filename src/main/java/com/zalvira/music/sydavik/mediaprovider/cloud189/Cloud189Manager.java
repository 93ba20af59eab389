/*
 * Connects a cloud drive to the player's media provider. loadFileList fetches a folder listing,
 * splits it into folders and supported audio files, and caches it by folder id. loadAudioInfo then
 * builds numbered track lists from that cached listing, expanding m3u playlists, cue sheets and
 * iso images into several tracks each. loadAudioInfo needs loadFileList to have run first, for the
 * folder itself or, for a single file, its parent; otherwise it returns an empty result. Three
 * LruCaches are shared across calls and deleteFiles clears all of them, while login state lives in
 * TokenCache, whose context must be set before any token is read or written.
 */
package com.zalvira.music.sydavik.mediaprovider.cloud189;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.zalvira.cloudpan189.core.Cloud189Client;
import com.zalvira.cloudpan189.entity.action.ActionInfo;
import com.zalvira.cloudpan189.entity.request.DeleteFileParams;
import com.zalvira.cloudpan189.entity.request.DownloadUrlParams;
import com.zalvira.cloudpan189.entity.request.ListFilesParams;
import com.zalvira.cloudpan189.entity.response.DownloadUrlResponse;
import com.zalvira.cloudpan189.entity.response.SimpleResponse;
import com.zalvira.cloudpan189.util.Api;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.CueTool;
import com.zalvira.music.sydavik.utils.ExtUtil;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;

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
import java.util.Set;

import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

/**
 * Single shared instance reached through getInstance; the private constructor keeps every caller
 * on the same caches.
 */
public class Cloud189Manager {

    /**
     * Holds one folder listing as a map with the keys "dir_list", "file_list" and "everything",
     * keyed by folder fs id. With a capacity of one entry, listing another folder evicts the
     * previous one, and a later loadAudioInfo for the evicted folder or its files returns an empty
     * result.
     */
    private LruCache<String, Map<String, List<ActionInfo.CommonFileInfo>>> mFileCache = new LruCache<>(1);
    /**
     * Keeps the built result of one directory, keyed by folder fs id; loadFileList removes the
     * entry for a folder it relists so tracks are rebuilt from the fresh listing.
     */
    private LruCache<String, MediaFileAudioInfo> mAudioCache = new LruCache<>(1);
    /**
     * Expanded tracks of up to five m3u, cue or iso files, keyed by file fs id, so rereading a
     * folder does not download and parse those files again.
     */
    private LruCache<String, List<PathbaseAudioInfo>> mTrackCache = new LruCache<>(5);

    private Cloud189Manager() {

    }

    /**
     * Any non-empty stored access token counts as logged in; the token is not checked against the
     * server here.
     */
    public static boolean checkIsLogin() {
        final String token = TokenCache.getLastAccessToken();
        return !TextUtils.isEmpty(token);
    }

    /**
     * Run after a fully successful delete so no cached listing, folder result or expanded track
     * list still refers to removed files.
     */
    private void clearAllMemory() {
        mFileCache.evictAll();
        mAudioCache.evictAll();
        mTrackCache.evictAll();
    }

    /**
     * Compares the bare name stored in each entry's path exactly and case-sensitively, returning
     * the first match; a null list or no match gives null.
     */
    private ActionInfo.CommonFileInfo findFile(List<ActionInfo.CommonFileInfo> fileList, String path) {
        if (fileList == null) {
            return null;
        }

        for (ActionInfo.CommonFileInfo fileInfo : fileList) {
            if (fileInfo.path.equals(path)) {
                return fileInfo;
            }
        }
        return null;
    }

    /**
     * Builds a track from only the provider, path, title, comment and source; every other
     * constructor argument gets a fixed default.
     */
    private PathbaseAudioInfo generateAudio(IMediaProvider provider, String path, String title, String comment, IPlaylist.PlaylistItemInfo.FromWhere from) {
        PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(
                provider, path, null, null,
                null,
                title, 0, 1, from,
                comment, 0, 0, null
        );
        return audioInfo;
    }

    /**
     * Requests one download URL per file, so the call costs one network request per entry. Output
     * index i matches input index i, which loadAudioInfo relies on when it reads fileList and
     * uriList side by side; an empty URL still yields the bare "[common]" prefix.
     */
    private List<String> generateUriList(List<ActionInfo.CommonFileInfo> fileList) {
        List<String> uriList = new ArrayList<>();
        for (int i=0;i<fileList.size();i++) {
            ActionInfo.CommonFileInfo info = fileList.get(i);
            String uri = "[common]" + getStreamPath(info.fsId);
            uriList.add(uri);
        }
        return uriList;
    }

    /**
     * Opens the URL with the given headers and hands the buffered start of the stream to
     * EncodingDetector. It falls back to the default encoding when detection returns null or when
     * anything throws, so callers always get an encoding back. Only the input stream is closed
     * here.
     */
    private String getHttpEncoding(String path, Map<String, String> headers) throws IOException {
        String defEncoding = EncodingDetector.getDefaultEncoding();
        HttpURLConnection conn = null;
        InputStream is = null;
        String encoding = null;

        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            if (headers != null) {
                Set<Map.Entry<String, String>> set = headers.entrySet();
                for (Map.Entry<String, String> head : set) {
                    conn.setRequestProperty(head.getKey(), head.getValue());
                }
            }
            is = conn.getInputStream();
            BufferedInputStream bufIs = new BufferedInputStream(is);
            encoding = EncodingDetector.detectEncoding(bufIs, 200);
            if (encoding == null) {
                encoding = defEncoding;
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            encoding = defEncoding;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return encoding;
    }

    /**
     * The instance is created when InstanceHolder is first loaded, and JVM class initialisation
     * makes that happen once even with concurrent callers.
     */
    public static Cloud189Manager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Null or empty extensions give false; the comparison ignores case, so "CUE" also matches.
     */
    private boolean isCue(String extension) {
        return !TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("cue");
    }

    private boolean isIso(String extension) {
        return !TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("iso");
    }

    /**
     * Both the m3u and the m3u8 extension go down the same playlist branch.
     */
    private boolean isM3u(String extension) {
        return !TextUtils.isEmpty(extension)
                && (extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8"));
    }

    /**
     * Stores an empty token, which checkIsLogin reads as logged out, and drops the cookies held by
     * the shared Api instance.
     */
    public static void logout() {
        TokenCache.saveLastAccessToken("");
        Api.getInstance().clearCookies();
    }

    /**
     * Only errorCode 0 fills the map; any other code returns a map with no keys, so a lookup of
     * "file_list" on it gives null.
     */
    private Map<String, List<ActionInfo.CommonFileInfo>> resolveFileList(List<ActionInfo.CommonFileInfo> fileList, int errorCode, String path) {
        Map<String, List<ActionInfo.CommonFileInfo>> map = new HashMap<>();
        if (errorCode == 0) {
            List<ActionInfo.CommonFileInfo> fileList_file = new ArrayList<>();
            List<ActionInfo.CommonFileInfo> fileList_dir = new ArrayList<>();
            List<ActionInfo.CommonFileInfo> fileList_everything = new ArrayList<>();
            if (fileList != null) {
                for (int i = 0; i < fileList.size(); i++) {
                    ActionInfo.CommonFileInfo fileInfo = fileList.get(i);
                    // Mutates the entries from the response in place. fullPath is plain
                    // concatenation with no separator added; for example, a folder path "/Music/"
                    // and an entry "a.flac" give "/Music/a.flac".
                    fileInfo.fullPath = path + fileInfo.path;
                    if ((fileInfo.isDir)) {
                        fileList_dir.add(fileInfo);
                    } else {
                        boolean isMusic = false;
                        // A non-folder entry whose extension matches nothing in
                        // supportTypeArray_File lands in no list at all.
                        for(String postfix : RecorderL.supportTypeArray_File) {
                            if(Util.getExtension(fileInfo.path).equalsIgnoreCase(postfix)) {
                                isMusic = true;
                                break;
                            }
                        }
                        if(isMusic) {
                            fileList_file.add(fileInfo);
                        }
                    }
                }
            }
            // "everything" lists all folders before all files. loadAudioInfo relies on this order
            // when it offsets each file's index by the folder count.
            fileList_everything.addAll(fileList_dir);
            fileList_everything.addAll(fileList_file);
            map.put("dir_list", fileList_dir);
            map.put("file_list", fileList_file);
            map.put("everything", fileList_everything);
        }
        return map;
    }

    /**
     * A null list counts as success. Each path is sent as a file id in its own delete request, and
     * errorCount drops once per accepted response. The caches are cleared and true is returned
     * only when it reaches zero; after a partial failure the caches are kept and false is
     * returned.
     */
    public boolean deleteFiles(List<String> files) {
        if (files == null) {
            return true;
        }
        int errorCount = files.size();
        for (String path : files) {
            DeleteFileParams param = DeleteFileParams.get().setFileId(path);
            SimpleResponse response = com.zalvira.cloudpan189.core.Cloud189Client.getInstance().deleteFiles(param);
            if (response == null || response.errorCode == 0) {
                --errorCount;
            }
        }
        if (errorCount == 0) {
            clearAllMemory();
            return true;
        }
        return false;
    }

    /**
     * Makes a fresh download-URL request on every call with no caching; a null response gives an
     * empty string.
     */
    public String getStreamPath(String fsid) {
        DownloadUrlParams params = DownloadUrlParams.get().setFileId(fsid);
        DownloadUrlResponse response = com.zalvira.cloudpan189.core.Cloud189Client.getInstance().getFileDownloadUrl(params);
        if (response == null) {
            return "";
        } else {
            String url = response.getFileDownloadUrl();
            return url;
        }
    }

    /**
     * Builds a flat, numbered track list plus a per-file index into it. infoList is keyed by the
     * file's position in the folder listing (folder count plus file index) and holds that file's
     * first track number and its tracks. trackList numbers every track of every file from 0 in
     * listing order. A directory query covers every audio file of the folder; a file query covers
     * only that file, but resolves playlist and cue references against the whole parent folder.
     */
    public MediaFileAudioInfo loadAudioInfo(Cloud189Query query) {
        MediaPath mediaPath = query.getPath();
        String path = mediaPath.path();
        // A path-less query yields an empty result without touching any cache.
        if (path == null) {
            return new MediaFileAudioInfo(null, null);
        }

        String full_path = (String) mediaPath.meta("meta_path_full");
        String fs_id = (String) mediaPath.meta("meta_fs_id");
        boolean isDir = mediaPath.isDirectory();
        // Only directory results are cached in mAudioCache; single-file lookups are rebuilt on
        // every call.
        if (isDir) {
            MediaFileAudioInfo fileAudioInfo = mAudioCache.get(fs_id);
            if (fileAudioInfo != null) {
                return fileAudioInfo;
            }
        }

        List<ActionInfo.CommonFileInfo> fileList = null;
        List<ActionInfo.CommonFileInfo> fileList_cache = null;
        int fileCount = 0;
        int offsetFile = 0;
        List<String> uriList = null;
        if (!isDir) {
            // The parent's fs id is the key of the listing that loadFileList cached when it listed
            // that folder.
            MediaPath mediaPath_parent = mediaPath.parent();
            String fs_id_parent = (String)mediaPath_parent.meta("meta_fs_id");
            Map<String, List<ActionInfo.CommonFileInfo>> fileCacheMap = mFileCache.get(fs_id_parent);
            if (fileCacheMap == null) {
                return new MediaFileAudioInfo(null, null);
            }

            // fileList_cache keeps the whole folder so playlist and cue entries can find sibling
            // files, while fileList holds only the requested file. When no name matches, fileCount
            // is 0 and the result has no tracks.
            fileList_cache = fileCacheMap.get("file_list");
            List<ActionInfo.CommonFileInfo> fileCacheList = fileCacheMap.get("file_list");
            List<ActionInfo.CommonFileInfo> fileList_rest = new ArrayList<>(fileCacheList);
            fileList = new ArrayList<>();
            for (ActionInfo.CommonFileInfo fileInfo : fileCacheList) {
                if (fileInfo.path.equals(path)) {
                    fileList.add(fileInfo);
                    fileList_rest.remove(fileInfo);
                    break;
                }
            }
            fileCount = fileList.size();
            uriList = generateUriList(fileList);
        } else {
            // Directory case: every supported file of the cached listing is expanded, and the same
            // list doubles as the lookup set for references.
            Map<String, List<ActionInfo.CommonFileInfo>> fileCacheMap = mFileCache.get(fs_id);
            if (fileCacheMap == null) {
                return new MediaFileAudioInfo(null, null);
            }
            fileList = fileCacheMap.get("file_list");
            List<ActionInfo.CommonFileInfo> dirList = fileCacheMap.get("dir_list");
            fileCount = fileList.size();
            uriList = generateUriList(fileList);
            // Example: a folder with 3 subfolders and 2 audio files puts those files at positions
            // 3 and 4 of "everything", so their infoList keys are 3 and 4.
            offsetFile = dirList.size();
            fileList_cache = fileList;
        }

        // Running track number shared by all branches; each branch advances it once per track it
        // adds.
        int audioCount = 0;
        SparseArray<MediaFileAudioInfo.FileToAudioListInfo> infoList = new SparseArray<>();
        SparseArray<PathbaseAudioInfo> trackList = new SparseArray<>();
        for (int i = 0; i < fileCount; i++) {
            ActionInfo.CommonFileInfo fileInfo = fileList.get(i);
            String uri = uriList.get(i);
            String title = fileInfo.path;
            String extension = Util.getExtension(title);
            // index of this file's first track in trackList
            int firstTrack = audioCount;
            if (isM3u(extension)) {
                List<PathbaseAudioInfo> audioList = mTrackCache.get(fileInfo.fsId);
                if (audioList == null) {
                    audioList = new ArrayList<>();
                    boolean shouldCache = false;
                    try {
                        // The playlist is fetched twice, once to detect its encoding and once to
                        // read its lines with that encoding.
                        String url = getStreamPath(fileInfo.fsId);
                        Map<String, String> headers = new HashMap<>();

                        HttpURLConnection conn;
                        String encoding = getHttpEncoding(url, headers);
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        InputStream is = conn.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is, encoding);
                        BufferedReader br = new BufferedReader(isr);
                        String line = null;

                        while( (line = br.readLine()) != null) {
                            // Lines starting with '#' are comments or tags and are skipped.
                            if(line.trim().isEmpty() || line.trim().startsWith("#"))
                                continue;//ignore comment line

                            // Backslashes become '/' and a leading "./" or "../" is dropped. Only
                            // the last path segment is then used, so entries are matched by bare
                            // file name within the same folder.
                            line = line.replaceAll("\\\\", "/");
                            // Example: "..\\Album\\01.flac" becomes "../Album/01.flac",
                            // indexOf("./") is 1, so substring(3) leaves "Album/01.flac" and the
                            // file name used is "01.flac".
                            if( ! line.startsWith("/")) {
                                if(line.startsWith("./") || line.startsWith("../")) {
                                    int pos = line.indexOf("./");
                                    line = line.substring(pos + 2);
                                }
                            }
                            String[] tokens = line.split("/");
                            String filename = tokens[tokens.length - 1 >= 0 ? tokens.length - 1 : 0];
                            ActionInfo.CommonFileInfo fileInfo_temp = findFile(fileList_cache, filename);
                            String uri_temp = "";
                            // A line whose file is not in the folder still becomes a track, with
                            // an empty path and comment, so the playlist's order and count are
                            // kept.
                            if (fileInfo_temp != null){
                                filename = fileInfo_temp.path;
                                uri_temp = "[common]" + getStreamPath(fileInfo_temp.fsId);
                            }
                            PathbaseAudioInfo audioInfo = generateAudio(query.belongto(), uri_temp, filename, uri_temp, IPlaylist.PlaylistItemInfo.FromWhere.M3U);
                            audioList.add(audioInfo);
                            trackList.put(audioCount++, audioInfo);

                        }
                        // Set only after every line has been read. After an exception the tracks
                        // read so far are still reported through the finally block but are not
                        // cached, so the next call fetches the playlist again.
                        shouldCache = true;
                        is.close();
                        isr.close();
                        br.close();

                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    } finally {
                        infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(firstTrack, audioList));
                        if(shouldCache) {
                            mTrackCache.put(fileInfo.fsId, audioList);
                        }
                    }
                } else {
                    // Cache hit: the stored tracks are renumbered from the current position
                    // without any network request.
                    for (PathbaseAudioInfo audioInfo : audioList) {
                        trackList.put(audioCount++, audioInfo);
                    }
                    infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(firstTrack, audioList));
                }
            } else if(isIso(extension)) {
                List<PathbaseAudioInfo> audioList = mTrackCache.get(fileInfo.fsId);
                if (audioList == null) {
                    // Fetches the image's track list from the metadata provider. Each entry then
                    // requests the download URL again and points its path at the image.
                    String httpUrl = ExtUtil.addExtIsoParamToUrl(uri);
                    List<MediaInfo> mediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(httpUrl);
                    audioList = new ArrayList<>();
                    // A null list leaves the file with no tracks and uncached, so it is retried on
                    // the next call; an empty non-null list is cached as it is.
                    if (mediaInfoList != null) {
                        for (MediaInfo mediaInfo : mediaInfoList) {
                            uri = "[common]" + getStreamPath(fileInfo.fsId);
                            mediaInfo.path = ExtUtil.addExtIsoParamToUrl(uri);
                            mediaInfo.comment = full_path + "/" + fileInfo.path;
                            PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(mediaInfo, full_path + "/" + fileInfo.path, query.belongto());
                            audioList.add(audioInfo);
                            trackList.put(audioCount++, audioInfo);
                        }
                        infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(firstTrack, audioList));
                        mTrackCache.put(fileInfo.fsId, audioList);
                    } else {
                        infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(firstTrack, audioList));
                    }
                } else {
                    for (PathbaseAudioInfo audioInfo : audioList) {
                        trackList.put(audioCount++, audioInfo);
                    }
                    infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(firstTrack, audioList));
                }
            } else if (isCue(extension)) {
                List<PathbaseAudioInfo> audioList = mTrackCache.get(fileInfo.fsId);
                if (audioList == null) {
                    audioList = new ArrayList<>();
                    try {
                        String url = getStreamPath(fileInfo.fsId);
                        Map<String, String> headers = new HashMap<>();

                        CueSheet cueSheet = CueTool.getCueSheetFromHttp(url, headers);
                        if (cueSheet != null && ! cueSheet.getTracks().isEmpty()) {
                            // The audio file name comes from the sheet's first section. If the
                            // folder lacks that name, each supported extension except cue is tried
                            // in array order, first on the sheet's base name and then on the cue
                            // file's own base name. For example, a sheet naming "Album.wav" in a
                            // folder holding "Album.flac" matches at the "flac" extension.
                            String filename = ((ParsedSection) cueSheet.getSections().get(0)).getFileName();
                            ActionInfo.CommonFileInfo fileInfo_temp = findFile(fileList_cache, filename);
                            if(fileInfo_temp == null) {
                                filename = filename.substring(0, filename.lastIndexOf("."));
                                String path_temp = fileInfo.path;
                                path_temp = path_temp.substring(0, path_temp.lastIndexOf("."));
                                String[] fileTypes = RecorderL.supportTypeArray_File;
                                for (String postfix : fileTypes) {
                                    if(postfix.equals("cue")) {
                                        continue;
                                    }
                                    fileInfo_temp = findFile(fileList_cache, filename + "." + postfix);
                                    if(fileInfo_temp == null) {
                                        fileInfo_temp = findFile(fileList_cache, path_temp + "." + postfix);
                                        if(fileInfo_temp == null) {
                                            continue;
                                        }
                                    }
                                    break;
                                }
                            }

                            if(fileInfo_temp != null) {
                                Iterator iterator = cueSheet.getTracks().iterator();
                                CueTrack cueTrack = null;
                                PathbaseAudioInfo last = null;
                                // Tracks in a sheet are indexed from 1.
                                int j = 1;
                                while (iterator.hasNext()) {
                                    CueTrack cueTrack_next = (CueTrack) iterator.next();
                                    MediaInfo mediaInfo = new MediaInfo();
                                    mediaInfo.name = cueTrack_next.getTitle();
                                    mediaInfo.album = cueSheet.getAlbum();
                                    mediaInfo.artist = cueSheet.getArtist();
                                    mediaInfo.path = "[common]" + getStreamPath(fileInfo_temp.fsId);
                                    mediaInfo.startLocationMilli = CueTool.getStartLocationOfCueTrack(cueTrack_next);
                                    mediaInfo.length = 1;
                                    // Each track records the cue file's own stream uri alongside
                                    // the audio file's path.
                                    mediaInfo.cuename = uri;
                                    mediaInfo.index = j++;
                                    mediaInfo.comment = full_path + "/" + fileInfo.path;
                                    // A track's duration is only known once the next start is
                                    // read. For example, starts of 0, 185000 and 410000 ms give
                                    // the first two tracks 185000 and 225000 ms.
                                    if(last != null) {
                                        last.setDuration(mediaInfo.startLocationMilli - last.startLocation());
                                    }
                                    PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(mediaInfo, full_path + "/" + fileInfo.path, query.belongto());

                                    audioList.add(audioInfo);
                                    trackList.put(audioCount++, audioInfo);
                                    last = audioInfo;
                                    cueTrack = cueTrack_next;
                                }
                                if(cueTrack != null) {
                                    PathbaseAudioInfo audioInfo = audioList.get(audioList.size() - 1);
                                    // The last track runs to the end of the audio file, whose
                                    // length its metadata gives; without it the track keeps its
                                    // placeholder length.
                                    MediaInfo audioMeta = MetaDataProviderService.getProvider().getMetaInfo(audioInfo.uri());
                                    if(audioMeta != null) {
                                        audioInfo.setDuration(audioMeta.length - audioInfo.startLocation());
                                    }
                                }
                                infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(firstTrack, audioList));
                                mTrackCache.put(fileInfo.fsId, audioList);
                            } else {
                                // Throwing here routes both failures into the catch below, which
                                // records an empty track list for the file without caching it, so
                                // the sheet is fetched again on the next call.
                                throw new IOException("AudioFile no found for cue  " + url);
                            }
                        } else {
                            throw new IOException("Parse cue " + url + " failed.");
                        }
                    } catch (IOException e) {
                        infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(firstTrack, audioList));
                    }
                } else {
                    for (PathbaseAudioInfo audioInfo : audioList) {
                        trackList.put(audioCount++, audioInfo);
                    }
                    infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(firstTrack, audioList));
                }
            } else {
                // Any other supported file becomes exactly one track, numbered with the current
                // counter, with its folder path and name as the comment.
                List<PathbaseAudioInfo> audioList = new ArrayList<>();
                String comment = full_path + "/" + fileInfo.path;
                PathbaseAudioInfo audioInfo = generateAudio(query.belongto(), uri, title, comment, IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE);
                audioList.add(audioInfo);
                infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(audioCount, audioList));
                trackList.put(audioCount++, audioInfo);
            }
        }

        MediaFileAudioInfo audioInfoList = new MediaFileAudioInfo(infoList, trackList);
        // Stored under the folder's fs id, where loadFileList's remove will invalidate it when the
        // folder is relisted.
        if(isDir) {
            mAudioCache.put(fs_id, audioInfoList);
        }
        return audioInfoList;
    }

    /**
     * Lists the folder named by the query's "meta_fs_id". A missing "meta_path" gives an empty map
     * without any request. On success the listing replaces the cached one and the folder's built
     * audio result is dropped. On an error code the returned map is empty and the caches are left
     * as they were.
     */
    public Map<String, List<ActionInfo.CommonFileInfo>> loadFileList(Cloud189Query query) {
        Map<String, List<ActionInfo.CommonFileInfo>> fileList = new HashMap<>();
        MediaPath mediaPath = query.getPath();
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            return fileList;
        }

        String fs_id = (String) mediaPath.meta("meta_fs_id");
        ListFilesParams params = ListFilesParams.get().setFolderId(fs_id);
        ActionInfo.ListInfoResponse response = Cloud189Client.getInstance().listFiles(null, params);
        int errorCode = response.status.errorCode;
        fileList = resolveFileList(response.list, errorCode, path);
        if(errorCode == 0) {
            mFileCache.put(fs_id, fileList);
            mAudioCache.remove(fs_id);
        }
        return fileList;
    }


    /**
     * Static store for the access token and account name in the default SharedPreferences.
     * setContext must be called before any get or put, because getDefaultSharedPreferences needs a
     * context.
     */
    public static class TokenCache {
        private final static String LAST_ACCESS_TOKEN_KEY = "LAST_ACCESS_TOKEN_KEY";
        private final static String LAST_ACCOUNT_KEY = "LAST_ACCOUNT_KEY";

        private static Context context;
        private static SharedPreferences.Editor editor;


        public static String getLastAccessToken() {
            return getString(LAST_ACCESS_TOKEN_KEY, "");
        }

        public static String getLastAccount() {
            return getString(LAST_ACCOUNT_KEY, "");
        }

        /**
         * Opens the preferences on every read, so reads always see the last committed values.
         */
        public static String getString(String key, String defaultValue) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            return sp.getString(key, defaultValue);
        }

        /**
         * The editor is created on the first put and reused afterwards. It stays bound to the
         * preferences of the context that was current at that time, even if setContext is called
         * again; commit writes synchronously before returning.
         */
        public static void putString(String key, String value) {
            if (editor == null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                editor = sp.edit();
            }
            editor.putString(key, value);
            editor.commit();
        }

        public static void saveLastAccessToken(String lastAccessToken) {
            putString(LAST_ACCESS_TOKEN_KEY, lastAccessToken);
        }

        public static void saveLastAccount(String lastAccount) {
            putString(LAST_ACCOUNT_KEY, lastAccount);
        }

        public static void setContext(Context context) {
            TokenCache.context = context;
        }
    }

    /**
     * Holder for the lazily created singleton; its private constructor stops it from being
     * instantiated.
     */
    public final static class InstanceHolder {
        final static Cloud189Manager sInstance = new Cloud189Manager();

        private InstanceHolder() {
        }
    }
}
