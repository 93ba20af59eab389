/*
 * Shows one category of search results (tracks, albums, artists or playlists, picked by the type
 * string) in a recycler list and pulls further pages from TidalManager.searchInfo as the user
 * scrolls. The keyword comes from a sticky EventBus event; while the fragment is hidden the search
 * waits in pendingLoad until onHiddenChanged shows it. Each response is parsed with org.json and
 * fastjson into a TrackCollection, and its rows are added to items, which feeds both the adapter
 * and a lazily rebuilt media list. Tapping a track plays it through that media list, while other
 * types open a detail screen. For tracks, a player listener added in onStart and removed in onStop
 * drives play, loading and clear icons on visible rows through lastPlayPosition, loadPosition and
 * pendingPositions.
 */
package app.tidal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.tidal.TidalArtistInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.event.IndexedItem;
import app.online.model.PlaylistBean;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import com.zalvira.music.onlinesource.tidal.adapter.TidalSearchInfoListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to display the Tidal Search result
 */
@SuppressLint("ValidFragment")
public class TidalListFragment extends BaseLoadingFragment {

    public IndexableRecyclerView recyclerView;
    public ProgressBar           loadingProgress;
    public TidalSearchInfoListAdapter       adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Rows collected across all fetched pages, minus skipped playlists; the adapter, the click
     * handlers and the media list all index into it, and it is created in initRecyclerView, so
     * that must run before any load.
     */
    public List<OnlineTrack> items;
    public List<OnlineTrack> pendingItems;

    /**
     * Starts true, so a keyword event that arrives before onHiddenChanged(false) only sets
     * pendingLoad instead of searching.
     */
    public boolean hidden = true;
    public boolean pendingLoad = false;
    public int  pageSize = 50;
    /**
     * Blocks overlapping requests from the scroll listener; set when a request starts and cleared
     * on success, on a parse failure and on error.
     */
    public boolean loading = false;
    /**
     * Raw count of rows the server returned, skipped ones included; it is the next request's
     * offset and is compared with the reported total to decide whether more pages exist, so it can
     * exceed items.size() for playlists.
     */
    private int fetchedCount = 0;

    /**
     * Compared against exactly "TRACKS", "ALBUMS", "ARTISTS" and "PLAYLISTS"; it picks the JSON
     * key parsed, the click action and the option menu, so the empty default matches no branch.
     */
    public String type = "";
    public String keyword = "";
    public TextView countText;
    /**
     * Latest page response; its reported total drives the paging test and the count label.
     */
    public TrackCollection searchResult;

    /**
     * Cache built from items by getMediaList; set to null after each page so the next call
     * rebuilds it.
     */
    public MediaList<AudioInfo> mediaList;
    public PlayerStateListener playerListener = new PlayerStateListener();

    /**
     * These three values serve both as Message.what codes and as the cases of the switch in
     * setListViewAnimation.
     */
    public final int PLAY_ANIMATION_CMD = 1;
    public final int LOADING_ANIMATION_CMD = 2;
    public final int CLEAR_ANIMATION_CMD = 3;

    /**
     * Row last marked as playing, -1 until one is found; its icon is cleared when playback moves
     * elsewhere.
     */
    public int lastPlayPosition = -1;
    /**
     * Row most recently tapped for playback; a player error clears its icon.
     */
    public int loadPosition = -1;
    public Handler handler;

    /**
     * Rows currently showing the loading icon; cancelLoadPosition clears each of them and empties
     * the list.
     */
    public List<Integer> pendingPositions = new ArrayList<Integer>();

    public TidalListFragment() {
    }

    @SuppressLint("ValidFragment")
    public TidalListFragment(String type) {
        // Type is fixed for the fragment's life, since every branch reads it directly.
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // initUI has to run before initRecyclerView, which uses the adapter created there.
        View view = inflater.inflate(R.layout.tidal_viewpager_list, null);
        initUI(view);
        initRecyclerView();

        // Registered last because a sticky keyword event is delivered during register and can
        // reach loadData, which needs items and loadingProgress.
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so each new view registers again and gets the
        // sticky keyword again.
        unregisterEventBus();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem item) {
        // Only events whose count is 13 are handled here; the payload is then cast to String as
        // the keyword.
        if (item.getCount() != 13) {
            return;
        }

        keyword = (String) item.getPayload();
        // A visible fragment starts a fresh search at once; a hidden one remembers the request for
        // onHiddenChanged.
        if (!hidden) {
            loadData(false);
        } else {
            pendingLoad = true;
        }
    }

    /**
     * Redraws every row, for example after outside state that affects row display has changed.
     */
    public void updateUIForCall() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Stored so onEvent can tell whether to search now or defer.
        this.hidden = hidden;

        if(!hidden){
            // The deferred search runs once and the flag is cleared, so toggling visibility again
            // does not repeat it.
            if(pendingLoad){
                loadData(false);
                pendingLoad = false;
            }
        }

        // Any change of visibility ends an active batch selection.
        if(BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    private void initUI(View view) {

        recyclerView = view.findViewById(R.id.tidal_text_recycler_view);
        loadingProgress = view.findViewById(R.id.progressbar_loading);
        adapter = new TidalSearchInfoListAdapter(getActivity(), type);

        countText = view.findViewById(R.id.file_number_tv);

        SkinManager.getInstance().tintIndeterminateProgress(loadingProgress);
    }

    private void initRecyclerView() {
        //使用 RecyclerView 和adapter绑定，显示列表
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new TidalSearchInfoListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                onClickItem(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList<>();

        recyclerView.setAdapter(adapter);
        adapter.setOnOptionClickListener(new TidalSearchInfoListAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                onClickOptionButton(position);
            }
        });

        // Paging is driven by scroll state, not by the adapter, so new pages load only after the
        // user stops scrolling.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager layoutManager =   recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                        // Only fetch a new page when idle, not already loading, and the server
                        // reports more than is fetched. The scroll test fires past count-20 or at
                        // two thirds: with 150 rows it fires at row 100, with 50 rows past row 30.
                        if (!loading && searchResult != null && searchResult.getTotalNumberOfItems() > fetchedCount &&
                                ((lastVisibleItem > adapter.getItemCount() - 20) || (lastVisibleItem >= adapter.getItemCount() * 2 / 3))) {
                            loadData(true);
                        }

                        // Appended pages do not show the spinner in loadData; if a request is
                        // still running when the user stops within the last three rows (row 47 or
                        // later of 50), it is shown here.
                        if(loading){
                            if(lastVisibleItem >= adapter.getItemCount() - 3) {
                                loadingProgress.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    private void onClickItem(int position) {
        if(type.equals("TRACKS")){
            // handle the play event
            TidalManager.getInstance().isSubscriptionHiFi(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isHiFi) {
                    playSong(position);
                }

                @Override
                public void onError(Throwable e) {
                    ToastTool.showToast(TidalListFragment.this.getActivity(), R.string.toast_navigation_tidal_hifi_subscription);
                }
            });
        }else if(type.equals("ALBUMS") || (type.equals("PLAYLISTS"))){
            // The adapter position maps straight to items, since the adapter was given that same
            // list.
            openPlaylist(items.get(position));
        }else if(type.equals("ARTISTS")){
            openArtist(items.get(position));
        }
    }

    public void openArtist(OnlineTrack item) {

        ItemModel itemModel = ItemModel.create(item);

        Intent intent = new Intent(getActivity(), TidalArtistInfoActivity.class);

        intent.putExtra("ClassifyName", itemModel.mName);
        intent.putExtra("Name", itemModel.mName);
        intent.putExtra("CoverUrl", itemModel.mImageUrl);
        // The content id is passed as a string by concatenation with the empty string.
        intent.putExtra("ArtistId", itemModel.mContentId + "");

        getActivity().startActivity(intent);
    }

    public void openPlaylist(OnlineTrack item) {

        ItemModel itemModel = ItemModel.create(item);

        Intent intent = new Intent(getActivity(), TidalPlaylistInfoActivity.class);
        // The screen starts before the event is posted; since postSticky keeps the event, the new
        // screen's subscriber still receives it when it registers later.
        startActivity(intent);

        PlaylistBean pb = new PlaylistBean(type, (int)itemModel.mId, itemModel.mUuid, itemModel.mName,  itemModel.mImageUrl, itemModel.mDescription, itemModel.mArtist, (int)itemModel.mArtistId);

        EventBus.getDefault().postSticky(new IndexedItem(40, 39, pb));
    }

    private void onClickOptionButton(int position) {
        if(type.equals("TRACKS")){
            // Tracks get a menu over the media list, so positions must match items; albums,
            // playlists and artists get the raw items with different mode numbers.
            TidalOptionMenuUtil.showMediaListMenu(TidalListFragment.this.getActivity(), 1, getMediaList(), position);
        }else if(type.equals("ALBUMS") || type.equals("PLAYLISTS")){
            TidalOptionMenuUtil.showCollectionMenu(TidalListFragment.this.getActivity(), 3, items, position);
        }else if(type.equals("ARTISTS")){
            TidalOptionMenuUtil.showCollectionMenu(TidalListFragment.this.getActivity(), 4, items, position);
        }
    }

    /**
     * Fresh search when append is false: the list is emptied first, so the offset sent below is 0.
     * Paging uses the count fetched from the server, skipped items included, as offset and pageSize
     * as limit: with 50 items fetched the next request asks for 50 more from offset 50.
     */
    private void loadData(final boolean append) {

        // Set before the request so the scroll listener cannot start a second page while this one
        // is pending.
        loading = true;
        if(!append){
            // The spinner shows only for a fresh search; appended pages rely on the scroll
            // listener to show it.
            loadingProgress.setVisibility(View.VISIBLE);
            items.clear();
            fetchedCount = 0;
        }

        int total = fetchedCount;
        TidalManager tidalManager = TidalManager.getInstance();
        // Limit and offset go out as strings; after a fresh search the offset is 0.
        tidalManager.searchInfo(keyword, type, pageSize + "", total + "", new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair searchResultInfo) {

                try {
                    // The reply carries its JSON text in the pair's name, and the sub-object is
                    // picked by the lower-case form of type.
                    final JSONObject jsonObject = new JSONObject(searchResultInfo.getName());
                    if(type.equals("TRACKS")){
                        searchResult = JSON.parseObject(jsonObject.getString("tracks"), TidalTrackListBean.class);
                    }else if(type.equals("ALBUMS")){
                        searchResult = JSON.parseObject(jsonObject.getString("albums"), TidalAlbumListBean.class);
                    }else if(type.equals("ARTISTS")){
                        searchResult = JSON.parseObject(jsonObject.getString("artists"), TidalArtistListBean.class);
                    }else if(type.equals("PLAYLISTS")){
                        searchResult = JSON.parseObject(jsonObject.getString("playlists"), TidalPlaylistListBean.class);
                    }

                } catch (JSONException e) {
                    // On a parse error no rows are added and paging state is untouched, apart from
                    // releasing the loading flag and hiding the spinner.
                    HibyMusicSdk.printStackTrace(e);
                    loading = false;
                    loadingProgress.setVisibility(View.GONE);
                    return;
                }

                // Playlists whose title contains "Video" (case-sensitive) are dropped; every other
                // row is appended in server order.
                for (int i = 0; i < searchResult.getSize(); i++) {
                    OnlineTrack item = searchResult.getItem(i);
                    if (type.equals("PLAYLISTS") &&
                            searchResult.getItem(i).getTitle().contains("Video")) {
                        //PL Skip
                    } else {
                        items.add(item);
                    }
                }

                // Counts the raw page size, skipped rows included: if 50 arrive and 3 are skipped,
                // items grows by 47 while the next offset becomes 50.
                fetchedCount += searchResult.getSize();
                // The whole accumulated list is handed to the adapter, not just the new page.
                adapter.setData(items);
                // Invalidated because items changed; getMediaList rebuilds it on the next call.
                mediaList = null;
                loading = false;
                loadingProgress.setVisibility(View.GONE);
                // The callback may arrive after the fragment has left its activity, so the label
                // is updated only while an activity is attached.
                if (TidalListFragment.this.getActivity() != null) {
                    countText.setText(TidalListFragment.this.getActivity().getString(R.string.menu_filecount,
                            searchResult.getTotalNumberOfItems()));
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure the rows already loaded stay, but the label shows 0.
                loading = false;
                loadingProgress.setVisibility(View.GONE);
                if (TidalListFragment.this.getActivity() != null) {
                    countText.setText(TidalListFragment.this.getActivity().getString(R.string.menu_filecount, 0));
                }
            }
        });
    }

    private MediaList getMediaList() {
        // Rebuilt when missing or when its size differs from items, so a media list index refers
        // to the same row as an items index.
        if (items != null && (mediaList == null
                || mediaList.size() != items.size())) {
            mediaList = TidalManager.getInstance().createMediaList(items);
        }
        return mediaList;
    }

    private void registerEventBus() {
        // EventBus throws if an object registers twice, so the current state is checked first.
        if (!EventBus.getDefault().isRegistered(TidalListFragment.this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(TidalListFragment.this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        // Only track lists mark the playing song; the row is refreshed before the listener is
        // attached so the current state shows at once.
        if(type.equals("TRACKS")){
            if (adapter != null) {
                checkPlayPosition();
                adapter.notifyDataSetChanged();
            }
            SydaVik.getInstance().addOnPlayerStateListener(playerListener);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removal runs for every type, including those that never added the listener.
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }

    /**
     * 给播放的歌曲执行动画
     */
    private void checkPlayPosition() {
        // 获取正在播放
        AudioInfo playingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        // Nothing is playing, so no row is marked.
        if (playingAudio == null)
            return;

        // 播放列表为空
        if (getMediaList() == null) {
            return;
        }

        // 获取播放歌曲在歌曲列表中的位置
        int playPosition = getMediaList().indexOf(playingAudio);
        // 播放动画
        adapter.setLoadPlayPosition(playPosition);
        adapter.setCurrentPlayPosition(playPosition);
        // This recomputes the index from the player's current audio and applies the play icon to
        // that row if it is visible.
        setPlayOrPausePlayAnimation(true);
        // 清除上一个播放位置动画
        if (lastPlayPosition != -1 && lastPlayPosition != playPosition) {
            setListViewAnimation(CLEAR_ANIMATION_CMD, lastPlayPosition);
        }
        lastPlayPosition = playPosition;
    }

    /**
     * 设置查询到的播放歌曲可见项目的动画
     */
    private void setListViewAnimation(int cmd, int position) {

        if( layoutManager == null)
            return;

        TextView songName = null;
        // Adapter positions are turned into child indexes by subtracting the first visible
        // position: with row 10 first visible, position 14 is child 4; rows above the screen give
        // a negative index and are skipped.
        if ((position - layoutManager.findFirstVisibleItemPosition()) >= 0) {
            View view = recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
            if( view == null)
                return;

            if( recyclerView == null)
                return;

            if( recyclerView.getChildViewHolder(view)  == null) {
                songName = null;
            }else{
                songName = ((TidalSearchInfoListAdapter.TidalSearchInfoViewHolder)recyclerView.getChildViewHolder(view)).lineOneText;
            }
        }

        // Rows that are off screen or have no holder are left as they are; the adapter's positions
        // cover them when they are bound.
        if (songName == null)
            return;

        switch (cmd) {
            case PLAY_ANIMATION_CMD://播放（该歌曲才有播放动画）
                // The play icon is drawn only while the adapter holds a playing position.
                if (adapter.playingPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), songName);
                break;
            case LOADING_ANIMATION_CMD://加载（所有点击的歌曲，都需要加载动画）
                // The adapter records the load position so the icon survives rebinding.
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), songName);
                break;
            case CLEAR_ANIMATION_CMD://清除歌曲名字显示的图标
                songName.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }
        // Every handled command ends with a full redraw so adapter state and the views agree.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置动画，安排播放
     */
    private void setPlayOrPausePlayAnimation(boolean isPlaying) {
        int playPosition;
        // A true value asks the player which song is current; false reuses the last marked row, as
        // pause, stop and metadata events do.
        if (isPlaying) {
            SydaVik sydaVik = SydaVik.getInstance();
            playPosition = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
        } else {
            playPosition = lastPlayPosition;
        }
        setListViewAnimation(PLAY_ANIMATION_CMD, playPosition);
    }

    /**
     * 设置动画，安排加载播放
     */
    private void setLoadPosition(final int loadPosition) {
        // 更改动画
        this.loadPosition = loadPosition;
        // The loading icon goes through a message, so it is drawn on a later loop pass; by then
        // older rows are cleared and the new one is in pendingPositions.
        initHandler();
        Message msg = handler.obtainMessage(LOADING_ANIMATION_CMD, loadPosition, 0);
        handler.sendMessage(msg);
        // Old loading rows are cleared before the new position is added, so only the latest tap
        // stays pending.
        cancelLoadPosition();
        pendingPositions.add(loadPosition);
    }

    /**
     * 取消加载动画
     */
    private void cancelLoadPosition() {
        // 清楚所有歌曲item 的动画
        for (int i = 0; i < pendingPositions.size(); i++) {
            setListViewAnimation(CLEAR_ANIMATION_CMD, pendingPositions.get(i));
        }
        pendingPositions.clear();
    }

    private void playSong(int position) {
        // The loading icon is queued before playback is requested.
        setLoadPosition(position);
        if (getMediaList() != null) {
            JiShiHouBo.init();
            // 插入歌曲
            JiShiHouBo.insertAndPlay((AudioInfo) getMediaList().get(position));
        }
    }

    private void initHandler() {
        if (handler == null) {
            // The no-argument Handler constructor binds to the looper of the thread that first
            // calls initHandler.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only the loading command is posted, so only it is handled here.
                    if (msg.what == LOADING_ANIMATION_CMD) {
                        setListViewAnimation(LOADING_ANIMATION_CMD, msg.arg1);
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    public String getType() {
        return type;
    }

    /**
     * Each callback hands its work to the UI thread, and does so only while the activity exists
     * and is not finishing; the work runs only if the adapter exists.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onPause() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            // On pause the icon is set on the last known row instead of being
                            // looked up again.
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }

        @Override
        public void onResume() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            // When playback resumes, the playing row is found again and the old
                            // mark cleared if it moved.
                            checkPlayPosition();
                        }
                    }
                });
            }
        }

        @Override
        public void onMetaAvailable(AudioItem track) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }

        @Override
        public void onStop() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }

        @Override
        public void onAudioStarted(String filePath) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            // Once audio starts, all loading icons are cleared before the playing
                            // row is marked.
                            cancelLoadPosition();
                            checkPlayPosition();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int errorType) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            // An error clears the icon on the row last tapped; the base handler
                            // runs only when the activity is available.
                            setListViewAnimation(CLEAR_ANIMATION_CMD, loadPosition);
                        }
                    }
                });
                super.onError(errorType);
            }
        }
    }
}
