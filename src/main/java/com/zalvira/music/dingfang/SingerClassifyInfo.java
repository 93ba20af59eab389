package com.zalvira.music.dingfang;

/**
 * One singer category: its id and name.
 */
public class SingerClassifyInfo {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
