/*
 * Binds a MediaList into RecyclerView rows. Each row is a TrackViewHolder2, and the list holds
 * either MediaFile or AudioInfo entries depending on which setter was called last. Each setter
 * records the entry type in listType and triggers a full rebind. onBindViewHolder wraps each entry
 * in an ItemModel and passes its fields to the holder's helpers for title, subtitle, quality icon,
 * playing animation and loading progress. The adapter is itself the click and long-click listener
 * of every row, and it turns the position tag stored at bind time into calls on the optional item
 * listeners.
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

public class MediaListAdapter4 extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {
    public MediaList mediaList;

    public com.nostra13.universalimageloader.core.DisplayImageOptions focusCallback;
    public static interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public static interface OnItemLongClickListener {
        void onItemLongClick(View view, int pos);
    }


    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;


    /**
     * Selects how entries are cast in onBindViewHolder; any value other than 1 or 2 leaves rows
     * with only their batch-mode state bound.
     */
    public int listType = 1; //medialist 类型 : 1--->MediaFile 2---->AudioInfo
    public Context context;
    public View.OnClickListener optionClickListener;



    public MediaListAdapter4(Context context, com.nostra13.universalimageloader.core.DisplayImageOptions focusCallback) {
        super(context);
        this.context = context;
        this.focusCallback = focusCallback;
    }

    /**
     * The cast in onBindViewHolder depends on the list really holding MediaFile entries when this
     * setter is used; notifyDataSetChanged rebinds every visible row.
     */
    public void setMediaFileList(MediaList mediaList){
        listType = 1;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    public void setAudioInfoList(MediaList mediaList){
        listType = 2;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list, as before either setter is called, shows zero rows.
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackViewHolder2 holder1 = (TrackViewHolder2)holder;
        // The position is stored on the row view at every bind, so onClick and onLongClick report
        // the row's current position even after the view is recycled.
        holder1.itemView.setTag(position);

        AlwaysMarqueeTextView txt_title = holder1.titleView;
        TextView txt_add = holder1.subtitleView;
        ImageView iv_album = holder1.coverView;
        ImageView iv_playing = holder1.playingIcon;
        CheckBox checkbox = holder1.checkBox;
        BlockingImageView mmqImageView = holder1.mmqImage;
        ProgressBar mmqLoadingBar = holder1.progressBar;


        // Batch-mode state is bound before the type branch, so it applies to both entry types.
        holder1.bindBatchMode(position,checkbox,iv_playing,optionClickListener);

        if (listType == 1) {
            MediaFile mediaFile = (MediaFile) mediaList.get(position);
            ItemModel model = new ItemModel(mediaFile);

            boolean isMMQ = model.isMmqMusic();

            holder1.setTitleText(context,txt_title,model.mName);
            holder1.bindTextOrHide(txt_add,model.mArtist,model.isDir,listType);
            // The sample rate is truncated to int before it reaches the quality icon helper.
            holder1.setQualityIcon(iv_album,model.mQuality,model.mSampleSize,(int)model.mSampleRate,isMMQ);

            // The animation helper's result feeds the loading-progress update, which matches this
            // row's file path against mLoadingUuid; AudioInfo rows below use their uuid as the key
            // instead.
            holder1.updateLoadingProgress(holder1.updateMediaFileAnimation(context,txt_title, mediaFile), mmqLoadingBar,model.mPath,mLoadingUuid);
            holder1.setPlayPauseIcon(mmqImageView,model.isDir);
            holder1.initMmqShow(isMMQ,holder1.qualityIcon);
            // Directory rows hide the playing icon from accessibility services, while file rows
            // expose it.
            holder1.playingIcon.setImportantForAccessibility(mediaFile.isDirectory()?View.IMPORTANT_FOR_ACCESSIBILITY_NO:View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }else  if (listType == 2) {
            AudioInfo audioInfo = (AudioInfo) mediaList.get(position);


            ItemModel model = new ItemModel(audioInfo);
            boolean isMMQ = model.isMmqMusic();

            //设置文字说明
            holder1.setTitleText(context,txt_title,model.mName);
            // AudioInfo entries are never treated as directories, so false is passed where
            // MediaFile rows pass isDir.
            holder1.bindTextOrHide(txt_add,model.mArtist,false,listType);
            holder1.setQualityIcon(iv_album,model.mQuality,model.mSampleSize,(int)model.mSampleRate,isMMQ);

            holder1.updateLoadingProgress(holder1.updateCurPlayAnimation(context,txt_title, audioInfo), mmqLoadingBar,model.mUuid,mLoadingUuid);
            holder1.setPlayPauseIcon(mmqImageView,false);

            holder1.initMmqShow(isMMQ,holder1.qualityIcon);
            holder1.playingIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {

            // The tag is the adapter position set in onBindViewHolder; clicks are ignored when no
            // listener is set.
            itemClickListener.onItemClick(view, (int) view.getTag());

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cayin_listitem_media_info_item_2,null);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        // On the TV product build, rows must be focusable so directional navigation can reach
        // them, and the base adapter's focus-move listener is attached.
        if (Util.checkAppIsProductTV()){
            view.setFocusable(true);
            this.setFocusMoveLisener(view);
        }



        // Every row uses the same layout and holder type, which is why onBindViewHolder can cast
        // without checking viewType.
        return new TrackViewHolder2(view);
    }

    @Override
    public boolean onLongClick(View view) {
        if (itemLongClickListener != null){
            itemLongClickListener.onItemLongClick(view, (int) view.getTag());
        }
        // Returns true even without a listener, so a long press is always consumed and never also
        // produces a normal click.
        return true;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnOptionClickListener(View.OnClickListener listener) {
        this.optionClickListener = listener;
    }




}
