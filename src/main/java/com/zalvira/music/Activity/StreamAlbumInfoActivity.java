/*
 * Shows one streamed album: its cover with a blurred backdrop, a track list that marks the playing
 * track, and a spinner on the row the presenter last reported. The Album arrives as an Intent
 * extra set by launch, and initViews builds everything from it. The presenter loads tracks and
 * performs button and row actions, then answers through the SongListView callbacks showSongs,
 * showMessage and showTrackMeta; lifecycle events are passed on to it. currentUrl is shared state:
 * showMessage sets it, and the player listener clears it when audio starts or fails. Each row bind
 * reads it to decide that row's spinner, and reads the player to decide its playing indicator.
 */
package com.zalvira.music.Activity;

import app.contract.SongListPresenter;

import app.ui.AppBarStateListener;

import adapter.BaseRecyclerAdapter3;

import com.bumptech.glide.Glide;

import adapter.BaseRecyclerAdapter2;

import app.recycler.ViewHolder2;

import H6.SubsonicClientManager;

import app.media2.MediaSessionManager;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.zalvira.music.R;

import com.zalvira.music.skinloader.SkinManager;

import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import com.zalvira.music.widget.BottomPlayBar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.AppBarLayout;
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
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.ArrayList;
import java.util.List;

public class StreamAlbumInfoActivity extends BaseActivity implements SongListPresenter.SongListView, View.OnClickListener {

    /**
     * Intent extra key: launch stores the Album under it and initViews reads it back with
     * getSerializableExtra.
     */
    public static final String ALBUM_INFO_KEY = "albumInfo";

    public SongListPresenter presenter;
    public Album             album;
    /**
     * Backing list given to the adapter constructor; showSongs refills the adapter through
     * clearData and addData.
     */
    public List<MusicDirectoryChild> tracks = new ArrayList<>();
    public BaseRecyclerAdapter2<MusicDirectoryChild> adapter;
    public TextView                          playRandomButton;
    public PlayerStateAdapter           playbackFragment;
    /**
     * Raw uuid-style string from showMessage, not a bare URL; setProgressVisibility cuts the URL
     * out of it for each row. Null means no row shows a spinner.
     */
    public String                            currentUrl;
    public BottomPlayBar                     bottomPlayBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_activity_album);
        initViews();
        // Runs after setContentView, because the toolbar view exists only once the layout is
        // inflated.
        setStatusBarHeight(findViewById(R.id.toolbar));
    }

    private void initViews() {
        presenter = new StreamAlbumInfoActivityPresenter();
        presenter.getView(this, this);

        // launch never stores a null album, but if the activity is started without this extra,
        // album is null and album.name throws.
        album = (Album) getIntent().getSerializableExtra(ALBUM_INFO_KEY);

        final TextView title = (TextView) findViewById(R.id.song_info_title);
        title.setText(album.name);

        findViewById(R.id.back).setOnClickListener(view -> onBackClick(view));

        playRandomButton = findViewById(R.id.play_random_btn);
        playRandomButton.setText(MediaSessionManager.getCurrentPlayModeTitle());
        playRandomButton.setOnClickListener(this);

        findViewById(R.id.play_all_btn).setOnClickListener(this);

        // The adapter is built before presenter.updateDatas, which may push songs into it, and
        // before PlayerStateAdapter, which is handed the adapter and would otherwise get null.
        initTrackList();
        loadCoverArt();

        presenter.updateDatas();
        initBottomPlayBar();

        // Both callbacks clear currentUrl, so on the next row bind setProgressVisibility hides
        // every spinner once audio starts or fails.
        if (playbackFragment == null) {
            playbackFragment = new PlayerStateAdapter(this, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onUPAudioStart() {
                    currentUrl = null;
                }
                @Override
                public void onError() {
                    currentUrl = null;
                }
            });
        }

        // Matched by unregisterListener in onDestroy.
        playbackFragment.registerListener();

        // This is the same song_info_title view as above; it is shown only while the app bar is
        // fully collapsed and hidden when it is expanded or between states.
        final TextView scrollTitle = (TextView) findViewById(R.id.song_info_title);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                if (state == ScrollState.COLLAPSED) {
                    scrollTitle.setVisibility(View.VISIBLE);
                } else if (state == ScrollState.IDLE) {
                    scrollTitle.setVisibility(View.INVISIBLE);
                } else if (state == ScrollState.EXPANDED) {
                    scrollTitle.setVisibility(View.INVISIBLE);
                }
            }
        });

        findViewById(R.id.batchModeBtn).setVisibility(View.INVISIBLE);
    }

    private void initTrackList() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // convert runs on every bind, so the indicator and the spinner are recomputed each time
        // the adapter is notified.
        adapter = new BaseRecyclerAdapter2<MusicDirectoryChild>(this, R.layout.stream_album_track_item, tracks) {
            @Override
            public void convert(ViewHolder2 holder, MusicDirectoryChild item, int position) {
                holder.setText2(R.id.txtAlbumTrackName, item.title);
                holder.setText2(R.id.txtAlbumTrackInfo, item.artist);

                // True when this row is the one playing; as a side effect it also sets or clears
                // the playing animation on the name view.
                final boolean currentlyPlaying = updatePlayState(
                        StreamAlbumInfoActivity.this,(TextView) holder.findView(R.id.txtAlbumTrackName), item );
                final ProgressBar progress   = (ProgressBar) holder.findView(R.id.progPrebuffering);
                // The spinner shows only on the row matching currentUrl that is not yet playing.
                setProgressVisibility(currentlyPlaying, progress, item.url, currentUrl);

                // Rows are numbered from 1: position 0 shows "1", position 11 shows "12".
                final String trackNumber = String.format("%s", position + 1);
                holder.setText2(R.id.txtAlbumTrackNumber, trackNumber);

                // The presenter receives the adapter position together with the tapped view.
                holder.setOnClickListener2(R.id.option, v -> onOptionClick(position, v));
            }

            private void onOptionClick(int position, View v) {
                if (presenter != null) {
                    presenter.onClickOptionButton(v, position);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                // For each item click
                presenter.onItemClick(null, itemView /* view */, position, 0 /* id */);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        final PlayPositioningView fab = (PlayPositioningView) findViewById(R.id.fab);
        // The floating button jumps the list to the track now playing, if it is in this album.
        fab.setOnClickListener( v -> scrollToPlayingTrack(recyclerView, v));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Passes the scroll state on to the button, with null in place of the list.
                fab.onScrollStateChanged(null, newState);
            }
        });
    }

    public final void scrollToPlayingTrack(RecyclerView recyclerView, View v) {
        final int position = findPlayingIndex(adapter.getDatas());
        // -1 means no track of this album is playing, so the view does not move.
        if(-1 == position) return;

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Collapses the app bar first, giving the list its full height before it scrolls.
        appBarLayout.setExpanded(false);

        recyclerView.scrollToPosition(position);
    }

    public static int findPlayingIndex(List<MusicDirectoryChild> datas) {
        // Linear scan that returns the first match; if the third track plays, the result is 2. A
        // null current audio makes every check false, so the result is -1.
        final AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();

        int position = 0;
        for(MusicDirectoryChild track : datas) {
            if(isCurrentlyPlaying(info, track)) {
                return position;
            }
            ++position;
        }
        return -1;
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to the matching presenter action; ids without a case
        // do nothing.
        switch(v.getId()) {
            case R.id.play_random_btn:presenter.onClickPlayRandomButton();break;
            case R.id.play_sort_btn:presenter.onClickChangeSortButton();break;
            case R.id.play_all_btn:presenter.onClickPlayAllMusicButton();break;
            case R.id.batchModeBtn:presenter.onClickBatchModeButton();break;
            case R.id.back:presenter.onClickBackButton(); break;
            default:break;
        }
    }
    /**
     * Loads the cover art of the current album.
     */
    private void loadCoverArt() {
        try {
            // The shadow drawable fills the backdrop until the blurred cover replaces it in
            // onResourceReady.
            SkinManager.getInstance().setSrc(findViewById(R.id.albumCover), R.drawable.ic_album_shadow );

            // Decodes the cover at 300 by 300. The callback puts the sharp bitmap on
            // img_collection_cover and a RenderScript-blurred copy on albumCover.
            Glide.with(this)
                    .load(SubsonicClientManager.getInstance().getCoverArtUrl(album.coverArt))
                    .asBitmap().override(300, 300).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_audiotrack_white_24dp))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            ImageView image = (ImageView) findViewById(R.id.img_collection_cover);
                            image.setImageBitmap(resource);

                            Bitmap bitmap = BitmapTool.doBlurForRenderScript(StreamAlbumInfoActivity.this, resource);
                            ImageView image2 = (ImageView) findViewById(R.id.albumCover);
                            image2.setImageBitmap(bitmap);
                        }
                    });
        } catch (Throwable t) {
            // Any failure while starting the load is logged, not rethrown, so the screen still
            // opens.
            HibyMusicSdk.printStackTrace(t);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: the presenter stops first, pending client requests are cancelled, the
        // player listener is removed and currentUrl cleared, and the bottom bar is destroyed
        // before super.onDestroy.
        presenter.onDestroy();
        SubsonicClientManager.getInstance().cancelPendingRequests();
        if (playbackFragment != null) {
            playbackFragment.unregisterListener();
            currentUrl = null;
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
    public void showTrackMeta(String title, String album, String artist, String year) {
        // Each detail field falls back to the missing string when its value is null or empty.
        final TextView detailTitle = ((TextView) findViewById(R.id.detail_title));
        detailTitle.setText(title);
        if (TextUtils.isEmpty(title)) {
            detailTitle.setText(getString(R.string.missing));
        }

        final TextView detailAlbum = ((TextView) findViewById(R.id.detail_album));
        detailAlbum.setText(album);
        if (TextUtils.isEmpty(album)) {
            detailAlbum.setText(getString(R.string.missing));
        }

        final TextView detailYear = ((TextView) findViewById(R.id.detail_year));
        detailYear.setText(year);
        if (TextUtils.isEmpty(year)) {
            detailYear.setText(getString(R.string.missing));
        }

        final TextView detailArtist = ((TextView) findViewById(R.id.detail_artist));
        detailArtist.setText(artist);
        if (TextUtils.isEmpty(artist)) {
            detailArtist.setText(getString(R.string.missing));
        }

        final TextView titleAlbum = (TextView) findViewById(R.id.song_info_title);
        // The header title gets the raw value with no fallback, so an empty title leaves it blank.
        titleAlbum.setText(title);
    }

    @Override
    public List<MusicDirectoryChild> getSongs() {
        // Returns the adapter's live data, so it reflects the last showSongs.
        return adapter.getDatas();
    }

    @Override
    public void showSongs(List<MusicDirectoryChild> songs) {
        // Clearing before adding replaces the list instead of appending, so repeated calls leave
        // no duplicates.
        this.adapter.clearData();
        this.adapter.addData(songs);

        TextView txtTrackCount = (TextView) findViewById(R.id.txtTrackCount);
        // The count comes from the list passed in; an empty list shows 0.
        txtTrackCount.setText(String.format(getString(R.string.track_count), songs.size()));
    }

    @Override
    public void highlightPosition(int position) {
        playRandomButton.setText(position);
    }

    @Override
    public void showMessage(String songUrl) {
        currentUrl = songUrl;
        if (adapter != null) {
            // Rebinds every row so each spinner is recomputed against the new currentUrl.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void showMediaInfo(String s, String s2, MediaList mediaList) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void launch(Context context, Album album) {
        // A null album is ignored, so no activity starts.
        if(album == null) return;
        final Intent intent = new Intent(context, StreamAlbumInfoActivity.class);
        intent.putExtra(ALBUM_INFO_KEY, album);
        context.startActivity(intent);
    }

    /**
     * True only for stream audio, outside TelroTra mode, whose uuid embeds this song's URL. Any
     * exception, such as a null audio, yields false.
     */
    public static boolean isCurrentlyPlaying(AudioInfo audio, MusicDirectoryChild song) {
        try {
            // A null audio either fails this check or throws later at audio.uuid(); the catch
            // below turns that into false.
            if(!StreamManager.getInstance().isStreamAudio(audio)) {
                return false;
            }
            if(PlayerManager.getInstance().isTelroTra()) {
                return false;
            }
            final String uuid = audio.uuid();
            if(uuid == null) {
                return false;
            }
            // The URL sits between the "][uri=" marker and the next "][startLocation=" marker.
            final int i_uri = uuid.indexOf("][uri=");
            if(i_uri == -1) {
                return false;
            }
            // The search starts at i_uri, so a startLocation marker that comes before the uri
            // marker does not count.
            final int i_start = uuid.indexOf("][startLocation=", i_uri);
            if(i_start == -1) {
                return false;
            }

            // 6 is the length of "][uri=". For a uuid "x][uri=U][startLocation=0", i_uri is 1,
            // i_url is 7 and the substring is "U".
            final int i_url = i_uri + 6;
            final String url = uuid.substring(i_url, i_start);
            // The comparison ignores case; a null song.url throws and ends in false through the
            // catch.
            return song.url.equalsIgnoreCase(url);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    public static boolean updatePlayingAnimation(Context context, TextView txtName, MusicDirectoryChild item) {
        // With no player, or no current audio, every row reports not playing.
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return false;
        }
        AudioInfo audioInfo = player.currentPlayingAudio();
        if (audioInfo == null || item == null) {
            return false;
        }
        if (isCurrentlyPlaying(audioInfo, item)) {
            // Chooses the PLAYING or PAUSE animation from the player's isPlaying, asking
            // PlayerManager again for the current player.
            AnimationTool.setCurPlayAnimation(context, txtName, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }
        // Non-playing rows have their indicator cleared, since recycled views may still carry it
        // from an earlier bind.
        AnimationTool.setCurPlayNoImg(txtName);
        return false;
    }

    public static boolean updatePlayState(Context context, TextView txtName, MusicDirectoryChild item) {
        // Thin alias of updatePlayingAnimation, kept so callers bind rows the same way.
        return updatePlayingAnimation(context, txtName, item);
    }

    public static void updateProgressVisibility(boolean currentlyPlaying, ProgressBar progress, String crrUrl, String currentUrl) {
        // Public entry to the private helper, for callers outside this class.
        setProgressVisibility(currentlyPlaying, progress, crrUrl, currentUrl);
    }

    /**
     * Shows the progress bar only for the row whose URL matches currentUrl and that is not yet
     * playing. With a null currentUrl the bar is hidden; with an unparsable one, visibility is left
     * as it was.
     */
    private static void setProgressVisibility(boolean currentlyPlaying, ProgressBar progress, String crrUrl, String currentUrl) {
        // A null currentUrl hides the spinner, even on a non-playing row.
        if (currentUrl == null) {
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            return;
        }
        int urlindex = currentUrl.indexOf("][uri=");
        if (urlindex == -1) {
            // A string that lacks either marker returns early, leaving the bar untouched.
            return;
        }
        int intIndex = currentUrl.indexOf("][startLocation=", urlindex);
        if (intIndex == -1) {
            return;
        }
        // Same extraction as isCurrentlyPlaying, but the match below is case-sensitive equals, not
        // equalsIgnoreCase.
        currentUrl = currentUrl.substring(urlindex + 6, intIndex);
        if (progress != null) {
            // Example: currentlyPlaying is false and the URLs match, so VISIBLE; once that row
            // starts playing, GONE.
            progress.setVisibility(!currentlyPlaying && currentUrl.equals(crrUrl) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomPlayBar(newConfig);
    }

    private void updateBottomPlayBar(Configuration config) {
        boolean hideBottom = false;
        // The bottom container hides in landscape or when the stored setting read by
        // Util.getLanShowValue is true, with false as its default.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE
                || Util.getLanShowValue(SydaVikApplication.getInstance(), false)) {
            hideBottom = true;
        }
        final FrameLayout layoutBottomContainer = (FrameLayout) findViewById(R.id.layoutBottomContainer);
        if (layoutBottomContainer != null) {
            layoutBottomContainer.setVisibility(hideBottom ? View.GONE : View.VISIBLE);
        }
        if (bottomPlayBar != null) {
            // The bar itself recomputes its visibility after the container changes.
            bottomPlayBar.updateVisibility();
        }

    }

    private void initBottomPlayBar() {
        // The bar is created and added to the container only once; later calls just reapply
        // visibility.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            final FrameLayout layoutBottomContainer = (FrameLayout) findViewById(R.id.layoutBottomContainer);
            layoutBottomContainer.addView(bottomPlayBar.getView());
        }
        // Applies the current configuration now; later changes arrive through
        // onConfigurationChanged.
        updateBottomPlayBar(getResources().getConfiguration());
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            // Set to null after onDestroy so a repeated call does nothing.
            bottomPlayBar = null;
        }
    }

    public Album getAlbum() { return album; }
}
