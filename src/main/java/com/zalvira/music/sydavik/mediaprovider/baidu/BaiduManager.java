package com.zalvira.music.sydavik.mediaprovider.baidu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.baidu.pcs.BaiduPCSActionInfo.PCSCommonFileInfo;
import com.baidu.pcs.BaiduPCSActionInfo.PCSListInfoResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSSimplefiedResponse;
import com.baidu.pcs.BaiduPCSClient;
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
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

/**
 * Single access point for the Baidu cloud drive (PCS file API): sign-in token, folder listings,
 * stream URLs, deletes, and files expanded into playable tracks. Entries are keyed by their full
 * path, which PCS uses as the file id.
 */
public class BaiduManager {
    /** Same preference key as the older BcsNetDisk, so both see one sign-in. */
    private static final String TOKEN_KEY = "BCSTOKEN";
    private static final String API_KEY = "YOUR_BAIDU_API_KEY";

    /** One listing, keyed by folder path, so loadAudioInfo sees the folder listed last. */
    private LruCache<String, Map<String, List<PCSCommonFileInfo>>> mFileCache = new LruCache<>(1);
    private LruCache<String, MediaFileAudioInfo> mAudioCache = new LruCache<>(1);
    /** Tracks of playlist-type files (m3u, iso, cue), keyed by the file's path. */
    private LruCache<String, List<PathbaseAudioInfo>> mTrackCache = new LruCache<>(5);

    private BaiduManager() {
    }

    public static BaiduManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * OAuth 2.0 implicit grant. The page ends on ".../login_success#access_token=...", which the
     * login dialog turns into the Bundle handed to setLoginSuccess.
     */
    public static String getLoginUrl(Context context) {
        return "https://openapi.baidu.com/oauth/2.0/authorize?response_type=token&redirect_uri=oob&display=mobile"
                + "&client_id=" + API_KEY + "&scope=basic netdisk";
    }

    public static void setLoginSuccess(Bundle values, Context context) {
        String token = values.getString("access_token", "");
        ShareprefenceTool.getInstance().setStringSharedPreference(TOKEN_KEY, token, context);
    }

    public static String getAccessToken(Context context) {
        return ShareprefenceTool.getInstance().getStringShareprefence(TOKEN_KEY, context, "");
    }

    /**
     * An empty or missing token counts as logged out; loginOut stores "" for this reason.
     */
    public static boolean checkIsLogin(Context context) {
        return !TextUtils.isEmpty(getAccessToken(context));
    }

    public static void loginOut(Context context) {
        ShareprefenceTool.getInstance().setStringSharedPreference(TOKEN_KEY, "", context);
        getInstance().clearAllMemory();
    }

    private BaiduPCSClient client() {
        BaiduPCSClient api = new BaiduPCSClient();
        api.setAccessToken(getAccessToken(HibyMusicSdk.context()));
        return api;
    }

    private void clearAllMemory() {
        mFileCache.evictAll();
        mAudioCache.evictAll();
        mTrackCache.evictAll();
    }

    /**
     * Builds the download URL without a request, so the same path always gives the same URL.
     */
    public String getStreamPath(String path) {
        try {
            return "https://pcs.baidu.com/rest/2.0/pcs/stream?method=download&access_token="
                    + getAccessToken(HibyMusicSdk.context()) + "&path=" + URLEncoder.encode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    /**
     * The caches are cleared only after a successful delete, so no stale listing survives.
     */
    public boolean deleteFiles(List<String> paths) {
        if (paths == null) {
            return true;
        }
        PCSSimplefiedResponse response = client().deleteFiles(paths);
        if (response != null && response.errorCode == 0) {
            clearAllMemory();
            return true;
        }
        return false;
    }

    /**
     * Lists the folder from the server. On success the map holds "dir_list", "file_list" (files
     * of supported types only) and "everything" (folders first, then files) and replaces the
     * cached listing; a failure gives an empty map and keeps the cache.
     */
    public Map<String, List<PCSCommonFileInfo>> loadFileList(BaiduQuery query) {
        Map<String, List<PCSCommonFileInfo>> map = new HashMap<>();
        MediaPath mediaPath = query.getPath();
        String path = mediaPath == null ? null : (String) mediaPath.meta("meta_path");
        if (path == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            return map;
        }

        PCSListInfoResponse response = client().list(path, "name", "asc");
        if (response == null || response.status.errorCode != 0) {
            return map;
        }
        List<PCSCommonFileInfo> dirList = new ArrayList<>();
        List<PCSCommonFileInfo> fileList = new ArrayList<>();
        if (response.list != null) {
            for (PCSCommonFileInfo fileInfo : response.list) {
                if (fileInfo.isDir) {
                    dirList.add(fileInfo);
                } else if (isSupported(fileInfo.path)) {
                    fileList.add(fileInfo);
                }
            }
        }
        List<PCSCommonFileInfo> everything = new ArrayList<>(dirList);
        everything.addAll(fileList);
        map.put("dir_list", dirList);
        map.put("file_list", fileList);
        map.put("everything", everything);
        mFileCache.put(path, map);
        mAudioCache.evictAll();
        return map;
    }

    private boolean isSupported(String path) {
        String extension = Util.getExtension(path);
        for (String postfix : RecorderL.supportTypeArray_File) {
            if (postfix.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    public MediaFileAudioInfo loadAudioInfo(BaiduQuery query) {
        return loadAudioInfo(query, null);
    }

    /**
     * For a folder, the tracks of every supported file in it; for a file, only that file's
     * tracks. The listing must be the cached one (loadFileList runs first), else the result is
     * empty. Files map to their tracks by position in the "everything" list, where folders come
     * first.
     */
    public MediaFileAudioInfo loadAudioInfo(BaiduQuery query, PlaylistAsyncCreator.Cancellable cancellable) {
        MediaPath mediaPath = query.getPath();
        String path = mediaPath == null ? null : mediaPath.path();
        if (path == null) {
            return new MediaFileAudioInfo(null, null);
        }
        boolean isDir = mediaPath.isDirectory();
        if (isDir) {
            MediaFileAudioInfo cached = mAudioCache.get(path);
            if (cached != null) {
                return cached;
            }
        }

        Map<String, List<PCSCommonFileInfo>> listing = mFileCache.get(isDir ? path : Util.getParentPath(path));
        if (listing == null || listing.get("file_list") == null) {
            return new MediaFileAudioInfo(null, null);
        }
        List<PCSCommonFileInfo> folderFiles = listing.get("file_list");
        List<PCSCommonFileInfo> fileList = new ArrayList<>();
        int offsetFile = 0;
        if (isDir) {
            fileList.addAll(folderFiles);
            offsetFile = listing.get("dir_list").size();
        } else {
            PCSCommonFileInfo fileInfo = findFile(folderFiles, Util.getFileName(path));
            if (fileInfo != null) {
                fileList.add(fileInfo);
            }
        }

        int audioCount = 0;
        SparseArray<MediaFileAudioInfo.FileToAudioListInfo> infoList = new SparseArray<>();
        SparseArray<PathbaseAudioInfo> trackList = new SparseArray<>();
        for (int i = 0; i < fileList.size(); i++) {
            if (cancellable != null && cancellable.isCanceled()) {
                return new MediaFileAudioInfo(null, null);
            }
            PCSCommonFileInfo fileInfo = fileList.get(i);
            String extension = Util.getExtension(fileInfo.path);
            List<PathbaseAudioInfo> audioList = mTrackCache.get(fileInfo.path);
            boolean playlistFile = "m3u".equalsIgnoreCase(extension) || "m3u8".equalsIgnoreCase(extension)
                    || "iso".equalsIgnoreCase(extension) || "cue".equalsIgnoreCase(extension);
            if (audioList == null) {
                audioList = new ArrayList<>();
                boolean shouldCache = false;
                try {
                    if ("m3u".equalsIgnoreCase(extension) || "m3u8".equalsIgnoreCase(extension)) {
                        readM3u(query.belongto(), fileInfo, folderFiles, audioList);
                        shouldCache = true;
                    } else if ("iso".equalsIgnoreCase(extension)) {
                        shouldCache = readIso(query.belongto(), fileInfo, audioList);
                    } else if ("cue".equalsIgnoreCase(extension)) {
                        readCue(query.belongto(), fileInfo, folderFiles, audioList);
                        shouldCache = true;
                    } else {
                        String uri = "[common]" + getStreamPath(fileInfo.path);
                        audioList.add(generateAudio(query.belongto(), uri, Util.getFileName(fileInfo.path),
                                fileInfo.path, IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE));
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                if (shouldCache && playlistFile) {
                    mTrackCache.put(fileInfo.path, audioList);
                }
            }
            infoList.put(i + offsetFile, new MediaFileAudioInfo.FileToAudioListInfo(audioCount, audioList));
            for (PathbaseAudioInfo audioInfo : audioList) {
                trackList.put(audioCount++, audioInfo);
            }
        }

        MediaFileAudioInfo audioInfoList = new MediaFileAudioInfo(infoList, trackList);
        if (isDir) {
            mAudioCache.put(path, audioInfoList);
        }
        return audioInfoList;
    }

    /**
     * First entry of the folder whose file name matches exactly; null when none does.
     */
    private PCSCommonFileInfo findFile(List<PCSCommonFileInfo> fileList, String name) {
        for (PCSCommonFileInfo fileInfo : fileList) {
            if (Util.getFileName(fileInfo.path).equals(name)) {
                return fileInfo;
            }
        }
        return null;
    }

    private PathbaseAudioInfo generateAudio(IMediaProvider provider, String path, String title, String comment, IPlaylist.PlaylistItemInfo.FromWhere from) {
        return new PathbaseAudioInfo(provider, path, null, null, null, title, 0, 1, from, comment, 0, 0, null);
    }

    /**
     * Entries are matched by bare file name within the same folder; one with no match keeps an
     * empty uri. Lines starting with '#' are comments.
     */
    private void readM3u(IMediaProvider provider, PCSCommonFileInfo fileInfo, List<PCSCommonFileInfo> folderFiles,
                         List<PathbaseAudioInfo> audioList) throws IOException {
        String url = getStreamPath(fileInfo.path);
        String encoding = getHttpEncoding(url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), encoding))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                String[] tokens = line.trim().replaceAll("\\\\", "/").split("/");
                String filename = tokens[tokens.length - 1];
                PCSCommonFileInfo entry = findFile(folderFiles, filename);
                String uri = entry == null ? "" : "[common]" + getStreamPath(entry.path);
                audioList.add(generateAudio(provider, uri, filename, uri, IPlaylist.PlaylistItemInfo.FromWhere.M3U));
            }
        }
    }

    /**
     * Every track of the image points to the same URL; a null probe result is not cached.
     */
    private boolean readIso(IMediaProvider provider, PCSCommonFileInfo fileInfo, List<PathbaseAudioInfo> audioList) {
        String uri = ExtUtil.addExtIsoParamToUrl("[common]" + getStreamPath(fileInfo.path));
        List<MediaInfo> mediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(uri);
        if (mediaInfoList == null) {
            return false;
        }
        for (MediaInfo mediaInfo : mediaInfoList) {
            mediaInfo.path = uri;
            mediaInfo.comment = fileInfo.path;
            audioList.add(new PathbaseAudioInfo(mediaInfo, fileInfo.path, provider));
        }
        return true;
    }

    /**
     * The audio file is the one the sheet's first FILE names, else one with the same base name
     * and a supported extension. Each track lasts until the next one starts.
     */
    private void readCue(IMediaProvider provider, PCSCommonFileInfo fileInfo, List<PCSCommonFileInfo> folderFiles,
                         List<PathbaseAudioInfo> audioList) throws IOException {
        String url = getStreamPath(fileInfo.path);
        CueSheet cueSheet = CueTool.getCueSheetFromHttp(url, new HashMap<String, String>());
        if (cueSheet == null || cueSheet.getTracks().isEmpty()) {
            throw new IOException("Parse cue " + url + " failed.");
        }
        String filename = ((ParsedSection) cueSheet.getSections().get(0)).getFileName();
        PCSCommonFileInfo audioFile = findFile(folderFiles, filename);
        String cueBase = Util.getFileNameNoExt(fileInfo.path);
        for (String postfix : RecorderL.supportTypeArray_File) {
            if (audioFile != null) {
                break;
            }
            if (!postfix.equals("cue")) {
                audioFile = findFile(folderFiles, cueBase + "." + postfix);
            }
        }
        if (audioFile == null) {
            throw new IOException("AudioFile no found for cue  " + url);
        }

        PathbaseAudioInfo last = null;
        int index = 1;
        for (CueTrack cueTrack : cueSheet.getTracks()) {
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.name = cueTrack.getTitle();
            mediaInfo.album = cueSheet.getAlbum();
            mediaInfo.artist = cueSheet.getArtist();
            mediaInfo.path = "[common]" + getStreamPath(audioFile.path);
            mediaInfo.startLocationMilli = CueTool.getStartLocationOfCueTrack(cueTrack);
            mediaInfo.length = 1;
            mediaInfo.cuename = "[common]" + url;
            mediaInfo.index = index++;
            mediaInfo.comment = fileInfo.path;
            if (last != null) {
                last.setDuration(mediaInfo.startLocationMilli - last.startLocation());
            }
            last = new PathbaseAudioInfo(mediaInfo, fileInfo.path, provider);
            audioList.add(last);
        }
    }

    /**
     * Samples the start of the stream to guess its charset; any failure gives the detector's
     * default.
     */
    private String getHttpEncoding(String url) {
        String encoding = null;
        InputStream is = null;
        try {
            is = new URL(url).openConnection().getInputStream();
            encoding = EncodingDetector.detectEncoding(new BufferedInputStream(is), 200);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return encoding == null ? EncodingDetector.getDefaultEncoding() : encoding;
    }

    public final static class InstanceHolder {
        final static BaiduManager sInstance = new BaiduManager();

        private InstanceHolder() {
        }
    }
}
