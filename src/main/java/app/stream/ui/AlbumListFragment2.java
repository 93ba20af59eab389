/*
 * Shows media items in a grid and opens the album info screen for a tapped item, with cover images
 * loaded through Glide from MediaServerClient URLs. The presenter, created in onCreateView as an
 * AlbumListFragment, pushes items in through showSongs, which appends them to the adapter.
 * Pull-to-refresh calls refreshData, and a downward scroll that settles at the end calls
 * onListViewScrolledBottom. The column count depends on landscape, TV and drive-mode checks. It is
 * re-evaluated on resume, and a configuration change rebuilds the adapter and replays dataList.
 * The required call order is onAttach, which stores activity, then onCreateView, which inflates
 * the layout, binds the views and attaches the presenter.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.AlbumInfoActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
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

import app.callback2.MediaServerClient;
import app.artists.AlbumListFragment;
import app.artists.SongListContract;
import jellyfin.dto.MediaItemDto;
import app.recycler.ViewHolder2;

/**
 * Grid of albums. Items are appended through showSongs, and tapping one opens its album info.
 */
public class AlbumListFragment2 extends BaseLoadingFragment implements SongListContract.SongListView {

    public View rootView, contentView, batchModeView;
    public PlayPositioningView positioningView;
    public RecyclerView recyclerView;
    /**
     * Created once on the first setupRecyclerView call and reused afterwards, so the same object
     * can be removed before it is added again.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * Kept so that a later setupRecyclerView call can detach the previous listener before
     * installing a new one.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public SwipeRefreshLayout refreshLayout;
    public Activity activity;
    /**
     * Set in onCreateView and released in onDestroyView; several callbacks guard against it being
     * null.
     */
    public SongListContract presenter;

    /**
     * Last drive-mode value read from preferences; updateSpanCount compares the stored value with
     * it to detect a change.
     */
    public boolean driveMode = false;
    public int spanCount = 3;
    /**
     * -1 means no column count has been applied yet; setupRecyclerView and updateSpanCount update
     * it once a count is in use.
     */
    public int lastSpanCount = -1;
    /**
     * Written by onConfigurationChanged.
     */
    public int lastOrientation = -1;

    /**
     * Null until the first showSongs call; after that it refers to the adapter's own item list,
     * which openAlbumInfo indexes by position.
     */
    public List<MediaItemDto> dataList;

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The initial 3 columns are replaced by the computed span count below.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Defaults to false when the preference is unset. Storing it here gives updateSpanCount a
        // baseline, so it reacts only to later changes.
        driveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getContext(), false);
        //设置layoutManager列数
        if(Util.checkIsLanShow(activity)){
            spanCount = 6;
        }else{
            if(!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
                // Worked case: not landscape, not a TV build and drive mode on gives 4 columns;
                // with drive mode off it gives 3.
                spanCount = driveMode ? 4 : 3;
            }else{
                spanCount = 3;
            }
        }

        layoutManager.setSpanCount(spanCount);
        // Recording the applied count lets updateSpanCount skip a full rebind when the count ends
        // up the same.
        lastSpanCount = spanCount;

        int layout = R.layout.layout_song_item;
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            // Small landscape screens get a different item layout, matching the root layout chosen
            // in onCreateView.
            layout = R.layout.layout_song_item_sw400dp_layout;
        }
        // Each call installs a fresh, empty adapter. onConfigurationChanged therefore re-adds
        // dataList after calling this method.
        recyclerView.setAdapter(
                new BaseRecyclerAdapter2<MediaItemDto>(
                        activity, layout, new ArrayList<>()) {

                    private void handleClick(int pos, View view1) {
                        // Goes through the static accessor to reach openAlbumInfo on the enclosing
                        // fragment.
                        onItemClicked(AlbumListFragment2.this, pos);
                    }

                    @Override
                    public void bindItem(ViewHolder2 holder, MediaItemDto artist, int position) {
                        holder.setText2(R.id.item_mainTitle, artist.getName());
                        holder.setText2(R.id.item_text, artist.getAlbumArtist());

                        // The URL is derived from the item id alone, the same way openAlbumInfo
                        // builds the image for the album screen.
                        String imagePath = MediaServerClient.getInstance().getPrimaryImageUrl(artist.getId());
                        // Glide is given the application instance, so the load is tied to the
                        // application rather than to this fragment's lifecycle. The placeholder
                        // comes from the current skin.
                        Glide.with(SydaVikApplication.getInstance())
                                .load(imagePath)
                                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.bg_music_default))
                                .into((ImageView) holder.findView(R.id.item_icon));

                        // The bound position indexes dataList in openAlbumInfo, so dataList must
                        // match the adapter's contents.
                        holder.getItemView().setOnClickListener(view -> handleClick(position, view));
                    }
                });

        //创建自定义分割线
        if(itemDecoration == null)
            itemDecoration = new RecyclerView.ItemDecoration() {

                // Worked example with 3 columns: position 0 gets no offsets, position 2 gets only
                // left = 20 (2 % 3 = 2), and position 4 gets left = 20 and top = 20 (4 % 3 = 1, 4
                // / 3 = 1). The gaps are in raw pixels.
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    //获得RecyclerView的LayoutManager
                    RecyclerView.LayoutManager manager = getRecyclerView(AlbumListFragment2.this).getLayoutManager();
                    //获取每个Item View在RecyclerView中的位置
                    int itemViewPosition = parent.getChildAdapterPosition(view);
                    //如果ItemView不是第一列，左边设置间距20像素
                    if (itemViewPosition % ((GridLayoutManager)manager).getSpanCount() != 0) {
                        outRect.left = 20;
                    }
                    //如果ItemView不是第一行，顶部设置间距20像素
                    if (parent.getChildAdapterPosition(view) / ((GridLayoutManager) manager).getSpanCount() >= 1) {
                        outRect.top = 20;
                    }
                }
            };

        // Removing first keeps repeated setupRecyclerView calls, for example on each configuration
        // change, from stacking the same decoration and doubling the gaps.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);

        // Without this removal, every rebuild would add another listener, and one bottom-reached
        // event would call the presenter several times.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {

            // Belongs to this listener instance, so a rebuilt listener starts with false until it
            // sees a scroll.
            public boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // RecyclerView已滑动停止，检查是否到达底部
                    RecyclerView.LayoutManager layoutManager = recyclerView1.getLayoutManager();
                    // GridLayoutManager is a subclass of LinearLayoutManager, so the grid
                    // installed above is handled by this first branch.
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int itemCount = linearLayoutManager.getItemCount();
                        // The bottom counts only when the last item is fully visible and the last
                        // scroll was downward. Settling after an upward scroll therefore does not
                        // request more data.
                        if (itemCount - 1 == linearLayoutManager.findLastCompletelyVisibleItemPosition()) {
                            // 已滑动到最后一项，可以加载更多数据或处理其他操作
                            if (scrolledDown) {
                                if (presenter != null) {
                                    presenter.onListViewScrolledBottom();
                                }
                            }
                        }
                    } else if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        // Unlike the branch above, a partly visible last item counts here; for
                        // example, with 10 items, a last visible position of 9 counts as the
                        // bottom.
                        if (gridLayoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                            // 已滑动到最后一项，可以加载更多数据或处理其他操作
                            if (scrolledDown) {
                                if (presenter != null) {
                                    presenter.onListViewScrolledBottom();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the last onScrolled call before the list goes idle decides the direction.
                scrolledDown = dy > 0; // 向下滑动时 dy>0，向上滑动时 dy<0
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Called once from bindViews; it sets only the icon and text, and visibility is handled by
     * bindViews and showSongs.
     */
    private void updateEmptyView() {
        ImageView iv = rootView.findViewById(R.id.empty_icon);
        TextView tv = rootView.findViewById(R.id.empty_text);
        // Icon and text are chosen by matching recentResourceName against known strings, with the
        // last branch as the fallback.
        String recentResourceName = getResources().getString(R.string.stream_folder);
        if(recentResourceName.equals(getResources().getString(R.string.stream_folder))){
            SkinManager.getInstance().setSrc(iv, R.drawable.bg_empty_folder_hibybt);
            tv.setText(getResources().getString(R.string.online_components_empty_folder_sub_tip));
        }else if(recentResourceName.equals(getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(iv, R.drawable.bg_empty_doc_hibybt);
            tv.setText(getResources().getString(R.string.online_components_empty_doc_sub_tip));
        }else if(recentResourceName.equals(getResources().getString(R.string.album))){
            SkinManager.getInstance().setSrc(iv, R.drawable.bg_empty);
            tv.setText(getResources().getString(R.string.genre_where));
        }else if(recentResourceName.equals(getResources().getString(R.string.artist))){
            SkinManager.getInstance().setSrc(iv, R.drawable.bg_empty_doc_hibybt);
            tv.setText(getResources().getString(R.string.online_components_empty_doc_sub_tip));
        }else {
            SkinManager.getInstance().setSrc(iv, R.drawable.bg_empty);
            tv.setText(getResources().getString(R.string.online_components_empty_tip));
        }
    }

    private void bindViews(View view) {
        // With a null view nothing is bound, and every view field stays null.
        if(view == null) return;
        contentView = view.findViewById(R.id.content_list);
        batchModeView = view.findViewById(R.id.batchModeView);
        recyclerView = view.findViewById(R.id.recycler_view);
        // mBar is inherited from BaseLoadingFragment.
        mBar = (ProgressBar) view.findViewById(R.id.progress_smallbar);
        positioningView = (PlayPositioningView) view.findViewById(R.id.positioningView);

        // setupRecyclerView needs rootView and activity. Both are set before bindViews runs, in
        // onCreateView and onAttach.
        setupRecyclerView();
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        updateEmptyView();

        // The empty view starts out visible and is switched off by showSongs once items arrive.
        view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        View searchView = view.findViewById(R.id.right_button_search);
        if (searchView != null) {
            searchView.setVisibility(View.GONE);
        }
    }

    private void onRefresh() {
        // Assumes the presenter exists, which holds once onCreateView has returned.
        presenter.refreshData();
    }

    private void openAlbumInfo(int position) {
        // position must be within dataList, which showSongs sets; a null entry is ignored.
        MediaItemDto data = dataList.get(position);
        if(data == null) return;
        // Uses the activity stored in onAttach rather than getActivity.
        Activity activity = this.activity;
        AlbumInfoActivity.AlbumInfo2 album = new AlbumInfoActivity.AlbumInfo2(
                data.getId(),
                data.getName(),
                MediaServerClient.getInstance().getPrimaryImageUrl(data.getId()),
                data.getAlbumArtist(),
                data.getGenres() != null ? data.getGenres().toString() : "",
                data.getAlbum() != null ? data.getProductionYear() + "" : "");
        // The genres string falls back to an empty string when genres are null. The year is
        // formatted, for example 2001 becoming "2001", only when getAlbum is non-null, and is
        // empty otherwise.
        AlbumInfoActivity.launch(activity, album);
    }

    /**
     * Recomputes only when the drive-mode setting changed since the last check. Rows are rebound
     * only if the column count actually changed; for example, toggling drive mode under
     * Util.checkIsLanShow keeps 6 columns and skips the redraw.
     */
    private void updateSpanCount() {
        boolean newDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getContext(), false);
        if (newDriveMode != driveMode) {
            driveMode = newDriveMode;
            //设置layoutManager列数
            if(Util.checkIsLanShow(activity)){
                spanCount = 6;
            }else{
                if(!com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
                    spanCount = driveMode ? 4 : 3;
                }else{
                    spanCount = 3;
                }
            }
            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(spanCount);
            if (lastSpanCount != spanCount) {
                ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
                lastSpanCount = spanCount;
            }
        }

    }

    /**
     * Static accessors let the anonymous adapter and decoration reach fragment members.
     */
    public static void onItemClicked(AlbumListFragment2 fragment2, int position) {
        fragment2.openAlbumInfo(position);
    }

    public static RecyclerView getRecyclerView(AlbumListFragment2 fragment2) {
        // Returns the field as it stands, which is null before bindViews has run.
        return fragment2.recyclerView;
    }

    public void updateLayout() {
        // The public entry point used by onResume; it only rechecks drive mode and the span count.
        updateSpanCount();
    }

    // ===================SongListView============================================

    @Override
    public boolean isBatchModeActive() {
        // Reports whether the fragment is currently added to its activity.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int position) {
        // The argument is used as an adapter position and that row is rebound. requireNonNull
        // throws if no adapter is set.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(position);
    }

    @Override
    public void setLoading(boolean loading) {
        // refreshLayout is set in bindViews, so calling this before onCreateView dereferences
        // null.
        refreshLayout.setRefreshing(loading);
    }

    @Override
    public void showSongs(List<MediaItemDto> artistList) {
        // addData appends, and dataList then refers to the adapter's own list.
        BaseRecyclerAdapter3 adapter = (BaseRecyclerAdapter2) recyclerView.getAdapter();
        adapter.addData(artistList);
        dataList = adapter.getDatas();
        // The empty view shows only for a non-null, empty list; for example, 0 items means VISIBLE
        // and 5 items means GONE.
        rootView.findViewById(R.id.empty_view).setVisibility(adapter.getDatas() == null || !adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void clearData() {
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).clearData();
    }

    @Override
    public View getListView() {
        return contentView;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Null when no presenter is attached, for example before onCreateView or after a failed
        // creation.
        return presenter == null ? null : presenter.getBatchModeControl();
    }

    @Override
    public void clearSidebar() {
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).clearData();
    }

    @Override
    public int locateSection(int section, List<String> sectionList, boolean smooth) {
        // Delegates the section-to-position lookup to the shared BaseLoadingFragment helper.
        return BaseLoadingFragment.getPositionForSection(section, sectionList, smooth);
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        // A lazy fetch can arrive before onCreateView has created the presenter, hence the guard.
        if(presenter != null) {
            presenter.updateDatas();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // setupRecyclerView, onCreateView and openAlbumInfo all read this field, so it must be set
        // before the view is created.
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change rebuilds the adapter and span count, then re-adds the items saved
        // in dataList from the previous adapter.
        lastOrientation = newConfig.orientation;
        setupRecyclerView();
        showSongs(dataList);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity comes from onAttach, which runs before onCreateView.
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            // Picks the root layout using the same small-landscape check that setupRecyclerView
            // uses for item layouts.
            rootView = inflater.inflate(R.layout.layout_browser_songlist_sw400dp_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.layout_browser_songlist, container, false);
        }
        bindViews(rootView);

        // onRefresh calls presenter.refreshData, so the presenter is created before the view is
        // returned.
        presenter = new AlbumListFragment();
        // The presenter is given this fragment as its view together with the host activity.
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
        // presenter is assigned in onCreateView, so it is non-null here whenever a view was
        // created.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume calls this directly, and it can also run before a presenter exists, hence the
        // null check.
        if(presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The span count is refreshed first, so a drive-mode change made while away applies before
        // data is reloaded.
        updateLayout();
        // Resuming is forwarded to the presenter as becoming visible.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        // Visibility follows the global BatchModeTool state, and every row is rebound so it
        // redraws for that mode.
        if(BatchModeTool.getInstance().getBatchModeState()){
            // The batch-mode bar follows the global BatchModeTool flag, not any state held by this
            // fragment.
            batchModeView.setVisibility(View.VISIBLE);
        }else{
            batchModeView.setVisibility(View.GONE);
        }
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void setEmptyVisible(boolean enabled) {
        // Uses the same body as updateUI: the batch view follows the global batch-mode flag and
        // every row is rebound.
        if(BatchModeTool.getInstance().getBatchModeState()){
            batchModeView.setVisibility(View.VISIBLE);
        }else{
            batchModeView.setVisibility(View.GONE);
        }
        ((BaseRecyclerAdapter2) recyclerView.getAdapter()).notifyDataSetChanged();
    }

}
