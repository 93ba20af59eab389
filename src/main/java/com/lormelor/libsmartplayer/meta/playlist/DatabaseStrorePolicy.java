/*
 * Store policy whose transaction methods pass straight through to ActiveAndroid's database
 * transaction. Its storage methods do nothing: saveItem and save return false, restore returns
 * null, and delete is empty.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import com.activeandroid.ActiveAndroid;
import com.lormelor.libsmartplayer.meta.AudioItem;

public class DatabaseStrorePolicy implements IStorePolicy {
	@Override
	public boolean hasTransactionSupport() {
		return true;
	}
	
	@Override
	public void beginTransaction() throws UnsupportedOperationException {
		// Follows ActiveAndroid's rules: each begin needs a matching endTransaction, and work is
		// committed only if setTransactionSuccessful was called first.
		ActiveAndroid.beginTransaction();
	}
	
	@Override
	public void setTransactionSuccessful() throws UnsupportedOperationException {
		ActiveAndroid.setTransactionSuccessful();
	}
	
	@Override
	public void endTransaction() throws UnsupportedOperationException {
		ActiveAndroid.endTransaction();
	}
	
	@Override
	public boolean saveItem(IPlaylist list, AudioItem item)
			throws UnsupportedOperationException {
		
		return false;
	}
	
	@Override
	public boolean save(IPlaylist list) throws UnsupportedOperationException {
		return false;
	}
	
	@Override
	public IPlaylist restore(String name)
			throws UnsupportedOperationException {
		
		return null;
	}
	
	@Override
	public void delete(IPlaylist list) {
	}
	
}
