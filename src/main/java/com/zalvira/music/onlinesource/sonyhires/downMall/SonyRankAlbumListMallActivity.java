/*
 * Shows a ranking channel's albums as a paged list, fetched through SonyManager and reloaded
 * whenever the user picks a sort in the dialog or a sort and category in the side drawer. onCreate
 * builds the views, reads channelId and the title from the launching Intent, starts the first
 * request and loads the drawer's category choices. Each request sends channelId, the dialog's
 * filterType and filterValue, the drawer's sortId and categoryId, a page number and a page size of
 * 30. A full reload resets page to 1 and bumps requestGeneration so that replies to older requests
 * are ignored. Scrolling near the end fetches the next page and appends it to resourceList, which
 * the adapter mirrors, and tapping a row opens that album's track list.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyOptionMenuUtil;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForAlbumActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *          索尼榜单DownMall   专辑的点击列表
 */
public class SonyRankAlbumListMallActivity  extends BaseActivity implements View.OnClickListener {

    private static final Logger LOGGER = Logger.getLogger(SonyRankAlbumListMallActivity.class);
    private ListView listView;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageButton backButton;
    private Context context;
    /**
     * True from the manager's onLoad callback until a reply is handled; while true, no further
     * page is requested and the filter drawer won't open.
     */
    private boolean loading = false;
    private ItemClickListener itemClickListener;
    /**
     * Page sent with the next request: set to 1 on a full reload, or to the server's current page
     * plus one by the scroll listener.
     */
    private int page = 0;
    private String channelId = "";
    private String keyword = "";
    /**
     * filterType and filterValue come only from the sort dialog; both start empty and initView
     * clears them again.
     */
    private String filterType = "";
    private String filterValue = "";
    private TextView filterText;
    private int pageSize = 30;
    private BottomPlayBar bottomBar; //底部播放条
    
    /**
     * Every album loaded so far across pages, in order; the adapter holds a copy, and item clicks
     * index into this list, so the two must match after each success.
     */
    private List<SonyChannelResourceBean> resourceList = new ArrayList<> () ;
    /**
     * Bumped only on a full reload; each request captures it, and a reply whose captured value no
     * longer matches is dropped.
     */
    private int requestGeneration = 0;
    /**
     * Last page info from the server; null until the first success, which keeps the scroll
     * listener from paging before then.
     */
    private SonyPagination pagination;
    private AlbumAdapter albumAdapter;
    /**
     * sortId and categoryId are the drawer's choices as last confirmed; empty means the 全部 entry,
     * so no sort or category is sent.
     */
    private String sortId = "";
    private String categoryId = "";
    private DrawerLayout drawerLayout;
    private LinearLayout filterPanel;
    private GridView sortGrid;
    private GridView categoryGrid;
    private int columnCount;  // 每列显示的数量
    private List<Category2> sortList;
    private List<Category2> categoryList;
    private CategoryAdapter sortAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Last orientation handled by onConfigurationChanged; starts at 0 and is set nowhere else.
     */
    private int orientation;

    /**
     * Current display width in pixels, used to size the filter drawer after a rotation.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Wires the filter drawer: reset and confirm go to onClick, while a grid tap only moves that
     * grid's highlight, and the choice is read when confirm is pressed.
     */
    private void initGrids() {

        columnCount = getDeviceWightForCount();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        filterPanel = (LinearLayout) findViewById(R.id.filter_panel);
        Button btnSortReset = (Button)findViewById(R.id.btn_sort_reset);
        Button btnSortConfirm = (Button)findViewById(R.id.btn_sort_confirm);
        btnSortReset.setOnClickListener(this);
        btnSortConfirm.setOnClickListener(this);

        sortGrid = (GridView) findViewById(R.id.sort_grid);
        if (sortList == null) {
            sortList = new ArrayList<>();
        }

        // The array needs at least three entries: indexes 1 and 2 become sort ids 200 and 300, and
        // setCategories puts its own 全部 entry with id 0 first, so the grid shows three cells.
        String[] names = getResources().getStringArray(R.array.sony_sort_names);
        sortList.add(new Category2(200, names[1]));
        sortList.add(new Category2(300, names[2]));

        sortAdapter = new CategoryAdapter();
        sortAdapter.setCategories(sortList);
        sortGrid.setAdapter(sortAdapter);
        sortGrid.setNumColumns(columnCount);
        sortGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortAdapter.setSelected(position);
            }
        });

        // The category grid starts with only the 全部 entry; loadCategories fills in the rest when
        // its reply arrives.
        categoryGrid = (GridView) findViewById(R.id.category_grid);
        categoryAdapter = new CategoryAdapter();
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setNumColumns(columnCount);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryAdapter.setSelected(position);
            }
        });
    }

    /**
     * Fetches the drawer's categories; the reply is a JSON array string whose objects carry id and
     * name, and the list is cleared before refilling, so a repeat call replaces rather than
     * appends. A failure goes through the same handler as a failed album request.
     */
    private void loadCategories() {
        SonyManager.getInstance().requestAlbumCategoryList("top",new SonyManager.RequestListListener() {
            @Override
            public void onSuccess(Object o, SonyPagination newPagination, boolean isAppend) {
                String jsonString = (String)o;
                JSONArray items = JSON.parseArray(jsonString);
                if (categoryList == null) {
                    categoryList = new ArrayList<>();
                }
                categoryList.clear();
                for(int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    Category2 category = new Category2(item.getInteger("id"), item.getString("name"));
                    categoryList.add(category);
                }
                categoryAdapter.setCategories(categoryList);
            }

            @Override
            public void onFail(String msg) {
                onRequestFailed();
            }

            @Override
            public void onLoad() {

            }
        });
    }

    /**
     * One grid entry: id is what getSelectedId sends, with 0 meaning none, and name is the cell's
     * label.
     */
    class Category2 {
        String name = "";
        int id = 0;

        public Category2(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Backs both drawer grids with one highlighted position that starts at 0; setCategories leaves
     * that position unchanged.
     */
    class CategoryAdapter extends BaseAdapter {
        List<Category2> categories;
        int selectedIndex = 0;

        public CategoryAdapter() {
            this.categories = new ArrayList<> ();
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        /**
         * Index 0 is always the "全部" entry with id 0, which maps to an empty string so the request
         * carries no sort or category. Before setCategories has run the list is empty, and this
         * also returns an empty string.
         */
        public String getSelectedId() {
            if (selectedIndex >= categories.size()) {
                return "";
            }
            int id = categories.get(selectedIndex).id;
            if (id == 0) {
                return "";
            } else {
                return String.valueOf(id);
            }
        }

        /**
         * Puts a 全部 entry with id 0 at index 0 ahead of the given items, so grid position n maps
         * to item n-1 of the passed list.
         */
        public void setCategories(List<Category2> categoryList) {
            categories.clear();
            categories.add(new Category2(0, "全部"));
            categories.addAll(categoryList);
            notifyDataSetChanged();
        }

        /**
         * Redraws so getView moves the highlight; getSelectedId treats an index past the end as no
         * selection.
         */
        public void setSelected(int position) {
            this.selectedIndex = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryHolder holder;

            View view = convertView;
            if (convertView == null) {
                holder = new CategoryHolder();

                // A row is inflated only when no recycled view is given; the holder keeps its
                // label and background so later binds skip the lookups.
                view = LayoutInflater.from(getApplication()).inflate(R.layout.filter_item, null);
                holder.labelView = (TextView) view.findViewById(R.id.label);
                holder.backgroundView = (RelativeLayout) view.findViewById(R.id.background);
                view.setTag(holder);
            } else {
                holder = (CategoryHolder) view.getTag();
            }

            Category2 category = categories.get(position);
            holder.labelView.setText(category.name);
            // Both branches set the background and the text colour, so a recycled cell never keeps
            // the other state's look.
            if (position == selectedIndex) {
                SkinManager.getInstance().setBackground(holder.backgroundView, R.drawable.sony_filter_item_selected_shape);
                SkinManager.getInstance().setTextColor3(holder.labelView, R.color.white);
            } else {
                SkinManager.getInstance().setBackground(holder.backgroundView, R.drawable.sony_filter_item_normal_shape);
                SkinManager.getInstance().setTextColor3(holder.labelView, R.color.filter_item_label_normal);
            }
            return view;
        }

        class CategoryHolder {
            public TextView labelView;
            public RelativeLayout backgroundView;
        }
    }

    /**
     * Inflates the layout and finds the views that initGrids and initListener use, so it has to
     * run first in onCreate.
     */
    private void initView() {
        setContentView(R.layout.sony_activity_rank_song1);

        //右滑退出
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = findViewById(R.id.sliding_id);
        // Sliding the page from left to right closes the activity.
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(finished -> {
            finish();
        });


        listView = findViewById(R.id.recommend_hires_album_list);
        progressBar = findViewById(R.id.progressBar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageButton) findViewById(R.id.back);

        albumAdapter = new AlbumAdapter();
        listView.setAdapter(albumAdapter);

        LinearLayout sortButton = (LinearLayout) findViewById(R.id.sony_sort_button);
        filterText = (TextView) findViewById(R.id.sony_filter_text);
        LinearLayout filterButton = (LinearLayout) findViewById(R.id.btn_filter);
        sortButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        // Both filters start empty, so the first request goes out without a dialog filter.
        filterType = "";
        filterValue = "";
        initGrids();
    }

    @Override
    public void onClick(View v) {
        // Returns early when the shared utility reports a repeated click.
        if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sony_sort_button:
                // The dialog's choice sets filterType and filterValue, shows its label and starts
                // a full reload from page 1.
                SonyOptionMenuUtil.showSortDialog(context, 4, new SonyOptionMenuUtil.SortCallback2() {
                            @Override
                            public void onSortSelected(String sortType, String sortId, String label) {
                                filterType = sortType;
                                filterValue = sortId;
                                filterText.setText(label);
                                requestDatasOnline(true);
                            }
                        }
                );
                break;
            case R.id.btn_filter:
                if (loading) {
                    return;
                }
                drawerLayout.openDrawer(filterPanel);
                break;
            case R.id.btn_sort_confirm:
                // Only confirm copies the grid highlights into sortId and categoryId: choosing the
                // 200 sort sends "200", while 全部 sends an empty string.
                sortId = sortAdapter.getSelectedId();
                categoryId = categoryAdapter.getSelectedId();
                requestDatasOnline(true);
                drawerLayout.closeDrawers();
                break;
            case R.id.btn_sort_reset:
                // Reset only highlights 全部 in both grids; nothing is requested until confirm.
                sortAdapter.setSelected(0);
                categoryAdapter.setSelected(0);
                break;
        }
    }

    /**
     * 屏幕方向变化处理事件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams params = filterPanel.getLayoutParams();
        // Only acts when the orientation differs from the one stored last time.
        if (orientation != newConfig.orientation) {
            columnCount = getDeviceWightForCount();
            // The drawer takes 80% of the width: a 1920-pixel-wide screen gives 1536 pixels, and
            // the grids get 1920 / 400 = 4 columns.
            params.width = getScreenWidth() * 8 / 10;
            filterPanel.setLayoutParams(params);
            sortGrid.setNumColumns(columnCount);
            categoryGrid.setNumColumns(columnCount);
            orientation = newConfig.orientation;
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        // Order matters: initView creates the views, initListener reads channelId and starts the
        // first album request, then the bottom bar is added and the category request goes out.
        super.onCreate(arg0);

        context = this;
        initView();
        initListener(getIntent());
        initBottom();

        NetStatus.networkStatusOK(this);

        loadCategories();
    }

    @Override
    public void onDestroy() {
        // bottomBar is set only in initBottom, so this guards the case where that never ran.
        if(bottomBar != null){
            bottomBar.onDestroy();
        }

        super.onDestroy();
    }

    private void initBottom() {
        RelativeLayout bottomContainer = findViewById(R.id.lay_bottom_bar);
        bottomBar = new BottomPlayBar(this);
        bottomContainer.addView(bottomBar.getView());

        // The whole bar container is hidden on the TV product build or when Util.checkIsLanShow
        // returns true.
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV() || Util.checkIsLanShow(this)) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets item clicks, the paging scroll listener and the back button, then reads the channel and
     * title from the Intent; channelId must be read before updateDatas starts the first request.
     */
    private void initListener(Intent in) {
        itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) { // 当不滚动时
                    case SCROLL_STATE_IDLE: // 判断滚动到底部
                        // The next page is asked for only when scrolling stops, nothing is loading
                        // and the server reported more pages than the current one.
                        if (!loading && pagination != null && pagination.getCurrent() < pagination.getPages()) {
                            // Fires when the last visible row is within 25 of the end or past two
                            // thirds of the list: with 30 rows, row 5 already qualifies (30 - 25);
                            // with 90 rows, row 60 (2 * 90 / 3) qualifies before row 65.
                            if(view.getLastVisiblePosition()>=view.getCount()-25 || view.getLastVisiblePosition()>=2*view.getCount()/3) {
                                // page is set here because requestDatasOnline(false) uses page and
                                // the current generation as they stand.
                                page = pagination.getCurrent()+1;
                                requestDatasOnline(false);
                            }
                        }
                        // If a load is already running and the user has reached the last three
                        // rows, the spinner is shown so the wait is visible.
                        if (loading && view.getLastVisiblePosition() >= view.getCount() - 3) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }

        });

        backButton.setOnClickListener(this);

        channelId = in.getStringExtra("channelId");
        String name = in.getStringExtra("name");
        if (name != null) {
            titleView.setText(name);
        }

        updateDatas();
    }

    /**
     * Holds its own copy of the albums; setAlbums replaces the contents with the whole accumulated
     * list after each successful page.
     */
    class AlbumAdapter extends BaseAdapter {
        List<SonyChannelResourceBean> albums = new ArrayList<>();

        private void setAlbums(List<SonyChannelResourceBean> list) {
            albums.clear();
            albums.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (albums == null) {
                return 0;
            }
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.sony_downmall_rank_album_item, null);
                holder = new AlbumHolder();
                holder.coverView = (ImageView) convertView.findViewById(R.id.albumCover);
                holder.titleView = (TextView) convertView.findViewById(R.id.albumTitle);
                holder.artistView = (TextView) convertView.findViewById(R.id.artist);
                holder.badgeView = (ImageView) convertView.findViewById(R.id.badge);
                holder.labelContainer = (LinearLayout) convertView.findViewById(R.id.labelContainer);
                convertView.setTag(holder);
            } else {
                holder = (AlbumHolder) convertView.getTag();
            }

            loadImage(albums.get(position).getIcon(), holder.coverView);
            holder.titleView.setText(albums.get(position).getName());
            holder.artistView.setText(albums.get(position).getArtist());

            // Rows are recycled, so the previous album's label icons are removed before this one's
            // are added; otherwise they would pile up.
            holder.labelContainer.removeAllViews();
            String labelStr = albums.get(position).getLabelList();

            if (!TextUtils.isEmpty(labelStr)) {
                // The label list is a JSON array string; each entry's url becomes one small icon,
                // and an empty string or an empty or null parsed list leaves the row with no
                // icons.
                List<AlbumLabel> labels = AliJsonUtil.getArrayList(labelStr, AlbumLabel.class);
                if (labels != null && labels.size() > 0) {
                    for (int i = 0; i < labels.size(); i++) {
                        ImageView labelView = createLabelIcon(labels.get(i).getUrl());
                        holder.labelContainer.addView(labelView);
                    }
                }
            }

            return convertView;
        }

        class AlbumHolder {
            ImageView coverView;
            TextView titleView;
            TextView artistView;
            ImageView badgeView;
            LinearLayout labelContainer;
        }
    }

    /**
     * 下载并显示专辑封面
     */
    private void loadImage(String url, ImageView imageView) {
        // Shows the default album icon until Glide delivers the cover.
        Glide.with(this).load(url)
                .placeholder(R.drawable.hiby_default_album_icon)
                .into(imageView);
    }

    /**
     * 根据指定的URL下载图标，并动态创建ImageView
     */
    private ImageView createLabelIcon(String url) {
        // The ImageView is returned at once with no bitmap; it gets its size and image only when
        // Glide delivers the bitmap.
        final ImageView labelView = new ImageView(context);
        // RESULT keeps the decoded, transformed image in Glide's disk cache, so a label url seen
        // again is not processed anew.
        Glide.with(this).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                int labelHeight = Util.dip2px(context, 13);
                // Height is fixed at 13 dp and width scaled to keep the aspect ratio: a 60x20
                // bitmap, with 13 dp equal to 39 px, becomes 117x39 px, followed by a 5 dp right
                // margin.
                int labelWidth = bitmap.getWidth() * labelHeight / bitmap.getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelWidth, labelHeight);
                params.setMargins(0, 0, Util.dip2px(context, 5), 0);

                labelView.setLayoutParams(params);
                labelView.setImageBitmap(bitmap);
            }
        });

        return labelView;
    }

    private void updateDatas() {
        // Centres the title, then starts a full load from page 1.
        titleView.setGravity(Gravity.CENTER);

        requestDatasOnline(true);
    }

    /**
     *  打开单个专辑
     * @param  resourceBean 频道资源
     */
    private void openAlbumDetail( final SonyChannelResourceBean resourceBean ){
        // The track list screen gets the album id, its cover url and the fixed resource type
        // "album".
        Intent in = new Intent(SonyRankAlbumListMallActivity.this, SonyTrackListForAlbumActivity.class);
        in.putExtra("id",resourceBean.getId());
        in.putExtra("icon",resourceBean.getIcon());
        in.putExtra("resourceType","album");
        startActivity(in);
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            if(com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
                return;
            }
            // pos indexes resourceList directly, which lines up with the rows because the adapter
            // is refilled from that list after every success.
            openAlbumDetail(resourceList.get(pos));
        }

    }

    private void requestDatasOnline(boolean showProgress) {
        // true means a fresh load: page resets to 1, the spinner shows and the generation is
        // bumped; false fetches the page already set by the scroll listener under the current
        // generation.
        if (showProgress) {
            page = 1;
            progressBar.setVisibility(View.VISIBLE);
            requestGeneration++;
        }
        final int generation = requestGeneration;
        SonyManager.getInstance().requestChannelResourceList(channelId, filterType, filterValue, "album", sortId, categoryId, page, pageSize, new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
                // loading turns true only when the manager calls onLoad, not when this method is
                // entered.
                loading = true;
            }

            @Override
            public void onSuccess(Object o, SonyPagination newPagination, boolean isAppend) {
                // A reply to a request made before the latest full reload is discarded: if page 2
                // is in flight under generation 3 and the user confirms a filter (generation 4),
                // the page 2 reply is dropped.
                if (generation != requestGeneration) {
                    return;
                }
                pagination = newPagination;
                List<SonyChannelResourceBean> list = (List<SonyChannelResourceBean>) o;
                // A reply for page 1 starts the list over; any other page is appended to what is
                // already loaded.
                if (pagination.getCurrent() == 1) {
                    resourceList.clear();
                }
                resourceList.addAll(list);
                onRequestSuccess(resourceList);
            }

            @Override
            public void onFail(String msg) {
                onRequestFailed();
            }
        });
    }

    /**
     * Shared by album and category failures: the list keeps what it had, and clearing loading lets
     * paging and the drawer work again.
     */
    private void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    private void onRequestSuccess(List<SonyChannelResourceBean> items) {
        // Hands the adapter the whole accumulated list, not just the new page, then clears
        // loading.
        albumAdapter.setAlbums(items);
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * One grid column per 400 pixels of width, never fewer than 2: 1080 px gives 2, 720 px would
     * give 1 and is raised to 2, and 1920 px gives 4.
     */
    private int getDeviceWightForCount() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int tempCount = screenWidth / 400;
        if (tempCount < 2) {
            tempCount = 2;
        }
        return tempCount;
    }
}
