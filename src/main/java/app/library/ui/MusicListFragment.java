/*
 * Hosts a list of ArtistInfo2 items with a side index bar, pull-to-refresh and a button that
 * scrolls to the playing item, and hands user actions and data loading to a ListRefreshContract
 * presenter. onCreateView inflates the layout and builds the views and adapter in initViews. It
 * then creates a GenreSongFragment as the presenter and attaches this fragment to it. The
 * presenter answers through showList, setLoading, setSelectionCount and updateUI. The adapter's
 * play-state listener is added in onResume and removed in onPause and on orientation changes,
 * while lazy fetches, hidden changes and view destruction are forwarded to the presenter.
 */
package app.library.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.album.GenreSongFragment;
import app.album.ListRefreshContract;
import app.artist.adapter.StyleMediaListAdapter2;
import app.model2.ArtistInfo2;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableListView;

import java.util.List;

public class MusicListFragment extends BaseLoadingFragment implements ListRefreshContract.ListRefreshView {

    /**
     * Created in onCreateView after initViews, so it is null while the views are built; the click,
     * refresh and scroll-to-playing handlers use it only once the user acts.
     */
    private ListRefreshContract presenter;
    private View rootView;
    /**
     * Returned by getListView as the view the ListRefreshView contract asks for.
     */
    private View headerView;


    /* Section: UI */
    IndexableListView listView;
    private SwipeRefreshLayout refreshLayout;

    private StyleMediaListAdapter2 adapter;
    private SideBar sideBar;
    private PlayPositioningView positioningView;


    /**
     * Picks the empty-state image and tip by comparing a string resource with other resources in
     * order. The first match wins, and the final else covers no match. It reads through rootView,
     * so rootView must already be set.
     */
    private void updateEmptyView() {
        // -- 列表为空时的提示
        final ImageView tip_img = (ImageView) rootView.findViewById(R.id.tip_img);
        TextView emptyText = (TextView) rootView.findViewById(R.id.tip_text);
        String currentPath = getResources().getString(R.string.default_local_music_path);
        if (currentPath.equals(getResources().getString(R.string.song_from_local))) {
            SkinManager.getInstance().setSrc(tip_img, R.drawable.empty_sdcard);
            emptyText.setText(getResources().getString(R.string.empty_sdcard_tip));
        } else if (currentPath.equals(getResources().getString(R.string.smb_play_list))) {
            SkinManager.getInstance().setSrc(tip_img, R.drawable.empty_smb);
            emptyText.setText(getResources().getString(R.string.empty_smb_tip));
        } else if (currentPath.equals(getResources().getString(R.string.default_local_music_path))) {
            SkinManager.getInstance().setSrc(tip_img, R.drawable.monkey_icon_empty);
            emptyText.setText(getResources().getString(R.string.empty_filter_tip));
        } else if (currentPath.equals(getResources().getString(R.string.smb_play_list))) {
            SkinManager.getInstance().setSrc(tip_img, R.drawable.empty_smb);
            emptyText.setText(getResources().getString(R.string.empty_smb_tip));
        } else {
            SkinManager.getInstance().setSrc(tip_img, R.drawable.monkey_icon_empty);
            emptyText.setText(getResources().getString(R.string.empty_cloud_view_tip));
        }
    }

    private void initViews(View view) {

        if (view == null) {
            return;
        }

        // The button starts hidden; the same ib_empty view is then used as the
        // PlayPositioningView.
        view.findViewById(R.id.ib_empty).setVisibility(View.GONE);
        headerView = view.findViewById(R.id.switch_index_header);
        // Must be assigned before setupListeners below, which registers it as the list's scroll
        // listener.
        positioningView = (PlayPositioningView) view.findViewById(R.id.ib_empty);
        positioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                scrollToPlayingItem();
            }
        });
        // Found through rootView rather than view, so onCreateView must assign rootView before
        // calling initViews.
        listView = rootView.findViewById(R.id.list);
        setupListeners();

        mBar = rootView.findViewById(R.id.progress);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        TextView textView = view.findViewById(R.id.dialog);
        sideBar.setTextView(textView);
        sideBar.setOnTouchingLetterChangedListener(null);
        // The adapter is handed the list view itself as well as the activity.
        adapter = new StyleMediaListAdapter2(mActivity, listView);
        listView.setAdapter(adapter);


        // Option button clicks go to onOptionClicked, which reads the row position from the
        // clicked view's tag.
        adapter.setOptionClickListener(v -> onOptionClicked(v));

        SkinManager.getInstance().applyCustomColor(view.findViewById(R.id.album_list_container_rl), false);

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(() -> {
            onRefresh();
        });
        // AbsListView holds a single scroll listener, positioningView, which setupListeners
        // registered; it passes its events on to this one.
        positioningView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is the top visible one. For
                // example, after scrolling so that row 3 is first, a downward swipe scrolls the
                // list instead of refreshing.
                refreshLayout.setEnabled(firstVisibleItem == 0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        view.findViewById(R.id.oper_bar).setVisibility(View.INVISIBLE);
        updateEmptyView();
        // The empty view starts visible; showList later decides whether it stays.
        view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);

        View addToQueue = view.findViewById(R.id.custom_items_container_left);
        if (addToQueue != null) {
            addToQueue.setVisibility(View.GONE);
        }
    }

    private void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }


    private void scrollToPlayingItem() {
        // The presenter gets the visible range and returns the target row, with -1 meaning there
        // is nothing to scroll to.
        int toPosition = presenter.moveToPlaySelection(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition(), RecorderL.Move_To_Position_Type.ListView);
        if (toPosition == -1) {
            return;
        }
        // 1: smooth scroll, 2: jump directly, anything else: smooth scroll
        int type = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", mActivity, 2);
        if (1 == type) {

            listView.smoothScrollToPosition(toPosition);
        } else if (2 == type) {

            listView.setSelection(toPosition);
        } else {

            listView.smoothScrollToPosition(toPosition);
        }

    }

    private void setupListeners() {
        listView.setOnItemClickListener((v, v1, p, id) -> onItemClicked(v, v1, p, id));
        listView.setOnItemLongClickListener((v, v1, p, id) -> onItemLongClicked(v, v1, p, id));
        listView.setOnScrollListener(positioningView);

    }

    private void onItemClicked(AdapterView<?> v, View v1, int p, long id) {

        presenter.onItemClick(v, v1, p, id);
    }


    private boolean onItemLongClicked(AdapterView<?> v, View v1, int p, long id) {
        // On a TV product build, returns false so the long press is not consumed and the presenter
        // is not called. Elsewhere the presenter handles it and the event is consumed.
        if (!Util.checkAppIsProductTV()) {
            presenter.onItemLongClick(v, v1, p, id);
        } else {
            return false;
        }
        return true;
    }

    private void onOptionClicked(View view) {
        // The tag must hold an Integer; a null tag throws NullPointerException when it is unboxed.
        int position = (Integer) view.getTag();
        presenter.onClickOptionButton(view, position);
    }

    void onRefresh() {

        presenter.refreshData();
    }


    public void releasePlayStateListener() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    @Override
    public void setSelectionCount(int selectedSize) {
        // Redraws every row so the adapter can show the new selection state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean isLoading) {
        refreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void showList(List<ArtistInfo2> list) {

        // The list is kept in dataList as well as handed to the adapter.
        dataList = list;
        adapter.setDatas(list);
        // The empty view is visible only while the adapter's getArtrist() list is empty, and
        // hidden otherwise.
        int visible = adapter.getArtrist().isEmpty() ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.empty_view).setVisibility(visible);
    }

    @Override
    public View getListView() {
        return headerView;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        if (presenter == null) {
            return null;
        }

        return presenter.getBatchModeControl();
    }

    @Override
    public boolean isBatchModeActive() {

        // Reports whether the fragment is currently added to an activity.
        return isAdded();
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        // presenter is null until onCreateView has run, so an earlier lazy fetch only reaches the
        // superclass.
        if (presenter != null) {
            presenter.updateDatas();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is also set here, so it is available before onCreateView and initViews use it.
        mActivity = activity;
    }

    /**
     * -1 matches no Configuration orientation constant, so the first configuration change always
     * releases the listener.
     */
    private int lastOrientation = -1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // For example, portrait to landscape releases the listener once; a later change that keeps
        // landscape leaves it alone.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            releasePlayStateListener();
        }
        super.onConfigurationChanged(newConfig);
    }

    List<ArtistInfo2> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.music_play_list_main_emby_nft, container, false);
        // rootView must be assigned before initViews, which reads it.
        initViews(rootView);

        presenter = new GenreSongFragment();
        // Attached after the views exist, so presenter calls such as showList and setLoading find
        // adapter and refreshLayout already set.
        presenter.attach(this, getActivity());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter was created in onCreateView, so it exists whenever the view is being
        // destroyed.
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
        // Removed before super.onPause; onResume adds it back, so the listener is only registered
        // while the fragment is resumed.
        releasePlayStateListener();
        super.onPause();
    }

    @Override
    public void onResume() {

        if (adapter != null) {
            adapter.addPlayStateListener();
            // The redraw is posted through runOnUiThread, so the rows show the current play state
            // after the listener is added.
            mActivity.runOnUiThread(() -> notifyDataChanged());
        }
        // Calling its own onHiddenChanged(false) tells the presenter on each resume that the
        // fragment is visible.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void updateUI() {
        // Does nothing until initViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
