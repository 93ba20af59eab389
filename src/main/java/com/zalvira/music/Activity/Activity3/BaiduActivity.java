/*
 * Shows a Baidu cloud track list screen built from a RecyclerView backed by MediaListAdapter, with
 * header buttons, a bottom play bar and a track counter, and hands every user action to a
 * BaiduActivityPresenter. onCreate builds the views first, then the bottom play bar, then the
 * presenter. The presenter drives the screen back through the TrackListView callbacks, and most of
 * these post their view work with runOnUiThread so they can be called from any thread.
 * showMediaList starts a SongCounter thread that asks the presenter for the song count of the
 * current mediaList and posts it to countView, interrupting any earlier counter first.
 */
package com.zalvira.music.Activity.Activity3;

import app.contract.TrackListPresenter;
import app.dialog.TrackListController;
import app.media2.MediaSessionManager;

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
import com.zalvira.music.Presenter.BaiduActivityPresenter;
import com.zalvira.music.R;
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

public class BaiduActivity extends BaseActivity implements TrackListPresenter.TrackListView, View.OnClickListener {

    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;
    private TrackListPresenter presenter;
    private MediaList mediaList;
    private ImageButton backButton;
    private ImageButton closeButton;
    private ImageView batchModeButton;
    private TextView titleView;
    private ProgressBar progressBar;
    private MediaListAdapter adapter;
    private ImageView playAllButton;
    private TextView playRandomButton;
    private View loadingView;
    private View emptyView;
    private SlidingFinishFrameForLToRLayout slidingFrame;
    private BottomPlayBar bottomPlayBar;
    private TextView countView;
    /**
     * The counter started by the latest showMediaList call; stopCountThread interrupts it and
     * drops the reference before a new one replaces it, so at most one counter is referenced at a
     * time.
     */
    private Thread countThread;
    private PlayPositioningView positioningView;
    /**
     * Both loading runnables are created lazily on first use and then reused for every post.
     */
    private Runnable showLoadingRunnable;
    private Runnable hideLoadingRunnable;
    /**
     * tipView may be absent from the layout, so each use checks it for null.
     */
    private View tipView;
    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        playRandomButton.setOnClickListener(this);
        positioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locatePlayingItem();
            }

        });
    }
    private void initPresenter() {
        presenter = new BaiduActivityPresenter();
        presenter.setView(this, this);
    }
    private void initUI() {
        slidingFrame=findViewById(R.id.id_slidingFinishFrame);
        // Sliding the frame to finish is handled exactly like a tap on the back button.
        slidingFrame.setOnSlidingFinish(finished -> presenter.onClickBackButton());
        loadingView = findViewById(R.id.ll_positioning_track);
        emptyView = findViewById(R.id.foot_view);
        batchModeButton = (ImageView)findViewById(R.id.icon_select);
        backButton=findViewById(R.id.back_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.touch_back));
        closeButton=findViewById(R.id.close_button);
        SkinManager.getInstance().setSrc(closeButton,R.drawable.ic_action_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setContentDescription(getString(R.string.touch_close));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        titleView=findViewById(R.id.textView_title);
        titleView.setText(getResources().getString(R.string.cloud_service_baidu));
        progressBar= findViewById(R.id.progress_bar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        recyclerView = findViewById(R.id.recycler_view);
        playAllButton=findViewById(R.id.btn_play_all);
        playRandomButton = (TextView)findViewById(R.id.btn_random_play);
        // The random-play button shows the title of the current play mode, not a fixed label.
        playRandomButton.setText(MediaSessionManager.getCurrentPlayModeTitle());
        countView = (TextView) findViewById(R.id.count_view);
        positioningView = (PlayPositioningView) findViewById(R.id.btn_positioning_track);
        SkinManager.getInstance().applyCustomColor(playAllButton, false);
        tipView = findViewById(R.id.tip);
        // Remember the tip view's initial visibility
        if (null != tipView) {
            // The visibility is captured here, before the presenter exists and can change it
            // through setProgressVisibility.
            originalVisibility = tipView.getVisibility();
        }
        // setupRecyclerView needs recyclerView, which was looked up above, and initButtonListener
        // needs positioningView and the buttons, so both calls must come after the findViewById
        // lookups.
        setupRecyclerView();
        initButtonListener();
        TextView textView = findViewById(R.id.tracks_empty_view);
        if (null != textView) {
            // The empty-list text is drawn underlined so it reads as a link.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracks UI style is reset to 0 before the presenter goes back and opens
                    // the tracks dialog.
                    TrackListController.setTracksUIStyle(0);
                    if (null != presenter) {
                        presenter.onBackPressed();
                        presenter.showTracksDialog();
                    }
                }
            });
        }

        View batchLayout= findViewById(R.id.id_tracks_activity_batch_layout);
        // The batch-selection bar is always hidden on this screen.
        batchLayout.setVisibility(View.GONE);
    }
    private void removeBottomPlayBar() {
        if (this.bottomPlayBar != null) {
            this.bottomPlayBar.onDestroy();
            this.bottomPlayBar = null;
        }
    }
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        adapter = new MediaListAdapter(this);
        layoutManager = new CommonLinearLayoutManager(this);
        // setListeners dereferences adapter, so it has to run after the adapter is created above.
        setListeners();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
                // Scroll state goes to the positioning button first, with null as its view
                // argument, and only then to the presenter when there is one.
                getPositioningView().onScrollStateChanged(null, newState);
                if (presenter != null) {
                    presenter.onScrollStateChanged(recyclerView1, newState);
                }
            }

        });
    }
    /**
     * Each adapter callback is routed through a handle method to the matching presenter call; the
     * activity itself does no item handling.
     */
    void setListeners() {
        adapter.setOnItemClickListener((view, position) -> handleItemClick(view, position));
        adapter.setOnItemLongClickListener((view, position) -> handleItemLongClick(view, position));
        adapter.setOnOptionClickListener((view) -> handleOptionClick(view));
    }
    private PlayPositioningView getPositioningView() {
        return positioningView;

    }
    /**
     * The presenter picks the index of the playing track from the visible range; -1 means there is
     * nothing to scroll to, and an index past the end is clamped, e.g. 50 with 40 items becomes
     * 39.
     */
    private void locatePlayingItem() {
        int index = this.presenter.moveToPlaySelection(this.layoutManager.findFirstVisibleItemPosition(), this.layoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);
        if (index != -1) {
            if (index >= this.adapter.getItemCount()) {
                index = this.adapter.getItemCount() - 1;
            }
            // The preference find_play_music_mode defaults to 2: mode 1 scrolls smoothly, mode 2
            // jumps at once, and any other value also scrolls smoothly.
            int moveMode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", getApplicationContext(), 2);
            if (1 == moveMode) {
                this.recyclerView.smoothScrollToPosition(index);
            } else if (2 == moveMode) {
                this.recyclerView.scrollToPosition(index);
            } else {
                this.recyclerView.smoothScrollToPosition(index);
            }
        }
    }
    /**
     * Scene value passed to setFoucsMove for the back and close buttons on TV builds.
     */
    private static final int START_POINT_SCENE = 0;
    private int originalVisibility;
    private Runnable getShowLoadingRunnable() {
        if (showLoadingRunnable == null) {
            showLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    showLoaddingDialog(getString(R.string.loading), false);
                }
            };
        }
        return showLoadingRunnable;
    }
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

    private void handleOptionClick(View v) {
        presenter.onClickOptionButton(v);
    }
    private void handleItemLongClick(View view, int position) {
        presenter.onItemLongClick(view, position);
    }
    private void handleItemClick(View view, int position) {
        presenter.onItemClick(view, position);
    }
    private void setCountText(int count) {
        // The count is inserted into the play_list_count format string resource.
        countView.setText(String.format(getString(R.string.play_list_count), count));
    }

    private void stopCountThread() {
        if (null != countThread) {
            countThread.interrupt();
            countThread = null;
        }
    }
    private void postCount(int count) {
        // SongCounter may call update from its own thread, so the text change is always moved to
        // the UI thread.
        runOnUiThread(() -> setCountText(count));
    }

    private void showMediaList3(MediaList mediaList) {

        // Unlike showMediaList, this path sets the list as audio info and makes tracks_empty_view
        // visible.
        adapter.setAudioInfoList(mediaList);

        View emptyView = findViewById(R.id.tracks_empty_view);
        if (null != emptyView) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    // <editor-fold desc="实现接口方法">
    @Override
    public void showPosition(final int position) {
        // TextView.setText(int) reads its argument as a string resource id, so position is used as
        // a resource id here.
        playRandomButton.setText(position);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View getEmptyView() {
        return loadingView;
    }

    @Override
    public View getFootView() {
        return emptyView;
    }

    @Override
    public void showPath(String path) {
        // A null path falls back to the music_search title.
        if ( path!= null) {
            titleView.setText(path);
        }else {
            titleView.setText(getString(R.string.music_search));

        }
    }

    @Override
    public void setProgressVisibility(int visibility) {
        if (null != tipView) {
            tipView.setVisibility(visibility);
        }
    }

    @Override
    public int getSelectedCount() {
        return originalVisibility;
    }

    @Override
    public void refreshList() {
        // Dismisses the loading dialog on the UI thread through the cached runnable.
        runOnUiThread(getHideLoadingRunnable());
    }

    @Override
    public void showEmptyView() {
        // Shows the loading dialog, not cancelable, on the UI thread through the cached runnable.
        runOnUiThread(getShowLoadingRunnable());
    }

    @Override
    public void playMediaList(final MediaList mediaList1) {
        this.mediaList = mediaList1;
        // A null list posts a count of 0; otherwise the list size is posted directly, without
        // starting a SongCounter.
        postCount(this.mediaList != null ? this.mediaList.size() : 0);
        runOnUiThread(() -> showMediaList3(mediaList1));
    }

    @Override
    public void showTitle(String nodeMapPath) {
        // The given path goes to the adapter as its loading item.
        adapter.setLoadingItem(nodeMapPath);
    }

    @Override
    public void updateUI() {
            adapter.notifyDataSetChanged();

    }

    // </editor-fold>

    @Override
    public void onBackPressed() {
        // Back is only handed to the presenter and super.onBackPressed is not called, so closing
        // the activity is left to the presenter.
        if (null != presenter) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The positioning view is not handled here; it has its own listener set in
        // initButtonListener.
        switch (view.getId()) {
            case R.id.close_button:
                if (null != presenter) {
                    presenter.onClickCloseButton();
                }
                break;
            case R.id.back_button:
                if (null != presenter) {
                    presenter.onClickBackButton();
                }
                break;
            case R.id.icon_select:
                if (null != presenter) {
                    presenter.onClickBatchModeButton();
                }
                break;
            case R.id.btn_play_all:
                if (null != presenter) {
                    presenter.onClickPlayAllMusicButton();
                }
                break;
            case R.id.btn_random_play:
                if (null != presenter) {
                    presenter.onClickPlayRandomButton();
                }
                break;
        }
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu);
        initUI();
        initBottomPlayBar();
        initPresenter();
        // On TV builds, focus movement is set up for the header buttons and the bottom play bar is
        // torn down right after it was created.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFoucsMove(backButton, START_POINT_SCENE);
            setFoucsMove(closeButton, START_POINT_SCENE);
            this.bottomPlayBar.onDestroy();
        }
        setStatusBarHeight(findViewById(R.id.custom_status_bar_hight));
    }




    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            // The play-state listener is registered only while the activity is resumed; onResume
            // adds it back and redraws the list to show changes made while paused.
            adapter.removePlayStateListener();
        }
    }

    @Override
    protected void onResume() {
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
    private void initBottomPlayBar() {
        this.bottomPlayBar = new BottomPlayBar(this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.FrameLayout_bottom);
        frameLayout.addView(this.bottomPlayBar.getView());
        // The bar is always added, but its container is hidden when Util.checkIsLanShow returns
        // true.
        if (Util.checkIsLanShow(this)) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }
    @Override
    protected void onDestroy() {
        // The presenter is torn down before the bottom play bar, and both before super.onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void showMediaList(MediaList mediaList) {
        this.mediaList = mediaList;
        // Any earlier counter is interrupted before the field is replaced.
        stopCountThread();
        countThread = new SongCounter(new SongCounter.ICount() {
            @Override
            public int count() {
                if (presenter != null) {
                    // count() reads the mediaList field when it runs, so it counts whichever list
                    // is current at that time.
                    return presenter.getSongCount(BaiduActivity.this.mediaList);
                }
                return 0;
            }
            @Override
            public void update(int count) {
                // Counts that arrive after the activity starts finishing are dropped instead of
                // posted.
                if (!isFinishing() && !isDestroyed()) {
                    postCount(count);
                }
            }
        });
        countThread.start();
        adapter.setFileList(mediaList);
        View emptyView = findViewById(R.id.tracks_empty_view);
        if (null != emptyView) {
            // With a list shown, the empty-list link is made invisible but still takes up its
            // space.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }


}
