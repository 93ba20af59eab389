/*
 * Mutable record of one connected device: connection flag, name, numeric type, transport label and
 * address. Its defaults come from the string and int constants declared below.
 */
package app.event;

//实体属性
public class DeviceInfo2 {

    //设备连接状态
    public boolean connected;
    //设备名称
    public String deviceName = TYPE_PHONE;
    //设备类型
    public int deviceType = STATE_IDLE;
    //连接类型
    public String transport = TYPE_UNKNOWN;
    //地址
    public String address = "";

    /**
     * These labels serve as defaults: deviceName starts as "Phone" and transport as "Unknown".
     */
    public static final String TYPE_PHONE="Phone";
    public static final String TYPE_SOUND_BOX="Sound Box";
    public static final String TYPE_COMPUTER="Computer";
    public static final String TYPE_HEADSET="HeadSet";
    public static final String TYPE_WIFI= "Wifi";
    public static final String TYPE_BT = "Bt";
    public static final String TYPE_BLE = "Ble";
    public static final String TYPE_UNKNOWN = "Unknown";

    /**
     * Play states from 0 to 3; deviceType starts at STATE_IDLE, that is 0.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
}
