/*
 * Wraps a Bluetooth device together with details learned from a session, and lets it cross process
 * boundaries as a Parcelable. Identity is a UUID derived from the Bluetooth address, so equals and
 * hashCode treat two objects for the same address as the same device whatever their other fields
 * hold. writeToParcel and the Parcel constructor must keep the same field order, since each reads
 * exactly what the other wrote, in sequence.
 */
package com.syrafen.lhdclib;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Messenger;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.io.IOException;
import java.util.UUID;

public final class LHDCDevice implements Parcelable {
    private final ParcelUuid id;
    protected final BluetoothDevice btdev;

    protected String deviceName = null;
    protected String FWVer = null;
    protected String Manufacturer = null;
    protected String ModelName = null;
    protected String VendorSpecific = null;
    protected String protocolString = null;
    protected boolean sessionConnected = false;
    protected Messenger svcMessenger = null;

    /**
     * Stays -1 until assigned, so getMaxBitRate reports -1 for an unknown rate.
     */
    protected int maxBitRate = -1;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public LHDCDevice(BluetoothDevice p_btDev) throws IOException {
        btdev = p_btDev;
        // nameUUIDFromBytes builds a name-based (MD5) UUID from the address bytes, so the same
        // address always yields the same id.
        id = new ParcelUuid(UUID.nameUUIDFromBytes(p_btDev.getAddress().getBytes()));
    }

    @Override
    public boolean equals(Object another) {
        if (another instanceof  LHDCDevice) {
            LHDCDevice anotherDev = (LHDCDevice) another;
            // Compares only the UUID; name, firmware and session fields are ignored.
            if(this.id.getUuid().compareTo(anotherDev.id.getUuid()) == 0)
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.getUuid().hashCode();
    }

    public String getBTAddr(){ return btdev.getAddress(); }

    /**
     * Falls back to the Bluetooth device's own name when no name has been set.
     */
    public String getDeviceName(){
        if(deviceName ==null)
            return btdev.getName();
        else
            return deviceName;
    }
    public String getFWVer(){ return FWVer; }
    public String getManufacturer(){ return Manufacturer; }
    public int getMaxBitRate(){ return maxBitRate; }
    public String getModelName(){ return ModelName; }
    public String getProtocolString(){ return protocolString; }
    public String getVendorSpecific(){ return VendorSpecific; }

    public boolean isSessionOpened(){
        return sessionConnected;
    }


    public static final Creator<LHDCDevice> CREATOR = new Creator<LHDCDevice>() {
        @Override
        public LHDCDevice createFromParcel(Parcel in) {
            return new LHDCDevice(in);
        }

        @Override
        public LHDCDevice[] newArray(int size) {
            return new LHDCDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_out, int i) {
        p_out.writeParcelable(id, i);
        p_out.writeString(deviceName);
        p_out.writeString(FWVer);
        p_out.writeString(Manufacturer);
        p_out.writeString(ModelName);
        p_out.writeString(VendorSpecific);
        p_out.writeString(protocolString);

        p_out.writeParcelable(btdev, i);
        // Writes the flag as one byte, 1 or 0; reading treats any nonzero byte as true.
        p_out.writeByte((byte)( sessionConnected ? 1 : 0 ));
        p_out.writeParcelable(svcMessenger,i);
        p_out.writeInt(maxBitRate);
    }

    /**
     * Mirrors writeToParcel: id, the six strings, the Bluetooth device, the session flag, the
     * messenger, then the bit rate.
     */
    public LHDCDevice(Parcel in) {
        id = in.readParcelable(ParcelUuid.class.getClassLoader());
        deviceName = in.readString();
        FWVer = in.readString();
        Manufacturer = in.readString();
        ModelName = in.readString();
        VendorSpecific = in.readString();
        protocolString = in.readString();

        btdev = in.readParcelable(BluetoothDevice.class.getClassLoader());
        sessionConnected = (in.readByte() != 0);
        svcMessenger = in.readParcelable(Messenger.class.getClassLoader());
        maxBitRate = in.readInt();
    }
}
