/*
 * Shows a cloud media list in a RecyclerView and sends each user action to a
 * PrivateCloudExplorerActivityPresenter, which calls back through the MediaBrowseView methods to
 * supply lists, the title and the loading state. onCreate runs initUI (views, adapter, listeners),
 * then builds the bottom play bar, then creates the presenter. Song counts come either straight
 * from setMediaList or from a SongCounter thread started by appendMediaList, and both paths end in
 * a UI-thread update of the count label. Lifecycle callbacks are passed on to the presenter and
 * the adapter, and onDestroy tears down the presenter, the play bar and the counter thread in that
 * order.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.PrivateCloudExplorerActivityPresenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SongCounter;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.MediaListAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import app.media2.MediaSessionManager;
import app.contract.MediaBrowseContract;

/**
 * 私有云资源浏览界面
 * 显示云端音频文件列表，支持浏览、播放、批量操作等功能
 */
public class PrivateCloudExplorerActivity extends BaseActivity implements MediaBrowseContract.MediaBrowseView, View.OnClickListener {

    /**
     * Created in initPresenter, which runs after initUI, so the click switch and most lifecycle
     * hooks check it for null before use.
     */
    public MediaBrowseContract presenter;

    public MediaListAdapter adapter;
    public MediaList mediaList;
    public RecyclerView recyclerView;
    /**
     * Visibility of the footer as captured in initUI; getCurrentPosition returns this value and
     * does not re-read the view.
     */
    public int footerVisibility;
    public LinearLayoutManager layoutManager;
    public TextView countText;
    public PlayPositioningView positioningView;
    public View emptyView;
    public View loadingView;
    public ImageButton backButton;
    public TextView titleView;
    public ImageView batchModeButton;
    public ProgressBar progressBar;
    public ImageButton closeButton;
    public TextView playRandomButton;
    public SlidingFinishFrameForLToRLayout slidingFrame;
    public ImageView playAllButton;
    /**
     * Holds at most one running SongCounter: appendMediaList stops the old one before it starts a
     * new one, and stopCounter interrupts it and clears the field.
     */
    public Thread counterThread;
    public BottomPlayBar bottomPlayBar;
    /**
     * May be missing from the layout, so every use is guarded by a null check.
     */
    public View footerView;

    /**
     * 处理列表项长按事件
     * @param view 触发长按的视图
     * @param position 位置信息
     */
    private void handleItemLongClick(View view, int position) {
        presenter.onItemLongClick(view, position);
    }

    /**
     * 处理选项按钮点击事件
     * @param view 点击的视图
     */
    private void handleOptionClick(View view) {
        presenter.onClickOptionButton(view);
    }

    /**
     * 显示歌曲数量
     * @param song_count 歌曲总数
     */
    private void showSongCount(int song_count) {
        // The localized format string gets the count inserted, for example 12 songs formats the
        // template with 12.
        countText.setText(String.format(getString(R.string.song_info_unc), song_count));
    }

    /**
     * 滚动到当前播放位置
     */
    private void scrollToPlayingPosition() {
        //点击，直接找到要显示的位置，滑动到指定位置。
        int requirePosition = presenter.moveToPlaySelection(
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(),
                RecorderL.Move_To_Position_Type.RecyclerView);
        // The presenter gets the first and last visible positions and returns -1 when no scroll is
        // needed.
        if (-1 == requirePosition) {//不需要滚动
            return;
        }
        // Clamps to the last item, for example a target of 55 in a 50-item list becomes 49.
        if (requirePosition >= adapter.getItemCount()) {//超过了列表的数量
            requirePosition = adapter.getItemCount() - 1;
        }
        //判断列表中上次的模式
        int local_find_play_music_mode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode",
                getApplicationContext(), 2);//默认是2

        if (1 == local_find_play_music_mode) {//平滑模式
            recyclerView.smoothScrollToPosition(requirePosition);//平滑地将新目标项目滚动到RecyclerView的可见区域
        } else if (2 == local_find_play_music_mode) {//直接跳转
            recyclerView.scrollToPosition(requirePosition);//立即使新项目可见，而无需滚动到任何特定的位置
        } else {
            recyclerView.smoothScrollToPosition(requirePosition);//平滑模式
        }
    }

    /**
     * 定位到当前播放的歌曲
     * @param activity 当前Activity实例
     */
    public static void locateCurrentSong(PrivateCloudExplorerActivity activity) {
        // Static bridge called from the positioning view's click listener.
        activity.scrollToPlayingPosition();
    }

    /**
     * 获取位置指示器视图
     * @param activity 当前Activity实例
     * @return 位置指示器视图
     */
    public static PlayPositioningView getPositioningView(PrivateCloudExplorerActivity activity) {
        return activity.positioningView;
    }

    /**
     * 在UI线程更新歌曲数量
     * @param count 歌曲数量
     */
    private void postSongCount(int count) {
        // Posts to the UI thread so the SongCounter thread can report counts without touching
        // views directly.
        runOnUiThread(() -> showSongCount(count));
    }

    /**
     * 更新歌曲计数
     * @param activity 当前Activity实例
     * @param count 歌曲数量
     */
    public static void updateSongCount(PrivateCloudExplorerActivity activity, int count) {
        activity.postSongCount(count);
    }

    /**
     * 设置RecyclerView和相关组件
     */
    private void setupRecyclerView() {
        // Item changes must not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        adapter = new MediaListAdapter(this);
        layoutManager = new CommonLinearLayoutManager(this);
        adapter.setOnItemClickListener(
                (view1, position) -> handleItemClick(view1, position));
        adapter.setOnItemLongClickListener(
                (view1, position) -> handleItemLongClick(view1, position));
        adapter.setOnOptionClickListener(view1 -> handleOptionClick(view1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each scroll state change goes first to the positioning view, with a null list argument,
        // and then to the presenter if it exists.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                getPositioningView(PrivateCloudExplorerActivity.this).onScrollStateChanged(null, newState);
                if (presenter != null) {
                    presenter.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    private void handleItemClick(View view, int position) {
        presenter.onItemClick(view, position);
    }

    /**
     * 初始化底部播放条
     */
    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        FrameLayout frameLayout = findViewById(R.id.fl_bottomPlayBarContainer);
        View viewCcontainer = findViewById(R.id.id_v_containerAreaOfBottomBar);
        frameLayout.addView(bottomPlayBar.getView());

        // When checkIsLanShow is true the container is hidden, but the play bar has still been
        // created and added to it.
        if (Util.checkIsLanShow(this)) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化按钮监听器
     */
    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        playRandomButton.setOnClickListener(this);
        positioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locateCurrentSong(PrivateCloudExplorerActivity.this);
            }
        });
    }

    /**
     * 初始化业务逻辑处理器
     */
    private void initPresenter() {
        presenter = new PrivateCloudExplorerActivityPresenter();//管理控制层
        // Registers this activity with the presenter so the presenter's callbacks reach the
        // MediaBrowseView methods below.
        presenter.setView(this, this);
    }

    /**
     * 初始化用户界面
     */
    private void initUI() {
        slidingFrame = findViewById(R.id.id_sfl_slidingFinish);
        // A swipe-to-finish goes through the presenter's back handling rather than calling finish
        // directly.
        slidingFrame.setOnSlidingFinish(isAnimation -> presenter.onClickBackButton());
        emptyView = findViewById(R.id.id_v_emptyView);
        loadingView = findViewById(R.id.v_loadingIndicator);
        batchModeButton = findViewById(R.id.id_iv_switchOperationMode);
        backButton = findViewById(R.id.id_ib_back);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);//可以读，且按钮可点击
        backButton.setContentDescription(getString(R.string.back));
        closeButton = findViewById(R.id.id_ib_close);
        SkinManager.getInstance().setSrc(closeButton, R.drawable.s4_cancel);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setContentDescription(getString(R.string.close));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        titleView = findViewById(R.id.id_tv_title);
        titleView.setText(getResources().getString(R.string.source_audio_muzhe));

        progressBar = findViewById(R.id.progressBar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        recyclerView = findViewById(R.id.lv);

        playAllButton = findViewById(R.id.id_iv_playAll);
        playRandomButton = findViewById(R.id.id_tv_playRandom);
        // The random-play label starts with the title of the current play mode.
        playRandomButton.setText(MediaSessionManager.getCurrentPlayModeTitle());

        countText = findViewById(R.id.id_tv_numberOfSongs);
        positioningView = findViewById(R.id.id_fl_locateCurrentSong);

        SkinManager.getInstance().setImageSrcTinted(playAllButton, R.drawable.s4_play_music);
        footerView = findViewById(R.id.id_fl_footer);
        if (footerView != null) {
            // Saves the footer's initial visibility from the layout before any setPlayingPosition
            // call changes it.
            footerVisibility = footerView.getVisibility();
        }
        // Must run after all findViewById calls above, because both setup methods use the views
        // found there.
        setupRecyclerView();
        initButtonListener();
    }

    /**
     * 移除底部播放条
     */
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    /**
     * 停止计数线程
     */
    private void stopCounter() {
        if (counterThread != null) {
            counterThread.interrupt();
            counterThread = null;
        }
    }

    @Override
    public void setCurrentPosition(int position) {
        // The int goes to setText(int), which reads it as a string resource id.
        playRandomButton.setText(position);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View getHeaderView() {
        // The empty view serves as the header and the loading view as the footer for the
        // presenter.
        return emptyView;
    }

    @Override
    public View getFooterView() {
        return loadingView;
    }

    @Override
    public void setTitle(String text) {
        // A null title falls back to the net_work string.
        if (text != null) {
            titleView.setText(text);
        } else {
            titleView.setText(getString(R.string.net_work));
        }
    }

    @Override
    public void setPlayingPosition(int position) {
        if (footerView != null) {
            // The given value is applied directly as a View visibility constant.
            footerView.setVisibility(position);
        }
    }

    @Override
    public int getCurrentPosition() {
        return footerVisibility;
    }

    @Override
    public void refreshList() {
        // Refreshing the list only closes the loading dialog.
        dismissLoaddingDialog();
    }

    @Override
    public void showEmptyView() {
        // The empty state is shown as a loading dialog with the loading text.
        showLoaddingDialog(getString(R.string.loading), false);
    }

    @Override
    public void setMediaList(MediaList mediaList) {
        this.mediaList = mediaList;
        int count = 0;
        // A null list counts as 0 songs and is still passed to the adapter.
        if (mediaList != null) {
            count = mediaList.size();
        }
        postSongCount(count);
        adapter.setAudioInfoList(mediaList);
    }

    @Override
    public void setSearchKey(String key) {
        adapter.setLoadingItem(key);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter alone decides whether the screen closes; without a
        // presenter the back press does nothing.
        if (presenter != null){
            presenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back: {//退出按钮
                if (presenter != null) {
                    presenter.onClickBackButton();
                }
            }
            break;
            case R.id.id_ib_close: {
                if (presenter != null) {
                    presenter.onClickCloseButton();
                }
            }
            break;
            case R.id.id_iv_switchOperationMode: {
                if (presenter != null) {
                    presenter.onClickBatchModeButton();
                }
            }
            break;
            case R.id.id_iv_playAll: {
                if (presenter != null) {
                    presenter.onClickPlayAllButton();
                }
            }
            break;
            case R.id.id_tv_playRandom: {
                if (presenter != null) {
                    presenter.onClickPlayRandomButton();
                }
            }
            break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privatecloud_explorer_activity);
        initUI();
        initBottomPlayBar();
        initPresenter();
        // On TV builds, focus moves are set on the two header buttons and the bottom play bar is
        // destroyed right after it was created.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFoucsMove(backButton, 0);
            setFoucsMove(closeButton, 0);
            bottomPlayBar.onDestroy();
        }
        setStatusBarHeight(findViewById(R.id.id_FirstLayout));
    }

    @Override
    public void onDestroy() {
        // Teardown order: presenter first, then the play bar, then the counter thread, then super.
        if (presenter != null) {
            presenter.onDestroy();
        }
        removeBottomPlayBar();
        stopCounter();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // The play-state listener is removed while paused; onResume adds it back and redraws
            // the whole list so changes made in the meantime show up.
            adapter.removePlayStateListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null){
            adapter.addPlayStateListener();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null){
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null){
            presenter.onStop();
        }
    }

    @Override
    public void appendMediaList(MediaList mediaList) {
        // Stored before the counter starts because count() reads this field when the thread runs,
        // not when it is created.
        this.mediaList = mediaList;
        stopCounter();
        counterThread = new SongCounter(new SongCounter.ICount() {
            @Override
            public int count() {
                // Without a presenter the count is 0.
                return presenter != null ? presenter.getSongCount(PrivateCloudExplorerActivity.this.mediaList) : 0;
            }

            @Override
            public void update(int song_count) {
                // Drops updates that arrive after the activity has started finishing or has been
                // destroyed.
                if (isFinishing() || isDestroyed()) return;
                updateSongCount(PrivateCloudExplorerActivity.this, song_count);
            }
        });
        counterThread.start();
        adapter.setFileList(mediaList);
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }
}
