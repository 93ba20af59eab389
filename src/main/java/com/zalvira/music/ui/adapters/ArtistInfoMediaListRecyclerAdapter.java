/*
 * Adapts an artist's media list to a RecyclerView, shown either as track rows or as an album grid,
 * and the current mode is used as the view type for every position. setDatas swaps the list,
 * artist name and mode, clears the per-position ItemModel cache and refreshes the list.
 * onCreateViewHolder inflates the layout for the mode, and onBindViewHolder uses cached ItemModels
 * from getItemModel to fill text, covers (through one shared Glide request builder), batch-mode
 * checkboxes and the now-playing animation. Each bound item view carries its position as a tag,
 * which the click and long-click handlers pass to the registered listeners.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;



import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.database.dao.AlbumConfigDao;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.media.MusicUtils2;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import android.content.Context;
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
import com.zalvira.music.database.entity.local.AlbumConfigModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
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
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistInfoMediaListRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener,SectionIndexer {
	public static final int STATE_AUDIOLIST = 1;
	public static final int STATE_ALBUMLIST = 2;
	public static final int STATE_STYLELIST = 3;
	private OnRecyclerItemClickListener mListener;
	private OnRecyclerViewItemLongClickListener mLongClickListener;
	private Context mContext;
	private MediaList mMediaList;
	private DisplayImageOptions mDisplayImageOptions;
	//定义是否开启内存缓存ItemModel的开关
	private boolean mOpenItemModelCache = true;
	/**
	 * Cache of ItemModels keyed by adapter position; it stays valid only while mMediaList is
	 * unchanged, which is why setDatas clears it.
	 */
	private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<Integer, ItemModel>();
	public View.OnClickListener mOptionListener;
	/**
	 * Returned as the view type for every row, so all rows share one layout at a time;
	 * onBindViewHolder fills only the audio and album modes.
	 */
	int mCurrentShowState = STATE_AUDIOLIST;

	boolean isDriveMode = false;
	private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private String mArtistName;
	private String artistDbName;
	private String unknowName;
	private DrawableRequestBuilder<MusicInfo> requestBuilder;

	public ArtistInfoMediaListRecyclerAdapter(Context context, MediaList mediaList, DisplayImageOptions displayImageOptions) {
		super(context);
		this.mContext = context;
		this.mMediaList = mediaList;
		this.mDisplayImageOptions = displayImageOptions;
		// Name the database uses for an unknown artist; when the artist text equals it, bind shows
		// the localized "unknown" string instead.
		artistDbName = AudioItem.GetDeafultDbName(mContext,DefaultDbName.ArtristName);
		unknowName = mContext.getResources().getString(R.string.unknown);
		// One builder is shared by all rows, so each bind sets its own placeholder before load()
		// to override the default given here.
		requestBuilder = Glide.with(context).from(MusicInfo.class).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_figure_default).listener(new CoverLoadOptions<>());
	}

    /**
     * Sizes a grid cell as a square: screen width minus 42dp, split into 3 columns, or 5 in
     * landscape or 4 in drive mode. Example: 1080px wide at density 3 gives (1080 - 126) / 3 =
     * 318px.
     */
    private void adjustItemHeight( RelativeLayout containerView, ImageView coverView) {
        int width = GetSize.getscreenWidth(mContext);
        ViewGroup.LayoutParams para;
        para = coverView.getLayoutParams();
        ViewGroup.LayoutParams para1;
        para1 = containerView.getLayoutParams();
		int listNum = 3;
		if(Util.checkIsLanShow(mContext)){
			listNum = 5;
		}else if(isDriveMode){
			listNum = 4;
		}


        int height = (width - (GetSize.dip2px(mContext,42)))/listNum;
        para.height = height;
        para.width = height;
        para1.width = height;

        containerView.setLayoutParams(para1);

    }

	@Override
	public int getItemViewType(int position) {
		return mCurrentShowState;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// A null model means the mode matched none of the three states, so the row is left
		// unbound.
		final ItemModel itemModel = getItemModel(i);
		if (null == itemModel) {
			return;
		}
		boolean is_mmq_music = itemModel.isMmqMusic();

		String title = itemModel.mName;
		// Every row shows the artist set through setDatas, not an artist read from the item
		// itself.
		String artist = ItemModel.toNoNullString(mArtistName);
		MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
		if(mCurrentShowState ==STATE_AUDIOLIST){
			if(artistDbName.equals(artist))
				artist = unknowName;

			TrackViewHolder2 holder = (TrackViewHolder2) viewHolder;
			// The position tag is what onClick and onLongClick read back, so it must be set on
			// every bind of a recycled view.
			holder.itemView.setTag(i);

			holder.subtitleView.setText(artist);

			TrackViewHolder2.setTitleText(mContext,holder.titleView,title);

			TrackViewHolder2.setQualityIcon(holder.coverView, itemModel.mQuality, itemModel.mSampleSize,(int)itemModel.mSampleRate,is_mmq_music);

			TrackViewHolder2.bindBatchMode(i, holder.checkBox, holder.playingIcon, mOptionListener);
			// The cast relies on the list holding AudioInfo entries in audio mode.
			TrackViewHolder2.updateCurPlayAnimation(mContext,holder.titleView, (AudioInfo) mMediaList.get(i));
			TrackViewHolder2.initMmqShow( is_mmq_music, holder.qualityIcon);
			String path = itemModel.mPath;
			// A cover is requested only for a real path; a null path or one equal to the "unknown"
			// text makes no Glide request.
			if (path != null && !path.equals(unknowName)) {
				requestBuilder.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_item_mmq)).load(musicInfo).into(holder.coverView);

			}

		}else if(mCurrentShowState ==STATE_ALBUMLIST){
			if(artistDbName.equals(artist))
				artist = unknowName;

			GridViewHolder holder = (GridViewHolder) viewHolder;
			holder.itemView.setTag(i);

			holder.songName.setText(title);
			holder.artrsitView.setText(artist);
			//自定义专辑设置专辑图片为自定义音乐的首曲
			AlbumInfo albumInfo = (AlbumInfo) mMediaList.get(i);
			holder.tvCount.setText(albumInfo.audioCount()+"");

			String path = itemModel.mPath;
			// Paths with this prefix mark custom albums. The album name finds its
			// AlbumConfigModel, its coverAudioPath selects an AudioItem row, and the first match
			// replaces musicInfo as the cover source. Any failure is only logged, and the album's
			// own musicInfo is loaded instead.
			if (path.startsWith("audio-meta-file://")) {
				try {
					AlbumConfigModel model = new AlbumConfigModel();
					model.name = title;
					AlbumConfigModel detail = AlbumConfigDao.getInstance().findMatching(model);
					if (detail != null) {
								List<AudioItem> audioInfos = new Select()
										.from(AudioItem.class)
										.where("Path=?", detail.coverAudioPath)
										.execute();

								if (audioInfos != null && !audioInfos.isEmpty()) {
									PathbaseAudioInfo info = new PathbaseAudioInfo(audioInfos.get(0));
									ItemModel itemModel1 = new ItemModel(info);
									musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel1);
								}


					}
				} catch (Throwable e) {
					HibyMusicSdk.printStackTrace(e);
				}

				requestBuilder.placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_figure_default)).load(musicInfo).into(holder.coverView);


			} else {
		// Other albums show the default figure drawable without a Glide request.
		SkinManager.getInstance().setSrc(holder.coverView,R.drawable.ic_figure_default);
			}
			changeCheckboxStateWhenSelectMode(i, holder.checkbox, null);
			adjustItemHeight(holder.containerView, holder.coverView);
			initCurrentPlayViewIv(holder.songName, ((AlbumInfo) mMediaList.get(i)));
		}


	}

	/**
	 * Shows the playing or paused animation only when the current track is in this album and its
	 * artist equals mArtistName; in every other case the indicator is cleared, which also resets
	 * recycled views.
	 */
	private void initCurrentPlayViewIv(TextView titleView, AlbumInfo albumInfo){
		IPlayer player = PlayerManager.getInstance().currentPlayer();
		if(player==null){
			return;
		}
		AudioInfo currentAudioInfo = player.currentPlayingAudio();
		if(currentAudioInfo==null||albumInfo==null)
			return;
		if(albumInfo.contains(currentAudioInfo)&&!TextUtils.isEmpty(mArtistName)&&mArtistName.equals(currentAudioInfo.artist())) {
			MediaPlayer.PlayerState playerState = player.isPlaying()?MediaPlayer.PlayerState.PLAYING:MediaPlayer.PlayerState.PAUSE;
			AnimationTool.setCurPlayAnimation(mContext,  titleView,playerState, true);
		}else {
			AnimationTool.setCurPlayNoImg(titleView);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		// TV builds use their own row layout and make rows focusable so a remote can move focus
		// between them.
		if(i == STATE_AUDIOLIST){
			View view ;
			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				view = LayoutInflater.from(mContext).inflate(R.layout.tv_layout_item_audios, null);

			}else {
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_audios, null);

			}
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);

			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				view.setFocusable(true);
				setFocusMoveLisener(view);
			}
			return new TrackViewHolder2(view);


		}else if(i == STATE_ALBUMLIST){
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_grid, null);
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);

			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
				view.setFocusable(true);
				setFocusMoveLisener(view);
			}
			return new GridViewHolder(view);


		}

			return null;


	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows, so nothing is bound before setDatas supplies data.
		return mMediaList != null ? mMediaList.size() : 0;
	}

	@Override
	public void onClick(View v) {
		if (null != mListener) {
			// 注意这里使用getTag方法获取数据
			mListener.onItemClick(v, (int) v.getTag());

		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (null != mLongClickListener) {
			mLongClickListener.onItemLongClick(v, (int) v.getTag());
		}
		// Returns true even without a listener, so every long press is consumed.
		return true;
	}

	/**
	 * The image is optional, and only a null image skips the tag, listener and visibility steps.
	 * In batch mode the checkbox replaces the image, and its checked state always comes from
	 * BatchModeTool for this position. Both states are set explicitly because views are recycled.
	 */
	private void changeCheckboxStateWhenSelectMode(int position, CheckBox checkbox, ImageView image) {
		if (image != null)
			image.setTag(position);
		if (mOptionListener != null && image != null)
			image.setOnClickListener(mOptionListener);
		if (BatchModeTool.getInstance().getBatchModeState()) {
			if (image != null)
				image.setVisibility(View.INVISIBLE);
			checkbox.setVisibility(View.VISIBLE);
			SkinManager.getInstance().setCheckBoxLeftDrawable(checkbox,R.drawable.check_box_common_style);
		} else {
			if (image != null)
				image.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.GONE);
		}
		if (BatchModeTool.getInstance().checkIsSelected(position)) {
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}

	}
	/**
	 *
	 * 设置Item点击监听
	 */
	public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
		mListener = listener;
	}

	/**
	 *
	 * 设置条目长按监听
	 */
	public void setOnItemLongClickListener(
			OnRecyclerViewItemLongClickListener listener) {
		mLongClickListener = listener;
	}

	/**
	 *
	 * 设置设置选项按钮的监听
	 */
	public void setOnOptionClickListener(View.OnClickListener mOptionListener2) {
		mOptionListener = mOptionListener2;
	}

	public void setDatas(int showStatus, MediaList mediaList, String artistName, DisplayImageOptions
      displayImageOptions) {
		mDisplayImageOptions = displayImageOptions;
		// Only the image options differ from the three-argument form, which does the rest.
		setDatas(showStatus,mediaList,artistName);
	}

    public void setDatas(int showStatus, MediaList mediaList, String artistName){
        mCurrentShowState = showStatus;
        mMediaList = mediaList;
        mArtistName = artistName;
		// Cached models are indexed by position in the old list, so they must be dropped before
		// the refresh rebinds rows.
		mMap_ItemModel.clear();
        notifyDataSetChanged();
    }


	public interface OnRecyclerItemClickListener {
		void onItemClick(View view, int i);
	}


	public interface OnRecyclerViewItemLongClickListener {
		void onItemLongClick(View view, int i);
	}


	public MediaList getmMediaList() {
		return mMediaList;
	}

	//  根据分组索引获取该分组第一个item的位置
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Finding the first position of a section is delegated to BaseLoadingFragment; with no
		// list it returns 0.
		if (mMediaList != null)
			return BaseLoadingFragment.getPositionForSection(sectionIndex, mMediaList);
		else
			return 0;
	}

	//  判断出某个item位置所在的分组索引
	@Override
	public int getSectionForPosition(int position) {

		// Every position reports section 0.
		return 0;

	}

	//  返回所有的分组
	@Override
	public Object[] getSections() {
		// Section labels come from the active sort policy rather than from mSections.
		return SortPolicyManager.getInstance().getSortPolicyUtil().getSectionsInSpecialSort();
	}

	public class GridViewHolder extends RecyclerView.ViewHolder {

		TextView songName;
		TextView artrsitView;
		BlockingImageView coverView;
		RelativeLayout containerView;
		CheckBox checkbox;
		TextView tvCount;
		public GridViewHolder(View itemView) {
			super(itemView);
			// Looks up the grid item's views by id once, so onBindViewHolder only sets their
			// contents.
			containerView = (RelativeLayout) itemView.findViewById(R.id.back_layout);
			songName = (TextView) itemView.findViewById(R.id.desc2);
			artrsitView = (TextView) itemView.findViewById(R.id.desc);
			coverView = itemView.findViewById(R.id.image);
			checkbox = itemView.findViewById(R.id.checkbox);
			tvCount = (TextView) itemView.findViewById(R.id.tv_album_song_number);
		}
	}

	/**
	 * 根据位置信息从缓存中获取相应ItemModel
	 */
	private ItemModel getItemModel(int position) {
		ItemModel itemModel = null;
		// A hit returns the cached model without touching mMediaList.
		if (mMap_ItemModel.containsKey(position)) {
			itemModel = mMap_ItemModel.get(position);
		}else{
			if (mCurrentShowState == STATE_AUDIOLIST) {
				// Each branch casts the list entry to the type its mode expects, so the list
				// contents must match mCurrentShowState.
				AudioInfo audioInfo = (AudioInfo) mMediaList.get(position);
				itemModel = new ItemModel(audioInfo);
			}else if (mCurrentShowState == STATE_ALBUMLIST) {
				AlbumInfo albumInfo = (AlbumInfo) mMediaList.get(position);
				itemModel = new ItemModel(albumInfo,mArtistName);
			}else if (mCurrentShowState == STATE_STYLELIST) {
				StyleInfo styleInfo = (StyleInfo) mMediaList.get(position);
				itemModel = new ItemModel(styleInfo);
			}
			// With caching turned off, a new model is built on every bind.
			if (mOpenItemModelCache) {
				mMap_ItemModel.put(position, itemModel);
			}
		}
		return itemModel;
	}
}
