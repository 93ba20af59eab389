/*
 * Runs a search screen that shows result pages in a pager under a horizontal row of menu tabs,
 * with a search field and a bottom play bar, and serves as the view for SearchTabPresenter.
 * onCreate builds the views, installs the listeners, attaches the play bar and creates the
 * presenter last. The listeners read the presenter field only when an event fires. The presenter
 * then drives the screen through updateMenuView, updateFragmentDatas, updateSelectPosition and the
 * search-text callbacks. menuIds, menuItemViews and fragments are shared between these callbacks,
 * and updateSelectPosition depends on updateMenuView having filled the first two. On TV builds,
 * D-pad focus moves between tabs are routed through the presenter.
 */
package com.zalvira.music.onlinesource.qobuz;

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

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.SearchPagerAdapter;
import com.zalvira.music.ui.fragment.StyleMediaFragment;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import app.mediapager.SearchTabPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.contract.SearchTabContract;

public class QobuzSearchActivity extends BaseActivity implements SearchTabContract.SearchTabView {
    /**
     * Holds the string resource IDs of the tab labels in display order. updateSelectPosition reads
     * it by pager position, so index i is taken to be page i.
     */
    public List<Integer> menuIds = new ArrayList();
    public LinearLayout menuContainer;
    public CenterLockHorizontalScrollview menuScrollView;
    /**
     * Keyed by the resolved label text, not by resource ID, so two tabs with the same text share
     * one entry.
     */
    public HashMap<String, MenuItemView> menuItemViews = new HashMap();
    public MenuItemView menuItemView;
    public List<Fragment> fragments = new ArrayList();
    public SearchPagerAdapter pagerAdapter;
    public ImageButton backButton;
    public BottomPlayBar playBar;
    public SearchTabPresenter presenter;
    public ChildViewPager viewPager;
    public EditText searchEditText;
    public ImageButton searchButton;
    public ImageButton cleanButton;
    public int itemWidth;
    public MenuItemView selectedMenuItem;
    public RelativeLayout playBarContainer;
    public static final int SEARCH_TYPE_SONG = 0;
    public static final int SEARCH_TYPE_ARTIST = 1;
    public static final int SEARCH_TYPE_STYLE = 2;
    public static final int SEARCH_TYPE_ALBUM = 3;
    /**
     * toggleInputMethod decides what to do from this flag and never asks the input manager.
     * Because the flag starts true, the first toggle takes the hide branch.
     */
    public boolean isInputMethodShown = true;
    @Override
    public ViewPager getViewPager(){
        return viewPager;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_search_layout);
        initUI();
        initButtonListener();
        initBottomPlayBar();
        initPresenter();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Focus handling for the header controls is installed only on TV builds.
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            initFoucsMove();
        }
        View v = (View) findViewById(R.id.status_bar);
        setStatusBarHeight(v);

    }
    /**
     * Registers focus behaviour for the header controls. It passes 0 for the two image buttons and
     * the search bar background drawable for the clear button and the text field.
     */
    private void initFoucsMove() {
        setFoucsMove(backButton, 0);
        setFoucsMove(searchButton, 0);
        setFoucsMove(cleanButton, R.drawable.search_bar_background);
        setFoucsMove(searchEditText, R.drawable.search_bar_background);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The play bar container is shown only in portrait. Any other orientation sets it to GONE
        // before the superclass handles the change.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        super.onConfigurationChanged(newConfig);
    }

    private void updatePlayBar(boolean show) {
        // Guards against a configuration change arriving before initBottomPlayBar has set the
        // container.
        if (this.playBarContainer != null) {
            this.playBarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
    private void removeBottomPlayBar() {
        if (playBar != null) {
            // The play bar is released and the field is nulled, so a second call does nothing and
            // onResume skips its refresh.
            playBar.onDestroy();
            playBar = null;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the play bar and the superclass. This call assumes
        // onCreate has already set the presenter.
        presenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();
    }

    private void initUI() {
        backButton = (ImageButton) $(R.id.back_button);
        backButton.setOnClickListener(view ->finish());
        searchButton = (ImageButton) $(R.id.search_btn);
        cleanButton = (ImageButton) $(R.id.clear_btn);
        searchEditText = (EditText) $(R.id.edit_text);
        menuContainer = (LinearLayout) findViewById(R.id.menuContainer);
        menuScrollView = (CenterLockHorizontalScrollview) findViewById(R.id.hs_view);
        // Splits the screen width minus 33dp into four equal parts with integer division. For
        // example, on a 1080px screen where 33dp is 99px, the result is 981 / 4 = 245.
        itemWidth = (GetSize.getscreenWidth(this) - (GetSize.dip2px(this, 33))) / 4;
        viewPager = (ChildViewPager) findViewById(R.id.viewpager);
        // ViewPager keeps up to three pages on each side of the current one alive, so with four or
        // fewer pages none are destroyed when the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // The adapter starts with this same empty list object. updateFragmentDatas later hands it
        // a replacement list.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initButtonListener() {
        searchButton.setOnClickListener(view ->{
            presenter.onClickSearchButton();
            //点击隐藏界面
            toggleInputMethod();
        });
        cleanButton.setOnClickListener(view -> presenter.onClickCleanSearchButton());
        searchEditText.setOnClickListener(view->{
            //点击时输入键盘
            toggleInputMethod();
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field again and passes the text through presenter.filterString. When
                // the filtered text differs, setText fires this callback once more, and the loop
                // stops on the first pass where the filter returns its input unchanged.
                String searchString = getSearchEditText(QobuzSearchActivity.this).getText().toString();
                String clearCodeString = presenter.filterString(searchString);
                if (!searchString.equals(clearCodeString)) {
                    getSearchEditText(QobuzSearchActivity.this).setText(clearCodeString);
                    // setText moves the cursor back to the start, so it is placed after the last
                    // character again.
                    getSearchEditText(QobuzSearchActivity.this).setSelection(clearCodeString.length());
                }
                //限制编辑框输入字符串的个数
                if (s.length() >= 40) {
                    // At 40 or more characters this only shows a toast; the text itself is not
                    // shortened here.
                    ToastTool.showToast(QobuzSearchActivity.this, getResources().getString(R.string.skin_search_edit_max_length_int));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action triggers the same presenter search as the button,
                // but it does not toggle the keyboard. Returning false leaves the default editor
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getPresenter(QobuzSearchActivity.this).onClickSearchButton();
                }
                return false;
            }
        });
    }

    private void toggleInputMethod() {
        InputMethodManager manage = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(isInputMethodShown){
            hideInputMethod(manage);
        }else{
            showInputMethod(manage);
        }
    }

    private void showInputMethod(InputMethodManager manage) {
        // Requesting focus, clearing it and requesting it again makes the field gain focus afresh
        // even if it was already focused. The keyboard is then asked to show for it.
        searchEditText.requestFocus();
        searchEditText.clearFocus();
        searchEditText.requestFocus();
        manage.showSoftInput(searchEditText, 0);
        isInputMethodShown = true;
    }
    private void hideInputMethod(InputMethodManager manage) {
        // Focus is cleared first, then the keyboard is hidden using the field's window token. This
        // works whichever view asked for the keyboard in this window.
        searchEditText.clearFocus();
        //强制隐藏键盘
        manage.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        isInputMethodShown = false;
    }
    private void initBottomPlayBar() {
        playBar = new BottomPlayBar(this);
        playBarContainer = (RelativeLayout) findViewById(R.id.play_bar_linear);
        playBarContainer.addView(playBar.getView());
        // When checkIsLanShow is true, the bar's own view is made visible but its container is
        // hidden. The net effect is that the bar is not shown until onConfigurationChanged reports
        // portrait.
        if (Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void initPresenter() {
        presenter = new SearchTabPresenter();
        // Passes the activity as both arguments.
        presenter.setView(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks let onResume run safely even if the presenter or play bar is missing.
        // The play bar is null after removeBottomPlayBar.
        if(presenter!=null) {
            presenter.onResume();
        }
        if (playBar != null) {
            playBar.refreshInfo();
        }
        updateFragmentUI();
    }

    /**
     * Calls updateUIForCall on each fragment of the four listed search types. Fragments of any
     * other type are left alone.
     */
    private void updateFragmentUI(){
        if(fragments==null){
            return;
        }
        for(int i =0;i<fragments.size();i++){
            Fragment fragment = fragments.get(i);
            if(fragment instanceof StyleSearchFragment){
                ((StyleSearchFragment)fragment).updateUIForCall();
            }else if(fragment instanceof SearchArtistFragment){
                ((SearchArtistFragment)fragment).updateUIForCall();
            }else if(fragment instanceof SearchAlbumFragment){
                ((SearchAlbumFragment)fragment).updateUIForCall();
            }else if(fragment instanceof SearchAudioFragment){
                ((SearchAudioFragment)fragment).updateUIForCall();
            }

        }
    }


    /**
     * These static accessors let the anonymous listeners below reach activity fields through the
     * outer instance.
     */
    public static SearchPagerAdapter getPagerAdapter(QobuzSearchActivity activity) {
        return activity.pagerAdapter;
    }
    public static EditText getSearchEditText(QobuzSearchActivity activity) {
        return activity.searchEditText;
    }

    public static HashMap getMenuViewMap(QobuzSearchActivity activity){
        return activity.menuItemViews;
    }
    public static SearchTabPresenter getPresenter(QobuzSearchActivity activity){
        return activity.presenter;
    }
    @Override
    public void updateMenuView(List<Integer> menuList) {
        // The previous list is emptied, and from then on this activity shares the caller's list
        // rather than holding a copy.
        menuIds.clear();
        menuIds = menuList;
        menuContainer.removeAllViews();
        // Every tab gets a 38dp left margin. Only the last tab also gets a 38dp right margin, so
        // the row ends with matching space on both sides.
        int marginRight = GetSize.dip2px(this, 38);
        int i;
        for(i= 0;i<menuList.size();i++) {
            int menuIDTemp = menuList.get(i);
            menuItemView = new MenuItemView(this);
            menuItemView.setHorizontalMargins(marginRight,i == menuIds.size() - 1 ? marginRight : 0);
            String name = getResources().getString(menuIDTemp);

            //设置菜单文字左右的间隔
            menuItemView.setHorizontalMargins(marginRight, i == menuIds.size() - 1 ? marginRight : 0);
            menuItemView.setText(name);
            menuItemView.setStringID(menuIDTemp);
            // On TV the container is made unfocusable so focus goes to the individual tabs. Each
            // tab is tagged with its label so the focus and key handlers can find it in
            // menuItemViews.
            if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                menuContainer.setFocusable(false);
                menuItemView.setFocusable(true);
                menuItemView.setTag(name);
                SetFoucsMoveanditemMove(menuItemView);
            }
            //将每个菜单添加到 菜单布局中
            menuContainer.addView(menuItemView);
           //将各个菜单的引用放在map中 以方便取用
            menuItemViews.put(getResources().getString(menuIDTemp), menuItemView);
        }
        // Re-highlights the tab for the pager's current page after the row is rebuilt. This call
        // relies on menuIds being non-empty.
        updateSelectPosition(viewPager.getCurrentItem());
        //初始化菜单的监听
        presenter.initMenuListener(menuItemViews);
    }
    /**
     * When a tab gains focus, the presenter is told which tag is current and the tab switches to
     * the focused background. Every focus change installs a new key listener, which replaces the
     * previous one. That listener passes D-pad left and right presses to the presenter and returns
     * false, so the default key handling still runs.
     */
    private void SetFoucsMoveanditemMove(final View foucseView) {
        if(foucseView!=null) {
            foucseView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        String a_tag = (String) view.getTag();
                        getPresenter(QobuzSearchActivity.this).setCurrentView(getMenuViewMap(QobuzSearchActivity.this), a_tag);

                        view.setBackgroundResource(R.drawable.bac_cell_bg);
                    } else {
                        view.setBackgroundResource(R.drawable.dig_menu);
                    }

                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                            String a_tag = (String) view.getTag();
                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                //如果当前是右键按下则 查找数组当前位置的 下一个元素
                                getPresenter(QobuzSearchActivity.this).setRightViewGetFocus(getMenuViewMap(QobuzSearchActivity.this), a_tag);
                            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                //如果当前是左键按下则 查找数组当前位置的 上一个元素
                                getPresenter(QobuzSearchActivity.this).setLeftViewGetFocus(getMenuViewMap(QobuzSearchActivity.this), a_tag);
                            }
                            return false;
                        }
                    });
                }
            });
        }
        // This runs once per tab, and each call replaces the adapter's listener with an identical
        // one. When the page changes, the current fragment's class is mapped to a fixed tag
        // string. If no class matches, null is passed to setViewGetFocus.
        pagerAdapter.setFragmentChangeListener(new SearchPagerAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                String a_tag =null;
                Fragment fragmentShow = pagerAdapter.getCurrentFragment();
                if (fragmentShow instanceof SearchAudioFragment) {
                    a_tag = "AllSongPlaylistFragment";
                } else if(fragmentShow instanceof SearchArtistFragment){
                    a_tag = "ArtistPlaylistFragment";
                }else if(fragmentShow instanceof StyleMediaFragment){
                    a_tag = "StylePlaylistFragment";
                }else if(fragmentShow instanceof SearchAlbumFragment){
                    a_tag = "AlbumPlaylistFragment";
                }
                getPresenter(QobuzSearchActivity.this).setViewGetFocus(getMenuViewMap(QobuzSearchActivity.this), a_tag);

            }
        });
    }
    @Override
    public void updateFragmentDatas(List<Fragment> fragments) {
        // The pager's child views are removed before the adapter receives the new list, so no page
        // views from the old list stay attached.
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        this.fragments = fragments;
        pagerAdapter.setFragments(fragments);
    }
    @Override
    public void updateSearchEditTextString(String string) {
        searchEditText.setText(string);
        // The cursor is placed after the last character; a null string would throw here.
        searchEditText.setSelection(string.length());
    }
    @Override
    public void updateSelectPosition(int position) {
        // Clears the old highlight, then finds the new tab through its label. For example,
        // position 2 with menuIds [a, b, c] resolves c's text, looks it up in the map, selects
        // that tab and centers it in the scroll row. A position outside menuIds throws.
        if (this.selectedMenuItem != null) {
            this.selectedMenuItem.setSelect(false);
        }
        int num = menuIds.get(position);
        MenuItemView currentItem = (MenuItemView) this.menuItemViews.get(getResources().getString(num));
        if (currentItem != null) {
            currentItem.setSelect(true);
            this.selectedMenuItem = currentItem;
            menuScrollView.setCenter(currentItem);
        }
    }
    @Override
    public void openDrawer() {

    }
    /**
     * Sets result text only for the artist and song models; for style or album the view is left
     * unchanged. For songs, a size of 0 shows the no-music message, type 2 formats the size into
     * one result string, and any other type uses a different format string.
     */
    public static void updateSearchText(Context context, TextView searchText, int model, int size, int type) {
        if (context == null) {
            return;
        }
        if (model == SEARCH_TYPE_ARTIST) {
            searchText.setText(context.getString(R.string.search_artist_str));
        } else if (model == SEARCH_TYPE_SONG) {
            if (size == 0) {
                searchText.setText(context.getString(R.string.skin_search_nomusic_int));
            } else if (type == 2) {
                searchText.setText(String.format(context.getString(R.string.str_qobuz_search_result), new Object[]{Integer.valueOf(size)}));
            } else {
                searchText.setText(String.format(context.getString(R.string.eq_title_tab1), new Object[]{Integer.valueOf(size)}));
            }
        }
    }
    @Override
    public void cleanSearchEditText() {
        // Clearing the field also goes through the text watcher above.
        searchEditText.setText("");
    }

    @Override
    public String getSearchString() {
        return searchEditText.getText().toString();
    }
}
