/*
 * Shows the songs of a MediaList as rows in a RecyclerView, with section indexing for fast
 * scrolling. The RecyclerView calls onCreateViewHolder, which inflates a row and makes this
 * adapter its click and long-click handler. It then calls onBindViewHolder, which turns the
 * position into an AudioInfo (from the list, or else from a per-position cache), wraps it in an
 * ItemModel and fills the SongViewHolder. Clicks go to the inherited listeners with the position
 * stored as the view tag during binding. The setters swap the list or the statistics mode, and
 * each of them triggers a full refresh.
 */
package com.zalvira.music.ui.adapters;

import D4.SongViewHolder;

import E2.ImageLoader;
import E2.RequestBuilder;

import F5.ImageTransform;

import K2.DiskCacheStrategy;

import L5.MusicInfoConverter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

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
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.SectionUtil;

import java.util.HashMap;
import java.util.Map;

public class AudioListRecyclerAdapter3
        extends AudioListRecyclerAdapter implements OnClickListener, OnLongClickListener, SectionIndexer {
    private static final String TAG = "AllSongPlaylistRecycler";
    private String artistDbName;
    private Context mContext;
    private MediaList mMediaList;
    private Map<Integer, ItemModel> mMap_ItemModel;
    public OnClickListener mOptionListener;
    private String unknowName;
    private String mArtistName;
    /**
     * Built once in the constructor with disk caching, a default-cover placeholder and a
     * transform, then reused for every cover load in onBindViewHolder.
     */
    private RequestBuilder requestBuilder = null;
    private boolean isCurrentStatistics = false;
    private int lastSize = 0;
    private int data_source = 0;
    /**
     * Maps each bound position to the last AudioInfo resolved there, so a row can still be bound
     * when the list no longer yields an entry at that position. It is filled only in getItemModel.
     */
    private HashMap<Integer, AudioInfo> cacheDatas = new HashMap<>();

    public AudioListRecyclerAdapter3(Context context, MediaList mediaList) {
        super(context, mediaList);
        this.mMap_ItemModel = new HashMap<>();

        // The application context stands in for a null argument, because the resources and image
        // loader below need a non-null context.
        if (context == null) {
            context = SydaVikApplication.getAppContext();
        }

        this.mContext = context;
        mMediaList = mediaList;
        artistDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName);

        unknowName = mContext.getResources().getString(R.string.play_album_unknown);
        requestBuilder = ImageLoader.with(context)
                .as(MusicInfo.class)
                .asDefault()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.common_default_cover))
                .transform(new ImageTransform());



    }
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /**
     * Resolves one list entry to an AudioInfo. The entry can be an AudioInfo itself, or a
     * PlaylistItem that holds one. An empty list, or an entry of any other type, gives null.
     */
    public static AudioInfo getAudioInfoInMediaList(MediaList mediaList,int position) {
        if(mediaList.size() == 0){
            return null;
        }

        AudioInfo audioInfo = null;
        if (mediaList.get(position) instanceof AudioInfo) {
            audioInfo = (AudioInfo) mediaList.get(position);
        } else if ((mediaList.get(position) instanceof PlaylistItem)) {
            PlaylistItem playlistItem = ((PlaylistItem) mediaList.get(position));

            if (playlistItem == null) {
                return null;
            }
            audioInfo = playlistItem.audioInfo();
        }

        return audioInfo;
    }


    /**
     * Builds an ItemModel from the list entry at viewPosition and caches that entry's AudioInfo.
     * If the list gives null, a cached AudioInfo for the same position is used instead. If there
     * is none, the result is null. For example, once position 3 has been bound, an empty list
     * still gives an ItemModel for position 3.
     */
    private ItemModel getItemModel(int viewPosition) {
        ItemModel itemModel = null;
        AudioInfo audioInfo = getAudioInfoInMediaList(mMediaList, viewPosition);

        if (audioInfo == null) {
            if (cacheDatas.containsKey(viewPosition)) {
                audioInfo = cacheDatas.get(viewPosition);
                itemModel = new ItemModel(audioInfo);
            }else {
                return null;
            }
        } else {
            cacheDatas.put(viewPosition, audioInfo);
            itemModel = new ItemModel(audioInfo);
        }
        return itemModel;
    }

    private int getLastSize() {
        return this.lastSize;
    }

    /**
     * True only when the model's uuid starts with the bracketed prefix and its quality equals 3.
     * onBindViewHolder combines this with mIsMmq to decide whether to show the mmq marker.
     */
    private boolean isOnlineMmq(ItemModel itemModel) {
        if (itemModel != null && itemModel.mUuid != null && itemModel.mUuid.startsWith("[tidal]") && itemModel.mQuality == 3) {
            return true;
        }
        return false;
    }

    @Override
    public Drawable getDefaultCover() {
        return SkinManager.getInstance().getDrawable2(R.drawable.common_default_cover);
    }

    @Override
    public int getItemCount() {
        MediaList mediaList = mMediaList;
        if (mediaList != null) {
            return mediaList.size();
        } else {
            return 0;
        }
    }

    /**
     * The item id is the position itself, so ids follow positions rather than songs.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public MediaList getmMediaList() {
        return mMediaList;
    }

    /**
     * Without a list, every section maps to position 0. Otherwise SectionUtil looks up the
     * position in the current list.
     */
    @Override
    public int getPositionForSection(final int sectionIndex) {
        if(mMediaList != null) {
            return SectionUtil.getPositionForSection(sectionIndex, mMediaList);
        }else {
            return 0;
        }
    }

    @Override
    public int getSectionForPosition(final int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Section labels come from the active sort policy, so they change with the sort order and
        // are not fixed to the adapter.
        return SortPolicyManager.getInstance().getSortPolicyUtil().getSectionsInSpecialSort();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemModel itemModel = getItemModel(position);
        // A position that resolves neither from the list nor from the cache is left unbound, and
        // the row keeps whatever it showed before.
        if(itemModel == null){
            return;
        }
        SongViewHolder songViewHolder = (SongViewHolder) holder;

        // Play counts are shown only in statistics mode. In any other mode the container is
        // hidden, so a recycled row never keeps a count from an earlier binding.
        if (isCurrentStatistics) {
            songViewHolder.tvPlayCount.setText(String.valueOf(itemModel.mPlayCount));
            songViewHolder.playCountContainer.setVisibility(View.VISIBLE);
        } else {
            songViewHolder.playCountContainer.setVisibility(View.GONE);
        }
        /**
         * mmq show settings
         */
        boolean isMmqShowing = itemModel.mIsMmq || isOnlineMmq(itemModel);

        MusicInfo album = MusicInfoConverter.toMusicInfo(itemModel);

        // Both tags hold the position, which onClick and onLongClick read back to report which row
        // was touched.
        songViewHolder.itemView.setTag(Integer.valueOf(position));
        songViewHolder.optionButton.setTag(Integer.valueOf(position));
        Log.d("lwp", "show mllPlayCountContainer isCurrentStatistics:" + isCurrentStatistics);
        SongViewHolder.setTitle(mContext, songViewHolder.titleView, itemModel.mName);
        SongViewHolder.setArtist(mContext, songViewHolder.artistView, itemModel.mArtist);
        SongViewHolder.setQualityInfo(songViewHolder.qualityView, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmqShowing);
        SongViewHolder.setOption(position, songViewHolder.optionButton, songViewHolder.optionView, mOptionListener);

        // This is looked up again from the list rather than taken from the cache, so it can be
        // null even when itemModel was built from cached data.
        AudioInfo audioInfo = getAudioInfoInMediaList(mMediaList,position);
        SongViewHolder.setTitleStyle(mContext, songViewHolder.titleView, audioInfo);
        SongViewHolder.initMmqShow(isMmqShowing, songViewHolder.mmqView);

        // A cover is requested only for a known path. If an image URL is present, it replaces the
        // fetch id, so the image comes from that URL instead of from the track.
        if(itemModel.mPath != null && !itemModel.mPath.equals(unknowName)) {
            if(itemModel.mImageUrl != null && !itemModel.mImageUrl.isEmpty()) {
                album.setFetchId(itemModel.mImageUrl);
            }
            requestBuilder
                    .load(album)
                    .into(songViewHolder.coverView);
        }
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // The cast assumes onBindViewHolder has already stored an Integer position in this
            // view's tag.
            mListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // The screen-layout check picks between the skinned and the regular row layout.
        boolean isSkinConfig = Util.checkIsUserLandScreenSmallLayout(mContext);
        if (isSkinConfig) {
            view = LayoutInflater.from(mContext).inflate(R.layout.viewpager_current_audioitem_skin, viewGroup, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.viewpager_current_audioitem, viewGroup, false);
        }
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        return new SongViewHolder(view);
    }

    @Override
    public boolean onLongClick(View view) {
        if (mLongClickListener != null) {
            mLongClickListener.onItemLongClick(view, (Integer) view.getTag());
        }
        // Returning true consumes the long press whether or not a listener is set, so no plain
        // click follows it.
        return true;
    }

    @Override
    public void setDataSource(int dataSource) {
        this.data_source = dataSource;
    }

    @Override
    public void setIsCurrentStatisticsFragment(boolean isStatistics) {
        Log.d("lwp", "setIsCurrentStatisticsFragment isStatistics:" + isStatistics);
        this.isCurrentStatistics = isStatistics;
        // A full refresh is needed because every bound row must show or hide its play-count
        // container again.
        notifyDataSetChanged();
    }

    @Override
    public void setMediaList(MediaList mediaList) {
        mMediaList = mediaList;
        // Clears the model map and refreshes all rows. The per-position AudioInfo cache is kept.
        mMap_ItemModel.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setOnOptionClickListener(OnClickListener onClickListener) {
        mOptionListener = onClickListener;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
