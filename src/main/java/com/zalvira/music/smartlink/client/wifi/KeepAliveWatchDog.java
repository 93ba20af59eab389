/*
 * Watches a Wi-Fi server by pinging WifiClientSocket.Host once keepAliveDelay has passed since the
 * last check, looking at the clock every checkDelay. When a ping fails, it stops and broadcasts
 * the same interrupt action WifiClientSocket sends, so the manager's receiver handles both alike.
 * run first blocks until WifiClientSocket's static socket has been created.
 */
package com.zalvira.music.smartlink.client.wifi;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.net.Socket;

public class KeepAliveWatchDog extends Thread {
	

	private long checkDelay = 1000, keepAliveDelay = 10000;
	private long lastSendTime;
	boolean isRun = true;

	Context mContext;
	public KeepAliveWatchDog(Context c) {
		mContext=c;
		lastSendTime = System.currentTimeMillis();
	}

	/**
	 * Runs the system ping once; exit status 0 means the host is reachable, and an IOException or
	 * interrupt counts as unreachable.
	 */
	private static boolean startPing(String ip) {
		java.lang.Process p = null;
		boolean IsReachable = false;
		try {
			// ping网址1次，超时时间为1秒
			p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-i", "0.2", "-W", "1", ip});
			int status = p.waitFor();
			if (status == 0) {
				IsReachable = true;
			}
		} catch (IOException | InterruptedException e) {

		} finally {
			p.destroy();
		}
		return IsReachable;
	}

	/**
	 * Writes one urgent byte; any exception is reported as the server being closed.
	 */
	public static Boolean isServerClose(Socket socket) {
		try {
			socket.sendUrgentData(0);// 发送1个字节的紧急数据，默认情况下，服务器端没有开启紧急数据处理，不影响正常通信
			return false;
		} catch (Exception se) {
			return true;
		}
	}


	/**
	 * The loop sees this at its next check, after the current sleep or ping.
	 */
	public void close(){
		isRun = false;
	}

	@Override
	public void run() {
		WifiClientSocket.waitSocketInit();
		while (isRun) {

			long curTime = System.currentTimeMillis();
		
			// With the delays of 1000 and 10000, a ping goes out about every 10 to 11 seconds.
			if (curTime - lastSendTime > keepAliveDelay) {
				if(!startPing(WifiClientSocket.Host)) {
					System.out.println("服务器断开，连接中断！");
					isRun = false;
					
					Intent intent = new Intent();
					intent.setAction(WifiClientSocket.Socket_Connect_Interrupt);
					mContext.sendBroadcast(intent);
				}
				
				lastSendTime = curTime;
				
			} else {

				try {
					Thread.sleep(checkDelay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
