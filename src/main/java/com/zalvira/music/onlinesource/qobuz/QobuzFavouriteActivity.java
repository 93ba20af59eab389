/*
 * Runs a favourites screen: a header title, a row of menu tabs above a ViewPager of fragments, and
 * a bottom play bar. onCreate binds the views, shows the top image and hides the banner scroll
 * area, adds the play bar, then attaches a TidalPagerPresenter with this activity as the PageHost;
 * the presenter fills the screen through setHeader, updateFragmentDatas, updateMenuView and
 * updateSelectPosition. menuIds maps a pager position to a string resource id, and menuItemMap
 * maps that string's text to its tab view. Each resume also asks any TidalSearchResultFragment
 * pages to update their UI, and on TV builds tabs pass D-pad moves to the presenter.
 */
package com.zalvira.music.onlinesource.qobuz;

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
import com.zalvira.music.onlinesource.tidal.PageController.PageHost;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.SearchPagerAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MarqueeTextView;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import app.mediapager.TidalPagerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.tidal.ui.TidalSearchResultFragment;
import app.mediapager.QobuzFavInfoFragment;

/**
 * Favourites screen on the same layout as the artist screen, driven by TidalPagerPresenter; pages
 * are QobuzFavInfoFragment instances labelled by their type.
 */
public class QobuzFavouriteActivity extends BaseActivity implements PageHost, View.OnClickListener {

    /**
     * One fragment per tab; its current item index is the position that updateSelectPosition looks
     * up in menuIds.
     */
    public ChildViewPager viewPager;
    public SearchPagerAdapter fragmentAdapter;
    public CenterLockHorizontalScrollview centerScrollView;
    public LinearLayout menuLayout;
    public int itemWidth;
    public TidalPagerPresenter presenter;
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
     * Kept so updateSelectPosition can clear the old highlight; null until the first selection.
     */
    public MenuItemView selectedMenuItem;

    public static final int FAVOURITE_TAB_TRACKS = 0;
    public static final int FAVOURITE_TAB_ARTISTS = 1;
    public static final int FAVOURITE_TAB_PLAYLISTS = 2;
    public static final int FAVOURITE_TAB_ALBUMS = 3;
    public static final String resultRequestName = "Result_Request_Name";


    /**
     * Resource ids in pager order: index i labels page i.
     */
    public List<Integer> menuIds = new ArrayList<>();

    /**
     * Keyed by resolved tab title; as a plain HashMap its iteration order is not the tab order,
     * and the presenter and focus listeners look tabs up only by this text.
     */
    public HashMap<String, MenuItemView> menuItemMap = new HashMap<>();

    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound first because the play bar container, TV focus setup and status bar
        // padding all read them, and the presenter's callbacks write into the pager and menu row.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_artist_info_layout);
        initView();
        initBottomPlayBar();
        initPresenter();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Only on TV builds does the back button take part in D-pad focus movement.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            initFoucsMove();
        }
        setStatusBarHeight(findViewById(R.id.title_layout_left));
    }

    /**
     * The play bar view is added to its container, which starts hidden when Util.checkIsLanShow is
     * true.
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
        presenter = new TidalPagerPresenter();
        presenter.attach(this, this);
    }

    private void initView() {
        backButton = (ImageButton) $(R.id.title_left_btn);
        backButton.setOnClickListener(this::onBackClicked);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        centerScrollView = (CenterLockHorizontalScrollview) findViewById(R.id.scroll_view);
        // Screen width less 33dp, divided by four: a 1080px screen at density 3 gives (1080 - 99)
        // / 4 = 245.
        itemWidth = (GetSize.getscreenWidth(this) - GetSize.dip2px(this, 33)) / 4;
        viewPager = (ChildViewPager) findViewById(R.id.viewpager);
        // Keeps up to three neighbouring pages on each side alive, so four tabs stay built while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        // The adapter begins with the same list object as the fragments field; updateFragmentDatas
        // later swaps both.
        fragmentAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        topImage = (ImageView) findViewById(R.id.iv_top);
        topImage.setVisibility(View.VISIBLE);
        titleView = (MarqueeTextView) findViewById(R.id.rodio_tv_explain);
        hiddenImage = (ImageView) findViewById(R.id.online_expand_head);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        nameText = (TextView) findViewById(R.id.tv_name);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        // This screen shows the top image and hides the banner scroll area and the expand header.
        findViewById(R.id.ban_scroll_view_layout).setVisibility(View.GONE);
        hiddenImage.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
    }

    /**
     * Static accessors let the anonymous listeners reach the map, presenter and adapter from the
     * outer instance.
     */
    public static HashMap getMenuItems(QobuzFavouriteActivity instance) {
        return instance.menuItemMap;
    }

    public static TidalPagerPresenter getPresenter(QobuzFavouriteActivity instance) {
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
        // Guarded because removeBottomPlayBar nulls bottomPlayBar; landscape hides the container
        // and the bar view, and any other orientation shows them.
        if (bottomBarContainer != null && bottomPlayBar != null) {
            bottomBarContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomPlayBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // presenter is set in onCreate and released first here, before the play bar and the
        // superclass teardown.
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
        // Runs after the presenter and play bar refresh, on every resume including the first.
        updateFragmentUI();
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    public static SearchPagerAdapter getFragmentAdapter(QobuzFavouriteActivity instance) {
        return instance.fragmentAdapter;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setHeader(String type, String url, String albumTitle) {
        // Only the title is used; type and url are ignored on this screen.
        titleView.setText(albumTitle);
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // Page views are dropped before the adapter takes the new list, and the field is replaced
        // so updateFragmentUI walks the same pages the adapter shows.
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        this.fragments = fragments;
        fragmentAdapter.setFragments(fragments);
    }



    private void updateFragmentUI(){
        // A null list from updateFragmentDatas leaves nothing to update; other page types are
        // skipped in the loop.
        if(fragments == null){
            return;
        }
        for(int index = 0;index < fragments.size(); index ++ ){
            Fragment fragment = fragments.get(index);
            if(fragment instanceof TidalSearchResultFragment){
                ((TidalSearchResultFragment)fragment).updateUIForCall();
            }
        }
    }

    @Override
    public void updateMenuView(List<Integer> menuString) {
        menuIds.clear();
        menuIds = menuString;
        menuLayout.removeAllViews();

        // Unlike the artist screen, tabs get no fixed width or height here; only their margins are
        // set, 38dp converted to pixels.
        int itemTotalWidth = GetSize.dip2px(this, 38);
        int index = 0;
        for (final Integer stringID : menuString) {
            menuItemView = new MenuItemView(this);
            // Only the last item gets the trailing margin
            menuItemView.setHorizontalMargins(itemTotalWidth, index==menuString.size() - 1 ?  itemTotalWidth: 0);
            String title = getResources().getString(stringID);
            menuItemView.setText(title);
            menuItemView.setStringID(stringID);
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                menuLayout.setFocusable(false);
                menuItemView.setFocusable(true);
                // The title doubles as the tag so focus and key listeners can find the tab in
                // menuItemMap.
                menuItemView.setTag(title);
                SetFoucsMoveanditemMove(menuItemView);
            }
            menuLayout.addView(menuItemView);
            // Two ids whose text is the same share one key, and the later view wins.
            menuItemMap.put(getResources().getString(stringID), menuItemView);
            index++;
        }
        // Needs an entry in menuString at the pager's current index, otherwise menuIds.get throws.
        updateSelectPosition(viewPager.getCurrentItem());
        presenter.initMenuListener(menuItemMap);
    }

    @Override
    public void updateSelectPosition(int position) {
        if (selectedMenuItem != null) {
            selectedMenuItem.setSelect(false);
        }
        // Throws IndexOutOfBoundsException when position is not below menuIds.size().
        int itemId = menuIds.get(position);
        MenuItemView tempView = menuItemMap.get(getResources().getString(itemId));
        if (tempView != null) {
            tempView.setSelect(true);
            selectedMenuItem = tempView;
            centerScrollView.setCenter(selectedMenuItem);
        }
    }


    private void SetFoucsMoveanditemMove(View childView) {
        // On TV builds each tab tells the presenter it was focused by its tag and takes the focus
        // colour; losing focus restores the menu background.
        if (childView != null) {
            childView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isForcus) {
                    if (isForcus) {
                        String tag = (String) view.getTag();
                        presenter.switchToMenu(getMenuItems(QobuzFavouriteActivity.this), tag);
                        view.setBackgroundResource(R.color.focus_select_background_color);
                    } else {
                        view.setBackgroundResource(R.color.skin_local_menu_background);
                    }
                    // Reinstalled on every focus change; D-pad right and left pass the tab's tag
                    // to the presenter's trailing and leading focus updates.
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int i, KeyEvent keyEvent) {
                            String tag = (String) view.getTag();

                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                presenter.updateMenuFocusTrailing(getMenuItems(QobuzFavouriteActivity.this), tag);
                            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                presenter.updateMenuFocusLeading(getMenuItems(QobuzFavouriteActivity.this), tag);
                            }
                            // Returning false lets the key event go on to normal handling too.
                            return false;
                        }
                    });
                }
            });
        }
        // Set again once per tab; after each page change the current page's favourite type picks
        // the name passed to focusMenuByFragment.
        fragmentAdapter.setFragmentChangeListener(new SearchPagerAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                String type = null;
                Fragment lastfragment = getFragmentAdapter(QobuzFavouriteActivity.this).getCurrentFragment();

                // Map the favourite page's content type to the type name the presenter expects
                if (lastfragment instanceof QobuzFavInfoFragment) {
                    QobuzFavInfoFragment favInfoFragment = (QobuzFavInfoFragment)lastfragment;
                    String favType =  favInfoFragment.getType();
                    // getType() must not return null. An unmatched type, or a page that is not a
                    // QobuzFavInfoFragment, leaves type null.
                    if(favType.equals("tracks")){
                        type = "AllSongPlaylistFragment";
                    }else if(favType.equals("artists")){
                        type = "ArtistPlaylistFragment";
                    }else if(favType.equals("playlists")){
                        type = "StylePlaylistFragment";
                    }else if(favType.equals("albums")){
                        type = "AlbumPlaylistFragment";
                    }
                }
                presenter.focusMenuByFragment(getMenuItems(QobuzFavouriteActivity.this), type);
            }
        });
    }

    private void initButtonListener() {

    }

}
