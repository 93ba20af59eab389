/*
 * Shows a MediaList as rows of item_allsong_listview_3 in one of two modes, chosen by which setter
 * loaded the list: file mode casts items to MediaFile and audio info mode casts them to AudioInfo.
 * Both setters replace the list, set the mode and trigger a full rebind. onBindViewHolder wraps
 * each item in an ItemModel, passes its fields to the shared RecyclerViewViewHolder helpers and
 * stores the row position in the root view's tag. The adapter is itself the click and long-click
 * listener of every row; it reads that tag back and forwards the view and position to the
 * registered listeners.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Model.RecyclerViewViewHolder;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Baidu RecyclerView Adapter
 */
public class BaiduRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Used to inflate rows and passed to the title and playing-state helpers.
     */
    public Context mContext;
    /**
     * Handed to bindBatchMode for every row; it stays null until setOnOptionClickListener is
     * called.
     */
    public View.OnClickListener optionClickListener;
    public DisplayImageOptions imageOptions;
    /**
     * Null until a setter runs; getItemCount reports 0 while it is null.
     */
    public MediaList mediaList;

    // View mode: 1 = file list, 2 = audio info list
    public int viewMode = 1;

    // Click listeners
    public OnItemClickListener itemClickListener;
    /**
     * Optional; long presses are consumed even when it is unset.
     */
    public OnItemLongClickListener itemLongClickListener;

    public BaiduRecyclerAdapter(Context context, DisplayImageOptions imageOptions) {
        super(context);
        this.mContext = context;
        this.imageOptions = imageOptions;
    }

    /**
     * Set file list data
     *
     * @param mediaList The media file list
     */
    public void setFileList(MediaList mediaList) {
        // The mode is set before notifyDataSetChanged so that the rebind casts items to the
        // matching type.
        viewMode = 1;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    /**
     * Set audio info list data
     *
     * @param mediaList The audio info list
     */
    public void setAudioInfoList(MediaList mediaList) {
        // Same ordering as setFileList, with mode 2 for AudioInfo items.
        viewMode = 2;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewViewHolder viewHolder = (RecyclerViewViewHolder) holder;
        // The tag holds the position at bind time; onClick and onLongClick unbox it as the item
        // index.
        viewHolder.rootView.setTag(position);

        AlwaysMarqueeTextView lineOneText = viewHolder.lineOneText;
        TextView lineTwoText = viewHolder.lineTwoText;
        ImageView qualityIcon = viewHolder.qualityIcon;
        View formatContainer = viewHolder.songFormatContainer;
        ImageView formatIcon = viewHolder.songFormatIcon;
        ImageView contextTip = viewHolder.quickContextTip;
        CheckBox checkBox = viewHolder.checkBox;
        BlockingImageView coverImage = viewHolder.coverImage;
        ProgressBar progressBar = viewHolder.progressBar;
        ImageView mmqIcon = viewHolder.mmqShowIcon;

        // Use common method to bind batch mode
        RecyclerViewViewHolder.bindBatchMode(position, checkBox, contextTip, optionClickListener);

        // Any viewMode other than 1 or 2 leaves the row with only its batch-mode binding.
        if (viewMode == 1) {
            // File mode
            MediaFile info = (MediaFile) mediaList.get(position);
            // A list item that is not a MediaFile fails the cast above with ClassCastException
            // before the model is built.
            ItemModel model = new ItemModel(info);
            boolean isMmqMusic = model.isMmqMusic();

            // Use common methods
            RecyclerViewViewHolder.setTitleText(mContext, lineOneText, model.mName);
            // File mode passes the item's isDir flag; audio info mode passes false here and to
            // setFolderIcon.
            RecyclerViewViewHolder.setTextOrHide(lineTwoText, model.mArtist, model.isDir, viewMode);
            RecyclerViewViewHolder.setQualityVisibility(qualityIcon, model.mQuality, formatContainer, viewMode, isMmqMusic);
            RecyclerViewViewHolder.setFormatIcon(formatIcon, model.mQuality, model.mSampleSize, (int) model.mSampleRate, isMmqMusic);
            // The returned flag tells whether this row is the current song and feeds
            // setProgressVisible.
            boolean isCurrentSong = RecyclerViewViewHolder.updatePlayingStateForFile(mContext, lineOneText, info);
            // File rows are matched against mLoadingUuid by path, while audio info rows are
            // matched by uuid.
            RecyclerViewViewHolder.setProgressVisible(isCurrentSong, progressBar, model.mPath, mLoadingUuid);
            RecyclerViewViewHolder.setFolderIcon(coverImage, model.isDir);
            RecyclerViewViewHolder.setMmqShowIcon(isMmqMusic, mmqIcon);

        } else if (viewMode == 2) {
            // Audio info mode
            AudioInfo info = (AudioInfo) mediaList.get(position);
            ItemModel model = new ItemModel(info);
            boolean isMmqMusic = model.isMmqMusic();

            // Use common methods
            RecyclerViewViewHolder.setTitleText(mContext, lineOneText, model.mName);
            RecyclerViewViewHolder.setTextOrHide(lineTwoText, model.mArtist, false, viewMode);
            RecyclerViewViewHolder.setQualityVisibility(qualityIcon, model.mQuality, formatContainer, viewMode, isMmqMusic);
            RecyclerViewViewHolder.setFormatIcon(formatIcon, model.mQuality, model.mSampleSize, (int) model.mSampleRate, isMmqMusic);
            boolean isCurrentSong = RecyclerViewViewHolder.updatePlayingState(mContext, lineOneText, info);
            RecyclerViewViewHolder.setProgressVisible(isCurrentSong, progressBar, model.mUuid, mLoadingUuid);
            RecyclerViewViewHolder.setFolderIcon(coverImage, false);
            RecyclerViewViewHolder.setMmqShowIcon(isMmqMusic, mmqIcon);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Unboxing throws NullPointerException if the view carries no tag.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(v, (int) v.getTag());
        }
        // Returning true consumes the long press, so no click follows it, even with no listener
        // set.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Inflated without a parent, so RecyclerView supplies the layout params for the row root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_allsong_listview_3, null);

        // Set click listeners
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        //set focus change listener
        if (Util.checkAppIsProductTV()) {
            // On TV products the row becomes focusable and gets the base adapter's focus-move
            // listener.
            view.setFocusable(true);
            setFocusMoveLisener(view);
        }
        return new RecyclerViewViewHolder(view);
    }

    /**
     * Set item click listener
     *
     * @param itemClickListener Click listener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Set item long click listener
     *
     * @param itemLongClickListener Long click listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Set option click listener
     *
     * @param optionClickListener Option click listener
     */
    public void setOnOptionClickListener(View.OnClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * Item click listener interface
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked row view and the position stored in its tag.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Item long click listener interface
     */
    public interface OnItemLongClickListener {
        /**
         * Receives the long-pressed row view and its bound position.
         */
        void onItemLongClick(View view, int position);
    }
}
