/*
 * Binds a MediaList to RecyclerView rows in one of two modes: mode 1 shows MediaFile entries,
 * files and folders, and mode 2 shows AudioInfo entries. showFileList and showAudioList set the
 * mode and the list together and then request a full rebind. onBindViewHolder casts each element
 * according to the current mode and fills the row through static helpers on
 * RecyclerViewViewHolder. Rows built in onCreateViewHolder send clicks and long clicks to this
 * adapter, which reads the clicked view's Integer position tag, written during binding, and passes
 * it to the registered item listeners.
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

public class DlnaRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener{
    public Context mContext;
    /**
     * Null until showFileList or showAudioList runs, which gives an empty list; its elements must
     * match listMode or the casts in onBindViewHolder throw ClassCastException.
     */
    public MediaList mediaList;
    public DisplayImageOptions imageOptions;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * Passed to bindBatchMode for every row, together with that row's checkbox and quick-context
     * tip; rows bound before it is set receive null.
     */
    public View.OnClickListener optionClickListener;

    // 1: 文件列表, 2: 音频列表
    public int listMode = 1;
    public DlnaRecyclerAdapter(Context context, DisplayImageOptions imageOptions) {
        super(context);
        this.mContext = context;
        this.imageOptions = imageOptions;
    }

    /**
     * 列表显示文件
     */
    public void showFileList(MediaList mediaList) {
        // The mode is set before notifyDataSetChanged so that the rebind casts every element of
        // the new list to MediaFile.
        this.listMode = 1;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    /**
     * 列表显示音频信息
     */
    public void showAudioList(MediaList mediaList) {
        // Mode 2 makes binding cast each element to AudioInfo and draw it as an audio entry that
        // is never a folder.
        this.listMode = 2;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before either show call the list is null, which yields zero rows instead of a
        // NullPointerException.
        return mediaList != null ? mediaList.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewViewHolder viewHolder = (RecyclerViewViewHolder)holder;

        // The position is stored as a boxed Integer, the value onClick and onLongClick cast back
        // to int when reporting the row.
        viewHolder.rootView.setTag(position);
        AlwaysMarqueeTextView lineOneText = viewHolder.lineOneText;
        TextView lineTwoText = viewHolder.lineTwoText;
        ImageView mQualityIcon = viewHolder.qualityIcon;
        View mSongFormatContainer = viewHolder.songFormatContainer;
        ImageView mSongFormatIcon = viewHolder.songFormatIcon;
        ImageView mQuickContextTip = viewHolder.quickContextTip;
        CheckBox mCheckBox = viewHolder.checkBox;
        BlockingImageView coverImageView = viewHolder.coverImage;
        ProgressBar mProgressBar = viewHolder.progressBar;

        RecyclerViewViewHolder.bindBatchMode(position, mCheckBox, mQuickContextTip, this.optionClickListener);

        if(listMode == 1){

            MediaFile mediaItem = (MediaFile)mediaList.get(position);
            final ItemModel itemModel = new ItemModel(mediaItem);

            boolean isMmqMusic = itemModel.isMmqMusic();

            RecyclerViewViewHolder.setTitleText(mContext, lineOneText, itemModel.mName);
            // The folder flag and list mode are passed with the artist, letting the helper handle
            // the second line differently for each kind of item.
            RecyclerViewViewHolder.setTextOrHide(lineTwoText, itemModel.mArtist, itemModel.isDir, this.listMode);

            RecyclerViewViewHolder.setQualityVisibility(mQualityIcon, itemModel.mQuality, mSongFormatContainer, this.listMode,isMmqMusic);
            RecyclerViewViewHolder.setFormatIcon(mSongFormatIcon, itemModel.mQuality, itemModel.mSampleSize, (int)itemModel.mSampleRate,isMmqMusic);

            // The playing result gates the progress bar; in file mode the key passed with
            // mLoadingUuid is the file path, while audio mode below passes the entry's uuid.
            boolean isPlaying = RecyclerViewViewHolder.updatePlayingStateForFile(mContext, lineOneText, mediaItem);
            RecyclerViewViewHolder.setProgressVisible(isPlaying, mProgressBar, itemModel.mPath, mLoadingUuid);
            RecyclerViewViewHolder.setFolderIcon(coverImageView, itemModel.isDir);

            RecyclerViewViewHolder.setMmqShowIcon(isMmqMusic, viewHolder.mmqShowIcon);

            // The quick-context tip is hidden from accessibility services for directories and
            // exposed for files; audio mode always exposes it.
            viewHolder.quickContextTip.setImportantForAccessibility(mediaItem.isDirectory() ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        }else if(listMode == 2){

            AudioInfo audioInfo = (AudioInfo)mediaList.get(position);
            final ItemModel itemModel = new ItemModel(audioInfo);

            boolean isMmqMusic = itemModel.isMmqMusic();
            RecyclerViewViewHolder.setTitleText(mContext, lineOneText, itemModel.mName);
            // Audio entries are never folders, so false goes where file mode passes isDir.
            RecyclerViewViewHolder.setTextOrHide(lineTwoText, itemModel.mArtist, false, this.listMode);

            RecyclerViewViewHolder.setQualityVisibility(mQualityIcon, itemModel.mQuality, mSongFormatContainer, this.listMode,isMmqMusic);
            RecyclerViewViewHolder.setFormatIcon(mSongFormatIcon, itemModel.mQuality, itemModel.mSampleSize, (int)itemModel.mSampleRate,isMmqMusic);

            boolean isPlaying = RecyclerViewViewHolder.updatePlayingState(mContext, lineOneText, audioInfo);
            RecyclerViewViewHolder.setProgressVisible(isPlaying, mProgressBar, itemModel.mUuid, mLoadingUuid);

            RecyclerViewViewHolder.setFolderIcon(coverImageView, false);
            RecyclerViewViewHolder.setMmqShowIcon(isMmqMusic, viewHolder.mmqShowIcon);
            viewHolder.quickContextTip.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onClick(View v){
        if(itemClickListener != null){
            // Unboxing the tag throws if the clicked view has no Integer tag.
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout_ attributes on the item layout's root are not
        // resolved against the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_allsong_listview_3,null);
        //让无障碍服务忽略提示图标
        itemView.findViewById(R.id.quick_context_tip).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        // On TV builds each row takes focus itself and receives the base class's focus-move
        // listener.
        if(Util.checkAppIsProductTV()){
            itemView.setFocusable(true);
            setFocusMoveLisener(itemView);
        }

        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public boolean onLongClick(View v){
        if(itemLongClickListener != null){
            itemLongClickListener.onItemLongClick(v,(int)v.getTag());
        }
        // Returning true consumes the long press even when no listener is set, so a long press
        // does not also fire onClick.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnOptionClickListener(View.OnClickListener onOptionClickListener) {
        this.optionClickListener = onOptionClickListener;
    }
}
