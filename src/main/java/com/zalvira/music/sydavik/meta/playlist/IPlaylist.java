/*
 * Contract shared by playlists. It covers editing membership by AudioItem, AudioInfo or position,
 * lookup and playback by index, and navigation with an IPlayMode. It also covers sorting through
 * an ISorter, persistence through an IStorePolicy (directly or with completion listeners), and
 * content-provider style queries. Two index spaces appear: "real" indexes that address single
 * items, and "original" indexes, where getAudioListByOriginalIndex returns a list of items for one
 * original index and originalIndex2RealIndex converts between the two. Nested types carry the
 * player hook, the listener callbacks and per-item metadata access.
 */
package com.zalvira.music.sydavik.meta.playlist;

import android.database.Cursor;
import android.net.Uri;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;

import java.util.Iterator;
import java.util.List;

/**
 * 播放列表接口
 */

public interface IPlaylist {
    /**
     * Player hook that plays a path given an index, start and duration plus a metadata callback,
     * or plays an AudioItem, optionally from a position.
     */
    public static interface IPlayer {
        public boolean play(String audioPath, int index, int start, int duration, SydaVik.GetMetaCallback metaCallback);
        public boolean play(AudioItem audioInfo);
        public boolean play(AudioItem audioInfo, int position);
        public void stop();
    }//end interface IPlayer

    /**
     * Marker supertype with no methods, shared by the save and sort completion listeners below.
     */
    public static interface IPlaylistAbstractListener {}

    public static interface OnPlaylistSaveListener extends IPlaylistAbstractListener {
        public void onComplete(IPlaylist playlist);
    }//end interface OnPlaylistSaveListener

    public static interface OnPlaylistSortListener extends IPlaylistAbstractListener {
        public void onComplete(IPlaylist playlist);
    }//end interface OnPlaylistSortListener

    /**
     * Read access to one entry's metadata. fromWhere reports the kind of source the entry came
     * from. getMeta returns values looked up by MetaKey or by a string key, typed as Object, so
     * callers must cast.
     */
    public static interface PlaylistItemInfo {
        public static enum FromWhere {
            AUDIO_FILE,
            ISO,
            CUE,
            M3U,
        }//end enum FromWhere

        public static enum MetaKey {
           AUDIO_PATH,
           CUE_PATH,
           ISO_PATH,
           M3U_PATH,
           AUDIO_NAME,
           ALIA_NAME,
           START_LOCATION,
           DURATION,
           COVER_URI,
           AUDIO_ID,
           AUDIO_ARTIST,
           AUDIO_STYLE,
           AUDIO_ALBUM,
           AUDIO_ALBUMID,
           AUDIO_YEAR,
           FILE_SIZE,
           COMMENT,
           BIT_RATE,
           SAMPLE_RATE,
           SAMPLE_SIZE,
           CHANNEL,
           FREE,
           QUALITY
        }//end enum MetaKey

      Object getMeta(MetaKey key);
      Object getMeta(String key);
      String getKeyString(MetaKey key);

      FromWhere fromWhere();
    }//end interface PlaylistItemInfo

    /**
     * Reports a playlist's new item count together with its name and an id.
     */
    public static interface SizeChangeCallBack{
        public void onSizeChange(String name,int id ,int count);
    }

    /**
     * The flags occupy separate bits (0x1, 0x10, 0x100) so they can be combined with |. FLAG_MASK
     * is hexadecimal 0x1111, with bits 0x1, 0x10, 0x100 and 0x1000 set, so it covers all three
     * flags.
     */
    public static final int FLAG_CUE = 1;
    public static final int FLAG_ISO = 1 << 4;
    public static final int FLAG_M3U = 1 << 8;
    public static final int FLAG_MASK = 0x1111;


    /**
     * ALL_ITEMS_URI is BASE_URI with the path segment "items" appended.
     */
    public static final Uri BASE_URI = Uri.parse("content://hibymusic/playlist");
    public static final Uri ALL_ITEMS_URI = Uri.withAppendedPath(IPlaylist.BASE_URI, "items");

    public boolean insertOrMove(AudioInfo audioInfo, int newPosition) ;

    public boolean insertOrUpdateCount(AudioInfo audioInfo,int addValue);

    public int insertOrMoveAll(List<AudioInfo> lstAudioInfo, int newPosition);

    public boolean insert(AudioInfo audioInfo, int newPosition) ;

    public int getPlayedAudioCount();

    public void setSizeChangeCallBack(SizeChangeCallBack callBack);

    public void setSorter(ISorter sorter);

    public void setStorePolicy(IStorePolicy storePolicy);

    public String name();

    public void setName(String str);

    public int size() throws IllegalStateException;

    public int getRealSize();
    public void setRealSize(int mRealSize);

    public int indexOf(AudioInfo audioInfo);

    public AudioInfo getAudioInfo(int position);

    public PlaylistItemInfo getItemInfo(int index);

    public int index(AudioItem item) throws IllegalStateException;

    public AudioItem get(int index) throws IllegalStateException;

    /**
     * The playIndex overloads address items by index with an optional duration, cue path and
     * PrepareAudioPlayCallback. The playRealIndex overloads below take a real index instead.
     */
    public boolean playIndex(int index, int duration, String cuePath);

    public boolean playIndex(int index, int duration, String cuePath, IAudioCooker.PrepareAudioPlayCallback playCallback);

    public boolean playIndex(int index,IAudioCooker.PrepareAudioPlayCallback playCallback);

    public boolean playRealIndex(int index,IAudioCooker.PrepareAudioPlayCallback playCallback);

    public boolean playRealIndex(int index, int duration, IAudioCooker.PrepareAudioPlayCallback playCallback);

    public boolean playRealIndex(int index);

    public List<AudioItem> items() throws UnsupportedOperationException;

    public List<AudioItem> getAudioListByOriginalIndex(int index) throws UnsupportedOperationException;

    public void initIfNeeded();

    public Iterator<AudioItem> iterator() throws UnsupportedOperationException;

    public int getPosition();

    public int getPositionOrigIndex(int index) throws UnsupportedOperationException;

    public int getCurrentPositionOrigIndex() throws UnsupportedOperationException;

    public void setPosition(int position);

    public int getPreparingPosition();

    public void autoSort(boolean enable) throws UnsupportedOperationException, IllegalStateException;

    public void forceSort() throws UnsupportedOperationException, IllegalStateException;

    public boolean add(AudioItem item) throws UnsupportedOperationException, IllegalStateException;
    public boolean addAudioInfo(AudioInfo audioInfo);
    public int addAudioInfoList(List<AudioInfo> lstAudioInfo);
    public int insertAll(List<AudioInfo> lstAudioInfo, int newPos);

    public boolean add(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException;

    public boolean move(int srcPosition, int destPosition);
    public boolean remove(AudioInfo audioInfo);
    public boolean remove(AudioItem item) throws UnsupportedOperationException, IllegalStateException;
    AudioItem remove(int index);
    public int remove(int[] indexes);

    public boolean remove(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException;

    public void clear() throws IllegalStateException;

    /**
     * save returns a success flag. saveAsync and sortAsync report completion through
     * OnPlaylistSaveListener and OnPlaylistSortListener instead of a return value.
     */
    public boolean save() throws UnsupportedOperationException, IllegalStateException;
    public void saveAsync(OnPlaylistSaveListener listener) throws UnsupportedOperationException, IllegalStateException;

    public void sortAsync(OnPlaylistSortListener listener) throws UnsupportedOperationException, IllegalStateException;

    public void destroy() throws IllegalStateException;

    public boolean isPreparing();

    public boolean playPrevious(IPlayMode playMode, boolean force) throws IllegalStateException;

    public boolean playNext(IPlayMode playMode, boolean force) throws IllegalStateException;

    public boolean playIndex(int index);

    public boolean playRealIndex(int index,int duration);

    /**
     * Played-state queries, alongside getPlayedAudioCount. clearPlayedState resets what
     * isAllAudioBeenPlayed checks.
     */
    public boolean isAllAudioBeenPlayed();

    public void clearPlayedState();

    //从原始位置ID到真实位置ID
    public int originalIndex2RealIndex(int originalIndex) throws UnsupportedOperationException;

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs);

    public void pauseGetItems();
    public void resumeGetItems();
    public boolean rename(String newName);
    public void delete();

}
