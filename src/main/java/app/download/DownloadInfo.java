/*
 * Holds one download's URL, name and byte counts, and turns byte counts into short size strings
 * such as "0.5K/1.2M" for display.
 */
package app.download;

import java.text.DecimalFormat;

public class DownloadInfo {
    public String downPath;
    public String songName;
    public int downLength;
    public int downTotal;
    public static final int BYTE_LIMIT = 100;
    public static final int KB_LIMIT = 100 * 1024;
    public static final int MB_LIMIT = 1024 * 1024 * 100;
    public static final double KB_DIVISOR = 1024d;
    public static final double MB_DIVISOR = 1024d * 1024d;
    public static final double GB_DIVISOR = 1024d * 1024d * 1024d;
    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat(
            "#0.0");
    public long startTime;
    public DownloadInfo(String downPath, String songName, int downLength,
            int downTotal) {
        super();
        this.downPath = downPath;
        this.songName = songName;
        this.downLength = downLength;
        this.downTotal = downTotal;
    }

    /**
     * Units switch at 100 of the smaller unit, not at 1024, and one decimal is kept: 50 gives
     * "50B", 500 gives 500/1024 → "0.5K", 102400 gives 102400/1048576 → "0.1M"; a negative size
     * gives "".
     */
    public static String formatSize(int size) {
        String result = "";
        if (size < 0)
            return result;
        if (size < BYTE_LIMIT)
            result = size + "B";
        else if (size < KB_LIMIT)
            result = SIZE_FORMAT.format(size / KB_DIVISOR) + "K";
        else if (size < MB_LIMIT)
            result = SIZE_FORMAT.format(size / MB_DIVISOR) + "M";
        else
            result = SIZE_FORMAT.format(size / GB_DIVISOR) + "G";
        return result;
    }

    @Override
    public String toString() {

        return formatSize(downLength) + "/" + formatSize(downTotal);

    }

}
