/*
 * Turns local and online search results into one RecyclerView list, shown either as track rows or
 * as album grid cells depending on the show state. The list is laid out in sections: a local title
 * row, the local items, a local load-more row and then, when online content is enabled, the same
 * three kinds of rows for online results. setDatas rebuilds two index-keyed ItemModel maps from
 * the MediaLists and passes their sizes to SearchAdapterHelper. The helper then maps adapter
 * positions back to list indices for binding. Callers change the local cap through loadMoreLocal
 * or resetLocalResultItemCount, and the new cap only takes effect on the next setDatas call, which
 * rebuilds the maps and notifies the view.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;



import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.media.MusicUtils2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.helpers.SearchAdapterHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.RecyclerCommonViewHolder;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Each bound row's position is stored in its itemView tag so the shared onClick and onLongClick
 * handlers can find the row. The SectionIndexer methods cover only the local list.
 */
public class SearchAudioRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, SectionIndexer {
  public static final int STATE_ALBUMLIST = 2;
  public static final int STATE_AUDIOLIST = 1;
  public static final int STATE_STYLELIST = 3;
  private OnRecyclerItemClickListener mListener;
  private OnRecyclerViewItemLongClickListener mLongClickListener;
  private MediaList mMediaListOnline;
  private OnClickOptionListener mOnCLickOptionListener;
  public View.OnClickListener mOptionListener;
  /**
   * ItemModels for local and online results, keyed by their index in the matching MediaList. The
   * two sizes drive getItemCount and getItemViewType.
   */
  private boolean mOpenItemModelCache = true;
  private Map<Integer, ItemModel> mMap_ItemModelLocal = new HashMap();
  private Map<Integer, ItemModel> mMap_ItemModelOnline = new HashMap();
  /**
   * Chooses which row layout onCreateViewHolder inflates and how onBindViewHolder fills it, for
   * local and online items alike.
   */
  int mCurrentShowState = STATE_AUDIOLIST;
  private final int ITEM_COUNT_LOCAL_START_VALUE = 3;
  private final int ITEM_COUNT_LOCAL_START_VALUE_ONLY_LOCAL = 30;
  private final int ITEM_COUNT_LOCAL_ADDED_VALUE = 30;
  /**
   * Caps how many local results are turned into ItemModels. It starts at 3, loadMoreLocal adds 30
   * and resetLocalResultItemCount sets it back to 3 or 30.
   */
  private int mItemCountLocal = 3;
  /**
   * Server-side total of online results, set from outside. It is compared against the online map
   * size for the load-more text and shown in the online title.
   */
  private int mOnlineResultTotalCount = 0;
  boolean isDriveMode = false;
  /**
   * Index letters for the fast-scroll sections: 26 letters plus a trailing catch-all.
   */
  private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
  private boolean mIsLoadOnlineContent = false;
  private Context mContext;
  private MediaList mMediaListLocal;
  private DisplayImageOptions mDisplayImageOptions;
  private DrawableRequestBuilder<MusicInfo> requestBuilder;
  private String artistDbName;
  private String unknowName;
  private SearchAdapterHelper mSearchAdapterHelper;

  /**
   * Holder for album grid cells, used while mCurrentShowState is STATE_ALBUMLIST.
   */
  public class GridViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout containerView;
    CheckBox checkbox;
    BlockingImageView coverView;
    TextView songName;
    TextView artrsitView;
    ImageView mMmqshow;
    public GridViewHolder(View view) {
      super(view);
      this.containerView = (RelativeLayout) view.findViewById(R.id.album_img_rl);
      this.songName = (TextView) view.findViewById(R.id.audio_name_tv);
      this.artrsitView = (TextView) view.findViewById(R.id.audio_artist_tv);
      this.coverView = (BlockingImageView) view.findViewById(R.id.album_img_iv);
      this.checkbox = (CheckBox) view.findViewById(R.id.album_check_cb);
      this.mMmqshow = (ImageView) view.findViewById(R.id.mmq_item_show_iv);
    }
  }

  public interface OnClickOptionListener {
    void onClick(View view, int i);
  }

  public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int i);
  }

  public interface OnRecyclerViewItemLongClickListener {
    void onItemLongClick(View view, int i);
  }

  /**
   * Builds a Glide request for MusicInfo models once, with source disk caching, a placeholder and
   * CoverLoadOptions as listener, and reuses it for every local cover. Both maps are still empty
   * when the helper is created, so its counts start at 0 until setDatas updates them.
   */
  public SearchAudioRecyclerAdapter(Context context,MediaList mediaList, DisplayImageOptions defaultImageOptions) {
    super(context);
    this.mContext = context;
    this.mMediaListLocal = mediaList;
    this.mDisplayImageOptions = defaultImageOptions;
     artistDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName);
     unknowName = mContext.getResources().getString(R.string.unknown);
     requestBuilder = Glide.with(context)
            .from(MusicInfo.class)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .placeholder(R.drawable.playlist_icon_songlist)
            .listener(new CoverLoadOptions<>());
    mSearchAdapterHelper = new SearchAdapterHelper(this.mMap_ItemModelLocal.size(), this.mMap_ItemModelOnline.size());
  }

  /**
   * Sizes album cells to a square cover that fills one grid column. For example, on a 1080 px wide
   * screen at density 3, 42 dp is 126 px, giving (1080 - 126) / 3 = 318 px per cell, or 238 px in
   * drive mode with 4 columns.
   */
  private void adjustItemHeight(RelativeLayout containerView, ImageView coverView) {
    int width = GetSize.getscreenWidth(this.mContext);
    ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
    ViewGroup.LayoutParams containerParams = containerView.getLayoutParams();
    int columnsCount = this.isDriveMode ? 4 : 3;
    int itemWidth = (width - GetSize.dip2px(this.mContext, 42.0f)) / columnsCount;
    coverParams.height = itemWidth;
    coverParams.width = itemWidth;
    containerParams.width = itemWidth;
    containerView.setLayoutParams(containerParams);
  }

  /**
   * The icon is tagged with the position so the shared option listener can tell which row was
   * tapped. In batch mode the icon turns INVISIBLE, keeping its space, and the checkbox appears.
   * The checked state is set explicitly both ways because recycled holders keep the previous row's
   * state.
   */
  private void changeCheckboxStateWhenSelectMode(int position, CheckBox checkbox, ImageView qualityIcon) {
    if (!(null == qualityIcon || null == qualityIcon)) {
      qualityIcon.setTag(Integer.valueOf(position));
    }
    if (!(this.mOptionListener == null || null == qualityIcon)) {
      qualityIcon.setOnClickListener(this.mOptionListener);
    }
    if (BatchModeTool.getInstance().getBatchModeState()) {
      if (qualityIcon != null) {
        qualityIcon.setVisibility(View.INVISIBLE);
      }
      checkbox.setVisibility(View.VISIBLE);
    } else {
      if (qualityIcon != null) {
        qualityIcon.setVisibility(View.VISIBLE);
      }
      checkbox.setVisibility(View.GONE);
    }
    if (BatchModeTool.getInstance().checkIsSelected(position)) {
      checkbox.setChecked(true);
    } else {
      checkbox.setChecked(false);
    }
  }

  /**
   * Marks the album title with a playing or paused animation when the current player's audio
   * belongs to this album, and clears the mark otherwise. If there is no player, no current audio
   * or no album, the view is left untouched.
   */
  private void initCurrentPlayViewIv(TextView songName, AlbumInfo albumInfo) {
    IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
    if (currentPlayer == null) {
      return;
    }
    AudioInfo tempAudioInfo = currentPlayer.currentPlayingAudio();
    if (!(tempAudioInfo == null || albumInfo == null)) {
      if (albumInfo.contains(tempAudioInfo)) {
        MediaPlayer.PlayerState playerState;
        if (currentPlayer.isPlaying()) {
          playerState = MediaPlayer.PlayerState.PLAYING;
        } else {
          playerState = MediaPlayer.PlayerState.PAUSE;
        }
        AnimationTool.setCurPlayAnimation(this.mContext, songName, playerState, true);
      } else {
        AnimationTool.setCurPlayNoImg(songName);
      }
    }
  }

  /**
   * Both maps are cleared first so stale entries from an earlier search cannot survive. Local
   * entries are limited to min(mItemCountLocal, list size): with a cap of 3 and 40 results only
   * indices 0 to 2 are read. Online entries are all taken. An entry that is not an AudioInfo gets
   * no key, so a map can hold fewer entries than were scanned.
   */
  private void mediaListToItemModel() {
    this.mMap_ItemModelLocal.clear();
    this.mMap_ItemModelOnline.clear();
    int localSize;
    if (this.mMediaListLocal != null) {
      if (this.mItemCountLocal < this.mMediaListLocal.size()) {
        localSize = this.mItemCountLocal;
      } else {
        localSize = this.mMediaListLocal.size();
      }
      for (int i = 0; i < localSize; i++) {
        if (this.mMediaListLocal.get(i) instanceof AudioInfo) {
          this.mMap_ItemModelLocal.put(Integer.valueOf(i), new ItemModel((AudioInfo) this.mMediaListLocal.get(i)));
        }
      }
    }
    if (this.mMediaListOnline != null) {
      int onlineSize = this.mMediaListOnline.size();
      for (int j = 0; j < onlineSize; j++) {
        if (this.mMediaListOnline.get(j) instanceof AudioInfo) {
          this.mMap_ItemModelOnline.put(Integer.valueOf(j), new ItemModel((AudioInfo) this.mMediaListOnline.get(j)));
        }
      }
    }
  }

  private void onCLickOption(View view, int position) {
    if (this.mOnCLickOptionListener != null) {
      this.mOnCLickOptionListener.onClick(view, position);
    }
  }

  /**
   * Any position other than the online load-more row is treated as the local one. "No more" shows
   * once the built models reach the total. For example, 33 local models out of 40 results still
   * show "load more", while 10 online models with a total of 10 show "no more".
   */
  private void updateLoadMoreText(TextView textView, int position) {
    int itemCount;
    int totalCount;
    if (this.mSearchAdapterHelper.getOnlineLoadMoreItemPosition() != position) {
      itemCount = this.mMap_ItemModelLocal.size();
      if (this.mMediaListLocal != null) {
        totalCount = this.mMediaListLocal.size();
      } else {
        totalCount = 0;
      }
    } else {
      itemCount = this.mMap_ItemModelOnline.size();
      totalCount = this.mOnlineResultTotalCount;
    }
    if (itemCount >= totalCount) {
      textView.setText(this.mContext.getString(R.string.common_no_more));
    } else {
      textView.setText(this.mContext.getString(R.string.common_load_more));
    }
  }

  /**
   * Local titles pass the local list's realSize and online titles pass mOnlineResultTotalCount.
   * When the list is null, flag 1 and a count of 0 are passed instead. The last argument is 2 for
   * the local section and 3 for the online section.
   */
  private void updateTitleText(TextView textView, int position) {
    if (this.mSearchAdapterHelper.getOnlineTitleItemPosition() != position) {
      if (this.mMediaListLocal != null) {
        SearchSongActivity.updateSearchText(this.mContext, textView, 0, this.mMediaListLocal.realSize(), 2);
      } else {
        SearchSongActivity.updateSearchText(this.mContext, textView, 1, 0, 2);
      }
    } else if (this.mMediaListOnline != null) {
      SearchSongActivity.updateSearchText(this.mContext, textView, 0, this.mOnlineResultTotalCount, 3);
    } else {
      SearchSongActivity.updateSearchText(this.mContext, textView, 1, 0, 3);
    }
  }

  /**
   * Local part is title + L items + load-more. When online is enabled, the online part adds title
   * + O items + load-more. For example, L = 3 and O = 5 give 5 + 7 = 12 rows.
   */
  public int getItemCount() {
    int count = (this.mMap_ItemModelLocal.size() + 1) + 1;
    if (this.mIsLoadOnlineContent) {
      return count + (this.mMap_ItemModelOnline.size() + 1) + 1;
    }
    return count;
  }

  // 4: section title, 5: load more, 6: local result, 7: online result
  public int getItemViewType(int position) {
    // With L local models, position 0 is the local title and L + 2 is the online title. Titles are
    // tested before load-more rows, so those two positions never count as load-more.
    if (position == 0 || position == this.mMap_ItemModelLocal.size() + 2) {
      return 4;
    }
    // L + 1 is the local load-more row. The online load-more position comes from the helper. With
    // L = 3, positions 1 to 3 are local items, 4 is load-more and 5 is the online title.
    if (position == this.mMap_ItemModelLocal.size() + 1 || position == this.mSearchAdapterHelper.getOnlineLoadMoreItemPosition()) {
      return 5;
    }
    if (position < this.mMap_ItemModelLocal.size() + 1) {
      return 6;
    }
    // Every remaining position is treated as an online item.
    return 7;
  }

  public int getPositionForSection(int section) {
    if (this.mMediaListLocal != null) {
      return BaseLoadingFragment.getPositionForSection(section, this.mMediaListLocal);
    }
    return 0;
  }

  public SearchAdapterHelper getSearchAdapterHepler() {
    return this.mSearchAdapterHelper;
  }

  public Object[] getSections() {
    String[] sections = new String[this.mSections.length()];
    for (int i = 0; i < this.mSections.length(); i++) {
      sections[i] = String.valueOf(this.mSections.charAt(i));
    }
    return sections;
  }

  public MediaList getmMediaListLocal() {
    return this.mMediaListLocal;
  }

  /**
   * Only raises the cap. Rows appear after the next setDatas call rebuilds the maps, for example
   * growing 3 to 33.
   */
  public void loadMoreLocal() {
    this.mItemCountLocal += 30;
  }

  /**
   * Title and load-more rows have no model. Item rows look up their model through the helper's
   * position translation, because adapter positions include the title rows.
   */
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ItemModel itemModel;
    if (getItemViewType(position) == 4 || getItemViewType(position) == 5) {
      itemModel = null;
    } else if (getItemViewType(position) == 6) {
      itemModel = (ItemModel) this.mMap_ItemModelLocal.get(Integer.valueOf(this.mSearchAdapterHelper.positionToLocalItemPosition(position)));
    } else {
      itemModel = (ItemModel) this.mMap_ItemModelOnline.get(Integer.valueOf(this.mSearchAdapterHelper.positionToOnlineItemPosition(position)));
    }
    if (4 == getItemViewType(position)) {
      updateTitleText((TextView) RecyclerCommonViewHolder.get(viewHolder.itemView, (int) R.id.tv_more_style_name), position);
    } else if (5 == getItemViewType(position)) {
      SearchAlbumRecyclerAdapter.LoadMoreViewHolder loadMoreViewHolder = (SearchAlbumRecyclerAdapter.LoadMoreViewHolder) viewHolder;
      // The tag lets onClick report which load-more row was tapped.
      loadMoreViewHolder.itemView.setTag(Integer.valueOf(position));
      updateLoadMoreText(loadMoreViewHolder.tv_LoadMore, position);
    } else if (this.mCurrentShowState == STATE_AUDIOLIST) {
      String songName = itemModel.mName;
      String artistName = itemModel.mArtist;
      MusicInfo tempMusicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
      boolean isMmqMusic = itemModel.isMmqMusic();
      // An artist equal to the default database artist name is shown as the localized unknown
      // label.
      if (this.artistDbName.equals(artistName)) {
        artistName = this.unknowName;
      }
      TrackViewHolder2 trackViewHolder = (TrackViewHolder2) viewHolder;
      trackViewHolder.itemView.setTag(Integer.valueOf(position));
      trackViewHolder.subtitleView.setText(artistName);
      TrackViewHolder2.setTitleText(this.mContext, trackViewHolder.titleView, songName);
      TrackViewHolder2.setQualityIcon(trackViewHolder.coverView, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmqMusic);
      TrackViewHolder2.bindBatchMode(position, trackViewHolder.checkBox, trackViewHolder.playingIcon, this.mOptionListener);
      // The current-play animation reads the AudioInfo straight from the source MediaList, not
      // from the ItemModel.
      if (this.mSearchAdapterHelper.checkItemPositionIsLocal(position)) {
        TrackViewHolder2.updateCurPlayAnimation(this.mContext, trackViewHolder.titleView, (AudioInfo) this.mMediaListLocal.get(this.mSearchAdapterHelper.positionToItemPosition(position)));
      } else {
        TrackViewHolder2.updateCurPlayAnimation(this.mContext, trackViewHolder.titleView, (AudioInfo)this.mMediaListOnline.get(this.mSearchAdapterHelper.positionToItemPosition(position)));
      }
      TrackViewHolder2.initMmqShow(isMmqMusic, trackViewHolder.mmqIcon);
      // Local covers go through the shared MusicInfo request only when the path is set and is not
      // the unknown label. Online covers load from the item's image URL.
      if (this.mSearchAdapterHelper.checkItemPositionIsLocal(position)) {
        if (!(itemModel.mPath == null || itemModel.mPath.equals(this.unknowName))) {
          requestBuilder.load(tempMusicInfo)
                  .into(trackViewHolder.coverView);
        }
      } else {
        Glide.with(this.mContext).load(itemModel.mImageUrl).placeholder(R.drawable.playlist_icon_songlist)
                .into(trackViewHolder.coverView);
      }
      // The lambda captures the position at bind time and forwards it to the option listener.
      trackViewHolder.playingIcon.setOnClickListener(view -> onCLickOption(trackViewHolder.playingIcon, position));
    } else if (this.mCurrentShowState == STATE_ALBUMLIST) {
      String albumName = itemModel.mName;
      String artistName = itemModel.mArtist;
      MusicInfo tempMusicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
      if (this.artistDbName.equals(artistName)) {
        artistName = this.unknowName;
      }
      GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
      gridViewHolder.itemView.setTag(Integer.valueOf(position));
      gridViewHolder.songName.setText(albumName);
      gridViewHolder.artrsitView.setText(artistName);
      if (this.mSearchAdapterHelper.checkItemPositionIsLocal(position)) {
        // Only paths with this scheme get a resolved cover. Other local albums get the default
        // background.
        if (itemModel.mPath.startsWith("audio-meta-file://")) {
          requestBuilder.load(tempMusicInfo)
                  .into(gridViewHolder.coverView);
        } else {
          gridViewHolder.coverView.setImageResource(R.drawable.album_default_bg);
        }
      } else {
        Glide.with(this.mContext).load(itemModel.mImageUrl).placeholder(R.drawable.album_default_bg)
                .into(gridViewHolder.coverView);
      }
      // No quality icon is passed, so only the checkbox is updated.
      changeCheckboxStateWhenSelectMode(position, gridViewHolder.checkbox, null);
      adjustItemHeight(gridViewHolder.containerView, gridViewHolder.coverView);
      if (this.mSearchAdapterHelper.checkItemPositionIsLocal(position)) {
        initCurrentPlayViewIv(gridViewHolder.songName, (AlbumInfo) this.mMediaListLocal.get(this.mSearchAdapterHelper.positionToItemPosition(position)));
      }
    }
  }

  /**
   * Title rows are ignored, but load-more rows reach the item listener, which has to tell them
   * apart by position.
   */
  public void onClick(View v) {
    int position = ((Integer) v.getTag()).intValue();
    if (getItemViewType(position) != 4 && this.mListener != null) {
      this.mListener.onItemClick(v, position);
    }
  }

  /**
   * Item views are created from the current show state, not the view type, so local and online
   * items share one layout. Any other state returns null.
   */
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 4) {
      return new RecyclerCommonViewHolder(LayoutInflater.from(this.mContext).inflate((int) R.layout.search_more_layout, null));
    }
    if (viewType == 5) {
      View tempView = LayoutInflater.from(this.mContext).inflate(R.layout.search_load_more_layout, null);
      // On TV builds the row is made focusable and registered with setFocusMoveLisener for remote
      // navigation.
      if (Util.checkAppIsProductTV()) {
        tempView.setFocusable(true);
        setFocusMoveLisener(tempView);
      }
      tempView.setOnClickListener(this);
      return new SearchAlbumRecyclerAdapter.LoadMoreViewHolder(tempView);
    } else if (this.mCurrentShowState == STATE_AUDIOLIST) {
      View tempView = LayoutInflater.from(this.mContext).inflate((int) R.layout.item_search_recyclerview_linelayout, null);
      tempView.setOnClickListener(this);
      tempView.setOnLongClickListener(this);
      if (Util.checkAppIsProductTV()) {
        tempView.setFocusable(true);
        setFocusMoveLisener(tempView);
      }
      return new TrackViewHolder2(tempView);
    } else if (this.mCurrentShowState == STATE_ALBUMLIST) {
      View tempView = LayoutInflater.from(this.mContext).inflate((int) R.layout.item_search_recyclerview_gridlayout, null);
      tempView.setOnClickListener(this);
      tempView.setOnLongClickListener(this);
      if (Util.checkAppIsProductTV()) {
        tempView.setFocusable(true);
        setFocusMoveLisener(tempView);
      }
      return new GridViewHolder(tempView);
    } else {
      return null;
    }
  }

  /**
   * Title and load-more rows are skipped. The event is always consumed, even when no listener is
   * set.
   */
  public boolean onLongClick(View v) {
    int position = ((Integer) v.getTag()).intValue();
    if (getItemViewType(position) != 4 && getItemViewType(position) != 5 && this.mLongClickListener != null) {
      this.mLongClickListener.onItemLongClick(v, ((Integer) v.getTag()).intValue());
    }
    return true;
  }

  /**
   * When online results share the screen, local results start at 3 rows. Otherwise they start at
   * 30.
   */
  public void resetLocalResultItemCount() {
    if (this.mIsLoadOnlineContent) {
      this.mItemCountLocal = 3;
    } else {
      this.mItemCountLocal = 30;
    }
  }

  public void setDatas(int state, MediaList mediaListLocal, MediaList mediaListOnline, DisplayImageOptions displayImageOptions) {
    this.mDisplayImageOptions = displayImageOptions;
    setDatas(state, mediaListLocal, mediaListOnline);
  }

  /**
   * Order matters: the maps are rebuilt before the helper gets the new counts, and both happen
   * before notifyDataSetChanged so the view queries fresh positions.
   */
  public void setDatas(int state, MediaList mediaList, MediaList mediaListOnline) {
    this.mCurrentShowState = state;
    this.mMediaListLocal = mediaList;
    this.mMediaListOnline = mediaListOnline;
    mediaListToItemModel();
    this.mSearchAdapterHelper.setLocalResultItemCount(this.mMap_ItemModelLocal.size());
    this.mSearchAdapterHelper.setOnlineResultItemCount(this.mMap_ItemModelOnline.size());
    notifyDataSetChanged();
  }

  /**
   * Changes getItemCount and resetLocalResultItemCount but does not notify the view. A later
   * setDatas call does that.
   */
  public void setLoadOnlineContent(boolean isLoadOnlineContent) {
    this.mIsLoadOnlineContent = isLoadOnlineContent;
  }

  public void setOnCLickOptionListener(OnClickOptionListener onCLickOptionListener) {
    this.mOnCLickOptionListener = onCLickOptionListener;
  }

  public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
    this.mListener = listener;
  }

  public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
    this.mLongClickListener = listener;
  }

  public void setOnOptionClickListener(View.OnClickListener optionListener) {
    this.mOptionListener = optionListener;
  }

  public void setOnlineResultTotalCount(int onlineResultTotalCount) {
    this.mOnlineResultTotalCount = onlineResultTotalCount;
  }

  /**
   * Every position reports section 0.
   */
  public int getSectionForPosition(int position) {
    return 0;
  }
}
