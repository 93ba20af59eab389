/*
 * Represents one remote Bluetooth device, with descriptive strings, a session flag, a service
 * Messenger and a maximum bit rate, and lets it cross Parcel boundaries. Its identity is a
 * name-based UUID built from the Bluetooth address. Because equals and hashCode both use only that
 * id, two objects for the same address match even when their other fields differ. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order.
 */
package com.zalvira.uatlib;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.os.Messenger;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.io.IOException;
import java.util.UUID;

public final class UATlibDevice implements Parcelable{
    private final ParcelUuid id;
    protected String deviceName = null;
    protected String Manufacturer = null;
    protected String ModelName = null;
    protected String VendorSpecific = null;
    protected String protocolString = null;
    protected final BluetoothDevice btdev;
    protected boolean sessionConnected = false;
    protected Messenger svcMessenger = null;
    protected int maxBitRate = -1;


    public UATlibDevice (Parcel parcel){
    	// The class loaders let the nested Parcelables be rebuilt; each read must match the write
    	// order in writeToParcel.
    	id = parcel.readParcelable(ParcelUuid.class.getClassLoader()); 
    	deviceName = parcel.readString();
    	Manufacturer = parcel.readString();
    	ModelName = parcel.readString();
    	VendorSpecific = parcel.readString();
    	protocolString = parcel.readString();
    	btdev = parcel.readParcelable(BluetoothDevice.class.getClassLoader());
    	// The boolean travels as a byte, and any nonzero value means connected.
    	sessionConnected = parcel.readByte() != 0;
    	svcMessenger = parcel.readParcelable(Messenger.class.getClassLoader());
    	maxBitRate = parcel.readInt();
    }

    @TargetApi(19) 
    public UATlibDevice(BluetoothDevice btDev) throws IOException {
        btdev = btDev;
        // UUID.nameUUIDFromBytes hashes the address string's bytes, so the same address always
        // gives the same id; the other fields keep their defaults, such as maxBitRate -1 and
        // sessionConnected false.
        id = new ParcelUuid(UUID.nameUUIDFromBytes(btDev.getAddress().getBytes()));
    }


    public String getDeviceName() {
    	// Falls back to the Bluetooth device's own name when no name has been set.
    	if(deviceName == null){
    		return btdev.getName();
    	}else{
    		return deviceName;
    	}
    	
    }

    public boolean isSessionOpened()
    {
        return sessionConnected;
    }

    @Override
    public boolean equals(Object o) {
    	if(o instanceof UATlibDevice){
    		UATlibDevice dev = (UATlibDevice) o;
    		// Only the ids are compared, so name, session state and the other fields do not affect
    		// equality.
    		if(this.id.getUuid().compareTo(dev.id.getUuid()) == 0){
    			return true;
    		}
    	}
    	return false;
    }

    @Override
    public int hashCode() {
        return id.getUuid().hashCode();
    }

    public String getVendorSpecific()
    {
        return VendorSpecific;
    }

    public String getManufacturer()
    {
        return Manufacturer;
    }

    public String getModelName()
    {
        return ModelName;
    }

    public int getMaxBitRate()
    {
        return maxBitRate;
    }

    public String getProtocolString() 
    {
        return protocolString;
    }


    public String getBTAddr()
    {
        return this.btdev.getAddress();
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(id, flags);
		dest.writeString(deviceName);
		dest.writeString(Manufacturer);
		dest.writeString(ModelName);
		dest.writeString(VendorSpecific);
		dest.writeString(protocolString);
		dest.writeParcelable(btdev, flags);
		// Written as 1 or 0 to match the byte read back in the Parcel constructor.
		dest.writeByte((byte) (sessionConnected ? 1 : 0));
		dest.writeParcelable(svcMessenger, flags);
		dest.writeInt(maxBitRate);
	}  
	 
	public static final Parcelable.Creator<UATlibDevice> CREATOR = new Creator<UATlibDevice>() {  
		@Override
		public UATlibDevice createFromParcel(Parcel source) {
			return new UATlibDevice(source);
		}

		@Override
		public UATlibDevice[] newArray(int size) {
			return new UATlibDevice[size];
		}  
	};
}
