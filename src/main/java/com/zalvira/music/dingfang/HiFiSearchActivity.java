/*
 * Runs a search screen made of a text field with search and clear buttons, a horizontal row of tab
 * menu items and a ViewPager of result fragments, with an optional bottom play bar. A
 * HiFiSearchSongActivityPresenter drives it: the activity forwards clicks, typed text and editor
 * actions to the presenter, and the presenter calls back through the SearchTabView methods to
 * supply fragments, tab labels, the selected page and the edit text. Tabs are tracked two ways, as
 * string resource ids in page order (menuLocationList) and as views keyed by their resolved label
 * (mapMenuItemViews), and updateSelectPosition joins the two to go from a page index to its tab.
 * On TV products, focus and D-pad handling is added so the tabs and buttons work with a remote.
 * onCreate runs initUI first because the listeners, play bar and presenter setup use the views and
 * adapter it creates.
 */
package com.zalvira.music.dingfang;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.contract.SearchTabContract;

public class HiFiSearchActivity extends BaseActivity implements SearchTabContract.SearchTabView{

    /**
     * Values for the state and pageType arguments of updateSearchText.
     */
    public static final int STATE_COMPLETED = 0;
    public static final int STATE_SEARCHING = 1;
    public static final int TYPE_LOCAL = 2;
    public static final int TYPE_ONLINE = 3;

    /**
     * Parent of the tab views, emptied and refilled by updateMenuView.
     */
    private LinearLayout itemLinearLayout ;
    public CenterLockHorizontalScrollview cScrollview ;

    private ImageButton imgb_back ;
    private ImageButton  mImgb_Search ;
    private ImageButton mImgb_CleanSearch ;
    private EditText mEt_Search ;
    private MenuItemView mMenuItemView ;
    private ChildViewPager mViewPager ;
    private SearchPagerAdapter mAdapter ;
    /**
     * A quarter of the screen width after subtracting 33dp; e.g. a 1080px screen at density 3
     * gives (1080 - 99) / 4 = 245px with integer division.
     */
    public int menuItemDefauleWide ;
    /**
     * String resource ids of the tab labels, where index i is the tab for pager page i;
     * updateMenuView replaces it with the caller's list.
     */
    private List<Integer> menuLocationList = new ArrayList<>();
    /**
     * Tab currently marked selected, kept so the next selection can unmark it.
     */
    private MenuItemView lastMenuItemView ;
    /**
     * Keyed by the resolved label text, and entries are never removed here, so a label that recurs
     * in a later rebuild replaces its older view.
     */
    private HashMap<String ,MenuItemView> mapMenuItemViews = new HashMap<String,MenuItemView>() ; //保存所有的Tab
    private HiFiSearchSongActivityPresenter mPresenter ;
    private List<Fragment> mList_fragment = new ArrayList<Fragment>();
    /**
     * Assumed keyboard state that toggleInputMethod flips; it is not read back from the system.
     */
    private boolean mShow = true;

    private BottomPlayBar mBottomPlayBar;
    RelativeLayout container_BottomPlayBar;


    /**
     * Used for each tab on TV: when a tab gains focus it is highlighted and reported to the
     * presenter by its tag, and it gets a key listener that forwards D-pad left and right. The
     * method also registers a page-change listener on the adapter so the tab for the current
     * fragment's type gets focus.
     */
    private void SetFoucsMoveanditemMove(final View mFocusView) {
        if(mFocusView!=null){
            mFocusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        //设置背景
                        //这里有用已经设置到了Tag属性对菜单的名字赋值。
                        String currentViewName = (String) v.getTag();
                        mPresenter.setCurrentView(mapMenuItemViews ,currentViewName);
                        v.setBackgroundResource(R.color.menuview_bg_selected);
                    }else {
                        v.setBackgroundResource(R.color.menuview_bg);
                    }
                    // Installed again on every focus change, replacing the previous key listener
                    // on this view.
                    v.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            String viewName = (String) v.getTag();
                            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                                mPresenter.setRightViewGetFocus(mapMenuItemViews ,viewName);
                            }else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT){
                                mPresenter.setLeftViewGetFocus(mapMenuItemViews ,viewName);
                            }
                            // Not consuming the key lets the default focus movement still happen
                            // after the presenter is told.
                            return false;
                        }
                    });
                }
            });
        }

        mAdapter.setOnFragmentChangeListener(new SearchPagerAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                Fragment mFragment = mAdapter.getCurrentFragment();
                // Stays null when the fragment is none of the four handled types, and null is then
                // passed to the presenter.
                String mName = null ;
                if(mFragment instanceof SearchAudioFragment){
                    //所有歌曲
                    mName = "AllSongPlaylistFragment" ;
                }else if(mFragment instanceof SearchArtistFragment){
                    //艺术家
                    mName = "ArtistPlaylistFragment" ;
                }else if(mFragment instanceof StyleMediaFragment){
                    //风格
                    mName = "StylePlaylistFragment" ;
                }else if(mFragment instanceof SearchAlbumFragment){
                    //专辑
                    mName = "AlbumPlaylistFragment" ;
                }
                mPresenter.setViewGetFocus(mapMenuItemViews ,mName);
            }
        });
    }

    /**
     * Clears focus from the field before hiding the keyboard, and records it as hidden.
     */
    private void hideInputMethod(InputMethodManager imm) {
        mEt_Search.clearFocus();
        imm.hideSoftInputFromWindow(mEt_Search.getWindowToken(), 0); //隐藏键盘
        mShow = false;
    }

    /**
     * The bar's view is always added to the container, but it is only shown when
     * Util.checkIsLanShow passes, and in that case the container itself is set to GONE.
     */
    private void initBottomPlayBar() {
        mBottomPlayBar = new BottomPlayBar(this);
        container_BottomPlayBar = findViewById(R.id.container_BottomPlayBar);
        container_BottomPlayBar.addView(mBottomPlayBar.getView());

        if (Util.checkIsLanShow(this)){
            mBottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * The search button both starts a search and toggles the keyboard, while tapping the field
     * only toggles the keyboard.
     */
    private void initButtonListener() {
        mImgb_Search.setOnClickListener(v->
        {mPresenter.onClickSearchButton();
            toggleInputMethod();});
        mImgb_CleanSearch.setOnClickListener(v->{
            mPresenter.onClickCleanSearchButton();
        });
        mEt_Search.setOnClickListener(v->{toggleInputMethod();});
        mEt_Search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText fires this watcher again, so the text is written back only when
                // filtering changed it, and the nested call stops once the text is unchanged.
                String string = mEt_Search.getText().toString();
                string = mPresenter.filterString(string); // Filter invalid characters
                if (! mEt_Search.getText().toString().equals(string)){
                    mEt_Search.setText(string);
                    // Moves the cursor to the end, since setText would otherwise leave it at the
                    // start.
                    mEt_Search.setSelection(string.length());
                }
                // Shows a hint at 40 or more characters; nothing here shortens the text.
                if (s.length() >= 40) {
                    ToastTool.showToast(HiFiSearchActivity.this
                            ,getResources().getString(R.string.search_number_of_characters_hint));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEt_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Do search action here
                    mPresenter.onClickSearchButton();
                }

                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });
    }

    /**
     * Gives the back, search, clear and edit views remote focus handling, with no focus background
     * on the first two.
     */
    private void initFoucsMove() {
        setFoucsMove(imgb_back , 0);
        setFoucsMove(mImgb_Search , 0);
        setFoucsMove(mImgb_CleanSearch , R.drawable.menuview_bg_selected);
        setFoucsMove(mEt_Search , R.drawable.menuview_bg_selected);
    }

    private void initPresenter() {
        mPresenter = new HiFiSearchSongActivityPresenter();
        mPresenter.setView(this , this);
    }

    private void initUI() {
        //返回键
        imgb_back = (ImageButton) $(R.id.btn_left);
        imgb_back.setOnClickListener(v -> finish());

        //放大镜搜索按钮
        mImgb_Search = (ImageButton) $(R.id.imgb_search);
        mImgb_CleanSearch = (ImageButton) $(R.id.imgb_clean_search);
        mEt_Search = (EditText) $(R.id.et_search);

        itemLinearLayout = (LinearLayout) findViewById(R.id.ll_item);
        cScrollview = (CenterLockHorizontalScrollview) findViewById(R.id.cscrollview);
        menuItemDefauleWide = (GetSize.getscreenWidth(this) - GetSize.dip2px(this,33))/4 ;

        mViewPager = (ChildViewPager) findViewById(R.id.vp_music);
        //预加载3页
        mViewPager.setOffscreenPageLimit(3);
        // The adapter starts with the same list object as mList_fragment; updateFragmentDatas
        // later swaps in a new list.
        mAdapter = new SearchPagerAdapter(getSupportFragmentManager() ,mList_fragment);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Nulling the field makes the null checks in onResume and onConfigurationChanged skip the bar
     * after it is destroyed.
     */
    private void removeBottomPlayBar() {
        if (mBottomPlayBar != null) {
            mBottomPlayBar.onDestroy();
            mBottomPlayBar = null;
        }
    }

    private void showInputMethod(InputMethodManager imm) {
        mEt_Search.requestFocus();
        mEt_Search.clearFocus();
        mEt_Search.requestFocus();

        imm.showSoftInput(mEt_Search, 0);
        mShow = true;
    }

    /**
     * Decides by mShow alone, so if the keyboard was opened or closed some other way, the next tap
     * does the opposite of what is visible.
     */
    private void toggleInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (mShow) {
            hideInputMethod(imm);
        } else {
            showInputMethod(imm);
        }
    }

    /**
     * Asks each result fragment of a known type to refresh its UI and ignores other fragment
     * types.
     */
    private void updateFragmentUI() {
        if(mList_fragment == null){
            return;
        }else {
            for (int i = 0 ; i < mList_fragment.size() ; i ++){
                Fragment fragment = mList_fragment.get(i);
                if (fragment instanceof StyleSearchFragment)
                    ((StyleSearchFragment) fragment).updateUIForCall();
                else if (fragment instanceof SearchArtistFragment)
                    ((SearchArtistFragment) fragment).updateUIForCall();
                else if (fragment instanceof SearchAlbumFragment)
                    ((SearchAlbumFragment) fragment).updateUIForCall();
                else if (fragment instanceof SearchAudioFragment)
                    ((SearchAudioFragment) fragment).updateUIForCall();
            }
        }

    }

    /**
     * true shows the container and false sets it to GONE; this does nothing before
     * initBottomPlayBar has found the container.
     */
    private void updatePlayBar(boolean visable) {
        if (container_BottomPlayBar != null)
            container_BottomPlayBar.setVisibility(visable ? View.VISIBLE:View.GONE);
    }

    /*
     * state 状态
     * count 搜索的结果数量
     * pageType 当前子tab类型
     * */
    public static void updateSearchText(Context context , TextView tv , int state , int count , int pageType){
        // Example: STATE_COMPLETED, count 12 and TYPE_LOCAL formats the local-songs string with
        // 12. A count of 0 shows no results, any pageType other than TYPE_LOCAL uses the online
        // string, and any other state value leaves the text unchanged.
        if(context == null){
            return;
        }
        if(state == STATE_SEARCHING){
            tv.setText(context.getString(R.string.search_searching));//正在搜索text
        }else if(state == STATE_COMPLETED){
            //count == 0 代表没有搜索到结果
            if(count == 0){
                tv.setText(context.getString(R.string.search_no_result));//没有搜索到text
            }else {
                //根据搜索type显示不同的text
                if (pageType == TYPE_LOCAL){
                    String text = String.format(context.getString(R.string.search_local_song_completed) , count);
                    tv.setText(text);//本地搜索结果数量text
                }else {
                    String text = String.format(context.getString(R.string.search_online_song_completed) , count);
                    tv.setText(text);//网络搜索结果数量text
                }
            }
        }
    }

    @Override
    public void cleanSearchEditText() {
        // Goes through the text watcher like any other edit.
        mEt_Search.setText("");
    }

    @Override
    public String getSearchString() {
        return mEt_Search.getText().toString();
    }

    @Override
    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the play bar container and any other orientation hides it.
        if (container_BottomPlayBar != null && mBottomPlayBar != null)
            updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hifi_search);
        initUI();
        initButtonListener();
        initBottomPlayBar();
        initPresenter();
        //打开时不弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Remote focus handling is set up only on TV products.
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            initFoucsMove();
        }
        setStatusBarHeight(findViewById(R.id.ll_toolbar));
    }

    @Override
    public void onDestroy() {
        // Stops the presenter before the play bar is destroyed.
        mPresenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null)
            mPresenter.onResume();

        if (mBottomPlayBar != null)
            mBottomPlayBar.refreshInfo();

        // Fragments are refreshed on every resume, including the first one after onCreate.
        updateFragmentUI();
    }

    @Override
    public void updateFragmentDatas(List<Fragment> list_fragment) {
        // Clears the pager's current page views before the adapter gets the new fragment list.
        mViewPager.removeAllViews();
        mViewPager.removeAllViewsInLayout();

        mList_fragment = list_fragment;
        mAdapter.updateFragments(list_fragment);

    }
    @Override
    public void updateMenuView(List<Integer> menuLocationList) {
        // Empties the old list object; after this line the field refers to the caller's list.
        this.menuLocationList.clear();
        this.menuLocationList = menuLocationList;
        itemLinearLayout.removeAllViews();
        // Every tab gets a 38dp start margin and only the last one also gets it as an end margin;
        // with three tabs, only index 2 has both.
        int defaultMarginE = GetSize.dip2px(this ,38);
        int mIndex = 0 ;

        for (int location : menuLocationList){
            mMenuItemView = new MenuItemView(this);
            mMenuItemView.setHorizontalMargins(defaultMarginE , mIndex == (menuLocationList.size() -1) ? defaultMarginE : 0);
            String menuName = getResources().getString(location);
            mMenuItemView.setText(menuName);
            mMenuItemView.setStringID(location);
            // On TV the row itself is not focusable, so focus lands on each tab, and the label
            // becomes the tag used by the focus and key listeners.
            if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
                itemLinearLayout.setFocusable(false);
                mMenuItemView.setFocusable(true);
                mMenuItemView.setTag(menuName);
                SetFoucsMoveanditemMove(mMenuItemView);
            }
            itemLinearLayout.addView(mMenuItemView);
            mapMenuItemViews.put(getResources().getString(location), mMenuItemView);
            mIndex ++ ;
        }
        // Reapplies the selection for the current page to the new tabs, then has the presenter
        // attach listeners to all mapped tabs.
        updateSelectPosition(mViewPager.getCurrentItem());
        mPresenter.initMenuListener(mapMenuItemViews);
    }

    @Override
    public void updateSearchEditTextString(String string) {
        mEt_Search.setText(string);
        mEt_Search.setSelection(string.length());
    }

    @Override
    public void updateSelectPosition(int position) {
        //设置选中之后的改变
        if(lastMenuItemView != null){
            //还原
            lastMenuItemView.setSelect(false);
        }

        // position must be a valid index into menuLocationList; e.g. position 1 takes the second
        // resource id, resolves its label and looks up that tab in the map.
        int locationID = menuLocationList.get(position);

        MenuItemView mMenuItemView =  mapMenuItemViews.get(getResources().getString(locationID));

        if(mMenuItemView != null){
            mMenuItemView.setSelect(true);
            lastMenuItemView = mMenuItemView ;
            // Scrolls the tab row so the selected tab is centred.
            cScrollview.setCenter(mMenuItemView);
        }
    }

    /**
     * Required by SearchTabView and does nothing on this screen.
     */
    @Override
    public void openDrawer() {

    }
}
