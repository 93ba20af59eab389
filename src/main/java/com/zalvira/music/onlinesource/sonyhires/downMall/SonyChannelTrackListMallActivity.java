/*
 * Shows a paged list of tracks for one channel, fetched through SonyManager, and opens the album
 * track list when a row is tapped. onCreate builds the views, then reads channelId, resourceType
 * and name from the launching intent and requests page 1. Each successful response is stored in
 * tracksByPage under its page number. The whole map is then flattened into tracks and copied into
 * the adapter. More pages are requested automatically until about three pages of rows exist, and
 * after that whenever scrolling stops on the last row. The loading flag and the most recent
 * pagination decide whether a scroll may start a request.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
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

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SonyChannelTrackListMallActivity extends BaseActivity implements View.OnClickListener{

    private static final Logger LOG                           = Logger.getLogger(SonyChannelTrackListMallActivity.class);
    private static final String REQUEST_DATAS_ONLINE          = "requestDatasOnline";
    private Context           context;
    private ListView          listView;
    private TextView          titleView;
    private ImageButton       backButton;
    private BottomPlayBar     playBar;
    private ItemClickListener itemClickListener = null;
    private TrackAdapter      adapter           = null;
    private ProgressBar       progressBar;
    /**
     * Pagination from the latest successful response; it stays null until the first success, which
     * blocks scroll-triggered loading.
     */
    private SonyPagination    pagination;
    private boolean           loading           = false;
    private int               page              = 0;
    private String            channelId         = "";
    private String            resourceType      = "";
    /**
     * Also sets the auto-fill threshold in requestDatasOnline: 30 * 3 = 90 rows.
     */
    private int               pageSize          = 30;
    private List<SonyAudioInfoBean> tracks      = new ArrayList<>();
    /**
     * Keyed by the page number the server reports, so a repeated response for one page replaces
     * its rows instead of duplicating them. A LinkedHashMap keeps that page in its first insertion
     * position, so rows stay in arrival order.
     */
    Map<Integer,List<SonyAudioInfoBean>> tracksByPage = new LinkedHashMap<>();
    private int pageStart = -1;
    private int pageEnd = -1;
    /**
     * Glide shows the placeholder until the icon loads; a recycled row view gets a new request for
     * its new icon.
     */
    private void downLoadImage(String icon,ImageView imageView) {
        Glide.with(this).load(icon).placeholder(R.drawable.ic_placeholder).into(imageView);
    }

    private void initBottom() {
        RelativeLayout bottomContainer = (RelativeLayout)findViewById(R.id.bottomContainer);
        playBar = new BottomPlayBar(this);
        bottomContainer.addView(playBar.getView());
        //TV版或局域网显示模式下隐藏播放条
        if (Util.checkAppIsProductTV() || com.zalvira.music.tools.Util.checkIsLanShow(this)) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    private void initListener(Intent intent) {
        itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // Fires only when scrolling settles with the final row visible; for example, with
                // 30 rows loaded, the last visible position must be 29.
                if ((i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) &&
                        absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                    if (!loading && null != pagination) {
                        // More pages remain only while pages > current; with pages = 5 and current
                        // = 2, this requests page 3.
                        if (pagination.getPages() > pagination.getCurrent()) {
                            progressBar.setVisibility(View.VISIBLE);
                            page = pagination.getCurrent() + 1;
                            requestDatasOnline(false);
                            loading = true;
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


        backButton.setOnClickListener(this);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // defaults.
        channelId = intent.getStringExtra("channelId");
        resourceType = intent.getStringExtra("resourceType");
        final String name = intent.getStringExtra("name");
        if (null != name) {
            titleView.setText(name);
        }

        // Must come after channelId and resourceType are read, because the request sends them.
        updateDatas();
    }

    private void initView() {
        setContentView(R.layout.sony_channel_track_list_mall);
        ((SlidingFinishFrameForLToRLayout)findViewById(R.id.slidingfinishlinearlayout)).setOnSlidingFinish(i -> {finish();});
        listView = (ListView)findViewById(R.id.listView);
        progressBar = (ProgressBar)findViewById(R.id.waitingProgress);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleView = (TextView)findViewById(R.id.toptitle);
        backButton = (ImageButton)findViewById(R.id.activity_back_imageButton);
        adapter = new TrackAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Clears loading so a later scroll can try again; rows already shown stay in the adapter.
     */
    private void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    private void onRequestSuccess(List<SonyAudioInfoBean> list) {
        // The adapter copies the list into its own, so the later tracks.clear() in
        // requestDatasOnline does not empty the rows on screen.
        adapter.setTracks(list);
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }
    private void requestDatasOnline(boolean isFirst) {

        // A first load restarts at page 1 and drops stored pages, so old and new results never
        // mix.
        if (isFirst) {
            page = 1;
            progressBar.setVisibility(View.VISIBLE);
            tracksByPage.clear();
        }
        // Sends the current page number and pageSize; the listener reports start, failure or
        // success for that page.
        SonyManager.getInstance().requestChannelResourceList(
                channelId,
                "",
                "",
                resourceType,
                "",
                "",
                page,//当前需要查询的页码
                pageSize,
                new SonyManager.RequestListListener() {
                    @Override
                    public void onLoad() {
                        loading = true;
                    }
                    @Override
                    public void onFail(String msg) {
                        onRequestFailed();
                        ToastTool.showToast(SonyChannelTrackListMallActivity.this, R.string.get_data_fail);
                    }
                    @Override
                    public void onSuccess(Object object,SonyPagination sonyPagination,boolean isCache) {

                            pagination = sonyPagination;
                            // The result object is cast to a list of beans and filed under
                            // pagination.getCurrent(), not under the requested page.
                            tracksByPage.put(pagination.getCurrent(),(List<SonyAudioInfoBean>)object);

                            // Rebuilds the flat list from every stored page in map order, so the
                            // position of a row in tracks matches its position in the adapter.
                            tracks.clear();
                            for (List<SonyAudioInfoBean> item:tracksByPage.values()) {
                                tracks.addAll(item);
                            }

                            onRequestSuccess(tracks);
                            // Keep loading further pages until about three pages are shown
                            if (tracks.size() < pageSize * 3 && pagination.getCurrent() < pagination.getPages()) {
                                page = pagination.getCurrent()+1;
                                requestDatasOnline(false);
                            }

                    }
                }
        );
    }

    private void updateDatas() {
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_imageButton:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(this);
        setStatusBarHeight(findViewById(R.id.fake_statusbar_view));
    }


    @Override
    public void onDestroy() {
        // Releases the play bar created in initBottom before the activity is torn down.
        if (null != playBar) {
            playBar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Redraws every row each time the screen becomes visible again.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            final Intent intent = new Intent(SonyChannelTrackListMallActivity.this, SonyTrackListForAlbumMallActivity.class);
            // Position i indexes tracks directly, which holds because the adapter mirrors that
            // list; the album id is sent as a string.
            intent.putExtra("id",""+tracks.get(i).getAlbumId());
            intent.putExtra("tracks", tracks.get(i).getId());
            SonyChannelTrackListMallActivity.this.startActivity(intent);
        }
    }

    /**
     * Holds its own copy of the rows, replaced in full on every successful load.
     */
    private class TrackAdapter extends BaseAdapter {
        private List<SonyAudioInfoBean> tracks       = new ArrayList<>();

        private int          playingIndex  = -1;
        private SonyAudioInfo playingAudio  = null;
        private int          selectedIndex = -1;

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
        public void setPlayingIndex(int index) {
            // Records the current audio only when it is a SonyAudioInfo; otherwise the previous
            // playingAudio is kept.
            final AudioInfo audio = PlayerManager
                    .getInstance()
                    .currentPlayingAudio();
            if (audio instanceof SonyAudioInfo) {
                playingAudio = (SonyAudioInfo) audio;
            }
            this.playingIndex = index;
        }
        public void setTracks(List<SonyAudioInfoBean> list) {
            this.replaceTracks(list);
        }
        private void replaceTracks(List<SonyAudioInfoBean> list) {
            tracks.clear();
            tracks.addAll(list);
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            if (null == tracks) {
                return 0;
            } else {
                return tracks.size();
            }
        }
        @Override
        public Object getItem(int arg0) {
            return tracks.get(arg0);
        }
        @Override
        public long getItemId(int arg0) {
            return 0;
        }
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder2 holder = null;
            // Views are inflated and looked up once per row view; the holder kept in the tag
            // serves later reuse.
            if (view == null) {
                view = LayoutInflater.from(SonyChannelTrackListMallActivity.this.getApplication()).inflate(R.layout.vip_album_track_item_new_layout2, null);
                holder = new ViewHolder2();
                holder.iconView = (ImageView) view.findViewById(R.id.track_icon_imageView);
                holder.nameView = (TextView)view.findViewById(R.id.track_name_textView);

                holder.albumView = (TextView)view.findViewById(R.id.track_album_textView);
                holder.priceView = (TextView)view.findViewById(R.id.track_price_textView);
                holder.nameView.setSingleLine();;
                // The track name stays on one line, while the album line may wrap to two.
                holder.albumView.setSingleLine(false);
                holder.albumView.setMaxLines(2);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            downLoadImage(tracks.get(position).getIcon(),holder.iconView);
            holder.nameView.setText(tracks.get(position).getName());
            // The album name follows a fixed label, and the price is prefixed with the yuan sign.
            holder.albumView.setText("所属专辑："+tracks.get(position).getAlbum());
            holder.priceView.setText("¥"+tracks.get(position).getPrice());

            return view;
        }
        private class ViewHolder2 {
            ImageView iconView;
            TextView  nameView;
            TextView  albumView;
            TextView  priceView;
        }
    }
}
