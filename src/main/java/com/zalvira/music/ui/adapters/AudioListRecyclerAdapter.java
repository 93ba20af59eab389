/*
 * Adapts a MediaList into rows of a RecyclerView. For each position it builds an ItemModel from an
 * AudioInfo, taken either from the entry itself or from a PlaylistItem's audioInfo(). It binds
 * title, artist, quality icons, an optional play-count tag and a Glide-loaded cover into a
 * TrackViewHolder2. AudioInfo objects are cached by position in cacheDatas, so a position whose
 * entry later resolves to null can still be drawn; setMediaList clears that cache. The row count
 * depends on the value given to setDataSource. Sliding-window mode changes both how missing rows
 * are bound and how section indexes map to positions.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;


import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MusicUtils2;

import com.activeandroid.util.Log;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioListRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, SectionIndexer {
    private static final String TAG = "AllSongPlaylistRecycler";
    private String artistDbName;
    private Context mContext;
    private MediaList mMediaList;
    public View.OnClickListener mOptionListener;
    private String unknowName;
    private Map<Integer,ItemModel> mMap_ItemModel	= new HashMap();
    /**
     * When true, each bound row shows the model's play count in tagLayout; otherwise tagLayout is
     * hidden.
     */
    private boolean isCurrentStatistics = false;
    /**
     * Count computed by the TelroTra source-3 branch of getItemCount, kept so that an empty or
     * unusable list returns the previous count instead of zero.
     */
    private int lastSize = 0;
    /**
     * Selects the counting rule in getItemCount: 3 (with TelroTra) drops "unknown" entries, 5 caps
     * at 100, anything else uses the full size.
     */
    private int data_source = 0;
    /**
     * Position to the AudioInfo last resolved there, filled by getItemModel and used when the list
     * entry for that position resolves to null.
     */
    private HashMap<Integer, AudioInfo> cacheDatas = new HashMap<>();
    /**
     * Built once in the constructor and reused for every cover load. It caches all disk variants,
     * shows the cover background drawable until the image arrives and reports through
     * CoverLoadOptions.
     */
    private DrawableRequestBuilder<MusicInfo> requestBuilder;

    // 滑动窗口模式支持
    private boolean mIsSlidingWindowEnabled = false;
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    public AudioListRecyclerAdapter(Context context, MediaList mediaList) {
        super(context);

        // The null fallback is applied before mContext, the resource lookups and Glide.with use
        // the context, so those never receive null.
        if (context == null) {
            context = SydaVikApplication.getAppContext();
        }

        this.mContext = context;
        this.mMediaList = mediaList;
        this.artistDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName);
        // Rows whose path equals this string never get a cover load, in both bind paths.
        this.unknowName = this.mContext.getResources().getString(R.string.unknow_folder_name);

        requestBuilder = Glide.with(context)
                .from(MusicInfo.class)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.player2_cover_bg))
                .listener(new CoverLoadOptions<>());
    }

    /**
     * Returns null for an empty list, for a null PlaylistItem, and for entries that are neither
     * AudioInfo nor PlaylistItem. When the list is not empty, position must be a valid index of
     * mediaList.
     */
    public static AudioInfo getAudioInfoInMediaList(MediaList mediaList, int position) {
        if (mediaList.size() == 0) {
            return null;
        }
        AudioInfo audioInfo = null;
        if (mediaList.get(position) instanceof AudioInfo) {
            audioInfo = (AudioInfo) mediaList.get(position);
        } else if (mediaList.get(position) instanceof PlaylistItem) {
            PlaylistItem item = (PlaylistItem) mediaList.get(position);
            if (null == item) {
                return null;
            }
            audioInfo = item.audioInfo();
        }
        return audioInfo;
    }

    /**
     * Prefers the live list entry and caches it. Example: position 4 once resolved to track X, and
     * the entry there now resolves to null, so a model of X is returned; with no cache entry the
     * result is null.
     */
    private ItemModel getItemModel(int i) {
        AudioInfo inMediaList = getAudioInfoInMediaList(this.mMediaList, i);
        if (inMediaList == null) {
            HashMap<Integer, AudioInfo> hashMap = this.cacheDatas;
            if (hashMap != null && hashMap.containsKey(Integer.valueOf(i))) {
                return new ItemModel(this.cacheDatas.get(Integer.valueOf(i)));
            }
            return null;
        }
        this.cacheDatas.put(Integer.valueOf(i), inMediaList);
        return new ItemModel(inMediaList);
    }

    private int getLastSize() {
        return lastSize;
    }

    /**
     * True only when the uuid starts with "[tidal]" and mQuality is exactly 3; bind combines this
     * with the model's own mIsMmq flag.
     */
    private boolean isOnlineMmq(ItemModel baseItemModel) {
        boolean isMmq = false;
        if (baseItemModel != null) {
            String uuid = baseItemModel.mUuid;
            if (uuid != null && uuid.startsWith("[tidal]") && baseItemModel.mQuality == 3) {
                isMmq = true;
            }
        }
        return isMmq;
    }

    /**
     * Same drawable the Glide placeholder and the sliding-window placeholder row use.
     */
    public Drawable getDefaultCover() {
        return SkinManager.getInstance().getDrawable2(R.drawable.player2_cover_bg);
    }

    @Override
    public int getItemCount() {
        // For TelroTra with source 3, entries whose displayName is "unknown" are left out of the
        // count. For example, realSize 10 with 2 such entries gives 8. When the list is empty, the
        // last computed count is returned again.
        if (PlayerManager.getInstance().isTelroTra() && data_source == 3) {
            // The recount runs only when realSize is positive and the result's string form is not
            // "[]"; otherwise lastSize is left untouched and returned.
            if (this.mMediaList != null && this.mMediaList.realSize() > 0 && !this.mMediaList.myResult().toString().equals("[]")) {
                this.lastSize = this.mMediaList.realSize();

                int unknownCount = 0;
                for (int i = 0, size = this.mMediaList.size(); i < size; i++) {
                    // Null entries are skipped; every non-null entry is cast to PlaylistItem, so
                    // this branch requires the list to hold PlaylistItems.
                    if ((this.mMediaList != null) && (this.mMediaList.myResult().get(i) != null)) {
                        if (((PlaylistItem) this.mMediaList.myResult().get(i)).audioInfo().displayName().equals("unknown")) {
                            unknownCount++;
                        }
                    }
                }
                this.lastSize -= unknownCount;
            }
            return getLastSize();
        } else if (data_source == 5) {
            // Example: 250 entries with source 5 give 100 rows; 40 entries give 40.
            return this.mMediaList != null ? Math.min(this.mMediaList.size(), 100) : 0;
        } else {
            return this.mMediaList != null ? this.mMediaList.size() : 0;
        }
    }

    /**
     * In sliding-window mode the index is first turned into a letter through getSections, and the
     * letter's first character is passed on with the true flag. An out-of-range index or an empty
     * letter gives 0. Otherwise the raw index is passed through.
     */
    @Override
    public int getPositionForSection(int i) {
        if (this.mMediaList == null) {
            return 0;
        }
        
        // 滑动窗口模式下，按分段字母定位
        if (mIsSlidingWindowEnabled) {
            Object[] segmentedSections = getSections();
            if (i >= 0 && i < segmentedSections.length) {
                String sectionLetter = (String) segmentedSections[i];
                if (!sectionLetter.isEmpty()) {
                    return BaseLoadingFragment.getPositionForSection(sectionLetter.charAt(0), mMediaList, true);
                }
            }
            return 0;
        } else {
            // 非滑动窗口模式
            return BaseLoadingFragment.getPositionForSection(i, mMediaList);
        }
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns 0 for every position, so any row reports the first section.
        return 0;
    }

    /**
     * Sections come from the current sort policy, so what a section index means changes with the
     * active sort.
     */
    public Object[] getSections() {
        return SortPolicyManager.getInstance().getSortPolicyUtil().getSectionsInSpecialSort();
    }

    public MediaList getmMediaList() {
        return this.mMediaList;
    }

    //局部刷新时只刷新cover
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With a non-empty payload only the cover is reloaded; title, icons, tags and checkbox
        // keep their previous state. With no payload the call goes to RecyclerView's default,
        // which runs the full two-argument bind below.
        if (payloads != null && !payloads.isEmpty()) {
            ItemModel itemModel = getItemModel(position);
            TrackViewHolder2 radioHolder = (TrackViewHolder2) holder;
            if (itemModel != null && itemModel.mPath != null && !itemModel.mPath.equals(unknowName)) {

                MusicInfo music = MusicUtils2.resolveMusicInfoIndexed(itemModel);
                // A non-empty image URL is set as the fetch id before loading, in this path and in
                // the full bind.
                if(itemModel.mImageUrl != null && !itemModel.mImageUrl.isEmpty()){
                    music.setFetchId(itemModel.mImageUrl);
                }
                requestBuilder.load(music).into(radioHolder.mmqImage);

            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onClick(View view) {
        if (this.mListener != null) {
            // The tag is the adapter position stored on the row in onBindViewHolder.
            this.mListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup2, int i) {
        View inflate;

        // Both layouts are inflated without attaching to the parent and route clicks and long
        // clicks back to this adapter.
        if (Util.checkIsUserLandScreenSmallLayout(this.mContext)) {
            inflate = LayoutInflater.from(this.mContext).inflate(R.layout.best_side_song_list_item, viewGroup2, false);
        } else {
            inflate = LayoutInflater.from(this.mContext).inflate(R.layout.simple_best_song_list_item, viewGroup2, false);
        }
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new TrackViewHolder2(inflate);
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.mLongClickListener == null) {
            // Returns true even with no listener, so the long press is always consumed and no
            // click follows it.
            return true;
        }
        this.mLongClickListener.onItemLongClick(view, (Integer) view.getTag());
        return true;
    }

    public void setDataSource(int i) {
        // Does not notify; the new rule applies the next time the RecyclerView asks for the count.
        this.data_source = i;
    }

    public void setIsCurrentStatisticsFragment(boolean isStatistics) {
        Log.d("dbg", "setIsCurrentStatisticsFragment isStatistics:" + isStatistics);
        this.isCurrentStatistics = isStatistics;
        // A full refresh is needed because every visible row must show or hide its play-count tag.
        notifyDataSetChanged();
    }

    public void setMediaList(MediaList mediaList) {
        this.mMediaList = mediaList;
        // Both maps are keyed by position, so entries from the previous list must go before rows
        // rebind against the new one.
        this.mMap_ItemModel.clear();
        this.cacheDatas.clear();
        notifyDataSetChanged();
    }

    protected OnRecyclerItemClickListener mListener;
    protected OnRecyclerViewItemLongClickListener mLongClickListener;
    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setOnOptionClickListener(View.OnClickListener onClickListener) {
        this.mOptionListener = onClickListener;
    }

    // 滑动窗口模式设置方法
    public void setSlidingWindowMode(boolean enabled) {
        // Does not notify; rows already bound keep their state until they are rebound.
        this.mIsSlidingWindowEnabled = enabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemModel itemModel = getItemModel(position);

        // Outside sliding-window mode a null model returns early, leaving the holder with whatever
        // it showed before.
        if (itemModel == null && !mIsSlidingWindowEnabled) {
            return;
        }
        
        TrackViewHolder2 radioHolder = (TrackViewHolder2) holder;
        // Placeholder row for a position not yet available. Tags are still set, so clicks report
        // the position, and text and cover are cleared so recycled content does not show through.
        if (itemModel == null) {
            // 滑动窗口模式下显示占位符
            radioHolder.itemView.setTag(position);
            radioHolder.checkBox.setTag(position);
            radioHolder.tagLayout.setVisibility(View.GONE);
            radioHolder.titleView.setText("");
            radioHolder.subtitleView.setText("");
            radioHolder.coverView.setImageDrawable(null);
            radioHolder.checkBox.setVisibility(View.GONE);
            radioHolder.playingIcon.setVisibility(View.VISIBLE);
            radioHolder.mmqImage.setImageDrawable(SkinManager.getInstance().getDrawable2(R.drawable.player2_cover_bg));
            radioHolder.qualityIcon.setVisibility(View.GONE);
            AnimationTool.setCurPlayNoImg(radioHolder.titleView);

            return;
        }
        if (this.isCurrentStatistics) {
            radioHolder.infoView.setText(String.valueOf(itemModel.mPlayCount));
            radioHolder.tagLayout.setVisibility(View.VISIBLE);
        } else {
            radioHolder.tagLayout.setVisibility(View.GONE);
        }

        boolean isMMQ = itemModel.mIsMmq || isOnlineMmq(itemModel);

        MusicInfo music = MusicUtils2.resolveMusicInfoIndexed(itemModel);

        // The same position tag is read back by onClick, onLongClick and the batch-mode option
        // listener.
        radioHolder.itemView.setTag(position);
        radioHolder.checkBox.setTag(position);
        Log.d("dbg", "show mllPlayCountContainer isCurrentStatistics:" + this.isCurrentStatistics);

        TrackViewHolder2.setTitleText(mContext, radioHolder.titleView, itemModel.mName);
        TrackViewHolder2.bindText(mContext, radioHolder.subtitleView, itemModel.mArtist);

        TrackViewHolder2.setQualityIcon(radioHolder.coverView, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMMQ);
        TrackViewHolder2.bindBatchMode(position, radioHolder.checkBox, radioHolder.playingIcon, this.mOptionListener);
        // This reads the list entry directly rather than the model, so a row built from cacheDatas
        // passes null here.
        TrackViewHolder2.updateCurPlayAnimation(mContext, radioHolder.titleView, getAudioInfoInMediaList(mMediaList, position));
        TrackViewHolder2.initMmqShow(isMMQ, radioHolder.qualityIcon);

        if (itemModel != null && itemModel.mPath != null && !itemModel.mPath.equals(unknowName)) {

            if(itemModel.mImageUrl != null && !itemModel.mImageUrl.isEmpty()){
                music.setFetchId(itemModel.mImageUrl);
            }
            // Same cover path as the payload bind; a null path or the unknown-folder name leaves
            // the previous image in place.
            requestBuilder.load(music).into(radioHolder.mmqImage);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a row slot, not a track, and changes when items
        // move.
        return position;
    }

    /**
     * Receives the position stored in the clicked row's tag.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View v, int position);
    }
}
