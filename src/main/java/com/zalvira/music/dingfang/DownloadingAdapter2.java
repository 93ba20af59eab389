/*
 * Shows download tasks in a list and keeps them current by polling the download database about
 * once a second. A message on the adapter's handler starts a background thread that reads progress
 * from a cursor, writes it into DownloadWaitList, and reloads three lists: active, waiting and
 * failed. The lists are swapped in and the list is redrawn on the UI thread, and then the next
 * poll is scheduled, until stopRefresh clears the pending message. Row positions run through the
 * active items first, then the waiting items, then the failed ones, and each row action is routed
 * to DownloadClient by that group.
 */
package com.zalvira.music.dingfang;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.download.DownloadClient;
import com.zalvira.music.dingfang.download.DownloadManagerService;
import com.zalvira.music.dingfang.libdownloadmanager.DownloadManager;
import com.zalvira.music.sydavik.meta.DownloadWaitList;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ViewHolder;

import g.j.f.h.a0;
import com.zalvira.music.skinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadingAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener {
    private static final String TAG = "DownloadingAdapter";
    private static DownloadingFragment downloadingFragment;
    private ImageButton cancleButton;
    private TextView content_view_text_waitdownload;
    private List<String> mItems;
    private Cursor mProgressCursor;
    private TextView nameTextView;
    private ProgressBar pBar;
    private ImageButton pauseButton;
    private TextView proTextView;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Row order in getCount, getView and the position helpers is mList_Downloading, then this
     * list, then mList_DownloadFailed; all three lists are replaced as a whole on the UI thread
     * rather than edited.
     */
    private List<DownloadWaitList> mList_DownloadWaitLists = new ArrayList();
    private List<DownloadWaitList> mList_Downloading = new ArrayList();
    private List<DownloadWaitList> mList_DownloadFailed = new ArrayList();
    /**
     * Holds the last count that getCount saw, so that an event is posted only when the total
     * changes.
     */
    private int mLastItemCount = 0;
    private DownloadStatusListener mDownloadStatusListener = null;
    /**
     * Last known flag for whether any active item has a status other than 4; updated by both the
     * poller and checkIsDownloading.
     */
    private boolean mDownloading = false;
    /**
     * The handler holds the adapter only weakly, so a pending refresh message does not keep a
     * discarded adapter alive.
     */
    private Handler handler = new MyHander(this);
    /**
     * Every refresh starts from message 0 on the handler, which runs this runnable.
     */
    private Runnable updateDownloadListInfoRunnable = new Runnable() {
        // Refreshes the list, then schedules the next refresh one second later.
        private void refreshDownloadList() {
            try {
                DownloadingAdapter2.this.updateDownloadListInfo();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Dropping any queued message 0 before sending a new one keeps a single refresh chain
            // alive, even when a refresh is also triggered from outside this runnable.
            DownloadingAdapter2.this.handler.removeMessages(0);
            DownloadingAdapter2.this.handler.sendMessageDelayed(DownloadingAdapter2.this.handler.obtainMessage(0), 1000L);
        }

        @Override // java.lang.Runnable
        public void run() {
            // The cursor requery and the database reads happen off the UI thread; only the list
            // swap is posted back to it.
            new Thread(() -> refreshDownloadList()).start();
        }
    };

    public interface DownloadStatusListener {
        void onDownloadStatusChanged(boolean downloading);
    }

    public static class MyHander extends Handler {
        public WeakReference<DownloadingAdapter2> mAdapter;

        public MyHander(DownloadingAdapter2 adapter) {
            this.mAdapter = new WeakReference<>(adapter);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only message 0 triggers a refresh, and nothing happens once the adapter has been
            // collected.
            if (this.mAdapter == null || this.mAdapter.get() == null || message.what != 0) {
                return;
            }
            this.mAdapter.get().updateDownloadListInfoRunnable.run();
        }
    }

    public DownloadingAdapter2(DownloadingFragment fragment) {
        this.mItems = new ArrayList();
        this.mContext = new WeakReference<>(fragment.getContext()).get();
        downloadingFragment = new WeakReference<>(fragment).get();
        this.mInflater = LayoutInflater.from(this.mContext);
        // The download service is started before the cursor is opened and before the first
        // refresh, which runs through the handler instead of inline.
        startDownloadService();
        initDatabase();
        this.handler.sendEmptyMessage(0);
    }

    private void cancelTask(long downloadId, String handlePath) {
        // An id of -1 means the task has no entry in the download manager yet, so it is removed
        // from the wait list by its handle path. In both cases a cancel event is posted.
        if (downloadId != -1) {
            DownloadClient.getInstance(this.mContext).cancelDownloadForId(downloadId);
        } else {
            DownloadWaitList.deleted(handlePath);
        }
        sendCancelBroadcast();
    }

    private void continueTask(int position, long downloadId, String handlePath) {
        // For an active row the button pauses the task. With no manager id yet, the task is reset
        // through its handle path instead.
        if (position < this.mList_Downloading.size()) {
            if (downloadId != -1) {
                DownloadClient.getInstance(this.mContext).pauseDownloadForId(downloadId);
                return;
            } else {
                DownloadClient.getInstance(this.mContext).resetDownloadingTask(handlePath);
                return;
            }
        }
        // A waiting row either resumes its manager task or, with no id yet, starts the download
        // from its wait-list entry. The entry's index is the position minus the active count.
        if (position < this.mList_DownloadWaitLists.size() + this.mList_Downloading.size()) {
            if (downloadId != -1) {
                DownloadClient.getInstance(this.mContext).resumeDownloadForId(downloadId);
                return;
            } else {
                DownloadClient.getInstance(this.mContext).startDownload(this.mList_DownloadWaitLists.get(position - this.mList_Downloading.size()));
                return;
            }
        }
        // Any position past the active and waiting groups is a failed row, which is retried by its
        // handle path.
        DownloadClient.getInstance(this.mContext).tryStartDownlaodForFailed(handlePath);
    }

    private long getDownloadId(int position) {
        int size = this.mList_Downloading.size();
        int waitingSize = this.mList_DownloadWaitLists.size();
        // Positions map to the groups in order. With 2 active, 3 waiting and 1 failed item,
        // position 1 reads mList_Downloading[1], position 4 reads mList_DownloadWaitLists[2], and
        // position 5 reads mList_DownloadFailed[0].
        return position < size ? this.mList_Downloading.get(position).downId : position < waitingSize + size ? this.mList_DownloadWaitLists.get(position - size).downId : this.mList_DownloadFailed.get((position - size) - waitingSize).downId;
    }

    private String getHandlePath(int position) {
        int size = this.mList_Downloading.size();
        int waitingSize = this.mList_DownloadWaitLists.size();
        return position < size ? this.mList_Downloading.get(position).handlePath : position < waitingSize + size ? this.mList_DownloadWaitLists.get(position - size).handlePath : this.mList_DownloadFailed.get((position - size) - waitingSize).handlePath;
    }

    /**
     * Works on the row widgets that getView bound most recently: it shows the status text in place
     * of the progress bar and the size text. The text is the failure reason, or the waiting
     * message.
     */
    public void hideProgress(boolean failed, String failedReason) {
        this.content_view_text_waitdownload.setVisibility(0);
        this.pBar.setVisibility(8);
        this.proTextView.setVisibility(8);
        if (failed) {
            this.content_view_text_waitdownload.setText(failedReason);
        } else {
            this.content_view_text_waitdownload.setText(R.string.waiting_download);
        }
    }

    private void initDatabase() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(7);
        this.mProgressCursor = DownloadClient.getInstance(this.mContext).getDownloadManager().query(query);
    }

    private void notifyCurrentDownloadStatus() {
        notifyDownloadStatusChanged(this.mDownloading);
    }

    private void notifyDownloadStatusChanged(boolean downloading) {
        if (this.mDownloadStatusListener != null) {
            this.mDownloadStatusListener.onDownloadStatusChanged(downloading);
        }
    }

    private void pauseTask(long downloadId) {
        DownloadClient.getInstance(this.mContext).pauseDownloadForId(downloadId);
    }

    public void showProgress() {
        this.content_view_text_waitdownload.setVisibility(8);
        this.pBar.setVisibility(0);
        this.proTextView.setVisibility(0);
    }

    private void startDownloadService() {
        Intent intent = new Intent();
        intent.setClass(this.mContext, DownloadManagerService.class);
        this.mContext.startService(intent);
    }

    private void updataProgress(int position) {
        int size = this.mList_Downloading.size();
        int waitingSize = this.mList_DownloadWaitLists.size();
        // Active group: the bar and the "done / total" size text come from the progress values
        // stored by the poller.
        if (position <= size - 1) {
            DownloadWaitList downloadWaitList = this.mList_Downloading.get(position);
            // A negative stored progress is clamped to 0 before it goes into the 0–100 bar.
            int progress = downloadWaitList.progress < 0 ? 0 : downloadWaitList.progress;
            String musicName = this.mList_Downloading.get(position).musicName;
            this.pBar.setMax(100);
            this.pBar.setProgress(progress);
            // An empty music name is replaced with the request-data string, so the row never shows
            // a blank title.
            if (musicName.isEmpty()) {
                musicName = this.mContext.getString(R.string.request_datas);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(downloadWaitList.getCurrentProgressString());
            sb.append(" / ");
            sb.append(downloadWaitList.getTotalSizeString());
            this.proTextView.setText(sb.toString());
            this.nameTextView.setText(musicName);
            // Status 4 gets the waiting text and the continue icon. Any other active status shows
            // the progress and the pause icon.
            if (downloadWaitList.downloadStatus == 4) {
                hideProgress(false, "");
                SkinManager.getInstance().setSrc(this.pauseButton, R.drawable.skin_selector_btn_download_continue);
                return;
            } else {
                showProgress();
                SkinManager.getInstance().setImageSrcTinted(this.pauseButton, R.drawable.skin_selector_btn_download_pause);
                return;
            }
        }
        // Waiting group: progress is fixed at "0%", the waiting message is shown and the icon is
        // continue.
        if (position <= size + waitingSize - 1) {
            String waitingName = this.mList_DownloadWaitLists.get(position - this.mList_Downloading.size()).musicName;
            this.pBar.setMax(100);
            this.pBar.setProgress(0);
            StringBuilder waitingProgress = new StringBuilder();
            waitingProgress.append(0);
            waitingProgress.append("%");
            this.proTextView.setText(waitingProgress.toString());
            this.nameTextView.setText(waitingName);
            hideProgress(false, "");
            SkinManager.getInstance().setImageSrcTinted(this.pauseButton, R.drawable.skin_selector_btn_download_continue);
            return;
        }
        // Failed group: the row also shows "0%" with the continue icon. Its text is the reason
        // DownloadClient gives for failedResult.
        DownloadWaitList failedItem = this.mList_DownloadFailed.get((position - size) - waitingSize);
        String failedName = failedItem.musicName;
        this.pBar.setMax(100);
        this.pBar.setProgress(0);
        StringBuilder failedProgress = new StringBuilder();
        failedProgress.append(0);
        failedProgress.append("%");
        this.proTextView.setText(failedProgress.toString());
        this.nameTextView.setText(failedName);
        hideProgress(true, DownloadClient.getFailedReason(failedItem.failedResult));
        SkinManager.getInstance().setImageSrcTinted(this.pauseButton, R.drawable.skin_selector_btn_download_continue);
    }

    private void updateDownloadListInfo() {
        // With no cursor, the method returns before any list or status is refreshed. The caller
        // still schedules the next poll.
        if (this.mProgressCursor == null) {
            Log.d(TAG, "mProgressCursor is null");
            return;
        }
        // When requery fails and the cursor still has a first row, this pass ends early and the
        // lists are left as they are.
        if (!this.mProgressCursor.requery()) {
            if (this.mProgressCursor.moveToFirst()) {
                return;
            }
        }
        boolean downloading = false;
        // The loop visits every row after requery and updates only rows whose status is 1, 2 or 4.
        while (this.mProgressCursor.moveToNext()) {
            int status = this.mProgressCursor.getInt(this.mProgressCursor.getColumnIndex("status"));
            if (status == 2 || status == 4 || status == 1) {
                long downloadId = this.mProgressCursor.getLong(this.mProgressCursor.getColumnIndexOrThrow("_id"));
                long totalSize = this.mProgressCursor.getLong(this.mProgressCursor.getColumnIndexOrThrow("total_size"));
                long bytesSoFar = this.mProgressCursor.getLong(this.mProgressCursor.getColumnIndexOrThrow("bytes_so_far"));
                long lastModified = this.mProgressCursor.getLong(this.mProgressCursor.getColumnIndexOrThrow("last_modified_timestamp"));
                // Progress is a whole percentage computed with long arithmetic. For example, 512
                // of 2048 bytes gives 51200 / 2048 = 25. A total of 0 or less gives 0 instead of
                // dividing by zero.
                DownloadWaitList.Update(downloadId, totalSize > 0 ? (int) ((bytesSoFar * 100) / totalSize) : 0, bytesSoFar, totalSize, status, lastModified);
                // A single row with a status other than 4 is enough to mark the whole list as
                // downloading.
                if (!downloading && status != 4) {
                    downloading = true;
                }
            }
        }
        final List<DownloadWaitList> downloadingItems = DownloadWaitList.getAllDownloadingItem();
        final List<DownloadWaitList> waitItems = DownloadWaitList.getAllWaitItem();
        final List<DownloadWaitList> failedItems = DownloadWaitList.getAllFailedItem();
        // The lists are replaced and notifyDataSetChanged runs on the UI thread.
        SydaVikApplication.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                DownloadingAdapter2.this.mList_Downloading = downloadingItems;
                DownloadingAdapter2.this.mList_DownloadWaitLists = waitItems;
                DownloadingAdapter2.this.mList_DownloadFailed = failedItems;
                DownloadingAdapter2.this.notifyDataSetChanged();
            }
        });
        // The listener is told only when the flag flips, not on every poll.
        if (this.mDownloading != downloading) {
            this.mDownloading = downloading;
            SydaVikApplication.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    DownloadingAdapter2.this.notifyCurrentDownloadStatus();
                }
            });
        }
    }

    public void cancelAllTask() {
        // getCount is read on each pass, so the loop runs against the lists as they stand at that
        // moment.
        for (int i = 0; i < getCount(); i++) {
            cancelTask(getDownloadId(i), getHandlePath(i));
        }
    }

    public boolean checkIsDownloading() {
        boolean downloading;
        // An empty active list, or one where every item has status 4, counts as not downloading.
        // The result is also cached in mDownloading.
        if (this.mList_Downloading.size() != 0) {
            Iterator<DownloadWaitList> it = this.mList_Downloading.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().downloadStatus != 4) {
                        downloading = true;
                        break;
                    }
                } else {
                    downloading = false;
                    break;
                }
            }
        } else {
            downloading = false;
        }
        this.mDownloading = downloading;
        return downloading;
    }

    public void continueAllTask() {
        // At most the first five rows are continued. With 8 rows, positions 0 to 4 are handled and
        // the rest are left as they are.
        int limit = getCount() < 5 ? getCount() : 5;
        for (int i = 0; i < limit; i++) {
            continueTask(i, getDownloadId(i), getHandlePath(i));
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        int size = this.mList_Downloading.size() + this.mList_DownloadWaitLists.size() + this.mList_DownloadFailed.size();
        // Because ListView calls getCount often, the count-changed event is gated on a real
        // change. This covers items being added or dropped.
        if (this.mLastItemCount != size) {
            EventBus.getDefault().post(new a0(a0.l, 29));
            this.mLastItemCount = size;
        }
        return size;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.mItems.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.mInflater.inflate(R.layout.download_item, (ViewGroup) null);
        }
        // The row widgets are kept in fields because updataProgress, showProgress and hideProgress
        // write through them. They must therefore be rebound here before updataProgress runs.
        this.nameTextView = (TextView) ViewHolder.get(view, R.id.content_view_text2);
        this.proTextView = (TextView) ViewHolder.get(view, R.id.content_view_text1);
        this.pBar = (ProgressBar) ViewHolder.get(view, R.id.content_view_progress);
        this.cancleButton = (ImageButton) ViewHolder.get(view, R.id.cancle_button);
        this.content_view_text_waitdownload = (TextView) ViewHolder.get(view, R.id.content_view_text_waitdownload);
        this.pauseButton = (ImageButton) ViewHolder.get(view, R.id.pause_button);
        SkinManager.getInstance().applyCustomColor(this.pauseButton, false);
        SkinManager.getInstance().tintProgressDrawable(this.pBar);
        // An error while filling one row is printed and swallowed, so the rest of the list still
        // draws.
        try {
            updataProgress(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long downloadId = getDownloadId(position);
        String handlePath = getHandlePath(position);
        // Each listener captures the id, path and position as they are at bind time. A click
        // therefore acts on that snapshot until the row is bound again.
        this.cancleButton.setOnClickListener(new CancleDownloadListener(downloadId, handlePath));
        this.pauseButton.setOnClickListener(new PauseDownloadListener(position, downloadId, handlePath));
        return view;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A row tap does the same as the row's pause button.
        continueTask(position, getDownloadId(position), getHandlePath(position));
    }

    public void pauseAllTask() {
        // Only active items are paused, using their stored manager ids.
        for (int i = 0; i < this.mList_Downloading.size(); i++) {
            pauseTask(this.mList_Downloading.get(i).downId);
        }
    }

    public void sendCancelBroadcast() {
        EventBus.getDefault().post(new a0(a0.n, 29));
    }

    public void setDownloadStatusListener(DownloadStatusListener downloadStatusListener) {
        this.mDownloadStatusListener = downloadStatusListener;
    }

    public void stopRefresh() {
        // Clearing message 0 ends polling, because each refresh is what schedules the next one.
        if (this.handler != null) {
            this.handler.removeMessages(0);
        }
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(this.updateDownloadListInfoRunnable);
    }

    public class CancleDownloadListener implements View.OnClickListener {
        public long downId;
        public String handlePath;

        public CancleDownloadListener(long downId, String handlePath) {
            this.downId = downId;
            this.handlePath = handlePath;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            DownloadingAdapter2.this.cancelTask(this.downId, this.handlePath);
        }
    }

    public class PauseDownloadListener implements View.OnClickListener {
        public long downId;
        public String handlePath;
        public int position;

        public PauseDownloadListener(int position, long downId, String handlePath) {
            this.downId = downId;
            this.handlePath = handlePath;
            this.position = position;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            DownloadingAdapter2.this.continueTask(this.position, this.downId, this.handlePath);
        }
    }
}
