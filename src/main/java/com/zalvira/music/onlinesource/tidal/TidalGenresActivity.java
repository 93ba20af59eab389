/*
 * Shows a tabbed editorial screen: a horizontal row of title items over a ChildViewPager of
 * fragments, with a bottom play bar below. onCreate sets the layout, views and play bar, then
 * attaches a TidalEditorialPresenter that gets this activity as its PageHost and fills it through
 * setHeader, updateFragmentDatas, updateMenuView and updateSelectPosition. The row and pager stay
 * in step through menuIds (title resource id per pager position), menuItemMap (row item by
 * resolved title) and selectedMenuItem (the highlighted item). On TV builds row items take focus
 * and pass focus and d-pad events to the presenter.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MarqueeTextView;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.tidal.ui.TidalFavInfoFragment;
import app.tidal.ui.TidalSearchResultFragment;

public class TidalGenresActivity extends BaseActivity implements PageController.PageHost, View.OnClickListener {


    public static final int TAB_TYPE_ZERO = 0;
    public static final int TAB_TYPE_ONE = 1;
    public static final int TAB_TYPE_TWO = 2;
    public static final int TAB_TYPE_THREE = 3;

    public ImageButton backButton;

    public TidalEditorialPresenter presenter;

    public LinearLayout menuContainer;
    //底部进度
    public FrameLayout bottomPlayBarContainer;
    public CenterLockHorizontalScrollview centerLockScrollView;
    public MenuItemView menuItem;
    /**
     * Pager position to title resource id; it must cover a position before updateSelectPosition is
     * called with it.
     */
    public List<Integer> menuIds = new ArrayList<>();
    /**
     * Row items looked up by their resolved title text, which on TV is also each item's tag.
     */
    public HashMap<String, MenuItemView> menuItemMap = new HashMap<>();
    public int itemWidth;

    public MarqueeTextView titleText;
    public ImageView headerIcon;
    public ImageView avatarImage;
    public TextView subtitleText;
    public TextView countText;
    public ImageView shadowImage;
    public ImageButton searchButton;

    public ChildViewPager viewPager;
    public PlaylistFragmentAdapter fragmentAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Remembered so the next selection can unhighlight it.
     */
    public MenuItemView selectedMenuItem;

    public BottomPlayBar bottomPlayBar;


    private void initView() {
        backButton = (ImageButton) $(R.id.titlebar_back);
        backButton.setOnClickListener(view -> onBackClicked(view));

        menuContainer = (LinearLayout) findViewById(R.id.scrollview_menu_item);
        centerLockScrollView = (CenterLockHorizontalScrollview) findViewById(R.id.content_menu);

        int dip2px = GetSize.dip2px(this, 33.0F);
        // Quarter of the screen width after a 33-unit inset: a 1440-wide screen with an inset of
        // 132 gives 1308 / 4 = 327, rounded down.
        itemWidth = (GetSize.getscreenWidth(this) - dip2px) / 4;

        viewPager = (ChildViewPager) findViewById(R.id.content_vp);
        // Three pages on either side of the visible one stay created.
        viewPager.setOffscreenPageLimit(3);
        // Begins with the empty initial list; the presenter's fragments arrive through
        // updateFragmentDatas.
        fragmentAdapter = new PlaylistFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        searchButton = (ImageButton) findViewById(R.id.titlebar_search);
        headerIcon = (ImageView) findViewById(R.id.imageHeaderIcon);
        headerIcon.setVisibility(View.VISIBLE);
        titleText = (MarqueeTextView) findViewById(R.id.textTitle);
        shadowImage = (ImageView) findViewById(R.id.icon);
        avatarImage = (ImageView) findViewById(R.id.network_icon);
        subtitleText = (TextView) findViewById(R.id.intro);
        countText = (TextView) findViewById(R.id.quality);
        View rename = findViewById(R.id.titlebar_rename);
        rename.setVisibility(View.GONE);

        shadowImage.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
    }

    private void initPresenter() {
        // Created after the views and adapter, so any host method the presenter calls finds them
        // in place.
        presenter = new TidalEditorialPresenter();
        presenter.attach(this, this);
    }

    /**
     * Releases the bar once; later calls and the rotation handler see null and skip it.
     */
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        bottomPlayBarContainer = (FrameLayout) findViewById(R.id.BottomPlayBar);
        bottomPlayBarContainer.addView(bottomPlayBar.getView());
        // If Util.checkIsLanShow is true when the screen opens, the bar area starts hidden until a
        // rotation changes it.
        if(Util.checkIsLanShow(this)){
            bottomPlayBarContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, whose lookups all read this layout.
        setContentView(R.layout.activity_collection);
        initView();
        initBottomPlayBar();
        initPresenter();
        // Stops the soft keyboard from showing on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            initFoucsMove();
        }

        setStatusBarHeight(findViewById(R.id.root_in_layout));
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Called for each row item when running on TV. On focus gain the presenter selects the tab
     * whose title is the view's tag, and the background switches between focused and unfocused
     * shapes; every focus change also installs a key listener sending right and left d-pad presses
     * to the presenter.
     */
    private void SetFoucsMoveanditemMove(View view) {
        if (view != null) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        String menuTitle = (String) v.getTag();
                        presenter.selectTabByTitle(menuItemMap, menuTitle);
                            v.setBackgroundResource(R.drawable.shape_foucs_feichang);
                    } else {
                            v.setBackgroundResource(R.drawable.shape_leavefoucus_feichang);
                    }
                    v.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            final String menuTitle = (String) v.getTag();
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                presenter.updateMenuFocusAlt(menuItemMap, menuTitle);
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                presenter.updateMenuFocus(menuItemMap, menuTitle);
                            }
                            // false lets the key continue, so the default focus move still runs.
                            return false;
                        }
                    });
                }
            });
        }

        // Set once per row item, each time with the same mapping from the current page to a menu
        // key.
        fragmentAdapter.setFragmentChangeListener(new PlaylistFragmentAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                String selectButton = null;
                //获取当前的页面
                Fragment fragment2 = fragmentAdapter.getCurrentFragment();
                String type = null;

                // A page whose type is "playlists" maps to "StylePlaylistFragment", and so on for
                // the other three types; anything else, including a page that is not a
                // TidalFavInfoFragment, sends null to the presenter. getType must return a
                // non-null value, since equals is called on it.
                if (fragment2 instanceof TidalFavInfoFragment) {

                    type = ((TidalFavInfoFragment) fragment2).getType();

                    if (type.equals("tracks")) {
                        selectButton = "AllSongPlaylistFragment";
                    } else if (type.equals("artists")) {
                        selectButton = "ArtistPlaylistFragment";
                    } else if (type.equals("playlists")) {
                        selectButton = "StylePlaylistFragment";
                    } else if (type.equals("albums")) {
                        selectButton = "AlbumPlaylistFragment";
                    }

                }


                presenter.updateMenuFocusByFragment(menuItemMap, selectButton);

            }
        });
    }


    /*
   初始化焦点问题
   */
    private void initFoucsMove() {
        setFoucsMove(backButton, TAB_TYPE_ZERO);

    }


    @Override
    public void onDestroy() {
        // Presenter first, then the play bar, then the superclass teardown.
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

        if (bottomPlayBar != null) {
            bottomPlayBar.refreshInfo();
        }

        // Refreshes any search-result pages whenever the screen resumes.
        updateFragmentUI();
    }

    @Override
    public void setHeader(String shadowUrl, String avatarUrl, String title) {
        titleText.setText(title);
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // Old page views are cleared before the new list is stored and given to the adapter,
        // keeping updateFragmentUI on the same list.
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        this.fragments = fragments;
        fragmentAdapter.updateFragments(fragments);
    }

    @Override
    public void updateMenuView(List<Integer> titleResIdList) {
        menuIds.clear();
        menuIds = titleResIdList;
        menuContainer.removeAllViews();
        int dip2px = GetSize.dip2px(this, 38.0F);

        int index = 0;
        for (final int titleResId : titleResIdList) {
            menuItem = new MenuItemView(this);
            // Only the final item gets the 38-unit value on both sides; for two titles, item 0
            // gets (38, 0) and item 1 gets (38, 38).
            if (index == titleResIdList.size() - 1) {
                menuItem.setHorizontalMargins(dip2px, dip2px);
            } else {
                menuItem.setHorizontalMargins(dip2px, 0);
            }

            String menu = getResources().getString(titleResId);
            menuItem.setHorizontalMargins(dip2px, index == titleResIdList.size() - 1 ? dip2px : 0);
            menuItem.setText(menu);
            menuItem.setStringID(titleResId);

            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                // Focus goes to each item rather than the container, and the tag carries the title
                // for the listeners.
                menuContainer.setFocusable(false);
                menuItem.setFocusable(true);
                menuItem.setTag(menu);
                SetFoucsMoveanditemMove(menuItem);
            }

            menuContainer.addView(menuItem);
            menuItemMap.put(getResources().getString(titleResId), menuItem);
            index++;
        }
        int currentItem = viewPager.getCurrentItem();
        updateSelectPosition(currentItem);
        presenter.initMenuListener(menuItemMap);
    }

    @Override
    public void updateSelectPosition(int position) {
        if (selectedMenuItem != null) {
            selectedMenuItem.setSelect(false);
        }

        int menuId = menuIds.get(position);
        String key = getResources().getString(menuId);
        MenuItemView itemView = menuItemMap.get(key);
        if (itemView != null) {
            itemView.setSelect(true);
            selectedMenuItem = itemView;
            centerLockScrollView.setCenter(selectedMenuItem);
        }
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the bar area and view in landscape and shows them in any other orientation, but
        // only while the bar exists.
        if (bottomPlayBarContainer != null && bottomPlayBar != null) {
            bottomPlayBarContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomPlayBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Walks the current fragments and calls updateUIForCall on those that are
     * TidalSearchResultFragment; with a null list it returns at once.
     */
    private void updateFragmentUI() {
        if (fragments == null) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof TidalSearchResultFragment) {
                TidalSearchResultFragment tidalSearchResultFragment = (TidalSearchResultFragment) fragment;
                tidalSearchResultFragment.updateUIForCall();
            }
        }
    }

}
