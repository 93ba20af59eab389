/*
 * Shows an indexable, fast-scrolling list of album artists and hands all list logic to an
 * AlbumArtistFragmentPresenter through the ArtistDetailView contract. onCreateView inflates the
 * layout, and initViews builds the adapter with no data and wires clicks and scrolling. Only after
 * that is the presenter created and bound, so its callbacks (showMediaList, updateUI,
 * setSelectionCount) find a ready adapter. Item, long-click and option clicks go back to the
 * presenter by position. The adapter's play-state listener is added in onResume and removed in
 * onPause or when the orientation changes.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.AlbumArtistFragmentPresenter;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.ui.adapters.AlbumArtistRecyclerAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import androidx.annotation.NonNull;

import java.util.List;

import app.contract.ArtistDetailPresenter;

public class AlbumArtistFragment extends BaseLoadingFragment implements ArtistDetailPresenter.ArtistDetailView {
    public Activity activity;
    public AlbumArtistRecyclerAdapter adapter;
    public IndexableRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SideBar sideBar;
    public ProgressBar progressBar;
    public HandlerThreadTool handlerThread;
    public MediaList mediaList;
    public ArtistDetailPresenter presenter;
    public View headerView;
    /**
     * Starts at -1, which matches no Configuration orientation value, so the first configuration
     * change always counts as an orientation change.
     */
    public int lastOrientation = -1;
    public PlayPositioningView playView;
    public View rootView;
    public View emptyView;
    /**
     * Visibility of the header as inflated from the layout, read once in initViews and returned by
     * getSelectedCount.
     */
    public int headerVisibility;


    public AlbumArtistFragment() {
    }

    /**
     * The adapter starts with a null media list; rows appear only once the presenter calls
     * showMediaList. setupListeners must run after the adapter and playView are assigned, because
     * it dereferences both.
     */
    private void initViews(View rootView) {
        if (rootView == null)
            return;
        emptyView = rootView.findViewById(R.id.empty_layout);
        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setFastScrollEnabled(true);
        layoutManager = new CommonLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        progressBar = rootView.findViewById(R.id.progressBar);
        sideBar = rootView.findViewById(R.id.sb_side_bar);
        TextView dialogText = rootView.findViewById(R.id.tv_bar_text);
        sideBar.setTextView(dialogText);
        playView = rootView.findViewById(R.id.playPositioningView);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPlayingItem();
            }
        });
        adapter = new AlbumArtistRecyclerAdapter(activity, null);
        recyclerView.setAdapter(adapter);
        setupListeners();
        headerView = rootView.findViewById(R.id.list_of_header_layout);
        if (headerView != null) {
            headerVisibility = headerView.getVisibility();
        }
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new AlbumArtistRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks can arrive before the presenter is bound, since the adapter exists before
                // onCreateView creates the presenter.
                if (null != presenter) {
                    presenter.onItemClick(null, view, position, position);
                }
            }
        });

        adapter.setOnItemLongClickListener(new AlbumArtistRecyclerAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                presenter.onItemLongClick(null, view, position, position);
            }
        });

        adapter.setOnOptionClickListener(view-> onOptionClick(view));

        // The positioning button supplies its own scroll listener, so it can react to the list
        // being scrolled.
        recyclerView.setOnScrollListener(playView.getRecyclerScrollListener());

    }

    /**
     * The presenter picks the playing row from the visible range and returns -1 when there is
     * nothing to move to, and then the list is left where it is.
     */
    private void scrollToPlayingItem() {
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        int position = presenter.moveToPlaySelection(startPosition, endPosition, RecorderL.Move_To_Position_Type.RecyclerView);
        if (position == -1)
            return;
        // The result is clamped to the last row, so with 50 rows a returned 57 scrolls to 49.
        if (position >= adapter.getItemCount()) {
            position = adapter.getItemCount() - 1;
        }
        // The stored mode, 2 if unset, picks the scroll style: 1 animates, 2 jumps at once, and
        // any other value animates.
        int mode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", getHostActivity(), 2);
        if (1 == mode) {
            recyclerView.smoothScrollToPosition(position);
        } else if (2 == mode) {
            recyclerView.scrollToPosition(position);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public final void onOptionClick(View view) {
        int position = (int) view.getTag();
        presenter.onClickOptionButton(view, position);
    }

    @Override
    public boolean isBatchModeActive() {
        // Both this and isReady report whether the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public int findPlaylistPosition(int clickPosition, Playlist playlist, boolean isFM) {
        return 0;
    }

    @Override
    public void setSelectionCount(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean isReady() {
        return isAdded();
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public void setPlaylistPosition(int position) {
        recyclerView.setSelection(position);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter == null ? null : presenter.getBatchModeControl();
    }

    @Override
    public void setProgress(int visibility) {
        if (headerView != null) {
            headerView.setVisibility(visibility);
        }
    }

    @Override
    public int getSelectedCount() {
        return headerVisibility;
    }

    /**
     * Undoes addPlayStateListener from onResume; also called on pause and on an orientation
     * change.
     */
    public void releaseAdapterListeners() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    @Override
    public void refreshList() {
        // Passing null empties the list; new rows come only from a later showMediaList.
        adapter.setMediaList(null);
    }

    @Override
    public int indexOfLetter(int letterCount, List<String> songLetters, boolean isUseHanzi) {
        // Delegates the letter lookup for the side bar to the shared static helper in
        // BaseLoadingFragment.
        return BaseLoadingFragment.getPositionForSection(letterCount, songLetters, isUseHanzi);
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Listeners are dropped only when the orientation really changes, and are added back in
        // the next onResume.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            releaseAdapterListeners();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread tool lives for the whole fragment, and its queued runnables are removed in
        // onDestroy.
        handlerThread = new HandlerThreadTool("artistThread");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_of_indexable, container, false);
        initViews(rootView);
        // A new presenter is made for every created view and released in onDestroyView, so each
        // view has its own.
        presenter = new AlbumArtistFragmentPresenter();
        presenter.getView(this, getHostActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (handlerThread != null) {
            handlerThread.removeRunnable();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != presenter) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        releaseAdapterListeners();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != adapter) {
            // Puts back the listener removed in onPause and redraws all rows so their play state
            // is current.
            adapter.addPlayStateListener();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Resuming counts as becoming visible, so the presenter is told the fragment is not
        // hidden.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }


    @Override
    public void showMediaList(MediaList list) {
        // Kept in a field as well as given to the adapter for display.
        this.mediaList = list;
        adapter.setMediaList(list);
    }
}
