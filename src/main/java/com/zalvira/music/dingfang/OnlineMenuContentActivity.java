/*
 * Shows a paged list of albums for one online menu and requests more pages as the user scrolls to
 * the end. onCreate builds the views, reads the menu id and title from the launching intent, and
 * requests the first page. The scroll listener requests later pages, guarded by the isLoading and
 * hasDownload flags. Each successful response is parsed with Gson, filtered, and appended both to
 * the adapter's own list and to albumList. Item and arrow clicks index albumList by position to
 * open the album detail screen, and a bottom play bar is shown or hidden with orientation.
 */
package com.zalvira.music.dingfang;

import com.bumptech.glide.Glide;

import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Handles clicks on the back button only; list rows use MOnItemClickListener instead.
 */
public class OnlineMenuContentActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "getMenuContent";

    private ImageButton navbar_back;
    private TextView navber_title;
    public static final String RESULT_MENU_ID = "menuid";
    public static final String RESULT_ARTIST_TYPE = "artisttype";
    public static final String RESULT_TYPE_ID = "type";
    private ClassifySingerInfo classifySingerInfo;
    private MyListViewAdapter myListViewAdapter;
    private ListView singerclassify_lv;
    private ProgressBar singerclassify_mBar;
    /**
     * True from the moment a scroll-triggered request is sent until its callback runs, so repeated
     * idle events at the bottom do not send duplicate requests.
     */
    private boolean isLoading = false;
    /**
     * Mirrors the adapter's albumListAdapter item for item, because both are appended with the
     * same filtered page. Click handlers can therefore use an adapter position directly as an
     * index here.
     */
    private List<ClassifySingerInfo.Songer> albumList = new ArrayList<ClassifySingerInfo.Songer>();
    /**
     * Start index sent with the next request; it grows by 10 after each full page, so the requests
     * ask for 0, 10, 20 and so on.
     */
    private int startCount = 0;
    private int Count = 10;
    private int sumCount = 0;
    private int menuid;
    private String type;
    /**
     * Set once the server returns fewer than 10 items, or an empty filtered page. After that,
     * scrolling sends no more requests.
     */
    private boolean hasDownload = false;
    private MOnItemClickListener mOnItemClickListener;

    private final static Logger logger = Logger.getLogger(OnlineMenuContentActivity.class);
    private BottomPlayBar bottomPlayBar;
    RelativeLayout play_bar_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before getData and initListener, because both use the views it looks
        // up, and the first response's callback needs the list and its adapter.
        super.onCreate(savedInstanceState);
        initView();
        getData();
        initListener();

        initBottomBar();
        NetStatus.networkStatusOK(this);
        setStatusBarHeight(findViewById(R.id.status_bar_view));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = newConfig.orientation;
        // The play bar layout is visible only in portrait; any other orientation hides it.
        updatePlayBar(ori == Configuration.ORIENTATION_PORTRAIT);
    }

    private void initBottomBar() {
        play_bar_layout = (RelativeLayout) findViewById(R.id.play_bar_layout);
        bottomPlayBar =new BottomPlayBar(this);
        play_bar_layout.addView(bottomPlayBar.getView());
        // When this check passes, the bar's own view is made visible but its container is hidden
        // until a portrait configuration change shows it.
        boolean checkIsLanShow = Util.checkIsLanShow(this);
        if(checkIsLanShow){
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void updatePlayBar(boolean isShow) {
        if(play_bar_layout != null){
            play_bar_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the bottom play bar before the activity's own teardown.
        if(bottomPlayBar != null){
            bottomPlayBar.onDestroy();
        }
        super.onDestroy();
    }

    private void initListener() {
        mOnItemClickListener= new MOnItemClickListener();
        singerclassify_lv.setOnItemClickListener(mOnItemClickListener);
        singerclassify_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A request is considered only when scrolling stops with the final row visible.
                // For example, with 10 rows loaded, the last visible position must be 9.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if(view.getLastVisiblePosition() == view.getCount()-1){
                        singerclassify_mBar.setVisibility(View.VISIBLE);
                        //判断下载是否完成,以及没有加载----------------
                        if(!hasDownload && !isLoading ){
                            getMenuContent(menuid);
                            isLoading =true;
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        navbar_back.setOnClickListener(this);
    }

    /**
     * Opens the album detail screen, passing the tapped album's id as a string extra.
     */
    public class MOnItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(OnlineMenuContentActivity.this, OnlineAlbumInfoActivity.class);
            intent.putExtra("contentid", ""+albumList.get(position).getId());
            startActivity(intent);
        }
    }

    private void getData() {
        Intent intent = getIntent();
        // Defaults to -1 if the launching intent has no menu id.
        menuid = intent.getIntExtra(RESULT_MENU_ID,-1);
        String title = intent.getStringExtra(RESULT_ARTIST_TYPE);
        type = intent.getStringExtra(RESULT_TYPE_ID);
        navber_title.setText(""+title);
        navber_title.setGravity(Gravity.CENTER);
        // Sends the first page request; startCount is still 0 here.
        getMenuContent(menuid);
    }

    private void initView() {
        setContentView(R.layout.activity_singerclassify);
        SlidingFinishFrameForLToRLayout mSlidingLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.root_ly);
        mSlidingLayout.setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isOnSliding) {
                // Swiping the root layout closes the screen, as the back button does.
                finish();
            }
        });
        singerclassify_lv = (ListView) findViewById(R.id.singerclassify_lv);
        singerclassify_mBar = (ProgressBar) findViewById(R.id.singerclassify_mBar);
        SkinManager.getInstance().tintIndeterminateProgress(singerclassify_mBar);
        navber_title = (TextView) findViewById(R.id.navber_title);
        navbar_back = (ImageButton) findViewById(R.id.navbar_back);
        myListViewAdapter = new MyListViewAdapter();
        // The adapter is attached empty; getCount reports 0 until the first successful response
        // sets classifySingerInfo.
        singerclassify_lv.setAdapter(myListViewAdapter);
    }

    private void downLoadImage(String url, ImageView imageView) {
        //显示默认图片
        Glide.with(this).load(url).placeholder(R.drawable.defult_icon_album).into(imageView);
    }

    public void getMenuContent(long menuId) {
        // ContentUris.withAppendedId appends the menu id as a final path segment to this base URI.
        // The provider is looked up by host name; if none is registered, nothing is requested and
        // the progress bar is left as it is.
        Uri parse = Uri.parse("hiby://hibymusic/content/menu/id");
        OnlineProvider mPivate = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (null == mPivate) {
            return;
        }
        Uri uri = ContentUris.withAppendedId(parse, menuId);
        Map<String, Object> map = new HashMap<String, Object>();
        // Together these ask for one page of up to 10 items starting at startCount.
        map.put("startIndex", startCount);//查询开始索引
        map.put("maxCount", Count);//最大值
        mPivate.query(uri, map, null, new ResultCallback() {
            @Override
            public void onResult(int code, Object object) {
                logger.debug("code = " + code + ", data=" + object.toString());
                if ("0".equals(""+code)) {
                    Gson gson = new Gson();
                    classifySingerInfo = gson.fromJson(object.toString(), ClassifySingerInfo.class);
                    // The size is taken before filtering, so the paging decision below follows
                    // what the server sent rather than what survives the filter.
                    int fetchedCount = classifySingerInfo.album == null ? 0 : classifySingerInfo.album.size();
                    classifySingerInfo.album = ClassifySingerInfo.filter(classifySingerInfo.album);
                    // total is overwritten with the filtered count.
                    classifySingerInfo.total = classifySingerInfo.album.size();
                    singerclassify_lv.setVisibility(View.VISIBLE);
                    singerclassify_mBar.setVisibility(View.GONE);
                    // Cleared on every response, to allow the next scroll-triggered page.
                    isLoading = false;
                    // Page size is checked on the server's page, before filtering. A full page of
                    // 10 advances the start index by 10 for the next request. A shorter page marks
                    // the list complete, so scrolling requests no more.
                    if (fetchedCount==10) {
                        // Example: the server returns 10 items and the filter drops 3. Seven rows
                        // are appended, and startCount still moves from 0 to 10, so no server
                        // items are skipped or requested twice.
                        myListViewAdapter.setData(classifySingerInfo.album);
                        albumList.addAll(classifySingerInfo.album);
                        startCount += 10;
                        sumCount += 10;
                    } else if (classifySingerInfo.album.size()==0) {
                        hasDownload = true;
                    }else if(classifySingerInfo.album.size()<10){
                        myListViewAdapter.setData(classifySingerInfo.album);
                        albumList.addAll(classifySingerInfo.album);
                        hasDownload = true;
                    }
                    logger.info( "!!!!!!!!!!!!!!!!!!!! testGetMenuContent Success !!!!!!!!!!!!!!!");
                } else {
                    // On a non-zero code, the spinner is hidden and the loading flag cleared, so
                    // the next scroll to the bottom retries the same start index.
                    logger.error("!!!!!!!!!!!!!!!!!!!! testGetMenuContent error !!!!!!!!!!!!!!!");
                    singerclassify_mBar.setVisibility(View.GONE);
                    isLoading = false;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navbar_back:
                finish();
                break;
        }
    }

    /**
     * Keeps its own growing copy of the loaded albums; setData appends rather than replaces, so
     * every page accumulates below the earlier ones.
     */
    public class MyListViewAdapter extends BaseAdapter {
        private List<ClassifySingerInfo.Songer> albumListAdapter = new ArrayList<ClassifySingerInfo.Songer>();

        @Override
        public int getCount() {
            // classifySingerInfo stays null until a response parses, so the list reports no rows
            // before then.
            if (classifySingerInfo == null) {
                return 0;
            } else {
                return albumListAdapter.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter; click handlers read albumList by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private void setData(List<ClassifySingerInfo.Songer> albumList) {
            albumListAdapter.addAll(albumList);
            // Redraws the list after each appended page.
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: a new row is inflated and its child views cached in a
            // ViewHolder tag only when there is no view to reuse.
            if (convertView == null) {
                convertView= LayoutInflater.from(OnlineMenuContentActivity.this.getApplication()).inflate(R.layout.content_singerclassify_list_item, null);
                holder = new ViewHolder();
                holder.singerclassify_title_iv = (ImageView) convertView.findViewById(R.id.singerclassify_title_iv);
                holder.singerclassify_name_tv = (TextView) convertView.findViewById(R.id.singerclassify_name_tv);
                holder.singerclassify_title_tv = (TextView) convertView.findViewById(R.id.singerclassify_title_tv);
                holder.view_container_format = convertView.findViewById(R.id.view_container_format);
                holder.singerclassify_arrow = (ImageView) convertView.findViewById(R.id.singerclassify_arrow);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            String smallimg = albumListAdapter.get(position).getSmallimg();
            //加载专辑图片
            downLoadImage(smallimg, holder.singerclassify_title_iv);
            // Every field is rebound on each call, because a recycled row still shows the values
            // of whatever position it held before.
            holder.singerclassify_name_tv.setText(albumListAdapter.get(position).getName());
            holder.singerclassify_title_tv.setText("" + albumListAdapter.get(position).getArtist());
            holder.view_container_format.setVisibility(View.GONE);
            SkinManager.getInstance().setSrc(holder.singerclassify_arrow, R.drawable.arrow_items_normal);
            // A new listener is set on each bind so that it captures the current position, not the
            // one the recycled row was first built for.
            holder.singerclassify_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnlineMenuContentActivity.this, OnlineAlbumInfoActivity.class);
                    intent.putExtra("contentid",""+albumList.get(position).getId());
                    startActivity(intent);
                }

            });
            // The spoken description is set only while the screen reader is enabled.
            if (com.zalvira.music.sydavik.utils.Util.isTalkbackEnabled(SydaVikApplication.getInstance())) {
                holder.singerclassify_arrow.setContentDescription(OnlineMenuContentActivity.this.getString(R.string.voice_desc_to_detail_track_lists));
            }
            return convertView;
        }


        /**
         * Caches the row's child views so that a recycled row does not look them up again.
         */
        public class ViewHolder {
            ImageView singerclassify_title_iv;
            TextView singerclassify_name_tv;
            TextView singerclassify_title_tv;
            ImageView singerclassify_arrow;
            View view_container_format;
        }
    }
}
