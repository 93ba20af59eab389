/*
 * Binds album rows from a Cursor to grid cells, reading the Name, Count and currentAudiopaths
 * columns. Cover size is recomputed at every bind from the screen width and the grid's current
 * column count. The playing album gets the play animation and its cursor position is saved.
 * Without a stored cover path, AudioItemSqlCtrl queries that album's audio rows and the callback
 * loads art from the first row's path; clearing isloadImage skips all cover loading and shows the
 * default picture. Counts are cached per cursor position for setCurNum and getCurNum, and a
 * play-state listener calls loadCurrentSongPosition when playback starts.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.utils.CursorInfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sql.ctrl.AudioItemSqlCtrl;
import com.zalvira.music.sql.ctrl.SqlCtrl;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.GetSize;
import com.zalvira.music.tools.UpdataList;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;

public class AlbumCursorAdapter extends CursorBaseAdapter {

	private UpdataList mUpdataList;
	private LayoutInflater mInflater;
	private int tempcount;
	private ImageView img;
	private String curAlbumName;
	/**
	 * Replaced on every bindView from the bound cell's own image view.
	 */
	private ViewGroup.LayoutParams para;
	private Context mContext;
	public String DBNAME;
	private int curNum;
	private DisplayImageOptions options;
	/**
	 * Cursor position to the track count last shown for it, read by setCurNum.
	 */
	private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>();
	/**
	 * When false, every bound cell shows the default picture and no cover query or image load is
	 * started.
	 */
	public boolean isloadImage = true;

	public AlbumCursorAdapter(Context context, Cursor c, GridView mgridview) {
		super(context, c);

		mGridView = mgridview;
		mContext = context;
		// Default album name, cached once; labels equal to it are displayed as the localized
		// unknown string.
		DBNAME = AudioItem.GetDeafultDbName(mContext,DefaultDbName.AlbumDBName);
		mInflater = LayoutInflater.from(context);
		initImageloader();

		// 注册播放状态改变的广播
		new UpdatePlayStateListener(mContext, AlbumCursorAdapter.this,
				new UpdatePlayStateListener.UPCallback() {

					@Override
					public void onUPAudioStart() {
						loadCurrentSongPosition();
					}

				});
	}
	
	
	/**
	 * Replaces a null, blank or default-database name with the localized unknown label and keeps
	 * that replacement for later calls.
	 */
	public String getCurAlbumName()
	{
		if(curAlbumName==null || curAlbumName.equals(DBNAME) || curAlbumName.toString().trim().equals("")){
			curAlbumName = NameString.getResoucesString(mContext, R.string.unknow);
		}
		return curAlbumName;
	}
	
	public void setCurAlbumName(String albumName)
	{
		this.curAlbumName = albumName;
	}
	
	public String getDbName()
	{
		return DBNAME;
	}
	
	public void setCountZero()
	{
		tempcount=0;
		notifyDataSetChanged();
	}
	
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated against the parent without attaching, so the grid's layout params apply while
		// the grid adds the view itself.
		final View view = mInflater.inflate(R.layout.g_adapter, parent, false);
		return view;
	}

	public void bindView(View convertView, Context context, Cursor cursor) {
		/** 加载专辑图片，然后根据屏幕的宽度自适应到合适的尺寸 **/
		ImageView albumPic = ViewHolder.get(convertView, R.id.a_img);
		int screenWidth = GetSize.getscreenWidth(mContext);
		para = albumPic.getLayoutParams();
		
		int horizontalColumn = mGridView.getNumColumns();
		// Example: 1080 px screen, 126 px of margin (42 dp at density 3) and 3 columns give (1080
		// - 126) / 3 = 318 px per side.
		para.height = (screenWidth - GetSize.dip2px(mContext, 42)) / (horizontalColumn);
		para.width = para.height;
		
		BlockingImageView albumPicView = ViewHolder.get(convertView, R.id.a_img);
		BlockingImageView playState = ViewHolder.get(convertView, R.id.curplay);
		/** 隐藏正在播放的专辑 **/
		AnimationTool.setViewGone(playState);
		TextView albumName = ViewHolder.get(convertView, R.id.a_name);
		TextView total = ViewHolder.get(convertView, R.id.a_count);
		albumPicView.setLayoutParams(para);

		String mLabel = cursor.getString(cursor.getColumnIndex("Name"));
		
		SydaVik mSydaVik = SydaVik.getInstance();
		AudioItem audioItem = mSydaVik.getCurrentPlayingItem();
		// Items whose path starts with the "[common]http" or "[common]smb" prefixes never mark an
		// album as playing.
		if(audioItem!=null && audioItem.path!=null && !audioItem.path.startsWith("[common]http") && !audioItem.path.startsWith("[common]smb"))
		{
			String albumName_PlayAudio= mSydaVik.getCurrentPlayingItem().album;
			if(albumName_PlayAudio!=null && albumName_PlayAudio.equalsIgnoreCase(mLabel ))
			{
				/** 记录当前播放的专辑 **/
				currentSongPos = cursor.getPosition();
				AnimationTool.setCurPlayAnimation(playState);
			}
			else if(albumName_PlayAudio==null 
					&& ( mLabel==null || mLabel.equals(mContext.getResources().getString(R.string.unknow)) || mLabel.equals(DBNAME) ) ){
				currentSongPos = cursor.getPosition();
				AnimationTool.setCurPlayAnimation(playState);
			}
		}
		
		/** 专辑名称 **/
		albumName.setText(mLabel);
		// Records that the label was replaced, so the cover query still searches for the default
		// album name rather than the localized text.
		boolean isUnknownLabel = false;
		if(mLabel==null || mLabel.equals(DBNAME) || mLabel.toString().trim().equals("")){
			mLabel = NameString.getResoucesString(mContext, R.string.unknow);
			isUnknownLabel = true;
			albumName.setText(mLabel);
		}
		
		// The count comes straight from the cursor; no per-cell count query is made.
		int count = cursor.getInt(cursor.getColumnIndex("Count"));
		if(!isloadImage)
		{
			albumPicView.setImageResource(R.drawable.album_default_pic);
		}else{
			String currentAudiopaths = cursor
					.getString(cursor
							.getColumnIndex("currentAudiopaths"));
			
			if(currentAudiopaths!=null)
			{
				ImageLoader.getInstance().displayImage("audio-meta-file://"+currentAudiopaths, albumPicView, options);
			}
			else
			{
				String dbName = AudioItem.GetDeafultDbName(mContext,
						DefaultDbName.AlbumDBName);
				String[] albumSelectionArgs = null;
				// Example: a blank label sets isUnknownLabel and queries with the default name; a
				// label "Blue" queries with "Blue".
				if (isUnknownLabel || mLabel.equals(dbName)) {
					albumSelectionArgs = new String[] { dbName };
	
				} else {
					albumSelectionArgs = new String[] { mLabel };
				}
					try {
						// COLLATE NOCASE makes the album match case-insensitive, in line with the
						// equalsIgnoreCase used for the playing check.
						AudioItemSqlCtrl.getCursorUpDateUI(
								new CursorInfo(SqlCtrl.getInstance().getAudioUri()
										.toString(), "Album=? COLLATE NOCASE",
										albumSelectionArgs, null, null),
								new AudioItemSqlCtrl.CtrlSqlInterface() {
									@Override
									public void updateUI(Cursor cursor) {
										cursor.moveToFirst();
			        				  	String url=cursor.getString(cursor.getColumnIndex("Path"));
			        				  	// Called without the options from initImageloader, so the
			        				  	// loader's default display options apply to this cover.
			        				  	ImageLoader.getInstance().displayImage("audio-meta-file://"+url, albumPicView);
									}
			    				});
					} catch (Exception e) {
						// An exception thrown while starting the query leaves the cell showing the
						// default picture.
						e.printStackTrace();
						albumPicView.setImageResource(R.drawable.album_default_pic);
					}
			}
		}

		total.setText(mContext.getResources().getString(R.string.total_,count));
		// Keyed by cursor position, the same index setCurNum is given.
		numMap.put(cursor.getPosition(), count);
	}

	public void setCurNum(int position) {
		if (numMap != null
				&& numMap.containsKey(position))
			curNum = numMap.get(position);
	}

	public int getCurNum() {
		return curNum;
	}
	
	private void initImageloader()
	{
		// Same settings as AlbumAdapter: default picture while loading and on failure, memory
		// cache, exact scaling, ARGB_8888 and a Handler on the constructing thread.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.album_default_pic).showImageOnFail(R.drawable.album_default_pic)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}
	
		final void loadCurrentSongPosition() {
		}

}
