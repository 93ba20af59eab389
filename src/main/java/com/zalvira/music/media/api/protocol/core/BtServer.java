/*
 * Process-wide classic Bluetooth RFCOMM server that accepts clients and tracks each one by an
 * integer id. Callers enable the adapter with initClassicBluetooth, open the listening socket with
 * listen, then call acceptClient repeatedly. Each acceptClient call blocks until one client
 * connects and returns that client's id. The id map is a concurrent map shared by accept, lookup
 * and per-id close, while close() tears down every client and the listener together. The listener
 * reference is guarded by the instance lock, which lets acceptClient notice when close() or a
 * later listen replaced it while it was blocked.
 */
package com.zalvira.music.media.api.protocol.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import androidx.annotation.RequiresPermission;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BtServer {
    public static final String TAG = "BtServer";
    public static final UUID CLIENT_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fc");
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    /**
     * Maps the ids handed out by acceptClient to live sockets; entries are removed only by
     * close(id) or close().
     */
    private final Map<Integer, BluetoothSocket> clientSockets = new ConcurrentHashMap<>();
    private BluetoothServerSocket btServerSocket;
    /**
     * Last id issued; it is incremented only under the instance lock, so ids are not reused after
     * a client closes.
     */
    private int acceptClientId = 0;
    private BluetoothAdapter btAdapter;

    /**
     * Captures the default adapter once for listen and initClassicBluetooth; isEnableBluetooth and
     * setDiscoverableTimeout look the adapter up again themselves.
     */
    private BtServer() {
        this.btAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Uses the holder idiom: the JVM initialises BtServerHolder, and so creates the instance, on
     * the first call, with class-initialisation thread safety.
     */
    public static BtServer getInstance() {
        return BtServerHolder.INSTANCE;
    }

    public static boolean isEnableBluetooth() {
        BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (localBluetoothAdapter != null) {
            return localBluetoothAdapter.isEnabled();
        }
        return false;
    }

    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    public int acceptClient() {
        // The reference is copied under the lock, but accept() runs outside it, so close() and
        // listen() are not blocked while a client is awaited.
        BluetoothServerSocket serverSocket;
        synchronized (this) {
            serverSocket = this.btServerSocket;
        }
        if (serverSocket == null) {
            Log.d(TAG, "listen: btServerSocket is null");
            return -1;
        }

        try {
            BluetoothSocket btSocket = serverSocket.accept();
            int id;
            synchronized (this) {
                // If close(), or close() followed by listen(), swapped the listener while accept()
                // was blocked, the accepted client belongs to a stale listener and is dropped with
                // -1.
                if (this.btServerSocket != serverSocket) {
                    btSocket.close();
                    return -1;
                }
                // Pre-increment makes the first id 1; for example, three successful accepts yield
                // 1, 2 and 3.
                id = ++acceptClientId;
                clientSockets.put(id, btSocket);
            }
            Log.i(TAG, "Socket accept Success!");
            return id;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "Socket accept Fail!");
            return -1;
        }
    }

    /**
     * An unknown id does nothing; if close() throws, the entry is left in the map because remove
     * comes after it.
     */
    public void close(int id) {
        try {
            BluetoothSocket btSocket = clientSockets.get(id);
            if (btSocket != null) {
                btSocket.close();
                clientSockets.remove(id);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public BluetoothSocket getSocket(int id) {
        return clientSockets.get(id);
    }

    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    public int initClassicBluetooth() {
        // Returns 0 if Bluetooth is already on or enable() accepted the request, and -1 if
        // enable() refused it.
        if (isEnableBluetooth()) {
            Log.i(TAG, "ClassicBt: enable");
        } else if (!this.btAdapter.enable()) {
            Log.i(TAG, "ClassicBt: disable");
            return -1;
        }
        return 0;
    }

    public boolean isBtClientConnected(int id) {
        BluetoothSocket btSocket = clientSockets.get(id);
        return btSocket != null && btSocket.isConnected();
    }

    @SuppressLint("MissingPermission")
    public synchronized void listen() throws IOException {
        // A second call keeps the existing listener, so every acceptClient caller shares one
        // server socket until close() clears it.
        if (btServerSocket != null) {
            return;
        }
        this.btServerSocket = btAdapter.listenUsingRfcommWithServiceRecord("BT_SERVER", CLIENT_UUID);
    }

    /**
     * Reaches setDiscoverableTimeout and setScanMode through reflection because they are not in
     * the public BluetoothAdapter API, then requests connectable-discoverable mode with paramInt;
     * any failure, such as a missing method, is only logged.
     */
    public void setDiscoverableTimeout(int paramInt) {
        BluetoothAdapter btAdaper = BluetoothAdapter.getDefaultAdapter();
        try {
            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);
            Method setScanMode =
                    BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);

            setDiscoverableTimeout.invoke(btAdaper, paramInt);
            setScanMode.invoke(btAdaper, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE,
                               paramInt);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Closes every client and then the listener under the instance lock; clearing btServerSocket
     * lets a later listen() open a fresh one and makes a blocked acceptClient discard the client
     * it gets.
     */
    public synchronized void close() {
        for (BluetoothSocket s : clientSockets.values()) {
            try {
                s.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        clientSockets.clear();

        try {
            if (btServerSocket != null) {
                btServerSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btServerSocket = null;
    }

    public static class BtServerHolder {
        private final static BtServer INSTANCE = new BtServer();

        private BtServerHolder() {
        }
    }

}
