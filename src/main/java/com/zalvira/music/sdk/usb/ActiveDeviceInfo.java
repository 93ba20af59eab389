/*
 * Wraps an attached UsbDevice with its vendor and product ids, a lazily parsed bus and device
 * number, and a ready flag, while subclasses supply type(), which returns one of the two
 * USB_DEVICE_ constants.
 */
package com.zalvira.music.sdk.usb;

import android.hardware.usb.UsbDevice;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.apache.commons.io.FilenameUtils;

public abstract class ActiveDeviceInfo {
    public static final int USB_DEVICE_UAC     = 1;
    public static final int USB_DEVICE_SA_RENDER    = 2;

    int vid;
    int pid;
    UsbDevice mDevice;
    /**
     * -1 means not yet parsed; getBusNum fills it on the first successful parse and leaves it at
     * -1 on failure, so a later call tries again.
     */
    private int busNum = -1;
    private int deviceNum = -1;

    /**
     * Set through setReady by the permission flow once access is granted, and false until then.
     */
    private boolean mReady = false;

    public UsbDevice device() { return mDevice;}
    /**
     * The ids are read once here, so the device must be non-null or this throws
     * NullPointerException.
     */
    public ActiveDeviceInfo(UsbDevice device){
        mDevice = device;
        vid = mDevice.getVendorId();
        pid = mDevice.getProductId();
    }

    public abstract int type();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActiveDeviceInfo that = (ActiveDeviceInfo) o;

        // Identity is vid, pid and the cached bus and device numbers read as fields, so those two
        // are -1 unless getBusNum and getDeviceNum have already run.
        if (vid != that.vid) return false;
        if (pid != that.pid) return false;
        if (busNum != that.busNum) return false;
        return deviceNum == that.deviceNum;
    }

    public int getBusNum() {
        if(busNum == -1){
            String devName = mDevice.getDeviceName();
            // For a name like /dev/bus/usb/001/002, the parent path is /dev/bus/usb/001, whose
            // base name 001 parses to 1.
            String path = FilenameUtils.getFullPathNoEndSeparator(devName);
            try {
                busNum = Integer.parseInt(FilenameUtils.getBaseName(path));
            }catch (Exception e){
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return busNum;
    }

    public int getDeviceNum() {
        if(deviceNum == -1){
            String devName = mDevice.getDeviceName();
            try {
                // The base name of /dev/bus/usb/001/002 is 002, parsed to 2; a non-numeric name
                // throws, is logged, and leaves -1.
                deviceNum = Integer.parseInt(FilenameUtils.getBaseName(devName));
            }catch (Exception e){
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return deviceNum;
    }


    public int getPid() {
        return pid;
    }

    public int getVid() {
        return vid;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects hash alike.
        int result = vid;
        result = 31 * result + pid;
        result = 31 * result + busNum;
        result = 31 * result + deviceNum;
        return result;
    }

    public boolean ready(){
        return mReady;
    }

    public void setReady(boolean isReady) {
        mReady = isReady;
    }
}
