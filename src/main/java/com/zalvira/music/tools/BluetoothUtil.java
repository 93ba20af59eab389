package com.zalvira.music.tools;

import android.bluetooth.BluetoothDevice;

/** The Bluetooth audio device that BluetoothConnectStateReceiver last saw connect (null after it left). */
public class BluetoothUtil {
    public static BluetoothDevice currentConnectDivice;
}
