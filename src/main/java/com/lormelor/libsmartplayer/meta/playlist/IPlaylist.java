/*
 * Defines what a playlist offers the player: a current position and index mapping, play and
 * navigation calls, item access and mutation, sorting, saving, played-state tracking, lifecycle
 * and an event-broadcast switch. Nested types describe an entry's source (PlaylistItemInfo), a
 * player for items and paths (IPlayer) and callbacks for finished async save and sort. Methods
 * declare UnsupportedOperationException or IllegalStateException so an implementation can refuse
 * an operation or a destroyed playlist; CommonPlaylist, for example, throws IllegalStateException
 * from its mutators once destroyed.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.playlist.ISorter;
import com.zalvira.music.sydavik.meta.playlist.IStorePolicy;
import com.lormelor.libsmartplayer.meta.AudioItem;

import java.util.Iterator;
import java.util.List;

public interface IPlaylist {
	/**
	 * Source flags occupy separate hex digits: CUE 0x01, ISO 0x10 and M3U 0x0100.
	 */
	public static final int FLAG_CUE = 0x01;
	public static final int FLAG_ISO = 0x10;

	/**
	 * Masking keeps all three flags: (0x01 | 0x10 | 0x0100) & 0x1111 = 0x0111; the mask also has
	 * 0x1000 set.
	 */
	public static final int FLAG_MASK = 0x1111;

	public static final int FLAG_M3U = 0x0100;

	/**
	 * getMeta takes either a MetaKey or a plain string key and returns Object, so callers cast to
	 * the type the key holds.
	 */
	public interface PlaylistItemInfo {
		public enum MetaKey {
			CUE_PATH,
			ISO_PATH,
			AUDIO_PATH,
			START_LOCATION,
			DURATION,
			AUDIO_NAME,
			M3U_PATH;
		}

		/**
		 * One value for each flagged source kind plus a plain audio file.
		 */
		public enum FromWhere {
			ISO,	/* Extract from ISO audio file */
			CUE,	/* Extract from CUE audio file */
			AUDIO_FILE,
			M3U;
		}

		public FromWhere fromWhere();

		public Object getMeta(MetaKey metaKey);

		public Object getMeta(String key);

		public String getKeyString(MetaKey metaKey);
	}

    /**
     * Items can be played directly or with a sub-index; the path form also takes an index,
     * play_on_prepare, a millisecond value and a metadata callback.
     */
    public static interface IPlayer {
        public boolean play(AudioItem audioItem);
        public boolean play(AudioItem audioItem, int subIndex);
        public boolean play(String path, int playIndex, int play_on_prepare, int msec, SydaVik.GetMetaCallback cb);
        public void stop();
    }

    /**
     * Empty marker shared by the save and sort callbacks.
     */
    public static interface IPlaylistAbstractListener {
	}

    /**
     * Receives the playlist when an async save completes; CommonPlaylist passes null to saveAsync
     * when it needs no callback.
     */
    public static interface OnPlaylistSaveListener extends IPlaylistAbstractListener {
    	public void onComplete(IPlaylist playlist);
	}

    public static interface OnPlaylistSortListener extends IPlaylistAbstractListener {
    	public void onComplete(IPlaylist playlist);
	}

    /**
     * CommonPlaylist stores the position as given, with no range check.
     */
    int getPosition();
	void setPosition(int position);

    boolean rename(String name);

    int index(AudioItem audioItem) throws IllegalStateException;

	/**
	 * In CommonPlaylist original and real indexes are equal, and out-of-range values map to -1.
	 */
	int getCurrentPositionOrigIndex() throws UnsupportedOperationException;
	int getPositionOrigIndex(int realIndex) throws UnsupportedOperationException;
	int originalIndex2RealIndex(int originIndex) throws UnsupportedOperationException;
	List<AudioItem> getAudioListByOriginalIndex(int originalIndex) throws UnsupportedOperationException;

	boolean playIndex(int index);
	boolean playRealIndex(int index);
	
	boolean playIndex(int index, int play_on_prepare);
	boolean playRealIndex(int index, int play_on_prepare);

	boolean playNext(IPlayMode playMode, boolean isFromForceSwitch) throws IllegalStateException;
	boolean playPrevious(IPlayMode playMode, boolean isFromForceSwitch) throws IllegalStateException;

    String name();
	boolean isAllAudioBeenPlayed();
	/**
	 * CommonPlaylist returns its live list, not a copy.
	 */
	List<AudioItem> items() throws UnsupportedOperationException;
	int size() throws IllegalStateException;
	Iterator<AudioItem> iterator() throws UnsupportedOperationException;
	AudioItem get(int index) throws IllegalStateException;

	boolean add(AudioItem audioItem) throws UnsupportedOperationException, IllegalStateException;
	boolean add(List<AudioItem> audioItemList) throws UnsupportedOperationException, IllegalStateException;

	AudioItem remove(int index);
	int[] remove(int[] index);
	boolean remove(AudioItem audioItem) throws UnsupportedOperationException, IllegalStateException;
	boolean remove(List<AudioItem> audioItemList) throws UnsupportedOperationException, IllegalStateException;
	void clear() throws IllegalStateException;

	void setSorter(ISorter sorter);
	void autoSort(boolean enable) throws UnsupportedOperationException, IllegalStateException;
	void forceSort() throws UnsupportedOperationException, IllegalStateException;
	void sortAsync(OnPlaylistSortListener listener) throws UnsupportedOperationException, IllegalStateException;

	void setStorePolicy(IStorePolicy storePolicy);
	boolean save() throws UnsupportedOperationException, IllegalStateException;
	void saveAsync(OnPlaylistSaveListener listener) throws UnsupportedOperationException, IllegalStateException;

	/**
	 * Resets the record that CommonPlaylist's isAllAudioBeenPlayed compares with the item count.
	 */
	void clearPlayedState();

	/**
	 * CommonPlaylist uses this to rebuild transient state and turn auto-save on.
	 */
	void initIfNeeded();

	/**
	 * CommonPlaylist's index and mutators throw IllegalStateException once the state is
	 * STATE_DESTROYED.
	 */
	void destroy() throws IllegalStateException;

	public void enableEventBrocast(boolean flag);

	boolean isEventBrocastEnable();

	void setName(String name);
	public void delete();

    /**
     * CommonPlaylist returns null for every index.
     */
    public PlaylistItemInfo getItemInfo(int index);
}
