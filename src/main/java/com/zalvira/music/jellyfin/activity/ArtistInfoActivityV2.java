/*
 * Shows one artist's detail screen. It reads a MediaItemDto from the "artistInfo" intent extra,
 * loads that item's primary image from the media server with Glide, titles the page with the
 * artist name, and hosts an album-list fragment and an artist-list fragment behind a two-tab
 * indicator. An ArtistInfoPresenter is attached in initViews, and the start, resume, stop, destroy
 * and activity-result callbacks are forwarded to it. A BottomPlayBar is built once into
 * bottomPlayBarRoot, its container is shown or hidden on each configuration change, and it is torn
 * down in onDestroy. The updateUI, showTitle, selectPosition, showItems and showItemDetail
 * callbacks have empty bodies.
 */
package com.zalvira.music.jellyfin.activity;

import com.bumptech.glide.Glide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.jellyfin.view.ViewPagerIndicator;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import app.callback2.MediaServerClient;

import app.stream.ui.AlbumListFragment;
import app.stream.ui.ArtistListFragment2;

import app.artists.ArtistInfoPresenter;
import app.artists.ArtistInfoContract;

import jellyfin.dto.MediaItemDto;

public class ArtistInfoActivityV2 extends BaseActivity implements ArtistInfoContract.ArtistInfoCallback, View.OnClickListener {

    /**
     * 底部播放条
     */
    public BottomPlayBar  bottomPlayBar;

    /**
     * Created and attached in initViews during onCreate; the lifecycle forwards below check it for
     * null before each call.
     */
    public ArtistInfoContract  presenter;

    /**
     * Deserialized from the "artistInfo" extra in initViews; initViews uses it for both the cover
     * image and the title text.
     */
    public MediaItemDto artistInfo;

    /**
     * 更新底部Bar
     *
     * @param newConfig
     */
    private void updateBottomBarVisibility(Configuration newConfig) {

        // The flag hides the container rather than showing it: it becomes true in landscape or
        // when checkIsLanShow reports true, and then the container goes GONE; e.g. portrait with
        // checkIsLanShow false leaves the container VISIBLE.
        boolean showBottomBar  = false;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || Util.checkIsLanShow(SydaVikApplication.getInstance())) {
            showBottomBar  = true;
        }

        FrameLayout bottomBarContainer  = findViewById(R.id.bottomPlayBarRoot);
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(showBottomBar  ? View.GONE : View.VISIBLE);
        }

        // Runs after the container visibility is set, so the bar's own visibility update follows
        // the new container state.
        if (bottomPlayBar != null)
            bottomPlayBar.updateVisibility();
    }

    /**
     * 初始化底部Bar
     */
    private void initBottomPlayBar() {
        // The guard keeps repeated calls from adding a second bar view to the container.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout bottomBarContainer  = findViewById(R.id.bottomPlayBarRoot);
            bottomBarContainer.addView(bottomPlayBar.getView());
        }
        // The current configuration is read here because onConfigurationChanged does not run at
        // creation, so the initial visibility would otherwise stay at the layout default.
        Configuration newConfig  = getResources().getConfiguration();
        updateBottomBarVisibility(newConfig);
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            // The bar is destroyed before its reference is dropped, and the null lets a later
            // initBottomPlayBar build a fresh one.
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

  /**
     * 返回按钮监听
     * @param view
     */
    private void onBackClicked(View view) {
        ArtistInfoActivityV2.this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls super first, then recomputes the bar container visibility for the new orientation.
        super.onConfigurationChanged(newConfig);

        updateBottomBarVisibility(newConfig);

    }

    private void initViews() {
        presenter = new ArtistInfoPresenter();
        // The presenter is attached before updateDatas is called at the end of this method, so it
        // has a view to report to.
        presenter.attachView(this, this);

        artistInfo = (MediaItemDto) this.getIntent().getSerializableExtra("artistInfo");
        loadArtistImage(artistInfo);
        findViewById(R.id.backButton).setOnClickListener(this::onBackClicked);

        ViewPagerIndicator artistTabs  = (ViewPagerIndicator) findViewById(R.id.artist_tabs);
        // The view is cast to ChildViewPager but only used through the ViewPager API.
        ViewPager viewPager  = (ChildViewPager)findViewById(R.id.viewpager);

        // Tab labels must stay in the same order as mFragments: index 0 is the album list and
        // index 1 is the artist list.
        final ArrayList<String> indicateItems  = new ArrayList<String>(){
            {
                add(getString(R.string.album_title));
                add(getString(R.string.artist_title));
            }
        };

        artistTabs.setTextView(indicateItems);
        artistTabs.invalidate();

        List<Fragment> mFragments  = new ArrayList<>();
        Fragment albumFragment  = new AlbumListFragment();
        Fragment artistFragment  = new ArtistListFragment2();

        mFragments.add(albumFragment);
        mFragments.add(artistFragment);

        PlaylistFragmentAdapter fragmentAdapter = new PlaylistFragmentAdapter(getSupportFragmentManager(), mFragments);

        // Setting the limit to the fragment count (2) keeps both pages alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(fragmentAdapter);

        // Only page selection is handled; it calls refreshPageContent, whose body is empty.
        artistTabs.setOnPageChangedListener(new ViewPagerIndicator.PageChangedListener() {
            @Override
            public void onPageSelected(int position) {
                ArtistInfoActivityV2.this.refreshPageContent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        TextView albumNameTv  = (TextView) findViewById(R.id.title_view);
        albumNameTv.setText(artistInfo.getName());

        // Binds the indicator to the pager with index 0, so the screen opens on the album tab.
        artistTabs.bindViewPager(viewPager, 0);

        //初始化分页
        refreshPageContent();

        //加载数据
        presenter.updateDatas();

        //初始化bar
        initBottomPlayBar();
    }

    /**
     * Returns before touching any view when no artist was passed; any exception from the client
     * lookup or Glide is only printed.
     */
    public final void loadArtistImage(MediaItemDto artistInfo) {
        if (artistInfo == null) return;
        ImageView itemImg = (ImageView) findViewById(R.id.coverView);

        try {
            String artId = artistInfo.getId();
            MediaServerClient mediaServerClient = MediaServerClient.getInstance();
            String imgUrl = mediaServerClient.getPrimaryImageUrl(artId);
            Glide.with(this)
                    .load(imgUrl)
                    .placeholder(R.drawable.image_stream_placeholder_square)
                    .into(itemImg);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    private void refreshPageContent() {
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void showTitle(String string) {

    }

    @Override
    public void selectPosition(int position) {

    }

    @Override
    public void showItems(List<MediaItemDto> items) {

    }

    @Override
    public void showItemDetail(ItemModel itemModel) {

    }

    /**
     * Calls super first, then hands the result to the presenter if one is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(presenter != null){
            presenter.onActivityResult(requestCode,resultCode,data);
        }
    }


    /**
     * Routes a click whose id is backButton to the presenter; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backButton:
                presenter.onClickBackButton();
                break;

        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus  = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artists_info);

        // initViews needs the content view to be set first, because it looks up every view by id.
        initViews();

        View statusView = findViewById(R.id.status_bar_view);
        // Sizes the status bar spacer view after the layout exists.
        setStatusBarHeight(statusView);
    }

    @Override
    public void onDestroy() {
        // Shuts down the presenter before the bar is removed and before super.onDestroy.
        if(presenter!=null){
            presenter.onDestroy();
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter!=null){
            presenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(presenter!=null){
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(presenter!=null){
            presenter.onStop();
        }
    }

    public MediaItemDto getArtistInfo() {
        return artistInfo;
    }
}
