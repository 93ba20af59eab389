/*
 * Shows one playlist sub-category as a grid of playlist covers fetched page by page through
 * SonyManager, and opens a track list when a cover is tapped. onCreate builds the views, reads the
 * sub-category id and title from the launching Intent and starts a fresh request. Each successful
 * page is stored by page number in pagedPlaylists, flattened into playlists and handed to the
 * inner PlaylistAdapter. More pages load automatically until about three pages' worth are shown,
 * and later when the user scrolls to the last item. The loading flag and the pagination object are
 * shared between the scroll listener and the request callbacks.
 */
package com.zalvira.music.onlinesource.sonyhires;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.IndexedItem;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistInfoBean;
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

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonyPlayListSubListActivity extends BaseActivity implements View.OnClickListener {

    public static final Logger logger = Logger.getLogger(SonyPlayListSubListActivity.class);
    public static final String logTag = logger.getName();

    public ImageButton backButton;
    public TextView titleView;
    public IndexableRecyclerView recyclerView;

    public PlaylistAdapter adapter;
    public AdapterItemClickListener itemClickListener;

    public RelativeLayout playBarContainer;
    public BottomPlayBar playBar;

    public ProgressBar progressBar;
    public boolean loading = false;
    public SonyPagination pagination;
    public List<SonyPlaylistInfoBean> playlists = new ArrayList<>();
    /**
     * Also drives the auto-load threshold in onSuccess: with 30 per page, pages keep loading until
     * at least 90 playlists are shown.
     */
    public int pageSize = 30;  // 请求列表的页大小
    /**
     * Page number sent with the next request; reset to 1 on refresh and otherwise set to the
     * server's current page plus one.
     */
    public int currentPage = 1;
    public String playlistId;  // 歌单子分类id
    /**
     * Keyed by the page number the server reports; insertion order fixes the display order, and a
     * repeated page number replaces its earlier list instead of duplicating it.
     */
    public Map<Integer, List<SonyPlaylistInfoBean>> pagedPlaylists = new LinkedHashMap<>();
    public GridLayoutManager layoutManager;


    /**
     * Glide shows the default playlist drawable until the cover at url has loaded, and ties the
     * load to this activity's lifecycle.
     */
    private void downLoadImage(String url, ImageView imageView) {
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.playlist_default)
                .into(imageView);
    }

    /**
     * Column count is the display width in pixels divided by 450, floored, never below 2: 1920
     * gives 4, 1080 gives 2, 720 gives 1 and is raised to 2.
     */
    private int getDeviceWightForCount() {
        int ret;
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        ret = wm.getDefaultDisplay().getWidth();
        ret = ret / 450;
        if (ret < 2) {
            ret = 2;
        }
        return ret;
    }

    private void initBottom() {
        playBarContainer = (RelativeLayout) findViewById(R.id.play_bottom_container);
        playBar = new BottomPlayBar(this);
        playBarContainer.addView(playBar.getView());
        // The bar view is made visible but its container is then hidden, so nothing shows until
        // onConfigurationChanged reports portrait.
        if (Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);

            updatePlayBar(false);//横屏的时候不显示playBar
        }
    }

    private void initListener(Intent intent) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging is checked only once scrolling has settled, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        int last = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        // Loads the next page only when the final adapter item is visible, no
                        // request is in flight and the server has more pages; with pages 5 and
                        // current 2 this requests page 3.
                        if (last == adapter.getItemCount() - 1
                                && !loading
                                && pagination != null
                                && pagination.getPages() > pagination.getCurrent()) {
                            progressBar.setVisibility(View.VISIBLE);
                            currentPage = pagination.getCurrent() + 1;
                            requestDatasOnline(false);
                            // Cleared again by onRequestSuccess or onRequestFailed.
                            loading = true;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                 super.onScrolled(recyclerView, dx, dy);
            }
        });

        backButton.setOnClickListener(this);
        // playlistId must be set before updateDatas below, because every request sends it.
        playlistId = intent.getStringExtra("playlistSubId");
        String name = intent.getStringExtra("name");

        titleView.setText(name);

        updateDatas();
    }

    private void initView() {
        setContentView(R.layout.sony_playlist);

        //手势滑动
        SlidingFinishFrameForLToRLayout slidingLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.probjectdetail_sliding_finish_frameLToRLayout);
        // Finishing the swipe gesture closes the activity.
        slidingLayout.setOnSlidingFinish(finished -> finish());

        progressBar = (ProgressBar) findViewById(R.id.pb_refresh);
        //colors换颜色
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);

        titleView = (TextView) findViewById(R.id.tv2);
        backButton = (ImageButton) findViewById(R.id.ib_left);
        recyclerView = (IndexableRecyclerView) findViewById(R.id.recyclerview);
        // Span count is computed once here and recomputed in onConfigurationChanged when the width
        // changes.
        layoutManager = new GridLayoutManager(this, getDeviceWightForCount());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PlaylistAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PlaylistItemListener() {
            @Override
            public void onItemClick8(SonyPlaylistInfoBean bean) {
                // Taps for which checkExtraClick reports true open nothing.
                if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
                    return;
                }
                Intent intent = new Intent(SonyPlayListSubListActivity.this, SonyTrackListForPlaylistActivity.class);
                // Passes id and icon, while openPlaylist passes id and name.
                intent.putExtra("id", bean.getId());
                intent.putExtra("icon", bean.getIcon());
                startActivity(intent);
            }
        });

    }

    /**
     * The list and loading flag are restored so a later scroll can retry; since the scroll
     * listener derives the page from pagination, a failed page is requested again.
     */
    private void onRequestFailed() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Receives the activity's flattened playlists; the adapter copies them into its own list.
     */
    private void onRequestSuccess(List<SonyPlaylistInfoBean> list) {
        adapter.setData(list);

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
     * With the flag set, paging restarts at page 1 and stored pages are dropped; without it,
     * currentPage is fetched and merged into the stored pages.
     */
    private void requestDatasOnline(final boolean isCleanCachesAndRefresh) {
        if(isCleanCachesAndRefresh) {
            currentPage = 1;
            pagedPlaylists.clear();
        }
        SonyManager.getInstance().requestPlaylistList(playlistId, currentPage, pageSize, new SonyManager.RequestListListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onSuccess(Object object, SonyPagination pagination_, boolean isFromCaches) {

                // The latest pagination replaces the previous one and is what the scroll listener
                // reads.
                pagination = pagination_;
                pagedPlaylists.put(pagination.getCurrent(), (List<SonyPlaylistInfoBean>) object);
                // The whole flattened list is rebuilt from every stored page on each response.
                playlists.clear();
                for (List<SonyPlaylistInfoBean> tmpList : pagedPlaylists.values()) {
                    playlists.addAll(tmpList);
                }
                onRequestSuccess(playlists);

                // 自动加载后续页
                if (playlists.size() < pageSize * 3 && pagination.getCurrent() < pagination.getPages()) {
                    currentPage = pagination.getCurrent() + 1;
                    requestDatasOnline(false);
                }

            }

            @Override
            public void onFail(String res) {
                onRequestFailed();
            }
        });
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Centers the title, then runs a full refresh from page 1.
     */
    private void updateDatas() {
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(true);
    }

    /**
     * Does nothing while the container has not been assigned.
     */
    private void updatePlayBar(boolean isVisible) {
        if (playBarContainer != null) {
            playBarContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * position indexes the activity's flattened playlists; called from AdapterItemClickListener.
     */
    public final void openPlaylist(int position) {
        Intent intent = new Intent(SonyPlayListSubListActivity.this, SonyTrackListForPlaylistActivity.class);
        intent.putExtra("id", playlists.get(position).getId());
        intent.putExtra("name", playlists.get(position).getTitle());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_left) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the bar container; every other orientation hides it.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        layoutManager.setSpanCount(getDeviceWightForCount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initListener(getIntent());

        initBottom();

        NetStatus.networkStatusOK(SonyPlayListSubListActivity.this);
        // Registration lets onEvent receive sticky IndexedItem events.
        registerEventBus();
        setStatusBarHeight(findViewById(R.id.fl_status_bar));
    }

    @Override
    public void onDestroy() {
        // The play bar is released before the EventBus unregistration and the base teardown.
        if (playBar != null) {
            playBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Sticky main-thread subscriber with an empty body, so delivered events have no effect;
     * EventBus needs at least one such method for register to succeed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {

    }


    /**
     * Maps an AdapterView click position straight onto openPlaylist.
     */
    public class AdapterItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            openPlaylist(position);
        }
    }

    public interface PlaylistItemListener {
        void onItemClick8(SonyPlaylistInfoBean bean);
    }

    /**
     * Keeps its own copy of the items and uses itself as the click listener for every item view,
     * forwarding to the registered PlaylistItemListener.
     */
    public class PlaylistAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        public List<SonyPlaylistInfoBean> items = new ArrayList<>();

        public PlaylistItemListener itemClickListener;

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position.
            return 0;
        }


        /**
         * Clears and refills the list, then redraws all items.
         */
        private void setData(List<SonyPlaylistInfoBean> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        public PlaylistAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
            SonyPlaylistInfoBean object = items.get(pos);
            holder.titleView.setText(object.getTitle());
            downLoadImage(object.getIcon(), holder.coverView);
            // Stores the bound position as the tag on the root view so the shared onClick can find
            // its item.
            holder.rootView.setTag(Integer.valueOf(pos));
        }

        @Override
        public void onClick(View v) {
            // Position comes from the tag set at the last bind.
            int pos = (Integer) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick8(items.get(pos));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent and wired to this adapter's onClick.
            View itemView = LayoutInflater.from(SonyPlayListSubListActivity.this).inflate(R.layout.sony_playlist_item, null);
            itemView.setOnClickListener(this);
            return new PlaylistViewHolder(itemView);
        }

        public void setOnItemClickListener(PlaylistItemListener listener) {
            itemClickListener = listener;
        }

        public class PlaylistViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView coverView;
            public View rootView;

            /**
             * Looks up title and cover views once per holder so binding does not search the view
             * tree again.
             */
            public PlaylistViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                coverView = (ImageView) itemView.findViewById(R.id.sony_playlist_cover);
                titleView = (TextView) itemView.findViewById(R.id.sony_playlist_title);
            }

        }
    }

}
