/*
 * Shows the episodes of a podcast channel, passed in as a serialized intent extra, in a
 * pull-to-refresh list with a count label, a random-play button and a bottom play bar. A presenter
 * created in setupViews loads the data and calls back into clearData, showSongs, setLoading and
 * showMessage, so it must exist before any lifecycle method forwards to it. Rows mark the current
 * stream item by comparing the row URL with the one embedded in the player's audio uuid. A spinner
 * shows for the URL held in loadingUuid, which showMessage sets and player events or teardown
 * clear.
 */
package com.zalvira.music.Activity;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.recycler.ViewHolder2;

import com.bumptech.glide.Glide;

import H6.SubsonicClientManager;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.StreamPodcastInfoActivityPresenter;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.entity.PodcastChannel;

import java.util.ArrayList;
import java.util.List;

import app.contract.RandomPlayPresenter;

/**
 * Serves as the view the presenter drives; several view callbacks below are empty, so only list,
 * loading and message updates change the screen.
 */
public class StreamPodcastInfoActivity extends BaseActivity implements RandomPlayPresenter.RandomPlayView, View.OnClickListener {
    /**
     * Key shared by start, which writes the channel, and setupViews, which reads it back.
     */
    public static final String PODCAST_EXTRA = "podcast";

    private RandomPlayPresenter presenter;
    private BaseRecyclerAdapter2<MusicDirectoryChild> adapter;
    private PodcastChannel podcast;

    /**
     * Backing list handed to the adapter at construction; clearData reports its size as the new
     * count.
     */
    List<MusicDirectoryChild> children = new ArrayList<>();
    private BottomPlayBar bottomPlayBar;
    /**
     * Player-state helper bound to the adapter; created at most once, registered in setupViews and
     * unregistered in onDestroy.
     */
    private PlayerStateAdapter downloadManager;
    /**
     * Uuid of the audio currently loading, as received by showMessage; null means no row shows a
     * spinner.
     */
    private String loadingUuid;

    public PodcastChannel getPodcast() {
        return podcast;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);
        // The same small-landscape check picks the row layout in initRecyclerView, so the screen
        // layout and the rows stay in step.
        boolean isSmallLandScreen = Util.checkIsUserLandScreenSmallLayout(this);
        setContentView(isSmallLandScreen ? R.layout.music_stream_info_list_activity_small:R.layout.music_stream_info_list_activity);
        setupViews();
        setStatusBarHeight(findViewById(R.id.top_root));
    }

    private void setupViews() {
        presenter = new StreamPodcastInfoActivityPresenter();
        presenter.getView(this, this);

        // The title is read right away, so the screen relies on the extra being set, as start
        // does.
        this.podcast = (PodcastChannel) getIntent().getSerializableExtra(PODCAST_EXTRA);
        ((TextView) findViewById(R.id.actionbar_title)).setText(podcast.title);

        findViewById(R.id.actionbar_left_lay).setOnClickListener(this::onBackClicked);

        View playControlView = findViewById(R.id.cl_play_control_panel);
        playControlView.setVisibility(View.VISIBLE);
        playControlView.findViewById(R.id.play_random_btn).setOnClickListener(this::onPlayRandomClicked);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.ms_id_swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        initRecyclerView();

        initPlaceholder();

        // Requested only after initRecyclerView, because showSongs and clearData write into the
        // adapter.
        this.presenter.updateDatas();

        initBottomPlayBar();

        // The null check keeps a second helper from being created; both events reset loadingUuid
        // so the spinner is hidden at the next bind.
        if (downloadManager == null) {
            downloadManager = new PlayerStateAdapter(this, adapter, new PlayerStateAdapter.PlayerEventListener() {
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

        downloadManager.registerListener();
    }

    @Override
    public void onClick(View view) {
        // Maps each view id to a presenter action; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.actionbar_left_lay:
                this.presenter.onClickBackButton();
                break;

            case R.id.menu_root_random_play:
                this.presenter.onClickPlayAllMusicButton();
                break;

            case R.id.menu_root_random:
                this.presenter.onClickPlayRandomButton();
                break;

            case R.id.btn_switch_batch:
                this.presenter.onClickBatchModeButton();
                break;

            case R.id.btn_sort:
                this.presenter.onClickChangeSortButton();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the presenter and cancels pending client requests before the listener and play bar
        // are released and the base class is torn down.
        this.presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();

        if (downloadManager != null) {
            downloadManager.unregisterListener();
            loadingUuid = null;
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    private void initBottomPlayBar() {
        // Guard against attaching a second bar when this runs again from onConfigurationChanged.
        if (bottomPlayBar != null) {
            return;
        }

        bottomPlayBar = new BottomPlayBar(this);
        FrameLayout player_control_panel = findViewById(R.id.player_control_panel);
        player_control_panel.addView(bottomPlayBar.getView());
    }

    @Override
    public void onStop() {
        super.onStop();
        this.presenter.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape drops the bar; returning to portrait rebuilds it through initBottomPlayBar,
        // whose guard prevents duplicates.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            removeBottomPlayBar();
        }else {
            initBottomPlayBar();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onPlayRandomClicked(View view) {
        presenter.playByRandomMode();
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void updateCover(Bitmap coverBitmap) {

    }

    @Override
    public void showMediaInfo(String albumCoverUri, String mediaInfo, MediaList mediaList) {

    }

    @Override
    public void showDescription(String description) {

    }

    @Override
    public void showMusicInfo(MusicInfo musicInfo) {

    }

    @Override
    public void showTrackMeta(String trackNumber, String stremingQuliaty, String stremingProtocol, String sampleRate) {

    }

    @Override
    public void showBlurredCover(Bitmap blurredCoverBitmap) {

    }

    //播放列表
    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.ms_id_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Row layout follows the same small-landscape check as the screen layout in onCreate.
        int layoutId = Util.checkIsUserLandScreenSmallLayout(this) ? R.layout.music_online_stream_item_small:R.layout.music_online_stream_item;
        adapter = new BaseRecyclerAdapter2<MusicDirectoryChild>(this, layoutId, children) {
            @Override
            public void bindItem(ViewHolder2 holder, MusicDirectoryChild data, int position) {
                // Each row shows title and artist, then loads the cover from the item id's
                // cover-art URL with the skin placeholder until it arrives.
                holder.setText2(R.id.ms_id_title_text, data.title);
                holder.setText2(R.id.ms_id_description_text, data.artist);

                ImageView cover = (ImageView) holder.findView(R.id.ms_id_image_view);
                Glide.with(StreamPodcastInfoActivity.this)
                        .load(SubsonicClientManager.getInstance().getCoverArtUrl(data.id))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.live_cover_icon))
                        .into(cover);

                // updateCurPlayState marks the title and reports whether this row is current;
                // passing that into setProgressVisible keeps a row from showing both the play mark
                // and the spinner.
                boolean isPlaying = updateCurPlayState(StreamPodcastInfoActivity.this, (TextView)holder.findView(R.id.ms_id_title_text), data);
                setProgressVisible(isPlaying, (ProgressBar)holder.findView(R.id.ms_id_progress_bar), data.url, loadingUuid);

            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The presenter's handler takes list-view style arguments; only the clicked view
                // and position are filled in.
                presenter.onItemClick(null, view, position, 0L);
            }
        });

        recyclerView.setAdapter(adapter);
        final PlayPositioningView mPositioningView = (PlayPositioningView)findViewById(R.id.pp_id_playPositioningView);
        // Tapping the positioning view scrolls to the row of the audio now playing, if it is in
        // this list.
        mPositioningView.setOnClickListener(v -> scrollToPlaying(recyclerView, v));

        // 添加滑动监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Forwards scroll state so the positioning view can react; no list view is passed,
            // only the state.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 转发滑动事件给 PlayPositioningView
                mPositioningView.onScrollStateChanged(null, newState);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the most recent scroll step; true only when the last delta moved the
            // content down.
            private boolean scrolledDown;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止时判断是否已到列表末尾
                    LinearLayoutManager layoutManager = null;
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        layoutManager = (LinearLayoutManager) lm;
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                        // Example: 20 items, last fully visible position 19 and a downward last
                        // scroll give 20 - 1 == 19, so the presenter is asked for more; an upward
                        // scroll or a list that never moved does not trigger it.
                        if (totalItemCount - 1 == lastVisibleItem && scrolledDown) {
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
                // 只允许向下滑动才触发更多数据加载
                scrolledDown = dy > 0;
            }
        });
    }

    private void initPlaceholder() {

    }

    @Override
    public void showPosition(int position) {
    }

    @Override
    public void clearData() {
        // Empties the list and resets the count label from the backing list's size.
        adapter.clearData();
        setCountText(children.size());
    }

    @Override
    public void showSongs(List<MusicDirectoryChild> musics) {
        // Appends rather than replaces, so the count grows per page: two pages of 20 give 40.
        adapter.addData(musics);
        setCountText(adapter.getDatas().size());
    }

    @Override
    public List<MusicDirectoryChild> getSongs() {
        // Returns the adapter's own list, which scrollToPlaying searches for the playing row.
        return adapter.getDatas();
    }

    @Override
    public void setLoading(boolean loading) {
        // Drives the pull-to-refresh spinner, both for presenter loads and for the user's pull
        // gesture.
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.ms_id_swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(loading);
    }

    /**
     * Launches this screen with the channel stored under PODCAST_EXTRA.
     */
    public static void start(Context context, PodcastChannel podcast) {
        Intent intent = new Intent(context, StreamPodcastInfoActivity.class);
        intent.putExtra(PODCAST_EXTRA, podcast);
        context.startActivity(intent);
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            // Destroys and forgets the bar so initBottomPlayBar builds a fresh one later.
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void onRefresh() {
        this.presenter.refreshData();
    }

    private void setCountText(int count) {
        TextView textView = findViewById(R.id.play_all_count_text);
        // Formats the count into the music_all_count string resource.
        textView.setText(String.format(getResources().getString(R.string.music_all_count), count));
    }

    @Override
    public void showMessage(String message) {
        // The message is kept as the loading uuid; redrawing every row lets setProgressVisible
        // move the spinner to the matching URL.
        LogPlus.d("mLoadingUuid:" + message);
        loadingUuid = message;
        adapter.notifyDataSetChanged();
    }

    private static boolean updateCurPlayState(Context context, TextView musicTitleView, MusicDirectoryChild musicInfo) {
        // Returns false, leaving the title as it is, when there is no player, no current audio or
        // no item.
        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();
        if(null == iPlayer) {
            return false;
        }
        AudioInfo currentAudio = iPlayer.currentPlayingAudio();
        if (null == currentAudio || null == musicInfo) {
            return false;
        }

        boolean isPlayingItem = isPlayingChild(currentAudio, musicInfo);
        if (isPlayingItem) {
            // Chooses the playing or paused animation from the live player state, so a paused
            // current row still gets marked.
            MediaPlayer.PlayerState state = PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING:MediaPlayer.PlayerState.PAUSE;
            AnimationTool.setCurPlayAnimation(context, musicTitleView, state, true);
            return true;
        } else {
            // Rows are recycled, so a non-playing row must have its mark cleared explicitly.
            AnimationTool.setCurPlayNoImg(musicTitleView);
        }
        return false;
    }

    /**
     * Shows a row's progress bar only while its URL is loading and it is not yet the playing item.
     * A null uuid hides the bar. One without both markers returns early and leaves the bar's
     * visibility as it was.
     */
    private static void setProgressVisible(boolean isPlayingItem, ProgressBar view, String url, String uuid) {
        if (uuid == null) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }

        // uuid 中 "][uri=" 与 "][startLocation=" 之间为正在加载的地址
        final String UUID_SPLIT_URI_FLAG = "][uri=";
        final String UUID_SPLIT_START_FLAG = "][startLocation=";
        int uuidIndex = uuid.indexOf(UUID_SPLIT_URI_FLAG);
        if (uuidIndex == -1) {
            return;
        }

        int startIndex = uuid.indexOf(UUID_SPLIT_START_FLAG, uuidIndex);
        if (startIndex == -1) {
            return;
        }
        String loadUrl = uuid.substring(uuidIndex + UUID_SPLIT_URI_FLAG.length(), startIndex);

        if (view != null) {
            view.setVisibility(!isPlayingItem && loadUrl.equals(url) ? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Linear scan returning the first matching position, or -1 when no child matches; a null
     * current audio makes every check fail, giving -1.
     */
    private static int findPlayingIndex(List<MusicDirectoryChild> data) {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        int index = 0;
        for (MusicDirectoryChild music : data) {
            if (isPlayingChild(audioInfo, music)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * True only for a stream audio, outside TelroTra, whose uuid carries
     * "][uri=...][startLocation=" with a URL matching the child's URL, ignoring case. Any
     * exception is logged and yields false, including a null child URL.
     */
    private static boolean isPlayingChild(AudioInfo audioInfo, MusicDirectoryChild child) {
        // Default result returned by every early exit and by the catch path.
        boolean isPlayingChild = false;
        try {
            StreamManager streamManager = StreamManager.getInstance();
            if (!streamManager.isStreamAudio(audioInfo)) {
                return isPlayingChild;
            }

            // Skipped whenever the player manager reports TelroTra, even for stream audio.
            if (PlayerManager.getInstance().isTelroTra()) {
                return isPlayingChild;
            }

            String uuid = audioInfo.uuid();
            if (uuid == null) {
                return isPlayingChild;
            }

            final String UUID_SPLIT_URI_FLAG = "][uri=";
            final String UUID_SPLIT_START_FLAG = "][startLocation=";
            int uuidIndex = uuid.indexOf(UUID_SPLIT_URI_FLAG);
            if (uuidIndex == -1) {
                return isPlayingChild;

            }
            int startIndex = uuid.indexOf(UUID_SPLIT_START_FLAG, uuidIndex);
            if (startIndex == -1) {
                return isPlayingChild;
            }

            // Same "][uri=" to "][startLocation=" slice as setProgressVisible, but here matched to
            // the child URL ignoring case.
            String uriSrc = uuid.substring(uuidIndex + UUID_SPLIT_URI_FLAG.length(), startIndex);

            isPlayingChild = child.url.equalsIgnoreCase(uriSrc);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return isPlayingChild;
    }

    /**
     * Jumps the list to the playing row; when findPlayingIndex gives -1 the list stays where it
     * is.
     */
    private void scrollToPlaying(RecyclerView view, View currentView) {
        List<MusicDirectoryChild> data = getSongs();
        int playIndex = findPlayingIndex(data);
        if (-1 != playIndex) {
            view.scrollToPosition(playIndex);
        }
    }
}
