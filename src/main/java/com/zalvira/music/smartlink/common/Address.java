package com.zalvira.music.smartlink.common;

import android.bluetooth.BluetoothDevice;

/**
 * Holds one connection target. Which of mAddr, mName and mBT are meaningful depends on mType.
 * Every field stays at its default until a setter is called.
 */
public class Address {
	/**
	 * 如果值是 WiFi_Type，则表示WIFI连接，
     * 如果值是 Ble_Type，则表示蓝牙连接。
	 */
	private int mType;
	
	/**
	 * 如果连接方式是WIFI，那mAddr表示服务IP地址；
	 * 如果连接方式是BLE，那mAddr表示设备Mac地址。
	 */
	private String mAddr;
	
	/**
	 * 如果连接方式是WIFI，那mName=""；
	 * 如果连接方式是BLE，那mName=BluetoothDevice.getName()。
	 */
	private String mName;
	
	/**
	 * 对于服务器，BluetoothDevice为null；
	 * 对于客户端，BluetoothDevice是连接的目标设备对象。
	 */
	private BluetoothDevice mBT;


	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public String getAddress() {
		return mAddr;
	}

	public void setAddress(String address) {
		mAddr = address;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public BluetoothDevice getBluetoothDevice() {
		return mBT;
	}

	public void setBluetoothDevice(BluetoothDevice bt) {
		mBT = bt;
	}

	/** The key the link engine knows this target by: its IP or Mac address. */
	public String uuid() {
		return mAddr;
	}
}
