/*
 * Shows up to 50 songs drawn at random from a song list, plays them, and marks the row that is
 * currently playing. loadRandomSongs takes the list from ArtistCache or, when that is empty, from
 * JellyfinLibrary, then fills the adapter and updates the count, the cover and the empty view.
 * Swipe-to-refresh reloads directly, while the popup menu first clears the cache and runs a genre
 * sync whose RefreshCallback reloads on success. A row tap turns the whole list into a MediaList,
 * starts one track on a worker thread, and posts its uuid back for rebinding. A row counts as
 * playing when the "][uri=" … "][startLocation=" segment of the player's uuid matches the item's
 * stream URL.
 */
package app.stream.ui;

import com.bumptech.glide.Glide;
import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;
import app.artists.StreamTrackListPresenter;
import app.cache.ArtistCache;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.dialog.CommonDialog;
import app.event.BroadcastActions;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;
import app.media2.MediaSessionManager;
import app.playlist.PlaylistHelper;
import app.recycler.ViewHolder2;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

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
import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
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
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hosting activity forwards its top-right click here through FragmentClickHandler, which opens
 * the refresh menu.
 */
public class RandomSongsFragment extends BaseLoadingFragment implements StreamFragmentActivity.FragmentClickHandler {

    public BaseRecyclerAdapter2<MediaItemDto> songAdapter;
    public SwipeRefreshLayout                 refreshLayout;
    public View                               emptyView;
    public View                               contentView;
    public ImageView                          coverView;
    public TextView                           titleView;
    public TextView                           countView;
    /**
     * Uuid of the last track started from this list, set on the UI thread after play(). It is
     * cleared on player error, on onUPAudioStart and when the view is destroyed, and
     * updateProgressBarState reads it to place the loading bar.
     */
    public String                 playingUuid;
    /**
     * Written during binding with the position of the row that matches the player's audio, and
     * reset to -1 before each full rebind in resetPlayingState.
     */
    public int                    playingIndex;
    public PlayerStateAdapter     playerHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.recycler_view_with_header, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void lazyFetchData() {
        // The base class runs first, then the random pick is loaded from the cache or the library.
        super.lazyFetchData();
        loadRandomSongs();
    }

    @Override
    public void onDestroyView() {
        // Tears down what initViews set up, so onEvent can't reach the dead titleView and the
        // player listener can't rebind a detached adapter; nulling playerHelper makes the next
        // initViews build a fresh one.
        super.onDestroyView();
        unregisterEventBus();
        if (playerHelper != null) {
            playerHelper.unregisterListener();
            playerHelper = null;
            playingUuid = null;
        }
        ArtistCache.getInstance().setCallback(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the unregister; the isRegistered guard makes it a no-op when onDestroyView
        // already ran.
        unregisterEventBus();

        ArtistCache.getInstance().setCallback(null);
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        TextView tvHeader = (TextView) view.findViewById(R.id.tv_top_in_stream_page);
        tvHeader.setText(R.string.random_songs);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        coverView = (ImageView) view.findViewById(R.id.iv_artist_cover);
        // Each row shows name, album artist and cover, starts playback from its position, and is
        // checked against the current player audio to draw the playing animation and loading bar.
        songAdapter = new BaseRecyclerAdapter2<MediaItemDto>(mActivity, R.layout.item_track_list, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 helper, MediaItemDto item, int position) {
                String name = item.getName();
                helper.setText2(R.id.nameTextView, name);

                String artist = item.getAlbumArtist();
                helper.setText2(R.id.artistTextView, artist);

                // The right button opens the per-song options dialog rather than playing.
                helper.setOnClickListener2(R.id.rightBtn, (v)->this.showOptions(item, v));

                Glide.with(mActivity)
                        .load(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_play_cover))
                        .into((ImageView) helper.findView(R.id.itemCover));

                // The bound position is captured, so the tap plays the full adapter list starting
                // at that row.
                helper.getItemView().setOnClickListener(v -> this.playFrom(position, v));
                updatePlayingAnimation(mActivity, (TextView) helper.findView(R.id.nameTextView), item);
                boolean p = updatePlayingAnimation(mActivity, (TextView) helper.findView(R.id.nameTextView), item);
                // The item's sortKey is compared with the uri segment of playingUuid; the bar
                // shows only while that track was started here but is not yet reported as playing.
                updateProgressBarState(p, (ProgressBar) helper.findView(R.id.pb_loading), item.sortKey, playingUuid);
                if(p) playingIndex = position;
            }

            private void playFrom(int position, View v) {
                playFromList(getDatas(), position);
            }

            private void showOptions(MediaItemDto item, View v) {
                showSongOptionsDialog(mActivity, item);
            }
        };
        recyclerView.setAdapter(songAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Whole-row clicks through this listener reach onSongSelected, which has no body; long
        // clicks return false so they are not consumed.
        songAdapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder v, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder v, int position) {
                RandomSongsFragment.this.onSongSelected(songAdapter.getDatas().get(position));
            }
        });
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // A pull reloads from ArtistCache only, with no server sync; the menu path is the one that
        // syncs.
        refreshLayout.setOnRefreshListener(this::loadRandomSongs);
        View randomBtn = view.findViewById(R.id.header_layout_artist_detail);
        randomBtn.setVisibility(View.VISIBLE);
        View fb = randomBtn.findViewById(R.id.fl_play_all);
        SkinManager.getInstance().applyCustomColor(fb, false);
        View downloadAll = randomBtn.findViewById(R.id.iv_download_album_all);
        // INVISIBLE keeps the button's space in the header layout, unlike GONE.
        downloadAll.setVisibility(View.INVISIBLE);
        titleView = (TextView) randomBtn.findViewById(R.id.pressed_textview);
        // Set from the player's current mode here, then kept current by onEvent on
        // UPDATE_PLAY_MODE.
        this.titleView.setText(MediaSessionManager.getCurrentPlayModeTitle());
        titleView.setOnClickListener(this::onShuffleClick);
        fb.setOnClickListener(this::onPlayAllClick);

        countView = (TextView) view.findViewById(R.id.tv_stream_data_count);

        initEmptyView(view);
        // The helper is built once per view. It is registered on every view creation and
        // unregistered in onDestroyView, so the two calls stay paired.
        if (playerHelper == null) {
            playerHelper = new PlayerStateAdapter(mActivity, songAdapter, new PlayerStateAdapter.PlayerEventListener() {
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
        // Registered on each view creation so that player state changes refresh the adapter rows.
        playerHelper.registerListener();
        registerEventBus();
    }

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so the check lets initViews
        // run again safely.
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void handleClick(View v) {
        showPopupMenu(v);
    }

    private void showPopupMenu(View anchorView) {
        PopupMenu popup = new PopupMenu(getContext(), anchorView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_top_right_song, popup.getMenu());

        popup.setOnMenuItemClickListener(this::onMenuItemSelected);
        popup.show();
    }

    public final boolean onMenuItemSelected(MenuItem item) {
        // The cached list is emptied first so that the reload after the sync cannot reuse stale
        // entries.
        ArtistCache.getInstance().getCachedItems().clear();
        // The sync is started from a background executor, keeping it off the main thread.
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(this::refreshSongList);
        return true;
    }

    public final void refreshSongList() {
        // RefreshCallback shows a loading dialog on start, and on success reloads the random list
        // if the fragment still has a view.
        MusicLibrary.getInstance().syncGenres(new RefreshCallback(this));
    }

    private void initEmptyView(View v) {
        emptyView = v.findViewById(R.id.view_data_empty);
        contentView = v.findViewById(R.id.fl_ablum_con);
        ImageView iv_photoed = (ImageView) v.findViewById(R.id.common_header_art);
        TextView tvNotice = (TextView) v.findViewById(R.id.common_header_notice);
        SkinManager.getInstance().setSrc(iv_photoed, R.drawable.icon_music_photodefault_light);

        // A literal string, not a resource, so it is not translated.
        String defNotice = "Data empty";
        tvNotice.setText(defNotice);
    }

    /**
     * Picks maxCount distinct indices and copies those songs in ascending index order. Example:
     * with 3 songs maxCount is 3 and the loop runs until 0, 1 and 2 have all been drawn; with 200
     * songs it keeps drawing until 50 different indices are collected.
     */
    private void loadRandomSongs() {
        List<MediaItemDto> songs = ArtistCache.getInstance().getSongList();
        if (songs == null || songs.isEmpty()) {
            songs = JellyfinLibrary.getSongs(MusicLibrary.getCurrentUserId());
        }

        // 如果列表为空，不显示
        if (songs.isEmpty()) {
        } else {
            // 随机取一些歌曲（最多显示 50 首）
            int maxCount = Math.min(50, songs.size());
            // TreeSet drops repeated draws and iterates in ascending order, so the shown songs
            // keep their source order rather than draw order.
            Set<Integer> indices = new TreeSet<>();
            // Ends because maxCount never exceeds songs.size(), so enough distinct indices exist;
            // the closer maxCount is to the size, the more repeats are drawn.
            while (indices.size() < maxCount) {
                int randomIndex = randomIndex(0, songs.size() - 1);
                indices.add(randomIndex);
            }

            // 更新适配器
            songAdapter.clearData();
            for (int index : indices) {
                songAdapter.getDatas().add(songs.get(index));
            }
            songAdapter.notifyDataSetChanged();

            // push_song_size is used as a format string that takes the number of songs shown.
            countView.setText(String.format(getString(R.string.push_song_size), songAdapter.getDatas().size()));
            refreshLayout.setRefreshing(false);
        }
        // Runs on both branches, so the empty view also reflects an adapter that is still empty.
        updateEmptyViews();
        if(!songAdapter.getDatas().isEmpty()) {
            // The application context ties this Glide request to the app lifecycle rather than the
            // fragment's; the first song's image is used as the header cover.
            Glide.with(SydaVikApplication.getInstance())
                    .load(MediaServerClient.getInstance().getPrimaryImageUrl(songAdapter.getDatas().get(0).getId()))
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_play_cover))
                    .into(coverView);
        }
    }

    /**
     * Empty and content views are kept mutually exclusive; the null checks cover a call before
     * initEmptyView has run.
     */
    private void updateEmptyViews() {
        if (emptyView != null) {
            emptyView.setVisibility(songAdapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(songAdapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Both bounds are inclusive. Example: min 0, max 9 gives Math.random() in [0,1) times 10,
     * truncated to 0 through 9.
     */
    private static int randomIndex(int min, int max) {
        return min + (int) (Math.random() * (max - min + 1));
    }

    private void onSongSelected(MediaItemDto item) {
    }

    /**
     * A null list returns, and a negative start or an empty list does nothing. Otherwise the whole
     * list becomes the play queue, so next and previous move through the other shown songs.
     */
    private void playFromList(List<MediaItemDto> causes, int startIndex) {
        if (causes == null) {
            return;
        }
        if (startIndex < 0 || causes.isEmpty()) {
        } else {
            MediaItemDto selectedSong = causes.get(startIndex);
            if (selectedSong == null) {
                return;
            }
            MediaList<AudioInfo> mlist = buildMediaList(causes);
            if (mlist != null) {
                // play() runs on a new thread; the uuid write and adapter refresh are posted back
                // to the UI thread in playTrackInThread.
                new Thread(() -> playTrackInThread(mlist, startIndex)).start();
            }
        }
    }

    // shows the loading bar for the item whose uri is the one being prepared, while it is not playing yet
    private static void updateProgressBarState(boolean isCurrentPlaying, ProgressBar pb, String uri, String targetUuid) {
        if (targetUuid == null) {
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }
            return;
        }
        // Example: a uuid containing "][uri=X][startLocation=" yields playingUri X. If either
        // marker is missing, the bar keeps its current visibility.
        int uriStart = targetUuid.indexOf("][uri=");
        if (uriStart == -1) {
            return;
        }
        int uriEnd = targetUuid.indexOf("][startLocation=", uriStart);
        if (uriEnd == -1) {
            return;
        }
        String playingUri = targetUuid.substring(uriStart + "][uri=".length(), uriEnd);
        if (pb != null) {
            pb.setVisibility(!isCurrentPlaying && playingUri.equals(uri) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Parses the same uri segment as updateProgressBarState, then compares it with the item's
     * stream URL; any exception is logged and treated as not playing.
     */
    private static boolean isCurrentlyPlaying(AudioInfo playingAudio, MediaItemDto targetAudio) {
        try {
            // Over TelroTra no row counts as playing, so no animation is drawn.
            if (PlayerManager.getInstance().isTelroTra()) {
                return false;
            } else {
                String targetUuid = playingAudio.uuid();
                if (targetUuid == null) {
                    return false;
                }

                int uriStart = targetUuid.indexOf("][uri=");
                if (uriStart == -1) {
                    return false;
                }

                int uriEnd = targetUuid.indexOf("][startLocation=", uriStart);
                if (uriEnd == -1) {
                    return false;
                }

                String playingUri = targetUuid.substring(uriStart + "][uri=".length(), uriEnd);
                String currentUri = MediaServerClient.getInstance().getItemStreamUrl(targetAudio);
                // The match ignores case, whereas updateProgressBarState compares the sortKey with
                // exact case.
                if (currentUri.equalsIgnoreCase(playingUri)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns true only when a player exists, it has a current audio, and that audio matches the
     * item; a match draws the PLAYING or PAUSE animation from isPlaying(), any other match result
     * clears it.
     */
    public static boolean updatePlayingAnimation(Context context, TextView textView, MediaItemDto audioInfo) {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return false;
        }
        AudioInfo playingAudio = player.currentPlayingAudio();
        if (playingAudio == null || audioInfo == null) {
            return false;
        }
        if (isCurrentlyPlaying(playingAudio, audioInfo)) {
            MediaPlayer.PlayerState state = PlayerManager.getInstance().currentPlayer().isPlaying()
                    ? MediaPlayer.PlayerState.PLAYING
                    : MediaPlayer.PlayerState.PAUSE;
            AnimationTool.setCurPlayAnimation(context, textView, state, true);
            return true;
        } else {
            AnimationTool.setCurPlayNoImg(textView);  // 非当前播放的歌曲，清除动画
            return false;
        }
    }

    /**
     * Builds a single stream bean for the options dialog. Duration, track number and disc number
     * are 0, size becomes "0" when absent, and the text fields without a source are empty strings.
     * buildMediaList uses StreamTrackListPresenter's converter instead.
     */
    public static StreamAudioInfoBean toStreamAudioInfo(MediaItemDto mediaItemDto) {
        StreamAudioInfoBean audioInfo = new StreamAudioInfoBean();
        audioInfo.setAlbum(mediaItemDto.getAlbum());
        audioInfo.setArtist(mediaItemDto.getAlbumArtist());
        audioInfo.setAlbumId(mediaItemDto.getAlbumId());
        audioInfo.setBitrate("" + mediaItemDto.getBitrate());
        audioInfo.setCdNo(0);
        audioInfo.setDuration(0);
        audioInfo.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(mediaItemDto.getId()));
        audioInfo.setDescription(mediaItemDto.getName());
        audioInfo.setId(mediaItemDto.getId());
        audioInfo.setName(mediaItemDto.getName());
        String size = mediaItemDto.getSize() != null ? "" + mediaItemDto.getSize() : "0";
        audioInfo.setSize(size);
        audioInfo.setTrackNo(0);
        audioInfo.setResourceExists(true);
        audioInfo.setUrl(MediaServerClient.getInstance().getItemStreamUrl(mediaItemDto));
        audioInfo.setComposer("");
        audioInfo.setFormat("");
        audioInfo.setIsrc("");
        audioInfo.setWorkName("");
        return audioInfo;
    }

    /**
     * Delivered on the main thread. event.code is passed to setText(int), so it must be a string
     * resource id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        if (event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            int nPlayModeForCtrl = event.code;
            titleView.setText(nPlayModeForCtrl);
        }
    }

    private void onShuffleClick(View v) {
        nextPlayMode3();
    }

    /**
     * Only advances the player's mode; the title changes when the resulting UPDATE_PLAY_MODE event
     * arrives.
     */
    public void nextPlayMode3() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return;
        }
        player.nextPlayMode();
    }

    private void onPlayAllClick(View v) {
        playRandomAll();
    }

    /**
     * Hands the current adapter list, not the full library, to the random-play helper.
     */
    public void playRandomAll() {
        AudioOptionTool.playRandomAllSongs(buildMediaList(songAdapter.getDatas()));
    }

    /**
     * Returns null for a null list. The playlist id and sequence are both the current time in
     * milliseconds, and an empty input gives a playlist with no tracks.
     */
    private MediaList<AudioInfo> buildMediaList(List<MediaItemDto> songs) {
        if(songs == null) {
            return null;
        }
        StreamPlaylistBean pl = new StreamPlaylistBean();
        pl.setId("" + System.currentTimeMillis());
        pl.setSequence(pl.getId());
        List<StreamAudioInfoBean> audios = new ArrayList<>();

        for(MediaItemDto s : songs) {
            audios.add(StreamTrackListPresenter.toStreamAudioInfoBean(s));
        }
        pl.setTrackList(audios);
        return StreamManager.getInstance().createMediaList(pl);
    }

    /**
     * playingIndex is set to -1 before the full rebind, and bindItem sets it again if a row
     * matches.
     */
    private void resetPlayingState(String uuid) {
        this.playingUuid = uuid;
        this.playingIndex = -1;
        songAdapter.notifyDataSetChanged();
    }

    private void setUuidAndRefresh(AudioInfo audio) {
        resetPlayingState(audio.uuid());
    }

    /**
     * Runs on the worker thread from playFromList; start must be a valid index in mlist. The
     * adapter refresh is posted because RecyclerView updates must happen on the main thread.
     */
    private void playTrackInThread(MediaList<AudioInfo> mlist, int start) {
        AudioInfo audio = mlist.get(start);
        audio.play();
        mActivity.runOnUiThread(() -> setUuidAndRefresh(audio));
    }

    /**
     * Does nothing for contexts that are not a BaseActivity, so no dialog appears there.
     */
    private static void showLoadingIfBase(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) context;
            base.showLoaddingDialog("loading...", true);
        }
    }

    /**
     * Closes the loading dialog opened by showLoadingIfBase once the audios have been queued.
     */
    private static void addListToPlaylist(Context context, List<AudioInfo> audios) {
        PlaylistHelper.addToQueue(context, audios);
        if (context instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) context;
            base.dismissLoaddingDialog();
        }
    }

    /**
     * The dialog lists two actions, queue_add and playing_properties; its title is the song name.
     */
    private static void showSongOptionsDialog(Context context, MediaItemDto audio) {
        CommonDialog mSongOptionsDialog = new CommonDialog(context, R.style.dialog, 98);
        mSongOptionsDialog.setCanceledOnTouchOutside(true);
        mSongOptionsDialog.setContentLayout(R.layout.dialog_playing_options);
        mSongOptionsDialog.setCanceledOnTouchOutside(true);
        List<String> list = new ArrayList<>();
        list.add(context.getResources().getString(R.string.queue_add));
        list.add(context.getResources().getString(R.string.playing_properties));
        ListView lv = (ListView)mSongOptionsDialog.getCustomView().findViewById(R.id.lv_playing_options_song_subs);

        mSongOptionsDialog.titleView.setText(audio.getName());
        DialogAdapter adapter = new DialogAdapter(context, list, false, true);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> handleSongOption(list, context, audio, mSongOptionsDialog, parent, view, position, id));
        mSongOptionsDialog.show();
    }

    /**
     * The tapped label is matched against string resources rather than the position, so the order
     * of the list does not matter. The queue_add branch casts context to Activity, so it must be
     * one.
     */
    private static void handleSongOption(List<String> list, Context context, MediaItemDto item, CommonDialog mSongOptionsDialog,
                                         AdapterView<?> parent, View view, int position, long id) {
        String val = list.get(position);
        if (val.equals(context.getResources().getString(R.string.queue_add))) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(() -> showLoadingIfBase(context));
            StreamPlaylistBean splb = new StreamPlaylistBean();
            splb.setId("" + System.currentTimeMillis());
            splb.setSequence(splb.getId());
            List<StreamAudioInfoBean> li = new ArrayList<>();
            li.add(toStreamAudioInfo(item));
            splb.setTrackList(li);
            MediaList<AudioInfo> melist = StreamManager.getInstance().createMediaList(splb);
            // Copies the MediaList into a plain List<AudioInfo>, which is the form PlaylistHelper
            // takes.
            List<AudioInfo> audios = new ArrayList<>(melist.size());
            for(int i = 0; i < melist.size(); i++) {
                audios.add(melist.get(i));
            }
            activity.runOnUiThread(() -> addListToPlaylist(context, audios));
        } else if (val.equals(context.getResources().getString(R.string.add_new_playlist))) {
            StreamPlaylistBean splb = new StreamPlaylistBean();
            splb.setId("" + System.currentTimeMillis());
            splb.setSequence(splb.getId());
            List<StreamAudioInfoBean> li = new ArrayList<>();
            li.add(toStreamAudioInfo(item));
            splb.setTrackList(li);
            MediaList<AudioInfo> melist = StreamManager.getInstance().createMediaList(splb);
            List<AudioInfo> audios = new ArrayList<>(melist.size());
            for(int i = 0; i < melist.size(); i++) {
                audios.add(melist.get(i));
            }
            PlaylistHelper.addToPlaylist(context, audios);
        } else if (val.equals(context.getResources().getString(R.string.playing_properties))) {
            StreamPlaylistBean splb = new StreamPlaylistBean();
            splb.setId("" + System.currentTimeMillis());
            splb.setSequence(splb.getId());
            List<StreamAudioInfoBean> li = new ArrayList<>();
            li.add(toStreamAudioInfo(item));
            splb.setTrackList(li);
            MediaList<AudioInfo> melist = StreamManager.getInstance().createMediaList(splb);
            // The list was built from one bean, so index 0 is that song.
            AudioInfo audio = melist.get(0);
            AudioOptionTool.showSongInfo(0, context, audio);
        }
        // Runs after every branch, so any choice closes the dialog.
        mSongOptionsDialog.dismiss();
    }

    /**
     * Holds -1 after a play starts from this list until a rebind finds a matching row.
     */
    public int getPlayingIndex() {
        return playingIndex;
    }

    /**
     * Bridges the genre sync back to the fragment. Work that touches views is posted to the UI
     * thread, and the result of the sync itself is not read.
     */
    public static class RefreshCallback implements LoadCallback<ItemsResult> {
        private final RandomSongsFragment  owner;

        public RefreshCallback(RandomSongsFragment owner) {
            this.owner = owner;
        }

        private void reloadSongsOnSuccess() {
            // The sync can end after the fragment is detached or its view destroyed; the reload is
            // skipped then because it writes to views.
            if (!owner.isAdded() || owner.getView() == null) {
                return;
            }
            owner.loadRandomSongs();
        }

        private void hideLoadingOnSuccess() {
            owner.dismissLoaddingDialog();
        }

        private void hideLoadingOnError() {
            owner.dismissLoaddingDialog();
        }

        private void showLoadingOnStart() {
            owner.showLoaddingDialog("", true);
        }

        @Override
        public void deliver(ItemsResult songs) {
            // The reload is queued before the dialog is dismissed, so the new list is in place
            // when the loading dialog closes.
            SydaVikApplication.runOnUiThread(this::reloadSongsOnSuccess);
            SydaVikApplication.runOnUiThread(this::hideLoadingOnSuccess);
        }

        @Override
        public void onFailed(Throwable e, String msg) {
            // The failure message goes straight to a toast and the loading dialog is closed; no
            // reload happens, so the previous list stays.
            ToastTool.showToast(owner.getContext(), msg);
            SydaVikApplication.runOnUiThread(this::hideLoadingOnError);
        }

        @Override
        public void onStart() {
            // Shows a loading dialog with empty text that the user can cancel, as the true flag is
            // passed.
            SydaVikApplication.runOnUiThread(this::showLoadingOnStart);
        }
    }
}
