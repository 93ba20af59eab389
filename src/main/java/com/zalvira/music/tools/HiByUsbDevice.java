package com.zalvira.music.tools;

/** A USB DAC that the app reports to the server, so that settings can be made for it. */
public class HiByUsbDevice {
    private int vid;
    private int pid;
    private String name;
    private String describes;
    private String userName;
    private String versionName;
    private boolean upload;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
