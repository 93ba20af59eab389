/*
 * Shows one online song sheet's tracks in a paged list and keeps each row's playing or loading
 * marker in step with the shared player. Pages come from UserManager.getTrackBySongSheet and are
 * stored by start offset. After each page arrives they are merged in arrival order into
 * audioObjectList, which feeds both the adapter and a lazily rebuilt MediaList used for playback.
 * A row tap either resumes or opens the current track, or starts a new one and marks that row as
 * loading. Player callbacks, registered from onStart to onStop, move the animations on the visible
 * rows on the UI thread.
 */
package com.zalvira.music.dingfang;

import app.event.BroadcastActions;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.animation.GlideAnimation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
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
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.NetStatus;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCustomTrackListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OnlineCustomTrackListAc";
    private Context mContext;

    private ListView singerclassify_lv;
    private ProgressBar singerclassify_mBar;
    private String mPlaylistId;
    private boolean isLoading = false;///表示是否正在请求加载数据
    private int startCount = 0;  //已经请求的行数
    private int pageCount = 50; //每次加载的行数
    private MyListViewAdapter myListViewAdapter;

    private ImageButton navbar_back;
    private TextView navber_title;
    private BottomPlayBar bottomPlayBar;
    RelativeLayout play_bar_layout;




    /**
     * Flat list of every track loaded so far, rebuilt from infoBeanArrayMap after each successful
     * page; row positions in the adapter and indexes in the media list both refer to it.
     */
    private List<JSONObject> audioObjectList=new ArrayList<JSONObject>();

    /**
     * Pages keyed by their start offset; the LinkedHashMap keeps insertion order, so merging its
     * values yields pages in the order they were requested, and a repeated offset replaces its
     * page instead of duplicating rows.
     */
    private Map<Integer, JSONArray> infoBeanArrayMap = new LinkedHashMap<>();
    private PlayerEventListener mPlayerEventListener = new PlayerEventListener(this);

    private static final Logger logger = Logger.getLogger(OnlineCustomTrackListActivity.class);

    private MOnItemClickListener mOnItemClickListener;

    private String mPlaylistName="";
    /**
     * Size of the most recent page; paging continues only while it equals pageCount, e.g. a page
     * of 30 with pageCount 50 means the end was reached.
     */
    private int lastCount= 0;
    /**
     * Built on demand by getMediaList and reset to null whenever a page arrives, so it never lags
     * behind audioObjectList.
     */
    private MediaList<AudioInfo> mMediaList;

    private int mCurPlayPosition = -1;    // 当前播放的音乐位置
    private int mLoadPlayPosition = -1;   // 正在loading的音乐位置

    private final int ANIMATION_PLAY_OR_PAUSE = 1;   // 正在播放或者暂停
    private final int ANIMATION_LOAD = 2;   // 正在Loading
    private final int ANIMATION_CANCEL = 3; // 退出Loading
    /**
     * Positions that currently show the loading animation, kept so each one can be cleared before
     * a new load marker is set.
     */
    private List<Integer> mList_load = new ArrayList<Integer>();

    /**
     * Clears the loading drawable on every recorded row, then forgets them; rows scrolled out of
     * view are skipped by setListViewAnimation but still dropped from the list.
     */
    private void cancelLoadPosition(){
        for(int i =0;i<mList_load.size();i++){
            setListViewAnimation(ANIMATION_CANCEL,mList_load.get(i));
        }
        mList_load.clear();
    }

    /**
     * Finds the player's current track in the media list, tells the adapter, draws the playing
     * animation on that row and clears the animation on the previously playing row if it differs.
     * It returns early when nothing is playing or no rows are loaded yet.
     */
    private void checkPlayPosition() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if(audioInfo == null) {
            return;
        }
        if(getMediaList() == null) {
            return;
        }
        // indexOf yields -1 when the playing track is not in this sheet, which later makes the
        // play animation return without drawing.
        int position = getMediaList().indexOf(audioInfo);
        myListViewAdapter.setCurrentPlayPosition(position);

        // Must run before mCurPlayPosition is updated, since the old value is still needed below
        // to clear the previous row.
        setPlayOrPausePlayAnimation(true);
        if(mCurPlayPosition != -1 && mCurPlayPosition != position) {
            setListViewAnimation(ANIMATION_CANCEL, mCurPlayPosition);
        }
        mCurPlayPosition = position;
    }

    /**
     * Guarded so repeated calls do not register twice, which EventBus would reject.
     */
    private void registerEventBus() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky, so an update posted before this screen subscribed is still delivered on
     * registration, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BroadcastActions event) {
        // Either the numeric code or the update label triggers a full reload from the first page.
        if (event.code == 56 ||
                event.label.equals(BroadcastActions.HIFI_SONGSHEET_TRACK_UPDATE)) {
            requestDatasOnline(true);
            EventBus.getDefault().removeStickyEvent(this);
        }

    }

    /**
     * Order matters: views must exist before initListener wires them and starts the first request,
     * and the play bar layout must be inflated before initBottom adds to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(this);
        registerEventBus();
        setStatusBarHeight(findViewById(R.id.online_custom_track_root));

    }

    @Override
    public void onDestroy() {
        if(bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();

    }


    /**
     * Coming back to the screen, the playing row may have changed while stopped, so the position
     * is rechecked and rows redrawn before listening to the player again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(myListViewAdapter != null) {
            checkPlayPosition();
            myListViewAdapter.notifyDataSetChanged();
        }

        SydaVik.getInstance().addOnPlayerStateListener(mPlayerEventListener);
    }

    /**
     * Stops player callbacks while not visible; onStart adds the listener back.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(mPlayerEventListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(mPlayerEventListener);
        }

    }

    private void initBottom() {
            play_bar_layout = (RelativeLayout) findViewById(R.id.play_bar_layout);
            bottomPlayBar=new BottomPlayBar(this);
            play_bar_layout.addView(bottomPlayBar.getView());
            // When the check passes, the bar view is made visible but its container is hidden
            // through updatePlayBar(false).
            if (Util.checkIsLanShow(this)) {
                bottomPlayBar.getView().setVisibility(View.VISIBLE);
               updatePlayBar(false);
            }


    }

    /**
     * Tapping the row that is already playing avoids restarting it: a playing track opens the
     * player screen, a paused one resumes; any other row is marked loading and played.
     */
    public class MOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if(myListViewAdapter.mCurrentPlayPosition == position) {
                //如果列表的正在播放和当前点击的Item的位置一样就跳根据PlayerManager的播放状态
                if(PlayerManager.getInstance().isPlaying()) {
                    startAudioPlayActivity();
                }else {
                    PlayerManager.getInstance().play();
                }
            }else {

                setLoadPosition(position);
                playSong(position);
            }

        }
    }

    /**
     * Moves the single loading marker: clears any earlier loading rows, records the new one and
     * draws its animation.
     */
    private void setLoadPosition(int position) {
        mLoadPlayPosition = position;
        cancelLoadPosition();
        mList_load.add(mLoadPlayPosition);
        myListViewAdapter.setLoadPlayPosition(mLoadPlayPosition);
        setListViewAnimation(ANIMATION_LOAD, mLoadPlayPosition);
    }

    /**
     * Starts playback of the media list entry at the same index as the tapped row, which holds
     * because both come from audioObjectList in the same order.
     */
    private void playSong(int index) {
        if (getMediaList() != null) {
            ((AudioInfo) getMediaList().get(index)).play();
        }
        // Uses mCurPlayPosition, i.e. the previously playing row, since the new track has not
        // started yet.
        setPlayOrPausePlayAnimation(false);
        setLoadPosition(index);
        Util.startAudioPlayActivityIfAllowed(OnlineCustomTrackListActivity.this);
    }

    /**
     * With isFromEvent the row is looked up from the track the player reports; otherwise the last
     * known mCurPlayPosition is reused.
     */
    private void setPlayOrPausePlayAnimation(boolean isFromEvent) {
        int position;
        if(isFromEvent) {
            SydaVik mSydaVik = SydaVik.getInstance();
            position = getMediaList().indexOf(mSydaVik.getCurrentPlayingAudioInfo());
        } else {
            position = mCurPlayPosition;
        }
        setListViewAnimation(ANIMATION_PLAY_OR_PAUSE , position);
    }

    /**
     * Animations are drawn directly on the row view, so only rows currently on screen are touched;
     * off-screen rows get their state from getView when they scroll in.
     */
    private void setListViewAnimation(int animationType, int position) {

        TextView animationTextView = null;
        int firstVisibilePostion = singerclassify_lv.getFirstVisiblePosition();
        int lastVisibilePostion = singerclassify_lv.getLastVisiblePosition();
        // Example: with rows 10 to 19 visible, position 12 maps to child 2 of the ListView.
        if (position >= firstVisibilePostion && position <= lastVisibilePostion) {
            View contentView = singerclassify_lv.getChildAt(position - firstVisibilePostion);
            MyListViewAdapter.ViewHolder viewHolder = (MyListViewAdapter.ViewHolder) contentView.getTag();
            animationTextView = viewHolder.singerclassify_name_tv;
        }else {
            animationTextView = null;
        }
        if(animationTextView == null) {
            return;
        }
        switch (animationType) {
            case ANIMATION_PLAY_OR_PAUSE:
                // Nothing is marked playing yet, so no playing animation is drawn.
                if(myListViewAdapter.mCurrentPlayPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(this, animationTextView);
                // The load finished for this row, so the loading marker is dropped here and in the
                // adapter so getView stops drawing it.
                if(mLoadPlayPosition == position) {
                    mLoadPlayPosition = -1;
                    myListViewAdapter.setLoadPlayPosition(mLoadPlayPosition);
                }
                break;
            case ANIMATION_LOAD:
                myListViewAdapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(this, animationTextView);
                break;
            case ANIMATION_CANCEL:
                animationTextView.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * After a 500 ms delay on the activity handler, clears the adapter's loading position and the
     * loading animation on every recorded row.
     */
    private void stopAllLoadPosition() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(myListViewAdapter != null) {
                    myListViewAdapter.setLoadPlayPosition(-1);
                }
                for(int i=0;i<mList_load.size();i++){
                    setListViewAnimation(ANIMATION_CANCEL,mList_load.get(i));
                }
                mList_load.clear();
            }
        }, 500);

    }

    /**
     * Receives player state changes on a player thread and posts each reaction to the UI thread
     * through the given activity, since the list views may only be touched there.
     */
    public class PlayerEventListener extends SydaVik.SimplePlayerStateListener {
        private Context context;

        public PlayerEventListener(Context context) {
            this.context = context;
        }

        /**
         * Each callback checks the adapter first so it does nothing before initView has run.
         */
        @Override
        public void onStop() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(myListViewAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });

        }

        /**
         * A new track started: any loading marker is cleared and the playing row is found again.
         */
        @Override
        public void onAudioStarted(String path) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(myListViewAdapter != null) {
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onPause() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(myListViewAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });

        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(myListViewAdapter != null) {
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
                    if(myListViewAdapter != null) {
                        checkPlayPosition();
                    }
                }
            });

        }

        /**
         * On a playback error only the loading row's animation is removed; the parent handler
         * still runs afterwards.
         */
        @Override
        public void onError(int errorCode) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(myListViewAdapter != null) {
                        setListViewAnimation(ANIMATION_CANCEL, mLoadPlayPosition);
                    }
                }
            });
            super.onError(errorCode);
        }

    }

    /**
     * True shows the play bar container, false hides it.
     */
    private void updatePlayBar(boolean isUnLan) {
        if (play_bar_layout != null) {
            play_bar_layout.setVisibility(isUnLan ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Portrait shows the play bar, landscape hides it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            updatePlayBar(true);
        }else{
            updatePlayBar(false);
        }
    }
    /**
     * Wires the row tap and the paging scroll listener, then reads the sheet id and name from the
     * launching intent and starts the first load.
     */
    private void initListener(Intent intent) {
        mOnItemClickListener = new MOnItemClickListener();
        singerclassify_lv.setOnItemClickListener(mOnItemClickListener);
        // 滑动翻页监听
        singerclassify_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//滚动停止
                    // Loads the next page when scrolling stops, no request is pending, the last
                    // page was full and the last visible row is within 10 of the end, e.g. with 50
                    // rows any position from 40 on.
                    if (!isLoading && (lastCount == pageCount && absListView.getLastVisiblePosition() >= (absListView.getCount() - 10))) {  //接近底部
                        requestDatasOnline(false);
                        // Set after the call returns; onRequestSuccess and onRequestFailed reset
                        // it.
                        isLoading = true;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        navbar_back.setOnClickListener(this);
        // Both extras are read from getIntent(); the intent parameter itself is not used for them.
        mPlaylistId = getIntent().getExtras().getString("contentid");
        mPlaylistName = getIntent().getExtras().getString("playlistname");
        updateDatas();
    }

    private void updateDatas() {
        navber_title.setGravity(Gravity.CENTER);
        navber_title.setText(mPlaylistName);
        requestDatasOnline(true);

    }

    //请求网络数据
    private void requestDatasOnline(final boolean isFrist) {
        // A first load restarts at offset 0 and drops every stored page, showing the progress bar
        // meanwhile.
        if (isFrist) {
            singerclassify_mBar.setVisibility(View.VISIBLE);
            startCount = 0;
            infoBeanArrayMap.clear();
        } else {
            // Next page starts after the rows already held, e.g. offset 100 after two full pages
            // of 50.
            startCount = audioObjectList.size();
        }
        UserManager.getInstance().getTrackBySongSheet(mPlaylistId, startCount, pageCount).call(new Callback<JSONArray>() {
            @Override
            public void onError(Throwable error) {
                onRequestFailed();
            }

            @Override
            public void onSuccess(JSONArray infoBean) {
                // Stored under the startCount value current at callback time.
                infoBeanArrayMap.put(startCount, infoBean);
                lastCount=infoBean.length();
                // Rebuilt from all stored pages rather than appended, so a replaced page cannot
                // leave stale rows; an entry that is not an object is logged and skipped.
                audioObjectList.clear();
                for (JSONArray jsonArray : infoBeanArrayMap.values()) {//整合歌单歌曲
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            audioObjectList.add((JSONObject) jsonArray.getJSONObject(i));
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }
                onRequestSuccess(audioObjectList);
            }
        });

    }

    private void onRequestFailed() {
        singerclassify_lv.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);
        isLoading = false;
    }

    /**
     * Drops the cached media list so the next getMediaList builds it from the new rows, then
     * refreshes the adapter and hides the progress bar.
     */
    private void onRequestSuccess(List<JSONObject> result) {
        mMediaList = null;
        myListViewAdapter.setData(result);
        singerclassify_lv.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);
        isLoading = false;
    }

    private void initView() {
        setContentView(R.layout.activity_singerclassify);

        SlidingFinishFrameForLToRLayout mSlidingFinishFrameForLToRLayout = findViewById(R.id.sliding_finish_frame_for_L_to_R);
        mSlidingFinishFrameForLToRLayout.setOnSlidingFinish(finished -> finish());

        singerclassify_lv = (ListView) findViewById(R.id.singerclassify_lv);
        singerclassify_mBar = (ProgressBar) findViewById(R.id.singerclassify_mBar);
        SkinManager.getInstance().tintIndeterminateProgress(singerclassify_mBar);
        navber_title = (TextView) findViewById(R.id.navber_title);
        navbar_back = (ImageButton) findViewById(R.id.navbar_back);
        myListViewAdapter = new MyListViewAdapter();
        singerclassify_lv.setAdapter(myListViewAdapter);
    }

    /**
     * Renders tracks from its own copy of the JSON rows and marks the playing row by track id and
     * the loading row by position; its arrow buttons open the per-track option menu.
     */
    public class MyListViewAdapter extends BaseAdapter implements View.OnClickListener {

        private List<JSONObject> mTrackList = new ArrayList<>();

        public int mCurrentPlayPosition = -1;
        public int mLoadPlayPosition = -1;

        /**
         * Last known playing track of this custom type, compared by trackId in getView.
         */
        private DingFingCustomAudioInfo mPlayCustomAudioInfo;

        @Override
        public int getCount() {
            return (mTrackList == null) ? 0 : mTrackList.size();
        }

        @Override
        public Object getItem(int i) {
            return mTrackList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * A null list is ignored and the old rows remain; otherwise rows are replaced and the
         * playing track is refreshed before redrawing.
         */
        private void setData(List<JSONObject> infoList) {
            if (infoList != null) {
                mTrackList.clear();
                mTrackList.addAll(infoList);
                updatePlayAudioInfo();
                notifyDataSetChanged();
            }
        }

        /**
         * Caches the player's track only when it is a DingFingCustomAudioInfo; when nothing plays
         * it is cleared, and for any other track type the earlier value is kept.
         */
        private void updatePlayAudioInfo () {
            AudioInfo mPlayAudioInfo = PlayerManager.getInstance().currentPlayingAudio();
            if (mPlayAudioInfo instanceof DingFingCustomAudioInfo) {
                mPlayCustomAudioInfo = (DingFingCustomAudioInfo) mPlayAudioInfo;
            } else if (mPlayAudioInfo == null) {
                mPlayCustomAudioInfo = null;
            }
        }

        /**
         * Rows are recycled through the ViewHolder tag, so every marker must be set or cleared
         * explicitly on each call or a recycled view would keep a stale animation.
         */
        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (contentView == null) {
                contentView = View.inflate(getApplication(), R.layout.listviewitem_singerclassify, null);
                viewHolder = new ViewHolder();
                viewHolder.singerclassify_title_iv = (ImageView) contentView.findViewById(R.id.singerclassify_title_iv);
                viewHolder.singerclassify_name_tv = (TextView) contentView.findViewById(R.id.singerclassify_name_tv);
                viewHolder.singerclassify_title_tv = (TextView) contentView.findViewById(R.id.singerclassify_title_tv);
                viewHolder.singerclassify_arrow = (ImageView) contentView.findViewById(R.id.singerclassify_arrow);
                viewHolder.container_songformat = (LinearLayout) contentView.findViewById(R.id.container_songformat);
                viewHolder.singerclassify_arrow.setOnClickListener(this);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }

            // A fresh DingFingCustomAudioInfo is built from the JSON row on each bind to read its
            // image, name, artist and track id.
            DingFingCustomAudioInfo customAudioInfo = new DingFingCustomAudioInfo(mTrackList.get(i));
            downLoadImage(customAudioInfo.albumImage, viewHolder.singerclassify_title_iv);
            // The row index travels on the arrow button's tag so onClick knows which track was
            // chosen.
            viewHolder.singerclassify_arrow.setTag(i);
            viewHolder.singerclassify_name_tv.setText(customAudioInfo.name);
            viewHolder.singerclassify_title_tv.setText(customAudioInfo.artistname);

            // Clears any animation left from recycling when this row is not the playing track.
            if(mPlayCustomAudioInfo == null || !mPlayCustomAudioInfo.trackId.equals(customAudioInfo.trackId)) {
                viewHolder.singerclassify_name_tv.setCompoundDrawables(null, null, null, null);
            }

            if (mLoadPlayPosition == i) {
                AnimationTool.setLoadPlayAnimation(OnlineCustomTrackListActivity.this, viewHolder.singerclassify_name_tv);
            }
            // Applied after the loading animation, so a row that is both loading and playing ends
            // up showing the playing animation.
            if(mPlayCustomAudioInfo != null && mPlayCustomAudioInfo.trackId.equals(customAudioInfo.trackId)){
                AnimationTool.setCurPlayAnimation(OnlineCustomTrackListActivity.this, viewHolder.singerclassify_name_tv);
            }

            return contentView;
        }


        /**
         * Opens the option menu for the track whose index is on the tapped arrow, passing the full
         * loaded list and the sheet id.
         */
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            DingFanOptionMenuUtil.showOptionMenuForCustomTrackList(OnlineCustomTrackListActivity.this, 4,
                    audioObjectList, position, mPlaylistId);
        }

        /**
         * Views of one row, stored as the row's tag so recycled rows skip the lookups.
         */
        public class ViewHolder {
            ImageView singerclassify_title_iv;
            TextView singerclassify_title_tv;
            ImageView singerclassify_arrow;
            LinearLayout container_songformat;
            TextView singerclassify_name_tv;
        }

        /**
         * Refreshes the cached playing track before storing the position, so getView and the
         * position agree.
         */
        public void setCurrentPlayPosition(int mCurrentPlayPosition) {
            updatePlayAudioInfo();
            this.mCurrentPlayPosition = mCurrentPlayPosition;
        }

        public void setLoadPlayPosition(int mLoadPlayPosition) {
            this.mLoadPlayPosition = mLoadPlayPosition;
        }

    }

    /**
     * Returns an empty ImageView at once and sizes and fills it when the bitmap arrives. The icon
     * is scaled to 13 dp high keeping its aspect ratio, with a 5 dp right margin.
     */
    private ImageView downLoadIcon(final String url) {
        final ImageView mImageView = new ImageView(this.mContext);
        Glide.with(this)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        int iconHeight = 13;
                        int iconHeight_px = Util.dip2px(mContext, iconHeight);
                        // Example: a 60x20 bitmap at a density of 2 gives a height of 26 px and a
                        // width of 60*26/20 = 78 px.
                        int iconWidth_px = (resource.getWidth() * iconHeight_px) / resource.getHeight();

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth_px, iconHeight_px);
                        layoutParams.setMargins(0, 0, Util.dip2px(mContext, 5), 0);
                        mImageView.setLayoutParams(layoutParams);
                        mImageView.setImageBitmap(resource);
                    }
                });

        return mImageView;
    }

    /**
     * 下载图片
     */
    private void downLoadImage(String url, final ImageView singerclassify_title_iv) {

        // Loads the album image into the row, showing the playlist placeholder until it arrives.
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.ic_playlist_holder)
                .into(singerclassify_title_iv);
    }

    /**
     * Handles only the back button, which closes the screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.navbar_back) {
            finish();

        }
    }

    private MediaList<AudioInfo> getMediaList() {
        // The media list is rebuilt after the rows are reloaded or the row count has changed. It stays null while no
        // rows have loaded, so callers must handle null.
        if(audioObjectList.size() > 0 && (mMediaList == null || mMediaList.size() != audioObjectList.size())) {
            mMediaList = OnlineAlbumInfoHelper.getInstance().getMediaListForCustomAudio(mPlaylistName, audioObjectList);
        }
        return mMediaList;
    }
}
