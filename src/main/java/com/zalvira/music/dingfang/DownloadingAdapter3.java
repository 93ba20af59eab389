/*
 * Shows active downloads in a RecyclerView and routes row actions to pluggable data sources. Rows
 * come from a concurrent map from download id to DownloadTaskInfo. The map is filled first by
 * merging every data source's initData, then kept current by updateData, updateProgress,
 * updateDownloadFailed and finish. A row's position is the index of its entry in that map's
 * iteration order, and both getDownloadTaskInfo and getPosition rely on that order. Row clicks
 * call cancel, pause, resume or restart on the data sources in the order they were added, stop at
 * the first that accepts, and then tell the OnTasksChangedListener.
 */
package com.zalvira.music.dingfang;

import app.event.BroadcastActions;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.dingfang.libdownload.Downloader;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import com.zalvira.music.R;

public class DownloadingAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnTasksChangedListener onTasksChangedListener;
    /**
     * Keyed by download id. The iteration order of this map defines row positions, and its
     * concurrent type lets it be iterated while entries are put or removed without a
     * ConcurrentModificationException.
     */
    private Map<Integer, DownloadTaskInfo> downloadTaskInfos = new ConcurrentHashMap<>();
    private List<DataSource> dataSources = new ArrayList<>();
    /**
     * Time in milliseconds of the last row redraw for each download id, read and written only by
     * updateProgress.
     */
    private Map<Integer, Long> lastProgressAtes = new ConcurrentHashMap<>();

    /**
     * Base for a source of tasks: it supplies the initial rows and carries out row actions. The
     * name is stored but not read in this class.
     */
    public static abstract class DataSource implements IDataSource, IDataSourceAction {
        protected String name;

        public DataSource(String name) {
            this.name = name;
        }
    }

    public interface IDataSource {
        Map<Integer, DownloadTaskInfo> initData();
    }

    /**
     * Each method returns true when this source handled the task, and that stops the adapter from
     * offering the task to later sources.
     */
    public interface IDataSourceAction {
        boolean cancel(int i);

        boolean pause(int i);

        boolean restart(DownloadTaskInfo downloadTaskInfo);

        boolean resume(int i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageButton cancleButton;
        private TextView content_view_text_waitdownload;
        private View mItemView;
        private TextView nameTextView;
        private TextView proTextView;
        private ProgressBar pBar;
        private ImageButton pauseButton;

        public MyViewHolder(View view) {
            super(view);
            this.mItemView = view;
            this.nameTextView = (TextView) view.findViewById(R.id.content_view_text2);
            this.proTextView = (TextView) view.findViewById(R.id.content_view_text1);
            this.pBar = (ProgressBar) view.findViewById(R.id.content_view_progress);
            this.cancleButton = (ImageButton) view.findViewById(R.id.cancle_button);
            this.content_view_text_waitdownload = (TextView) view.findViewById(R.id.content_view_text_waitdownload);
            this.pauseButton = (ImageButton) view.findViewById(R.id.pause_button);
            // The tint is applied once per holder, when it is created, not on every bind.
            SkinManager.getInstance().tintProgressDrawable(this.pBar);
        }
    }

    /**
     * Offers the cancel to each data source in turn and stops at the first that returns true. The
     * listener gets the map's current entry for that id, which is null if the id has no row. If no
     * source accepts, nothing is notified.
     */
    private void cancelTask(int i) {
        for (DataSource dataSource : this.dataSources) {
            if (dataSource.cancel(i)) {
                OnTasksChangedListener onTasksChangedListener = this.onTasksChangedListener;
                if (onTasksChangedListener != null) {
                    onTasksChangedListener.onTaskStatusChanged(this.downloadTaskInfos.get(Integer.valueOf(i)));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Collects one map per non-null source, in the order the sources were added.
     */
    private List<Map<Integer, DownloadTaskInfo>> getDatas() {
        List<Map<Integer, DownloadTaskInfo>> arrayList = new ArrayList<>();
        for (DataSource dataSource : this.dataSources) {
            if (dataSource != null) {
                arrayList.add(dataSource.initData());
            }
        }
        return arrayList;
    }

    /**
     * Maps a row position to a task by copying the map's values into an array in iteration order
     * and indexing it. A position at or beyond the current size throws
     * ArrayIndexOutOfBoundsException.
     */
    private DownloadTaskInfo getDownloadTaskInfo(int i) {
        DownloadTaskInfo[] downloadTaskInfoArr = new DownloadTaskInfo[this.downloadTaskInfos.size()];
        return this.downloadTaskInfos.values().toArray(downloadTaskInfoArr)[i];
    }

    /**
     * Inverse of getDownloadTaskInfo: walks the entries in the same order and returns the index of
     * the first whose downloadId equals the given task's. Matching by id rather than by object
     * lets a freshly built task for the same download find its row. Returns -1 when nothing
     * matches.
     */
    private int getPosition(DownloadTaskInfo downloadTaskInfo) {
        int i = 0;
        for (Map.Entry<Integer, DownloadTaskInfo> entry : this.downloadTaskInfos.entrySet()) {
            DownloadTaskInfo value = entry.getValue();
            if (value != null && value.downloadId == downloadTaskInfo.downloadId) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Uses the same first-acceptor rule as cancelTask, for pausing.
     */
    private void pauseTask(int i) {
        for (DataSource dataSource : this.dataSources) {
            if (dataSource.pause(i)) {
                OnTasksChangedListener onTasksChangedListener = this.onTasksChangedListener;
                if (onTasksChangedListener != null) {
                    onTasksChangedListener.onTaskStatusChanged(this.downloadTaskInfos.get(Integer.valueOf(i)));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Passes the whole task rather than an id, and the listener receives that same object instead
     * of the map's entry.
     */
    private void restartTask(DownloadTaskInfo downloadTaskInfo) {
        for (DataSource dataSource : this.dataSources) {
            if (dataSource.restart(downloadTaskInfo)) {
                OnTasksChangedListener onTasksChangedListener = this.onTasksChangedListener;
                if (onTasksChangedListener != null) {
                    onTasksChangedListener.onTaskStatusChanged(downloadTaskInfo);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Uses the same first-acceptor rule as cancelTask, for resuming.
     */
    private void resumeTask(int i) {
        for (DataSource dataSource : this.dataSources) {
            if (dataSource.resume(i)) {
                OnTasksChangedListener onTasksChangedListener = this.onTasksChangedListener;
                if (onTasksChangedListener != null) {
                    onTasksChangedListener.onTaskStatusChanged(this.downloadTaskInfos.get(Integer.valueOf(i)));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Formats a byte count with two decimals and a B, K, M or G suffix, using the default locale.
     * A size of -1 means unknown and gives an empty string. For example, 512 gives 512.00B, 1536
     * gives 1.50K and 1572864 gives 1.50M.
     */
    public static String sizeToString(long size) {
        if (size == -1) {
            return "";
        }
        if (size < 1024) {
            return String.format("%.2fB", Double.valueOf(size * 1.0d));
        } else if (size < 1048576) {
            return String.format("%.2fK", Double.valueOf(size / 1024.0d));
        } else {
            if (size < 1073741824L) {
                // The integer division by 1024 drops any remainder below a whole kilobyte before
                // the final division. The G branch likewise drops any remainder below a whole
                // megabyte.
                return String.format("%.2fM", Double.valueOf(size / 1024L / 1024.0d));
            }
            return String.format("%.2fG", Double.valueOf(size / 1024L / 1024L / 1024.0d));
        }
    }

    /**
     * Ignores a source that is already in the list, compared by identity, so each source is asked
     * at most once per action.
     */
    public void addDataSource(DataSource dataSource) {
        for (DataSource dataSource2 : this.dataSources) {
            if (dataSource2 == dataSource) {
                return;
            }
        }
        this.dataSources.add(dataSource);
    }

    /**
     * Cancels every current row by id. cancelTask does not remove rows, and the concurrent map's
     * iterator tolerates changes made elsewhere during the loop.
     */
    public void cancelAllTask() {
        for (DownloadTaskInfo downloadTaskInfo : this.downloadTaskInfos.values()) {
            cancelTask(downloadTaskInfo.downloadId);
        }
    }

    /**
     * Asks the Downloader for the live status of each id instead of using the stored status field.
     * Returns true as soon as one is RUNNING, and false for an empty map.
     */
    public boolean checkIsDownloading() {
        if (this.downloadTaskInfos.size() == 0) {
            return false;
        }
        for (DownloadTaskInfo downloadTaskInfo : this.downloadTaskInfos.values()) {
            if (Downloader.getInstance().getStatus(downloadTaskInfo.downloadId) == Downloader.Status.RUNNING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls resumeTask for every row whatever its stored status, and leaves each data source to
     * accept or refuse.
     */
    public void continueAllTask() {
        for (DownloadTaskInfo downloadTaskInfo : this.downloadTaskInfos.values()) {
            resumeTask(downloadTaskInfo.downloadId);
        }
    }

    /**
     * Removes the row for a finished download. An id with no row is ignored and no change is
     * notified.
     */
    public void finish(int i) {
        DownloadTaskInfo downloadTaskInfo = this.downloadTaskInfos.get(Integer.valueOf(i));
        // The position must be looked up before the entry is removed
        int position = downloadTaskInfo != null ? getPosition(downloadTaskInfo) : -1;
        this.downloadTaskInfos.remove(Integer.valueOf(i));
        if (downloadTaskInfo != null) {
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        Map<Integer, DownloadTaskInfo> map = this.downloadTaskInfos;
        if (map != null) {
            return map.size();
        }
        return 0;
    }

    /**
     * Uses the position as the id, so an item's id changes when rows before it are removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Merges every source's tasks, and a later source overwrites an earlier one's entry for the
     * same id. No RecyclerView notification is sent here. It then posts the same BroadcastActions
     * event that updateData posts.
     */
    public void initializeDataFromDataSources() {
        for (Map<Integer, DownloadTaskInfo> map : getDatas()) {
            this.downloadTaskInfos.putAll(map);
        }
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DOWNLOAD_CANCEL, 29));
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        myViewHolder.mItemView.setTag(Integer.valueOf(i));
        final DownloadTaskInfo downloadTaskInfo = getDownloadTaskInfo(i);
        if (downloadTaskInfo == null) {
            return;
        }
        SkinManager.getInstance().tintIndeterminateProgress(myViewHolder.pBar);
        myViewHolder.pBar.setMax(100);
        // Skipped when the total is 0, to avoid dividing by zero; the bar then keeps whatever
        // value it already had. Otherwise, 512 of 2048 bytes gives 25.
        if (downloadTaskInfo.totalBytes != 0) {
            myViewHolder.pBar.setProgress((int) (((((float) downloadTaskInfo.downloadedBytes) * 1.0f) / ((float) downloadTaskInfo.totalBytes)) * 100.0f));
        }
        String str = downloadTaskInfo.fileName;
        if (TextUtils.isEmpty(str)) {
            str = SydaVikApplication.getInstance().getString(R.string.request_datas);
        }
        myViewHolder.nameTextView.setText(str);
        // A non-positive total shows only the downloaded size; otherwise the text reads like 1.50M
        // / 3.00M.
        if (downloadTaskInfo.totalBytes <= 0) {
            myViewHolder.proTextView.setText(sizeToString(downloadTaskInfo.downloadedBytes));
        } else {
            myViewHolder.proTextView.setText(sizeToString(downloadTaskInfo.downloadedBytes) + " / " + sizeToString(downloadTaskInfo.totalBytes));
        }
        // Only RUNNING shows the progress bar, the size text and a pause icon. Every other status
        // hides both, shows a message in their place and uses a continue icon.
        if (downloadTaskInfo.status == Downloader.Status.RUNNING) {
            myViewHolder.content_view_text_waitdownload.setVisibility(View.GONE);
            myViewHolder.pBar.setVisibility(View.VISIBLE);
            myViewHolder.proTextView.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setImageSrcTinted(myViewHolder.pauseButton, R.drawable.skin_selector_btn_download_pause);
        } else if (downloadTaskInfo.status == Downloader.Status.PAUSED || downloadTaskInfo.status == Downloader.Status.QUEUED) {
            myViewHolder.content_view_text_waitdownload.setText(R.string.waiting_download);
            myViewHolder.content_view_text_waitdownload.setVisibility(View.VISIBLE);
            myViewHolder.pBar.setVisibility(View.GONE);
            myViewHolder.proTextView.setVisibility(View.GONE);
            SkinManager.getInstance().setImageSrcTinted(myViewHolder.pauseButton, R.drawable.skin_selector_btn_download_continue);
        } else if (downloadTaskInfo.status == Downloader.Status.FAILED) {
            // Shows the recorded failure reason, or the status name FAILED when none was recorded.
            myViewHolder.content_view_text_waitdownload.setText(TextUtils.isEmpty(downloadTaskInfo.failReason) ? downloadTaskInfo.status.name() : downloadTaskInfo.failReason);
            myViewHolder.content_view_text_waitdownload.setVisibility(View.VISIBLE);
            myViewHolder.pBar.setVisibility(View.GONE);
            myViewHolder.proTextView.setVisibility(View.GONE);
            SkinManager.getInstance().setImageSrcTinted(myViewHolder.pauseButton, R.drawable.skin_selector_btn_download_continue);
        } else {
            myViewHolder.content_view_text_waitdownload.setText(downloadTaskInfo.status.name());
            myViewHolder.content_view_text_waitdownload.setVisibility(View.VISIBLE);
            myViewHolder.pBar.setVisibility(View.GONE);
            myViewHolder.proTextView.setVisibility(View.GONE);
            SkinManager.getInstance().setImageSrcTinted(myViewHolder.pauseButton, R.drawable.skin_selector_btn_download_continue);
        }
        // The status is read at click time from the task object captured at bind. FAILED restarts,
        // PAUSED resumes and RUNNING pauses, while QUEUED and other states do nothing. The same
        // listener serves both the whole row and the pause button.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (downloadTaskInfo.status) {
                    case FAILED:
                        restartTask(downloadTaskInfo);
                        break;
                    case PAUSED:
                        resumeTask(downloadTaskInfo.downloadId);
                        break;
                    case RUNNING:
                        pauseTask(downloadTaskInfo.downloadId);
                        break;
                    default:
                        break;
                }
            }
        };
        myViewHolder.mItemView.setOnClickListener(onClickListener);
        myViewHolder.pauseButton.setOnClickListener(onClickListener);
        SkinManager.getInstance().setSrc(myViewHolder.cancleButton, R.drawable.skin_selector_btn_download_delete);
        myViewHolder.cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelTask(downloadTaskInfo.downloadId);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the application context and no parent, so no parent layout params are
        // generated for the item's root.
        return new MyViewHolder(LayoutInflater.from(SydaVikApplication.getInstance()).inflate(R.layout.download_item, (ViewGroup) null));
    }

    public void pauseAllTask() {
        for (DownloadTaskInfo downloadTaskInfo : this.downloadTaskInfos.values()) {
            pauseTask(downloadTaskInfo.downloadId);
        }
    }

    /**
     * Removes the source by equals. Rows it supplied stay in the map.
     */
    public void removeDataSource(DataSource dataSource) {
        this.dataSources.remove(dataSource);
    }

    public void setOnTasksChangedListener(OnTasksChangedListener onTasksChangedListener) {
        this.onTasksChangedListener = onTasksChangedListener;
    }

    /**
     * Applies a status change for download i. CANCELLED and COMPLETED tasks lose their row; every
     * other status inserts a row or replaces the stored object, so byte counts and the failure
     * reason then come from the incoming task. Both branches afterwards post the BroadcastActions
     * event and tell the listener.
     */
    public void updateData(int i, DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo.status != Downloader.Status.CANCELLED && downloadTaskInfo.status != Downloader.Status.COMPLETED) {
            boolean isNew = this.downloadTaskInfos.put(Integer.valueOf(i), downloadTaskInfo) == null;
            // The position is computed after the put, so a new id is found rather than giving -1.
            // A new id is a new row and is notified as an insertion.
            if (isNew) {
                notifyItemInserted(getPosition(downloadTaskInfo));
            } else {
                notifyItemChanged(getPosition(downloadTaskInfo));
            }
        } else {
            // The position is taken before removing, while the entry can still be found.
            int position = getPosition(downloadTaskInfo);
            this.downloadTaskInfos.remove(Integer.valueOf(i));
            notifyItemRemoved(position);
        }
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DOWNLOAD_CANCEL, 29));
        OnTasksChangedListener onTasksChangedListener = this.onTasksChangedListener;
        if (onTasksChangedListener != null) {
            onTasksChangedListener.onTaskStatusChanged(downloadTaskInfo);
        }
    }

    /**
     * Marks an existing row FAILED in place and records a reason. Server errors use the server
     * message; other errors use the download message, or the download_error string when that is
     * null. A null error leaves any earlier reason unchanged, and unknown ids are ignored.
     */
    public void updateDownloadFailed(int i, Downloader.Error error) {
        String downloadErrorMessage;
        DownloadTaskInfo downloadTaskInfo = this.downloadTaskInfos.get(Integer.valueOf(i));
        if (downloadTaskInfo == null) {
            return;
        }
        downloadTaskInfo.status = Downloader.Status.FAILED;
        if (error != null) {
            if (error.isServerError()) {
                downloadErrorMessage = error.getServerErrorMessage();
            } else {
                downloadErrorMessage = error.getDownloadErrorMessage();
                if (downloadErrorMessage == null) {
                    downloadErrorMessage = SydaVikApplication.getInstance().getString(R.string.download_error);
                }
            }
            downloadTaskInfo.failReason = downloadErrorMessage;
        }
        notifyItemChanged(getPosition(downloadTaskInfo));
        OnTasksChangedListener onTasksChangedListener = this.onTasksChangedListener;
        if (onTasksChangedListener != null) {
            onTasksChangedListener.onTaskStatusChanged(downloadTaskInfo);
        }
    }

    /**
     * Stores the byte counts on every call, even when the redraw is skipped, so the next bind
     * shows current numbers. For example, calls at 0 ms and 2100 ms redraw, while a call at 1500
     * ms only stores. The redraw is posted to the UI thread, and ids without a row are ignored.
     */
    public void updateProgress(Downloader.Progress progress) {
        DownloadTaskInfo downloadTaskInfo = this.downloadTaskInfos.get(Integer.valueOf(progress.downloadId));
        if (downloadTaskInfo == null) {
            return;
        }
        downloadTaskInfo.downloadedBytes = progress.currentBytes;
        downloadTaskInfo.totalBytes = progress.totalBytes;
        // Refresh the row at most once every 2 seconds per download
        Long l = this.lastProgressAtes.get(Integer.valueOf(progress.downloadId));
        if (l != null && System.currentTimeMillis() - l.longValue() < 2000) {
            return;
        }
        // The time is recorded before the position check, so a row that is not found still starts
        // a new 2-second window.
        this.lastProgressAtes.put(Integer.valueOf(progress.downloadId), Long.valueOf(System.currentTimeMillis()));
        final int position = getPosition(downloadTaskInfo);
        if (-1 == position) {
            return;
        }
        SydaVikApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadingAdapter3.this.notifyItemChanged(position);
            }
        });
    }

    /**
     * Mutable record of one download's display state. The adapter reads and writes its private
     * fields directly, which a nested class is allowed to do.
     */
    public static class DownloadTaskInfo {
        private String dirPath;
        private int downloadId;
        private long downloadedBytes;
        private String failReason;
        private String fileName;
        private Downloader.Status status;
        private Object tag;
        private long totalBytes;
        private String url;

        public String getDirPath() {
            return this.dirPath;
        }

        public int getDownloadId() {
            return this.downloadId;
        }

        public long getDownloadedBytes() {
            return this.downloadedBytes;
        }

        public String getFailReason() {
            return this.failReason;
        }

        public String getFileName() {
            return this.fileName;
        }

        public Downloader.Status getStatus() {
            return this.status;
        }

        public Object getTag() {
            return this.tag;
        }

        public long getTotalBytes() {
            return this.totalBytes;
        }

        public String getUrl() {
            return this.url;
        }

        public void setDirPath(String dirPath) {
            this.dirPath = dirPath;
        }

        public void setDownloadId(int downloadId) {
            this.downloadId = downloadId;
        }

        public void setDownloadedBytes(long downloadedBytes) {
            this.downloadedBytes = downloadedBytes;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setStatus(Downloader.Status status) {
            this.status = status;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Includes only the url, the file name and the id.
            return "DownloadTaskInfo{url='" + this.url + "', fileName='" + this.fileName + "', downloadId=" + this.downloadId + '}';
        }
    }

    /**
     * Called after a data source accepts a row action, and after updateData or
     * updateDownloadFailed.
     */
    public interface OnTasksChangedListener {
        void onTaskStatusChanged(DownloadTaskInfo downloadTaskInfo);
    }
}
