/*
 * Saves and restores the last played song across app sessions. saveLastSong takes the player's
 * current item from SydaVik and copies it into a LastSongInfo, stores that as JSON in private
 * SharedPreferences, and saves the playlist through Playlist.saveTmpPlaylist. getLastSong,
 * getLastSongAudioItem and isExcutePlayLastSong read the JSON back, either loading the song
 * without playing it or resuming playback. Static state ties calls together: filePos is written by
 * getFilePlaylist and read right after by externalFilePlay, and sIsfirstPlayMemorySong lets the
 * auto-resume happen once. Playlists whose names start with a cloud type prefix clear the saved
 * entry instead of updating it.
 */
package com.zalvira.music.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v3.PlaylistManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.Sort;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LastSongTool {

    public static int duration = 0;

    public static String LastSong_POS = "LastSong_POS";
    private static String LASTSONG = "LASTSONG.CLASS";
    private static String LASTSONGINFO = "LASTSONGINFO";
    /**
     * Index of the opened file within the sorted folder listing; indexOf gives -1 when the file is
     * not found there.
     */
    private static int filePos = 0;

    private static String TAG = "LastSongTool";

    private static boolean filter_file;

    /**
     * isExcutePlayLastSong sets this to false on its first run that passes its check, so later
     * calls return false.
     */
    public static boolean sIsfirstPlayMemorySong = true;//第一次进入时判断是否播放记忆的歌曲


    /**
     * getLastSong sets this to the stored absolute position.
     */
    public static long SONG_POS = 0l;


    /**
     * Copy of the last JSON string read or written; it is "" when nothing is saved or after
     * clearing.
     */
    public static String lastSongInfoString = "";


    /**
     * getLastSong calls this on the caller's thread with the rebuilt item, the two stored time
     * strings and the absolute position.
     */
    public interface OnResponse {
        void onUpdate(AudioItem audioItem, String curTime, String maxTime, long pos);
    }

    /**
     * Accepts a name only when its extension matches an entry of FileTools.supportTypeArray,
     * ignoring case. Names without an extension are rejected.
     */
    public static FilenameFilter mFilter = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String filename) {
            String[] list = FileTools.supportTypeArray;
            boolean support = false;

            for (String str : list) {
                if (Util.getExtension(filename) == null) {
                    continue;
                }
                if (Util.getExtension(filename).equalsIgnoreCase(str)) {
                    support = true;
                    break;
                }
            }

            return support;
        }
    };

    /**
     * Builds a playlist from the supported files in folder path, sorted by Sort. It records file's
     * index in filePos and, when audioItem is given, moves the playlist position to it. It returns
     * null when path is null, no file matches, or an exception is thrown.
     */
    public static Playlist getFilePlaylist(Context context, File file, String path, AudioItem audioItem) {
        Playlist playlist = null;
        try {
            List<File> listFiles = new ArrayList<File>();
            filter_file = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, context, false);
            if (path != null) {
                File fileAll = new File(path);
                if (fileAll != null) {
                    // listFiles returns null when path is not a readable folder, which leaves the
                    // list empty.
                    File[] files = fileAll.listFiles(mFilter);
                    if (files != null)
                        listFiles = Arrays.asList(files);
                }

                if (!listFiles.isEmpty()) {
                    Log.v("TAG", "listFiles.isEmpty() != null");
                    List<File> fileSortName = new ArrayList<File>();
                    fileSortName = Sort.getInstance().getFilesort(listFiles);

                    if (fileSortName != null && file != null) {
                        // indexOf relies on File.equals, which compares paths, so file must use
                        // the same path form as the listing entries; for folder "/music", file
                        // "/music/a.mp3" matches.
                        filePos = fileSortName.indexOf(file);

                    }


                    if (null != fileSortName && !fileSortName.isEmpty() && null != fileSortName.get(0)) {

                        String playlistName = Recorder.getPlaylistName("mmmmmmmmm");
                        playlist = Playlist.create(playlistName, null, fileSortName);
                        if (playlist != null && audioItem != null) {

                            playlist.setPosition(playlist.index(audioItem));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged; the caller gets null, and filePos may already have changed.
            Log.e("TAG", "getFilePlaylist error:" + e.toString());
        }

        return playlist;
    }

    /**
     * Snapshots the current item and playlist. It does nothing when there is no current item or
     * the playlist is a cloud one, and it swallows exceptions.
     */
    public static void saveLastSong(Context context) {
        Playlist playlist = null;
        String curTime;
        String maxTime;
        LastSongInfo lastSongInfo = null;


        try {
            // For cloud playlists isCloundType also erases the stored entry, so no stale song
            // survives.
            if (isCloundType(context)) {
                return;
            }

            SydaVik sydaVik = SydaVik.getInstance();
            if (sydaVik == null || sydaVik.getCurrentPlayingItem() == null) {
                return;
            }

            AudioItem audioItem = sydaVik.getCurrentPlayingItem();

            playlist = sydaVik.getCurrentPlayingList();
            long pos = sydaVik.position();

            // Out-of-range positions fall back to the track start; with startLocation 60000 and
            // length 180000, a pos of 250000 exceeds 240000 and becomes 60000, so curTime is made
            // from 0.
            if (pos < audioItem.startLocation || pos > (audioItem.length + audioItem.startLocation)) {
                pos = audioItem.startLocation;
            }

            maxTime = MusicUtils.makeTimeString(context, audioItem.length);
            curTime = MusicUtils.makeTimeString(context, pos - audioItem.startLocation);

            // Without a playlist nothing is written, and the previously saved song stays.
            if (playlist != null) {
                Playlist.saveTmpPlaylist(context, playlist); //保存播放列表

                //覆盖之前保存的歌曲文件
                lastSongInfo = new LastSongInfo(curTime, maxTime, pos, audioItem.name, audioItem.length, audioItem.startLocation, audioItem.size, audioItem.comment, audioItem.album, audioItem.artist, audioItem.style, audioItem.year, audioItem.bitRate,
                        audioItem.sampleRate, audioItem.sampleSize, audioItem.channel, audioItem.path, audioItem.source, audioItem.trackno, audioItem.diskno, audioItem.audiotype, audioItem.cuename, audioItem.asciiname, audioItem.asciifilename,
                        audioItem.lastmodified, audioItem.playCount, audioItem.firstPlayTime, audioItem.lastPlayTime, audioItem.quality, audioItem.userScore, audioItem.albumIdInMediaStore, audioItem.index, audioItem.codec);


                // Only folder playlists keep the parent folder path; for any other type it is
                // reset to null.
                if (playlist.getPlaylistType() == PlaylistManager.PlaylistType.DIR_PLAYLIST) {
                    File file = new File(audioItem.path);
                    lastSongInfo.setParentFilePath(file.getParent());

                } else {
                    lastSongInfo.setParentFilePath(null);
                }

                Gson gson = getJson();

                if (lastSongInfo != null) {
                    saveStringNative(context, gson.toJson(lastSongInfo));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Gson that skips values of type Field or Method both ways but no field by name.
     * getLastSong reads with this instance, while isExcutePlayLastSong and getLastSongAudioItem
     * use a plain Gson.
     */
    private static Gson getJson() {

        ExclusionStrategy strategy0 = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                if ((clazz == Field.class) || (clazz == Method.class)) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        GsonBuilder gs = new GsonBuilder()
                .addSerializationExclusionStrategy(strategy0)
                .addDeserializationExclusionStrategy(strategy0);
        return gs.create();
    }

    /**
     * Returns true when the current playlist's name starts with any prefix from Recorder's cloud
     * types, and on a match it also clears the saved song. A null playlist or name counts as not
     * cloud.
     */
    private static boolean isCloundType(Context context) {
        boolean isCloundType = false;

        SydaVik sydaVik = SydaVik.getInstance();
        Playlist mPlaylist = sydaVik.getCurrentPlayingList();
        if (mPlaylist != null) {
            String name = mPlaylist.name();
            String[] cloundTypes = Recorder.GetInstacne().getCloudType();
            int length = cloundTypes.length;
            for (int i = 0; i < length; i++) {
                if (name != null && name.startsWith(cloundTypes[i])) {
                    isCloundType = true;
                    setStringNativeNull(context);
                    break;
                }
            }
        }
        return isCloundType;
    }


    //用搜索引进后是否需要播放记忆的歌曲 true：是   false：否
    public static boolean isExcutePlayLastSong(Context context) {
        // The block runs at most once per process, and only while the stored flag
        // NameString.isPlayLastSong is true.
        boolean isPlay = false;
        if (
                sIsfirstPlayMemorySong == true
                        &&
                        ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.isPlayLastSong, context, false)) {

            Playlist lastPlaylist = Playlist.restoreTmpPlaylist(context);

            String jsonStr = getStringNative(context);

            Gson gson = new Gson();

            // Gson returns null for the empty string stored when nothing is saved, so pos stays 0.
            LastSongInfo lastSongInfo = gson.fromJson(jsonStr, LastSongInfo.class);
            pos = 0;
            if (lastSongInfo != null) {
                //播放上一首歌
                pos = lastSongInfo.getPos();
            }

            if (lastPlaylist != null) {
                // The restored playlist's own saved position chooses the track, and the absolute
                // position, narrowed to int, sets where playback starts.
                SydaVik.getInstance().playRealIndex(lastPlaylist, lastPlaylist.getPosition(), (int) pos);
            }

            sIsfirstPlayMemorySong = false;

            // The result is true whenever the check passed, even if no playlist could be restored
            // and nothing started.
            isPlay = true;

        }

        return isPlay;
    }

    private static long pos;

    /**
     * Loads the last song into the player without playing it, then reports it through onResponse.
     * It returns early when nothing is saved, when the saved playlist is missing, or when its
     * current original index is -1.
     */
    public static void getLastSong(Context context, final OnResponse onResponse) {
        if (context == null) return;
        try {
            final SydaVik sydaVik = SydaVik.getInstance();

            String jsonStr = getStringNative(context);

            Gson gson = getJson();

            final LastSongInfo lastSongInfo = gson.fromJson(jsonStr, LastSongInfo.class);

            if (lastSongInfo != null) {
                final Playlist lastPlaylist = Playlist.restoreTmpPlaylist(context);
                if(lastPlaylist==null||lastPlaylist.getCurrentPositionOrigIndex()==-1){
                    return;
                }

                //新加歌曲对象
                //加载上一次的歌曲到内存,但是不播放歌曲
                final AudioItem audioItem = new AudioItem(lastSongInfo.name, lastSongInfo.length,
                        lastSongInfo.startLocation, lastSongInfo.size, lastSongInfo.album,
                        lastSongInfo.artist, lastSongInfo.style, lastSongInfo.year, lastSongInfo.bitRate,
                        lastSongInfo.sampleRate, lastSongInfo.sampleSize, lastSongInfo.channel, lastSongInfo.quality,
                        lastSongInfo.path, lastSongInfo.source,lastSongInfo.index,
                        lastSongInfo.trackno, lastSongInfo.diskno,lastSongInfo.cuename,lastSongInfo.codec,0,0,null);

                if(audioItem==null){
                    return;
                }

                // Kept in the static field so other code can read the resume position after the
                // load.
                SONG_POS = lastSongInfo.getPos();

                final long songPos = lastSongInfo.getPos();
                final String curTime = lastSongInfo.getCurTimeString();
                final String maxTime = lastSongInfo.getTotalTimeString();


                // The player gets the restored playlist first and then the rebuilt item as its
                // current item; neither call starts playback.
                sydaVik.setPlaylist(lastPlaylist);

                sydaVik.setCurrentPlayingItem(audioItem);
                onResponse.onUpdate(audioItem, curTime, maxTime, songPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //定义一个新的函数getLastSongAudioItem,return 一个AudioItem,以便外面引用该函数

    public static AudioItem getLastSongAudioItem(Context context) {
        // Rebuilds the saved item from the stored JSON only; it does not touch the player or
        // playlists. It returns null when nothing is saved or parsing fails.
        if(context==null){
            return null;
        }else {
            AudioItem lastSongAudioItem=null;
            try {
                String jsonStr = getStringNative(context);
                Gson gson = new Gson();
                final LastSongInfo lastSongInfo = gson.fromJson(jsonStr, LastSongInfo.class);
                if (lastSongInfo != null) {
                    lastSongAudioItem = new AudioItem(lastSongInfo.name, lastSongInfo.length, lastSongInfo.startLocation, lastSongInfo.size,
                            lastSongInfo.album, lastSongInfo.artist, lastSongInfo.style, lastSongInfo.year, lastSongInfo.bitRate,
                            lastSongInfo.sampleRate, lastSongInfo.sampleSize, lastSongInfo.channel, lastSongInfo.quality, lastSongInfo.path, lastSongInfo.source, lastSongInfo.index,
                            lastSongInfo.trackno, lastSongInfo.diskno, lastSongInfo.cuename,lastSongInfo.codec,0,0,null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return lastSongAudioItem;
        }


    }

    /**
     * 外部文件管理器传过来的文件，这里生成文件所在文件夹的播放列表，并播放
     *
     * @param path 文件路径
     */
    public static void externalFilePlay(Context context, String path) {
        if (null != path) {
            try {
                Playlist allfileMusic = null;
                File file = new File(path);
                // Resetting here means a filePos left by an earlier call is not used if
                // getFilePlaylist fails before setting it.
                filePos = 0;

                SydaVik sydaVik = SydaVik.getInstance();

                String type = Util.getExtension(path);

                // A bare name such as "a.mp3" has no parent, so nothing is played.
                if (file != null && file.getParent() != null) {
                    allfileMusic = getFilePlaylist(context, file, file.getParent(), null);
                }

                if (allfileMusic != null) {
                    sydaVik.setPlaylist(allfileMusic);
                    // Starts the opened file at its index within the sorted folder playlist.
                    if (filePos < allfileMusic.size()) {
                        sydaVik.playIndex(filePos);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Also refreshes the cached lastSongInfoString.
     */
    public static String getStringNative(Context context) {
        // A missing key yields "".
        lastSongInfoString = context.getSharedPreferences(LASTSONG, Context.MODE_PRIVATE).getString(LASTSONGINFO, "");
        return lastSongInfoString;
    }

    /**
     * The cache is updated before the write, whatever the outcome. commit writes at once and
     * returns whether it succeeded.
     */
    public static boolean saveStringNative(Context context, String value) {
        boolean isSetOk = false;
        SharedPreferences.Editor editor = context.getSharedPreferences(LASTSONG, Context.MODE_PRIVATE).edit();

        lastSongInfoString = value;
        isSetOk = editor.putString(LASTSONGINFO, value).commit();

        return isSetOk;
    }

    //清空保存的歌曲数据

    public static void  setStringNativeNull(Context context){
        // Stores "" rather than removing the key, so readers get "", which Gson parses to null.
        SharedPreferences.Editor editor = context.getSharedPreferences(LASTSONG, Context.MODE_PRIVATE).edit();
        boolean isSetOk = editor.putString(LASTSONGINFO,"").commit();
        lastSongInfoString="";

    }
    //continue play last song

    public static void continueLastSong(final Activity activity, final OnResponse onResponse) {
      // Does nothing unless the flag NameString.isPlayLastSong is set. Otherwise it posts
      // getLastSong to the UI thread, so onResponse also runs there.
      if (ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.isPlayLastSong, activity, false)) {
          activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  LastSongTool.getLastSong(activity, onResponse);
              }
          });

      }
      return;
    }
}
