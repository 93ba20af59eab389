/*
 * Shows one album's tracks under a collapsing header, marks the row that is playing and shows a
 * spinner on the row whose stream is still pending. The activity is the view for an
 * AlbumInfoPresenter created in initViews. Setup runs in this order: attach the presenter, read
 * the AlbumInfo2 extra, build the adapter, then call presenter.updateDatas; songs passed to
 * showPlaybackSongs replace the adapter's rows. The pendingTitle field is shared by
 * setCurrentUuid, the PlayerStateAdapter listener and every row bind. Lifecycle callbacks go to
 * the presenter, and onDestroy releases the listener, pending requests and bottom bar.
 */
package com.zalvira.music.jellyfin.activity;

import app.ui.AppBarStateListener;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.artists.AlbumInfoPresenter;
import app.artists.PlaybackPageContract;
import app.recycler.ViewHolder2;

import jellyfin.dto.MediaItemDto;

import H6.SubsonicClientManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.widget.BottomPlayBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract and a click listener; onClick maps view ids to
 * presenter actions, while initViews wires the back and play buttons with their own method
 * references.
 */
public class AlbumInfoActivity extends BaseActivity implements PlaybackPageContract.PlaybackPageView, View.OnClickListener {

    /**
     * Key that launch uses to store the AlbumInfo2 and initViews uses to read it back; both sides
     * must use this same key.
     */
    public static final String EXTRA_ALBUM_INFO = "albumInfo";

    private PlaybackPageContract presenter;

    /**
     * Serializable so it can be passed as an intent extra; every field is a plain string and is
     * kept exactly as the caller built it.
     */
    public static class AlbumInfo2 implements Serializable {
        public String albumId;
        public String albumName;
        public String coverUrl;
        public String artistName;
        public String albumType;
        public String songCount;

        public AlbumInfo2(String albumId, String albumName, String coverUrl, String artistName, String albumType, String songCount) {
            this.albumId = albumId;
            this.albumName = albumName;
            this.coverUrl = coverUrl;
            this.artistName = artistName;
            this.albumType = albumType;
            this.songCount = songCount;
        }
    }

    /**
     * Read from the intent in initViews; its albumName fills the header title right away.
     */
    AlbumInfo2 albumInfo;

    private BaseRecyclerAdapter2<MediaItemDto> adapter;
    /**
     * Handed to the adapter when initRecyclerView builds it; later contents arrive through the
     * adapter's clearData and addData in showPlaybackSongs.
     */
    private List<MediaItemDto> datas = new ArrayList<>();


    TextView playRandomButton;


    private PlayerStateAdapter playFragment;
    BottomPlayBar bottomPlayBar;

    /**
     * Uuid of a track whose playback was requested but has not started. setCurrentUuid sets it;
     * the player listener clears it on start or error, and onDestroy also clears it. Each row bind
     * compares it with the row's item path to decide whether the spinner shows.
     */
    private String pendingTitle;

    /**
     * Returns true only when this row is the current stream track, and also sets the title's play
     * indicator: the PLAYING or PAUSE animation for a match, the plain state for a mismatch. With
     * no player, or with a null audio or item, it returns false and does not touch the TextView.
     */
    private static boolean checkPlaying(Context context, TextView t, MediaItemDto data) {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return false;
        }
        AudioInfo audioInfo = player.currentPlayingAudio();
        if (audioInfo != null && data != null) {
            if (isSameStreamAudio(audioInfo, data)) {
                AnimationTool.setCurPlayAnimation(context, t, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
                return true;
            } else {
                AnimationTool.setCurPlayNoImg(t);
            }
        }
        return false;
    }

    /**
     * Matches by taking the text between "][uri=" and "][startLocation=" in the audio uuid and
     * comparing it with the item path, ignoring case. For example, "…][uri=/a/b][startLocation=0"
     * yields "/a/b". Non-stream audio, TelroTra playback, a null uuid or a missing marker all give
     * false. Any exception, such as from a null item path, is logged and also gives false.
     */
    public static boolean isSameStreamAudio(AudioInfo audioInfo, MediaItemDto data) {
        try {
            boolean isStreamAudio = false;
            boolean isTelroTra = false;
            boolean isSame = false;

            // Each early return below hands back isSame while it is still false.
            isStreamAudio = StreamManager.getInstance().isStreamAudio(audioInfo);
            if (!isStreamAudio) {
                return isSame;
            }
            isTelroTra = PlayerManager.getInstance().isTelroTra();
            if (isTelroTra) {
                return isSame;
            }
            String uuid = audioInfo.uuid();
            if (uuid == null) {
                return isSame;
            }
            String uriKey = "][uri=";
            int uriStart = uuid.indexOf(uriKey);
            if (uriStart == -1) {
                return isSame;
            }
            String tailKey = "][startLocation=";
            // Searching from uriStart means the tail marker is found after the uri marker, so the
            // substring bounds are in order.
            int tailStart = uuid.indexOf(tailKey, uriStart);
            if (tailStart == -1) {
                return isSame;
            }
            // Example: for "x][uri=/m/1][startLocation=0", uriStart is 1, the path starts at 1 + 6
            // = 7 and tailStart is 11, so the path is "/m/1".
            String path = uuid.substring(uriStart + uriKey.length(), tailStart);
            isSame = data.getItemPath().equalsIgnoreCase(path);
            return isSame;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return false;
    }

    /**
     * Shows the loading bar only on the row whose path equals the path in the pending uuid and
     * which is not already playing. Unlike isSameStreamAudio, this comparison is case-sensitive. A
     * null uuid hides the bar; a missing marker returns early and leaves the bar as it was.
     */
    private static void checkOnLineProgressBar(boolean metaPlaying, ProgressBar progressBar, String path, String musicUUID) {
        if (musicUUID == null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }

        String uriKey = "][uri=";
        int uriStart = musicUUID.indexOf(uriKey);
        if (uriStart == -1) {
            return;
        }
        String tailKey = "][startLocation=";
        int tailStart = musicUUID.indexOf(tailKey, uriStart);
        if (tailStart == -1) {
            return;
        }
        String playingPath = musicUUID.substring(uriStart + uriKey.length(), tailStart);

        if (progressBar != null) {
            // Example: metaPlaying false, path "/a/b" and a pending uuid carrying "/a/b" shows the
            // bar. Once that row is the one playing, metaPlaying becomes true and the bar hides,
            // even while pendingTitle still holds the uuid.
            boolean isVisible = (!metaPlaying && path != null && path.equals(playingPath));
            progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the track list: a vertical layout, a row adapter, item clicks sent to the presenter,
     * and the locate-playing button that scrolls to the current track. initViews calls this before
     * presenter.updateDatas, so the adapter exists by the time showPlaybackSongs uses it.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(AlbumInfoActivity.this, RecyclerView.VERTICAL, false));
        (adapter = new BaseRecyclerAdapter2<MediaItemDto>(this, R.layout.item_song_info, datas) {
            @Override
            public void convert(ViewHolder2 holder, MediaItemDto data, int position) {
                holder.setText2(R.id.media_title, data.getName());
                holder.setText2(R.id.artist_name, data.getAlbumArtist());
                holder.setText2(R.id.media_number, (position + 1) + "");
                boolean metaPlaying = AlbumInfoActivity.checkPlaying(AlbumInfoActivity.this, (TextView) holder.findView(R.id.media_title), data);
                ProgressBar progressBar = (ProgressBar) holder.findView(R.id.audition_play_bar);
                refreshProgressBar(metaPlaying, progressBar, data.getItemPath(), pendingTitle);
                // The lambda captures this bind's position; the option button passes that position
                // and the clicked view to the presenter.
                holder.setOnClickListener2(R.id.option_button, v -> onOptionClick(position, v));
            }

            private void onOptionClick(int position, View v) {
                if (getPresenter() != null) {
                    getPresenter().onClickOptionButton(v, position);
                }

            }
        }).setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The presenter gets null for the parent and 0 for the id; only the view and
                // position carry information here.
                getPresenter().onItemClick(null, view, position, 0);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);

        PlayPositioningView playPositioningView = findViewById(R.id.play_positioning);
        playPositioningView.setOnClickListener((v) -> {
            scrollToPlaying(recyclerView, v);

        });
        // Passes each scroll state change to the positioning button, with null in place of the
        // RecyclerView.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                playPositioningView.onScrollStateChanged(null, newState);
            }
        });
    }

    /**
     * Collapses the app bar, then jumps the list to the row that matches the current audio. If no
     * row matches, nothing changes.
     */
    private void scrollToPlaying(RecyclerView recyclerView, View v) {
        List<MediaItemDto> datas = adapter.getDatas();

        int position = findPlayingPosition(datas);

        if (-1 == position) {
            return;
        }

        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(false);

        recyclerView.scrollToPosition(position);
    }

    /**
     * Linear scan that returns the index of the first item matching the current stream audio, or
     * -1. Example: if only the third item matches, it returns 2. Anything isSameStreamAudio
     * rejects (non-stream audio, TelroTra playback, a caught exception) also gives -1.
     */
    private static int findPlayingPosition(List<MediaItemDto> datas) {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        int position = 0;
        for (MediaItemDto mediaItemDto : datas) {
            if (isSameStreamAudio(audioInfo, mediaItemDto)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    private void initExtras() {
    }

    public PlaybackPageContract getPresenter() {
        return presenter;
    }

    // 刷新设定播放进度条显隐
    private static void refreshProgressBar(boolean metaPlaying, ProgressBar prograssBar, String musicFilePath, String currentUUIDOfPendingPlay) {
        checkOnLineProgressBar(metaPlaying, prograssBar, musicFilePath, currentUUIDOfPendingPlay);
    }

    /**
     * Puts the info under EXTRA_ALBUM_INFO and starts the screen from the given context; a null
     * info starts nothing.
     */
    public static void launch(Context context, AlbumInfo2 info) {
        if (info == null) {
            return;
        }

        Intent intent = new Intent(context, AlbumInfoActivity.class);
        intent.putExtra(EXTRA_ALBUM_INFO, info);
        context.startActivity(intent);
    }

    public AlbumInfo2 getAlbumInfo() {
        return albumInfo;
    }

    @Override
    public void showPlaylist(String artistId, String playlistId, MediaList mMediaList) {

    }

    @Override
    public void setArtistName(String artistName) {

    }

    @Override
    public void updateCover(Bitmap bm) {

    }

    @Override
    public void setCoverImage(Bitmap cover) {

    }

    @Override
    public void showMusicInfo(MusicInfo musicInfo) {

    }

    /**
     * Bit depth, sample rate and track number each show the unknown string when null or empty,
     * otherwise the value as given. The file line always starts with the file_position label, for
     * example "<label> : song.flac".
     */
    @Override
    public void setTrackInfo(String bitdepth, String samplerate, String tracknumber, String filename) {
        TextView bitdepthTextView = findViewById(R.id.bitdepth_value);
        bitdepthTextView.setText(bitdepth);
        if (TextUtils.isEmpty(bitdepth)) {
            bitdepthTextView.setText(getString(R.string.unknown));
        }
        TextView sampleRateTextView = findViewById(R.id.samplerate_value);
        sampleRateTextView.setText(samplerate);
        if (TextUtils.isEmpty(samplerate)) {
            sampleRateTextView.setText(getString(R.string.unknown));
        }

        TextView trackNumTextView = findViewById(R.id.tracknum_value);
        trackNumTextView.setText(tracknumber);
        if (TextUtils.isEmpty(tracknumber)) {
            trackNumTextView.setText(getString(R.string.unknown));
        }


        TextView track_detailValue = findViewById(R.id.track_detailValue);
        String str = TextUtils.isEmpty(filename) ? getString(R.string.unknown) : filename;
        track_detailValue.setText(getString(R.string.file_position) + " : " + str);

        TextView trackTitle = findViewById(R.id.title);
        trackTitle.setText(bitdepth);
    }

    @Override
    public void setSelectedCount(int count) {
        if (playRandomButton != null) {
            playRandomButton.setText(count);
        }
    }

    /**
     * Replaces every row, then formats songs.size() into the song_count string; for example, 12
     * songs puts 12 into that template.
     */
    @Override
    public void showPlaybackSongs(List<MediaItemDto> songs) {
        adapter.clearData();
        adapter.addData(songs);

        TextView tv = findViewById(R.id.media_counts);
        tv.setText(String.format(getString(R.string.song_count), songs.size()));
    }

    /**
     * Returns the adapter's own list, so callers see the rows in display order.
     */
    @Override
    public List<MediaItemDto> getSongs() {
        return adapter.getDatas();
    }


    @Override
    public void updateUI() {
    }

    /**
     * Storing the uuid and then rebinding every row makes each convert call recompute spinner
     * visibility. Before initRecyclerView has run, the adapter is null and only the field is set.
     */
    @Override
    public void setCurrentUuid(String uuid) {
        pendingTitle = uuid;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * play_random and shuffle_play_btn both lead to onClickPlayRandomButton here; back and
     * change_sort each have their own presenter action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                presenter.onClickBackButton();
                break;
            case R.id.batch_mode:
                presenter.onClickBatchModeButton();
                break;
            case R.id.play_random:
            case R.id.shuffle_play_btn:
                presenter.onClickPlayRandomButton();
                break;
            case R.id.change_sort:
                presenter.onClickChangeSortButton();
                break;
        }
    }

    /**
     * The back button is wired here in initViews, so it finishes the activity directly and does
     * not go through the presenter.
     */
    private void onBackClicked(View v) {
        this.finish();
    }

    private void onPlayRandomClicked(View v) {
        presenter.playByRandomMode();
    }

    /**
     * shuffle_play_btn is wired to this method, so its tap calls refreshPlaybackState.
     */
    private void onPlayClicked(View v) {
        presenter.refreshPlaybackState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomBarVisibility(newConfig);
    }

    /**
     * Hides the bar container in landscape or when Util.checkIsLanShow returns true, and shows it
     * otherwise; the bar then updates its own visibility. Runs at setup and on every configuration
     * change.
     */
    private void updateBottomBarVisibility(Configuration newConfig) {
        boolean visible;
        visible = !(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || Util.checkIsLanShow(SydaVikApplication.getInstance()));
        View bottomPlayBarContainer = findViewById(R.id.bottom_play_bar_container);
        if (bottomPlayBarContainer != null) {
            bottomPlayBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }

    /**
     * darkStatus is set before super.onCreate runs. initViews comes after setContentView because
     * it looks up views by id; the header then gets the status bar height.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_info);
        initViews();

        View view = findViewById(R.id.header);
        setStatusBarHeight(view);

    }

    private void initViews() {
        presenter = new AlbumInfoPresenter();
        presenter.attachView(this, this);


        // Cast from the extra that launch puts in the intent; the title line below reads albumName
        // from it.
        albumInfo = (AlbumInfo2) getIntent().getSerializableExtra(EXTRA_ALBUM_INFO);

        TextView artistName = ((TextView) findViewById(R.id.title));
        artistName.setText(albumInfo.albumName);

        findViewById(R.id.back).setOnClickListener(this::onBackClicked);

        findViewById(R.id.shuffle_play_btn).setOnClickListener(this::onPlayClicked);
        playRandomButton = findViewById(R.id.play_random);
        playRandomButton.setOnClickListener(this::onPlayRandomClicked);

        initRecyclerView();

        initExtras();

        presenter.updateDatas();


        initBottomPlayBar();

        // Created once. Its callbacks only clear pendingTitle on start or error, so the spinner
        // hides the next time that row is bound.
        if (playFragment == null) {
            playFragment = new PlayerStateAdapter(this, this.adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    AlbumInfoActivity.this.pendingTitle = null;
                }

                @Override
                public void onUPAudioStart() {
                    AlbumInfoActivity.this.pendingTitle = null;
                }
            });
        }
        // Paired with unregisterListener() in onDestroy.
        playFragment.registerListener();

        TextView keepTitle = ((TextView) findViewById(R.id.title));

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // The title shows only when the header is fully collapsed. IDLE and EXPANDED both use
        // INVISIBLE, so the title keeps its space in the layout.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {

                if (state == ScrollState.COLLAPSED) {
                    keepTitle.setVisibility(View.VISIBLE);
                } else if (state == ScrollState.IDLE) {
                    keepTitle.setVisibility(View.INVISIBLE);
                } else if (state == ScrollState.EXPANDED) {
                    keepTitle.setVisibility(View.INVISIBLE);
                }

            }
        });

        // hide the batch mode button
        findViewById(R.id.batch_mode).setVisibility(View.INVISIBLE);
    }


    /**
     * The bar is created and added to its container only once; each call recomputes visibility
     * from the current configuration.
     */
    private void initBottomPlayBar() {
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout frameLayout = findViewById(R.id.bottom_play_bar_container);
            frameLayout.addView(bottomPlayBar.getView());
        }

        Configuration configuration = getResources().getConfiguration();
        updateBottomBarVisibility(configuration);
    }

    /**
     * Setting the field to null after onDestroy makes updateBottomBarVisibility skip the bar
     * afterwards.
     */
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    /**
     * Teardown order: presenter, then the client manager's pending requests, then the player
     * listener and pendingTitle, then the bottom bar, and finally the base class.
     */
    @Override
    public void onDestroy() {
        presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();
        if (playFragment != null) {
            playFragment.unregisterListener();
            pendingTitle = null;
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    /**
     * This and the three lifecycle methods below call the base class first, then forward to the
     * presenter.
     */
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
