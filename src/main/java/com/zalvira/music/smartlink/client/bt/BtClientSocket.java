/*
 * Runs as a thread that opens an RFCOMM socket to one Bluetooth device, broadcasts success or
 * interruption to the app, and then hands the input stream to a ReceiveThread. Outgoing messages
 * pass through a one-at-a-time gate: SendMessageToServer writes at once only when mReady is set
 * and the queue is empty, and otherwise queues the message. The receive thread calls actionDone
 * and then processNextAction after each handled reply, which releases the next queued message.
 * closeSocket and reConnect set isCancel, which the receive loop checks to stop. start() must run
 * before any send, because os and in are assigned only in run.
 */
package com.zalvira.music.smartlink.client.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class BtClientSocket extends Thread {

    public static final String TAG = "BtClientSocket";
    Context mContext;
    private BluetoothDevice device;

    //connect related
    public BluetoothSocket socket;
    OutputStream os=null;
    InputStream in = null;

    //receive thread related
    Thread recvThread  = null;
    /**
     * Set by closeSocket and reConnect and never cleared in this class, so once the receive loop
     * has stopped this instance does not read again.
     */
    boolean isCancel = false;
    /**
     * The manager registers its receiver for exactly these two action strings.
     */
    public static final String Bluetooth_Connect_Interrupt = "Bluetooth_Connect_Interrupt";
    public static final String Bluetooth_Connect_Success = "Bluetooth_Connect_Success";

    //operate related
    private LinkedList<byte[]> actionList = new LinkedList<>();

    protected static final UUID CLIENT_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * True while no sent message is waiting for its reply; it starts true so the first message
     * goes out directly.
     */
    private boolean mReady = true;


    public BtClientSocket(Context context,BluetoothDevice device){
        mContext = context;
        this.device = device;
    }

    public int getMessageListSize() {
        return actionList.size();
    }

    /**
     * Returns the bytes already waiting, without blocking for more: it reads 300-byte chunks until
     * the count read reaches the available() figure taken at entry, the stream ends, or a read
     * times out. Returns null when nothing was waiting, so the caller keeps polling. Example:
     * available() is 450; reads returning 300 and then 150 bring dataLen to 450, the loop exits
     * and 450 bytes are returned.
     */
    public byte[] unblockReceive() throws IOException {
        List<Byte> buffer = new ArrayList<>();
        int dataLen = 0;
        int bytes = in.available();
        int len = 0;
        byte[] bytesFromNet = new byte[300];
        while (bytes > 0) {
            // len != -1 stops the loop once the end of the stream has been seen.
            if (dataLen < bytes && len != -1) {
                try {
                    len = in.read(bytesFromNet, 0, bytesFromNet.length);
                } catch (SocketTimeoutException e) {
                    break;
                }
                if (len != -1) {
                    for (int i = 0; i < len; i++) {
                        buffer.add(bytesFromNet[i]);
                    }
                    dataLen += len;
                }
            } else {
                break;
            }
        }
        if (buffer.size() >= 1) {
            byte[] data = new byte[buffer.size()];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) buffer.get(i);
            }

            return data;
        }
        return null;
    }

    /**
     * Closes the output stream, then the socket, nulling each so that a repeated call skips them;
     * if a close throws, isCancel is left as it was.
     */
    public void closeSocket() {
        try {
            if (os != null){
                os.close();
                os = null;
            }
            if (socket != null){
                socket.close();
                socket = null;
            }
            isCancel = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the link and all pending messages, then broadcasts the interrupt action so BtManager
     * releases this instance and reports the disconnect.
     */
    final void reConnect(String info){
        Log.i(TAG,info);
        closeSocket();
        actionList.clear();
        isCancel = true;
        SendActionToReceiver(Bluetooth_Connect_Interrupt);
    }

    private void SendActionToReceiver(String action_interrupt) {
        Intent intent = new Intent();
        intent.setAction(action_interrupt);
        mContext.sendBroadcast(intent);
    }

    /**
     * The isEmpty check keeps the order of messages: a new message never goes out ahead of queued
     * ones, even when the gate is open.
     */
    public void SendMessageToServer(byte[] message) {
        synchronized (this) {
            if (mReady && actionList.isEmpty()) {
                mReady = false;
                send(message);
                Log.e(TAG,"execute : " + new String(message));
            } else {
                Log.e(TAG,"offer : " + new String(message));
                actionList.offer(message);
            }
        }
    }

    final void actionDone() {
        synchronized (this) {
            mReady = true;
        }
    }

    /**
     * Sends the head of the queue and closes the gate; with an empty queue it opens the gate, so
     * the next SendMessageToServer is written directly.
     */
    final void processNextAction() {
        synchronized (this) {
            byte[] nextAction = actionList.poll();
            if (nextAction != null) {
                mReady = false;
                send(nextAction);
                Log.e(TAG,"processNextAction : " + new String(nextAction));
            } else {
                mReady = true;//没有数据，那就不用等待，直接执行 Ready，这样下次发送数据的时候runble才能执行
                Log.e(TAG,"processNextAction fail : data null!");
            }
        }
    }

    /**
     * Reading buffer[2] needs at least three bytes. A message whose byte at index 2 is 17 reopens
     * the gate right after the write instead of waiting for the receive thread. Exceptions are
     * only logged and leave mReady false.
     */
    private void send(byte[] buffer) {
        try {
            if (socket != null && socket.isConnected()) {
                os.write(buffer);
                os.flush();
                if (buffer[2] == 17){
                    actionDone();
                }
            }else {
                reConnect("连接中断！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"发送失败！");
        }
    }

    /**
     * connect() blocks until it succeeds or fails. The streams are assigned before the success
     * broadcast and before ReceiveThread starts, because that thread reads in straight away. On
     * failure, reConnect broadcasts the interrupt action.
     */
    @Override
    public void run() {
        try {
            socket = device.createRfcommSocketToServiceRecord(CLIENT_UUID);

            socket.connect();

            os = socket.getOutputStream();
            in = socket.getInputStream();
            SendActionToReceiver(Bluetooth_Connect_Success);
            actionList.clear();
            recvThread = new ReceiveThread(this);
            recvThread.start();
        } catch (IOException e) {
            e.printStackTrace();
            reConnect("网络连接超时！");
            closeSocket();
        }
    }


    /**
     * Copies len bytes starting at srcPos; len 0 gives an empty array.
     */
    final byte[] readDataLen(byte[] data, int srcPos, int len){
        return Arrays.copyOfRange(data, srcPos, srcPos + len);
    }
}
