/*
 * Shows a grid of albums fetched through an AlbumListPresenter, which is created in onCreateView
 * and then drives this view through MusicListContract.MusicListView callbacks such as setLoading,
 * showItems and clearData. setupRecyclerView builds the GridLayoutManager, a fresh
 * BaseRecyclerAdapter2 and a spacing decoration on the recycler found in rootView, so rootView
 * must be inflated before initViews runs. The grid has 6 columns when Util.checkIsLanShow reports
 * true and 3 otherwise, and the count is recomputed on resume and on orientation change. Tapping a
 * cell opens AlbumInfoActivity for the album at that position in albums, which points at the
 * adapter's data after each showItems call. Stopping a downward scroll at the last item asks the
 * presenter for more.
 */
package app.library.ui;

import app.album.AlbumListPresenter;
import app.album.MusicListContract;
import app.emby.EmbyApiClient;
import app.recycler.ViewHolder2;
import app.model2.ArtistInfo2;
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
import com.zalvira.music.emby.activity.AlbumInfoActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 显示专辑网格列表。
 */
public class AlbumGridFragment extends BaseLoadingFragment implements MusicListContract.MusicListView {
    /**
     * Returned by getListView, so callers of the view contract get this container rather than the
     * recycler.
     */
    public View            topView;                // the top view
    public View            batchBar;
    public RecyclerView    recyclerView;
    public Activity        activity;
    public View            rootView;
    /**
     * Created in onCreateView and released in onDestroyView; it stays null before the first
     * onCreateView, which is why several callbacks check it.
     */
    public MusicListContract presenter;
    public PlayPositioningView playPositioningView;
    public SwipeRefreshLayout  swipeRefreshLayout;
    /**
     * Either 3 or 6, chosen by Util.checkIsLanShow in setupRecyclerView and updateSpanCount.
     */
    public int columnCount = 3;
    /**
     * Column count last applied to the grid; updateSpanCount compares against it so the adapter is
     * redrawn only when the count actually changes.
     */
    public int lastColumnCount = -1;
    /**
     * Starts at -1, so the first configuration change with any real orientation value counts as a
     * change and rebuilds the grid.
     */
    public int lastOrientation = -1;
    /**
     * Same list object the adapter holds, set by showItems; null until showItems first runs.
     */
    public List<ArtistInfo2> albums;
    /**
     * Built once and reused, so removeItemDecoration in setupRecyclerView can find the same
     * instance and the spacing is not doubled on rebuilds.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * The load-more scroll listener currently attached, removed before another one is added.
     */
    private RecyclerView.OnScrollListener scrollListener;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for layout checks, adapters and activity launches; onCreateView
        // relies on it, so attach must happen first.
        this.activity = activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Small landscape phone screens get their own container layout.
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            rootView = inflater.inflate(R.layout.card_music_list_separate_phone, container, false);
        } else {
            rootView = inflater.inflate(R.layout.card_music_list_separate, container, false);
        }
        initViews(rootView);
        
        // The presenter is attached only after initViews, so any callback it makes can already use
        // the recycler, refresh layout and empty view.
        presenter = new AlbumListPresenter();
        presenter.attach(this, getActivity());

        return rootView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int confOrientation = newConfig.orientation;
        // setupRecyclerView installs a new, empty adapter, so showItems re-adds the albums kept
        // from the previous adapter to fill it again.
        if (lastOrientation != confOrientation) {
            lastOrientation = confOrientation;
            setupRecyclerView();
            showItems(albums);
        }
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onResume() {
        // Recomputes the column count before forwarding the visible state, in case the screen
        // shape changed while paused.
        refreshSpanCount();
        onHiddenChanged(false);
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The presenter is released together with the view it was attached to.
        presenter.onDestroy();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Skipped before onCreateView has created the presenter.
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }
    
    /**
     * 初始化界面
     */
    private void initViews(View v) {
        if (null == v) {
            return;
        }

        topView = v.findViewById(R.id.top_container);
        batchBar = v.findViewById(R.id.batch_bar);
        recyclerView = v.findViewById(R.id.recycleview);

        // The progress bar is stored in the inherited mBar field.
        mBar = v.findViewById(R.id.progressBar);
    
        playPositioningView = v.findViewById(R.id.row_playing_position);
        // Needs rootView already assigned, since setupRecyclerView looks the recycler up again
        // from it.
        setupRecyclerView();
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh ends up in presenter.updateDatas through refreshData.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        updateEmptyView();
        // The empty layout starts visible and is hidden by showItems once the adapter holds at
        // least one album.
        v.findViewById(R.id.empty_view_layout).setVisibility(View.VISIBLE);
        View emptyView = v.findViewById(R.id.loading_view);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        
        // Takes off the listener that setupRecyclerView attached just above and installs this one
        // in its place, so one load-more listener stays attached.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            private boolean scrolledDown;
    
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so this branch also covers
                    // the grid.
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                        // Fires only when the last item is fully visible and the last scroll step
                        // moved down; with 30 albums, position 29 fully on screen after a downward
                        // drag asks for more.
                        if (layoutManager.getItemCount() - 1 == layoutManager.findLastCompletelyVisibleItemPosition() && scrolledDown) {
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the direction of the most recent scroll step; upward or zero movement
                // clears it, so reaching the end by scrolling up does not load more.
                scrolledDown = dy > 0;
            }
        });
    }
    
    /**
     * Rebuilds the layout manager, adapter, decoration and load-more listener on the recycler
     * found in rootView; any data the previous adapter held is not carried over.
     */
    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycleview);
        // Created with 3 spans and immediately set to the computed column count below.
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(manager);
        if (Util.checkIsLanShow(activity)) {
            columnCount = 6;
        } else {
            columnCount = 3;
        }
        manager.setSpanCount(columnCount);
        // Keeps lastColumnCount in step so the next updateSpanCount with the same count skips a
        // redundant redraw.
        lastColumnCount = columnCount;
    
        // Small landscape phone screens use a smaller cell layout.
        int itemResourceId = R.layout.album_list_item;
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            itemResourceId = R.layout.album_list_item_small;
        } 

        recyclerView.setAdapter(new BaseRecyclerAdapter2<ArtistInfo2>(activity, itemResourceId, new ArrayList<>()) {
    
            private void onItemClicked(int position, View itemView) {
                // Goes through the static helper to openAlbumInfo, which reads from albums rather
                // than from the adapter.
                AlbumGridFragment.openAlbumInfoAt(AlbumGridFragment.this, position);
            }
    
            @Override
            public void bindItem(ViewHolder2 holder, ArtistInfo2 album, int position) {
                holder.setText2(R.id.album_name, album.getName());
                holder.setText2(R.id.num_songs_in_item, album.getSubtitle());
                
                // The cover URL is built from the album id; Glide is given the application
                // context, so loads are tied to the application rather than this fragment.
                String imgUrl = EmbyApiClient.getInstance().getPrimaryImageUrl(album.getId());
                Glide.with(SydaVikApplication.getInstance()).load(imgUrl).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.emby_image_default_album)).into((ImageView) holder.findView(R.id.album_art));
                // The click listener captures the position at bind time.
                holder.getItemView().setOnClickListener(itemView -> onItemClicked(position,itemView));
            }
        });
        if (itemDecoration == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    RecyclerView.LayoutManager layoutManager = AlbumGridFragment.getRecyclerView(AlbumGridFragment.this).getLayoutManager();
                    int itemPosition = parent.getChildAdapterPosition(view);
                    GridLayoutManager manager = (GridLayoutManager) layoutManager;
                    // Every cell outside the first column gets a 20 px left gap; with 3 spans,
                    // positions 0, 3 and 6 get none while 1 and 2 do.
                    if (itemPosition % manager.getSpanCount() != 0) {
                        outRect.left = 20;
                    }
                    // Every row after the first gets a 20 px top gap; with 3 spans, position 2
                    // gives 2 / 3 = 0 and gets none, while position 3 gives 1 and does.
                    if (parent.getChildAdapterPosition(view) / manager.getSpanCount() >= 1) {
                        outRect.top = 20;
                    }
                }
            };
        }
        // Removing first keeps repeated calls from stacking the same decoration.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        // Each call swaps out the listener attached by the previous call.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            private boolean scrolledDown;
    
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0;
            }
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                        if (layoutManager.getItemCount() - 1 == layoutManager.findLastCompletelyVisibleItemPosition() && scrolledDown) {
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    } else if (manager instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) manager;
                        if (layoutManager.findLastVisibleItemPosition() >= (manager.getItemCount() - 1) && scrolledDown) {
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }
        });
    }
    
    private void openAlbumInfo(int position) {
        // Position is the adapter position from the clicked cell, so albums must be the same list
        // the adapter shows.
        ArtistInfo2 item = albums.get(position);
        if (item == null) {
            return;
        }
    
        // Details become their string form or an empty string when null, and the count is turned
        // into text, for example 12 becomes "12".
        AlbumInfoActivity.launch(activity, new AlbumInfoActivity.AlbumInfo2(item.getId(), item.getName(), EmbyApiClient.getInstance().getPrimaryImageUrl(item.getId()), item.getSubtitle(), item.getDetails()!=null?item.getDetails().toString():"", ""+item.getCount()));
    }
    
    /**
     * 根据屏幕方向刷新gridview的列数
     */
    public void refreshSpanCount() {
        updateSpanCount();
    }
    
    /**
     * 刷新gridview的列数
     */
    private void updateSpanCount() {
        // Same rule as in setupRecyclerView: 6 columns when Util.checkIsLanShow reports true,
        // otherwise 3.
        if (Util.checkIsLanShow(activity)) {
            columnCount = 6;
        } else {
            columnCount = 3;
        }
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(columnCount);
        // Only a real change, for example 3 to 6 after rotating, forces a full redraw; 3 to 3 just
        // reapplies the span count.
        if (lastColumnCount != columnCount) {
            ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
            lastColumnCount = columnCount;
        }
    }

    /**
     * Static access used by the anonymous adapter to reach the private openAlbumInfo.
     */
    public static void openAlbumInfoAt(AlbumGridFragment fragment, int position) {
        fragment.openAlbumInfo(position);
    }
    
    /**
     * Static access used by the item decoration to read the current layout manager.
     */
    public static RecyclerView getRecyclerView(AlbumGridFragment fragment) {
        return fragment.recyclerView;
    }
    
    /**
     * 更新空列表提示
     */
    private void updateEmptyView() {
        ImageView emptyImage = rootView.findViewById(R.id.empty_logo);
        TextView emptyText = rootView.findViewById(R.id.empty_text);
        
        // The source is read from R.string.lacal_music, so the first branch matches and the
        // local-empty icon and text are shown.
        String source = getResources().getString(R.string.lacal_music);
        if (source.equals(getResources().getString(R.string.lacal_music))) {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.local_empty_icon);
            emptyText.setText(getResources().getString(R.string.local_empty_text));
        } else if (source.equals(getResources().getString(R.string.loved_lite_activity))) {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.mysong_retry_icon);
            emptyText.setText(getResources().getString(R.string.mysong_empty_text2));
        } else if (source.equals(getResources().getString(R.string.loved_this_activity))) {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.no_wifi_icon);
            emptyText.setText(getResources().getString(R.string.fm_nowifi_neterror));
        }
        else if (source.equals(getResources().getString(R.string.loved_lite_activity))) {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.mysong_retry_icon);
            emptyText.setText(getResources().getString(R.string.mysong_empty_text2));
        } else {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.no_wifi_icon);
            emptyText.setText(getResources().getString(R.string.loaddata_error));
        }
    }
    
    public final void refreshData() {
        // Reloads through the presenter; the refresh spinner is driven by the presenter calling
        // setLoading.
        presenter.updateDatas();
    }
    
    @Override
    public boolean isBatchModeActive() {
        // Reports batch mode as active whenever the fragment is added to its activity.
        return isAdded();
    }
    
    @Override
    public void setSelectionCount(int selectionCount) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Objects.requireNonNull(adapter);
        // The value is used as an adapter position, redrawing only that one item.
        adapter.notifyItemChanged(selectionCount);
    }
    
    @Override
    public void setLoading(boolean loading) {
        swipeRefreshLayout.setRefreshing(loading);
    }
    
    @Override
    public void showItems(List<ArtistInfo2> items) {
        // The items go to the adapter, and albums is then pointed at the adapter's own list so
        // clicks index the same data the grid shows.
        BaseRecyclerAdapter3 adapter = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        adapter.addData(items);
        albums = adapter.getDatas();
        // The empty layout shows only when the adapter's list exists and holds no albums, and is
        // hidden otherwise.
        rootView.findViewById(R.id.empty_view_layout).setVisibility(adapter.getDatas() != null && adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void clearData() {
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).clearData();
    }
    
    @Override
    public View getListView() {
        return topView; 
    }
    
    @Override
    public BatchModeTool getBatchModeControl() {
        if (presenter == null) {
            return null;
        }
        return presenter.getBatchModeControl();
    }
    
    @Override
    public void notifyDataChanged() {
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
    }
    
    @Override
    public int findPosition(int uiItemPosition, List<String> sectionList, boolean isMusic) {
        // Delegates to getPositionForSection from the base class.
        return getPositionForSection(uiItemPosition, sectionList, isMusic);
    }
    
    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        // Deferred first load: the presenter fetches data only when the base class asks for it.
        if (presenter != null) {
            presenter.updateDatas();
        }
    }
    
    @Override
    public void updateUI() {
        // The batch bar follows the shared BatchModeTool state, then every cell is redrawn.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            batchBar.setVisibility(View.VISIBLE);
        } else {
            batchBar.setVisibility(View.GONE);
        }
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
    }
    
    @Override
    public void setPlayingState(boolean state) {
        // Same refresh as updateUI; the playing state argument itself is not used here.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            batchBar.setVisibility(View.VISIBLE);
        } else {
            batchBar.setVisibility(View.GONE);
        }
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
    }
}
