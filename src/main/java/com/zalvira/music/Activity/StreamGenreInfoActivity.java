/*
 * Shows the songs of one genre, passed in through the intent, as a list with cover art, a count,
 * play-all and play-mode buttons, pull-to-refresh, paging when scrolled to the bottom and a bottom
 * play bar. Setup runs from onCreate through initViews: it attaches a presenter, reads the genre,
 * wires the buttons, builds the list, asks the presenter for data and registers a player listener.
 * The presenter pushes results back through the view callbacks clearData, showSongs, setLoading,
 * showMessage and showPosition. Each row bind compares the player's current audio uuid, and the
 * last loading uuid, against the row's url to mark the playing row or show a spinner. Lifecycle
 * events go on to the presenter, and onDestroy cancels pending Subsonic requests and releases the
 * listener and the play bar.
 */
package com.zalvira.music.Activity;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.contract.AlbumDetailPresenter;
import app.media2.MediaSessionManager;
import app.recycler.ViewHolder2;

import H6.SubsonicClientManager;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.StreamGenreInfoActivityPresenter;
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
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the click listener for the play-all and play-mode buttons;
 * other presenter callbacks such as updateCover or showMusicInfo are left empty.
 */
public class StreamGenreInfoActivity extends BaseActivity implements AlbumDetailPresenter.AlbumDetailView, View.OnClickListener {

    /**
     * Intent key written by start and read in initViews; a missing extra leaves genre null, and
     * the title then shows empty text.
     */
    public static final String EXTRA_GENRE = "genre";
    public String genre;
    public AlbumDetailPresenter presenter;
    /**
     * List handed to the adapter at construction; clearData reads its size for the count, while
     * showSongs counts adapter.getDatas().
     */
    public List<MusicDirectoryChild> dataList = new ArrayList<>();
    public BaseRecyclerAdapter2<MusicDirectoryChild> adapter;
    public TextView titleView;
    public PlayerStateAdapter audioLoader;
    /**
     * Last uuid string passed to showMessage; it is cleared when audio starts, on a playback error
     * and in onDestroy, and while it is null every row's spinner is hidden.
     */
    public String loadingUuid;
    public BottomPlayBar bottomPlayBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        darkStatus = false;
        super.onCreate(savedInstanceState);
        // The same small-landscape check picks the row layout in initRecyclerView, so screen and
        // rows stay matched.
        setContentView(Util.checkIsUserLandScreenSmallLayout(this) ? R.layout.activity_stream_genre_link : R.layout.activity_stream_genre);
        initViews();
        View rootView = findViewById(R.id.ll_root);
        setStatusBarHeight(rootView);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        int itemLayoutId = Util.checkIsUserLandScreenSmallLayout(this) ? R.layout.item_playlist_stream_local : R.layout.item_playlist1_stream;
        adapter = new BaseRecyclerAdapter2<MusicDirectoryChild>(this, itemLayoutId, dataList) {
            @Override
            public void convert(ViewHolder2 holder, MusicDirectoryChild musicDirectoryChild, final int i) {
                holder.setText2(R.id.id_song_title_itemlayout2, musicDirectoryChild.title);
                holder.setText2(R.id.id_song_artist_itemlayout2, musicDirectoryChild.artist);

                SubsonicClientManager clientManager = SubsonicClientManager.getInstance();
                // Cover art is requested by the item's id, and the skin's album drawable is shown
                // until Glide finishes loading.
                String url = clientManager.getCoverArtUrl(musicDirectoryChild.id);
                Glide.with(StreamGenreInfoActivity.this).load(url).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_music_album)).into((ImageView) holder.findView(R.id.id_item_img_itemlayout2));
                // refreshPlayState both sets the title's playing animation and returns whether
                // this row is the current track; that result lets updateLoadingBar hide the
                // spinner once the track is actually playing.
                updateLoadingBar(refreshPlayState(StreamGenreInfoActivity.this, (TextView) holder.findView(R.id.id_song_title_itemlayout2), musicDirectoryChild),
                        (ProgressBar) holder.findView(R.id.id_loading_pb_itemlayout2), musicDirectoryChild.url, loadingUuid);
                // The position is captured at bind time and passed to the presenter together with
                // the clicked view.
                holder.setOnClickListener2(R.id.id_more_iv_itemlayout2, v -> onClickOption(i, v));
            }

            private void onClickOption(int position, View v) {
                if (presenter != null) {
                    presenter.onClickOptionButton(v, position);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Only the position carries information here; the parent is null and the id is
                // zero.
                presenter.onItemClick(null, view, i, 0L);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        PlayPositioningView id_positioningview = (PlayPositioningView) findViewById(R.id.id_positioningview);
        id_positioningview.setOnClickListener(v -> StreamGenreInfoActivity.this.scrollToPlayingItem(recyclerView, v));
        // setOnScrollListener keeps a single listener slot, while the paging listener below is
        // added with addOnScrollListener, so both receive scroll events.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newStateInt) {
                id_positioningview.onScrollStateChanged(null, newStateInt);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the most recent scroll moved down; paging is only requested when it
            // did.
            public boolean mCanLoadMore = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        // Paging fires when the scroll settles with the last adapter item fully
                        // visible; with 20 items the last index is 19, so
                        // findLastCompletelyVisibleItemPosition must also return 19.
                        int pos = linearLayoutManager.getItemCount() - 1;
                        int lastCompletelyVisibleItemPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (pos == lastCompletelyVisibleItemPos && mCanLoadMore) {
                            //请求加载数据
                            if (StreamGenreInfoActivity.this.presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    } else if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        //当前停留的 View
                        int pos = gridLayoutManager.findLastVisibleItemPosition();
                        //当前界面适配器的 View 大小
                        int count = layoutManager.getItemCount();
                        if (pos >= count - 1 && mCanLoadMore) {
                            //请求加载数据
                            if (StreamGenreInfoActivity.this.presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy>0，往下滚动
                mCanLoadMore = dy > 0;
            }
        });
    }

    /**
     * Entry point for opening this screen with a genre; the caller's context starts the activity.
     */
    public static void start(Context context, String genre) {
        Intent starter = new Intent(context, StreamGenreInfoActivity.class);
        starter.putExtra(EXTRA_GENRE, genre);
        context.startActivity(starter);
    }

    private void initViews() {
        presenter = new StreamGenreInfoActivityPresenter();
        // The presenter receives this activity as both arguments before any other presenter call
        // made below.
        presenter.getView(this, this);
        genre = getIntent().getStringExtra(EXTRA_GENRE);

        TextView alName = (TextView) findViewById(R.id.id_name_localalbum);
        alName.setText(genre);

        findViewById(R.id.id_back_button).setOnClickListener(this::onBackClick);
        View btnGroup = findViewById(R.id.id_recyclefragment_top);
        btnGroup.setVisibility(View.VISIBLE);
        View btnPlayAll = btnGroup.findViewById(R.id.btn_play_all);

        // The play-random button doubles as the play-mode label: it starts with the current mode's
        // title and is rewritten by showPosition.
        titleView = (TextView) btnGroup.findViewById(R.id.btn_play_random);
        titleView.setText(MediaSessionManager.getCurrentPlayModeTitle());
        titleView.setOnClickListener(this);
        btnPlayAll.setOnClickListener(this);
        SkinManager.getInstance().applyCustomColor(btnPlayAll, false);
        // INVISIBLE rather than GONE keeps the bulk-operation button's space in the row of
        // buttons.
        btnGroup.findViewById(R.id.btn_bulk_operation).setVisibility(View.INVISIBLE);
        SwipeRefreshLayout refreshView = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        refreshView.setOnRefreshListener(this::refreshList);
        // The list and its adapter must exist before presenter.updateDatas, because clearData and
        // showSongs go through the adapter, and the PlayerStateAdapter below also takes it.
        initRecyclerView();
        initEmptyState();
        presenter.updateDatas();
        initBottomPlayBar();
        // Both player events clear loadingUuid, so the next redraw of the list hides the spinner
        // on the row that was loading.
        if (audioLoader == null) {
            audioLoader = new PlayerStateAdapter(this, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onUPAudioStart() {
                    loadingUuid = null;
                }

                @Override
                public void onError() {
                    loadingUuid = null;
                }
            });
        }
        // Registered once here and unregistered in onDestroy.
        audioLoader.registerListener();
    }

    private void initEmptyState() {

    }

    private void onBackClick(View view) {
        finish();
    }

    private void applyLayoutConfig(Configuration configuration) {
        // The bottom area is hidden in landscape, or when the landscape-show setting read with a
        // default of false is on.
        boolean hideBottomBar = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                || com.zalvira.music.sydavik.utils.Util.getLanShowValue(SydaVikApplication.getInstance(), false);
        View fragment = findViewById(R.id.fl_bottom);
        if (fragment != null) {
            fragment.setVisibility(hideBottomBar ? View.GONE : View.VISIBLE);
        }
        if (bottomPlayBar != null) {
            // The play bar re-evaluates its own visibility after its container has changed.
            bottomPlayBar.updateVisibility();
        }
    }

    private void initBottomPlayBar() {
        // Guard so that repeated calls never add a second play bar view to the container.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout bottomContainer = (FrameLayout) findViewById(R.id.fl_bottom);
            bottomContainer.addView(bottomPlayBar.getView());
        }
        // The same layout rule is applied again from onConfigurationChanged on rotation.
        applyLayoutConfig(getResources().getConfiguration());
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    // Shows the progress bar when the uri inside the loading uuid matches the item's url and it is not playing
    private static void updateLoadingBar(boolean isPlaying, ProgressBar progressBar, String url, String loadingUuid) {
        if (loadingUuid == null) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            return;
        }
        // The uri is the text between "][uri=" and the next "][startLocation="; 6 is the length of
        // the first marker, so "x][uri=a/b][startLocation=0" yields "a/b".
        int index = loadingUuid.indexOf("][uri=");
        // If either marker is missing, the method returns and the progress bar keeps whatever
        // visibility it already had.
        if (index == -1) return;

        int uriEndIndex = loadingUuid.indexOf("][startLocation=", index);
        if (uriEndIndex == -1) return;

        loadingUuid = loadingUuid.substring(index + 6, uriEndIndex);
        if (progressBar != null)
            progressBar.setVisibility((!isPlaying && loadingUuid.equals(url)) ? View.VISIBLE : View.GONE);
    }

    public final void refreshList() {
        presenter.refreshData();
    }

    public final void scrollToPlayingItem(RecyclerView recyclerView, View v) {
        List<MusicDirectoryChild> songs = getSongs();
        int curPlayingIndex = findCurrentPlayingIndex(songs);

        // -1 means no listed song matches the current audio, and then the list stays where it is.
        if (-1 == curPlayingIndex) {
            return;
        }
        recyclerView.scrollToPosition(curPlayingIndex);
    }

    @Override
    public void showMediaInfo(String filepath, String fileName, MediaList playlist) {

    }

    @Override
    public void clearData() {
        // The count is shown again after clearing, so an empty result reads as zero songs.
        adapter.clearData();
        setCountText(dataList.size());
    }

    @Override
    public void setLoading(boolean loading) {
        SwipeRefreshLayout refreshView = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // The SwipeRefreshLayout spinner follows the presenter's loading state, both for
        // pull-to-refresh and for the first load.
        refreshView.setRefreshing(loading);
    }

    @Override
    public void showSongs(List<MusicDirectoryChild> itemList) {
        // Appends to the current rows instead of replacing them; to replace the list, clearData
        // has to run first.
        adapter.addData(itemList);
        setCountText(adapter.getDatas().size());
    }

    @Override
    public void showMessage(String msg) {
        LogPlus.d("mLoadingUuid:" + msg);
        // The message is used as the loading uuid, and the full redraw lets every visible row
        // re-check it against its url.
        loadingUuid = msg;
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<MusicDirectoryChild> getSongs() {
        return adapter.getDatas();
    }

    @Override
    public void updateCover(Bitmap bitmap) {

    }

    @Override
    public void showDescription(String text) {

    }

    @Override
    public void showBlurredCover(Bitmap bitmap) {

    }

    @Override
    public void showTrackMeta(String label1, String label2, String label3, String label4) {

    }

    @Override
    public void showMusicInfo(MusicInfo musicInfo) {

    }

    @Override
    public void updateUI() {

    }

    public String getGenre() {
        return genre;
    }

    @Override
    public void onDestroy() {
        // The presenter is shut down first, then pending Subsonic requests are cancelled, the
        // player listener is removed and the play bar destroyed, and super.onDestroy runs last.
        presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();
        if (audioLoader != null) {
            audioLoader.unregisterListener();
            loadingUuid = null;
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.id_back_button:
                presenter.onClickBackButton();
                break;

            case R.id.btn_play_all:
                // Play-all and play-random are wired to this listener in initViews; the back
                // button uses onBackClick instead.
                presenter.onClickPlayAllMusicButton();
                break;
            case R.id.btn_play_random:
                presenter.onClickPlayRandomButton();
                break;

            case R.id.btn_change_sort:
                presenter.onClickChangeSortButton();
                break;
            case R.id.imgb_batch_mode:
                presenter.onClickBatchModeButton();
                break;
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Public entry that the row binder uses to update a title and learn whether its item is the
     * one playing.
     */
    public static boolean refreshPlayState(Context context, final TextView title, MusicDirectoryChild item) {
        return updatePlayingState(context, title, item);
    }

    private static boolean updatePlayingState(Context context, TextView title, final MusicDirectoryChild curItem) {

        // Starts true, so the method returns false unless a current item is found and matches this
        // row.
        boolean hasNoPlayingItem = true;

        IPlayer player = PlayerManager.getInstance().currentPlayer();
        // Without an active player no title is changed and the row counts as not playing.
        if (player == null) {
            return false;
        }

        AudioInfo currentAudio = player.currentPlayingAudio();

        // If the player has no current audio, the title's animation is left untouched.
        if (currentAudio != null && curItem != null) {

            if (isCurrentlyPlaying(currentAudio, curItem)) {
                hasNoPlayingItem = false;
                MediaPlayer.PlayerState state = getPlayState();
                // The animation shows a playing or paused state taken from the player at this
                // moment.
                AnimationTool.setCurPlayAnimation(context, title, state, true);
            } else {
                // Rows that do not match have their play indicator removed, which also resets rows
                // reused by the list.
                AnimationTool.setCurPlayNoImg(title);
            }
        }

        return !hasNoPlayingItem;
    }

    private void setCountText(int size) {
        TextView count = (TextView) findViewById(R.id.btn_count);
        // The count is formatted into the bluetoothsong string resource, for example 12 gives that
        // template with 12 filled in.
        count.setText(String.format(getResources().getString(R.string.bluetoothsong), size));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        applyLayoutConfig(configuration);
    }


    @Override
    public void showPosition(int type) {
        // setText with an int reads the value as a string resource id, so the presenter must pass
        // a resource id here.
        titleView.setText(type);
    }

    /**
     * Returns the index of the first song matching the current audio, for example 2 when the third
     * song matches, or -1 when none match.
     */
    private static int findCurrentPlayingIndex(List<MusicDirectoryChild> dataList) {

        int curPlayingIndex = 0;
        AudioInfo currentAudio = PlayerManager.getInstance().currentPlayingAudio();

        for (MusicDirectoryChild curItem : dataList) {
            if (isCurrentlyPlaying(currentAudio, curItem)) {
                return curPlayingIndex;
            }
            curPlayingIndex++;
        }
        return -1;
    }

    /**
     * True only for stream audio, outside TelroTra, whose uuid carries a uri between the same
     * markers and equals the item's url ignoring case. Any exception, such as a null item url, is
     * logged and treated as not playing.
     */
    private static boolean isCurrentlyPlaying(AudioInfo currentAudio, final MusicDirectoryChild curItem) {
        try {

            if (!StreamManager.getInstance().isStreamAudio(currentAudio)) {
                return false;
            } else {

                if (PlayerManager.getInstance().isTelroTra()) {
                    return false;
                }

                String uuid = currentAudio.uuid();

                if (uuid == null) {
                    return false;
                }

                int index = uuid.indexOf("][uri=");

                if (index == -1) {
                    return false;
                }

                int uriEndIndex = uuid.indexOf("][startLocation=", index);

                if (uriEndIndex == -1) {
                    return false;
                }

                // Same extraction as in updateLoadingBar: the six characters of "][uri=" are
                // skipped and the text up to "][startLocation=" is kept.
                String uri = uuid.substring(index + 6, uriEndIndex);
                return curItem.url.equalsIgnoreCase(uri);
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    private static MediaPlayer.PlayerState getPlayState() {
        // Fetches the current player again; it is only called after updatePlayingState has already
        // seen a non-null player.
        return PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
    }
}
