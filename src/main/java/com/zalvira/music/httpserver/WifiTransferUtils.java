/*
 * Runs the sender side of a Wi-Fi file transfer as a singleton bound to the current Activity. A
 * share call gathers and de-duplicates file paths, adding sibling .cue sheets for CUE tracks,
 * opens a device search dialog and starts a WifiTransferClient whose found devices reach the list
 * through the handler. Picking a device hands the paths and the device's address to a
 * PostFilesThread, whose progress, completion and failure messages come back through the same
 * handler to drive the transfer dialog. While postFilesThread is non-null, share calls re-show the
 * transfer dialog instead of searching again. Completion clears that thread and drops the
 * Activity, so setActivity must be called before the next share.
 */
package com.zalvira.music.httpserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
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
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IAudioCollection;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import app.dialog.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance holds all search and transfer state, so at most one search and one transfer
 * are tracked at a time.
 */
public class WifiTransferUtils {
    private static final String TAG = "WifiTransferSend";
    public static final String TETHERSETTINGS = "com.android.settings.Settings$TetherSettingsActivity";
    private static final String WIFISETTINGS = "android.settings.WIFI_SETTINGS";
    private static WifiTransferUtils instance = null;
    private Activity mActivity;
    private WifiTransferClient wifiClient;
    /**
     * Device entries as reported by the search. When one is picked it is split on ':'; the first
     * segment becomes the shown target name and the last segment becomes the address. The adapter
     * holds this same list by reference.
     */
    private List<String> devices;
    /**
     * Paths to send. PostFilesThread receives this list object itself. The paths thread replaces
     * it, so code that checks it against the user's device choice does so inside
     * synchronized(this).
     */
    private List<String> filePath;

    private ListView list;
    private DevicesAdapter adapter;
    private String transferName;
    /**
     * Address of a device picked before the background path collection finished; the paths thread
     * reads it to decide whether to post START.
     */
    private String adress;

    private Thread pathsThread;

    private TextView cancel;
    private ProgressBar transfer_progress;
    private TextView transfer_filename;

    /**
     * Last reported file name and progress, kept so that a re-opened transfer dialog can show the
     * current state again.
     */
    private String sendName;
    private int progress = 0;

    private PostFilesThread postFilesThread;

    private CommanDialog searchDialog;
    private CommanDialog transferDialog;
    private CommanDialog tipDialog;
    private CommanDialog cancelTipDialog;
    private PowerManager.WakeLock wakeLock;
    Dialog dialog;
    /**
     * Message codes handled by the handler. PROGRESS, COMPLETE and FAILURE are passed to
     * PostFilesThread through its handler argument; the search callback sends UPDATESEARCH and
     * RESET, and the paths thread sends START.
     */
    static final int UPDATESEARCH = 1;
    static final int PROGRESS = 2;
    static final int COMPLETE = 3;
    static final int FAILURE = 4;
    static final int RESET = 5;
    static final int START = 6;



    private WifiTransferUtils() {
        devices = new ArrayList<String>();
        filePath = new ArrayList<String>();
    }

    /**
     * Double-checked lazy creation. The handler field is built with the instance, so it is tied to
     * the looper of the thread that first calls this.
     */
    public static WifiTransferUtils getInstance() {
        if (instance == null) {
            synchronized (WifiTransferUtils.class) {
                if (instance == null) {
                    instance = new WifiTransferUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so callers can chain it, as in getInstance().setActivity(a).shareToAudios(...).
     */
    public WifiTransferUtils setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * Dialog methods return early while mActivity is null, so after this no dialogs open until
     * setActivity is called again.
     */
    public void releaseResouce() {
        mActivity = null;
    }

    /**
     * A null Wi-Fi IP counts as not connected; the user then gets the dialog that offers Wi-Fi or
     * hotspot settings.
     */
    public boolean isWifiConnect() {
        if (HttpUtils.getWifiIpAddress() == null ) {
            showWifiDialog();
            return false;
        }
        return true;
    }

    /**
     * True only while a send thread exists and its dialog is visible; after the user chooses to
     * continue in the background this returns false even though sending goes on.
     */
    public boolean isTransferingMusic() {
        return transferDialog != null  && postFilesThread != null  &&  transferDialog.isShowing();
    }

    /**
     * Re-opens the transfer dialog and restores the saved progress and file name. The dialog must
     * exist first because updateProgressUI writes into its views.
     */
    public void updataTransferDialog () {
        showWifiTransferDialog();
        updateProgressUI();
    }

    public void shareToAudios(List<String> list) {
        if (postFilesThread != null) {
            showWifiTransferDialog();
            updateProgressUI();
        } else {
            // A null or empty list starts no search at all.
            if (list == null || list.size() <= 0) {
                return;
            }
            filePath.clear();
            // Drops duplicate paths while keeping their first-seen order, so no file is sent
            // twice.
            filePath = delRepetition(list);
            showSearchDialog();
            startSearchDevices();
        }
    }

    public void shareToAudios(MediaList mediaList, List<Integer> positions) {
        // The positions are copied because the background thread reads them after this method has
        // returned.
        List<Integer> integers = new ArrayList<>();
        integers.addAll(positions);
        if (postFilesThread != null) {
            showWifiTransferDialog();
            updateProgressUI();
        } else {
            filePath.clear();
            // Clearing the address stops an earlier device choice from making the new paths thread
            // start a send by itself.
            adress = null;
            showSearchDialog();
            startSearchDevices();
            // Paths are collected in the background; if a device was already picked, sending starts once they are ready
            pathsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> paths = getFilePaths(mediaList,integers);
                    // This lock pairs with the one in DevicesItemOnclick. Either the paths are
                    // already in place when the user picks a device, which sends at once, or the
                    // stored address is seen here and START is posted.
                    synchronized (WifiTransferUtils.this) {
                        filePath = paths;
                        if (adress != null) {
                            handler.sendEmptyMessage(START);
                        }
                    }
                }
            });
            pathsThread.start();
        }
    }

    /**
     * The type of the first list element picks the branch, and the selected positions are read as
     * that type. Each branch adds a path only when it is non-null and not yet present. Any other
     * element type yields an empty list.
     */
    public List<String> getFilePaths(MediaList mediaList, List<Integer> positions) {
        IMediaInfo mediaInfo = mediaList.get(0);
        List<String> paths = new ArrayList<>();
        MediaPath mediaPath;
        String path;
        AudioInfo audioInfo;
        // Tracks carry their file path in AUDIO_PATH metadata. Tracks that come from a CUE sheet
        // also bring the .cue file next to the audio, if one exists.
        if (mediaInfo instanceof AudioInfo) {
            MediaList audioInfos = mediaList;
            for (int i = 0; i < positions.size(); i++) {
                audioInfo = (AudioInfo) audioInfos.get((int)positions.get(i));
                mediaPath = new LocalMediaPath((String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH));
                path = mediaPath.path();
                if (path != null && !paths.contains(path)) {
                    paths.add(mediaPath.path());
                }
                if (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                    String cuePath = addCuePath(mediaPath.path());
                    if (cuePath != null && !paths.contains(cuePath)) {
                        paths.add(cuePath);
                    }
                }
            }
        } else if (mediaInfo instanceof MediaFile) {
            for (int i = 0; i < positions.size(); i++) {
                path = ((MediaFile)mediaList.get(positions.get(i))).path();
                if (path != null && !paths.contains(path)) {
                    paths.add(path);
                }
            }
        } else if (mediaInfo instanceof IAudioCollection) {
            for (int i = 0; i < positions.size(); i++) {
                MediaList<AudioInfo> audioInfos = ((IAudioCollection)mediaList.get(positions.get(i))).audioList();
                try {
                    // Blocks until the collection's track list is loaded, which is why the
                    // MediaList share runs this off the UI thread.
                    audioInfos.waitForLoaded();
                    for (int j = 0; j < audioInfos.size(); j++) {
                        audioInfo = (AudioInfo) audioInfos.get(j);
                        mediaPath = new LocalMediaPath((String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH));
                        path = mediaPath.path();
                        if (path != null && !paths.contains(path)) {
                            paths.add(mediaPath.path());
                        }
                        if (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                            String cuePath = addCuePath(mediaPath.path());
                            if (cuePath != null && !paths.contains(cuePath)) {
                                paths.add(cuePath);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return paths;
    }

    /**
     * Swaps the text after the last dot for "cue" and returns the result only if that file exists.
     * Example: "/music/album.flac" splits to the suffix "flac", giving "/music/album.cue".
     */
    private String addCuePath(String path) {
        String[] split = path.split("\\.");
        String suffix = split[split.length - 1];
        String cuePath = path.replace("." + suffix, ".cue");
        File cueFie = new File(cuePath);
        if (cueFie.exists()) {
            return cuePath;
        } else {
            return null;
        }
    }

    /**
     * Single-file share. Unlike the list variants, it checks Wi-Fi itself before doing anything
     * else.
     */
    public void shareToAudio(String paths, boolean hasCue) {
        if (HttpUtils.getWifiIpAddress() == null) {
            showWifiDialog();
            return;
        }
        if (postFilesThread != null) {
            showWifiTransferDialog();
            updateProgressUI();
        } else {
            if (paths == null) {
                return;
            }
            filePath.clear();
            filePath.add(paths);
            // Adds the matching .cue sheet to filePath when it exists, using the same suffix swap
            // as addCuePath.
            if (hasCue) {
                addCueFile(paths);
            }
            showSearchDialog();
            startSearchDevices();
        }
    }

    /**
     * Zero progress and a null name mean nothing has been reported yet, so the views are left as
     * they are. The views exist only after showWifiTransferDialog has run.
     */
    private void updateProgressUI() {
        if (progress != 0) {
            transfer_progress.setProgress(progress);
        }
        if (sendName != null) {
            transfer_filename.setText(sendName);
        }
    }

    private void hideTransferDialog() {
        if (transferDialog != null && transferDialog.isShowing()) {
            transferDialog.dismiss();
        }
    }

    /**
     * Linear de-duplication that keeps first occurrences. Example: ["a","b","a"] becomes
     * ["a","b"].
     */
    private List<String> delRepetition(List<String> list) {
        List<String> removes = new ArrayList<>();
        for (String string : list) {
            if (!removes.contains(string)) {
                removes.add(string);
            }
        }
        return removes;
    }

    /**
     * One listener serves the search dialog's cancel button and the transfer dialog's buttons,
     * telling them apart by view identity.
     */
    class DialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == cancel) {
                cancelSearchDevice();
            } else if (view == transferDialog.cancle) {
                cancelWifiTransfer();
            } else if (view == transferDialog.ok) {
                transferDialog.dismiss();
            }
        }
    }

    /**
     * Stops the search and drops the client, so no further device updates or RESET restarts
     * arrive.
     */
    private void cancelSearchDevice() {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
        if (wifiClient != null) {
            wifiClient.stopSearch();
            wifiClient = null;
        }
    }

    class DevicesItemOnclick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String deviceName = devices.get(position);
            String subSplit[] = deviceName.split(":");
            cancelSearchDevice();
            transferName = subSplit[0];
            // If the paths are not ready yet, the address is stored and a loading dialog waits
            // until the paths thread posts START.
            synchronized (WifiTransferUtils.this) {
                if (filePath.size() > 0) {
                    showWifiTransferDialog();
                    sendFile(subSplit[subSplit.length - 1]);
                } else {
                    adress = subSplit[subSplit.length - 1];
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = TipDialog.createLoadingDialog(mActivity, mActivity.getString(R.string.add_wifi_transfer_tip));
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }
    }

    private void showWifiDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Offers two ways to get a network: the ok button opens Wi-Fi settings and the more button
        // opens hotspot (tethering) settings.
        tipDialog = new CommanDialog(mActivity, R.style.MyDialogStyle, 92);
        tipDialog.addView(R.layout.dialog_content_delete_audio);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.titleTextView.setText(R.string.tips);
        TextView content  = (TextView) tipDialog.getContentView().findViewById(R.id.tv_dialog_content);
        content.setText(R.string.network_state_error_prompt);
        tipDialog.ok.setText(R.string.connect_wifi);
        tipDialog.more.setText(R.string.ap_create);

        tipDialog.more.setOnClickListener(view -> {
            Intent intent = new Intent();
            // On models whose name contains that brand string a vendor-specific settings action is
            // used; on others the platform's tether settings activity is started by explicit
            // component.
            if (Build.MODEL.contains("OPPO")) {
                intent.setAction("android.settings.OPPO_WIFI_AP_SETTINGS");
            } else {
                intent.setComponent(new ComponentName("com.android.settings", TETHERSETTINGS));
            }
            // If no activity can handle the intent, the dialog stays open and a toast reports the
            // failure.
            try {
                mActivity.startActivity(intent);
                tipDialog.dismiss();
            } catch (Exception e) {
                Log.d(TAG, Build.MODEL + " open wifi ap setting failed...");
                ToastTool.showToast(mActivity, mActivity.getString(R.string.create_ap_failed));
            }
        });

        tipDialog.ok.setOnClickListener(view -> {
            Intent intent = new Intent(WIFISETTINGS);
            try {
                mActivity.startActivity(intent);
                tipDialog.dismiss();
            } catch (Exception e) {
                Log.d(TAG, Build.MODEL + " open wifi setting failed...");
                ToastTool.showToast(mActivity, mActivity.getString(R.string.create_ap_failed));
            }
        });

        tipDialog.cancle.setOnClickListener(view -> {
            tipDialog.dismiss();
        });
        tipDialog.show();
    }

    /**
     * Reuses a dialog that is already showing, or else builds a new one. Either way the device
     * list is emptied and gets a fresh adapter, so results from an earlier search never carry
     * over.
     */
    private void showSearchDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (searchDialog == null || !searchDialog.isShowing()) {
            searchDialog = new CommanDialog(mActivity, R.style.PopDialogStyle, 99);
            searchDialog.setCanceledOnTouchOutside(false);
            searchDialog.addView(R.layout.wifisearch_dialog);
            View contentView = searchDialog.getContentView();
            list = (ListView) contentView.findViewById(R.id.dialog_listview);
            TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_title);
            dialogTitle.setText(R.string.searching_devices);
            cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new DialogOnClickListener());
            list.setOnItemClickListener(new DevicesItemOnclick());

            // Returning true consumes every key, so back closes the dialog only through
            // cancelSearchDevice, which also stops the client.
            searchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes every key, so back only closes the dialog through
                    // cancelSearchDevice.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        cancelSearchDevice();
                    }
                    return true;
                }
            });
        }
        devices.clear();
        adapter = new DevicesAdapter();
        list.setAdapter(adapter);
        if (!searchDialog.isShowing()) {
            searchDialog.show();
        }
    }

    /**
     * A new dialog is built only when none is showing; its title uses transferName, so that must
     * be set before the first call.
     */
    private void showWifiTransferDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (transferDialog == null || !transferDialog.isShowing()) {
            transferDialog = new CommanDialog(mActivity, R.style.PopDialogStyle, 96);
            String title = mActivity.getResources().getString(R.string.send_to) + " : " + transferName;
            transferDialog.titleTextView.setText(title);
            transferDialog.setCanceledOnTouchOutside(false);
            transferDialog.addView(R.layout.wifi_transfer_dialog);
            View contentView = transferDialog.getContentView();
            transfer_filename = (TextView) contentView.findViewById(R.id.file_name);
            transfer_progress = (ProgressBar) contentView.findViewById(R.id.transfer_progress);
            // Progress is reported in thousandths: an arg1 of 500 fills half the bar.
            transfer_progress.setMax(1000);
            transferDialog.cancle.setOnClickListener(new DialogOnClickListener());
            transferDialog.ok.setText(mActivity.getResources().getString(R.string.wifitransfer_background));
            transferDialog.ok.setOnClickListener(new DialogOnClickListener());
        }
        if (!transferDialog.isShowing()) {
            transferDialog.show();
        }
    }

    /**
     * Asks for confirmation first. Confirming closes both dialogs and stops the send thread with
     * true, unlike the false passed on a FAILURE message.
     */
    private void cancelWifiTransfer() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        cancelTipDialog = new CommanDialog(mActivity, R.style.MyDialogStyle, 96);
        cancelTipDialog.addView(R.layout.dialog_content_delete_audio);
        cancelTipDialog.setCanceledOnTouchOutside(true);
        cancelTipDialog.titleTextView.setText(R.string.tips);
        TextView content  = (TextView) cancelTipDialog.getContentView().findViewById(R.id.tv_dialog_content);
        content.setText(R.string.wifitransfer_cancel_message);
        cancelTipDialog.ok.setOnClickListener(view -> {
            cancelTipDialog.dismiss();
            transferDialog.dismiss();
            if (postFilesThread != null) {
                postFilesThread.stopSendFile(true);
            }
        });
        cancelTipDialog.cancle.setOnClickListener(view -> {
            cancelTipDialog.dismiss();
        });
        cancelTipDialog.show();
    }

    /**
     * Any running client is stopped first so that only one search feeds the device list.
     */
    private void startSearchDevices() {
        if (wifiClient != null) {
            wifiClient.stopSearch();
            wifiClient = null;
        }
        wifiClient = new WifiTransferClient(searchDevice);
        wifiClient.start();
    }

    private WifiTransferClient.SearchDevice searchDevice = new WifiTransferClient.SearchDevice() {

        @Override
        public void updateDevice(String deviceName) {
            // The list change is posted to the handler so that it happens on the same thread that
            // the adapter reads from; repeated reports of the same name are ignored.
            handler.post(() -> {
                if(!devices.contains(deviceName)) {
                    devices.add(deviceName);
                }
                handler.sendEmptyMessage(UPDATESEARCH);
            });
        }

        @Override
        public void resetSearch() {
            handler.sendEmptyMessage(RESET);
        }
    };

    /**
     * Every UI change goes through this callback. It always returns true, so no message is passed
     * on to further handling.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATESEARCH:
                    updateSearchDialog();
                    break;
                case PROGRESS:
                    // Stores the values before drawing them so that a later re-open of the dialog
                    // can restore them.
                    progress = msg.arg1;
                    sendName = (String) msg.obj;
                    updateProgressUI();
                    break;
                case COMPLETE:
                    // Clearing postFilesThread afterwards lets the next share call start a new
                    // search instead of re-showing this transfer.
                    completeSendFile((String) msg.obj);
                    postFilesThread = null;
                    break;
                case FAILURE:
                    if (postFilesThread != null) {
                        postFilesThread.stopSendFile(false);
                    }
                    break;
                case RESET:
                    startSearchDevices();
                    break;
                // Sent by the paths thread when a device was picked before the paths were ready.
                // It is skipped if the Activity has been released.
                case START:
                    if (mActivity == null) {
                        break;
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showWifiTransferDialog();
                    sendFile(adress);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * setData hands over the shared devices list, and notifyDataSetChanged redraws the rows from
     * it.
     */
    private void updateSearchDialog() {
        if (devices.size() > 0) {
            if (adapter != null) {
                adapter.setData(devices);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts with its own empty list, so the search dialog shows no rows until the first device
     * arrives.
     */
    class DevicesAdapter extends BaseAdapter {
        private List<String> devicesnames = new ArrayList<>();

        public void setData(List<String> devices) {
            this.devicesnames = devices;
        }

        @Override
        public int getCount() {
            return devicesnames.size();
        }

        @Override
        public Object getItem(int position) {
            return devicesnames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, and convertView is not reused.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.wifi_device_item, null);
            TextView textView = (TextView) view.findViewById(R.id.device_item_text);
            textView.setText(devicesnames.get(position));
            return view;
        }
    }

    private void addCueFile(String streamPath) {
        String[] split = streamPath.split("\\.");
        String suffix = split[split.length - 1];
        String cuePath = streamPath.replace("." + suffix, ".cue");
        File cueFile = new File(cuePath);
        if (cueFile.exists()) {
            filePath.add(cuePath);
        }
    }

    /**
     * The handler passed here is how the thread reports PROGRESS, COMPLETE and FAILURE back to
     * this class.
     */
    private void sendFile(String address) {
        // The address resource is a format pattern taking the device address
        String destAdress = "http://" + mActivity.getString(R.string.wifitranfer_adress);
        String addressTo = String.format(destAdress, address);
        postFilesThread = new PostFilesThread(mActivity, filePath, handler, addressTo);
        postFilesThread.start();
    }

    /**
     * Shows the thread's message as a toast, then clears the saved progress state.
     */
    private void completeSendFile(String success) {
        hideTransferDialog();
        ToastTool.showToast(mActivity, success);
        resetUI();
        // Drops every pending message and callback, so late progress reports cannot refill the
        // cleared state.
        handler.removeCallbacksAndMessages(null);
        // Releasing the Activity here means setActivity must be called again before the next share
        // can show dialogs.
        mActivity = null;
    }

    /**
     * After this, updateProgressUI leaves the views alone until new progress is reported.
     */
    private void resetUI() {
        progress = 0;
        sendName = null;
    }
}
