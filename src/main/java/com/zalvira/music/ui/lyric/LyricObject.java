package com.zalvira.music.ui.lyric;

/**
 * One lyric line with its timing.
 */
public class LyricObject {
    public int begintime;//开始时间
    public int endtime;//结束时间
    public int timeline;//间隔时间
    public String lrc;//歌词内容
    public int realLrcLineCountIndex;//真实歌词的序号
}
