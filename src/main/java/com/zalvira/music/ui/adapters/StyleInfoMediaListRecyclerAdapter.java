/*
 * Shows one media list as rows in one of three modes: tracks, a grid of albums, or styles.
 * setDatas chooses the mode, the list and the current style name, clears the per-position
 * ItemModel cache and redraws. The mode doubles as the view type, so onCreateViewHolder inflates
 * the matching layout and onBindViewHolder casts the holder to the same kind. Binding builds an
 * ItemModel per position and fills in text, Glide cover images, batch-mode checkboxes and a
 * now-playing animation. Each item view stores its position as a tag during binding, and the click
 * handlers pass that tag to the registered listeners.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;



import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.database.dao.AlbumConfigDao;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.media.MusicUtils2;

import com.bumptech.glide.request.animation.GlideAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalvira.music.R;
import com.zalvira.music.database.entity.local.AlbumConfigModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is itself the click and long-click listener for every item view, and as a
 * SectionIndexer it serves fast-scroll sections.
 */
public class StyleInfoMediaListRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener,SectionIndexer {
	public static final int STATE_AUDIOLIST = 1;
	public static final int STATE_ALBUMLIST = 2;  //按艺术家，专辑， 风格显示
	public static final int STATE_STYLELIST = 3;
	private Context mContext;
	private MediaList mMediaList;
	private DisplayImageOptions mDisplayImageOptions;
	private OnItemClickListener mListener;
	private View.OnClickListener mOptionListener;
	private OnItemLongClickListener mLongClickListener;
	private String unknowName;
	private String artistDbName;
	private String styleDbName;
	private String mStyleName; //当前的风格名
	private boolean mOpenItemModelCache = true;
	/**
	 * Cache keyed by adapter position, so it only holds for the current list; setDatas clears it
	 * whenever the list or mode changes.
	 */
	private Map<Integer,ItemModel> mMap_ItemModel = new HashMap<>();
	/**
	 * The current display mode, one of the three STATE_ constants; getItemViewType returns it
	 * unchanged.
	 */
	int mCurrentShowState = STATE_AUDIOLIST;
	boolean isDriveMode = false;
	private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private DrawableRequestBuilder<MusicInfo> requestBuilder;

	public StyleInfoMediaListRecyclerAdapter(Context context, MediaList mediaList, DisplayImageOptions displayImageOptions) {
		super(context);
		mContext = context;
		mMediaList = mediaList;
		mDisplayImageOptions = displayImageOptions;
		artistDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName);
		styleDbName = AudioItem.GetDeafultDbName(mContext, DefaultDbName.StyleDBNAME);
		unknowName = mContext.getResources().getString(R.string.unknow);
		// Shared Glide builder for MusicInfo covers, caching source data on disk and reporting
		// loads through CoverLoadOptions; both the track branch and the local album-cover branch
		// load through it.
		requestBuilder = Glide.with(context)
				.from(MusicInfo.class)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.drawable.placeholder_disk_210)
				.listener(new CoverLoadOptions<>());
	}

	/**
	 * Sizes an album grid cell as a square, with the cover width and height equal to the container
	 * width.
	 */
	private void adjustItemHeight(RelativeLayout relativeLayout, ImageView songCover) {
		int screenwidth = GetSize.getscreenWidth(mContext);
		ViewGroup.LayoutParams params = songCover.getLayoutParams();
		ViewGroup.LayoutParams containerLayoutParam = relativeLayout.getLayoutParams();
		int space = 42;
		int itemNum = 3;
		if (Util.checkIsLanShow(mContext)) {
			itemNum = 5;
		}else {
			if(isDriveMode) {
				itemNum  = 4;
			}
		}
		// Screen width minus 42dp of spacing, split across the column count; e.g. 1080 px at
		// density 3 gives (1080 - 126) / 3 = 318 px per cell in portrait, or 5 columns in
		// landscape and 4 in portrait drive mode.
		int image_width = (screenwidth -GetSize.dip2px(mContext,space))/itemNum;
		params.height = image_width;
		params.width = image_width;
		containerLayoutParam.width = image_width;
		relativeLayout.setLayoutParams(containerLayoutParam);
	}

	/**
	 * Returns the cached model for a position, or builds one from the list entry by casting it to
	 * the type the current mode expects.
	 */
	private ItemModel getItemModel(int position){
		ItemModel itemModel;
		if(mMap_ItemModel.containsKey(position)){
			itemModel = mMap_ItemModel.get(position);
		}else{
			if(mCurrentShowState == STATE_AUDIOLIST) {
				itemModel = new ItemModel((AudioInfo) mMediaList.get(position));
			}else if(mCurrentShowState ==STATE_ALBUMLIST){
				// Album models also get the current style name, so they depend on mStyleName at
				// the time they are first built.
				itemModel = new ItemModel((AlbumInfo) mMediaList.get(position),2,mStyleName);
			}else if(mCurrentShowState ==STATE_STYLELIST){
				itemModel = new ItemModel((StyleInfo) mMediaList.get(position));
			}else{
				// An unrecognised mode yields null, and that null is cached too, so later calls
				// find the key and return null without rebuilding.
				itemModel = null;
			}
			if(mOpenItemModelCache){
				mMap_ItemModel.put(position,itemModel);
			}
		}
		return itemModel;
	}





	@Override
	public int getItemViewType(int position) {
		// Every row uses the same view type, so one mode's layout serves the whole list at a time.
		return mCurrentShowState;
	}

	@Override
	public Object[] getSections() {
		// Section labels come from the active sort policy rather than from this adapter's own
		// fields.
		return SortPolicyManager.getInstance().getSortPolicyUtil().getSectionsInSpecialSort();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// With no list attached, every section maps to position 0.
		return mMediaList != null ? BaseLoadingFragment.getPositionForSection(sectionIndex,mMediaList) : 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns 0 for every position.
		return 0;
	}
	public MediaList getmMediaList() {
		return mMediaList;
	}


	@Override
	public int getItemCount() {
		// An unset list counts as empty, so nothing is bound before setDatas or the constructor
		// supplies one.
		if (mMediaList != null) {
			return mMediaList.size();
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemModel itemModel = getItemModel(position);
		// A null model (unknown mode) leaves the recycled row as it was.
		if(itemModel == null){
			return;
		}
		boolean isMmq = itemModel.isMmqMusic();
		String name = itemModel.mName;
		String artist = itemModel.mArtist;
		// Resolved once up front; the album branch may replace it with the cover track's info.
		MusicInfo musicinfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);

		if(mCurrentShowState == STATE_AUDIOLIST) {
			TrackViewHolder2 trackViewHolder = (TrackViewHolder2)holder;
			// The default artist name from the database is shown as the localized unknown string.
			if(artistDbName.equals(artist)){
				artist = unknowName;
			}
			// The position tag is what onClick and onLongClick later read back as the item index.
			trackViewHolder.itemView.setTag(Integer.valueOf(position));
			trackViewHolder.subtitleView.setText(artist);
			TrackViewHolder2.setTitleText(mContext,trackViewHolder.titleView,name);
			TrackViewHolder2.setQualityIcon(trackViewHolder.coverView, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmq);
			TrackViewHolder2.bindBatchMode(position,trackViewHolder.checkBox,trackViewHolder.playingIcon,mOptionListener); //批量模式
			TrackViewHolder2.updateCurPlayAnimation(mContext,trackViewHolder.titleView,(AudioInfo) mMediaList.get(position));
			TrackViewHolder2.initMmqShow(isMmq,trackViewHolder.mmqIcon);
			requestBuilder.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.placeholder_disk_small))
					.load(musicinfo)
					.into(trackViewHolder.coverImage);
		}else if (mCurrentShowState == STATE_ALBUMLIST) {
			if(artistDbName.equals(artist)){
				artist = unknowName;
			}
			GridViewHolder gridViewHolder = (GridViewHolder) holder;
			gridViewHolder.itemView.setTag(Integer.valueOf(position));
			gridViewHolder.songName.setText(name);
			gridViewHolder.artrsitView.setText(artist);

			// Album art is only looked up for items whose path starts with the audio-meta-file
			// scheme; any other path gets the static placeholder.
			String songCoverUrl = itemModel.mPath;
			if (songCoverUrl != null&&songCoverUrl.startsWith("audio-meta-file://")) {
				try{
					// Finds the album's config by alias name and, if it names a cover track path,
					// loads the first AudioItem with that path to rebuild the model and MusicInfo
					// from it; any failure is logged and the earlier musicinfo is kept.
					AlbumConfigModel albumConfigModel = new AlbumConfigModel();
					albumConfigModel.name = itemModel.mAliaName;
					AlbumConfigModel model = AlbumConfigDao.getInstance().findMatching(albumConfigModel);
					if(model != null ){

						List<AudioItem> audioItems = null;
						audioItems = new Select().from(AudioItem.class).where("Path=?",model.coverAudioPath).execute();
						if (audioItems != null && !audioItems.isEmpty()) {
							PathbaseAudioInfo audioInfo = new PathbaseAudioInfo(audioItems.get(0));
							itemModel = new ItemModel(audioInfo);
							musicinfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
						}
					}
				}catch (Throwable e){
					HibyMusicSdk.printStackTrace(e);
				}

				if(musicinfo != null && !TextUtils.isEmpty(musicinfo.getImgUrl())){
					// Remote http or https images load as a 200x200 bitmap through the application
					// context; other image URLs go through the shared MusicInfo builder.
					if(musicinfo.getImgUrl().startsWith("http://")||musicinfo.getImgUrl().startsWith("https://")){
						Glide.with(SydaVikApplication.getInstance())
								.load(musicinfo.getImgUrl())
								.asBitmap()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.override(200, 200)
								.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.placeholder_disk_210))
								.into(new BitmapImageViewTarget(gridViewHolder.coverView) {
									@Override
									public void onLoadStarted(Drawable placeholder) {
										super.onLoadStarted(placeholder);
									}

									@Override
									public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
										gridViewHolder.coverView.setImageBitmap(resource);
									}
								});
					} else {
						requestBuilder.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.placeholder_disk_210))
								.load(musicinfo)
								.into(gridViewHolder.coverView);
					}
				} else{
					// Without an image URL the placeholder is set at once instead of starting a
					// load.
					Drawable tempDrawable = SkinManager.getInstance().getDrawable2(R.drawable.placeholder_disk_210);
					gridViewHolder.coverView.setImageDrawable(tempDrawable);
				}
			} else {
				SkinManager.getInstance().setSrc(gridViewHolder.coverView,R.drawable.placeholder_disk_210);
			}
			// Grid cells pass no playing icon and no option listener to batch mode.
			TrackViewHolder2.bindBatchMode(position,gridViewHolder.checkbox,null,null); //批量模式
			adjustItemHeight(gridViewHolder.containerView, gridViewHolder.coverView);
			// The list entry is cast to AlbumInfo here, so the list must hold AlbumInfo entries in
			// this mode.
			initCurrentPlayViewIv(gridViewHolder.songName, (AlbumInfo) mMediaList.get(position));
		}else if(mCurrentShowState == STATE_STYLELIST){
			// The database's default style name is shown as the unknown string, which also makes
			// initStyleCover pick the unknown cover through its unknowName check.
			if(styleDbName.equals(name)){
				name = unknowName;
			}

			TrackViewHolder2 trackViewHolder = (TrackViewHolder2)holder;
			trackViewHolder.itemView.setTag(Integer.valueOf(position));
			TrackViewHolder2.setTitleText(mContext,trackViewHolder.titleView,name);
			// Count followed by the track label, e.g. 12 songs gives "12" plus the dcf_track
			// string.
			String subTitle  = itemModel.mSongCount + mContext.getResources().getString(R.string.dcf_track);
			trackViewHolder.subtitleView.setText(subTitle);
			initStyleCover(trackViewHolder.coverImage,name);
			TrackViewHolder2.bindBatchMode(position,trackViewHolder.checkBox,trackViewHolder.playingIcon,mOptionListener); //批量模式
			initCurrentPlayViewIv(trackViewHolder.titleView, (StyleInfo) mMediaList.get(position));
		}
	}

	/**
	 * Marks an album as now playing only when it contains the playing audio and that audio's style
	 * equals a non-empty mStyleName; with no player or no playing audio the title is left
	 * untouched.
	 */
	private void initCurrentPlayViewIv(TextView titleIv, AlbumInfo albumInfo) {
		IPlayer player = PlayerManager.getInstance().currentPlayer();
		if(player == null){
			return;
		}
		AudioInfo audio = player.currentPlayingAudio();
		if (audio != null&&albumInfo!=null) {

			//判断专辑列表中含有当前播放的歌曲
			if(albumInfo.contains(audio)&&(!TextUtils.isEmpty(mStyleName)&&mStyleName.equals(audio.style()))){
				// Chooses the PLAYING or PAUSE animation from the player's current state.
				MediaPlayer.PlayerState showState = player.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
				AnimationTool.setCurPlayAnimation(mContext,titleIv,showState,true);
			}else{

				AnimationTool.setCurPlayNoImg(titleIv);
			}
		}
	}

	/**
	 * The style variant only checks whether the style contains the playing audio, with no
	 * style-name comparison.
	 */
	private void initCurrentPlayViewIv(AlwaysMarqueeTextView titleIv, StyleInfo styleInfo) {
		IPlayer player = PlayerManager.getInstance().currentPlayer();
		if(player == null){
			return;
		}
		AudioInfo audio = player.currentPlayingAudio();
		if (audio != null&&styleInfo!=null) {
			//判断当前播放含有当前播放的歌曲
			if(styleInfo.contains(audio)){
				MediaPlayer.PlayerState showState = player.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
				AnimationTool.setCurPlayAnimation(mContext,titleIv,showState,true);
			}else{
				AnimationTool.setCurPlayNoImg(titleIv);
			}
		}
	}

	/**
	 * Checks are tried in order and the first match wins; each compares case-insensitively against
	 * a localized string or a literal, and anything unmatched gets the generic cover. styleName
	 * must be non-null, since methods are called on it directly.
	 */
	private void initStyleCover(ImageView musicCover, String styleName) {
		if(styleName.equalsIgnoreCase(mContext.getResources().getString(R.string.rock)) || styleName.equalsIgnoreCase("rock")){
			SkinManager.getInstance().setSrc(musicCover,R.drawable.style_cover_rock);
		} else if(styleName.equalsIgnoreCase(mContext.getResources().getString(R.string.pop)) || styleName.equalsIgnoreCase("pop")){
			SkinManager.getInstance().setSrc(musicCover,R.drawable.style_cover_pop);
		} else if(styleName.equalsIgnoreCase(mContext.getResources().getString(R.string.dance)) || styleName.equalsIgnoreCase("blues")){
			SkinManager.getInstance().setSrc(musicCover,R.drawable.style_cover_blues);
		} else if(styleName.equalsIgnoreCase(mContext.getResources().getString(R.string.other)) || styleName.equalsIgnoreCase("classical")){
			SkinManager.getInstance().setSrc(musicCover,R.drawable.style_cover_classical);
		} else if(styleName.trim().equalsIgnoreCase("hiphop") || styleName.trim().equalsIgnoreCase("hip-hop")){
			SkinManager.getInstance().setSrc(musicCover,R.drawable.style_cover_hiphop);
		} else if(styleName.trim().equalsIgnoreCase(mContext.getResources().getString(R.string.jazz)) || styleName.equalsIgnoreCase("jazz")){
			SkinManager.getInstance().setSrc(musicCover,R.drawable.style_cover_jazz);
		} else if(styleName.equals(unknowName) || styleName.equalsIgnoreCase("unknow") || styleName.equals("sDefaultsStylesName")){
			SkinManager.getInstance().setSrc(musicCover,R.drawable.style_cover_unknow);
		} else {
			SkinManager.getInstance().setSrc(musicCover,R.drawable.style_cover_other);
		}
	}

	@Override
	public void onClick(View v) {
		if (null != mListener) {
			// 注意这里使用getTag方法获取数据
			mListener.onItemClick(v,(Integer) v.getTag());
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if(null != mLongClickListener){
			// 注意这里使用getTag方法获取数据
			mLongClickListener.onItemLongClick(view,(Integer) view.getTag());
		}
		// Always reports the long press as consumed, even with no listener set.
		return true;
	}
	public static interface OnItemClickListener {
		void onItemClick(View view, int pos);
	}
	public static interface OnItemLongClickListener {
		void onItemLongClick(View view, int pos);
	}

	public void setOnItemClickListener( OnItemClickListener listener) {
		this.mListener = listener;
	}


	// 支持长按事件
	public void setOnItemLongClickListener( OnItemLongClickListener listener) {
		this.mLongClickListener = listener;
	}

	public void setOnOptionClickListener( View.OnClickListener listener) {
		this.mOptionListener = listener;
	}

	public class GridViewHolder extends RecyclerView.ViewHolder{
		BlockingImageView coverView;
		TextView artrsitView;
		TextView songName;
		CheckBox checkbox;
		RelativeLayout containerView;
		public GridViewHolder(View view) {
			super(view);
			containerView = (RelativeLayout) view.findViewById(R.id.container);
			songName = (TextView) view.findViewById(R.id.grid_layout_album_neme);
			artrsitView = (TextView) view.findViewById(R.id.grid_layout_artist__neme);
			coverView = (BlockingImageView)view.findViewById(R.id.grid_layout_music_cove);
			checkbox = (CheckBox) view.findViewById(R.id.checkbox_bottom);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// On TV builds the track and style rows use listview_item4 and become focusable with
		// focus-move handling; other builds use listview_item3.
		if (viewType == STATE_AUDIOLIST) { //显示歌曲 列表
			View view ;
			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				view = LayoutInflater.from(mContext).inflate(R.layout.listview_item4,null);
				view.setFocusable(true);
			}else{

				view = LayoutInflater.from(mContext).inflate(R.layout.listview_item3,null);
			}

			view.setOnClickListener(this);
			view.setOnLongClickListener(this);

			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				setFocusMoveLisener(view);
			}

			return new TrackViewHolder2(view);
		} else if (viewType == STATE_ALBUMLIST) { //专辑显示
			View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);

			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				view.setFocusable(true);
				setFocusMoveLisener(view);
			}
			return new GridViewHolder(view);
		} else if (viewType == STATE_STYLELIST) { //风格显示
			View view ;
			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				view = LayoutInflater.from(mContext).inflate(R.layout.listview_item4,null);
			}else{

				view = LayoutInflater.from(mContext).inflate(R.layout.listview_item3,null);
			}
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);

			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				view.setFocusable(true);
				setFocusMoveLisener(view);
			}
			return new TrackViewHolder2(view);
		}
		// Any view type other than the three states yields no holder.
		return null;
	}


	/**
	 * The mode is set before notifyDataSetChanged so the rebuilt rows get the new view type, and
	 * the cache is cleared because positions now refer to the new list.
	 */
	public void setDatas(int showState,MediaList mediaList,String styleName) {
		mCurrentShowState = showState;
		mMediaList = mediaList;
		mStyleName = styleName;
		mMap_ItemModel.clear();
		notifyDataSetChanged();
	}
	/**
	 * Same as the three-argument form, but also replaces the stored image options first.
	 */
	public void setDatas(int showState,MediaList mediaList,DisplayImageOptions displayImageOptions1,String styleName) {
		mDisplayImageOptions = displayImageOptions1;
		setDatas( showState,mediaList, styleName);
	}

	/**
	 * 当前的风格名变化的重新设置
	 */
    public void updataStyleName(String sourceName) {
		// Only the field changes: album models already in the cache keep the name they were built
		// with until the next setDatas.
		mStyleName  = sourceName;
    }
}
