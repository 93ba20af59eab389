package com.zalvira.music.sydavik.userlogin.model;

/**
 * The USB DAC a track was played through, as the per-action statistics send it.
 */
public class DacInfo {
    public String vid;
    public String pid;
    public String productName;
    public String version;

    public DacInfo(String vid, String pid, String productName, String version) {
        this.vid = vid;
        this.pid = pid;
        this.productName = productName;
        this.version = version;
    }
}
