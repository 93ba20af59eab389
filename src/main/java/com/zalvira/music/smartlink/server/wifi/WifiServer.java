/*
 * Announces the device over Wi-Fi by multicasting a small UDP packet holding its IP address and
 * model, while waiting for one TCP client on the same port number. init must run first: it reads
 * the Wi-Fi IPv4 address, builds the packet into the static msg and sets the flag checkIsInit
 * reports. startAdvertise starts a broadcast thread that sends the packet every BroadcastPeriod
 * milliseconds and a listener that, once a client connects, stops the broadcast and hands the
 * socket and stored callback to a WifiSocketThread. stopAdvertise cancels all three threads.
 */
package com.zalvira.music.smartlink.server.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.zalvira.music.smartlink.server.SmartLinkServerWorker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;

public class WifiServer {

	public WifiServer() {
	}

	public static final String TAG = "WifiServer";
	private WifiSocketThread wifiSocketThread;
	private WifiBroadcastThread broadcastThread;
	private WifiThread wifiThread;
	SmartLinkServerWorker.SmartLinkCallBack mCallBack;
	private ServerSocket server;
	/**
	 * Shared by the UDP multicast socket, the packet destination and the TCP server socket.
	 */
	public static int port = 4001;
	public static String BroadcastAddress = "239.0.0.5";
	/**
	 * Built by init and read by each WifiBroadcastThread constructor.
	 */
	public static byte[] msg = null;
	public static final int BroadcastPeriod = 2000;
	private boolean isInit = false;

	public void init(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
			// A zero address means no Wi-Fi connection, so isInit becomes false and msg keeps its
			// earlier value.
			if (ipAddress == 0) {
				isInit = false;
			} else {
				String hostIp = intToIp(ipAddress);
				msg = initAddress(hostIp, Build.MODEL);// 设置ip地址和设备型号
				isInit = true;
				Log.i(TAG, hostIp);
			}
		} catch (Exception e) {
			Log.e(TAG, " 获取ip出错!!!!请保证是WIFI," + "或者请重新打开网络!");
			isInit = false;
		}
	}

	public boolean checkIsInit() {
		return isInit;
	}

	/**
	 * 设置并开启广播
	 */
	public void startAdvertise() {
		// Each call creates new threads and overwrites the fields, so stopAdvertise reaches only
		// the latest pair.
		broadcastThread = new WifiBroadcastThread();
		broadcastThread.start();

		wifiThread = new WifiThread();
		wifiThread.start();
	}

	/**
	 * 停止广播
	 */
	public void stopAdvertise() {
		if (broadcastThread != null) {
			broadcastThread.cancelThread();
			broadcastThread = null;
		}
		if (wifiThread != null) {
			wifiThread.cancelThread();
			wifiThread = null;
		}
		if (wifiSocketThread != null) {
			wifiSocketThread.cancelThread();
			wifiSocketThread = null;
		}
	}

	public void sendDataToClient(byte[] data) {
		if (wifiSocketThread != null && !wifiSocketThread.getIsCancel()) {
			wifiSocketThread.sendDataToClient(data);
		}
	}

	public void setSmartLinkCallback(SmartLinkServerWorker.SmartLinkCallBack observer) {
		this.mCallBack = observer;
	}

	/**
	 * The lowest byte becomes the first octet: 0x0A01A8C0 gives 192.168.1.10.
	 */
	private String intToIp(int i) {
		return new StringBuilder().append(((i >> 0) & 0xFF)).append(".")
				.append(((i >> 8) & 0xFF)).append(".").append(((i >> 16) & 0xFF))
				.append(".").append(((i >> 24) & 0xFF)).toString();
	}

	/**
	 * 封装发送消息字节数组,以第一次链接所发数据格式封装
	 * 
	 * @param host
	 *            IP地址
	 * @param ssid
	 *            设备型号
	 * @return 封装后的字节数组
	 */
	private byte[] initAddress(String host, String ssid) {
		// Stays null if UTF-8 encoding throws.
		byte[] result = null;
		try {
			byte[] hostByte = host.getBytes("UTF-8");
			byte[] ssidByte = ssid.getBytes("UTF-8");
			// 7为多出字段长度(注意:这里以第一次链接所发数据格式封装)
			result = new byte[hostByte.length + ssidByte.length + 7];
			result[0] = 0x03;
			result[1] = 0x01;
			result[2] = 0x02;
			result[3] = 0x02;
			// The cast keeps only the low eight bits of the length.
			result[4] = (byte) hostByte.length;
			int j = 5;
			for (int i = 0; i < hostByte.length; i++, j++) {
				result[j] = hostByte[i];
			}
			result[j] = 0x02;
			result[j + 1] = (byte) ssidByte.length;
			j += 2;
			for (int i = 0; i < ssidByte.length; i++, j++) {
				result[j] = ssidByte[i];
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 创建UDP广播
	 */
	class WifiBroadcastThread extends Thread {

		DatagramPacket sendPack;
		MulticastSocket serverBroadcast;
		private boolean isCancel = false;

		/**
		 * Socket and packet are prepared before start; on failure cancelThread sets isCancel, so
		 * run sends nothing.
		 */
		public WifiBroadcastThread() {
			try {
				InetAddress IAddress = InetAddress.getByName(BroadcastAddress); // 创建广播地址
				serverBroadcast = new MulticastSocket(port); // 创建广播
				serverBroadcast.setBroadcast(true);
				serverBroadcast.setTimeToLive(32);
				serverBroadcast.joinGroup(IAddress);
				sendPack = new DatagramPacket(msg, msg.length, IAddress, port);
			} catch (IOException e) {
				e.printStackTrace();
				cancelThread();
			}
		}

		/**
		 * Closing the socket also ends any send in progress, and the loop exits at its next check
		 * of isCancel.
		 */
		public void cancelThread() {
			isCancel = true;
			if (serverBroadcast != null)
				serverBroadcast.close();
		}

		@Override
		public void run() {
			// An IOException skips the sleep, so a failing send is retried at once.
			while (isCancel == false) {
				try {
					serverBroadcast.send(sendPack);
					Thread.sleep(BroadcastPeriod);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class WifiThread extends Thread {

		/**
		 * Closing the server socket makes a blocking accept in run throw.
		 */
		public void cancelThread() {
			if (server != null) {
				try {
					server.close();
					server = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run() {
			try {
				server = new ServerSocket(port);
				Socket acceptedSocket = server.accept();
				acceptedSocket.setKeepAlive(true);
				// The five-second timeout applies to reads the socket thread makes on this
				// connection.
				acceptedSocket.setSoTimeout(5000);

				wifiSocketThread = new WifiSocketThread(acceptedSocket);
				// Broadcasting stops as soon as one client has connected.
				broadcastThread.cancelThread();
				wifiSocketThread.setSmartLinkCallback(mCallBack);
				wifiSocketThread.start();

				Log.i(TAG, "Socket accept Success!");
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "Socket accept fail!");
				// An accept ended by cancelThread finds the socket closed or cleared, so it is not
				// reported as error code 1.
				if(server != null &&!server.isClosed()){
					if (mCallBack != null)
						mCallBack.onError(1);
				}
			}
		}
	}
}
