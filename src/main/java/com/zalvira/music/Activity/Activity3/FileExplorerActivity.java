/*
 * Hosts a file-browser screen: it wires the header, a RecyclerView list and a bottom play bar to a
 * FileExplorerActivityPresenter, which pushes titles, lists and song counts back through the
 * FileListPageViewHost callbacks. User input (clicks, back, swipe-to-finish, long presses on empty
 * list space) is forwarded to the presenter. Two background threads are owned here: a SongCounter
 * that recounts songs for the current list, and a one-shot search that scrolls to the playing
 * track. Each is interrupted before being replaced and again in onDestroy. EventBus events refresh
 * the list or open the folder of a given file, and a local broadcast receiver stays registered
 * only between onResume and onPause.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.TrackListController;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.FileExplorerActivityPresenter;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.APPSettingTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.SongCounter;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.MediaListAdapter2;
import com.zalvira.music.ui.view.HIbyTvRecyclerView;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import app.contract.FileListPageView;
import app.media2.MediaSessionManager;
import app.model.FlagHolder;
import app.model.TextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//file activity
public class FileExplorerActivity extends BaseActivity implements FileListPageView.FileListPageViewHost, View.OnClickListener {
    private FileListPageView presenter;
    private View headerView;
    private View footerView;
    private ImageButton backButton;
    private ImageButton closeButton;
    private TextView pathTextView;
    private HIbyTvRecyclerView recyclerView;
    private MediaListAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private ImageView batchModeButton;
    private ImageView playAllButton;
    private ImageView hiddenIcon;
    private TextView songCountText;
    private BottomPlayBar bottomPlayBar;
    private com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout slidingLayout;
    private PlayPositioningView positioningView;
    private TextView playRandomText;
    View bottomBarView;
    /**
     * Set in onPause and cleared in onResume; nothing else reads it.
     */
    private boolean wasPaused = false; // 检测是否从暂停状态恢复

    private MyReceiver sdCardReceiver;
    private View optionView;
    /**
     * Visibility the option menu view had when initUI ran; getPosition returns this value.
     */
    private int defaultVisibility;
    /**
     * Starts at -1 so the first onConfigurationChanged always rebuilds the adapter and play bar.
     */
    public int lastOrientation = -1;
    MediaList mediaList;
    /**
     * At most one counter runs at a time, because stopCountThread interrupts and drops the old one
     * before a new one is assigned.
     */
    private Thread countThread;
    private Thread moveToPlayThread;
    /**
     * Raw title last passed to setTitle2 (possibly null), kept unshortened so the long-press copy
     * gets the full path rather than the ellipsized text.
     */
    private String currentPath;

    @Override
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    private void removeBottomPlayBar() {
        if (this.bottomPlayBar != null) {
            this.bottomPlayBar.onDestroy();
            this.bottomPlayBar = null;
        }
    }

    /**
     * Only logs the refreshFile boolean from the broadcast extras; the list is not reloaded here.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            com.zalvira.music.sydavik.utils.LogPlus.d("已接收广播, flag:" + intent.getExtras().getBoolean("refreshFile"));
        }
    }

    @Override
    public void setTitle2(String title) {
        // A null title shows a fixed fallback string, but currentPath below still stores null.
        if (title != null) {
            this.pathTextView.setText(title);
        } else {
            this.pathTextView.setText(getString(R.string.custom_float_views_title));
        }

        this.currentPath = title;

        ellipsizeTitle();
    }

    /**
     * The width is only known after layout, so shortening waits for the next global layout pass.
     * The listener removes itself first so it fires once per title. Any exception from
     * ellipsizeText is logged and the full text stays in place.
     */
    private void ellipsizeTitle() {
        pathTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pathTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                try {
                    String ellipsizeText = ellipsizeText(pathTextView, pathTextView.getText().toString(), pathTextView.getWidth());
                    pathTextView.setText(ellipsizeText);
                } catch (Throwable th) {
                    com.zalvira.music.sdk.HibyMusicSdk.printStackTrace(th);
                }
            }
        });
    }

    @Override
    public void setCount(int count) {
        // The value is handed unchanged to setVisibility, so it acts as a visibility constant.
        // Nothing happens when the layout has no option menu view.
        if (this.optionView != null) {
            this.optionView.setVisibility(count);
        }
    }

    @Override
    public int getPosition() {
        return this.defaultVisibility;
    }

    @Override
    public void setPlayList(MediaList list) {
        // The count is shown right away from list.size(), and the list is rendered on the UI
        // thread; no SongCounter is started on this path.
        mediaList = list;
        updateSongCountOnUi(list != null ? list.size() : 0);
        final MediaList mediaList;
        mediaList = list;
        this.runOnUiThread(() -> showList(mediaList));
    }

    @Override
    public void setPlayListWithTitle(MediaList mediaList, String title) {
        // Any earlier counter is stopped so a stale count cannot overwrite the new one. count()
        // reads the mediaList field when it runs, so it always counts the list most recently set.
        // update() is skipped once the activity is finishing or destroyed.
        this.mediaList = mediaList;
        stopCountThread();
        countThread = new SongCounter(new SongCounter.ICount() {
            @Override
            public int count() {
                if (presenter != null) {
                    return presenter.getSongCount(FileExplorerActivity.this.mediaList);
                }
                return 0;
            }

            @Override
            public void update(int count) {
                if (!isFinishing() && !isDestroyed()) {
                    updateSongCountOnUi(count);
                }
            }
        });
        countThread.start();
        // File-list mode hides the album title, while showList makes it visible again for audio
        // lists.
        adapter.showFileList(mediaList);
        View titleView = findViewById(R.id.media_title_album);
        if (titleView != null) {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setItemMode(int i) {
        playRandomText.setText(i);
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Posts the cached dismiss runnable, which closes the loading dialog; hideEmpty does the
        // opposite and shows it.
        this.runOnUiThread(getDismissLoadingRunnable());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);
        initUI();
        initBottomPlayBar();
        // The presenter must exist before the EventBus registration below, because the TextHolder
        // handler acts only when presenter is a FileExplorerActivityPresenter. Otherwise the
        // sticky event is not removed and waits for a later registration.
        initPresenter();
        FileIoManager.getInstance().setActivity(this);
        // Registering here delivers any pending sticky TextHolder (the file to locate); onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // TV hide focus for TV
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            // Only on TV builds: the path title is made non-focusable, and focus movement is
            // adjusted for the back and close buttons.
            disableHeaderFocus();
        }
        setStatusBarHeight(findViewById(R.id.header_top_paddign));
    }

    private void disableHeaderFocus() {
        pathTextView.setFocusable(false);
        setFoucsMove(backButton, 0);
        setFoucsMove(closeButton, 0);
    }

    @Override
    public void onDestroy() {
        // Teardown order: the presenter stops first, then event delivery ends, the play bar is
        // destroyed, both worker threads are interrupted, and file and playlist caches are
        // cleared.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
        removeBottomPlayBar();
        stopCountThread();
        stopMoveThread();
        clearFileCache();
        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (presenter != null)
            presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The refresh receiver and the adapter's play-state listener are registered only while the
        // activity is in the foreground, and are paired with onResume.
        unregisterSdCardReceiver();
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
        wasPaused = true; // 标记已暂停
    }

    @Override
    public void onResume() {
        super.onResume();
        registerSdCardReceiver();
        if (adapter != null) {
            adapter.addPlayStateListener();
            // Re-binds every row so play-state markers changed while paused are redrawn.
            runOnUiThread(this::refreshAdapter);
        }
        if (presenter != null && wasPaused) {
            wasPaused = false;
        }

        bottomPlayBar.refreshInfo();
        // Without file permission, the flow goes to the request-then-reload path. With permission,
        // a delayed check may offer an app restart after one second.
        if (!AcquirePermissionsHelper.hasFilePermission()) {
            checkPermissionAndLoad();
        } else if (presenter instanceof FileExplorerActivityPresenter) {
            SydaVikApplication.getInstance().getMainHandler().postDelayed(
                    this::showPermissionDialog, 1000);
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * When permission already exists, data is reloaded at once. Otherwise the request dialog runs,
     * and only success reloads; failure shows a toast and leaves the list as it was.
     */
    private void checkPermissionAndLoad() {
        if (AcquirePermissionsHelper.hasFilePermission()) {
            reloadPresenterData();
            return;
        }
        new AcquirePermissionsHelper(this).checkPermissionsAndAcquire(
                getString(R.string.local_music_tishi),
                NameString.getResoucesString(this, R.string.storage_acquire_message),
                new AcquirePermissionsHelper.PermissionsCallBack() {
            @Override
            public void onSuccess() {
                reloadPresenterData();
            }

            @Override
            public void onFailed() {
                ToastTool.showToast(FileExplorerActivity.this, R.string.fileErrorTip);
            }
        });
    }

    /**
     * After the reload, the restart check is posted with a one-second delay so the presenter has
     * time to fill its list before isEmpty is consulted.
     */
    private void reloadPresenterData() {
        if (presenter instanceof FileExplorerActivityPresenter) {
            ((FileExplorerActivityPresenter) presenter).reload();
            SydaVikApplication.getInstance().getMainHandler().postDelayed(
                    this::showRestartDialog, 1000);
        }
    }

    private void showRestartDialog() {
        FileExplorerActivityPresenter fileExplorerActivityPresenter = null;
        boolean isFileExplorer = presenter instanceof FileExplorerActivityPresenter;
        // Returns at once unless the presenter is the file-explorer one and the app-level flag for
        // initial file permission is false.
        if (!isFileExplorer || APPSettingTool.isInitHasFilePermission()) {
            return;
        }
        if (isFileExplorer) {
            fileExplorerActivityPresenter = (FileExplorerActivityPresenter) this.presenter;
        }
        // The restart dialog appears only when the current location is USB and its list is empty;
        // the positive button restarts the whole app.
        if (fileExplorerActivityPresenter.isCurrentUsb()) {
            FileExplorerActivityPresenter fileExplorerActivityPresenter2 = (FileExplorerActivityPresenter) this.presenter;
            if (fileExplorerActivityPresenter2.isEmpty()) {
                new android.app.AlertDialog.Builder(this)
                        .setTitle(R.string.tishi)
                        .setMessage(R.string.super_user_restart_dialog_content)
                        .setNegativeButton(R.string.cancel,
                                (dialog, which) -> {
                                })
                        .setPositiveButton(R.string.restart,
                                (dialog, which) -> {
                                    SydaVikApplication.restartApp();
                                }).show();
            }
        }
    }

    private void showPermissionDialog() {
        FileExplorerActivityPresenter fileExplorerActivityPresenter = null;
        boolean isFileExplorer = presenter instanceof FileExplorerActivityPresenter;
        // Returns at once unless the presenter is the file-explorer one and the
        // initial-file-permission flag is false.
        if (!isFileExplorer || APPSettingTool.isInitHasFilePermission()) {
            return;
        }
        if (isFileExplorer) {
            fileExplorerActivityPresenter = (FileExplorerActivityPresenter) this.presenter;
        }
        // Like showRestartDialog, this offers a restart only for an empty USB location; cancel
        // just closes the dialog.
        if (fileExplorerActivityPresenter.isCurrentUsb()) {
            FileExplorerActivityPresenter fileExplorerActivityPresenter2 = (FileExplorerActivityPresenter) this.presenter;
            if (fileExplorerActivityPresenter2.isEmpty()) {
                new android.app.AlertDialog.Builder(this)
                        .setTitle(R.string.tishi)
                        .setMessage(R.string.super_user_restart_dialog_content)
                        .setNegativeButton(R.string.cancel,
                                (dialog, which) -> {
                                })
                        .setPositiveButton(R.string.restart,
                                (dialog, which) -> {
                                    SydaVikApplication.restartApp();
                                }).show();
            }
        }
    }

    private void stopMoveThread() {
        if (moveToPlayThread != null) {
            // The interrupt is only noticed after the presenter's search returns, through the
            // Thread.interrupted check in moveToPlayPosition.
            moveToPlayThread.interrupt();
            moveToPlayThread = null;
        }
    }

    private void stopCountThread() {
        if (countThread != null) {
            countThread.interrupt();
            countThread = null;
        }
    }

    private void initPresenter() {
        presenter = new FileExplorerActivityPresenter();
        // The activity passes itself twice, presumably once as context and once as view host; this
        // call is made after initUI so the views exist.
        presenter.setView(this, this);
    }

    private void initUI() {
        slidingLayout = findViewById(R.id.sliding_root_layout);
        // A completed swipe is treated exactly like the back button; the isExit flag is not
        // consulted.
        slidingLayout.setOnSlidingFinish(isExit -> {
            this.onSlidingFinish(isExit);
        });
        headerView = findViewById(R.id.header_root_layout);
        footerView = findViewById(R.id.footer);
        backButton = findViewById(R.id.file_back_btn);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        closeButton = findViewById(R.id.file_return_localmusic);
        SkinManager.getInstance().setSrc(closeButton, R.drawable.back_local_music_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        closeButton.setContentDescription(getString(R.string.close));
        pathTextView = findViewById(R.id.file_path_header);
        recyclerView = findViewById(R.id.mediaList);

        batchModeButton = findViewById(R.id.file_list_batch_operations);
        playAllButton = findViewById(R.id.file_list_playall);
        songCountText = findViewById(R.id.file_list_song);
        hiddenIcon = findViewById(R.id.file_list_layout_center_hidden_btn);
        hiddenIcon.setVisibility(View.GONE);
        SkinManager.getInstance().applyCustomColor(playAllButton, false);
        playRandomText = findViewById(R.id.file_list_random);
        playRandomText.setText(MediaSessionManager.getCurrentPlayModeTitle());

        positioningView = findViewById(R.id.media_image_position);
        optionView = findViewById(R.id.media_option_menu);
        if (optionView != null) {
            // Captured once here and never updated, so getPosition reports this initial
            // visibility.
            defaultVisibility = optionView.getVisibility();
        }

        initRecyclerView();
        initButtonListener();

        // 标题
        TextView media_title_album = findViewById(R.id.media_title_album);
        if (media_title_album != null) {
            // The underlined album title acts as a link that opens the tracks dialog through
            // onTitleClicked.
            media_title_album.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            media_title_album.getPaint().setAntiAlias(true);
            media_title_album.setOnClickListener(v -> {
                onTitleClicked(v);
            });
        }
    }

    private Runnable getDismissLoadingRunnable() {
        // Created lazily and cached, so repeated posts reuse one Runnable instance.
        if (dismissLoadingRunnable == null) {
            dismissLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissLoaddingDialog();
                }
            };
        }
        return dismissLoadingRunnable;
    }

    private Runnable getShowLoadingRunnable() {
        // Cached like the dismiss runnable; the dialog text comes from a fixed string resource.
        if (showLoadingRunnable == null) {
            showLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    showLoaddingDialog(getString(R.string.custom_floatddd_view_stringcustom722), false);
                }
            };
        }
        return showLoadingRunnable;
    }

    private Runnable showLoadingRunnable;

    private Runnable dismissLoadingRunnable;

    @Override
    public void hideEmpty() {
        this.runOnUiThread(getShowLoadingRunnable());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results are forwarded to FileIoManager, which was given this activity in onCreate;
            // failures are only printed so a bad result cannot crash the screen.
            FileIoManager.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        adapter = new MediaListAdapter2(this);
        // Stable ids let the RecyclerView keep item views matched across notifyDataSetChanged
        // calls, such as the one made in onResume.
        adapter.setHasStableIds(true);
        layoutManager = new CommonLinearLayoutManager(this);
        adapter.setOnItemClickListener((view, position) -> {
            onItemClickInternal(view, position);
        });

        adapter.setOnItemClickListener(new MediaListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                presenter.onItemClick(view, position);
            }
        });
        adapter.setOnItemLongClickListener((view, position) -> {
            onItemLongClickInternal(view, position);
        });
        adapter.setOnOptionClickListener((view) -> {
            onOptionClickInternal(view);
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press that lands on no row (findTouchedPosition returns -1) is consumed and
                // marked as a possible long press on empty space, so the list does not treat it as
                // a normal touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    longPressTriggered = false;
                    longPressHandled = false;

                    int touchedPosition = findTouchedPosition((int) downX, (int) downY);
                    if (touchedPosition == -1) {
                        longPressTriggered = true;
                        return true; // Short circuit the touch event
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // During a move, the long press fires once the hold passes 350 ms within 20
                    // px; longPressHandled stops it from firing again on later moves or on the up
                    // event.
                    if (longPressTriggered && isInsideLongPressWindow(event) && !longPressHandled) {
                        longPressHandled = true;
                        presenter.onLongClickInInvalidPosition();
                        return true; // Short circuit the touch event
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the finger lifts after a valid hold that no move event reported, the long
                    // press fires here instead; any other up clears the handled flag and passes
                    // the event on.
                    if (longPressTriggered && isInsideLongPressWindow(event) && !longPressHandled) {
                        presenter.onLongClickInInvalidPosition();
                        return true; // Short circuit the touch event
                    } else {
                        longPressHandled = false;
                        return false;
                    }
                }
                return false;
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                // The scroll state goes both to the locate-playing button and to the presenter, so
                // each can react to scrolling starting and stopping.
                getPositioningView().onScrollStateChanged(null, newState);

                if (presenter != null) {
                    presenter.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    private void onItemClickInternal(View view, int position) {
        presenter.onItemClick(view, position);
    }

    private void onItemLongClickInternal(View view, int position) {
        presenter.onItemLongClick(view, position);
    }

    private void onOptionClickInternal(View view) {
        presenter.onClickOptionButton(view);
    }

    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        FrameLayout bootom_layout = findViewById(R.id.bottom_playbar);
        bootom_layout.addView(bottomPlayBar.getView());
        bottomBarView = findViewById(R.id.footer_layout);
        // The bottom play bar container is hidden when Util.checkIsLanShow reports true, and shown
        // otherwise.
        if (Util.checkIsLanShow(this)) {
            bootom_layout.setVisibility(View.GONE);
        } else {
            bootom_layout.setVisibility(View.VISIBLE);
        }

    }

    public int findTouchedPosition(int x, int y) {
        Rect rect = new Rect();
        // Children are checked from last to first, and the child index is added to the first
        // visible adapter position. Example: with item 10 first on screen and the touch inside
        // child 2, the result is 12. The method returns -1 when the point hits no visible child,
        // such as the empty area below the last row.
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View childView = recyclerView.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE) {
                childView.getHitRect(rect);

                if (rect.contains(x, y)) {
                    return layoutManager.findFirstVisibleItemPosition() + i;
                }
            }
        }

        return -1;
    }

    private PlayPositioningView getPositioningView() {
        return positioningView;
    }

    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        findViewById(R.id.file_list_random).setOnClickListener(this);
        getPositioningView().setOnClickListener(this);
        playRandomText.setOnClickListener(this);
        if (pathTextView != null) {
            pathTextView.setOnLongClickListener(v -> {
                // The copy handler returns false, so the long click is not consumed.
                return copyPathToClipboard(v);
            });
        }
    }

    private String ellipsizeText(TextView textView, String text, int width) {
        Paint paint = textView.getPaint();
        // Text narrower than two full lines is returned unchanged; only longer text is cut into a
        // head and a tail.
        if (paint.measureText(text) < width * 2) {
            return text;
        }
        List<String> lines = new ArrayList<String>();
        int start = 0;
        // 按控件宽度把文本切成若干行
        while (start < text.length()) {
            // breakText returns how many chars fit in width from start, so adding start makes it an
            // absolute end index for this wrapped line.
            int breakText = start + paint.breakText(text, start, text.length(), true, (float) width, null);
            lines.add(text.substring(start, breakText));
            start = breakText;
        }
        String firstLine = lines.get(0);
        StringBuilder stringBuilder = new StringBuilder();
        // The last three characters of the first line are replaced with "...", keeping that line
        // about one width long.
        stringBuilder.append(firstLine.substring(0, firstLine.length() - 3));
        stringBuilder.append("...");
        firstLine = stringBuilder.toString();
        String lastLine = lines.get(lines.size() - 1);
        int measureText = (int) paint.measureText(lastLine);
        String secondLastLine = lines.get(lines.size() - 2);
        // The characters of the second-to-last line that fit in the last line's width are dropped,
        // and the rest is joined to the last line, so the tail is roughly one line wide. Example:
        // width 100 px, line widths 100, 100, 100 and 40: about 40 px is cut from line three, and
        // the remaining ~60 px plus 40 px give a ~100 px tail after the ellipsized head.
        return firstLine.concat(secondLastLine.substring(paint.breakText(secondLastLine, 0, secondLastLine.length(), true, (float) measureText, null)).concat(lastLine));
    }

    private boolean copyPathToClipboard(View v) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the full stored path, which may be null when the fallback title is shown; any
            // failure is logged instead of thrown.
            clipboardManager.setText(currentPath);
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.copy_to_clip_board));

        } catch (Throwable th) {
            com.zalvira.music.sdk.HibyMusicSdk.printStackTrace(th);
        }


        return false;
    }

    @Override
    public View getTopView() {
        return headerView;
    }

    @Override
    public View getBottomView() {
        return footerView;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; the presenter decides
        // between leaving the folder and closing.
        if (this.presenter != null)
            presenter.onBackPressed();
    }

    private void onSlidingFinish(boolean isExit) {
        presenter.onClickBackButton();
    }

    @Override
    public void onClick(View view) {
        // Every presenter call is null-guarded; the locate button instead starts a background
        // search and does not touch the presenter here.
        switch (view.getId()) {
            case R.id.file_back_btn:
                if (presenter != null)
                    presenter.onClickBackButton();
                break;
            case R.id.file_return_localmusic:
                if (presenter != null)
                    presenter.onClickCloseButton();
                break;
            case R.id.file_list_batch_operations:
                if (presenter != null)
                    presenter.onClickBatchModeButton();
                break;
            case R.id.file_list_playall:
                if (presenter != null)
                    presenter.onClickPlayAllMusicButton();
                break;
            case R.id.file_list_random:
                if (presenter != null)
                    presenter.onClickPlayRandomButton();
                break;
            case R.id.media_image_position:
                startMoveToPlay();
                break;
            default:
                break;
        }

    }

    private void startMoveToPlay() {
        // Any earlier search is interrupted first, so a superseded search that sees the interrupt
        // after the presenter call returns without scrolling.
        stopMoveThread();
        moveToPlayThread = new Thread(() -> moveToPlayPosition());
        moveToPlayThread.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilding happens only when orientation actually changes. Re-setting the adapter
        // re-creates item views for the new layout, and the play bar is detached, destroyed and
        // re-created so its view matches the new configuration.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            recyclerView.setAdapter(adapter);
            if (bottomPlayBar != null) {
                ((FrameLayout) findViewById(R.id.bottom_playbar)).removeView(bottomPlayBar.getView());
            }
            removeBottomPlayBar();
            initBottomPlayBar();
        }

        super.onConfigurationChanged(newConfig);
    }

    public void jumpToPositionFromSetting(int selection) {
        recyclerView.scrollToPosition(selection);
    }

    private void moveToPlayPosition() {
        long currentTimeMillis = System.currentTimeMillis();
        // Runs on the background thread from startMoveToPlay; the presenter receives the visible
        // range and returns the playing item's list position, or -1.
        int moveToPlaySelection = this.presenter.moveToPlaySelection(this.layoutManager.findFirstVisibleItemPosition(), this.layoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);
        LogPlus.d("moveToPlaySelection , took:" + (System.currentTimeMillis() - currentTimeMillis));
        // Thread.interrupted also clears the flag; a search interrupted by stopMoveThread ends
        // here without scrolling.
        if (Thread.interrupted()) {
            return;
        }
        if (moveToPlaySelection == -1) {
            return;
        }
        // The result is clamped to the last row. Example: with 50 items, a returned 57 becomes 49.
        if (moveToPlaySelection >= adapter.getItemCount()) {
            moveToPlaySelection = adapter.getItemCount() - 1;
        }
        // The stored mode defaults to 2. Modes 1 and 2 both jump instantly through
        // scrollToPosition, while any other value scrolls smoothly; every scroll is posted back to
        // the UI thread.
        int intShareprefence = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", getApplicationContext(), 2);
        LogPlus.d("moveMode:" + intShareprefence + " ,selection:" + moveToPlaySelection);
        if (1 == intShareprefence) {
            final int finalMoveToPlaySelection = moveToPlaySelection;
            this.runOnUiThread(() -> jumpToPosition(finalMoveToPlaySelection));
        } else if (2 == intShareprefence) {
            final int finalMoveToPlaySelection1 = moveToPlaySelection;
            this.runOnUiThread(() -> jumpToPositionFromSetting(finalMoveToPlaySelection1));
        } else {
            final int finalMoveToPlaySelection2 = moveToPlaySelection;
            this.runOnUiThread(() -> smoothJumpToPosition(finalMoveToPlaySelection2));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagHolder flagHolder) {
        // Refreshes only when the flag is true; a false FlagHolder is ignored.
        if (flagHolder.getFlag() && presenter != null) {
            presenter.refreshFileList();
        }
    }

    // 定位到指定文件所在的目录
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TextHolder locateFileEvent) {
        if (presenter instanceof FileExplorerActivityPresenter) {
            File file = new File(locateFileEvent.text);
            String absolutePath = file.getAbsolutePath();
            // Opens the file's parent folder when it exists, otherwise the path itself. Example:
            // "/sdcard/Music/a.flac" with an existing /sdcard/Music opens /sdcard/Music.
            String path = file.getParentFile() != null && file.getParentFile().exists()
                    ? file.getParentFile().getAbsolutePath() : absolutePath;
            ((FileExplorerActivityPresenter) presenter).updateDatas(new LocalMediaPath(path));
            // The sticky event is removed once handled, so it is not delivered again when the
            // activity registers the next time.
            EventBus.getDefault().removeStickyEvent(locateFileEvent);
        }
    }

    private void jumpToPosition(int selection) {
        recyclerView.scrollToPosition(selection);
    }

    public void smoothJumpToPosition(int selection) {
        recyclerView.smoothScrollToPosition(selection);
    }

    private void showList(MediaList list) {
        adapter.showAudioInfoList(list);
        findViewById(R.id.media_title_album).setVisibility(View.VISIBLE);
    }

    private void updateSongCountOnUi(int count) {
        // Safe to call from the counter thread, because the text change is always posted to the UI
        // thread.
        runOnUiThread(() -> showSongCount(count));
    }

    private void showSongCount(int count) {
        songCountText.setText(String.format(getString(R.string.total_), Integer.valueOf(count)));
    }

    private void onTitleClicked(View v) {
        // The tracks style is set before the presenter leaves the current level and then opens the
        // tracks dialog.
        TrackListController.setTracksUIStyle(0);
        if (presenter != null) {
            presenter.onBackPressed();
            presenter.showTracksDialog();
        }
    }

    public void registerSdCardReceiver() {
        // A new receiver is created on each resume, and unregisterSdCardReceiver drops it on
        // pause, so at most one is registered.
        sdCardReceiver = new MyReceiver();
        IntentFilter sdCardRefreshFilter = new IntentFilter();
        sdCardRefreshFilter.addAction("com.zalvira.music.sdCard.refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(sdCardReceiver, sdCardRefreshFilter);
    }

    public void unregisterSdCardReceiver() {
        if (sdCardReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sdCardReceiver);
            sdCardReceiver = null;
        }
    }

    private void clearFileCache() {
        FileIoManager.getInstance().clearCache();
    }

    private boolean longPressTriggered = false;
    private boolean longPressHandled = false;
    private float downX;
    private float downY;
    private long touchTime;
    private float moveX;
    private float moveY;
    private long lastTouchTime;

    private boolean isInsideLongPressWindow(MotionEvent event) {
        touchTime = System.currentTimeMillis();
        // Returns true only when more than 350 ms have passed since ACTION_DOWN and the finger is
        // under 20 px from the down point on both axes. Example: down at (100,200), then 400 ms
        // later at (110,215) returns true, while (130,200) returns false.
        if (touchTime - lastTouchTime > 350) {
            moveX = event.getX();
            moveY = event.getY();
            if (Math.abs(moveX - downX) < 20
                    && Math.abs(moveY - downY) < 20) {
                return true;
            }
        }
        return false;
    }

}
