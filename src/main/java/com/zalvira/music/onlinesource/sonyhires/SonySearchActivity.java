/*
 * Runs a search screen with a query bar, a row of menu tabs, a pager of result fragments, a filter
 * drawer of four selectable grids and a bottom play bar. A SearchPagePresenter drives it through
 * the SearchTabView callbacks: it supplies the tab labels and fragments, and it reads the query
 * text and the four filter ids back through getters on this activity. Typed text is cleaned by the
 * presenter, and on the fourth tab a search fires 500 ms after typing stops. Filter choices are
 * held only in the grid adapters until the drawer's search button copies them into the id fields.
 * On TV builds, focus and D-pad listeners pass menu-item keys to the presenter.
 */
package com.zalvira.music.onlinesource.sonyhires;

import app.cover2.SearchAlbumFragment;
import app.cover2.SearchArtistFragment;
import app.cover2.SearchAudioFragment;
import app.cover2.SearchSonyAlbumFragment;
import app.cover2.SonyArtistFragment;
import app.cover2.SonySearchFragment;
import app.cover2.SonyPlaylistFragment;
import app.cover2.StyleSearchFragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.SearchPagerAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import androidx.annotation.NonNull;

import app.sony.fragment.SearchPagePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.contract.SearchTabContract;

public class SonySearchActivity extends BaseActivity implements SearchTabContract.SearchTabView, View.OnClickListener {
    public static final String TAG = "SonySearchActivity";
    public static final int TAB_INDEX_0 = 0;
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;
    /**
     * Only this fourth tab index changes behaviour here: while the pager shows it, edits to the
     * query start a delayed automatic search.
     */
    public static final int TAB_INDEX_3 = 3;
    public ImageButton backButton;
    public ImageButton searchButton;
    public ImageButton cleanButton;
    public EditText searchEdit;
    public CenterLockHorizontalScrollview menuScrollView;
    public LinearLayout menuContainer;
    public RelativeLayout playBarContainer;
    public ChildViewPager contentPager;

    /**
     * Created in onCreate by initPresenter, so any handler that runs before onCreate finishes must
     * not rely on it.
     */
    public SearchPagePresenter searchPresenter;
    public BottomPlayBar bottomPlayBar;
    /**
     * The menu item now highlighted; updateSelectPosition clears it before marking a new one, so
     * only one item is selected at a time.
     */
    public MenuItemView selectedMenuItem;
    /**
     * A quarter of the screen width after subtracting a 33 dp margin; if that margin converts to
     * 99 px on a 1080 px screen, the width is (1080 - 99) / 4 = 245 px.
     */
    public int menuItemWidth;
    public MenuItemView menuItem;

    public SearchPagerAdapter pagerAdapter;
    public List<Integer> menuIds = new ArrayList<>();
    /**
     * Keyed by the resolved label text of each menu string resource, and kept in insertion order.
     * Two menus with the same text would share one entry, with the later view replacing the
     * earlier one.
     */
    public HashMap<String, MenuItemView> menuItemViews = new LinkedHashMap<String, MenuItemView>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Read from the launching intent, with true when the extra is missing, and passed to the
     * presenter's constructor.
     */
    public boolean isStream = true;

    //Filter
    public DrawerLayout drawerLayout;
    public GridView categoryGrid, genreGrid, formatGrid, qualityGrid;
    public FilterGridAdapter categoryAdapter, genreAdapter, formatAdapter, qualityAdapter;
    /**
     * Each id stays empty until the drawer's search button copies the adapters' current selections
     * into it. The reset button alone does not change these values.
     */
    public String genreId = "";
    public String formatId = "";
    public String categoryId = "";
    public String qualityId = "";
    /**
     * Columns per filter grid: one column for every 500 px of screen width, with a floor of 2.
     */
    public int columnCount;
    /**
     * Starts at 0, the platform's undefined orientation, so the first configuration change always
     * recomputes the grid columns.
     */
    public int orientation;

    public LinearLayout drawerContent;

    /**
     * 是否输入法在窗口显示
     */
    public boolean isInputShown = true;

    public List<FilterItem> categoryItems;
    /**
     * Replaced once the remote category list arrives; the adapter keeps its own copy, so later
     * changes to this list only show after another setItems call.
     */
    public List<FilterItem> genreItems;

    /**
     * Message handler for the debounced search: any message, whatever its what value, makes the
     * presenter run the same search as the search button.
     */
    public Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            searchPresenter.onClickSearchButton();
            return true;
        }
    });


    @Override
    public ViewPager getViewPager() {
        return contentPager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the drawer width and column counts only when the orientation really changed.
        // Updating the stored value afterwards lets a repeated change with the same orientation be
        // skipped.
        if (orientation != newConfig.orientation) {
            updateGridColumns();
            orientation = newConfig.orientation;
        }
        // The play bar container is shown in portrait and hidden in every other orientation.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_tab2);

        // Must be read before initPresenter, which passes it into the presenter.
        isStream = getIntent().getBooleanExtra("isStream", true);
        initUI();
        initFilterViews();
        initButtonListener();
        initBottomPlayBar();
        // The presenter is assigned before setView runs, so view callbacks made during setView,
        // such as updateMenuView, can already reach it.
        initPresenter();
        // Keeps the soft keyboard closed on entry, although isInputShown starts as true.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV())
            initFoucsMove();
        //获取专辑分类列表
        loadAlbumCategories();
        // The category request runs asynchronously, so the genre grid first shows the local
        // resource entries and is refilled when the response arrives.
        setStatusBarHeight(findViewById(R.id.search_top_bar));
    }

    /**
     * Raw display width in pixels, read from the default display.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Builds the four filter grids. Each grid has its own adapter whose selection starts at
     * position 0, and a click only moves the highlight. Nothing is applied until the drawer's
     * search button is pressed.
     */
    private void initFilterViews() {
        columnCount = getDeviceWightForCount();
        drawerLayout = (DrawerLayout) findViewById(R.id.filter_drawerLayout);
        drawerContent = findViewById(R.id.filter_drawer_content);
        Button reset = findViewById(R.id.filter_reset);
        Button search = findViewById(R.id.filter_search);
        reset.setOnClickListener(this);
        SkinManager.getInstance().applyCustomColor(search, true);
        SkinManager.getInstance().applyCustomColor(reset, true);
        search.setOnClickListener(this);

        categoryGrid = (GridView) findViewById(R.id.filter_category);
        if (categoryItems == null) {
            categoryItems = new ArrayList<>();
        }
        // Only entries 1 and 2 of this resource array are used, paired with ids "200" and "300";
        // the first grid entry is a fixed "0" item.
        String[] categoryNames = getResources().getStringArray(R.array.sony_media_type);
        // Items are appended without clearing, so the list grows if this method runs more than
        // once.
        categoryItems.add(new FilterItem("0", "全部"));
        categoryItems.add(new FilterItem("200", categoryNames[1]));

        categoryItems.add(new FilterItem("300", categoryNames[2]));
        categoryAdapter = new FilterGridAdapter();
        categoryAdapter.setItems(categoryItems);
        categoryGrid.setNumColumns(columnCount);
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryAdapter.setSelectedPosition(position);
            }
        });

        genreGrid = (GridView) findViewById(R.id.filter_genre);
        genreAdapter = new FilterGridAdapter();
        genreGrid.setAdapter(genreAdapter);

        genreItems = new ArrayList<>();
        // The value and tag arrays are paired by index, so the tag array must have at least as
        // many entries as the value array, or get(n) throws.
        List<String> dataValue = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.filter_genre)));
        List<String> dataName = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.filter_genre_tags)));
        for (int n = 0; n < dataValue.size(); n++) {
            // The tag string becomes the item's id and the value string becomes its label.
            genreItems.add(new FilterItem(dataName.get(n), dataValue.get(n)));
        }
        genreGrid.setNumColumns(columnCount);
        genreAdapter.setItems(genreItems);
        genreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                genreAdapter.setSelectedPosition(position);
            }
        });

        qualityGrid = (GridView) findViewById(R.id.filter_quality);
        qualityGrid.setVisibility(View.VISIBLE);
        qualityAdapter = new FilterGridAdapter();
        qualityGrid.setAdapter(qualityAdapter);
        qualityGrid.setNumColumns(columnCount);

        // Quality labels and ids are paired by index; the id array must be at least as long as the
        // label array.
        dataName = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.filter_quality)));
        dataValue = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.filter_qualityId)));
        List<FilterItem> dataList = new ArrayList<>();
        for (int n = 0; n < dataName.size(); n++) {
            dataList.add(new FilterItem(dataValue.get(n), dataName.get(n)));
        }
        qualityAdapter.setItems(dataList);
        qualityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                qualityAdapter.setSelectedPosition(position);
            }
        });

        formatGrid = (GridView) findViewById(R.id.filter_format);
        formatGrid.setVisibility(View.VISIBLE);
        formatAdapter = new FilterGridAdapter();
        formatGrid.setAdapter(formatAdapter);
        formatGrid.setNumColumns(columnCount);
        // The format grid is fixed to two choices: an empty id, meaning no format filter, and
        // FLAC.
        dataList = new ArrayList<>();
        dataList.add(new FilterItem("", "全部"));
        dataList.add(new FilterItem("FLAC", "FLAC"));
        formatAdapter.setItems(dataList);

        formatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                formatAdapter.setSelectedPosition(position);
            }
        });

        // Applies the 80 percent drawer width at startup; it also sets the column counts again.
        updateGridColumns();
    }


    /**
     * Asks the manager singleton for the "top" album category list. On success, the JSON array
     * string is parsed with fastjson and each object's "id" and "name" become a genre item. A
     * failure leaves the genre grid with its local entries.
     */
    private void loadAlbumCategories() {
        SonyManager.getInstance().requestAlbumCategoryList("top", new SonyManager.RequestListListener() {
            @Override
            public void onSuccess(Object result, SonyPagination pageBean, boolean isOver) {
                JSONArray list = JSON.parseArray((String) result);
                if (genreItems == null) {
                    genreItems = new ArrayList<>();
                }
                // Clearing before the rebuild keeps repeated responses from piling up duplicates.
                // The first item, with an empty id, stands for no genre filter.
                genreItems.clear();
                genreItems.add(new FilterItem("", "全部"));
                for (int n = 0; n < list.size(); n++) {
                    JSONObject object = list.getJSONObject(n);
                    FilterItem item = new FilterItem(object.getString("id"), object.getString("name"));
                    genreItems.add(item);
                }
                // The adapter's selection index is not reset here, so a previous selection keeps
                // its position in the new list.
                genreAdapter.setItems(genreItems);
            }

            @Override
            public void onFail(String failMsg) {

            }

            @Override
            public void onLoad() {

            }
        });
    }

    //抽屉宽度为屏幕的80%，并按屏幕宽度重新设置列数
    private void updateGridColumns() {
        // Sets the drawer to 80 percent of the screen width, multiplying before dividing to keep
        // precision: 1080 px gives 1080 * 8 / 10 = 864 px. The column count is then recomputed,
        // and all four grids must already exist.
        ViewGroup.LayoutParams layoutParams = drawerContent.getLayoutParams();
        columnCount = getDeviceWightForCount();
        layoutParams.width = getScreenWidth() * 8 / 10;
        drawerContent.setLayoutParams(layoutParams);
        categoryGrid.setNumColumns(columnCount);
        genreGrid.setNumColumns(columnCount);
        qualityGrid.setNumColumns(columnCount);
        formatGrid.setNumColumns(columnCount);
    }


    /**
     * TV-only wiring for a menu item. Gaining focus highlights the item and reports its tag to the
     * presenter, and losing focus restores the normal background. Left and right D-pad presses go
     * to the presenter, with the item's tag as the key.
     */
    private void SetFoucsMoveanditemMove(View v) {
        if (v != null) {
            // The tag read in these listeners is the menu label set in updateMenuView, so it
            // matches a key of menuItemViews.
            v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        String key = (String) v.getTag();
                        searchPresenter.setCurrentView(menuItemViews, key);
                        v.setBackgroundResource(R.drawable.shape_ora_5dp);
                    } else {
                        v.setBackgroundResource(R.drawable.shape_setting_item);
                    }
                    // A new key listener is installed on every focus change, replacing the
                    // previous one on this view.
                    v.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            String key = (String) v.getTag();
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                searchPresenter.setRightViewGetFocus(menuItemViews, key);
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                searchPresenter.setLeftViewGetFocus(menuItemViews, key);
                            }
                            // Returning false leaves the key event unconsumed, so normal focus
                            // movement still takes place after the presenter is notified.
                            return false;
                        }
                    });
                }
            });
        }

        // Set once for each menu item, with each call replacing the last, so only one listener is
        // active. It is called with the item view or with null.
        pagerAdapter.setFragmentChangeListener(new SearchPagerAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                // Maps the current fragment's class to a fixed key string. For any other fragment
                // type, the key stays null and is still passed on.
                String key = null;
                Fragment currentFragment = pagerAdapter.getCurrentFragment();
                if (currentFragment instanceof SonySearchFragment)
                    key = "AllSongPlaylistFragment";
                else if (currentFragment instanceof SonyArtistFragment)
                    key = "ArtistPlaylistFragment";
                else if (currentFragment instanceof SonyPlaylistFragment)
                    key = "StylePlaylistFragment";
                else if (currentFragment instanceof SearchSonyAlbumFragment)
                    key = "AlbumPlaylistFragment";
                searchPresenter.setViewGetFocus(menuItemViews, key);
            }
        });
    }

    /**
     * Computes the grid column count from the display width: 1080 px gives 2, 1920 px gives 3 and
     * 2560 px gives 5. Any width under 1000 px is raised to the minimum of 2.
     */
    private int getDeviceWightForCount() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int outWidth = wm.getDefaultDisplay().getWidth();
        int width = outWidth / 500;//每500像素一列
        if (width < 2) width = 2;//最少2列
        return width;
    }

    /**
     * A filter choice: the id is what a search uses and the name is the label shown in the grid.
     */
    public static class FilterItem {
        public String id;
        public String name;

        public FilterItem(String key, String value) {
            this.id = key;
            this.name = value;
        }

        public static String getName(FilterItem item) {
            return item.name;
        }

        public static String getId(FilterItem item) {
            return item.id;
        }
    }

    /**
     * Grid adapter with single selection. It keeps its own item list and one selected index, and
     * each change calls notifyDataSetChanged so the highlight is redrawn.
     */
    public class FilterGridAdapter extends BaseAdapter {
        public List<FilterItem> items;
        /**
         * Starts at 0, the first item. setItems leaves it unchanged, so it must stay below
         * getCount before getSelectedValue is called.
         */
        public int selectedPosition;

        public FilterGridAdapter() {
            items = new ArrayList<>();
            selectedPosition = 0;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Throws when the list is empty or the index is out of range.
         */
        public String getSelectedValue() {
            return FilterItem.getId(items.get(selectedPosition));
        }

        /**
         * Copies the entries into the adapter's own list, so the caller may later clear or change
         * the list it passed in.
         */
        public void setItems(List<FilterItem> dataList) {
            items.clear();
            items.addAll(dataList);
            this.notifyDataSetChanged();
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern: a new row is inflated only when no recycled view is
         * supplied, and the holder is kept in the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterViewHolder holder = null;
            if (convertView == null) {
                holder = new FilterViewHolder();
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.search_fragment_filter_grid_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.filter_item_label);
                holder.background = (RelativeLayout) convertView.findViewById(R.id.filter_item_background);
                convertView.setTag(holder);
            } else {
                // Recycled rows come from this adapter, so their tag is always a FilterViewHolder.
                holder = (FilterViewHolder) convertView.getTag();
            }

            holder.label.setText(FilterItem.getName(items.get(position)));
            // Both branches set a background and a text colour, so a recycled row never keeps the
            // styling of its earlier position.
            if (position == selectedPosition) {
                SkinManager.getInstance().setBackground(holder.background, R.drawable.shape_rect_orans_ring_r5);
                SkinManager.getInstance().setTextColor3(holder.label, R.color.color_zi);
            } else {
                SkinManager.getInstance().setBackground(holder.background, R.drawable.shape_rect_zi_ring_r5);
                SkinManager.getInstance().setTextColor3(holder.label, R.color.color_fts);
            }
            return convertView;
        }

        public class FilterViewHolder {
            public TextView label;
            public RelativeLayout background;
        }
    }

    /**
     * TV focus setup for the top bar. The back and search buttons pass 0, while the clean button
     * and edit field pass a transparent selector drawable.
     */
    private void initFoucsMove() {
        setFoucsMove(backButton, 0);
        setFoucsMove(searchButton, 0);
        setFoucsMove(cleanButton, R.drawable.skin_selector_btn_transparent);
        setFoucsMove(searchEdit, R.drawable.skin_selector_btn_transparent);
    }

    private void initUI() {
        //搜索框
        backButton = (ImageButton) $(R.id.search_topbar_back);
        // The back button only finishes the activity; it does not check the keyboard or drawer
        // first.
        backButton.setOnClickListener(v -> {
            finish();
        });
        searchButton = (ImageButton) $(R.id.search_topbar_search_btn);
        cleanButton = (ImageButton) $(R.id.search_topbar_clean_btn);
        searchEdit = (EditText) $(R.id.search_topbar_search_edittext);
        //菜单
        menuContainer = findViewById(R.id.view_sorts_indicator_container);
        menuScrollView = findViewById(R.id.sorts_indicator_hoscroll);
        // This width is stored only; the menu items built in updateMenuView set margins, not
        // widths.
        menuItemWidth = (GetSize.getscreenWidth(this) - GetSize.dip2px(this, 33)) / 4;
        //内容
        contentPager = findViewById(R.id.content_pager);
        // Three pages kept alive on each side of the current one, so four tabs stay built and
        // their state survives tab switches.
        contentPager.setOffscreenPageLimit(3);
        // The adapter starts with the empty fragments list; updateFragmentDatas later hands it the
        // presenter's fragments.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
    }

    private void initButtonListener() {
        // Searching also toggles the keyboard; since isInputShown starts as true, the first press
        // hides it.
        searchButton.setOnClickListener(v -> {
            searchPresenter.onClickSearchButton();
            toggleInputMethod();
        });
        cleanButton.setOnClickListener(v -> {
            searchPresenter.onClickCleanSearchButton();
        });
        // Tapping the field toggles the keyboard instead of only showing it, so a second tap hides
        // it.
        searchEdit.setOnClickListener(v -> {
            toggleInputMethod();
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Reads the field's current content and runs it through the presenter's filter. If
                // the result differs, setText calls this watcher again with the filtered text, and
                // that nested call stops changing the text once filtering gives back the same
                // string.
                String editText = searchEdit.getText().toString();

                //过滤输入内容
                String editSaveString = searchPresenter.filterString(editText);
                if (!editText.equals(editSaveString)) {
                    searchEdit.setText(editSaveString);
                    searchEdit.setSelection(editSaveString.length());
                }
                //字符个数达到上限时提示
                int maxLengthForSearch = 40;
                // The warning shows when the text seen by this call reaches 40 characters. This
                // text is taken before filtering, and input is not cut off.
                if (maxLengthForSearch <= text.length()) {
                    ToastTool.showToast(SonySearchActivity.this, getResources().getString(R.string.string_too_long));
                }

                //在第4个标签页时，输入关键字后延迟自动搜索
                if (contentPager.getCurrentItem() == TAB_INDEX_3 && !TextUtils.isEmpty(editSaveString)) {
                    // Removing the pending message before posting a new one restarts the 500 ms
                    // wait. Typing "a", "b" and "c" 200 ms apart gives one search 500 ms after
                    // "c".
                    if (searchHandler.hasMessages(1)) {
                        searchHandler.removeMessages(1);
                    }
                    searchHandler.sendEmptyMessageDelayed(1, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The keyboard's search action runs the presenter search. Returning false lets the
        // platform's default handling of the action continue.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: {
                        searchPresenter.onClickSearchButton();
                    }
                    break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The bar's view is always added to the container. When the landscape check passes, the view
     * is set visible but the container itself is hidden, so the bar stays off screen until a
     * portrait configuration change.
     */
    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        playBarContainer = (RelativeLayout) findViewById(R.id.paly_bar_container);
        playBarContainer.addView(bottomPlayBar.getView());
        if (Util.checkIsLanShow(this)) {
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * Releases the bar once and clears the reference, so a second call does nothing.
     */
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void initPresenter() {
        searchPresenter = new SearchPagePresenter(isStream);
        searchPresenter.setView(this, this);
    }

    /**
     * Focus is requested again after being cleared before the keyboard is shown, and the flag
     * records the result for the next toggle.
     */
    private void showInputMethod(InputMethodManager imm) {
        searchEdit.requestFocus();
        searchEdit.clearFocus();
        searchEdit.requestFocus();
        imm.showSoftInput(searchEdit, 0);
        isInputShown = true;
    }

    /**
     * @Description: 隐藏输入法键盘
     */
    private void hideInputMethod(InputMethodManager imm) {
        // Clearing focus first removes the cursor from the field; the window token must come from
        // the field while it is attached.
        searchEdit.clearFocus();
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        isInputShown = false;
    }

    /**
     * Chooses the action only from the stored flag, not from the keyboard's real state, so a
     * keyboard opened or closed another way puts the two out of step.
     */
    private void toggleInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isInputShown) {
            hideInputMethod(imm);
        } else {
            showInputMethod(imm);
        }
    }

    /**
     * 根据当前状态，设置底部迷你播放栏显示/隐藏
     */
    private void updatePlayBar(boolean isShow) {
        // Does nothing before initBottomPlayBar has found the container.
        if (playBarContainer != null) {
            // 0 and 8 are the platform values of View.VISIBLE and View.GONE, so a hidden bar takes
            // no layout space.
            int visibility = isShow ? 0 : 8;
            playBarContainer.setVisibility(visibility);
        }
    }

    /**
     * 更新搜索结果提示文字
     *
     * @param context  当前上下文
     * @param textView 目标
     * @param result   1：显示为搜索结果 0：按数量显示
     * @param total    搜索结果数量
     * @param flag     2：显示记录数
     */
    public static void updateSearchText(Context context, TextView textView, int result, int total, int flag) {
        // Returns early for a null context. A result other than 0 or 1 also leaves the text
        // unchanged.
        if (context == null) {
            return;
        }
        // For result 1, the fixed results label is shown and total and flag are ignored.
        if (result == 1) {
            {
                textView.setText(context.getString(R.string.str_search_results2));
            }
        } else if (result == 0) {
            // For result 0 with a total of 0, the empty-search message is shown whatever the flag
            // is.
            if (total == 0) {
                textView.setText(context.getString(R.string.string_search_empty));
            } else {
                // With flag 2 and a total of 12, the record-count format is filled with 12; any
                // other flag uses the general results format.
                if (flag == 2) {
                    textView.setText(String.format(context.getString(R.string.string_record_of_sum), total));
                } else {
                    textView.setText(String.format(context.getString(R.string.string_search_results), total));
                }
            }
        }
    }

    @Override
    public void updateMenuView(List<Integer> menus) {
        // The old list is cleared and then replaced by the presenter's list. menuItemViews is not
        // cleared, so labels from earlier menus stay as keys.
        menuIds.clear();
        menuIds = menus;
        // The row is rebuilt from nothing: each menu gets a 38 dp left margin, and only the last
        // also gets a 38 dp right margin, so it does not touch the scroll edge.
        menuContainer.removeAllViews();
        int padding = GetSize.dip2px(this, 38);
        for (int i = 0, len = menus.size(); i < len; i++) {
            menuItem = new MenuItemView(this);
            menuItem.setHorizontalMargins(padding, (i == menus.size() - 1 ? padding : 0));
            String menu = getResources().getString(menus.get(i));
            menuItem.setHorizontalMargins(padding, (i == menus.size() - 1 ? padding : 0));
            menuItem.setText(menu);
            menuItem.setStringID(menus.get(i));
            // On TV the container gives up focus so that each item can take it, and the label tag
            // is what the focus and key listeners report.
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                menuContainer.setFocusable(false);
                menuItem.setFocusable(true);
                menuItem.setTag(menu);
                SetFoucsMoveanditemMove(menuItem);
            }
            menuContainer.addView(menuItem);
            menuItemViews.put(getResources().getString(menus.get(i)), menuItem);
        }
        //更新菜单item 状态
        updateSelectPosition(contentPager.getCurrentItem());
        // Highlights the item for the pager's current page, so the pager index must be valid for
        // the new menu list, and then lets the presenter attach its click listeners.
        searchPresenter.initMenuListener(menuItemViews);
    }

    @Override
    public void updateSelectPosition(int position) {
        // Unmarks the previous item first, so only the new position stays highlighted.
        if (null != selectedMenuItem) {
            selectedMenuItem.setSelect(false);
        }
        // The pager index is mapped to a menu string id and then to its label, which is the key
        // into menuItemViews. An index at or past the list size throws.
        int filter = menuIds.get(position);
        MenuItemView selectedItem = menuItemViews.get(getResources().getString(filter));
        if (selectedItem != null) {
            selectedItem.setSelect(true);
            selectedMenuItem = selectedItem;
            // Scrolls the menu row so the selected item sits in the centre.
            menuScrollView.setCenter(selectedMenuItem);
        }
    }

    @Override
    public void updateSearchEditTextString(String searchTxt) {
        searchEdit.setText(searchTxt);
        // Places the cursor at the end. setText also runs the text watcher, so on the fourth tab a
        // non-empty value also schedules a search.
        searchEdit.setSelection(searchTxt.length());
    }

    @Override
    public void cleanSearchEditText() {
        searchEdit.setText("");
    }

    @Override
    public String getSearchString() {
        return searchEdit.getText().toString();
    }

    /**
     * Clears the pager's views before handing it the new list; after this, the fragments field
     * points to the presenter's list instead of a copy.
     */
    @Override
    public void updateFragmentDatas(List<Fragment> fragment) {
        contentPager.removeAllViews();
        contentPager.removeAllViewsInLayout();
        fragments = fragment;
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void onDestroy() {
        // The presenter is shut down before the play bar is released, and super.onDestroy runs
        // last.
        searchPresenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks allow for onResume running without the presenter or bar being set.
        if (searchPresenter != null) {
            searchPresenter.onResume();
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.refreshInfo();
        }
        // Updates the fragments after the presenter's onResume has run.
        updateFragmentUI();
    }

    //在onResume后调用更新所有fragment
    private void updateFragmentUI() {
        // Calls the refresh hook only on the four fragment types checked below; other fragments in
        // the list are skipped.
        if (fragments == null) {
            return;
        }
        for (int index = 0; index < fragments.size(); index++) {
            Fragment fragment = fragments.get(index);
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

    /**
     * Slides in the filter panel; its grids keep their last highlighted choices.
     */
    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(drawerContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copies the four highlighted ids into the fields, closes the drawer and runs a new
            // search, so the getters only return filter values after this button is pressed.
            case R.id.filter_search:
                categoryId = categoryAdapter.getSelectedValue();
                genreId = genreAdapter.getSelectedValue();
                formatId = formatAdapter.getSelectedValue();
                qualityId = qualityAdapter.getSelectedValue();
                drawerLayout.closeDrawers();
                searchPresenter.onClickSearchButton();
                break;
            // Moves every grid back to its first entry without running a search and without
            // changing the stored ids.
            case R.id.filter_reset:
                categoryAdapter.setSelectedPosition(0);
                genreAdapter.setSelectedPosition(0);
                formatAdapter.setSelectedPosition(0);
                qualityAdapter.setSelectedPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Read from outside the activity; each returns the value stored by the last drawer search, or
     * the empty default.
     */
    public String getGenreId() {
        return genreId;
    }

    public String getFormatId() {
        return formatId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getQualityId() {
        return qualityId;
    }

}
