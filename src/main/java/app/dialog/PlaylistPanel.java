/*
 * Drives a drag-sortable list view of the current playlist. bind stores the list view, adapter and
 * presenter, then wires the drag controller and the drop and remove callbacks. attach binds
 * MediaListManager's current playlist, registers a player state listener, sets the drag flags from
 * the player type and registers on EventBus; detach undoes these steps. Player events and metadata
 * events refresh the adapter, and list changes are forwarded to an optional callback. Drops and
 * removals edit the playlist returned by JiShiHouBo.get(), not the bound field. bind must precede
 * attach, which uses the adapter, controller and list view.
 */
package app.dialog;

import com.zalvira.music.ui.widgets.dragsortlistview.DragSortController;

import android.content.Context;
import android.os.Handler;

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
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters3.PlaylistAdapter;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import app.event.EmptyPlayerStateListener;
import app.model.MediaInfoHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistPanel {

    public Context                              context;
    public MediaList                            playlist;
    public PlaylistAdapter                      adapter;
    public DragSortListView                     listView;
    public DragSortController                   floatViewManager;
    /**
     * Created once with the panel, so the listener removed in detach or on rebinding is the same
     * object that was registered.
     */
    public ChangedListener                      changedListener = new ChangedListener();
    /**
     * Optional. When set, it receives every onChanged from the bound playlist.
     */
    public MediaList.OnChangedListener          sizeChangedListener;
    /**
     * Bound to the looper of the thread that constructs the panel; postRefresh runs its refreshes
     * there.
     */
    public Handler                              handler         = new Handler();
    public AudioPlayActivityPresenter           presenter;

    // Drag control settings
    public int                                  dragInitMode    = 2;
    /**
     * These three flags are read when the controller is created in bind, and rewritten by
     * updateDragState on every attach.
     */
    public boolean                              sortable        = true;
    public int                                  dragRemoveMode  = 1;
    public boolean                              removable       = true;
    public boolean                              draggable       = true;

    // Listeners
    public PlayerStateListener                  stateListener;
    public DragSortListView.DropListener        dropListener;
    public DragSortListView.RemoveListener      removeListener;

    public PlaylistPanel(Context context) {
        this.context = context;
    }

    // -------------------------------------------------------------------------
    // Setup
    // -------------------------------------------------------------------------

    /**
     * Binds views and initializes all components.
     */
    public void bind(DragSortListView listView, PlaylistAdapter adapter,
                     AudioPlayActivityPresenter presenter) {
        this.listView  = listView;
        this.adapter   = adapter;
        this.presenter = presenter;
        // Must run after the fields above are set, because setupListeners configures the listView
        // it has just received.
        setupListeners();
    }

    /**
     * Attaches the panel - registers listeners and updates drag state.
     */
    public void attach() {
        // Binding the playlist comes first so the adapter has data. updateDragState needs the
        // controller built in bind.
        bindCurrentPlaylist();
        registerStateListener4();
        updateDragState();
        registerEventBus();
    }

    /**
     * Detaches the panel - unregisters all listeners.
     */
    public void detach() {
        // playlist is null if attach never ran, so only the listeners are removed then.
        if (playlist != null) {
            playlist.setIsActive(false);
            playlist.removeOnChangedListener(changedListener);
        }
        unregisterPlayerListener();
        unregisterEventBus();
    }

    public final void setupListeners() {
        floatViewManager = createFloatViewManager(listView);
        listView.setFloatViewManager(floatViewManager);
        // The controller also receives the list's touch events, which is how drags start from the
        // handle.
        listView.setOnTouchListener(floatViewManager);
        listView.setDragEnabled(draggable);

        dropListener   = (from, to) -> moveInPlaylist(from, to);
        removeListener = position -> removeFromPlaylist(position);

        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
    }


    // -------------------------------------------------------------------------
    // Drag control
    // -------------------------------------------------------------------------

    /**
     * Creates and configures the drag controller.
     */
    public DragSortController createFloatViewManager(DragSortListView listView) {
        DragSortController controller = new DragSortController(listView);
        // A drag starts only from the drag_handle view in a row, and the click_remove view removes
        // that row.
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setSortEnabled(sortable);
        controller.setRemoveEnabled(removable);
        controller.setDragInitMode(dragInitMode);
        controller.setRemoveMode(dragRemoveMode);
        return controller;
    }

    /**
     * Updates drag state based on current player type.
     * TelroTra players disable sort/remove/drag.
     */
    public void updateDragState() {
        IXModule player = PlayerManager.getInstance()
                .currentPlayer();
        // Only a TelroTra player disables editing. A null player or any other player enables it
        // again, so calling this after a player switch restores the flags.
        if (player != null && player.myId().equals(TelroTraPlayer.MY_ID)) {
            sortable  = false;
            removable = false;
            draggable = false;
        } else {
            sortable  = true;
            removable = true;
            draggable = true;
        }
        // Pushes the new flags into the existing controller and list view, so no rebinding is
        // needed after a player switch.
        floatViewManager.setSortEnabled(sortable);
        floatViewManager.setRemoveEnabled(removable);
        listView.setDragEnabled(draggable);
    }

    // -------------------------------------------------------------------------
    // Playlist control
    // -------------------------------------------------------------------------

    /**
     * Binds the current playlist to the adapter and registers change listener.
     */
    public final void bindCurrentPlaylist() {
        // Detaches from the previous list first so it no longer calls back after the switch.
        if (playlist != null) {
            playlist.removeOnChangedListener(changedListener);
        }
        // The result is dereferenced right away, so getCurrentPlaylist is expected to return a
        // list here.
        playlist = MediaListManager.getInstance().getCurrentPlaylist();
        playlist.setIsActive(true);
        adapter.setPlaylist(playlist);
        playlist.registerOnChangedListener(changedListener);
    }

    /**
     * Scrolls the list to center the currently playing item.
     */
    public void scrollToCurrent() {
        if (listView == null) return;
        int position       = getCurrentPosition();
        int lastVisible    = listView.getLastVisiblePosition();
        int firstVisible   = listView.getFirstVisiblePosition();
        // The offset is half the visible row count; for example, with rows 10–20 visible it is 5,
        // so playing position 30 selects row 25. Before layout, lastVisible is -1 and a fixed
        // offset of 2 is used.
        int centerOffset   = lastVisible != -1
                ? (lastVisible - firstVisible) / 2
                : 2;
        listView.setSelection(position - centerOffset);
    }

    /**
     * Plays the item at the given position.
     */
    public void playItem(int position) {
        IMediaInfo item = playlist.get(position);
        // A null item at that position ends the call without playing anything.
        if (item == null) return;
        item.play();
        // Cloud tracks also ask the adapter to request the audio by its uuid once playback has
        // been triggered.
        if (item instanceof PlaylistItem
                && ((PlaylistItem) item).isCloudAudio()) {
            adapter.requestCloudAudio(
                    ((PlaylistItem) item).audioInfo().uuid());
        }
    }

    public void setSizeChangedCallback(MediaList.OnChangedListener callback) {
        this.sizeChangedListener = callback;
    }

    // -------------------------------------------------------------------------
    // Playlist item operations
    // -------------------------------------------------------------------------

    public final void removeFromPlaylist(int position) {
        // Works on JiShiHouBo.get() rather than the bound playlist field; when that is null,
        // nothing happens.
        Playlist playlist = JiShiHouBo.get();
        if (playlist == null) return;
        playlist.remove(position);
        adapter.notifyDataSetChanged();
        // Emptying the list makes the presenter reset the cover, if a presenter was bound.
        if (playlist.size() == 0 && presenter != null) {
            presenter.updataDefCover();
        }
    }

    public final void moveInPlaylist(int from, int to) {
        Playlist playlist = JiShiHouBo.get();
        if (playlist == null) return;
        // from and to are the list positions supplied by the drop listener.
        playlist.move(from, to);
        adapter.notifyDataSetChanged();
    }

    public void addToPlaylist() {
        // A null or empty bound playlist shows a toast instead of opening the add-to-playlist
        // flow.
        if (playlist != null && playlist.size() > 0) {
            AudioOptionTool.getInstance().addSongToList(
                    context,
                    playlist,
                    AudioOptionTool.AddAudioToPlaylistCallBack.FromEnum.PLAYLIST);
        } else {
            ToastTool.showToast(context, context.getString(R.string.playlist_is_empty));
        }
    }

    // -------------------------------------------------------------------------
    // Adapter refresh
    // -------------------------------------------------------------------------

    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void postRefresh() {
        // Defers the notify to the handler's looper instead of running it on the caller's thread.
        handler.post(this::refreshAdapter);
    }

    // -------------------------------------------------------------------------
    // Player state listener
    // -------------------------------------------------------------------------

    public final void registerStateListener4() {
        // A new listener is created on each attach; detach unregisters it and clears the field.
        stateListener = new PlayerStateListener();
        PlayerManager.getInstance().registerStateListener(stateListener);
    }

    public final void unregisterPlayerListener() {
        PlayerManager.getInstance().unregisterStateListener(stateListener);
        stateListener = null;
    }

    public class PlayerStateListener extends EmptyPlayerStateListener {

        @Override
        public void onAudioStarted(IPlayer iPlayer, AudioInfo audioInfo) {
            // Start and error events refresh the adapter at once and then post a notify; the other
            // events only post the notify.
            adapter.refresh();
            postRefresh();
        }

        @Override
        public void onResume(IPlayer iPlayer) {
            postRefresh();
        }

        @Override
        public void onPause(IPlayer iPlayer) {
            postRefresh();
        }

        @Override
        public void onStop(IPlayer iPlayer) {
            postRefresh();
        }

        @Override
        public void onError(IPlayer iPlayer, int what) {
            adapter.refresh();
            postRefresh();
        }
    }

    // -------------------------------------------------------------------------
    // Event bus
    // -------------------------------------------------------------------------

    public final void registerEventBus() {
        // The isRegistered check makes repeated attach calls harmless, since registering the same
        // subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the adapter is notified there whenever a MediaInfoHolder is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMetaGetCallback(MediaInfoHolder holder) {
        adapter.notifyDataSetChanged();
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /**
     * Returns the index of the currently playing item,
     * supporting both local and TelroTra players.
     */
    public final int getCurrentPosition() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        // Without a current player, position 0 is reported.
        if (player == null) return 0;
        boolean isTelroTra = PlayerManager.getInstance().isTelroTra();
        int position = 0;
        // For TelroTra, the index is the playing track's uuid looked up in the bound list, or 0
        // when there is no list or no track. Local players report their own list position, or 0
        // without a list.
        if (isTelroTra) {
            MediaList playList = playlist;
            if (playList == null) return 0;
            AudioInfo currentTrack = player.currentPlayingAudio();
            // For a TelroTra player, the result of indexOf is returned unchanged, including when
            // the uuid is not in the list.
            position = currentTrack == null
                    ? 0
                    : playList.indexOf(currentTrack.uuid());
        } else {
            Playlist currentList =
                    player.currentPlaylist();
            if (currentList != null) {
                position = currentList.getPosition();
            }
        }
        return position;
    }

    // -------------------------------------------------------------------------
    // Inner classes
    // -------------------------------------------------------------------------

    public class ChangedListener implements MediaList.OnChangedListener {

        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
            // Only completed changes are forwarded; change starts and errors are ignored.
            if (sizeChangedListener != null) {
                sizeChangedListener.onChanged(list);
            }
        }

        @Override
        public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {
            // no-op
        }

        @Override
        public void onError(Throwable e) {
            // no-op
        }
    }
}
