/*
 * Static helpers for a music player. They build and cache MusicInfo records under an id derived
 * from the track path and its source. They also write lyric text files with a fallback location
 * and append a time-offset tag to lyrics, and offer smaller file-name, folder-size, keyword-match
 * and bitmap-to-JPEG helpers. buildMusicInfo checks CoverManager first, then MusicInfoStore, and
 * saves the record when CoverManager had none. Lyric saving runs saveLyricWithTimeOffset, then
 * saveLyric, saveText and writeTextToFile, with the write deferred until the returned Observable
 * is subscribed.
 */
package app.media;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.Util;

import app.config.CoverManager;
import app.musicdb.MusicInfoStore;

import androidx.annotation.NonNull;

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

public class MusicUtils2 {
    /**
     * Built once when the class loads. saveLyric creates this directory if it is missing and
     * passes it to getLyricSavepathForSecond to get the fallback lyric path.
     */
    public static final String LYRICS_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "HibyMusic" + File.separator + "Lyrics";


    public static final String FIRST_CREATE_TIME_KEY = "first_create_music_play_time";
    public static final String TAG                   = "MusicUtils";

    /**
     * buildMusicInfo compares fromWhere against this string to decide whether "#" plus the track
     * name is appended to the record id.
     */
    public static final String AUDIO_FILE_FROM = IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE.toString();

    /**
     * 保存歌词
     * @param path
     * @param content
     * @throws Exception
     */
    public static void saveText(String path,String content) throws Exception {

        // Exceptions from writeTextToFile are not caught here; saveLyric relies on them reaching
        // it so it can retry with the second path.
        writeTextToFile(path, content);

    }


    /**
     * 是否为[common]内置路径或网络(http/https/smb)路径
     *
     * @param path
     * @return
     */
    public static boolean isCommonPath(String path) {
        boolean isCommon = path != null && path.startsWith("[common]");
        return (!path.startsWith("[common]") && !path.startsWith("http://") && !path.startsWith("smb://") && !path.startsWith("https://")) ? isCommon : true;
    }

    /**
     * brief 构造多媒体信息实体类，并处理检索字段
     *
     * @param item
     * @return
     */
    public static MusicInfo resolveMusicInfoIndexed(ItemModel item) {

        // mPath is passed as both the id path and the document path, and true makes buildMusicInfo
        // refresh the search fields.
        return buildMusicInfo(item.mName, item.mArtist, item.mPath, item.mPath,item.mFromeWhere,true,item.mAlbum);
    }

    /**
     * brief 构造多媒体信息实体类
     *
     * @param name     歌曲名
     * @param artist   艺术家
     * @param path     ID
     * @param documentPath 文档路径
     * @return
     */
    public static MusicInfo buildMusicInfo(String name, String artist, String path, String documentPath, String fromWhere, boolean flag_indexed,String album) {
        MusicInfo musicInfo = new MusicInfo();

        // When name, artist or path is empty, a blank MusicInfo is returned, and nothing is looked
        // up or saved.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(artist) || TextUtils.isEmpty(path))
            return musicInfo;

        // When the name equals what Util.getFileName returns for documentPath, it is reduced to
        // Util.getFileNameNoExt of itself, so a track named after its file drops its extension.
        if(Util.getFileName(documentPath).equals(name)){
            name = Util.getFileNameNoExt(name);
        }

        //歌手处理
        String singerName = "";
        //歌名处理
        String musicName = "";

        // For an unknown artist the name is split on '-' or '_'. "Singer - Title" gives singerName
        // "Singer" and musicName "Title", and parts after the second are ignored. With no
        // separator both stay empty.
        if ("未知".equals(artist) || "<unknown>".equals(artist)) {

            String[] names = name.replaceAll("-", "_").split("_");
            if (names.length > 1) {
                musicName = names[1].trim();
                singerName = names[0].trim();
            }
        } else {
            musicName = name;
            singerName = artist;
        }

        boolean isNew = false;

        if (!TextUtils.isEmpty(documentPath) && documentPath.startsWith("audio-meta-file://")){
            path = documentPath.substring(18);
        }
        // For any non-empty source other than AUDIO_FILE, the name is appended, so tracks sharing
        // one path get distinct ids, such as "/music/a.iso#Track1".
        if (!TextUtils.isEmpty(fromWhere)
                && !fromWhere.equals(AUDIO_FILE_FROM)) {
            path += "#" + name;
        }
        //使用标记作为数据库中唯一标识
        String identificationCode = path;

        // A CoverManager hit is reused as is, and isNew stays false, so it is not written to the
        // store again.
        MusicInfo info = CoverManager.getMusicInfo(identificationCode);

        if (info != null) {
            musicInfo = info;
        } else {
            // 可以失败
            MusicInfo saveInfo = MusicInfoStore.getInstance().queryById(identificationCode);
            if (saveInfo != null) {

                musicInfo = saveInfo;
            }
            // isNew is set on every cache miss, even when MusicInfoStore returned a record, so
            // that record is saved again below.
            isNew = true;
        }

        // These fields are overwritten on every call. The name used is the one with any extension
        // stripped, not the parsed musicName, and the artist is the raw value.
        musicInfo.setMusicName(name);
        musicInfo.setMusicId(identificationCode);
        musicInfo.setFromWhere(fromWhere);
        musicInfo.setSinger(artist);
        musicInfo.setAlbumName(album);

        if(flag_indexed){
            //检索值处理
            if (TextUtils.isEmpty(musicInfo.getSingerNameSearch()) || (!TextUtils.isEmpty(singerName) && !musicInfo.getSingerNameSearch().equals(singerName))) {
                musicInfo.setSingerNameSearch(singerName);
            }
            if (TextUtils.isEmpty(musicInfo.getMusicNameSearch()) || (!TextUtils.isEmpty(musicName) && !musicInfo.getMusicNameSearch().equals(musicName))) {
                musicInfo.setMusicNameSearch(musicName);
            }

            if (TextUtils.isEmpty(musicInfo.getAlbumNameSearch()) || (!TextUtils.isEmpty(album) && !musicInfo.getAlbumNameSearch().equals(album))) {
                musicInfo.setAlbumNameSearch(album);
            }
        }

        // Only records not found in CoverManager get their local path set and are persisted.
        if (isNew) {
            musicInfo.setLocalPath(documentPath);

            MusicInfoStore.getInstance().saveInfo(musicInfo);
        }

        return musicInfo;

    }
    /**
     * brief 构造多媒体信息实体类，不处理检索字段
     *
     * @param item
     * @return
     */
    public static MusicInfo resolveMusicInfo(ItemModel item) {

        // Same as resolveMusicInfoIndexed, but existing search fields are left untouched.
        return buildMusicInfo(item.mName, item.mArtist, item.mPath, item.mPath,item.mFromeWhere,false,item.mAlbum);
    }

    public static Observable<Boolean> scanMusicAsync(final Context context) {
        // Nothing runs until subscribed. The callable then clears Glide's disk cache on the io
        // scheduler and emits true, and a failure reaches the subscriber as an error.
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
     * brief ： 文件后缀名
     *
     * @param filename
     * @return
     */
    public static String getFileExtension(String filename) {
        int lastIndexOf = -1;
        // Uses the last dot: "a.b.flac" gives "flac", "name." gives "", and a name with no dot
        // gives "".
        if (filename.contains(".")) {
            lastIndexOf = filename.lastIndexOf(".");
        }
        if (lastIndexOf == -1) {
            return "";
        }
        return filename.substring(lastIndexOf + 1);
    }

    /**
        * 移除文件后缀名
        * @param filename
         *  @return
           */
                public static String removeFileExtension(String filename) {
           // Null or empty input is returned unchanged. Otherwise everything from the last dot is
           // cut, so "a.b.flac" becomes "a.b", and a name without a dot is kept whole.
           if ((filename != null) && (filename.length() > 0)) {
                    int dot = filename.lastIndexOf('.');
                   if ((dot >-1) && (dot < (filename.length()))) {
                            filename = filename.substring(0, dot);
                       }
                   }
                return filename;
   }

    /**
     * brief ：获取文件夹大小
     *
     * @param context
     * @param folder
     * @return
     */
    public static String getFolderSizeText(Context context, String folder) {
        long fileSize = 0;
        File f = new File(folder);
        // Sums only the direct children's lengths and does not recurse. A missing folder yields 0,
        // which Formatter renders in the device locale's units.
        if (f.exists()) {
            File[] subFiles = f.listFiles();
            for (File subFile : subFiles) {
                fileSize = fileSize + subFile.length();
            }
        }
        return Formatter.formatFileSize(context, fileSize);
    }


    public static boolean isMatchingKeyword(String keyword, String item) {
        // Either value empty gives false. An unknown-artist keyword matches any non-empty item,
        // and otherwise the match is a case-insensitive substring test.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(item)) {
            return false;
        } else {
            if ("未知".equals(keyword) || "<unknown>".equals(keyword)) {
                return true;
            } else {
                item = item.toLowerCase();
                keyword = keyword.toLowerCase();
                if (item.contains(keyword) || item.equals(keyword) || item.startsWith(keyword) || item.endsWith(keyword)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap
     * @param folderName
     */
    public static void saveBitmapToPictures(Bitmap bitmap, String folderName) {
        // The file goes to the public Pictures directory as folderName + ".jpg" at JPEG quality
        // 100. An existing file is never overwritten, and errors are only logged, so callers
        // cannot tell whether it was saved.
        if (bitmap == null) {
            return;
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), folderName + ".jpg");
        if (file.exists()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }

        return;
    }

    public static Observable<Boolean> saveLyric(MusicInfo info, final String content) {
        // The directory creation and both paths are computed when saveLyric is called, but the
        // write waits for subscription on the io scheduler.
        File file = new File(MusicUtils2.LYRICS_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String firstPath = info.getLyricSavePathForFirst();//歌词文件地址
        final String secondPath = info.getLyricSavepathForSecond(file.getPath());//备用歌词文件地址
        Log.d("MusicUtil", "tag-n debug 11-24 save lyric : " + firstPath);
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The first path is tried first. If it fails, the second path is tried, and
                // success on either sets the lrc path and emits true. When both fail, the error
                // from the first attempt is emitted.
                try {
                    saveText(firstPath, content);
                    info.setLrcPath(firstPath);
                    e.onNext(true);
                } catch (Exception e1) {
                    try {
                        Log.d("MusicUtil", "tag-n debug 11-24 save lyric2 : " + secondPath);
                        saveText(secondPath, content);
                        info.setLrcPath(secondPath);
                        e.onNext(true);
                    } catch (Exception e2) {
                        e.onError(e1);
                    }

                } finally {
                    // Ends the stream after a success. After onError, RxJava 2's create emitter
                    // ignores this call.
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * FileWriter truncates an existing file and uses the platform default charset. The parent
     * directory must already exist, and both write and close failures reach the caller.
     */
    public static void writeTextToFile(String fileName, String contetnt) throws Exception {
        BufferedWriter out = null;

        File file = new File(fileName);
        try {
            out = new BufferedWriter(new FileWriter(file));
            out.write(contetnt);
            out.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }


    /**
     * gap is in milliseconds. For -65430 this gives mGap 1, sGap |-5430/1000| = 5 and msGap
     * |-430/10| = 43, appending "\n-[01:05.43] **additional_time** \n". For 125000 it appends
     * "[02:05.00]".
     */
    public static Observable<Boolean> saveLyricWithTimeOffset(long gap, @NonNull String oldLyric, @NonNull String fromWhere, @NonNull MusicInfo music) {

        if (!TextUtils.isEmpty(oldLyric) && !TextUtils.isEmpty(fromWhere) && music != null) {

            StringBuilder lyricGapBuilder = new StringBuilder("\n");

            long mGap = Math.abs(gap / 60000);
            long sGap = Math.abs(gap % 60000 / 1000);
            long msGap = Math.abs(gap % 1000 / 10);

            if (gap < 0) {
                lyricGapBuilder.append("-");//小于0表明 提前
            }
            lyricGapBuilder.append("[");
            if (mGap < 10) {
                lyricGapBuilder.append("0").append(mGap);
            } else {
                lyricGapBuilder.append(mGap);
            }

            lyricGapBuilder.append(":");
            if (sGap < 10) {
                lyricGapBuilder.append("0").append(sGap);
            } else {
                lyricGapBuilder.append(sGap);
            }

            lyricGapBuilder.append(".");
            if (msGap < 10) {
                lyricGapBuilder.append("0").append(msGap);
            } else {
                lyricGapBuilder.append(msGap);
            }
            lyricGapBuilder.append("] **additional_time** \n");

            // When a tag is already present, the text from the last '[' onward is dropped, so only
            // the newest offset tag remains after repeated saves.
            if (oldLyric.contains("**additional_time**")) {
                oldLyric = oldLyric.substring(0, oldLyric.lastIndexOf("["));
            }
            oldLyric += lyricGapBuilder.toString();

            return saveLyric(music, oldLyric);
        } else {
            // Invalid input yields an Observable that completes without emitting, so nothing is
            // written.
            return Observable.empty();
        }
    }
}
