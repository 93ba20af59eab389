/*
 * Shows an artist's online albums, fetched in pages of 15, either as a grid of album covers or as
 * one flat song list grouped by disc. onCreate reads the artist id from the launching Intent and
 * requests the first page; scrolling to the end of either view requests the next page until a page
 * comes back short. Showing the list starts a chain in which each album's details are fetched one
 * after another. The chain appends to mResultDataList, priceLsit and list_list_music, then pushes
 * the disc lists into MyListViewAdapter. List rows hold one title row before each disc's songs,
 * and the position helpers turn a row back into a disc, album and in-album index for playback,
 * menus and payment. Player-state listeners are added in onResume and dropped in onPause, and the
 * play-mode listener lives from onCreate to onDestroy.
 */
package com.zalvira.music.dingfang;

import com.sydavik.tools.DensityUtils;

import app.dialog.CommonDialog;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns all paging and list state for both views; the adapters are inner classes that read these
 * fields directly, so any change to the data shape here must be matched in their position
 * arithmetic.
 */
public class ClassifyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView classify_title_iv;
    private GridView mgridview;
    private ListView classifyacticity_lv;
    private TextView type_num;
    private ImageView switch_btn;//布局切换按钮
    private ImageButton navbar_back;
    private TextView navber_title;
    private TextView type_name;
    /**
     * Starts non-null and accumulates every page of albums; the grid adapter, the grid click
     * listener and getAblumPositionOfID all index its album list by the same position.
     */
    private ClassifySingerInfo classifySingerInfo = new ClassifySingerInfo();
    private MyGridViewAdapter myGridViewAdapter;
    private MyListViewAdapter myListViewAdapter;
    private ProgressBar classifyactivity_mBar;
    private ListViewItemClickListener listViewItemClickListener ;
    private ImageView mode_iv;
    private PlayerEventListener mPlayerEventListener = new PlayerEventListener();
    private BottomPlayBar bottomPlayBar;
    RelativeLayout play_bar_layout;
    /**
     * ablumCount is the index of the next album whose details are fetched, ablumAllCount the end
     * of the current run; both return to 0 when a run completes, and a value of 0 is what onClick
     * uses to decide that no run is in progress.
     */
    private int ablumCount = 0;
    private int ablumAllCount = 0;
    /**
     * Holds only the most recent page as parsed by Gson, before its albums are merged into
     * classifySingerInfo.
     */
    private ClassifySingerInfo classifySingerInfoCopy;
    /**
     * startIndex of the next page request; it grows by 15 when a request is sent, not when its
     * reply arrives.
     */
    int startNum = 0;
    int endNum = 0;
    /**
     * Set once a page returns fewer than 15 albums; while true, scrolling to the bottom no longer
     * requests pages. Nothing in this class sets it back to false.
     */
    private boolean isHasOver = false;
    private long album_id = -1;
    /**
     * True while the grid is shown; switch_btn flips it together with the visibility of the two
     * views.
     */
    private boolean isGridView = true;
    /**
     * Artist whose albums are listed; -1 when the Intent gives no usable id.
     */
    private long artistId;
    private String mAlbumName;
    private String mImgPath;
    private String mIntroduction;
    private String mArtists;
    private int mMusicCount;
    /**
     * Album detail JSONObjects in the order their fetches completed; getAlbumPosition,
     * getDiskPosition, getDiskNumOfPosition and the playback code count discs through it, so its
     * order must match the disc order in list_list_music.
     */
    private List<Object> mResultDataList = new ArrayList<>();
    /**
     * Last album detail handled; playSong later overwrites it with the album that owns the tapped
     * row.
     */
    private Object mResultData_Album;

    /**
     * One inner list per disc across every fetched album, in fetch order; updateInfo copies the
     * outer list into the list adapter, while the inner lists are shared by reference.
     */
    private List<List<JSONObject>> list_list_music = new ArrayList<List<JSONObject>>();

    private String mIntroductionTitle;
    private String mIntroductionPicPath;

    private static final Logger logger = Logger.getLogger(
            OnlineSingerClassify.class);

    private TextView pay_treaty_tv;
    private ImageView pay_back_iv;
    private ImageButton pay_checkBox_ib, pay_alipsy_ib;
    /**
     * One price per handled album, appended in handleAlbumInfo; the album permission checks read
     * it by the album's index in classifySingerInfo.album, so both lists must stay in the same
     * order.
     */
    private List<Double> priceLsit = new ArrayList<Double>();
    /**
     * Universal Image Loader options: a default cover while loading and on failure, memory
     * caching, exact scaling and ARGB_8888 bitmaps.
     */
    static DisplayImageOptions mOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.batch_home_default_covers).showImageOnFail(R.drawable.batch_home_default_covers).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(
            Bitmap.Config.ARGB_8888).extraForDownloader(new ExtraForHibyDownloader(R.color.background_default_bmp_color)).handler(new Handler()).build();

    /**
     * initView must run first because initData, initListeren and initBottomBar all use views it
     * looks up; initData already sends the first page request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListeren();
        initBottomBar();
        // Registered here and removed in onDestroy, so play-mode updates reach this screen for its
        // whole lifetime.
        SydaVik.getInstance().addOnPlayerStateListener(mPlayerEventListener);

        NetStatus.networkStatusOK(this);
        View barView  =  findViewById(R.id.barView_for_StatusBar);
        setStatusBarHeight(barView);
    }


    /**
     * Both views share one load-more rule: when scrolling stops on the last row and more pages may
     * exist, show the progress bar and request the next page.
     */
    private void initListeren(){
        if (listViewItemClickListener == null) {
            listViewItemClickListener = new ListViewItemClickListener();
        }
        navbar_back.setOnClickListener(this);
        mgridview.setOnItemClickListener(new mOnItemClickListener());
        mode_iv.setOnClickListener(this);
        switch_btn.setOnClickListener(this);
        classifyacticity_lv.setOnItemClickListener(listViewItemClickListener);
        mgridview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Fires only when scrolling settles with the final item visible; for example
                    // with 15 albums loaded, last visible position 14 equals count minus one. No
                    // in-flight flag is kept, so each such idle event while isHasOver is false
                    // sends another request and advances startNum.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (!isHasOver) {
                            classifyactivity_mBar.setVisibility(View.VISIBLE);
                            getAlbumListByArtistId(artistId);
                        }


                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

        });

        classifyacticity_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The list's count includes disc title rows, so this fires at the bottom of
                    // the song rows; the new page's callback then extends the album-detail run
                    // because the list is visible.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (!isHasOver) {
                            classifyactivity_mBar.setVisibility(View.VISIBLE);
                            getAlbumListByArtistId(artistId);
                        }


                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });


    }

    /**
     * Adapters are attached before any data arrives, so both views start empty and refresh from
     * the callbacks. Column count is 5 when Util.checkIsLanShow returns true and 3 otherwise, the
     * same split onConfigurationChanged applies.
     */
    private void initData(){
        myGridViewAdapter = new MyGridViewAdapter();
        mgridview.setAdapter(myGridViewAdapter);
        myListViewAdapter = new MyListViewAdapter(this);
        classifyacticity_lv.setAdapter(myListViewAdapter);
        if(Util.checkIsLanShow(this)){
            mgridview.setNumColumns(5);
        }else{
            mgridview.setNumColumns(3);
        }

        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        if (bd != null) {
            // The ArtistId extra may arrive as a String or a Long. A String must be digits only:
            // "1024" gives 1024, while "" or "12a" gives -1, and a digit string too long for a
            // long makes parseLong throw. Any other type reaches the Long cast, which throws
            // ClassCastException, and a missing key gives null, which throws on unboxing.
            Object artistIdObj = bd.get("ArtistId");
            if (artistIdObj instanceof String) {
                String artistIdStr = (String) artistIdObj;
                if (!TextUtils.isEmpty(artistIdStr) && TextUtils.isDigitsOnly(artistIdStr)) {
                    artistId = Long.parseLong(artistIdStr);
                } else {
                    artistId = -1;
                }
            } else {
                artistId =  ((Long)artistIdObj).longValue();
            }
        } else {
            artistId = -1;
        }
        // The name, URL and mClassifyName extras fill the header; a null text just shows empty,
        // and the URL goes to Glide for the header image.
        String name = intent.getStringExtra("name");
        String imageUlr = intent.getStringExtra("URL");
        String classifyName = intent.getStringExtra("mClassifyName");
        type_name.setText(name);
        navber_title.setText(classifyName);
        String url = imageUlr;
        downLoadImage(url, classify_title_iv);
        // First page, sent with startIndex 0.
        getAlbumListByArtistId(artistId);
    }

    /**
     * setContentView must come before every findViewById; the sliding layout finishes the activity
     * on a left-to-right swipe.
     */
    private void initView(){
        setContentView(R.layout.classifyacticityadapter);
        SlidingFinishFrameForLToRLayout sl = findViewById(R.id.sliding_activity_search);
        sl.setOnSlidingFinish(v -> finish());
        mgridview = (GridView) findViewById(R.id.mclassifyActivityGridview);
        type_name = (TextView) findViewById(R.id.typ_name);

        navbar_back = ((ImageButton) findViewById(R.id.navbar_back));

        navbar_back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        navbar_back.setContentDescription(getString(R.string.back_for_talkback));
        navber_title = (TextView) findViewById(R.id.navber_tilte);
        classify_title_iv = (ImageView) findViewById(R.id.playall_img);
        classifyactivity_mBar = (ProgressBar) findViewById(R.id.classifyactivity_mBar);
        SkinManager.getInstance().tintIndeterminateProgress(classifyactivity_mBar);
        type_num = (TextView) findViewById(R.id.type_num);
        mode_iv = (ImageView) findViewById(R.id.mode_iv);
        switch_btn = (ImageView) findViewById(R.id.switch_btn);
        classifyacticity_lv = (ListView) findViewById(R.id.classifyacticity_lv);
    }

    /**
     * One cell per album in classifySingerInfo.album; getItem and getItemId return placeholders,
     * so click handling reads the album by position instead.
     */
    public class MyGridViewAdapter extends BaseAdapter {

        private int mCurrentPlayPosition = -1;
        private PlayerStateAdapter mUpdatePlayStateListener;

        @Override
        public int getCount() {

            // Returns 0 until the first page has been merged.
            if (classifySingerInfo != null && classifySingerInfo.album != null) {
                return classifySingerInfo.album.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: a recycled cell reuses its looked-up views from the tag,
            // and every field is rebound below so no stale data carries over.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplication()).inflate(
                        R.layout.activity_mgridviewadapter, null);
                holder = new ViewHolder();
                holder.a_img = (ImageView) convertView
                        .findViewById(R.id.a_img);
                holder.a_count = (TextView) convertView
                        .findViewById(R.id.a_count);
                holder.a_name = (TextView) convertView
                        .findViewById(R.id.a_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            downLoadImage(classifySingerInfo.album.get(position).getSmallimg(),
                    holder.a_img);

            String name = classifySingerInfo.album.get(position).getName();
            String artist = classifySingerInfo.album.get(position).getArtist();

            holder.a_name.setText(name);
            // Decides per bind whether this cell shows the now-playing animation.
            initOnlineCurrentPlayViewIv(holder.a_name, name, artist);
            // The count text is hidden in every cell.
            holder.a_count.setVisibility(View.GONE);
            return convertView;
        }

        public void setCurrentPlayPosition(int position) {
            mCurrentPlayPosition = position;
        }

        public class ViewHolder {

            TextView a_count;
            ImageView a_img;
            TextView a_name;

        }

        /**
         * Creates at most one PlayerStateAdapter; the null check keeps repeated onResume calls
         * from stacking registrations, and removePlayStateListener clears it so the next resume
         * creates a fresh one.
         */
        public void addPlayStateListener() {
            if (mUpdatePlayStateListener == null) {
                mUpdatePlayStateListener = new PlayerStateAdapter(ClassifyActivity.this, this, null);
            }
        }

        public void removePlayStateListener() {
            if (mUpdatePlayStateListener != null) {
                mUpdatePlayStateListener.unregisterListener();
                mUpdatePlayStateListener = null;
            }
        }

        /**
         * A cell counts as playing only when the current audio's artist and album both equal this
         * cell's values exactly (case-sensitive). For example, with audio artist "A" and album
         * "X", a cell named "X" by "A" animates, while "Y" by "A" gets the plain style. With no
         * player or no current audio it returns without touching the view.
         */
        private void initOnlineCurrentPlayViewIv(TextView tv, String maname, String мartist) {
            IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
            if (currentPlayer == null) {
                return;
            }
            AudioInfo audioInfo = currentPlayer.currentPlayingAudio();
            if (audioInfo == null) {
                return;
            }
            String мartistnow = audioInfo.artist();
            String name = audioInfo.album();
            if (мartistnow == null || !мartistnow.equals(мartist)) {
                AnimationTool.setCurPlayNoImg(tv);
            } else if (name == null || !name.equals(maname)) {
                AnimationTool.setCurPlayNoImg(tv);
            } else {
                // A matching cell animates as PLAYING unless the player reports it is not playing,
                // in which case the PAUSE state is shown.
                MediaPlayer.PlayerState playerState = MediaPlayer.PlayerState.PLAYING;
                if (currentPlayer!=null && !currentPlayer.isPlaying()) {
                    playerState = MediaPlayer.PlayerState.PAUSE;
                }
                AnimationTool.setCurPlayAnimation(ClassifyActivity.this, tv, playerState, true);
            }
        }
    }

    /**
     * Requests one page of an artist's albums; for id 42 the URI path ends in "/artist/42/album".
     * When no provider is registered for that key nothing is sent and startNum stays unchanged.
     */
    public void getAlbumListByArtistId(long id) {
        Uri uri = Uri.parse(
                String.format("hiby://hibymusic/content/artist/%d/album",
                        id));

        OnlineProvider provider = OnlineManager
                .getInstance().getProvider(
                        "www.dfim.com");

        if (provider != null) {
            Map<String, Object> projectionMap = new HashMap<String, Object>();
            projectionMap.put("startIndex", startNum);
            projectionMap.put("maxCount", 15);
            // Advanced at send time: after requests at 0 and 15, startNum is 30 whether or not
            // those replies succeeded, so a failed page is not requested again.
            startNum += 15;
            provider.query(uri, projectionMap, null,
                    new ResultCallback() {

                        @Override
                        public void onResult(int error, Object resultData) {
                            // Error 0 is success; the result's string form is parsed by Gson into
                            // the page model.
                            if (error == 0) {
                                Gson gson = new Gson();
                                classifySingerInfoCopy = gson.fromJson(
                                        resultData.toString(),
                                        ClassifySingerInfo.class);

                                // The page-size test below sees the server's count, taken before
                                // filtering.
                                int fetchedCount = classifySingerInfoCopy.album == null ? 0 : classifySingerInfoCopy.album.size();
                                classifySingerInfoCopy.album = ClassifySingerInfo.filter(classifySingerInfoCopy.album);
                                // Appended rather than replaced, so positions from earlier pages
                                // stay valid for the grid and for getAblumPositionOfID.
                                classifySingerInfo.album.addAll(classifySingerInfoCopy.album);
                                // The total shown in type_num always comes from the latest page.
                                classifySingerInfo.total = classifySingerInfoCopy.total;
                                // For example a full page of 15 of which the filter drops 3 keeps
                                // loading, while a page of 9 marks the end.
                                if (fetchedCount < 15) {
                                    isHasOver = true;
                                }

                                // In list mode the album-detail run is extended: ablumAllCount
                                // becomes the new album count and getOrderAblumSong continues from
                                // ablumCount.
                                if (classifyacticity_lv.getVisibility() == View.VISIBLE) {
                                    myListViewAdapter.notifyDataSetChanged();
                                    classifyactivity_mBar.setVisibility(View.VISIBLE);
                                    if (classifySingerInfo == null) {
                                        return;
                                    }
                                    if (classifySingerInfo.album == null) {
                                        return;
                                    }
                                    ablumAllCount = classifySingerInfo.album.size();

                                    getOrderAblumSong();
                                    for (int i = 0; i < classifySingerInfo.album.size(); i++) {
                                        System.out.println("classifySingerInfo:::" + classifySingerInfo.album.get(i).getId());
                                    }
                                } else {
                                    // In grid mode only the grid is made visible; album details
                                    // are not fetched until the list is shown.
                                    mgridview.setVisibility(View.VISIBLE);
                                }
                                myGridViewAdapter.notifyDataSetChanged();
                                classifyactivity_mBar.setVisibility(View.GONE);
                                // Total album count followed by the R.string.sing suffix.
                                type_num.setText(classifySingerInfo.getTotal()+getResources().getString(R.string.sing));
                                logger.info(
                                        "!!!!!!!!!!!!!!!!!!!! testGetArtistListByGroudId Success !!!!!!!!!!!!!!!");
                            } else {
                                logger.error(
                                        "!!!!!!!!!!!!!!!!!!!! testGetArtistListByGroudId error !!!!!!!!!!!!!!!");
                            }
                        }
                    });
        }
    }

    /**
     * Glide ties the load to this activity's lifecycle and shows the default cover until the image
     * arrives.
     */
    private void downLoadImage(String url, ImageView view) {
        Glide.with(this).load(url).placeholder(
                R.drawable.batch_home_default_covers).into(view);
    }

    /**
     * Rows are laid out per disc as a title row followed by that disc's songs. For discs of 3 and
     * 2 songs: row 0 title, rows 1 to 3 songs, row 4 title, rows 5 and 6 songs, and getCount gives
     * 2 plus 5, which is 7.
     */
    public class MyListViewAdapter extends BaseAdapter {
        /**
         * DEFAULT_ITEM is 0, the type BaseAdapter reports by default, and TITLE_ITEM is 1;
         * getViewTypeCount returns 2 so ListView recycles song rows and title rows separately and
         * getView can rely on convertView's layout matching its type.
         */
        private static final int DEFAULT_ITEM = 0;
        public static final int TITLE_ITEM = DEFAULT_ITEM + 1;
        private Context mContext;
        /**
         * Copy of the outer disc list made by setData; the inner disc lists are the same objects
         * held in list_list_music.
         */
        private List<List<JSONObject>> list_list = new ArrayList<List<JSONObject>>();
        private int diskCount = 0; //碟数
        private int musicCount = 0; //歌曲数
        private int currentDiskPosition = 0;
        private PlayerStateAdapter mUpdatePlayStateListener;

        public MyListViewAdapter(Context context) {
            mContext = context;
        }

        /**
         * Title rows sit at 0 and after each earlier disc's songs plus the titles before it. For
         * discs of 3 and 2: row 0 returns TITLE_ITEM; at i = 1 musicSum is 3 and titleSum 0, so
         * row 4 returns TITLE_ITEM; rows 1 to 3, 5 and 6 fall through to type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (list_list.size() == 0 || list_list == null) {
                return TITLE_ITEM;
            }
            // A disc title sits before each disc's songs
            int musicSum = 0;
            int titleSum = 0;
            for (int i = 0; i < list_list.size(); i++) {
                if (position == 0) {
                    return TITLE_ITEM;
                }
                if (i != 0) {
                    musicSum += list_list.get(i - 1).size();
                    if (position == musicSum + titleSum + 1) {
                        return TITLE_ITEM;
                    }
                    titleSum++;
                }
            }
            return super.getItemViewType(position);
        }

        /**
         * Gives the 1-based disc number used in a title row's label. For discs of 3 and 2, row 4:
         * 4-3-1 = 0 is not negative, then 0-2-1 = -3 is, so it returns 2; row 0 goes negative at
         * once and returns 1. Past the last disc it returns 0.
         */
        private int getCurrentDiskPosition(int position) {
            int currentPosition = position;
            int currentDisk = 0;
            for (int i = 0; i < list_list.size(); i++) {
                currentPosition = currentPosition - list_list.get(i).size() - 1;
                if (currentPosition < 0) {
                    return i + 1;
                }
            }
            return currentDisk;
        }

        @Override
        public int getCount() {
            return diskCount + musicCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private int getInnerItemViewType(int position) {

            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount() + 1;
        }

        public List<List<JSONObject>> getdata() {
            return list_list;
        }

        /**
         * The view type decides which layout is inflated; thanks to getViewTypeCount a recycled
         * convertView always has the layout of its type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int viewType = getItemViewType(position);
            View view = null;

            switch (viewType) {
                case DEFAULT_ITEM:

                    if (convertView == null) {
                        convertView = LayoutInflater.from(ClassifyActivity.this).inflate(
                                R.layout.dlnamusicitem, null);
                    }
                    // Left padding of 10dp, converted to pixels, is set on every bind.
                    convertView.setPadding(DensityUtils.dipToPx(ClassifyActivity.this, 10), 0, 0, 0);
                    TextView a_name = (TextView) convertView.findViewById(R.id.fname);
                    TextView a_music_msg = (TextView) convertView.findViewById(R.id.music_name_tv);
                    ImageView album_iv = (ImageView) convertView.findViewById(R.id.album_img);
                    ImageView iv_price = (ImageView) convertView.findViewById(R.id.music_price_iv);
                    String SongerName = null, artistsName = null, albumimg = "";
                    JSONObject jsonObject = null;
                    try {
                        // getString and getDouble throw on a missing key; fields read before the
                        // throw keep their values, so a song with a name but no artist still shows
                        // its name, and the rest fall back below.
                        jsonObject = getObjectForPosition(position);
                        if (jsonObject != null) {
                            SongerName = jsonObject.getString("name");
                            artistsName = jsonObject.getString("artist");
                            albumimg = jsonObject.getString("albumimg");
                            // The price icon is only ever made visible here, for songs with a
                            // price above zero, and then tinted through SkinManager.
                            if (jsonObject.getDouble("price") > 0) {
                                if (iv_price != null) {
                                    iv_price.setVisibility(View.VISIBLE);
                                    SkinManager.getInstance().setImageColor(iv_price, R.color.search_text_color);
                                    SkinManager.getInstance().applyCustomColor(iv_price, false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    // Both the song name and artist fall back to the unknown_artist string.
                    String music_name = (SongerName == null) ? getString(R.string.unknown_artist) : SongerName;
                    String music_message = (artistsName == null) ? getString(R.string.unknown_artist) : artistsName;

                    a_name.setText(music_name);
                    // setMaxWidth takes pixels, so this cap does not scale with screen density.
                    a_name.setMaxWidth(310);

                    a_music_msg.setText(music_message);
                    ImageView more_iv = (ImageView) com.zalvira.music.tools.ViewHolder.get(convertView, R.id.share_iv);
                    if (checkIsSameMusic(position, music_name)) {
                        AnimationTool.setCurPlayAnimation(ClassifyActivity.this, a_name);
                    } else {
                        AnimationTool.setCurPlayNoImg(a_name);
                    }
                    // The row position travels in the tag so ShowContextMenu can rebuild
                    // album-relative indexes when tapped.
                    more_iv.setTag(new GetA_P(position));
                    ShowContextMenu menu = new ShowContextMenu();
                    a_name.setAlpha(1);
                    more_iv.setOnClickListener(menu);
                    Glide.with(mContext).load(albumimg).placeholder(R.drawable.skin_default_music_small).into(album_iv);
                    view = convertView;
                    break;
                case TITLE_ITEM:

                    if (convertView == null) {
                        convertView = LayoutInflater.from(ClassifyActivity.this).inflate(
                                R.layout.catead, null);
                    }
                    TextView a_CarName_s = (TextView) convertView.findViewById(R.id.CarName_s);
                    // The disc number is passed as the format argument of the di_pian string.
                    a_CarName_s.setText(ClassifyActivity.this.getResources().getString(R.string.di_pian, getCurrentDiskPosition(position)));
                    view = convertView;
                    break;
                default:
                    view = convertView;
                    break;
            }

            return view;
        }

        /**
         * Replaces the rows and recomputes both counts; a null list leaves the current data in
         * place. Callers must call notifyDataSetChanged afterwards, as updateInfo does.
         */
        public void setData(List<List<JSONObject>> list) {

            if (list == null) return;
            list_list.clear();
            for (int i = 0; i < list.size(); i++) {
                list_list.add(list.get(i));
            }
            musicCount = getListCount(list_list);
            diskCount = list_list.size();
        }

        /**
         * Turns a tapped row into an album and an album-relative row, then opens the option menu
         * for that album's detail object.
         */
        public class ShowContextMenu implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                GetA_P get = (GetA_P) v.getTag();
                int pos = get.pos;
                final int diskNum = getDiskNum(pos);
                if (diskNum == -1) {
                    return;
                }
                final int albumPos = getAlbumPosition(diskNum);

                final JSONObject mResultData = (JSONObject) mResultDataList.get(albumPos);
                int mCount = 0;
                // Subtracts every row belonging to earlier albums, using the per-disc lists
                // OnlineAlbumDataTool.getDataList returns for each and one title row per disc. An
                // earlier album with discs of 3 and 2 gives mCount 7, so row 9 becomes musicPos 2.
                for (int i = 0; i < albumPos; i++) {
                    List<List<JSONObject>> dataLists = (List<List<JSONObject>>) OnlineAlbumDataTool.getDataList(mResultDataList.get(i));
                    for (int j = 0; j < dataLists.size(); j++) {
                        mCount += dataLists.get(j).size() + 1;
                    }
                }


                int musicPos = pos;
                musicPos -= mCount;
                DingFanOptionMenuUtil.showOptionMenuForOnlineAlbumInfo(ClassifyActivity.this, mResultData, musicPos);
            }

        }

        /**
         * Handles replies for a song lookup; the codes switched on below come from
         * MemberCenterUtils.
         */
        public class Response implements MemberCenterUtils.ResponseInterface {

            private int mPos;

            private int trackNo;

            public Response(int mPos, int trackNo) {
                this.mPos = mPos;
                this.trackNo = trackNo;
            }

            @Override
            public void onError(int arg0, Object obj) {
                switch (arg0) {
                    case 3:
                        System.out.println("USERPROFILE_TYPE : onError");
                        break;
                    case 11:
                        ToastTool.showToast(mContext, mContext.getResources().getString(R.string.online_music_id_result));
                        break;
                    default:
                        System.out.println("default : onError  " + arg0);
                        break;
                }
            }

            @Override
            public void success(Object obj, int arg2, int arg0) {
                switch (arg2) {
                    case 11: {
                        try {

                            String songName = ((JSONObject) obj).getString("name");
                            String duration = ((JSONObject) obj).getString("playtimes");
                            int dur = 0;
                            int sampledepth = 16;
                            // Parsing "HH:mm:ss" in UTC makes getTime the length in milliseconds:
                            // "00:03:25" gives 205000. A parse failure leaves dur at 0.
                            DateFormat dateformat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                            dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            try {
                                dur = (int) dateformat.parse(duration).getTime();
                            } catch (ParseException e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                            try {


                                // Keeps the largest bitDepth across audioFileList, never below 16:
                                // depths 16 and 24 give 24. A JSON error stops the scan and keeps
                                // the maximum found so far.
                                int mSampledepth = 0;
                                JSONArray audioFileList = ((JSONObject) obj).getJSONArray("audioFileList");
                                if (audioFileList != null) {
                                    for (int i = 0; i < audioFileList.length(); i++) {
                                        mSampledepth = audioFileList.getJSONObject(i).getInt("bitDepth");
                                        if (mSampledepth > sampledepth) {
                                            sampledepth = mSampledepth;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                            // Multiplies by 1024 times 1024 in int arithmetic, so 30 gives
                            // 31457280 and any size above 2047 overflows.
                            int filesize = ((JSONObject) obj).getInt("size") * 1048576;
                            String albumname = ((JSONObject) obj).getString("albumname");
                            String artistname = ((JSONObject) obj).getString("artistname");
                            String binduptime = ((JSONObject) obj).getString("publishtime");

                            AudioItem audioItem = new AudioItem(songName, dur, 0, filesize, albumname, artistname, "",
                                    binduptime, 0L, 0L, sampledepth, 2, 0, "",
                                    0, 0, 0, 0, null, null,
                                    0, 0, "");

                            // The built AudioItem is handed to SongInformationActivity as a
                            // Serializable under "AUDIOITEM".
                            Intent intentSongInfo = new Intent(mContext, SongInformationActivity.class);
                            Bundle bd = new Bundle();
                            bd.putSerializable("AUDIOITEM", audioItem);
                            intentSongInfo.putExtras(bd);
                            mContext.startActivity(intentSongInfo);
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                            ToastTool.showToast(mContext, mContext.getResources().getString(R.string.online_music_id_result_fail));
                        }

                    }
                    break;
                    default:
                        System.out.println("default : " + obj.toString());
                        break;
                }
            }
        }

        /**
         * Maps a list row to its song object; title rows and rows past the end return null. For
         * discs of 3 and 2, row 5: at disc 0 nums is 3 and 5-1 = 4 exceeds 2; at disc 1 nums_1 is
         * 3, nums 5, and 5-2-3 = 0, so it returns disc 1's first song. Row 4 gives index -1 and is
         * skipped.
         */
        private JSONObject getObjectForPosition(int pos) {

            for (int i = 0, nums = 0, nums_1 = 0; i < list_list.size(); i++, nums_1 = nums) {
                nums += list_list.get(i).size();
                if (nums - 1 >= pos - (i + 1) && pos - (i + 1) - nums_1 >= 0) {
                    return list_list.get(i).get(pos - (i + 1) - nums_1);
                }
            }
            return null;
        }

        /**
         * True when the current item's artist contains the artist of the first loaded album and
         * its name equals the row's song name.
         */
        public boolean checkIsSameMusic(int position, String music_name) {
            SydaVik m = SydaVik.getInstance();
            if ((m.getCurrentPlayingItem() != null) && (classifySingerInfo.album != null)) {
                if (m.getCurrentPlayingItem().artist.contains(classifySingerInfo.album.get(0).getArtist())) {
                    if (m.getCurrentPlayingItem().name.equals(music_name)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Total songs across all discs, title rows excluded.
         */
        private int getListCount(List<List<JSONObject>> list) {
            int count = 0;
            for (List<JSONObject> tmp : list) {
                count += tmp.size();
            }
            return count;
        }

        /**
         * Queues every song of the disc containing the row, wrapped as DingFingAlbumAudioInfo,
         * through AudioOption.showPlaylist; when the row maps to no disc a toast reports the data
         * error.
         */
        private void addAllSongMethod(int position) {
            try {
                List<AudioInfo> audioList = new ArrayList<>();
                JSONArray musicArray = getAlbumListOfPosition(position);
                if (musicArray != null) {
                    for (int i = 0; i < musicArray.length(); i++) {
                        JSONObject musicObject = musicArray.getJSONObject(i);
                        audioList.add(new DingFingAlbumAudioInfo(musicObject));
                    }
                    AudioOption.showPlaylist(audioList, mContext);
                } else {
                    ToastTool.showToast(mContext, mContext.getString(R.string.album_info_data_error_and_exit));
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        /**
         * Same as addAllSongMethod but for the single song at the row.
         */
        private void addSongMethod(int position) {
            JSONObject musicObject = getObjectForPosition(position);
            DingFingAlbumAudioInfo audioInfo = new DingFingAlbumAudioInfo(musicObject);
            List<AudioInfo> audioList = new ArrayList<>();
            audioList.add(audioInfo);
            AudioOption.showPlaylist(audioList, mContext);
        }

        private void downLoadAllMethod(int position, boolean silent) {
            try {
                getAlbumListOfPosition(position);
                getDiskNumOfPosition(position);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        private void downLoadSongMethod(int position, boolean silent) {
            try {
                // getDiskNumOfPosition returns the disc's "name" field read as an int, or 0 when
                // the row is past the end.
                int diskNum = getDiskNumOfPosition(position);
                System.out.println("ClassifyActivity disknum = " + diskNum);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
                ToastTool.showToast(mContext, mContext.getResources().getString(R.string.download_error));
            }
        }


        //权限检查
        public boolean checkSongPermission(final int mPos, final ExeTask exeTask) {
            // Free songs return true at once. For a priced song the ownership check runs
            // asynchronously and the method returns false; when the reply says it is owned exeTask
            // runs, otherwise the pay dialog is shown. A missing price or id key falls through to
            // the error toast and false.
            try {
                if (getObjectForPosition(mPos).getDouble("price") > 0) {
                    MemberCenterUtils.checkProductAlreadyBuy(5, getObjectForPosition(mPos).getLong("id"), new MemberCenterUtils.ResponseInterface() {

                        @Override
                        public void onError(int what, Object status) {
                            ToastTool.setToast(mContext, mContext.getString(R.string.checkAlreadyBuy));
                        }

                        @Override
                        public void success(Object obj, int what, int arg0) {
                            try {
                                if (((JSONObject) obj).getBoolean("result") == true) {
                                    if (exeTask != null) {
                                        exeTask.todo();
                                    }
                                } else {
                                    showPaySongDialog(mPos);
                                }
                            } catch (JSONException e) {
                                HibyMusicSdk.printStackTrace(e);
                                ToastTool.setToast(mContext, mContext.getString(R.string.paySucessButFailed));
                            }
                        }
                    });
                    return false;
                } else {
                    return true;
                }

            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            ToastTool.showToast(mContext, mContext.getString(R.string.album_info_data_error_and_exit));
            return false;

        }

        /**
         * Same flow as checkSongPermission, except an unowned song goes straight to paysong
         * without the dialog.
         */
        public boolean checkSongPermissionToPay(final int mPos, final ExeTask exeTask) {
            try {
                if (getObjectForPosition(mPos).getDouble("price") > 0) {
                    MemberCenterUtils.checkProductAlreadyBuy(5, getObjectForPosition(mPos).getLong("id"), new MemberCenterUtils.ResponseInterface() {

                        @Override
                        public void onError(int what, Object status) {
                            ToastTool.setToast(mContext, mContext.getString(R.string.checkAlreadyBuy));
                        }

                        @Override
                        public void success(Object obj, int what, int arg0) {
                            try {
                                if (((JSONObject) obj).getBoolean("result") == true) {
                                    if (exeTask != null) {
                                        exeTask.todo();
                                    }
                                } else {
                                    paysong(mPos);
                                }
                            } catch (JSONException e) {
                                HibyMusicSdk.printStackTrace(e);
                                ToastTool.setToast(mContext, mContext.getString(R.string.paySucessButFailed));
                            }
                        }
                    });
                    return false;
                } else {
                    return true;
                }

            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            ToastTool.showToast(mContext, mContext.getString(R.string.album_info_data_error_and_exit));
            return false;

        }


        /**
         * The first button dismisses and starts paysong for the row, the second only dismisses;
         * tapping outside also cancels.
         */
        public void showPaySongDialog(final int mpos) {
            final CommonDialog mDialog = new CommonDialog(mContext, R.style.CustomDialog);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.titleView.setText(NameString.getResoucesString(mContext, R.string.single_song));
            TextView textView = new TextView(mContext);
            textView.setText(mContext.getString(R.string.jurisdiction_song));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 30, 20, 30);
            textView.setLayoutParams(layoutParams);
            mDialog.addView(textView);
            mDialog.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    paysong(mpos);
                }
            });
            mDialog.secondText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDialog.dismiss();
                }
            });
            mDialog.show();

        }


        //权限检查
        public boolean checkAblumPermission(final int mPos, final ExeTask exeTask) {
            try {
                // The album's price comes from priceLsit at the album's index in
                // classifySingerInfo.album, so both lists must be in the same order.
                // getAblumPositionOfID returns 0 for an unknown id, so such a song is checked
                // against the first album's price. If priceLsit is too short, the error toast and
                // false follow.
                long productid = getObjectForPosition(mPos).getLong("albumid");
                int position = getAblumPositionOfID(productid);
                if (priceLsit.size() > position) {
                    final Double price = priceLsit.get(position);
                    // Free albums return true at once; priced ones return false and run exeTask or
                    // the pay dialog from the async reply.
                    if (price > 0) {
                        MemberCenterUtils.checkProductAlreadyBuy(1, productid, new MemberCenterUtils.ResponseInterface() {

                            @Override
                            public void onError(int what, Object status) {
                                ToastTool.setToast(mContext, mContext.getString(R.string.checkAlreadyBuy));
                            }

                            @Override
                            public void success(Object obj, int what, int arg0) {
                                try {

                                    if (((JSONObject) obj).getBoolean("result") == true) {
                                        if (exeTask != null) {
                                            exeTask.todo();
                                        }
                                    } else {
                                        showPayAlbumDialog(mPos, price);
                                    }
                                } catch (JSONException e) {
                                    HibyMusicSdk.printStackTrace(e);
                                    ToastTool.setToast(mContext, mContext.getString(R.string.paySucessButFailed));
                                }
                            }
                        });
                        return false;
                    } else {
                        return true;
                    }
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            ToastTool.showToast(mContext, mContext.getString(R.string.album_info_data_error_and_exit));
            return false;

        }

        /**
         * Same as checkAblumPermission, but an unowned album goes straight to payAlbum.
         */
        public boolean checkAblumPermissionToPay(final int mPos, final ExeTask exeTask) {
            try {
                long productid = getObjectForPosition(mPos).getLong("albumid");
                int position = getAblumPositionOfID(productid);
                if (priceLsit.size() > position) {
                    final Double price = priceLsit.get(position);
                    if (price > 0) {
                        MemberCenterUtils.checkProductAlreadyBuy(1, productid, new MemberCenterUtils.ResponseInterface() {

                            @Override
                            public void onError(int what, Object status) {
                                ToastTool.setToast(mContext, mContext.getString(R.string.checkAlreadyBuy));
                            }

                            @Override
                            public void success(Object obj, int what, int arg0) {
                                try {

                                    if (((JSONObject) obj).getBoolean("result") == true) {
                                        if (exeTask != null) {
                                            exeTask.todo();
                                        }
                                    } else {
                                        payAlbum(mPos, price);
                                    }
                                } catch (JSONException e) {
                                    HibyMusicSdk.printStackTrace(e);
                                    ToastTool.setToast(mContext, mContext.getString(R.string.paySucessButFailed));
                                }
                            }
                        });
                        return false;
                    } else {
                        return true;
                    }
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            ToastTool.showToast(mContext, mContext.getString(R.string.album_info_data_error_and_exit));
            return false;

        }

        /**
         * The price is captured so the first button can pass it to payAlbum unchanged.
         */
        public void showPayAlbumDialog(final int mpos, final double price) {

            final CommonDialog mDialog = new CommonDialog(mContext, R.style.CustomDialog);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.titleView.setText(NameString.getResoucesString(mContext, R.string.buy_ablum));
            TextView textView = new TextView(mContext);
            textView.setText(mContext.getString(R.string.jurisdiction_pay));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 30, 20, 30);
            textView.setLayoutParams(layoutParams);
            mDialog.addView(textView);
            mDialog.firstText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    payAlbum(mpos, price);
                }
            });
            mDialog.secondText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();

        }


        /**
         * The product id comes from the album detail containing the row and the name from the
         * row's song; both lookups throw JSONException when a key is missing, which is only
         * logged, and no payment screen opens.
         */
        public void payAlbum(int mPos, double price) {
            try {
                long productid = getAlbumInfoOfPosition(mPos).getLong("productid");
                String albumName = getObjectForPosition(mPos).getString("albumname");
                Intent intent = new Intent(mContext, PaymentActivity.class);
                intent.putExtra("payment_mode", 2);
                intent.putExtra(PaymentActivity.SONG_NAME, albumName);
                intent.putExtra(PaymentActivity.PRODUCTID, productid);
                intent.putExtra(PaymentActivity.PRICE, price);
                intent.putExtra(PaymentActivity.MODLE_SONG_TYPE, PaymentActivity.PAY_ALBUM);
                intent.putExtra(PaymentActivity.SONG_ID, album_id);
                mContext.startActivity(intent);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        public void paysong(int mPos) {
        }

        public void addPlayStateListener() {
            if (mUpdatePlayStateListener == null) {
                mUpdatePlayStateListener = new PlayerStateAdapter(mContext, this, null);
            }
        }

        public void removePlayStateListener() {
            if (mUpdatePlayStateListener != null) {
                mUpdatePlayStateListener.unregisterListener();
                mUpdatePlayStateListener = null;
            }
        }

        /**
         * Carries a row position in a view tag.
         */
        public class GetA_P {
            public GetA_P(int p) {
                pos = p;
            }

            int pos;
        }

        /**
         * Deferred action that the permission checks run only after the server confirms the item
         * is already bought.
         */
        public abstract class ExeTask {
            public abstract void todo();
        }
    }

    /**
     * Returns the 0-based index of the disc, across all albums, whose rows contain pos, or -1 past
     * the end. For discs of 3 and 2: row 2 gives 2-4 = -2 and returns 0; row 5 gives 5-4 = 1, then
     * 1-3 = -2, returning 1.
     */
    public int getDiskNum(int pos) {
        List<List<JSONObject>> data = myListViewAdapter.getdata();
        int i;
        for (i = 0; i < data.size(); i++) {
            pos = pos - data.get(i).size() - 1;
            if (pos <= 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 得到哪个专辑下的位置
     */
    public int getAlbumPosition(int diskNum) {
        // Converts a global disc index into the index of its album in mResultDataList by counting
        // each album's "disks". With albums of 2 and 3 discs, diskNum 3 runs 2, 1, 0, -1 and
        // returns album 1. An album whose "disks" cannot be read is logged and skipped, and -1
        // means the index is past the end.
        int position = diskNum;
        for (int i = 0; i < mResultDataList.size(); i++) {
            JSONObject jsonObject = (JSONObject) mResultDataList
                    .get(i);
            try {
                JSONArray array = jsonObject.getJSONArray("disks");
                for (int j = 0; j < array.length(); j++) {
                    position -= 1;
                    if (position < 0) {
                        return i;
                    }
                }

            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }

        return -1;
    }

    /**
     * 获取碟号
     */
    public int getDiskNumOfPosition(int rawPos) throws JSONException {
        // Walks the discs, subtracting a title row plus the songs of each non-empty disc; for
        // rawPos 2 and a first disc of 3 songs, 3-1-3 = -1 stops on that disc. Discs without songs
        // are not counted, and 0 is returned past the end.
        int currentPosition = rawPos + 1;
        for (int i = 0; i < mResultDataList.size(); i++) {
            int childCount = 0;
            JSONObject jsonObject = (JSONObject) mResultDataList.get(i);
            JSONArray diskArray = jsonObject.getJSONArray("disks");
            for (int j = 0; j < diskArray.length(); j++) {
                int currentDiskNum;
                JSONObject diskObject = diskArray.getJSONObject(j);
                JSONArray array = diskObject.getJSONArray("musics");
                childCount = array.length();
                if (childCount > 0) {
                    --currentPosition;
                    currentPosition -= childCount;
                    if (currentPosition <= 0) {
                        currentDiskNum = diskObject.getInt("name");
                        return currentDiskNum;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Back finishes, mode_iv asks SydaVik for the next play mode (the icon then updates through
     * PlayerEventListener), and switch_btn swaps the views.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.navbar_back) {
            finish();

        } else if (id == R.id.mode_iv) {
            SydaVik.getInstance().setNextPlayMode(this);

        } else if (id == R.id.switch_btn) {
            if (isGridView) {
                classifyacticity_lv.setVisibility(View.VISIBLE);
                mgridview.setVisibility(View.GONE);
                SkinManager.getInstance().setSrc(switch_btn, R.drawable.dlna_switch_list);
                isGridView = false;
                // ablumCount of 0 means no album-detail run is in progress, so a new run over
                // every album loaded so far is started; with no albums the progress bar is hidden
                // at once.
                if (ablumCount == 0) {
                    classifyactivity_mBar.setVisibility(View.VISIBLE);
                    if (classifySingerInfo == null) {
                        return;
                    }
                    if (classifySingerInfo.album == null) {
                        return;
                    }
                    if (classifySingerInfo.album.size() == 0) {
                        classifyactivity_mBar.setVisibility(View.GONE);
                    }
                    // When at least one album is loaded, list_list_music is emptied before the run
                    // refills it.
                    for (int i = 0; i < classifySingerInfo.album.size(); i++) {
                        list_list_music.clear();
                    }
                    ablumAllCount = classifySingerInfo.album.size();

                    getOrderAblumSong();
                }
            } else {
                classifyacticity_lv.setVisibility(View.GONE);
                mgridview.setVisibility(View.VISIBLE);
                SkinManager.getInstance().setSrc(switch_btn, R.drawable.dlna_switch_grid);
                isGridView = true;
            }
        }
    }

    /**
     * Opens the album screen for the tapped cell, passing the album id as a String in "contentid".
     */
    public class mOnItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent mIntent = new Intent(ClassifyActivity.this, OnlineAlbumInfoActivity.class);
            mIntent.putExtra("contentid", classifySingerInfo.album.get(position).getId()+"");
            startActivity(mIntent);
        }

    }

    public class ListViewItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Title rows do nothing; every other row is treated as a song and played.
            int itemViewType = myListViewAdapter.getItemViewType(position);
            switch (itemViewType) {
                case MyListViewAdapter.TITLE_ITEM :
                    break;
                default:
                    playSong(position);
                    break;
            }
        }
    }

    /**
     * 播放歌曲方法
     */
    private void playSong(int position) {
        // Playback needs the disc, its album, the album-relative row and the disc's index within
        // that album, derived in this order from the global row.
        final int diskNum = getDiskNum(position);
        if (diskNum == -1) {
            return;
        }
        final int albumPos = getAlbumPosition(diskNum);
        mResultData_Album = mResultDataList.get(albumPos);
        if(mResultData_Album == null){
            return;
        }

        //需要把position由所有碟的返回变成只是一碟的返回值
        int PositionOfPlaylist = position;
        // Removes earlier albums' rows, one per song plus one title per disc: with an earlier
        // album of discs 3 and 2, row 9 becomes 2.
        for (int i = 0; i < albumPos; i++) {
            List<List<JSONObject>> dataLists = (List<List<JSONObject>>) OnlineAlbumDataTool.getDataList(mResultDataList.get(i));
            for (int j = 0; j < dataLists.size(); j++) {
                PositionOfPlaylist -= dataLists.get(j).size() + 1;
            }
        }

        // Disc index within its own album, used to pick that disc's media list.
        int diskPosition = getDiskPosition(diskNum);

        // OnlineAlbumDataTool.getRealPosition maps the album-relative row to an index in the
        // disc's media list before it is played; a null media list plays nothing.
        MediaList mediaList = OnlineAlbumInfoHelper.getInstance().getMediaListForAlbum((JSONObject) mResultData_Album, diskPosition);
        int currentPlayPosition = OnlineAlbumDataTool.getRealPosition(mResultData_Album, PositionOfPlaylist);
        if (mediaList != null) {
            mediaList.get(currentPlayPosition).play();
        }
    }

    /**
     * Compares the current playlist's name with the name OnlineAlbumDataTool gives this album and
     * disc; no result or no playlist gives false.
     */
    private boolean checkIsCurrentPlaylist(Object result, int diskNum) {
        if (result == null) return false;
        Playlist playlist;
        SydaVik player = SydaVik.getInstance();
        playlist = player.getCurrentPlayingList();//存储当前播放列表
        if (playlist != null) {
            //equals判断相等
            // playlist.name()得到当前播放列表名称即专辑名称
            if (playlist.name().equals(OnlineAlbumDataTool.getAlbumPlaylistName(result, getDiskPosition(diskNum)))) {
                return true;
            } else return false;
        } else return false;
    }

    //从第一碟开始计算
    private int getDiskPosition(int diskNum) {
        // Converts a global disc index into the disc's index inside its album: with albums of 2
        // and 3 discs, diskNum 3 runs 2, 1, 0, -1 and returns 1. A disc without a "musics" array
        // ends counting for that album; -1 means past the end.
        for (int i = 0; i < mResultDataList.size(); i++) {
            JSONObject jsonObject = (JSONObject) mResultDataList.get(i);
            List<JSONObject> arrayList = new ArrayList<JSONObject>();
            try {
                JSONArray array = jsonObject.getJSONArray("disks");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject json_array = array.getJSONObject(j);
                    JSONArray sunArray = json_array.getJSONArray("musics");
                    diskNum -= 1;
                    if (diskNum < 0) {
                        return j;
                    }
                }

            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }

        return -1;
    }

    /**
     * Runs after each album's details arrive, so the list grows one album at a time.
     */
    private void updateInfo(){
        myListViewAdapter.setData(list_list_music);
        myListViewAdapter.notifyDataSetChanged();
    }

    /**
     * One step of the sequential fetch: it requests album ablumCount and increments it, and the
     * success callback calls back here. With 3 albums it fetches 0, 1 and 2, then resets both
     * counters and hides the progress bar. On failure the chain stops and the counters keep their
     * values.
     */
    private void getOrderAblumSong(){
        if(ablumCount < ablumAllCount){
            getAblumSong(classifySingerInfo.album.get(ablumCount++).getId());
        }else{
            ablumCount = 0;
            ablumAllCount = 0;
            classifyactivity_mBar.setVisibility(View.GONE);

        }

    }

    /**
     * An id of -1 sends nothing, which also ends the chain. On success the order matters:
     * handleAlbumInfo stores the data, updateInfo shows it, and only then is the next album
     * requested.
     */
    private void getAblumSong(long albumId){
        if(albumId != -1){
            SearchOnlineHelper.getInstance(this).searchAlubm(albumId, new SearchOnlineHelper.OnSearchResult() {
                @Override
                public void onSearchResult(int type,Object arg, int error) {
                    logger.debug("code = " + type + ", data=" + arg
                            .toString());
                    handleAlbumInfo(arg );
                    updateInfo();
                    getOrderAblumSong();
                }
                @Override
                public void onSearchFailed(int type, Object arg, int error) {
                    classifyactivity_mBar.setVisibility(View.GONE);
                    ToastTool.setToast(getApplicationContext(),getString(R.string.online_music_id_result_fail));
                }

            });
        }

    }

    /**
     * A null result is ignored. The album is appended to mResultDataList before the price is read;
     * optString and optInt default on missing keys, but getDouble throws when "price" is absent,
     * and then neither the price nor the disc lists are appended for that album.
     */
    private void handleAlbumInfo(Object resultData) {
        if (resultData == null) return;
        mResultData_Album = resultData;
        mResultDataList.add(mResultData_Album);
        final JSONObject jsonObject = (JSONObject) mResultData_Album;
        try {
            mAlbumName = jsonObject.optString("name");
            mImgPath = jsonObject.optString("smallimg");
            mIntroduction = jsonObject.optString("introduction");
            mArtists = jsonObject.optString("artists");
            mMusicCount = jsonObject.optInt("musiccount");
            mIntroductionTitle = jsonObject.optString("cn_name");
            mIntroductionPicPath = jsonObject.optString("technology");
            double price = jsonObject.getDouble("price");
            priceLsit.add(price);
            list_list_music.addAll(getDataList(resultData));
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    //获得每碟所有音乐JsonObject
    private List<List<JSONObject>> getDataList(Object resultData) {
        // One list of song objects per disc; a parse error is logged and the discs gathered so far
        // are returned.
        JSONObject jsonObject = (JSONObject) resultData;
        List<List<JSONObject>> mListMusic = new ArrayList<List<JSONObject>>();
        try {
            JSONArray jArray = jsonObject.getJSONArray("disks");
            for (int i = 0; i < jArray.length(); i++) {
                JSONArray array = jArray.getJSONObject(i).getJSONArray("musics");
                List<JSONObject> mList = new ArrayList<JSONObject>();
                for (int z = 0; z < array.length(); z++) {
                    mList.add(array.getJSONObject(z));

                }
                mListMusic.add(mList);
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return mListMusic;

    }

    //根据专辑id得到专辑在classifySingerInfo中位置
    public int getAblumPositionOfID(long ablumID) {
        // Linear search by id; an unknown id returns 0, the same as the first album.
        for (int i = 0; i < classifySingerInfo.album.size(); i++) {
            if (ablumID == classifySingerInfo.album.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    //获得到的value值为歌曲列表中一张专辑的JsonOvject数组
    public JSONArray getAlbumListOfPosition(int rawPos) throws JSONException {
        // Same walk as getDiskNumOfPosition, but returns the disc's "musics" array, or null when
        // rawPos is past the end.
        int currentPosition = rawPos + 1;
        for (int i = 0; i < mResultDataList.size(); i++) {
            int childCount = 0;
            JSONObject jsonObject = (JSONObject) mResultDataList.get(i);
            JSONArray diskArray = jsonObject.getJSONArray("disks");
            for (int j = 0; j < diskArray.length(); j++) {
                JSONArray array = ((JSONObject) diskArray.getJSONObject(j))
                        .getJSONArray("musics");
                childCount = array.length();
                if (childCount > 0) {
                    --currentPosition;
                    currentPosition -= childCount;
                    if (currentPosition <= 0) {
                        return array;
                    }
                }
            }
        }
        return null;
    }

    //获得键值对的列表
    public JSONObject getAlbumInfoOfPosition(int rawPos) throws JSONException {
        // Same walk again, returning the whole album object that owns the disc containing rawPos.
        int currentPosition = rawPos + 1;
        for (int i = 0; i < mResultDataList.size(); i++) {
            int childCount = 0;
            JSONObject jsonObject = (JSONObject) mResultDataList.get(i);
            JSONArray diskArray = jsonObject.getJSONArray("disks");
            for (int j = 0; j < diskArray.length(); j++) {
                JSONArray array = ((JSONObject) diskArray.getJSONObject(j))
                        .getJSONArray("musics");
                childCount = array.length();
                if (childCount > 0) {
                    --currentPosition;
                    currentPosition -= childCount;
                    if (currentPosition <= 0) {
                        return jsonObject;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the play bar and 3 grid columns; any other orientation hides the bar and
        // uses 5 columns.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);

        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mgridview.setNumColumns(3);
        } else {
            mgridview.setNumColumns(5);
        }
    }

    /**
     * The bar's view is added once; in landscape the container is hidden while the bar's own view
     * is set visible, so updatePlayBar alone controls whether it shows.
     */
    private void initBottomBar(){

        play_bar_layout = (RelativeLayout) findViewById(R.id.play_bar_layout);
        bottomPlayBar = new BottomPlayBar(this);
        play_bar_layout.addView(bottomPlayBar.getView());
        if(Util.checkIsLanShow(this)) {
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }

    }

    private void updatePlayBar(boolean isShow) {
        if (play_bar_layout != null) {
            play_bar_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Picks the mode_iv icon for the current play mode; any other mode leaves the icon as it is.
     */
    private void updateMode() {
        switch (SydaVik.getInstance().getCurrentPlayingMode()){
            case SINGLE:
                mode_iv.setImageResource(R.drawable.dlna_repeat);
                break;
            case LIST_LOOP:
                mode_iv.setImageResource(R.drawable.dlna_loop_list);
                break;
            case RANDOM:
                mode_iv.setImageResource(R.drawable.dlna_shuffle);
                break;
            case ORDER:
                mode_iv.setImageResource(R.drawable.dlna_order_list);
                break;
        }
    }

    /**
     * Applies margins only when the view's layout params support them, otherwise does nothing.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Reacts only to play-mode changes; runOnUiThread makes sure updateMode touches mode_iv on the
     * UI thread.
     */
    public class PlayerEventListener extends SydaVik.SimplePlayerStateListener {
        private PlayerEventListener() {
        }

        @Override
        public void onPlayModeChanged(PlayMode mode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMode();
                }
            });
        }

    }


    /**
     * Adapter listeners are added here and removed in onPause, so they exist only while the screen
     * is in front.
     */
    @Override
    public void onResume() {
        if(myListViewAdapter != null){
            myListViewAdapter.addPlayStateListener();
        }
        if(myGridViewAdapter != null){
            myGridViewAdapter.addPlayStateListener();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(myListViewAdapter != null){
            myListViewAdapter.removePlayStateListener();
        }
        if(myGridViewAdapter != null){
            myGridViewAdapter.removePlayStateListener();
        }
        super.onPause();
    }


    /**
     * Unregisters the play-mode listener added in onCreate and releases the bottom play bar before
     * the activity is torn down.
     */
    @Override
    public void onDestroy() {

        SydaVik.getInstance().removeOnPlayerStateListener(mPlayerEventListener);
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }
        super.onDestroy();
    }
}
