/*
 * Shows a remote folder's media as a scrollable list, with an unauthorized layout in its place
 * until a login is present, and passes every user action to a MediaListContract presenter.
 * onCreate builds the views, then the bottom play bar, then the presenter. The presenter calls
 * back through the MediaListView methods; most of these post their work with runOnUiThread, so
 * they can be called from any thread. Two pieces of state link calls over time: the mediaList
 * field, which a background SongCounter reads, and refreshCallback, which a pull-to-refresh sets
 * and the next appendMediaList runs. Start, stop and destroy are passed on to the presenter.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.TrackListController;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contract.MediaListContract;
import app.media2.MediaSessionManager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.OneDrive2ActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SongCounter;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.MediaListAdapter3;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;

public class OneDrive2Activity extends BaseActivity implements MediaListContract.MediaListView, View.OnClickListener {

    private MediaListContract presenter;
    private ImageButton backButton;
    private ImageButton closeButton;
    private TextView showTitle2;
    private RecyclerView recyclerView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private ImageView batchModeButton;
    private ImageView playAllButton;
    private TextView playRandomText;
    private TextView songCountText;
    private PlayPositioningView positioningView;
    private MediaList mediaList;
    private BottomPlayBar bottomPlayBar;
    private MediaListAdapter3 adapter;
    private SlidingFinishFrameForLToRLayout slidingFrame;
    private LinearLayoutManager layoutManager;
    private View contentView;
    private View sideView;
    /**
     * Side view visibility taken once in initUI; getCurrentPosition returns it unchanged.
     */
    private int originalVisibility;
    private ProgressBar loadingProgress;
    /**
     * At most one counter thread is kept; appendMediaList interrupts the previous one before it
     * starts the next.
     */
    private Thread countThread;
    /**
     * Set by a pull-to-refresh and run on the UI thread after each appendMediaList. Nothing in
     * this class clears it, so every later append runs it again; that only sends
     * setRefreshing(false) once more.
     */
    private Runnable refreshCallback;

    /**
     * Every field used here is assigned in initUI before this call, so it has to stay after those
     * lookups. All five buttons share onClick, which tells them apart by identity.
     */
    private void initButtonListener() {

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        playRandomText.setOnClickListener(this);

        positioningView.setOnClickListener((view) -> {
            onFindMusicClick(view);
        });

        errorView.setOnClickListener((view) -> {
            onAuthClick(view);
        });
    }

    private void initPresenter() {
        presenter = new OneDrive2ActivityPresenter();
        presenter.setView(this, this);
    }

    /**
     * Built on first use and kept, so each post reuses the same Runnable instance.
     */
    private Runnable showLoadingRunnable = null;
    private Runnable hideLoadingRunnable = null;


    private Runnable getHideLoadingRunnable() {
        if (hideLoadingRunnable == null) {
            hideLoadingRunnable = new Runnable() {

                @Override
                public void run() {

                    dismissLoaddingDialog();
                }
            };
        }
        return hideLoadingRunnable;
    }

    private Runnable getShowLoadingRunnable() {
        if (showLoadingRunnable == null) {
            showLoadingRunnable = new Runnable() {

                @Override
                public void run() {

                    showLoaddingDialog(OneDrive2Activity.this.getString(R.string.loading), true);
                }
            };
        }
        return showLoadingRunnable;
    }

    private void initUI() {

        contentView = findViewById(R.id.content_layout);
        errorView = findViewById(R.id.unauthorized_layout);
        slidingFrame = findViewById(R.id.sliding_frame);
        // Finishing the slide gesture acts as the back button whatever the flag says; see
        // onSlidingFinish.
        slidingFrame.setOnSlidingFinish((boolean isFinish) -> {
             onSlidingFinish(isFinish);
        });
        loadingView = findViewById(R.id.header_container);
        emptyView = findViewById(R.id.footer_container);
        batchModeButton = (ImageView) findViewById(R.id.button_batch_mode);
        backButton = (ImageButton) findViewById(R.id.return_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.talk_return_button));
        closeButton = (ImageButton) findViewById(R.id.close_button);
        SkinManager.getInstance().setSrc(closeButton, R.drawable.btn_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setContentDescription(getString(R.string.talk_DLNA_close));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        showTitle2 = (TextView) findViewById(R.id.common_top_title);
        showTitle2.setText("OneDrive2");

        loadingProgress = (ProgressBar) findViewById(R.id.progressBar);
        SkinManager.getInstance().tintIndeterminateProgress(loadingProgress);
        recyclerView = (RecyclerView) findViewById(R.id.onedrive_list);
        playAllButton = (ImageView) findViewById(R.id.playall_button);
        playRandomText = (TextView) findViewById(R.id.play_random_text2);
        playRandomText.setText(MediaSessionManager.getCurrentPlayModeTitle());
        songCountText = findViewById(R.id.song_count_text);
        positioningView = findViewById(R.id.album_play_positioning);
        SkinManager.getInstance().applyCustomColor(playAllButton, false);
        sideView = findViewById(R.id.sideview);
        // The side view is optional in the layout, so its starting visibility is kept only when it
        // exists.
        if (null != sideView) {
            originalVisibility = sideView.getVisibility();
        }
        initRecyclerView();
        initButtonListener();
        TextView connectInfo = findViewById(R.id.current_internal_listspiner);
        if (null != connectInfo) {
            // The connection label is drawn underlined, which marks it as clickable.
            TextPaint connectInfoPaint = connectInfo.getPaint();
            connectInfoPaint.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
            connectInfoPaint.setAntiAlias(true);
            connectInfo.setOnClickListener((view) -> {
                onTitleClick(view);
            });
        }

        // This screen has no favourite action, so the shared header's button is removed from the
        // layout.
        findViewById(R.id.fav_button).setVisibility(View.GONE);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swiperefresh);
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setOnRefreshListener(()->{
                onRefresh(swipeRefreshLayout);
            });
        }
    }

    private void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // Stopping the spinner is deferred until the presenter's reload comes back through
        // appendMediaList.
        setRefreshCallback(()->{
            stopRefreshing(swipeRefreshLayout);
        });
    }
    public static void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onTitleClick(View ignored) {
        // The dialog is opened in track style 0 after the presenter has handled a back step.
        TrackListController.setTracksUIStyle(0);
        if (null != presenter) {
            presenter.onBackPressed();
            presenter.showTracksDialog();
        }
    }

    private void initRecyclerView() {

        RecyclerView.OnScrollListener onScrollListener;

        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        // The adapter starts with no list; setMediaList or appendMediaList supplies one later.
        adapter = new MediaListAdapter3(OneDrive2Activity.this, null);
        layoutManager = new CommonLinearLayoutManager(OneDrive2Activity.this);
        adapter.setOnItemClickListener((view, position) -> {
            onItemClick(view, position);
        });
        adapter.setOnItemLongClickListener((view, position) -> {
            onItemLongClick(view, position);
        });
        adapter.setOnOptionClickListener((view) -> {
            onOptionClick(view);
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {

                // The positioning button is told about every scroll state change, so it can react
                // to scrolling separately from the presenter.
                getPositioningView().onScrollStateChanged(null, scrollState);

                if (null != presenter) {

                    presenter.onScrollStateChanged(recyclerView, scrollState);
                }
            }
        };
        // setOnScrollListener and addOnScrollListener both stay registered, so both listeners
        // receive each scroll event.
        recyclerView.setOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the most recent onScrolled call, so a bottom hit counts only
            // when the user was moving down.
            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(
                    @NonNull RecyclerView recyclerView,
                    int newState
            ) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 找到最后一个完全可见的位置
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // 如果最后一个可见的位置等于总项数减一，说明滑动到了底部
                        if (totalItemCount - 1 == lastVisibleItemPosition && scrolledDown) {
                            if (null != presenter) {

                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 为向下滑动
                scrolledDown = dy > 0;
            }
        });
    }


    private void initBottomPlayBar() {

        bottomPlayBar = new BottomPlayBar(this);

        FrameLayout mBottomNavigationBarLayout = (FrameLayout) findViewById(R.id.include_layout);

        mBottomNavigationBarLayout.addView(bottomPlayBar.getView());

        // When Util.checkIsLanShow is true the bar is still created and attached but its container
        // is hidden.
        if (Util.checkIsLanShow(this)) {
            mBottomNavigationBarLayout.setVisibility(View.GONE);
        } else {
            mBottomNavigationBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onFindMusicClick(View ignore) {
        scrollToPlayingPosition();
    }

    private void onAuthClick(View ignore) {
        // A tap on the unauthorized layout starts authorization.
        presenter.doAuth();
    }

    private void onItemClick(View view, int position) {
        presenter.onItemClick(view, position);
    }

    private void onItemLongClick(View view, int position) {
        presenter.onItemLongClick(view, position);
    }

    private void onOptionClick(View view) {
        presenter.onClickOptionButton(view);
    }

    private void onSlidingFinish(boolean isFinish) {
        // isFinish is ignored; every finished slide goes to the presenter as a back-button click.
        presenter.onClickBackButton();
    }

    private void setRefreshCallback(Runnable callback) {
        // The presenter reload runs only after the callback is stored, so its appended result can
        // find the callback.
        refreshCallback = callback;
        if (null != presenter) {
            presenter.refreshFileExplorer();
        }
    }


    private void showListLayout() {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * A stored login shows the browsing layout, with its title bar, instead of the unauthorized one.
     */
    public void showTitleBar() {
        runOnUiThread(this::showListLayout);
    }

    private void showEmptyLayout() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void setSongCountText(int songCnt) {
        songCountText.setText(String.format(getString(R.string.song_count), songCnt));
    }

    private void setSongCount(int songCnt) {
        // The counter thread can report after the screen has closed, so finishing or destroyed
        // activities drop the update.
        if (false == isFinishing() && false == isDestroyed()) {
            postSongCount(songCnt);
        }
    }

    private void stopCountThread() {
        if (null != countThread) {
            countThread.interrupt();
            countThread = null;
        }
    }

    private void postSongCount(int songCnt) {
        runOnUiThread(() -> {
            setSongCountText(songCnt);
        });
    }

    private void showTitle(String title) {
        if (null != title) {
            showTitle2.setText(title);
        } else {
            // A null title shows the fallback string in place of an empty header.
            showTitle2.setText(this.getString(R.string.no_music_playback));
        }
    }

    private void showMediaList(MediaList mediaList) {
        // The connection label is made visible again here; appendMediaList makes it invisible, and
        // INVISIBLE keeps its space in the layout.
        adapter.setPlaylistMediaList(mediaList);
        hideLoadingDialog();
        View connectInfo = findViewById(R.id.current_internal_listspiner);
        if (null != connectInfo) {
            connectInfo.setVisibility(View.VISIBLE);
        }
    }

    private PlayPositioningView getPositioningView() {
        return positioningView;
    }

    private void scrollToPlayingPosition() {

        // The current visible range goes to the presenter so it can compute the playing row's
        // position relative to what is on screen.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition  = layoutManager.findLastVisibleItemPosition();
        int moveToPosition = presenter.moveToPlaySelection(
                firstVisiblePosition, lastVisiblePosition, RecorderL.Move_To_Position_Type.RecyclerView
        );
        // -1 from the presenter means there is nothing to scroll to.
        if (-1 == moveToPosition) {

            return;
        }

        // Clamped to the last row. Example: a result of 25 with 20 items becomes 19.
        if (moveToPosition >= adapter.getItemCount()) {
            moveToPosition = adapter.getItemCount() - 1;
        }
        // The stored mode defaults to 2. Modes 1 and 2 both jump straight to the row, and any
        // other value animates there.
        int active = ShareprefenceTool.getInstance().getIntShareprefence(
                "find_play_music_mode", getApplicationContext(), 2
        );
        if (1 == active) {
            recyclerView.scrollToPosition(moveToPosition);
        } else if (2 == active) {
            recyclerView.scrollToPosition(moveToPosition);
        } else {
            recyclerView.smoothScrollToPosition(moveToPosition);
        }
    }

    @Override
    public void showLoadingDialog() {

        runOnUiThread(() -> {
            showEmptyLayout();
        });
    }

    @Override
    public void hideLoadingDialog() {

        runOnUiThread(() -> {
            showListLayout();
        });
    }

    @Override
    public void setPlayingPosition(int position) {

        if (null != sideView) {

            // The given value is applied directly as the side view's visibility.
            sideView.setVisibility(position);
        }
    }

    @Override
    public int getCurrentPosition() {
        return originalVisibility;
    }

    @Override
    public void refreshList() {

        runOnUiThread(getHideLoadingRunnable());
    }

    @Override
    public void showEmptyView() {

        runOnUiThread(getShowLoadingRunnable());
    }

    @Override
    public void setLoginInfo(String login, String siteName, String icon_url) {
        // Login details are not read; the view switches layouts and authorization starts again.
        showLoadingDialog();
        presenter.doAuth();
    }

    /**
     * MediaListView
     */

    @Override
    public void setMediaList(MediaList mediaList) {
        this.mediaList = mediaList;
        // The count here is the list size itself, with a null list giving 0, unlike
        // appendMediaList, which has the presenter count songs in the background.
        postSongCount(null==this.mediaList? 0 : this.mediaList.size());
        runOnUiThread(() -> {
            showMediaList(mediaList);
        });
    }

    @Override
    public void appendMediaList(MediaList mediaList) {
        // Stored before the counter starts, because count() reads this field rather than the
        // parameter, so it always sees the newest list.
        this.mediaList = mediaList;
        stopCountThread();
        countThread = new SongCounter(new SongCounter.ICount() {

            @Override
            public int count() {
                if (null != presenter) {
                    return presenter.getSongCount(OneDrive2Activity.this.mediaList);
                }
                return 0;
            }

            @Override
            public void update(int songCnt) {
                setSongCount(songCnt);
            }
        });
        // The counter reports through setSongCount, which checks the activity is still alive
        // before it posts to the UI thread.
        countThread.start();

        runOnUiThread(() -> {
            adapter.setFileMediaList(mediaList);

            hideLoadingDialog();

            View connectInfo = findViewById(R.id.current_internal_listspiner);
            if (null != connectInfo) {
                connectInfo.setVisibility(View.INVISIBLE);
            }

            // Runs after the new rows and layout are in place, so a pull-to-refresh spinner stops
            // only when the data has arrived.
            if (null != refreshCallback) {
                refreshCallback.run();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        runOnUiThread(() -> {
            showTitle(title);
        });
    }

    @Override
    public void setCurrentPosition(int position) {
        // The int is passed to TextView.setText(int), which treats it as a string resource id.
        playRandomText.setText(position);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View getHeaderView() {
        return loadingView;
    }

    @Override
    public View getFooterView() {
        return emptyView;
    }

    @Override
    public void setSearchKey(String string) {
        adapter.setLoadingItem(string);
    }

    @Override
    public void updateUI(){
        adapter.notifyDataSetChanged();
    }

    private void removeBottomPlayBar() {

        if (null != bottomPlayBar) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }
    /**
     * Android Activity Life
     */

    @Override
    public void onBackPressed() {

        // Back is handled only by the presenter; the activity is not finished here.
        if (null != presenter) {

            presenter.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {

        if (view == backButton) {
            if (null != presenter) {
                presenter.onClickBackButton();
            }
        } else if (view == closeButton) {
            if (null != presenter) {
                presenter.onClickCloseButton();
            }
        } else if (view == batchModeButton) {
            if (null != presenter) {
                presenter.onClickBatchModeButton();
            }
        } else if (view == playAllButton) {
            if (null != presenter) {
                presenter.onClickPlayAllMusicButton();
            }
        } else if (view == playRandomText) {
            if (null != presenter) {
                presenter.onClickPlayRandomButton();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onedrive2_layout);
        initUI();
        initBottomPlayBar();
        initPresenter();

        // On TV builds the header buttons get focus moves and the bottom play bar is released.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {

            setFoucsMove(backButton, 0);
            setFoucsMove(closeButton, 0);
            bottomPlayBar.onDestroy();
        }

        setStatusBarHeight(findViewById(R.id.onedrive_header_layout));
    }

    @Override
    protected void onDestroy() {

        // The presenter is destroyed before the play bar, and both come before the framework
        // teardown.
        if (null != presenter) {
            presenter.onDestroy();
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != adapter) {
            // The play-state listener is registered only while the screen is in the foreground;
            // onResume adds it back.
            adapter.removePlayStateListener();
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != adapter) {
            adapter.addPlayStateListener();

            // After coming back to the foreground every row is redrawn, so play-state changes made
            // while paused are shown.
            runOnUiThread(()->{
                refreshAdapter();
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (null != presenter) {
            presenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (null != presenter) {
            presenter.onStop();
        }
    }
}
