/*
 * Shows one paged list for a Tidal artist (top tracks, albums or similar artists, picked by
 * `type`) and keeps the play and loading markers on its rows in step with the player. onCreateView
 * builds the views and adapter, then loadArtistItems fetches the first page into `items`; the
 * scroll listener appends further pages while `listResponse` reports more items than are held. For
 * "tracks", a tap passes a subscription check and reaches playSong, which marks the row as loading
 * through the handler. A PlayerStateListener, registered in onStart and removed in onStop, then
 * moves the markers through setListViewAnimation. `mediaList` is rebuilt on demand from `items` by
 * getMediaList.
 */
package app.tidal.ui;

import app.event.IndexedItem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.tidal.TidalArtistInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.online.model.PlaylistBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.TidalFavInfoListAdapter;

import org.greenrobot.eventbus.EventBus;

public class TidalArtistInfoFragment extends BaseLoadingFragment {

    /**
     * Tag for the log line written when the similar-artists request fails.
     */
    public static final String TAG = "TidalArtistInfoFragment";
    public IndexableRecyclerView recyclerView;
    public TidalFavInfoListAdapter adapter;
    /**
     * `items` is the list handed to the adapter; it is created in initRecyclerView and filled only
     * by the load callbacks.
     */
    public List<OnlineTrack> items, cachedItems;
    public Handler handler;
    public ProgressBar progressBar;
    public LinearLayoutManager layoutManager;
    /**
     * Playable view of `items`, built by getMediaList; each page load sets it to null so the next
     * use rebuilds it with the new rows.
     */
    public MediaList<AudioInfo> mediaList;
    /**
     * Last page response; its total item count decides whether scrolling may request another page.
     */
    public TrackCollection listResponse;
    public String title = "";
    public boolean hidden = true;
    public boolean firstLoad = false;
    /**
     * Sent as the page limit; the offset is 0 for a fresh load and the current item count when
     * appending.
     */
    public int pageSize = 50;
    /**
     * True from the start of a request until either callback runs; blocks the scroll listener from
     * starting another page.
     */
    public boolean loading = false;
    public String type = "";  // tracks, artists, albums, playlists
    public String artistId = "";
    /**
     * Added to the player only for "tracks" in onStart and removed in onStop.
     */
    public PlayerStateListener playerListener = new PlayerStateListener();
    /**
     * Row last marked as playing, or -1; kept so that row can be cleared when playback moves
     * elsewhere.
     */
    public int playingPosition = -1;
    /**
     * Row whose playback was last requested; its load marker is cleared if the player reports an
     * error.
     */
    public int loadingPosition = -1;
    /**
     * Animation kinds for setListViewAnimation; animLoad is also used as the Message.what value in
     * the handler.
     */
    public final int animCurPlay = 1;
    public final int animLoad = 2;
    public final int animClear = 3;
    /**
     * Rows currently showing the load marker; cancelLoadPosition clears each one and empties the
     * list.
     */
    public List<Integer> loadingPositions = new ArrayList<>();

    /**
     * Each callback runs on the UI thread and only while the activity is alive and the adapter
     * exists. Pause, stop and new metadata all reapply the play marker at `playingPosition`.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {

        @Override
        public void onPause() {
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
        public void onError(int error) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            setListViewAnimation(animClear, loadingPosition);
                        }
                    }
                });
                super.onError(error);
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
        public void onMetaAvailable(AudioItem trackMeta) {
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
        public void onAudioStarted(String path) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            cancelLoadPosition();
                            checkPlayPosition();
                        }
                    }
                });
            }
        }
    }

    /**
     * The three branches differ only in the TidalManager call and the bean class used to parse the
     * reply. Example: with 50 items held and append true, the request asks for limit "50" at
     * offset "50" and the new rows are added after the old ones. With append false, the old rows
     * are dropped only once the reply arrives. On error, `loading` is reset and the progress bar
     * hidden, and `items` is left untouched.
     */
    private void loadArtistItems(final boolean append) {
        loading = true;
        int offset = 0;
        if (!append) {
            // Only a fresh load shows the bar here; during an append the scroll listener shows it
            // when the user reaches the end.
            progressBar.setVisibility(View.VISIBLE);
        }

        if (type.equals("tracks")) {
            TidalManager.getInstance().getTopTracksOnArtist(artistId, ""+pageSize, ""+(append ? items.size() : offset), new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(final IdNamePair idNamePair) {
                    // The reply JSON arrives in the name field of the pair and is parsed into the
                    // track list bean.
                    listResponse = JSON.parseObject(idNamePair.getName(), TidalTrackListBean.class);
                    if (!append && items.size() > 0) {
                        items.clear();
                    }
                    for (int i = 0; i < listResponse.getSize(); i++) {
                        items.add(listResponse.getItem(i));
                    }
                    adapter.setData(items);
                    // Forces getMediaList to rebuild, so playback indexes match the new rows.
                    mediaList = null;
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable throwable) {
                    // Resetting the flag lets a later scroll retry the page.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else if (type.equals("albums")) {
            TidalManager.getInstance().getAlbumsOnArtist(artistId, ""+pageSize, ""+(append ? items.size() : offset), new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(final IdNamePair idNamePair) {
                    listResponse = JSON.parseObject(idNamePair.getName(), TidalAlbumListBean.class);
                    if (!append && items.size() > 0) {
                        items.clear();
                    }
                    for (int i = 0; i < listResponse.getSize(); i++) {
                        items.add(listResponse.getItem(i));
                    }
                    adapter.setData(items);
                    mediaList = null;
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable throwable) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else if (type.equals("artists")) {
            TidalManager.getInstance().getSimilarOnArtist(artistId, ""+pageSize, ""+(append ? items.size() : offset), new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(final IdNamePair idNamePair) {
                    listResponse = JSON.parseObject(idNamePair.getName(), TidalArtistListBean.class);
                    if (!append && items.size() > 0) {
                        items.clear();
                    }
                    for (int i = 0; i < listResponse.getSize(); i++) {
                        items.add(listResponse.getItem(i));
                    }
                    adapter.setData(items);
                    mediaList = null;
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.e(TAG, "onError: " + throwable.getMessage());
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * 动画相关
     */
    private void cancelLoadPosition() {
        // Clears the marker on every recorded row, then forgets them all.
        for (int i = 0; i < loadingPositions.size(); i++) {
            setListViewAnimation(animClear, loadingPositions.get(i));
        }

        loadingPositions.clear();
    }

    /**
     * Finds the player's current audio in this list and points the adapter's load and play
     * positions at it before drawing the play marker. Example: `playingPosition` 3 and a new
     * position 5 clears row 3 and stores 5. Nothing changes when nothing is playing or there is no
     * media list.
     */
    private void checkPlayPosition() {
        AudioInfo cur = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (cur == null) {
            return;
        }
        MediaList medialist = getMediaList();
        if (medialist == null) {
            return;
        }
        int position = medialist.indexOf(cur);
        adapter.setLoadPlayPosition(position);
        adapter.setCurrentPlayPosition(position);
        setPlayOrPausePlayAnimation(true);

        // Clears the old row only when playback moved to a different one.
        if (playingPosition != -1 && playingPosition != position) {
            setListViewAnimation(animClear, playingPosition);
        }

        playingPosition = position;
    }

    /**
     * Rebuilds when the cache is missing or its size differs from `items`, for example 50 cached
     * entries against 100 rows after an append. It returns null only while `items` is null.
     */
    private MediaList getMediaList() {
        if (items != null && (mediaList == null || mediaList.size() != items.size()))
            mediaList = TidalManager.getInstance().createMediaList(items);

        return mediaList;
    }

    /**
     * Created once and bound to the looper of the thread that first calls it; only animLoad
     * messages draw anything, and all others go to the default handling.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new Handler() {

                @Override
                public void handleMessage(Message message) {
                    if (message.what == animLoad) {
                        setListViewAnimation(animLoad, message.arg1);
                    }

                    super.handleMessage(message);
                }
            };
        }
    }

    /**
     * Creates `items`, so this must run before loadArtistItems; the adapter from initUI must
     * already exist.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new TidalFavInfoListAdapter.TidalItemClickListener() {
            @Override
            public void OnItemClick(int index) {
                onClickItem(index);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);

        adapter.setOnOptionClickListener(new TidalFavInfoListAdapter.TidalOptionClickListener() {
            @Override
            public void onOptionClick(int index) {
                onClickOptionButton(index);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Next-page check when scrolling stops. It runs only if no request is in flight
                // and the total exceeds the rows held.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        if (!loading && null != listResponse && listResponse.getTotalNumberOfItems() > items.size()) {
                            // Example with 50 rows: the thresholds are 30 and 33 (integer
                            // division), so a last visible row of 31 starts a load. With 100 rows
                            // the 2/3 rule fires first, at 66.
                            if (lastVisibleItem > adapter.getItemCount() - 20 || lastVisibleItem >= adapter.getItemCount() * 2 / 3) {
                                loadArtistItems(true);
                            }
                        }
                        // If a page is still loading when the user reaches the last three rows,
                        // the bar is shown so the wait is visible.
                        if (loading && lastVisibleItem >= adapter.getItemCount() - 3) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The adapter is created with `type`, so `type` must be set through the constructor before the
     * view is built.
     */
    private void initUI(View view) {
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.recyview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        recyclerView.setFastScrollEnabled(false);
        adapter = new TidalFavInfoListAdapter(getActivity(), type);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    /**
     * For tracks, playback waits for the subscription check, and a failed check only shows a
     * toast. A tap on the row already playing opens the player screen through the host, which must
     * be a TidalArtistInfoActivity. Other types open the detail screen of the tapped entry.
     */
    private void onClickItem(final int index) {
        if (type.equals("tracks")) {
            TidalManager.getInstance().isSubscriptionHiFi(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isSubscription) {
                    if (PlayerManager.getInstance().isPlaying() && adapter.currentPlayPosition == index) {  // 播放当前列表，点击打开当前播放
                        TidalArtistInfoActivity activity = (TidalArtistInfoActivity) getActivity();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.startAudioPlayActivity();
                            }
                        });
                    } else {
                        playSong(index);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastTool.showToast(getActivity(),getString(R.string.hifi_not_tips));
                }
            });
        } else if (type.equals("albums") || type.equals("playlists")) {
            openPlaylistInfo(items.get(index));
        } else if (type.equals("artists")) {
            openArtistInfo(items.get(index));
        }
    }

    /**
     * 视图点击
     *
     * @param index 位置
     */
    private void onClickOptionButton(int index) {
        // Tracks pass the media list so the menu can act on playable entries; the other types pass
        // the raw rows.
        if (type.equals("tracks")) {
            TidalOptionMenuUtil.showMediaListMenu(getActivity(), 1, getMediaList(), index);
        } else if (type.equals("albums") || type.equals("playlists")) {
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 3, items, index);
        } else if (type.equals("artists")) {
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 4, items, index);
        }
    }

    /**
     * The row is marked as loading before playback is asked for, and onAudioStarted later swaps
     * that marker for the play marker.
     */
    private void playSong(int index) {
        setLoadPosition(index);
        if (getMediaList() != null) {
            getMediaList().get(index).play();
        }
    }

    /**
     * Maps an adapter position to a child view by subtracting the first visible position. Example:
     * first visible 10 and position 12 use child 2. Rows above the screen, or without a child
     * view, are left unchanged and no refresh is made. The refresh at the end runs only after a
     * row title was found.
     */
    private void setListViewAnimation(int what, int position) {
        if (layoutManager == null) {
            return;
        }
        // 第一个可见的item位置
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        TextView title = null;
        if (position - firstVisibleItem >= 0) {
            // 子视图下标相对于第一个可见的item
            View itemView = recyclerView.getChildAt(position - firstVisibleItem);
            if (itemView == null) {
                return;
            }

            if (recyclerView == null) {
                return;
            }

            if (recyclerView.getChildViewHolder(itemView) != null) {
                TidalFavInfoListAdapter.TidalViewHolder itemViewHolder = (TidalFavInfoListAdapter.TidalViewHolder) recyclerView.getChildViewHolder(itemView);
                title = itemViewHolder.title;
            }
        }

        if (title == null) {
            return;
        }

        switch (what) {
            case animCurPlay: {
                int curPlay = adapter.currentPlayPosition;
                // No play marker is drawn while the adapter has no current play position.
                if (curPlay == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), title);
                break;
            }
            case animLoad: {
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), title);
                break;
            }
            case animClear: {
                title.setCompoundDrawables(null, null, null, null);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The message is handled on a later pass of the looper, while the cancel runs now. So older
     * load markers are cleared first, then the new row is recorded for the next cancel.
     */
    private void setLoadPosition(int position) {
        loadingPosition = position;
        initHandler();
        Message message = handler.obtainMessage(animLoad, position, 0);
        handler.sendMessage(message);
        cancelLoadPosition();
        loadingPositions.add(position);
    }

    /**
     * Starting playback looks the current audio up in the media list; pausing or stopping reuses
     * the stored row.
     */
    private void setPlayOrPausePlayAnimation(boolean isStart) {
        int position;
        if (isStart) {
            SydaVik sydaVik = SydaVik.getInstance();
            AudioInfo meta = sydaVik.getCurrentPlayingAudioInfo();
            position = getMediaList().indexOf(meta);
        } else {
            position = playingPosition;
        }
        setListViewAnimation(animCurPlay, position);
    }

    /**
     * 打开此艺人信息
     */
    public void openArtistInfo(OnlineTrack item) {
        ItemModel info = ItemModel.create(item);
        Intent intent = new Intent(getActivity(), TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName", info.mName);
        intent.putExtra("Name", info.mName);
        intent.putExtra("CoverUrl", info.mImageUrl);
        intent.putExtra("ArtistId", "" + info.mContentId);
        getActivity().startActivity(intent);
    }

    /**
     * The event is posted sticky after the activity is started, so the new screen can still read
     * it when it subscribes later. Ids are narrowed to int for the bean.
     */
    public void openPlaylistInfo(OnlineTrack item) {
        ItemModel info = ItemModel.create(item);
        Intent intent = new Intent(getActivity(), TidalPlaylistInfoActivity.class);
        startActivity(intent);
        EventBus.getDefault().postSticky(new IndexedItem(40, 39, new PlaylistBean(this.type, (int) info.mId, info.mUuid,info.mName,
                info.mImageUrl, info.mDescription, info.mArtist, (int) info.mArtistId)));
    }

    public String getType() {
        return this.type;
    }

    /**
     * Android uses this constructor when it re-creates the fragment, in which case `type` and
     * `artistId` stay empty and no load branch matches.
     */
    public TidalArtistInfoFragment() {
    }

    @SuppressLint("ValidFragment")
    public TidalArtistInfoFragment(String type, String artistId) {
        this.type = type;
        this.artistId = artistId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tidal_favdetail_layout, null);

        initUI(view);
        initRecyclerView();
        loadArtistItems(false);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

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

    @Override
    public void onStop() {
        super.onStop();
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }
}
