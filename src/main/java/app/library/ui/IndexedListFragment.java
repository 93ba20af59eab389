/*
 * Shows artists in a two-column grid inside an IndexableRecyclerView with a SideBar, driven by an
 * ArtistListFragment presenter through SidebarListContract.SidebarListView. onCreateView inflates
 * the layout and initViews builds the adapter, layout manager, click routing and load-more
 * listener before the presenter is created and attached. The presenter pushes data back through
 * showList, clearData, setLoading and refreshAdapter, and a tapped cell's position goes to
 * presenter.onItemClick. Pull-to-refresh calls presenter.refreshData, and stopping a downward
 * scroll at the last item calls presenter.onListViewScrolledBottom.
 */
package app.library.ui;

import app.album.ArtistListFragment;
import app.album.SidebarListContract;
import app.emby.EmbyApiClient;
import app.recycler.ViewHolder2;
import app.model2.ArtistInfo2;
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

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class IndexedListFragment extends BaseLoadingFragment implements SidebarListContract.SidebarListView {
    public View            topView;                // the top view
    public Activity activity;
    public View rootView;
    /**
     * Created in onCreateView after initViews and released in onDestroyView; null before that,
     * hence the checks in several callbacks.
     */
    public SidebarListContract presenter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public IndexableRecyclerView listView;
    public SideBar sideBar;
    public PlayPositioningView playPositioningView;
    /**
     * Holds the artists shown in the grid; getSongs hands out its data list.
     */
    public BaseRecyclerAdapter2<ArtistInfo2> adapter;
    /**
     * Only recorded on configuration change; nothing in the grid is rebuilt from it.
     */
    public int lastOrientation = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored as the context for the adapter and layout manager, so attach must run before
        // onCreateView.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lan_lv_loading_sidebar_view, container, false);

        initViews(rootView);

        // Attached after initViews so presenter callbacks find the adapter and views ready.
        presenter = new ArtistListFragment();
        presenter.attach(this, getActivity());

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int confOrientation = newConfig.orientation;
        if (lastOrientation != confOrientation) {
            lastOrientation = confOrientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Forwards the visible state to the presenter before the base resume logic.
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
        // Nothing is set up without an inflated view.
        if (null == v) {
            return;
        }

        topView = v.findViewById(R.id.top_container);
        listView = v.findViewById(R.id.lv_loading);
        listView.setFastScrollEnabled(true);
        sideBar = (SideBar) v.findViewById(R.id.sidrbar);
        TextView register_dialog = (TextView) v.findViewById(R.id.register_dialog);
        // The SideBar is given the register_dialog text view from the same layout.
        sideBar.setTextView(register_dialog);

        playPositioningView = v.findViewById(R.id.row_playing_position);
        // The playing-position control is hidden in this list.
        playPositioningView.setVisibility(View.GONE);
        adapter = new BaseRecyclerAdapter2<ArtistInfo2>(activity, R.layout.fragment_indexed_list_item, new ArrayList<>()) {

            @Override
            public void bindItem(ViewHolder2 holder, ArtistInfo2 info, int position) {
                TextView itemName = (TextView) holder.findView(R.id.item_name);
                itemName.setText(info.getName());
                // Glide is given the activity, so loads follow the activity's lifecycle; each
                // cell's image URL is built from the artist id.
                Glide.with(IndexedListFragment.this.activity)
                        .load(EmbyApiClient.getInstance().getPrimaryImageUrl(info.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.view_bg_default))
                        .into((ImageView) holder.findView(R.id.item_art));
            }
        };
        listView.setAdapter(adapter);
        // The grid has a fixed two columns, independent of orientation.
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        listView.setLayoutManager(manager);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Only the adapter position is meaningful here; null is passed for the first
                // argument and 0L as the id.
                presenter.onItemClick(null, itemView, position, 0L);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh goes to presenter.refreshData through refreshData3.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData3());
        updateEmptyView();
        // The empty layout starts visible and is hidden by showList once the adapter holds data.
        v.findViewById(R.id.empty_view_layout).setVisibility(View.VISIBLE);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                    // GridLayoutManager extends LinearLayoutManager, so this check covers the
                    // two-column grid.
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                        // Fires only when the last item is fully visible and the last scroll step
                        // moved down; with 20 artists, position 19 fully on screen after a
                        // downward drag asks for more.
                        if (layoutManager.getItemCount() - 1 == layoutManager.findLastCompletelyVisibleItemPosition() && scrolledDown) {
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }
        });
    }
    
    /**
     * 更新空列表提示
     */
    private void updateEmptyView() {
        ImageView emptyImage = rootView.findViewById(R.id.empty_logo);
        TextView emptyText = rootView.findViewById(R.id.empty_text);
        
        // The source is read from R.string.loved_lite_activity, so the second branch matches and
        // the retry icon with mysong_empty_text2 is shown.
        String source = getResources().getString(R.string.loved_lite_activity);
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
    
    private void refreshData3() {
        presenter.refreshData();
    }

    @Override
    public int findPlaylistPosition(int sectionPosition, Playlist playList, boolean batchModeState) {
        // Returns 0 whatever the arguments.
        return 0;
    }

    @Override
    public boolean isBatchModeActive() {
        // Reports batch mode as active whenever the fragment is added to its activity.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int count) {
        // The value is used as an adapter position, redrawing only that one item.
        adapter.notifyItemChanged(count);
    }

    @Override
    public void setLoading(boolean state) {
        swipeRefreshLayout.setRefreshing(state);
    }

    @Override
    public void showList(List<ArtistInfo2> artistList) {
        adapter.addData(artistList);
        // Visible only when the adapter's list holds no artists after the new ones are added.
        rootView.findViewById(R.id.empty_view_layout).setVisibility( adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearData() {
        adapter.clearData();
    }

    @Override
    public View getListView() {
        return topView;
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }

    @Override
    public void setPlaylistPosition(int position) {
        // Moves the indexable list to the given position, used for SideBar letter jumps.
        listView.setSelection(position);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        if (presenter == null) {
            return null;
        }
        return presenter.getBatchModeControl();
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLetterPosition(int letterPosition, List<String> sectionList, boolean batchModeState) {
        // Delegates to getPositionForSection from the base class.
        return getPositionForSection(letterPosition, sectionList, batchModeState);
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        if (presenter != null) {
            // Deferred first load: the presenter fetches data only when the base class asks for
            // it.
            presenter.updateDatas();
        }
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<ArtistInfo2> getSongs() {
        // Null before initViews has built the adapter.
        if (adapter == null) {
            return null;
        }
        return adapter.getDatas();
    }
}
