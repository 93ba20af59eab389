package com.zalvira.music.sydavik.userlogin.model;

/**
 * The phone an account was registered from.
 */
public class ClientInfoPhone {
    public String model;
    public String product;
    public String deviceId;
    public String osVersion;

    public ClientInfoPhone() {
    }

    public ClientInfoPhone(String model, String product, String deviceId, String osVersion) {
        this.model = model;
        this.product = product;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
    }
}
