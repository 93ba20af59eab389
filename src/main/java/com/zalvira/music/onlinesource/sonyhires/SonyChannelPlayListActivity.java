/*
 * Shows one channel's resources from SonyManager in a paged grid. When the user scrolls to the
 * last item it loads the next page, and tapping an item opens its track list. onCreate builds the
 * views first; initListener then reads the intent extras and starts the first request, and only
 * after that is the bottom play bar attached. Each successful response is stored in pageMap under
 * its page number, and the adapter is refilled from every stored page. The loading flag and the
 * latest pagination decide whether a scroll may start another request.
 */
package com.zalvira.music.onlinesource.sonyhires;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.BottomPlayBar;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.event.IndexedItem;
import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonyChannelPlayListActivity extends BaseActivity implements View.OnClickListener {
    private static final Logger LOG = Logger.getLogger(SonyChannelPlayListActivity.class);
    private static final String LOG_TAG = "requestDatasOnline";
    private ImageButton backButton;
    private BottomPlayBar playBar;
    private RelativeLayout bottomContainer;
    private IndexableRecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView titleView;
    private GridLayoutManager layoutManager;
    private ResourceAdapter adapter;
    /**
     * Set to true just before a scroll-triggered request and cleared in onRequestFailed and
     * onRequestSuccess, so settling at the bottom again while a page is in flight does not start a
     * second request.
     */
    private boolean loading = false;
    private int page = 1;
    private String channelId = "";
    private String resourceType = "";
    private int pageSize = 20;
    private List<SonyChannelResourceBean> resourceList = new ArrayList<>();
    /**
     * Paging state from the most recent successful response; both the scroll listener and the
     * auto-fill check in onSuccess compare its current page with its page count.
     */
    private SonyPagination pagination;
    private Context context;
    /**
     * Keyed by the page number the response reports. LinkedHashMap keeps pages in the order they
     * were first stored. Storing the same page again replaces its list, so its items are not
     * duplicated.
     */
    private Map<Integer, List<SonyChannelResourceBean>> pageMap = new LinkedHashMap<>();

    private void downLoadImage(String url, ImageView imageView) {
        Glide.with(this).load(url).placeholder(R.drawable.browser_default).into(imageView);
    }

    /**
     * Column count is the display width in pixels divided by 450, with a floor of 2: 1080 px gives
     * 2 columns, and 1440 px gives 3 (1440/450 = 3.2, truncated).
     */
    private int getDeviceWightForCount() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int itemWeight = 450;
        int count = windowManager.getDefaultDisplay().getWidth() / itemWeight;
        if (count < 2) {
            count = 2;
        }
        return count;
    }

    private void initBottom() {
        bottomContainer = (RelativeLayout) findViewById(R.id.bottom_container);
        playBar = new BottomPlayBar(this);
        bottomContainer.addView(playBar.getView());
        // When the check passes, the bar view is made visible, but updatePlayBar(false) then hides
        // its container until a portrait configuration change shows it.
        if (Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void initListener(Intent intent) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only reacts once scrolling settles, so a single fling triggers at most one
                // check.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;

                // 判断是否滚动到底部
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    // Loads more only when the last grid item is visible, no request is in flight,
                    // and pages remain. For example, if the response reported current 2 of 5
                    // pages, page becomes 3.
                    if (((GridLayoutManager) layoutManager).findLastVisibleItemPosition() == adapter.getItemCount() - 1 && !loading
                            && pagination.getPages() > pagination.getCurrent()) {
                        //加载更多功能的代码
                        progressBar.setVisibility(View.VISIBLE);
                        loading = true;
                        page = pagination.getCurrent() + 1;
                        requestDatasOnline(false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        backButton.setOnClickListener(this);

        // These extras must be read before updateDatas, because every request passes channelId and
        // resourceType to SonyManager.
        channelId = intent.getStringExtra("channelId");
        resourceType = intent.getStringExtra("resourceType");
        String title = intent.getStringExtra("name");
        if (title != null) {
            titleView.setText(title);
        }
        updateDatas();
    }

    private void initView() {
        setContentView(R.layout.activity_sony_resource_list);
        ((SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_layout))
                .setOnSlidingFinish(finished -> finish());
        recyclerView = (IndexableRecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleView = (TextView) findViewById(R.id.title_name);
        backButton = (ImageButton) findViewById(R.id.back_button);
        // Span count is recomputed in onConfigurationChanged when the width changes.
        layoutManager = new GridLayoutManager(this, getDeviceWightForCount());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ResourceAdapter(this);
        recyclerView.setAdapter(adapter);
        // Opens the track list for the tapped resource, passing its id and icon as extras.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(SonyChannelResourceBean bean) {
                Intent intent = new Intent(SonyChannelPlayListActivity.this, SonyTrackListForPlaylistActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("icon", bean.getIcon());
                startActivity(intent);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(SonyChannelResourceBean bean);

    }

    private void onRequestFailed() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * The adapter copies the elements into its own list, so a later clear of resourceList does not
     * empty the displayed grid.
     */
    private void onRequestSuccess(List<SonyChannelResourceBean> data) {
        adapter.setData(data);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A refresh restarts from page 1 and drops every stored page. A non-refresh call requests
     * whatever page currently holds.
     */
    private void requestDatasOnline(boolean isRefresh) {
        //初始化
        if (isRefresh) {
            //初始页为1
            page = 1;
            pageMap.clear();
            progressBar.setVisibility(View.VISIBLE);
        }
        // The unused filter arguments are passed as empty strings; only the channel, resource
        // type, page and page size vary.
        SonyManager.getInstance().requestChannelResourceList(channelId, "", "", resourceType, "", "", page, pageSize, new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String errorMsg) {
                onRequestFailed();
                Log.e(LOG_TAG, "onFail: " + errorMsg);
            }

            @Override
            public void onSuccess(Object data, SonyPagination pagination, boolean isSuccess) {
                // Pagination is replaced by each response, and the page is stored under the number
                // the server reports rather than the local page field.
                SonyChannelPlayListActivity.this.pagination = pagination;
                pageMap.put(SonyChannelPlayListActivity.this.pagination.getCurrent(), (List<SonyChannelResourceBean>) data);
                // The combined list is rebuilt from scratch over all stored pages, in map order,
                // each time a page arrives.
                resourceList.clear();

                //遍历map集合
                for (List<SonyChannelResourceBean> beanList : pageMap.values()) {
                    resourceList.addAll(beanList);
                }
                onRequestSuccess(resourceList);

                //如果resourceList的数据量小于pageSize的3倍，则继续加载
                if (resourceList.size() < pageSize * 3 && SonyChannelPlayListActivity.this.pagination.getCurrent() < SonyChannelPlayListActivity.this.pagination.getPages()) {
                    // The chained request does not set loading, so it runs independently of the
                    // scroll check.
                    page = SonyChannelPlayListActivity.this.pagination.getCurrent() + 1;
                    requestDatasOnline(false);
                }
            }
        });
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateDatas() {
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(true);
    }

    /**
     * The container is shown for portrait and hidden otherwise. Nothing happens before initBottom
     * has found the container.
     */
    private void updatePlayBar(boolean portrait) {
        if (bottomContainer != null) {
            int visibility = portrait ? View.VISIBLE : View.GONE;
            bottomContainer.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation, the play bar container is visible only in portrait, and the grid gets a
        // column count for the new width.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        layoutManager.setSpanCount(getDeviceWightForCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(this);
        // The isRegistered check makes repeat registration harmless; onDestroy performs the
        // matching unregister.
        registerEventBus();
        setStatusBarHeight(findViewById(R.id.view));
    }

    @Override
    protected void onDestroy() {
        if (playBar != null)
            playBar.onDestroy();
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem indexedItem) {

    }

    /**
     * Grid adapter holding its own copy of the resources. Every item view shares the adapter as
     * its click listener, and the bound position is stored in the view's tag.
     */
    private class ResourceAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private List<SonyChannelResourceBean> items = new ArrayList<>();
        private OnItemClickListener onItemClickListener;

        public ResourceAdapter(Context context) {
            super(context);

        }

        @Override
        public long getItemId(int position) {
            // Every item reports the same id, 0.
            return 0;
        }

        /**
         * Replaces the whole list and redraws every cell; the cells are not animated.
         */
        private void setData(List<SonyChannelResourceBean> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder2 vh = (ViewHolder2) holder;
            SonyChannelResourceBean bean = items.get(position);
            vh.title.setText(bean.getName());
            downLoadImage(bean.getIcon(), vh.icon);
            // The position tag lets onClick map a tapped view back to the item it currently shows,
            // even after the view is recycled.
            vh.rootView.setTag(position);
        }

        public void onClick(View v) {
            // The tag was last set by onBindViewHolder, so the lookup uses the current contents of
            // items.
            int position = (int) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(items.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the RecyclerView.
            View view = LayoutInflater.from(getApplication()).inflate(R.layout.item_sony_daily, null);
            // One listener serves every item view; it identifies the item through the view's tag.
            view.setOnClickListener(this);
            return new ResourceAdapter.ViewHolder2(view);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private class ViewHolder2 extends RecyclerView.ViewHolder {
            View rootView;
            ImageView icon;
            TextView title;

            /**
             * Caches the item's image and text views once per holder, so binding does not repeat
             * the lookups.
             */
            public ViewHolder2(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                icon = (ImageView) itemView.findViewById(R.id.item_sony_daily_iv);
                title = (TextView) itemView.findViewById(R.id.item_sony_daily_tv);
            }
        }
    }
}
