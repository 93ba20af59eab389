/*
 * Owns one TCP socket to a device and offers blocking read and write calls that report failures as
 * return codes instead of exceptions. connect must succeed before read or write reach the streams.
 * close releases them so that connect can be called again. Reads first consult the heartbeat
 * singleton, so a link whose heartbeat timed out fails at once.
 */
package com.zalvira.music.smartlink.client.wifi;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;

public class HlWifiTask {
	private static final String TAG = "HlWifiTask";
	private boolean DEBUG = false;
	
	private Context mContext;
	private ExecutorService mExecutorService;
	
	private String mHost;
	private int mPort;
	private int mTimeOut;
	
	private Socket mSocket;
	private OutputStream mOutStream;
	private InputStream mInStream;

	public HlWifiTask(Context context, String host, int port, int timeOut) {
		mContext = context;
		mHost = host;
		mPort = port;
		mTimeOut = timeOut;
	}

	private void printLog(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public boolean close() {
		printLog("Close connecting.");
		// With DEBUG on, an unthrown exception's stack trace shows who called close; connect does
		// the same.
		if (DEBUG) {
			new Exception().printStackTrace();
		}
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

	public boolean connect() {
		printLog("Connect start");
		if (DEBUG) {
			new Exception().printStackTrace();
		}
		boolean result = false;

		try {
			mSocket = new Socket();
			// The timeout is the one given by the caller, 2500 ms from HlWifiManager; reads
			// afterwards have no timeout.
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

	public int read(byte[] buf, int length) {
		// Only a disconnect caused by a receive timeout counts here; a heartbeat that is merely
		// closed or never opened lets the read go ahead.
		boolean timeout = HeartbeatClient.getInstance().isHeartbeatTimeout();
		if (timeout) {
			printLog("Heart beat disconnect, return HL_EC_NO_LINK. ");
			// -4: HL_EC_NO_LINK
			return -4;
		}

		int len = 0;

		try {
			// Returns the bytes read, -1 at end of stream, -4 on a socket error such as a closed
			// socket, and 0 on any other failure, including a missing stream.
			len = mInStream.read(buf, 0, length);
			
			printLog("read() len:" + length + ", r:" + len + ", " + Arrays.toString(buf));

		} catch (SocketException e) {
			e.printStackTrace();
			len = -4;
		} catch (IOException e) {
			e.printStackTrace();
			len = 0;
		} catch (NullPointerException e) {
			e.printStackTrace();
			len = 0;
		} catch (Exception e) {
			e.printStackTrace();
			len = 0;
		}
		
		return len;
	}
	
	public int write(byte[] sendBytes, int length) {
		int writeLength = 0;

		try {
			mOutStream.write(sendBytes, 0, length);
			mOutStream.flush();
			// Returns the length on success, -4 on an I/O failure and 0 when the stream is null.
			writeLength = length;
		} catch (IOException e) {
			e.printStackTrace();
			// -4: HL_EC_NO_LINK
			writeLength = -4;
		} catch (NullPointerException e) {
			e.printStackTrace();
			writeLength = 0;
		}
		
		return writeLength;
	}
}
