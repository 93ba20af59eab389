/*
 * Maps the client manager's open, close, read and write calls onto one TCP connection held by
 * HlWifiTask; the fd argument plays no part in routing.
 */
package com.zalvira.music.smartlink.client.wifi;

import android.content.Context;

import com.zalvira.music.smartlink.client.HlClientManager;
import com.zalvira.music.smartlink.common.Address;

public class HlWifiManager extends HlClientManager {

	public static final String TAG = "HlWifiManager";
	
	protected static final int Port = 4001;
	protected static final int TimeOut = 2500;

	private HlWifiTask mTask;
	
	public HlWifiManager(Context context, Address address) {
		super(context, address, 1);
		int port = Port;
		String host = address.getAddress();

		int sindex = host.lastIndexOf(":");
		if (sindex != -1) {
			port = Integer.parseInt(host.substring(sindex+1,host.length()));
			host = host.substring(0,sindex);
		}
		
		mTask = new HlWifiTask(context, host, port, TimeOut);
	}
	
	@Override
	public int open(String path, int flag) {
		int fd = super.open(path, flag);
		// The descriptor from super.open becomes -1 when the socket fails to connect.
		if (!mTask.connect()) {
			fd = -1;
		}

		return fd;
	}
	
	@Override
	public int close(int fd) {
		mTask.close();
		return 0;
	}

	@Override
	public int write(int fd, byte[] buf, int length) {
		if(mTask == null){
			new Exception("mTask is null").printStackTrace();
			return -1;
		}
		return mTask.write(buf, length);
	}
	
	@Override
	public int read(int fd, byte[] buf, int length) {
		return mTask.read(buf, length);
	}

}
