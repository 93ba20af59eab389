/*
 * Wraps an IPlaylist implementation in an ActiveAndroid Model, so that a playlist's name,
 * implementation class name and save file are kept as a database row while its contents are saved
 * and restored through a static IStorePolicy. init must run first: it sets the store policy,
 * default player, task executor and Context that create, get, initFromDb and restoreTmpPlaylist
 * rely on. A static name-to-playlist map caches playlists once they are restored or saved, and
 * getAll fills it from the database once. Most instance methods forward to the wrapped IPlaylist
 * and return -1, null or false when none is attached.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import android.content.Context;
import android.content.SharedPreferences;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.util.Log;
import com.zalvira.music.R;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.SydaVikConfiguration;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.libsmartplayer.meta.IPlayMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @brief 播放列表类.<br />
 * <p>Playlist即播放列表，在本音乐播放器中用于存储歌曲列表.
 * 
 * Playlist类为IPlaylist的Wrapper类, 提供采用Active Android的存储
 * 支持.
 */
@Table(name="NewPlaylist")
public final class Playlist extends Model {

	/******************************************* CONST ******************************************/
	/** Default Playlist Save Policy */
	private static IStorePolicy sDefaultStorePolicy;
	private static IPlaylist.IPlayer sDefaultPlayer;	//DefaultPlayer
	private static ITaskExecutor sTaskExecutor;		//DefaultTaskExecutor
	private	static boolean isInit = false;
	private static Context	sContext;
	/**
	 * Static, so it is shared by every instance: each call to the private create overwrites it,
	 * even a call that returns null, and getPlaylistType reports the last requested type, not the
	 * type of the instance it is called on.
	 */
	private static PlaylistType curentPlaylistType = null;
	
	/**
	 * Set by getAll after every stored row has been tried; from then on create treats the name map
	 * as the complete set of playlists.
	 */
	private static boolean sIsAllPlaylistCached = false;
	/**
	 * Only getAll takes this lock; other readers and writers of the name map do not.
	 */
	private static Object sLock = new Object();
	
	//我的收藏
	private static Playlist  sFavList;
	public static String  dB_favName = null;
	public static String  playlistComplete ;
	//默认播放列表
	public static String ALLAUDIO_PLAYLIST_NAME = "DEFAULT~!@";
	public static String  sign = "~!@#$%";
	public static final int PL_EVENT_SORT = 1;
	public static final int PL_EVENT_SAVE = 2;
	public static final String BROCAST_PLAYLIST_END = "com.zalvira.music.PLAYLIST_END";
		
	/** 各字段名称 */
	private static final String SP_NAME_PREF = "playlist_pref";
	private static final String TMP_PL_NAME_REF = "tmp_pl_name";
	private static final String TMP_PL_CLZ_IMPL_REF = "tmp_pl_clzimpl";
	private static final String TMP_PL_SAVE_FILE_REF = "tmp_pl_savefile";
	private static final String TMP_PL_POSITION_REF = "tmp_pl_position";
	
	/**
	 * Fixed name under which the store policy keeps the temporary playlist's contents, separate
	 * from any real playlist name.
	 */
	private static final String TMP_PL_SAVE_FILE = "1a2bppppppppp888";
	
	/** TAG */
	public static final String TAG = "NewPlaylist";
	
	/**
	 * Keyed by playlist name and filled by initFromDb, save and the saveAsync completion; delete
	 * removes an entry.
	 */
	static HashMap<String, Playlist> sName2Playlist = new HashMap<String, Playlist>();
	
	public enum PlaylistType {
		DIR_PLAYLIST,
		CUE_PLAYLIST,
		M3U_PLAYLIST,
		SMBDIR_PLAYLIST,
		COMMON_PLAYLIST
	};
	

	/**
	 * Must be called before create, get or any restore, since those read sDefaultStorePolicy and
	 * sContext. It also reads the favourites name from resources.
	 */
	public static boolean init(Context context) throws FileNotFoundException {	
		sDefaultStorePolicy = new SerializableStorePolicy(context);
		sDefaultPlayer = new DefaultPlayer();
		sTaskExecutor = new DefaultTaskExecutor();
		sContext = context;
		isInit = true;
		SetFavPL_name(context);
		return true;
	}
	
	/**
	 * @brief	
	 * 提供Playlist是否初始化的依据
	 */
	public static boolean isInit() {
		return isInit;
	}

	
	public static IStorePolicy getDefaultStorePolicy() {
		return sDefaultStorePolicy;
	}
	
	
	public static IPlaylist.IPlayer getDefaultPlayer() {
		return sDefaultPlayer;
	}
	
	
	public static ITaskExecutor getDefaultTaskExecutor() {
		return sTaskExecutor;
	}
	
	/*
	 * @brief 创建播放列表
	 */
	public static Playlist create(String name) {
		// Unlike create(name, readOnly), this overload turns auto-save on for the new
		// CommonPlaylist.
		return create(PlaylistType.COMMON_PLAYLIST, name, null, null, null, false, false, true);
	}
	
	public static Playlist create(String name, boolean readOnly) {
		return create(PlaylistType.COMMON_PLAYLIST, name, null, null, null, readOnly, false, false);
	}
	
	public static Playlist create(String name, boolean readOnly, boolean autoSave) {
		return create(PlaylistType.COMMON_PLAYLIST, name, null, null, null, readOnly, false, autoSave);
	}
	
	public static Playlist create(String name, List<AudioItem> list) {
		return create(PlaylistType.COMMON_PLAYLIST, name, list, null, null, false, false, false);
	}
	
	public static Playlist create(String name, List<AudioItem> list, boolean readOnly) {
		return create(PlaylistType.COMMON_PLAYLIST, name, list, null, null, readOnly, false, false);
	}
	
	/**
	 * With files null, the DIR_PLAYLIST branch builds nothing, so the result is non-null only when
	 * a stored playlist of this name is found.
	 */
	public static Playlist create(String name, String path) {
		return create(PlaylistType.DIR_PLAYLIST, name, null, null, path, false, false, false);
	}

	public static Playlist create(String name, String path, List<File> files) {
		return create(PlaylistType.DIR_PLAYLIST, name, null, files, path, true, false, false);
	}

	// 根据第一项的地址类型创建smb或http播放列表
	public static Playlist createNetPlaylist(String name,List<String > list){
		
		Playlist pl = null;
		// A null or empty list yields null. The prefix of the first entry alone picks the
		// implementation, and the result is neither looked up in the database nor cached until it
		// is saved.
		if(list!=null && !list.isEmpty()){	
			
		    String item=list.get(0);
			if(item.startsWith("[common]smb")){
				IPlaylist  playlist = new SmbPlaylist(name,list);
				pl = new Playlist(playlist,false);
				pl.name = name;
				pl.implClassName = SmbPlaylist.class.getCanonicalName();
				pl.saveFile = null;
				
			}
			else if(item.startsWith("[common]http")){
				IPlaylist  playlist = new HttpPlaylist(name,list);
				pl = new Playlist(playlist,false);
				pl.name = name;
				pl.implClassName = HttpPlaylist.class.getCanonicalName();
				pl.saveFile = null;
			}
			else{
				Log.e(TAG, "unknown uri.");
			}
				       
		}
		return pl;
	}
	/**
	 * 当前List播放的类型
	 */
	public PlaylistType getPlaylistType(){
		return curentPlaylistType;
	}
	private static Playlist create(PlaylistType type, String name, List<AudioItem> list, List<File> files,
			String path, boolean readOnly, boolean customFlag, boolean enableAutoSave) {
	
		IPlaylist playlist = null;
		Playlist myList = null;
		String className = null;
		curentPlaylistType = type;
		
		// Once all playlists are cached, an existing name is refused with null rather than
		// returned. For example, after getAll has loaded "Rock", create("Rock") returns null.
		if(sIsAllPlaylistCached) {
			if (sName2Playlist.containsKey(name)) {
				return null;
			}
		} else {
			// Before the full cache exists, a stored row that restores successfully is returned in
			// place of a new playlist. A name already in the map skips this lookup and gets a
			// fresh instance.
			if(sName2Playlist.get(name)==null){
				myList = new Select().from(Playlist.class).where("Name=?", name).executeSingle();
				if(myList != null && myList.initFromDb()) {
					return myList;
				}
				// A row whose contents cannot be restored falls through, and a new playlist is
				// built under the same name.
				myList = null;
			}
		}
		
		switch (type) {
		case DIR_PLAYLIST:
			if(files != null) {
				playlist = new FileListPlaylist(name,files);
				className = FileListPlaylist.class.getCanonicalName();
			}
			break;
		case COMMON_PLAYLIST:
			// A read-only playlist needs its items up front, because it cannot be filled later.
			if(readOnly) {
				if(list != null) {
					playlist = new ReadOnlyPlaylist(name, list, null, false, false);
					className = ReadOnlyPlaylist.class.getCanonicalName();
				} else {
					return null;
				}
			} else {
				if(list != null) {
					playlist = new CommonPlaylist(name, list, null, false, false, enableAutoSave);
				} else {
					playlist = new CommonPlaylist(name);
				}
				className = CommonPlaylist.class.getCanonicalName();
			}
			
			break;
		// These types build nothing, so the caller gets null unless the database lookup above
		// succeeded.
		case CUE_PLAYLIST:
			break;
		case M3U_PLAYLIST:
			break;
		case SMBDIR_PLAYLIST:
			break;
		default:
			Log.e(TAG, "Unsupported PlaylistType : " + type);
			
		}
		
		// The new wrapper is not put in the name map; that happens only on save or saveAsync.
		if (playlist != null) {
			myList = new Playlist(playlist, false);
			myList.name = name;
			myList.implClassName = className;
			myList.saveFile = null;
		}
		
		return myList;
		
        
	}
	
	
	/**
	 * Looks in the map, then in the database. If both fail and the name equals the localized
	 * favourites name, it creates and saves that list on demand, so favourites always resolve. Any
	 * other missing name returns null.
	 */
	public static Playlist get(String name) {
		Playlist list = sName2Playlist.get(name);
		if(list==null){
			list = new Select().from(Playlist.class).where("Name=?", name).executeSingle();
			if(list==null||!list.initFromDb())
			{
				list = null;
				if(name.equals(sContext.getResources().getString(R.string.myfavourite))) {
					sFavList = Playlist.create(name);
					sFavList.save();
					list = sFavList;
				}
			}
		}
		return list;
	}
	
	public static List<Playlist> getAll() {
		synchronized(sLock) {
			List<Playlist> retList = new ArrayList<Playlist>(sName2Playlist.values());
			if(!sIsAllPlaylistCached) {
				List<Playlist> list = new Select().from(Playlist.class).execute();
				
				// contains compares by name (see equals). Rows not yet cached are restored, and
				// initFromDb adds each success to the map. Rows that fail to restore are left out
				// of the result.
				for (Playlist playlist : list) {
					if(!retList.contains(playlist)) {
						playlist.initFromDb();
					}
				}
				retList.clear();
				// The result is rebuilt from the map, so it holds both previously cached playlists
				// and those just restored.
				retList = new ArrayList<Playlist>(sName2Playlist.values());
				sIsAllPlaylistCached = true;
			}
			return retList;
		}
	}
	
	/**
	 * Records the name, implementation class, fixed save name and position in SharedPreferences.
	 * Only after a successful commit does it save the contents under TMP_PL_SAVE_FILE, by briefly
	 * renaming the implementation and then renaming it back. The return value reflects the commit,
	 * not the content save.
	 */
	public static boolean saveTmpPlaylist(Context context, Playlist list) {
		boolean isSucess = false;
		
		SharedPreferences pref = context.getSharedPreferences(SP_NAME_PREF, Context.MODE_PRIVATE);
		
		if(pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(TMP_PL_NAME_REF, list.name);
			editor.putString(TMP_PL_CLZ_IMPL_REF, list.implClassName);
			editor.putString(TMP_PL_SAVE_FILE_REF, TMP_PL_SAVE_FILE);
			editor.putInt(TMP_PL_POSITION_REF, list.getPosition());
			isSucess = editor.commit();
			if(isSucess){
				String tmpName = list.mPlaylistImpl.name();
				list.mPlaylistImpl.setName(TMP_PL_SAVE_FILE);
				boolean save = list.mPlaylistImpl.save();
				
				System.out.println("isSucess~~:"+save);
				list.mPlaylistImpl.setName(tmpName);
				// The model name is set to the implementation's name, which may differ from the
				// previous value of the name field.
				list.name = tmpName;
			}
		}
		
		return isSucess;
	}
	
	/**
	 * Rebuilds the playlist from the fixed save name, renames it to the stored name and restores
	 * the position, which defaults to 0. The result is not added to the name map or the database.
	 * It returns null when no name was stored or the contents cannot be restored.
	 */
	public static Playlist restoreTmpPlaylist(Context context) {
		Playlist list = null;
		
		SharedPreferences pref = context.getSharedPreferences(SP_NAME_PREF, Context.MODE_PRIVATE);
		if(pref != null) {
			String name = pref.getString(TMP_PL_NAME_REF, null);
			String implClassName = pref.getString(TMP_PL_CLZ_IMPL_REF, null);
			int position = pref.getInt(TMP_PL_POSITION_REF, 0);
			
			if(name != null) {
				list = new Playlist();
				list.implClassName = implClassName;
				list.saveFile = TMP_PL_SAVE_FILE;
				
				list.mPlaylistImpl = getDefaultStorePolicy().restore(TMP_PL_SAVE_FILE);
				if(list.mPlaylistImpl != null) {
					list.name = name;
					list.mPlaylistImpl.setName(name);
					list.mPlaylistImpl.initIfNeeded();
					list.setPosition(position);
				} else {
					list = null;
				}
			}
		}
		
		return list;
		
		
	}

	
	/**********************************************************************
	 *									Fields							  *
	 **********************************************************************/
	/** 播放列表名称 - Name of Playlist*/
	@Column(name = "Name", unique = true)
	private String name;

	/** 内部Playlist接口 - Inner Playlist interface. */
	private IPlaylist mPlaylistImpl;
	
	/** Real Impl ClassName */
	@Column(name = "ImplClassName")
	private String implClassName;
	
	/** Save File */
	@Column(name = "SaveFile")
	private String saveFile;
	
	/** Use Cache */
	@Column(name = "UseCache")
	private boolean hasCache = false;
	
	
	/**
	 * Leaves mPlaylistImpl null, which is the state of rows loaded through Select until initFromDb
	 * runs.
	 */
	public Playlist() {
		
	}
	
	private Playlist(IPlaylist playlist, boolean useCache) {
		mPlaylistImpl = playlist;
		this.hasCache = useCache;
	}
	
	/**
	 * Restores the contents by the name column. Only a successful restore registers this instance
	 * in the name map.
	 */
	private boolean initFromDb() {
		mPlaylistImpl = getDefaultStorePolicy().restore(name);
		if(mPlaylistImpl == null) {
			return false;
		} else {
			mPlaylistImpl.initIfNeeded();
			sName2Playlist.put(name, this);
			return true;
		}
		
	}

	/**
	 * Reads the implementation's name, not the name column; the two can differ after
	 * saveTmpPlaylist or restoreTmpPlaylist.
	 */
	public String name() {
		return mPlaylistImpl != null ? mPlaylistImpl.name() : null;
	}

	public int index(AudioItem audio) {
		return mPlaylistImpl != null ? mPlaylistImpl.index(audio) : -1;
	}
	
	 public int getCurrentPositionOrigIndex() {
		 return mPlaylistImpl != null ? mPlaylistImpl.getCurrentPositionOrigIndex() : -1;
	 }

	public int size() {
		return mPlaylistImpl != null ? mPlaylistImpl.size() : -1;
	}

	public boolean playNext(IPlayMode mode) {
		return mPlaylistImpl != null ? mPlaylistImpl.playNext(mode) : false;
	}

	public boolean playPrevious(IPlayMode mode) {
		return mPlaylistImpl != null ? mPlaylistImpl.playPrevious(mode) : false;
	}

	public boolean playIndex(int index) {
		return mPlaylistImpl != null ? mPlaylistImpl.playIndex(index) : false;
	}
	
	public boolean playIndex(int index, int subIndex) {
		return mPlaylistImpl != null ? mPlaylistImpl.playIndex(index, subIndex) : false;
	}

	public void setPosition(int postion) {
		if(mPlaylistImpl != null) {
			mPlaylistImpl.setPosition(postion);
		}
	}

	public int getPosition() {
		return mPlaylistImpl != null ? mPlaylistImpl.getPosition() : -1;
	}

	public AudioItem get(int index) {
		return mPlaylistImpl != null ? mPlaylistImpl.get(index) : null;
	}

	public List<AudioItem> items() {
		return mPlaylistImpl != null ? mPlaylistImpl.items() : null;
	}
	
	 int getPositionOrigIndex(int position) throws UnsupportedOperationException {
		 return mPlaylistImpl != null ? mPlaylistImpl.getPositionOrigIndex(position) : -1;
	 }
	 
	 public int originalIndex2RealIndex(int originalIndex) throws UnsupportedOperationException {
		 return mPlaylistImpl != null ? mPlaylistImpl.originalIndex2RealIndex(originalIndex) : -1;
	 }
	 
	 public List<AudioItem> getAudioListByOriginalIndex(int originalIndex)
	            throws UnsupportedOperationException {
		 return mPlaylistImpl != null ? mPlaylistImpl.getAudioListByOriginalIndex(originalIndex) : null;
	 }
	 
	 public boolean playRealIndex(int index) {
		 return mPlaylistImpl != null ? mPlaylistImpl.playRealIndex(index) : false;
	 }
	 
	 public boolean playRealIndex(int index, int subIndex) {
		 return mPlaylistImpl != null ? mPlaylistImpl.playRealIndex(index,subIndex) : false;
	 }
	 
	 public IPlaylist.PlaylistItemInfo getItemInfo(int index) {
		 return mPlaylistImpl != null ? mPlaylistImpl.getItemInfo(index) : null;
	 }
	 
	 /**
	  * This method and the next two do not check for a missing implementation, so they need one to
	  * be attached.
	  */
	 public void enableEventBrocast(boolean enable){
		 mPlaylistImpl.enableEventBrocast(enable);
	 }
	 
	 public boolean isAllAudioBeenPlayed(){
		 return mPlaylistImpl.isAllAudioBeenPlayed();
	 }
	 
	 public void clearPlayedState(){
		 mPlaylistImpl.clearPlayedState();
	 }
	 
	 public boolean isEventBrocastEnable(){
		return  mPlaylistImpl != null ? mPlaylistImpl.isEventBrocastEnable() : false;
	 }
	 

	/**
	* @see com.activeandroid.Model#save()
	*/
	@Override
	public Long save() {
		// The database row is written first, then the contents. The map entry is updated even when
		// no implementation is attached.
		Long id = super.save();
		if(mPlaylistImpl != null) {
			mPlaylistImpl.save();
		}
				
		sName2Playlist.put(name, this);
		return id;
	}

	
	/**
	 * The row is saved synchronously. The map entry, keyed by the implementation's name, is added
	 * only when the asynchronous content save completes, before the caller's listener runs.
	 */
	public void saveAsync(IPlaylist.OnPlaylistSaveListener listener) {
		super.save();
		mPlaylistImpl.saveAsync(new PlaylistSaveEventWrapper(listener) {

			@Override
			public void onComplete(IPlaylist playlist) {
				sName2Playlist.put(name(), Playlist.this);
				super.onComplete(playlist);
			}
			
		});
	}

	public boolean add(AudioItem audio) throws UnsupportedOperationException {
		return mPlaylistImpl != null ? mPlaylistImpl.add(audio) : false;
	}

	public boolean add(List<AudioItem> audios) throws UnsupportedOperationException {
		return mPlaylistImpl != null ? mPlaylistImpl.add(audios) : false;
	}

	public boolean remove(AudioItem audio)
	        throws UnsupportedOperationException, IllegalStateException {
		return mPlaylistImpl != null ? mPlaylistImpl.remove(audio) : false;
	}
	
	public AudioItem remove(int index) {
		return mPlaylistImpl != null ? mPlaylistImpl.remove(index) : null;
	}

	public void forceSort() {
		if(mPlaylistImpl != null) {
			mPlaylistImpl.forceSort();
		}
		
	}
	

	/**
	 * Forwards completion to the wrapped listener, which must not be null. Subclasses add work and
	 * then call super.onComplete.
	 */
	abstract class PlaylistSaveEventWrapper implements IPlaylist.OnPlaylistSaveListener {

		IPlaylist.OnPlaylistSaveListener wrappedListener;
		
		public PlaylistSaveEventWrapper(IPlaylist.OnPlaylistSaveListener listener) {
			wrappedListener = listener;
		}

		@Override
		public void onComplete(IPlaylist playlist) {
			wrappedListener.onComplete(playlist);
		}
	}
	
	/**
	 * Sends every play request to the SydaVik singleton.
	 */
	static class DefaultPlayer implements IPlaylist.IPlayer {
		
		@Override
		public boolean play(AudioItem audio) {
			return SydaVik.getInstance().play(audio);
		}

		@Override
		public boolean play(AudioItem audio,int subIndex) {
			return SydaVik.getInstance().play(audio,subIndex);
		}

		@Override
		public boolean play(String music, int playspeed, int offset, int sampleRate,
				SydaVik.GetMetaCallback callback) {
			return SydaVik.getInstance().play(music, playspeed, offset, sampleRate, callback);
		}
	}
	
	public void destroy() {
		if(mPlaylistImpl != null) {
			mPlaylistImpl.destroy();
		}
	}


	public void clear() {
		if(mPlaylistImpl != null) {
			mPlaylistImpl.clear();
		}
	}
	
	
	/**
	 * Removes the row, then the stored contents, then the cache entry.
	 */
	@Override
	public void delete() {
		super.delete();
		if(mPlaylistImpl != null) {
			mPlaylistImpl.delete();
		}
		
		sName2Playlist.remove(name);
	}
	
	/**
	 * Only CommonPlaylist, including its read-only subclass, supports auto-save. For other
	 * implementations the call throws in strict mode and is ignored otherwise.
	 */
	public void setAutoSaveEnable(boolean autoSaveWhenChanged) {
		if(mPlaylistImpl instanceof CommonPlaylist) {
			((CommonPlaylist)mPlaylistImpl).setAutoSaveWhenChanged(autoSaveWhenChanged);
		} else {
			if(SydaVikConfiguration.sStrictMode) {
				throw new UnsupportedOperationException("Only CommonPlaylist has AutoSaveWhenChanged attributes.");
			}
		}
	}

	/**
	 * hashCode and equals use only the name column, so two instances with the same name are equal.
	 * A null name hashes to 31.
	 */
	@Override
	public int hashCode() {
		return (name == null ? 0 : name.hashCode()) + 31;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}
		Playlist other = (Playlist) o;
		if(name == null) {
			return other.name == null;
		}
		return name.equals(other.name);
	}

	public enum PlaylistState {
		STATE_READY,
		STATE_SORTING,
		STATE_SAVING,
		STATE_DESTROYED,
		STATE_BUSY
	}
	

	/**
	 * Takes any Context; init calls it with its own.
	 */
	public static void SetFavPL_name(Context cntext){
		 dB_favName  = cntext.getResources().getString(R.string.myfavourite);
	}
}
