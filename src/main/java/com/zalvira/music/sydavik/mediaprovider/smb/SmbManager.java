/*
 * Finds SMB hosts, stores saved devices, logs in and lists remote folders through one of two
 * controllers picked by a stored plugin type, and turns the cached folder listings into playable
 * track lists. The class is a single shared instance. A scan runs 255 SearchIpThread tasks on a
 * fresh pool, and each task reports its result only while its pool is still the current one.
 * loadFileList coordinates concurrent loads of the same path through mLoadingPath. The results are
 * kept in mFileCache, and loadAudioInfo reads only from that cache, so a folder must be listed
 * before its audio info can be built. m3u, iso and cue files are expanded into several tracks, and
 * their track lists are cached in mTrackCache.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.util.Pair;
import android.util.SparseArray;

import com.zalvira.music.sdk.DatabaseImpl;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.net.smb.HiBySmbFile;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sdk.net.smb.SmbjFileUrlProcessor;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.ErrorPlay;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.ServerItemManager;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.CueTool;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.PingTool;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class SmbManager {
    private static final String TAG = "SmbManager";
    /**
     * Shared by every instance and replaced by each setter call; saveSmbDevice and deleteSmbDevice
     * notify it only when the database reports a change.
     */
    private static OnSmbDevicesChangedListener onSmbDevicesChangedListener;
    /**
     * Created lazily by getInstance.
     */
    private static SmbManager sInstance;
    /**
     * Volatile because each scan task compares the pool it captured with this field, from a pool
     * thread, to tell whether its scan is still the current one. search replaces it for every new
     * scan.
     */
    private volatile ExecutorService mDevicePool;
    /**
     * Set by createRootPath, and null when that method was given a null url.
     */
    private SmbMediaPath mRootPath;
    /**
     * Reassigned on every getController call, so it always holds the controller picked for the
     * last call.
     */
    private IController mSmbController;
    /**
     * The device passed to the last checkSambaLogin call. It is saved when that login succeeds,
     * and createRootPath uses it for the root url.
     */
    private SmbDevice mSmbDevice;
    private SmbJcifsController mSmbJcifsController;
    private SmbJcifsNgController mSmbJcifsNgController;
    private SmbSmbjRpcController mSmbSmbjRpcController;
    private SmbDeviceSearchCallback mSmbDeviceSearchCallback;
    /**
     * Created once by getLoginCallback and passed to the controller. It forwards results to
     * mUserLoginCallback.
     */
    private LoginCallback mManagerLoginCallback;
    /**
     * The caller's callback for the latest checkSambaLogin. It is read only when the login
     * finishes.
     */
    private LoginCallback mUserLoginCallback;
    /**
     * Set to true by resetAll at the start of a scan. stopSearch, checkSambaLogin and
     * loadSmbFileList set it back to false.
     */
    private boolean mIsScaning;
    /**
     * Maps ip to name for the current scan, filled from many pool threads at once, and cleared by
     * resetAll.
     */
    private Map<String, String> mSmbDeviceNames = new ConcurrentHashMap();
    /**
     * Holds the paths that are loading right now. It is also the monitor that loadFileList waits
     * on and finishLoading notifies.
     */
    private List<String> mLoadingPath = new ArrayList();
    /**
     * Holds at most one entry, so only the listing of the most recently loaded path is kept. In
     * this file each listing map is read under the keys "file_list", "dir_list" and "everything".
     */
    private LruCache<String, Map<String, List<SmbFileInfo>>> mFileCache = new LruCache<>(1);
    /**
     * Holds one entry, the audio info of a single folder, keyed by real path. It is cleared each
     * time a listing loads successfully.
     */
    private LruCache<String, MediaFileAudioInfo> mAudioCache = new LruCache<>(1);
    /**
     * Holds up to five track lists parsed from m3u, iso or cue files, keyed by the file's full
     * path including its credentials suffix.
     */
    private LruCache<String, List<PathbaseAudioInfo>> mTrackCache = new LruCache<>(5);
    private Context mContext;
    /**
     * Counts the finished scan tasks of the current pool. The task that brings it to 255 ends the
     * scan.
     */
    private AtomicInteger IpCount = new AtomicInteger(0);
    private PingTool mNetTool;
    private ExecutorService mFilePool;
    private String mType_Plugin = "type_smb_plugin_jcifs_ng";
    public static String SMB_DEVICE = "smb_device";
    public static String SMB_START_STRING = "smb://";
    /**
     * Shared by all loadAudioInfo2 calls, so at most ten audio-info builds run at once.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * The context comes from HibyMusicSdk, and the same PingTool is handed to every scan task.
     */
    private SmbManager() {
        this.mIsScaning = false;
        this.mFilePool = Executors.newFixedThreadPool(1);
        mContext = HibyMusicSdk.context();
        this.mNetTool = new PingTool(this.mContext);
    }

    /**
     * stopSearch sets mIsScaning to false, so the flag is set to true after it. Reversing the two
     * calls would leave a new scan marked as not running.
     */
    private void resetAll() {
        stopSearch();
        this.IpCount.set(0);
        this.mSmbDeviceNames.clear();
        this.mIsScaning = true;
    }

    /**
     * Built once and reused. It reads mUserLoginCallback only when the login result arrives, so a
     * login still pending when checkSambaLogin is called again reports to the newer caller.
     */
    private LoginCallback getLoginCallback() {
        if (this.mManagerLoginCallback == null) {
            this.mManagerLoginCallback = new LoginCallback() {
                @Override
                public void onFail(SmbMessage message) {
                    SmbManager.this.mUserLoginCallback.onFail(message);
                }

                @Override
                public void onSuccess() {
                    // The device is saved before the caller hears of success, so device-change
                    // listeners have already fired when onSuccess runs.
                    SmbManager.this.saveSmbDevice(mContext,SmbManager.this.mSmbDevice);
                    SmbManager.this.mUserLoginCallback.onSuccess();
                }
            };
        }
        return this.mManagerLoginCallback;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * manager.
     */
    public static SmbManager getInstance() {
        if (sInstance == null) {
            synchronized (SmbManager.class) {
                if (sInstance == null) {
                    sInstance = new SmbManager();
                }
            }
        }
        return sInstance;
    }

    public static void setOnSmbDevicesChangedListener(OnSmbDevicesChangedListener onSmbDevicesChangedListener2) {
        onSmbDevicesChangedListener = onSmbDevicesChangedListener2;
    }

    public static String createSmbUrl(String ipName, String userName, String password) {
        return SMB_START_STRING + userName + ":" + password + "@" + ipName + "/";
    }

    /**
     * Writes each device with toString, the legacy list format that loadSmbDevices(Context) reads
     * back with SmbDevice.toSmbDevice.
     */
    public static List<String> SmbDevice2SmbString(List<SmbDevice> list) {
        List<String> smbStrings = new ArrayList<>();
        for (SmbDevice next : list) {
            smbStrings.add(next.toString());
        }
        return smbStrings;
    }

    private IController getJcifsController() {
        if (this.mSmbJcifsController == null) {
            this.mSmbJcifsController = new SmbJcifsController();
        }
        return this.mSmbJcifsController;
    }

    private IController getJcifsNgController() {
        if (mSmbJcifsNgController == null) {
            this.mSmbJcifsNgController = new SmbJcifsNgController();
        }
        return this.mSmbJcifsNgController;
    }

    private IController getSmbSmbjRpcController() {
        if (this.mSmbSmbjRpcController == null) {
            this.mSmbSmbjRpcController = new SmbSmbjRpcController();
        }
        return this.mSmbSmbjRpcController;
    }

    /**
     * resetAll already shuts down the previous pool through stopSearch. A new pool is then
     * created, so tasks left over from older scans fail the pool identity check in SearchIpThread
     * and report nothing.
     */
    public void search(SmbDeviceSearchCallback smbDeviceSearchCallback) {
        this.mSmbDeviceSearchCallback = smbDeviceSearchCallback;
        resetAll();
        if (this.mDevicePool != null) {
            this.mDevicePool.shutdownNow();
        }
        this.mDevicePool = Executors.newFixedThreadPool(84);
        // Queues 255 tasks, one for each value from 1 to 255, on 84 threads. A task that throws is
        // still counted, so the scan still ends after 255 completions.
        for (int i = 1; i <= 255; i++) {
            this.mDevicePool.execute(new SearchIpThread(this.mNetTool, i));
        }
    }

    /**
     * Interrupts the running scan tasks but does not call the search callback; dismissProgress or
     * the last scan task does that.
     */
    public void stopSearch() {
        if (this.mDevicePool != null) {
            this.mDevicePool.shutdownNow();
        }
        this.mIsScaning = false;
    }

    /**
     * Hands the live name map, not a copy, to the search callback.
     */
    public void dismissProgress() {
        if (this.mSmbDeviceSearchCallback != null) {
            this.mSmbDeviceSearchCallback.onDismissProgress(this.mSmbDeviceNames);
        }
    }

    /**
     * The context is not used. The device's own id selects the database row.
     */
    public static void saveSmbDevice(Context context, SmbDevice smbDevice) {
        saveSmbDevice(smbDevice.id,smbDevice);
    }
    /**
     * A null device is ignored. The listener fires only when the database reports the save
     * succeeded.
     */
    public static void saveSmbDevice(long id ,SmbDevice smbDevice) {
        if (smbDevice == null) {
            return;
        }
        if (DatabaseImpl.getInstance().saveSmbDevice(id, smbDevice)) {
            if (onSmbDevicesChangedListener != null) {
                onSmbDevicesChangedListener.onChanged();
            }
        }
    }

    /**
     * Moves legacy devices from the SMB_DEVICE preference into the database: each non-empty entry
     * is parsed, saved as a favourite, and the preference is then cleared, so the move happens
     * only once. The returned list always comes from the database.
     */
    public static List<SmbDevice> loadSmbDevices(Context context) {
        List<String> sringArray2 = ShareprefenceTool.getInstance().getSringArray2(SMB_DEVICE, context);
        ArrayList arrayList = new ArrayList();
        for (String next : sringArray2) {
            if (!next.equals("")) {
                arrayList.add(SmbDevice.toSmbDevice(next));
            }
        }
        // The preference is cleared only when at least one entry was moved, so an empty legacy
        // list leaves it untouched.
        if (arrayList.size() != 0) {
            for (SmbDevice smbDevice : (List<SmbDevice>) arrayList) {
                DatabaseImpl.getInstance().saveSmbFav(smbDevice);
            }
            ShareprefenceTool.getInstance().setSringArray2(SMB_DEVICE, null, context);
        }
        return loadSmbDevices();
    }

    public static List<SmbDevice> loadSmbDevices() {
        return DatabaseImpl.getInstance().loadSmbDevices();
    }

    public List<String> getLastDevices() {
        return new ArrayList<>(this.mSmbDeviceNames.values());
    }

    /**
     * Tries the database first. If that fails, it removes the matching device from the list
     * returned by loadSmbDevices(context) and writes the rest back to the legacy preference. It
     * returns right after the removal, so the iterator is never advanced after the list has
     * changed.
     */
    public static boolean deleteSmbDevice(Context context, SmbDevice smbDevice) {
        if (deleteSmbDevice(smbDevice.id, smbDevice.mIpName)){
            return true;
        }
        List<SmbDevice> loadSmbDevices = loadSmbDevices(context);
        Iterator<SmbDevice> it = loadSmbDevices.iterator();
        while (it.hasNext()) {
            SmbDevice next = it.next();
            if (next.equals(smbDevice, true)) {
                loadSmbDevices.remove(next);
                smbDevice.isSave = false;
                List<String> SmbDevice2SmbString = SmbDevice2SmbString(loadSmbDevices);
                ShareprefenceTool.getInstance().setSringArray2(SMB_DEVICE, SmbDevice2SmbString, context);
                if (onSmbDevicesChangedListener != null) {
                    onSmbDevicesChangedListener.onChanged();
                }
                return true;
            }
        }
        return false;
    }
    /**
     * On a database deletion, it notifies the listener and then deletes the first server item
     * whose name equals pathName. If no server item matches, item stays null and null is passed to
     * deleteServerItem.
     */
    public static boolean deleteSmbDevice(long id,String pathName) {

        boolean result = DatabaseImpl.getInstance().deleteSmbDevice(id, pathName);
        if(result){
            if (onSmbDevicesChangedListener != null) {
                onSmbDevicesChangedListener.onChanged();
            }
        }
        if (result) {
            ServerItemManager.ServerItem item = null;
            List<ServerItemManager.ServerItem> serverItems = ServerItemManager.getInstance().getServerItems(SydaVik.getInstance().getCtxContext());
            for (ServerItemManager.ServerItem serverItem : serverItems) {
                if (serverItem.getName().equals(pathName)){
                    item = serverItem;
                    break;
                }
            }
            ServerItemManager.getInstance().deleteServerItem(SydaVik.getInstance().getCtxContext(),item);
        }
        return result;
    }

    /**
     * Used by the cue code to log paths through SmbUtils.getRealSmbPath instead of the full url.
     */
    public static String removeCredentialsString(String path) {
        return SmbUtils.getRealSmbPath(path);
    }

    public String fileterCredentialsString(String path) {
        return removeCredentialsString(path);
    }

    public void savePluginTypeInSP(Context context, String pluginType) {
        ShareprefenceTool.getInstance().setStringSharedPreference("sp_key_smb_plugin_type", pluginType, context);
    }

    /**
     * Returns "type_smb_plugin_smbj_rpc" when nothing is stored. getController picks jcifs-ng only
     * on an exact match with "type_smb_plugin_jcifs_ng".
     */
    public String getPluginTypeInSP(Context context) {
        return ShareprefenceTool.getInstance().getStringShareprefence("sp_key_smb_plugin_type", context, "type_smb_plugin_smbj_rpc");
    }

    /**
     * Example: ("h", "D", "u", "p", "t", "445") gives
     * "h[Domain=D][UserName=u][Password=p][PluginType=t][Port=445]". loadAudioInfo looks for the
     * "[Domain" marker with lastIndexOf to split off this suffix.
     */
    public static String processSmbFileUrl(String ip, String domain, String username, String password, String pluginType, String port) {
        String smbFileUrl = ip + "[Domain=" + domain + "]";
        return smbFileUrl + "[UserName=" + username + "]" + "[Password=" + password + "]" + "[PluginType=" + pluginType + "]" + "[Port=" +port + "]";
    }

    /**
     * Runs on the device pool through execute, so it is used as a Runnable. The name set in the
     * constructor belongs to this Thread object and appears only in the log lines built with
     * getName.
     */
    public class SearchIpThread extends Thread {
        private int num;
        private PingTool mNetTool;
        private final ExecutorService pool;

        public SearchIpThread(PingTool pingTool, int i) {
            this.mNetTool = pingTool;
            this.num = i;
            // Records the pool that is current when the task is built; search builds each task
            // right after assigning the new pool.
            this.pool = mDevicePool;
            setName("th_ping_" + i);
        }

        public void run() {
            try {
                long curTime = System.currentTimeMillis();
                Log.d("ping", getName() + ",start:" + curTime);
                // A null pair means nothing was found for this value. Otherwise the first and
                // second elements are stored as the ip and the name.
                Pair<String, String> scan = this.mNetTool.scan(this.num);
                Log.d("ping", getName() + ",end:" + (System.currentTimeMillis() - curTime));
                if (scan != null && pool == mDevicePool) {
                    updatesSmbDevices(scan.first, scan.second);
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                Log.d("ping", getName() + LogPlus.getStackTraceInfo(e));
            }
            if (pool != mDevicePool) {
                return;
            }
            // Only a task of the current pool gets here. The 255th to finish stops the pool and
            // reports the final map.
            if (IpCount.incrementAndGet() >= 255) {
                Log.d("ping", "ping done");
                stopSearch();
                if (mSmbDeviceSearchCallback != null) {
                    mSmbDeviceSearchCallback.onDismissProgress(mSmbDeviceNames);
                }
            }
        }
    }

    /**
     * A second result for the same ip overwrites the first. The callback gets the live concurrent
     * map after every hit.
     */
    private void updatesSmbDevices(String ip, String sambaName) {
        SmbManager.this.mSmbDeviceNames.put(ip, sambaName);
        if (SmbManager.this.mSmbDeviceSearchCallback != null) {
            SmbManager.this.mSmbDeviceSearchCallback.onResponse(SmbManager.this.mSmbDeviceNames);
        }
    }

    public String getFileUrl(SmbDevice smbDevice) {
        return getController().getRootFileUrl(smbDevice);
    }

    public SmbDevice getCurrentSmbDevice() {
        return getController().getCurrentDevice();
    }

    /**
     * Reads the preference on every call, so a changed plugin type takes effect on the next call.
     * Each controller is created once and then reused.
     */
    public IController getController() {
        String pluginTypeInSP = getPluginTypeInSP(this.mContext);
        if (pluginTypeInSP.equals("type_smb_plugin_jcifs_ng")) {
            this.mSmbController = getJcifsNgController();
        } else {
            this.mSmbController = getSmbSmbjRpcController();
        }
        return this.mSmbController;
    }

    /**
     * 检查url对应的账号密码是否正确
     */
    public void checkSambaLogin(String url, SmbDevice smbDevice, LoginCallback loginCallback) {
        // The device and the user callback are stored before login starts because the shared login
        // callback reads both when the result arrives.
        this.mIsScaning = false;
        this.mUserLoginCallback = loginCallback;
        this.mSmbDevice = smbDevice;
        getController().login(smbDevice, getLoginCallback());
    }

    /**
     * Resolves the real path of the query. A null path fails at once with PATH_NULL. Otherwise it
     * wraps the caller's callback so that failures show a dialog, serves or waits on the cache,
     * and loads the path if that is still needed.
     */
    public void loadFileList(SmbQuery query, FileListCallBack fileListCallBack) {
        SmbMediaPath originPath = (SmbMediaPath) query.getPath();
        String path = originPath.realPath();
        if (path == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            fileListCallBack.onFail(SmbMessage.PATH_NULL);
            return;
        }
        // Progress and success pass straight through. A failure first shows the dialog chosen for
        // its type and is then forwarded. UNKNOWN_HOST, PATH_NULL and SUCCESS show no dialog.
        FileListCallBack _fileListCallBack = new FileListCallBack() {

            @Override
            public void onProgress(Map<String, List<SmbFileInfo>> map) {
                if (fileListCallBack != null) {
                    fileListCallBack.onProgress(map);
                }
            }

            @Override
            public void onSuccess(Map<String, List<SmbFileInfo>> map) {
                if (fileListCallBack != null) {
                    fileListCallBack.onSuccess(map);
                }
            }

            @Override
            public void onFail(SmbMessage message) {
                switch (message) {
                    case UNKNOWN_HOST:
                        break;
                    case STATUS_NOT_A_DIRECTORY:
                        ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.smb_status_not_a_directory));
                        break;
                    case SHARE_NOT_SUPPORTED:
                        // The dialog text is the message of the exception last attached to this
                        // constant with setError.
                        ErrorPlay.getInstance().showMessageDialog(message.getEx().getMessage());
                        break;
                    case STATUS_BAD_NETWORK_NAME:
                        ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.smb_status_bad_network_name));
                        break;
                    case STATUS_REQUEST_NOT_ACCEPTED:
                        ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.smb_status_request_not_accepted));
                        break;
                    case ERR_SMBV1_NOT_SUPPORTED:
                        ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.smb_v1_not_supported));
                        break;
                    case CONNECTION_FAILED:
                        ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.smb_connection_failed));
                        break;
                    case TIMEOUT:
                        ErrorPlay.getInstance().showMessageDialog("TIMEOUT");
                        break;
                    case CONNECT_REFUSED:
                        ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.smb_connect_refused));
                        break;
                    case PASSWORD_ERROR_NO_TOAST:
                    case PASSWORD_ERROR:
                        ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.smb_pwd_err));
                        // falls through: the login failure is reported as well
                    case IS_ANONYMOUS:
                        ErrorPlay.getInstance().showMessageDialog("LOGIN FAILED");
                        break;
                    case NO_PERMISION:
                        ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.smb_no_permission));
                        break;
                    case UNKNOW_ERROR:
                        ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.smb_unknown_err));
                        break;
                }
                if (fileListCallBack != null) {
                    fileListCallBack.onFail(message);
                }
            }
        };
        // With ignoreCache the cache check and the wait are both skipped, so the path is added to
        // mLoadingPath a second time. For example, two forced loads of "a" leave "a" listed twice.
        // The first completion removes one entry and wakes the waiters, and later callers keep
        // waiting until the second load completes.
        boolean ignoreCache = query.ignoreCache();
        // The cache check and the registration in mLoadingPath happen under one lock, so a second
        // caller for a path already being loaded waits instead of starting another load. wait()
        // releases the lock. The load callback calls notifyAll on both success and
        // failure, and any finished path wakes every waiter. If the cache is still empty
        // afterwards, for example after a failure or because the single-entry cache now holds
        // another path, the caller loads the path itself.
        synchronized (mLoadingPath) {
            if (!ignoreCache) {
                Map<String,List<SmbFileInfo>> fileCache = mFileCache.get(path);
                // The cache counts only when the root name stored in its "everything" list matches
                // the query's root name.
                boolean valid = checkCacheValid(fileCache,originPath.rootName());
                if (fileCache != null && valid) {
                    LogPlus.i("tag-n cache hit before wait.");
                    _fileListCallBack.onSuccess(fileCache);
                    return;
                }
                if (mLoadingPath.contains(path)) {
                    try {
                        // another caller is loading this path; wait until it finishes
                        mLoadingPath.wait();
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    LogPlus.w("tag-n wake up...");
                    // After the wait, any map stored under the path is accepted, without the
                    // root-name check made before waiting.
                    fileCache = mFileCache.get(path);
                    if (fileCache != null) {
                        LogPlus.i("tag-n cache hit after wait.");
                        _fileListCallBack.onSuccess(fileCache);
                        return;
                    }
                }
            }
            LogPlus.w("tag-n cache miss or ignoreCache(" + ignoreCache + "),path:" + path);
            // The entry is removed by the load callback using its smbPath, so this key
            // must equal the smbPath passed to loadSmbFileList below.
            mLoadingPath.add(path);
        }

        // Called outside the lock, so the lock covers only the cache check and the registration,
        // and waiting callers block no one while the controller works.
        loadSmbFileList(path,originPath.rootName(), _fileListCallBack);
    }

    /**
     * Example: rootName "Music" with a first "everything" entry whose root name is "Music" gives
     * true. A missing or empty "everything" list gives false, so an empty listing is never reused
     * before waiting and is loaded again.
     */
    private boolean checkCacheValid(Map<String, List<SmbFileInfo>> fileCache, String rootName) {
        if(fileCache == null){
            return false;
        }
        if(TextUtils.isEmpty(rootName)){
            return false;
        }
        String cacheRootName = null;
        List<SmbFileInfo> smbFileInfos = fileCache.get("everything");
        if(smbFileInfos != null
                && smbFileInfos.size() > 0) {
            cacheRootName = smbFileInfos.get(0).getRootName();
        }
        if(TextUtils.isEmpty(cacheRootName)) {
            return false;
        }
        if(!rootName.equals(cacheRootName) ) {
            return false;
        }
        return true;
    }

    /**
     * 加载SMB文件列表
     */
    public synchronized void loadSmbFileList(String smbPath, String rootName, FileListCallBack fileListCallBack) {
        // Each load gets its own callback, so its result is cached and delivered under its own
        // path and caller. synchronized only serialises starting the loads.
        this.mIsScaning = false;
        // Progress from the controller is not forwarded to the caller; only failure and success
        // are.
        getController().loadSmbFileList(smbPath,rootName, new FileListCallBack() {
            @Override
            public void onProgress(Map<String, List<SmbFileInfo>> map) {
            }

            @Override
            public void onFail(SmbMessage message) {
                // The path is released before the failure is reported, so waiters wake, find no
                // cache entry and load the path themselves.
                finishLoading(smbPath);
                fileListCallBack.onFail(message);
            }

            @Override
            public void onSuccess(Map<String, List<SmbFileInfo>> map) {
                // Stored before finishLoading so that woken waiters find the map. The audio cache
                // is cleared because it was built from an earlier listing.
                mFileCache.put(smbPath, map);
                mAudioCache.evictAll();
                finishLoading(smbPath);
                fileListCallBack.onSuccess(map);
            }
        });
    }

    /**
     * Removes one occurrence of the url and notifies only if it was listed. A load started
     * directly through loadSmbFileList, which was never registered, wakes no one.
     */
    private void finishLoading(String url) {
        synchronized (mLoadingPath) {
            if (mLoadingPath.contains(url)) {
                mLoadingPath.remove(url);
                LogPlus.w("notify all waiter.");
                mLoadingPath.notifyAll();
            }
        }
    }

    /**
     * Every constant starts with no exception. setError changes the shared constant and returns
     * it, so the attached exception stays with that constant for every later use until it is
     * replaced.
     */
    public enum SmbMessage {
        SUCCESS(null),
        CONNECT_REFUSED(null),
        NO_PERMISION(null),
        PASSWORD_ERROR_NO_TOAST(null),
        PASSWORD_ERROR(null),
        UNKNOW_ERROR(null),
        PATH_NULL(null),
        TIMEOUT(null),
        CONNECTION_FAILED(null),
        ERR_SMBV1_NOT_SUPPORTED(null),
        STATUS_REQUEST_NOT_ACCEPTED(null),
        IS_ANONYMOUS(null),
        STATUS_BAD_NETWORK_NAME(null),
        SHARE_NOT_SUPPORTED(null),
        UNKNOWN_HOST(null),
        STATUS_NOT_A_DIRECTORY(null);
        private Exception ex ;

        SmbMessage(Exception ex) {
            this.ex = ex;
        }

        public Exception getEx() {
            return ex;
        }

        public SmbMessage setError(Exception ex) {
            this.ex = ex;
            return this;
        }

        @Override
        public String toString() {
            return "SmbMessage{" +
                    "ex='" + ex + '\'' +
                    '}';
        }
    }

    public interface LoginCallback {
        void onFail(SmbMessage type);

        void onSuccess();
    }

    public interface FileListCallBack {
        void onProgress(Map<String, List<SmbFileInfo>> filesMap);

        void onFail(SmbMessage type);

        void onSuccess(Map<String, List<SmbFileInfo>> filesMap);
    }

    public interface OnSmbDevicesChangedListener {
        void onChanged();
    }

    /**
     * Both methods receive the map of ip to name that the scan is building.
     */
    public interface SmbDeviceSearchCallback {
        void onDismissProgress(Map<String, String> map);

        void onResponse(Map<String, String> map);
    }

    /**
     * getController assigns the jcifs-ng and smbj rpc controllers to this type; every call the
     * manager makes to them goes through these methods.
     */
    public interface IController {
        void loadSmbFileList(String path, String rootName, FileListCallBack fileListCallBack);

        void login(SmbDevice smbDevice, LoginCallback loginCallback);

        SmbDevice getCurrentDevice();

        String getRootFileUrl(SmbDevice smbDevice);

        String processSmbFileUrl(String ip, String domain, String username, String password, String pluginType);

        HiBySmbFile getSmbFile(String url);
    }

    public String readMemoryAccount(String ipAddress, SmbDevice smbDevice) {
        String mUsrAccount = "";
        String mUsrPassword = "";
        boolean mAutoLogin = false;
        if(smbDevice != null) {
            mUsrAccount = smbDevice.mUsrAccount;
            mUsrPassword = smbDevice.mUsrPassword;
            mAutoLogin = smbDevice.mAutoLogin;
        }
        return (mAutoLogin && !mUsrAccount.equals("") && !mUsrPassword.equals("")) ? SMB_START_STRING + mUsrAccount + ":" + mUsrPassword + "@" + ipAddress + "/" : SMB_START_STRING + ipAddress + "/";
    }

    /**
     * The first call runs only for its legacy migration side effect. A device matches when both
     * name and address are equal. A matching device with an empty domain takes the given domain on
     * the returned object only, without being saved. With no match, it returns a new device with
     * empty credentials, auto login off, port "445" and id 0.
     */
    public SmbDevice readMemoryDevice(String domain, String ipName, String ipAddress) {
        loadSmbDevices(mContext);
        for (SmbDevice smbDevice : loadSmbDevices()) {
            if (smbDevice.mIpName.equals(ipName) && smbDevice.mIpAddress.equals(ipAddress)) {
                if (smbDevice.mDomain.equals("")) {
                    smbDevice.mDomain = domain;
                    return smbDevice;
                } else if (smbDevice.mDomain.equals(domain)) {
                    return smbDevice;
                }
            }
        }
        return new SmbDevice(ipName, ipAddress, "", "", false, domain, "445",0L);
    }

    public HiBySmbFile getSmbFile(String url) {
        return getController().getSmbFile(url);
    }

    public boolean isScanning() {
        return this.mIsScaning;
    }

    public MediaPath getRootPath() {
        return this.mRootPath;
    }

    /**
     * When a login device is stored, the root url is built from that device and the given url is
     * ignored; the url only decides whether a root is built at all.
     */
    public MediaPath createRootPath(String rootFolderName, String url) {
        if (url != null) {
            String newUrl = url;
            if (mSmbDevice != null) {
                // The root path of the device last passed to checkSambaLogin (its share, when it
                // names one). With no such device, the url is used as it is.
                newUrl = SmbjFileUrlProcessor.getRootPath(mSmbDevice);
            }
            SmbFileInfo smbFileInfo = new SmbFileInfo(rootFolderName, newUrl);
            this.mRootPath = new SmbMediaPath(smbFileInfo);
        } else {
            this.mRootPath = null;
        }
        return this.mRootPath;
    }

    public MediaFileAudioInfo loadAudioInfo(SmbQuery query) {
        return loadAudioInfo(query, null);
    }

    /**
     * Runs on the shared ten-thread executor. Future.get wraps anything the build throws in an
     * ExecutionException.
     */
    public Future<MediaFileAudioInfo> loadAudioInfo2(final SmbQuery query) {
        return executor.submit(() -> loadAudioInfo(query));
    }

    /**
     * Builds track lists only from cached listings. fileToAudioArray is keyed by an entry's
     * position in the listing, folders first, and holds that entry's first track position and its
     * tracks. trackArray is keyed by the flat track position across all files. Only folder results
     * are cached.
     */
    public MediaFileAudioInfo loadAudioInfo(SmbQuery query, final PlaylistAsyncCreator.Cancellable cancellable) {
        // checked exceptions from closing files and reading metadata are passed on unchanged
        try {
            SmbMediaPath smbMediaPath = (SmbMediaPath) query.getPath();
            String smbMediaPathRealPath = smbMediaPath.realPath();
            LogPlus.e("###mediaPath->" + smbMediaPath);
            if (smbMediaPathRealPath == null) {
                return new MediaFileAudioInfo(null, null);
            }
            // A cached folder result is still current because every successful listing clears
            // mAudioCache.
            boolean isDirectory = smbMediaPath.isDirectory();
            if (isDirectory) {
                MediaFileAudioInfo mediaFileAudioInfo = this.mAudioCache.get(smbMediaPathRealPath);
                if (mediaFileAudioInfo != null) {
                    return mediaFileAudioInfo;
                }
            }
            List<SmbFileInfo> files;
            int filesSize;
            List<String> uris;
            int dirSize = 0;
            if (isDirectory) {
                // The listing cache holds one path, so this finds the folder only if it was the
                // last one listed.
                Map<String, List<SmbFileInfo>> fileMap = mFileCache.get(smbMediaPathRealPath);
                if (fileMap == null) {
                    LogPlus.e("no file list found for path : " + smbMediaPathRealPath);
                    return new MediaFileAudioInfo(null, null);
                }
                files = fileMap.get("file_list");
                filesSize = files.size();
                uris = generateUriList(files);
                // Subfolders come first in the listing order. With 3 subfolders, file index 0 gets
                // array index 3.
                dirSize = fileMap.get("dir_list").size();
            } else {
                String parentPath = ((SmbMediaPath) smbMediaPath.parent()).realPath();
                Map<String, List<SmbFileInfo>> parentFileMap = mFileCache.get(parentPath);
                if (parentFileMap == null) {
                    parentPath = parentPath.substring(0, parentPath.length() - 1);
                    parentFileMap = mFileCache.get(parentPath);
                    if (parentFileMap == null) {
                        LogPlus.e("no file list found for path : " + parentPath);
                        return new MediaFileAudioInfo(null, null);
                    }
                }
                List<SmbFileInfo> parentFiles = parentFileMap.get("file_list");
                LogPlus.e("###cache file_list->" + parentFiles);
                files = new ArrayList<>();
                // Keeps only the first entry whose real path equals the file's path, so files
                // holds zero or one entry.
                Iterator<SmbFileInfo> it = parentFiles.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    SmbFileInfo next = it.next();
                    if (SmbUtils.getRealSmbPath(next.getPath()).equals(smbMediaPathRealPath)) {
                        files.add(next);
                        break;
                    }
                }
                filesSize = files.size();
                uris = generateUriList(files);
            }
            SparseArray<MediaFileAudioInfo.FileToAudioListInfo> fileToAudioArray = new SparseArray<>();
            SparseArray<PathbaseAudioInfo> trackArray = new SparseArray<>();
            MediaFileAudioInfo.LoadException parseException = null;
            int trackPosition = 0;
            for (int fileIndex = 0; fileIndex < filesSize; fileIndex++) {
                // Checked before each file. Cancelling returns an empty result, drops the work
                // done so far and caches nothing.
                if (cancellable != null && cancellable.isCanceled()) {
                    return new MediaFileAudioInfo(null, null);
                }
                SmbFileInfo smbFileInfo = files.get(fileIndex);
                String uri = uris.get(fileIndex);
                String fileNameNoExt = Util.getFileNameNoExt(smbFileInfo.getName());
                String extension = Util.getExtension(uri);
                String embeddedCueString = smbFileInfo.getEmbeddedCueString();
                int arrayIndex = dirSize + fileIndex;
                if (!TextUtils.isEmpty(extension) && (extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8"))) {
                    // Keyed by the full path with credentials, so the same playlist reached with
                    // other credentials is parsed again.
                    List<PathbaseAudioInfo> cachedTracks = this.mTrackCache.get(smbFileInfo.getPath());
                    if (cachedTracks != null) {
                        int nextPosition = trackPosition;
                        for (PathbaseAudioInfo cachedTrack : cachedTracks) {
                            trackArray.put(nextPosition, cachedTrack);
                            nextPosition++;
                        }
                        // Example: trackPosition 4 with 3 cached tracks fills positions 4, 5 and
                        // 6, and the next file starts at 7.
                        fileToAudioArray.put(arrayIndex, new MediaFileAudioInfo.FileToAudioListInfo(trackPosition, cachedTracks));
                        trackPosition = nextPosition;
                    } else {
                        List<PathbaseAudioInfo> m3uTracks = new ArrayList<>();
                        HiBySmbFile smbFile = null;
                        int nextPosition = trackPosition;
                        boolean m3uLoaded = false;
                        try {
                            smbFile = getInstance().getSmbFile(smbFileInfo.getPath());
                            if (smbFile == null) {
                                throw new Exception("404");
                            }
                            InputStream inputStream = smbFile.getInputStream();
                            if (inputStream == null) {
                                throw new Exception("500");
                            }
                            // The charset found here decodes the playlist when it is read the
                            // second time.
                            String detectEncoding = EncodingDetector.detectEncoding(new BufferedInputStream(inputStream), 200);
                            try {
                                // A failure to close the probe stream is ignored so that the
                                // playlist can still be read.
                                smbFile.close();
                            } catch (Exception unused) {
                            }
                            // the encoding probe consumed the stream, so the playlist is opened again
                            smbFile = getInstance().getSmbFile(smbFileInfo.getPath());
                            if (smbFile == null) {
                                throw new Exception("404");
                            }
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(smbFile.getInputStream(), detectEncoding));
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                }
                                // Lines starting with "#" are comments or tags and are skipped.
                                if (readLine.trim().isEmpty() || readLine.trim().startsWith("#")) {
                                    continue;
                                }
                                // Backslashes become slashes so that entries written with
                                // backslashes split on "/". Entries not starting with "/" are
                                // resolved against the playlist's parent folder.
                                String replaceAll = readLine.replaceAll("\\\\", "/");
                                if (!replaceAll.startsWith("/")) {
                                    replaceAll = Util.resolveRelativePath(Util.getParentPath(smbFileInfo.getPath()), replaceAll);
                                }
                                String[] split = replaceAll.split("/");
                                // Example: "a/b/song.flac" gives the title "song.flac".
                                String title = split[split.length - 1 >= 0 ? split.length - 1 : 0];
                                // entries reuse the playlist's credentials suffix
                                String trackUri = replaceAll + uri.substring(uri.lastIndexOf("[Domain"));
                                PathbaseAudioInfo generateAudio2 = generateAudio(query.belongto(), trackUri, title, IPlaylist.PlaylistItemInfo.FromWhere.M3U);
                                m3uTracks.add(generateAudio2);
                                trackArray.put(nextPosition, generateAudio2);
                                nextPosition++;
                            }
                            // Set only after the whole file has been read, so only complete
                            // playlists are cached and a failed one is read again next time.
                            m3uLoaded = true;
                        } catch (Exception unused) {
                            // an unreadable playlist keeps the tracks read so far
                        } finally {
                            if (smbFile != null) {
                                smbFile.close();
                            }
                            // In finally, so the playlist's entry is recorded even after a
                            // failure, with the tracks read so far.
                            fileToAudioArray.put(arrayIndex, new MediaFileAudioInfo.FileToAudioListInfo(trackPosition, m3uTracks));
                        }
                        if (m3uLoaded) {
                            this.mTrackCache.put(smbFileInfo.getPath(), m3uTracks);
                        }
                        // Advances past every track added, including those from a partial read.
                        trackPosition = nextPosition;
                    }
                } else if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("iso")) {
                    List<PathbaseAudioInfo> mTracksCheckList = this.mTrackCache.get(smbFileInfo.getPath());
                    if (mTracksCheckList == null) {
                        // Each returned path without the "[common]" prefix gets one, matching the
                        // form built by generateUriList.
                        List<MediaInfo> isoMediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(uri);
                        List<PathbaseAudioInfo> isoTracks = new ArrayList<>();
                        // A null list records the file with no tracks. Nothing is cached, so the
                        // next call asks the provider again, and trackPosition does not move.
                        if (isoMediaInfoList == null) {
                            fileToAudioArray.put(arrayIndex, new MediaFileAudioInfo.FileToAudioListInfo(trackPosition, isoTracks));
                            continue;
                        }
                        int nextPosition = trackPosition;
                        for (MediaInfo isoMediaInfo : isoMediaInfoList) {
                            if (!isoMediaInfo.path.startsWith("[common]")) {
                                isoMediaInfo.path = "[common]" + isoMediaInfo.path;
                            }
                            PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(isoMediaInfo, query.belongto());
                            isoTracks.add(pathbaseAudioInfo);
                            trackArray.put(nextPosition, pathbaseAudioInfo);
                            nextPosition++;
                        }
                        fileToAudioArray.put(arrayIndex, new MediaFileAudioInfo.FileToAudioListInfo(trackPosition, isoTracks));
                        this.mTrackCache.put(smbFileInfo.getPath(), isoTracks);
                        trackPosition = nextPosition;
                    } else {
                        int nextPosition = trackPosition;
                        for (PathbaseAudioInfo pathbaseAudioInfo2 : mTracksCheckList) {
                            trackArray.put(nextPosition, pathbaseAudioInfo2);
                            nextPosition++;
                        }
                        fileToAudioArray.put(arrayIndex, new MediaFileAudioInfo.FileToAudioListInfo(trackPosition, mTracksCheckList));
                        trackPosition = nextPosition;
                    }
                } else if ((TextUtils.isEmpty(extension) || !extension.equalsIgnoreCase("cue")) && TextUtils.isEmpty(embeddedCueString)) {
                    List<PathbaseAudioInfo> audioTracks = new ArrayList<>();
                    PathbaseAudioInfo generateAudio = generateAudio(query.belongto(), uri, fileNameNoExt, IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE);
                    audioTracks.add(generateAudio);
                    fileToAudioArray.put(arrayIndex, new MediaFileAudioInfo.FileToAudioListInfo(trackPosition, audioTracks));
                    trackArray.put(trackPosition, generateAudio);
                    trackPosition++;
                } else {
                    // Reached for .cue files and for files with an embedded cue string; both share
                    // the track cache keyed by path.
                    List<PathbaseAudioInfo> cachedCueTracks = this.mTrackCache.get(smbFileInfo.getPath());
                    if (cachedCueTracks != null) {
                        int nextPosition = trackPosition;
                        for (PathbaseAudioInfo cachedTrack : cachedCueTracks) {
                            trackArray.put(nextPosition, cachedTrack);
                            nextPosition++;
                        }
                        fileToAudioArray.put(arrayIndex, new MediaFileAudioInfo.FileToAudioListInfo(trackPosition, cachedCueTracks));
                        trackPosition = nextPosition;
                    } else {
                        List<PathbaseAudioInfo> cueTracks = new ArrayList<>();
                        String audioFileName = "";
                        SmbSessionFileManager.SmbSessionFileV2 cueAudioFile = null;
                        int nextPosition = trackPosition;
                        try {
                            // strip the "[common]" prefix
                            String cuePath = uri.substring(8);
                            CueSheet cueSheet;
                            if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("cue")) {
                                LogPlus.e("###cue path->" + removeCredentialsString(cuePath));
                                cueSheet = CueTool.getCueSheetFromSmb(cuePath);
                            } else {
                                cueSheet = EncodingDetector.parseCueSheet(embeddedCueString);
                            }
                            // Example: a cuePath ending "album.cue[Domain=D]..." sets
                            // audioFileName to "album.cue" for the error report.
                            if (cueSheet == null || cueSheet.getTracks().isEmpty()) {
                                audioFileName = cuePath.substring(cuePath.lastIndexOf("/") + 1);
                                if (audioFileName.contains("[Domain")) {
                                    audioFileName = audioFileName.substring(0, audioFileName.lastIndexOf("[Domain"));
                                }
                                throw new IOException("Parse cue " + removeCredentialsString(cuePath) + " failed.");
                            }
                            cueAudioFile = CueTool.getCueAudioFileFromSmb2(cueSheet, cuePath);
                            if (cueAudioFile == null) {
                                LogPlus.e("Get cue " + removeCredentialsString(cuePath) + " audio file failed.");
                                // When the audio file is missing, the name reported is the first
                                // FILE entry of the sheet.
                                if (!cueSheet.getFiles().isEmpty()) {
                                    ParsedSection fileSection = (ParsedSection) cueSheet.getFiles().get(0);
                                    if (fileSection != null) {
                                        audioFileName = fileSection.getFileName().trim();
                                    }
                                }
                                throw new FileNotFoundException("Get cue " + removeCredentialsString(cuePath) + " audio file failed.");
                            }
                            String audioPath = "[common]" + cueAudioFile.getSourceUri();
                            // The audio file's metadata is needed because its length sets the
                            // duration of the last track.
                            MediaInfo metaInfo = MetaDataProviderService.getProvider().getMetaInfo(audioPath);
                            if (metaInfo == null) {
                                throw new IOException("AudioFile can't get meta for cue  " + audioPath);
                            }
                            PathbaseAudioInfo previousTrack = null;
                            int trackIndex = 1;
                            for (CueTrack cueTrack : cueSheet.getTracks()) {
                                MediaInfo trackInfo = new MediaInfo();
                                trackInfo.name = cueTrack.getTitle();
                                trackInfo.album = cueSheet.getTitle();
                                trackInfo.artist = cueSheet.getPerformer();
                                trackInfo.path = audioPath;
                                int startLocation = trackInfo.startLocationMilli = CueTool.getStartLocationOfCueTrack(cueTrack);
                                // fix returns null for a length of 0, so a placeholder of 1 keeps
                                // the info. The real duration is set afterwards with setDuration.
                                trackInfo.length = 1;
                                trackInfo.cuename = uri;
                                // Track indexes count from 1 in sheet order.
                                trackInfo.index = trackIndex;
                                trackIndex++;
                                // a track ends where the next one starts
                                if (previousTrack != null) {
                                    // Example: starts 0, 180000 and 400000 with a file length of
                                    // 600000 give durations 180000, 220000 and 200000.
                                    previousTrack.setDuration(startLocation - previousTrack.startLocation());
                                }
                                PathbaseAudioInfo cueAudio = new PathbaseAudioInfo(fix(trackInfo, cueAudioFile), query.belongto());
                                cueTracks.add(cueAudio);
                                trackArray.put(nextPosition, cueAudio);
                                nextPosition++;
                                previousTrack = cueAudio;
                            }
                            LogPlus.e("tag-n cue infoList size " + cueTracks.size());
                            // the last track ends with the audio file
                            if (previousTrack != null) {
                                previousTrack.setDuration(metaInfo.length - previousTrack.startLocation());
                            }
                            fileToAudioArray.put(arrayIndex, new MediaFileAudioInfo.FileToAudioListInfo(trackPosition, cueTracks));
                            this.mTrackCache.put(smbFileInfo.getPath(), cueTracks);
                        } catch (FileNotFoundException e) {
                            LogPlus.e("###cue audio file not found###" + LogPlus.getStackTraceInfo(e));
                            parseException = new MediaFileAudioInfo.LoadException(e, audioFileName);
                        } catch (IOException e) {
                            LogPlus.e("###cue parse failed###" + LogPlus.getStackTraceInfo(e));
                            parseException = new MediaFileAudioInfo.LoadException(new MediaFileAudioInfo.ParseException(e), audioFileName);
                            fileToAudioArray.put(arrayIndex, new MediaFileAudioInfo.FileToAudioListInfo(trackPosition, cueTracks));
                        } finally {
                            if (cueAudioFile != null) {
                                cueAudioFile.close();
                            }
                        }
                        // Tracks put into trackArray before a failure stay there, and
                        // trackPosition moves past them.
                        trackPosition = nextPosition;
                    }
                }
            }
            MediaFileAudioInfo mediaFileAudioInfo3 = new MediaFileAudioInfo(fileToAudioArray, trackArray, parseException);
            // Only folder results are cached; a single file is rebuilt on every call.
            if (isDirectory) {
                this.mAudioCache.put(smbMediaPathRealPath, mediaFileAudioInfo3);
            }
            return mediaFileAudioInfo3;
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * Keeps the input order and size, so uri i always belongs to file i. The "[common]" prefix is
     * what the cue branch removes with substring(8).
     */
    private List<String> generateUriList(List<SmbFileInfo> smbFileInfos) {
        List<String> uriList = new ArrayList<>();
        for (int i = 0; i < smbFileInfos.size(); i++) {
            String path = smbFileInfos.get(i).getPath();
            uriList.add("[common]" + path);
        }
        return uriList;
    }

    /**
     * Sets only the provider, source uri, title and origin; every other field gets a fixed
     * default.
     */
    private PathbaseAudioInfo generateAudio(IMediaProvider provider, String data, String aTitle, IPlaylist.PlaylistItemInfo.FromWhere fromWhere) {
        return new PathbaseAudioInfo(provider, data, null, null, null, aTitle, 0, 1, fromWhere, null, 0, 0, null);
    }

    /**
     * Returns null when the length is 0. Otherwise a missing name is taken from the remote file,
     * or from the unknown-name string when there is no file, and the size is taken from the remote
     * file's length.
     */
    private MediaInfo fix(MediaInfo mediaInfo, SmbSessionFileManager.SmbSessionFileV2  smbSessionFile) throws SmbException {
        if (mediaInfo != null) {
            if (mediaInfo.length == 0) {
                return null;
            }
            if(mediaInfo.name == null) {
                if(smbSessionFile == null) {
                    mediaInfo.name = mContext.getResources().getString(R.string.unknow_media_name);
                } else {
                    mediaInfo.name = smbSessionFile.getName();
                }
            }
            mediaInfo.size= smbSessionFile.getLength();
        }
        return mediaInfo;
    }
    /**
     * Same rules as the overload above, applied to an SmbFile.
     */
    private MediaInfo fix(MediaInfo mediaInfo, SmbFile remoteFile) throws SmbException {
        if (mediaInfo != null) {
            if (mediaInfo.length == 0) {
                return null;
            }
            if(mediaInfo.name == null) {
                if(remoteFile == null) {
                    mediaInfo.name = mContext.getResources().getString(R.string.unknow_media_name);
                } else {
                    mediaInfo.name = remoteFile.getName();
                }
            }
            mediaInfo.size= remoteFile.length();
        }
        return mediaInfo;
    }

    /**
     * The cast to T is unchecked, so the original throwable is thrown unchanged. The
     * RuntimeException return type only lets callers write "throw sneakyRethrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
