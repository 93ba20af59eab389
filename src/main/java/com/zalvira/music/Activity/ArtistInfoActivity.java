/*
 * Shows one artist's music: a header with a cover image, a blurred background and a collapsing
 * toolbar, a list that switches between a linear song list and a grid of albums, and a bottom play
 * bar. Nearly every user action is forwarded to a PlaylistSongsPresenter, and the presenter calls
 * back through the view methods (showTitle, showMediaList, showPlaylistSongs, showItemInfo,
 * showCover and others) to fill the screen. onCreate must build all views and the adapter before
 * it creates the presenter, because those callbacks use them straight away. On builds where
 * checkAppIsProductPRO is true, an options dialog lets the user rename the artist or drop a stored
 * cover. Renaming opens a reusable edit dialog that loads an avatar and an intro text from the
 * network.
 */
package com.zalvira.music.Activity;

import app.dialog.CommonDialog;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvira.music.Presenter.ArtistInfoActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.broadcast.RemoveFileBroadcast;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.ArtistInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.CommonLinearLayoutManager;
import com.zalvira.music.widget.BottomPlayBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.media.MusicUtils2;

import java.util.ArrayList;
import java.util.List;

import app.contract.PlaylistSongsPresenter;

public class ArtistInfoActivity extends BaseActivity implements PlaylistSongsPresenter.PlaylistSongsView, View.OnClickListener {
    /**
     * Shared-preference key read by scrollToPlaying to choose how to jump to the playing song. 1
     * means a smooth scroll, 2 (the default when the key is unset) means an instant jump, and any
     * other value falls back to a smooth scroll.
     */
    private static final String CtrlBarActivity_FIND_PLAYING_MUSIC_MODE = "find_play_music_mode";


    public FrameLayout bottomPlayBarContainer;//播放栏
    public BottomPlayBar bottomPlayBar;//播放栏

    /**
     * Linear manager used by showMediaList for song lists; scrollToPlaying also reads its first
     * and last visible positions.
     */
    public LinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(this);
    /**
     * setupRecyclerView replaces this grid with 3 or 5 spans, and onConfigurationChanged changes
     * the span count. showPlaylistSongs installs it for album grids.
     */
    public GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);


    public final int spanCountSmall = 2;
    public final int spanCountMedium = 3;// 中
    public final int spanCountLarge = 4;// 大
    public PlayPositioningView playPositioningView;//滚动显示的
    public SlidingFinishFrameForLToRLayout slidingFinishFrame;
    public View coverContainer;
    public ImageView coverImage;
    public ImageView blurBackground;
    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar toolbar;
    public ImageButton backButton;
    public View titleContainer;
    public TextView artistNameView;
    public TextView titleView;
    public TextView songCountView;
    public ImageButton playAllButton;
    public ImageButton sortButton;
    public ImageButton batchModeButton;
    public IndexableRecyclerView recyclerView;
    public ArtistInfoMediaListRecyclerAdapter adapter;
    public DisplayImageOptions displayOptions;
    public ImageLoadingListener imageLoadListener;
    public AppBarLayout appBarLayout;

    public Context context;       //上下文

    public RemoveFileBroadcast removeFileBroadcast;
    public final String removeSdcardFileAction = "remove_sdcard_file";
    /**
     * The only action the local removal receiver registers for in registerRemoveReceiver.
     */
    public final String deleteDbAction = "com.zalvira.music.delete.db.artistinfoactivity";

    public MusicInfo musicInfo;
    public MediaList mediaList;
    public PlaylistSongsPresenter presenter;
    public EditText nameEditText;
    public TextView coverLinkView;
    public TextView introView;
    public TextView introTitleView;
    /**
     * Image URL of the last avatar loaded in the edit dialog; onCoverLinkClicked applies it as the
     * artist cover.
     */
    public String coverUrl;
    public ImageView avatarView;

    /**
     * Database placeholder artist name; showTitle displays unknownArtistName in its place.
     */
    public String defaultArtistName;
    public String unknownArtistName;
    /**
     * Raw title last passed to showTitle, kept even when a localized placeholder is displayed, and
     * used as the key for cover configs and info lookups.
     */
    public String artistName;

    /**
     * Built on first use in showEditNameDialog and reused afterwards, so its child views
     * (nameEditText, avatarView, introView and others) keep their contents between openings.
     */
    public CommonDialog editDialog;

    /**
     * Builds the image options once and caches them; the adapter and showDescription share this
     * same instance. Both loading and failure show the default round icon, and the Handler is
     * bound to the thread that first calls this, which is the UI thread during onCreate.
     */
    private DisplayImageOptions createDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()

                    .showImageOnLoading(R.drawable.icon_default_music_round)
                    .showImageOnFail(R.drawable.icon_default_music_round)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler())
                    .build();
        }
        return displayOptions;
    }

    private void setupAdapter() {
        // The adapter starts with no data; showMediaList or showPlaylistSongs later provide it
        // through setDatas.
        adapter = new ArtistInfoMediaListRecyclerAdapter(this, null, createDisplayOptions());
        recyclerView.setAdapter(adapter);
        // Item clicks, long clicks and option clicks are passed on to the presenter only when it
        // exists, which guards against early events before onCreate finishes.
        adapter.setOnItemClickListener((view, position) -> {
            handleItemClick(view, position);
        });
        adapter.setOnItemLongClickListener((v, position) -> onItemLongClicked(v, position));
        adapter.setOnOptionClickListener(view -> onOptionClicked(view));
    }

    /**
     * Header buttons share this activity's onClick, which dispatches on the view ID; the
     * positioning view instead scrolls the list to the playing song.
     */
    private void setupClickListeners() {
        backButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playPositioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPlaying();
            }
        });
    }
    public int currentIndex = -1;

    /**
     * On TV builds the artist name text is taken out of focus traversal, and backButton is passed
     * to setFoucsMove.
     */
    private void setupTvFocus() {
        artistNameView.setFocusable(false);
        setFoucsMove(backButton, 0);
    }

    /**
     * Chooses 5 grid columns when Util.checkIsLanShow is true and 3 otherwise;
     * onConfigurationChanged keeps the same 3/5 split. The list still starts in linear mode until
     * the presenter sends data.
     */
    private void setupRecyclerView() {
        if (!Util.checkIsLanShow(this)) {
            gridLayoutManager = new GridLayoutManager(this, 3);
        }else {
            gridLayoutManager = new GridLayoutManager(this, 5);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CommonLinearLayoutManager(this));
        setupAdapter();
        // Must run after setupAdapter, because showEmptyView reads the adapter's sections; at this
        // point the presenter is still null, so fast scroll starts disabled.
        showEmptyView();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll state is forwarded so the positioning view can react to the list
                // scrolling; the first argument is passed as null.
                playPositioningView.onScrollStateChanged(null, newState);
            }
        });
        // Spacing applies only while a grid manager is installed. The column comes from the
        // adapter position modulo the span count, so every item counts as one cell. Example with 3
        // spans: position 4 gives column 1 and row 1, so it gets a 16-pixel left and top offset.
        // Position 0 gets neither, and position 2 gets only a left offset.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int spanCount = layoutManager.getSpanCount();
                int spanIndex = parent.getChildAdapterPosition(view) % spanCount;
                int margin = 16;
                // 只有当不是第一列时才添加左边距
                if (spanIndex != 0) {
                    outRect.left = margin;
                }
                // 从第二行起设置上边距
                if (parent.getChildAdapterPosition(view) / spanCount >= 1) {
                    outRect.top = margin;
                }
            }
        };
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * The slide direction is ignored: any completed slide gesture is treated like the back button.
     */
    private void onSlidingFinish(boolean backward) {
        presenter.onClickBackButton();
    }

    private void onOptionsClicked(View v) {
        showOptionsDialog();
    }

    /**
     * The bar's own view is always made visible. When Util.checkIsLanShow is true its container is
     * hidden, and in the other case the container keeps the visibility set in the layout.
     * onConfigurationChanged later switches the container with orientation.
     */
    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        bottomPlayBarContainer = findViewById(R.id.activity_ctrol_playbar_tv);
        bottomPlayBarContainer.addView(bottomPlayBar.getView());
        if (Util.checkIsLanShow(this)) {
            // 隐藏或显示
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * Looks up every header and list view; setupRecyclerView, setupClickListeners and
     * showEditNameDialog dereference these fields, so this must run first.
     */
    private void initUI() {
        slidingFinishFrame = findViewById(R.id.activity_artistinfo_slidingFinishFrame);
        slidingFinishFrame.setOnSlidingFinish(backward -> onSlidingFinish(backward));
        coverContainer = findViewById(R.id.activity_artistinfo_header_cover_container);
        titleContainer = findViewById(R.id.activity_artistinfo_header_title_container);
        recyclerView = (IndexableRecyclerView) findViewById(R.id.activity_artistinfo_recyclerview);
        coverImage = findViewById(R.id.activity_artistinfo_header_cover_image_image);
        blurBackground = findViewById(R.id.activity_artistinfo_header_cover_image_background);
        toolbar = (Toolbar) findViewById(R.id.activity_artistinfo_header_title_toolbar);
        backButton = (ImageButton) findViewById(R.id.activity_artistinfo_header_title_back_button);
        backButton.setContentDescription(getString(R.string.descrption_backbutton));
        backButton.setColorFilter(getResources().getColor(R.color.deep_gray));
        artistNameView = findViewById(R.id.activity_artistinfo_header_title_title);
        titleView = findViewById(R.id.activity_artistinfo_header_title_playAll_title);
        // The play-all caption starts with the current play mode title; the presenter can replace
        // it later through showPosition.
        titleView.setText(app.media2.MediaSessionManager.getCurrentPlayModeTitle());
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.activity_artistinfo_header_title);
        collapsingToolbar.setTitleEnabled(false);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
        songCountView = findViewById(R.id.activity_artistinfo_header_title_count);
        playAllButton = (ImageButton) findViewById(R.id.activity_artistinfo_header_title_playAll_button);
        sortButton = (ImageButton) findViewById(R.id.activity_artistinfo_header_title_sort_button);
        batchModeButton = (ImageButton) findViewById(R.id.activity_artistinfo_header_title_Batch_button);
        appBarLayout = (AppBarLayout) findViewById(R.id.activity_artistinfo_header_title_layout);
        playPositioningView = (PlayPositioningView) findViewById(R.id.activity_artistinfo_ppv);
        if (artistNameView != null) {
            artistNameView.setTypeface(artistNameView.getTypeface(), Typeface.BOLD);
        }
        // The options button is null-checked, so a layout without it is tolerated. It is shown
        // only when checkAppIsProductPRO is true.
        View optionsButton = findViewById(R.id.activity_artistinfo_header_title_options_button);
        if (optionsButton != null) {
            optionsButton.setVisibility(com.zalvira.music.sydavik.utils.Util.checkAppIsProductPRO() ? View.VISIBLE : View.GONE);
            optionsButton.setOnClickListener(v -> onOptionsClicked(v));
        }
    }

    private void setDefaultCover() {
        coverImage.setImageResource(R.drawable.icon_default_music_round);
    }

    /**
     * The first call builds a vertical layout inside a scroll view capped at half the screen
     * height. From top to bottom it holds the name field, a 150dp avatar, a cover-link label that
     * stays hidden until a differing avatar arrives, a status/confirm line and the intro text.
     * Later calls only show the same dialog again. onOptionSelected calls loadArtistInfo right
     * after this to fill it.
     */
    private void showEditNameDialog() {
        if (editDialog == null) {
            editDialog = new CommonDialog(this, R.style.dialog,94);
            LinearLayout linearLayout = new LinearLayout(this);

            linearLayout.setOrientation(LinearLayout.VERTICAL);

            EditText editText = new EditText(this);
            editText.setHint(NameString.getResoucesString(this,R.string.please_enter_artist_and_album));
            editText.setHintTextColor(getResources().getColor(R.color.x2_textview_color));
            editText.setTextSize(15);
            editText.setTextColor(getResources().getColor(R.color.x2_textview_color));
            editText.setBackground(null); // 清除背景
            // The watcher is attached before setText(artistName) and before introTitleView is
            // created. It relies on that first text equalling artistName, so the branch that
            // touches introTitleView is skipped during construction.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // 实现TextWatcher接口的方法，这里不需要内容
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 实现TextWatcher接口的方法，这里不需要内容
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 获取用户输入的文字
                    String userInput = editText.getText().toString();
                    // Once the text differs from the current artist name, the status line becomes
                    // a confirm button. One tap shows loading, hides the keyboard, reloads avatar
                    // and intro for the typed name, and then removes its own listener so each edit
                    // gets one submit.
                    if (!userInput.equals(artistName)) {
                        introTitleView.setText(R.string.confirm);
                        introTitleView.setVisibility(View.VISIBLE);
                        introTitleView.setOnClickListener(v -> {
                            introTitleView.setText(R.string.txt_loading);
                            // 隐藏输入键盘
                            InputMethodManager inputMethodManager = (InputMethodManager) nameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                            // 清除焦点
                            nameEditText.clearFocus();
                            String newName = nameEditText.getText().toString();
                            loadArtistInfo(newName);
                            introTitleView.setOnClickListener(null);
                        });
                    }
                }
            });
            editText.setText(artistName);
            // 设置EditText的宽度为WRAP_CONTENT
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER; // 设置在LinearLayout中居中显示
            editText.setLayoutParams(params);
            nameEditText = editText;
            linearLayout.addView(editText);

            ImageView contentHeaderImageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                GetSize.dip2px(this, 150), GetSize.dip2px(this, 150));
            layoutParams.gravity = Gravity.CENTER;
            contentHeaderImageView.setLayoutParams(layoutParams); // 设置布局参数
            // Uses the context field, which onCreate assigns before any dialog can be opened.
            int padding = GetSize.dip2px(context, 10);
            contentHeaderImageView.setPadding(padding, padding, padding, padding);

            // 获取屏幕的高度
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Half of this height becomes the fixed height of the dialog's scroll area.
            int screenHeight = display.getHeight();

            NestedScrollView scrollView = new NestedScrollView(this);

            avatarView = contentHeaderImageView;
            linearLayout.addView(contentHeaderImageView);

            coverLinkView = new TextView(this);
            coverLinkView.setPadding(padding, 0, padding, padding);
            coverLinkView.setSingleLine(true);
            coverLinkView.setTextSize(15);
            coverLinkView.setTextColor(getResources().getColor(R.color.x2_textview_color));
            // The label is wrapped in an anchor tag to give it link styling; the click handler,
            // not the markup, applies the cover.
            coverLinkView.setText(Html.fromHtml("<a>"+getString(R.string.cover_links)+"</a>"));
            coverLinkView.setVisibility(View.GONE);
            coverLinkView.setOnClickListener(v -> {
                onCoverLinkClicked(v);
            });
            LinearLayout.LayoutParams paramsCoverLink = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsCoverLink.gravity = Gravity.CENTER; // 设置在LinearLayout中居中显示
            coverLinkView.setLayoutParams(paramsCoverLink);
            linearLayout.addView(coverLinkView);

            introTitleView = new TextView(this);
            introTitleView.setMovementMethod(LinkMovementMethod.getInstance());
            introTitleView.setLinksClickable(true);
            introTitleView.setPadding(0, 0, 0, 0);
            introTitleView.setSingleLine(true);
            introTitleView.setTextSize(15);
            SkinManager.getInstance().setTextColor3(introTitleView, R.color.x2_textview_color);
            // The status line starts as a loading message and stays so until the intro callback
            // replaces or hides it; while offline, loadArtistInfo starts nothing, so it keeps
            // showing loading.
            introTitleView.setText(getString(R.string.txt_loading));
            LinearLayout.LayoutParams paramsIntro = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsIntro.gravity = Gravity.CENTER; // 设置在LinearLayout中居中显示
            introTitleView.setLayoutParams(paramsIntro);
            linearLayout.addView(introTitleView);

            introView = new TextView(this);
            introView.setMovementMethod(LinkMovementMethod.getInstance());
            introView.setLinksClickable(true);
            introView.setPadding(padding, padding, padding, padding);
            introView.setSingleLine(false);
            introView.setTextSize(15);
            SkinManager.getInstance().setTextColor3(introView, R.color.x2_textview_color);
            linearLayout.addView(introView);

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                (int) LinearLayout.LayoutParams.MATCH_PARENT,
                (int) LinearLayout.LayoutParams.WRAP_CONTENT));

            scrollView.addView(linearLayout);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                (int) LinearLayout.LayoutParams.MATCH_PARENT,
                screenHeight / 2));

            editDialog.addView(scrollView);
        }
        // Tapping outside or pressing back does not close the dialog; only the dialog's firstText
        // button dismisses it.
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.setCancelable(false);

        editDialog.titleView.setText(R.string.x2_edit_artist_name_title);
        editDialog.firstText.setOnClickListener(view -> dismissEditDialog(view));

        editDialog.show();

    }

    /**
     * Despite its name, this only switches the list's fast-scroll index. The index is enabled when
     * the adapter has sections and the presenter reports state 2. If that check throws, the index
     * falls back to depending on sections alone.
     */
    @Override
    public void showEmptyView() {
        boolean hasIndex = false;
        try {
            boolean isAlphabet = adapter.getSections() != null && presenter != null && presenter.getState() == 2;
            recyclerView.setFastScrollEnabled(isAlphabet);

        } catch (Throwable throwable) {

            HibyMusicSdk.printStackTrace(throwable);

            hasIndex = adapter.getSections() != null;

            recyclerView.setFastScrollEnabled(hasIndex);

        }
    }

    /**
     * Entry 0 always renames the artist. Entry 1, delete cover, is added only when a cover config
     * is stored for this artist, so position 1 exists only in that case. The local adapter shadows
     * the list adapter field.
     */
    private void showOptionsDialog() {
        CommonDialog dialog = new CommonDialog(this, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_custom);
        dialog.setCanceledOnTouchOutside(true);

        List<String> lst = new ArrayList<>();
        lst.add(getString(R.string.adjust_menu_artist_name_option));
        if(!TextUtils.isEmpty(ArtistInfoActivityPresenter.getCoverConfig(artistName))) {
            lst.add(getString(R.string.delete_cover));
        }
        ListView listView = (ListView) dialog.getCustomView().findViewById(R.id.fragments_alertdialog_files_listview);
        dialog.titleView.setText(artistName);
        DialogAdapter adapter = new DialogAdapter(ArtistInfoActivity.this, lst,false ,true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onOptionSelected(dialog, parent, view, position, id));
        dialog.show();
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    @Override
    public void showMediaList(MediaList mediaList) {
        // If a previous list is replaced while batch mode is on, the selection is cancelled so
        // selected positions do not carry over to the new data.
        if (this.mediaList != null) {
            if (BatchModeTool.getInstance().getBatchModeState()) {
                BatchModeTool.getInstance().cancelSelect();
            }
        }
        // Song lists use the linear manager and no album image options; showPlaylistSongs below
        // uses the grid and passes the presenter's album image options.
        recyclerView.setLayoutManager(linearLayoutManager);
        this.mediaList = mediaList;

        adapter.setDatas(presenter.getState(), this.mediaList, artistName, null);
    }

    @Override
    public void showPlaylistSongs(MediaList mediaList) {
        if (this.mediaList != null) {
            if (BatchModeTool.getInstance().getBatchModeState()) {
                BatchModeTool.getInstance().cancelSelect();
            }
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        this.mediaList = mediaList;

        adapter.setDatas(presenter.getState(), this.mediaList, artistName, presenter.getAlbumImageLoaderOptions());
    }

    /**
     * Created once and reused. A successful load is blurred with radius 20 and shown as the header
     * background. A failed or cancelled load falls back through refreshList to the default cover,
     * with coverImage hidden.
     */
    public ImageLoadingListener getImageLoadListener() {
        if (imageLoadListener == null) {
            imageLoadListener = new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    refreshList();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Bitmap blurBitmap = BitmapTool.doBlur(loadedImage, 20, false);
                    showCover(blurBitmap, false);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    refreshList();
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
            };
        }
        return imageLoadListener;
    }

    /**
     * The sort icon shows loading state. The batch button is hidden during loading only in
     * TelroTra mode.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            sortButton.setImageResource(R.drawable.selector_btn_sort_continuous);
            if (PlayerManager.getInstance().isTelroTra()) {
                batchModeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            sortButton.setImageResource(R.drawable.selector_btn_sort);
            if (PlayerManager.getInstance().isTelroTra()) {
                batchModeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs the adapter from setupRecyclerView, because the receiver is handed it to update the
     * list after database deletions. onDestroy unregisters it.
     */
    public void registerRemoveReceiver() {
        removeFileBroadcast = new RemoveFileBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(deleteDbAction);
        LocalBroadcastManager.getInstance(this).registerReceiver(removeFileBroadcast, intentFilter);
        removeFileBroadcast.setArtistInfoAdapter(adapter);

    }

    @Override
    public void setPlayingIndex(int index) {
        // Index is an adapter position; only that row is rebound.
        adapter.notifyItemChanged(index);
    }

    private void handleItemClick(View view, int position) {
        if (presenter != null) {
            // The list has no AdapterView parent, so null is passed and the position also serves
            // as the ID argument.
            presenter.onItemClick(null, view, position, position);
        }
    }

    private void onItemLongClicked(View view, int position) {
        if (presenter != null) {
            presenter.onItemLongClick(view, position);
        }
    }

    private void onOptionClicked(View view) {
        if (presenter != null) {
            // The tag must be an Integer set by the adapter; otherwise the cast throws, and a null
            // tag fails when it is unboxed.
            presenter.onClickOptionButton(view, (Integer) view.getTag());
        }
    }

    @Override
    public void showPosition(int position) {
        // The int goes to TextView.setText(int), which treats it as a string resource ID, so
        // callers must pass one.
        this.titleView.setText(position);
    }

    private void scrollToPlaying() {
        // The presenter gets the visible range and returns the playing index, or -1 when there is
        // nothing to scroll to.
        int playingIndes = presenter.moveToPlaySelection(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);
        if (playingIndes == -1) {
            return;
        }
        // Clamps an index past the end to the last item; with 20 items, index 25 becomes 19.
        if (playingIndes >= adapter.getItemCount()) {
            playingIndes = adapter.getItemCount() - 1;
        }

        // Collapses the header first so the target row is not covered by the expanded app bar.
        appBarLayout.setExpanded(false);

        int mode = ShareprefenceTool.getInstance().getIntShareprefence(CtrlBarActivity_FIND_PLAYING_MUSIC_MODE, getApplicationContext(), 2);
        if (1 == mode) {
            recyclerView.smoothScrollToPosition(playingIndes);
        } else if (2 == mode) {
            recyclerView.scrollToPosition(playingIndes);
        } else {
            recyclerView.smoothScrollToPosition(playingIndes);
        }

    }

    /**
     * Puts the launcher icon, bounded to 30 by 30 pixels, to the left of the text with 5 pixels of
     * padding.
     */
    private void setLeadingIcon(TextView tv) {
        //得到资源
        Drawable d = getResources().getDrawable(R.drawable.ic_launcher);
        d.setBounds(0, 0, 30, 30);
        tv.setCompoundDrawables(d, null, null, null);//设置tv的左边图片
        tv.setCompoundDrawablePadding(5);//设置距离
    }

    @Override
    public View getCoverView() {
        return coverContainer;
    }

    @Override
    public View getTitleView() {
        return titleContainer;
    }

    /**
     * When the title is the database placeholder, the localized unknown label is displayed
     * instead. artistName still stores the raw title so that cover configs and info lookups use
     * the database value.
     */
    @Override
    public void showTitle(String title) {
        if (defaultArtistName != null && defaultArtistName.equals(title)) {
            if (artistNameView != null) {
                artistNameView.setText(unknownArtistName);
            }
        } else {
            if (artistNameView != null) {
                artistNameView.setText(title);
            }
        }
        artistName = title;
    }

    /**
     * coverUrl is set only by a successful avatar load. On tap, the full image is fetched again,
     * set as the cover with a blurred background, and saved as this artist's cover config. The
     * link is then hidden, since the stored cover now matches it.
     */
    private void onCoverLinkClicked(View view) {
        if (TextUtils.isEmpty(coverUrl)) {
            ToastTool.showToast(SydaVikApplication.getInstance(), "empty cover url");
            return;
        }
        String UrlLocal = coverUrl;
        loadCoverBitmap(UrlLocal, bitmap->runOnUiThread(() -> {
            updateCover(bitmap);
            Bitmap blurBitmap = BitmapTool.doBlurForRenderScript(this,bitmap);
            showCover(blurBitmap, false);
            ((ArtistInfoActivityPresenter)presenter).addArtistCoverConfig(artistName,UrlLocal);
            coverLinkView.setVisibility(View.GONE);
        }));
    }

    private void onOptionSelected(CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            showEditNameDialog();
            // Starts loading with whatever the name field holds: artistName on first build, or the
            // last edited text after that, because the dialog is reused.
            loadArtistInfo(nameEditText.getText().toString());
        } else if (position == 1) {
            ((ArtistInfoActivityPresenter)presenter).deleteArtistCoverConfig(artistName);
            presenter.updateUI();
        }
    }

    public static interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    };

    /**
     * Uses the application context, so the request is not tied to this activity's lifecycle. The
     * source data is cached on disk and decoded at 200 by 200. The callback runs only on success;
     * a failed load calls nothing.
     */
    public final void loadCoverBitmap(String UrlLocal, BitmapCallback callback) {
        Glide.with(SydaVikApplication.getInstance())
                .load(UrlLocal) // 加载的图片的URL
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(200, 200)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if(callback != null) {
                            callback.onBitmapReady(resource);
                        }
                    }
                });
    }

    private void dismissEditDialog(View view) {
        editDialog.dismiss();
    }

    /**
     * Converts the drawable again on every call; the result is not cached.
     */
    public final Bitmap defaultCoverBitmap() {
        return BitmapTool.drawableToBitmap(getResources().getDrawable(R.drawable.icon_default_music_round));
    }

    @Override
    public void refreshList() {
        // Shows the default image as the blurred background and hides coverImage, because
        // showCover is called with isDefault true.
        showCover(defaultCoverBitmap(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_artistinfo_header_title_back_button:
                presenter.onClickBackButton();
                break;
            case R.id.activity_artistinfo_header_title_playAll_button:
                presenter.onClickPlayAllMusicButton();
                break;
            case R.id.activity_artistinfo_header_title_playAll_title:
                presenter.onClickPlayRandomButton();
                break;
            case R.id.activity_artistinfo_header_title_sort_button:
                presenter.onClickChangeSortButton();
                break;
            case R.id.activity_artistinfo_header_title_Batch_button:
                presenter.onClickBatchModeButton();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait shows the play bar with 3 grid columns; any other orientation hides it and uses
        // 5, matching the choice made in setupRecyclerView.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
        {
            updatePlayBar(true);
            gridLayoutManager.setSpanCount(3);
        }else
        {
            updatePlayBar(false);
            gridLayoutManager.setSpanCount(5);
        }
    }

    private void updatePlayBar(boolean en){
        if (bottomPlayBarContainer!=null)
            bottomPlayBarContainer.setVisibility(en?View.VISIBLE:View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);
        // Setup order matters: views exist before the recycler and listeners use them, the adapter
        // exists before the receiver is given it, and the default artist names are read before the
        // presenter starts calling showTitle.
        setContentView(R.layout.activity_artist_info);
        context = this;
        initUI();
        setupRecyclerView();
        setupClickListeners();
        initBottomPlayBar();
        setDefaultCover();
        defaultArtistName = AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName);
        unknownArtistName = context.getResources().getString(R.string.unknown);
        //绑定删除或更新之后的handler
        FileIoManager.getInstance().setActivity(this);
        registerRemoveReceiver();
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setupTvFocus();
        }
        setStatusBarHeight(findViewById(R.id.activity_artistinfo_header_title_toolbar));//给toolbar设置状态栏高度
        setStatusBarHeight(findViewById(R.id.artist_info_root));//给根布局设置状态栏高度

        // Created last, so every view and field it can touch through the callbacks is already in
        // place.
        presenter = new ArtistInfoActivityPresenter();
        presenter.getView(this, this, null);
    }

    @Override
    public void onDestroy() {
        // Shutdown runs the presenter first, then releases the play bar and other resources,
        // detaches the adapter's play-state listener and unregisters the receiver before
        // super.onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
        }
        removeBottomPlayBar();

        //解除文件绑定
        releaseResources();
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
        if (removeFileBroadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(removeFileBroadcast);
            removeFileBroadcast = null;
        }


        super.onDestroy();
    }

    public boolean isLoadingCover = false;
    public boolean isLoadingIntro = false;

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }

        // bottomPlayBar is created in onCreate and cleared only in onDestroy, so it is not null
        // here.
        bottomPlayBar.refreshInfo();
        showEmptyView();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void showDescription(String imageUrl) {
        // ImageLoader puts the image into coverImage itself; the listener only paints the blurred
        // background or falls back to the default cover.
        ImageLoader.getInstance().displayImage(imageUrl, coverImage, createDisplayOptions(), getImageLoadListener());
    }

    @Override
    public void updateCover(Bitmap bitmap) {
        coverImage.setImageBitmap(bitmap);
    }


    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public ArrayList<Integer> pendingPositions = new ArrayList<>();

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSongCount(int count) {
        // Fills the song count into the localized info_songNumber format string.
        songCountView.setText(String.format(getResources().getString(R.string.info_songNumber), count));
    }

    private void loadArtistInfo(String artistName) {
        // An empty name falls back to the current artist. When the network is not available
        // nothing is requested, so the dialog keeps its loading text.
        if(TextUtils.isEmpty(artistName)) {
            artistName = this.artistName;
        }

        if (NetStatus.isNetwork_Normal(this)) {
            ArtistInfoActivityPresenter.OnAvatar onAvatar = new ArtistInfoActivityPresenter.OnAvatar() {
                // After a failure, the avatar becomes tappable again to retry the load for the
                // current artistName.
                private void restoreAvatarClick(){
                    avatarView.setOnClickListener(v -> {
                        onAvatarClicked(v);
                    });
                }

                // Remembers the URL for the cover-link action and compares it with the stored
                // cover config. The link is shown only when the new avatar differs from the saved
                // one, and the UI change is posted to the main thread.
                private void onAvatarLoaded(final String UrlLocal, final Bitmap bitmap) {
                    coverUrl = UrlLocal;
                    String oriUrl = ArtistInfoActivityPresenter.getCoverConfig(ArtistInfoActivity.this.artistName);
                    runOnUiThread(()->showAvatar(UrlLocal, oriUrl, bitmap));
                }

                private void showAvatar(String infoUrl, String oriUrl, Bitmap bitmap) {
                    coverLinkView.setVisibility(infoUrl.equals(oriUrl) ? View.GONE : View.VISIBLE);
                    avatarView.setImageBitmap(bitmap);
                }

                @Override
                public void onSuccess(final String UrlLocal) {
                    // Results that arrive after the activity is closing are dropped; results that
                    // arrive after the dialog was dismissed are ignored through the isShowing
                    // check.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (editDialog.isShowing()) {
                        loadCoverBitmap(UrlLocal, bitmap-> onAvatarLoaded(UrlLocal, bitmap));
                        // Avatar taps are disabled while an avatar is loading or loaded; onFailed
                        // restores them.
                        avatarView.setOnClickListener(null);
                    }
                }

                @Override
                public void onFailed(Throwable ex) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (editDialog.isShowing()) {
                        runOnUiThread(() -> restoreAvatarClick());
                    }
                }

                // A retry looks up the avatar for the stored artistName rather than the edited
                // text, and disables itself until the next failure.
                protected void onAvatarClicked(View v) {
                    // 重新加载歌手头像
                    ((ArtistInfoActivityPresenter)presenter).loadAvatar(ArtistInfoActivity.this.artistName, this);
                    v.setOnClickListener(null);
                }
            };

            ((ArtistInfoActivityPresenter)presenter).loadAvatar(artistName, onAvatar);
            ((ArtistInfoActivityPresenter)presenter).loadIntro(artistName, new ArtistInfoActivityPresenter.OnIntro() {
                // Retries the intro with the edited name. The avatar is reloaded only when that
                // name differs from the current artist. The listener then removes itself so one
                // tap starts one retry.
                private void onIntroClicked(ArtistInfoActivityPresenter.OnAvatar onAvatar, View vv) {
                    // 重新加载歌手信息
                    introTitleView.setText(R.string.txt_loading);
                    final String text = nameEditText.getText().toString();
                    ((ArtistInfoActivityPresenter)presenter).loadIntro(text, this);
                    if(!text.equals(ArtistInfoActivity.this.artistName)) {
                        ((ArtistInfoActivityPresenter) presenter).loadAvatar(text, onAvatar);
                    }
                    introTitleView.setOnClickListener(null);
                }

                // If an intro is already shown, the error appears only as a toast and the old text
                // stays. If no intro is shown, the status line shows a load-failure message. In
                // both cases the status line then becomes the retry button.
                private void showIntroError(final Throwable ex, final ArtistInfoActivityPresenter.OnAvatar onAvatar) {
                    if (!TextUtils.isEmpty(introView.getText())) {
                        ToastTool.showToast(SydaVikApplication.getInstance(), ex.getMessage());
                    } else {
                        introTitleView.setVisibility(View.VISIBLE);
                        introTitleView.setText(getString(R.string.load_fail));
                    }

                    introTitleView.setOnClickListener(v -> {
                        onIntroClicked(onAvatar, v);
                    });
                }

                private void showIntro(final String intro) {
                    introTitleView.setVisibility(View.GONE);
                    // Newlines are turned into line breaks because the intro is rendered as HTML,
                    // which would otherwise merge them.
                    introView.setText(Html.fromHtml(intro.replaceAll("\n", "<br>")));
                }

                @Override
                public void onSuccess(final String intro) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (editDialog.isShowing()) {
                        runOnUiThread(() -> showIntro(intro));
                        introView.setOnClickListener(null);
                    }
                }

                @Override
                public void onFailed(final Throwable ex) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (editDialog.isShowing()) {
                        runOnUiThread(() -> showIntroError(ex, onAvatar));
                    }
                }

            });
        }

    }

    @Override
    public void showItemInfo(ItemModel itemModel) {
        if (isFinishing()) {
            return;
        }

        // A stored server cover for this artist takes priority and is loaded by URL. Otherwise the
        // header is reset to the default and the cover comes from the item's music info.
        if (ArtistInfoActivityPresenter.isServerCover(artistName)) {
            loadCoverBitmap(ArtistInfoActivityPresenter.getCoverConfig(artistName), bitmap->applyCoverBitmapOnUi(bitmap));
        } else {
            refreshList();
            MusicInfo musicInfoCurrent = MusicUtils2.resolveMusicInfoIndexed(itemModel);
            // The cached MusicInfo is replaced when there is none yet or when its identifying
            // fields differ from the info resolved for this item; otherwise the same object is
            // loaded again.
            if (musicInfo == null ||
                    !musicInfo.getMusicId().equals(musicInfoCurrent.getMusicId()) ||
                    musicInfo.getFetchId() != null && !musicInfo.getFetchId().equals(musicInfoCurrent.getFetchId()) ||
                    musicInfo.getImgUrl() != null && !musicInfo.getImgUrl().equals(musicInfoCurrent.getFetchId())) {
                musicInfo = musicInfoCurrent;
            }

            Glide.with(this)
                    .from(MusicInfo.class)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .load(musicInfo)
                    .override(200, 200)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // 加载开始时先显示默认封面
                            coverImage.setImageResource(R.drawable.icon_default_music_round);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            updateCover(resource);
                            Bitmap blurBitmap = BitmapTool.doBlurForRenderScript(ArtistInfoActivity.this,resource);
                            showCover(blurBitmap, false);
                        }
                    });
        }
    }

    /**
     * Posts to the UI thread because the Glide callback passed to loadCoverBitmap may be invoked
     * from the request side.
     */
    private void applyCoverBitmapOnUi(Bitmap bitmap) {
        runOnUiThread(() -> applyCoverBitmap(bitmap));
    }

    private void applyCoverBitmap(Bitmap bitmap) {
        updateCover(bitmap);
        Bitmap blurBitmap = BitmapTool.doBlurForRenderScript(this,bitmap);
        showCover(blurBitmap, false);
    }

    @Override
    public void showCover(Bitmap bitmap, boolean isDefault) {
        // isDefault only hides the sharp cover, using INVISIBLE so the header keeps its space. The
        // given bitmap always becomes the background, even when it is the default image.
        if (isDefault) {
            if (coverImage != null) {
                coverImage.setVisibility(View.INVISIBLE);
            }
        } else {
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
        }

        if (blurBackground != null) {
            blurBackground.setImageBitmap(bitmap);
        }
    }
}
