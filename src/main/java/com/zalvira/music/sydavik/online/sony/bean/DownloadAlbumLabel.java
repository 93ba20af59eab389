package com.zalvira.music.sydavik.online.sony.bean;

/**
 * A label badge of an album in download mode, with the icon that shows it.
 */
public class DownloadAlbumLabel {
    private String name;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
