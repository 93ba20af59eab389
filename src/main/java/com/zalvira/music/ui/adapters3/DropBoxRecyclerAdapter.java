/*
 * Shows a MediaList in a RecyclerView, either as MediaFile rows (mode 1) covering files and
 * folders or as AudioInfo rows (mode 2), depending on whether showFileList or showAudioList was
 * called last. Binding casts each element by that mode and fills the item layout through static
 * RecyclerViewViewHolder helpers, covering title, artist, quality and format icons, play state and
 * a progress bar. The progress bar is keyed on the file path in mode 1 and on the uuid in mode 2.
 * Clicks and long clicks arrive at this adapter, which turns the clicked view's Integer tag,
 * written during binding, into a position for the registered listeners.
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
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DropBoxRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener{
    public Context mContext;
    /**
     * Stays null until a show call, so getItemCount reports zero; every element must be of the
     * type listMode expects, or the binding cast fails.
     */
    public MediaList mediaList;
    public DisplayImageOptions imageOptions;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * Handed to bindBatchMode for each row along with its checkbox and quick-context tip.
     */
    public View.OnClickListener optionClickListener;

    // 1: 文件列表, 2: 音频列表
    public int listMode = 1;
    public DropBoxRecyclerAdapter(Context context, DisplayImageOptions imageOptions) {
        super(context);
        this.mContext = context;
        this.imageOptions = imageOptions;
    }

    /**
     * 列表显示文件
     */
    public void showFileList(MediaList mediaList) {
        // Mode and list change together before the rebind, so no row is bound with the new list
        // under the old cast.
        this.listMode = 1;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    /**
     * 列表显示音频信息
     */
    public void showAudioList(MediaList mediaList) {
        // After this call binding treats every element as an AudioInfo.
        this.listMode = 2;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mediaList != null ? mediaList.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewViewHolder viewHolder = (RecyclerViewViewHolder)holder;

        // The tag carries the position for onClick and onLongClick, which cast it back to int.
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

        // Batch-mode widgets are bound before the mode branch, the same way for files and audio.
        RecyclerViewViewHolder.bindBatchMode(position, mCheckBox, mQuickContextTip, this.optionClickListener);

        if(listMode == 1){

            MediaFile mediaItem = (MediaFile)mediaList.get(position);
            final ItemModel itemModel = new ItemModel(mediaItem);

            boolean isMmqMusic = itemModel.isMmqMusic();

            RecyclerViewViewHolder.setTitleText(mContext, lineOneText, itemModel.mName);
            // Passing the folder flag lets the helper treat the artist line of directories
            // differently from that of files.
            RecyclerViewViewHolder.setTextOrHide(lineTwoText, itemModel.mArtist, itemModel.isDir, this.listMode);

            RecyclerViewViewHolder.setQualityVisibility(mQualityIcon, itemModel.mQuality, mSongFormatContainer, this.listMode,isMmqMusic);
            RecyclerViewViewHolder.setFormatIcon(mSongFormatIcon, itemModel.mQuality, itemModel.mSampleSize, (int)itemModel.mSampleRate,isMmqMusic);

            // In file mode the loading key passed with mLoadingUuid is the path; audio mode passes
            // the uuid instead.
            boolean isPlaying = RecyclerViewViewHolder.updatePlayingStateForFile(mContext, lineOneText, mediaItem);
            RecyclerViewViewHolder.setProgressVisible(isPlaying, mProgressBar, itemModel.mPath, mLoadingUuid);
            RecyclerViewViewHolder.setFolderIcon(coverImageView, itemModel.isDir);

            RecyclerViewViewHolder.setMmqShowIcon(isMmqMusic, viewHolder.mmqShowIcon);

        }else if(listMode == 2){

            AudioInfo audioInfo = (AudioInfo)mediaList.get(position);
            final ItemModel itemModel = new ItemModel(audioInfo);

            boolean isMmqMusic = itemModel.isMmqMusic();
            RecyclerViewViewHolder.setTitleText(mContext, lineOneText, itemModel.mName);
            // Audio entries have no folder state, so false is passed in place of isDir.
            RecyclerViewViewHolder.setTextOrHide(lineTwoText, itemModel.mArtist, false, this.listMode);

            RecyclerViewViewHolder.setQualityVisibility(mQualityIcon, itemModel.mQuality, mSongFormatContainer, this.listMode,isMmqMusic);
            RecyclerViewViewHolder.setFormatIcon(mSongFormatIcon, itemModel.mQuality, itemModel.mSampleSize, (int)itemModel.mSampleRate,isMmqMusic);

            boolean isPlaying = RecyclerViewViewHolder.updatePlayingState(mContext, lineOneText, audioInfo);
            RecyclerViewViewHolder.setProgressVisible(isPlaying, mProgressBar, itemModel.mUuid, mLoadingUuid);

            // The cover is always set to the non-folder state in audio mode.
            RecyclerViewViewHolder.setFolderIcon(coverImageView, false);
            RecyclerViewViewHolder.setMmqShowIcon(isMmqMusic, viewHolder.mmqShowIcon);
        }
    }

    @Override
    public void onClick(View v){
        if(itemClickListener != null){
            // A view without an Integer tag would make this unboxing throw.
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the list; no TV focus setup is done here.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_allsong_listview_3,null);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public boolean onLongClick(View v){
        if(itemLongClickListener != null){
            itemLongClickListener.onItemLongClick(v,(int)v.getTag());
        }
        // The long press is consumed whether or not a listener exists, which keeps onClick from
        // also firing.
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
