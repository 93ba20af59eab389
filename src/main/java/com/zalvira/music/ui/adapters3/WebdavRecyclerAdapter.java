/*
 * Shows a MediaList as rows in one of two modes: MediaFile entries, which may be folders, in mode
 * 1, or AudioInfo entries in mode 2. For each position an ItemModel is built and its fields are
 * fed to static RecyclerViewViewHolder helpers for title, second line, quality and format badges,
 * playing highlight, loading progress and folder icon. setFileList and setAudioInfoList each set
 * the mode and the list together, and bind-time casts rely on that pairing. Taps and long presses
 * forward the position stored in the row tag. TV builds make rows focusable.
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

/** WEBDAV的结果列表适配器 */
public class WebdavRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {
    public Context mContext;
    public MediaList mediaList;
    /**
     * Selects how entries are cast during bind: 1 for MediaFile, 2 for AudioInfo. Other values
     * bind only the tag and batch mode. Since the field is public, setting it without a matching
     * list breaks the casts.
     */
    public int viewMode=1;//1文件；
    /**
     * Stores the caller's list itself, not a copy, so later edits to it need a further notify.
     */
    public void setFileList(MediaList mediaList) {
        viewMode=1;
        this.mediaList=mediaList;
        notifyDataSetChanged();
    }

    public void setAudioInfoList(MediaList mediaList) {
        viewMode=2;
        this.mediaList=mediaList;
        notifyDataSetChanged();
    }

    public DisplayImageOptions imageLoader;

    public WebdavRecyclerAdapter(Context context, DisplayImageOptions imageLoader) {
        super(context);
        mContext = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onClick(View v) {
        if(onItemClickListener!=null) onItemClickListener.onItemClick(v,(int)v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        if(onItemLongClickListener!=null) onItemLongClickListener.onItemLongClick(v,(int)v.getTag());
        return true;
    }

    @Override
    public int getItemCount() {
        // mediaList is null until a setter runs, giving an empty list instead of an exception.
        return mediaList!=null?mediaList.size():0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewViewHolder myViewHolder=(RecyclerViewViewHolder)holder;
        myViewHolder.rootView.setTag(position);
        AlwaysMarqueeTextView lineOneText = myViewHolder.lineOneText;
        TextView lineTwoText = myViewHolder.lineTwoText;
        ImageView qualityIcon=myViewHolder.qualityIcon;
        View songFormatContainer=myViewHolder.songFormatContainer;
        ImageView songFormatIcon=myViewHolder.songFormatIcon;
        ImageView quickContextTip=myViewHolder.quickContextTip;
        CheckBox checkBox=myViewHolder.checkBox;
        BlockingImageView coverImage=myViewHolder.coverImage;
        ProgressBar progressBar=myViewHolder.progressBar;

        // Called for every row before the mode branch, with the option listener current at bind
        // time, so the checkbox and option icon are configured in both modes.
        RecyclerViewViewHolder.bindBatchMode(position,checkBox,quickContextTip,optionClickListener);
        if(viewMode==1){
            // This cast fails if setFileList was given AudioInfo entries.
            MediaFile routeWrapper=(MediaFile)mediaList.get(position);
            ItemModel itemModel=new ItemModel(routeWrapper);
            boolean isMmq=itemModel.isMmqMusic();
            RecyclerViewViewHolder.setTitleText(mContext,lineOneText,itemModel.mName);
            // Only file mode passes a real directory flag; the AudioInfo branch passes false here
            // and to setFolderIcon.
            RecyclerViewViewHolder.setTextOrHide(lineTwoText,itemModel.mArtist,itemModel.isDir,viewMode);
            RecyclerViewViewHolder.setQualityVisibility(qualityIcon,itemModel.mQuality,songFormatContainer,viewMode,isMmq);
            // mSampleRate is narrowed to int for the format-icon helper.
            RecyclerViewViewHolder.setFormatIcon(songFormatIcon,itemModel.mQuality,itemModel.mSampleSize,(int)itemModel.mSampleRate,isMmq);
            boolean isPlaying= RecyclerViewViewHolder.updatePlayingStateForFile(mContext,lineOneText,routeWrapper);
            // Loading progress is matched by the item's path in file mode and by mUuid in
            // audio-info mode, each compared with mLoadingUuid.
            RecyclerViewViewHolder.setProgressVisible(isPlaying,progressBar,itemModel.mPath,mLoadingUuid);
            RecyclerViewViewHolder.setFolderIcon(coverImage,itemModel.isDir);
            RecyclerViewViewHolder.setMmqShowIcon(isMmq,myViewHolder.mmqShowIcon);
            // Folder rows hide the option icon from accessibility services, while file rows keep
            // it reachable.
            myViewHolder.quickContextTip.setImportantForAccessibility(routeWrapper.isDirectory() ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        }else if (viewMode==2){
            AudioInfo audioInfo=(AudioInfo)mediaList.get(position);
            ItemModel itemModel=new ItemModel(audioInfo);
            boolean isMmq=itemModel.isMmqMusic();
            RecyclerViewViewHolder.setTitleText(mContext,lineOneText,itemModel.mName);
            RecyclerViewViewHolder.setTextOrHide(lineTwoText,itemModel.mArtist,false,viewMode);
            RecyclerViewViewHolder.setQualityVisibility(qualityIcon,itemModel.mQuality,songFormatContainer,viewMode,isMmq);
            RecyclerViewViewHolder.setFormatIcon(songFormatIcon,itemModel.mQuality,itemModel.mSampleSize,(int)itemModel.mSampleRate,isMmq);
            boolean isPlaying= RecyclerViewViewHolder.updatePlayingState(mContext,lineOneText,audioInfo);
            RecyclerViewViewHolder.setProgressVisible(isPlaying,progressBar,itemModel.mUuid,mLoadingUuid);
            RecyclerViewViewHolder.setFolderIcon(coverImage,false);
            RecyclerViewViewHolder.setMmqShowIcon(isMmq,myViewHolder.mmqShowIcon);
            myViewHolder.quickContextTip.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }
    /**
     * Handed to bindBatchMode on each bind, so a listener set after rows are bound reaches them
     * only after a rebind.
     */
    public View.OnClickListener optionClickListener;
    public void setOnOptionClickListener(View.OnClickListener onOptionClickListener){
        optionClickListener=onOptionClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_allsong_listview_3, null);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // On TV builds each row is made focusable and given the base adapter's focus-move
        // listener, so rows can be selected without touch.
        if (Util.checkAppIsProductTV()) {
            view.setFocusable(true);
            setFocusMoveLisener(view);
        }
        // Every holder is a RecyclerViewViewHolder, which the cast in onBindViewHolder relies on.
        return new RecyclerViewViewHolder(view);
    }

    public ItemLongClickListener onItemLongClickListener;
    public ItemClickListener onItemClickListener;

    public interface ItemClickListener {
        public void onItemClick(View view,int pos);
    }

    public interface ItemLongClickListener {
        public void onItemLongClick(View view,int pos);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }
}
