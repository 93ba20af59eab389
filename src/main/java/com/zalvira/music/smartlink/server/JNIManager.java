package com.zalvira.music.smartlink.server;

import android.content.Context;
import android.os.Build;

import com.zalvira.music.smartlink.service.BaseService;

import java.io.File;

/**
 * The bridge to the link server, the native part that lets a remote controller (a phone, or a
 * BLE remote) browse and drive this player over Wi-Fi or Bluetooth.
 * The native server can't be had here: this class is its plain stand-in. It keeps what the app
 * tells it (network state, the playing list's name, the list being deleted from) and no
 * controller ever connects, so the notifications go to nobody.
 */
public class JNIManager {

    public interface OnScanListener {
        void onScanStart();
    }

    private static JNIManager instance;
    private static Context context;
    private static String playlistName = "";
    private static Object playlistMedia;
    private static String deleteActivityName = "";

    private int wifiState;
    private boolean wifiStateFromUser;
    private BaseService.OnSmartLinkEventListener smartLinkEventListener;
    private OnScanListener onScanListener;

    public static synchronized JNIManager getInstance() {
        if (instance == null) {
            instance = new JNIManager();
        }
        return instance;
    }

    public void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }

    /** Whether a controller is connected over Wi-Fi. */
    public boolean haveClien() {
        return false;
    }

    /** Whether a controller is connected over BLE. */
    public boolean isBleConnnect() {
        return false;
    }

    public void setWifiState(int state) {
        setWifiState(state, false);
    }

    public void setWifiState(int state, boolean fromUser) {
        wifiState = state;
        wifiStateFromUser = fromUser;
    }

    public void setSmartLinkEventListener(BaseService.OnSmartLinkEventListener listener) {
        smartLinkEventListener = listener;
    }

    public void removeSmartLinkEventListener() {
        smartLinkEventListener = null;
    }

    public void setOnScanListener(OnScanListener listener) {
        onScanListener = listener;
    }

    /** The name under which the controller sees the list now playing, and its item. */
    public static void setPlaylistName(String name, Object media) {
        playlistName = name == null ? "" : name;
        playlistMedia = media;
    }

    public static void setDeleteActivityName(String name) {
        deleteActivityName = name == null ? "" : name;
    }

    /** The list that the controller deletes from ("Playlist", "FavoriteList", "RecentlyList"). */
    public static String getDeleteFragmentName() {
        return deleteActivityName;
    }

    public static String getModelNumber() {
        return Build.MODEL;
    }

    private static File transferDir() {
        return new File(context == null ? System.getProperty("java.io.tmpdir") : context.getCacheDir().getPath(), "Tmp");
    }

    /** The file that a transfer from the controller, named by its uuid, is written to. */
    public static String getTransferPathInUUID(String uuid) {
        return new File(transferDir(), uuid).getPath();
    }

    /** The file that the cover sent for the song at uri is kept in. */
    public static String getPlayingCoverPath(String uri) {
        return new File(transferDir(), "cover_" + Integer.toHexString(String.valueOf(uri).hashCode()) + ".jpg").getPath();
    }

    /** Waits until the controllers have gone; none is connected to this stand-in. */
    public static void waiteClientDisconnect() {
    }

    // ---- notifications to the connected controllers

    public static void native_notify_media_reset_data(String what) {
    }

    public static void native_notify_media_progress(int position) {
    }

    public static void native_notify_media_cover(byte[] cover, int length) {
    }

    public static void native_hl_notify_media_scan_state(boolean scanning, int songCount, String path) {
    }

    public static void native_close() {
    }
}
