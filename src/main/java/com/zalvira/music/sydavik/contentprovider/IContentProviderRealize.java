/*
 * Declares the content operations a music front end calls: reading and saving menu entry names,
 * browsing storage roots and their files, creating, renaming, deleting and editing playlists, and
 * fetching library views by song, artist, album, style, favourites, recent items and statistics.
 * Most lookups return void and hand their result to one of the nested callback interfaces, so a
 * caller must not expect the data when the call returns. Collections that may be large arrive
 * wrapped in MultiFileImpl or MultiPlaylistImpl, which fill themselves page by page. A single list
 * arrives as one Playlist.
 */
package com.zalvira.music.sydavik.contentprovider;

import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.List;

public interface IContentProviderRealize {

	/**
	 * Each menu getter delivers its entries as a list of display-name strings through
	 * MenuListCallback rather than returning them.
	 */
	public void getListMenuList(MenuListCallback callback);

	public void getPluginMenuList(MenuListCallback callback);

	public void getLocalAudioMenuList(MenuListCallback callback);

	public void getOnlineSourceMenuList(MenuListCallback callback);

	public void getOnlineSourceMenuDefaultList(MenuListCallback callback);


	/**
	 * The save methods are the write side of the menu getters above and take the same element
	 * type, a list of display-name strings.
	 */
	public void saveListMenuList(List<String> displayName);

	public void savePluginMenuList(List<String> displayName);

	public void saveLocalAudioMenuList(List<String> displayName);
	
	public void saveOnlieSrouceMenuList(List<String> displayName);

	/**
	 * The MultiFileImpl handed to the callback may still be filling in the background, so callers
	 * should check ready() or getSize() before treating its contents as complete.
	 */
	public void getFileList(MediaPath mediaPath, MultiFileCallBack callback);

	public void getFileTrackList(MediaPath mediaPath,TrackInfoCallBack callback);

	/**
	 * The callback receives the storage root paths, a list of per-root booleans and a needScan
	 * flag in one call.
	 */
	public void getRootStoragePath(RootStoragePathCallBack callback);
	
	/**
	 * Unlike most members this lookup is synchronous; it reads back the cached MediaPath that
	 * savePositionCacheForStorage stored against a current path.
	 */
	public MediaPath getPositionCacheForStorage(MediaPath mediaPath);

	public void savePositionCacheForStorage(MediaPath curPath, MediaPath cachePath);
	
	public List<String> getPlaylistNameForList(List<Playlist> list);

	public String getPlaylistDisplayName(String playlistName);

	public void createPlaylist(String newPlaylistName, boolean isEnabledSelectList, CreatePlaylistCallBack callback);

	public void renamePlaylist(Playlist playList, String newName, ReNamePlaylistCallBack callBack);

	/**
	 * Playlists to delete are identified by their positions inside the given MediaList, not by
	 * name; the plural form takes several positions and reports through the same callback.
	 */
	public void deletePlaylist(MediaList playlistList, int responsePosition, DeletePlaylistCallBack callback);

	public void deletePlaylists(MediaList mediaList, List<Integer> responsePositions,DeletePlaylistCallBack callback);

	/**
	 * Both this method and removeFromPlaylist report per-path outcome, splitting the requested
	 * paths into a success list and a failure list.
	 */
	public void deleteFromPlaylist(String playlistName, List<String> deletePaths, DeleteFromPlaylistCallBack callback);

	public void removeFromPlaylist(String playlistName,List<String> deletePaths,RemoveFromPlaylistCallBack callBack);

	/**
	 * The overloads differ only in extra context: this one picks items by their indexes in
	 * mediaList, the next also passes a display name and a ComeFrom origin, and a later one adds a
	 * single AudioInfo with a fallback playlist.
	 */
	public void addToPlaylist(MediaList mediaList, Playlist selectPlaylist, List<Integer> enabledSelectList, AddToPlaylistCallBack addToPlaylistCallBack);

	public void addToPlaylist(MediaList mediaList, Playlist selectPlaylist, List<Integer> enabledSelectList, String playlistDisplayName,ComeFrom comeFrom ,AddToPlaylistCallBack addToPlaylistCallBack );

	public void getAllSongPlaylist(SinglePlaylistCallback callback);

	public void searchAllSongPlaylist(String filter, SinglePlaylistCallback callback);

	public void getFavPlaylistPersist(SinglePlaylistCallback callback);

	public void getAllArtistPlaylist(MultiPlaylistCallback callback);

	public void getArtistPlaylist(String artistName, SinglePlaylistCallback callback);

	public void getAllAlbumPlaylist(MultiPlaylistCallback callback);

	public void getAlbumPlaylist(String albumName, SinglePlaylistCallback callback);

	public void getAlbumPlaylistForArtist(String artistName, String albumName, SinglePlaylistCallback callback);

	public void getAlbumPlaylistListForArtist(String artistName, MultiPlaylistCallback callback);

	public void getAllStylePlaylist(MultiPlaylistCallback callback);

	public void getStylePlaylist(String styleName, SinglePlaylistCallback callback);

	public void getAlbumPlaylistForStyle(String styleName, String albumName, SinglePlaylistCallback callback);

	public void getAlbumPlaylistListForStyle(String styleName, MultiPlaylistCallback callback);

	public void getSongListPlaylist(String listName, SinglePlaylistCallback callback);

	public void getAllPlaylistPersist(MultiPlaylistCallback callback);

	public String getFavPlaylistName();

	public Playlist getFavPlaylist();

	/**
	 * The type argument is a plain int code that selects which kind of playlist the filter is
	 * matched against.
	 */
	public void searchTypePlaylist(String filter, int type, MultiPlaylistCallback callback);

	public String getRecentPlaylistName();

	public void getRecentlyPlaylist(SinglePlaylistCallback callback);

	public String getRecentlyAddFilePlaylistName();

	public void getRecentlyAddFilePlaylist(SinglePlaylistCallback callback);

	public String getStatisticsPlayListName();

	public void getStatisticsPlayList( SinglePlaylistCallback callback);

	public void addToPlaylist(String playlistName,AudioInfo audioInfo,Playlist defaultPlaylist,AddToPlaylistCallBack addToPlaylistCallBack);

	/**
	 * These hooks take a progress value together with a list of audio paths for the resume and
	 * clear variants, and none of them reports a result back.
	 */
	public void OnPauseAll();

	public void OnResume(int progress ,List<String> audioPathList);

	public void OnClearAll();

	public void OnClear(int progress,List<String> audioPathList);

	public void resetAllPlaylist();

	public void OnDestory();

	IScanFile getScanFile();

	public interface MenuListCallback{
		public void callback(List<String> listMenuList);
	}
	public interface RootStoragePathCallBack{
		public void callback(List<MediaPath> allMediaPathList,List<Boolean> scanByStoreList, boolean needScan);
	}
	public interface TrackInfoCallBack{
		public void  callback(List<AudioInfo> audioInfoList);
	}
	public interface MultiFileCallBack{
		public void callback(MultiFileImpl multiFileImpl);
	}
	/**
	 * Used wherever the result is exactly one Playlist.
	 */
	public interface SinglePlaylistCallback {   //延时加载片库中的单个
		public void callback(Playlist playlist);
	}
	/**
	 * The MultiPlaylistImpl it delivers pages in its content lazily, so its size can grow after
	 * the callback returns.
	 */
	public interface MultiPlaylistCallback{   //延时加载片库中的多个
		public void callback(MultiPlaylistImpl multiPlaylistImpl);
	}

	public interface CreatePlaylistCallBack{
		public void onSuccess(String displayName, Playlist newPlaylist);
		public void onError(ActionMsg actionMsg);
	}

	public interface ReNamePlaylistCallBack{
		public void onSuccess(String playListName,String newDisplayName);
		public void onError(ActionMsg actionMsg);
	}

	/**
	 * onSuccess carries an isFinish flag, and onError also names the playlist, because one request
	 * can cover several playlists.
	 */
	public interface DeletePlaylistCallBack{
		public void onSuccess(String playListName,boolean isFinish);
		public void onError(String playListName,ActionMsg actionMsg);
	}

	public interface DeleteFromPlaylistCallBack{
		public void callback(String playListName,List<String> deleteSuccessAudios,List<String> deleteFailAudios);
	}

	public interface RemoveFromPlaylistCallBack{
		public void callback(String playListName,List<String> removeSuccessAudios,List<String> removeFailAudios);
	}
	/**
	 * onProgress reports an index against a total size, and callback delivers a single integer
	 * result code.
	 */
	public interface AddToPlaylistCallBack{
		public void onProgress(int index,int size);
		public void callback(int nResult);
	}

}
