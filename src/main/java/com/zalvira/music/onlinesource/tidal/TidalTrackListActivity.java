/*
 * Lists Tidal tracks fetched page by page and plays them on tap. A sticky EventBus event carries
 * the Request2; updateDatas sets the title and fetches the first page, and scrolling near the end
 * fetches more pages of pageSize tracks, which are appended to items and copied into TrackAdapter.
 * Taps check the HiFi subscription, then play through a MediaList built from items, so list
 * positions and media positions must stay aligned. Player callbacks, registered only between
 * onStart and onStop, move the loading and playing icons on the track titles through
 * setListViewAnimation.
 */
package com.zalvira.music.onlinesource.tidal;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.event.IndexedItem;
import app.tidal.ui.TidalOptionMenuUtil;
import app.online.model.CardGroupBean;
import app.tidal.request.Request2;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalTrackListActivity extends BaseActivity implements View.OnClickListener {

    private static final Logger logger = Logger.getLogger(TidalTrackListActivity.class);
    private RelativeLayout bottomContainer;
    private Request2 dataRequest;
    private TrackAdapter adapter;

    private ProgressBar progressBar;
    private boolean autoLoad = true;
    private ImageButton backButton;

    private ListView listView;
    private TextView titleView;
    private ItemClickListener itemClickListener;
    private PlayerStateListener playerStateListener = new PlayerStateListener(this);
    private String playlistTitle;

    private String playlistId;

    /**
     * Set while a page request is in flight so that scrolling does not start a second one;
     * showResult and onRequestFailed clear it.
     */
    private boolean loading = false;

    private BottomPlayBar bottomBar;

    /**
     * Carries the screen title and, after each response, the server's total track count in its
     * index, which the scroll listener compares with items.size() to decide whether more pages
     * remain.
     */
    CardGroupBean pageInfo;    //标题 title 和index 的辅助类
    /**
     * Every track loaded so far, in list order; the adapter holds a copy and getMediaList builds
     * playback entries from it, so index i means the same track in all three.
     */
    List<OnlineTrack> items;          //申请的数据列表
    /**
     * Cached playback list, rebuilt by getMediaList whenever its size no longer matches items.
     */
    private MediaList<AudioInfo> mediaList;

    /**
     * Number of tracks asked for per request.
     */
    private int pageSize = 30;

    /**
     * Forwards player events to the row icons; each callback posts its view work through
     * runOnUiThread so views change on the main thread whatever thread the player uses, and does
     * nothing until the adapter exists.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        Context context;

        /**
         * The context must be an Activity, since every callback casts it to reach runOnUiThread;
         * the activity passes itself.
         */
        public PlayerStateListener(Context context) {
            this.context = context;
        }

        /**
         * A new track started: drop every pending loading icon, then find and mark the row of the
         * playing audio.
         */
        @Override
        public void onAudioStarted(String s) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter != null) {
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onStop() {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        /**
         * Clears the loading icon of the row last set loading, then lets the base class handle the
         * error code.
         */
        @Override
        public void onError(final int i) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter != null) {
                        setListViewAnimation(animClear, loadingPosition);
                    }
                }
            });
            super.onError(i);
        }

        @Override
        public void onPause() {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        /**
         * On resume, looks up the playing row again and redraws its play icon.
         */
        @Override
        public void onResume() {

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter != null) {
                        checkPlayPosition();
                    }
                }
            });


        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }
    }


    /**
     * Handles taps on a track row; the subscription check answers asynchronously, so the position
     * is captured final and the decision is made in the callback.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            TidalManager.getInstance().isSubscriptionHiFi(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // Tapping the row already marked playing opens the player screen if audio is
                    // running, or resumes it if paused; any other row gets the loading icon and
                    // starts that track.
                    if (adapter.playingPosition == position) {
                        if (PlayerManager.getInstance().isPlaying()) {
                            startAudioPlayActivity();
                        } else {
                            PlayerManager.getInstance().play();
                        }
                    } else {
                        setLoadPosition(position);
                        playSong(position);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed subscription check only shows a toast; nothing is played.
                    ToastTool.showToast(TidalTrackListActivity.this, getString(R.string.tidal_not_HIFI_subscription));
                }
            });

        }
    }

    /**
     * Binds tracks to rows and remembers which row is loading and which is playing, so rows that
     * scroll back into view are redrawn with the right icon; it also opens the track menu from
     * each row's more button.
     */
    public class TrackAdapter extends BaseAdapter implements View.OnClickListener  {

        //playerListener
        private int playingPosition = -1;
        /**
         * Both positions are -1 when no row is marked; the activity writes them and getView reads
         * them.
         */
        private int loadingPosition = -1;

        //该变量专用来标识 歌曲动画的状态
        private TidalAudioInfo playingAudio;

        /**
         * Also snapshots the current audio when it is a TidalAudioInfo, so getView can compare
         * track ids; with any other audio type the previous snapshot is kept.
         */
        public void setPlayingPosition(int playingPosition) {
            AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
            if (audioInfo instanceof  TidalAudioInfo) {
                playingAudio = (TidalAudioInfo) audioInfo;
            }
            this.playingPosition = playingPosition;
        }
        public void  setLoadingPosition(int loadingPosition) {
            this.loadingPosition = loadingPosition;
        }
        //end playListener

        List<OnlineTrack> items = new ArrayList<>();

        /**
         * Copies the given tracks into the adapter's own list rather than keeping the reference,
         * so later changes to the activity's items show only after the next call.
         */
        private  void replaceItems(List<OnlineTrack> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder = null;

            if (convertView == null) {
                // New rows cache their views in a ViewHolder2 tag; recycled rows reuse that holder
                // instead of looking the views up again.
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.tidal_browse_album_entry_item, null);
                viewHolder = new ViewHolder2();
                viewHolder.coverImage  = (ImageView) convertView.findViewById(R.id.tidal_track_image);
                viewHolder.titleText   = (TextView) convertView.findViewById(R.id.tidal_track_info);
                viewHolder.albumText = (TextView) convertView.findViewById(R.id.tidal_track_artist);
                viewHolder.container = (LinearLayout) convertView.findViewById(R.id.debug_view_init);
                viewHolder.moreButton  = (ImageView) convertView.findViewById(R.id.btn_more);
                viewHolder.qualityBadge = convertView.findViewById(R.id.tidal_quality_badge);

                // One listener serves every row's more button; the row position travels in the
                // button tag.
                viewHolder.moreButton.setOnClickListener(this);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }


            // Each item is cast to TidalTrackListBean.ItemsBean, so the list must hold only that
            // type.
            TidalTrackListBean.ItemsBean data = (TidalTrackListBean.ItemsBean) items.get(position);
            downLoadImage(TidalManager.getPlaylistImageUrl(data.getCover()), viewHolder.coverImage);

            viewHolder.titleText.setText(data.getTitle());
            viewHolder.titleText.setMaxEms(25);


            viewHolder.albumText.setText(data.getAlbumName());
            viewHolder.albumText.setMaxEms(36);

            // Reset on every bind because a recycled row may still carry another position.
            viewHolder.moreButton.setTag(position);
            String audioQuality = data.getAudioQuality();
            // The badge shows only for the exact value "MQA"; any other value, including null,
            // hides it.
            boolean isMqa = "MQA".equals(audioQuality);
            viewHolder.qualityBadge.setVisibility(isMqa ? View.VISIBLE : View.GONE);
            //check position
            if (loadingPosition == position) {  // if loading position
                // Icon steps run in order and later ones win: the loading icon is drawn first, the
                // play icon replaces it when this row matches both playingPosition and the playing
                // track id, and rows of other tracks that are not loading are cleared so a
                // recycled view keeps no stale icon.
                AnimationTool.setLoadPlayAnimation(TidalTrackListActivity.this, viewHolder.titleText);
            }
            // check the seletceditem Play
            if (playingPosition == position && playingAudio != null && playingAudio.id.equals(data.getId())){
                AnimationTool.setCurPlayAnimation(TidalTrackListActivity.this, viewHolder.titleText);
            }
            // check the other ,clear the CompoundDrawables
            if (playingAudio != null && !playingAudio.id.equals(data.getId())) {
                if (loadingPosition != position) {
                    viewHolder.titleText.setCompoundDrawables(null, null, null, null);
                }
            }
            // With no snapshot of playing audio, every row is cleared whatever loadingPosition
            // says.
            if (playingAudio == null) {
                viewHolder.titleText.setCompoundDrawables(null, null, null, null);
            }


            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored by getView and opens the track menu over the media list at
            // that index.
            int position = (int) v.getTag();
            TidalOptionMenuUtil.showTrackMenu(TidalTrackListActivity.this,getMediaList(),position);
        }

        class ViewHolder2 {
            ImageView  coverImage;
            TextView   titleText;

            TextView   albumText;
            LinearLayout container;
            ImageView  moreButton;
            ImageView  qualityBadge;
        }
    }
    /**
     * Codes for setListViewAnimation: draw the play icon, draw the loading icon, or remove any
     * icon.
     */
    final int animPlay  = 1;

    final int animLoad  = 2;

    final int animClear = 3;

    /**
     * Activity-level copy of the last loading row, used by the player's onError to clear its icon.
     */
    private int loadingPosition = -1;

    /**
     * Rows currently showing a loading icon, cleared when playback starts or another row is
     * chosen.
     */
    private List<Integer> pendingPositions = new ArrayList<>();

    /**
     * Changes the icon on one row's title only while that row is on screen; with first visible
     * position 12, position 15 maps to child 3. Rows off screen are left alone and take their icon
     * from the adapter state when getView binds them.
     */
    private void setListViewAnimation(int type,int position){

        int firstPos = listView.getFirstVisiblePosition();

        int endPos = listView.getLastVisiblePosition();

        TextView titleText = null;

        if (position >= firstPos && position <= endPos ){

            View view = listView.getChildAt(position - firstPos);

            TrackAdapter.ViewHolder2 viewHolder = (TrackAdapter.ViewHolder2) view.getTag();

            titleText = viewHolder.titleText;
        }

        // Off-screen positions, including -1, end here.
        if (null == titleText){
            return;
        }

        switch (type){

            case animPlay:

                //确定有Play对象

                if (adapter.playingPosition == -1){

                    // No row is known to be playing, so no play icon is drawn.
                    return;
                }

                AnimationTool.setCurPlayAnimation(this, titleText);


                break;

            case animLoad:
                // Storing the loading row in the adapter keeps its icon when the row is rebound
                // after scrolling.
                adapter.setLoadingPosition(position);
                AnimationTool.setLoadPlayAnimation(this, titleText);

                break;

            case animClear:

                titleText.setCompoundDrawables(null, null, null, null);

                break;

            default:


                break;

        }
    }

    /**
     * Row that last showed the play icon, kept so its icon can be cleared when another track
     * starts.
     */
    private int playingPosition = -1;


    /**
     * Finds the playing track in the media list, marks that index in the adapter as both loading
     * and playing, and draws its play icon. If another row was playing before, its icon is
     * cleared: with playingPosition 4 and a new index of 7, row 4 is cleared and 7 is stored.
     * Returns early when no audio is playing or no media list exists.
     */
    private void checkPlayPosition() {

        AudioInfo playingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

        if (playingAudio == null) {
            return;
        }
        if (getMediaList() == null) {
            return;
        }
        int tepPosition = getMediaList().indexOf(playingAudio);

        adapter.setLoadingPosition(tepPosition);
        adapter.setPlayingPosition(tepPosition);
        setPlayOrPausePlayAnimation(true);

        // The first match, or the same row again, only records the position.
        if (playingPosition == -1 || playingPosition == tepPosition) {
            playingPosition = tepPosition;
            return;
        }
        int formerPlayingPosition = playingPosition;

        setListViewAnimation(animClear,formerPlayingPosition);
        playingPosition = tepPosition;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        initListener();
        initBottom();
        NetStatus.networkStatusOK(this);
        // Views, listeners and items must exist before this call, because EventBus delivers a
        // pending sticky event during registration and onEvent then runs updateDatas, which uses
        // titleView, items and the progress bar.
        registerEventBus();
        setStatusBarHeight(findViewById(R.id.tab));
    }

    /**
     * Adds the shared bottom play bar and hides its container when Util.checkIsLanShow reports
     * true.
     */
    private void initBottom(){
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tab_two);
        bottomBar = new BottomPlayBar(this);
        relativeLayout.addView(bottomBar.getView());
        if (Util.checkIsLanShow(this)) {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_vido_album_details);
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_frame);
        // Swiping the sliding frame closes the screen.
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(isTouch -> finish());
        listView = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleView = (TextView) findViewById(R.id.tidal_fragment_content_title_tv);
        backButton = (ImageButton) findViewById(R.id.tidal_fragment_content_back);

        adapter = new TrackAdapter();
        // The adapter exists from here on, which the player callbacks and onStart test before
        // touching rows.
        listView.setAdapter(adapter);
    }

    /**
     * Stores the server total, refreshes the adapter copy and swaps the spinner for the list;
     * clearing loading lets the next scroll request another page.
     */
    private void showResult(int totalCount, List<OnlineTrack> items) {
        pageInfo.setIndex(totalCount);
        adapter.replaceItems(items);
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Shows the list again without changing items and clears loading, so a later scroll can retry
     * at the same offset.
     */
    private void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Shows the loading icon on the row, starts playback of the matching media entry and redraws
     * the remembered play icon.
     */
    private void playSong(int position) {
        setLoadPosition(position);


        // getMediaList rebuilds from items when the sizes differ, so position points to the same
        // track here as in the adapter.
        if (getMediaList() != null) {
            if (items.get(position) == null) {
                return;
            }

            getMediaList().get(position).play();
        }
        setPlayOrPausePlayAnimation(false);
    }

    /**
     * Both branches draw the play icon: true finds the row from the player's current audio, false
     * reuses the remembered playingPosition.
     */
    private void setPlayOrPausePlayAnimation(boolean isPlaying) {

        if(isPlaying) {
            SydaVik sydaVik = SydaVik.getInstance();
            int position = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
            setListViewAnimation(animPlay, position);
        }else{
            setListViewAnimation(animPlay, playingPosition);
        }
    }

    /**
     * Removes the loading icon from every pending row and forgets them.
     */
    private void cancelLoadPosition() {
        for (int i = 0; i < pendingPositions.size(); i++) {
            setListViewAnimation(animClear,pendingPositions.get(i));
        }
        pendingPositions.clear();
    }

    /**
     * Keeps one loading icon at a time: earlier pending rows are cleared before the new row is
     * recorded in the activity, the pending list and the adapter.
     */
    private void setLoadPosition(int position) {
        loadingPosition = position;
        cancelLoadPosition();
        pendingPositions.add(position);
        adapter.setLoadingPosition(position);
        setListViewAnimation(animLoad,position);
    }

    /**
     * After 500 ms, resets the adapter's loading row to -1 and clears every pending loading icon.
     */
    private void scheduleClearPendingAnimations() {

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(adapter != null) {
                    adapter.setLoadingPosition(-1);
                }

                for (int p = 0; p < pendingPositions.size(); p++) {
                    setListViewAnimation(animClear,pendingPositions.get(p));
                }

                pendingPositions.clear();

            }
        }, 500);

    }

    /**
     * items is created here, before the sticky event can arrive, because requestDatasOnline reads
     * its size as the offset.
     */
    private void initListener() {
        items = new ArrayList<>();
        itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops near the end: when the last visible row
                // is exactly ten before the count, or past two thirds of it. With 30 rows, 30*2/3
                // is 20, so stopping with row 20 (also 30-10) or any later row visible triggers.
                if (scrollState == SCROLL_STATE_IDLE &&
                        ((view.getLastVisiblePosition() == view.getCount() - 10)
                        || (view.getLastVisiblePosition() > view.getCount() * 2 / 3))) {

                    if (!loading) {
                        // pageInfo is set by updateDatas and its index holds the server total, so
                        // a request goes out only while fewer tracks are loaded than exist; the
                        // spinner stays hidden for these loads.
                        if(pageInfo.getIndex() > items.size()) {
                            requestDatasOnline(true);
                        }
                    }

                    // If a page is still loading when the user reaches the very bottom, the
                    // spinner is shown.
                    if(loading && (view.getLastVisiblePosition() >= view.getCount() -1)) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        backButton.setOnClickListener(this);
    }


    /**
     * Rebuilds the media list from items when none exists or the counts differ, as after a page is
     * appended; a list of the same size is reused as it is. Returns null only while items is null
     * and nothing was built.
     */
    private MediaList<AudioInfo> getMediaList() {

        if (items != null) {
            if (mediaList ==null || mediaList.size() != items.size()) {
                mediaList = TidalManager.getInstance().createMediaList(items);
            }
        }
        return mediaList;
    }

    private void downLoadImage(String url, ImageView imageView) {
        // Glide shows the skin's default cover until the image arrives.
        Glide.with(this)
                .load(url)
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.cover_default_drawable2))
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.tidal_fragment_content_back :
                finish();
                break;
        }
    }



    /**
     * Requests the next page, passing the page size and the number of tracks already loaded.
     * shortLoading false shows the spinner at once, as for the first page; scroll-triggered loads
     * pass true.
     */
    private void requestDatasOnline(boolean shortLoading){

        loading = true;

        if (!shortLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Captured before the call so the reply can tell whether items grew while the request ran.
        final int loadedCount = items.size();
        int arg1 = pageSize;
        int arg2 = loadedCount;

        dataRequest.fetch(arg1, arg2, new Request2.RequestListener() {
            @Override
            public void onSuccess(Request2 request, IdNamePair pair) {
                // An id of 0 counts as success, with the name holding the JSON body parsed into
                // the request's result type; any other id, or a null parse, goes through
                // onRequestFailed.
                if (pair.getId() == 0) {
                    String json = pair.getName();
                    Type classType = request.getResultType();
                    TrackCollection collection = JSON.parseObject(json, classType);

                    if (collection == null) {
                        onRequestFailed();
                        return;
                    }
                    //防止多次加载
                    if (loadedCount < items.size()) {
                        // Items grew meanwhile, so only the first loadedCount tracks are kept and
                        // this page follows them, which stops a page from being added twice. With
                        // loadedCount 30 and 60 items present, the result is the 30 old tracks
                        // plus this page.
                        List<OnlineTrack> tempList = new ArrayList<>();
                        for (int i = 0; i < loadedCount; i++) {
                            tempList.add(items.get(i));
                        }
                        for (int i = 0; i < collection.getSize(); i++) {
                            tempList.add(collection.getItem(i));
                        }
                        items.clear();
                        items.addAll(tempList);
                    } else {
                        // Usual case: the page is appended at the end.
                        for (int i = 0; i < collection.getSize(); i++) {
                            items.add(collection.getItem(i));
                        }
                    }
                    // The server total goes into pageInfo for the scroll check.
                    showResult(collection.getTotalNumberOfItems(), items);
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

    /**
     * Builds the title holder from the request, centres the title and fetches the first page with
     * the spinner shown.
     */
    private void updateDatas() {

        pageInfo = new CardGroupBean(dataRequest.getRequestType(),dataRequest.getTitle(this),null);
        titleView.setText(pageInfo.getTitle());
        titleView.setGravity(Gravity.CENTER);
        requestDatasOnline(false);

    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event){
        // Only events whose count is 41 are handled; others are ignored. Because the subscription
        // is sticky, an event posted before this activity registered is still delivered.
        if (event.getCount() != 41) {
            return;
        }

        // The payload must be a Request2; any other type fails the cast.
        this.dataRequest = (Request2)event.getPayload();

        updateDatas();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback may have changed while the screen was hidden, so the playing row is found again
        // and every row is rebound before the listener is attached.
        if(null != adapter){
            checkPlayPosition();
            adapter.notifyDataSetChanged();
        }
        // The player listener is attached only while the activity is started; onStop removes it.
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the bottom bar and leaves the EventBus before the activity is torn down.
        if(bottomBar != null) {
            bottomBar.onDestroy();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Hides the bottom bar and its container in landscape and shows them otherwise, only when
        // both are set.
        if (bottomContainer != null && bottomBar != null) {
            bottomContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }

    }
}
