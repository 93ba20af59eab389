/*
 * Shows the tracks of one album, which arrives as an AlbumInfo2 in the launch Intent, and marks
 * the track that is playing. initViews attaches an AlbumSongsPresenter, wires the buttons, builds
 * the list, requests data, adds the bottom play bar and registers a PlayerStateAdapter. The
 * PlaylistView methods fill the list (showTracks), the header (showAlbumInfo) and currentKey
 * (setCurrentUuid); setCurrentUuid rebinds every row. Each bind compares the row's uri with the
 * playing stream audio and with currentKey to choose the title animation and progress bar
 * visibility. Lifecycle callbacks are forwarded to the presenter, and onDestroy also cancels
 * Subsonic requests and releases the play bar.
 */
package com.zalvira.music.emby.activity;

import app.ui.AppBarStateListener;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.model2.ArtistInfo2;
import app.recycler.ViewHolder2;
import app.album.AlbumSongsPresenter;
import app.album.PlaylistContract;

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

public class AlbumInfoActivity extends BaseActivity implements PlaylistContract.PlaylistView, View.OnClickListener {
    /**
     * launch writes the AlbumInfo2 under this key and initViews reads it back.
     */
    public static final String EXTRA_ALBUM_INFO = "albumInfo";
    /**
     * Created in initViews; onClick and the lifecycle methods use it without null checks, so they
     * depend on onCreate having run first.
     */
    public PlaylistContract presenter;

    public BaseRecyclerAdapter2<ArtistInfo2> adapter;

    /**
     * Handed to the adapter in initRecyclerView; showTracks refills it through adapter.clearData
     * and addData.
     */
    public List<ArtistInfo2> songs = new ArrayList<>();
    public TextView titleView;

    /**
     * Uuid of the playing audio, set by setCurrentUuid. bindItem passes it to
     * updatePlayingIndicator, where a null value hides every row's progress bar.
     */
    public String currentKey;
    public BottomPlayBar bottomPlayBar;
    /**
     * 更新播放列表状态监听
     */
    public PlayerStateAdapter playHelper;
    public AlbumInfo2 albumInfo;


    /**
     * Serializable so launch can put it into the Intent as an extra.
     */
    public static class AlbumInfo2 implements Serializable {
        public String albumId;
        public String title;     // 专辑名称
        public String artist;
        public String coverUrl;
        public String genre;
        public String description;


        public AlbumInfo2(String albumId, String title, String artist, String coverUrl, String genre, String description) {
            this.albumId = albumId;
            this.title = title;
            this.artist = artist;
            this.coverUrl = coverUrl;
            this.genre = genre;
            this.description = description;
        }
    }

    /**
     * Returns true only when item is the stream track that is playing, and sets the row's title
     * animation as a side effect.
     */
    public static boolean refreshPlayState(Context context, TextView titleView, ArtistInfo2 item) {
        return updatePlayingState(context, titleView, item);
    }

    public static void updateProgressIndicator(boolean hasStart, ProgressBar progressBar, String songUri, String playingUri) {
        updatePlayingIndicator(hasStart, progressBar, songUri, playingUri);
    }



    /**
     * Builds a vertical list over songs, sends option and item taps to the presenter, and links
     * the fast-positioning view to the list.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_tracks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BaseRecyclerAdapter2<ArtistInfo2>(this, R.layout.track_item_v2, songs) {
            @Override
            public void bindItem(ViewHolder2 holder, ArtistInfo2 item, final int position) {
                holder.setText2(R.id.tv_title, item.getName()); // 设置 title
                holder.setText2(R.id.text_track_artist, item.getArtist());// 单个歌曲的作者
                // Shown 1-based, so position 0 displays "1".
                holder.setText2(R.id.tv_index, "" + (position + 1));
                // refreshPlayState sets the title animation and its result becomes
                // isInRemoteUpdate. The bar therefore shows only on a row that is not matched as
                // playing but whose uri equals the uri inside currentKey, and hides once the row
                // matches.
                AlbumInfoActivity.updateProgressIndicator(AlbumInfoActivity.refreshPlayState(AlbumInfoActivity.this, (TextView) holder.findView(R.id.tv_title), item), (ProgressBar) holder.findView(R.id.progressBar1), item.getUri(), AlbumInfoActivity.getCurrentKey(AlbumInfoActivity.this));
                // The position captured at bind time is what the presenter receives.
                holder.setOnClickListener2(R.id.button_item_option, v -> onOptionButtonClick(position, v));
            }

            private void onOptionButtonClick(int position, View v) {
                // Skipped when the presenter is null.
                if (AlbumInfoActivity.getPresenter(AlbumInfoActivity.this) != null)
                    AlbumInfoActivity.getPresenter(AlbumInfoActivity.this).onClickOptionButton(v, position);
            }


        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                // Taps go to the presenter with a null parent and an id of 0; long presses are not
                // consumed.
                getPresenter(AlbumInfoActivity.this).onItemClick(null, view, i, 0);
            }
        });
        recyclerView.setAdapter(adapter);
        PlayPositioningView positioningView = findViewById(R.id.fast_positioning);
        // The fast-positioning button jumps to the playing row.
        positioningView.setOnClickListener(view -> {
            scrollToPlayingItem(recyclerView, view);
        });

        // Passes scroll state changes to the positioning view, with null in place of the view
        // argument.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                positioningView.onScrollStateChanged(null, newState);
            }
        });
    }

    /**
     * Reads the current audio once and returns the index of the first track that matches it, or -1
     * when none match or the list is empty.
     */
    private static int findPlayingIndex(List<ArtistInfo2>list){
        AudioInfo playing = PlayerManager.getInstance().currentPlayingAudio();
        int index=0;
        for (ArtistInfo2 audio : list){
            if(isPlayingAlbumSong(playing,audio))
                return index;
            index++;
        }
        return -1;
    }

    /**
     * Matches only stream audio, and never while TelroTra is active. The uri is cut from the uuid
     * between the "][uri=" and "][startLocation=" markers. For example
     * "[a][uri=abc][startLocation=0]" yields "abc". The comparison ignores case.
     */
    public static boolean isPlayingAlbumSong(AudioInfo playAudio,ArtistInfo2 item){
        boolean isMatch = false;
        // Any exception in the checks, such as a null item uri, is logged and leaves isMatch
        // false.
        try {
            if (!StreamManager.getInstance().isStreamAudio(playAudio)) {
                return false;
            }
            if (PlayerManager.getInstance().isTelroTra()){
                return false;
            }
            String uuid = playAudio.uuid();
            if (uuid == null) {
                return false;
            }

            int startIndex; // uri 标记的开始位置
            startIndex = uuid.indexOf("][uri=");
            if (startIndex == -1) {
                return false;
            }

            int endIndex;// 下一个标记的开始位置，两者之间就是 uri 内容
            // Searching from startIndex keeps the end marker after the start marker, so the
            // substring range below is valid.
            endIndex = uuid.indexOf("][startLocation=", startIndex);

            if (endIndex == -1) {
                return false;
            }
            String urlTemp = uuid.substring(startIndex + "][uri=".length(), endIndex);
            isMatch = item.getUri().equalsIgnoreCase(urlTemp);

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return isMatch;
    }

    /**
     * Does nothing when no row matches. Otherwise it collapses the app bar and jumps to the row
     * without smooth scrolling.
     */
    public final void scrollToPlayingItem(RecyclerView recyclerView, View view) {
        int index = findPlayingIndex(adapter.getDatas());
        if(-1==index)
            return;

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.setExpanded(false);

        recyclerView.scrollToPosition(index);
    }

    private void initPlaceholder() {
    }

    @Override
    public void onClick(View view) {
        // Back, batch and sort go to their presenter handlers, and both button_get and
        // ff_positioning ask for random play.
        switch (view.getId()) {
            case R.id.base_back:
                presenter.onClickBackButton();
                break;
            case R.id.batch_option:
                presenter.onClickBatchModeButton();
                break;
            case R.id.imgb_change_sort:
                presenter.onClickChangeSortButton();
                break;
            case R.id.button_get:
            case R.id.ff_positioning:
                presenter.onClickPlayRandomButton();
                break;
            default:
                break;
        }
    }


    @Override
    public void showTracks(List<ArtistInfo2> songs) {
            // The header count comes from songs.size(); with 12 songs it formats
            // audio_list_song_count with 12.
            adapter.clearData();
            adapter.addData(songs);
        TextView songCount = findViewById(R.id.song_count);
        String songCountText = String.format(getString(R.string.audio_list_song_count), songs.size());
        songCount.setText(songCountText);
    }


    @Override
    public List<ArtistInfo2> getTracks() {
        return adapter.getDatas();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes bottom bar visibility when orientation or configuration changes.
        updateBottomBarLayout(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already false when BaseActivity's onCreate
        // runs.
        darkStatus = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album_info);
        initViews();
        setStatusBarHeight(findViewById(R.id.cl_content));
    }

    @Override
    public void onDestroy() {
        // The presenter is told first, then pending Subsonic requests are cancelled and the player
        // listener is removed, all before super.onDestroy.
        presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();
        if (playHelper != null) {
            playHelper.unregisterListener();
            this.currentKey = null;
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

    @Override
    public void showMusicInfo(MusicInfo musicInfo) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showAlbumInfo(String albumName, String artistName, String totalDurations, String updateTime) {
        TextView ablumName = findViewById(R.id.album_name);
        ablumName.setText(albumName);
        // setText runs before the check, so for an empty or null value the share_text_default
        // fallback overwrites it; the same pattern repeats for the next three fields.
        if(TextUtils.isEmpty(albumName)){
            ablumName.setText(getString(R.string.share_text_default));
        }
        TextView artist = findViewById(R.id.album_artist);
        artist.setText(artistName);
        if(TextUtils.isEmpty(artistName)){
            artist.setText(getString(R.string.share_text_default));
        }
        TextView durations = findViewById(R.id.tv_album_durations);
        durations.setText(totalDurations);
        if(TextUtils.isEmpty(totalDurations)){
            durations.setText(getString(R.string.share_text_default));
        }
        TextView updateTime2 = findViewById(R.id.tv_album_update_time);
        updateTime2.setText(updateTime);
        if(TextUtils.isEmpty(updateTime)){
            updateTime2.setText(getString(R.string.share_text_default));
        }

        // The toolbar title gets albumName with no fallback, so it can be empty while the header
        // shows the default text.
        TextView tvMusicTitle=  findViewById(R.id.tv_music_title);
        tvMusicTitle.setText(albumName);
    }

    @Override
    public void showCover(Bitmap coverBitmap) {

    }

    @Override
    public void showMediaList(String title, String albumUuid, MediaList mediaList) {

    }

    @Override
    public void updateUI() {

    }



    @Override
    public void updateCover(Bitmap coverBitmap) {

    }

    @Override
    public void highlightItem(int position) {
        if(titleView!=null) {
            titleView.setText(position);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPlayRandomClick(View view) {
        presenter.playByRandomMode();
    }

    private void initViews() {
        presenter = new AlbumSongsPresenter();
        presenter.attach(this, this);
        // launch never sends a null album, but the title line below needs albumInfo to be
        // non-null.
        albumInfo = (AlbumInfo2) getIntent().getSerializableExtra(AlbumInfoActivity.EXTRA_ALBUM_INFO);

        TextView title = findViewById(R.id.tv_music_title);
        title.setText(albumInfo.title);

        findViewById(R.id.base_back).setOnClickListener(view -> onBackClick(view));
        findViewById(R.id.button_get).setOnClickListener(view -> onPlayRandomClick(view));
        // This second listener replaces the one set just above, so a tap on button_get calls
        // onPlayAllClick, which runs presenter.refresh.
        findViewById(R.id.button_get).setOnClickListener(view -> onPlayAllClick(view));

        // The ff_positioning view is kept as titleView; highlightItem writes to it and a tap
        // shuffles.
        titleView = findViewById(R.id.ff_positioning);

        titleView.setOnClickListener(view -> onShuffleClick(view));
        initRecyclerView();
        initPlaceholder();
        // Requested only after initRecyclerView, so the adapter already exists when tracks are
        // shown.
        presenter.updateDatas();
        initBottomPlayBar();

        // Created once. Both player events clear currentKey, which hides the progress bars on the
        // next bind.
        if (playHelper == null)
            playHelper = new PlayerStateAdapter(this, adapter, new PlayerStateAdapter.PlayerEventListener() {

                @Override
                public void onError() {
                    // With a null key, updatePlayingIndicator hides the progress bars.
                    setCurrentKey(AlbumInfoActivity.this, null);
                }

                @Override
                public void onUPAudioStart() {
                    setCurrentKey(AlbumInfoActivity.this, null);
                }
            });
        // Unregistered in onDestroy.
        playHelper.registerListener();

        final TextView toolbarTitle=findViewById(R.id.tv_music_title);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // The toolbar title is visible only when the app bar is collapsed, and hidden when it is
        // idle or expanded.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                if (state == ScrollState.COLLAPSED) {
                    toolbarTitle.setVisibility(View.VISIBLE);
                } else if (state == ScrollState.IDLE) {
                    toolbarTitle.setVisibility(View.INVISIBLE);
                } else if (state == ScrollState.EXPANDED) {
                    toolbarTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        findViewById(R.id.batch_option).setVisibility(View.INVISIBLE);
    }

    private void onPlayAllClick(View view) {
        presenter.refresh();
    }

    private void onShuffleClick(View view) {
        presenter.playByRandomMode();
    }

    private void updateBottomBarLayout(Configuration newConfig){
        // True in landscape orientation; otherwise Util.checkIsLanShow decides. When true, the
        // bottom bar container is set to GONE.
        boolean isLandscape= (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) ? true : Util.checkIsLanShow(SydaVikApplication.getInstance());
        FrameLayout bottomPlayLayout = findViewById(R.id.fl_layout_bottom_play_bar);
        if(bottomPlayLayout!=null){
            bottomPlayLayout.setVisibility(isLandscape?View.GONE:View.VISIBLE);
        }
        if(bottomPlayBar!=null)
            bottomPlayBar.updateVisibility();
    }

    private void initBottomPlayBar() {
        // The guard keeps the bar's view from being added twice to the container.
        if(bottomPlayBar==null){
            bottomPlayBar=new BottomPlayBar(this);
            FrameLayout bottomPlayLayout= findViewById(R.id.fl_layout_bottom_play_bar);
            bottomPlayLayout.addView(bottomPlayBar.getView());
        }
        updateBottomBarLayout(getResources().getConfiguration());
    }

    private void removeBottomPlayBar() {
        // Nulling the field lets initBottomPlayBar create a new bar later.
        if(bottomPlayBar!=null){
            bottomPlayBar.onDestroy() ;
            bottomPlayBar=null;
        }
    }



    /**
     * Static accessors that the anonymous adapter and listener classes use to reach currentKey and
     * the presenter.
     */
    public static String getCurrentKey(AlbumInfoActivity albumInfoActivity) {
        return albumInfoActivity.currentKey;
    }


    public static String setCurrentKey(AlbumInfoActivity albumInfoActivity, String currentKey) {
        albumInfoActivity.currentKey = currentKey;
        return currentKey;
    }


    public AlbumInfo2 getAlbumInfo() {
        return albumInfo;
    }

    /**
     * Returns false when there is no player, no playing audio or no item. A matching row gets the
     * PLAYING or PAUSE animation, based on isPlaying, and returns true. A non-matching row has its
     * play image cleared.
     */
    public static boolean updatePlayingState(Context context, TextView tvTitle, ArtistInfo2 item) {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null)
            return false;
        AudioInfo playing = player.currentPlayingAudio();
        if (playing == null || item == null) {
            return false;
        }
        if (isPlayingAlbumSong(playing,item)){
            AnimationTool.setCurPlayAnimation(context, tvTitle, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }else {
            AnimationTool.setCurPlayNoImg(tvTitle);
        }
        return false;
    }
    /**
     * Rebinds every row so each one recomputes its animation and progress bar from the new key.
     */
    @Override
    public void setCurrentUuid(String uuid) {
        this.currentKey = uuid;
        if (this.adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Hides the bar when currentUuid is null, and returns without touching visibility when it lacks
     * either marker. Unlike isPlayingAlbumSong, the uri comparison here is case-sensitive.
     */
    private static void updatePlayingIndicator(boolean isInRemoteUpdate, ProgressBar progressBar, String thisUuid, String currentUuid) {
        if (currentUuid == null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        int startIndex; // uri 标记的开始位置
        startIndex = currentUuid.indexOf("][uri=");
        if (startIndex == -1) {
            return;
        }

        int endIndex;// 下一个标记的开始位置，两者之间就是 uri 内容
        endIndex = currentUuid.indexOf("][startLocation=", startIndex);

        if (endIndex == -1) {
            return;
        }
        String urlTemp = currentUuid.substring(startIndex + "][uri=".length(), endIndex);

        if (progressBar != null) {
            // With currentUuid "[a][uri=abc][startLocation=0]", a row with "abc" and
            // isInRemoteUpdate false becomes VISIBLE, while a row with "ABC" becomes GONE.
            progressBar.setVisibility(isInRemoteUpdate || !urlTemp.equals(thisUuid) ? View.GONE : View.VISIBLE);
        }
    }

    public static PlaylistContract getPresenter(AlbumInfoActivity albumInfoActivity) {
        return albumInfoActivity.presenter;
    }

    /**
     * A null album is ignored and no activity starts.
     */
    public static void launch(Context context, AlbumInfo2 albumInfo) {
        if (albumInfo == null) {
            return;
        }
        Intent intent = new Intent(context, AlbumInfoActivity.class);
        intent.putExtra(EXTRA_ALBUM_INFO, albumInfo);
        context.startActivity(intent);
    }
}
