/*
 * Carries one TCP link with the same frame rebuilding and queued sending as the Bluetooth variant,
 * but each frame on the wire is followed by a 0x0a byte. send appends that byte, and run drops the
 * last byte of each chunk as the terminator, putting it back when the frame proves incomplete.
 * unblockReceive blocks on one byte when nothing is waiting, so end of stream surfaces as an error
 * that stops the loop.
 */
package com.zalvira.music.smartlink.server.wifi;

import com.zalvira.music.smartlink.common.ByteTools;
import com.zalvira.music.smartlink.server.SmartLinkServerWorker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class WifiSocketThread extends Thread {

	public static final String TAG = "WifiSocketThread";
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private LinkedList<byte[]> sendList = new LinkedList<byte[]>();
	SmartLinkServerWorker.SmartLinkCallBack mCallBack;
	private boolean mReady = true;
	private boolean isCancel = false;

	public WifiSocketThread(Socket socket) {
		setWifiSocket(socket);
	}

	public void setWifiSocket(Socket socket) {
		isCancel = false;
		this.socket = socket;
		try {
			// Both buffers are 5 MiB (5,242,880 bytes); if either setting throws, the streams are
			// not fetched.
			this.socket.setReceiveBufferSize(1024 * 1024 * 5);
			this.socket.setSendBufferSize(1024 * 1024 * 5);

			in = this.socket.getInputStream();
			out = this.socket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void cancelThread() {
		// Set before closing so the read this close interrupts returns null instead of being
		// reported as an error.
		isCancel = true;
		// 清空发送队列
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
	 * With nothing waiting it blocks on one byte: a timeout or a read failure after cancel gives
	 * null, and end of stream throws.
	 */
	public byte[] unblockReceive() throws IOException {
		List<Byte> readByte = new ArrayList<Byte>();

		int temp = 0;
		int availableByte = in.available();
		int byte_read = 0;
		byte[] buff_read = new byte[1024];
		if (availableByte == 0) {
			// available() stays 0 on a connection the controller has closed, so with nothing waiting
			// a read waits for the next byte and sees the end of stream. A link idle past the read
			// timeout stays open, and a close by cancelThread is no error.
			try {
				temp = in.read();
			} catch (SocketTimeoutException e) {
				return null;
			} catch (IOException e) {
				if (isCancel) {
					return null;
				}
				throw e;
			}
			if (temp == -1) {
				throw new IOException("closed by the controller");
			}
			readByte.add((byte) temp);
			byte_read = 1;
			// The byte already taken counts toward the total, so with 40 more waiting the loop
			// reads until byte_read reaches 41.
			availableByte = 1 + in.available();
		}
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
	 * Runs only with the monitor held, so each write is followed by the next queued frame until
	 * the queue is empty.
	 */
	private void send(byte[] data) {
		if (socket != null) {
			try {
				if (data != null) {
					// A 12-byte frame goes out as 13 bytes ending in 0x0a; the byte-2 checks below
					// use the unextended frame.
					byte[] result = Arrays.copyOf(data, data.length + 1);
					result[data.length] = 0x0a;
					out.write(result);
					out.flush();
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

	/**
	 * 发送数据
	 * 
	 * @param data
	 */
	public void sendDataToClient(byte[] data) {
		synchronized (this) {
			// Writes at once only when idle with nothing queued, keeping order; the caller blocks
			// until the queue is drained, 200 ms pauses included.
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
				if (socket != null && socket.isConnected()
						&& !socket.isClosed()) {

					byte[] temp = unblockReceive();
					if (temp == null) {
						Thread.sleep(0);
						continue;
					}
					// 接收的数据去掉最后一个字节
					if (frag == 0) {
						// Treats the chunk's last byte as the terminator, so a 13-byte chunk
						// leaves 12 bytes.
						recevieByte = Arrays.copyOf(temp, temp.length - 1);
					} else if (frag == 3) {
						int arrayLenghth = recevieByte.length;
						recevieByte = Arrays.copyOf(recevieByte, arrayLenghth
								+ temp.length - 1);
						for (int i = 0; i < temp.length - 1; i++) {
							recevieByte[i + arrayLenghth] = temp[i];
						}
					}
					frag = SmartLinkServerWorker.AnalysisAndBroadcast(recevieByte, mCallBack);
					if (frag == 0) {
						SmartLinkServerWorker.checkProtocolType(mCallBack);
					} else if (frag == 3) {
						// 补种留存字节
						recevieByte = Arrays.copyOf(recevieByte,
								recevieByte.length + 1);
						// The dropped byte ended the chunk in mid-frame, so it was data and must
						// rejoin the held bytes before the next chunk.
						recevieByte[recevieByte.length - 1] = temp[temp.length - 1];
					} else if (frag == 2) {
						// Two frames with 4-byte bodies arrive as 26 bytes, 25 after stripping;
						// the first split takes bytes 0 to 11 and the remainder starts at 13, past
						// the 0x0a, leaving the 12-byte second frame.
						boolean incomplete = false;
						do {
							if (recevieByte.length < 8) {
								incomplete = true;
								break;
							}
							byte[] bodyLen = readDataLen(recevieByte, 4, 4);
							int len = (int) ByteTools.fourBytes2Long(bodyLen);
							// A negative length drops the rest; a length past the bytes present
							// keeps the remainder for the next chunk.
							if (len < 0 || len > recevieByte.length - 8) {
								incomplete = len >= 0;
								break;
							}
							byte[] newData = Arrays.copyOf(recevieByte, len + 8);
							// Skipping len + 9 passes the frame and its 0x0a; Math.min keeps the
							// start in bounds for the last frame, whose terminator was already
							// stripped.
							recevieByte = Arrays.copyOfRange(recevieByte,
									Math.min(len + 9, recevieByte.length), recevieByte.length);
							// A non-zero result stops splitting, and the remainder is then
							// replaced by the next chunk.
							frag = SmartLinkServerWorker.AnalysisAndBroadcast(newData, mCallBack);
							if (frag != 0)
								break;
							else{
								SmartLinkServerWorker.checkProtocolType(mCallBack);
							}
						} while (recevieByte != null
								&& recevieByte.length > 0);
						if (incomplete) {
							// 补种留存字节
							recevieByte = Arrays.copyOf(recevieByte,
									recevieByte.length + 1);
							recevieByte[recevieByte.length - 1] = temp[temp.length - 1];
							frag = 3;
						} else {
							frag = 0;
						}
					} else {
						// Any other result discards the held bytes.
						frag = 0;
						recevieByte = null;
					}
				} else {
					// A closed or unconnected socket is reported and ends the thread.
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
	
	private byte[] readDataLen(byte[] data, int start, int len) {
		return Arrays.copyOfRange(data, start, start + len);
	}
	
	public void setSmartLinkCallback(SmartLinkServerWorker.SmartLinkCallBack observer) {
		mCallBack = observer;
	}
}
