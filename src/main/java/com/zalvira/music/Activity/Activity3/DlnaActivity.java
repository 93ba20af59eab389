/*
 * Runs the DLNA file-browser screen. onCreate binds views, attaches a bottom play bar and creates
 * a DlnaActivityPresenter that receives this activity as its view. The presenter drives the screen
 * through the TrackListViewHost callbacks: lists, titles, loading dialogs and footer visibility.
 * User clicks, scrolls, back presses and lifecycle events are forwarded back to it. Unlike the
 * cloud screen, the song count is computed synchronously in setCurrentList, there is no login or
 * error view, and the bottom play bar is kept and refreshed across configuration changes.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.TrackListView;
import app.media2.MediaSessionManager;
import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.DlnaActivityPresenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.AccessibleMediaListAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;

/**
 * DLNA 文件浏览页面。
 */
public class DlnaActivity extends BaseActivity implements TrackListView.TrackListViewHost, View.OnClickListener {
    public static final String TAG = "DlnaActivity";
    // ── 视图控件 ────────────────────────────────────────────────
    public RecyclerView recyclerView;
    public View leftPanel;
    public View rightPanel;
    public ImageButton backButton;
    public ImageButton closeButton;
    public ImageView batchModeButton;
    public TextView titleText;
    public ProgressBar progressBar;
    public ImageView playAllButton;
    public TextView playRandomText;
    public TextView songCountText;
    public View footerView;
    public PlayPositioningView positioningView;

    // ── 数据 ────────────────────────────────────────────────────
    public AccessibleMediaListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public MediaList mediaList;

    // ── Presenter & 工具 ─────────────────────────────────────────
    public TrackListView presenter;
    public BottomPlayBar bottomPlayBar;


    /**
     * These static bridges let the positioning-view click listener and the scroll listener reach
     * private members.
     */
    public static void handlePlayPositionClick(DlnaActivity dlnaActivity) {
        dlnaActivity.moveToPlayingSong();
    }
    public static PlayPositioningView getPositioningView(DlnaActivity activity) {
        return activity.positioningView;
    }


    /**
     * Sends the visible row range to the presenter and scrolls to the row it returns. A result of
     * -1 aborts. A row at or beyond the item count is clamped to the last row, so 5 with 5 items
     * becomes 4.
     */
    private void moveToPlayingSong() {
        int pos = presenter.moveToPlaySelection(
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(),
                RecorderL.Move_To_Position_Type.RecyclerView);
        if (pos == -1) return;
        if (pos >= adapter.getItemCount()) pos = adapter.getItemCount() - 1;

        // The preference defaults to 2, which jumps without animation. Mode 1 and any unrecognised
        // value scroll smoothly.
        int mode = ShareprefenceTool.getInstance().getIntShareprefence(
                "find_play_music_mode", getApplicationContext(), 2);
        if (1 == mode) {
            recyclerView.smoothScrollToPosition(pos);
        } else if (2 == mode) {
            recyclerView.scrollToPosition(pos);
        } else {
            recyclerView.smoothScrollToPosition(pos);
        }
    }
    /**
     * Both loading tasks are created on first use and reused afterwards, so each showEmpty or
     * hideEmpty call posts the same cached Runnable.
     */
    public Runnable dismissLoadingTask;
    public Runnable showLoadingTask;
    private Runnable getDismissLoadingTask() {
        if (null == dismissLoadingTask) {
            dismissLoadingTask = new Runnable() {
                @Override
                public void run() {
                    dismissLoaddingDialog();
                }
            };
        }
        return dismissLoadingTask;
    }

    private Runnable getShowLoadingTask() {
        if (null == showLoadingTask) {
            showLoadingTask = new Runnable() {
                @Override
                public void run() {
                    showLoaddingDialog(getString(R.string.str_beingloaded), false);
                }
            };
        }
        return showLoadingTask;
    }

    /**
     * The adapter is created with a null list and filled later by setPlayList or setCurrentList.
     * All three row events are relayed to the presenter.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        adapter = new AccessibleMediaListAdapter(this, null);

        layoutManager = new CommonLinearLayoutManager(this);
        adapter.setOnItemClickListener((view, position) -> handleItemClick(view, position));
        adapter.setOnItemLongClickListener((view, position) -> handleItemLongClick(view, position));
        adapter.setOnOptionClickListener(view -> handleOptionClick(view));
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // Runs while initUI is still executing, before initPresenter, so the presenter is
        // null-checked. The positioning view always receives the state first.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                getPositioningView(DlnaActivity.this).onScrollStateChanged(null,newState);
                if (null != presenter) {
                    presenter.onScrollStateChanged(recyclerView,newState);
                }
            }
        });
    }

    public final void handleItemClick(View view, int position) {
        presenter.onItemClick(view, position);
    }

    private void handleItemLongClick(View view, int position) {
        presenter.onItemLongClick(view, position);
    }

    public final void handleOptionClick(View view) {
        presenter.onClickOptionButton(view);
    }


    /**
     * Updates a view, so background callers go through postSongCount.
     */
    public final void setSongCountText(int count) {
        songCountText.setText(String.format(getString(R.string.songbrowser_songcount), count));
    }

    @Override
    public void setItemMode(int step) {
        // step is used as a string resource id by TextView.setText(int).
        playRandomText.setText(step);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View getTopView() {
        return leftPanel;
    }

    @Override
    public View getBottomView() {
        return rightPanel;
    }

    @Override
    public void setTitle(String title) {
        // A null title shows the unknown-user string instead of an empty label.
        if (title != null) {
            titleText.setText(title);
        } else {
            titleText.setText(getString(R.string.list_unknowuser));
        }
    }

    @Override
    public void setCount(int count) {
        if (footerView != null) {
            // Used directly as a View visibility value. The null check covers a layout without the
            // footer.
            footerView.setVisibility(count);
        }
    }

    /**
     * The footer's visibility captured at the end of initUI, which getPosition returns.
     */
    public int savedVisibility;

    @Override
    public int getPosition() {
        return savedVisibility;
    }

    @Override
    public void showEmpty() {
        runOnUiThread(getDismissLoadingTask());
    }

    @Override
    public void hideEmpty() {
        runOnUiThread(getShowLoadingTask());
    }

    @Override
    public void setPlayList(MediaList playList) {
        mediaList = playList;
        // Counts a null list as 0 and posts the count before passing the list to the adapter.
        int songCount = playList != null ? playList.size() : 0;
        postSongCount(songCount);
        adapter.setAudioInfoList(playList);
    }

    @Override
    public void setSubtitle(String type) {
        adapter.setLoadingItem(type);
    }

    // ── 按键监听 ────────────────────────────────────────────────

    @Override
    public void onBackPressed() {
        // The presenter alone decides what back does, because super.onBackPressed is never called.
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for all registered buttons, which branches on the view id and
        // ignores clicks while the presenter is null.
        switch (v.getId()) {
            case R.id.back_button:
                if (presenter != null) presenter.onClickBackButton();
                break;
            case R.id.close_button:
                if (presenter != null) presenter.onClickCloseButton();
                break;
            case R.id.play_all_button:
                if (presenter != null) presenter.onClickPlayAllMusicButton();
                break;
            case R.id.play_random_text:
                if (presenter != null) presenter.onClickPlayRandomButton();
                break;
            case R.id.batch_mode_button:
                if (presenter != null) presenter.onClickBatchModeButton();
                break;
            default:
                break;
        }
    }

    // ── Activity 生命周期 ─────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a different layout from the cloud screen, and no client needs initialising before
        // the views.
        setContentView(R.layout.fragment_devicelist);

        initUI();
        initBottomPlayBar();
        initPresenter();

        // TV builds get focus-move setup on the back and close buttons, and the play bar is left
        // running.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFoucsMove(backButton, 0);
            setFoucsMove(closeButton, 0);
        }

        setStatusBarHeight(findViewById(R.id.id_top_view));
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed first, then the play bar, then the framework teardown runs.
        if (presenter != null) presenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for play-state changes again, as the listener was removed in onPause, and
        // redraws all rows to catch up.
        if (adapter != null) {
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
    public void onPause() {
        super.onPause();
        if (adapter != null) adapter.removePlayStateListener();
    }

    /**
     * Re-runs initBottomPlayBar. Because the bar already exists it is not added twice, but its
     * visibility is checked again and its info refreshed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initBottomPlayBar();
    }

    // ── 初始化 ───────────────────────────────────────────────────

    private void initUI() {
        // Here setupRecyclerView and initButtonListener run before the footer lookup, and neither
        // one touches the footer.
        SlidingFinishFrameForLToRLayout slidingFrame = findViewById(R.id.slidingFinishLayout);
        slidingFrame.setOnSlidingFinish(v -> presenter.onClickBackButton());

        leftPanel = findViewById(R.id.left_panel);
        rightPanel = findViewById(R.id.right_panel);
        batchModeButton = findViewById(R.id.batch_mode_button);

        backButton = findViewById(R.id.back_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));

        closeButton = findViewById(R.id.close_button);
        SkinManager.getInstance().setSrc(closeButton, R.drawable.btn_3_miniplayer_close_selector);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        closeButton.setContentDescription(getString(R.string.close_btn));

        titleText = findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.dlna_play));

        progressBar = findViewById(R.id.progress_bar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);

        recyclerView = findViewById(R.id.recyclerview);
        playAllButton = findViewById(R.id.play_all_button);
        playRandomText = findViewById(R.id.play_random_text);
        playRandomText.setText(MediaSessionManager.getCurrentPlayModeTitle());
        songCountText = findViewById(R.id.song_count_text);
        positioningView = findViewById(R.id.music_list_position_switch);
        SkinManager.getInstance().applyCustomColor(playAllButton, false);
        setupRecyclerView();
        initButtonListener();
        footerView = findViewById(R.id.loading_footer_view);
        if (footerView != null) {
            savedVisibility = footerView.getVisibility();
        }
    }

    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        playRandomText.setOnClickListener(this);
        positioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlayPositionClick(DlnaActivity.this);
            }
        });
    }

    private void initBottomPlayBar() {
        // Creates and adds the bar only the first time, so repeated calls from
        // onConfigurationChanged reuse it. The LAN check is made against the application instance,
        // and refreshInfo runs on every call.
        FrameLayout container = findViewById(R.id.fl_bottom_view);
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            container.addView(bottomPlayBar.getView());
        }
        if (Util.checkIsLanShow(SydaVikApplication.getInstance())) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.refreshInfo();
        }
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void initPresenter() {
        presenter = new DlnaActivityPresenter();
        // The activity fills both view slots of the presenter.
        presenter.setView(this,this);
    }

    @Override
    public void setCurrentList(MediaList fileList) {
        mediaList = fileList;
        int songCount = presenter.getSongCount(fileList);
        postSongCount(songCount);
        adapter.setFileList(fileList);
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }
    private void postSongCount(int songCount) {
        // Marshals the label update onto the UI thread, so the method can be called from any
        // thread.
        this.runOnUiThread(() -> setSongCountText(songCount));
    }
}
