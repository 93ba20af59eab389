/*
 * Shows one paged list of Tidal editorial genre content in a fast-scroll recycler view: tracks,
 * albums, playlists or artists, picked by the type string. A sticky EventBus EditorialClassify
 * event supplies the genre path. The load starts at once when the fragment is visible, or is
 * deferred through pendingRefresh until onHiddenChanged reveals it. Requests go through
 * TidalManager with an EditorialPathCallback holding this fragment. For tracks, the fragment
 * listens to player state between onStart and onStop and moves each callback onto the UI thread.
 * It marks the playing and loading rows by changing the first text line of their on-screen view
 * holders.
 */
package com.zalvira.music.onlinesource.tidal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.online.tidal.EditorialClassify;
import com.zalvira.music.onlinesource.tidal.adapter.TidalGenresInfoListAdapter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import d.player.app.ui.tidal.AudioStartedRunnable;
import d.player.app.ui.tidal.ErrorRunnable;
import d.player.app.ui.tidal.HandlerCallback;
import d.player.app.ui.tidal.ItemClickListener;
import d.player.app.ui.tidal.MetaAvailableRunnable;
import d.player.app.ui.tidal.OptionClickListener;
import app.tidal.ui.TidalOptionMenuUtil;
import d.player.app.ui.tidal.PauseRunnable;
import d.player.app.ui.tidal.ResumeRunnable;
import d.player.app.ui.tidal.ScrollListener;
import d.player.app.ui.tidal.StopRunnable;
import d.player.app.ui.tidal.SubscriptionCallback;
import d.player.app.ui.tidal.EditorialPathCallback;
import app.online.model.PlaylistBean;
import com.zalvira.music.skinloader.SkinManager;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalGenresInfoFragment extends BaseFragment {

    public static final String TAG = "TidalFavInfoFragment";
    /**
     * Matched against "tracks", "albums", "playlists" and "artists"; the no-argument constructor
     * leaves it empty, so no type branch runs and no player listener is added.
     */
    public String type = "";

    public String getType() {
        return type;
    }

    public TidalGenresInfoFragment() {
    }

    /**
     * The lint check is silenced because this constructor takes an argument; the type lives only
     * in a field, so a fragment the framework recreates through the no-argument constructor comes
     * back with the empty type.
     */
    @SuppressLint("ValidFragment")
    public TidalGenresInfoFragment(String type) {
        this.type = type;
    }

    public TidalGenresInfoListAdapter adapter;
    public Handler handler;
    public IndexableRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ProgressBar progressBar;

    /**
     * Starts true, so an EditorialClassify delivered before the fragment is shown only sets
     * pendingRefresh instead of loading.
     */
    public boolean hidden = true;
    public boolean pendingRefresh = false;

    /**
     * Source for the media list and the option menus; initRecyclerView replaces it with a fresh
     * list before any load.
     */
    public List<OnlineTrack> items = new ArrayList<OnlineTrack>();

    /**
     * Page request size; offset is the start index of the current request, and loading is set at
     * the start of each request.
     */
    public int pageSize=30;
    public int offset=0;
    public boolean loading=false;

    public SimpleOnlinePlaylist dataSource;
    public MediaList<AudioInfo> mediaList;

    public EditorialClassify editorialClassify;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not applied.
        View view = inflater.inflate(R.layout.fragment_tidal_favorite, null);
        // initUI must run first because it creates the adapter that initRecyclerView wires up.
        initUI(view);
        initRecyclerView();
        progressBar.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Sticky delivery means the last posted classify reaches this fragment when it registers in
     * onStart, even if it was posted earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EditorialClassify classify) {
        editorialClassify = classify;

        if (hidden) {
            pendingRefresh = true;
        } else {
            loadData(false);
        }
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // On becoming visible, the deferred load runs and rows are redrawn to pick up any changes
        // made while hidden.
        if (!hidden) {
            if (pendingRefresh) {
                loadData(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Any batch selection is cancelled on every hide or show.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Override
    public void onStart() {
        // Only the tracks list tracks playback, so only it refreshes the playing marker and adds
        // the player listener here.
        if (type.equals("tracks")) {
            if (adapter != null) {
                checkPlayPosition();
                adapter.notifyDataSetChanged();
            }
            SydaVik.getInstance().addOnPlayerStateListener(playerListener);
        }
        registerEventBus();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removal runs for every type; the listener is created with the fragment, so it is
        // non-null unless reassigned.
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
        unregisterEventBus();
    }

    /**
     * Each callback returns early once the host activity is gone or finishing; otherwise it posts
     * a runnable built with this listener onto the UI thread.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onPause() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new PauseRunnable(this));
        }

        @Override
        public void onResume() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new ResumeRunnable(this));
        }

        @Override
        public void onStop() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new StopRunnable(this));
        }

        @Override
        public void onError(int errorCode) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new ErrorRunnable(this));
            // The superclass also receives the error code after the UI runnable is posted.
            super.onError(errorCode);
        }

        @Override
        public void onMetaAvailable(AudioItem audio) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(new MetaAvailableRunnable(this));
        }

        @Override
        public void onAudioStarted(String newPath) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new AudioStartedRunnable(this));
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new ItemClickListener(this));
        recyclerView.setLayoutManager(layoutManager);

        // Replaces any list left from an earlier view, so a recreated view starts empty.
        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);

        adapter.setOnOptionClickListener(new OptionClickListener(this));

        recyclerView.setOnScrollListener(new ScrollListener(this));
    }


    private void initUI(View view) {
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        recyclerView.setFastScrollEnabled(true);
        // The adapter receives the type at creation, so the type must be set before onCreateView.
        adapter = new TidalGenresInfoListAdapter(getActivity(),type);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    private void onClickItem(final int position) {
        if (type.equals("tracks")) {
            // Tracks first check the HiFi subscription asynchronously; the callback gets the
            // clicked position.
            TidalManager.getInstance().isSubscriptionHiFi(new SubscriptionCallback(this, position));
        } else if (type.equals("albums")) {
            openPlaylist(items.get(position));
        } else if (type.equals("playlists")) {
            openPlaylist(items.get(position));
        } else if (type.equals("artists")) {
            openArtist(items.get(position));
        }
    }



    public void openArtist(OnlineTrack item) {
        ItemModel playlist = ItemModel.create(item);
        Intent intent = new Intent(getActivity(), TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName",playlist.mName);
        intent.putExtra("Name", playlist.mName);
        intent.putExtra("CoverUrl", playlist.mImageUrl);
        // The content id is turned into a string by concatenation before it is passed as the
        // artist id.
        intent.putExtra("ArtistId", "" + playlist.mContentId);
        getActivity().startActivity(intent);
    }

    public void openPlaylist(OnlineTrack item) {
        ItemModel playlist = ItemModel.create(item);

        Intent intent = new Intent(getActivity(),TidalPlaylistInfoActivity .class);
        // The screen is started before the message is posted; because the post is sticky, the new
        // activity still receives it when it registers later.
        startActivity(intent);

        // Id and artist id are narrowed to int for PlaylistBean, and the fragment's type string is
        // passed through.
        IndexedItem message = new IndexedItem(40,
                39, new PlaylistBean(type,
                (int) playlist.mId, playlist.mUuid, playlist.mName, playlist.mImageUrl,
                playlist.mDescription, playlist.mArtist, (int) playlist.mArtistId));
        EventBus.getDefault().postSticky(message);
    }


    private void onClickOptionButton(int position) {
        if (type.equals("tracks")) {
            // Tracks get a menu over the media list; the other types pass the raw items with a
            // mode number, 3 for albums and playlists and 4 for artists.
            TidalOptionMenuUtil.showTrackMenu(getActivity(), getMediaList(), position);
        } else if (type.equals("albums")) {
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 3, items, position);
        } else if (type.equals("playlists")) {
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 3, items, position);
        } else if (type.equals("artists")) {
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 4, items, position);
        }
    }

    /**
     * Marks the row as loading, plays the media-list entry at the same index, then reapplies the
     * playing animation to lastPlayPosition.
     */
    private void playSong(int position) {
        setLoadPosition(position);
        if (getMediaList() != null) {
            getMediaList().get(position).play();
        }
        // false selects lastPlayPosition instead of the player's current position.
        setPlayOrPausePlayAnimation(false);
    }

    /**
     * Modes for setListViewAnimation: one applies the playing animation, two applies the loading
     * animation and records the load position in the adapter, three clears the row's drawables.
     */
    public final int modeOne = 1;
    public final int modeTwo = 2;
    public final int modeThree = 3;

    /**
     * Clears the loading drawable of every pending row, then forgets them.
     */
    private void cancelLoadPosition() {
        for (int index = 0; index < pendingPositions.size(); index++) {
            setListViewAnimation(modeThree, pendingPositions.get(index));
        }
        pendingPositions.clear();
    }

    public int loadPosition = -1;
    public int lastPlayPosition = -1;
    public PlayerStateListener playerListener = new PlayerStateListener();

    /**
     * true animates the player's current list position; false animates the last known play
     * position.
     */
    private void setPlayOrPausePlayAnimation(boolean play) {
        setListViewAnimation(modeOne, play ? SydaVik.getInstance().getCurrentPlayingList().getPosition() : lastPlayPosition);
    }

    /**
     * Only rows that are laid out can be changed. The list position is turned into a child index
     * by subtracting the first visible position: with row 10 first on screen, position 13 maps to
     * child 3. Positions above the visible range, or with no child view, return without changes.
     */
    private void setListViewAnimation(final int mode, final int position) {
        if (layoutManager == null) {
            return;
        }
        TextView textView = null;
        if (position - layoutManager.findFirstVisibleItemPosition() >= 0) {
            // child views are indexed relative to the first visible item
            View view = recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
            if (view == null) {
                return;
            }
            if (recyclerView == null) {
                return;
            }
            if (recyclerView.getChildViewHolder(view) == null) {
                textView = null;
            } else {
                TidalGenresInfoListAdapter.TidalGenresInfoViewHolder holder = (TidalGenresInfoListAdapter.TidalGenresInfoViewHolder) recyclerView.getChildViewHolder(view);
                textView = holder.lineOneText;
            }
        }
        if (textView == null) {
            return;
        }
        switch (mode) {
            case modeOne:
                // The playing animation is skipped while the adapter has no current play position.
                if (adapter.currentPlayPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), textView);
                break;
            case modeTwo:
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), textView);
                break;
            case modeThree:
                textView.setCompoundDrawables(null, null, null, null);
                break;
        }
        // Every mode that reaches this point redraws the whole list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows showing a loading indicator; setLoadPosition clears the list before adding, so it holds
     * at most one entry after that call.
     */
    public List<Integer> pendingPositions = new ArrayList<>();

    /**
     * Sends a message with what 2 and the position as arg1 to the handler, then clears the
     * previous loading indicators and records this position as pending.
     */
    private void setLoadPosition(int postion) {
        loadPosition = postion;

        initHandler();
        Message msg = handler.obtainMessage(2, postion, 0);
        handler.sendMessage(msg);

        cancelLoadPosition();
        pendingPositions.add(postion);
    }

    /**
     * Created lazily on first use and then reused.
     */
    private void initHandler() {
        if (handler == null) {
              handler = new HandlerCallback(this);
        }
    }

    /**
     * Rebuilt whenever it is missing or its size differs from items. After an append grows items
     * from 60 to 90, the cached list of 60 is replaced. A reload sets it to null, so the next call
     * rebuilds it.
     */
    private MediaList getMediaList() {
        if(items != null) {
            if(mediaList==null|| mediaList.size()!= items.size()){
                mediaList=TidalManager.getInstance().createMediaList(items);
            }
        }

        return mediaList;
    }

    /**
     * Finds the playing audio in the media list, sets it as both the adapter's load and current
     * positions, animates it, and clears the old row if playback moved.
     */
    private void checkPlayPosition()  {
        AudioInfo audio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audio == null) {
            return;
        }
        if (getMediaList() == null) {
            return;
        }
        int position = getMediaList().indexOf(audio);

        adapter.setLoadPlayPosition(position);
        adapter.setCurrentPlayPosition(position);

        setPlayOrPausePlayAnimation(true);

        // The old marker is cleared only when there was a previous position and it differs from
        // the new one.
        if (lastPlayPosition != -1 && lastPlayPosition != position) {
            setListViewAnimation(modeThree, lastPlayPosition);
        }
        lastPlayPosition = position;
    }

    /**
     * Guarded because EventBus throws when the same subscriber is registered twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Guarded so that calling this when the fragment is not registered does nothing.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Append uses the current item count as the offset: with 60 items loaded, the next request
     * asks for 30 from offset 60. A reload resets the offset to 0, clears the items and the cached
     * media list and shows the progress bar. In this class it is only called after onEvent has set
     * editorialClassify.
     */
    private void loadData(boolean append) {
        loading=true;
        if(append){
            offset=items.size();
        }else{
            offset=0;
            progressBar.setVisibility(View.VISIBLE);
            items.clear();
            mediaList=null;
        }

        // The category is always "genres"; pageSize and offset are sent as strings, for example
        // "30" and "60" for the third page.
        TidalManager.getInstance().getEditorialPathInfo("genres",editorialClassify.getPath(),
                type, "" + pageSize, "" + offset,
                new EditorialPathCallback(this));
        // Cleared after the request is issued, so the next show does not reload again.
        pendingRefresh=false;
    }

}
