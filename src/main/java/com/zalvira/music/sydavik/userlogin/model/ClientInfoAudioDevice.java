package com.zalvira.music.sydavik.userlogin.model;

/**
 * An audio device a user registered: type 1 is a DAC (ClientInfoDAC), 3 an earphone
 * (ClientInfoEarphone).
 */
public class ClientInfoAudioDevice {
    public static final int TYPE_DAC = 1;
    public static final int TYPE_EARPHONE = 3;

    public int type;
}
