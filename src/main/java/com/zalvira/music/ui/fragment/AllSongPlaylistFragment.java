/*
 * Shows the local song library as a paged list, with an added grid when Util.checkIsLanShow holds,
 * and leaves the loading to a presenter. Each page request (next, previous, jump to page, reload,
 * locate the playing song) asks the presenter to load audios and parks a follow-up Runnable in
 * pendingTask. When showMediaList receives a list, it installs that list on the UI thread and runs
 * the parked task. pageLoading keeps scroll and drag gestures from starting a second page load,
 * and loadingFlag keeps a second locate search from starting. SD card and file-removal broadcasts
 * come in through local receivers, and the SD card ones pass through a weakly held handler that
 * refreshes the adapters.
 */
package com.zalvira.music.ui.fragment;

import app.dialog.PeqBandDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.media2.MediaSessionManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.AllSongFragmentPresenter;
import com.zalvira.music.broadcast.RemoveFileBroadcast;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.helpers.SortAllAudioHelper;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.Config;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.IoManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import java.util.concurrent.atomic.AtomicBoolean;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.AudioListRecyclerAdapter;
import com.zalvira.music.ui.adapters3.MediaItemListAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableGridView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import app.contract.LocalMusicPresenter;

public class AllSongPlaylistFragment extends BaseLoadingFragment implements LocalMusicPresenter.LocalMusicView {
    public static final int MODE_ONE = 1;
    public static final int MODE_ZERO = 0;
    public static final String TAG = "AllSongPlaylistFragment";
    /**
     * Created in onCreateView before initViews, because the view setup and page indicator read it.
     * Several methods cast it to AllSongFragmentPresenter without a check.
     */
    public LocalMusicPresenter presenter;
    public RemoveFileBroadcast removeFileBroadcast;
    public PlayPositioningView playPositioningView;
    public IndexableGridView indexableGridView;
    public MediaItemListAdapter gridAdapter;
    public View footerContainer;
    public ItemClickListener gridItemListener;
    public View bottomBar;
    public BitmapDrawable bitmapDrawable;
    public View visibilityView;
    public int visibilityState;
    public TextView randomPlayButton;
    public LinearLayoutManager layoutManager;
    /**
     * Created lazily in setupRecyclerView. It is attached to the grid only when
     * Util.checkIsLanShow holds.
     */
    public LimitListViewLoadImageTool imageLoadTool;
    public DisplayImageOptions coverImageOptions;
    /**
     * Follow-up work for the next showMediaList call. Each load path sets it, and showMediaList
     * takes it and nulls it, so a task runs at most once. A later load replaces a task that has
     * not run yet.
     */
    public Runnable pendingTask;
    /**
     * Holds the page-selection dialog. showPageSelectDialog dismisses the previous one before
     * creating a new one, so at most one is referenced here.
     */
    public PeqBandDialog loadingDialog;
    public View rootView;
    public IndexableRecyclerView recyclerView;
    public ProgressBar progressBar;
    public AudioListRecyclerAdapter audioAdapter;
    public View emptyView;
    public Activity activity;
    public SideBar sideBar;
    public MediaList mediaList;
    public TextView titleView;
    public TextView subtitleView;
    public TextView infoView;
    public ImageView playAllButton;
    public ImageView batchModeButton;
    public TextView countLabel;
    public View batchBarView;
    public SdCardRemoveReceiver sdCardRemoveReceiver;
    public SdCardInsertReceiver sdCardInsertReceiver;
    /**
     * The registration methods below repeat these action and extra values as literals instead of
     * reading these fields.
     */
    public final int requestCode = 1004;
    /**
     * This field and firstVisibleOffset are written by loadVisibleCovers from the list it is
     * given. They record the first visible row and that row's top offset in pixels.
     */
    public int firstVisiblePosition = 0;
    public int firstVisibleOffset = 0;
    public final String removeSdcardAction = "com.zalvira.music.remove.sdcard.data";
    public final String removeSdcardExtra = "remove_sdcard_file";
    public final String deleteDbAction = "com.zalvira.music.delete.db";
    public final String updateSdcardAction = "com.zalvira.music.update.sdcard.data";
    public final String updateSdcardExtra = "updata_sdcard_file";
    public int lastPosition = 0;
    /**
     * Starts at -1, which is not a real orientation, so the first onConfigurationChanged call
     * always counts as a change.
     */
    public int lastOrientation = -1;
    /**
     * True while a next or previous page load is in flight. The scroll listeners and the drag
     * listener do nothing while it is set. showMediaList and the scrollAfter methods clear it.
     */
    public boolean pageLoading = false;
    /**
     * Created when the field is initialised, so it is bound to the Looper of the thread that
     * constructs the fragment. The SD card receivers post to it.
     */
    public Handler receiverHandler = new PlaylistHandler(this);
    /**
     * True while a locate-the-playing-song search runs. Every way the search can end sets it back
     * to false, including the error path of the page scan.
     */
    public AtomicBoolean loadingFlag = new AtomicBoolean(false);

    /**
     * Cover displayer plugged into getCoverImageOptions. It logs whether the bitmap is null and
     * then sets the bitmap, even a null one, on the target.
     */
    public static void displayBitmap(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        System.out.println("tag-n debug 3-28 fragment bitmap == null" + (bitmap == null));
        imageAware.setImageBitmap(bitmap);
    }

    /**
     * Guarded by loadingFlag, so a second tap while a search runs is ignored. The flag is set here
     * and cleared by whichever search path finishes. In TelroTra mode an empty list shows a toast
     * and returns without setting the flag.
     */
    private void loadAllSongsAsync() {
        if (this.loadingFlag.get()) {
            return;
        }
        if (this.presenter != null && this.presenter.isTelroTraLoadSongs()) {
            if (this.mediaList == null || this.mediaList.size() <= 0) {
                ToastTool.showToast(SydaVikApplication.getInstance(), R.string.title_hiby_link_scann);
                return;
            }
        }
        this.loadingFlag.set(true);
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> searchPlayingPosition());
    }

    /**
     * Each listener reads the presenter when clicked rather than when registered. This is why the
     * presenter must be set before these views are clicked, not before this method runs.
     */
    private void setupButtonListeners() {
        this.playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllSongPlaylistFragment.this.presenter.onClickPlayAllMusicButton();
            }
        });
        this.randomPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllSongPlaylistFragment.this.presenter.onClickPlayRandomButton();
            }
        });
        this.batchModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllSongPlaylistFragment.this.presenter.onClickBatchModelButton();
            }
        });
        this.playPositioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllSongPlaylistFragment.this.loadAllSongsAsync();
            }
        });
    }

    /**
     * Does nothing without audioAdapter. initViews creates the adapter just before calling this,
     * so in practice it always proceeds.
     */
    private void setupRecyclerView() {
        if (this.audioAdapter == null) {
            return;
        }
        this.layoutManager = new CommonLinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.audioAdapter);
        // Option clicks go through onOptionClick, which reads the row position from the view's tag
        // rather than from the adapter position.
        this.audioAdapter.setOnOptionClickListener(view -> onOptionClick(view));
        // The shared grid listener is created here as well as in setupGridView, so it exists
        // whichever of the two runs first.
        ensureItemClickListener();
        this.audioAdapter.setOnItemClickListener((view, position) -> onItemClickAt(view, position));
        this.audioAdapter.setOnItemLongClickListener((view, position) -> onItemLongClickAt(view, position));
        if (this.imageLoadTool == null) {
            this.imageLoadTool = new LimitListViewLoadImageTool();
        }
        // The grid gets its own paging listener, with the same rules as the recycler listener
        // below. It runs only when Util.checkIsLanShow holds.
        if (Util.checkIsLanShow(getActivity())) {
            this.imageLoadTool.limit(this.indexableGridView, getContext());
            this.imageLoadTool.addOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    if (Config.isSlidingWindowEnabled()) {
                        return;
                    }
                    if (AllSongPlaylistFragment.this.pageLoading) {
                        return;
                    }
                    // A state of 0 is AbsListView.SCROLL_STATE_IDLE, so paging is checked only
                    // once a fling or drag has settled.
                    if (scrollState == 0) {
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                            if (AllSongPlaylistFragment.this.presenter instanceof AllSongFragmentPresenter) {
                                AllSongFragmentPresenter allSongFragmentPresenter = (AllSongFragmentPresenter) AllSongPlaylistFragment.this.presenter;
                                int pageSize = allSongFragmentPresenter.getPageSize();
                                // Ceiling division of the library size by the page size. For
                                // example, 130 items with a page size of 60 give 2 + 1 = 3 pages,
                                // so a next page loads only while getCurrentMaxPage is below 3.
                                int pageCount = IoManager.getInstance().getCountOfAudioItems() / pageSize
                                        + (IoManager.getInstance().getCountOfAudioItems() % pageSize == 0 ? 0 : 1);
                                if (allSongFragmentPresenter.getCurrentMaxPage() < pageCount) {
                                    AllSongPlaylistFragment.this.loadNextPage();
                                }
                            }
                        } else if (absListView.getFirstVisiblePosition() == 0) {
                            View childAt = absListView.getChildAt(0);
                            // A first child whose top is 0 means the list is scrolled fully to the
                            // top. Only then does reaching position 0 fetch the page before
                            // getCurrentMinPage.
                            if (childAt != null && childAt.getTop() == 0
                                    && AllSongPlaylistFragment.this.presenter instanceof AllSongFragmentPresenter
                                    && ((AllSongFragmentPresenter) AllSongPlaylistFragment.this.presenter).getCurrentMinPage() > 1) {
                                AllSongPlaylistFragment.this.loadPreviousPage();
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
        // The positioning view's scroll listener is installed through the single-listener setter.
        // The paging listener below is added next to it, so both receive scroll events.
        this.recyclerView.setOnScrollListener(this.playPositioningView.getRecyclerScrollListener());
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A state of 0 is RecyclerView.SCROLL_STATE_IDLE. In sliding-window mode, or while
                // a page is already loading, the idle event is ignored.
                if (newState == 0) {
                    if (Config.isSlidingWindowEnabled()) {
                        return;
                    }
                    if (AllSongPlaylistFragment.this.pageLoading) {
                        return;
                    }
                    // If the list cannot scroll down any further, the bottom has been reached, and
                    // the next page loads unless getCurrentMaxPage is already the last page. If it
                    // cannot scroll up any further, the page before getCurrentMinPage loads.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (AllSongPlaylistFragment.this.presenter instanceof AllSongFragmentPresenter) {
                            AllSongFragmentPresenter allSongFragmentPresenter = (AllSongFragmentPresenter) AllSongPlaylistFragment.this.presenter;
                            int pageSize = allSongFragmentPresenter.getPageSize();
                            int pageCount = IoManager.getInstance().getCountOfAudioItems() / pageSize
                                    + (IoManager.getInstance().getCountOfAudioItems() % pageSize == 0 ? 0 : 1);
                            if (allSongFragmentPresenter.getCurrentMaxPage() < pageCount) {
                                AllSongPlaylistFragment.this.loadNextPage();
                            }
                        }
                    } else if (!recyclerView.canScrollVertically(-1)
                            && AllSongPlaylistFragment.this.presenter instanceof AllSongFragmentPresenter
                            && ((AllSongFragmentPresenter) AllSongPlaylistFragment.this.presenter).getCurrentMinPage() > 1) {
                        AllSongPlaylistFragment.this.loadPreviousPage();
                    }
                }
            }
        });
    }

    private void updateCountText(int size) {
        // Fills the song_num format string with the given count. applyMediaList passes realSize of
        // the new list.
        this.countLabel.setText(String.format(getResources().getString(R.string.song_num), Integer.valueOf(size)));
    }

    /**
     * Leaving batch mode first makes the refresh below draw rows without their selection state.
     */
    @Override
    public void showLoading() {
        this.presenter.getBatchModeControl().cancelSelect();
        this.audioAdapter.notifyDataSetChanged();
        notifyAdapters();
    }

    /**
     * Uses a one-element array as a flag the caller can see change. Each call jumps to the other
     * end of the list and flips the flag: to the last item when the flag is false, and back to 0
     * when it is true.
     */
    public final void toggleScrollPosition(boolean[] scrolledToEnd, View view) {
        if (!scrolledToEnd[0]) {
            this.recyclerView.scrollToPosition(this.audioAdapter.getItemCount() - 1);
            scrolledToEnd[0] = true;
        } else {
            this.recyclerView.scrollToPosition(0);
            scrolledToEnd[0] = false;
        }
    }

    public final void onOptionClick(View view) {
        // Assumes the option view's tag holds the row position as an Integer. The cast throws if
        // the tag is missing or has another type.
        this.presenter.onClickOptionButton(view, (Integer) view.getTag());
    }

    @Override
    public void hideLoading() {
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recycler clicks have no AdapterView, so null is passed and the position doubles as the id.
     */
    public final void onItemClickAt(View view, int position) {
        if (this.presenter != null) {
            this.presenter.onItemClick(null, view, position, position);
        }
    }

    public final void onItemLongClickAt(View view, int position) {
        // Long clicks use the row position stored in the view's tag, not the position the adapter
        // reports. The cast assumes the tag is an Integer.
        int tagPosition = (Integer) view.getTag();
        if (this.presenter != null) {
            this.presenter.onItemLongClick(null, view, tagPosition, tagPosition);
        }
    }

    @Override
    @Deprecated
    public int findPlaylistPosition(int position, Playlist playlist, boolean z) {
        // Always returns -1 and ignores its arguments.
        return -1;
    }

    public final void resetBatchSelectionIfActive() {
        // getBatchModeControl returns null when there is no presenter, so this needs a presenter.
        // It re-applies the batch selection to the newly loaded mediaList.
        if (getBatchModeControl().getBatchModeState()) {
            this.presenter.getBatchModeControl().resetBatchSelected(this.mediaList);
        }
    }

    /**
     * Runs as the page dialog's callback with the chosen page and size. It casts the presenter
     * without a check, and it clears the current items so the requested page replaces them instead
     * of joining them. It always returns true.
     */
    public final boolean loadPageWithSize(int startPage, int pageSize) {
        ((AllSongFragmentPresenter) this.presenter).setStartPage(startPage);
        ((AllSongFragmentPresenter) this.presenter).setPageSize(pageSize);
        AllSongFragmentPresenter allSongFragmentPresenter = (AllSongFragmentPresenter) this.presenter;
        if (this.mediaList != null) {
            this.mediaList.clearAudioItems();
        }
        allSongFragmentPresenter.loadAudios(allSongFragmentPresenter.getStartPage(), allSongFragmentPresenter.getPageSize());
        // Set after loadAudios has been called, so the batch reset runs with the list that
        // showMediaList delivers next.
        this.pendingTask = () -> resetBatchSelectionIfActive();
        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
        updatePageIndicator(startPage);
        return true;
    }

    @Override
    public boolean isBatchModeActive() {
        // Reports whether the fragment is attached. showMediaList uses this to drop lists that
        // arrive while the fragment is not added.
        return isAdded();
    }

    public final void onPageIndicatorClick(View view) {
        int pageSize;
        int startPage;
        // Any other presenter type falls back to page 1 with 60 items per page.
        if (this.presenter instanceof AllSongFragmentPresenter) {
            AllSongFragmentPresenter allSongFragmentPresenter = (AllSongFragmentPresenter) this.presenter;
            startPage = allSongFragmentPresenter.getStartPage();
            pageSize = allSongFragmentPresenter.getPageSize();
        } else {
            startPage = 1;
            pageSize = 60;
        }
        // The dialog message is filled with the total number of audio items and the current start
        // page.
        String message = String.format(getString(R.string.dialog_jump_to_page_message),
                Integer.valueOf(IoManager.getInstance().getCountOfAudioItems()), Integer.valueOf(startPage));
        showPageSelectDialog(getActivity(), message, IoManager.getInstance().getCountOfAudioItems(), startPage, pageSize,
                (page, size) -> loadPageWithSize(page, size));
    }

    /**
     * This and scrollToSearchResult are thin entry points so that lambdas posted to the UI thread
     * can name which search step found the song.
     */
    public final void scrollToPlayingItem(int position) {
        scrollToPosition(position);
    }

    public final void scrollToSearchResult(int position) {
        scrollToPosition(position);
    }

    public final void showPageSearchLoading() {
        delayShowLoadingDialog("", true, 1000);
    }

    /**
     * Runs on a background executor started by loadAllSongsAsync, so every view change is posted
     * to the UI thread. It tries three steps in order: the visible rows, then
     * presenter.moveToPlaySelection (skipped in sliding-window mode), then a paged scan of the
     * whole library. Each step that finds the song clears loadingFlag itself.
     */
    public final void searchPlayingPosition() {
        SydaVikApplication.runOnUiThread(() -> showSearchLoading());
        int targetPosition = -1;
        try {
            // Reading the layout manager off the UI thread happens inside the try block. Any
            // exception there skips straight to the later steps with targetPosition still -1.
            int firstVisible = this.layoutManager.findFirstVisibleItemPosition();
            int lastVisible = this.layoutManager.findLastVisibleItemPosition();
            AudioInfo playingAudio = PlayerManager.getInstance().currentPlayingAudio();
            if (playingAudio != null && this.mediaList != null && firstVisible != -1 && lastVisible != -1) {
                // The loop stops at mediaList.size(), because the visible range can run past the
                // loaded items.
                for (int position = firstVisible; position <= lastVisible && position < this.mediaList.size(); position++) {
                    IMediaInfo mediaInfo = (IMediaInfo) this.mediaList.get(position);
                    if (mediaInfo instanceof AudioInfo && ((AudioInfo) mediaInfo).uuid().equals(playingAudio.uuid())) {
                        // Keep the playing item near the middle of the visible range
                        int halfRange = (lastVisible - firstVisible) / 2;
                        if (position > firstVisible + halfRange) {
                            targetPosition = position - halfRange;
                        } else {
                            targetPosition = position;
                        }
                        if (targetPosition < 0) {
                            targetPosition = 0;
                        }
                        LogPlus.d("############ moveToPlaySelection found in visible range: " + position);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (targetPosition != -1) {
            final int visiblePosition = targetPosition;
            SydaVikApplication.runOnUiThread(() -> scrollToPlayingItem(visiblePosition));
            SydaVikApplication.runOnUiThread(this::dismissLoaddingDialog);
            this.loadingFlag.set(false);
            return;
        }
        LogPlus.d("############ moveToPlaySelection ########### search... ");
        if (!Config.isSlidingWindowEnabled()) {
            int selection = this.presenter.moveToPlaySelection(this.layoutManager.findFirstVisibleItemPosition(),
                    this.layoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);
            // The dialog is dismissed whether or not the presenter found the song. The page scan
            // below shows its own dialog.
            SydaVikApplication.runOnUiThread(this::dismissLoaddingDialog);
            if (selection >= 0) {
                SydaVikApplication.runOnUiThread(() -> scrollToSearchResult(selection));
                LogPlus.d("############ moveToPlaySelection ########### selection = " + selection);
                this.loadingFlag.set(false);
                return;
            }
        }
        // Fall back to searching the whole library page by page
        int pageCount = IoManager.getInstance().getCountOfAudioItems() / 3000
                + (IoManager.getInstance().getCountOfAudioItems() % 3000 != 0 ? 1 : 0);
        SydaVikApplication.runOnUiThread(() -> showPageSearchLoading());
        searchPlayingInPages(1, pageCount, 3000);
    }

    public final void showSearchLoading() {
        delayShowLoadingDialog("", true, 1000);
    }

    /**
     * Must run on the UI thread, since it updates the count label and the adapters. showMediaList
     * posts it there.
     */
    public final void applyMediaList(MediaList list) {
        this.mediaList = list;
        // Counts with realSize rather than size, and applies the new list to the grid adapter only
        // when the recycler adapter exists.
        updateCountText(list.realSize());
        if (this.audioAdapter != null) {
            this.audioAdapter.setMediaList(list);
            if (Util.checkIsLanShow(this.activity)) {
                if (this.gridAdapter != null) {
                    this.gridAdapter.setmMediaList(list);
                }
            }
        }
    }

    /**
     * Checks one scan page at a time and moves to the next page only after the current one fails
     * to match. So at most one scan list is loaded at once, and page numbers start at 1.
     */
    public final void searchPlayingInPages(final int page, final int pageCount, final int pageSize) {
        // With no pages, or a page past the last, it ends the search by clearing loadingFlag and
        // closing the dialog.
        if (pageCount == 0 || page > pageCount) {
            this.loadingFlag.set(false);
            SydaVikApplication.runOnUiThread(this::dismissLoaddingDialog);
            return;
        }
        final MediaList audios = MediaListManager.getInstance().getAudios(page, pageSize);
        audios.registerOnChangedListener(new MediaList.OnChangedListener() {

            @Override
            public <T extends IMediaInfo> void onChanged(final MediaList<T> list) {
                // The listener removes itself on the first change, so each scan list triggers only
                // one search, even if it changes again.
                audios.removeOnChangedListener(this);
                Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(new Runnable() {

                    @Override
                    public void run() {
                        // The match is searched on a background thread. The scan list is released
                        // right after the search, whether or not it matched.
                        int position = PlayPositioningView.getCurrentPlayPosition(list, PlayerManager.getInstance().currentPlayingAudio());
                        list.release();
                        if (position == -1) {
                            if (page < pageCount) {
                                AllSongPlaylistFragment.this.searchPlayingInPages(page + 1, pageCount, pageSize);
                            } else {
                                AllSongPlaylistFragment.this.loadingFlag.set(false);
                                SydaVikApplication.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        AllSongPlaylistFragment.this.dismissLoaddingDialog();
                                    }
                                });
                            }
                            return;
                        }
                        LogPlus.d("############ moveToPlaySelection position:" + position);
                        AllSongPlaylistFragment.this.loadingFlag.set(false);
                        // Turns the in-page index into an index over the whole library. For
                        // example, index 250 on scan page 2 with 3000 per page gives 250 + 1 *
                        // 3000 = 3250.
                        final int absolutePosition = position + (page - 1) * pageSize;
                        SydaVikApplication.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                AllSongPlaylistFragment.this.dismissLoaddingDialog();
                            }
                        });
                        if (!Config.isSlidingWindowEnabled()) {
                            int listPageSize = ((AllSongFragmentPresenter) AllSongPlaylistFragment.this.presenter).getPageSize();
                            // Maps the library index onto the list's own page size. For example,
                            // 3250 with 60 per page gives page 54 counting from 0, so loadPage is
                            // 55 and the in-page index is 3250 % 60 = 10.
                            int targetPage = absolutePosition / listPageSize;
                            LogPlus.d("############ moveToPlaySelection targetPage = " + targetPage + ", inPageIndex = "
                                    + absolutePosition % listPageSize);
                            final int loadPage = targetPage + 1;
                            if (AllSongPlaylistFragment.this.mediaList != null) {
                                AllSongPlaylistFragment.this.mediaList.clearAudioItems();
                            }
                            // Runs once showMediaList has installed the target page. It re-applies
                            // any batch selection, then scrolls to the playing song's position
                            // inside that page, not to the library-wide index.
                            AllSongPlaylistFragment.this.pendingTask = new Runnable() {

                                @Override
                                public void run() {
                                    if (AllSongPlaylistFragment.this.getBatchModeControl().getBatchModeState()) {
                                        AllSongPlaylistFragment.this.presenter.getBatchModeControl().resetBatchSelected(AllSongPlaylistFragment.this.mediaList);
                                    }
                                    int playPosition = PlayPositioningView.getCurrentPlayPosition(AllSongPlaylistFragment.this.mediaList, PlayerManager.getInstance().currentPlayingAudio());
                                    AllSongPlaylistFragment.this.scrollToPosition(playPosition);
                                }
                            };
                            ((AllSongFragmentPresenter) AllSongPlaylistFragment.this.presenter).loadAudios(loadPage, listPageSize);
                            PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
                            SydaVikApplication.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    AllSongPlaylistFragment.this.updatePageIndicator(loadPage);
                                }
                            });
                        } else {
                            // In sliding-window mode nothing is reloaded, and the library-wide
                            // index is scrolled to directly.
                            SydaVikApplication.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    AllSongPlaylistFragment.this.scrollToPosition(absolutePosition);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                // A failed scan releases its list and ends the whole search. Later pages are not
                // tried.
                audios.release();
                AllSongPlaylistFragment.this.loadingFlag.set(false);
                SydaVikApplication.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AllSongPlaylistFragment.this.dismissLoaddingDialog();
                    }
                });
            }

            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> list) {
            }
        });
    }

    public final void scrollToPosition(int position) {
        // Negative positions, including -1 meaning not found, are ignored. Positions past the end
        // are clamped to the last item.
        if (position < 0) {
            return;
        }
        if (position >= this.audioAdapter.getItemCount()) {
            position = this.audioAdapter.getItemCount() - 1;
        }
        // The find_play_music_mode preference picks the scroll style, defaulting to 2. A value of
        // 2 jumps at once. A value of 1, or any other value, scrolls smoothly.
        int findMode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", this.activity, 2);
        if (1 == findMode) {
            this.recyclerView.smoothScrollToPosition(position);
        } else if (2 == findMode) {
            this.recyclerView.scrollToPosition(position);
        } else {
            this.recyclerView.smoothScrollToPosition(position);
        }
        // When the grid exists, it is moved to the same position with the same style.
        if (Util.checkIsLanShow(getActivity())) {
            if (1 == findMode) {
                this.indexableGridView.smoothScrollToPosition(position, position);
            } else if (2 == findMode) {
                this.indexableGridView.setSelection(position);
            } else {
                this.indexableGridView.smoothScrollToPosition(position, position);
            }
        }
    }

    /**
     * Refreshes only the grid adapter, and only when Util.checkIsLanShow holds and the grid
     * exists. Callers refresh the recycler adapter themselves.
     */
    public final void notifyAdapters() {
        if (Util.checkIsLanShow(getActivity())) {
            if (this.gridAdapter != null) {
                this.gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The indicator shows only when paging is enabled, TelroTra is off and sliding-window mode is
     * off. Otherwise it is set to 8 (gone). A missing root view or indicator view makes this a
     * no-op.
     */
    public final void updatePageIndicator(int page) {
        if (this.rootView == null) {
            return;
        }
        TextView textView = (TextView) this.rootView.findViewById(R.id.tv_page_indicator);
        if (textView == null) {
            return;
        }
        if (!AllSongFragmentPresenter.isPagingDisabled() && !PlayerManager.getInstance().isTelroTra()
                && !Config.isSlidingWindowEnabled()) {
            textView.setVisibility(View.VISIBLE);
            // The indicator text is filled with the total item count first and the page number
            // second.
            textView.setText(String.format(getString(R.string.page_indicator_format),
                    Integer.valueOf(IoManager.getInstance().getCountOfAudioItems()), Integer.valueOf(page)));
            return;
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * Called from onPause and on orientation changes. onResume adds the listeners back.
     */
    public void removePlayStateListeners() {
        if (this.audioAdapter != null) {
            this.audioAdapter.removePlayStateListener();
        }
        if (this.gridAdapter != null) {
            this.gridAdapter.removePlayStateListener();
        }
    }

    public void setPageLoading(boolean loading) {
        this.pageLoading = loading;
    }

    /**
     * Re-runs the page indicator setup, since its visibility depends on sliding-window mode, and
     * passes the new mode to the recycler adapter.
     */
    public void onSlidingWindowModeChanged() {
        setupPageIndicator();
        if (this.audioAdapter != null) {
            this.audioAdapter.setSlidingWindowMode(Config.isSlidingWindowEnabled());
        }
    }

    public void loadVisibleCovers(AbsListView absListView) {
        if (this.mediaList == null) {
            return;
        }
        this.firstVisiblePosition = absListView.getFirstVisiblePosition();
        // The visible range is the difference between the last and first positions, so the loop
        // covers range + 1 children. For example, rows 4 to 9 give a range of 5 and six children.
        int visibleRange = absListView.getLastVisiblePosition() - this.firstVisiblePosition;
        if (absListView.getChildAt(0) != null) {
            this.firstVisibleOffset = absListView.getChildAt(0).getTop();
        } else {
            this.firstVisibleOffset = 0;
        }
        for (int i = 0; i < visibleRange + 1; i++) {
            ImageView imageView = (ImageView) absListView.getChildAt(i).findViewById(R.id.song_list_item_icon);
            // Maps child i back to list position firstVisiblePosition + i. Each cover URI is built
            // from the item's AUDIO_PATH meta and loaded with the shared cover options.
            AudioInfo audioInfo = (AudioInfo) this.mediaList.get(this.firstVisiblePosition + i);
            if (audioInfo == null) {
                Log.e(TAG, "audioInfo is null ,position is # " + visibleRange + " # for show cover");
            } else {
                String audioPath = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                ImageLoader.getInstance().displayImage("audio-meta-file://" + audioPath, imageView, getCoverImageOptions());
            }
        }
    }

    @Override
    public void setSelectionCount(int position) {
        // Redraws only the row at the given position, not the whole list.
        this.audioAdapter.notifyItemChanged(position);
    }

    public final void showPageSelectDialog(Activity activity, String message, int count, int startPage, int pageSize, PeqBandDialog.ValueValidator valueValidator) {
        if (this.loadingDialog != null) {
            this.loadingDialog.getDialog().dismiss();
            this.loadingDialog = null;
        }
        this.loadingDialog = new PeqBandDialog(activity, message);
        this.loadingDialog.show(startPage, pageSize, count, valueValidator);
    }

    /**
     * Does nothing when footerContainer is null. Showing the grid hides the recycler and the
     * bottom bar and cancels any selection held by the global BatchModeTool. Going back shows the
     * recycler and the bottom bar again.
     */
    public void switchBatchView(Bitmap bitmap, boolean showGrid) {
        if (this.footerContainer != null) {
            if (showGrid) {
                this.recyclerView.setVisibility(View.GONE);
                if (this.indexableGridView != null) {
                    this.indexableGridView.setVisibility(View.VISIBLE);
                    this.gridAdapter.notifyDataSetChanged();
                }
                this.bottomBar.setVisibility(View.GONE);
                if (BatchModeTool.getInstance().getBatchModeState()) {
                    BatchModeTool.getInstance().cancelSelect();
                }
            } else {
                this.recyclerView.setVisibility(View.VISIBLE);
                if (this.indexableGridView != null) {
                    this.indexableGridView.setVisibility(View.GONE);
                }
                this.bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showPosition(int resId) {
        this.randomPlayButton.setText(resId);
    }

    @Override
    public void setPlaylistPosition(int position) {
        if (this.recyclerView != null) {
            // Uses the IndexableRecyclerView setSelection method.
            this.recyclerView.setSelection(position);
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        if (this.presenter != null) {
            // Returns null when there is no presenter. Callers that use the result directly need a
            // presenter to exist.
            return this.presenter.getBatchModeControl();
        }
        return null;
    }

    @Override
    public void setProgress(int visibility) {
        if (this.visibilityView != null) {
            // The target view is the bottom bar, found again in initViews, so 8 (View.GONE) hides
            // it.
            this.visibilityView.setVisibility(visibility);
        }
    }

    @Override
    public int getSelectedCount() {
        // Returns the bottom bar visibility captured in initViews. clearSelection uses it to
        // restore the bar when batch mode ends.
        return this.visibilityState;
    }

    /**
     * Both SD card events end here, and the state argument is not used. Only the adapters are
     * refreshed, not the list data.
     */
    public void onSdCardChanged(Context context, int state) {
        if (this.audioAdapter != null) {
            this.audioAdapter.notifyDataSetChanged();
        }
        notifyAdapters();
    }

    public final void loadNextPage() {
        if (this.presenter instanceof AllSongFragmentPresenter) {
            setPageLoading(true);
            AllSongFragmentPresenter allSongFragmentPresenter = (AllSongFragmentPresenter) this.presenter;
            // Captured before the load starts, so the follow-up scroll aims at the row that was
            // last before the new page. Assumes mediaList is set.
            final int lastIndex = this.mediaList.realSize() - 1;
            allSongFragmentPresenter.loadAudios(allSongFragmentPresenter.getCurrentMaxPage() + 1, allSongFragmentPresenter.getPageSize());
            PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
            // For example, with 60 rows loaded, lastIndex is 59. After the next page arrives,
            // scrollAfterNextPage selects 59 and smooth-scrolls to 60, the first row of the new
            // page.
            this.pendingTask = () -> scrollAfterNextPage(lastIndex);
        } else {
            this.presenter.updateDatas();
        }
    }

    public final void loadPreviousPage() {
        if (this.presenter instanceof AllSongFragmentPresenter) {
            AllSongFragmentPresenter allSongFragmentPresenter = (AllSongFragmentPresenter) this.presenter;
            // Returns early at page 1, so the page number cannot drop below 1. pageLoading is set
            // only after this check.
            if (allSongFragmentPresenter.getCurrentMinPage() <= 1) {
                return;
            }
            setPageLoading(true);
            int currentMinPage = allSongFragmentPresenter.getCurrentMinPage() - 1;
            allSongFragmentPresenter.loadAudios(currentMinPage, allSongFragmentPresenter.getPageSize());
            PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
            // The indicator text is updated right away, before the earlier page has arrived.
            TextView textView = (TextView) this.rootView.findViewById(R.id.tv_page_indicator);
            if (textView != null) {
                textView.setText(String.format(getString(R.string.page_indicator_format),
                        Integer.valueOf(IoManager.getInstance().getCountOfAudioItems()), Integer.valueOf(currentMinPage)));
            }
            // The page size is captured now, so the scroll offset matches the size used for this
            // load even if the presenter's size changes later.
            final int pageSize = allSongFragmentPresenter.getPageSize();
            this.pendingTask = () -> scrollAfterPreviousPage(pageSize);
        }
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        this.presenter.updateDatas();
    }

    public final void reloadCurrentPage() {
        // Reloads from getCurrentMinPage with the current page size. It clears the loaded items
        // first so the reload replaces them, and it casts the presenter without a check.
        AllSongFragmentPresenter allSongFragmentPresenter = (AllSongFragmentPresenter) this.presenter;
        if (this.mediaList != null) {
            this.mediaList.clearAudioItems();
        }
        allSongFragmentPresenter.loadAudios(allSongFragmentPresenter.getCurrentMinPage(), allSongFragmentPresenter.getPageSize());
        this.pendingTask = () -> resetBatchSelectionAfterReload();
        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
    }

    public final void ensureItemClickListener() {
        // Creates one listener at most and shares it between the grid's click and long-click
        // handlers.
        if (this.gridItemListener == null) {
            this.gridItemListener = new ItemClickListener();
        }
    }

    @Override
    public SideBar getSideBar() {
        return this.sideBar;
    }

    public DisplayImageOptions getCoverImageOptions() {
        // Built once and cached. Covers are cached in memory, scaled EXACTLY, decoded as
        // ARGB_8888, and shown through displayBitmap.
        if (this.coverImageOptions == null) {
            this.coverImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer((bitmap, imageAware, loadedFrom) -> displayBitmap(bitmap, imageAware, loadedFrom)).build();
        }
        return this.coverImageOptions;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is stored here because onCreateView, initViews and the receiver
        // registrations use it before or apart from getActivity().
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        int orientation = configuration.orientation;
        // Only a real change of orientation closes the song info dialog and detaches the
        // play-state listeners. Repeated calls with the same orientation do nothing here.
        if (this.lastOrientation != orientation) {
            this.lastOrientation = orientation;
            AudioOptionTool.getInstance().dismisSongInfoDialog();
            removePlayStateListeners();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is chosen by Util.checkIsUserLandScreenSmallLayout. Both layouts must contain
        // every view id that initViews looks up.
        if (Util.checkIsUserLandScreenSmallLayout(this.activity)) {
            this.rootView = layoutInflater.inflate(R.layout.all_song_fragment_landscape, viewGroup, false);
        } else {
            this.rootView = layoutInflater.inflate(R.layout.all_song_fragment_portrait, viewGroup, false);
        }
        // The presenter is created before initViews, because initViews ends with
        // setupPageIndicator, which checks the presenter type. presenter.getView runs only after
        // the views exist.
        this.presenter = new AllSongFragmentPresenter();
        initViews(this.rootView);
        this.presenter.getView(this, getActivity());
        registerSdCardRemoveReceiver();
        registerSdCardInsertReceiver();
        // Registered after initViews, because the file-removal receiver is handed audioAdapter,
        // which initViews creates.
        registerRemoveFileReceiver();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        this.presenter.onDestroy();
        // Each receiver is unregistered with the same LocalBroadcastManager instance that
        // registered it, then nulled so it cannot be unregistered twice.
        if (this.sdCardRemoveReceiver != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.sdCardRemoveReceiver);
            this.sdCardRemoveReceiver = null;
        }
        if (this.sdCardInsertReceiver != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.sdCardInsertReceiver);
            this.sdCardInsertReceiver = null;
        }
        if (this.removeFileBroadcast != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.removeFileBroadcast);
            this.removeFileBroadcast = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.presenter.removeScanFileListener();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.presenter != null) {
            this.presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        removePlayStateListeners();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Play-state listeners removed in onPause are added back here, and the list is refreshed
        // in a posted task.
        Log.d("allsongFragment", "onResume: " + this);
        if (this.audioAdapter != null) {
            this.audioAdapter.addPlayStateListener();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AllSongPlaylistFragment.this.audioAdapter.notifyDataSetChanged();
                    AllSongPlaylistFragment.this.notifyAdapters();
                }
            });
        }
        // A new touch listener replaces any earlier one on each resume. It turns drags past the
        // list's edges into page loads, even when a scroll would not fire because the list is
        // already at an end.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public float downY = 0.0f;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // ACTION_DOWN only records the starting Y. Movements shorter than the system touch
                // slop are ignored.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        float deltaY = motionEvent.getY() - this.downY;
                        if (Math.abs(deltaY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                            // A positive delta is a downward drag. At the top of the list, it
                            // loads the page before getCurrentMinPage.
                            if (deltaY > 0.0f && !AllSongPlaylistFragment.this.recyclerView.canScrollVertically(-1)) {
                                if (AllSongPlaylistFragment.this.pageLoading) {
                                    return false;
                                }
                                if (AllSongPlaylistFragment.this.presenter instanceof AllSongFragmentPresenter
                                        && ((AllSongFragmentPresenter) AllSongPlaylistFragment.this.presenter).getCurrentMinPage() > 1) {
                                    AllSongPlaylistFragment.this.loadPreviousPage();
                                }
                            } else if (deltaY < 0.0f && !AllSongPlaylistFragment.this.recyclerView.canScrollVertically(1)) {
                                if (AllSongPlaylistFragment.this.pageLoading) {
                                    return false;
                                }
                                if (AllSongPlaylistFragment.this.presenter instanceof AllSongFragmentPresenter) {
                                    AllSongFragmentPresenter allSongFragmentPresenter = (AllSongFragmentPresenter) AllSongPlaylistFragment.this.presenter;
                                    int pageSize = allSongFragmentPresenter.getPageSize();
                                    int pageCount = IoManager.getInstance().getCountOfAudioItems() / pageSize
                                            + (IoManager.getInstance().getCountOfAudioItems() % pageSize == 0 ? 0 : 1);
                                    if (allSongFragmentPresenter.getCurrentMaxPage() < pageCount) {
                                        AllSongPlaylistFragment.this.loadNextPage();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    this.downY = motionEvent.getY();
                }
                // Always returns false so the RecyclerView still handles the touch stream itself.
                return false;
            }
        });
        // Tells the presenter the fragment is visible on every resume, not only when it is
        // unhidden.
        onHiddenChanged(false);
        if (this.audioAdapter.getSections() != null) {
            this.recyclerView.setFastScrollEnabled(true);
        } else {
            this.recyclerView.setFastScrollEnabled(false);
        }
        if (this.gridAdapter != null) {
            this.gridAdapter.addPlayStateListener();
        }
        // After a sort change, the flag is reset and the loaded list and playlist task cache are
        // dropped. The page indicator is refreshed once the next list arrives.
        if (SortAllAudioHelper.isSortedChanged()) {
            SortAllAudioHelper.setSortedChanged(false);
            ((AllSongFragmentPresenter) this.presenter).clearMediaList();
            PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
            this.pendingTask = () -> setupPageIndicator();
        }
        super.onResume();
        // The play-mode label may have changed while the fragment was paused, so it is reset here.
        this.randomPlayButton.setText(MediaSessionManager.getPlayModeTitle());
    }

    @Override
    public void onStart() {
        this.presenter.onStart();
        super.onStart();
    }

    public void registerRemoveFileReceiver() {
        this.removeFileBroadcast = new RemoveFileBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalvira.music.delete.db");
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.removeFileBroadcast, intentFilter);
        // The receiver gets the adapter only after it is registered. This works because the
        // adapter already exists when onCreateView calls this.
        this.removeFileBroadcast.setAudioListAdapter(this.audioAdapter);
    }

    @Override
    public void bindSelectAllBox(CheckBox checkBox) {
        // Flips the checked state, then toggles visibility from INVISIBLE back to VISIBLE so the
        // box is redrawn.
        checkBox.setChecked(!checkBox.isChecked());
        checkBox.setVisibility(View.INVISIBLE);
        checkBox.setVisibility(View.VISIBLE);
    }

    public final void setupGridView(View view) {
        this.indexableGridView = (IndexableGridView) view.findViewById(R.id.indexableridview);
        // The grid shares mediaList and the single ItemClickListener with the rest of the
        // fragment. Its clicks go to the same presenter methods as the recycler's.
        this.indexableGridView.setFastScrollEnabled(true);
        this.gridAdapter = new MediaItemListAdapter(this.activity);
        this.indexableGridView.setAdapter(this.gridAdapter);
        this.gridAdapter.setmMediaList(this.mediaList);
        ensureItemClickListener();
        this.indexableGridView.setOnItemClickListener(this.gridItemListener);
        this.indexableGridView.setOnItemLongClickListener(this.gridItemListener);
    }

    @Override
    public void clearSelection() {
        // Opens batch mode on the current list with the batch bar. Single-item updates redraw one
        // row. States 0 and 2 redraw every row.
        this.presenter.getBatchModeControl().openBatchMode(this.mediaList, this.batchBarView, new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateSelect(int position) {
                AllSongPlaylistFragment.this.audioAdapter.notifyItemChanged(position);
            }

            @Override
            public void callbackUpdateUI(int state) {
                if (state == 0 || state == 2) {
                    AllSongPlaylistFragment.this.audioAdapter.notifyDataSetChanged();
                    AllSongPlaylistFragment.this.notifyAdapters();
                }
                // While batch mode is on, the bottom bar is hidden with 8 (GONE). Otherwise it is
                // restored to the visibility captured in initViews.
                AllSongPlaylistFragment.this.setProgress(AllSongPlaylistFragment.this.getBatchModeControl().getBatchModeState() ? 8 : AllSongPlaylistFragment.this.getSelectedCount());
            }
        }, ComeFrom.LocalAudio);
        this.audioAdapter.notifyDataSetChanged();
        notifyAdapters();
        // The bar is hidden right away, without waiting for the first callback.
        setProgress(8);
    }

    public void registerSdCardInsertReceiver() {
        this.sdCardInsertReceiver = new SdCardInsertReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalvira.music.update.sdcard.data");
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.sdCardInsertReceiver, intentFilter);
        System.out.println("tag -n Registered  insertionSdCardBroadcastReceiver  Success");
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void showMediaList(final MediaList mediaList) {
        // A list that arrives while the fragment is not added is dropped. Its pendingTask is kept
        // for the next list.
        if (!isBatchModeActive()) {
            return;
        }
        // The adapter update and then pendingTask are posted to the UI thread. The pageLoading
        // reset runs on the calling thread.
        final Runnable task = this.pendingTask;
        this.pendingTask = null;
        SydaVikApplication.runOnUiThread(() -> {
            applyMediaList(mediaList);
            if (task != null) {
                task.run();
            }
        });
        setPageLoading(false);
    }

    public final void setupPageIndicator() {
        // Assumes rootView is set. When the layout has no tv_page_indicator, neither the text nor
        // the click handler is set.
        TextView textView = (TextView) this.rootView.findViewById(R.id.tv_page_indicator);
        if (textView != null) {
            // Only an AllSongFragmentPresenter supplies a start page. Any other presenter shows
            // page 1.
            updatePageIndicator(this.presenter instanceof AllSongFragmentPresenter ? ((AllSongFragmentPresenter) this.presenter).getStartPage() : 1);
            textView.setOnClickListener(view -> onPageIndicatorClick(view));
        }
    }

    @Override
    public void updateUI() {
        this.audioAdapter.notifyDataSetChanged();
        notifyAdapters();
    }

    @Override
    public void showEmptyView() {
        // Re-applies the tinted play image before refreshing the list.
        SkinManager.getInstance().setImageSrcTinted(this.playAllButton, R.drawable.song_list_play_background);
        this.audioAdapter.notifyDataSetChanged();
    }

    public void registerSdCardRemoveReceiver() {
        this.sdCardRemoveReceiver = new SdCardRemoveReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalvira.music.remove.sdcard.data");
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.sdCardRemoveReceiver, intentFilter);
        System.out.println("tag -n Registered  removeSdCardFileBroadcastReceiver  Success");
    }

    @Override
    public void hideEmptyView() {
        // Detaches the list from the recycler adapter, and from the grid adapter when the grid is
        // shown.
        this.audioAdapter.setMediaList(null);
        if (Util.checkIsLanShow(getActivity())) {
            if (this.gridAdapter != null) {
                this.gridAdapter.setmMediaList(null);
            }
        }
    }

    /**
     * Does nothing for a null view. The order matters: the adapter must exist before
     * setupRecyclerView, the grid before the recycler's grid listener is attached, and the
     * presenter before setupPageIndicator.
     */
    public void initViews(View view) {
        if (view == null) {
            return;
        }
        this.recyclerView = (IndexableRecyclerView) view.findViewById(R.id.allsong_listview);
        this.progressBar = (ProgressBar) view.findViewById(R.id.foot_progress);
        this.sideBar = (SideBar) view.findViewById(R.id.allsong_sidrbar);
        TextView textView = (TextView) view.findViewById(R.id.dialog_list_all_song);
        this.sideBar.setTextView(textView);
        this.audioAdapter = new AudioListRecyclerAdapter(this.activity, null);
        this.audioAdapter.setHasStableIds(true);
        this.audioAdapter.setSlidingWindowMode(Config.isSlidingWindowEnabled());
        this.bottomBar = view.findViewById(R.id.ll_bottom_bar);
        // The bottom bar is made visible here unless checkAppIsProductTV holds. In that case the
        // layout's own visibility is kept.
        if (!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            this.bottomBar.setVisibility(View.VISIBLE);
        }
        this.batchBarView = view.findViewById(R.id.batch_mode_view);
        this.playAllButton = (ImageView) view.findViewById(R.id.ik_play);
        this.batchModeButton = (ImageView) view.findViewById(R.id.ib_batch);
        this.countLabel = (TextView) view.findViewById(R.id.tv_batch_count);
        this.playPositioningView = (PlayPositioningView) view.findViewById(R.id.play_pos_view);
        this.footerContainer = view.findViewById(R.id.rl_all_song_list_footer_layout1);
        SkinManager.getInstance().setImageSrcTinted(this.playAllButton, R.drawable.song_list_play_background);
        this.randomPlayButton = (TextView) view.findViewById(R.id.tv_mode);
        this.randomPlayButton.setText(MediaSessionManager.getPlayModeTitle());
        if (Util.checkIsLanShow(getActivity())) {
            setupGridView(view);
        }
        setupRecyclerView();
        setupButtonListeners();
        // Looks up the same bottom bar again. Its visibility at this point is saved as the value
        // that getSelectedCount returns.
        this.visibilityView = view.findViewById(R.id.ll_bottom_bar);
        if (this.visibilityView != null) {
            this.visibilityState = this.visibilityView.getVisibility();
        }
        // Fast scrolling is enabled only when the adapter supplies sections. onResume repeats this
        // check.
        this.recyclerView.setFastScrollEnabled(this.audioAdapter.getSections() != null);
        setupPageIndicator();
    }

    public final void scrollAfterNextPage(int position) {
        // Scrolls whichever view is visible, checking the recycler first, and always clears
        // pageLoading afterwards.
        if (this.recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.setSelection(position);
            this.recyclerView.smoothScrollToPosition(position + 1);
        } else if (this.indexableGridView != null && this.indexableGridView.getVisibility() == View.VISIBLE) {
            this.indexableGridView.setSelection(position);
            this.indexableGridView.smoothScrollToPosition(position + 1);
        }
        setPageLoading(false);
    }

    public final void scrollAfterPreviousPage(int position) {
        if (this.recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.setSelection(position);
            // Selects the given index, one page in, then smooth-scrolls by one screenful less one
            // row. For example, with rows 0 to 9 visible and a page size of 60, it scrolls to 60 +
            // 9 - 1 = 68.
            this.recyclerView.smoothScrollToPosition(position + (this.layoutManager.findLastVisibleItemPosition() - this.layoutManager.findFirstVisibleItemPosition()) - 1);
        } else if (this.indexableGridView != null && this.indexableGridView.getVisibility() == View.VISIBLE) {
            this.indexableGridView.setSelection(position);
            // The grid uses the visible span without subtracting one.
            this.indexableGridView.smoothScrollToPosition(position + (this.indexableGridView.getLastVisiblePosition() - this.indexableGridView.getFirstVisiblePosition()));
        }
        setPageLoading(false);
    }

    public final void resetBatchSelectionAfterReload() {
        // This is the follow-up for reloadCurrentPage. Like resetBatchSelectionIfActive, it needs
        // a presenter.
        if (getBatchModeControl().getBatchModeState()) {
            this.presenter.getBatchModeControl().resetBatchSelected(this.mediaList);
        }
    }

    public static class PlaylistHandler extends Handler {
        /**
         * Held weakly so that messages still queued do not keep a destroyed fragment in memory.
         * Messages handled after the fragment has been collected do nothing.
         */
        public WeakReference<AllSongPlaylistFragment> activityRef;

        public PlaylistHandler(AllSongPlaylistFragment allSongPlaylistFragment) {
            this.activityRef = new WeakReference<>(allSongPlaylistFragment);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            AllSongPlaylistFragment allSongPlaylistFragment = this.activityRef.get();
            int what = message.what;
            // A what of 0 comes from the removal receiver and 1 from the insertion receiver. Both
            // lead to onSdCardChanged, and any other value is ignored.
            if (what != 0) {
                if (what == 1 && allSongPlaylistFragment != null) {
                    allSongPlaylistFragment.onSdCardChanged(allSongPlaylistFragment.getContext(), 1);
                }
            } else if (allSongPlaylistFragment != null) {
                allSongPlaylistFragment.onSdCardChanged(allSongPlaylistFragment.getContext(), 0);
            }
            super.handleMessage(message);
        }
    }

    public class SdCardRemoveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads remove_sdcard_file from the extras, so the intent must carry an extras bundle.
            // Only a true value posts message 0.
            boolean removed = intent.getExtras().getBoolean("remove_sdcard_file");
            System.out.println("tag -n Receive notifications from the removal of the SD card==" + removed);
            if (removed) {
                Message message = new Message();
                message.what = 0;
                AllSongPlaylistFragment.this.receiverHandler.sendMessage(message);
            }
        }
    }

    public class SdCardInsertReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads updata_sdcard_file from the extras. Only a true value posts message 1.
            boolean updated = intent.getExtras().getBoolean("updata_sdcard_file");
            System.out.println("tag -n Receive notifications from SD card insertion");
            if (updated) {
                Message message = new Message();
                message.what = 1;
                AllSongPlaylistFragment.this.receiverHandler.sendMessage(message);
            }
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            AllSongPlaylistFragment.this.presenter.onItemClick(adapterView, view, position, id);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            // When emptyView exists and is showing, the long press is not consumed and the
            // presenter is not told. Otherwise the press is passed on and consumed.
            if (AllSongPlaylistFragment.this.emptyView != null && AllSongPlaylistFragment.this.emptyView.isShown()) {
                return false;
            }
            AllSongPlaylistFragment.this.presenter.onItemLongClick(adapterView, view, position, id);
            return true;
        }
    }
}
