package com.zalvira.music.smartlink.server.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.zalvira.music.smartlink.server.BleServer;
import com.zalvira.music.smartlink.server.SmartLinkServerWorker;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * The BLE transport of the plain smart link protocol: the GATT peripheral of BleServer, with a
 * thread that reads what a controller writes, joins its frames and hands each packet to
 * SmartLinkServerWorker. A controller (BleManager) sends a packet as a header {0x10, 1, count,
 * type} and then count chunks {length, index, data...}, where length counts the index byte too.
 */
public class BLEPeripheral extends BleServer {
    private static final String TAG = "BLEPeripheral";

    private SmartLinkServerWorker.SmartLinkCallBack mCallBack;
    private volatile Thread mReader;

    public void setSmartLinkCallback(SmartLinkServerWorker.SmartLinkCallBack callBack) {
        mCallBack = callBack;
    }

    public static boolean isEnableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public int init(Context context) {
        int ret = super.init(context);
        if (ret > 0 && mReader == null) {
            mReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLoop();
                }
            }, TAG);
            mReader.start();
        }
        return ret;
    }

    /** Stops taking packets; the advertising itself ends with close(). */
    public void stopAdvertise() {
        Thread reader = mReader;
        mReader = null;
        if (reader != null) {
            reader.interrupt();
        }
    }

    public void sendDataToClient(byte[] data) {
        write(data, data.length);
    }

    private void readLoop() {
        byte[] buffer = new byte[512];
        byte[] pending = new byte[0];
        while (mReader == Thread.currentThread()) {
            if (!mConnected) {
                listen();
                pending = new byte[0];
                continue;
            }
            int len = read(buffer, buffer.length);
            if (len <= 0) {
                continue;
            }
            byte[] joined = Arrays.copyOf(pending, pending.length + len);
            System.arraycopy(buffer, 0, joined, pending.length, len);
            pending = takePackets(joined);
        }
    }

    /** Hands each whole packet in data to the worker; returns the bytes of an unfinished one. */
    private byte[] takePackets(byte[] data) {
        int start = 0;
        while (data.length - start >= 4) {
            if (data[start] != 0x10) {
                Log.e(TAG, "not a frame header: " + data[start]);
                return new byte[0];
            }
            int count = data[start + 2] & 0xFF;
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            int index = start + 4;
            for (int i = 0; i < count; i++) {
                if (index >= data.length) {
                    return Arrays.copyOfRange(data, start, data.length);
                }
                int chunk = data[index] & 0xFF;
                if (index + 1 + chunk > data.length) {
                    return Arrays.copyOfRange(data, start, data.length);
                }
                packet.write(data, index + 2, chunk - 1);
                index += 1 + chunk;
            }
            start = index;
            SmartLinkServerWorker.SmartLinkCallBack callBack = mCallBack;
            if (callBack != null && SmartLinkServerWorker.AnalysisAndBroadcast(packet.toByteArray(), callBack) == 0) {
                SmartLinkServerWorker.checkProtocolType(callBack);
            }
        }
        return Arrays.copyOfRange(data, start, data.length);
    }
}
