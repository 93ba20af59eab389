/*
 * Shows the songs of one streamed album, passed in through launch, and lets the user play them. A
 * StreamAlbumInfoActivityPresenter created in initViews fills the list through showSongs and
 * showTrackMeta, and row, option and button clicks are forwarded back to it. Each bound row is
 * compared with the player's current audio by taking the text between "][uri=" and
 * "][startLocation=" in its uuid and matching it to the row's url; this drives the play animation,
 * the loading spinner and the jump-to-playing button. Activity lifecycle calls are passed to the
 * presenter, and onDestroy also releases the player listener, the pending Subsonic requests and
 * the bottom play bar.
 */
package com.zalvira.music.Activity;

import app.ui.AppBarStateListener;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.SongListPresenter;
import app.media2.MediaSessionManager;
import app.recycler.ViewHolder2;
import H6.SubsonicClientManager;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvira.music.R;
import com.zalvira.music.Presenter.StreamAlbumInfoActivityPresenter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.ArrayList;
import java.util.List;

public class StreamPlaylistActivity extends BaseActivity implements SongListPresenter.SongListView, View.OnClickListener {
    /**
     * Same key as the literal that launch writes and initViews reads; both of those use the string
     * directly.
     */
    public static final String ALBUM_INFO_KEY = "albumInfo";
    public BottomPlayBar bottomPlayBar;
    public Album album;
    public BaseRecyclerAdapter2<MusicDirectoryChild> adapter;
    /**
     * Url last reported through showMessage, and null after a player error, an onUPAudioStart
     * event or onDestroy; each row bind passes it to setProgressVisibility to decide whether that
     * row shows its spinner.
     */
    public String currentUrl;
    public PlayerStateAdapter playHelper;
    public SongListPresenter presenter;
    public TextView titleView;
    /**
     * Handed to the adapter at construction; later updates go through adapter.clearData and
     * addData in showSongs.
     */
    public List<MusicDirectoryChild> musicList = new ArrayList<>();

    private void initRecyclerView() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.album_song_list);
        // 1 is LinearLayoutManager.VERTICAL, so the rows form a vertical, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        (this.adapter = new BaseRecyclerAdapter2<MusicDirectoryChild>(this, R.layout.album_song_item, this.musicList) {
            @Override
            public void bindItem(ViewHolder2 viewHolder, MusicDirectoryChild object, int position) {
                viewHolder.setText2(R.id.album_song_item_title, object.title);
                viewHolder.setText2(R.id.album_song_item_artist_name, object.artist);
                // The shown number is one-based, so the row at adapter position 0 displays "1".
                viewHolder.setText2(R.id.item_num, "" + (position + 1));
                // setPlayAnimation returns true only when this row matches the playing stream, and
                // that result goes in as the first argument to setProgressVisibility. So the
                // spinner can show only on a row that is not yet matched as playing while
                // currentUrl points at its url.
                StreamPlaylistActivity.setProgressVisibility(StreamPlaylistActivity.setPlayAnimation(StreamPlaylistActivity.this, (TextView) viewHolder.findView(R.id.album_song_item_title), object), (ProgressBar) viewHolder.findView(R.id.pb_play_circle), object.url, StreamPlaylistActivity.getCurrentUrl(StreamPlaylistActivity.this));
                // The captured position is the one from this bind, and the presenter receives it
                // together with the button view.
                viewHolder.setOnClickListener2(R.id.album_song_item_option_button, v -> onOptionClick(position, v));
            }

            private void onOptionClick(int position, View view) {
                if (StreamPlaylistActivity.getPresenter(StreamPlaylistActivity.this) != null) {
                   StreamPlaylistActivity.getPresenter(StreamPlaylistActivity.this).onClickOptionButton(view, position);
                }
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed, so they do nothing special here.
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The presenter gets a null parent and an id of 0; only the view and the position
                // carry information.
                StreamPlaylistActivity.getPresenter(StreamPlaylistActivity.this).onItemClick(null /*parent*/, view, position, 0L);
            }
        });
        recyclerView.setAdapter(this.adapter);
        final PlayPositioningView playPositioningView = (PlayPositioningView) findViewById(R.id.v_playposition);
        playPositioningView.setOnClickListener(v -> scrollToPlaying(recyclerView, v));
        // Scroll states are forwarded so the positioning button can react to the list moving; its
        // first argument is passed as null.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
                playPositioningView.onScrollStateChanged(null, newState);
            }
        });
    }

    /**
     * Scans the adapter's data for the playing row and does nothing when findPlayingPosition
     * returns -1. Otherwise it collapses the app bar and then scrolls that row into view.
     */
    private void scrollToPlaying(RecyclerView recyclerView, View v) {
        int playingPosition = findPlayingPosition(this.adapter.getDatas());
        if (-1 == playingPosition) {
            return;
        }
        AppBarLayout appbarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appbarLayout.setExpanded(false);
        recyclerView.scrollToPosition(playingPosition);
    }

    private void initPlaceholder() {
    }

    /**
     * A null album is ignored, because initViews reads the album back with getSerializableExtra
     * and dereferences it straight away.
     */
    public static void launch(Context context, Album album) {
        if (album == null) {
            return;
        }
        Intent intent = new Intent(context, StreamPlaylistActivity.class);
        intent.putExtra("albumInfo", album);
        context.startActivity(intent);
    }

    /**
     * Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The bar is hidden in landscape or when
     * the stored show setting is true; for example, portrait with the setting false leaves it
     * visible.
     */
    private void updateBottomBarVisibility(Configuration newConfig) {
        boolean isLan = true;
        if (newConfig.orientation != 2 && !Util.getLanShowValue(SydaVikApplication.getInstance(), false)) {
            isLan = false;
        }
        FrameLayout bottomBarContainer = (FrameLayout) findViewById(R.id.bottom_bar_container);
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(isLan ? View.GONE : View.VISIBLE);
        }
        BottomPlayBar bottomPlayBar = this.bottomPlayBar;
        if (bottomPlayBar != null) {
            bottomPlayBar.refreshInfo();
        }
    }

    /**
     * The bar is created and added to its container only once, while the visibility is recomputed
     * from the current configuration on every call.
     */
    private void initBottomPlayBar() {
        if (this.bottomPlayBar == null) {
            this.bottomPlayBar = new BottomPlayBar(this);
            ((FrameLayout) findViewById(R.id.bottom_bar_container)).addView(this.bottomPlayBar.getView());
        }
        updateBottomBarVisibility(getResources().getConfiguration());
    }

    /**
     * The field is cleared after onDestroy, so a later initBottomPlayBar builds a fresh bar.
     */
    private void removeBottomPlayBar() {
        BottomPlayBar bottomPlayBar = this.bottomPlayBar;
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            this.bottomPlayBar = null;
        }
    }

    /**
     * Order matters here. The presenter is attached before anything calls it, and the album is
     * read before its name is used. initRecyclerView runs before presenter.updateDatas because
     * showSongs writes through the adapter, and playHelper is built after the adapter because it
     * receives it.
     */
    private void initViews() {
        this.presenter = new StreamAlbumInfoActivityPresenter();
        this.presenter.getView(this, this);
        this.album = (Album) getIntent().getSerializableExtra("albumInfo");
        ((TextView) findViewById(R.id.center_title)).setText(this.album.name);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackButtonClick(v));
        this.titleView = (TextView) findViewById(R.id.album_type);
        // The label shows the current play mode, and tapping it calls onClickPlayRandomButton
        // through onClick.
        this.titleView.setText(MediaSessionManager.getCurrentPlayModeTitle());
        this.titleView.setOnClickListener(this);
        findViewById(R.id.btn_play_all).setOnClickListener(this);
        initRecyclerView();
        initPlaceholder();
        this.presenter.updateDatas();
        initBottomPlayBar();
        // Both listener callbacks clear currentUrl, so the next row binds see a null url and hide
        // every spinner.
        if (this.playHelper == null) {
            this.playHelper = new PlayerStateAdapter(this, this.adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    StreamPlaylistActivity.this.currentUrl = null;
                }

                @Override
                public void onUPAudioStart() {
                    StreamPlaylistActivity.this.currentUrl = null;
                }
            });
        }
        this.playHelper.registerListener();
        final TextView toolbarTitleView = (TextView) findViewById(R.id.center_title);
        ((AppBarLayout) findViewById(R.id.appbar)).addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.ScrollState state) {
                if (state == AppBarStateListener.ScrollState.COLLAPSED) {
                    toolbarTitleView.setVisibility(View.VISIBLE);
                } else if (state == AppBarStateListener.ScrollState.IDLE) {
                    toolbarTitleView.setVisibility(View.INVISIBLE);
                } else if (state == AppBarStateListener.ScrollState.EXPANDED) {
                    toolbarTitleView.setVisibility(View.INVISIBLE);
                }
            }
        });
        findViewById(R.id.btn_selecting).setVisibility(View.INVISIBLE);
    }

    private void onBackButtonClick(View v) {
        finish();
    }

    @Override
    public void highlightPosition(int arg0) {
        // TextView.setText(int) treats its argument as a string resource id, so the int passed in
        // must be a resource id, not a row position.
        this.titleView.setText(arg0);
    }

    @Override
    public void showSongs(List<MusicDirectoryChild> songs) {
        this.adapter.clearData();
        // The data is replaced as a whole, and the count label is formatted from song_full_num
        // with the size of the new list.
        this.adapter.addData(songs);
        ((TextView) findViewById(R.id.track_count)).setText(String.format(getString(R.string.song_full_num), Integer.valueOf(songs.size())));
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void showMediaInfo(String arg0, String arg1, MediaList mediaList) {
    }

    @Override
    public void showMessage(String playUrl) {
        // After storing the url, every row is rebound so that the spinners and play animations
        // reflect the new url.
        this.currentUrl = playUrl;
        RecyclerView.Adapter<?> adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    public void onClick(View arg0) {
        // Only album_type and btn_play_all get this listener in initViews; btn_back has its own
        // lambda that calls finish. Any other id is ignored.
        switch (arg0.getId()) {
            case R.id.album_type:
                this.presenter.onClickPlayRandomButton();
                return;
            case R.id.btn_back:
                this.presenter.onClickBackButton();
                return;
            case R.id.btn_play_all:
                this.presenter.onClickPlayAllMusicButton();
                return;
            case R.id.btn_selecting:
                this.presenter.onClickBatchModeButton();
                return;
            case R.id.btn_sort:
                this.presenter.onClickChangeSortButton();
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bottom bar visibility is recomputed from the new configuration rather than from
        // getResources().
        updateBottomBarVisibility(newConfig);
    }

    @Override
    public void onCreate(Bundle arg0) {
        // Set before super.onCreate, so the field already holds false when the base class's
        // onCreate runs.
        this.darkStatus = false;
        super.onCreate(arg0);
        // The layout must be in place before initViews, because every findViewById there depends
        // on it.
        setContentView(R.layout.activity_singer_info);
        initViews();
        setStatusBarHeight(findViewById(R.id.toolbar));
    }

    @Override
    public void onDestroy() {
        // Teardown order: the presenter first, then pending Subsonic requests, then the player
        // listener and its url, then the bar, and the base class last.
        this.presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();
        PlayerStateAdapter playerStateAdapter = this.playHelper;
        if (playerStateAdapter != null) {
            playerStateAdapter.unregisterListener();
            this.currentUrl = null;
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onPause();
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
    public void onStop() {
        super.onStop();
        this.presenter.onStop();
    }

    public Album getAlbum() {
        return this.album;
    }

    @Override
    public List<MusicDirectoryChild> getSongs() {
        // Returns the adapter's current list, which is the data showSongs last added.
        return this.adapter.getDatas();
    }

    /**
     * Each empty argument shows none_string instead. The values go to the genre, bit_rate_content,
     * only_native_content and bit_quality views in that order. The genre also replaces the album
     * name as the toolbar title, even when it is empty.
     */
    @Override
    public void showTrackMeta(String genre, String songCount, String duration, String totalSong) {
        TextView albumGenre = (TextView) findViewById(R.id.album_info_genre);
        albumGenre.setText(genre);
        if (TextUtils.isEmpty(genre)) {
            albumGenre.setText(getString(R.string.none_string));
        }
        TextView albumBitrate = (TextView) findViewById(R.id.bit_rate_content);
        albumBitrate.setText(songCount);
        if (TextUtils.isEmpty(songCount)) {
            albumBitrate.setText(getString(R.string.none_string));
        }
        TextView onlyNative = (TextView) findViewById(R.id.only_native_content);
        onlyNative.setText(duration);
        if (TextUtils.isEmpty(duration)) {
            onlyNative.setText(getString(R.string.none_string));
        }
        TextView qualityTextview = (TextView) findViewById(R.id.bit_quality);
        qualityTextview.setText(totalSong);
        if (TextUtils.isEmpty(totalSong)) {
            qualityTextview.setText(getString(R.string.none_string));
        }
        ((TextView) findViewById(R.id.center_title)).setText(genre);
    }

    /**
     * Returns the index of the first matching row. For example, if the third entry is playing it
     * returns 2, and if nothing matches it returns -1.
     */
    private static int findPlayingPosition(List<MusicDirectoryChild> musics) {
        AudioInfo playingInfo = PlayerManager.getInstance().currentPlayingAudio();
        int position = 0;
        for (MusicDirectoryChild musicDirectoryChild : musics) {
            if (matchesPlayingChild(playingInfo, musicDirectoryChild)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Returns false for audio that is not a stream, when isTelroTra is true, or when the uuid
     * lacks either marker. Any exception, such as a null child.url, also gives false. For
     * "...][uri=abc][startLocation=0]", the 6-character "][uri=" marker is skipped to give "abc",
     * which is compared ignoring case.
     */
    private static boolean matchesPlayingChild(AudioInfo audioInfo, MusicDirectoryChild child) {
        try {
            if (!StreamManager.getInstance().isStreamAudio(audioInfo) || PlayerManager.getInstance().isTelroTra()) {
                return false;
            }
            String uuid = audioInfo.uuid();
            if (uuid == null) {
                return false;
            }
            int startIndex = uuid.indexOf("][uri=");
            if (startIndex == -1) {
                return false;
            }
            int endIndex = uuid.indexOf("][startLocation=", startIndex);
            if (endIndex == -1) {
                return false;
            }
            String uuidMusicUrl = uuid.substring(startIndex + 6, endIndex);
            return child.url.equalsIgnoreCase(uuidMusicUrl);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns false without touching the view when there is no player, no playing audio or no
     * child. A matching child gets the current-play animation and true; any other child has its
     * indicator cleared and gets false.
     */
    private static boolean applyPlayingState(Context context, TextView targetView, MusicDirectoryChild child) {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return false;
        }
        AudioInfo playingInfo = player.currentPlayingAudio();
        if (playingInfo == null || child == null) {
            return false;
        }
        if (matchesPlayingChild(playingInfo, child)) {
            // The animation state is PLAYING while the player is playing and PAUSE otherwise; the
            // final true is passed through to AnimationTool.
            AnimationTool.setCurPlayAnimation(context, targetView, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }
        AnimationTool.setCurPlayNoImg(targetView);
        return false;
    }

    /**
     * The uuid argument is parsed with the same markers as in matchesPlayingChild. Here the
     * comparison is case-sensitive. The spinner is visible only when isOpening is false and the
     * parsed url equals songUrl exactly. A null string hides the spinner; one without both markers
     * leaves the visibility unchanged.
     */
    private static void updateProgressBar(boolean isOpening, ProgressBar progressBar, String songUrl, String uuid) {
        if (uuid == null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        int startIndex = uuid.indexOf("][uri=");
        if (startIndex == -1) {
            return;
        }
        int endIndex = uuid.indexOf("][startLocation=", startIndex);
        if (endIndex == -1) {
            return;
        }
        String url = uuid.substring(startIndex + 6, endIndex);
        if (progressBar != null) {
            progressBar.setVisibility((isOpening || !url.equals(songUrl)) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * These static accessors let the anonymous adapter and listeners reach the activity's fields
     * and private helpers.
     */
    public static String getCurrentUrl(StreamPlaylistActivity activity) {
        return activity.currentUrl;
    }

    public static SongListPresenter getPresenter(StreamPlaylistActivity activity) {
        return activity.presenter;
    }

    public static String setCurrentUrl(StreamPlaylistActivity activity, String x1) {
        activity.currentUrl = x1;
        return x1;
    }

    /**
     * Forwards to applyPlayingState; in bindItem its result becomes the first argument of
     * setProgressVisibility.
     */
    public static boolean setPlayAnimation(Context context, TextView targetView, MusicDirectoryChild child) {
        return applyPlayingState(context, targetView, child);
    }

    public static void setProgressVisibility(boolean isOpening, ProgressBar progressBar, String songUrl, String uuid) {
        updateProgressBar(isOpening, progressBar, songUrl, uuid);
    }
}
