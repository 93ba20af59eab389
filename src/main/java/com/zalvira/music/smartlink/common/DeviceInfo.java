/*
 * Holds what a remote device reports about itself: seven identity strings such as model, serial
 * and revision numbers, plus volume and power figures kept as ints. Values come in through the
 * setters or the seven-argument constructor and are read back through the getters. reset returns
 * the identity strings to null and the volume and power ints to 0, so the same object can be
 * reused for another device.
 */
package com.zalvira.music.smartlink.common;

public class DeviceInfo {
	//制造商名称
	private String mManufacturerName;
	
	//型号
	private String mModelNumber;
	
	//序列号
	private String mSerialNumber;
	
	//固件版本号
	private String mFirmwareRevision;
	
	//硬件版本号
	private String mHardwareRevision;
	
	//软件版本号
	private String mSoftwareRevision;
	
	//系统标识
	private String mSystemId;

	
	
	/**
	 * Leaves every string null and every int 0, the same state that reset produces.
	 */
	public DeviceInfo() {
	}


	/**
	 * Arguments are stored in the order of the field list; the volume and power ints stay 0 until
	 * their own setters run.
	 */
	public DeviceInfo(String manufacturerName, String modelNumber, String serialNumber, String firmwareRevision,
			String hardwareRevision, String softwareRevision, String systemId) {
		mManufacturerName = manufacturerName;
		mModelNumber = modelNumber;
		mSerialNumber = serialNumber;
		mFirmwareRevision = firmwareRevision;
		mHardwareRevision = hardwareRevision;
		mSoftwareRevision = softwareRevision;
		mSystemId = systemId;
	}

	public void setManufacturerName(String manufacturerName) {
		mManufacturerName = manufacturerName;
	}
	
	public void setModelNumber(String modelNumber) {
		mModelNumber = modelNumber;
	}
	
	public void setSerialNumber(String serialNumber) {
		mSerialNumber = serialNumber;
	}
	
	public void setFirmwareRevision(String firmwareRevision) {
		mFirmwareRevision = firmwareRevision;
	}
	
	public void setHardwareRevision(String hardwareRevision) {
		mHardwareRevision = hardwareRevision;
	}
	
	public void setSoftwareRevision(String softwareRevision) {
		mSoftwareRevision = softwareRevision;
	}
	
	public void setSystemId(String systemId) {
		mSystemId = systemId;
	}
	
	public String getManufacturerName() {
		return mManufacturerName;
	}
	
	public String getModelNumber() {
		return mModelNumber;
	}
	
	public String getSerialNumber() {
		return mSerialNumber;
	}
	
	public String getFirmwareRevision() {
		return mFirmwareRevision;
	}
	
	public String getHardwareRevision() {
		return mHardwareRevision;
	}
	
	public String getSoftwareRevision() {
		return mSoftwareRevision;
	}
	
	public String getSystemId() {
		return mSystemId;
	}

	/**
	 * Unlike the identity strings these default to 0, so a device that has not yet reported volume
	 * or power reads as 0 rather than as missing.
	 */
	private int mMaxVolume;
	private int mCurVolume;
	private int mChargeStatus;
	private int mPowerSupply;
	private int mBatteryCapacity;
	private int mPowerState;

	/** Forgets everything the remote player reported. */
	public void reset() {
		// After reset the string getters return null, not empty strings, so callers that format
		// them must expect null.
		mManufacturerName = null;
		mModelNumber = null;
		mSerialNumber = null;
		mFirmwareRevision = null;
		mHardwareRevision = null;
		mSoftwareRevision = null;
		mSystemId = null;
		mMaxVolume = 0;
		mCurVolume = 0;
		mChargeStatus = 0;
		mPowerSupply = 0;
		mBatteryCapacity = 0;
		mPowerState = 0;
	}

	public void setMaxVolume(int maxVolume) {
		mMaxVolume = maxVolume;
	}

	/**
	 * Returns the value stored by setMaxVolume; nothing here checks that mCurVolume stays within
	 * it.
	 */
	public int getMaxvolume() {
		return mMaxVolume;
	}

	public void setCurVolume(int curVolume) {
		mCurVolume = curVolume;
	}

	public int getCurVolume() {
		return mCurVolume;
	}

	/** The remote player's charging status, power source, battery level and power state. */
	public void setPowerState(int chargeStatus, int powerSupply, int batteryCapacity, int powerState) {
		// All four values are replaced together in one call, so an update to one of them must pass
		// the other three again.
		mChargeStatus = chargeStatus;
		mPowerSupply = powerSupply;
		mBatteryCapacity = batteryCapacity;
		mPowerState = powerState;
	}
}
