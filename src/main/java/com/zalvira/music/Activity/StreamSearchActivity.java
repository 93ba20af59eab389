/*
 * Runs a search screen against a Subsonic server and fills artist, album, track and history lists
 * from a presenter's callbacks. Typing starts a search three seconds after the last change, posted
 * on the application's main handler. The search icon, the keyboard's search key or a history
 * keyword start one at once. Tapping an artist or album opens its detail activity. Tapping a track
 * builds a temporary media list from all shown tracks, plays the chosen one and opens the audio
 * page; its uuid is kept in playingUrl so the matching row shows a spinner until the player
 * reports it. initViews must run after setContentView because every listener and adapter is looked
 * up by view id, and onDestroy undoes what it registers.
 */
package com.zalvira.music.Activity;

import app.contract.SearchPresenter;

import app.recycler.ViewHolder2;

import H6.SubsonicClientManager;

import adapter.BaseRecyclerAdapter2;

import com.zalvira.music.R;

import com.zalvira.music.skinloader.SkinManager;

import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import com.zalvira.music.widget.BottomPlayBar;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.Presenter.StreamAllSongFragmentPresenter;
import com.zalvira.music.Presenter.StreamSearchActivityPresenter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.Artist;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.entity.PodcastChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Subsonic 流媒体搜索 Activity。
 *
 * <p>页面内容：
 * - 搜索历史（点击关键词重新搜索、全部清空）
 * - 返回键（结束页面）
 * - 搜索框（输入停止 3 秒后自动搜索；输入法搜索键立即搜索）
 * - 搜索结果（歌手、专辑、歌曲）并支持点击跳转
 * - 沿用 {@link BaseActivity} 的沉浸式状态栏。
 */
public class StreamSearchActivity extends BaseActivity implements SearchPresenter.SearchView {

    /**
     * Key of the extra that launch puts the podcast channel under.
     */
    public static final String EXTRA_PODCAST = "podcast";

    /**
     * Runs searches and keeps the keyword history. initViews creates it and hands it this activity
     * as its view, and each lifecycle callback below is forwarded to it.
     */
    public SearchPresenter presenter;
    /**
     * Watches player events for the track list. Both of its callbacks clear playingUrl, so the
     * loading spinner disappears once audio starts or fails. It is registered in initViews and
     * unregistered and nulled in onDestroy.
     */
    public PlayerStateAdapter playbackController;
    /**
     * Holds the uuid of the track last started through playAt, not a bare URL; setProgressForUrl
     * pulls the URL out of it. Null hides the spinner on every row.
     */
    public String playingUrl;
    /**
     * Position of the row that matched the current audio during the last bind. showMessage resets
     * it to -1 before a full rebind.
     */
    public int playingPosition;
    public BottomPlayBar bottomPlayBar;
    /**
     * One shared instance, so removeCallbacks in cancelPendingSearch can find and drop the exact
     * pending post.
     */
    public Runnable searchRunnable = this::searchFromText;

    /**
     * 启动入口。
     */
    public static void launch(Context context, PodcastChannel podcast) {
        // The podcast channel rides in the intent under EXTRA_PODCAST. The caller's context starts
        // the activity, so a non-activity context may need its own task flags.
        Intent intent = new Intent(context, StreamSearchActivity.class);
        intent.putExtra(EXTRA_PODCAST, podcast);
        context.startActivity(intent);
    }

    // -------------------------------------------------------------------------
    // Internal models
    // -------------------------------------------------------------------------

    public static class SearchItem {
        /**
         * Display row for artist and album results. title and subtitle fill the two text views,
         * coverUrl goes to Glide, and item keeps the source Artist or Album that the click handler
         * casts back.
         */
        public String title;
        public String subtitle;
        public String coverUrl;
        public Object item;

        /**
         * The parameters come in the order title, coverUrl, subtitle, item, which differs from the
         * field order. showSearchResults passes the name as both title and subtitle.
         */
        public SearchItem(String title, String coverUrl, String subtitle, Object item) {
            this.title = title;
            this.subtitle = subtitle;
            this.coverUrl = coverUrl;
            this.item = item;
        }

        /**
         * Static accessors that take the row as an argument; a null row throws
         * NullPointerException.
         */
        public static String getTitle(SearchItem item) {
            return item.title;
        }

        public static String getSubtitle(SearchItem item) {
            return item.subtitle;
        }

        public static String getCoverUrl(SearchItem item) {
            return item.coverUrl;
        }

        public static Object getItem(SearchItem item) {
            return item.item;
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Clearing the text fires the text watcher, which shows the history row again and schedules a
     * search. searchFromText then returns early because the box is empty.
     */
    private void clearSearchText(View view) {
        EditText input = findViewById(R.id.input);
        if (input != null) {
            input.setText("");
        }
    }

    private void updateBottomBarVisibility(android.content.res.Configuration config) {
        boolean isLandscape = config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The bar is hidden in landscape, or whenever Util.checkIsLanShow reports true for the
        // application. refreshInfo still runs while the container is hidden.
        boolean shouldHide = isLandscape || Util.checkIsLanShow(SydaVikApplication.getInstance());
        View bottomBarContainer = findViewById(R.id.bottom_play_bar_container);
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.refreshInfo();
        }
    }

    private void initBottomPlayBar() {
        // The bar is created only once, so repeated calls never add a second view into the
        // container. Its visibility is reapplied on every call.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout container = findViewById(R.id.bottom_play_bar_container);
            container.addView(bottomPlayBar.getView());
        }
        updateBottomBarVisibility(getResources().getConfiguration());
    }

    private void removeBottomPlayBar() {
        // onDestroy runs on the bar before the reference is dropped, and the null check makes a
        // second call harmless.
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void initViews() {
        // The presenter comes first because updateDatas, the search callbacks and the lifecycle
        // forwards all use it.
        presenter = new com.zalvira.music.Presenter.StreamSearchActivityPresenter();
        presenter.getView(this, this);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.iv_clear_search).setOnClickListener(this::clearSearchText);

        EditText searchInput = findViewById(R.id.input);
        findViewById(R.id.iv_search).setOnClickListener(v -> onSearchClicked(searchInput, v));
        // Every edit cancels the pending search in the first two callbacks, and afterTextChanged
        // posts a fresh one. A search therefore runs only three seconds after the last keystroke.
        // For example, typing "a" and then "b" one second later drops the first post, and the
        // search for "ab" runs three seconds after "b".
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cancelPendingSearch();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cancelPendingSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The history row shows only while the box is empty. showSearchHistory applies the
                // same rule and also requires at least one keyword.
                findViewById(R.id.ll_history).setVisibility(TextUtils.isEmpty(searchInput.getText()) ? View.VISIBLE : View.GONE);
                scheduleSearch();
            }
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> onEditorSearchAction(searchInput, v, actionId, event));

        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // All result sections and the history row start hidden; showSearchResults and
        // showSearchHistory reveal them.
        findViewById(R.id.ll_search_artist).setVisibility(View.GONE);
        findViewById(R.id.ll_search_album).setVisibility(View.GONE);
        findViewById(R.id.ll_search_tracks).setVisibility(View.GONE);
        findViewById(R.id.ll_history).setVisibility(View.GONE);
        findViewById(R.id.tv_clear_history).setOnClickListener(this::onClearHistoryClicked);

        // The result lists must exist before the player controller below reads the track adapter.
        // Both setups must finish before updateDatas, so any callback it triggers finds the
        // adapters attached.
        setupResultLists();
        setupHistoryList();
        presenter.updateDatas();
        initBottomPlayBar();
        // On a second call the existing controller is reused. It is built around the track adapter
        // set up just above, so it can refresh the track rows.
        if (playbackController == null) {
            RecyclerView trackRecycler = findViewById(R.id.recycler_search_tracks);
            playbackController = new PlayerStateAdapter(this, trackRecycler.getAdapter(), new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onUPAudioStart() {
                    playingUrl = null;
                }

                @Override
                public void onError() {
                    playingUrl = null;
                }
            });
        }
        // Paired with unregisterListener in onDestroy.
        playbackController.registerListener();
        showHeaderView();
    }

    /**
     * Horizontal strip of past keywords. It starts with an empty list that showSearchHistory later
     * fills.
     */
    public final void setupHistoryList() {
        RecyclerView recycler = findViewById(R.id.recycler_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(new BaseRecyclerAdapter2<StreamSearchActivityPresenter.HisKeyword>(
                this,
                R.layout.stream_search_history_item,
                new ArrayList<>()
        ) {
            @Override
            public void bindItem(ViewHolder2 holder, StreamSearchActivityPresenter.HisKeyword item, int position) {
                holder.setText2(R.id.tv_name, item.getKeyword());
                holder.getItemView().setOnClickListener(view -> onKeywordClick(item, view));
            }

            // Setting the text fires the watcher, which schedules a delayed search. doSearch right
            // after cancels that post and searches at once, so the keyword is sent only once.
            public final void onKeywordClick(StreamSearchActivityPresenter.HisKeyword item, View view) {
                EditText searchInput = StreamSearchActivity.this.findViewById(R.id.input);
                if (searchInput != null) {
                    searchInput.setText(item.getKeyword());
                }
                doSearch(item.getKeyword());
            }
        });
    }

    /**
     * Sets up three lists: artists and albums scroll horizontally and share one item layout, while
     * tracks scroll vertically. Each adapter starts empty and showSearchResults replaces its data.
     */
    public final void setupResultLists() {
        RecyclerView artistRecycler = findViewById(R.id.recycler_search_artist);
        LinearLayoutManager artistLayoutManager = new LinearLayoutManager(this);
        artistLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        artistRecycler.setLayoutManager(artistLayoutManager);
        artistRecycler.setAdapter(new BaseRecyclerAdapter2<SearchItem>(this, R.layout.stream_artist_item, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder, SearchItem item, int position) {
                holder.setText2(R.id.tv_album, SearchItem.getTitle(item));
                holder.setText2(R.id.tv_singer, SearchItem.getSubtitle(item));
                // The application context is used for Glide, so image loads are not tied to this
                // activity's lifecycle. The skin's empty-cover drawable is shown while the image
                // loads.
                Glide.with(SydaVikApplication.getInstance())
                        .load(SearchItem.getCoverUrl(item))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_cover_empty_grid_svg_svg))
                        .into((ImageView) holder.findView(R.id.iv_album_1));
                holder.getItemView().setOnClickListener(view -> onArtistClick(item, view));
            }

            public final void onArtistClick(SearchItem item, View view) {
                // The cast holds because the artist list is built only from Artist objects in
                // showSearchResults.
                openArtist((Artist) SearchItem.getItem(item));
            }
        });

        RecyclerView albumRecycler = findViewById(R.id.recycler_search_album);
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(this);
        albumLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        albumRecycler.setLayoutManager(albumLayoutManager);
        albumRecycler.setAdapter(new BaseRecyclerAdapter2<SearchItem>(this, R.layout.stream_artist_item, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder, SearchItem item, int position) {
                holder.setText2(R.id.tv_album, SearchItem.getTitle(item));
                holder.setText2(R.id.tv_singer, SearchItem.getSubtitle(item));
                Glide.with(SydaVikApplication.getInstance())
                        .load(SearchItem.getCoverUrl(item))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_cover_empty_grid_svg_svg))
                        .into((ImageView) holder.findView(R.id.iv_album_1));
                holder.getItemView().setOnClickListener(view -> onAlbumClick(item, view));
            }

            private void onAlbumClick(SearchItem item, View view) {
                // The cast holds because the album list is built only from Album objects in
                // showSearchResults.
                openAlbum((Album) SearchItem.getItem(item));
            }
        });

        RecyclerView trackRecycler = findViewById(R.id.recycler_search_tracks);
        LinearLayoutManager trackLayoutManager = new LinearLayoutManager(this);
        trackLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        trackRecycler.setLayoutManager(trackLayoutManager);
        trackRecycler.setAdapter(new BaseRecyclerAdapter2<MusicDirectoryChild>(this, R.layout.stream_track_item, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder, MusicDirectoryChild item, int position) {
                holder.setText2(R.id.track_title, item.title);
                holder.setText2(R.id.track_artist, item.artist);
                // Tracks carry only a cover-art id, which the client manager turns into a loadable
                // URL.
                String coverUrl = SubsonicClientManager.getInstance().getCoverArtUrl(item.coverArt);
                Glide.with(SydaVikApplication.getInstance())
                        .load(coverUrl)
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.album_cover_empty_grid_svg_svg))
                        .into((ImageView) holder.findView(R.id.track_cover));

                // The position is captured at bind time and used as the index into the current
                // data list when the row is tapped.
                holder.getItemView().setOnClickListener(view -> onSongClick(position, view));
                holder.findView(R.id.tv_set).setOnClickListener(view -> onMoreClick(item, view));
                isPlayingItem(StreamSearchActivity.this, (TextView) holder.findView(R.id.track_title), item);

                // isPlayingItem also sets the title's playing animation. Its result decides the
                // spinner, which shows only while the tapped row is not yet reported as playing.
                boolean playing = isPlayingItem(StreamSearchActivity.this, (TextView) holder.findView(R.id.track_title), item);
                setProgressForUrl(playing, (ProgressBar) holder.findView(R.id.progressBar), item.url, playingUrl);

                if (playing) {
                    playingPosition = position;
                }
            }

            private void onSongClick(int position, View view) {
                // The whole current list is passed, not just the tapped track, so the play queue
                // holds every result and the index lines up.
                List<MusicDirectoryChild> datas = ((BaseRecyclerAdapter2<MusicDirectoryChild>) ((RecyclerView) findViewById(R.id.recycler_search_tracks)).getAdapter()).getDatas();
                playAt(datas, position);
            }

            public final void onMoreClick(MusicDirectoryChild item, View view) {
                // Opens the option menu for a single track, the same one the all-songs screen
                // uses.
                StreamAllSongFragmentPresenter.showOptionMenu(StreamSearchActivity.this, item);
            }
        });
    }

    /**
     * Ignores a tap when the box is empty, so no blank query reaches the presenter.
     */
    public final void onSearchClicked(EditText input, View view) {
        if (input == null) {
            return;
        }
        if (TextUtils.isEmpty(input.getText())) {
            return;
        }
        doSearch(input.getText().toString());
    }

    public final boolean onEditorSearchAction(EditText input, TextView view, int actionId, KeyEvent event) {
        // Returns true only when a search was started. For other actions, or an empty box, it
        // returns false so the keyboard's default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(input.getText())) {
                return false;
            }
            doSearch(input.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotating the screen reruns the landscape rule, hiding or showing the bottom bar.
        updateBottomBarVisibility(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_search_activity);
        initViews();
        // The status bar height is applied after initViews, to the compact header view.
        setStatusBarHeight(findViewById(R.id.compact));
    }

    @Override
    public void onDestroy() {
        // Tears down in order: presenter, outstanding server requests, the pending debounce post,
        // the player listener, then the bottom bar, before the base class.
        presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();
        cancelPendingSearch();
        if (playbackController != null) {
            playbackController.unregisterListener();
            playbackController = null;
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop pending searches.
        presenter.onPause();
        cancelPendingSearch();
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
     * 延迟输入搜索（3 秒）。
     */
    public final void scheduleSearch() {
        // Cancelling first keeps at most one pending post; each call restarts the three-second
        // wait.
        cancelPendingSearch();
        SydaVikApplication.getInstance().getMainHandler().postDelayed(searchRunnable, 3000L);
    }

    public final void cancelPendingSearch() {
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(searchRunnable);
    }

    /**
     * An explicit search cancels the debounce post, so the same text is not searched again three
     * seconds later.
     */
    public final void doSearch(String query) {
        cancelPendingSearch();
        if (presenter != null) {
            presenter.search(query);
        }
    }

    public final void onRefresh() {
        // Pull-to-refresh asks the presenter to reload; setLoading later stops the spinner.
        presenter.refreshData();
    }

    public final void onClearHistoryClicked(View view) {
        if (presenter != null) {
            presenter.clearSearchHistory();
        }
    }

    public final void searchFromText() {
        // Runs on the main handler when the delay ends. An empty box means the user cleared it in
        // the meantime, so nothing is sent.
        EditText input = findViewById(R.id.input);
        if (TextUtils.isEmpty(input.getText())) {
            return;
        }
        doSearch(input.getText().toString());
    }

    public final void showHeaderView() {
        // Shows the Subsonic logo and title in the header block. showSearchResults hides that
        // block again whenever any section has results.
        ImageView logoView = findViewById(R.id.logo);
        TextView titleView = findViewById(R.id.header_text);
        SkinManager.getInstance().setSrc(logoView, R.drawable.ic_stream_subsonic);
        titleView.setText(getResources().getString(R.string.stream_ui_subsonic));
        findViewById(R.id.LinearLayout4).setVisibility(View.VISIBLE);
    }

    /**
     * 打开指定专辑。
     */
    public final void openAlbum(Album album) {
        if (album == null) {
            return;
        }
        StreamAlbumInfoActivity.launch(this, album);
    }

    /**
     * 打开指定歌手。
     */
    public final void openArtist(Artist artist) {
        // The artist page gets the artist and the current client configuration as extras. A null
        // artist, from a bad cast source, does nothing.
        if (artist == null) {
            return;
        }
        Intent intent = new Intent(this, StreamArtistInfoActivity.class);
        intent.putExtra("artistInfo", artist);
        intent.putExtra("clientConfig", SubsonicClientManager.getInstance().getConfiguration());
        startActivity(intent);
    }

    /**
     * 按 Subsonic 音轨列表构建临时播放列表。
     */
    public final MediaList<AudioInfo> buildMediaList(List<MusicDirectoryChild> tracks) {
        // A null list returns null, which playAt treats as nothing to play.
        if (tracks == null) {
            return null;
        }
        StreamPlaylistBean playlistBean = new StreamPlaylistBean();
        // The current time in milliseconds serves as both the playlist id and its sequence, so
        // each tap builds a new playlist.
        playlistBean.setId(System.currentTimeMillis() + "");
        playlistBean.setSequence(playlistBean.getId());
        List<StreamAudioInfoBean> streamList = new ArrayList<>();
        // Tracks are converted in order, so index i in the media list is the same song as index i
        // in the list passed in.
        for (MusicDirectoryChild child : tracks) {
            streamList.add(StreamAllSongFragmentPresenter.convertToStreamAudioInfoBean(child));
        }
        playlistBean.setTrackList(streamList);
        return StreamManager.getInstance().createMediaList(playlistBean);
    }

    /**
     * 播放指定索引并跳转到音频页面。
     */
    public final void playAt(List<MusicDirectoryChild> tracks, int index) {
        if (tracks == null) {
            return;
        }
        // Returns without playing when the index is negative or the list is empty.
        if (index < 0 || tracks.isEmpty()) {
            return;
        }
        MusicDirectoryChild selected = tracks.get(index);
        if (selected == null) {
            return;
        }

        MediaList<AudioInfo> mediaList = buildMediaList(tracks);
        if (mediaList == null) {
            return;
        }

        // The same index is used in the built media list, which keeps the order of the tracks.
        AudioInfo playAudio = mediaList.get(index);
        playAudio.play();

        // TV builds go straight to the TV player activity; other builds open the audio page only
        // if Util allows it.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            startActivity(new Intent(this, AudioPlayTVActivity.class));
        } else {
            Util.startAudioPlayActivityIfAllowed(this);
        }
        // The started track's uuid goes to showMessage, which marks its row with a spinner until
        // the controller clears playingUrl.
        showMessage(playAudio.uuid());
    }


    // -------------------------------------------------------------------------
    // SearchView callbacks
    // -------------------------------------------------------------------------

    @Override
    public void showMessage(String url) {
        // Despite the parameter name, this stores the uuid from playAt. A full rebind then
        // recomputes every row's spinner and playingPosition.
        playingUrl = url;
        playingPosition = -1;
        ((RecyclerView) findViewById(R.id.recycler_search_tracks)).getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showSearchResults(List<Artist> artists, List<Album> albums, List<MusicDirectoryChild> tracks) {
        BaseRecyclerAdapter2<SearchItem> artistAdapter = (BaseRecyclerAdapter2<SearchItem>) ((RecyclerView) findViewById(R.id.recycler_search_artist)).getAdapter();
        artistAdapter.clearData();
        for (Artist artist : artists) {
            String artCoverUrl = SubsonicClientManager.getInstance().getCoverArtUrl(artist.coverArt);
            // The artist name fills both text views; the cover URL is resolved from the artist's
            // cover-art id.
            artistAdapter.getDatas().add(new SearchItem(artist.name, artCoverUrl, artist.name, artist));
        }
        artistAdapter.notifyDataSetChanged();
        findViewById(R.id.ll_search_artist).setVisibility(artistAdapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        boolean artistEmpty = artistAdapter.getDatas().isEmpty();

        BaseRecyclerAdapter2<SearchItem> albumAdapter = (BaseRecyclerAdapter2<SearchItem>) ((RecyclerView) findViewById(R.id.recycler_search_album)).getAdapter();
        albumAdapter.clearData();
        for (Album album : albums) {
            String artCoverUrl = SubsonicClientManager.getInstance().getCoverArtUrl(album.coverArt);
            // Same shape as the artist rows: the album name fills both text views.
            albumAdapter.getDatas().add(new SearchItem(album.name, artCoverUrl, album.name, album));
        }
        albumAdapter.notifyDataSetChanged();
        findViewById(R.id.ll_search_album).setVisibility(albumAdapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        boolean albumEmpty = albumAdapter.getDatas().isEmpty();

        BaseRecyclerAdapter2<MusicDirectoryChild> trackAdapter = (BaseRecyclerAdapter2<MusicDirectoryChild>) ((RecyclerView) findViewById(R.id.recycler_search_tracks)).getAdapter();
        if (trackAdapter != null) {
            trackAdapter.clearData();
            trackAdapter.addData(tracks);
            trackAdapter.notifyDataSetChanged();
            findViewById(R.id.ll_search_tracks).setVisibility(trackAdapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
            boolean trackEmpty = trackAdapter.getDatas().isEmpty();
            // The empty-state header shows only when all three sections are empty. For example, 0
            // artists, 2 albums and 0 tracks hide it.
            findViewById(R.id.LinearLayout4).setVisibility((artistEmpty && albumEmpty && trackEmpty) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showSearchHistory(List<StreamSearchActivityPresenter.HisKeyword> keywords) {
        // A null keyword list just empties the history. The row shows only with an empty box and
        // at least one keyword, so typed text keeps it hidden even when history exists.
        BaseRecyclerAdapter2<StreamSearchActivityPresenter.HisKeyword> historyAdapter = (BaseRecyclerAdapter2<StreamSearchActivityPresenter.HisKeyword>) ((RecyclerView) findViewById(R.id.recycler_history)).getAdapter();
        historyAdapter.clearData();
        if (keywords != null) {
            historyAdapter.addData(keywords);
        }
        EditText input = findViewById(R.id.input);
        boolean hasText = input != null && !TextUtils.isEmpty(input.getText());
        boolean showHistory = !hasText && historyAdapter.getItemCount() > 0;
        findViewById(R.id.ll_history).setVisibility(showHistory ? View.VISIBLE : View.GONE);
    }

    /**
     * Drives the pull-to-refresh spinner from the presenter's loading state.
     */
    @Override
    public void setLoading(boolean loading) {
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setRefreshing(loading);
    }

    @Override
    public void clearData() {
    }

    // -------------------------------------------------------------------------
    // Playback state sync
    // -------------------------------------------------------------------------

    private static boolean isPlayingItem(Context context, TextView diamond, MusicDirectoryChild item) {
        // Returns true when the current player's audio is this row's track, setting the title's
        // animation to PLAYING or PAUSE from the player state. Otherwise it clears the icon. No
        // player, no current audio or a null item return false without touching the view.
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return false;
        }
        AudioInfo currentAudio = player.currentPlayingAudio();
        if (currentAudio == null || item == null) {
            return false;
        }
        if (isChildPlaying(currentAudio, item)) {
            AnimationTool.setCurPlayAnimation(
                    context,
                    diamond,
                    PlayerManager.getInstance().currentPlayer().isPlaying()
                            ? MediaPlayer.PlayerState.PLAYING
                            : MediaPlayer.PlayerState.PAUSE,
                    true
            );
            return true;
        }
        AnimationTool.setCurPlayNoImg(diamond);
        return false;
    }

    /**
     * Compares by URL. Only stream audio counts, and the URL is the text between the uri and
     * startLocation markers in the uuid. For example, "x][uri=A][startLocation=0" yields "A",
     * which is compared with the track URL ignoring case.
     */
    private static boolean isChildPlaying(AudioInfo audioInfo, MusicDirectoryChild item) {
        try {
            if (!StreamManager.getInstance().isStreamAudio(audioInfo)) {
                return false;
            }
            // A track never counts as playing while a TelroTra session is active, even if the URLs
            // match.
            if (PlayerManager.getInstance().isTelroTra()) {
                return false;
            }
            String streamUuid = audioInfo.uuid();
            if (streamUuid == null) {
                return false;
            }
            String uriPrefix = "][uri=";
            String uriSuffix = "][startLocation=";
            int start = streamUuid.indexOf(uriPrefix);
            if (start == -1) {
                return false;
            }
            // Searching for the end marker from start ignores any earlier copy of it. A uuid
            // missing either marker counts as not playing.
            int end = streamUuid.indexOf(uriSuffix, start);
            if (end == -1) {
                return false;
            }
            String url = streamUuid.substring(start + uriPrefix.length(), end);
            return url.equalsIgnoreCase(item.url);
        } catch (Exception e) {
            // Any exception while reading player state is logged through the SDK and counts as not
            // playing.
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * message is the uuid that playAt passed to showMessage. The spinner shows only on the row
     * whose URL equals the URL inside that uuid, and only while the row is not yet marked as
     * playing. A null message hides the bar, and a missing marker leaves the bar untouched.
     */
    private static void setProgressForUrl(boolean isPlaying, ProgressBar progressBar, String url, String message) {
        if (message == null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        String uriPrefix = "][uri=";
        String uriSuffix = "][startLocation=";
        int start = message.indexOf(uriPrefix);
        if (start == -1) {
            return;
        }
        // Same marker parsing as isChildPlaying, starting the end search at the prefix.
        int end = message.indexOf(uriSuffix, start);
        if (end == -1) {
            return;
        }
        String playingUrl = message.substring(start + uriPrefix.length(), end);
        if (progressBar != null) {
            // This comparison is case-sensitive, while isChildPlaying ignores case.
            progressBar.setVisibility(!isPlaying && playingUrl.equals(url) ? View.VISIBLE : View.GONE);
        }
    }
}
