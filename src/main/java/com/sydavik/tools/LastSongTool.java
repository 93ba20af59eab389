/*
 * Saves and restores the last played song, and builds directory playlists for files opened from
 * outside. saveLastSong stores the current playlist through Playlist.saveTmpPlaylist and a JSON
 * LastSongState in a private preferences file; when the playlist name starts with a cloud prefix
 * it saves nothing and clears that state. getLastSong reads both back, puts the playlist and item
 * into the player and reports the stored times through the callback. getFilePlaylist and
 * externalFilePlay communicate through the static filePos, so externalFilePlay resets it before
 * calling getFilePlaylist. Errors are caught and ignored or logged, so callers see no exceptions.
 */
package com.sydavik.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.libsmartplayer.meta.playlist.Playlist;
import com.lormelor.sydavik.util.format.TimeFormatter;
import com.lormelor.sortlistview.Sort;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LastSongTool {
    private static boolean filterFile;
    private static FileExplorer mExplorer;
    static int duration = 0;
    /**
     * Preference key of a stored position that saveLastSong falls back to when the player reports
     * 0.
     */
    public static String LastSong_POS = "LastSong_POS";
    /**
     * Preferences file and key that hold the LastSongState JSON.
     */
    private static String LASTSONG = "LASTSONG.CLASS";
    private static String LASTSONGINFO = "LASTSONGINFO";
    /**
     * Sorted index of the file passed to getFilePlaylist, read by externalFilePlay after the call;
     * indexOf yields -1 when the file is not in the list.
     */
    private static int filePos = 0;

    public static FilenameFilter mFilter = new AudioFileFilter();

    /**
     * Builds a playlist of the audio files in path, sorted by Sort.getFilesort. When file is
     * given, its sorted index goes to filePos; when audioItem is given, it becomes the playlist
     * position. Returns null for a null path, an empty or unreadable directory, or any exception.
     */
    public static Playlist getFilePlaylist(Context context, File file, String path, AudioItem audioItem) {

        Playlist result = null;

        try {
            List<File> listFiles = new ArrayList<File>();

            filterFile = ConfigStore.getInstance().getBoolean(PlayerConstants.FILTER_FILE, context, false);


            if (path != null) {

                File file01 = new File(path);
                if (file01 != null) {
                    // listFiles returns null when path is not a readable directory, which leaves
                    // listFiles empty.
                    File[] allFiles = file01.listFiles(mFilter);
                    if (allFiles != null) {
                        listFiles = Arrays.asList(allFiles);
                    }
                }

                if (!listFiles.isEmpty()) {

                    Log.v("TAG", "listFiles.isEmpty() != null");
                    List<File> cutList = new ArrayList<File>();
                    List<File> fileSortedBynum = Sort.getInstance().getFilesort(listFiles);
                    if (fileSortedBynum != null) {
                        if (file != null) {
                            filePos = fileSortedBynum.indexOf(file);
                        }
                    }

                    if (fileSortedBynum != null && !fileSortedBynum.isEmpty() && fileSortedBynum.get(0) != null) {

                        String str = "mmmmmmmmm";
                        String substring = NameBuilder.buildName(str);

                        Playlist tmp = Playlist.create(substring, null,
                                fileSortedBynum);
                        if (tmp != null && audioItem != null)
                            tmp.setPosition(tmp.index(audioItem));
                        result = tmp;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "getFilePlaylist error:" + e.toString());
        }
        return result;
    }

    /**
     * Saves the current item's playback state unless a cloud playlist is playing. Nothing is saved
     * without a current item or playlist, and any exception is swallowed.
     */
    public static void saveLastSong(Context mContext) {
        try {
            if (isCloundType(mContext)) {
                return;
            }

            SydaVik player = SydaVik.getInstance();

            if (player != null && player.getCurrentPlayingItem() != null) {
                AudioItem audio = player.getCurrentPlayingItem();
                Playlist list = player.getCurrentPlayingList();
                long currentPosition = player.position();
                // A position of 0 is replaced by the stored LastSong_POS value, which defaults to
                // 0.
                if (currentPosition == 0) {
                    currentPosition = ConfigStore.getInstance().getLong(LastSong_POS, mContext, 0L);
                }
                String format = TimeFormatter.formatTime(mContext, audio.length);
                // Elapsed time is taken relative to the item's startLocation: a position of 95000
                // with a startLocation of 60000 formats 35000.
                String formatCurrentPosition = TimeFormatter.formatTime(mContext,
                        currentPosition - audio.startLocation);
                if (list != null) {
                    // The playlist is saved separately from the JSON, and getLastSong needs both
                    // to restore.
                    Playlist.saveTmpPlaylist(mContext, list);
                    LastSongState mLastSongState = new LastSongState(
                            formatCurrentPosition, format,
                            currentPosition);
                    // Directory playlists also record the song's parent folder; other playlists
                    // store null.
                    if (list.getPlaylistType() == Playlist.PlaylistType.DIR_PLAYLIST) {
                        File file = new File(audio.path);
                        mLastSongState.setParentPath(file.getParent());
                    } else {
                        mLastSongState.setParentPath(null);
                    }
                    Gson gson = new Gson();

                    String ss = null;
                    if (mLastSongState != null) {
                        ss = gson.toJson(mLastSongState);
                        saveStringNative(mContext, ss);

                    }
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * True when the current playlist's name starts with any cloud prefix from NameBuilder. On a
     * match it also clears the saved JSON; with no playlist or a null name it returns false.
     */
    private static boolean isCloundType(Context context) {
        boolean flag = false;
        Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
        if (playlist != null) {
            String str = playlist.name();
            String[] list = NameBuilder.getInstance().getCloudPrefixes();
            for (int i = 0; i < list.length; i++) {
                if (str != null && str.startsWith(list[i])) {
                    flag = true;
                    setStringNativeNull(context);
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Restores the saved playlist and item into the player, then passes the stored duration text,
     * elapsed text and raw position to callback. It skips when context is null, when no state or
     * temporary playlist is found, or when the playlist's original index is -1.
     */
    public static void getLastSong(Context context,
                                   LastSongRestoreCallback callback) {
        LastSongState mLastSongState = null;
        try {
            if (context != null) {

                SydaVik player = SydaVik.getInstance();
                Gson gson = new Gson();

                String ss = getStringNative(context);

                mLastSongState = gson.fromJson(ss, LastSongState.class);

                if (mLastSongState != null) {
                    Playlist tmpPlaylist = Playlist.restoreTmpPlaylist(context);
                    if (tmpPlaylist != null) {
                        if (tmpPlaylist.getCurrentPositionOrigIndex() != -1) {
                            // The item is taken at the restored playlist's own position, not from
                            // the JSON.
                            AudioItem currentPlayingItem = tmpPlaylist
                                    .get(tmpPlaylist.getPosition());

                            if (currentPlayingItem != null) {
                                long position = mLastSongState.getPosition();
                                String xx = mLastSongState.getDuration();
                                String xy = mLastSongState.getCurrentPosition();

                                // The player is set before the callback, so the callback sees the
                                // restored item as current.
                                player.setPlaylist(tmpPlaylist);
                                player.setCurrentPlayingItem(currentPlayingItem);
                                callback.onRestore(currentPlayingItem, xx, xy,
                                        position);

                            }

                        }

                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Plays a file opened from outside by building a playlist of its parent directory and starting
     * at the file's sorted index.
     */
    @SuppressWarnings("null")
    public static void externalFilePlay(Context context, String fileOrDir) {
        try {
            if (fileOrDir != null) {
                Playlist playList;
                File file = new File(fileOrDir);
                // Reset so that a stale index from an earlier call is not used when
                // getFilePlaylist leaves filePos unset.
                filePos = 0;

                SydaVik player = SydaVik.getInstance();

                AppUtils.handleExternalFile(fileOrDir);
                if (file != null && file.getParent() != null) {
                    playList = getFilePlaylist(context, file, file.getParent(),
                            null);
                } else {
                    playList = null;
                }

                if (playList != null) {
                    player.setPlaylist(playList);

                    // The index is checked against the playlist size before playing.
                    if (filePos < playList.size()) {
                        player.playIndex(filePos);
                    }

                }
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Receives a restored item with its stored duration text, elapsed text and raw position.
     */
    public interface LastSongRestoreCallback {
        public void onRestore(AudioItem itemHasMeta, String duration,
                              String currentPosition, long position);

    }

    /**
     * Returns the stored JSON, or an empty string when none was saved; mode 0 is MODE_PRIVATE.
     */
    public static String getStringNative(Context context) {

        SharedPreferences shared = context.getSharedPreferences(LASTSONG, 0);
        return shared.getString(LASTSONGINFO, "");

    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean saveStringNative(Context context, String json) {

        SharedPreferences shared = context.getSharedPreferences(LASTSONG, 0);
        return shared.edit().putString(LASTSONGINFO, json).commit();
    }

    /**
     * Overwrites the state with an empty string rather than removing the key.
     */
    public static void setStringNativeNull(Context context) {
        SharedPreferences shared = context.getSharedPreferences(LASTSONG, 0);
        shared.edit().putString(LASTSONGINFO, "").commit();
    }

}
