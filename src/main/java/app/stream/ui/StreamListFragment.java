/*
 * Lists songs held in ArtistCache in a swipe-to-refresh RecyclerView and starts stream playback
 * from them. onCreateView builds the views and registers a player-state listener and the EventBus.
 * lazyFetchData and swipe refresh post reloadSongList, which fills an empty cache with favourites
 * and rebinds the adapter. Each row bind asks the current player whether that row is playing,
 * marking the title and recording playingIndex. The popup menu clears the cache and starts a
 * background sync whose callback reloads the list, and onDestroyView and onDestroy undo the
 * registrations.
 */
package app.stream.ui;

import app.event.BroadcastActions;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.dialog.CommonDialog;

import app.media2.MediaSessionManager;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;

import app.artists.StreamTrackListPresenter;

import app.jellyfin.JellyfinLibrary;

import app.library.MusicLibrary;

import app.recycler.ViewHolder2;

import com.bumptech.glide.Glide;

import jellyfin.dto.AuthenticationResult;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

import app.cache.ArtistCache;

import app.playlist.PlaylistHelper;

import com.zalvira.music.R;

import com.zalvira.music.skinloader.SkinManager;

import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StreamListFragment extends BaseLoadingFragment implements StreamFragmentActivity.FragmentClickHandler {

    /**
     * These public view fields are set in initViews and used directly by ListLoadCallback, so they
     * are null until onCreateView has run.
     */
    public BaseRecyclerAdapter2<MediaItemDto> songAdapter;
    public SwipeRefreshLayout refreshLayout;

    public TextView songCountText;
    public TextView playModeText;
    public ImageView coverImage;
    public View emptyView;
    public View contentView;

    /**
     * Position of the row last bound as playing; it is set during binding and reset to -1 after a
     * tap-started play, so it is only as current as the last bind pass.
     */
    public int playingIndex;
    /**
     * uuid of the audio last started from this list; updateProgressBar reads the URI out of it,
     * and it is cleared on player error, on onUPAudioStart and in onDestroyView.
     */
    public String playingUuid;
    public PlayerStateAdapter playStateHelper;

    public int getPlayingIndex() {
        return playingIndex;
    }

    /**
     * Plays the tapped row with the whole adapter list as the playlist, so later tracks follow it.
     * A null list, negative index or empty list does nothing; an index at or past the size is not
     * checked and throws from songs.get. The play call runs on a new thread and reports back
     * through runOnUiThread.
     */
    private void startPlaylistAt(List<MediaItemDto> songs, int startIndex) {
        if (songs == null) {
            return;
        }
        if(startIndex < 0 || songs.isEmpty()) {
            return;
        }
        MediaItemDto song = songs.get(startIndex);
        if(song == null) {
            return;
        }
        MediaList<AudioInfo> playlist = buildPlaylist(songs);
        if (playlist == null) return;
        new Thread(() -> playFromList(playlist, startIndex)).start();
    }

    /**
     * Runs on the worker thread; position indexes the MediaList built from the same songs list, so
     * it relies on one entry per song in the same order.
     */
    private void playFromList(MediaList<AudioInfo> playlist, int position) {
        AudioInfo audio = playlist.get(position);
        audio.play();
        mActivity.runOnUiThread(() -> onPlayStarted(audio));
    }

    private void onPlayStarted(AudioInfo audio) {
        resetPlaybackState(audio.uuid());
    }

    /**
     * Stores the new uuid and sets playingIndex to -1; notifyDataSetChanged rebinds every row, so
     * isCurrentlyPlaying and updateProgressBar recompute the marks and playingIndex.
     */
    private void resetPlaybackState(String uuid) {
        playingUuid = uuid;
        playingIndex = -1;
        songAdapter.notifyDataSetChanged();
    }

    /**
     * The isRegistered checks let initViews, onDestroyView and onDestroy each call these without
     * tracking state; EventBus rejects registering the same subscriber twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a two-entry dialog, Play and Song info, titled with the song name. handleOptionClick
     * picks its branch by comparing the tapped label with resource strings, so these entries must
     * be those exact strings.
     */
    public static void showSongOptionsDialog(final Context context, MediaItemDto song) {
        final CommonDialog dialog = new CommonDialog(context,
                R.style.custom_dialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.com_listview_layout);
        dialog.setCanceledOnTouchOutside(true);
        final List<String> items = new ArrayList<>();
        items.add(context.getResources().getString(R.string.play));
        items.add(context.getResources().getString(R.string.song_info));
        final ListView listview = dialog.getCustomView().findViewById(R.id.lv);
        dialog.titleView.setText(song.getName());
        DialogAdapter adapter = new DialogAdapter(context, items, false, true);
        listview.setAdapter(adapter);
        //显示选项
        listview.setOnItemClickListener((parent, view, position, id) -> handleOptionClick(items, context, song, dialog, parent, view, position, id));
        dialog.show();
    }

    /**
     * Posts reloadSongList to the UI thread, so swipe refresh, lazyFetchData and background
     * callbacks can all call it.
     */
    void refreshData() {
        SydaVikApplication.runOnUiThread(() -> reloadSongList());
    }

    /**
     * Returns early on a null root; otherwise no findViewById result is null-checked, so the
     * layout must contain every one of these ids.
     */
    private void initViews(View rootView) {
        if (rootView == null) return;

        TextView titleView = rootView.findViewById(R.id.title);
        titleView.setText(R.string.title_nav_video);

        RecyclerView songRecyclerView = rootView.findViewById(R.id.main_recycle_view);
        coverImage = rootView.findViewById(R.id.main_cover_image_view);
        // Each bind sets the texts, the cover and the click listeners, then rechecks playback
        // state for the row.
        songAdapter = new BaseRecyclerAdapter2<MediaItemDto>(mActivity, R.layout.common_listview_item_with_cover, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder,  MediaItemDto song, int position) {
                holder.setText2(R.id.slide_item_title, song.getName());
                holder.setText2(R.id.slide_item_des, song.getAlbumArtist());
                holder.setOnClickListener2(R.id.slide_item_menu, (v)-> showSongOptionsDialog(mActivity ,song));

                Glide.with(mActivity)
                        .load(MediaServerClient.getInstance().getPrimaryImageUrl(song.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.icon_cover_big_default))
                        .into((ImageView) holder.findView(R.id.slide_item_cover));

                // position is captured when the row binds, while the list is read from the adapter
                // at tap time.
                holder.getItemView().setOnClickListener((v)-> startPlaylistAt(this.getDatas(), position));

                isCurrentlyPlaying(mActivity, (TextView) holder.findView(R.id.slide_item_title), song);
                // Sets the title's play animation and returns whether this row matches the
                // player's current audio.
                boolean currentlyPlaying = isCurrentlyPlaying(
                        mActivity, (TextView) holder.findView(R.id.slide_item_title), song);

                ProgressBar progressBar = (ProgressBar) holder.findView(R.id.tv_song_progress_bar);
                // song.sortKey is the row value compared with the URI held in playingUuid.
                updateProgressBar(currentlyPlaying, progressBar, song.sortKey, playingUuid);
                // playingIndex only moves to a matching row here; rows that stop matching do not
                // reset it.
                if (currentlyPlaying) playingIndex = position;
            }
        };
        songRecyclerView.setAdapter(songAdapter);
        songRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        songAdapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
                    @Override
                    public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }

                    @Override
                    public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                        onSongClicked(songAdapter.getDatas().get(position));
                    }
                }
        );

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Swipe refresh reloads from the cache, not the server; reloadSongList turns the spinner
        // off as its first step.
        refreshLayout.setOnRefreshListener(this::refreshData);

        View headerLayout = rootView.findViewById(R.id.common_header_layout);
        headerLayout.setVisibility(View.VISIBLE);
        View buttonPlayAll = headerLayout.findViewById(R.id.btn_play_all);
        SkinManager.getInstance().applyCustomColor(buttonPlayAll,false);
        // INVISIBLE hides the add-all button but keeps its space in the header.
        headerLayout.findViewById(R.id.btn_add_all).setVisibility(View.INVISIBLE);

        playModeText = headerLayout.findViewById(R.id.
                tv_play_mode);
        // Set once from the session manager; later changes arrive through onEvent with
        // UPDATE_PLAY_MODE.
        playModeText.setText(MediaSessionManager.getCurrentPlayModeTitle());
        playModeText.setOnClickListener(this::onPlayModeClick);
        buttonPlayAll.setOnClickListener(this::onPlayAllClick);

        songCountText = rootView.findViewById(R.id.song_list_count_text);

        initEmptyViews(rootView);

        // Created once per view. Its listener is registered here on every view creation and
        // removed in onDestroyView.
        if (playStateHelper == null) {
            // Both hooks clear playingUuid, so after an error or onUPAudioStart no row shows the
            // progress bar once rows rebind.
            playStateHelper = new PlayerStateAdapter(mActivity, songAdapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    playingUuid = null;
                }
                @Override
                public void onUPAudioStart() {
                    playingUuid = null;
                }
            });
        }
        // Runs on every view creation; onDestroyView unregisters and nulls the helper, so the next
        // view builds a new one bound to the new adapter.
        playStateHelper.registerListener();
        registerEventBus();
    }

    /**
     * Returns true when the player's current audio matches song, and as a side effect sets the
     * title animation: PLAYING or PAUSE from isPlaying for a match, no image otherwise. With no
     * player, no current audio or a null song it returns false without touching the title.
     */
    public static boolean isCurrentlyPlaying(Context context, TextView titleView, MediaItemDto song) {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) return false;
        AudioInfo playingSong = player.currentPlayingAudio();
        if (playingSong == null || song == null) {
            return false;
        }
        if (isSameAudio(playingSong, song)) {
            MediaPlayer.PlayerState status = PlayerManager.getInstance().currentPlayer().isPlaying()
                    ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
            AnimationTool.setCurPlayAnimation(context, titleView, status, true);
            return true;
        } else {
            AnimationTool.setCurPlayNoImg(titleView);
            return false;
        }
    }

    /**
     * Shows the bar only on the row whose URI matches the one in audioUuid while nothing is
     * playing. For example, "...][uri=X][startLocation=..." gives "X". A null uuid hides the bar;
     * with a missing marker it returns early and leaves the bar as it was.
     */
    private static void updateProgressBar(boolean playing, ProgressBar progressBar, String songUri, String audioUuid) {
        if (audioUuid == null) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            return;
        }
        String uriPrefix = "][uri=";
        int uriStart = audioUuid.indexOf(uriPrefix);
        if (uriStart == -1) return;
        String locationPrefix = "][startLocation=";
        // Searching from uriStart makes sure the end marker comes after the URI marker.
        int locationStart = audioUuid.indexOf(locationPrefix, uriStart);
        if (locationStart == -1) return;
        String playingUri = audioUuid.substring(uriStart + uriPrefix.length(), locationStart);
        if (progressBar != null) {
            // Visible only when nothing is playing and the URIs match exactly, case included,
            // unlike isSameAudio, which ignores case.
            progressBar.setVisibility(!playing && playingUri.equals(songUri) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Matches by comparing the song's stream URL, ignoring case, with the URI embedded in the
     * player's uuid. It always returns false in TelroTra mode, and any exception also counts as no
     * match.
     */
    private static boolean isSameAudio(AudioInfo audio, MediaItemDto song) {
        try {
            if(PlayerManager.getInstance().isTelroTra()) return false;

            String uuid = audio.uuid();
            if (uuid == null) return false;

            String uriPrefix = "][uri=";
            int uriStart = uuid.indexOf(uriPrefix);
            if (uriStart == -1) return false;

            String locationPrefix = "][startLocation=";
            int locationStart = uuid.indexOf(locationPrefix, uriStart);
            if (locationStart == -1) return false;

            String playingUri = uuid.substring(uriStart + uriPrefix.length(), locationStart);
            // If getItemStreamUrl gives null, the resulting NullPointerException is caught below
            // and the row counts as not playing.
            return MediaServerClient.getInstance().getItemStreamUrl(song).equalsIgnoreCase(playingUri);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    private void onSongClicked(MediaItemDto song) {
    }

    private void onPlayModeClick(View v) {
        nextPlayMode2();
    }

    private void onPlayAllClick(View view) {
        playRandomAll();
    }

    /**
     * Finds the two views that updateEmptyViews toggles and gives the empty view a fixed image and
     * text.
     */
    public final void initEmptyViews(View rootView) {
        emptyView = rootView.findViewById(R.id.empty_view);
        contentView = rootView.findViewById(R.id.main_content_layout);
        ImageView emptyImage = rootView.findViewById(R.id.ivEmptyImage);
        TextView emptyText = rootView.findViewById(R.id.tvEmptyText);
        SkinManager.getInstance().setSrc(emptyImage, R.drawable.icon_launcher);
        emptyText.setText("Data empty");
    }

    /**
     * With both views present exactly one is shown: the empty view for zero rows, the content
     * otherwise; a view that was not found is skipped.
     */
    void updateEmptyViews() {
        if (emptyView != null)
            emptyView.setVisibility(songAdapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        if (contentView != null)
            contentView.setVisibility(!songAdapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Thin wrappers so the callbacks in this package can drive the base class's loading dialog.
     */
    void showLoading(String text, boolean cancelable) {
        showLoaddingDialog(text, cancelable);
    }

    void dismissLoading() {
        dismissLoaddingDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_recycle_list, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Triggers the first reload when the base fragment fetches; the rows come from the cache or
     * the favourites, not from loadSongs.
     */
    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        refreshData();
    }

    /**
     * Must run on the UI thread. If the cache is null or empty, it calls
     * JellyfinLibrary.getFavorites on this thread and stores the result, then reads the cache
     * again, so the rows are whatever setSongs kept. Example: an empty cache and 12 favourites
     * give 12 rows, a count formatted with 12 and the first song's cover; no favourites leave the
     * empty view shown.
     */
    private void reloadSongList() {
        refreshLayout.setRefreshing(false);

        songAdapter.clearData();

        List<MediaItemDto> songs = ArtistCache.getInstance().getSongs();
        if (songs == null || songs.isEmpty()) {
            List<MediaItemDto> favourites = JellyfinLibrary.getFavorites(MusicLibrary.getCurrentUserId());
            ArtistCache.getInstance().setSongs(favourites);
        }
        songs = ArtistCache.getInstance().getSongs();
        if (songs != null) songAdapter.addData(songs);

        songCountText.setText(String.format(getString(R.string.song_list_count_text), songAdapter.getDatas().size()));
        updateEmptyViews();

        // The guard checks the adapter, and songs is the same cached list that was just added to
        // it, so songs.get(0) is the first shown row.
        if (!songAdapter.getDatas().isEmpty()) {
            Glide.with(SydaVikApplication.getInstance())
                    .load(MediaServerClient.getInstance().getPrimaryImageUrl(songs.get(0).getId()))
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.icon_cover_big_default))
                    .into(coverImage);
        }
    }

    @Override
    public void handleClick(View view) {
        showPopupMenu(view);
    }

    /**
     * Every menu item goes to the same handler, which does not look at which item was picked.
     */
    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_stream_list, popup.getMenu());

        popup.setOnMenuItemClickListener(this::onPopupItemClick);

        popup.show();
    }

    /**
     * Runs on the background executor; the callback shows the loading dialog, then on success
     * reloads the just-cleared cache through refreshData.
     */
    private void loadPlaylistAsync() {
        MusicLibrary.getInstance().syncGenres(new LoadAndPlayCallback(this));
    }

    /**
     * Clears the cached list in place, so the next reloadSongList finds it empty and fetches
     * favourites again; the sync is queued on the background executor.
     */
    private boolean onPopupItemClick(MenuItem item) {
        List<MediaItemDto> cachedSongs = ArtistCache.getInstance().getSongs();
        if (cachedSongs != null) cachedSongs.clear();
        Executor executor = Core.getInstance().getExecutorSupplier().forBackgroundTasks();
        executor.execute(this::loadPlaylistAsync);
        return true; // 返回 true 表示消费该事件
    }

    /**
     * Shuffles over the rows now in the adapter; buildPlaylist gives null only for a null list.
     */
    public void playRandomAll() {
        final MediaList<AudioInfo> audioInfoList = buildPlaylist(songAdapter.getDatas());
        AudioOptionTool.playRandomAllSongs(audioInfoList);
    }

    // Loads the first page of items, authenticating first when no user id is known yet.
    private void loadSongs(LoadCallback<ItemsResult> callback) {
        // onStart fires before any request. With no user id it authenticates and, when the result
        // carries a user id, calls itself again to take the getItems path; a result without one
        // fails with "login failed". getItems asks for 20 items from offset 0, and a null response
        // is reported as a failure rather than delivered.
        try {
            callback.onStart();
            // Any missing step in auth result, user or id counts as not logged in.
            String userId = MediaServerClient.getInstance().getAuthResult() != null
                    && MediaServerClient.getInstance().getAuthResult().getUser() != null
                    ? MediaServerClient.getInstance().getAuthResult().getUser().getId() : null;
            if (userId == null) {
                MediaServerClient.getInstance().authenticate(new MediaServerClient.AuthCallback() {
                    @Override
                    public void onError(Exception error) {
                        callback.onFailed(error, error.getLocalizedMessage());
                    }

                    @Override
                    public void onAuthenticated(AuthenticationResult result) {
                        if (result != null && result.getUser() != null && result.getUser().getId() != null) {
                            loadSongs(callback);
                        } else {
                            callback.onFailed(new Exception("result is null"), "login failed");
                        }
                    }
                });
                return;
            }
            MediaServerClient.getInstance().getItems(userId, null, 0, 20, new MediaServerClient.ResponseCallback<ItemsResult>() {
                @Override
                public void onError(Exception error) {
                    callback.onFailed(error, error.getLocalizedMessage());
                }

                @Override
                public void onResponse(ItemsResult response) {
                    if (response == null) {
                        callback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }
                    callback.deliver(response);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the requests land here; errors during the
            // requests come through the onError hooks.
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }

    /**
     * Converts each row in order with StreamTrackListPresenter.toStreamAudioInfoBean and wraps the
     * tracks in a playlist whose id and sequence are the current time in milliseconds as text.
     * Example: 5 songs give a five-track bean.
     */
    private MediaList<AudioInfo> buildPlaylist(List<MediaItemDto> songs) {
        if (songs == null) return null;

        StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
        streamPlaylistBean.setId(System.currentTimeMillis() + "");
        streamPlaylistBean.setSequence(streamPlaylistBean.getId());
        List<StreamAudioInfoBean> playlist = new ArrayList<>();
        for (MediaItemDto item : songs) {
            playlist.add(StreamTrackListPresenter.toStreamAudioInfoBean(item));
        }
        streamPlaylistBean.setTrackList(playlist);

        return StreamManager.getInstance().createMediaList(streamPlaylistBean);
    }

    /**
     * Precondition: PlayerManager has a current player.
     */
    public void nextPlayMode2() {
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    /**
     * Delivered on the main thread; for UPDATE_PLAY_MODE the event code is a string resource id,
     * passed to setText(int).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions update) {
        if (update.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            int title = update.code;
            playModeText.setText(title);
        }
    }

    /**
     * Undoes the registrations made in initViews and drops the helper and playingUuid, so the next
     * view starts fresh; it also clears the ArtistCache listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
        if (playStateHelper != null) {
            playStateHelper.unregisterListener();
            playStateHelper = null;
            playingUuid = null;
        }
        ArtistCache.getInstance().setListener(null);
    }

    /**
     * Both unregister steps are no-ops when onDestroyView has already run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        ArtistCache.getInstance().setListener(null);
    }

    /**
     * Maps one item to a stream track bean with the primary image as icon and the stream URL as
     * url. Disc, track number and duration are 0, and composer, format, isrc and work name are
     * empty strings. A null size becomes "0", and the bitrate is turned into text by appending "".
     */
    public static StreamAudioInfoBean toStreamAudioInfo(MediaItemDto trackInfoDto) {

        StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
        streamAudioInfoBean.setAlbum(trackInfoDto.getAlbum());
        streamAudioInfoBean.setArtist(trackInfoDto.getAlbumArtist());
        streamAudioInfoBean.setAlbumId(trackInfoDto.getAlbumId());
        streamAudioInfoBean.setBitrate(trackInfoDto.getBitrate() + "");
        streamAudioInfoBean.setCdNo(0);

        streamAudioInfoBean.setDuration(0);
        streamAudioInfoBean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(trackInfoDto.getId()));
        streamAudioInfoBean.setDescription(trackInfoDto.getName());
        streamAudioInfoBean.setId(trackInfoDto.getId());
        streamAudioInfoBean.setName(trackInfoDto.getName());
        streamAudioInfoBean.setSize(trackInfoDto.getSize() != null ? trackInfoDto.getSize() + "" : "0");
        streamAudioInfoBean.setTrackNo(0);

        streamAudioInfoBean.setResourceExists(true);
        streamAudioInfoBean.setUrl(MediaServerClient.getInstance().getItemStreamUrl(trackInfoDto));

        streamAudioInfoBean.setComposer("");
        streamAudioInfoBean.setFormat("");
        streamAudioInfoBean.setIsrc("");
        streamAudioInfoBean.setWorkName("");

        return streamAudioInfoBean;
    }

    /**
     * Compares the tapped label with resource strings, and each branch builds a one-track playlist
     * from song. Play shows a loading dialog when the context is a BaseActivity, then plays the
     * track and dismisses the dialog on the UI thread, so context must be an Activity for the
     * casts. Song info shows details of that single track. The dialog is dismissed whichever row
     * was tapped.
     */
    private static void handleOptionClick(List<String> items, Context context, MediaItemDto song, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        String item = items.get(position);
        if (item.equals(context.getResources().getString(R.string.play))) {
            ((Activity) context).runOnUiThread(() -> showLoadingIfBase(context));
            StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
            streamPlaylistBean.setId(System.currentTimeMillis() + "");
            streamPlaylistBean.setSequence(streamPlaylistBean.getId());
            List<StreamAudioInfoBean> playlist = new ArrayList<>();
            playlist.add(toStreamAudioInfo(song));
            streamPlaylistBean.setTrackList(playlist);
            MediaList<AudioInfo> audioInfoMediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);

            // Copies the MediaList entries into a plain list for PlaylistHelper.
            List<AudioInfo> audioInfos = new ArrayList<>(audioInfoMediaList.size());
            for (int i = 0; i < audioInfoMediaList.size(); i++) {
                audioInfos.add(audioInfoMediaList.get(i));
            }
            ((Activity) context).runOnUiThread(() -> enqueueAndDismiss(context, audioInfos));
        } else if (item.equals(context.getResources().getString(R.string.java_str_add_to_list))) {
            StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
            streamPlaylistBean.setId(System.currentTimeMillis() + "");
            streamPlaylistBean.setSequence(streamPlaylistBean.getId());
            List<StreamAudioInfoBean> playlist = new ArrayList<>();
            playlist.add(toStreamAudioInfo(song));
            streamPlaylistBean.setTrackList(playlist);
            MediaList<AudioInfo> audioInfoMediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);

            java.util.List<AudioInfo> audioInfos = new ArrayList<AudioInfo>(audioInfoMediaList.size());
            for (int i = 0; i < audioInfoMediaList.size(); i++) {
                AudioInfo audioInfo = audioInfoMediaList.get(i);
                audioInfos.add(audioInfo);
            }
            PlaylistHelper.addToPlaylist(context, audioInfos);
        } else if (item.equals(context.getResources().getString(R.string.song_info))) {
            StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
            streamPlaylistBean.setId(System.currentTimeMillis() + "");
            streamPlaylistBean.setSequence(streamPlaylistBean.getId());
            List<StreamAudioInfoBean> playlist = new ArrayList<>();
            playlist.add(toStreamAudioInfo(song));
            streamPlaylistBean.setTrackList(playlist);
            MediaList<AudioInfo> audioInfoMediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);
            AudioInfo audioInfo = audioInfoMediaList.get(0);
            AudioOptionTool.showSongInfo(0, context, audioInfo);
        }
        dialog.dismiss();
    }

    /**
     * Uses the same BaseActivity test as showLoadingIfBase, so the dialog is dismissed only where
     * it could have been shown.
     */
    private static void enqueueAndDismiss(Context context, List<AudioInfo> songs) {
        PlaylistHelper.playSongs(context, songs);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoaddingDialog();
        }
    }

    private static void showLoadingIfBase(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoaddingDialog("loading...", true);
        }
    }
}
