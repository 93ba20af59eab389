/*
 * Shows a paged list of album or playlist cards from the streaming service, loaded through a
 * Request2 that arrives as a sticky EventBus event after the activity registers in onCreate.
 * onEvent builds the CardGroupBean and starts the first fetch. Each fetch asks for pageSize items
 * starting at the number of items already held, and showAlbums adds the result to both the
 * CardGroupBean and the adapter. Scrolling near the end while idle asks for the next page until
 * the reported total is reached, and the isLoading flag keeps fetches from overlapping. Tapping a
 * row opens TidalPlaylistInfoActivity and hands it the chosen card by a sticky event.
 */
package com.zalvira.music.onlinesource.tidal;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import app.event.IndexedItem;
import app.online.model.CardGroupBean;
import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;
import app.online.model.PlaylistBean;
import com.zalvira.music.onlinesource.tidal.uibean.TidalCardUIBean;
import app.tidal.IdNamePair;
import app.tidal.request.EditorialAlbumsRequest;
import app.tidal.request.Request2;
import app.tidal.ui.TidalOptionMenuUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TidalAlbumGroupActivity extends BaseActivity implements View.OnClickListener{

    public static final Logger logger = Logger.getLogger(TidalAlbumGroupActivity.class);

    public ListView listView;
    public AlbumAdapter adapter;
    public AlbumItemClickListener itemClickListener;

    public BottomPlayBar bottomPlayBar;
    public RelativeLayout bottomContainer;
    public ImageButton backButton;
    public TextView titleView;
    /**
     * Number of cards requested per fetch. The offset comes from the items already loaded, so
     * pages of 30 start at 0, 30, 60 and so on.
     */
    public int pageSize = 30;
    public Request2 dataSource;

    /**
     * 进度条
     */
    public ProgressBar progressBar;

    public static final String GROUP_TYPE_KEY = "group_type";
    public static final String ARTIST_TYPE_KEY = "artisttype";

    /**
     * Holds the loaded cards and, through its index, the total count the server reported. Paging
     * and item clicks both read it, and it stays null until onEvent runs.
     */
    public CardGroupBean presenter;
    /**
     * True from the start of a fetch until its success or failure handler runs. While it is true,
     * the scroll check will not start another page request.
     */
    public boolean isLoading = false;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initBottom();
        NetStatus.networkStatusOK(this);
        // Registration comes after the views exist because the subscriber is sticky: a pending
        // event is delivered at once, and onEvent immediately uses titleView, the list and the
        // progress bar.
        registerEventBus();
        setStatusBarHeight(findViewById(R.id.top_fl));
    }

    private void initBottom() {
        bottomContainer = findViewById(R.id.bottomContainer_rl);
        bottomPlayBar = new BottomPlayBar(this);
        bottomContainer.addView(bottomPlayBar.getView());
        // When Util.checkIsLanShow reports true, the container starts hidden;
        // onConfigurationChanged later shows or hides it by orientation.
        if (Util.checkIsLanShow(this)){
            bottomContainer.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        itemClickListener = new AlbumItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is only checked once the list stops moving. The next page is wanted when
                // the last visible row is exactly ten from the end or past two thirds of the list:
                // with 30 rows, last position 21 passes because 21 > 20.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 10
                            || view.getLastVisiblePosition() > (2 * view.getCount() / 3)) {
                        if (!isLoading) {
                            // getIndex holds the total the server reported, so fetching stops once
                            // every item is loaded. With a total of 45 and 30 loaded, one more
                            // page is asked for; with 45 loaded, none is.
                            if (presenter.getIndex() > presenter.getItems().size()) {
                                // Passing true keeps the progress bar hidden when a follow-up page
                                // starts. It only appears through the check below.
                                requestDatasOnline(true);
                            }
                        }
                        //加载更多功能的代码
                        if (isLoading){
                            // While a page is pending, the progress bar shows only if the user has
                            // reached the very last row.
                            if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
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
        setContentView(R.layout.activity_tidal_album_group);
        SlidingFinishFrameForLToRLayout slidingFinishFrame = findViewById(R.id.sfl_group);
        // Swiping the frame from left to right closes the activity, as the back button does.
        slidingFinishFrame.setOnSlidingFinish(enable ->finish());
        listView = findViewById(R.id.album_group_lv);
        progressBar = findViewById(R.id.progressBar_albumGroup);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleView = findViewById(R.id.titleText);
        backButton = findViewById(R.id.backButton);
        adapter = new AlbumAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem msg) {
        // Other IndexedItem events are ignored. The payload of a count-40 event must be a
        // Request2.
        if (msg.getCount() != 40) {
            return;
        }
        dataSource = (Request2) msg.getPayload();
        // Each event replaces the CardGroupBean with an empty one, so the fetch that follows
        // starts at offset 0.
        updateDatas();
    }

    private void updateDatas() {
        presenter = new CardGroupBean(dataSource.getRequestType(), dataSource.getTitle(this), null);
        titleView.setText(presenter.getTitle());
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(false);
    }

    private void requestDatasOnline(boolean isRefrsh) {
        // Set before the fetch so that scroll checks made during the request do not start a second
        // one.
        isLoading = true;
        if (!isRefrsh){
            progressBar.setVisibility(View.VISIBLE);
        }
        final int size = pageSize;
        // The offset is captured now because the item list may change before the callback runs;
        // the success handler compares it with the size at that point.
        final int offset = presenter.getItems().size();
        dataSource.fetch(size, offset, new Request2.RequestListener() {
            @Override
            public void onError(Request2 request, Throwable throwable) {
                onRequestFailed();
            }

            @Override
            public void onSuccess(Request2 request, IdNamePair idNamePair) {
                // An id of 0 marks a successful reply whose name holds the JSON body. Any other id
                // goes to the failure path.
                if (idNamePair.getId() == 0) {
                    String jsonstring = idNamePair.getName();
                    Type resultType = request.getResultType();
                    // fastjson turns the body into the type the request reports, which is used
                    // here as a TrackCollection. A null result is treated as a failure.
                    TrackCollection tracks = JSON.parseObject(jsonstring,resultType);
                    List<CardUIBean> newTracks = new ArrayList<>();
                    if (tracks == null) {
                        onRequestFailed();
                        return;
                    }
                    // If items were added after this request started, the first offset entries are
                    // carried over and the CardGroupBean is cleared. The addAll in showAlbums then
                    // rebuilds it as those entries followed by this page.
                    if (offset < presenter.getItems().size()) {
                        for (int i = 0; i < offset; i++) {
                            newTracks.add((CardUIBean) presenter.getItems().get(i));
                        }
                        presenter.clearItems();
                    }
                    for (int i = 0; i < tracks.getSize(); i++) {
                        newTracks.add(TidalCardUIBean.create(tracks.getItem(i),
                                -1));
                    }
                    showAlbums(tracks.getTotalNumberOfItems(), newTracks);
                } else {
                    onRequestFailed();
                }
            }
        });
    }

    private void showAlbums(int totalNumberOfItems, List<CardUIBean> albums) {
        // The index is overwritten with the latest reported total on every page; the scroll check
        // compares it with the loaded count.
        presenter.setIndex(totalNumberOfItems);
        presenter.addAll(albums);
        adapter.appendAlbums(albums);
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The flag is cleared last, after the views are updated, which lets the next idle scroll
        // fetch again.
        isLoading = false;
    }

    /**
     * A failure shows whatever is already loaded and clears the loading flag, so a later scroll
     * asks for the same offset again.
     */
    private void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            finish();
        }
    }


    public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The card is looked up by row position in the CardGroupBean's items, not in the
            // adapter's own list.
            CardUIBean album = (CardUIBean) presenter.getItems().get(position);
            openAlbumInfo(album);
        }
    }

    public final void openAlbumInfo(CardUIBean album) {
        PlaylistBean playlistBean;
        // Editorial album sources open the detail screen as ALBUMS; every other source opens it as
        // PLAYLISTS. Both use the same card fields.
        if (dataSource instanceof EditorialAlbumsRequest) {
            playlistBean =  new PlaylistBean("ALBUMS", 0, album.getContentId(),
                    album.getPrimaryName(),
                    album.getImgUrl(), "", album.getSecondaryName(), 0);
        }else {
            playlistBean =  new PlaylistBean("PLAYLISTS", 0, album.getContentId(),
                    album.getPrimaryName(),
                    album.getImgUrl(), "", album.getSecondaryName(), 0);
        }
        // The activity is started before the event is posted. Because the event is sticky,
        // EventBus keeps it, so the new screen's subscriber still receives it when it registers
        // later.
        Intent intent = new Intent(TidalAlbumGroupActivity.this, TidalPlaylistInfoActivity.class);
        startActivity(intent);
        EventBus.getDefault().postSticky (new IndexedItem (
                40 ,
                39 ,
                playlistBean)) ;
    }

    /**
     * Keeps its own list of cards, which only grows through appendAlbums; getView reads that list
     * by position.
     */
    public class AlbumAdapter extends BaseAdapter {

        public List<CardUIBean> albums = new ArrayList<>();

        public final void appendAlbums(List<CardUIBean> newalbums) {
            albums.addAll(newalbums);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (albums == null) {
                return 0;
            }
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder;
            // Inflated rows store their child views in a holder tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                // Inflating with a null parent means the root layout parameters of the row layout
                // are not applied from the list.
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.tidal_album_item_for_groups, null);
                holder = new AlbumViewHolder();
                holder.coverImage = convertView.findViewById(R.id.trackAlbumCover);
                holder.titleText = convertView.findViewById(R.id.trackTitle);
                holder.artistText = convertView.findViewById(R.id.trackArtist);
                holder.infoText = convertView.findViewById(R.id.trackInfo);
                holder.hiResBadge = convertView.findViewById(R.id.hiResBadge);
                holder.divider=convertView.findViewById(R.id.sysytem_divider);
                holder.moreButton = convertView.findViewById(R.id.moreContainer);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }
            String coverUrl = albums.get(position).getImgUrl();
            loadCover(coverUrl, holder.coverImage);
            holder.titleText.setText(albums.get(position).getPrimaryName());
            holder.artistText.setText(albums.get(position).getSecondaryName());
            holder.infoText.setText(albums.get(position).getType());
            // The badge is set in both branches because a recycled row keeps the visibility from
            // the row it showed before.
            if (isHiResAlbum(albums.get(position).getContentId())){
                holder.hiResBadge.setVisibility(View.VISIBLE);
            } else {
                holder.hiResBadge.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, so the menu opens for the card now at this
            // position rather than the one the recycled row held before.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TidalOptionMenuUtil.showItemMenu(TidalAlbumGroupActivity.this,albums.get(position));
                }
            });
            return convertView;
        }

        public class AlbumViewHolder {
            public ImageView coverImage;
            public TextView titleText;
            public TextView artistText;
            public TextView infoText;
            public ImageView hiResBadge;
            public View divider;
            public ImageView moreButton;
        }
    }

    private void loadCover(String url, ImageView imageView) {
        Glide.with(TidalAlbumGroupActivity.this)
                .load(url)
                .placeholder( SkinManager.getInstance().getDrawable2(R.drawable.hiby_dmr_load_empty_2))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Parses the string as a JSON object and returns true only when its audioQuality field is
     * exactly HI_RES. Empty input gives false directly; text that is not a JSON object, or a
     * missing field, also gives false after the stack trace is printed.
     */
    public final boolean isHiResAlbum(String album_extra) {
        if (TextUtils.isEmpty(album_extra)) {
            return false;
        }
        boolean isHiRes = false;
        try {
            JSONObject jsonObject = new JSONObject(album_extra);
            String audio = jsonObject.getString("audioQuality");
            if ("HI_RES".equals(audio)) {
                isHiRes = true;
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return isHiRes;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换处理(位置显示对应修改)
        if (bottomContainer != null && bottomPlayBar != null){
            // Landscape hides both the container and the bar's view; any other orientation shows
            // both.
            bottomContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomPlayBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }

    private void registerEventBus() {
        // The check avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
