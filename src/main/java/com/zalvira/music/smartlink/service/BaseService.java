/*
 * Resolves TelroTra path strings into MediaList results and keeps non-empty results in one shared
 * static map. Each check method looks in the cache first. On a miss it dispatches on the path's
 * first eight characters and either asks MediaListManager or queries the current provider. It then
 * calls waitFullData, which polls until rows arrive or a 100 ms tick budget runs out. Folder paths
 * must pass isUnderStorageRoot before the local provider's media explorer lists them.
 * checkTelroTraPlaylistName maps the same prefixes to playlist names.
 */
package com.zalvira.music.smartlink.service;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.contentprovider.LocalContentProvider;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns TelroTra path strings into media lists and caches them in a static HashMap keyed by the
 * full path. Each path begins with an 8-character header such as "2#1@[05]", which is why
 * arguments are read from substring(8). Entries have no expiry and leave only through clearCache
 * or removeCache.
 */
public class BaseService {
    /**
     * The check methods and dealFileList put only non-empty lists here, so an empty result is
     * fetched again on every call. Access is not synchronized.
     */
    private static Map<String, MediaList> mSonglistCache = new HashMap<>();

    /**
     * Listener with empty callbacks; subclasses override only what they need.
     */
    public static class OnSmartLinkSimpleListener implements OnSmartLinkEventListener {
        @Override
        public void onSendFileInit(int fileNumber, String fileName, int fileLength) {

        }

        @Override
        public void onSendFileDatas(int whichFile, int surplusLength) {

        }
    }

    /**
     * The first int is called whichFile here but fileNumber in OnSmartLinkSimpleListener. Java
     * matches parameters by position, so both names refer to the same argument.
     */
    public interface OnSmartLinkEventListener {
        /**
         * 收到发送歌曲文件的广播。
         *
         * @param whichFile
         * @param totalLength
         */
        public void onSendFileInit(int whichFile, String fileName, int totalLength);

        /**
         * 收到发送歌曲文件的数据广播。
         *
         * @param whichFile
         * @param surplusLength
         */
        public void onSendFileDatas(int whichFile, int surplusLength);
    }

    /**
     * 获取缓存
     */
    public static MediaList getCache(String name) {
        // A null result means there is no entry. The key must be the full path, header included.
        return mSonglistCache.get(name);
    }

    /**
     * True when name, after backslashes become slashes and the path is made canonical, equals a
     * storage root or lies inside one. The canonical form resolves ".." before the prefix test.
     * The added separator keeps a root like /storage/sdcard1 from matching /storage/sdcard10. An
     * IOException counts as outside.
     */
    private static boolean isUnderStorageRoot(String name) {
        try {
            // For example, "/storage/x/../../etc" becomes "/etc", which matches no storage root.
            String target = new File(name.replace("\\", "/")).getCanonicalPath();
            for (File root : StorageUtils.initSDcardList(InitUtil.getApplicationContext())) {
                String base = root.getCanonicalPath();
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                if (target.equals(base) || target.startsWith(prefix)) {
                    return true;
                }
            }
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * If the folder listing is empty at first, it is polled for up to 15 × 100 ms = 1.5 s.
     */
    private static MediaList getFileMediaList(String name, MediaExplorer mediaExplorer) {
        // Backslashes are converted here as they are in isUnderStorageRoot, so the path that was
        // checked and the path that is listed agree.
        name = name.replace("\\", "/");
        LocalMediaPath localMediaPath = new LocalMediaPath(name);
        // An empty list may still be filling, so its backing result is polled. A folder that
        // really is empty costs the full 1.5 s.
        MediaList mediaList = mediaExplorer.fileList(localMediaPath);

        if (mediaList.size() == 0) {
            waitFullData(mediaList.myResult(), 15);
        }
        return mediaList;
    }

    /**
     * Gives one entry per storage root that exists on disk. Roots that do not exist are skipped.
     */
    public static List<MediaFile> getRootFileList() {
        // The local provider is always used, whatever provider is current.
        MediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        List<File> sdCardList = StorageUtils.initSDcardList(InitUtil.getApplicationContext());
        List<MediaFile> mediaFileList = new ArrayList<>();
        for (File f : sdCardList) {
            if (f.exists()) {
                LocalMediaPath localMediaPath = new LocalMediaPath(f.getAbsolutePath());
                MediaFile mediaFile = new MediaFile(localMediaPath, mediaProvider);
                mediaFileList.add(mediaFile);
            }
        }

        return mediaFileList;
    }

    /**
     * name is the header, then the search text, then a type tag: @[05] album (contains-match),
     * @[03] artist or @[04] style. For example, "3#0@[07]rock@[04]" searches style "rock". Any
     * other tag gives null.
     */
    private static MediaList getSearchMediaList(String name) {
        // Stays null for any unmatched tag. checkTelroTraPlaylist guards against that null before
        // waiting.
        MediaList songList = null;

        if (name.endsWith("@[05]")) {
            //专辑
            name = name.substring(8, name.lastIndexOf("@[05]"));
            songList = MediaListManager.getInstance().searchAlbumForContains(name);
        } else if (name.endsWith("@[03]")) {
            //艺术家
            name = name.substring(8, name.lastIndexOf("@[03]"));
            songList = MediaListManager.getInstance().searchArtist(name);
        } else if (name.endsWith("@[04]")) {
            //流派
            name = name.substring(8, name.lastIndexOf("@[04]"));
            songList = MediaListManager.getInstance().searchStyle(name);
        }

        return songList;
    }

    /**
     * Takes the text between the header and the last "@[05]". If that tag is absent, substring
     * throws. A null provider gives a list built on a null result.
     */
    private static MediaList getStyleMediaList(String name, MediaProvider mediaProvider) {
        // This is called for "3#0@[04]" paths, yet the text still ends at the last "@[05]". For
        // example, "3#0@[04]Pop@[05]" gives "Pop".
        name = name.substring(8, name.lastIndexOf("@[05]"));
        QueryResult qr = null;
        if (mediaProvider != null) {
            // The query runs on AlbumInfo, so the list holds album rows whose Style contains the
            // text.
            qr = mediaProvider.query(AlbumInfo.class).where()
                    .contains("Style", name).done();
            // The caller waits again on myResult(), so an empty style can cost up to 0.5 s here
            // and up to 0.5 s there.
            waitFullData(qr, 5);
        }

        // A null qr is still wrapped. The caller's waitFullData returns at once on a null list.
        return new MediaList(qr);
    }

    /**
     * Same text extraction and null-provider rule as getStyleMediaList, matched against Artist.
     */
    private static MediaList getArtisMediaList(String name, MediaProvider mediaProvider) {
        name = name.substring(8, name.lastIndexOf("@[05]"));
        QueryResult qr = null;
        if (mediaProvider != null) {
            qr = mediaProvider.query(AlbumInfo.class).where().contains("Artist", name).done();
            waitFullData(qr, 5);
        }

        return new MediaList(qr);
    }

    /**
     * 加载所有歌单
     */
    public static MediaList checkTelroTraPlaylist(String currentLinkingPath) {
        // A cache hit skips every query, so library changes stay unseen until removeCache or
        // clearCache drops the key.
        MediaList mediaList = null;
        mediaList = mSonglistCache.get(currentLinkingPath);
        if (mediaList != null) {
            return mediaList;
        }

        MediaProvider mediaProvider = MediaProviderManager.getInstance().currentProvider();
        if (currentLinkingPath.startsWith("1#0@[05]")) {
            //所有专辑
            mediaList = MediaListManager.getInstance().getAllAlbum();
            waitFullData(mediaList.myResult(), 5);

        } else if (currentLinkingPath.startsWith("1#0@[04]")) {
            //所有流派
            mediaList = MediaListManager.getInstance().getAllStyle();
            waitFullData(mediaList.myResult(), 5);

        } else if (currentLinkingPath.startsWith("1#0@[03]")) {
            //所有艺术家
            mediaList = MediaListManager.getInstance().getAllArtist();
            waitFullData(mediaList.myResult(), 5);

        } else if (currentLinkingPath.startsWith("3#0@[04]")) {
            //当前某个流派下的所有数据
            mediaList = getStyleMediaList(currentLinkingPath, mediaProvider);
            waitFullData(mediaList.myResult(), 5);

        } else if (currentLinkingPath.startsWith("3#0@[03]")) {
            //当前某个艺术家下的所有数据
            mediaList = getArtisMediaList(currentLinkingPath, mediaProvider);
            waitFullData(mediaList.myResult(), 5);

        } else if (currentLinkingPath.startsWith("3#0@[07]")) {
            //搜索数据结果
            mediaList = getSearchMediaList(currentLinkingPath);
            // getSearchMediaList returns null for an unknown tag, and this guard keeps myResult()
            // from being called on null.
            if (mediaList != null) {
                waitFullData(mediaList.myResult(), 5);

            }
        }

        // The cache is written before the playlist branch. A "1#0@[02]" path matches no earlier
        // branch, so mediaList is null here and the list of all playlists is never cached by this
        // method.
        if (mediaList != null && mediaList.size() > 0) {
            mSonglistCache.put(currentLinkingPath, mediaList);
        }
        if (currentLinkingPath.startsWith("1#0@[02]")) {
            //获取歌单
            mediaList = MediaListManager.getInstance().getAllPlaylistPersist();
            // Playlists get up to 10 ticks, which is 1 s.
            waitFullData(mediaList.myResult(), 10);
        }
        return mediaList;
    }

    /**
     * 加载所有文件夹歌曲
     */
    public static MediaList checkTelroTraFileList(String currentLinkingPath) {
        MediaList mediaList = null;
        // Any other prefix falls through and returns null.
        if (currentLinkingPath.startsWith("2#0@[06]")) {
            MediaList cacheList = mSonglistCache.get(currentLinkingPath);
            if (cacheList != null) {
                return cacheList;
            } else {
                MediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
                // This assumes the local provider is registered and offers media_explorer. Unlike
                // dealFileList, this path has no hasFeature check.
                MediaExplorer mediaExplorer = (MediaExplorer) mediaProvider.feature("media_explorer").func();
                //根据路径获取文件列表
                String name = currentLinkingPath.substring(8);
                // A path outside every storage root gives null rather than an empty list, so
                // callers must handle null.
                if (!isUnderStorageRoot(name)) {
                    return null;
                }
                mediaList = getFileMediaList(name, mediaExplorer);
                if (mediaList.size() > 0) {
                    // saveCache also clears the list's change listeners before storing it.
                    saveCache(currentLinkingPath, mediaList);
                }

            }
        }
        return mediaList;
    }

    /**
     * 加载所有歌曲
     */
    public static MediaList checkTelroTraSonglist(String currentLinkingPath) {
        MediaList mediaList = null;
        mediaList = mSonglistCache.get(currentLinkingPath);
        if (mediaList != null) {
            return mediaList;
        }

        IMediaProvider mediaProvider = MediaProviderManager.getInstance().currentProvider();
        if (currentLinkingPath.startsWith("1#1@[01]")) {
            //所有歌曲
            mediaList = MediaListManager.getInstance().getAllMusic();
            // The full library gets the longest wait, up to 20 × 100 ms = 2 s.
            waitFullData(mediaList.myResult(), 20);

        } else if (currentLinkingPath.startsWith("3#1@[07]")) {
            //返回搜索结果的所有歌曲
            String name = currentLinkingPath.substring(8, currentLinkingPath.lastIndexOf("@[01]"));
            mediaList = MediaListManager.getInstance().rawQuery(name);
            waitFullData(mediaList.myResult(), 5);

        } else if (currentLinkingPath.startsWith("2#1@[05]")) {
            String name = currentLinkingPath.substring(8);
            if (mediaProvider != null) {
                // The album must match exactly, and rows are sorted by disk and then by track.
                QueryResult queryResult = mediaProvider.query(AudioInfo.class).where().equalTo("Album", name)
                        .orderBy("disk_no,track_no").done();
                waitFullData(queryResult, 5);

                mediaList = new MediaList(queryResult);
            } else {
                // A null provider gives null, which is neither cached nor waited on.
                mediaList = null;
            }

        } else if (currentLinkingPath.startsWith("2#1@[04]")) {
            String name = currentLinkingPath.substring(8);
            if (mediaProvider != null) {
                QueryResult queryResult = mediaProvider.query(AudioInfo.class).where().equalTo("Style", name).done();
                waitFullData(queryResult, 5);

                mediaList = new MediaList(queryResult);
            } else {
                mediaList = null;
            }
        } else if (currentLinkingPath.startsWith("4#1@[04]")) {
            // Layout is header, style, "@[05]", album. For example, "4#1@[04]Jazz@[05]Blue" gives
            // style "Jazz" and album "Blue".
            int typeIndex = currentLinkingPath.lastIndexOf("@[05]");
            String stylename = currentLinkingPath.substring(8, typeIndex);
            // The unknown-style spellings listed here are replaced by the literal
            // "sDefaultsStylesName" before the contains-match.
            if (!TextUtils.isEmpty(stylename) && (stylename.equals("未知") || stylename.equals("Unknown") || stylename.equals("unknown") || stylename.equals("unknow"))) {
                stylename = "sDefaultsStylesName";
            }
            // Adding 5 skips the five characters of "@[05]" and leaves the album name.
            String name = currentLinkingPath.substring(typeIndex + 5);
            if (mediaProvider != null) {
                // The album must match exactly while the style may match in part. Rows are sorted
                // by disk_no alone, unlike the plain album case.
                QueryResult queryResult = mediaProvider.query(AudioInfo.class).where()
                        .equalTo("Album", name)
                        .and().contains("Style", stylename)
                        .orderBy("disk_no").done();
                waitFullData(queryResult, 5);

                // With a null provider there is no else branch, so mediaList keeps its null from
                // the missed cache lookup.
                mediaList = new MediaList(queryResult);
            }

        } else if (currentLinkingPath.startsWith("2#1@[03]")) {
            String name = currentLinkingPath.substring(8);
            if (mediaProvider != null) {
                QueryResult queryResult = mediaProvider.query(AudioInfo.class).where()
                        .equalTo("Artist", name)
                        .done();
                waitFullData(queryResult, 5);

                mediaList = new MediaList(queryResult);
            }
        } else if (currentLinkingPath.startsWith("4#1@[03]")) {
            // Same layout as the style case, with the artist before "@[05]".
            int typeIndex = currentLinkingPath.lastIndexOf("@[05]");
            String artist = currentLinkingPath.substring(8, typeIndex);
            String name = currentLinkingPath.substring(typeIndex + 5);
            if (mediaProvider != null) {
                QueryResult queryResult = mediaProvider.query(AudioInfo.class).where()
                        .equalTo("Album", name)
                        .and().contains("Artist", artist)
                        .done();
                // This case waits up to 8 ticks, which is 0.8 s.
                waitFullData(queryResult, 8);

                mediaList = new MediaList(queryResult);
            }
        } else if (currentLinkingPath.startsWith("2#0@[06]")) {
            // 加载所有文件夹歌曲
            mediaList = checkTelroTraFileList(currentLinkingPath);
        }
        if (mediaList != null && mediaList.size() > 0) {
            mSonglistCache.put(currentLinkingPath, mediaList);
        }

        // The favourites, recent and named playlist branches run after the cache write, so this
        // method never caches them and fetches them again on each call.
        if (currentLinkingPath.startsWith("1#1@[08]")) {
            //获取喜爱歌单
            IContentProviderRealize mIContentProviderRealize = ContentProvider.getInstance();
            mediaList = MediaListManager.getInstance().getPlaylistItem(mIContentProviderRealize.getFavPlaylistName());
            waitFullData(mediaList.myResult(), 10);
        }
        if (currentLinkingPath.startsWith("1#1@[09]")) {
            //获取最近播放歌单
            IContentProviderRealize mIContentProviderRealize = ContentProvider.getInstance();
            mediaList = MediaListManager.getInstance().getPlaylistItem(mIContentProviderRealize.getRecentPlaylistName());
            waitFullData(mediaList.myResult(), 5);
        }
        if (currentLinkingPath.startsWith("2#1@[02]")) {
            //获取我的歌单
            String name = currentLinkingPath.substring(8);
            mediaList = MediaListManager.getInstance().getPlaylistItem(name);
            waitFullData(mediaList.myResult(), 5);
        }
        return mediaList;
    }

    /**
     * 处理获取文件列表
     */
    public static int dealFileList(String currentLinkingPath) {
        // The count stays 0 when the feature is missing, the path is outside every storage root,
        // or the listing is empty.
        int[] dataSize = new int[1];
        //根据路径获取文件列表
        String name = currentLinkingPath.substring(8);
        MediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);

        if (mediaProvider.hasFeature("media_explorer")) {
            MediaList mediaList = getCache(currentLinkingPath);
            if (mediaList != null) {
                // A cache hit returns the size of whatever list is stored under the key, including
                // one stored by checkTelroTraFileList for the same "2#0@[06]" path.
                dataSize[0] = mediaList.size();

                return dataSize[0];
            } else {
                if (!isUnderStorageRoot(name)) {
                    return dataSize[0];
                }
                MediaExplorer mediaExplorer = (MediaExplorer) mediaProvider.feature("media_explorer").func();
                mediaList = getFileMediaList(name, mediaExplorer);
                // An empty listing is not cached, so the next call lists and waits again.
                if (mediaList.size() != 0) {
                    saveCache(currentLinkingPath, mediaList);
                    dataSize[0] = mediaList.size();
                }
            }
        }
        return dataSize[0];
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        mSonglistCache.clear();
    }

    public static MediaList removeCache(String currentLinkingPath) {
        // Returns the removed list, or null if the key was absent.
        return mSonglistCache.remove(currentLinkingPath);
    }

    /**
     * 缓存歌单
     */
    public static void saveCache(String name, MediaList value) {
        // Cached lists stop notifying earlier listeners. A null value throws here before the put.
        value.clearOnChangedListeners();
        mSonglistCache.put(name, value);
    }

    /**
     * 等待数据完全加载完毕再执行赋值操作
     */
    public static void waitFullData(List qr, int size) {
        // A null list or a budget below 1 returns at once. The method never reports whether data
        // came, so callers check size themselves.
        if (qr != null && size >= 1) {
            while (qr.size() == 0 && size > 0) {
                try {
                    Thread.sleep(100);
                    // This decrement comes after the sleep inside the try, so an interrupted sleep
                    // spends no tick and that tick is retried. For example, a list that stays
                    // empty with size 5 sleeps five times, about 0.5 s.
                    size--;
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 检查名称前缀
     */
    public static String checkTelroTraPlaylistName(String currentLinkingPath) {
        // A prefix with no match returns the path unchanged, header included.
        String currentLinkingName = currentLinkingPath;
        IContentProviderRealize mIContentProviderRealize = ContentProvider.getInstance();
        if (currentLinkingPath.startsWith("1#1@[01]")) {
            //所有歌曲
            currentLinkingName = LocalContentProvider.getDefaultPlaylistName(LocalContentProvider.ALLSONG);
        } else if (currentLinkingPath.startsWith("2#1@[07]")) {
            //所有文件夹歌曲
            currentLinkingName = LocalContentProvider.getDefaultPlaylistName(13);
        } else if (currentLinkingPath.startsWith("1#1@[07]")) {
            currentLinkingName = mIContentProviderRealize.getRecentlyAddFilePlaylistName();
        } else if (currentLinkingPath.startsWith("1#1@[08]")) {
            currentLinkingName = mIContentProviderRealize.getFavPlaylistName();
        } else if (currentLinkingPath.startsWith("1#1@[09]")) {
            currentLinkingName = mIContentProviderRealize.getRecentPlaylistName();
        } else if (currentLinkingPath.startsWith("2#1@[05]")) {
            String str = currentLinkingPath.substring(8, currentLinkingPath.length());
            // Trace: "2#1@[05]Blue" gives "1" + sign + "Blue". Style uses "2", artist "0", style
            // plus album "22", artist plus album "21" and folder "5".
            currentLinkingName = "1" + com.zalvira.music.sydavik.meta.playlist.Playlist.sign + str;
        } else if (currentLinkingPath.startsWith("2#1@[04]")) {
            String str = currentLinkingPath.substring(8, currentLinkingPath.length());
            currentLinkingName = "2" + com.zalvira.music.sydavik.meta.playlist.Playlist.sign + str;
        } else if (currentLinkingPath.startsWith("4#1@[04]")) {
            int typeIndex = currentLinkingPath.lastIndexOf("@[05]");
            String stylename = currentLinkingPath.substring(8, typeIndex);
            String name = currentLinkingPath.substring(typeIndex + 5);
            // For example, "4#1@[04]Jazz@[05]Blue" gives "22" + sign + "Jazz" + sign + "Blue".
            currentLinkingName = "22" + com.zalvira.music.sydavik.meta.playlist.Playlist.sign + stylename + com.zalvira.music.sydavik.meta.playlist.Playlist.sign + name;

        } else if (currentLinkingPath.startsWith("2#1@[03]")) {
            String str = currentLinkingPath.substring(8, currentLinkingPath.length());
            currentLinkingName = "0" + com.zalvira.music.sydavik.meta.playlist.Playlist.sign + str;
        } else if (currentLinkingPath.startsWith("4#1@[03]")) {
            int typeIndex = currentLinkingPath.lastIndexOf("@[05]");
            String artist = currentLinkingPath.substring(8, typeIndex);
            String name = currentLinkingPath.substring(typeIndex + 5);
            currentLinkingName = "21" + com.zalvira.music.sydavik.meta.playlist.Playlist.sign + artist + com.zalvira.music.sydavik.meta.playlist.Playlist.sign + name;
        } else if (currentLinkingPath.startsWith("2#1@[02]")) {
            //获取歌单
            String name = currentLinkingPath.substring(8);
            currentLinkingName = name;
        } else if (currentLinkingPath.startsWith("2#0@[06]")) {
            // The folder path is kept as sent, and any backslashes are not converted.
            currentLinkingName = "5" + com.zalvira.music.sydavik.meta.playlist.Playlist.sign + currentLinkingPath.substring(8);
        }

        return currentLinkingName;
    }
}
