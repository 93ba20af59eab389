/*
 * Shows the tracks of one Sony hi-res playlist and starts playback from them. Once the track list
 * is first laid out, the activity asks SonyManager for the playlist whose id comes from the
 * intent's "id" extra. A successful reply fills the header, the cover images and the list adapter
 * through bindPlaylist. A tapped row is marked as loading while SonyHiresController fetches its
 * play URL, and a true result starts it from the media list built out of the same playlist bean. A
 * player state listener is registered in onStart and removed in onStop; it moves the load and play
 * indicators on the UI thread.
 */
package com.zalvira.music.onlinesource.sonyhires;

import app.ui.AppBarStateListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import app.channel.SonyPlaylistInfoAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Uses the shared state of BaseActivity, such as darkStatus, updateStatusBar, setStatusBarHeight,
 * getHandler and startAudioPlayActivity, alongside its own fields.
 */
public class SonyTrackListForPlaylistActivity extends BaseActivity {

    public static final String TAG = "SonyTrackListActivity";
    public static final Logger LOG = Logger.getLogger(SonyTrackListForPlaylistActivity.class);

    public TextView toolbarTitleView;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;

    public ProgressBar loadingProgressBar;
    public ImageView coverImage;
    public ImageView blurImage;
    public TextView titleTextView;
    public TextView trackCountTextView;
    public ImageButton backButton;
    public ImageButton searchButton;
    public ImageButton playAllButton;
    public ListView trackListView;

    public BottomPlayBar bottomBar;
    public RelativeLayout bottomBarContainer;

    public DisplayImageOptions coverImageOptions;
    public DisplayImageOptions blurImageOptions;
    public Handler mainHandler;

    /**
     * Stays null until the first successful load, so every player callback and onStart check it
     * before touching row indicators.
     */
    public SonyPlaylistInfoAdapter adapter = null;
    public String sourceType = "";

    /**
     * Set only by a successful track-list request, and read by the play-all button, row clicks and
     * getMediaList.
     */
    public SonyPlaylistBean playlistBean;
    /**
     * Built lazily by getMediaList from playlistBean, so its indices line up with the adapter
     * rows.
     */
    public MediaList<AudioInfo> mediaList;

    public PlayerStateListener playerStateListener = new PlayerStateListener(this);

    /**
     * List index of the row showing the playing indicator, or -1 when there is none;
     * checkPlayPosition clears the old row's indicator when this moves.
     */
    public int playingPosition = -1;
    /**
     * Last row handed to setLoadPosition; a player error clears the indicator on this row.
     */
    public int loadingPosition = -1;
    /**
     * Rows that currently carry a loading indicator; the clear paths remove the indicator from
     * each one and then empty the list.
     */
    public List<Integer> pendingPositions = new ArrayList();
    public Handler playHandler;
    public String playlistId = "";

    /**
     * Animation kinds used by setListViewAnimation: play indicator, loading indicator, and removal
     * of any indicator.
     */
    public final int animTypePlay = 1;
    public final int animTypeLoad = 2;
    public final int animTypeClear = 3;

    private void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Binds the views and listeners, then defers the network request until the list has been laid
     * out once, so loading starts only after the screen exists.
     */
    private void initViews(Intent intent) {
        SlidingFinishFrameForLToRLayout linear = (SlidingFinishFrameForLToRLayout) findViewById(R.id.activity_slidingfinishlayout);
        linear.setOnSlidingFinish(isFinish -> finish());
        toolbarTitleView = findViewById(R.id.tv_toolbar_title);
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar);

        loadingProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        SkinManager.getInstance().tintIndeterminateProgress(loadingProgressBar);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        blurImage = (ImageView) findViewById(R.id.iv_blur);
        titleTextView = (TextView) findViewById(R.id.title_text_view);
        trackCountTextView = (TextView) findViewById(R.id.tv_track_count);
        backButton = (ImageButton) findViewById(R.id.back_button);
        searchButton = (ImageButton) findViewById(R.id.ib_search_button);
        playAllButton = (ImageButton) findViewById(R.id.btn_play_all);
        trackListView = (ListView) findViewById(R.id.track_list_view);
        trackListView.setOnItemClickListener(new TrackItemClickListener());

        ControlClickListener controlClickListener = new ControlClickListener();
        backButton.setOnClickListener(controlClickListener);
        searchButton.setOnClickListener(controlClickListener);
        playAllButton.setOnClickListener(controlClickListener);

        // Changes the toolbar look with the app bar scroll state: skinned colors and a visible
        // title when collapsed, a transparent bar with a white back icon otherwise. darkStatus is
        // set before updateStatusBar so the status bar follows the same state.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                if (state == AppBarStateListener.ScrollState.COLLAPSED) {
                    toolbarTitleView.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setBackground(toolbar, R.color.top_bar_bg_3);
                    SkinManager.getInstance().setTextColor3(toolbarTitleView, R.color.color_main_top_bar_content_text_3);
                    SkinManager.getInstance().setSrc(backButton, R.drawable.icon_back_3);
                    darkStatus = true;
                } else if (state == AppBarStateListener.ScrollState.IDLE) {
                    toolbarTitleView.setVisibility(View.INVISIBLE);
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    backButton.setImageResource(R.drawable.icon_back_white);
                    darkStatus = false;
                } else if (state == AppBarStateListener.ScrollState.EXPANDED) {
                    toolbarTitleView.setVisibility(View.INVISIBLE);
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    backButton.setImageResource(R.drawable.icon_back_white);
                    darkStatus = false;
                }
                updateStatusBar(false);
            }
        });

        View statusBarView = findViewById(R.id.toolbar);
        setStatusBarHeight(statusBarView);

        playlistId = intent.getStringExtra("id");
        trackListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the request is sent once, not on every later layout
                // pass.
                trackListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SonyManager.getInstance().requestTrackList("playlist", playlistId, new SonyManager.RequestTrackListListener() {
                    @Override
                    public void onLoad() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(SimpleOnlinePlaylist playlist) {
                        hideLoading();
                        playlistBean = (SonyPlaylistBean) playlist;
                        bindPlaylist(playlistBean);
                    }

                    @Override
                    public void onFail(Throwable fail) {
                        try {
                            JSONObject jsonObject = new JSONObject(fail.getMessage());
                            ToastTool.showToast(SonyTrackListForPlaylistActivity.this, jsonObject.getString("result"));
                        } catch (JSONException | NullPointerException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        hideLoading();
                    }
                });
            }
        });
    }

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used when fetching a play URL fails. After 500 ms it resets the adapter's loading row and
     * strips the indicator from every pending row.
     */
    private void clearPendingAnimationsDelayed() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setLoadPlayPosition(-1);
                }
                for (int i = 0; i < pendingPositions.size(); i++) {
                    setListViewAnimation(animTypeClear, (Integer) pendingPositions.get(i));
                }
                pendingPositions.clear();
            }
        }, 500);
    }

    /**
     * Strips the indicator from each pending row at once and empties the list, so at most the next
     * added row keeps a loading indicator.
     */
    private void cancelLoadPosition() {
        for (int i = 0; i < pendingPositions.size(); i++) {
            setListViewAnimation(animTypeClear, pendingPositions.get(i));
        }
        pendingPositions.clear();
    }

    /**
     * Syncs the adapter with the audio the player is on. indexOf gives -1 when that audio is not
     * in this playlist, and -1 is then stored as both the loading and the current row. For
     * example, moving from row 3 to row 5 sets both to 5, shows the play indicator on row 5,
     * clears row 3 and stores 5.
     */
    private void checkPlayPosition() {
        AudioInfo currentPlayAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (currentPlayAudio == null) {
            return;
        }
        if (getMediaList() == null) {
            return;
        }
        // Calls getMediaList again after the null check, which is fine because the list is rebuilt
        // only when the sizes differ.
        int playingPos = getMediaList().indexOf(currentPlayAudio);
        adapter.setLoadPlayPosition(playingPos);
        adapter.setCurrentPlayPosition(playingPos);

        setPlayOrPausePlayAnimation(true);
        if (playingPosition != -1 && playingPosition != playingPos) {
            setListViewAnimation(animTypeClear, playingPosition);
        }
        playingPosition = playingPos;
    }

    /**
     * Returns the cached list unless playlistBean exists and its track count differs from the
     * list's size. Before any load this returns null, and callers skip playback in that case.
     */
    private MediaList<AudioInfo> getMediaList() {
        if (playlistBean == null) {
            return mediaList;
        }
        // Rebuild the media list when the track list has changed size
        if (mediaList == null || mediaList.size() != playlistBean.getTrackList().size()) {
            mediaList = SonyManager.getInstance().createMediaList(playlistBean);
        }
        return mediaList;
    }

    /**
     * Puts a BottomPlayBar into its container. When Util.checkIsLanShow is true, the bar view is
     * made visible while updatePlayBar(false) hides the container; onConfigurationChanged shows
     * the container again in portrait.
     */
    private void initBottomBar() {
        bottomBarContainer = (RelativeLayout) findViewById(R.id.bottom_play_bar_container);
        bottomBar = new BottomPlayBar(this);
        bottomBarContainer.addView(bottomBar.getView());
        if (Util.checkIsLanShow(this)) {
            bottomBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * Creates the handler once, on the calling thread's looper. It handles only what == 2,
     * applying the loading indicator to row arg1.
     */
    private void initHandler() {
        if (playHandler == null) {
            playHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2:
                            setListViewAnimation(animTypeLoad, msg.arg1);
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * mainHandler must exist before any blur bitmap arrives, because the blur displayer posts its
     * work through it.
     */
    private void initImageLoader() {
        mainHandler = new Handler();
        coverImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_image_music)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.default_image_music))
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        // The blur options show a gray placeholder while loading and on failure. Their custom
        // displayer replaces the default display step, so blurImage receives only the blurred
        // copy.
        blurImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.hibyfi_default_gray_bg)
                .showImageOnFail(R.drawable.hibyfi_default_gray_bg)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(2)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.hibyfi_default_gray_bg))
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bmp, ImageAware imageAware, LoadedFrom loadedFrom) {
                        // The loaded bitmap is blurred with radius 20 and set on blurImage
                        // through mainHandler.
                        final Bitmap bitmap = bmp;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                blurImage.setImageBitmap(BitmapTool.doBlur(bitmap, 20, false));
                            }
                        });
                    }
                })
                .handler(new Handler())
                .build();
    }

    /**
     * Plays the row's AudioInfo when the media list exists, refreshes the play indicator on the
     * last playing row, and then marks this row as loading until onAudioStarted clears it.
     */
    private void playSong(int position) {
        if (getMediaList() != null) {
            // The position comes from the adapter rows, which match getMediaList because both are
            // built from the same playlistBean.
            AudioInfo audio = (AudioInfo) getMediaList().get(position);
            audio.play();
        }
        setPlayOrPausePlayAnimation(false);
        setLoadPosition(position);
    }

    /**
     * Only visible rows have child views, so a row outside the first-to-last visible range is
     * skipped and the adapter is not refreshed. For example, with rows 10–20 visible, row 12 maps
     * to child 12 - 10 = 2, whose tag holds the row's view holder.
     */
    private void setListViewAnimation(int type, int position) {
        int visibleFirstPosi = trackListView.getFirstVisiblePosition();
        int visibleLastPosi = trackListView.getLastVisiblePosition();
        TextView title = null;
        if (position >= visibleFirstPosi && position <= visibleLastPosi) {
            int positionForChild = position - visibleFirstPosi;
            View view = trackListView.getChildAt(positionForChild);
            title = ((SonyPlaylistInfoAdapter.PlaylistItemViewHolder) view.getTag()).titleView;
        }
        if (title == null) {
            return;
        }
        switch (type) {
            case animTypePlay:
                // The play indicator is drawn only while the adapter has a current row; otherwise
                // the method returns without notifying the adapter.
                if (adapter.currentPosition != -1) {
                    AnimationTool.setCurPlayAnimation(this, title);
                    break;
                }
                return;
            case animTypeLoad:
                // The loading indicator also records the row in the adapter, so the row keeps it
                // when rebound.
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(this, title);
                break;
            case animTypeClear:
                // Removing all compound drawables from the title erases whichever indicator was
                // drawn.
                title.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Order matters here. The loading message is queued rather than handled at once, so
     * cancelLoadPosition first strips older pending rows, the new row is recorded, and the queued
     * message then draws the new row's indicator.
     */
    private void setLoadPosition(int position) {
        loadingPosition = position;
        initHandler();
        Message msg = playHandler.obtainMessage(2, position, 0);
        playHandler.sendMessage(msg);

        cancelLoadPosition();
        pendingPositions.add(Integer.valueOf(position));
    }

    /**
     * With isPlay false it redraws on the stored playingPosition. With true it looks up SydaVik's
     * current audio in the media list, which callers only do after checking the list is not null.
     */
    private void setPlayOrPausePlayAnimation(boolean isPlay) {
        int playPosition = playingPosition;
        if (isPlay) {
            SydaVik mSydaVik = SydaVik.getInstance();
            playPosition = getMediaList().indexOf(mSydaVik.getCurrentPlayingAudioInfo());
        }
        setListViewAnimation(1, playPosition);
    }

    /**
     * Guarded because bottomBarContainer is assigned only in initBottomBar, after initViews.
     */
    private void updatePlayBar(boolean show) {
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the header with the title and a "<count> <tracks>" label, such as "12 tracks" for a
     * size of 12. It loads both images, creates the adapter once and sets its data on every call.
     * It then marks the playing row before refreshing the list.
     */
    public final void bindPlaylist(SonyPlaylistBean playlist) {
        String name = playlist.getTitle();
        String url = playlist.getIcon();
        String trackCount = "" + playlist.getSize();
        sourceType = "playlists";
        toolbarTitleView.setText(name);
        titleTextView.setText(name);
        trackCountTextView.setText(trackCount + " " + getResources().getString(R.string.tracks_of_lower_case));
        // The cover load waits for coverImage to be laid out, so the view has its measured size
        // when the loader reads it; the blur load below starts at once.
        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageLoader.getInstance().displayImage(url, coverImage, coverImageOptions);
            }
        });
        ImageLoader.getInstance().displayImage(url, blurImage, blurImageOptions);
        if (adapter == null) {
            adapter = new SonyPlaylistInfoAdapter(this);
            adapter.setOnOptionClickListener(new SonyPlaylistInfoAdapter.OptionClickCallback() {
                @Override
                public void onOptionClick(int position) {
                    // The option menu receives the whole media list and the row index, so the menu
                    // and the list stay in the same order.
                    SonyOptionMenuUtil.showPlayMediaListOptions(SonyTrackListForPlaylistActivity.this, getMediaList(), position);
                }
            });
            trackListView.setAdapter(adapter);
        }
        adapter.setData(playlist.getTrackList());
        checkPlayPosition();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean show = false;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            show = true;
        }
        updatePlayBar(show);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // darkStatus is cleared before super.onCreate, so any status bar setup done by the base
        // class sees the light state.
        darkStatus = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sony_playlist_track_list);
        // initViews runs before initImageLoader, so the request only waits on layout. The image
        // options are set up later in this method, before layout can run.
        initViews(getIntent());
        initBottomBar();
        initImageLoader();
        NetStatus.networkStatusOK(this);
    }

    @Override
    public void onDestroy() {
        if (bottomBar != null) {
            bottomBar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only forgets the pending rows; indicators already drawn on them stay until redrawn.
        pendingPositions.clear();
    }

    @Override
    public void onStart() {
        // Re-syncs the playing row before listening again, since the player may have changed
        // tracks while the activity was stopped.
        if (adapter != null) {
            checkPlayPosition();
            adapter.notifyDataSetChanged();
        }
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
        }
    }

    /**
     * Handles the back, search and play-all buttons by view id.
     */
    public class ControlClickListener implements View.OnClickListener {
        ControlClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_button) {
                finish();
            } else if (v.getId() == R.id.ib_search_button) {
                Intent intent = new Intent(SonyTrackListForPlaylistActivity.this, SearchHistoryActivity.class);
                startActivity(intent);
                // The search screen replaces this one, so this activity is finished after starting
                // it.
                finish();
            } else if (v.getId() == R.id.btn_play_all) {
                // Play-all needs a loaded, non-empty playlist. It marks row 0 as loading and
                // fetches the first item's play URL. Row 0 plays only if the callback returns
                // true, and an error clears the loading indicator after 500 ms.
                if (playlistBean != null) {
                    if (getMediaList() != null && getMediaList().size() > 0) {
                        setLoadPosition(0);
                        SonyAudioInfoBean sonyAudioInfoBean = (SonyAudioInfoBean) playlistBean.getItem(0);
                        SonyHiresController.getInstance().fetchTrackPlayUrl(SonyTrackListForPlaylistActivity.this, sonyAudioInfoBean.getId(), new Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                if (result) {
                                    playSong(0);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                clearPendingAnimationsDelayed();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Relays player events to the row indicators. Each callback hops to the UI thread through the
     * stored activity and does nothing until the adapter exists.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        public Context context;

        public PlayerStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onPause() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onAudioStarted(String uri) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        // A started track ends any loading state, so the pending indicators are
                        // stripped before the play row is recomputed.
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onResume() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onStop() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onError(final int what) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        // Type 3 clears the indicator on the row that was last requested to load.
                        setListViewAnimation(3, loadingPosition);
                    }
                }
            });
            super.onError(what);
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        // New metadata redraws the play indicator on the stored playing row.
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }
    }

    /**
     * Tapping the current row opens the player screen or resumes playback. Tapping any other row
     * goes through the same fetch-then-play path as play-all, using that row's track.
     */
    public class TrackItemClickListener implements AdapterView.OnItemClickListener {
        TrackItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            // currentPosition is set by checkPlayPosition, so this compares the tap with the row
            // the player last reported.
            if (adapter.currentPosition == position) {
                if (PlayerManager.getInstance().isPlaying()) {
                    startAudioPlayActivity();
                } else {
                    PlayerManager.getInstance().play();
                }
            } else {
                // Marks the row as loading before the fetch, so the indicator shows while the URL
                // is requested. position is final because the callback uses it after this method
                // returns.
                setLoadPosition(position);
                SonyAudioInfoBean sonyAudioInfoBean = (SonyAudioInfoBean) playlistBean.getTrackList().get(position);
                SonyHiresController.getInstance().fetchTrackPlayUrl(SonyTrackListForPlaylistActivity.this, sonyAudioInfoBean.getId(), new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            playSong(position);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        clearPendingAnimationsDelayed();
                    }
                });
            }
        }
    }
}
