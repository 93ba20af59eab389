/*
 * Shows one online album: it reads an album id from the launching intent, requests the album
 * through SearchOnlineHelper, and parses the JSON reply into one track list per disk, which fills
 * the header, cover, blurred backdrop and the list adapter. Tapping a row checks the login state,
 * then plays that disk's MediaList from the matching track. While the screen is started, a player
 * state listener keeps the row indicators in step: mCurPlayPosition marks the playing row and
 * mList_load lists the rows showing a load indicator. The toolbar button adds the album to, or
 * removes it from, the user's collection.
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
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.online.DingFan.HiFiMusicManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.NetStatus;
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

public class OnlineAlbumInfoActivity extends BaseActivity
{
    private static final String TAG = "OnlineAlbumInfoActivity";

    private static final Logger logger = Logger.getLogger(OnlineAlbumInfoActivity.class);

    public static boolean isCheckPrice = true;
    private ImageView online_albuminfo_bg_big, online_albuminfo_album_pic, logo_iv;
    private TextView online_albuminfo_name, online_albuminfo_count;
    /**
     * Filled by handleAlbumInfo from the keys of the album JSON; they stay null or zero until a
     * search succeeds.
     */
    private String mAlbumName, mImgPath, mIntroduction, mArtists, mIntroductionTitle, mIntroductionPicPath;
    private int mMusicCount;

    /**
     * One inner list per entry of the "disks" array, in disk order, each holding that disk's track
     * objects; OnlineAlbumDataTool.getPositionInLists turns a (disk, track) pair into the adapter
     * position.
     */
    private List<List<JSONObject>> list_list_music;
    private JSONArray disks;
    private ImageButton online_albuminfo_play, online_albuminfo_search, online_albuminfo_back;
    private MoreTextView online_albuminfo_introduction;
    private AlbumInfoDiskListAdapter mAdapter = null;

    private ListView online_albuminfo_listview;
    private PlayerEventListener mPlayerEventListener = new PlayerEventListener(this);
    private BottomPlayBar bottomPlayBar;

    /**
     * Adapter position of the row last marked as playing, or -1 when none; checkPlayPosition uses
     * it to clear the old row when the playing track moves.
     */
    private int mCurPlayPosition = -1;
    /**
     * Last position given to setLoadPosition; a player error clears the indicator on this row.
     */
    private int mLoadPlayPosition = -1;
    private Handler mUpdateHandler;
    /**
     * Positions whose load indicator was requested and not yet cancelled; cancelLoadPosition and
     * stopAllLoadPosition clear the rows and then empty the list.
     */
    private List<Integer> mList_load = new ArrayList<>();
    /**
     * 1 when the album is in the user's collection and 0 otherwise; read from "isCollect" and
     * flipped after a successful toggle.
     */
    private int isFav = 0;
    /**
     * Used for the square cover; mDisplayOptions below draws the blurred backdrop.
     */
    public DisplayImageOptions options;
    public DisplayImageOptions mDisplayOptions;
    private Handler mHandler;
    private AppBarLayout mAppBar;
    private Toolbar mToolbar;
    private ProgressBar mProgressBar;
    private TextView mTv_ToolbarTitle;
    /**
     * Root JSONObject of the album reply, or null until a search returns data; playback and row
     * clicks return early while it is null.
     */
    private Object mResultData;
    private double mPrice;
    private long productId;
    /**
     * Parsed from the "contentid" extra, or -1 when that extra is not all digits; only audio whose
     * albumid equals this value is highlighted.
     */
    private long mAlbumId;
    public OnlineAlbumInfoActivity() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bottom play bar is visible only in portrait and hidden in landscape.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void updatePlayBar(final boolean is_show) {
        // Null until initBottomBar has run, so configuration changes before then are ignored.
        if (play_bar_layout == null) {
            return;
        }
        play_bar_layout.setVisibility(is_show ? View.VISIBLE : View.GONE);
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts false to match the transparent toolbar of the expanded app bar; the app bar
        // listener in initUI changes it later.
        darkStatus = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_albuminfo);

        // Order matters: initUI binds the views and progress bar that search and updateInfo use,
        // and initImageLoader must build both option sets before updateInfo displays any image.
        initUI();
        initBottomBar();
        initImageLoader();
        search();
        NetStatus.networkStatusOK(OnlineAlbumInfoActivity.this);
    }

    @Override
    public void onDestroy() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forgets the pending load rows without clearing their indicators.
        mList_load.clear();
    }

    @Override
    public void onStart() {
        // The player listener is detached while stopped, so the highlight is re-synced here before
        // the listener is registered again.
        if (mAdapter != null) {
            checkPlayPosition();
            mAdapter.notifyDataSetChanged();
        }
        // Registered here and removed in onStop, so player callbacks reach this screen only while
        // it is started.
        SydaVik.getInstance().addOnPlayerStateListener(mPlayerEventListener);

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPlayerEventListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(mPlayerEventListener);
        }
    }

    RelativeLayout play_bar_layout;

    private void initBottomBar() {
        // Puts the shared BottomPlayBar view inside the layout container; onDestroy releases it.
        play_bar_layout = (RelativeLayout) findViewById(R.id.bottombar_container);
        bottomPlayBar = new BottomPlayBar(this);
        play_bar_layout.addView(bottomPlayBar.getView());

        // When Util.checkIsLanShow is true, the bar view is made visible but its container is
        // hidden at once.
        if (Util.checkIsLanShow(this)) {
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    /**
     * Player callbacks may not arrive on the UI thread, so each one posts its work there; each
     * does nothing until the adapter exists, that is, before album data has been shown.
     */
    public class PlayerEventListener extends SydaVik.SimplePlayerStateListener {
        private Context context;

        public PlayerEventListener(Context context) {
            this.context = context;
        }

        /**
         * A new track started, so any pending load indicators are removed before the playing row
         * is marked again.
         */
        public void onAudioStarted(String path) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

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

        public void onStop() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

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

        /**
         * Clears the indicator only on the row that was last loading.
         */
        public void onError(int errorCode) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        setListViewAnimation(ANIMATION_CANCEL, mLoadPlayPosition);
                    }
                }
            });
            super.onError(errorCode);
        }

    }

    /**
     * Marks the playing row when the current audio is a DingFing album track from this same album.
     * The track id is found in list_list_music, and that position becomes both the load and the
     * current position of the adapter. Example: row 3 was playing and the player moves to the
     * track at row 5; row 3's indicator is cleared and mCurPlayPosition becomes 5. When the track
     * is not found, pos stays -1.
     */
    private void checkPlayPosition() {
        AudioInfo tmpAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (tmpAudioInfo == null) {
            return;
        }
        if (tmpAudioInfo instanceof DingFingAlbumAudioInfo) {
            DingFingAlbumAudioInfo tmpDingfangAudioInfo = (DingFingAlbumAudioInfo) tmpAudioInfo;
            long tmpAlbumId = tmpDingfangAudioInfo.albumid;
            if (mAlbumId != tmpAlbumId) {
                return;
            }

            int pos = -1;
            try {
                // A JSONException while reading track ids leaves pos at -1.
                pos = getMusicIndexInAlbum(tmpDingfangAudioInfo.id);
            } catch (JSONException e) {
            }
            mAdapter.setLoadPlayPosition(pos);
            mAdapter.setCurrentPlayPosition(pos);
            setPlayOrPausePlayAnimation(true);
            if (mCurPlayPosition != -1 && mCurPlayPosition != pos) {
                setListViewAnimation(ANIMATION_CANCEL, mCurPlayPosition);
            }
            mCurPlayPosition = pos;
        }

    }


    private static final int ANIMATION_PLAY_OR_PAUSE = 1;
    private static final int ANIMATION_LOAD = 2;
    private static final int ANIMATION_CANCEL = 3;

    /**
     * Changes the indicator of one row, acting only when that row is on screen; rows off screen
     * return without refreshing the adapter. Example: when the first visible position is 4,
     * position 6 maps to child 6 + 1 - 4 = 3.
     */
    private void setListViewAnimation(int animationType, int position) {
        int startPosition = online_albuminfo_listview.getFirstVisiblePosition();
        int endPosition = online_albuminfo_listview.getLastVisiblePosition();
        View curView = null;
        if (position >= startPosition && position <= endPosition) {
            try {
                // the list has a header view, so child index is shifted by one
                curView = online_albuminfo_listview.getChildAt(position + 1 - startPosition);
                // The indicator is a compound drawable on the row's title TextView.
                curView = (TextView) ViewHolder.get(curView, R.id.id_song_title);
            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
                curView = null;
            }
        }
        if (curView == null) {
            return;
        }
        switch (animationType) {
            case ANIMATION_CANCEL:
                ((TextView) curView).setCompoundDrawables(null, null, null, null);
                break;
            case ANIMATION_LOAD:
                // The adapter draws the load indicator itself, from the position stored here, when
                // notifyDataSetChanged below makes it rebind.
                mAdapter.setLoadPlayPosition(position);
                break;
            case ANIMATION_PLAY_OR_PAUSE:
                // No playing animation is drawn until the adapter has a current play position.
                if (mAdapter.mCurrentPlayPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(this, ((TextView) curView));
                break;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the album fields in the order written. A missing key throws, which stops the remaining
     * reads, so later fields and list_list_music keep their previous values.
     */
    private void handleAlbumInfo(Object resultData) {
        if (resultData == null) return;

        // Stored before parsing, so mResultData is set even when parsing fails partway.
        mResultData = resultData;

        JSONObject root = (JSONObject) (resultData);
        try {
            mAlbumName = root.getString("name");
            mImgPath = root.getString("smallimg");
            mIntroduction = root.getString("introduction");
            mArtists = root.getString("artists");
            mMusicCount = root.getInt("musiccount");
            mIntroductionTitle = root.getString("cn_name");
            mIntroductionPicPath = root.getString("technology");
            mPrice = root.getDouble("price");
            productId = root.getLong("productid");
            isFav = root.getInt("isCollect");

            list_list_music = getDataList(resultData);

        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Shows the parsed album on screen; it is called from the search callback after
     * handleAlbumInfo.
     */
    public void updateInfo() {
        online_albuminfo_name.setText(mAlbumName);
        mTv_ToolbarTitle.setText(mAlbumName);
        online_albuminfo_count.setText(mMusicCount + " " + getResources().getString(R.string.online_network_album));
        logo_iv.setVisibility(View.VISIBLE);

        // Loading the backdrop waits for the first layout so the view has a size for the EXACTLY
        // scale type; the listener removes itself, so the image loads once.
        online_albuminfo_bg_big.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                online_albuminfo_bg_big.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageLoader.getInstance().displayImage(mImgPath, online_albuminfo_bg_big, mDisplayOptions);
            }
        });

        ImageLoader.getInstance().displayImage(mImgPath, online_albuminfo_album_pic, options);


        // This new introduction view is added to the list as a header, which is why list positions
        // and adapter positions differ by one throughout this class.
        online_albuminfo_introduction = new MoreTextView(OnlineAlbumInfoActivity.this, null);

        online_albuminfo_introduction.setText(mIntroduction);
        SkinManager.getInstance().setTextColor3(online_albuminfo_introduction, R.color.text_gray_1);

        online_albuminfo_listview.addHeaderView(online_albuminfo_introduction);


        // The adapter is created only once; later calls give it new data.
        if (mAdapter == null) {

            mAdapter = new AlbumInfoDiskListAdapter(this);
            online_albuminfo_listview.setAdapter(mAdapter);
        }
        online_albuminfo_play.setImageResource(isFav == 1 ? R.drawable.dingfan_collection_black : R.drawable.dingfan_collection_gray);

        // The flag is true exactly when the price is above zero and is passed to the adapter
        // together with the price and product id.
        boolean isFree = mPrice > 0.0 ? true : false;
        mAdapter.setData(list_list_music, (JSONObject) mResultData, isFree,mPrice, productId);
        // Marks a row the player is already playing before the first draw.
        checkPlayPosition();
        mAdapter.notifyDataSetChanged();


    }

    /**
     * Flattens nothing: it keeps one list per disk. Example: disks [{musics:[a,b]},{musics:[c]}]
     * gives [[a,b],[c]]. If parsing fails partway, the lists built so far are returned, and the
     * disks field keeps the array it read.
     */
    private List<List<JSONObject>> getDataList(Object resultData) {

        JSONObject root = (JSONObject) (resultData);
        List<List<JSONObject>> temp_list_list_data = new ArrayList<>();
        try {
            disks = root.getJSONArray("disks");
            for (int i = 0; i < disks.length(); i++) {
                JSONArray musics = disks.getJSONObject(i).getJSONArray("musics");
                List<JSONObject> temp_list_in = new ArrayList<>();
                for (int j = 0; j < musics.length(); j++) {
                    temp_list_in.add(musics.getJSONObject(j));
                }
                temp_list_list_data.add(temp_list_in);
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return temp_list_list_data;
    }

    /**
     * The handler is created lazily, once, on the thread that first calls this, here the UI
     * thread. Message what 2 is the same value as ANIMATION_LOAD.
     */
    private void initHandler() {
        if (mUpdateHandler == null) {
            mUpdateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2:
                            setListViewAnimation(ANIMATION_LOAD, msg.arg1);
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * The argument is an adapter position. OnlineAlbumDataTool maps it to its disk number and to
     * the track's index inside that disk's MediaList, which is then played. The player screen is
     * opened even when no MediaList was built.
     */
    private void playSong(int i) {
        if (mResultData == null) return;
        int diskNum = OnlineAlbumDataTool.getDiskNum(mResultData, i);
        MediaList tmpMediaList = OnlineAlbumInfoHelper.getInstance().getMediaListForAlbum((JSONObject) mResultData, diskNum);
        if (tmpMediaList != null) {
            int current = OnlineAlbumDataTool.getRealPosition(mResultData, i);
            tmpMediaList.get(current).play();
            setLoadPosition(i);
        }
        Util.startAudioPlayActivityIfAllowed(OnlineAlbumInfoActivity.this);
    }

    /**
     * The load animation is posted, so it runs after this method returns, and the old load rows
     * are cancelled before the new position is recorded. The new row is therefore not cleared by
     * its own cancel.
     */
    private void setLoadPosition(int position) {
        mLoadPlayPosition = position;
        initHandler();
        Message msg = mUpdateHandler.obtainMessage(ANIMATION_LOAD, position, 0);
        mUpdateHandler.sendMessage(msg);
        cancelLoadPosition();
        mList_load.add(position);
    }

    public class ListViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // A final one-element array lets the login callback read the position. Subtracting 1
            // skips the header view, so a tap at list position 1 becomes adapter position 0.
            final int[] _pos = {position};
            _pos[0] -= 1;
            // Disk title rows are not playable and are ignored.
            if (OnlineAlbumDataTool.checkIsTitle(mResultData, _pos[0])) {
                return;
            }
            JSONObject tempJson = (JSONObject) mAdapter.getItem(_pos[0]);
            if (tempJson == null) {
                return;
            }
            // The load indicator appears before the login check; a failed check clears it again
            // through stopAllLoadPosition.
            setLoadPosition(_pos[0]);
            DingFanTipsManager.isLogin(OnlineAlbumInfoActivity.this, true, new Callback<Boolean>() {
                @Override
                public void onError(Throwable e) {
                    stopAllLoadPosition();
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    // Tapping the row that is already playing only opens the player screen instead
                    // of restarting the track.
                    if (mAdapter.mCurrentPlayPosition == _pos[0] && PlayerManager.getInstance().isPlaying()) {
                        startAudioPlayActivity();
                        return;
                    }
                    playSong(_pos[0]);
                }
            });

        }
    }

    private void initImageLoader() {
        mHandler = new Handler();
        // The backdrop options use their own displayer: it ignores the ImageAware target and sets
        // a blurred copy of the bitmap (radius 20) on online_albuminfo_bg_big, posted through
        // mHandler.
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.list_default_icon_online)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.list_default_icon_online))
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(final Bitmap bitmap, ImageAware callback, LoadedFrom bitmapCallback) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                online_albuminfo_bg_big.setImageBitmap(BitmapTool.doBlur(bitmap, 20, false));
                            }
                        });
                    }
                }).handler(new Handler());
        mDisplayOptions = imageOptionsBuilder.build();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Cover options show a placeholder while the image loads and when loading fails, and keep
        // results in both the memory and disk caches.
        options = builder
                .showImageOnLoading(R.drawable.default_audiocover_online)
                .showImageOnFail(R.drawable.default_audiocover_online)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(2)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.default_audiocover_online))
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();

    }

    private void initUI() {
        SlidingFinishFrameForLToRLayout sliding_layout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.albuminfo_root_view);
        // Sliding the root layout from left to right closes the activity.
        sliding_layout.setOnSlidingFinish(result -> finish());

        mTv_ToolbarTitle = (TextView) findViewById(R.id.common_toolbar_title);
        mAppBar = (AppBarLayout) findViewById(R.id.appbar);
        mProgressBar = (ProgressBar) findViewById(R.id.albuminfo_progressbar);
        SkinManager.getInstance().tintIndeterminateProgress(mProgressBar);
        mToolbar = (Toolbar) findViewById(R.id.albuminfo_toolbar);
        online_albuminfo_bg_big = (ImageView) findViewById(R.id.id_albumInfo_back_iv);
        online_albuminfo_album_pic = (ImageView) findViewById(R.id.id_albumInfo_album_pic_iv);
        online_albuminfo_name = (TextView) findViewById(R.id.id_albumInfo_name_tv);

        online_albuminfo_count = (TextView) findViewById(R.id.id_albumInfo_count_tv);
        online_albuminfo_back = (ImageButton) findViewById(R.id.common_toolbar_back);
        online_albuminfo_search = (ImageButton) findViewById(R.id.albumInfo_search);
        online_albuminfo_play = (ImageButton) findViewById(R.id.albumInfo_play);
        logo_iv = (ImageView) findViewById(R.id.albumInfo_logo);

        online_albuminfo_listview = (ListView) findViewById(R.id.id_albumInfo_listView);
        online_albuminfo_listview.setOnItemClickListener(new ListViewItemClickListener());


        online_albuminfo_introduction = (MoreTextView) findViewById(R.id.online_album_intro);
        ControlButtonListener myListener = new ControlButtonListener();
        online_albuminfo_back.setOnClickListener(myListener);
        online_albuminfo_search.setOnClickListener(myListener);
        online_albuminfo_play.setOnClickListener(myListener);
        SkinManager.getInstance().setSrc(online_albuminfo_play,R.drawable.dingfan_collection_blue);
        online_albuminfo_play.setContentDescription(getString(R.string.menuinfo_button));

        // When collapsed, the toolbar shows the title on a solid background with a dark back icon.
        // When expanded or idle, it is transparent with a white back icon. darkStatus follows this
        // before the status bar is refreshed.
        mAppBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                if (state == ScrollState.COLLAPSED) { //折叠时
                    mTv_ToolbarTitle.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setBackground(mToolbar, R.color.line_color);
                    SkinManager.getInstance().setTextColor3(mTv_ToolbarTitle, R.color.text_black);
                    SkinManager.getInstance().setSrc(online_albuminfo_back,R.drawable.common_back_black);
                    darkStatus = true;
                } else if (state == ScrollState.IDLE) {
                    mTv_ToolbarTitle.setVisibility(View.INVISIBLE);
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    online_albuminfo_back.setImageResource(R.drawable.common_back_white);
                    darkStatus = false;

                } else if (state == ScrollState.EXPANDED) {
                    mTv_ToolbarTitle.setVisibility(View.INVISIBLE);
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    online_albuminfo_back.setImageResource(R.drawable.common_back_white);
                    darkStatus = false;

                }
                updateStatusBar(false);
            }
        });

        // The toolbar is given the status bar height, so it is laid out under the status bar.
        setStatusBarHeight(findViewById(R.id.albuminfo_toolbar));

    }

    /**
     * The albumInfo_play button toggles the collection after a login check and does not start
     * playback. Search opens the search history with type 6 and closes this screen.
     */
    public class ControlButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.common_toolbar_back) {
                finish();
            } else if (v.getId() == R.id.albumInfo_search) {
                Intent intent = new Intent(OnlineAlbumInfoActivity.this, SearchHistoryActivity.class);
                intent.putExtra("extra_search_type", 6);
                startActivity(intent);
                finish();
            } else if (v.getId() == R.id.albumInfo_play) {
                DingFanTipsManager.isLogin(OnlineAlbumInfoActivity.this, false, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        addOrRemoveCollection();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

            }
        }
    }

    /**
     * isFav decides the request: 0 asks to add the album and 1 asks to remove it. Only a true
     * reply flips isFav and the icon; a false reply or a failure shows the tip text followed by
     * the failure suffix.
     */
    private void addOrRemoveCollection() {
        final String tips = isFav == 0 ? "添加收藏" : "取消收藏";
        HiFiMusicManager.getInstance().addOrDeleteMusicCollection(mAlbumId, isFav == 0, HiFiMusicManager.COLLECTION_ALBUM, new HiFiMusicManager.RequestBooleanDataListener() {
            @Override
            public void onFail(Throwable throwable) {
                ToastTool.showToast(OnlineAlbumInfoActivity.this, tips + "失败");
            }

            @Override
            public void onSuccess(boolean aBoolean) {
                if (isFav == 0 && aBoolean) {
                    online_albuminfo_play.setImageResource(R.drawable.dingfan_collection_black);
                    ToastTool.showToast(OnlineAlbumInfoActivity.this, tips);
                    isFav = 1;
                } else if (isFav == 1 && aBoolean) {
                    online_albuminfo_play.setImageResource(R.drawable.dingfan_collection_gray);
                    ToastTool.showToast(OnlineAlbumInfoActivity.this, tips);
                    isFav = 0;
                } else {
                    ToastTool.showToast(OnlineAlbumInfoActivity.this, tips + "失败");
                }

            }
        });
    }

    /**
     * Example: "contentid" "12345" gives album id 12345 and starts the request, while "abc" or an
     * empty value gives -1, a failure toast and no request. The progress bar is hidden on every
     * outcome.
     */
    private void search() {
        mProgressBar.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        String contentId = extras.getString("contentid");
        if (!TextUtils.isEmpty(contentId) && TextUtils.isDigitsOnly(contentId)) {
            mAlbumId = Long.parseLong(contentId);
        } else {
            mAlbumId = -1;
        }
        if (mAlbumId != -1) {
            SearchOnlineHelper.getInstance(OnlineAlbumInfoActivity.this).searchAlubm(mAlbumId, new SearchOnlineHelper.OnSearchResult() {

                @Override
                public void onSearchResult(int errorCode, Object resultData, int localDataVersion) {
                    // handleAlbumInfo returns early on null data, but updateInfo still runs
                    // afterwards.
                    handleAlbumInfo(resultData);
                    updateInfo();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSearchFailed(int errorCode, Object resultData, int localDataVersion) {
                    mProgressBar.setVisibility(View.GONE);
                }
            });

        } else {
            mProgressBar.setVisibility(View.GONE);
            ToastTool.showToast(OnlineAlbumInfoActivity.this, R.string.search_fail);
        }
    }

    /**
     * While playing, the row is looked up again from the current audio. On pause or stop, the last
     * playing row is reused.
     */
    private void setPlayOrPausePlayAnimation(boolean isPlay) {
        int pos = isPlay ? songPosition2DataListPosition(SydaVik.getInstance().getCurrentPlayingList().getPosition())
                : mCurPlayPosition;
        setListViewAnimation(ANIMATION_PLAY_OR_PAUSE, pos);
    }

    /**
     * Uses the same checks as checkPlayPosition and returns -1 when nothing is playing, when the
     * audio is of another type or from another album, or when its id is not in this album.
     */
    private int songPosition2DataListPosition(int songPointion) {
        AudioInfo tmpAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (tmpAudioInfo == null) {
            return -1;
        }
        if (tmpAudioInfo instanceof DingFingAlbumAudioInfo) {
            DingFingAlbumAudioInfo tmpDingfangAudioInfo = (DingFingAlbumAudioInfo) tmpAudioInfo;
            long tmpAlbumId = tmpDingfangAudioInfo.albumid;
            if (mAlbumId != tmpAlbumId) {
                return -1;
            }

            int pos = -1;
            try {
                pos = getMusicIndexInAlbum(tmpDingfangAudioInfo.id);
            } catch (JSONException e) {
            }
            return pos;
        }
        return -1;
    }

    /**
     * Clears every pending load row, then empties the list, so a second call does nothing.
     */
    private void cancelLoadPosition() {
        for (int i = 0; i < mList_load.size(); i++) {
            setListViewAnimation(ANIMATION_CANCEL, mList_load.get(i));
        }
        mList_load.clear();
    }

    /**
     * True only when a playlist is playing and its name equals the playlist name that
     * OnlineAlbumDataTool gives for the disk holding listPosition.
     */
    private boolean checkIsCurrentPlaylist(Object currentResultData, int listPosition) {
        if (currentResultData == null) {
            return false;
        }
        Playlist currentPlayList = SydaVik.getInstance().getCurrentPlayingList();
        if (currentPlayList != null) {
            int diskNum = OnlineAlbumDataTool.getDiskNum(currentResultData, listPosition);
            String string = OnlineAlbumDataTool.getAlbumPlaylistName(currentResultData, diskNum);
            if (!currentPlayList.name().equals(string)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Runs 500 ms later: it resets the adapter's load position to -1 and clears every pending load
     * row.
     */
    private void stopAllLoadPosition() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.setLoadPlayPosition(-1);
                }
                for (int i = 0; i < mList_load.size(); i++) {
                    setListViewAnimation(ANIMATION_CANCEL, mList_load.get(i));
                }
                mList_load.clear();
            }
        }, 500);
    }

    /**
     * Returns the adapter position of the track whose "id" equals musicId, or -1. Example: a match
     * at disk 1, track 0 is turned into the flat position that getPositionInLists gives for (1,
     * 0). It needs list_list_music, which is set by the first successful parse.
     */
    private int getMusicIndexInAlbum(long musicId) throws JSONException {
        int result = -1;
        for (int j = 0; j < list_list_music.size(); j++) {
            for (int i = 0; i < list_list_music.get(j).size(); i++) {
                if (list_list_music.get(j).get(i).getLong("id") == musicId) {
                    result = OnlineAlbumDataTool.getPositionInLists(mResultData, j, i);
                    break;
                }
            }
        }
        return result;
    }

}
