/*
 * Shows an album's tracks in a RecyclerView and lets the user download them one at a time or as a
 * checked batch, keeping each row in one of four download states. onBindViewHolder asks
 * SonyDownManager whether the track is loading, waiting or already downloaded, stores the row's
 * holder and task in holderMap, and gives any matching task a fresh DownloadProgressListener.
 * Clicks, manager callbacks and batch calls all go through postStateChange, which switches the
 * row's views on the UI thread. Before a new download, checkEnoughSpace compares free space on the
 * data partition with twice the tracks' summed sizes. setDataList must run before the list is
 * shown, since getItemCount and binding read dataList and the checkedStates it fills.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineDownLoadSong;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.downfilesutils.action.FinalDownFileResult;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.FileManagement.FileTool;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.ArcView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Rows are found again through holderMap by adapter position, so every cache here is keyed by
 * position, not by track id; the id is used only to match tracks against the download manager's
 * lists.
 */
public class SonyTracklListForAlbumDownloadAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    public static final  Logger                          logger                  =
            Logger.getLogger(SonyTracklListForAlbumDownloadAdapter.class.getName());

    /**
     * The four row states are compared with equals, stored in ItemDownloadState.state and passed
     * to postStateChange; updateItemState changes no view for any other string.
     */
    public final String notDownloadState = "not_download";//未下载
    public final String waitDownloadState = "wait_download";//等待下载
    public final String downloadingState = "downloading";//过程中
    public final String downloadedState = "downloaded";//下载完成

    public Activity activity;

    public AudioItemClickListener audioItemClickListener;
    /**
     * Checked flag per position. setDataList puts false for every index, and the click and bind
     * code unbox the value directly, so every position shown needs an entry.
     */
    public Map<Integer,Boolean> checkedStates = new LinkedHashMap<>();
    public ItemClickListener itemClickListener;
    public DownloadProgressListener downloadProgressListener;
    /**
     * Positions the user ticked for batch download, in tick order; handed to
     * AudioItemClickListener and read by downloadSelected.
     */
    public List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Holds the adapter's own copy made by setDataList; it stays null until then.
     */
    public List<SonyAudioInfoBean> dataList;
    /**
     * Per-position state, holder and task; entries are created or refreshed on each bind and never
     * removed, so they outlive scrolling.
     */
    public Map<Integer,ItemDownloadState> holderMap = new LinkedHashMap<>();





    /**
     * Mutable record tying a position to its current state string, the holder last bound to it and
     * its manager task, if any; the selection code here reads checkedStates rather than the
     * selected flag.
     */
    public class ItemDownloadState{
        public int position;
        public String state;
        public DownloadViewHolder holder;
        public boolean selected = false;
        public SonyDownManager.SonyDownloadTask task;

        public ItemDownloadState(int position){
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public String getState() {
            return state;
        }

        public DownloadViewHolder getHolder() {
            return holder;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setHolder(DownloadViewHolder holder) {
            this.holder = holder;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public SonyDownManager.SonyDownloadTask getTask() {
            return task;
        }

        public void setTask(SonyDownManager.SonyDownloadTask task) {
            this.task = task;
        }
    }
    /**
     * One shared instance serves every row's item layout and quick-download view; the row is found
     * from the Integer tag that onBindViewHolder set on the clicked view.
     */
    public class ItemClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            int vid = v.getId();//得到View的ID
            int currentPosition = (int) v.getTag();//得到当前View对应的Position
            //当前Position对应的Item状态
            ItemDownloadState state = holderMap.get(currentPosition);

            // A row tap toggles its check mark only while the row is not downloaded; in the other
            // states the tap does nothing.
            if(vid == R.id.list_view_item_layout){
                if(state != null && state.getState().equals(notDownloadState)){//当前是未下载的状态，进行勾选下载操作
                    // Example: tapping unchecked position 3 appends 3 to selectedPositions once,
                    // stores true for it and ticks its box, then reports the new selection.
                    boolean checked = checkedStates.get(currentPosition);

                    //更新当前选中的Items集合中的数据
                    if(checked){//已经选中，改为未选中，取消操作
                        //将当前View的Position从selectedPositons中移除
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            int selected = selectedPositions.get(i).intValue();
                            if(currentPosition == selected){
                                selectedPositions.remove(i);
                            }
                        }
                    }else{//还未选中，现在选中
                        //将当前View的Position添加到selectedPositons中
                        if(!selectedPositions.contains(currentPosition)){
                            selectedPositions.add(currentPosition);
                        }
                    }
                    //更新Cache
                    checkedStates.put(currentPosition,(!checked));
                    //更新ItemState缓存的Holder
                    state.holder.checkBox.setChecked(!checked);

                    //通知选择列表的变化
                    if(audioItemClickListener != null) {
                        audioItemClickListener.onSelectionChanged(selectedPositions);
                    }
                }
            }else if(vid == R.id.quick_context_tip){//快速下载的点击事件监听回调


                // The quick-download view acts on the row's current state: not downloaded starts a
                // download, waiting drops the task from the queue, downloading cancels it.
                String state1 = state.getState();
                SonyAudioInfoBean bean = (SonyAudioInfoBean) dataList.get(currentPosition);
                if (notDownloadState.equals(state1)) {

                    final List<SonyAudioInfoBean> list = new ArrayList<>();
                    list.add(bean);

                    // A missing download folder ends the click with a toast before any space check
                    // or task is made.
                    String downloadPath = OnlineDownLoadSong.getDownloadPath(activity);
                    File file = new File(downloadPath);
                    if (file != null && !file.exists()) {
                        ToastTool.setToast(activity, NameString.getResoucesString(activity,R.string.download_path_warn));
                        return;
                    }
                    //检测完空间就开始下载
                    checkSpaceForDownload(list, enoughSpace -> startDownload(enoughSpace ? "start" : "nospace", bean, currentPosition, state));

                }else if (waitDownloadState.equals(state1)){
                    //当前在等待下载的队列中
                    List<SonyDownManager.SonyDownloadTask> tasks = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.WAITING);
                    for (int i = 0; i < tasks.size(); i++) {
                        SonyDownManager.SonyDownloadTask task = tasks.get(i);

                        if (task.getSonyAudioInfoBean().getId().equals(dataList.get(currentPosition).getId())){
                            task.setDownloadListener(null);
                            SonyDownManager.getInstance().removeWaitTask(i);

                            state.setState(notDownloadState);
                            state.setTask(null);
                            postStateChange(notDownloadState,currentPosition);
                        }
                    }





                }else if (downloadingState.equals(state1)){


                    // The row is marked not downloaded first, then its task is cancelled and
                    // dropped, and the view returns to the quick-download style; the listener's
                    // stop or pause callbacks post the same state.
                    state.setState(notDownloadState);//更新状态

                    SonyDownManager.SonyDownloadTask task = state.getTask();
                    if (task != null){
                        //取消下载
                        task.cancelDownload();
                        state.setTask(null);
                    }

                    postStateChange(notDownloadState, currentPosition);
                }
            }
        }
    }
    //自定义的下载进度实现监听
    public class DownloadProgressListener extends FinalDownFileResult {
        public int position;
        public DownloadViewHolder holder;

        public DownloadProgressListener(int position){
            this.position = position;
        }


        @Override
        public void onErroe(String msg, int errorNo) {
            postStateChange(notDownloadState,position);
        }

        @Override
        public void onPause() {
            postStateChange(notDownloadState,position);
        }

        @Override
        public void onStop() {
            postStateChange(notDownloadState,position);
        }

        @Override
        public void onLoading(long currentSize, long totalSize) {
            // The long division truncates to tenths before the double step: 3,456 of 10,000 bytes
            // gives 3,456,000 / 10,000 = 345, then 34.5, shown as 34%.
            double percent = currentSize * 1000 / totalSize / 10d;//得到下载百分比
            // Listeners created on click or batch download start without a holder. It is looked up
            // from the position's cached state on each update, and used only while still bound there.
            DownloadViewHolder current = null;
            ItemDownloadState state = holderMap.get(this.position);
            if(state != null && state.getHolder() != null
                    && Integer.valueOf(this.position).equals(state.getHolder().itemLayout.getTag())){
                current = state.getHolder();
            }
            this.holder = current;
            final DownloadViewHolder target = current;

            // The text is set only on a holder still bound to this position and only while the
            // activity is alive, so progress for a row scrolled away is not shown.
            if(target != null && activity != null && !activity.isFinishing()){
                //在UI线程中进行View的更新操作
                activity.runOnUiThread(() -> target.percentText.setText((int) percent + "%"));

            }
        }

        @Override
        public void onStart() {
            // Start and completion post their states through the same UI-thread path that clicks
            // use.
            postStateChange(downloadingState, position);

        }

        @Override
        public void onCompleted() {
            postStateChange(downloadedState, position);

        }
    }




    /**
     * Holds the views of one row; which of them are visible is decided later by updateItemState.
     */
    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView titleView;
        public TextView subtitleView;
        public RelativeLayout itemLayout;
        public RelativeLayout quickTipLayout;
        public TextView waitText;

        public TextView percentText;
        public ArcView percentArcView;
        public ImageView downloadIcon;


        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.listview_item_line_one);
            this.itemLayout = itemView.findViewById(R.id.list_view_item_layout);

            this.downloadIcon = itemView.findViewById(R.id.download_ic);
            this.checkBox = itemView.findViewById(R.id.listview_item_checkbox);
            // The checkbox gets the skin's circle selector drawable when the holder is created.
            SkinManager.getInstance().setCheckBoxButtonColor(this.checkBox, R.drawable.skin_selector_checkbox_circle_3);

            this.subtitleView = itemView.findViewById(R.id.listview_item_line_two);
            this.percentArcView = itemView.findViewById(R.id.download_percent_ic);
            this.waitText = itemView.findViewById(R.id.download_wait_tv);
            this.percentText = itemView.findViewById(R.id.download_percent_tv);
            this.quickTipLayout = itemView.findViewById(R.id.quick_context_tip);

        }
    }

    /**
     * Formats a track's creation time as year-month-day for the subtitle; one instance is shared
     * by all rows.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Keeps the activity for UI-thread posting, dialogs and toasts; the base class receives it as
     * well, and onCreateViewHolder inflates from its mContext.
     */
    public SonyTracklListForAlbumDownloadAdapter(Activity activity) {
        super(activity);

        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every new row gets the same lazily created ItemClickListener on both of its clickable
        // views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.sony_album_track_list_download_item, parent, false);

        if(itemClickListener == null){
            itemClickListener = new ItemClickListener();
        }
        view.findViewById(R.id.list_view_item_layout).setOnClickListener(itemClickListener);//CheckBox下载Item添加点击事件

        view.findViewById(R.id.quick_context_tip).setOnClickListener(itemClickListener);//Item中的快速选择下载的控件实现点击事件
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position, List<Object> payloads) {
        DownloadViewHolder holder = (DownloadViewHolder) baseHolder;
        SonyAudioInfoBean bean = dataList.get(position);
        // Re-attaches the quick-download click listener, because updateItemState removes it when a
        // row reaches the downloaded state and holders are recycled.
        holder.quickTipLayout.setOnClickListener(itemClickListener);


        holder.titleView.setText(bean.getName());
        // The subtitle joins size and date, for example a size of 45.7 gives "45.7M " followed by
        // the formatted date.
        holder.subtitleView.setText(bean.getSize() + "M " +  formatDate(bean.getCreateTime()));

        boolean checked = checkedStates.get(position);
        holder.checkBox.setChecked(checked);

        // Reuses the position's record when one exists so its task carries over; otherwise a fresh
        // record is stored below.
        ItemDownloadState downloadState = holderMap.get(position);
        if (downloadState == null){
            downloadState = new ItemDownloadState(position);
        }
        //判断是否是正在下载
        List<SonyDownManager.SonyDownloadTask> sonyDownloadTaskList = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.LOADING);
        for (int i = 0; i < sonyDownloadTaskList.size(); i++) {
            SonyDownManager.SonyDownloadTask downloadTask = sonyDownloadTaskList.get(i);
            if(bean.getId().equals(downloadTask.getSonyAudioInfoBean().getId())){//下载任务列表中包含该歌曲
                // A fresh listener for this position replaces the task's previous one, so later
                // progress and state callbacks land on this row.
                downloadTask.setDownloadListener(new DownloadProgressListener(position));
                downloadState.setTask(downloadTask);


                // Tags are set before any click can arrive, since ItemClickListener and onLoading
                // read the row's position from them.
                holder.itemLayout.setTag(position);
                holder.quickTipLayout.setTag(position);

                downloadState.setHolder(holder);
                holderMap.put(position,downloadState);

                postStateChange(downloadingState,position);

                return;
            }
        }

        //判断是否是正在等待下载
        List<SonyDownManager.SonyDownloadTask> sonyDownloadTaskList1 = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.WAITING);
        for (int i = 0; i < sonyDownloadTaskList1.size(); i++) {
            SonyDownManager.SonyDownloadTask downloadTask = sonyDownloadTaskList1.get(i);
            if(bean.getId().equals(downloadTask.getSonyAudioInfoBean().getId())){
                downloadTask.setDownloadListener(new DownloadProgressListener(position));
                downloadState.setTask(downloadTask);

                holder.itemLayout.setTag(position);
                holder.quickTipLayout.setTag(position);

                downloadState.setHolder(holder);
                holderMap.put(position,downloadState);

                postStateChange(waitDownloadState,position);

                return;
            }
        }

        //判断是否已在下载完成的列表中
        List<SonyAudioInfoBean> downloadedSongList = SonyDownManager.getInstance().getCacheDownloadList();
        for (int i = 0; i < downloadedSongList.size(); i++) {
            SonyAudioInfoBean downloadedBean = downloadedSongList.get(i);

            if(downloadedBean.getId().equals(bean.getId())){
                String playPath = downloadedBean.getLocalPath();
                File fa = null;
                if(playPath != null && playPath.length() > 0) {
                    fa = new File(playPath);
                }
                if (fa != null && fa.exists()) {
                    //更改绑定数据
                    holder.itemLayout.setTag(position);
                    holder.quickTipLayout.setTag(position);

                    downloadState.setHolder(holder);
                    holderMap.put(position,downloadState);

                    postStateChange(downloadedState,position);

                }else{
                    //本地文件已不存在，从下载完成的列表中移除
                    downloadedSongList.remove(i);
                    break;
                }
                return;

            }
        }

        // No manager list knows the track, so the row is shown as not downloaded.
        holder.itemLayout.setTag(position);
        holder.quickTipLayout.setTag(position);
        downloadState.setHolder(holder);
        holderMap.put(position,downloadState);

        postStateChange(notDownloadState,position);
    }

    @Override
    public int getItemCount() {
        // dataList stays null until setDataList runs, so the adapter must not be asked for its
        // count before then.
        return dataList.size();
    }


    @SuppressLint("CheckResult")
    private void postStateChange(String state,int position){
        // Manager callbacks may arrive off the main thread, so every view change is posted to it;
        // a click therefore sees the new look only after the posted run.
        activity.runOnUiThread(() -> updateItemState(state, position));
    }

    /**
     * 更新下载UI状态（切换下载按钮样式状态）
     */
    private void updateItemState(String state,int position) {

        // Positions with no record are skipped. isNeedUpdate is true only when an earlier state
        // exists and differs, so a row's first bind never triggers the selection reset below.
        ItemDownloadState downloadState = holderMap.get(position);
        if (downloadState != null){
            boolean isNeedUpdate = false;

            if (downloadState.getState()!= null && !downloadState.getState().equals(state)){
                isNeedUpdate = true;
            }

            downloadState.setState(state);

            DownloadViewHolder holder = downloadState.getHolder();

            if (state.equals(notDownloadState)){
                //替换成未下载的样式，不显示checkBox
                holder.quickTipLayout.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                holder.waitText.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                holder.percentArcView.setVisibility(View.GONE);
            }else if(state.equals(downloadedState)){
                //替换成已下载的样式，不显示checkBox
                holder.quickTipLayout.setVisibility(View.GONE);//不可见
                holder.checkBox.setVisibility(View.GONE);//不可见
                holder.downloadIcon.setVisibility(View.VISIBLE);//显示Done
                holder.waitText.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.GONE);
                holder.percentArcView.setVisibility(View.GONE);

                // Downloaded rows lose the quick-download click; onBindViewHolder puts it back
                // when the holder is bound again.
                holder.quickTipLayout.setOnClickListener(null);

            }else if(state.equals(downloadingState)){//更新成正在下载
                // On a real change into downloading, except at position 0, the row's check mark is
                // cleared, the whole list rebinds, and the listener hears that select-all is off
                // along with the current selection.
                if(position != 0 && isNeedUpdate){
                    //移除该项的收集状态
                    checkedStates.put(position,false);
                    //更新UI状态
                    holder.checkBox.setChecked(false);
                    notifyDataSetChanged();

                    //通知取消全选
                    if(this.audioItemClickListener != null){
                        this.audioItemClickListener.onSelectAllChanged(false);
                    }

                    if(this.audioItemClickListener != null) {
                        this.audioItemClickListener.onSelectionChanged(selectedPositions);
                    }
                }

                // Downloading rows show the quick-download view with percent text and arc;
                // onLoading fills in the text.
                holder.quickTipLayout.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                holder.waitText.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.VISIBLE);
                holder.percentArcView.setVisibility(View.VISIBLE);
            }else if(state.equals(waitDownloadState)){//替换成准备下载（等待下载）
                //替换成等待下载的样式，不显示checkBox
                holder.quickTipLayout.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                holder.waitText.setVisibility(View.VISIBLE);
                holder.percentText.setVisibility(View.GONE);
                holder.percentArcView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * 点击快速下载并检测完空间后，开始下载
     * @param state 下载状态
     * @param bean 对应的SONGBEAN
     * @param position 当前正在操作的Position
     */
    private void startDownload(String state, final SonyAudioInfoBean bean, final int position, final ItemDownloadState downloadState) {
        // Any state other than "start" is treated as too little space.
        if ("start".equals(state)) {
            //空间足够，直接开始下载
            SonyDownManager.getInstance().downloadingTask(bean, new DownloadProgressListener(downloadState.getPosition()));

        }

        else {

            // With too little space the user is asked whether to queue the track anyway through
            // addTask; if storage is not writable, only a permission toast is shown.
            if (FileTool.isSDWritable(activity)) {
                new AlertDialog.Builder(activity).setTitle(NameString.getResoucesString(activity,R.string.download_title))
                        .setMessage(NameString.getResoucesString(activity,R.string.download_msg))
                        .setNegativeButton(NameString.getResoucesString(activity,R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        })
                        .setPositiveButton(NameString.getResoucesString(activity,R.string.dialog_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (bean != null) {
                                    SonyDownManager.getInstance().addTask(bean, new DownloadProgressListener(downloadState.getPosition()));
                                }
                            }
                        }).show();

            }else {
                if (activity!= null && !activity.isFinishing()){
                    ToastTool.showToast(activity,NameString.getResoucesString(activity,R.string.permission_storage));
                }
            }
        }
    }

    public void setOnAudioItemClickListener(AudioItemClickListener audioItemClickListener){
        this.audioItemClickListener = audioItemClickListener;
    }


    /**
     * Callbacks to the host screen: the current selection list after each change, and a select-all
     * flag that is cleared when a checked row starts downloading.
     */
    public interface AudioItemClickListener{
        void onSelectionChanged(List<Integer> selectedPositions);

        void onSelectAllChanged(boolean selected);
    }


    /**
     * Raw-typed entry point that forwards to checkEnoughSpace; the list must hold
     * SonyAudioInfoBean items for the loop there to read them.
     */
    public static void checkSpaceForDownload(List audioInfoBeanList,SpaceCheckCallback callback) {
        checkEnoughSpace(audioInfoBeanList,callback);

    }

    public static void checkEnoughSpace(List<SonyAudioInfoBean> audioInfoBeanList,SpaceCheckCallback callback) {
        // Free space is measured on the internal data directory, not on the download path, and
        // truncated to whole megabytes.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        //转换为MB
        long freeSpaceMb = (long)stat.getFreeBlocks() * (long)stat.getBlockSize() / (1024 * 1024);

        long cost = 0;
        for (int i = 0; i < audioInfoBeanList.size(); i++) {
            SonyAudioInfoBean bean = audioInfoBeanList.get(i);

            try {
                // Each size string is parsed as megabytes and truncated; one that does not parse
                // adds nothing. Example: "45.7" and "30.2" add 45 + 30 = 75.
                cost += (long) Float.parseFloat(bean.getSize());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Continuing the example, 75 MB of tracks needs at least 150 MB free; an empty list costs
        // 0 and always passes. The callback runs on the calling thread before this method returns.
        if (freeSpaceMb >= cost * 2) {//大一倍就没问题
            callback.onSpaceChecked(true);
        }else {//否则没有足够的空间
            callback.onSpaceChecked(false);
        }
    }




    public interface SpaceCheckCallback{
        void onSpaceChecked(boolean enoughSpace);
    }

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's, and resets the
     * check mark to false for every new position.
     */
    public void setDataList(List<SonyAudioInfoBean> dataList) {
        if(this.dataList == null){
            this.dataList = new ArrayList<>();
        }

        this.checkedStates.clear();
        for (int i = 0; i < dataList.size(); i++) {
            this.checkedStates.put(i,false);
        }

        this.dataList.clear();
        this.dataList.addAll(dataList);

        this.notifyDataSetChanged();
    }


    //全选|全不选的操作
    public void selectAll(boolean check){

        // Only positions the manager reports as addable are touched; checkedStates and any bound
        // check boxes follow them, while other rows keep their marks.
        List<Integer> canAddPostionList = SonyDownManager.getInstance().filterCanAddPost(dataList);

        for (int i = 0; i < canAddPostionList.size(); i++) {
            int position = canAddPostionList.get(i);
            checkedStates.put(position,check);//更新状态
            ItemDownloadState state = this.holderMap.get(position);//根据Position获取对应的ItemDownloadState变量
            if(state != null){
                DownloadViewHolder holder = state.getHolder();
                if(holder != null){//holder不为空，更新UI状态
                    holder.checkBox.setChecked(check);//选择，不是下载
                }
            }
        }

        //更新待下载的Position列表
        this.selectedPositions.clear();
        if(check){
            selectedPositions.addAll(canAddPostionList);
        }
    }

    /**
     * Treats the timestamp as milliseconds since the epoch, as java.util.Date does.
     */
    private String formatDate(long timestamp){
        Date date = new Date(timestamp);
        return dateFormat.format(date);

    }


    //下载已选中的Item
    public void downloadSelected(){

        final List<SonyAudioInfoBean> safeDownloadlist = new ArrayList<>();
        final Map<Integer,SonyAudioInfoBean> downloadMap = new LinkedHashMap<>();

        // Selected positions whose track is already downloaded or known to the manager are
        // skipped; the map keeps the rest in selection order.
        for (int i = 0; i < selectedPositions.size(); i++) {
            int position = selectedPositions.get(i);
            SonyAudioInfoBean bean = dataList.get(position);
            if (!isDownloadedOrQueued(bean)){//当前Item的AudioBean不在下载队列中
                downloadMap.put(position,bean);//加入map缓存
            }
        }

        // The space check covers only the tracks being added. Their check marks are cleared
        // whatever the answer, but tasks are added only when there is room, each with a listener
        // for its own position.
        checkSpaceForDownload(new ArrayList<>(downloadMap.values()), enoughSpace -> {
            for (Map.Entry<Integer,SonyAudioInfoBean> entry : downloadMap.entrySet()) {
                checkedStates.put(entry.getKey(),false);
                if (enoughSpace) {
                    safeDownloadlist.add(entry.getValue());
                    SonyDownManager.getInstance().addTask(entry.getValue(), new DownloadProgressListener(entry.getKey()));
                }
            }
        });

    }

    /**
     * 判断歌曲是否已下载或已在下载队列中
     */
    private boolean isDownloadedOrQueued(SonyAudioInfoBean bean){

        // A track counts as handled if its id is in the downloaded cache, whether or not its file
        // still exists, or in any unfinished task from the ALL list.
        List<SonyAudioInfoBean> downloadedBeanList = SonyDownManager.getInstance().getCacheDownloadList();
        for (int i = 0; i < downloadedBeanList.size(); i++) {
            SonyAudioInfoBean downloadedbean = downloadedBeanList.get(i);
            if(downloadedbean.getId().equals(bean.getId())){
                //不需要下载，忽略，返回true
                return true;
            }
        }
        List<SonyDownManager.SonyDownloadTask> downloadNotDoneList = SonyDownManager.getInstance().getDownloadingTask(SonyDownManager.ALL);

        for (int i = 0; i < downloadNotDoneList.size(); i++) {
            SonyDownManager.SonyDownloadTask sdt = downloadNotDoneList.get(i);
            if(sdt.getSonyAudioInfoBean().getId().equals(bean.getId())){
                return true;
            }
        }

        //不存在各个缓存集合中，说明未下载
        return false;
    }
}
