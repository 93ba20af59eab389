/*
 * Lists free channel tracks with name, artist, icon and label images, and adds a per-row download
 * button whose look follows the track's state in SonyDownManager: downloaded, running, waiting or
 * none. Each bind records the track id on the holder, sets the button from the manager's lists
 * and, for a running or waiting task, attaches a DownloadStateListener that updates the row as
 * events arrive. Clicking the button removes the task when the track is downloaded or downloading;
 * otherwise it asks BannerManager to show a download confirmation with a DownloadConfirmCallback.
 * Holders are recycled, so each listener checks the holder's current id before touching views.
 */
package com.zalvira.music.onlinesource.sonyhires.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.downfilesutils.action.FinalDownFileResult;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.ArcView;

import app.audio.player.online.hires.BannerManager;
import app.audio.player.online.hires.adapter.DownloadConfirmCallback;
import app.audio.player.online.hires.adapter.FreeLabelImageListener;
import com.zalvira.music.skinloader.SkinManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SonyFreeChannelListTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ChannelListViewAdapter";

    public Context context;

    public DownloadClickListener downloadClickListener;

    public List<SonyChannelResourceBean> channelResources = new ArrayList<>();
    /**
     * Refetched from SonyDownManager on each state check, so it holds only the result of the last
     * check.
     */
    public List<SonyAudioInfoBean> downloadedAudios;//已下载的数据

    /**
     * Overwritten by each isDownloading call, the same way downloadedAudios is.
     */
    public List<SonyDownManager.SonyDownloadTask> downloadingTasks;//下载中的任务列表


    public SonyFreeChannelListTrackAdapter(Context context) {

        this.context = context;
    }


    @Override
    public int getItemCount() {
        if (channelResources != null)
            return channelResources.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SonyFreeChannelListTrackAdapter.FreeTrackViewHolder trackViewHolder = (FreeTrackViewHolder) holder;

        SonyChannelResourceBean channelResourceBean = channelResources.get(position);
        // Ties this holder to the track it now shows. DownloadStateListener compares this id with
        // the one it captured, so it can drop events for a track that this recycled holder no
        // longer shows.
        trackViewHolder.boundId = channelResourceBean.getId();
        trackViewHolder.nameView.setText(channelResourceBean.getName());
        trackViewHolder.artistView.setText(channelResourceBean.getArtist());

        String url = channelResourceBean.getIcon();
        loadIcon(url, trackViewHolder.iconView);


        // A new click listener is made on each bind. The position travels in the tag, so a click
        // looks up the item the row showed at its last bind.
        trackViewHolder.downloadLayout.setTag(position);
        trackViewHolder.downloadLayout.setOnClickListener(new DownloadClickListener(trackViewHolder));

        //加载标签
        String labelList = channelResourceBean.getLabelList();
        //判断标签是否有效
        trackViewHolder.labelContainer.removeAllViews();
        // Old labels were removed just above so recycled rows lose the previous track's labels.
        // The JSON array becomes one image per label, in order, skipping any label named
        // membershipPremium.
        if (!TextUtils.isEmpty(labelList)) {
            List<AlbumLabel> labels = JSON.parseArray(labelList, AlbumLabel.class);
            if (labels != null && labels.size() > 0) {
                //轮询添加
                int labelCount = labels.size();

                for (int i = 0; i < labelCount; i++) {
                    String name = labels.get(i).getName();
                    if (!name.equals("membershipPremium")) {
                        String labelUrl = labels.get(i).getUrl();
                        ImageView label = createLabelView(labelUrl);
                        trackViewHolder.labelContainer.addView(label);
                    }
                }
            }

        }

        //更新UI图片
        iconViews.put(position, trackViewHolder.downloadIcon);
        // Must run after boundId is set above, because any DownloadStateListener it attaches
        // captures that id.
        updateDownloadState(channelResourceBean, trackViewHolder);
    }

    /**
     * Maps each bound position to that row's download icon. A put on a position already present
     * replaces the older view but keeps its first insertion order.
     */
    public Map<Integer, ImageView> iconViews = new LinkedHashMap<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Only the download layout reacts to clicks; its listener is set during bind rather than
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.sony_online_homepage_free_track_item, parent, false);
        return new FreeTrackViewHolder(view);
    }

    public void updateChannel(SonyChannelBean channel) {
        this.channelResources.clear();
        if (channel != null)
            this.channelResources.addAll(channel.getChannelResourceList());
        notifyDataSetChanged();
    }

    public class FreeTrackViewHolder extends RecyclerView.ViewHolder {


        public ImageView iconView;

        public TextView nameView;

        public TextView artistView;

        public LinearLayout labelContainer;
        public ImageView downloadIcon;
        public Object boundId;

        public RelativeLayout downloadLayout;
        public TextView downloadPercentView;
        public ArcView downloadProgressView;


        public FreeTrackViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.track_tv_name);
            this.artistView = itemView.findViewById(R.id.track_tv_singer);
            this.iconView = itemView.findViewById(R.id.track_img_ic);
            this.labelContainer = itemView.findViewById(R.id.sony_hires_ic);
            this.downloadIcon = itemView.findViewById(R.id.track_download_ic);
            this.downloadLayout = itemView.findViewById(R.id.track_download_layout);

            //下载提示
            downloadPercentView = itemView.findViewById(R.id.download_percent_tv);
            downloadProgressView = itemView.findViewById(R.id.download_percent_ic);
        }
    }

    public class DownloadClickListener extends OnMultiClickListener {
        public FreeTrackViewHolder holder;

        public DownloadClickListener(FreeTrackViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onMultiClick(View v) {
            // The position comes from the tag set on the download layout at bind.
            int position = (int) v.getTag();

            //取得数据
            SonyChannelResourceBean channelResourceBean = channelResources.get(position);

            boolean isDownloaded = checkDownloaded(SonyFreeChannelListTrackAdapter.this, channelResourceBean);
            // The downloading lookup runs only when the track is not already downloaded, because
            // && short-circuits.
            boolean isDownloading = !isDownloaded && checkDownloading(SonyFreeChannelListTrackAdapter.this, channelResourceBean);

            // A click on a downloaded or downloading track removes its task by id and returns, so
            // this path never opens the confirmation.
            if (isDownloaded || isDownloading) {
                //如果是下载中或者已经下载好的，取消下载
                SonyDownManager.getInstance().removeTask(channelResourceBean.getId());
                return;
            }

            DownloadConfirmCallback downloadConfirmCallback = new DownloadConfirmCallback(this,channelResourceBean,position);
            // The context must be an Activity, or this cast throws ClassCastException.
            // DownloadConfirmCallback receives this listener, the track and its position, and it
            // decides what happens after confirmation.
            BannerManager.getInstance().showDownloadConfirm((Activity) context,downloadConfirmCallback);

        }


    }


    /**
     * Static pass-through to the instance check. The result depends only on the manager's cached
     * list at the time of the call.
     */
    private static boolean checkDownloaded(SonyFreeChannelListTrackAdapter adapter, SonyChannelResourceBean channelResourceBean) {
        return adapter.isDownloaded(channelResourceBean);
    }

    /**
     * Scans the completed list linearly, matching ids with equals. It returns at the first match,
     * so duplicate entries make no difference.
     */
    private boolean isDownloaded(SonyChannelResourceBean channelResourceBean) {

        //检查下载完成列表
        downloadedAudios = SonyDownManager.getInstance().getCacheDownloadList();
        for (int i = 0; i < downloadedAudios.size(); i++) {
            if (downloadedAudios.get(i).getId().equals(channelResourceBean.getId())) {
                //是否已下载
                return true;

            }
        }

        return false;
    }


    private void loadIcon(String url, ImageView view) {
        Glide.with(context).load(url)
                .asBitmap()
                .placeholder(R.drawable.skin_default_music_small)
                .into(view);
    }

    private ImageView createLabelView(String url) {

        ImageView labelView = new ImageView(context);
        Glide.with(context).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .listener(new FreeLabelImageListener(this, labelView))
                .into(labelView);


        return labelView;
    }

    private static boolean checkDownloading(SonyFreeChannelListTrackAdapter adapter, SonyChannelResourceBean channelResourceBean) {
        return adapter.isDownloading(channelResourceBean);
    }

    /**
     * Asks the manager for its ALL task list and compares each task's audio id with the track id.
     * The first match returns true.
     */
    private boolean isDownloading(SonyChannelResourceBean channelResourceBean) {

        //检查下载中列表
        downloadingTasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.ALL);

        for (int i = 0; i < downloadingTasks.size(); i++) {
            if (downloadingTasks.get(i).getSonyAudioInfoBean().getId().equals(channelResourceBean.getId()))
                return true;
        }
        return false;

    }

    /**
     * Resets the row to the plain download icon with progress hidden first, because the holder may
     * still show a previous track's state. The lists are then checked in the order downloaded,
     * loading, waiting, and the first match wins. A track found in none of them keeps the reset
     * look.
     */
    private void updateDownloadState(SonyChannelResourceBean channelResourceBean,FreeTrackViewHolder holder) {
        SkinManager.getInstance().setSrc(holder.downloadIcon, R.drawable.sony_ic_download);
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.downloadProgressView.setVisibility(View.INVISIBLE);
        holder.downloadPercentView.setVisibility(View.INVISIBLE);


        downloadedAudios = SonyDownManager.getInstance().getCacheDownloadList();
        for (int j = 0; j < downloadedAudios.size(); j++) {
            if (downloadedAudios.get(j).getId().equals(channelResourceBean.getId())) {
                //已下载
                SkinManager.getInstance().setSrc(holder.downloadIcon, R.drawable.sony_ic_downloaded);
                return;
            }
        }


        //下载中
        List<SonyDownManager.SonyDownloadTask> downloadingTasks;
        downloadingTasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.LOADING);

        for (int i = 0; i < downloadingTasks.size(); i++) {
            SonyDownManager.SonyDownloadTask downloadTask = downloadingTasks.get(i);
            if (downloadTask.getSonyAudioInfoBean().getId().equals(channelResourceBean.getId())) {
                //下载中
                holder.downloadIcon.setVisibility(View.GONE);

                // A running task gets its icon hidden and a listener bound to this holder.
                // Progress becomes visible once onLoading fires.
                downloadTask.setDownloadListener(new DownloadStateListener(holder));
                return;
            }
        }

        //等待中
        List<SonyDownManager.SonyDownloadTask> waitingTasks;

        waitingTasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.WAITING);

        for (int i = 0; i < waitingTasks.size(); i++) {
            SonyDownManager.SonyDownloadTask downloadTask = waitingTasks.get(i);
            if (downloadTask.getSonyAudioInfoBean().getId().equals(channelResourceBean.getId())) {
                // A waiting task shows the pause icon and also gets a listener, so the row updates
                // when the task starts.
                SkinManager.getInstance().setSrc(holder.downloadIcon,R.drawable.download_pause_sel);

                downloadTask.setDownloadListener(new DownloadStateListener(holder));
                return;
            }
        }
    }

    /**
     * Updates one row from a task's events. It keeps the holder and the track id that holder
     * showed when the listener was made.
     */
    public class DownloadStateListener extends FinalDownFileResult {
        public FreeTrackViewHolder holder;

        private Object trackId;

        public DownloadStateListener(FreeTrackViewHolder holder) {
            this.holder = holder;
            this.trackId = holder.boundId;
        }

        private boolean isCurrent() {
            // False once the holder has been rebound to another track, or when no id was bound. In
            // that case event handlers leave the views alone.
            return trackId != null && trackId.equals(holder.boundId);
        }


        @Override
        public void onStart() {
            //开始loading
            if (!isCurrent()) return;
            holder.downloadIcon.setVisibility(View.INVISIBLE);


        }

        @Override
        public void onStop() {
            // Restores the idle look, the same state updateDownloadState resets to.
            if (!isCurrent()) return;
            SkinManager.getInstance().setSrc(holder.downloadIcon,R.drawable.sony_ic_download);
            holder.downloadProgressView.setVisibility(View.INVISIBLE);
            holder.downloadPercentView.setVisibility(View.INVISIBLE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCompleted() {
            if (!isCurrent()) return;
            holder.downloadIcon.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setSrc(holder.downloadIcon, R.drawable.sony_ic_downloaded);
            //取消loading状态
            holder.downloadProgressView.setVisibility(View.INVISIBLE);
            holder.downloadPercentView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoading(long current, long total) {
            if (!isCurrent()) return;


            // The long math keeps one decimal. For example, current 1234 of total 5000 gives
            // 1234000/5000 = 246, then 24.6. Total must be above zero, or the long division
            // throws. The multiply runs in long, so large byte counts don't overflow int.
            double percent = (current * 1000) / total / 10.0;// 取一位小数
            holder.downloadProgressView.setVisibility(View.VISIBLE);
            holder.downloadPercentView.setVisibility(View.VISIBLE);

            holder.downloadProgressView.setProgress(percent);
            holder.downloadPercentView.setText(percent + "%");
        }

        @Override
        public void onErroe(String error, int errorID) {
            // The log and toast run before the isCurrent check, so an error shows its message even
            // when the row now shows another track.
            Log.e(TAG, "onErroe: " + error+"--code"+errorID);

            ToastTool.showToast(context,com.zalvira.music.R.string.download_error);
            if (!isCurrent()) return;
            //更新为下载未完成的图片
            SkinManager.getInstance().setSrc(holder.downloadIcon , R.drawable.sony_ic_download);


            // Returns the row to its idle look so the button can start a new download.
            holder.downloadProgressView.setVisibility(View.INVISIBLE);
            holder.downloadPercentView.setVisibility(View.INVISIBLE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }
    }

}
