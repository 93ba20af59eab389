/*
 * Static helpers that take an album or search-result JSONObject, passed as Object and cast, to
 * build playlist names and playlists and to map positions in a flat list onto discs and tracks.
 * That flat list has one header row per disc followed by the disc's tracks: with discs of 3 and 2
 * tracks, row 0 is disc 0's header, rows 1 to 3 are its tracks, row 4 is disc 1's header and rows
 * 5 and 6 are its tracks. Each position helper rebuilds the nested list with getDataList on every
 * call. Names join the same "18", Playlist.sign and "online" prefix with either album id, name and
 * disc number or search text and counts.
 */
package com.zalvira.music.dingfang;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineAlbumDataTool {

	/**
	 * 是否在线音乐搜索结果歌曲列表
	 * @param search 搜索的字
	 * @param searchResultExtraInfo 搜索结果的其他数据
	 */
	public static boolean checkIsSameSearchResult(String search,Object searchResultExtraInfo){
		// A null result means there is nothing to compare, so the answer is false.
		if(searchResultExtraInfo == null)
			return false;
		Playlist currentPlaylist = SydaVik.getInstance().getCurrentPlayingList();
		// With no playing list, or an empty one, no search playlist can be playing.
		if(currentPlaylist == null || currentPlaylist.size() == 0)
			return false;

		String name = null;
		String currentPlaylistName = currentPlaylist.name();
		// Only spaces are stripped. The prefix tested is the type and "online" prefix, then the
		// search and "total", so "a b" and 40 end in "ab40".
		search = search.replaceAll(" ", "");

		JSONObject jsonObject = (JSONObject)searchResultExtraInfo;
		try {
			// Leaves out itemnum, which the names built by createOnlineResultMusicPlaylist end
			// with, so the startsWith test matches the playing list whatever its itemnum: "ab4020"
			// starts with "ab40".
			name = "18" + Playlist.sign + "online" + search + jsonObject.getLong("total");
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		System.out.println("checkIsSameSearchResult     name    --->" + name);
		System.out.println("checkIsSameSearchResult     currentPlaylistName    --->" + currentPlaylistName);
		if(currentPlaylistName.startsWith(name)){
			return true;
		}

		return false;
	}

	/**
	 * 位置是否为标题
	 * @param albumObject 音乐数据
	 * @param position 位置
	 */
	public static boolean checkIsTitle(Object albumObject,int position){
		// For a null album every row is treated as a non-header.
		if(albumObject == null)
			return false;

		List<List<JSONObject>> dataList = getDataList(albumObject);
		// Row 0 is always the first disc's header.
		if(position == 0){
			return true;
		}else{
			int num = 0;
			int size = 0;
			for(int i=0;i<dataList.size();i++){
				num++;
				size += dataList.get(i).size();
				// After disc i, num counts the headers so far and size the tracks so far, so their
				// sum is the row of the next header: with discs of 3 and 2 tracks this gives 4 and
				// then 7.
				if(num + size == position)
					return true;
			}
			return false;
		}
	}

	/**
	 * 创建专辑歌单
	 * @param diskNum 所属disk的num
	 * @param albumObject 专辑数据
	 */
	public static Playlist createOnlineAlbumPlayList(int diskNum,Object albumObject){
		if(albumObject == null)
			return null;
		Playlist playlist = null;
		String name = null;
		JSONArray jsonArray = null;

		JSONObject albumObj = (JSONObject)albumObject;
		try {
			// Same formula as getAlbumPlaylistName, so a playlist built here can be found again by
			// that name.
			name = "18" + Playlist.sign + "online" + albumObj.getLong("id") + albumObj.getString("name") + "disk" + diskNum;
			// diskNum indexes the "disks" array from 0; on a JSON error the name or the array
			// stays null and is passed on as is.
			jsonArray = albumObj.getJSONArray("disks").getJSONObject(diskNum).getJSONArray("musics");

		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		playlist = Playlist.createDingFingPlaylistInAlbum(name, jsonArray);
		return playlist;
	}


	/**
	 * 创建在线搜索结果歌单
	 * @param search 搜索的字
	 * @param searchResultMusicExtraInfo 搜索结果的其他数据
	 */
	public static Playlist createOnlineResultMusicPlaylist(String search,Object searchResultMusicExtraInfo){
		if(searchResultMusicExtraInfo == null)
			return null;
		Playlist playlist = null;
		String name = null;
		JSONArray jsonArray = null;

		// Spaces are removed so that "a b" and "ab" produce the same playlist name.
		search = search.replaceAll(" ", "");

		JSONObject jsonObject = (JSONObject)searchResultMusicExtraInfo;
		try {
			// Ends with total and then itemnum, e.g. search "ab", total 40 and itemnum 20 end the
			// name in "ab4020".
			name = "18" + Playlist.sign + "online" + search + jsonObject.getLong("total") + jsonObject.getLong("itemnum");
			System.out.println("createOnlineResultMusicPlaylist        name ---->" + name);
			jsonArray = jsonObject.getJSONArray("list");
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		playlist = Playlist.createDingFingPlaylistInSearchResult(name, jsonArray);
		return playlist;
	}

	/**
	 * 得到专辑歌单名称
	 * @param albumObject 专辑数据
	 * @param diskNum 属于disk的num
	 */
	public static String getAlbumPlaylistName(Object albumObject,int diskNum){
		if(albumObject == null)
			return null;
		String name = null;

		JSONObject albumObj = (JSONObject)albumObject;
		try {
			// Uses the same format as createOnlineAlbumPlayList.
			name = "18" + Playlist.sign + "online" + albumObj.getLong("id") + albumObj.getString("name") + "disk" + diskNum;
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		return name;
	}

	/**
	 * 获得列表类对象，需要先把它组装成类
	 * @param albumObject 专辑数据
	 */
	public static List<List<JSONObject>> getDataList(Object albumObject){
		if(albumObject == null)
			return null;
		JSONObject albumObj = (JSONObject)albumObject;
		JSONArray jsonArray = null;
		// One inner list per disc, in array order, holding that disc's track objects.
		List<List<JSONObject>> jsonDataList = new ArrayList<List<JSONObject>>();
		try {
			jsonArray = albumObj.getJSONArray("disks");
			for(int i= 0; i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				JSONArray musicArray = jsonObject.getJSONArray("musics");
				List<JSONObject> musicDataList = new ArrayList<JSONObject>();
				for(int j= 0; j<musicArray.length();j++){
					JSONObject musicObj = musicArray.getJSONObject(j);
					musicDataList.add(musicObj);
				}
				jsonDataList.add(musicDataList);
			}
		} catch (JSONException e) {
			// On a JSON error the discs collected before it are kept and the rest are dropped; a
			// missing "disks" key gives an empty list.
			HibyMusicSdk.printStackTrace(e);
		}
		return jsonDataList;
	}

	/**
	 * 获得所属列表的位置(0..N)
	 * @param albumObject 专辑数据
	 * @param position 位置
	 */
	public static int getDiskNum(Object albumObject,int position){
		if(albumObject == null)
			return -1;
		List<List<JSONObject>> dataList = getDataList(albumObject);
		// Rows past the end map to disc 0; with 2 discs and 5 tracks, any position above 6 returns
		// 0.
		if(position - dataList.size() + 1 > getListCount(albumObject))
			return 0;
		int section = 0;
		for(int i=0;i<dataList.size();i++){
			// Disc 0 owns its header at row 0 plus rows 1 to its size; each later disc owns its
			// header row plus its tracks. With discs of 3 and 2, rows 0 to 3 give 0; row 5 becomes
			// 5 - 3 = 2, which is at most 3, so it gives 1.
			if(i==0){
				if(position <= dataList.get(i).size()){
					return section;
				}else{
					position -= dataList.get(i).size();
				}
			}else{
				if(position <= dataList.get(i).size() + 1){
					return section;
				}else{
					position -= (dataList.get(i).size() + 1);
				}
			}
			section++;
		}

		return 0;
	}

	/**
	 * 得到全部数据总数
	 * @param albumObject 专辑数据
	 */
	public static int getListCount(Object albumObject){
		if(albumObject == null)
			return -1;
		int size = 0;
		List<List<JSONObject>> dataList = getDataList(albumObject);
		for(List<JSONObject> data : dataList){
			// Counts tracks only, with no header rows, so the example gives 5.
			size += data.size();
		}
		return size;
	}

	/**
	 * 获得对象位置
	 * @param moreTextList 专辑数据
	 * @param position 位置
	 */
	public static JSONObject getObjectForPosition(Object moreTextList,int position){
		if(moreTextList == null)
			return null;
		List<List<JSONObject>> dataList = getDataList(moreTextList);

		int num = 0;
		int size = 0;
		int sizeBefore = 0;
		for(int i=0;i<dataList.size();i++){
			num++;
			size += dataList.get(i).size();

			// Subtracting the headers passed so far turns a row into a running track index: row 5
			// gives 5 - 2 = 3, which lies in disc 1 because 3 tracks came before, so the result is
			// disc 1's track 0.
			int realIndex = position - num;
			if(size - 1 >= realIndex){
				// Precondition: position is a track row, one for which checkIsTitle is false.
				return dataList.get(i).get(realIndex - sizeBefore);
			}
			sizeBefore = size;
		}
		return null;
	}

	/**
	 * 得到分离位置
	 * @param moreTextList 专辑数据
	 * @param diskNum 属于disk的num
	 * @param position 位置
	 */
	public static int getPositionInLists(Object moreTextList,int diskNum,int position){
		if(moreTextList == null)
			return -1;
		int num = 0;
		int size = 0;
		List<List<JSONObject>> dataList = getDataList(moreTextList);
		for(int i=0;i<dataList.size();i++){
			num++;
			// num is diskNum + 1 headers and size is the tracks of earlier discs, so disc 1 track
			// 0 gives 0 + 2 + 3 = row 5; this inverts getRealPosition.
			if(diskNum == i)
				return position + num + size;
			size += dataList.get(i).size();
		}
		// A diskNum outside the disc range gives -1.
		return -1;
	}

	/**
	 * 得到真实对象位置
	 * @param moreTextList 专辑数据
	 * @param position 位置
	 */
	public static int getRealPosition(Object moreTextList,int position){
		if(moreTextList == null)
			return -1;
		List<List<JSONObject>> dataList = getDataList(moreTextList);

		int num = 0;
		int size = 0;
		int sizeBefore = 0;
		for(int i=0;i<dataList.size();i++){
			num++;
			size += dataList.get(i).size();

			int realIndex = position - num;
			if(size - 1 >= realIndex){
				// Same walk as getObjectForPosition, but returns the track's index within its
				// disc: row 5 gives 0.
				return realIndex - sizeBefore;
			}
			sizeBefore = size;
		}
		return -1;
	}

	/**
	 * 得到在线音乐搜索结果歌单名称
	 * @param search 搜索内容
	 * @param searchResultMusicExtraInfo 搜索结果
	 */
	public static String getResultMusicPlaylistName(String search,Object searchResultMusicExtraInfo){
		if(searchResultMusicExtraInfo == null)
			return null;
		String name = null;

		search = search.replaceAll(" ", "");

		JSONObject jsonObject = (JSONObject)searchResultMusicExtraInfo;
		try {
			// Builds the same name as createOnlineResultMusicPlaylist, so the two always agree for
			// the same input.
			name = "18" + Playlist.sign + "online" + search + jsonObject.getLong("total") + jsonObject.getLong("itemnum");
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}

		System.out.println("getResultMusicPlaylistName        name ---->" + name);
		return name;
	}
}
