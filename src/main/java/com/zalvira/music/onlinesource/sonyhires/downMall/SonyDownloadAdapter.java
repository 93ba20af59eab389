/*
 * Shows a list of downloadable tracks in a RecyclerView and lets the user pick tracks, queue them,
 * cancel them and watch their progress. Each bound row gets an ItemState, keyed by adapter
 * position, that links the position to its current view holder, its download task and a state
 * string. onBindViewHolder works out the state by matching the track id against SonyDownManager's
 * loading queue, then its waiting queue, then its cached list. DownloadClickListener and
 * DownloadProgressListener change that state only through applyState, which updates the row on the
 * UI thread and reports whether any row is still not downloaded. checkedStates, selectedPositions
 * and itemStates are all keyed by position and are reset by setData, which also creates audioInfos
 * before getItemCount can read it.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineDownLoadSong;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.downfilesutils.action.FinalDownFileResult;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.ArcView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class SonyDownloadAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    public static final Logger LOGGER = Logger.getLogger(SonyDownloadAdapter.class.getName());

    /**
     * Owned by the adapter: setData clears it and copies the caller's tracks into it, so every
     * position in the maps below indexes into this list.
     */
    public List<SonyAudioInfoBean> audioInfos;
    /**
     * Positions chosen for a batch download, kept in step with checkedStates by the click listener
     * and selectAll; startDownload reads it but does not clear it.
     */
    public List<Integer> selectedPositions = new ArrayList();
    public DownloadClickListener clickListener;
    public OnAudioItemClickListener itemClickListener;
    /**
     * These four strings are the only values applyState acts on, and they are always compared with
     * equals.
     */
    public final String stateNotDownload = "not_download";
    public final String stateWaitDownload = "wait_download";
    public final String stateDownloading = "downloading";
    public final String stateDownloaded = "downloaded";
    /**
     * setData seeds every index with false, so the unboxing in onBindViewHolder and the click
     * listener always finds a value for a position in range.
     */
    public Map<Integer, Boolean> checkedStates = new LinkedHashMap<>();
    /**
     * Filled lazily as rows are bound; a position that was never bound has no entry, and
     * applyState ignores it.
     */
    public Map<Integer, ItemState> itemStates = new LinkedHashMap<>();
    /**
     * Creation times are shown as year-month-day in the device's default time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public DownloadProgressListener progressListener;
    public Activity activity;
    /**
     * The activity is kept for runOnUiThread and for looking up the download folder.
     */
    public SonyDownloadAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }
    @Override
    public int getItemCount() {
        return audioInfos.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The tag holds the position this recycled holder last showed. Detaching it from that old
        // ItemState stops progress updates for the old position from writing into a holder now
        // showing another track.
        Object oldTag = itemHolder.downloadButtonLayout.getTag();
        if (oldTag instanceof Integer) {
            ItemState oldState = itemStates.get(oldTag);
            if (oldState != null && oldState.viewHolder == itemHolder) {
                oldState.setViewHolder(null);
            }
        }

        SonyAudioInfoBean currentAudio = audioInfos.get(position);
        itemHolder.titleView.setText(currentAudio.getName());
        String formattedDate = formatDate(currentAudio.getCreateTime());
        itemHolder.sizeView.setText(currentAudio.getSize() + "M " + formattedDate);
        boolean isChecked = checkedStates.get(position);
        itemHolder.checkBox.setChecked(isChecked);
        ItemState itemState = itemStates.get(position);
        // The new ItemState is only stored by one of the branches below, each of which puts it
        // into itemStates.
        if (itemState == null) {
            itemState = new ItemState(position);
        }

        
        // 检查该文件是否在下载队列中
        List<SonyDownManager.SonyDownloadTask> loadingTasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.LOADING);
        // Matching is by track id, and a fresh DownloadProgressListener bound to this position
        // replaces the task's listener, so callbacks from a download started earlier reach this
        // row.
        for (int i = 0; i < loadingTasks.size(); i++) {
            SonyDownManager.SonyDownloadTask task = loadingTasks.get(i);
            if (currentAudio.getId().equals(task.getSonyAudioInfoBean().getId())) {
                task.setDownloadListener(new DownloadProgressListener(position));
                itemState.setTask(task);

                // Both clickable views carry the position, which DownloadClickListener reads back
                // from the tag.
                itemHolder.downloadButtonLayout.setTag(position);
                itemHolder.actionLayout.setTag(position);
                itemState.setViewHolder(itemHolder);
                itemStates.put(position, itemState);

                // applyState posts its work to the UI thread, so the views change only after this
                // bind returns.
                applyState(stateDownloading, position);
                return;
            }
        }
        List<SonyDownManager.SonyDownloadTask> waitingTasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.WAITING);
        for (int i = 0; i < waitingTasks.size(); i++) {
            SonyDownManager.SonyDownloadTask task = waitingTasks.get(i);
            if (currentAudio.getId().equals(task.getSonyAudioInfoBean().getId())) {
                task.setDownloadListener(new DownloadProgressListener(position));
                itemState.setTask(task);

                itemHolder.downloadButtonLayout.setTag(position);
                itemHolder.actionLayout.setTag(position);
                itemState.setViewHolder(itemHolder);
                itemStates.put(position, itemState);

                applyState(stateWaitDownload, position);
                return;
            }
        }
        List<SonyAudioInfoBean> cachedTracks = SonyDownManager.getInstance().getCacheDownloadList();
        for (int i = 0; i < cachedTracks.size(); i++) {
            SonyAudioInfoBean cachedTrack = cachedTracks.get(i);
            if (cachedTrack.getId().equals(currentAudio.getId())) {
                String localFilePath = cachedTrack.getLocalPath();
                // A cached entry counts as downloaded only while its local file still exists;
                // otherwise it is removed from the list getCacheDownloadList returned, and
                // scanning stops so the row falls through to not downloaded.
                if (localFilePath != null && new File(localFilePath).exists()) {
                    itemHolder.downloadButtonLayout.setTag(position);
                    itemHolder.actionLayout.setTag(position);
                    itemState.setViewHolder(itemHolder);
                    itemStates.put(position, itemState);

                    applyState(stateDownloaded, position);
                    return;
                } else {
                    cachedTracks.remove(i);
                    break;
                }
            }
        }
        itemHolder.downloadButtonLayout.setTag(position);
        itemHolder.actionLayout.setTag(position);
        itemState.setViewHolder(itemHolder);
        itemStates.put(position, itemState);

        applyState(stateNotDownload, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single DownloadClickListener, created on first use, serves both clickable views of
        // every row and tells them apart by view id.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_audio_download, parent, false);
        if (clickListener == null) {
            clickListener = new DownloadClickListener();
        }
        itemView.findViewById(R.id.audio_download_download_layout).setOnClickListener(clickListener);
        itemView.findViewById(R.id.downloadButton).setOnClickListener(clickListener);
        return new ItemViewHolder(itemView);
    }

    /**
     * Returns true when the track id appears either in the cached download list or in any task of
     * the ALL group; startDownload uses this to skip tracks that are already queued or finished.
     */
    public final boolean hasTask(SonyAudioInfoBean sonyAudioInfoBean) {
        List<SonyAudioInfoBean> cachedTracks = SonyDownManager.getInstance().getCacheDownloadList();
        for (int i = 0; i < cachedTracks.size(); i++) {
            if (cachedTracks.get(i).getId().equals(sonyAudioInfoBean.getId())) {
                return true;
            }
        }

        List<SonyDownManager.SonyDownloadTask> downloadingTasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.ALL);
        for (int i = 0; i < downloadingTasks.size(); i++) {
            SonyDownManager.SonyDownloadTask task = downloadingTasks.get(i);
            if (task.getSonyAudioInfoBean().getId().equals(sonyAudioInfoBean.getId())) {
                return true;
            }
        }
        return false;
    }

    public void setOnAudioItemClickListener(OnAudioItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final String formatDate(long timeInMillis) {
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * Only the positions returned by filterCanAddPost are touched. Rows on screen get their
     * checkbox set through the holder recorded in itemStates, and rows off screen pick the value
     * up from checkedStates on their next bind. The selection is then replaced: cleared when
     * deselecting, set to exactly those positions when selecting.
     */
    public void selectAll(boolean isSelected) {
        List<Integer> selectablePositions = SonyDownManager.getInstance().filterCanAddPost(audioInfos);
        for (int i = 0; i < selectablePositions.size(); i++) {
            int position = selectablePositions.get(i);
            checkedStates.put(position, isSelected);
            ItemState itemState = itemStates.get(position);
            if (itemState != null) {
                ItemViewHolder viewHolder = itemState.viewHolder;
                if (viewHolder != null) {
                    viewHolder.checkBox.setChecked(isSelected);
                }
            }
        }
        
        selectedPositions.clear();
        if (isSelected) {
            selectedPositions.addAll(selectablePositions);
        }
    }
    /**
     * Selection is reset and every new index is seeded unchecked before the list is replaced;
     * itemStates is not cleared, so entries for earlier positions stay until those positions are
     * bound again.
     */
    public void setData(List<SonyAudioInfoBean> audioInfos) {
        if (this.audioInfos == null) {
            this.audioInfos = new ArrayList();
        }
        checkedStates.clear();
        selectedPositions.clear();
        for (int i = 0; i < audioInfos.size(); i++) {
            checkedStates.put(i, false);
        }

        this.audioInfos.clear();
        this.audioInfos.addAll(audioInfos);

        notifyDataSetChanged();
    }
    // 可用空间（MB）需不少于所需大小的两倍
    public static void checkSpace(List<SonyAudioInfoBean> sonyAudioInfoBeanList, SpaceCheckCallback callback) {

        // Free space is measured on the data partition: for example 262144 free blocks of 4096
        // bytes gives 1073741824 bytes, which is 1024 MB.
        File rootDir  = Environment.getDataDirectory();
        StatFs statFs = new StatFs(rootDir.getPath());
        long blockSize = (long) statFs.getBlockSize();
        long totalBlocks = (long) statFs.getFreeBlocks();
        long freeSizeMB = ((totalBlocks * blockSize) / (1024 * 1024));


        long needFreeSize = 0;
        for (int i = 0; i < sonyAudioInfoBeanList.size(); i++) {
            try {
                // Each size is parsed as megabytes and truncated on its own, so "35.7" adds 35; a
                // size that does not parse adds nothing. Sizes of 35.7 and 20.2 give a total of
                // 55, which needs at least 110 MB free.
                needFreeSize += (long) Float.parseFloat(sonyAudioInfoBeanList.get(i).getSize());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        // The callback always runs synchronously, exactly once, before checkSpace returns.
        if (freeSizeMB >= (needFreeSize * 2)) {
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }


    @SuppressLint("CheckResult")
    public final void applyState(String state, int position) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ItemState itemState = itemStates.get(position);
                if (itemState == null) {
                    return;
                }
                ItemViewHolder viewHolder = itemState.viewHolder;
                itemState.setState(state);
                if (viewHolder == null) {
                    return;
                }
                // Only the not-downloaded state shows the checkbox; the other states hide it with
                // INVISIBLE, which keeps its layout space, so a queued or finished track cannot be
                // toggled.
                if (stateNotDownload.equals(state)) {
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.progressText.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.imageView.setContentDescription(mContext.getString(R.string.play_no));
                    SkinManager.getInstance().setSrc(viewHolder.imageView, R.drawable.playbtn_low_notdown);

                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                } else if (stateWaitDownload.equals(state)) {
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.progressText.setVisibility(View.GONE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setSrc(viewHolder.imageView, R.drawable.playbtn_low_wait);
                    viewHolder.imageView.setContentDescription(mContext.getString(R.string.play_wait));

                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                } else if (stateDownloading.equals(state)) {
                    viewHolder.imageView.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    viewHolder.progressText.setVisibility(View.VISIBLE);

                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                } else if (stateDownloaded.equals(state)) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setSrc(viewHolder.imageView, R.drawable.playbtn_low_exist);
                    viewHolder.imageView.setContentDescription(mContext.getString(R.string.playbtn_low_have));

                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.progressText.setVisibility(View.GONE);

                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                }
                
                // Every stored ItemState is scanned, not just this one, so the callback gets true
                // as long as any bound row is still not downloaded.
                boolean hasNotDownloaded = false;
                ArrayList<ItemState> states = new ArrayList(itemStates.values());
                for (ItemState state1 : states) {
                    if (stateNotDownload.equals(state1.getState())) {
                        hasNotDownloaded = true;
                    }
                }
                if (itemClickListener != null) {
                    itemClickListener.onSelectAllChanged(hasNotDownloaded);
                }
            }
        });

    }

    /**
     * Builds the batch from selectedPositions and skips any track hasTask reports. The
     * LinkedHashMap drops duplicate positions and keeps the selection order. The space check
     * covers only the new tracks; on success each track gets a task whose listener is bound to its
     * position, its row is marked waiting, and the whole batch is queued in one addDownloadTasks
     * call.
     */
    public void startDownload() {

        final List<SonyDownManager.SonyDownloadTask> downloadTasks = new ArrayList();
        final Map<Integer, SonyAudioInfoBean> beanMap = new LinkedHashMap<>();
        for (int i = 0; i < selectedPositions.size(); i++) {
            int position = selectedPositions.get(i);
            SonyAudioInfoBean sonyAudioInfoBean = audioInfos.get(position);
            if (!hasTask(sonyAudioInfoBean)) {
                beanMap.put(position, sonyAudioInfoBean);
            }
        }
        checkSpace(new ArrayList(beanMap.values()), new SpaceCheckCallback() {
            @Override
            public void onResult(boolean hasSpace) {
                if (hasSpace) {
                    Iterator<Integer> iterator = beanMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        final int position = iterator.next();
                        SonyAudioInfoBean sonyAudioInfoBean = beanMap.get(position);
                        SonyDownManager.SonyDownloadTask downloadTask = new SonyDownManager.SonyDownloadTask(sonyAudioInfoBean);
                        downloadTask.setDownloadListener(new DownloadProgressListener(position));
                        
                        ItemState itemState = itemStates.get(position);
                        // A selected position that was never bound has no ItemState, so its task
                        // is still queued but no row state is recorded here.
                        if (itemState != null) {
                            itemState.setTask(downloadTask);
                            itemState.setState(stateWaitDownload);
                            applyState(stateWaitDownload, position);
                        }
                        downloadTasks.add(downloadTask);
                    }
                    SonyDownManager.getInstance().addDownloadTasks(downloadTasks);
                } else {
                    ToastTool.showToast(mContext, mContext.getResources().getString(R.string.device_space));
                }
            }
        });
    }

    /**
     * Looks up every row view once per holder and applies the skinned checkbox drawable.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RelativeLayout downloadButtonLayout;
        public ImageView imageView;
        public CheckBox checkBox;
        public TextView sizeView;
        public ArcView progressView;
        public TextView statusText;
        public TextView progressText;
        public RelativeLayout actionLayout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.audio_download_title_textview);
            downloadButtonLayout = itemView.findViewById(R.id.audio_download_download_layout);
            imageView = itemView.findViewById(R.id.audio_download_download_imageview);
            checkBox = itemView.findViewById(R.id.audio_download_checkbox);
            SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.xml_checkbox);
            sizeView = itemView.findViewById(R.id.audio_download_size_textview);
            progressView = itemView.findViewById(R.id.audio_download_progress_view);
            statusText = itemView.findViewById(R.id.audio_download_downloaded_textview);
            progressText = itemView.findViewById(R.id.audio_download_progress_textview);
            actionLayout = itemView.findViewById(R.id.downloadButton);
        }
    }

    /**
     * Handles the two clickable views of a row, using the position tag that onBindViewHolder set
     * on both.
     */
    public class DownloadClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View view) {
            int viewId = view.getId();
            Integer tag = (Integer) view.getTag();
            int tagValue = tag;
            ItemState itemState = itemStates.get(tag);
            int i = 0;
            // A click on the row layout only toggles selection, and only for a row that is not
            // downloaded. For example, clicking unchecked position 3 adds 3 to selectedPositions,
            // stores true for 3 and checks the box.
            if (viewId == R.id.audio_download_download_layout) {
                if (itemState != null && itemState.getState().equals(stateNotDownload)) {
                    boolean isChecked = checkedStates.get(tag);
                    if (isChecked) {
                        for (int i2 = 0; i2 < selectedPositions.size(); i2++) {
                            if (tagValue == selectedPositions.get(i2)) {
                                selectedPositions.remove(i2);
                            }
                        }
                    } else if (!selectedPositions.contains(tag)) {
                        selectedPositions.add(tag);
                    }
                    checkedStates.put(tag, !isChecked);
                    itemState.viewHolder.checkBox.setChecked(!isChecked);
                    if (itemClickListener != null) {
                        itemClickListener.onSelectionChanged(selectedPositions);
                    }
                } else {
                    return;
                }
            } else if (viewId == R.id.downloadButton) {
                // The action button moves a row forward or back: not downloaded starts a single
                // download, waiting takes the task out of the queue, and downloading cancels it.
                String state = itemState.getState();
                SonyAudioInfoBean sonyAudioInfoBean = audioInfos.get(tagValue);
                if (stateNotDownload.equals(state)) {
                    List<SonyAudioInfoBean> beanList = new ArrayList<>();
                    beanList.add(sonyAudioInfoBean);
                    // The download folder must exist before the space check runs, otherwise the
                    // click only shows a message.
                    if (!new File(OnlineDownLoadSong.getDownloadPath(activity)).exists()) {
                        ToastTool.setToast(activity, NameString.getResoucesString(activity, R.string.no_path));
                        return;
                    }
                    checkSpace(beanList, new SpaceCheckCallback() {
                        @Override
                        public void onResult(boolean hasSpace) {
                            if (hasSpace) {
                                SonyDownManager.SonyDownloadTask downloadTask = new SonyDownManager.SonyDownloadTask(sonyAudioInfoBean);
                                // The listener is bound to the clicked position, so progress and
                                // completion update this row through itemStates.
                                downloadTask.setDownloadListener(new DownloadProgressListener(tagValue));
                                itemState.setTask(downloadTask);
                                itemState.setState(stateWaitDownload);
                                applyState(stateWaitDownload, tagValue);
                                SonyDownManager.getInstance().addDownloadTask(downloadTask);
                            } else {
                                ToastTool.showToast(mContext, mContext.getResources().getString(R.string.device_space));
                            }
                        }
                    });
                } else if (stateWaitDownload.equals(state)) {
                    // removeWaitTask takes the index into the waiting queue, so the loop relies on
                    // the returned list being in the same order as that queue.
                    List<SonyDownManager.SonyDownloadTask> waitingTasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.WAITING);
                    while (i < waitingTasks.size()) {
                        SonyDownManager.SonyDownloadTask task = waitingTasks.get(i);
                        if (task.getSonyAudioInfoBean().getId().equals(audioInfos.get(tagValue).getId())) {
                            task.setDownloadListener(null);
                            SonyDownManager.getInstance().removeWaitTask(i);
                            itemState.setState(stateNotDownload);
                            itemState.setTask(null);
                            applyState(stateNotDownload, tagValue);
                        }
                        i++;
                    }
                } else if (stateDownloading.equals(state)) {
                    // The state is changed before cancelling the task, so a stray click while the
                    // cancel is running takes the not-downloaded branch.
                    itemState.setState(stateNotDownload);
                    SonyDownManager.SonyDownloadTask task = itemState.getTask();
                    if (task != null) {
                        task.cancelDownload();
                        itemState.setTask(null);
                    }
                    applyState(stateNotDownload, tagValue);
                }

            }
        }
    }

    /**
     * Per-position record that joins the holder currently showing the position, the task
     * downloading it and its state string; the holder is null while the row is off screen.
     */
    public class ItemState {
        public ItemViewHolder viewHolder;
        public boolean checked = false;
        public String state;
        public SonyDownManager.SonyDownloadTask task;
        public int position;

        public ItemState(int position) {
            this.position = position;
        }

        public SonyDownManager.SonyDownloadTask getTask() {
            return this.task;
        }

        public int getPosition() {
            return this.position;
        }

        public String getState() {
            return this.state;
        }

        public ItemViewHolder getViewHolder() {
            return this.viewHolder;
        }

        public boolean isChecked() {
            return this.checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setTask(SonyDownManager.SonyDownloadTask task) {
            this.task = task;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setViewHolder(ItemViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

    }

    /**
     * Tied to a position rather than a holder, so it keeps working when the row is recycled or
     * rebound. Every callback except onLoading goes through applyState.
     */
    public class DownloadProgressListener extends FinalDownFileResult {
        public ItemViewHolder viewHolder;
        public int position;

        public DownloadProgressListener(int position) {
            this.position = position;
        }

        @Override
        public void onCompleted() {
            applyState(stateDownloaded, this.position);
        }

        @Override
        public void onErroe(String msg, int errorNo) {
            applyState(stateNotDownload, this.position);
        }

        /**
         * 非UI线程
         */
        @Override
        public void onLoading(long progress, long total) {
            // Progress is first taken in tenths of a percent and then divided by 10, giving one
            // decimal place: 3 of 7 units gives 428, then 42.8. A zero total would throw
            // ArithmeticException.
            long value = progress * 1000L / total;
            double progressPercent = value / 10.0d;
            // The listener is created with only a position, often before the row has a view
            // holder, so it reads the holder from itemStates on each update; a holder rebound to
            // another row is no longer recorded there.
            ItemState itemState = itemStates.get(this.position);
            this.viewHolder = itemState != null ? itemState.viewHolder : null;
            final ItemViewHolder holder = this.viewHolder;
            // Updates are dropped while the row has no holder or the activity is finishing.
            if (holder == null || activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    holder.progressView.setProgress(progressPercent);
                    holder.progressText.setText(progressPercent + "%");
                }
            });
        }

        @Override
        public void onPause() {
            // Pausing and stopping both put the row back to not downloaded, so the button offers
            // to start the download again.
            applyState(stateNotDownload, this.position);
        }

        @Override
        public void onStart() {
            applyState(stateDownloading, this.position);
        }

        @Override
        public void onStop() {
            applyState(stateNotDownload, this.position);
        }
    }

    /**
     * Receives selection changes from the row click, and from applyState whether any row is still
     * not downloaded.
     */
    public interface OnAudioItemClickListener {
        /**
         * The live selectedPositions list is passed, not a copy, so later clicks change what the
         * receiver holds.
         */
        void onSelectionChanged(List<Integer> selectedPositions);

        void onSelectAllChanged(boolean isAllSelected);
    }

    /**
     * checkSpace calls onResult once, with true when free space is at least twice the needed size.
     */
    public interface SpaceCheckCallback {
        void onResult(boolean hasSpace);
    }

}
