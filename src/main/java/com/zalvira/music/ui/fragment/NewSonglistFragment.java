/*
 * Shows the user's playlists in a drag-sort list, with a button to create a playlist and one that
 * leads to M3U playlist generation, and serves as the album list view for
 * SonglistFragmentPresenter. onCreateView inflates a small or regular layout, binds views and
 * creates the adapter, and configures the list. It then creates the presenter and hands it this
 * view and the host activity. The adapter's play-state listener is added in onResume and removed
 * in onPause and on orientation changes. onDestroyView clears pending runnables on the handler
 * thread and destroys the presenter, and activity results are forwarded to the presenter.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalvira.music.Activity.Activity3.GeneratePlaylistThM3uActivity;
import com.zalvira.music.Presenter.SonglistFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import com.zalvira.music.ui.adapters.SonglistMediaListAdapter;
import app.player.core.ui.listener.GeneratePlaylistClickListener;
import app.player.core.ui.listener.PlaylistDeleteCallback;
import app.player.core.ui.listener.CreateSonglistClickListener;
import app.player.core.ui.listener.CreateSonglistFocusListener;
import app.player.core.ui.listener.SonglistItemLongClickListener;
import app.player.core.ui.listener.SonglistScrollListener;
import app.player.core.ui.listener.SonglistItemClickListener;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortController;
import app.contract.AlbumListContract;

/**
 * The presenter drives this view through setPlaylistList, setEditMode and updateUI.
 */
public class NewSonglistFragment extends Fragment implements AlbumListContract.AlbumListView {
    public View rootView;
    public DragSortListView listView;//歌单列表
    public ProgressBar progressBar;
    public SonglistMediaListAdapter adapter;
    /**
     * Set in onAttach. bindViews needs it to build the adapter, and the runOnUiThread calls need
     * it too.
     */
    public Activity activity;

    /**
     * When set, setupListView scrolls to scrollPosition with scrollOffset pixels from the top and
     * then clears the flag, so the restore happens once.
     */
    public boolean restoreScroll = false;
    public int scrollPosition = 0;
    public int scrollOffset = 0;
    /**
     * Its pending runnables are removed in onDestroyView.
     */
    public HandlerThreadTool handlerThread = new HandlerThreadTool("songlistThread");
    public SonglistFragmentPresenter presenter;
    /**
     * Last seen orientation. -1 matches no orientation value, so the first configuration change
     * always re-registers the play-state listener.
     */
    public int lastOrientation = -1;

    /**
     * DragSortListView拖拽排序
     */
    /**
     * 以下控制参数，用于生成DragController
     */
    public int removeMode = 2;    //删除模式
    /**
     * These flags are read when the controller and list are configured in setupDragSort. With
     * sorting, removal and dragging all false there, the controller is installed but drag and
     * remove stay off.
     */
    public boolean sortEnabled = false;               //允许拖拽排序
    public int dragMode = 1;//拖动抓取模式

    public DragSortController floatViewManager;

    public boolean floatEnabled = false;
    public boolean dragEnabled = false;               //允许拖拽排序

    /**
     * Both listeners are installed on the list in setupDragSort.
     */
    public DragSortListView.RemoveListener removeListener;
    public DragSortListView.DropListener dropListener;


    private void setupPlaylistButton() {
        // add generate playlist button
        View generate_button = rootView.findViewById(R.id.container_generste_playlist);
        generate_button.setOnClickListener(new GeneratePlaylistClickListener(this));
        // In TelroTra mode or on a TV product, the generate button and its divider are both
        // hidden.
        if (PlayerManager.getInstance().isTelroTra() || Util.checkAppIsProductTV()) {
            rootView.findViewById(R.id.m3u_ui_line).setVisibility(View.GONE);
            generate_button.setVisibility(View.GONE);
        }
    }

    private void setupDragSort() {
        // The controller serves as both float view manager and touch listener, so it receives the
        // touches that start a drag.
        floatViewManager = createFloatViewManager(listView);

        listView.setFloatViewManager(floatViewManager);
        listView.setOnTouchListener(floatViewManager);
        listView.setDragEnabled(dragEnabled);

        // Drops do nothing, so a drag never reorders playlists.
        dropListener = (from, to) -> {};

        // Removing a row deletes that playlist and redraws the list.
        removeListener = remove -> {
            Playlist item = (Playlist) adapter.getItem(remove);
            item.delete();
            adapter.notifyDataSetChanged();
        };

        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
    }

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    public void startGenerateM3u(String string) {
        // Request code 15 brings the result back through onActivityResult to the presenter. The
        // path is nested in a bundle under "m3udatafromdilog".
        Intent intent = new Intent(getContext(), GeneratePlaylistThM3uActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("m3upath", string);
        intent.putExtra("m3udatafromdilog", bundle);
        startActivityForResult(intent, 15);
    }

    @Override
    public void setPlaylistList(MediaList<Playlist> medialist1) {
        adapter.setAllPlaylistPersist(medialist1);
    }

    @Override
    public void setEditMode(boolean progressBarVisible) {
        if (progressBarVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's layout space, so nothing around it
            // shifts.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectionCount(int count) {
        // The count is not used; only the list redraws.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        presenter.onActivityResult(i, i1, intent);
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        activity = activity1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only an orientation change re-registers. The listener is re-added only while resumed,
        // since otherwise onResume adds it and onPause removes it.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            detachPlayStateListener();
            if (isResumed()) adapter.addPlayStateListener();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Small landscape screens get their own layout.
        if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(getContext())) {
            rootView = inflater.inflate(R.layout.fragment_songlist_all_small_3, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_songlist_all_3, container, false);
        }

        // bindViews must run first: it creates the list view, progress bar and adapter that
        // setupListView uses. The adapter in turn needs the activity stored in onAttach.
        bindViews(rootView);
        setupPlaylistButton();
        setupListView();
        presenter = new SonglistFragmentPresenter();
        presenter.getView(this, activity);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (handlerThread != null) {
            handlerThread.removeRunnable();
        }

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }

        if (adapter != null) {
            // Redraws rows after a visibility change, posted to the activity's UI thread.
            activity.runOnUiThread(() -> adapter.notifyDataSetChanged());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        detachPlayStateListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with detachPlayStateListener in onPause.
        if (adapter != null) {
            adapter.addPlayStateListener();
            activity.runOnUiThread(() -> adapter.notifyDataSetChanged());
        }
    }

    public static Activity getHostActivity(NewSonglistFragment fragment) {
        return fragment.activity;
    }

    public static DragSortListView getListView(NewSonglistFragment fragment) {
        return fragment.listView;
    }

    private void bindViews(View rootView) {
        // A null root leaves every view field unset.
        if (rootView == null) {
            return;
        }

        listView = (DragSortListView) rootView.findViewById(R.id.mlistview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.a_progressbar);

        rootView.findViewById(R.id.sidrbar).setVisibility(View.INVISIBLE);
        adapter = new SonglistMediaListAdapter(activity, new PlaylistDeleteCallback(this));


        View createView = rootView.findViewById(R.id.container_songlsit_create);
        createView.setOnClickListener(new CreateSonglistClickListener(this));

        // On TV products the create button also reacts to focus changes.
        if (Util.checkAppIsProductTV()) {
            createView.setOnFocusChangeListener(new CreateSonglistFocusListener(this, createView));
        }
    }

    public void setupListView() {
        // The bar is shown and hidden again within this one call.
        progressBar.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);

        if (restoreScroll) {
            listView.setSelectionFromTop(scrollPosition, scrollOffset);
            restoreScroll = false;
        }
        progressBar.setVisibility(View.INVISIBLE);

        listView.setOnItemLongClickListener(new SonglistItemLongClickListener(this));

        listView.setOnScrollListener(new SonglistScrollListener(this));

        // 列表项点击事件
        listView.setOnItemClickListener(new SonglistItemClickListener(this));

        setupDragSort();
    }

    public void detachPlayStateListener() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    public DragSortController createFloatViewManager(DragSortListView listView) {

        DragSortController controller = new DragSortController(listView);
        controller.setDragHandleId(R.id.a_container);//设置拖动图标
        controller.setClickRemoveId(R.id.dsp_tiem_select);//设置删除图标
        controller.setSortEnabled(sortEnabled);//设置允许拖拽排序
        controller.setRemoveEnabled(floatEnabled);
        controller.setRemoveMode(removeMode);//设置删除模式
        controller.setDragInitMode(dragMode);//设置拖动抓取模式

        return controller;
    }

    /**
     * 批量添加和删除功能
     */

    @Override
    public BatchModeTool getBatchModeControl() {
        return null;
    }

}
