// Stand-in for the native DLNA controller library's device record (its native DMC can't be had): a
// UPnP device that the DMC stand-in found, by name, type, UDN and base URL.
package com.zalvira.dlna.dlnaserver;

public class DlnaDevice {
    public static final int DEVICE_TYPE_DMS = 0;
    public static final int DEVICE_TYPE_DMR = 1;
    public static final int DEVICE_TYPE_OTHER = 2;

    public String nameString;
    public String typeString;
    public String udnString;
    public String baseUrlString;
    public int type;
}
