/*
 * Maps download progress onto the ActiveAndroid "Download" table, with one row per unique
 * downPath. Static helpers update, read, check and delete rows by downPath. The argument
 * constructor writes its row immediately. GetSonginfo turns every row into a DownloadDBInfo in one
 * shared static list.
 */
package com.zalvira.music.sydavik.meta;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Download")
public class DownloadModel extends Model {
	/**
	 * Shared by every caller: each GetSonginfo call clears and refills this same list and returns
	 * it.
	 */
	public static List<DownloadDBInfo> downloadSonginInfos = new ArrayList<>();
	@Column(name = "threadId")
	public int _threadId = 0;//线程id
	@Column(name = "downPath",unique = true)
	public String _downloadPath; //下载的地址ID
	@Column(name = "nativePath")
	public String _nativePath; //存放到本地的路径
	@Column(name = "downLength")
	public long _downLength = 0; //下载的长度
	@Column(name = "downTotal")
	public long _downTotal = 0; //总长度
	@Column(name = "songName")
	public String _songName; //歌曲名称

	/**
	 * Saving happens inside the constructor, so creating the object inserts the row.
	 */
	public	DownloadModel(String id,int threadId, long downloadLength,long total,String songName,String nativePath){
		_downloadPath		= id;
		_threadId			= threadId;
		_downLength 		= downloadLength;
		_downTotal 			= total;
		_songName 			= songName;
		_nativePath = nativePath;
		super.save();
		System.out.println("DownloadModel");
	}

	public	DownloadModel(){}

	public static void updateProgress(long progress,String downloadPath){
		// Changes only downLength for the matching row, without loading the model.
		new Update(DownloadModel.class).set("downLength=?",progress).where("downPath=?",downloadPath).execute();
	}

	public static void updateTotalSize(long size,String downloadPath){
		new Update(DownloadModel.class).set("downTotal=?",size).where("downPath=?",downloadPath).execute();
	}

	public static List<String> getAllPathFromSd(){

		List<DownloadModel> liModels = new Select().from(DownloadModel.class).execute();
		List<String> paths = new ArrayList<>();
		for (DownloadModel downloadModel : liModels) {
			paths.add(downloadModel._nativePath);
		}
		return paths;
	}

	public static List<DownloadModel> getAllItem(){
		return new Select().from(DownloadModel.class).execute();
	}


	public static DownloadModel getItem(String id){
		return new Select().from(DownloadModel.class).where("downPath=?",id).executeSingle();
	}

	public static long getThreadID(String id){
		// The row must exist; executeSingle gives null otherwise and the field read would throw.
		// The int thread id is widened to long.
		return ((DownloadModel) new Select().from(DownloadModel.class).where("downPath=?",id).executeSingle())._threadId;
	}

	public static long getProgress(String id){
		// Reads downLength under the same requirement that a row exists for id.
		return ((DownloadModel) new Select().from(DownloadModel.class).where("downPath=?",id).executeSingle())._downLength;
	}

	public static boolean isExit(String id){
		DownloadModel model = new Select().from(DownloadModel.class).where("downPath=?",id).executeSingle();
		if(model != null)
			return true;
		else
			return false;
	}

	public static List<DownloadDBInfo> GetSonginfo(){
		// Clearing first means the result reflects only the current rows, with no leftovers from
		// earlier calls.
		downloadSonginInfos.clear();
		List<DownloadModel> dbItems = DownloadModel.getAllItem();
		if (dbItems != null) {
			for (DownloadModel downloadModel : dbItems) {
				// Lengths are narrowed to int, so a total of 3,000,000,000 bytes wraps to a
				// negative value.
				DownloadDBInfo downloadDBInfo = new DownloadDBInfo(downloadModel._downloadPath, downloadModel._songName, (int)downloadModel._downLength, (int)downloadModel._downTotal);
				downloadSonginInfos.add(downloadDBInfo);
			}
		}
		return downloadSonginInfos;
	}

	public static void deleteDownloadSong(String downloadPath){
		// Removes only the database row; any local file at nativePath stays in place.
		new Delete().from(DownloadModel.class).where("downPath=?",downloadPath).execute();
	}
}
