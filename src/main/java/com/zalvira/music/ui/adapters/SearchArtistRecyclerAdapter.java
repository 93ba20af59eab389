/*
 * Adapts artist search results for a RecyclerView in two sections: local artists from a MediaList
 * and, when enabled, online artists from a map of ItemModels. Positions run: a title row, the
 * local artist rows, a load-more row, and, if online content is on, a second title, the online
 * rows and another load-more row. setDatas converts up to mItemCountLocal local entries, copies
 * the online map and passes both sizes to SearchAdapterHelper, which maps adapter positions back
 * to item indexes during binding. Row and load-more clicks report the position stored as the
 * view's tag to the registered listeners.
 */
package com.zalvira.music.ui.adapters;

import com.bumptech.glide.load.engine.DiskCacheStrategy;



import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MusicUtils2;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.helpers.SearchAdapterHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.RecyclerCommonViewHolder;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.Map;

public class SearchArtistRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {

	private Context mContext;
	private MediaList mMediaListLocal;
	/**
	 * Local models keyed by their index in mMediaListLocal; its size, not the list's, decides how
	 * many local rows exist.
	 */
	private Map<Integer,ItemModel> mMap_ItemModelLocal=new HashMap<Integer, ItemModel>();
	/**
	 * Online models keyed by item index; replaced whole on each setDatas.
	 */
	private Map<Integer,ItemModel> mMap_ItemModelOnline=new HashMap<Integer, ItemModel>();
	/**
	 * Built once in the constructor, with source disk caching, a placeholder and a listener, and
	 * reused for every local cover load.
	 */
	private DrawableRequestBuilder<MusicInfo> requestBuilder;
	public View.OnClickListener mOptionListener;
	private OnRecyclerItemClickListener mListener;
	private OnRecyclerItemLongClickListener mLongClickListener;

	private SearchAdapterHelper mSearchAdapterHelper;

	/**
	 * Local row caps: 3 when online results are shown below, 30 when only local results are shown,
	 * and 30 more per load-more.
	 */
	private final int ITEM_COUNT_LOCAL_START_VALUE = 3;
	private final int ITEM_COUNT_LOCAL_START_VALUE_ONLY_LOCAL = 30;
	private final int ITEM_COUNT_LOCAL_ADDED_VALUE = 30;
	/**
	 * Read only by mediaListToItemModel, so a new cap takes effect on the next setDatas.
	 */
	private int mItemCountLocal = ITEM_COUNT_LOCAL_START_VALUE;

	/**
	 * Total online matches as reported by the caller, which can exceed the number of online models
	 * loaded so far.
	 */
	private int mOnlineResultTotalCount = 0;
	private boolean mIsLoadOnlineContent = false;

	public SearchArtistRecyclerAdapter(Context context, MediaList mediaList, DisplayImageOptions options) {
		super(context);
		mContext = context;
		mMediaListLocal = mediaList;
		this.mDisplayImageOptions = options;
		// Artist name used as a database placeholder; initSongNameTv shows it as the unknown-name
		// string.
		ArtistDbName =	AudioItem.GetDeafultDbName(mContext,DefaultDbName.ArtristName);
		unknowName = mContext.getResources().getString(R.string.unknow);
		requestBuilder = Glide.with(context)
				.from(MusicInfo.class)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.drawable.songlist_default)
				.listener(new CoverLoadOptions<>())
				;
		// Both maps are empty here, so the helper starts with zero counts until setDatas updates
		// it.
		mSearchAdapterHelper = new SearchAdapterHelper(mMap_ItemModelLocal.size(), mMap_ItemModelOnline.size());
	}

	/**
	 * Shows the playing or paused animation when this artist contains the currently playing audio,
	 * and clears it otherwise; with no player, no current audio or no artist the view is left
	 * untouched.
	 */
	private void initCurrentPlayViewIv(AlwaysMarqueeTextView view, ArtistInfo curItemAudio) {
		IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
		if (currentPlayer == null) return;
		AudioInfo audioInfo = currentPlayer.currentPlayingAudio();
		if (audioInfo == null || curItemAudio == null)
			return;
		if (curItemAudio.contains(audioInfo)) {
			MediaPlayer.PlayerState playerState=currentPlayer.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
			AnimationTool.setCurPlayAnimation(mContext, view, playerState ,true);
		}
		else {
			AnimationTool.setCurPlayNoImg(view);
		}
	}

	/**
	 * Online rows have no ArtistInfo, so the match is by exact equality of the playing audio's
	 * artist with the given name.
	 */
	private void initOnlineCurrentPlayViewIv(AlwaysMarqueeTextView view, String name) {
		IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
		if (currentPlayer == null) return;
		AudioInfo audioInfo = currentPlayer.currentPlayingAudio();
		if (audioInfo == null) {
			return;
		}
		if (audioInfo.artist().equals(name)) {
			MediaPlayer.PlayerState playerState = currentPlayer.isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
			AnimationTool.setCurPlayAnimation(mContext, view, playerState, true);
		} else {
			AnimationTool.setCurPlayNoImg(view);
		}
	}

	/**
	 * Converts min(cap, list size) entries, e.g. cap 3 and 10 artists gives indexes 0 to 2;
	 * entries that are not ArtistInfo are skipped, so the map can hold fewer than that.
	 */
	private void mediaListToItemModel()
	{
		mMap_ItemModelLocal.clear();
		if(mMediaListLocal !=null)
		{
			int convertCount = mItemCountLocal < mMediaListLocal.size() ? mItemCountLocal : mMediaListLocal.size();
			for(int i = 0; i < convertCount; i++) {
				if (mMediaListLocal.get(i) instanceof ArtistInfo) {
					ItemModel info = new ItemModel((ArtistInfo) mMediaListLocal.get(i));
					mMap_ItemModelLocal.put(i,info);
				}
			}
		}

	}

	private DisplayImageOptions mDisplayImageOptions;
	public	String ArtistDbName;
	public	String unknowName;
	private void initSongNameTv(AlwaysMarqueeTextView view,String nameText){
		view.setCompoundDrawables(null,null, null,null);
		view.setText(nameText);
		// Null, blank, or the database placeholder name all fall back to the unknown-name string.
		if(nameText== null||nameText.trim().equals("")|| nameText.equals(ArtistDbName)){
			view.setText(unknowName);
		}
		view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
	}

	private void updateCover(ImageView iv, ArtistInfo artistInfo) {
		// In TelroTra mode, or with no artist, only the default image is shown.
		if (!PlayerManager.getInstance().isTelroTra() && artistInfo != null )
		{
			MediaList<AudioInfo> audioInfos = artistInfo.audioList();
			// A list still loading is not waited for on the UI thread: the default image shows for
			// now, and the rows are bound again once it has loaded.
			if (!audioInfos.ready()) {
				audioInfos.registerOnChangedListener(new MediaListOnChangeListener() {
					@Override
					public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
						// Unregisters itself so the rebind happens once per loading list.
						audioInfos.removeOnChangedListener(this);
						// Posting schedules the rebind on the UI thread through the view.
						iv.post(SearchArtistRecyclerAdapter.this::notifyDataSetChanged);
					}
				});
				iv.setImageResource(R.drawable.songlist_default);
				return;
			}
			// The first song of the artist supplies the cover; an empty list passes a null audio
			// into the ItemModel.
			AudioInfo audioInfo = null;
			if (audioInfos.size() > 0) {
				audioInfo = audioInfos.get(0);
			}
			MusicInfo info = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(audioInfo));
			requestBuilder
					.load(info)
					.into(iv);
		}
		else {
			iv.setImageResource(R.drawable.songlist_default);
		}
	}

	@Override
	public int getItemCount() {
		// Each section adds two rows, its title and its load-more row, to its item count.
		int count = mMap_ItemModelLocal.size() + 2;
		if (mIsLoadOnlineContent == true)
		{
			count += mMap_ItemModelOnline.size() + 2;
		}

		return count;
	}


	private void updateTitleText(TextView mTitleText, int position) {

		// Any title position other than the helper's online title position is treated as the local
		// title.
		if (mSearchAdapterHelper.getOnlineTitleItemPosition() != position) {
			if (mMediaListLocal != null) {
				SearchSongActivity.updateSearchText(mContext, mTitleText, 0, mMediaListLocal.realSize(), 2);
			} else {
				SearchSongActivity.updateSearchText(mContext, mTitleText, 1, 0, 2);
			}
		}
		else {
			if (mMap_ItemModelOnline != null) {
				SearchSongActivity.updateSearchText(mContext, mTitleText, 0, mOnlineResultTotalCount, 3);
			} else {
				SearchSongActivity.updateSearchText(mContext, mTitleText, 1, 0, 3);
			}
		}
	}

	/**
	 * Compares shown against available: local uses the model count against the full list size,
	 * online the loaded models against the reported total, e.g. 3 of 10 shows load more and 10 of
	 * 10 shows no data.
	 */
	private void updateLoadMoreText(TextView mLoadMoreText, int position) {
		int localAlbumCount, onlineAlbumCount;
		if (mSearchAdapterHelper.getOnlineLoadMoreItemPosition() != position) {
			localAlbumCount = mMap_ItemModelLocal.size();
			onlineAlbumCount = mMediaListLocal != null?mMediaListLocal.size():0;
		}
		else {
			localAlbumCount = mMap_ItemModelOnline.size();
			onlineAlbumCount = mOnlineResultTotalCount;
		}
		if (localAlbumCount >= onlineAlbumCount) {
			mLoadMoreText.setText(mContext.getString(R.string.load_no_data));
		}
		else {
			mLoadMoreText.setText(mContext.getString(R.string.load_more));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Types: 4 title, 5 load-more, 6 local artist, 7 online artist. With 3 local models,
		// position 0 and 5 are titles, 1 to 3 local rows, 4 the local load-more; the online
		// load-more position comes from the helper.
		if (position == 0 || position == (mMap_ItemModelLocal.size() + 2)) {
			return 4;
		}
		else if (position == (mMap_ItemModelLocal.size() + 1) || position == mSearchAdapterHelper.getOnlineLoadMoreItemPosition()) {
			return 5;
		}
		else {
			if (position < (mMap_ItemModelLocal.size() + 1)) {
				return 6;
			} else {
				return 7;
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == 4) {
			View mView = LayoutInflater.from(mContext).inflate(R.layout.item_title_search_view, null);
			RecyclerCommonViewHolder holder = new RecyclerCommonViewHolder(mView);
			return holder;
		}
		else if (viewType == 5) {
			View mView = LayoutInflater.from(mContext).inflate(R.layout.item_load_more_list2, null);
			mView.setOnClickListener(this);
			if (Util.checkAppIsProductTV()) {
				mView.setFocusable(true);
				setFocusMoveLisener(mView);
			}
			// Load-more rows reuse the album adapter's holder; onBindViewHolder casts to that same
			// type.
			return new SearchAlbumRecyclerAdapter.LoadMoreViewHolder(mView);
		}
		else {
			View mView = LayoutInflater.from(mContext).inflate(R.layout.item_songlist_1_custom_ui_download_queue_add, null);
			mView.setOnClickListener(this);
			mView.setOnLongClickListener(this);
			// On TV builds rows become focusable so remote navigation can move between them.
			if (Util.checkAppIsProductTV()) {
				mView.setFocusable(true);
				setFocusMoveLisener(mView);
			}

			return new MyViewHolder(mView);
		}
	}

	public SearchAdapterHelper getSearchAdapterHepler() {
		return mSearchAdapterHelper;
	}

	/**
	 * The local map must be rebuilt before its size is handed to the helper, or position mapping
	 * would use the old count.
	 */
	public void setDatas(MediaList mediaList, Map<Integer,ItemModel> map_onlineItemModel) {

		this.mMediaListLocal = mediaList;
		mediaListToItemModel();
		mMap_ItemModelOnline.clear();
		mMap_ItemModelOnline.putAll(map_onlineItemModel);
		mSearchAdapterHelper.setLocalResultItemCount(mMap_ItemModelLocal.size());
		mSearchAdapterHelper.setOnlineResultItemCount(mMap_ItemModelOnline.size());

		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
		this.mListener = listener;
	}

	public void setOnItemLongClickListener(OnRecyclerItemLongClickListener listener) {
		this.mLongClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// The tag is the adapter position set during binding; title rows never get this
			// listener, while artist and load-more rows share it, so the listener tells them apart
			// by position.
			mListener.onItemClick(v, (Integer) v.getTag());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (mLongClickListener != null) {
			mLongClickListener.onItemLongClick(v, (Integer) v.getTag());

		}
		// Consumes the long click even with no listener, so no ordinary click follows it.
		return true;
	}
	public interface OnRecyclerItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnRecyclerItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

	public void   setOnOptionClickListener(View.OnClickListener onClick){
		mOptionListener	 =   onClick;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		int type = getItemViewType(position);

		if (4 == type) {
			TextView mTitleText= RecyclerCommonViewHolder.get(holder.itemView, R.id.TextView_Title_Search);
			updateTitleText(mTitleText, position);
		}
		else if (5 == type) {
			SearchAlbumRecyclerAdapter.LoadMoreViewHolder viewHolder = (SearchAlbumRecyclerAdapter.LoadMoreViewHolder)holder;
			viewHolder.itemView.setTag(position);
			updateLoadMoreText(viewHolder.tv_LoadMore, position);
		}
		else {

			AlwaysMarqueeTextView nameTextView;
			TextView countTextView;
			BlockingImageView coverImageView;

			MyViewHolder holder1 = (MyViewHolder) holder;
			ArtistInfo curInfo;
			String artistName;
			int songsize;
			boolean ressult=false;

			boolean isLocal = getSearchAdapterHepler().checkItemPositionIsLocal(position);
			if(isLocal){
				// Local rows read the ArtistInfo straight from mMediaListLocal at the helper's
				// item index, not from the local model map.
				curInfo = (ArtistInfo) mMediaListLocal.get(getSearchAdapterHepler().positionToItemPosition(position));
				artistName = curInfo != null ? curInfo.name() : "";
				songsize=curInfo !=null?curInfo.audioCount():0;
			}
			else {
				ItemModel item = mMap_ItemModelOnline.get(getSearchAdapterHepler().positionToItemPosition(position));
				// The MQA flag is only known for online items; local rows keep false.
				ressult = item.isMmqMusic();
				artistName = item.mArtist;
				curInfo = null;
				songsize=item.mSongCount;
			}

			nameTextView = holder1.nameTextView;
			countTextView = holder1.countTextView;
			coverImageView = holder1.coverImageView;
			if (isLocal) {
				initSongNameTv(nameTextView,artistName);
				initCurrentPlayViewIv(nameTextView,curInfo);
				countTextView.setVisibility(View.VISIBLE);
				updateCover(coverImageView, curInfo);
			}
			else {
				initSongNameTv(nameTextView,artistName);
				initOnlineCurrentPlayViewIv(nameTextView, mMap_ItemModelOnline.get(getSearchAdapterHepler().positionToItemPosition(position)).mName);
				// Online items have no local song count to show, so the count view is hidden,
				// though its text is still set below.
				countTextView.setVisibility(View.GONE);
				holder1.initMmqShow(ressult,holder1.mMmqshow);
				Glide.with(mContext).load(mMap_ItemModelOnline.get(getSearchAdapterHepler().positionToItemPosition(position)).mImageUrl).
				placeholder(R.drawable.songlist_default).into(coverImageView);
			}
			holder1.mItemView.setTag(position);
			countTextView.setText(mContext.getString(R.string.track_count, songsize));
			// The option button gets the position tag too, so the shared option listener can find
			// the row.
			holder1.moption.setTag(position);
			if (mOptionListener != null){
				holder1.moption.setOnClickListener(mOptionListener);
			}

		}

	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		public BlockingImageView coverImageView;
		public AlwaysMarqueeTextView nameTextView;
		public TextView countTextView;
		public View mItemView;
		public ImageView moption;
		public ImageView mMmqshow;

		public MyViewHolder(View v) {
			super(v);
			mItemView = v;
			coverImageView = (BlockingImageView) v.findViewById(R.id.item_songlist_adapter_img);
			nameTextView = (AlwaysMarqueeTextView) v.findViewById(R.id.item_songlist_adapter_tv_1);
			countTextView = (TextView) v.findViewById(R.id.item_songlist_adapter_tv_3);
			moption        =(ImageView)v.findViewById(R.id.RelativeLayout_CurUiSetting_TV_btn_download) ;
			mMmqshow = (ImageView) v.findViewById(R.id.track_sign_mqa);
		}
		/**
		 * A layout without the badge view is tolerated by doing nothing.
		 */
		public  void initMmqShow(boolean result,ImageView show){
			if( show !=null){
				if(result){
					show.setVisibility(View.VISIBLE);
					show.setImageResource(R.drawable.mqa);
					int height                 = show.getHeight();
					int weight             = show.getWidth();
				}else{
					show.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Pick the starting cap from the online flag, so call setLoadOnlineContent first; the new cap
	 * applies on the next setDatas.
	 */
	public void resetLocalResultItemCount() {
		if (mIsLoadOnlineContent == true) {
			mItemCountLocal = ITEM_COUNT_LOCAL_START_VALUE;
		}
		else {
			mItemCountLocal = ITEM_COUNT_LOCAL_START_VALUE_ONLY_LOCAL;
		}
	}

	/**
	 * Raises the cap by 30 and clamps it to the list size, e.g. 3 of 40 becomes 33, then 63 clamps
	 * to 40; returns false once the cap reaches the size. The list must be non-null, and setDatas
	 * must follow to rebuild the rows.
	 */
	public boolean loadMoreLocal() {
		boolean isLoadMore = false;
		if (mItemCountLocal < mMediaListLocal.size()) {
			mItemCountLocal += ITEM_COUNT_LOCAL_ADDED_VALUE;
			if (mItemCountLocal > mMediaListLocal.size()) {
				mItemCountLocal = mMediaListLocal.size();
			}

			isLoadMore = true;
		}
		return isLoadMore;
	}

	public void setLoadOnlineContent(boolean isLoadOnlineContent) {
		// Changes getItemCount at once and the starting cap on the next reset.
		this.mIsLoadOnlineContent = isLoadOnlineContent;
	}

	public void setOnlineResultTotalCount(int count) {
		// Used by the online title and to decide the online load-more text.
		this.mOnlineResultTotalCount = count;
	}
}
