/*
 * Keeps a named, in-memory list of AudioItem with a current position, on top of BasePlaylist's
 * sorting, saving and lifecycle state. The item list passed to the second constructor is shared
 * until the first change. Each mutator then checks the destroyed state, calls checkDirty to take a
 * private copy, changes the list, requests an async save when auto-save is on and finally calls
 * notifyDatasetChanged. Original and real indexes are the same here, so the index-mapping methods
 * only range-check. The play methods and rename do nothing and return false, and removing the item
 * at the current position can stop the SydaVik player.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.ISorter;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.lormelor.libsmartplayer.meta.AudioItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommonPlaylist extends BasePlaylist {
	private static final long serialVersionUID = 1L;
	/**
	 * Compared with the name of the player's current playlist to decide whether this list is the
	 * one playing.
	 */
	private String mName;
	/**
	 * Index of the current item; transient, and initIfNeeded resets it to 0.
	 */
	private transient int mPosition = 0;
	private transient boolean mAutoSaveWhenChanged = false;
	/**
	 * Only its size is read: isAllAudioBeenPlayed compares it with the item count, and
	 * clearPlayedState empties it. Being transient, it is not restored by Java serialization, so
	 * initIfNeeded recreates it when it is null.
	 */
	private transient HashMap<AudioItem, Boolean> mItemState = new HashMap<AudioItem, Boolean>();
	private boolean enableEventBrocast = false;
	private List<AudioItem> mItemList;
	/**
	 * False while mItemList is the list handed to the second constructor; checkDirty copies that
	 * list before the first change and sets this to true.
	 */
	private boolean mDirty;

	/**
	 * Starts with its own empty list, so it is dirty from the outset and checkDirty never has to
	 * copy.
	 */
	public CommonPlaylist(String name) {
		mName = name;
		mItemList = new ArrayList<AudioItem>();
		mDirty = true;
	}

	/**
	 * Keeps the given itemList by reference until a mutator runs. With isAutoSort, async chooses
	 * between sortAsync with no listener and a blocking forceSort.
	 */
	public CommonPlaylist(
			String name, List<AudioItem> itemList, ISorter sorter,
			boolean isAutoSort, boolean async, boolean isAutoSaveWhenChanged) {
		super(sorter, false);
		mName = name;
		mItemList = itemList;
		mDirty = false;
		setAutoSaveWhenChanged(isAutoSaveWhenChanged);
		if (isAutoSort) {
			if (true == async) {
				sortAsync(null);
			} else {
				forceSort();
			}

		}
	}

	@Override
	public void enableEventBrocast(boolean flag) {
		enableEventBrocast = flag;
	}

	@Override
	public boolean isEventBrocastEnable() {
		return enableEventBrocast;
	}

	@Override
	public void clearPlayedState() {
		mItemState.clear();
	}

	@Override
	public void initIfNeeded() {
		// Auto-save is switched on here whatever the constructor flag was, and the position is
		// rewound before BasePlaylist initialises.
		mAutoSaveWhenChanged = true;
		mPosition = 0;

		if (null == mItemState) {
			mItemState = new HashMap<AudioItem, Boolean>();
		}

		super.initIfNeeded();
	}

	@Override
	public String name() {
		return mName;
	}

	@Override
	public boolean isAllAudioBeenPlayed() {
		boolean toReturn = false;

		SydaVik sydaVik = SydaVik.getInstance();
		PlayMode mode = sydaVik.getCurrentPlayingMode();

		int size = mItemList.size();
		// In ORDER mode, reaching the last index counts as done: with 5 items and position 4 this
		// returns true. Otherwise every item needs a played-state entry; an empty list never
		// matches the first test (position 0 against -1), so it falls through to 0 == 0 and
		// returns true when no entries exist.
		if (mode == PlayMode.ORDER && mPosition == size-1) {
			toReturn = true;
		} else {
			toReturn = mItemState.size() == size;
		}

		return toReturn;
	}

	@Override
	public void setPosition(int position) {
		mPosition = position;
	}

	@Override
	public int getPosition() {
		return mPosition;
	}

	@Override
	public boolean rename(String name) {
		return false;
	}

	@Override
	public int index(AudioItem audioItem) throws IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		return mItemList.indexOf(audioItem);
	}

	@Override
	public int getCurrentPositionOrigIndex() {
		return mPosition;
	}

	@Override
	public int getPositionOrigIndex(int index) {
		int toReturn = -1;
		// Original and real indexes coincide here, so only the range is checked: with 3 items, 2
		// gives 2 and 3 gives -1.
		if (index >= 0 && index < mItemList.size()) {
			toReturn = index;
		}

		return toReturn;
	}

	@Override
	public int originalIndex2RealIndex(int originIndex) throws UnsupportedOperationException {
		int toReturn = -1;
		if (originIndex >= 0 && originIndex < mItemList.size()) {
			toReturn = originIndex;
		}

		return toReturn;
	}

	@Override
	public List<AudioItem> getAudioListByOriginalIndex(int originalIndex) throws UnsupportedOperationException {
		// Built on get, so an out-of-range index yields a one-element list holding null.
		List<AudioItem> toReturn = new ArrayList<>();
		toReturn.add(get(originalIndex));
		return toReturn;
	}

	@Override
	public boolean playIndex(int index) {
		return false;
	}

	@Override
	public boolean playRealIndex(int index) {
		return playIndex(index);
	}
	
	@Override
	public boolean playIndex(int index, int play_on_prepare) {
		return false;
	}

	@Override
	public boolean playRealIndex(int index, int play_on_prepare) {
		return playIndex(index, play_on_prepare);
	}

	@Override
	public boolean playNext(IPlayMode mode, boolean force) throws IllegalStateException {
		return false;
	}

	@Override
	public boolean playPrevious(IPlayMode mode, boolean force) throws IllegalStateException {
		return false;
	}

	@Override
	public List<AudioItem> items() throws UnsupportedOperationException {
		return mItemList;
	}

	@Override
	public int size() throws IllegalStateException {
		return mItemList.size();
	}

	@Override
	public Iterator<AudioItem> iterator() {
		return mItemList.iterator();
	}

	@Override
	public AudioItem get(int index) throws IllegalStateException {
		AudioItem audioItem = null;

		// An out-of-range index returns null instead of throwing.
		if ((index >= 0 && index < mItemList.size())) {
			audioItem = mItemList.get(index);
		}

		return audioItem;
	}

	@Override
	public boolean add(AudioItem audioItem) throws UnsupportedOperationException,
			IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		// Must run before the list is changed, so the list given to the constructor is not
		// modified.
		checkDirty();

		boolean toReturn = mItemList.add(audioItem);
		// The save is requested before listeners are notified.
		if (true == isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		if (true == toReturn) {
			notifyDatasetChanged();
		}

		return toReturn;
	}

	@Override
	public boolean add(List<AudioItem> audioItemList) throws UnsupportedOperationException, IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		checkDirty();

		// addAll returns false for an empty input list, in which case no change is broadcast.
		boolean toReturn = mItemList.addAll(audioItemList);
		if (true == isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		if (true == toReturn) {
			notifyDatasetChanged();
		}

		return toReturn;
	}
	@Override
	public AudioItem remove(int index) {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		checkDirty();

		// After checkDirty the list is an ArrayList, so an out-of-range index throws
		// IndexOutOfBoundsException here, before position or playback are touched.
		AudioItem toReturn = mItemList.remove(index);

		int oldPosition = mPosition;
		// Removing at or before the current position moves it back one: at position 3, removing 1
		// or 3 gives 2. Removing 0 at position 0 gives -1, which is clamped to 0 below.
		if (index <= oldPosition) {
			mPosition = oldPosition - 1;
		}

		if (mPosition < 0) {
			mPosition = 0;
		}

		// Stop playback if the removed item was the one at the previous position
		if (index == oldPosition) {
			Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
			// The player is stopped only when its current playlist has this list's name.
			if (null != playlist && name().equals(playlist.name())) {
				SydaVik.getInstance().stop();
			}
		}

		if (true == isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		// A removed element that was null does not trigger a dataset notification.
		if (null != toReturn) {
			notifyDatasetChanged();
		}

		return toReturn;
	}

	@Override
	public int[] remove(int[] index) {
		throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
	}

	@Override
	public boolean remove(AudioItem audioItem) throws UnsupportedOperationException, IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		checkDirty();

		// Position of the item before it is taken out of the list
		int index = index(audioItem);

		// remove(Object) drops the first equal element, the same one indexOf found above.
		boolean toReturn = mItemList.remove(audioItem);
		SydaVik player = SydaVik.getInstance();
		Playlist playlist = player.getCurrentPlayingList();
		// Here the position changes only when this list is the one playing, and an item not found
		// (-1) leaves it as it was.
		if (null != playlist && playlist.name().equals(name())) {
			int oldPosition = mPosition;
			if (-1 != index && index <= oldPosition) {
				mPosition = oldPosition - 1;
			}

			if (mPosition < 0) {
				mPosition = 0;
			}

			if (-1 != index && index == oldPosition) {
				player.stop();
			}
		}

		if (true == isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		if (true == toReturn) {
			notifyDatasetChanged();
		}

		return toReturn;
	}

	@Override
	public boolean remove(List<AudioItem> audioItemList) throws UnsupportedOperationException, IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		checkDirty();

		// removeAll drops every equal occurrence, and mPosition is not adjusted.
		boolean toReturn = mItemList.removeAll(audioItemList);
		if (true == isAutoSaveWhenChanged()) {
			saveAsync(null);
		}
		if (true == toReturn) {
			notifyDatasetChanged();
		}

		return toReturn;
	}

	@Override
	public void clear() throws IllegalStateException {
		if (mState == Playlist.PlaylistState.STATE_DESTROYED) {
			throw new IllegalStateException("Playlist already destroyed.");
		}

		// A list still shared with the constructor's caller is copied first, so the caller's list
		// is never emptied.
		checkDirty();
		if (mDirty) {
			mItemList.clear();

			if (true == isAutoSaveWhenChanged()) {
				saveAsync(null);
			}
		}
		// Listeners are notified even when the list was already empty.
		notifyDatasetChanged();
	}

	@Override
	public void destroy() throws IllegalStateException {
		super.destroy();
		// A list still shared is left intact.
		if (mDirty) {
			mItemList.clear();
		}
	}

	/**
	 * Copy-on-write step, synchronized so the check and the copy happen together for concurrent
	 * callers. Afterwards mItemList is a private ArrayList and mDirty stays true.
	 */
	private synchronized void checkDirty() {
		if (!mDirty) {
			List<AudioItem> itemList = new ArrayList<AudioItem>();
			itemList.addAll(mItemList);
			mItemList = itemList;

			mDirty = true;
		}
	}

	public boolean isAutoSaveWhenChanged() {
		return mAutoSaveWhenChanged;
	}

	public void setAutoSaveWhenChanged(boolean autoSaveWhenChanged) {
		mAutoSaveWhenChanged = autoSaveWhenChanged;
	}

	@Override
	public void setName(String name) {
		mName = name;
	}

	@Override
	public IPlaylist.PlaylistItemInfo getItemInfo(int index) {
		return null;
	}
}
