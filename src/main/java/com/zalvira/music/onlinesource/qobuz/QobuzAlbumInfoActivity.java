/*
 * Shows one album or playlist that arrives as a sticky EventBus IndexedItem, loads its tracks
 * through QobuzManager, and lets the user play them while list-row icons follow the player.
 * onEvent chooses loadAlbumTracks or loadPlaylist. Their callbacks parse the JSON result into
 * currentItem, clear mediaList, copy track rows into albumInfo and call updateInfo, which binds
 * the header, images and adapter. getMediaList lazily rebuilds the playable list from currentItem;
 * playSong, checkPlayPosition and the QobuzPlayerStateListener callbacks use it with
 * setListViewAnimation to mark the loading or playing row. The player listener lives from onStart
 * to onStop, and EventBus registration from onCreate to onDestroy.
 */
package com.zalvira.music.onlinesource.qobuz;

import app.ui.AppBarStateListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.MoreTextView;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import app.event.IndexedItem;
import app.mediapager.QobuzOptionMenuUtil;
import app.online.adapters.TidalPlaylistTrackAdapter;
import app.online.model.PlaylistBean;
import app.online.model.SongItemBean;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.online.event.FavChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class QobuzAlbumInfoActivity extends BaseActivity {

    public static final Logger LOGGER = Logger.getLogger(QobuzAlbumInfoActivity.class);
    public BottomPlayBar bottomBar;
    public ListView trackListView;
    public ProgressBar loadingBar;
    public RelativeLayout bottomBarContainer;
    public Handler mainHandler;
    public String logTag = "QobuzAlbumInfoActivity";
    public AppBarLayout appBarLayout;
    public TextView collapsedTitle;

    public PlaylistBean albumInfo;
    public ImageButton backButton, searchButton, playAllButton;
    public TextView titleText, artistText;
    public ImageView backgroundImage, actionImage, coverImage;
    public MoreTextView descriptionText;
    public Toolbar toolbar;

    public TidalPlaylistTrackAdapter trackAdapter = null;
    public DisplayImageOptions blurOptions, coverOptions;
    /**
     * Built during field initialisation with this activity as its context, which its callbacks
     * cast to Activity to reach runOnUiThread.
     */
    public QobuzPlayerStateListener playerListener = new QobuzPlayerStateListener(this);

    /**
     * Cached playable list built from currentItem; each successful load sets it to null so that
     * getMediaList rebuilds it for the new item.
     */
    public MediaList<AudioInfo> mediaList;
    /**
     * Bean parsed from the latest successful load: a QobuzAlbumBean after loadAlbumTracks or a
     * QobuzPlaylistBean after loadPlaylist; null until the first load succeeds.
     */
    public TrackCollection currentItem;
    /**
     * Row that checkPlayPosition last marked as playing, -1 until then; when playback moves to
     * another row, it tells checkPlayPosition which old row to clear.
     */
    public int currentPlayIndex = -1;
    public Handler animationHandler;
    /**
     * Row most recently passed to setLoadPosition; the player error callback clears the animation
     * on this row.
     */
    public int loadPosition = -1;
    /**
     * Rows showing the loading animation; setLoadPosition trims it to the newest row and
     * cancelLoadPosition empties it.
     */
    public List<Integer> loadPositions = new ArrayList<>();

    /**
     * Set only after a playlist load, from QobuzManager.isUserPlaylist; album loads leave the
     * previous value.
     */
    public boolean userPlaylist = false;
    /**
     * Animation kinds for setListViewAnimation; ANIM_LOADING is also the Message.what that
     * animationHandler acts on.
     */
    public final int ANIM_PLAYING = 1;
    public final int ANIM_LOADING = 2;
    public final int ANIM_NONE = 3;

    /**
     * Adds the BottomPlayBar view to its container and hides the container when
     * Util.checkIsLanShow returns true; onConfigurationChanged later toggles it by orientation.
     */
    private void initBottomBar() {
        bottomBarContainer = (RelativeLayout) findViewById(R.id.r13_transition);
        bottomBar = new BottomPlayBar(this);
        bottomBarContainer.addView(bottomBar.getView());
        if (Util.checkIsLanShow(QobuzAlbumInfoActivity.this)) {
            bottomBarContainer.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        SlidingFinishFrameForLToRLayout topRetAllLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sl);
        // Finishing on a slide ignores which side the slide started from.
        topRetAllLayout.setOnSlidingFinish(isFromLeft -> QobuzAlbumInfoActivity.this.finish());

        collapsedTitle = (TextView) findViewById(R.id.collapsed_title);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        SkinManager.getInstance().tintIndeterminateProgress(loadingBar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backgroundImage = (ImageView) findViewById(R.id.iv_me_bg);
        coverImage = (ImageView) findViewById(R.id.iv_album);
        titleText = (TextView) findViewById(R.id.tv_album_title);
        artistText = (TextView) findViewById(R.id.tv_artist);
        backButton = (ImageButton) findViewById(R.id.back);
        searchButton = (ImageButton) findViewById(R.id.add);
        playAllButton = (ImageButton) findViewById(R.id.all_play);
        trackListView = (ListView) findViewById(R.id.track_list);
        // Row taps go to TrackItemClickListener, which either opens the player screen or starts
        // the tapped track.
        trackListView.setOnItemClickListener(new TrackItemClickListener());
        descriptionText = (MoreTextView) findViewById(R.id.tv_album_intro);
        actionImage = (ImageView) findViewById(R.id.album_more);

        // One listener serves all three header buttons and tells them apart by view id.
        HeaderClickListener listener = new HeaderClickListener();
        backButton.setOnClickListener(listener);
        searchButton.setOnClickListener(listener);
        playAllButton.setOnClickListener(listener);
        // Collapsed shows the title on a skinned toolbar background with the dark play icon and
        // sets darkStatus true. Idle and expanded hide the title, make the toolbar transparent,
        // restore the white icon and set darkStatus false. updateStatusBar runs after every state
        // so the status bar follows the darkStatus just set.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                if (state == AppBarStateListener.ScrollState.COLLAPSED) {
                    //折叠状态
                    getCollapsedTitle(QobuzAlbumInfoActivity.this).setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setBackground(getToolbar(QobuzAlbumInfoActivity.this), R.attr.corner_top_background);
                    SkinManager.getInstance().setTextColor3(getCollapsedTitle(QobuzAlbumInfoActivity.this), R.attr.bg_sub);
                    SkinManager.getInstance().setSrc(getPlayButton(QobuzAlbumInfoActivity.this), R.mipmap.ic_online_all_play_black);
                    darkStatus = true;
                } else if (state == AppBarStateListener.ScrollState.IDLE) {
                    //中间状态
                    getCollapsedTitle(QobuzAlbumInfoActivity.this).setVisibility(View.INVISIBLE);
                    getToolbar(QobuzAlbumInfoActivity.this).setBackgroundColor(0x00000000);
                    getPlayButton(QobuzAlbumInfoActivity.this).setImageResource(R.mipmap.ic_online_all_play_white);
                    darkStatus = false;

                } else if (state == AppBarStateListener.ScrollState.EXPANDED) {
                    //展开状态
                    getCollapsedTitle(QobuzAlbumInfoActivity.this).setVisibility(View.INVISIBLE);
                    getToolbar(QobuzAlbumInfoActivity.this).setBackgroundColor(0x00000000);
                    getPlayButton(QobuzAlbumInfoActivity.this).setImageResource(R.mipmap.ic_online_all_play_white);
                    darkStatus = false;

                }
                updateStatusBar(false);

            }
        });
        setStatusBarHeight(findViewById(R.id.toolbar));
    }

    private void registerEventBus() {
        // EventBus throws if an object registers twice, so the check keeps repeated calls
        // harmless; registering also delivers any pending sticky IndexedItem at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 刷新显示
     */
    private void updateInfo() {
        // Needs albumInfo and currentItem set by a load callback. It binds the header text and
        // images, then creates the adapter once or refreshes its rows.
        titleText.setText(albumInfo.getTitle2());
        collapsedTitle.setText(albumInfo.getTitle2());
        // The cast below holds because loadAlbumTracks stores a QobuzAlbumBean. Albums show the
        // artist name, or the literal "unknow" without an artist. Other types show the count and
        // the number_songs string, for example "12 " followed by that string.
        if (albumInfo.getType().equals("ALBUMS")) {
            QobuzAlbumBean bean = (QobuzAlbumBean) currentItem;
            artistText.setText(bean.getArtist() != null ? bean.getArtist().getName() : "unknow");
        } else {
            artistText.setText(String.valueOf(albumInfo.getTrackCount()) + " " + getResources().getString(R.string.number_songs));
        }
        actionImage.setVisibility(View.VISIBLE);
        actionImage.setImageResource(R.mipmap.playlist_edit);
        // Loading waits for the first layout so the background has its final size before an
        // EXACTLY-scaled image is requested. The listener removes itself, so it fires once for
        // each updateInfo call.
        backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                backgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageLoader.getInstance().displayImage(albumInfo.getImageUrl(), backgroundImage, blurOptions);
            }
        });
        ImageLoader.getInstance().displayImage(albumInfo.getImageUrl(), coverImage, coverOptions);

        // The adapter and its option listener are created once; later loads only replace the
        // tracks.
        if (trackAdapter == null) {
            trackAdapter = new TidalPlaylistTrackAdapter(this, trackListView);
            trackAdapter.setOnOptionClickListener(new TidalPlaylistTrackAdapter.OptionClickListener() {
                @Override
                public void onOptionClick(int position) {
                    // User playlists get the in-playlist song menu, given the playlist id as a
                    // string; every other item gets the default song menu. Both menus read the
                    // current getMediaList.
                    if(QobuzManager.getInstance().isUserPlaylist(currentItem)){
                        QobuzOptionMenuUtil.showSongMenuInPlaylist(QobuzAlbumInfoActivity.this,
                                9, getMediaList(), position, "" + ((QobuzPlaylistBean) currentItem).getId());
                    }else{
                        QobuzOptionMenuUtil.showDefaultSongMenu(QobuzAlbumInfoActivity.this, getMediaList(), position);
                    }
                }
            });
            trackListView.setAdapter(trackAdapter);
        }
        // The playing row is worked out before notifyDataSetChanged so the redraw already shows
        // the right highlight.
        trackAdapter.setTracks(albumInfo.getTracks());
        checkPlayPosition();
        trackAdapter.notifyDataSetChanged();
    }

    /**
     * 加载歌单
     */
    public final void loadPlaylist() {
        // Fetches by albumInfo's uuid. A result id of 0 carries the playlist JSON in the name
        // field, and any other id only hides the spinner. On success the new item is stored and
        // mediaList is cleared before the tracks are rebuilt from that item, so the refresh in
        // updateInfo uses the new data.
        QobuzManager.getInstance().getPlaylist(albumInfo.getUuid(), new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if(result.getId() == 0){
                    currentItem = JSON.parseObject(result.getName(),QobuzPlaylistBean.class);
                    mediaList = null;
                    setUserPlaylist(QobuzAlbumInfoActivity.this, QobuzManager.getInstance().isUserPlaylist(currentItem));
                    List<SongItemBean> list = getAlbumInfo(QobuzAlbumInfoActivity.this).toSongItems(currentItem);
                    getAlbumInfo(QobuzAlbumInfoActivity.this).setTracks(list);
                    getAlbumInfo(QobuzAlbumInfoActivity.this).setTrackCount(currentItem.getSize());
                    refreshInfo(QobuzAlbumInfoActivity.this);
                }
                dismissLoading(QobuzAlbumInfoActivity.this);
            }

            @Override
            public void onError(Throwable t) {
                dismissLoading(QobuzAlbumInfoActivity.this);
            }
        });
    }

    /**
     * 加载专辑
     *
     * @param id
     */
    public final void loadAlbumTracks(String id) {
        // Same flow as loadPlaylist, but the JSON is parsed as an album and userPlaylist is left
        // alone; both success and error hide the spinner.
        QobuzManager.getInstance().getTracksAlbum(id, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if(result.getId() == 0){
                    currentItem = JSON.parseObject(result.getName(),QobuzAlbumBean.class);
                    mediaList = null;
                    List<SongItemBean> list = getAlbumInfo(QobuzAlbumInfoActivity.this).toSongItems(currentItem);
                    getAlbumInfo(QobuzAlbumInfoActivity.this).setTracks(list);
                    getAlbumInfo(QobuzAlbumInfoActivity.this).setTrackCount(currentItem.getSize());
                    refreshInfo(QobuzAlbumInfoActivity.this);
                }
                dismissLoading(QobuzAlbumInfoActivity.this);
            }

            @Override
            public void onError(Throwable t) {
                dismissLoading(QobuzAlbumInfoActivity.this);
            }
        });
    }

    public final void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    public final void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the icon of every recorded loading row that is on screen and then forgets all of
     * them; off-screen rows are only forgotten.
     */
    public final void cancelLoadPosition() {

        for (int i = 0; i < loadPositions.size(); i++) {
            setListViewAnimation(ANIM_NONE, loadPositions.get(i));
        }
        loadPositions.clear();
    }

    /**
     * Returns early when nothing is playing or no playable list exists. Otherwise the playing
     * audio's index in getMediaList becomes both the adapter's loading and playing position. The
     * old playing row is cleared if it differs, for example when currentPlayIndex is 2 and the new
     * index is 5, row 2 loses its icon and currentPlayIndex becomes 5.
     */
    public final void checkPlayPosition() {
        AudioInfo currentPlayingAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (currentPlayingAudioInfo == null) {
            return;
        }
        MediaList<AudioInfo> nowPlayingList = getMediaList();
        if (nowPlayingList == null) {
            return;
        }
        int indexOfSong = nowPlayingList.indexOf(currentPlayingAudioInfo);

        trackAdapter.setLoadPlayPosition(indexOfSong);
        trackAdapter.setPlayingPosition(indexOfSong);
        // Passing true makes setPlayOrPausePlayAnimation look the index up again, so updating
        // currentPlayIndex after this call does not matter.
        setPlayOrPausePlayAnimation(true);
        if (currentPlayIndex != -1 && currentPlayIndex != indexOfSong) {
            setListViewAnimation(ANIM_NONE, currentPlayIndex);
        }
        currentPlayIndex = indexOfSong;
    }

    /**
     * Returns null while no item is loaded or the item has size 0, so callers must check the
     * result. The list is rebuilt when a load has cleared it or its size differs from the item
     * size.
     */
    public final MediaList<AudioInfo> getMediaList() {
        if (currentItem != null && currentItem.getSize() > 0) {
            // Comparing sizes also catches a list built from an older item, for example a cached
            // list of 18 entries for an item of size 20 is rebuilt.
            if (mediaList == null || mediaList.size() != currentItem.getSize()) {
                mediaList = QobuzManager.getInstance().createMediaList(currentItem);
            }
        }
        return mediaList;
    }

    /**
     * 初始化Handler
     */
    public final void initHandler() {
        // Created lazily on first use; the no-argument Handler binds to the calling thread's
        // looper, which is the UI thread for the row-click and header paths. Only ANIM_LOADING
        // messages are acted on, with arg1 as the row.
        if (animationHandler == null) {
            animationHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == ANIM_LOADING) {
                        setListViewAnimation(ANIM_LOADING, msg.arg1);
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * mainHandler must exist before any image is displayed, because the blur displayer posts
     * through it.
     */
    public final void initImageLoader() {
        mainHandler = new Handler();
        blurOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_cover5)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.default_cover5))
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(final Bitmap bitmap, final ImageAware imageLoadCallback, final LoadedFrom bitmapCallback) {
                        getMainHandler(QobuzAlbumInfoActivity.this).post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap blurBitmap = BitmapTool.doBlur(bitmap, 20, false);
                                getBackgroundImage(QobuzAlbumInfoActivity.this).setImageBitmap(blurBitmap);
                            }
                        });
                    }
                })
                .handler(new Handler())
                .build();
        // Cover images use a transparent placeholder while loading and on failure, respect EXIF
        // orientation and wait 2 ms before loading.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_cover_transparent_white)
                .showImageOnFail(R.drawable.default_cover_transparent_white)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(2)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.default_cover_transparent_white))
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers configuration changes that arrive before initBottomBar has run.
        // Landscape hides both the container and the bar view, and portrait shows both.
        if (bottomBarContainer != null && bottomBar != null) {
            bottomBarContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // darkStatus is reset before super.onCreate so the base activity starts from the light
        // status-bar state.
        darkStatus = false;
        super.onCreate(savedInstanceState);

        // Views are bound before the image options are built and EventBus is registered, because
        // the sticky IndexedItem may be delivered during registration and its handler uses
        // loadingBar and descriptionText.
        setContentView(R.layout.activity_tidal_album_info);
        initUI();
        initBottomBar();
        initImageLoader();
        NetStatus.networkStatusOK(this);
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        // The bottom bar is released before unregistering, and super.onDestroy runs last.
        if (bottomBar != null) {
            bottomBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * 初始化专辑,歌单
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {
        // Only events whose count is 45 are handled, and their payload must be a PlaylistBean.
        // "ALBUMS" or "albums" load album tracks by uuid. Any other type hides the description and
        // loads a playlist.
        if (event.getCount() == 45) {
            albumInfo = (PlaylistBean) event.getPayload();
            showLoading();
            if(albumInfo.getType().equals("ALBUMS") || albumInfo.getType().equals("albums")){
                loadAlbumTracks("" + albumInfo.getUuid());
            }else{
                descriptionText.setVisibility(View.GONE);
                loadPlaylist();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forgets the rows with a loading animation without clearing their icons.
        loadPositions.clear();
    }

    @Override
    public void onStart() {
        // On a return to the activity the adapter already exists, so the playing row is recomputed
        // before redraw. The player listener is added on every start and removed on every stop, so
        // callbacks stop while the activity is hidden.
        if (trackAdapter != null) {
            checkPlayPosition();
            trackAdapter.notifyDataSetChanged();
        }
        SydaVik.getInstance().addOnPlayerStateListener(playerListener);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }

    /**
     * Starts playback only when a playable list exists. The row at currentPlayIndex is redrawn as
     * playing, and the loading animation is queued for songIndex even when nothing was started.
     */
    public final void playSong(int songIndex) {

        if (getMediaList() != null) {
            getMediaList().get(songIndex).play();
        }
        setPlayOrPausePlayAnimation(false);
        setLoadPosition(songIndex);
    }

    /**
     * Only rows on screen are touched. The child index is position minus the first visible
     * position, for example position 7 with first visible 4 uses child 3. Rows off screen or with
     * no title view return without change.
     */
    public final void setListViewAnimation(int animType, int position) {
        TextView titleText = null;
        int firstPosition = trackListView.getFirstVisiblePosition();
        int lastPosition = trackListView.getLastVisiblePosition();
        if (position >= firstPosition && position <= lastPosition) {
            titleText = ((TidalPlaylistTrackAdapter.TrackViewHolder) trackListView.getChildAt(position - firstPosition).getTag()).titleView;
        }
        if (titleText == null) {
            return;
        }
        switch (animType) {
            case ANIM_LOADING:
                // Loading also records the row in the adapter, so the row keeps its state when it
                // is rebound.
                trackAdapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(this, titleText);
                break;
            case ANIM_PLAYING:
                // The playing icon is skipped while the adapter has no playing position.
                if (trackAdapter.playingPosition == -1) return;
                AnimationTool.setCurPlayAnimation(this, titleText);
                break;
            case ANIM_NONE:
                titleText.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    /**
     * The loading animation is sent as a message, so it runs after cancelLoadPosition has
     * synchronously cleared earlier loading rows. The new row is then recorded as the only loading
     * row.
     */
    public final void setLoadPosition(int position) {
        loadPosition = position;
        initHandler();
        Message message = animationHandler.obtainMessage(ANIM_LOADING, loadPosition, 0);
        animationHandler.sendMessage(message);
        cancelLoadPosition();
        loadPositions.add(position);
    }

    /**
     * With false, the row is the stored currentPlayIndex. With true, it is the index of the audio
     * SydaVik reports as playing within getMediaList.
     */
    public final void setPlayOrPausePlayAnimation(boolean isPlaying) {
        int position = currentPlayIndex;
        if (isPlaying) {
            SydaVik sydaVik = SydaVik.getInstance();
            int oldPlayModeSeq = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
            position = oldPlayModeSeq;
        }
        setListViewAnimation(ANIM_PLAYING, position);
    }

    /**
     * Tapping the row that is already playing opens the player screen; any other row starts
     * playback there.
     */
    public class TrackItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            SongItemBean item = (SongItemBean) getTrackAdapter(QobuzAlbumInfoActivity.this).getItem(i);
            if (getTrackAdapter(QobuzAlbumInfoActivity.this).playingPosition == i) {
                startAudioPlayActivity();
            } else {
                playSongAt(QobuzAlbumInfoActivity.this, i);
            }
        }
    }

    /**
     * Back closes this screen. The add button opens search history and closes this screen.
     * Play-all starts the first track.
     */
    public class HeaderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back) {
                finish();
            } else if (v.getId() == R.id.add) {
                Intent intent = new Intent(QobuzAlbumInfoActivity.this, SearchHistoryActivity.class);
                startActivity(intent);
                QobuzAlbumInfoActivity.this.finish();
            } else if (v.getId() == R.id.all_play) {
                playSongAt(QobuzAlbumInfoActivity.this, 0);
            }
        }
    }

    /*--handle|EventBus Methods-------------------------------------------------------------------*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavChangedEvent event) {
        switch (event.getType()) {
            case "tracks":
                loadPlaylist();
                break;
        }
    }

    /**
     * Each callback moves to the UI thread through the stored context and does nothing until the
     * adapter exists. Pause, stop and new metadata redraw the row at currentPlayIndex. An error
     * clears the loading row. Audio start clears all loading rows, then recomputes the playing
     * row. Resume only recomputes the playing row.
     */
    public class QobuzPlayerStateListener extends SydaVik.SimplePlayerStateListener{
        public Context context;

        public QobuzPlayerStateListener(Context mContext){this.context = mContext;}
        @Override
        public void onPause() {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        setPlayPauseAnimation(QobuzAlbumInfoActivity.this, false);
                    }
                }
            });

        }

        @Override
        public void onStop() {

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        setPlayPauseAnimation(QobuzAlbumInfoActivity.this, false);
                    }
                }
            });


        }

        @Override
        public void onError(int error) {

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        setListViewAnimation(ANIM_NONE, getLoadPosition(QobuzAlbumInfoActivity.this));
                    }
                }
            });

            // The base class's onError runs right away, without waiting for the posted UI work.
            super.onError(error);
        }

        @Override
        public void onMetaAvailable(final AudioItem audioItem) {

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        setPlayPauseAnimation(QobuzAlbumInfoActivity.this, false);
                    }
                }
            });

        }

        @Override
        public void onAudioStarted(String audioSourcePath) {

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        // Loading icons are cleared before the playing row is recomputed, so the
                        // started track ends with the playing icon and no loading one.
                        cancelLoadAnimationOf(QobuzAlbumInfoActivity.this);
                        recheckPlayPosition(QobuzAlbumInfoActivity.this);
                    }
                }
            });

        }

        @Override
        public void onResume() {

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        recheckPlayPosition(QobuzAlbumInfoActivity.this);
                    }
                }
            });

        }
    }

    /**
     * These static helpers let inner classes and callbacks reach the instance's fields and
     * methods; each one reads a field or calls one instance method and adds no logic.
     */
    public static ImageView getBackgroundImage(QobuzAlbumInfoActivity activity) {
        return activity.backgroundImage;
    }

    public static PlaylistBean getAlbumInfo(QobuzAlbumInfoActivity activity) {
        return activity.albumInfo;
    }

    public static MediaList obtainMediaList(QobuzAlbumInfoActivity activity) {
        return activity.getMediaList();
    }

    public static void playSongAt(QobuzAlbumInfoActivity activity, int position) {
        activity.playSong(position);
    }

    public static Handler getMainHandler(QobuzAlbumInfoActivity activity) {
        return activity.mainHandler;
    }

    public static TidalPlaylistTrackAdapter getTrackAdapter(QobuzAlbumInfoActivity activity) {
        return activity.trackAdapter;
    }

    public static void applyListViewAnimation(QobuzAlbumInfoActivity activity, int animType, int position) {
        activity.setListViewAnimation(animType, position);
    }

    public static TextView getCollapsedTitle(QobuzAlbumInfoActivity activity) {
        return activity.collapsedTitle;
    }

    public static Toolbar getToolbar(QobuzAlbumInfoActivity activity) {
        return activity.toolbar;
    }

    /**
     * Returns the value it has just stored.
     */
    public static boolean setUserPlaylist(QobuzAlbumInfoActivity activity, boolean userPlaylist) {
        activity.userPlaylist = userPlaylist;
        return userPlaylist;
    }

    public static void refreshInfo(QobuzAlbumInfoActivity activity) {
        activity.updateInfo();
    }

    public static void dismissLoading(QobuzAlbumInfoActivity activity) {
        activity.hideLoading();
    }

    public static void setPlayPauseAnimation(QobuzAlbumInfoActivity activity, boolean playing) {
        activity.setPlayOrPausePlayAnimation(playing);
    }

    public static void cancelLoadAnimationOf(QobuzAlbumInfoActivity activity) {
        activity.cancelLoadPosition();
    }

    public static void recheckPlayPosition(QobuzAlbumInfoActivity activity) {
        activity.checkPlayPosition();
    }

    public static int getLoadPosition(QobuzAlbumInfoActivity activity) {
        return activity.loadPosition;
    }

    public static ImageButton getPlayButton(QobuzAlbumInfoActivity activity) {
        return activity.playAllButton;
    }

}
