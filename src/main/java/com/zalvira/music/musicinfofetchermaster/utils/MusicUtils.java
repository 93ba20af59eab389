/*
 * Static helpers for a music player. The main one builds a MusicInfo record from an ItemModel or
 * from raw fields. It looks the record up first in CoverManager's memory cache, then in
 * MusicInfoDao's database, and writes non-cached records back to the database. Lyrics are written
 * to a file on the io scheduler, with a second path as a fallback, and lyric timing is shifted by
 * appending an offset tag and saving again. Further helpers save cover images, measure and clear
 * caches, and check file names and URIs. The two Observable-returning save methods do their file
 * work only when subscribed.
 */
package com.zalvira.music.musicinfofetchermaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.zalvira.music.musicinfofetchermaster.CoverManager;
import com.zalvira.music.musicinfofetchermaster.db.MusicInfoDao;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;

public class MusicUtils {
    private final static String TAG = "MusicUtils";

    /**
     * Lyric directory under the external storage root. saveToLocal creates it if missing and
     * passes it to getLyricSavepathForSecond.
     */
    public static final String HIBYMUSICLYRICDIR = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "HibyMusic" + File.separator + "Lyrics";
    /**
     * createMusicInfo compares fromWhere with this string to decide whether the name is appended
     * to the id.
     */
    public static final String AUDIOFILE = IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE.toString();

    /**
     * mPath serves as both the music id and the local path, and search fields are filled in
     * because fillInSearchInfo is true.
     */
    public static MusicInfo createMusicInfo(ItemModel itemModel) {
        return createMusicInfo(itemModel.mName,
                itemModel.mArtist,
                itemModel.mPath,
                itemModel.mPath,
                itemModel.mFromeWhere,
                true,
                itemModel.mAlbum);
    }

    /**
     * Same as createMusicInfo(ItemModel), but with fillInSearchInfo false, so existing search
     * fields on the record are left untouched.
     */
    public static MusicInfo createMusicInfoWithFileList(ItemModel itemModel) {
        return createMusicInfo(itemModel.mName,
                itemModel.mArtist,
                itemModel.mPath,
                itemModel.mPath,
                itemModel.mFromeWhere,
                false,
                itemModel.mAlbum);
    }

    /**
     * @param musicName        （歌名+歌手名）
     * @param artist           歌手名
     * @param musicId          歌曲ID
     * @param localPath        本地路径
     * @param fromWhere        来源
     * @param fillInSearchInfo 是否需要填充搜索信息
     * @param albumName        专辑名
     */
    public static MusicInfo createMusicInfo(String musicName, String artist, String musicId, String localPath, String fromWhere, boolean fillInSearchInfo, String albumName) {
        // This empty record is returned as is when the name, artist or id is empty. It is also the
        // fallback when neither the cache nor the database has a match.
        MusicInfo musicInfo = new MusicInfo();
        if (TextUtils.isEmpty(musicName) || TextUtils.isEmpty(artist) || TextUtils.isEmpty(musicId))
            return musicInfo;

        //歌名
        String musicNameSearch = "";
        //歌手
        String artistNameSearch = "";
        //专辑
        String albumNameSearch = albumName;

        String fileName = Util.getFileName(localPath);
        // When the display name equals Util.getFileName of the path, it is replaced by
        // Util.getFileNameNoExt of that name before any parsing.
        if (fileName.equals(musicName)) {
            musicName = Util.getFileNameNoExt(musicName);
        }

        //未知
        if ("未知".equals(artist) || "<unknown>".equals(artist)) {
            // With an unknown artist, the name is read as "artist-title" or "artist_title". For
            // example, "Adele - Hello" becomes "Adele _ Hello", which splits into artist "Adele"
            // and title "Hello". Parts after index 1 are ignored, and a name without a separator
            // leaves both search strings empty.
            String[] musicInfos = musicName.replaceAll("-", "_").split("_");

            if (musicInfos != null && musicInfos.length > 1) {
                musicNameSearch = musicInfos[1].trim();
                artistNameSearch = musicInfos[0].trim();
            }
        }

        if (!TextUtils.isEmpty(localPath) && localPath.startsWith("audio-meta-file://")) {
            //audio-meta-file://
            musicId = localPath.substring(18);
        }

        // 非本地歌曲的ID附加歌名
        if (!TextUtils.isEmpty(fromWhere) && !fromWhere.equals(AUDIOFILE)) {
            // This runs after the prefix step. An id "x/1" from any non-AUDIOFILE source becomes
            // "x/1#Hello", and an empty fromWhere adds no suffix.
            musicId += "#" + musicName;
        }

        /*
        先在内存中查询，内存中存在则不查询数据库，直接返回
         */
        boolean canSaveToDB = true;
        // A memory-cache hit turns off the database write at the end. A miss falls back to the DAO
        // lookup by the same id.
        MusicInfo musicInfo1 = CoverManager.getMusicInfoInCache(musicId);
        if (musicInfo1 != null) {
            canSaveToDB = false;
        } else {
            //不存在内存中，查询数据库,最后更新搜索的内容，并返回
            musicInfo1 = MusicInfoDao.getInstance().getMusicBeanByMusicId(musicId);
        }

        if (musicInfo1 == null)
            musicInfo1 = musicInfo;

        // These fields are overwritten with the current values on whichever record was found,
        // including a cached one.
        musicInfo1.setMusicName(musicName);
        musicInfo1.setMusicId(musicId);
        musicInfo1.setFromWhere(fromWhere);
        musicInfo1.setSinger(artist);
        musicInfo1.setAlbumName(albumName);
        if (fillInSearchInfo) {
            // A search field is replaced when it is empty, or when the new derived value is
            // non-empty and different. A derived empty string therefore never clears a stored
            // value.
            if (TextUtils.isEmpty(musicInfo1.getSingerNameSearch())
                    || (!TextUtils.isEmpty(artistNameSearch) && !musicInfo1.getSingerNameSearch().equals(artistNameSearch)))
                musicInfo1.setSingerNameSearch(artistNameSearch);

            if (TextUtils.isEmpty(musicInfo1.getMusicNameSearch())
                    || (!TextUtils.isEmpty(musicNameSearch) && !musicInfo1.getMusicNameSearch().equals(musicNameSearch)))
                musicInfo1.setMusicNameSearch(musicNameSearch);

            // albumNameSearch is simply albumName, so any non-empty album name that differs
            // replaces the stored album search value.
            if (TextUtils.isEmpty(musicInfo1.getAlbumNameSearch())
                    || (!TextUtils.isEmpty(albumNameSearch) && !musicInfo1.getAlbumNameSearch().equals(albumNameSearch)))
                musicInfo1.setAlbumNameSearch(albumNameSearch);
        }

        // Only records that did not come from the memory cache get localPath set and are written
        // to the database. A cached record keeps its earlier localPath.
        if (canSaveToDB) {
            musicInfo1.setLocalPath(localPath);
            MusicInfoDao.getInstance().putMusicInfoToDB(musicInfo1);
        }
        return musicInfo1;
    }

    /**
     * Returns false if either string is empty, and true for an unknown-name placeholder. Otherwise
     * it is a case-insensitive test of whether the search string contains the name; for example,
     * "hello" against "Hello (Live)" gives true.
     */
    public static boolean isSameMusic(String musicName, String musicNameSearch) {
        if (TextUtils.isEmpty(musicName) || TextUtils.isEmpty(musicNameSearch))
            return false;

        if ("未知".equals(musicName)
                || "<unknown>".equals(musicName))
            return true;

        musicNameSearch = musicNameSearch.toLowerCase();
        musicName = musicName.toLowerCase();
        return musicNameSearch.contains(musicName)
                || musicNameSearch.equals(musicName)
                || musicNameSearch.startsWith(musicName)
                || musicNameSearch.endsWith(musicName);
    }


    /**
     * 保存所选的歌词
     *
     * @param musicInfo
     * @param lrc
     * @return
     */
    public static Observable<Boolean> saveToLocal(final MusicInfo musicInfo, final String lrc) {
        // The directory is created at call time, not on subscribe. The result of mkdirs is not
        // checked.
        File file = new File(HIBYMUSICLYRICDIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String lyricFilePath1 = musicInfo.getLyricSavePathForFirst();
        final String lyricFilePath2 = musicInfo.getLyricSavepathForSecond(file.getPath());

        Log.d("MusicUtil", "tag-n debug 11-24 save lyric : " + lyricFilePath1);
        // The first path is tried first, and any exception moves on to the second. If both fail,
        // onError carries the first exception. The later onComplete in finally has no effect after
        // onError in RxJava 2. setLrcPath runs only after a successful write.
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    //保存选中的歌词到本地
                    saveToLyricFile(lyricFilePath1, lrc);
                    musicInfo.setLrcPath(lyricFilePath1);
                    emitter.onNext(true);
                } catch (Exception e) {
                    try {
                        Log.d("MusicUtil", "tag-n debug 11-24 save lyric2 : " + lyricFilePath2);
                        saveToLyricFile(lyricFilePath2, lrc);
                        musicInfo.setLrcPath(lyricFilePath2);
                        emitter.onNext(true);
                    } catch (Exception exception) {
                        emitter.onError(e);
                    }
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
        return observable;
    }

    /**
     * 保存所选的歌词
     *
     * @param savePath
     * @param lrc
     */
    private static void saveToLyricFile(String savePath, String lrc) throws Exception {
        // FileWriter truncates any existing file and uses the platform default charset. Exceptions
        // reach the caller so saveToLocal can fall back. An exception from close in finally
        // replaces any earlier one.
        File lrcFile = new File(savePath);
        BufferedWriter writer = null;
        try {
            FileWriter fw = new FileWriter(lrcFile);
            writer = new BufferedWriter(fw);

            writer.write(lrc);
            writer.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
    }

    /**
     * Writes imageName + ".jpg" at JPEG quality 100 into the public Pictures directory. An
     * existing file is never rewritten, a null bitmap is ignored, and IO errors are only printed.
     */
    public static void saveImageToCache(Bitmap bitmap, String imageName) {
        if (bitmap == null)
            return;

        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String fileName = imageName + ".jpg";
        File file = new File(path, fileName);
        if (file.exists()) {
            return;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取缓存大小
     *
     * @param context
     * @return
     */
    public static String getMusicCacheSize(Context context, String musicCacheFilePath) {
        // Only the lengths of the directory's direct entries are summed; subdirectory contents are
        // not walked. A missing directory yields size 0, which is still formatted for the given
        // context.
        long size = 0;

        File file = new File(musicCacheFilePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File cahceFile : files) {
                    size += cahceFile.length();
                }
            }
        }

        return Formatter.formatFileSize(context, size);
    }

    /**
     * 清除 Glide 磁盘缓存
     *
     * @param context
     * @return
     */
    public static Observable<Boolean> deleteCacheFile(final Context context) {
        // Glide's clearDiskCache must run off the main thread, hence subscribeOn io. The
        // Observable emits a single true on success.
        Observable<Boolean> observable = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Glide.get(context).clearDiskCache();
                return true;
            }
        }).subscribeOn(Schedulers.io());
        return observable;
    }

    /**
     * @param timeOffset ms
     * @param lrc        Lrc内容
     * @param lrcPath    Lrc保存路径
     * @return
     */
    public static Observable<Boolean> syncLrcTime(long timeOffset, @NonNull String lrc, @NonNull String lrcPath,
                                                  @NonNull MusicInfo musicInfo) {
        // An empty lyric or path, or a null record, gives an Observable that completes without
        // emitting.
        if (TextUtils.isEmpty(lrc)
                || TextUtils.isEmpty(lrcPath)
                || musicInfo == null)
            return Observable.empty();

        // The offset is split into minutes, seconds and hundredths, each made positive, with the
        // sign written separately. For example, -65430 ms gives "\n-[01:05.43] **additional_time**
        // \n".
        long min = Math.abs(timeOffset / 60000);
        long sec = Math.abs((timeOffset % 60000) / 1000);
        long mill = Math.abs((timeOffset % 1000) / 10);

        StringBuilder stringBuilder = new StringBuilder("\n");
        if (timeOffset < 0) {
            stringBuilder.append("-");
        }
        stringBuilder.append("[");
        if (min < 10) {
            stringBuilder.append("0")
                    .append(min);
        } else {
            stringBuilder.append(min);
        }
        stringBuilder.append(":");
        if (sec < 10) {
            stringBuilder.append("0")
                    .append(sec);
        } else {
            stringBuilder.append(sec);
        }
        stringBuilder.append(".");
        if (mill < 10) {
            stringBuilder.append("0")
                    .append(mill);
        } else {
            stringBuilder.append(mill);
        }

        stringBuilder.append("] **additional_time** \n");

        // If an earlier offset tag exists, everything from the last "[" onward is cut off before
        // the new tag is added. This relies on that tag being the last bracket in the text.
        if (lrc.contains("**additional_time**")) {
            lrc = lrc.substring(0, lrc.lastIndexOf("["));
        }

        lrc += stringBuilder.toString();
        // Saved through saveToLocal, so the same two paths and the same fallback apply.
        return saveToLocal(musicInfo, lrc);
    }

    /**
     * 扩展名
     *
     * @return
     */
    public static String getExtension(String title) {
        // Returns the text after the last dot: "a.b.mp3" gives "mp3", and a title with no dot or a
        // trailing dot gives "". title must not be null.
        int i = -1;
        if (title.contains(".")) {
            i = title.lastIndexOf(".");
        }
        if (i == -1) {
            return "";
        }
        return title.substring(i + 1);
    }

    /**
     * Cuts at the last dot: "a.b.mp3" gives "a.b" and ".hidden" gives "". A null, empty or
     * dot-free title is returned unchanged.
     */
    public static String getFileNameNoEx(String title) {
        if ((title != null) && (title.length() > 0)) {
            int dot = title.lastIndexOf('.');
            if ((dot >-1) && (dot < (title.length()))) {
                return title.substring(0, dot);
            }
        }
        return title;
    }

    public static boolean checkIsCloudPlay(String uri) {
        if (uri == null) {
            return false;
        }
        return uri.startsWith("[common]")
                || uri.startsWith("http://")
                || uri.startsWith("smb://")
                || uri.startsWith("https://");
    }
}
