/*
 * Wraps a fixed list of audio items as a playlist whose contents cannot change. Construction hands
 * everything to CommonPlaylist, and each add, remove and clear override throws
 * UnsupportedOperationException before touching any state, so the items given at construction stay
 * as they are.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.zalvira.music.sydavik.meta.AudioItem;

import java.util.List;

/**
 * Only support read operations. Add() and remove() method will fail.
 */
public class ReadOnlyPlaylist extends CommonPlaylist {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The sorter and both order flags pass straight through, while the final constructor argument
	 * is false for every instance.
	 */
	public ReadOnlyPlaylist(final String name, List<AudioItem> list, ISorter sorter, boolean orderPlayed, boolean orderRepeat) {
		super(name, list, sorter, orderPlayed, orderRepeat, false);
	}
	
	@Override
	public boolean add(AudioItem item) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	@Override
	public boolean add(List<AudioItem> list) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	@Override
	public boolean remove(AudioItem item) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	@Override
	public boolean remove(List<AudioItem> list) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	@Override
	public void clear() throws IllegalStateException {
		// UnsupportedOperationException is unchecked, so it can be thrown here even though only
		// IllegalStateException is declared.
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

}
