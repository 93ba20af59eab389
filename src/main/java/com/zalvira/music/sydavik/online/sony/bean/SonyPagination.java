/*
 * Holds the paging fields of a Sony list response, each stored and returned as given with no
 * validation or derived values.
 */
package com.zalvira.music.sydavik.online.sony.bean;

public class SonyPagination {
	private int count;
	private int current;
	private boolean notQueryCount;
	/**
	 * pageCount and pages are set independently; nothing here keeps them consistent with count.
	 */
	private int pageCount;
	private int pages;


	public int getCount() {
		return count;
	}

	public int getCurrent() {
		return current;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPages() {
		return pages;
	}

	public boolean isNotQueryCount() {
		return notQueryCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public void setNotQueryCount(boolean notQueryCount) {
		this.notQueryCount = notQueryCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}
}
