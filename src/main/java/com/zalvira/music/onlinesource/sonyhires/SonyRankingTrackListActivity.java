/*
 * Shows a list of ranking tracks for the type and category ids passed in the launching intent,
 * with a bottom play bar. onCreate builds the views, reads the extras and asks SonyManager for the
 * tracks; on success the beans fill TrackAdapter and the spinner is hidden. Tapping a row marks it
 * as loading, asks SonyHiresController whether the track may be played, then plays it through a
 * MediaList built lazily from the fetched beans. Player callbacks, run on the UI thread through
 * PlayerStateListener, move the loading and now-playing title drawables between rows using
 * playingPosition, loadPosition and pendingPositions, which the activity and adapter share. The
 * player listener lives from onStart to onStop, the EventBus subscription from onCreate to
 * onDestroy.
 */
package com.zalvira.music.onlinesource.sonyhires;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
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
import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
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
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Track list of a Sony Hi-Res ranking category.
 */
public class SonyRankingTrackListActivity  extends BaseActivity implements View.OnClickListener {
    public static final Logger LOG = Logger.getLogger(SonyRankingTrackListActivity.class);

    public ListView listView;
    public ProgressBar loadingBar;
    public TextView titleView;
    public ImageButton backButton;

    public String rankingTypeId;
    public String categoryId;

    public TrackAdapter adapter;
    public ItemClickListener itemClickListener;

    public MediaList mediaList;
    public List<SonyAudioInfoBean> trackBeans;

    public RelativeLayout bottomContainer;
    public BottomPlayBar playBar;

    /**
     * Cleared when a request starts (onLoad) and set back on success or failure, so
     * requestRankingTracks ignores calls while a request is in flight.
     */
    public boolean canLoad = true;
    public PlayerStateListener playerStateListener = new PlayerStateListener(this);
    /**
     * Row of the playing track as last resolved by checkPlayPosition, or -1 until known; kept so
     * the previous row's drawable can be cleared when playback moves to another row.
     */
    public int playingPosition = -1;
    /**
     * Row most recently chosen for playback; onError clears the drawable on this row.
     */
    public int loadPosition = -1;

    /**
     * Kinds of row decoration handled by setListViewAnimation; its switch uses these constants as
     * case labels.
     */
    public final int animCurPlay = 1;
    public final int animLoadPlay = 2;
    public final int animClear = 3;

    /**
     * Rows that currently show the loading drawable; cancelLoadPosition and clearAnimationsDelayed
     * clear every listed row and then empty the list.
     */
    public List<Integer> pendingPositions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initListener attaches listeners to listView and backButton and
        // writes titleView, all of which initView looks up.
        initView();
        initListener(getIntent());
        initBottom();
        NetStatus.networkStatusOK(this);
        setStatusBarHeight(findViewById(R.id.toppadding));
        registerEventBus();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait shows the bottom container; landscape sets it to GONE.
        updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        if (playBar != null) {
            playBar.onDestroy();
        }
        unregisterEventBus();

        super.onDestroy();
    }

    /**
     * Being sticky, a matching event posted before registration is also delivered when
     * registerEventBus runs, so it can trigger a reload right after start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final IndexedItem event) {
        int anInt = event.getCount();

        // Only an event whose count is 54 reloads the list; any other count is ignored.
        if (anInt != 54) {
            return;
        }

        updateDatas();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback may have changed while the activity was stopped, so the highlighted row is
        // re-resolved from the player before redrawing.
        if (adapter != null) {
            checkPlayPosition();
            adapter.notifyDataSetChanged();
        }

        SydaVik sydaVik = SydaVik.getInstance();
        // Paired with the removal in onStop, so callbacks only arrive while the activity is
        // started.
        sydaVik.addOnPlayerStateListener(playerStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerStateListener != null) {
            SydaVik sydaVik = SydaVik.getInstance();
            sydaVik.removeOnPlayerStateListener(playerStateListener);
        }
    }

    private void registerEventBus() {
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        setContentView(R.layout.sony_ranking_track_list);
        SlidingFinishFrameForLToRLayout bgLayout = findViewById(R.id.bg_layout);
        // Swiping the frame from left to right closes the screen.
        bgLayout.setOnSlidingFinish(finished -> {
            finish();
        });
        listView = findViewById(R.id.list_view);
        loadingBar = findViewById(R.id.loading_bar);
        SkinManager.getInstance().tintIndeterminateProgress(loadingBar);
        titleView = findViewById(R.id.title_view);
        backButton = findViewById(R.id.back_button);
        adapter = new TrackAdapter();
        listView.setAdapter(adapter);
    }

    private void initListener(Intent intent) {
        itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        backButton.setOnClickListener(this);

        rankingTypeId = intent.getStringExtra("rankingTypeId");
        categoryId = intent.getStringExtra("categoryId");
        String name = intent.getStringExtra("name");
        titleView.setText(name);

        updateDatas();
    }

    private void initBottom() {
        bottomContainer = findViewById(R.id.bottom_container);
        playBar = new BottomPlayBar(this);
        bottomContainer.addView(playBar.getView());
        // When Util.checkIsLanShow returns true the play bar view is made visible while its
        // container is hidden through updatePlayBar(false).
        if (Util.checkIsLanShow(this)) {
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void downLoadImage(String url,ImageView imageView) {
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.hires_default_icon)
                .into(imageView);
    }

    /**
     * true shows the container, false sets it to GONE so it takes no space.
     */
    private void updatePlayBar(boolean isLoan) {

        if(bottomContainer!=null){
            bottomContainer.setVisibility(isLoan?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

    private void updateDatas() {
        titleView.setGravity(Gravity.CENTER);
        requestRankingTracks();
    }

    private void requestRankingTracks() {
        // Both ids come from the intent; without either one no request is made and the list is
        // left as it is.
        if (TextUtils.isEmpty(rankingTypeId)) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        if (!canLoad) {
            return;
        }

        SonyManager manager = SonyManager.getInstance();
        // onLoad clears canLoad and both outcomes restore it; the untyped result is cast to a list
        // of beans and kept in trackBeans, which clicks and getMediaList read later.
        manager.requestTrackRankingByTypeCategoryList(rankingTypeId, categoryId, new SonyManager.RequestListListener() {

            @Override
            public void onLoad() {
                canLoad = false;
            }

            @Override
            public void onSuccess(Object result, SonyPagination pagination, boolean isLoadMore) {
                canLoad = true;
                trackBeans = (List<SonyAudioInfoBean>) result;
                onRequestSuccess(trackBeans);
            }

            @Override
            public void onFail(String message) {
                canLoad = true;
                onRequestFailed();
                ToastTool.showToast(SonyRankingTrackListActivity.this, R.string.internet_error);
            }
        });
    }

    /**
     * Even on failure the list is revealed and the spinner hidden, so the screen does not stay on
     * the progress bar.
     */
    private void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    private void onRequestSuccess(List<SonyAudioInfoBean> tracks) {
        adapter.setBeans(tracks);
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Built on first use from a copy of trackBeans; returns null while no tracks have been
     * fetched. Once built it is reused as-is, so later results in trackBeans do not change it.
     */
    private MediaList getMediaList() {
        if (mediaList == null && trackBeans != null) {
            ArrayList audioInfoList = new ArrayList<>(trackBeans);
            mediaList = SonyManager.getInstance().createMediaList(audioInfoList);
        }
        return mediaList;
    }

    /**
     * Finds the player's current audio in this media list (indexOf gives -1 when it is not there),
     * records that index in the adapter as both load and play position, and applies the
     * now-playing drawable. For example, if playback moved from row 2 to row 5, row 2 is cleared
     * and playingPosition becomes 5.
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
        adapter.setLoadPosition2(position);
        adapter.setPlayPosition(position);
        setPlayOrPausePlayAnimation(true);
        if (playingPosition != -1 && playingPosition != position) {
            setListViewAnimation(animClear, playingPosition);
        }
        playingPosition = position;
    }

    /**
     * Starts playback of the item, redraws the now-playing mark at the last known playingPosition,
     * then marks the chosen row as loading.
     */
    private void playSong(int position) {
        if (getMediaList() != null) {
            getMediaList().get(position).play();
        }
        setPlayOrPausePlayAnimation(false);
        setLoadPosition(position);
    }

    /**
     * Earlier loading rows are cleared before the new one is added, so after this call
     * pendingPositions holds exactly this one row.
     */
    private void setLoadPosition(int position) {
        loadPosition = position;
        cancelLoadPosition();
        pendingPositions.add(position);
        adapter.setLoadPosition2(position);
        setListViewAnimation(animLoadPlay, position);
    }

    private void cancelLoadPosition() {
        for (int i = 0; i < pendingPositions.size(); i++) {
            setListViewAnimation(animClear, pendingPositions.get(i));
        }
        pendingPositions.clear();
    }

    private void setPlayOrPausePlayAnimation(boolean isSyncFromPlayer) {
        int position = -1;
        // Either look up the player's current audio or reuse the last known playing position
        if (isSyncFromPlayer) {
            SydaVik sydaVik = SydaVik.getInstance();
            position = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
        } else {
            position = playingPosition;
        }

        setListViewAnimation(animCurPlay, position);
    }

    /**
     * Only visible rows have child views, and ListView children are numbered from the first
     * visible row: with first visible 10 and Position 12 the child is index 2. Rows off screen are
     * skipped here; getView draws them from the adapter's fields when they scroll in. A position
     * of -1 never matches because the first visible position is at least 0.
     */
    private void setListViewAnimation(int animType, int Position) {
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        TextView itemText = null;
        if (Position >= firstPosition && Position <= lastPosition) {
            View view = listView.getChildAt(Position - firstPosition);
            itemText = ((TrackAdapter.TrackViewHolder) view.getTag()).titleView;
        }

        if (itemText == null) {
            return;
        }
        switch (animType) {
            case animCurPlay:
                // The now-playing drawable is applied only once the adapter holds a play position.
                if (adapter.playPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(this, itemText);
                break;
            case animLoadPlay:
                // Recording the row in the adapter lets getView redraw the loading mark after the
                // row is recycled.
                adapter.setLoadPosition2(Position);
                AnimationTool.setLoadPlayAnimation(this, itemText);
                break;
            case animClear:
                // Removing all compound drawables clears both the loading and the now-playing mark
                // from the title.
                itemText.setCompoundDrawables(null, null, null, null);
                break;
        }

    }

    /**
     * After 500 ms on the handler from getHandler, drops the adapter's load position and clears
     * every pending loading row; used when fetching play access fails.
     */
    public final void clearAnimationsDelayed() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setLoadPosition2(-1);
                }
                for (int i = 0; i < pendingPositions.size(); i++) {
                    setListViewAnimation(animClear, pendingPositions.get(i));
                }
                pendingPositions.clear();
            }
        }, 500);
    }

    /**
     * Each callback hands its view work to runOnUiThread, which runs at once when already on the
     * UI thread and posts otherwise; each also skips the work while adapter is null.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        public Context context;

        /**
         * Constructed with this activity at field initialisation, which the casts to Activity
         * below rely on.
         */
        public PlayerStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onError(int errorID) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        // A player error removes the loading mark from the last chosen row.
                        setListViewAnimation(animClear, loadPosition);
                    }
                }
            });
            super.onError(errorID);
        }

        @Override
        public void onMetaAvailable(AudioItem audioInfo) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onAudioStarted(String audioUrl) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        // Once audio starts, all loading marks go away and the now-playing row is
                        // resolved from the player.
                        cancelLoadPosition();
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
                    if (adapter != null) {
                        // Stop re-applies the now-playing drawable at the last known
                        // playingPosition.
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
                    if (adapter != null) {
                        // Pause is handled the same way as stop.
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
                    if (adapter != null) {
                        // Resume resolves the playing row again from the player.
                        checkPlayPosition();
                    }
                }
            });
        }
    }

    /**
     * Keeps its own copy of the beans; playPosition and loadPosition decide which title gets which
     * drawable in getView, and playingAudio is matched by id as a further way to find the playing
     * row.
     */
    public class TrackAdapter extends BaseAdapter implements View.OnClickListener {
        public List<SonyAudioInfoBean> beans = new ArrayList<>();
        public SonyAudioInfo playingAudio;
        public int playPosition = -1;
        public int loadPosition = -1;

        public void setLoadPosition2(int loadPosition) {
            this.loadPosition = loadPosition;
        }

        /**
         * playingAudio is replaced only when the current audio is a SonyAudioInfo; otherwise the
         * previous value stays.
         */
        public void setPlayPosition(int position) {
            AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
            if (audioInfo instanceof SonyAudioInfo) {
                playingAudio = (SonyAudioInfo) audioInfo;
            }
            playPosition = position;
        }

        /**
         * Copies the given beans into the adapter's own list, replacing earlier content.
         */
        public final void setBeans(List<SonyAudioInfoBean> beans) {
            this.beans.clear();
            if (beans != null) {
                this.beans.addAll(beans);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks work from the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TrackViewHolder holder;
            if (convertView == null) {
                // Views are recycled: a new row inflates the layout and caches its child views in
                // a holder stored as the tag, reused rows read the holder back.
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.sony_ranking_track_item, null);
                holder = new TrackViewHolder();
                holder.coverView = convertView.findViewById(R.id.cover_view);
                holder.titleView = convertView.findViewById(R.id.track_title);
                holder.artistView = convertView.findViewById(R.id.artist_view);
                holder.labelContainer = convertView.findViewById(R.id.label_container);
                holder.playButton = convertView.findViewById(R.id.play_button);
                holder.indexView = convertView.findViewById(R.id.index_view);
                holder.playButton.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (TrackViewHolder) convertView.getTag();
            }

            SonyAudioInfoBean item = beans.get(position);
            // The placeholder shows until the cover image is loaded.
            downLoadImage(item.getIcon(),holder.coverView);

            holder.titleView.setText(item.getName());
            holder.titleView.setMaxEms(25);
            holder.artistView.setText(item.getArtist());
            holder.artistView.setMaxEms(36);
            // Rank is one-based and padded to two digits: position 0 gives "01", position 9 gives
            // "10", position 99 gives "100".
            holder.indexView.setText(String.format("%02d", position + 1));
            // The play button carries its row position, which onClick reads back.
            holder.playButton.setTag(position);

            // Recycled rows may still hold another track's labels, so the container is emptied
            // before each bind.
            holder.labelContainer.removeAllViews();
            String labelListJsonStr = item.getLabelList();
            if (!TextUtils.isEmpty(labelListJsonStr)) {
                // Labels arrive as a JSON string; each entry with a non-null URL becomes an image
                // view in the container.
                List<AlbumLabel> labelList = AliJsonUtil.getArrayList(labelListJsonStr, AlbumLabel.class);
                if (labelList != null && labelList.size() > 0) {
                    for (int index = 0; index < labelList.size(); index++) {
                        String labelUrl = labelList.get(index).getUrl();

                        if (labelUrl != null) {
                            ImageView imageView = createLabelImage(labelUrl);
                            holder.labelContainer.addView(imageView);
                        }
                    }
                }
            }

            // Loading mark first; the now-playing check below can replace it on the same title.
            if (loadPosition == position) {
                AnimationTool.setLoadPlayAnimation(SonyRankingTrackListActivity.this, holder.titleView);
            }

            // A row counts as playing either by position or by matching the playing audio's id.
            if (playPosition == position) {
                AnimationTool.setCurPlayAnimation(SonyRankingTrackListActivity.this, holder.titleView);
            } else if (playingAudio != null && playingAudio.id.equals(item.getId())) {
                AnimationTool.setCurPlayAnimation(SonyRankingTrackListActivity.this, holder.titleView);
            }

            // && binds tighter than ||, so drawables are removed when playingAudio is null, or
            // when this item's id differs and the row is not loading; a recycled row with a stale
            // mark is cleared this way.
            if (playingAudio == null || !playingAudio.id.equals(item.getId()) && loadPosition != position) {
                holder.titleView.setCompoundDrawables(null, null, null, null);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tag was set to the row position in getView.
            int position = (int) v.getTag();
            SonyOptionMenuUtil.showPlayMediaListOptions(SonyRankingTrackListActivity.this, getMediaList(), position);
        }

        /**
         * Returns an empty ImageView at once; when the bitmap arrives it is sized to 13 dp high
         * with the width scaled to keep the aspect ratio, plus a 5 dp right margin.
         */
        public final ImageView createLabelImage(String url){
            ImageView imageView = new ImageView(SonyRankingTrackListActivity.this);
            int labelImageHeight = Util.dip2px(SonyRankingTrackListActivity.this, 13);

            Glide.with(SonyRankingTrackListActivity.this)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        // Multiplying before dividing keeps integer precision: a 60 by 20 bitmap
                        // at 39 px height (13 dp at 3x density) gives width 60 * 39 / 20 = 117.
                        int width = resource.getWidth() * labelImageHeight / resource.getHeight();
                        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(width, labelImageHeight);
                        imageLayoutParams.setMargins(0, 0, Util.dip2px(SonyRankingTrackListActivity.this, 5), 0);
                        imageView.setLayoutParams(imageLayoutParams);
                        imageView.setImageBitmap(resource);
                        }
                    });

            return imageView;
        }

        public class TrackViewHolder {
            public ImageView coverView;
            public TextView titleView;
            public TextView artistView;
            public LinearLayout labelContainer;
            public ImageView playButton;
            public TextView indexView;
        }
    }

    /**
     * Tapping the playing row opens the player screen if audio is playing, or resumes it
     * otherwise. Any other row is marked as loading, play access is fetched by id, and the track
     * plays when access is true; on error the loading marks are cleared after a delay.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter.playPosition == position) {
                if (PlayerManager.getInstance().isPlaying()) {
                    startAudioPlayActivity();
                } else {
                    PlayerManager.getInstance().play();
                }
            } else {
                setLoadPosition(position);
                // trackBeans is the list from the last successful request, in the same order the
                // adapter shows.
                SonyAudioInfoBean bean = (SonyAudioInfoBean)trackBeans.get(position);
                SonyHiresController.getInstance().fetchTrackPlayUrl(SonyRankingTrackListActivity.this, bean.getId(), new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean accessible) {
                        if (accessible) {
                            playSong(position);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        clearAnimationsDelayed();
                    }
                });
            }
        }
    }
}
