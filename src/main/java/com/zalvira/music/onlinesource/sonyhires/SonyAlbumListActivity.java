/*
 * Shows a paged list of albums for the category and sub-category passed in the launching Intent,
 * loaded through SonyManager and narrowed by a sort dialog and a side drawer of genre, style and
 * year grids. Responses are stored per page number in albumPages, flattened into albumList and
 * copied into AlbumListAdapter. More pages load when scrolling stops near the end, and also
 * automatically until three pages' worth of albums are present. A refresh clears the pages and
 * raises requestGeneration, so replies from an earlier query are dropped. onCreate must run
 * initView before initListener, because initListener uses the views and starts the first request.
 */
package com.zalvira.music.onlinesource.sonyhires;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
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

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SonyAlbumListActivity extends BaseActivity implements View.OnClickListener {
    public static final Logger LOGGER = Logger.getLogger(SonyAlbumListActivity.class);
    public static final String TAG = LOGGER.getName();
    public ListView albumListView;
    public ProgressBar loadingProgress;

    public TextView categoryLabel;
    public TextView titleView;
    public ImageButton backButton;
    public AlbumItemClickListener itemClickListener;

    public AlbumListAdapter albumAdapter;
    /**
     * Rebuilt from albumPages on every accepted response; item clicks index into it, and its order
     * matches the adapter's copy.
     */
    public List<SonyAlbumInfoBean> albumList = new ArrayList<>();
    public String categoryId;
    public String albumSubId;
    /**
     * Set true by the request's onLoad callback and false on success or failure; while true,
     * scroll paging is skipped and the filter drawer will not open.
     */
    public boolean loading = false;

    /**
     * genreId and styleId come from the sort dialog, while the three drawer filters below come
     * from the grids; both sets are sent with every request.
     */
    public String genreId="";
    public String styleId="";

    public DrawerLayout  drawerLayout;
    public LinearLayout  drawerContent;
    public GridView genreGrid,styleGrid,yearGrid;

    public FilterOptionAdapter  genreAdapter ,styleAdapter,yearAdapter;

    /**
     * Used as the request's page size, as the scroll threshold and, times three (90 albums), as
     * the auto-fill target.
     */
    public int pageSize = 30;
    /**
     * Page number for the next request; set back to 1 on refresh and otherwise taken from the last
     * pagination plus one.
     */
    public int currentPage = 1;

    /**
     * Last pagination received from the server; stays null until the first success, which keeps
     * scroll paging off.
     */
    public SonyPagination pagination;

    public String genreFilter = "";
    public String styleFilter = "";
    public String yearFilter = "";
    public String sortFilter = "";

    /**
     * Keyed by the page number the server reports; LinkedHashMap keeps pages in arrival order when
     * flattened, and a repeated page number replaces the earlier list.
     */
    public Map<Integer, List<SonyAlbumInfoBean>> albumPages = new LinkedHashMap<>();

    /**
     * Raised on every refresh, so responses to requests made for an earlier query are dropped.
     */
    private int requestGeneration = 0;

    public BottomPlayBar playBar;
    public RelativeLayout playBarContainer;
    public int columnCount;
    /**
     * Starts at 0, which matches neither the portrait nor the landscape value, so the first
     * configuration change always recomputes the grid columns.
     */
    public int orientation;

    /**
     * Called on every row bind, so a recycled row starts a new load for its current album and
     * shows the placeholder until it finishes.
     */
    private void downLoadImage(String url, ImageView imageView) {
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.hiby_logo)
                .into(imageView);
    }

    /**
     * Allows one filter column per 400 px of display width, with a floor of two: 720 px gives 1,
     * raised to 2; 1600 px gives 4.
     */
    private int getDeviceWightForCount() {

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();

        int columnCount = width / 400;
        if (columnCount < 2) columnCount = 2;

        // This device model is limited to two columns.
        if (columnCount>2&&"25113PN0EC".equals(Build.MODEL)&&"Xiaomi".equals(Build.BRAND)){
            return 2;
        }

        return columnCount;
    }

    /**
     * Adds the play bar's view to its container; when Util.checkIsLanShow is true the bar is made
     * visible, but the container is hidden until a portrait configuration change shows it.
     */
    private void initBottom() {
        playBarContainer = findViewById(R.id.ll_play_gotolrc_lanaguage);
        playBar = new BottomPlayBar(SonyAlbumListActivity.this);
        playBarContainer.addView(playBar.getView());
        if(Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }


    /**
     * Wires row clicks and scroll paging, reads the Intent extras and starts the first refresh
     * through updateDatas.
     */
    private void initListener(Intent intent) {
        itemClickListener = new AlbumItemClickListener();
        albumListView.setOnItemClickListener(itemClickListener);
        albumListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Load the next page once the list stops near its end.
                    if (!loading && pagination != null && pagination.getCurrent() < pagination.getPages() && (view.getLastVisiblePosition() >= view.getCount() - pageSize || (view.getLastVisiblePosition() >= view.getCount() * 2 / 3))) {
                        // The next page comes from the server's current page, not from the local
                        // counter.
                        currentPage = pagination.getCurrent() + 1;
                        requestDatasOnline(false);
                    }
                    // If a page is still loading when the user reaches the last two rows, the
                    // spinner is shown again.
                    if (loading && view.getLastVisiblePosition() >= view.getCount() - 2) {
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        backButton.setOnClickListener(SonyAlbumListActivity.this);
        // categoryId and albumSubId are passed unchanged to every request; name becomes the title.
        albumSubId = intent.getStringExtra("albumSubId");
        categoryId = intent.getStringExtra("categoryId");
        String name = intent.getStringExtra("name");
        titleView.setText(name);
        updateDatas();
    }

    /**
     * Inflates the layout, lets a left-to-right slide close the screen, creates the album adapter
     * and builds the filter drawer.
     */
    private void initView() {
        setContentView(R.layout.activity_album_list);
        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_frame);
        slidingFinishFrameLayout.setOnSlidingFinish(isFinish -> finish());
        albumListView = findViewById(R.id.lv_albums);
        loadingProgress = findViewById(R.id.pg_loading);
        SkinManager.getInstance().tintIndeterminateProgress(loadingProgress);
        titleView = findViewById(R.id.category_name);
        backButton = findViewById(R.id.top_left_button);
        LinearLayout sortLayout = findViewById(R.id.layout_sort);
        categoryLabel = findViewById(R.id.tv_sort_label);
        LinearLayout ibtn_more = findViewById(R.id.ibtn_more);
        sortLayout.setOnClickListener(this);
        ibtn_more.setOnClickListener(this);

        albumAdapter = new AlbumListAdapter();
        albumListView.setAdapter(albumAdapter);
        initFilters();

        setStatusBarHeight(findViewById(R.id.rl_title));
    }

    /**
     * Keeps whatever albums were already listed and only clears the loading state.
     */
    private void onRequestFailed() {
        albumListView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * The adapter copies the list, so later changes to albumList do not reach the screen until the
     * next call.
     */
    private void onRequestSuccess(List<SonyAlbumInfoBean> tracks) {
        albumAdapter.setAlbums(tracks);
        albumListView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * With refresh true it restarts at page 1 with no stored pages and a new generation; with
     * false it requests currentPage and the reply is merged with the pages already held.
     */
    private void requestDatasOnline(boolean refresh) {
        if (refresh) {
            currentPage = 1;
            albumPages.clear();
            requestGeneration++;
            loadingProgress.setVisibility(View.VISIBLE);
        }
        // Captured in a final local so both callbacks can tell whether a newer refresh has
        // happened since this request was sent.
        final int generation = requestGeneration;
        // Sends the Intent ids, the sort-dialog ids, the three drawer filters and the page
        // position together.
        SonyManager.getInstance().requestAlbumList("S",categoryId, albumSubId,genreId, styleId,genreFilter,styleFilter,yearFilter,sortFilter, currentPage, pageSize, new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
                loading = true;
            }

            @Override
            public void onSuccess(Object data, SonyPagination sonyPagination, boolean isRemain) {
                // If a refresh raises the generation from 1 to 2 while page 2 is in flight, that
                // page's reply still carries 1 and is discarded.
                if (generation != requestGeneration) return;
                pagination = sonyPagination;
                // The data is cast to a list of album beans and stored under the page number the
                // server reports.
                albumPages.put(pagination.getCurrent(), (List<SonyAlbumInfoBean>) data);
                albumList.clear();
                // Rebuilds the whole list from all stored pages, in insertion order, rather than
                // appending only the new page.
                for (List<SonyAlbumInfoBean> pages : albumPages.values()) {
                    albumList.addAll(pages);
                }
                onRequestSuccess(albumList);

                // Keep loading pages until at least three pages' worth of albums are shown.
                if (albumList.size() < pageSize * 3 && pagination.getCurrent() < pagination.getPages()) {
                    currentPage = pagination.getCurrent() + 1;
                    requestDatasOnline(false);
                }
            }

            @Override
            public void onFail(String msg) {
                if (generation != requestGeneration) return;
                onRequestFailed();
            }
        });
    }

    /**
     * Centers the title and starts a fresh first-page request.
     */
    private void updateDatas() {
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(true);
    }

    /**
     * Shows or hides the container rather than the bar itself; does nothing before initBottom has
     * found the container.
     */
    private void updatePlayBar(boolean isVisibility) {
        if (playBarContainer != null) {
            playBarContainer.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the album id, the fixed resource type and the small cover URL to the track list
     * screen.
     */
    public final void openAlbumDetail(SonyAlbumInfoBean album) {
        Intent intent = new Intent(SonyAlbumListActivity.this, SonyTrackListForAlbumActivity.class);
        intent.putExtra("id", album.getId());
        intent.putExtra("resourceType", "album");
        intent.putExtra("icon", album.getSmall());
        startActivity(intent);
    }

    /**
     * Shared handler for the back button, the sort row, the more button and both drawer buttons,
     * chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_more:
                if(loading) return;
                drawerLayout.openDrawer(drawerContent);
                break;
            case R.id.layout_sort:
                // A sort choice replaces genreId and styleId, shows the chosen name and refreshes
                // from page 1; the drawer filters keep their values.
                SonyOptionMenuUtil.showSortDialog(this, 4, new SonyOptionMenuUtil.SortCallback2() {
                    @Override
                    public void onSortSelected( String categoryId, String subId, String name) {
                        genreId = categoryId;
                        styleId = subId;
                        categoryLabel.setText(name);
                        requestDatasOnline(true);

                    }
                });
                break;
            case R.id.top_left_button:
                finish();
                break;
            // Only moves each grid's highlight to its first option; the request filters change
            // only when confirm is pressed.
            case R.id.btn_drawer_reset:
                genreAdapter.setSelectedIndex(0);
                styleAdapter.setSelectedIndex(0);
                yearAdapter.setSelectedIndex(0);
                break;
            // Copies the three highlighted options into the filters, refreshes from page 1 and
            // closes the drawer.
            case R.id.btn_drawer_confirm:
                genreFilter = genreAdapter.getSelectedValue();
                styleFilter = styleAdapter.getSelectedValue();
                yearFilter = yearAdapter.getSelectedValue();
                requestDatasOnline(true);
                drawerLayout.closeDrawers();
                break;
        }
    }

    /**
     * Sets the drawer to 80 percent of screen width (1080 px gives 864) and applies the current
     * column count to all three grids.
     */
    public final void updateGridColumns() {
        ViewGroup.LayoutParams layoutParams = drawerContent.getLayoutParams();
        columnCount = getDeviceWightForCount();
        layoutParams.width = getScreenWidth()*8/10;
        drawerContent.setLayoutParams(layoutParams);
        genreGrid.setNumColumns(columnCount);
        styleGrid.setNumColumns(columnCount);
        yearGrid.setNumColumns(columnCount);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        if(orientation != newOrientation){
            updateGridColumns();
            this.orientation = newOrientation;
        }
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must come first because initListener uses its views and starts the first
        // request; updateGridColumns needs the drawer views made in initFilters.
        super.onCreate(savedInstanceState);
        initView();
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(this);
        genreId = "";
        styleId = "";
        updateGridColumns();
    }

    /**
     * Raw pixel width of the default display, used for the drawer width.
     */
    public final int getScreenWidth() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
    /**
     * Builds the genre, style and year grids from string arrays; a grid tap only moves that grid's
     * highlight, and the values are read when confirm is pressed.
     */
    public final void initFilters(){

            columnCount=getDeviceWightForCount();
            drawerLayout = (DrawerLayout) findViewById(R.id.dl_filter);
            drawerContent = (LinearLayout) findViewById(R.id.ll_drawer_content);
            Button resetButton = (Button) findViewById(R.id.btn_drawer_reset);
            Button confirmButton = (Button) findViewById(R.id.btn_drawer_confirm);
            confirmButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);
            SkinManager.getInstance().applyCustomColor(confirmButton, true);
            SkinManager.getInstance().applyCustomColor(resetButton, true);
            genreGrid = (GridView) findViewById(R.id.gv_genres);
            genreAdapter = new FilterOptionAdapter(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hires_genre_types_album))));
            genreGrid.setAdapter(genreAdapter);
            genreGrid.setNumColumns(columnCount);
            genreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    genreAdapter.setSelectedIndex(position);
                }
            });

            // The style grid gets its column count only from updateGridColumns, which onCreate
            // calls.
            styleGrid = (GridView) findViewById(R.id.gv_styles);
            styleAdapter = new FilterOptionAdapter(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hires_style_types))));
            styleGrid.setAdapter(styleAdapter);
            styleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    styleAdapter.setSelectedIndex(position);
                }
            });

            TextView yearLabel =  findViewById(R.id.tv_year_label);
            // The year label and grid are made visible here.
            yearLabel.setVisibility(View.VISIBLE);
            yearGrid = (GridView) findViewById(R.id.gv_years);
            yearGrid.setVisibility(View.VISIBLE);
            yearAdapter = new FilterOptionAdapter(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hires_year_list))));
            yearGrid.setAdapter(yearAdapter);
            yearGrid.setNumColumns(columnCount);
            yearGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    yearAdapter.setSelectedIndex(position);
                }
            });

    }

    /**
     * Single-choice option list for one drawer grid; the selection is a position that starts at 0,
     * and the items are copied from the given list.
     */
    public class FilterOptionAdapter extends BaseAdapter {
        public int selectedIndex = 0;
        public List<String> items = new ArrayList<>();

        public FilterOptionAdapter(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        /**
         * The designated catch-all entry maps to an empty string, the same value the filters start
         * with, so choosing it sends no value for that filter.
         */
        public String getSelectedValue() {
            String selected = items.get(selectedIndex);
            // "\u5168\u90e8" ("All") means no filter.
           if(selected.equals("\u5168\u90e8")){
                return "";
            }
            return selected;
        }

        /**
         * Redraws the grid so only the new position gets the highlighted style.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
              return  position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item;
            OptionViewHolder optionViewHolder;
            // A new row gets a view holder stored as its tag; a recycled row reuses the holder's
            // label and background.
            if (convertView == null) {
                optionViewHolder = new OptionViewHolder();
                item = LayoutInflater.from(SonyAlbumListActivity.this.getApplication()).inflate(R.layout.filter_option_drawer_item, null);
                optionViewHolder.label = item.findViewById(R.id.tv_filter_option);
                optionViewHolder.background = item.findViewById(R.id.rl_filter_option);
                item.setTag(optionViewHolder);
            } else {
                item = convertView;
                optionViewHolder = (OptionViewHolder) item.getTag();
            }
            String img = items.get(position);
            optionViewHolder.label.setText(img);
            // Both branches set the background and text color, so a recycled row never keeps the
            // highlight of its earlier position.
            if (position == selectedIndex) {
                SkinManager.getInstance().setBackground(optionViewHolder.background, R.drawable.common_music_songlist_textview_bg_fengmian);
                SkinManager.getInstance().setTextColor3(optionViewHolder.label, R.color.black);
            } else{
                SkinManager.getInstance().setBackground(optionViewHolder.background, R.drawable.common_music_songlist_textview_bg);
                SkinManager.getInstance().setTextColor3(optionViewHolder.label, R.color.white);
            }
            return item;
        }

        public class OptionViewHolder {
            public TextView label;
            public RelativeLayout background;
        }

    }
    /**
     * Holds its own copy of the albums, replaced wholesale by setAlbums.
     */
    public class AlbumListAdapter extends BaseAdapter {
        public List<SonyAlbumInfoBean> albums = new ArrayList<>();

        public final void setAlbums(List<SonyAlbumInfoBean> albums) {
            this.albums.clear();
            this.albums.addAll(albums);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albums == null ? 0 : albums.size();
        }

        @Override
        public Object getItem(int i) {
            return albums.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View item;
            AlbumViewHolder albumViewHolder;
            if (view == null) {
                item = LayoutInflater.from(SonyAlbumListActivity.this.getApplication()).inflate(R.layout.tracks_album_list_item_big, null);
                albumViewHolder = new AlbumViewHolder();
                albumViewHolder.coverView = item.findViewById(R.id.tracksalbum_listitem_layout_smallpic);
                albumViewHolder.nameView = item.findViewById(R.id.tracksalbum_listitem_layout_albumname);
                albumViewHolder.artistView = item.findViewById(R.id.tracksalbum_listitem_layout_rsname);
                albumViewHolder.badgeView = item.findViewById(R.id.tv_activity_logo);
                albumViewHolder.labelContainer = item.findViewById(R.id.ll_icon_container);
                item.setTag(albumViewHolder);
            } else {
                item = view;
                albumViewHolder = (AlbumViewHolder) item.getTag();
            }
            // The cover, name and artist are set on every bind, because the row may have shown
            // another album.
            SonyAlbumInfoBean album = albums.get(position);
            downLoadImage(album.getSmall(), albumViewHolder.coverView);
            albumViewHolder.nameView.setText(album.getName());
            albumViewHolder.artistView.setText(album.getArtist());
            // Cleared first, because a recycled row still holds the label icons of the album it
            // showed before.
            albumViewHolder.labelContainer.removeAllViews();
            String lableListStr = album.getLabelList();
            if (!TextUtils.isEmpty(lableListStr)) {
                // The label list is parsed from JSON on each bind, and each label's URL becomes
                // one icon view added in list order.
                List<AlbumLabel> labelList = AliJsonUtil.getArrayList(lableListStr, AlbumLabel.class);
                if (labelList != null && labelList.size() > 0) {
                    for (int i = 0; i < labelList.size(); i++) {
                        AlbumLabel album_label = labelList.get(i);
                        ImageView labelView = downLoadIcon(album_label.getUrl());
                        albumViewHolder.labelContainer.addView(labelView);
                    }
                }
            }
            return item;
        }

        public class AlbumViewHolder {
            public ImageView badgeView;
            public ImageView coverView;
            public TextView nameView;
            public TextView artistView;
            public LinearLayout labelContainer;
        }
    }

    /**
     * Opens the detail screen for the tapped album unless Util.checkExtraClick reports a click to
     * ignore.
     */
    public class AlbumItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (com.zalvira.music.sydavik.utils.Util.checkExtraClick())
                return;
            openAlbumDetail(albumList.get(position));
        }

    }


    /**
     * Returns an empty ImageView at once, so the caller can add it to the row; its size and bitmap
     * are set when the download completes.
     */
    public final ImageView downLoadIcon(String url) {
        ImageView imageView = new ImageView(this);
        Glide.with(this)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        int iconHeight = Util.dip2px(SonyAlbumListActivity.this, 13);
                        // Scale the label to a fixed height while keeping its aspect ratio.
                        int iconWidth = bitmap.getWidth() * iconHeight / bitmap.getHeight();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                        int leftPadding = 0;
                        int rightPadding = Util.dip2px(SonyAlbumListActivity.this, 5);
                        layoutParams.setMargins(leftPadding, 0, rightPadding, 0);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(bitmap);
                    }
                });
        return imageView;
    }

    /**
     * Releases the play bar before the activity's own teardown; the null check covers a bar that
     * was never created.
     */
    @Override
    public void onDestroy() {
        if (playBar != null)
            playBar.onDestroy();
        super.onDestroy();
    }
}
