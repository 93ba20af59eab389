/*
 * Holds one download's source, song name and byte counts, and formats byte counts as short strings
 * with a unit letter.
 */
package com.zalvira.music.download;

import java.text.DecimalFormat;

public class DownloadDBInfo {

    public String source;
    public String songName;
    public int cur;
    public int total;

    public static final double oneKB = 1024;
    public static final double oneMB = oneKB * 1024;
    public static final double oneGB = oneMB * 1024;
    /**
     * The unit switches at 100 of the smaller unit. For example, 99 prints "99B", 100 prints
     * "0.1K", and 2048 is below 102400, so 2048/1024 prints "2.0K".
     */
    public static final int showKB = 100;
    public static final int showMB = 100 * 1024;
    /**
     * 100*1024*1024 is 104857600, which fits in an int.
     */
    public static final int showGB = 100 * 1024 * 1024;
    private static final DecimalFormat mFormat = new DecimalFormat("#0.0");

    public DownloadDBInfo( String source,String songName, int cur, int total) {
        this.source = source;
        this.songName = songName;
        this.cur = cur;
        this.total = total;
    }

    @Override
    public String toString() {
        return int2String(cur) + "/" + int2String(total);
    }

    /**
     * 转换文件大小,将整数型转换为xxxx(B/K/M/G)型
     *
     * @param size 文件大小
     *
     */
    public static String int2String(int size) {
        // Negative sizes give an empty string. toString can then show "/total".
        if (size < 0) return "";
        else if (size < showKB) {
            return size + "B";
        } else if (size < showMB) {
            return mFormat.format(size / oneKB) + "K";
        } else if (size < showGB) {
            return mFormat.format(size / oneMB) + "M";
        } else {
            return mFormat.format(size / oneGB) + "G";
        }
    }
}
