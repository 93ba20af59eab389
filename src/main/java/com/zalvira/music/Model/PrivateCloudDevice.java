/*
 * Entry in a list of music sources: an int type from the TYPE_ constants, a display name, and an
 * optional SmbDevice that stays null until setSmbDevice is called.
 */
package com.zalvira.music.Model;

import com.zalvira.music.sdk.net.smb.SmbDevice;

public class PrivateCloudDevice {
    /**
     * Type codes run from 0 to 7, one distinct value per constant, and are compared as plain ints.
     */
    public static final int TYPE_BCS = 0;
    public static final int TYPE_DROPBOX = 1;
    public static final int TYPE_LAN = 2;
    public static final int TYPE_ADD = 3;
    public static final int TYPE_RECORD = 4;
    public static final int TYPE_DLNA = 5;
    public static final int TYPE_SMB = 6;
    public static final int TYPE_ONEDRIVE = 7;
    public int mType;
    public String mName;

    public void setSmbDevice(SmbDevice smbDevice) {
        mSmbDevice = smbDevice;
    }

    public SmbDevice getSmbDevice() {
        return mSmbDevice;
    }

    private SmbDevice mSmbDevice;

    public PrivateCloudDevice(int type, String name){
        this.mType = type;
        this.mName = name;
    }
}
