/*
 * Runs a Wi-Fi file transfer to a nearby receiver as one shared controller bound to whichever
 * activity called it last. A send starts from sendSingleFile, sendFileList or sendSelectedMedia.
 * Each of these fills filePaths, opens a device picker and starts a UDP listener that turns JSON
 * announcements into "name:address" entries. Picking an entry stops discovery and passes the
 * paths, an upload URL and the handler to a FileUploadThread; messages arriving on the handler
 * update the progress dialog or end the transfer. While a sender exists, further send calls only
 * reopen that dialog, and an error message clears the sender so the next call starts over.
 */
package app.upload;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IAudioCollection;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.JsonUtils;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.wang.avi.AVLoadingIndicatorView;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import androidx.annotation.NonNull;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

public class WifiTransferController {
    public static final String LOG_TAG = "WifiTransferSend";
    public static final String WIFI_SETTINGS_ACTION = "android.settings.WIFI_SETTINGS";
    /**
     * Fully qualified activity name inside the system settings package, used as an explicit
     * component to open the tethering screen.
     */
    public static final String TETHER_SETTINGS_CLASS = "com.android.settings.Settings$TetherSettingsActivity";
    /**
     * Message codes the handler acts on; any other code is ignored but still reported as handled.
     */
    public static final int MSG_PROGRESS = 2;
    public static final int MSG_ERROR = 3;
    public static final int MSG_STOP = 4;
    public static final int MSG_START_SEND = 6;
    /**
     * Created lazily by getInstance, so every field below outlives any single activity.
     */
    private static WifiTransferController instance;

    /**
     * Current UI host; replaced on each getInstance call and set to null by detachActivity, which
     * is why the dialog builders check it before use.
     */
    Activity activity;
    /**
     * Address picked while paths are still being collected; the worker thread in sendSelectedMedia
     * reads it to decide whether to post MSG_START_SEND.
     */
    String selectedAddress;

    private PowerManager.WakeLock wakeLock;

    /**
     * Non-null from the moment a send starts until an error message arrives; while it is set, the
     * send entry points reopen the progress dialog instead of starting another transfer.
     */
    private FileUploadThread sender;
    /**
     * Files queued for the next send; sendFileList and the sendSelectedMedia worker replace the
     * list object, while sendSingleFile clears and refills it.
     */
    private List<String> filePaths = new ArrayList<>();
    /**
     * Entries shown in the device picker, each formatted as deviceName + ":" + sender address.
     */
    private List<String> devices = new ArrayList<>();
    private DatagramSocket socket;
    /**
     * Name part of the chosen entry, shown in the progress dialog title.
     */
    private String targetDevice;
    /**
     * Discovery stream handle; non-null means a listener is running, and startDiscovery checks it
     * so that it never starts a second one.
     */
    private Disposable subscription;

    private ListView deviceList;
    private DeviceAdapter2 adapter;
    private CommonDialog deviceDialog;
    private CommonDialog progressDialog;
    private CommonDialog hotspotDialog;
    private CommonDialog confirmDialog;
    private TextView hintText;
    private TextView cancelView;

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Last reported progress, measured against a bar maximum of 1000, kept so that a reopened
     * dialog can show it.
     */
    private int progress = 0;
    private String progressMessage;
    private Thread workerThread;
    private Dialog connectingDialog;

    /**
     * Creates the instance once under a class lock and, on every call, binds the passed activity
     * as the host.
     */
    public static WifiTransferController getInstance(Activity activity) {
        if(instance == null)
        {
            synchronized (WifiTransferController.class)
            {
                if(instance == null)
                {
                    instance = new WifiTransferController();
                }
            }
        }
        instance.attachActivity(activity);

        return instance;
    }
    private WifiTransferController(){

    }
    /**
     * Built with the looper of the thread that first constructs the controller; the upload thread
     * is given this handler, so its messages are handled on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // arg1 carries the progress value and obj the text; both are stored before
                    // being drawn, so showTransferProgress can redraw them later.
                    progress = msg.arg1;
                    progressMessage = (String) msg.obj;
                    applyProgressState();
                    break;

                case MSG_ERROR:
                    showError((String) msg.obj);
                    // Clearing the sender lets the next send call start a fresh transfer.
                    sender = null;
                    break;

                case MSG_STOP:
                    if (sender != null) {
                        // Passes false here, while a stop the user confirmed passes true.
                        sender.cancelUpload(false);
                    }
                    break;

                case MSG_START_SEND:
                    // Posted by the path-collecting worker when a device was already picked; the
                    // connecting spinner shown by the item click gives way to the progress dialog.
                    if(connectingDialog!=null && connectingDialog.isShowing())
                    {
                        connectingDialog.dismiss();
                    }
                    showProgressDialog();
                    sendFilesTo(selectedAddress);
                    break;
            }
            return true;
        }
    });

    /**
     * Holds a screen-dim wake lock with no timeout; repeated calls keep the same lock, and it
     * stays held until releaseWakeLock is called.
     */
    public void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Queues the .cue file next to an audio file when it exists. Example: /music/a.flac splits to
     * the extension flac, so /music/a.cue is checked. With no dot in the name, the replace finds
     * nothing and the unchanged path itself is checked.
     */
    private void addCueFile(String fileName){
        String extName = "";
        String cueFileName = "";
        String[] exts = fileName.split("\\.");
        extName = exts[exts.length-1];
        cueFileName = fileName.replace("."+extName,".cue");
        File cueFile = new File(cueFileName);
        if(cueFile.exists()){
            filePaths.add(cueFileName);
        }

    }

    /**
     * Same derivation as addCueFile, but it returns the .cue path, or null when that file does not
     * exist.
     */
    private String findCueFile(String fileName){
        String extName = "";
        String cueFileName = "";
        String[] exts = fileName.split("\\.");
        extName = exts[exts.length-1];
        cueFileName = fileName.replace("."+extName,".cue");
        File cueFile = new File(cueFileName);
        if(cueFile.exists()){
            return cueFileName;
        }

        return null;
    }

    /**
     * Closes the picker and ends discovery; the cancel button, the Back key and device selection
     * all go through here.
     */
    private void stopSearching() {
        if (deviceDialog != null && deviceDialog.isShowing()) {
            deviceDialog.dismiss();
        }

        closeConnections();
    }

    /**
     * Asks before stopping a transfer: the first button stops it through onConfirmStop, and the
     * second only closes this prompt. Nothing is shown once the activity is null or finishing.
     */
    private void buildStopConfirm() {
        if(activity==null || activity.isFinishing()){
            return;
        }
        confirmDialog = new CommonDialog(activity, R.style.color_dialog_singlebutton, 96);
        confirmDialog.inflateContent(R.layout.dialog_layout_strong_hint);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.titleView.setText(R.string.hint);
        TextView contentText = (TextView) confirmDialog.getCustomView().findViewById(R.id.content);
        contentText.setText(R.string.wifi_transfer_confirm_stop);
        confirmDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmStop(view);
            }
        });
        confirmDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDismissStop(view);
            }
        });
        confirmDialog.show();
    }

    /**
     * Closes the progress dialog, shows the message as a toast and zeroes the stored progress.
     * Removing every pending handler message drops any progress or start messages still queued
     * behind the error.
     */
    private void showError(String error) {
        dismissProgress();
        ToastTool.showToast(activity, error);
        resetProgress();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps the first occurrence of each path in its original order, e.g. [a, b, a] gives [a, b];
     * each check scans the result, so the cost grows with the square of the list size.
     */
    private List<String> removeDuplicates(List<String> filePaths) {
        List<String> unique = new ArrayList<>();
        for (String filePath : filePaths) {
            if (!unique.contains(filePath)) {
                unique.add(filePath);
            }
        }
        return unique;
    }

    /**
     * Turns selected rows of a media list into file paths. The handling is chosen by the type of
     * the list's first item, so every selected row is treated as that type. Indexes are positions
     * in mediaList, and other item types yield an empty list. Waiting for collections to load can
     * block, which is why sendSelectedMedia calls this on a worker thread.
     */
    public List<String> collectPaths(MediaList mediaList, List<Integer> indexes) {
        IMediaInfo firstItem = mediaList.get(0);
        List<String> pathList = new ArrayList<>();

        if (firstItem instanceof AudioInfo) {
            for (int i = 0; i < indexes.size(); i++) {
                AudioInfo audioInfo = (AudioInfo) mediaList.get(indexes.get(i));
                MediaPath mediaPath = new LocalMediaPath((String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH));

                if (mediaPath.path() != null && !pathList.contains(mediaPath.path())) {
                    pathList.add(mediaPath.path());
                }

                // Tracks that come from a cue sheet also bring the sheet stored next to their
                // audio file.
                if(audioInfo.fromWhere()== IPlaylist.PlaylistItemInfo.FromWhere.CUE){
                    String cuePath = findCueFile(mediaPath.path());
                    if(cuePath!=null && !pathList.contains(cuePath)){
                        pathList.add(cuePath);
                    }
                }
            }
        } else if (firstItem instanceof MediaFile) {
            for (int i = 0; i < indexes.size(); i++) {
                MediaFile MediaFile = (MediaFile) mediaList.get(indexes.get(i));
                String path = MediaFile.path();
                // A selected .cue sheet is queued itself, and then the loop looks for an audio
                // file with the same base name and a common supported extension. Example:
                // /m/album.cue with /m/album.flac present queues both. If no such file exists,
                // path stays the .cue path and the duplicate check below skips it.
                if (path != null && path.toLowerCase().endsWith(".cue")) {
                    pathList.add(path);
                    try {
                        for (String ext : RecorderL.supportTypeArray_AudioFile_Common) {
                            int index = MediaFile.path().lastIndexOf(".");
                            if (index != -1) {
                                String filePath = MediaFile.path().substring(0, index) + "." + ext;
                                File cueFile = new File(filePath);
                                if (cueFile.exists()) {
                                    path = filePath;
                                    break;
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        HibyMusicSdk.printStackTrace(throwable);
                    }
                }

                if (path != null && !pathList.contains(path)) {
                    pathList.add(path);
                }
            }
        } else if (firstItem instanceof IAudioCollection) {
            for (int i = 0; i < indexes.size(); i++) {
                IAudioCollection iAudioCollection = (IAudioCollection) mediaList.get(indexes.get(i));
                MediaList<AudioInfo> audioInfos = iAudioCollection.audioList();
                try {
                    // Blocks until the collection's track list is loaded; if interrupted, the
                    // tracks of that collection are skipped and the outer loop moves on.
                    audioInfos.waitForLoaded();
                    for (int j = 0; j < audioInfos.size(); j++) {
                        AudioInfo audioInfo = audioInfos.get(j);
                        MediaPath mediaPath = new LocalMediaPath((String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH));
                        if (mediaPath.path() != null && !pathList.contains(mediaPath.path())) {
                            pathList.add(mediaPath.path());
                        }

                        if(audioInfo.fromWhere()==IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                            String cuePath = findCueFile(mediaPath.path());
                            if (cuePath != null && !pathList.contains(cuePath)) {
                                pathList.add(cuePath);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }

        return pathList;
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * True only while a sender exists and its progress dialog is on screen; hiding the dialog
     * makes this false even though the sender field stays set.
     */
    public boolean isTransferring() {
        return progressDialog != null && sender != null && progressDialog.isShowing();
    }

    /**
     * User-confirmed stop: closes both dialogs and cancels the upload with true, leaving the
     * sender field itself as it is.
     */
    private void onConfirmStop(View arg0) {
        confirmDialog.dismiss();
        progressDialog.dismiss();
        if(sender!=null){
            sender.cancelUpload(true);
        }
    }

    private void onDismissStop(View arg0) {
        confirmDialog.dismiss();
    }

    /**
     * Opens the tethering screen. Models whose name contains a particular vendor string get a
     * vendor-specific settings action, and all others get the system settings component. If
     * starting the activity throws, the hint dialog stays open and a toast suggests doing it by
     * hand.
     */
    private void onOpenHotspotSettings(View arg0) {
        Intent intent = new Intent();
        if (Build.MODEL.contains("OPPO")){
            intent.setAction("android.settings.OPPO_WIFI_AP_SETTINGS");
        } else {
            intent.setComponent(new ComponentName("com.android.settings", TETHER_SETTINGS_CLASS));
        }
        try {
            if (activity!= null) {
                activity.startActivity(intent);
            }

            hotspotDialog.dismiss();
        } catch (Exception e) {
            Log.d(LOG_TAG, Build.MODEL + " open wifi ap setting failed...");
            if(activity!=null) {
                ToastTool.showToast(activity,
                        activity.getString(R.string.hotspot_open_failed_you_can_try_manual));
            }
        }
    }

    /**
     * Opens the system Wi-Fi settings; the hint dialog closes only if the launch does not throw.
     */
    private void onOpenWifiSettings(View arg0) {
        Intent intent = new Intent(WIFI_SETTINGS_ACTION);
        try {
            if (activity != null) {
                activity.startActivity(intent);
            }

            hotspotDialog.dismiss();
        } catch (Exception e) {
            if(activity!=null) {
                ToastTool.showToast(activity,
                        activity.getString(R.string.hotspot_open_failed_you_can_try_manual));
            }
        }
    }

    private void onDismissHotspot(View arg0) {
        hotspotDialog.dismiss();
    }

    /**
     * Drops the activity reference without touching the dialogs or the sender.
     */
    public void detachActivity() {
        activity = null;
    }

    /**
     * Releases the lock only if it is held, then forgets it so acquireWakeLock can take a new one.
     */
    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void resetProgress() {
        progress = 0;
        progressMessage = null;
    }

    /**
     * Builds the upload URL from the wifi_transfer_url string, falling back to the application's
     * resources when the activity is null or finishing. The address goes to String.format, so a
     * format specifier in that string receives it. The new thread gets the current filePaths list
     * and this handler.
     */
    private void sendFilesTo(String address) {
        String host;
        if(activity==null || activity.isFinishing()){
            host = SydaVikApplication.getInstance().getString(R.string.wifi_transfer_url);
        }else{
            host = activity.getString(R.string.wifi_transfer_url);
        }
        String url = String.format("http://"+host, address);

        sender = new FileUploadThread(activity, filePaths, handler,url);
        sender.start();
    }

    /**
     * Sets the host activity. On Android 10 and later it also registers lifecycle callbacks on
     * that activity whose only effect is to dismiss the progress dialog when the activity stops;
     * each call adds a new registration.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                    if(progressDialog!=null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    Log.d(LOG_TAG,"onActivityDestroyed");
                }
            });
        }
    }

    /**
     * Needs a local IP and shows the hotspot hint otherwise. With a sender present it only reopens
     * the progress dialog, and a null fileName does nothing. Otherwise it queues the file, plus
     * its .cue sheet when hasCue is set, then opens the picker and starts discovery.
     */
    public void sendSingleFile(String fileName,boolean hasCue) {
        if (FileOperations.getLocalIp(activity) != null) {
            if (sender != null) {
                showProgressDialog();
                applyProgressState();

            } else {
                if (fileName != null) {
                    filePaths.clear();
                    filePaths.add(fileName);
                    if(hasCue){
                        addCueFile(fileName);
                    }

                    showDeviceDialog();
                    startDiscovery();
                }
            }
        } else {
            showHotspotDialog();
        }
    }

    public void sendSelectedMedia(MediaList mediaList, List<Integer> indexes) {
        // The indexes are copied so that the worker thread does not see later changes to the
        // caller's list.
        List<Integer> selected = new ArrayList<>();
        selected.addAll(indexes);
        if (sender != null) {
            showProgressDialog();
            applyProgressState();

        } else {
            filePaths.clear();
            // Cleared so that an address left from an earlier send cannot trigger MSG_START_SEND.
            selectedAddress = null;
            showDeviceDialog();
            startDiscovery();
            // Paths are collected in the background while the user looks for a device. The item
            // click sends at once when filePaths is already non-empty; otherwise it records the
            // address for this thread to act on.
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    filePaths = collectPaths(mediaList, selected);
                    // A device was already picked while the paths were being collected
                    if(selectedAddress!=null){
                        handler.sendEmptyMessage(MSG_START_SEND);
                    }

                }
            });

            workerThread.start();

        }
    }

    /**
     * Returns true when a local IP is found; otherwise it shows the hotspot hint and returns
     * false.
     */
    public boolean isWifiReady() {
        if (FileOperations.getLocalIp(activity) != null) {
           return true;
        } else {
            showHotspotDialog();
        }

        return false;
    }

    /**
     * Unlike sendSingleFile, it does not check for a local IP. A null or empty list does nothing;
     * otherwise duplicates are removed before the picker opens.
     */
    public void sendFileList(List<String> fileList) {
        if (sender != null) {
            showProgressDialog();
            applyProgressState();

        } else {
            if (fileList != null && fileList.size() > 0) {
                filePaths.clear();
                filePaths = removeDuplicates(fileList);
                showDeviceDialog();
                startDiscovery();
            }
        }
    }

    /**
     * Builds the picker only when none is showing. It then always clears the device entries and
     * installs a fresh adapter, so entries from an earlier search are not shown.
     */
    private void showDeviceDialog() {
        if(activity==null || activity.isFinishing()){
            return ;
        }
        if (deviceDialog == null || !deviceDialog.isShowing()) {
            deviceDialog = new CommonDialog(activity, R.style.color_dialog, 99);
            deviceDialog.setCanceledOnTouchOutside(false);
            deviceDialog.inflateContent(R.layout.dialog_layout_find_device);
            View content = deviceDialog.getCustomView();

            deviceList = (ListView) content.findViewById(R.id.device_list);
            ((TextView) content.findViewById(R.id.info_text)).setText(R.string.searching_device_hint);
            AVLoadingIndicatorView indicatorView = (AVLoadingIndicatorView) content.findViewById(R.id.loading);
            indicatorView.setIndicatorColor(activity.getResources().getColor(SkinManager.getInstance().getButtonTintRes()));
            cancelView = (TextView) content.findViewById(R.id.cancel);
            cancelView.setOnClickListener(new ButtonClickListener());
            deviceList.setOnItemClickListener(new DeviceItemClickListener());
            deviceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Every key event is reported as handled, so the dialog never closes itself;
                    // Back also stops searching.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        stopSearching();
                    }
                    return true;
                }
            });

        }

        devices.clear();
        adapter = new DeviceAdapter2();
        deviceList.setAdapter(adapter);
        if (!deviceDialog.isShowing()) {
            deviceDialog.show();
        }
    }

    private void showHotspotDialog() {
        if(activity==null || activity.isFinishing()){
            return;
        }
        hotspotDialog = new CommonDialog(activity, R.style.color_dialog_singlebutton, 92);
        hotspotDialog.inflateContent(R.layout.dialog_layout_strong_hint);
        hotspotDialog.setCanceledOnTouchOutside(false);
        hotspotDialog.titleView.setText(R.string.hint);
        TextView contentText = (TextView) hotspotDialog.getCustomView().findViewById(R.id.content);
        contentText.setText(R.string.wifi_hotspot_unavailable_hint);
        hotspotDialog.firstText.setText(R.string.wifi_settings);
        hotspotDialog.thirdText.setText(R.string.ap_setting);
        hotspotDialog.thirdText.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                onOpenHotspotSettings(view);
            }
        });
        hotspotDialog.firstText.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                onOpenWifiSettings(view);
            }
        });
        hotspotDialog.secondText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onDismissHotspot(view);
            }
        });
        hotspotDialog.show();
    }

    /**
     * Reuses a dialog that is already showing. Otherwise it builds one whose title includes
     * targetDevice as it is at that moment. Both buttons share ButtonClickListener: the second
     * asks to stop, and the first only hides the dialog.
     */
    private void showProgressDialog() {
        if(activity==null || activity.isFinishing()){
            return;
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new CommonDialog(activity, R.style.color_dialog, 96);
            String title = activity.getResources().getString(R.string.sending_file_to);
            title = title + " : " + targetDevice;
            progressDialog.titleView.setText(title);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.inflateContent(R.layout.dialog_layout_wifi_transfer_progress);
            View content = progressDialog.getCustomView();
            progressText = (TextView)content.findViewById(R.id.progress_text);
            progressBar = (ProgressBar) content.findViewById(R.id.progress_bar);
            SkinManager.getInstance().tintProgressDrawable(progressBar);
            // Progress values from the upload thread are measured against 1000, e.g. 250 fills a
            // quarter of the bar.
            progressBar.setMax(1000);
            progressDialog.secondText.setOnClickListener(new ButtonClickListener());
            progressDialog.firstText.setText(activity.getResources().getString(R.string.cloud_upload_hide));
            progressDialog.firstText.setOnClickListener(new ButtonClickListener());

        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    // Listens for device announcements (JSON with "deviceName") on UDP port 4399
    private void startDiscovery() {
        // Only one listener runs at a time; the handle is cleared by closeConnections or by the
        // error path.
        if (subscription != null) {
            return;
        }

        final byte[] buffer = new byte[1024];
        // Holds the entries seen by this listener only, so a restarted discovery begins empty and
        // repeated announcements with the same name and address are emitted once.
        final List<String> found = new ArrayList<>();
        devices.clear();
        subscription = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                if (socket == null || socket.isClosed()) {
                    socket = new DatagramSocket(4399);
                    // A timeout of zero makes receive block until a packet arrives.
                    socket.setSoTimeout(0);
                    socket.setReuseAddress(true);
                }
                DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
                while (true) {
                    // Datagrams longer than the 1024-byte buffer are cut to its length.
                    socket.receive(datagramPacket);
                    int dataLength = datagramPacket.getLength();
                    String address = datagramPacket.getAddress().getHostAddress();
                    String rec = new String(buffer, 0, dataLength, Charset.forName("UTF-8"));

                    // A packet that is not valid JSON throws here, which ends the stream through
                    // the error consumer.
                    JSONObject jsonInfo = new JSONObject(rec);
                    String deviceName = JsonUtils.getStringOfJson(jsonInfo, "deviceName");
                    JsonUtils.getStringOfJson(jsonInfo, "version");
                    String device = deviceName + ":" + address;

                    if (!found.contains(device)) {
                        found.add(device);
                        // A copy is emitted each time; the UI thread copies it into the list
                        // the adapter holds.
                        emitter.onNext(new ArrayList<>(found));
                    }

                    // Checked only after a packet arrives; a receive that is still waiting ends
                    // when closeConnections closes the socket.
                    if (subscription == null || subscription.isDisposed()) {
                        break;
                    }
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> receivedData) throws Exception {
                        devices.clear();
                        devices.addAll(receivedData);
                        refreshDeviceList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Closes the socket and clears the handle so that the next startDiscovery
                        // opens a new socket and listener.
                        if (socket != null) {
                            socket.close();
                            socket = null;
                        }
                        subscription.dispose();
                        subscription = null;
                    }
                });
    }

    /**
     * Disposes the listener and clears the device entries, then closes the socket, which makes a
     * blocked receive throw; socket is set to null in every case.
     */
    private void closeConnections() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
            devices.clear();
        }

        if (socket != null && !socket.isClosed()) {
            socket.close();
        }
        socket = null;

    }

    /**
     * Reopens the progress dialog and redraws the last stored progress and message, e.g. after the
     * user has hidden it.
     */
    public void showTransferProgress() {
        showProgressDialog();
        applyProgressState();

    }

    private void applyProgressState() {
        // A zero progress value is not drawn, so the bar keeps whatever it showed before.
        if (progress != 0 && progressBar != null) {
            progressBar.setProgress(progress);
        }

        if (progressMessage != null && progressText != null) {
            progressText.setText(progressMessage);
        }
    }

    private void refreshDeviceList() {
        if (devices != null && adapter != null) {
            // The adapter keeps a reference to devices itself, not a copy, so later clears of that
            // list appear on the next redraw.
            adapter.setItems(devices);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lists device entries as plain text rows; getView inflates a new row on each call.
     */
    class DeviceAdapter2 extends BaseAdapter {
        private List<String> items = new ArrayList<String>();

        public void setItems(List<String> items) {
            this.items = items;
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int arg0) {
            return this.items.get(arg0);
        }

        public long getItemId(int arg0) {
            return (long) arg0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_device, null);
            TextView textView = (TextView) content.findViewById(R.id.device_name);
            String device = this.items.get(position);
            textView.setText(device);
            return content;
        }
    }

    class DeviceItemClickListener implements AdapterView.OnItemClickListener {
        DeviceItemClickListener() {
        }

        public void onItemClick(AdapterView<?> av, View arg1, int arg2, long arg3) {
            try {
                String item = WifiTransferController.this.devices.get(arg2);
                String[] infos = item.split(":");
                // Discovery stops before sending, so the socket and the picker are released first.
                stopSearching();
                WifiTransferController.this.targetDevice = infos[0];

                if(filePaths.size()>0) {
                    showProgressDialog();
                    sendFilesTo(infos[infos.length - 1]);
                }else{
                    // Paths are still being collected; the send starts once they are ready
                    selectedAddress = infos[infos.length - 1];
                    if(connectingDialog==null){
                        connectingDialog = TipDialog.createLoadingDialog(activity,activity.getString(R.string.workingstr));
                    }
                    if(!connectingDialog.isShowing()){
                        connectingDialog.show();
                    }
                }
            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    class ButtonClickListener implements View.OnClickListener {
        ButtonClickListener() {
        }

        /**
         * One listener serves the picker's cancel view and both progress dialog buttons, telling
         * them apart by object identity.
         */
        public void onClick(View arg0) {
            if (arg0 == cancelView) {
                stopSearching();
            } else if (arg0 == progressDialog.secondText) {
                buildStopConfirm();
            } else if (arg0 == progressDialog.firstText) {
                // Hiding only closes the dialog; the sender field is untouched, and
                // showTransferProgress can reopen the dialog.
                progressDialog.dismiss();
            }
        }
    }
}
