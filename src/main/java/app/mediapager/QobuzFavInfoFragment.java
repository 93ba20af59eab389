/*
 * Shows one Qobuz favourites list (tracks, albums, artists or playlists, picked by the type
 * string) in a paged RecyclerView and handles taps and option buttons on its rows. loadData asks
 * QobuzManager for a page of JSON, parses it into a TrackCollection, merges it into
 * itemsByPosition by absolute index and republishes items to the adapter; a scroll listener calls
 * it again in append mode as the user nears the end. For tracks, a tap builds a MediaList from
 * items and plays from it, while PlayerListener callbacks move the loading and now-playing markers
 * on the visible rows from the UI thread. A matching FavChangedEvent from EventBus reloads the
 * list, or sets pendingRefresh while the fragment is hidden so onHiddenChanged reloads it later.
 */
package app.mediapager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.qobuz.QobuzAlbumInfoActivity;
import com.zalvira.music.onlinesource.qobuz.QobuzArtistInfoActivity;
import com.zalvira.music.onlinesource.qobuz.QobuzFavouriteActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzFavAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzFavArtistListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzFavTrackListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.IndexedItem;
import app.online.adapters.QobuzFavInfoAdapter;
import app.online.event.FavChangedEvent;
import app.online.model.PlaylistBean;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QobuzFavInfoFragment extends  BaseLoadingFragment {
    public static final String TAG = "QobuzFavInfoFragment";
    /**
     * Compared by equals against "tracks", "albums", "artists" and "playlists"; onCreateView
     * overwrites it from the arguments bundle before anything else reads it.
     */
    public String type = "";
    public IndexableRecyclerView recyclerView;
    public QobuzFavInfoAdapter adapter;
    public MediaList<AudioInfo> mediaList;
    public LinearLayoutManager layoutManager;
    /**
     * Created in initRecyclerView, which must run before loadData because loadData reads
     * items.size() to compute the append offset.
     */
    public List<OnlineTrack> items;
    public List<OnlineTrack> pendingItems;

    public Handler handler;
    public ProgressBar progressBar;
    public boolean hidden = false;
    public boolean pendingRefresh = false;

    public TrackCollection pageBean;

    /**
     * Sent as a string with each request; with 33 rows loaded, the next append asks for offset 33
     * and fills keys 33 to 65.
     */
    public int pageSize = 33;

    public boolean loading = false;

    /**
     * Animation modes consumed by the switch in setListViewAnimation.
     */
    public final int modeCurrentPlay = 1;
    public final int modeLoadPlay = 2;
    public final int modeClear = 3;
    /**
     * Adapter position of the row last marked as playing, or -1 before any; checkPlayPosition uses
     * it to clear the old row when playback moves.
     */
    public int lastPlayPosition = -1;
    public int loadPosition = -1;
    /**
     * Rows currently showing the loading marker; cancelLoadPosition clears them all before a new
     * one is added.
     */
    public List<Integer> loadPositions = new ArrayList<>();
    /**
     * Keyed by absolute list index, so a page that comes back twice replaces its entries instead
     * of duplicating them; LinkedHashMap keeps first-insertion order, which becomes the order of
     * items.
     */
    public Map<Integer, OnlineTrack> itemsByPosition = new LinkedHashMap();
    public int pageOffset = 0;
    public PlayerListener playerListener = new PlayerListener();

    public QobuzFavInfoFragment() {
    }

    @SuppressLint("ValidFragment")
    public QobuzFavInfoFragment(String type) {
        this.type = type;
        // Kept in the arguments too, so a fragment that the system recreates reads it back.
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }


    // private data functions: START

    public final void loadData(final boolean append, boolean update) {
        this.loading = true;
        // Captured in a final local so each callback keys its page by the offset that was
        // requested, even if items changes before the response arrives.
        final int offset = append ? items.size() : 0;
        this.pageOffset = offset;

        if (type.equals("playlists")) {
            QobuzManager.getInstance().getUserPlaylists("" + pageSize, "" + pageOffset, update,
                    new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair result) {
                            // The playlist response is parsed into its own bean class and held as
                            // the shared TrackCollection that the scroll listener reads for the
                            // total count.
                            pageBean = JSON.parseObject(result.getName(), QobuzPlaylistListBean.class);

                            // A non-append load starts the map over once the first page comes
                            // back, so a failed refresh keeps the earlier pages.
                            if (!append) {
                                itemsByPosition.clear();
                            }
                            if (pageBean != null) {
                                for (int i = 0; i < pageBean.getSize(); i++) {
                                    itemsByPosition.put(offset + i, pageBean.getItem(i));
                                }
                            }
                            // items is rebuilt from the whole map rather than appended to, so the
                            // adapter always sees every stored page in key order.
                            items.clear();
                            items.addAll(itemsByPosition.values());
                            adapter.setData(items);

                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Neither items nor the map is touched, so the previous rows stay
                            // visible, and clearing loading lets the next idle scroll try again.
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // The offset expression matches the captured offset above; each favourites type uses
            // the same request and picks its bean class only when parsing the response.
            QobuzManager.getInstance().getUserFavorites(type,
                    "" + pageSize, "" + (append ? items.size() : 0),
                    update, new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair result) {
                            if (type.equals("tracks")) {
                                pageBean = JSON.parseObject(result.getName(), QobuzFavTrackListBean.class);
                            } else if (type.equals("albums")) {
                                pageBean = JSON.parseObject(result.getName(), QobuzFavAlbumListBean.class);
                            } else if (type.equals("artists")) {
                                pageBean = JSON.parseObject(result.getName(), QobuzFavArtistListBean.class);
                            }

                            if (!append) {
                                itemsByPosition.clear();
                            }
                            if (pageBean != null) {
                                for (int i = 0; i < pageBean.getSize(); i++) {
                                    itemsByPosition.put(offset + i, pageBean.getItem(i));
                                }
                            }
                            items.clear();
                            items.addAll(itemsByPosition.values());
                            // Dropping the cached MediaList makes getMediaList rebuild it from the
                            // new items, so playback indexes match the rows on screen.
                            mediaList = null;
                            adapter.setData(items);

                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
        // Cleared when the request is sent, not when it finishes, so a refresh that fails is not
        // retried by onHiddenChanged.
        pendingRefresh = false;
    }

    /**
     * Returns "" when the input is empty or fails to parse; for a missing key fastjson's getString
     * gives null, which is returned as is.
     */
    public final String getJsonString(String jsonMsg, String keyVal) {
        String msg = "";
        if (!TextUtils.isEmpty(jsonMsg)) {
            try {
                JSONObject jObj = JSON.parseObject(jsonMsg);
                msg = jObj.getString(keyVal);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        return msg;
    }

    // do: open page activity

    public void openArtistInfo(OnlineTrack onlineTrack) {
        // The artist screen gets its data as intent extras, with the numeric content id turned
        // into a string.
        ItemModel itemModel = ItemModel.create(onlineTrack);
        Intent intent = new Intent(getActivity(), QobuzArtistInfoActivity.class);
        intent.putExtra("ClassifyName", itemModel.mName);
        intent.putExtra("Name", itemModel.mName);
        intent.putExtra("CoverUrl", itemModel.mImageUrl);
        intent.putExtra("ArtistId","" +itemModel.mContentId);
        getActivity().startActivity(intent);
    }

    public void openAlbumInfo(OnlineTrack onlineTrack) {
        ItemModel itemModel = ItemModel.create(onlineTrack);

        Intent intent = new Intent(getActivity(), QobuzAlbumInfoActivity.class);
        startActivity(intent);

        // Posted sticky so QobuzAlbumInfoActivity, started just above, still receives the album
        // data if it subscribes after this post; albums and playlists both use this route, with
        // type telling them apart.
        EventBus.getDefault().postSticky(new IndexedItem(
                46, 45,
                new PlaylistBean(type, (int)itemModel.mId, itemModel.mUuid,
                        itemModel.mName, itemModel.mImageUrl, itemModel.mDescription, itemModel.mArtist, (int) itemModel.mArtistId)));
    }

    /**
     * For tracks, tapping the row the adapter marks as playing while the player runs opens the
     * player screen instead of restarting it; that path casts the host activity to
     * QobuzFavouriteActivity, so it needs that host.
     */
    private void onClickItem(int position) {
        if (type.equals("tracks")) {
            if ((PlayerManager.getInstance().isPlaying()) && (adapter.currentPlayPosition == position)) {
                ((QobuzFavouriteActivity) getActivity()).startAudioPlayActivity();
            } else {
                playSong(position);
            }
        } else if (type.equals("albums") || type.equals("playlists")) {
            OnlineTrack onlineTrack = items.get(position);
            openAlbumInfo(onlineTrack);
        } else if (type.equals("artists")) {
            // do: open artist content page
            OnlineTrack onlineTrack = items.get(position);
            openArtistInfo(onlineTrack);
        }
    }

    /**
     * Tracks hand the menu the MediaList so it can act on playable entries; the other types pass
     * the raw items list, each with its own menu code.
     */
    private void onClickOptionButton(int position) {
        if (type.equals("tracks")) {
            // show song menu
            QobuzOptionMenuUtil.showSongMenu(getActivity(), 5, getMediaList(), position);
        } else if (type.equals("albums")) {
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 6, items, position);
        } else if (type.equals("playlists")) {
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 8, items, position);
        } else if (type.equals("artists")) {
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 7, items, position);
        }
    }

    // do:  playSong directly

    private void playSong(int position) {
        // The row gets its loading marker before play is requested, so the user sees feedback
        // while the track starts; if getMediaList returns null nothing plays but the markers are
        // still refreshed.
        setLoadPosition(position);
        if (getMediaList() != null) {
            getMediaList().get(position).play();
        }
        setPlayOrPausePlayAnimation(false);
    }

    /**
     * Rebuilt only when missing or when its size no longer matches items; after an append grows
     * items from 33 to 66, the cached 33-entry list is replaced. List indexes are assumed to line
     * up with adapter positions.
     */
    private MediaList getMediaList() {
        if (items != null) {
            if (mediaList == null || mediaList.size() != items.size()) {
                mediaList = QobuzManager.getInstance().createMediaList(items);
            }
        }
        return mediaList;
    }

    // UI: START

    private void initUI(View view) {
        // initialize vertical scroll list data
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.song_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        recyclerView.setFastScrollEnabled(true);

        // The adapter gets the type so it can choose how to bind each row.
        adapter = new QobuzFavInfoAdapter(getActivity(),type);
    }

    private void initRecyclerView() {
        this.layoutManager = new LinearLayoutManager(getActivity());

        adapter.setOnItemClickListener(new QobuzFavInfoAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                onClickItem(position);
            }
        });

        recyclerView.setLayoutManager(this.layoutManager);
        // This fresh empty list is the one loadData later fills in place, so the field must not be
        // replaced elsewhere.
        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);

        // Fast scroll, enabled in initUI, ends up disabled once this runs.
        recyclerView.setFastScrollEnabled(false);
        adapter.setOnOptionClickListener(new QobuzFavInfoAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                onClickOptionButton(position);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling settles, not on every scrolled frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) return;

                int lastVisibleItemIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                // load the next page when the end of the list comes near
                if (!loading) {
                    // More pages are requested only while the server's total is larger than what
                    // is loaded.
                    if (pageBean != null && pageBean.getTotalNumberOfItems() > items.size()) {
                        // For n rows the first test fires past n-20 and the second at two thirds;
                        // with 33 rows that is 13 and 22, so row 14 triggers, while with 300 rows
                        // it is 280 and 200, so row 200 does. Short lists use the first rule and
                        // long lists the second.
                        if (lastVisibleItemIndex > adapter.getItemCount() - 20 ||
                                lastVisibleItemIndex >= adapter.getItemCount() * 2 / 3) {
                            loadData(true, false);
                        }
                    }
                }
                // Also true right after the call above, so the spinner shows only when the user is
                // within the last three rows while a page loads.
                if (loading) {
                    if (lastVisibleItemIndex >= adapter.getItemCount() - 3) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // UI drawing animation

    private void cancelLoadPosition() {
        // Clears the marker from every recorded row, then forgets them.
        for (int i = 0; i < loadPositions.size(); i++) {
            setListViewAnimation(modeClear, loadPositions.get(i));
        }
        loadPositions.clear();
    }

    /**
     * Only rows with an attached view are animated; the adapter position becomes a child index by
     * subtracting the first visible position, so with row 10 at the top, position 14 is child 4. A
     * position of -1 or one scrolled off above gives a negative index and nothing happens apart
     * from the adapter refresh below being skipped.
     */
    private void setListViewAnimation(int animationMode, int position) {
        TextView tv_mediaName = null;
        if (layoutManager == null) {
            return;
        }
        int childIndex = position - layoutManager.findFirstVisibleItemPosition();
        if (childIndex >= 0) {
            View view = recyclerView.getChildAt(childIndex);
            if (view == null) {
                return;
            }

            if (recyclerView == null) {
                return;
            }

            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
            if (childViewHolder != null) {
                // The cast assumes every holder in this list is the adapter's FavViewHolder, whose
                // title view carries the drawable marker.
                QobuzFavInfoAdapter.FavViewHolder holder = (QobuzFavInfoAdapter.FavViewHolder) recyclerView.getChildViewHolder(view);
                tv_mediaName = holder.titleView;
            }
        }
        if (tv_mediaName == null) {
            return;
        }
        switch (animationMode) {
            case modeLoadPlay:
                // The adapter also records the position so rows bound later show the same state.
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), tv_mediaName);
                break;
            case modeCurrentPlay:
                // Nothing is drawn when the adapter has no current-play row.
                if (adapter.currentPlayPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), tv_mediaName);
                break;
            case modeClear:
                tv_mediaName.setCompoundDrawables(null, null, null, null);
                break;
        }
        // A full refresh lets every bound row re-read the adapter's stored positions.
        adapter.notifyDataSetChanged();
    }

    /**
     * The load animation goes through the handler as message 2, so it runs on a later pass of the
     * main loop, after cancelLoadPosition below has cleared the old markers; tapping the same row
     * twice therefore still ends with it marked.
     */
    private void setLoadPosition(int position) {
        loadPosition = position;
        initHandler();
        Message message = handler.obtainMessage(2, position, 0);
        handler.sendMessage(message);

        cancelLoadPosition();
        loadPositions.add(position);
    }

    /**
     * With false it reuses lastPlayPosition; with true it looks up the current audio in the
     * MediaList, where indexOf gives -1 if absent and setListViewAnimation then does nothing.
     */
    private void setPlayOrPausePlayAnimation(boolean checkCurrentPlayState) {
        int pos = lastPlayPosition;
        if (checkCurrentPlayState) {
            SydaVik sydaVik = SydaVik.getInstance();
            pos = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
        }
        setListViewAnimation(modeCurrentPlay, pos);
    }

    /**
     * Syncs both adapter positions to the track the player reports, draws the play marker, and
     * clears the previous row only when playback has moved to a different one.
     */
    private void checkPlayPosition() {
        AudioInfo info = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (info == null) {
            return;
        }

        if (getMediaList() == null) {
            return;
        }

        int position = getMediaList().indexOf(info);
        adapter.setLoadPlayPosition(position);
        adapter.setCurrentPlayPosition(position);
        setPlayOrPausePlayAnimation(true);

        if (lastPlayPosition != -1 && lastPlayPosition != position) {
            setListViewAnimation(modeClear, lastPlayPosition);
        }

        lastPlayPosition = position;
    }

    /**
     * Created lazily with the no-argument constructor, so it binds to the looper of the calling
     * thread; the callers here all run on the main thread. Only message 2 is handled.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2:
                            setListViewAnimation(modeLoadPlay, msg.arg1);
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    public String getType() {
        return this.type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.audioconvert_fragment_qobuzfavinfo, null);
        // Reading from the arguments lets a fragment that the system recreated through the empty
        // constructor regain its type.
        type = getArguments().getString("type");
        initUI(contentView);
        initRecyclerView();

        // Register before the first load. A sticky FavChangedEvent delivered during registration
        // schedules a reload with updated data 500 ms after this first load.
        registerEventBus();

        // Shown before the first request; both loadData callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);
        loadData(false, false);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Unregistering only in onDestroy keeps events arriving while the fragment is stopped or
        // hidden, where the hidden flag defers them.
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            if (pendingRefresh) {
                loadData(false, true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if(BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Override
    public void onStart() {
        // Only the tracks list follows the player; it resyncs its markers first, because playback
        // may have changed while the fragment was stopped.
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
        // Removal runs for every type, including ones that never added the listener in onStart.
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }


    // DATA handler, listener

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

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FavChangedEvent event) {
        // Events for other favourite types are ignored; while hidden the reload is deferred to
        // onHiddenChanged through pendingRefresh.
        if (event.getType().equals(type)) {
            if (!hidden) {
                // reload data
                initHandler();
                // The delay runs on the lazily created main-thread handler, so loadData and its UI
                // updates stay on the UI thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false, true);
                    }
                }, 500);
            } else {
                pendingRefresh = true;
            }
        }
    }

    // Listeners

    public class PlayerListener extends SydaVik.SimplePlayerStateListener {

        @Override
        public void onResume() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    checkPlayPosition();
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
                    if (adapter == null) {
                        return;
                    }
                    setPlayOrPausePlayAnimation(false);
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
                    if (adapter == null) {
                        return;
                    }
                    setPlayOrPausePlayAnimation(false);
                }
            });
        }

        @Override
        public void onMetaAvailable(AudioItem track) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    setPlayOrPausePlayAnimation(false);
                }
            });
        }

        @Override
        public void onAudioStarted(String path) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    // A started track ends every loading marker before the now-playing row is
                    // found again.
                    cancelLoadPosition();
                    checkPlayPosition();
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
                    if (adapter == null) {
                        return;
                    }
                    // Only the row of the last tap, held in loadPosition, loses its loading
                    // marker; the base handler still runs after the UI work is queued.
                    setListViewAnimation(modeClear, loadPosition);
                }
            });
            super.onError(i);
        }
    }

}
