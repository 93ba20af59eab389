/*
 * Shows a paged list of albums for one Sony channel, chosen by the "channelId" and "name" intent
 * extras, and opens an album's track list when a row is tapped. Pages come from
 * SonyManager.requestChannelResourceList; each result is stored by page number in pageMap,
 * flattened into resourceList and copied into AlbumAdapter. Further pages load automatically until
 * at least three pages of rows exist, and after that when the user scrolls near the end. A filter
 * dialog resets paging with a new category and sort. requestGeneration makes success callbacks
 * from an earlier filter or initial load be ignored.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;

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
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SonyChannelAlbumListMallActivity extends BaseActivity implements View.OnClickListener{
    private static final Logger logger = Logger.getLogger(SonyChannelAlbumListMallActivity.class) ;

    private TextView titleView;
    private ImageButton backButton;
    private ProgressBar progressBar;

    private ListView listView;
    private LinearLayout filterLayout;
    private TextView filterText;

    private AlbumAdapter albumAdapter;
    private AlbumItemClickListener itemClickListener;

    private BottomPlayBar bottomBar;
    private RelativeLayout bottomLayout;

    /**
     * Last pagination returned by the server; stays null until the first success, which keeps
     * scroll-triggered loading off until then.
     */
    private SonyPagination pagination;
    private Context context;

    /**
     * Set by the listener's onLoad callback and cleared by onRequestSuccess or onRequestFailed;
     * while true, scrolling does not start another request.
     */
    private boolean loading=false;
    /**
     * Page number sent with the next request; requestDatasOnline(true) resets it to 1, and the
     * other paths set it to the last received page plus one.
     */
    private int currentPage=1;

    private String channelId="";
    private String labelText="";
    private String categoryId="";
    private String sortId="";
    /**
     * Rows per request; it also sets the auto-fill target (pageSize*3) and the scroll threshold.
     */
    private int pageSize=30;

    /**
     * Flattened rows of every page received so far, rebuilt from pageMap after each success; item
     * clicks index into it, and its order matches the adapter's copy.
     */
    private List<SonyChannelResourceBean> resourceList=new ArrayList<>();
    /**
     * Insertion-ordered so the flattened list follows the order pages arrived; keying by page
     * number means a second delivery of the same page replaces that page instead of adding
     * duplicate rows.
     */
    private Map<Integer,List<SonyChannelResourceBean>> pageMap=new LinkedHashMap<>();
    /**
     * Incremented on each initial load; a callback whose captured value differs belongs to an
     * older query and is dropped.
     */
    private int requestGeneration=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the Glide label callbacks and the sort dialog, which need a Context outside the
        // activity's own methods.
        context=this;
        initView();
        // initListener also calls updateDatas, so the first request starts here, after initView
        // has created the adapter and progress bar.
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(SonyChannelAlbumListMallActivity.this);
        setStatusBarHeight(findViewById(R.id.rl_boot_start_view));
    }

    @Override
    public void onDestroy() {

        // bottomBar is created in initBottom, so it is released before the activity itself is torn
        // down.
        if (bottomBar != null) {
            bottomBar.onDestroy();
        }

        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.channel_album_list_activity);

        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = findViewById(R.id.rl_sliding_finish);
        // A left-to-right slide closes the activity, the same as the back button.
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(isSlidingFinish -> finish());

        listView=(ListView)findViewById(R.id.album_list);
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);

        titleView=(TextView)findViewById(R.id.title);
        backButton=(ImageButton)findViewById(R.id.back_btn);

        albumAdapter=new AlbumAdapter();
        listView.setAdapter(albumAdapter);

        filterLayout=(LinearLayout) findViewById(R.id.filter_layout);
        filterText=(TextView)findViewById(R.id.filter_text);

        TextView cartText=(TextView)findViewById(R.id.cart_text);
        cartText.setVisibility(View.INVISIBLE);

        filterLayout.setOnClickListener(this);

        categoryId="";sortId="";//全部
    }

    private void initBottom() {
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        bottomBar = new BottomPlayBar(this);

        bottomLayout.addView(bottomBar.getView());

        // In this mode the play bar view stays visible but its container is hidden;
        // onConfigurationChanged later shows or hides the container by orientation.
        if (Util.checkIsLanShow(this)) {
            bottomBar.getView().setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }


    private void initListener(Intent intent) {
        itemClickListener=new AlbumItemClickListener();
        listView.setOnItemClickListener(itemClickListener);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Work happens only when scrolling stops, so each fling checks the load-more rule
                // once.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 判断是否满足加载更多的条件
                    if(!loading){
                        if(pagination!=null) {
                            if (pagination.getCurrent() < pagination.getPages()) {
                                // With pageSize 30 and 90 rows, a request starts once the last
                                // visible position reaches 30 (90-60) or 60 (two thirds); with 300
                                // rows the thresholds are 240 and 200, so the lower one, 200,
                                // applies.
                                if(view.getLastVisiblePosition()>=(view.getCount()-pageSize*2) || view.getLastVisiblePosition()>=(view.getCount()*2/3)) {
                                    currentPage=pagination.getCurrent()+1;
                                    requestDatasOnline(false);
                                }
                            }
                        }
                    }
                    // If a page is still loading when the user reaches the last two rows, the
                    // spinner is shown so the wait is visible.
                    if(loading){
                        if (view.getLastVisiblePosition() >= view.getCount() - 2) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        backButton.setOnClickListener(this);

        // Replaces the "" default; getStringExtra returns null when the extra is absent.
        channelId = intent.getStringExtra("channelId");

        String name=intent.getStringExtra("name");
        if(name!=null){
            titleView.setText(name);
            // Titles containing "排行" hide the filter control, so those lists never open the sort
            // dialog.
            if(name.contains("排行")){
                filterLayout.setVisibility(View.GONE);
            }
        }

        updateDatas();
    }

    private void onRequestFailed(){
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        loading=false;
    }

    /**
     * Receives the full flattened list, not just the new page, so the adapter always shows every
     * page loaded so far.
     */
    private void onRequestSuccess(List<SonyChannelResourceBean> resourceList){
        albumAdapter.replaceItems(resourceList);
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        loading=false;
    }

    /**
     * An initial load resets the page number, clears stored pages and starts a new generation; a
     * follow-up load keeps everything and only asks for currentPage.
     */
    private void requestDatasOnline(boolean initLoad){
        if(initLoad){
            currentPage=1;
            progressBar.setVisibility(View.VISIBLE);
            pageMap.clear();
            requestGeneration++;
        }

        // Captured per request so the callback can tell whether a newer initial load has started
        // since this one was sent.
        final int generation=requestGeneration;
        SonyManager.getInstance().requestChannelResourceList(channelId, categoryId, sortId, "album", "", "", currentPage, pageSize,new SonyManager.RequestListListener() {

            @Override
            public void onSuccess(Object dataList, SonyPagination pag, boolean isCache) {
                // Only onSuccess checks the generation; after the filter changes, old results
                // cannot merge into the new list.
                if(generation!=requestGeneration){
                    return;
                }
                pagination=pag;
                // The page is keyed by the server's current page number rather than by
                // currentPage, which may have changed since the request was sent.
                pageMap.put(pagination.getCurrent(),(List<SonyChannelResourceBean>)dataList);
                resourceList.clear();
                for (List<SonyChannelResourceBean> list : pageMap.values()) {
                    resourceList.addAll(list);
                }
                onRequestSuccess(resourceList);

                // 不足三页数据时继续加载下一页
                if(resourceList.size()<pageSize*3){
                    if(pagination.getCurrent()<pagination.getPages()) {
                        currentPage=pagination.getCurrent()+1;
                        requestDatasOnline(false);
                    }
                }
            }

            @Override
            public void onLoad() {
                // Marks a request as in flight; the scroll listener reads this to avoid starting a
                // second one.
                loading=true;
            }

            @Override
            public void onFail(String message) {
                // Clears the loading flag and spinner but keeps any pages already shown.
                onRequestFailed();
            }
        });
    }

    private void updateDatas(){
        titleView.setGravity(Gravity.CENTER);

        requestDatasOnline(true);
    }

    public class TabItem{
        String name;
        int count;

        public TabItem(int c,String n){
            count=c;
            name=n;
        }
    }

    public class TabAdapter extends BaseAdapter{
        private List<TabItem> tabs=new ArrayList<>();
        private int selectedIndex=0;

        public int getSelectedIndex(){
            return selectedIndex;
        }

        /**
         * Index 0 is always the entry added by setTabs with count 0, so selecting it yields an
         * empty string rather than "0".
         */
        public String getSelectedCountText(){
            int count=tabs.get(selectedIndex).count;
            if(count==0){
                return "";
            }

            return String.valueOf(count);
        }

        public void setTabs(List<TabItem> ll){
            tabs.clear();
            // The fixed first tab is inserted ahead of the given tabs, so each caller index is
            // shifted by one.
            tabs.add(new TabItem(0,"全部"));
            tabs.addAll(ll);

            notifyDataSetChanged();
        }
        
        public void setSelectedIndex(int index){
            selectedIndex=index;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object getItem(int position) {
            return tabs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TabViewHolder viewHolder;
            View view = convertView;
            if (convertView == null) {
                viewHolder = new TabViewHolder();
                // Rows are inflated once and reused through the holder stored in the view's tag.
                view = LayoutInflater.from(getApplication()).inflate(R.layout.item_tab_river, null);
                viewHolder.labelView = (TextView) view.findViewById(R.id.label_text);
                viewHolder.background = (RelativeLayout) view.findViewById(R.id.back_layout);
                view.setTag(viewHolder);
            } else {
                viewHolder = (TabViewHolder) view.getTag();
            }

            viewHolder.labelView.setText(tabs.get(position).name);
            if(position==selectedIndex){
                // Only the selected position gets the highlighted background and text color; every
                // other row is reset, because a recycled view may carry the old highlight.
                SkinManager.getInstance().setBackground(viewHolder.background,R.drawable.gec);
                SkinManager.getInstance().setTextColor3(viewHolder.labelView,R.color.element_high_frequency);
            }else{
                SkinManager.getInstance().setBackground(viewHolder.background,R.drawable.ged);
                SkinManager.getInstance().setTextColor3(viewHolder.labelView,R.color.text_color);
            }

            return view;
        }

        public class TabViewHolder {
            TextView labelView;
            RelativeLayout background;
        }
    }

    public class AlbumItemClickListener implements AdapterView.OnItemClickListener {

        public AlbumItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(com.zalvira.music.sydavik.utils.Util.checkExtraClick()){
                return ;
            }

            // Positions match resourceList because the adapter's list is refilled from it on each
            // success.
            SonyChannelResourceBean track = resourceList.get((int)position);
            openAlbumTracks(track);
        }
    }

    /**
     * Passes the album id and icon with resourceType "album" to the track list screen.
     */
    private void openAlbumTracks(SonyChannelResourceBean album){
        Intent tracksIntent=new Intent(SonyChannelAlbumListMallActivity.this, SonyTrackListForAlbumMallActivity.class);
        tracksIntent.putExtra("id",album.getId());
        tracksIntent.putExtra("icon",album.getIcon());
        tracksIntent.putExtra("resourceType","album");

        startActivity(tracksIntent);
    }

    public class AlbumAdapter extends BaseAdapter{
        private List<SonyChannelResourceBean> items=new ArrayList<>();

        /**
         * Copies the given rows rather than keeping the reference; resourceList is cleared and
         * refilled on each success, and this copy is unaffected until the next call.
         */
        private void replaceItems(List<SonyChannelResourceBean> ll){
           items.clear();
           items.addAll(ll);

           notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if(items==null){
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumViewHolder viewHolder;
            View view = convertView;
            if (convertView == null) {
                viewHolder = new AlbumViewHolder();
                view = LayoutInflater.from(getApplication()).inflate(R.layout.item_sony_album, null);
                viewHolder.coverView = (ImageView) view.findViewById(R.id.cover);
                viewHolder.nameView=(TextView)view.findViewById(R.id.album_name);
                viewHolder.artistView=(TextView)view.findViewById(R.id.album_artist);

                viewHolder.priceView = (TextView) view.findViewById(R.id.price);
                viewHolder.labelsLayout=(LinearLayout) view.findViewById(R.id.labels_layout);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AlbumViewHolder) view.getTag();
            }

            SonyChannelResourceBean albumDetails = items.get(position);

            // Glide loads the cover into the reused ImageView, showing the small default album
            // image until it arrives.
            downLoadImage(albumDetails.getIcon(),viewHolder.coverView);
            viewHolder.nameView.setText(albumDetails.getName());
            viewHolder.artistView.setText(albumDetails.getArtist());
            viewHolder.priceView.setText("¥"+albumDetails.getDiscountPrice());

            // A recycled row still holds the previous album's label icons, so they are removed
            // before adding this album's.
            viewHolder.labelsLayout.removeAllViews();
            String labelList4Download=albumDetails.getLabelList4Download();
            if(!TextUtils.isEmpty(labelList4Download)){
                // The labels come as a JSON string parsed into DownloadAlbumLabel objects; an
                // empty string or a null or empty result adds no icons.
                List<DownloadAlbumLabel> labels= AliJsonUtil.getArrayList(labelList4Download,DownloadAlbumLabel.class);
                if(labels!=null&&labels.size()>0){
                    for(int i=0;i<labels.size();i++){
                        ImageView labelIcon=downLoadIcon(((DownloadAlbumLabel)labels.get(i)).getIconUrl());
                        viewHolder.labelsLayout.addView(labelIcon);
                    }
                }
            }

            return view;
        }

        public class AlbumViewHolder {
            TextView artistView;
            TextView nameView;
            TextView priceView;
            ImageView coverView;
            LinearLayout labelsLayout;
        }
    }

    private ImageView downLoadIcon(String urlString) {
        // The view is returned at once and added to the row; its size and bitmap are set only when
        // Glide delivers the image.
        ImageView imageView = new ImageView(context);

        Glide.with(this)
                .load(urlString)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        int height = Util.dip2px(context, 13);
                        // Keeps the bitmap's aspect ratio at a fixed height of 13 dp; with integer
                        // math, a 120×40 bitmap at a height of 39 px gets a width of 39*120/40 =
                        // 117 px.
                        int width = (height * bitmap.getWidth() / bitmap.getHeight());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        // A right margin of 5 dp separates adjacent label icons.
                        params.setMargins(0, 0, Util.dip2px(context, 5), 0);
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(bitmap);
                    }
                });

        return imageView;
    }

    private void downLoadImage(String urlString, ImageView imageView) {
        Glide.with(this)
                .load(urlString)
                .placeholder(R.drawable.skin_default_album_small)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within checkExtraClick's window are ignored for both the back button and
        // the filter.
        if(com.zalvira.music.sydavik.utils.Util.checkExtraClick()){
            return ;
        }

        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.filter_layout:

                // The dialog returns a category id, a sort id and display text; nothing changes
                // until a choice is made.
                SonyOptionMenuUtil.showSortDialog(context, 4, new SonyOptionMenuUtil.SortCallback2() {
                    @Override
                    public void onSortSelected(String cateId, String sortIdRes, String sortRes) {
                        categoryId=cateId;
                        sortId=sortIdRes;
                        filterText.setText(sortRes);
                        // An initial load is needed so paging, stored pages and the generation all
                        // reset for the new filter.
                        requestDatasOnline(true);
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bottom player container shows in portrait and is hidden in any other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePlayBar(true);
        } else {
            updatePlayBar(false);
        }
    }

    private void updatePlayBar(boolean isShow){
        if(bottomLayout!=null) {
            bottomLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
