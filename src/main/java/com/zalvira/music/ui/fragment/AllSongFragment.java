/*
 * Shows the local song list in an indexable RecyclerView and, when Util.checkIsLanShow holds, in
 * an extra indexable grid, with header controls for play all, play mode, batch selection and
 * jumping to the playing song. onCreateView picks a layout, creates an AllSongFragmentPresenter,
 * wires the views in initViews, hands itself to the presenter through getView, and then registers
 * three local broadcast receivers that onDestroyView unregisters. The presenter drives the screen
 * through the LocalMusicView callbacks such as showMediaList, updateUI and clearSelection, and
 * most of them end by notifying the list adapter and, in the grid case, the grid adapter. SD-card
 * broadcasts become messages on a handler that holds the fragment weakly, and both message codes
 * lead to the same adapter refresh.
 */
package com.zalvira.music.ui.fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.contract.LocalMusicPresenter;
import app.media2.MediaSessionManager;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.AllSongFragmentPresenter;
import com.zalvira.music.broadcast.RemoveFileBroadcast;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.AudioListRecyclerAdapter;
import com.zalvira.music.ui.adapters3.MediaItemListAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableGridView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 显示全部歌曲的Fragment
 */
@Deprecated
public class AllSongFragment extends BaseLoadingFragment implements LocalMusicPresenter.LocalMusicView {
    /**
     * Message codes sent by the SD-card receivers; MainHandler routes both to refreshAdapters,
     * which refreshes the same way whichever code arrives.
     */
    public static final int MSG_SD_REMOVED = 0;
    public static final int MSG_SD_INSERTED = 1;
    /**
     * Set in onAttach and used as the context for the adapters, the layout manager,
     * LocalBroadcastManager and the Util screen checks, so these all need the fragment to be
     * attached first.
     */
    public Activity activity;
    public AudioListRecyclerAdapter audioAdapter;
    public RemoveFileBroadcast removeFileBroadcast;
    /**
     * Only read in this class: while it is non-null and shown, grid long-presses are left
     * unconsumed, and hideLoading makes it visible when it is non-null.
     */
    public View contentView;
    public LocalMusicPresenter presenter;

    public View rootView;
    public ProgressBar progressBar;
    public IndexableRecyclerView recyclerView;
    public IndexableGridView gridView;
    public MediaItemListAdapter gridAdapter;
    public GridItemListener gridItemListener;
    public SideBar sideBar;
    public ImageView playAllButton;
    public TextView playRandomButton;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public TextView headerInfo;
    public BitmapDrawable placeholderDrawable;
    public ImageView batchModeButton;
    public TextView songCountText;
    public DisplayImageOptions coverOptions;
    public PlayPositioningView playPositioningView;
    public View filterBar;
    public View batchBar;
    public View gridContainer;
    public View filterBarRoot;
    /**
     * Visibility of the filter bar captured at the end of initViews; getSelectedCount returns it
     * so clearSelection's callback can put the bar back when batch mode ends.
     */
    public int filterBarVisibility;
    public MediaList mediaList;
    public SdCardRemovedReceiver removeReceiver;
    public SdCardInsertedReceiver insertReceiver;
    public final int requestCodeScan = 1004;
    /**
     * Adapter position of the first visible row, written by loadVisibleCovers.
     */
    public int firstVisiblePosition = 0;
    /**
     * Pixel top of the first visible child, or 0 when the list has no children, also written by
     * loadVisibleCovers.
     */
    public int firstChildTop = 0;
    /**
     * The receivers read their boolean extras through string literals equal to removeExtraKey and
     * updateSdcardExtraKey, so renaming a key here does not change what they read.
     */
    public final String removeAction = "com.zalvira.music.remove.sdcard.data";
    public final String removeExtraKey = "remove_sdcard_file";
    public final String deleteDbAction = "com.zalvira.music.delete.db";
    public final String updateSdcardAction = "com.zalvira.music.update.sdcard.data";
    public final String updateSdcardExtraKey = "updata_sdcard_file";
    public LimitListViewLoadImageTool imageLoadTool;
    public int selectionState = 0;
    /**
     * Starts at -1, which no Configuration orientation constant equals, so the first configuration
     * change is always treated as an orientation change.
     */
    public int lastOrientation = -1;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, and the refreshes it runs happen on that thread.
     */
    public Handler handler = new MainHandler(this);
    /**
     * Kept so scrollToPlayingItem can ask for the first and last visible positions.
     */
    public LinearLayoutManager layoutManager;

    public AllSongFragment() {
    }

    /**
     * One instance serves both the grid and, through ensureItemListener, the list setup; taps and
     * long-presses are forwarded to the presenter unchanged.
     */
    public class GridItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            presenter.onItemClick(parent, view, position, id);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning false leaves the long-press unconsumed and skips the presenter while
            // contentView is on screen; otherwise the presenter handles it and the event is
            // consumed.
            if (contentView != null && contentView.isShown()) {
                return false;
            } else {
                presenter.onItemLongClick(parent, view, position, id);
                return true;
            }
        }
    }

    /**
     * Creates the shared listener lazily so initGridView and initListView can each call this in
     * any order and still end up with the same instance.
     */
    private void ensureItemListener() {
        if (gridItemListener == null) {
            gridItemListener = new GridItemListener();
        }
    }

    /**
     * Needs initViews to have found the four views first; three buttons defer to the presenter,
     * while the locate view scrolls the list locally through locatePlaying.
     */
    private void bindClickListeners() {
        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickPlayAllMusicButton();
            }
        });
        playRandomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickPlayRandomButton();
            }
        });
        batchModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickBatchModelButton();
            }
        });
        playPositioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locatePlaying(AllSongFragment.this);
            }
        });
	}

    /**
     * Static, with only a weak reference, so queued messages do not keep the fragment alive; once
     * it has been collected, both codes are dropped.
     */
    public static class MainHandler extends Handler {
        public WeakReference<AllSongFragment> fragmentRef;

        public MainHandler(AllSongFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            AllSongFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case MSG_SD_REMOVED:
                    if (fragment != null) {
                        fragment.refreshAdapters(fragment.getContext(), MSG_SD_REMOVED);
                    }
                    break;
                case MSG_SD_INSERTED:
                    if (fragment != null) {
                        fragment.refreshAdapters(fragment.getContext(), MSG_SD_INSERTED);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Called only in the grid case, so gridView and gridAdapter stay null otherwise; the adapter
     * gets whatever mediaList holds at that moment, which is null if showMediaList has not yet
     * run.
     */
    private void initGridView(View view) {
        gridView = (IndexableGridView) view.findViewById(R.id.gv_fragment_4_gridview);
        gridView.setFastScrollEnabled(true);
        gridAdapter = new MediaItemListAdapter(activity);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setmMediaList(mediaList);
        ensureItemListener();
        gridView.setOnItemClickListener(gridItemListener);
        gridView.setOnItemLongClickListener(gridItemListener);
    }

    /**
     * The click paths pass a null parent and reuse the position as the id, so the presenter's
     * handlers must accept a null AdapterView.
     */
    private void initListView() {
        if (audioAdapter != null) {
            recyclerView.setAdapter(audioAdapter);

            audioAdapter.setOnOptionClickListener(v -> onOptionButtonClick(v));
            ensureItemListener();
            audioAdapter.setOnItemClickListener(new AudioListRecyclerAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    if (presenter != null) {
                        presenter.onItemClick(null, view, postion, postion);
                    }

                }
            });
            audioAdapter.setOnItemLongClickListener(new AudioListRecyclerAdapter.OnRecyclerViewItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int postion) {
                    // The position comes from the item view's tag rather than from the callback
                    // argument, so the adapter must tag each item view with an Integer position or
                    // this cast throws.
                    int position = (int) view.getTag();
                    if (presenter != null) {
                        presenter.onItemLongClick(null, view, position, position);
                    }

                }
            });
            if (imageLoadTool == null) {
                imageLoadTool = new LimitListViewLoadImageTool();
            }
            // Image-load limiting is attached to the grid, and only when the grid exists.
            if (Util.checkIsLanShow(activity)) {
                imageLoadTool.limit(gridView, getContext());
            }
            // Gives the locate-playing view the list's scroll events.
            recyclerView.setOnScrollListener(playPositioningView.getRecyclerScrollListener());
        }
    }


    /**
     * Installed as the displayer in getCoverOptions, so loaded covers are set directly on the
     * target with no animation; it logs whether the bitmap is null.
     */
    public static void displayCover(Bitmap bitmapCover, ImageAware imageAware, LoadedFrom loadedFrom) {
        System.out.println("tag-n debug 3-28 fragment bitmap == null" + (bitmapCover == null));
        imageAware.setImageBitmap(bitmapCover);
    }

    /**
     * The presenter gets the visible range and returns a target index or -1 for nothing to show;
     * an index past the end is clamped, so with 50 items a result of 57 becomes 49. The preference
     * find_play_music_mode, default 2, picks an instant jump for 2 and a smooth scroll for any
     * other value, and the grid reuses the same index.
     */
    private void scrollToPlayingItem() {
            int position = presenter.moveToPlaySelection(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);
            if (position == -1) {
                return;
            }
            if (position >= audioAdapter.getItemCount()) {
                int count = audioAdapter.getItemCount();
                position = count - 1;
            }
            int ret = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", getActivity(), 2);
            if (1 == ret) {
                recyclerView.smoothScrollToPosition(position);
            } else if (2 == ret) {
                recyclerView.scrollToPosition(position);
            } else {
                recyclerView.smoothScrollToPosition(position);
            }

            if (Util.checkIsLanShow(activity)) {
                if (1 == ret) {
                    gridView.smoothScrollToPosition(position, position);
                } else if (2 == ret) {
                    gridView.setSelection(position);
                } else {
                    gridView.smoothScrollToPosition(position, position);
                }
            }
    }

    /**
     * Grid counterpart of a list refresh; a no-op unless the grid case holds and its adapter
     * exists.
     */
    private void refreshGridIfLan() {
        if (Util.checkIsLanShow(activity)) {
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * YwMusicMainTitle is used as a format pattern with the count as its only argument, so the
     * resource must contain exactly one matching placeholder.
     */
    private void showSongCount(int realSize) {
        Resources res = getResources();
        String txt =  res.getString(R.string.YwMusicMainTitle);
        songCountText.setText(String.format(txt, realSize));
    }

    /**
     * Static accessors used by the inner classes and listeners to reach private members.
     */
    public static void refreshLists(AllSongFragment allSongFragment) {
        allSongFragment.refreshGridIfLan();
    }

    public static LocalMusicPresenter getPresenter(AllSongFragment allSongFragment) {
        return allSongFragment.presenter;
    }

    public static Handler getMainHandler(AllSongFragment allSongFragment) {
        return allSongFragment.handler;
    }

    public static View getContentView(AllSongFragment allSongFragment) {
        return allSongFragment.contentView;
    }

    public static void locatePlaying(AllSongFragment allSongFragment) {
        allSongFragment.scrollToPlayingItem();
    }


    /**
     * Drops any batch selection before redrawing both views.
     */
    @Override
    public void showLoading() {
        presenter.getBatchModeControl().cancelSelect();
        audioAdapter.notifyDataSetChanged();
        refreshGridIfLan();
    }

    @Override
    public void hideLoading() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both arguments are ignored; the list adapter is redrawn if it exists, followed by the grid.
     */
    public void refreshAdapters(Context context, int i) {
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
        refreshGridIfLan();
    }

    @Override
    public int findPlaylistPosition(int selection, Playlist sectionPlaylist, boolean isRangeSwitch) {

        return BaseLoadingFragment.getPositionForSection(selection, mediaList);
    }

    /**
     * Built once and reused: covers are cached in memory, scaled exactly to the view, decoded as
     * ARGB_8888 (4 bytes per pixel) and shown through displayCover.
     */
    public DisplayImageOptions getCoverOptions() {
        if (coverOptions == null) {
            coverOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer((bitmapCover, imageAware, loadedFrom) -> {
                        displayCover(bitmapCover, imageAware, loadedFrom);
                    })
                    .build();
        }
        return coverOptions;
    }

    /**
     * Returns isAdded, so showMediaList skips all view updates while the fragment is not attached.
     */
    @Override
    public boolean isBatchModeActive() {
        return this.isAdded();
    }


    /**
     * Acts only when the updata_sdcard_file extra is true; a false value sends nothing, as does a
     * missing key, since Bundle.getBoolean defaults to false.
     */
    public class SdCardInsertedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isInsert = intent.getExtras().getBoolean("updata_sdcard_file");
            System.out.println("tag -n Receive notifications from SD card insertion");
            if (isInsert) {
                // The refresh is posted to the handler rather than run here, so it happens on the
                // handler's looper.
                Message msg = new Message();
                msg.what = MSG_SD_INSERTED;
                getMainHandler(AllSongFragment.this).sendMessage(msg);
            }
        }
    }

    public class SdCardRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean removeSdcard = intent.getExtras().getBoolean("remove_sdcard_file");
            System.out.println("tag -n Receive notifications from the removal of the SD card==" + removeSdcard);
            if (removeSdcard) {
                Message msg = new Message();
                msg.what = MSG_SD_REMOVED;
                getMainHandler(AllSongFragment.this).sendMessage(msg);
            }
        }
    }

    /**
     * The receiver is handed the list adapter, so this must run after initViews has created
     * audioAdapter, which onCreateView ensures.
     */
    public void registerFileRemoveBroadcast() {
        removeFileBroadcast = new RemoveFileBroadcast();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(deleteDbAction);
        LocalBroadcastManager.getInstance(activity).registerReceiver(removeFileBroadcast, intentfilter);
        removeFileBroadcast.setAudioListAdapter(audioAdapter);
    }

    public void registerSdInsertReceiver() {
        insertReceiver = new SdCardInsertedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(updateSdcardAction);
        LocalBroadcastManager.getInstance(activity).registerReceiver(insertReceiver, intentFilter);
        System.out.println("tag -n Registered  insertionSdCardBroadcastReceiver  Success");
    }

    public void registerSdRemoveReceiver() {
        removeReceiver = new SdCardRemovedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(removeAction);
        LocalBroadcastManager.getInstance(activity).registerReceiver(removeReceiver, intentFilter);
        System.out.println("tag -n Registered  removeSdCardFileBroadcastReceiver  Success");
    }

    /**
     * A null view returns before anything is assigned, leaving every view field and the adapter
     * null.
     */
    public void initViews(View view) {
        if (view != null) {
            recyclerView = (IndexableRecyclerView) view.findViewById(R.id.lv_4_content_listview_fragment);
            progressBar = (ProgressBar) view.findViewById(R.id.loading);
            sideBar = (SideBar) view.findViewById(R.id.sidrbar);
            TextView dialogTextView = (TextView) view.findViewById(R.id.dialog);
            sideBar.setTextView(dialogTextView);
        } else {
            return;
        }
        // The adapter starts with no list; showMediaList supplies one later.
        audioAdapter = new AudioListRecyclerAdapter(activity, null);
        layoutManager = new CommonLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // filterBar and, further down, filterBarRoot are looked up by the same id, so both name
        // the same view.
        filterBar = view.findViewById(R.id.filter_result_frame);
        filterBar.setVisibility(View.VISIBLE);
        batchBar = view.findViewById(R.id.f4_fragment_batch_mode_bar);
        playAllButton = (ImageView) view.findViewById(R.id.play_all_music_button);
        batchModeButton = (ImageView) view.findViewById(R.id.batch_mode_trigger_button);
        songCountText = (TextView) view.findViewById(R.id.text_view_songs_count);
        playPositioningView = (PlayPositioningView) view.findViewById(R.id.v_playing_position);
        gridContainer = view.findViewById(R.id.ll_fragment_4_gridview);
		
        SkinManager.getInstance().setImageSrcTinted(playAllButton, R.drawable.skin_5di_play);
		playRandomButton = (TextView) view.findViewById(R.id.play_random_music_button);
		playRandomButton.setText(MediaSessionManager.getPlayModeTitle());

        // The grid is built only for the lan-show layout, so later code checks gridView and
        // gridAdapter for null.
        if (Util.checkIsLanShow(activity)) {
            initGridView(view);
        }

        initListView();
        bindClickListeners();

        // Because filterBar was made VISIBLE just above, the visibility saved here is normally
        // View.VISIBLE.
        filterBarRoot = view.findViewById(R.id.filter_result_frame);
        if (filterBarRoot != null) {
            filterBarVisibility = filterBarRoot.getVisibility();
        }

        // Fast scroll is turned on only when the adapter reports sections; onResume repeats this
        // check once data may have arrived.
        if (audioAdapter.getSections() != null) {
            recyclerView.setFastScrollEnabled(true);
        } else {
            recyclerView.setFastScrollEnabled(false);
        }
    }

    /**
     * The option button carries its item position as an Integer tag, set by the adapter.
     */
    public final void onOptionButtonClick(View v) {
        Integer position = (Integer) v.getTag();
        presenter.onClickOptionButton(v, position);
    }
    /**
     * The argument is treated as an adapter position, and only that row is redrawn.
     */
    @Override
    public void setSelectionCount(int i) {
        audioAdapter.notifyItemChanged(i);
    }

    /**
     * Paired with onResume, which adds the listeners again; called from onPause and on orientation
     * changes.
     */
    public void removePlayStateListeners() {
        if (audioAdapter != null) {
            audioAdapter.removePlayStateListener();
        }
        if (gridAdapter != null) {
            gridAdapter.removePlayStateListener();
        }
    }

    /**
     * Walks the visible children and loads each cover from the matching mediaList entry; with
     * first 10 and last 17, count is 7 and the loop covers the eight rows 10 through 17. Nothing
     * happens before a list has been shown.
     */
    public void loadVisibleCovers(AbsListView listView) {
        if (mediaList == null) {
            return;
        }
        firstVisiblePosition = listView.getFirstVisiblePosition();
        int count = listView.getLastVisiblePosition() - firstVisiblePosition;

        if (listView.getChildAt(0) != null) {
            firstChildTop = listView.getChildAt(0).getTop();
        } else {
            firstChildTop = 0;
        }

        for (int i = 0; i < count + 1; ++i) {
            ImageView imageView = (ImageView) listView.getChildAt(i).findViewById(R.id.listview_item_song_iamge_image_view);
            AudioInfo audioInfo = (AudioInfo) mediaList.get(i + firstVisiblePosition);
            if (audioInfo == null) {
                Log.e("AllSongPlaylistFragment", "audioInfo is null ,position is # " + count + " # for show cover");
            } else {
                String audioPath = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                ImageLoader.getInstance()
                        .displayImage("audio-meta-file://" + audioPath,
                                imageView,
                                this.getCoverOptions());
            }
        }
    }

    /**
     * The bitmap argument is ignored, and nothing changes unless the grid container exists. Grid
     * mode hides the list and filter bar and cancels any batch selection, so no selection stays
     * active while the list is hidden; list mode reverses the visibility.
     */
    public void toggleViewMode(Bitmap bitmapCover, boolean isGridVisible) {
        if (gridContainer != null) {
            if (isGridVisible) {
                recyclerView.setVisibility(View.GONE);
                if (gridView != null) {
                    gridView.setVisibility(View.VISIBLE);
                    gridAdapter.notifyDataSetChanged();
                }
                filterBar.setVisibility(View.GONE);
                if (BatchModeTool.getInstance().getBatchModeState()) {
                    BatchModeTool.getInstance().cancelSelect();
                }

            } else {
                recyclerView.setVisibility(View.VISIBLE);
                if (gridView != null) {
                    gridView.setVisibility(View.GONE);
                }
                filterBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * TextView.setText(int) treats the value as a string resource id, so callers must pass a
     * resource id.
     */
    @Override
    public void showPosition(int position) {
        playRandomButton.setText(position);
    }

    @Override
    public void setPlaylistPosition(int position) {
        if (recyclerView != null) {
            recyclerView.setSelection(position);
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter != null ? presenter.getBatchModeControl() : null;
    }

    /**
     * The argument is a View visibility constant applied to the filter bar, not a progress amount.
     */
    @Override
    public void setProgress(int progress) {
        if (filterBarRoot != null) {
            filterBarRoot.setVisibility(progress);
        }
    }

    /**
     * Returns the saved filter bar visibility, which clearSelection's callback uses to restore the
     * bar.
     */
    @Override
    public int getSelectedCount() {
        return filterBarVisibility;
    }

    /**
     * Asks the presenter to reload once the superclass has run, so the presenter from onCreateView
     * must already exist.
     */
    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        presenter.updateDatas();
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Acts only when the orientation value actually changes: it closes the song-info dialog and
     * drops the play-state listeners, which onResume adds again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            AudioOptionTool.getInstance().dismisSongInfoDialog();
            removePlayStateListeners();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Steps run in a set order: the presenter exists before initViews so the listeners have it,
     * getView runs after the views are found, and the receivers are registered once audioAdapter
     * exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            rootView = inflater.inflate(R.layout.fragement_4_1_channel_land, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragement_4, container, false);
        }

        presenter = new AllSongFragmentPresenter();
        initViews(rootView);
        presenter.getView(this, getActivity());
        registerSdRemoveReceiver();
        registerSdInsertReceiver();
        registerFileRemoveBroadcast();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The presenter and receivers made in onCreateView go with its view, so a view made again
        // leaves none of the earlier ones registered. Each receiver is unregistered at most once:
        // its field is nulled afterwards, so a repeated call skips it.
        presenter.removeScanFileListener();
        // Runs after the scan listener is removed and before the receivers are unregistered.
        presenter.onDestroy();
        if (removeReceiver != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(removeReceiver);
            removeReceiver = null;
        }
        if (insertReceiver != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(insertReceiver);
            insertReceiver = null;
        }
        if (removeFileBroadcast != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(removeFileBroadcast);
            removeFileBroadcast = null;
        }
        super.onDestroyView();
    }

    /**
     * Forwarded so the presenter follows visibility; onResume calls this with false so that
     * resuming counts as becoming visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    /**
     * Listeners are removed before the superclass pause, pairing with their addition in onResume.
     */
    @Override
    public void onPause() {

        removePlayStateListeners();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (audioAdapter != null) {
            audioAdapter.addPlayStateListener();
            // runOnUiThread runs the redraw at once when already on the UI thread, and otherwise
            // queues it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    audioAdapter.notifyDataSetChanged();
                    refreshLists(AllSongFragment.this);
                }
            });
        }
        onHiddenChanged(false);
        if (audioAdapter.getSections() != null) {
            recyclerView.setFastScrollEnabled(true);
        } else {
            recyclerView.setFastScrollEnabled(false);
        }
        if (this.gridAdapter != null) {
            gridAdapter.addPlayStateListener();
        }
        super.onResume();
		// The play-mode label is read again on each resume, after the superclass resume, so a mode
		// changed elsewhere is shown.
		playRandomButton.setText(MediaSessionManager.getPlayModeTitle());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing is saved; the superclass is not called.
    }

    @Override
    public void onStart() {
        // The presenter is started before the superclass start.
        presenter.onStart();
        super.onStart();
    }

    @Override
    public void bindSelectAllBox(CheckBox checkBox) {

        // Flips the box's checked state; after the two visibility calls it ends visible.
        checkBox.setChecked(!checkBox.isChecked());
        checkBox.setVisibility(View.INVISIBLE);
        checkBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearSelection() {
        // Opens batch mode on the current list with the batch bar; the callback redraws a single
        // row for each selection change, and redraws everything for modes 0 and 2.
        presenter.getBatchModeControl().openBatchMode(mediaList, batchBar, new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateSelect(int position) {
                audioAdapter.notifyItemChanged(position);
            }

            @Override
            public void callbackUpdateUI(int mode) {
                if (mode == 0 || mode == 2) {
                    audioAdapter.notifyDataSetChanged();
                    refreshLists(AllSongFragment.this);
                }

                // While batch mode is on the filter bar is hidden; once it is off, the saved
                // visibility from initViews is restored.
                setProgress(getBatchModeControl().getBatchModeState() ? View.GONE : getSelectedCount());
            }
        }, ComeFrom.LocalAudio);

        audioAdapter.notifyDataSetChanged();
        refreshGridIfLan();
        // The filter bar is hidden as soon as batch mode opens, before any callback fires.
        this.setProgress(View.GONE);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void showMediaList(MediaList mediaList) {
        // The list is stored even when not attached, so a later initGridView or cover load can use
        // it.
        this.mediaList = mediaList;
        if (!isBatchModeActive()) return;

        // The count uses realSize, and the grid receives the list only in the grid case and only
        // when the list adapter exists.
        showSongCount(mediaList.realSize());
        if (audioAdapter != null) {

            audioAdapter.setMediaList(mediaList);
            if (Util.checkIsLanShow(activity)) {
                if (gridAdapter != null) {
                    gridAdapter.setmMediaList(mediaList);
                }
            }
        }
    }

    @Override
    public void updateUI() {
        audioAdapter.notifyDataSetChanged();
        refreshGridIfLan();
    }

    /**
     * Re-tints the play-all icon through the skin manager and redraws the list.
     */
    @Override
    public void showEmptyView() {
        SkinManager.getInstance().setImageSrcTinted(playAllButton, R.drawable.skin_5di_play);
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideEmptyView() {
        // Clears the list from both adapters, the grid only in the grid case.
        audioAdapter.setMediaList(null);
        if (Util.checkIsLanShow(activity)) {
            if (gridAdapter != null) {
                gridAdapter.setmMediaList(null);
            }
        }
    }
}
