/*
 * Presents a ranking as a playlist whose entries are categories, each holding its own tracks.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.List;

public class SonyRankingInfoBean extends SimpleOnlinePlaylist{
	private String name;
	private String id;
	private List<SonyRankingCategoryBean> categoryList;

	public List<SonyRankingCategoryBean> getCategoryList() {
		return categoryList;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int getSize() {
		// Counts categories, not tracks, and throws if categoryList was never set.
		return getCategoryList().size();
	}

	public void setCategoryList(List<SonyRankingCategoryBean> categoryList) {
		this.categoryList = categoryList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
