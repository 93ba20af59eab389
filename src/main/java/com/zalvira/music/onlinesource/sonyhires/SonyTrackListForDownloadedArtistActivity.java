/*
 * Shows the downloaded tracks of one artist, which arrive as sticky PlayerEvent posts on EventBus,
 * and plays the tapped row. Tracks flow from onEvent through onRequestSuccess into a separate copy
 * held by TrackAdapter, while getMediaList turns the activity's own track list into a cached local
 * MediaList used for playback and the option menu. The playing row is tracked both by the
 * activity's playingPosition and by the adapter's playingPosition and playingAudio, which
 * checkPlayPosition keeps in step. A player-state listener, attached in onStart and removed in
 * onStop, posts its work to the UI thread and redraws only on-screen rows through
 * setListViewAnimation.
 */
package com.zalvira.music.onlinesource.sonyhires;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import eventbus.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonyTrackListForDownloadedArtistActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOG_TAG  = "TrackListForDownload";
    public static final Logger LOG  = Logger.getLogger(SonyChannelTrackListActivity.class);
    public Context context;
    public ListView listView;
    public TrackAdapter adapter;
    public ItemClickListener itemClickListener;
    public ImageButton backButton;
    public ProgressBar loadingProgress;
    public TextView artistName;
    public SonyAlbumListBean album;
    public String keyword = "";
    /**
     * Rows marked as loading after a tap; cancelLoadPosition clears their markers and empties the
     * list when audio starts or another row is tapped.
     */
    public List<Integer> loadingPositions = new ArrayList<Integer>();
    public PlayerStateListener playerStateListener = new PlayerStateListener(this);
    /**
     * Row index last found by checkPlayPosition, -1 until then; the next call uses it to clear the
     * previous row's marker when the playing row changes.
     */
    public int playingPosition = -1;

    /**
     * Kinds of row update passed to setListViewAnimation; ANIM_LOAD only locates the row and draws
     * nothing, ANIM_PLAY sets the playing animation, ANIM_CLEAR removes the drawables from the
     * title.
     */
    public final int ANIM_PLAY = 1;
    public final int ANIM_LOAD = 2;
    public final int ANIM_CLEAR = 3;

    /**
     * The list delivered by the event, edited in place on deletion; the adapter keeps its own
     * copy, so edits here show only after replaceTracks runs again.
     */
    public List<SonyAudioInfoBean> tracks;
    public MediaList<SonyLocalAudioInfo> localMediaList;
    public BottomPlayBar bottomBar;
    private void initBottom() {
        RelativeLayout rl_container = (RelativeLayout) this.findViewById(R.id.BottomBar_Online);
        bottomBar = new BottomPlayBar(this);
        rl_container.addView(bottomBar.getView());
        // The bar is still built, but its container is hidden when either Util check reports true.
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()||com.zalvira.music.tools.Util.checkIsLanShow(this)){
            rl_container.setVisibility(View.GONE);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_list_for_download);

        context = this;
        initView();
        initListener();
        initBottom();
        NetStatus.networkStatusOK(this);
        // Registration comes after initView because a sticky event already posted can be delivered
        // during register, and onEvent needs the adapter and views.
        registerEventBus();
        setStatusBarHeight(this.findViewById(R.id.statusBarHeightView));
    }

    private void initView() {
        setContentView(R.layout.activity_track_list_for_download);
        SlidingFinishFrameForLToRLayout sfffl = (SlidingFinishFrameForLToRLayout) findViewById(R.id.master_content_sfffl);
        sfffl.setOnSlidingFinish(finished -> finish());
        listView= (ListView)findViewById(R.id.media_list);
        loadingProgress = (ProgressBar)findViewById(R.id.media_list_loading);
        SkinManager.getInstance().tintIndeterminateProgress(loadingProgress);
        artistName = (TextView)findViewById(R.id.artist_name);
        backButton = (ImageButton)findViewById(R.id.back_button);

        adapter = new TrackAdapter();
        listView.setAdapter(adapter);
    }

    private void initListener() {
        itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        backButton.setOnClickListener(this);
    }

    /**
     * Sticky delivery lets this screen receive a track list that was posted before it registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayerEvent event) {
        if(event.getType() == PlayerEvent.TYPE_TRACKS_LOADED){
            tracks = (List<SonyAudioInfoBean>) event.getData();
            onRequestSuccess(tracks);
        }else if(event.getType() == PlayerEvent.TYPE_TRACK_DELETED){
            // Only the first track whose id equals the deleted audio's id is removed, then the
            // whole list is pushed back into the adapter.
            SonyLocalAudioInfo audio = (SonyLocalAudioInfo) event.getData();
            for (int i = 0; i < tracks.size(); i++) {
                if(tracks.get(i).getId().equals(audio.id)){
                    tracks.remove(i);
                    break;
                }
            }
            onRequestSuccess(tracks);
        }


    }



    private void onRequestSuccess(List<SonyAudioInfoBean> data) {
        adapter.replaceTracks(data);
        // The header takes the artist of the first track; an empty list leaves the header text
        // unchanged.
        if(!data.isEmpty()){
            artistName.setText(data.get(0).getArtist());
        }

        // The list stays hidden behind the progress bar until the first delivery of tracks.
        listView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if(bottomBar!=null)
            bottomBar.onDestroy();
        unregisterEventBus();
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Playback may have changed while the screen was stopped, so the playing row is looked up
        // again and all rows are redrawn.
        if (adapter != null) {
            checkPlayPosition();
            adapter.notifyDataSetChanged();
        }
        // The listener is attached only between onStart and onStop, so no row updates happen while
        // the screen is not visible.
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
        }
    }

    public class TrackAdapter extends BaseAdapter implements View.OnClickListener{
        public List<SonyAudioInfoBean> tracks = new ArrayList<SonyAudioInfoBean>();
        public int playingPosition  = -1;
        public SonyLocalAudioInfo playingAudio;

        /**
         * playingAudio changes only when the player's current audio is a SonyLocalAudioInfo; any
         * other kind leaves the previous value in place.
         */
        public void updatePlayingState(int position){
            AudioInfo playingAudio = PlayerManager.getInstance().currentPlayingAudio();
            if(playingAudio instanceof SonyLocalAudioInfo){
                this.playingAudio = (SonyLocalAudioInfo) playingAudio;
            }
            playingPosition = position;
        }

        // MainThread
        public final void replaceTracks(List<SonyAudioInfoBean> newTracks){
            tracks.clear();
            tracks.addAll(newTracks);
            notifyDataSetChanged();
        }

        @Override
        public int getCount(){
            if(tracks == null)
                return 0;
            return tracks.size();
        }

        @Override
        public Object getItem(int i){
            return tracks.get(i);
        }

        @Override
        public long getItemId(int i){
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup){
            ViewHolder2 viewHolder;
            // New rows are inflated once and their child views cached in a ViewHolder2 tag;
            // recycled rows reuse that holder.
            if(view == null){
                view = LayoutInflater.from(getApplication()).inflate(R.layout.item_track_for_download_layout, null);
                viewHolder = new ViewHolder2();
                viewHolder.coverImage = (ImageView)view.findViewById(R.id.item_cover_image);
                viewHolder.nameText = (TextView)view.findViewById(R.id.item_name_text);
                viewHolder.artistText = (TextView)view.findViewById(R.id.item_artist_text);
                viewHolder.mqaBadge = (ImageView)view.findViewById(R.id.item_mqa_badge);
                viewHolder.moreButton = (ImageView)view.findViewById(R.id.item_more_button);
                viewHolder.container = (LinearLayout)view.findViewById(R.id.item_container);
                viewHolder.moreButton.setOnClickListener(this);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder2)view.getTag();
            }
            SonyAudioInfoBean track = tracks.get(i);
            downLoadImage(track.getIcon(), viewHolder.coverImage);
            // The tag is rewritten on every bind because a recycled row may have shown another
            // position; onClick reads it back as the row index.
            viewHolder.moreButton.setTag(i);
            viewHolder.nameText.setText(track.getName());
            viewHolder.artistText.setText(track.getArtist());
            // The badge appears only when the format equals "MQA" exactly; other values hide it,
            // so a recycled row does not keep a stale badge.
            if(track.getFormat().equals("MQA")){
                viewHolder.mqaBadge.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mqaBadge.setVisibility(View.GONE);
            }
            // A row gets the playing animation when its index equals playingPosition or its track
            // id matches the playing audio's id.
            if(playingPosition == i){
                AnimationTool.setCurPlayAnimation(SonyTrackListForDownloadedArtistActivity.this, viewHolder.nameText);
            }else if(playingAudio != null && playingAudio.id.equals(track.getId())){
                AnimationTool.setCurPlayAnimation(SonyTrackListForDownloadedArtistActivity.this, viewHolder.nameText);
            }

            // This runs after the animation step, so a row whose id does not match the playing
            // audio ends with no drawable even when its index equals playingPosition; it also
            // clears markers left on recycled rows.
            if(playingAudio == null || !playingAudio.id.equals(track.getId())){
                viewHolder.nameText.setCompoundDrawables(null, null, null, null);
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            // The row index stored by getView selects the entry in the media list shown by the
            // option dialog.
            int position = (int) v.getTag();
            SonyOptionMenuUtil.showMediaListDialog(SonyTrackListForDownloadedArtistActivity.this,
                    8, (MediaList) getMediaList(), position);
        }

        public class ViewHolder2{
            public TextView artistText;
            public TextView nameText;
            public ImageView coverImage;
            public ImageView moreButton;
            public LinearLayout container;
            public ImageView mqaBadge;
        }
    }

    private MediaList<SonyLocalAudioInfo> getMediaList() {
        // The cached list is reused while its size equals the track count; a deletion changes the
        // count, for example 10 cached against 9 tracks, and forces a rebuild here.
        if(tracks == null || (localMediaList != null && localMediaList.size() == tracks.size()))
            return localMediaList;

        List<SimpleOnlinePlaylistItem> items = new ArrayList<>();
        items.addAll(tracks);
        localMediaList = SonyManager.getInstance().createLocalMediaList(items);
        return localMediaList;
    }


    private void downLoadImage(String url, ImageView coveriImage){
        // A placeholder cover is shown until the image at the url loads.
        Glide.with(this).load(url).placeholder(R.drawable.hiby_skin_main_cover_light_default).into(coveriImage);
    }


    public class ItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            playSong(position);
        }
    }

    private void playSong(int position){
        // The tapped row index is used directly as the index into the media list.
        if(getMediaList() != null){
            getMediaList().get(position).play();
            Log.e(LOG_TAG, "playSong: "+getMediaList().size());
        }


        //添加加载标志
        setPlayOrPausePlayAnimation(false);
        setLoadPosition(position);
    }

    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener{
        public Context context;
        public PlayerStateListener(Context context){
            this.context = context;
        }



        /**
         * Each callback may arrive off the UI thread, so view work is posted with runOnUiThread;
         * the adapter check guards against rows not being set up.
         */
        @Override
        public void onStop() {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter !=null){
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onError(int error) {
            super.onError(error);
        }

        /**
         * Once audio starts, every loading marker is cleared and the new playing row is looked up.
         */
        @Override
        public void onAudioStarted(String name) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter !=null){
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onMetaAvailable(AudioItem audio) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter !=null){
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onPause() {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter !=null){
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        /**
         * Resuming playback repeats the playing-row lookup, as onAudioStarted does.
         */
        @Override
        public void onResume() {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter !=null){
                        checkPlayPosition();
                    }
                }
            });
        }
    }

    private void registerEventBus(){
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void checkPlayPosition() {
        // Returns early, keeping the old markers, when nothing is playing or no media list can be
        // built.
        AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if(currentPlayingAudio == null){
            return;
        }

        if(getMediaList() == null){
            return;
        }
        // The playing audio's place in the media list becomes the adapter's playingPosition, so
        // getView and the ANIM_PLAY check agree with it.
        int index = getMediaList().indexOf(currentPlayingAudio);
        adapter.updatePlayingState(index);

        setPlayOrPausePlayAnimation(true);
        // Example: moving from row 3 to row 5 clears row 3's marker before playingPosition becomes
        // 5; a first lookup, with playingPosition still -1, clears nothing.
        if(playingPosition != -1 && playingPosition != index){
            setListViewAnimation(ANIM_CLEAR, playingPosition);
        }

        playingPosition = index;
    }

    private void setPlayOrPausePlayAnimation(boolean fromPlayer) {
        int position = 0;
        if(fromPlayer){
            SydaVik sydaVik = com.zalvira.music.sydavik.SydaVik.getInstance();
            // With fromPlayer true the row comes from SydaVik's current audio; otherwise the
            // stored playingPosition is reused.
            position = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
        }else{
            position = playingPosition;
        }

        setListViewAnimation(ANIM_PLAY, position);
    }

    /**
     * Any earlier loading markers are cleared first, so at most one row is recorded as loading.
     */
    private void setLoadPosition(int position) {
        cancelLoadPosition();
        loadingPositions.add(position);
        setListViewAnimation(ANIM_LOAD, position);
    }

    private void cancelLoadPosition() {
        for (int i = 0; i < loadingPositions.size(); i++) {
            setListViewAnimation(ANIM_CLEAR, loadingPositions.get(i));
        }
        loadingPositions.clear();
    }

    /**
     * Only rows currently on screen have views, so positions outside the visible range, including
     * -1, return without drawing.
     */
    private void setListViewAnimation(int type, int position) {
        int lastPosition = listView.getFirstVisiblePosition(); //第一个可见的位置
        int firstPosition = listView.getLastVisiblePosition();//最后一个可见的位置
        TextView textView = null;
        if (position >= lastPosition && position <= firstPosition) {
            // The adapter position is turned into a child index by subtracting the first visible
            // position; for example, with rows 5 to 12 on screen, position 7 is child 2.
            View view = listView.getChildAt(position - lastPosition);
            TrackAdapter.ViewHolder2 holder = (TrackAdapter.ViewHolder2) view.getTag();
            textView = holder.nameText;
        }

        if (textView == null)
            return;

        switch (type) {
            case ANIM_LOAD:
                break;
            case ANIM_PLAY:
                // The playing animation is applied only after the adapter has a playing row.
                if(adapter.playingPosition != -1)
                AnimationTool.setCurPlayAnimation(this, textView);
                break;
            case ANIM_CLEAR:
                textView.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

}
