/*
 * Shows one album from the Sony hi-res catalogue. Once the track list is first laid out, it
 * requests the album's tracks through SonyManager, and bindAlbum fills the header and the track
 * adapter. Tapping a row marks it as loading and asks SonyHiresController for the track's play
 * URL; on success it plays the matching entry of a media list built lazily from the album bean. A
 * player-state listener is added in onStart and removed in onStop, and it keeps the playing and
 * loading indicators on the track titles in step with the player. The shared state that the
 * animation helpers read and reset is playingPosition, loadingPosition and loadingPositions.
 */
package com.zalvira.music.onlinesource.sonyhires;

import app.share.ShareHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.channel.SonyAlbumTrackAdapter;

import com.bumptech.glide.request.target.SimpleTarget;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.umeng.socialize.UMShareAPI;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class SonyTrackListForAlbumActivity extends BaseActivity {

    public static final String TAG = "SonyTrackListForAlbumAc";
    public static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(SonyTrackListForAlbumActivity.class);
    public TrackCollection onlineSourceManager;
    public com.zalvira.music.widget.BottomPlayBar playBar;
    public android.widget.TextView titleText;
    public android.widget.TextView artistText;
    public android.widget.TextView formatText;
    public android.widget.ImageButton backButton;
    public android.widget.ImageButton shareButton;
    public SonyAlbumTextView descriptionView;
    public android.widget.RelativeLayout bottomBarContainer;
    public android.widget.LinearLayout downloadButton;
    public android.widget.ImageView coverImage;
    public android.widget.ImageView backgroundImage;
    public com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView trackRecycler;
    public SonyAlbumTrackAdapter trackListAdapter = null;
    public android.widget.LinearLayout labelContainer;
    public android.widget.ScrollView scrollView;
    /**
     * Set only by a successful track-list request and null until then, which is why the click
     * handlers and getMediaList check it before use.
     */
    public SonyAlbumListBean albumBean;
    public android.widget.ProgressBar loadingBar;
    public String sourceType = "";
    /**
     * Cache built by getMediaList from albumBean; it is rebuilt whenever its size no longer
     * matches the album's size.
     */
    public com.zalvira.music.sydavik.medialist.MediaList mediaList;
    public AlbumPlayerStateListener playerStateListener = new AlbumPlayerStateListener(this);

    /**
     * Adapter index of the track the player is on, or -1 when none is known; checkPlayPosition
     * updates it, and onItemClick compares against it to choose between resuming and fetching a
     * new URL.
     */
    public int playingPosition = -1;
    /**
     * Last row passed to setLoadPosition; the listener's onError clears the indicator on this row.
     */
    public int loadingPosition = -1;
    /**
     * Rows whose loading indicator may still be drawn; cancelLoadPosition, stopAllLoadPosition and
     * onResume empty it.
     */
    public List<Integer> loadingPositions = new ArrayList<>();
    /**
     * Created lazily by initHandler on the thread that first calls setLoadPosition; it only reacts
     * to messages with what == 2.
     */
    public Handler loadHandler;
    public android.os.Handler uiHandler;
    public DisplayImageOptions blurOptions;
    public DisplayImageOptions coverOptions;
    public String albumId = "";
    public String extraId = "";
    /**
     * The three codes select a branch in setListViewAnimation; being final and
     * constant-initialised, they can be used as case labels.
     */
    public final int curPlayAnimType = 1;
    public final int loadPlayAnimType = 2;
    public final int clearAnimType = 3;//清除动画
    public androidx.recyclerview.widget.LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sony_tracklist_for_album);
        // Running initViews before initImageLoader is fine: the request is deferred to the first
        // layout pass, which happens after onCreate returns, so blurOptions and coverOptions exist
        // before bindAlbum uses them.
        initViews(getIntent());
        initBottomBar();
        initImageLoader();
    }


    public final void initViews(Intent intent) {
        ((SlidingFinishFrameForLToRLayout) findViewById(R.id.activity_sony_track)).setOnSlidingFinish(finished -> finish());
        loadingBar = (android.widget.ProgressBar) findViewById(R.id.loading_bar);
        com.zalvira.music.skinloader.SkinManager.getInstance().tintIndeterminateProgress(loadingBar);
        backgroundImage = (android.widget.ImageView) findViewById(R.id.iv_saca_backgroud);
        coverImage = (android.widget.ImageView) findViewById(R.id.iv_sacad_cover);
        titleText = (android.widget.TextView) findViewById(R.id.sta_titleText);
        artistText = (android.widget.TextView) findViewById(R.id.tv_sacad_artist);
        backButton = (android.widget.ImageButton) findViewById(R.id.back);
        shareButton = (android.widget.ImageButton) findViewById(R.id.btn_sacat_editer);
        descriptionView = (SonyAlbumTextView) findViewById(R.id.tv_sacat_introduce);
        scrollView = (android.widget.ScrollView) findViewById(R.id.activity_sony_album_scrollview);
        formatText = (android.widget.TextView) findViewById(R.id.tv_sacad_music_format);
        downloadButton = (android.widget.LinearLayout) findViewById(R.id.layout_sacad_download);
        labelContainer = (android.widget.LinearLayout) findViewById(R.id.layout_sacad_container);
        trackRecycler = (com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView) findViewById(R.id.recyclerview_sacad);
        ButtonClickListener buttonListener = new ButtonClickListener();
        backButton.setOnClickListener(buttonListener);
        shareButton.setOnClickListener(buttonListener);
        downloadButton.setOnClickListener(buttonListener);
        com.zalvira.music.skinloader.SkinManager.getInstance().applyBackgroundColor(downloadButton, R.drawable.round_corner_bg_blue);
        com.zalvira.music.tools.Util.reservedStatusBar(backButton, this);

        // Album id passed by the caller under the "id" extra; it is only read when the deferred
        // request below runs.
        albumId = intent.getStringExtra("id");

        // The request is deferred until the recycler's first global layout, and the listener
        // removes itself so the album is requested once per initViews call.
        trackRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                trackRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SonyManager.getInstance().requestTrackList("album", albumId, new SonyManager.RequestTrackListListener() {
                    @Override
                    public void onLoad() {
                        showLoadingBar();
                    }

                    @Override
                    public void onSuccess(SimpleOnlinePlaylist onlinePlaylist) {
                        // Assumes the playlist delivered for an "album" request is a
                        // SonyAlbumListBean; any other subtype would make this cast throw.
                        albumBean = (SonyAlbumListBean) onlinePlaylist;
                        bindAlbum(albumBean);
                        hideLoadingBar();
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        hideLoadingBar();
                        try {
                            // The failure message is parsed as JSON with a "result" key. The
                            // loading bar is always hidden; the toast is shown only when that parse
                            // succeeds, and any other message is only logged.
                            JSONObject resultObject = new JSONObject(throwable.getMessage());
                            com.zalvira.music.tools.ToastTool.showToast(SonyTrackListForAlbumActivity.this, resultObject.getString("result"));
                        } catch (JSONException | NullPointerException e) {
                            com.zalvira.music.sdk.HibyMusicSdk.printStackTrace(e);
                        }
                    }

                });
            }
        });


    }


    /**
     * The play bar is always added to its container; when checkIsLanShow is true, the bar's own
     * view is made visible while updatePlayBar(false) hides the container.
     */
    private void initBottomBar() {
        bottomBarContainer = (android.widget.RelativeLayout) findViewById(R.id.playbar_container);
        playBar = new com.zalvira.music.widget.BottomPlayBar(this);
        bottomBarContainer.addView(playBar.getView());
        if (com.zalvira.music.tools.Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * Lazy, so repeated taps reuse one handler; a message with what == 2 shows the loading
     * animation on row arg1.
     */
    private void initHandler() {
        if (loadHandler == null) {
            loadHandler = new android.os.Handler() {

                @Override
                public void handleMessage(android.os.Message msg) {
                    int what = msg.what;
                    switch (what) {
                        case 2:
                            setListViewAnimation(loadPlayAnimType, msg.arg1);
                            break;

                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * uiHandler is the handler the blur displayer posts to; both option sets cache in memory and
     * on disk and scale to the exact view size.
     */
    private void initImageLoader() {
        uiHandler = new android.os.Handler();
        blurOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.bg_default)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(android.graphics.Bitmap.Config.ARGB_8888)
                .extraForDownloader(new com.zalvira.music.sydavik.utils.ExtraForHibyDownloader(R.drawable.bg_default))
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(final android.graphics.Bitmap bitmap, ImageAware callBack, LoadedFrom returnCallback) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                backgroundImage.setImageBitmap(com.zalvira.music.tools.BitmapTool.doBlur(bitmap, 20, false));
                            }
                        });
                    }
                })
                .handler(new android.os.Handler()).build();
        coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true).considerExifParams(true).cacheOnDisk(true)
                .delayBeforeLoading(2).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(android.graphics.Bitmap.Config.ARGB_8888)
                .extraForDownloader(new com.zalvira.music.sydavik.utils.ExtraForHibyDownloader(R.drawable.default_img))
                .displayer(new SimpleBitmapDisplayer())
                .handler(new android.os.Handler()).build();
    }


    /**
     * Safe to call again with a new bean: labels are rebuilt from scratch, while the adapter and
     * layout manager are created only on the first call and later calls just swap the tracks.
     */
    public final void bindAlbum(SonyAlbumListBean bean) {
        if (bean == null) {
            return;
        }
        final java.util.List trackList = bean.getTrackList();
        final String title = bean.getName();
        String introduce = bean.getDescription();
        final String imagePath = bean.getLarge();
        String labelString = bean.getLabelList();
        sourceType = "albums";
        titleText.setText(title);
        artistText.setText(bean.getArtist());
        labelContainer.removeAllViews();
        if (!TextUtils.isEmpty(labelString)) {
            // The label string is a JSON array parsed into AlbumLabel items, and each one becomes
            // an icon added from left to right.
            java.util.List<AlbumLabel> labelList = (java.util.List<AlbumLabel>) com.zalvira.music.tools.AliJsonUtil.getArrayList(labelString, AlbumLabel.class);
            if (labelList != null && labelList.size() > 0) {
                for (int i = 0; i < labelList.size(); i++) {
                    android.widget.ImageView imageView = downLoadIcon(labelList.get(i).getUrl());
                    labelContainer.addView(imageView);
                }
            }
        }
        // The blurred background is loaded only after backgroundImage has been laid out, since
        // blurOptions uses ImageScaleType.EXACTLY and needs the view's real size.
        backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                backgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageLoader.getInstance().displayImage(imagePath, backgroundImage, blurOptions);
            }
        });

        ImageLoader.getInstance().displayImage(imagePath, coverImage, coverOptions);
        // The description is hidden when it is null, empty or only whitespace.
        if (TextUtils.isEmpty(introduce) || TextUtils.isEmpty(introduce.trim())) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(introduce);
            descriptionView.setVisibility(View.VISIBLE);
        }

        // Joins format and bitrate with a bar; for example a format "A" and bitrate "B" show as "A
        // | B".
        formatText.setText(bean.getFormat()+" | "+bean.getBitrate());
        downloadButton.setVisibility(View.VISIBLE);
        if (trackListAdapter == null) {
            trackListAdapter = new SonyAlbumTrackAdapter(SonyTrackListForAlbumActivity.this);
            // This listener is attached once, so it keeps the trackList captured by the bindAlbum
            // call that created the adapter.
            trackListAdapter.setOnAudioItemClickListener(new SonyAlbumTrackAdapter.TrackClickCallback() {
                @Override
                public void onItemClick(final int position) {
                    // Tapping the playing row opens the player screen if audio is running, or
                    // otherwise resumes it. Any other row is marked as loading, its URL is fetched
                    // by track id, and it plays only when the callback reports true; an error
                    // clears all loading rows after a delay.
                    if (playingPosition == position) {
                        if (PlayerManager.getInstance().isPlaying()) {
                            startAudioPlayActivity();
                        } else {
                            PlayerManager.getInstance().play();
                        }
                    } else {
                        setLoadPosition(position);
                        SonyHiresController.getInstance().fetchTrackPlayUrl(SonyTrackListForAlbumActivity.this, ((SonyAudioInfoBean) trackList.get(position)).getId(), new Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (aBoolean) {
                                    playSong(position);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                stopAllLoadPosition();
                            }
                        });
                    }
                }

                @Override
                public void onOptionClick(int position) {
                    // The options dialog opens only when the media list exists and has entries.
                    if (getMediaList() != null&&getMediaList().size()!=0) {
                        SonyOptionMenuUtil.showMediaListDialog(SonyTrackListForAlbumActivity.this, 2, getMediaList(), position);
                    }
                }
            });

            // setListViewAnimation returns early until this manager exists, so indicators can only
            // change after the first bind.
            if (layoutManager == null) {
                layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(this);
                trackRecycler.setLayoutManager(layoutManager);
            }
            trackRecycler.setAdapter(trackListAdapter);
        }

        trackListAdapter.setTracks(trackList);
        // checkPlayPosition runs before the notify so that the rebound rows already see the
        // adapter's current and loading positions.
        checkPlayPosition();
        trackListAdapter.notifyDataSetChanged();
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Returns an empty ImageView at once and fills it when Glide delivers the bitmap. The icon is
     * scaled to a 13dp height with its aspect ratio kept and gets a 5dp right margin.
     */
    private android.widget.ImageView downLoadIcon(String imagePath) {
        final android.widget.ImageView imageView = new android.widget.ImageView(this);
        Glide.with(this).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                int height = Util.dip2px(SonyTrackListForAlbumActivity.this, 13);
                // Integer arithmetic truncates; for example a 120x40 bitmap with a height of 26 px
                // gives a width of 120*26/40 = 78 px.
                int width = resource.getWidth() * height / resource.getHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(0, 0, Util.dip2px(SonyTrackListForAlbumActivity.this, 5), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(resource);
            }
        });
        return imageView;
    }

    /**
     * Does nothing when no audio is playing or there is no media list. Otherwise it marks the
     * current track's index as both the loading and the current position, starts its indicator,
     * and clears the old row if it changed; for example a previous position of 3 and a new index
     * of 5 clear row 3 and store 5.
     */
    private void checkPlayPosition() {
        final int previousPosition = playingPosition;
        AudioInfo currentPlayingInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (currentPlayingInfo == null) return;

        if (getMediaList() == null) return;
        int index = getMediaList().indexOf(currentPlayingInfo);
        trackListAdapter.setLoadPlayPosition(index);
        trackListAdapter.setCurrentPlayPosition(index);
        setPlayOrPausePlayAnimation(true);
        if (previousPosition != -1 && previousPosition != index) {
            setListViewAnimation(clearAnimType, previousPosition);
        }
        playingPosition = index;
    }

    /**
     * The play call goes through the media list, so it only happens once the list can be built.
     * The indicator here still uses the old playingPosition; the new row is picked up when
     * onAudioStarted runs checkPlayPosition.
     */
    private void playSong(final int position) {
        if (getMediaList() != null) {
            getMediaList().get(position).play();
        }
        setPlayOrPausePlayAnimation(false);
        com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(this);
    }

    /**
     * The load animation is queued as a message rather than run directly, so the synchronous
     * cancel below clears older rows first. For example, with [2] pending and a tap on 5, row 2 is
     * cleared, the list becomes [5], and the handler then animates row 5.
     */
    private void setLoadPosition(final int position) {
        loadingPosition = position;
        initHandler();
        android.os.Message message = loadHandler.obtainMessage(2, position, 0);
        loadHandler.sendMessage(message);
        cancelLoadPosition();
        loadingPositions.add(position);
    }

    /**
     * With true, the row is recomputed from the player's current audio, which needs a media list;
     * with false, the stored playingPosition is used.
     */
    private void setPlayOrPausePlayAnimation(boolean isPlaying) {
        int position = playingPosition;
        if (isPlaying) {
            position = getMediaList().indexOf(SydaVik.getInstance().getCurrentPlayingAudioInfo());
        }
        setListViewAnimation(curPlayAnimType, position);
    }

    /**
     * Works only on rows that are on screen: a position before the first visible row, or one with
     * no attached view, returns without change. The closing notifyDataSetChanged rebinds rows, so
     * the adapter's current and loading positions are what carries over.
     */
    private void setListViewAnimation(int type, int position) {
        if (layoutManager == null) return;
        android.widget.TextView textView = null;
        if (position - layoutManager.findFirstVisibleItemPosition() >= 0) {
            android.view.View view = layoutManager.findViewByPosition(position);
            if (view == null) return;
            if (trackRecycler == null) return;
            if (trackRecycler.getChildViewHolder(view) != null) {
                textView = ((SonyAlbumTrackAdapter.TrackViewHolder) trackRecycler.getChildViewHolder(view)).titleView;
            }
        }
        if (textView == null) return;
        switch (type) {

            case curPlayAnimType:
                // The playing indicator is skipped while the adapter has no current position.
                if (trackListAdapter.currentPosition == -1) return;
                com.zalvira.music.tools.AnimationTool.setCurPlayAnimation(SonyTrackListForAlbumActivity.this, textView);
                break;
            case loadPlayAnimType:
                trackListAdapter.setLoadPlayPosition(position);
                com.zalvira.music.tools.AnimationTool.setLoadPlayAnimation(SonyTrackListForAlbumActivity.this, textView);
                break;
            case  clearAnimType:
                textView.setCompoundDrawables(null, null, null, null);
                break;
        }
        trackListAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches by view id; only the back, share and download views are given this listener in
     * initViews.
     */
    public class ButtonClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View view) {
            if (view.getId() == R.id.back) {
                finish();
            } else if (view.getId() == R.id.btn_sacat_search) {
                Intent mIntent = new Intent(SonyTrackListForAlbumActivity.this, SearchHistoryActivity.class);
                startActivity(mIntent);
                finish();
            } else if (view.getId() == R.id.btn_oad_play) {
                // Plays from the first track by the same route as a row tap, but only once the
                // album has tracks and the media list is non-empty.
                if (albumBean == null || albumBean.getTrackList() == null || albumBean.getTrackList().size() == 0 || getMediaList() == null || getMediaList().size() == 0)
                    return;
                setLoadPosition(0);
                SonyAudioInfoBean item = (SonyAudioInfoBean) albumBean.getItem(0);
                SonyHiresController.getInstance().fetchTrackPlayUrl(SonyTrackListForAlbumActivity.this, item.getId(), new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            playSong(0);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        stopAllLoadPosition();
                    }
                });

            } else if (view.getId() == R.id.layout_sacad_download) {
                SonyOptionMenuUtil.showAlbumFormatDialog(SonyTrackListForAlbumActivity.this, albumBean);
            } else if (view.getId() == R.id.btn_sacat_editer) {
                if (albumBean == null) return;
                // Fetches share info for the album, then loads the large cover with Glide, and
                // opens the share dialog with name, artist, the returned object read as a String,
                // and the bitmap; a failure shows nothing.
                SonyManager.getInstance().getSonyShareInfo(albumBean.getId(), "album", true, "SONY", new SonyManager.RequestListListener() {
                    @Override
                    public void onLoad() {
                    }

                    @Override
                    public void onSuccess(Object object, com.zalvira.music.sydavik.online.sony.bean.SonyPagination sonyPagination, boolean Normal) {
                        Glide.with(SonyTrackListForAlbumActivity.this).load(albumBean.getLarge()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                ShareHelper shareHelper = ShareHelper.getInstance().setActivity(SonyTrackListForAlbumActivity.this);
                                shareHelper.setShareInfoFull(albumBean.getName(), albumBean.getArtist(), (String) object, resource);
                                shareHelper.showShareDialog();
                            }
                        });
                    }

                    @Override
                    public void onFail(String errorStr) {

                    }
                });
            }
        }
    }

    /**
     * Player callbacks hop to the UI thread through the activity, and each checks the adapter
     * first because it is null until the first bindAlbum.
     */
    public class AlbumPlayerStateListener extends SydaVik.SimplePlayerStateListener {
        public android.content.Context context;

        /**
         * The context is expected to be the activity, since every callback casts it to Activity.
         */
        public AlbumPlayerStateListener(android.content.Context context) {
            this.context = context;
        }

        @Override
        public void onPause() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackListAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onResume() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackListAdapter != null) {
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onError(final int error) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackListAdapter != null) {
                        // Clears the indicator on the last row tapped for loading.
                        setListViewAnimation(clearAnimType, loadingPosition);
                    }
                }
            });
            super.onError(error);
        }

        @Override
        public void onStop() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackListAdapter != null) {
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
                    if (trackListAdapter != null) {
                        // Once audio really starts, pending loading indicators are cleared before
                        // the playing row is recomputed.
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onMetaAvailable(com.zalvira.music.sydavik.meta.AudioItem audioItem) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackListAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }
    }

    /**
     * Clears the indicator on every pending loading row and forgets them; rows that are off screen
     * are skipped by setListViewAnimation but still removed from the list.
     */
    private void cancelLoadPosition() {
        for (int i = 0; i < loadingPositions.size(); i++) {
            setListViewAnimation(clearAnimType, (int) loadingPositions.get(i));
        }
        loadingPositions.clear();
    }

    @Override
    public void onDestroy() {
        if (playBar != null) {
            playBar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the pending list is emptied here; drawn indicators stay until the next rebind.
        loadingPositions.clear();
    }


    @Override
    public void onStart() {
        // Refreshes the playing row before listening again, since player changes made while
        // stopped were not seen; onStop removes the listener to match.
        if (trackListAdapter != null) {
            checkPlayPosition();
            trackListAdapter.notifyDataSetChanged();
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
     * Runs 500 ms later on the base activity's handler: it resets the adapter's loading position
     * to -1, then clears and forgets every pending row.
     */
    private void stopAllLoadPosition() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (trackListAdapter != null) {
                    trackListAdapter.setLoadPlayPosition(-1);
                }
                for (int i = 0; i < loadingPositions.size(); i++) {
                    setListViewAnimation(clearAnimType, (int) loadingPositions.get(i));
                }
                loadingPositions.clear();
            }
        }, 500);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK so that it can finish share or login flows it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bottom bar container is shown only in portrait.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void updatePlayBar(boolean visible) {
        View bottomBar = bottomBarContainer;
        if (bottomBar != null) {
            bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Returns the cached list, which may be null, while there is no album or it is empty.
     * Otherwise it rebuilds when the sizes differ; for example a 12-track album with no cached
     * list builds one, and a later call with 12 entries reuses it.
     */
    private com.zalvira.music.sydavik.medialist.MediaList getMediaList() {
        if (albumBean == null || albumBean.getSize() == 0) {
            return mediaList;
        }
        if (mediaList == null || mediaList.size() != albumBean.getSize()) {
            mediaList = SonyManager.getInstance().createMediaList(albumBean);
        }
        return mediaList;
    }

    private void hideLoadingBar() {
        loadingBar.setVisibility(View.GONE);
    }

    private void showLoadingBar() {
        loadingBar.setVisibility(View.VISIBLE);
    }
}
