/*
 * Persistence contract for playlists: transaction control, saving one item or a whole list,
 * restoring by path and deleting. Every method except hasTransactionSupport and delete declares
 * UnsupportedOperationException.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import com.lormelor.libsmartplayer.meta.AudioItem;

public interface IStorePolicy {
	public boolean hasTransactionSupport();
	
	public void beginTransaction() throws UnsupportedOperationException;
	
	public void setTransactionSuccessful()
			throws UnsupportedOperationException;
	
	public void endTransaction() throws UnsupportedOperationException;
	
	public boolean saveItem(IPlaylist list, AudioItem item)
			throws UnsupportedOperationException;
	
	public boolean save(IPlaylist list) throws UnsupportedOperationException;
	
	/**
	 * This parameter is named path here and name in DatabaseStrorePolicy.
	 */
	public IPlaylist restore(String path) throws UnsupportedOperationException;
	
	public void delete(IPlaylist list);
	
}
