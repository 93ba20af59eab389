/*
 * Shows one artist's albums from the Sony online source in a paged list, with a side drawer of
 * price, genre, sort and format filters. onCreate reads the stream flag, builds the views and
 * filter grids, and requests page one through getAlbumByArtist with the artist name from the
 * "ARTISTS" extra. The genre grid is refilled when requestAlbumCategoryList answers. Filter
 * choices stay in the grid adapters until confirm copies their ids into the selected* fields and
 * restarts the request. A generation counter drops answers to superseded first-page requests.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.DownloadAlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * 艺术家的专辑列表
 */
public class SonyArtistAlbumListActivity extends BaseActivity implements View.OnClickListener {
    private static final Logger LOGGER = Logger.getLogger(SonyArtistAlbumListActivity.class);
    private TextView titleView;
    private ListView albumListView;
    private ImageButton backButton;
    private Context context;
    private ProgressBar loadingBar;
    private AlbumAdapter albumAdapter;
    private BottomPlayBar bottomBar;
    private AlbumItemClickListener albumClickListener;
    private TextView headerView;
    /**
     * True while a next-page request started from the scroll listener is pending; it blocks
     * further scroll requests until onRequestSuccess or onRequestFailed clears it.
     */
    private boolean loading = false;
    /**
     * Page counter: set to 1 by a reset request and raised by one for each next-page request.
     */
    private int pageIndex = 0;
    /**
     * Raised only on reset requests; each request captures its value at start so onSuccess can
     * drop answers that belong to an older generation.
     */
    private int requestGeneration = 0;
    /**
     * Pagination from the latest successful album response; it is null until the first success,
     * which keeps the scroll listener from paging before any data arrived.
     */
    private SonyPagination pagination;
    /**
     * Album list from the latest successful response; the item click listener indexes into this
     * list by row position.
     */
    private List<SonyAlbumInfoBean> albums;
    private String queryKeyword = "";
    private String querySort = "";
    /**
     * Read from the "isStream" extra, default true; it picks "S" or "D" for the request, shows or
     * hides the filter button, and chooses which label list each row draws.
     */
    private boolean streamMode;
    private String artistName;
    private int pageSize = 20;
    /**
     * These filter ids go with every album request, but only the confirm button changes them, so
     * they stay empty until the user applies a filter.
     */
    private String selectedPriceId = "";     //价格
    private String selectedGenreId = "";     //流派
    private String selectedFormatId = "";    //格式
    private String selectedSortId = "";      //排序

    private TextView filterButton;

    private DrawerLayout drawerLayout;
    private LinearLayout filterPanel;
    private GridView priceGrid;
    private GridView genreGrid;
    private GridView sortGrid;
    private GridView formatGrid;

    /**
     * Despite its name, priceAdapter backs the genre grid, while priceAdapterSelection backs the
     * price grid.
     */
    private CategoryAdapter priceAdapter;   //GridView采用的Adapter
    private CategoryAdapter priceAdapterSelection;
    private CategoryAdapter sortAdapter;
    private CategoryAdapter formatAdapter;
    
    /**
     * Kept as fields so initFilterGrids can fill them and loadCategories can later rebuild the
     * genre entries in place.
     */
    private List<FilterItem> priceItems;
    private List<FilterItem> genreItems;

    /**
     * Pairs the id sent to the server with the label shown in a filter grid cell.
     */
    private class FilterItem{
        private String id;
        private String name;

        public FilterItem(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private class AlbumViewHolder {
        ImageView coverView;
        TextView  titleView;
        TextView  artistView;
        ImageView badgeView;
        LinearLayout labelContainer;
    }


    /**
     * Drops the tap when checkExtraClick reports true; otherwise opens the detail screen for the
     * album at the tapped position of the albums field.
     */
    private class AlbumItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
                return;
            }

            SonyAlbumInfoBean albumBean = albums.get(position);
            startAlbumDetail(albumBean);
        }
    }

    /**
     * Keeps its own copy of the albums: setAlbums empties and refills that copy from the given
     * list, then refreshes the view.
     */
    private class AlbumAdapter extends BaseAdapter {
        private List<SonyAlbumInfoBean> albumItems = new ArrayList<>();

        private void setAlbums(List<SonyAlbumInfoBean> items) {
            albumItems.clear();
            albumItems.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albumItems == null ? 0 : albumItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return albumItems.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View view, ViewGroup arg2) {
            AlbumViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(getApplication()).inflate(R.layout.activity_sony_download_item_of_album, null);

                viewHolder = new AlbumViewHolder();
                viewHolder.coverView = (ImageView) view.findViewById(R.id.iv_album);
                viewHolder.titleView = (TextView) view.findViewById(R.id.tv_album_name);
                viewHolder.artistView = (TextView) view.findViewById(R.id.artist_name_download_all);
                viewHolder.badgeView = (ImageView) view.findViewById(R.id.iv_show_quality);
                viewHolder.labelContainer = view.findViewById(R.id.ll_album_label_container);

                view.setTag(viewHolder);
            } else {
                viewHolder = (AlbumViewHolder) view.getTag();
            }

            final SonyAlbumInfoBean album = albumItems.get(arg0);
            downLoadImage(album.getSmall(), viewHolder.coverView);

            // A download-mode album whose access type contains "D" gets the "[下载商城]" prefix;
            // startAlbumDetail uses the same test to pick the mall screen.
            if (!Boolean.valueOf(streamMode) && album.getAccessType().contains("D")) {
                viewHolder.titleView.setText("[下载商城]" + album.getName());
            } else {
                viewHolder.titleView.setText(album.getName());
            }

            viewHolder.artistView.setText(album.getArtist());

            // A recycled row still holds the previous album's label icons, so the container is
            // emptied before this album's icons are added.
            viewHolder.labelContainer.removeAllViews();
            // Stream mode draws icons from the JSON in getLabelList; download mode draws them from
            // getLabelList4Download, one ImageView per parsed entry, and none when parsing yields
            // null or an empty list.
            if(streamMode){
                List<AlbumLabel> labelArrayList = AliJsonUtil.getArrayList(album.getLabelList(),
                        AlbumLabel.class);
                if (labelArrayList != null && labelArrayList.size() > 0) {
                    for (int i = 0; i < labelArrayList.size(); i++) {
                        ImageView imageView = downLoadIcon(labelArrayList.get(i).getUrl());
                        viewHolder.labelContainer.addView(imageView);
                    }
                }
            }else {
                List<DownloadAlbumLabel> labelList4Download = AliJsonUtil.getArrayList(album.getLabelList4Download(),
                        DownloadAlbumLabel.class);
                if (labelList4Download != null && labelList4Download.size() > 0) {
                    for (int i = 0; i < labelList4Download.size(); i++) {
                        ImageView imageView = downLoadIcon(labelList4Download.get(i).getIconUrl());
                        viewHolder.labelContainer.addView(imageView);
                    }
                }
            }

            return view;
        }
    }

    /**
     * 下载图片
     */
    private void downLoadImage(String imgUrl, ImageView imageView) {
        // The small default album drawable shows until Glide delivers the cover.
        Glide.with(this).load(imgUrl).placeholder(R.drawable.skin_default_album_small).into(imageView);
    }

    /**
     * Returns a new ImageView at once; it stays empty and unsized until Glide delivers the bitmap,
     * which then fixes its height at 13dp and its right margin at 5dp.
     */
    private ImageView downLoadIcon(String imgUrl) {
        final ImageView imageView = new ImageView(context);
        Glide.with(this).load(imgUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).
                into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                            glideAnimation) {
                        int height = Util.dip2px(context, 13);
                        // Width keeps the bitmap's proportion with integer division: if dip2px
                        // gives 26, a 60 by 20 bitmap becomes 60*26/20 = 78 pixels wide.
                        int width = resource.getWidth() * height / resource.getHeight();
                        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(width, height);
                        params.setMargins(0,0, Util.dip2px(context, 5),0);
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    }
                });
        return imageView;
    }

    /**
     * Adds the shared play bar to the bottom layout, then hides that layout when
     * checkAppIsProductTV or checkIsLanShow reports true.
     */
    private void initBottom(){
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomBar = new BottomPlayBar(this);
        relativeLayout.addView(bottomBar.getView());

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV() || Util.checkIsLanShow(this)) {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    private void initListener(Intent intent) {
        albumClickListener = new AlbumItemClickListener();
        albumListView.setOnItemClickListener(albumClickListener);
        albumListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts only once scrolling has stopped with the last row visible, no
                // request pending and a pagination known; pages 3 with current 1 passes, pages 2
                // with current 2 does not.
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition()==view.getCount()-1 && !loading && pagination != null) {
                    if (pagination.getPages() > pagination.getCurrent()) {
                        loadingBar.setVisibility(View.VISIBLE); // show loading bar
                        requestDatasOnline(false); // request next page data
                        // Set after the call so later idle events at the bottom start no second
                        // request until a callback clears the flag.
                        loading = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The filter drawer opens only from this button, and the button is hidden in
                // download mode, so only stream mode can change the filter ids.
                drawerLayout.openDrawer(filterPanel);
            }
        });

        if(!streamMode){
            filterButton.setVisibility(View.GONE);
        }

        // The artist name must be set before updateDatas, because the request passes it to
        // getAlbumByArtist.
        artistName = getIntent().getStringExtra("ARTISTS");
        if (artistName != null) {
            titleView.setText(artistName);
        }

        updateDatas();
    }

    /**
     * Must run before initListener and initBottom, since both use views looked up here; it also
     * sets the adapter that later results go into.
     */
    private void initView() {
        setContentView(R.layout.activity_sony_album_list);
        ((SlidingFinishFrameForLToRLayout) findViewById(R.id.layout_parent)).setOnSlidingFinish(state -> finish());

        albumListView = (ListView) findViewById(R.id.lv_new_album_list);
        loadingBar = (ProgressBar) findViewById(R.id.pb_album_list);
        SkinManager.getInstance().tintIndeterminateProgress(loadingBar);
        titleView = (TextView) findViewById(R.id.tv_artitst_name_of_album);
        backButton = (ImageButton)findViewById(R.id.common_back_imgbtn);
        backButton.setContentDescription(getString(R.string.back));
        albumAdapter = new AlbumAdapter();
        albumListView.setAdapter(albumAdapter);

        headerView = (TextView)findViewById(R.id.tv_name_of_album);
        filterButton = findViewById(R.id.iv_all_select);

        initFilterGrids();
    }

    private void initFilterGrids(){
        drawerLayout = findViewById(R.id.drawer_layout);
        filterPanel = findViewById(R.id.filter_panel);
        Button resetButton = findViewById(R.id.btn_reset);
        Button confirmButton = findViewById(R.id.btn_confirm);
        SkinManager.getInstance().applyCustomColor(resetButton,true);
        SkinManager.getInstance().applyCustomColor(confirmButton,true);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        priceGrid = (GridView) findViewById(R.id.price_grid);
        // Entries 1 and 2 of the price string array give the labels, so that array needs at least
        // three entries; the first cell always uses id "0".
        if(priceItems == null){
            priceItems = new ArrayList<FilterItem>();
        }
        String[] priceStrings = this.getResources().getStringArray(R.array.online_sony_download_price_filter);
        priceItems.add(new FilterItem("0", "全部"));
        priceItems.add(new FilterItem("200", priceStrings[1]));
        priceItems.add(new FilterItem("300", priceStrings[2]));
        priceAdapterSelection = new CategoryAdapter();
        priceAdapterSelection.setItems(priceItems);
        priceGrid.setAdapter(priceAdapterSelection);
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                priceAdapterSelection.setSelectedIndex(position);
            }
        });
        
        genreGrid = (GridView) findViewById(R.id.gv_genre);
        priceAdapter = new CategoryAdapter();
        genreGrid.setAdapter(priceAdapter);
        // Names and ids are paired by index, so the ids array must be at least as long as the
        // names array; these entries show until loadCategories replaces them.
        List<String> listGenre = new ArrayList<>
                (Arrays.asList(getResources().getStringArray(R.array.vendor_list_for_search_names)));
        List<String> listGenreIds = new ArrayList<>
                (Arrays.asList(getResources().getStringArray(R.array.vendor_list_for_search_ids)));

        genreItems = new ArrayList<>();
        for(int i = 0; i < listGenre.size(); i++){
            genreItems.add(new FilterItem(listGenreIds.get(i), listGenre.get(i)));
        }
        priceAdapter.setItems(genreItems);
        genreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                priceAdapter.setSelectedIndex(position);
            }
        });

        sortGrid = findViewById(R.id.sort_grid);
        sortGrid.setVisibility(View.VISIBLE);
        sortAdapter = new CategoryAdapter();
        sortGrid.setAdapter(sortAdapter);
        // Sort names and values are paired by index in the same way, so the values array must be
        // at least as long as the names array.
        List<String> sortNames = new ArrayList<String>
                                 (Arrays.asList(getResources().getStringArray(R.array.online_sony_download_album_sort_names)));
        List<String> sortIds = new ArrayList<String>
                               (Arrays.asList(getResources().getStringArray(R.array.online_sony_download_sort_item_values)));
        List<FilterItem> sortItems = new ArrayList<>();
        for(int i = 0; i < sortNames.size(); i++){
            sortItems.add(new FilterItem(sortIds.get(i), sortNames.get(i)));
        }
        sortAdapter.setItems(sortItems);
        sortGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortAdapter.setSelectedIndex(position);
            }
        });

        formatGrid = findViewById(R.id.format_grid);
        formatGrid.setVisibility(View.VISIBLE);
        formatAdapter = new CategoryAdapter();
        formatGrid.setAdapter(formatAdapter);
        // The first format cell sends an empty id and the second sends "FLAC".
        List<FilterItem> formatItems = new ArrayList<>();
        formatItems.add(new FilterItem("", "全部"));
        formatItems.add(new FilterItem("FLAC", "FLAC"));
        formatAdapter.setItems(formatItems);
        formatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                formatAdapter.setSelectedIndex(position);
            }
        });
    }

    /**
     * Single-choice adapter for one filter grid: selectedIndex starts at 0, so the first cell is
     * chosen until a tap moves it, and getSelectedId needs at least one item.
     */
    private class CategoryAdapter  extends  BaseAdapter{

        private List<FilterItem> items = new ArrayList<>();
        private int selectedIndex = 0;

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public String getSelectedId() {
            return items.get(selectedIndex).id;
        }

        /**
         * Copies the given list, so later changes to the caller's list do not show until setItems
         * is called again.
         */
        public void setItems(List<FilterItem> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        /**
         * Takes the tapped position as is and redraws the grid so only the new cell gets the
         * selected style.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder viewHolder = null;
            if(convertView == null){
                viewHolder = new CategoryViewHolder();
                convertView = LayoutInflater.from(getApplication()).inflate((R.layout.online_sony_vendor_grid_view_item), null);
                viewHolder.label = (TextView)convertView.findViewById((R.id.text_vendor_name));
                viewHolder.background = (RelativeLayout)convertView.findViewById(R.id.r_latout);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (CategoryViewHolder)convertView.getTag();
            }
            viewHolder.label.setText(items.get(position).name);
            // The chosen cell gets the accent background and button text color; every other cell
            // gets the normal background and primary text color.
            if(position == selectedIndex){
                SkinManager.getInstance().setBackground(viewHolder.background, R.drawable.shape_corner_accent_theme_full);
                SkinManager.getInstance().setTextColor3(viewHolder.label, R.color.skin_button_text);
            }else{
                SkinManager.getInstance().setBackground(viewHolder.background, R.drawable.shape_corner_normal_full);
                SkinManager.getInstance().setTextColor3(viewHolder.label, R.color.skin_primary_text);
            }
            return  convertView;
        }

        private class CategoryViewHolder {
            TextView label;
            RelativeLayout background;
        }
    }

    /**
     * Shared by failed album and category requests: it shows the list, hides the loading bar and
     * clears loading so scrolling can retry.
     */
    private void onRequestFailed(){
        albumListView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        loading=false;
    }


    /**
     * Replaces the shown albums with the given list and clears the loading state set by the scroll
     * listener.
     */
    private void onRequestSuccess(List<SonyAlbumInfoBean> items){
        albumAdapter.setAlbums(items);
        albumListView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * A reset request sets pageIndex to 1 and starts a new generation; a next-page request raises
     * pageIndex and keeps the current generation.
     */
    private void requestDatasOnline(boolean resetIndex) {
        if (resetIndex) {
            pageIndex = 1;
            requestGeneration++;
        }else {
            pageIndex++;
        }
        // "D" is sent in download mode and "S" in stream mode.
        String isChecked = "D";
        if(streamMode){
            isChecked = "S";
        }
        // Captured per request; for example, if a confirm raises the generation from 2 to 3, a
        // late answer captured with 2 is ignored.
        final int generation = requestGeneration;
        SonyManager.getInstance().getAlbumByArtist(
                artistName,
                isChecked, selectedGenreId, selectedPriceId, selectedFormatId, selectedSortId,
                new SonyManager.RequestListListener() {

                    @Override
                    public void onSuccess(Object data, SonyPagination pagination, boolean sort) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        // Both the pagination and the albums field are replaced, so the scroll
                        // test and item clicks follow the newest accepted answer.
                        SonyArtistAlbumListActivity.this.pagination = pagination;
                        albums = (List<SonyAlbumInfoBean>) data;
                        onRequestSuccess(albums);
                    }

                    @Override
                    public void onLoad() {
                        // onLoad only shows the loading bar; onRequestSuccess or onRequestFailed
                        // hides it again.
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String msg) {
                        onRequestFailed();
                    }
                });
    }

    /**
     * Centers the title and starts a fresh first-page request with the current filter ids.
     */
    private void updateDatas(){
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(true);
    }


    /**
     * 启动专辑详情界面
     */
    private void startAlbumDetail(SonyAlbumInfoBean albumBean) {
        // Download-mode albums whose access type contains "D" open
        // SonyTrackListForAlbumMallActivity, and all others open SonyTrackListForAlbumActivity,
        // matching the title prefix test in getView.
        Intent intent;
        if (!streamMode && albumBean.getAccessType().contains("D")) {
            //下载商城
            intent = new Intent(this, SonyTrackListForAlbumMallActivity.class);
        } else {
            intent = new Intent(this, SonyTrackListForAlbumActivity.class);
        }
        // Only the album id is passed to the detail screen, under the "id" extra.
        intent.putExtra("id", albumBean.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Back, reset and confirm share this guard, so a tap that checkExtraClick flags does
        // nothing.
        if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.common_back_imgbtn:
                finish();
                break;
            //重置
            case R.id.btn_reset:
                // Reset only moves every grid back to its first cell; the selected ids and the
                // list are unchanged until confirm.
                priceAdapterSelection.setSelectedIndex(0);
                priceAdapter.setSelectedIndex(0);
                formatAdapter.setSelectedIndex(0);
                sortAdapter.setSelectedIndex(0);
                break;
            //确定
            case R.id.btn_confirm:
                // Confirm copies each grid's chosen id into the request fields, then starts a new
                // generation at page one before closing the drawer.
                selectedPriceId = priceAdapterSelection.getSelectedId();
                selectedGenreId = priceAdapter.getSelectedId();
                selectedFormatId = formatAdapter.getSelectedId();
                selectedSortId = sortAdapter.getSelectedId();
                requestDatasOnline(true);
                drawerLayout.closeDrawers();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: streamMode is read before initListener uses it, initView finds the views
        // the later steps use, and initListener issues the first album request.
        super.onCreate(savedInstanceState);
        context = this;
        streamMode = getIntent().getBooleanExtra("isStream",true);
        initView();
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(this);
        loadCategories();
        setStatusBarHeight(findViewById(R.id.fl_bg));
    }


    @Override
    protected void onDestroy() {
        // Releases the play bar before the base class teardown, skipping this when onCreate did
        // not get as far as creating it.
        if (bottomBar != null) {
            bottomBar.onDestroy();
        }
        super.onDestroy();
    }

    private void loadCategories(){

        // Fetches the genre categories; the answer is a JSON array string whose objects give "id"
        // and "name".
        SonyManager.getInstance().requestAlbumCategoryList("top", new SonyManager.RequestListListener() {
            @Override
            public void onSuccess(Object data, SonyPagination pagination, boolean sort) {
                JSONArray jsonArray = JSON.parseArray((String) data);
                if(genreItems == null){
                    genreItems = new ArrayList<>();
                }
                genreItems.clear();
                // An "全部" entry with an empty id goes first, so the default genre selection sends
                // an empty id.
                genreItems.add(new FilterItem("", "全部"));
                for(int i = 0; i < jsonArray.size(); i++){
                    JSONObject jsonObject =  jsonArray.getJSONObject(i);
                    genreItems.add(new FilterItem(jsonObject.getString("id"), jsonObject.getString("name")));
                }
                // The adapter keeps its own copy, so the rebuilt list has to be handed over again
                // before the grid shows it.
                priceAdapter.setItems(genreItems);
            }
            @Override
            public void onLoad() {
            }

            @Override
            public void onFail(String msg) {
                // A failed category request uses the same reset as a failed album request, which
                // also clears loading and hides the loading bar.
                onRequestFailed();
            }
        });
    }
}
