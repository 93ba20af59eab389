/*
 * Shows the user's playlists in a drag-sort list. A SonglistFragmentPresenter handles item clicks,
 * long clicks, option buttons, the M3U dialog and activity results, and pushes data back through
 * the AlbumListView methods. Batch selection runs through the BatchModeTool singleton: row
 * checkboxes are flipped here and the selected positions are kept there. The host activity saved
 * in onAttach is needed by initViews to build the adapter. The presenter is only created after the
 * list listeners are installed, which works because those listeners touch it only on user events.
 * The adapter's play-state listener is added in onResume and removed in onPause and on orientation
 * changes.
 */
package com.zalvira.music.ui.fragment;

import com.zalvira.music.ui.widgets.dragsortlistview.DragSortController;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.GeneratePlaylistThM3uActivity;
import com.zalvira.music.Presenter.SonglistFragmentPresenter;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.ui.adapters.SonglistMediaListAdapter;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import androidx.annotation.NonNull;

import app.contract.AlbumListContract;

public class SonglistFragment extends Fragment implements AlbumListContract.AlbumListView {
    /**
     * Set in onAttach; it is the adapter's context and the thread target for runOnUiThread, and it
     * is null before attach.
     */
    public Activity activity;
    /**
     * Created at the end of onCreateView, after setupListView, so listeners must not reach it
     * before the view exists.
     */
    public SonglistFragmentPresenter presenter;
    public View rootView;
    public DragSortListView dragListView;
    public ProgressBar progressBar;
    public SonglistMediaListAdapter adapter;
    public View batchModeView;
    public View secondaryView;
    public DragSortController floatViewManager;
    public DragSortListView.DropListener dropListener;
    public DragSortListView.RemoveListener removeListener;

    /** 是否需要恢复列表滚动位置 */
    public boolean restoreScrollPending;
    /**
     * Updated whenever scrolling comes to rest; when restoreScrollPending is set, setupListView
     * applies this and savedFirstOffset once and then clears the flag.
     */
    public int savedFirstPosition;
    /**
     * The pixel top of the first visible child, which is negative when that row is partly scrolled
     * off, e.g. -40 for a row with 40 px hidden above the list.
     */
    public int savedFirstOffset;
    /**
     * Any runnables still pending on it are removed in onDestroyView.
     */
    public HandlerThreadTool handlerThread = new HandlerThreadTool("songlistThread");
    /** 上一次屏幕方向，用于判断是否因方向变化触发 onConfigurationChanged */
    public int lastOrientation = -1;

    /**
     * Passed to the controller's setDragInitMode.
     */
    public int dragStartMode = 2;
    /**
     * Passed to setRemoveEnabled, so swipe and click removal start disabled.
     */
    public boolean floatViewEnabled = false;
    /**
     * Passed to the controller's setRemoveMode.
     */
    public int dragHandleId = 1;
    /**
     * Enables sorting in the controller and blocks long-click handling when true.
     */
    public boolean batchMode = false;
    /**
     * Enables dragging on the list view and also blocks long-click handling when true.
     */
    public boolean dragEnabled = false;

    /**
     * The controller is both the list's float-view manager and its touch listener, so touches on a
     * row's drag handle reach it. Drops are ignored, while a remove deletes the playlist at that
     * adapter position.
     */
    private void setupDragSortListView() {
        floatViewManager = createFloatViewManager(dragListView);
        dragListView.setFloatViewManager(floatViewManager);
        dragListView.setOnTouchListener(floatViewManager);
        dragListView.setDragEnabled(dragEnabled);

        dropListener = (from, to) -> onDrop(from, to);
        removeListener = position -> deletePlaylist(position);

        dragListView.setDropListener(dropListener);
        dragListView.setRemoveListener(removeListener);
    }

    /**
     * Expects activity to be set already, because the adapter is built with it; a null parent
     * returns early and leaves every view field unset.
     */
    private void initViews(View parentView) {
        if (parentView == null)
            return;

        dragListView = (DragSortListView) parentView.findViewById(R.id.list_view);
        progressBar = (ProgressBar) parentView.findViewById(R.id.progressbar);

        View hiddenView = parentView.findViewById(R.id.imageView_bottom_playing);
        // INVISIBLE hides the image but keeps its space in the layout.
        hiddenView.setVisibility(View.INVISIBLE);

        // Each row's option button hands its view and position to the presenter.
        adapter = new SonglistMediaListAdapter(activity, new SonglistMediaListAdapter.OnClickOptionsListener() {

            @Override
            public void onClick(View v, int position) {
                presenter.onClickOptionButton(v, position);
            }
        });

        // 创建歌单
        View createPlaylistButton = parentView.findViewById(R.id.framelayout_music_category_menu_createplayList);
        createPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioOptionTool.createplaylistNoAddSong(getHostActivity(SonglistFragment.this));
            }
        });

        // On TV builds the create button has no touch feedback, so its background changes with
        // focus to show the current selection.
        if (Util.checkAppIsProductTV()) {
            createPlaylistButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        createPlaylistButton.setBackgroundResource(R.drawable.item_corner_shape_bg_checked);
                    } else {
                        createPlaylistButton.setBackgroundResource(R.drawable.corner_shape_bg);
                    }
                }
            });
        }

        batchModeView = parentView.findViewById(R.id.batch_mode_menu);
        secondaryView = parentView.findViewById(R.id.batch_mode_left_menu);

        // The layout may not contain this button. When it does, it is hidden on TelroTra or TV.
        View batchButton = parentView.findViewById(R.id.music_category_batch_button);
        if (null != batchButton) {
            batchButton.setOnClickListener(v -> onBatchButtonClick(v));

            // TelroTra 或 TV 版不显示批量操作按钮
            if (PlayerManager.getInstance().isTelroTra() || Util.checkAppIsProductTV()) {
                batchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands BatchModeTool the adapter's playlists and the batch menu view. The callbacks redraw
     * the list whenever the selection count changes, and on submit only for types 0 and 2; other
     * submit types leave the rows as they are. The final refresh redraws the rows so that batch
     * mode is shown at once.
     */
    private void startBatchMode() {
        // 进入批量管理模式
        BatchModeTool.getInstance().openBatchMode(
                adapter.getAllPlaylist(),
                batchModeView,
                new BatchModeTool.CallbackUpdateUI() {
                    @Override
                    public void callbackUpdateSelect(int selectCount) {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void callbackUpdateUI(int submitType) {
                        if (submitType == 0 || submitType == 2) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                },
                ComeFrom.PlaylistFolder
        );
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives anonymous listeners the stored activity, which is null before onAttach.
     */
    public static Activity getHostActivity(SonglistFragment fragment) {
        return fragment.activity;
    }

    /**
     * Playback state of the playing list, kept across a rename so the renamed list resumes where it was.
     */
    public static class PlaylistData {
        public boolean isItself;
        public boolean isPlaying;
        public int position;
        public int progress;
    }

    /**
     * The playlist last opened from this page; null before any is opened.
     */
    public static Playlist selectPlaylist;

    /**
     * Returns the playlist saved by the last normal item click.
     */
    public static Playlist getSelectPlaylist() {
        return selectPlaylist;
    }

    // 拖拽放下时不做处理
    public static void onDrop(int from, int to) {

    }

    /**
     * The scroll listener uses this to read the first visible position.
     */
    public static DragSortListView getListView(SonglistFragment fragment) {
        return fragment.dragListView;
    }

    /**
     * A drag starts from a row's drag_handle child, and a click on swipe_panel removes the row.
     * With the field values as initialised, removal and sorting both start disabled.
     */
    public DragSortController createFloatViewManager(DragSortListView listView) {
        DragSortController controller = new DragSortController(listView);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.swipe_panel);
        controller.setRemoveEnabled(floatViewEnabled);
        controller.setSortEnabled(batchMode);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(dragHandleId);
        return controller;
    }

    /**
     * Needs rootView to be inflated. On click, the storage root is picked by the saved index
     * "select_position_of_m3u_path" (default 0), "/HiByMusic/Playlist" is appended, and the
     * presenter opens its dialog with that path. Example: with two storage roots and a saved index
     * of 2, the check fails and root 0 is used.
     */
    public final void initM3uPlaylistButton() {
        View textView_import_m3u = rootView.findViewById(R.id.textView_dialog_import_m3u);
        textView_import_m3u.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] sdCardPathList = StorageUtils.initSDcardPathList(getHostActivity(SonglistFragment.this));

                int selectPositionOfDefaultPath = ShareprefenceTool.getInstance().getIntShareprefence("select_position_of_m3u_path", getHostActivity(SonglistFragment.this), 0);

                if (selectPositionOfDefaultPath < sdCardPathList.length) {
                    String defaultPath = sdCardPathList[selectPositionOfDefaultPath] + "/HiByMusic/Playlist";
                    presenter.ShowM3uPlaylistDialog(SonglistFragment.this, defaultPath);
                } else {
                    String defaultPath = sdCardPathList[0] + "/HiByMusic/Playlist";
                    presenter.ShowM3uPlaylistDialog(SonglistFragment.this, defaultPath);
                }
            }
        });

        // TelroTra 或 TV 版不显示导入导出按钮
        if (PlayerManager.getInstance().isTelroTra() || Util.checkAppIsProductTV()) {
            rootView.findViewById(R.id.layout_m3u_header_toplayout).setVisibility(View.GONE);
            textView_import_m3u.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through the remove listener; the item at that adapter position is deleted and the
     * list is redrawn.
     */
    public final void deletePlaylist(int position) {
        Playlist playlist = (Playlist) adapter.getItem(position);
        playlist.delete();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns whether the fragment is currently added to an activity.
     */
    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    public final void onBatchButtonClick(View view) {
        startBatchMode();
    }

    public final void notifyAdapterOnHidden() {
        adapter.notifyDataSetChanged();
    }

    public final void notifyAdapterOnResume() {
        adapter.notifyDataSetChanged();
    }

    /**
     * INVISIBLE rather than GONE keeps the progress bar's space, so the layout does not shift.
     */
    @Override
    public void setEditMode(boolean isShow) {
        if (isShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs initViews to have run, since it uses progressBar, dragListView and adapter. The scroll
     * position is restored right after the adapter is set, because setSelectionFromTop needs an
     * adapter. The flag is cleared so the restore happens only once.
     */
    public void setupListView() {
        progressBar.setVisibility(View.VISIBLE);
        dragListView.setAdapter(adapter);

        if (restoreScrollPending) {
            dragListView.setSelectionFromTop(savedFirstPosition, savedFirstOffset);
            restoreScrollPending = false;
        }

        progressBar.setVisibility(View.INVISIBLE);

        dragListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Forwarded only when neither dragging nor batch mode is on. Returning true in
                // every case consumes the long press, so no item click follows it.
                if ((dragEnabled == false) && (batchMode == false)) {
                    presenter.onItemLongClick(arg0, arg1, arg2, arg3);
                }
                return true;
            }
        });

        dragListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only once scrolling stops, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    savedFirstPosition = getListView(SonglistFragment.this).getFirstVisiblePosition();
                    // 记录首个可见子项的偏移
                    if (view.getChildAt(0) != null) {
                        savedFirstOffset = view.getChildAt(0).getTop();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // In batch mode a tap toggles selection instead of opening the playlist.
                // toggleBatchSelect reads the checkbox before toggleCheckBox flips it: a checked
                // box has its position removed from the selection, an unchecked one has it added.
                if (BatchModeTool.getInstance().getBatchModeState()) {
                    toggleBatchSelect(arg1, arg2);
                    CheckBox checkBox = (CheckBox) arg1.findViewById(R.id.item_checkbox_batch);
                    toggleCheckBox(checkBox);
                    return;
                }
                // Saved before the presenter runs, so the opened playlist is available through
                // getSelectPlaylist.
                selectPlaylist = (Playlist) adapter.getItem(arg2);
                presenter.onItemClick(arg0, arg1, arg2, arg3);
            }
        });

        // Drag wiring comes last, once the adapter is attached.
        setupDragSortListView();
    }

    /**
     * adapter is null until onCreateView, and this can be called from onConfigurationChanged or
     * onPause.
     */
    public void unregisterPlayStateListener() {
        if (adapter != null)
            adapter.removePlayStateListener();
    }

    /**
     * 生成M3U
     */
    public void startGenerateM3u(String pathToplaylist) {
        // The path goes into a Bundle under "m3upath", which is carried in the extra
        // "m3udatafromdilog". Request code 0x0F (15) returns through onActivityResult to the
        // presenter.
        Intent intent = new Intent(getContext(), GeneratePlaylistThM3uActivity.class);
        Bundle data = new Bundle();
        data.putString("m3upath", pathToplaylist);
        intent.putExtra("m3udatafromdilog", data);
        startActivityForResult(intent, 0x0F);
    }

    /**
     * id is the list position that BatchModeTool stores as selected.
     */
    public void toggleBatchSelect(View view, int id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_checkbox_batch);
        if (checkBox.isChecked()) {
            BatchModeTool.getInstance().removeBatchSelect(id);
        } else {
            BatchModeTool.getInstance().addBatchSelect(id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter must already exist, which holds once onCreateView has run.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 仅当屏幕方向变化时注销播放状态监听
        if (lastOrientation != newConfig.orientation) {
            // lastOrientation starts at -1, so the first configuration change always counts as an
            // orientation change. The listener removed here is only added again in onResume.
            lastOrientation = newConfig.orientation;
            unregisterPlayStateListener();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Small landscape screens get a different layout; both must contain the view ids used in
        // initViews and initM3uPlaylistButton.
        if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(getContext())) {
            rootView = inflater.inflate(R.layout.layout_songlist_listview_fragment_copy, container, false);
        } else {
            rootView = inflater.inflate(R.layout.layout_songlist_listview_fragment, container, false);
        }

        // Views and the adapter must exist before the M3U button and the list are wired. The
        // presenter is then bound to this view and to the activity stored in onAttach.
        initViews(rootView);
        initM3uPlaylistButton();

        setupListView();

        presenter = new SonglistFragmentPresenter();
        presenter.getView(this, activity);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending work is dropped so it cannot touch views after they are destroyed.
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
            // The refresh is posted to the activity's UI thread; this needs activity to be
            // non-null, which holds once the adapter exists.
            activity.runOnUiThread(() -> notifyAdapterOnHidden());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterPlayStateListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Adds back the play-state listener removed in onPause, then redraws the rows with the
            // current state.
            adapter.addPlayStateListener();
            activity.runOnUiThread(() -> notifyAdapterOnResume());
        }
    }

    public void toggleCheckBox(CheckBox checkBox) {
        checkBox.setChecked(!(checkBox.isChecked()));
        // 切换可见性以刷新复选框显示
        checkBox.setVisibility(View.INVISIBLE);
        // Hiding and then showing the checkbox forces it to redraw with its new checked state.
        checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * super is not called, so nothing, not even the scroll position, is put into the Bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存状态
    }

    @Override
    public void setPlaylistList(MediaList<Playlist> allPlaylist) {
        // Called by the presenter to give the adapter the loaded playlists.
        adapter.setAllPlaylistPersist(allPlaylist);
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return null;
    }

    /**
     * The count is ignored; the rows are only redrawn to show the selection state.
     */
    @Override
    public void setSelectionCount(int count) {
        adapter.notifyDataSetChanged();
    }
}
