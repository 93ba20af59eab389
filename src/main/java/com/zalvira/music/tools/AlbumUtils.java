/*
 * Keeps playback going album by album. When a playlist-end broadcast arrives in ORDER mode, it
 * finds the album listed after the one just played in the adapter's cursor. It then loads that
 * album's tracks from the database and makes them the new playing list, starting at index 0. init
 * must run first, because it stores the context and adapter and registers the receiver that the
 * later steps use. A single shared instance is handed out by getInstance.
 */
package com.zalvira.music.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.List;

public class AlbumUtils {
	private static AlbumUtils albumUtils;
	private CursorAdapter mCursorAdapter;
	private Context mContext;
	private Playlist myList;
	
	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static AlbumUtils getInstance(){
		if(albumUtils==null){
			albumUtils=new AlbumUtils();
		}
		return albumUtils;
		
	}
	
	/**
	 * Returns without action when init has not stored a context or no receiver was registered.
	 */
	public void unRegister(){
		if(mContext == null)
			return;
		if(albumChangeBroadcast == null)
			return;
		mContext.unregisterReceiver(albumChangeBroadcast);
	}
	
	private AlbumChangeBroadcast albumChangeBroadcast;
	public void registerBroadcast(){
		
		albumChangeBroadcast = new AlbumChangeBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalvira.music.PLAYLIST_END");
		mContext.registerReceiver(albumChangeBroadcast, filter);
	
	}
	public void init(Context context,CursorAdapter mCursorAdapter2){
		mContext = context;
		mCursorAdapter = mCursorAdapter2;
		registerBroadcast();
		
	}
	// Returns the album listed after oldAlbum in the adapter's cursor, or the unknown-album name for an empty one
	private String getnextAblum(String oldAlbum){
		// The result stays null when oldAlbum is the last row or is not found, and createPlaylist
		// then does nothing. For example, with rows A, B, C, old album B gives C, while C gives
		// null.
		String newName = null;
		if(oldAlbum == null || oldAlbum.equals("")){
			newName = mContext.getResources().getString(R.string.unknow);
		}else{
			Cursor cursor=mCursorAdapter.getCursor();
			if(cursor!=null){
				cursor.moveToFirst();
				do{
					String name = cursor.getString(cursor.getColumnIndex("Name"));
					// The match is an exact equals, while the queries in createPlaylist compare
					// the album case-insensitively.
					if(name.equals(oldAlbum)){
						if(cursor.moveToNext()){
							newName=cursor.getString(cursor.getColumnIndex("Name"));
						}
						break;
					}
				}while(cursor.moveToNext());
			}
		}
		return newName;
	}
	
	private void createPlaylist(final String albumName){
		
		if (albumName != null) {
			List<AudioItem> list = null;
			// The default album name gets its own query ordered by Ascii_Name. Other albums are
			// read distinct and ordered by disk, track, path and file name.
			if(albumName.equals(AudioItem.GetDeafultDbName(mContext,DefaultDbName.AlbumDBName))){
				list = new Select()
				.from(AudioItem.class)
				.where("Album=? COLLATE NOCASE order by Ascii_Name asc",
						AudioItem.GetDeafultDbName(mContext,DefaultDbName.AlbumDBName))
				.execute();
			}else{
				list = new Select()
				.distinct()
				.from(AudioItem.class)
				.where("Album=? COLLATE NOCASE order by disk_no,track_no,Path,Ascii_FileName asc",
						albumName)
				.execute();
			}
			if (list != null && ! list.isEmpty()) {
				
				
				// The playlist is named from the first track's path.
				String name=Recorder.getPlaylistName(list.get(0).path);
				myList = com.zalvira.music.sydavik.meta.playlist.Playlist.create(
						name, list);
				
				// Event broadcasting is switched on before the list is handed to SydaVik and
				// played from index 0.
				myList.enableEventBrocast(true);
				SydaVik.getInstance().setPlaylist(myList);

				SydaVik.getInstance().playIndex(0);
				Util.printContent(getClass(), SydaVik.getInstance().getCurrentPlayingList().getCurrentPositionOrigIndex()+"","@@");
			}else{
				// Album has no tracks, try the following one
				createPlaylist(getnextAblum(albumName));
			}
		}
		
	}
	class AlbumChangeBroadcast extends BroadcastReceiver{
		
		

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			String action = intent.getAction();
			if (action.equals("com.zalvira.music.PLAYLIST_END")) {
				// Only ORDER mode with a current item moves on to the next album; in other modes
				// the ended playlist is left as it is.
				if(SydaVik.getInstance().getCurrentPlayingMode()==PlayMode.ORDER && SydaVik.getInstance().getCurrentPlayingItem()!=null){
					if(SydaVik.getInstance().getCurrentPlayingItem().album == null){
						mContext.getResources().getString(R.string.unknow);
					}
					createPlaylist(getnextAblum(SydaVik.getInstance().getCurrentPlayingItem().album));
				}
				
			}
			
		}
		
	}
	
	

}
