/*
 * Shows a browsable list of folders and audio files and starts playback from it. A
 * FileFragmentPresenter handles navigation and calls back into showFiles and onDirChanged. Tapping
 * a folder asks the presenter to enter it. Tapping a file builds or reuses a playlist for that
 * folder and plays the matching track; cue, iso and m3u files first open a chooser of their
 * entries. Long presses on a row or on blank space open the adapter's option menu, except at
 * top-level storage folders. After a delete or paste, the adapter's update listener rebuilds or
 * trims the playing list. The filterFile preference decides whether rows come from currentFiles
 * and FileExplorer, or from fileAdapter.mData and currentPath.
 */
package com.zalvira.music.ui.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.event.ScrollPosition;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.FileFragmentPresenter;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.adapters.FileAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contract.FileNavigationView;

/**
 * 文件浏览碎片
 */
public class FileBrowserFragment2 extends Fragment implements FileNavigationView.FileNavigationViewHost {
    /**
     * Static and shared by every instance of this fragment. When true, checkTopLevel reports top
     * level, and long presses on folders and cue files return false without showing a menu.
     */
    public static boolean isStorageRoot = false;
    /**
     * Static list position and pixel offset of the first visible row. ScrollListener writes them
     * only when scrolling stops.
     */
    public static int firstVisiblePosition = 0, firstVisibleTop = 0;
    public static String offore_splite = "/";
    /**
     * 窗口视图
     */
    public View rootView;
    public List<File> cachedFiles = new ArrayList<File>();
    /**
     * Rows of the non-filter mode, set by showFiles. Click and long-press positions index straight
     * into it, so it must stay in the same order as the adapter's rows.
     */
    public List<File> currentFiles;
    /**
     * Playlist that taps and the entry chooser play from. openFileAt, updatePlaylist2 and
     * updatePlaylistAfterPaste each replace it, and clearPlaylist sets it to null.
     */
    public Playlist currentPlaylist;
    public Activity activity;
    /**
     * Time of the last ACTION_DOWN. A later touchTime more than 350 ms after it counts as a hold
     * on blank space.
     */
    public long lastTouchTime;
    public RelativeLayout loadingLayout;
    public ImageView backButton;
    public ListView listView;
    public TextView pathView;//当前路径条
    public TextView hintView;
    public ProgressBar progressBar;
    public FileAdapter fileAdapter;
    /**
     * Static folder path used in filter mode by checkTopLevel and by the blank-space hold.
     * updateCurrentFolder sets it to "/" at the root.
     */
    public static String currentPath;
    public FileExplorer explorer;
    public FileExplorer backupExplorer;
    /**
     * Copy of the NameString.Filter_file preference, re-read in onResume and initListeners. It
     * selects the data source and the current-directory source throughout the class.
     */
    public boolean filterFile;
    public float downX;
    public float downY;
    public float moveX;
    public float moveY;
    /**
     * True when the current gesture began outside any row, as decided on ACTION_DOWN by
     * pointToPosition.
     */
    public boolean blankTouch = false;
    public long touchTime;
    public FileNavigationView presenter;
    /**
     * Names listed in the entry chooser dialog. showPlaylistDialog replaces the list on each open.
     */
    public List<String> playlistEntries = new ArrayList<>();
    public List<File> savedFiles;
    public final boolean isActive = true;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so it lives
     * as long as the fragment instance.
     */
    public ScanReceiver refreshReceiver;
    /**
     * Set to false before a tap and to true whenever a new Playlist is created. It is passed to
     * Util.checkInfo_Player_Playlist before playing.
     */
    public boolean isNewPlaylist = false;
    /**
     * Dropped to null when the Scan_appoint broadcast arrives.
     */
    public List<File> pendingFiles;
    public View footView;

    /**
     * Long press on a row. It returns true (consumed) to suppress the click, and false at top
     * level so no menu appears. Folders get the menu directly. Cue files get it only if they parse
     * into at least one track. Other files get it only when metadata can be read.
     */
    public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // In filter mode the visible rows are the adapter's own data. currentFiles is
            // overwritten with it so the position below indexes the right list.
            if (filterFile) {
                if (fileAdapter != null)
                    currentFiles = fileAdapter.mData;
            }
            // Out-of-range or null rows are swallowed (true) so no click handler runs on a stale
            // index.
            if (currentFiles == null || currentFiles.isEmpty() || currentFiles.size() <= position || currentFiles.get(position) == null)
                return true;

            if (currentFiles.get(position).isDirectory()) {
                //判断是否是顶层目录
                if (filterFile) {
                    if (isStorageRoot)
                        return false;
                    if (checkTopLevel()) {
                        return false;
                    } else {
                        fileAdapter.showOptionMenu(position, fileAdapter.mData.get(position));
                    }
                } else {
                    if (isStorageRoot)
                        return false;
                    if (checkTopLevel()) {
                        return false;
                    } else {
                        fileAdapter.showOptionMenu(position, currentFiles.get(position));
                    }
                }
            } else {
                String extension = "";
                boolean isCue = false;
                MediaInfo mediaInfo = null;

                // The extension test is case-insensitive, so "Album.CUE" also counts as a cue
                // sheet.
                isCue = Util.getExtension(currentFiles.get(position).getAbsolutePath().toString()).equalsIgnoreCase("cue");

                if (isCue) {
                    List<AudioItem> audioItems = MetaDataProviderService.getProvider().getCueAudioList(currentFiles.get(position).getPath());
                    // A cue sheet with no parsable tracks ends here and consumes the press without
                    // any menu.
                    if (audioItems != null && audioItems.size() > 0) {

                    } else {
                        return true;
                    }

                    if (filterFile) {
                        if (isStorageRoot)
                            return false;
                        if (checkTopLevel()) {
                            return false;
                        } else {
                            fileAdapter.showOptionMenu(position, currentFiles.get(position));
                        }

                    } else {
                        if (isStorageRoot)
                            return false;
                        if (checkTopLevel()) {
                            return false;
                        } else {
                            fileAdapter.showOptionMenu(position, currentFiles.get(position));
                        }
                    }
                } else {
                    // For an iso image only the first MediaInfo is kept. It is just a presence
                    // test for offering the menu.
                    if (Util.getExtension(currentFiles.get(position).getAbsolutePath().toString()).equalsIgnoreCase("iso")) {
                        //  获取ISO
                        List<MediaInfo> mediaInfos = MetaDataProviderService.getProvider().getIsoMediaInfoList(currentFiles.get(position).getPath());
                        if (mediaInfos != null && mediaInfos.size() > 0) {
                            mediaInfo = mediaInfos.get(0);
                        }
                    } else {
                        mediaInfo = MetaDataProviderService.getProvider().getMetaInfoSync(currentFiles.get(position).getAbsolutePath());
                    }
                }

                // For a cue file mediaInfo is still null here, so this block does nothing and the
                // menu above is not shown twice.
                if (filterFile) {
                    if (mediaInfo != null) {
                        if (checkTopLevel()) {
                            return false;
                        }
                        fileAdapter.showOptionMenu(position, fileAdapter.mData.get(position));
                    }
                } else {
                    extension = Util.getExtension(currentFiles.get(position).getAbsolutePath().toString());
                    if (mediaInfo != null) {
                        if (checkTopLevel()) {
                            return false;
                        }
                        fileAdapter.showOptionMenu(position, currentFiles.get(position));
                    }
                }
            }


            return true;
        }
    }

    /**
     * Saves the resting scroll position. Updates are skipped while the list is moving, so the
     * static fields only hold idle positions.
     */
    public class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                if (view.getChildAt(0) != null) {
                    firstVisibleTop = view.getChildAt(0).getTop();
                }
                if (listView != null) {
                    firstVisiblePosition = listView.getFirstVisiblePosition();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for later use. onCreate registers the receiver with this activity, so it must be
        // set before onCreate runs.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the NameString.Scan_appoint action is registered. ScanReceiver handles any other
        // action only if it arrives through this filter.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction(NameString.Scan_appoint);
        refreshReceiver = new ScanReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, receiverFilter);
        // Installs the sort strategy that SortFile uses. Both file lists and URI lists are sorted
        // through SortUtils.
        SortFile.getInstance(new SortFile.FileSort() {
            @Override
            public List<File> getFileToSort(List<File> mData) {
                return SortUtils.getInstance().getFilesort(mData);
            }

            @Override
            public List<String> getFileUrisToSort(List<File> mData) {
                return SortUtils.getInstance().getFileUrissort(mData);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. initViews creates listView and fileAdapter, which initListeners
        // needs. The presenter is created next, because updateDatas calls into it. The back button
        // reads presenter only when clicked.
        rootView = inflater.inflate(R.layout.activity_select_item_2, container, false);
        initViews(rootView);//初始化Views
        initListeners();//初始化点击监听
        presenter = new FileFragmentPresenter();
        presenter.getView(this, getActivity());
        updateDatas();
        return rootView;
    }

    /**
     * Returns the scroll position stored for a path, or null if none has been stored.
     */
    public final ScrollPosition getPresenter(String path) {
        return presenterMap.get(path);
    }

    public final void putPresenter(String path, ScrollPosition presenter) {
        presenterMap.put(path, presenter);
    }

    /**
     * Per-folder scroll positions keyed by path. A put for an existing path replaces the earlier
     * value.
     */
    public HashMap<String, ScrollPosition> presenterMap = new HashMap<String, ScrollPosition>();

    public class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refsh_Sacn_file")) {
                // Saved storage roots under the "PATH" key replace the list when present.
                // Otherwise the list shows the external storage directory.
                String[] pathStrings = ShareprefenceTool.getInstance().getSringArraySharedPreference("PATH", activity);
                if (pathStrings.length > 0) {
                    fileAdapter.setdata(pathStrings);
                } else {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    fileAdapter.setdata(path, null);
                }
                fileAdapter.notifyDataSetChanged();

            } else if (intent.getAction().equals(NameString.Scan_appoint)) {
                // Re-binds the listeners, which also re-reads the filter preference. It then drops
                // any pending files, cancels selection and clears the selected paths, leaving the
                // list in a fresh state.
                initListeners();
                fileAdapter.notifyDataSetChanged();
                pendingFiles = null;
                fileAdapter.cancelSelect();
                fileAdapter.mSelectedItemPath.clear();
            }
        }
    }

    public IntentFilter receiverFilter;

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a change made elsewhere to the filter setting takes effect on
        // return.
        filterFile = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, activity, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        //移除广播接收者
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * 初始化Views
     */
    private void initViews(View rootView) {
        if (rootView == null)
            return;
        listView = (ListView) rootView.findViewById(R.id.listViewResult2);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        backButton = (ImageView) rootView.findViewById(R.id.btnLeftHead);
        backButton.setVisibility(View.VISIBLE);

        pathView = (TextView) rootView.findViewById(R.id.tvRightHead);
        // Long paths are cut at the start so the end of the current folder name stays visible.
        pathView.setEllipsize(TextUtils.TruncateAt.START);
        // Needs listView, so it must come after the findViewById above.
        setupTouchListener(rootView);

        hintView = (TextView) rootView.findViewById(R.id.tips_empty);
        hintView.setVisibility(View.GONE);
        footView = rootView.findViewById(R.id.foot_items);
        rootView.findViewById(R.id.pop_dialog_button_layout).setVisibility(View.INVISIBLE);
        fileAdapter = new FileAdapter(activity, listView);

        fileAdapter.isEsMode = true;
        fileAdapter.setUpdatePlaylistListener(new FileAdapter.UpdateListener() {
            @Override
            public void updatePlaylist(String folder, int state, List<String> datas, List<String> list2) {
                // In non-filter mode the adapter's data becomes currentFiles and the old list is
                // kept in savedFiles. The playlist helpers below read currentFiles.
                if (!filterFile)//仅在非过滤模式下
                {
                    savedFiles = currentFiles;
                    currentFiles = FileBrowserFragment2.this.fileAdapter.mData;
                }
                // Only a successful delete or paste with a non-null folder updates the playlist.
                // Every other state is ignored.
                if (folder != null && state == fileAdapter.STATE_DELETE) {//删除成功
                    FileBrowserFragment2.this.updatePlaylist2(folder, list2);
                } else if (folder != null && state == fileAdapter.STATE_PASTER) {//粘贴成功
                    FileBrowserFragment2.this.updatePlaylistAfterPaste(folder, datas, list2);

                }
            }
        });


        currentPlaylist = fileAdapter.getCurPlaylist();
        fileAdapter.setFootView(footView);
        if (fileAdapter != null)
            listView.setAdapter(fileAdapter);
    }

    /**
     * Detects a hold on empty space. The finger must go down outside any row. Then a MOVE or UP
     * event more than 350 ms later, within 20 px of the start on both axes, opens the menu for the
     * current folder at position -1. For example, down at (100, 500), then up 400 ms later at
     * (110, 505), gives offsets of 10 and 5 and shows the menu. Each branch returns false, so
     * normal scrolling and clicks still happen.
     */
    private void setupTouchListener(View rootView) {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //  记录
                    lastTouchTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    blankTouch = false;
                    // INVALID_POSITION means the touch is below the last row or between rows, so
                    // only blank space arms the hold.
                    if (listView.pointToPosition((int) downX, (int) downY) == AdapterView.INVALID_POSITION) {
                        blankTouch = true;
                    }
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (blankTouch) {
                        if (checkTopLevel())
                            return false;
                        touchTime = System.currentTimeMillis();

                        if (touchTime - lastTouchTime > 350) {
                            moveX = event.getX();
                            moveY = event.getY();
                            if (Math.abs(moveX - downX) < 20 && Math.abs(moveY - downY) < 20) {
                                if (!filterFile) {
                                    // Non-filter mode reads the folder from FileExplorer; filter
                                    // mode reads currentPath. The folder must be readable and the
                                    // path label non-empty.
                                    if (!checkTopLevel() && !pathView.getText().equals("")) {
                                        if (new File(FileExplorer.getInstance().getCurrentDirName()).canRead()) {
                                            Dialog dialog = fileAdapter.mDialog;
                                            // The menu opens only when no dialog exists or the
                                            // previous one has closed, so repeated MOVE events
                                            // during one hold do not stack dialogs.
                                            if (dialog == null) {
                                                fileAdapter.showOptionMenu(-1, new File(FileExplorer.getInstance().getCurrentDirName()));
                                            } else if (!dialog.isShowing()) {
                                                fileAdapter.showOptionMenu(-1, new File(FileExplorer.getInstance().getCurrentDirName()));
                                            }
                                        }
                                    }
                                } else {
                                    if (!checkTopLevel() && !pathView.getText().equals("")) {
                                        File file = new File(currentPath);
                                        if (file.canRead()) {
                                            Dialog dialog = fileAdapter.mDialog;
                                            if (dialog == null) {
                                                fileAdapter.showOptionMenu(-1, new File(currentPath));
                                            } else if (!dialog.isShowing()) {
                                                fileAdapter.showOptionMenu(-1, new File(currentPath));
                                            }
                                        }


                                    }
                                }


                            }

                        }
                    }
                    return false;
                }
                // The same test runs on release, so a hold that produced no qualifying MOVE event
                // still opens the menu when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (blankTouch) {
                        if (checkTopLevel())
                            return false;
                        touchTime = System.currentTimeMillis();
                        if (touchTime - lastTouchTime > 350) {
                            moveX = event.getX();
                            moveY = event.getY();
                            if (Math.abs(moveX - downX) < 20 && Math.abs(moveY - downY) < 20) {

                                if (!filterFile) {
                                    if (!checkTopLevel() && !pathView.getText().equals("")) {
                                        if (new File(FileExplorer.getInstance().getCurrentDirName()).canRead()) {
                                            if (fileAdapter.mDialog == null)
                                                fileAdapter.showOptionMenu(-1, new File(FileExplorer.getInstance()
                                                        .getCurrentDirName()));
                                            else if (!fileAdapter.mDialog.isShowing())
                                                fileAdapter.showOptionMenu(-1, new File(FileExplorer.getInstance().getCurrentDirName()));
                                        }

                                    }
                                } else {
                                    if (!checkTopLevel() && !pathView.getText().equals("")) {
                                        File file = new File(currentPath);
                                        if (file.canRead()) {
                                            if (fileAdapter.mDialog == null)
                                                fileAdapter.showOptionMenu(-1, new File(currentPath));
                                            else if (!fileAdapter.mDialog.isShowing())
                                                fileAdapter.showOptionMenu(-1, new File(currentPath));
                                        }
                                    }

                                }
                            }

                        }
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 初始化点击监听
     */
    private void initListeners() {

        explorer = FileExplorer.getInstance();

        Recorder.GetInstacne().set_which_menu_option(5);
        // Re-read here as well, because the Scan_appoint broadcast calls this method again.
        filterFile = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, activity, false);

        listView.setOnItemLongClickListener(new ItemLongClickListener());

        listView.setOnScrollListener(new ScrollListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //文件夹处理
                File selectedFile = filterFile ? fileAdapter.mData.get(position) : currentFiles.get(position);

                if (selectedFile.isDirectory()) {
                    openDirectory(selectedFile);
                    return;
                } else {
                    openFileAt(selectedFile, position);

                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The presenter decides what the parent is and reports back through showFiles and
                // onDirChanged.
                presenter.backToParentDir();
            }
        });
    }

    /**
     * 更新数据
     */
    private void updateDatas() {
        presenter.updateDatas();
    }

    /**
     * 更新当前文件夹
     */
    public final void updateCurrentFolder() {
        // A missing, empty or "/" folder counts as the root. currentPath becomes "/" while the
        // label reads "/storage", and the back button is hidden.
        if (fileAdapter.currentFolder == null || fileAdapter.currentFolder.path.isEmpty() || fileAdapter.currentFolder.path.equals("/")) {
            currentPath = "/";
            pathView.setText("/storage");
            backButton.setVisibility(View.INVISIBLE);
        } else {
            currentPath = fileAdapter.currentFolder.path;
            pathView.setText(currentPath);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {

        return null;
    }

    @Override
    public boolean isBatchModeActive() {
        // Reports true whenever the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int count) {
        // The count is not used. The list is just redrawn.
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUI() {
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDirChanged(String path) {
        pathView.setText(path);
    }

    @Override
    public void showFiles(List<File> files) {
        // Presenter callback. currentFiles and the adapter get the same list, which keeps click
        // indices aligned with rows.
        currentFiles = files;
        fileAdapter.setdata(files);
    }


    /**
     * 打开文件夹
     */
    public final void openDirectory(File file) {
        presenter.goToDir(file.getPath());
    }

    /**
     * 打开当前文件夹下的文件
     */
    public final void openFileAt(File file, int position) {

        // Files and folder come from currentFiles and the file's parent in non-filter mode. In
        // filter mode they come from adapter data and the adapter's current folder.
        List<File> files = null;
        String folder = null;
        if (!filterFile) {
            files = currentFiles;
            folder = file.getParent();
        } else {
            files = fileAdapter.mData;
            folder = fileAdapter.currentFolder.path;
        }


        // Nothing is played when the list holds no plain file at all, since the playlist is named
        // after the first one.
        File firstFile = getFirstFile(files);

        if (firstFile == null || firstFile.getPath() == null) {
            return;
        }

        // Cleared first so it reports only whether the call below created a list.
        isNewPlaylist = false;
        Playlist createdPlaylist = createPlaylistIfNeeded(files, folder);
        // A null result means the playing list can be reused, so it becomes the current one.
        currentPlaylist = createdPlaylist != null ? createdPlaylist : SydaVik.getInstance().getCurrentPlayingList();


        //判断文件类型
        int location = 0;
        if (!isPlaylistFile(file)) {
            // Rows list folders first, so subtracting the folder count gives the file's original
            // index. For example, row 5 with 3 folders gives index 2. originalIndex2RealIndex then
            // maps that to the playlist's own index.
            location = position - FileExplorer.getInstance().getDirList().size();
            location = currentPlaylist.originalIndex2RealIndex(location);
            // Playback starts only when the check returns false.
            if (!Util.checkInfo_Player_Playlist(activity, isNewPlaylist, false, currentPlaylist, location)) {
                SydaVik.getInstance().playRealIndex(currentPlaylist, location, 0);
            }

        } else {
            // Cue, iso, m3u and m3u8 files open a chooser instead of playing at once.
            showPlaylistDialog(file, position);
        }
    }


    public final void showPlaylistDialog(final File file, final int position) {
        final CommonDialog dialog = new CommonDialog(activity, R.style.MyDialog, 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMaxItems(6);
        dialog.inflateContent(R.layout.cue_alert_dialog_list);
        ListView pop_dialog_listview = (ListView) dialog.getCustomView().findViewById(R.id.cue_listview);
        View sure = dialog.firstText;
        dialog.titleView.setText(file.getName());

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        playlistEntries.clear();
        try {
            // If the file cannot be read, the chooser opens with no entries.
            playlistEntries = getPlaylistEntries(currentPlaylist, file, position);
        } catch (IOException e) {
            playlistEntries = new ArrayList<>();
        }

        pop_dialog_listview.setAdapter(new DialogAdapter(activity, playlistEntries));
        pop_dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                       @Override
                                                       public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                                           //计算出实际的序号
                                                           int realPosition = currentPlaylist.originalIndex2RealIndex(position - FileExplorer.getInstance().getDirList().size()) + index;
                                                           //播放时，设置播放列表为当前列表
                                                           SydaVik.getInstance().setPlaylist(currentPlaylist);
                                                           if (!Util.checkInfo_Player_Playlist(activity, isNewPlaylist, false, currentPlaylist, realPosition))
                                                               currentPlaylist.playRealIndex(realPosition);
                                                           dialog.cancel();
                                                           // Runs after cancel, whatever the check above
                                                           // decided.
                                                           Util.moveToPlayView(activity);
                                                       }
                                                   }
        );

        dialog.show();
    }

    /**
     * m3u and m3u8 entries are read from the file. Other types take their names from the playlist
     * items under this row.
     */
    public final List<String> getPlaylistEntries(Playlist playlist, File file, int position) throws IOException {
        String type = Util.getExtension(file.getPath().toString());
        if (type.equalsIgnoreCase("m3u") || type.equalsIgnoreCase("m3u8")) {
            return readM3uEntries(file);
        } else {
            return getPlaylistNames(playlist, position);
        }

    }

    /**
     * Shifts the row past the folders, as openFileAt does, then collects the names of that row's
     * items. Null items are skipped, and a null list gives an empty result.
     */
    public final List<String> getPlaylistNames(Playlist playlist, int position) {
        List<String> names = new ArrayList<>();
        position = position - FileExplorer.getInstance().getDirList().size();
        List<AudioItem> audioItems = playlist.getAudioListByOriginalIndex(position);
        if (audioItems != null) {
            for (AudioItem audioItem : audioItems) {
                if (audioItem != null)
                    names.add(audioItem.name);
            }
        }
        return names;
    }

    public final List<String> readM3uEntries(File file) throws IOException {
        List<String> entries = new ArrayList<>();
        FileInputStream is = new FileInputStream(file);
        // The reader decodes with the charset name that Util.converfile returns for the file's
        // path.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, com.zalvira.music.sydavik.utils.Util.converfile(file.getAbsolutePath())));
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
            // A line starting with "#" is skipped. Blank lines are kept and yield empty
            // names.
            if (line.trim().startsWith("#"))
                continue;
            String displayName = parseEntryName(file, line);
            entries.add(displayName);
        }
        return entries;
    }

    /**
     * Backslashes become slashes, then the name is the last path segment up to its first dot. For
     * example, "C:\Music\song.flac" becomes "song", and "/a/01. Intro.mp3" becomes "01". Each
     * branch computes the name the same way.
     */
    public final String parseEntryName(File file, String line) {
        String entryPath = line.replaceAll("\\\\", "/");
        String displayName = "";
        if (entryPath.startsWith("/")) {
            String[] nameStrs = entryPath.split("/");
            displayName = nameStrs[nameStrs.length - 1].split("\\.")[0];
        } else {
            String basePath = file.getParent() + File.separator;
            if (entryPath.startsWith(".")) {
                String[] nameStrs = entryPath.split("/");
                displayName = nameStrs[nameStrs.length - 1].split("\\.")[0];
            } else {
                String[] nameStrs = entryPath.split("/");
                displayName = nameStrs[nameStrs.length - 1].split("\\.")[0];
            }
        }
        return displayName;
    }

    /**
     * 获取当前文件夹下第一个非文件夹的文件
     */
    public final File getCurrentFile() {
        // Same source rule as clicks: the first plain file of currentFiles, or of adapter data in
        // filter mode, or null.
        File firstFile = null;
        if (!filterFile) {
            firstFile = getFirstFile(currentFiles);
        } else {

            firstFile = getFirstFile(fileAdapter.mData);
        }
        return firstFile;
    }

    /**
     * 创建播放列表
     *
     * @param files         当前文件列表
     * @param currentFolder 当前文件夹路径
     * @return 新建的播放列表，无需新建时为null
     */
    public final Playlist createPlaylistIfNeeded(List<File> files, String currentFolder) {
        // Returns a new list when nothing is playing or Recorder.Playlist_update is set, and
        // clears that flag. Otherwise it returns a new list only when the playing list's name
        // differs from the folder's name, or the first file differs from currentPlaylist's first
        // item. It returns null for reuse. files must contain a plain file.
        Playlist playlist = null;
        File firstFile = getFirstFile(files);
        Playlist curPlaylist = SydaVik.getInstance().getCurrentPlayingList();
        if (curPlaylist == null || Recorder.Playlist_update) {
            Recorder.setPlaylistNotUpdate();
            playlist = Playlist.create(Recorder.getPlaylistName(firstFile.getPath()), currentFolder, null);
            isNewPlaylist = true;

        } else {
            String first_path = "";
            // A missing first item yields the string "null", which no real path equals, so a new
            // list is created.
            IPlaylist.PlaylistItemInfo itemInfo = currentPlaylist.getItemInfo(0);
            if (itemInfo != null)
                first_path = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            else
                first_path = "null";
            if (!curPlaylist.name().equals(Recorder.getPlaylistName(currentFolder)) || !firstFile.getPath().equals(first_path)) {
                playlist = Playlist.create(Recorder.getPlaylistName(firstFile.getPath()), currentFolder, null);
                isNewPlaylist = true;
            }
        }

        return playlist;
    }

    /**
     * Walks past leading folders to the first plain file. For example, [dirA, dirB, x.mp3] gives
     * x.mp3. It returns null for an empty or null list, a list of only folders, or when a null
     * element is reached.
     */
    public final File getFirstFile(List<File> files) {
        if (files == null || files.size() == 0) {
            return null;
        }

        File firstFile = files.get(0);
        int index = 1;
        while (firstFile != null && firstFile.isDirectory()) {
            if (index < files.size()) {
                firstFile = files.get(index++);
            } else {
                firstFile = null;
            }
        }
        return firstFile;
    }

    /**
     * 判断是否为播放列表文件
     */
    public final boolean isPlaylistFile(File file) {
        String type = Util.getExtension(file.getPath().toString());
        // Case-insensitive match on the four container or list extensions. A null extension counts
        // as false.
        return type != null && (type.equalsIgnoreCase("cue") || type.equalsIgnoreCase("iso") || type.equalsIgnoreCase("m3u") || type.equalsIgnoreCase("m3u8"));
    }

    /**
     * True at root-like folders where menus are suppressed. "/sdcard" is never top level.
     * isStorageRoot and "/storage" always are. So is a folder whose parent is null or "/", such as
     * "/mnt", and "/storage/emulated" itself. For example, "/storage/emulated/0" has parent
     * "/storage/emulated", so it gives false.
     */
    private boolean checkTopLevel() {
        if (filterFile) {
            // currentPath is only set by updateCurrentFolder, so filter mode needs that call
            // before this runs.
            if (currentPath.equals("/sdcard")) {
                return false;
            }
            //判断是否是外部存储路径
            if (isStorageRoot || currentPath.equals("/storage")) {
                return true;
            }

            String path = currentPath;
            File file = new File(path);
            if (new File(currentPath).getParent() == null) {
                return true;
            }
            if (new File(currentPath).getParent().equals("/")) {
                return true;
            }

            if (!new File(currentPath).getPath().equals("/storage/emulated")) {
                return false;
            }
            return true;
        } else {
            // Non-filter mode applies the same rules to FileExplorer's current directory.
            if (FileExplorer.getInstance().mCurrentDirectory.getPath().equals("/sdcard")) {
                return false;
            }
            if (isStorageRoot || FileExplorer.getInstance().mCurrentDirectory.getPath().equals("/storage")) {
                return true;
            }

            //判断是否是外部存储路径
            String path = FileExplorer.getInstance().mCurrentDirectory.getPath();
            File file = new File(path);
            if (file.getParent() == null) {
                return true;
            }
            if (file.getPath().equals("/")) {
                return true;
            }

            if (file.getParent().equals("/")) {
                return true;
            }

            if (file.getPath().equals("/storage/emulated")) {
                return true;
            }
            return false;
        }
    }

    private boolean containsPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        for (File file : cachedFiles) {
            if (file == null) continue;

            if (file.getAbsolutePath().equals(path)) {
                return true;
            }
        }

        return false;
    }

    /**
     * After a delete, rebuilds the playing list from the folder and keeps the current track
     * selected via findCurrentPosition. It stops when no plain file is shown, nothing is playing,
     * or Recorder.Playlist_update is set. Any exception only prints a console line.
     */
    public final void updatePlaylist2(String path, List<String> list2) {
        String first_path = "null";
        try {

            currentPlaylist = SydaVik.getInstance().getCurrentPlayingList();
            File currentFile = getCurrentFile();
            if (currentFile == null || currentFile.getPath() == null) {
                return;
            }

            if (currentPlaylist == null || Recorder.Playlist_update) {
                return;
            }
            // Starts as Playlist.sign plus "null", and becomes the first item's cue name when it
            // has one. This lets a cue-based first item match by cue name.
            String ppath_2 = Playlist.sign + "null";
            AudioItem item = currentPlaylist.get(0);
            if (item == null) {
                IPlaylist.PlaylistItemInfo itemInfo = currentPlaylist.getItemInfo(0);
                if (itemInfo != null)
                    first_path = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            } else {
                first_path = item.path;
                String _p = item.cuename;
                if (_p != null)
                    ppath_2 = _p;
            }
            String path_2 = currentFile.getPath();
            SydaVik sp = SydaVik.getInstance();
            if (!filterFile) {
                List<File> files = FileExplorer.getInstance().getFileList();
                // The list is left alone only when all four tests fail: the name differs, the size
                // differs from the folder's files, and the shown first file matches neither the
                // first path nor the cue name.
                if (!currentPlaylist.name().equals(Recorder.getPlaylistName(currentFile.getPath())) && currentPlaylist.size() != files.size() && !path_2.equals(first_path) && !path_2.equals(ppath_2)) {
                    return;
                }
                currentPlaylist = Playlist.create(Recorder.getPlaylistName(currentFile.getPath()), path, null);
                isNewPlaylist = true;
                sp.setPlaylist(currentPlaylist);
                // The rebuilt list is set as current before its position is restored, so the
                // player keeps the same track.
                currentPlaylist.setPosition(findCurrentPosition(currentPlaylist));
            } else {
                List<File> files = fileAdapter.getFileList(fileAdapter.filepathss);
                if (!currentPlaylist.name().equals(Recorder.getPlaylistName(currentFile.getPath())) && currentPlaylist.size() != files.size() && !path_2.equals(first_path) && !path_2.equals(ppath_2)) {
                    return;
                }
                currentPlaylist = Playlist.create(Recorder.getPlaylistName(currentFile.getPath()), fileAdapter.currentFolder.path, null);
                isNewPlaylist = true;
                sp.setPlaylist(currentPlaylist);
                currentPlaylist.setPosition(findCurrentPosition(currentPlaylist));
            }

        } catch (Exception e) {
            System.out.println("error : update playlist ");
        }

    }

    /**
     * After a paste, acts only when the playing track lives in the pasted-into folder. If the
     * shown files are in that folder, the list is rebuilt and the track relocated. Otherwise, the
     * selected pasted items found in list2 are removed from the playing list and its position
     * shifted to match.
     */
    public final void updatePlaylistAfterPaste(String folder, List<String> data, List<String> list2) {
        if (currentPlaylist == null) return;
        AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
        String path_item = getPlayingPath(audioItem);
        // getPlayingPath returns the string "null" when no path is known, so that string also
        // means nothing to do.
        if (path_item == null || path_item.equals("null")) {
            return;
        }
        int index_3 = path_item.lastIndexOf("/");
        if (index_3 < 0) {
            return;
        }
        // Folder part of the playing path. For example, "/sdcard/Music/a.mp3" gives
        // "/sdcard/Music".
        String compare_path = path_item.substring(0, index_3);
        if (!folder.equals(compare_path)) {
            return;
        }
        File currentFile = getCurrentFile();
        if (currentFile == null || currentFile.getPath() == null)
            return;
        List<File> files = null;
        if (!filterFile) {
            files = currentFiles;
        } else {
            files = fileAdapter.mData;
        }
        // The gap between position and original index is added back below to turn a row-based
        // index into a real one.
        int position = currentPlaylist.getPosition();
        int indexOrig = currentPlaylist.getCurrentPositionOrigIndex();
        if (currentFile.getParent().equals(folder)) {
            currentPlaylist = Playlist.create(Recorder.getPlaylistName(currentFile.getPath()), folder, null);
            int position_play = 0, count = 0;
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                if (file.isDirectory()) {
                    count++;
                    continue;
                }
                if (file.getPath().equals(path_item)) {
                    if (file.length() == new File(path_item).length()) {
                        position_play = i;
                        break;
                    }
                }
            }

            // The matched row minus the folders before it gives the file index, and the position
            // offset is then added. For example, [dirA, dirB, a.mp3, b.mp3] with b.mp3 playing
            // gives 3 - 2 = 1. If nothing matches, the value starts at 0 minus all folders, and it
            // is applied only when not negative.
            position_play = position_play - count;
            position_play = position_play + (position - indexOrig);
            if (audioItem != null && position_play >= 0) {
                currentPlaylist.setPosition(position_play);
                SydaVik.getInstance().setPlaylist(currentPlaylist);
            }
        } else {

            // positionMap keys come in pairs: "i" maps to a File and "ib" to a Boolean. Every "i"
            // key must have its "ib" partner, or the unboxing at the check below fails.
            Map positionMap = fileAdapter.getSelectedPositionmap();
            List<String> positionMap_float = new ArrayList<>();
            List<File> copyFile = fileAdapter.getCopyDatas();
            if (copyFile.size() == 0)
                return;
            // Copied items whose paths are in list2 are dropped. Folders left in the remainder
            // start the subfolder offset.
            List<File> fileList = removeFiles(copyFile, list2);
            if (fileList.size() == 0)
                return;
            if (fileList.get(0).getPath() != null) {

                currentPlaylist = SydaVik.getInstance().getCurrentPlayingList();
                int subfolder = 0;
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isDirectory())
                        subfolder++;

                }
                // Selected rows that are marked true and were pasted from list2 are queued for
                // removal. Any other selected row adds to the offset.
                for (int i = 0; i < copyFile.size(); i++) {
                    if (positionMap.containsKey("" + i)) {

                        if ((Boolean) positionMap.get(i + "b") && list2.contains(((File) positionMap.get("" + i)).getPath())) {
                            positionMap_float.add("" + i);
                        } else
                            subfolder++;
                    }
                }

                boolean flag = false;
                int total_position = 0;
                // Each removal index shrinks by the offset and by the rows already removed. The
                // position moves back by the removals made before the first queued row past it.
                // For example, with position 5, offset 1 and rows [2, 7]: index 1 is removed, then
                // 7 - 1 = 6 > 5 sets position 4, and index 5 is removed.
                for (int i = 0; i < positionMap_float.size(); i++) {
                    int rplayPosition = Integer.parseInt(positionMap_float.get(i)) - subfolder - total_position;
                    int temp = total_position;
                    if (!flag && (Integer.parseInt(positionMap_float.get(i)) - subfolder) > position) {
                        currentPlaylist.setPosition(position - temp);
                        flag = true;
                    }
                    currentPlaylist.remove(rplayPosition);
                    total_position++;
                }
                if (!flag) {
                    currentPlaylist.setPosition(position - total_position);
                }
                SydaVik.getInstance().setPlaylist(currentPlaylist);
            }
        }
    }


    /**
     * Path of the playing item, or of currentPlaylist's first item when nothing is playing. It is
     * "null" when neither exists, and currentPlaylist must be non-null in that case.
     */
    public final String getPlayingPath(AudioItem audioItem) {
        String path_item = "null";
        if (audioItem == null) {
            IPlaylist.PlaylistItemInfo itemInfo = currentPlaylist.getItemInfo(0);
            if (itemInfo != null)
                path_item = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        } else {
            path_item = audioItem.path;
        }
        return path_item;
    }


    /**
     * Returns a new list, leaving the input untouched, without the files whose paths appear in
     * list2.
     */
    public final List<File> removeFiles(List<File> fileList, List<String> list2) {
        List<File> files = new ArrayList<>();
        for (File file : fileList) {
            files.add(file);
        }
        for (int i = 0; i < list2.size(); i++) {
            for (int j = 0; j < files.size(); j++) {
                if (list2.get(i).equals(files.get(j).getPath())) {
                    files.remove(j);
                }
            }
        }
        return files;
    }

    // 在播放列表中定位当前播放的曲目
    public final int findCurrentPosition(Playlist playlist) {
        // Works from the playing item if there is one, otherwise from the playing audio info.
        AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
        AudioInfoBase audioItembase = SydaVik.getInstance().getCurrentPlayingAudioInfo();
        if (playlist == null || (audioItem == null && audioItembase == null))
            return 0;
        String name = "";
        String path_1a = "";
        if (audioItem != null) {
            name = audioItem.name;
            path_1a = audioItem.path;

        } else if (audioItembase != null) {
            name = (String) audioItembase.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
            path_1a = (String) audioItembase.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        }

        for (int i = 0; i < playlist.size(); i++) {
            IPlaylist.PlaylistItemInfo itemInfo = playlist.getItemInfo(i);
            if (itemInfo == null)
                continue;
            String suffix = Util.getExtension(path_1a);
            String path = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            // Tracks inside a cue or iso share one container path, so they must match by name as
            // well. Other files match by path alone.
            if (suffix != null && (suffix.equalsIgnoreCase("cue") || suffix.equalsIgnoreCase("iso"))) {
                String name_2 = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
                if (name.equals(name_2) && path_1a.equals(path)) {
                    return i;
                }
            } else {
                if (path_1a.equals(path)) {
                    return i;
                }
            }


        }
        // 0 is also returned when nothing is playing or nothing matches, which looks the same as a
        // match at the first item.
        return 0;
    }

    public void markPlaylistUpdated() {
        // Makes the next createPlaylistIfNeeded build a fresh list, and makes updatePlaylist2
        // return early until that happens.
        Recorder.Playlist_update = true;
    }

    // 提供清空playlist的方法
    public void clearPlaylist() {
        // Leaves currentPlaylist null. updatePlaylistAfterPaste then returns at once, and
        // openFileAt falls back to the playing list if it needs one.
        currentPlaylist = null;
    }

}
