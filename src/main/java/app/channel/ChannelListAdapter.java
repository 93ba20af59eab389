/*
 * Shows the tracks of one channel in a RecyclerView, each row with title, artist, cover, label
 * badges and a download button whose icon follows the download manager's state. updateChannel
 * replaces the list, and onBindViewHolder fills a ChannelViewHolder and then calls
 * updateDownloadState. That call picks one of four states and attaches a ChannelDownloadListener
 * to any running or queued task. Tapping the download button either removes an existing task or,
 * after a login check and a track-info request, queues a new one. Because holders are recycled,
 * each holder records in downloadListener the one listener allowed to redraw it, and every
 * listener callback checks that identity first.
 */
package app.channel;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.onlinesource.sonyhires.SonyHiresController;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.downfilesutils.action.FinalDownFileResult;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.ArcView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.zalvira.music.R;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ChannelListViewAdapter";
    public ChannelItemClickListener itemClickListener;
    public List<SonyChannelResourceBean> channelResources = new ArrayList<>();
    /**
     * Status icon of the holder last bound at each position. Entries are overwritten on rebind and
     * never removed, and the click flow reads them to change the icon of the clicked row.
     */
    public Map<Integer, ImageView> imageViews = new LinkedHashMap<>();
    public Context context;
    /**
     * Snapshots refreshed from the download manager by each check. They are not kept in sync
     * between calls.
     */
    public List<SonyAudioInfoBean> cacheDownloadList;
    public List<SonyDownManager.SonyDownloadTask> downloadingList;

    public ChannelListAdapter(final Context context) {
        this.context = context;
    }

    /**
     * Loads the cover asynchronously and shows the default music image until the bitmap arrives.
     * Glide cancels any earlier request on the same recycled view, so a late cover from a previous
     * row does not land here.
     */
    private void downLoadImage(final String url, final ImageView holderImageView) {
        Glide.with(this.context).load(url).asBitmap().placeholder(R.drawable.skin_default_music_small).into(holderImageView);
    }

    /**
     * Returns an empty ImageView at once and sizes it only when the bitmap arrives, so the badge
     * takes no space until then.
     */
    private ImageView createLabelView(final String url) {
        final ImageView labelView = new ImageView(this.context);
        Glide.with(this.context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> transition) {
                // Height is fixed at 12dp and width keeps the bitmap's aspect ratio. Multiplying
                // before dividing keeps integer precision: a 36 px height and a 60×20 bitmap give
                // 36*60/20 = 108 px.
                final int defaultHeight = Util.dip2px(ChannelListAdapter.this.context, 12.0f);
                final int defaultWidth = defaultHeight * resource.getWidth() / resource.getHeight();
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultWidth, defaultHeight);
                // A 3dp right margin separates consecutive badges in the row.
                params.setMargins(0, 0, Util.dip2px(ChannelListAdapter.this.context, 3.0f), 0);
                labelView.setLayoutParams(params);
                labelView.setImageBitmap(resource);
            }
        });
        return labelView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (this.channelResources != null) {
            return this.channelResources.size();
        }
        return 0;
    }

    /**
     * Re-reads the finished-download list from the manager and matches by id. It returns true at
     * the first entry with the resource's id.
     */
    public final boolean checkDownloaded(final SonyChannelResourceBean resourceBean) {
        this.cacheDownloadList = SonyDownManager.getInstance().getCacheDownloadList();
        for (int i = 0; i < this.cacheDownloadList.size(); ++i) {
            if (this.cacheDownloadList.get(i).getId().equals(resourceBean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by id against every task the manager reports under the ALL filter. Together with
     * checkDownloaded it decides whether a tap cancels or starts a download.
     */
    public final boolean checkDownloading(final SonyChannelResourceBean resourceBean) {
        this.downloadingList = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.ALL);
        for (int i = 0; i < this.downloadingList.size(); ++i) {
            if (this.downloadingList.get(i).getSonyAudioInfoBean().getId().equals(resourceBean.getId())) {
                return true;
            }
        }
        return false;
    }

    public void updateChannel(final SonyChannelBean channelBean) {
        // Clearing first means a null channel leaves an empty list. All rows are then redrawn.
        this.channelResources.clear();
        if (channelBean != null) {
            this.channelResources.addAll(channelBean.getChannelResourceList());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Checks in priority order: finished, then loading, then waiting. The first match sets the row
     * and returns. A resource in none of the three sets gets the not-downloaded icon.
     */
    public final void updateDownloadState(final SonyChannelResourceBean channelResourceBean, final ChannelViewHolder holder) {
        // Clearing the holder's listener first makes any listener still attached to the task of
        // this holder's previous row fail its identity check. That task can then no longer draw on
        // the recycled row.
        holder.downloadListener = null;
        // Resets to the idle layout: icon visible, progress arc and percent hidden. The branches
        // below change only what differs.
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.progressArc.setVisibility(View.INVISIBLE);
        holder.percentText.setVisibility(View.INVISIBLE);
        this.cacheDownloadList = SonyDownManager.getInstance().getCacheDownloadList();
        for (int downloadedIndex = 0; downloadedIndex < this.cacheDownloadList.size(); ++downloadedIndex) {
            if (this.cacheDownloadList.get(downloadedIndex).getId().equals(channelResourceBean.getId())) {
                SkinManager.getInstance().setSrc(holder.statusIcon, R.drawable.sony_ic_downloaded);
                return;
            }
        }
        List<SonyDownManager.SonyDownloadTask> downloadingTasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.LOADING);
        for (int downloadingIndex = 0; downloadingIndex < downloadingTasks.size(); ++downloadingIndex) {
            SonyDownManager.SonyDownloadTask task1 = downloadingTasks.get(downloadingIndex);
            if (task1.getSonyAudioInfoBean().getId().equals(channelResourceBean.getId())) {
                // A running task hides the icon entirely. The arc and percent appear on the
                // listener's first onLoading call.
                holder.statusIcon.setVisibility(View.GONE);
                // The new listener is stored on the holder and set on the task, so it passes the
                // identity check until the holder is rebound.
                task1.setDownloadListener(holder.downloadListener = new ChannelDownloadListener(holder));
                return;
            }
        }
        List<SonyDownManager.SonyDownloadTask> tasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.WAITING);
        for (int i = 0; i < tasks.size(); ++i) {
            SonyDownManager.SonyDownloadTask task2 = tasks.get(i);
            if (task2.getSonyAudioInfoBean().getId().equals(channelResourceBean.getId())) {
                // A queued task shows the pause icon. It also gets a listener so that its start
                // and later progress reach this row.
                SkinManager.getInstance().setSrc(holder.statusIcon, R.drawable.download_pause_sel);
                task2.setDownloadListener(holder.downloadListener = new ChannelDownloadListener(holder));
                return;
            }
        }
        SkinManager.getInstance().setSrc(holder.statusIcon, R.drawable.sony_ic_download);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;

        final SonyChannelResourceBean resourceBean = this.channelResources.get(position);

        channelViewHolder.titleView.setText(resourceBean.getName());
        channelViewHolder.artistView.setText(resourceBean.getArtist());
        this.downLoadImage(resourceBean.getIcon(), channelViewHolder.coverView);

        // The position is kept on the button's tag. The click listener reads it at click time, and
        // the success callback uses it to tell whether this holder still shows that row.
        channelViewHolder.downloadLayout.setTag(position);
        channelViewHolder.downloadLayout.setOnClickListener(new ChannelItemClickListener(channelViewHolder));

        final String labelList = resourceBean.getLabelList();
        // Old badges are removed on every bind because a recycled holder may still show the
        // previous row's badges. The JSON label list is parsed again each time.
        channelViewHolder.labelLayout.removeAllViews();
        if (!TextUtils.isEmpty(labelList)) {
            List<AlbumLabel> labels = AliJsonUtil.getArrayList(labelList, AlbumLabel.class);
            if (labels != null && labels.size() > 0) {
                for (int i = 0; i < labels.size(); ++i) {
                    // A label named membershipPremium gets no badge. Every other label adds one
                    // image view, in list order.
                    if (!labels.get(i).getName().equals("membershipPremium")) {
                        final ImageView imageView = this.createLabelView(labels.get(i).getUrl());
                        channelViewHolder.labelLayout.addView(imageView);
                    }
                }
            }
        }

        // Records this holder's icon for the click flow before the download state is applied.
        this.imageViews.put(position, channelViewHolder.statusIcon);
        this.updateDownloadState(resourceBean, channelViewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        final View view = LayoutInflater.from(this.context).inflate(R.layout.sony_online_homepage_free_track_item, parent, false);
        return new ChannelViewHolder(view);
    }

    /**
     * Click handler for one holder's download button. It keeps the holder so the async success
     * path can redraw that holder if it still shows the clicked row.
     */
    public class ChannelItemClickListener extends OnMultiClickListener {
        public ChannelViewHolder holder;

        public ChannelItemClickListener(ChannelViewHolder holder1) {
            this.holder = holder1;
        }

        @Override
        public void onMultiClick(final View v) {
            // Position is read from the tag at click time and captured for the async callbacks
            // below.
            final int position = (int) v.getTag();
            final SonyChannelResourceBean resourceBean = ChannelListAdapter.this.channelResources.get(position);
            // A finished or already queued resource is treated as a toggle, and its task is
            // removed by id. Otherwise a login check runs first, and the adapter's context must be
            // an Activity for this cast.
            if (ChannelListAdapter.this.checkDownloaded(resourceBean) || ChannelListAdapter.this.checkDownloading(resourceBean))
                SonyDownManager.getInstance().removeTask(resourceBean.getId());
            else
                SonyHiresController.getInstance().requireLogin((Activity) ChannelListAdapter.this.context, new SonyHiresController.LoginCallback() {
                    @Override
                    public void isLogin() {
                        // Track details are fetched before queuing because a download task is
                        // built from the full audio info bean, not from the channel resource.
                        SonyManager.getInstance().requestTrackInfo(resourceBean.getId(), new SonyManager.RequestListListener() {

                            @Override
                            public void onLoad() {

                            }

                            @Override
                            public void onSuccess(Object data, SonyPagination pagination, boolean isLastPage) {
                                // For this request, the success data must be an audio info bean.
                                final SonyAudioInfoBean bean = (SonyAudioInfoBean) data;
                                final ImageView imageView = ChannelListAdapter.this.imageViews.get(position);
                                final SonyDownManager.SonyDownloadTask task = new SonyDownManager.SonyDownloadTask(bean);
                                final ChannelViewHolder rowHolder = ChannelItemClickListener.this.holder;
                                final ChannelDownloadListener listener = new ChannelDownloadListener(rowHolder);
                                // Only a holder still showing the clicked position is updated here.
                                if (Integer.valueOf(position).equals(rowHolder.downloadLayout.getTag())) {
                                    // The icon comes from imageViews at the clicked position,
                                    // which is the status icon of the holder last bound there. It
                                    // switches to the same pause icon a waiting task gets.
                                    SkinManager.getInstance().setSrc(imageView, R.drawable.download_pause_sel);
                                    rowHolder.downloadListener = listener;
                                }
                                // The listener is set before the task goes to the manager, so the
                                // task carries it from the start.
                                task.setDownloadListener(listener);
                                SonyDownManager.getInstance().addDownloadTask(task);
                                // If the holder now shows another row, the listener was never
                                // stored on it and its callbacks are ignored. Rebinding the
                                // clicked position lets updateDownloadState attach a fresh
                                // listener to whichever holder shows that row now.
                                if (rowHolder.downloadListener != listener) {
                                    ChannelListAdapter.this.notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void onFail(String msg) {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        }
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView artistView;
        public ImageView coverView;
        public LinearLayout labelLayout;
        public ImageView statusIcon;
        public RelativeLayout downloadLayout;
        public TextView percentText;
        public ArcView progressArc;
        /**
         * The only listener whose callbacks may change these views. updateDownloadState resets it
         * on each bind, and it stays null while the row's resource has no running or queued task.
         */
        public ChannelDownloadListener downloadListener;

        public ChannelViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.track_tv_name);
            this.artistView = (TextView) itemView.findViewById(R.id.track_tv_singer);
            this.coverView = (ImageView) itemView.findViewById(R.id.track_img_ic);
            this.labelLayout = (LinearLayout) itemView.findViewById(R.id.sony_hires_ic);
            this.statusIcon = (ImageView) itemView.findViewById(R.id.track_download_ic);
            this.downloadLayout = (RelativeLayout) itemView.findViewById(R.id.track_download_layout);
            this.percentText = (TextView) itemView.findViewById(R.id.download_percent_tv);
            this.progressArc = (ArcView) itemView.findViewById(R.id.download_percent_ic);
        }
    }

    /**
     * Receives one task's events and mirrors them on a holder. Every view update is skipped once
     * the holder has been given another listener, so a task for a row that scrolled away cannot
     * overwrite a recycled row.
     */
    public class ChannelDownloadListener extends FinalDownFileResult {
        public ChannelViewHolder holder;

        @Override
        public void onStart() {
            if (holder.downloadListener != this) return;
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoading(long current, long total) {
            if (holder.downloadListener != this) return;
            // Computes an integer per-mille first, then one decimal. Current 512 of total 2048
            // gives 512000/2048 = 250, shown as 25.0%; 1 of 3 gives 333, shown as 33.3%.
            long percent = current * 1000 / total;
            double progressPercent = percent / 10.0d;
            // Arc and text are made visible on each progress call because updateDownloadState
            // hides them whenever the row is rebound.
            holder.progressArc.setVisibility(View.VISIBLE);
            holder.percentText.setVisibility(View.VISIBLE);
            holder.progressArc.setProgress(progressPercent);
            holder.percentText.setText(progressPercent + "%");
        }

        @Override
        public void onCompleted() {
            if (holder.downloadListener != this) return;
            holder.statusIcon.setVisibility(View.VISIBLE);
            // Uses the same downloaded icon that updateDownloadState shows for entries in the
            // cache list.
            SkinManager.getInstance().setSrc(holder.statusIcon, R.drawable.sony_ic_downloaded);
            holder.progressArc.setVisibility(View.INVISIBLE);
            holder.percentText.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStop() {
            if (holder.downloadListener != this) return;
            // Stopping returns the row to the not-downloaded icon and hides the progress views.
            SkinManager.getInstance().setSrc(holder.statusIcon, R.drawable.sony_ic_download);
            holder.progressArc.setVisibility(View.INVISIBLE);
            holder.percentText.setVisibility(View.INVISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onErroe(String errorMsg, int errorCode) {
            // The log line and toast run for every error, even when this listener no longer owns
            // the holder. Only the view reset below is guarded.
            Log.e(TAG, "onErroe: " + errorMsg + "--code" + errorCode);
            ToastTool.showToast(context, R.string.download_error);
            if (holder.downloadListener != this) return;
            SkinManager.getInstance().setSrc(holder.statusIcon, R.drawable.sony_ic_download);
            holder.progressArc.setVisibility(View.INVISIBLE);
            holder.percentText.setVisibility(View.INVISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
        }

        public ChannelDownloadListener(ChannelViewHolder holder1) {
            this.holder = holder1;
        }
    }
}
