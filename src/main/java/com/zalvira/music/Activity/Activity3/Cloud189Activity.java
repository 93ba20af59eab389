/*
 * Runs the 天翼云盘 file-browser screen. onCreate first initialises Cloud189Client with the last
 * cached access token, then binds views, attaches a bottom play bar and creates a
 * Cloud189ActivityPresenter that receives this activity as its view. The presenter drives the
 * screen through the DeviceListViewHost callbacks: lists, titles, loading dialogs, footer
 * visibility and the login dialog. Clicks, scroll changes, back presses and lifecycle events are
 * forwarded back to it. Song counts for a file list come from a background SongCounter and are
 * posted to the UI thread, and the adapter listens for play-state changes only between onResume
 * and onPause.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.LoginDialogHelper;
import app.contract.DeviceListView;
import app.media2.MediaSessionManager;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.ui.adapters3.ProviderMediaListAdapter;
import com.zalvira.music.widget.BottomPlayBar;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.cloudpan189.core.Cloud189Client;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.Cloud189ActivityPresenter;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189Manager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SongCounter;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import java.util.Date;

/**
 * 天翼云盘文件浏览页面。
 */
public class Cloud189Activity extends BaseActivity implements DeviceListView.DeviceListViewHost, View.OnClickListener {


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
    public TextView playRandomButton;
    public TextView songCountText;
    public View footerView;
    public PlayPositioningView positioningView;

    // ── 数据 ────────────────────────────────────────────────────
    public ProviderMediaListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public MediaList mediaList;

    // ── Presenter & 工具 ─────────────────────────────────────────
    public DeviceListView presenter;
    public BottomPlayBar bottomPlayBar;
    /**
     * Keeps the latest login dialog so that addDevice can dismiss one that is still showing before
     * it opens another.
     */
    public LoginDialogHelper loginDialog;
    /**
     * These static bridges are called from the anonymous listeners in this class. The
     * positioning-view click goes through the first, the SongCounter update through the second and
     * the scroll listener through the third.
     */
    public static void handlePlayPositionClick(Cloud189Activity activity) {
        activity.moveToPlayingSong();
    }
    public static void forwardSongCount(Cloud189Activity activity, int count) {
        activity.postSongCount(count);
    }
    public static PlayPositioningView getPositioningView(Cloud189Activity activity) {
        return activity.positioningView;
    }
    /**
     * Gives the presenter the first and last visible rows, and the presenter returns the row to
     * scroll to. A result of -1 means there is no target. An index past the end is clamped, so 12
     * with 10 items becomes 9.
     */
    private void moveToPlayingSong() {
        int index = presenter.moveToPlaySelection(
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(),
                RecorderL.Move_To_Position_Type.RecyclerView);
        if (index == -1) return;
        if (index >= adapter.getItemCount()) index = adapter.getItemCount() - 1;

        // The scroll style comes from a shared preference that defaults to 2. Mode 2 jumps
        // instantly, while mode 1 and any other value animate the scroll.
        int mode = ShareprefenceTool.getInstance().getIntShareprefence(
                "find_play_music_mode", getApplicationContext(), 2);
        if (1 == mode) {
            recyclerView.smoothScrollToPosition(index);
        } else if (2 == mode) {
            recyclerView.scrollToPosition(index);
        } else {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    /**
     * Each task is built lazily and then cached, so repeated showEmpty or hideEmpty calls post the
     * same Runnable instance.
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
                    showLoaddingDialog(getString(R.string.str_beingloaded), true);
                }
            };
        }
        return showLoadingTask;
    }

    @Override
    public void showProgress() {
        runOnUiThread(() -> showErrorLayout());
    }

    @Override
    public void hideProgress() {
        runOnUiThread(() -> showContentLayout());
    }

    public View contentLayout;
    public View errorLayout;
    public SlidingFinishFrameForLToRLayout slidingFrame;

    /**
     * Sets the content and error views to opposite visibilities, so exactly one of them is on
     * screen.
     */
    public final void showContentLayout() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    public final void showErrorLayout() {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter starts with a null list, and data arrives later through setPlayList or
     * setCurrentList. Item clicks, long clicks and option-button clicks all go straight to the
     * presenter.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        adapter = new ProviderMediaListAdapter(this, null);
        layoutManager = new CommonLinearLayoutManager(this);
        adapter.setOnItemClickListener((view, position) -> handleItemClick(view, position));
        adapter.setOnItemLongClickListener((view, position) -> handleItemLongClick(view, position));
        adapter.setOnOptionClickListener(view -> handleOptionClick(view));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The positioning view is told about the scroll state first, then the presenter. This
        // listener is attached inside initUI, before initPresenter runs, which is why presenter is
        // null-checked here.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                getPositioningView(Cloud189Activity.this).onScrollStateChanged(null,newState);
                if (null != presenter) {
                    presenter.onScrollStateChanged(recyclerView,newState);
                }
            }
        });
    }

    private void handleItemClick(View view, int position) {
        presenter.onItemClick(view, position);
    }

    private void handleItemLongClick(View view, int position) {
        presenter.onItemLongClick(view, position);
    }

    private void handleOptionClick(View view) {
        presenter.onClickOptionButton(view);
    }


    public final void setSongCountText(int count) {
        // Touches a view, so calls from other threads must go through postSongCount.
        songCountText.setText(String.format(getString(R.string.songbrowser_songcount), count));
    }

    @Override
    public void setItemMode(int step) {
        // TextView.setText(int) treats step as a string resource id, not as a number to display.
        playRandomButton.setText(step);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Opens a fresh login dialog prefilled with the given account, password and captcha, replacing
     * any dialog still showing. Outside touches cannot close it. Submitting hands the entered
     * values and the opaque callback to presenter.onLogin, and cancelling finishes the whole
     * activity. The rememberPassword flag is not passed on.
     */
    @Override
    public void addDevice(String account, String password, String captcha, Object callback) {
        if (loginDialog != null && loginDialog.getDialog().isShowing()) {
            loginDialog.getDialog().dismiss();
        }
        loginDialog = new LoginDialogHelper(this, getString(R.string.cloud189_login_title));
        loginDialog.getDialog().setCanceledOnTouchOutside(false);
        loginDialog.showWithCaptcha(
                account, password, captcha,
                new LoginDialogHelper.LoginCallback() {
                    @Override
                    public void onSubmit(String username, String password, String captcha, boolean rememberPassword) {
                        presenter.onLogin(username, password, captcha, callback);
                    }

                    @Override
                    public String getCaptchaUrl() {
                        // Appends the current time in milliseconds to the captcha argument, so
                        // every request produces a different string.
                        long timestamp = new Date().getTime();
                        return captcha + timestamp;
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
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
        // A null title falls back to the unknown-user string instead of clearing the label.
        if (title != null) {
            titleText.setText(title);
        } else {
            titleText.setText(getString(R.string.list_unknowuser));
        }
    }

    @Override
    public void setCount(int count) {
        if (footerView != null) {
            // The value goes straight to setVisibility, so callers are expected to pass View
            // visibility constants. The footer may be absent from the layout.
            footerView.setVisibility(count);
        }
    }

    /**
     * Holds the footer's visibility as read once in initUI, and getPosition returns it.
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
    public void setPlayList(MediaList play) {
        mediaList = play;
        // A null list is counted as 0 songs. The count is posted to the UI thread before the
        // adapter receives the list.
        int size = play != null ? play.size() : 0;
        postSongCount(size);
        adapter.setAudioInfoList(play);
    }

    @Override
    public void setSubtitle(String type) {
        adapter.setLoadingItem(type);
    }

    // ── 按键监听 ────────────────────────────────────────────────

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the presenter and super.onBackPressed is not called, so the
        // default back handling never runs here.
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered button shares this handler, which dispatches on the view id. Each case
        // skips silently when no presenter exists.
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
        setContentView(R.layout.fragment_devicelist_3);

        // The client is initialised from the cached token before any UI or presenter exists, so
        // the presenter's first requests can already use it.
        Cloud189Client.getInstance().init(Cloud189Manager.TokenCache.getLastAccessToken());

        initUI();
        initBottomPlayBar();
        initPresenter();

        // On TV builds, the back and close buttons get focus-move setup, and the bottom play bar's
        // onDestroy is called right after initBottomPlayBar added it.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFoucsMove(backButton, 0);
            setFoucsMove(closeButton, 0);
            bottomPlayBar.onDestroy();
        }

        setStatusBarHeight(findViewById(R.id.id_top_view));
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the play bar is released and before the framework's
        // own teardown runs.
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
    public void onPause() {
        super.onPause();
        // Removing the play-state listener while paused pairs with onResume, which adds it back
        // and refreshes every row so the list reflects changes made while paused.
        if (adapter != null) adapter.removePlayStateListener();
    }

    @Override
    public void onResume() {
        super.onResume();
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

    // ── 初始化 ───────────────────────────────────────────────────

    private void initUI() {
        // Views are looked up first. setupRecyclerView and initButtonListener come last because
        // they use the views found here.
        contentLayout = findViewById(R.id.id_3_content);
        errorLayout = findViewById(R.id.id_3_errorview);
        slidingFrame = findViewById(R.id.slidingFinishLayout);
        // Finishing the sliding gesture is handled exactly like tapping the back button.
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
        closeButton.setContentDescription(getString(R.string.close_btn));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        titleText = findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.privates_cloud189));

        progressBar = findViewById(R.id.progress_bar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);

        recyclerView = findViewById(R.id.recyclerview);
        playAllButton = findViewById(R.id.play_all_button);
        songCountText = findViewById(R.id.song_count_text);
        positioningView = findViewById(R.id.music_list_position_switch);
        SkinManager.getInstance().applyCustomColor(playAllButton, false);
        playRandomButton = findViewById(R.id.play_random_text);
        playRandomButton.setText(MediaSessionManager.getCurrentPlayModeTitle());

        footerView = findViewById(R.id.loading_footer_view);
        if (footerView != null) {
            savedVisibility = footerView.getVisibility();
        }
        setupRecyclerView();
        initButtonListener();
    }

    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        playRandomButton.setOnClickListener(this);
        positioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlayPositionClick(Cloud189Activity.this);
            }
        });
        // Tapping the error view reopens the login dialog with the last cached account, an empty
        // password and captcha, and no callback.
        errorLayout.setOnClickListener(v -> addDevice(Cloud189Manager.TokenCache.getLastAccount(), "", "",null));
    }


    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        FrameLayout container = findViewById(R.id.fl_bottom_view);
        container.addView(bottomPlayBar.getView());
        // The whole bottom container is hidden when checkIsLanShow reports true, and shown
        // otherwise.
        if (Util.checkIsLanShow(this)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void initPresenter() {
        presenter = new Cloud189ActivityPresenter();
        // The activity is passed as both arguments to setView.
        presenter.setView(this,this);
    }

    @Override
    public void setCurrentList(MediaList fileList) {
        mediaList = fileList;
        stopCountThread();
        countThread = new SongCounter(new SongCounter.ICount() {
            @Override
            public int count() {
                if (null != presenter) {
                    return presenter.getSongCount(mediaList);
                }
                return 0;
            }

            @Override
            public void update(int count) {
                if (isFinishing() || isDestroyed()) return;
                forwardSongCount(Cloud189Activity.this,count);
            }
        });
        countThread.start();
        adapter.setFileList(fileList);
    }
    public Thread countThread;

    /**
     * Interrupts the previous counter and drops the reference so that a stale count cannot be
     * started again from here.
     */
    private void stopCountThread() {
        if (null != countThread) {
            countThread.interrupt();
            countThread = null;
        }
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    private void postSongCount(int size) {
        // Wraps the label update in runOnUiThread so callers on any thread can report a count.
        this.runOnUiThread(() -> setSongCountText(size));
    }
}
