/*
 * Holds the shared connection state, socket streams and a message handler that subclasses use to
 * run a fixed-size request and reply heartbeat. The handler turns a connect-success message into
 * startReceiveThread and a receive-timeout message into closeHeartbeatConnection. That method
 * cancels the timer, closes the streams and socket, and calls the listener. startTimeoutTimied and
 * closeTimeoutTimied bracket each read, so a reply missing for five seconds ends the connection.
 * init must run before any handler method, and the current and failure state fields are read and
 * written from several threads.
 */
package com.zalvira.music.smartlink.client.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class HeartbeatService {

    private final String TAG = "HeartbeatService";
    protected boolean DEBUG = true;

    protected final int STATE_DISCONNECTED = 0;
    protected final int STATE_CONNECTING = 1;
    protected final int STATE_CONNECTED = 2;

    protected final int REASON_FAILED_UNDEFINED = 3;
    protected final int REASON_FAILED_CONNECT_FAILED = 4;
    protected final int REASON_FAILED_RECEIVE_TIMEOUT = 5;

    /**
     * Current holds one of the three STATE values and Failed one of the REASON values; together
     * they tell a receive timeout apart from other disconnects.
     */
    protected int mState_Current 	= STATE_DISCONNECTED;
    protected int mState_Failed 	= REASON_FAILED_UNDEFINED;


    protected int mPort = 4002;
    protected Socket mSocket;
    protected OutputStream mOutStream;
    protected InputStream mInStream;

    protected byte[] mSendDataBytes;
    protected int mSendDataBytesLength;
    protected String mReceiveCompareString;

    protected final String HL_WIFI_HB_REQUEST = "HLREQ: HEARTBEAT";
    protected final String HL_WIFI_HB_RESPONSE = "HLRSP: TAEBTRAEH";


    /**
     * Both heartbeat strings are exactly 16 characters, matching this read size.
     */
    protected final int HL_WIFI_HB_PACKAGE_LEN = 16;

    protected final int CONNECTED_SUCCESS = 1;
    protected final int RECEIVE_TIMEOUT = 2;

    /**
     * Milliseconds a reply may take before the receive-timeout message fires.
     */
    protected long RECEIVE_TIMEOUT_TINE = 5 * 1000;

    protected Context mContext;
    protected Handler mHandler;

    private HeartbeatListener mHeartbeatListener;

    private void initHandler() {
        // On a non-main thread a looper is prepared and Looper.loop then runs that thread's
        // message queue until it quits; on the main thread the handler binds to the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // 当前非主线程。（如新开的独立线程）
            Looper.prepare();
            mHandler = new Handler(Looper.myLooper(), new HandlerCallback());
            Looper.loop();
        } else {
            mHandler = new Handler(new HandlerCallback());
        }
    }

    public class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case CONNECTED_SUCCESS:
                    startReceiveThread();
                    break;
                case RECEIVE_TIMEOUT: {
                    Log.e(TAG, "Receive timeout, close socket.");
                    // The reason is recorded before closing so that isHeartbeatTimeout reports
                    // true afterwards.
                    mState_Failed = REASON_FAILED_RECEIVE_TIMEOUT;
                    closeHeartbeatConnection();
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    }

    public abstract void startReceiveThread();

    private int write(byte[] sendBytes, int length) {
        int writeLength = 0;

        try {
            mOutStream.write(sendBytes, 0, length);
            mOutStream.flush();

            // Returns the length on success, -4 on an I/O failure and 0 when the stream is null.
            writeLength = length;
        } catch (IOException e) {
            e.printStackTrace();
            // -4: no link
            writeLength = -4;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return writeLength;
    }

    public int write() {
        return write(mSendDataBytes, mSendDataBytesLength);
    }

    public int read() {
        // -4: no link
        int receiveBytesLength = -4;

        try {
            byte[] buffer = new byte[HL_WIFI_HB_PACKAGE_LEN];
            // Decodes the whole 16-byte buffer, so a short read leaves zero bytes in the tail. The
            // string then differs from the expected reply and the method returns -4, just as for a
            // wrong reply or end of stream.
            int len = mInStream.read(buffer, 0, HL_WIFI_HB_PACKAGE_LEN);
            String readMessage = new String(buffer);
            printLog("ReceiveThread length:" + len + " read " + readMessage);
            if (readMessage.equals(mReceiveCompareString)) {
                receiveBytesLength = len;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return receiveBytesLength;
    }

    public boolean closeSocket() {
        printLog("Close socket.");
        // Setting the state first makes the receive loop stop at its next check.
        mState_Current = STATE_DISCONNECTED;
        try {
            if (mInStream != null) {
                mInStream.close();
                mInStream = null;
            }
            if (mOutStream != null) {
                mOutStream.close();
                mOutStream = null;
            }
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }


    public boolean isHeartbeatConnected() {
        // True while connecting as well as when connected.
        return mState_Current != STATE_DISCONNECTED;
    }

    public boolean isHeartbeatTimeout() {
        return (mState_Current == STATE_DISCONNECTED && mState_Failed == REASON_FAILED_RECEIVE_TIMEOUT);
    }


    /**************************	超时判断		***************************/

    /**
     * 准备重连设备
     */
    public void prepare() {
        // Clears the receive-timeout reason, so isHeartbeatTimeout turns false and HlWifiTask.read
        // stops returning -4 early.
        mState_Current = STATE_CONNECTING;
        mState_Failed = REASON_FAILED_UNDEFINED;
    }


    public void closeHeartbeatConnection() {
        closeTimeoutTimied();
        closeSocket();
        if (mHeartbeatListener != null) {
            mHeartbeatListener.onDisconnect();
        }
    }

    /**
     * 重置接收超时检测
     */
    public void startTimeoutTimied() {
        // Each call queues another delayed message; closeTimeoutTimied removes every pending one
        // at once.
        mHandler.sendEmptyMessageDelayed(RECEIVE_TIMEOUT, RECEIVE_TIMEOUT_TINE);
    }

    /**
     * 关闭接收超时检测
     */
    public void closeTimeoutTimied() {
        if (mHandler.hasMessages(RECEIVE_TIMEOUT)) {
            mHandler.removeMessages(RECEIVE_TIMEOUT);
        }
    }

    /**
     * 发出接收超时的消息
     */
    public void notifyTimeout() {
        mHandler.sendEmptyMessage(RECEIVE_TIMEOUT);
    }

    public void init(Context context) {
        mContext = context;
        initHandler();
    }

    public void setHeartbeatListener(HeartbeatListener heartbeatListener) {
        this.mHeartbeatListener = heartbeatListener;
    }

    public interface HeartbeatListener {
        void onDisconnect();
    }

    public void printLog(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
