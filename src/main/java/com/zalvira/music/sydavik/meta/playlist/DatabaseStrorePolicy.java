/*
 * Implements the playlist store policy with its transaction control handed to ActiveAndroid, while
 * each storage method returns a fixed result and leaves the database untouched. Callers can
 * bracket work in real transactions, but saves, deletes and renames report false, restore yields
 * null and timestamp yields 0, whatever the arguments.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.activeandroid.ActiveAndroid;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.List;

/**
 * Transaction calls go to ActiveAndroid, which is why hasTransactionSupport reports true.
 */
public class DatabaseStrorePolicy implements IStorePolicy {
	@Override
	public boolean hasTransactionSupport() {
		return true;
	}

	@Override
	public void beginTransaction() throws UnsupportedOperationException {
		// Pair every call with endTransaction; unless setTransactionSuccessful runs first,
		// endTransaction rolls the work back.
		ActiveAndroid.beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() throws UnsupportedOperationException {
		// Call after the last write inside the transaction and before endTransaction.
		ActiveAndroid.setTransactionSuccessful();
	}

	@Override
	public void endTransaction() throws UnsupportedOperationException {
		ActiveAndroid.endTransaction();
	}

	@Override
	public boolean saveItem(IPlaylist playlist, AudioItem item) {
		// False tells the caller the item was not stored.
		return false;
	}

	@Override
	public boolean saveItem(IPlaylist playlist, AudioInfo audioInfo) {
		return false;
	}

	@Override
	public boolean saveAudioInfoList(IPlaylist playlist, List<AudioInfo> audioInfoList) {
		return false;
	}

	@Override
	public boolean saveAudioItemList(IPlaylist playlist, List<AudioItem> audioItemList) {
		return false;
	}

	@Override
	public boolean delete(IPlaylist playlist, int audioItemIndex) {
		return false;
	}

	@Override
	public boolean save(IPlaylist playlist) {
		return false;
	}

	@Override
	public IPlaylist restore(String name) {
		// Returns null for any name, so callers must treat the playlist as absent.
		return null;
	}

	@Override
	public void delete(IPlaylist playlist) {
		
	}
	
	@Override
	public boolean rename(IPlaylist playlist, String newName) {
		return false;
	}

	@Override
	public long timestamp(IPlaylist playlist) {
		// Reports 0 for every playlist.
		return 0;
	}
}
