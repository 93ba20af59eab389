/*
 * Shows the media server's artists in a list with a letter sidebar. attachView wires the page to a
 * SidebarListCallback host and an Activity, installs the letter listener and registers on the
 * default EventBus; onDestroy unregisters. refreshData, scrolling to the bottom, becoming visible,
 * connection-state events and broadcast codes -1 or 1 all lead to updateDatas, which posts
 * reloadArtists to the UI thread; reloadArtists serves the ArtistCache copy or fills it from
 * JellyfinLibrary, then hands the list to the host. Tapping a row opens the artist info screen
 * unless batch mode is on, and the option button opens a dialog whose choice turns the artist's
 * child media sources into stream audio entries on a new thread for PlaylistHelper. fetchArtists
 * is a paged server query that reports through a LoadCallback such as ResultCallback.
 */
package app.artists;

import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.ArtistInfoActivityV2;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.dialog.CommonDialog;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;
import jellyfin.dto.MediaSourceInfo;

import app.cache.ArtistCache;

import app.playlist.PlaylistHelper;

public class ArtistListPage implements SidebarListView {

    /**
     * Number of artists per server request; fetchArtists starts at pageIndex * PAGE_SIZE, so
     * pageIndex 2 asks for items starting at offset 1000.
     */
    public static final int PAGE_SIZE = 500;

    /**
     * Set in attachView, with context holding the same object as activity, so every member that
     * dereferences these needs attachView to have run first.
     */
    public Activity activity;
    public SidebarListCallback listHost;
    public Context context;

    /**
     * Names in the same order as the shown artists, searched by the sidebar letter listener;
     * ResultCallback.deliver replaces the list through mapNames.
     */
    public List<String> artistNames = new ArrayList<>();
    /**
     * Zero-based page used only for the fetchArtists offset; refreshData resets it to 0, scrolling
     * to the bottom adds 1, and ResultCallback hides the sidebar only when it is 0.
     */
    public int pageIndex = 0;

    /**
     * Moves the list to the first artist matching the letter currently under the finger on the
     * sidebar.
     */
    public class ArtistLetterListener implements SideBar.OnLetterChangedListener {
        @Override
        public void onTouchedLetterChanged() {
            // Don't do anything when the sidebar is touched
        }

        @Override
        public void onTouchingLetterChanged(String letter) {
            // Only the letter's first character is searched for in artistNames; -1 means no artist
            // matched, and the list then stays where it is.
            int position = listHost.selectItems(
                letter.charAt(0),
                artistNames,
                false
            );
            if (position != -1) {
                listHost.setPlaylistPosition(position);
            }
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // While batch mode is on, a tap toggles that row's selection instead of opening the
        // artist.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            // In batch mode,just select/deselect item
            BatchModeTool.getInstance().toggleBatchSelec(i);
            return;
        }

        openArtistInfo(i);
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // No special handling needed for long clicks in artist list
    }

    @Override
    public void onClickOptionButton(View view, int i) {
        // Position i indexes the host's current items; with no item list there is nothing to show
        // options for.
        if (listHost.getItems() == null) return;
        MediaItemDto artistInfo = listHost.getItems().get(i);
        showOptionsDialog(activity, artistInfo);
    }

    @Override
    public void initSidebarTouchLetterChangedListener() {
        listHost.getSideBar().setOnTouchingLetterChangedListener(
            new ArtistLetterListener()
        );
    }

    /**
     * The isRegistered check in registerEventBus means calling this again does not register the
     * page twice.
     */
    @Override
    public void attachView(SidebarListCallback listView, Activity activity) {
        this.listHost = listView;
        this.activity = activity;
        this.context = activity;
        initSidebarTouchLetterChangedListener();
        registerEventBus();
    }

    @Override
    public void updateUI() {
        listHost.updateUI();
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
    }

    @Override
    public void refreshData() {
        // Back to the first page, with the sidebar hidden until new items are shown.
        pageIndex = 0;
        listHost.hideSidebar();
        updateDatas();
    }

    @Override
    public void updateDatas() {
        // reloadArtists works on the host's views, so it is posted to the UI thread; this lets
        // event handlers and other threads call updateDatas directly.
        activity.runOnUiThread(() -> reloadArtists());
    }

    @Override
    public void onListViewScrolledBottom() {
        LogPlus.d("onListViewScrolledBottom");
        
        // Only fetchArtists reads pageIndex, so the reload below shows the cached or library list
        // whatever the page number.
        pageIndex++;
        updateDatas();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when the page becomes visible, not when it is hidden.
        if (!hidden) {
            updateDatas();
        }
    }

    /**
     * Convert a list of media server items to a list of names
     */
    private List<String> toNameList(List<MediaItemDto> artists) {
        // One name per artist in the same order, so name n belongs to item n, which the sidebar
        // position lookup relies on.
        List<String> names = new ArrayList<>();
        for (MediaItemDto artist : artists) {
            names.add(artist.getName());
        }
        return names;
    }

    /**
     * Reload the artist list, preferring the cached copy
     */
    private void reloadArtists() {
        // Try to load from cache first
        List<MediaItemDto> artists = ArtistCache.getInstance().getArtists();
        
        // If cache is empty, load the artists and store them in the cache
        if (artists == null || artists.isEmpty()) {
            // A null or empty cache triggers a library fetch for the current user and stores the
            // result; if that result is empty too, the next reload fetches again.
            artists = JellyfinLibrary.getArtists(MusicLibrary.getCurrentUserId());
            ArtistCache.getInstance().setArtists(artists);
        }
        
        listHost.hideSidebar();
        listHost.showItems(artists);
        
        // Only a BaseActivity has the loading dialog, so other hosts just get the loading flag
        // cleared below.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoaddingDialog();
        }
        
        listHost.setLoading(false);
    }

    /**
     * Open the artist info activity for the selected artist
     */
    private void openArtistInfo(int position) {
        // Safety check for null items list
        if (listHost.getItems() == null) {
            return;
        }
        
        // The click position indexes the host's items directly; a null entry opens nothing.
        MediaItemDto selectedArtist = listHost.getItems().get(position);
        if (selectedArtist == null) {
            return;
        }
        
        Intent intent = new Intent(context, ArtistInfoActivityV2.class);
        // The whole item travels as the "artistInfo" extra, which requires MediaItemDto to be
        // Parcelable or Serializable.
        intent.putExtra("artistInfo", selectedArtist);
        context.startActivity(intent);
    }

    /**
     * Fetch artists from the server with pagination
     */
    public final void fetchArtists(LoadCallback<ItemsResult> callback) {
        try {
            // onStart fires before the request so the callback can show its loading state; any
            // exception while starting the request is logged and reported through onFailed with
            // "error".
            callback.onStart();
            
            // Requests PAGE_SIZE artists from offset pageIndex * PAGE_SIZE, for example items 500
            // to 999 when pageIndex is 1; results and errors are forwarded to the callback on
            // whatever thread the client calls back on.
            MediaServerClient.getInstance().queryArtistsAsync(
                null,
                null,
                null,
                null,
                pageIndex * PAGE_SIZE,
                PAGE_SIZE,
                new MediaServerClient.ResultCallback<ItemsResult>() {
                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e, e.getLocalizedMessage());
                    }
                    
                    @Override
                    public void onResponse(ItemsResult result) {
                        callback.deliver(result);
                    }
                }
            );
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e,"error");
        }
    }

    /**
     * MediaList over a fixed in-memory copy of stream entries that reports itself ready and active
     * at once and has nothing to wait for or release.
     */
    public static class StreamAudioList extends MediaList<StreamAudioInfo>{

        public List<StreamAudioInfo> items;
        public StreamAudioList(List<StreamAudioInfo>   artists){
            super(null);
            // The entries are copied, so later changes to the caller's list do not reach this one.
            items=new ArrayList<>();
            items.addAll(artists);
        }
        @Override
        public void release() {

        }

        @Override
        public int size() {
            return items != null ? items.size() : 0;
        }

        @Override
        public StreamAudioInfo get(int i) {
            // An index out of range yields null here rather than an exception, unlike remove(int),
            // which uses ArrayList's own bounds check.
            if (i >= 0 && i < items.size()) {
                return items.get(i);
            }
            return null;
        }

        @Override
        public StreamAudioInfo remove(int i) {
            return items.remove(i);
        }

        @Override
        public boolean remove(StreamAudioInfo streamAudioInfo) {
            return items.remove(streamAudioInfo);
        }

        @Override
        public Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        @Override
        public void removeOnChangedListener(OnChangedListener l) {

        }

        @Override
        public void registerOnChangedListener(OnChangedListener l) {
            // The contents never change after construction, so a newly registered listener is
            // called once right away.
            l.onChanged(this);
        }

        @Override
        public int realSize() {
            return size();
        }

        @Override
        public boolean getIsActive() {
            return true;
        }

        @Override
        public int indexOf(Object object) {
            // Objects of any other type give -1 without searching.
            if(!(object instanceof StreamAudioInfo)){
                return -1;
            }
            return  items.indexOf(object);
        }

        @Override
        public boolean ready() {
            return true;
        }

        @Override
        public void waitForLoaded() throws InterruptedException {

        }
    }

    /**
     * Convert media source items to playable audio infos
     */
    private static List<AudioInfo> toAudioInfos(List<MediaSourceInfo> bos) {
        // Each source becomes a bean; StreamManager derives sample rate and bit depth from the
        // bitrate string and size from the size string. The entries are then wrapped in a
        // StreamAudioList and read back by index with a cast to AudioInfo, keeping input order;
        // empty input gives an empty list.
        List<StreamAudioInfo> streamAudioInfos = new ArrayList<>();
        for (MediaSourceInfo bo : bos) {
            StreamAudioInfoBean infoBean = toStreamBean(bo);
            long samplerate = StreamManager.formatSampleRate(infoBean.getBitrate());
            int bitdepth = StreamManager.formatSampleSize(infoBean.getBitrate());
            long size = StreamManager.formatAudioSize(infoBean.getSize());
            streamAudioInfos.add(new StreamAudioInfo(infoBean, samplerate, bitdepth, size, false, ""));
        }
        MediaList<StreamAudioInfo> mediaList = wrapList(streamAudioInfos);
        List<AudioInfo> tmpList = new ArrayList<AudioInfo>();
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            tmpList.add((AudioInfo) mediaList.get(i));
        }
        return tmpList;
    }

    /**
     * Only bitrate, id, name, size, icon URL and stream URL come from the source; every other
     * field is set to a fixed default.
     */
    private static StreamAudioInfoBean toStreamBean(MediaSourceInfo bo) {
        StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
        streamAudioInfoBean.setAlbum("");
        streamAudioInfoBean.setArtist("");
        streamAudioInfoBean.setAlbumId("");
        // Appending "" turns the value into the string form that StreamManager parses in
        // toAudioInfos.
        streamAudioInfoBean.setBitrate(bo.getBitrate() + "");
        streamAudioInfoBean.setCdNo(1);
        streamAudioInfoBean.setDuration(100);
        streamAudioInfoBean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(bo.getId()));
        streamAudioInfoBean.setDescription(bo.getName());
        streamAudioInfoBean.setId(bo.getId());
        streamAudioInfoBean.setName(bo.getName());
        // A missing size is stored as "0".
        streamAudioInfoBean.setSize(bo.getSize() != null ? bo.getSize() + "" : "0");
        streamAudioInfoBean.setTrackNo(0);
        streamAudioInfoBean.setResourceExists(true);
        streamAudioInfoBean.setUrl(MediaServerClient.getInstance().getAudioStreamUrl(bo.getId()));
        streamAudioInfoBean.setComposer("");
        streamAudioInfoBean.setFormat("");
        streamAudioInfoBean.setIsrc("");
        streamAudioInfoBean.setWorkName("");
        return streamAudioInfoBean;
    }

    private static MediaList<StreamAudioInfo> wrapList(List<StreamAudioInfo> streamAudioInfos) {
        MediaList<StreamAudioInfo> mediaList = new StreamAudioList(streamAudioInfos);
        return mediaList;
    }


    /**
     * Fetch all tracks for the selected artist
     */
    private static List<MediaSourceInfo> fetchTracks(MediaItemDto item) {
        // The artist's children are the tracks; any exception, including a null children list
        // making addAll throw, is logged and yields an empty list instead of failing.
        List<MediaSourceInfo> items = new ArrayList<>();
        try {
            items.addAll(item.getChildren());
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
        return items;
    }

    /**
     * Show the loading dialog
     */
    private static void showLoading(Context context) {
        // Contexts that are not a BaseActivity show no dialog.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoaddingDialog("loading...", true);
        }
    }

    /**
     * Finish loading and process the playlist
     */
    private static void finishLoading(Context context, List<AudioInfo> tracks) {
        // Tracks go to the playlist before the dialog is dismissed.
        PlaylistHelper.addToPlaylist(context,tracks);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoaddingDialog();
        }
    }

    /**
     * Load tracks in background and apply to playlist
     */
    private static void loadTracksInBackground(Context context, MediaItemDto item) {
        // Runs on a worker thread and requires an Activity, given the cast; the conversion happens
        // here while both dialog steps are posted to the UI thread, queued in order so the dialog
        // opens before it closes.
        Activity activity =(Activity)context;
        
        activity.runOnUiThread(()->showLoading(context));
        
        List<AudioInfo> tracks =toAudioInfos(fetchTracks(item));
        
        activity.runOnUiThread(()->finishLoading(context, tracks));
    }

    /**
     * Enqueue tracks in player
     */
    private static void enqueueTracks(Context context, List<AudioInfo> tracks) {
        PlaylistHelper.enqueue(context,tracks);
    }

    /**
     * Enqueue all tracks from selected artist
     */
    private static void enqueueAllTracks(MediaItemDto item, Context context) {
        // The conversion runs on the calling thread; only the enqueue is posted to the UI thread.
        List<AudioInfo> tracks = toAudioInfos(fetchTracks(item));
        ((Activity)context).runOnUiThread(()-> enqueueTracks(context, tracks));
    }

    /**
     * Show options dialog for artist item
     */
    private static void showOptionsDialog(Context context, MediaItemDto item) {
        CommonDialog commonDialog = new CommonDialog(context, R.style.CommonDialogStyle, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.dialog_music_operating);
        commonDialog.setCanceledOnTouchOutside(true);

        List<String> data = new ArrayList<>();
        // data holds the option labels, and onOptionSelected picks the action by comparing the
        // chosen label with data's entries, so their order decides which action runs.
        data.add(context.getResources().getString(R.string.dialog_add_to_now_it_list));
        
        ListView dialogOptions = (ListView) commonDialog.getCustomView().findViewById(R.id.main_list);
        commonDialog.titleView.setText(item.getName());
        
        DialogAdapter dialogAdapter = new DialogAdapter(context, data, false, true);
        dialogOptions.setAdapter(dialogAdapter);
        // The listener captures the dialog so onOptionSelected can dismiss it after starting the
        // action.
        dialogOptions.setOnItemClickListener((parent, view, position, id) -> 
            onOptionSelected(data, context, item, commonDialog, parent, view, position, id));
        
        commonDialog.show();
    }

    /**
     * Handle option selection from dialog
     */
    private static void onOptionSelected(List<String> data, Context context, MediaItemDto item,
                                        CommonDialog commonDialog, AdapterView<?> parent,
                                        View view, int position, long id) {
        String selectedOption = data.get(position);
        
        // The first label starts loadTracksInBackground on a new thread; the dialog is dismissed
        // right after the thread starts, without waiting for the tracks.
        if (selectedOption.equals(data.get(0))) {
            new Thread(() -> loadTracksInBackground(context, item)).start();
        } else if (selectedOption.equals(data.get(1))) {
            new Thread(() -> enqueueAllTracks(item, context)).start();
        }
        
        commonDialog.dismiss();
    }

    /**
     * Register for EventBus events
     */
    private void registerEventBus() {
        // Checking first keeps EventBus from throwing when the page is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregister from EventBus
     */
    private void unregisterEventBus() {
        // Checking first lets onDestroy run even if attachView never registered the page.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Static access to the private name mapping and the page index, used by ResultCallback.
     */
    public static List<String> mapNames(ArtistListPage page, List<MediaItemDto> artists) {
        return page.toNameList(artists);
    }

    public static int getPageIndex(ArtistListPage page) {
        return page.pageIndex;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) {
        // No action needed
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) {
        // No action needed
    }
    /**
     * A change in server connection state reloads the list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
        // Refresh data
        updateDatas();
    }

    /**
     * Being sticky, the most recent DeleteEvent is also delivered at registration; it is ignored.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        // No action needed
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Refresh data for codes -1 and 1
        if (event.code == -1 || event.code == 1) {
            updateDatas();
        }
    }
}
