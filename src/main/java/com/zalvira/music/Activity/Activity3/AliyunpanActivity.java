/*
 * Browses and plays audio from an Aliyunpan cloud drive as the view half of a
 * FileExplorerPresenter. onCreate builds the UI, the bottom play bar and an
 * AliyunpanActivityPresenter, then shows a loading dialog and starts authorization through
 * CloudAuthManager. Each login notification dismisses that dialog, and a successful one asks the
 * presenter to load data. The presenter pushes lists back through showMediaList and playMediaList,
 * which fill the RecyclerView adapter and update the song count, in showMediaList through a
 * background SongCounter thread. Clicks, scrolling, back presses and lifecycle events are
 * forwarded to the presenter, and QR-code login shows a scannable image in a mask until login
 * succeeds.
 */
package com.zalvira.music.Activity.Activity3;

import app.contract.FileExplorerPresenter;
import app.dialog.TrackListController;
import app.media2.MediaSessionManager;

import auth.pkce.LoginState;
import auth.pkce.QrCodeSession;

import cloud.CloudAuthManager;

import com.bumptech.glide.Glide;

import aliyun.AliyunApiException;
import aliyun.LoginNotifyType;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.AliyunpanActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.SongCounter;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.MediaListRecyclerAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.CommonLinearLayoutManager;
import com.zalvira.music.widget.BottomPlayBar;

public class AliyunpanActivity extends BaseActivity implements FileExplorerPresenter.FileExplorerView, View.OnClickListener {

    public SlidingFinishFrameForLToRLayout slidingFrame;
    public LinearLayoutManager layoutManager;
    public MediaListRecyclerAdapter adapter;
    public RecyclerView recyclerView;

    public View loginPanel;
    public ImageButton closeButton;
    public ImageButton backButton;
    public ImageView batchModeButton;
    public ImageView playAllButton;
    public TextView playRandomButton;
    public TextView songCountText;
    public TextView titleText;
    public ProgressBar progressBar;
    public PlayPositioningView positioningView;
    public BottomPlayBar bottomPlayBar;

    public View contentView;
    public View emptyView;
    public View loginPanelAlt;

    public FileExplorerPresenter presenter;
    /**
     * Visibility of the optional play_bar view, recorded once in initUI; getSelectedCount returns
     * this value.
     */
    public int floatingVisibility;
    public View floatingPlayView;
    /**
     * Both loading runnables are created lazily and then reused, so each post to the UI thread
     * hands over the same instance.
     */
    public Runnable showLoadingTask;
    public Runnable hideLoadingTask;

    /**
     * Time of the last success notification; starts at 0, so the first success always loads data.
     */
    public long lastLoginTime;

    /**
     * At most one SongCounter is kept: showMediaList stops the old one before it starts a new one,
     * and onDestroy stops the last.
     */
    public Thread refreshThread;
    /**
     * The counter's count() reads this field each time it runs, so a newer list set here changes
     * what a running counter counts.
     */
    public MediaList currentList;

    /**
     * Static accessor that the anonymous scroll listener uses to reach the positioning view.
     */
    public static PlayPositioningView getPositioningView(AliyunpanActivity aliyunpanActivity){
        return aliyunpanActivity.positioningView;
    }

    /**
     * The adapter starts with no list; item, long-press and option clicks go straight to the
     * presenter. It must run after recyclerView has been looked up in initUI.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        adapter = new MediaListRecyclerAdapter(this, null);
        layoutManager = new CommonLinearLayoutManager(this);

        adapter.setOnItemClickListener((view, position) -> onItemClick4(view, position));
        adapter.setOnItemLongClickListener((view, position) -> onItemLongClick4(view, position));
        adapter.setOnOptionClickListener((view) -> onOptionClick(view));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The positioning view receives the scroll state with a null RecyclerView. The
                // presenter receives the real one, and only once it exists.
                getPositioningView(AliyunpanActivity.this).onScrollStateChanged(null, newState);

                if (presenter != null) {
                    presenter.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initUI finds the buttons that initButtonListener and the TV focus setup
        // use, and the presenter is created last.
        setContentView(R.layout.a3_f_activity_aliyunpan);
        initUI();
        initBottomPlayBar();

        initPresenter();

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFoucsMove(backButton, 0);
            setFoucsMove(closeButton, 0);
            // On TV builds, focus moves are set from the back and close buttons, and the play bar
            // created just above is torn down while its container stays in the layout.
            bottomPlayBar.onDestroy();
        }
        // Initialized before the listener and authorize calls. The loading dialog shown next stays
        // up until a login notification runs refreshList.
        CloudAuthManager.getInstance().init(this);
        showLoaddingDialog("Authing",true);
        CloudAuthManager.getInstance().setOnNotifyListener((type, value) -> onLoginNotify(type, value));
        // Authorization failures are routed to onLoginError.
        CloudAuthManager.getInstance().authorize(this, (e) -> onLoginError(e));
        setStatusBarHeight(findViewById(R.id.likeblanklayoutid));
    }

    public static void onEmptyViewClick(View view) {

    }

    /**
     * Sets the track UI style to 0, then has the presenter handle a back press and open the tracks
     * dialog; both presenter calls are skipped when it is null.
     */
    private void onLocatePlayingClick(View v) {
        TrackListController.setTracksUIStyle(0);
        if (presenter != null) {
            presenter.onBackPressed();
            presenter.showTracksDialog();
        }
    }

    /**
     * Hides the login mask when it is tapped, so the QR panel can be dismissed.
     */
    public static void hideViewOnClick(View view, View v) {
        view.setVisibility(View.GONE);
    }

    private void onLoginClick(View v) {
        startLogin();
    }

    /**
     * The slide flag is ignored; finishing a slide is treated as a back-button click, and the
     * presenter decides what happens.
     */
    public final void onSlidingFinish(boolean finish) {
        presenter.onClickBackButton();
    }

    public final void onItemClick4(View view, int position) {
        presenter.onItemClick(view, position);
    }

    public final void onItemLongClick4(View view, int position) {
        presenter.onItemLongClick(view, position);
    }

    public final void onOptionClick(View view) {
        presenter.onClickOptionButton(view);
    }

    private void initUI() {

        contentView = findViewById(R.id.content_layout);
        emptyView = findViewById(R.id.empty_layout);

        slidingFrame = findViewById(R.id.slyout);
        slidingFrame.setOnSlidingFinish((is) -> onSlidingFinish(is));

        loginPanel = findViewById(R.id.login_layout);
        loginPanelAlt = findViewById(R.id.login_panel_alt);

        batchModeButton = findViewById(R.id.batch_mode_button);
        backButton = findViewById(R.id.topBar_back);

        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back_music_imandroid4_content_description));

        closeButton = findViewById(R.id.close_button);
        SkinManager.getInstance().setSrc(closeButton, R.drawable.close_adaptive);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setContentDescription(getString(R.string.imandroid4_close));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        titleText = findViewById(R.id.topBar_context);
        // Fixed first title; showPath later replaces it with the current path.
        titleText.setText("Aliyunpan");
        progressBar = findViewById(R.id.progress);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);

        recyclerView = findViewById(R.id.file_recyclerview);
        playAllButton = findViewById(R.id.play_all_music_button);
        playRandomButton = findViewById(R.id.play_way_text_view);
        playRandomButton.setText(MediaSessionManager.getCurrentPlayModeTitle());
        songCountText = findViewById(R.id.song_count_text);
        positioningView = findViewById(R.id.view_pos);

        SkinManager.getInstance().applyCustomColor(playAllButton, false);

        // play_bar is optional in the layout; its starting visibility is recorded only when it
        // exists.
        floatingPlayView = findViewById(R.id.play_bar);
        if (floatingPlayView != null) {
            floatingVisibility = floatingPlayView.getVisibility();
        }

        setupRecyclerView();

        initButtonListener();

        findViewById(R.id.file_explorer_background).setVisibility(View.GONE);

        TextView locatePlayingButton = findViewById(R.id.locate_playing_button);
        if (locatePlayingButton != null) {
            // Underlines the text and anti-aliases it so it reads as a link.
            locatePlayingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            locatePlayingButton.getPaint().setAntiAlias(true);
            locatePlayingButton.setOnClickListener((v) -> onLocatePlayingClick(v));
        }

        View mask = findViewById(R.id.login_mask);
        if (mask != null) {
            // The mask starts hidden; setLoginPanelVisible shows it once a QR code is ready.
            mask.setVisibility(View.GONE);
            mask.setOnClickListener((v) -> hideViewOnClick(mask, v));
        }

        View loginButton = findViewById(R.id.login_qrcode_image_view);
        if (loginButton != null) {
            // Tapping the QR image requests a fresh QR login, which replaces the image in
            // onQrCodeReady.
            loginButton.setOnClickListener((v) -> onLoginClick(v));
        }


    }

    /**
     * The bar's view is always added to the container. The container is hidden when
     * Util.checkIsLanShow returns true.
     */
    public final void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        FrameLayout playbarContainer = findViewById(R.id.bottom_play_bar_layout);
        playbarContainer.addView(bottomPlayBar.getView());

        if (Util.checkIsLanShow(this)) {
            playbarContainer.setVisibility(View.GONE);
        } else {
            playbarContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The five toolbar buttons go through the onClick switch. The positioning view and the empty
     * view use their own lambdas.
     */
    public final void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        playRandomButton.setOnClickListener(this);
        positioningView.setOnClickListener((v) -> onPositioningClick(v));
        emptyView.setOnClickListener((v) -> onEmptyViewClick(v));
    }

    public final void initPresenter() {
        presenter = new AliyunpanActivityPresenter();
        presenter.setView(this, this);
    }

    /**
     * Each case forwards to the presenter only when it exists. Ids that match no case are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBar_back:
                if (presenter != null) {
                    presenter.onClickBackButton();
                }
                break;
            case R.id.close_button:
                if (presenter != null) {
                    presenter.onClickCloseButton();
                }
                break;
            case R.id.batch_mode_button:
                if (presenter != null) {
                    presenter.onClickBatchModeButton();
                }
                break;
            case R.id.play_all_music_button:
                if (presenter != null) {
                    presenter.onClickPlayAllMusicButton();
                }
                break;
            case R.id.play_way_text_view:
                if (presenter != null) {
                    presenter.onClickPlayRandomButton();
                }
                break;
        }
    }

    /**
     * Runs on the UI thread from playMediaList. The locate-playing button is shown for play lists
     * and hidden again by showMediaList for file listings.
     */
    public final void showMediaList2(MediaList mediaList) {
        adapter.setAudioInfoList(mediaList);

        View ll = findViewById(R.id.locate_playing_button);
        if (ll != null) {
            ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The count comes straight from the list size (0 for null), so no counter thread is started
     * here.
     */
    @Override
    public void playMediaList(MediaList mediaList) {
        this.currentList = mediaList;
        postSongCount(mediaList != null ? mediaList.size() : 0);
        runOnUiThread(() -> showMediaList2(mediaList));
    }

    /**
     * Stops any earlier counter first, so only one thread updates the count. Updates are dropped
     * once the activity is finishing or destroyed, so a late result does not touch a dead screen.
     */
    @Override
    public void showMediaList(final MediaList mediaList) {
        this.currentList = mediaList;
        stopRefreshThread();
        refreshThread = new SongCounter(new SongCounter.ICount() {
            @Override
            public int count() {
                return (presenter != null) ? presenter.getSongCount(currentList) : 0;
            }

            @Override
            public void update(int count) {
                if (!isFinishing() && !isDestroyed()) {
                    postSongCount(count);
                }
            }
        });
        refreshThread.start();
        adapter.setFileList(mediaList);
        View ll = findViewById(R.id.locate_playing_button);
        if (ll != null) {
            ll.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Teardown runs in this order: presenter, play bar, counter thread, playlist task cache,
        // login listener. super.onDestroy() comes last.
        removeBottomPlayBar();
        stopRefreshThread();
        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
        // The shared CloudAuthManager instance would otherwise keep calling onLoginNotify on this
        // destroyed activity.
        CloudAuthManager.getInstance().setOnNotifyListener(null);
        super.onDestroy();
    }

    /**
     * Nulls the field after tearing down, so a later call does nothing.
     */
    public final void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    /**
     * Interrupts the counter and drops the reference; does nothing when no counter is running.
     */
    public final void stopRefreshThread() {
        if (refreshThread != null) {
            refreshThread.interrupt();
            refreshThread = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * super is not called, so a back press never closes the screen directly; the presenter
     * decides.
     */
    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The play-state listener is added here and removed in onPause, so the adapter only tracks
        // playback while visible; the refresh catches changes made while paused.
        if (adapter != null) {
            adapter.addPlayStateListener();
            runOnUiThread(() -> refreshAdapter());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    /**
     * A ready QR session goes to onQrCodeReady; a failure goes to onQrError.
     */
    public final void startLogin() {
        CloudAuthManager.getInstance().requestQrCodeLogin(this, session -> onQrCodeReady(session), e -> onQrError(e));
    }

    /**
     * Every notification type first dismisses the loading dialog. Only a success may reload, and
     * only when more than 1000 ms have passed since the previous success. Example: successes at 0,
     * 500 and 1500 ms load at 0 only; 500−0 and 1500−500 are not above 1000.
     */
    public final void onLoginNotify(LoginNotifyType type, String message) {

        refreshList();
        switch (type) {
            case NOTIFY_LOGIN_SUCCESS:
                LogPlus.d("###授权成功###");
                // Skip reloading when login notifications arrive within a second
                if (System.currentTimeMillis() - lastLoginTime > 1000) {
                    presenter.loadData();
                }
                lastLoginTime = System.currentTimeMillis();
                break;
            case NOTIFY_LOGIN_FAILED:
                ToastTool.showToast(this, getString(R.string.notify_login_failed));
                LogPlus.d("###授权失败###");
                break;
            case NOTIFY_LOGIN_CANCEL:
                ToastTool.showToast(this, getString(R.string.notify_login_cancel));
                LogPlus.d("###授权取消###");
                break;
            case NOTIFY_LOGOUT:
                ToastTool.showToast(this, getString(R.string.notify_logout));
                LogPlus.d("###登录状态失效###");
                break;
            case NOTIFY_RESET_STATUS:
                ToastTool.showToast(this, getString(R.string.notify_reset_status));
                LogPlus.d("###授权状态重置###");
                break;
            default:
                break;
        }
    }

    /**
     * An AliyunApiException with code "AppNotInstall" shows a toast and falls back to QR login;
     * other API codes are silent. Any other exception shows its message after the error text.
     */
    public final void onLoginError(Exception e) {
        if (e instanceof AliyunApiException) {
            AliyunApiException aliyunApiError = (AliyunApiException) e;
            if ("AppNotInstall".equals(aliyunApiError.getCode())) {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.app_not_install));
                startLogin();
            }

            return;
        }
        ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.error_msg) + e.getMessage());
    }

    /**
     * The state listener is attached before the mask is shown. Glide loads the QR image with the
     * application context, so the request follows the application's lifecycle, not this
     * activity's.
     */
    public final void onQrCodeReady(QrCodeSession session) {
        session.setOnStateChangedListener(state -> onQrStatusChanged(state));
        setLoginPanelVisible(true);
        String url = session.getQrCodeUrl();
        ImageView image = findViewById(R.id.login_qrcode_image_view);
        Glide.with(SydaVikApplication.getInstance())
                .load(url)
                .into(image);
    }

    public final void setLoginPanelVisible(boolean show) {
        View mask = findViewById(R.id.login_mask);
        if (mask != null) {
            mask.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only LOGIN_SUCCESS hides the mask; the other listed states keep it visible, and unlisted
     * states do nothing.
     */
    public final void onQrStatusChanged(LoginState state) {
        switch (state) {
            case SCAN_SUCCESS:
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.scan_success));
                setLoginPanelVisible(true);
                break;
            case LOGIN_SUCCESS:
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.login_success));
                setLoginPanelVisible(false);
                break;
            case QRCODE_EXPIRED:
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.qrcode_expired));
                setLoginPanelVisible(true);
                break;
            case WAIT_LOGIN:
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.wait_login));
                setLoginPanelVisible(true);
                break;
        }
    }

    public final void onQrError(Exception e) {
        ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.qrcode_error));
        e.printStackTrace();
    }

    /**
     * Does nothing when the layout has no play_bar.
     */
    public void setFloatingPlayViewVisibility(int visibility) {
        if (floatingPlayView != null) {
            floatingPlayView.setVisibility(visibility);
        }
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Only dismisses the loading dialog, on the UI thread, through the cached runnable.
     */
    @Override
    public void refreshList() {
        runOnUiThread(getHideLoadingTask());
    }

    /**
     * Returns the play_bar visibility recorded in initUI.
     */
    @Override
    public int getSelectedCount() {
        return floatingVisibility;
    }

    @Override
    public void showPath(String path) {
        // A null path shows the root string from setTitleText.
        runOnUiThread(() -> setTitleText(path));
    }

    @Override
    public void showTitle(String title) {
        adapter.setLoadingItem(title);
    }

    @Override
    public void showSelectedPosition(int position) {
        // setText(int) looks up a string resource with this id rather than showing the number.
        playRandomButton.setText(position);
    }

    @Override
    public void showEmptyView() {
        // Shows the "connecting" loading dialog. Swapping between the content and empty layouts
        // happens in showLoading and hideLoading.
        runOnUiThread(getShowLoadingTask());
    }

    public final Runnable getHideLoadingTask() {
        if (hideLoadingTask == null) {
            hideLoadingTask = new Runnable() {
                @Override
                public void run() {
                    dismissLoaddingDialog();
                }
            };
        }

        return hideLoadingTask;
    }

    public final Runnable getShowLoadingTask() {
        if (showLoadingTask == null) {
            showLoadingTask = new Runnable() {
                @Override
                public void run() {
                    showLoaddingDialog(getString(R.string.webDav_connecting), true);
                }
            };
        }

        return showLoadingTask;
    }

    public final void showEmptyView2() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the empty layout; hideLoading switches back to the content layout. Both run on
     * the UI thread.
     */
    @Override
    public void showLoading() {
        runOnUiThread(() -> showEmptyView2());
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> showContentView());
    }

    public final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public final void showContentView() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The presenter gets login_panel_alt as the footer and login_layout as the empty view.
     */
    @Override
    public View getFootView() {
        return loginPanelAlt;
    }

    @Override
    public View getEmptyView() {
        return loginPanel;
    }

    private void postSongCount(int songCount) {
        runOnUiThread(() -> setSongCountText(songCount));
    }

    public final void setTitleText(String text) {
        if (text != null) {
            titleText.setText(text);
        } else {
            titleText.setText(getString(R.string.root));
        }
    }

    public final void setSongCountText(int songCount) {
        // Inserts the count into the songs_count format string.
        String text = String.format(getString(R.string.songs_count),songCount);
        songCountText.setText(text);
    }

    public final void onPositioningClick(View v) {
        scrollToPlayingItem();
    }

    /**
     * The presenter gets the visible range and returns the target index, or -1 for nothing to
     * show. An index past the end is clamped: 40 with 30 items becomes 29. The preference
     * "find_play_music_mode" (default 2) jumps for 1 or 2 and scrolls smoothly for any other
     * value.
     */
    public final void scrollToPlayingItem() {
        int index = presenter.moveToPlaySelection(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);

        if (index == -1) {
            return;
        }

        if (index >= adapter.getItemCount()) {
            index = adapter.getItemCount() - 1;
        }

        int playMode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", getApplicationContext(), 2);

        if (1 == playMode) {
            recyclerView.scrollToPosition(index);
        } else if (2 == playMode) {
            recyclerView.scrollToPosition(index);
        } else {
            recyclerView.smoothScrollToPosition(index);
        }
    }


}
