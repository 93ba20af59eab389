/*
 * Shows a tabbed favourites screen: a horizontal row of title items above a ChildViewPager of
 * fragments, with a bottom play bar beneath. onCreate builds the views first, then the play bar,
 * and last a CollectionTabsPresenter that receives this activity as its PageHost and fills it
 * through setHeader, updateFragmentDatas, updateMenuView and updateSelectPosition. Three pieces of
 * state tie the row to the pager: menuIds holds the title resource id for each pager position,
 * menuItemMap finds a row item by its resolved title text, and selectedMenuItem remembers the
 * highlighted item. On TV builds the row items become focusable, and their focus and d-pad events
 * go to the presenter.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.Context;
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
import com.zalvira.music.skinloader.SkinManager;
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

public class TidalFavInfoActivity extends BaseActivity implements PageController.PageHost, View.OnClickListener {


    public static final int TAB_TYPE_ZERO = 0;
    public static final int TAB_TYPE_ONE = 1;
    public static final int TAB_TYPE_TWO = 2;
    public static final int TAB_TYPE_THREE = 3;

    public static final String RESULT_REQUEST_NAME = "Result_Request_Name";

    public ImageButton backButton;

    public CollectionTabsPresenter presenter;

    public LinearLayout menuContainer;
    //底部进度
    public FrameLayout bottomPlayBarContainer;
    public CenterLockHorizontalScrollview centerLockScrollView;
    public MenuItemView menuItem;
    /**
     * Title resource ids in pager order; updateSelectPosition reads it by pager position, so it
     * must be filled before a position is selected.
     */
    public List<Integer> menuIds = new ArrayList<>();
    /**
     * Row items keyed by the title string resolved from each resource id; on TV the same string is
     * the item's tag, so listeners can find an item from the view alone.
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
     * The item currently drawn as selected, kept so the next selection can clear it first.
     */
    public MenuItemView selectedMenuItem;

    public BottomPlayBar bottomPlayBar;


    private void initView() {
        backButton = (ImageButton) $(R.id.titlebar_back);
        backButton.setOnClickListener(view -> onBackClicked(view));

        menuContainer = (LinearLayout) findViewById(R.id.scrollview_menu_item);
        centerLockScrollView = (CenterLockHorizontalScrollview) findViewById(R.id.content_menu);

        int dip2px = GetSize.dip2px(this, 33.0F);
        // Splits the screen width, less a 33-unit inset, into four; for a 1080-wide screen where
        // the inset comes back as 99, this gives 981 / 4 = 245 by integer division.
        itemWidth = (GetSize.getscreenWidth(this) - dip2px) / 4;

        viewPager = (ChildViewPager) findViewById(R.id.content_vp);
        // Keeps three pages on each side of the current one alive, so up to four tabs stay created
        // while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // The adapter starts on the initial empty list; updateFragmentDatas later hands it the
        // presenter's fragments.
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

    private void initButtonListener() {
    }

    private void initPresenter() {
        // Runs after initView, so the pager, adapter and menu row that the host methods touch
        // already exist; the activity is passed twice to attach.
        presenter = new CollectionTabsPresenter();
        presenter.attach(this, this);
    }

    /**
     * Ends the bar and drops the reference, so a second call does nothing and
     * onConfigurationChanged skips its work.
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
        // When Util.checkIsLanShow reports true at creation, the container starts hidden;
        // onConfigurationChanged updates it on later rotations.
        if(Util.checkIsLanShow(this)){
            bottomPlayBarContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every view lookup there reads from it.
        setContentView(R.layout.activity_collection);
        initView();
        initBottomPlayBar();
        initPresenter();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Only TV builds get the focus setup that starts at the back button.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            initFoucsMove();
        }

        setStatusBarHeight(findViewById(R.id.root_in_layout));
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Called from updateMenuView once per row item on TV builds. Gaining focus selects the item's
     * tab through the presenter by its title tag and swaps in the focused background; each focus
     * change also sets a key listener that reports right and left d-pad presses to the presenter.
     */
    private void SetFoucsMoveanditemMove(View view) {
        if (view != null) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        String menuTitle = (String) v.getTag();
                        presenter.selectMenuItem(menuItemMap, menuTitle);
                            v.setBackgroundResource(R.drawable.shape_foucs_feichang);
                    } else {
                            v.setBackgroundResource(R.drawable.shape_leavefoucus_feichang);
                    }
                    v.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            final String menuTitle = (String) v.getTag();
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                presenter.setMenuFocusAlbum(menuItemMap, menuTitle);
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                presenter.setMenuFocusArtist(menuItemMap, menuTitle);
                            }
                            // Returning false leaves the key unconsumed, so normal focus movement
                            // still happens after the presenter is told.
                            return false;
                        }
                    });
                }
            });
        }

        // Because this method runs for every row item, the adapter's change listener is set again
        // each time with the same behaviour.
        fragmentAdapter.setFragmentChangeListener(new PlaylistFragmentAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                String selectButton = null;
                //获取当前的页面
                Fragment fragment2 = fragmentAdapter.getCurrentFragment();
                String type = null;

                // Maps the current page's type to a menu key, for example a page of type "artists"
                // yields "ArtistPlaylistFragment"; any other fragment or type leaves selectButton
                // null, and that null still goes to the presenter. getType must not return null
                // here, since equals is called on it.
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


                presenter.setMenuFocusPlaylist(menuItemMap, selectButton);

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
        // The presenter is torn down before the play bar, and both before the superclass finishes
        // destroying the activity.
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

        // Lets search-result pages refresh their UI each time the screen returns to the
        // foreground.
        updateFragmentUI();
    }

    @Override
    public void setHeader(String shadowUrl, String avatarUrl, String title) {
        titleText.setText(title);
        SkinManager.getInstance().setSrc(headerIcon, R.drawable.tidal_title_favourite_icon);
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // Existing page views are removed before the list is swapped, and the field takes the new
        // list so updateFragmentUI walks the same fragments the adapter shows.
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        this.fragments = fragments;
        fragmentAdapter.updateFragments(fragments);
    }

    @Override
    public void updateMenuView(List<Integer> titleResIdList) {
        menuIds.clear();
        // The caller's list itself is kept, not a copy, after the old one is cleared.
        menuIds = titleResIdList;
        menuContainer.removeAllViews();
        int dip2px = GetSize.dip2px(this, 38.0F);

        int index = 0;
        for (final int titleResId : titleResIdList) {
            menuItem = new MenuItemView(this);
            // The last item takes the 38-unit value for both margins, the others only for the
            // first; with three titles, items 0 and 1 get (38, 0) and item 2 gets (38, 38).
            if (index == titleResIdList.size() - 1) {
                menuItem.setHorizontalMargins(dip2px, dip2px);
            } else {
                menuItem.setHorizontalMargins(dip2px, 0);
            }

            String menu = getResources().getString(titleResId);
            menuItem.setText(menu);
            menuItem.setStringID(titleResId);

            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                // The container is made unfocusable so focus lands on the items themselves.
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

    /**
     * Sets the count text for a search result: type 1 shows the artist-album string; type 0 shows
     * not_found when length is 0, otherwise a count in the playlist format when lastCheckButton is
     * 2 and in the search_number format for any other button. For example type 0, length 5,
     * lastCheckButton 2 gives tidal_playlist formatted with 5. Other types, or a null context,
     * leave the text as it was.
     */
    public static void updateSearchText(final Context context, final TextView countText, int type, int length, final int lastCheckButton) {
        if (context == null) {
            return;
        }
        if (type == 1) {
            countText.setText(context.getString(R.string.tidal_artist_album));
        } else if (type == 0) {
            if (length == 0) {
                countText.setText(context.getString(R.string.not_found));
            } else {

                if (lastCheckButton == 2) {
                    countText.setText(String.format(context.getString(R.string.tidal_playlist), length));
                } else {
                    countText.setText(String.format(context.getString(R.string.search_number), length));
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bottomPlayBarContainer != null && bottomPlayBar != null) {
            // Landscape hides both the container and the bar's own view; any other orientation
            // shows them again. The null check skips this before the bar is built or after it is
            // removed.
            bottomPlayBarContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomPlayBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Calls updateUIForCall on each TidalSearchResultFragment in the current list; other fragment
     * types are skipped, and a null list does nothing.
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
