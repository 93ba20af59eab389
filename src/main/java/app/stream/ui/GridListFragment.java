/*
 * Shows media server items as a two-column grid of cover-and-name cells, and acts as the view half
 * of a SidebarListView presenter. onAttach keeps the host activity, and onCreateView inflates the
 * layout and builds the grid. Only after that does onCreateView create an ArtistListPage presenter
 * and attach this fragment to it, so click and scroll handlers look the presenter up only when
 * they fire. The presenter pushes items in through showItems and loading state through setLoading.
 * Swipe-to-refresh, scrolling to the bottom, lazy fetching and visibility changes flow back to the
 * presenter.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import android.app.Activity;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
import app.artists.ArtistListPage;
import app.artists.SidebarListView;
import app.callback2.MediaServerClient;
import app.recycler.ViewHolder2;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jellyfin.dto.MediaItemDto;

public class GridListFragment extends BaseLoadingFragment
        implements SidebarListView.SidebarListCallback {
    public View headerView;
    public IndexableRecyclerView recyclerView;
    public View rootView;
    public SidebarListView presenter;
    public Activity activity;
    /**
     * Starts at -1, which no Configuration orientation constant uses, so the first configuration
     * change is always recorded.
     */
    public int lastOrientation = -1;
    public SideBar sideBar;
    public SwipeRefreshLayout swipeRefresh;
    public PlayPositioningView positioningView;

    public BaseRecyclerAdapter2<MediaItemDto> adapter;

    /**
     * updateEmptyView and the empty-background lookup read rootView, so rootView must be assigned
     * before this runs, as onCreateView does. activity must also already be set by onAttach,
     * because the adapter and its image loads use it.
     */
    private void initViews(View view) {
        if (view == null) return;
        headerView = view.findViewById(R.id.header);
        recyclerView = view.findViewById(R.id.mListView);
        recyclerView.setFastScrollEnabled(true);
        sideBar = view.findViewById(R.id.sideBar);
        TextView sideBarTextView = view.findViewById(R.id.sideBarTextView);
        sideBar.setTextView(sideBarTextView);

        positioningView = (PlayPositioningView) view.findViewById(R.id.playPositioningView);

        positioningView.setVisibility(View.GONE);


        // Each cell shows the item name and loads the server's primary image for the item id,
        // showing the skinned default artist drawable until the image arrives.
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(activity, R.layout.grid_list_item, new ArrayList<>()) {
            @Override
            public void convert(ViewHolder2 holder, MediaItemDto data, int position) {
                TextView textView = holder.findView(R.id.item_title);
                textView.setText(data.getName());
                ImageView iv = holder.findView(R.id.img_cover);
                Glide.with(getActivityOf(GridListFragment.this)).load(MediaServerClient.getInstance().getPrimaryImageUrl(data.getId())).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_artist_img)).into(iv);
            }
        };
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Forwards to the presenter's list-style click handler with no parent view and an
                // id of 0, so only the position identifies the item.
                getPresenterOf(GridListFragment.this).onItemClick(null, view, position, 0);
            }
        });
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        // A pull gesture asks the presenter to refresh; the spinner stays on until
        // setLoading(false) is called.
        swipeRefresh.setOnRefreshListener(() -> {
            GridListFragment.this.reloadData();
        });

        updateEmptyView();

        // The empty background starts visible; showItems hides it once the adapter holds any item.
        rootView.findViewById(R.id.view_empty_bg).setVisibility(View.VISIBLE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Direction of the most recent scroll step. onScrolled sets it and the idle check
            // reads it, so a scroll whose last movement was upward does not trigger the bottom
            // handler.
            private boolean scrolledDown;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so the grid manager set above
                    // passes this check.
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager1 = (LinearLayoutManager) manager;
                        int itemCount = manager1.getItemCount();
                        int lastCompletelyVisibleItemPosition = manager1
                                .findLastCompletelyVisibleItemPosition();
                        // Fires only when the last item is fully visible and the final movement
                        // was downward. For example, with 10 items, last fully visible position 9
                        // and a final dy of 12, 10 - 1 == 9 and scrolledDown is true, so the
                        // presenter's bottom handler runs.
                        if (itemCount - 1 == lastCompletelyVisibleItemPosition && scrolledDown) {
                            if (getPresenterOf(GridListFragment.this) != null) {
                                getPresenterOf(GridListFragment.this).onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.scrolledDown = (dy > 0);
            }
        });
    }

    private void reloadData() {
        presenter.refreshData();
    }

    public static SidebarListView getPresenterOf(GridListFragment instance) {
        return instance.presenter;
    }

    public static Activity getActivityOf(GridListFragment instance) {
        return instance.activity;
    }

    /**
     * The title is read from the artist string resource and compared against several labels in
     * order. The first label with equal text decides the empty image and message, and the final
     * else covers a title that matches none of them.
     */
    private void updateEmptyView() {
        {
            ImageView img = (ImageView) rootView.findViewById(R.id.img_empty);
            TextView tv = (TextView) rootView.findViewById(R.id.tv_empty);
            String subItemTitle = getResources().getString(R.string.jellyfin_artist);
            if (subItemTitle.equals(getResources().getString(R.string.str_all_song))) {
                SkinManager.getInstance().setSrc(img, R.drawable.string_list_img);
                tv.setText(getResources().getString(R.string.not_foud_mucsic_file));
            } else if (
                    subItemTitle.equals(getResources().getString(R.string.jellyfin_artist))) {
                SkinManager.getInstance().setSrc(img, R.drawable.cover_aritist);
                tv.setText(getResources().getString(R.string.arthist_list_empty));
            } else if (subItemTitle.equals(getResources().getString(R.string.str_genres))) {
                SkinManager.getInstance().setSrc(img, R.drawable.cover_folder);
                tv.setText(getResources().getString(R.string.empty_genre));
            } else if (subItemTitle.equals(getResources().getString(R.string.jellyfin_artist))) {
                SkinManager.getInstance().setSrc(img, R.drawable.cover_aritist);
                tv.setText(getResources().getString(R.string.arthist_list_empty));
            } else {
                SkinManager.getInstance().setSrc(img, R.drawable.cover_folder);
                tv.setText(getResources().getString(R.string.no_ablum_choose));
            }
        }
    }

    @Override
    public int findPlaylistPosition(
            int firstVisibleItem, Playlist mPlayList, boolean mIsZone) {
        return 0;
    }

    @Override
    public void hideSidebar() {
        adapter.clearData();
    }

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    @Override
    public void setSelectionCount(int selectionCount) {
        adapter.notifyItemChanged(selectionCount);
    }

    @Override
    public void setLoading(boolean isLoading) {
        swipeRefresh.setRefreshing(isLoading);
    }

    @Override
    public void showItems(List<MediaItemDto> responseDatas) {
        // Appends rather than replaces, so a fresh list needs clearing first. Afterwards the empty
        // background shows only if the adapter is still empty, for example when an empty response
        // arrives at an empty adapter.
        adapter.addData(responseDatas);
        rootView.findViewById(R.id.view_empty_bg).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getListView() {
        return headerView;
    }

    @Override
    public void setPlaylistPosition(int playerPosition) {
        recyclerView.setSelection(playerPosition);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Returns null until onCreateView has created the presenter.
        if (presenter == null) {
            return null;
        }
        return presenter.getBatchModeControl();
    }

    @Override
    public void showEmpty() {
        adapter.clearData();
    }

    @Override
    public int selectItems(int sectionIndex, List<String> indexableTags, boolean hasHead) {
        return BaseLoadingFragment.getPositionForSection(sectionIndex, indexableTags,
                hasHead);
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        // Skipped when no presenter has been created yet.
        if (presenter != null)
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated and wired before the presenter exists. The adapter's click and
        // scroll callbacks read the presenter only when invoked, so they see the instance assigned
        // next.
        rootView = inflater.inflate(R.layout.fragment_list_grid, container, false);
        initViews(rootView);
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
        // Releases the presenter together with the view; the next onCreateView creates a new one.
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
        // Resuming is treated as becoming visible, so the presenter receives
        // onHiddenChanged(false) before the base resume runs.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<MediaItemDto> getItems() {
        // Null until the view has been created, because initViews builds the adapter.
        return adapter == null ? null : adapter.getDatas();
    }

}
