package com.zalvira.music.sydavik.userlogin.model;

/**
 * A USB DAC of the user, told apart by its pid and vid.
 */
public class ClientInfoDAC extends ClientInfoAudioDevice {
    public String pid;
    public String vid;
    public String productName;
    public String bcdUsb;

    public ClientInfoDAC() {
        type = TYPE_DAC;
    }

    public ClientInfoDAC(String pid, String vid, String productName, String bcdUsb) {
        this();
        this.pid = pid;
        this.vid = vid;
        this.productName = productName;
        this.bcdUsb = bcdUsb;
    }
}
