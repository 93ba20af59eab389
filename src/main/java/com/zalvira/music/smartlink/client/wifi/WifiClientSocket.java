/*
 * A thread that connects a TCP socket to Host:Port, using TimeOut as both the connect timeout and
 * the read timeout. It broadcasts success or interruption and starts a ReceiveThread on the input
 * stream. Outgoing messages use the same one-in-flight gate as the Bluetooth client: the receive
 * thread's actionDone and processNextAction release each queued message in turn. Every message
 * goes out with a trailing 0x0a byte. Host and socket are static, so KeepAliveWatchDog reads them
 * directly and all instances share them; setCongifure must run before start.
 */
package com.zalvira.music.smartlink.client.wifi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class WifiClientSocket extends Thread {
	public static final String TAG = "ClientSocket";

	Context mContext;

	//connect related
	public static String Host = "192.168.1.136";
	/**
	 * Static so that waitSocketInit and KeepAliveWatchDog can reach it without an instance.
	 */
	public static Socket socket;
	public int Port = 3001;
	public int TimeOut = 5000;
	OutputStream os=null;
	InputStream in = null;

	//receive thread related
	Thread recvThread  = null;
	boolean isCancel = false;
	public static final String Socket_Connect_Interrupt = "Socket_Connect_Interrupt";
	public static final String Socket_Connect_Success = "Socket_Connect_Success";


	private LinkedList<byte[]> actionList = new LinkedList<>();

	private boolean mReady = true;

	public WifiClientSocket(Context context){
		mContext = context;
	}

	public void setCongifure(String host, int port, int timeOut) {
		Host = host;
		this.Port = port;
		this.TimeOut = timeOut;
	}

	public int getMessageListSize() {
		return actionList.size();
	}

	/**
	 * Returns only once run has created the socket object, which happens before the connect call
	 * finishes.
	 */
	public static void waitSocketInit(){
		while(socket == null){

		}
	}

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
	 * Drops the link and the queued messages, then broadcasts the interrupt action for
	 * WifiManager's receiver.
	 */
	final void reConnect(String info){
		Log.i(TAG,info);
		closeSocket();
		actionList.clear();
		isCancel = true;
		SendActionToReceiver(Socket_Connect_Interrupt);
	}

	/**
	 * Same drain rule as the Bluetooth version, but in 1024-byte chunks. A read timeout (TimeOut
	 * via setSoTimeout) while draining tears down the connection.
	 */
	public byte[] unblockReceive() throws IOException {
		List<Byte> buffer = new ArrayList<Byte>();
		int dataLen = 0;
		int bytes =  in.available();
		int len = 0;
		byte[] bytesFromNet = new byte[1024];
		if (bytes == 0) {
			// available() stays 0 on a connection the server has closed, so with nothing waiting a
			// read waits for the next byte and sees the end of stream. A link idle for TimeOut stays.
			try {
				len = in.read();
			} catch (SocketTimeoutException e) {
				return null;
			}
			if (len == -1) {
				reConnect("服务端无响应！");
				return null;
			}
			buffer.add((byte) len);
			dataLen = 1;
			// Example: one byte has been read and 40 more are waiting, so bytes becomes 41 with
			// dataLen 1, and the loop reads until 41 bytes are counted.
			bytes = 1 + in.available();
		}
		while(bytes>0){
			if (dataLen < bytes && len != -1) {
				try{
					len = in.read(bytesFromNet, 0, bytesFromNet.length);
				}catch (SocketTimeoutException e){
					reConnect("读取数据超时");
					break;
				}
				if (len != -1){
					for(int i=0;i<len;i++){
						buffer.add(bytesFromNet[i]);
					}
					dataLen += len;
				}
			}else{
				break;
			}
		}
		if (buffer.size() >= 1){

			byte[] data = new byte[buffer.size()];
			for(int i=0;i<data.length;i++){
				data[i] = (byte) buffer.get(i);
			}

			return data;
		}
		return null;
	}

	private void SendActionToReceiver(String action_interrupt) {
		Intent intent = new Intent();
		intent.setAction(action_interrupt);
		mContext.sendBroadcast(intent);
	}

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
	 * Sends only when there is both a queued message and an open gate; in every other case it
	 * opens the gate.
	 */
	final void processNextAction() {
		synchronized (this) {
			byte[] nextAction = actionList.poll();
			if (nextAction != null && mReady) {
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
	 * Writes a copy of the message with 0x0a appended, leaving the caller's array unchanged. When
	 * the byte at index 2 is 17, the gate reopens and the next queued message is sent right away.
	 * Because send and processNextAction call each other under the same reentrant lock, a run of
	 * such messages goes out back to back. A failed write triggers reConnect.
	 */
	private void send(byte[] buffer) {
		try {
			if (socket != null && socket.isConnected()) {
				int oldLen = buffer.length;
				byte[] dstBuffer = Arrays.copyOf(buffer,oldLen+1);
				dstBuffer[oldLen] = 0x0a;
				os.write(dstBuffer);
				os.flush();
				if (dstBuffer[2] == 17){
					actionDone();
					processNextAction();
				}
			}else {
				reConnect("连接中断！");
			}
		} catch (IOException e) {
			e.printStackTrace();
            Log.e(TAG,"发送失败！");
			reConnect("连接中断！");
		}
	}

	@Override
	public void run() {
		// The socket object is assigned before connect, so waitSocketInit returns while the
		// connection is still being made.
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(Host, Port), TimeOut);
			socket.setKeepAlive(true);
			// After this, any read in unblockReceive that gets no data for TimeOut ms throws
			// SocketTimeoutException.
			socket.setSoTimeout(TimeOut);
			/** 在发送和接收数据时，缓冲区大小 */
			socket.setSendBufferSize(1024*1000);
			socket.setReceiveBufferSize(1024*1000);

			os = socket.getOutputStream();
			in = socket.getInputStream();
			SendActionToReceiver(Socket_Connect_Success);
			actionList.clear();
			recvThread  = new ReceiveThread(this);
			recvThread.start();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			reConnect("网络连接超时！");
		}catch (IOException e){
			e.printStackTrace();
			reConnect("网络连接超时！");
		}
	}

	/**
	 * Copies len bytes starting at srcPos; len 0 gives an empty array.
	 */
	final byte[] readDataLen(byte[] data, int srcPos, int len){
		return Arrays.copyOfRange(data, srcPos, srcPos + len);
	}
}
