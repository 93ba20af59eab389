/*
 * Shows the tracks of a downloaded Sony hi-res album and plays them on tap. A sticky PlayerEvent
 * supplies the album, and bindAlbum fills the header (name, artist, count, label icons, blurred
 * background, cover, format) and hands the track list to TrackAdapter. Row taps and the more-menu
 * go through a MediaList that getMediaList builds lazily from albumBean. A player-state listener,
 * added in onStart and removed in onStop, moves each callback onto the UI thread and moves the
 * "now playing" animation between rows. The state shared by all of this is albumBean, mediaList,
 * trackAdapter, playingPosition and loadingPositions.
 */
package com.zalvira.music.onlinesource.sonyhires;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import eventbus.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class SonyTrackListForDownloadedAlbumActivity extends BaseActivity {
    /**
     * Mode codes for setListViewAnimation; only modePlay and modeStop have a branch in its switch,
     * so any other value leaves the row unchanged.
     */
    public final int modePlay = 1;
    public final int modeLoading = 2;
    public final int modeStop = 3;
    public ItemClickListener itemClickListener;
    public SonyAlbumListBean albumBean;

    /* 加载中图标对应的歌曲位置*/
    public int loadingPosition = -1;
    /*当前播放器中的歌曲位置*/
    public int playingPosition = -1;

    public static final Logger LOG = Logger.getLogger(SonyTrackListForDownloadedAlbumActivity.class);

    public static final String TAG = "SonyTrackListForAlbumAc";

    //Title
    public ImageButton backButton;
    public TextView albumNameText, artistNameText, downloadedCountText, formatText;
    //LOGO
    public LinearLayout labelContainer;
    //cover
    public ImageView backgroundImage, albumCover;
    //底部
    public BottomPlayBar bottomBar;
    //列表
    public ListView trackListView;
    public TrackAdapter trackAdapter;
    public ProgressBar loadingProgress;

    //模糊图Options
    public DisplayImageOptions blurDisplayOptions;
    //封面Options
    public DisplayImageOptions coverDisplayOptions;

    /**
     * Created in initImageLoader; the blur displayer posts the blurred bitmap through it.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sony_hires_activity_tracklist);

        initUI();

        initBottomBar();

        initImageLoader();

        NetStatus.networkStatusOK(this);

        // Registration comes last: with a sticky MAIN subscriber registered on the main thread, a
        // stored album event can be delivered at once, and bindAlbum needs the views, the display
        // options and the handler set up above.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        // The bar is created in initBottomBar, so the check only matters if onCreate did not get
        // that far.
        if (bottomBar != null) {
            bottomBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayerEvent e) {
        if (e.getType() == PlayerEvent.TYPE_ALBUM_DETAIL) {
            albumBean = (SonyAlbumListBean) e.getData();
            bindAlbum(albumBean);
        } else if (e.getType() == PlayerEvent.TYPE_LOCAL_AUDIO_DELETED) {
            SonyLocalAudioInfo audioInfo = (SonyLocalAudioInfo) e.getData();
            List<SonyAudioInfoBean> trackList = albumBean.getTrackList();
            for (int i = 0; i < trackList.size(); i++) {
                SonyAudioInfoBean sonyAudioInfoBean = trackList.get(i);
                if (sonyAudioInfoBean.getId().endsWith(audioInfo.id)) {
                    trackList.remove(i);
                    // Stopping after the first removal means later indexes never shift during the
                    // loop; any further matches stay in the list.
                    break;
                }
            }
            albumBean.setTrackList(trackList);
            bindAlbum(albumBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading markers are dropped without clearing their drawables here; the refresh makes
        // getView repaint every visible row instead.
        loadingPositions.clear();
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
    }

    //UI初始化
    private void initUI() {
        SlidingFinishFrameForLToRLayout frameLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.souce_mainlayout);
        // A left-to-right swipe on the root frame closes the screen, the same as the back button.
        frameLayout.setOnSlidingFinish(isFinish -> finish());
        loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
        SkinManager.getInstance().tintIndeterminateProgress(loadingProgress);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        albumCover = (ImageView) findViewById(R.id.iv_album_cover);
        albumNameText = (TextView) findViewById(R.id.tv_album_name);
        artistNameText = (TextView) findViewById(R.id.tv_artist_name);
        downloadedCountText = (TextView) findViewById(R.id.tv_downloaded_count);

        backButton = (ImageButton) findViewById(R.id.ib_back);

        formatText = (TextView) findViewById(R.id.tv_format);
        labelContainer = (LinearLayout) findViewById(R.id.ll_labels);

        trackListView = (ListView) findViewById(R.id.lv_tracks);

        BackClickListener backClickListener = new BackClickListener();
        backButton.setOnClickListener(backClickListener);
        Util.reservedStatusBar(backButton, this);
        itemClickListener = new ItemClickListener();
        trackListView.setOnItemClickListener(itemClickListener);
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
            }
        }
    }

    private void initBottomBar() {
        FrameLayout bottomContainer = (FrameLayout) findViewById(R.id.bottom_hw_playbar_container);
        bottomBar = new BottomPlayBar(this);
        View view = bottomBar.getView();
        bottomContainer.addView(view);
        // On a TV product or in LAN-show mode the bar is still created, but its container is
        // hidden.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV() || Util.checkIsLanShow(this)) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    //背景图初始化
    private void initImageLoader() {
        handler = new Handler();
        // Background options: the custom displayer ignores the target it is given and instead
        // posts a blurred copy (radius 20) of the loaded bitmap into backgroundImage. A failed
        // load shows default_aritst.
        blurDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_aritst)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.default_aritst))
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, ImageAware target, LoadedFrom loadedFrom) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                backgroundImage.setImageBitmap(BitmapTool.doBlur(bitmap, 20, false));
                            }
                        });
                    }
                })
                .handler(new Handler())
                .build();

        // Cover options show the placeholder while loading and on failure, honour EXIF orientation
        // and wait 2 ms before starting the load.
        coverDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ding_album_cover_img)
                .showImageOnFail(R.drawable.ding_album_cover_img)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(2)
                .imageScaleType(ImageScaleType.EXACTLY)  //设置scale类型
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .extraForDownloader(new ExtraForHibyDownloader(R.drawable.ding_album_cover_img))
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
    }

    private void bindAlbum(SonyAlbumListBean album) {
        // A null album leaves the screen unchanged. Otherwise getTrackList() must be non-null,
        // because its size is read below.
        if (album == null) {
            return;
        }

        List<SonyAudioInfoBean> trackList = album.getTrackList();
        //Title
        String name = album.getName();
        String des = album.getDescription();
        final String largeUrl = album.getLarge();
        String labelList = album.getLabelList();
        //展示基础数据
        albumNameText.setText(name);
        artistNameText.setText(album.getArtist());
        // For example, 12 tracks give "已下载：12首".
        downloadedCountText.setText("已下载：" + trackList.size() + "首");
        //展示Label
        labelContainer.removeAllViews();
        if (!TextUtils.isEmpty(labelList)) {
            // labelList is a JSON array string parsed into AlbumLabel objects. Each icon view is
            // added at once and sized later, when its bitmap arrives.
            List<AlbumLabel> labels = AliJsonUtil.getArrayList(labelList, AlbumLabel.class);
            if (labels != null && labels.size() > 0) {
                ImageView labelIcon;
                for (int i = 0; i < labels.size(); i++) {
                    AlbumLabel albumLabel = labels.get(i);
                    labelIcon = downLoadIcon(albumLabel.getUrl());
                    labelContainer.addView(labelIcon);
                }
            }
        }
        //加载背景
        ViewTreeObserver vto = backgroundImage.getViewTreeObserver();
        // The blurred background is loaded only after the view has been laid out and so has a
        // size. The listener removes itself on its first call, so each bind starts one load.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                backgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageLoader.getInstance().displayImage(largeUrl, backgroundImage, blurDisplayOptions);
            }
        });
        //加载封面
        ImageLoader.getInstance().displayImage(largeUrl, albumCover, coverDisplayOptions);

        String remarkBit = "";
        // For example, format "FLAC" with bitrate "24bit/96kHz" shows "FLAC | 24bit/96kHz"; with
        // an empty bitrate only "FLAC" is shown.
        if (!TextUtils.isEmpty(album.getBitrate4Download())) {
            remarkBit = " | " + album.getBitrate4Download();
        }
        //展示格式
        String formatStr = album.getFormat() + remarkBit;
        formatText.setText(formatStr);

        //列表加载
        if (trackAdapter == null) {
            // The adapter is created on the first bind only; later binds swap its data through
            // replaceTracks.
            trackAdapter = new TrackAdapter();
            trackListView.setAdapter(trackAdapter);
        }
        trackAdapter.replaceTracks(trackList);
        // Runs after replaceTracks so that the playing index is worked out against the new list.
        checkPlayPosition();

        trackAdapter.notifyDataSetChanged();
    }

    private ImageView downLoadIcon(String imgUrl) {
        // Returns the view at once; the Glide callback fills it in later. Its height is fixed at
        // 13dp and its width is scaled to keep the bitmap's aspect ratio using integer maths. For
        // example, a 60×20 bitmap at 39px height gives 60*39/20 = 117px. A 5dp right margin spaces
        // the icons.
        final ImageView ivLabel = new ImageView(this);
        Glide.with(this)
                .load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        int height = Util.dip2px(SonyTrackListForDownloadedAlbumActivity.this, 13.0F);
                        int widht = resource.getWidth() * height / resource.getHeight();
                        ViewGroup.MarginLayoutParams imageParams = new LinearLayout.LayoutParams(widht, height);
                        imageParams.setMargins(0, 0, Util.dip2px(SonyTrackListForDownloadedAlbumActivity.this, 5.0F), 0);

                        ivLabel.setLayoutParams(imageParams);
                        ivLabel.setImageBitmap(resource);
                    }
                });
        return ivLabel;
    }

    /**
     * Loads each row's cover, showing the album placeholder until it arrives.
     */
    private void downLoadImage(String imgUrl, final ImageView iv) {
        Glide.with(this)
                .load(imgUrl)
                .placeholder(R.drawable.ding_album_cover_img)
                .into(iv);
    }

    /**
     * Cached play list for albumBean, built and refreshed only by getMediaList.
     */
    public MediaList<SonyLocalAudioInfo> mediaList;

    /**
     * Returns null while no album is bound. The list is rebuilt only when its size differs from
     * the album's track count (for example 10 to 9 after a deletion), so a change that keeps the
     * count keeps the old list.
     */
    private MediaList<SonyLocalAudioInfo> getMediaList() {
        if (albumBean != null) {
            if (mediaList == null) {
                mediaList = SonyManager.getInstance().createLocalMediaList(albumBean);
            } else {
                if (mediaList.size() !=
                        albumBean.getTrackList().size()) {
                    mediaList = SonyManager.getInstance().createLocalMediaList(albumBean);
                }
            }
        }
        return mediaList;
    }

    /**
     * Rows showing a loading indicator. setLoadPosition appends without checking for duplicates,
     * and cancelLoadPosition and stopAllLoadPosition stop each row and empty the list.
     */
    public List<Integer> loadingPositions = new ArrayList<>();

    private void cancelLoadPosition() {
        for (int i = 0; i < loadingPositions.size(); i++) {
            setListViewAnimation(modeStop, loadingPositions.get(i));
        }
        loadingPositions.clear();
    }

    private void setLoadPosition(int i) {
        loadingPosition = i;
        loadingPositions.add(i);
    }

    private void checkPlayPosition() {
        // Returns early when nothing is playing or no album is bound. indexOf gives -1 when the
        // track is not in this album, and that -1 is stored as the adapter's playing index and as
        // playingPosition.
        AudioInfo currentPlayingAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (currentPlayingAudioInfo == null) {
            return;
        }
        if (getMediaList() == null) {
            return;
        }
        int index = getMediaList().indexOf(currentPlayingAudioInfo);
        trackAdapter.setPlayingIndex(index);
        setPlayOrPausePlayAnimation(true);
        // When the playing row changes, the animation on the old row is removed so that only one
        // row shows it.
        if (playingPosition != -1 && playingPosition != index) {
            setListViewAnimation(modeStop, playingPosition);
        }
        playingPosition = index;
    }

    private void stopAllLoadPosition() {
        // Same work as cancelLoadPosition, but run 500 ms later through getHandler().
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < loadingPositions.size(); i++) {
                    setListViewAnimation(modeStop, loadingPositions.get(i));
                }
                loadingPositions.clear();
            }
        }, 500L);
    }

    private void setPlayOrPausePlayAnimation(boolean isSelect) {
        // With true, the row is found again from SydaVik's current track; with false, the cached
        // playingPosition from the last checkPlayPosition is reused.
        int position;
        if (isSelect == true) {
            SydaVik psi = SydaVik.getInstance();
            position = getMediaList().indexOf(psi.getCurrentPlayingAudioInfo());
        } else {
            position = playingPosition;
        }
        setListViewAnimation(modePlay, position);
    }

    private void setListViewAnimation(int mode, int position) {
        // Only rows on screen are touched. The child index is position minus the first visible
        // position, so with row 5 first on screen, position 7 is child 2. Off-screen rows and -1
        // are skipped; getView repaints them when they scroll in.
        TextView textView = null;
        int firstVisiblePosition = trackListView.getFirstVisiblePosition();
        int lastVisiblePosition = trackListView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view2 = trackListView.getChildAt(position - firstVisiblePosition);
            TrackAdapter.ViewHolder2 holder = (TrackAdapter.ViewHolder2) view2.getTag();
            textView = holder.nameText;
        }
        if (null == textView) {
            return;
        }
        switch (mode) {
            case modePlay:
                // The play animation is not applied while the adapter has no playing index.
                if (trackAdapter.playingIndex == -1) {
                    break;
                }
                AnimationTool.setCurPlayAnimation(this, textView);
                break;
            case modeStop:
                // Clearing the compound drawables removes the play animation from the track name.
                textView.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    private void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
    }

    private void playSong(int toPlayIndex) {
        // Uses the row position as the index into the media list, so both must list the album's
        // tracks in the same order. Nothing happens while no album is bound.
        if (getMediaList() != null) {
            getMediaList().get(toPlayIndex).play();
            setPlayOrPausePlayAnimation(false);
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            playSong(position);
        }
    }

    //EventBus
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
     * Holds its own copy of the album's tracks and paints each row, marking the playing row by
     * index or by matching the id of playingAudio.
     */
    public class TrackAdapter extends BaseAdapter implements View.OnClickListener {

        public List<SonyAudioInfoBean> tracks = new ArrayList<>();
        public int playingIndex = -1;
        public int loadingIndex = -1;
        public SonyLocalAudioInfo playingAudio;

        public void setPlayingIndex(int index) {
            // playingAudio is replaced only when the player's track is a SonyLocalAudioInfo;
            // otherwise the previous value stays and keeps matching rows by id.
            AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
            if (audioInfo instanceof SonyLocalAudioInfo) {
                playingAudio = (SonyLocalAudioInfo) audioInfo;
            }
            playingIndex = index;
        }

        public final void replaceTracks(List<SonyAudioInfoBean> tracks) {
            // Copies the given elements into this adapter's own list, so the two lists can change
            // separately afterwards.
            this.tracks.clear();
            this.tracks.addAll(tracks);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tracks == null ? 0 : tracks.size();
        }

        @Override
        public Object getItem(int position) {
            return tracks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list has no stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // Rows are recycled through the ViewHolder2 tag. The more button gets this adapter as
            // its listener once, when the row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.collectionlist_list_item_v2, null);
                holder = new ViewHolder2();
                holder.coverView = (ImageView) convertView.findViewById(R.id.collectionlist_item_cover);
                holder.nameText = (TextView) convertView.findViewById(R.id.collectionlist_item_name);
                holder.artistText = (TextView) convertView.findViewById(R.id.collectionlist_item_info);
                holder.mqaBadge = (ImageView) convertView.findViewById(R.id.collectionlist_mqa_logo);
                holder.moreButton = (ImageView) convertView.findViewById(R.id.iv_more);
                holder.container = (LinearLayout) convertView.findViewById(R.id.collectionlist_item_layout);
                holder.moreButton.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            SonyAudioInfoBean item = tracks.get(position);

            downLoadImage(item.getIcon(), holder.coverView);

            // The row position is stored on the button so that onClick knows which track was
            // chosen.
            holder.moreButton.setTag(position);
            holder.nameText.setText(item.getName());
            holder.artistText.setText(item.getArtist());
            // albumBean must be non-null here; the MQA badge depends on the whole album's format,
            // not on each track.
            if (albumBean.getFormat().equals("MQA")) {
                holder.mqaBadge.setVisibility(View.VISIBLE);
            } else {
                holder.mqaBadge.setVisibility(View.GONE);
            }
            //凡是加载完成的Layout，都显示播放动效
            if (playingIndex == position) {
                AnimationTool.setCurPlayAnimation(SonyTrackListForDownloadedAlbumActivity.this, holder.nameText);
            } else if (playingAudio != null && playingAudio.id.equals(item.getId())) {
                AnimationTool.setCurPlayAnimation(SonyTrackListForDownloadedAlbumActivity.this, holder.nameText);
            }
            //既不是正在播放也不是正在加载时清除动效
            if (playingAudio == null || !playingAudio.id.equals(item.getId()) && loadingIndex != position) {
                holder.nameText.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }

        public class ViewHolder2 {
            public TextView artistText;
            public TextView nameText;
            public ImageView coverView;
            public ImageView moreButton;
            public LinearLayout container;
            public ImageView mqaBadge;
        }

        @Override
        public void onClick(View v) {
            // Reads back the position that getView stored on the button.
            int position = (int) v.getTag();
            SonyOptionMenuUtil.showMediaListDialog(SonyTrackListForDownloadedAlbumActivity.this, 8, (MediaList) getMediaList(), position);
        }
    }

    @Override
    public void onStart() {
        // Returning to the screen recomputes the playing row, because the track may have changed
        // while the screen was stopped.
        if (trackAdapter != null) {
            checkPlayPosition();
            trackAdapter.notifyDataSetChanged();
        }
        // Added here and removed in onStop, so player callbacks reach this screen only while it is
        // started.
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
        }
    }

    //播放器状态回调
    public PlayerStateListener playerStateListener = new PlayerStateListener();
    public TrackCollection onlineSource;

    /**
     * The player can call these methods off the main thread, so each one posts to the UI thread.
     * Each also checks trackAdapter, which stays null until the first album is bound.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onAudioStarted(String path) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        // A track starting ends any loading state; then the playing row is
                        // recomputed and its animation moved.
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onMetaAvailable(AudioItem audio) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        // Repaints the play animation on the cached playingPosition without
                        // looking the track up again.
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onError(int errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        // Only the row last passed to setLoadPosition is cleared; other entries in
                        // loadingPositions keep their indicator.
                        setListViewAnimation(modeStop, loadingPosition);
                    }
                }
            });
            super.onError(errorCode);
        }

        @Override
        public void onPause() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onResume() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        // On resume the track may have changed, so the row is looked up again
                        // rather than taken from the cached position.
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onStop() {
            // 播放断了
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trackAdapter != null) {
                        // Like onPause, this reapplies the animation on the cached playing row
                        // instead of clearing it.
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

    }
}
