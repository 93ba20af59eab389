/*
 * Shows the songs of one user playlist in a list whose rows can be reordered by dragging, with a
 * presenter holding the data and making the decisions. onCreateView inflates the layout, then
 * initViews creates the presenter and adapter, then initListener wires clicks and drag-and-drop,
 * then registerUpdateReceiver subscribes to a local broadcast that asks the presenter to reload.
 * The presenter calls back through the view methods (setPlaylist, updateUI, refreshList and the
 * rest) to fill the header and adapter. initPresenter only does something after onCreateView,
 * because the presenter is created in initViews. The adapter's play-state listener is added in
 * onResume and removed in onPause or when the orientation changes.
 */
package com.zalvira.music.ui.fragment;

import com.zalvira.music.ui.widgets.dragsortlistview.DragSortController;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.Presenter.SongFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.AudioListPlaylistAdapter;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import app.contract.PlaylistDetailContract;

/**
 * 自定义歌单内的歌曲列表
 */
public class PlaylistSongFragment extends BaseLoadingFragment implements PlaylistDetailContract.PlaylistDetailView {
    /**
     * Last orientation seen by onConfigurationChanged; starting at -1 makes the first
     * configuration change count as a change.
     */
    public int orientation = -1;

    public AudioListPlaylistAdapter adapter;

    public DragSortListView listView;

    public PlaylistDetailContract presenter;
    public ProgressBar progressBar;
    public RelativeLayout containerLayout;
    public TextView titleView;

    public ImageView backButton;

    public TextView countView;

    public Playlist playlist;
    public SideBar sideBar;
    public Activity mActivity;
    public View footView;
    public RelativeLayout emptyLayout;
    public TextView emptyText;
    public UpdateReceiver updateReceiver;
    public DragSortController dragController;
    public DragSortListView.DropListener dropListener;
    public DragSortListView.RemoveListener removeListener;

    /**
     * The drag settings below are read once, by createDragController, when initDragSort runs;
     * dragEnabled and sortEnabled are also checked on every long press.
     */
    public int removeMode = 2;
    public boolean removeEnabled = false;
    public int dragInitMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;

    /**
     * Must run after initViews, since every listener here uses backButton, listView or presenter.
     */
    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.onClickBackButton(v);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onItemClick(parent, view, position, id);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With both flags true (the defaults) the long press is consumed here and
                // presenter.onItemLongClick is never reached; true is returned in both paths, so
                // the press is always marked handled.
                if (dragEnabled && sortEnabled){
                    return true;
                }
                presenter.onItemLongClick(parent,view,position,id);
                return true;
            }
        });
        initDragSort();

    }


    // Make the drag sort list active
    private void initDragSort() {
        // The same controller acts as float-view manager and touch listener, so touches on a row's
        // drag handle are what start a drag.
        dragController = createDragController(listView);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(dragEnabled);
        dropListener = new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                // The presenter reorders its data first, and only then does updateUI redraw the
                // adapter, so the list shows the new order.
                if (presenter!=null){
                    presenter.move(from, to);
                    updateUI();
                }
            }
        };

        removeListener = new DragSortListView.RemoveListener() {

            @Override
            public void remove(int which) {

            }
        };

        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
    }

    @Override
    public void showLoading() {
        // Selections are cleared before the redraw so no stale checked rows show while data
        // reloads; presenter must already exist.
        presenter.getBatchModeControl().cancelSelect();
        adapter.notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return false;
    }

    /**
     * Registered by registerUpdateReceiver for the "update.songframent" action and unregistered in
     * onDestroy.
     */
    public class UpdateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null containerLayout means initViews has not run, so there is no presenter to
            // reload yet.
            if (containerLayout == null) return;
            if (intent.getAction() == "update.songframent"){
                presenter.updateDatas();
            }
        }
    }
    public PlaylistSongFragment() {
    }

    /**
     * mActivity must already be set by onAttach. The adapter starts with no playlist until
     * setPlaylist is called, and footView must be found before presenter.initFootViewControl uses
     * it.
     */
    public void initViews(View v) {
        if (v == null) {
            return;
        }

        listView = (DragSortListView) v.findViewById(R.id.listview_playlist );
        progressBar = (ProgressBar) v.findViewById(R.id.loadding_progressbar);
        containerLayout = (RelativeLayout) v.findViewById(R.id.playlist_song_fragment_rl_container);
        containerLayout.setVisibility(View.VISIBLE);
        backButton = (ImageView) v.findViewById(R.id.imageview_back);
        titleView = (TextView) v.findViewById(R.id.textview_title);
        countView = (TextView) v.findViewById(R.id.textview_count);
        footView = v.findViewById(R.id.rl_bottom_bar);
        sideBar = (SideBar) v.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) v.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        emptyLayout = (RelativeLayout) v.findViewById(R.id.rl_empty);
        emptyText = (TextView) v.findViewById(R.id.empty_text);
        presenter = new SongFragmentPresenter();
        adapter = new AudioListPlaylistAdapter(mActivity, null, PlaylistSongFragment.this);
        listView.setAdapter(adapter);
        presenter.getView(this, getHostActivity());
        presenter.initFootViewControl(footView);
    }
    /**
     * An existing receiver is unregistered before registering again, so repeated calls leave
     * exactly one registration.
     */
    public final void registerUpdateReceiver() {
        if (updateReceiver == null){
            updateReceiver = new UpdateReceiver();
        } else {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(updateReceiver);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("update.songframent");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(updateReceiver, filter);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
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
        // Pairs with onResume, which adds the listener back.
        removePlayStateListener();
        super.onPause();
    }

    @Override
    public void setCheckBox(CheckBox checkBox) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    public int findPlaylistPosition(int requestMsg, Playlist six, boolean smoothScroll) {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real orientation change removes the play-state listener; other configuration
        // changes leave it alone.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            removePlayStateListener();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean isBatchModeActive() {
        // Batch mode is reported active whenever the fragment is attached to an activity.
        return isAdded();
    }


    public void removePlayStateListener() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container; initViews, initListener and
        // registerUpdateReceiver must run in this order.
        View view = inflater.inflate(R.layout.song_fragment_playlist,
                container, false);
        initViews(view);
        initListener();
        registerUpdateReceiver();
        return view;
    }
    /**
     * Does nothing if called before onCreateView has created the presenter.
     */
    public void initPresenter(Playlist p){
        if (presenter!=null){
            presenter.init(p);
        }
    }
    @Override
    public void onDestroy() {
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(updateReceiver);
        }
        // Assumes onCreateView ran, since presenter is only assigned there.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.addPlayStateListener();
    }

    @Override
    public void hideLoading() {
        if (footView != null) {
            footView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView() {
        if (footView != null) {
            footView.setVisibility(View.GONE);
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter != null ? presenter.getBatchModeControl() : null;
    }

    @Override
    public void setSelectionCount(int count) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        // The title shown is the display name ContentProvider derives from the playlist's name,
        // and the count string is formatted with playlist.size().
        String title = ContentProvider.getInstance().getPlaylistDisplayName(playlist.name());
        titleView.setText(title);
        countView.setText(  mActivity.getResources().getString(R.string.play_list_menu_song_num, playlist.size()));
        adapter.setPlaylist(playlist);
    }

    @Override
    public void setPlaylistPosition(int position) {
        if (listView != null) {
            listView.setSelection(position);
        }
    }
    @Override
    public void refreshList() {
        // Clears the list by giving the adapter no playlist.
        adapter.setPlaylist(null);
    }
    @Override
    public void updateUI() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }
    // Builds the drag controller bound to the drag handle of each row
    public DragSortController createDragController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.id_remove);
        // Field values are copied at creation time; changing the fields afterwards does not reach
        // this controller.
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setRemoveMode(removeMode);
        controller.setDragInitMode(dragInitMode);

        return controller;
    }
}
