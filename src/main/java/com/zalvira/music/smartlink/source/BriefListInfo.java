package com.zalvira.music.smartlink.source;

/** One entry of a remote list (playlist, album, artist, style, folder or file). */
public class BriefListInfo {
    private int index;
    private String name;
    /** A count for collections; for files a format code (0 for a folder). */
    private long data;
    private String uuid;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
