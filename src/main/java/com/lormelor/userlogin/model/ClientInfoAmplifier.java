package com.lormelor.userlogin.model;

import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;

/**
 * An amplifier of the user, named by its model (type 4, as NativeDB_Devices.DEVICE_TYPE_AMPLIFIER).
 */
public class ClientInfoAmplifier extends ClientInfoAudioDevice {
    public static final int TYPE_AMPLIFIER = 4;

    public String model;

    public ClientInfoAmplifier() {
        type = TYPE_AMPLIFIER;
    }
}
