/*
 * Lists the user's Tidal favorites of one type ("tracks", "albums", "playlists" or "artists",
 * given to the constructor) and pages more in from TidalManager. loadFavorites sends pageSize and
 * an offset with a FavPlaylistCallback or FavInfoCallback; those callbacks, the click and scroll
 * listeners and LoadHandler2 reach back into the fragment through the public static accessors at
 * the end. For tracks, a click plays from a MediaList rebuilt from items when needed, and
 * playingIndex, loadingPosition and loadingPositions keep the row highlight animations in step
 * with the player. A sticky StringHolder whose value equals type reloads the list, or sets
 * needsRefresh while hidden so that onHiddenChanged reloads it.
 */
package com.zalvira.music.onlinesource.tidal;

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
import com.zalvira.music.onlinesource.tidal.adapter.TidalFavInfoListAdapter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalFavPlaylistBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import app.shared.core.ui.tidal.FavPlaylistCallback;
import app.shared.core.ui.tidal.FavInfoCallback;
import app.shared.core.ui.tidal.ItemClickListener2;
import app.shared.core.ui.tidal.OptionClickListener2;
import app.shared.core.ui.tidal.ScrollListener;
import app.shared.core.ui.tidal.SubscriptionCallback;
import app.shared.core.ui.tidal.LoadHandler2;
import app.shared.core.ui.tidal.AudioStartedRunnable2;
import app.shared.core.ui.tidal.MetaAvailableRunnable;
import app.shared.core.ui.tidal.PauseRunnable2;
import app.shared.core.ui.tidal.StopRunnable2;
import app.shared.core.ui.tidal.ResumeRunnable2;
import app.shared.core.ui.tidal.ErrorRunnable2;
import app.tidal.ui.TidalOptionMenuUtil;
import app.tidal.request.StringHolder;
import app.online.model.PlaylistBean;
import com.zalvira.music.skinloader.SkinManager;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalFavInfoFragment extends BaseFragment {
    public static final String TAG = "TidalFavInfoFragment";
    public IndexableRecyclerView recyclerView;
    public TidalFavInfoListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Created empty in initRecyclerView; its size is the offset loadFavorites sends for the next
     * page.
     */
    public List<OnlineTrack> items;
    public List<OnlineTrack> pendingItems;
    public MediaList<AudioInfo> mediaList;
    /**
     * Copy of items taken when mediaList was last built, used by getMediaList to detect changes.
     */
    private List<OnlineTrack> mediaListItems;
    public ProgressBar progressBar;
    public Handler handler;
    /**
     * Most recent parsed response, read and written through getLastResponse and setLastResponse.
     */
    public SimpleOnlinePlaylist lastResponse;
    /**
     * Starts true, so a refresh event before onHiddenChanged(false) only sets needsRefresh.
     */
    public boolean hidden = true;
    public boolean needsRefresh = false;
    public String type = "";
    /**
     * Used as the count for every request, both the first page and each further page.
     */
    public int pageSize = 30;
    /**
     * Set true when a request starts; shown code clears it only through setLoading.
     */
    public boolean loading = false;

    public TidalFavInfoFragment() {
    }

    public String getType() {
        return type;
    }

    @SuppressLint("ValidFragment")
    public TidalFavInfoFragment(String type) {
        this.type = type;
    }

    private void initHandler() {
        if (handler == null) {
            // Created lazily the first time a load position is set.
            handler = new LoadHandler2(this);
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());

        adapter.setOnItemClickListener(new ItemClickListener2(this));
        recyclerView.setLayoutManager(layoutManager);
        // Replaces items with a new empty list, so this must run before loadFavorites in
        // onCreateView or the first page would be discarded.
        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        recyclerView.setFastScrollEnabled(false);
        adapter.setOnOptionClickListener(new OptionClickListener2(this));
        recyclerView.setOnScrollListener(new ScrollListener(this));

    }

    private void initUI(View view) {
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        recyclerView.setFastScrollEnabled(true);

        adapter = new TidalFavInfoListAdapter(getActivity(), type);

        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    private void onClickItem(int position) {
        if (type.equals("tracks")) {
            // Tracks first go through a subscription check; SubscriptionCallback receives the
            // position to act on.
            TidalManager.getInstance().isSubscriptionHiFi(new SubscriptionCallback(this, position));
        } else if (type.equals("albums") || type.equals("playlists")) {
            openPlaylist(items.get(position));
        } else if (type.equals("artists")) {
            openArtist(items.get(position));
        }
    }

    private void onClickOptionButton(int position) {
        if (type.equals("tracks")) {
            TidalOptionMenuUtil.showMediaListMenu(getActivity(), 5, getMediaList(), position);
        } else if (type.equals("albums")) {
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 6, items, position);
        } else if (type.equals("playlists")) {
            // For the playlists type, items must hold TidalFavPlaylistBean.ItemsBean entries or
            // this cast fails. Non-public playlists get menu code 8, while public ones and albums
            // get 6 and artists get 7.
            if (!((TidalFavPlaylistBean.ItemsBean) items.get(position)).getPlaylist().isPublicPlaylist()) {
                TidalOptionMenuUtil.showCollectionMenu(getActivity(), 8, items, position);
            } else {
                TidalOptionMenuUtil.showCollectionMenu(getActivity(), 6, items, position);
            }
        } else if (type.equals("artists")) {
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 7, items, position);
        }
    }

    private void playSong(int position) {
        // Marks the row as loading before playback starts.
        setLoadPosition(position);

        if (getMediaList() != null) {
            getMediaList().get(position).play();
        }

        // With false, the highlight goes to playingIndex, the row checkPlayPosition last recorded,
        // not the one just clicked.
        setPlayOrPausePlayAnimation(false);
    }

    /**
     * Rebuilds the media list only when items no longer match the entries it was built from.
     */
    private MediaList getMediaList() {
        // List.equals compares element by element against the copy, so adding a second page of 30
        // to 30 items makes them differ and the media list is rebuilt once.
        if (items != null && (mediaList == null || !items.equals(mediaListItems))) {
            mediaList = TidalManager.getInstance().createMediaList(items);
            mediaListItems = new ArrayList<>(items);
        }

        return mediaList;
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setListViewAnimation(int animType, int position) {
        if (null == layoutManager) {
            return;
        }

        TextView textView = null;
        // Only rows at or after the first visible position with an attached view are changed; with
        // the first visible at 5, position 3 gives 3 - 5 < 0 and the method returns.
        if (position - layoutManager.findFirstVisibleItemPosition() >= 0) {
            View v = layoutManager.findViewByPosition(position);

            if (v == null) {
                return;
            }

            if (recyclerView == null) {
                return;
            }

            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            if (holder != null) {
                textView = ((TidalFavInfoListAdapter.TidalFavInfoViewHolder) holder).titleText;
            }
        }

        if (textView == null) {
            return;
        }

        switch (animType) {
            // animPlay, animLoad and animClear are final int fields with constant initializers,
            // which lets them serve as case labels.
            case animPlay:
                // The play highlight is skipped while the adapter has no play position (-1).
                if (adapter.playPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), textView);
                break;
            case animLoad:
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), textView);
                break;
            case animClear:
                textView.setCompoundDrawables(null, null, null, null);
                break;
        }

        // Redraws the whole list after each change, so the adapter's stored positions are applied
        // to every row.
        adapter.notifyDataSetChanged();
    }

    private void setLoadPosition(int loadPosition) {
        this.loadingPosition = loadPosition;

        initHandler();
        // Sends message 2 to LoadHandler2 with the position as arg1.
        Message message = handler.obtainMessage(2, loadPosition, 0);
        handler.sendMessage(message);
        // Old loading highlights are cleared before the new position is recorded, so the new one
        // survives the clear.
        cancelLoadPosition();
        loadingPositions.add(loadPosition);
    }

    public static int getLoadingPosition(TidalFavInfoFragment fragment) {
        return fragment.loadingPosition;
    }

    private void setPlayOrPausePlayAnimation(boolean isPlay) {
        // True reads the position from the player's current list; false reuses playingIndex.
        int playPosition = isPlay ? SydaVik.getInstance().getCurrentPlayingList().getPosition() : playingIndex;
        setListViewAnimation(animPlay, playPosition);
    }

    private void loadFavorites(boolean isMore) {
        loading = true;

        if (type.equals("playlists")) {
            // Example: with 30 items loaded, isMore sends count "30" and offset "30"; a fresh load
            // always sends offset "0". Playlists use their own endpoint and callback.
            TidalManager.getInstance().getAllFavPlaylist("" + pageSize, "" + (isMore? items.size(): 0), new FavPlaylistCallback(this, isMore));
        } else {
            TidalManager.getInstance().getInfoOnFav(type, "" + pageSize, "" + (isMore? items.size(): 0), new FavInfoCallback(this, isMore));
        }

        // Cleared right after the request is sent, so a deferred refresh runs only once.
        needsRefresh = false;
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tidal_favorite, null);

        initUI(view);
        initRecyclerView();
        registerEventBus();
        // Shown before the first load is sent.
        progressBar.setVisibility(View.VISIBLE);
        loadFavorites(false);

        return view;
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(StringHolder event) {
        // Only events whose value equals this fragment's type apply; others are ignored.
        if (event.getValue().equals(type)) {
            if (!hidden) {
                loadFavorites(false);
                // Clears the loading highlight, since row positions may change with the reload.
                adapter.setLoadPlayPosition(-1);
            } else {
                needsRefresh = true;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            if (needsRefresh) {
                loadFavorites(false);
            }
            // Redraws on each show, so play-state changes made while hidden are reflected.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Any visibility change ends batch selection mode.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Override
    public void onStart() {
        // Only the tracks list follows the player: it syncs its highlight and registers the
        // listener on each start.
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
        // playerListener is set when the fragment is built, so removal runs for every type,
        // including those that never added it.
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }

    public PlayerStateListener playerListener = new PlayerStateListener();


    /**
     * Forwards each player callback to the UI thread as one of the Runnable2 classes, built with
     * this listener, and drops it while the activity is missing or finishing.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onError(int errorType) {
            if (TidalFavInfoFragment.this.getActivity() != null && !TidalFavInfoFragment.this.getActivity().isFinishing()) {
                TidalFavInfoFragment.this.getActivity().runOnUiThread(new ErrorRunnable2(this));
                // super.onError runs only inside the guard, so it is skipped along with the
                // runnable when the activity is gone.
                super.onError(errorType);
            }
        }

        @Override
        public void onPause() {
            if (TidalFavInfoFragment.this.getActivity() != null && !TidalFavInfoFragment.this.getActivity().isFinishing()) {
                TidalFavInfoFragment.this.getActivity().runOnUiThread(new PauseRunnable2(this));
            }
        }

        @Override
        public void onResume() {
            if (TidalFavInfoFragment.this.getActivity() != null && !TidalFavInfoFragment.this.getActivity().isFinishing()) {
                TidalFavInfoFragment.this.getActivity().runOnUiThread(new ResumeRunnable2(this));
            }
        }

        @Override
        public void onStop() {
            if (TidalFavInfoFragment.this.getActivity() != null && !TidalFavInfoFragment.this.getActivity().isFinishing()) {
                TidalFavInfoFragment.this.getActivity().runOnUiThread(new StopRunnable2(this));
            }
        }

        @Override
        public void onAudioStarted(String audioPath) {
            if (TidalFavInfoFragment.this.getActivity() != null && !TidalFavInfoFragment.this.getActivity().isFinishing()) {
                TidalFavInfoFragment.this.getActivity().runOnUiThread(new AudioStartedRunnable2(this));
            }
        }

        @Override
        public void onMetaAvailable(AudioItem audioInfo) {
            if (TidalFavInfoFragment.this.getActivity() != null && !TidalFavInfoFragment.this.getActivity().isFinishing()) {
                TidalFavInfoFragment.this.getActivity().runOnUiThread(new MetaAvailableRunnable(this));
            }
        }

    }

    public final int animPlay = 1;
    public final int animLoad = 2;
    public final int animClear = 3;
    /**
     * -1 means no row is recorded as playing.
     */
    public int playingIndex = -1;
    public int loadingPosition = -1;
    /**
     * Every row given a loading highlight since the last cancelLoadPosition, so all of them can be
     * cleared together.
     */
    public List<Integer> loadingPositions = new ArrayList<>();

    private void checkPlayPosition() {
        AudioInfo currentInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

        // Without current audio or a media list, the recorded positions stay unchanged.
        if (currentInfo == null) return;

        if (getMediaList() == null) return;

        int currIndex = getMediaList().indexOf(currentInfo);

        // The same index becomes both the adapter's loading and current play position before the
        // play highlight is drawn.
        adapter.setLoadPlayPosition(currIndex);
        adapter.setCurrentPlayPosition(currIndex);

        setPlayOrPausePlayAnimation(true);

        // Example: playingIndex 2 and currIndex 5 clears row 2's highlight, then 5 is stored; the
        // same index clears nothing.
        if (playingIndex != -1 && playingIndex != currIndex) {
            setListViewAnimation(animClear, playingIndex);
        }
        playingIndex = currIndex;
    }

    private void cancelLoadPosition() {
        for (int i = 0; i < loadingPositions.size(); i++) {
            this.setListViewAnimation(animClear, loadingPositions.get(i));
        }
        // Emptied after clearing, so each position is cleared only once.
        this.loadingPositions.clear();
    }

    public void openPlaylist(OnlineTrack item) {
        ItemModel model = ItemModel.create(item);
        startActivity(new Intent(getActivity(), TidalPlaylistInfoActivity.class));
        // Posted sticky after startActivity so the new activity still gets it when it registers
        // later; unlike the search screen, this passes type as the first argument.
        EventBus.getDefault().postSticky(new IndexedItem(40, 39, new PlaylistBean(type, (int) model.mId, model.mUuid, model.mName, model.mImageUrl, model.mDescription, model.mArtist, (int) model.mArtistId)));
    }

    public void openArtist(OnlineTrack item) {
        ItemModel model = ItemModel.create(item);
        Intent intent = new Intent(getActivity(), TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName", model.mName);
        intent.putExtra("Name", model.mName);
        intent.putExtra("CoverUrl", model.mImageUrl);
        // The artist id is sent as a string built from mContentId.
        intent.putExtra("ArtistId", "" + model.mContentId);
        getActivity().startActivity(intent);
    }

    // Entry points for the listener, handler and callback classes.
    public static SimpleOnlinePlaylist getLastResponse(TidalFavInfoFragment fragment) {
        return fragment.lastResponse;
    }

    /**
     * Stores the response and returns it unchanged.
     */
    public static SimpleOnlinePlaylist setLastResponse(TidalFavInfoFragment fragment, SimpleOnlinePlaylist response) {
        fragment.lastResponse = response;
        return response;
    }

    public static List getItems(TidalFavInfoFragment fragment) {
        return fragment.items;
    }

    public static TidalFavInfoListAdapter getAdapter(TidalFavInfoFragment fragment) {
        return fragment.adapter;
    }

    public static boolean isLoading(TidalFavInfoFragment fragment) {
        return fragment.loading;
    }

    /**
     * Stores the flag and returns it unchanged.
     */
    public static boolean setLoading(TidalFavInfoFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static ProgressBar getProgressBar(TidalFavInfoFragment fragment) {
        return fragment.progressBar;
    }

    public static String getType(TidalFavInfoFragment fragment) {
        return fragment.type;
    }

    public static void callCancelLoadPosition(TidalFavInfoFragment fragment) {
        fragment.cancelLoadPosition();
    }

    public static void callCheckPlayPosition(TidalFavInfoFragment fragment) {
        fragment.checkPlayPosition();
    }

    public static void callLoadFavorites(TidalFavInfoFragment fragment, boolean isMore) {
        fragment.loadFavorites(isMore);
    }

    public static void callSetListViewAnimation(TidalFavInfoFragment fragment, int animType, int position) {
        fragment.setListViewAnimation(animType, position);
    }

    public static void callOnClickOptionButton(TidalFavInfoFragment fragment, int position) {
        fragment.onClickOptionButton(position);
    }

    public static void callPlaySong(TidalFavInfoFragment fragment, int position) {
        fragment.playSong(position);
    }

    public static void callSetPlayOrPausePlayAnimation(TidalFavInfoFragment fragment, boolean isPlay) {
        fragment.setPlayOrPausePlayAnimation(isPlay);
    }

    public static void callOnClickItem(TidalFavInfoFragment fragment, int position) {
        fragment.onClickItem(position);
    }
}
