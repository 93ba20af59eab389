/*
 * Shows a scrolling, paged list of album or playlist cards whose source is a Request2 that arrives
 * as a sticky EventBus event. onCreate builds the views, the listeners and the bottom bar, and
 * then registers for events. onEvent stores the request and calls updateDatas, which builds a new
 * group and fetches the first page. loadPage asks for pageSize items starting at the number
 * already held, parses the JSON reply into cards, and hands them to onPageLoaded, which adds them
 * to both albumGroup and the adapter. The scroll listener fetches further pages while isLoading is
 * false, and a tap posts the chosen card to a detail screen.
 */
package com.zalvira.music.onlinesource;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import app.event.IndexedItem;
import com.bumptech.glide.Glide;
import app.mediapager.QobuzOptionMenuUtil;
import app.online.model.CardGroupBean;
import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;
import app.online.model.PlaylistBean;
import com.zalvira.music.onlinesource.tidal.uibean.TidalCardUIBean;
import app.tidal.request.Request2;
import app.tidal.IdNamePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineSourceAlbumGroupActivity extends BaseActivity implements View.OnClickListener {

    public static final String ARTIST_TYPE_KEY = "artisttype";
    public static final String GROUP_TYPE_KEY = "group_type";

    public static final Logger LOG = Logger.getLogger(OnlineSourceAlbumGroupActivity.class);

    public ListView listView;
    public ProgressBar progressBar;
    public TextView titleText;
    public ImageButton backButton;

    public AlbumGroupAdapter adapter;
    public ItemClickListener itemClickListener;

    /**
     * Holds the loaded cards, and as its index the total count the server reported; it is created
     * in updateDatas, and the scroll and click listeners read it.
     */
    public CardGroupBean albumGroup;
    public Request2 albumRequest;

    /**
     * Stops a second page fetch from starting while one is running; onPageLoaded and
     * onRequestFailed clear it.
     */
    public boolean isLoading = false;
    /**
     * Number of items asked for in each fetch; the offset is the count already loaded, so each
     * fetch starts where the last one ended.
     */
    public int pageSize = 50;
    public BottomPlayBar bottomBar;
    public RelativeLayout bottomContainer;

    private void initListener() {
        itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once the list rests at its last item and more items remain
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // The group's index holds the server's total. With pageSize 50 and a total of
                    // 120, fetches start at 0, 50 and 100; after the third page, 120 is not
                    // greater than 120, so scrolling stops fetching.
                    if (!isLoading && albumGroup.getIndex() > albumGroup.getItems().size()) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadPage();
                        isLoading = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        backButton.setOnClickListener(this);
    }

    private void initView() {
        setContentView(R.layout.activity_tidal_album);

        // Sliding the frame from left to right closes the screen, the same as the back button.
        SlidingFinishFrameForLToRLayout sfl = findViewById(R.id.sfl_to_right);
        sfl.setOnSlidingFinish(isFinished -> finish());

        listView = findViewById(R.id.lv_album);
        progressBar = findViewById(R.id.progressbar);

        SkinManager.getInstance().tintIndeterminateProgress(progressBar);

        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.ib_back);

        // The adapter starts empty; rows arrive only through appendItems.
        adapter = new AlbumGroupAdapter();
        listView.setAdapter(adapter);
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
     * Starts the detail screen, then posts the card as a sticky event so it is still there for the
     * new activity to pick up when it registers; subclasses override this to open another screen.
     */
    public void openAlbumInfo(CardUIBean uiBean) {
        startActivity(new Intent(this, TidalPlaylistInfoActivity.class));
        PlaylistBean playlist = new PlaylistBean(uiBean.getSourceString());
        IndexedItem item = new IndexedItem(40, 39, playlist);
        EventBus.getDefault().postSticky(item);
    }

    /**
     * Glide loads the cover into the row's image and shows a fallback drawable if loading fails.
     */
    public final void downLoadImage(String url, ImageView imageView) {
        Glide.with(this).load(url).error(R.drawable.skin_bg_cover_failed).into(imageView);
    }

    /**
     * Adds the mini player bar at the bottom; it starts hidden when Util.checkIsLanShow returns
     * true, and onConfigurationChanged later switches it by orientation.
     */
    public final void initBottom() {
        bottomContainer = findViewById(R.id.rl_bottom_container);
        bottomBar = new BottomPlayBar(this);
        bottomContainer.addView(bottomBar.getView());

        if (Util.checkIsLanShow(this)) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bottomContainer != null && bottomBar != null) {
            // Landscape hides both the container and the bar's own view; any other orientation
            // shows them again.
            bottomContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // The listeners need listView and backButton from initView, so this call must follow it.
        initListener();

        initBottom();

        NetStatus.networkStatusOK(this);

        // Registering last means a sticky Request2 that was already posted is delivered here and
        // finds the views and listeners ready.
        registerEventBus();

        setStatusBarHeight(findViewById(R.id.top));
    }

    @Override
    public void onDestroy() {
        if (bottomBar != null) {
            bottomBar.onDestroy();
        }
        // Unregistering stops EventBus from keeping a reference to the destroyed activity.
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem item) {
        // Other IndexedItem events are ignored; this count carries the Request2 for this screen,
        // or the playlist that a tap in the list posts, which is ignored too.
        if (item.getCount() == 40 && item.getPayload() instanceof Request2) {
            // The request is kept, so every later page load reuses it.
            albumRequest = (Request2) item.getPayload();
            updateDatas();
        }
    }

    /**
     * Shared by network errors, non-zero result ids and null parse results; clearing isLoading
     * lets the next scroll to the end retry the same page, since the loaded count has not moved.
     */
    public final void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    public void updateDatas() {
        // A new group replaces any earlier one, and its title comes from the request.
        albumGroup = new CardGroupBean(albumRequest.getRequestType(), albumRequest.getTitle(this), null);
        titleText.setText(albumGroup.getTitle());
        titleText.setGravity(Gravity.CENTER);
        loadPage();
    }

    public final void onPageLoaded(int nextIndex, List<CardUIBean> uiBeans) {
        // nextIndex is the total the server reported, not a page number; the scroll listener
        // compares it with the loaded count to decide whether more pages remain.
        albumGroup.setIndex(nextIndex);
        albumGroup.addAll(uiBeans);
        // Cards go into albumGroup and the adapter in the same order, so a list position is also a
        // valid index into albumGroup for clicks.
        adapter.appendItems(uiBeans);
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    public final void loadPage() {
        // The second argument is the offset, which is the number of cards already loaded.
        albumRequest.fetch(pageSize, albumGroup.getItems().size(), new Request2.RequestListener() {
            @Override
            public void onSuccess(Request2 request, IdNamePair result) {
                // An id of 0 means success, and the name then carries the JSON body; any other id
                // is handled as a failure.
                if (result.getId() == 0) {
                    String str = result.getName();
                    // The class to parse into comes from the request, so each request type sets
                    // its own result shape.
                    TrackCollection trackCollection = JSON.parseObject(str, request.getResultType());
                    List<CardUIBean> items = new ArrayList<>();
                    if (trackCollection == null) {
                        onRequestFailed();
                        return;
                    }
                    for (int i = 0; i < trackCollection.getSize(); i++) {
                        items.add(TidalCardUIBean.create(trackCollection.getItem(i), -1));
                    }
                    onPageLoaded(trackCollection.getTotalNumberOfItems(), items);
                } else {
                    onRequestFailed();
                }
            }

            @Override
            public void onError(Request2 request, Throwable throwable) {
                onRequestFailed();
            }
        });
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes albumGroup's list, which matches the adapter's because
            // onPageLoaded appends to both.
            openAlbumInfo(albumGroup.getItems().get(position));
        }
    }

    public class AlbumGroupAdapter extends BaseAdapter {

        public List<CardUIBean> items = new ArrayList<>();

        public final void appendItems(List<CardUIBean> uiBeans) {
            items.addAll(uiBeans);
            // Tells the ListView to redraw with the appended rows.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items == null) {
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
            // Every row reports id 0; the click listener ignores the id and uses the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumGroupViewHolder holder;
            // A new row is inflated and its child views are cached in a holder stored as the tag;
            // recycled rows reuse that holder instead of looking the views up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.layout_trackitem_vertical, null);
                holder = new AlbumGroupViewHolder();
                holder.coverView = convertView.findViewById(R.id.iv_cover);
                holder.titleView = convertView.findViewById(R.id.tv_title_track);
                holder.subtitleView = convertView.findViewById(R.id.tv_subtitle);
                holder.overlayView = convertView.findViewById(R.id.fl_overlay);
                holder.moreButton = convertView.findViewById(R.id.iv_more);
                convertView.setTag(holder);
            } else {
                holder = (AlbumGroupViewHolder) convertView.getTag();
            }
            String coverUrl = items.get(position).getImgUrl();
            downLoadImage(coverUrl, holder.coverView);
            holder.titleView.setText(items.get(position).getPrimaryName());
            holder.subtitleView.setText(items.get(position).getSecondaryName() + "");
            // Reset on every bind, so a recycled row never keeps a visible overlay.
            holder.overlayView.setVisibility(View.GONE);

            // A new listener is set on each bind, so a recycled row's button always acts on the
            // item now at that position.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QobuzOptionMenuUtil.showDetailMenu(OnlineSourceAlbumGroupActivity.this, items.get(position));
                }
            });
            return convertView;
        }

        public class AlbumGroupViewHolder {
            public ImageView coverView;
            public ImageView moreButton;
            public TextView subtitleView;
            public TextView titleView;
            public View overlayView;
        }
    }
}
