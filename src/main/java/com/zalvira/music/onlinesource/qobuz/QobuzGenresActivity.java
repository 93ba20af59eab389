/*
 * Shows a row of tabs above a swipeable pager of fragments, with a bottom play bar. The pager
 * presenter is attached in onCreate only after initView has created the pager, adapter and tab
 * container. It then fills the screen through the host callbacks: updateMenuView builds the tabs,
 * updateFragmentDatas hands over the fragments, and updateSelectPosition highlights the tab for a
 * page. Tabs are found by their displayed text through menuItemMap, which the tab row and the
 * presenter share. On TV builds, D-pad focus on a tab asks the presenter to switch pages, and a
 * fragment change asks it to focus the matching tab.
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
import com.zalvira.music.onlinesource.tidal.PageController;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MarqueeTextView;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import app.mediapager.QobuzPagerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.tidal.ui.TidalFavInfoFragment;
import app.tidal.ui.TidalSearchResultFragment;

public class QobuzGenresActivity extends BaseActivity implements PageController.PageHost, View.OnClickListener {
    /**
     * String resource ids of the tabs, in pager order: updateSelectPosition reads the tab for page
     * N as menuIds.get(N), and updateMenuView replaces the whole list.
     */
    public List<Integer> menuIds = new ArrayList();
    public MarqueeTextView titleText;
    public MenuItemView menuItemView ;
    /**
     * Tabs keyed by their resolved display text, not by resource id, so two tabs with the same
     * text share one entry and the later one wins.
     */
    public HashMap<String,MenuItemView> menuItemMap = new HashMap<>();
    public int itemWidth;
    public LinearLayout menuContainer;
    public CenterLockHorizontalScrollview horizontalScrollView;
    public ImageButton backButton;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public ImageView logoImage;
    public ChildViewPager viewPager;

    public TextView headerText;
    public TextView subHeaderText;
    public FrameLayout bottomBarContainer;

    /**
     * Tab that is currently highlighted; updateSelectPosition unselects it before selecting the
     * next.
     */
    public MenuItemView selectedMenuItem;

    public QobuzPagerPresenter presenter;

    public List<Fragment> fragments = new ArrayList<>();
    public PlaylistFragmentAdapter pagerAdapter;
    public ImageButton menuButton;
    public BottomPlayBar bottomPlayBar;
    public static final int TAB_INDEX_0 = 0;
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;
    public static final int TAB_INDEX_3 = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initPresenter so that viewPager, pagerAdapter and menuContainer
        // already exist when the presenter is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_genres);
        initView();
        initBottomPlayBar();
        initPresenter();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            // On TV builds the back button is passed to setFoucsMove with 0 as the starting point
            // for D-pad focus.
            initFoucsMove();
        }
    }

    private void initFoucsMove(){
        setFoucsMove(backButton,0);
    }

    private void initPresenter() {
        presenter = new QobuzPagerPresenter();
        presenter.attach(this, this);
    }

    private void initView() {
        backButton = (ImageButton) $(R.id.activity_tidal_genres_imagebutton_back);
        backButton.setOnClickListener(view -> onBackButtonClick(view));
        menuContainer = (LinearLayout) findViewById(R.id.activity_tidal_genres_top_hs_lv);
        horizontalScrollView = (CenterLockHorizontalScrollview) findViewById(R.id.activity_album_pager_hsv);
        // A quarter of the screen width left after taking off 33dp; for example, a 1080px screen
        // where 33dp maps to 99px gives (1080 - 99) / 4 = 245 with integer division.
        itemWidth = (GetSize.getscreenWidth(this) - GetSize.dip2px(this, 33)) / 4;

        viewPager = (ChildViewPager) findViewById(R.id.activity_telrotra_playlist_child_viewpager);
        // Keeps up to three pages on each side of the current one alive, so swiping among a few
        // tabs doesn't recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        // The adapter starts on the same fragments list object; updateFragmentDatas later gives it
        // a new list.
        pagerAdapter = new PlaylistFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);


        // 顶部标题部分
        menuButton = (ImageButton) findViewById(R.id.activity_tidal_genres_imagebutton_menu);
        logoImage = (ImageView) findViewById(R.id.activity_tidal_genres_tidallogo_iv);
        logoImage.setVisibility(View.VISIBLE);
        titleText = (MarqueeTextView) findViewById(R.id.activity_tidal_genres_title_tv);
        leftArrow = (ImageView) findViewById(R.id.activity_tidal_genres_seletion_iv);
        rightArrow = (ImageView) findViewById(R.id.activity_tidal_genres_logo_iv);
        headerText = (TextView) findViewById(R.id.activity_tidal_genres_title_header);
        subHeaderText = (TextView) findViewById(R.id.activity_tidal_genres_title_subtitle);

        // The title block at the top and the left arrow are hidden; titleText still shows the
        // value passed to setHeader.
        View view = findViewById(R.id.activity_tidal_genres_title_top_ll);
        view.setVisibility(View.GONE);
        leftArrow.setVisibility(View.GONE);

        menuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void updateMenuView(List<Integer> menus) {
        // The value 38 is converted from dp and used only as the horizontal margin: every tab gets
        // it on the left, and only the last tab also gets it on the right, so the gaps between
        // tabs and at both ends are equal.
        int i = 0, textSize = 38;
        menuIds.clear();
        menuIds = menus;
        menuContainer.removeAllViews();
        int dimension = GetSize.dip2px(this, textSize);
        for (final Integer textId : menuIds) {
            menuItemView = new MenuItemView(this);

            String menuText = getResources().getString(textId);
            menuItemView.setHorizontalMargins(dimension, i == menuIds.size() - 1 ? dimension : 0);
            menuItemView.setText(menuText);
            menuItemView.setStringID(textId);

            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                // On TV the container gives up focus so the D-pad moves between tabs, and each tab
                // stores its text as a tag for the focus listener to find it in menuItemMap.
                menuContainer.setFocusable(false);
                menuItemView.setFocusable(true);
                menuItemView.setTag(menuText);
                SetFoucsMoveanditemMove(menuItemView);
            }
            menuContainer.addView(menuItemView);
            menuItemMap.put(getResources().getString(textId),menuItemView);
            i++;
        }
        // Highlights the tab for the page already showing; menuIds must not be empty and must
        // cover the pager's current index, or get() throws.
        updateSelectPosition(viewPager.getCurrentItem());
        // The presenter gets the finished map to attach its own tab listeners.
        presenter.initMenuListener(menuItemMap);
    }

    /**
     * Gaining focus switches the presenter to the tab whose text is in the tag and colours it, and
     * losing focus restores the dark background. A new key listener is set on every focus change;
     * it reports D-pad right or left to the presenter and returns false, so normal focus movement
     * still happens. The adapter's fragment-change listener is set again on each call, with the
     * same behaviour every time.
     */
    private void SetFoucsMoveanditemMove(View v){
        if (v != null){
            v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        String tag = (String) v.getTag();
                        presenter.switchToMenu(menuItemMap,tag);
                        v.setBackgroundResource(R.color.select_menu_item_shape);
                    } else {
                        v.setBackgroundResource(R.color.color_303030);
                    }
                    v.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            String  tag = (String) v.getTag();
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                presenter.updateMenuFocusTrailing(menuItemMap,tag);
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                presenter.updateMenuFocusLeading(menuItemMap, tag);
                            }
                            return false;
                        }
                    });
                }
            });
        }
        // Turns the current fragment into a name for the presenter, for example type "albums"
        // gives "AlbumPlaylistFragment". Other fragment classes, or an unlisted type, pass null.
        pagerAdapter.setFragmentChangeListener(new PlaylistFragmentAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                Fragment fragment = pagerAdapter.getCurrentFragment();
                String PlayListTye = null;
                if (fragment instanceof TidalFavInfoFragment) {
                    String type = ((TidalFavInfoFragment) fragment).getType();
                    // getType() must not return null here, since equals is called on it.
                    if (type.equals("tracks")) {
                        PlayListTye = "AllSongPlaylistFragment";
                    } else if (type.equals("artists")) {
                        PlayListTye = "ArtistPlaylistFragment";
                    } else if (type.equals("playlists")) {
                        PlayListTye = "StylePlaylistFragment";
                    } else if (type.equals("albums")) {
                        PlayListTye = "AlbumPlaylistFragment";
                    }
                }

                presenter.focusMenuByFragment(menuItemMap,PlayListTye);
                }
        });
    }


    /**
     * If the text for this position isn't in the map, the old tab stays unselected while
     * selectedMenuItem still points to it. Otherwise the new tab is selected and scrolled to the
     * centre.
     */
    @Override
    public void updateSelectPosition(int position) {
        if (selectedMenuItem != null) {
            selectedMenuItem.setSelect(false);
        }
        int menuId = menuIds.get(position);
        MenuItemView menuItem = menuItemMap.get(getResources().getString(menuId));
        if (menuItem != null) {
            menuItem.setSelect(true);
            selectedMenuItem = menuItem;
            horizontalScrollView.setCenter(menuItem);
        }
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // Clears the pager's existing child views before the adapter gets the new list, and keeps
        // the list in fragments so updateFragmentUI can reach it.
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        this.fragments = fragments;
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void setHeader(String title,String header,String subTitle){
        // Only subTitle is shown; title and header are not displayed.
        titleText.setText(subTitle);
    }



    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before the presenter exists only if onCreate failed, so it is checked
        // for null; then the play bar and any search result fragments are refreshed.
        if (presenter!=null){
            presenter.onResume();
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.refreshInfo();
        }
        updateFragmentUI();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bottomBarContainer != null && bottomPlayBar != null) {
            // In landscape both the container and the bar's view are hidden; any other orientation
            // shows them again.
            bottomBarContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomPlayBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 初始化播放条
     */
    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        bottomBarContainer = (FrameLayout) findViewById(R.id.bottombar_play_layout);
        bottomBarContainer.addView(bottomPlayBar.getView());
        // When Util.checkIsLanShow returns true, the container starts hidden until
        // onConfigurationChanged shows it again.
        if (Util.checkIsLanShow(this)) {
            bottomBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the play bar and before the base class tears down;
        // presenter is set in onCreate, so it isn't null here.
        presenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();
    }


    /**
     * 销毁底部播放条
     */
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            // Setting the field to null stops onResume or onConfigurationChanged from reaching a
            // destroyed bar.
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }


    /**
     * 返回按钮
     */
    private void onBackButtonClick(View view) {
        finish();
    }

    private void updateFragmentUI()
    {
        // Calls updateUIForCall only on TidalSearchResultFragment pages; other fragments are
        // skipped, and a null list does nothing.
        if (this.fragments == null)
            return;
        for (int i=0; i < this.fragments.size(); i++)
        {
            Fragment fragment = this.fragments.get(i);
            if (fragment instanceof TidalSearchResultFragment)
            {
                ((TidalSearchResultFragment)fragment).updateUIForCall();
            }
        }
    }
}
