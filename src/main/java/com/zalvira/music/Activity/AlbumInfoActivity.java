/*
 * Shows one album's track list under a collapsing header with cover art, a blurred backdrop, title
 * and artist text, and a bottom play bar. onCreate finds the views, builds the list adapter and
 * wires the click and scroll listeners. It then creates an AlbumInfoActivityPresenter and hands it
 * this activity, which implements the cover-view callbacks. From then on the presenter drives the
 * screen by calling back into showMediaInfo, showMusicInfo, showTitleAndArtist, showDescription
 * and updateUI, while user clicks are routed back to presenter methods. Lifecycle callbacks are
 * forwarded to the presenter, and a local broadcast receiver for file removal stays registered
 * from onCreate to onDestroy.
 */
package com.zalvira.music.Activity;

import com.bumptech.glide.request.animation.GlideAnimation;

import app.ui.AppBarStateListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.contract.CoverPresenter;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.bumptech.glide.Glide;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.media2.MediaSessionManager;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvira.music.Presenter.AlbumInfoActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.broadcast.RemoveFileBroadcast;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.AlbumInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;
import com.xujiaji.happybubble.BubbleDialog;

/**
 * Serves as the view side of AlbumInfoActivityPresenter, as the click listener for its own
 * controls and as the callback for removal broadcasts. Several fields are paired with static
 * accessors that the anonymous listeners inside this class use to reach them.
 */
public class AlbumInfoActivity extends BaseActivity implements CoverPresenter.CoverView, View.OnClickListener, RemoveFileBroadcast.RemoveCallback {
    /**
     * Action string the removal receiver is registered for; only local broadcasts carrying this
     * action reach it.
     */
    public final String deleteAction = "com.zalvira.music.delete.db.albuminfoactivity";
    public RemoveFileBroadcast removeFileBroadcast;
    /**
     * Returned to the presenter by getCoverView.
     */
    public View primaryContentView;
    /**
     * Returned to the presenter by getArtistView.
     */
    public View secondaryContentView;
    public FrameLayout playBarContainer;//播放条容器
    public IndexableRecyclerView recyclerView;
    public SlidingFinishFrameForLToRLayout slidingFinishLayout;
    public LinearLayoutManager layoutManager;
    public AlbumInfoActivityPresenter presenter;
    public ImageButton backButton;
    public TextView playRandomView;
    public TextView toolbarTitleView, albumView, artistView, titleView, subInfoView, songCountView;
    public ImageButton playAllButton;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageButton changeSortButton, batchModeButton;
    public AlbumInfoMediaListRecyclerAdapter adapter;
    /**
     * Last accepted album info from showMusicInfo; onRemovalHandled clears it when every track was
     * deleted, so the next info is taken as new.
     */
    public MusicInfo musicInfo;
    public Toolbar toolbar;
    public ImageView coverImage, blurCoverImage;
    /**
     * List last passed to showMediaInfo; a non-null value there means an existing list is being
     * replaced.
     */
    public MediaList<AudioInfo> mediaList;
    public BottomPlayBar playBar;
    public PlayPositioningView playPositioningView;
    public AppBarLayout appBarLayout;

    // TV 端设置按钮的焦点移动
    private void setupTvFocusMove() {
        // Called from onCreate only on TV builds; the back button gets 0 as the second argument,
        // while the three list buttons get the menu background color.
        setFoucsMove(backButton,0);
        setFoucsMove(playAllButton,R.color.skin_local_menu_background);
        setFoucsMove(changeSortButton,R.color.skin_local_menu_background);
        setFoucsMove(batchModeButton,R.color.skin_local_menu_background);
    }

    /**
     * 设置RecyclerView及其适配器
     */
    private void setupRecyclerView() {
        // Runs after initUI so recyclerView is already found; the adapter starts with no data and
        // is filled later by showMediaInfo through setDatas.
        recyclerView.setHasFixedSize(true);
        layoutManager = new CommonLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumInfoMediaListRecyclerAdapter(this, null, null);
        recyclerView.setAdapter(adapter);

        // These lambdas read presenter only when a row is actually clicked, so it may still be
        // null here; onCreate assigns it right after this setup.
        adapter.setOnItemClickListener((view, position) -> handleItemClick(view, position));
        adapter.setOnItemLongClickListener((view, position) -> handleItemLongClick(view, position));
        adapter.setOnOptionClickListener(view -> handleOptionClick(view));

        // Forwards each scroll state change to the play-positioning view, passing null in place of
        // the list itself.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                getPlayPositioningView(AlbumInfoActivity.this).onScrollStateChanged(null, newState);
            }
        });
    }

    /**
     * 处理列表项点击事件
     */
    private void handleItemClick(View view, int position) {
        // The row position is passed as both the position and the id, and no parent view is given.
        presenter.onItemClick(null, view, position, position);
    }

    /**
     * 处理列表项长按事件
     */
    private void handleItemLongClick(View view, int position) {
        presenter.onItemLongClick(view, position);
    }

    /**
     * 处理选项按钮点击事件
     */
    private void handleOptionClick(View view) {
        // The option view's tag must hold an Integer row position; any other type fails the cast,
        // and a null tag fails on unboxing.
        presenter.onClickOptionButton(view, (Integer) view.getTag());
    }

    /**
     * 滚动到播放位置
     */
    private void scrollToPlayingPosition() {
        // The presenter is given the first and last visible rows so it can pick the target row for
        // the playing track.
        int position = presenter.moveToPlaySelection(
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(),
                RecorderL.Move_To_Position_Type.RecyclerView
        );

        // 没找到当前位置则直接返回
        if (position == -1) {
            return;
        }

        // 处理越界情况
        if (position >= adapter.getItemCount()) {
            // Clamps to the last row, e.g. a returned 25 with 20 items becomes 19.
            position = adapter.getItemCount() - 1;
        }

        // The header is collapsed whenever a target row is found, before the list moves.
        appBarLayout.setExpanded(false);
        // The stored mode defaults to 2 when unset: mode 2 jumps straight to the row with
        // setSelection, while 1 and any other value scroll there smoothly.
        int mode = ShareprefenceTool.getInstance().getIntShareprefence(
                "find_play_music_mode",
                getApplicationContext(),
                2
        );

        if (1 == mode) {
            recyclerView.smoothScrollToPosition(position);
        } else if (2 == mode) {
            recyclerView.setSelection(position);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * 为 TextView 设置播放图标
     */
    private void setCompoundIcon(TextView textView) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 30x30
        // first; a drawable whose bounds were never set has empty bounds and would not show.
        Drawable play = getResources().getDrawable(R.drawable.play_white_svg);
        play.setBounds(0, 0, 30, 30);
        textView.setCompoundDrawables(play, null, null, null);
        textView.setCompoundDrawablePadding(5);
    }

    /**
     * 设置封面占位图
     */
    private void applyCoverPlaceholder() {
        // Shows the default cover until showMusicInfo loads real art.
        SkinManager.getInstance().setSrc(coverImage, R.drawable.default_cover);
    }

    /**
     * 初始化底部播放条
     */
    private void initBottomPlayBar() {
        // The bar's view is added into the play_bar_container frame from the layout.
        playBar = new BottomPlayBar(this);
        playBarContainer = findViewById(R.id.play_bar_container);
        playBarContainer.addView(playBar.getView());

        // When checkIsLanShow is true, the bar view itself is made visible but its container is
        // hidden through updatePlayBar(false), so nothing shows until onConfigurationChanged
        // reports portrait.
        if (Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * Looks up the views that the other setup methods use, so onCreate must run it before
     * setupRecyclerView and setupListeners.
     */
    private void initUI() {
        slidingFinishLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.slidingFinish);
        // Finishing the left-to-right slide is handled the same as pressing back, whatever
        // slideFinish holds.
        slidingFinishLayout.setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean slideFinish) {
                presenter.onClickBackButton();
            }
        });

        primaryContentView = findViewById(R.id.coordinatorLayout1);
        secondaryContentView = findViewById(R.id.content);
        recyclerView = (IndexableRecyclerView) findViewById(R.id.media_list_rv);
        recyclerView.setFastScrollEnabled(false);

        backButton = findViewById(R.id.back_button);
        backButton.setColorFilter(getResources().getColor(R.color.white));
        backButton.setContentDescription(getString(R.string.back));

        coverImage = (ImageView) findViewById(R.id.album_info_cover_iv);
        blurCoverImage = (ImageView) findViewById(R.id.album_info_blur_cover_iv);
        toolbar = findViewById(R.id.album_info_toolbar);
        albumView = (TextView) findViewById(R.id.album_info_album_tv);
        artistView = (TextView) findViewById(R.id.album_info_artist_tv);
        titleView = (TextView) findViewById(R.id.album_info_title_tv);
        subInfoView = (TextView) findViewById(R.id.album_info_sub_title_tv);

        playAllButton = (ImageButton) findViewById(R.id.play_all_bt);
        playAllButton.setContentDescription(getString(R.string.play_random));
        playRandomView = (TextView) findViewById(R.id.play_random_bt);
        playRandomView.setText(MediaSessionManager.getCurrentPlayModeTitle());
        playRandomView.setText(MediaSessionManager.getCurrentPlayModeTitle());
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The collapsing layout's own title is turned off; toolbarTitleView shows the title
        // instead and is toggled by the app bar listener in setupListeners.
        collapsingToolbar.setTitleEnabled(false);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);

        songCountView = (TextView) findViewById(R.id.album_info_song_count_tv);
        changeSortButton = (ImageButton) findViewById(R.id.change_sort_bt);
        batchModeButton = (ImageButton) findViewById(R.id.batch_mode_bt);
        batchModeButton.setContentDescription(getString(R.string.Edit_verb));
        toolbarTitleView = (TextView) findViewById(R.id.album_info_collapsed_title_tv);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        playPositioningView = (PlayPositioningView) findViewById(R.id.play_positioning_view);

        // These three text views only open a bubble with their full text, which onClick handles.
        artistView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        albumView.setOnClickListener(this);
    }

    /**
     * 移除底部播放条
     */
    private void removeBottomPlayBar() {
        // A second call does nothing, because playBar is cleared after onDestroy().
        if (playBar != null) {
            playBar.onDestroy();
            playBar = null;
        }
    }

    /**
     * Used by the app bar listener in setupListeners to reach the collapsed title.
     */
    public static TextView getToolbarTitleView(AlbumInfoActivity albumInfoActivity) {
        return albumInfoActivity.toolbarTitleView;
    }

    /**
     * 更新播放条显示状态
     *
     * @param show true-显示，false-隐藏
     */
    private void updatePlayBar(boolean show) {
        // Does nothing when the container has not been found yet.
        if (playBarContainer != null) {
            playBarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called from the play-positioning view's click listener.
     */
    public static void scrollToPlayingFor(AlbumInfoActivity albumInfoActivity) {
        albumInfoActivity.scrollToPlayingPosition();
    }

    /**
     * Used by the list's scroll listener to forward scroll states.
     */
    public static PlayPositioningView getPlayPositioningView(AlbumInfoActivity albumInfoActivity) {
        return albumInfoActivity.playPositioningView;
    }

    /**
     * Used by onLoadStarted in showMusicInfo to put back the default cover.
     */
    public static ImageView getCoverImage(AlbumInfoActivity albumInfoActivity) {
        return albumInfoActivity.coverImage;
    }

    /**
     * Used by onLoadStarted in showMusicInfo to replace or clear the blurred backdrop.
     */
    public static ImageView getBlurCoverImage(AlbumInfoActivity albumInfoActivity) {
        return albumInfoActivity.blurCoverImage;
    }

    /**
     * 设置所有事件监听器
     */
    private void setupListeners() {
        // These controls share this activity's onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        changeSortButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        playRandomView.setOnClickListener(this);
        findViewById(R.id.play_random_bt).setOnClickListener(this);

        // The collapsed title is visible only in the COLLAPSED state; IDLE and EXPANDED both set
        // it INVISIBLE, which keeps its layout space.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                if (state == ScrollState.COLLAPSED) {
                    getToolbarTitleView(AlbumInfoActivity.this).setVisibility(View.VISIBLE);
                } else if (state == ScrollState.IDLE) {
                    getToolbarTitleView(AlbumInfoActivity.this).setVisibility(View.INVISIBLE);
                } else if (state == ScrollState.EXPANDED) {
                    getToolbarTitleView(AlbumInfoActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        });

        // 播放定位按钮点击事件
        playPositioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPlayingFor(AlbumInfoActivity.this);
            }
        });
    }

    /**
     * Must run after setupRecyclerView, because the receiver is handed the adapter; onDestroy
     * unregisters it from the same LocalBroadcastManager.
     */
    public void registerRemoveReceiver() {
        removeFileBroadcast = new RemoveFileBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(deleteAction);
        LocalBroadcastManager.getInstance(this).registerReceiver(removeFileBroadcast, intentFilter);
        removeFileBroadcast.setAlbumInfoAdapter(adapter);
        // This activity receives the onRemovalHandled callbacks from the receiver.
        removeFileBroadcast.setListener(this);
    }

    @Override
    public void showPosition(int position) {
        // The int overload of setText treats position as a string resource id, not as a number to
        // print.
        playRandomView.setText(position);
    }

    @Override
    public boolean onRemovalHandled(boolean allDeleted) {
        // When every item was removed, the stored info is dropped so the next showMusicInfo call
        // keeps whatever it receives; the method returns false in every case.
        if (allDeleted) {
            musicInfo = null;
        }
        return false;
    }

    @Override
    public View getCoverView() {
        return primaryContentView;
    }

    @Override
    public void showTitleAndArtist(String name, String artist) {

        // A null, empty or default-style name shows the unknown-source text, e.g. the
        // showTitleAndArtist(null, null) call in onCreate gives that text for both lines.
        if (name == null || name.equals("") || name.equals(ItemModel.mDefaultStyleString)) {
            titleView.setText(getResources().getString(R.string.unknowsource));
        } else {
            titleView.setText(name);
        }

        // The artist line keeps the localized label prefix and falls back to the unknown-source
        // text only for null; an empty artist prints as just the prefix.
        if (artist != null) {
            subInfoView.setText(getString(R.string.Artist_singular) + " : " + artist);
        } else {
            subInfoView.setText(getString(R.string.Artist_singular) + " : " + getResources().getString(R.string.unknowsource));
        }
    }

    @Override
    public View getArtistView() {
        return secondaryContentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to FileIoManager, whose activity reference is set in
        // onCreate.
        FileIoManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through to the empty default.
        switch (v.getId()) {
            case R.id.back_button:
                presenter.onClickBackButton();
                break;
            case R.id.play_all_bt:
                presenter.onClickPlayAllMusicButton();
                break;
            case R.id.play_random_bt:
                presenter.onClickPlayRandomButton();
                break;
            case R.id.change_sort_bt:
                presenter.onClickChangeSortButton();
                break;
            case R.id.batch_mode_bt:
                presenter.onClickBatchModeButton();
                break;
            case R.id.album_info_album_tv:
                showBubbleTip(albumView);
                break;
            case R.id.album_info_artist_tv:
                showBubbleTip(artistView);
                break;
            case R.id.album_info_title_tv:
                showBubbleTip(titleView);
                break;
            default:
                break;

        }

    }

    /**
     * 屏幕方向改变时的回调
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 竖屏时显示播放条，横屏时隐藏
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the base onCreate runs, so it is already false while the base class
        // initializes.
        darkStatus = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_info);

        // Order matters: initUI finds the views the next steps use, and registerRemoveReceiver
        // needs the adapter built by setupRecyclerView.
        initUI();
        setupRecyclerView();
        setupListeners();
        initBottomPlayBar();
        applyCoverPlaceholder();
        presenter = new AlbumInfoActivityPresenter();
        // getView receives this activity as both arguments, making it the target of the show and
        // update callbacks.
        presenter.getView(this, this);
        FileIoManager.getInstance().setActivity(this);
        registerRemoveReceiver();
        // Fills the title and artist lines with the unknown-source text until the presenter
        // supplies real values.
        showTitleAndArtist(null, null);
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setupTvFocusMove();
        }


        setStatusBarHeight(findViewById(R.id.ly_root_title));
        setStatusBarHeight(findViewById(R.id.album_info_toolbar));

    }

    @Override
    public void onDestroy() {
        // The presenter is torn down first and super.onDestroy last, with the play bar, the
        // adapter's play-state listener and the removal receiver released in between.
        presenter.onDestroy();
        removeBottomPlayBar();
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
        releaseResources();

        if (removeFileBroadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(removeFileBroadcast);
            // Clearing the field after unregistering means a later pass skips the unregister call.
            removeFileBroadcast = null;
        }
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
        // playBar is non-null here because onCreate builds it and only onDestroy clears it.
        playBar.refreshInfo();
        // Resume order is presenter resume, play bar refresh, presenter UI update, then a full
        // list redraw.
        presenter.updateUI();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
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
    public void showMediaInfo(String title, String artist, MediaList mediaList) {

        // A previous list combined with active batch mode means the current selections refer to
        // rows about to be replaced, so they are cancelled first.
        if (this.mediaList != null && BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }

        // mediaList must be non-null, because either count branch calls a size method on it.
        albumView.setText(title);
        // On TelroTra, when artist equals this literal and the list is non-empty, the first
        // track's artist is used, unless that track's artist is "sDefaultsArtistsName".
        if (PlayerManager.getInstance().isTelroTra() && "\u672a\u77e5".equals(artist) && mediaList.size() > 0) {
            AudioInfo mediaInfo = (AudioInfo) mediaList.get(0);
            if ("sDefaultsArtistsName".equals(mediaInfo.artist())) {
                artistView.setText(artist);
            } else {
                artistView.setText(mediaInfo.artist());
            }
        } else {
            artistView.setText(artist);
        }
        // TelroTra counts with size(), and other sources count with realSize().
        if (PlayerManager.getInstance().isTelroTra()) {
            songCountView.setText(String.format(getString(R.string.songs), mediaList.size()));
        } else {
            songCountView.setText(String.format(getString(R.string.songs), mediaList.realSize()));
        }
        this.mediaList = mediaList;
        // The adapter receives the same list object that is stored in the field.
        adapter.setDatas(this.mediaList);
        toolbarTitleView.setText(title);
    }

    @Override
    public void showDescription(String description) {
        // The description is used as the image URI for ImageLoader; a null one is passed as the
        // literal text "null" rather than a null URI, with the presenter's options and listener
        // used in both cases.
        if (description == null) {
            ImageLoader.getInstance().displayImage("null", coverImage, presenter.getImageLoaderOptions(), presenter.getIamgeLoaderListener());
        } else {
            ImageLoader.getInstance().displayImage(description, coverImage, presenter.getImageLoaderOptions(), presenter.getIamgeLoaderListener());
        }
    }


    //点击文字时弹出气泡显示完整内容
    public void showBubbleTip(TextView bubbleView) {
        // A new TextView holding a copy of the clicked view's text becomes the bubble content,
        // anchored to the clicked view.
        TextView maskView = new TextView(AlbumInfoActivity.this);
        maskView.setText(bubbleView.getText());
        new BubbleDialog(AlbumInfoActivity.this)
                .addContentView(maskView)
                .setClickedView(bubbleView)
                .show();
    }

    @Override
    public void showMusicInfo(MusicInfo musicInfo) {
        // Nothing is loaded once the activity is finishing, or when no info is given.
        if (isFinishing()) {
            return;
        }
        if (musicInfo == null) {
            return;
        }
        // The stored info is replaced when nothing is stored yet, when the music ids differ, or
        // when either of the two further checks finds a mismatch; otherwise the earlier object
        // stays and drives the load.
        if (this.musicInfo == null || !this.musicInfo.getMusicId().equals(musicInfo.getMusicId())
                || (this.musicInfo.getFetchId() != null && !this.musicInfo.getFetchId().equals(musicInfo.getFetchId()))
                || (this.musicInfo.getImgUrl() != null && !this.musicInfo.getImgUrl().equals(musicInfo.getFetchId()))
        ) {
            this.musicInfo = musicInfo;
        }
        // An http or https image URL is loaded directly with source caching; anything else,
        // including an empty URL, goes through Glide's MusicInfo model load with full caching.
        if (this.musicInfo != null
                && !TextUtils.isEmpty(this.musicInfo.getImgUrl())
                && (this.musicInfo.getImgUrl().startsWith("http://")
                || this.musicInfo.getImgUrl().startsWith("https://"))) {

            // Both branches scale to 200x200, set the sharp cover, then blur that same bitmap for
            // the backdrop; a blur failure is only printed, so the sharp cover still shows.
            Glide.with(this)
                    .load(this.musicInfo.getImgUrl())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(200, 200)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, GlideAnimation<? super Bitmap> transition) {

                            updateCover(resource);
                            Bitmap blurBitmap = null;
                            try {
                                blurBitmap = BitmapTool.doBlurForRenderScript(AlbumInfoActivity.this, resource);
                                showBlurredCover(blurBitmap);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }

                        }
                    });
        } else {

            Glide.with(this)
                    .from(MusicInfo.class)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(this.musicInfo)
                    .override(200, 200)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);

                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // Before each model load, the cover returns to the default image and
                            // the backdrop is reset, to a default blur image when
                            // checkAppIsProductCAYIN() holds or cleared otherwise.
                            SkinManager.getInstance().setSrc(getCoverImage(AlbumInfoActivity.this), R.drawable.default_cover);
                            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()) {
                                getBlurCoverImage(AlbumInfoActivity.this).setImageResource(R.drawable.bg_default_blur);
                            } else {
                                getBlurCoverImage(AlbumInfoActivity.this).setImageDrawable(null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, GlideAnimation<? super Bitmap> transition) {

                            updateCover(resource);
                            Bitmap blurBitmap = null;
                            try {
                                blurBitmap = BitmapTool.doBlurForRenderScript(AlbumInfoActivity.this, resource);
                                showBlurredCover(blurBitmap);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }

                        }
                    });
        }
    }

    @Override
    public void updateCover(Bitmap bitmap) {
        coverImage.setImageBitmap(bitmap);
    }

    @Override
    public void updateUI() {
        // Presenter callback that redraws every row from the adapter's current data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBlurredCover(Bitmap bitmap) {
        blurCoverImage.setImageBitmap(bitmap);
    }

}
