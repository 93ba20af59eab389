/*
 * Plain data holder for one entry of a sorted list. It pairs a display name and its sort letters
 * with an attached audio item, file, numeric value and GetSmbFile, and every accessor only stores
 * or returns its field.
 */
package com.zalvira.music.sortlistview;

import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.tools.GetSmbFile;

import java.io.File;

public class SortModel {
	private String name;   //显示的数据
	private String sortLetters;  //显示数据拼音的首字母
	private boolean isPinyin = false;
	private AudioItem audioItemsAudioItem;
	private File filsitems;
	private String sortString;
	private  long mAsciiname;
    private GetSmbFile mGetSmbFile;

	public long getAsciiname() {
		return mAsciiname;
	}

	public void setAsciiname(long asciiname) {
		this.mAsciiname = asciiname;
	}


	public GetSmbFile getmGetSmbFile() {
		return mGetSmbFile;
	}

	public void setmGetSmbFile(GetSmbFile mGetSmbFile) {
		this.mGetSmbFile = mGetSmbFile;
	}

	public void setSortString(String str){
	this.sortString = str;
	}
public File getFilsitems() {
	return filsitems;
}

/**
 * Keeps whatever reference is passed in, including null; no file-system check happens here.
 */
public void setFilsitems(File filsitems) {
	this.filsitems = filsitems;
}

private Album albums;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	/**
	 * Stored exactly as given, so any upper-casing or letter check has to happen before this call.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public AudioItem getAudioItemsAudioItem() {
		return audioItemsAudioItem;
	}

	public void setAudioItemsAudioItem(AudioItem audioItemsAudioItem) {
		this.audioItemsAudioItem = audioItemsAudioItem;
	}
}
