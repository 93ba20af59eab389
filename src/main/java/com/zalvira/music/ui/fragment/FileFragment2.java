/*
 * Shows a folder-by-folder file list and turns the audio files of the folder being viewed into a
 * playlist that is handed to SydaVik for playback. A FileFragmentPresenter loads directory
 * contents and pushes them back through updateFiles, setTypeName and updateUI, while a
 * FileBrowserAdapter holds what is displayed, the current folder and the batch selection. The
 * filterFiles preference picks the source of truth: currentFiles plus the FileExplorer singleton
 * when it is off, the adapter's displayFiles and currentFolder when it is on. Listener objects
 * built with this fragment as argument reach its state through the static accessor methods, and
 * the global Recorder.Playlist_update flag forces the next playlist build to start fresh.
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

import com.zalvira.music.Presenter.FileFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo.MetaKey;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.Util;

import app.music.core.ui.adapter.FileBrowserAdapter;
import app.music.core.ui.adapter.NameListAdapter;
import app.music.core.ui.fragment.SortFileListener;
import app.music.core.ui.fragment.AdapterCallback2;
import app.music.core.ui.fragment.ItemClickListener2;
import app.music.core.ui.fragment.BackClickListener2;
import app.music.core.ui.fragment.DialogCloseListener2;
import app.music.core.ui.fragment.DialogItemClickListener2;
import app.music.core.ui.fragment.TouchListener2;
import app.dialog.CommonDialog;
import app.music.core.model.FileMeta;
import app.music.core.presenter.FileBrowserPresenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view: the presenter is attached in onCreateView and calls back into
 * the overridden FileBrowserView methods to deliver file lists, titles and refreshes.
 */
public class FileFragment2 extends Fragment implements
        FileBrowserPresenter.FileBrowserView {

    /**
     * Static, so shared by every instance and kept when the fragment is recreated; ScrollListener
     * writes scrollOffset and scrollPosition when scrolling stops, and isRootLevel makes
     * isAtTopLevel report true for any path except /sdcard.
     */
    public static int scrollOffset = 0;
    public static boolean isRootLevel = false;
    public static int scrollPosition = 0;
    /**
     * Set by updateTitle; in filtered mode isAtTopLevel calls equals on it directly, so it has to
     * hold a path before that check runs.
     */
    public static String currentPath = null;
    public static String rootPath = "/";
    public final boolean isReady = true;
    public ProgressBar progressBar;
    public List<File> cachedFiles; // 缓存的文件列表
    /**
     * Listing delivered by the presenter through updateFiles, directories included; in unfiltered
     * mode openFile, the long-press listener and syncPlaylist index into it by list position.
     */
    public List<File> currentFiles; // 当前目录文件列表
    public RelativeLayout headLayout;//头部信息列表
    public TextView typeNameView; // 类型名称显示
    public TextView typeNumView; // 类型数量显示
    public Activity hostActivity;
    public List<File> selectedFiles = new ArrayList<File>(); // 选中的文件列表
    public FileExplorer fileExplorer; // 文件浏览器实例
    public FileBrowserAdapter adapter; // 列表适配器
    public List<File> fileList;

    /**
     * Seeded from the adapter in bindViews, then replaced by openFile, updatePlaylist and
     * syncPlaylist, and set to null by clearPlaylist.
     */
    public Playlist currentPlaylist; // 当前播放列表
    public float downX, downY; // 触摸点坐标
    public View rootView; // 根视图
    public IntentFilter receiverFilter;
    public ScanReceiver scanReceiver;
    public View bottomSelectorView; // 底部选择器视图
    public ListView listView;
    public FileExplorer backupExplorer;
    /**
     * Read from the Filter_file preference, default false, in setupViewListeners and again on
     * every onResume so a changed setting applies when the user returns.
     */
    public boolean filterFiles;
    public ImageView backIcon; // 返回图标
    /**
     * Path-keyed cache filled by putMeta and read by getMetaCache; a second put for the same path
     * replaces the first entry.
     */
    public HashMap<String, FileMeta> fileMetaCache = new HashMap<String, FileMeta>();
    /**
     * Cleared at the start of openFile and set by createPlaylist or updatePlaylist when a new
     * Playlist is built; openFile passes it to Util.checkInfo_Player_Playlist.
     */
    public boolean playlistChanged = false; // 播放列表是否改变
    public List<String> dialogEntries = new ArrayList<String>(); // 对话框条目列表
    public boolean isTouchScrolling = false;
    /**
     * Press timestamps and last move coordinates, kept beside downX and downY and exposed to the
     * listener classes through the static accessors.
     */
    public long pressStartTime;
    public long pressEndTime;
    public float moveX;
    public float moveY;
    public FileBrowserPresenter presenter;

    /**
     * Decides whether the listing sits at a storage root, where long-press selection of folders
     * and files is refused. Filtered mode tests the currentPath string, unfiltered mode the
     * FileExplorer current directory. Example: "/mnt" has parent "/" and counts as top level,
     * while "/storage/emulated/0" has parent "/storage/emulated" and matches none of the tests, so
     * the method returns false.
     */
    private boolean isAtTopLevel() {
        if (filterFiles) {
            // Tested first because the parent of "/sdcard" is "/", which the later parent test
            // would otherwise treat as top level.
            if (currentPath.equals("/sdcard")) {
                return false;
            }
            if (isRootLevel || currentPath.equals("/storage")) {
                return true;
            }
            // new File("/") has no parent, so the filesystem root ends up here.
            if (new File(currentPath).getParent() == null){
                return true;
            }
            if (new File(currentPath).getParent().equals("/")) {
                return true;
            }
            if (new File(currentPath).getPath().equals("/storage/emulated")) {
                return true;
            }
        } else {
            if (FileExplorer.getInstance().mCurrentDirectory.getPath()
                    .equals("/sdcard")) {
                return false;
            }
            if (isRootLevel || FileExplorer.getInstance().mCurrentDirectory
                    .getPath().equals("/storage")) {
                return true;
            }

            String path = FileExplorer.getInstance().mCurrentDirectory
                    .getPath();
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
        }

        return false;
    }

    /**
     * Returns the first entry of the current listing that is not a directory, or null when the
     * listing is empty or holds only folders; callers take its parent as the folder being shown.
     */
    private File getCurrentDirectory() {
        if (!filterFiles) {
            return this.findFirstFile(currentFiles);
        } else {
            return this.findFirstFile(adapter.displayFiles);
        }
    }

    /**
     * Static accessors take the fragment as their first argument so the listener classes can read
     * and write its fields; each setter returns the value it stored, which lets a call sit inside
     * an expression.
     */
    public static boolean isFilterFiles(FileFragment2 fragment) {
        return fragment.filterFiles;
    }

    public static Activity getHostActivity(FileFragment2 fragment) {
        return fragment.hostActivity;
    }

    public static void refreshListeners(FileFragment2 fragment) {
        fragment.setupViewListeners();
    }

    public static long getPressStartTime(FileFragment2 fragment) {
        return fragment.pressStartTime;
    }

    public static float getDownX(FileFragment2 fragment) {
        return fragment.downX;
    }

    public static float getDownY(FileFragment2 fragment) {
        return fragment.downY;
    }

    public static boolean getTouchScrolling(FileFragment2 fragment) {
        return fragment.isTouchScrolling;
    }

    public static long getPressEndTime(FileFragment2 fragment) {
        return fragment.pressEndTime;
    }

    public static float getMoveX(FileFragment2 fragment) {
        return fragment.moveX;
    }

    public static float getMoveY(FileFragment2 fragment) {
        return fragment.moveY;
    }

    public static TextView getTypeNameView(FileFragment2 fragment) {
        return fragment.typeNameView;
    }

    public static boolean isAtTopLevel(FileFragment2 fragment) {
        return fragment.isAtTopLevel();
    }

    public static Playlist getCurrentPlaylist(FileFragment2 fragment) {
        return fragment.currentPlaylist;
    }

    /**
     * The raw List is stored without checking its element type.
     */
    public static List setFileList(FileFragment2 fragment, List list) {
        fragment.fileList = list;
        return list;
    }

    public static List setCachedFiles(FileFragment2 fragment, List list) {
        fragment.cachedFiles = list;
        return list;
    }

    public static float setMoveX(FileFragment2 fragment, float value) {
        fragment.moveX = value;
        return value;
    }

    public static float setMoveY(FileFragment2 fragment, float value) {
        fragment.moveY = value;
        return value;
    }

    public static long setPressStartTime(FileFragment2 fragment, long time) {
        fragment.pressStartTime = time;
        return time;
    }

    public static float setDownY(FileFragment2 fragment, float value) {
        fragment.downY = value;
        return value;
    }

    public static float setDownX(FileFragment2 fragment, float value) {
        fragment.downX = value;
        return value;
    }

    public static long setPressEndTime(FileFragment2 fragment, long time) {
        fragment.pressEndTime = time;
        return time;
    }

    public static boolean setTouchScrolling(FileFragment2 fragment, boolean scrolling) {
        fragment.isTouchScrolling = scrolling;
        return scrolling;
    }

    /**
     * These four forward to private methods so the listener classes can start playlist updates,
     * navigation and playback.
     */
    public static void updatePlaylist(FileFragment2 fragment, String path, List list) {
        fragment.updatePlaylist(path, list);
    }

    public static void syncPlaylist(FileFragment2 fragment, String path, List list, List list2) {
        fragment.syncPlaylist(path, list, list2);
    }

    public static void navigateTo(FileFragment2 fragment, File file) {
        fragment.navigateTo(file);
    }

    public static void openFile(FileFragment2 fragment, File file, int position) {
        fragment.openFile(file, position);
    }

    /**
     * Sets a global flag: while it is set, updatePlaylist returns without rebuilding and the next
     * createPlaylist builds a new playlist and clears the flag.
     */
    public void markPlaylistUpdated() {
        Recorder.Playlist_update = true;
    }

    public void clearPlaylist() {
        currentPlaylist = null;
    }

    /**
     * hostActivity is stored here because onCreate needs it for LocalBroadcastManager, and the
     * fragment lifecycle runs onAttach before onCreate.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    /**
     * The receiver is registered for NameString.Scan_appoint only and is unregistered in onDestroy
     * with the same host activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction(NameString.Scan_appoint);
        scanReceiver = new ScanReceiver();
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(scanReceiver, receiverFilter);
        // Hands SortFile a listener bound to this fragment; the return value is not kept.
        SortFile.getInstance(new SortFileListener(this));
    }

    /**
     * Order matters: bindViews creates listView, backIcon and the adapter that setupViewListeners
     * attaches listeners to, and the presenter has to be given this view before refreshDatas asks
     * it to load, since the results come back through updateFiles, setTypeName and updateUI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_file_layout, container,
                false);
        bindViews(rootView);
        setupViewListeners();

        presenter = new FileFragmentPresenter();
        presenter.getView(this, getActivity());
        refreshDatas();
        return rootView;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Re-reads the filter preference every time the fragment resumes, so a setting changed
     * elsewhere switches between the FileExplorer and adapter data sources.
     */
    @Override
    public void onResume() {
        super.onResume();
        filterFiles = ShareprefenceTool.getInstance()
                .getBooleanShareprefence(NameString.Filter_file,
                        hostActivity, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Looks up the layout's views and builds the adapter in file mode with a callback to this
     * fragment; the file count and side bar are hidden, and currentPlaylist starts as the
     * adapter's playlist.
     */
    private void bindViews(View view) {
        if (view == null)
            return;

        listView = (ListView) view.findViewById(R.id.mlistview);
        progressBar = (ProgressBar) view.findViewById(R.id.a_progressbar);

        headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
        headLayout.setVisibility(View.VISIBLE);
        backIcon = (ImageView) view.findViewById(R.id.backicon);
        backIcon.setVisibility(View.VISIBLE);
        typeNameView = (TextView) view.findViewById(R.id.type_name);
        // Truncating at the start keeps the end of a long path visible, e.g. "...Music/Album"
        // rather than the storage prefix.
        typeNameView.setEllipsize(TextUtils.TruncateAt.START);

        setupTouchListener(view);

        typeNumView = (TextView) view.findViewById(R.id.type_num);
        typeNumView.setVisibility(View.GONE);
        bottomSelectorView = (View) view.findViewById(R.id.bottom_selector_view);
        view.findViewById(R.id.sidrbar).setVisibility(View.INVISIBLE);

        adapter = new FileBrowserAdapter(hostActivity, listView);
        adapter.fileMode = true;
        adapter.setCallback(new AdapterCallback2(this));
        currentPlaylist = adapter.getPlaylist();
        adapter.setBottomSelectorView(bottomSelectorView);

        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Also called again by ScanReceiver through refreshListeners, which refreshes the FileExplorer
     * reference and the filter preference and replaces every listener on the list and the back
     * icon.
     */
    private void setupViewListeners() {
        fileExplorer = FileExplorer.getInstance();
        Recorder.GetInstacne().set_which_menu_option(5);
        filterFiles = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file,
                hostActivity, false);

        listView.setOnItemLongClickListener(new ItemLongClickListener());

        listView.setOnScrollListener(new ScrollListener());

        listView.setOnItemClickListener(new ItemClickListener2(this));

        backIcon.setOnClickListener(new BackClickListener2(this));
    }

    /**
     * Shows the adapter's folder path as the title; an absent, empty or "/" folder shows
     * "/storage", sets currentPath to "/" and hides the back icon, since there is nothing above it
     * to go back to.
     */
    private void updateTitle() {
        if (adapter.currentFolder != null && !adapter.currentFolder.path.isEmpty()
                && !adapter.currentFolder.path.equals("/")) {
            currentPath = adapter.currentFolder.path;
            this.typeNameView.setText(currentPath);
            backIcon.setVisibility(View.VISIBLE);
        } else {
            currentPath = "/";
            this.typeNameView.setText("/storage");
            backIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshDatas() {
        presenter.updateDatas();
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    /**
     * Navigation goes through the presenter, which loads the new folder and returns its listing
     * via updateFiles.
     */
    private void navigateTo(File file) {
        presenter.goToDir(file.getPath());
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTypeName(String type) {
        typeNameView.setText(type);
    }

    /**
     * Keeps currentFiles in step with the adapter, because unfiltered mode reads currentFiles for
     * playback and long press.
     */
    @Override
    public void updateFiles(List<File> files) {
        currentFiles = files;
        adapter.setFiles(files);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return null;
    }

    /**
     * In unfiltered mode the playlist comes from currentFiles named by the tapped file's parent
     * folder; in filtered mode from displayFiles named by the adapter's current folder path.
     * Nothing happens if the listing has no playable file. createPlaylist returns null when the
     * playing list can be reused, which keeps currentPlaylist as it is.
     */
    private void openFile(File file, int position) {
        List<File> sourceFiles;
        String name;

        if (!filterFiles) {
            sourceFiles = this.currentFiles;
            name = file.getParent();
        } else {
            sourceFiles = this.adapter.displayFiles;
            name = this.adapter.currentFolder.path;
        }

        File firstFile = this.findFirstFile(sourceFiles);
        if (firstFile != null && firstFile.getPath() != null) {
            playlistChanged = false;
            Playlist created = this.createPlaylist(sourceFiles, name);
            if (created != null) {
                this.currentPlaylist = created;
            }

            // Playlist-like files (cue, iso, m3u, m3u8) open a track chooser instead of starting
            // playback.
            if (this.isPlaylistFile(file)) {
                this.showPlaylistDialog(file, position);
            } else {
                // List positions count folders first, so the folder count is subtracted: with 3
                // folders, a tap on position 5 gives file index 2, which originalIndex2RealIndex
                // maps into the playlist's own order. The count comes from FileExplorer in both
                // modes.
                int fileIndex = position - FileExplorer.getInstance().getDirList().size();
                int currentIndex = this.currentPlaylist.originalIndex2RealIndex(fileIndex);
                // Playback starts from offset 0 only when Util.checkInfo_Player_Playlist returns
                // false.
                if (!Util.checkInfo_Player_Playlist(hostActivity, playlistChanged, false, this.currentPlaylist, currentIndex)) {
                    SydaVik.getInstance().playRealIndex(this.currentPlaylist, currentIndex, 0);
                }
            }
        }
    }

    /**
     * Walks the list from the front, skipping directories; arraySize is the next index to read.
     * Example: [dirA, dirB, a.mp3] returns a.mp3, while [dirA, dirB] reaches the end and returns
     * null.
     */
    private File findFirstFile(List<File> files) {
        File currentFile = null;
        int arraySize = 1;
        if (files == null || files.size() == 0) {
            return currentFile;
        }

        currentFile = files.get(0);
        while (currentFile != null && currentFile.isDirectory()) {
            if (arraySize < files.size()) {
                currentFile = files.get(arraySize);
                arraySize++;
            } else {
                currentFile = null;
            }
        }

        return currentFile;
    }

    /**
     * m3u and m3u8 files are read from disk; any other playlist file (cue, iso) is listed from the
     * tracks the playlist holds for its original index.
     */
    private List<String> loadPlaylistEntries(Playlist playlist, File file, int position)
            throws FileNotFoundException, UnsupportedEncodingException {
        String path = file.getPath();
        String extension = Util.getExtension(path.toString());

        if (extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8")) {
            return this.readPlaylistFile(file);
        } else {
            return this.getAudioNames(playlist, position);
        }
    }

    /**
     * Extensions are compared case-insensitively, so "CUE" and "M3U8" qualify; a path without an
     * extension from Util.getExtension returns false.
     */
    private boolean isPlaylistFile(File file) {
        String extension = null;

        extension = Util.getExtension(file.getPath().toString());
        if (extension == null) {
            return false;
        }

        return extension.equalsIgnoreCase("cue") || extension.equalsIgnoreCase("iso") || extension.equalsIgnoreCase("m3u") ||
                extension.equalsIgnoreCase("m3u8");
    }

    /**
     * Opens a dialog titled with the file name that lists its track names; tapping the second text
     * view closes it, and a tapped row goes to DialogItemClickListener2 together with the original
     * list position.
     */
    private void showPlaylistDialog(File file, int position) {
        final CommonDialog dialog = new CommonDialog(hostActivity, R.style.MyDialogStyle, 1);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setLayoutMode(6);
        dialog.setContentLayout(R.layout.dialog_listview);
        ListView dialogListView = (ListView) dialog.getCustomView().findViewById(R.id.dialog_listview);
        TextView tvTitle = dialog.secondText;
        dialog.titleView.setText(file.getName());
        tvTitle.setOnClickListener(new DialogCloseListener2(this, dialog));
        this.dialogEntries.clear();

        // Every read failure, including those readPlaylistFile rethrows unchecked, arrives here as
        // an IOException and leaves the dialog with an empty list instead of failing.
        try {
            this.dialogEntries = this.loadPlaylistEntries(this.currentPlaylist, file, position);
        } catch (IOException e) {
            this.dialogEntries = new ArrayList();
        }

        dialogListView.setAdapter(new NameListAdapter(hostActivity, this.dialogEntries));
        dialogListView.setOnItemClickListener(new DialogItemClickListener2(this, position, dialog));
        dialog.show();
    }

    /**
     * Converts the list position into a file index by subtracting the folder count, then collects
     * the names of that entry's tracks; a null track list gives an empty result and null tracks
     * are skipped.
     */
    private List<String> getAudioNames(Playlist playlist, int position) {
        List<String> audioNames = new ArrayList<String>();
        List<AudioItem> audioItems = playlist.getAudioListByOriginalIndex(
                position - FileExplorer.getInstance().getDirList().size());

        if (audioItems != null) {
            for (AudioItem audio : audioItems) {
                if (audio != null) {
                    audioNames.add(audio.name);
                }
            }
        }

        return audioNames;
    }

    /**
     * The character set comes from Util.converfile, so playlists saved in other encodings decode
     * correctly. Each line not starting with '#' after trimming becomes one name, so a blank line
     * adds an empty string.
     */
    private List<String> readPlaylistFile(File file)
            throws FileNotFoundException, UnsupportedEncodingException {
        try {
            String audioName = null;
            String line = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            FileInputStream fileInputStream = null;
            List<String> audioNames = new ArrayList<String>();

            fileInputStream = new FileInputStream(file);
            String encoding = com.zalvira.music.sydavik.utils.Util.converfile(file.getAbsolutePath());
            reader = new InputStreamReader(fileInputStream, encoding);
            bufferedReader = new BufferedReader(reader);

            // lines starting with '#' are comments or extended M3U tags
            while ((line = bufferedReader.readLine()) != null) {
                if (!line.trim().startsWith("#")) {
                    audioName = this.extractName(file, line);
                    audioNames.add(audioName);
                }
            }

            return audioNames;
        } catch (IOException e) {
            // sneakyThrow throws the IOException unchanged; its RuntimeException return type only
            // lets this line be written as a throw statement.
            throw sneakyThrow(e);
        }
    }

    /**
     * Every branch returns the last path segment cut at its first dot. Example:
     * "Music\Album\01.Intro.mp3" becomes "Music/Album/01.Intro.mp3", the last segment is
     * "01.Intro.mp3", and the result is "01".
     */
    private String extractName(File file, String line) {
        String name = line.replaceAll("\\\\", "/");
        String str;

        if (name.startsWith("/")) {
            String[] parts = name.split("/");
            str = parts[parts.length - 1].split("\\.")[0];
        } else {
            String fullPath = file.getParent() + File.separator + name;
            if (!name.startsWith(".")) {
                String[] parts = name.split("/");
                str = parts[parts.length - 1].split("\\.")[0];
            } else {
                String[] parts = name.split("/");
                str = parts[parts.length - 1].split("\\.")[0];
            }
        }

        return str;
    }

    /**
     * Returns a new Playlist, or null when the playing list can stay. A new one is built when
     * nothing is playing or Recorder.Playlist_update is set, and also when the playing list's name
     * differs from the name for the folder path passed as fileList or its first path differs from
     * the first file of the listing. The caller must pass a list holding a non-directory file, as
     * openFile checks.
     */
    private Playlist createPlaylist(List<File> list, String fileList) {
        File file = this.findFirstFile(list);
        Playlist playlist2;
        Playlist curPlaylist2 = SydaVik.getInstance().getCurrentPlayingList();

        if (curPlaylist2 == null || Recorder.Playlist_update) {
            // The flag is cleared before building, so only one build follows each
            // markPlaylistUpdated call.
            Recorder.setPlaylistNotUpdate();
            playlist2 = Playlist.create(Recorder.getPlaylistName(file.getPath()), fileList, null);
            playlistChanged = true;
        } else {
            // The first path is read from currentPlaylist, and "null" stands in when that item has
            // no info.
            IPlaylist.PlaylistItemInfo playItemInfo = currentPlaylist.getItemInfo(0);
            String firstPath = "null";
            if (playItemInfo != null) {
                firstPath = (String) playItemInfo.getMeta(MetaKey.AUDIO_PATH);
            }
            playlist2 = null;
            if (curPlaylist2.name().equals(Recorder.getPlaylistName(fileList)) &&
                    file.getPath().equals(firstPath)) {
            } else {
                playlist2 = Playlist.create(Recorder.getPlaylistName(file.getPath()), fileList, null);
                playlistChanged = true;
            }
        }

        return playlist2;
    }

    /**
     * Returns null for a path that was never stored.
     */
    private FileMeta getMetaCache(String path) {
        return fileMetaCache.get(path);
    }

    /**
     * Works on a copy, so sourceList keeps its contents; entries whose path equals one of the
     * excluded strings are removed.
     */
    private List<File> excludeFiles(List<File> sourceList, List<String> excludeList) {
        List<File> result = new ArrayList();

        for (File file : sourceList) {
            result.add(file);
        }

        for (String excludePath : excludeList) {
            for (int i = 0; i < result.size(); i++) {
                if (excludePath.equals(((File) result.get(i)).getPath())) {
                    result.remove(i);
                }
            }
        }

        return result;
    }

    /**
     * Touch handling lives in TouchListener2, which gets this fragment and can reach its press and
     * move fields through the static accessors.
     */
    private void setupTouchListener(View view) {
        listView.setOnTouchListener(new TouchListener2(this));

    }

    /**
     * Compares absolute paths with the selected files; a null or empty path is never selected.
     */
    private boolean isSelected(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        for (File file : selectedFiles) {
            if (file != null && file.getAbsolutePath().equals(path)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the playing list from the folder being shown and hands it to SydaVik, but only when
     * something is playing, the listing has a playable file and Recorder.Playlist_update is clear.
     * After a rebuild the position is moved to the track that is playing now. Any exception is
     * caught and only printed, so a failed rebuild leaves the player as it was.
     */
    private void updatePlaylist(String path, List list) {
        String itemPath = "null";

        try {
            currentPlaylist = SydaVik.getInstance().getCurrentPlayingList();
            File curlfile = getCurrentDirectory();
            // Default used when the first track has no cue name, so the cue comparison below fails
            // unless a real cue name was found.
            String cueName = com.zalvira.music.sydavik.meta.playlist.Playlist.sign + "null";
            if (curlfile != null && curlfile.getPath() != null) {
                if (currentPlaylist != null) {
                    if (Recorder.Playlist_update) {
                        return;
                    } else {
                        AudioItem firstAudio = currentPlaylist.get(0);

                        if (firstAudio == null) {
                            IPlaylist.PlaylistItemInfo playItemInfo = currentPlaylist.getItemInfo(0);
                            if (playItemInfo != null) {
                                itemPath = (String) playItemInfo.getMeta(MetaKey.AUDIO_PATH);
                            }
                        } else {
                            itemPath = firstAudio.path;
                            if (firstAudio.cuename != null) {
                                cueName = firstAudio.cuename;
                            }
                        }
                        String dirPath = curlfile.getPath();
                        SydaVik player = SydaVik.getInstance();
                        int originalIndex;
                        if (!filterFiles) {
                            List<File> fileList = FileExplorer.getInstance().getFileList();
                            // Any one match triggers the rebuild: same playlist name for the first
                            // file, same size as the FileExplorer file list, or a first track
                            // whose path or cue name equals the listing's first file. The new list
                            // is built from the path argument.
                            if (currentPlaylist.name().equals(Recorder.getPlaylistName(curlfile.getPath())) ||
                                    currentPlaylist.size() == fileList.size() || dirPath.equals(itemPath) ||
                                    dirPath.equals(cueName)) {
                                currentPlaylist = Playlist.create(Recorder.getPlaylistName(curlfile.getPath()), path, null);
                                playlistChanged = true;
                                player.setPlaylist(currentPlaylist);
                                // Keeps the track that is playing selected in the new list instead
                                // of restarting at its first entry.
                                originalIndex = this.findCurrentPlayingIndex(currentPlaylist);
                                currentPlaylist.setPosition(originalIndex);
                            }
                        } else {
                            List<File> sameDir = adapter.collectFiles(adapter.currentItems);
                            if (currentPlaylist.name().equals(Recorder.getPlaylistName(curlfile.getPath())) ||
                                    currentPlaylist.size() == sameDir.size() || dirPath.equals(itemPath) ||
                                    dirPath.equals(cueName)) {
                                currentPlaylist = Playlist.create(Recorder.getPlaylistName(curlfile.getPath()), adapter.currentFolder.path, null);
                                playlistChanged = true;
                                player.setPlaylist(currentPlaylist);
                                originalIndex = this.findCurrentPlayingIndex(currentPlaylist);
                                currentPlaylist.setPosition(originalIndex);
                            }
                        }
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
            System.out.println("error : update playlist ");
        }
    }

    /**
     * Finds the index of the track playing now, using the AudioItem when present and otherwise the
     * AudioInfoBase metadata. Returns 0 when the playlist is null, when both sources are null, or
     * when no entry matches.
     */
    private int findCurrentPlayingIndex(Playlist playlist) {
        AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
        AudioInfoBase audioInfoBase = SydaVik.getInstance().getCurrentPlayingAudioInfo();
        if (playlist == null || audioItem == null && audioInfoBase == null) {
            return 0;
        }
        String playingAudioName = "";
        String playingAudioPath = "";
        if (audioItem != null) {
            playingAudioName = audioItem.name;
            playingAudioPath = audioItem.path;
        } else if (audioInfoBase != null) {
            playingAudioName = (String) audioInfoBase.getMeta(MetaKey.AUDIO_NAME);
            playingAudioPath = (String) audioInfoBase.getMeta(MetaKey.AUDIO_PATH);
        }

        for (int index = 0; index < playlist.size(); index++) {
            IPlaylist.PlaylistItemInfo listInfo = playlist.getItemInfo(index);
            if (listInfo != null) {
                String fileExtension = Util.getExtension(playingAudioPath);
                String listPath = (String) listInfo.getMeta(MetaKey.AUDIO_PATH);
                // Tracks of a cue or iso share one file path, so the name must match too. Example:
                // three tracks all at x.cue, playing "Track 2", returns index 1.
                if (fileExtension != null && (fileExtension.equalsIgnoreCase("cue") || fileExtension.equalsIgnoreCase("iso"))) {
                    if (playingAudioName.equals(listInfo.getMeta(MetaKey.AUDIO_NAME)) && playingAudioPath.equals(listPath)) {
                        return index;
                    }
                } else if (playingAudioPath.equals(listPath)) {
                    return index;
                }
            }
        }

        return 0;
    }

    /**
     * With no AudioItem it falls back to the first entry of currentPlaylist, and the string "null"
     * marks that no path was found; syncPlaylist checks for that string.
     */
    private String getAudioPath(AudioItem item) {
        String path;
        if (item == null) {
            IPlaylist.PlaylistItemInfo playItemInfo = currentPlaylist.getItemInfo(0);
            path = playItemInfo != null ? (String) playItemInfo.getMeta(MetaKey.AUDIO_PATH) : "null";
        } else {
            path = item.path;
        }
        return path;
    }

    /**
     * Runs only when the playing track lies in the folder given by path. If the listing's first
     * file lives there, the list is rebuilt from that folder and the playing position carried
     * over. Otherwise the files in list2 that are selected in the adapter are removed from the
     * playing list and its position moved back to match.
     */
    private void syncPlaylist(String path, List list, List list2) {
        if (currentPlaylist == null) {
            return;
        }

        AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
        String dirPath = getAudioPath(audioItem);
        // Folder of the playing track: "/storage/emulated/0/Music/a.mp3" gives
        // "/storage/emulated/0/Music"; a path with no slash gives null, which never equals path.
        int separatorIndex = dirPath.lastIndexOf("/");
        String musicPath = separatorIndex >= 0 ? dirPath.substring(0, separatorIndex) : null;
        if (path.equals(musicPath) && !dirPath.equals("null")) {
            File currentFile = getCurrentDirectory();
            if (currentFile != null && currentFile.getPath() != null) {
                List exist;
                int offset;
                if (!filterFiles) {
                    exist = currentFiles;
                } else {
                    exist = adapter.displayFiles;
                }

                int currentIndex = currentPlaylist.getPosition();
                int bridgeIndex = currentPlaylist.getCurrentPositionOrigIndex();
                // Rebuild case: the listing shows the same folder the playing track comes from.
                if (currentFile.getParent().equals(path)) {
                    currentPlaylist = Playlist.create(Recorder.getPlaylistName(currentFile.getPath()), path, null);
                    offset = 0;
                    int count = 0;
                    // Finds the playing file by path and length, counting folders before it.
                    // Example: [dirA, dirB, x.mp3, a.mp3] playing a.mp3 gives offset 3 and count
                    // 2, so file index 1.
                    for (int k = 0; k < exist.size(); k++) {
                        File tempFile = (File) exist.get(k);
                        if (tempFile.isDirectory()) {
                            count++;
                        } else if (tempFile.getPath().equals(dirPath) &&
                                tempFile.length() == new File(dirPath).length()) {
                            offset = k;
                            break;
                        }

                    }
                    // The gap between the list position and its original index is added so that
                    // the new list's ordering is followed; a negative result leaves the position
                    // and player untouched.
                    int adjustIndex = offset - count + (currentIndex - bridgeIndex);
                    if (audioItem != null && adjustIndex >= 0) {
                        currentPlaylist.setPosition(adjustIndex);
                        SydaVik.getInstance().setPlaylist(currentPlaylist);
                    }
                    return;
                } else {
                    // Removal case: the adapter map holds "<index>" to path and "<index>b" to a
                    // selected flag for each listed entry.
                    Map adapterMap = adapter.getSelectedMap();
                    List<String> matchIndices = new ArrayList();
                    List<File> orderedDirectories = adapter.getAllFiles();
                    if (orderedDirectories.size() == 0) {
                        return;
                    }

                    List<File> filteredFiles = this.excludeFiles(orderedDirectories, list2);
                    if (filteredFiles.size() == 0) {
                        return;
                    }

                    if (filteredFiles.get(0).getPath() == null) {
                        return;
                    }
                    currentPlaylist = SydaVik.getInstance().getCurrentPlayingList();
                    // offset counts the folders left after exclusion and every listed entry that
                    // is not being removed, and is subtracted from adapter indices to get playlist
                    // indices.
                    offset = 0;
                    for (int i1 = 0; i1 < filteredFiles.size(); i1++) {
                        if (filteredFiles.get(i1).isDirectory()) {
                            ++offset;
                        }
                    }

                    // the selection map holds "<index>" -> path and "<index>b" -> selected flag
                    for (int index = 0; index < orderedDirectories.size(); index++) {
                        if (adapterMap.containsKey("" + index)) {
                            if ((Boolean) adapterMap.get(index + "b") && list2.contains(adapterMap.get("" + index))) {
                                matchIndices.add("" + index);
                            } else {
                                offset++;
                            }
                        }
                    }
                    boolean adjusted = false;
                    int removedCount = 0;
                    // Each removal shifts later entries down by one, so removedCount is subtracted
                    // too. Example: offset 2, matches "5" and "7", current position 4: index 3 is
                    // removed first; then 7-2=5 is past 4, so the position becomes 4-1=3 before
                    // index 7-2-1=4 is removed.
                    for (int i2 = 0; i2 < matchIndices.size(); i2++) {
                        int targetIndex = Integer.parseInt((String) matchIndices.get(i2)) - offset - removedCount;
                        if (!adjusted && (Integer.parseInt((String) matchIndices.get(i2)) - offset) > currentIndex) {
                            currentPlaylist.setPosition(currentIndex - removedCount);
                            adjusted = true;
                        }

                        currentPlaylist.remove(targetIndex);
                        removedCount++;
                    }

                    // If no removed entry lay past the current position, all removals were before
                    // it and the position drops by their count.
                    if (!adjusted) {
                        currentPlaylist.setPosition(currentIndex - removedCount);
                    }

                    SydaVik.getInstance().setPlaylist(currentPlaylist);
                }

            } else {
                return;
            }

        }

    }

    private void putMeta(String path, FileMeta meta) {
        fileMetaCache.put(path, meta);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the checked exception propagates unwrapped;
        // nothing is ever returned.
        throw (T) thrown;
    }

    /**
     * Records where the list stopped: scrollPosition is the first visible row and scrollOffset
     * that row's top edge, e.g. -30 when it is scrolled 30 pixels up.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {
        ScrollListener() {
        }

        @Override
        public void onScroll(AbsListView paramAbsListView, int paramInt1,
                             int paramInt2, int paramInt3) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                if (view.getChildAt(0) != null) {
                    scrollOffset = view.getChildAt(0).getTop();
                }
                if (listView != null) {
                    scrollPosition = listView.getFirstVisiblePosition();
                }
            }
        }
    }

    // Long press puts the pressed folder or playable file into batch selection
    private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        ItemLongClickListener() {
        }

        /**
         * Returning true consumes the long press; returning false lets it fall through. An
         * out-of-range position is consumed without action, and folders and playable files at top
         * level are refused. Cue files are selectable only when they hold tracks, iso files when
         * they report media info, and other files when metadata can be read synchronously.
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // In filtered mode currentFiles is overwritten with the visible list, so the position
            // indexes what is shown and later unfiltered reads see this list until updateFiles
            // runs again.
            if (filterFiles) {
                if (adapter != null) {
                    currentFiles = adapter.displayFiles;
                }
            }
            if (currentFiles == null || currentFiles.isEmpty() || currentFiles.size() <= position
                    || currentFiles.get(position) == null) {
                return true;
            }

            File file = currentFiles.get(position);
            if (file.isDirectory()) {
                if (isRootLevel || isAtTopLevel()) {
                    return false;
                }
                if (filterFiles) {
                    adapter.startBatchSelect(position, adapter.displayFiles.get(position));
                } else {
                    adapter.startBatchSelect(position, currentFiles.get(position));
                }
                return true;
            }

            MediaInfo info = null;
            // A cue file never sets info, so after any selection here it goes straight to
            // returning true.
            if (Util.getExtension(file.getAbsolutePath()).equalsIgnoreCase("cue")) {
                List<AudioItem> cueAudioList = MetaDataProviderService.getProvider()
                        .getCueAudioList(file.getPath());
                if (cueAudioList != null && cueAudioList.size() > 0) {
                    if (isRootLevel || isAtTopLevel()) {
                        return false;
                    }
                    adapter.startBatchSelect(position, currentFiles.get(position));
                }
            } else if (Util.getExtension(file.getAbsolutePath()).equalsIgnoreCase("iso")) {
                List<MediaInfo> isoMediaInfoList = MetaDataProviderService.getProvider()
                        .getIsoMediaInfoList(file.getPath());
                if (isoMediaInfoList != null && isoMediaInfoList.size() > 0) {
                    info = isoMediaInfoList.get(0);
                }
            } else {
                info = MetaDataProviderService.getProvider().getMetaInfoSync(file.getAbsolutePath());
            }

            if (info != null) {
                if (isAtTopLevel()) {
                    return false;
                }
                if (!filterFiles) {
                    adapter.startBatchSelect(position, currentFiles.get(position));
                } else {
                    adapter.startBatchSelect(position, adapter.displayFiles.get(position));
                }
            }
            return true;
        }
    }

    /**
     * Reacts to two actions: the refresh action reloads the adapter from the stored PATH list, and
     * Scan_appoint rebuilds the listeners, drops the cached files and clears the adapter's
     * selection.
     */
    class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String[] paths;
            if (paramIntent.getAction().equals("refsh_Sacn_file")) {
                paths = ShareprefenceTool.getInstance()
                        .getSringArraySharedPreference("PATH",
                                getHostActivity(FileFragment2.this));
                // With no stored paths the listing falls back to the external storage directory.
                if (paths.length > 0) {

                    adapter.loadPaths(paths);
                } else {
                    String str = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    adapter.loadPath(str, null);
                }


                adapter.notifyDataSetChanged();
            } else if (paramIntent.getAction().equals(NameString.Scan_appoint)) {
                // Rebuilding the listeners also re-reads the filter preference and the
                // FileExplorer instance.
                refreshListeners(FileFragment2.this);


                adapter.notifyDataSetChanged();
                setCachedFiles(FileFragment2.this, null);
                adapter.reset();
                adapter.checkedItems.clear();
            }
        }
    }
}
