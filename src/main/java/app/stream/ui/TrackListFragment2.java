/*
 * Shows a vertical list of tracks streamed from a media server, with a playing-state highlight, a
 * progress bar on the current track, play-all and random-play controls, a track count and an
 * empty-page placeholder, driven by a StreamTrackListPresenter. onCreateView picks a small or
 * normal layout. initViews then creates the presenter, wires the header controls, builds the list
 * in setupRecyclerView and registers a PlayerStateAdapter listener, which onDestroyView
 * unregisters. The presenter feeds rows through appendItems and clearData; these change the tracks
 * list that was passed to the adapter and then notify it. Each bind checks the row against the
 * player's current audio and against currentUri, and records playingIndex for the
 * scroll-to-playing button.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.media2.MediaSessionManager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.ArtistInfoActivityV2;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import jellyfin.dto.MediaItemDto;

import app.callback2.MediaServerClient;

import app.artists.MusicListView;
import app.artists.StreamTrackListPresenter;

import com.bumptech.glide.Glide;

import app.recycler.ViewHolder2;

public class TrackListFragment2 extends BaseLoadingFragment implements MusicListView.MusicListCallback {
    public Activity activity;

    public MusicListView presenter;

    public View rootView;

    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    /**
     * Passed to the adapter when it is built; appendItems adds to it and clearData empties it.
     */
    public List<MediaItemDto> tracks = new ArrayList<>();
    public PlayerStateAdapter playbackHelper;

    public TextView titleText;
    public TextView countText;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Adapter position of the playing row, or -1 when none is known. Binding sets it, and
     * clearData and setPlayingUuid reset it.
     */
    public int playingIndex = -1;
    /**
     * Set by setPlayingUuid. It is cleared when a new track starts, when the player reports an
     * error and in onDestroyView. setProgressVisibility reads the uri embedded in it between
     * "][uri=" and "][startLocation=".
     */
    public String currentUri;


    /**
     * Chooses the placeholder icon and tip text by comparing a resource string with several mode
     * strings; the first match wins, and with no match a generic icon and the no_data text are
     * shown.
     */
    private void applyEmptyIcon() {
        ImageView iconView = (ImageView) rootView.findViewById(R.id.tip_iv);
        TextView tipView = (TextView) rootView.findViewById(R.id.tip_tv);
        String currentMode = getResources().getString(R.string.song);
        if (currentMode.equals(getResources().getString(R.string.smartPlaylist))) {
            SkinManager.getInstance().setSrc(iconView, R.drawable.emptypage_icon_playlist);
            tipView.setText(getResources().getString(R.string.addSmartPlaylist));
        } else if (currentMode.equals(getResources().getString(R.string.EXTRA_SONG))) {
            SkinManager.getInstance().setSrc(iconView, R.drawable.emptypage_icon_song);
            tipView.setText(getResources().getString(R.string.noScannSongFiles));
        } else if (currentMode.equals(getString(R.string.local_radio))) {
            SkinManager.getInstance().setSrc(iconView, R.drawable.emptypage_icon_none);
            tipView.setText(getResources().getString(R.string.noLocalStation));
        } else if (currentMode.equals(getResources().getString(R.string.EXTRA_SONG))) {
            SkinManager.getInstance().setSrc(iconView, R.drawable.emptypage_icon_song);
            tipView.setText(getResources().getString(R.string.noScannSongFiles));
        } else {
            SkinManager.getInstance().setSrc(iconView, R.drawable.emptypage_icon_none);
            tipView.setText(getString(R.string.no_data));
        }
    }

    private void setupRecyclerView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.songlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The row layout follows the same small-landscape check that onCreateView uses to pick the
        // page layout.
        int layoutId = Util.checkIsUserLandScreenSmallLayout(activity) ? R.layout.item_stream_track_list_layout_small : R.layout.item_stream_track2_list_layout;

        adapter = new BaseRecyclerAdapter2<MediaItemDto>(activity, layoutId, tracks) {
            @Override
            public void bindView(ViewHolder2 holder, MediaItemDto model, int position) {
                holder.setText2(R.id.item_name_tv, model.getName());
                holder.setText2(R.id.item_singer_tv, model.getAlbumArtist());
                Glide.with(getActivity(TrackListFragment2.this))
                        .load(MediaServerClient.getInstance().getPrimaryImageUrl(model.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.jellyfin_artist))
                        .into((ImageView) holder.findView(R.id.item_cover_cic));

                // refreshPlayingState sets the title's playing animation and reports whether this
                // row is the player's current track. The progress bar is then hidden for such a
                // row; for other rows it is shown only when currentUri's embedded uri equals the
                // item url.
                boolean shouldShowProgress = refreshPlayingState(getActivity(TrackListFragment2.this), (TextView) holder.findView(R.id.item_name_tv), model);
                updateProgressBar(shouldShowProgress, (ProgressBar) holder.findView(R.id.play_progressbar), model.getItemUrl(), getCurrentUri(TrackListFragment2.this));
                if (shouldShowProgress) {
                    // Only rows that are actually bound update playingIndex, so it stays -1 until
                    // the playing row has been bound at least once.
                    setPlayingIndex(TrackListFragment2.this, position);
                }
                // The option button passes the row position and the clicked view to the presenter,
                // which must already be attached.
                holder.setOnClickListener2(R.id.item_option_iv, view -> onOptionClick(position, view));
            }

            private void onOptionClick(int position, View v) {
                if (getPresenter(TrackListFragment2.this) != null) {
                    getPresenter(TrackListFragment2.this).onClickOptionButton(v, position);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passes null for the parent and 0 for the id; the position identifies the row.
                getPresenter(TrackListFragment2.this).onItemClick(null, view, position, 0);
            }
        });
        recyclerView.setAdapter(adapter);
        PlayPositioningView switchIcon = (PlayPositioningView) rootView.findViewById(
                R.id.play_positioning_view);
        // Tapping the positioning button scrolls the list to the stored playingIndex.
        switchIcon.setOnClickListener(v -> {
            scrollToPlayingItem(recyclerView, v);
        });
        // The single legacy listener forwards scroll states to the positioning button, passing a
        // null list view. The listener added below runs alongside it.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                switchIcon.onScrollStateChanged(null, newState);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean scrollingDown;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager blockedLayoutManager = (LinearLayoutManager) layoutManager;
                        // The bottom is reached when the last index (size minus one) is fully
                        // visible and the latest scroll delta was downward; for 50 rows, position
                        // 49 must be fully in view.
                        int itemCount = blockedLayoutManager.getItemCount() - 1;
                        int lastCompletelyVisibleItemPosition = blockedLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (itemCount == lastCompletelyVisibleItemPosition && scrollingDown) {
                            // Scrolled to bottom
                            if (getPresenter(TrackListFragment2.this) != null) {
                                getPresenter(TrackListFragment2.this).onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollingDown = dy > 0;
            }
        });
    }

    private void scrollToPlayingItem(RecyclerView recyclerView, View v) {
        recyclerView.scrollToPosition(playingIndex);
    }

    /**
     * Formats the count into the some_songs string, so 12 tracks yields that text with 12 filled
     * in. Nothing happens while countText is null.
     */
    private void updateCount(int tracksSize) {
        if (countText != null) {
            countText.setText(String.format(getResources().getString(R.string.some_songs), tracksSize));
        }
    }

    public static MusicListView getPresenter(TrackListFragment2 trackListFragment2) {
        return trackListFragment2.presenter;
    }

    public static Activity getActivity(TrackListFragment2 trackListFragment2) {
        return trackListFragment2.activity;
    }

    public static String getCurrentUri(TrackListFragment2 trackListFragment2) {
        return trackListFragment2.currentUri;
    }

    /**
     * These setters return the value they assign, so they can be used inside expressions from the
     * anonymous adapter.
     */
    public static String setCurrentUri(TrackListFragment2 trackListFragment2, String uri) {
        return trackListFragment2.currentUri = uri;
    }

    public static int setPlayingIndex(TrackListFragment2 trackListFragment2, int position) {
        return trackListFragment2.playingIndex = position;
    }

    public static boolean refreshPlayingState(Context context, TextView textView, MediaItemDto model) {
        return applyPlayingState(context, textView, model);
    }

    /**
     * Returns true only when a player exists, it has current audio, the model is non-null and
     * isPlayingTrack matches. A matching row gets the PLAYING or PAUSE animation depending on
     * whether the player is playing. Other rows lose the playing mark, and when there is no player
     * or no audio the text view is left as it was.
     */
    private static boolean applyPlayingState(Context context, TextView textView, MediaItemDto model) {
        boolean hasPlayingItem = false;
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player != null) {
            AudioInfo audioInfo = player.currentPlayingAudio();
            if (audioInfo != null && model != null) {
                if (isPlayingTrack(audioInfo, model)) {
                    hasPlayingItem = true;
                    AnimationTool.setCurPlayAnimation(context, textView,
                            PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
                } else {
                    AnimationTool.setCurPlayNoImg(textView);
                }
            }
        }
        return hasPlayingItem;
    }

    private static boolean isPlayingTrack(AudioInfo audioInfo, MediaItemDto mediaItemDto) {
        try {
            // Only the non-TelroTra path can match. With TelroTra active, a null uuid, a missing
            // marker or any exception, the row counts as not playing.
            boolean telroTra = PlayerManager.getInstance().isTelroTra();
            if (!telroTra) {
                String uuidString = audioInfo.uuid();
                if (uuidString == null) {
                    return false;
                }
                // The track uri sits between "][uri=" and "][startLocation=" in the uuid
                int uriIndex = uuidString.indexOf("][uri=");
                if (uriIndex == -1) {
                    return false;
                }
                int startIndex = uuidString.indexOf("][startLocation=", uriIndex);
                if (startIndex == -1) {
                    return false;
                }
                // Adding 6 skips the six characters of "][uri="; in a uuid shaped like
                // "...][uri=X][startLocation=0", the extracted uri is "X". It is compared with the
                // item's stream url, ignoring case.
                String uri = uuidString.substring(uriIndex + 6, startIndex);
                return MediaServerClient.getInstance().getItemStreamUrl(mediaItemDto).equalsIgnoreCase(uri);
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    public static void updateProgressBar(boolean gone, ProgressBar progressBar, String itemUrl, String currentUri) {
        setProgressVisibility(gone, progressBar, itemUrl, currentUri);
    }

    private static void setProgressVisibility(boolean gone, ProgressBar progressBar, String itemUrl, String currentUri) {
        // A null uri hides the bar. One lacking either marker returns early and leaves the bar's
        // visibility as it was.
        if (currentUri == null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        int uriIndex = currentUri.indexOf("][uri=");
        if (uriIndex == -1) {
            return;
        }
        int startIndex = currentUri.indexOf("][startLocation=", uriIndex);
        if (startIndex == -1) {
            return;
        }
        // Uses the same marker parsing as isPlayingTrack, but compares the result with itemUrl
        // case-sensitively.
        String uri = currentUri.substring(uriIndex + 6, startIndex);
        if (progressBar != null) {
            progressBar.setVisibility(gone || !uri.equals(itemUrl) ? View.GONE : View.VISIBLE);
        }
    }

    private void onPlayRandomClick(View v) {
        // The title tap asks the presenter to play in random mode, while the play-all button calls
        // presenter.initialize.
        presenter.playByRandomMode();
    }

    private void onPlayAllClick(View view) {
        presenter.initialize();
    }

    private void onRefresh() {
        presenter.refreshData();
    }

    @Override
    public void refreshList() {
        adapter.clearData();
    }

    @Override
    public void appendItems(List<MediaItemDto> files) {
        // Inside ArtistInfoActivityV2, only files whose album artist equals the shown artist's
        // album artist are kept; if that artist has no album artist, every file is dropped.
        if (getActivity() instanceof ArtistInfoActivityV2) {
            MediaItemDto artistInfo = ((ArtistInfoActivityV2) getActivity()).getArtistInfo();
            List<MediaItemDto> sortedTracks = new ArrayList<>();
            for (MediaItemDto file : files) {
                if (artistInfo.getAlbumArtist() != null && artistInfo.getAlbumArtist().equals(file.getAlbumArtist())) {
                    sortedTracks.add(file);
                }
            }
            files = sortedTracks;
        }
        // tracks grows even when the fragment is not added; only the count, the adapter refresh
        // and the visibility updates are skipped then.
        tracks.addAll(files);
        if (!isBatchModeActive()) {
            return;
        }
        updateCount(tracks.size());

        adapter.notifyDataSetChanged();
        // The list and the empty placeholder are always set to opposite visibilities, based on
        // whether the adapter holds any rows.
        rootView.findViewById(R.id.track_list_ll).setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.empty_track_list_ll).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isBatchModeActive() {
        // This reports only whether the fragment is added. appendItems and clearData use it to
        // skip view updates.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int selectionCount) {

    }

    public void showLoading() {
        showLoaddingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoaddingDialog();
    }

    @Override
    public void setLoading(boolean isRefreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(isRefreshing);
        }
    }

    @Override
    public void updatePlayMode(int messageResId) {
        if (titleText != null) {
            titleText.setText(messageResId);
        }
    }

    @Override
    public void clearData() {
        tracks.clear();
        if (!isBatchModeActive()) {
            return;
        }
        updateCount(tracks.size());
        // Resets playingIndex so that the scroll-to-playing button cannot target a row that has
        // been removed.
        playingIndex = -1;
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.track_list_ll).setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.empty_track_list_ll).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateUI() {

    }

    @Override
    public int getSelectedCount() {
        int count = 0;
        // Counts how many positions from 0 to the item count minus one the shared BatchModeTool
        // marks as selected.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (BatchModeTool.getInstance().checkIsSelected(i)) count++;
        }
        return count;
    }

    @Override
    public void scrollToTop() {
        ((RecyclerView) rootView.findViewById(R.id.songlist)).scrollToPosition(0);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showTitle(String tagName) {
        if (titleText != null) {
            titleText.setText(tagName);
        }
    }

    /**
     * The presenter keeps the page index itself; this list shows all pages in one view.
     */
    @Override
    public void setPageIndex(int pageIndex) {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onSkinChanged() {
        // Reapplies the skinned placeholder icon and rebinds every row so that skin colors and
        // drawables refresh.
        applyEmptyIcon();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        applyEmptyIcon();
    }

    @Override
    public void openBatchMode() {
    }

    @Override
    public void refreshPlayingItem() {

    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter != null ? presenter.getBatchModeControl() : null;
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        if (presenter != null) {
            presenter.updateDatas();
        }
    }

    public void clearSelection() {

    }

    public void initViews(View rootView) {
        if (rootView == null) {
            return;
        }
        presenter = new StreamTrackListPresenter();
        presenter.attachView(this, getActivity());
        // mBar is a field inherited from the base fragment.
        mBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        View ll = rootView.findViewById(R.id.track_list_ll);
        ll.setVisibility(View.VISIBLE);
        View playAllBtn = ll.findViewById(R.id.play_all_view);
        //增加皮肤
        SkinManager.getInstance().applyCustomColor(playAllBtn, false);
        View allSelectBtn = ll.findViewById(R.id.cb_allselect);
        allSelectBtn.setVisibility(View.INVISIBLE);
        /*所有点击*/
        titleText = ll.findViewById(R.id.tv_title);
        // The header title starts with the current play-mode title from MediaSessionManager and is
        // replaced later through updatePlayMode or showTitle.
        titleText.setText(MediaSessionManager.getCurrentPlayModeTitle());
        titleText.setOnClickListener(v -> onPlayRandomClick(v));
        playAllBtn.setOnClickListener(view -> onPlayAllClick(view));

        countText = rootView.findViewById(R.id.tv_item_desc);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(()-> onRefresh());
        // setupRecyclerView runs before the player-state helper is created, so the helper receives
        // the adapter that was just built.
        setupRecyclerView(rootView);

        // The player-state helper is made once per view.
        // Its listener is registered here and unregistered in onDestroyView.
        if (playbackHelper == null) {
            playbackHelper = new PlayerStateAdapter(activity, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onUPAudioStart() {
                    // A new track start or a player error clears currentUri. After that,
                    // setProgressVisibility hides the progress bars.
                    setCurrentUri(TrackListFragment2.this, null);
                }

                @Override
                public void onError() {
                    setCurrentUri(TrackListFragment2.this, null);
                }
            });
        }
        playbackHelper.registerListener();
        applyEmptyIcon();
        // The fragment starts with the empty placeholder visible and the list hidden until
        // appendItems decides between them.
        rootView.findViewById(R.id.track_list_ll).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_track_list_ll).setVisibility(View.VISIBLE);
        View sortByView = rootView.findViewById(R.id.ll_sort_by);
        if (sortByView != null) {
            sortByView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPlayingUuid(String uri) {
        // Stores the new playing uri, forgets the old row index and rebinds all rows, so that
        // binding works out the playing row and its progress bar again.
        this.currentUri = uri;
        playingIndex = -1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCheckBox(CheckBox check) {
        // Flips the check state and leaves the box visible; setting INVISIBLE and then VISIBLE
        // ends in the same state as setting VISIBLE alone.
        check.setChecked(!check.isChecked());
        check.setVisibility(View.INVISIBLE);
        check.setVisibility(View.VISIBLE);
    }

    @Override
    public List<MediaItemDto> getItems() {
        return adapter.getDatas();
    }

    @Override
    public int getPlayingPosition() {
        return playingIndex;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The small-landscape check here must match the one in setupRecyclerView so that the row
        // layouts fit the page layout.
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            rootView = inflater.inflate(R.layout.frg_tracklist2_layout_small, container, false);
        } else {
            rootView = inflater.inflate(R.layout.frg_tracklist2_layout, container, false);
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed with the fragment rather than with its view.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the player listener and drops the helper, so that the next initViews creates
        // and registers a new one; currentUri is cleared as well.
        if (playbackHelper != null) {
            playbackHelper.unregisterListener();
            playbackHelper = null;
            currentUri = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming is forwarded to the presenter as becoming visible, before the base class
        // resumes.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onStart() {
        // The presenter is started before the base class's onStart runs.
        if (presenter != null) {
            presenter.onStart();
        }
        super.onStart();
    }
}
