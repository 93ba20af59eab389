/*
 * Shows one category of the user's Tidal favourites (tracks, albums, playlists or artists, chosen
 * by the type string) as a paged list and reacts to taps, option buttons and player events.
 * loadFavData fetches pages of pageSize items into items and hands them to the adapter; the scroll
 * listener asks for the next page when the user nears the end. Sticky StringHolder events for this
 * type trigger a reload, deferred through pendingRefresh while the fragment is hidden. For tracks,
 * a lazily built MediaList maps rows to playable audio, and a player listener plus a Handler move
 * the loading and now-playing indicators between row title views.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.tidal.TidalArtistInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalFavInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavTrackListBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.skinloader.SkinManager;

import app.event.IndexedItem;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.tidal.request.StringHolder;
import app.ui.adapters.TidalFavRecyclerAdapter;
import app.online.model.PlaylistBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalFavInfoFragment extends BaseLoadingFragment {
    public static final String TAG = "TidalFavInfoFragment";
    public IndexableRecyclerView recyclerView;
    /**
     * Only onHiddenChanged sets this false, so until the fragment has gone through a hide/show
     * change, matching events only set pendingRefresh instead of reloading.
     */
    public boolean hidden = true;
    /**
     * Set when a refresh event arrives while hidden; onHiddenChanged reloads on the next show, and
     * loadFavData clears it.
     */
    public boolean pendingRefresh = false;
    /**
     * Latest parsed page; its total item count, compared with items.size(), tells the scroll
     * listener whether more pages remain.
     */
    public TrackCollection listBean;             //当前数据
    /**
     * All pages fetched so far, in order; its size is the offset sent for the next page and the
     * adapter's data.
     */
    public List<OnlineTrack> items;
    /**
     * Sent as the request limit, as a decimal string.
     */
    public int pageSize = 30;
    /**
     * True from the start of a request until either callback runs; it keeps the scroll listener
     * from starting a second page request.
     */
    public boolean loading = false;
    /**
     * One of "tracks", "albums", "playlists" or "artists"; it selects the request, the bean class
     * to parse, the tap action and the option menu. Any other value, such as the empty default,
     * matches no branch.
     */
    public String type = "";
    public TidalFavRecyclerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public Handler handler;
    /**
     * Cache built from items by getMediaList; set to null whenever a page arrives so it is
     * rebuilt.
     */
    public MediaList<AudioInfo> mediaList;
    public ProgressBar progressBar;
    public List<OnlineTrack> cachedItems;

    public TidalFavInfoFragment.PlayerStateListener playerListener = new TidalFavInfoFragment.PlayerStateListener();
    /**
     * Also the row cleared by checkPlayPosition when playback moves elsewhere; -1 means none.
     */
    public int playPosition = -1;  //播放或暂停状态的adapter index
    public int loadPosition = -1;  //加载状态的adapter index
    /**
     * These three values are the action codes for setListViewAnimation; typeLoadPlay is also the
     * Message what handled in initHandler.
     */
    public final int typeCurPlay   = 1;
    public final int typeLoadPlay  = 2;
    public final int typeClear = 3;
    /**
     * Rows currently showing the loading indicator, so cancelLoadPosition can clear all of them.
     */
    public List<Integer> loadPositions = new ArrayList<>();

    public TidalFavInfoFragment() {
    }

    /**
     * Used to create each category's fragment; the no-argument constructor leaves type empty.
     */
    @SuppressLint("ValidFragment")
    public TidalFavInfoFragment(String type) {
        super();
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initUI must run first: it finds the views and creates the adapter that initRecyclerView
        // attaches.
        View view = inflater.inflate(R.layout.fragment_tidal_fav_classify_info,null);
        initUI(view);
        initRecyclerView();
        registerEventBus();
        progressBar.setVisibility(View.VISIBLE);
        // First page, offset 0; the progress bar shown above is hidden again by either callback.
        loadFavData(false);
        return view;
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Sticky, so an event posted before registration is still delivered once onCreateView
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(StringHolder stringHolder) {
        if (stringHolder.getValue().equals(type)) {
            if (!hidden) {
                loadFavData(false);
                // Drops any leftover loading marker because the list is being replaced.
                adapter.setLoadPlayPosition(-1);
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // A reload here also clears pendingRefresh; the adapter is redrawn either way so play
        // indicators reflect changes made while hidden.
        if (!hidden) {
            if (pendingRefresh) {
                loadFavData(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Leaving or entering this tab always ends an active batch selection.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    private void initUI(View view) {
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.fragment_Tidal_FavClassify_rv_local);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_Tidal_FavClassify_pb_loading);
        recyclerView.setFastScrollEnabled(true);
        // The adapter receives the same type so it can lay out rows for this category.
        adapter = new TidalFavRecyclerAdapter(getActivity(), type);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new TidalFavRecyclerAdapter.ItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                onClickItem(pos);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        // initUI enabled fast scroll; this turns it off again, so it ends disabled.
        recyclerView.setFastScrollEnabled(false);
        adapter.setOnOptionClickListener(new TidalFavRecyclerAdapter.OptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                onClickOptionButton(position);
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging is checked only once scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                        // Both conditions ask for the next page: within 20 rows of the end, or
                        // past two thirds of the list. With 90 rows, last visible 60 loads through
                        // the second test (60 >= 60) before the first (60 > 70) would.
                        if (!loading && listBean != null && listBean.getTotalNumberOfItems() > items.size()) {
                            if (lastVisibleItemPosition > adapter.getItemCount() - 20) {
                                loadFavData(true);
                            } else if (lastVisibleItemPosition >= adapter.getItemCount() * 2 / 3) {
                                loadFavData(true);
                            }
                        }

                        // While a page is in flight, the spinner shows only when the user is
                        // within the last three rows.
                        if (loading) {
                            if (lastVisibleItemPosition >= adapter.getItemCount() - 3) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * pos is an adapter index and also an index into items and the media list, which are built in
     * the same order.
     */
    private void onClickItem(final int pos) {
        if (type.equals("tracks")) {
            // Playback goes ahead on any successful subscription reply; only a failed check shows
            // the error toast.
            TidalManager.getInstance()
                    .isSubscriptionHiFi(new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // Tapping the row that is already playing opens the player screen
                            // instead of restarting; the host must be a TidalFavInfoActivity for
                            // this cast.
                            if (PlayerManager.getInstance().isPlaying() && adapter.playPosition == pos) {
                                ((TidalFavInfoActivity)getActivity()).startAudioPlayActivity();
                            } else {
                                playSong(pos);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            ToastTool.showToast(getActivity(), getString(R.string.get_subscriptions_error));
                        }
                    });
        } else if (type.equals("albums")
                || type.equals("playlists")) {
            // Albums and playlists share the same detail screen; the type is passed along in the
            // bean.
            openPlaylistInfo(items.get(pos));
        } else if (type.equals("artists")) {
            openArtistInfo(items.get(pos));
        }
    }

    private void onClickOptionButton(int pos) {
        if (type.equals("tracks")) {
            // The numeric first argument selects the menu variant; tracks pass the media list,
            // other types the raw items.
            TidalOptionMenuUtil.showMediaListMenu(getActivity(), 5, getMediaList(), pos);
        } else if (type.equals("albums")) {
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 6, items, pos);
        } else if (type.equals("playlists")) {
            // This cast needs items to come from a playlist page, which is true only while type is
            // "playlists"; private and public playlists get different menus.
            if (!((TidalFavPlaylistListBean.ItemsBean) items.get(pos)).getPlaylist().isPublicPlaylist()) {
                TidalOptionMenuUtil.showCollectionMenu(getActivity(), 8, items, pos);
            } else {
                TidalOptionMenuUtil.showCollectionMenu(getActivity(), 11, items, pos);
            }
        } else if (type.equals("artists")) {
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 7, items, pos);
        }
    }

    /**
     * The loading marker is set before play() so the row shows progress at once; onAudioStarted
     * later replaces it with the play indicator.
     */
    private void playSong(int pos) {
        setLoadPosition(pos);
        if (getMediaList() != null) {
            getMediaList().get(pos).play();
        }
        setPlayOrPausePlayAnimation(false);
    }

    private void loadFavData(final boolean loadMore) {
        loading = true;
        if (type.equals("playlists")) {
            TidalManager.getInstance()
                    .getAllFavPlaylist("" + pageSize, "" + (loadMore ? items.size() : 0), new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair result) {
                            // The response JSON is carried in the pair's name field.
                            listBean = JSON.parseObject(result.getName(), TidalFavPlaylistListBean.class);
                            if (listBean != null) {
                                // Clearing the cache makes getMediaList rebuild it from the new
                                // items.
                                mediaList = null;

                                // A refresh replaces the list; paging appends to it.
                                if (!loadMore) {
                                    if (items.size() > 0) {
                                        items.clear();
                                    }
                                }

                                for (int i = 0; i < listBean.getSize(); i++) {
                                    items.add(listBean.getItem(i));
                                }
                                adapter.setData(items);
                            }
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable error) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Tracks, albums and artists share one request, with type naming the favourites
            // category.
            TidalManager.getInstance()
                    .getInfoOnFav(type, "" + pageSize, "" + (loadMore ? items.size() : 0), new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair result) {
                            if (type.equals("tracks")) {
                                listBean = JSON.parseObject(result.getName(), TidalFavTrackListBean.class);
                            } else if (type.equals("albums")) {
                                listBean = JSON.parseObject(result.getName(), TidalFavAlbumListBean.class);
                            } else if (type.equals("artists")) {
                                listBean = JSON.parseObject(result.getName(), TidalFavArtistListBean.class);
                            }

                            if (listBean != null) {
                                mediaList = null;

                                if (!loadMore) {
                                    if (items.size() > 0) {
                                        items.clear();
                                    }
                                }

                                for (int i = 0; i < listBean.getSize(); i++) {
                                    items.add(listBean.getItem(i));
                                }
                                adapter.setData(items);
                            }
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable error) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
        // Runs as soon as the request is issued, before any callback, so a later event while
        // hidden can set it again.
        pendingRefresh = false;
    }

    /**
     * The detail screen gets its data through a sticky event rather than intent extras.
     */
    public void openPlaylistInfo(OnlineTrack item) {
        ItemModel itemModel = ItemModel.create(item);

        Intent intent = new Intent(getActivity(), TidalPlaylistInfoActivity.class);
        startActivity(intent);

        PlaylistBean bean = new PlaylistBean(type, (int)itemModel.mId, itemModel.mUuid,
                itemModel.mName, itemModel.mImageUrl, itemModel.mDescription,
                itemModel.mArtist, (int)itemModel.mArtistId);
        // Posted after startActivity; being sticky, it is still delivered when the new screen
        // registers for it.
        EventBus.getDefault().postSticky(new IndexedItem(40, 39, bean));
    }

    /**
     * The artist screen receives its name, cover and id as string extras; the id is turned into a
     * string by concatenation.
     */
    public void openArtistInfo(OnlineTrack item) {
        ItemModel itemModel = ItemModel.create(item);

        Intent intent = new Intent(getActivity(), TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName", itemModel.mName);
        intent.putExtra("Name", itemModel.mName);
        intent.putExtra("CoverUrl", itemModel.mImageUrl);
        intent.putExtra("ArtistId", "" + itemModel.mContentId);
        (getActivity()).startActivity(intent);
    }

    private void registerEventBus() {
        // The guards make repeated register or unregister calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public String getType() {
        return type;
    }

    /**
     * Only track lists show play state: the current row is marked before the listener starts
     * sending player updates.
     */
    @Override
    public void onStart() {
        if (type.equals("tracks")) {
            if (adapter != null) {
                checkPlayPosition();
                adapter.notifyDataSetChanged();
            }
            SydaVik.getInstance().addOnPlayerStateListener(playerListener);
        }
        super.onStart();
    }

    /**
     * The listener is removed whatever the type, which also covers the track case registered in
     * onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }

    /*播放状态监听*/
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        /**
         * Player callbacks are re-posted to the UI thread and skipped once the activity is gone or
         * finishing, because they touch views.
         */
        @Override
        public void onAudioStarted(String path) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            cancelLoadPosition();  //取消加载状态
                            checkPlayPosition();
                        }
                    }
                });
            }
        }

        @Override
        public void onMetaAvailable(AudioItem audio) {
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
        public void onPause() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        if (adapter != null) {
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
                            checkPlayPosition();
                        }
                    }
                });
            }

        }

        @Override
        public void onError(int err) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            setListViewAnimation(typeClear, loadPosition);
                        }
                    }
                });
                super.onError(err);
            }
        }
    }

    /**
     * With true, the row is looked up from the current audio's place in the media list; with
     * false, the last known playPosition is reused.
     */
    private void setPlayOrPausePlayAnimation(boolean isPlaying) {
        int position;
        if (isPlaying) {
            SydaVik sydaVik = SydaVik.getInstance();
            position = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
        } else {
            position = playPosition;
        }
        setListViewAnimation(typeCurPlay, position);
    }

    /**
     * The load animation is queued on the handler, so it runs after the synchronous clearing
     * below; re-tapping a row already loading therefore does not wipe its new indicator.
     */
    private void setLoadPosition(int position) {
        loadPosition = position;
        initHandler();
        Message msg = handler.obtainMessage(typeLoadPlay, position, 0);
        handler.sendMessage(msg); // 向Handler发送消息，
        cancelLoadPosition();  //取消其他加载的状态
        // Recorded after the clear so only the newest row stays in the list.
        loadPositions.add(position);
    }

    /*取消全部加载UI状态*/
    private void cancelLoadPosition() {
        // Each recorded row is reset to a plain title, then the list is emptied.
        for (int i = 0; i < loadPositions.size() ; i++) {
            setListViewAnimation(typeClear, loadPositions.get(i));
        }
        loadPositions.clear();
    }

    //检查当前在读音乐的位置
    private void checkPlayPosition() {
        // Returns early with nothing playing or no media list, leaving the indicators unchanged.
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audioInfo == null) return;
        if (getMediaList() == null) return;

        // Gives -1 when the playing audio is not in this list; setListViewAnimation then finds no
        // row and does nothing.
        int position = getMediaList().indexOf(audioInfo);
        adapter.setLoadPlayPosition(position);
        adapter.setCurrentPlayPosition(position);
        setPlayOrPausePlayAnimation(true);

        // When playback moved to another row, the old row's indicator is cleared before
        // playPosition is updated.
        if (playPosition != -1 && playPosition != position) {
            setListViewAnimation(typeClear, playPosition);
        }
        playPosition = position;
    }

    /**
     * Only rows currently on screen can be changed: the child index is the adapter position minus
     * the first visible position.
     */
    private void setListViewAnimation(int type, int position) {
        if (layoutManager == null) return;
        TextView textView = null;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // With the first visible row at 12 and position 15, child 3 is used; a negative result, or
        // a row past the last child, leaves textView null.
        int relativePos = position - firstPosition;
        if (relativePos >= 0) {
            View view = recyclerView.getChildAt(relativePos);
            if (view == null) return;
            RecyclerView listView = recyclerView;
            if (listView == null) return;

            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder != null) {
                TidalFavRecyclerAdapter.ItemViewHolder itemViewHolder = (TidalFavRecyclerAdapter.ItemViewHolder) recyclerView.getChildViewHolder(view);
                textView = itemViewHolder.titleView;
            }
        }

        // The adapter is refreshed only when a visible title view was found.
        if (textView == null) return;

        switch (type) {
            case typeCurPlay:   //播放和暂停时候
                // The now-playing indicator is skipped while the adapter records no play position.
                if (adapter.playPosition == -1) return;
                AnimationTool.setCurPlayAnimation(getActivity(), textView);
                break;
            case typeLoadPlay:   //加载过程中
                // Recorded in the adapter so the loading marker survives when the row is rebound.
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), textView);
                break;
            case typeClear:  //取消
                textView.setCompoundDrawables(null, null,null,null);
                break;
        }
        // Redraws all rows so rebound holders match the state stored in the adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * Created once and reused; it is first needed from playSong, called from a UI-thread callback,
     * so it is bound to the main looper.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // 2 is the typeLoadPlay value sent by setLoadPosition, with the row in
                        // arg1.
                        case 2:
                            setListViewAnimation(typeLoadPlay, msg.arg1);
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Returns null only if items and the cache are both null; otherwise it is rebuilt when missing
     * or when its size no longer matches items, as after a new page.
     */
    private MediaList getMediaList() {
        if(items != null){
            if ( mediaList == null || mediaList.size() != items.size() ) {
                mediaList = TidalManager.getInstance().createMediaList(items);
            }
        }
        return mediaList;
    }
}
