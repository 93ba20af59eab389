/*
 * Holds one download's source path, song name and progress counters, built by GetSonginfo.
 */
package com.zalvira.music.sydavik.meta;

public class DownloadDBInfo {
	public String source;
	public String songName;
	public int cur;
	public int total;

	public DownloadDBInfo(String source, String songName,int cur,int total) {
		this.source = source;
		this.songName = songName;
		this.cur = cur;
		this.total = total;
	}
}
