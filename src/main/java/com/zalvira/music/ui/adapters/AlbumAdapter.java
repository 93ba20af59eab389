/*
 * Feeds a grid of album cells from a list of album names, marking the album that is playing now
 * and showing a cover and track count for each cell. setData replaces the list, clears the cached
 * counts and makes this adapter the callback ConfigFragment holds. getView sizes each cover square
 * and takes the count from the album record. It loads the cover from the record's stored path or,
 * if there is none, from the first matching audio row found with ActiveAndroid, using the
 * Universal Image Loader options built in the constructor. Each bound count is cached by position
 * so that setCurNum can later copy it into curNum.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.GetSize;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * update playState
 *
 */
public class AlbumAdapter extends CommonBaseAdapter{

	/**
	 * Album names shown in the grid; getItem and getView index into it directly by position.
	 */
	private List<String> mItems = new ArrayList<String>();
	private LayoutInflater mInflater;
	private Album mAlbum;
	/**
	 * Cell count reported by getCount; setData sets it from the list size and setCountZero forces
	 * it to 0 without touching mItems.
	 */
	private int tempcount;
	private ImageView img;
	private String curAlbumName;
	/**
	 * Layout params captured when a cell is freshly inflated and applied to every cell bound
	 * afterwards, so all covers share one size.
	 */
	private ViewGroup.LayoutParams para;
	private Context mContext;
	/**
	 * Name the database gives albums without a name; labels equal to it are displayed as the
	 * localized unknown string.
	 */
	public String DBNAME;
	private int curNum;
	private DisplayImageOptions options;
	/**
	 * Grid position to the track count last shown there; cleared in setData so setCurNum cannot
	 * read counts from an older list.
	 */
	private HashMap<Integer, Integer> numMap = new HashMap<Integer, Integer>();

	public AlbumAdapter(Context context,GridView mgridview) {
		this.mGridView = mgridview;
		mContext = context;
		// Resolved once here; getView and getCurAlbumName compare against this cached value rather
		// than resolving it again.
		DBNAME = AudioItem.GetDeafultDbName(mContext,DefaultDbName.AlbumDBName);
		mInflater = LayoutInflater.from(context);
		// 注册播放状态改变的广播(立即更新播放状态)
		new UpdatePlayStateListener(mContext, AlbumAdapter.this,
				new UpdatePlayStateListener.UPCallback() {

					@Override
					public void onUPAudioStart() {
						loadCurrentSongPosition();
					}

				});
		initImageloader();
	}
	
	/**
	 * Replaces a null, blank or default-database name with the localized unknown label and stores
	 * that replacement, so later calls return it unchanged.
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

	/**
	 * The list is read at once for its size, so a null argument throws here.
	 */
	public void setData(List<String> items) {
		mItems = items;
		tempcount = mItems.size();
		this.notifyDataSetChanged();
		if(numMap!=null){
			numMap.clear();
		}
		// A static field, so whichever adapter last received data replaces any earlier one as the
		// callback.
		ConfigFragment.mCallback = AlbumAdapter.this;
		loadCurrentSongPosition();
	}
	
	
	
	/**
	 * Empties the grid by reporting zero cells while mItems is kept; only setData restores the
	 * count.
	 */
	public void setCountZero()
	{
		tempcount=0;
		this.notifyDataSetChanged();
	}

	public List<String> getAlbums() {
		return mItems;
	}

	@Override
	public int getCount() {
		// Reports tempcount rather than mItems.size(), which lets setCountZero hide cells without
		// discarding the list.
		if (tempcount == 0)
			return 0;
		else
			return tempcount;
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.g_adapter, null);
			/** 加载专辑图片，然后根据屏幕的宽度自适应到合适的尺寸**/
			ImageView albumPic = ViewHolder.get(convertView, R.id.a_img);
			int screenWidth = GetSize.getscreenWidth(mContext);
			para = albumPic.getLayoutParams();
			// Two columns with 42 dp of margin: on a 1080 px screen at density 3 the margin is 126
			// px, giving (1080 - 126) / 2 = 477 px per side.
			para.height = (screenWidth - GetSize.dip2px(mContext, 42)) / 2;
			para.width = para.height;
			
		}
		/** 如果检索出来的专辑集合长度不为0的话，开始执行正常的加载操作**/
		if (mItems.size() != 0) {
			BlockingImageView albumPic = ViewHolder.get(convertView, R.id.a_img);
			BlockingImageView playState = ViewHolder.get(convertView, R.id.curplay);
			/** 隐藏正在播放的专辑**/
			AnimationTool.setViewGone(playState);
			TextView albumName = ViewHolder.get(convertView, R.id.a_name);
			TextView total = ViewHolder.get(convertView, R.id.a_count);
			albumPic.setLayoutParams(para);

			String mLabel = mItems.get(position);
			
			SydaVik mSydaVik = SydaVik.getInstance();
			AudioItem audioItem = mSydaVik.getCurrentPlayingItem();
			// Items whose path starts with the "[common]http" or "[common]smb" prefixes never mark
			// a cell as playing.
			if(audioItem!=null && audioItem.path!=null && !audioItem.path.startsWith("[common]http") && !audioItem.path.startsWith("[common]smb"))
			{
				String albumName_PlayAudio= mSydaVik.getCurrentPlayingItem().album;
				// Case-insensitive match; the matching position is kept in currentSongPos.
				if(albumName_PlayAudio!=null && albumName_PlayAudio.equalsIgnoreCase(mLabel ))
				{
					/**记录当前播放的专辑**/
					currentSongPos = position;
					AnimationTool.setCurPlayAnimation(playState);
				}
				else if(albumName_PlayAudio==null && mContext.getResources().getString(R.string.unknow).equals(mLabel)){
					currentSongPos = position;
					AnimationTool.setCurPlayAnimation(playState);
				}
			}
			
			/** 专辑名称 **/
			albumName.setText(mLabel);
			// The playing check above used the raw label; the count and cover lookups below use
			// the replaced unknown label.
			if(mLabel==null || mLabel.equals(DBNAME) || mLabel.toString().trim().equals("")){
				mLabel = NameString.getResoucesString(mContext, R.string.unknow);
				albumName.setText(mLabel);
			}
			
			int count = 0;
			mAlbum = Album.getAlbum(mLabel);
			List<AudioItem> items = null;
			if (mAlbum != null) {
				count = mAlbum.count;

				if (mAlbum.currentAudiopaths != null) {
					ImageLoader.getInstance().displayImage("audio-meta-file://"+mAlbum.currentAudiopaths,
							albumPic, options);
				} else {
					if(mLabel.equals(AudioItem.GetDeafultDbName(mContext,DefaultDbName.AlbumDBName)))
					{
						items = new Select()
						.from(AudioItem.class)
						.where("Album=?", AudioItem.GetDeafultDbName(mContext,DefaultDbName.AlbumDBName)).limit(1).execute();

					}
					else
					{
						// One row is enough, since only its path is used as the cover source.
						items = new Select().distinct()
								.from(AudioItem.class).where("Album=?",mLabel)
								.limit(1).execute();
					
					}
					
					if (items != null && items.size() > 0) {

						ImageLoader.getInstance().displayImage("audio-meta-file://"+items.get(0).path,
								albumPic, options);

					}
					else
					{
						// No audio row for this album, so the default picture is shown.
						albumPic.setImageResource(R.drawable.album_default_pic);
					}
				}

			}
			else{
				// With no album record under the label, the count falls back to the record stored
				// under the default database name, or stays 0 if that is missing too.
				if(Album.getAlbum(DBNAME)!=null){
					count = Album.getAlbum(DBNAME).count;
				}
				albumPic.setImageResource(R.drawable.album_default_pic);
			}
			total.setText(mContext.getResources().getString(R.string.total_,count));
			// Cached so setCurNum can supply the count later without another query.
			numMap.put(position, count);
		}
		return convertView;
	}

	public List<String> getData() {
		return mItems;
	}

	/**
	 * Positions not yet bound leave curNum unchanged.
	 */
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
		// Shows the default picture while loading and on failure, caches bitmaps in memory, scales
		// exactly to the view, decodes as ARGB_8888, and posts display through a Handler bound to
		// the constructing thread's looper.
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
