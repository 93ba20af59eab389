/*
 * Binds a Playlist into either track rows or a cover grid, chosen by mCurrentShowState, which also
 * serves as the view type. onCreateViewHolder inflates the holder for that state. onBindViewHolder
 * takes a position-cached ItemModel and fills the matching holder, and a tap reads the position
 * back from the view tag to call the registered listener. setDatas swaps the state and playlist,
 * clears the model cache, then notifies, so the rebind that follows builds fresh models. Covers
 * are loaded through Universal Image Loader from a URI built from each track's path.
 */
package com.zalvira.music.ui.adapters;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.zalvira.music.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a Playlist as track rows or as a grid. Every item model is built from the playlist's audio
 * info, whatever the state.
 */
public class ArtistInfoPlaylistRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	public static final int STATE_AUDIOLIST = 1;
	public static final int STATE_ALBUMLIST = 2;
	private OnRecyclerItemClickListener mListener;
	private Context mContext;
	private Playlist mArtistPlaylist;
	private DisplayImageOptions mDisplayImageOptions;
	//定义是否开启内存缓存ItemModel的开关
	private boolean mOpenItemModelCache = true;
	/**
	 * Models are cached by adapter position, so an entry belongs to whatever playlist was set when
	 * it was built; setDatas clears the map whenever the playlist changes.
	 */
	private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<Integer, ItemModel>();


	/**
	 * Must be STATE_AUDIOLIST or STATE_ALBUMLIST, because only those two values get a holder in
	 * onCreateViewHolder and a branch in onBindViewHolder.
	 */
	int mCurrentShowState = STATE_AUDIOLIST;

	/**
	 * Package-visible. When true, the grid uses 4 columns instead of 3 in adjustItemHeight.
	 */
	boolean isDriveMode = false;

	public ArtistInfoPlaylistRecyclerAdapter(Context context, Playlist mediaList, DisplayImageOptions displayImageOptions) {
		super(context);
		this.mContext = context;
		this.mArtistPlaylist = mediaList;
		this.mDisplayImageOptions = displayImageOptions;
	}

	/**
	 * Same square sizing as the media list adapter, but with no landscape case: 3 columns, or 4 in
	 * drive mode. It prints the sizes before and after the change to standard output.
	 */
	private void adjustItemHeight( RelativeLayout containerView, ImageView coverView) {
		int width = GetSize.getscreenWidth(mContext);
		ViewGroup.LayoutParams para;
		para = coverView.getLayoutParams();
		ViewGroup.LayoutParams para1;
		para1 = containerView.getLayoutParams();

		int listNum = 3;
		if(isDriveMode){
			listNum = 4;
		}


		System.out.println("########  para.height:" + para.height);
		System.out.println("########  para.width:" + para.width);

		// For example, 1080 px wide with 42 dp = 126 px gives (1080 - 126) / 4 = 238 px in drive
		// mode.
		int height = (width - (GetSize.dip2px(mContext,42)))/listNum;
		para.height = height;
		para.width = height;

		System.out.println("########  para.height:" + para.height);
		System.out.println("########  para.width:" + para.width);

		para1.width = height;

		containerView.setLayoutParams(para1);

	}

	@Override
	public int getItemViewType(int position) {
		// All rows share one type, so a layout switch only happens through setDatas, whose
		// notifyDataSetChanged makes RecyclerView create holders of the new type.
		return mCurrentShowState;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		final ItemModel itemModel = getItemModel(i);
		if (null == itemModel) {
			return;
		}

		String title = itemModel.mName;
		String artist = itemModel.mArtist;
		int quality = itemModel.mQuality;
		if(mCurrentShowState ==STATE_AUDIOLIST){
			MyViewHolder holder = (MyViewHolder) viewHolder;
			// onClick reads the position back from this tag. It is set on every bind because
			// holders are recycled between positions.
			holder.mItemView.setTag(i);
			mArtistPlaylist.getAudioInfo(i);

			holder.artrsitView.setText(artist);

			initSongNameTv( holder.songName, title);
			initQualityIv( holder.quality, quality);
			// This call only hides the indicator; the playlist name, position and model it is
			// given are not read.
			initCurrentPlayViewIv( holder.imageViewAnimation, holder.songName, mArtistPlaylist.name(), i, itemModel);
			ImageLoader.getInstance().displayImage("audio-meta-file://" + itemModel.mPath, holder.coverView, mDisplayImageOptions);


		}else if(mCurrentShowState ==STATE_ALBUMLIST){
			// The grid shows the same per-track model as the list rows, so each cell is one track,
			// not an album.
			GridViewHolder holder = (GridViewHolder) viewHolder;
			holder.itemView.setTag(i);
			holder.songName.setText(title);
			holder.artrsitView.setText(artist);
			ImageLoader.getInstance().displayImage("audio-meta-file://" + itemModel.mPath, holder.coverView, mDisplayImageOptions);
			// The size is recomputed on every bind, so a drive mode change applies to rows as they
			// are rebound.
			adjustItemHeight(holder.containerView, holder.coverView);
		}
	}

	/**
	 * Clears drawables left by an earlier bind. A null or blank title shows as "unknown". The view
	 * is kept unfocusable so focus stays with the row.
	 */
	private void initSongNameTv(AlwaysMarqueeTextView iv, String title) {
		iv.setCompoundDrawables(null, null, null, null);
		iv.setText(title);
		// Because the title is trimmed first, a title made only of spaces also shows the "unknown"
		// text.
		if (title == null||title.trim().equals(""))
			iv.setText(NameString.getResoucesString(mContext,R.string.unknown));
		iv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		iv.setFocusable(false);
		iv.setFocusableInTouchMode(false);

	}
	/**
	 * The play indicator is always hidden. The other arguments are not read.
	 */
	private void initCurrentPlayViewIv( BlockingImageView imageViewAnimation , TextView tv, String playlistName, int position, ItemModel model){
		AnimationTool.setViewGone(imageViewAnimation);
	}
	/**
	 * Only quality 3 gets an icon. Every other value clears it, so a recycled view never keeps a
	 * stale icon.
	 */
	private void initQualityIv( ImageView quality, int qualityId) {
		if (qualityId == 1) {
			quality.setImageDrawable(null);
		} else if (qualityId == 2) {
			quality.setImageDrawable(null);
		} else if (qualityId == 3) {
			quality.setImageResource(R.drawable.icon_pure_audio_flag);
		}else {
			quality.setImageDrawable(null);
		}

	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		if(i == STATE_AUDIOLIST){
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_audios, null);
			view.setOnClickListener(this);
			// On TV builds, each row gets the base adapter's focus-move listener.
			if (Util.checkAppIsProductTV()) {
				setFocusMoveLisener(view);
			}
			return new MyViewHolder(view);

		}else if(i == STATE_ALBUMLIST){
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_grid, null);
			view.setOnClickListener(this);
			if (Util.checkAppIsProductTV()) {
				setFocusMoveLisener(view);
			}
			return new GridViewHolder(view);

		}

		// Any other state gets no holder.
		return null;


	}

	@Override
	public int getItemCount() {
		// A null playlist shows no items.
		return mArtistPlaylist != null ? mArtistPlaylist.size() : 0;
	}

	@Override
	public void onClick(View v) {
		if (null != mListener) {
			// 注意这里使用getTag方法获取数据
			mListener.onItemClick(v, (int) v.getTag());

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
	 * Clears the position-keyed cache so rows are rebuilt from the new playlist.
	 */
	public void setDatas(int showStatus, Playlist mediaList){
		// State, playlist and cache change together before the notify, so no bind can mix the new
		// state with the old playlist or stale models.
		mCurrentShowState = showStatus;
		mArtistPlaylist = mediaList;
		mMap_ItemModel.clear();
		notifyDataSetChanged();
	}



	/**
	 * Receives the tapped row view and the adapter position taken from its tag.
	 */
	public interface OnRecyclerItemClickListener {
		void onItemClick(View view, int i);
	}


	/**
	 * Track row views, looked up once per inflated row so that each bind only sets their contents.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		BlockingImageView imageViewAnimation;
		public AlwaysMarqueeTextView songName;
		TextView artrsitView;
		ImageView quality;
		ImageView optionImageView;
		View mItemView;
		CheckBox cb;
		BlockingImageView coverView;

		public MyViewHolder(View itemView) {
			super(itemView);
			// mItemView is the same view as the holder's itemView, and the tag is set on it in
			// onBindViewHolder.
			this.mItemView = itemView;
			songName = (AlwaysMarqueeTextView) itemView.findViewById(R.id.song_name);
			artrsitView = (TextView) itemView.findViewById(R.id.artrsit_name);
			quality = (ImageView)itemView.findViewById(R.id.sound_quality);
			optionImageView = (ImageView)itemView.findViewById(R.id.option_iv);
			cb = (CheckBox) itemView.findViewById(R.id.cb);
			imageViewAnimation = (BlockingImageView) itemView.findViewById(R.id.imageView);
			coverView = itemView.findViewById(R.id.list_item_image);
		}
	}

	/**
	 * Grid cell views. containerView and coverView are resized together by adjustItemHeight.
	 */
	public class GridViewHolder extends RecyclerView.ViewHolder {

		TextView songName;
		TextView artrsitView;
		BlockingImageView coverView;
		RelativeLayout containerView;
		public GridViewHolder(View itemView) {
			super(itemView);
			containerView = (RelativeLayout) itemView.findViewById(R.id.back_layout);
			songName = (TextView) itemView.findViewById(R.id.desc2);
			artrsitView = (TextView) itemView.findViewById(R.id.desc);
			coverView = itemView.findViewById(R.id.image);
		}
	}

	/**
	 * 根据位置信息从缓存中获取相应ItemModel
	 */
	private ItemModel getItemModel(int position) {
		ItemModel itemModel = null;
		// containsKey is checked rather than testing get for null, so any cached entry is returned
		// without rebuilding it.
		if (mMap_ItemModel.containsKey(position)) {
			itemModel = mMap_ItemModel.get(position);
		}else{
			// The model comes from the playlist's audio info at this position whatever the show
			// state, so both layouts display track data.
			itemModel = new ItemModel(mArtistPlaylist.getAudioInfo(position));
			if (mOpenItemModelCache) {
				mMap_ItemModel.put(position, itemModel);
			}
		}
		return itemModel;
	}
}
