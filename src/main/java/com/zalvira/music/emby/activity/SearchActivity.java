/*
 * Shows the tracks of one podcast channel, which arrives as an intent extra, in a list that the
 * presenter fills and refreshes through the SearchView callbacks. Each row marks the track the
 * player is currently streaming by parsing the uri segment out of the playing audio's uuid. A row
 * also shows a progress bar when the uuid last passed to showMessage names its url. That pending
 * uuid is shared state: showMessage sets it, the player listener clears it on error or start, and
 * every row bind reads it. Lifecycle events go to the presenter, and scrolling down to the last
 * row asks it for more data.
 */
package com.zalvira.music.emby.activity;

import adapter.BaseRecyclerAdapter2;

import adapter.BaseRecyclerAdapter3;

import H6.SubsonicClientManager;

import com.bumptech.glide.Glide;

import app.recycler.ViewHolder2;

import app.contract.SearchPresenter;

import com.zalvira.music.R;

import com.zalvira.music.skinloader.SkinManager;

import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import com.zalvira.music.widget.BottomPlayBar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.StreamSearchActivityPresenter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.Artist;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.entity.PodcastChannel;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchPresenter.SearchView, View.OnClickListener {

    /**
     * Returns true only when the active player's current audio matches the item under
     * isSameStreamTrack, and then sets a playing or paused animation on the title from isPlaying.
     * A non-matching item gets the no-image state. A null player, null audio or null item leaves
     * the title as it is and returns false.
     */
    private static boolean applyPlayingStateCheck(Context context, TextView title_tv, MusicDirectoryChild item) {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return false;
        }
        AudioInfo audio = player.currentPlayingAudio();
        if (audio != null && item != null) {
            boolean playing = isSameStreamTrack(audio, item);
            if (playing) {
                AnimationTool.setCurPlayAnimation(context, title_tv, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING  : MediaPlayer.PlayerState.PAUSE, true);
                return playing;
            } else {
                AnimationTool.setCurPlayNoImg(title_tv);
            }
        }
        return false;
    }

    /**
     * The bar shows only when the row is not already marked as playing and the url in the loading
     * uuid equals the row url exactly. That comparison is case-sensitive, unlike
     * isSameStreamTrack.
     */
    private static void updateProgressVisibility(boolean applyPlayingStateResult, ProgressBar progress_bar, String url, String mLoadingUuid) {
        String musicUrl = "";
        // On a null uuid or a missing marker the method returns early, and the bar stays hidden.
        if (progress_bar != null) progress_bar.setVisibility(View.GONE);
        if (mLoadingUuid == null) return;
        int indexOfUri = mLoadingUuid.indexOf("][uri=");
        if (indexOfUri == -1) return;
        int indexOfStartLocation = mLoadingUuid.indexOf("][startLocation=", indexOfUri);
        if (indexOfStartLocation == -1) return;
        // The offset 6 is the length of "][uri=", so for "x][uri=a.mp3][startLocation=0" the
        // substring is "a.mp3".
        musicUrl = mLoadingUuid.substring(indexOfUri + 6, indexOfStartLocation);
        // The && binds tighter than ?:, so the bar is visible only for (not playing AND url
        // match).
        if (progress_bar != null) progress_bar.setVisibility(!applyPlayingStateResult && musicUrl.equals(url) ? View.VISIBLE : View.GONE);
    }

    /**
     * Key for the Serializable PodcastChannel extra, written by launch and read back in initData.
     */
    private static final String PODCAST_KEY = "podcast";

    private PodcastChannel podcastChannel;
    private BaseRecyclerAdapter2<MusicDirectoryChild> adapter;
    /**
     * Backing list handed to the adapter, whose size clearData reports as the result count.
     */
    private List<MusicDirectoryChild> childItems = new ArrayList<>();
    private SearchPresenter presenter;

    private PlayerStateAdapter playController;
    /**
     * Pending load uuid: set by showMessage, cleared by the player listener and in onDestroy, and
     * read whenever a row is bound.
     */
    private String mLoadingUuid;

    public static void launch(Context context, PodcastChannel podcastChannel) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(PODCAST_KEY, podcastChannel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while BaseActivity's onCreate
        // runs.
        darkStatus = false;
        super.onCreate(savedInstanceState);
        // The same small-landscape check also picks the row layout in setupRecyclerView, so the
        // screen and row layouts stay paired.
        setContentView(Util.checkIsUserLandScreenSmallLayout(this) ? R.layout.layout_podcast_classification3 : R.layout.layout_podcast_classification2);
        initData();
        View statusBar = findViewById(R.id.status_bar);
        setStatusBarHeight(statusBar);
    }

    private BottomPlayBar bottomPlayBar;

    /**
     * Called from initBottomPlayBar and onConfigurationChanged. The frame and the BottomPlayBar
     * are each null-checked, so it is harmless before the bar exists.
     */
    private void updateBottomBarVisibility(Configuration config) {
        // The bottom play bar is hidden in landscape and LAN display modes
        boolean hideBottomBar = config.orientation == Configuration.ORIENTATION_LANDSCAPE || Util.checkIsLanShow(SydaVikApplication.getInstance());
        FrameLayout bottomLayout = findViewById(R.id.bottom_play_bar);
        if (bottomLayout != null) {
            bottomLayout.setVisibility(hideBottomBar ? View.GONE : View.VISIBLE);
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }
    private void initData() {
        presenter = new StreamSearchActivityPresenter();
        presenter.getView(this, this);
        // The extra is required here: its title is read on the very next line.
        podcastChannel = (PodcastChannel) getIntent().getSerializableExtra(PODCAST_KEY);
        ((TextView) findViewById(R.id.txt_title)).setText(podcastChannel.title);

        findViewById(R.id.button_back).setOnClickListener(this::onBackClick);
        
        View headerView = findViewById(R.id.rl_podcast_classification_recycler_header);
        headerView.setVisibility(View.VISIBLE);
        // The play-all header row is wired to an empty handler, so tapping it has no effect.
        headerView.findViewById(R.id.ll_play_all).setOnClickListener(SearchActivity::onPlaceholderClick);
        
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        
        // The adapter is built before updateDatas and before PlayerStateAdapter is constructed
        // with it, so neither ever sees a null adapter.
        setupRecyclerView();
        setupHeader();

        presenter.updateDatas();
        
        initBottomPlayBar();

        // The guard keeps a single controller, and it is registered here and unregistered in
        // onDestroy.
        if (playController == null) {
            playController = new PlayerStateAdapter(this, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    // Clearing the pending uuid on error or on start means the next bind hides
                    // that row's progress bar.
                    mLoadingUuid = null;
                }

                @Override
                public void onUPAudioStart() {
                    mLoadingUuid = null;
                }
            });
        }
        playController.registerListener();
    }
    
    private static void onPlaceholderClick(View view) {

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRefresh() {
        presenter.refreshData();
    }
    
    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.lv_channel_classification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        
        int itemLayout = Util.checkIsUserLandScreenSmallLayout(this) ? R.layout.item_cover_text_v_3 : R.layout.item_cover_text_v;
        adapter = new BaseRecyclerAdapter2<MusicDirectoryChild>(this, itemLayout, childItems) {
            @Override
            public void convert(ViewHolder2 holder, MusicDirectoryChild data, int position) {
                holder.setText2(R.id.tv_cell_name, data.title);
                holder.setText2(R.id.tv_cell_id, data.artist);
                
                ImageView ivPreview = (ImageView) holder.findView(R.id.iv_cover_small_preview);
                // Cover art is fetched by the item's id from the Subsonic client, with a skinned
                // default shown until it loads.
                Glide.with(SearchActivity.this)
                    .load(SubsonicClientManager.getInstance().getCoverArtUrl(data.id))
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_pic_def))
                    .into(ivPreview);
                
                TextView tv_cell_name = (TextView) holder.findView(R.id.tv_cell_name);
                ProgressBar progress_bar = (ProgressBar) holder.findView(R.id.progress_bar);
                // The playing state is computed first because updateProgressVisibility hides the
                // progress bar on the row that is already playing.
                boolean currentTrackStatus = applyPlayingStateCheck(SearchActivity.this, tv_cell_name, data);
                updateProgressVisibility(currentTrackStatus, progress_bar, data.url, mLoadingUuid);
            }
        };
        // Both item click handlers are empty; a long click returns false, so it is not consumed.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        
        // Play positioning
        PlayPositioningView positioningView = findViewById(R.id.play_positioning_view);
        positioningView.setOnClickListener((v) -> {
            scrollToPlaying(recyclerView, v);
        });
        
        // This listener only forwards scroll state to the positioning view. The
        // addOnScrollListener one below is separate, and both receive every event.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                positioningView.onScrollStateChanged(null, newState);
            }
        });
        
        // Load-more trigger, for example with 20 rows: once scrolling goes idle with row 19 fully
        // visible and the last delta was downward, the presenter's onListViewScrolledBottom is
        // called.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //是否处于下滑状态
            private boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取最后一个完全显示的itemPosition
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int lastItemPosition = linearManager.findLastCompletelyVisibleItemPosition();
                        int itemCount = linearManager.getItemCount();
                        if (lastItemPosition == (itemCount - 1) && isSlidingToLast) {
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy>0表示向下滑动
                isSlidingToLast = dy > 0;
            }
        });
        
    }
    
    /**
     * Jumps without animation, and only when a playing row is found.
     */
    private void scrollToPlaying(RecyclerView recyclerView, View v) {
        int position = findPlayingPosition(adapter.getDatas());
        if (-1 == position) return;

        recyclerView.scrollToPosition(position);
    }
    
    private void setupHeader() {
    }
    
    /**
     * Linear scan that returns the index of the first matching row, or -1 when none matches or the
     * list is empty.
     */
    private static int findPlayingPosition(List<MusicDirectoryChild> mData) {
        AudioInfo audio = PlayerManager.getInstance().currentPlayingAudio();
        int position = 0;
        for (MusicDirectoryChild item : mData) {
            boolean playing = isSameStreamTrack(audio, item);
            if (playing) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Treats the track as the same only for stream audio outside TelroTra mode, when the uuid's
     * uri segment equals the item url ignoring case. Any missing marker or null uuid gives false.
     */
    private static boolean isSameStreamTrack(AudioInfo currentPlayingAudio, MusicDirectoryChild item) {
        try {
            // Checks run in this order: stream audio, then not TelroTra mode, then uuid markers.
            // Any exception, such as a null item.url, is logged and gives false.
            if (!StreamManager.getInstance().isStreamAudio(currentPlayingAudio)) return false;

            if (PlayerManager.getInstance().isTelroTra()) {
                return false;
            }

            String uuid = currentPlayingAudio.uuid();
            if (uuid == null) {
                return false;
            }

            int indexOfUri = uuid.indexOf("][uri=");
            if (indexOfUri == -1) {
                return false;
            }

            int indexOfStartLocation = uuid.indexOf("][startLocation=", indexOfUri);
            if (indexOfStartLocation == -1) {
                return false;
            }

            String musicUrl = uuid.substring(indexOfUri + 6, indexOfStartLocation);
            return item.url.equalsIgnoreCase(musicUrl);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    // SearchPresenter.SearchView implementation

    @Override
    public void showSearchResults(List<Artist> artists, List<Album> albums, List<MusicDirectoryChild> songs) {
    }

    @Override
    public void setLoading(boolean loading) {
        // Drives the pull-to-refresh spinner, which onRefresh also starts indirectly through
        // presenter.refreshData.
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(loading);
    }

    @Override
    public void clearData() {
        // Empties the adapter, then shows the size of childItems as the episode count.
        adapter.clearData();
        
        // Update result count
        int count = childItems.size();
        updateResultCount(count);
    }
    
    private void updateResultCount(int count) {
        TextView txtDesc = findViewById(R.id.txt_desc);
        // The count is formatted into the episode_count string resource.
        txtDesc.setText(String.format(getResources().getString(R.string.episode_count), count));
    }


    @Override
    public void showSearchHistory(List<StreamSearchActivityPresenter.HisKeyword> keywords) {

    }

    /**
     * Gives access to the channel read from the launch intent.
     */
    public PodcastChannel getPodcastChannel() {
        return podcastChannel;
    }

    @Override
    public void onClick(View v) {
        
    }

    @Override
    public void showMessage(String uuid) {
        LogPlus.d("mLoadingUuid:" + uuid);
        // Stores the uuid and rebinds every row, so progress bars are recomputed against it.
        mLoadingUuid = uuid;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomBarVisibility(newConfig);
    }

    @Override
    public void onDestroy() {
        // Shuts down in order: the presenter, pending Subsonic requests, then the player listener
        // and pending uuid, then the bottom bar, all before super.onDestroy.
        presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();
        if (playController != null) {
            playController.unregisterListener();
            mLoadingUuid = null;
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }
    /**
     * Creates and attaches the bar only once, but re-applies visibility on every call.
     */
    private void initBottomPlayBar(){
        if (bottomPlayBar == null){
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout layout = findViewById(R.id.bottom_play_bar);
            layout.addView(bottomPlayBar.getView());
        }
        updateBottomBarVisibility(getResources().getConfiguration());
    }
    /**
     * Destroys the bar and drops the reference, so a later initBottomPlayBar would build a new
     * one.
     */
    private void removeBottomPlayBar(){
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

}
