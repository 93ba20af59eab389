package com.zalvira.music.sydavik.mediaprovider.dropbox;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaFileHttpAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioInfo;
import com.zalvira.music.sydavik.utils.CueTool;
import com.zalvira.music.sydavik.utils.ExtUtil;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import cue.CueSheet;
import cue.CueTrack;
import cue.ParsedSection;

/**
 * Single access point for Dropbox (API v2): sign-in token, folder listings, deletes and files
 * expanded into playable tracks. Paths are Dropbox's lower-case paths; the root is "".
 */
public class DropBoxManager {
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String TOKEN_KEY = "DROPBOX_ACCESS_TOKEN";

    /** One listing, keyed by folder path, so loadAudioInfo sees the folder listed last. */
    private LruCache<String, Map<String, List<Metadata>>> mFileCache = new LruCache<>(1);
    private LruCache<String, MediaFileHttpAudioInfo> mAudioCache = new LruCache<>(1);
    private DbxClientV2 mClient;

    private DropBoxManager() {
    }

    public static DropBoxManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * OAuth 2.0 implicit grant; the page ends on the app's "db-KEY://1/connect" address, which the
     * login dialog turns into the Bundle handed to setLoginSuccess.
     */
    public static String getLoginUrl() {
        return "https://www.dropbox.com/oauth2/authorize?response_type=token&client_id=" + APP_KEY
                + "&redirect_uri=db-" + APP_KEY + "://1/connect";
    }

    public void setLoginSuccess(Bundle values) {
        String token = values.getString("access_token", "");
        ShareprefenceTool.getInstance().setStringSharedPreference(TOKEN_KEY, token, HibyMusicSdk.context());
        mClient = null;
        clearAllMemory();
    }

    private String getAccessToken() {
        return ShareprefenceTool.getInstance().getStringShareprefence(TOKEN_KEY, HibyMusicSdk.context(), "");
    }

    public boolean checkIsLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public void logout() {
        ShareprefenceTool.getInstance().setStringSharedPreference(TOKEN_KEY, "", HibyMusicSdk.context());
        mClient = null;
        clearAllMemory();
    }

    private synchronized DbxClientV2 client() {
        if (mClient == null) {
            // OkHttp with the system's proxy and trusted certificates (the SDK's default requestor takes neither)
            mClient = new DbxClientV2(DbxRequestConfig.newBuilder("HibyMusic")
                    .withHttpRequestor(new OkHttp3Requestor(new OkHttpClient())).build(), getAccessToken());
        }
        return mClient;
    }

    private void clearAllMemory() {
        mFileCache.evictAll();
        mAudioCache.evictAll();
    }

    public boolean deleteFile(String path) {
        try {
            client().files().deleteV2(path);
            clearAllMemory();
            return true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * A link to the file's content that plays without a sign-in header (valid for some hours);
     * "" when it can't be had.
     */
    public String getStreamPath(String path) {
        try {
            return client().files().getTemporaryLink(path).getLink();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return "";
        }
    }

    /**
     * Lists the folder from the server. On success the map holds "dir_list", "file_list" (files
     * of supported types only) and "everything" (folders first, then files) and replaces the
     * cached listing; a failure gives null and keeps the cache.
     */
    public Map<String, List<Metadata>> loadFileList(DropBoxQuery query) {
        MediaPath mediaPath = query.getPath();
        String path = mediaPath == null ? null : mediaPath.path();
        if (path == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            return null;
        }
        return listFolder(path);
    }

    private Map<String, List<Metadata>> listFolder(String path) {
        List<Metadata> entries = new ArrayList<>();
        try {
            ListFolderResult result = client().files().listFolder(path);
            entries.addAll(result.getEntries());
            while (result.getHasMore()) {
                result = client().files().listFolderContinue(result.getCursor());
                entries.addAll(result.getEntries());
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
        List<Metadata> dirList = new ArrayList<>();
        List<Metadata> fileList = new ArrayList<>();
        for (Metadata entry : entries) {
            if (entry instanceof FolderMetadata) {
                dirList.add(entry);
            } else if (entry instanceof FileMetadata && isSupported(entry.getName())) {
                fileList.add(entry);
            }
        }
        List<Metadata> everything = new ArrayList<>(dirList);
        everything.addAll(fileList);
        Map<String, List<Metadata>> map = new HashMap<>();
        map.put("dir_list", dirList);
        map.put("file_list", fileList);
        map.put("everything", everything);
        mFileCache.put(path, map);
        mAudioCache.remove(path);
        return map;
    }

    private boolean isSupported(String name) {
        String extension = Util.getExtension(name);
        for (String postfix : RecorderL.supportTypeArray_File) {
            if (postfix.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a folder, the tracks of every supported file in it; for a file, only that file's
     * tracks. The folder is listed again when its listing is not the cached one. Files map to
     * their tracks by position in the "everything" list, where folders come first.
     */
    public MediaFileHttpAudioInfo loadAudioInfo(DropBoxQuery query) {
        MediaPath mediaPath = query.getPath();
        String path = mediaPath == null ? null : mediaPath.path();
        if (path == null) {
            return new MediaFileHttpAudioInfo(null, null);
        }
        boolean isDir = mediaPath.isDirectory();
        if (isDir) {
            MediaFileHttpAudioInfo cached = mAudioCache.get(path);
            if (cached != null) {
                return cached;
            }
        }
        String folder = isDir ? path : mediaPath.parent().path();
        Map<String, List<Metadata>> listing = mFileCache.get(folder);
        if (listing == null) {
            listing = listFolder(folder);
        }
        if (listing == null) {
            return new MediaFileHttpAudioInfo(null, null);
        }
        List<Metadata> folderFiles = listing.get("file_list");
        List<Metadata> fileList = new ArrayList<>();
        int offsetFile = 0;
        if (isDir) {
            fileList.addAll(folderFiles);
            offsetFile = listing.get("dir_list").size();
        } else {
            Metadata entry = findFile(folderFiles, Util.getFileName(path));
            if (entry != null) {
                fileList.add(entry);
            }
        }

        int audioCount = 0;
        SparseArray<MediaFileHttpAudioInfo.FileToHttpAudioListInfo> infoList = new SparseArray<>();
        SparseArray<HttpAudioInfo> trackList = new SparseArray<>();
        IMediaProvider provider = query.belongto();
        for (int i = 0; i < fileList.size(); i++) {
            Metadata entry = fileList.get(i);
            String extension = Util.getExtension(entry.getName());
            List<HttpAudioInfo> audioList = new ArrayList<>();
            try {
                if ("m3u".equalsIgnoreCase(extension) || "m3u8".equalsIgnoreCase(extension)) {
                    readM3u(provider, entry, folderFiles, audioList);
                } else if ("cue".equalsIgnoreCase(extension)) {
                    readCue(provider, entry, folderFiles, audioList);
                } else if ("iso".equalsIgnoreCase(extension)) {
                    String uri = ExtUtil.addExtIsoParamToUrl("[common]" + getStreamPath(entry.getPathLower()));
                    List<MediaInfo> mediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(uri);
                    if (mediaInfoList != null) {
                        for (MediaInfo mediaInfo : mediaInfoList) {
                            mediaInfo.path = uri;
                            audioList.add(new HttpAudioInfo(mediaInfo, IPlaylist.PlaylistItemInfo.FromWhere.ISO, entry.getPathLower(), provider));
                        }
                    }
                } else {
                    String uri = "[common]" + getStreamPath(entry.getPathLower());
                    audioList.add(new HttpAudioInfo(provider, uri, null, null, null, entry.getName(), 0, 1,
                            IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE, entry.getPathLower(), 0, null));
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            infoList.put(i + offsetFile, new MediaFileHttpAudioInfo.FileToHttpAudioListInfo(audioCount, audioList));
            for (HttpAudioInfo audioInfo : audioList) {
                trackList.put(audioCount++, audioInfo);
            }
        }

        MediaFileHttpAudioInfo audioInfoList = new MediaFileHttpAudioInfo(infoList, trackList);
        if (isDir) {
            mAudioCache.put(path, audioInfoList);
        }
        return audioInfoList;
    }

    /**
     * First entry of the folder whose name matches, ignoring case as Dropbox does; null when none.
     */
    private Metadata findFile(List<Metadata> fileList, String name) {
        for (Metadata entry : fileList) {
            if (entry.getName().equalsIgnoreCase(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Entries are matched by bare file name within the same folder; one with no match keeps an
     * empty uri. Lines starting with '#' are comments.
     */
    private void readM3u(IMediaProvider provider, Metadata entry, List<Metadata> folderFiles, List<HttpAudioInfo> audioList) throws IOException {
        String url = getStreamPath(entry.getPathLower());
        String encoding = CueTool.getEncoding(url, null);
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new URL(url).openStream(),
                encoding == null ? "UTF-8" : encoding))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                String[] tokens = line.trim().replaceAll("\\\\", "/").split("/");
                String filename = tokens[tokens.length - 1];
                Metadata file = findFile(folderFiles, filename);
                String uri = file == null ? "" : "[common]" + getStreamPath(file.getPathLower());
                audioList.add(new HttpAudioInfo(provider, uri, null, null, null, filename, 0, 1,
                        IPlaylist.PlaylistItemInfo.FromWhere.M3U, entry.getPathLower(), 0, null));
            }
        }
    }

    /**
     * The audio file is the one the sheet's first FILE names, else one with the cue's base name
     * and a supported extension. Each track lasts until the next one starts.
     */
    private void readCue(IMediaProvider provider, Metadata entry, List<Metadata> folderFiles, List<HttpAudioInfo> audioList) throws IOException {
        String url = getStreamPath(entry.getPathLower());
        CueSheet cueSheet = CueTool.getCueSheetFromHttp(url);
        if (cueSheet == null || cueSheet.getTracks().isEmpty()) {
            throw new IOException("Parse cue " + entry.getPathLower() + " failed.");
        }
        Metadata audioFile = findFile(folderFiles, ((ParsedSection) cueSheet.getSections().get(0)).getFileName());
        String cueBase = Util.getFileNameNoExt(entry.getName());
        for (String postfix : RecorderL.supportTypeArray_File) {
            if (audioFile != null) {
                break;
            }
            if (!postfix.equals("cue")) {
                audioFile = findFile(folderFiles, cueBase + "." + postfix);
            }
        }
        if (audioFile == null) {
            throw new IOException("AudioFile no found for cue  " + entry.getPathLower());
        }
        String audioUri = "[common]" + getStreamPath(audioFile.getPathLower());
        HttpAudioInfo last = null;
        int index = 1;
        for (CueTrack cueTrack : cueSheet.getTracks()) {
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.name = cueTrack.getTitle();
            mediaInfo.album = cueSheet.getAlbum();
            mediaInfo.artist = cueSheet.getArtist();
            mediaInfo.path = audioUri;
            mediaInfo.startLocationMilli = CueTool.getStartLocationOfCueTrack(cueTrack);
            mediaInfo.length = 1;
            mediaInfo.index = index++;
            if (last != null) {
                last.setDuration(mediaInfo.startLocationMilli - (Integer) last.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION));
            }
            last = new HttpAudioInfo(mediaInfo, IPlaylist.PlaylistItemInfo.FromWhere.CUE, entry.getPathLower(), provider);
            audioList.add(last);
        }
    }

    public final static class InstanceHolder {
        final static DropBoxManager sInstance = new DropBoxManager();

        private InstanceHolder() {
        }
    }
}
