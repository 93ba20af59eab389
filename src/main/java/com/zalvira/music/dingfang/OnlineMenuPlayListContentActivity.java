/*
 * Shows the playlists under one online menu as a paged grid and opens a playlist's detail screen
 * on tap. onCreate builds the views, reads the menu id from the Intent and asks for the first
 * page. Later pages are requested when scrolling stops near the end of the grid. Each result is
 * parsed with Gson, stored in a map keyed by its start index, and flattened into playlistList.
 * That list is pushed into the adapter, and the isLoading flag keeps requests from overlapping. A
 * bottom play bar is added as well and is shown only in portrait.
 */
package com.zalvira.music.dingfang;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.BottomPlayBar;

import app.event.IndexedItem;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//按菜单分类显示歌单，分页加载
public class OnlineMenuPlayListContentActivity extends BaseActivity implements View.OnClickListener {

    private static final Logger logger = Logger.getLogger(OnlineMenuPlayListContentActivity.class);


    private Context mContext;


    /**
     * Holds the BottomPlayBar view; updatePlayBar hides or shows this container, not the bar
     * itself.
     */
    RelativeLayout play_bar_layout;

    /**
     * Intent extra keys. RESULT_MENU_ID selects which menu's playlists are queried, and
     * RESULT_ARTIST_TYPE becomes the title text.
     */
    public static final String RESULT_MENU_ID = "menuid";
    public static final String RESULT_TYPE_ID = "type";
    public static final String RESULT_ARTIST_TYPE = "artisttype";
    private TextView navber_title;
    private ImageButton navbar_back;

    private IndexableRecyclerView playlistRecyclerView;
    private MyPlayListViewAdapter myListViewAdapter;
    private ProgressBar singerclassify_mBar;
    private boolean isLoading=false;//默认false，可以请求  执行为true，不能请求数据

    private BottomPlayBar bottomPlayBar;
    private GridLayoutManager gridLayoutManager;

    private int menuid;

    /**
     * Flattened copy of every page loaded so far, in request order. Its size is also the start
     * index of the next page.
     */
    private List<ClassifyPlaylistInfo.Playlist> playlistList = new ArrayList<>();
    private List<ClassifySingerInfo.Songer> albumList = new ArrayList<>();

    private int startCount=0;//起始item值
    private int Count=30;//每次加载项
    private int toalCount=0;//gson返回
    private Map<Integer,List<ClassifyPlaylistInfo.Playlist>> listHashMap= new LinkedHashMap<>();//根据起始位置Start归档

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navbar_back:
                finish();
                break;
        }
    }

    /**
     * 下载图片
     */
    private void downLoadImage(String url, ImageView imageView) {
        // Glide shows this drawable until the cover loads, and DiskCacheStrategy.ALL keeps cover
        // images on disk for later binds.
        int defaultRes = R.drawable.zhanweitu_dankuang3;
        Glide.with(this)
                .load(url)
                .placeholder(defaultRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait shows the play bar; any other orientation hides its container.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here. initView must create the RecyclerView and title views before
        // initListener uses them, and initListener already starts the first request.
        mContext = this;
        initView();
        initListener(getIntent());
        initBottom();

        NetStatus.networkStatusOK(this);

        registerEventBus();
        setStatusBarHeight(findViewById(R.id.content_container));
    }

    @Override
    public void onDestroy() {
        // The bar is released before unregistering and before the superclass tears the activity
        // down.
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }

        unregisterEventBus();
        super.onDestroy();
    }

    private void initListener(Intent intent) {
        //添加滑动事件 滑到底部时加载下一页内容
        playlistRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling settles, not on every scroll frame, so a
                // fling triggers at most one page request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        int lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        int totalItemCount = myListViewAdapter.getItemCount();
                        // This prefetches once the last visible item is within five of the end.
                        // With 30 items, position 25 or later qualifies, unless a request is
                        // already running.
                        if (lastVisibleItem >= totalItemCount-5&&!isLoading) {
                            // Stops paging once the loaded count reaches the server's total, e.g.
                            // 60 of 60.
                            if(playlistList.size()<toalCount){
                                singerclassify_mBar.setVisibility(View.VISIBLE);
                                requestDatasOnline(false);
                            }


                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });



        navbar_back.setOnClickListener(this);
        // If the extra is missing, -1 is used and the query is still sent with that id.
        menuid = intent.getIntExtra(RESULT_MENU_ID, -1);
        String artisttype = intent.getStringExtra(RESULT_ARTIST_TYPE);

        // The title is left as laid out when no type name is passed.
        if (artisttype != null) {
            navber_title.setText("" + artisttype);
        }
        updateDatas();
    }

    private void initView() {
        setContentView(R.layout.activity_playlist_content);
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.activity_singerplaylistcontent_sliding);
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(isFinish -> finish());

        playlistRecyclerView = (IndexableRecyclerView) findViewById(R.id.singerplaylistcontent_recyclerview);
        singerclassify_mBar = (ProgressBar) findViewById(R.id.singerclassify_mBar);
        SkinManager.getInstance().tintIndeterminateProgress(singerclassify_mBar);
        navber_title = (TextView) findViewById(R.id.navber_title);
        navbar_back = (ImageButton) findViewById(R.id.navbar_back);






        // The column count depends on screen width (see getDeviceWightForCount). It is fixed at
        // creation and not recomputed on rotation.
        gridLayoutManager = new GridLayoutManager(this, getDeviceWightForCount());
        playlistRecyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        myListViewAdapter = new MyPlayListViewAdapter(this);
        playlistRecyclerView.setAdapter(myListViewAdapter);
        // A tapped playlist opens its detail screen, with the playlist id passed as a string under
        // "contentid".
        myListViewAdapter.setOnItemClickListener(new OnClickItemListener() {
            @Override
            public void onItemClick(ClassifyPlaylistInfo.Playlist baseplaylist) {
                Intent intent = new Intent(OnlineMenuPlayListContentActivity.this, OnlinePlaylistInfoActivity.class);
                intent.putExtra("contentid", "" + baseplaylist.getId());
                startActivity(intent);
            }

        });
    }

    private int getDeviceWightForCount() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // Each column gets about 450 px. A width of 1440 gives 3 columns and 1080 gives 2, while
        // 720 gives 1 and is raised to the minimum of 2.
        int sum = width / 450;
        if (sum < 2) {
            return 2;
        }
        return sum;
    }

    private void registerEventBus() {
        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateDatas() {
        navber_title.setGravity(Gravity.CENTER);
        requestDatasOnline(true);

    }

    private void requestDatasOnline(boolean isinit) {
        // Set before the query so the scroll listener cannot start a second request until
        // onRequestSuccess or onRequestFailed clears it.
        isLoading=true;
        if(isinit){
            // A fresh load starts at 0 and drops all cached pages, so earlier pages cannot
            // reappear in the rebuilt list.
            startCount=0;
            listHashMap.clear();
            singerclassify_mBar.setVisibility(View.VISIBLE);
        }else {
            // The next page starts right after the items already shown. For example, after one
            // page of 30 the request asks for startIndex 30.
            startCount=playlistList.size();
        }
        String onlineEchoService = "www.dfim.com";
        Uri provider = Uri.parse("hiby://hibymusic/content/menu/playlist/id");
        OnlineProvider onlineProviderclone = OnlineManager.getInstance().getProvider(onlineEchoService);
        if (onlineProviderclone != null) {
            // The menu id is appended as the last path segment of the content URI; paging
            // parameters travel in the map, not the URI.
            Uri reclone = ContentUris.withAppendedId(provider, menuid);
            Map<String, Object> dataclone = new HashMap<>();
            dataclone.put("startIndex", startCount);//int
            dataclone.put("maxCount", Count);//int
            onlineProviderclone.query(reclone, dataclone, null, new ResultCallback() {
                @Override
                public void onResult(int status, Object data) {
                    // Status 0 is treated as success. Any other status only hides the spinner and
                    // re-enables loading, keeping the current list.
                    if (status == 0) {
                        ClassifyPlaylistInfo classifyPlaylistInfo = new Gson().fromJson(data.toString(), ClassifyPlaylistInfo.class);
                        // The server's total is stored on every page and is compared against
                        // playlistList.size() to decide whether more pages exist.
                        toalCount=classifyPlaylistInfo.getTotal();
                        // The key is startCount as read when the result arrives. A repeated start
                        // index replaces that page instead of duplicating items.
                        listHashMap.put(startCount,classifyPlaylistInfo.getPacks());
                        // The list is rebuilt from the LinkedHashMap, which iterates in insertion
                        // order. Pages keyed 0 and then 30 therefore concatenate as items 0-59.
                        playlistList.clear();
                        for(List<ClassifyPlaylistInfo.Playlist> each:listHashMap.values()){
                            playlistList.addAll(each);
                        }
                        onRequestSuccess(playlistList);
                        logger.info("!!!!!!!!!!!!!!!!!!!! testGetMenuContent Success !!!!!!!!!!!!!!!");
                    } else {
                        onRequestFailed();
                        logger.error("!!!!!!!!!!!!!!!!!!!! testGetMenuContent error !!!!!!!!!!!!!!!");
                    }
                }
            });
        }
    }

    private void onRequestSuccess(List<ClassifyPlaylistInfo.Playlist> classifyPlaylistList) {
        // The adapter copies the list into its own storage, so the later clear() of playlistList
        // does not empty the grid.
        myListViewAdapter.setData(classifyPlaylistList);
        playlistRecyclerView.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);
        isLoading=false;
    }

    /**
     * Hides the spinner and unblocks paging so a later scroll can retry the same start index.
     */
    private void onRequestFailed() {
        playlistRecyclerView.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);
        isLoading=false;
    }

    /**
     * Each item view's click goes to this adapter. It reads the position stored in the view's tag
     * and forwards the matching playlist to the listener.
     */
    public class MyPlayListViewAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private OnClickItemListener onClickListener;
        private List<ClassifyPlaylistInfo.Playlist> resourceList = new ArrayList<>();

        public MyPlayListViewAdapter(Context mContext) {
            super(mContext);

        }

        /**
         * This replaces the whole content rather than appending, and redraws every row.
         */
        private void setData(List<ClassifyPlaylistInfo.Playlist> list) {
            resourceList.clear();
            resourceList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (resourceList == null) {
                return 0;
            }
            return resourceList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every new item view shares the adapter as its click handler, which depends on the
            // tag set in onBindViewHolder.
            View view = LayoutInflater.from(getApplication()).inflate(R.layout.playlist_item_new, null);
            view.setOnClickListener(this);
            return new PlayListViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PlayListViewHolder playListViewHolder = (PlayListViewHolder) holder;
            ClassifyPlaylistInfo.Playlist baseplaylist = resourceList.get(position);
            playListViewHolder.playlist_title_tv.setText(baseplaylist.getName());
            playListViewHolder.playlist_item_count.setText("共" + baseplaylist.getTrackstotal() + "首");
            downLoadImage(baseplaylist.getBigimg(), playListViewHolder.playlist_img_iv);
            // The position is stored on every bind, because recycled views are reused for other
            // rows.
            playListViewHolder.view_content.setTag(position);
        }


        public class PlayListViewHolder extends RecyclerView.ViewHolder {
            View view_content;
            ImageView playlist_img_iv;
            TextView playlist_item_count;
            TextView playlist_title_tv;

            public PlayListViewHolder(@NonNull View itemView) {
                super(itemView);
                view_content = itemView;
                playlist_img_iv = (ImageView) itemView.findViewById(R.id.playlist_img_iv);
                playlist_item_count = (TextView) itemView.findViewById(R.id.playlist_item_count);
                playlist_title_tv = (TextView) itemView.findViewById(R.id.playlist_title_tv);

            }
        }

        @Override
        public void onClick(View view) {
            // This looks up resourceList by the tagged position, so it reflects the data as of the
            // last bind.
            int position = (int) view.getTag();
            if (null != onClickListener) {
                onClickListener.onItemClick(resourceList.get(position));
            }
        }

        public void setOnItemClickListener(OnClickItemListener listener) {
            this.onClickListener = listener;
        }


    }

    public interface OnClickItemListener {

        /**
         * 歌单点击回调接口
         */
        void onItemClick(ClassifyPlaylistInfo.Playlist baseplaylist);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem msg) {
    }


    private void updatePlayBar(boolean isShow) {
        if (play_bar_layout != null) {
            // GONE removes the bar from layout, so the grid can use the freed space.
            play_bar_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void initBottom() {
        play_bar_layout = (RelativeLayout) findViewById(R.id.play_bar_layout);
        bottomPlayBar = new BottomPlayBar(this);
        play_bar_layout.addView(bottomPlayBar.getView());

        // When this check passes, the bar view is made visible but its container starts hidden,
        // until a configuration change calls updatePlayBar again.
        if(Util.checkIsLanShow(this)) {
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }
}
