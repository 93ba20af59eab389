/*
 * Gives a CommonPlaylist whose contents are fixed once it is built: every add, remove and clear
 * overload shown throws UnsupportedOperationException, and auto-save is always off.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import com.lormelor.libsmartplayer.meta.AudioItem;

import java.util.List;

public class ReadOnlyPlaylist extends CommonPlaylist {

	private static final long serialVersionUID = 1L;

	public ReadOnlyPlaylist(String name, List<AudioItem> audios, ISorter sorter, boolean sorted, boolean shuffled) {
		// Passes false for auto-save, since the contents cannot change after construction.
		super(name, audios, sorter, sorted, shuffled, false);
	}
	
	
	@Override
	public boolean add(AudioItem audio) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	@Override
	public boolean add(List<AudioItem> audios) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	@Override
	public boolean remove(AudioItem audio) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	@Override
	public boolean remove(List<AudioItem> audios) throws UnsupportedOperationException, IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}

	/**
	 * Throws UnsupportedOperationException even though only IllegalStateException is declared;
	 * this compiles because it is unchecked.
	 */
	@Override
	public void clear() throws IllegalStateException {
		throw new UnsupportedOperationException("ReadOnlyPlaylist cannot be modified.");
	}
	
}
