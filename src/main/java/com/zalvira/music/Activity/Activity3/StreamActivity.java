/*
 * Hosts a Subsonic browsing screen: a row of five header tabs over a ChildViewPager with artist,
 * album, track, playlist and genre fragments, plus a bottom play bar. The server settings arrive
 * as a serialized config in the launching intent and are pushed into the shared
 * SubsonicClientManager right after the pager adapter is set. Tab clicks move the pager, and each
 * page change calls updateSelectedTab to highlight and center the matching tab. Tabs and fragments
 * are added in the same order, so header child i and page i name the same section. onDestroy
 * cancels client requests and tears down the play bar.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.StreamListActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.fragment.StreamAlbumsFragment;
import com.zalvira.music.ui.fragment.StreamAllSongFragment;
import com.zalvira.music.ui.fragment.StreamArtistsFragment;
import com.zalvira.music.ui.fragment.StreamGenresFragment;
import com.zalvira.music.ui.fragment.StreamPlaylistsFragment;
import com.zalvira.music.ui.fragment.StubLoadingFragment;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.subsonicapi.SubsonicAPIVersions;
import com.zalvira.subsonicapi.SubsonicClientConfiguration;
import H6.SubsonicClientManager;

import java.util.ArrayList;
import java.util.List;

public class StreamActivity extends BaseActivity {
    public static final boolean DEBUG = false;

    /**
     * The tab last marked as selected; updateSelectedTab clears it before marking the new one, so
     * only one tab shows as selected.
     */
    public MenuItemView selectedMenuItem;
    /**
     * Index of the most recently clicked tab. Swipes do not update it; it only decides whether a
     * click repeats the previous click.
     */
    public int currentTabIndex;
    public BottomPlayBar bottomPlayBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream);
        initViews();

        View statusBar = findViewById(R.id.music_choose_layout);
        setStatusBarHeight(statusBar);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pending client requests are cancelled and the play bar is destroyed before
        // super.onDestroy, while the activity's views still exist.
        SubsonicClientManager.getInstance().cancelPendingRequests();
        removeBottomPlayBar();
        super.onDestroy();
    }

    public final SubsonicAPIVersions getApiVersion(String versionWords) {
        // always V1_13_0, whatever version is requested
        return SubsonicAPIVersions.V1_13_0;
    }

    private void initViews() {
        View menuView = findViewById(R.id.main_activity_menu_iv);
        if (menuView != null) {
            SkinManager.getInstance().setSrc(menuView, R.drawable.file_selector_back_item_icon_selector);
            menuView.setOnClickListener(v -> onBackClicked(v));
        }
        LinearLayout headerTabContainer = findViewById(R.id.headerTabContainer);
        // Tabs are added before the pager is filled; addTabItems looks up the pager itself for its
        // click handlers.
        addTabItems(headerTabContainer);

        ChildViewPager viewPager = findViewById(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new StreamArtistsFragment());
        fragments.add(new StreamAlbumsFragment());
        fragments.add(new StreamAllSongFragment());
        fragments.add(new StreamPlaylistsFragment());
        fragments.add(new StreamGenresFragment());

        PlaylistFragmentAdapter fragmentAdapter = new PlaylistFragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit equal to the fragment count (5) keeps every page alive once it is created, so
        // switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(fragmentAdapter);
        // If the intent carries no config, setConfiguration is not called at all and the title
        // view keeps its layout text.
        loadSubsonicConfig();
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updateSelectedTab();
            }
        });

        // Called once directly because the page listener fires only on later page changes, so the
        // first tab would otherwise stay unmarked.
        updateSelectedTab();

        initBottomPlayBar();
    }

    // 初始化底部播放栏
    private void initBottomPlayBar() {
        // The bar is created only once; a second call just refreshes its visibility for the
        // current orientation.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout bottomBarContainer = (FrameLayout) findViewById(R.id.ll_bottom_control_bar);
            bottomBarContainer.addView(bottomPlayBar.getView());
        }
        // 根据当前屏幕方向更新可见性
        updateBottomBarVisibility(getResources().getConfiguration());
    }

    // 移除底部播放栏
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            // Nulling the field after onDestroy keeps updateBottomBarVisibility from touching a
            // destroyed bar.
            bottomPlayBar = null;
        }
    }

    private void loadSubsonicConfig() {
        Intent intent = getIntent();

        StreamListActivityPresenter.SubsonicClientConfig subserverConfig
                = (StreamListActivityPresenter.SubsonicClientConfig)intent.getSerializableExtra("subsonicConfig");
        if (subserverConfig == null) return;

        TextView titleView = findViewById(R.id.tv_subsonic_name);
        titleView.setText(subserverConfig.name);

        SubsonicClientConfiguration config = new SubsonicClientConfiguration
                (subserverConfig.baseUrl
                , subserverConfig.username
                , subserverConfig.password
                , getApiVersion(subserverConfig.minimalProtocolVersion)
                , subserverConfig.clientID
                , subserverConfig.name
                , subserverConfig.allowSelfSignedCertificate);
        SubsonicClientManager.getInstance().setConfiguration(config);
    }

    public final void addTabItems(LinearLayout headerTabContainer) {
        List<Integer> tagRes = new ArrayList<>();
        tagRes.add(R.string.artists);
        tagRes.add(R.string.album);
        tagRes.add(R.string.tracks);
        tagRes.add(R.string.playlists);
        tagRes.add(R.string.genres);

        List<Integer> imgRes = new ArrayList<>();
        ChildViewPager viewPager = findViewById(R.id.viewPager);

        // 38dp converted to pixels. Every tab gets it on the left and only the last tab also gets
        // it on the right, so the row ends with the same gap it starts with.
        final int margin = GetSize.dip2px(this, 38.0f);
        for (int i = 0, count = tagRes.size(); i < count; i++) {
            int iTag = tagRes.get(i);
            String itemName = getResources().getString(iTag);
            MenuItemView  menuItemView = new MenuItemView(this);
            menuItemView.setHorizontalMargins(margin, i == tagRes.size() - 1 ? margin : 0);
            menuItemView.setText(itemName);
            menuItemView.setStringID(iTag);

            headerTabContainer.addView(menuItemView);
            menuItemView.setOnFocusChangeListener((v, hasFocus) -> {
                setTabBackground(v, hasFocus);
            });
            // Copied into an effectively final local so each click lambda captures its own tab
            // index.
            int index = i;
            menuItemView.setOnClickListener( v -> {
                onTabClicked(viewPager, index, v);
                });
        }
    }

    // tab click
    public final void onTabClicked(ChildViewPager viewPager, int index, View view) {
        try {
            viewPager.setCurrentItem(index, true);
            // A repeated click on the current tab calls onPlaceholderAction when that page is a
            // StubLoadingFragment. For example, the first tap on tab 2 only switches pages, and a
            // second tap on tab 2 triggers the placeholder action.
            if (currentTabIndex == index) {
                PlaylistFragmentAdapter fragmentAdapter = (PlaylistFragmentAdapter)viewPager.getAdapter();
                if (fragmentAdapter != null) {
                    Fragment fragment = fragmentAdapter.getFragments().get(index);
                    if (fragment instanceof StubLoadingFragment) {
                        StubLoadingFragment stubLoadingFragment = (StubLoadingFragment)fragment;
                        stubLoadingFragment.onPlaceholderAction();
                    }
                }
            }
            currentTabIndex = index;
        } catch (Throwable e) {
            // Any failure while switching is logged rather than thrown, so a tap does not end the
            // activity.
            HibyMusicSdk.printStackTrace(e);
        }
    }

    // back click
    private void onBackClicked(View view) {
        this.finish();
    }

    /**
     * Used as the tabs' focus listener: a focused tab gets the focus highlight color and an
     * unfocused one gets the page background.
     */
    public static void setTabBackground(View view, boolean isSelected) {
        if(isSelected) {
            String strTAG = (String) view.getTag();
            view.setBackgroundResource(R.color.focus_select_background_color);
        } else {
            view.setBackgroundResource(R.color.page_background_color);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public final void updateSelectedTab() {
        if (this.selectedMenuItem != null) {
            this.selectedMenuItem.setSelect(false);
        }

        LinearLayout headerTabContainer = findViewById(R.id.headerTabContainer);
        ChildViewPager viewPager = findViewById(R.id.viewPager);
        // The header child at the pager's current index is treated as that page's tab. A child
        // that is not a MenuItemView leaves no tab selected, because the previous one was already
        // cleared.
        View selectedView = headerTabContainer.getChildAt(viewPager.getCurrentItem());
        if (selectedView instanceof MenuItemView) {
            MenuItemView menuItemView = (MenuItemView)selectedView;
            menuItemView.setSelect(true);
            this.selectedMenuItem = menuItemView;

            CenterLockHorizontalScrollview centerLockHorizontalScrollview = findViewById(R.id.centerLockHorizontalScrollview);
            // Scrolls the header so the chosen tab sits in the center.
            centerLockHorizontalScrollview.setCenter(menuItemView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rechecks the bottom bar for the new orientation when the activity receives the
        // configuration change itself.
        updateBottomBarVisibility(newConfig);
    }

    public final void updateBottomBarVisibility(Configuration config) {
        boolean isHoriScreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isLanShow = Util.checkIsLanShow(SydaVikApplication.getInstance());

        // 横屏或者启用了isLanShow模式时隐藏底部栏
        boolean shouldHideBottomBar = isHoriScreen || isLanShow;

        FrameLayout bottomBarContainer = (FrameLayout) findViewById(R.id.ll_bottom_control_bar);
        // The container lookup is null-checked, and the play bar is told to update its visibility
        // either way.
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(shouldHideBottomBar ? View.GONE : View.VISIBLE);
        }

        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }
}
