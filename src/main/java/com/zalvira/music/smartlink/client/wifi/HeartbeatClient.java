/*
 * Keeps a one-per-second TCP heartbeat with a device, using the state, handler and stream helpers
 * it inherits. openHeartbeatConnection strips any port from the address and connects on a
 * background thread. On success it marks the state connected and posts a delayed message whose
 * handler starts the receive thread. Each pass of that thread sends the request, arms a receive
 * timer, reads the reply and cancels the timer. A failed write or read, or the timer firing,
 * closes the socket through the handler and notifies the listener.
 */
package com.zalvira.music.smartlink.client.wifi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class HeartbeatClient extends HeartbeatService {

    /**
     * Created on first use; HlWifiTask.read asks this shared instance whether the heartbeat timed
     * out.
     */
    private static HeartbeatClient mInstance = null;

    private final String TAG = "HeartbeatClient";

    private String mHost;
    private int mTimeOut = 5000;

    public static HeartbeatClient getInstance() {
        if (mInstance == null) {
            mInstance = new HeartbeatClient();
        }
        return mInstance;
    }

    public HeartbeatClient() {
    }

    @Override
    public void startReceiveThread() {
        ReceiveThread receiveThread = new ReceiveThread();
        receiveThread.start();
    }

    public class ReceiveThread extends Thread {

        int testCount = 40;

        @Override
        public void run() {
            printLog("ReceiveThread start");

            // Checked once per pass, so a state change from closeSocket takes effect only after
            // the current write, read and sleep finish.
            while (mState_Current == STATE_CONNECTED) {

                long startTime = System.currentTimeMillis();

                int writeState = write();
                // The socket has no read timeout, so this timer is what cuts off a read blocked
                // longer than five seconds, by closing the socket from the handler.
                startTimeoutTimied();
                // -4: no link
                if (writeState == -4) {
                    Log.e(TAG, "Write error, socket is disconnected.");
                    notifyTimeout();
                    return;
                }
                printLog("write, use time: " + (System.currentTimeMillis() - startTime));


                int readState = read();
                // Cancelled before the result is checked; a failed read then posts its own
                // immediate timeout instead.
                closeTimeoutTimied();
                if (readState == -4) {
                    Log.e(TAG, "Read error, socket is disconnected.");
                    notifyTimeout();
                    return;
                }
                printLog("read, use time: " + (System.currentTimeMillis() - startTime));


                try {
                    // 每隔1秒执行一次
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Log.e(TAG, "ReceiveThread state:" + mState_Current + ", exit thread.");
        }
    }

    private boolean connect() {
        boolean result = false;

        try {
            mSocket = new Socket();
            // Uses the inherited port 4002; any failure leaves result false and only prints the
            // exception.
            mSocket.connect(new InetSocketAddress(mHost, mPort), mTimeOut);
            mSocket.setKeepAlive(true);
            mSocket.setSoTimeout(0);
            mSocket.setTcpNoDelay(true);
            mSocket.setSendBufferSize(1024 * 1000);
            mSocket.setReceiveBufferSize(1024 * 1000);
            mOutStream = mSocket.getOutputStream();
            mInStream = mSocket.getInputStream();
            result = true;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getHostByIp(String ip) {
        if (ip.contains(":")) {
            String[] s = ip.split(":");
            if (! TextUtils.isEmpty(s[0])) {
                ip = s[0];
            }
        }
        return ip;
    }

    public void openHeartbeatConnection(final String address) {
        mState_Current = STATE_CONNECTING;

        mHost = getHostByIp(address);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = connect();
                if (result) {
                    Log.e(TAG, "open Heartbeat connect success.");
                    mState_Current = STATE_CONNECTED;
                    // Needs init to have created mHandler; HandlerCallback starts the receive
                    // thread when this message arrives about a second later.
                    mHandler.sendEmptyMessageDelayed(CONNECTED_SUCCESS, 1000);
                } else {
                    Log.e(TAG, "open Heartbeat connect Failed.");
                    mState_Current = STATE_DISCONNECTED;
                    mState_Failed = REASON_FAILED_CONNECT_FAILED;
                }
            }
        }).start();
    }

    @Override
    public void closeHeartbeatConnection() {
        super.closeHeartbeatConnection();
    }

    @Override
    public void init(Context context) {
        super.init(context);

        mSendDataBytes= HL_WIFI_HB_REQUEST.getBytes();
        mSendDataBytesLength = mSendDataBytes.length;
        mReceiveCompareString = HL_WIFI_HB_RESPONSE;
    }
}
