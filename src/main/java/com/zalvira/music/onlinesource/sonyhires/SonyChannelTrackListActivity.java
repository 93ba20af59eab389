/*
 * Shows the tracks of one channel from an online Sony hi-res catalogue as a paged list and plays
 * the track the user taps. onCreate builds the views, reads channelId, resourceType and name from
 * the launching intent, and starts a refresh request. Each response page is stored in pageMap
 * under its page number, and dataList is rebuilt from all stored pages; more pages are fetched
 * automatically or when the user scrolls to the end. Tapping a row fetches a play URL through
 * SonyHiresController, then plays the matching entry of a MediaList built from dataList. The
 * player-state listener, attached between onStart and onStop, keeps the adapter's playing and
 * loading indices and the title-row animations in step with playback.
 */
package com.zalvira.music.onlinesource.sonyhires;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.event.IndexedItem;

import android.app.Activity;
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
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 厂牌下的歌曲列表
 */

public class SonyChannelTrackListActivity extends BaseActivity implements View.OnClickListener {
    public static final Logger logger = Logger.getLogger(SonyChannelTrackListActivity.class);

    public ListView listView;
    public ItemClickListener itemClickListener;
    public TrackAdapter adapter;
    public ProgressBar progressBar;
    public TextView titleView;


    /**
     * Set while a page request is in flight and cleared by onRequestSuccess or onRequestFailed;
     * the scroll listener checks it so a second request is not started while one is running.
     */
    public boolean loading = false;
    /**
     * Page number sent with the next request: a refresh sets it to 1, and later pages use
     * pagination.getCurrent() + 1.
     */
    public int page = 0;
    public String channelId = "";
    public String resourceType = "";
    public ImageButton backButton;

    /**
     * Items asked for per page; requestDatasOnline also uses it for its fill threshold, keeping on
     * fetching until at least pageSize * 3 = 90 rows exist or no pages remain.
     */
    public int pageSize = 30;
    /**
     * Flattened copy of every page in pageMap, rebuilt on each success; list row positions index
     * into it and into the media list built from it.
     */
    public List<SonyAudioInfoBean> dataList = new ArrayList<>();
    public BottomPlayBar miniPlayBar;
    public Context context;
    public PlayerStateListener playerListener = new PlayerStateListener(this);
    /**
     * Built lazily by getMediaList from dataList and rebuilt whenever its size differs, so its
     * positions match the rows after more pages arrive.
     */
    public MediaList<AudioInfo> mediaList;
    /**
     * Paging info from the latest successful response; it stays null until the first response, and
     * the scroll listener requests no pages before then.
     */
    public SonyPagination pagination;
    /**
     * Keyed by page number; insertion order sets the row order, and a page received again replaces
     * its earlier entry instead of adding duplicate rows. A refresh clears it.
     */
    public Map<Integer, List<SonyAudioInfoBean>> pageMap = new LinkedHashMap<>();

    /**
     * Row last marked as playing by checkPlayPosition, or -1; used to clear the old row's marker
     * when playback moves to another row.
     */
    public int playingPosition = -1;
    /**
     * The three modes of setListViewAnimation: mark a row as playing, mark it as loading, or clear
     * its title drawables.
     */
    public final int modePlay = 1;
    public final int modeLoad = 2;
    public final int modeClear = 3;
    public RelativeLayout bottomContainer;
    /**
     * Row most recently tapped for loading; the player error callback clears its animation.
     */
    public int loadingPosition = -1;
    /**
     * Rows now showing the loading animation; setLoadPosition clears them all before recording a
     * new one.
     */
    public List<Integer> loadPositions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // initView must run first, because initListener attaches listeners to listView and
        // backButton, sets the title and starts the first request, which shows progressBar.
        initView();
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(this);
        // Registered here and unregistered in onDestroy; both helpers check isRegistered, so
        // repeated calls do nothing.
        registerEventBus();
        setStatusBarHeight(findViewById(R.id.title_statusbar));
    }

    @Override
    public void onDestroy() {
        if (null != miniPlayBar) {
            miniPlayBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player listener is only attached between onStart and onStop, so changes made while
        // the screen was stopped are picked up here before redrawing.
        if (null != adapter) {
            checkPlayPosition();
            adapter.notifyDataSetChanged();
        }
        SydaVik.getInstance().addOnPlayerStateListener(playerListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != playerListener) {
            // Removes the listener added in onStart, so playback callbacks stop touching these
            // rows while the screen is stopped.
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem item) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.local_list_back:
                finish();
                break;
        }
    }


    private void initListener(Intent intent) {
        itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Asks for the next page only once scrolling stops with the last row visible, no
                // request running and a first response received. For example, with pages = 5 and
                // current = 2, page becomes 3.
                if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !loading && pagination != null) {
                    if (pagination.getPages() > pagination.getCurrent()) {
                        page = pagination.getCurrent() + 1;
                        progressBar.setVisibility(View.VISIBLE);
                        requestDatasOnline(false);
                        loading = true;
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        backButton.setOnClickListener(this);
        // channelId and resourceType are sent with every request; if no name extra is given, the
        // title keeps the layout's text.
        channelId = intent.getStringExtra("channelId");
        resourceType = intent.getStringExtra("resourceType");
        String name = intent.getStringExtra("name");
        if (null != name) {
            titleView.setText(name);
        }
        updateDatas();
    }

    private void initView() {
        setContentView(R.layout.activity_sony_channel_track_list);

        ((SlidingFinishFrameForLToRLayout) findViewById(R.id.track_list_fragment)).setOnSlidingFinish(finished -> finish());
        listView = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleView = (TextView) this.findViewById(R.id.title_tv);
        backButton = (ImageButton) findViewById(R.id.local_list_back);
        adapter = new TrackAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Called again each time a row is bound, so a recycled cover view gets the new URL; the
     * placeholder shows until the image arrives.
     */
    private void downLoadImage(String imageUrl, ImageView coverView) {
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.ic_file_download_default)
                .into(coverView);
    }

    /**
     * Returns an empty ImageView at once; its bitmap and size are set later, when Glide delivers
     * the image. The icon is scaled to 13dp high with its aspect ratio kept: if 13dp is 39px, an
     * 80x40 bitmap gets width 80 * 39 / 40 = 78, with integer division truncating. A 5dp right
     * margin separates neighbouring labels.
     */
    private ImageView downLoadIcon(String imageUrl) {
        ImageView imageView = new ImageView(context);
        Glide.with(this)
                .load(imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        int height = Util.dip2px(context, 13f);
                        int width = resource.getWidth() * height / resource.getHeight();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        layoutParams.setMargins(0, 0, Util.dip2px(context, 5f), 0);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(resource);
                    }
                });
        return imageView;
    }

    /**
     * A refresh restarts at page 1 and drops all stored pages. On success, the page is stored
     * under the number from the response's pagination rather than under page.
     */
    private void requestDatasOnline(boolean isRefresh) {

        if (isRefresh) {
            page = 1;
            pageMap.clear();
            progressBar.setVisibility(View.VISIBLE);
        }
        SonyManager.getInstance().requestChannelResourceList(channelId
                , "", "", resourceType, "", ""
                , page, pageSize, new SonyManager.RequestListListener() {

                    @Override
                    public void onLoad() {
                        loading = true;
                    }

                    @Override
                    public void onFail(String msg) {
                        // Hides the spinner and clears loading, so scrolling to the end can try
                        // again.
                        onRequestFailed();
                        ToastTool.showToast(SonyChannelTrackListActivity.this, R.string.loading_fail);
                    }

                    @Override
                    public void onSuccess(Object data, SonyPagination pagination, boolean canLoadMore) {
                        SonyChannelTrackListActivity.this.pagination = pagination;
                        // The result is cast to a list of SonyAudioInfoBean without a check;
                        // dataList is then rebuilt from every stored page in map order.
                        pageMap.put(pagination.getCurrent(), (List<SonyAudioInfoBean>) data);
                        dataList.clear();
                        for (List<SonyAudioInfoBean> bean : pageMap.values()) {
                            dataList.addAll(bean);
                        }
                        onRequestSuccess(dataList);
                        // Chains more requests until enough rows exist. With 30 per page, page 1
                        // gives 30 and page 2 gives 60, so page 3 is requested; at 90 rows the
                        // chain stops, as it also does on the last page.
                        if (dataList.size() < pageSize * 3 && pagination.getCurrent() < pagination.getPages()) {
                            page = pagination.getCurrent() + 1;
                            requestDatasOnline(false);
                        }
                    }
                });
    }

    /**
     * replaceData copies the rows into the adapter's own list, so the adapter and dataList are
     * separate lists holding the same beans.
     */
    private void onRequestSuccess(List<SonyAudioInfoBean> data) {
        adapter.replaceData(data);
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    private void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    private void updateDatas() {
        // Centres the title, then starts the first request as a refresh, beginning at page 1.
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(true);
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
     * Shows or hides the whole bottom container; on a configuration change it is shown only when
     * the new orientation is portrait.
     */
    private void updatePlayBar(boolean isShow) {
        if (null != bottomContainer) {
            bottomContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }


    /**
     * The mini bar is always added to the container. When Util.checkIsLanShow returns true, the
     * bar view is made visible but the container is hidden until a configuration change reports
     * portrait.
     */
    private void initBottom() {
        bottomContainer = (RelativeLayout) this.findViewById(R.id.bottom_all_play_bar);
        miniPlayBar = new BottomPlayBar(this);
        bottomContainer.addView(miniPlayBar.getView());
        boolean showPlayBar = Util.checkIsLanShow(this);
        if (showPlayBar) {
            miniPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            // Tapping the row that is already playing opens the player screen if audio is playing,
            // or resumes playback if it is not.
            if (adapter.playingIndex == position) {
                // 切入界面
                if (PlayerManager.getInstance().isPlaying()) {
                    startAudioPlayActivity();
                } else {
                    PlayerManager.getInstance().play();
                }
            } else {
                // Any other row is marked as loading, and a play URL is fetched for its bean id.
                // Only a true result starts playback; an error clears every loading marker after a
                // delay.
                setLoadPosition(position);
                SonyHiresController.getInstance().fetchTrackPlayUrl(
                        SonyChannelTrackListActivity.this, dataList.get(position).getId(), new Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                if (data) {
                                    playSong(position);
                                }
                            }

                            @Override
                            public void onError(Throwable m) {
                                // loading fail
                                stopAllLoadPosition();
                            }
                        });
            }
        }
    }

    /**
     * Plays the media-list entry at the tapped row's position, which works because the media list
     * is built in dataList order.
     */
    private void playSong(int position) {
        if (null != getMediaList()) {
            getMediaList().get(position).play();
        }
        setPlayOrPausePlayAnimation(false);
        setLoadPosition(position);
    }

    /**
     * Clears the markers of earlier loading rows, then records this row and draws its loading
     * animation.
     */
    private void setLoadPosition(int position) {
        loadingPosition = position;
        cancelLoadPosition();
        loadPositions.add(position);
        adapter.setLoadingIndex(position);
        setListViewAnimation(modeLoad, position);
    }

    private void cancelLoadPosition() {
        for (int i = 0; i < loadPositions.size(); i++) {
            setListViewAnimation(modeClear, loadPositions.get(i));
        }
        loadPositions.clear();
    }


    /**
     * Returns null until dataList has rows. Only the sizes are compared, so the list is rebuilt
     * when a new page changes the count, for example from 30 to 60.
     */
    private MediaList<AudioInfo> getMediaList() {
        if (null != dataList && dataList.size() > 0) {
            if (null == mediaList || mediaList.size() != dataList.size()) {
                List<SimpleOnlinePlaylistItem> onlinePlaylistItems = new ArrayList<>();
                onlinePlaylistItems.addAll(dataList);
                mediaList = SonyManager.getInstance().createMediaList(onlinePlaylistItems);

            }
        }
        return mediaList;
    }

    /**
     * Finds the current audio in the media list; indexOf gives -1 when it is not one of these
     * tracks, which sets both adapter indices to -1. When the playing row changes, the old row's
     * marker is cleared.
     */
    private void checkPlayPosition() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audioInfo == null) {
            return;
        }
        if (getMediaList() == null) {
            return;
        }
        int position = getMediaList().indexOf(audioInfo);
        adapter.setLoadingIndex(position);
        adapter.setPlayingIndex(position);
        setPlayOrPausePlayAnimation(true);
        if (playingPosition != -1 && playingPosition != position) {
            setListViewAnimation(modeClear, playingPosition);

        }
        playingPosition = position;
    }

    /**
     * With isLoad true, the row is looked up from SydaVik's current audio; otherwise the stored
     * playingPosition is used.
     */
    private void setPlayOrPausePlayAnimation(boolean isLoad) {
        int position;
        if (isLoad) {
            SydaVik sydaVik = SydaVik.getInstance();
            position = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());

        } else {
            position = playingPosition;
        }
        setListViewAnimation(modePlay, position);
    }

    /**
     * Only on-screen rows have child views, and the child index is position minus the first
     * visible position: with rows 10 to 15 on screen, position 12 is child 2. Rows off screen are
     * skipped here; getView draws them from the adapter's indices when they scroll into view.
     */
    private void setListViewAnimation(int mode, int position) {
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        TextView item =null;
        if (position >= firstVisibleItem && position <= lastVisibleItem) {
            View view = listView.getChildAt(position - firstVisibleItem);
            TrackAdapter.ViewHolder2 mtag = (TrackAdapter.ViewHolder2) view.getTag();

            item = mtag.titleView;
        }

        if (null == item) {
            return;
        }
        switch (mode) {
            case modePlay:
                // The play marker is not drawn while the adapter has no playing row.
                if (adapter.playingIndex == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(this, item);
                break;
            case modeLoad:
                adapter.setLoadingIndex(position);
                AnimationTool.setLoadPlayAnimation(this, item);
                break;
            case modeClear:

                item.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    /**
     * Waits 500 ms on the activity's handler, then resets the adapter's loading index and clears
     * the marker of every recorded loading row.
     */
    public final void stopAllLoadPosition() {
        SonyChannelTrackListActivity.this.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter) {
                    adapter.setLoadingIndex(-1);
                }
                for (int i = 0; i < loadPositions.size(); i++) {
                    setListViewAnimation(modeClear, loadPositions.get(i));
                }
                loadPositions.clear();
            }
        }, 500);
    }

    /**
     * Holds its own copy of the rows, plus the playing and loading indices that getView uses to
     * choose each title's animation.
     */
    public class TrackAdapter extends BaseAdapter implements View.OnClickListener {
        public List<SonyAudioInfoBean> dataList = new ArrayList<>();
        public int playingIndex = -1;
        public int loadingIndex = -1;
        public SonyAudioInfo playingAudio;

        public TrackAdapter() {
            super();
        }

        /**
         * Also keeps the current audio when it is a SonyAudioInfo, so getView can match rows by id
         * as well as by index.
         */
        public void setPlayingIndex(int playIndex) {
            AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
            if (audioInfo instanceof SonyAudioInfo) {
                playingAudio = (SonyAudioInfo) audioInfo;
            }
            this.playingIndex = playIndex;
        }

        public final void replaceData(List<SonyAudioInfoBean> data) {
            this.dataList.clear();
            this.dataList.addAll(data);
            notifyDataSetChanged();
        }

        public void setLoadingIndex(int loadingIndex) {
            this.loadingIndex = loadingIndex;
        }

        @Override
        public int getCount() {
            if (null == dataList) {
                return 0;
            }
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder2 vh2 = null;
            // Inflates a row and its view holder only when there is no view to reuse; a recycled
            // row keeps its holder in the tag.
            if (null == view) {
                LayoutInflater mInflater = LayoutInflater.from(getApplication());
                view = mInflater.inflate(R.layout.item_sony_track, null);
                vh2 = new ViewHolder2();
                vh2.coverView = (ImageView) view.findViewById(R.id.cover);
                vh2.titleView = (TextView) view.findViewById(R.id.track_title);
                vh2.artistView = (TextView) view.findViewById(R.id.artist);
                vh2.moreButton = (ImageView) view.findViewById(R.id.more);
                vh2.labelContainer = (LinearLayout) view.findViewById(R.id.flac_label_container);
                vh2.moreButton.setOnClickListener(this);
                view.setTag(vh2);
            } else {
                vh2 = (ViewHolder2) view.getTag();
            }
            SonyAudioInfoBean audioInfoBean = dataList.get(i);
            downLoadImage(audioInfoBean.getIcon(), vh2.coverView);
            // The row position is stored on the more button so onClick can tell which row it
            // belongs to.
            vh2.moreButton.setTag(i);
            vh2.titleView.setText(audioInfoBean.getName());

            vh2.artistView.setText(audioInfoBean.getArtist());
            // A recycled row still holds the previous track's label icons, so they are removed
            // before the JSON label list is parsed and new icons are added.
            vh2.labelContainer.removeAllViews();
            String labelList = audioInfoBean.getLabelList();
            if (!TextUtils.isEmpty(labelList)) {
                List<AlbumLabel> albumLabelList = AliJsonUtil.getArrayList(labelList, AlbumLabel.class);
                if (null != albumLabelList && albumLabelList.size() > 0) {
                    for (int j = 0; j < albumLabelList.size(); j++) {
                        ImageView icon = downLoadIcon(albumLabelList.get(j).getUrl());
                        vh2.labelContainer.addView(icon);
                    }
                }
            }

            // A row can get both animations; the play animation is applied after the load
            // animation.
            if (loadingIndex == i) {
                AnimationTool.setLoadPlayAnimation(SonyChannelTrackListActivity.this, vh2.titleView);
            }
            if (playingIndex == i) {
                AnimationTool.setCurPlayAnimation(SonyChannelTrackListActivity.this, vh2.titleView);
            } else if (playingAudio != null && playingAudio.id.equals(audioInfoBean.getId())) {
                AnimationTool.setCurPlayAnimation(SonyChannelTrackListActivity.this, vh2.titleView);
            }
            // Since && binds tighter than ||, the drawables are cleared whenever no Sony audio is
            // kept; otherwise they are cleared only on rows whose id differs and that are not
            // loading.
            if (playingAudio == null || !playingAudio.id.equals(audioInfoBean.getId()) && loadingIndex != i) {
                vh2.titleView.setCompoundDrawables(null, null, null, null);

            }

            return view;
        }

        @Override
        public void onClick(View view) {
            // Reads the position set in getView and opens the option menu for that entry of the
            // media list.
            int position = (int) view.getTag();
            SonyOptionMenuUtil.showPlayMediaListOptions(SonyChannelTrackListActivity.this, getMediaList(), position);
        }

        /**
         * Caches the row's child views, so a reused row does not search for them again.
         */
        public class ViewHolder2 {
            public ImageView coverView;
            public TextView titleView;
            public TextView artistView;
            public ImageView moreButton;
            public LinearLayout labelContainer;
        }


    }

    /**
     * Each callback posts its work to the UI thread through the Activity passed at construction,
     * and does nothing once the adapter is gone.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        public Context context;

        public PlayerStateListener(Context mContext) {
            context = mContext;
        }

        @Override
        public void onAudioStarted(String s) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != adapter) {
                        // A track has started, so the loading markers are cleared before the
                        // playing row is found again.
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onError(int error) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != adapter) {
                        // Clears the animation on the row last tapped for loading, then passes the
                        // error to the parent class.
                        setListViewAnimation(modeClear, loadingPosition);
                    }

                }
            });

            super.onError(error);
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != adapter) {
                        // Redraws the play marker on the stored playingPosition without looking up
                        // the current audio again.
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onPause() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != adapter) {
                        setPlayOrPausePlayAnimation(false);
                    }

                }
            });

        }

        @Override
        public void onResume() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != adapter) {
                        // On resume the playing row is looked up again, because playback may have
                        // moved to another track.
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onStop() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != adapter) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }
    }
}
