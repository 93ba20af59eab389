// Stand-in for the LHDC codec library's Java side (its native part, liblhdc, and the LHDC Bluetooth
// headphones it talks to can't be had): a device stand-in that lets the code run. No LHDC device is
// ever connected, so the status stays Disconnected and commands for a device are dropped; messages
// that the JNI layer sends are handed to the registered callback as their events.
package com.syrafen.lhdclib;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public class LHDCLib {
    public enum Events { StatusChanged, VolumeUpdated, DeviceInfoUpdated, RequestData, ButtonNotify }

    public enum LHDCStatus { Disconnected, Connected, SessionOpened, StreamStarted }

    public enum Keys { BTDevice, StreamState, VolumeValue, DataSize, ButtonCode }

    public enum LHDCLibMassage {
        SessionOpenSuccess, VolumeUpdated, StreamStatusChanged, ButtonNotify, TestResultNotify,
        AllowFrameSizeUpdate, AllowBufferSizeUpdated, ResetStream, FileTransferEnd
    }

    public interface LHDCLibEventNotify {
        void StreamEventNotify(Events events, Bundle info);
    }

    private static LHDCLib sLib;
    private final CopyOnWriteArrayList<LHDCLibEventNotify> mCallbacks = new CopyOnWriteArrayList<>();

    private LHDCLib() {
    }

    public static synchronized void init(Context context) {
        if (sLib == null) {
            sLib = new LHDCLib();
        }
    }

    /** The library set up by init, or null before it. */
    public static synchronized LHDCLib sharedLib() {
        return sLib;
    }

    public void setEventCallback(LHDCLibEventNotify callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeEventCallback(LHDCLibEventNotify callback) {
        mCallbacks.remove(callback);
    }

    /** A session needs a connected device; none ever is. */
    public void openSession(String protocol) {
    }

    public void closeSession() {
    }

    public void queryDeviceInfo() {
    }

    public void getVolume() {
    }

    public void setVolume(int volume) {
    }

    public void startStream(LHDCConf conf) {
    }

    public void stopStream() {
    }

    public void writeStream(byte[] data, int length) {
    }

    public void writeCmd(byte[] cmd) {
    }

    /** A message from the JNI layer: volume and button notices reach the callbacks as their events. */
    public void sendMessage(LHDCLibMassage message, Bundle data) {
        Bundle info = new Bundle();
        Events event;
        switch (message) {
            case VolumeUpdated:
                event = Events.VolumeUpdated;
                info.putInt(Keys.VolumeValue.toString(), firstInt(data));
                break;
            case ButtonNotify:
                event = Events.ButtonNotify;
                info.putInt(Keys.ButtonCode.toString(), firstInt(data));
                break;
            default:
                return;
        }
        for (LHDCLibEventNotify callback : mCallbacks) {
            callback.StreamEventNotify(event, info);
        }
    }

    private static int firstInt(Bundle data) {
        for (String key : data.keySet()) {
            return data.getInt(key);
        }
        return 0;
    }
}
