/*
 * Shows the songs of one playlist in a drag-sortable list and lets the user reorder them.
 * onCreateView runs bindViews, which builds a new presenter and adapter. It then wires the click
 * and drag listeners and registers a local broadcast receiver that asks the presenter to reload.
 * The presenter pushes data back through the view methods, such as setPlaylist, which fills the
 * header and the adapter. The adapter's play-state listener is added in onResume and removed in
 * onPause or when the orientation changes. Several calls rely on mActivity, which onAttach sets,
 * and on the views and presenter, which bindViews sets.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Presenter.SongFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import com.zalvira.music.ui.adapters.AudioListPlaylistAdapter;
import app.main.music.ui.listener.BackButtonListener;
import app.main.music.ui.listener.ItemClickListener;
import app.main.music.ui.listener.ItemLongClickListener;
import app.main.music.ui.listener.PlaylistDropListener;
import app.main.music.ui.listener.PlaylistRemoveListener;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortController;
import app.contract.PlaylistDetailContract;

/**
 * Shows the songs of one playlist in a drag-sortable list and acts as the view for its
 * PlaylistDetailContract presenter.
 */
public class SongPlaylistFragment extends BaseFragment implements PlaylistDetailContract.PlaylistDetailView {

    public Activity mActivity;
    public DragSortListView listView;
    public ProgressBar mBar;
    public PlaylistDetailContract presenter;
    public AudioListPlaylistAdapter adapter;
    public Playlist playlist;
    public RelativeLayout headLayout;
    public ImageView backIcon;
    public TextView typeNameView;
    public TextView typeNumView;
    public TextView countView;
    public RelativeLayout headAllItemLayout;
    /**
     * Created on the first registration and reused after that. It is registered in onCreateView
     * and unregistered in onDestroy.
     */
    public UpdateReceiver updateReceiver;
    public View bottomSelectorView;
    // Drag listview
    public DragSortController controller;
    public DragSortListView.DropListener onDrop;
    public DragSortListView.RemoveListener onRemove;
    /**
     * Orientation constants are never -1, so the first configuration change always counts as a new
     * orientation.
     */
    public int lastOrientation = -1;

    /**
     * Must run after bindViews, because it dereferences listView. The controller acts as both the
     * float view manager and the touch listener, so drag gestures go through it. It reads
     * dragEnabled when called, so changing that field later does not affect a list that is already
     * set up.
     */
    private void setupDragController() {
        controller = createDragController(listView);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(dragEnabled);

        onDrop = new PlaylistDropListener(this);
        onRemove = new PlaylistRemoveListener(this);
        listView.setDropListener(onDrop);
        listView.setRemoveListener(onRemove);
    }

    /**
     * If the view is created again, the existing receiver is unregistered before it is registered
     * again, so it is never registered twice. Senders must use exactly this action string, with
     * the same spelling, or the broadcast is not delivered here.
     */
    private void registerUpdateReceiver() {
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
        } else {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(updateReceiver);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("update.songframent");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(updateReceiver, filter);
    }

    /**
     * Static accessors let the inner receiver read this fragment's fields through an explicit
     * instance.
     */
    public static PlaylistDetailContract getPresenter(SongPlaylistFragment songPlaylistFragment) {
        return songPlaylistFragment.presenter;
    }

    public static RelativeLayout getHeadLayout(SongPlaylistFragment songPlaylistFragment) {
        return songPlaylistFragment.headLayout;
    }

    private void initListener() {
        backIcon.setOnClickListener(new BackButtonListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // The drag controller is set up last, after the item click and long-click listeners are in
        // place.
        setupDragController();//在featment加载的时候开启拖动播放列表
    }

    public void unregisterPlayStateListener() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    @Override
    public boolean isBatchModeActive() {
        return this.isAdded();
    }

    @Override
    public void refreshList() {
        adapter.setPlaylist((Playlist) null);
    }

    /**
     * Returns null until bindViews has created the presenter.
     */
    @Override
    public BatchModeTool getBatchModeControl() {
        if (presenter != null) {
            return presenter.getBatchModeControl();
        }
        return null;
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }

    @Override
    public int findPlaylistPosition(int first, Playlist playlist, boolean isNature) {
        return 0;
    }

    @Override
    public void updateUI() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSelectionCount(int count) {
        // The count is not used. The rows are redrawn so that each row can show its own checked
        // state from the adapter.
        updateUI();
    }

    @Override
    public void clearSelection() {
        //不用处理
    }

    @Override
    public void setPlaylistPosition(int position) {
        // The presenter may call this before onCreateView has bound the list, so a missing list is
        // ignored.
        if (listView != null) {
            listView.setSelection(position);
        }
    }

    @Override
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        typeNameView.setText(ContentProvider.getInstance().getPlaylistDisplayName(playlist.name()));
        typeNumView.setText(mActivity.getResources().getString(R.string.total_, playlist.size()));
        adapter.setPlaylist(playlist);
    }

    /**
     * Assumes bindViews has already run. Both presenter and adapter are dereferenced without a
     * null check.
     */
    public void cancelBatchSelect() {
        presenter.getBatchModeControl().cancelSelect();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCheckBox(CheckBox checkBox) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Loading state is shown by toggling the bottom selector view, not the progress bar.
     */
    @Override
    public void showLoading() {
        if (bottomSelectorView != null) {
            bottomSelectorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (bottomSelectorView != null) {
            bottomSelectorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        hideLoading();
    }

    /* 系统 */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter in bindViews, the receiver registration and the resource lookup in
        // setPlaylist. The lifecycle calls onAttach before onCreateView, so it is set by then.
        mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real orientation change drops the play-state listener. Other configuration
        // changes leave it in place.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            unregisterPlayStateListener();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.songfragment_layout, container, false);
        // Order matters: initListener and registerUpdateReceiver both use views and the presenter
        // that bindViews creates.
        bindViews(view);
        initListener();
        registerUpdateReceiver();

        return view;
    }

    @Override
    public void onDestroy() {
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(updateReceiver);
        }
        // Dereferences presenter without a check, so this assumes onCreateView has run.
        presenter.onDestroy();
        super.onDestroy();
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
        unregisterPlayStateListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the listener that onPause removed. The adapter must already exist from
        // bindViews.
        adapter.addPlayStateListener();
    }

    public void initPresenter(Playlist playlist) {
        // Does nothing until bindViews has created the presenter.
        if (presenter != null) {
            presenter.init(playlist);
        }
    }

    /**
     * 初始化列表界面所需要使用的UI控件
     */
    public void bindViews(View view) {
        // A null view returns early and leaves every view field null.
        if (view == null) {
            return;
        }
        //拖动listView
        listView = (DragSortListView) view.findViewById(R.id.mlistview);
        mBar = (ProgressBar) view.findViewById(R.id.a_progressbar);
        headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
        // headLayout being non-null is what UpdateReceiver checks before acting on a broadcast.
        headLayout.setVisibility(View.VISIBLE);
        backIcon = (ImageView) view.findViewById(R.id.backicon);
        typeNameView = (TextView) view.findViewById(R.id.type_name);
        typeNumView = (TextView) view.findViewById(R.id.type_num);

        bottomSelectorView = view.findViewById(R.id.bottom_selector_view);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        headAllItemLayout = (RelativeLayout) view.findViewById(R.id.head_all_item);
        countView = (TextView) view.findViewById(R.id.a_count);

        // Each bindViews call creates a new presenter and adapter. The adapter holds no playlist
        // until setPlaylist.
        presenter = new SongFragmentPresenter();
        adapter = new AudioListPlaylistAdapter(mActivity, null, this);
        listView.setAdapter(adapter);
        presenter.getView(this, getActivity());
        presenter.initFootViewControl(bottomSelectorView);
    }

    /**
     * Reads removeEnabled, sortEnabled, dragStartMode and sortMode when called. sortMode is passed
     * as the remove mode, and the row view with the drag-handle id is what starts a drag.
     */
    public DragSortController createDragController(DragSortListView listView) {
        DragSortController controller = new DragSortController(listView);
        controller.setDragHandleId(R.id.ad_layout);
        controller.setClickRemoveId(R.id.dsp_tiem_select);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(sortMode);
        return controller;
    }

    public SideBar sideBar;

    /**
     * These drag settings are read only when the controller is built in onCreateView, so they must
     * be set before then to take effect.
     */
    public int dragStartMode = 2;//拖动方式
    public boolean removeEnabled = false;//是否可以删除,默认false
    public int sortMode = 1;//删除模式
    public boolean sortEnabled = true;//是否可以编辑顺序，默认true
    public boolean dragEnabled = true;//拖动是否可用，默认为true

    /**
     * Ignores broadcasts until the views are bound. Registration happens after bindViews, so the
     * presenter exists once headLayout does.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getHeadLayout(SongPlaylistFragment.this) == null) {
                return;
            }
            if ("update.songframent".equals(intent.getAction())) {
                SongPlaylistFragment.getPresenter(SongPlaylistFragment.this).updateDatas();
            }
        }
    }

    public boolean isSortEnabled() {
        return false;
    }

}
