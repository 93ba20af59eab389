/*
 * Shows one online playlist. onCreate reads a numeric "contentid" extra and asks
 * SearchOnlineHelper for the playlist JSON. A successful reply is wrapped in PlaylistInfo, and
 * updateInfo fills the header, the blurred cover background and the song list adapter. Tapping a
 * row or the play button builds a MediaList from the rows and plays one item, while a Handler
 * message starts a loading animation on that row. A player state listener is registered in onStart
 * and removed in onStop; it moves the current-play marker and the row animations as tracks start,
 * pause, stop or fail.
 */
package com.zalvira.music.dingfang;

import app.ui.AppBarStateListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.online.df.PlaylistInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class OnlinePlaylistInfoActivity extends BaseActivity {
    public static boolean isCheckPrice = true;
    /**
     * Flags for setListViewAnimation; ANIMATION_LOAD also serves as the Message.what that
     * mUpdateHandler reacts to, with the row index in arg1.
     */
    private final int ANIMATION_LOAD = 2;
    private final int ANIMATION_CANCEL = 3;
    private final int ANIMATION_PLAY_OR_PAUSE = 1;
    private TextView mTv_ToolbarTitle;
    private AppBarLayout mAppBar;
    private Toolbar mToolbar;
    /**
     * Parsed from the "contentid" extra in search(); -1 when the extra is empty or not all digits,
     * which stops any request.
     */
    private long mPlaylistId;
    private Object mResultData;
    private JSONArray disks;
    private List<List<JSONObject>> list_list_music;
    private OnlinePlaylistInfoAdapter mAdapter = null;
    private Handler mHandler;
    public DisplayImageOptions options;
    public DisplayImageOptions mDisplayOptions;
    private String mImgPath;
    private String mArtists;
    private int mMusicCount;
    private static final Logger logger = Logger.getLogger(OnlinePlaylistInfoActivity.class);
    private PlayerEventListener mPlayerEventListener = new PlayerEventListener(this);
    //直接用这个来即可判断是否是当前播放
    private int mCurPlayPosition = -1;//默认是-1，即没有
    /**
     * Last row passed to setLoadPosition, so onError can clear the loading animation on exactly
     * that row.
     */
    private int mLoadPlayPosition = -1;//加载动画
    private Handler mUpdateHandler;
    /**
     * Rows of the loaded playlist, refilled by updateInfo and handed to the adapter; its size also
     * decides whether getMediaList rebuilds mediaList.
     */
    private List<PlaylistInfo.MusicListItem> musicListItems = new ArrayList<>();
    /**
     * Cached playable list built from musicListItems by getMediaList; row indexes and MediaList
     * indexes match one to one.
     */
    MediaList mediaList;
    /**
     * Rows that currently carry a loading animation; setLoadPosition clears them before adding the
     * new row, so normally it holds at most one entry.
     */
    private List<Integer> mList_load = new ArrayList<>();
    private String mPlaylistName;
    private String mIntroductionTitle;
    private String mIntroduction;
    private String mIntroductionPicPath;
    RelativeLayout play_bar_layout;
    /**
     * Stays null until a search succeeds; the play button checks it before building a media list
     * that needs playlistInfo.id().
     */
    private PlaylistInfo playlistInfo;

    private BottomPlayBar bottomPlayBar;

    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI has to run before search(), because search() sets mProgressBar visible on its
        // first line.
        setContentView(R.layout.activity_dingfang_album_info);
        initUI();
        initBottomBar();
        initImageLoader();
        search();
        //判断联网状态
        NetStatus.networkStatusOK(this);
    }

    //初始化播放条
    private void initBottomBar() {
        // The bar's view is added to the container; when Util.checkIsLanShow returns true its view
        // is made visible and the container is set GONE through updatePlayBar(false), and
        // onConfigurationChanged later shows it again in portrait.
        play_bar_layout = (RelativeLayout) findViewById(R.id.play_bar_layout);
        bottomPlayBar = new BottomPlayBar(this);
        play_bar_layout.addView(bottomPlayBar.getView());
        if(Util.checkIsLanShow(this)) {
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * Created lazily on the first song tap; the no-argument Handler binds to the calling thread's
     * looper, which is the UI thread here because setLoadPosition runs from click handling.
     */
    private void initHandler() {
        if (null == mUpdateHandler) {
            mUpdateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only load messages act; arg1 carries the row index given to obtainMessage in
                    // setLoadPosition.
                    if (msg.what == ANIMATION_LOAD) {
                        setListViewAnimation(ANIMATION_LOAD, msg.arg1);
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    private void initImageLoader() {
        // mHandler is created here on the UI thread, so the blur displayer below can post view
        // updates back to it.
        mHandler = new Handler();
        // Options for the large background: the custom displayer ignores its target and writes a
        // blurred copy (radius 20) of the loaded cover into online_albuminfo_bg_big.
        DisplayImageOptions build = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.net_cover_default_bigimage)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.net_cover_default_bigimage))
                .displayer(new BitmapDisplayer() {
                    // blur the loaded cover into the header background
                    @Override
                    public void display(final Bitmap bitmap, ImageAware target, LoadedFrom source) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                online_albuminfo_bg_big.setImageBitmap(BitmapTool.doBlur(bitmap,20,false));
                            }
                        });
                    }
                })
                .handler(new Handler())
                .build();
        mDisplayOptions = build;
        // Options for the small cover, with a placeholder shown while loading and on failure, and
        // the bitmap set unchanged by SimpleBitmapDisplayer.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.online_cover_default)
                .showImageOnFail(R.drawable.online_cover_default)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(2)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.online_cover_default))
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
    }

    private TextView online_albuminfo_name;
    private TextView online_albuminfo_count;

    private ImageButton online_albuminfo_back;
    private ImageButton online_albuminfo_search;
    private ImageButton online_albuminfo_play;
    private ImageView logo_iv;
    private ListView online_albuminfo_listview;
    private ImageView online_albuminfo_bg_big;
    private ImageView online_albuminfo_album_pic;

    private void initUI() {
        SlidingFinishFrameForLToRLayout finishFrame = (SlidingFinishFrameForLToRLayout) findViewById(R.id.main_content);
        // Swiping the content frame from left to right closes the screen.
        finishFrame.setOnSlidingFinish(finished -> finish());

        mTv_ToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        mAppBar = (AppBarLayout) findViewById(R.id.appbar);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);

        mProgressBar = (ProgressBar) findViewById(R.id.search_progress);
        SkinManager.getInstance().tintIndeterminateProgress(mProgressBar);

        online_albuminfo_bg_big = (ImageView) findViewById(R.id.online_albuminfo_bg_big);
        online_albuminfo_album_pic = (ImageView) findViewById(R.id.online_albuminfo_album_pic);

        online_albuminfo_name = (TextView) findViewById(R.id.online_albuminfo_name);
        online_albuminfo_count = (TextView) findViewById(R.id.online_albuminfo_count);
        online_albuminfo_back = (ImageButton) findViewById(R.id.online_albuminfo_back);
        online_albuminfo_search = (ImageButton) findViewById(R.id.online_albuminfo_search);
        online_albuminfo_play = (ImageButton) findViewById(R.id.online_albuminfo_play);

        logo_iv = (ImageView) findViewById(R.id.logo_iv);
        online_albuminfo_listview = (ListView) findViewById(R.id.online_albuminfo_listview);
        ListViewItemClickListener itemClickListener = new ListViewItemClickListener();
        online_albuminfo_listview.setOnItemClickListener(itemClickListener);
        ControlButtonListener listener = new ControlButtonListener();
        online_albuminfo_back.setOnClickListener(listener);
        online_albuminfo_search.setOnClickListener(listener);
        online_albuminfo_play.setOnClickListener(listener);

        // Collapsed gives a white toolbar, visible title and a skinned back icon with darkStatus
        // true; idle and expanded both return to a transparent toolbar, hidden title and
        // darkStatus false.
        mAppBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                if (state == ScrollState.COLLAPSED) {//收缩
                    mTv_ToolbarTitle.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setBackground(mToolbar, R.color.white);
                    SkinManager.getInstance().setTextColor3(mTv_ToolbarTitle, R.color.normal_text_color);
                    SkinManager.getInstance().setSrc(online_albuminfo_back, R.drawable.return_blue_levitate_icon);
                    darkStatus = true;
                } else if (state == ScrollState.IDLE) {//中间状态
                    mTv_ToolbarTitle.setVisibility(View.INVISIBLE);
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    online_albuminfo_back.setImageResource(R.drawable.return_skin_transparent);
                    darkStatus = false;
                } else   if (state == ScrollState.EXPANDED) {//展开
                    mTv_ToolbarTitle.setVisibility(View.INVISIBLE);
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    online_albuminfo_back.setImageResource(R.drawable.return_skin_transparent);
                    darkStatus = false;
                }
                // Runs after every state change so the status bar follows the darkStatus value set
                // just above.
                updateStatusBar(false);
            }
        });

        // Pads the toolbar by the status bar height so it sits below the status bar while the
        // header extends under it.
        setStatusBarHeight(findViewById(R.id.toolbar));
    }

    public class ListViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Playback needs a logged-in user; otherwise the login screen opens and the tap is
            // dropped.
            if (!UserManager.getInstance().isLogin()) {
                SettingItemTool.get().goToLogin(OnlinePlaylistInfoActivity.this,null);
                return;
            } else {
                // Tapping the row that is already playing opens the player screen instead of
                // restarting the track.
                if (mAdapter.mCurrentPlayPosition == position) {//点击了当前播放,则显示播放窗口
                    startAudioPlayActivity();
                    return;
                }
                playSong(position);
            }

        }
    }

    public class ControlButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.online_albuminfo_back) {
                finish();
            } else if (v.getId() == R.id.online_albuminfo_search) {//搜索
                // Opens search history with search type 6 and closes this screen, so going back
                // from search does not return here.
                Intent searchIntent = new Intent(OnlinePlaylistInfoActivity.this, SearchHistoryActivity.class);
                searchIntent.putExtra("extra_search_type", 6);
                startActivity(searchIntent);
                finish();
            } else if (v.getId() == R.id.online_albuminfo_play) {
                // Ignored until a playlist has loaded with at least one song; otherwise it plays
                // from row 0.
                if (playlistInfo == null || musicListItems.size() == 0) {
                    return;
                }
                playSong(0);
            }
        }
    }

    private void search() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Requires the launching intent to carry extras; for example "12345" becomes id 12345,
        // while "" or "abc" gives -1 and only a toast.
        String category = getIntent().getExtras().getString("contentid");
        if (!TextUtils.isEmpty(category)
                && TextUtils.isDigitsOnly(category)) {
            mPlaylistId = Long.parseLong(category);
        } else {
            mPlaylistId = -1;
        }
        if (mPlaylistId != -1) {
            SearchOnlineHelper.getInstance(this).searchPlaylist(mPlaylistId, new SearchOnlineHelper.OnSearchResult() {
                @Override
                public void onSearchResult(int resultCode, Object data, int requestCode) {
                    // Views change only when resultCode is 0 and the data is a JSONObject; in
                    // every reply path the progress bar is hidden.
                    if (resultCode == 0 && data instanceof JSONObject) {
                        playlistInfo = new PlaylistInfo((JSONObject) data);
                        updateInfo(playlistInfo);
                    }
                    mProgressBar.setVisibility(View.GONE);
                }
                @Override
                public void onSearchFailed(int errorCode, Object extra, int requestCode) {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }else {
            mProgressBar.setVisibility(View.GONE);
            ToastTool.showToast(OnlinePlaylistInfoActivity.this, R.string.album_not_support);
        }
    }

    public void updateInfo(PlaylistInfo playlistInfo){
        // load data into views
        online_albuminfo_name.setText(playlistInfo.name());
        mTv_ToolbarTitle.setText(playlistInfo.name());
        // Items are copied into the activity's own list, so later reloads replace the rows in
        // place for the adapter that holds this list.
        musicListItems.clear();
        for (PlaylistInfo.MusicListItem musicListItem : playlistInfo.musicListItems()) {
            musicListItems.add(musicListItem);
        }
        // For 12 items the text reads "12 " followed by the song_unit string.
        online_albuminfo_count.setText(musicListItems.size()+" " + this.getResources().getString(R.string.song_unit));
        logo_iv.setVisibility(View.VISIBLE);

        // The background load waits for the first layout pass so the view has its final size for
        // EXACTLY scaling; the listener removes itself so the image loads only once.
        online_albuminfo_bg_big.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                online_albuminfo_bg_big.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageLoader.getInstance().displayImage(playlistInfo.bigimg(), online_albuminfo_bg_big, mDisplayOptions);
            }
        });
        ImageLoader.getInstance().displayImage(playlistInfo.bigimg(), online_albuminfo_album_pic, options);

        // The adapter is created on the first load and reused on later calls.
        if (mAdapter == null) {
            mAdapter = new OnlinePlaylistInfoAdapter(OnlinePlaylistInfoActivity.this);
            online_albuminfo_listview.setAdapter(mAdapter);
        }
        boolean buy = false;
        // A price above zero marks the rows as paid; the price and product id are passed on to the
        // adapter.
        if ((playlistInfo.price() > 0))
            buy = true;
        else
            buy = false;
        mAdapter.setData(musicListItems, buy, playlistInfo.price(), playlistInfo.productid());
        // The playing row is resolved before notifyDataSetChanged so the redrawn rows already show
        // the marker.
        checkPlayPosition();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 解析数据
     */
    private List<List<JSONObject>> getDataList(Object resultData) {
        JSONObject mJSONObject = (JSONObject) resultData;
        List<List<JSONObject>> list_list_music = new ArrayList<>();
        try {
            disks = mJSONObject.getJSONArray("disks");
            for (int i = 0; i < disks.length(); i++) {
                JSONObject diskJsonObject = disks.getJSONObject(i);
                JSONArray musics = diskJsonObject.getJSONArray("musics");
                List<JSONObject> list_music = new ArrayList<>();
                for (int j = 0; j < musics.length(); j++) {
                    list_music.add(musics.getJSONObject(j));
                }
                list_list_music.add(list_music);
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return list_list_music;
    }

    @Override
    public void onStart() {
        // Playback may have changed while this screen was stopped, so the marker is refreshed
        // before the listener is registered again.
        if (mAdapter != null) {
            checkPlayPosition();
            mAdapter.notifyDataSetChanged();
        }
        SydaVik.getInstance().addOnPlayerStateListener(mPlayerEventListener);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so callbacks only reach this screen while it is
        // visible.
        if (mPlayerEventListener != null) {//解绑监听
            SydaVik.getInstance().removeOnPlayerStateListener(mPlayerEventListener);
        }
    }

    private void checkPlayPosition() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        // Returns when nothing is playing, when the audio is not a DingFingAlbumAudioInfo, or when
        // no media list can be built.
        if (audioInfo == null) {
            return;
        }
        if (audioInfo instanceof DingFingAlbumAudioInfo == false) {
            return;
        }
        if(getMediaList() == null){
            return;
        }
        // indexOf gives -1 when the current track is not in this playlist, which puts -1 into the
        // adapter's load and play positions.
        int position = getMediaList().indexOf(audioInfo);
        if (audioInfo instanceof DingFingAlbumAudioInfo) {
            mAdapter.updateCurPlayAudioInfo((DingFingAlbumAudioInfo) audioInfo);
            mAdapter.setLoadPlayPosition(position);
            mAdapter.setCurrentPlayPosition(position);
            setPlayOrPausePlayAnimation(true);
            //取消历史播放位置的动画效果
            if (mCurPlayPosition != -1 && mCurPlayPosition != position)
                setListViewAnimation(ANIMATION_CANCEL, mCurPlayPosition);
            mCurPlayPosition = position;
        }
    }

    private boolean checkIsCurrentPlaylist(Object resultData, int position) {
        if (resultData == null) {
            return false;
        }
        Playlist currentPlayingList = SydaVik.getInstance().getCurrentPlayingList();
        if (currentPlayingList != null) {
            //比较列表名string
            int diskNum = OnlineAlbumDataTool.getDiskNum(resultData, position);
            String currentPlayListName = OnlineAlbumDataTool.getAlbumPlaylistName(resultData, diskNum);
            if (currentPlayingList.name().equals(currentPlayListName)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void playSong(int position) {
        if(musicListItems == null){
            return;
        }
        // Plays through the cached or rebuilt MediaList and then marks the tapped row as loading.
        MediaList mediaList = getMediaList();
        if (mediaList != null) {
            mediaList.get(position).play();
        }
        //设置播放动画
        setLoadPosition(position);
    }

    private MediaList getMediaList() {
        // Rebuilt when missing or when the row count differs, for example 10 rows against a cached
        // list of 8; a list of the same length is reused as is.
        if (mediaList == null || mediaList.size() != musicListItems.size()) {
            mediaList = OnlineAlbumInfoHelper.getInstance().getMediaListForPlaylist(musicListItems, playlistInfo.id()+"");
        }
        return mediaList;
    }

    private void cancelLoadPosition() {
        // Clears the drawable on each recorded row (off-screen rows are skipped inside
        // setListViewAnimation), then empties the record.
        for (int i = 0; i < mList_load.size(); i++) {
            setListViewAnimation(ANIMATION_CANCEL, mList_load.get(i));
        }
        mList_load.clear();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forgets recorded loading rows without touching their views.
        mList_load.clear();
    }

    private void setListViewAnimation(int flag, int position) {
        int first = online_albuminfo_listview.getFirstVisiblePosition();
        int last = online_albuminfo_listview.getLastVisiblePosition();
        View childView = null;
        TextView artistTextView = null;
        // Only visible rows have child views, and getChildAt counts from the first visible row;
        // with first=4 and position=6 the child index is 2. Rows off screen, including -1, return
        // at once.
        if (position >= first && position <= last) {
            childView = online_albuminfo_listview.getChildAt(position - first);
            artistTextView = ((TextView) ViewHolder.get(childView, R.id.hiby_item_description));
        }else {
            return;
        }
        if (artistTextView == null) {
            return;
        }
        switch (flag) {
            case ANIMATION_LOAD:
                // Loading also records the row in the adapter before the animation is applied to
                // the description text.
                mAdapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(OnlinePlaylistInfoActivity.this, artistTextView);
                break;
            case ANIMATION_CANCEL:
                artistTextView.setCompoundDrawables(null, null, null, null);
                break;
            case ANIMATION_PLAY_OR_PAUSE:
                // No play animation is drawn while the adapter has no current row.
                if (mAdapter.mCurrentPlayPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(OnlinePlaylistInfoActivity.this, artistTextView);
                break;
        }

    }

    private void setLoadPosition(int position) {
        mLoadPlayPosition = position;
        if (null == mUpdateHandler) {
            initHandler();
        }
        // The message is handled on a later loop pass, so cancelLoadPosition below clears the old
        // row first and the new row then receives the loading animation, even when it is the same
        // row tapped again.
        Message message = mUpdateHandler.obtainMessage(ANIMATION_LOAD, position, 0);
        mUpdateHandler.sendMessage(message);
        cancelLoadPosition();
        mList_load.add(position);
    }

    private void setPlayOrPausePlayAnimation(boolean bFromPlayer) {
        //如果是从Player中调用的，那么就要取当前状态与列表状态的交集
        int currentPlayingAudioInfoPosition = 0;
        // From the player, the row is found by looking up the player's current audio in this media
        // list; otherwise the last known mCurPlayPosition is used, and -1 draws nothing.
        if (bFromPlayer) {
            AudioInfo currentPlayingAudioInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();
            currentPlayingAudioInfoPosition = getMediaList().indexOf(currentPlayingAudioInfo);
        } else {
            currentPlayingAudioInfoPosition = mCurPlayPosition;
        }
        setListViewAnimation(ANIMATION_PLAY_OR_PAUSE, currentPlayingAudioInfoPosition);
    }


    /**
     * Player callbacks are moved onto the UI thread through the activity passed in; each one does
     * nothing until the adapter exists.
     */
    public class PlayerEventListener extends SydaVik.SimplePlayerStateListener {

        private Context context;

        public PlayerEventListener(Context context) {
            this.context = context;
        }

        @Override
        public void onAudioStarted(String path) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        SydaVik.getInstance().getCurrentPlayingList().getPosition();
                        // A started track ends any loading animation, then the marker moves to the
                        // row that is now playing.
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onResume() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onError(int errorCode) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        // Clears the loading animation on the row last tapped, since that track
                        // failed.
                        setListViewAnimation(ANIMATION_CANCEL, mLoadPlayPosition);
                    }
                }
            });
            super.onError(errorCode);
        }

        @Override
        public void onStop() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        // Stop and pause both redraw the play animation on mCurPlayPosition
                        // through the same call.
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
                    if (mAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }


    }

    private void updatePlayBar(boolean isUp) {
        if (play_bar_layout != null) {
            // true shows the play bar container and false removes it from layout.
            play_bar_layout.setVisibility(isUp ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The play bar is shown in portrait and hidden in other orientations.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        // The bottom bar is released before the activity itself is torn down.
        if (bottomPlayBar != null) bottomPlayBar.onDestroy();
        super.onDestroy();
    }
}
