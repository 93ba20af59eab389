/*
 * Renders MediaList entries as rows of the item_track_sampling layout. The caller sets the list
 * with setFileList or setAudioInfoList, and each sets the mode that decides how onBindViewHolder
 * casts entries. Binding builds an ItemModel per entry and calls the TrackViewHolder2 helpers. The
 * row position is saved in the view's tag so the click and long-click handlers can report it.
 * Unlike its siblings, this adapter adds no TV focus handling when creating rows.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.event.TrackViewHolder2;

/**
 * The adapter is itself the click and long-click listener for each row it creates, and relays
 * events to the listeners below.
 */
public class SimpleMediaListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder>
        implements android.view.View.OnClickListener,
                    android.view.View.OnLongClickListener {

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    public Context context;
    /**
     * Forwarded to bindBatchMode on every bind.
     */
    public View.OnClickListener optionClickListener;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * Entries must be MediaFile when mode is 1 and AudioInfo when mode is 2, or the cast in
     * binding throws.
     */
    public MediaList mediaList;
    // 1: list of MediaFile items, 2: list of AudioInfo items
    public int mode = 1;

    /**
     * Stored from the constructor; binding does not use it.
     */
    public DisplayImageOptions provider;
    public SimpleMediaListAdapter(Context context, DisplayImageOptions provider) {
        super(context);
        this.context = context;
        this.provider = provider;
    }

    /**
     * The mode change comes before notifyDataSetChanged, so the rebind treats entries as
     * MediaFile.
     */
    public void setFileList(MediaList mediaList) {
        this.mode = 1;
        this.mediaList = mediaList;
        this.notifyDataSetChanged();
    }

    /**
     * Same pattern as setFileList, selecting AudioInfo reading.
     */
    public void setAudioInfoList(MediaList mediaList) {
        this.mode = 2;
        this.mediaList = mediaList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns zero rows while no list has been set.
        return this.mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackViewHolder2 holder_ = (TrackViewHolder2) holder;
        // The tag is the only way the click callbacks learn which entry a row shows.
        holder.itemView.setTag(position);
        AlwaysMarqueeTextView titleText = holder_.titleView;
        TextView subTitleText = holder_.subtitleView;
        ImageView coverImg = holder_.coverView;
        ImageView playStateImg  = holder_.playingIcon;
        CheckBox cbMusic = holder_.checkBox;
        BlockingImageView playPauseImg = holder_.mmqImage;
        ProgressBar progressBar = holder_.progressBar;
        // Called for every row regardless of mode.
        TrackViewHolder2.bindBatchMode(position, cbMusic, playStateImg, this.optionClickListener);

        if (this.mode == 1) {
            MediaFile mediaFile = (MediaFile) this.mediaList.get(position);
            ItemModel itemModel = new ItemModel(mediaFile);

            boolean mmqMusic = itemModel.isMmqMusic();

            TrackViewHolder2.setTitleText(context, titleText, itemModel.mName);
            TrackViewHolder2.bindTextOrHide(subTitleText, itemModel.mArtist, itemModel.isDir, this.mode);
            // The sample rate is cast to int, which drops any fraction, so 96000.4 becomes 96000.
            TrackViewHolder2.setQualityIcon(coverImg, itemModel.mQuality, itemModel.mSampleSize, (int)itemModel.mSampleRate, mmqMusic);

            // In file mode the loading progress is keyed by the file's path, together with the
            // base adapter's mLoadingUuid.
            TrackViewHolder2.updateLoadingProgress(TrackViewHolder2.updateMediaFileAnimation(context, titleText, mediaFile), progressBar, itemModel.mPath, this.mLoadingUuid);

            TrackViewHolder2.setPlayPauseIcon(playPauseImg, itemModel.isDir);

            TrackViewHolder2.initMmqShow(mmqMusic, holder_.qualityIcon);
        } else if (this.mode == 2) {
            AudioInfo audioInfo = (AudioInfo) this.mediaList.get(position);
            ItemModel itemModel = new ItemModel(audioInfo);

            boolean mmqMusic = itemModel.isMmqMusic();

            TrackViewHolder2.setTitleText(context, titleText, itemModel.mName);
            // AudioInfo rows are always bound as non-directories for the subtitle.
            TrackViewHolder2.bindTextOrHide(subTitleText, itemModel.mArtist, false, this.mode);
            TrackViewHolder2.setQualityIcon(coverImg, itemModel.mQuality, itemModel.mSampleSize, (int)itemModel.mSampleRate, mmqMusic);

            // In AudioInfo mode the loading progress is keyed by uuid.
            TrackViewHolder2.updateLoadingProgress(TrackViewHolder2.updateCurPlayAnimation(context, titleText, audioInfo), progressBar, itemModel.mUuid, this.mLoadingUuid);

            TrackViewHolder2.setPlayPauseIcon(playPauseImg, false);

            TrackViewHolder2.initMmqShow(mmqMusic, holder_.qualityIcon);
        }
    }

    @Override
    public void onClick(View view) {
        if (this.itemClickListener != null) {
            // The reported position is the one tagged at the row's last bind.
            itemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No TV check here, so rows keep the layout's own focusability.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_track_sampling, null);
        convertView.setOnClickListener(this);
        convertView.setOnLongClickListener(this);
        return new TrackViewHolder2(convertView);
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.itemLongClickListener != null) {
            this.itemLongClickListener.onItemLongClick(v, (int)v.getTag());
        }

        // The long press counts as handled even when no listener is registered.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Affects only rows bound after the listener is replaced.
     */
    public void setOnOptionClickListener(View.OnClickListener listener) {
        this.optionClickListener = listener;
    }
}
