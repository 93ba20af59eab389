package com.zalvira.music.smartlink.hl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native smart link (HL) engine, which can't be had: it speaks the link
 * protocol to a remote player over the transport that a registered device's listener opens,
 * reads and writes. This stand-in keeps the registrations and refuses every connection
 * (openConnection answers -1), so the controller stays disconnected; the other calls answer -1.
 */
public class SmartHL {
    private static final SmartHL INSTANCE = new SmartHL();
    private static final Map<String, SmartHLEventListener> devices = new ConcurrentHashMap<>();
    private final Map<Integer, String> connections = new ConcurrentHashMap<>();

    /** What the engine calls back on the app for one registered device. */
    public interface SmartHLEventListener {
        int onActionCallBack(int handle, HLBasicValue[] result, HLBasicValue[] params, ExtraArgs extraArgs);

        int onClose(int handle);

        int onNotifyCallback(int handle, HLBasicValue[] result, HLBasicValue[] params, ExtraArgs extraArgs);

        int onOpen(String name, int mode);

        int onRead(int handle, byte[] buffer, int size);

        int onWrite(int handle, byte[] buffer, int size);

        int onConnectionCallBack(int handle, int error, ExtraArgs extraArgs);
    }

    public static SmartHL getInstance() {
        return INSTANCE;
    }

    public void setConnectionHandle(int handle, String uuid) {
        connections.put(handle, uuid);
    }

    public static int registerDevice(String uuid, SmartHLEventListener listener, int readMtu, int writeMtu, int throughput, int mode) {
        devices.put(uuid, listener);
        return 0;
    }

    public static int unregisterDevice(String uuid) {
        return devices.remove(uuid) != null ? 0 : -1;
    }

    /** A handle above 0 on success; always -1 here, as there is no engine to link with. */
    public static int openConnection(String uuid, String user, String password, int retries) {
        return -1;
    }

    public static int closeConnection(int handle) {
        return -1;
    }

    public static int registerConnectionCallback(int handle, ExtraArgs extraArgs) {
        return -1;
    }

    public static int callAction(int handle, int key, HLBasicValue[] inValues, int priority, ExtraArgs extraArgs) {
        return -1;
    }

    public static int registerNotify(int handle, int key, ExtraArgs extraArgs) {
        return -1;
    }
}
