/*
 * Shows a scrolling grid of playlists, loaded page by page through a Request2 that arrives as a
 * sticky EventBus event. The views are built first, and then the activity registers for events;
 * receiving an IndexedItem with count 46 stores the request and starts a fresh load. Each response
 * page is kept in pageMap under its offset, and the pages are joined in order into items, which is
 * then copied into the adapter. When a scroll comes to rest near the end of the list, the next
 * page of 20 is fetched. The loading flag keeps a second fetch from starting while one is running.
 * Tapping a playlist opens QobuzAlbumInfoActivity and hands it a PlaylistBean as a sticky event.
 */
package com.zalvira.music.onlinesource.qobuz;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tidal.IdNamePair;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.ClassifySingerInfo;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.BottomPlayBar;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.event.IndexedItem;
import app.online.model.PlaylistBean;
import app.tidal.request.Request2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QobuzPlaylistGroupActivity extends BaseActivity implements View.OnClickListener {
    private static final Logger LOG = Logger.getLogger(QobuzPlaylistGroupActivity.class);

    private IndexableRecyclerView recyclerView;
    private PlaylistAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Set to true when a fetch starts and cleared by onRequestSuccess or onRequestFailed; the
     * scroll listener starts no new page while it is true.
     */
    private boolean loading = false;
    private ImageButton backButton;
    private TextView titleText;
    private GridLayoutManager layoutManager;
    private RelativeLayout playBarContainer;
    private BottomPlayBar playBar;

    private Context context;

    private Request2 playlistRequest;

    /**
     * Every page in pageMap joined in request order; its size is the offset of the next page to
     * fetch.
     */
    private List<QobuzPlaylistListBean.PlaylistsBean.ItemsBean> items = new ArrayList<>();
    private List<ClassifySingerInfo.Songer> singers = new ArrayList<>();

    /**
     * Index of the first item of the page being requested: 0 on a fresh load, otherwise
     * items.size().
     */
    private int offset = 0;
    /**
     * Stays 0 until the first response arrives, so scrolling cannot trigger paging before then.
     */
    private int total = 0; //总共有多少个数据

    /**
     * Keyed by page offset; LinkedHashMap keeps insertion order, so joining the values gives the
     * pages in the order they were requested, and fetching an offset again replaces that page
     * instead of adding it twice.
     */
    private Map<Integer, List<QobuzPlaylistListBean.PlaylistsBean.ItemsBean>> pageMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Must run before initListener and before the EventBus registration, because both use the
        // views it looks up.
        initView();
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(this);
        // Registering delivers any pending sticky IndexedItem at once, which can start the first
        // fetch, so the views must already exist at this point.
        registerEventBus();
        setStatusBarHeight(findViewById(R.id.view_status));

    }

    @Override
    protected void onDestroy() {
        if(playBar!=null){
            playBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();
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

    private void initBottom() {
        playBarContainer = findViewById(R.id.rl_play_bar);
        playBar = new BottomPlayBar(this);
        playBarContainer.addView(playBar.getView());
        // When this check passes, the bar view is shown but its container is hidden, until a
        // change to portrait orientation shows it in onConfigurationChanged.
        if (Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * true shows the container; false uses GONE, so it takes no space. Does nothing if initBottom
     * has not yet run.
     */
    private void updatePlayBar(boolean new_state) {
        if (playBarContainer != null) {
            playBarContainer.setVisibility(new_state ? View.VISIBLE : View.GONE);
        }
    }

    private void initListener(Intent intent) {

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checks only once the scroll comes to rest, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

                        int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();

                        // With 20 items loaded, a fetch starts once the last visible position
                        // reaches 15, as long as no fetch is running and fewer than total items
                        // are held.
                        if (lastVisibleItemPosition >= adapter.getItemCount() - 5
                                && !loading && items.size() < total) { //滑动到底啦
                            progressBar.setVisibility(View.VISIBLE);

                            requestDatasOnline(false);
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
    }

    private void updateDatas() {
        titleText.setText(playlistRequest.getTitle(this));
        titleText.setGravity(Gravity.CENTER);

        // true resets paging to the first page and shows the progress bar.
        requestDatasOnline(true);
    }

    private void requestDatasOnline(final boolean needLoading) {
        loading = true;
        if(needLoading){
            // pageMap is cleared here, but items is rebuilt from pageMap only when the response
            // arrives, so the old list stays on screen until then.
            offset = 0;
            pageMap.clear();
            progressBar.setVisibility(View.VISIBLE);
        }else{
            // For example, after two pages of 20, the next request asks for offset 40.
            offset = items.size();
        }

        // Requests pages of 20 items starting at offset.
        playlistRequest.fetch(20, offset, new Request2.RequestListener() {
            @Override
            public void onSuccess(Request2 request, IdNamePair result) {
                // Only an id of 0 is handled as success; the name then carries the JSON text,
                // which is parsed into the request's result type.
                if (result.getId() == 0) {
                    QobuzPlaylistListBean bean = (QobuzPlaylistListBean) JSON.parseObject(result.getName(), request.getResultType());
                    if (bean == null) {
                        onRequestFailed();
                        return;
                    }

                    total = bean.getTotalNumberOfItems();
                    // Stores this page under its offset, then rebuilds the full list from every
                    // stored page in order.
                    pageMap.put(offset,bean.getPlaylists().getItems());
                    items.clear();
                    for(List<QobuzPlaylistListBean.PlaylistsBean.ItemsBean> s : pageMap.values()){
                        items.addAll(s);
                    }

                    // The adapter copies these items into its own list, so later changes to items
                    // do not affect it until the next setData.
                    onRequestSuccess(items);
                } else {
                    onRequestFailed();
                }
            }

            @Override
            public void onError(Request2 request, Throwable t) {
                onRequestFailed();
            }
        });
    }

    /**
     * The placeholder is shown until the bitmap loads, and the source data is kept in the disk
     * cache.
     */
    private void downLoadImage(String url, ImageView iv) {
        Glide.with(this).load(url)
                .asBitmap()
                .placeholder(R.drawable.bg_default_album_art)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
    }


    private void initView() {
        setContentView(R.layout.activity_qobuz_playlist_group);

        // A left-to-right swipe on this frame closes the activity.
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = findViewById(R.id.sf_sliding_finish);
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isShowLeft) {
                finish();
            }
        });

        recyclerView =findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleText = findViewById(R.id.text_tv_title);
        backButton = findViewById(R.id.back_button);

        // Two columns when Util.checkIsLanShow is true, otherwise one.
        layoutManager = new GridLayoutManager(this, getDeviceWightForCount());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PlaylistAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(QobuzPlaylistListBean.PlaylistsBean.ItemsBean item) {
                // The sticky event is posted after startActivity, but because it is sticky the new
                // activity still receives it when it registers, carrying the playlist's content
                // id, name, cover and artist under the "PLAYLISTS" type.
                QobuzPlaylistGroupActivity.this.startActivity(new Intent(QobuzPlaylistGroupActivity.this, QobuzAlbumInfoActivity.class));
                PlaylistBean playlist = new PlaylistBean("PLAYLISTS",0,item.getContentId(),item.getName(),item.getCover(),"",item.getArtistName(),0);
                IndexedItem item1 = new IndexedItem(46, 45, playlist);
                EventBus.getDefault().postSticky(item1);
            }
        });
    }


    /**
     * The request to show arrives as a sticky event, so it is received even if it was posted
     * before this activity started. Only count 46 with a request payload is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(IndexedItem item) {
        // Each matching event replaces the current request and restarts the list from offset 0.
        switch (item.getCount()) {
            case 46:
                if (item.getPayload() instanceof Request2) {
                    playlistRequest = (Request2) item.getPayload();
                    updateDatas();
                }
                break;
        }
    }


    private int getDeviceWightForCount() {
        if (Util.checkIsLanShow(this)) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait hides the play bar container.
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        updatePlayBar(portrait);
    }

    /**
     * Keeps its own copy of the list and sends taps through a single listener, finding the item
     * from the position stored in the tag of the tapped root view.
     */
    private class PlaylistAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        public class PlaylistViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView coverImage;
            public TextView artistText;
            public TextView titleText;

            public PlaylistViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                coverImage = itemView.findViewById(R.id.recommend_item_normal_cover);
                artistText = itemView.findViewById(R.id.recommend_item_normal_songername);
                titleText = itemView.findViewById(R.id.recommend_item_normal_title);
            }
        }


        /**
         * Separate from the activity's items field, which it shadows inside this class; it is
         * filled only by setData.
         */
        private List<QobuzPlaylistListBean.PlaylistsBean.ItemsBean> items = new ArrayList<>();
        private OnItemClickListener itemClickListener;

        public PlaylistAdapter(Context context) {
            super(context);
        }

        private void setData(List<QobuzPlaylistListBean.PlaylistsBean.ItemsBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every inflated row root shares this adapter as its click listener.
            View maskView = LayoutInflater.from(getApplication()).inflate(R.layout.item_music_fllow, null);
            maskView.setOnClickListener(this);
            return new PlaylistViewHolder(maskView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;

            QobuzPlaylistListBean.PlaylistsBean.ItemsBean item = items.get(position);

            SkinManager.getInstance().setTextColor3(holder.titleText, R.color.gray2);
            holder.titleText.setText(item.getName());
            holder.artistText.setText("Playlist by"+item.getArtistName());
            downLoadImage(item.getCover(), holder.coverImage);

            // Stores the bound position for onClick to read; rebinding a recycled view overwrites
            // it with the new position.
            holder.rootView.setTag(position);
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onClick(View v) {
            // The tag is always set in onBindViewHolder before the row can be tapped.
            int position = (Integer) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(items.get(position));
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(QobuzPlaylistListBean.PlaylistsBean.ItemsBean item);
    }

    /**
     * Replaces the adapter's data, hides the progress bar and allows the next page to load.
     */
    private void onRequestSuccess(List<QobuzPlaylistListBean.PlaylistsBean.ItemsBean> items) {
        adapter.setData(items);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Leaves the current items in place; clearing loading lets a later scroll near the end try the
     * same offset again.
     */
    private void onRequestFailed() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the activity.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }
}
