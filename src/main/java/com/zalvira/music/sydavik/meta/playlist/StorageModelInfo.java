package com.zalvira.music.sydavik.meta.playlist;

/**
 * A removable storage: its root path, the name the system gives it, and whether it is an SD card
 * or a USB drive.
 */
public class StorageModelInfo {
    private final String path;
    private final String name;
    private final boolean sd;
    private final boolean usb;

    public StorageModelInfo(String path, String name, boolean sd, boolean usb) {
        this.path = path;
        this.name = name;
        this.sd = sd;
        this.usb = usb;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isSD() {
        return sd;
    }

    public boolean isUSB() {
        return usb;
    }
}
