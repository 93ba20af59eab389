/*
 * Shows the tracks of one music genre. start() packs a genre id and name into intent extras;
 * initViews reads them back, builds the header, list and bottom play bar, and asks a
 * GenreInfoPresenter for data. The presenter reports back through MusicDetailCallback: setLoading
 * drives the pull-to-refresh spinner, clearData and showItems reset or extend the rows and refresh
 * the song count, and showTitle stores a loading marker in loadingUuid. Each bound row compares
 * its item path with the path inside the current audio's uuid to draw a playing animation, and
 * with loadingUuid to show a loading spinner. Reaching the list bottom after a downward scroll
 * asks the presenter for more.
 */
package com.zalvira.music.jellyfin.activity;

import adapter.BaseRecyclerAdapter3;
import adapter.BaseRecyclerAdapter2;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.recycler.ViewHolder2;

import H6.SubsonicClientManager;

import app.callback2.MediaServerClient;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import jellyfin.dto.MediaItemDto;

import app.artists.GenreInfoPresenter;
import app.artists.MusicDetailView;

/**
 * 音乐流派详情Activity
 */
public class GenreInfoActivity extends BaseActivity implements MusicDetailView.MusicDetailCallback,View.OnClickListener{

    /**
     * Intent extra keys, written by start and read back in initViews.
     */
    public static final String EXTRA_GENRE_ID = "genreId";
    public static final String EXTRA_GENRE_NAME = "genreName";
    public String genreId;
    public String genreName;
    public MusicDetailView presenter;
    public TextView countView;
    /**
     * Handed to the adapter constructor; clearData reads this list's size for the song count.
     */
    public List<MediaItemDto> items = new ArrayList<>();
    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    public BottomPlayBar bottomPlayBar;
    // =============================== 公共方法 ===============================

    public static void start(Context context, String genreId, String genreName) {
        // Builds the intent from the given context; initViews later reads both extras.
        Intent intent = new Intent(context, GenreInfoActivity.class);
        intent.putExtra(EXTRA_GENRE_ID, genreId);
        intent.putExtra(EXTRA_GENRE_NAME, genreName);
        context.startActivity(intent);
    }

    // =============================== 生命周期方法 ===============================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);

        int layoutId;
        // The small landscape check picks the zebra page layout; initRecyclerView repeats the same
        // check to pick the matching row layout.
        if (Util.checkIsUserLandScreenSmallLayout(this)) {
            layoutId = R.layout.activity_album_info_zebra;
        } else {
            layoutId = R.layout.activity_album_info;
        }

        setContentView(layoutId);
        initViews();

        View statusView = findViewById(R.id.status_bar_view);
        setStatusBarHeight(statusView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // presenter is dereferenced without a null check, relying on initViews having created it
        // during onCreate.
        this.presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.presenter.onStop();
    }

    @Override
    public void onDestroy() {
        // Presenter shutdown comes first; then requests still pending on the SubsonicClientManager
        // singleton are cancelled and the player listener is unregistered before super.onDestroy.
        this.presenter.onDestroy();

        SubsonicClientManager.getInstance().cancelPendingRequests();
        // Unregistering stops player events from reaching this screen, and clearing the marker
        // hides any loading spinner.
        if(upAudioHelper!=null){
            upAudioHelper.unregisterListener();
            loadingUuid = null;
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    // =============================== 初始化方法 ===============================

    private void initViews() {
        // Attaches the presenter before any view wiring so later click listeners and updateDatas
        // can reach it.
        this.presenter = new GenreInfoPresenter();
        this.presenter.attachView(this, this);
        this.genreId = getIntent().getStringExtra(EXTRA_GENRE_ID);
        this.genreName = getIntent().getStringExtra(EXTRA_GENRE_NAME);

        // 设置标题
        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(genreName);

        // 返回按钮
        findViewById(R.id.backButton).setOnClickListener(this::onBackClicked);

        // 显示顶部信息区域
        View topInfoLayout = findViewById(R.id.topInfoLayout);
        topInfoLayout.setVisibility(View.VISIBLE);

        View addFavoriteView = findViewById(R.id.addFavoriteView);
        SkinManager.getInstance().applyCustomColor(addFavoriteView, false);
        // The favorite view is tinted with the skin's custom color, and a click calls
        // presenter.release.
        addFavoriteView.setOnClickListener(this::onActionButtonClicked);

        // 随机播放
        countView = findViewById(R.id.randomPlayView);
        // countView is the random-play view: a click starts random playback, and setPageIndex also
        // writes to it.
        countView.setOnClickListener(this::onRandomPlayClicked);

        // 排序按钮隐藏
        topInfoLayout.findViewById(R.id.sortButton).setVisibility(View.INVISIBLE);

        // 下拉刷新
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_swipe);
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequested);

        // 初始化RecyclerView
        initRecyclerView();

        // 初始化额外视图
        initExtraViews();

        // 更新数据
        this.presenter.updateDatas();

        // 初始化底部Bar
        initBottomPlayBar();


        // Created only once and given the adapter; both callbacks clear loadingUuid so the spinner
        // disappears the next time rows rebind.
        if (upAudioHelper == null) {

            upAudioHelper = new PlayerStateAdapter(this, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    loadingUuid = null;
                }

                @Override
                public void onUPAudioStart() {
                    loadingUuid = null;
                }
            });
        }
        // Registered on every initViews; onDestroy unregisters it.
        upAudioHelper.registerListener();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        int layout;

        if (Util.checkIsUserLandScreenSmallLayout(this)) {
            layout = R.layout.media_item_small;
        } else {
            layout = R.layout.media_item;
        }

        // bindItem runs for each visible row and reads the current player state each time, so a
        // rebind refreshes the playing and loading indicators.
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(this, layout, items) {
            @Override
            public void bindItem(ViewHolder2 helper, MediaItemDto item, int position) {
                helper.setText2(R.id.songNameTextView, item.getName());
                helper.setText2(R.id.singerNameTextView, item.getAlbumArtist());

                // 加载图片
                MediaServerClient mediaServerClient = MediaServerClient.getInstance();
                String artId = item.getId();
                String imgUrl = mediaServerClient.getPrimaryImageUrl(artId);

                Glide
                        .with(GenreInfoActivity.this)
                        .load(imgUrl)
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.icon_default_song))
                        .into((ImageView) helper.findView(R.id.songImage));

                // correspond is true only for the row of the current track, and it is passed on so
                // that row never shows the loading spinner.
                boolean correspond = GenreInfoActivity.updateItemPlayingState(GenreInfoActivity.this, (TextView) helper.findView(R.id.songNameTextView), item);
                GenreInfoActivity.updateItemProgress(correspond, (ProgressBar) helper.findView(R.id.playing_music_loading_progress), item.getItemPath(),loadingUuid);
                // The position is captured when the row is bound, and the presenter receives it
                // with the clicked view.
                helper.setOnClickListener2(R.id.optionButton, view -> GenreInfoActivity.this.onOptionButtonClicked(position, view));
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The presenter gets a null parent and id 0L; only the view and position carry
                // information here.
                GenreInfoActivity.this.presenter.onItemClick(null, view, position, 0L);
            }
        });

        recyclerView.setAdapter(adapter);

        PlayPositioningView playPositioningView = (PlayPositioningView) findViewById(R.id.playPositioningView);
        playPositioningView.setOnClickListener(view -> GenreInfoActivity.this.scrollToPlayingItem(recyclerView, view));

        // This listener is set through setOnScrollListener and the next one through
        // addOnScrollListener, so both receive scroll state changes; this one only passes the new
        // state to the positioning view.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                playPositioningView.onScrollStateChanged(null, newState);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 定义一个变量来记录是否是向下滑动
            private boolean scrolledDown = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Bottom detection runs only once scrolling has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当停止滚动时，检查是否已经滚动到底部
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        // Example: with 20 rows, the last completely visible index must be 19 and
                        // the last scroll delta downward. On an empty list both sides are -1, so
                        // only the scrolledDown flag gates the call.
                        if (totalItemCount - 1 == lastVisibleItem && scrolledDown) {
                            // 已经滚动到底部且是向下滑动时
                            if(GenreInfoActivity.this.presenter !=null)
                                GenreInfoActivity.this.presenter.onListViewScrolledBottom();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps only the most recent delta; a positive dy means the last movement was
                // toward the end of the list.
                scrolledDown = dy > 0;
            }

        });

    }

    private void initExtraViews() {
    }

    private void initBottomPlayBar() {

        // The bar is built and attached only once; later calls only recompute visibility.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);

            FrameLayout bottomBarContainer = findViewById(R.id.bottomPlayBarRoot);
            bottomBarContainer.addView(bottomPlayBar.getView());
        }

        // 根据当前配置初始化可见性（兜底）
        Configuration newConfig = getResources().getConfiguration();
        updateBottomBarVisibility(newConfig);
    }

    /**
     * 更新底部Bar
     *
     * @param newConfig
     */
    private void updateBottomBarVisibility(Configuration newConfig) {
        boolean showBottomBar = false;

        // As in the artist screen, landscape or checkIsLanShow sets the flag, and a true flag
        // hides the container with GONE.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || Util.checkIsLanShow(SydaVikApplication.getInstance())) {
            showBottomBar = true;
        }

        FrameLayout bottomBarContainer = findViewById(R.id.bottomPlayBarRoot);
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(showBottomBar ? View.GONE : View.VISIBLE);
        }

        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    // =============================== 工具方法 ===============================

    private void setSongCount(int count) {
        TextView songCountView = (TextView) findViewById(R.id.songCountView);

        // The song-count string resource is a format template whose placeholder receives count.
        String template = getResources().getString(R.string.album_info_toolbar_song_count);
        songCountView.setText(String.format(template, count));
    }

    /**
     * Extracts the path between "][uri=" and "][startLocation=" in the audio's uuid and compares
     * it with the item's path, ignoring case.
     */
    private static boolean isCurrentlyPlaying(AudioInfo audioInfo, MediaItemDto item) {
        try {
            // Always false while isTelroTra is true, so no row is marked as playing in that mode.
            if (PlayerManager.getInstance().isTelroTra())
                return false;

            String uuid = audioInfo.uuid();
            if (uuid == null) return false;

            String tempTarget = "][uri=";
            int start = uuid.indexOf(tempTarget);
            if (start == -1) return false;

            String tempTarget1 = "][startLocation=";
            int start1 = uuid.indexOf(tempTarget1, start);
            if (start1 == -1) return false;

            // The 6 skips the length of "][uri="; e.g. "x][uri=/m/a.flac][startLocation=0" yields
            // "/m/a.flac".
            String uri = uuid.substring(start + 6, start1);
            return item.getItemPath().equalsIgnoreCase(uri);

        } catch (Exception e) {
            // A null audioInfo or a null item path throws inside the try and ends here, so the
            // method returns false.
            HibyMusicSdk.printStackTrace(e);
        }

        return false;
    }

    /**
     * Linear scan that returns the index of the first item matching the current audio, or -1; with
     * no current audio every check fails, giving -1.
     */
    private static int findPlayingIndex(List<MediaItemDto> items) {
        PlayerManager playerManager = PlayerManager.getInstance();
        AudioInfo audioInfo = playerManager.currentPlayingAudio();
        int index = 0;
        for (MediaItemDto itemDto : items) {

            if (GenreInfoActivity.isCurrentlyPlaying(audioInfo, itemDto)) {
                return index;
            }

            index = index + 1;
        }

        return -1;
    }

    /**
     * Returns true only when the item matches the current track. The animation shows PLAYING or
     * PAUSE depending on the player's isPlaying state, and a non-matching row's indicator is
     * cleared. With no player, no current audio or a null item, the text view is left untouched.
     */
    private static boolean updatePlayingState(Context context, TextView textView, MediaItemDto item) {
        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();
        if (iPlayer == null) return false;

        AudioInfo currentPlayingItem = iPlayer.currentPlayingAudio();

        if (currentPlayingItem != null && item != null) {

            if (isCurrentlyPlaying(currentPlayingItem, item)) {
                boolean isInManager = PlayerManager.getInstance().currentPlayer().isPlaying();
                MediaPlayer.PlayerState state = isInManager ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
                AnimationTool.setCurPlayAnimation(context, textView, state, true);
                return true;
            } else {
                AnimationTool.setCurPlayNoImg(textView);
            }
        }
        return false;
    }

    private static void updateProgressBar(boolean isCurrentlyPlaying, ProgressBar playMusicLoadingProgress, String itemPath,String loadingUuid) {
        // A null marker hides the spinner. A malformed one returns without changing it, so it keeps
        // whatever visibility it had before.
        if (loadingUuid == null) {
            if (playMusicLoadingProgress != null) playMusicLoadingProgress.setVisibility(View.GONE);
            return;
        }

        // Uses the same uri/startLocation parsing as isCurrentlyPlaying, but the path comparison
        // below is case-sensitive.
        String tempTarget = "][uri=";
        int start = loadingUuid.indexOf(tempTarget);
        if (start == -1) return;

        String tempTarget1 = "][startLocation=";
        int start1 = loadingUuid.indexOf(tempTarget1, start);
        if (start1 == -1) return;

        String path = loadingUuid.substring(start + 6, start1);
        if (playMusicLoadingProgress != null) {
            // The spinner shows only on the row whose path matches the loading marker and that is
            // not already marked as playing.
            playMusicLoadingProgress.setVisibility(!isCurrentlyPlaying && path.equals(itemPath) ? View.VISIBLE : View.GONE);
        }
    }

    // =============================== 空实现的回调 ===============================

    @Override
    public void showTrackInfo(String str, String str2, String str3, String str4){

    }

    @Override
    public void showCover(Bitmap bitmap){

    }

    @Override
    public void showMusicInfo(MusicInfo musicInfo){

    }

    @Override
    public void showArtist(String name){

    }

    @Override
    public void showPlaylist(String currentUUID, String playListName, MediaList mediaList){

    }

    @Override
    public void updateCover(Bitmap bitmap){

    }



    // =============================== 点击监听 ===============================

    /**
     * 返回按钮点击
     */
    private void onBackClicked(View view) {
        finish();
    }

    private void onActionButtonClicked(View view) {
        this.presenter.release();
    }

    /**
     * 随机播放按钮点击
     */
    private void onRandomPlayClicked(View view) {
        this.presenter.playByRandomMode();
    }

    /**
     * 下拉刷新
     */
    private void onRefreshRequested() {
        this.presenter.refreshData();
    }

    private void scrollToPlayingItem(RecyclerView recyclerView, View view) {
        // Scrolls only when a playing row is found; -1 leaves the list where it is.
        int index = GenreInfoActivity.findPlayingIndex(getItems());
        if (-1 == index) {
            return;
        }

        recyclerView.scrollToPosition(index);
    }

    // =============================== MusicDetailCallback 回调 ===============================

    @Override
    public void setLoading(boolean loading) {
        SwipeRefreshLayout refreshLayout = findViewById(R.id.list_swipe);

        // The presenter drives the pull-to-refresh spinner through this, on and off.
        refreshLayout.setRefreshing(loading);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        if(countView!=null){
            countView.setText(pageIndex);
        }
    }

    @Override
    public void clearData() {

        // Empties the adapter and then resets the count display from the items list.
        adapter.clearData();

        setSongCount(items.size());
    }

    @Override
    public void showItems(List<MediaItemDto> itemDtoList) {

        // Appends rather than replaces, so pages loaded on scroll-to-bottom accumulate; the count
        // comes from the adapter's full data list.
        adapter.addData(itemDtoList);

        //设置歌曲数
        setSongCount(adapter.getDatas().size());
    }

    @Override
    public void showTitle(String categoryName) {
        LogPlus.d("mLoadingUuid:"+categoryName);
        // The value is stored as the loading marker, and the full rebind makes every row re-check
        // its spinner against it.
        loadingUuid = categoryName;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateUI() {

    }

    @Override
    public List<MediaItemDto> getItems() {
        // Returns the adapter's data list, which scrollToPlayingItem scans.
        return adapter.getDatas();
    }

    /**
     * Holds a uuid-style string containing "][uri=" and "][startLocation="; null means no track is
     * loading.
     */
    public String loadingUuid;
    public PlayerStateAdapter upAudioHelper;
    // =============================== 其他 ===============================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onOptionButtonClicked(int position, View view) {
        if (this.presenter != null) {
            this.presenter.onClickOptionButton(view, position);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomBarVisibility(newConfig);
    }

    /**
     * Public entry used by bindItem to update a row's playing animation; it delegates to
     * updatePlayingState.
     */
    public static boolean updateItemPlayingState(Context context, TextView textView, MediaItemDto item) {
        return updatePlayingState(context, textView, item);
    }

    /**
     * Public entry used by bindItem to set a row's loading spinner; it delegates to
     * updateProgressBar.
     */
    public static void updateItemProgress(boolean isCurrentlyPlaying, ProgressBar playMusicLoadingProgress, String itemPath,String loadingUuid) {
        updateProgressBar(isCurrentlyPlaying, playMusicLoadingProgress, itemPath,loadingUuid);
    }

    public String getGenreId() {
        return genreId;
    }

    @Override
    public void onClick(View view) {
        // Maps each handled view id to its presenter action; playButton and playRandomButton share
        // the random-play path.
        switch (view.getId()) {
            case R.id.backButton:
                this.presenter.onClickBackButton();
                break;
            case R.id.playButton:
            case R.id.playRandomButton:
                this.presenter.onClickPlayRandomButton();
                break;
            case R.id.batchModeButton:
                this.presenter.onClickBatchModeButton();
                break;
            case R.id.changeSortButton:
                this.presenter.onClickChangeSortButton();
                break;
        }
    }
}
