/*
 * Turns media lists and path strings into the brief arrays sent out for browsing: folder and file
 * entries, playlist, album, artist and style entries, songs, the tracks inside one file, and one
 * track's metadata. Public methods resolve a path through BaseService and choose a branch by its
 * "2#0@[06]" prefix. They then hand the list to a private converter that clamps an inclusive
 * start/end window. Track lists built by getFileTrackInfo are kept in the static temTrackAudio
 * map, keyed by file path. As a result, getMetaInfo for .cue/.iso paths and getMediaList only find
 * entries after getTrackInfoList has run for that file.
 */
package com.zalvira.music.smartlink.service;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.smartlink.source.BriefListInfo;
import com.zalvira.music.smartlink.source.BriefMetaInfo;
import com.zalvira.music.smartlink.source.BriefSongInfo;
import com.zalvira.music.smartlink.source.BriefTrackInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.tools.MmqStateTools;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaListService {

    private static final String TAG = "MediaListService";

    /**
     * Converts the inclusive window start..end of a list of MediaFile into BriefListInfo, clamping
     * both ends to the list. For a list of size 10, start -3 and end 20 become 0 and 9, giving 10
     * entries, and element i lands in slot i - start. A null list, or a window that is empty after
     * clamping, yields a zero-length array. Every element is cast to MediaFile, so the list must
     * hold only those.
     */
    private static BriefListInfo[] checkFileLists(List list, int start, int end) {

        BriefListInfo[] briefListInfos = new BriefListInfo[0];   // 防空

        if (list != null) {

            if (start < 0) {
                start = 0;
            }
            if (end >= list.size()) {
                end = list.size() - 1;
            }
            if (end < start) {
                return briefListInfos;
            }
            briefListInfos = new BriefListInfo[end - start + 1];
            for (int i = start; i <= end; i++) {

                String name = "";
                String uuid = "";

                // Data becomes 1 for a plain file and stays 0 for a directory or a null element.
                long data = 0;

                MediaFile file = (MediaFile) list.get(i);

                if (file != null) {

                    if (!file.isDirectory()) {
                        data = 1;
                    }

                    name = file.path();

                    File rootFile = new File(file.path());

                    // Total and free space of the volume holding this path, in GB; the divisor
                    // 1024^3 = 1073741824 still fits in an int.
                    double storageSize = (double) (rootFile.getTotalSpace()) / (1024 * 1024 * 1024);

                    double freeStorageSize = (double) (rootFile.getFreeSpace()) / (1024 * 1024 * 1024);

                    NumberFormat format = new DecimalFormat("#.0000");

                    String storageSizeStr = format.format(storageSize);

                    String freeStorageSizeStr = format.format(freeStorageSize);

                    // The "#.0000" pattern prints no leading zero below 1, so 0.5 GB free formats
                    // as ".5000" and becomes "0.5000" here; with 64 GB total the uuid then reads
                    // "64.0000-0.5000".
                    freeStorageSizeStr = freeStorageSizeStr.startsWith(".") ? "0" + freeStorageSizeStr : freeStorageSizeStr;

                    storageSizeStr = storageSizeStr + "-";

                    // 以 "总容量-可用容量"（GB）作为 uuid
                    uuid = storageSizeStr + freeStorageSizeStr;

                    Log.i("MMMM", "File uuid = " + uuid);
                }

                BriefListInfo tem = new BriefListInfo();
                tem.setIndex(i);
                tem.setName(name);
                tem.setData(data);
                tem.setUuid(uuid);

                briefListInfos[i - start] = tem;

            }
        }
        return briefListInfos;
    }

    /**
     * Converts the window start..end of a song list into BriefSongInfo, clamping it the same way
     * as checkFileLists. Each entry starts with "unknown" texts, index i and zero numbers, and
     * these defaults remain when the element is null or carries no AudioInfo.
     */
    public static BriefSongInfo[] checkPlaylistItems(MediaList list, int start, int end) {

        BriefSongInfo[] briefSongInfos = new BriefSongInfo[0];  // 防空

        if (list != null) {

            if (start < 0) {
                start = 0;
            }
            if (end >= list.size()) {
                end = list.size() - 1;
            }
            int arrleng = end - start + 1;
            if (arrleng < 0) {
                return briefSongInfos;
            }
            briefSongInfos = new BriefSongInfo[arrleng];

            for (int i = start; i <= end; i++) {
                BriefSongInfo briefSongInfo = new BriefSongInfo("unknown", i, "unknown", "unknown", 0, 0L, 0);

                IMediaInfo mediaInfo = list.get(i);

                AudioInfo audioInfo = null;

                if (mediaInfo != null) {

                    // Entries may be a bare AudioInfo or a PlaylistItem wrapping one; any other
                    // type keeps the defaults.
                    if (mediaInfo instanceof AudioInfo) {
                        audioInfo = (AudioInfo) mediaInfo;
                    } else if (mediaInfo instanceof PlaylistItem) {
                        audioInfo = ((PlaylistItem) mediaInfo).audioInfo();
                    }

                    if (audioInfo != null) {
                        int quality = audioInfo.quality();
                        int mmqlevel = audioInfo.isMmqEncoding();

                        // Reported quality is 80 plus the track's quality, unless the MMQ level is
                        // exactly 1, which drops the quality. Quality 3 with level 0 gives 83, and
                        // with level 1 gives 80.
                        quality = 80 + (mmqlevel != 1 ? quality : 0);

                        briefSongInfo.setUuid(audioInfo.uuid());  // mediaId
                        briefSongInfo.setSongName(audioInfo.displayName());
                        briefSongInfo.setArtist(audioInfo.artist());
                        briefSongInfo.setQuality(quality);
                        briefSongInfo.setSampleRate(audioInfo.sampleRate());
                        briefSongInfo.setSampleBits(audioInfo.sampleSize());
                    }
                }
                briefSongInfos[i - start] = briefSongInfo;
            }
        }
        return briefSongInfos;
    }

    /**
     * Converts the window start..end of a mixed list into BriefListInfo. For playlists, albums,
     * artists and styles, data is their item count and uuid repeats the name. For a MediaFile,
     * uuid is the full path while name is the file name. Elements of any other type, and null
     * elements, keep data 0 and empty strings.
     */
    private static BriefListInfo[] checkPlaylistLists(MediaList mediaList, int start, int end) {


        BriefListInfo[] briefListInfos = new BriefListInfo[0]; // 防空

        if (mediaList != null) {

            if (start < 0) {
                start = 0;
            }
            if (end >= mediaList.size()) {
                end = mediaList.size() - 1;
            }
            if (end < start) {
                return briefListInfos;
            }
            briefListInfos = new BriefListInfo[end - start + 1];
            for (int i = start; i <= end; i++) {
                int data = 0;

                String name = "";

                String uuid = "";

                IMediaInfo mediaInfo = mediaList.get(i);

                if (mediaInfo != null) {
                    if (mediaInfo instanceof Playlist) {

                        data = ((Playlist) mediaInfo).size();
                        name = ((Playlist) mediaInfo).name();
                        uuid = name;
                    } else if (mediaInfo instanceof AlbumInfo) {
                        data = ((AlbumInfo) mediaInfo).audioCount();
                        name = ((AlbumInfo) mediaInfo).name();
                        uuid = name;
                    } else if (mediaInfo instanceof ArtistInfo) {
                        data = ((ArtistInfo) mediaInfo).audioCount();
                        name = ((ArtistInfo) mediaInfo).name();
                        uuid = name;
                    } else if (mediaInfo instanceof StyleInfo) {
                        data = ((StyleInfo) mediaInfo).audioCount();
                        name = ((StyleInfo) mediaInfo).name();
                        uuid = name;
                    } else if (mediaInfo instanceof MediaFile) {

                        MediaFile file = (MediaFile) mediaInfo;
                        boolean isDir = file.isDirectory();
                        String path = file.path();
                        // A file gets 80 when MmqStateTools reports MMQ native metadata for its
                        // path and 81 otherwise.
                        data = isDir ? 0 : (MmqStateTools.getInstance().isMmqForNativeMeta(path) ? 80 : 81);//  目录为 0
                        name = file.name();
                        uuid = file.path();
                    }
                }

                BriefListInfo briefListInfo = new BriefListInfo();

                briefListInfo.setIndex(i);
                briefListInfo.setData(data);
                briefListInfo.setName(name);
                briefListInfo.setUuid(uuid);
                briefListInfos[i - start] = briefListInfo;
            }
        }
        return briefListInfos;
    }

    /**
     * Maps a file path to the audio list read from that file. It is written by getFileTrackInfo
     * and read by getMetaInfo for .cue/.iso paths and by getMediaList. Entries stay across calls
     * until the same path is listed again and replaced.
     */
    private static Map<String, MediaList> temTrackAudio = new HashMap<>();

    /**
     * Fetches the file's audio list and registers a listener that removes itself on the first
     * change and swaps the changed list into the one-element array, which lets the anonymous class
     * replace the reference. If the list is still empty, it waits through BaseService.waitFullData
     * with a limit of 10. It returns whichever list the array holds at that point.
     */
    private static MediaList getAudioList(MediaFile temMediaFile) {
        final MediaList[] audioList = {temMediaFile.audioList()};
        audioList[0].registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                audioList[0].removeOnChangedListener(this);
                audioList[0] = mediaList;
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

        if (audioList[0].size() == 0) {
            BaseService.waitFullData(audioList[0].myResult(), 10);
        }

        return audioList[0];
    }


    /**
     * Finds the non-directory entry whose path equals uuid and returns one BriefTrackInfo per
     * track in its audio list. It returns null when temList is null or no entry matches. Each
     * element of temList is cast to MediaFile.
     */
    private static BriefTrackInfo[] getFileTrackInfo(MediaList temList, String uuid) {
        if (temList == null) {
            return null;
        }
        MediaFile temMediaFile = null;
        for (int i = 0; i < temList.size(); i++) {
            MediaFile mediaInfo = (MediaFile) temList.get(i);
            if (!mediaInfo.isDirectory() && uuid.equals(mediaInfo.path())) {
                temMediaFile = (MediaFile) temList.get(i);
                break;
            }
        }

        if (temMediaFile == null) {
            return null;
        }

        MediaList audioList = temMediaFile.audioList();

        // An empty list first gets a wait of 5; if it is still empty, getAudioList tries again
        // with a change listener and a wait of 10.
        if (audioList.size() == 0) {
            BaseService.waitFullData(audioList.myResult(), 5);
        }

        if (audioList.size() == 0) {
            audioList = getAudioList(temMediaFile);
        }

        BriefTrackInfo[] briefTrackInfo = new BriefTrackInfo[audioList.size()];
        for (int i = 0; i < audioList.size(); i++) {

            // A null track keeps the empty uuid and name but still takes its index.
            BriefTrackInfo tem = new BriefTrackInfo("", i, "");
            AudioInfo audioInfo = (AudioInfo) audioList.get(i);
            if (audioInfo != null) {
                tem.setUuid(audioInfo.uuid());
                tem.setTrackName(audioInfo.displayName());
            }
            briefTrackInfo[i] = tem;
        }
        // Stored even when empty, so getMetaInfo and getMediaList can reach these tracks by the
        // file's path.
        temTrackAudio.put(uuid, audioList);
        return briefTrackInfo;
    }

    /**
     * Uses the same file lookup as getFileTrackInfo, then starts a sync on the file's audio list.
     * It returns the metadata of the first track only, or null if no track is present after the
     * wait.
     */
    private static BriefMetaInfo getFileDetailMetaInfo(MediaList temList, String uuid) {
        if (temList == null) {
            return null;
        }
        MediaFile temMediaFile = null;
        for (int i = 0; i < temList.size(); i++) {
            MediaFile mediaInfo = (MediaFile) temList.get(i);
            if (!mediaInfo.isDirectory() && uuid.equals(mediaInfo.path())) {
                temMediaFile = (MediaFile) temList.get(i);
                break;
            }
        }

        if (temMediaFile == null) {
            return null;
        }

        // A one-element array, so the listener can swap in the changed list; the listener removes
        // itself after the first change.
        final MediaList[] temList2 = {temMediaFile.audioList()};
        temList2[0].startSync();
        temList2[0].registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                temList2[0].removeOnChangedListener(this);
                temList2[0] = mediaList;
            }
        });
        if (temList2[0].size() == 0) {
            BaseService.waitFullData(temList2[0].myResult(), 10);
        }

        if (temList2[0].size() > 0) {
            AudioInfo audioInfo = (AudioInfo) temList2[0].get(0);
            return MediaInfoService.getAudioInfo(audioInfo);
        }
        return null;

    }

    /**
     * Scans for a track whose non-empty uuid equals the given uuid, reading it from an AudioInfo
     * directly or through a PlaylistItem. Each mismatch resets audioInfo to null, so after the
     * loop it holds either the match or null.
     */
    private static BriefMetaInfo getPlaylistDetailMetaInfo(MediaList temList, String uuid) {

        if (temList == null) {
            return null;
        }

        AudioInfo audioInfo = null;

        for (int i = 0; i < temList.size(); i++) {
            IMediaInfo mediaInfo = temList.get(i);
            if (mediaInfo!=null && mediaInfo instanceof AudioInfo) {
                audioInfo = (AudioInfo) temList.get(i);
                String albumId = audioInfo.uuid();
                if (!TextUtils.isEmpty(albumId) && uuid.equals(albumId)) {
                    break;
                } else {
                    audioInfo = null;
                }
            } else if(mediaInfo!=null && mediaInfo instanceof PlaylistItem) { //  如果是 playlistItem 类型
                PlaylistItem playlistItem = (PlaylistItem) temList.get(i);
                AudioInfo tem = playlistItem.audioInfo();
                String albumId = tem.uuid();
                if (!TextUtils.isEmpty(albumId) && uuid.equals(albumId)) {
                    audioInfo = playlistItem.audioInfo();
                    break;
                } else {
                    audioInfo = null;
                }
            }
        }

        if (audioInfo == null) {
            return null;
        }
        return MediaInfoService.getAudioInfo(audioInfo);
    }

    /**
     * Returns metadata for the track with this uuid under the given path. Paths ending in .cue or
     * .iso, in any letter case, are looked up in temTrackAudio, so getTrackInfoList must have run
     * for that file first. Other paths resolve to a song list, and the "2#0@[06]" prefix routes
     * them to the file lookup, while all others go to the playlist lookup.
     */
    public static BriefMetaInfo getMetaInfo(String path, String uuid) {

        if(path.toLowerCase().endsWith(".cue") || path.toLowerCase().endsWith(".iso")){     //smartdevice cue 目录下的info 信息
            // Drops the first nine characters and turns backslashes into forward slashes to build
            // the temTrackAudio key.
            path =  path.substring(9, path.length()).replace("\\", "/");
            MediaList mediaList = temTrackAudio.get(path);
            for (int i = 0; i < mediaList.size(); i++) {
                AudioInfo audioInfo = (AudioInfo) mediaList.get(i);
                if (audioInfo != null) {
                    if (uuid.equals(audioInfo.uuid())) {
                        return MediaInfoService.getAudioInfo(audioInfo);
                    }
                }
            }
            return null;
        }


        MediaList temList = BaseService.checkTelroTraSonglist(path);

        if (path.startsWith("2#0@[06]")) {
            return getFileDetailMetaInfo(temList, uuid);
        } else {
            return getPlaylistDetailMetaInfo(temList, uuid);
        }
    }

    /**
     * Counts the entries under a path; a null or empty path gives 0.
     */
    public static int getPlaylistSize(String path) {

        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        int size = 0;

        if (path.startsWith("2#0@[06]")) {
            String tem = path.substring(8);    //  "2#0@[06]\\"
            // The literal is a single backslash, so only the exact path "2#0@[06]\" reads the root
            // file list; deeper paths go through BaseService.dealFileList.
            if (tem.equals("\\")) {
                size = BaseService.getRootFileList().size();
            } else {
                size = BaseService.dealFileList(path);
            }

        } else {
            MediaList temList;
            // The third character picks the list kind: '0' resolves playlists and anything else
            // resolves song lists. For "1#1@[01]" it is '1', so that path gives a song list.
            if (path.charAt(2) == '0') {
                temList = BaseService.checkTelroTraPlaylist(path);
            } else {
                temList = BaseService.checkTelroTraSonglist(path);
            }
            size = temList != null ? temList.size() : 0;
        }
        return size;
    }

    /**
     * Under the "2#0@[06]" prefix, the root path lists files with their volume sizes, and other
     * paths are served only from BaseService's cache, giving an empty array when nothing is
     * cached. Paths without that prefix list playlists.
     */
    public static BriefListInfo[] getPlayLists(String path, int start, int end) {
        if (path.startsWith("2#0@[06]")) {
            String tem = path.substring(8);    //  "2#0@[06]\\"
            BriefListInfo[] briefListInfos = new BriefListInfo[0];
            if (tem.equals("\\")) {
                briefListInfos = checkFileLists(BaseService.getRootFileList(), start, end);
            } else if (BaseService.getCache(path) != null) {
                return checkPlaylistLists(BaseService.getCache(path), start, end);
            }
            return briefListInfos;

        } else {
            MediaList temList = BaseService.checkTelroTraPlaylist(path);
            return checkPlaylistLists(temList, start, end);
        }
    }

    /**
     * Returns the track list stored by getFileTrackInfo for this file path, or null if none was
     * stored.
     */
    public static MediaList getMediaList(String uuid) {
        return temTrackAudio.get(uuid);
    }

    /**
     * Resolves the file list for the path and lists the tracks of the file whose path equals uuid,
     * recording them in temTrackAudio for later getMetaInfo calls.
     */
    public static BriefTrackInfo[] getTrackInfoList(String path, String uuid) {

        MediaList temList = BaseService.checkTelroTraFileList(path);

        return getFileTrackInfo(temList, uuid);

    }

    public static BriefSongInfo[] getPlaylistItems(String path, int start, int end) {
        MediaList temList = BaseService.checkTelroTraSonglist(path);
        return checkPlaylistItems(temList, start, end);
    }

}
