/*
 * Binds a MediaList of playlist entries to RecyclerView rows, turning each position into an
 * ItemModel and filling a TrackViewHolder2 with title, artist, quality and service icons, playing
 * and loading state, and a cover image. Covers come from OnlineAlbumInfoHelper or from a Glide
 * bitmap request that the constructor builds once and every row reuses. Each row view carries its
 * adapter position as its tag, which onClick and onLongClick read back to report the position to
 * the registered listeners. setDatas swaps the list, clears the per-position ItemModel cache and
 * refreshes every row.
 */
package com.zalvira.music.ui.adapters;

import app.event.TrackViewHolder2;



import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MusicUtils2;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import java.util.HashMap;
import java.util.Map;

public class PlaylistInfoMediaListRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, SectionIndexer {
    public static final int STATE_AUDIOLIST = 1;
    private Context mContext;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Returned as the view type for every position, so all rows share one type (the same value as
     * STATE_AUDIOLIST) and onCreateViewHolder never looks at viewType.
     */
    int mCurrentShowState = 1;
    private MediaList mMediaList;
    private OnRecyclerItemClickListener mListener;
    private OnRecyclerItemLongClickListener mLongClickListener;
    private View.OnClickListener mOptionListener;
    /**
     * getSections turns each character into one section string, giving 27 sections: A to Z, then
     * #.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private boolean mOpenItemModelCache = false;
    /**
     * Per-position ItemModel cache; entries are added only while mOpenItemModelCache is true, and
     * setDatas clears it because the keys are positions in the previous list.
     */
    private Map<Integer, ItemModel> mMap_ItemModel = new HashMap<>();
    private BitmapRequestBuilder<MusicInfo, Bitmap> requestBuilder;

    public PlaylistInfoMediaListRecyclerAdapter(Context context, MediaList values, DisplayImageOptions displayImageOptions) {
        super(context);
        this.mContext = context;
        this.mMediaList = values;
        this.mDisplayImageOptions = displayImageOptions;
        //图标
        requestBuilder = Glide.with(context)
                .from(MusicInfo.class)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.fullscreen_player_default_bg)
                .listener(new CoverLoadOptions<>());

    }

    /**
     * Returns the cached model for the position if one exists, otherwise wraps the MediaList entry
     * in a new ItemModel; a null entry is still wrapped but never cached, and with caching on, a
     * second bind of position 5 reuses the model built by the first.
     */
    private ItemModel getItemModel(int position) {
        ItemModel itemModel;
        if (mMap_ItemModel.containsKey(position)) {
            itemModel = mMap_ItemModel.get(position);
        } else {
            PlaylistItem playlistItem = (PlaylistItem) mMediaList.get(position);
            itemModel = new ItemModel(playlistItem);
            if (null != playlistItem) {
                if (mOpenItemModelCache) {
                    mMap_ItemModel.put(position, itemModel);
                }
            }
        }
        return itemModel;
    }

    /**
     * True only when the model and its uuid are non-null, the uuid begins with "[tidal]" and
     * mQuality is exactly 3; any other case gives false.
     */
    private boolean isOnlineMmq(ItemModel songItem) {
        if (null != songItem) {
            if (null != songItem.mUuid) {
                if (songItem.mUuid.startsWith("[tidal]") && songItem.mQuality == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public Drawable getDefaultCover() {
        return mContext.getResources().getDrawable(R.drawable.fullscreen_player_default_bg);
    }

    @Override
    public int getItemCount() {
        if (null != mMediaList) {
            return mMediaList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mCurrentShowState;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mMediaList != null)
            return BaseLoadingFragment.getPositionForSection(sectionIndex, mMediaList);
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    public MediaList getmMediaList() {
        return this.mMediaList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemModel itemModel = getItemModel(position);
        if (itemModel == null) {
            return;
        }
        boolean isMmq = false;

        // isMmq joins the model's own flag with the online check and feeds both the quality icon
        // and initMmqShow below.
        if (itemModel.isMmqMusic() || isOnlineMmq(itemModel)) {
            isMmq = true;
        }

        String musicTitle = itemModel.mName;
        String musicAlbum = itemModel.mArtist;
        TrackViewHolder2 item = (TrackViewHolder2) holder;
        // The tag is refreshed on every bind so that a recycled view reports its new position to
        // onClick and onLongClick.
        item.itemView.setTag(position);
        item.subtitleView.setText(musicAlbum);

        // Set the item title
        TrackViewHolder2.setTitleText(mContext, item.titleView, musicTitle);
        //set online service icon
        TrackViewHolder2.setServiceLogo(itemModel.mUuid, item.mmqIcon);

        TrackViewHolder2.setQualityIcon(item.coverView, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmq);

        // The raw PlaylistItem, not the ItemModel, is passed to the animation update, and its
        // result decides whether the loading indicator is shown for this row.
        PlaylistItem playlistItem = (PlaylistItem) mMediaList.get(position);
        // Update the title for the playing item
        boolean isPlayingPosition = TrackViewHolder2.updatePlaylistItemAnimation(mContext, item.titleView, playlistItem);
        // Show the loading indicator for the item that is being loaded
        TrackViewHolder2.updateLoadingProgress(isPlayingPosition, item.progressBar, itemModel.mUuid, mLoadingUuid);
        // Bind the option button and batch mode views
        TrackViewHolder2.bindBatchMode(position, item.checkBox, item.playingIcon, mOptionListener);
        //To check the online mmq
        TrackViewHolder2.initMmqShow(isMmq, item.qualityIcon);

        String path = itemModel.mPath;
        // A null path, an empty path or one starting with "[common]" takes the else branch, which
        // cancels any pending Glide request on the view and sets the default cover so a recycled
        // row does not keep the previous row's image.
        if (path != null && !(path.equals("")) && !path.startsWith("[common]")) {
            if (Util.isLoadOnlineImage(itemModel)) {
                OnlineAlbumInfoHelper.getInstance().loadOnlineImageCover(mContext, itemModel, item.mmqImage);
            } else {
                MusicInfo mi = MusicUtils2.resolveMusicInfoIndexed(itemModel);
                // No local cover request is issued while TelroTra is active.
                if (!PlayerManager.getInstance().isTelroTra()) {
                    requestBuilder.load(mi).into(item.mmqImage);
                }
            }
        } else {
            Glide.clear(item.mmqImage);
            item.mmqImage.setImageDrawable(getDefaultCover());
        }
        // Both branches set a colour because rows are recycled: missing items get a faint black
        // tint (alpha 0x11), others a fully transparent background.
        if (!itemModel.isExist) {
            item.rootLayout.setBackgroundColor(Color.parseColor("#11000000"));
        } else {
            item.rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onClick(View v) {
        if (null != mListener) {
            // The Integer tag is the position stored by onBindViewHolder.
            mListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vv;

        //判断是否为TV
        if (Util.checkAppIsProductTV()) {
            // Inflated with a null parent, so the layout's root layout_ attributes are not applied
            // against the RecyclerView.
            vv = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_ky_recycler_list_item_for_pad, null);
        } else {
            vv = LayoutInflater.from(mContext).inflate(R.layout.playlist_info_track_list_item_transparent, null);
        }

        // The adapter itself is the single click and long-click handler for all rows; rows are
        // told apart only by their tag.
        vv.setOnClickListener(this);
        vv.setOnLongClickListener(this);

        if (Util.checkAppIsProductTV()) {
            vv.setFocusable(true);
            setFocusMoveLisener(vv);
        }

        TrackViewHolder2 result = new TrackViewHolder2(vv);

        return result;
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != mLongClickListener) {
            mLongClickListener.onItemLongClick(v, (Integer) v.getTag());
        }
        // Returns true even with no listener set, so the long press is consumed and no click
        // follows it.
        return true;
    }

    /**
     * The cache must be cleared here because its keys are positions in the old list.
     */
    public void setDatas(MediaList mediaList) {
        this.mMediaList = mediaList;
        this.mMap_ItemModel.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setOnOptionClickListener(View.OnClickListener listener) {
        mOptionListener = listener;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnRecyclerItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }
}
