/*
 * Shows one kind of Qobuz search result (tracks, albums, artists or playlists, chosen by the type
 * string) as a paged list. A sticky event supplies the keyword. loadData asks QobuzManager for a
 * page, parses the JSON into the TrackCollection subclass for the type and appends it to items,
 * and the scroll listener requests the next page as the user nears the end. Taps on tracks start
 * playback, and a player-state listener, added in onStart and removed in onStop, moves the loading
 * and playing animations on the title text of visible rows. initUI must run before
 * initRecyclerView, because the latter wires up the adapter the former creates.
 */
package app.mediapager;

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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.qobuz.QobuzAlbumInfoActivity;
import com.zalvira.music.onlinesource.qobuz.QobuzArtistInfoActivity;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzArtistListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzTrackListBean;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.skinloader.SkinManager;

import app.event.IndexedItem;
import app.online.adapters.TidalFavoritesAdapter;
import app.online.model.PlaylistBean;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class QobuzListFragment extends BaseLoadingFragment {
    public TextView countText;
    public ProgressBar loadingBar;
    public TidalFavoritesAdapter adapter;
    public LinearLayoutManager layoutManager;
    public IndexableRecyclerView recyclerView;
    /**
     * items holds every result loaded for the current keyword, across all pages so far; its size
     * is also the offset of the next page request.
     */
    public List<OnlineTrack> items, pageItems;
    /**
     * Last page parsed; its total count decides whether the scroll listener may ask for more.
     */
    public TrackCollection currentResult;
    /**
     * Starts true, so a keyword that arrives before the fragment is shown is only recorded through
     * pendingRefresh and searched later in onHiddenChanged.
     */
    public boolean hidden = true;
    public boolean pendingRefresh = false;
    /**
     * Sent as the page limit; with 27, the third page is requested at offset 54.
     */
    public int pageSize = 27;
    public boolean loading = false;
    /**
     * Bumped on each new search; callbacks compare it with the value captured at request time, so
     * a reply to an older keyword is dropped instead of being mixed into the new list.
     */
    private int searchGeneration = 0;

    public String type = "", keyword = "";
    public List<ItemModel> itemModels = new ArrayList<>();

    public PlayerListener playerListener = new PlayerListener();
    /**
     * Adapter row currently shown as playing, or -1; checkPlayPosition clears its animation when
     * playback moves to another row.
     */
    public int playingPosition = -1;
    /**
     * Row of the last tapped track, used by the player error callback to clear its loading
     * animation.
     */
    public int loadPosition = -1;
    /**
     * These values are both switch cases in setListViewAnimation and the what code of handler
     * messages.
     */
    public final int modePlay = 1, modeLoad = 2, modeClear = 3;

    public QobuzListFragment() {
    }

    @SuppressLint("ValidFragment")
    public QobuzListFragment(String type) {
        this.type = type;
        // Kept in the arguments too, so a fragment that the system recreates reads it back.
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    /**
     * Cache of items converted for the player, rebuilt by getMediaList.
     */
    public MediaList<AudioInfo> mediaList;
    public Handler handler;
    /**
     * Rows that carry a loading animation; setLoadPosition clears it before adding, so after each
     * tap it holds one entry.
     */
    public List<Integer> loadingPositions = new ArrayList<>();

    /**
     * Removes the drawable from each recorded loading row, then forgets them.
     */
    private void cancelLoadPosition() {
        for (int i = 0; i < loadingPositions.size(); i++) {
            setListViewAnimation(modeClear, loadingPositions.get(i));
        }
        loadingPositions.clear();
    }

    /**
     * Finds the player's current audio in this list, stores that index as both load and play
     * position in the adapter, and redraws the playing animation. If the row moved, say from 2 to
     * 5, row 2's drawable is cleared before playingPosition becomes 5. It returns early when
     * nothing is playing or no list exists yet.
     */
    private void checkPlayPosition() {
        AudioInfo curInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (null == curInfo) {
            return;
        }
        if (null == getMediaList()) {
            return;
        }
        int position = getMediaList().indexOf(curInfo);
        adapter.setLoadPlayPosition(position);
        adapter.setCurrentPlayPosition(position);
        setPlayOrPausePlayAnimation(true);

        if (playingPosition != -1 && playingPosition != position) {
            setListViewAnimation(modeClear, playingPosition);
        }
        playingPosition = position;
    }

    /**
     * Rebuilds when there is no cache or the sizes differ. loadData also nulls the cache after
     * every page, so a new search with the same result count still gets a fresh list. Returns null
     * only while items is still null, before initRecyclerView.
     */
    private MediaList getMediaList() {
        if (null != items) {
            if (null == mediaList || mediaList.size() != items.size()) {
                mediaList = QobuzManager.getInstance().createMediaList(items);
            }
        }
        return mediaList;
    }

    /**
     * Created lazily on the first tap, so it binds to that thread's looper. Posting modeLoad
     * defers the loading animation to a later pass of the message loop.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == modeLoad) {
                        setListViewAnimation(modeLoad, msg.arg1);
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Runs after initUI, because it hands the adapter created there to the list and hooks its item
     * and option clicks.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new TidalFavoritesAdapter.ItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                onClickItem(pos);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // items must exist before the adapter is attached and before any search, since loadData
        // and the scroll listener read its size.
        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        adapter.setOnOptionClickListener(new TidalFavoritesAdapter.OptionClickListener() {
            @Override
            public void onOptionClick(int pos) {
                onClickOptionButton(pos);
            }
        });

        // Paging check on each stop of scrolling: it only fires when no request is pending and the
        // server total exceeds what is loaded.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        if (!loading) {
                            if (currentResult != null
                                    && currentResult.getTotalNumberOfItems() > items.size()) {
                                // Either the last visible row is within 20 of the end or two
                                // thirds of the way down. With 27 rows, 27-20 = 7 and 27*2/3 = 18
                                // (multiplied first, integer division), so any last visible row
                                // past 7 loads the next page; with 81 rows the bounds are 61 and
                                // 54.
                                if (lastVisibleItem > adapter.getItemCount() - 20 || lastVisibleItem >= adapter.getItemCount() * 2/3) {
                                    loadData(true);
                                }
                            }
                        }

                        // While a page is still pending and the user has reached the last three
                        // rows, the spinner is shown so the wait is visible.
                        if (loading && lastVisibleItem >= adapter.getItemCount() - 3) {
                            loadingBar.setVisibility(View.VISIBLE);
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
     * The adapter is built with type, so type must already be read from the arguments, as
     * onCreateView does.
     */
    private void initUI(View V) {
        recyclerView = (IndexableRecyclerView) V.findViewById(R.id.recyclerView);
        loadingBar = (ProgressBar) V.findViewById(R.id.loadingProgressBar);
        adapter = new TidalFavoritesAdapter(getActivity(), type);

        countText = (TextView) V.findViewById(R.id.count);
        SkinManager.getInstance().tintIndeterminateProgress(loadingBar);
    }

    /**
     * Dispatch by result type; tracks play in place, albums and playlists open the album screen,
     * artists the artist screen; any other type ignores the tap.
     */
    private void onClickItem(int pos) {
        if (type.equals("TRACKS")) {
            playSong(pos);
        } else if (type.equals("ALBUMS") || type.equals("PLAYLISTS")) {
            openAlbum(items.get(pos));
        } else if (type.equals("ARTISTS")) {
            openArtist(items.get(pos));
        }
    }

    /**
     * Tracks pass the player list so the menu works on AudioInfo entries; collections pass the raw
     * items. The integer argument differs per type.
     */
    private void onClickOptionButton(int pos) {
        if (type.equals("TRACKS")) {
            QobuzOptionMenuUtil.showSongMenu(getActivity(), 1, getMediaList(), pos);
        } else if (type.equals("ALBUMS") || type.equals("PLAYLISTS")) {
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 3, items, pos);
        } else if (type.equals("ARTISTS")) {
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 4, items, pos);
        }
    }

    /**
     * Marks the row as loading before playback starts; the index into the media list matches the
     * adapter row only because both are built from items in the same order.
     */
    private void playSong(int pos) {
        setLoadPosition(pos);
        if (null != getMediaList()) {
            JiShiHouBo.init();
            JiShiHouBo.insertAndPlay((AudioInfo) getMediaList().get(pos));
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Applies an animation to the title of one row, but only if it is on screen. Children are
     * counted from the first visible row, so with row 10 first visible, position 13 is child 3; a
     * position above the screen gives a negative index and is skipped.
     */
    private void setListViewAnimation(int mode, int position) {
        if (null == layoutManager) {
            return;
        }
        TextView textView = null;
        int childIndex = position - (layoutManager.findFirstVisibleItemPosition());
        if (childIndex >= 0) {
            // child views are indexed relative to the first visible item
            View listViewItem = recyclerView.getChildAt(childIndex);
            if (null == listViewItem) {
                return;
            }

            if (recyclerView == null) {
                return;
            }
            if (recyclerView.getChildViewHolder(listViewItem)!=null) {
                textView = ((TidalFavoritesAdapter.FavViewHolder)recyclerView.getChildViewHolder(listViewItem)).titleView;
            }
        }
        if (textView == null) {
            return;
        }
        switch (mode) {
            // The playing animation is only drawn once the adapter has a playing position.
            case modePlay:
                if (adapter.playingPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), textView);
                break;
            // Loading also records the row in the adapter as the load position before drawing.
            case modeLoad:
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), textView);
                break;
            case modeClear:
                textView.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }
        // Redraws all rows after any change so the adapter can rebind its own state.
        adapter.notifyDataSetChanged();
    }

    /**
     * The modeLoad message is handled after this method returns, so the clearing of older loading
     * rows here always happens before the new row's animation is drawn, even when the same row is
     * tapped twice.
     */
    private void setLoadPosition(int position) {
        loadPosition = position;
        initHandler();
        Message msg = handler.obtainMessage(modeLoad, position, 0);
        handler.sendMessage(msg);
        if (loadingPositions.size() > 0) {
            cancelLoadPosition();
        }
        loadingPositions.add(position);
    }

    /**
     * With play true, the row is looked up again from SydaVik's current audio; with false, the
     * stored playingPosition is reused, as the player listener does on pause, stop and new
     * metadata.
     */
    private void setPlayOrPausePlayAnimation(boolean play) {
        int position = playingPosition;
        if (play) {
            SydaVik sydaVik = SydaVik.getInstance();
            position = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
        }
        setListViewAnimation(modePlay, position);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A fresh search (isLoadMore false) empties items and starts a new generation; a load more
     * keeps items so the offset continues, e.g. 27 after one page and 54 after two. loading is set
     * first so the scroll listener issues no second request meanwhile.
     */
    public final void loadData(boolean isLoadMore) {
        loading = true;
        if (!isLoadMore) {
            searchGeneration++;
            loadingBar.setVisibility(View.VISIBLE);
            items.clear();
        }
        final int generation = searchGeneration;
        int offset = items.size();
        // Limit and offset are sent as strings.
        QobuzManager.getInstance().search(keyword, type, pageSize+"", offset+"", new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair param) {
                if (generation != searchGeneration) {
                    return;
                }
                // The reply's JSON text comes in the name field of the pair.
                String data = param.getName();
                // The parse class follows the type string, so each type gets its own result bean
                // while the loop below works through the common TrackCollection interface.
                if (type.equals("TRACKS")) {
                    currentResult = JSON.parseObject(data, QobuzTrackListBean.class);
                } else if (type.equals("ALBUMS")) {
                    currentResult = JSON.parseObject(data, QobuzAlbumListBean.class);
                } else if (type.equals("ARTISTS")) {
                    currentResult = JSON.parseObject(data, QobuzArtistListBean.class);
                } else if (type.equals("PLAYLISTS")) {
                    currentResult = JSON.parseObject(data, QobuzPlaylistListBean.class);
                }
                for (int i = 0; i < currentResult.getSize(); i++) {
                    OnlineTrack item = currentResult.getItem(i);
                    items.add(item);
                }

                // The whole list is handed to the adapter again, and the player list is dropped so
                // the next getMediaList rebuilds it with the new rows.
                adapter.setData(items);
                mediaList = null;
                loading = false;
                loadingBar.setVisibility(View.GONE);
                // Shows the server's total, not the number loaded so far.
                countText.setText(countText.getContext().getString(
                        R.string.total_count,
                        currentResult.getTotalNumberOfItems()));
            }

            @Override
            public void onError(Throwable throwable) {
                if (generation != searchGeneration) {
                    return;
                }
                loading = false;
                loadingBar.setVisibility(View.GONE);
                countText.setText(countText.getContext().getString(
                        R.string.tidal_search_result_count,
                        0));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // type is taken from the arguments on every creation, so a fragment the system rebuilds
        // with the empty constructor still knows its type before initUI uses it.
        View view = inflater.inflate(R.layout.qobuz_fragment_music_list, null);
        type = getArguments().getString("type");
        initUI(view);
        initRecyclerView();
        registerEventBus();
        return view;
    }

    public String getType() {
        return type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * Sticky, so a keyword posted before this fragment registered is still delivered when it
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem item) {
        switch (item.getCount()) {
            case 13: // keyword acquired
                keyword = (String)item.getPayload();
                // A hidden fragment only records the request; onHiddenChanged runs the search when
                // it is shown.
                if (hidden == true) {
                    pendingRefresh = true;
                } else {
                    loadData(false);
                }
                break;
        }
    }

    /**
     * Passes name, cover and artist id to the artist screen as intent extras; the id is turned
     * into a string.
     */
    public void openArtist(OnlineTrack item) {
        ItemModel model = ItemModel.create(item);
        Intent intent = new Intent(getActivity(), QobuzArtistInfoActivity.class);
        intent.putExtra("ClassifyName", model.mName);
        intent.putExtra("Name", model.mName);
        intent.putExtra("CoverUrl", model.mImageUrl);
        intent.putExtra("ArtistId", model.mContentId + "");

        getActivity().startActivity(intent);
    }

    /**
     * The album data travels as a sticky event rather than intent extras, so the started activity
     * can read it once it registers with the bus. The ids are narrowed to int for the bean.
     */
    public void openAlbum(OnlineTrack item) {
        ItemModel model = ItemModel.create(item);
        Intent intent = new Intent(getActivity(), QobuzAlbumInfoActivity.class);
        startActivity(intent);
        EventBus.getDefault().postSticky(new IndexedItem(46, 45,
                new PlaylistBean(
                        type,
                        (int)model.mId,
                        model.mUuid,
                        model.mName,
                        model.mImageUrl,
                        model.mDescription,
                        model.mArtist,
                        (int)model.mArtistId
                )
        ));
    }

    /**
     * Runs a search deferred while hidden, and leaves any active batch selection when visibility
     * changes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;

        if (!hidden && pendingRefresh) {
            loadData(false);
            pendingRefresh = false;
        }

        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }


    /**
     * Only track lists follow the player: the playing row is synced first, then the listener is
     * added for later changes.
     */
    @Override
    public void onStart() {
        if (type.equals("TRACKS")) {
            if (null != adapter) {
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
        if (null != playerListener) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }

    public void updateUIForCall() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns player-state callbacks into row animation updates; each runnable checks adapter
     * because callbacks can arrive before the view exists.
     */
    public class PlayerListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onAudioStarted(String str) {
            // Each player callback moves to the UI thread before touching views. It does nothing
            // when getActivity() is null or finishing.
            if (null != getActivity() && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != adapter) {
                            // A started track ends the loading phase, so loading rows are cleared
                            // before the playing row is marked.
                            cancelLoadPosition();
                            checkPlayPosition();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int code) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (null != adapter) {
                                    // On a playback error, the loading animation of the last
                                    // tapped row is removed.
                                    setListViewAnimation(modeClear, loadPosition);
                                }
                            }
                        }
                );
                // The base handler is called on the callback's own thread, not in the posted
                // runnable.
                super.onError(code);
            }
        }

        @Override
        public void onMetaAvailable(AudioItem item) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != adapter) {
                            // New metadata redraws the playing animation at the stored row without
                            // looking it up again.
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }

        @Override
        public void onPause() {
            if (null != getActivity() && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (null != adapter) {
                                    setPlayOrPausePlayAnimation(false);
                                }
                            }
                        }
                );
            }
        }

        @Override
        public void onResume() {
            if (null != getActivity() && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (null != adapter) {
                                    // Resuming re-syncs with the player's current audio, since
                                    // playback may have moved to another track.
                                    checkPlayPosition();
                                }
                            }
                        }
                );
            }
        }

        @Override
        public void onStop() {
            if (null != getActivity() && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (null != adapter) {
                                    setPlayOrPausePlayAnimation(false);
                                }
                            }
                        }
                );
            }
        }
    }
}
