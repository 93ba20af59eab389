/*
 * Runs an artist detail screen: a header with a title, name and cover image, a row of menu tabs
 * above a ViewPager of fragments, and a bottom play bar. onCreate binds the views and play bar,
 * then creates an ArtistDetailPresenter and attaches it with this activity as the PageHost; the
 * presenter fills the screen through setHeader, updateFragmentDatas, updateMenuView and
 * updateSelectPosition. menuIds and menuItemMap describe the same tabs: menuIds maps a pager
 * position to a string resource id, and menuItemMap maps that string's text to its MenuItemView.
 * On TV builds, tabs become focusable and pass D-pad moves to the presenter.
 */
package com.zalvira.music.onlinesource.qobuz;

import app.cover2.SearchAlbumFragment;
import app.cover2.SearchArtistFragment;
import app.cover2.SearchAudioFragment;

import app.mediapager.ArtistDetailPresenter;

import com.bumptech.glide.Glide;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.onlinesource.tidal.PageController.PageHost;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.SearchPagerAdapter;
import com.zalvira.music.ui.fragment.StyleMediaFragment;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MarqueeTextView;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class QobuzArtistInfoActivity extends BaseActivity implements PageHost, View.OnClickListener {

    /**
     * One fragment per menu tab; its current item index is the position that updateSelectPosition
     * looks up in menuIds.
     */
    public ChildViewPager viewPager;
    public SearchPagerAdapter fragmentAdapter;
    public CenterLockHorizontalScrollview centerScrollView;
    public LinearLayout menuLayout;
    /**
     * Computed once in initView from the screen width.
     */
    public int itemWidth;
    public ArtistDetailPresenter presenter;
    public BottomPlayBar bottomPlayBar;
    public FrameLayout bottomBarContainer;

    public ImageButton backButton;
    public ImageButton rightButton;
    public ImageView topImage;
    public MarqueeTextView titleView;
    public ImageView hiddenImage;
    public ImageView coverImage;
    public TextView nameText;
    public TextView subtitleText;
    public MenuItemView menuItemView;
    /**
     * The tab drawn as selected, kept so updateSelectPosition can clear it before selecting
     * another; null until the first selection.
     */
    public MenuItemView selectedMenuItem;


    /**
     * Menu string resource ids in pager order: the entry at index i labels page i.
     */
    public List<Integer> menuIds = new ArrayList<>();

    /**
     * Keyed by each tab's resolved title text; the LinkedHashMap iterates in first-insertion
     * order, and the presenter and focus listeners find tabs by this same text.
     */
    public HashMap<String, MenuItemView> menuItemMap = new LinkedHashMap<>();

    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound first because the play bar container, the TV focus setup and the status
        // bar padding below all use them, and the presenter's callbacks write into the pager, menu
        // row and header.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_artist_info_layout);
        initView();
        initButtonListener();
        initBottomPlayBar();
        initPresenter();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Only on TV builds does the back button join D-pad focus navigation.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            initFoucsMove();
        }
        setStatusBarHeight(findViewById(R.id.title_layout_left));
    }

    private void initButtonListener() {

    }

    /**
     * The play bar's view goes into its container; when Util.checkIsLanShow is true the container
     * starts hidden.
     */
    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        bottomBarContainer = (FrameLayout) findViewById(R.id.bottom_bar_container);
        bottomBarContainer.addView(bottomPlayBar.getView());
        if (Util.checkIsLanShow(this)) {
            bottomBarContainer.setVisibility(View.GONE);
        }
    }

    private void initFoucsMove() {
        setFoucsMove(backButton, 0);
    }

    private void initPresenter() {
        presenter = new ArtistDetailPresenter();
        presenter.attach(this, this);
    }

    private void initView() {
        backButton = (ImageButton) $(R.id.title_left_btn);
        backButton.setOnClickListener(this::onBackClicked);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        centerScrollView = (CenterLockHorizontalScrollview) findViewById(R.id.scroll_view);
        // A quarter of the screen width after subtracting 33dp: on a 1080px screen at density 3,
        // (1080 - 99) / 4 = 245 with integer division.
        itemWidth = (GetSize.getscreenWidth(this) - GetSize.dip2px(this, 33)) / 4;
        viewPager = (ChildViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so with four tabs no page
        // is rebuilt on swipe.
        viewPager.setOffscreenPageLimit(3);
        // The adapter starts with the same list object as the fragments field; updateFragmentDatas
        // later replaces both.
        fragmentAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        topImage = (ImageView) findViewById(R.id.iv_top);
        titleView = (MarqueeTextView) findViewById(R.id.rodio_tv_explain);
        hiddenImage = (ImageView) findViewById(R.id.online_expand_head);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        nameText = (TextView) findViewById(R.id.tv_name);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        hiddenImage.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
    }

    /**
     * These static accessors let the anonymous listeners below reach the map, presenter and
     * adapter through QobuzArtistInfoActivity.this.
     */
    public static HashMap getMenuItems(QobuzArtistInfoActivity qobuzArtistInfoActivity) {
        return qobuzArtistInfoActivity.menuItemMap;
    }

    public static ArtistDetailPresenter getPresenter(QobuzArtistInfoActivity instance) {
        return instance.presenter;
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both are null-checked because removeBottomPlayBar clears bottomPlayBar; landscape hides
        // the container and the bar view, any other orientation shows them again.
        if (bottomBarContainer != null && bottomPlayBar != null) {
            bottomBarContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomPlayBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // presenter is set in onCreate, so it is released here without a null check, before the
        // play bar and the superclass teardown.
        presenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // The bar refreshes each time the screen resumes, unless onDestroy has already cleared it.
        if (bottomPlayBar != null) {
            bottomPlayBar.refreshInfo();
        }
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    public static SearchPagerAdapter getFragmentAdapter(QobuzArtistInfoActivity instance) {
        return instance.fragmentAdapter;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setHeader(String type, String url, String albumTitle) {
        // The album title goes to the marquee title and the type string to the name line.
        titleView.setText(albumTitle);
        nameText.setText(type);
        // Loads the url as a bitmap into the cover, showing the current skin's default artist
        // drawable until it arrives.
        Glide.with(this).load(url).asBitmap().placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small)).into(coverImage);
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // The pager's page views are dropped before the adapter receives the new list, and the
        // field is updated so later reads match the adapter.
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        this.fragments = fragments;
        fragmentAdapter.setFragments(fragments);
    }

    @Override
    public void updateMenuView(List<Integer> menuString) {
        // Rebuilds the tab row from string resource ids and re-registers every tab in menuItemMap
        // before restoring the selection.
        menuIds.clear();
        menuIds = menuString;
        menuLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every tab: a quarter of the screen width wide and 40dp
        // high.
        params.width = GetSize.getscreenWidth(this) / 4;
        params.height = GetSize.dip2px(this, 40);
        int itemTotalWidth = GetSize.dip2px(this, 38);
        int index = 0;
        for (final Integer stringID : menuString) {
            menuItemView = new MenuItemView(this);
            // Only the last item gets the trailing margin
            menuItemView.setHorizontalMargins(itemTotalWidth, index==menuString.size() - 1 ?  itemTotalWidth: 0);
            menuItemView.setLayoutParams(params);
            String title = getResources().getString(stringID);
            menuItemView.setText(title);
            menuItemView.setStringID(stringID);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                menuLayout.setFocusable(false);
                menuItemView.setFocusable(true);
                menuItemView.setTag(title);
                SetFoucsMoveanditemMove(menuItemView);
            }
            menuLayout.addView(menuItemView);
            // Tabs whose ids resolve to the same text share one key, so the later view replaces
            // the earlier one in the map.
            menuItemMap.put(getResources().getString(stringID), menuItemView);
            index++;
        }
        // Needs menuString to have an entry at the pager's current index; an empty list with the
        // pager on page 0 throws here.
        updateSelectPosition(viewPager.getCurrentItem());
        // The presenter receives the filled map to attach its own tab listeners.
        presenter.initMenuListener(menuItemMap);
    }

    @Override
    public void updateSelectPosition(int position) {
        if (selectedMenuItem != null) {
            selectedMenuItem.setSelect(false);
        }
        // A position outside menuIds throws IndexOutOfBoundsException.
        int itemId = menuIds.get(position);
        MenuItemView tempView = menuItemMap.get(getResources().getString(itemId));
        if (tempView != null) {
            tempView.setSelect(true);
            selectedMenuItem = tempView;
            centerScrollView.setCenter(selectedMenuItem);
        }
    }


    /**
     * Runs once per tab on TV builds: focusing a tab tells the presenter which tab by its tag and
     * highlights it, and losing focus restores the menu background.
     */
    private void SetFoucsMoveanditemMove(View childView) {
        if (childView != null) {
            childView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isForcus) {
                    if (isForcus) {
                        String tag = (String) view.getTag();
                        presenter.setCurrentView(getMenuItems(QobuzArtistInfoActivity.this), tag);
                        view.setBackgroundResource(R.color.focus_select_background_color);
                    } else {
                        view.setBackgroundResource(R.color.skin_local_menu_background);
                    }
                    // The key listener is installed again on every focus change; each D-pad left
                    // or right press passes the tab's tag to the presenter.
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int i, KeyEvent keyEvent) {
                            String tag = (String) view.getTag();

                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                presenter.setRightViewGetFocus(getMenuItems(QobuzArtistInfoActivity.this), tag);
                            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                presenter.setLeftViewGetFocus(getMenuItems(QobuzArtistInfoActivity.this), tag);
                            }
                            // Returning false leaves the key event to normal focus handling as
                            // well.
                            return false;
                        }
                    });
                }
            });
        }
        // Set again for each tab; on a page change it maps the current fragment's class to the
        // type name the presenter uses to move focus, and an unmatched class sends null.
        fragmentAdapter.setFragmentChangeListener(new SearchPagerAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                String type = null;
                Fragment lastfragment = getFragmentAdapter(QobuzArtistInfoActivity.this).getCurrentFragment();

                // Map the current page to the type name the presenter expects
                if (lastfragment instanceof SearchAudioFragment) {
                    type = "AllSongPlaylistFragment";
                } else if (lastfragment instanceof SearchArtistFragment) {
                    type = "ArtistPlaylistFragment";
                } else if (lastfragment instanceof StyleMediaFragment) {
                    type = "StylePlaylistFragment";
                } else if (lastfragment instanceof SearchAlbumFragment) {
                    type = "AlbumPlaylistFragment";
                }

                presenter.setViewGetFocus(getMenuItems(QobuzArtistInfoActivity.this), type);
            }
        });
    }

}
