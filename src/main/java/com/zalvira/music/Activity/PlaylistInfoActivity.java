/*
 * Shows one playlist's tracks in a RecyclerView, with header controls, a bottom play bar and a
 * button that scrolls the list to the playing track. onCreate builds the views, the play bar and
 * the list adapter, then attaches a PlaylistInfoActivityPresenter to this activity and registers a
 * local delete-broadcast receiver that is handed the adapter. From then on the presenter drives
 * the screen through the PlaylistView callbacks (setPlaylist, setTitle, setPlayingPosition and so
 * on). Header clicks, adapter item clicks and the start, resume, stop and destroy events are all
 * forwarded to the presenter. onDestroy releases the presenter, play bar, receiver and adapter
 * listener, and clears the delete-activity name that setPlaylist sets.
 */
package com.zalvira.music.Activity;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.PlaylistInfoActivityPresenter;
import com.zalvira.music.broadcast.RemoveFileBroadcast;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.PlaylistInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.CommonLinearLayoutManager;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;

import app.contract.PlaylistContract;
import app.media2.MediaSessionManager;

/**
 * Serves as both the presenter's view and the single click listener for the five header controls,
 * so every header click ends up in onClick below.
 */
public class PlaylistInfoActivity extends BaseActivity implements PlaylistContract.PlaylistView, View.OnClickListener {
    public MediaList mediaList;

    public TextView titleText;
    public View hiddenView;
    /**
     * Visibility of the content_hidden_layout view as captured at the end of initUI;
     * getCurrentPosition returns this captured value, not a list position.
     */
    public int hiddenViewVisibility;
    public ImageView coverImage;
    public TextView countText;
    public TextView playRandomText;
    public ImageView playAllButton;
    public PlaylistInfoMediaListRecyclerAdapter mediaListAdapter;
    public ImageView backButton;
    public ImageView changeShowButton;             // 切换显示列表
    public ImageView batchModeButton;              // 批量编辑
    public FrameLayout bottomBarContainer;
    public IndexableRecyclerView recyclerView;
    public View listHeaderView;
    public View listFooterView;

    public PlaylistContract presenter;
    public BottomPlayBar playBar;
    /**
     * One manager instance is shared by initRecyclerView and setPlaylist, so the visible-range
     * lookups in scrollToPlayingPosition read the same manager that lays out the list.
     */
    public LinearLayoutManager layoutManager = new CommonLinearLayoutManager(this);

    public PlayPositioningView playPositioningView;
    public boolean flagOne;
    public boolean flagTwo;
    public int selectedPosition = -1;
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public ArrayList<Integer> checkedPositions = new ArrayList<>();
    public RemoveFileBroadcast removeFileBroadcast;
    public final int modeOne = 2;
    public final int modeTwo = 3;
    public final int modeThree = 4;

    public final String removeSdcardFileAction = "remove_sdcard_file";

    public final String deleteActivityAction = "com.zalvira.music.delete.db.playlistinfoactivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playlistinfo);

        // The order matters: the views must exist before the play bar and recycler setup look them
        // up, and the adapter must exist before the receiver registration below, which hands it to
        // the receiver.
        initUI();
        initBottomPlayBar();
        initRecyclerView();

        // The presenter is attached only after the adapter and list views exist, so any callback
        // it makes into setPlaylist or setTitle finds mediaListAdapter already set.
        presenter = new PlaylistInfoActivityPresenter();
        presenter.getView(this, this, null);
        registerRemoveFileReceiver();

        // On TV builds, initial focus goes to the back button.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            focusBackButton();
        }
        setStatusBarHeight(findViewById(R.id.playlist_info_status_bar_view));
    }
    private void initBottomPlayBar() {
        playBar = new BottomPlayBar(PlaylistInfoActivity.this);
        bottomBarContainer = findViewById(R.id.playlist_info_bottom_bar_container);
        bottomBarContainer.addView(playBar.getView());
        // When checkIsLanShow is true, the bar's own view is made visible but its container is
        // hidden, because updatePlayBar(false) sets the container to GONE.
        if (Util.checkIsLanShow(PlaylistInfoActivity.this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }
    @Override
    public void updateUI() {
        mediaListAdapter.notifyDataSetChanged();
    }

    private void initUI() {
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_layout);
        // Finishing the sliding gesture closes the activity, the same result as the back button.
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(isFinish -> finish());

        listHeaderView = findViewById(R.id.playlist_header);
        listFooterView = findViewById(R.id.footer_layout);
        playAllButton = (ImageView) findViewById(R.id.all_list_control_play);
        countText = (TextView) findViewById(R.id.all_list_music_count);
        playRandomText = (TextView) findViewById(R.id.all_list_play_random_text);
        // The text shows the current play-mode title when the screen opens; clicks on it go to the
        // presenter's random-play handler through onClick.
        playRandomText.setText(MediaSessionManager.getCurrentPlayModeTitle());
        recyclerView = (IndexableRecyclerView) findViewById(R.id.all_list_recyclerview);
        recyclerView.setFastScrollEnabled(false);
        backButton = (ImageView) findViewById(R.id.playlist_info_back);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        coverImage = (ImageView) findViewById(R.id.playlist_info_cover);
        titleText = (TextView) findViewById(R.id.playlist_info_title);
        changeShowButton = (ImageView) findViewById(R.id.playlistinfo_change_show);
        // The button stays invisible but still gets a click listener in initListener.
        changeShowButton.setVisibility(View.INVISIBLE);
        batchModeButton = (ImageView) findViewById(R.id.all_list_batch_count_edit);
        View content = findViewById(R.id.content_hidden_layout);
        initListener();

        // On TV builds the title is made unfocusable and the hidden-content layout is set to GONE
        // before its visibility is captured below, so hiddenViewVisibility records GONE there.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            titleText.setFocusable(false);
            content.setVisibility(View.GONE);
        }
        SkinManager.getInstance().applyCustomColor(playAllButton, false);
        playPositioningView = (PlayPositioningView) findViewById(R.id.playlistinfo_play_positioning);
        playPositioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayPositionClicked();
            }
        });

        // This looks up the same id as the content view above. Without the null check, a layout
        // lacking that view would throw here; with it, hiddenViewVisibility keeps its default of
        // 0.
        hiddenView = findViewById(R.id.content_hidden_layout);
        if (null != hiddenView) {
            hiddenViewVisibility = hiddenView.getVisibility();
        }
    }

    private void removeBottomPlayBar() {
        if (null != playBar) {
            playBar.onDestroy();
            playBar = null;
        }
    }

    private void onPlayPositionClicked() {
        scrollToPlayingPosition();
    }

    private void scrollToPlayingPosition() {
        // The current visible range is passed to the presenter, which returns the adapter position
        // to scroll to, or -1 when there is nothing to scroll to.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int current = presenter.moveToPlaySelection(first, last, RecorderL.Move_To_Position_Type.RecyclerView);
        if (current == -1) return;
        // The target is clamped to the last item. For example, with 50 items and a returned
        // position of 55, the list scrolls to 49.
        if (current >= mediaListAdapter.getItemCount()) {
            current = mediaListAdapter.getItemCount() - 1;
        }

        // The scroll style comes from the stored "find_play_music_mode" setting, which defaults to
        // 2. Mode 2 jumps straight to the row; mode 1 and any other value scroll smoothly.
        int mode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode",getApplicationContext(),2);
        if (1 == mode) {
            recyclerView.smoothScrollToPosition(current);
        } else if (2 == mode) {
            recyclerView.scrollToPosition(current);
        } else {
            recyclerView.smoothScrollToPosition(current);
        }
    }

    /**
     * The parameter only chooses the container's visibility: true shows the play bar container and
     * false removes it from the layout.
     */
    private void updatePlayBar(boolean portrait) {
        if(null!=bottomBarContainer){
            bottomBarContainer.setVisibility(portrait?View.VISIBLE:View.GONE);
        }
    }

    private void initListener() {
        playAllButton.setOnClickListener(this);
        playRandomText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        changeShowButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        removeBottomPlayBar();
        if (removeFileBroadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(removeFileBroadcast);
            removeFileBroadcast = null;
        }
        if (mediaListAdapter != null) {
            mediaListAdapter.removePlayStateListener();
        }
        // This clears the name that setPlaylist registered with JNIManager for this screen.
        JNIManager.setDeleteActivityName("");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // Bottom-bar visibility is recomputed on every resume, so changes to the orientation or
        // the lan-show setting while paused take effect.
        updateBottomBarVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * The container is shown only on a non-TV device that is not in lan-show mode and not in
     * landscape. Any exception is printed and swallowed, so the container keeps its previous
     * visibility.
     */
    public final void updateBottomBarVisibility(){
        try {
            boolean isTv = com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV();
            if (isTv) {
                findViewById(R.id.playlist_info_bottom_bar_container).setVisibility(View.GONE);
                return;
            }

            boolean isPort = Util.checkIsLanShow(this);
            boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // By this point isTv is false because of the early return above, so the result depends
            // only on isPort and isLand.
            boolean isVisibility = (isPort || isLand || isTv );
            findViewById(R.id.playlist_info_bottom_bar_container).setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        } catch (Exception  e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation, the container is shown in portrait and hidden in any other orientation.
        // This goes through updatePlayBar, not updateBottomBarVisibility, so the lan-show setting
        // is not consulted here.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void setPlaylist(String playlistInfoTitle, MediaList<PlaylistItem> playlistInfoMediaList) {
        // If batch mode is active when a list is replaced, its selection is cancelled first. The
        // first list set (mediaList still null) skips this.
        if (this.mediaList != null && BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }

        recyclerView.setLayoutManager(layoutManager);

        mediaList = playlistInfoMediaList;
        // The count shown is realSize() of the new list, formatted into the title_album_num
        // string.
        String countTextString = String.format(getResources().getString(R.string.title_album_num), mediaList.realSize());
        countText.setText(countTextString);
        // The playlist title is registered with JNIManager as the delete-activity name and stays
        // set until onDestroy clears it.
        JNIManager.setDeleteActivityName(playlistInfoTitle);
        titleText.setText(playlistInfoTitle);

        mediaListAdapter.setDatas(playlistInfoMediaList);
    }

    @Override
    public void setTitle(String title) {
        // The presenter's string goes to the adapter as its loading item; the title view is filled
        // only by setPlaylist.
        mediaListAdapter.setLoadingItem(title);
    }

    @Override
    public void setPlayingPosition(int position) {
        // The incoming int is applied directly as the visibility of the hidden-content view, so it
        // must be one of the View visibility constants.
        if (hiddenView !=null  )
           hiddenView.setVisibility(position);
    }

    @Override
    public int getCurrentPosition() {
        return hiddenViewVisibility;
    }

    @Override
    public void setCurrentPosition(int currentPosition) {
        // The int overload of setText treats the value as a string resource id, so callers must
        // pass a resource id, not a number to display.
        playRandomText.setText(currentPosition);
    }

    @Override
    public void updateCover(Bitmap coverBitmap) {

    }

    @Override
    public View getHeaderView() {
        return listHeaderView;
    }

    @Override
    public View getFooterView() {
        return listFooterView;
    }

    @Override
    public void onClick(View view) {

        // The back button finishes the activity directly; every other header control delegates to
        // the matching presenter handler.
        switch (view.getId()) {
            case R.id.playlist_info_back:
                finish();
                break;
            case R.id.playlistinfo_change_show:             // 切换显示列表
                presenter.onClickChangeShowButton();
                break;
            case R.id.all_list_play_random_text:
                presenter.onClickPlayRandomButton();
                break;
            case R.id.all_list_control_play:
                presenter.onClickPlayAllButton();
                break;
            case R.id.all_list_batch_count_edit:            // 控制批量管理界面的显示。
                presenter.onClickBatchModeButton();
                break;

        }
    }

    public final void handleOptionClick(View view) {
        // Each option view must carry an Integer tag holding its row position; a missing or
        // non-Integer tag makes this cast throw.
        presenter.onClickOptionButton(view, (Integer)view.getTag());
    }

    private void handleItemClick(View view, int position) {
        // The position is passed for both the position and id arguments, and the parent is null,
        // following the AdapterView-style presenter signature.
        presenter.onItemClick(null, view, position, position);
    }

    private void handleItemLongClick(View view, int position) {
        // Unlike the plain click path, a long click is dropped when no presenter exists.
        if (null != presenter)
        presenter.onItemLongClick(null, view, position, position);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created with null for both extra arguments; its data arrives later
        // through setPlaylist.
        mediaListAdapter = new PlaylistInfoMediaListRecyclerAdapter(this
                ,null
                ,null);
        recyclerView.setAdapter(mediaListAdapter);
        mediaListAdapter.setOnOptionClickListener(view -> handleOptionClick(view));
        mediaListAdapter.setOnItemClickListener((view, position) -> handleItemClick(view, position));
        mediaListAdapter.setOnItemLongClickListener((view, position) -> handleItemLongClick(view, position));
        // Scroll state changes are forwarded to the play-positioning view, with null in place of
        // the list, so the button can react to scrolling.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                getPlayPositioningView(PlaylistInfoActivity.this).onScrollStateChanged(null, newState);
            }
        });
    }

    public static PlayPositioningView getPlayPositioningView(PlaylistInfoActivity playlistInfoActivity) {
        return playlistInfoActivity.playPositioningView;
    }

    private void focusBackButton() {
        setFoucsMove(backButton, 0);
    }

    public void registerRemoveFileReceiver() {
        removeFileBroadcast = new RemoveFileBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(deleteActivityAction);
        LocalBroadcastManager.getInstance(this).registerReceiver(removeFileBroadcast, filter);
        // The receiver listens only for deleteActivityAction, and only through the in-process
        // LocalBroadcastManager. It receives the adapter created in initRecyclerView, so this call
        // must follow that setup.
        removeFileBroadcast.setPlaylistInfoAdapter(mediaListAdapter);
    }
}
