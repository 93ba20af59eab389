/*
 * Shows a MediaList in a RecyclerView in one of two modes: 0x01 for file entries (MediaFile) and
 * 0x02 for playlist tracks (AudioInfo). setFileMediaList or setPlaylistMediaList chooses the mode.
 * onBindViewHolder wraps each entry in an ItemModel and passes its fields to TrackViewHolder2's
 * static helpers for title, subtitle, quality icon, loading progress and play icon. Row clicks and
 * long presses are reported with the position stored in the row's tag.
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

public class MediaListAdapter3 extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener{

    public MediaItemClickListener itemClickListener;
    public MediaItemLongClickListener itemLongClickListener;
    public MediaList mediaList; // 音乐列表
    /**
     * With 0x01 every entry must be a MediaFile and with 0x02 every entry an AudioInfo. Binding
     * casts according to this value, so a list of the other kind throws ClassCastException.
     */
    public int mode = 0x01;
    public Context context;
    public View.OnClickListener optionClickListener;
    public com.nostra13.universalimageloader.core.DisplayImageOptions selectionListener;



    public MediaListAdapter3(Context context, com.nostra13.universalimageloader.core.DisplayImageOptions selectionListener) {
        super(context);
        this.context = context;
        this.selectionListener = selectionListener;
    }

    public void setFileMediaList(MediaList mediaList) {
        // Mode and list are set together before the refresh, so no bind sees the new list with the
        // old mode.
        mode = 0x01;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    public void setPlaylistMediaList(MediaList mediaList) {
        mode=0x02;
        this.mediaList=mediaList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        TrackViewHolder2 trackHolder = (TrackViewHolder2) holder;
        // Read back by onClick and onLongClick to report the row.
        trackHolder.itemView.setTag(position);
        //显示音乐列表内容
        AlwaysMarqueeTextView titleView = trackHolder.titleView;
        TextView subtitleView = trackHolder.subtitleView;
        ImageView coverView = trackHolder.coverView;

        ImageView playingIcon = trackHolder.playingIcon;
        CheckBox checkBox = trackHolder.checkBox;
        BlockingImageView mmqImage = trackHolder.mmqImage;
        ProgressBar progressBar = trackHolder.progressBar;


        // Runs in both modes, before the mode-specific fields are bound.
        TrackViewHolder2.bindBatchMode(position, checkBox, playingIcon, optionClickListener);

        if(mode==0x01) {
            //文件列表
            MediaFile item = (MediaFile) mediaList.get(position);
            ItemModel itemModel = new ItemModel(item);
            // Computed once and used for both the quality icon and initMmqShow.
            boolean isMmq = itemModel.isMmqMusic();
            TrackViewHolder2.setTitleText(context, titleView, itemModel.mName);
            TrackViewHolder2.bindTextOrHide(subtitleView, itemModel.mArtist, itemModel.isDir, mode);
            TrackViewHolder2.setQualityIcon(coverView, itemModel.mQuality, itemModel.mSampleSize, (int) itemModel.mSampleRate, isMmq);
            // In file mode, loading progress is matched against mLoadingUuid by the file path;
            // playlist mode uses the track's mUuid instead.
            TrackViewHolder2.updateLoadingProgress(TrackViewHolder2.updateMediaFileAnimation(context, titleView, item), progressBar, itemModel.mPath, mLoadingUuid);
            // Directory rows get their own play/pause image state, while playlist rows always pass
            // false.
            TrackViewHolder2.setPlayPauseIcon(mmqImage, itemModel.isDir);
            TrackViewHolder2.initMmqShow(isMmq, trackHolder.qualityIcon);
            // On directory rows the playing icon is marked not important for accessibility, so
            // screen readers skip it.
            trackHolder.playingIcon.setImportantForAccessibility(item.isDirectory() ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }else if(mode==0x02){
            //播放列表
            AudioInfo item = (AudioInfo) mediaList.get(position);
            ItemModel itemModel1 = new ItemModel(item);
            boolean isMmq = itemModel1.isMmqMusic();
            TrackViewHolder2.setTitleText(context, titleView, itemModel1.mName);
            // Playlist entries are never treated as directories.
            TrackViewHolder2.bindTextOrHide(subtitleView, itemModel1.mArtist, false, mode);
            TrackViewHolder2.setQualityIcon(coverView, itemModel1.mQuality, itemModel1.mSampleSize, (int) itemModel1.mSampleRate, isMmq);
            TrackViewHolder2.updateLoadingProgress(TrackViewHolder2.updateCurPlayAnimation(context, titleView, item), progressBar, itemModel1.mUuid, mLoadingUuid);
            TrackViewHolder2.setPlayPauseIcon(mmqImage, false);
            TrackViewHolder2.initMmqShow(isMmq, trackHolder.qualityIcon);
            trackHolder.playingIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row sends both clicks and long presses to this adapter.
        View layout = LayoutInflater.from(context).inflate(R.layout.msslist_item5, null);
         layout.setOnClickListener(this);
        layout.setOnLongClickListener(this);
        if (Util.checkAppIsProductTV()) {
            layout.setFocusable(true);
            setFocusMoveLisener(layout);
        }
        return new TrackViewHolder2(layout);
    }


    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return mediaList != null ?mediaList.size(): 0;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(v, (int) v.getTag());
        }
        // The long press is consumed even when no listener is set, so it never turns into a click.
        return true;
    }

    public void setOnItemClickListener(MediaItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(MediaItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnOptionClickListener(View.OnClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public interface MediaItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface MediaItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
