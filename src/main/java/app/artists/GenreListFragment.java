/*
 * Shows a list of music genres and lets the user open or play one. attachView stores the host
 * activity and list callback and subscribes to EventBus, and onDestroy unsubscribes. updateDatas
 * posts applyGenres to the UI thread, which serves genres from ArtistCache and fills the cache
 * from the library on a miss. Broadcast events refresh the list right away when it is visible, or
 * mark it pending until onHiddenChanged shows it. The option dialog fetches a genre's tracks on a
 * worker thread, turns them into a stream media list and hands it to PlaylistHelper.
 * loadGenreItems pages tracks from the media server using folderId, pageIndex and pageSize.
 */
package app.artists;

import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.jellyfin.activity.GenreInfoActivity;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.cache.ArtistCache;
import app.dialog.CommonDialog;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;
import app.playlist.PlaylistHelper;

import jellyfin.dto.ItemDtoExtras;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class GenreListFragment implements ItemListView {

    public Activity activity;
    public Context context;
    public ItemListView.ItemListCallback adapter;
    /**
     * Starts true, so broadcast refreshes that arrive before the first onHiddenChanged(false) are
     * deferred rather than run.
     */
    public boolean hidden = true;
    /**
     * Set when a refresh broadcast arrives while hidden, and read by onHiddenChanged to reload
     * once the list becomes visible.
     */
    public boolean refreshPending = false;

    /**
     * Null until loadGenreItems resolves it from the first view of type "CollectionFolder"; after
     * that, every page query reuses it.
     */
    public String folderId;
    /**
     * Zero-based page number; with pageSize it gives the query offset, e.g. page 2 with 500 per
     * page starts at item 1000.
     */
    public int pageIndex;
    public int pageSize = 500;

    @Override
    public void onListViewScrolledBottom() {
        // Only loadGenreItems reads pageIndex; updateDatas itself renders the cached genre list.
        pageIndex++;
        updateDatas();
    }

    @Override
    public void refreshData() {
        // Paging is reset and the adapter emptied before reloading, so the list is rebuilt from
        // the first page.
        pageIndex = 0;
        adapter.clearData();
        updateDatas();
    }

    @Override
    public void attachView(ItemListCallback callback, Activity activity) {
        this.adapter = callback;
        this.activity = activity;
        this.context = activity;
        // Registration is guarded, so calling attachView again does not subscribe twice; onDestroy
        // is the matching unregister.
        registerEventBus();
    }

    @Override
    public void updateDatas() {
        // Renders the cached genre list, loading it from the library when the cache is empty.
        activity.runOnUiThread(this::applyGenres);
    }

    @Override
    public void updateUI() {
        adapter.updateUI();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) { }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) { }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openGenreAt(position);
    }

    @Override
    public int moveToPlaySelection(int first, int limit, RecorderL.Move_To_Position_Type Type) {
        // -1 means there is no position to scroll to.
        return -1;
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {}

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(com.zalvira.music.sydavik.event.DeleteEvent event) { }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Only codes -1 and 2 trigger a refresh; other codes are ignored. Because the subscription
        // is sticky, the last posted event is also delivered when this object registers.
        switch (event.code) {
            case -1:
            case 2:
                // Defer the refresh until the screen becomes visible again.
                if (hidden) { refreshPending = true; } else { refreshPending = false; updateDatas(); }
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) { updateDatas(); }

    /**
     * Runs on the UI thread, posted by updateDatas. A null or empty cache counts as a miss, so an
     * empty result is fetched again on the next call. Either way, the list is shown and both the
     * loading dialog and the adapter's loading flag are cleared.
     */
    private void applyGenres() {
        ArtistCache cache = ArtistCache.getInstance();
        List<jellyfin.dto.MediaItemDto> genres = cache.getGenres();
        if (genres == null || genres.isEmpty()) {
            genres = JellyfinLibrary.getGenres(MusicLibrary.getCurrentUserId());
            cache.setGenres(genres);
        }
        adapter.showItems(genres);
        if (activity instanceof BaseActivity) ((BaseActivity)activity).dismissLoaddingDialog();
        adapter.setLoading(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        // A refresh that was deferred while hidden runs when the list becomes visible again.
        if (!hidden && refreshPending) {
            updateDatas();
        }
        // Any change in visibility cancels an active batch selection.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        // position indexes the adapter's current item list.
        MediaItemDto genre = adapter.getItems().get(position);
        showOptionsDialog(activity, genre);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
    }

    private void openGenreAt(int position) {
        MediaItemDto genre = adapter.getItems().get(position);
        // A null entry is ignored rather than opening an empty detail screen.
        if (genre == null) return;
        GenreInfoActivity.start(activity, genre.getId(), genre.getName());
    }

    /**
     * Hosts that are not a BaseActivity get no loading dialog.
     */
    public static void showLoadingDialog(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showLoaddingDialog("loading...", true);
        }
    }

    /**
     * Called on the UI thread; starts playback of the built list, then closes the dialog opened by
     * showLoadingDialog.
     */
    public static void dismissAfterAdd(Activity activity, List qua) {
        PlaylistHelper.playTracks(activity, qua);
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).dismissLoaddingDialog();
        }
    }

    /**
     * Must run off the UI thread because fetchGenreTracks blocks. The dialog is posted first, the
     * tracks are fetched here, then playback and dismissal are posted back.
     */
    public static void queueGenreWithDialog(Activity activity, MediaItemDto genre) {
        activity.runOnUiThread(() -> showLoadingDialog(activity));
        List<jellyfin.dto.MediaItemDto> items = fetchGenreTracks(genre);
        List qua = buildMediaList(items);
        activity.runOnUiThread(() -> dismissAfterAdd(activity, qua));
    }

    /**
     * Appends the tracks to the queue instead of starting playback.
     */
    public static void addTracksToQueue(Activity activity, List qua) {
        PlaylistHelper.addTracks(activity, qua);
    }

    /**
     * Same fetch as queueGenreWithDialog, but without a loading dialog, and it ends by appending
     * to the queue.
     */
    public static void queueGenre(MediaItemDto genre, Activity activity) {
        List<jellyfin.dto.MediaItemDto> items = fetchGenreTracks(genre);
        List qua = buildMediaList(items);
        activity.runOnUiThread(() -> addTracksToQueue(activity, qua));
    }

    /**
     * The chosen entry is compared by string equality with the first and second list entries. Each
     * action starts a new thread because the track fetch blocks. The dialog is dismissed whichever
     * entry was picked.
     */
    public static void onOptionSelected(List list, Activity activity, MediaItemDto genre, CommonDialog optionsDialog, AdapterView parent, View view, int position, long id) {
        String option = (String)list.get(position);
        if (option.equals(list.get(0))) {
            new Thread(() -> queueGenreWithDialog(activity, genre)).start();
        } else if (option.equals(list.get(1))) {
            new Thread(() -> queueGenre(genre, activity)).start();
        }
        optionsDialog.dismiss();
    }

    /**
     * Builds a cancellable dialog titled with the genre name. Its list holds the play entry, and a
     * tap routes to onOptionSelected.
     */
    public static void showOptionsDialog(Activity activity, MediaItemDto genre) {
        CommonDialog optionsDialog = new CommonDialog(activity, R.style.my_dialog_style, 98);
        optionsDialog.setCanceledOnTouchOutside(true);
        optionsDialog.setContentLayout(R.layout.dialog_lyric_list);
        optionsDialog.setCanceledOnTouchOutside(true);
        List list = new ArrayList();
        list.add(activity.getResources().getString(R.string.dialog_lyric_play));
        ListView optionsList = (ListView)optionsDialog.getCustomView().findViewById(R.id.lv);
        optionsDialog.titleView.setText(genre.getName());
        DialogAdapter adapter = new DialogAdapter(activity, list, false, true);
        optionsList.setAdapter(adapter);
        optionsList.setOnItemClickListener((parent, view, position, id) -> onOptionSelected(list, activity, genre, optionsDialog, parent, view, position, id));
        optionsDialog.show();
    }

    /**
     * Calls onStart, then asks for an access token. A null token ends this call. The callback
     * given to ensureAccessToken restarts the whole load when it delivers, which calls onStart
     * again, or forwards its failure.
     */
    private void loadGenreItems(LoadCallback<ItemsResult> callback) {
        try {
            callback.onStart();
            String token = MediaServerClient.getInstance().ensureAccessToken(new LoadCallback<ItemsResult>() {
                @Override
                public void onFailed(Throwable t, String code) {
                    HibyMusicSdk.printStackTrace(t);
                    callback.onFailed(t, code);
                }

                @Override
                public void deliver(ItemsResult result) {
                    loadGenreItems(callback);
                }

                @Override
                public void onStart() {
                }

            });
            if (token == null) {
                return;
            }
            // Two phases: without a folder id, fetch the user's views, pick the first
            // "CollectionFolder" and rerun the load; with one, query a page of tracks.
            if (folderId == null) {
                MediaServerClient.getInstance().getUserByIdAsync(token, new MediaServerClient.ResultCallback<ItemDtoExtras>() {
                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e, e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(ItemDtoExtras response) {
                        if (response != null && response.getItems() != null && !response.getItems().isEmpty()) {
                            for (ItemDtoExtras.UserDataHolder holder : response.getItems()) {
                                if ("CollectionFolder".equals(holder.getType())) {
                                    folderId = holder.getId();
                                    break;
                                }
                            }
                            loadGenreItems(callback);
                            return;
                        }
                        // A null response or a response without items fails with "views is empty".
                        callback.onFailed(new Exception("views is empty"), "views is empty");
                    }
                });
            } else {
                // The offset is pageIndex * pageSize, e.g. pageIndex 3 requests items 1500 to
                // 1999.
                MediaServerClient.getInstance().queryTracksAsync(token, folderId, pageIndex * pageSize, pageSize, new MediaServerClient.ResultCallback<ItemsResult>() {
                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e, e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(ItemsResult response) {
                        if (response == null) {
                            callback.onFailed(new Exception("empty"), "empty");
                            return;
                        }
                        callback.deliver(response);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown synchronously while starting the load is reported through
            // onFailed with code "error".
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }

    /**
     * Blocking call that returns at most the first 100 tracks of the genre, sorted ascending by
     * SortName. userId stays null when no user is signed in. Errors are logged and swallowed, so
     * callers get an empty list instead of an exception.
     */
    public static List<MediaItemDto> fetchGenreTracks(MediaItemDto genre) {
        List<jellyfin.dto.MediaItemDto> items = new ArrayList<>();
        try {
            String userId = null;
            if (MediaServerClient.getInstance().getUser() != null
                    && MediaServerClient.getInstance().getUser().getUser() != null) {
                userId = MediaServerClient.getInstance().getUser().getUser().getId();
            }
            ItemsResult result = MediaServerClient.getInstance()
                    .queryAudio(userId, "SortName", "Ascending", genre.getId(), 0, 100);
            items.addAll(result.getItems());
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return items;
    }

    /**
     * Wraps the tracks in a stream playlist whose id and sequence are the current time in
     * milliseconds. StreamManager turns it into a MediaList, which is copied item by item into a
     * plain list for PlaylistHelper.
     */
    private static List<com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo> buildMediaList(List<jellyfin.dto.MediaItemDto> items) {
        com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean streamPlaylist = new com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean();
        streamPlaylist.setId(System.currentTimeMillis() + "");
        streamPlaylist.setSequence(streamPlaylist.getId());
        List array = new ArrayList();
        for (MediaItemDto item : items) {
            array.add(toStreamAudioInfo(item));
        }
        streamPlaylist.setTrackList(array);
        MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(streamPlaylist);
        List qua = new ArrayList();
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            qua.add(mediaList.get(i));
        }
        return qua;
    }

    /**
     * The album artist is used as the track artist. CD number, track number and duration are fixed
     * at 0, and composer, format, ISRC and work name are empty. Cover and stream URLs are built by
     * the server client from the item.
     */
    private static com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean toStreamAudioInfo(MediaItemDto dto) {
        com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean info = new com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean();
        info.setAlbum(dto.getAlbum());
        info.setArtist(dto.getAlbumArtist());
        info.setAlbumId(dto.getAlbumId());
        info.setBitrate(dto.getBitrate() + "");
        info.setCdNo(0);
        info.setDuration(0);
        info.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(dto.getId()));
        info.setDescription(dto.getName());
        info.setId(dto.getId());
        info.setName(dto.getName());
        // A missing size becomes "0" instead of the text "null".
        info.setSize(dto.getSize() == null ? "0" : dto.getSize() + "");
        info.setTrackNo(0);
        info.setResourceExists(true);
        info.setUrl(MediaServerClient.getInstance().getItemStreamUrl(dto));
        info.setComposer("");
        info.setFormat("");
        info.setIsrc("");
        info.setWorkName("");
        return info;
    }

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
}
