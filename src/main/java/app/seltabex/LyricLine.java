/*
 * Holds one lyric line's text and timing, filled by CarLyricSync.loadLyrics.
 */
package app.seltabex;

public class LyricLine
{
    public String text;
	public int startTime;
	public int endTime;
	public int duration;
	public int extra;
}
