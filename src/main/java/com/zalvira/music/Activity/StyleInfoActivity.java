/*
 * Shows the songs of one music style and hosts a presenter through the AlbumView.AlbumViewHost
 * callbacks. onCreate builds the views and the adapter before it creates the presenter and hands
 * it this activity. After that, the presenter pushes data back through onMediaListUpdated or
 * showGridMediaList, and it pushes the title through setStyleName, the count through setCountText
 * and the mode icon through updatePlayModeIcon. Clicks on items, options and title buttons go to
 * the presenter. A local broadcast receiver gets the same adapter, and lifecycle events are
 * forwarded to the presenter until onDestroy unregisters everything.
 */
package com.zalvira.music.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.AlbumView;
import app.media2.MediaSessionManager;
import com.zalvira.music.Presenter.StyleInfoActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.broadcast.RemoveFileBroadcast;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.StyleInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;

public class StyleInfoActivity extends BaseActivity implements View.OnClickListener, AlbumView.AlbumViewHost
{
    public static final String TAG = "StyleInfoActivity";

    public Context context;
    public TextView styleNameText;
    public TextView countText;
    public ImageView backButton;
    public ImageView coverImage;
    public ImageView playAllButton;

    public IndexableRecyclerView recyclerView;
    public View firstHeaderView;
    public View secondHeaderView;

    public StyleInfoMediaListRecyclerAdapter adapter;

    public MediaList mediaList;
    public TextView playRandomText;
    public ImageView changeShowButton;
    public ImageView batchModeButton;
    public AlbumView presenter;

    public SlidingFinishFrameForLToRLayout slidingFinishLayout;
    public FrameLayout bottomBarContainer;
    public BottomPlayBar bottomPlayBar;
    public final String removeFileAction= "remove_sdcard_file";
    public RemoveFileBroadcast removeFileBroadcast;
    public final String deleteDbAction = "com.zalvira.music.delete.db.styleinfoactivity";

    public PlayPositioningView playPositioningView;

    public String defaultDbName;
    public String defaultStyleName;
    public String currentStyleName;

    public View optionalView;
    public int optionalViewVisibility;
    /**
     * Built when the activity object is constructed, with 3 columns. setupRecyclerView replaces it
     * with a 5-column manager when Util.checkIsLanShow is true, and onConfigurationChanged later
     * adjusts its span count. It is only attached in showGridMediaList.
     */
    public GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
    public  LinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(this);


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_info);
        context = this;
        initUI();
        setupRecyclerView();
        initBottomPlayBar();

        presenter = new StyleInfoActivityPresenter();
        presenter.getView(this, this);

        // Both defaultDbName and defaultStyleName are used by setStyleName and updateCoverImage to
        // show the localized default style name in place of the raw default database name.
        defaultDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME);

        Resources resources = context.getResources();
        defaultStyleName = resources.getString(R.string.default_style_name);


        // Points FileIoManager's singleton at this activity.
        FileIoManager.getInstance().setActivity(this);
        initFileBroadcast();
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            // Focus handling is set up only when the app runs as the TV product.
            initFoucsMove();
        }
        setStatusBarHeight(findViewById(R.id.iv_playing_control_head));//设置适配
    }

    private void initFoucsMove()
    {
        styleNameText.setFocusable(false);
        setFoucsMove(backButton, 0);
    }

    private void initListener()
    {
        backButton.setOnClickListener(this);
        changeShowButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        findViewById(R.id.tv_title_shuffle_play).setOnClickListener(this);
        playPositioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToPlaying(StyleInfoActivity.this);
            }
        });
    }

    private void initUI()
    {
        slidingFinishLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_layout);
        // Swiping the layout from left to right closes the screen the same way the back button
        // does.
        slidingFinishLayout.setOnSlidingFinish(event -> {
            finish();
        });

        firstHeaderView = findViewById(R.id.header_style_info);
        secondHeaderView = findViewById(R.id.header_style_info_second_floor);
        playAllButton = (ImageView) findViewById(R.id.iv_title_music_source);
        playRandomText = (TextView) findViewById(R.id.tv_title_shuffle_play);
        playRandomText.setText(MediaSessionManager.getCurrentPlayModeTitle());
        countText = (TextView) findViewById(R.id.tv_count);
        recyclerView = (IndexableRecyclerView) findViewById(R.id.fast_scroller_recycler_view);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.returns));
        coverImage = (ImageView) findViewById(R.id.cover_style_image);
        styleNameText = (TextView) findViewById(R.id.tv_title_name);
        changeShowButton = (ImageView) findViewById(R.id.iv_title_randomplay);
        batchModeButton = (ImageView) findViewById(R.id.iv_title_scan_folder);
        playPositioningView = (PlayPositioningView)findViewById(R.id.play_positioning_view);

        SkinManager skinManager = SkinManager.getInstance();
        skinManager.applyCustomColor(playAllButton,false);

        // The tips view may be absent from the layout, so every later use checks it for null.
        optionalView = findViewById(R.id.vs_colorful_tips);

        if (optionalView != null) {
            // Captured once here. getOptionalViewVisibility keeps returning this value even after
            // setOptionalViewVisibility changes the view.
            optionalViewVisibility = optionalView.getVisibility();
        }

        // Must run after all the findViewById assignments above, because it attaches listeners to
        // those fields.
        initListener();
    }
    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        bottomBarContainer = (FrameLayout) findViewById(R.id.container_bottom);
        bottomBarContainer.addView(bottomPlayBar.getView());
        // The bar view is made visible, but its container is hidden with updatePlayBar(false), so
        // nothing shows until onConfigurationChanged reports portrait.
        if (Util.checkIsLanShow(this)){
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);

        }
    }


    /**
     * Static entry used by the positioning view's click listener, so the anonymous class can reach
     * the private scroll method.
     */
    public static void scrollToPlaying(StyleInfoActivity styleInfoActivity)
    {
        styleInfoActivity.scrollToPlayingPosition();
    }

    public static PlayPositioningView getPlayPositioningView(StyleInfoActivity styleInfoActivity)
    {
        return styleInfoActivity.playPositioningView;
    }

    private void scrollToPlayingPosition()
    {
        // The presenter picks the target from the first and last visible rows of the linear layout
        // manager. A return of -1 means there is nothing to scroll to.
        int position = presenter.moveToPlaySelection(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);
        if (position == -1) return;

        // Clamps to the last row. For example, a position of 12 with 10 items becomes 9.
        if(position >= adapter.getItemCount()){
            position = adapter.getItemCount()-1;
        }

        // 定位方式：1 平滑滚动，2 直接跳转
        int moveMode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", getApplicationContext(), 2);
        if (1 == moveMode) {
            recyclerView.smoothScrollToPosition(position);
        } else if (2 == moveMode) {
            recyclerView.scrollToPosition(position);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }
    public void initFileBroadcast() {
        removeFileBroadcast = new RemoveFileBroadcast();
        IntentFilter intent = new IntentFilter();
        // This literal is the same string as the deleteDbAction field.
        intent.addAction("com.zalvira.music.delete.db.styleinfoactivity");
        LocalBroadcastManager.getInstance(this).registerReceiver(removeFileBroadcast,intent);
        // The adapter must already exist, so onCreate calls this after setupRecyclerView.
        removeFileBroadcast.setStyleInfoAdapter(adapter);
    }

    /**
     * Nulling the field makes a second call a no-op. After this, setBottomBarVisibility can no
     * longer be used.
     */
    private void removeBottomPlayBar() {
        if (null != bottomPlayBar) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    public void setBottomBarVisibility(int visibility) {
        bottomPlayBar.getView().setVisibility(visibility);
    }


    private void updatePlayBar(boolean b) {
        if (null != bottomBarContainer) {
            bottomBarContainer.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    private void setupRecyclerView()
    {
        if (Util.checkIsLanShow(this)){
            gridLayoutManager = new GridLayoutManager(this, 5);
        }
        // The list starts in linear mode and switches to grid only when the presenter calls
        // showGridMediaList.
        recyclerView.setLayoutManager(linearLayoutManager);
        // Created with no data. Real data arrives later through setDatas.
        adapter = new StyleInfoMediaListRecyclerAdapter(this, null, null);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((view, position) -> {
            handleItemClick(view, position);
        });
        adapter.setOnItemLongClickListener((view, position) -> handleItemLongClick(view, position));
        adapter.setOnOptionClickListener(this::handleOptionClick);
        // The fast-scroll choice is made once here, against the adapter as it is at setup time. It
        // is not re-checked when data arrives.
        if (adapter.getSections() != null){
            recyclerView.setFastScrollEnabled(true);
            recyclerView.setVerticalScrollBarEnabled(false);
        }else {
            recyclerView.setFastScrollEnabled(false);
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Forwards each scroll state change to the positioning view, passing null where a
                // list view would go.
                getPlayPositioningView(StyleInfoActivity.this).onScrollStateChanged(null, newState);
            }
        });

    }

    private void handleItemClick(View view, int position)
    {
        // Passes the adapter position as both the position and the id, with no parent view.
        presenter.onItemClick(null, view, position, position);
    }

    private void handleOptionClick(View view) {
        // The option view's tag must hold an Integer. A null or other tag fails the cast or the
        // unboxing.
        presenter.onClickOptionButton(view,(Integer) view.getTag());
    }


    private void handleItemLongClick(View view, int position)
    {
        presenter.onItemLongClick(null, view, position, position);
    }

    @Override
    public void onMediaListUpdated(MediaList mediaList)
    {
        // Updates that arrive after finish() are dropped.
        if (isFinishing()) {
            return;
        }
        // Any batch selection is cancelled only when an older list is being replaced, so
        // selections made on it are not kept for the new data.
        if(this.mediaList != null && BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }
        recyclerView.setLayoutManager(linearLayoutManager);

        this.mediaList = mediaList;

        // List mode passes no image-loader options, while grid mode passes the presenter's album
        // options.
        adapter.setDatas(presenter.getState(), this.mediaList, null, currentStyleName);
    }

    @Override
    public void updatePlayModeIcon(boolean b)
    {
        if (b) {
            SkinManager.getInstance().setSrc(changeShowButton, R.drawable.progressbar_play_order);

            // The batch button's visibility is changed only in TelroTra mode: hidden for the
            // play-order icon, shown for the play-list icon.
            if (PlayerManager.getInstance().isTelroTra()) {
                batchModeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            SkinManager.getInstance().setSrc(changeShowButton, R.drawable.progressbar_play_list);

            if (PlayerManager.getInstance().isTelroTra()) {
                batchModeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateCover(Bitmap bitmap) {

    }

    @Override
    public void showGridMediaList(MediaList mediaList)
    {
        if (isFinishing()) {
            return;
        }
        if(this.mediaList != null && BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }
        recyclerView.setLayoutManager(gridLayoutManager);

        this.mediaList = mediaList;

        adapter.setDatas(presenter.getState(), this.mediaList, presenter.getAlbumImageLoaderOptions(), currentStyleName);
    }


    @Override
    public void setPlayRandomText(int stringId)
    {
        playRandomText.setText(stringId);
    }


    @Override
    public View getHeaderView()
    {
        return firstHeaderView;
    }

    @Override
    public View getSecondHeaderView() {
        return secondHeaderView;
    }

    @Override
    public void setStyleName(String name)
    {
        // currentStyleName keeps the raw name even when the localized default name is displayed.
        if (defaultDbName != null && defaultDbName.equals(name)) {
            styleNameText.setText(defaultStyleName);
        } else {
            styleNameText.setText(name);
        }

        // The cover is hidden here and shown again by updateCoverImage, so the order of these two
        // calls decides whether a cover appears.
        coverImage.setVisibility(View.GONE);

        currentStyleName = name;
        if (adapter != null) {
            adapter.updataStyleName(currentStyleName);
        }
    }

    @Override
    public void setOptionalViewVisibility(int visibility)
    {
        if (optionalView != null) {
            optionalView.setVisibility(visibility);
        }
    }

    @Override
    public int getOptionalViewVisibility() {
        return optionalViewVisibility;
    }

    @Override
    public void setCountText(int count)
    {
        countText.setText(String.format(getResources().getString(R.string.numberofsongs), count));
    }


    /**
     * Each known style matches either its localized string or an English word, ignoring case. For
     * example, " Hip-Hop " matches after trimming and gets the hip-hop cover. The default style or
     * database name, or "unknow", gets the default disc, and anything else gets the unknown-style
     * image. bdName must not be null.
     */
    public final void updateCoverImage(String bdName) {
        coverImage.setVisibility(View.VISIBLE);
        if (bdName.equalsIgnoreCase(context.getResources().getString(R.string.rock)) || bdName.equalsIgnoreCase("rock")) {
            coverImage.setImageResource(R.drawable.style_cover_image_rock);
        } else if (bdName.equalsIgnoreCase(context.getResources().getString(R.string.pop)) || bdName.equalsIgnoreCase("pop")) {
            coverImage.setImageResource(R.drawable.style_cover_image_pop);
        } else if (bdName.equalsIgnoreCase(context.getResources().getString(R.string.blues)) || bdName.equalsIgnoreCase("blues")) {
            coverImage.setImageResource(R.drawable.style_cover_image_blues);
        } else if (bdName.equalsIgnoreCase(context.getResources().getString(R.string.classical)) || bdName.equalsIgnoreCase("classical")) {
            coverImage.setImageResource(R.drawable.style_cover_image_classical);
        } else if (bdName.trim().equalsIgnoreCase("hiphop") || bdName.trim().equalsIgnoreCase("hip-hop")) {
            coverImage.setImageResource(R.drawable.style_cover_image_hiphop);
        } else if (bdName.trim().equalsIgnoreCase(context.getResources().getString(R.string.jazz)) || bdName.equalsIgnoreCase("jazz")) {
            coverImage.setImageResource(R.drawable.style_cover_image_jazz);
        } else if (bdName.equals(defaultStyleName) || bdName.equalsIgnoreCase("unknow") || bdName.equals(defaultDbName)) {
            coverImage.setImageResource(R.drawable.cover_disc_normal_default);
        } else {
            coverImage.setImageResource(R.drawable.style_cover_image_unknow);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards the case where no presenter has been assigned.
        if(null != presenter) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches on the view id. Each title button maps to one presenter action, and the back
        // icon closes the screen.
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_title_shuffle_play:
                presenter.onClickPlayRandomButton();
                break;

            case R.id.iv_title_music_source:
                presenter.onClickPlayAllMusicButton();
                break;

            case R.id.iv_title_randomplay:

                presenter.onClickChangeShowButton();

                break;

            case R.id.iv_title_scan_folder:
                presenter.onClickBatchModeButton();

                break;
        }
    }
    @Override
    public void onStart()
    {
        super.onStart();
        if(null != presenter) {
            presenter.onStart();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bottom bar container is shown only in portrait. Columns are 3 when the orientation
        // is 1 (portrait) and 5 otherwise.
        updatePlayBar(newConfig.orientation == newConfig.ORIENTATION_PORTRAIT);
        gridLayoutManager.setSpanCount(newConfig.orientation == 1 ? 3 : 5);

    }

    @Override
    public void onStop()
    {
        super.onStop();
        if(null != presenter) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy()
    {
        // The presenter is stopped first. Then the bar, resources, adapter play-state listener and
        // local receiver are released before super runs.
        if(null != presenter){
            presenter.onDestroy();
        }

        removeBottomPlayBar();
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

    @Override
    public void updateUI()
    {
        if (isFinishing()) {
            return;
        }
        // Redraws every row without replacing the list.
        adapter.notifyDataSetChanged();

    }
}
