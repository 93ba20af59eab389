/*
 * Connects a drag-sortable list view to the current play queue from MediaListManager, refreshes it
 * on player state changes and applies drags and removals back to the queue. setView must run
 * first: it builds the DragSortController that initDragListMode in onStart reconfigures. onStart
 * binds the current list and registers listeners, and onStop detaches them. Adapter refreshes from
 * player callbacks are posted through a Handler tied to the looper of the thread that built the
 * presenter. List change events go on to an optional listener supplied through
 * setSizeChangedCallback.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.os.Handler;

import com.zalvira.music.Model.SamplePlayerStateListener;
import com.zalvira.music.Presenter.AudioPlayActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters3.SimpleMediaListAdapter;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortController;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

public class WaitPlaySongListPresenter {

    private Context mContext;
    private DragSortListView mListView;
    private SimpleMediaListAdapter mAdapter;

    private MediaList mMediaList;
    /**
     * A single instance, so the object registered on a list is the same one that is later removed
     * from it.
     */
    private MediaListCallback mMediaListCallback = new MediaListCallback();

    /**
     * Optional outside listener, may be null; only onChanged events reach it.
     */
    MediaList.OnChangedListener mOnChangedListener;

    /**
     * Handler() with no arguments binds to the constructing thread's looper, so updateUI runs its
     * refresh there.
     */
    Handler mHandler = new Handler();
    WaitPlayPlayerStateListener mListener;
    AudioPlayActivityPresenter presenter;

    public WaitPlaySongListPresenter(Context context) {
        mContext = context;
    }

    /**
     * Must be called before onStart, because initDragMode dereferences mListView and creates the
     * mController that initDragListMode needs.
     */
    public void setView(DragSortListView listView, SimpleMediaListAdapter Adapter,AudioPlayActivityPresenter presenter) {

        this.presenter = presenter;
        mListView = listView;
        mAdapter = Adapter;

        initDragMode();
    }

    /**
     * updateDatas runs first so that mMediaList is set before any player event can touch the
     * adapter.
     */
    public void onStart() {
        updateDatas();
        initPlayEventListener();
        initDragListMode();

    }

    /**
     * mMediaList is kept after stopping, so the next updateDatas removes the callback from it
     * again before fetching the current list.
     */
    public void onStop() {
        if (mMediaList != null){
            mMediaList.setIsActive(false);
            mMediaList.removeOnChangedListener(mMediaListCallback);
        }
        unregisterPlayEventListener();
    }

    /**
     * Detaches the callback from the previous list before replacing it, so an old list no longer
     * reports here; assumes getCurrentPlaylist returns a non-null list.
     */
    private void updateDatas() {
        if (mMediaList != null) {
            mMediaList.removeOnChangedListener(mMediaListCallback);
        }

        mMediaList = MediaListManager.getInstance().getCurrentPlaylist();
        mMediaList.setIsActive(true);
        mAdapter.setDatas(mMediaList);

        mMediaList.registerOnChangedListener(mMediaListCallback);
    }

    /**
     * A null entry does nothing; for a cloud PlaylistItem the row is marked as loading by uuid
     * until onAudioStarted or onError clears it.
     */
    public void onItemClick(int position) {
        IMediaInfo mediaInfo = mMediaList.get(position);
        if (mediaInfo != null) {
            mediaInfo.play();
            if(mediaInfo instanceof PlaylistItem) {
                PlaylistItem item = (PlaylistItem) mediaInfo;
                if(item.isCloudAudio()) {
                    mAdapter.setLoadingItem(item.audioInfo().uuid());
                }
            }
        }
    }

    /**
     * Scrolls so the playing row sits near the middle: with rows 10 to 20 visible, offset is 5,
     * and a playing index of 30 selects 25. Before layout the last visible position is -1, so a
     * fixed offset of 2 is used.
     */
    public void moveToCurrentPlayView() {
        if (mListView != null) {
            final int currentPlayPosition = getCurrentPlayPosition();
            int lastVisiblePosition = mListView.getLastVisiblePosition();
            int firstVisiblePosition = mListView.getFirstVisiblePosition();

            int offset = 0;
            if (lastVisiblePosition != -1) {
                offset = (lastVisiblePosition - firstVisiblePosition) / 2;
            } else {
                offset = 2;
            }
            final int endPosition = currentPlayPosition - offset;

            mListView.setSelection(endPosition);
        }
    }

    /**
     * An unbound or empty queue only shows a toast; otherwise the whole list is passed to
     * AudioOptionTool, tagged as coming from the playlist.
     */
    public void saveWaitPlaySongList() {
        if(mMediaList == null || mMediaList.size() <= 0) {
            ToastTool.showToast(mContext, mContext.getString(R.string.currentlist_no_song));
            return;
        }

        AudioOptionTool.getInstance().addSongToList(mContext, mMediaList, AudioOptionTool.AddAudioToPlaylistCallBack.FromEnum.PLAYLIST);

    }

    public void setSizeChangedCallback(MediaList.OnChangedListener listener) {
        mOnChangedListener = listener;
    }

    /**
     * A new listener is created on each start; unregisterPlayEventListener uses that same
     * reference and then clears it.
     */
    private void initPlayEventListener() {
        mListener = new WaitPlayPlayerStateListener();
        PlayerManager.getInstance().registerStateListener(mListener);
    }

    private void unregisterPlayEventListener() {
        PlayerManager.getInstance().unregisterStateListener(mListener);
        mListener = null;
    }

    /**
     * The adapter null check runs inside the posted task, when the refresh actually executes.
     */
    private void updateUI() {
        mHandler.post(() -> {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * With TelroTra the index is found by the playing audio's uuid in the shown list; otherwise
     * the local playlist position is used. Returns 0 when nothing is known.
     */
    private int getCurrentPlayPosition() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (PlayerManager.getInstance().isTelroTra()) {
            if (mMediaList == null) return 0;
            AudioInfo audioInfo = player.currentPlayingAudio();
            if (audioInfo == null) return 0;
            return mMediaList.indexOf(audioInfo.uuid());
        } else {
            Playlist playlist = player.currentPlaylist();
            return playlist == null ? 0 : playlist.getPosition();
        }
    }

    /**
     * Every overridden state change refreshes the list; start and error also clear the loading
     * marker set by onItemClick, calling the adapter directly on the callback's thread.
     */
    class WaitPlayPlayerStateListener extends SamplePlayerStateListener {
        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audioInfo) {
            mAdapter.resetLoadingItem();
            updateUI();
        }

        @Override
        public void onPause(IPlayer player) {
            updateUI();
        }

        @Override
        public void onResume(IPlayer player) {
            updateUI();
        }

        @Override
        public void onStop(IPlayer player) {
            updateUI();
        }

        @Override
        public void onError(IPlayer player, int error) {
            mAdapter.resetLoadingItem();
            updateUI();
        }
    }

    /**
     * Forwards only onChanged; start and error events from the list are dropped.
     */
    private class MediaListCallback implements MediaList.OnChangedListener {

        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
            if (mOnChangedListener != null) {
                mOnChangedListener.onChanged(list);
            }
        }

        @Override
        public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {
        }

        @Override
        public void onError(Throwable e) {
        }
    };



    /************************************** drag 模式 *****************************************/
    private DragSortController mController;

    private DragSortListView.DropListener onDrop;
    private DragSortListView.RemoveListener onRemove;

    /**
     * Runs on every onStart, so the editing mode follows the player in use; with no current
     * player, removing, sorting and dragging are all enabled.
     */
    public void initDragListMode(){
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        // Editing the queue is not supported while playing through TelroTra
        if (player != null && player.myId().equals(TelroTraPlayer.MY_ID)) {
            removeEnabled = false;
            sortEnabled = false;
            dragEnabled = false;
        } else {
            removeEnabled = true;
            sortEnabled = true;
            dragEnabled = true;
        }

        mController.setRemoveEnabled(removeEnabled);
        mController.setSortEnabled(sortEnabled);
        mListView.setDragEnabled(dragEnabled);

    }

    /**
     * Public drag settings read by buildController when setView runs; the three enabled flags are
     * rewritten by initDragListMode, and the two numeric modes go to the controller as they are.
     */
    public int dragStartMode = 2;
    public boolean removeEnabled = true;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;

    /**
     * The same controller serves as float-view manager and touch listener, and drop and remove
     * events are routed to moveAudio and removeAudio.
     */
    private void initDragMode() {

        mController = buildController(mListView);
        mListView.setFloatViewManager(mController);
        mListView.setOnTouchListener(mController);
        mListView.setDragEnabled(dragEnabled);

        onDrop = new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                moveAudio(from, to);
            }
        };

        onRemove = new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                removeAudio(which);
            }
        };

        mListView.setDropListener(onDrop);
        mListView.setRemoveListener(onRemove);
    }

    /**
     * Reorders the playlist returned by JiShiHouBo.get() rather than mMediaList, then refreshes
     * the adapter; does nothing when that playlist is null.
     */
    private void moveAudio(int from, int to) {
        Playlist playlist = JiShiHouBo.get();
        if (playlist != null){
            playlist.move(from,to);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After removal, an empty playlist makes the activity presenter, if set, fall back to its
     * default cover through updataDefCover.
     */
    private void removeAudio(int which) {
        Playlist playlist = JiShiHouBo.get();
        if (playlist != null) {
            playlist.remove(which);
            mAdapter.notifyDataSetChanged();
            int size = playlist.size();
            if ( size == 0)
                if (presenter != null){
                    presenter.updataDefCover();
                }
        }
    }

    /**
     * The whole item container is the drag handle, and a separate view id triggers click removal;
     * flag and mode values are copied from the fields at build time.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.container_waitplay_item);
        controller.setClickRemoveId(R.id.dsp_tiem_select);

        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

}
