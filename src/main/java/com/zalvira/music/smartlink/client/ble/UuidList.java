package com.zalvira.music.smartlink.client.ble;

import java.util.UUID;

/** The GATT service and characteristics of the smart link over Bluetooth LE (see BleServer). */
public class UuidList {
    public static final UUID BLE_SERVICE = UUID.fromString("0000c501-0000-1000-8000-00805f9b34fb");
    /** The client writes its frames here. */
    public static final UUID ATT_WRITE_CHARACTERISTIC = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    /** The server notifies its frames here. */
    public static final UUID ATT_NOTIFY_CHARACTERISTIC = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
}
