/*
 * Shows one category of Qobuz search results (tracks, albums, playlists or artists, picked by the
 * type string) in a recycler list and reacts to taps, option buttons and playback. A sticky event
 * with index 13 brings the keyword. If the fragment is visible it searches at once; otherwise
 * needReload defers the search until onHiddenChanged reports it visible. Each search asks
 * QobuzManager for pageSize items starting at the current list size and hands a
 * SearchResultCallback built around this fragment. For tracks, SydaVik player callbacks drive row
 * icons through setListViewAnimation, with loadingPositions and playingPosition recording which
 * rows carry an icon.
 */
package com.zalvira.music.onlinesource.qobuz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.qobuz.adapter.QobuzSearchInfoListAdapter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import app.mediapager.QobuzOptionMenuUtil;
import app.common.client.online.qobuz.MessageHandler;
import app.common.client.online.qobuz.SearchResultCallback;
import app.online.model.PlaylistBean;
import com.zalvira.music.skinloader.SkinManager;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class QobuzSearchInfoFragment extends BaseFragment {
    /**
     * Starts true, so a keyword that arrives before the fragment is first shown only sets
     * needReload instead of searching.
     */
    public boolean hidden = true;
    /**
     * Set when a keyword arrives while hidden; onHiddenChanged runs the search and resets it once
     * the fragment becomes visible.
     */
    public boolean needReload = false;
    /**
     * Sent as the page limit; the offset is the current result count, so after two full pages the
     * next request asks for 27 items at offset 54.
     */
    public int pageSize = 27;
    /**
     * Set at the start of every request; the scroll listener only asks for another page while this
     * is false.
     */
    public boolean loading = false;
    public List<OnlineTrack> searchItems;
    public List<OnlineTrack> searchItemsCache;
    public String type = "";
    public String keyword = "";
    public Handler handler;
    public List<ItemModel> itemModels = new ArrayList<ItemModel>();
    public QobuzSearchInfoListAdapter adapter;
    public IndexableRecyclerView recyclerView;
    public ProgressBar progressBar;
    public PlayerStateListener playerStateListener = new PlayerStateListener();
    public LinearLayoutManager layoutManager;
    /**
     * Row of the audio last found playing in the media list, or -1 when none is known.
     */
    public int playingPosition = -1;
    public int loadPosition = -1;
    /**
     * Built from searchItems and rebuilt whenever the two sizes differ, so indexes into it match
     * list positions.
     */
    public MediaList<AudioInfo> mediaList;
    /**
     * These three codes serve both as Handler message codes and as the cases in
     * setListViewAnimation.
     */
    public final int animPlay = 1;
    public final int animLoad = 2;
    public final int animClear = 3;
    /**
     * Rows that received the load animation and must have their icon cleared before another row is
     * marked.
     */
    public List<Integer> loadingPositions = new ArrayList<Integer>();
    public TextView searchCount;
    public SimpleOnlinePlaylist searchTask;

    public QobuzSearchInfoFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public QobuzSearchInfoFragment(String type) {
        super();
        this.type = type;
        // Kept in the arguments too, so a fragment that the system recreates reads it back.
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    public String getType() {
        return type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params from a container are not
        // applied to the root view.
        View view = inflater.inflate(R.layout.fragment_tidal_search, null);
        // Overwrites the field from the arguments, so the fragment must have been created through
        // the one-argument constructor or be given an equivalent "type" argument.
        type = getArguments().getString("type");
        // initUI creates the adapter, which initRecyclerView then wires up, so this order must
        // hold.
        initUI(view);
        initRecyclerView();
        // Registering here delivers any sticky keyword event already posted, which can trigger the
        // first search right away.
        registerEventBus();
        return view;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new H6_ItemViewConfig.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onClickItem(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Created before any search runs; loadSearchResults reads its size as the offset.
        searchItems = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        adapter.setOnOptionClickListener(new H6_ItemViewConfig.OptionClickListener() {
            @Override
            public void onOptionClick(View view, int position) {
                onClickOptionButton(position);
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, i.e. the
                // last row is reached.
                boolean scrollToBottom = !recyclerView.canScrollVertically(1);

                // dy > 0 limits paging to downward scrolls, and the loading check stops a second
                // request while one is pending.
                if (dy > 0 && !loading && scrollToBottom) {
                    loadSearchResults(true);
                }
            }
        });
    }

    /**
     * A fresh search (needAppend false) clears the list, so the offset becomes 0 and the spinner
     * shows; appending keeps the items, e.g. 27 loaded gives offset 27.
     */
    private void loadSearchResults(boolean needAppend) {
        loading = true;
        if (!needAppend) {
            progressBar.setVisibility(View.VISIBLE);
            searchItems.clear();
        }

        int offset = searchItems.size();
        QobuzManager.getInstance().search(keyword, type, "" + pageSize, "" + offset, new SearchResultCallback(this));

    }

    /**
     * Queues the load animation for the row, clears icons from rows marked earlier, then records
     * this row. Because sendMessage only queues the message, the clearing below runs before the
     * handler sees it.
     */
    private void setLoadPosition(int loadPosition) {
        this.loadPosition = loadPosition;
        initHandler();
        Message loadMsg = handler.obtainMessage(animLoad, loadPosition, 0);
        handler.sendMessage(loadMsg);

        cancelLoadPosition();

        loadingPositions.add(loadPosition);
    }

    private MediaList getMediaList() {
        // A size check is the only trigger for a rebuild, e.g. appending a page takes searchItems
        // from 27 to 54 and forces a new list.
        if (searchItems != null && (mediaList == null || mediaList.size() != searchItems.size())) {
            mediaList = QobuzManager.getInstance().createMediaList(searchItems);
        }
        return mediaList;
    }

    /**
     * Track rows open the song menu with the media list, while collection rows pass the raw search
     * items.
     */
    private void onClickOptionButton(int position) {
        if (type.equals("TRACKS")) {
            QobuzOptionMenuUtil.showSongMenu(getActivity(), 1, getMediaList(), position);
        } else if (type.equals("ALBUMS") || type.equals("PLAYLISTS")) {
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 3, searchItems, position);
        } else if (type.equals("ARTISTS")) {
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 4, searchItems, position);
        }
    }

    /**
     * Tracks play in place; albums and playlists share one detail screen; artists open their own
     * screen.
     */
    private void onClickItem(int position) {
        if (type.equals("TRACKS")) {
            playSong(position);
        } else if (type.equals("ALBUMS") || type.equals("PLAYLISTS")) {
            openAlbumInfo(searchItems.get(position));
        } else if (type.equals("ARTISTS")) {
            openArtistInfo(searchItems.get(position));
        }
    }

    private void playSong(int position) {
        // The row is marked as loading before playback is asked for, so the icon shows even if the
        // media list turns out null.
        setLoadPosition(position);
        if (getMediaList() != null) {
            JiShiHouBo.init();
            // The item is cast to AudioInfo because getMediaList returns a raw MediaList.
            JiShiHouBo.insertAndPlay((AudioInfo) getMediaList().get(position));
        }
    }

    private void cancelLoadPosition() {
        for (int i = 0; i < loadingPositions.size(); i++) {
            setListViewAnimation(animClear, loadingPositions.get(i));
        }
        loadingPositions.clear();
    }

    /**
     * Maps an adapter position to an on-screen child by subtracting the first visible position,
     * e.g. first visible 10 and position 12 gives child 2. Rows above the screen give a negative
     * index and rows below give no child, so both return without change.
     */
    private void setListViewAnimation(int type, int position) {
        if (layoutManager == null) {
            return;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        TextView txtTitle = null;
        if (position - firstVisibleItem >= 0) {
            // child views are indexed relative to the first visible item
            View view = recyclerView.getChildAt(position - firstVisibleItem);
            if (view == null) {
                return;
            }

            if (recyclerView == null) {
                return;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder != null) {
                QobuzSearchInfoListAdapter.QobuzSearchInfoViewHolder vh = (QobuzSearchInfoListAdapter.QobuzSearchInfoViewHolder) recyclerView.getChildViewHolder(view);
                txtTitle = vh.lineOne;
            }
        }

        if (txtTitle == null) {
            return;
        }
        switch (type) {
            case animClear:
                txtTitle.setCompoundDrawables(null, null, null, null);
                break;
            case animLoad:
                // Records the loading row in the adapter before the animation is attached, so
                // later binds also know which row is loading.
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), txtTitle);
                break;
            case animPlay:
                // With no current play position in the adapter, the play icon is skipped and the
                // list is not refreshed.
                if (adapter.currentPlayPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), txtTitle);
                break;
            default:
                break;
        }
        // Forces a rebind so the adapter's stored play and load positions show on every row.
        adapter.notifyDataSetChanged();
    }

    /**
     * While playing, the row comes from SydaVik's current playing list; when paused, the last
     * recorded playingPosition is used instead.
     */
    private void setPlayOrPausePlayAnimation(boolean isPlaying) {
        int playingPosition = 0;
        if (isPlaying) {
            playingPosition = SydaVik.getInstance().getCurrentPlayingList().getPosition();
        } else {
            playingPosition = this.playingPosition;
        }
        setListViewAnimation(animPlay, playingPosition);
    }

    /**
     * Finds the current audio in the search results and stores its index as both the load and play
     * position in the adapter; indexOf gives -1 when the audio is not among the results.
     */
    private void checkPlayPosition() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audioInfo == null) {
            return;
        }

        if (getMediaList() == null) {
            return;
        }

        int playingPosition = getMediaList().indexOf(audioInfo);
        adapter.setLoadPlayPosition(playingPosition);
        adapter.setCurrentPlayPosition(playingPosition);
        setPlayOrPausePlayAnimation(true);

        // When playback moved to another row, the icon on the old row is cleared so only one row
        // shows it.
        if (this.playingPosition != -1 &&
                this.playingPosition != playingPosition) {
            setListViewAnimation(3, this.playingPosition);
        }

        this.playingPosition = playingPosition;
    }

    private void initUI(View view) {
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        adapter = new QobuzSearchInfoListAdapter(getActivity(), type);
        searchCount = (TextView) view.findViewById(R.id.search_count);

        // Tints the spinner to the current skin's colors.
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    /**
     * The handler is made lazily, on the first row marked as loading.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new MessageHandler(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem eventMessage) {
        // Sticky events are shared, so any index other than 13 is ignored.
        if (eventMessage.getIndex() != 13) {
            return;
        }

        keyword = (String) eventMessage.getPayload();
        if (!hidden) {
            loadSearchResults(false);
        } else {
            needReload = true;
        }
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
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view stops keyword events from reaching a fragment whose list no
        // longer exists.
        unregisterEventBus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Stored first so a keyword event handled later sees the current visibility.
        this.hidden = hidden;
        if (!hidden) {
            if (needReload) {
                loadSearchResults(false);
                needReload = false;
            }
        }
        // Any change of visibility cancels batch selection when batch mode is on.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Override
    public void onStart() {
        // Only track lists follow playback, so only they sync the play row and listen to the
        // player.
        if (type.equals("TRACKS")) {
            if (adapter != null) {
                checkPlayPosition();
                adapter.notifyDataSetChanged();
            }

            SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is removed whatever the type, even though onStart only adds it for tracks.
        if (playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
        }
    }

    public void updateUIForCall() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void openAlbumInfo(OnlineTrack item) {
        ItemModel itemModel = ItemModel.create(item);

        Intent itentInfo = new Intent(getActivity(), QobuzAlbumInfoActivity.class);
        startActivity(itentInfo);
        // Posted as sticky after the activity is started, so the activity can read the album even
        // if it subscribes after this post.
        EventBus.getDefault().postSticky(new IndexedItem(
                46,
                45,
                new PlaylistBean(
                        type, (int) itemModel.mId, itemModel.mUuid, itemModel.mName
                        , itemModel.mImageUrl, itemModel.mDescription, itemModel.mArtist, (int) itemModel.mArtistId)
        ));
    }

    public void openArtistInfo(OnlineTrack item) {
        ItemModel itemModel = ItemModel.create(item);
        final Intent intent = new Intent(getActivity(), QobuzArtistInfoActivity.class);
        intent.putExtra("ClassifyName", itemModel.mName);
        intent.putExtra("Name", itemModel.mName);
        intent.putExtra("CoverUrl", itemModel.mImageUrl);
        // The artist id is passed as a string.
        intent.putExtra("ArtistId", "" + itemModel.mContentId);
        getActivity().startActivity(intent);
    }

    /**
     * Every callback checks that the activity exists and is not finishing, then moves its work to
     * the UI thread with runOnUiThread because the work touches views and the adapter.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {

        @Override
        public void onAudioStarted(String s) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity can finish between posting this task and
                    // running it.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    checkPlayPosition();
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onResume() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPlayOrPausePlayAnimation(true);
                    adapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public void onPause() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPlayOrPausePlayAnimation(false);
                }
            });
        }

        @Override
        public void onStop() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Playback stopped, so no row is loading any more.
                    cancelLoadPosition();
                }
            });
        }

        @Override
        public void onError(int i) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An error resets the fragment and the adapter to the no-row state (-1), so no
                    // stale play or load icon stays on the list.
                    cancelLoadPosition();
                    if (adapter != null) {
                        adapter.setCurrentPlayPosition(-1);
                        adapter.setLoadPlayPosition(-1);
                    }
                    playingPosition = -1;
                    loadPosition = -1;
                }
            });

            super.onError(i);
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Metadata for the audio has arrived, so the loading icons are removed.
                    cancelLoadPosition();
                }
            });
        }
    }
}
