/*
 * Shows one artist's items of a single kind (tracks, albums, playlists or similar artists), named
 * by type. Items load from QobuzManager in pages of pageSize, and the results go to callback
 * objects that receive this fragment. A row click either plays a track from a MediaList built out
 * of items, or opens an album or artist screen. For tracks, a PlayerStateListener added in onStart
 * and removed in onStop hands player events to runnables on the UI thread. checkPlayPosition,
 * setLoadPosition and setListViewAnimation keep the adapter's playing and loading rows and their
 * icon animations in step with the player.
 */
package com.zalvira.music.onlinesource.qobuz;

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
import com.zalvira.music.onlinesource.qobuz.adapter.QobuzArtistInfoListAdapter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import app.shared.core.source.qobuz.SimilarArtistsCallback;
import app.shared.core.source.qobuz.ArtistDataCallback;
import app.shared.core.source.qobuz.ItemClickListener;
import app.shared.core.source.qobuz.OptionClickListener;
import app.shared.core.source.qobuz.ScrollListener;
import app.shared.core.source.qobuz.ArtistHandler;
import app.shared.core.source.qobuz.AudioStartedRunnable;
import app.shared.core.source.qobuz.MetaAvailableRunnable;
import app.shared.core.source.qobuz.PauseRunnable;
import app.shared.core.source.qobuz.StopRunnable;
import app.shared.core.source.qobuz.ResumeRunnable;
import app.shared.core.source.qobuz.ErrorRunnable;
import app.shared.core.source.qobuz.ClickItemRunnable;
import app.mediapager.QobuzOptionMenuUtil;
import app.online.model.PlaylistBean;
import com.zalvira.music.skinloader.SkinManager;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QobuzArtistInfoFragment extends BaseFragment {

    public static final String TAG = "QobuzArtistInfoFragment";
    public IndexableRecyclerView recyclerView;

    public QobuzArtistInfoListAdapter adapter;
    /**
     * Created in initRecyclerView, so it is null before onCreateView. getMediaList checks for
     * that.
     */
    public List<OnlineTrack> items;
    public List<OnlineTrack> resultItems;
    public Handler handler;

    /**
     * A cache built from items by getMediaList. Its positions match items one for one.
     */
    public MediaList<AudioInfo> mediaList;
    public boolean hidden = true;
    public SimpleOnlinePlaylist request;
    public boolean needReload = false;
    /**
     * The number of items asked for per request. loadData sends the current item count as the
     * offset of the next page.
     */
    public int pageSize = 50;
    public boolean loading = false;
    public String type = "";
    public String artistId = "";
    public ProgressBar progressBar;
    public LinearLayoutManager layoutManager;
    /**
     * A single instance, so the listener added in onStart is the same object removed in onStop.
     */
    public PlayerStateListener playerListener = new PlayerStateListener();

    public QobuzArtistInfoFragment() {
    }

    /**
     * Both values are read in onCreateView, by the adapter and by the first load. They go in the
     * arguments too, so a fragment that the system recreates with the no-arg constructor has them.
     */
    @SuppressLint("ValidFragment")
    public QobuzArtistInfoFragment(String type, String artistId) {
        this.type = type;
        this.artistId = artistId;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("artistId", artistId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tidal_favorite, null);
        // Re-reading the arguments replaces the constructor fields, so a fragment recreated
        // through the no-arg constructor ends up with the same values.
        type = getArguments().getString("type");
        artistId = getArguments().getString("artistId");
        initUI(rootView);
        initRecyclerView();
        loadData(false);
        return rootView;
    }

    @Override
    public void onStart() {
        // Only track lists follow the player: the current row is re-marked and the listener is
        // added so later player events update the rows.
        if(type.equals("tracks")){
            if(adapter != null) {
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
        // Removal is unconditional, even for types whose onStart never added the listener.
        if(playerListener != null){
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (BatchModeTool.getInstance().getBatchModeState())
            BatchModeTool.getInstance().cancelSelect();
    }

    private void onClickItem(int position) {
        if (type.equals("tracks")) {
            // Tapping the row that is already playing goes to ClickItemRunnable instead of
            // restarting it. The cast requires the host activity to be a QobuzArtistInfoActivity.
            if (PlayerManager.getInstance().isPlaying() &&
                    adapter.currentPlayPosition == position) {
                QobuzArtistInfoActivity activity = (QobuzArtistInfoActivity) getActivity();
                activity.runOnUiThread(new ClickItemRunnable(this, activity));
            } else playSong(position);
        } else if (type.equals("albums") || type.equals("playlists")) {
            openAlbum(items.get(position));
        } else if (type.equals("artists")) {
            openArtist(items.get(position));
        }
    }

    private void onClickOptionButton(int position) {
        if (type.equals("tracks")) {
            // The track menu gets the MediaList, while the collection menus get the raw items
            // list.
            QobuzOptionMenuUtil.showSongMenu(getActivity(), 1, getMediaList(), position);
        } else if (type.equals("albums") || type.equals("playlists")) {
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 3, items, position);
        } else if (type.equals("artists")) {
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(), 4, items, position);
        }
    }

    private MediaList getMediaList() {
        // Rebuilds only when the counts differ. For example, after a second page items grows from
        // 50 to 100, and the next call builds a new list. A change that keeps the count reuses the
        // old list.
        if (null != items && (null == mediaList || mediaList.size() != items.size())) {
            mediaList = QobuzManager.getInstance().createMediaList(items);
        }
        return mediaList;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new ItemClickListener(this));
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        adapter.setOnOptionClickListener(new OptionClickListener(this));
        recyclerView.setOnScrollListener(new ScrollListener(this));
    }

    private void initUI(View rootView) {
        recyclerView = (IndexableRecyclerView) rootView.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        recyclerView.setFastScrollEnabled(false);
        // type must already be read from the arguments when this runs.
        adapter = new QobuzArtistInfoListAdapter(getActivity(), type);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    public String getType() {
        return type;
    }

    private void playSong(int position) {
        // The loading mark is set before play starts. Indexing the MediaList by the row position
        // relies on it being built from items in the same order.
        setLoadPosition(position);
        if (null != getMediaList())
            getMediaList().get(position).play();
    }

    /**
     * Modes for setListViewAnimation: highlight the playing row, animate a row that is loading, or
     * clear the row's icon.
     */
    public final int ANIM_CUR_PLAY = 1;
    public final int ANIM_LOAD_PLAY = 2;
    public final int ANIM_CLEAR = 3;

    private void setListViewAnimation(int aniMode, int loadPositio) {
        if (null == layoutManager) return;

        TextView playIcon = null;
        // Adapter positions become child indexes by subtracting the first visible position. For
        // example, with row 10 first on screen, position 12 is child 2. Rows above the screen give
        // a negative index and rows below give a null child, and both return without animating.
        if (loadPositio - layoutManager.findFirstVisibleItemPosition() >= 0) {
            View child = recyclerView.getChildAt(loadPositio - layoutManager.findFirstVisibleItemPosition());
            if (null == child) return;
            if (null == recyclerView) return;

            if (null != recyclerView.getChildViewHolder(child)) {
                playIcon = ((QobuzArtistInfoListAdapter.QobuzArtistInfoViewHolder) recyclerView.getChildViewHolder(child)).lineOne;
            }
        }
        if (null == playIcon) {
            return;
        }

        switch (aniMode) {
            case ANIM_CUR_PLAY:
                // With no current play position in the adapter there is nothing to highlight.
                if(adapter.currentPlayPosition == -1){
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), playIcon);
                break;
            case ANIM_LOAD_PLAY:
                adapter.setLoadPlayPosition(loadPositio);
                AnimationTool.setLoadPlayAnimation(getActivity(), playIcon);
                break;

            case ANIM_CLEAR:
                playIcon.setCompoundDrawables(null, null, null, null);
                break;

            default:
                break;
        }
        // Every mode that reaches here rebinds the whole list.
        adapter.notifyDataSetChanged();
    }

    private void cancelLoadPosition() {
        // Clears the icon of every row marked as loading before the list is emptied.
        // setLoadPosition calls this just before adding the new row, so the list holds at most one
        // entry afterwards.
        for (int i = 0; i < loadingPositions.size(); i++) {
            setListViewAnimation(ANIM_CLEAR, loadingPositions.get(i));
        }
        loadingPositions.clear();
    }

    public List<Integer> loadingPositions = new ArrayList<>();

    private void setLoadPosition(int position) {
        //记录全部的加载
        loadPosition = position;
        initHandler();
        // The message carries what 2 and the row in arg1. ArtistHandler handles it later on its
        // looper, not during this call.
        Message msg = handler.obtainMessage(2, position, 0);
        handler.sendMessage(msg);

        cancelLoadPosition();//移除上一条播放的加载动画
        loadingPositions.add(position);
    }

    /**
     * -1 means no row has been recorded yet.
     */
    public int loadPosition = -1;
    public int playingPosition = -1;

    private void setPlayOrPausePlayAnimation(boolean meta) {
        // When meta is true the row comes from the player's own list position. Otherwise it comes
        // from the last row checkPlayPosition stored.
        setListViewAnimation(ANIM_CUR_PLAY, meta ? SydaVik.getInstance().getCurrentPlayingList().getPosition() : playingPosition);
    }

    private void checkPlayPosition() {
        AudioInfo playItem = PlayerManager.getInstance().currentPlayer()
                .currentPlayingAudio();

        if (playItem == null) {
            return;
        }
        MediaList mediaList = getMediaList();
        if (mediaList == null) {
            return;
        }
        // The current audio is looked up in this fragment's list, and both adapter positions are
        // set to the index found.
        int index = mediaList.indexOf(playItem);
        adapter.setLoadPlayPosition(index);
        adapter.setCurrentPlayPosition(index);
        setPlayOrPausePlayAnimation(true);
        // For example, if play moves from row 3 to row 5, row 3's icon is cleared and
        // playingPosition becomes 5.
        if (playingPosition != -1 && playingPosition != index) {
            setListViewAnimation(ANIM_CLEAR, playingPosition);
        }

        playingPosition = index;
    }

    public void openAlbum(OnlineTrack item) {
        ItemModel itemModel = ItemModel.create(item);
        startActivity(new Intent(getActivity(), QobuzAlbumInfoActivity.class));
        // Posted sticky after startActivity so the album screen still receives it when it
        // registers. The bean carries this fragment's type.
        EventBus.getDefault().postSticky(new IndexedItem(46, 45, new PlaylistBean(type, (int) itemModel.mId, itemModel.mUuid, itemModel.mName,
                itemModel.mImageUrl, itemModel.mDescription, itemModel.mArtist, (int) itemModel.mArtistId)));
    }

    public void openArtist(OnlineTrack item) {
        ItemModel itemModel = ItemModel.create(item);
        Intent intent = new Intent(getActivity(), QobuzArtistInfoActivity.class);
        intent.putExtra("ClassifyName", itemModel.mName);
        intent.putExtra("Name", itemModel.mName);
        intent.putExtra("CoverUrl", itemModel.mImageUrl);
        // As in the album path, the artist id sent is mContentId, as a string.
        intent.putExtra("ArtistId", itemModel.mContentId + "");
        getActivity().startActivity(intent);
    }

    private void loadData(boolean loadMore) {
        loading = true;
        // The progress bar shows only for the first page. Later pages load while the current list
        // stays visible.
        if (!loadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (type.equals("artists")) {
            // The offset is 0 for the first page and the current item count for more, so with 100
            // items loaded it sends "100". Similar artists use a separate call, and every other
            // type goes through getArtistData.
            QobuzManager.getInstance().getSimilarArtists(artistId, pageSize + "", (loadMore ? items.size() : 0) + "", new SimilarArtistsCallback(this, loadMore));
        } else {
            QobuzManager.getInstance().getArtistData(artistId, type, pageSize + "", (loadMore ? items.size() : 0) + "", new ArtistDataCallback(this, loadMore));
        }
    }

    /**
     * Each callback hands its work to a runnable through runOnUiThread, so the views are updated
     * on the main thread. Nothing is posted while the fragment has no activity or the activity is
     * finishing.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onAudioStarted(String metaData) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new AudioStartedRunnable(this));
            }
        }

        @Override
        public void onError(int errorCode) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new ErrorRunnable(this));
                // The parent's onError also runs only inside the same guard.
                super.onError(errorCode);
            }
        }

        @Override
        public void onMetaAvailable(AudioItem meta) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new MetaAvailableRunnable(this));
            }
        }

        @Override
        public void onPause() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new PauseRunnable(this));
            }
        }

        @Override
        public void onResume() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new ResumeRunnable(this));
            }
        }

        @Override
        public void onStop() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new StopRunnable(this));
            }
        }
    }

    private void initHandler() {
        // Created on the first load mark and reused by every later setLoadPosition call.
        if (handler == null)
            handler = new ArtistHandler(this);
    }
}
