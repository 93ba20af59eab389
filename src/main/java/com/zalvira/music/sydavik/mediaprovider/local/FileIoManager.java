/*
 * Lists local folders for browsing, turns their files into track information for audio files, cue
 * sheets, ISO images and m3u playlists, and keeps both in per-path caches. Loaded folders get a
 * FileObserver. Its debounced events, along with updatePathList, updateAll and several successful
 * deletes, go to a private handler thread that drops cached entries and calls onModify on the
 * registered clients showing that folder. Delete, rename, copy and move work on files directly and
 * switch to Storage Access Framework document calls when a direct attempt leaves the file in
 * place. The tree grant for those calls comes from RxFilePermission, which shows a confirmation
 * dialog, launches the system folder picker and completes when the host activity forwards the
 * result to onActivityResult. Grants are stored as JSON in SharedPreferences and are checked
 * against the persisted grants the system still reports.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import io.reactivex.subjects.PublishSubject;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.plugin.localesource.Folder;
import com.zalvira.music.sydavik.utils.FileTool;
import com.zalvira.music.sydavik.utils.JsonUtils;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.M3UHandler;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.MmqStateTools;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.documentfile.provider.DocumentFile;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.annotations.NonNull;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import cue.CueIndex;
import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

/**
 * Singleton shared by UI and worker threads. getInstance creates it once, and its constructor
 * starts the notify thread. Listing and audio loads run on the caller's thread, folder-change
 * handling runs on the notify thread, and the permission dialog and activity results run on the
 * main thread.
 */
public class FileIoManager {

    /**
     * SharedPreferences key holding a Gson JSON array of PermissionPath objects, each pairing a
     * granted document tree uri with its filesystem path. RxFilePermission reads and rewrites it
     * through its in-memory list. The callback-based acquirePermission and onActivityResult paths
     * parse and write the stored JSON directly.
     */
    public static final String KEY_PERMISSION_PATH = "key_file_permissions_json" ;
    /**
     * Milliseconds a loader sleeps after being woken while another thread is still listing the
     * same path, before it checks again. The sleep happens inside the synchronized block, so the
     * monitor stays held for that time.
     */
    private static long LOADIND_RETRY_WAIT_TIME = 500;
    /**
     * Folder-name prefixes that isAllowedDir rejects on non-TV builds. With the single entry ".",
     * every dot-prefixed folder is hidden from listings.
     */
    private static String[] filterStartwords = {"."};
    /**
     * Folder-name prefixes rejected on TV builds. Matching uses String.startsWith, so an entry
     * also hides every folder whose name merely begins with it; for example, a folder named
     * "Records" is caught by "Record".
     */
    private static String[] filterStartwordsTV = {"Pictures", "DCIM","." ,"LOST.DIR" ,
            "system","Sdk","360","youku","360Log","tudou",
            "QQLive","91PandaReader","Amap","Movies","Android","Iplayer","iplayer","Record","Call"};
    /**
     * Read by position in isAllowedDir. Index 0 is the parent-name prefix and index 1 the
     * child-name prefix of the one system data branch that listings may enter.
     */
    private static String[] supportStartwords = {"Android", "data"};
    /**
     * Name prefixes of the only folders allowed directly below that Android/data branch; every
     * other child there is rejected.
     */
    private static String[] specialDircetory = {"com.netease.cloudmusic", "com.tencent.qqmusic", "cn.kuwo.player", "fm.xiami.main"};
    /**
     * Request codes handed to startActivityForResult for the folder picker. onActivityResult sends
     * RC_FILE_PERMISSION to the callback flow and RC_FILE_PERMISSION_USING_RX to
     * RxFilePermission.onRequestResult, so the host activity has to forward its results to that
     * static method.
     */
    private static final int RC_FILE_PERMISSION = 10001;  //  通过界面获取访问权限
    private static final int RC_FILE_PERMISSION_USING_RX = 10002; //  通过RX方法获取访问权限
    /**
     * Message codes for the NotifyThread handler. The first carries a folder path in msg.obj and
     * invalidates that path; the second drops the LRU caches and refreshes every client.
     */
    private static final int MSG_NOTIFY_FOLDER_CONTENT_CHANGED = 0x1;
    private static final int MSG_NOTIFY_INVALID_CACHE = 0x2;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private volatile static FileIoManager sInstance;
    /**
     * Activity used to launch the picker and read dialog strings. setActivity writes it under the
     * FileIoManager.class lock, and the picker click handlers re-read it under the same lock.
     * While it is null, requestPermissionFromSystem fails at once.
     */
    private Activity sActivity;
    /**
     * Paths currently being listed by loadFileList. The list is also the monitor: a thread that
     * finds its path here waits on it. Once the loader has added the path, it removes it and calls
     * notifyAll on every exit.
     */
    private final List<String> mLoadingPath = new ArrayList<>();
    /**
     * Same claim-and-wait scheme as mLoadingPath, used by loadAudioInfo for its track conversion.
     */
    private final List<String> mLoadingAudioPath = new ArrayList<>();
    /**
     * Claim lists for loadFileForFilterMode and loadAudioInfoForFilterMode. They are separate
     * objects from the normal lists, so the two modes do not wait on each other.
     */
    private final List<String> mFilterModeLoadingPath = new ArrayList<>();
    private final List<String> mFilterModeLoadingAudioPath = new ArrayList<>();
    /**
     * Registered clients. registerClient appends here and puts a Client record into mExtraData
     * under the same key; unregisterClient removes both. The change handlers iterate over a copy,
     * so callbacks that register or unregister do not disturb the loop.
     */
    private List<IQueryClient> mClients = new ArrayList<>();
    private Map<IQueryClient, Client> mExtraData = new HashMap<>();
    /**
     * Three-entry LRU caches of listings keyed by folder path, one for normal mode and one for
     * filter mode. Dropping an entry by eviction, remove or replacement runs
     * MyLruCache.entryRemoved, which may stop that folder's observer.
     */
    private MyLruCache<String, CacheInfo> mCache = new MyLruCache<>(3);
    private MyLruCache<String, CacheInfo> mFilterModeCache = new MyLruCache<>(3);
    /**
     * One observer per watched folder path. ensureFolderObserver creates and starts it;
     * unregisterClient and MyLruCache.entryRemoved stop and remove it.
     */
    private HashMap<String, MyFolderObserver> mPath2Observer = new HashMap<>();
    /**
     * Background looper thread and its handler. Folder-change and invalidate messages and the
     * debounced observer runnables are all handled here, so cache invalidation and onModify
     * callbacks arrive off the main thread.
     */
    private NotifyThread mThread;
    private Handler mH;
    /**
     * Track count of the folder being cut out of the saved structure file. parseHMArray sets it
     * when it meets that folder, and changeMusicCount reads it afterwards. toDeleteStringOfJSong
     * therefore has to run before changeMusicCount, as it does in deleteFromLocalSaveFile.
     */
    private int mdeleteDireictryMusicAudioCount = 0;
    /**
     * The single outstanding request of the callback-based permission flow. acquirePermission
     * refuses a second request while this is set; onActivityResult and
     * notifyFilePermissionRequestFailed clear it.
     */
    private RequestingObject mRequest;
    /**
     * Set when a direct delete leaves a file in place, or a direct rename fails, for a path
     * outside primary external storage. Nothing in this class resets it, so afterwards every such
     * path skips the direct attempt and goes through a document tree grant.
     */
    private boolean mUseSAF = false;
    /**
     * Accepts a name whose extension, lower-cased, equals an entry of
     * RecorderL.supportTypeArray_File. The comparison is case-sensitive, so "Song.FLAC" passes
     * only if the array holds the lower-case form. The directory argument is not read.
     */
    private static FilenameFilter sMediaFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            String extension = Util.getExtension(name).toLowerCase();
            for (String support : RecorderL.supportTypeArray_File) {
                if (extension.equals(support)) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Confirmation dialog and its two buttons, filled either by getEnsureDialog from the host
     * callback or by setEnsureDialog.
     */
    private Dialog mEnsureDialog;

    private TextView mTv_Ensure;
    private TextView mTv_Cancel;

    /**
     * Permission helper used by the delete, rename, copy and move methods. The constructor gives
     * it a dialog callback that leads back to getEnsureDialog.
     */
    public RxFilePermission mRxFilePermission = new RxFilePermission();

    /**
     * Unbounded concurrent caches used by the lock-free "2" loaders. Before adding an entry, each
     * loader clears the whole map if it already holds more than 30 entries; clearCache empties
     * both maps.
     */
    private Map<String, CacheInfo> mFilterModeCache2 = new ConcurrentHashMap<>();
    private Map<String, CacheInfo> mCache2 = new ConcurrentHashMap<>();

    /**
     * Path prefix of a mounted card, set by checkMountSdCard, or null. Loaders compare paths to it
     * with startsWith and skip anything under it; isMounted mirrors whether it is set.
     */
    private String isSdMount = null;
    private boolean isMounted = false;

    /**
     * Last folder tree fetched for filter mode. getFilterRootFolder overwrites it on every call,
     * and invalidFilterCache sets it to null.
     */
    private Folder mFilterFolders;

    /**
     * Optional strategy that picks the charset for cue sheets. When it is unset, getCueEncoding
     * hands null to EncodingDetector.
     */
    private ICueFileEncoding cueFileEncoding;

    /**
     * Host-supplied source of the dialog and its text views. getEnsureDialog dereferences it, so
     * setEnsureDialog(GetEnsureDialogCallback) has to be called before any permission dialog is
     * shown.
     */
    GetEnsureDialogCallback mGetEnsureDialogCallback;

    public void setCueFileEncoding(FileIoManager.ICueFileEncoding cueFileEncoding) {
        this.cueFileEncoding = cueFileEncoding;
    }

    /**
     * Asks the installed strategy for the cue file's charset, or returns null when no strategy is
     * installed.
     */
    public String getCueEncoding(File cueFile) {
        return cueFileEncoding != null ? cueFileEncoding.getEncoding(cueFile) : null;
    }

    public interface ICueFileEncoding {
        String getEncoding(File cueFile);
    }


    /**
     * Per-client record kept in mExtraData. It holds the folder path the client first loaded,
     * which decides which change notifications reach it, plus an optional query and the tree
     * parsed from its where clause.
     */
    public class Client {
        IQueryClient client;
        String path;
        DirectoryQuery query;
        BinaryTree.Node<Where.QueryElement> bTree;

        /**
         * Builds a left-leaning expression tree from the flat element stream. An And or Or becomes
         * the new root with the old root as its left child; an operand becomes the right child of
         * the current root, or the root if none exists yet. Trace [A, And, B, Or, C]: A is the
         * root, And(A) takes over, B becomes its right child, then Or(And) takes over and C
         * becomes its right child, giving Or(And(A, B), C).
         */
        private BinaryTree.Node<Where.QueryElement> createBTree(Iterator<Where.QueryElement> it) {
            BinaryTree.Node<Where.QueryElement> root = null;
            while (it.hasNext()) {
                Where.QueryElement el = it.next();
                BinaryTree.Node<Where.QueryElement> node;
                if (el instanceof Where.And || el instanceof Where.Or) {
                    if (root == null) {
                        throw new IllegalArgumentException("syntax error ! Got And or Or with no front element.");
                    }
                    node = new BinaryTree.Node<>(el);
                    node.leftChild = root;
                    root = node;
                    continue;
                } else if (el instanceof Where.BeginGroup) {
                    if (root == null) {
                        root = createBTree(it);
                        continue;
                    } else {
                        root.rightChild = createBTree(it);
                        continue;
                    }
                } else if (el instanceof Where.EndGroup) {
                    if (root == null) {
                        throw new IllegalArgumentException("syntax error ! Got EndGroup with no front element.");
                    }
                    break;
                }
                // Two operands in a row leave the second as the right child of the first; no error
                // is raised.
                node = new BinaryTree.Node<>(el);
                if (root != null) {
                    root.rightChild = node;
                    continue;
                }
                root = node;
            }
            return root;
        }

        /**
         * Accepts every object; bTree is not consulted here.
         */
        public boolean match(Object obj) {
            return true;
        }

        /**
         * Only the first non-empty path is kept. A client that later opens another folder stays
         * tied to the first one, both for change notifications and for the observer lookup in
         * unregisterClient. Null or empty input is logged and ignored.
         */
        public void setPath(String path) {
            if (TextUtils.isEmpty(path)) {
                LogPlus.e("tag-n setPath receive null path");
                return;
            }
            // 只记录第一次设置的路径
            if (TextUtils.isEmpty(this.path)) {
                this.path = path;
            }
        }

        /**
         * Parses the query's where clause into bTree. A syntax error is printed and leaves bTree
         * unchanged, even though query has already been replaced.
         */
        public void setQuery(DirectoryQuery query) {
            this.query = query;
            try {
                bTree = createBTree(query.where().elements().iterator());
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        public Client(IQueryClient client) {
            this.client = client;
        }
    }


    /**
     * Restarts every registered observer. It is paired with pauseAllWatching around the building
     * loop in deleteFiles.
     */
    private void continueAllWatching() {
        Collection<MyFolderObserver> obs = mPath2Observer.values();
        for (MyFolderObserver o : obs) {
            o.startWatching();
        }
    }

    /**
     * Stops every observer without removing it from mPath2Observer, so continueAllWatching can
     * restart the same objects.
     */
    private void pauseAllWatching() {
        Collection<MyFolderObserver> obs = mPath2Observer.values();
        for (MyFolderObserver o : obs) {
            o.stopWatching();
        }
    }


    /**
     * Drops the path from all four listing caches. The two LRU removals go through
     * MyLruCache.entryRemoved, which also stops the folder's observer unless some client's
     * recorded path equals this path.
     */
    private void invalidateFileCache(String path) {
        mCache.remove(path);
        mFilterModeCache.remove(path);
        mCache2.remove(path);
        mFilterModeCache2.remove(path);
    }

    /**
     * Runs on the notify thread. After the cached listing is dropped, only clients whose first
     * recorded path equals the changed folder get onModify; a client showing a subfolder is not
     * told about changes in its parent.
     */
    private void handleFolderContentChanged(String path) {
        if (TextUtils.isEmpty(path)) {
            LogPlus.e("tag-n handleFolderContentChanged got null path.");
            return;
        }
        invalidateFileCache(path);

        printClient();

        // Iterating a copy keeps the loop valid if onModify registers or unregisters clients.
        List<IQueryClient> set = new ArrayList<>(mClients);

        for (IQueryClient c : set) {
            Client client = mExtraData.get(c);
            if (client == null) {
                continue;
            }
            if (!TextUtils.isEmpty(client.path) && client.path.equals(path)) {  // 通知更新页面
                c.onModify();
            }
        }
    }

    /**
     * Runs on the notify thread for updateAll. Only the two LRU caches are evicted; mCache2 and
     * mFilterModeCache2 keep their entries until clearCache or a per-path change. Every client
     * that has a Client record gets onModify, and the playlist task cache is cleared last.
     */
    private void handleInvalidateCache() {
        mCache.evictAll();
        mFilterModeCache.evictAll();

        printClient();

        List<IQueryClient> set = new ArrayList<>(mClients);
        for (IQueryClient c : set) {
            Client client = mExtraData.get(c);
            if (client == null) {
                continue;
            }
            c.onModify();
        }

        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
    }

    private void printClient() {
        for (IQueryClient client : new ArrayList<>(mClients)) {
            Client client2 = mExtraData.get(client);
            if (client2 == null) {
                continue;
            }
        }
    }

    private void printCache() {
        Collection<CacheInfo> values = mCache.snapshot().values();
        for (CacheInfo info : values) {
        }
    }

    private void printObserver() {
    }

    /* 缓存元素被移除时，如果没有客户端仍在显示该目录，则停止对应目录的监听 MyFolderObserver 以释放资源 */
    public class MyLruCache<K, V> extends LruCache<K, V> {

        /**
         * The size limit counts entries, not bytes, because sizeOf is not overridden. Only
         * FileIoManager constructs this cache.
         */
        private MyLruCache(int maxSize) {
            super(maxSize);
        }


        /**
         * LruCache calls this on eviction, on remove, and when put replaces the value for an
         * existing key. The observer survives while any registered client's recorded path equals
         * the dropped entry's path. Otherwise it is stopped and forgotten, and the next load of
         * that folder starts a new one.
         */
        @Override
        public void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
            if (oldValue != null) {
                if (oldValue instanceof CacheInfo) {
                    CacheInfo info = (CacheInfo) oldValue;
                    // 1. 仍有客户端显示该目录时保留监听
                    for (IQueryClient client : mClients) {
                        Client client1 = mExtraData.get(client);
                        String path = client1.path;
                        if (path == null) {
                            continue;
                        }
                        if (path.equals(info.mPath)) {
                            return;
                        }
                    }
                    // 2. remove observer
                    MyFolderObserver observer = mPath2Observer.remove(info.mPath);
                    if (observer != null) {
                        observer.stopWatching();
                    }
                }
            }
        }
    }

    /**
     * One cached listing. fileDatas holds the "file_list", "dir_list" and "everything" lists built
     * by a loader. audioDatas is filled later by an audio loader, so the next audio request for
     * the same folder can return it directly.
     */
    public class CacheInfo {
        String mPath;
        Map<String, List<File>> fileDatas;
        MediaFileAudioInfo audioDatas;

        public CacheInfo(String path, Map<String, List<File>> files) {
            mPath = path;
            fileDatas = files;
        }

        public void setAudioDatas(MediaFileAudioInfo audioInfo) {
            audioDatas = audioInfo;
        }
    }


    /**
     * Watches one folder for attribute changes, moves, creations and deletions. Events are
     * debounced on the notify handler, filtered on a short-lived thread, and turned into
     * MSG_NOTIFY_FOLDER_CONTENT_CHANGED for the watched folder itself, not for the child that
     * changed.
     */
    public class MyFolderObserver extends FileObserver {
        String mPath;
        /**
         * This observer's own client list, separate from the outer mClients it shadows.
         * unregisterClient stops the observer once this list is empty and the folder is not in
         * mCache.
         */
        List<IQueryClient> mClients = new ArrayList<>();
        /**
         * One runnable is reused, so its fields always hold the most recent event.
         */
        private OnEventRunnable onEventRunnable = new OnEventRunnable();


        public MyFolderObserver(String path) {
            super(path, ATTRIB | MOVED_FROM | MOVED_TO | CREATE | DELETE | DELETE_SELF);
            mPath = path;
        }


        /**
         * Null clients and clients already present are ignored, so repeated loads of the same
         * folder by one client add it only once.
         */
        public void addClient(IQueryClient client) {
            if (client == null) {
                return;
            }
            if (!mClients.contains(client)) {
                mClients.add(client);
            }
        }

        public void removeClient(IQueryClient client) {
            mClients.remove(client);
        }


        /**
         * Called on FileObserver's own thread. Each event overwrites the runnable's fields and
         * pushes its run back by 10 seconds, so a burst gives a single check of the last event
         * only. Copying twenty tracks produces one run, ten seconds after the last CREATE, judged
         * on that file's name.
         */
        @Override
        public void onEvent(int event, String path) {
            onEventRunnable.event = event;
            onEventRunnable.path = path;
            mH.removeCallbacks(onEventRunnable);
            mH.postDelayed(onEventRunnable, 10000);

        }


        /**
         * Decides whether the debounced event warrants a refresh. Creations and moves in pass for
         * folders and for supported audio names. Deletions and moves out pass for names without an
         * extension or with a supported one, since a vanished entry cannot be tested with
         * isDirectory. DELETE_SELF and ATTRIB always pass; events with none of these bits are
         * logged and dropped. Extension checks here ignore case, unlike sMediaFileFilter.
         */
        private void onEventImpl(int event, String path) {
            if ((event & FileObserver.CREATE) == FileObserver.CREATE
                    || (event & FileObserver.MOVED_TO) == FileObserver.MOVED_TO) {
                File f = new File(mPath, path);
                if (!f.isDirectory()) {
                    boolean isMusicfile = false;
                    String extension = FilenameUtils.getExtension(path);
                    if (!TextUtils.isEmpty(extension)) {
                        for (String support : RecorderL.supportTypeArray_File) {
                            if (extension.equalsIgnoreCase(support)) {
                                isMusicfile = true;
                                break;
                            }
                        }
                    }
                    if (!isMusicfile) {
                        return;
                    }
                }
            } else if ((event & FileObserver.DELETE) == FileObserver.DELETE
                    || (event & FileObserver.MOVED_FROM) == FileObserver.MOVED_FROM) {
                String extension = FilenameUtils.getExtension(path);
                if (!TextUtils.isEmpty(extension)) {
                    boolean isMusicfile = false;
                    for (String support : RecorderL.supportTypeArray_File) {
                        if (extension.equalsIgnoreCase(support)) {
                            isMusicfile = true;
                            break;
                        }
                    }
                    if (!isMusicfile) {
                        return;
                    }
                }
            } else if ((event & FileObserver.DELETE_SELF) != FileObserver.DELETE_SELF
                    && (event & FileObserver.ATTRIB) != FileObserver.ATTRIB) {
                LogPlus.e("tag-n wtf? unknown event " + event);
                return;
            }
            // The message carries mPath, the watched folder, because handleFolderContentChanged
            // compares it with the clients' recorded paths.
            mH.obtainMessage(MSG_NOTIFY_FOLDER_CONTENT_CHANGED, mPath).sendToTarget();
        }

        /**
         * Runs on the notify looper once the debounce delay has passed, and moves the filesystem
         * checks to a new thread so they do not hold the looper.
         */
        public class OnEventRunnable implements Runnable {

            int event;
            String path;


            @Override
            public void run() {
                new Thread(() -> onEventImpl(event, path)).start();
            }
        }
    }

    /**
     * Callback invoked on the notify thread when a folder the client shows has changed, or when
     * all caches were dropped.
     */
    public interface IQueryClient {
        void onModify();
    }

    /**
     * The thread must be started before getLooper, which returns null for a HandlerThread that has
     * not started. The local callback has the same name as the field but a different type. It is
     * handed only to mRxFilePermission; the field itself is set through setEnsureDialog.
     */
    private FileIoManager() {
        mThread = new NotifyThread();
        mThread.start();
        mH = new Handler(mThread.getLooper(), mThread);

        MyGetEnsureDialogCallback mGetEnsureDialogCallback = new MyGetEnsureDialogCallback(new WeakReference<FileIoManager>(this));
        mRxFilePermission.setEnsureDialogCallback(mGetEnsureDialogCallback);
    }

    /**
     * A non-null path marks that prefix as a mounted card whose contents the loaders skip; null
     * clears the mark.
     */
    public void checkMountSdCard(String path) {
        if (path != null) {
            isSdMount = path;
            isMounted = true;
        } else {
            isSdMount = null;
            isMounted = false;
        }
    }

    public String getMountedPath() {
        return isSdMount;
    }

    public boolean isMounted() {
        return isMounted;
    }

    /**
     * Stored pair of a granted tree uri and the filesystem path it maps to, written as JSON by
     * Gson. realUri is transient, so it is absent after deserialization and rebuilt on the first
     * getUri call. equals and hashCode cover uri and path, which lets contains() keep duplicates
     * out of the stored list.
     */
    public static class PermissionPath{
        private String uri;
        private transient Uri realUri;
        private String path;

        public PermissionPath(String uri, String path) {
            this.uri = uri;
            this.path = path;
        }

        public Uri getUri() {
            if (realUri == null) {
                realUri = Uri.parse(uri);
            }
            return realUri;
        }

        public String getUriString() {
            return uri;
        }

        public String getPath() {
            return path;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PermissionPath that = (PermissionPath) o;

            if (uri != null ? !uri.equals(that.uri) : that.uri != null) return false;
            return path != null ? path.equals(that.path) : that.path == null;
        }

        @Override
        public int hashCode() {
            int result = uri != null ? uri.hashCode() : 0;
            result = 31 * result + (path != null ? path.hashCode() : 0);
            return result;
        }
    }



    /**
     * Base result. resultCode is RESULT_OK (0) or RESULT_FAILED (-1); both constants are public
     * static but not final.
     */
    public static class Result {
        public static int RESULT_OK = 0;
        public static int RESULT_FAILED = -1;

        int resultCode;

        public Result(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /**
     * Outcome of a permission lookup or request. file is the requested path. info carries the tree
     * and document uris and is null on the failure paths, so callers test resultCode before
     * reading info.fileUri.
     */
    public static class AcquireFileResult extends Result {
        File file;
        FileDocumentInfo info;

        public AcquireFileResult(int resultCode, File file, FileDocumentInfo info) {
            super(resultCode);
            this.file = file;
            this.info = info;
        }

    }

    /**
     * parentTreeUri is the granted tree, parentTreePath is the filesystem path of its root, and
     * fileUri is the document uri built under that tree for the requested path by
     * buildDocumentUriUsingTree.
     */
    public static class FileDocumentInfo{
        Uri parentTreeUri;
        String parentTreePath;
        Uri fileUri;

        public FileDocumentInfo(Uri parentTreeUri, String parentTreePath, Uri fileUri) {
            this.parentTreeUri = parentTreeUri;
            this.parentTreePath = parentTreePath;
            this.fileUri = fileUri;
        }
    }

    /**
     * deleteFileRx fills mediaPath and leaves path null; deleteFielsRx fills path and leaves
     * mediaPath null.
     */
    public static class DeleteFileResult extends Result {
        MediaPath mediaPath;
        String path;
        public DeleteFileResult(int resultCode, MediaPath mediaPath, String path) {
            super(resultCode);
            this.mediaPath = mediaPath;
            this.path = path;
        }

        public DeleteFileResult(int resultCode) {
            super(resultCode);
        }
    }

    public static class MoveFileResult extends Result {
        MediaPath src;
        MediaPath dstDirectory;
        public MoveFileResult(int resultCode, MediaPath mediaPath, MediaPath dstDirectory) {
            super(resultCode);
            this.src = mediaPath;
            this.dstDirectory = dstDirectory;
        }
    }

    /**
     * Handshake object for RxFilePermission.requestSync. The subscriber writes resp, then sets
     * done and calls notifyAll under lock, while the blocked caller waits on lock until done is
     * true.
     */
    public static class FilePermissionRequest {
        final Object lock = new Object();
        boolean done;
        String path;
        AcquireFileResult resp;

        public FilePermissionRequest(String path) {
            this.path = path;
        }
    }

    /**
     * State of one in-flight picker request: the requested file, plus either a callback from the
     * callback flow or the subject that RxFilePermission completes.
     */
    public static class RequestingObject {
        File file;
        RequestCallback callback;
        PublishSubject<AcquireFileResult> rxResult;

        int result = Result.RESULT_FAILED;
        public RequestingObject(File file, RequestCallback callback) {
            this.file = file;
            this.callback = callback;
        }
    }

    /**
     * Rx side of the permission flow. A path is first matched against the stored tree grants that
     * the system still reports as persisted. If none matches, a confirmation dialog leads to the
     * system folder picker, and onRequestResult records the chosen tree and completes the pending
     * subject. At most one picker request is pending at a time, held in mRequest.
     */
    public static class RxFilePermission {
        private RequestingObject mRequest;
        /**
         * Loaded lazily by ensurePermissionPathList. request, requestSync and
         * checkIfAlreadyHasPermission call that method before looking up a path.
         */
        private List<PermissionPath> mPermissionPathList = null;

        private GetEnsureDialogCallback mEnsureDialogCallback;

        public interface GetEnsureDialogCallback{
            Dialog getEnsureDialog(View.OnClickListener permit, View.OnClickListener cancel);
        }

        public void setEnsureDialogCallback(GetEnsureDialogCallback mEnsureDialogCallback) {
            this.mEnsureDialogCallback = mEnsureDialogCallback;
        }

        /**
         * Deferred lookup: nothing happens until subscription, when the stored grants are loaded
         * and the path is matched. A miss yields RESULT_FAILED with null info; the picker is not
         * opened.
         */
        private Observable<AcquireFileResult> checkIfAlreadyHasPermission(String path) {
            return Observable.just(path).map(new Function<String, AcquireFileResult>() {
                @Override
                public AcquireFileResult apply(@NonNull String s) throws Exception {
                    ensurePermissionPathList();

                    FileDocumentInfo info = getFileUriIfPermissionGranted(path);
                    if (info == null || info.fileUri == null) {
                        return new AcquireFileResult(Result.RESULT_FAILED, new File(path), null);
                    }
                    return new AcquireFileResult(Result.RESULT_OK, new File(path), info);
                }
            });
        }

        /**
         * Shows the confirmation dialog right away on the calling thread and returns a subject
         * that emits one result and then completes. Without an activity, or with another request
         * pending, it returns an immediate failure instead. The permit button opens the tree
         * picker, and the answer arrives through onRequestResult.
         */
        @TargetApi(21)
        private Observable<AcquireFileResult> requestPermissionFromSystem(String path) {
            // 显示请求权限界面
            FileIoManager fileIoManager = getInstance();
            if (fileIoManager.sActivity == null) {
                LogPlus.e("tag-f sActivity is null");
                return Observable.just(new AcquireFileResult(Result.RESULT_FAILED, new File(path), null));
            } else if (mRequest != null) {
                LogPlus.e("tag-f already has a request.");
                return Observable.just(new AcquireFileResult(Result.RESULT_FAILED, new File(path), null));
            }
            mRequest = new RequestingObject(new File(path), null);
            PublishSubject<AcquireFileResult> subject = PublishSubject.create();
            mRequest.rxResult = subject;
            // Set by both buttons. getEnsureDialog's button wrappers call cancel() on the dialog
            // after the button's action, which fires the OnCancelListener below; without this
            // flag, pressing permit would fail the request before the picker returns.
            final boolean[] answered = {false};
            Dialog dialog = mEnsureDialogCallback.getEnsureDialog(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answered[0] = true;
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            // Same lock as setActivity, so sActivity cannot change between the
                            // null check and the launch.
                            synchronized (FileIoManager.class) {
                                // check again, to avoid NPE
                                if (getInstance().sActivity != null) {
                                    try {
                                        getInstance().sActivity.startActivityForResult(intent, RC_FILE_PERMISSION_USING_RX);
                                    } catch (ActivityNotFoundException anfe) {
                                        HibyMusicSdk.printStackTrace(anfe);
                                        Toast.makeText(getInstance().sActivity.getApplicationContext(), R.string.not_app_can_handle, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answered[0] = true;
                            // Cancel resolves the subject with RESULT_FAILED and clears mRequest.
                            if (mRequest.rxResult != null) {
                                notifyFilePermissionRequestFailed();
                            }
                        }
                    });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Reached without an answer when the dialog is dismissed some other way, such
                    // as by the back key. The identity check on subject keeps a stale dialog from
                    // failing a newer request.
                    if (!answered[0] && mRequest != null && mRequest.rxResult == subject) {
                        notifyFilePermissionRequestFailed();
                    }
                }
            });
            dialog.show();
            return subject;
        }

        /**
         * Looks up the stored grants at subscription time. On a hit it emits RESULT_OK with the
         * document uri. On a miss it switches to requestPermissionFromSystem, which then runs on
         * whatever thread this stage was subscribed on. With a grant recorded for
         * /storage/ABCD-1234/Music, a request for /storage/ABCD-1234/Music/a.flac succeeds without
         * any dialog.
         */
        public Observable<AcquireFileResult> request(String path) {
            return Observable.just(path).flatMap(new Function<String, ObservableSource<AcquireFileResult>>() {
                @Override
                public ObservableSource<AcquireFileResult> apply(@NonNull String s) throws Exception {
                    ensurePermissionPathList();

                    FileDocumentInfo info = getFileUriIfPermissionGranted(path);
                    if (info == null || info.fileUri == null) {
                        return requestPermissionFromSystem(path);
                    }
                    return Observable.just(new AcquireFileResult(Result.RESULT_OK, new File(path), info));
                }
            });

        }

        public Observable<AcquireFileResult> request2(String path) {
            // find out if already has permission
            Observable<AcquireFileResult> result1 = checkIfAlreadyHasPermission(path);
            // request permission
            Observable<AcquireFileResult> result2 = requestPermissionFromSystem(path);

            Observable.zip(result1, result2,
                    (acquireFileResult, acquireFileResult2) -> new AcquireFileResult(0, null, null));

            return null;
        }

        /**
         * Keeps the text up to the first ':' and appends the colon again, so "ABCD-1234:Music"
         * gives "ABCD-1234:". Input that splits into fewer than two parts is returned unchanged.
         */
        private String getSDCardUuid(String tag) {
            String[] strArr = tag.split(":");
            if (strArr != null && strArr.length >= 2) {
                return strArr[0]+":";
            }
            return tag;
        }

        /**
         * Completes the pending picker request. The chosen tree uri is turned into a filesystem
         * path and saved through DocumentsUtils. The grant is kept only when the requested file
         * lies under that path; in that case the permission is made persistable, the pair is added
         * to the stored list, and the subject gets RESULT_OK with a document uri for the file. A
         * cancelled picker, an unresolvable uri, or a tree that does not cover the file all fail
         * the request.
         */
        public void onRequestResult(int requestCode, int resultCode, Intent resultData) {
            switch (requestCode) {
                case RC_FILE_PERMISSION_USING_RX:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = resultData.getData();
                        String path = getPath(InitUtil.getApplicationContext(), uri);
                        if (TextUtils.isEmpty(path)) {
                            notifyFilePermissionRequestFailed();
                            LogPlus.e("tag-f invalid uri : "+uri.toString());
                            return;
                        }
                        LogPlus.e("tag-f onActivityResult uri : "+uri.toString());
                        DocumentsUtils.saveTreeUri(InitUtil.getApplicationContext(), path, uri);
                        // Plain string prefix test. Choosing the tree at /storage/ABCD-1234/Music
                        // covers /storage/ABCD-1234/Music/a.flac, but a pending request for
                        // /storage/ABCD-1234/Video/b.mp4 takes the wrong-path branch.
                        if (mRequest.file.getPath().startsWith(path)) {
                            // 保存到配置文件
                            InitUtil.getApplicationContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            PermissionPath permissionPath = new PermissionPath(uri.toString() , path);
                            if (!mPermissionPathList.contains(permissionPath)) {
                                mPermissionPathList.add(permissionPath);
                            }
                            savePermissionPathList();

                            // Path of the file relative to the tree root, without the joining
                            // slash. Root /storage/ABCD-1234/Music and file
                            // /storage/ABCD-1234/Music/Live/a.flac give "Live/a.flac"; a request
                            // for the root itself gives "".
                            String relativePathToParentTree = "";
                            if (mRequest.file.getPath().equals(path)) {
                                relativePathToParentTree = "";
                            } else {
                                relativePathToParentTree = mRequest.file.getPath().substring(path.length()+1);
                            }
                            Uri documentUri = buildDocumentUriUsingTree(uri, uri.getLastPathSegment(), relativePathToParentTree);

                            if (mRequest.rxResult != null) {
                                mRequest.rxResult.onNext(new AcquireFileResult(Result.RESULT_OK, mRequest.file, new FileDocumentInfo(uri, path, documentUri)));
                                mRequest.rxResult.onComplete();
                            }
                            mRequest = null;
                        } else {
                            notifyFilePermissionRequestFailed();
                            LogPlus.e("tag-f wrong path.");
                        }
                    } else {
                        notifyFilePermissionRequestFailed();
                        LogPlus.e("tag-f permission denied.");
                    }
                    break;
                // This request code only takes a persistable read/write grant on the returned uri.
                // It neither touches mRequest nor the stored list.
                case 42:
                    if (resultCode == Activity.RESULT_OK) {
                        InitUtil.getApplicationContext().getContentResolver().takePersistableUriPermission(resultData.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Writes the whole in-memory list back under KEY_PERMISSION_PATH; apply() commits the
         * write asynchronously.
         */
        private void savePermissionPathList() {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(InitUtil.getApplicationContext());
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_PERMISSION_PATH, InitUtil.getGsonMapper().toJson(mPermissionPathList));
            editor.apply();
        }

        /**
         * Blocking form of request. A stored grant is returned at once. Otherwise the dialog is
         * driven on the main thread and the caller waits on request.lock until the subscriber sets
         * done. Because the dialog is scheduled on the main looper while this thread waits, a call
         * made on the main thread would never return. Interrupts are printed and the wait
         * continues, so only a result ends it.
         */
        public AcquireFileResult requestSync(final FilePermissionRequest request) {
            ensurePermissionPathList();

            String path = request.path;

            FileDocumentInfo info = getFileUriIfPermissionGranted(path);
            if (info != null && info.fileUri != null) {
                return new AcquireFileResult(Result.RESULT_OK, new File(path), info);
            }

            Observable.just(path).subscribeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, ObservableSource<AcquireFileResult>>() {
                @Override
                public ObservableSource<AcquireFileResult> apply(@NonNull String s) throws Exception {
                    return requestPermissionFromSystem(path);
                }
            }).observeOn(Schedulers.io()).subscribe(new Consumer<AcquireFileResult>() {
                @Override
                public void accept(@NonNull AcquireFileResult acquireFileResult) throws Exception {
                    request.resp = acquireFileResult;
                    synchronized (request.lock) {
                        request.done = true;
                        request.lock.notifyAll();
                    }
                }
            });

            synchronized (request.lock) {
                while (!request.done) {
                    try {
                        request.lock.wait();
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }

            return request.resp;
        }

        /**
         * Returns document info for the first stored pair that satisfies three checks: its path is
         * a string prefix of the requested path, its tree uri resolves to a prefix as well, and
         * that tree uri is still among the persisted grants the content resolver reports.
         * Otherwise it returns null, and empty paths also give null. A stored pair the system no
         * longer reports is skipped, not removed.
         */
        private FileDocumentInfo getFileUriIfPermissionGranted(String path) {
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            List<UriPermission> uriPermissions = InitUtil.getApplicationContext().getContentResolver().getPersistedUriPermissions();

            for (PermissionPath permissionPath : mPermissionPathList) {
                String treeRootPath = getPath(InitUtil.getApplicationContext(), permissionPath.getUri());
                if (!TextUtils.isEmpty(permissionPath.getPath()) && path.startsWith(permissionPath.getPath()) && path.startsWith(treeRootPath)) {
                    Uri permissionTreeUri = permissionPath.getUri();
                    for (UriPermission permission : uriPermissions) {
                        if (permission.getUri().equals(permissionTreeUri)) {
                            String relativePathToParentTree = "";
                            if (path.equals(permissionPath.getPath())) {
                                relativePathToParentTree = "";
                            } else {
                                // Strips the root and one separator. Root /storage/ABCD-1234 and
                                // path /storage/ABCD-1234/Music/a.flac give "Music/a.flac".
                                relativePathToParentTree = path.substring(permissionPath.getPath().length()+1);
                            }
                            Uri documentUri = buildDocumentUriUsingTree(permissionTreeUri, permissionTreeUri.getLastPathSegment(), relativePathToParentTree);
                            FileDocumentInfo info = new FileDocumentInfo(permissionPath.getUri(), permissionPath.getPath(), documentUri);
                            return info;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Loads the stored list once per helper instance; synchronized so concurrent first calls
         * parse it only once. A missing key starts an empty list. A parse error is printed and
         * leaves the list null.
         */
        private synchronized void ensurePermissionPathList() {
            if (mPermissionPathList != null) {
                return;
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(InitUtil.getApplicationContext());
            String pathConfig = sp.getString(KEY_PERMISSION_PATH, null);
            Gson gson = InitUtil.getGsonMapper();
            if (pathConfig  != null) {
                Type type = new TypeToken<List<PermissionPath>>(){}.getType();
                try {
                    mPermissionPathList = gson.fromJson(pathConfig, type);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            } else {
                mPermissionPathList = new ArrayList<>();
            }
        }



        /**
         * Requires a pending request with a subject. It emits RESULT_FAILED for the request's
         * file, completes the subject, and clears mRequest so a new request can start.
         */
        private void notifyFilePermissionRequestFailed() {
            mRequest.rxResult.onNext(new AcquireFileResult(Result.RESULT_FAILED, mRequest.file, null));
            mRequest.rxResult.onComplete();
            mRequest = null;
        }

        public RequestingObject getRequest() {
            return mRequest;
        }




    }

    // 在文档树 uri 下，以 treeDocumentId 加上相对路径构建文档 uri
    @TargetApi(21)
    private static Uri buildDocumentUriUsingTree(Uri treeUri, String treeDocumentId, String relativePathToParentTree) {
        // Joins the tree's document id to the relative path, adding a separator unless the id
        // already ends with one. Tree id "ABCD-1234:Music" with relative path "Live/a.flac" gives
        // document id "ABCD-1234:Music/Live/a.flac". An empty relative path leaves a trailing
        // slash. An empty or null tree id produces the document id "".
        if (!TextUtils.isEmpty(treeDocumentId)) {
            if (treeDocumentId.endsWith(File.separator)) {
                treeDocumentId = treeDocumentId + relativePathToParentTree;
            } else {
                treeDocumentId = treeDocumentId + File.separator + relativePathToParentTree;
            }
        } else {
            treeDocumentId = "";
        }

        return DocumentsContract.buildDocumentUriUsingTree(treeUri, treeDocumentId);
    }


    /**
     * Lazy singleton using double-checked locking on FileIoManager.class, the same lock that
     * setActivity and the picker handlers use.
     */
    public static FileIoManager getInstance() {
        if (sInstance == null) {
            synchronized (FileIoManager.class) {
                if (sInstance == null) {
                    sInstance = new FileIoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Pass null when the activity goes away. While it is null, permission requests fail
     * immediately instead of opening the picker.
     */
    public void setActivity(Activity ac) {
        synchronized (FileIoManager.class) {
            sActivity = ac;
        }
    }

    /**
     * Callback-based predecessor of RxFilePermission; it reparses the stored JSON on every call.
     * If a stored tree covers the file and is still persisted, the answer comes back at once
     * through the callback. Otherwise the dialog leads to the picker under RC_FILE_PERMISSION, and
     * the answer arrives through onActivityResult. A missing file, a null activity or a pending
     * request make it return without calling back.
     */
    @Deprecated
    private void acquirePermission(File file, RequestCallback callback) {
        if (file == null || !file.exists()) {
            LogPlus.e("tag-f unexist file.");
            return;
        }
        int result = Result.RESULT_FAILED;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(InitUtil.getApplicationContext());
        String pathConfig = sp.getString(KEY_PERMISSION_PATH, null);
        Gson gson = InitUtil.getGsonMapper();
        if (pathConfig != null) {
            Type type = new TypeToken<List<PermissionPath>>(){}.getType();
            try {
                List<PermissionPath> ls = gson.fromJson(pathConfig, type);
                for (PermissionPath permissionPath : ls) {
                    if (!TextUtils.isEmpty(permissionPath.path) && file.getPath().startsWith(permissionPath.path)) {
                        result = Result.RESULT_OK;
                        Uri treeUri = Uri.parse(permissionPath.uri);
                        if (isUriPermissionGranted(treeUri)) {
                            Uri documentUri = buildDocumentUriUsingTree(treeUri, treeUri.getLastPathSegment(), file.getPath().substring(permissionPath.path.length() + 1));
                            callback.onResult(new AcquireFileResult(result, file, new FileDocumentInfo(treeUri, permissionPath.path, documentUri)));
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                callback.onResult(new AcquireFileResult(Result.RESULT_FAILED, file, null));
                return;
            }
        }
        if (result == Result.RESULT_FAILED) {
            if (sActivity == null) {
                LogPlus.e("tag-f sActivity is null");
                return;
            }
            if (mRequest != null) {
                LogPlus.e("tag-f request not null ! current request path is : " + mRequest.file.getPath());
                return;
            }
            mRequest = new RequestingObject(file, callback);
            getEnsureDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    synchronized (FileIoManager.class) {
                        if (sActivity != null) {
                            try {
                                sActivity.startActivityForResult(intent, RC_FILE_PERMISSION);
                            } catch (ActivityNotFoundException anfe) {
                                HibyMusicSdk.printStackTrace(anfe);
                                Toast.makeText(sActivity, R.string.not_app_can_handle, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRequest = null;
                    callback.onResult(new AcquireFileResult(Result.RESULT_FAILED, file, null));
                }
            }).show();
        }
    }

    /**
     * True when this exact uri is among the content resolver's persisted grants; a grant on a
     * parent tree does not count.
     */
    private static boolean isUriPermissionGranted(Uri uri) {
        for (UriPermission permission : InitUtil.getApplicationContext().getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static entry point that the host activity forwards its onActivityResult to.
     * RC_FILE_PERMISSION completes the callback flow held in mRequest. The Rx picker code and the
     * other code listed alongside it are passed to RxFilePermission.onRequestResult; any other
     * code is ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent resultData) {
        switch (requestCode) {
            case RC_FILE_PERMISSION:
                // resultCode is not checked here. A missing uri, a missing request, or a uri that
                // resolves to no path each fail the request.
                Uri uri = resultData.getData();
                RequestingObject request = getInstance().mRequest;
                if (uri == null) {
                    notifyFilePermissionRequestFailed(Result.RESULT_FAILED);
                    LogPlus.e("tag-f uri is null.");
                    return;
                } else if (request == null) {
                    notifyFilePermissionRequestFailed(Result.RESULT_FAILED);
                    LogPlus.e("tag-f no request found.");
                    return;
                }
                String path = getPath(InitUtil.getApplicationContext(), uri);
                if (TextUtils.isEmpty(path)) {
                    notifyFilePermissionRequestFailed(Result.RESULT_FAILED);
                    LogPlus.e("tag-f invalid uri : "+uri.toString());
                    return;
                }
                DocumentsUtils.saveTreeUri(InitUtil.getApplicationContext(), path, uri);
                if (request.file.getPath().startsWith(path)) {
                    // 保存到配置文件
                    InitUtil.getApplicationContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(InitUtil.getApplicationContext());

                    String pathConfig = sp.getString(KEY_PERMISSION_PATH, null);
                    Gson gson = InitUtil.getGsonMapper();
                    // When a stored list exists, the new pair is appended unless an equal pair is
                    // already present, and the whole list is serialized again. A parse error keeps
                    // the old JSON string.
                    if (pathConfig  != null) {
                        Type type = new TypeToken<List<PermissionPath>>(){}.getType();
                        try {
                            List<PermissionPath> ls = gson.fromJson(pathConfig, type);
                            PermissionPath permissionPath = new PermissionPath(uri.toString(), path);
                            if (!ls.contains(permissionPath)) {
                                ls.add(permissionPath);
                            }

                            pathConfig = gson.toJson(ls);
                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    } else {
                        ArrayList<PermissionPath> ls = new ArrayList<>();
                        try {
                            pathConfig = gson.toJson(ls);
                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(KEY_PERMISSION_PATH, pathConfig);
                    editor.apply();
                    if (request.callback != null) {
                        // Document uri for the requested file relative to the chosen tree. The
                        // callback receives RESULT_OK with it, and then the request slot is freed.
                        Uri documentUri = buildDocumentUriUsingTree(uri, uri.getLastPathSegment(), request.file.getPath().substring(path.length()+1));
                        request.callback.onResult(new AcquireFileResult(Result.RESULT_OK, request.file, new FileDocumentInfo(uri, path, documentUri)));
                    }
                    getInstance().mRequest = null;
                } else {
                    notifyFilePermissionRequestFailed(Result.RESULT_FAILED);
                    LogPlus.e("tag-f wrong path.");
                }
                break;
            case 42:
            case RC_FILE_PERMISSION_USING_RX:
                getInstance().mRxFilePermission.onRequestResult(requestCode,  resultCode, resultData);
                break;
            default:
                break;
        }
    }

    /**
     * The argument is not read. The pending request, if there is one, is answered with
     * RESULT_FAILED, and the slot is cleared.
     */
    private static void notifyFilePermissionRequestFailed(int result) {
        RequestingObject request = getInstance().mRequest;
        if (request != null) {
            request.callback.onResult(new AcquireFileResult(Result.RESULT_FAILED, request.file, null));
        }
        getInstance().mRequest = null;
    }

    /**
     * Adds the client and a fresh Client record. Registering the same object twice lists it twice
     * in mClients but replaces its record, losing the path recorded so far.
     */
    public void registerClient(IQueryClient c) {
        LogPlus.e("tag-n registerClient ");
        mClients.add(c);
        Client client = new Client(c);
        mExtraData.put(c, client);
    }

    /**
     * Removes the client and its record, then detaches the client from the observer of its
     * recorded path. The observer is stopped only when no client remains on it and the folder is
     * not in mCache; a cached folder keeps its observer until MyLruCache evicts the entry. A
     * client that never loaded a folder has a null path and finds no observer.
     */
    public void unregisterClient(IQueryClient c) {
        LogPlus.e("tag-n unregisterClient");
        mClients.remove(c);
        Client client = mExtraData.remove(c);
        if (client != null) {

            MyFolderObserver observer = mPath2Observer.get(client.path);
            if (observer == null) {
                return;
            }
            observer.removeClient(c);
            if (observer.mClients.size() == 0) {
                if (mCache.get(client.path) == null) {
                    mPath2Observer.remove(client.path);
                    observer.stopWatching();
                    printClient();
                    printObserver();
                    printCache();
                }
            }
        }
    }

    /**
     * Builds track information for a folder or a single file. A null path, a path under the
     * mounted card, or an unreadable path gives an empty result. For a folder, cached audio is
     * returned when present. Otherwise the path is claimed in mLoadingAudioPath, the folder is
     * listed through loadFileList, its "file_list" is converted into tracks, and the tracks are
     * stored on the cache entry. A plain file becomes a one-element list with no folders before
     * it.
     */
    public MediaFileAudioInfo loadAudioInfo(IQueryClient client, DirectoryQuery info) {
        MediaPath mediaPath = info.getPath();
        info.showHidden();
        // meta_path holds the filesystem path. When it is absent, the media path is asked to
        // resolve its metadata once and the lookup is repeated.
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }
        if (path == null) {
            LogPlus.e("tag-n loadAudioInfo path is null");
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        } else if (isSdMount != null && path.startsWith(isSdMount)) {
            LogPlus.e("tag-n loadAudioInfo path is mounted");
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }
        File p = new File(path);
        if (!p.canRead()) {
            LogPlus.e("tag-n loadAudioInfo path access failed : " + p.getPath());
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }
        int fileDirCount = 0;
        CacheInfo cache = null;
        List<File> audioFileList;
        if (p.isDirectory()) {
            boolean ignoreCache = info.ignoreCache();
            synchronized (mLoadingAudioPath) {
                if (!ignoreCache) {
                    cache = mCache.get(path);
                    if (cache != null && cache.audioDatas != null) {
                        ensureFolderObserver(client, path);
                        ensureClientPath(client, path);
                        return cache.audioDatas;
                    }
                    // While another thread lists this path, this thread waits for its notifyAll,
                    // then sleeps before checking again. The cache entry read here is not
                    // returned. Once the other loader finishes, this thread claims the path and
                    // converts the listing itself, which loadFileList then serves from mCache.
                    while (mLoadingAudioPath.contains(path)) {
                        try {
                            mLoadingAudioPath.wait();
                        } catch (InterruptedException e1) {
                            HibyMusicSdk.printStackTrace(e1);
                        }
                        cache = mCache.get(path);
                        try {
                            Thread.sleep(LOADIND_RETRY_WAIT_TIME);
                        } catch (InterruptedException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }
                // Claims the path. From here on, every return has to remove the path and call
                // notifyAll, or later callers for the same folder wait forever.
                if (!mLoadingAudioPath.contains(path)) {
                    mLoadingAudioPath.add(path);
                }
            }

            // loadFileList has its own cache and its own claim on mLoadingPath, so this call may
            // return a cached listing without reading the disk.
            loadFileList(client, info);
            cache = mCache.get(path);
            if (cache == null) {
                LogPlus.e("tag-n cache is null  for path : " + path);
                synchronized (mLoadingAudioPath) {
                    mLoadingAudioPath.remove(path);
                    mLoadingAudioPath.notifyAll();
                }
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            Map<String, List<File>> allFileList = cache.fileDatas;
            if (allFileList == null || allFileList.isEmpty()) {
                LogPlus.e("tag-n allFileList is null, no file list found for path : " + path);
                synchronized (mLoadingAudioPath) {
                    mLoadingAudioPath.remove(path);
                    mLoadingAudioPath.notifyAll();
                }
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }

            audioFileList = allFileList.get("file_list");
            // Number of subfolders, used as the row offset of the first file. Listings put folders
            // before files in "everything", so with 3 folders the first file is row 3.
            fileDirCount = allFileList.get("dir_list").size();
        } else {
            audioFileList = new ArrayList<>();
            audioFileList.add(p);
        }

        MediaFileAudioInfo audioInfo = loadAudioForFileList(audioFileList, fileDirCount, info);
        if (p.isDirectory()) {
            ensureFolderObserver(client, path);
            ensureClientPath(client, path);
            // The tracks are attached to the entry read after loading. If that entry has since
            // been evicted, the result is still returned but is not reachable from the cache.
            if (cache != null) {
                cache.setAudioDatas(audioInfo);
            }
        }
        synchronized (mLoadingAudioPath) {
            mLoadingAudioPath.remove(path);
            mLoadingAudioPath.notifyAll();
        }
        return audioInfo;
    }

    public MediaFileAudioInfo loadAudioInfo2(IQueryClient client, DirectoryQuery info) {
        return loadAudioInfo2(client, info, null);
    }

    /**
     * Lock-free variant backed by mCache2 and loadFileList2; two threads may list the same folder
     * at the same time. A cancellation seen after listing or during conversion returns an empty
     * result and drops the folder's mCache2 entry, so a half-built listing is not reused.
     */
    public MediaFileAudioInfo loadAudioInfo2(IQueryClient client, DirectoryQuery info,
                                             @Nullable PlaylistAsyncCreator.Cancellable cancellable) {
        MediaPath mediaPath = info.getPath();
        info.showHidden();
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }
        if (path == null) {
            LogPlus.e("tag-n loadAudioInfo path is null");
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        } else if (isSdMount != null && path.startsWith(isSdMount)) {
            LogPlus.e("tag-n loadAudioInfo path is mounted");
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }
        File p = new File(path);
        if (!p.canRead()) {
            LogPlus.e("tag-n loadAudioInfo path access failed : " + p.getPath());
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }

        int fileDirCount = 0;
        List<File> audioFileList;
        CacheInfo cache = null;
        if (p.isDirectory()) {
            boolean ignoreCache = info.ignoreCache();
            if (!ignoreCache) {
                cache = mCache2.get(path);

                if (cache != null && cache.audioDatas != null) {
                    ensureFolderObserver(client, path);
                    ensureClientPath(client, path);
                    return cache.audioDatas;
                }
            }

            loadFileList2(client, info, cancellable);
            if (cancellable != null && cancellable.isCanceled()) {
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            cache = mCache2.get(path);
            if (cache == null) {
                LogPlus.e("tag-n cache is null  for path : " + path);
                mCache2.remove(path);
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            Map<String, List<File>> allFileList = cache.fileDatas;
            if (allFileList == null || allFileList.isEmpty()) {
                LogPlus.e("tag-n allFileList is null, no file list found for path : " + path);
                mCache2.remove(path);
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            audioFileList = allFileList.get("file_list");
            fileDirCount = allFileList.get("dir_list").size();
        } else {
            audioFileList = new ArrayList<>();
            audioFileList.add(p);
        }

        MediaFileAudioInfo audioInfo = loadAudioForFileList(audioFileList, fileDirCount, info, cancellable);
        if (cancellable != null && cancellable.isCanceled()) {
            mCache2.remove(path);
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }
        if (p.isDirectory()) {
            ensureFolderObserver(client, path);
            ensureClientPath(client, path);
            if (cache != null) {
                cache.setAudioDatas(audioInfo);
            }
        }
        return audioInfo;
    }

    /**
     * Filter-mode counterpart of loadAudioInfo. It uses the same claim-and-wait scheme on
     * mFilterModeLoadingAudioPath and is backed by mFilterModeCache and loadFileForFilterMode.
     * Unlike the normal loader, it does not skip paths under the mounted card.
     */
    public MediaFileAudioInfo loadAudioInfoForFilterMode(IQueryClient client, DirectoryQuery info) {
        MediaPath mediaPath = info.getPath();
        info.showHidden();
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }
        if (path == null) {
            LogPlus.e("tag-n loadAudioInfoForFilterMode path is null");
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }
        File p = new File(path);
        if (!p.canRead()) {
            LogPlus.e("tag-n loadAudioInfoForFilterMode path access failed : " + p.getPath());
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }
        int fileDirCount = 0;
        CacheInfo cache = null;
        List<File> audioFileList;
        if (p.isDirectory()) {
            boolean ignoreCache = info.ignoreCache();
            synchronized (mFilterModeLoadingAudioPath) {
                if (!ignoreCache) {
                    cache = mFilterModeCache.get(path);
                    if (cache != null && cache.audioDatas != null) {
                        ensureFolderObserver(client, path);
                        ensureClientPath(client, path);
                        return cache.audioDatas;
                    }
                    while (mFilterModeLoadingAudioPath.contains(path)) {
                        try {
                            mFilterModeLoadingAudioPath.wait();
                        } catch (InterruptedException e1) {
                            HibyMusicSdk.printStackTrace(e1);
                        }
                        cache = mFilterModeCache.get(path);
                        try {
                            Thread.sleep(LOADIND_RETRY_WAIT_TIME);
                        } catch (InterruptedException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }
                if (!mFilterModeLoadingAudioPath.contains(path)) {
                    mFilterModeLoadingAudioPath.add(path);
                }
            }

            loadFileForFilterMode(client, info);
            cache = mFilterModeCache.get(path);
            if (cache == null) {
                LogPlus.e("tag-n cache is null  for path : " + path);
                synchronized (mFilterModeLoadingAudioPath) {
                    mFilterModeLoadingAudioPath.remove(path);
                    mFilterModeLoadingAudioPath.notifyAll();
                }
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            Map<String, List<File>> allFileList = cache.fileDatas;
            if (allFileList == null || allFileList.isEmpty()) {
                LogPlus.e("tag-n allFileList is null, no file list found for path : " + path);
                synchronized (mFilterModeLoadingAudioPath) {
                    mFilterModeLoadingAudioPath.remove(path);
                    mFilterModeLoadingAudioPath.notifyAll();
                }
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }

            audioFileList = allFileList.get("file_list");
            fileDirCount = allFileList.get("dir_list").size();
        } else {
            audioFileList = new ArrayList<>();
            audioFileList.add(p);
        }

        MediaFileAudioInfo audioInfo = loadAudioForFileList(audioFileList, fileDirCount, info);
        if (p.isDirectory()) {
            ensureFolderObserver(client, path);
            ensureClientPath(client, path);
            if (cache != null) {
                cache.setAudioDatas(audioInfo);
            }
        }
        synchronized (mFilterModeLoadingAudioPath) {
            mFilterModeLoadingAudioPath.remove(path);
            mFilterModeLoadingAudioPath.notifyAll();
        }
        return audioInfo;
    }

    /**
     * Lock-free filter-mode variant backed by mFilterModeCache2 and loadFileForFilterMode2. It has
     * no cancellation and no mounted-card check.
     */
    public MediaFileAudioInfo loadAudioInfoForFilterMode2(IQueryClient client, DirectoryQuery info) {
        MediaPath mediaPath = info.getPath();
        info.showHidden();
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }
        if (path == null) {
            LogPlus.e("tag-n loadAudioInfoForFilterMode path is null");
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }
        File p = new File(path);
        if (!p.canRead()) {
            LogPlus.e("tag-n loadAudioInfoForFilterMode path access failed : " + p.getPath());
            return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
        }
        int fileDirCount = 0;
        CacheInfo cache = null;
        List<File> audioFileList;
        if (p.isDirectory()) {
            if (!info.ignoreCache()) {
                cache = mFilterModeCache2.get(path);
                if (cache != null && cache.audioDatas != null) {
                    ensureFolderObserver(client, path);
                    ensureClientPath(client, path);
                    return cache.audioDatas;
                }
            }

            loadFileForFilterMode2(client, info);
            cache = mFilterModeCache2.get(path);
            if (cache == null) {
                LogPlus.e("tag-n cache is null  for path : " + path);
                mFilterModeCache2.remove(path);
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            Map<String, List<File>> allFileList = cache.fileDatas;
            if (allFileList == null || allFileList.isEmpty()) {
                LogPlus.e("tag-n allFileList is null, no file list found for path : " + path);
                mFilterModeCache2.remove(path);
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }

            audioFileList = allFileList.get("file_list");
            fileDirCount = allFileList.get("dir_list").size();
        } else {
            audioFileList = new ArrayList<>();
            audioFileList.add(p);
        }

        MediaFileAudioInfo audioInfo = loadAudioForFileList(audioFileList, fileDirCount, info);
        if (p.isDirectory()) {
            ensureFolderObserver(client, path);
            ensureClientPath(client, path);
            if (cache != null) {
                cache.setAudioDatas(audioInfo);
            }
        }
        return audioInfo;
    }

    /**
     * Lists a folder in filter mode. Subfolders come from the filter folder tree rather than from
     * the disk. Files come from a disk listing limited to supported types, minus any file shadowed
     * by a cue sheet with the same base name. When no tree is available or the path is not in it,
     * an empty map is returned and nothing is cached. Uses the same claim-and-wait protocol on
     * mFilterModeLoadingPath as loadFileList.
     */
    public Map<String, List<File>> loadFileForFilterMode(IQueryClient client, DirectoryQuery info) {
        MediaPath mediaPath = info.getPath();
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }
        if (path == null) {
            LogPlus.e("tag-n loadFileForFilterMode failed because path is null;");
            return new HashMap<>();
        }
        boolean ignoreCache = info.ignoreCache();
        synchronized (mFilterModeLoadingPath) {
            if (!ignoreCache) {
                CacheInfo cache = mFilterModeCache.get(path);
                if (cache != null) {
                    ensureFolderObserver(client, path);
                    ensureClientPath(client, path);
                    return cache.fileDatas;
                }
                while (mFilterModeLoadingPath.contains(path)) {
                    try {
                        mFilterModeLoadingPath.wait();
                    } catch (InterruptedException e1) {
                        HibyMusicSdk.printStackTrace(e1);
                    }
                    cache = mFilterModeCache.get(path);
                    if (cache != null) {
                        ensureFolderObserver(client, path);
                        ensureClientPath(client, path);
                        return cache.fileDatas;
                    }
                    try {
                        Thread.sleep(LOADIND_RETRY_WAIT_TIME);
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }
            if (!mFilterModeLoadingPath.contains(path)) {
                mFilterModeLoadingPath.add(path);
            }
        }

        Map<String, List<File>> fileDatas = new HashMap<>();
        Folder root = getFilterRootFolder();
        if (root != null) {
            Folder p = getFolderByPath(root, path, getRootPathList(), true);

            if (p != null) {
                List<Folder> fList = p.getFolder();
                List<File> dirList = new ArrayList<File>();
                List<File> fileList = new ArrayList<File>();
                List<File> allFileList = new ArrayList<File>();
                final List<String> cueList = new ArrayList<>();
                if (fList != null) {
                    for (Folder f : fList) {
                        dirList.add(new File(f.getPath()));
                    }
                }
                File dir = new File(path);
                // The filter records every .cue path it sees before testing the extension, so cue
                // sheets are collected even if "cue" is not in the supported list. listFiles
                // finishes filtering before the loop below starts, so cueList is complete by the
                // time isCueExists runs.
                File[] allFiles = dir.listFiles(new FileFilter() {


                    @Override
                    public boolean accept(File file) {
                        String extension = Util.getExtension(file.getName());
                        if (file.isDirectory()) {
                            return false;
                        }
                        String path = file.getAbsolutePath();
                        if ("cue".equalsIgnoreCase(Util.getExtension(path))) {
                            cueList.add(path);
                        }
                        for (String support : RecorderL.supportTypeArray_File) {
                            if (extension.equalsIgnoreCase(support)) {
                                return true;
                            }
                        }

                        return false;
                    }
                });
                // listFiles returns null for an unreadable or missing folder, which is treated as
                // an empty one.
                for (File f : allFiles != null ? allFiles : new File[0]) {
                    if (!isCueExists(cueList, f)) {
                        fileList.add(f);
                    }
                }
                fileList = SortUtils.getInstance().getFilesort(fileList);
                dirList = SortUtils.getInstance().getFilesort(dirList);

                allFileList.addAll(dirList);
                allFileList.addAll(fileList);
                fileDatas.put("file_list", fileList);
                fileDatas.put("dir_list", dirList);
                fileDatas.put("everything", allFileList);
                CacheInfo cache = new CacheInfo(path, fileDatas);
                ensureFolderObserver(client, path);
                ensureClientPath(client, path);
                mFilterModeCache.put(path, cache);
                printCache();
            }
        }

        synchronized (mFilterModeLoadingPath) {
            mFilterModeLoadingPath.remove(path);
            mFilterModeLoadingPath.notifyAll();
        }

        return fileDatas;
    }

    /**
     * Lock-free filter-mode listing backed by mFilterModeCache2; concurrent callers may list the
     * same folder twice. Before adding, the whole map is cleared once it holds more than 30
     * entries: with 31 folders cached, the next new folder empties the map, which restarts at one
     * entry.
     */
    public Map<String, List<File>> loadFileForFilterMode2(IQueryClient client, DirectoryQuery info) {
        MediaPath mediaPath = info.getPath();
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }
        if (path == null) {
            LogPlus.e("tag-n loadFileForFilterMode failed because path is null;");
            return new HashMap<>();
        }
        boolean ignoreCache = info.ignoreCache();

        if (!ignoreCache) {
            CacheInfo cache = mFilterModeCache2.get(path);
            if (cache != null) {
                ensureFolderObserver(client, path);
                ensureClientPath(client, path);
                return cache.fileDatas;
            }
        }

        Map<String, List<File>> fileDatas = new HashMap<>();
        Folder root = getFilterRootFolder();
        if (root != null) {
            Folder p = getFolderByPath(root, path, getRootPathList(), true);

            if (p != null) {
                List<Folder> fList = p.getFolder();
                List<File> dirList = new ArrayList<File>();
                List<File> fileList = new ArrayList<File>();
                List<File> allFileList = new ArrayList<File>();
                final List<String> cueList = new ArrayList<>();
                if (fList != null) {
                    for (Folder f : fList) {
                        dirList.add(new File(f.getPath()));
                    }
                }
                File dir = new File(path);
                File[] allFiles = dir.listFiles(new FileFilter() {


                    @Override
                    public boolean accept(File file) {
                        String extension = Util.getExtension(file.getName());
                        if (file.isDirectory()) {
                            return false;
                        }
                        String path = file.getAbsolutePath();
                        if ("cue".equalsIgnoreCase(Util.getExtension(path))) {
                            cueList.add(path);
                        }
                        for (String support : RecorderL.supportTypeArray_File) {
                            if (extension.equalsIgnoreCase(support)) {
                                return true;
                            }
                        }

                        return false;
                    }
                });
                for (File f : allFiles != null ? allFiles : new File[0]) {
                    if (!isCueExists(cueList, f)) {
                        fileList.add(f);
                    }
                }
                fileList = SortUtils.getInstance().getFilesort(fileList);
                dirList = SortUtils.getInstance().getFilesort(dirList);

                allFileList.addAll(dirList);
                allFileList.addAll(fileList);
                fileDatas.put("file_list", fileList);
                fileDatas.put("dir_list", dirList);
                fileDatas.put("everything", allFileList);
                CacheInfo cache = new CacheInfo(path, fileDatas);
                ensureFolderObserver(client, path);
                ensureClientPath(client, path);
                if (mFilterModeCache2.size() > 30) {
                    mFilterModeCache2.clear();
                }
                mFilterModeCache2.put(path, cache);
                printCache();
            }
        }
        return fileDatas;
    }

    /**
     * Fetches the current tree from FilterRootFolderResult on every call and keeps it in
     * mFilterFolders. Synchronized on this manager.
     */
    private synchronized Folder getFilterRootFolder() {
        return mFilterFolders = FilterRootFolderResult.getInstances().getFilterRootFolder();
    }

    // 在目录树中递归查找与 path 相同的目录
    private Folder getFolderByPath(Folder root, String path, List<File> rootPathList, boolean isRoot) {
        // Descends only into children whose path is a string prefix of the target, and returns the
        // first exact match. For target /s/A/B with children /s/A and /s/AB, the search goes into
        // /s/A and finds /s/A/B; /s/AB is never entered, because "/s/A/B" does not start with it.
        // The root itself is never returned, and rootPathList and isRoot are not read.
        List<Folder> children = root.getFolder();
        if (children != null && children.size() > 0) {
            for (Folder child : children) {
                if (path.startsWith(child.path)) {
                    if (path.equals(child.path)) {
                        return child;
                    }
                    Folder found = getFolderByPath(child, path, rootPathList, false);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Forgets the filter tree and empties mFilterModeCache. mFilterModeCache2 is left as it is.
     */
    public void invalidFilterCache(){
        mFilterFolders = null;
        mFilterModeCache.evictAll();
    }

    /**
     * Collects the roots of mounted storage volumes by reflection on StorageManager.getVolumeList
     * and on StorageVolume's mPath field and getState method. Any reflection failure is printed,
     * and the method returns what it gathered so far, possibly nothing.
     */
    private List<File> getRootPathList() {
        List<File> pathList = new ArrayList<>();
        try {
            Context context = InitUtil.getApplicationContext();
            StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);   //得到StorageManager
            Class<?> storageVolumeClazz = null;
            //反射的方式获取路径
            Method getVolumeList = null;
            // Takes the last non-static public method named getVolumeList, whatever its
            // parameters; it is invoked with no arguments.
            for (Method method : StorageManager.class.getMethods()) {
                if (method.getName().equals("getVolumeList") && !Modifier.isStatic(method.getModifiers())) {
                    getVolumeList = method;
                }
            }
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Field path = storageVolumeClazz.getDeclaredField("mPath");
            path.setAccessible(true);
            Method getState = storageVolumeClazz.getDeclaredMethod("getState");
            if (getVolumeList != null) {
                Object[] getVolumeList2 = (Object[]) getVolumeList.invoke(mStorageManager);
                for (int i = 0; i < getVolumeList2.length; i++) {
                    if (Environment.MEDIA_MOUNTED.equals(getState.invoke(getVolumeList2[i]))) {
                        pathList.add((File) path.get(getVolumeList2[i]));
                    }
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return pathList;
    }

    /**
     * Lists a folder for browsing. A cached listing is returned after the client is attached
     * again. Otherwise the path is claimed in mLoadingPath and the folder is read: hidden entries
     * and disallowed folders are dropped, audio shadowed by a same-named cue is removed, both
     * lists are sorted, and subfolder audio is optionally appended. The result is cached in mCache
     * with an observer on the folder. A null path or an unreadable folder gives an empty, uncached
     * map.
     */
    public Map<String, List<File>> loadFileList(IQueryClient client, DirectoryQuery query) {
        MediaPath mediaPath = query.getPath();
        boolean showHidden = query.showHidden();
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }
        if (path == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            return new HashMap<>();
        }
        boolean ignoreCache = query.ignoreCache();
        synchronized (mLoadingPath) {
            if (!ignoreCache) {
                CacheInfo cache = mCache.get(path);

                if (cache != null) {
                    ensureFolderObserver(client, path);
                    ensureClientPath(client, path);
                    return cache.fileDatas;
                }

                // wait() releases the monitor, but the sleep after it keeps the monitor, so other
                // callers of this method block for that time. If the other loader stored a
                // listing, it is returned. If that loader cached nothing, this thread drops out of
                // the loop and lists the folder itself.
                while (mLoadingPath.contains(path)) {
                    try {
                        mLoadingPath.wait();
                    } catch (InterruptedException e1) {
                        HibyMusicSdk.printStackTrace(e1);
                    }
                    cache = mCache.get(path);
                    if (cache != null) {
                        ensureFolderObserver(client, path);
                        ensureClientPath(client, path);
                        return cache.fileDatas;
                    }
                    try {
                        Thread.sleep(LOADIND_RETRY_WAIT_TIME);
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }
            if (!mLoadingPath.contains(path)) {
                mLoadingPath.add(path);
            }
        }


        File dir = new File(path);
        Map<String, List<File>> fileDatas = new HashMap<>();
        List<File> dirList = new ArrayList<File>();
        List<File> fileList = new ArrayList<File>();
        List<File> allFileList = new ArrayList<File>();
        final List<String> cueList = new ArrayList<>();
        File[] lists;
        try {
            // Releases the claim before returning, so waiting threads stop waiting.
            if ( !dir.exists() || !dir.canRead() ) {
                synchronized (mLoadingPath) {
                    mLoadingPath.remove(path);
                    mLoadingPath.notifyAll();
                }
                LogPlus.e("loadFileList can't access " + path);
                return new HashMap<>();
            }
            lists = dir.listFiles();
        } catch (Exception e) {
            LogPlus.e("###err->"+LogPlus.getStackTraceInfo(e));
            synchronized (mLoadingPath) {
                mLoadingPath.remove(path);
                mLoadingPath.notifyAll();
            }

            return new HashMap<>();
        }

        if (lists != null) {
            boolean isTvProduct = Util.checkAppIsProductTV();
            for (File f : lists) {
                // This test depends only on path, so for a folder under the mounted card every
                // entry is skipped, and the empty listing is still cached below.
                if (isSdMount != null && path.startsWith(isSdMount)) {
                    LogPlus.e("tag-n loadAudioInfo listFile path is mounted");
                    continue;
                }
                if (!f.isHidden() || showHidden) { // 不是隐藏文件 或者设置了显示隐藏文件时候，我们打开的时候不过滤隐藏文件
                    if (f.isDirectory()) {
                        if (isAllowedDir(f, isTvProduct)) {
                            dirList.add(f);
                        }
                    } else {
                        String extension = Util.getExtension(f.getName()).toLowerCase();
                        // A .cue entry enters the file list only if "cue" is among the supported
                        // types, because the cue check sits inside the media filter's branch.
                        if (sMediaFileFilter.accept(f.getParentFile(), f.getName())) {
                            fileList.add(f);
                            if ("cue".equals(extension)) {
                                cueList.add(f.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
        // Drops audio that has a same-named cue sheet in the same folder, so Album.flac disappears
        // when Album.cue is present and the cue stands for it. The cue itself stays, because
        // isCueExists returns false for .cue paths.
        List<File> removeList = new ArrayList<>();
        for (File f : fileList) {
            if (isCueExists(cueList, f)) {
                removeList.add(f);
            }
        }
        fileList.removeAll(removeList);
        fileList = SortUtils.getInstance().getFilesort(fileList);
        dirList = SortUtils.getInstance().getFilesort(dirList);

        // 检查打开子文件夹设置是否为开
        boolean showSubdirAudio = false;
        boolean sortByModifitedTime = false;
        // show_subdirectory_audio is on only when its value is 1. order_by_last_modified_time
        // counts as on whenever the element exists, whatever its value.
        Where.OneValueSqlStatement whereStatementSubdir = (Where.OneValueSqlStatement) query.where().getElement("show_subdirectory_audio");
        Where.QueryElement whereStatementSort = query.where().getElement("order_by_last_modified_time");
        if (whereStatementSubdir != null) {
            showSubdirAudio = ((Integer) whereStatementSubdir.value() == 1);
        }
        if (whereStatementSort != null) {
            sortByModifitedTime = true;
        }
        // Subfolder audio is appended after this folder's files. In this method the date sort
        // applies only in this case, whereas loadFileList2 sorts even without subfolder audio.
        // Files gathered from subfolders are not checked against cue sheets.
        if (showSubdirAudio) {
            // 加载所有子文件夹的歌曲文件
            Log.i("FileIoManager","Load the files for the subfolders.");
            List<File> subdirFileList = getSubDirectoryFile(dirList);
            fileList.addAll(subdirFileList);
            if (sortByModifitedTime) { // 是否按文件修改日期排序
                Log.i("FileIoManager","Start sorting by file last modification time.");
                subdirFileList = sortFileByLastModifited(fileList);
                Log.i("FileIoManager","Sort completed.");
                fileList.clear();
                fileList.addAll(subdirFileList);
            }
        }

        // Folders come first in "everything", which is why the audio loaders offset file rows by
        // the folder count.
        allFileList.addAll(dirList);
        allFileList.addAll(fileList);
        fileDatas.put("file_list", fileList);
        fileDatas.put("dir_list", dirList);
        fileDatas.put("everything", allFileList);
        CacheInfo cache = new CacheInfo(path, fileDatas);
        ensureFolderObserver(client, path);
        ensureClientPath(client, path);
        // The observer and the client path are in place before the put. So when this put replaces
        // an entry and the caller's recorded path is this folder, entryRemoved keeps the observer.
        mCache.put(path, cache);

        synchronized (mLoadingPath) {
            mLoadingPath.remove(path);
            mLoadingPath.notifyAll();
        }

        return fileDatas;
    }

    public Map<String, List<File>> loadFileList2(IQueryClient client, DirectoryQuery query) {
        return loadFileList2(client, query, null);
    }

    /**
     * Lock-free listing backed by mCache2, with optional cancellation. Unlike loadFileList, it
     * checks only that the folder exists, treats a null listFiles result as empty, and caches only
     * non-empty listings. Cancellation, a missing folder or a listing error returns an empty map
     * and drops the folder's cache entry.
     */
    public Map<String, List<File>> loadFileList2(IQueryClient client, DirectoryQuery query,
                                                 PlaylistAsyncCreator.Cancellable cancellable) {
        MediaPath mediaPath = query.getPath();
        boolean showHidden = query.showHidden();
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }
        if (path == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            return new HashMap<>();
        }
        boolean ignoreCache = query.ignoreCache();

        if (!ignoreCache) {
            CacheInfo cache = mCache2.get(path);

            if (cache != null) {
                ensureFolderObserver(client, path);
                ensureClientPath(client, path);
                return cache.fileDatas;
            }
        }

        File dir = new File(path);
        Map<String, List<File>> fileDatas = new HashMap<>();
        List<File> dirList = new ArrayList<File>();
        List<File> fileList = new ArrayList<File>();
        List<File> allFileList = new ArrayList<File>();
        final List<String> cueList = new ArrayList<>();
        File[] lists;
        try {
            if ( !dir.exists() ) {
                mCache2.remove(path);
                LogPlus.e("loadFileList can't access " + path);
                return new HashMap<>();
            }
            lists = dir.listFiles();
        } catch (Exception e) {
            LogPlus.e("###err->"+LogPlus.getStackTraceInfo(e));
            mCache2.remove(path);
            return new HashMap<>();
        }

        if (lists != null) {
            boolean isTvProduct = Util.checkAppIsProductTV();
            for (File f : lists) {
                // Checked for each entry, so a cancelled request stops part-way through the
                // listing.
                if (cancellable != null && cancellable.isCanceled()) {
                    mCache2.remove(path);
                    return new HashMap<>();
                }
                if (isSdMount != null && path.startsWith(isSdMount)) {
                    LogPlus.e("tag-n loadAudioInfo listFile path is mounted");
                    continue;
                }

                if (!f.isHidden() || showHidden) { // 不是隐藏文件 或者设置了显示隐藏文件时候，我们打开的时候不过滤隐藏文件
                    if (f.isDirectory()) {
                        if (isAllowedDir(f, isTvProduct)) {
                            dirList.add(f);
                        }
                    } else {
                        String extension = Util.getExtension(f.getName()).toLowerCase();
                        if (sMediaFileFilter.accept(f.getParentFile(), f.getName())) {
                            fileList.add(f);
                            if ("cue".equals(extension)) {
                                cueList.add(f.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
        List<File> removeList = new ArrayList<>();
        for (File f : fileList) {
            if (cancellable != null && cancellable.isCanceled()) {
                mCache2.remove(path);
                return new HashMap<>();
            }
            if (isCueExists(cueList, f)) {
                removeList.add(f);
            }
        }

        fileList.removeAll(removeList);
        fileList = SortUtils.getInstance().getFilesort(fileList);
        dirList = SortUtils.getInstance().getFilesort(dirList);

        // 检查打开子文件夹设置是否为开
        boolean showSubdirAudio = false;
        boolean sortByModifitedTime = false;
        Where.QueryElement whereStatementSort = query.where().getElement("order_by_last_modified_time");
        Where.OneValueSqlStatement whereStatementSubdir = (Where.OneValueSqlStatement) query.where().getElement("show_subdirectory_audio");
        if (whereStatementSubdir != null) {
            showSubdirAudio = ((Integer) whereStatementSubdir.value() == 1);
        }

        if (showSubdirAudio) {
            // 加载所有子文件夹的歌曲文件
            List<File> subdirFileList = getSubDirectoryFile(dirList);
            fileList.addAll(subdirFileList);
        }
        // Here the date sort applies whenever the element exists, with or without subfolder audio.
        if (whereStatementSort != null) {
            Log.i("FileIoManager","Start sorting by file last modification time.");
            sortByModifitedTime = true;
        }
        if (sortByModifitedTime) { // 是否按文件修改日期排序
            List<File> subdirFileList = sortFileByLastModifited(fileList);
            Log.i("FileIoManager","Sort completed.");
            fileList.clear();
            fileList.addAll(subdirFileList);
        }

        allFileList.addAll(dirList);
        allFileList.addAll(fileList);
        fileDatas.put("file_list", fileList);
        fileDatas.put("dir_list", dirList);
        fileDatas.put("everything", allFileList);

        // An empty listing is neither cached nor watched, so the next request reads the folder
        // again.
        if (!allFileList.isEmpty()) {
            CacheInfo cache = new CacheInfo(path, fileDatas);
            ensureFolderObserver(client, path);
            ensureClientPath(client, path);
            // With more than 30 cached folders, the whole map is emptied before this folder is
            // added.
            if (mCache2.size() > 30) {
                mCache2.clear();
            }
            mCache2.put(path, cache);
        }

        return fileDatas;
    }

    /**
     * A null list gives an empty list; otherwise the order comes from
     * FileTool.sortListForLastModifitedFast.
     */
    private List<File> sortFileByLastModifited(List<File> fileList) {
        if (fileList == null) {
            return new ArrayList<>();
        }
        List<File> sortList = FileTool.sortListForLastModifitedFast(fileList);
        return sortList;
    }

    /**
     * Concatenates, folder by folder in the given order, what FileTool.getDirectoryAllFile returns
     * for each folder with the media filter.
     */
    private List<File> getSubDirectoryFile(List<File> dirList) {
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < dirList.size(); i++) {
            fileList.addAll(FileTool.getDirectoryAllFile(sMediaFileFilter, dirList.get(i)));
        }
        return fileList;
    }

    /**
     * Empties only the two concurrent caches. The LRU caches are dropped through updateAll or
     * through per-path changes.
     */
    public void clearCache() {
        mCache2.clear();
        mFilterModeCache2.clear();
    }

    private MediaFileAudioInfo loadAudioForFileList(List<File> allFile, int size, DirectoryQuery query) {
        return loadAudioForFileList(allFile, size, query, null);
    }

    // 开始加载目录信息，可以取消
    private MediaFileAudioInfo loadAudioForFileList(List<File> allFile, int size, DirectoryQuery query,
                                                   @Nullable PlaylistAsyncCreator.Cancellable cancellable) {
        // Turns a file list into three linked views. list holds one entry per converted file, in
        // order, each with its first song position and its songs. directoryPositionToList keys
        // those entries by row in the listing, which is size plus the file's index, size being the
        // folder count. songPositionToSongs maps a running song position across all files to each
        // song. Example with size 2 and files [a.cue with 3 tracks, b.mp3 without an embedded
        // sheet]: a.cue is row 2, holding songs 0 to 2, and b.mp3 is row 3, holding song 3.
        int audioListSize = allFile.size();
        List<MediaFileAudioInfo.FileToAudioListInfo> list = new ArrayList<>();
        SparseArray<MediaFileAudioInfo.FileToAudioListInfo> directoryPositionToList = new SparseArray<>();
        SparseArray<PathbaseAudioInfo> songPositionToSongs = new SparseArray<>();
        int songsOfDirectory = 0;
        int index = 0;
        List<String> cueList = new ArrayList<>();

        // The first pass gathers every cue path, so the second pass can skip audio shadowed by a
        // cue sheet regardless of which comes first in the list.
        for (int i = 0; i < audioListSize; i++) {
            if (cancellable != null && cancellable.isCanceled()) {
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            File f = allFile.get(i);
            String extension = Util.getExtension(f.getAbsolutePath());
            if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("cue")) {
                cueList.add(allFile.get(i).getAbsolutePath());
            }
        }

        long startLoadAudioTime1 = System.currentTimeMillis();
        for (File f : allFile) {
            if (cancellable != null && cancellable.isCanceled()) {
                return new MediaFileAudioInfo((List<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<MediaFileAudioInfo.FileToAudioListInfo>) null, (SparseArray<PathbaseAudioInfo>) null);
            }
            // index is incremented before the branches, so index - 1 below is f's 0-based
            // position. Files skipped because of a same-named cue still use up a row, leaving a
            // gap in directoryPositionToList.
            index++;

            String extension = Util.getExtension(f.getAbsolutePath()).toLowerCase();
            // The native embedded-cue lookup runs for every file, but its result matters only in
            // the cue branch, where a non-empty sheet turns the audio file into a multi-track row.
            String embeddedCue = SmartAv.getInstance().native_getEmbeddedCue(f.getAbsolutePath());

            // m3u/m3u8 歌单解析
            if (!TextUtils.isEmpty(extension) && ( extension.equals("m3u") || extension.equals("m3u8"))) {
                // Each playlist entry that exists is expanded. An ISO image becomes its tracks and
                // a cue sheet becomes its tracks, each distinct image or sheet only once; any
                // other file becomes one track from the metadata provider. Entries that do not
                // exist become placeholder tracks. Song positions continue from songsOfDirectory,
                // and the whole playlist forms one row.
                List<PathbaseAudioInfo> audioList = new ArrayList<>();
                ArrayList<File> isoFileList = new ArrayList<>();
                ArrayList<File> cueFileList = new ArrayList<>();
                int songPosition = songsOfDirectory;
                try {
                    for (File f2 : M3UHandler.getInstance().readM3UFile(f).mList_SongFile) {//解析每个文件
                        if (f2.exists()) {
                            if (f2.getPath().endsWith(".iso") && !isoFileList.contains(f2)) { // 处理iso里面文件
                                List<MediaInfo> mediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(f2.getPath());
                                for (MediaInfo currentAiso : mediaInfoList) {
                                    PathbaseAudioInfo pg5Info = new PathbaseAudioInfo(currentAiso, IPlaylist.PlaylistItemInfo.FromWhere.M3U, f.getAbsolutePath(), query.belongto());
                                    audioList.add(pg5Info);
                                    songPositionToSongs.put(songPosition, pg5Info);
                                    songPosition++;
                                }
                                isoFileList.add(f2);
                            } else if (f2.getPath().endsWith(".cue") && !cueFileList.contains(f2)) {
                                // A cue sheet inside a playlist is decoded with the same charset
                                // strategy as a standalone sheet, and its audio is located
                                // relative to the sheet's own folder.
                                CueSheet cueSheet = EncodingDetector.parseFile(f2, getInstance().getCueEncoding(f2));
                                if (cueSheet == null || cueSheet.getFiles().isEmpty()) {
                                    throw new IOException("Parse cue " + f.getPath() + " failed.");
                                }
                                List<MediaInfo> mediaInfoList = handleMutilFileDataCue(f2, cueSheet, false);
                                for (MediaInfo currentAiso : mediaInfoList) {
                                    PathbaseAudioInfo pg5Info = new PathbaseAudioInfo(currentAiso, IPlaylist.PlaylistItemInfo.FromWhere.M3U, f.getAbsolutePath(), query.belongto());
                                    audioList.add(pg5Info);
                                    songPositionToSongs.put(songPosition, pg5Info);
                                    songPosition++;
                                }
                                cueFileList.add(f2);
                            } else {
                                MediaInfo mediaInfo = MetaDataProviderService.getProvider().getMetaInfoIgnoreMmq(f2.getPath());
                                if (mediaInfo != null) {
                                    // The helper's return value is ignored here, so it only fills
                                    // in the name and size; an entry with zero length is still
                                    // added.
                                    fix(mediaInfo, f2.getPath());
                                }
                                PathbaseAudioInfo pg5Info = new PathbaseAudioInfo(mediaInfo, IPlaylist.PlaylistItemInfo.FromWhere.M3U, f.getAbsolutePath(), query.belongto());

                                audioList.add(pg5Info);
                                songPositionToSongs.put(songPosition, pg5Info);
                                songPosition++;
                            }
                        } else {
                            PathbaseAudioInfo pg5Info;
                            pg5Info = generateAudio(query.belongto(), f2.getPath(), f2.getName(), IPlaylist.PlaylistItemInfo.FromWhere.M3U, f.getAbsolutePath());
                            audioList.add(pg5Info);
                            songPositionToSongs.put(songPosition, pg5Info);
                            songPosition++;
                        }
                    }
                } catch (Exception e) {
                    if (audioList.isEmpty()) {
                        PathbaseAudioInfo currentAudio;
                        currentAudio = generateAudio(query.belongto(), f.getAbsolutePath(), f.getName(), IPlaylist.PlaylistItemInfo.FromWhere.M3U, f.getAbsolutePath());
                        audioList.add(currentAudio);
                        songPositionToSongs.put(songPosition, currentAudio);
                        songPosition++;
                    }
                }
                MediaFileAudioInfo.FileToAudioListInfo infoToAudio = new MediaFileAudioInfo.FileToAudioListInfo(songsOfDirectory, audioList);
                list.add(infoToAudio);
                directoryPositionToList.put(size + (index-1),infoToAudio);
                songsOfDirectory = songPosition;
            } else if (!TextUtils.isEmpty(extension) && extension.equals("iso")) {
                int firstSongPosition = songsOfDirectory;
                List<MediaInfo> mediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(f.getAbsolutePath());
                if (mediaInfoList == null) {
                    ArrayList<PathbaseAudioInfo> audioList = new ArrayList<>();
                    MediaFileAudioInfo.FileToAudioListInfo fileToAudioListInfo = new MediaFileAudioInfo.FileToAudioListInfo(firstSongPosition, audioList);
                    list.add(fileToAudioListInfo);
                    directoryPositionToList.put(size + (index - 1), fileToAudioListInfo);
                } else {
                    List<PathbaseAudioInfo> audioList = new ArrayList<>();
                    for (MediaInfo currentAiso : mediaInfoList) {
                        PathbaseAudioInfo pg5Info;
                        pg5Info = new PathbaseAudioInfo(currentAiso, query.belongto());

                        audioList.add(pg5Info);
                        songPositionToSongs.put(songsOfDirectory, pg5Info);
                        songsOfDirectory++;
                    }
                    MediaFileAudioInfo.FileToAudioListInfo fileToAudioListInfo = new MediaFileAudioInfo.FileToAudioListInfo(firstSongPosition, audioList);
                    list.add(fileToAudioListInfo);
                    directoryPositionToList.put(size + (index - 1), fileToAudioListInfo);
                }
            } else if ("cue".equals(extension) || !TextUtils.isEmpty(embeddedCue)) {
                int firstSongPosition = songsOfDirectory;
                List<PathbaseAudioInfo> audioList = new ArrayList<>();
                try {
                    CueSheet cueSheet;
                    if (!TextUtils.isEmpty(extension) && extension.equals("cue")) {
                        cueSheet = EncodingDetector.parseFile(f, getCueEncoding(f));
                    } else {
                        cueSheet = EncodingDetector.parseText(embeddedCue, getCueEncoding(f));
                    }
                    if (cueSheet == null || cueSheet.getFiles().isEmpty()) {
                        throw new IOException("Parse cue " + f.getPath() + " failed.");
                    }
                    List<MediaInfo> mediaInfoList = handleMutilFileDataCue(f, cueSheet, !TextUtils.isEmpty(embeddedCue));
                    for (MediaInfo cue : mediaInfoList) {
                        PathbaseAudioInfo pg5Info;
                        pg5Info = new PathbaseAudioInfo(cue, IPlaylist.PlaylistItemInfo.FromWhere.CUE, f.getAbsolutePath(), query.belongto());

                        audioList.add(pg5Info);
                        songPositionToSongs.put(songsOfDirectory, pg5Info);
                        songsOfDirectory++;
                    }
                } catch (IOException e) { // 忽略异常
                }
                MediaFileAudioInfo.FileToAudioListInfo fileToAudioListInfo = new MediaFileAudioInfo.FileToAudioListInfo(firstSongPosition, audioList);
                list.add(fileToAudioListInfo);
                directoryPositionToList.put(size + (index - 1), fileToAudioListInfo);
            } else if (!isCueExists(cueList, f)) {// 存在同名cue文件时跳过
                List<PathbaseAudioInfo> audioList = new ArrayList<>();
                PathbaseAudioInfo mediaInfo;
                MediaInfo mediaInfo1 = MetaDataProviderService.getProvider().getMetaInfoIgnoreMmq(f.getAbsolutePath());
                if (mediaInfo1 != null) {
                    mediaInfo = new PathbaseAudioInfo(mediaInfo1, query.belongto());
                    fix(mediaInfo1, f.getAbsolutePath());
                } else {
                    mediaInfo = generateAudio(query.belongto(), f.getAbsolutePath(), f.getName(), IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE, null);
                }
                if (mediaInfo.isMmqEncoding() == 0 ) {
                    mediaInfo.setMmqEncoding(MmqStateTools.getInstance().isMmqMusicBaseToPath(f.getAbsolutePath()) ? 1 : 0);
                }
                audioList.add(mediaInfo);

                MediaFileAudioInfo.FileToAudioListInfo fileToAudioListInfo2 = new MediaFileAudioInfo.FileToAudioListInfo(songsOfDirectory, audioList);
                list.add(fileToAudioListInfo2);
                directoryPositionToList.put(size + (index - 1), fileToAudioListInfo2);
                songPositionToSongs.put(songsOfDirectory, mediaInfo);
                songsOfDirectory++;
            }
        }
        MediaFileAudioInfo mediaFileAudioInfo = new MediaFileAudioInfo(list, directoryPositionToList, songPositionToSongs);
        LogPlus.d("loadAudioFiles, took:" + (System.currentTimeMillis() - startLoadAudioTime1));
        return mediaFileAudioInfo;
    }

    /**
     * Builds the sibling cue path by replacing everything after the last '.' with "cue", then
     * looks it up ignoring case. /m/Album.FLAC gives /m/Album.cue, which matches /m/album.CUE in
     * the list. A .cue path returns false, so a sheet never shadows itself. The last '.' may lie
     * in a folder name, and a path with no '.' at all makes substring throw.
     */
    private static boolean isCueExists(List<String> cueList, File f) {
        String path = f.getAbsolutePath();
        String cuePath = path.substring(0, path.lastIndexOf(".")) + ".cue";
        if (path.equalsIgnoreCase(cuePath)) {
            return false;
        } else if (iscontainsIgnoreCase(cueList, cuePath)) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive membership test. It scans the whole list even after a match.
     */
    private static boolean iscontainsIgnoreCase(List<String> cueList, String cuePath) {
        boolean contain = false;
        Iterator<String> it = cueList.iterator();
        while (it.hasNext()) {
            String itStr = it.next();
            if (itStr.equalsIgnoreCase(cuePath)) {
                contain = true;
            }
        }
        return contain;
    }

    // 处理cue文件列表
    private ArrayList<MediaInfo> handleMutilFileDataCue (File filecue, CueSheet cueSheet, boolean isMmq) {
        // Converts a sheet section by section, one section per referenced audio file. Track
        // numbers continue across sections: with 4 tracks in the first section and 3 in the
        // second, they run 1 to 4 and then 5 to 7. A section whose audio file or metadata cannot
        // be found contributes nothing and does not advance the numbering. isMmq is passed through
        // and makes each section use the sheet's own carrying file as audio.
        ArrayList<MediaInfo> mediaInfoList = new ArrayList<>();
        List<ParsedSection> parsedSectionList = cueSheet.getSections();
        int mediaInfoPosition = 0;
        if (parsedSectionList != null && !parsedSectionList.isEmpty())
        for (ParsedSection parsedSection : parsedSectionList) {
            List<MediaInfo> mediaInfoListSection = handleFileDataForCue(parsedSection, filecue, cueSheet, mediaInfoPosition, isMmq);
            if (mediaInfoListSection != null && !mediaInfoListSection.isEmpty()) {
                mediaInfoPosition = mediaInfoPosition + mediaInfoListSection.size();
                mediaInfoList.addAll(mediaInfoListSection);
            }
        }
        return mediaInfoList;
    }

    /**
     * 生成未找到媒体库信息的数据
     */
    private PathbaseAudioInfo generateAudio(IMediaProvider updater, String path, String row_ID, IPlaylist.PlaylistItemInfo.FromWhere mediaType, String audiolist){
        // Placeholder for a file without usable metadata. Only the provider, the path, the given
        // name in the row_ID slot, the source kind and the owning playlist path are set; the other
        // arguments are null or fixed numbers.
        return new PathbaseAudioInfo(updater,
                path,
                null, null, null, row_ID, 0, 1,mediaType, audiolist, 0, 0, null);
    }


    // 处理cue文件
    private ArrayList<MediaInfo> handleFileDataForCue(ParsedSection section, File filecue, CueSheet cueSheet, int position, boolean isMmq) {
        // Turns one section into tracks of a single audio file: the file the section names next to
        // the sheet, or the sheet's carrying file when the sheet was embedded. If there is no
        // audio file or no metadata for it, the result is null. Each track copies the file's
        // technical fields, takes its start from its last index, and gets a length that runs to
        // the next track's start; the last track runs to the end of the file.
        ArrayList<MediaInfo> mediaInfoList = new ArrayList<>();
        File fileMedia = !isMmq ? getCueAudioFile(section, filecue) : filecue;
        if (fileMedia == null) {
            return null;
        }
        MediaInfo metainfo = MetaDataProviderService.getProvider().getMetaInfoSync(fileMedia.getAbsolutePath());
        if (metainfo == null) {
            return null;
        }
        int songIndex = position+1;
        MediaInfo lastMediaInfo = null;
        for (CueTrack track : section.getTracks()) {
            MediaInfo mediaInfo = new MediaInfo();
            Context context = InitUtil.getApplicationContext();
            String title = track.getTitle();
            // Album falls back from the sheet to the file's tag, then to the default album name;
            // the unknown placeholder string counts as missing at each step.
            mediaInfo.name = title;
            String album = cueSheet.getAlbum();
            mediaInfo.album = album;
            if (album == null) {
                if (!TextUtils.isEmpty(metainfo.album) && !context.getString(R.string.libunknow).equals(metainfo.album)){
                    mediaInfo.album = metainfo.album;
                } else {
                    mediaInfo.album = context.getResources().getString(R.string.db_album_name);
                }
            } else if (TextUtils.isEmpty(album) || mediaInfo.album.equals(context.getString(R.string.libunknow))) {
                mediaInfo.album = context.getResources().getString(R.string.db_album_name);
            }

            // A real album name gets Playlist.sign and the sheet's folder appended, which keeps
            // equal album names in different folders apart. The default name is left as it is.
            if (!mediaInfo.album.equals(context.getResources().getString(R.string.db_album_name))) {
                mediaInfo.album = mediaInfo.album + Playlist.sign + filecue.getParentFile().getAbsolutePath();
            }
            mediaInfo.albumArtist = metainfo.albumArtist;
            // Artist order: the track's performer, then the sheet's performer, then the file's
            // artist tag unless it is empty or the unknown string, then the default artist name.
            String artist = track.getPerformer() != null ? track.getPerformer() : cueSheet.getArtist();
            mediaInfo.artist = artist;
            if (artist == null) {
                if (!TextUtils.isEmpty(metainfo.artist) && !context.getString(R.string.libunknow).equals(metainfo.artist)){
                    mediaInfo.artist = metainfo.artist;
                } else {
                    mediaInfo.artist = context.getResources().getString(R.string.db_artist_name);
                }
            } else if (TextUtils.isEmpty(artist) || mediaInfo.artist.equals(context.getString(R.string.libunknow))) {
                mediaInfo.artist = context.getResources().getString(R.string.db_artist_name);
            }
            mediaInfo.cuename = filecue.getPath();
            mediaInfo.bitRate = metainfo.bitRate;
            mediaInfo.sampleRate = metainfo.sampleRate;
            mediaInfo.sampleSize = metainfo.sampleSize;
            mediaInfo.channel = metainfo.channel;
            mediaInfo.size = metainfo.size;
            mediaInfo.path = metainfo.path;
            mediaInfo.quality = metainfo.quality;
            if (!TextUtils.isEmpty(metainfo.style) && !context.getString(R.string.libunknow).equals(metainfo.style)) {
                mediaInfo.style = metainfo.style;
            } else {
                mediaInfo.style = context.getResources().getString(R.string.db_style_name);
            }
            mediaInfo.year = metainfo.year;
            int startTime = getStartLocationOfCueTrack(track);
            mediaInfo.startLocationMilli = startTime;
            // length is set to 1 here so the zero-length check in the helper below does not drop
            // the track. The real length is written once the next track's start is known.
            mediaInfo.length = 1;
            mediaInfo.audiotype = 1;
            mediaInfo.cuename = filecue.getPath();
            if (lastMediaInfo != null) {
                // Example: starts at 0, 240000 and 480000 ms in a 600000 ms file give lengths of
                // 240000 and 240000, and then 120000 from the end-of-file rule below.
                lastMediaInfo.length = startTime - lastMediaInfo.startLocationMilli;
            }
            mediaInfo.index = songIndex;
            mediaInfo.trackNo = songIndex++;
            lastMediaInfo = fix(mediaInfo, fileMedia.getPath());
            mediaInfoList.add(lastMediaInfo);
        }
        if (lastMediaInfo != null) { // 最后一首的长度为总时长减去起始位置
            lastMediaInfo.length = metainfo.length - lastMediaInfo.startLocationMilli;
        }
        return mediaInfoList;
    }

    /**
     * Null passes through unchanged. A zero length returns null. Otherwise a missing name is taken
     * from the file name, and size is set to the file's current length, which is 0 if the file
     * does not exist.
     */
    private MediaInfo fix(MediaInfo mediaInfo1, String path) {
        if (mediaInfo1 != null) {
            if (mediaInfo1.length == 0) { // 长度为0的过滤掉
                return null;
            }
            File file = new File(path);
            if (mediaInfo1.name == null) {
                mediaInfo1.name = file.getName();
            }
            mediaInfo1.size = file.length();
        }
        return mediaInfo1;
    }

    /**
     * Start in milliseconds from the track's last index entry, using minutes and seconds only:
     * 03:25 gives (3 * 60 + 25) * 1000 = 205000. A track without indexes starts at 0.
     */
    private int getStartLocationOfCueTrack(CueTrack track) {
        final List<CueIndex> indices = track.getIndexes();
        int startTime = 0;
        if (indices != null && !indices.isEmpty()) {
            int size = indices.size();
            final CueIndex index = indices.get(size - 1);
            startTime = (index.getTime().getMinutes()*60 + index.getTime().getSeconds())*1000;
        }
        return startTime;
    }

    /**
     * Finds the audio file a section refers to, trying three candidates in order. First, the named
     * file in the sheet's folder with its extension lower-cased. Second, the sheet's own path with
     * the named file's extension. Third, the sheet's own path with the extension mapped from the
     * section's file type. For sheet /m/Album.cue naming "Disc.WAV", the tries are /m/Disc.wav,
     * then /m/Album.WAV, then /m/Album.wav if the mapping gives "wav". Returns null when none
     * exists.
     */
    private File getCueAudioFile(ParsedSection section, File filecue) {
        if (section == null || filecue == null) {
            return null;
        }

        String sectionFileName = section.getFileName();
        if (sectionFileName == null) {
            return null;
        }

        sectionFileName = sectionFileName.trim();
        String extension = Util.getExtension(sectionFileName);
        String extCIS = null;
        if (extension != null) {
            extCIS = Util.replaceFileExtension(sectionFileName, extension.toLowerCase(Locale.getDefault()));
        } else {
            extCIS = sectionFileName;
        }

        File mediafile = new File(filecue.getParent()+"/"+extCIS);
        if (mediafile.exists()) {
            return mediafile;
        } else { // 或许cue文件内备注的文件名称错误了！尝试使用cue文件名加原后缀名再次查找
            extension = Util.getExtension(section.getFileName());
            File tempFile = null;
            if (extension != null) {
                tempFile = new File(Util.replaceFileExtension(filecue.getAbsolutePath(), extension));
                if (tempFile.exists()) {
                    return tempFile;
                }
            }
            // 尝试用相同名称，使用cue 解析库判断的后缀名称
            String cueExtension = MediaFileAudioInfo.cueFileTypeToExtension.get(section.getFileType());
            tempFile = new File(Util.replaceFileExtension(filecue.getAbsolutePath(), cueExtension));
            if (tempFile.exists()) {
                return tempFile;
            }
        }
        return null;
    }

    /**
     * Removes a deleted folder from the structure cache file filestructure.txt in the app's files
     * directory. The JSON tree is read, the node whose path equals the target is cut out while its
     * track count is recorded, that count is subtracted from each ancestor path reported by
     * FilterRootFolderResult, and the file is rewritten. The filter tree is then refreshed and the
     * card change announced. A missing or unreadable file changes nothing, and a JSON error is
     * logged and leaves the file as it was.
     */
    private void deleteFromLocalSaveFile(String targetPath){
        Context context = InitUtil.getApplicationContext();
        File cacheSaveLocalFile = new File(context.getFilesDir().getAbsolutePath(), "filestructure.txt");
        StringBuilder builder = readData(cacheSaveLocalFile);
        if (builder == null) {
            return;
        }
        try {
            ArrayList<String> needtoChangeMusicCountPath = FilterRootFolderResult.getInstances().getNeedtoChangeMusicCountPath(targetPath);
            HashMap<String, Object> deletedMap = toDeleteStringOfJSong (new JSONObject(builder.toString()), targetPath);
            HashMap<String, Object> hashMapWriteStr = changeMusicCount(deletedMap, needtoChangeMusicCountPath);
            JSONObject jsonObject1 = new JSONObject(hashMapWriteStr);

            String jsonStr = jsonObject1.toString();
            // org.json may write '/' as "\/"; undoing that keeps the paths in the file in plain
            // form.
            jsonStr = jsonStr.replace("\\/", "/");

            if (jsonStr != null) {
                String parentPath = cacheSaveLocalFile.getParent();
                // The old file is deleted before writeData creates it again in the same folder.
                cacheSaveLocalFile.delete();
                writeData(jsonStr,parentPath);
                FilterRootFolderResult.getInstances().reFreshFilterRootFolder();
                SydaVik.getInstance().notifySdCardChanged(targetPath);
            }
        } catch (JSONException e) {
            LogPlus.e("tag-d delete " + "isDirectory" + " is faile JSONException ");
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Applies the recorded count to each ancestor path in turn, and each pass rebuilds the whole
     * tree. With 10 tracks removed, every listed ancestor's audioCountIncludingChildren drops by
     * 10.
     */
    private HashMap<String,Object> changeMusicCount(HashMap<String,Object> hashMapWriteStr, ArrayList<String> paths){
        for (int i = 0; i < paths.size(); i++) {
            hashMapWriteStr = startToChangeMusicCount(hashMapWriteStr, paths.get(i),mdeleteDireictryMusicAudioCount);
        }
        return hashMapWriteStr;
    }



    /**
     * Rebuilds a list of child nodes. A null or empty list yields null, which then appears as a
     * null "folder" value.
     */
    private List<HashMap> ChangeMusicFromCatch(List<HashMap<String, Object>> JSongObject, String deletePath,int musicCount) {
        List<HashMap> JSongList;
        if (JSongObject != null) {
            JSongList = new ArrayList<>();

            for (HashMap<String, Object> hm : JSongObject) {
                HashMap<String, Object> hashMap = startToChangeMusicCount(hm, deletePath, musicCount);
                JSongList.add(hashMap);
            }
        } else {
            return null;
        }
        if (JSongObject.size() == 0) {
            return null;
        }else {
            return JSongList;
        }
    }

    /**
     * Copies one node and its subtree. musicCount is subtracted from audioCountIncludingChildren
     * only where the node's path equals deletePath; audioCount is copied unchanged.
     */
    private HashMap<String, Object> startToChangeMusicCount(HashMap<String, Object> hmMap , String deletePath ,int musicCount) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("folder",ChangeMusicFromCatch((List<HashMap<String, Object>>) hmMap.get("folder"), deletePath,musicCount));
        hashMap.put("audioCount",hmMap.get("audioCount"));
        hashMap.put("path",hmMap.get("path"));
        if (deletePath.equals(hmMap.get("path"))) {
            Integer audioCountIncludingChildren = (Integer)hmMap.get("audioCountIncludingChildren");
            hashMap.put("audioCountIncludingChildren",audioCountIncludingChildren - musicCount);
        } else {
            hashMap.put("audioCountIncludingChildren",hmMap.get("audioCountIncludingChildren"));
        }
        return hashMap;
    }

    //返回JsonObject——> HashMap<String, Object>的数据
    private HashMap<String, Object> toDeleteStringOfJSong(JSONObject JSongObject,String deletePath) throws JSONException {
        // Converts a JSON node into nested HashMaps, leaving out the target folder. parseHMArray
        // drops children equal to the target, so the null return is reached only when the top node
        // itself is the target. Keys that are absent or JSON null are omitted.
        HashMap<String, Object> hmMap = new HashMap<>();
        if (!JSongObject.isNull("folder")) {
            List<HashMap> hashMaps = parseHMArray(JSongObject.getJSONArray("folder"), deletePath);
            if (hashMaps != null) {
                hmMap.put("folder", hashMaps);
            }
        }
        if (!JSongObject.isNull("audioCount")) {
            hmMap.put("audioCount", JSongObject.getInt("audioCount"));
        }
        if (!JSongObject.isNull("audioCountIncludingChildren")) {
            hmMap.put("audioCountIncludingChildren", JSongObject.getInt("audioCountIncludingChildren"));
        }
        if (!JSongObject.isNull("path")) {
            String subPath = JSongObject.getString("path");
            if (deletePath.equals(subPath)) { // 找到被删除的文件夹
                return null;
            } else {
                hmMap.put("path", subPath);
            }
        }
        return hmMap;
    }

    /**
     * Converts a child array, dropping the child whose path equals the target and recording its
     * count. A child with a folder array counts audioCountIncludingChildren plus audioCount; a
     * leaf counts only audioCount. For audioCount 2 and audioCountIncludingChildren 8 the count is
     * 10. An empty array gives null.
     */
    private List<HashMap> parseHMArray (JSONArray array, String deletePath) throws JSONException {
        List<HashMap> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object content = array.get(i);
            if (content != null) {
                JSONObject JSongObject = (JSONObject) content;
                if (isTagetPath(JSongObject, deletePath)) {
                    if (!JSongObject.isNull("folder")) {
                        mdeleteDireictryMusicAudioCount = JsonUtils.getIntOfJson(JSongObject, "audioCountIncludingChildren") + JsonUtils.getIntOfJson(JSongObject, "audioCount");
                    } else {
                        mdeleteDireictryMusicAudioCount = JsonUtils.getIntOfJson(JSongObject, "audioCount");
                    }
                } else {
                    HashMap hashMap = toDeleteStringOfJSong(JSongObject, deletePath);
                    list.add(hashMap);
                }
            }
        }
        if (array.length() == 0) {
            return null;
        } else {
            return list;
        }
    }

    /**
     * Exact string comparison with the node's "path" value.
     */
    public boolean isTagetPath(JSONObject jsonObject ,String tagetPath){
        String mayBeTagetPath = JsonUtils.getStringOfJson(jsonObject, "path");
        return tagetPath.equals(mayBeTagetPath);
    }

    /**
     * Reads the whole file as text with the platform default charset, in 1024-char chunks. Any
     * error is printed and gives null.
     */
    public StringBuilder readData(File f) {
        InputStreamReader ins = null;
        StringBuilder sb = null;
        try {
            ins = new InputStreamReader(new FileInputStream(f));
            char[] ch = new char[1024];
            int len = 0;
            sb = new StringBuilder();
            while ((len = ins.read(ch)) != -1) {
                sb.append(ch, 0, len);
            }
            return sb;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return null;
    }

    /**
     * Writes str to filestructure.txt in filePath, replacing any existing content. Errors are
     * printed and not passed on.
     */
    private void writeData(String str, String filePath) {
        String fileName = "filestructure.txt";
        OutputStreamWriter outputStreamWriter = null;
        try {
            File file = new File(filePath,fileName);
            outputStreamWriter = new OutputStreamWriter ( new FileOutputStream(file));
            outputStreamWriter.write(str);
            outputStreamWriter.flush();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }


    /**
     * Records the path on the client's record; only the first path sticks, as Client.setPath
     * shows. Null clients and clients without a record are ignored.
     */
    private void ensureClientPath(IQueryClient c, String path) {
        if (c == null) {
            return;
        }
        Client client = mExtraData.get(c);
        if (client != null) {
            client.setPath(path);
        }
    }

    /**
     * One observer per path, created and started on first use, after which the client is added. A
     * null client starts the observer without adding anyone.
     */
    private void ensureFolderObserver(IQueryClient client, String path) {
        MyFolderObserver ob = findObserver(path);
        if (ob == null) {
            ob = new MyFolderObserver(path);
            mPath2Observer.put(path, ob);
            ob.startWatching();
            printObserver();
        }
        ob.addClient(client);
    }

    private CacheInfo findCache(String path) {
        return mCache.get(path);
    }

    private MyFolderObserver findObserver(String path) {
        return mPath2Observer.get(path);
    }



    /**
     * Handler thread whose callback routes the two message codes. Returning false lets the
     * Handler's own handleMessage run afterwards, and for a plain Handler that does nothing.
     */
    public class NotifyThread extends HandlerThread implements Handler.Callback {


        public NotifyThread() {
            super("FileIoManager-NotifyThread");
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY_FOLDER_CONTENT_CHANGED:
                    FileIoManager.this.handleFolderContentChanged((String) msg.obj);
                    break;
                case MSG_NOTIFY_INVALID_CACHE:
                    FileIoManager.this.handleInvalidateCache();
                    break;
                default:
                    LogPlus.e("Thread " + getName() + " receive unknown msg : " + msg.what);
                    break;
            }
            return false;
        }
    }

    public interface RequestCallback {
        void onResult(Result resp);
    }

    /**
     * Holds the manager weakly and returns null once the manager has been garbage collected.
     */
    public static class MyGetEnsureDialogCallback implements RxFilePermission.GetEnsureDialogCallback {

        private WeakReference<FileIoManager> mFileIoManagerWeakReference;

        public MyGetEnsureDialogCallback(WeakReference<FileIoManager> mFileIoManagerWeakReference) {
            this.mFileIoManagerWeakReference = mFileIoManagerWeakReference;
        }

        @Override
        public Dialog getEnsureDialog(View.OnClickListener permit, View.OnClickListener cancel) {
            if (mFileIoManagerWeakReference == null || mFileIoManagerWeakReference.get() == null) {
                return null;
            }
            return mFileIoManagerWeakReference.get().getEnsureDialog(permit,cancel);
        }
    }

    /**
     * Fetches a dialog and its views from the host callback on every call, sets the title and
     * button texts from sActivity's resources, and wraps both listeners so the dialog is cancelled
     * after the button's own action. That cancel fires any OnCancelListener set on the dialog,
     * which requestPermissionFromSystem accounts for. Requires mGetEnsureDialogCallback and
     * sActivity to be set.
     */
    private Dialog getEnsureDialog(View.OnClickListener permit, View.OnClickListener cancel) {

        mEnsureDialog = mGetEnsureDialogCallback.getEnsureDialog();
        mTv_Ensure = mGetEnsureDialogCallback.getEnsureTextView();
        mTv_Cancel = mGetEnsureDialogCallback.getCancelTextView();
        TextView titleTextView = mGetEnsureDialogCallback.getTitleTextView();
        TextView contentTextView = mGetEnsureDialogCallback.getContentTextView();

        titleTextView.setText(sActivity.getResources().getString(R.string.tips));
        String text2;
        text2 = sActivity.getResources().getString(R.string.grant_authorization);

        contentTextView.setText(text2);
        mTv_Ensure.setText(sActivity.getResources().getString(R.string.select));
        mTv_Cancel.setText(sActivity.getResources().getString(R.string.cancle));

        if (mTv_Ensure != null) {
            mTv_Ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permit.onClick(v);
                    if (mEnsureDialog!=null) {
                        mEnsureDialog.cancel();
                    }
                }
            });
        }
        if (mTv_Cancel!=null) {
            mTv_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel.onClick(v);
                    if (mEnsureDialog!=null) {
                        mEnsureDialog.cancel();
                    }
                }
            });
        }

        return mEnsureDialog;
    }

    /**
     * Stores a prepared dialog and its views, sets their texts, and makes the dialog cancelable by
     * a touch outside it. No listeners are attached here.
     */
    public void setEnsureDialog(Dialog dialog,TextView tv_text2, TextView tv_ensure,TextView tv_cancel,TextView tv_title) {
        mEnsureDialog = dialog;
        mEnsureDialog.setCanceledOnTouchOutside(true);
        mTv_Ensure = tv_ensure;
        mTv_Cancel = tv_cancel;
        tv_title.setText(sActivity.getResources().getString(R.string.tips));

        String text2;
        text2 = sActivity.getResources().getString(R.string.grant_authorization);

        tv_text2.setText(text2);
        tv_ensure.setText(sActivity.getResources().getString(R.string.select));
        tv_cancel.setText(sActivity.getResources().getString(R.string.cancle));
    }

    public interface RequestSAFCallback {
        void callback(boolean allow);

    }

    /**
     * Blocks the caller until the grant is known, then reports the outcome through the callback.
     * It has to run off the main thread, because it waits in requestSync.
     */
    public void requestSDCardPermissionForSAF(String path, final RequestSAFCallback callback) {
        Result resp = mRxFilePermission.requestSync(new FilePermissionRequest(path));
        if (resp.resultCode == Result.RESULT_OK) {
            System.out.println("tag-n debug 2-27 Request Success !");
        } else {
            System.out.println("tag-n debug 2-27 Request Error !");
        }
        callback.callback(resp.resultCode == Result.RESULT_OK);
    }

    public boolean deleteFile(MediaFile mediaFile) {
        return deleteFile(mediaFile.mediaPath());
    }

    public boolean deleteFile(MediaPath mediaPath) {
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }
        return deleteFile(path);
    }

    /**
     * Deletes directly when the path contains the primary external storage root. Elsewhere, a
     * direct delete is tried first unless SAF use is already on. If the file survives, SAF use is
     * switched on and the delete goes through the document tree asynchronously, posting a folder
     * change on success. The method returns true for any non-empty path, before a SAF delete has
     * finished.
     */
    public boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            LogPlus.e("tag-f deleteFile path is null");
            return false;
        }
        if (path != null && path.contains(Environment.getExternalStorageDirectory().toString())) { // 不使用SAF
            FileUtils.deleteQuietly(new File(path));
            return true;
        }
        File file = new File(path);
        if (!mUseSAF) {
            FileUtils.deleteQuietly(file);
            if (file.exists()) {
                mUseSAF = true;
            }
        }
        if (mUseSAF) {
            mRxFilePermission.request(path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AcquireFileResult>() {
                @Override
                public void accept(@NonNull AcquireFileResult acquireFileResult) throws Exception {
                    if (acquireFileResult.resultCode == Result.RESULT_OK) {
                        try {
                            if (DocumentsContract.deleteDocument(InitUtil.getApplicationContext().getContentResolver(), acquireFileResult.info.fileUri)) {
                                LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " success.");
                                mH.obtainMessage(MSG_NOTIFY_FOLDER_CONTENT_CHANGED, acquireFileResult.file.getParent()).sendToTarget();
                            } else {
                                LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " failed.");
                            }
                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                            LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " failed.");
                        }
                    }
                }
            });
        }

        return true;
    }

    /**
     * Builds one Observable per path, in input order. Direct deletes happen immediately while the
     * list is built; SAF deletes happen on subscription. concat runs them one after another, so at
     * most one permission request is pending, and on completion a change is posted for each
     * distinct parent folder. A path that cannot be resolved contributes false. Observers are
     * paused only while this loop builds the list.
     */
    public Observable<Boolean> deleteFiles(List<MediaPath> files) {
        pauseAllWatching();
        List<Observable<Boolean>> results = new ArrayList<>(files.size());
        List<String> updatePath = new ArrayList<>();
        for (MediaPath mediaPath : files) {
            String path = (String) mediaPath.meta("meta_path");
            if (path == null) {
                mediaPath.resolveMetaFromHibyUri();
                path = (String) mediaPath.meta("meta_path");
            }
            if (path == null) {
                results.add(Observable.just(Boolean.FALSE));
                continue;
            }
            File file = new File(path);
            if (!updatePath.contains(file.getParent())) {
                updatePath.add(file.getParent());
            }
            Observable<Boolean> result;
            if (path.contains(Environment.getExternalStorageDirectory().toString())) { // 不使用SAF
                result = Observable.just(Boolean.valueOf(FileUtils.deleteQuietly(new File(path))));
            } else {
                if (!mUseSAF) {
                    File file1 = new File(path);
                    FileUtils.deleteQuietly(file1);
                    if (file1.exists()) {
                        mUseSAF = true;
                    }
                }
                result = mUseSAF ? mRxFilePermission.request(path).map(new Function<AcquireFileResult, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull AcquireFileResult acquireFileResult) throws Exception {
                        if (acquireFileResult.resultCode == Result.RESULT_OK) {
                            try {
                                if (DocumentsContract.deleteDocument(InitUtil.getApplicationContext().getContentResolver(), acquireFileResult.info.fileUri)) {
                                    LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " success.");
                                    return Boolean.TRUE;
                                }
                            } catch (Exception e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                            LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " failed.");
                        }
                        return Boolean.FALSE;
                    }
                }) : Observable.just(Boolean.TRUE);
            }
            results.add(result);
        }
        continueAllWatching();
        return Observable.concat(Observable.fromIterable(results)).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                for (String parentPath : updatePath) {
                    mH.obtainMessage(MSG_NOTIFY_FOLDER_CONTENT_CHANGED, parentPath).sendToTarget();
                }
            }
        });
    }

    /**
     * Stream form of bulk delete. Each resolvable path is deleted directly on an io thread, and
     * only files that survive are passed on. Their permission requests run one at a time on the
     * main thread, and the document delete then runs on io. Files removed directly emit nothing,
     * and neither mUseSAF nor change notifications are touched.
     */
    public Observable<DeleteFileResult> deleteFielsRx(List<MediaPath> files) {
        return Observable.fromIterable(files).subscribeOn(Schedulers.io()).flatMap(new Function<MediaPath, ObservableSource<MediaPath>>() {
                @Override
                public ObservableSource<MediaPath> apply(@NonNull MediaPath mediaPath) throws Exception {
                    return Observable.just(mediaPath);
                }
            }).map(new Function<MediaPath, String>() {
                @Override
                public String apply(@NonNull MediaPath mediaPath) throws Exception {
                    String path = (String) mediaPath.meta("meta_path");
                    if (path == null) {
                        mediaPath.resolveMetaFromHibyUri();
                        path = (String) mediaPath.meta("meta_path");
                    }
                    return path;
                }
            }).filter(new Predicate<String>() {
                @Override
                    public boolean test(@NonNull String s) throws Exception {
                        return s != null;
                    }
            }).filter(new Predicate<String>() {
                @Override
                public boolean test(@NonNull String s) throws Exception {
                    File file = new File(s);
                    FileUtils.deleteQuietly(file);
                    if (file.exists()) {
                        return true; // use SAF
                    }
                    return false;
                }
            }).filter(new Predicate<String>() {
                @Override
                    public boolean test(@NonNull String s) throws Exception {
                        return true;
                    }
            }).observeOn(AndroidSchedulers.mainThread())
                .concatMap(new Function<String, ObservableSource<AcquireFileResult>>() {
                @Override
                public ObservableSource<AcquireFileResult> apply(@NonNull String s) throws Exception {
                    return mRxFilePermission.request(s);
                }
            }).observeOn(Schedulers.io()).map(new Function<AcquireFileResult, DeleteFileResult>() {
                @Override
                public DeleteFileResult apply(@NonNull AcquireFileResult acquireFileResult) throws Exception {
                    if (acquireFileResult.resultCode == Result.RESULT_OK) {
                        try {
                            if (DocumentsContract.deleteDocument(InitUtil.getApplicationContext().getContentResolver(), acquireFileResult.info.fileUri)) {
                                LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " success.");
                                return new DeleteFileResult(Result.RESULT_OK, null, acquireFileResult.file.getPath());
                            }
                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        LogPlus.e("tag-f delete "
                                + " " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " "
                                +" failed.");
                    }
                    return new DeleteFileResult(Result.RESULT_FAILED, null, acquireFileResult.file.getPath());
                }
            });
    }

    public Observable<DeleteFileResult> deleteFileRx(MediaPath mediaPath) {
        return deleteFileRx(mediaPath, true);
    }

    /**
     * Deletes one file and returns a single-result Observable. Under the primary root the delete
     * is direct and reported as RESULT_OK regardless of the outcome. Elsewhere the sticky SAF
     * switch chooses between a direct delete and a document delete; a successful document delete
     * posts a change for the parent when notify is true.
     */
    public Observable<DeleteFileResult> deleteFileRx(MediaPath mediaPath, boolean notify) {
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }

        if (path == null) {
            return Observable.just(new DeleteFileResult(Result.RESULT_FAILED, mediaPath, null));
        }

        Observable<DeleteFileResult> rl = null;

        if (path.contains(Environment.getExternalStorageDirectory().toString())) { // 不使用SAF
            FileUtils.deleteQuietly(new File(path));
            rl = Observable.just(new DeleteFileResult(Result.RESULT_OK, mediaPath, null));
        } else {
            File file = new File(path);
            if (!mUseSAF) {
                FileUtils.deleteQuietly(file);
                if (file.exists()) {
                    mUseSAF = true;
                }
            }
            if (mUseSAF) {
                rl = mRxFilePermission.request(path).map(new Function<AcquireFileResult, DeleteFileResult>() {
                    @Override
                    public DeleteFileResult apply(@NonNull AcquireFileResult acquireFileResult) throws Exception {
                        if (acquireFileResult.resultCode == Result.RESULT_OK) {
                            try {
                                if (DocumentsContract.deleteDocument(InitUtil.getApplicationContext().getContentResolver(), acquireFileResult.info.fileUri)) {
                                    LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " success.");
                                    if (notify) {
                                        mH.obtainMessage(MSG_NOTIFY_FOLDER_CONTENT_CHANGED, acquireFileResult.file.getParent()).sendToTarget();
                                    }
                                    return new DeleteFileResult(Result.RESULT_OK, mediaPath, null);
                                }
                            } catch (Exception e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                            LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " failed.");
                        }
                        return new DeleteFileResult(Result.RESULT_FAILED, mediaPath, null);
                    }
                });
            } else {
                rl = Observable.just(new DeleteFileResult(Result.RESULT_OK, mediaPath, null));
            }
        }

        return rl;
    }

    /**
     * Blocking delete. The SAF branch waits in requestSync, so this has to run off the main
     * thread. Under the primary root it uses this class's deleteQuietly, which empties folders
     * first; elsewhere commons-io is tried before the document tree. Each successful delete also
     * removes the path from the structure cache file. Only the SAF branch posts a folder change,
     * and only when notifyChange is true.
     */
    public boolean deleteFileSync(MediaPath mediaPath, boolean notifyChange) {
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }

        if (path == null) {
            return false;
        }

        if (path.contains(Environment.getExternalStorageDirectory().toString())) { // 不使用SAF
            boolean result  = deleteQuietly(new File(path));
            if (result) {
                deleteFromLocalSaveFile(path);
            }

            return result;
        }

        File file = new File(path);
        if (!mUseSAF) {
            boolean result = FileUtils.deleteQuietly(file);
            // Once the file is gone, the method returns the commons-io result for the direct
            // delete.
            if (!file.exists()) {
                deleteFromLocalSaveFile(path);
                return result;
            }
            mUseSAF = true;
        }
        if (mUseSAF) {

            AcquireFileResult acquireFileResult = mRxFilePermission.requestSync(new FilePermissionRequest(path));
            if (acquireFileResult.resultCode == Result.RESULT_OK) {
                try {
                    if (DocumentsContract.deleteDocument(InitUtil.getApplicationContext().getContentResolver(), acquireFileResult.info.fileUri)) {
                        LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " success.");
                        if (notifyChange)
                            mH.obtainMessage(MSG_NOTIFY_FOLDER_CONTENT_CHANGED, acquireFileResult.file.getParent()).sendToTarget();
                        deleteFromLocalSaveFile(path);
                        return true;
                    } else {
                        LogPlus.e("tag-f delete " + Uri.decode(acquireFileResult.info.fileUri.toString()) + " failed.");
                    }
                } catch (FileNotFoundException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }

        return false;
    }

    /**
     * Empties a folder first, then deletes the entry itself. A missing file counts as deleted, and
     * any exception gives false. If a folder's contents could not all be removed, file.delete()
     * returns false.
     */
    public boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }

        try {
            if (file.isDirectory()) {
                FileUtils.cleanDirectory(file);
            }
        } catch (Exception ignored) {
        }

        try {
            if (file.exists()) {
                return file.delete();
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Sums audioCountIncludingChildren over the top-level folders of the filter tree whose path
     * starts with the given path. For /storage/X with top folders /storage/X/A holding 5 and
     * /storage/X/B holding 7, the count is 12. Deeper folders are not visited, and without a tree
     * the count is 0.
     */
    public int getAudioCountForSdcard(MediaPath mediaPath) {
        Folder root = getFilterRootFolder();
        int count = 0;
        if (root != null && root.getFolder() != null) {
            String path = mediaPath.path();
            for (Folder folder : root.getFolder()) {
                if (path != null && folder.path.startsWith(path)) {
                    count += folder.audioCountIncludingChildren;
                }
            }
        }
        return count;
    }

    /**
     * Copy and move share copyOrMoveFile; both may block on a permission request.
     */
    public boolean copyFileSync(MediaPath src, MediaPath directory, boolean notifyChange) {
        return copyOrMoveFile(src, directory, false, notifyChange);
    }

    public boolean moveFileSync(MediaPath src, MediaPath directory, boolean notifyChange) {
        return copyOrMoveFile(src, directory, true, notifyChange);
    }

    /**
     * Maps a content or file uri to a filesystem path. For external-storage documents, a primary
     * document id such as "primary:Music/a.flac" becomes the external storage root plus
     * "/Music/a.flac", a tree uri goes through documentTreeUriToPath, and a non-primary document
     * id yields null. Download and media documents are looked up in their provider's _data column.
     * Other content uris query _data directly, and file uris return their own path.
     */
    @TargetApi(24)
    public static String getPath(final Context context, final Uri uri) {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)||DocumentsContract.isTreeUri(uri)) {
            if (isExternalStorageDocument(uri)) {
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    String docId = null;
                    try {
                        docId = DocumentsContract.getDocumentId(uri);
                    } catch (IllegalArgumentException e) {
                        LogPlus.e("tag-f wtf?! non documenturi or treeuri : " + uri.toString());
                        HibyMusicSdk.printStackTrace(e);
                        return null;
                    }
                    String[] split = docId.split(":");
                    String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (DocumentsContract.isTreeUri(uri)) {
                    return documentTreeUriToPath(uri);
                } else {
                    LogPlus.e("tag-f wtf?! non documenturi or treeuri : " + uri.toString());
                    return null;
                }
            } else if (isDownloadsDocument(uri)) {
                String docId = null;
                try {
                    docId = DocumentsContract.getDocumentId(uri);
                } catch (IllegalArgumentException e) {
                    LogPlus.e("tag-f wtf?! non documenturi or treeuri : " + uri.toString());
                    HibyMusicSdk.printStackTrace(e);
                    return null;
                }

                Uri contentUri = uri;
                // Below API level O the document id is a numeric row id appended to the public
                // downloads uri; from O on, the document uri itself is queried.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                }

                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // Media document ids have the form "type:id". The type picks the image, video or
                // audio table, and the id selects the row. Any error gives null.
                try {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = split[0];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    String selection = MediaStore.MediaColumns._ID + "=?";
                    String[] selectionArgs = new String[]{
                            split[1]
                    };

                    return getDataColumn(context, contentUri, selection, selectionArgs);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
    /**
     * Resolves a tree uri through the mounted volumes, reading the same hidden StorageVolume
     * members as getRootPathList plus getUuid and isPrimary. No matching volume, or any reflection
     * error, gives null.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static String documentTreeUriToPath(Uri uri) {
        if (!DocumentsContract.isTreeUri(uri)) {
            return null;
        }

        try {
            Context context = InitUtil.getApplicationContext();

            StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);   //得到StorageManager
            Class<?> storageVolumeClazz = null;
            Method getVolumeList = null;
            for (Method method : StorageManager.class.getMethods()) {
                if(method.getName().equals("getVolumeList") && !Modifier.isStatic(method.getModifiers())){
                    getVolumeList = method ;
                }
            }
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Field path = storageVolumeClazz.getDeclaredField("mPath") ;
            path.setAccessible(true) ;
            Method getState = storageVolumeClazz.getDeclaredMethod("getState") ;
            Method getUuid = storageVolumeClazz.getDeclaredMethod("getUuid") ;
            Method isPrimary = storageVolumeClazz.getDeclaredMethod("isPrimary") ;
            if(getVolumeList != null) {
                Object[] getVolumeList2 = (Object[]) getVolumeList.invoke(mStorageManager) ;
                for (int i = 0; i < getVolumeList2.length; i++) {     // 遍历StorageVolume获得Uuid，Path
                    String state = (String) getState.invoke(getVolumeList2[i]);
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        String uuid = (String) getUuid.invoke(getVolumeList2[i]);
                        String tag = getTagForDocId(DocumentsContract.getTreeDocumentId(uri));
                        // The mounted volume whose uuid equals the tag, or the primary volume
                        // for the tag "primary", supplies the root, and the text after ':' in the
                        // URI path is appended.
                        // "/tree/ABCD-1234:Music" on root /storage/ABCD-1234 gives
                        // /storage/ABCD-1234/Music. A folder name that itself contains ':' leaves
                        // just the root.
                        if ("primary".equalsIgnoreCase(tag) ? (Boolean) isPrimary.invoke(getVolumeList2[i]) : (!TextUtils.isEmpty(uuid) && uuid.equalsIgnoreCase(tag))) {
                            String rootPath = ((File) path.get(getVolumeList2[i])).getPath();

                            String[] split = uri.getPath().split(":");
                            if (split.length == 2) {
                                if (!TextUtils.isEmpty(split[1])) {
                                    rootPath += File.separator + split[1];
                                }
                            }

                            return rootPath;
                        }
                    }
                }

            }
            return null;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            LogPlus.e("documentTreeUriToPath uri "+uri.toString()+" failed.");
            return null;
        }
    }
    /**
     * Returns the text before the first ':' found from index 1 on, so a leading colon is not
     * treated as the separator; "ABCD-1234:Music" gives "ABCD-1234". Without a colon, substring
     * throws, which is printed and gives null.
     */
    private static String getTagForDocId(String treeDocId) {
        try {
            return treeDocId.substring(0, treeDocId.indexOf(':', 1));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }
    /**
     * Authority checks for the external storage, downloads and media document providers.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    /**
     * Returns the _data column of the first row, or null when the query returns no cursor or no
     * rows. Any cursor obtained is closed in finally. Exceptions from the query reach the caller.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Renames a file within its own folder. Under the primary root only File.renameTo is used.
     * Elsewhere renameTo is tried unless SAF use is on; a failure switches SAF on and renames
     * through the document tree, which blocks in requestSync and posts a change for the parent on
     * success.
     */
    public boolean renameFileSync(MediaPath mediaPath, String newName) {
        String path = (String) mediaPath.meta("meta_path");
        if (path == null) {
            mediaPath.resolveMetaFromHibyUri();
            path = (String) mediaPath.meta("meta_path");
        }

        if (path == null) {
            return false;
        }

        File file = new File(path);
        File target = new File(file.getParentFile(), newName);
        if (path.contains(Environment.getExternalStorageDirectory().toString())) { // 不使用SAF
            return file.renameTo(target);
        }

        if (!mUseSAF) {
            if (file.renameTo(target)) {
                return true;
            } else {
                mUseSAF = true;
            }
        }

        Uri newUri = null;
        AcquireFileResult acquireFileResult = mRxFilePermission.requestSync(new FilePermissionRequest(file.getPath()));
        if (acquireFileResult.resultCode == Result.RESULT_OK) {
            try {
                newUri = DocumentsContract.renameDocument(InitUtil.getApplicationContext().getContentResolver(), acquireFileResult.info.fileUri, newName);
            } catch (FileNotFoundException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            if (newUri != null) {
                mH.obtainMessage(MSG_NOTIFY_FOLDER_CONTENT_CHANGED, acquireFileResult.file.getParent()).sendToTarget();
                return true;
            }
        }

        return false;
    }

    /**
     * A folder is copied as a new subfolder of dirPath and a file is copied into dirPath. I/O
     * errors are printed and give false.
     */
    private boolean copyImpl(String srcPath, String dirPath) {
        File file = new File(srcPath);
        try {
            if (file.isDirectory()) {
                FileUtils.copyDirectoryToDirectory(file, new File(dirPath));
            } else {
                FileUtils.copyFileToDirectory(file, new File(dirPath));
            }
            return true;
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * Moves the file or folder into dirPath, creating dirPath if it is missing. Any I/O error
     * gives false.
     */
    private boolean moveImpl(String srcPath, String dirPath) {
        try {
            FileUtils.moveToDirectory(new File(srcPath), new File(dirPath), true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when the path starts with one of the card roots that StorageUtils reports.
     */
    private boolean checkSdCardMounted(String path) {
        for (File file : StorageUtils.initSDcardList(InitUtil.getApplicationContext())) {
            if (path.startsWith(file.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocking copy or move. A move from outside the primary root first needs a grant on the
     * source, and any destination outside the primary root needs a grant on the destination; a
     * refused grant returns false. A destination under the primary root is written with commons-io
     * even when the source needs SAF. Otherwise a new document named after the source, with a MIME
     * type from its extension, is created in the destination tree and filled by DocumentFileUtils.
     * A move then deletes the source directly or through its document uri.
     */
    private boolean copyOrMoveFile(MediaPath src, MediaPath directory, boolean move, boolean notifyChange) {
        String srcPath = (String) src.meta("meta_path");
        if (srcPath == null) {
            src.resolveMetaFromHibyUri();
            srcPath = (String) src.meta("meta_path");
        }

        if (srcPath == null) {
            return false;
        }

        // The destination is always resolved again and read through path(), not through meta_path.
        directory.resolveMetaFromHibyUri();
        String dirPath = directory.path();

        if (dirPath == null) {
            return false;
        }

        File file = new File(srcPath);
        String root = Environment.getExternalStorageDirectory().toString();
        boolean srcPathContainsRoot = srcPath.contains(root);
        AcquireFileResult srcFileResult = null;
        if (move && !srcPathContainsRoot) {
            srcFileResult = mRxFilePermission.requestSync(new FilePermissionRequest(srcPath));
            if (srcFileResult.resultCode != Result.RESULT_OK) {
                return false;
            }
        }
        boolean dstPathContainsRoot = dirPath.contains(root);
        AcquireFileResult dstFileResult = null;
        if (!dstPathContainsRoot) {
            dstFileResult = mRxFilePermission.requestSync(new FilePermissionRequest(dirPath));
            if (dstFileResult.resultCode != Result.RESULT_OK) {
                return false;
            }
        }

        if (dstPathContainsRoot) { // 目标目录不使用SAF
            if (!copyImpl(srcPath, dirPath)) {
                return false;
            }
        } else {
            String type = getFileMiMeType(srcPath);

            // 需要使用uri描述相对目标目录
            FileDocumentInfo fileDocInfo = dstFileResult.info;
            Uri parentTreeUri = fileDocInfo.parentTreeUri;
            String parentTreePath = fileDocInfo.parentTreePath;
            String relativePathToParentTree = "";
            // Destination folder relative to its tree root: root /storage/X and folder
            // /storage/X/Music/New give "Music/New".
            if (dirPath.equals(parentTreePath)) {
                relativePathToParentTree = "";
            } else {
                relativePathToParentTree = dirPath.substring(parentTreePath.length()+1);
            }
            Uri documentUri = buildDocumentUriUsingTree(parentTreeUri, parentTreeUri.getLastPathSegment(), relativePathToParentTree);

            Uri newUri = null;
            try {
                newUri = DocumentsContract.createDocument(InitUtil.getApplicationContext().getContentResolver(), documentUri, type, file.getName());
            } catch (FileNotFoundException e) {
                HibyMusicSdk.printStackTrace(e);
            }

            if (newUri == null) {
                return false;
            }
            // The source is read through its document uri when a source grant was fetched for a
            // move; otherwise it is read as a plain file.
            DocumentFile srcDocument = srcFileResult != null ? DocumentFile.fromSingleUri(InitUtil.getApplicationContext(), srcFileResult.info.fileUri) : DocumentFile.fromFile(file);
            if (!DocumentFileUtils.copyDocument(InitUtil.getApplicationContext(), srcDocument, DocumentFile.fromSingleUri(InitUtil.getApplicationContext(), newUri))) {
                return false;
            }
            if (notifyChange)
                mH.obtainMessage(MSG_NOTIFY_FOLDER_CONTENT_CHANGED, dstFileResult.file.getParent()).sendToTarget();
        }

        if (move) {
            if (srcPathContainsRoot) {
                FileUtils.deleteQuietly(file);
            } else {
                try {
                    DocumentsContract.deleteDocument(InitUtil.getApplicationContext().getContentResolver(), srcFileResult.info.fileUri);
                } catch (FileNotFoundException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return true;
    }

    /**
     * Copy or move that first tries plain file operations when DocumentFileUtils reports the
     * destination as writable, and falls back to SAF when those fail or are not possible. The
     * fallback refuses destinations outside the primary root that are not on a known card. It
     * creates missing destination folders through SAF, copies into a new document, and deletes the
     * source for a move. The copy result decides the return value; a failed source delete is only
     * printed.
     */
    public boolean CopyOrMoveFileForSAF(MediaPath src, MediaPath directory, boolean move, boolean notifyChange) {
        String srcPath = (String) src.meta("meta_path");
        if (srcPath == null) {
            src.resolveMetaFromHibyUri();
            srcPath = (String) src.meta("meta_path");
        }

        if (srcPath == null) {
            return false;
        }

        directory.resolveMetaFromHibyUri();
        String dirPath = directory.path();

        if (dirPath == null) {
            return false;
        }

        File file = new File(srcPath);
        // 目标目录可直接写入时不使用SAF
        if (DocumentFileUtils.canWrite(dirPath)) {
            // A failed direct move or copy falls through to the SAF path below instead of
            // returning false.
            if (move && moveImpl((String) src.meta("meta_path"), dirPath)) {
                return true;
            }
            if (!move && copyImpl((String) src.meta("meta_path"), dirPath)) {
                return true;
            }
        }
        String root = Environment.getExternalStorageDirectory().toString();
        boolean srcPathContainsRoot = srcPath.contains(root);
        AcquireFileResult srcFileResult = null;
        if (move && !srcPathContainsRoot) {
            srcFileResult = mRxFilePermission.requestSync(new FilePermissionRequest(srcPath));
            if (srcFileResult.resultCode != Result.RESULT_OK) {
                return false;
            }
        }
        boolean dstPathContainsRoot = dirPath.contains(root);
        // A non-primary destination has to lie on one of the cards StorageUtils lists.
        if (!dstPathContainsRoot && !checkSdCardMounted(dirPath)) {
            return false;
        }
        AcquireFileResult dstFileResult = null;
        if (!dstPathContainsRoot) {
            // Missing folders of the destination are created through SAF before the destination
            // grant is requested.
            createFolderForSAF(dirPath);
            dstFileResult = mRxFilePermission.requestSync(new FilePermissionRequest(dirPath));
            if (dstFileResult.resultCode != Result.RESULT_OK) {
                return false;
            }
        }

        if (dstPathContainsRoot) {
            if (!copyImpl(srcPath, dirPath)) {
                return false;
            }
        } else {
            DocumentFile srcDocument;
            if (!srcPathContainsRoot) {
                srcDocument = DocumentFile.fromSingleUri(InitUtil.getApplicationContext(), srcFileResult.info.fileUri);
            } else {
                srcDocument = DocumentFile.fromFile(new File(srcPath));
            }
            System.out.println("tag-n debug 3-7 DocumentFile.fromFile(new File(path)) " + srcDocument.getUri());
            FileDocumentInfo fileDocInfo = dstFileResult.info;
            Uri parentTreeUri = fileDocInfo.parentTreeUri;
            String parentTreePath = fileDocInfo.parentTreePath;
            String relativePathToParentTree = "";
            if (dirPath.equals(parentTreePath)) {
                relativePathToParentTree = "";
            } else {
                relativePathToParentTree = dirPath.substring(parentTreePath.length()+1);
            }
            Uri documentUri = buildDocumentUriUsingTree(parentTreeUri, parentTreeUri.getLastPathSegment(), relativePathToParentTree);
            String type = getFileMiMeType(srcPath);

            Uri newUri = null;
            try {
                newUri = DocumentsContract.createDocument(InitUtil.getApplicationContext().getContentResolver(), documentUri, type, file.getName());
            } catch (FileNotFoundException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            DocumentFile dstDocument = DocumentFile.fromSingleUri(InitUtil.getApplicationContext(), newUri);
            boolean copied = DocumentFileUtils.copyDocument(InitUtil.getApplicationContext(), srcDocument, dstDocument);
            if (copied && notifyChange) {
                mH.obtainMessage(MSG_NOTIFY_FOLDER_CONTENT_CHANGED, dstFileResult.file.getParent()).sendToTarget();
            }
            if (!copied) {
                return false;
            }
        }

        if (move) {
            if (srcPathContainsRoot) {
                FileUtils.deleteQuietly(file);
            } else {
                try {
                    DocumentsContract.deleteDocument(InitUtil.getApplicationContext().getContentResolver(), srcFileResult.info.fileUri);
                } catch (FileNotFoundException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return true;
    }

    // 通过SAF逐级创建目录
    @TargetApi(21)
    public boolean createFolderForSAF(String path) {
        // Returns false for an empty or existing path. Missing ancestors are created first by
        // recursion, with their results ignored. Then the parent's grant is fetched with
        // requestSync, and a directory document named after the last path segment is created in
        // it. For /storage/X/A/B with A missing, A is created under /storage/X and then B under A.
        // The result is true once the grant is obtained, even if creating the document threw.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return false;
        }
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            createFolderForSAF(parentFile.getPath());
        }
        String parentPath = parentFile.getPath();
        AcquireFileResult acquireFileResult = mRxFilePermission.requestSync(new FilePermissionRequest(parentPath));
        if (acquireFileResult.resultCode == Result.RESULT_OK) {
            FileDocumentInfo fileDocInfo = acquireFileResult.info;
            Uri parentTreeUri = fileDocInfo.parentTreeUri;
            String parentTreePath = fileDocInfo.parentTreePath;
            String relativePathToParentTree = parentPath.equals(parentTreePath) ? "" : parentPath.substring(parentTreePath.length() + 1);
            Uri documentUri = buildDocumentUriUsingTree(parentTreeUri, parentTreeUri.getLastPathSegment(), relativePathToParentTree);
            try {
                DocumentsContract.createDocument(InitUtil.getApplicationContext().getContentResolver(), documentUri, DocumentsContract.Document.MIME_TYPE_DIR, file.getName());
            } catch (FileNotFoundException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            return true;
        }
        return false;
    }

    /**
     * Decides whether a subfolder appears in listings. Name prefixes from the TV list or the
     * default list are rejected first. Then come the data-folder rules: a name starting with
     * "data" passes only under a parent starting with "Android", a folder under such a parent must
     * itself start with "data", and below Android/data only names with a listed prefix pass. For
     * example, /storage/X/Music/database is rejected, since its name starts with "data" and its
     * parent does not start with "Android". Unreadable folders are rejected last.
     */
    private boolean isAllowedDir(File file, boolean isTvProduct) {
        if (isTvProduct) {
            for (String string : filterStartwordsTV) {
                if (file.getName().startsWith(string)) {
                    return false;
                }
            }
        }else {
            if (".".equals(file.getName())) {
                return false;
            }

            for (String string : filterStartwords) {
                if (file.getName().startsWith(string)) {
                    return false;
                }
            }
        }

        File parentFile = file.getParentFile();
        if (file.getName().startsWith(supportStartwords[1]) && parentFile != null && !parentFile.getName().startsWith(supportStartwords[0])) { // 为了支持Android/data目录定义的规则
            return false;
        }

        if (parentFile != null) {
            if (parentFile.getName().startsWith(supportStartwords[0]) && !file.getName().startsWith(supportStartwords[1])) { // 为了支持Android/data目录定义的规则
                return false;
            }

            if (parentFile.getParentFile() != null && parentFile.getParentFile().getName().startsWith(supportStartwords[0]) && parentFile.getName().startsWith(supportStartwords[1])) {
                for (String specDir : specialDircetory) {
                    if (file.getName().startsWith(specDir)) {
                        return true;
                    }
                }
                return false;
            }
        }
        if (!file.canRead()) {
            return false;
        }
        return true;
    }

    /**
     * Posts one change message per path to the notify thread, which drops those caches and
     * refreshes the matching clients.
     */
    public void updatePathList(List<File> pathList) {
        for (File f : pathList) {
            mH.obtainMessage(MSG_NOTIFY_FOLDER_CONTENT_CHANGED, f.getPath()).sendToTarget();
        }
    }

    /**
     * Asks the notify thread to drop the LRU caches and refresh every client.
     */
    public void updateAll() {
        mH.obtainMessage(MSG_NOTIFY_INVALID_CACHE).sendToTarget();
    }

    /**
     * Has to be set before any permission dialog is requested; getEnsureDialog reads it on every
     * call.
     */
    public void setEnsureDialog(GetEnsureDialogCallback mGetEnsureDialogCallback) {
        this.mGetEnsureDialogCallback = mGetEnsureDialogCallback;
    }

    /**
     * Supplies an inflated dialog and its title, content and two button views; getEnsureDialog
     * fills in their texts and listeners.
     */
    public interface GetEnsureDialogCallback {
        Dialog getEnsureDialog();
        TextView getEnsureTextView();
        TextView getCancelTextView();
        TextView getTitleTextView();
        TextView getContentTextView();
    }

    private String getFileMiMeType(String filePath) {
        String mime = "audio/*";
        String extension = Util.getExtension(filePath);
        int arrayLength = RecorderL.supportTypeArray_File.length;
        if (extension != null) {
            for (int i = 0; i < arrayLength; i++) {
                if (extension.equals(RecorderL.supportTypeArray_File[i])) {
                    mime = RecorderL.mimeTypeArray_File[i];
                    break;
                }
            }
        }

        return mime;
    }


}
