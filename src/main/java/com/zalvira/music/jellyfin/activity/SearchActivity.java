/*
 * Runs a search screen against a Subsonic server. Input text is debounced for three seconds, or
 * sent at once by the search button, the keyboard search action or a history entry, and passed to
 * a StreamSearchPresenter; results come back through the SearchCallback methods. showAllResults
 * fills the horizontal artist and album lists and the vertical song list, and showSongResults
 * fills the horizontal keyword history. Tapping a song turns the whole song list into a new stream
 * playlist and plays that row, then showMessage stores the started track's uuid in keyword so rows
 * can show a loading indicator until the PlayerStateAdapter listener clears it. initViews runs
 * after setContentView and installs every adapter before the presenter's first updateDatas;
 * lifecycle calls are forwarded to the presenter.
 */
package com.zalvira.music.jellyfin.activity;

import adapter.BaseRecyclerAdapter2;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.artists.StreamSearchPresenter;
import app.artists.SubsonicSearchView;

import H6.SubsonicClientManager;

import app.recycler.ViewHolder2;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.StreamAlbumInfoActivity;
import com.zalvira.music.Activity.StreamArtistInfoActivity;
import com.zalvira.music.Presenter.StreamAllSongFragmentPresenter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.Artist;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.entity.PodcastChannel;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SubsonicSearchView.SearchCallback {
    /**
     * Intent extra key for the PodcastChannel; launchForPodcast writes the literal "podcast",
     * which equals this constant.
     */
    public static final String PODCAST_EXTRA = "podcast";
    /**
     * Created lazily in initBottomPlayBar, then released and set to null in removeBottomPlayBar,
     * so null means no bar is attached.
     */
    public BottomPlayBar bottomPlayBar;
    /**
     * Despite its name, holds the uuid of the track last started from this screen, set by
     * showMessage and cleared to null by the playbackHelper listener on start or error. Song rows
     * parse it in updateProgressBar to decide on the loading indicator.
     */
    public String keyword;
    /**
     * Set in initViews to a StreamSearchPresenter attached to this activity. The lifecycle methods
     * call it without a null check, so they rely on initViews having run in onCreate.
     */
    public SubsonicSearchView presenter;
    /**
     * The debounced search task is kept as a single instance so that cancelScheduledSearch removes
     * exactly the runnable that scheduleSearch posted.
     */
    public Runnable searchRunnable = this::searchFromInput;
    /**
     * Created once in initViews around the song list's adapter, unregistered and set to null in
     * onDestroy.
     */
    public PlayerStateAdapter playbackHelper;
    /**
     * Set to the position of a row found playing while binding, and reset to -1 by showMessage
     * before every row is bound again.
     */
    public int selectedPosition;

    /**
     * One row of the artist or album list. title and subtitle fill the two text views, coverUrl is
     * loaded with Glide, and data carries the Artist or Album that the row's click handler casts
     * back. showAllResults passes the same name as both title and subtitle.
     */
    public static class ResultItem {
        public String coverUrl;
        public Object data;
        public String subtitle;
        public String title;

        public ResultItem(String title, String coverUrl, String subtitle, Object data) {
            this.title = title;
            this.coverUrl = coverUrl;
            this.subtitle = subtitle;
            this.data = data;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes any pending searchRunnable from the application's main handler; when nothing is
     * pending it has no effect.
     */
    private void cancelScheduledSearch() {
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(this.searchRunnable);
    }

    /**
     * Searches immediately. Cancelling first stops an already scheduled debounced search from
     * firing up to three seconds later with the same text. Without a presenter the query is
     * dropped.
     */
    private void performSearch(String query) {
        cancelScheduledSearch();
        SubsonicSearchView subsonicSearchView = this.presenter;
        if (subsonicSearchView != null) {
            subsonicSearchView.search(query);
        }
    }

    /**
     * Converts each song in order and wraps them in a new StreamPlaylistBean, then returns the
     * MediaList that StreamManager creates from it; a null list gives null. The id is the current
     * millisecond count as text and is reused as the sequence, so each tap builds a playlist with
     * its own id.
     */
    private MediaList<AudioInfo> buildMediaList(List<MusicDirectoryChild> list) {
        if (list == null) {
            return null;
        }
        StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
        streamPlaylistBean.setId(System.currentTimeMillis() + "");
        streamPlaylistBean.setSequence(streamPlaylistBean.getId());
        ArrayList arrayList = new ArrayList();
        for (MusicDirectoryChild musicDirectoryChild : list) {
            arrayList.add(StreamAllSongFragmentPresenter.convertToStreamAudioInfoBean(musicDirectoryChild));
        }
        streamPlaylistBean.setTrackList(arrayList);
        return StreamManager.getInstance().createMediaList(streamPlaylistBean);
    }

    /**
     * Returns true and gives the title the play or pause animation when this song is the current
     * player's track. It returns false without touching the title when there is no player, no
     * playing audio or no song. For any other track it clears the indicator through
     * setCurPlayNoImg.
     */
    private static boolean updatePlayingState(Context context, TextView textView, MusicDirectoryChild musicDirectoryChild) {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer == null) {
            return false;
        }
        AudioInfo playingAudio = currentPlayer.currentPlayingAudio();
        if (playingAudio == null || musicDirectoryChild == null) {
            return false;
        }
        if (isCurrentStream(playingAudio, musicDirectoryChild)) {
            // The state follows isPlaying, so a paused current track still shows as current, with
            // the PAUSE state.
            AnimationTool.setCurPlayAnimation(context, textView, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }
        AnimationTool.setCurPlayNoImg(textView);
        return false;
    }

    /**
     * Shows the empty placeholder with the skinned no-content image and the no-data text. It is
     * called at the end of initViews, so the screen starts with the placeholder visible until
     * showAllResults decides otherwise.
     */
    private void showEmptyState() {
        ImageView imageView = (ImageView) findViewById(R.id.ev_empty_img);
        TextView textView = (TextView) findViewById(R.id.ev_empty_text);
        SkinManager.getInstance().setSrc(imageView, R.mipmap.ic_pic_no_content);
        textView.setText(getResources().getString(R.string.nodata_tip));
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
    }

    // Shows the loading indicator for the track whose URI is embedded in the given uuid; a null
    // uuid hides it
    private static void updateProgressBar(boolean isNowPlaying, android.widget.ProgressBar progressBar, String url, String uuid) {
        if (uuid != null) {
            int uriMarkerIndex = uuid.indexOf("][uri=");
            // A uuid that lacks either marker leaves the progress bar's visibility unchanged.
            if (uriMarkerIndex == -1) {
                return;
            }
            // 6 is the length of "][uri=", so uriStart points just past the marker. For a uuid
            // containing "][uri=abc][startLocation=0", the uri taken out is "abc". The second
            // search starts at the marker, so an earlier startLocation text cannot be matched.
            int uriStart = uriMarkerIndex + 6;
            int startLocationIndex = uuid.indexOf("][startLocation=", uriMarkerIndex);
            if (startLocationIndex == -1) {
                return;
            }
            String uri = uuid.substring(uriStart, startLocationIndex);
            if (progressBar != null) {
                // The indicator shows only while the row is not yet reported as current and its
                // url equals the uri exactly, with case counted. Once updatePlayingState finds the
                // row playing, or for any other row, it is hidden.
                if (isNowPlaying || !uri.equals(url)) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } else if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The history list starts with an empty adapter; showSongResults fills it later by looking the
     * adapter up through this RecyclerView.
     */
    private void setupHistoryList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_history_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        final ArrayList arrayList = new ArrayList();
        recyclerView.setAdapter(new BaseRecyclerAdapter2<StreamSearchPresenter.KeywordEntry>(this, R.layout.item_search_his, arrayList) {
            @Override
            public void bindItem(ViewHolder2 viewHolder2, final StreamSearchPresenter.KeywordEntry hisKeyword, int position) {
                viewHolder2.setText2(R.id.keyword, hisKeyword.getText());
                viewHolder2.getItemView().setOnClickListener(view -> {
                    EditText editText = (EditText) SearchActivity.this.findViewById(R.id.tv_input);
                    if (editText != null) {
                        // setText fires the TextWatcher, which schedules a debounced search. The
                        // performSearch that follows cancels it, so the tap causes a single search
                        // call.
                        editText.setText(hisKeyword.getText());
                    }
                    SearchActivity.this.performSearch(hisKeyword.getText());
                });
            }
        });
    }

    /**
     * Creates the three result lists, each with an empty adapter: artists and albums scroll
     * horizontally and share the album-art row layout, while songs scroll vertically.
     * showAllResults casts these adapters by view id, so it depends on this having run.
     */
    private void setupResultLists() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.artist_results);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        final ArrayList arrayList = new ArrayList();
        recyclerView.setAdapter(new BaseRecyclerAdapter2<ResultItem>(this, R.layout.item_album_art, arrayList) {
            @Override
            public void bindItem(ViewHolder2 viewHolder2, final ResultItem resultItem, int position) {
                viewHolder2.setText2(R.id.album_name, resultItem.title);
                viewHolder2.setText2(R.id.artist_name, resultItem.subtitle);
                Glide.with(SydaVikApplication.getInstance()).load(resultItem.coverUrl).placeholder(SkinManager.getInstance().getDrawable2(R.mipmap.album_art_ablum)).into((ImageView) viewHolder2.findView(R.id.album_art));
                viewHolder2.getItemView().setOnClickListener(view -> {
                    // The cast holds because showAllResults puts only Artist objects into this
                    // list's data field.
                    Artist artist = (Artist) resultItem.data;
                    SearchActivity.this.openArtistInfo(artist);
                });
            }
        });
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.album_results);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        final ArrayList arrayList2 = new ArrayList();
        recyclerView2.setAdapter(new BaseRecyclerAdapter2<ResultItem>(this, R.layout.item_album_art, arrayList2) {
            @Override
            public void bindItem(ViewHolder2 viewHolder2, final ResultItem resultItem, int position) {
                viewHolder2.setText2(R.id.album_name, resultItem.title);
                viewHolder2.setText2(R.id.artist_name, resultItem.subtitle);
                Glide.with(SydaVikApplication.getInstance()).load(resultItem.coverUrl).placeholder(SkinManager.getInstance().getDrawable2(R.mipmap.album_art_ablum)).into((ImageView) viewHolder2.findView(R.id.album_art));
                viewHolder2.getItemView().setOnClickListener(view -> {
                    // The cast holds because showAllResults puts only Album objects into this
                    // list's data field.
                    Album album = (Album) resultItem.data;
                    SearchActivity.this.openAlbumInfo(album);
                });
            }
        });
        RecyclerView recyclerView3 = (RecyclerView) findViewById(R.id.song_results);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView3.setLayoutManager(linearLayoutManager3);
        final ArrayList arrayList3 = new ArrayList();
        recyclerView3.setAdapter(new BaseRecyclerAdapter2<MusicDirectoryChild>(this, R.layout.item_search_result, arrayList3) {
            @Override
            public void bindItem(final ViewHolder2 viewHolder2, final MusicDirectoryChild musicDirectoryChild, final int position) {
                viewHolder2.setText2(R.id.search_song_title, musicDirectoryChild.title);
                viewHolder2.setText2(R.id.search_song_artist, musicDirectoryChild.artist);
                // Song cover URLs are resolved each time a row is bound, whereas artist and album
                // cover URLs are resolved once when showAllResults builds each ResultItem.
                String coverArtUrl = SubsonicClientManager.getInstance().getCoverArtUrl(musicDirectoryChild.coverArt);
                Glide.with(SydaVikApplication.getInstance()).load(coverArtUrl).placeholder(SkinManager.getInstance().getDrawable2(R.mipmap.album_art_ablum)).into((ImageView) viewHolder2.findView(R.id.search_song_img));
                // Passes the adapter's whole data list with this row's position, so playTrack
                // queues every result and starts from the tapped song.
                viewHolder2.getItemView().setOnClickListener(view -> playTrack(getDatas(), position));
                viewHolder2.findView(R.id.search_song_more).setOnClickListener(view -> StreamAllSongFragmentPresenter.showOptionMenu(SearchActivity.this, musicDirectoryChild));
                SearchActivity.updatePlayingState(SearchActivity.this, (TextView) viewHolder2.findView(R.id.search_song_title), musicDirectoryChild);
                boolean isNowPlaying = SearchActivity.updatePlayingState(SearchActivity.this, (TextView) viewHolder2.findView(R.id.search_song_title), musicDirectoryChild);
                // keyword holds the uuid stored by showMessage, not the search text; the row's url
                // is compared with the uri parsed from it.
                SearchActivity.updateProgressBar(isNowPlaying, (android.widget.ProgressBar) viewHolder2.findView(R.id.loading), musicDirectoryChild.url, SearchActivity.this.keyword);
                if (isNowPlaying) {
                    selectedPosition = position;
                }
            }
        });
    }

    private static boolean isCurrentStream(AudioInfo audioInfo, MusicDirectoryChild musicDirectoryChild) {
        try {
            if (StreamManager.getInstance().isStreamAudio(audioInfo) && !PlayerManager.getInstance().isTelroTra()) {
                String uuid = audioInfo.uuid();
                if (uuid == null) {
                    return false;
                }
                // Same uuid parsing as updateProgressBar. Only stream audio that is not played
                // over TelroTra can match, and any exception counts as "not current".
                int uriMarkerIndex = uuid.indexOf("][uri=");
                if (uriMarkerIndex == -1) {
                    return false;
                }
                int uriStart = uriMarkerIndex + 6;
                int startLocationIndex = uuid.indexOf("][startLocation=", uriMarkerIndex);
                if (startLocationIndex == -1) {
                    return false;
                }
                return uuid.substring(uriStart, startLocationIndex).equalsIgnoreCase(musicDirectoryChild.url);
            }
            return false;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Clearing the text fires the TextWatcher, which schedules a search. searchFromInput later
     * returns on the empty field, so clearing by itself never searches.
     */
    private void clearInput(View view) {
        TextView textView = (EditText) findViewById(R.id.tv_input);
        if (textView != null) {
            textView.setText("");
        }
    }

    /**
     * Ignores a missing field or empty text. Otherwise it searches at once with the text as typed,
     * without trimming.
     */
    private void onSearchClick(EditText editText, View view) {
        if (editText == null || TextUtils.isEmpty(editText.getText())) {
            return;
        }
        performSearch(editText.getText().toString());
    }

    private boolean onEditorAction(EditText editText, TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes the action only when a non-empty query was sent.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        if (TextUtils.isEmpty(editText.getText())) {
            return false;
        }
        performSearch(editText.getText().toString());
        return true;
    }

    /**
     * The pull gesture hands off to the presenter. This activity stops the spinner only in
     * setLoading.
     */
    private void onRefresh() {
        this.presenter.refreshData();
    }

    /**
     * The visible history list changes only when showSongResults is called again; the presenter
     * does the clearing itself.
     */
    private void onClearHistoryClick(View view) {
        SubsonicSearchView subsonicSearchView = this.presenter;
        if (subsonicSearchView != null) {
            subsonicSearchView.clearSearchHistory();
        }
    }

    /**
     * Body of searchRunnable. It reads the field when it runs, not when it was scheduled, so it
     * searches the latest text, and it does nothing for an empty field.
     */
    private void searchFromInput() {
        EditText editText = (EditText) findViewById(R.id.tv_input);
        if (TextUtils.isEmpty(editText.getText())) {
            return;
        }
        performSearch(editText.getText().toString());
    }

    /**
     * A null album is ignored. Otherwise StreamAlbumInfoActivity builds and starts its own intent.
     */
    private void openAlbumInfo(Album album) {
        if (album == null) {
            return;
        }
        StreamAlbumInfoActivity.launch(this, album);
    }

    /**
     * A null artist is ignored. Otherwise the Artist goes under "artistInfo" together with the
     * current SubsonicClientManager configuration under "clientConfig".
     */
    private void openArtistInfo(Artist artist) {
        if (artist == null) {
            return;
        }
        Intent intent = new Intent(this, StreamArtistInfoActivity.class);
        intent.putExtra("artistInfo", artist);
        intent.putExtra("clientConfig", SubsonicClientManager.getInstance().getConfiguration());
        startActivity(intent);
    }

    private void playTrack(List<MusicDirectoryChild> list, int position) {
        // Returns without playing for a null or empty list, a negative position or a null entry at
        // that position.
        if (list == null || position < 0 || list.isEmpty() || list.get(position) == null) {
            return;
        }
        // The whole result list becomes the play queue, so a row's position in the list is also its
        // position in the queue, and next/previous follow search order.
        MediaList<AudioInfo> mediaList = buildMediaList(list);
        if (mediaList == null) {
            return;
        }
        AudioInfo audioInfo = mediaList.get(position);
        audioInfo.play();
        // TV builds always open the TV player screen; other builds leave that choice to
        // startAudioPlayActivityIfAllowed.
        if (Util.checkAppIsProductTV()) {
            startActivity(new Intent(this, AudioPlayTVActivity.class));
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(this);
        }
        // Stores the started track's uuid and binds the songs again, so the tapped row can show
        // its loading indicator until the player reports start or error.
        showMessage(audioInfo.uuid());
    }

    /**
     * Each call replaces the pending search with one due 3000 ms later. Typing "a", "b" and "c"
     * half a second apart therefore runs one search for "abc", about three seconds after the last
     * key.
     */
    private void scheduleSearch() {
        cancelScheduledSearch();
        SydaVikApplication.getInstance().getMainHandler().postDelayed(this.searchRunnable, 3000L);
    }

    /**
     * Static launcher; the channel travels as the "podcast" extra, and non-activity contexts are
     * passed straight to startActivity.
     */
    public static void launchForPodcast(Context context, PodcastChannel podcastChannel) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("podcast", podcastChannel);
        context.startActivity(intent);
    }

    /**
     * Called from initBottomPlayBar at startup and from onConfigurationChanged after each rotation
     * or other configuration change.
     */
    private void updateBottomBarVisibility(Configuration configuration) {
        boolean hideBar;
        // The bar is hidden in landscape or when checkIsLanShow is true, then refreshed either
        // way.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || com.zalvira.music.tools.Util.checkIsLanShow(SydaVikApplication.getInstance())) {
            hideBar = true;
        } else {
            hideBar = false;
        }
        View bottomBarFrame = findViewById(R.id.bottom_play_bar_frame);
        if (bottomBarFrame != null) {
            bottomBarFrame.setVisibility(hideBar ? View.GONE : View.VISIBLE);
        }
        BottomPlayBar bottomPlayBar = this.bottomPlayBar;
        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }

    /**
     * The bar is created and added to the frame only once; later calls just recompute visibility
     * from the current configuration.
     */
    private void initBottomPlayBar() {
        if (this.bottomPlayBar == null) {
            BottomPlayBar bottomPlayBar = new BottomPlayBar(this);
            this.bottomPlayBar = bottomPlayBar;
            ((FrameLayout) findViewById(R.id.bottom_play_bar_frame)).addView(bottomPlayBar.getView());
        }
        updateBottomBarVisibility(getResources().getConfiguration());
    }

    /**
     * Destroys the bar and drops the reference, so a later initBottomPlayBar call would create a
     * new one.
     */
    private void removeBottomPlayBar() {
        BottomPlayBar bottomPlayBar = this.bottomPlayBar;
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            this.bottomPlayBar = null;
        }
    }

    /**
     * Wires the whole screen and needs the layout already set. The result and history adapters are
     * installed before presenter.updateDatas, because the callbacks cast them by view id. The song
     * adapter already exists when playbackHelper wraps it.
     */
    private void initViews() {
        StreamSearchPresenter streamSearchPresenter = new StreamSearchPresenter();
        this.presenter = streamSearchPresenter;
        streamSearchPresenter.attachView(this, this);
        findViewById(R.id.btn_param_back).setOnClickListener(view -> onBackClick(view));
        findViewById(R.id.clear_btn).setOnClickListener(view -> clearInput(view));
        final EditText editText = (EditText) findViewById(R.id.tv_input);
        findViewById(R.id.tv_search_info).setOnClickListener(view -> onSearchClick(editText, view));
        // Every edit cancels the pending search before and during the change, and afterTextChanged
        // schedules a new one, so only the last edit of a burst leads to a search. The tv_search
        // hint is shown whenever the field becomes empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                SearchActivity.this.findViewById(R.id.tv_search).setVisibility(TextUtils.isEmpty(editText.getText()) ? View.VISIBLE : View.GONE);
                SearchActivity.this.scheduleSearch();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i8, int i9, int i10) {
                SearchActivity.this.cancelScheduledSearch();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i8, int i9, int i10) {
                SearchActivity.this.cancelScheduledSearch();
            }
        });
        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(editText, textView, actionId, keyEvent));
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setOnRefreshListener(this::onRefresh);
        // All result sections and the history hint start hidden; showAllResults and
        // showSongResults reveal them later.
        findViewById(R.id.artist_section).setVisibility(View.GONE);
        findViewById(R.id.album_section).setVisibility(View.GONE);
        findViewById(R.id.tracks_section).setVisibility(View.GONE);
        findViewById(R.id.tv_search).setVisibility(View.GONE);
        findViewById(R.id.clear_history).setOnClickListener(view -> onClearHistoryClick(view));
        setupResultLists();
        setupHistoryList();
        this.presenter.updateDatas();
        initBottomPlayBar();
        // The guard keeps a single helper if initViews runs again, while registerListener below
        // runs on every call.
        if (this.playbackHelper == null) {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.song_results);
            this.playbackHelper = new PlayerStateAdapter((Context) this, recyclerView.getAdapter(), (PlayerStateAdapter.PlayerEventListener) new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    // Clearing keyword makes the next bind of each song row hide its loading
                    // indicator, because updateProgressBar treats a null uuid as nothing loading.
                    SearchActivity.this.keyword = null;
                }

                @Override
                public void onUPAudioStart() {
                    SearchActivity.this.keyword = null;
                }
            });
        }
        this.playbackHelper.registerListener();
        showEmptyState();
    }

    /**
     * Part of the callback contract; this activity keeps no state to reset here.
     */
    @Override
    public void clearData() {
    }

    /**
     * Despite the name, receives a track uuid from playTrack. It resets selectedPosition to -1 and
     * binds every song row again, so the playing row sets the position again and each loading
     * indicator follows the new uuid.
     */
    @Override
    public void showMessage(String uuid) {
        this.keyword = uuid;
        this.selectedPosition = -1;
        ((RecyclerView) findViewById(R.id.song_results)).getAdapter().notifyDataSetChanged();
    }

    /**
     * Drives the pull-to-refresh spinner: true shows it and false hides it.
     */
    @Override
    public void setLoading(boolean loading) {
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setRefreshing(loading);
    }

    /**
     * Fills the keyword history list, not the songs. Old entries are cleared before the new ones
     * are added, and a null list leaves it empty. The hint shows only for empty input with at
     * least one entry: empty input with 3 entries shows it, while typed text or 0 entries hides
     * it.
     */
    @Override
    public void showSongResults(List<StreamSearchPresenter.KeywordEntry> list) {
        BaseRecyclerAdapter2 baseRecyclerAdapter2 = (BaseRecyclerAdapter2) ((RecyclerView) findViewById(R.id.search_history_list)).getAdapter();
        baseRecyclerAdapter2.clearData();
        if (list != null) {
            baseRecyclerAdapter2.addData(list);
        }
        EditText editText = (EditText) findViewById(R.id.tv_input);
        boolean inputEmpty = editText == null || TextUtils.isEmpty(editText.getText());
        findViewById(R.id.tv_search).setVisibility((!inputEmpty || baseRecyclerAdapter2.getItemCount() <= 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces all three result lists and shows or hides each section by whether it is empty.
     * Artists and albums are wrapped in ResultItem with their name as both title and subtitle, and
     * songs are added as they come.
     */
    @Override
    public void showAllResults(List<Artist> artists, List<Album> albums, List<MusicDirectoryChild> songs) {
        boolean zIsEmpty;
        boolean z7;
        BaseRecyclerAdapter2 baseRecyclerAdapter2 = (BaseRecyclerAdapter2) ((RecyclerView) findViewById(R.id.artist_results)).getAdapter();
        baseRecyclerAdapter2.clearData();
        for (Artist artist : artists) {
            String coverArtUrl = SubsonicClientManager.getInstance().getCoverArtUrl(artist.coverArt);
            baseRecyclerAdapter2.getDatas().add(new ResultItem(artist.name, coverArtUrl, artist.name, artist));
        }
        baseRecyclerAdapter2.notifyDataSetChanged();
        findViewById(R.id.artist_section).setVisibility(baseRecyclerAdapter2.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        boolean noArtists = baseRecyclerAdapter2.getDatas().isEmpty();
        BaseRecyclerAdapter2 baseRecyclerAdapter22 = (BaseRecyclerAdapter2) ((RecyclerView) findViewById(R.id.album_results)).getAdapter();
        baseRecyclerAdapter22.clearData();
        for (Album album : albums) {
            String coverArtUrl2 = SubsonicClientManager.getInstance().getCoverArtUrl(album.coverArt);
            baseRecyclerAdapter22.getDatas().add(new ResultItem(album.name, coverArtUrl2, album.name, album));
        }
        baseRecyclerAdapter22.notifyDataSetChanged();
        findViewById(R.id.album_section).setVisibility(baseRecyclerAdapter22.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        boolean noAlbums = baseRecyclerAdapter22.getDatas().isEmpty();
        BaseRecyclerAdapter2 baseRecyclerAdapter23 = (BaseRecyclerAdapter2) ((RecyclerView) findViewById(R.id.song_results)).getAdapter();
        // Without a song adapter the method stops here, after artists and albums are updated but
        // before the song section and the empty view are touched.
        if (baseRecyclerAdapter23 == null) {
            return;
        }
        baseRecyclerAdapter23.clearData();
        baseRecyclerAdapter23.addData(songs);
        baseRecyclerAdapter23.notifyDataSetChanged();
        findViewById(R.id.tracks_section).setVisibility(baseRecyclerAdapter23.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        boolean noSongs = baseRecyclerAdapter23.getDatas().isEmpty();
        View emptyView = findViewById(R.id.empty_view);
        if (noArtists && noAlbums && noSongs) {
            z7 = false;
            zIsEmpty = true;
        } else {
            zIsEmpty = false;
            z7 = false;
        }
        // z7 is false in both branches, so the empty view shows exactly when all three lists are
        // empty. For example, 0 artists, 0 albums and 0 songs show it, while a single album hides
        // it.
        emptyView.setVisibility((zIsEmpty != z7) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rotation and other configuration changes are handled here, so the bottom bar is shown or
        // hidden again for the new orientation.
        updateBottomBarVisibility(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        this.darkStatus = false;
        super.onCreate(bundle);
        // The layout must be set before initViews, which looks every view up by id;
        // setStatusBarHeight is then applied to the header.
        setContentView(R.layout.stream_search_activity);
        initViews();
        setStatusBarHeight(findViewById(R.id.header_layout));
    }

    @Override
    public void onDestroy() {
        // Teardown order: the presenter goes first, then outstanding Subsonic requests and the
        // pending search, then the player listener and the bottom play bar, all before
        // super.onDestroy.
        this.presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();
        cancelScheduledSearch();
        PlayerStateAdapter playerStateAdapter = this.playbackHelper;
        if (playerStateAdapter != null) {
            playerStateAdapter.unregisterListener();
            this.playbackHelper = null;
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    /**
     * Cancels any debounced search so it does not run while the screen is paused; onResume does
     * not schedule it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onPause();
        cancelScheduledSearch();
    }

    /**
     * onStart, onResume, onPause and onStop each call the base class first and then forward the
     * same event to the presenter.
     */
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
    public void onStop() {
        super.onStop();
        this.presenter.onStop();
    }
}
