/*
 * Screen listing songs from an SMB server, built on the favorite-tracks layout and the
 * FavoriteTracksContract view interface, with an SmbActivityPresenter doing the work. onCreate
 * builds the views, then the bottom play bar, then the presenter; after that, clicks, scrolling
 * and lifecycle events are forwarded to the presenter. The presenter drives the screen back
 * through the view methods (setMediaList, appendMediaList, setTitle, setSubtitle, refreshList and
 * others), several of which post their UI work with runOnUiThread. The song count is computed by a
 * SongCounter thread that is replaced on each append. setSubtitle shows a loading dialog and arms
 * a 20-second refreshRunnable that dismisses it.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.TrackListController;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.FavoriteTracksContract;
import app.media2.MediaSessionManager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.SmbActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.SongCounter;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.SmbSongAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;

public class SmbActivity extends BaseActivity implements FavoriteTracksContract.FavoriteTracksView, View.OnClickListener {
    public BottomPlayBar bottomPlayBar;

    public RecyclerView songRecyclerView;
    public TextView countText;
    public TextView titleText;
    public ProgressBar loadingProgress;
    public ImageView batchModeButton;

    public ImageView playAllButton;
    public TextView playRandomText;
    public PlayPositioningView positioningView;
    public ImageButton backButton;
    public ImageButton closeButton;
    public ImageButton favButton;

    public FavoriteTracksContract presenter;
    public SmbSongAdapter adapter;
    public LinearLayoutManager layoutManager;

    public View panelLeft;
    public View panelRight;
    public Thread countThread;
    public MediaList mediaList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_tracks);
        initUI();
        initBottomPlayBar();
        initPresenter();
        // On TV products, setFoucsMove is applied to the back and close buttons with argument 0.
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            setFoucsMove(backButton,0);
            setFoucsMove(closeButton,0);
        }
        setStatusBarHeight(findViewById(R.id.musicViewRoot));
    }

    private void initUI() {
        SlidingFinishFrameForLToRLayout sline = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sline);
        // Finishing a left-to-right slide takes the same path as the back button; the boolean
        // passed in is not used.
        sline.setOnSlidingFinish(finish -> {
            onSlideFinish(finish);
        });
        panelLeft = findViewById(R.id.header_panel_left);
        panelRight = findViewById(R.id.header_panel_right);
        batchModeButton = findViewById(R.id.batch_mode);
        
        // 返回按钮
        backButton = findViewById(R.id.back);
        backButton.setImportantForAccessibility(ImageButton.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));

        closeButton = (ImageButton) findViewById(R.id.idTitleCloseLayout);
        // The close icon is set through SkinManager so it follows the active skin.
        SkinManager.getInstance().setSrc(closeButton,R.drawable.titlebar_close_normal);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setImportantForAccessibility(ImageButton.IMPORTANT_FOR_ACCESSIBILITY_YES);
        closeButton.setContentDescription(getString(R.string.close));

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.smb_server));
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        SkinManager.getInstance().tintIndeterminateProgress(loadingProgress);
        songRecyclerView = (RecyclerView) findViewById(R.id.songList);
        playAllButton = (ImageView) findViewById(R.id.play_all);
        playRandomText = (TextView) findViewById(R.id.play_random);
        // The play-mode label is read once here. Later changes arrive through setCurrentPosition.
        playRandomText.setText(MediaSessionManager.getCurrentPlayModeTitle());

        countText = (TextView) findViewById(R.id.count_text);
        positioningView = (PlayPositioningView)findViewById(R.id.btn_positioning);
        
        // 应用皮肤
        SkinManager skinManager = SkinManager.getInstance();
        skinManager.applyCustomColor(playAllButton, false);
        
        favButton = (ImageButton) findViewById(R.id.fav_btn);
        favButton.setVisibility(View.VISIBLE);
        favButton.setImportantForAccessibility(ImageButton.IMPORTANT_FOR_ACCESSIBILITY_YES);
        favButton.setContentDescription(getString(R.string.favorite));
        skinManager.applyCustomColor(favButton, false);
        
        setupRecyclerView();
        initButtonListener();

        // visibilityState records the initial visibility of show_tracks_menu. setPlayingPosition
        // later uses its int argument directly as this view's visibility value.
        optionalView = findViewById(R.id.show_tracks_menu);
        if(optionalView != null){
            visibilityState = optionalView.getVisibility();
        }
        TextView showTracksMenuTitle = (TextView) findViewById(R.id.show_tracks_menu_title);
        if(showTracksMenuTitle != null) {
            showTracksMenuTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            showTracksMenuTitle.getPaint().setAntiAlias(true);
            showTracksMenuTitle.setOnClickListener(v -> onShowTracksClick(v));
        }
        View scan = findViewById(R.id.scan);
        // The scan control from the shared layout is hidden on this screen.
        scan.setVisibility(View.GONE);
    }

    private void onSlideFinish(boolean finish){
        presenter.onClickBackButton();
    }

    private void onShowTracksClick(View view){
        // The track list style is set to 0 before the presenter handles back and then opens the
        // tracks dialog.
        TrackListController.setTracksUIStyle(0);
        if(presenter != null){
            presenter.onBackPressed();
            presenter.showTracksDialog();
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The presenter picks the target row from the visible range and returns -1 when there is
     * nothing to scroll to. A target past the end is clamped: with 50 items, 53 becomes 49.
     */
    private void locateCurrentSong(){
        int playPositon = presenter.moveToPlaySelection(
            layoutManager.findFirstVisibleItemPosition(),
            layoutManager.findLastVisibleItemPosition(),
            RecorderL.Move_To_Position_Type.RecyclerView);

        if(playPositon == -1){
            return;
        }

        if(playPositon >= adapter.getItemCount()){
            playPositon = adapter.getItemCount() - 1;
        }

        // Scroll style comes from "find_play_music_mode", which defaults to 2. The value 2 jumps
        // directly; 1 and any other value scroll smoothly.
        int mode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode",getApplicationContext(), 2);
        if (1 == mode) {
            songRecyclerView.smoothScrollToPosition(playPositon);
        } else if (2 == mode) {
            songRecyclerView.scrollToPosition(playPositon);
        }else {
            songRecyclerView.smoothScrollToPosition(playPositon);
        }
    }


    /**
     * The bar is always created and attached. Its container is only hidden (GONE) when
     * Util.checkIsLanShow is true.
     */
    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        FrameLayout container = (FrameLayout)findViewById(R.id.bottombar_frame_layout);
        container.addView(bottomPlayBar.getView());
        if(Util.checkIsLanShow(this)){
            container.setVisibility(View.GONE);
        }else{
            container.setVisibility(View.VISIBLE);
        }

    }

    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        playRandomText.setOnClickListener(this);
        positioningView.setOnClickListener((item) -> {
            locateCurrentSong();
        });
        favButton.setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new SmbActivityPresenter();
        presenter.setView(this, this);
    }

    @Override
    public void onClick(View view) {
        if (R.id.fav_btn == view.getId()) {
            if(null != presenter){
                presenter.onClickFavButton(favButton.isSelected());
            }
        } else if(R.id.back == view.getId()) {
            if(null != presenter){
                presenter.onClickBackButton();
            }
        } else if(R.id.idTitleCloseLayout == view.getId()) {
            if(null != presenter){
                presenter.onClickCloseButton();
            }
        } else if(R.id.batch_mode == view.getId()) {
            if(null != presenter){
                presenter.onClickBatchModeButton();
            }
        } else if(R.id.play_random == view.getId()) {
            if(null != presenter){
                presenter.onClickPlayRandomButton();
            }
        } else if (R.id.play_all == view.getId()) {
            if(null != presenter){
                presenter.onClickPlayAllMusicButton();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The old bar's view is removed while the field is still set, because removeBottomPlayBar
        // nulls it. The bar is then destroyed and rebuilt for the new configuration.
        if (bottomPlayBar != null) {
            ((FrameLayout)findViewById(R.id.bottombar_frame_layout)).removeView(bottomPlayBar.getView());
        }
        removeBottomPlayBar();
        initBottomPlayBar();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Teardown stops the presenter and the bar, and removes any pending refreshRunnable so it
        // cannot fire after destroy. It also interrupts the counter thread and clears the playlist
        // task cache before super.onDestroy.
        if(null != presenter){
            presenter.onDestroy();
        }
        removeBottomPlayBar();
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(refreshRunnable);
        stopCountThread();
        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(null != presenter){
            presenter.onBackPressed();
        }
    }

    @Override
    public void appendMediaList(final MediaList mediaList) {
        // The list is stored in a field that count() reads when it runs, so the counter uses the
        // latest list. The previous counter is interrupted and dropped before a new one starts.
        this.mediaList = mediaList;
        stopCountThread();
        countThread = new SongCounter(new SongCounter.ICount() {
            @Override
            public int count() {
                if (null != presenter) {
                    return presenter.getSongCount(SmbActivity.this.mediaList);
                } else {
                    return 0;
                }
            }

            @Override
            public void update(int newCount) {
                // Count updates are skipped once the activity is finishing or destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    showSongCount(newCount);
                }
            }
        });
        countThread.start();
        adapter.appendMediaList(mediaList);
        View showTracksMenu = findViewById(R.id.show_tracks_menu_title);
        if(showTracksMenu != null){
            // The show-tracks link is hidden after an append and shown again by showMediaList.
            showTracksMenu.setVisibility(View.INVISIBLE);
        }
    }

    public int visibilityState;
    public View optionalView;
    @Override
    public void setPlayingPosition(final int position) {
        if(optionalView != null){
            // The position argument is passed straight to setVisibility, so it acts as a View
            // visibility value.
            optionalView.setVisibility(position);
        }
    }

    @Override
    public void setMediaList(final MediaList mediaList) {
        this.mediaList = mediaList;
        // A null list shows a count of 0. The adapter update itself is posted to the UI thread.
        showSongCount((null != mediaList) ? mediaList.size() : 0);
        runOnUiThread(() -> {
            showMediaList(mediaList);
        });
    }

    public final void showMediaList(final MediaList mediaList) {
        adapter.setMediaList(mediaList);
        View showTracksMenu = findViewById(R.id.show_tracks_menu_title);
        if(showTracksMenu != null){
            showTracksMenu.setVisibility(View.VISIBLE);
        }
    }

    private void showSongCount(int count) {
        runOnUiThread(() -> {
            showCountText(count);
        });
    }

    public final void showCountText(final int count){
        // The count is formatted into the count_format string resource.
        countText.setText(String.format(getString(R.string.count_format), count));
    }
    
    /**
     * Does nothing when no counter thread exists. The reference is cleared so a later call does
     * not interrupt it again.
     */
    private void stopCountThread() {
        if (countThread != null) {
            countThread.interrupt();
            countThread = null;
        }
    }
    
    @Override
    public void setTitle(final String title) {
        runOnUiThread(() -> {
            setTitleText(title);
        });
    }

    public final void setTitleText(final String title) {
        if(null != title){
            titleText.setText(title);
        }else{
            titleText.setText(getString(R.string.unknow_song));
        }
    }

    @Override
    public void setSubtitle(final String subtitle) {
        // The loading dialog shows the subtitle. Removing refreshRunnable before reposting it
        // restarts the 20 * 1000 ms timer on each call instead of stacking runs; when it fires, it
        // calls refreshList, which dismisses the dialog.
        runOnUiThread(getShowLoadingRunnable(subtitle));
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(refreshRunnable);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(refreshRunnable, 20 * 1000);
    }
    /*
     * 显示加载对话框
     */
    public final void showLoadingDialogMessage(final String msg){
        showLoaddingDialog(msg,false);
    }

    public Runnable showLoadingRunnable;
    /**
     * The runnable is built on the first call and then reused.
     */
    public final Runnable getShowLoadingRunnable(final String msg) {
        if(null == showLoadingRunnable){
            showLoadingRunnable = () -> {
                showLoadingDialogMessage(msg);
            };
        }
        return showLoadingRunnable;
    }

    @Override
    public void refreshList() {
        runOnUiThread(getDismissLoadingRunnable());
    }

    public final void hideLoadingDialog() {
        dismissLoaddingDialog();
    }

    public Runnable dismissLoadingRunnable;
    /**
     * Built on the first call and then reused, so each refreshList posts the same instance.
     */
    private Runnable getDismissLoadingRunnable() {
        if(null == dismissLoadingRunnable){
            dismissLoadingRunnable = () -> {
                hideLoadingDialog();
            };
        }
        return dismissLoadingRunnable;
    }


    @Override
    public void setMediaPath(final MediaPath mediaPath, boolean isFavorite) {
        // The selected state mirrors the favorite flag, and the content description switches
        // between the unliked and liked strings. The focus event notifies accessibility services
        // of the new description.
        favButton.setSelected(isFavorite);
        if (isFavorite) {
            favButton.setContentDescription(getString(R.string.unliked));
        } else {
            favButton.setContentDescription(getString(R.string.liked));
        }
        favButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return songRecyclerView;
    }

    @Override
    public View getHeaderView() {
        // The presenter receives the left header panel as the header and the right panel as the
        // footer.
        return panelLeft;
    }

    @Override
    public View getFooterView() {
        return panelRight;
    }

    @Override
    public int getCurrentPosition() {
        // Always reports position 0.
        return 0;
    }

    @Override
    public void setCurrentPosition(final int position) {
        // TextView.setText(int) treats the value as a string resource id, not as a number to
        // display.
        playRandomText.setText(position);
    }

    @Override
    public void showMessage(final String searchKey) {
        // Uses the application context, so the toast does not depend on this activity's window.
        ToastTool.showToast(SydaVikApplication.getInstance(), searchKey);
    }

    @Override
    public void setSearchKeyText(final String searchKeyText) {
        adapter.setLoadingItem(searchKeyText);
    }

    @Override
    public void updateUI() {
        refreshAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != presenter) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            // The play-state listener is added in onResume and removed in onPause, so the adapter
            // follows playback only while the screen is in the foreground.
            adapter.addPlayStateListener();
            runOnUiThread(()->{
                refreshAdapter();
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != adapter) {
            adapter.removePlayStateListener();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != presenter) {
            presenter.onStop();
        }
    }

    private void setupRecyclerView() {
        songRecyclerView.setHasFixedSize(true);
        // The adapter starts with a null list. Data arrives later through setMediaList or
        // appendMediaList.
        adapter = new SmbSongAdapter(SmbActivity.this, null);
        layoutManager = new CommonLinearLayoutManager(SmbActivity.this);
        adapter.setOnItemClickListener((view, position) -> {
            onItemClicked(view, position);
        });
        adapter.setOnItemLongClickListener((view, position) -> {
            onItemLongClicked(view, position);
        });
        adapter.setOnOptionClickListener((view) -> {
            onOptionClicked(view);
        });
        songRecyclerView.setLayoutManager(layoutManager);
        songRecyclerView.setAdapter(adapter);
        // Scroll state changes go both to the positioning button (with null as its first argument)
        // and to the presenter.
        songRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                positioningView.onScrollStateChanged(null,newState);
                if(null != presenter){
                    presenter.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    /**
     * Destroys the bar and clears the field, so a second call does nothing.
     */
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }
    
    public final void onItemClicked(View view, int position) {
        presenter.onItemClick(view, position);
    }

    public final void onItemLongClicked(View view, int position) {
        presenter.onItemLongClick(view, position);
    }

    public final void onOptionClicked(View view) {
        presenter.onClickOptionButton(view);
    }

    /**
     * Kept in a field so the same instance can be both posted and removed, because
     * Handler.removeCallbacks matches by instance.
     */
    public Runnable refreshRunnable = () -> runRefresh();

    public final void runRefresh() {
        refreshList();
    }
}
