/*
 * Runs online catalogue searches through an OnlineProvider and keeps the parsed results, along
 * with a persisted search history of at most 20 keys. getInstance creates one shared instance,
 * which loads the history from shared preferences when it is built; addRecord and
 * cleanHistoryRecord write the history back. The typed entry points reset the per-type load
 * counts, remember the key in mSearchText and call the core search. The core search's callback
 * parses the JSON into the matching result list and the static totals before it notifies the
 * caller. loadMore and reload resend the remembered key from index 0, so one of those entry points
 * must have run first. Lookups of a playlist or an album by id bypass the result lists, and
 * playlists are answered from an LRU JSON cache before the network refresh.
 */
package com.zalvira.music.helpers;

import android.content.ContentUris;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalvira.music.Activity.StreamSearchActivity.SearchItem;

public class SearchOnlineHelper {
	public static final int SEARCH_TYPE_ALL = 0;
	public static final int SEARCH_TYPE_ALBUM = 1;
	public static final int SEARCH_TYPE_PLAYLIST = 2;
	/**
	 * The search type codes are passed to the provider as searchType and also pick the handler
	 * that parses the response.
	 */
	public static final int SEARCH_TYPE_MUSIC = 5;
	public static final int SEARCH_TYPE_ARTIST = 10;

	public static final String JSON_TOTAL = "total";
	public static final String JSON_ARTIST = "artist";
	public static final String JSON_MUSIC = "music";
	public static final String JSON_ALBUM = "album";
	public static final String JSON_LIST = "list";
	public static final String JSON_ITEMNUM = "itemnum";
	public static final String RESULT_TYPE = "type";
	public static final String RESULT_PLAYLIST_NAME = "playlistname";
	public static final String RESULT_NAME = "name";
	public static final String RESULT_IMGURL = "imgurl";
	public static final String RESULT_ARTISTNAME = "artistname";
	public static final String RESULT_ALBUMNAME = "albumname";
	public static final String RESULT_CONTENT_ID = "contentid";
	public static final String RESULT_ALBUM_ID = "albumid";
	public static final String RESULT_ALBUM_IMAGE_URL = "albumimg";

	private boolean DEBUG = false;
	private String TAG = "SearchOnlineHelper";
	private String mSearchText;
	/**
	 * The totals are static, so every caller sees the numbers from the last parsed response of
	 * each type.
	 */
	public static int mCount_Total;
	public static int mCount_Album;
	public static int mCount_Artist;
	public static int mCount_Music;
	public static int mCount_ItemMun;
	public Object mResultMusicData;
	public static final int mLoadMaxCount_1 = 3;
	/**
	 * The first page holds 3 rows, and each load-more step adds 30 (3+27).
	 */
	public static final int mLoadMaxCount_2 = mLoadMaxCount_1 + 27;
	public static final int mLoadMusicMaxCount_1 = 3;
	private static final int maxValue = 20;

	/**
	 * These are the row counts the next reload requests; loadMore grows them, and a new search
	 * resets them to 3.
	 */
	public int mCurrentLoadCount_Album = mLoadMaxCount_1;
	public int mCurrentLoadCount_Artist = mLoadMaxCount_1;
	public int mCurrentLoadCount_Music = mLoadMaxCount_1;

	private List<String> lists_history_record;

	/**
	 * Only the first Context passed to getInstance is kept, and it is held weakly so an Activity
	 * is not pinned in memory.
	 */
	private static WeakReference<Context> mContextWeakReference;

	public List<JSONObject> mList_Album  = new ArrayList<JSONObject>();
	public List<JSONObject> mList_Artist = new ArrayList<JSONObject>();
	public List<JSONObject> mList_Music  = new ArrayList<JSONObject>();
	public List<JSONObject> mList_Playlist  = new ArrayList<JSONObject>();

	/**
	 * A search key equal to this value, ignoring case, gets an empty result, and albums whose name
	 * contains it are dropped from the album results.
	 */
	public static final String FILTER_KEY               = "DTS";//过滤专辑
	public static final String JSON_ALBUM_INTRODUCTION  = "introduction";
	public static final String JSON_ALBUM_ID 			= "id";
	public static final String JSON_ALBUM_TRACKNO 		= "trackno";
	public static final String JSON_ALBUM_PRODUCTID 	= "productid";
	public static final String JSON_ALBUM_PIC_BIG 		= "bigimg";
	public static final String JSON_ALBUM_PIC_SMALL 	= "smallimg";
	public static final String JSON_ALBUM_YEAR 			= "publishtime";
	public static final String JSON_ALBUM_NAME 			= "name";
	public static final String JSON_ALBUM_SIZE 			= "size";
	public static final String JSON_ALBUM_ARTISTS 		= "artists";
	public static final String JSON_ALBUM_PLAYTIMES 	= "playtimes";
	public static final String JSON_ALBUM_MUSIC_COUNT 	= "musiccount";
	public static final String JSON_ALBUM_PRICE 		= "price";
	public static final String JSON_ALBUM_DISKS 		= "disks";
	public static final String JSON_ALBUM_MUSICS 		= "musics";
	public static final String JSON_ALBUM_PLAYURL 		= "playurl";
	public static final String JSON_ALBUM_COLLECT 		= "isCollect";

	public static final String JSON_ALBUM_INTRODUCTION_PIC_PATH 	= "technology";
	public static final String JSON_ALBUM_INTRODUCTION_TITLE 		= "cn_name";

	private void init() {
		lists_history_record = getSearchHistoryRecord();
	}

	public static SearchOnlineHelper getInstance(Context context) {
		// Later calls to getInstance ignore their context once the reference has been set.
		if (mContextWeakReference == null) {
			mContextWeakReference = new WeakReference<Context>(context);
		}
		// Double-checked locking on the volatile mHelper, so concurrent first calls still build
		// only one instance.
		if (mHelper == null) {
			synchronized (SearchOnlineHelper.class) {
				if (mHelper == null) {
					mHelper = new SearchOnlineHelper();
				}
			}
		}
		return mHelper;
	}

	private SearchOnlineHelper() {
		init();
	}

	public void onDestory() {
	}

	private static volatile SearchOnlineHelper mHelper;

	//添加搜索记录
	public void addRecord(String key){
		// Removing the existing copy first keeps each key unique and moves a repeated search to
		// the front.
		if (lists_history_record.contains(key)) {
			lists_history_record.remove(key);
		}
		lists_history_record.add(0, key);
		// The list is trimmed to the newest 20 entries before it is saved, so older keys drop off
		// the end.
		keepMaxValue(lists_history_record, maxValue);
		saveSearchHistoryRecord(lists_history_record);
	}

	public void saveSearchHistoryRecord(List<String> stringlist) {
		ShareprefenceTool.getInstance().setSringArray2("sp_search_history_key",
				stringlist,SydaVikApplication.getInstance());
	}

	public String getHistoryRecordForPosition(int position) {
		return lists_history_record.get(position);
	}

	public int getHistoryRecordSize() {
		return lists_history_record.size();
	}

	public void cleanHistoryRecord() {
		lists_history_record.clear();
		saveSearchHistoryRecord(lists_history_record);
	}

	public List<String> getSearchHistoryRecord() {
		// The list is read from preferences under the same key that saveSearchHistoryRecord
		// writes.
		List<String> list  = ShareprefenceTool.getInstance().getSringArray2("sp_search_history_key",HibyMusicSdk.context());
		// Empty strings are removed so they never appear as history rows.
		for(int i = 0;i < list.size();i++){
			if(list.get(i).equals("")){
				list.remove(i);
			}
		}
		return list;
	}

	private List<String> getInvalidStringList(){
		List<String> list = new ArrayList<>();
		list.add(SearchOnlineHelper.FILTER_KEY);
		return list;
	}

	/**
	 * Sends one query with the given key, start index, page size and type. The query is dropped
	 * silently when the key is null or no provider is registered.
	 */
	public void search(String key,final int startIndex,final  int maxCount,final int type, final OnSearchResult onSearchResult) {
		if(null == key){
			return;
		}
		List<String> invalidList = getInvalidStringList();
		for(String invalidString : invalidList){
			// A key equal to the filter key is reported as an immediate success with null data,
			// and no request is sent.
			if(key.equalsIgnoreCase(invalidString)){
				onSearchResult.onSearchResult(0, null, type);
				return;
			}
		}
		String scheme = "hiby://hibymusic/content/search";
		final Uri uri = Uri.parse(scheme);
		OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
		if(null != provider){
			Map<String,Object> params_Map = new HashMap<String,Object>();
			params_Map.put("searchContent",key);
			params_Map.put("startIndex",startIndex);
			params_Map.put("searchType",type);
			params_Map.put("maxCount",maxCount);

			provider.query(uri,params_Map,null,new ResultCallback() {
				@Override
				public void onResult(int status, Object data) {
					// Parsing and notification run under the instance lock, so two responses
					// cannot interleave while they clear and refill the shared lists.
					synchronized (SearchOnlineHelper.this){
						if (status == 0) {
							try {
								if(type == SEARCH_TYPE_ALBUM){
									handleAlbumDatas(data);
								}else if(type == SEARCH_TYPE_ARTIST){
									handleArtistDatas(data);
								}else if(type == SEARCH_TYPE_MUSIC){
									handleMusicDatas(data);
								}else if(type == SEARCH_TYPE_PLAYLIST){
									handlePlaylistDatas(data);
								}
							}catch(Exception e){
								HibyMusicSdk.printStackTrace(e);
							}

							onSearchResult.onSearchResult(status,data,type);
						}else{
							onSearchResult.onSearchFailed(status, data, type);
						}
					}
				}
			});
		}

	}

	/**
	 * Can call onSearchResult twice, first with the cached JSON and again when fresh data differs.
	 * Type -1 marks playlist and album lookups.
	 */
	public void searchPlaylist(long id ,OnSearchResult onSearchResult){
		final String key = "HiFiPlaylist"+id;
		JSONObject jsonObject = LruJsonCache.get(HibyMusicSdk.context()).getAsJSONObject(key);
		if (jsonObject != null) {
			if (!TextUtils.isEmpty(jsonObject.toString())) {
				onSearchResult.onSearchResult(0,jsonObject,-1);
			}
		}
		String scheme = "hiby://hibymusic/content/playlist/";
		Uri uri = Uri.parse(scheme);
		OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");

		if(null != provider){
			provider.query(ContentUris.withAppendedId(uri, id),null,null,new ResultCallback(){
				@Override
				public void onResult(int status, Object data) {
					if (status == 0) {
						JSONObject newObject = (JSONObject) data;
						// Identical fresh data is not delivered again and the cache is left as it
						// is. When nothing was cached, isSame returns false, so the first fetch is
						// always delivered and stored.
						if (isSame(jsonObject, newObject)) {
							return;
						}
						onSearchResult.onSearchResult(status,data,-1);
						LruJsonCache.get(HibyMusicSdk.context()).put(key, newObject);
					}else{
						onSearchResult.onSearchFailed(status,data,-1);
						// On failure the data is cast to Exception only to log its message.
						Log.e(TAG, "onResult: " + ((Exception)data).getMessage() );
					}
				}
			});
		}

	}

	public void searchAlubm(long id ,OnSearchResult onSearchResult){
		String scheme = "hiby://hibymusic/content/album/";
		Uri uri = Uri.parse(scheme);
		OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
		if(null != provider){
			provider.query(ContentUris.withAppendedId(uri, id),null,null,new ResultCallback() {
				@Override
				public void onResult(int status, Object data) {
					if (status == 0) {
						onSearchResult.onSearchResult(status,data,-1);
					}else{
						onSearchResult.onSearchFailed(status,data,-1);
					}
				}
			});
		}
	}

	/**
	 * Grows a per-type row count. The initial 3 jumps to 30, and any other value gains 30, so the
	 * sequence runs 3, 30, 60, 90.
	 */
	private int changeCurrentMaxCount(int currentMax) {
		if ((currentMax == mLoadMaxCount_1) ||(currentMax == mLoadMaxCount_1)) {
			return mLoadMaxCount_2;
		}
		return currentMax + mLoadMaxCount_2;
	}

	/**
	 * The string type must be one of TRACKS, ALBUMS, ARTISTS or PLAYLISTS; any other value resets
	 * the counts but sends nothing.
	 */
	public void search(String key, String type, int startIndex, int maxCount,OnSearchResult onSearchResult){
		mSearchText = key ;
		mCurrentLoadCount_Album = mLoadMaxCount_1;
		mCurrentLoadCount_Artist = mLoadMaxCount_1;
		mCurrentLoadCount_Music = mLoadMaxCount_1;
		if(type.equals("TRACKS")){
			search(mSearchText, startIndex, maxCount, SEARCH_TYPE_MUSIC, onSearchResult);
		}else if(type.equals("ALBUMS")){
			search(mSearchText, startIndex, maxCount, SEARCH_TYPE_ALBUM, onSearchResult);
		}else if(type.equals("ARTISTS")){
			search(mSearchText, startIndex, maxCount, SEARCH_TYPE_ARTIST, onSearchResult);
		}else if(type.equals("PLAYLISTS")){
			search(mSearchText, startIndex, maxCount, SEARCH_TYPE_PLAYLIST, onSearchResult);
		}
	}

	/**
	 * Reloads from index 0 with a larger count rather than fetching the next page, so the result
	 * lists always hold every row loaded so far.
	 */
	public void loadMore(int type,final OnLoadMoreListener onLoadMoreListener){
		int currentLoadCount = 0;
		switch ( type ) {
			// For ALL and PLAYLIST the count stays 0, so the request asks for zero rows.
			case SEARCH_TYPE_ALL:

				break;
			case SEARCH_TYPE_ALBUM:
				mCurrentLoadCount_Album = changeCurrentMaxCount(mCurrentLoadCount_Album);
				currentLoadCount = mCurrentLoadCount_Album;
				break;
			case SEARCH_TYPE_PLAYLIST:

				break;
			case SEARCH_TYPE_MUSIC:
				mCurrentLoadCount_Music = changeCurrentMaxCount(mCurrentLoadCount_Music);
				currentLoadCount = mCurrentLoadCount_Music;
				break;
			case SEARCH_TYPE_ARTIST:
				mCurrentLoadCount_Artist = changeCurrentMaxCount(mCurrentLoadCount_Artist);
				currentLoadCount = mCurrentLoadCount_Artist;
				break;
			default:
				break;
		}
		search(mSearchText, 0, currentLoadCount, type,new OnSearchResult() {
			@Override
			public void onSearchResult(int status,Object data,int searchType) {
					onLoadMoreListener.onLoadMore(status,data,searchType);
			}
			// Failures from a load-more request are not forwarded to the listener.
			@Override
			public void onSearchFailed(int status, Object data, int searchType) {

			}
		});
	}

	public boolean checkCanSearchOnline(){
		Log.d(TAG, "checkCanSearchOnline: is reture false!!!!!");
		// Always returns false, whatever the network state.
		return false;
	}

	/**
	 * Reads all five counts; a missing key throws JSONException, and the counts read before it
	 * keep their new values.
	 */
	private void getResultCount(Object object) throws JSONException {
		JSONObject jsonObj = (JSONObject) object;
		mCount_Total = jsonObj.getInt(JSON_TOTAL);
		mCount_Album = jsonObj.getInt(JSON_ALBUM);
		mCount_Artist = jsonObj.getInt(JSON_ARTIST);
		mCount_Music = jsonObj.getInt(JSON_MUSIC);
		mCount_ItemMun = jsonObj.getInt(JSON_ITEMNUM);
		if(DEBUG) {
			Log.d(TAG, "mCount_Total" + mCount_Total);
			Log.d(TAG, "mCount_Total" + mCount_Album);
			Log.d(TAG, "mCount_Total" + mCount_Artist);
			Log.d(TAG, "mCount_Total" + mCount_Music);
			Log.d(TAG, "mCount_Total" + mCount_ItemMun);
		}
	}

	public void searchAlbum(String key, OnSearchResult onSearchResult) {
		mSearchText = key ;
		mCurrentLoadCount_Album = mLoadMaxCount_1;
		search(key, 0, mLoadMaxCount_1, SEARCH_TYPE_ALBUM , onSearchResult);
	}

	public void searchArtist(String key, OnSearchResult onSearchResult) {
		mSearchText = key ;
		mCurrentLoadCount_Artist = mLoadMaxCount_1;
		search(key, 0, mLoadMaxCount_1, SEARCH_TYPE_ARTIST , onSearchResult);
	}

	public void searchAudio(String key, OnSearchResult onSearchResult) {
		mSearchText = key ;
		mCurrentLoadCount_Music = mLoadMaxCount_1;
		search(key, 0, mLoadMaxCount_1, SEARCH_TYPE_MUSIC , onSearchResult);
	}

	/**
	 * @Params: @param object @return void
	 * @功能描述：处理专辑数据
	 * @返回值: void
	 */
	private void handleAlbumDatas(Object object) throws JSONException {
		if (null == object) {
			return;
		}
		mList_Album.clear();
		JSONObject jsonObj = (JSONObject) object;
		JSONArray jsonArr = jsonObj.getJSONArray(JSON_LIST);
		// The server total is reduced by the number of filtered albums on this page. For example,
		// with a total of 10 and one of 3 rows filtered out, mList_Album holds 2 rows and
		// mCount_Album becomes 9.
		mCount_Album = jsonObj.getInt(JSON_TOTAL);
		int Filter_Count = 0;
		for (int i = 0; i < jsonArr.length(); i++) {
			String albumsName = jsonArr.getJSONObject(i).getString("name");
			if(albumsName.contains(SearchOnlineHelper.FILTER_KEY)){
				Filter_Count ++;
				if(DEBUG) Log.d(TAG,i+ "       album name  --      ###Filter###      " + albumsName);
			}else{
				mList_Album.add(jsonArr.getJSONObject(i));
				if(DEBUG) Log.d(TAG,i+ "       album name  --  " + albumsName );
			}
		}
		mCount_Album -= Filter_Count;
	}

	private void handleArtistDatas(Object object) throws JSONException {
		if (null == object) {
			return;
		}
		mList_Artist.clear();
		JSONObject jsonObj = (JSONObject) object;
		JSONArray jsonArr = jsonObj.getJSONArray(JSON_LIST);

		mCount_Artist = jsonObj.getInt(JSON_TOTAL);
		for (int i = 0; i < jsonArr.length(); i++) {
			mList_Artist.add(jsonArr.getJSONObject(i));
		}
	}
	private void handleMusicDatas(Object object) throws JSONException {
		if (null == object) {
			return;
		}
		// The whole raw track response is kept in mResultMusicData alongside the parsed rows.
		this.mResultMusicData = object;
		mList_Music.clear();
		JSONObject jsonObj = (JSONObject) object;
		JSONArray jsonArr = jsonObj.getJSONArray(JSON_LIST);
		mCount_Music = jsonObj.getInt(JSON_TOTAL);
		for (int i = 0; i < jsonArr.length(); i++) {
			mList_Music.add(jsonArr.getJSONObject(i));
		}
	}


	private void handlePlaylistDatas(Object object) throws JSONException {
		if (null == object) {
			return;
		}
		mList_Playlist.clear();
		JSONObject jsonObj = (JSONObject) object;
		JSONArray jsonArr = jsonObj.getJSONArray(JSON_LIST);
		mCount_Music = jsonObj.getInt(JSON_TOTAL);
		for (int i = 0; i < jsonArr.length(); i++) {
			mList_Playlist.add(jsonArr.getJSONObject(i));
		}
	}

	/**
	 * A count of -1 means all rows, and a larger count is capped at the list size. From 5 items, a
	 * count of 3 gives 3 rows and a count of 10 gives 5.
	 */
	private List<SearchItem> getListForCount(List<SearchItem> searchList, int count) {
		List<SearchItem> searchListTemp = new ArrayList<SearchItem>();
		if (count == -1) {
			count = searchList.size();
		} else {
			if (searchList.size() < count) {
				count = searchList.size();
			}
		}
		for (int i = 0; i < count; i++) {
			searchListTemp.add(searchList.get(i));
		}
		return searchListTemp;
	}

	/**
	 * Returns true only when an active network exists, is available and is connected; any
	 * exception gives false.
	 */
	public  static boolean isConnectNetwork(Context context){
		boolean result = false;
		try{
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = manager.getActiveNetworkInfo();

			if(networkInfo != null && networkInfo.isAvailable()){
				if(networkInfo.isConnected()){
					result = true;
				}
			}
		}catch(Exception e){
			HibyMusicSdk.printStackTrace(e);
		}
		return result;
	}

	private void keepMaxValue(List<String> list,int value){
		if(list.size() > value){
			// Removes from the end, so with a cap of 20 a 21-entry list loses only its oldest
			// entry at index 20.
			for(int i = list.size();i > value;i--){
				list.remove(i-1);
			}
		}
	}

	private boolean isSame(JSONObject jsonObject1,JSONObject jsonObject2){
		if (jsonObject1 == null || jsonObject2 == null) {
			return false;
		}
		// The objects are compared by their serialized text, so the same data with keys in a
		// different order counts as different.
		String content1 = jsonObject1.toString();
		String content2 = jsonObject2.toString();
		return content1.equals(content2);
	}

	/**
	 * Repeats the last search with the current counts, without growing them. Unlike loadMore,
	 * failures are also passed to the listener.
	 */
	public void reload(final int type, final OnReloadListener onReloadListener) {
		int currentLoadCount = 0;
		switch (type) {
		case SEARCH_TYPE_ALL:

			break;
		case SEARCH_TYPE_ALBUM:
			currentLoadCount = mCurrentLoadCount_Album;
			break;
		case SEARCH_TYPE_PLAYLIST:

			break;
		case SEARCH_TYPE_MUSIC:
			currentLoadCount = mCurrentLoadCount_Music;
			break;
		case SEARCH_TYPE_ARTIST:
			currentLoadCount = mCurrentLoadCount_Artist;
			break;
		default:
			break;
		}

		search(mSearchText, 0, currentLoadCount, type, new OnSearchResult() {
			@Override
			public void onSearchResult(int status,Object data,int searchType) {
				System.out.println("SearchOnline      ---------------->   onSearchResult  ");
				onReloadListener.onReload(status, data, searchType);
			}

			@Override
			public void onSearchFailed(int status, Object data, int searchType) {
				onReloadListener.onReload(status, data, searchType);
			}

		});
	}

	private final int HANDLE_COUNT = 0x00;
	private final int HANDLE_ALBUM = 0x01;
	private final int HANDLE_ARTIST = 0x02;
	private final int HANDLE_MUSIC = 0x03;
	private final int SEARCH_ERROR = -1;

	/**
	 * The Handler is created without a Looper, so it binds to the Looper of the thread that builds
	 * the instance. Only the count, album and artist codes are parsed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLE_COUNT:
					try {
						getResultCount(msg.obj);
					} catch (JSONException e) {
						HibyMusicSdk.printStackTrace(e);
					}
					break;
				case HANDLE_ALBUM:
					try {
						handleAlbumDatas(msg.obj);
					} catch (JSONException e) {
						HibyMusicSdk.printStackTrace(e);
					}
				break;
				case HANDLE_ARTIST:
					try {
					handleArtistDatas(msg.obj);
					} catch (JSONException e) {
						HibyMusicSdk.printStackTrace(e);
					}
				break;
				default:
				break;
			}
		}
	};

	public interface OnLoadMoreListener {
		void onLoadMore(int status, Object object,int type);
	}

	public interface OnReloadListener {
		void onReload(int status,Object object,int type);
	}

	/**
	 * A status of 0 means success; search calls onSearchResult for 0 and onSearchFailed for any
	 * other status.
	 */
	public interface OnSearchResult {
		void onSearchFailed(int status, Object object,int type);
		void onSearchResult(int status, Object object,int type);
	}
}
