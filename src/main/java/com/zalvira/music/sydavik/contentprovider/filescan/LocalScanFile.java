/*
 * Runs media scans of on-device storage: it asks for storage permission, then runs a ScanFiles or
 * a ParallelScanFiles engine on a background thread and reports progress as sticky EventBus events
 * and through an optional OnScanListener. The preference KEY_IS_USE_PARALLEL_SCAN picks the
 * engine. It is copied into useParallelScan when the object is built and again at every scan
 * start, and that copy decides which engine the start, cancel, state and isScan calls reach. init
 * must receive an Activity before checkScanEnable, because the permission dialog and the
 * permission requests are built on it. Scan options, the current path and the selected folders
 * live in shared preferences, and clearData empties the media tables.
 */
package com.zalvira.music.sydavik.contentprovider.filescan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.OnScanningEvent;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.plugin.localesource.MediaInfoScanner;
import com.zalvira.music.sydavik.plugin.localesource.ParallelScanFiles;
import com.zalvira.music.sydavik.plugin.localesource.ScanFiles;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.EventBus;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class LocalScanFile implements IScanFile
{
    /**
     * Request code passed with the all-files-access settings intent on Android 11 and later; the
     * host Activity gets the result back under this code.
     */
    private static final int REQUEST_CODE = 1024;
    private static final String CURRENTPATH ="currentPath" ;
    /**
     * Preference key that syncScanConfig reads to choose ParallelScanFiles (true) or ScanFiles
     * (false, also the default).
     */
    public static final String KEY_IS_USE_PARALLEL_SCAN = "is_use_parallel_scan";
    private ScanFiles mScanFiles;
    private Context mContext;
    /**
     * Storage roots that getPathsFromRoot builds lazily; it rebuilds them when this is null or
     * empty, and clearPathsFromRoot forces a rebuild.
     */
    private List<MediaFile> mPathsFromRoot;
    /**
     * Set only by init; until it is set, checkScanEnable answers onDisable and no permission
     * dialog can be shown.
     */
    private Activity mActivity;
    private ParallelScanFiles mParallelScanFiles;

    /**
     * Stops playback first, then deletes every row of the song, album, style, artist and
     * album-artist tables. Each table's in-memory cache is cleared after its delete so no stale
     * objects are served from empty tables. Finally the FileIoManager filter cache is invalidated.
     */
    public void DeleteDB() {
        SydaVik.getInstance().setStopAndPlaylistNull();

        new Delete().from(AudioItem.class).execute();
        new Delete().from(Album.class).execute();
        Album.clearCache();
        new Delete().from(Style.class).execute();
        Style.clearCache();
        new Delete().from(Artist.class).execute();
        Artist.clearCache();
        new Delete().from(AlbumArtist.class).execute();
        AlbumArtist.clearCache();
        FileIoManager.getInstance().invalidFilterCache();
    }

    /**
     * Optional observer that doStart notifies right after posting each matching EventBus event, on
     * the scan thread.
     */
    public interface OnScanListener {
        void onScanStart();
        void onScanDone();
        void onScanning(File file);
    }

    private OnScanListener onScanListener;
    public void setOnScanListener(OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    /**
     * Engine choice as of the last syncScanConfig. A preference change made during a scan
     * therefore takes effect at the next scan_start, so cancel and state queries keep reaching the
     * engine that is running.
     */
    private boolean useParallelScan;

    /**
     * The preference is read before either engine exists, and both engines are always built, so a
     * later preference change can switch engines without rebuilding this object.
     */
    public LocalScanFile(Context mContext)
    {
        this.mContext = mContext;
        syncScanConfig();
        mScanFiles = new ScanFiles(this.mContext);
        mParallelScanFiles = new ParallelScanFiles(this.mContext);
    }
    private static final String mRootPath = "/storage";

    @Override
    public boolean checkIsBelongToRoot(MediaPath path) {
        if(path == null){
            return false;
        }
        List<MediaFile> mlist = getPathsFromRoot();
        if(mlist == null){
            return false;
        }
        boolean flag = false;
        for(MediaFile mediaFile:mlist){
            if(mediaFile.path().equals(path.path())){
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public boolean checkIsRoot(MediaPath path) {
        return false;
    }

    @Override
    @SuppressLint("CheckResult")
    public void checkScanEnable(boolean deleteHistoryRecord,
                                ScanEnableListener isEnable,
                                boolean disable) {
        // With disable set, the permission steps are skipped and the listener is told scanning is
        // enabled straight away.
        if (disable)
        {
            if (deleteHistoryRecord) {
                String[] paths = null;
                // A null array is stored under "PATH" in place of the saved folder selection.
                ShareprefenceTool.getInstance().setSringArraySharedPreference("PATH", paths, mContext);
            }
            isEnable.onEnable();
            return;
        }

        // The dialog's dismiss listener saves its checkbox here. Once the flag is true, only a
        // toast is shown and isEnable gets no callback at all.
        boolean permissionDisable = ShareprefenceTool.getInstance().getBooleanShareprefence("permission_request_flag", mContext,false);
        if(permissionDisable){
            showToast();
            return;
        }

        Log.i("LocalScanFile", "#Check Scan sate# checkEnableScan isScanAll " + deleteHistoryRecord + ", mSvanFiles " + mScanFiles);
        if(isEnable==null){
            return;
        }

        // onDisable is reported only when neither engine exists.
        if (mScanFiles == null && mParallelScanFiles ==null) {
            isEnable.onDisable();
            return;
        }

        if (mActivity == null) {
            isEnable.onDisable();
            return;
        }

        // The saved selection is reset only after every gate has passed, so a refused check leaves
        // it in place.
        if (deleteHistoryRecord) {
            String[] paths = null;
            ShareprefenceTool.getInstance().setSringArraySharedPreference("PATH", paths, mContext);
        }
        // The dialog is created through Observable.just with observeOn(mainThread) because Android
        // dialogs must be built on the UI thread, and this method may be called from another
        // thread.
        Observable.just(isEnable).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ScanEnableListener>() {
                    @Override
                    public void accept(@NonNull ScanEnableListener scanEnableListener) throws Exception {
                        showPersionDialog(isEnable);
                    }
                });
    }

    private RxPermissions mRxPermissions;

    /**
     * Saves the checkbox whenever the dialog is dismissed, whether by the button or by a tap
     * outside. Only the ensure button goes on to request permission, so a tap outside leaves
     * isEnable without any callback.
     */
    private void showPersionDialog(ScanEnableListener isEnable) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(mActivity, R.layout.dialog_comman_permssiton,null);
        dialog.setContentView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView ensure_btn = (TextView) view.findViewById(R.id.btn_ensure);
        TextView message = (TextView) view.findViewById(R.id.message);
        CheckBox per = (CheckBox) view.findViewById(R.id.checkbox_per);
        title.setText(R.string.tips);
        ensure_btn.setText(R.string.ensure);
        message.setText(R.string.perssion_requrest_message);
        ensure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(isEnable);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("permission_request_flag",per.isChecked(),mContext);
            }
        });
        dialog.show();
    }

    private void requestPermissions(ScanEnableListener isEnable)
    {
        // On API 30 (R) and later this opens the all-files-access settings screen for this package
        // and returns. isEnable gets no callback from this branch; the outcome arrives at the
        // Activity under REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivityForResult(intent, REQUEST_CODE);
        } else {

            // Below R, storage read/write permissions are requested through RxPermissions, with
            // onFilesPermissionListener called just before the request and again once the result
            // arrives. A grant calls onEnable and a refusal shows the error toast.
            if (mRxPermissions != null)
            {
                if(onFilesPermissionListener!=null){
                    onFilesPermissionListener.onRequestFilesPermissionBefore();
                }
                mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean hasperssion) throws Exception {
                        Log.i("LocalScanFile","#Check Scan sate# checkEnableScan request permission  " + hasperssion);
                        if(onFilesPermissionListener!=null){
                            onFilesPermissionListener.onRequestCompleted();
                        }
                        if (hasperssion) {
                            isEnable.onEnable();
                        }else {
                            showToast();
                        }
                    }
                });
            }else {
                // mRxPermissions is created in init together with mActivity, and mActivity was
                // checked before the dialog, so this branch is reached only when the two fall out
                // of step.
                isEnable.onEnable();
            }
        }
    }

    private void showToast(){
        Toast.makeText(SydaVik.getInstance().getCtxContext(),HibyMusicSdk.context().getResources().getString(R.string.pession_error),Toast.LENGTH_SHORT).show();
    }

    private OnFilesPermissionListener onFilesPermissionListener;
    public void setOnFilesPermissionListener(OnFilesPermissionListener onFilesPermissionListener) {
        this.onFilesPermissionListener = onFilesPermissionListener;
    }
    @Override
    public void onDestory() {
    }
    /**
     * Called around the runtime permission request on versions below R; onRequestCompleted fires
     * whether the permission was granted or refused.
     */
    public interface OnFilesPermissionListener {
        void onRequestFilesPermissionBefore();//请求权限前，可以做loading
        void onRequestCompleted();
    }


    @Override
    public void check_has_scan(CheckHasScan has)
    {
        if (has!=null)
        {
            String path = mContext.getFilesDir().getAbsolutePath();
            File file = new File(path, "filestructure.txt");
            if (!file.exists())
            {
                has.onCheckHasScan(false);
            }else
            {
                has.onCheckHasScan(true);
            }
        }
    }

    @Override
    public void clearData()
    {
        DeleteDB();
    }

    public void clearPathsFromRoot() {
        mPathsFromRoot = null;
    }

    @Override
    public MediaPath getCurrentPath()
    {
        String path  = ShareprefenceTool.getInstance().getStringShareprefence(CURRENTPATH,mContext,"");
        if ("".equals(path))
        {
            return null;
        }else
        {
            File file = new File(path);
            if (file.exists())
            {
                return new LocalMediaPath(path);
            }else
            {
                return null;
            }

        }

    }

    @Override
    public List<String> getLastSelectPath()
    {

        List<String> selectPaths = new ArrayList<String>();
        String[] selectPaths_tmps = ShareprefenceTool.getInstance().getSringArraySharedPreference("PATH", mContext);
        for (String selectPaths_tmp : selectPaths_tmps) {
            if (!selectPaths_tmp.equals("") && !selectPaths_tmp.equals("scanf_null"))
                selectPaths.add(selectPaths_tmp);
        }

        return selectPaths;
    }

    @Override
    public List<MediaFile> getPathsFromRoot() {
        if (mPathsFromRoot == null || mPathsFromRoot.size() == 0) {
            List<File> files_All = StorageUtils.initSDcardList(mContext);

            mPathsFromRoot = new ArrayList<>();


            MediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
            for (File file2:files_All) {
                MediaPath mediaPath = new LocalMediaPath(file2.getAbsolutePath());
                MediaFile mediaFile = new MediaFile(mediaPath, mediaProvider);
                mPathsFromRoot.add(mediaFile);
            }
        }
        return mPathsFromRoot;
    }

    @Override
    public String getRootName()
    {
        return "storage";
    }

    @Override
    public boolean isScan() {
        boolean isScan = false;
        if(useParallelScan && mParallelScanFiles != null){

                isScan = mParallelScanFiles.isScan();

        }else{
            isScan = ((mScanFiles != null) && mScanFiles.isScan());
        }
        Log.i("LocalScanFile","#Check Scan sate# mScanFiles != null is "+(mScanFiles != null) + ", mScanFiles.isScan is "+ ((mScanFiles != null) ? mScanFiles.isScan() : "null"));

        Log.i("LocalScanFile","#Check Scan sate# isScan"+isScan);
        return isScan;
    }

    @Override
    public void get_scan_config(ScanConfig config, ScanConfigListener isopen)
    {
        boolean open = false;
        switch (config) {
            case FILTER_NOSONG_FILE:
                open = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, mContext,false);
                break;
            case NO_SCAN_SIZE_500K:
                open = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Limit_size, mContext, true);
                break;
            case NO_SCAN_LENGTH_60S:
                open = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Limit_length, mContext,true);
                break;
            case CREATE_M3U_PLAYLIST:
                open = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Create_M3U_Playlist, mContext,false);
                break;
            case META_MMQ_DECODE:
                open = ShareprefenceTool.getInstance().getBooleanShareprefence("ignore_mmq_meta_scan",mContext,false);
                break;
        }
        if(isopen != null)
        isopen.onScanConfig(config,true,open,true);
    }

    @Override
    public void get_scan_state(ScanStateListener listener) {
        if(listener == null){
            return;
        }
        if(useParallelScan && mParallelScanFiles != null){
            listener.onScanState(ParallelScanFiles.scanfile_name,ParallelScanFiles.song_count,mParallelScanFiles.isScan(),ParallelScanFiles.isSorting,ParallelScanFiles.maxSortProgress,ParallelScanFiles.curSortProgress);
        }else{
            if(mScanFiles != null){
                listener.onScanState(ScanFiles.scanfile_name,ScanFiles.song_count,mScanFiles.isScan(),ScanFiles.isSorting,ScanFiles.maxSortProgress,ScanFiles.curSortProgress);
            }
        }
    }

    @Override
    public void init(Activity activity)
    {
        this.mActivity = activity;
        mRxPermissions = new RxPermissions(activity);
    }

    @Override
    public void saveCurrentPath(MediaPath path,boolean b)
    {
        if (b)
        {
            ShareprefenceTool.getInstance().setStringSharedPreference(CURRENTPATH, "",mContext);
        }else
        {
            if (path!=null)
                ShareprefenceTool.getInstance().setStringSharedPreference(CURRENTPATH, path.path(),mContext);
            else
                ShareprefenceTool.getInstance().setStringSharedPreference(CURRENTPATH, "",mContext);
        }
    }

    @Override
    public void saveSelectPath(List<String> selectPaths)
    {
        String[] paths = null;
        if(selectPaths.size() != 0)
        {
            paths  = new String[selectPaths.size()];
            for (int i = 0; i < selectPaths.size(); i++) {
                paths[i]=selectPaths.get(i);
            }
        }else {
            paths = null;
        }
        if (paths == null) {
            ShareprefenceTool.getInstance().setSringArraySharedPreference("PATH", new String[]{"scanf_null"}, mContext);
        } else {
            ShareprefenceTool.getInstance().setSringArraySharedPreference("PATH", paths, mContext);
        }
    }

    @Override
    public void scan_cancel(ScanCancelListener scan) {
        if (scan!=null)
        {
            ScanFiles.ScanCancelListender scanListen = new ScanFiles.ScanCancelListender() {
                @Override
                public void onCancelComplete() {
                    scan.onCancelComplete();
                }
            };
            if(useParallelScan && mParallelScanFiles != null){
                mParallelScanFiles.scan_cancel(scanListen);
            }else{
                if(mScanFiles != null){
                    mScanFiles.scan_cancel(scanListen);
                }else{
                    scan.onCancelFail();
                }
            }

        }
    }

    @Override
    public void scan_start(ScanStartListener start,boolean deleteHistoryRecord){
        Log.i("LocalScanFile","#Check Scan sate# scan_start, start != null is "+(start != null) + ", mScanFiles != null is "+(mScanFiles != null));
        if (start!=null){
            if (mScanFiles == null && mParallelScanFiles == null)
            {
                start.onStartFail();
                return;
            }
            doStart(start,deleteHistoryRecord);
        }
    }

    /**
     * Runs on a new thread, so onStartReady and every scan callback fire off the UI thread. The
     * engine is chosen only after syncScanConfig refreshes useParallelScan, so a preference change
     * applies from this start onward.
     */
    private void doStart(ScanStartListener start, boolean deleteHistoryRecord){
        new Thread(()->{
            start.onStartReady();
            // One instance is reused for every file: its path is overwritten and it is posted
            // again as sticky, so late subscribers receive the latest file. The start and done
            // events are new objects each time.
            OnScanningEvent scanningEvent = new OnScanningEvent("...");
            MediaInfoScanner.OnFileScanningListener onFileScanningListener = new MediaInfoScanner.OnFileScanningListener() {

                @Override
                public void onScanStart() {
                    EventBus.getDefault().postSticky(new OnScanningEvent.OnScanStartEvent());
                    if (onScanListener != null) {
                        onScanListener.onScanStart();
                    }
                }

                @Override
                public void onScanning(File file) {
                    scanningEvent.setFilePath(file.getAbsolutePath());
                    EventBus.getDefault().postSticky(scanningEvent);
                    if (onScanListener != null) {
                        onScanListener.onScanning(file);
                    }
                }

                @Override
                public void onScanDone() {
                    EventBus.getDefault().postSticky(new OnScanningEvent.OnScanDoneEvent());
                    if (onScanListener != null) {
                        onScanListener.onScanDone();
                    }
                }
            };

            syncScanConfig();
            if(useParallelScan && mParallelScanFiles != null){
                mParallelScanFiles.scan(onFileScanningListener, deleteHistoryRecord);
            }else{
                if (mScanFiles != null)
                    mScanFiles.scan(onFileScanningListener, deleteHistoryRecord);
            }
        }).start();
    }

    @Override
    public void set_scan_config(ScanConfig config, boolean open,ScanConfigListener isopen)
    {
        switch (config) {
            case FILTER_NOSONG_FILE:
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.Filter_file, open, mContext);
                break;
            case NO_SCAN_SIZE_500K:
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.Limit_size, open, mContext);
                break;
            case NO_SCAN_LENGTH_60S:
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.Limit_length, open, mContext);
                break;
            case CREATE_M3U_PLAYLIST:
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.Create_M3U_Playlist, open, mContext);
                break;
            case META_MMQ_DECODE:
                ShareprefenceTool.getInstance().setBooleanSharedPreference("ignore_mmq_meta_scan",open,mContext);
                break;
        }
        if(isopen!= null)
            isopen.onScanConfig(config,true,open,true);
    }

    /**
     * Without a Context, the plain ScanFiles engine is used; otherwise the stored flag decides,
     * defaulting to false.
     */
    private void syncScanConfig(){
        if(mContext == null){
            useParallelScan = false;
            return;
        }

        useParallelScan =  ShareprefenceTool.getInstance().getBooleanShareprefence(KEY_IS_USE_PARALLEL_SCAN, mContext,false);
    }

}
