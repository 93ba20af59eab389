package com.zalvira.music.ui.lyric;

/**
 * One lyric line: its start time in milliseconds (-1 when the line has no time) and its text.
 */
public class SongLrc {
    private int lrc_time;
    private String lrc;

    public int getLrc_time() {
        return lrc_time;
    }

    public void setLrc_time(int lrc_time) {
        this.lrc_time = lrc_time;
    }

    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public String getText() {
        return lrc;
    }

    public int getTime() {
        return lrc_time;
    }

    public void setTime(int time) {
        this.lrc_time = time;
    }

    public String getContent() {
        return lrc;
    }

    public void setContent(String content) {
        this.lrc = content;
    }
}
