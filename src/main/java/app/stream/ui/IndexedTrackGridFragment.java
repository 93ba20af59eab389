/*
 * Shows media items from a streaming server as a grid of covers with an index side bar,
 * pull-to-refresh and an empty-page placeholder, driven by an ArtistListPage presenter.
 * onCreateView inflates the layout and runs setupViews, which wires the adapter, grid, click
 * handling and scroll detection; only then is the presenter created and attached. The presenter
 * pushes data back through the callback methods such as showItems, setLoading and showEmpty. Item
 * clicks, refresh gestures and reaching the last row are forwarded to the presenter. Click and
 * scroll handlers read the presenter when they fire, since it is still null while setupViews runs.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.skinloader.SkinManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import jellyfin.dto.MediaItemDto;

import app.callback2.MediaServerClient;

import app.artists.SidebarListView;
import app.artists.ArtistListPage;

import com.bumptech.glide.Glide;

import app.recycler.ViewHolder2;

public class IndexedTrackGridFragment extends BaseLoadingFragment implements SidebarListView.SidebarListCallback {
    public Activity activity;
    public SidebarListView presenter;
    public View rootView;

    public IndexableRecyclerView recyclerView;
    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the last orientation seen in onConfigurationChanged, or -1 before the first change.
     */
    public int lastOrientation = -1;
    /**
     * Built once in initRecyclerView and reused, so that removing it before adding it again works
     * on the same instance.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * Number of grid columns: 6 when Util.checkIsLanShow is true, otherwise 3.
     */
    public int spanCount = 3;
    public SideBar sideBar;
    public View contentView;
    public PlayPositioningView positionView;


    /**
     * Picks the placeholder icon and tip text by comparing a resource string against several mode
     * strings; the first branch that matches wins, and if none match a generic icon with the
     * no_data text is used.
     */
    private void applyEmptyIcon() {
        ImageView iconView = (ImageView) rootView.findViewById(R.id.tip_iv);
        TextView tipView = (TextView) rootView.findViewById(R.id.tip_tv);
        String currentMode = getResources().getString(R.string.EXTRA_SONG);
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

    private void setupViews(View rootView) {
        if (rootView == null) {
            return;
        }
        contentView = rootView.findViewById(R.id.content_layout_rl);
        recyclerView = (IndexableRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setFastScrollEnabled(true);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        TextView sideText = (TextView) rootView.findViewById(R.id.tv_sidebar_name);
        sideBar.setTextView(sideText);
        positionView = rootView.findViewById(R.id.play_positioning_view);
        // The play-positioning button is hidden in this grid.
        positionView.setVisibility(View.GONE);
        // The adapter starts with an empty list, and rows arrive through showItems. Each row shows
        // the item name and loads the item's primary image from the server with Glide, using a
        // skinned placeholder until it loads.
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(activity, R.layout.item_stream_grid_view, new ArrayList<>()) {

            @Override
            public void bindView(ViewHolder2 holder, MediaItemDto model, int position) {
                ((TextView) holder.findView(R.id.item_name_tv)).setText(model.getName());
                // Uses the activity stored in onAttach, so binding relies on onAttach having run.
                Glide.with(getActivity(IndexedTrackGridFragment.this))
                        .load(MediaServerClient.getInstance().getPrimaryImageUrl(model.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.jellyfin_album))
                        .into((ImageView) holder.findView(R.id.item_cover_cic));
            }
        };
        recyclerView.setAdapter(adapter);

        // Sets the grid layout manager and spacing decoration after the adapter is attached.
        initRecyclerView();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passes null for the parent and 0 for the id, so the view and the adapter
                // position are what the presenter receives.
                getPresenter(IndexedTrackGridFragment.this).onItemClick(null, view, position, 0);
            }
        });

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(()-> onRefresh());
        applyEmptyIcon();
        // The empty placeholder is visible from the start, and showItems hides it once the adapter
        // holds data.
        rootView.findViewById(R.id.empty_track_list_ll).setVisibility(View.VISIBLE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean scrollingDown;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager blockedLayoutManager = (LinearLayoutManager) layoutManager;
                        // GridLayoutManager extends LinearLayoutManager, so this branch runs for
                        // the grid. With 30 items, itemCount becomes 29, and the presenter is told
                        // the bottom was reached when position 29 is fully visible and the last
                        // scroll moved down.
                        int itemCount = blockedLayoutManager.getItemCount() - 1;
                        int lastCompletelyVisibleItemPosition = blockedLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (itemCount == lastCompletelyVisibleItemPosition && scrollingDown) {
                            // Scrolled to bottom
                            if (getPresenter(IndexedTrackGridFragment.this) != null) {
                                getPresenter(IndexedTrackGridFragment.this).onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the sign of the latest scroll delta is kept, so a list that ends its scroll
                // at the bottom while moving up does not trigger loading.
                scrollingDown = dy > 0;
            }
        });
    }

    /**
     * Builds a new GridLayoutManager on each call, so calling it again after an orientation change
     * updates the column count.
     */
    private void initRecyclerView() {
        if (Util.checkIsLanShow(activity)) {
            spanCount = 6;
        } else {
            spanCount = 3;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        if (itemDecoration == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Gives each cell except those in the first column a 20 px left gap, and each
                    // cell below the first row a 20 px top gap. With 3 spans, position 4 gives 4 %
                    // 3 = 1 and 4 / 3 = 1, so it gets both gaps; position 2 gets only the left
                    // gap, and position 0 gets neither.
                    RecyclerView.LayoutManager layoutManager = getRecyclerView(IndexedTrackGridFragment.this).getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        int position = parent.getChildAdapterPosition(view);
                        GridLayoutManager manager = (GridLayoutManager) layoutManager;
                        if (position % manager.getSpanCount() != 0) {
                            outRect.left = 20;
                        }
                        position = parent.getChildAdapterPosition(view);
                        if (position / manager.getSpanCount() >= 1) {
                            outRect.top = 20;
                        }
                    }
                }
            };
        }
        // Removing the decoration before adding it keeps a single copy, so repeated calls do not
        // stack the spacing.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Static accessors that the anonymous adapter, listener and decoration classes use to reach
     * the fragment's fields.
     */
    public static SidebarListView getPresenter(IndexedTrackGridFragment indexedTrackGridFragment) {
        return indexedTrackGridFragment.presenter;
    }

    public static Activity getActivity(IndexedTrackGridFragment indexedTrackGridFragment) {
        return indexedTrackGridFragment.activity;
    }

    public static IndexableRecyclerView getRecyclerView(IndexedTrackGridFragment indexedTrackGridFragment) {
        return indexedTrackGridFragment.recyclerView;
    }

    private void onRefresh() {
        presenter.refreshData();
    }

    /**
     * Clears the adapter's data; the side bar view itself is left unchanged.
     */
    @Override
    public void hideSidebar() {
        adapter.clearData();
    }

    @Override
    public int findPlaylistPosition(int batchFlags, Playlist playlist, boolean shouldScroll) {
        // Always reports position 0 whatever the arguments are.
        return 0;
    }

    @Override
    public boolean isBatchModeActive() {
        // Returns whether the fragment is currently added to its activity.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int position) {
        // Rebinds only the row at the given position.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void setLoading(boolean isLoading) {
        swipeRefresh.setRefreshing(isLoading);
    }

    @Override
    public void showItems(List<MediaItemDto> artist) {
        // Appends to the existing data rather than replacing it, then shows the placeholder only
        // if the adapter's whole list is still empty.
        adapter.addData(artist);
        rootView.findViewById(R.id.empty_track_list_ll).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getListView() {
        return contentView;
    }

    @Override
    public void setPlaylistPosition(int position) {
        // Moves the indexable list to the given adapter position.
        recyclerView.setSelection(position);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter == null ? null : presenter.getBatchModeControl();
    }

    @Override
    public void showEmpty() {
        // Clears the rows but leaves the placeholder's visibility as it was.
        adapter.clearData();
    }

    /**
     * After the base class's lazy-load step, asks the presenter to refresh its data when one is
     * attached.
     */
    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        if (presenter != null) {
            presenter.updateDatas();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
        }
        // The grid is rebuilt and all rows rebound on every configuration change, whether or not
        // the orientation differs.
        initRecyclerView();
        updateUI();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_paging_track_grid, container, false);
        setupViews(rootView);
        // The presenter is created after setupViews, so it does not exist while the views are
        // being wired; it is attached with the framework's host activity.
        presenter = new ArtistListPage();
        presenter.attachView(this, getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the presenter together with the view; the next onCreateView creates a new one.
        presenter.onDestroy();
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
        // Resuming is treated as becoming visible, so the presenter gets onHiddenChanged(false)
        // before the base class resumes.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public List<MediaItemDto> getItems() {
        // Returns null before setupViews has created the adapter.
        if (adapter == null) {
            return null;
        }

        return adapter.getDatas();
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }

    @Override
    public int selectItems(int position, List<String> sections, boolean fastScroll) {
        // Delegates to the inherited getPositionForSection with the same arguments.
        return getPositionForSection(position, sections, fastScroll);
    }
}
