/*
 * Drives one of three link servers (classic Bluetooth, Wifi or BLE) that let a remote client
 * follow and control the player. setConnectType stores the type and context and makes sure the
 * matching server exists with the shared callback. startAdvertise then registers a player-state
 * listener, starts a progress-polling thread, resets SmartLinkServerWorker and starts the chosen
 * server, returning whether it came up. connectType and the server fields are shared with
 * ConnectSwitcherCallBack, which routes outgoing bytes to the matching server. close tears all of
 * this down, and since startAdvertise uses the stored context, setConnectType has to run first.
 */
package com.zalvira.music.smartlink.server;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.zalvira.music.smartlink.server.ble.BLEPeripheral;
import com.zalvira.music.smartlink.server.bt.BtServer;
import com.zalvira.music.smartlink.server.wifi.WifiServer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;

import java.lang.reflect.Method;

public class ConnectSwitcher {

    /**
     * ConnectSwitcherCallBack.onError treats this code as a dropped connection and restarts
     * advertising from scratch.
     */
    public static final int Error_Socket = 0x01;
    /**
     * Discoverable time in seconds, passed both to the reflective setter and to the system
     * discoverable-request intent.
     */
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;

    public static final String TAG = "ConnectSwitcher";
    private static ConnectSwitcher instance;

    private ProgressListener pListener;
    private PlatStateListener stateListener;

    private Context mContext;
    /**
     * Package-private so ConnectSwitcherCallBack can read it; while it stays 0, every switch on it
     * falls to default and nothing starts or sends.
     */
    int connectType = 0;

    /**
     * Package-private so the callback can reach them; each is null until created and is set back
     * to null by close.
     */
    BLEPeripheral blePeri;
    WifiServer wifiServer;
    BtServer btServer;

    /**
     * A single callback bound to this switcher is handed to every server and to every notify call,
     * so all outgoing traffic is routed through connectType.
     */
    private SmartLinkServerWorker.SmartLinkCallBack mCallBack = new ConnectSwitcherCallBack(this);

    /**
     * Lazily creates the instance on first call, and later calls return the same object;
     * ProgressListener reaches the callback through this accessor.
     */
    public static ConnectSwitcher getInstance() {
        if (instance == null) {
            instance = new ConnectSwitcher();
        }
        return instance;
    }

    // 连接类型: 1 = 经典蓝牙, 2 = Wifi, 8 = BLE
    public void setConnectType(int connectType, Context context) {
        // Any type other than 1, 2 or 8 is still stored, but no server is prepared for it.
        this.connectType = connectType;
        mContext = context;
        switch (connectType) {
            case 2:
                // An existing server is reused rather than duplicated, and the callback is
                // attached again on each call.
                if (wifiServer == null)
                    wifiServer = new WifiServer();
                wifiServer.setSmartLinkCallback(mCallBack);
                break;
            case 1:
                if (btServer == null)
                    btServer = new BtServer();
                btServer.setSmartLinkCallback(mCallBack);
                break;
            case 8:
                if (blePeri == null)
                    blePeri = new BLEPeripheral();
                blePeri.setSmartLinkCallback(mCallBack);
                break;
            default:
                break;
        }
    }

    public int getConnectType() {
        return connectType;
    }

    /**
     * With isInit true everything is closed first; with false the existing servers are reused.
     * Returns true only if the selected transport actually started, and false for an unknown type.
     */
    public boolean startAdvertise(boolean isInit) {
        boolean ret = false;

        if (isInit) {
            close();
        }

        // Callers that restart use stopAdvertise(true) before startAdvertise(false), so the
        // previous listener and thread are already gone when these new ones are created.
        stateListener = new PlatStateListener();
        SydaVik.getInstance().addOnPlayerStateListener(stateListener);

        pListener = new ProgressListener();
        pListener.start();

        // The worker is reset before any transport starts, whatever the type.
        SmartLinkServerWorker.reset();
        switch (connectType) {
            case 2:
                ret = initWifi(mContext);
                break;
            case 1:
                ret = initClassicBluetooth(mContext);
                break;

            case 8:
                ret = initBLEPeripheral(mContext);
                break;
            default:
                break;
        }
        return ret;

    }


    /**
     * Returns false only when checkIsInit reports that init failed; advertising starts only on
     * success.
     */
    private boolean initWifi(Context context) {
        boolean ret = true;

        // After close has nulled the field, the server is rebuilt here with the callback attached.
        if (wifiServer == null) {
            wifiServer = new WifiServer();
            wifiServer.setSmartLinkCallback(mCallBack);
        }

        wifiServer.init(context);
        if (!wifiServer.checkIsInit()) {
            Log.i(TAG, "Wifi: disable");
            ret = false;
        } else {
            Log.i(TAG, "Wifi: enable");
            wifiServer.startAdvertise();
        }

        return ret;
    }

    private boolean initClassicBluetooth(Context context) {
        boolean ret = true;

        if (btServer == null) {
            btServer = new BtServer();
            btServer.setSmartLinkCallback(mCallBack);
        }

        // If Bluetooth is off, enabling is requested and false is returned without advertising;
        // nothing here waits or retries, so advertising needs a later startAdvertise call.
        if (!BtServer.isEnableBluetooth()) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on devices with no Bluetooth hardware, in which case
            // only false is returned.
            if (adapter != null) {
                adapter.enable();
            }
            Log.i(TAG, "ClassicBt: disable");
            ret = false;
        } else {
            //让本地的蓝牙适配器在一段时间内可以被其他设备搜索到
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setDiscoverableTimeout(BLUETOOTH_DISCOVERABLE_DURATION);
            } else {
                Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
                context.startActivity(discoverableIntent);
            }
            Log.i(TAG, "ClassicBt: enable");
            btServer.startAdvertise();
        }

        return ret;
    }

    private boolean initBLEPeripheral(Context context) {
        // Stays false unless advertising actually starts, so a disabled adapter and every negative
        // init code both return false.
        boolean ret = false;

        if (blePeri == null) {
            blePeri = new BLEPeripheral();
            blePeri.setSmartLinkCallback(mCallBack);
        }

        if (!BLEPeripheral.isEnableBluetooth()) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.enable();
            }
            Log.i(TAG, "BLE: disable");
        } else {
            int initRet = blePeri.init(context);
            if (initRet < 0) {
                // Each of -1 to -5 shows a long toast; any other negative code is ignored
                // silently, but ret still stays false.
                switch (initRet) {
                    case -1:
                        Toast.makeText(context, "this device is without bluetooth module", Toast.LENGTH_LONG).show();
                        break;
                    case -2:// 不支持为蓝牙低能耗设备
                        Toast.makeText(context, "this device do not support Bluetooth low energy", Toast.LENGTH_LONG).show();
                        break;
                    case -3:// 不支持为BLE外设模式
                        Toast.makeText(context, "this device do not support to be a BLE peripheral ", Toast.LENGTH_LONG).show();
                        break;
                    case -4:// 不能设置GATTServer
                        Toast.makeText(context, "BLE peripheral GattServer init fail", Toast.LENGTH_LONG).show();
                        break;
                    case -5:// 系统的SDK版本低于5.0
                        Toast.makeText(context, "BLE peripheral cann't be used! The sdk version must be upper than 5.0", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }

                // -5 gets a toast but no log line here.
                if (-1 == initRet || -2 == initRet || -3 == initRet || -4 == initRet) {
                    Log.i(TAG, "BLE: disable");
                }
            } else {
                // 让本地的蓝牙适配器在一段时间内可以被其他设备搜索到
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    setDiscoverableTimeout(BLUETOOTH_DISCOVERABLE_DURATION);

                } else {
                    Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                    discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
                    context.startActivity(discoverableIntent);
                }
                // Runs whichever branch was taken above, so the reflective setter is tried on
                // every API level.
                setDiscoverableTimeout(BLUETOOTH_DISCOVERABLE_DURATION);
                Log.i(TAG, "BLE: enable");
                blePeri.startAdvertise();
                ret = true;
            }
        }

        return ret;
    }

    /**
     * With isInit false the remote is only told about the disconnect and the servers keep running;
     * with true everything is torn down.
     */
    public void stopAdvertise(boolean isInit) {
        if (!isInit) {
            SmartLinkServerWorker.NotifyDisConnectToRemote(mCallBack);
        } else {
            close();
        }
    }

    private void close() {
        // The player listener and the progress thread are stopped before the servers. The thread
        // checks its flag only at the top of its loop, so it may still send one more progress
        // update.
        if (stateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(stateListener);
        }

        if (pListener != null) {
            pListener.CancelThread();
            pListener = null;
        }

        // Every server that exists is shut down, not only the one matching connectType, and its
        // field is nulled so the next init rebuilds it.
        if (wifiServer != null) {
            wifiServer.stopAdvertise();
            wifiServer = null;
        }

        if (blePeri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                closeDiscoverableTimeout();
            }

            blePeri.stopAdvertise();
            blePeri.close();
            blePeri = null;
        }

        if (btServer != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                closeDiscoverableTimeout();
            }

            btServer.stopAdvertise();
            btServer = null;
        }
    }

    /**
     * 设置蓝牙可见性
     * @param timeout 可见时间
     */
    public void setDiscoverableTimeout(int timeout) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);
            Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);

            setDiscoverableTimeout.invoke(adapter, timeout);
            // Sets the scan mode to connectable and discoverable for the same number of seconds as
            // the timeout.
            setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, timeout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭设置蓝牙可见性
     */
    public void closeDiscoverableTimeout() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);
            Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);

            setDiscoverableTimeout.invoke(adapter, 1);
            setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 4353 = 播放状态, 4354 = 播放模式
    class PlatStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onAudioStarted(String path) {
            super.onAudioStarted(path);
            SmartLinkServerWorker.NotifyAllValueToRemote(mCallBack);
        }

        @Override
        public void onPlayModeChanged(PlayMode mode) {
            super.onPlayModeChanged(mode);
            SmartLinkServerWorker.NotifyOneValueToRemote(4354, mCallBack);
        }

        @Override
        public void onPause() {
            super.onPause();
            SmartLinkServerWorker.NotifyOneValueToRemote(4353, mCallBack);
        }

        @Override
        public void onResume() {
            super.onResume();
            SmartLinkServerWorker.NotifyOneValueToRemote(4353, mCallBack);
        }

        @Override
        public void onStop() {
            super.onStop();
            SmartLinkServerWorker.NotifyOneValueToRemote(4353, mCallBack);
        }

        @Override
        public void onError(int code) {
            super.onError(code);
            SmartLinkServerWorker.NotifyOneValueToRemote(4353, mCallBack);
        }
    }

    /**
     * Each getter returns null before its type has been prepared or after close.
     */
    public BLEPeripheral getBLEPeripheral() {
        return blePeri;
    }

    public BtServer getClassicBtServer() {
        return btServer;
    }

    public WifiServer getWifiServer() {
        return wifiServer;
    }

    public SmartLinkServerWorker.SmartLinkCallBack getSmartLinkCallBack() {
        return mCallBack;
    }

}
