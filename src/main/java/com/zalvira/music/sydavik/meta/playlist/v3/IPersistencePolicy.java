/*
 * Abstracts playlist storage: a named, typed policy supplies the DataAccessProvider for item
 * access and performs whole-playlist operations addressed by name.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

public interface IPersistencePolicy {
	/*
	 * policy name
	 */
	public String name();
	
	/*
	 * policy type, refer to PlaylistFile type
	 */
	public int type();
	
	/*
	 * 获取数据访问接口
	 */
	public DataAccessProvider getDataAccessProvider();
	
	/**
	 * Callbacks are keyed by playlist name, so whoever renames a playlist must move its
	 * registrations, as DatabasePlaylistFile.rename does.
	 */
	public void registerContentChangedCallback(String playlistName, ContentChangedCallback cb);
	public void unregisterContentChangedCallback(String playlistName, ContentChangedCallback cb);
	
	public boolean exist(final String playListName);
	public boolean create(final String playListName);
	public void delete(final String playListPath);
	public void clear(final String playListPath);
	public boolean rename(final String oldPlaylistPath, final String newPlaylistPath);
	
	public GenenicPlaylist restore(final String playlistName);
	public void registerContentChangedCallback(String playlistName,
			ContentChangedCallback cb, int flushDelay);
}
