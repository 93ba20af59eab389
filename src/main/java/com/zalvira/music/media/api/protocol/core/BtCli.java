/*
 * Client side of a classic Bluetooth RFCOMM link to one bonded device. connect opens the socket,
 * read and write then move raw bytes over it, and close releases it. The device and service UUID
 * come from the constructor or the setters and are read only when connect builds a new socket.
 * read and write return 0 after an IO error and -1 when no socket exists, and read also passes
 * through -1 at end of stream.
 */
package com.zalvira.music.media.api.protocol.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.zalvira.music.media.api.protocol.core.base.Util;

import androidx.annotation.RequiresPermission;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BtCli {

    public static final UUID CLIENT_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private UUID mBluetoothUuid;

    public BtCli(BluetoothDevice device, UUID bluetoothUuid) {
        mDevice = device;
        mBluetoothUuid = bluetoothUuid;
    }

    /**
     * Always returns true, even when closing throws; in that case the field is not cleared,
     * because the assignment to null comes after close().
     */
    public boolean close() {
        System.out.println("###close() ");
        try {
            if(mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    public boolean connect() {
        System.out.println("###connect()");
        // A socket that is already connected is reused, so repeated calls cost nothing; a socket
        // that exists but is not connected is replaced below.
        if(mSocket != null) {
            if(mSocket.isConnected()) {
                return true;
            }
        }

        boolean result = false;
        int devbondstatue = mDevice.getBondState();
        Log.d("###", "connect() mDevice.getBondState() :" + devbondstatue);
        // Only bonded devices are tried; any other bond state returns false without creating a
        // socket.
        if (devbondstatue != BluetoothDevice.BOND_BONDED) {
            Log.e("BtCli", "连接失败: 设备未配对！");
            return result;
        }

        try {
            Log.d("BtCli", "UUID: " + mBluetoothUuid + ", 设备地址: " + mDevice.getAddress());
            // First attempt: an insecure RFCOMM socket for the configured UUID, where connect()
            // blocks until it either connects or throws.
            mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(mBluetoothUuid);
            if (mSocket != null) {
                mSocket.connect();
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 回退到通过反射创建的 RFCOMM 通道 1
            try {
                // If the reflective call or its connect also fails, result stays false and this
                // method tries to close the socket from that attempt.
                Method m = mDevice.getClass().getMethod("createRfcommSocket", int.class);
                mSocket = (BluetoothSocket) m.invoke(mDevice, 1);
                mSocket.connect();
                result = true;
            } catch (Exception ex) {
                try {
                    mSocket.close();
                } catch (Exception eex) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads at most len bytes into buffer starting at offset 0, blocking until data is available.
     */
    public int read(byte[] buffer, int len) {
        System.out.println("###read() len:" + len);
        int result = 0;
        try {
            result = mSocket.getInputStream().read(buffer, 0, len);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException nullE) {
            nullE.printStackTrace();
            result = -1;
        }
        return result;
    }

    public void setBluetoothUuid(UUID bluetoothUuid) {
        mBluetoothUuid = bluetoothUuid;
    }

    public void setDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public int write(byte[] buffer, int len) {

        System.out.println("###write len:" + len + " ,data:"+ Util.bytes2HexStr(buffer));

        try {
            mSocket.getOutputStream().write(buffer, 0, len);
            mSocket.getOutputStream().flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A Broken pipe message means the link has dropped, so the socket is closed and
            // cleared and the next connect() builds a new one.
            if(e.getMessage() != null && e.getMessage().contains("Broken pipe")) { //连接已断开
                close();
            }
            len = 0;
        } catch (NullPointerException nullE) {
            nullE.printStackTrace();
            len = -1;
        }
        return len;
    }
}
