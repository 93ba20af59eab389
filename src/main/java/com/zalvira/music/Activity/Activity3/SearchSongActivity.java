/*
 * Hosts the tabbed search-results screen: a search field on top, a row of MenuItemView tabs in a
 * centring horizontal scroll view, a ChildViewPager of result fragments below, and a
 * BottomPlayBar. SearchSongActivityPresenter drives the screen through the SearchTabContract
 * callbacks. It supplies the fragment list through updateFragmentDatas, the tab labels through
 * updateMenuView and the selected page through updateSelectPosition, while the activity forwards
 * search, clear and D-pad actions back to it. menuIds and menuItems link a pager index to its tab:
 * the index gives a string resource id, and that id's resolved text is the key of the tab view. On
 * TV builds, extra focus listeners move the highlight and focus between tabs and fragments.
 */
package com.zalvira.music.Activity.Activity3;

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
import com.zalvira.music.Presenter.SearchSongActivityPresenter;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.event.IndexedItem;
import app.contract.SearchTabContract;

public class SearchSongActivity extends BaseActivity implements SearchTabContract.SearchTabView {
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;
    public static final int TAB_FOURTH = 3;
    public ImageButton backButton;
    public ImageButton searchButton;
    public ImageButton cleanButton;
    public EditText searchEditText;
    public BottomPlayBar bottomPlayBar;
    public PlaylistFragmentAdapter pagerAdapter;
    public CenterLockHorizontalScrollview tabScrollView;
    public ChildViewPager viewPager;
    public LinearLayout menuContainer;
    public MenuItemView menuItem;
    /**
     * Maps a pager index to the string resource id of the tab at that position; updateMenuView
     * replaces it wholesale.
     */
    public List<Integer> menuIds = new ArrayList<Integer>();
    /**
     * Starts true, so the first toggle hides the keyboard, which onCreate has already asked the
     * window to keep hidden.
     */
    public boolean inputMethodShown = true;
    public MenuItemView selectedMenuItem;
    public SearchSongActivityPresenter presenter;
    public int tabWidth;
    /**
     * Tab views are keyed by their resolved label text, not by resource id; updateSelectPosition,
     * the presenter and the TV focus listeners all look tabs up by this text.
     */
    public HashMap<String, MenuItemView> menuItems = new HashMap<>();
    public List<Fragment> fragments = new ArrayList<>();
    // 播放界面
    public View playBarView;
    public RelativeLayout playBarContainer;
    public RelativeLayout playBarRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_tab_layout);
        initUI();
        initButtonListener();
        initBottomPlayBar();
        initPresenter();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            // view 设置焦点移动
            initFoucsMove();
        }
        setStatusBarHeight(findViewById(R.id.statusBarSpace));
    }

    private void initButtonListener() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search runs first, then toggleInputMethod flips the keyboard state.
                presenter.onClickSearchButton();
                // 更新键盘状态
                toggleInputMethod();
            }
        });
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickCleanSearchButton();
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleInputMethod();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The untrimmed text is filtered by the presenter; when filtering changes it, the
                // field is rewritten with the result and the cursor moved to its end. That setText
                // re-enters this callback, and the loop ends once filterString returns its input
                // unchanged. Leading and trailing spaces are kept here.
                String inputStr = getSearchEditText(SearchSongActivity.this).getText().toString();
                String filterString = getSearchPresenter(SearchSongActivity.this).filterString(inputStr);
                if (!inputStr.equals(filterString)) {
                    getSearchEditText(SearchSongActivity.this).setText(filterString);
                    getSearchEditText(SearchSongActivity.this).setSelection(filterString.length());
                }
                // The text is never cut; each change at 40 characters or more shows the toast
                // again.
                if (s.length() >= 40) {
                    BaseActivity baseActivity = SearchSongActivity.this;
                    ToastTool.showToast(baseActivity, baseActivity.getResources().getString(R.string.please_rename_shorter));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchPresenter(SearchSongActivity.this).onClickSearchButton();
                }
                // Returning false lets the editor's default action handling continue after the
                // search.
                return false;
            }
        });
    }


    @Override
    public void onDestroy() {
        presenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        playBarContainer = (RelativeLayout) findViewById(R.id.include_play_bar);
        // include_play_bar is stored both as playBarView and as playBarContainer; the bar's own
        // view is added inside it here.
        playBarContainer.addView(bottomPlayBar.getView());
        // In landscape the bar view itself is made visible, but its container is hidden, so
        // nothing shows until onConfigurationChanged sees portrait.
        if (Util.checkIsLanShow(this)){
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void initUI() {
        backButton = (ImageButton) $(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton = (ImageButton) $(R.id.search_button);
        cleanButton = (ImageButton) $(R.id.search_clean_button);
        searchEditText = (EditText) $(R.id.search_edittext);
        playBarView = (View) $(R.id.include_play_bar);
        menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        tabScrollView = (CenterLockHorizontalScrollview) findViewById(R.id.horizontalScrollView);
        int screenWidth = GetSize.getscreenWidth(this);
        // Four tabs share the screen width minus a 33 dp margin; for example, a 1080 px wide
        // screen at density 3 gives (1080 - 99) / 4 = 245 px after integer division.
        tabWidth = (screenWidth - GetSize.dip2px(this, 33)) / 4;
        viewPager = (ChildViewPager) findViewById(R.id.viewPager);
        // Keeping three pages on each side of the current one keeps up to four pages alive without
        // destroying any when the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // The adapter starts with the empty fragments list; updateFragmentDatas later hands it the
        // presenter's list.
        pagerAdapter = new PlaylistFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initPresenter() {
        presenter = new SearchSongActivityPresenter();
        presenter.setView(this, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Portrait shows the play bar container and any other orientation hides it, matching the
        // landscape rule used in initBottomPlayBar.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePlayBar(true);
        }
        else {
            updatePlayBar(false);
        }

        // 屏幕发生改变通知 fragment
        EventBus.getDefault().postSticky(new IndexedItem(13, 13, getSearchString()));

        // The event above is posted sticky, so EventBus keeps it and also delivers it to fragments
        // that subscribe after the change; it carries the current search text.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter!=null) {
            presenter.onResume();
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.refreshInfo();
        }
        updateFragmentUI();
    }

    private void updatePlayBar(boolean visible){
        if (playBarContainer != null){
            playBarContainer.setVisibility(visible ? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // Existing pager child views are removed before the new list is installed, so pages of the
        // old fragments are not left attached.
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        this.fragments = fragments;
        pagerAdapter.setFragments(fragments);
    }

    public final void updateFragmentUI() {
        if (fragments == null) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Each fragment of the four listed result types is asked to refresh on every resume;
            // fragments of other types are skipped.
            if (fragment instanceof StyleSearchFragment) {
                ((StyleSearchFragment) fragment).updateUIForCall();
            } else if (fragment instanceof SearchArtistFragment) {
                ((SearchArtistFragment) fragment).updateUIForCall();
            } else if (fragment instanceof SearchAlbumFragment) {
                ((SearchAlbumFragment) fragment).updateUIForCall();
            } else if (fragment instanceof SearchAudioFragment) {
                ((SearchAudioFragment) fragment).updateUIForCall();
            }
        }
    }

    @Override
    public void updateSelectPosition(int currentItem) {
        if (selectedMenuItem != null) {
            selectedMenuItem.setSelect(false);
        }
        // The pager index maps to a resource id and then to the tab by its text. An index past the
        // end of menuIds throws; a missing tab leaves no tab selected, while selectedMenuItem
        // still points at the old one.
        Integer resId = this.menuIds.get(currentItem);
        MenuItemView currentItem2 = menuItems.get(getResources().getString(resId));
        if (currentItem2 != null) {
            currentItem2.setSelect(true);
            selectedMenuItem = currentItem2;
            // 改变tabScrollBar的位置
            tabScrollView.setCenter(currentItem2);
        }
    }

    /**
     * 更新menuView
     *
     * @param resIds
     */
    @Override
    public void updateMenuView(List<Integer> resIds) {
        // menuIds ends up referring to the caller's own list object rather than a copy.
        menuIds.clear();
        menuIds = resIds;
        menuContainer.removeAllViews();
        int leftPadding = GetSize.dip2px(this, 38f);
        int index = 0;
        for (int resId : resIds) {
            menuItem = new MenuItemView(SearchSongActivity.this);
            // Every tab gets a 38 dp left margin, and the last one also gets 38 dp on the right;
            // with three labels, index 2 is the one with both.
            menuItem.setHorizontalMargins(leftPadding, index == resIds.size() - 1 ? leftPadding : 0);
            String menuText = getResources().getString(resId);
            menuItem.setText(menuText);
            menuItem.setStringID(resId);
            // On TV the container gives up focus so the D-pad moves between tabs, and each tab's
            // label is stored as its tag for the focus and key handlers in
            // SetFoucsMoveanditemMove.
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                menuContainer.setFocusable(false);
                menuItem.setFocusable(true);
                menuItem.setTag(menuText);
                SetFoucsMoveanditemMove(menuItem);
            }
            menuContainer.addView(menuItem);
            menuItems.put(getResources().getString(resId), menuItem);
            index++;
        }
        // After the rebuild, the tab matching the pager's current page is highlighted; then the
        // map is handed to the presenter's initMenuListener.
        updateSelectPosition(viewPager.getCurrentItem());
        presenter.initMenuListener(menuItems);
    }

    /**
     * 更新搜索栏的内容
     *
     * @param searchStr
     */
    @Override
    public void updateSearchEditTextString(String searchStr) {
		searchEditText.setText(searchStr);
		// Putting the selection at the end of the new text places the cursor after the query;
		// searchStr must not be null.
		searchEditText.setSelection(searchStr.length());
    }
    
    /**
     * 清空搜索栏内容
     */
    @Override
    public void cleanSearchEditText() {
    	searchEditText.setText("");
    }
    
    @Override
    public String getSearchString() {
    	return searchEditText.getText().toString();
    }

    @Override
    public void openDrawer() {
    }

    private void toggleInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodShown) {
            hideInputMethod(imm);
        } else {
            showInputMethod(imm);
        }
    }

    // 隐藏键盘
    public final void hideInputMethod(InputMethodManager imm) {
        // Focus is cleared before hiding, so the field is not left focused without a keyboard.
        searchEditText.clearFocus();
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        inputMethodShown = false;
    }

    // 显示键盘
    public final void showInputMethod(InputMethodManager imm) {
        // The request, clear, request sequence ends with the field focused, which showSoftInput
        // needs in order to open the keyboard for it.
        searchEditText.requestFocus();
        searchEditText.clearFocus();
        searchEditText.requestFocus();
        imm.showSoftInput(searchEditText, 0);
        inputMethodShown = true;
    }
    public static SearchSongActivityPresenter getSearchPresenter(SearchSongActivity activity){
        return activity.presenter;
    }

    private void initFoucsMove(){
        setFoucsMove(backButton,0);
        setFoucsMove(searchButton,0);
        setFoucsMove(cleanButton,R.drawable.yes_or_no_cancel);
        setFoucsMove(searchEditText,R.drawable.yes_or_no_cancel);
    }

    public final void SetFoucsMoveanditemMove(View view){
        if (view!=null){
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus tells the presenter which tab, by label text, is current and
                    // paints the focus background; losing focus restores the menu background.
                    if (hasFocus) {
                        String p=(String)v.getTag();
                        SearchSongActivity.getSearchPresenter(SearchSongActivity.this).setCurrentView(SearchSongActivity.getMenuItems(SearchSongActivity.this),p);
                        v.setBackgroundResource(R.color.focus_select_background_color);
                    } else {
                        v.setBackgroundResource(R.color.skin_local_menu_background);
                    }
                    // A new key listener replaces the tab's previous one on each focus change.
                    // Left and right D-pad presses are forwarded to the presenter with the tab's
                    // label, and returning false lets the system still move focus.
                    v.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                            String p1=(String)v.getTag();
                            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                                SearchSongActivity.getSearchPresenter(SearchSongActivity.this).setRightViewGetFocus(SearchSongActivity.getMenuItems(SearchSongActivity.this),p1);
                            } else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT) {
                                SearchSongActivity.getSearchPresenter(SearchSongActivity.this).setLeftViewGetFocus(SearchSongActivity.getMenuItems(SearchSongActivity.this),p1);
                            }
                            return false;
                        }
                    });
                }
            });
        }
        // The fragment-change listener is set again on every call, which on TV is once per tab. It
        // maps the current fragment's class to a name that the presenter uses to focus the
        // matching tab.
        pagerAdapter.setOnFragmentChangeListener(new PlaylistFragmentAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                Fragment fragment = SearchSongActivity.getPagerAdapter(SearchSongActivity.this).getCurrentFragment();
                // A fragment of any other type leaves the name null, and null is still passed on.
                String p = null;
                if (fragment instanceof SearchAudioFragment){
                    p = "AllSongPlaylistFragment";
                } else if (fragment instanceof SearchArtistFragment){
                    p= "ArtistPlaylistFragment";
                } else if (fragment instanceof StyleSearchFragment){
                    p= "StylePlaylistFragment";
                } else if (fragment instanceof SearchAlbumFragment){
                    p= "AlbumPlaylistFragment";
                }
                SearchSongActivity.getSearchPresenter(SearchSongActivity.this).setViewGetFocus(SearchSongActivity.getMenuItems(SearchSongActivity.this),p);
            }
        });
    }

    /**
     * Returns the activity's own map under a raw HashMap type, for the anonymous listeners above.
     */
    public static HashMap getMenuItems(SearchSongActivity activity){
        return activity.menuItems;
    }
    public static PlaylistFragmentAdapter getPagerAdapter(SearchSongActivity activity){
        return activity.pagerAdapter;
    }
    /**
     * Fills a result caption. searchType 1 shows the more-songs text. searchType 0 shows the
     * no-match text for zero results; otherwise it formats songCount into the song text when
     * resultType is 2, or into the artist text otherwise. Any other searchType leaves the text
     * untouched. For example, type 0 with 5 results and resultType 2 gives song_result formatted
     * with 5.
     */
    public static void updateSearchText(Context context, TextView textView, int searchType, int songCount, int resultType) {
        if (context == null) {
            return;
        }
        // 根据搜索的类型显示不同的结果信息
        if (searchType == 1) {
            textView.setText(context.getString(R.string.watch_more_songs));
        } else if (searchType == 0) {
            if (songCount == 0) {
                textView.setText(context.getString(R.string.no_song_matches));
            } else if (resultType == 2) {
                textView.setText(String.format(context.getString(R.string.song_result), songCount));
            } else {
                textView.setText(String.format(context.getString(R.string.artists_play_song_result), songCount));
            }
        }
    }
    /**
     * Static accessor that the anonymous text watcher uses to reach the search field.
     */
    public static EditText getSearchEditText(SearchSongActivity activity){
        return activity.searchEditText;
    }

}
