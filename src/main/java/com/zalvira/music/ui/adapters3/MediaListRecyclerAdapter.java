/*
 * A RecyclerView adapter for a MediaList that holds either MediaFile entries (viewMode 1, set by
 * setFileList) or AudioInfo entries (viewMode 2, set by setAudioInfoList). Each bind stores the
 * row position in the item view's tag. The shared click and long-click handlers read that tag back
 * and pass the position to the registered listeners. Row drawing is handed to static
 * TrackViewHolder2 helpers, fed from an ItemModel built for each entry.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.event.TrackViewHolder2;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

public class MediaListRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements  View.OnClickListener,

    View.OnLongClickListener  {

    /**
     * Entry types must match viewMode, because onBindViewHolder casts each entry to MediaFile or
     * AudioInfo.
     */
    public MediaList mediaList;

    public OnItemClickListener itemClickListener;

    public DisplayImageOptions selector;

    /**
     * A value of 1 means MediaFile entries and 2 means AudioInfo entries. Any other value leaves
     * rows unbound apart from batch mode.
     */
    public int viewMode=1;

    /**
     * Passed to TrackViewHolder2.bindBatchMode for every row.
     */
    public View.OnClickListener optionClickListener;

    public Context context;

    public OnItemLongClickListener itemLongClickListener ;

    public MediaListRecyclerAdapter(Context context,DisplayImageOptions selector){
        super(context);
        this.context = context;
        this.selector = selector;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;

    }
    public void setOnOptionClickListener(View.OnClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @Override
    public int getItemCount() {
        return mediaList!=null ? mediaList.size():0;
    }

    /**
     * The mode and the list change together before notifyDataSetChanged, so no row is bound with
     * the wrong cast.
     */
    public void setFileList(MediaList list){
        viewMode=1;
        this.mediaList=list;
        notifyDataSetChanged();
    }

    public void setAudioInfoList(MediaList list){
        viewMode=2;
        this.mediaList=list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type gets this same layout, inflated with no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.online_track_list_item2, null);

        // The adapter handles clicks itself and relies on the position tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        // On TV builds each row is made focusable and given the base adapter's focus-move
        // listener.
        if (Util.checkAppIsProductTV()){
            view.setFocusable(true);
            setFocusMoveLisener(view);
        }

        TrackViewHolder2 holder = new TrackViewHolder2(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TrackViewHolder2 holder = (TrackViewHolder2) viewHolder;
        // Set on each bind so a recycled view reports its current position to onClick and
        // onLongClick.
        holder.itemView.setTag(i);

        AlwaysMarqueeTextView txt_title = holder.titleView;
        TextView txt_artist = holder.subtitleView;
        ImageView quality = holder.coverView;
        ImageView img_playpause = holder.playingIcon;
        CheckBox checkBox = holder.checkBox;
        BlockingImageView mmqImg = holder.mmqImage;
        ProgressBar progressBar = holder.progressBar;

        TrackViewHolder2.bindBatchMode(i, checkBox, img_playpause, optionClickListener);

        if (viewMode==1){
            MediaFile mediaInfo = (MediaFile) mediaList.get(i);
            ItemModel itemModel = new ItemModel(mediaInfo);
            boolean isMmq = itemModel.isMmqMusic();
            TrackViewHolder2.setTitleText(context, txt_title, itemModel.mName);
            TrackViewHolder2.bindTextOrHide(txt_artist, itemModel.mArtist, itemModel.isDir, viewMode);
            TrackViewHolder2.setQualityIcon(quality, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmq);
            boolean isPlaying = TrackViewHolder2.updateMediaFileAnimation(context, txt_title, mediaInfo);
            // In file mode the loading bar compares the file path with mLoadingUuid; in audio mode
            // it compares the uuid.
            TrackViewHolder2.updateLoadingProgress(isPlaying, progressBar, itemModel.mPath, mLoadingUuid);
            TrackViewHolder2.setPlayPauseIcon(mmqImg, itemModel.isDir);
            TrackViewHolder2.initMmqShow(isMmq, holder.qualityIcon);
            // For directory rows the playing icon is marked as not important for accessibility.
            holder.playingIcon.setImportantForAccessibility(mediaInfo.isDirectory() ? View.IMPORTANT_FOR_ACCESSIBILITY_NO :View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else if (viewMode ==2) {
            AudioInfo mediaInfo = (AudioInfo) mediaList.get(i);
            ItemModel itemModel = new ItemModel(mediaInfo);
            boolean isMmq = itemModel.isMmqMusic();
            TrackViewHolder2.setTitleText(context, txt_title, itemModel.mName);
            // In audio mode the artist is never treated as belonging to a directory.
            TrackViewHolder2.bindTextOrHide(txt_artist, itemModel.mArtist, false, viewMode);
            TrackViewHolder2.setQualityIcon(quality, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmq);
            boolean isPlaying = TrackViewHolder2.updateCurPlayAnimation(context, txt_title, mediaInfo);
            TrackViewHolder2.updateLoadingProgress(isPlaying, progressBar, itemModel.mUuid, mLoadingUuid);
            TrackViewHolder2.setPlayPauseIcon(mmqImg, false);
            TrackViewHolder2.initMmqShow(isMmq, holder.qualityIcon);
            holder.playingIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener!=null){
            itemClickListener.onItemClick(view, (Integer) view.getTag());
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if(itemLongClickListener!=null){
            itemLongClickListener.onItemLongClick(v,(Integer) v.getTag());
        }
        // Long clicks are always consumed, even with no listener set.
        return true;
    }

    /**
     * Both callbacks receive the clicked view and the position read from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener){
        this.itemLongClickListener = mOnItemLongClickListener;
    }



}
