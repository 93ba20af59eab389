/*
 * Backs a song list screen with tracks from a media server. It fills the list view from a shared
 * song cache, offers paged server queries, turns each server item into a stream track bean and
 * wraps those beans in a MediaList for playback. The host calls attachView first, which stores the
 * view and activity and registers this object on EventBus; onDestroy unregisters it. Row clicks
 * build a MediaList from the visible items and play the chosen index on a worker thread, while the
 * option button opens a per-song menu whose choices are matched by their label text. Favorite
 * toggling and server loads go through the MediaServerClient singleton with asynchronous callbacks
 * that post back to the UI thread before touching the view.
 */
package app.artists;

import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.helpers.OnlineAudioMetaHelper;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LocalFragmentTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.cache.ArtistCache;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.dialog.CommonDialog;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;
import app.playlist.PlaylistHelper;
import skinsupport.SkinChangedEvent;

import jellyfin.dto.AuthenticationResult;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

/**
 * 流媒体歌曲列表 Presenter
 *
 * 职责：
 * - 从 MediaServerClient 加载歌曲列表
 * - 将 MediaItemDto 转换为 StreamAudioInfoBean 并包装为 MediaList
 * - 播放控制（立即播放/添加到播放列表）
 * - 歌曲菜单（菜单项按 label 匹配）
 * - 分页加载：每页 100 首
 */
public class StreamTrackListPresenter implements MusicListView {

    /**
     * Number of items requested per server query; loadTracks skips pageIndex * PAGE_SIZE items, so
     * page 2 starts at item 200.
     */
    public static final int PAGE_SIZE = 100;

    /**
     * Set by attachView to the same activity as hostContext; used for UI-thread posting and for
     * launching the player screen.
     */
    public Activity activity;
    /**
     * Zero-based page counter: refreshData resets it to 0, reaching the list bottom increments it,
     * and TrackLoadCallback clears the view only when it is 0.
     */
    public int pageIndex = 0;
    public MusicListView.MusicListCallback view;
    /**
     * Last MediaList built by buildMediaList; it is returned again when buildMediaList gets a null
     * song list, and it stays null until the first build.
     */
    public MediaList<AudioInfo> cachedList;
    public Activity hostContext;

    // ============================================
    // 数据转换
    // ============================================

    public static StreamAudioInfoBean toStreamAudioInfoBean(MediaItemDto item) {
        // Maps one server item to a stream bean: the album artist becomes the artist, the name
        // fills both name and description, and icon and url come from the client's image and
        // stream URL builders. Fields the item does not supply get zero or empty values.
        StreamAudioInfoBean bean = new StreamAudioInfoBean();
        bean.setAlbum(item.getAlbum());
        bean.setArtist(item.getAlbumArtist());
        bean.setAlbumId(item.getAlbumId());
        bean.setBitrate("" + item.getBitrate());
        bean.setCdNo(0);
        bean.setDuration(0);
        bean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId()));
        bean.setDescription(item.getName());
        bean.setId(item.getId());
        bean.setName(item.getName());
        // A missing size is stored as the text "0" rather than null.
        bean.setSize(item.getSize() != null ? "" + item.getSize() : "0");
        bean.setTrackNo(0);
        bean.setResourceExists(true);
        bean.setUrl(MediaServerClient.getInstance().getItemStreamUrl(item));
        bean.setComposer("");
        bean.setFormat("");
        bean.setIsrc("");
        bean.setWorkName("");
        return bean;
    }

    /**
     * Wraps one item in a single-track playlist keyed by the current time in milliseconds,
     * converts it through StreamManager and returns the element at index 0; the song info menu
     * uses it.
     */
    public static AudioInfo createSingleAudioInfo(MediaItemDto item) {
        StreamPlaylistBean playlist = new StreamPlaylistBean();
        playlist.setId(System.currentTimeMillis() + "");
        playlist.setSequence(playlist.getId());
        List<StreamAudioInfoBean> trackList = new ArrayList<>();
        trackList.add(toStreamAudioInfoBean(item));
        playlist.setTrackList(trackList);

        MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(playlist);
        return mediaList.get(0);
    }

    /**
     * Called from applyOnlineMeta's UI-thread post to redraw the view.
     */
    public final void refreshUi() {
        updateUI();
    }

    /**
     * Hands the list to PlaylistHelper.playNow, then closes the loading dialog opened by
     * showLoadingDialog; the dialog step is skipped for contexts that are not a BaseActivity.
     */
    public static void enqueueAndDismissLoading(Context context, List<AudioInfo> mediaList) {
        PlaylistHelper.playNow(context, mediaList);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoaddingDialog();
        }
    }

    /**
     * Shows the shared loading dialog only when the context is a BaseActivity; other contexts get
     * no feedback.
     */
    public static void showLoadingDialog(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoaddingDialog("loading...", true);
        }
    }

    /**
     * Static hop used by the reconnect callback in toggleFavorite to rerun the toggle once a
     * session exists.
     */
    public static void retryFavorite(StreamTrackListPresenter presenter, MediaItemDto item) {
        presenter.toggleFavorite(item);
    }

    /**
     * Static hop used by the token callback in loadTracks to rerun the whole load, including
     * callback.onStart, after a token arrives.
     */
    public static void retryLoadTracks(StreamTrackListPresenter presenter, LoadCallback<ItemsResult> callback) {
        presenter.loadTracks(callback);
    }

    /**
     * These accessors let TrackLoadCallback read the presenter's activity, view and page index.
     */
    public static Activity getActivity(StreamTrackListPresenter presenter) {
        return presenter.activity;
    }

    public static MusicListView.MusicListCallback getView(StreamTrackListPresenter presenter) {
        return presenter.view;
    }

    public static int getPageIndex(StreamTrackListPresenter presenter) {
        return presenter.pageIndex;
    }

    /**
     * Converts the songs into a fresh timestamp-keyed stream playlist, stores the resulting
     * MediaList in cachedList and returns it. A null input returns the previous cachedList
     * unchanged, which can itself be null.
     */
    private MediaList<AudioInfo> buildMediaList(List<MediaItemDto> songs) {
        if (songs == null) {
            return cachedList;
        }

        StreamPlaylistBean playlist = new StreamPlaylistBean();
        playlist.setId(System.currentTimeMillis() + "");
        playlist.setSequence(playlist.getId());
        List<StreamAudioInfoBean> trackList = new ArrayList<>();
        for (MediaItemDto item : songs) {
            trackList.add(toStreamAudioInfoBean(item));
        }
        playlist.setTrackList(trackList);

        cachedList = StreamManager.getInstance().createMediaList(playlist);
        return cachedList;
    }

    public final void onSongMenuItemClick(List<String> labels, final Context context, final MediaItemDto song, CommonDialog commonDialog, AdapterView<?> adapterView, View view, int i, long l) {
        // Dispatches a tapped row by comparing its label with localized strings, so labels must
        // hold exactly the resource texts that showSongMenu added. The play-now branch casts
        // context, so context must be an Activity.
        String label = labels.get(i);

        if (label.equals(context.getResources().getString(R.string.option_play_now))) {
            Activity activity = (Activity) context;
            // The loading dialog is posted before the playlist is built, and
            // enqueueAndDismissLoading closes it after playNow.
            activity.runOnUiThread(() -> showLoadingDialog(context));
            StreamPlaylistBean playlist = new StreamPlaylistBean();
            playlist.setId(System.currentTimeMillis() + "");
            playlist.setSequence(playlist.getId());
            List<StreamAudioInfoBean> trackList = new ArrayList<>();
            trackList.add(toStreamAudioInfoBean(song));
            playlist.setTrackList(trackList);
            MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(playlist);
            // The MediaList is copied into a plain list because enqueueAndDismissLoading takes a
            // List<AudioInfo>.
            List<AudioInfo> list = new ArrayList<>(mediaList.size());
            int size = mediaList.size();
            for (int j = 0; j < size; j++) {
                list.add(mediaList.get(j));
            }
            activity.runOnUiThread(() -> enqueueAndDismissLoading(context, list));
        } else if (label.equals(context.getResources().getString(R.string.option_play_next))) {
            // Same single-track build as play now, but the track is queued after the current one
            // through PlaylistHelper.playNext, and no loading dialog is shown.
            StreamPlaylistBean playlist = new StreamPlaylistBean();
            playlist.setId(System.currentTimeMillis() + "");
            playlist.setSequence(playlist.getId());
            List<StreamAudioInfoBean> trackList = new ArrayList<>();
            trackList.add(toStreamAudioInfoBean(song));
            playlist.setTrackList(trackList);
            MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(playlist);
            List<AudioInfo> list = new ArrayList<>(mediaList.size());
            int size = mediaList.size();
            for (int j = 0; j < size; j++) {
                list.add(mediaList.get(j));
            }
            PlaylistHelper.playNext(context, list);
        } else if (label.equals(context.getResources().getString(R.string.lyricPlayer_song_info))) {
            AudioInfo audioInfo = createSingleAudioInfo(song);
            AudioOptionTool.showSongInfo(0, context, audioInfo);
        } else if (context.getResources().getString(R.string.list_btn_like).equals(label)
                || context.getResources().getString(R.string.unfavorite_song_tip).equals(label)) {
            // Either favorite label toggles the stored state; the label text does not pick the
            // direction.
            toggleFavorite(song);
        }

        // The dialog closes after every tap, including labels that match no branch.
        commonDialog.dismiss();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in attachView, so EventBus stops delivering events to this
        // presenter.
        unregisterEventBus();
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Returns null: this list supplies no batch mode controller.
        return null;
    }

    @Override
    public void attachView(MusicListView.MusicListCallback view, Activity activity) {
        // Must run before any other method that uses view or activity, since those methods
        // dereference the fields without null checks.
        this.view = view;
        this.activity = activity;
        this.hostContext = activity;

        registerEventBus();
    }

    @Override
    public int moveToPlaySelection(int style, int position, RecorderL.Move_To_Position_Type moveToPositionType) {
        // Returns -1 for every input.
        return -1;
    }

    @Override
    public void onClickBatchModelButton() {
        view.openBatchMode();
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        // An empty list leaves nothing to show; a non-empty list still requires position to be
        // within range.
        if (this.view.getItems().isEmpty()) {
            return;
        }
        MediaItemDto song = this.view.getItems().get(position);
        showSongMenu(activity, song);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Plays from whatever items the view currently holds, starting at the tapped index.
        onSongClicked(this.view.getItems(), position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onListViewScrolledBottom() {
        LogPlus.d("onListViewScrolledBottom");
        // Advances the page and reloads; updateDatas refills the whole list from the cache and
        // does not read pageIndex.
        pageIndex++;
        updateDatas();
    }

    @Override
    public void playByRandomMode() {
        // Switches the current player to its next play mode instead of starting playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void refreshData() {
        // Resets paging and empties the view before reloading, so the list starts again from the
        // first page.
        pageIndex = 0;
        view.clearData();
        updateDatas();
    }

    /**
     * 从缓存加载歌曲；缓存为空时先重新填充缓存。
     */
    @Override
    public void updateDatas() {
        // The refill call runs on the calling thread and returns the list directly. Its result
        // replaces the cache even when it is empty.
        List<MediaItemDto> songs = ArtistCache.getInstance().getSongs();
        if (songs == null || songs.isEmpty()) {
            List<MediaItemDto> loadedSongs = JellyfinLibrary.getSongs(MusicLibrary.getCurrentUserId());
            ArtistCache.getInstance().setSongs(loadedSongs);
        }
        // The view is cleared before appending, so repeated calls do not duplicate rows.
        view.clearData();
        for (MediaItemDto song : ArtistCache.getInstance().getSongs()) {
            // Each song's sortKey is overwritten with its stream URL before the view receives it.
            song.sortKey = MediaServerClient.getInstance().getItemStreamUrl(song);
        }
        view.appendItems(ArtistCache.getInstance().getSongs());
    }

    /**
     * 通过 MediaServerClient 加载歌曲。
     * 成功时通过 callback.deliver(result) 返回 ItemsResult。
     */
    public final void loadTracks(LoadCallback<ItemsResult> callback) {
        // Every failure path, including an exception thrown while starting the query, ends in
        // callback.onFailed; success ends in callback.deliver.
        try {
            callback.onStart();
            MediaServerClient client = MediaServerClient.getInstance();
            // ensureAccessToken returns a usable token or null. On null this call stops, and the
            // helper callback later either forwards a failure or, on deliver, restarts loadTracks
            // from the top.
            String accessToken = client.ensureAccessToken(new LoadCallback<ItemsResult>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailed(Throwable t, String msg) {
                    callback.onFailed(t, msg);
                }

                @Override
                public void deliver(ItemsResult result) {
                    retryLoadTracks(StreamTrackListPresenter.this, callback);
                }
            });
            if (accessToken == null) {
                return;
            }

            // Requests audio items sorted by album then sort name, ascending, starting at
            // pageIndex * PAGE_SIZE; for pageIndex 3 that is items 300 to 399.
            client.queryAudioAsync(accessToken, "Album,SortName", "Ascending",
                    null, null, pageIndex * PAGE_SIZE, PAGE_SIZE,
                    new MediaServerClient.ResultCallback<ItemsResult>() {
                        @Override
                        public void onError(Exception ex) {
                            callback.onFailed(ex, ex.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(ItemsResult result) {
                            // A null response is reported as a failure with an empty message,
                            // which TrackLoadCallback's error handler does not show as a toast.
                            if (result == null) {
                                callback.onFailed(new Exception(""), "");
                            } else {
                                callback.deliver(result);
                            }
                        }
                    });
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            callback.onFailed(ex, "error");
        }
    }

    @Override
    public void initialize() {
        // Builds a MediaList from the view's current items and starts random playback of all of
        // them; a null item list falls back to cachedList.
        MediaList<AudioInfo> mediaList = buildMediaList(view.getItems());
        AudioOptionTool.playRandomAllSongs(mediaList);
    }

    @Override
    public void updateUI() {
        view.updateUI();
    }

    public final void toggleFavorite(final MediaItemDto song) {
        // Toggles the song's favorite flag on the server. Without a logged-in user id it
        // reconnects first and retries only if the new session carries a user id.
        MediaServerClient client = MediaServerClient.getInstance();
        String userId = null;
        if (client.getUser() != null && client.getUser().getUser() != null) {
            userId = client.getUser().getUser().getId();
        }

        if (userId == null) {
            client.reconnect(new MediaServerClient.SessionCallback() {
                @Override
                public void onSuccess(AuthenticationResult session) {
                    if (session != null && session.getUser() != null && session.getUser().getId() != null) {
                        retryFavorite(StreamTrackListPresenter.this, song);
                    } else {
                        ToastTool.showToast(getActivity(StreamTrackListPresenter.this), "login failed");
                    }
                }

                @Override
                public void onError(Exception ex) {
                    ToastTool.showToast(getActivity(StreamTrackListPresenter.this), ex.getMessage());
                }
            });
            return;
        }

        // The new state is the inverse of the local flag. Missing user data counts as not
        // favorite, so the request then sets favorite to true.
        final boolean currentFavorite = (song.getUserData() != null && song.getUserData().isFavorite());
        final boolean newFavorite = !currentFavorite;

        client.authenticateAsync(userId, song.getId(), newFavorite,
                new MediaServerClient.ResultCallback<ItemsResult>() {
                    @Override
                    public void onError(Exception ex) {
                        ToastTool.showToast(getActivity(StreamTrackListPresenter.this), ex.getMessage());
                    }

                    @Override
                    public void onResponse(ItemsResult result) {
                        // The local flag changes only after the server responds, and only when the
                        // song has user data; the list is then redrawn on the UI thread.
                        if (song.getUserData() != null) {
                            song.getUserData().setFavorite(newFavorite);
                            SydaVikApplication.runOnUiThread(() -> updateUI());
                            ToastTool.showToast(getActivity(StreamTrackListPresenter.this),
                                    ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.add_fav));
                        } else {
                            ToastTool.showToast(getActivity(StreamTrackListPresenter.this), "operation failed");
                        }
                    }
                });
    }

    /**
     * Authentication result events are received here but not acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) {
    }

    public final void cookAudioMeta(final MediaItemDto song, AudioInfo audioInfo) {
        // Runs the cooker on the AudioInfo; a non-negative result code then triggers an online
        // metadata lookup whose result is written back into the song.
        AudioInfoCooker.cook(audioInfo, (i, audioInfo1, cookedAudioInfo) -> onAudioCooked(song, i, audioInfo1, cookedAudioInfo));
    }

    public final void onAudioCooked(final MediaItemDto song, int i, AudioInfo audioInfo, CookedAudioInfo cookedAudioInfo) {
        // A negative code stops the chain, so the song keeps its current metadata.
        if (i >= 0) {
            OnlineAudioMetaHelper.getInstance().getOnlineAudioMeta(audioInfo, cookedAudioInfo, mediaInfo -> applyOnlineMeta(song, mediaInfo));
        }
    }

    public final void applyOnlineMeta(MediaItemDto song, MediaInfo media) {
        // Overwrites the song's name, artist list, album and album artist from online metadata,
        // using the unknown_album string for each missing value; a null result changes nothing.
        if (media == null) {
            return;
        }

        String unknown = hostContext.getString(R.string.unknown_album);
        List<String> artists = new ArrayList<>();
        String artist = unknown;
        // An artist equal to the generic unknown string is treated as missing.
        if (media.artist != null && !media.artist.equals(hostContext.getString(R.string.unknown))) {
            artist = media.artist;
        }
        artists.add(artist);

        String name = unknown;
        if (media.name != null) {
            name = media.name;
        }

        String album = unknown;
        // An album equal to the unknown_artist string is treated as missing.
        if (media.album != null && !media.album.equals(hostContext.getString(R.string.unknown_artist))) {
            album = media.album;
        }

        song.withName(name)
                .withArtists(artists)
                .withAlbum(album)
                .withAlbumArtist(artist);

        // The refresh is posted to the UI thread through hostContext.
        hostContext.runOnUiThread(() -> refreshUi());
    }

    private void showSongMenu(Context context, final MediaItemDto song) {
        // Builds a dialog with three rows: play now, song info, and either unfavorite or like,
        // depending on the song's current flag. The row text is what onSongMenuItemClick matches
        // on.
        CommonDialog commonDialog = new CommonDialog(context, R.style.HibyDialogStyle, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.popup_song_menu_dialog_layout);
        commonDialog.setCanceledOnTouchOutside(true);

        List<String> labels = new ArrayList<>();
        labels.add(context.getResources().getString(R.string.option_play_now));
        labels.add(context.getResources().getString(R.string.lyricPlayer_song_info));
        labels.add(song.getUserData() != null && song.getUserData().isFavorite()
                ? context.getResources().getString(R.string.unfavorite_song_tip)
                : context.getResources().getString(R.string.list_btn_like));

        View rootView = commonDialog.getCustomView();
        ListView listview = rootView.findViewById(R.id.listview);
        // The dialog title shows the song name.
        commonDialog.titleView.setText(song.getName());

        DialogAdapter dialogAdapter = new DialogAdapter(context, labels, false, true);
        listview.setAdapter(dialogAdapter);
        listview.setOnItemClickListener((parent, view, position, id) ->
                onSongMenuItemClick(labels, context, song, commonDialog, parent, view, position, id));

        commonDialog.show();
    }

    public final void showPlayingState() {
        // This method and showPlayingStateFromList both tell the view that playback is starting,
        // one for each play path.
        view.onPlayStart();
    }

    public final void onTrackStarted(AudioInfo audioInfo) {
        // Marks the started track in the view by its uuid and redraws that row.
        String selectedId = audioInfo.uuid();
        view.setPlayingUuid(selectedId);
        view.refreshPlayingItem();
    }

    public final void playTrackAt(MediaList songs, int position) {
        // Runs on the worker thread started by onSongClicked. The playing state is posted before
        // info.play() and the highlight after it, so view calls stay on the UI thread.
        SydaVikApplication.runOnUiThread(() -> showPlayingState());

        AudioInfo info = (AudioInfo) songs.get(position);
        info.play();

        SydaVikApplication.runOnUiThread(() -> onTrackStarted(info));
    }

    public final void showPlayingStateFromList() {
        view.onPlayStart();
    }

    public final void onPlaylistReady(AudioInfo selectedAudio, Playlist playlist) {
        // After marking the selected uuid, copies the view's playing row index into the playlist
        // position, so the playlist points at the highlighted row.
        String selectedId = selectedAudio.uuid();
        view.setPlayingUuid(selectedId);
        view.refreshPlayingItem();
        playlist.setPosition(view.getPlayingPosition());
    }

    public final void playFromList(MediaList mediaList, int index) {
        // Starts the selected track first, replaces the shared playlist only when its contents
        // differ from this list, opens the player screen, and finally syncs the playlist position
        // on the UI thread.
        activity.runOnUiThread(() -> showPlayingStateFromList());

        AudioInfo selectedAudio = (AudioInfo) mediaList.get(index);
        PlayFirst.play(selectedAudio);

        List<AudioInfo> audioInfoList = new ArrayList<>();
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            audioInfoList.add((AudioInfo) mediaList.get(i));
        }

        // When the lists differ, a new playlist is acquired from the full list, the current list
        // is invalidated, the new playlist is installed and the media list provider is disabled,
        // in that order.
        if (!PlaylistAsyncCreator.checkSameWithPlaylist(JiShiHouBo.get(), audioInfoList)) {
            LogPlus.d("当前歌曲播放列表不一致,创建");
            Playlist newPlaylist = JiShiHouBo.acquire(audioInfoList);
            PlayableMedia.invalidCurrentList();
            SydaVik.getInstance().setPlaylist(newPlaylist);
            MediaListProviderManager.getInstance().disable();
        }

        // TV builds open AudioPlayTVActivity from hostContext; other builds go through a helper
        // that decides whether the player screen may open.
        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(hostContext, AudioPlayTVActivity.class);
            hostContext.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(activity);
        }

        // The playlist is read after any replacement above, so onPlaylistReady updates the one now
        // in use.
        Playlist playlist = JiShiHouBo.get();
        activity.runOnUiThread(() -> onPlaylistReady(selectedAudio, playlist));
    }

    public final void onSongClicked(List<MediaItemDto> songs, int position) {
        // Returns early for a null or empty list, a negative position or a null item. Playback
        // then runs on a new thread, so playTrackAt does not block the caller.
        if (songs == null) {
            return;
        }
        if (position < 0 || songs.isEmpty()) {
            return;
        }
        MediaItemDto item = songs.get(position);
        if (item == null) {
            return;
        }

        // Rebuilds from all songs, replacing cachedList, so position indexes the same order as the
        // view.
        final MediaList mediaList = buildMediaList(songs);
        if (mediaList == null) {
            return;
        }

        new Thread(() -> playTrackAt(mediaList, position)).start();
    }

    private void registerEventBus() {
        // EventBus rejects a second registration of the same subscriber, so this check lets
        // attachView run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        // The check skips unregistering when this presenter was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions actions) {
        // Only play mode updates are forwarded; the event code is passed to the view.
        if (actions.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            view.updatePlayMode(actions.code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent event) {
        // Color or theme changes make the view reapply its skin; other skin events are ignored.
        if (event.isColorChanged() || event.isThemeChanged()) {
            view.onSkinChanged();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        // Sticky, so a delete result posted before registration arrives on registration. Only
        // local audio deletions are handled; the toast appears only while this list's fragment is
        // shown, but REMOVE_FILE is posted for both outcomes.
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            if (event.mIsSuccess) {
                if (LocalFragmentTool.getInstance().isFragmentNowShow(view)) {
                    ToastTool.setToast(hostContext, hostContext.getResources().getString(R.string.delete_file_success));
                }
            } else if (LocalFragmentTool.getInstance().isFragmentNowShow(view)) {
                ToastTool.setToast(hostContext, hostContext.getResources().getString(R.string.delete_file_fail));
            }

            EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
        // A connection state change reloads the list from the cache.
        updateDatas();
    }
}
