/*
 * Plain mutable holder for a download's stream path, song name and storage path, with a getter and
 * setter for each field and no checks on the values.
 */
package com.zalvira.music.download;

public class DownloadSongInfo{

	private String steamPath;
	private String songName;
	private String SDpath;

	public DownloadSongInfo(String steamPath, String songName, String SDpath){
		this.steamPath = steamPath;
		this.songName = songName;
		this.SDpath = SDpath;
	}

	public String getSteamPath() {
		return steamPath;
	}

	public void setSteamPath(String steamPath) {
		this.steamPath = steamPath;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSDpath() {
		return SDpath;
	}

	public void setSDpath(String sDpath) {
		SDpath = sDpath;
	}
}
