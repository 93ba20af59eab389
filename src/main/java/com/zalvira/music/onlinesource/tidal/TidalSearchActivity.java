/*
 * Search screen serving as the view side of SearchTabContract. SearchTabsPresenter drives it by
 * pushing tab ids, fragments and the selected position, and by reading the query text and the
 * pager back. Tabs are MenuItemViews in a horizontal strip, stored by their displayed string and
 * kept in step with the ViewPager page. On TV builds, extra focus and D-pad handlers move the
 * highlight through the presenter. A bottom play bar follows orientation, and onResume asks every
 * known search fragment to refresh its UI.
 */
package com.zalvira.music.onlinesource.tidal;

import app.cover2.SearchAlbumFragment;
import app.cover2.SearchArtistFragment;
import app.cover2.SearchAudioFragment;
import app.cover2.StyleSearchFragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.SearchPagerAdapter;
import com.zalvira.music.ui.fragment.StyleMediaFragment;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.tidal.ui.SearchTabsPresenter;

import app.contract.SearchTabContract;

public class TidalSearchActivity extends BaseActivity implements SearchTabContract.SearchTabView {

    public ImageButton backButton;
    public ImageButton cleanButton;
    public ImageButton searchButton;
    public EditText searchEditText;

    public LinearLayout menuContainer;

    public CenterLockHorizontalScrollview menuScrollView;
    public static final int TAB_ALL = 0;
    public static final int TAB_ARTIST = 1;
    public static final int TAB_ALBUM = 2;
    public static final int TAB_PLAYLIST = 3;
    public ChildViewPager viewPager;

    public int menuItemWidth;
    public MenuItemView selectedMenuItem;
    public MenuItemView tempMenuItem;
    public List<Integer> menuIds = new ArrayList<Integer>();
    /**
     * Tab views keyed by their resolved display string; updateSelectPosition and the TV focus
     * handlers look them up by the same key.
     */
    public HashMap<String, MenuItemView> menuItemViews = new HashMap();
    /**
     * Starts true, so the first toggle hides the keyboard even though onCreate starts the window
     * with the keyboard hidden.
     */
    public boolean inputMethodShown = true;
    /**
     * Starts as the same list handed to SearchPagerAdapter in initUI and is replaced by
     * updateFragmentDatas.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public SearchPagerAdapter pagerAdapter;
    public SearchTabsPresenter presenter;
    public RelativeLayout playBarLayout;
    public BottomPlayBar bottomPlayBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI looks up views. initUI must also run before
        // initButtonListener and the TV focus setup, which both use the buttons it assigns.
        setContentView(R.layout.activity_search);

        initUI();
        initButtonListener();
        initBottomPlayBar();
        initPresenter();
        //默认键盘不可见
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            initFoucsMove();
        }

        setStatusBarHeight(findViewById(R.id.status_bar));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null checks matter because removeBottomPlayBar clears the bar during destruction.
        if (null !=playBarLayout && null != bottomPlayBar) updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public String getSearchString() {
        return searchEditText.getText().toString();
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void cleanSearchEditText() {
        searchEditText.setText("");
    }

    @Override
    public void updateSearchEditTextString(String searchString) {
        searchEditText.setText(searchString);
        // Puts the caret after the new text instead of at the start.
        searchEditText.setSelection(searchString.length());
    }

    @Override
    public void updateMenuView(List<Integer> menuIds) {
        this.menuIds.clear();
        this.menuIds = menuIds;
        menuContainer.removeAllViews();
        // A 38dp margin, converted to pixels, goes on the left of every tab and on the right of
        // only the last one, so the strip has equal end padding. With three tabs the margins are
        // (38,0), (38,0), (38,38).
        int menuItemPadding = GetSize.dip2px(this,38);
        int itemIndex = 0;
        for (int menuId : menuIds) {
            tempMenuItem = new MenuItemView(this);
            tempMenuItem.setHorizontalMargins(menuItemPadding, itemIndex == menuIds.size() - 1 ? menuItemPadding : 0);
            String menuString = TidalSearchActivity.this.getResources().getString(menuId);
            tempMenuItem.setText(menuString);
            tempMenuItem.setStringID(menuId);
            /////////////////////////////////焦点屏幕菜单栏响应///////////////////////////////////////////
            if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
                menuContainer.setFocusable(false);
                tempMenuItem.setFocusable(true);
                tempMenuItem.setTag(menuString);
                SetFoucsMoveanditemMove(tempMenuItem);
            }
            menuContainer.addView(tempMenuItem);
            menuItemViews.put(getResources().getString(menuId),tempMenuItem);
            itemIndex++;
        }
        // Highlights the tab for the pager's current page. menuIds must therefore contain at least
        // currentItem + 1 entries.
        updateSelectPosition(viewPager.getCurrentItem());
        presenter.initMenuListener(menuItemViews);
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // Clears the pager's existing child views before the adapter receives the new fragment
        // list.
        viewPager.removeAllViews();      //    全部清除并且重置
        viewPager.removeAllViewsInLayout();
        this.fragments = fragments;
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void updateSelectPosition(int position) {
        // Deselects the old tab, then selects and centres the new one. If no view matches the id,
        // nothing is selected and selectedMenuItem still points at the old tab.
        if(selectedMenuItem!=null){
            selectedMenuItem.setSelect(false);
        }
        int stringID = menuIds.get(position);
        MenuItemView menuItem = menuItemViews.get(getResources().getString(stringID));
        if(menuItem!=null){
            menuItem.setSelect(true);
            selectedMenuItem = menuItem;
            menuScrollView.setCenter(menuItem);
        }
    }

    @Override
    public void openDrawer() {

    }

    /**
     * Decides between show and hide using only the inputMethodShown flag, not the keyboard's real
     * state. Both helpers flip that flag.
     */
    private void toggleInputMethod() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!inputMethodShown)
            showInputMethod(imm);
        else {
            hideInputMethod(imm);
        }
    }

    private void hideInputMethod(InputMethodManager imm) {
        searchEditText.clearFocus();
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        inputMethodShown = false;
    }

    private void showInputMethod(InputMethodManager imm) {
        searchEditText.requestFocus();
        searchEditText.clearFocus();
        searchEditText.requestFocus();
        imm.showSoftInput(searchEditText, 0);
        inputMethodShown = true;
    }

    private void updatePlayBar(boolean show){
        if(null != playBarLayout){
            playBarLayout.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Nulling the bar after destroying it makes the null checks in onResume and
     * onConfigurationChanged skip it.
     */
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.onResume();
        }

        if (null != bottomPlayBar) {
            bottomPlayBar.refreshInfo();
        }
        // Refreshes fragment UI on every resume, which covers returning from another screen.
        updateFragmentUI();
    }

    private void initPresenter() {
        presenter = new SearchTabsPresenter();
        presenter.setView(this,this);
    }

    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        playBarLayout = (RelativeLayout)this.findViewById(R.id.rl_player_control);
        playBarLayout.addView(bottomPlayBar.getView());
        if(Util.checkIsLanShow(this)){
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void initButtonListener() {
        // Runs the search and then toggles the keyboard, which hides it if the flag says it is
        // showing.
        searchButton.setOnClickListener(view->{
            presenter.onClickSearchButton();
            toggleInputMethod();
        });

        cleanButton.setOnClickListener(view-> presenter.onClickCleanSearchButton());
        searchEditText.setOnClickListener(view-> toggleInputMethod());
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The presenter filters the text. If the result differs, setText fires this
                // watcher again with the filtered text, and the caret moves to the end.
                String searchString = searchEditText.getText().toString();
                String trimString = presenter.filterString(searchString);
                if (!searchString.equals(trimString)) {
                    searchEditText.setText(trimString);
                    searchEditText.setSelection(trimString.length());
                }

                // At 40 or more characters a limit toast appears, and it repeats on every further
                // change while the text stays that long.
                if(s.length()>=40){
                    ToastTool.showToast(TidalSearchActivity.this, getResources().getString(R.string.search_limit_toast_title));

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    presenter.onClickSearchButton();
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
    }

    private void initFoucsMove(){
        setFoucsMove(backButton,0);
        setFoucsMove(searchButton,0);
        setFoucsMove(cleanButton,R.drawable.list_dialog_button_background_white);
        setFoucsMove(searchEditText,R.drawable.list_dialog_button_background_white);
    }

    /**
     * When a tab gains focus, the presenter is told which tab (by its tag) is current and the tab
     * is highlighted; losing focus restores the menu background. Each focus change installs a new
     * key listener that forwards D-pad left and right to the presenter and returns false so normal
     * key handling continues.
     */
    private void SetFoucsMoveanditemMove(View p_view) {
        if(p_view!=null){
            p_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {//菜单栏响应的id
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus)
                    {
                        String stringTag = (String) v.getTag();
                        presenter.setCurrentView(menuItemViews, stringTag);
                        v.setBackgroundResource(R.color.focus_select_background_color);
                    }
                    else{ v.setBackgroundResource(R.color.skin_local_menu_background);}
                    v.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            String stringTag = (String) v.getTag();
                            if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT) {
                                presenter.setRightViewGetFocus(menuItemViews, stringTag);
                            }
                            else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT){
                                presenter.setLeftViewGetFocus(menuItemViews, stringTag);
                            }
                            return false;
                        }
                    });

                }
            });
        }

        // pagerAdapter is created in initUI, which must run first. Each call replaces the
        // listener, so the last tab set up owns it. It maps the current fragment's type to a name
        // and passes null when no type matches.
        pagerAdapter.setFragmentChangeListener(new SearchPagerAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                Fragment currentFragment = pagerAdapter.getCurrentFragment();
                String currentFragmentstring = null;
                if (currentFragment instanceof SearchAudioFragment){
                    currentFragmentstring  = "AllSongPlaylistFragment";
                }
                else if (currentFragment instanceof SearchArtistFragment){
                    currentFragmentstring  = "ArtistPlaylistFragment";
                }
                else if (currentFragment instanceof StyleMediaFragment){
                    currentFragmentstring  = "StylePlaylistFragment";
                }
                else if (currentFragment instanceof SearchAlbumFragment){
                    currentFragmentstring  = "AlbumPlaylistFragment";
                }
                presenter.setViewGetFocus(menuItemViews,currentFragmentstring);
            }
        });
    }

    /**
     * Only the four listed fragment types are refreshed, and any other fragment in the list is
     * skipped.
     */
    private void updateFragmentUI(){//返回的时候触发
        if (this.fragments==null){
            return;
        }
        for (int i =0;i<this.fragments.size();i++){
            Fragment currentFragment = fragments.get(i);
            if (currentFragment instanceof StyleSearchFragment){
                StyleSearchFragment fragment = (StyleSearchFragment) currentFragment;
                fragment.updateUIForCall();
            }
            else if (currentFragment instanceof SearchArtistFragment){
                SearchArtistFragment fragment = (SearchArtistFragment) currentFragment;
                fragment.updateUIForCall();
            }
            else if (currentFragment instanceof SearchAlbumFragment){
                SearchAlbumFragment fragment = (SearchAlbumFragment) currentFragment;
                fragment.updateUIForCall();
            }
            else if (currentFragment instanceof SearchAudioFragment){
                SearchAudioFragment fragment = (SearchAudioFragment) currentFragment;
                fragment.updateUIForCall();
            }
        }
    }

    private void initUI() {
        backButton = (ImageButton) $(R.id.back_button);
        backButton.setOnClickListener(view -> finish());
        searchButton = (ImageButton) $(R.id.search_button);
        cleanButton = (ImageButton) $(R.id.edittext_clean_button);
        searchEditText = (EditText) $(R.id.input_search_query);

        menuContainer = (LinearLayout)findViewById(R.id.menu_container);
        menuScrollView=(CenterLockHorizontalScrollview)findViewById(R.id.menu_scroll_view);
        // The screen width minus 33dp, divided into four with integer division. For example, a
        // 1080px screen at density 3 gives (1080 - 99) / 4 = 245.
        menuItemWidth = (GetSize.getscreenWidth(this) - GetSize.dip2px(this, 33)) / 4;

        viewPager = (ChildViewPager) findViewById(R.id.viewPager);
        // Keeps up to three pages on each side alive, so all four tab pages (TAB_ALL to
        // TAB_PLAYLIST) can stay created while swiping.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter= new SearchPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        // 设置搜索的hit语
        String search = getString(R.string.Search);
        String online = getString(R.string.localmusic_text_online);
        String localmusic_text_yun = getString(R.string.localmusic_text_yun);
        // Builds the hint by replacing the online text inside the generic search string. If that
        // text does not occur, the hint is the search string unchanged.
        String fix = search.replace(online, localmusic_text_yun);
        searchEditText.setHint(fix);


    }

    /**
     * Sets a result summary: type 1 shows the "more information" prompt. Type 0 shows the
     * zero-results text when the count is 0, the album wording for tab index 2, and the general
     * count wording otherwise. Any other type leaves the text unchanged. For example, type 0,
     * count 12 and tab 2 give Search_over_albums formatted with 12.
     */
    public static void updateSearchText(Context context, TextView resultText, int type, int stringcount, int whichTabIndex) {
        if (context==null)return;
        if (type == 1) {
            resultText.setText(context.getString(R.string.Search_something_more_information));
        } else if (type == 0) {
            if (stringcount == 0) {
                resultText.setText(context.getString(R.string.Search_Search_Cound_Zore));
            } else if ( whichTabIndex == 2 ) {
                resultText.setText(String.format(context.getString(R.string.Search_over_albums), stringcount));
            } else {
                resultText.setText(String.format(context.getString(R.string.Search_over), stringcount));
            }
        }
    }

}
