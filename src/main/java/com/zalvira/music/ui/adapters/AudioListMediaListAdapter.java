/*
 * Binds each entry of a MediaList to a song row, filling in the title, artist, source logo,
 * quality icon, optional play count, batch-mode checkbox and cover art. getView turns the position
 * into an ItemModel and hands text and icon binding to the TrackViewHolder2 helpers. It then loads
 * the cover in one of three ways: the online helper, the Glide request built once in the
 * constructor, or the default drawable. A single mIsLoadImage flag decides whether covers load;
 * pauseRequests clears it, and resumeRequests or any notifyDataSetChanged sets it again.
 * Fast-scroll sections come from the sort policy, and mUseSpecialSections picks the special-sort
 * set.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolderList;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;



import app.media.MusicUtils2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

import app.contract.BatchModeCallback;

public class AudioListMediaListAdapter extends CommonBaseAdapter implements SectionIndexer,
		LimitListViewLoadImageTool.AbsListViewLimitLoaderImageListener {
	private static final Logger logger=Logger.getLogger(AudioListMediaListAdapter.class);
	private Context mContext;
	private MediaList mMediaList;
	private int positionForSection;
	/**
	 * Cover loading gate. While it is false, getView cancels any Glide request on the row and
	 * shows the default album drawable instead of loading.
	 */
	private boolean mIsLoadImage = true;
	private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<Integer, ItemModel>();
	private boolean mOpenItemModelCache = false;//是否打开ItemModel的缓存
	private View.OnClickListener mOptionClickListener;
    private final int REMOVE=0;
    private final int INSETION=1;
    private BatchModeCallback mIFragmentView;
    private int cuttry = -1;
	/**
	 * Built once in the constructor and reused for every row, so every cover shares the same size
	 * override, disk cache strategy and listener.
	 */
	private final DrawableRequestBuilder<MusicInfo> requestBuilder;

    /**
     * Field initializers run inside the delegated three-argument constructor, so assigning
     * mUseSpecialSections after this(...) is not undone by its default of false.
     */
    public AudioListMediaListAdapter(Context context, MediaList mediaList, BatchModeCallback iFragmentView, boolean bSpecialSection)
    {
    	this(context, mediaList, iFragmentView);
    	mUseSpecialSections = bSpecialSection;
    }

	/**
	 * Returns the shorter screen side, so the value stays the same across rotation; for example,
	 * 1080x1920 gives 1080.
	 */
	private int getImageWidth() {
		return Math.min(
				mContext.getResources().getDisplayMetrics().widthPixels,
				mContext.getResources().getDisplayMetrics().heightPixels);
	}

    public void setExist(int position)
    {
        cuttry = position;
    }

	/**
	 * True only for a model whose uuid starts with the "[tidal]" prefix and whose quality equals
	 * 3. A null model or null uuid yields false.
	 */
	private boolean isOnlineMmq(ItemModel itemModel) {
		boolean isOnlineMmq = false;
		if (itemModel != null) {
			String uuid = itemModel.mUuid;
			if (uuid != null
					&& uuid.startsWith("[tidal]")
					&& itemModel.mQuality == 3) {
				isOnlineMmq = true;
			}
		}
		return isOnlineMmq;
	}

	/**
	 * Sets the placeholder on each call so the default cover shows until the decoded image arrives
	 * in the target view.
	 */
	private void loadCover(MusicInfo musicInfo, ImageView targetView) {
		requestBuilder
				.placeholder(getDefaultCover())
				.load(musicInfo)
				.into(targetView);
	}


	/**
	 * Every position maps to section 0, whatever the sort.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		if (mMediaList != null) {
			int count = mMediaList.size();
			return count;
		}
		return 0;
	}

	public Drawable getDefaultCover() {
		return SkinManager.getInstance().getDrawable2(R.drawable.svg_defalut_album);
	}

	public boolean getIsLoadImage() {
		return mIsLoadImage;
	}

	@Override
	public Object getItem(int position) {
		if (mMediaList != null) {
			return OptionMenuUtils.getAudioInfoInMediaList(mMediaList, position);
		}
		return null;
	}

	/**
	 * Builds a fresh ItemModel on every call and does not check mMediaList for null. Callers must
	 * only ask for positions below getCount.
	 */
	public ItemModel getItemModel(int position) {
		return new ItemModel(OptionMenuUtils.getAudioInfoInMediaList(mMediaList, position));
	}

	@Override
	public int getPositionForSection(int section) {
		if (mMediaList != null) {
			// When the list is null, the value computed by the previous call (initially 0) is
			// returned again.
			positionForSection = BaseLoadingFragment.getPositionForSection(section,mMediaList);
		}
		return positionForSection;
	}

	public MediaList getmMediaList() {
		return mMediaList;
	}

	@Override
	public Object[] getSections() {
		if(mUseSpecialSections){
			return SortPolicyManager.getInstance().getSortPolicyUtil().getSectionsInSpecialSort();
		}else{
			return SortPolicyManager.getInstance().getSortPolicyUtil().getSections();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		ViewHolderList holder = null;
		// New rows pick the compact layout on small landscape screens. Recycled rows keep
		// whichever layout they were inflated with, and their holder comes back from the tag.
		if(convertView == null){
			if (Util.checkIsUserLandScreenSmallLayout(mContext)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_song3, parent, false);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_song2, parent, false);
			}
			holder = new ViewHolderList(convertView);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolderList) convertView.getTag();
		}

		ItemModel itemModel = getItemModel(position);


		ImageView mQuality = holder.mQuality;
		ImageView moption = holder.moption;
		// The play-count badge is shown only when the adapter is in statistics mode, which
		// setIsCurrentStatisticsFragment switches.
		if (isCurrentStatistics ) {
			holder.mPlayCountContainer.setVisibility(View.VISIBLE);
			holder.mTvPlayCount.setText(String.valueOf(itemModel.mPlayCount));
		} else {
			holder.mPlayCountContainer.setVisibility(View.GONE);
		}


		final CheckBox mCheckBox =holder.mCheckBox;
		final AlwaysMarqueeTextView  songName = holder.songName;
		final TextView artrsitView = holder.artrsitView;
		final ProgressBar progressBar = holder.progressBar;

		// A track counts as MMQ either from its own flag or because it is an online quality-3
		// track.
		boolean isMmq = (itemModel.mIsMmq || isOnlineMmq(itemModel));
		// The position is stored in the tags so the shared click listener can tell which row
		// fired.
		moption.setTag(position);
		if (mOptionClickListener != null) {
			moption.setOnClickListener(mOptionClickListener);
		}
		mCheckBox.setTag(position);
		TrackViewHolder2.bindBatchMode(position, mCheckBox, moption, mOptionClickListener);

		TrackViewHolder2.setTitleText(mContext, songName, itemModel.mName);
		TrackViewHolder2.bindText(mContext, artrsitView, itemModel.mArtist);
		TrackViewHolder2.setServiceLogo(itemModel.mUuid, holder.mSongSource);
		TrackViewHolder2.setQualityIcon(mQuality, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmq);
		// The return value marks the row playing now, and it decides whether the loading progress
		// bar is shown for mLoadingUuid.
		boolean isCurrentTrack = TrackViewHolder2.updateCurPlayAnimation(mContext, songName, OptionMenuUtils.getAudioInfoInMediaList(mMediaList, position));
		TrackViewHolder2.updateLoadingProgress(isCurrentTrack, progressBar, itemModel.mUuid, mLoadingUuid);
		TrackViewHolder2.initMmqShow(isMmq, holder.mMmqShow);


		// 更新封面
		if ((!TextUtils.isEmpty(itemModel.mImageUrl) && itemModel.mImageUrl.startsWith("http")) || (!TextUtils.isEmpty(itemModel.mPath) && (!itemModel.mPath.startsWith("[common]"))) &&  !itemModel.mPath.equals(mContext.getString(R.string.unknown_artist))) {
			// This branch runs when the image URL starts with "http", or when the path is
			// non-empty, has no "[common]" prefix and differs from the unknown-artist string; &&
			// binds tighter than || in that test.
			if (mIsLoadImage) {//如果支持加载图片
				// Items flagged for online images go through the online album helper; all others
				// resolve local MusicInfo and use the shared Glide builder.
				if (com.zalvira.music.sydavik.utils.Util.isLoadOnlineImage(itemModel)) {
					OnlineAlbumInfoHelper.getInstance().loadOnlineImageCover(mContext, itemModel, holder.mViewHolderImage);
				} else {
					MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
					loadCover(musicInfo, holder.mViewHolderImage);
				}
			} else {
				// Clearing the Glide target cancels a pending load on this recycled view, so a
				// late result cannot replace the default cover.
				Glide.clear(holder.mViewHolderImage);
				holder.mViewHolderImage.setImageResource(R.drawable.svg_defalut_album);
			}
		} else {
			//如果没有图片路径
			Glide.clear(holder.mViewHolderImage);
			holder.mViewHolderImage.setImageDrawable(getDefaultCover());
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Any data refresh turns cover loading back on, even after pauseRequests.
		setIsLoadImage(true);
		super.notifyDataSetChanged();
	}

	@Override
	public void pauseRequests() {
		// Listener callback. Once it runs, getView skips cover loads until resumeRequests or
		// notifyDataSetChanged.
		mIsLoadImage = false;
	}

	private boolean isCurrentStatistics = false;
	public void setIsCurrentStatisticsFragment(boolean isPlayCount) {
		isCurrentStatistics = isPlayCount;
		notifyDataSetChanged();
	}

	/**
	 * Returns the ceiling of screen width divided by the width of the no_digit bitmap. For
	 * example, 1080/100 gives 11, while 1000/100 gives exactly 10.
	 */
	public int pictureCalculating(View view){
		int row = 0;

		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.no_digit);
		int widthPicture = bmp.getWidth();
		int heightPicture = bmp.getHeight();

		float density = mContext.getResources().getDisplayMetrics().density;
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

		if ((screenWidth % widthPicture) == 0) {
			row = screenWidth / widthPicture;
		} else {
			row = (screenWidth / widthPicture) + 1;
		}

		return row;
	}

	@Override
	public void resumeRequests() {
		mIsLoadImage = true;
	}

	public void setIsLoadImage(boolean isLoadImage) {
		mIsLoadImage = isLoadImage;
	}

	public void setMediaList(MediaList mediaList) {
		mMediaList = mediaList;
		// The ItemModel map is keyed by position, so it is cleared to drop entries that belonged
		// to the old list.
		mMap_ItemModel.clear();
		notifyDataSetChanged();
	}

	public void setOnOptionClickListener(View.OnClickListener listener) {
		mOptionClickListener = listener;
	}

	public void setUseSpecialSection(boolean useSpecialSection) {
		mUseSpecialSections = useSpecialSection;
	}

	/**
	 * Swaps the list without clearing the map or notifying, so the caller must trigger a refresh
	 * itself.
	 */
	public void setmMediaList(MediaList mMediaList) {
		this.mMediaList = mMediaList;
	}

    boolean mUseSpecialSections = false;
	private LinkedList<Integer> mPoList = new LinkedList<Integer>();
	private LinkedList<View> mViList = new LinkedList<View>();
	/**
	 * Reloads the cover of one visible row through its thumbnail view. It always uses local
	 * MusicInfo resolution and does not check mIsLoadImage.
	 */
	@Override
	public void updateItemCover(int position, View convertView) {
		BlockingImageView coverView = convertView.findViewById(R.id.imageViewThumbnailSongListView);
		MusicInfo mi = MusicUtils2.resolveMusicInfoIndexed(getItemModel(position));
		loadCover(mi, coverView);
	}

	public AudioListMediaListAdapter(Context context, MediaList mediaList, BatchModeCallback iFragmentView) {
		super(context);
		this.mContext = context;
		this.mMediaList = mediaList;
		this.mIFragmentView = iFragmentView;
		mPoList.clear();
		mViList.clear();
		int screenWidth = Util.getImageWidth(mContext);
		// The application context ties the Glide requests to the app rather than to one screen.
		// The override asks for a square a quarter of the width; for example, 1080 gives 270x270.
		requestBuilder =
				Glide.with(context.getApplicationContext())
						.from(MusicInfo.class)
						.override(screenWidth / 4, screenWidth / 4)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.listener(new CoverLoadOptions<>());
	}
}
