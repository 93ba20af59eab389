/*
 * Keeps an in-memory ordered list of audio items with a current position, a record of items
 * already played, and a per-index cache of metadata views. A list passed to the constructor stays
 * shared until the first edit, when checkDirty swaps in a private copy. After that, each edit may
 * schedule an asynchronous save and notifies listeners. Playback goes through the default player,
 * which moves the position and marks the item as played. Removals shift the position back and can
 * stop playback of this list. Original and real indexes are the same here, so index mapping only
 * checks bounds.
 */
package com.zalvira.music.sydavik.meta.playlist;

import android.util.SparseArray;

import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CommonPlaylist extends BasePlaylist {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(CommonPlaylist.class);

	private String mName;

	private List<AudioItem> mItemList;
	
	/**
	 * True once mItemList is a private list this object may change; false while it is still the
	 * list handed to the constructor.
	 */
	private boolean mDirty;

	/**
	 * Transient fields are skipped by serialization and come back null or zero after
	 * deserialization, so initIfNeeded recreates them.
	 */
	private transient int mPosition = 0;

	private transient boolean mAutoSaveWhenChanged = false;

	/**
	 * Items played at least once; isAllAudioBeenPlayed compares only the number of entries with
	 * the list size.
	 */
	private transient HashMap<AudioItem, Boolean> mItemState = new HashMap<AudioItem, Boolean>();

	/**
	 * Cache of ItemInfo keyed by list index; getItemInfo checks each entry against the item now at
	 * that index.
	 */
	private transient SparseArray<ItemInfo>	mItemInfo = new SparseArray<ItemInfo>();

	/**
	 * Starts with its own empty list, so it is marked dirty and no copy is ever made.
	 */
	public CommonPlaylist(String name) {
		mName = name;
		mItemList = new ArrayList<AudioItem>();
		mDirty = true;
	}

	/**
	 * Adopts the caller's list without copying it, and mDirty stays false so the first edit copies
	 * it. With fullySort the list is sorted now, either in the background or on this thread.
	 */
	public CommonPlaylist(String name, List<AudioItem> items, ISorter sorter, boolean fullySort, boolean async, boolean autoSaveWhenChanged) {
		super(sorter, false);
		
		mName = name;
		mItemList = items;
		
		mDirty = false;

		setAutoSaveWhenChanged(autoSaveWhenChanged);
		
		if (fullySort) {
			if (async) {
				sortAsync(null);
			} else {
				forceSort();
			}
		}
	}

	/**
	 * Copy-on-write step that runs before every mutation, so the constructor's list is never
	 * changed. It is synchronized so two concurrent first edits cannot both make a copy.
	 */
	private synchronized void checkDirty() {
		if (!mDirty) {
			List<AudioItem> newItemList = new ArrayList<AudioItem>();
			newItemList.addAll(mItemList);
			mItemList = newItemList;
			mDirty = true;
		}
	}

	@Override
	public void clearPlayedState() {
		mItemState.clear();
	}

	public boolean isAutoSaveWhenChanged() {
		return mAutoSaveWhenChanged;
	}

	public void setAutoSaveWhenChanged(boolean autoSaveWhenChanged) {
		mAutoSaveWhenChanged = autoSaveWhenChanged;
	}
	
	@Override
	public boolean add(AudioItem item) throws UnsupportedOperationException, IllegalStateException {

		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		checkDirty();
		
		boolean added = mItemList.add(item);
		
		// The save is requested even when nothing was added, but listeners are told only when the
		// list changed.
		if (isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		
		if (added) {
			notifyDatasetChanged();
		}
		
		return added;
	}

	@Override
	public boolean add(List<AudioItem> item) throws UnsupportedOperationException, IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		checkDirty();
		
		boolean added = mItemList.addAll(item);
		
		if (isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		
		if (added) {
			notifyDatasetChanged();
		}
		
		return added;
	}

	@Override
	public void clear() throws IllegalStateException {

		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		// When mDirty is false the list is still the constructor's shared list and is left as it
		// is; listeners are notified in both cases.
		if(mDirty) {
			mItemList.clear();			
			if (isAutoSaveWhenChanged()) {
				saveAsync(null);
			}
		}
		
		notifyDatasetChanged();
	}

	@Override
	public void destroy() throws IllegalStateException {

		super.destroy();
		
		// Only a private list is cleared, for the same reason as in clear.
		if(mDirty) {
			mItemList.clear();
		}
	}

	@Override
	public AudioItem get(int index) throws IllegalStateException {

		// Out-of-range indexes give null instead of an exception, so getAudioListByOriginalIndex
		// returns an empty list for them.
		if(index < 0 || index >= mItemList.size()) {
			return null;
		}
		
		return mItemList.get(index);
	}

	@Override
	public List<AudioItem> getAudioListByOriginalIndex(int index) throws UnsupportedOperationException {
		List<AudioItem> list = new ArrayList<>();
		if (null != get(index)) {
			list.add(get(index));
		}
		return list;
	}

	@Override
	public int getCurrentPositionOrigIndex() {
		// Indexes are never remapped in this class, so the original index of the current item is
		// the position itself.
		return mPosition;
	}

	/**
	 * Metadata view of one item. Its source type is fixed at construction from the file extension
	 * and the cue name.
	 */
	public class ItemInfo implements PlaylistItemInfo {
		public AudioItem	audio;
		public FromWhere mFromWhere;
		public int			flags;

		public ItemInfo(AudioItem audio) {
			this.audio = audio;
			// The ISO check comes first and ignores case, so a path ending in ".ISO" that also has
			// a cue name is still ISO.
			if (Util.getExtension(audio.path).equalsIgnoreCase("iso")) {
				mFromWhere = FromWhere.ISO;
			} else if (audio.cuename != null) {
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
		public Object getMeta(MetaKey key) {
			logger.error("getMeta");
			switch (key) {

				case CUE_PATH:
					return null;

				case ISO_PATH:
					return null;

				case AUDIO_PATH:
					return audio.path;

				case START_LOCATION:
					if (audio != null) {
						return audio.startLocation;
					}
					return 0;

				case DURATION:
					if (audio != null) {
						return audio.length;
					}
					return 0;

				case AUDIO_NAME:
					return audio.name;

				case M3U_PATH:
					return null;

				case COVER_URI:
					return "audio-meta-file://" + audio.path;

				case AUDIO_ARTIST:
					return audio.artist;

				case AUDIO_ALBUM:
					return audio.album;
			}

			return null;
		}

		/**
		 * Maps each key to the string that getMeta(String) matches against; each key shown has its
		 * own string.
		 */
		@Override
		public String getKeyString(MetaKey key) {
			switch (key) {

				case CUE_PATH:
					return "cue_path";

				case ISO_PATH:
					return "iso_path";

				case AUDIO_PATH:
					return "audio_path";

				case START_LOCATION:
					return "startLocation";

				case DURATION:
					return "duration";

				case AUDIO_NAME:
					return "audio_name";

				case M3U_PATH:
					return "m3u_path";

				case COVER_URI:
					return "cover_uri";

				case AUDIO_ARTIST:
					return "audio_artist";

				case AUDIO_ALBUM:
					return "audio_album";
			}

			return null;
		}

		/**
		 * String-keyed version of getMeta. For cue and ISO paths the result depends on flag bits,
		 * and a matched branch that returns nothing falls through to the final null.
		 */
		@Override
		public Object getMeta(String key) {
			if (key == null) return null;
			if (getKeyString(MetaKey.CUE_PATH).equals(key)) {
				if ((flags & 0x1) != 0) {
					return null;
				}
			} else if (getKeyString(MetaKey.ISO_PATH).equals(key)) {
				// Only with bit 0x10 of flags set is the audio path returned as the ISO path;
				// otherwise the result is null.
				if ((flags & 0x10) != 0) {
					return audio.path;
				}
			} else if (getKeyString(MetaKey.AUDIO_PATH).equals(key)) {
				return audio.path;
			} else if (getKeyString(MetaKey.START_LOCATION).equals(key)) {
				if (audio != null) {
					return audio.startLocation;
				}
				return 0;
			} else if (getKeyString(MetaKey.DURATION).equals(key)) {
				if (audio != null) {
					return audio.length;
				}
				return 0;
			} else if (getKeyString(MetaKey.AUDIO_NAME).equals(key)) {
				return audio.name;
			} else if (getKeyString(MetaKey.M3U_PATH).equals(key)) {
				return null;
			} else if (getKeyString(MetaKey.COVER_URI).equals(key)) {
				return "audio-meta-file://" + audio.path;
			} else if (getKeyString(MetaKey.AUDIO_ARTIST).equals(key)) {
				return audio.artist;
			} else if (getKeyString(MetaKey.AUDIO_ALBUM).equals(key)) {
				return audio.album;
			} else {
				return null;
			}
			return null;
		}
	}

	@Override
	public PlaylistItemInfo getItemInfo(int index) {
		// Created on first request for an index and reused while the same item stays at that index.
		ItemInfo info = mItemInfo.get(index);
		// Compares by reference, so an entry is rebuilt when an edit shifts a different object
		// into its index. Example: removing index 0 makes get(1) return what was at index 2, which
		// no longer matches the cached info for 1.
		if (info == null || info.audio != get(index)) {
			AudioItem audio = get(index);
			info = new ItemInfo(audio);
			mItemInfo.put(index, info);
		}
		return info;
	}
	@Override
	public int getPosition() {
		return mPosition;
	}

	@Override
	public int getPositionOrigIndex(int index) {
		// Returns -1 outside 0..size-1; positions and original indexes are the same here.
		if (index < 0 || index >= mItemList.size()) {
			return -1;
		}
		return index;
	}

	@Override
	public int index(AudioItem item) throws IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}
		return mItemList.indexOf(item);
	}

	@Override
	public void initIfNeeded() {

		// Turns auto-save on and resets the position whatever the constructor was given, and
		// recreates the transient collections if they are null, before the base class runs its own
		// setup.
		mAutoSaveWhenChanged = true;
		mPosition = 0;

		if (mItemInfo == null) mItemInfo = new SparseArray<CommonPlaylist.ItemInfo>();
		if (mItemState == null) mItemState = new HashMap<AudioItem, Boolean>();
		
		super.initIfNeeded();
	}

	@Override
	public boolean isAllAudioBeenPlayed() {

		// In ORDER mode, reaching the last index counts as done even if earlier items were never
		// played. Otherwise every slot needs an entry: 4 items with 4 entries give true, with 3
		// entries false.
		if(SydaVik.getInstance().getCurrentPlayingMode() == PlayMode.ORDER) {
			if(mPosition == mItemList.size() - 1)
				return true;
		}

		if (mItemState.size() != mItemList.size()) {
			return false;
		}

		return true;
	}

	@Override
	public Iterator<AudioItem> iterator() {
		return mItemList.iterator();
	}

	@Override
	public String name() {
		return mName;
	}

	@Override
	public int originalIndex2RealIndex(int origIndex) throws UnsupportedOperationException {
		if (origIndex < 0 || origIndex >= mItemList.size()) {
			return -1;
		}
		return origIndex;
	}

	@Override
	public boolean playIndex(int index) {

		// The position is stored even for an out-of-range index; get then yields null and the
		// method returns false.
		mPosition = index;

		AudioItem item = get(index);
		boolean result = Playlist.getDefaultPlayer().play(item);

		if(item == null)
			return false;

		// Only a successful play marks the item, and an existing mark is left as it is.
		if (result) {
			if (mItemState.get(item) == null) {
				mItemState.put(item, true);
			}
		}

		return result;
	}

	@Override
	public boolean playIndex(int index, int option, String hash) {

		mPosition = index;

		AudioItem item = get(index);
		boolean result = Playlist.getDefaultPlayer().play(item, option);

		if(item == null)
			return false;

		if (result) {
			if (mItemState.get(item) == null) {
				mItemState.put(item, true);
			}
		}

		return result;
	}

	@Override
	public boolean playRealIndex(int index) {
		return playIndex(index);
	}

	@Override
	public boolean playRealIndex(int index, int option) {
		return playIndex(index, option, null);
	}

	@Override
	public boolean playNext(IPlayMode playMode, boolean byUser) throws IllegalStateException {

		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		if (playMode == null) {
			return false;
		}

		// The play mode picks the next index from this playlist. An index at or past the end
		// returns false and leaves the position unchanged.
		int pos = playMode.next(this, byUser);

		if (pos >= size()) {
			return false;
		}

		mPosition = pos;

		AudioItem item = get(pos);

		Playlist.getDefaultPlayer().play(item);

		// The item is marked as played and true is returned whatever the player reports.
		if (mItemState.get(item) == null) {
			mItemState.put(item, true);
		}

		return true;
	}

	@Override
	public boolean playPrevious(IPlayMode playMode, boolean byUser) throws IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		if (playMode == null) {
			return false;
		}

		int pos = playMode.previous(this, byUser);
		mPosition = pos;
		
		AudioItem item = get(pos);
		Playlist.getDefaultPlayer().play(item);

		if (mItemState.get(item) == null) {
			mItemState.put(item, true);
		}

		return true;
	}

	@Override
	public AudioItem remove(int index) {

		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		checkDirty();
		
		// ArrayList.remove(int) throws IndexOutOfBoundsException for a bad index before the
		// position is touched.
		AudioItem removedItem = mItemList.remove(index);

		// Removing at or before the current position moves it back by one, clamped at 0. Example:
		// at position 3, removing 1 gives 2; removing 3 gives 2 and stops playback if this list is
		// playing; removing 5 leaves 3. At position 0, removing 0 gives -1, which is clamped to 0.
		int oldPosition = mPosition;
		if (index <= oldPosition) {
			mPosition = oldPosition - 1;
		}

		if (mPosition < 0) {
			mPosition = 0;
		}

		if (index == oldPosition) {
			// 删除的是正在播放的，停止
			Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
			// The playing list counts as this one when the names are equal.
			if (playlist != null && name().equals(playlist.name())) {
				SydaVik.getInstance().stop();
			}
		}

		if (isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		
		if(removedItem != null) {
			notifyDatasetChanged();
		}
		return removedItem;
	}

	@Override
	public boolean remove(AudioItem item) throws UnsupportedOperationException, IllegalStateException {

		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		checkDirty();
		
		// The index is read before removal, because once removed the item can no longer be found.
		int index = index(item);
		boolean removed = mItemList.remove(item);

		// Here the position changes only when the playing list has this list's name, while
		// remove(int) always adjusts it.
		Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
		if (playlist != null && playlist.name().equals(name())) {
			int oldPosition = mPosition;
			if (index <= oldPosition) {
				mPosition = oldPosition - 1;
			}

			if (mPosition < 0) {
				mPosition = 0;
			}
			
			if (index == oldPosition) {
				// 删除的是正在播放的，停止
				SydaVik.getInstance().stop();
			}
		}
		
		if (isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		
		if(removed) {
			notifyDatasetChanged();
		}
		
		return removed;
	}

	@Override
	public boolean remove(List<AudioItem> item) throws UnsupportedOperationException, IllegalStateException {

		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		checkDirty();
		
		// Removes every occurrence of each given item, and the position is not adjusted.
		boolean removed = mItemList.removeAll(item);

		if (isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		
		if(removed) {
			notifyDatasetChanged();
		}
		
		return removed;
	}

	@Override
	public int remove(int[] indexes) {
		throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
	}

	@Override
	public boolean rename(String newName) {

		// The name in memory changes before the store renames, so it stays changed even if the
		// store reports failure.
		mName = newName;

		return Playlist.getDefaultStorePolicy().rename(this, newName);
	}

	@Override
	public void setName(String name) {
		mName = name;
	}

	@Override
	public void setPosition(int pos) {
		mPosition = pos;
	}

	@Override
	public int size() throws IllegalStateException {
		return mItemList.size();
	}

	@Override
	public List<AudioItem> items() throws  UnsupportedOperationException{
		// Returns the backing list itself, so edits made through it bypass checkDirty, auto-save
		// and notifications.
		return mItemList;
	}

	/**
	 * Play counts are not tracked by this playlist, so it always reports false.
	 */
	@Override
	public boolean insertOrUpdateCount(AudioInfo audio, int count) {
		return false;
	}
}
