/*
 * Shows search results as one list with a header row at position 0, one row per ItemModel in the
 * middle, and a load-more footer as the last row. The viewType given to the constructor sets the
 * type of every data row: a song row, or an album, artist or nine-grid cell. onBindViewHolder
 * stores each row's adapter position as a view tag, and onClick and onLongClick read that tag back
 * to call the registered listeners. setItems replaces the data and totalCount, and totalCount
 * drives both the header's result text and the footer's label.
 */
package com.zalvira.music.onlinesource.tidal.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.Model.RecyclerViewViewHolder;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.RecyclerCommonViewHolder;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.adapters.SearchAudioRecyclerAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import android.graphics.Bitmap;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and long-click listener for every inflated row, so one instance handles
 * clicks for all rows.
 */
public class OnlineSearchRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder>
		implements View.OnClickListener,
		View.OnLongClickListener,
		SectionIndexer {


	/**
	 * Header and footer types win over viewType in getItemViewType, so position 0 and the last
	 * position never take a data-row type.
	 */
	public static final int TYPE_TITLE		 = 4;
	public static final int TYPE_LOAD_MORE	 = 5;
	public static final int TYPE_PLACEHOLDER = 6;

	public static final int TYPE_ALBUM_GRID  = 7;
	public static final int TYPE_SONG  = 8;
	public static final int TYPE_GRID_9 = 9;
	public static final int TYPE_ARTIST_GRID = 10;

	public Context mContext;

	public boolean enabled = true;


	/**
	 * Returned as the type of every data row; onCreateViewHolder only builds holders for
	 * TYPE_SONG, TYPE_ALBUM_GRID, TYPE_GRID_9 and TYPE_ARTIST_GRID.
	 */
	public int viewType = 1;

	public List<ItemModel> items = new ArrayList<>();
	/**
	 * Total number of results reported for the search, which can exceed items.size() while more
	 * pages remain; it is shown in the header and compared against the loaded count for the footer
	 * text.
	 */
	public int totalCount = 0;

	public OnItemClickListener itemClickListener;
	public OnItemLongClickListener itemLongClickListener;

	public BitmapRequestBuilder<MusicInfo, Bitmap> requestBuilder;

	/**
	 * Passed to bindBatchMode for song rows, while optionClickCallback below receives taps on a
	 * song row's quick context tip.
	 */
	public View.OnClickListener optionClickListener;
	public SearchAudioRecyclerAdapter.OnClickOptionListener optionClickCallback;
	/**
	 * Only read by resizeGridItem, and ignored on TV builds, where the grid uses eight columns.
	 */
	public boolean fourColumns = false;

	public OnlineSearchRecyclerAdapter(Context context,int type) {
		super(context);
		this.mContext = context;
		this.viewType = type;

		requestBuilder = Glide
				.with(context)
				.from(MusicInfo.class)
				.asBitmap()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.drawable.skin_default_album_small)
				.dontAnimate()
				.override(200, 200);

	}

	/**
	 * The position argument is unused; the text depends only on whether any items are loaded, with
	 * totalCount shown when they are and 0 when they are not.
	 */
	private void updateResultText(TextView mResultText, int position) {
		if(items.size()>0){ //搜索到结果
			SearchSongActivity.updateSearchText(mContext,mResultText, 0,totalCount,3);
		}else{//没有搜索到结果
			SearchSongActivity.updateSearchText(mContext,mResultText,1,0,3);
		}
	}


	public interface OnOptionClickListener {
		void onOptionClick(View view, int position);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

	/**
	 * 用于显示专辑信息
	 */
	public class GridViewHolder extends RecyclerView.ViewHolder {
		public BlockingImageView image;
		public RelativeLayout 	layout;
		public TextView countText;
		public TextView nameText;
		public CheckBox checkBox;
		public RelativeLayout backgroundLayout;

		public GridViewHolder(View v) {
			super(v);
			this.layout = (RelativeLayout) v.findViewById(R.id.l1);
			this.nameText = (TextView) v.findViewById(R.id.a_name);
			this.countText = (TextView) v.findViewById(R.id.a_count);
			this.image = (BlockingImageView) v.findViewById(R.id.a_img);
			this.checkBox = (CheckBox) v.findViewById(R.id.checkbox);
			this.backgroundLayout = (RelativeLayout) v.findViewById(R.id.backgrundtoset);
		}
	}

	/**
	 * Copies the given elements into the adapter's own list, so later edits to the caller's list
	 * are not seen; a null list leaves the adapter with only header and footer.
	 */
	public void setItems(int totalCount,List<ItemModel> items) {

		this.totalCount = totalCount;

		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Ten items give twelve rows: header at 0, data at 1 to 10, footer at 11; an empty list
		// still yields the two fixed rows.
		return items.size() + 2; // 列表的头尾
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_TITLE; // 列表头
		}

		// With no items the footer sits at position 1, and this check runs after the position-0
		// test so the header still wins.
		if (getItemCount() - 1 == position) {
			return TYPE_LOAD_MORE; // 列表尾
		}

		// Each of these branches returns viewType itself, so every data row ends up with the
		// adapter-wide type.
		if (viewType == TYPE_GRID_9) {
			return TYPE_GRID_9;
		}

		if (viewType == TYPE_ARTIST_GRID){
			return TYPE_ARTIST_GRID;
		}

		if (viewType == TYPE_ALBUM_GRID){
			return TYPE_ALBUM_GRID;
		}

		return viewType;
	}

	/**
	 * Removes the header offset, e.g. adapter position 3 maps to items index 2.
	 */
	private int toDataPosition(int position) {
		return position - 1;
	}

	public String sectionLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

	@Override
	public Object[] getSections() {
		String[] sections = new String[sectionLetters.length()];
		for (int i = 0; i < sectionLetters.length(); i++) {
			sections[i] = String.valueOf(sectionLetters.charAt(i));
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only data rows have a backing element; header and footer leave item null and never
		// dereference it.
		ItemModel item = null;
		if (getItemViewType(position) != TYPE_TITLE && getItemViewType(position) != TYPE_LOAD_MORE) {
			int dataPosition = toDataPosition(position);
			item = items.get(dataPosition);
		}
		if (TYPE_TITLE == getItemViewType(position)) {
			TextView textView = RecyclerCommonViewHolder.get(holder.itemView, R.id.tv_result);
			updateResultText(textView, position);
		} else if (TYPE_LOAD_MORE == getItemViewType(position)) {
			LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
			// onClick reads this tag, so a footer tap reports the footer's own position.
			loadMoreViewHolder.itemView.setTag(position);
			setLoadMoreText(loadMoreViewHolder.textView, position);
		} else if (TYPE_SONG  == getItemViewType(position) ){
			String songName = item.mName;
			String songArtist = item.mArtist;
			int quality = item.mQuality;
			boolean isMQA = item.isMmqMusic();
			RecyclerViewViewHolder recyclerViewViewHolder = (RecyclerViewViewHolder) holder;

			// The tag holds the adapter position, not the items index, so click listeners must
			// subtract one to reach the data.
			recyclerViewViewHolder.rootView.setTag(Integer.valueOf(position));

			recyclerViewViewHolder.lineTwoText.setText(songArtist);
			RecyclerViewViewHolder.setSimpleText(mContext,recyclerViewViewHolder.lineOneText, songName);

			RecyclerViewViewHolder.setQualityIcon(recyclerViewViewHolder.qualityIcon,quality,isMQA);
			// The sample rate is truncated to int before choosing the format icon.
			RecyclerViewViewHolder.setFormatIcon(recyclerViewViewHolder.songFormatIcon,item.mQuality,item.mSampleSize,(int)item.mSampleRate,isMQA);
			RecyclerViewViewHolder.bindBatchMode(position, recyclerViewViewHolder.checkBox, recyclerViewViewHolder.quickContextTip, optionClickListener);
			RecyclerViewViewHolder.setMmqShowIcon(isMQA,recyclerViewViewHolder.mmqShowIcon);
			String path =item.mImageUrl;

			Glide.with(mContext).load(path).asBitmap().placeholder(R.drawable.skin_default_music_small).into(recyclerViewViewHolder.coverImage);
			// The lambda captures the position from this bind, so the callback receives the
			// adapter position, header included.
			recyclerViewViewHolder.quickContextTip.setOnClickListener((v)->{
				notifyOptionClick(recyclerViewViewHolder.quickContextTip, position);
			});
		}else if (TYPE_ALBUM_GRID == getItemViewType(position) || TYPE_GRID_9 == getItemViewType(position) || TYPE_ARTIST_GRID == getItemViewType(position)) {
			String songName = item.mName;
			String songArtist = item.mArtist;

			GridViewHolder viewHolder = (GridViewHolder) holder;

			viewHolder.itemView.setTag(Integer.valueOf(position));

			viewHolder.nameText.setText(songName);

			// Grid cells get no context tip and no option listener, only the batch-mode checkbox.
			RecyclerViewViewHolder.bindBatchMode(position,viewHolder.checkBox,null,null);
			resizeGridItem(viewHolder.layout, viewHolder.image);
			// Marks the cell's name with a play or pause animation when the current audio matches
			// this item.
			updateSongPlayState(viewHolder.nameText,item);
			// Artist cells leave the count line blank and use the artist placeholder; album and
			// nine-grid cells show the artist name in that line instead.
			if (TYPE_ARTIST_GRID == getItemViewType(position)) {
				viewHolder.countText.setText("");
				String path =item.mImageUrl ;
				Glide.with(mContext).load(path).asBitmap().placeholder(R.drawable.skin_default_artist_small).into(viewHolder.image);

			}else{
				String path = item.mImageUrl ;
              	Glide.with(mContext).load(path).asBitmap().placeholder(R.drawable.skin_default_album_small).into(viewHolder.image);
				viewHolder.countText.setText(songArtist);

			}

		}
	}

	private void setLoadMoreText(TextView textView,int position){

		// Twenty of twenty loaded gives the end text, while twenty of fifty gives the load-more
		// prompt; with no items and totalCount 0 the end text is shown.
		if(items.size()>=totalCount){
			textView.setText(mContext.getString(R.string.load_more_end));
		}else{
			textView.setText(mContext.getString(R.string.load_more));
		}
	}

	/**
	 * Makes the image square with side (screen width minus 24dp) / columns; on a 1080px screen at
	 * density 3 that is (1080 - 72) / 3 = 336px, and the outer layout is given the same width.
	 */
	private void resizeGridItem(RelativeLayout layout, ImageView image) {
		int screenWidth = GetSize.getscreenWidth(mContext);

		ViewGroup.LayoutParams cellLayoutParams = image.getLayoutParams();
		ViewGroup.LayoutParams leLayoutParams = layout.getLayoutParams();

		int columns=3;
		if (fourColumns)
		{
			columns=4;
		}
		if (Util.checkAppIsProductTV()){
			columns=8;
		}

		cellLayoutParams.height = (screenWidth - GetSize.dip2px(mContext, 24f)) / columns;
		cellLayoutParams.width = cellLayoutParams.height;

		leLayoutParams.width = (int) cellLayoutParams.width;
		layout.setLayoutParams(leLayoutParams);
	}


	/**
	 * Works the same way as updateSongPlayState, but matches through the album's containment of
	 * the playing audio.
	 */
	private void updateAlbumPlayState(TextView mName, AlbumInfo album) {
		IPlayer player = PlayerManager.getInstance().currentPlayer();

		if (null == player) {
			return;
		}
		AudioInfo audioInfo = (AudioInfo) player.currentPlayingAudio();
		if (audioInfo == null || album == null) {
			return ;
		}

		if (album.contains(audioInfo)) {
			MediaPlayer.PlayerState state = player.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
			AnimationTool.setCurPlayAnimation(mContext,mName, state, true);
		} else {
			// 如果不是正在播放的歌，将其动画设为空
			AnimationTool.setCurPlayNoImg(mName);
		}

	}

	/**
	 * When no player or no current audio exists it returns early and leaves the text view's
	 * drawables as they are.
	 */
	private void updateSongPlayState(TextView mName, ItemModel audioItem) {
		String name= audioItem.mName;
		String artist = audioItem.mArtist;
		IPlayer player = PlayerManager.getInstance().currentPlayer();

		if (null == player) {
			return;
		}
		AudioInfo audioInfo = (AudioInfo) player.currentPlayingAudio();
		if (audioInfo == null) {
			return ;
		}

		// An item counts as playing when the current audio's album equals the item's name and its
		// artist equals the item's artist; both comparisons are case-sensitive.
		if (audioInfo.album().equals(name) && audioInfo.artist().equals(artist)) {
			MediaPlayer.PlayerState state = player.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
			AnimationTool.setCurPlayAnimation(mContext,mName, state, true);
		} else {
			// 如果不是正在播放的歌，将其动画设为空
			AnimationTool.setCurPlayNoImg(mName);
		}

	}

	private void updateStylePlayState(AlwaysMarqueeTextView mName, StyleInfo styleInfo) {
		IPlayer player = PlayerManager.getInstance().currentPlayer();

		if (null == player) {
			return;
		}

		AudioInfo audioInfo = (AudioInfo) player.currentPlayingAudio();
		if (audioInfo == null || styleInfo == null) {
			return ;
		}

		if (styleInfo.contains(audioInfo)) {
			// The item need to display the playing animation false -> pause  ture -> playing
			MediaPlayer.PlayerState state = player.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
			AnimationTool.setCurPlayAnimation(mContext,mName, state, true);
		} else {
			// 如果不是正在播放的歌，将其动画设为空
			AnimationTool.setCurPlayNoImg(mName);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each layout is inflated without a parent, so its root layout parameters are not taken
		// from the RecyclerView.
		if (viewType == TYPE_TITLE) {
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.dingfan_item_search_result_title, null);
			return new RecyclerCommonViewHolder(contentView);
		} else if (viewType == TYPE_LOAD_MORE) {
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.dingfan_item_search_result_loadmore, null);
			// The footer uses the same onClick as data rows, so the item listener also receives
			// footer taps.
			contentView.setOnClickListener(this);
			// On TV builds rows must be focusable for remote navigation, and the base class's
			// focus-move listener is attached.
			if (Util.checkAppIsProductTV()) {
				contentView.setFocusable(true);
				setFocusMoveLisener(contentView);
			}
			return new LoadMoreViewHolder(contentView);
		}
		if (viewType == TYPE_SONG){
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_allsong_listview_3, null);
			contentView.setOnClickListener(this);
			contentView.setOnLongClickListener(this);
			if (Util.checkAppIsProductTV()) {
				contentView.setFocusable(true);
				setFocusMoveLisener(contentView);
			}
			return new RecyclerViewViewHolder(contentView);
		}else if (viewType == TYPE_ALBUM_GRID || viewType == TYPE_ARTIST_GRID || viewType == TYPE_GRID_9){

			View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_album_gridview, null);
			contentView.setOnClickListener(this);
			contentView.setOnLongClickListener(this);
			if (Util.checkAppIsProductTV()) {
				contentView.setFocusable(true);
				setFocusMoveLisener(contentView);
			}
			return new GridViewHolder(contentView);
		}
		return null;
	}

	public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
		public TextView textView;

		public LoadMoreViewHolder(View v) {
			super(v);
			this.textView = (TextView) v.findViewById(R.id.tv_result);
		}
	}


	@Override
	public void onClick(View v) {
		// A tag is set on every footer, song and grid view during binding; the header gets no
		// click listener, so the type check here is a second guard.
		int position = (int) v.getTag();
		if (getItemViewType(position) != TYPE_TITLE) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(v, position);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int position = (int) v.getTag();
		// Header and footer are excluded, and true is always returned, so a long press is consumed
		// even when no listener is set.
		if (getItemViewType(position) != TYPE_TITLE && getItemViewType(position) != TYPE_LOAD_MORE) {
			if (itemLongClickListener != null) {
				itemLongClickListener.onItemLongClick(v, (Integer)v.getTag());
			}
		}
		return true;
	}

	/**
	 * Receives quick-context-tip taps from song rows through notifyOptionClick.
	 */
	public void setOnCLickOptionListener(SearchAudioRecyclerAdapter.OnClickOptionListener clickOptionListener) {
		this.optionClickCallback = clickOptionListener;
	}

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	/**
	 * Stored and passed to bindBatchMode on each song-row bind, so it reaches rows only as they
	 * are rebound.
	 */
	public void setOnOptionClickListener(View.OnClickListener clickListener) {
		this.optionClickListener = clickListener;
	}

	private void notifyOptionClick(View v, int position) {
		if (this.optionClickCallback != null) {
			this.optionClickCallback.onClick(v, position);
		}

	}
	/**
	 * Does not notify the adapter; the header and footer pick up the new value the next time they
	 * are bound.
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
