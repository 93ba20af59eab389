/*
 * Listens for one incoming RFCOMM Bluetooth connection on a background thread and hands the
 * accepted socket to a BtSocketThread that serves the client. startAdvertise starts the listener,
 * which opens the server socket, blocks in accept, replaces any earlier socket thread and passes
 * it the stored callback before starting it. stopAdvertise cancels the socket thread, then closes
 * the server socket. The callback must be set before a client connects for the socket thread to
 * receive it.
 */
package com.zalvira.music.smartlink.server.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.zalvira.music.smartlink.server.SmartLinkServerWorker;

import java.io.IOException;
import java.util.UUID;

public class BtServer {
	public static final String TAG = "BtServer";
	private BtSocketThread btSocketThread;
	private BtThread btThread;
	private BluetoothAdapter btAdapter;
	private BluetoothServerSocket btServerSocket;
	SmartLinkServerWorker.SmartLinkCallBack mCallBack;
	/**
	 * 蓝牙传输使用UUID
	 */
	protected static final UUID CLIENT_UUID = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public BtServer() {
		btAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * 开启广播
	 */
	public void startAdvertise() {
		// A Thread can be started only once, so a finished listener is replaced by a new one, and
		// a still-running listener is left alone rather than started twice.
		if (btThread == null || btThread.getState() == Thread.State.TERMINATED) {
			btThread = new BtThread();
		}
		if (btThread.getState() == Thread.State.NEW) {
			btThread.start();
		}
	}

	/**
	 * 停止广播
	 */
	public void stopAdvertise() {
		// Closing the listening socket in the second step is what makes a pending accept in
		// BtThread throw and end.
		if (btSocketThread != null) {
			btSocketThread.cancelThread();
			btSocketThread = null;
		}
		if (btThread != null) {
			btThread.cancelThread();
			btThread = null;
		}
	}

	public BtSocketThread getBtServerThread() {
		return btSocketThread;
	}

	public void sendDataToClient(byte[] data) {
		if (btSocketThread != null && !btSocketThread.getIsCancel()) {
			btSocketThread.sendDataToClient(data);
		}
	}

	/**
	 * Returns false both when the device has no Bluetooth adapter and when it is switched off.
	 */
	public static boolean isEnableBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			return false;
		}
		return true;
	}

	public void setSmartLinkCallback(SmartLinkServerWorker.SmartLinkCallBack observer) {
		this.mCallBack = observer;
	}

	class BtThread extends Thread {
		public void cancelThread() {
			if (btServerSocket == null) {
				return;
			}
			try {
				btServerSocket.close();
				btServerSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void run() {
			try {
				btServerSocket = btAdapter.listenUsingRfcommWithServiceRecord(
						"TelroTraServer", CLIENT_UUID);
				// Blocks until a client connects; each run accepts just one connection and then
				// the thread ends.
				BluetoothSocket acceptedSocket = btServerSocket.accept();
				if (btSocketThread == null) {
					btSocketThread = new BtSocketThread(acceptedSocket);
				} else {
					// The previous client thread is cancelled first, so only the newest connection
					// is served.
					btSocketThread.cancelThread();
					btSocketThread = new BtSocketThread(acceptedSocket);
				}
				btSocketThread.setSmartLinkCallback(mCallBack);
				btSocketThread.start();

				Log.i(TAG, "Socket accept Success!");
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "Socket accept fail!");
				// If opening the listening socket fails, the field is still null and nothing is
				// reported; an accept failure reports code 1 unless cancelThread has already
				// cleared the field.
				if (btServerSocket != null) {
					if (mCallBack != null)
						mCallBack.onError(1);
				}
			}
		}
	}
}
