/*
 * Lists downloadable albums for one category from SonyManager, page by page, with sorting and
 * sub-category filters. onCreate builds the views, reads the category from the launching Intent
 * and sends the first request. Each response is stored by page number, all pages are flattened
 * into albums, and a copy goes to AlbumAdapter. More pages are fetched when scrolling stops near
 * the end, or right away until about three pages are shown. Sub-categories arrive as a sticky
 * EventBus event, and requestGeneration makes callbacks from an earlier query be ignored after a
 * refresh.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyOptionMenuUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.DownloadAlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumCategoryBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumGroupInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumSubInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonyAlbumListMallActivity extends BaseActivity implements View.OnClickListener {
    public static final Logger logger = Logger.getLogger(SonyAlbumListMallActivity.class);
    public ListView listView;
    public AlbumAdapter adapter;
    public ImageButton backButton;
    public TextView titleView;
    /**
     * Flattened albums from all loaded pages in page order; item clicks index into it, matching
     * the adapter's copy.
     */
    public List<SonyAlbumInfoBean> albums = new ArrayList<>();
    /**
     * Set true when a request starts and false on success or failure; while true, scrolling does
     * not request another page.
     */
    public boolean loading = false;
    public ProgressBar progressBar;
    /**
     * Category id from the launching Intent, sent with every request.
     */
    public String categoryId;
    public TextView filterView;
    public TextView categoryView;
    /**
     * Stays null until the category event arrives; it is passed as-is to the sub-category dialog.
     */
    public List<SonyAlbumSubInfoBean> subCategories;
    /**
     * Selected sub-category id: null until a choice is made, and empty for the all-categories
     * entry.
     */
    public String id;
    public String filterValue = "";
    public int pageSize = 30;
    public SonyPagination pagination;
    public AlbumItemClickListener itemClickListener;
    /**
     * Page number for the next request; a refresh resets it to 1, and paging sets it to the last
     * received page plus one.
     */
    public int currentPage = 1;
    public String filterKey = "";
    /**
     * Loaded pages keyed by page number; a LinkedHashMap keeps insertion order, and a repeated
     * page replaces its list instead of adding albums twice.
     */
    public Map<Integer, List<SonyAlbumInfoBean>> albumsByPage = new LinkedHashMap<>();
    /**
     * Bumped on every refresh; callbacks that captured an older value drop their result so a
     * changed filter never mixes with old pages.
     */
    private int requestGeneration = 0;
    public RelativeLayout bottomContainer;
    public BottomPlayBar playBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must follow initView, because it attaches listeners to those views; it also sends the
        // first request.
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(this);
        filterKey = "";
        filterValue = "";
        registerEventBus();
        // Pads the top bar by the status bar height.
        setStatusBarHeight(findViewById(R.id.top));
    }

    private void initBottom() {
        bottomContainer = (RelativeLayout) findViewById(R.id.mini_player_play_bottom_bar);
        playBar = new BottomPlayBar(this);
        bottomContainer.addView(playBar.getView());

        // The mini player exists on every device but is made visible only on TV or LAN-show
        // builds; its container still starts hidden and is shown only when a portrait
        // configuration change arrives.
        if (Util.checkAppIsProductTV() || com.zalvira.music.tools.Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * Rows are recycled, so the placeholder covers the previous album's cover until the new image
     * loads.
     */
    private void downLoadImage(String uriString, ImageView imageView) {
        Glide.with(this).load(uriString).placeholder(R.drawable.image_default_cover).into(imageView);
    }

    /**
     * Starts from page 1 with the title centred.
     */
    private void updateDatas() {
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(true);
    }

    private void initView() {
        setContentView(R.layout.activity_sony_albumlist_mall);
        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = (SlidingFinishFrameForLToRLayout) this.findViewById(R.id.slidingFinishLayout);
        slidingFinishFrameLayout.setOnSlidingFinish(finished -> finish());
        listView = (ListView) findViewById(R.id.list_view);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleView = (TextView) findViewById(R.id.title_view);
        backButton = (ImageButton) findViewById(R.id.back_button);
        filterView = findViewById(R.id.filter_view);
        categoryView = findViewById(R.id.category_view);
        filterView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        adapter = new AlbumAdapter();
        listView.setAdapter(adapter);
    }

    private void initListener(Intent intent) {
        itemClickListener = new AlbumItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Worked threshold: with 150 rows and pageSize 30, the tests are 120 and 100, so a
                // stop at row 100 loads more; with 30 rows the first test is 0, so any stop loads
                // more.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Request the next page once scrolling stops near the end of the list
                    if (!loading && SonyAlbumListMallActivity.this.pagination != null) {
                        if (SonyAlbumListMallActivity.this.pagination.getCurrent() < SonyAlbumListMallActivity.this.pagination.getPages()) {
                            if (absListView.getLastVisiblePosition() >= absListView.getCount() - SonyAlbumListMallActivity.this.pageSize || absListView.getLastVisiblePosition() >= absListView.getCount() * 2 / 3) {
                                currentPage = SonyAlbumListMallActivity.this.pagination.getCurrent() + 1;
                                requestDatasOnline(false);
                            }
                        }
                    }

                    // A request is still running and the user reached the last two rows, so the
                    // spinner shows that more is coming.
                    if (loading) {
                        if (absListView.getLastVisiblePosition() >= absListView.getCount() - 2) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        backButton.setOnClickListener(this);
        // The Intent supplies the category id and the title text shown in the top bar.
        categoryId = intent.getStringExtra("categoryId");
        String name = intent.getStringExtra("name");
        titleView.setText(name);
        updateDatas();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns an empty ImageView at once and fills it when the bitmap arrives. Height is fixed at
     * 13dp and width keeps the aspect ratio: a 40x20 bitmap gives a width of twice the height. The
     * 5dp right margin spaces the icons in a row.
     */
    private ImageView downLoadIcon(String uriString) {
        ImageView imageView = new ImageView(this);
        Glide.with(this).load(uriString).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                int height = Util.dip2px(SonyAlbumListMallActivity.this, 13);
                int width = height * bitmap.getWidth() / bitmap.getHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(0, 0, Util.dip2px(SonyAlbumListMallActivity.this, 5), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bitmap);
            }
        });
        return imageView;
    }

    /**
     * The adapter copies the list, so later changes to albums do not show until the next call.
     */
    private void onRequestSuccess(List<SonyAlbumInfoBean> array) {
        adapter.replaceAlbums(array);
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Keeps the rows already shown; only the spinner and the loading flag are reset.
     */
    private void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Opens the track list for the album, passing its id with resourceType "album".
     */
    private void openAlbumDetail(SonyAlbumInfoBean album) {
        Intent intent = new Intent(this, SonyTrackListForAlbumMallActivity.class);
        intent.putExtra("id", album.getId());
        intent.putExtra("resourceType", "album");
        startActivity(intent);
    }

    public class AlbumItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Ignores the click when Util.checkExtraClick reports a repeated tap.
            if (Util.checkExtraClick()) {
                return;
            }
            // Positions match the adapter because the adapter was last filled from this same list.
            SonyAlbumInfoBean album = albums.get(i);
            openAlbumDetail(album);
        }
    }

    /**
     * With refresh true, starts over at page 1, clears stored pages, shows the spinner and starts
     * a new generation. With false, it requests currentPage as set by the caller.
     */
    private void requestDatasOnline(boolean refresh) {
        if (refresh) {
            currentPage = 1;
            progressBar.setVisibility(View.VISIBLE);
            albumsByPage.clear();
            requestGeneration++;
        }
        // Captured per request so the callback can tell whether a refresh happened since it was
        // sent.
        final int generation = requestGeneration;
        SonyManager.getInstance().requestAlbumList("D", categoryId, id, filterKey, filterValue, "", "", "", "", currentPage, pageSize, new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
                loading = true;
            }

            @Override
            public void onFail(String error) {
                onRequestFailed();
            }

            @Override
            public void onSuccess(Object obj, SonyPagination pagination, boolean isBrowseThrough) {
                // A response from before the latest refresh is dropped.
                if (generation != requestGeneration) {
                    return;
                }
                SonyAlbumListMallActivity.this.pagination = pagination;
                // The result object is cast to an album list, and the page number comes from the
                // returned pagination.
                albumsByPage.put(pagination.getCurrent(), (List<SonyAlbumInfoBean>) obj);
                // Rebuilt from every stored page so pages stay in order even if one is replaced.
                albums.clear();
                for (List<SonyAlbumInfoBean> sonyAlbumInfoBeans : albumsByPage.values()
                ) {
                    albums.addAll(sonyAlbumInfoBeans);
                }
                onRequestSuccess(albums);
                // Keep loading pages until at least three pages of albums are listed
                if (albums.size() < pageSize * 3) {
                    // With pageSize 30 the target is 90: after page 1 brings 30 albums, pages 2
                    // and 3 follow, unless the server reports fewer pages.
                    if (SonyAlbumListMallActivity.this.pagination.getCurrent() < pagination.getPages()) {
                        currentPage = SonyAlbumListMallActivity.this.pagination.getCurrent() + 1;
                        requestDatasOnline(false);
                    }
                }
            }
        });
    }

    public class AlbumAdapter extends BaseAdapter {
        public List<SonyAlbumInfoBean> albums = new ArrayList<>();

        /**
         * Copies the given list, so the caller may clear or refill its own list afterwards.
         */
        public final void replaceAlbums(List<SonyAlbumInfoBean> albums) {
            this.albums.clear();
            this.albums.addAll(albums);
            notifyDataSetChanged();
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
            // Item ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            AlbumViewHolder viewHolder = null;
            if (view == null) {
                // Inflated without a parent, so layout params from the root of the item layout are
                // not applied.
                view = LayoutInflater.from(getApplication()).inflate(R.layout.item_sony_album_list_mall, null);
                viewHolder = new AlbumViewHolder();
                viewHolder.coverView = (ImageView) view.findViewById(R.id.item_image);
                viewHolder.nameView = (TextView) view.findViewById(R.id.album_name);
                viewHolder.artistView = (TextView) view.findViewById(R.id.artist_name);
                viewHolder.priceView = (TextView) view.findViewById(R.id.price);
                viewHolder.labelContainer = (LinearLayout) view.findViewById(R.id.label_container);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AlbumViewHolder) view.getTag();
            }
            final SonyAlbumInfoBean album = albums.get(i);
            AlbumViewHolder finalViewHolder = viewHolder;
            downLoadImage(album.getSmall(), viewHolder.coverView);
            viewHolder.nameView.setText(album.getName());
            viewHolder.artistView.setText(album.getArtist());
            // Shows the discount price after a yuan sign.
            viewHolder.priceView.setText("¥" + album.getDiscountPrice());
            // A recycled row still holds the previous album's label icons, so they are removed
            // before adding this album's.
            finalViewHolder.labelContainer.removeAllViews();
            String labelList = album.getLabelList4Download();
            if (TextUtils.isEmpty(labelList) == false) {
                // The labels are a JSON array string that is parsed again each time the row is
                // bound; each entry adds one icon loaded from its URL.
                List<DownloadAlbumLabel> labelArrayList = AliJsonUtil.getArrayList(labelList, DownloadAlbumLabel.class);
                if (labelArrayList != null && labelArrayList.size() > 0) {
                    for (int k = 0; k < labelArrayList.size(); k++) {
                        String icon = labelArrayList.get(k).getIconUrl();
                        ImageView imageView = downLoadIcon(icon);
                        finalViewHolder.labelContainer.addView(imageView);
                    }
                }
            }
            return view;
        }

        public class AlbumViewHolder {
            public ImageView coverView;
            public TextView nameView;
            public TextView artistView;
            public TextView priceView;
            public LinearLayout labelContainer;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_view:
                // Choosing a sub-category stores its id, shows its name and reloads from page 1.
                SonyOptionMenuUtil.showAlbumSelectDialog(this, subCategories, new SonyOptionMenuUtil.AlbumSelectCallback() {
                    @Override
                    public void onAlbumSelected(SonyAlbumSubInfoBean subAlbum) {
                        id = subAlbum.getId();
                        categoryView.setText(subAlbum.getName());
                        requestDatasOnline(true);
                    }
                });
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.filter_view:
                // Choosing a sort stores its key and value for later requests, shows its title and
                // reloads from page 1.
                SonyOptionMenuUtil.showSortDialog(this, 4, new SonyOptionMenuUtil.SortCallback2() {
                    @Override
                    public void onSortSelected(String key, String value, String title) {
                        filterKey = key;
                        filterValue = value;
                        filterView.setText(title);
                        requestDatasOnline(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Hides or shows the whole container, not just the bar.
     */
    private void updatePlayBar(boolean isVisible) {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the mini player and landscape hides it.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        // Releases the player bar and stops event delivery before the activity is torn down.
        if (playBar != null) {
            playBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Sticky, so a category posted before this activity registered is still delivered on the main
     * thread at registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(SonyAlbumCategoryBean categoryBean) {
        onSubCategoriesLoaded(categoryBean);
    }

    /**
     * Rebuilds the list in place: first an all-categories entry with an empty id, then each
     * group's sub-list in order. Two groups with 3 and 2 entries give 6 items. A null event leaves
     * the list empty, and a null group list leaves only the first entry. The sticky event is
     * removed only after a full load, so the early returns leave it in place.
     */
    public final void onSubCategoriesLoaded(SonyAlbumCategoryBean categoryBean) {
        if (subCategories == null) {
            subCategories = new ArrayList<>();
        } else {
            subCategories.clear();
        }
        if (categoryBean == null) {
            return;
        }
        List<SonyAlbumGroupInfoBean> categoryList = categoryBean.getGroupList();
        SonyAlbumSubInfoBean allInfoBean = new SonyAlbumSubInfoBean();
        allInfoBean.setId("");
        allInfoBean.setName("全部分类");
        subCategories.add(allInfoBean);
        if (categoryList == null) {
            return;
        }
        int i = 0;
        while (i < categoryList.size()) {
            List<SonyAlbumSubInfoBean> list = categoryList.get(i).getSubList();
            subCategories.addAll(list);
            i++;
        }
        EventBus.getDefault().removeStickyEvent(categoryBean);
    }
}
