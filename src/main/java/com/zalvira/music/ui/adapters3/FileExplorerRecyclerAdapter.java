/*
 * Lists a MediaList for file browsing, either as MediaFile rows (mode 1) or as AudioInfo rows
 * (mode 2), and fills in each row's cover art and MMQ markers. In file mode with the MMQ function
 * on, binding hands an MmqCheckTask to a five-thread executor. That task decides the flag off the
 * UI thread and posts an MmqStateUiUpdater through mainHandler. loadCover tags the cover ImageView
 * with the item path before it requests art from imageLoader, and applyBitmap draws a result only
 * while that tag still matches, so a recycled row does not show another item's cover. The executor
 * is shut down on detach and rebuilt on attach when needed.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.Model.RecyclerViewViewHolder;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.BlockingImageView;

import app.common.music.cover.convert.MusicInfoConverter;
import app.common.music.cover.transform.ImageTransformation;
import com.zalvira.music.skinloader.SkinManager;
import app.common.music.view.adapter.FileCoverCallback;
import app.common.music.view.adapter.MmqStateUiUpdater;
import app.common.music.view.adapter.MusicInfoCoverCallback;
import app.common.music.view.adapter.PlayStateCallback;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import d.d.a.b_2;
import d.d.a.d.b.c_2;
import d.d.a.n_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FileExplorerRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener{
    public MediaList mediaList;
    public DisplayImageOptions imageOptions;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public View.OnClickListener optionClickListener;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the adapter, so the
     * adapter must be built on the main thread for MMQ updates to reach the views there.
     */
    public Handler mainHandler = new Handler();

    // 1: 文件列表, 2: 音频列表
    public int listMode = 1;
    /**
     * Exists only if the MMQ function was enabled at construction; when it is null, file rows skip
     * the asynchronous check entirely.
     */
    public ScheduledExecutorService executor;

    public final b_2 imageLoader;

    public FileExplorerRecyclerAdapter(Context context, DisplayImageOptions imageOptions) {
        super(context);
        this.mContext = context;
        this.imageOptions = imageOptions;
        // Five worker threads serve the MMQ checks queued while rows are bound.
        if(executor == null && Util.checkIsOpenMmqFunction()){
            executor = Executors.newScheduledThreadPool(5);
        }

        imageLoader = n_2.c(mContext).a(MusicInfo.class).i().a(c_2.SOURCE)
                .a(new ImageTransformation());//自定义封面下载配置
    }

    /**
     * 列表显示文件
     */
    public void showFileList(MediaList mediaList) {
        this.listMode = 1;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    /**
     * 列表显示音频信息
     */
    public void showAudioList(MediaList mediaList) {
        this.listMode = 2;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mediaList != null ? mediaList.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        RecyclerViewViewHolder viewHolder = (RecyclerViewViewHolder)holder;

        viewHolder.rootView.setTag(position);
        AlwaysMarqueeTextView lineOneText = viewHolder.lineOneText;
        TextView lineTwoText = viewHolder.lineTwoText;
        ImageView mQualityIcon = viewHolder.qualityIcon;
        View mSongFormatContainer = viewHolder.songFormatContainer;
        ImageView mSongFormatIcon = viewHolder.songFormatIcon;
        ImageView mQuickContextTip = viewHolder.quickContextTip;
        CheckBox mCheckBox = viewHolder.checkBox;
        BlockingImageView coverImageView = viewHolder.coverImage;
        ImageView mMmqIcon = viewHolder.mmqShowIcon;
        RecyclerViewViewHolder.bindBatchMode(position, mCheckBox, mQuickContextTip, this.optionClickListener);
        if(listMode == 1){

            MediaFile mediaItem = (MediaFile)mediaList.get(position);
            // A null entry stops binding after the position tag and batch-mode state are set,
            // leaving the row's other widgets as they were last bound.
            if(mediaItem == null)return;
            final ItemModel itemModel = new ItemModel(mediaItem);

            //异步方式检测是否为mmq文件
            if(Util.checkIsOpenMmqFunction()){
                // The task keeps the holder and model so that it can update the row's icons once
                // the flag is known.
                MmqCheckTask checkTask = new MmqCheckTask(mediaItem.path(),viewHolder,itemModel);
                if(executor != null){
                    // With no executor, no check runs and the quality and MMQ icons keep their
                    // earlier state for this row.
                    executor.execute(checkTask);
                }
            }else{
                // With the MMQ function off, the row is drawn at once as non-MMQ, with no
                // background work.
                boolean isMmqMusic = false;
                RecyclerViewViewHolder.setQualityVisibility(viewHolder.qualityIcon, itemModel.mQuality, viewHolder.songFormatContainer, this.listMode,isMmqMusic);
                RecyclerViewViewHolder.setFormatIcon(viewHolder.songFormatIcon, itemModel.mQuality, itemModel.mSampleSize, (int)itemModel.mSampleRate,isMmqMusic);
                RecyclerViewViewHolder.setMmqShowIcon(isMmqMusic, viewHolder.mmqShowIcon);
            }

            RecyclerViewViewHolder.setTitleText(mContext, lineOneText, itemModel.mName);
            RecyclerViewViewHolder.setTextOrHide(lineTwoText, itemModel.mArtist, itemModel.isDir, this.listMode);

            RecyclerViewViewHolder.updatePlayingStateForFile(mContext, lineOneText, mediaItem);

            // The cover is requested last, after the text and play state are set, keyed by the
            // model's path.
            loadCover(coverImageView, itemModel.isDir, itemModel, position);

        }else if(listMode == 2){

            AudioInfo audioInfo = (AudioInfo)mediaList.get(position);
            final ItemModel itemModel = new ItemModel(audioInfo);

            // In audio mode the MMQ flag comes straight from the model, with no background check.
            boolean isMmqMusic = itemModel.isMmqMusic();
            RecyclerViewViewHolder.setTitleText(mContext, lineOneText, itemModel.mName);
            RecyclerViewViewHolder.setTextOrHide(lineTwoText, itemModel.mArtist, false, this.listMode);

            RecyclerViewViewHolder.setQualityVisibility(mQualityIcon, itemModel.mQuality, mSongFormatContainer, this.listMode,isMmqMusic);
            RecyclerViewViewHolder.setFormatIcon(mSongFormatIcon, itemModel.mQuality, itemModel.mSampleSize, (int)itemModel.mSampleRate,isMmqMusic);

            RecyclerViewViewHolder.updatePlayingState(mContext, lineOneText, audioInfo);

            loadCover(coverImageView, false, itemModel, position);
            RecyclerViewViewHolder.setMmqShowIcon(isMmqMusic, mMmqIcon);
        }
    }

    @Override
    public void initPlayStateListener() {
        // The loading key is cleared on every call, while the play-state listener is created only
        // once and reused afterwards.
        mLoadingUuid = null;
        if(mUpdatePlayStateListener == null){
            mUpdatePlayStateListener = new UpdatePlayStateListener(mContext, this, new PlayStateCallback(this), true);
        }
    }

    @Override
    public void onClick(View v){
        if(itemClickListener != null){
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if(Util.checkAppIsProductTV()){
            // TV builds use a separate row layout; both layouts are wrapped in the same
            // RecyclerViewViewHolder.
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_filedir_listview,null);
        }else{
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_allsong_listview_3,null);
        }
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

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


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rebuilds the pool only when a detach shut it down; if none was ever created, none is
        // created here.
        if(executor != null && executor.isShutdown()){
            executor = Executors.newScheduledThreadPool(5);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if(executor != null){
            // shutdown lets queued checks finish but accepts no new ones until the next attach
            // replaces the pool.
            executor.shutdown();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so the same item gets a different id after it moves.
        return position;
    }

    public static String setLoadingUuid(FileExplorerRecyclerAdapter adapter, String item){
        // Stores the adapter's loading key and returns it unchanged; updateLoadingUuid below does
        // exactly the same.
        adapter.mLoadingUuid = item;
        return item;
    }

    public static String updateLoadingUuid(FileExplorerRecyclerAdapter adapter, String item){
        adapter.mLoadingUuid = item;
        return item;
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * A static read of listMode for callers holding the adapter.
     */
    public static int getListMode(FileExplorerRecyclerAdapter adapter){
        return adapter.listMode;
    }

    private void loadCover(final ImageView displayView, boolean isDir, ItemModel itemModel, int position){
        if(isDir){
            // The "folder" tag makes a late cover result in applyBitmap restore the folder icon
            // instead of drawing art.
            displayView.setTag("folder");
            SkinManager.getInstance().setSrc(displayView, R.drawable.list_ic_folder);
        }else{
            //标签与当前路径不同时先显示默认封面
            String path = (String)displayView.getTag();
            // The default cover is shown only when the view last showed a different path;
            // rebinding the same path keeps its current image and avoids a flash.
            if(TextUtils.isEmpty(path) || !path.equals(itemModel.mPath)){
                displayView.setImageDrawable(getDefaultDrawable());
            }

            // The tag is set before the request so that applyBitmap can later check whether the
            // view still belongs to this item.
            displayView.setTag(itemModel.mPath);

            //无路径或[common]路径时显示默认图片
            if(itemModel.mPath == null || itemModel.mPath.startsWith("[common]")){
                // A null path leaves the tag null, and TextUtils.equals(null, null) is true, so
                // applyBitmap draws the default drawable; a "[common]..." path matches its own tag
                // in the same way.
                applyBitmap(displayView, null, itemModel);
                return;
            }

            final ItemModel selfItem = itemModel;
            // Audio mode converts the whole model; file mode builds MusicInfo from single fields
            // and marks the source as AUDIO_FILE.
            if(listMode == 2){
                MusicInfo info = MusicInfoConverter.fromItemModel(selfItem);
                imageLoader.a(info)//数据源
                        .d(300, 300)//封面大小
                        .b(new MusicInfoCoverCallback(this, displayView, selfItem));//自定义封面下载回调
            }else{

                String name  = selfItem.mName;
                String artist  = selfItem.mArtist;
                // The file path doubles as the uuid and fills both identifier arguments of
                // fromFields.
                String uuid = selfItem.mPath;

                MusicInfo musicInfo = MusicInfoConverter.fromFields(name, artist, uuid, uuid,
                        IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE.toString(),
                        false,  selfItem.mAlbum);

                imageLoader.a(musicInfo)//数据源
                        .d(300, 300)//封面大小
                        .b(new FileCoverCallback(this, displayView, selfItem));//自定义封面下载回调
            }
        }
    }

    public Drawable getDefaultDrawable(){
        return SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small);
    }

    /**
     * A static bridge to the private applyBitmap, for callers that hold the adapter.
     */
    public static void applyBitmap(FileExplorerRecyclerAdapter adapter, ImageView displayView, Bitmap bitmap, ItemModel item){
        adapter.applyBitmap(displayView, bitmap, item);
    }

    private void applyBitmap(ImageView displayView, Bitmap bitmap, ItemModel item){
        String path = (String)displayView.getTag();

        // A folder tag wins over any bitmap, so a row rebound to a directory keeps its folder
        // icon.
        if("folder".equals(path)){
            SkinManager.getInstance().setSrc(displayView, R.drawable.list_ic_folder);
        }else if(TextUtils.equals(item.mPath, path)){
            if(bitmap == null){
                displayView.setImageDrawable(getDefaultDrawable());//无封面时显示默认图片
            }else{
                displayView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Built and run for one file row per bind; isMmq holds the result that the posted
     * MmqStateUiUpdater reads together with the holder and model.
     */
    public class MmqCheckTask implements Runnable {
        public RecyclerViewViewHolder viewHolder;
        public String path;
        public boolean isMmq = false;
        public ItemModel model;
        public MmqCheckTask(String path,RecyclerViewViewHolder viewHolder,ItemModel model) {
            this.path = path;
            this.viewHolder = viewHolder;
            this.model = model;
        }

        @Override
        public void run(){
            // Over TelroTra and for folders, the flag already in the model is used instead of
            // reading native metadata.
            if (PlayerManager.getInstance().isTelroTra() || model.isDir) {
                isMmq = model.mIsMmq;
            }else{
                // Native metadata is read on the executor thread, away from the UI thread.
                isMmq = MmqStateTools.getInstance().isMmqForNativeMeta(path);
            }
            // View changes must happen on the main thread, so the result goes through mainHandler
            // instead of touching the holder here.
            mainHandler.post(new MmqStateUiUpdater(this));
        }
    }
}
