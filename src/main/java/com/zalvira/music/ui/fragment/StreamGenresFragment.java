/*
 * Shows the Subsonic genre list in a swipe-to-refresh list and passes clicks, option taps and
 * reloads to a GenreListPresenter, which reports back through the GenreListView callbacks.
 * onCreateView inflates the layout and wires views and listeners in initViews before it creates
 * and binds the presenter. The list's single scroll listener is positioningView, which passes
 * scroll events to the listener that toggles swipe-to-refresh, and a tap on positioningView
 * scrolls to the playing genre. The adapter's play-state listener is added in onResume and removed
 * in onPause or when the orientation changes.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contract.GenreListPresenter;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.StreamGenresFragmentPresenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.StreamGenreMediaListAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableListView;
import com.zalvira.subsonicapi.entity.Genre;

import java.util.List;

public class StreamGenresFragment extends StubLoadingFragment implements GenreListPresenter.GenreListView{
    private GenreListPresenter presenter;
    private StreamGenreMediaListAdapter adapter;
    private IndexableListView listView;
    private View rootView;
    private View emptyView;

    // 记录方向
    private int orientation = -1;

    // 滑动列表 加载
    private PlayPositioningView positioningView;

    SideBar sideBar;
    /**
     * Keeps the latest list passed to showGenres.
     */
    private List<Genre> genres;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Chooses the icon and message of the no-items prompt by comparing one title string against
     * several resource titles, in order.
     */
    private void updateEmptyView() {
        ImageView emptyImage = (ImageView) rootView.findViewById(R.id.no_item_icon);
        TextView emptyText = (TextView)rootView.findViewById(R.id.no_item_text);

        // name is read from the folders title resource, so the branch depends only on which titles
        // it equals in the current locale: with distinct titles the folders test matches, because
        // name is that title itself.
        String name = getResources().getString(R.string.FoldersFragment_folders_file_tile);

        if(name.equals(getResources().getString(R.string.InternalMediaFragment_internal_tile))){
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.ic_no_item_internal);
            emptyText.setText(getResources().getString(R.string.InternalNoAudioExsit));
        }
        else if(name.equals(getResources().getString(R.string.UsbMediaFragment_usb_tile))){
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.no_item_usb);
            emptyText.setText(getResources().getString(R.string.UsbNoAudioExsit));
        }
        else if (name.equals(getResources().getString(R.string.FoldersFragment_folders_file_tile))) {
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.no_item_default);
            emptyText.setText(getResources().getString(R.string.FoldersNoAudioExsit));
        }else if(name.equals(getResources().getString(R.string.UsbMediaFragment_usb_tile))){
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.no_item_usb);
            emptyText.setText(getResources().getString(R.string.UsbNoAudioExsit));
        }else{
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.no_item_default);
            emptyText.setText(getResources().getString(R.string.dlna_no_item));
        }
    }

    /**
     * Returns at once for a null root, which leaves every view field unset.
     */
    private void initViews(View rootView){
        if(rootView == null){
            return;
        }

        positioningView = (PlayPositioningView)rootView.findViewById(R.id.iv_play_state);
        positioningView.setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.empty_view);
        // A tap on the playing-state view asks the presenter where the playing genre is and
        // scrolls there.
        positioningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPlayingPosition();
            }
        });

        listView = (IndexableListView) rootView.findViewById(R.id.listView);
        // Runs before the adapter exists; it only installs listeners, whose handlers read the
        // presenter when an event fires.
        setupListeners();

        mBar = (ProgressBar)rootView.findViewById(R.id.progressbar_loadMedia);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        TextView dialog = (TextView)rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // The side bar gets no letter-touch listener, so touching a letter does not move the list.
        sideBar.setOnTouchingLetterChangedListener(null);

        // mActivity is assigned in onAttach, which runs before onCreateView.
        adapter = new StreamGenreMediaListAdapter(mActivity, listView);
        listView.setAdapter(adapter);
        adapter.setOptionClickListener(view1 -> handleOptionClick(view1));

        //刷新
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // A pull on the refresh layout reloads through the presenter, the same path as
        // lazyFetchData.
        refreshLayout.setOnRefreshListener(()->{
            refreshData();
        });

        // AbsListView holds a single scroll listener, the positioningView set in setupListeners;
        // it passes its events on to this one.
        positioningView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is allowed only while row 0 is the first visible row; with
                // firstVisibleItem at 3 it is disabled.
                refreshLayout.setEnabled(firstVisibleItem == 0);
            }
        });
        View item_operation_layout = rootView.findViewById(R.id.item_operation_layout);
        // INVISIBLE rather than GONE, so the row of operations still takes up its space in the
        // layout.
        item_operation_layout.setVisibility(View.INVISIBLE);
        updateEmptyView();
        // The prompt starts visible and stays so until showGenres finds the adapter holding at
        // least one genre.
        rootView.findViewById(R.id.no_item_prompt).setVisibility(View.VISIBLE);

        View mPlaceholderLayout = rootView.findViewById(R.id.placeholder_view);
        if(mPlaceholderLayout!=null){
            mPlaceholderLayout.setVisibility(View.GONE);
        }

    }

    private void setupListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> handleItemClick(parent, view, position, id));

        listView.setOnItemLongClickListener((parent, view, position, id) -> handleItemLongClick(parent, view, position, id));

        // The list keeps only one scroll listener, so positioningView must be the one registered
        // here.
        listView.setOnScrollListener(positioningView);
    }

    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No null check: it relies on the presenter having been created in onCreateView before any
        // click arrives.
        presenter.onItemClick(parent, view, position, id);
    }

    private boolean handleItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // On TV builds the long click returns false, so the list treats it as unhandled; elsewhere
        // true consumes it, so no ordinary item click follows.
        if (!Util.checkAppIsProductTV()) {
            presenter.onItemLongClick(parent, view, position, id);
            return true;
        }

        return false;
    }

    private void handleOptionClick(View view) {
        // The option view must carry an Integer position as its tag: a null tag throws
        // NullPointerException on unboxing and any other type throws ClassCastException.
        int position = (int) view.getTag();
        presenter.onClickOptionButton(view, position);
    }

    private void refreshData() {
        presenter.updateDatas();
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void scrollToPlayingPosition() {
        // The presenter gets the visible range and returns a target row, with -1 meaning there is
        // nothing to scroll to.
        int pos = presenter.moveToPlaySelection(listView.getFirstVisiblePosition(),
                listView.getLastVisiblePosition(), RecorderL.Move_To_Position_Type.ListView);

        if (pos == -1) {
            return;
        }

        // The stored mode picks how to move: 2, which is also the default when nothing is stored,
        // jumps with setSelection; 1 or any other value scrolls smoothly, so a stored 5 behaves
        // like 1.
        int which = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", mActivity, 2);
        if (1 == which) {
            listView.smoothScrollToPosition(pos);
        } else if (2 == which) {
            listView.setSelection(pos);
        } else {
            listView.smoothScrollToPosition(pos);
        }
    }


    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    /**
     * Safe to call before the adapter exists; onPause and orientation changes use it.
     */
    public void removePlayStateListener() {

        if (null != adapter) {
            adapter.removePlayStateListener();
        }
    }

    @Override
    public void setSelectionCount(int selectionCount) {
            // The count is not stored; redrawing the rows lets the adapter show the current
            // selection.
            adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        // Unlike the artist screen there is no null check, so this must not be called before
        // initViews has run.
        refreshLayout.setRefreshing(loading);
    }

    @Override
    public void showGenres(List<Genre> genres) {
        this.genres=genres;
        adapter.setDatas(genres);
        View emptyView=rootView.findViewById(R.id.no_item_prompt);
        // Tests the adapter's own list rather than the argument, so the prompt matches what is
        // actually displayed.
        emptyView.setVisibility(adapter.getArtrist().isEmpty() ? View.VISIBLE:View.GONE);

    }

    @Override
    public View getListView() {
        return emptyView;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Returns null while no presenter exists, that is, before onCreateView has finished.
        return presenter==null?null:presenter.getBatchModeControl();
    }

    @Override
    public void lazyFetchData() {
        // The superclass hook runs first, then the presenter starts loading if it exists.
        super.lazyFetchData();
        if (null != presenter) {
            presenter.updateDatas();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int nowOrientation = newConfig.orientation;

        // On a real orientation change the adapter's play-state listener is dropped; it comes back
        // at the next onResume.
        if (orientation != nowOrientation) {
            orientation = nowOrientation;
            removePlayStateListener();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.adapter_streamartist_media_listview, container, false);
        initViews(rootView);
        // A new presenter is made on every view creation, matching its release in onDestroyView.
        presenter=new StreamGenresFragmentPresenter();
        presenter.getView(this,getActivity());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter together with the view it drives.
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
        // Removed before the superclass pause, so no play-state updates reach the adapter while
        // the fragment is not resumed.
        removePlayStateListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != adapter) {
            // Pairs with the removal in onPause; runOnUiThread runs the refresh at once here,
            // since onResume is already called on the UI thread.
            adapter.addPlayStateListener();
            mActivity.runOnUiThread(() -> notifyAdapter());
        }

        // Tells the presenter the fragment is visible before the superclass resume runs.
        onHiddenChanged(false);

        super.onResume();
    }

    @Override
    public void updateUI() {
        // Guarded because the presenter may ask for an update when no adapter has been built.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaceholderAction() {
        // The placeholder action reloads through the presenter after the superclass handling.
        super.onPlaceholderAction();
        if (null != presenter) {
            presenter.updateDatas();
        }
    }
}
