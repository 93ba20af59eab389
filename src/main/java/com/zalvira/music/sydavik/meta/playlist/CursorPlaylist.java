/*
 * Exposes a playlist whose items are the rows of a database cursor held by a CursorInfo, not an
 * in-memory list. Positional lookups move the cursor to a row, read Name, Path, Length and _id,
 * and resolve the one matching AudioItem with an ActiveAndroid Select query. If that throws, the
 * work is repeated once with the cursor from getmCursor(true). mPosition tracks the current row,
 * and mItemState records items played through playIndex. mMap_AudioInfo caches built AudioInfo per
 * position and is cleared by each add, remove and clear. Playback goes to the default player and
 * the play mode passed in.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.zalvira.music.sydavik.meta.playlist.Playlist.PlaylistState;
import android.database.Cursor;

import com.activeandroid.query.Select;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.CursorInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CursorPlaylist extends BasePlaylist {

	/**
	 * The logger category is the SydaVik class name, so these messages share that category rather
	 * than one for this class.
	 */
	private static Logger logger = Logger.getLogger(SydaVik.class.getSimpleName());
    private static final long serialVersionUID = 1L;
    /**
     * Cursor row index of the current item. It is transient and reset to 0 by initIfNeeded.
     */
    private transient int mPosition = 0;
    private transient boolean mAutoSaveWhenChanged = false;
    /**
     * Keys are items started by playIndex. isAllAudioBeenPlayed compares its size with the cursor
     * count.
     */
    private transient HashMap<AudioItem, Boolean> mItemState = new HashMap<AudioItem, Boolean>();
    private String mName;
    /**
     * Position-keyed cache of built AudioInfo objects. It is only filled when mOpenAudioInfoCache
     * is true, and it starts false.
     */
    private Map<Integer, AudioInfo> mMap_AudioInfo = new HashMap<Integer, AudioInfo>();
    private boolean mOpenAudioInfoCache = false;

    private CursorInfo mCursorInfo;

    public CursorPlaylist(String name, CursorInfo cursorInfo) {
        mName = name;
        // Copies the query parameters into a new CursorInfo, passing null as the last argument, so
        // the playlist does not share the caller's object.
        mCursorInfo = new CursorInfo(cursorInfo.getCursor_uri(), cursorInfo.getCursor_projection(), cursorInfo.getCursor_selection(),
                cursorInfo.getCursor_selectionArgs(), cursorInfo.getCursor_sortOrder(), null);
        if (cursorInfo.getIsNewSort()) {
            // Column, default-name and sort-success settings are copied only when the source
            // reports a new sort.
            mCursorInfo.setCursor_column_default_name(cursorInfo.getCursor_columnName(), cursorInfo.getCursor_defaultName(), cursorInfo.getIsSortSuccess());
        }
    }

    public CursorPlaylist(String name, CursorInfo cursorInfo, ISorter sorter, boolean autoSort,
                          boolean sortAsync, boolean autoSaveWhenChanged) {
        super(sorter, false);
        mName = name;
        mCursorInfo = new CursorInfo(cursorInfo.getCursor_uri(), cursorInfo.getCursor_projection(), cursorInfo.getCursor_selection(),
                cursorInfo.getCursor_selectionArgs(), cursorInfo.getCursor_sortOrder(), null);
        if (cursorInfo.getIsNewSort()) {
            mCursorInfo.setCursor_column_default_name(cursorInfo.getCursor_columnName(), cursorInfo.getCursor_defaultName(), cursorInfo.getIsSortSuccess());
        }
        // Auto-save is set before any sort is started below.
        setAutoSaveWhenChanged(autoSaveWhenChanged);
        preProcessFiles();

        // With autoSort set, sortAsync chooses between sortAsync(null) and a blocking forceSort().
        // Without it, no sort is started here.
        if (autoSort) {
            if (sortAsync) {
                sortAsync(null);
            } else {
                forceSort();
            }
        }
    }

    private void preProcessFiles() {
    }

    @Override
    public boolean add(AudioItem audio) throws UnsupportedOperationException, IllegalStateException {
        // Rows come from the cursor, so nothing is added and false is returned. Only the
        // per-position cache is dropped.
        mMap_AudioInfo.clear();
        return false;
    }

    @Override
    public boolean add(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
        mMap_AudioInfo.clear();
        return false;
    }

    @Override
    public void clear() throws IllegalStateException {
        mMap_AudioInfo.clear();
    }

    @Override
    public void clearPlayedState() {
        mItemState.clear();
    }

    @Override
    public void destroy() throws IllegalStateException {
        super.destroy();
        mMap_AudioInfo.clear();
        // Runs the base teardown first, then closes the cursor obtained from CursorInfo.
        mCursorInfo.getmCursor().close();
    }

    @Override
    public AudioItem get(int position) throws IllegalStateException {
        // Returns the AudioItem for a cursor row. It returns null when the position is out of
        // range, when the query does not give exactly one match, or when both attempts throw.
        Cursor cursor = null;
        AudioItem audioItem = null;

        String name = "";
        String path = "";
        int length = 0;
        long _id = 0;

        cursor = mCursorInfo.getmCursor();
        // The bounds check uses the current cursor's count. For example, with 5 rows, position 5
        // returns null at once.
        if (position < 0 || position >= cursor.getCount()) {
            return null;
        }
        try {
            cursor.moveToPosition(position);
            name = cursor.getString(cursor.getColumnIndex("Name"));
            path = cursor.getString(cursor.getColumnIndex("Path"));
            length = cursor.getInt(cursor.getColumnIndex("Length"));
            _id = cursor.getLong(cursor.getColumnIndex("_id"));
            // All four columns must match. Zero or several matches leave audioItem null.
            List<AudioItem> audios = new Select().from(AudioItem.class)
                    .where("Name=? AND Path=? AND Length=? AND _id=?", name, path, length, _id).execute();
            if (audios != null && audios.size() == 1) {
                audioItem = audios.get(0);
            }
        } catch (Exception e) {
            // Any exception in the first attempt triggers one retry on the cursor from
            // getmCursor(true). The retry does not check the bounds again.
            try {
                cursor = mCursorInfo.getmCursor(true);
                cursor.moveToPosition(position);
                name = cursor.getString(cursor.getColumnIndex("Name"));
                path = cursor.getString(cursor.getColumnIndex("Path"));
                length = cursor.getInt(cursor.getColumnIndex("Length"));
                _id = cursor.getLong(cursor.getColumnIndex("_id"));
                List<AudioItem> audios = new Select().from(AudioItem.class)
                        .where("Name=? AND Path=? AND Length=? AND _id=?", name, path, length, _id).execute();
                if (audios != null && audios.size() == 1) {
                    audioItem = audios.get(0);
                }
            } catch (Exception e1) {
                return null;
            }
        }

        return audioItem;
    }

    @Override
    public AudioInfo getAudioInfo(int position) {

        // The map is recreated lazily if it is null.
        if (mMap_AudioInfo == null) {
            mMap_AudioInfo = new HashMap<Integer, AudioInfo>();
        }

        AudioInfo audioInfo = null;
        if (mMap_AudioInfo.containsKey(position)) {
            audioInfo = mMap_AudioInfo.get(position);
        } else {
            // On a cache miss, builds a PathbaseAudioInfo from the row's item and attaches the
            // cooked info from PathbaseAudioCooker. It returns null when get finds no item.
            AudioItem audioItem = get(position);
            if (audioItem != null) {
                audioInfo = new PathbaseAudioInfo(audioItem);
                ((PathbaseAudioInfo) audioInfo).setCookedAudioInfo(new PathbaseAudioCooker().cook(audioInfo));

                // Stored only when caching is switched on, so by default each call rebuilds the
                // info.
                if (mOpenAudioInfoCache) {
                    mMap_AudioInfo.put(Integer.valueOf(position), audioInfo);
                }
            }
        }

        return audioInfo;
    }

    public List<AudioItem> getAudioListByOriginalIndex(int position) throws UnsupportedOperationException {
        return null;
    }

    public int getCurrentPositionOrigIndex() {
        return this.mPosition;
    }

    @Override
    public PlaylistItemInfo getItemInfo(int position) {
        // Wraps the row's item in an ItemInfo, or returns null when the row gives no item.
        AudioItem item = get(position);
        return item != null ? new ItemInfo(item) : null;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public int getPositionOrigIndex(int position) {
        Cursor cursor = null;
        cursor = mCursorInfo.getmCursor();
        // Original and real indices are both the cursor row index here. With 3 rows, 2 maps to 2
        // and 3 maps to -1.
        if (position < 0 || position >= cursor.getCount()) {
            return -1;
        }
        return position;
    }

    /**
     * Scans linearly, matching Path and Name only (not Length or _id), and returns the first
     * matching cursor position, or -1. It throws once the playlist is destroyed.
     */
    public int index(AudioItem audio) throws IllegalStateException {
        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }

        if (audio == null) {
            return -1;
        }
        Cursor cursor = null;
        String name = "";
        String path = "";

        try {
            cursor = mCursorInfo.getmCursor();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("Name"));
                path = cursor.getString(cursor.getColumnIndex("Path"));
                if (audio.path.equals(path) && audio.name.equals(name)) {
                    return cursor.getPosition();
                }
            }
        } catch (Exception e) {
            // On an exception, the scan restarts from the first row of getmCursor(true). A second
            // failure falls through to -1.
            try {
                cursor = mCursorInfo.getmCursor(true);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex("Name"));
                    path = cursor.getString(cursor.getColumnIndex("Path"));
                    if (audio.path.equals(path) && audio.name.equals(name)) {
                        return cursor.getPosition();
                    }
                }
            } catch (Exception fe) {
            }

        }

        return -1;
    }

    @Override
    public void initIfNeeded() {
        // Each call turns auto-save on and resets the position to the first row.
        mAutoSaveWhenChanged = true;
        mPosition = 0;
        // Field initializers do not run for transient fields on Java deserialization, so the map
        // is rebuilt here when it is null.
        if (this.mItemState == null) {
			this.mItemState = new HashMap<AudioItem, Boolean>();
		}
        super.initIfNeeded();
    }

    @Override
    public boolean insertOrUpdateCount(AudioInfo audioInfo, int count) {
        return false;
    }

    @Override
    public boolean isAllAudioBeenPlayed() {
        // In ORDER mode, sitting on the last row counts as all played. Otherwise every row must be
        // in mItemState. For example, with 10 rows in ORDER and mPosition 9 the result is true; in
        // another mode with 7 recorded items it is false.
        PlayMode currentPlayingMode = SydaVik.getInstance().getCurrentPlayingMode();
        int count = mCursorInfo.getmCursor().getCount();
		if (currentPlayingMode == PlayMode.ORDER && mPosition == (count-1)) {
			return true;
		}
		if (mItemState.size() != count) {
			return false;
		}
		return true;
    }

	public boolean isAutoSaveWhenChanged() {
		return mAutoSaveWhenChanged;
	}

	/**
	 * Finds the row with index and passes it to remove(int). A missing item gives -1. The result
	 * is false in every case.
	 */
	public boolean remove(AudioItem audio) throws UnsupportedOperationException, IllegalStateException {
		mMap_AudioInfo.clear();
		int index = index(audio);
		remove(index);
		return false;
	}

	@Override
	public boolean remove(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
		mMap_AudioInfo.clear();
		return false;
	}

	@Override
	public AudioItem remove(int index) {
		mMap_AudioInfo.clear();

		if (mState == PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		// Removing at or before the current row moves mPosition back by one, clamped at 0. From
		// mPosition 4, index 2 gives 3. Index 4 also gives 3 and may stop playback. From mPosition
		// 0, index 0 stays at 0.
		int oldPosition = mPosition;
		if (index <= oldPosition) {
			mPosition = oldPosition - 1;
		}
		if (mPosition < 0) {
			mPosition = 0;
		}
		AudioItem audioItem = null;
		if (index == oldPosition) {
			Playlist playingPlaylist = SydaVik.getInstance().getCurrentPlayingList();
			if (playingPlaylist != null) {
				// The playing list is identified by name equality.
				if (name().equals(playingPlaylist.name())) {
					// 删除播放中的歌曲, 先停下来
					SydaVik.getInstance().stop();
				}
			}
		}
		// The cursor is requested with the true flag, as in the retry paths. No item is ever
		// assigned, so null is returned.
		mCursorInfo.getmCursor(true);
		return audioItem;
	}

	@Override
    public int remove(int[] range) {
        mMap_AudioInfo.clear();
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public int originalIndex2RealIndex(int position) throws UnsupportedOperationException {
        Cursor cursor = null;
        cursor = mCursorInfo.getmCursor();
        if (position < 0 || position >= cursor.getCount()) {
            return -1;
        }
        return position;
    }

    @Override
    public boolean playIndex(int position) {
        // Records the position, then delegates with start offset 0 and no extra.
        this.mPosition = position;
        return playIndex(position, 0, null);
    }

    @Override
    public boolean playNext(IPlayMode playMode, boolean isNavigation) throws IllegalStateException {
        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }

        if (playMode != null) {
            // The play mode computes the next index from this playlist. An index at or past size()
            // means the end: mPosition is left as it was and false is returned.
            int nextIndex = playMode.next(this, isNavigation);
            if (nextIndex >= size()) {
                // 播到头了
                logger.debug("playNext, index " + nextIndex + ", size " + size());
                return false;
            } else {
                this.mPosition = nextIndex;
            }
            return playIndex(nextIndex);
        } else {
            return false;
        }
    }

    @Override
    public boolean playPrevious(IPlayMode playMode, boolean isNavigation) throws IllegalStateException {

        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }

        if (playMode != null) {
            // There is no upper-bound check here, unlike playNext. playIndex rejects indices at or
            // past the cursor count.
            int previousIndex = playMode.previous(this, isNavigation);
            this.mPosition = previousIndex;
            return playIndex(previousIndex);
        } else {
            return false;
        }
    }

    @Override
    public boolean playRealIndex(int realIndex) {
        // Goes through playIndex(int), so mPosition is updated. The two-argument form below does
        // not update it.
        return playIndex(realIndex);
    }

    @Override
    public boolean playRealIndex(int realIndex, int from) {
        return playIndex(realIndex, from, null);
    }

    @Override
    public boolean playIndex(int realIndex, int from, String extra) {
        // Resolves the row to an item as get does, marks it played in mItemState, and starts the
        // default player. The offset is from when from exceeds startLocation, otherwise
        // startLocation + from. For example, startLocation 30000 with from 5000 gives 35000, and
        // from 40000 gives 40000.
        Cursor cursor = null;
        String name = "";
        String path = "";
        int length = 0;
        long _id = 0;
        // Becomes 1 once a matching item is found. If it is still 0 at the end, the player is
        // called with a null item.
        int sizeTag = 0;
        boolean flag = false;
        try {
            cursor = mCursorInfo.getmCursor();
            int cursorCount = cursor.getCount();
            if (cursorCount <= 0 || cursorCount <= realIndex) {
                // cursor的count为0或者想播放的序数大于count，必定出错
                logger.debug("playIndex, cursorCount=" + cursorCount + ", index=" + realIndex);
                flag = false;
            } else {
                cursor.moveToPosition(realIndex);
                name = cursor.getString(cursor.getColumnIndex("Name"));
                path = cursor.getString(cursor.getColumnIndex("Path"));
                length = cursor.getInt(cursor.getColumnIndex("Length"));
                _id = cursor.getLong(cursor.getColumnIndex("_id"));
                List<AudioItem> audios = new Select().from(AudioItem.class)
                        .where("Name=? AND Path=? AND Length=? AND _id=?", name, path, length, _id).execute();
                AudioItem audioItem = null;
                if (audios != null && audios.size() == 1) {
                    audioItem = audios.get(0);
                } else {
                    logger.debug("audios " + (audios == null ? "null" : audios.size()));
                }

                if (audioItem != null) {
                    sizeTag = 1;
                    mItemState.put(audioItem, Boolean.TRUE);
                }
                // a missing item fails here and is retried below with a refreshed cursor
                flag = Playlist.getDefaultPlayer().play(audioItem, (from > audioItem.startLocation) ? from : (audioItem.startLocation + from));
                return flag;
            }
        } catch (Exception e) {
            // The retry repeats the bounds check against the count of the cursor from
            // getmCursor(true).
            cursor = mCursorInfo.getmCursor(true);
            int cursorCount = cursor.getCount();
            if (cursorCount <= 0 || cursorCount <= realIndex) {
                // cursor的count为0或者想播放的序数大于count，必定出错
                logger.debug("playIndex, cursorCount=" + cursorCount + ", index=" + realIndex);
                flag = false;
            } else {
                try {
                    cursor.moveToPosition(realIndex);
                    name = cursor.getString(cursor.getColumnIndex("Name"));
                    path = cursor.getString(cursor.getColumnIndex("Path"));
                    length = cursor.getInt(cursor.getColumnIndex("Length"));
                    _id = cursor.getLong(cursor.getColumnIndex("_id"));
                    List<AudioItem> audios = new Select().from(AudioItem.class)
                            .where("Name=? AND Path=? AND Length=? AND _id=?", name, path, length, _id).execute();
                    AudioItem audioItem = null;
                    if (audios != null && audios.size() == 1) {
                        audioItem = audios.get(0);
                    } else {
                        logger.debug("audios " + (audios == null ? "null" : audios.size()));
                    }

                    if (audioItem != null) {
                        sizeTag = 1;
                        mItemState.put(audioItem, Boolean.TRUE);
                        // In this path, play is only reached with a non-null item.
                        flag = Playlist.getDefaultPlayer().play(audioItem, (from > audioItem.startLocation) ? from : (audioItem.startLocation + from));
                        return flag;
                    } else {
                        flag = false;
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                    flag = false;
                }
            }
        }
        // No item was found in either attempt. play is called with null and offset 0, and false is
        // returned.
        if (sizeTag == 0) {
            Playlist.getDefaultPlayer().play(null, 0);
        }
        return flag;
    }

    @Override
    public boolean rename(String name) {
        // The local name changes before the store policy is asked, so it stays changed even if the
        // policy returns false.
        mName = name;
        return Playlist.getDefaultStorePolicy().rename(this, name);
    }

	public void setAutoSaveWhenChanged(boolean autoSave) {
		mAutoSaveWhenChanged = autoSave;
	}

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    public class ItemInfo implements PlaylistItemInfo {

        public AudioItem audio;
        public FromWhere mFromWhere;
        /**
         * Starts at 0 and is not set in this class. getMeta(String) tests bit 1 to hide the CUE
         * path and bit 16 to return the audio path for the ISO key.
         */
        public int flags;

        public ItemInfo(AudioItem audioItem) {
            this.audio = audioItem;
            // The source kind is fixed at construction. An "iso" extension (any case) gives ISO,
            // otherwise a non-null cuename gives CUE, otherwise AUDIO_FILE.
            if (Util.getExtension(audioItem.path).equalsIgnoreCase("iso")) {
                mFromWhere = FromWhere.ISO;
            } else if (audioItem.cuename != null) {
                mFromWhere = FromWhere.CUE;
            } else {
                mFromWhere = FromWhere.AUDIO_FILE;
            }
        }

        @Override
        public FromWhere fromWhere() {
            return mFromWhere;
        }

        @Override
        public String getKeyString(MetaKey metaKey) {
            // Maps each MetaKey to the string key that getMeta(String) compares against. Keys not
            // listed give null.
            switch (metaKey) {
                case AUDIO_PATH:
                    return "audio_path";
                case AUDIO_ALBUM:
                    return "audio_album";
                case AUDIO_ARTIST:
                    return "audio_artist";
                case COVER_URI:
                    return "cover_uri";
                case CUE_PATH:
                    return "cue_path";
                case DURATION:
                    return "duration";
                case ISO_PATH:
                    return "iso_path";
                case M3U_PATH:
                    return "m3u_path";
                case START_LOCATION:
                    return "startLocation";
                case AUDIO_NAME:
                    return "audio_name";
                case AUDIO_ID:
                    return "audio_id";
                default:
                    break;
            }

            return null;
        }

        @Override
        public Object getMeta(String key) {
            if (key == null) {
                return null;
            } else if (getKeyString(MetaKey.CUE_PATH).equals(key) && (this.flags & 1) != 0) {
                return null;
            }
            else if (getKeyString(MetaKey.ISO_PATH).equals(key) && (this.flags & 16) != 0) {
                return audio.path;
            }
            else if (getKeyString(MetaKey.AUDIO_PATH).equals(key)) {
                return audio.path;
            } else if (getKeyString(MetaKey.START_LOCATION).equals(key)) {
                // Only START_LOCATION and DURATION guard against a null audio, falling back to 0.
                return audio != null ? audio.startLocation : 0;
            } else if (getKeyString(MetaKey.DURATION).equals(key)) {
                return audio != null ? audio.length : 0;
            } else if (getKeyString(MetaKey.AUDIO_NAME).equals(key)) {
                return audio.name;
            } else if (getKeyString(MetaKey.M3U_PATH).equals(key)) {
                return null;
            } else if (getKeyString(MetaKey.COVER_URI).equals(key)) {
                // The cover URI is the audio path prefixed with the audio-meta-file scheme.
                return "audio-meta-file://" + audio.path;
            } else if (getKeyString(MetaKey.AUDIO_ARTIST).equals(key)) {
                return audio.artist;
            } else if (getKeyString(MetaKey.AUDIO_ALBUM).equals(key)) {
                return audio.album;
            }

            return null;
        }

        @Override
        public Object getMeta(MetaKey metaKey) {
            // Logs at error level on every call. This variant returns null for ISO_PATH and for
            // AUDIO_ID, which falls to default.
            logger.error("getMeta");
            switch (metaKey) {
                case AUDIO_PATH:
                    return audio.path;
                case AUDIO_ALBUM:
                    return audio.album;
                case AUDIO_ARTIST:
                    return audio.artist;
                case COVER_URI:
                    return "audio-meta-file://" + audio.path;
                case CUE_PATH:
                    return null;
                case DURATION:
                    return audio != null ? audio.length : 0;
                case ISO_PATH:
                    return null;
                case M3U_PATH:
                    return null;
                case START_LOCATION:
                    return audio != null ? audio.startLocation : 0;
                case AUDIO_NAME:
                    return audio.name;
                default:
                    break;
            }
            return null;
        }
    }

	@Override
	public Iterator<AudioItem> iterator() {
		return null;
	}

	@Override
	public int size() throws IllegalStateException {
		Cursor cursor = null;
		cursor = mCursorInfo.getmCursor();
		// The size is the live count of the current cursor, with no retry if reading the cursor
		// fails.
		return cursor.getCount();
	}

	@Override
	public List<AudioItem> items() throws UnsupportedOperationException {
		return null;
	}

}
