package com.zalvira.music.sydavik.userlogin.model;

/**
 * An earphone of the user, named by its model.
 */
public class ClientInfoEarphone extends ClientInfoAudioDevice {
    public String model;

    public ClientInfoEarphone() {
        type = TYPE_EARPHONE;
    }

    public ClientInfoEarphone(String model) {
        this();
        this.model = model;
    }
}
