/*
 * Shows one track list in a RecyclerView with a bottom toolbar and passes clicks and lifecycle
 * events to a LocalTrackContract presenter, which sends data back through setMediaList. If no
 * presenter was injected, a SinglePlaylistFragmentPresenter is created. onCreateView reads
 * dataSource to set up the adapter and presenter, so it must be set before then; after that,
 * setDataSource2 forwards changes to the presenter. Delete requests arrive as local broadcasts on
 * deleteAction. DeleteReceiver stores the request in shared fields and posts a code to
 * messageHandler, which removes the entries from the adapter's media list and clears those fields.
 * EventBus events refresh the statistics and recent-play sources by re-running onResume.
 */
package app.cover2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.media2.MediaSessionManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.activeandroid.util.Log;
import com.zalvira.music.R;
import com.zalvira.music.Presenter.SinglePlaylistFragmentPresenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.OnAudioPlayComplete;
import com.zalvira.music.sydavik.event.OnPlayAfterCookEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.AudioListRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.LocalTrackContract;

public class AudioListFragment extends BaseLoadingFragment implements LocalTrackContract.LocalTrackView {
    public Activity activity;
    public View emptyView;
    public IndexableRecyclerView recyclerView;
    /**
     * The default of 3 equals SOURCE_RECENT_PLAY, so a plain instance lists recently played
     * tracks.
     */
    public int dataSource = 3;
    public AudioListRecyclerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ProgressBar progressBar;
    public MediaList<PlaylistItem> mediaList;
    public SideBar sideBar;
    public View toolbarView;
    public PlayPositioningView playPositioningView;
    public LocalTrackContract presenter;
    /**
     * Set from the toolbar at the end of initViews and returned by getCurrentPosition; it stays 0
     * until initViews runs.
     */
    public int toolbarVisibility;
    public View rootView;
    public View loadingView;
    public TextView countText;
    public ImageView playAllButton;
    public TextView playRandomButton;
    public ImageView batchModeButton;
    public int listPosition = 0;
    public int listOffset = 0;

    public DeleteReceiver deleteReceiver; // 删除广播接收器
    /**
     * -1 means no single delete is pending, and removeSingleItem skips the removal in that case.
     */
    public int deletePosition = -1;
    public ArrayList<Integer> selectedIndexes = new ArrayList<>(); // 存放有效列表中的批量删除位置
    public ArrayList<Integer> deletedIndexes = new ArrayList<>(); // 存放从源中删除的位置
    public boolean removeSingle = false;
    public boolean deleteSource = false;       // 是否从源中删除
    public final int SOURCE_FAVORITE = 2;

    public final int SOURCE_RECENT_PLAY = 3;            // 最近播放
    /**
     * Checked by setUserVisibleHint and both EventBus handlers, and forced by
     * StatisticsListFragment.
     */
    public final int SOURCE_STATISTICS = 4;
    /**
     * This is the only action the receiver is registered for, so senders must use this exact
     * string.
     */
    public final String deleteAction = "com.zalvira.music.delete.db.my";

    @Override
    public int getCurrentPosition() {
        // Returns the toolbar visibility constant recorded in initViews.
        return toolbarVisibility;
    }

    @Override
    public void setCurrentPosition(int position) {
        // TextView.setText(int) treats the argument as a string resource id, so callers must pass
        // a resource id rather than a number to show.
        playRandomButton.setText(position);
    }

    @Override
    public View getHeaderView() {
        return emptyView;
    }

    @Override
    public View getFooterView() {
        return loadingView;
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }

    @Override
    public void setPlaylistPosition(int position) {
        // recyclerView is null until onCreateView, so calls made earlier are ignored.
        if (recyclerView != null) {
            recyclerView.setSelection(position);
        }
    }

    @Override
    public int findPlaylistPosition(int position, Playlist list, boolean repeatChange) {
        // Only position and mediaList are used; list and repeatChange have no effect here.
        return getPositionForSection(position, mediaList);
    }

    @Override
    public void setCheckBox(CheckBox allOption) {
        // Inverts the check state and forces the box visible, so calling it twice restores the
        // original state.
        boolean currentCheck = allOption.isChecked();
        allOption.setChecked(!currentCheck);
        allOption.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlayingPosition(int position) {
        if (toolbarView != null) {
            // The argument is passed straight through as a View visibility constant (VISIBLE,
            // INVISIBLE or GONE).
            toolbarView.setVisibility(position);
        }
    }

    @Override
    public void setSelectionCount(int position) {
        // Rebinds only the adapter row at that index.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the receiver registration and the runOnUiThread calls, which happen after
        // attach.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_tracks, container, false);
        // A presenter set before the view is created is kept, so it can be supplied from outside.
        if (presenter == null) {
            presenter = new SinglePlaylistFragmentPresenter();
        }
        initViews(rootView);
        // Runs after initViews so the presenter receives a view whose widgets already exist.
        presenter.getView(this, getActivity(), dataSource);
        if (dataSource != 0 && presenter != null) {
            presenter.updateDataSource(dataSource);
        }
        Log.d("AudioList", "onCreateView mDatas_Source:" + dataSource);
        // The receiver and the EventBus subscription are removed only in onDestroy, but
        // onCreateView can run again when the view is recreated. The guards stop a second
        // registration; EventBus throws if the same subscriber registers twice.
        if (deleteReceiver == null) {
            registerDeleteReceiver();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    // 动态注册广播接收
    public void registerDeleteReceiver() {
        deleteReceiver = new DeleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(deleteAction);
        // LocalBroadcastManager delivers only broadcasts sent inside this process, on the main
        // thread.
        LocalBroadcastManager.getInstance(activity).registerReceiver(deleteReceiver, intentFilter);
    }

    public void initViews(View view) {
        if (view == null) {
            return;
        }
        emptyView = view.findViewById(R.id.listview_empty);
        loadingView = view.findViewById(R.id.include);
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.listView);
        recyclerView.setFastScrollEnabled(false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        sideBar = (SideBar) view.findViewById(R.id.sidebar);
        TextView sideBarText = (TextView) view.findViewById(R.id.txt_dialog);
        sideBar.setTextView(sideBarText);

        // The adapter starts with no list; items arrive later through updateListData.
        adapter = new AudioListRecyclerAdapter(activity, null);
        adapter.setDataSource(dataSource);
        View toolbar = view.findViewById(R.id.toolbar);
        // Forcing the toolbar visible here means toolbarVisibility, read from the same view id at
        // the end, becomes View.VISIBLE.
        toolbar.setVisibility(View.VISIBLE);

        playAllButton = (ImageView) view.findViewById(R.id.play_bottom_play_random);
        SkinManager.getInstance().applyCustomColor(playAllButton,false);

        playRandomButton = (TextView) view.findViewById(R.id.play_bottom_text);
        // The label shows the title of the current play mode.
        playRandomButton.setText(MediaSessionManager.getCurrentPlayModeTitle());
        batchModeButton = (ImageView) view.findViewById(R.id.play_bottom_edit);

        countText = view.findViewById(R.id.play_bottom_total);
        ImageView addButton = view.findViewById(R.id.play_bottom_add);
        addButton.setVisibility(View.GONE);

        playPositioningView = (PlayPositioningView) view.findViewById(R.id.button_play_position);
        playPositioningView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToPlaySelection();
            }
        });
        // initRecyclerView needs playPositioningView for its scroll listener, and
        // bindClickListeners needs the buttons, so both must run after the lookups above.
        initRecyclerView();
        bindClickListeners();

        toolbarView = view.findViewById(R.id.toolbar);
        if (toolbarView != null) {
            toolbarVisibility = toolbarView.getVisibility();
        }
    }

    private void initRecyclerView() {
        if (adapter == null) {
            return;
        }

        layoutManager = new CommonLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each adapter callback goes to a fragment method, which passes it on to the presenter.
        adapter.setOnOptionClickListener(v -> onOptionClick(v));
        adapter.setOnItemClickListener((v, position) -> onItemClick(v, position));
        adapter.setOnItemLongClickListener((v, position) -> onItemLongClick(v, position));
        // Scrolling the list lets playPositioningView react to the visible range.
        recyclerView.setOnScrollListener(playPositioningView.getRecyclerScrollListener());
    }

    private void bindClickListeners() {
        playAllButton.setOnClickListener(v -> onPlayAllClick(v));
        batchModeButton.setOnClickListener(v -> onBatchModeClick(v));
        playRandomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View currentView) {
                presenter.onClickPlayRandomButton();
            }
        });
    }

    public final void onItemClick(View view, int position) {
        // The presenter takes an AdapterView-style signature, so the parent is null and the
        // position also serves as the id.
        presenter.onItemClick(null, view, position, position);
    }

    private void onItemLongClick(View view, int position) {
        // Long presses are ignored while the loading view is on screen.
        if (loadingView != null && loadingView.isShown()) {
            return;
        }
        presenter.onItemLongClick(null, view, position, position);
    }

    public final void onOptionClick(View view) {
        // The row position is read from the view's tag, so the tag must hold an Integer; any other
        // type throws ClassCastException.
        Integer position = (Integer) view.getTag();
        presenter.onClickOptionButton(view, position);
    }

    private void onPlayAllClick(View view) {
        presenter.onClickPlayAllButton();
    }

    private void onBatchModeClick(View view) {
       presenter.onClickBatchModelButton();
    }

    @Override
    public void setTitle(String title) {
        // The title is handed to the adapter as its loading item.
        adapter.setLoadingItem(title);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public final void updateListData() {
        // Hides the progress bar, gives the adapter the latest mediaList and refreshes the count
        // text from the adapter's item count.
        progressBar.setVisibility(View.GONE);
        adapter.setMediaList(mediaList);
        showSongCount(adapter.getItemCount());
    }

    private void scrollToPlaySelection() {
        // The presenter gets the first and last visible rows and returns the index to jump to, or
        // -1 when there is nothing to locate.
        int currentIndex = presenter.moveToPlaySelection(layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(),
                RecorderL.Move_To_Position_Type.RecyclerView);
        if (currentIndex == -1) {
            return;
        }

        int count = adapter.getItemCount();
        int position = currentIndex;
        // Clamps to the last row; for example, with 10 items an index of 12 becomes 9.
        if (position >= count) {
            position = count - 1;
        }

        // The preference defaults to 2, which jumps instantly; 1 and any other value scroll
        // smoothly.
        int playSelectionMode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", getActivity(), 2);
        // 根据播放位置模式，定位播放位置
        if (1 == playSelectionMode) {
            recyclerView.smoothScrollToPosition(position);
        } else if (2 == playSelectionMode) {
            recyclerView.scrollToPosition(position);
        } else {
            // 默认使用滚动定位
            recyclerView.smoothScrollToPosition(position);
        }
    }

    private void showSongCount(int count) {
        String template = getResources().getString(R.string.total_songs);
        // The count fills the format placeholder in the total_songs string.
        countText.setText(String.format(template, count));
    }

    @Override
    public void setMediaList(MediaList<PlaylistItem> items) {
        // The list is always stored, but the UI is refreshed only while the fragment is attached.
        // runOnUiThread runs the update at once on the UI thread and posts it from any other
        // thread, so the presenter may call this from a background thread.
        mediaList = items;
        if (!isBatchModeActive()) {
            return;
        }
        activity.runOnUiThread(() -> updateListData());
    }

    @Override
    public boolean isBatchModeActive() {
        // Returns the fragment's attached state from isAdded, not a batch-mode flag.
        return isAdded();
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Only re-tints the play-all button with its selector drawable.
        SkinManager.getInstance().setImageSrcTinted(playAllButton, R.drawable.skin_selector_list_btn_playall);
    }

    @Override
    public void hideLoading() {
        // Clears the adapter's list and leaves mediaList as it is.
        adapter.setMediaList(null);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Returns null until a presenter exists.
        if (presenter != null) {
            return presenter.getBatchModeControl();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        if (deleteReceiver != null) {
            // Nulling the field lets a later registerDeleteReceiver create a fresh receiver.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(deleteReceiver);
            deleteReceiver = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 重置用来删除的状态
    public final void resetDeleteState() {
        // Called after every removal path so the next broadcast starts from a clean state; it also
        // resets the favorite data held by MediaListManager.
        deletePosition = -1;
        removeSingle = false;
        deleteSource = false;
        selectedIndexes.clear();
        deletedIndexes.clear();
        MediaListManager.getInstance().resetFavData();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Only the scan listener is dropped with the view; the receiver and the EventBus
            // subscription live until onDestroy.
            presenter.removeScanFileListener();
        }
        super.onDestroyView();
    }

    public void removeSelectedItems() {
        // 处理批量删除
        if (selectedIndexes != null && selectedIndexes.size() > 0) {
            if (adapter.getmMediaList() != null && adapter.getmMediaList().size() > 0) {
                // When fewer entries are selected than the list holds, only those indexes are
                // removed. Otherwise, for example 5 selected out of 5, the current playing
                // playlist, its played state and the current player are cleared first.
                if (adapter.getmMediaList().size() > selectedIndexes.size()) {
                    adapter.getmMediaList().removeAllByIndex(selectedIndexes);
                    resetDeleteState();
                } else {
                    SydaVik player = SydaVik.getInstance();
                    if (player != null) {
                        Playlist list = player.getCurrentPlayingList();
                        if (list != null) {
                            list.clear();
                            list.clearPlayedState();
                            PlayerManager.getInstance().currentPlayer().clear();
                        }
                    }
                    adapter.getmMediaList().removeAllByIndex(selectedIndexes);
                    resetDeleteState();
                }
            }
        }
    }

    public void removeSingleItem() {
        // 处理单个删除
        if (deletePosition != -1 && adapter.getmMediaList() != null && adapter.getmMediaList().size() > 0) {
            adapter.getmMediaList().remove(deletePosition);
            resetDeleteState();
        }
    }

    public void removeAdapterListener()
    {
        // Removed on pause and on an orientation change, and added again in onResume.
        if(adapter!=null)
        {
            adapter.removePlayStateListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //切换横竖屏时移除监听器，在恢复时重新添加
        if(orientation != newConfig.orientation){
            orientation = newConfig.orientation;
            removeAdapterListener();
            presenter.removeScanFileListener();
        }
        super.onConfigurationChanged(newConfig);
    }

    public int orientation = -1;

    @Override
    public void onPause() {
        removeAdapterListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        // On resume, the play-state listener is added again, the adapter is redrawn on the UI
        // thread and the presenter reloads the current source; a dataSource of 0 skips the reload.
        if(adapter!=null)
        {
            adapter.addPlayStateListener();
            activity.runOnUiThread(() -> refreshAdapter());
        }
        if (dataSource!= 0 && presenter != null) {
            presenter.updateDataSource(dataSource);
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(presenter!=null)
        {
            presenter.onHiddenChanged(hidden);
        }
        // When the fragment is shown again, the button tint and the song count are refreshed.
        if (!hidden) {
            showLoading();
            showSongCount(adapter.getItemCount());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("AudioList", "setUserVisibleHint isVisibleToUser:"+isVisibleToUser+" ;mCommonSongAdapter:"+adapter+" mData_Source:"+dataSource);
        // The statistics flag is set only when the fragment becomes visible with the statistics
        // source. If this runs before onCreateView, no adapter exists yet, so one is created here.
        if (isVisibleToUser && dataSource == SOURCE_STATISTICS) {
            if (adapter == null) {
                adapter = new AudioListRecyclerAdapter(activity, null);
                adapter.setDataSource(dataSource);
                adapter.setIsCurrentStatisticsFragment(true);
            } else {
                adapter.setIsCurrentStatisticsFragment(true);
            }
        } else {
            if (adapter != null) {
                adapter.setIsCurrentStatisticsFragment(false);
            }
        }
    }

    // 用来接收删除广播的类
    public class DeleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "single", "position", "isSource" and "setPosition" extras; codes 4, 2 and
            // 3 mark source, single and batch deletes for messageHandler.
            Bundle bundle = intent.getExtras();
            removeSingle = bundle.getBoolean("single");
            deletePosition = bundle.getInt("position");
            deleteSource = bundle.getBoolean("isSource");
            ArrayList<Integer> deleteIndexes = bundle.getIntegerArrayList("setPosition");
            System.out.println("isRemoveSigle==" + removeSingle);
            System.out.println("deletePosition==" + deletePosition);
            System.out.println("isDeleteSource==" + deleteSource);
            // In the source branch both fields point to the same list, so resetDeleteState
            // clearing one empties both.
            selectedIndexes = deleteIndexes;
            if (deleteSource) {
                deletedIndexes = deleteIndexes;
                Message msg = new Message();
                msg.what = 4;
                messageHandler.sendMessage(msg);

            } else {
                if (removeSingle) {
                    Message msg = new Message();
                    msg.what = 2;
                    messageHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    messageHandler.sendMessage(msg);
                }
            }

        }
    }

    public void handleDeleteResult() {
        // deletedIndexes is filled only by the isSource branch of DeleteReceiver, so this resets
        // state and redraws after a source delete.
        if (deletedIndexes != null && deletedIndexes.size() > 0) {
            resetDeleteState();
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStaticsAvailable(String eventMessage) {
        Log.d("Statistics", "onStaticsAvailable Statistics visible:" + getUserVisibleHint() + " ;mData_Source:" + dataSource);
        // Only the plain string event "onStaticsAvailable" turns the statistics flag on, and only
        // for the statistics source.
        if (dataSource == SOURCE_STATISTICS && eventMessage.equals("onStaticsAvailable")) {
            adapter.setIsCurrentStatisticsFragment(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecentPlayCook(OnPlayAfterCookEvent event) {
        Log.d("Statistics", "onRecentPlayCook Statistics visible:" + getUserVisibleHint() + " ;mData_Source:" + dataSource);
        // Reloads the recent-play list by re-running onResume, but only while that list is
        // visible.
        if (dataSource == SOURCE_RECENT_PLAY && getUserVisibleHint()) {
            onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayComplete(OnAudioPlayComplete event) {
        Log.d("Statistics", "onPlayPreCook Statistics visible:" + getUserVisibleHint() + " ;mData_Source:" + dataSource);
        if (dataSource == SOURCE_STATISTICS && getUserVisibleHint()) {
            onResume();
        }
    }

    public void setDataSource2(int dataSource) {
        // The presenter is updated only when the value actually changes.
        if (this.dataSource != dataSource) {
            this.dataSource = dataSource;
            if (presenter != null) {
                presenter.updateDataSource(dataSource);
            }
        }
        Log.d("AudioList", "setDataSource mDatas_Source:" + this.dataSource);
    }

    // 用来做UI更新的handler
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // 删除单个
                    // removeSingleItem clears selectedIndexes when it succeeds, so the batch
                    // removal after it only runs if the single removal was skipped.
                    removeSingleItem();
                    removeSelectedItems();
                    handleDeleteResult();
                    break;
                case 3: // 删除多条
                    removeSelectedItems();
                    handleDeleteResult();
                    break;
                case 4: // 从源中删除
                    handleDeleteResult();
                    break;
                default:
                    break;
            }

            // 这里要调后边的
            super.handleMessage(msg);
        }
    };

}
