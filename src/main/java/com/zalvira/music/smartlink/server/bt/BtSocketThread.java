/*
 * Carries one Bluetooth link: the run loop polls the input, rebuilds whole frames from chunks and
 * passes each to SmartLinkServerWorker.AnalysisAndBroadcast, while sendDataToClient writes
 * outgoing frames on the caller's thread through a queue guarded by this object's monitor. Frames
 * begin with an 8-byte header whose bytes 4 to 7 hold the body length. mCallBack is used without a
 * null check, so setSmartLinkCallback belongs before start or the first send.
 */
package com.zalvira.music.smartlink.server.bt;

import android.bluetooth.BluetoothSocket;

import com.zalvira.music.smartlink.common.ByteTools;
import com.zalvira.music.smartlink.server.SmartLinkServerWorker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class BtSocketThread extends Thread {

	public static final String TAG = "BtSocketThread";
	/**
	 * Volatile so the run loop sees cancelThread clear these fields.
	 */
	private volatile BluetoothSocket socket = null;
	private volatile InputStream in = null;
	private OutputStream out = null;
	SmartLinkServerWorker.SmartLinkCallBack mCallBack;
	private LinkedList<byte[]> sendList = new LinkedList<byte[]>();
	/**
	 * True when no write is in flight; read and changed only while holding this object's monitor.
	 */
	private boolean mReady = true;
	private volatile boolean isCancel = false;

	public BtSocketThread(BluetoothSocket socket) {
		setBluetoothSocket(socket);
	}

	/**
	 * Also clears isCancel, so a cancelled thread object can take a new socket; stream errors are
	 * only printed.
	 */
	public void setBluetoothSocket(BluetoothSocket socket) {
		isCancel = false;
		this.socket = socket;
		try {
			in = this.socket.getInputStream();
			out = this.socket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void cancelThread() {
		isCancel = true;
		if (sendList != null) {
			sendList.clear();
		}
		try {
			if (in != null) {
				in.close();
				in = null;
			}
			if (out != null) {
				out.close();
				out = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean getIsCancel() {
		return isCancel;
	}

	/**
	 * Returns null when available() reports nothing, so it never waits for data; otherwise reads
	 * 1024-byte blocks until at least the count seen at entry, so 1500 waiting bytes take two or
	 * more reads.
	 */
	private byte[] unblockReceive() throws IOException {
		List<Byte> readByte = new ArrayList<Byte>();
		// Local copy so cancelThread nulling the field cannot cause a null dereference mid-read.
		InputStream in = this.in;
		if (in == null) {
			throw new IOException("Stream closed");
		}

		int temp = 0;
		int availableByte = in.available();
		int byte_read = 0;
		byte[] buff_read = new byte[1024];
		while (availableByte > 0 && byte_read < availableByte && temp != -1) {
			try {
				temp = in.read(buff_read, 0, buff_read.length);
			} catch (SocketTimeoutException e) {
				mCallBack.onError(1);
				break;
			}
			if (temp != -1) {
				for (int i = 0; i < temp; i++) {
					readByte.add((byte) buff_read[i]);
				}
				byte_read += temp;
			}
		}
		if (readByte.size() >= 1) {
			byte[] result = new byte[readByte.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = readByte.get(i);
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Runs only with the monitor held, so after each write it marks ready and sends the next
	 * queued frame, draining the queue on the caller's thread.
	 */
	private void send(byte[] data) {
		if (socket != null) {
			try {
				if (data != null) {
					out.write(data);
					out.flush();
					// When byte 2 is 0x12 the next queued frame waits 200 ms; 0x13 calls
					// onDiconnect after the write.
					if(data[2] == 0x12){
						Thread.sleep(200);
					}else if(data[2] == 0x13){
						mCallBack.onDiconnect();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				mCallBack.onError(1);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
			actionDone();
			processNextAction();
		}
	}

	public void sendDataToClient(byte[] data) {
		synchronized (this) {
			// Writing at once only when idle with nothing queued keeps frames in order; the caller
			// stays blocked until the queue empties, pauses included.
			if (mReady && sendList.isEmpty()) {
				mReady = false;
				send(data);
			} else {
				sendList.offer(data);
			}
		}
	}

	private void actionDone() {
		synchronized (this) {
			mReady = true;
		}
	}

	private void processNextAction() {
		synchronized (this) {
			byte[] data = sendList.poll();
			if (data != null && mReady) {
				mReady = false;
				send(data);
			} else {
				mReady = true;
			}
		}
	}

	// 返回值为3时数据不完整，需与下次接收的数据拼接；为2时包含多个数据包，需逐个拆分
	@Override
	public void run() {
		byte[] recevieByte = null;
		int frag = 0;
		while (isCancel == false) {
			try {

				BluetoothSocket s = socket;
				if (s != null && s.isConnected()) {
					byte[] temp = unblockReceive();
					if (temp == null) {
						Thread.sleep(0);
						continue;
					}
					// After a complete result the chunk starts a new frame; after 3 it is appended
					// to the held bytes.
					if (frag == 0) {
						recevieByte = temp;
					} else if (frag == 3) {
						int arrayLenghth = recevieByte.length;
						recevieByte = Arrays.copyOf(recevieByte, arrayLenghth
								+ temp.length);
						for (int i = 0; i < temp.length; i++) {
							recevieByte[i + arrayLenghth] = temp[i];
						}
					}
					frag = SmartLinkServerWorker.AnalysisAndBroadcast(recevieByte, mCallBack);
					if (frag == 0) {
						SmartLinkServerWorker.checkProtocolType(mCallBack);
					} else if (frag == 3) {
						// 保留数据，等待下次接收拼接
					} else if (frag == 2) {
						// Splits frames off the front: 30 bytes with length 10 in bytes 4 to 7
						// give an 18-byte frame and a 12-byte remainder, which is split again.
						boolean partial = false;
						do {
							if (recevieByte.length < 8) {
								partial = true;
								break;
							}
							byte[] bodyLen = readDataLen(recevieByte, 4, 4);
							int len = (int) ByteTools.fourBytes2Long(bodyLen);
							// A negative length drops the rest; one longer than the bytes present
							// keeps the remainder as partial, so frag becomes 3.
							if (len < 0 || len > recevieByte.length - 8) {
								partial = len >= 0;
								break;
							}
							byte[] newData = Arrays.copyOf(recevieByte, len + 8);
							recevieByte = readDataLen(recevieByte, len + 8,
									recevieByte.length - (len + 8));
							frag = SmartLinkServerWorker.AnalysisAndBroadcast(newData, mCallBack);
							// A non-zero result stops splitting, and the remainder is then
							// replaced by the next chunk.
							if (frag != 0){
								break;
							}else{
								SmartLinkServerWorker.checkProtocolType(mCallBack);
							}
						} while (recevieByte != null
								&& recevieByte.length > 0);
						frag = partial ? 3 : 0;
					} else {
						// Any other result discards the held bytes.
						frag = 0;
						recevieByte = null;
					}
				} else {
					// A missing or disconnected socket is reported and ends the thread.
					mCallBack.onError(1);
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				mCallBack.onError(1);
				break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setSmartLinkCallback(SmartLinkServerWorker.SmartLinkCallBack observer) {
		mCallBack = observer;
	}

	private byte[] readDataLen(byte[] data, int start, int len) {
		return Arrays.copyOfRange(data, start, start + len);
	}

}
