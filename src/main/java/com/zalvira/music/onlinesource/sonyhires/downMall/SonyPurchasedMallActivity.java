/*
 * Shows the active user's purchased Sony music as a paged list, with a cover, name, artist,
 * purchase type and downloaded-track count for each entry. onCreate builds the views, wires the
 * listeners and starts the first request through loadData. requestDatasOnline fetches one page,
 * stores it in pageCache by page number and rebuilds paidMusics from every cached page before
 * handing it to the adapter. Idle scrolling near the end, or too few loaded rows, requests the
 * next page. Tapping a row opens the album track list and passes the row's item as a sticky
 * EventBus event.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tidal.ResultCallback;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.bean.SonyPaidMusic;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SonyPurchasedMallActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public TextView subtitleView;
    public ListView listView;
    public ProgressBar progressBar;
    public TextView emptyView;

    /**
     * Set to true by the listener's onLoad callback and cleared on success or failure; while it is
     * true, the scroll handler starts no new page request.
     */
    public boolean loading = false;
    /**
     * Page number sent with the next request; it is reset to 0 on a full reload and otherwise
     * advanced to the server's current page plus one.
     */
    public int currentPage = 0;
    /**
     * Sent as the request size and also used as the scroll trigger distance and in the auto-fetch
     * limit of pageSize * 3 rows.
     */
    public int pageSize = 10;

    /**
     * Flat list rebuilt from pageCache after every page; openTrackList indexes it by row position,
     * which lines up because the adapter copies its rows from this list.
     */
    public List<SonyPaidMusic> paidMusics = new ArrayList<>();
    /**
     * Insertion-ordered map, so pages show in the order they first arrived; a page fetched again
     * replaces its entries without changing its place.
     */
    public Map<Integer, List<SonyPaidMusic>> pageCache = new LinkedHashMap<>();
    /**
     * Last pagination returned by the server; it stays null until the first success, so scroll
     * paging cannot start before then.
     */
    public SonyPagination pagination;

    public ImageButton backButton;

    public ItemClickListener itemClickListener;
    public com.zalvira.music.onlinesource.sonyhires.downMall.SonyPurchasedMallActivity.PurchasedAdapter adapter;
    public BottomPlayBar playBar;
    public RelativeLayout bottomContainer;
    public Context context;
    public HibyUser currentUser;
    public static final String REQUEST_DATAS_ONLINE="requestDatasOnline";
    public static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(com.zalvira.music.onlinesource.sonyhires.downMall.SonyPurchasedMallActivity.class);

    /**
     * Glide shows the default album drawable until the cover loads.
     */
    private void downLoadImage(String url, ImageView view) {
        Glide.with(this).load(url).placeholder(R.drawable.sony_album_default).into(view);
    }

    /**
     * The play bar always goes into the container, but it is made visible only when
     * Util.checkIsLanShow is true, and in that case the container is hidden until a portrait
     * configuration change.
     */
    private void initBottom() {
        bottomContainer = (RelativeLayout)findViewById(R.id.bottom_container);
        playBar = new BottomPlayBar(this);
        bottomContainer.addView(playBar.getView());
        if (Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void initListener() {
        itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Example with pageSize 10 and 40 rows: resting at position 26 triggers,
                        // because 26 >= 40 * 2 / 3 = 26, and so does 30, because 30 >= 40 - 10.
                        // Nothing is requested once current + 1 reaches pages, for example current
                        // 2 of 3 pages.
                        if (!loading && pagination != null && pagination.getCurrent() + 1 < pagination.getPages() && (absListView.getLastVisiblePosition() >= absListView.getCount() - pageSize || absListView.getLastVisiblePosition() >= absListView.getCount() * 2 / 3)) {
                            currentPage = pagination.getCurrent() + 1;
                            requestDatasOnline(false);
                        }
                        // A request is already running, so near the last three rows only the
                        // spinner is shown.
                        if (loading && absListView.getLastVisiblePosition() >= absListView.getCount() - 3) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        backButton.setOnClickListener(this);
        // Refreshes the downloaded-audio cache that countDownloaded reads, then redraws the rows
        // so their counts match.
        SonyDownManager.getInstance().updateDownloadedAudios(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // The "update" extra picks a full reload (page 0, cache cleared) or a plain load.
        loadData(getIntent().getBooleanExtra("update", false));
    }

    private void initView() {
        setContentView(R.layout.sony_purchased_activity_layout);

        SlidingFinishFrameForLToRLayout back_Layout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.back_layout);
        back_Layout.setOnSlidingFinish(finished -> finish());

        listView = (ListView) findViewById(R.id.sony_message_list);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);

        emptyView = (TextView) findViewById(R.id.sony_message_list_empty_view);
        titleView = (TextView) findViewById(R.id.default_noscrollview_custom_header_mid);
        titleView.setText("已购买音乐");
        backButton = (ImageButton) findViewById(R.id.back_button);
        adapter = new com.zalvira.music.onlinesource.sonyhires.downMall.SonyPurchasedMallActivity.PurchasedAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * The adapter and empty view are left as they are, so earlier rows stay visible after a
     * failure.
     */
    private void onRequestFailed() {
        this.listView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * The empty view is only ever shown here, never hidden again.
     */
    private void onRequestSuccess(List<SonyPaidMusic> data) {
        adapter.setData(data);
        this.listView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        loading = false;
        if (data==null||data.size()==0)
            this.emptyView.setVisibility(View.VISIBLE);
    }


    /**
     * A reset clears every cached page and restarts at page 0; without it the request adds the
     * page in currentPage.
     */
    private void requestDatasOnline(boolean reset) {
        if (reset) {
            currentPage = 0;
            pageCache.clear();
            progressBar.setVisibility(View.VISIBLE);
        }
        // With no active user the request ends at once through onRequestFailed, so the spinner is
        // hidden and loading is cleared.
        currentUser = UserManager.getInstance().currentActiveUser();
        if (currentUser == null) {
            onRequestFailed();
            return;
        }
        // With no VIP data, an empty phone tail is sent and saved.
        String phoneTailNo = currentUser!=null&&currentUser.getSonyUserVipData()!=null
                ? currentUser.getSonyUserVipData().getPhoneTailNo() : "";
        // The results come back through the listener; onLoad marks the request as in flight.
        SonyManager.getInstance().getPaidMusicsNoDecrypt(currentUser.email(), phoneTailNo, this.currentPage, this.pageSize, currentUser.token(), new SonyManager.RequestListListener() {
            @Override
            public void onFail(String errorMessage) {
                Log.e("getPaidMusics", "onFail: " + errorMessage);
                onRequestFailed();
            }

            @Override
            public void onLoad() {
                loading = true;
            }

            @Override
            public void onSuccess(Object data, SonyPagination pagination, boolean hasMore) {
                SonyPurchasedMallActivity.this.pagination = pagination;
                // Keyed by the page the server reports, not by the requested currentPage.
                pageCache.put(SonyPurchasedMallActivity.this.pagination.getCurrent(), (List<SonyPaidMusic>) data);
                paidMusics.clear();
                Iterator<List<SonyPaidMusic>> lists = pageCache.values().iterator();
                while (lists.hasNext()) {
                    paidMusics.addAll(lists.next());
                }
                onRequestSuccess(paidMusics);

                // Keeps fetching until at least pageSize * 3 rows exist or the pages run out. With
                // full pages of 10, pages 0, 1 and 2 are fetched and the list is saved after the
                // third. Pages that scrolling loads later also reach the save branch.
                if (paidMusics.size() < pageSize * 3 && pagination.getCurrent() + 1 < pagination.getPages()) {
                    currentPage = pagination.getCurrent() + 1;
                    requestDatasOnline(false);
                } else {
                    SonyManager.getInstance().savePaidMusic(phoneTailNo,paidMusics);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops repeated taps that come too close together.
        if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.back_button:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context=this;
        initView();
        initListener();
        initBottom();

        NetStatus.networkStatusOK(this);

        setStatusBarHeight(findViewById(R.id.header));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(playBar != null){
            playBar.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the rows so that downloaded counts changed while the activity was away are
        // shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the bottom container; any other orientation hides it.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void updatePlayBar(boolean showBar) {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(showBar?View.VISIBLE:View.GONE);
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
                return;
            }
            // The row position is used directly as an index into paidMusics.
            openTrackList(position);
        }
    }

    public class PurchasedAdapter extends BaseAdapter{
        public List<SonyPaidMusic> items = new ArrayList<>();
        /**
         * The references are copied into this adapter's own list, so clearing paidMusics later
         * does not empty the rows until the next setData.
         */
        public final void setData(List<SonyPaidMusic> paidMusics){
            items.clear();
            items.addAll(paidMusics);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items==null)
                return 0;
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows inflate the layout and cache their child views in a ViewHolder; recycled
            // rows reuse the holder from the tag.
            if (convertView==null){
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.item_sony_downloaded_item, null);
                holder = new ViewHolder();
                holder.coverImage = (ImageView) convertView.findViewById(R.id.icon);
                holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
                holder.artistText = (TextView) convertView.findViewById(R.id.singer_text);
                holder.purchaseText = (TextView) convertView.findViewById(R.id.purchased_text);
                holder.downloadedText= (TextView) convertView.findViewById(R.id.downloaded_text);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            SonyPaidMusic bean = items.get(position);
            JSONObject album = null;
            String iconUrl="";
            // The album is stored as a JSON string. icons.large gives the cover URL; if parsing
            // fails, album may stay null, and getJsonString then returns "" for the name and
            // artist.
            try {
                 album = new JSONObject(bean.getAlbum());
                 JSONObject icon = album.getJSONObject("icons");
                 iconUrl = icon.getString("large");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }

            downLoadImage(iconUrl,holder.coverImage);


            holder.timeText.setText(bean.getAcquistionTime());
            holder.nameText.setText(getJsonString(album,"name"));
            holder.artistText.setText(getJsonString(album,"artist"));

            // A goodType of "A" shows the whole-album label; any other value shows the number of
            // paid tracks.
            holder.purchaseText.setText(bean.getGoodType().equals("A") ?"已购:整张专辑":"已购:"+bean.getPaidTraksCount()+"首单曲");

            int downCount=0;
            // The album's trackList is read as a string and checked against the download cache.
            downCount=countDownloaded( getJsonString(album,"trackList"));

            holder.downloadedText.setText("已下载:"+downCount+"首歌曲");

            return convertView;
        }

        public class ViewHolder {
            public ImageView coverImage;
            public TextView timeText;
            public TextView nameText;
            public TextView artistText;
            public TextView purchaseText;
            public TextView downloadedText;
        }
    }

    /**
     * Compares each track id with each cached download. With 12 tracks of which 3 are cached, the
     * result is 3, and a duplicate id in the cache counts twice. A JSON error stops counting and
     * returns the total reached so far.
     */
    public final int countDownloaded(String string) {
        List<SonyAudioInfoBean> cacheDowns=SonyDownManager.getInstance().getCacheDownloadList();
        int downCount=0;
        try {
            JSONArray array = new JSONArray(string);
            for (int i = 0; i< array.length(); i++){
                JSONObject track = array.getJSONObject(i);
               for (int j=0;j<cacheDowns.size();j++){
                   if(track.getString("id").equals(cacheDowns.get(j).getId())){
                       downCount++;
                   }
               }
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return downCount;
    }

    /**
     * Parses albumStr and reads key from it; a null or unparseable string, or a missing key, gives
     * "".
     */
    public final String parseJsonString(String albumStr,String key) {
        if(albumStr!=null){
            try {
                JSONObject album = new JSONObject(albumStr);
                return album.getString(key);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);}
        }
        return "";
    }
    /**
     * Same lookup on an already parsed object; a null object or a missing key gives "".
     */
    public final String getJsonString(JSONObject object,String key){
        if(object!=null){
            try {
                return object.getString(key);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return "";
    }
    /**
     * The event is posted sticky, so the track-list activity can still receive it when it
     * registers after this post.
     */
    public final void openTrackList(int position) {
        startActivity(new Intent(this,SonyTrackListForAlbumDownloadActivity.class));
        EventBus.getDefault().postSticky(paidMusics.get(position));

    }
    /**
     * Centers the title, then passes updateData on as the reset flag.
     */
    public final void loadData(boolean updateData) {
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(updateData);
    }
}
