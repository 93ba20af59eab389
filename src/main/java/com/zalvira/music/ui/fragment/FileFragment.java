/*
 * Shows a folder browser over device storage in a list, lets the user enter and leave folders,
 * select entries by long press, and play audio files or pick tracks from cue, iso, m3u and m3u8
 * files. Navigation runs in one of two modes chosen by the Filter_file preference: in filter mode
 * the FileBrowserAdapter navigates on its own, otherwise the shared FileExplorer loads folders
 * asynchronously and hands results back through callback objects. Tapping a file builds or reuses
 * a Playlist for the shown folder and passes it to the SydaVik player, while syncPlaylist and
 * removePlaylistEntries keep that list in step after folder changes and deletions. Static fields
 * carry the root flag, scroll position and current path across instances, and static accessors
 * expose the private state to the listener helpers. The lifecycle order matters: onAttach stores
 * the activity that onCreate, onCreateView and onDestroy all use.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.MainMusicActivity;
import com.zalvira.music.R;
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
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.Util;

import lib.player.core.ui.adapter.FileBrowserAdapter;
import lib.player.core.ui.adapter.NameListAdapter;
import lib.player.core.ui.listener.FileFilterFactory;
import lib.player.core.ui.listener.SortCallback;
import lib.player.core.ui.listener.AdapterCallback;
import lib.player.core.ui.listener.ExplorerCallback;
import lib.player.core.ui.listener.BackClickListener;
import lib.player.core.ui.listener.RecorderPathCallback;
import lib.player.core.ui.listener.DirChangeCallback;
import lib.player.core.ui.listener.TouchListener;
import lib.player.core.ui.listener.ExplorerLoadCallback;
import lib.player.core.ui.listener.DialogCloseListener;
import lib.player.core.ui.listener.DialogItemClickListener;
import app.dialog.CommonDialog;
import lib.player.core.model.FileMeta;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileFragment extends Fragment {
    /**
     * Shared by every instance and by other classes: true while the browser is at its top level,
     * where the back icon is hidden and the long-press handler refuses folder selection.
     */
    public static boolean atRootDir = true;
    /**
     * Scroll position of the list, written by FileScrollListener when scrolling stops, stored into
     * positionMap when a folder is opened, and reset to 0 whenever the browser returns to its top
     * level.
     */
    public static int firstVisiblePosition = 0;
    /**
     * Pixel offset of the first visible row's top edge, stored together with firstVisiblePosition
     * in the FileMeta kept per folder.
     */
    public static int firstVisibleTop = 0;
    /**
     * Compared with the trimmed explorer directory name in goBack; reaching it hides the back icon
     * and marks the root.
     */
    public static String rootPath = "/";
    /**
     * Path of the folder the adapter shows in filter mode, written only by updatePathTitle as that
     * folder path or "/"; canNavigateUp calls equals on it in filter mode, so updatePathTitle must
     * have run before that check.
     */
    public static String currentPath = null;
    /**
     * The FileExplorer used outside filter mode; resetToSdcardRoot and restoreRecorderPath assign
     * the singleton, and onItemClick copies it into secondExplorer.
     */
    public FileExplorer explorer;
    public float touchLastX;
    public float touchLastY;
    /**
     * Created once in bindViews; goBack, setupList, updatePathTitle and all the listeners
     * dereference it, so bindViews must run before any of them.
     */
    public FileBrowserAdapter adapter;
    /**
     * Starts as the adapter's playlist and is later replaced with the player's current list or a
     * freshly created folder list; getCurrentItemPath reads its first item when nothing is
     * playing.
     */
    public Playlist playlist;
    /**
     * The list built by FileTools.initSDcardList; isPathInList checks the explorer's folder
     * against these entries to decide that back should return to this list.
     */
    public List<File> fileList = new ArrayList();
    /**
     * Set to currentFiles at the end of onItemClick and cleared when a Scan_appoint broadcast
     * rebuilds the list.
     */
    public List<File> lastFileList;
    public View bottomView;
    /**
     * Mirrors the Filter_file preference; reread in onResume, setupList and loadStartPath, and
     * navigation, titles and playlist building all branch on it.
     */
    public boolean filterMode;
    public ListView listView;
    public ProgressBar progressBar;
    public RelativeLayout headLayout;
    public TextView pathTitle;
    public TextView typeNum;
    public ImageView backIcon;
    public View rootView;
    public IntentFilter filter;
    public Activity activity;
    public ScanReceiver receiver;

    /**
     * Maps a folder path to the scroll position and top offset saved just before that folder was
     * opened outside filter mode.
     */
    public HashMap<String, FileMeta> positionMap = new HashMap<>();
    /**
     * The touch start and last fields are read and written only through the static accessors
     * below; no other method of this class touches them.
     */
    public float touchStartX;
    public float touchStartY;
    public long touchStartTime;
    public boolean touchMoved = false;
    public long touchLastTime;
    /**
     * Size of the shown list recorded when a folder playlist is built, -1 before any build;
     * comparing it with the present list size tells onItemClick and syncPlaylist whether the
     * folder content changed.
     */
    public int playlistIndex = -1;
    /**
     * List shown outside filter mode; in filter mode the long-press handler copies adapter.files
     * into it so positions line up with the rows.
     */
    public List<File> currentFiles;
    public FileExplorer secondExplorer;
    public List<File> loadedFiles;
    public final boolean supportsPlaylist = true;
    /**
     * Track names shown in the container dialog; cleared and refilled on every cue, iso, m3u or
     * m3u8 tap and handed to NameListAdapter as the same list object.
     */
    public List<String> trackNames = new ArrayList<>();
    /**
     * True when the tap being handled had to build a new Playlist; passed to
     * Util.checkInfo_Player_Playlist before playing.
     */
    public boolean playlistChanged = false;

    /**
     * Filename filter built with this fragment and handed to the FileExplorer in resetToSdcardRoot
     * and restoreRecorderPath.
     */
    public FilenameFilter fileNameFilterCallback = new FileFilterFactory(this);


    /**
     * Tells the long-press handler whether the current folder counts as a top-level place where
     * selection is refused: true at the root flag, "/storage", "/", a folder whose parent is "/",
     * and "/storage/emulated"; false for "/sdcard" and other folders. Filter mode reads the static
     * currentPath, the other mode the explorer's current directory.
     */
    private boolean canNavigateUp() {
        if (this.filterMode) {
            // "/sdcard" is tested first because its parent is "/", so without this check the
            // parent test below would report it as top level.
            if (currentPath.equals("/sdcard")) {
                return false;
            }
            if (atRootDir || currentPath.equals("/storage")) {

                return true;
            }
            // Example: "/storage/emulated/0/Music" has parent "/storage/emulated/0", which is
            // neither null nor "/", and the path is not "/storage/emulated", so the method returns
            // false.
            String parentPath = new File(currentPath).getParent();
            if (parentPath == null || parentPath.equals("/")) {

                return true;
            }
            if (new File(currentPath).getPath().equals("/storage/emulated")) {
                return true;
            } else {
                return false;
            }
        } else {
            if (this.explorer.getInstance().mCurrentDirectory.getPath().equals("/sdcard")) {

                return false;
            }
            if (atRootDir || this.explorer.getInstance().mCurrentDirectory.getPath().equals("/storage")) {

                return true;
            }
            // This local shadows the static currentPath, so this branch never looks at the
            // filter-mode path.
            String currentPath = this.explorer.getInstance().mCurrentDirectory.getPath();
            File currentFile = new File(currentPath);
            File parent_dir = new File(currentPath).getParentFile();
            // Only the root "/" has no parent, so this also answers true for the root itself.
            if (parent_dir == null) {

                return true;
            }
            if (currentFile.getPath().equals("/")) {
                return true;
            }

            if (parent_dir.getPath().equals("/")) {
                return true;
            }
            if (currentFile.getPath().equals("/storage/emulated")) {
                return true;
            } else return false;
        }

    }

    /**
     * Raises the shared Recorder.Playlist_update flag: syncPlaylist then skips its rebuild, and
     * the next file tap creates a fresh playlist and calls Recorder.setPlaylistNotUpdate.
     */
    public void requestPlaylistUpdate() {
        Recorder.Playlist_update = true;
    }

    public void clearPlaylist() {
        this.playlist = null;
    }

    /**
     * Handles a back request. Outside filter mode it does nothing until the explorer reports
     * LOADING_END, so a back press during a load is ignored; from an entry of fileList it shows
     * that list again, otherwise it steps the explorer up and reloads asynchronously. When the
     * explorer cannot step up, or in filter mode when the adapter reaches its root, it resets the
     * scroll and switches the pager to the file tab.
     */
    public void goBack() {
        if (!this.filterMode) {
        	// The adapter's selection is cleared first, so selected positions from this folder are
        	// not carried into the next listing.
        	this.adapter.clearSelection();
            if (this.explorer.LOADING_END) {
                String path = this.explorer.getCurrentDirName();
                // When the folder is one of the entries in fileList, the list
                // FileTools.initSDcardList built, back shows that list again through
                // resetToSdcardRoot instead of calling explorer.back.
                if (isPathInList(path)) {
                    resetToSdcardRoot();

                    return;
                } else if (this.explorer.back(this.activity)) {
                    this.progressBar.setVisibility(View.VISIBLE);

                    // The folder being left is passed to DirChangeCallback, which receives the
                    // loaded data once getAllData finishes; the progress bar shown above covers
                    // that wait.
                    this.explorer.getAllData(new DirChangeCallback(this, path));

                    if (fileList.size() > 1) {
                        // Reaching rootPath hides the back icon and marks the root whatever the
                        // size of fileList.
                        if (this.explorer.getCurrentDirName().toString().trim().equals(rootPath)) {
                            this.backIcon.setVisibility(View.GONE);
                            ConfigFragment.firstRunShowAll = true;
                            atRootDir = true;
                        }
                    } else {
                        if (this.explorer.getCurrentDirName().toString().trim().equals(rootPath)) {
                            this.backIcon.setVisibility(View.GONE);
                            ConfigFragment.firstRunShowAll = true;
                            atRootDir = true;
                        }
                    }

                    // The title comes from the explorer right away, not from the asynchronous
                    // load, because back has already changed its current directory.
                    this.pathTitle.setText(this.explorer.getCurrentDirName());
                } else {
                    // explorer.back returned false, so there is nowhere further up: the scroll
                    // state is reset and the pager is moved to MainMusicActivity.fileTabIndex.
                    this.backIcon.setVisibility(View.GONE);
                    ConfigFragment.firstRunShowAll = true;
                    atRootDir = true;
                    firstVisiblePosition = 0;
                    firstVisibleTop = 0;
                    MainMusicActivity mainActivity = (MainMusicActivity) activity;
                    if (mainActivity != null) {
                        mainActivity.viewPager.setCurrentItem(MainMusicActivity.fileTabIndex);
                    }
                }
            }
        } else {
            // navigateUp's result becomes the root flag, and updatePathTitle then sets the title,
            // icon and static currentPath from the adapter's new folder.
            atRootDir = this.adapter.navigateUp();
            updatePathTitle();
            if (atRootDir) {
                firstVisiblePosition = 0;
                firstVisibleTop = 0;
                MainMusicActivity mainActivity = (MainMusicActivity) activity;
                if (mainActivity != null) {
                    mainActivity.viewPager.setCurrentItem(MainMusicActivity.fileTabIndex);
                }
            }
        }

    }

    /**
     * Picks the first folder for the adapter after rereading the Filter_file preference; outside
     * filter mode it always opens the external storage directory. setupList calls it when the
     * adapter has no folder yet or its folder path is empty.
     */
    private void loadStartPath() {
        this.filterMode = (Boolean) ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, this.activity, false);
        // The filter-mode start is chosen in this order: the stored recorder path, then "/" when
        // no saved path is stored or the first one is empty, then the saved path list.
        if (this.filterMode) {
            String recorderFilePath = FileTools.getRecorderFilePath(this.activity);
            String[] pathArray = ShareprefenceTool.getInstance().getSringArraySharedPreference("PATH", this.activity);
            if (recorderFilePath != null && recorderFilePath.length() > 0) {
                // Only this start passes a listener to navigateTo; RecorderPathCallback is built
                // with this fragment, while the other starts pass null.
                this.adapter.navigateTo(recorderFilePath, new RecorderPathCallback(this));
            } else if (pathArray.length == 0 || TextUtils.isEmpty(pathArray[0])) {
                this.adapter.navigateTo("/", (FileBrowserAdapter.DirectoryChangeListener) null);
            } else {
                // With saved paths present, the adapter lists those paths instead of opening a
                // single folder.
                this.adapter.setPaths(pathArray);
            }
        } else {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            this.adapter.navigateTo(sdcardPath, (FileBrowserAdapter.DirectoryChangeListener) null);
        }

    }

    /**
     * Returns the browser to the storage list: the explorer singleton is pointed at "/" with the
     * filter, scroll state and root flags are reset, and the list from FileTools.initSDcardList is
     * shown directly without an explorer load. The title reads "/storage" even though the explorer
     * sits at "/".
     */
    private void resetToSdcardRoot() {
        this.explorer = FileExplorer.getInstance();
        this.explorer.setFileNameFilter(this.fileNameFilterCallback);
        FileExplorer.getInstance().mCurrentDirectory = new File("/");
        this.fileList.clear();
        firstVisiblePosition = 0;
        firstVisibleTop = 0;
        this.backIcon.setVisibility(View.GONE);
        ConfigFragment.firstRunShowAll = true;
        atRootDir = true;
        this.fileList = FileTools.initSDcardList(this.activity);
        // fileList and currentFiles now share one list object, so a change made through either
        // name shows in both.
        this.currentFiles = this.fileList;
        this.adapter.setFiles(this.currentFiles);
        this.pathTitle.setText("/storage");
    }

    /**
     * Returns true only when a recorder path other than "/" is stored and FileTools.getstate
     * accepts it; the explorer is then pointed at that folder but not loaded, leaving setupList to
     * call getAllData. Every other case falls back to resetToSdcardRoot and returns false, so
     * setupList skips the load.
     */
    private boolean restoreRecorderPath() {
        String recorderFilePath = FileTools.getRecorderFilePath(this.activity);
        if (!TextUtils.isEmpty(recorderFilePath) && recorderFilePath.length() > 0 && !recorderFilePath.equals("/")) {
            if (FileTools.getstate(this.activity, recorderFilePath) == true) {
                // Building the storage list here lets isPathInList recognise one of its entries
                // when back is pressed later from the restored folder.
                this.fileList = FileTools.initSDcardList(this.activity);
                ConfigFragment.firstRunShowAll = false;
                atRootDir = false;
                this.backIcon.setVisibility(View.VISIBLE);
                this.explorer = FileExplorer.getInstance();
                this.explorer.setFileExplorer(recorderFilePath, this.fileNameFilterCallback, false);
                return true;
            } else {
                this.resetToSdcardRoot();
                return false;
            }
        } else {

            this.resetToSdcardRoot();
            return false;
        }
    }

    /**
     * Builds the list for the current mode and attaches the item, long-press, scroll and back
     * listeners; it runs from onCreateView, from the Scan_appoint broadcast and through
     * reloadList, and each run replaces the listeners set before.
     */
    private void setupList() {
        Recorder.GetInstacne().set_which_menu_option(5);
        this.filterMode = (Boolean) ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, this.activity, false);
        // Outside filter mode the explorer loads asynchronously and ExplorerCallback receives the
        // files, while the title is set at once from the explorer's folder. Nothing is loaded when
        // restoreRecorderPath fell back, because resetToSdcardRoot already put the storage list
        // into the adapter.
        if (!this.filterMode) {
            if (this.restoreRecorderPath()) {
                this.explorer.getAllData(new ExplorerCallback(this));

                this.pathTitle.setText(this.explorer.getCurrentDirName());
            }
        } else {
            // In filter mode an existing folder is opened again with navigateTo, and only a
            // missing folder or an empty folder path goes back to loadStartPath.
            if (this.adapter.currentFolder == null) {
                this.loadStartPath();
                this.currentFiles = this.adapter.files;
            } else {
                if(this.adapter.currentFolder.path.isEmpty()&&this.adapter.currentFolder.path.equals("")) {
                	System.out.println("else");
                	loadStartPath();
                }else {
                	this.adapter.navigateTo(this.adapter.currentFolder.path, (FileBrowserAdapter.DirectoryChangeListener) null);
                }
                this.currentFiles = this.adapter.files;
            }

            this.listView.setAdapter(this.adapter);
            this.adapter.setBottomView(this.bottomView);
            this.updatePathTitle();
        }

        this.listView.setOnItemLongClickListener(new FileItemLongClickListener());
        this.listView.setOnScrollListener(new FileScrollListener());
        this.listView.setOnItemClickListener(new FileItemClickListener());
        this.backIcon.setOnClickListener(new BackClickListener(this));
    }


    /**
     * Finds the views of the inflated layout, configures header, title and hidden counters, then
     * creates the FileBrowserAdapter with its AdapterCallback and takes its playlist; a null root
     * view leaves every view field unset.
     */
    private void bindViews(View rootView) {
        if (rootView == null) {

        } else {
            this.listView = (ListView) rootView.findViewById(R.id.mlistview);
            this.progressBar = (ProgressBar) rootView.findViewById(R.id.a_progressbar);

            this.headLayout = (RelativeLayout) rootView.findViewById(R.id.head_layout);
            this.headLayout.setVisibility(View.VISIBLE);
            this.backIcon = (ImageView) rootView.findViewById(R.id.backicon);
            this.backIcon.setVisibility(View.VISIBLE);

            this.pathTitle = (TextView) rootView.findViewById(R.id.type_name);
            // Long paths are cut from the start, so the end of the path, the deepest folder name,
            // stays visible.
            this.pathTitle.setEllipsize(TextUtils.TruncateAt.START);

            setupTouch(rootView);

            this.typeNum = (TextView) rootView.findViewById(R.id.type_num);
            this.typeNum.setVisibility(View.GONE);
            this.bottomView = rootView.findViewById(R.id.bottom_selector_view);
            View sidebar = rootView.findViewById(R.id.sidrbar);
            sidebar.setVisibility(View.INVISIBLE);
            this.adapter = new FileBrowserAdapter(this.activity, this.listView);
            this.adapter.fixedMode = true;
            AdapterCallback callback = new AdapterCallback(this);
            this.adapter.setCallback(callback);
            // The playlist is first taken from the adapter, before any tap or sync replaces it
            // with a player or folder list.
            this.playlist = this.adapter.getPlaylist();
            this.adapter.setBottomView(this.bottomView);
            if (this.adapter != null) this.listView.setAdapter(this.adapter);

        }
    }

    private void setupTouch(View rootView) {
        // TouchListener is constructed with this fragment and reaches the touch fields through the
        // static accessors.
        this.listView.setOnTouchListener(new TouchListener(this));
    }


    /**
     * Returns a new list holding allList minus every file whose path equals one of the strings in
     * exList; allList itself is not changed. Example: allList [/m/a.mp3, /m/b.mp3] and exList
     * ["/m/b.mp3"] give [/m/a.mp3]. The cost grows with the product of the two sizes.
     */
    private List<File> excludeFiles(List<File> allList, List<String> exList) {
        List<File> pureList = new ArrayList();
        Iterator iterator = allList.iterator();

        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            pureList.add(file);
        }

        for (int j = 0; j < exList.size(); ++j) {
            for (int i = 0; i < pureList.size(); ++i) {
                if (exList.get(j).equals(((File) pureList.get(i)).getPath())) {
                    pureList.remove(i);
                }
            }
        }

        return pureList;
    }

    /**
     * Finds where the track the player is on sits in list, preferring the player's AudioItem and
     * falling back to the AudioInfoBase metadata. It returns 0 when list is null, nothing is
     * playing or no entry matches, so a miss selects the first entry.
     */
    private int findPlayingIndex(Playlist list) {
        AudioItem playingItem1 = SydaVik.getInstance().getCurrentPlayingItem();
        AudioInfoBase playingItem2 = SydaVik.getInstance().getCurrentPlayingAudioInfo();
        if (list != null && (playingItem1 != null || playingItem2 != null)) {
            String currentName = "";
            String currentPath = "";
            if (playingItem1 != null) {
                currentName = playingItem1.name;
                currentPath = playingItem1.path;
            } else if (playingItem2 != null) {
                currentName = (String) playingItem2.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
                currentPath = (String) playingItem2.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            }

            // Entries whose item info is null are skipped but still count toward the index.
            for (int i = 0; i < list.size(); ++i) {
                IPlaylist.PlaylistItemInfo info = list.getItemInfo(i);
                if (info != null) {
                    String listName = (String) info.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
                    String listPath = (String) info.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                    String currentExt = Util.getExtension(currentPath);

                    // cue and iso tracks share one path, so the name has to match too
                    if (currentExt != null && (currentExt.equalsIgnoreCase("cue") || currentExt.equalsIgnoreCase("iso"))) {

                        if (currentName.equals(listName) && currentPath.equals(listPath)) {
                            return i;
                        }
                    } else if (currentPath.equals(listPath)) {
                        return i;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Keeps the host activity for every later use, including broadcast registration in onCreate
     * and unregistration in onDestroy, so this callback has to run before them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Registers ScanReceiver with the local broadcast manager for the Scan_appoint action only,
     * and hands a SortCallback for this fragment to the SortFile singleton.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.filter = new IntentFilter();
        this.filter.addAction(NameString.Scan_appoint);
        this.receiver = new ScanReceiver();
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.receiver, this.filter);
        // The returned SortFile instance is not stored; only the callback handed to it ties
        // SortFile to this fragment.
        SortFile.getInstance(new SortCallback(this));
    }

    /**
     * Inflates allsong_layout, then binds views before setupList, because setupList relies on the
     * adapter, list view and title that bindViews creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.allsong_layout, container, false);
        this.bindViews(this.rootView);
        this.setupList();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate, using the same activity context.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the Filter_file preference so navigation uses the current mode, but the list
        // itself is rebuilt only by setupList.
        this.filterMode = (Boolean) ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, this.activity, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The static accessors below give helper classes outside this fragment access to its fields
     * and private methods; each setter stores its argument and returns it unchanged.
     */
    public static boolean isFilterMode(FileFragment fragment) {
        return fragment.filterMode;
    }

    public static boolean checkNavigateUp(FileFragment fragment) {
        return fragment.canNavigateUp();
    }

    public static ImageView getBackIcon(FileFragment fragment) {
        return fragment.backIcon;
    }

    public static TextView getPathTitle(FileFragment fragment) {
        return fragment.pathTitle;
    }

    public static HashMap getPositionMap(FileFragment fragment) {
        return fragment.positionMap;
    }

    public static void refreshPathTitle(FileFragment fragment) {
        fragment.updatePathTitle();
    }

    public static Playlist getPlaylist(FileFragment fragment) {
        return fragment.playlist;
    }

    public static int getPlaylistIndex(FileFragment fragment) {
        return fragment.playlistIndex;
    }

    public static List getTrackNames(FileFragment fragment) {
        return fragment.trackNames;
    }

    /**
     * Rebuilds the list through setupList, with the same listener replacement that any other
     * setupList run does.
     */
    public static void reloadList(FileFragment fragment) {
        fragment.setupList();
    }

    public static long getTouchStartTime(FileFragment fragment) {
        return fragment.touchStartTime;
    }

    public static float getTouchStartX(FileFragment fragment) {
        return fragment.touchStartX;
    }

    public static float getTouchStartY(FileFragment fragment) {
        return fragment.touchStartY;
    }

    public static boolean isTouchMoved(FileFragment fragment) {
        return fragment.touchMoved;
    }

    public static long getTouchLastTime(FileFragment fragment) {
        return fragment.touchLastTime;
    }

    public static float getTouchLastX(FileFragment fragment) {
        return fragment.touchLastX;
    }

    public static float getTouchLastY(FileFragment fragment) {
        return fragment.touchLastY;
    }

    public static ProgressBar getProgressBar(FileFragment fragment) {
        return fragment.progressBar;
    }

    public static List getLastFileList(FileFragment fragment) {
        return fragment.lastFileList;
    }

    public static FileExplorer getExplorer(FileFragment fragment) {
        return fragment.explorer;
    }

    public static FileExplorer getSecondExplorer(FileFragment fragment) {
        return fragment.secondExplorer;
    }

    public static Activity getActivity(FileFragment fragment) {
        return fragment.activity;
    }

    public static List setLoadedFiles(FileFragment fragment, List list) {
        fragment.loadedFiles = list;
        return list;
    }

    public static File findFirstFile(FileFragment fragment, List list) {
        return fragment.findFirstFile(list);
    }

    public static float setTouchLastX(FileFragment fragment, float value) {
        fragment.touchLastX = value;
        return value;
    }

    public static float setTouchLastY(FileFragment fragment, float value) {
        fragment.touchLastY = value;
        return value;
    }

    public static Playlist setPlaylist2(FileFragment fragment, Playlist playlist) {
        fragment.playlist = playlist;
        return playlist;
    }

    public static float setTouchStartY(FileFragment fragment, float value) {
        fragment.touchStartY = value;
        return value;
    }

    public static List setLastFileList(FileFragment fragment, List list) {
        fragment.lastFileList = list;
        return list;
    }

    public static int setPlaylistIndex(FileFragment fragment, int index) {
        fragment.playlistIndex = index;
        return index;
    }

    public static long setTouchLastTime(FileFragment fragment, long time) {
        fragment.touchLastTime = time;
        return time;
    }

    public static void syncPlaylist(FileFragment fragment, String folder, List names) {
        fragment.syncPlaylist(folder, names);
    }

    public static FileExplorer setSecondExplorer(FileFragment fragment, FileExplorer explorer) {
        fragment.secondExplorer = explorer;
        return explorer;
    }

    public static String resolveTrackName(FileFragment fragment, File source, String name) {
        return fragment.resolveTrackName(source, name);
    }

    public static long setTouchStartTime(FileFragment fragment, long time) {
        fragment.touchStartTime = time;
        return time;
    }

    public static float setTouchStartX(FileFragment fragment, float value) {
        fragment.touchStartX = value;
        return value;
    }

    public static boolean setTouchMoved(FileFragment fragment, boolean moved) {
        fragment.touchMoved = moved;
        return moved;
    }

    public static void removePlaylistEntries(FileFragment fragment, String folder, List allNames, List deleteNames) {
        fragment.removePlaylistEntries(folder, allNames, deleteNames);
    }

    public static FileExplorer setExplorer(FileFragment fragment, FileExplorer explorer) {
        fragment.explorer = explorer;
        return explorer;
    }

    /**
     * Sets the static currentPath, title and back icon from the adapter's folder. Example: folder
     * "/storage/emulated/0/Music" gives that title with the icon visible; a null folder, an empty
     * path or "/" give currentPath "/", the title "/storage" and an invisible icon that still
     * keeps its space, unlike the GONE used in goBack.
     */
    private void updatePathTitle() {
        if (this.adapter.currentFolder != null && !this.adapter.currentFolder.path.isEmpty() && !this.adapter.currentFolder.path.equals("/")) {
            currentPath = this.adapter.currentFolder.path;
            this.pathTitle.setText(currentPath);
            this.backIcon.setVisibility(View.VISIBLE);
        } else {
            currentPath = "/";
            this.pathTitle.setText("/storage");
            this.backIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Rebuilds the player's playlist for the shown folder when the player's current list already
     * belongs to it. It takes the player's list, identifies the folder by its first non-directory
     * file, and treats the list as this folder's when its name matches Recorder.getPlaylistName
     * for that file, the stored size equals the list size, or its first path or cue name equals
     * that file's path. onItemClick uses the opposite test and builds a new list when the current
     * one is not this folder's. Any exception ends the sync with a printed message.
     */
    private void syncPlaylist(String folder, List<String> names) {
        String listName = "null";

        try {
            this.playlist = SydaVik.getInstance().getCurrentPlayingList();
            File currentFile = this.getCurrentFile();
            // No file in the folder, no playing list, or a pending Recorder.Playlist_update
            // request leave the player's list untouched.
            if (currentFile == null || currentFile.getPath() == null || this.playlist == null || Recorder.Playlist_update) {
                return;
            }

            AudioItem audioItem = this.playlist.get(0);
            // Built while listName is still "null", so it is Playlist.sign followed by "null"
            // unless the first item has a cue name.
            String listCueName = Playlist.sign + listName;
            if (audioItem == null) {
                IPlaylist.PlaylistItemInfo itemInfo = this.playlist.getItemInfo(0);
                if (itemInfo != null) {
                    listName = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                }
            } else {
                listName = audioItem.path;
                if (audioItem.cuename != null) {
                    listCueName = audioItem.cuename;
                }
            }

            String currentName = currentFile.getPath();
            SydaVik player = SydaVik.getInstance();

            int currentSize;
            if (!this.filterMode) {
                List currentList = FileExplorer.getInstance().getFileList();

                if (this.playlist.name().equals(Recorder.getPlaylistName(currentFile.getPath())) || this.playlistIndex == currentList.size() || currentName.equals(listName) || currentName.equals(listCueName)) {
                    // Outside filter mode the new list is named after the first file and created
                    // for the folder argument; filter mode uses the adapter's current folder path
                    // instead. After setPlaylist, findPlayingIndex moves the position back to the
                    // track that was playing.
                    this.playlist = Playlist.create(Recorder.getPlaylistName(currentFile.getPath()), folder, null);
                    this.playlistIndex = currentList.size();
                    this.playlistChanged = true;
                    player.setPlaylist(this.playlist);
                    this.playlist.setPosition(this.findPlayingIndex(this.playlist));
                }
            } else {
                List currentList = this.adapter.getDisplayList(this.adapter.typeIndex);
                currentSize = currentList.size();

                if (this.playlist.name().equals(Recorder.getPlaylistName(currentFile.getPath())) || this.playlistIndex == currentSize || currentName.equals(listName) || currentName.equals(listCueName)) {
                    this.playlist = Playlist.create(Recorder.getPlaylistName(currentFile.getPath()), this.adapter.currentFolder.path, null);
                    this.playlistIndex = currentSize;
                    this.playlistChanged = true;
                    player.setPlaylist(this.playlist);
                    this.playlist.setPosition(this.findPlayingIndex(this.playlist));
                }
            }
        } catch (Exception ex) {
            System.out.println("error : update playlist ");
        }

    }

    // Rebuilds or trims the playing list after files of the playing folder were deleted.
    private void removePlaylistEntries(String folder, List<String> allNames, List<String> deleteNames) {
        // Acts only when a playlist exists, a playing path other than "null" is known, and the
        // deletion happened in that track's folder; the folder is the playing path up to its last
        // "/", so "/music/a.mp3" gives "/music", and a path without "/" is used whole.
        if (this.playlist != null) {
            String listName = "null";
            AudioItem playingItem = SydaVik.getInstance().getCurrentPlayingItem();
            listName = this.getCurrentItemPath(playingItem);
            int lastIdx = listName.lastIndexOf("/");
            String playingFolder = lastIdx >= 0 ? listName.substring(0, lastIdx) : listName;
            if (folder.equals(playingFolder) && !listName.equals("null")) {
                // The shown list's first file decides the case: if it lies in folder, the playlist
                // is rebuilt from the folder; otherwise the removed entries are cut out of the
                // player's own list one by one.
                File currentFile = this.getCurrentFile();
                if (currentFile != null && currentFile.getPath() != null) {
                    Object currentList;
                    if (!this.filterMode) {
                        currentList = this.currentFiles;
                    } else {
                        currentList = this.adapter.files;
                    }

                    // oldIndex minus oldRealIndex is the gap between the list position and the
                    // original index of the current entry; it is added back after the new index is
                    // found so that gap survives the rebuild.
                    int oldIndex = this.playlist.getPosition();
                    int oldRealIndex = this.playlist.getCurrentPositionOrigIndex();
                    int newIndex = 0;
                    int newDirCount;
                    if (currentFile.getParent().equals(folder)) {
                        this.playlist = Playlist.create(Recorder.getPlaylistName(currentFile.getPath()), folder, null);
                        this.playlistIndex = ((List) currentList).size();
                        newDirCount = 0;

                        // Finds the playing file in the shown list while counting the directories
                        // before it, then subtracts them. Example: [dirA, dirB, x.mp3, y.mp3] with
                        // y.mp3 playing stops at 3 with two directories and, with oldIndex equal
                        // to oldRealIndex, gives 3 - 2 = 1.
                        for (newIndex = 0; newIndex < ((List) currentList).size(); ++newIndex) {
                            File playingIndex = (File) ((List) currentList).get(newIndex);
                            if (playingIndex.isDirectory()) {

                                ++newDirCount;
                            } else {
                                if (playingIndex.getPath().equals(listName) && playingIndex.length() == (new File(listName)).length()) {
                                    break;
                                }
                            }
                        }

                        // When the playing file is no longer listed, newIndex restarts at 0 while
                        // the count holds every directory, so the result can drop below 0; then
                        // the position is not set and the rebuilt list is not handed to the
                        // player, as also happens when no AudioItem is playing.
                        if (newIndex >= ((List) currentList).size()) {
                            newIndex = 0;
                        }

                        newIndex = newIndex - newDirCount + (oldIndex - oldRealIndex);
                        if (playingItem != null && newIndex >= 0) {
                            this.playlist.setPosition(newIndex);
                            SydaVik.getInstance().setPlaylist(this.playlist);
                        }

                        return;
                    } else {
                        // The adapter's selection map is read with the key "i" for the value at
                        // row i and "i" followed by "b" for its checked flag; rows that are
                        // checked and whose value is in deleteNames become removals.
                        Map exMap = this.adapter.getSelectionMap();
                        List exList = new ArrayList();
                        boolean isSetPos = false;
                        List news = this.adapter.getAllFiles();
                        if (news.size() == 0) {
                            return;
                        } else {
                            List exceptList = this.excludeFiles(news, deleteNames);
                            if (exceptList.size() == 0) {
                                return;
                            } else {
                                if (((File) exceptList.get(0)).getPath() != null) {
                                    // From here on the player's current list is edited in place
                                    // and handed back to the player at the end.
                                    this.playlist = SydaVik.getInstance().getCurrentPlayingList();
                                    newDirCount = 0;
                                    int n = 0;

                                    int idx;
                                    // n starts as the count of directories left after the deletion
                                    // and then grows by every selected row that is not being
                                    // deleted; newDirCount is reused to count the removals already
                                    // made.
                                    for (idx = 0; idx < exceptList.size(); ++idx) {
                                        if (((File) exceptList.get(idx)).isDirectory() == true) {

                                            ++n;
                                        }
                                    }

                                    for (idx = 0; idx < news.size(); ++idx) {
                                        String index = "" + idx;
                                        if (exMap.containsKey(index)) {
                                            if (Boolean.TRUE.equals(exMap.get(idx + "b")) && deleteNames.contains(exMap.get(index))) {
                                                exList.add(index);
                                            } else {

                                                ++n;
                                            }
                                        }
                                    }

                                    // Each removal index is the row minus n minus the removals so
                                    // far, since every earlier removal shifts later entries down
                                    // by one. Example: five files, no directories, only rows 2 and
                                    // 4 selected and deleted, oldIndex 3: row 2 removes index 2;
                                    // row 4 exceeds 3, so the position becomes 3 - 1 = 2 and index
                                    // 3 is removed.
                                    for (idx = 0; idx < exList.size(); ++idx) {
                                        int removeIndex = Integer.parseInt((String) exList.get(idx)) - n - newDirCount;
                                        if (!isSetPos && Integer.parseInt((String) exList.get(idx)) - n > oldIndex) {
                                            this.playlist.setPosition(oldIndex - newDirCount);
                                            isSetPos = true;
                                        }

                                        this.playlist.remove(removeIndex);

                                        ++newDirCount;
                                    }

                                    // When no deleted row lay after the old position, the position
                                    // moves down by the total number of removals.
                                    if (!isSetPos) {
                                        this.playlist.setPosition(oldIndex - newDirCount);
                                    }

                                    SydaVik.getInstance().setPlaylist(this.playlist);
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the playing item's path, else the AUDIO_PATH of the playlist's first entry, else the
     * string "null", which callers compare against. With no AudioItem it needs this.playlist to be
     * non-null.
     */
    private String getCurrentItemPath(AudioItem audioItem) {
        String previousName = "null";
        if (audioItem == null) {
            IPlaylist.PlaylistItemInfo itemInfo = this.playlist.getItemInfo(0);
            if (itemInfo != null) {
                previousName = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            }
        } else {
            previousName = audioItem.path;
        }

        return previousName;
    }

    /**
     * Picks the first file of the list shown in the current mode, currentFiles outside filter mode
     * and adapter.files in filter mode; the playlist code uses it to stand for the whole folder.
     */
    private File getCurrentFile() {
        File currentFile;
        if (!this.filterMode) {
            currentFile = this.findFirstFile(this.currentFiles);
        } else {
            currentFile = this.findFirstFile(this.adapter.files);
        }

        return currentFile;
    }

    /**
     * Returns the first entry that is not a directory, or null for a null list, an empty list or a
     * list of directories only. Example: [dirA, dirB, a.mp3] gives a.mp3, and [dirA] gives null.
     */
    private File findFirstFile(List<File> fileList) {
        if (fileList != null && fileList.size() != 0) {
            File item = (File) fileList.get(0);
            int index = 1;

            while (item != null && item.isDirectory()) {
                if (index < fileList.size()) {
                    item = (File) fileList.get(index);
                    ++index;
                } else {
                    item = null;
                }
            }

            return item;
        } else {
            return null;
        }
    }

    /**
     * Turns one m3u or m3u8 line into a display name: backslashes become "/", then the last path
     * segment is cut at its first dot. Example: "..\Disc 1\01 Intro.flac" gives "01 Intro",
     * "a.b.mp3" gives "a", and an empty line gives an empty name. Absolute, dotted and other
     * relative lines end up named the same way.
     */
    private String resolveTrackName(File source, String name) {
        String listName = "null";
        name = name.replaceAll("\\\\", "/");
        if (name.startsWith("/")) {
            String[] currentFile3 = name.split("/");
            listName = currentFile3[currentFile3.length - 1].split("\\.")[0];
        } else {

            String currentFile1 = source.getParent();
            String currentFile2 = currentFile1 + File.separator + name;
            String[] currentFile3;
            if (name.startsWith(".")) {
                currentFile3 = name.split("/");
                listName = currentFile3[currentFile3.length - 1].split("\\.")[0];
            } else {
                currentFile3 = name.split("/");
                listName = currentFile3[currentFile3.length - 1].split("\\.")[0];
            }
        }
        return listName;
    }

    /**
     * Reports whether path equals the absolute path of a non-null entry in fileList; an empty or
     * null path is never matched. goBack uses it to decide that back returns to the storage list.
     */
    private boolean isPathInList(String path) {
        if (TextUtils.isEmpty(path)) {

            return false;
        } else {
            Iterator iterator = this.fileList.iterator();

            File file;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                file = (File) iterator.next();
            } while (file == null || !file.getAbsolutePath().equals(path));

            return true;
        }
    }

    /**
     * Reacts to local broadcasts: the "refsh_Sacn_file" action reloads the saved PATH list, or the
     * external storage directory when none is saved, and the Scan_appoint action rebuilds the list
     * and drops the last list, selection and checked files. onCreate's filter lists only
     * Scan_appoint.
     */
    class ScanReceiver extends BroadcastReceiver {
        public ScanReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refsh_Sacn_file")) {
                String[] pathArray = ShareprefenceTool.getInstance().getSringArraySharedPreference("PATH", FileFragment.this.activity);
                // Saved paths are shown as they are; only an empty array falls back to external
                // storage.
                if (pathArray.length > 0) {
                    FileFragment.this.adapter.setPaths(pathArray);
                } else {
                    String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    FileFragment.this.adapter.navigateTo(sdcardPath, (FileBrowserAdapter.DirectoryChangeListener) null);
                }
                FileFragment.this.adapter.notifyDataSetChanged();
            } else if (intent.getAction().equals(NameString.Scan_appoint)) {
                // setupList runs first, then the adapter is notified and the selection state is
                // cleared, so no selection from before the scan stays on the rebuilt rows.
                FileFragment.this.setupList();
                FileFragment.this.adapter.notifyDataSetChanged();
                FileFragment.this.lastFileList = null;
                FileFragment.this.adapter.clearSelection();
                FileFragment.this.adapter.checkedFiles.clear();
            }

        }
    }

    /**
     * Remembers where the list was scrolled so that onItemClick can store it in positionMap when
     * the next folder is opened.
     */
    private class FileScrollListener implements AbsListView.OnScrollListener {
        public FileScrollListener() {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // State 0 is AbsListView.SCROLL_STATE_IDLE, so the position is recorded only once
            // scrolling has stopped, not on every frame.
            if (scrollState == 0) {
                if (view.getChildAt(0) != null) {
                    firstVisibleTop = view.getChildAt(0).getTop();
                }

                if (FileFragment.this.listView != null) {
                    firstVisiblePosition = FileFragment.this.listView.getFirstVisiblePosition();
                }
            }

        }
    }

    /**
     * Handles a tap on a row. In multi-select mode it only updates the row's check state; a folder
     * is opened in the current mode; a file either opens a track dialog for cue, iso, m3u and
     * m3u8, or is played from a folder playlist that is reused when it still matches and rebuilt
     * otherwise.
     */
    public class FileItemClickListener implements AdapterView.OnItemClickListener {
        public FileItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
            String listCueName = "null";
            // Any tap, even one that only toggles a check, shows the back icon and clears both
            // root flags before the mode is looked at.
            FileFragment.getBackIcon(FileFragment.this).setVisibility(View.VISIBLE);
            ConfigFragment.firstRunShowAll = false;
            FileFragment.atRootDir = false;

            FileBrowserAdapter fileAdapter = FileFragment.this.adapter;
            File file = FileFragment.this.adapter.files.get(position);

            if (fileAdapter.multiSelectMode) {
                // The bounds check keeps a tap on a row without a stored selection flag from
                // reading past selectedPositions.
                if (FileFragment.this.adapter.selectedPositions != null && FileFragment.this.adapter.selectedPositions.size() > position) {
                    boolean oldCheck = FileFragment.this.adapter.selectedPositions.get(position);
                    FileFragment.this.adapter.setItemChecked(position, oldCheck);
                }
                return;
            }
            if (file.isDirectory()) {
                if (!FileFragment.isFilterMode(FileFragment.this)) {


                    // Outside filter mode the title is set before loading, the scroll position of
                    // the folder being left is stored under the opened folder's path, and
                    // ExplorerLoadCallback receives the files once getAllData finishes after
                    // gotoDir.
                    FileFragment.getPathTitle(FileFragment.this).setText(file.getAbsolutePath());

                    FileFragment.firstVisiblePosition = FileFragment.this.listView.getFirstVisiblePosition();
                    FileFragment.getPositionMap(FileFragment.this).put(file.getPath(), new FileMeta(FileFragment.firstVisiblePosition, FileFragment.firstVisibleTop));


                    FileFragment.getExplorer(FileFragment.this).gotoDir(file);
                    FileFragment.getProgressBar(FileFragment.this).setVisibility(View.VISIBLE);

                    FileFragment.getExplorer(FileFragment.this).getAllData(new ExplorerLoadCallback(FileFragment.this));
                } else {

                    if (FileFragment.this.adapter.files.get(position).getPath().equals(Environment.getExternalStorageDirectory().getAbsoluteFile())) {
                        FileFragment.atRootDir = true;
                    } else {
                        FileFragment.atRootDir = false;
                    }

                    // In filter mode the adapter opens the folder itself and updatePathTitle then
                    // sets the title, icon and currentPath.
                    FileFragment.this.adapter.navigateTo(file.getPath(), (FileBrowserAdapter.DirectoryChangeListener) null);

                    FileFragment.refreshPathTitle(FileFragment.this);
                }
            } else {

                try {
                    FileFragment.this.adapter.getDisplayList(FileFragment.this.adapter.typeIndex);
                    // The player's current list is the starting point; it is kept only when it
                    // still matches this folder.
                    FileFragment.this.playlist = SydaVik.getInstance().getCurrentPlayingList();

                    File CurrentFile;
                    if (!FileFragment.isFilterMode(FileFragment.this)) {
                        CurrentFile = FileFragment.this.findFirstFile(FileFragment.this.currentFiles);
                    } else {
                        CurrentFile = FileFragment.this.findFirstFile(FileFragment.this.adapter.files);
                    }

                    // With no non-directory entry in the shown list there is no file to name a
                    // playlist after, so the tap ends here and the last list is not recorded.
                    if (CurrentFile == null || CurrentFile.getPath() == null) {
                        return;
                    }

                    FileFragment.this.playlistChanged = false;
                    String actionPath;
                    int listSize;
                    String listCueName1;
                    // With a playing list and no pending update request, the list is kept only
                    // when its name matches the folder name from Recorder.getPlaylistName,
                    // playlistIndex equals the current list size, and the first file's path equals
                    // its first path or cue name; any mismatch creates a new one. Example: name
                    // matches, playlistIndex 12 with 12 rows, same first path: the list is reused
                    // and playlistChanged stays false.
                    if (FileFragment.getPlaylist(FileFragment.this) != null && !Recorder.Playlist_update) {
                        AudioItem audioItem = FileFragment.getPlaylist(FileFragment.this).get(0);
                        // listCueName still holds "null" here, so listCueName1 is Playlist.sign
                        // followed by "null" unless the first item has a cue name; the two
                        // variables hold path and cue name the other way round from syncPlaylist.
                        listCueName1 = Playlist.sign + listCueName;
                        if (audioItem == null) {
                            IPlaylist.PlaylistItemInfo itemInfo = FileFragment.getPlaylist(FileFragment.this).getItemInfo(0);
                            if (itemInfo != null) {
                                listCueName = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                            }
                        } else {
                            listCueName = audioItem.path;
                            if (audioItem.cuename != null) {
                                listCueName1 = audioItem.cuename;
                            }
                        }

                        actionPath = CurrentFile.getPath();
                        if (!FileFragment.isFilterMode(FileFragment.this)) {
                            listSize = FileExplorer.getInstance().getFileList().size();

                            if (!FileFragment.getPlaylist(FileFragment.this).name().equals(Recorder.getPlaylistName(CurrentFile.getPath())) || FileFragment.getPlaylistIndex(FileFragment.this) != listSize || !actionPath.equals(listCueName) && !actionPath.equals(listCueName1)) {
                                // Outside filter mode the new list is built for the tapped file's
                                // parent folder; filter mode uses the adapter's current folder
                                // path.
                                FileFragment.setPlaylist2(FileFragment.this, Playlist.create(Recorder.getPlaylistName(CurrentFile.getPath()), file.getParentFile().getAbsolutePath(), null));
                                FileFragment.setPlaylistIndex(FileFragment.this, listSize);
                                FileFragment.this.playlistChanged = true;
                            }
                        } else {

                            List displaylist = FileFragment.this.adapter.getDisplayList(FileFragment.this.adapter.typeIndex);
                            listSize = displaylist.size();

                            if (!FileFragment.getPlaylist(FileFragment.this).name().equals(Recorder.getPlaylistName(CurrentFile.getPath())) || FileFragment.getPlaylistIndex(FileFragment.this) != listSize || !actionPath.equals(listCueName) && !actionPath.equals(listCueName1)) {
                                FileFragment.setPlaylist2(FileFragment.this, Playlist.create(Recorder.getPlaylistName(CurrentFile.getPath()), FileFragment.this.adapter.currentFolder.path, null));
                                FileFragment.setPlaylistIndex(FileFragment.this, listSize);
                                FileFragment.this.playlistChanged = true;
                            }
                        }
                    } else {
                        // Without a playing list, or after requestPlaylistUpdate, a new list is
                        // always built after Recorder.setPlaylistNotUpdate, and playlistIndex
                        // keeps its old value.
                        Recorder.setPlaylistNotUpdate();
                        if (!FileFragment.isFilterMode(FileFragment.this)) {
                            FileFragment.setPlaylist2(FileFragment.this, Playlist.create(Recorder.getPlaylistName(CurrentFile.getPath()), file.getParentFile().getAbsolutePath(), null));
                            FileFragment.this.playlistChanged = true;
                        } else {
                            FileFragment.setPlaylist2(FileFragment.this, Playlist.create(Recorder.getPlaylistName(CurrentFile.getPath()), FileFragment.this.adapter.currentFolder.path, null));
                            FileFragment.this.playlistChanged = true;
                        }
                    }

                    String extensionName = Util.getExtension(file.getPath().toString());

                    // container files list their tracks in a dialog instead of playing directly
                    if (extensionName != null && (extensionName.equalsIgnoreCase("cue") || extensionName.equalsIgnoreCase("iso") || extensionName.equalsIgnoreCase("m3u") || extensionName.equalsIgnoreCase("m3u8"))) {
                        CommonDialog cueDialog = new CommonDialog(FileFragment.getActivity(FileFragment.this), R.style.MyDialogStyle, 1);
                        cueDialog.setCanceledOnTouchOutside(true);
                        cueDialog.setContentType(6);
                        cueDialog.setContentLayout(R.layout.dialog_listview);
                        ListView contentView = (ListView) cueDialog.getCustomView().findViewById(R.id.dialog_listview);
                        TextView closeBtn = cueDialog.closeButton;
                        // The dialog shows the container's file name as its title and closes
                        // through DialogCloseListener.
                        cueDialog.titleView.setText(file.getName());
                        closeBtn.setOnClickListener(new DialogCloseListener(this, cueDialog));
                        List tracks;
                        // For cue and iso the tracks come from the playlist by the file's original
                        // index, the row minus the folder rows above it; in filter mode without a
                        // folder object the row is used as it is. Example: row 4 under 3 folders
                        // outside filter mode asks for original index 1.
                        if (!extensionName.equalsIgnoreCase("m3u") && !extensionName.equalsIgnoreCase("m3u8")) {
                            if (FileFragment.isFilterMode(FileFragment.this)) {

                                if (FileFragment.this.adapter.currentFolder.folder != null) {
                                    tracks = FileFragment.getPlaylist(FileFragment.this).getAudioListByOriginalIndex(position - FileFragment.this.adapter.getDirFiles().size());
                                } else {
                                    tracks = FileFragment.getPlaylist(FileFragment.this).getAudioListByOriginalIndex(position + 0);
                                }
                            } else {
                                tracks = FileFragment.getPlaylist(FileFragment.this).getAudioListByOriginalIndex(position - FileExplorer.getInstance().getDirList().size());
                            }

                            FileFragment.getTrackNames(FileFragment.this).clear();
                            if (tracks != null) {
                                Iterator iterator = tracks.iterator();

                                while (iterator.hasNext()) {
                                    AudioItem audio = (AudioItem) iterator.next();
                                    if (audio != null) {

                                        FileFragment.getTrackNames(FileFragment.this).add(audio.name);
                                    }
                                }
                            }
                        } else {
                            FileFragment.getTrackNames(FileFragment.this).clear();
                            // The m3u text is decoded with the charset that converfile returns for
                            // the file, and each kept line is reduced to a track name by
                            // resolveTrackName.
                            FileInputStream stream = new FileInputStream(file);
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, com.zalvira.music.sydavik.utils.Util.converfile(file.getAbsolutePath())));

                            String line;
                            while ((line = reader.readLine()) != null) {
                                // A line starting with "#" is skipped. Empty lines are kept and
                                // add an empty name.
                                if (!line.trim().startsWith("#")) {
                                    String trackName = FileFragment.this.resolveTrackName(file, line);
                                    FileFragment.getTrackNames(FileFragment.this).add(trackName);
                                }
                            }
                        }

                        contentView.setAdapter(new NameListAdapter(FileFragment.getActivity(FileFragment.this), FileFragment.getTrackNames(FileFragment.this)));
                        // The dialog's item listener receives the unadjusted row position together
                        // with the dialog.
                        contentView.setOnItemClickListener(new DialogItemClickListener(FileFragment.this, position, cueDialog));
                        cueDialog.show();
                    } else {
                        // For a plain audio file the row becomes an original playlist index by
                        // subtracting the folder rows, then is mapped to the real index the player
                        // uses. Example: outside filter mode with 3 folders, row 5 becomes
                        // original index 2.
                        int dirCount;
                        if (!FileFragment.isFilterMode(FileFragment.this)) {
                            dirCount = FileExplorer.getInstance().getDirList().size();
                            position -= dirCount;
                        } else if (FileFragment.this.adapter.currentFolder.folder != null) {
                            dirCount = FileFragment.this.adapter.getDirFiles().size();
                            position -= dirCount;
                        }

                        int realIndex = FileFragment.getPlaylist(FileFragment.this).originalIndex2RealIndex(position);
                        // Playback starts only when Util.checkInfo_Player_Playlist returns false
                        // for this list, the playlistChanged flag and the real index; the play
                        // view is opened either way.
                        if (!Util.checkInfo_Player_Playlist(FileFragment.getActivity(FileFragment.this), FileFragment.this.playlistChanged, false, FileFragment.getPlaylist(FileFragment.this), realIndex)) {
                            SydaVik.getInstance().playRealIndex(FileFragment.getPlaylist(FileFragment.this), realIndex, 0);
                        }

                        Util.moveToPlayView(FileFragment.getActivity(FileFragment.this));
                    }
                } catch (Exception e) {

                }
            }

            // After a tap that was neither a multi-select toggle nor stopped by the missing-file
            // check, the shown list and explorer are remembered here.
            FileFragment.setLastFileList(FileFragment.this, FileFragment.this.currentFiles);
            FileFragment.setSecondExplorer(FileFragment.this, FileFragment.getExplorer(FileFragment.this));
        }
    }

    /**
     * Starts a selection on a long press where canNavigateUp reports false: folders, cue files
     * with at least one track, iso files with media info and other files with readable metadata
     * can be selected. Returning false leaves the press unhandled; every other path returns true,
     * even when nothing was selected.
     */
    private class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
        public FileItemLongClickListener() {
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> listview, View view, int position, long id) {
            if (FileFragment.isFilterMode(FileFragment.this) && FileFragment.this.adapter != null) {
                // In filter mode currentFiles is pointed at the adapter's list so the position
                // indexes the same rows as the list view.
                FileFragment.this.currentFiles = FileFragment.this.adapter.files;
            }

            // The position must name a non-null entry inside currentFiles; otherwise nothing
            // happens and the press still counts as handled.
            if (FileFragment.this.currentFiles != null && !FileFragment.this.currentFiles.isEmpty() && FileFragment.this.currentFiles.size() > position && FileFragment.this.currentFiles.get(position) != null) {
                if (FileFragment.this.currentFiles.get(position).isDirectory()) {
                    if (FileFragment.isFilterMode(FileFragment.this)) {

                        if (FileFragment.atRootDir || FileFragment.checkNavigateUp(FileFragment.this)) {
                            return false;
                        }

                        FileFragment.this.adapter.selectItem(position, FileFragment.this.adapter.files.get(position));
                    } else {
                        if (FileFragment.atRootDir || FileFragment.checkNavigateUp(FileFragment.this)) {
                            return false;
                        }

                        FileFragment.this.adapter.selectItem(position, FileFragment.this.currentFiles.get(position));
                    }
                } else {
                    MediaInfo mediainfo1 = null;
                    String name = Util.getExtension(FileFragment.this.currentFiles.get(position).getAbsolutePath().toString());
                    List cueList;
                    // A cue file is selected as soon as the provider returns at least one track
                    // for it; mediainfo1 stays null, so the checks further down do nothing for it.
                    if (name.equalsIgnoreCase("cue")) {

                        cueList = MetaDataProviderService.getProvider().getCueAudioList(FileFragment.this.currentFiles.get(position).getPath());
                        if (cueList != null && cueList.size() > 0) {
                            if (FileFragment.isFilterMode(FileFragment.this)) {

                                if (FileFragment.atRootDir || FileFragment.checkNavigateUp(FileFragment.this)) {
                                    return false;
                                }

                                FileFragment.this.adapter.selectItem(position, FileFragment.this.currentFiles.get(position));
                            } else {
                                if (FileFragment.atRootDir || FileFragment.checkNavigateUp(FileFragment.this)) {
                                    return false;
                                }

                                FileFragment.this.adapter.selectItem(position, FileFragment.this.currentFiles.get(position));
                            }
                        }
                    } else if (name.equalsIgnoreCase("iso")) {

                        // For an iso the first media info from the provider stands for the whole
                        // image.
                        cueList = MetaDataProviderService.getProvider().getIsoMediaInfoList(FileFragment.this.currentFiles.get(position).getPath());
                        if (cueList != null && cueList.size() > 0) {
                            mediainfo1 = (MediaInfo) cueList.get(0);
                        }
                    } else {

                        // Other files need metadata from the provider before they can be selected;
                        // a null result means no selection.
                        mediainfo1 = MetaDataProviderService.getProvider().getMetaInfoSync(FileFragment.this.currentFiles.get(position).getAbsolutePath());
                    }

                    // For non-folder files only canNavigateUp is checked before selecting, not
                    // atRootDir.
                    if (!FileFragment.isFilterMode(FileFragment.this)) {
                        Util.getExtension(FileFragment.this.currentFiles.get(position).getAbsolutePath().toString());
                        if (mediainfo1 != null) {
                            if (FileFragment.checkNavigateUp(FileFragment.this)) {
                                return false;
                            }

                            FileFragment.this.adapter.selectItem(position, FileFragment.this.currentFiles.get(position));
                        }
                    } else if (mediainfo1 != null) {
                        if (FileFragment.checkNavigateUp(FileFragment.this)) {
                            return false;
                        }

                        FileFragment.this.adapter.selectItem(position, FileFragment.this.adapter.files.get(position));
                    }
                }
            }

            return true;
        }
    }
}
