/*
 * Shows one category of Tidal search results (tracks, albums, playlists or artists, chosen by the
 * type string) in a recycler list and reacts to row taps, option taps and player events. A keyword
 * arrives as a sticky EventBus message, and requestSearch asks TidalManager for a page that is
 * appended to the shared items list. The listener, handler and callback classes built here call
 * back in through the static accessors at the bottom. For tracks, items are turned into a
 * MediaList on demand, and player-state callbacks move the play and load animations on the visible
 * rows. onCreateView must run before any search, because it creates items, the adapter and the
 * views those paths use.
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
import com.zalvira.music.onlinesource.tidal.adapter.TidalSearchInfoListAdapter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import lib.app.core.ui.tidal.AudioMetaRunnable;
import lib.app.core.ui.tidal.AudioStartedRunnable;
import lib.app.core.ui.tidal.ErrorRunnable;
import lib.app.core.ui.tidal.ItemClickListener;
import lib.app.core.ui.tidal.ListScrollListener;
import lib.app.core.ui.tidal.LoadHandler;
import lib.app.core.ui.tidal.OptionClickListener;
import app.tidal.ui.TidalOptionMenuUtil;
import lib.app.core.ui.tidal.PauseRunnable;
import lib.app.core.ui.tidal.ResumeRunnable;
import lib.app.core.ui.tidal.SearchResultCallback;
import lib.app.core.ui.tidal.StopRunnable;
import lib.app.core.ui.tidal.SubscriptionCheckCallback;
import app.online.model.PlaylistBean;
import com.zalvira.music.skinloader.SkinManager;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint check is suppressed because of the constructor that takes the type. A fragment
 * recreated by the system goes through the no-argument constructor, and its type stays empty.
 */
@SuppressLint("ValidFragment")
public class TidalSearchInfoFragment extends BaseFragment {

    public LinearLayoutManager layoutManager;
    public List<OnlineTrack> searchResults;
    public TidalSearchInfoListAdapter adapter;

    /**
     * The branches below test for "TRACKS", "ALBUMS", "PLAYLISTS" and "ARTISTS". Any other value,
     * including this empty default, makes row and option taps do nothing and skips player
     * listening in onStart.
     */
    public String type = "";
    /**
     * Set true by every request. It goes back to false only through setLoading, which other
     * classes call.
     */
    public boolean loading = false;
    /**
     * Holds the row of the last play animation, or -1 before any. checkPlayPosition uses it to
     * clear the old row when playback moves.
     */
    public int lastPlayPosition ;
    /**
     * A cached conversion of items. getMediaList rebuilds it when the sizes differ, and a fresh
     * search drops it.
     */
    public MediaList<AudioInfo> mediaList;
    public List<OnlineTrack> items;
    public TextView countView;
    public IndexableRecyclerView recyclerView;
    public ProgressBar progressBar;

    /**
     * Holds the hidden flag last passed to onHiddenChanged and starts as true. A keyword event
     * searches at once only when this is false; otherwise it sets pendingRefresh, and the search
     * runs when onHiddenChanged next reports false.
     */
    public boolean visible = true;
    public boolean pendingRefresh = false;

    /**
     * Rows asked for per request, sent as a string together with the current item count as the
     * offset.
     */
    public int pageSize = 50;

    public String keyword = "";
    public SimpleOnlinePlaylist presenter;
    public PlayerStateListener playerListener = new PlayerStateListener();
    public Handler handler;
    /**
     * Rows showing the load animation. setLoadPosition empties this list before adding, so after
     * that call it holds exactly one entry.
     */
    public List<Integer> pendingPositions;

    /**
     * The row of the last playSong request, or -1 if none has been made.
     */
    public int loadPosition = -1;
    /**
     * Codes for setListViewAnimation. Because these are final ints with constant values, they can
     * serve as switch case labels.
     */
    public final int playAnimationType = 1;
    public final int loadAnimationType = 2;
    public final int clearAnimationType = 3;

    @SuppressLint("ValidFragment")
    public TidalSearchInfoFragment(String type) {
        lastPlayPosition = -1;
        pendingPositions = new ArrayList<>();
        this.type = type;
    }

    /**
     * On this path type stays as the empty string.
     */
    public TidalSearchInfoFragment() {
        lastPlayPosition = -1;
        pendingPositions = new ArrayList<>();
    }

    public String getType() {
        return type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_tidal_search,null);

        // initUI must come first, because initRecyclerView uses the adapter it creates.
        initUI(view);
        initRecyclerView();
        // Registering comes last because a sticky keyword event may be delivered during
        // registration and call requestSearch, which needs items and progressBar to exist.
        registerEventBus();

        return view;
    }

    /**
     * Needs the adapter from initUI. This is also where items is first created, so a search before
     * this call would fail.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new ItemClickListener(this));

        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);

        adapter.setOnOptionClickListener(new OptionClickListener(this));
        recyclerView.setOnScrollListener(new ListScrollListener(this));
    }

    private void initUI(View view) {
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The adapter receives the same type string that selects the click branches below.
        adapter = new TidalSearchInfoListAdapter(getActivity(), type);

        countView = (TextView)view.findViewById(R.id.search_count);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        // The guard makes repeated view creation safe, since EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means a keyword posted before this fragment registered still arrives, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(IndexedItem msg) {
        // 13: search keyword changed
        if (msg.getIndex() == 13) {
            // The payload is assumed to be a String; anything else throws a ClassCastException
            // here.
            keyword = (String) msg.getPayload();
            if(!visible){
                requestSearch(false);
            }else{
                pendingRefresh = true;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // visible takes the hidden flag as it is, so the deferred search runs when hidden becomes
        // false.
        visible = hidden;
        if(!visible && pendingRefresh){
            requestSearch(false);
            pendingRefresh = false;
        }

        // Any visibility change, in either direction, ends an active batch selection.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Override
    public void onStart() {
        // Only track lists follow playback. For them, the current row is re-marked each time the
        // fragment starts.
        if(type.equals("TRACKS") ) {
            if(adapter!=null){
                checkPlayPosition();
                adapter.notifyDataSetChanged();
            }
            SydaVik.getInstance().addOnPlayerStateListener(playerListener);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Removal runs for every type, including types that never registered the listener.
        super.onStop();
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);

        }
    }

    private void checkPlayPosition() {
        // Nothing is playing, so no row is marked.
        AudioInfo info = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if(info==null)
            return;

        if(getMediaList() == null)
            return;

        // The playing audio is looked up in this fragment's list, and the same index marks both
        // the load row and the current row in the adapter.
        int position = getMediaList().indexOf(info);
        adapter.setLoadPlayPosition(position);
        adapter.setCurrentPlayPosition(position);

        // This draws at the playing list's own position, which can differ from the index found
        // above.
        setPlayOrPausePlayAnimation(true);

        //--Remove old play animation
        if(lastPlayPosition != -1) {
            // For example, if the last play was at 3 and playback moves to 7, row 3 loses its icon
            // before 7 is stored.
            if(lastPlayPosition!=position){
                setListViewAnimation(clearAnimationType, lastPlayPosition);
            }
        }

        lastPlayPosition = position;
    }

    public void updateUIForCall(){
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Each player event is handed to the UI thread as a runnable. Events are dropped once the
     * activity is gone or finishing.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onAudioStarted(String mediaId) {
            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().runOnUiThread(new AudioStartedRunnable(this));
            }
        }

        @Override
        public void onPause() {
            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().runOnUiThread(new PauseRunnable(this));
            }
        }

        @Override
        public void onResume() {
            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().runOnUiThread(new ResumeRunnable(this));
            }
        }

        @Override
        public void onStop() {
            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().runOnUiThread(new StopRunnable(this));
            }
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().runOnUiThread(new AudioMetaRunnable(this));
            }
        }

        @Override
        public void onError(int errorCode) {
            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().runOnUiThread(new ErrorRunnable(this));
                // The base error handling runs only under the same guard, so it is skipped while
                // the activity is finishing.
                super.onError(errorCode);
            }
        }
    }

    /**
     * The list is rebuilt whenever its size and the item count differ. For example, with 50 cached
     * and 100 items after loading more, a new list is made. It returns null only while both items
     * and the cache are null.
     */
    private MediaList getMediaList() {
        if(items != null){
            if(mediaList == null || (mediaList.size()!=items.size())) {
                mediaList = TidalManager.getInstance().createMediaList(items);
            }
        }
        return mediaList;
    }

    //---------------------------UI Control--------------------------------------------------

    private void cancelLoadPosition() {
        // Removes the icon from every pending row before forgetting them, so no stale load
        // animation stays drawn.
        for(int i=0;i<pendingPositions.size();i++){
            setListViewAnimation(clearAnimationType,pendingPositions.get(i));
        }
        pendingPositions.clear();
    }

    private void setPlayOrPausePlayAnimation(boolean isPlay) {
        // Play uses the player's current list position; pause reuses the row last marked by
        // checkPlayPosition.
        int position = isPlay ? SydaVik.getInstance().getCurrentPlayingList().getPosition() : lastPlayPosition;
        setListViewAnimation(playAnimationType, position);
    }

    private void setListViewAnimation(int animationType, int position) {
        if(layoutManager == null)
            return;

        TextView lineOne = null;
        // Maps an adapter position to a child index. With the first visible row at 10 and position
        // 12, child 2 is used; positions above the first visible row leave lineOne null and
        // nothing is drawn.
        int first = layoutManager.findFirstVisibleItemPosition();

        if (position - first >= 0 ) {
            //Get the view in the visble area
            View viewInPosition = recyclerView.getChildAt(position - first);
            if (viewInPosition == null)
                return;

            if(recyclerView == null)
                return;
            
            if (recyclerView.getChildViewHolder(viewInPosition) != null) {
                TidalSearchInfoListAdapter.TidalSearchInfoViewHolder holder = (TidalSearchInfoListAdapter.TidalSearchInfoViewHolder) recyclerView.getChildViewHolder(viewInPosition);
                lineOne = holder.lineOneText;
            }
        }

        if(lineOne == null){
            return;
        }

        switch (animationType) {
            case playAnimationType:
                // The play icon is drawn only when the adapter has a playing row.
                if (adapter.playingPosition == -1)
                    return;
                AnimationTool.setCurPlayAnimation(getActivity(), lineOne);
                break;
            case loadAnimationType:
                // The adapter learns the load row before the icon is drawn, so a rebind keeps it.
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), lineOne);
                break;
            case clearAnimationType:
                lineOne.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }
        // Every drawn case ends with a full adapter refresh.
        adapter.notifyDataSetChanged();
    }

    private void setLoadPosition(int position) {
        loadPosition = position;
        initHandler();
        // Queues message 2 with the row in arg1. Handler.sendMessage only enqueues, so LoadHandler
        // handles it later, not inside this call.
        Message loadMessage = handler.obtainMessage(2, position, 0);
        handler.sendMessage(loadMessage);
        // Older load icons are cleared before the new row is recorded, leaving only this row
        // pending.
        cancelLoadPosition();
        pendingPositions.add(position);
    }

    private void initHandler() {
        if(handler == null) {
            handler = new LoadHandler(this);
        }
    }

    //---------------------------- Call From other class -----------------------------------------
    public void openAlbumOrPlaylistInfo(OnlineTrack item) {
       ItemModel o = ItemModel.create(item);
       // The bean is posted sticky, so the activity started just before still receives it after it
       // registers.
       startActivity(new Intent(getActivity(), TidalPlaylistInfoActivity.class));
       // Ids are narrowed to int for PlaylistBean, and the type string tells it whether this is an
       // album or a playlist.
       EventBus.getDefault().postSticky(new IndexedItem(40, 39, new PlaylistBean(type, (int)o.mId,o.mUuid,o.mName, o.mImageUrl, o.mDescription, o.mArtist, (int)o.mArtistId)));
    }

    public void openArtistInfo(OnlineTrack item) {
        ItemModel o = ItemModel.create(item);
        Intent intent = new Intent(getActivity(), TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName", o.mName);
        intent.putExtra("Name", o.mName);
        intent.putExtra("CoverUrl", o.mImageUrl);
        // The content id is passed as a string extra through concatenation.
        intent.putExtra("ArtistId", o.mContentId+"");

        getActivity().startActivity(intent);
    }

    private void onClickItem(int position){
        if (type.equals("TRACKS")) {
            // Tracks go through a subscription check carrying the tapped position, rather than
            // playing directly.
            TidalManager.getInstance().isSubscriptionHiFi(new SubscriptionCheckCallback(this, position));
        }  else if (type.equals("ALBUMS") || type.equals("PLAYLISTS")) {
            openAlbumOrPlaylistInfo(items.get(position));
        } else if (type.equals("ARTISTS")) {
            openArtistInfo(items.get(position));
        }
    }

    private void onClickOptionButton(int position){
            if(type.equals("TRACKS")){
                // Track menus take the converted MediaList with code 1. Album and playlist menus
                // use code 3, and artist menus use code 4, all with the raw items.
                TidalOptionMenuUtil.showMediaListMenu(getActivity(),1,getMediaList(),position);
            }else if(type.equals("ALBUMS")|| type.equals("PLAYLISTS")){
                TidalOptionMenuUtil.showCollectionMenu(getActivity(),3 ,items ,position);
            }else if(type.equals("ARTISTS")){
                TidalOptionMenuUtil.showCollectionMenu(getActivity(),4,items,position);
            }

    }

    private void playSong(int position){
        // The load animation is set before playback is started.
        setLoadPosition(position);
        if(getMediaList()!=null){
            // The player helper is initialised, and then the chosen entry is inserted and played.
            JiShiHouBo.init();
            JiShiHouBo.insertAndPlay((AudioInfo)getMediaList().get(position));
        }
    }

    private void requestSearch(boolean isLoadMore) {

        // Every request marks loading, whether it is a fresh search or a load-more.
        loading=true;
        if (!isLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
            // A fresh search empties the list and drops the cached MediaList, so the offset below
            // becomes 0.
            items.clear();
            mediaList=null;
        }
        // The offset is the count already loaded. For example, after one page of 50, a load-more
        // sends size "50" and offset "50".
        TidalManager.getInstance().searchInfo(keyword, type, pageSize+"",items.size()+"",new SearchResultCallback(this));

    }

    //---------------------------- Static accessors for the listener and callback classes ----------

    public static String getType(TidalSearchInfoFragment fragment) {
        // These static accessors let the listener, handler and callback classes reach this
        // fragment's private fields and methods through a fragment reference.
        return fragment.type;
    }

    public static SimpleOnlinePlaylist getPresenter(TidalSearchInfoFragment fragment) {
        return fragment.presenter;
    }

    public static void cancelLoadPosition(TidalSearchInfoFragment fragment) {
        fragment.cancelLoadPosition();
    }

    public static void checkPlayPosition(TidalSearchInfoFragment fragment) {
        fragment.checkPlayPosition();
    }

    public static int getLoadPosition(TidalSearchInfoFragment fragment) {
        return fragment.loadPosition;
    }

    public static List getItems(TidalSearchInfoFragment fragment) {
        return fragment.items;
    }

    public static TidalSearchInfoListAdapter getAdapter(TidalSearchInfoFragment fragment) {
        return fragment.adapter;
    }

    public static boolean isLoading(TidalSearchInfoFragment fragment) {
        return fragment.loading;
    }

    public static ProgressBar getProgressBar(TidalSearchInfoFragment fragment) {
        return fragment.progressBar;
    }

    public static TextView getCountView(TidalSearchInfoFragment fragment) {
        return fragment.countView;
    }

    public static void requestSearch(TidalSearchInfoFragment fragment, boolean isLoadMore) {
        fragment.requestSearch(isLoadMore);
    }

    public static void setPlayOrPausePlayAnimation(TidalSearchInfoFragment fragment, boolean isPlay) {
        fragment.setPlayOrPausePlayAnimation(isPlay);
    }

    public static boolean setLoading(TidalSearchInfoFragment fragment, boolean loading) {
        // Like the other setters here, it returns the value it stored.
        fragment.loading = loading;
        return loading;
    }

    public static SimpleOnlinePlaylist setPresenter(TidalSearchInfoFragment fragment, SimpleOnlinePlaylist presenter) {
        fragment.presenter = presenter;
        return presenter;
    }

    public static void onClickItem(TidalSearchInfoFragment fragment, int position) {
        fragment.onClickItem(position);
    }

    public static void onClickOptionButton(TidalSearchInfoFragment fragment, int position) {
        fragment.onClickOptionButton(position);
    }

    public static void playSong(TidalSearchInfoFragment fragment, int position) {
        fragment.playSong(position);
    }

    public static void setListViewAnimation(TidalSearchInfoFragment fragment, int animationType, int position) {
        fragment.setListViewAnimation(animationType, position);
    }

    public static MediaList setMediaList(TidalSearchInfoFragment fragment, MediaList mediaList) {
        // Replaces the cache outright, but getMediaList still rebuilds it if its size stops
        // matching items.
        fragment.mediaList = mediaList;
        return mediaList;
    }
}
