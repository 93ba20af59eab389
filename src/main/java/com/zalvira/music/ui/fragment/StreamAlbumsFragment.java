/*
 * Shows albums from a Subsonic server as a grid of covers that supports pull-to-refresh and loads
 * more when scrolled to the bottom. onCreateView inflates one of two layouts, initViews finds the
 * views and builds the grid through setupRecyclerView, and only then is the presenter created and
 * bound. The presenter feeds albums through setAlbumList, which appends to the adapter, while
 * showLoading and refreshList clear it. setupRecyclerView runs again on every orientation change
 * with a fresh, empty adapter followed by a reload, and onResume recomputes the column count when
 * the drive-mode preference has changed.
 */
package com.zalvira.music.ui.fragment;

import adapter.BaseRecyclerAdapter2;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.Activity.StreamAlbumInfoActivity;
import com.zalvira.music.Presenter.StreamAlbumsFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.music.skinloader.SkinManager;

import H6.SubsonicClientManager;
import app.contract.SubsonicAlbumContract;
import app.recycler.ViewHolder2;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StreamAlbumsFragment extends StubLoadingFragment implements SubsonicAlbumContract.SubsonicAlbumView {

    public Activity activity;
    public View rootView;
    public View emptyView;
    public View batchView;
    /**
     * Cached drive-mode preference, compared in updateSpanCount to detect a change.
     */
    public boolean driveMode = false;
    /**
     * Grid column count: 6 when Util.checkIsLanShow is true, else 3; lastSpanCount avoids
     * redrawing when the count stays the same.
     */
    public int lastSpanCount = -1;
    public int spanCount = 3;
    public SwipeRefreshLayout refreshLayout;
    public SubsonicAlbumContract presenter;

    //定义列举了专辑的一个列表
    public RecyclerView recyclerView;

    /**
     * Kept across setupRecyclerView calls so the same instance can be removed before it is
     * re-added.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.OnScrollListener scrollListener;
    public int lastOrientation = -1;

    /**
     * Each call installs a new adapter with an empty list, so albums already shown are dropped;
     * onConfigurationChanged follows it with presenter.updateDatas to refill.
     */
    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_album);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        // Recorded here so updateSpanCount only reacts to later changes of the preference.
        driveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getHostActivity(), false);
        if (Util.checkIsLanShow(activity)) {
            spanCount = 6;
        } else {
            spanCount = 3;
        }
        layoutManager.setSpanCount(spanCount);
        lastSpanCount = spanCount;
        int layoutId = R.layout.layout_primary_list_item_album_grid;

        // Narrower item layout for the small landscape case.
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            layoutId = R.layout.layout_primary_list_item_album_grid_small;
        }

        recyclerView.setAdapter(new BaseRecyclerAdapter2<Album>(activity, layoutId, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder, Album item, int position) {
                holder.setText2(R.id.textview_album_title, item.title);
                holder.setText2(R.id.empty_text, item.artist);
                String imageUrl = SubsonicClientManager.getInstance().getCoverArtUrl(item.coverArt);
                ImageView imageView = ((ImageView) holder.findView(R.id.imageview_art));
                Glide.with(SydaVikApplication.getInstance()).load(imageUrl).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.cover_square_default)).into(imageView);
                holder.getItemView().setOnClickListener(view -> startAlbumInfo(item));

            }

        });


        if (itemDecoration == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                    // Left and top gaps of 10 pixels go only between cells. With 3 columns,
                    // position 4 gives 4 % 3 = 1 (left gap) and 4 / 3 = 1 (top gap), position 3
                    // gets only a top gap, and position 0 gets neither.
                    int position = parent.getChildAdapterPosition(view);
                    if (position % layoutManager.getSpanCount() != 0)
                        outRect.left = 10;
                    if (position / layoutManager.getSpanCount() >= 1)
                        outRect.top = 10;
                }
            };
        }
        // Removing first keeps repeated setups from stacking the gap.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);

        // The old listener is removed so each rebuild leaves a single scroll listener.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            // Direction of the most recent scroll; true when the last onScrolled had dy > 0,
            // toward the end of the list.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so the grid set up above is
                    // handled by this branch. With 20 items, the last fully visible position 19
                    // and a downward last scroll, the presenter is asked for more.
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        if (linearLayoutManager.getItemCount() - 1 == linearLayoutManager.findLastCompletelyVisibleItemPosition() && scrolledDown) {
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    } else if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        if (gridLayoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 && scrolledDown) {
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0;
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    private void initViews(View v) {
        if (v == null) {
            return;
        }
        emptyView = v.findViewById(R.id.album_empty_view);
        batchView = v.findViewById(R.id.layout_batchmode_playlist);
        recyclerView = v.findViewById(R.id.recycler_album);

        // Assigns a static field of BaseLoadingFragment, so the progress bar is shared by every
        // instance using that field.
        BaseLoadingFragment.mBar = (ProgressBar) v.findViewById(R.id.loadding_progressbar);

        setupRecyclerView();

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        // The lambda reads presenter when the refresh happens, so it works even though
        // onCreateView assigns presenter after initViews returns.
        refreshLayout.setOnRefreshListener(() -> refreshData2());

        // Uses rootView, which onCreateView sets before calling initViews.
        updateEmptyView();

        // The empty view starts visible; setAlbumList hides it once the adapter holds albums.
        View ibWL = v.findViewById(R.id.empty_view_lic);
        ibWL.setVisibility(View.VISIBLE);
        View view = v.findViewById(R.id.empty_view_hint);
        if(view != null){

            view.setVisibility(View.GONE);
        }
    }

    private void refreshData2() {
        presenter.refreshData();
    }

    private void startAlbumInfo(Album item) {
        if (item == null){
            return;
        } 
        StreamAlbumInfoActivity.launch(this.activity,item);
    }
    /**
     * Acts only when the drive-mode preference has flipped since the last check. For example,
     * switching it on in landscape with lastSpanCount 3 gives spanCount 6, so the adapter is
     * redrawn and lastSpanCount becomes 6.
     */
    private void updateSpanCount() {
        boolean isDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getHostActivity(), false);
        if (isDriveMode != driveMode) {
            driveMode = isDriveMode;
            if (Util.checkIsLanShow(activity)) {
                spanCount = 6;
            } else {
                spanCount = 3;
            }
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
            if (lastSpanCount != spanCount) {
                ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
                lastSpanCount = spanCount;
            }
        }
    }

    /**
     * 如果没有获取到专辑列表则设置默认的相关的信息。
     */
    private void updateEmptyView() {
        ImageView bottomImage = rootView.findViewById(R.id.empty_view_iv_ic);
        TextView bottomText = rootView.findViewById(R.id.empty_view_tv);
        String currentTheme = getResources().getString(R.string.theme_classic);
        if (currentTheme.equals(getResources().getString(R.string.theme_classic))) {
            SkinManager.getInstance().setSrc(bottomImage, R.drawable.empty_view_folder_dark);
            bottomText.setText(getResources().getString(R.string.add_some_folder_please));
        } else if (currentTheme.equals(getResources().getString(R.string.week))) {
            SkinManager.getInstance().setSrc(bottomImage, R.drawable.empty_view_folder_bright);
            bottomText.setText(getResources().getString(R.string.add_some_root_please));
        } else if (currentTheme.equals(getResources().getString(R.string.drive))) {
            SkinManager.getInstance().setSrc(bottomImage, R.drawable.empty_view_album_bright);
            bottomText.setText(getResources().getString(R.string.no_music_refresh_or_add_directory));
        } else if (currentTheme.equals(getResources().getString(R.string.week))) {
            SkinManager.getInstance().setSrc(bottomImage, R.drawable.empty_view_folder_bright);
            bottomText.setText(getResources().getString(R.string.add_some_root_please));
        } else {
            SkinManager.getInstance().setSrc(bottomImage, R.drawable.empty_view_album_bright);

            bottomText.setText(getResources().getString(R.string.album_empty));
        }
    }


    @Override
    public void showLoading() {
        // Clears everything shown while a new load runs.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        adapter.notifyDataSetChanged();
        ((BaseRecyclerAdapter2) adapter).clearData();
    }

    public void refreshLayout() {
        // 调整UI模式，展示多少列。
        updateSpanCount();
    }

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    @Override
    public void setLoading(boolean loading){
        // Shows or hides the pull-to-refresh spinner.
        refreshLayout.setRefreshing(loading);
    }
    @Override
    public void setSelectionCount(int count) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Objects.requireNonNull(adapter);
        adapter.notifyItemChanged(count);
    }

    @Override
    public View getHeaderView() {
        return emptyView;
    }

    @Override
    public void setAlbumList(List<Album> albums) {
        // A null list counts as empty. Data is appended, not replaced, so successive pages
        // accumulate, and the empty view's visibility follows the total: a first page of 0 albums
        // leaves it visible.
        List <Album> newResult = albums == null ? new ArrayList<>() : albums;
        BaseRecyclerAdapter2 adapter = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        adapter.addData(newResult);
        rootView.findViewById(R.id.empty_view_lic).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE:  View.GONE);
    }


    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter == null ? null : presenter.getBatchModeControl();
    }

    @Override
    public void refreshList() {
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).clearData();
    }
	@Override
    public int countSelection(int position, List<String> selection, boolean selected) {
        // Delegates to the static helper in BaseLoadingFragment.
        return BaseLoadingFragment.getPositionForSection(position, selection, selected);
    }
    /**
     * Starts the presenter's load if onCreateView has already created it.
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
        // Only a real orientation change rebuilds the grid; since the rebuild empties the adapter,
        // the data is reloaded straight after.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            setupRecyclerView();
            if (presenter != null) {
                presenter.updateDatas();
            }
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

        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            rootView = inflater.inflate(R.layout.activity_tidal_albums, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_online_album, container, false);

        }
        initViews(rootView);
        // Create a presenter and bind it to the view
        presenter = new StreamAlbumsFragmentPresenter();
        // Binds this view and the host activity to the presenter before the view is returned.
        presenter.getView(this, getHostActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view rather than in onDestroy.
        presenter.onDestroy();
    }
    @Override
    public void onPlaceholderAction() {
        // Reloads the data when the placeholder's action is triggered.
        super.onPlaceholderAction();

        if (presenter != null) {
            presenter.updateDatas();
        }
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
        // Recomputes the column count and treats the fragment as shown before the base class
        // resumes.
        refreshLayout();
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        // Batch-bar visibility follows the shared BatchModeTool state, then all items are redrawn.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            batchView.setVisibility(View.VISIBLE);
        } else {
            batchView.setVisibility(View.GONE);
        }
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();

    }

}
