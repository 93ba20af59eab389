/*
 * Shows a paged list of albums for the catalogue id passed in the launching intent, with an
 * optional region filter, and opens a track list screen when an album is tapped. onCreate builds
 * the views, wires the listeners and starts the first request. requestDatasOnline fetches one page
 * through SonyManager, stores it in pagesByNumber by page number, rebuilds areaList from every
 * stored page and hands a copy to AreaAlbumAdapter. Stopping a scroll near the end requests the
 * next page, and choosing a filter restarts at page 1 and advances requestGeneration so replies to
 * the old query are dropped. The scroll handler, the request callbacks and the item click listener
 * share the loading flag, page, pagination and areaList.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyOptionMenuUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAreaInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAreaListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SonyAreaAlbumListMallActivity extends BaseActivity implements View.OnClickListener{
    public ListView listView = null;
    public SonyAreaAlbumListMallActivity.AreaAlbumAdapter adapter;
    public TextView titleView;
    public TextView regionView;
    public LinearLayout filterLayout;
    public ImageButton backButton;
    public ProgressBar progressBar = null;
    public static final String SCROLL_STATE_EVENT = "onScrollStateChanged";
    public SonyAreaAlbumListMallActivity.ItemClickListener itemClickListener;
    public Context context;
    public static final Logger LOG = Logger.getLogger(SonyAreaAlbumListMallActivity.class);
    /**
     * Set in the onLoad callback and cleared on success or failure; while it is true, the scroll
     * handler starts no new request.
     */
    public boolean loading = false;
    /**
     * Pages start at 1: a fresh query sets 1, and each later request takes pagination.getCurrent()
     * + 1.
     */
    public int page = 0;
    public String albumId = "";
    public String label = "";
    public String areaCode = "";
    public String subAreaCode = "";
    /**
     * Besides the request size, this sets the scroll prefetch threshold and the 90-item auto-fill
     * target (pageSize * 3).
     */
    public int pageSize = 30;
    public SonyPagination pagination;
    public List<SonyAreaInfoBean> areaList = new ArrayList<SonyAreaInfoBean>();
    /**
     * Insertion order fixes the order of rows. Storing a page number that is already present
     * replaces its bean in place, so a repeated page does not duplicate items.
     */
    public Map<Integer, SonyAreaListBean> pagesByNumber = new LinkedHashMap<Integer, SonyAreaListBean>();
    /** Advanced on every fresh query so responses for an earlier filter can be told apart. */
    private int requestGeneration = 0;
    public BottomPlayBar playBar;


    public RelativeLayout bottomContainer;

    /**
     * 下载图片
     */
    private void downLoadImage(final String imgUrl,final ImageView imageView) {
        // Glide ties the load to this activity's lifecycle and shows the default icon until the
        // image arrives; a recycled row's ImageView gets the new URL.
        Glide.with(this)
                .load(imgUrl)
                .placeholder(R.drawable.default_album_icon)
                .into(imageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initListener(getIntent());
        initBottom();

        NetStatus.networkStatusOK(SonyAreaAlbumListMallActivity.this);


        View rl_title = findViewById(R.id.rl_title);
        setStatusBarHeight(rl_title);
    }

    /**
     * 初始化底部播放控制栏View
     */
    private void initBottom() {
        bottomContainer = (RelativeLayout) this.findViewById(R.id.bottom_container_layout);
        playBar = new BottomPlayBar(this);
        bottomContainer.addView(playBar.getView());
        // The play bar view is made visible only on these builds, yet the container stays hidden
        // until a portrait configuration change calls updatePlayBar(true).
        if (Util.checkAppIsProductTV() || com.zalvira.music.tools.Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {

        setContentView(R.layout.area_album_mall_layout);

        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.topLayout);
        // Swiping the frame closes the screen.
        slidingFinishFrameLayout.setOnSlidingFinish(finished -> finish());

        listView = (ListView)findViewById(R.id.content_list_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleView = (TextView) findViewById(R.id.title_name);
        backButton = (ImageButton) findViewById(R.id.back_button);

        adapter =new SonyAreaAlbumListMallActivity.AreaAlbumAdapter();
        listView.setAdapter(adapter);


        filterLayout = (LinearLayout)findViewById(R.id.filter_view);
        regionView = (TextView) findViewById(R.id.region);

        //隐藏更多按钮
        TextView more = (TextView) findViewById(R.id.more_button);
        // INVISIBLE rather than GONE, so the button still takes its place in the title layout.
        more.setVisibility(View.INVISIBLE);

        filterLayout.setOnClickListener(this);
        // Both codes start empty, so the first request is sent with empty area and sub-area codes.
        areaCode = "";
        subAreaCode = "";
    }

    private void initListener(Intent intent) {
        itemClickListener = new SonyAreaAlbumListMallActivity.ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // 0 is SCROLL_STATE_IDLE, so paging is checked only once the list stops moving.
                if (scrollState == 0) {

                    // Either position test is enough, so the lower threshold wins. With 60 rows
                    // the tests are >= 30 and >= 40, so loading starts at position 30. With 150
                    // rows they are >= 120 and >= 100, so it starts at 100. More pages must also
                    // remain.
                    if (!loading && pagination != null && pagination.getCurrent() < pagination.getPages() &&
                            (absListView.getLastVisiblePosition() >= (absListView.getCount() - pageSize) || absListView.getLastVisiblePosition() >= (absListView.getCount() * 2 / 3))) {
                        page = pagination.getCurrent() + 1;
                        requestDatasOnline(false);
                    }

                    // If a request is already running and the user has reached the last two rows,
                    // the spinner shows that more rows are coming.
                    if (loading && absListView.getLastVisiblePosition() >= (absListView.getCount() - 2)) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        backButton.setOnClickListener(this);
        // This id is later passed to Integer.parseInt, so a missing or non-numeric extra makes
        // requestDatasOnline throw NumberFormatException.
        albumId = intent.getStringExtra("id");
        String title = intent.getStringExtra("name");
        if(title != null) {
            titleView.setText(title);
            // Titles containing 排行 hide the region filter.
            if(title.contains("排行")){
                filterLayout.setVisibility(View.GONE);
            }
        }
        updateDatas();

    }

    private void requestDatasOnline(boolean clear) {


        // A fresh query restarts at page 1 and discards the stored pages. areaList itself is
        // rebuilt only when the next reply arrives, so the old rows stay visible until then.
        if (clear) {
            page = 1;
            requestGeneration++;
            pagesByNumber.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        // Captured per request so the callback can tell whether a newer query has started since.
        final int generation = requestGeneration;
        SonyManager.getInstance().requestAreaResourceList(Integer.parseInt(albumId),areaCode,subAreaCode, page, pageSize, new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
                loading = true;
            }

            @Override
            public void onSuccess(Object bean, SonyPagination pagination, boolean clear) {
                // A reply from before the last filter change is ignored, so its rows never mix
                // with the new query's.
                if (generation != requestGeneration) {
                    return;
                }
                SonyAreaAlbumListMallActivity.this.pagination = pagination;
                // Keyed by the page number the server reports, not by the page that was requested.
                pagesByNumber.put(pagination.getCurrent(), (SonyAreaListBean) bean);
                // The full list is rebuilt from all stored pages on every reply instead of being
                // appended to.
                areaList.clear();

                for (SonyAreaListBean pageData : pagesByNumber.values()) {
                    areaList.addAll(pageData.getAreaResourceList());
                }

                onRequestSuccess(areaList);
                // Keeps chaining requests until at least 90 rows are loaded or the last page is
                // reached. With 30-row pages, the replies for pages 1 and 2 each trigger the next
                // page, and page 3 brings the total to 90, so the chain stops there. This chained
                // call does not check loading.
                if(areaList.size() < (pageSize*3) && pagination.getCurrent() < pagination.getPages()) {
                    page = pagination.getCurrent() + 1;
                    requestDatasOnline(false);
                }
            }

            @Override
            public void onFail(String message) {
                // The rows already shown are kept; only the spinner and the loading flag are
                // reset.
                onRequestFailed();
            }
        });
    }

    private void onRequestSuccess(final List<SonyAreaInfoBean> areaList) {
        // The adapter copies the list, so the next areaList.clear() does not empty the rows on
        // screen.
        adapter.replaceItems(areaList);

        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;

    }

    private void onRequestFailed() {

        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;

    }
    //显示或隐藏播放栏
    private void updatePlayBar(boolean needShow) {
        if(bottomContainer != null) {
            // Shows or hides the whole container, not just the play bar view inside it.
            bottomContainer.setVisibility(needShow? View.VISIBLE: View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        if (this.playBar != null) {
            this.playBar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bar is shown only in portrait; any other orientation hides it.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            updatePlayBar(true);
        }else{
            updatePlayBar(false);
        }
    }

    @Override
    public void onClick(View view) {
        if(Util.checkExtraClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.back_button://返回
                finish();
                break;
            case R.id.filter_view:
                // The callback stores both codes, shows the chosen name and reloads from page 1.
                SonyOptionMenuUtil.showSortDialog(context, 4, new SonyOptionMenuUtil.SortCallback2() {
                    @Override
                    public void onSortSelected(String areaCode, String subAreaCode, String name) {
                        SonyAreaAlbumListMallActivity.this.areaCode = areaCode;
                        SonyAreaAlbumListMallActivity.this.subAreaCode = subAreaCode;
                        regionView.setText(name);
                        requestDatasOnline(true);
                    }
                });
                break;

        }
    }

    private void updateDatas() {
        // Centers the title, then starts the first page of an unfiltered query.
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(true);


    }
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if(Util.checkExtraClick()){
                return;
            }

            // position indexes areaList directly. This matches the rows on screen because
            // onRequestSuccess copies areaList into the adapter each time it rebuilds the list.
            SonyAreaInfoBean bean = areaList.get(position);
            openAlbumDetail(bean);
        }
    }

    public final void openAlbumDetail(SonyAreaInfoBean bean) {
        Intent intent = new Intent(this,SonyTrackListForAlbumMallActivity.class);
        // The numeric id is sent as a string under the same "id" key this screen reads.
        intent.putExtra("id",bean.getId()+"");
        startActivity(intent);
    }

    public class AreaAlbumAdapter extends BaseAdapter {
        public List<SonyAreaInfoBean> items = new ArrayList<>();

        /**
         * Copies the given items instead of keeping the caller's list, so later changes to the
         * caller's list do not reach the adapter.
         */
        public final void replaceItems(List<SonyAreaInfoBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns 0 for every row; row ids are not used by this screen.
            return 0;
        }

        @Override
        public View getView(int position, View converView, ViewGroup viewGroup) {

            SonyAreaAlbumListMallActivity.AreaAlbumAdapter.ViewHolder2 viewHolder;

            // Inflates a row and caches its child views only when no recycled view is offered;
            // otherwise it reuses the holder stored in the tag.
            if(converView == null) {
                converView = LayoutInflater.from(getApplication()).inflate(R.layout.online_area_album_item,null);
                viewHolder = new SonyAreaAlbumListMallActivity.AreaAlbumAdapter.ViewHolder2();
                viewHolder.coverView = (ImageView)converView.findViewById(R.id.album_cover);
                viewHolder.nameView = (TextView)converView.findViewById(R.id.name);
                viewHolder.artistView = (TextView) converView.findViewById(R.id.artist);
                viewHolder.priceView = (TextView) converView.findViewById(R.id.price);
                converView.setTag(viewHolder);
            }else{
                viewHolder = (SonyAreaAlbumListMallActivity.AreaAlbumAdapter.ViewHolder2) converView.getTag();

            }


            final SonyAreaInfoBean areaAlbumBean = items.get(position);

            downLoadImage(areaAlbumBean.getIcon(),viewHolder.coverView);
            viewHolder.nameView.setText(areaAlbumBean.getName());
            viewHolder.artistView.setText(areaAlbumBean.getArtist());
            // Shows the discount price with a yuan sign in front.
            viewHolder.priceView.setText("¥"+areaAlbumBean.getDiscountPrice());
            return converView;
        }

        /**
         * Holds the four child views of a row so recycled rows skip findViewById.
         */
        public class ViewHolder2 {
            public TextView artistView;
            public TextView nameView;
            public ImageView coverView;
            public TextView priceView;
        }
    }


}
