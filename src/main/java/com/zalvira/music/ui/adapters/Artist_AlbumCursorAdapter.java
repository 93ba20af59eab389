/*
 * Lists the albums of one artist, passed in at construction, from a cursor whose Album column
 * names each row. For every bound row it shows the album name and marks the row when the playing
 * local track belongs to this artist and album. It counts the album's tracks by querying
 * Util.audioUri with a case-insensitive artist-and-album filter. The count is cached by cursor
 * position in numMap, which setCurNum and both getCurNum overloads read. Before the query, the
 * on-screen unknown label is replaced by the default artist or album database names.
 */
package com.zalvira.music.ui.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.List;

public class Artist_AlbumCursorAdapter extends CursorBaseAdapter{

	private List<String> mItems;
	private LayoutInflater mInflater;
	private Context mContext;
	private Artist mArtist;
	private String current_Artist;

	private int whichView = 0;
	private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>(); // ---->专辑里面歌曲的数量

	public Artist_AlbumCursorAdapter(Context c, Cursor cursor, ListView mListView, String current_Artist) {
		super(c,cursor);
		this.current_Artist = current_Artist;
		mContext = c;
		this.mListView = mListView;
		// DBNAME holds the album default name here, not the artist one, because each row is an
		// album.
		DBNAME = AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName);
		mInflater = LayoutInflater.from(c);
		new UpdatePlayStateListener(mContext, this, new UpdatePlayStateListener.UPCallback() {
			@Override
			public void onUPAudioStart() {
				loadCurrentSongPosition();
			}
		});
	}

	public void setwhichView(int which) {
		this.whichView = which;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	return mInflater.inflate(R.layout.trackadapter, parent, false);
	}
	
	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		if (cursor == null) {
			System.out.println("cursor == null");
			return ;
		}
		String current = cursor.getString(cursor.getColumnIndex("Album"));
		System.out.println("album  ： "+current);
		int albumSizeNum = 0;
		BlockingImageView playingImageView = (BlockingImageView) ViewHolder.get(convertView, R.id.curplay);
		AnimationTool.setViewGone(playingImageView);
		TextView albumNameText = (TextView) ViewHolder.get(convertView, R.id.a_name);
		TextView artistCountText = (TextView) ViewHolder.get(convertView, R.id.a_count);

		SydaVik mSydaVik =SydaVik. getInstance();
		AudioItem currentItem = mSydaVik.getCurrentPlayingItem();

		// Network streams are not matched against the local album list
		if(currentItem != null && currentItem.path != null && !currentItem.path.startsWith("[common]http")&&!currentItem.path.startsWith("[common]smb"))
		{
			String playingAlbum = mSydaVik.getCurrentPlayingItem().album;
			String playingArtrist = mSydaVik.getCurrentPlayingItem().artist;
			// Outer test: the playing artist equals this screen's artist, or it is the default
			// artist database name while the screen shows the unknown label, or it is null while
			// the screen's artist is null or the unknown label.
			if( (	playingArtrist != null && ( playingArtrist.equals(current_Artist) ||
					( AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName).equals(playingArtrist)
							&& mContext.getResources().getString(R.string.unknow).equals(current_Artist) ) ) )
					||	(playingArtrist == null
						&& (current_Artist == null ||
						mContext.getResources().getString(R.string.unknow).equals(current_Artist) ) )) {

				// Inner test: the playing album equals this row's album, or it is null while the
				// row's album is null or the unknown label. The row is only marked when both the
				// outer and inner tests pass.
				if((playingAlbum != null && (playingAlbum.equals(current) ||
						( AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName).equals(current_Artist)
								&& mContext.getResources().getString(R.string.unknow).equals(current_Artist) ) ) )
						|| (playingAlbum == null
						&& (current == null ||
						mContext.getResources().getString(R.string.unknow).equals(current) )
						)){
					currentSongPos = cursor.getPosition();
					AnimationTool.setCurPlayAnimation(playingImageView);
				}

			}

		}

		albumNameText.setText(current);
		// current is reassigned to the label, so the query branches below see the label rather
		// than a null, blank or DBNAME value.
		if (current == null || current.equals(DBNAME) || current.toString().trim().equals("")) {
			current = NameString.getResoucesString(mContext, R.string.unknow);
			albumNameText.setText(current);
		}
		ContentResolver resolver = mContext.getContentResolver();
		String where ="";
		String[] selectionArgs = null;
		// Every branch builds the same clause; they differ only in the arguments, where the
		// unknown label is swapped for the default database name. For example, an unknown-artist
		// screen with row album "Blue" queries with the default artist name and "Blue".
		if (current_Artist.equals(NameString.getResoucesString(mContext, R.string.unknow))) {//来自音乐分类 : 未知歌手
			if (current.equals(NameString.getResoucesString(mContext, R.string.unknow))) {
				where += "Artist" + "=? COLLATE NOCASE" + " AND " + "Album" + "=? COLLATE NOCASE";
				selectionArgs = new String[]{AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName),AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName)};
			}else {
				where += "Artist" + "=? COLLATE NOCASE" + " AND " + "Album" + "=? COLLATE NOCASE";
				selectionArgs = new String[]{AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName),current};
			}
		}else {
			if (current.equals(NameString.getResoucesString(mContext, R.string.unknow))) {
				where += "Artist" + "=? COLLATE NOCASE" + " AND " + "Album" + "=? COLLATE NOCASE";
				selectionArgs = new String[]{current_Artist,AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName)};
			}else {
				where += "Artist" + "=? COLLATE NOCASE" + " AND " + "Album" + "=? COLLATE NOCASE";
				selectionArgs = new String[]{current_Artist,current};
			}
		}
		// One query runs for each bound row on the thread calling bindView. Only its row count is
		// used, so the cursor is closed straight away.
		Cursor songCursor = resolver.query(Util.audioUri, null, where, selectionArgs, null);
		albumSizeNum = songCursor.getCount();
		songCursor.close();
		numMap.put(cursor.getPosition(), albumSizeNum);
		artistCountText.setText(mContext.getResources().getString(R.string.total_, albumSizeNum));
	}

	public void setCurNum(int pos) {
		// A position that has not been bound keeps the previous curNum.
		if (numMap != null && numMap.containsKey(pos)) {
			curNum = numMap.get(pos);
		}
	}

	private int curNum;
	public int getCurNum() {
		return curNum;
	}

	/**
	 * Returns -1 for a position that has not been bound, so callers can tell it apart from an
	 * album with 0 songs.
	 */
	public int getCurNum(int pos) {
		if (numMap != null && numMap.containsKey(pos)) {
			return numMap.get(pos);
		}
		return -1;
	}

	final void loadCurrentSongPosition() {

	}
	public String DBNAME;
}
