/*
 * Shows the media server's tracks as a searchable list and serves as the view that a
 * StreamTrackListPresenter drives through the MusicListView callbacks. The presenter pushes pages
 * through clearData and appendItems, which fill both allTracks and trackList; filterTracks then
 * rebuilds the adapter's rows from trackList on every search edit. Each bound row compares the
 * player's current audio with its item to show the play animation and record playingIndex.
 * Scrolling down to the last row asks the presenter for more, the header buttons and
 * pull-to-refresh forward to the presenter, and the options menu clears the artist cache and runs
 * a sync in the background that reports back through SyncCallback.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.media2.MediaSessionManager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;

import app.artists.MusicListView;
import app.artists.StreamTrackListPresenter;
import app.callback2.MediaServerClient;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;
import app.recycler.ViewHolder2;

import app.cache.ArtistCache;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jellyfin.dto.MediaItemDto;

/**
 * As the activity's FragmentClickHandler, a click opens the sync options menu.
 */
public class TrackListFragment extends BaseLoadingFragment implements MusicListView.MusicListCallback, StreamFragmentActivity.FragmentClickHandler {
    public View rootView;
    public Activity activity;

    public MusicListView presenter;
    public BaseRecyclerAdapter2<MediaItemDto> adapter;

    /**
     * Handed to the adapter at construction and grown by appendItems; its size is the total that
     * appendItems and clearData first write to countText.
     */
    public List<MediaItemDto> allTracks = new ArrayList<>();

    @Override
    public List<MediaItemDto> getItems() {
        return adapter.getDatas();
    }

    /**
     * Non-null from setupViews until onDestroyView.
     */
    public PlayerStateAdapter playbackHelper;

    /**
     * Holds the text given to setPlayingUuid; updatePlayingBar takes the uri between its markers
     * from it. It is reset to null when the player listener reports onError or onUPAudioStart, and
     * in onDestroyView.
     */
    public String filterKeyword;
    public TextView titleText;
    public TextView countText;


    public SwipeRefreshLayout refreshLayout;
	public final List<MediaItemDto> trackList = new ArrayList<>();
	/**
	 * -1 means no playing row has been bound since the last reset.
	 */
	public int playingIndex = -1;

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

    /**
     * Inflates the fragment layout and sets up the view.
     * It also checks if the app is running in landscape mode to decide which layout to show.
     *
     * @param inflater           Inflater to create the view
     * @param container          Parent view for attaching the fragment
     * @param savedInstanceState Bundle with saved state
     * @return The root view of this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            rootView = inflater.inflate(R.layout.artist_list_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_stream_local_artist_list_layout, container, false);
        }
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The presenter is null if no view was ever created.
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Done here and in onDestroyView, so the listener is cleared whether only the view or the
        // whole fragment goes away.
        ArtistCache.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // filterKeyword is reset only when a helper was present to unregister.
        if (playbackHelper != null) {
            playbackHelper.unregisterListener();
            playbackHelper = null;
            filterKeyword = null;
        }
        ArtistCache.getInstance().setListener(null);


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
        // Tells the presenter the list is visible again before the base resume runs.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onStart() {
        // Null before the first onCreateView, so the presenter is started only once a view exists.
        if (presenter != null) {
            presenter.onStart();
        }
        super.onStart();
    }

    /**
     * Initializes the UI and sets up data for the list and refresh layout.
     *
     * @param v The root view provided by inflater
     */
    public void setupViews(View v) {
        if (v == null) {
            return;
        }
        // Initialize presenter and attach this view
        presenter = new StreamTrackListPresenter();
        // A new presenter is created on every view creation, replacing the field's earlier value.
        presenter.attachView(this, getActivity());

        // Set up progress bar
        mBar = v.findViewById(R.id.id_progress_interminate);

        // Initialize header bar views
        View headerBar = v.findViewById(R.id.header_bar);
        headerBar.setVisibility(View.VISIBLE);

        // Play all songs button setup
        View btnPlayAll = headerBar.findViewById(R.id.btn_play_all);
        //get theme background
        boolean ifApplyTheme = false;
        // Passed false, so the button gets the skin's custom colour without the theme background.
        SkinManager.getInstance().applyCustomColor(btnPlayAll, ifApplyTheme);

        headerBar.findViewById(R.id.btn_more_options).setVisibility(View.INVISIBLE);

        // Set title for play all button
        titleText = headerBar.findViewById(R.id.play_all_title);
        // Later overwritten by updatePlayMode and showTitle.
        titleText.setText(MediaSessionManager.getCurrentPlayModeTitle());

        // Set click listeners for play all button
        titleText.setOnClickListener(View -> playRandom(View));
        // Tapping the title plays in random mode; the play button calls presenter.initialize.
        btnPlayAll.setOnClickListener(View -> playAll(View));
        countText = v.findViewById(R.id.count_text);


        // Setup swipe to refresh
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.id_swiperefreshlayout);
        // The spinner started by the pull is stopped through setLoading(false), which appendItems
        // calls.
        refreshLayout.setOnRefreshListener(() -> refreshPresenterData());

        // Setup RecyclerView
        setupRecyclerView(v);

        // Created once per view. Its listener is registered on every view creation
        // and unregistered in onDestroyView.
        if (playbackHelper == null) {
            // Each callback drops the stored uuid, so updatePlayingBar hides the loading bar on
            // rows bound afterwards.
            playbackHelper = new PlayerStateAdapter(this.activity, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    filterKeyword = null;
                   }

                @Override
                public void onUPAudioStart() {
                    filterKeyword = null;

                    }
            });
        }
        // Paired with unregisterListener in onDestroyView.
        playbackHelper.registerListener();

        // Set empty state image and text
        updateEmptyState();

        // Initially hide the header and show the empty-state view
        View headerBarView = v.findViewById(R.id.header_bar);
        // appendItems and clearData later swap these two by whether the adapter has any rows.
        View batchControlView = v.findViewById(R.id.id_batchControl);
        headerBarView.setVisibility(View.GONE);
        batchControlView.setVisibility(View.VISIBLE);


        EditText searchEdit = v.findViewById(R.id.aertist_query_view);
        View searchClear = v.findViewById(R.id.id_search_clean);

        // Every edit refilters the list; there is no delay or minimum length.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while there is text.
                searchClear.setVisibility(TextUtils.isEmpty(searchEdit.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterTracks(s.toString());
            }
        });

        // Returning false leaves the editor action to its default handling after the keyboard is
        // hidden.
        searchEdit.setOnEditorActionListener((v1, actionId, event) -> {
            InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            return false;
        });

        searchClear.setVisibility(View.GONE);

        // Setting empty text fires afterTextChanged, which restores the full list.
        searchClear.setOnClickListener(view -> {
            searchEdit.setText("");
        });


        // Only the "miku" theme recolours the search text and hint; other saved themes keep the
        // layout colours.
        if (!TextUtils.isEmpty(SkinManager.getSavedTheme(getContext()))){
            if (SkinManager.getSavedTheme(getContext()).equals("miku")) {
                searchEdit.setHintTextColor(getContext().getResources().getColor(R.color.theme_setting_textview_color_miku));
                searchEdit.setTextColor(getContext().getResources().getColor(R.color.theme_setting_textview_color_miku));
            }
        }
    }

    private void setupRecyclerView(View v) {
        RecyclerView recyclerView = v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The row layout follows the same small-landscape check that chose the fragment layout.
        int layoutId = Util.checkIsUserLandScreenSmallLayout(activity) ? R.layout.stream_track_viewpager_item2 : R.layout.stream_track_viewpager_item;

        // Rows bind title, album artist, thumbnail, play animation and loading bar, and the more
        // button opens the presenter's options for that position.
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(activity, layoutId, allTracks) {
            @Override
            public void bindItem(ViewHolder2 holder, MediaItemDto t, int position) {
                holder.setText2(R.id.item_title, t.getName());
                holder.setText2(R.id.item_subtitle, t.getAlbumArtist());
                ((AlwaysMarqueeTextView) holder.findView(R.id.item_title)).setFocused(false);

                // The thumbnail is fetched from the server's primary image URL for the item id,
                // with both original and transformed images cached on disk.
                Glide.with(getActivity(TrackListFragment.this))
                        .load(MediaServerClient.getInstance().getPrimaryImageUrl(t.getId()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_art))
                        .into((ImageView) holder.findView(R.id.thumbnail));
                // True only when this item matches the current audio; the call also sets or clears
                // the title's play indicator.
                boolean b = updateCurrentPlayingAnimation(activity, (TextView) holder.findView(R.id.item_title), t);

                        updatePlayingBar(b, (ProgressBar) holder.findView(R.id.item_progress_bar),t.getItemUrl(),filterKeyword);
                // playingIndex is a position in the adapter's current, possibly filtered, list. It
                // changes only when the playing row is bound and is reset to -1 in clearData and
                // setPlayingUuid.
                if (b) {
                    playingIndex = position;
                }
                // The position is captured at bind time and passed to the presenter's option
                // handler.
                holder.setOnClickListener2(R.id.more_item,(view)->{
                    onOptionClick(position, view);
                });
            }

            private void onOptionClick(int position, View view) {
                if (getPresenter(TrackListFragment.this) != null)
                    getPresenter(TrackListFragment.this).onClickOptionButton(view, position);
            }
        };


        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // The presenter receives null for the parent argument and 0 as the id.
                getPresenter(TrackListFragment.this).onItemClick(null, view, position, 0);
            }
        });

        recyclerView.setAdapter(adapter);

        PlayPositioningView playPositioningView = v.findViewById(R.id.playPositioningview);
        playPositioningView.setOnClickListener(View -> scrollToPlaying(recyclerView, View));
        // Forwards scroll state to the positioning button; the load-more listener below is added
        // separately with addOnScrollListener, so both receive events.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                playPositioningView.onScrollStateChanged(null, newState);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds only the direction of the most recent onScrolled call.
            private boolean scrolledDown = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
                        int lastVisibleIndex = llManager.findLastCompletelyVisibleItemPosition();
                        int itemCount = llManager.getItemCount();
                        // Example: with 50 items, idle with index 49 fully visible after a
                        // downward scroll loads more. A list that fits on screen never scrolls
                        // down, so it never triggers this.
                        if (itemCount - 1 == lastVisibleIndex&& scrolledDown&&getPresenter(TrackListFragment.this) != null) {
                            getPresenter(TrackListFragment.this).onListViewScrolledBottom();
                        }
                    }
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0; // 更新滚动方向
            }
        });
    }


    /**
     * Matches when the uri embedded in the audio uuid equals the item's stream URL, ignoring case.
     * Returns false when isTelroTra is true, when a marker is missing, and when anything throws,
     * which is logged.
     */
    private static boolean isPlayingTrack(AudioInfo audiox, MediaItemDto x) {
        try {
            if (PlayerManager.getInstance().isTelroTra()) return false;
            String audioxUuid = audiox.uuid();
            if (audioxUuid == null) {
                return false;
            }

            // Example: for uuid text "A][uri=X][startLocation=B" the extracted uri is X.
            String str = "][uri=";
            int index = audioxUuid.indexOf(str);
            if (index == -1) {
                return false;
            }

            // The search starts at the uri marker, so an earlier startLocation marker is not used.
            int endIndex = audioxUuid.indexOf("][startLocation=", index);
            if (endIndex == -1) {
                return false;
            }
            // The uri starts right after the marker's own length.
            String uri = audioxUuid.substring(index + str.length(), endIndex);
            return MediaServerClient.getInstance().getItemStreamUrl(x).equalsIgnoreCase(uri);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * Returns true and shows a playing or paused animation on the title when the item is the
     * current audio; otherwise clears the indicator. With no player, no current audio or a null
     * item the text view is left untouched.
     */
    public static boolean updateCurrentPlayingAnimation(Context context, TextView textView, MediaItemDto adapter) {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player != null) {
            AudioInfo audiox = player.currentPlayingAudio();
            if (audiox != null) {
                if (adapter != null) {
                    if (isPlayingTrack(audiox, adapter)) {
                        // The state comes from the live player, so a paused track still gets the
                        // paused indicator.
                        AnimationTool.setCurPlayAnimation(context, textView, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
                        return true;
                    } else {
                        // Clearing is needed because holders are recycled and may still show a
                        // previous row's indicator.
                        AnimationTool.setCurPlayNoImg(textView);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the bar only on the row whose item URL equals the uri in the stored text, and never on
     * the row already marked playing.
     */
    private static void updatePlayingBar(boolean b, ProgressBar progressBar, String itemUrl, String filterKeyword) {
        String str = "][uri=";

        String s = filterKeyword;
        // A null keyword hides the bar. One without both markers returns before touching the bar,
        // so a recycled holder keeps its previous bar visibility.
        if (s == null) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            return;
        }
        int index = s.indexOf(str);
        if (index == -1) return;
        int endIndex = s.indexOf("][startLocation=", index);
        if (endIndex == -1) return;

        String uri = s.substring(index + str.length(), endIndex);
        // The item URL is compared exactly, unlike the case-insensitive stream URL check in
        // isPlayingTrack. Example: uri X, item URL X, b false gives VISIBLE; b true gives GONE.
        if (progressBar != null) progressBar.setVisibility((b || !uri.equals(itemUrl)) ? View.GONE : View.VISIBLE);
    }

    /**
     * The mode is read from a string resource and compared with localized mode names, so it
     * follows the current locale and resources rather than any runtime setting.
     */
    private void updateEmptyState() {
        // Get references to the empty state view elements
        ImageView emptyImg = rootView.findViewById(R.id.nodata_image);
        TextView emptyText = rootView.findViewById(R.id.nodata_text);

        // Get the current mode from the global media server setting
        final String mode = getResources().getString(R.string.global_media_server_mode);

        // Get localized strings for the different modes
        final String LOCAL_MUSIC = getResources().getString(R.string.local_music);
        // The mode name strings are read on every call.
        final String VIP = getResources().getString(R.string.vip_setting);
        final String NAS_CLOUD = getResources().getString(R.string.media_source_mode_nas_cloud);

        // Check if the view is in local music mode
        if (mode.equals(LOCAL_MUSIC)) {
            // Empty state for local music mode
            SkinManager.getInstance().setSrc(emptyImg, R.drawable.no_artist_img);
            emptyText.setText(getResources().getString(R.string.no_artist_text));
        } else if (mode.equals(VIP)) {
            // Empty state for VIP mode
            SkinManager.getInstance().setSrc(emptyImg, R.drawable.no_djartist_img);
            emptyText.setText(getResources().getString(R.string.no_artist_text_vip));
        } else if (mode.equals(NAS_CLOUD)) {
            // Empty state for NAS cloud mode
            SkinManager.getInstance().setSrc(emptyImg, R.drawable.nodata_default_image_00);
            emptyText.setText(getResources().getString(R.string.nodata_music_tips));
        } else if (mode.equals(VIP)) {
            // Empty state for VIP mode
            SkinManager.getInstance().setSrc(emptyImg, R.drawable.no_djartist_img);
            emptyText.setText(getResources().getString(R.string.no_artist_text_vip));
        } else { // Other modes
            SkinManager.getInstance().setSrc(emptyImg, R.drawable.nodata_default_image_00);
            emptyText.setText(getResources().getString(R.string.nodata_music_tips));
        }
    }

    /**
     * Each lazy fetch asks the presenter to reload its data.
     */
    @Override
	public void lazyFetchData() {
		super.lazyFetchData();
		if (presenter != null)
			presenter.updateDatas();


	}

	@Override
	public void appendItems(List<MediaItemDto> list) {
		// Appends rather than replaces, so clearData must run before a full reload. When the
		// fragment is not added, allTracks and trackList still grow but views and the refresh
		// spinner are left untouched.
		allTracks.addAll(list);
		trackList.addAll(list);
		if(!isBatchModeActive())
			return;
		// The count is first the unfiltered total; filterTracks below replaces it with the number
		// of rows shown.
		updateCount(allTracks.size());
		adapter.notifyDataSetChanged();
		// Visibility is decided from the adapter's rows as they stand before the search text is
		// reapplied.
		rootView.findViewById(R.id.header_bar).setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.id_batchControl).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
// trackList is the unfiltered source that filterTracks reads. Each page is added to it before the
// search text is reapplied below, so the current query survives a reload.
        setLoading(false);
        EditText searchEdit =rootView.findViewById(R.id.aertist_query_view);
        if (searchEdit != null)
        	filterTracks(searchEdit.getText().toString());
}

	/**
	 * Being added to an activity is what gates the view updates in appendItems and clearData.
	 */
	@Override
	public boolean isBatchModeActive() {
		return this.isAdded();
	}

	@Override
	public void hideLoading() {
		dismissLoaddingDialog();
	}


	public void showLoading() {
		showLoaddingDialog();
	}

	/**
	 * Null when no presenter exists yet.
	 */
	@Override
	public BatchModeTool getBatchModeControl() {
		if (presenter != null)
		return presenter.getBatchModeControl();
		return null;
	}

	/**
	 * The argument is used as the adapter position to rebind.
	 */
	@Override
    public void setSelectionCount(int anInt) {
        adapter.notifyItemChanged(anInt);
    }

    /**
     * Every click from the activity opens the options menu anchored to the clicked view.
     */
    @Override
    public void handleClick(View view) {
	    showPopupMenu(view);
    }


    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.artist_list_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this::clearCacheAndSync);
        popupMenu.show();
    }

    /**
     * Runs on a background executor from clearCacheAndSync. The list returned by the call sets the
     * stored song count, while SyncCallback handles the asynchronous result.
     */
    public final void syncTracks() {
        List<MediaItemDto> mediaItemDtoList = MusicLibrary.getInstance().syncAlbumsDetailed(new SyncCallback(this));
        String currentUserId = MusicLibrary.getCurrentUserId();
        // Both values are stored as strings under keys suffixed with the current user id; the time
        // is in epoch milliseconds.
        JellyfinLibrary.putString("lastSyncAt_"+currentUserId, String.valueOf(System.currentTimeMillis()));
        JellyfinLibrary.putString("songsCount_"+currentUserId, String.valueOf(mediaItemDtoList.size()));
    }

    /**
     * Every item in the options menu triggers the same clear and sync, and returning true marks
     * the click handled.
     */
    public final boolean clearCacheAndSync(MenuItem item) {
        ArtistCache.getInstance().getCache().clear();
        // The sync is moved off the calling thread, so the menu returns at once.
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(this::syncTracks);
        return true;
    }


    private void playAll(View view) {
        presenter.initialize();
    }

    private void playRandom(View view) {
        presenter.playByRandomMode();
    }

    private void refreshPresenterData() {
        presenter.refreshData();
    }


    /**
     * Empties both lists even when the fragment is not added, but then leaves views, count and
     * playingIndex unchanged.
     */
    @Override
    public void clearData() {
        allTracks.clear();
        trackList.clear();
        if(!isBatchModeActive())
            return;
        updateCount(allTracks.size());
        // Reset here because the positions it referred to no longer exist.
        playingIndex = -1;
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.header_bar).setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.id_batchControl).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean b) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(b);
        }

    }

    /**
     * The argument is a string resource id, not a count.
     */
    @Override
    public void updatePlayMode(int anInt) {
        if (titleText != null) titleText.setText(anInt);

    }


	@Override
	public void openBatchMode() {

	}

	public void onBatchModeExit() {

	}

	/**
	 * Empties only the adapter's rows; allTracks and trackList keep their contents.
	 */
	@Override
	public void refreshList() {
		adapter.clearData();
	}

	@Override
	public void updateUI() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Counts the selected positions among the rows currently in the adapter.
	 */
	@Override
	public int getSelectedCount() {
		int count = 0;
		// Checks each position in turn, so the cost grows with the list size.
		for (int i = 0; i < adapter.getItemCount(); i++) {
			if (BatchModeTool.getInstance().checkIsSelected(i)) count++;
		}
		return count;
	}

	@Override
	public void scrollToTop() {
		((RecyclerView) rootView.findViewById(R.id.recyclerview)).scrollToPosition(0);
	}

	@Override
	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showTitle(String tagName) {
		if (titleText != null) titleText.setText(tagName);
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
	public void refreshPlayingItem() {
	}

	@Override
	public void onSkinChanged() {
		updateEmptyState();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showEmpty() {
		updateEmptyState();
	}

	/**
	 * Inverts the checked state and leaves the box visible.
	 */
	@Override
	public void setCheckBox(CheckBox checkBox) {
		boolean b = !checkBox.isChecked();
		checkBox.setChecked(b);
		checkBox.setVisibility(View.INVISIBLE);
		checkBox.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the uuid text and rebinds every row, so the playing row and loading bar are
	 * recomputed; playingIndex stays -1 until the playing row is bound again.
	 */
	@Override
	public void setPlayingUuid(String keyword) {
		filterKeyword=keyword;
            playingIndex=-1;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns early until the adapter exists, as on the first text events fired during setup.
	 */
	private void filterTracks(String keyword) {
		if (adapter == null) return;
		// An empty query shows all of trackList again.
		if (TextUtils.isEmpty(keyword)) {
			adapter.clearData();
			adapter.addData(trackList);
		} else {
			// Matching is a case-insensitive substring test on the name using the default locale;
			// for example "lo" matches "Hello".
			String lower = keyword.toLowerCase();
			List<MediaItemDto> filtered = new ArrayList<>();
			for (MediaItemDto item : trackList) {
				if (item.getName().toLowerCase().contains(lower)) {
					filtered.add(item);
				}
			}
			adapter.clearData();
			adapter.addData(filtered);
		}
		// The shown count is the filtered number of rows, not the total.
		updateCount(adapter.getItemCount());
	}

	/**
	 * The resource string is a format that receives the count.
	 */
	private void updateCount(int count) {
		if (countText != null) {
			countText.setText(String.format(getResources().getString(R.string.stream_num_tracks), count));
		}
	}

	private void scrollToPlaying(RecyclerView recyclerView, View view) {
		// Looks up the playing track in the rows currently shown, whether or not it is bound.
		IPlayer player = PlayerManager.getInstance().currentPlayer();
		AudioInfo audiox = player != null ? player.currentPlayingAudio() : null;
		// Nothing happens when no audio is playing or the adapter is not yet built.
		if (audiox == null || adapter == null) return;
		List<MediaItemDto> items = adapter.getDatas();
		// The first matching row wins.
		for (int i = 0; i < items.size(); i++) {
			if (isPlayingTrack(audiox, items.get(i))) {
				recyclerView.scrollToPosition(i);
				return;
			}
		}
	}

	/**
	 * Returns the activity stored in onAttach, for the adapter's image loading.
	 */
	private static Activity getActivity(TrackListFragment trackListFragment) {
		return trackListFragment.activity;
	}

	/**
	 * Static accessors let SyncCallback and the adapter reach the presenter, which may be null.
	 */
	public static MusicListView getPresenter(TrackListFragment trackListFragment) {
		return trackListFragment.presenter;
	}

	/**
	 * Used by SyncCallback to close the dialog after a sync succeeds or fails.
	 */
	public static void dismissLoading(TrackListFragment trackListFragment) {
		trackListFragment.dismissLoaddingDialog();
	}

	/**
	 * SyncCallback opens the dialog with an empty message and cancelable set to true.
	 */
	public static void showLoading(TrackListFragment trackListFragment, String message, boolean cancelable) {
		trackListFragment.showLoaddingDialog(message, cancelable);
	}
}
