/*
 * Lists the artists that appear on one album, binding cursor rows with an Artist column to rows of
 * the track layout in a ListView. Each bind hides the play indicator, then shows it and saves the
 * position if the playing item's artist matches the row. Names that are null, blank or the default
 * artist name are shown as the localized unknown label. A synchronous ContentResolver query then
 * counts tracks matching album and artist; unknown album or artist map back to their default
 * database names before querying. Counts are cached per position for setCurNum and getCurNum.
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
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.SydaVik;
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

public class Album_ArtistCursorAdapter extends CursorBaseAdapter {

	private List<String> mItems;
	private LayoutInflater mInflater;
	private Artist mArtist;
	private String curArtritName;
	/**
	 * The album whose artists are listed; equals is called on it in every bind, so it must not be
	 * null.
	 */
	private String current_Album;
	private Context mContext;
	/**
	 * Default artist name here, not the album one; blank artist labels are compared against it.
	 */
	public String DBNAME;
	private int curNum;
	private int whichView = 0;
	private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>();
	

	public Album_ArtistCursorAdapter(Context context, Cursor c,
			ListView listView, String current_Album) {
		super(context, c);
		this.current_Album = current_Album;
		mContext = context;
		mListView = listView;
		DBNAME = AudioItem.GetDeafultDbName(mContext,DefaultDbName.ArtristName);
		mInflater = LayoutInflater.from(context);

		// 注册播放状态改变的广播
		new UpdatePlayStateListener(mContext,
				Album_ArtistCursorAdapter.this, new UpdatePlayStateListener.UPCallback() {

					@Override
					public void onUPAudioStart() {
						loadCurrentSongPosition();
					}

				});
	}

	/**
	 * Replaces a null, blank or default-database artist with the localized unknown label and keeps
	 * that replacement.
	 */
	public String getCurArtristName() {
		if(curArtritName==null || curArtritName.equals(DBNAME) || curArtritName.toString().trim().equals("")){
			curArtritName = NameString.getResoucesString(mContext, R.string.unknow);
		}
			
		return curArtritName;
	}

	public void setCurArtrit(String artritName) {
		this.curArtritName = artritName;
	}

	public void setwhichView(int which) {
		whichView = which;
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View view = mInflater.inflate(R.layout.trackadapter, parent,
				false);
		return view;
	}

	public void bindView(View convertView, Context context, Cursor cursor) {

		// A null cursor binds nothing, so a recycled row keeps its previous text.
		if (cursor == null)
			return;
		/** 艺术家名称 **/
		String artrist = cursor.getString(cursor
				.getColumnIndex("Artist"));
		System.out.println("artrist  ： " + artrist);
		BlockingImageView playState = ViewHolder.get(convertView, R.id.curplay);
		/** 隐藏正在播放的艺术家 **/
		AnimationTool.setViewGone(playState);
		TextView artritName = ViewHolder.get(convertView, R.id.a_name);
		TextView total = ViewHolder.get(convertView, R.id.a_count);

		/** 获取正在播放的音频对象 **/
		SydaVik mSydaVik = SydaVik.getInstance();
		AudioItem audioItem = mSydaVik.getCurrentPlayingItem();
		if(audioItem!=null && audioItem.path!=null && !audioItem.path.startsWith("[common]http") && !audioItem.path.startsWith("[common]smb"))
		{
			/** 获取正在播放音频对象的艺术家名称 **/
			String artristName = mSydaVik.getCurrentPlayingItem().artist;
			// Exact, case-sensitive comparison, unlike the case-insensitive album match in the
			// album adapters.
			if (artristName != null && artristName.equals(artrist)) {

				/** 记录当前播放的艺术家 **/
				currentSongPos = cursor.getPosition();
				AnimationTool.setCurPlayAnimation(playState);

			} else if (artristName == null  
					&& mContext.getResources().getString(R.string.unknow).equals(artrist)
					) {
				
				/** 记录当前播放的艺术家 **/
				currentSongPos = cursor.getPosition();
				AnimationTool.setCurPlayAnimation(playState);
			}

		}
		artritName.setText(artrist);
		if(artrist==null || artrist.equals(DBNAME) || artrist.toString().trim().equals("")){
			artrist = NameString.getResoucesString(mContext, R.string.unknow);
			artritName.setText(artrist);
		}
		ContentResolver resolver = mContext.getContentResolver();
		int total_count = 0;
		// Four cases choose the query arguments; for example, an unknown album with artist "X"
		// queries the default album name and "X".
		if(current_Album.equals(NameString.getResoucesString(mContext, R.string.unknow))){

			if(artrist.equals(NameString.getResoucesString(mContext, R.string.unknow)))
			{
				// Runs on the calling thread for every bound row; only the row count is used and
				// the cursor is closed straight after.
				Cursor cs = resolver.query(
						Util.audioUri, null,
						"Album=? COLLATE NOCASE AND Artist=? COLLATE NOCASE", new String[]{AudioItem.GetDeafultDbName(mContext,DefaultDbName.AlbumDBName),
									AudioItem.GetDeafultDbName(mContext,DefaultDbName.ArtristName)}, null);
				total_count =cs.getCount();
				cs.close();
			}else{
				Cursor cs = resolver.query(
						Util.audioUri, null,
						"Album=? COLLATE NOCASE AND Artist=? COLLATE NOCASE",
									new String[] {AudioItem.GetDeafultDbName(mContext,DefaultDbName.AlbumDBName),artrist }, null);
				total_count =cs.getCount();
				cs.close();
			}
		}else{
			if(artrist.equals(NameString.getResoucesString(mContext, R.string.unknow)))
			{
				Cursor cs = resolver.query(
						Util.audioUri, null,
						"Album=? COLLATE NOCASE AND Artist=? COLLATE NOCASE",
									new String[] {current_Album, AudioItem.GetDeafultDbName(mContext,DefaultDbName.ArtristName)}, null);
				total_count =cs.getCount();
				cs.close();
			}else{
				Cursor cs = resolver.query(Util.audioUri,
						null, "Album=? COLLATE NOCASE AND Artist=? COLLATE NOCASE",
								new String[] { current_Album, artrist }, null);
				total_count = cs.getCount();
				cs.close();
			}
		}
		// Cached by cursor position so setCurNum can supply the count without another query.
		numMap.put(cursor.getPosition(), total_count);
		total.setText(mContext.getResources().getString(R.string.total_, total_count));
	}

	/**
	 * Positions not yet bound leave curNum unchanged.
	 */
	public void setCurNum(int position) {
		if (numMap != null
				&& numMap.containsKey(position)
				)
			curNum = numMap.get(position);
	}

	public int getCurNum() {
		return curNum;
	}
	
	final void loadCurrentSongPosition() {
	}
	
}
