/*
 * Shows the songs of one genre in a list and relays user actions and lifecycle events to a
 * GenreSongPresenter that supplies the data. onCreate picks a layout and calls initViews, which
 * attaches the presenter, reads the genre extras, wires the header buttons, builds the
 * RecyclerView, asks the presenter for data, adds the bottom play bar and registers a
 * PlayerStateAdapter. The presenter pushes results back through the PlaylistContract2.PlaylistView
 * callbacks: showSongs appends rows, setLoading drives the swipe spinner and showTitle stores the
 * loading uuid. When a row is bound, its uri is compared with the uri inside the current audio's
 * uuid to show the playing animation, and with the uri inside loadingUuid to show its spinner.
 */
package com.zalvira.music.emby.activity;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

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

import app.album.GenreSongPresenter;
import app.album.PlaylistContract2;
import app.emby.EmbyApiClient;
import app.model2.ArtistInfo2;
import app.recycler.ViewHolder2;

import H6.SubsonicClientManager;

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

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class GenreInfoActivity extends BaseActivity implements PlaylistContract2.PlaylistView, View.OnClickListener {
    public static final String EXTRA_GENRE_ID = "genreId";
    public static final String EXTRA_GENRE_NAME = "genreName";

    /**
     * Created and attached in initViews before the list is built, because the row, option and
     * scroll listeners call into it.
     */
    public PlaylistContract2 presenter;
    public BaseRecyclerAdapter2<ArtistInfo2> adapter;
    /**
     * Rows handed to the adapter when it is built; clearData reads its size for the total count.
     */
    public List<ArtistInfo2> items = new ArrayList<>();

    public String genreId;
    public String genreName;
    public PlayerStateAdapter playbackHelper;
    public TextView countView;
    public BottomPlayBar bottomPlayBar;

    /**
     * Uuid of the track the presenter reports as loading, set by showTitle and cleared by the
     * playback listener on error or audio start and in onDestroy; null means no row shows a
     * spinner.
     */
    public String loadingUuid;

    /**
     * Scans the list in order and returns the index of the first row that isSameAudio matches
     * against the current audio, or -1 when none matches, the list is empty or TelroTra mode is
     * on.
     */
    private static int findPlayingPosition(List<ArtistInfo2> nfoList) {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        int i = 0;
        for (ArtistInfo2 artistInfo2 : nfoList) {
            if (isSameAudio(audioInfo, artistInfo2)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Returns true only when a player exists and its current audio matches this row; the matching
     * row gets the playing or paused animation depending on isPlaying, a non-matching row has it
     * cleared, and with no current audio the title is left untouched.
     */
    private static boolean updatePlayingState(Context context,
                                              TextView textTitle,
                                              ArtistInfo2 artistInfo2) {

        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();
        if (iPlayer == null) {
            return false;
        }

        AudioInfo audioInfo = iPlayer.currentPlayingAudio();
        if (audioInfo != null && artistInfo2!= null) {
            if (isSameAudio(audioInfo, artistInfo2)) {
                AnimationTool.setCurPlayAnimation(
                        context,
                        textTitle,
                        PlayerManager.getInstance().currentPlayer().isPlaying() ?
                        MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE,
                        true);
                return true;
            } else {
                AnimationTool.setCurPlayNoImg(textTitle);
            }
        }
        return  false;
    }

    private static void updateLoadingIndicator(boolean visibility, ProgressBar loadingIndicator,
                                               String currentUri, String loadingUuid) {

        // With no load in progress, the row's indicator is hidden.
        if (loadingUuid == null) {
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.GONE);
            }
            return;
        }

        // The loading uri is the text between "][uri=" and the following "][startLocation="; for
        // "[a][uri=/x.flac][startLocation=0]" the substring starts 6 characters after the first
        // marker and gives "/x.flac". If either marker is missing, the method returns and the
        // indicator keeps whatever visibility it had.
        String infoTitle = null;
        int prefixEndIndx = loadingUuid.indexOf("][uri=");
        if (prefixEndIndx != -1) {
            int endIndex = loadingUuid.indexOf("][startLocation=", prefixEndIndx);
            if (endIndex != -1) {
                infoTitle = loadingUuid.substring(prefixEndIndx + "][uri=".length(), endIndex);
            } else {
                return;
            }
        } else {
            return;
        }

        if (loadingIndicator != null) {
            // The spinner shows only on a row that is not the playing one and whose uri equals the
            // loading uri exactly; unlike isSameAudio this comparison is case-sensitive.
            if (visibility || !infoTitle.equals(currentUri)) {
                loadingIndicator.setVisibility(View.GONE);
            } else {
                loadingIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRecyclerView() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The compact row layout is used when the small landscape layout check passes.
        int viewId = R.layout.listview_item_music2;
        if (Util.checkIsUserLandScreenSmallLayout(this)) {
            viewId = R.layout.listview_item_music3;
        }

        adapter = new BaseRecyclerAdapter2<ArtistInfo2>(this, viewId, items) {
            @Override
            public void convert(ViewHolder2 holder, final ArtistInfo2 item, final int position) {
                holder.setText2(R.id.text_title, item.getName());
                holder.setText2(R.id.text_artists, item.getArtists());

                // Cover is requested by the item's id through EmbyApiClient, with the skin's
                // loading drawable shown until the image arrives.
                Glide.with(GenreInfoActivity.this).load(EmbyApiClient.getInstance().getPrimaryImageUrl(item.getId())).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.image_on_loading_songlist)).into((ImageView) holder.findView(R.id.songlist_item_imageView));

                final TextView titleView = (TextView) holder.findView(R.id.text_title);
                // The playing result is passed on so that a row already playing never also shows
                // the loading spinner.
                final boolean isFoundPlayingAudio = updatePlayingState(GenreInfoActivity.this, titleView, item);
                updateLoadingIndicator(isFoundPlayingAudio, (ProgressBar) holder.findView(R.id.progress_bar),
                        item.getUri(), loadingUuid);

                // The listener captures the bind-time position, so the option button reports the
                // index the row had when it was last bound.
                holder.setOnClickListener2(R.id.btn_option, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionClick(position, v);
                    }
                });
            }

            private void onOptionClick(int position, View view) {
                if (presenter != null) {
                    presenter.onClickOptionButton(view, position);
                }
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The presenter receives a null parent and an id of 0; only the view and adapter
                // position carry information.
                presenter.onItemClick(null, view, position, 0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        final PlayPositioningView playPositionTipView = (PlayPositioningView) findViewById(R.id.layout_container_play_positioning);
        // Tapping the positioning tip scrolls the list to the row that is currently playing, if
        // any.
        playPositionTipView.setOnClickListener(seeClickListener -> scrollToPlayingItem(recyclerView, seeClickListener));

        // setOnScrollListener holds a single listener, and the paging listener is added separately
        // with addOnScrollListener, so both are called on each scroll event.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                playPositionTipView.onScrollStateChanged(null, newState);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds only the direction of the most recent scroll step, so an upward fling that
            // settles at the bottom does not request more data.
            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Check if we've reached the bottom
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) lm;
                        int lastInList = llm.getItemCount() - 1;
                        int lastVisible = llm.findLastCompletelyVisibleItemPosition();

                        // Only load more when we reach the bottom
                        if (lastInList == lastVisible && scrolledDown) {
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
                // Track scroll direction
                scrolledDown = dy > 0;
            }
        });
    }

    /**
     * Extracts the uri from the audio's uuid the same way updateLoadingIndicator does and compares
     * it with the row's uri, ignoring case. A null audio, a null row uri or any other exception is
     * caught and logged, and the method then returns false.
     */
    private static boolean isSameAudio(AudioInfo audioInfo, ArtistInfo2 artistInfo2) {
        try {
            // In TelroTra mode no row ever counts as the playing one, so no row gets the playing
            // animation.
            if(PlayerManager.getInstance().isTelroTra()) {
                return false;
            }

            String uuid = audioInfo.uuid();
            if (uuid == null) {
                return false;
            }

            int prefixEndIndx = uuid.indexOf("][uri=");
            if (prefixEndIndx == -1) {
                return false;
            }
            int endIndex = uuid.indexOf("][startLocation=",prefixEndIndx);
            if (endIndex == -1) {
                return false;
            }

            String infoTitle = uuid.substring(prefixEndIndx + "][uri=".length(), endIndex);
            return artistInfo2.getUri().equalsIgnoreCase(infoTitle);
        }catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    private void initExtras() {

    }

    /**
     * The play-all header starts the presenter's playRandomAll.
     */
    private void onPlayAllClicked(View view) {
        presenter.playRandomAll();
    }

    /**
     * Puts the genre id and name under the keys that initViews reads back.
     */
    public static void start(Context context, String id, String name) {
        Intent intent = new Intent(context, GenreInfoActivity.class);
        intent.putExtra(EXTRA_GENRE_ID, id);
        intent.putExtra(EXTRA_GENRE_NAME, name);
        context.startActivity(intent);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * A tap on the play-all count text starts playback through the presenter's random mode rather
     * than updating anything.
     */
    private void onPlayRandomClicked(View view) {
        presenter.playByRandomMode();
    }

    private void scrollToPlayingItem(RecyclerView recyclerView, View v) {
        List<ArtistInfo2> nfoList = getSongs();
        int playingPosition = findPlayingPosition(nfoList);
        if (-1 == playingPosition) return;
        recyclerView.scrollToPosition(playingPosition);
    }

    /**
     * The bar container is hidden in landscape or when Util.checkIsLanShow is true; the bar is
     * then told to refresh its own visibility after the container changes.
     */
    private void adjustBottomBar(Configuration newConfig) {
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isBottomHidden = isLandscape || Util.checkIsLanShow(SydaVikApplication.getInstance());
        View container = findViewById(R.id.bottom_play_bar_container);
        if (container != null) {
            container.setVisibility(isBottomHidden ? View.GONE : View.VISIBLE);
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }

    private void initBottomPlayBar() {
        // The bar is created and added to its container only once; removeBottomPlayBar resets the
        // field so a later call would build a new one.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout barContainer = findViewById(R.id.bottom_play_bar_container);
            barContainer.addView(bottomPlayBar.getView());
        }
        adjustBottomBar(getResources().getConfiguration());
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void initViews() {
        presenter = new GenreSongPresenter();

        // Attached before any other setup so that the data request and the row callbacks below
        // find a live presenter.
        presenter.attach(this, this);

        genreId = getIntent().getStringExtra(EXTRA_GENRE_ID);
        genreName = getIntent().getStringExtra(EXTRA_GENRE_NAME);

        TextView titleView = (TextView) findViewById(R.id.text_genre_title);
        titleView.setText(genreName);

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

        View batchOptionmentLayoutView = findViewById(R.id.layout_song_list_option);
        batchOptionmentLayoutView.setVisibility(View.VISIBLE);

        View actionPlayAll = findViewById(R.id.layout_play_all);
        SkinManager.getInstance().applyCustomColor(actionPlayAll, false);
        actionPlayAll.setOnClickListener(this::onPlayAllClicked);

        countView = (TextView) findViewById(R.id.text_play_all_songs_count);
        countView.setOnClickListener(this::onPlayRandomClicked);
        // INVISIBLE keeps the sort button's space in the option row while hiding it.
        batchOptionmentLayoutView.findViewById(R.id.btn_song_list_option_sortout).setVisibility(View.INVISIBLE);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.ui_emby_swipe_lay);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        initRecyclerView();
        initExtras();
        // Data is requested only after initRecyclerView, because showSongs writes to the adapter
        // created there.
        presenter.updateDatas();
        initBottomPlayBar();

        if (playbackHelper == null) {
            // Built with the adapter, so it must come after initRecyclerView; a load error or the
            // start of audio clears loadingUuid so no row keeps its spinner.
            playbackHelper = new PlayerStateAdapter(this, adapter, new PlayerStateAdapter.PlayerEventListener() {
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
        playbackHelper.registerListener();
    }

    private void setCountText(int count) {
        // Writes to the total-number view, which is different from the countView field, using the
        // total_number_music format string.
        TextView countView = findViewById(R.id.text_song_list_total_number);
        countView.setText(String.format(getResources().getString(R.string.total_number_music),count));
    }

    @Override
    public void onClick(View view) {
        // Maps random-play and play-all buttons to one presenter call; ids not listed are ignored.
        switch(view.getId()) {
            case R.id.btn_random_play:
            case R.id.image_music_list_btn_playall:
                presenter.onClickPlayRandomButton();
                break;

            case R.id.btn_change_sort:
                presenter.onClickChangeSortButton();
                break;

            case R.id.btn_batch_mode:
                presenter.onClickBatchModeButton();
                break;

            case R.id.btn_back:
                presenter.onClickBackButton();
                break;

            default:
                break;
        }
    }

    public final void onRefresh() {
        presenter.refreshData();
    }

    @Override
    public void setLoading(final boolean loading) {
        // The view is looked up on the calling thread and only the setRefreshing call is posted to
        // the UI thread.
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.ui_emby_swipe_lay);
        // the presenter reports from the client's worker thread
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(loading));
    }

    @Override
    public void setPlayCount(int count) {
        if (countView != null) {
            countView.setText(count);
        }
    }

    @Override
    public void clearData() {
        adapter.clearData();
        // The total is taken from the items field after the adapter has been cleared.
        setCountText(items.size());
    }

    @Override
    public void showMusicInfo(MusicInfo musicInfo) {

    }

    @Override
    public void showCover(Bitmap bitmap) {

    }

    @Override
    public void showSongs(List<ArtistInfo2> musicInfoList) {
        adapter.addData(musicInfoList);
        // The total shown is the size of the adapter's whole data list after appending, not the
        // size of this batch.
        setCountText(adapter.getDatas().size());
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void updateCover(Bitmap cover) {

    }

    @Override
    public void showPlaylist(String playlistname, String dirp, MediaList playlist) {

    }

    @Override
    public void showAlbumInfo(String albumName, String artistName, String discId, String year) {

    }

    @Override
    public void showArtist(String artist) {

    }

    @Override
    public void showTitle(String title) {
        LogPlus.d("mLoadingUuid:" + title);
        // The value becomes the loading uuid, and every row is rebound so that
        // updateLoadingIndicator re-evaluates each spinner.
        loadingUuid = title;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public List<ArtistInfo2> getSongs() {
        // Returns the adapter's list, which findPlayingPosition scans when the positioning tip is
        // tapped.
        return adapter.getDatas();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustBottomBar(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);

        boolean usesLand = Util.checkIsUserLandScreenSmallLayout(this);
        // The landscape activity layout is chosen by the same small-landscape check used for the
        // row layout.
        int layoutResId = usesLand ? R.layout.activity_loacl_genre_info_land : R.layout.activity_loacl_genre_info;
        setContentView(layoutResId);
        initViews();

        View container = findViewById(R.id.layout_background);
        // Status bar height is applied to the background container after the content view exists.
        setStatusBarHeight(container);
    }

    public String getGenreId() {
        return genreId;
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and pending Subsonic client requests are cancelled before the
        // listener and bar are released, and the base class is destroyed last.
        presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();

        if (playbackHelper != null) {
            playbackHelper.unregisterListener();
            loadingUuid = null;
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
}
