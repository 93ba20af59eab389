/*
 * Describes one device: a type string from the TYPE_DEVICE_ constants, a connection state from
 * TYPE_CONNECTED_, a name and an address. Fresh instances default to a phone in the found state,
 * named "Unknown", with an empty address and not bound.
 */
package com.zalvira.music.Model;

public class TelroTraDevice {
    public static final String TYPE_DEVICE_WIFI = "Wifi";
    public static final String TYPE_DEVICE_BLE = "Ble";
    public static final String TYPE_DEVICE_BT = "Bt";
    public static final String TYPE_DEVICE_HEADSET = "HeadSet";
    public static final String TYPE_DEVICE_COMPUTER = "Computer";
    public static final String TYPE_DEVICE_PHONE = "Phone";
    /**
     * The only device type whose value contains a space, so code comparing against it must use
     * this constant rather than a single-word form.
     */
    public static final String TYPE_DEVICE_SOUNDBOX = "Sound Box";
    public static final String TYPE_DEVICE_UNKNOWN = "Unknown";

    public static final int TYPE_CONNECTED_FOUND = 0;
    public static final int TYPE_CONNECTED_SAVE = 1;
    public static final int TYPE_CONNECTED_CONNECTED = 2;
    public static final int TYPE_CONNECTED_CONTROL = 3;

    public String mType_Device = TYPE_DEVICE_PHONE;
    public int mType_Connected = TYPE_CONNECTED_FOUND;
    public String mName_Device = TYPE_DEVICE_UNKNOWN;
    public String mAddress = "";
    public boolean mIsBoundListDevice;


}
