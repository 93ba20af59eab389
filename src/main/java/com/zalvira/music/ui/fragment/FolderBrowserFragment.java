/*
 * Lets the user browse device folders in a list, starting from a list of storage roots and going
 * into a directory when it is clicked. Each folder load goes through a FileExplorer whose
 * getAllData answers through a SortCallback; the callback fills the DownloadPathAdapter and hides
 * the progress bar. Going back returns to the storage-root list when the current folder is one of
 * rootFiles. Otherwise it asks the explorer for the parent and restores the scroll state saved
 * when the folder was entered. The static root flag, path and scroll fields are shared by every
 * instance.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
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
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sortlistview.SortListController;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.DownloadPathAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderBrowserFragment extends Fragment {

    private Activity activity;
    private ListView listView;
    private DownloadPathAdapter adapter;
    private ImageView backButton;
    private FolderChangeListener folderChangeListener;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    /**
     * rootFiles holds the storage roots from the last showStorageRoots call, and isStorageRoot
     * compares paths against it; currentFiles is the list most recently handed to the adapter.
     */
    private List<File> currentFiles, rootFiles = new ArrayList<File>();
    /**
     * The last loaded list and the explorer that produced it, assigned again after each folder
     * click and in each load callback.
     */
    private List<File> savedFiles;
    private TextView pathText, hintText;
    private View emptyView;
    /**
     * Static, so these values outlive a single fragment instance: the first visible row and its
     * top offset in pixels, refreshed whenever scrolling goes idle.
     */
    private static int scrollPosition, scrollOffset;
    /**
     * True while the storage-root list is shown; isRootPath treats every path as root while it is
     * set, which disables the empty-area long press.
     */
    private static boolean atRoot = true;
    private static String ROOT_PATH = "/";
    private FileExplorer explorer = new FileExplorer();
    private FileExplorer savedExplorer;
    /**
     * Usually mirrors the path label, but showStorageRoots sets it to "/" while the label reads
     * "/storage".
     */
    public static String currentPath;
    /**
     * Keyed by the path of a folder opened by a click, and holding the parent list's scroll state
     * at that moment, so goBack can restore it when that folder is left.
     */
    private HashMap<String, ScrollPosition> scrollPositions = new HashMap<String, ScrollPosition>();
    private static final String[] SUPPORTED_EXTENSIONS = {};
    private View rootView;

    // Loading state listener
    public interface LoadingListener {
        void onLoadingChanged(boolean isLoading);
    }

    private LoadingListener loadingListener;

    /**
     * The listener gets false when a clicked folder finishes loading and true when goBack returns
     * to the storage roots.
     */
    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    private void notifyLoadingChanged(boolean loading) {
        if (loadingListener != null) {
            loadingListener.onLoadingChanged(loading);
        }
    }

    /**
     * Looks up every view in the inflated layout and binds a new adapter to the activity stored in
     * onAttach, so it needs the fragment attached; it must run before initListeners, which uses
     * these fields.
     */
    private void bindViews(View view) {
        if (view == null) {
            return;
        }

        listView = (ListView) view.findViewById(R.id.list_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.GONE);

        backButton = (ImageView) view.findViewById(R.id.btn_back_item);
        backButton.setVisibility(View.VISIBLE);
        pathText = (TextView) view.findViewById(R.id.file_fragment_text);

        setupTouchListener(view);

        hintText = (TextView) view.findViewById(R.id.button_footer_text);
        hintText.setVisibility(View.GONE);

        adapter = new DownloadPathAdapter(activity, listView);
        adapter.isEsMode = true;
        listView.setAdapter(adapter);
    }

    /**
     * Fills the list with the storage roots, then attaches the scroll, item-click and back-button
     * listeners.
     */
    private void initListeners() {
        if (initStorageRoots()) {
            explorer.getAllData(new SortCallback() {
                @Override
                public void UpdateDate(List<File> j) {
                    progressBar.setVisibility(View.INVISIBLE);
                    currentFiles = j;
                    if (savedFiles == null) {
                        adapter.setdata(currentFiles);
                    } else {
                        atRoot = false;
                        adapter.setdata(savedFiles);
                        explorer = savedExplorer;
                    }
                    savedFiles = currentFiles;
                    savedExplorer = explorer;
                    // Finish loading
                    listView.setSelectionFromTop(0, 0);
                }
            });
            pathText.setText(explorer.getCurrentDirName());
            notifyFolderChanged(new File(explorer.getCurrentDirName()));
            currentPath = pathText.getText().toString();
        }

        listView.setOnScrollListener(new ScrollStateListener());
        listView.setOnItemClickListener(new ItemClickListener());
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Accepts a name only when Util.getExtension returns a non-null extension that matches an
     * entry of SUPPORTED_EXTENSIONS, ignoring case.
     */
    private FilenameFilter extensionFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            for (String s : SUPPORTED_EXTENSIONS) {
                if (Util.getExtension(filename) != null && Util.getExtension(filename).equalsIgnoreCase(s)) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Decides whether the shown folder counts as a root, where the empty-area long press must not
     * open the folder menu.
     */
    public boolean isRootPath() {
        // Checked first, so "/sdcard" counts as non-root even while atRoot is set.
        if (currentPath.equals("/sdcard"))
            return false;
        // Being at root, or having the path "/storage", falls to the else branch and returns true.
        if (!atRoot && !currentPath.equals("/storage")) {
            File currentFile = new File(currentPath);
            // Only "/" has no parent.
            if (new File(currentPath).getParent() == null)
                return true;
            // Direct children of "/", such as "/storage" or "/mnt", count as roots.
            if (new File(currentPath).getParent().equals("/"))
                return true;
            // The parent of "/storage/emulated" is "/storage", not "/", so it needs its own check.
            if (new File(currentPath).getPath().equals("/storage/emulated"))
                return true;
        } else
            return true;

        // For example, "/storage/emulated/0" has the parent "/storage/emulated" and is not that
        // path itself, so it gets false.
        return false;

    }

    /**
     * Detects a long press on empty list space and opens the option menu for the current folder,
     * passing -1 as the position.
     */
    private void setupTouchListener(View view) {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownTime = System.currentTimeMillis();
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    longPressArmed = false;

                    // The press is armed only when the down point hits no row (INVALID_POSITION),
                    // so presses on rows are not handled here.
                    int position = listView.pointToPosition((int) touchStartX, (int) touchStartY);
                    if (position == ListView.INVALID_POSITION) {
                        longPressArmed = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!longPressArmed || isRootPath()) {
                        return false;
                    }

                    touchTime = System.currentTimeMillis();
                    // A press must last over 350 ms and move under 20 px on each axis. For
                    // example, down at (100,500) and a move at (110,505) after 400 ms qualifies.
                    if ((touchTime - touchDownTime) > 350) {
                        touchX = event.getX();
                        touchY = event.getY();

                        if (Math.abs(touchX - touchStartX) < 20 && Math.abs(touchY - touchStartY) < 20) {
                            if (!isRootPath() && !pathText.getText().equals("") && new File(explorer.getCurrentDirName()).canRead()) {
                                // MOVE events keep arriving while the finger is held, so the menu
                                // opens only if no dialog exists or the last one has closed.
                                if (adapter.mDialog == null) {
                                    adapter.showOptionMenu(-1, new File(explorer.getCurrentDirName()));
                                } else if (!adapter.mDialog.isShowing()) {
                                    adapter.showOptionMenu(-1, new File(explorer.getCurrentDirName()));
                                }
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Repeats the MOVE check on release, so a press held perfectly still, with no
                    // qualifying MOVE, still opens the menu.
                    if (!longPressArmed || isRootPath()) {
                        return false;
                    }

                    touchTime = System.currentTimeMillis();
                    if ((touchTime - touchDownTime) > 350) {
                        touchX = event.getX();
                        touchY = event.getY();

                        if (Math.abs(touchX - touchStartX) < 20 && Math.abs(touchY - touchStartY) < 20) {
                            if (!isRootPath() && !pathText.getText().equals("") && new File(explorer.getCurrentDirName()).canRead()) {
                                if (adapter.mDialog == null) {
                                    adapter.showOptionMenu(-1, new File(explorer.getCurrentDirName()));
                                } else if (!adapter.mDialog.isShowing()) {
                                    adapter.showOptionMenu(-1, new File(explorer.getCurrentDirName()));
                                }
                            }
                        }
                    }
                }

                // Returns false on every path so that the ListView still scrolls and handles
                // clicks.
                return false;
            }
        });
    }

    /**
     * Always returns false after showing the roots.
     */
    private boolean initStorageRoots() {
        showStorageRoots();
        return false;
    }

    /**
     * Resets the browser to its starting state: the filter is set, scroll state is cleared, the
     * back button is hidden and atRoot is set. The adapter then shows the list from
     * FileTools.initSDcardList.
     */
    private void showStorageRoots() {
        // 设置过滤器，根目录设为 /
        explorer.setFileNameFilter(extensionFilter);
        // A static field on FileExplorer, so this resets the directory for every explorer that
        // reads it.
        FileExplorer.mCurrentDirectory = new File("/");

        rootFiles.clear();
        scrollPosition = 0;
        scrollOffset = 0;
        backButton.setVisibility(View.GONE);
        atRoot = true;

        // 获取存储卡列表
        List<File> customPaths = FileTools.initSDcardList(activity);
        rootFiles = customPaths;
        currentFiles = customPaths;

        adapter.setdata(currentFiles);
        pathText.setText("/storage");
        notifyFolderChanged(new File("/storage"));

        // Set to "/" although the label shows "/storage"; isRootPath still returns true because
        // atRoot is set.
        currentPath = "/";
    }

    /**
     * Check if the path is one of the storage root directories
     */
    private boolean isStorageRoot(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (File root : rootFiles) {
            if (root != null && root.getAbsolutePath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    public interface FolderChangeListener {
        void onFolderChanged(File folder);
    }

    private void notifyFolderChanged(File folder) {
        if (folderChangeListener != null) {
            folderChangeListener.onFolderChanged(folder);
        }
    }

    /**
     * Records the scroll state only when the list comes to rest, not on every scroll frame.
     */
    private class ScrollStateListener implements AbsListView.OnScrollListener {
        public ScrollStateListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // Child 0 is the first visible row; its top is zero or negative when it is partly
                // scrolled off.
                if (view.getChildAt(0) != null) scrollOffset = view.getChildAt(0).getTop();
                if (listView != null) scrollPosition = listView.getFirstVisiblePosition();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }

    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            backButton.setVisibility(View.VISIBLE);
            atRoot = false;
            File file = adapter.mData.get(position);
            if (file.isDirectory()) {
                pathText.setText(file.getAbsolutePath());
                notifyFolderChanged(file);
                currentPath = pathText.getText().toString();
                // scrollOffset is not re-read here; it keeps the value from the last idle scroll
                // event.
                scrollPosition = (listView.getFirstVisiblePosition());
                // Keyed by the child path, which becomes explorer.getCurrentDirName() there, the
                // key goBack looks up on leaving.
                scrollPositions.put(file.getPath(), new ScrollPosition(scrollPosition, scrollOffset));
                explorer.gotoDir(file);
                progressBar.setVisibility(View.VISIBLE);

                explorer.getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> j) {
                        progressBar.setVisibility(View.INVISIBLE);
                        currentFiles = j;
                        adapter.setdata(currentFiles);
                        // Finish loading
                        listView.setSelectionFromTop(0, 0);

                        // Save the current file data
                        savedFiles = currentFiles;
                        savedExplorer = explorer;
                        notifyLoadingChanged(false);
                    }
                });
            }
            // These run while the click is handled; for a directory the load callback assigns them
            // again.
            savedFiles = currentFiles;
            savedExplorer = explorer;

        }
    }

    /**
     * Does nothing while the explorer is loading (LOADING_END false). A storage root leads back to
     * the root list; otherwise the explorer steps up, and a false result from back resets the root
     * state.
     */
    public void goBack() {
        if (explorer.LOADING_END == true) {
            // Captured before back() changes the directory, because scroll state was stored under
            // this folder's path when it was entered.
            final String path = explorer.getCurrentDirName();

            // Check if current path is storage root directory
            if (isStorageRoot(path)) {
                // If current path is a storage root directory, show the storage root list
                showStorageRoots();
                // Notify the loading listener
                notifyLoadingChanged(true);
                return;
            }

            if (explorer.back(activity)) {
                progressBar.setVisibility(View.VISIBLE);
                explorer.getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> j) {
                        adapter.setdata(j);

                        // Restores the parent list's position from when this folder was opened, or
                        // the top when none was saved.
                        ScrollPosition sp = scrollPositions.get(path);
                        if (sp != null) {
                            listView.setSelectionFromTop(sp.position, sp.offset);
                        } else {
                            listView.setSelectionFromTop(0, 0);
                        }

                        progressBar.setVisibility(View.INVISIBLE);
                    }

                });
                if (rootFiles.size() > 1) {
                    // Only when the new folder is exactly "/" after trimming are the back button
                    // hidden and atRoot set.
                    if (explorer.getCurrentDirName().toString().trim().equals(ROOT_PATH)) {
                        backButton.setVisibility(View.GONE);
                        atRoot = true;
                    }
                } else if (rootFiles.size() <= 1) {
                    if (explorer.getCurrentDirName().toString().trim().equals(ROOT_PATH)) {
                        backButton.setVisibility(View.GONE);
                        atRoot = true;
                    }
                }
                pathText.setText(explorer.getCurrentDirName());
                notifyFolderChanged(new File(explorer.getCurrentDirName()));
                currentPath = pathText.getText().toString();
            } else {
                backButton.setVisibility(View.GONE);
                atRoot = true;
                scrollPosition = 0;
                scrollOffset = 0;
            }
        }
    }

    /**
     * The first visible row and its pixel offset, in the form setSelectionFromTop takes.
     */
    private static class ScrollPosition {
        public ScrollPosition(int p, int o) {
            position = p;
            offset = o;
        }

        int position;
        int offset;
    }

    private boolean enabled = true;
    /**
     * Timing and coordinates for the empty-area long press, set on ACTION_DOWN and compared on
     * MOVE and UP.
     */
    private long touchDownTime, touchTime;
    private float touchStartX, touchStartY, touchX, touchY;
    /**
     * Set only when the down event lands outside every row; MOVE and UP return early while it is
     * false.
     */
    private boolean longPressArmed = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // bindViews needs this activity to build the adapter, so attachment must come before
        // onCreateView.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives SortFile a FileSort that hands both file and URI sorting to SortListController.
        SortFile.getInstance(
                new SortFile.FileSort() {
                    @Override
                    public List<File> getFileToSort(List<File> fileList) {
                        return SortListController.getInstance().sortFiles(fileList);
                    }

                    @Override
                    public List<String> getFileUrisToSort(List<File> fileList) {
                        return SortListController.getInstance().sortFilePaths(fileList);
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews runs before initListeners because the listeners and the storage-root list use
        // the views and adapter it creates.
        rootView = inflater.inflate(R.layout.fragmnet_file_explorer, container, false);
        bindViews(rootView);

        initListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Dropped in onDestroy so the fragment keeps no reference to the activity once destroyed.
        activity = null;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The listener gets each folder the label changes to, and "/storage" when the root list is
     * shown.
     */
    public void setOnFolderChangeListener(FolderChangeListener listener) {
        this.folderChangeListener = listener;
    }
}
