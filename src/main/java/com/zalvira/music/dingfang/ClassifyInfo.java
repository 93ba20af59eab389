/*
 * Plain data holder for a listing of singers: a total kept as a string and a list of inner Songer
 * records. Each Songer has a name, tag id, id, album count and small image URL, exposed as public
 * fields with matching getters and setters.
 */
package com.zalvira.music.dingfang;

import java.util.ArrayList;

public class ClassifyInfo {
    public String total;
    public ArrayList<Songer> list;

    /**
     * Songer is a non-static inner class, so it can only be created through an enclosing
     * ClassifyInfo instance (outer.new Songer()).
     */
    public class Songer {
        public String name;
        public int tagId;
        public int id;
        public int ablumcount;
        public String smallimg;
        public int getAblumcount() {
			return ablumcount;
		}
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getSmallimg() {
			return smallimg;
		}
		public int getTagId() {
			return tagId;
		}
		public void setAblumcount(int ablumcount) {
			this.ablumcount = ablumcount;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setSmallimg(String smallimg) {
			this.smallimg = smallimg;
		}
		public void setTagId(int tagId) {
			this.tagId = tagId;
		}
    }

	/**
	 * Because Songer has no toString, each list element prints in the default Object form.
	 */
	@Override
	public String toString() {
		return "ClassifyInfo [total=" + total + ", list=" + list + "]";
	}

	
}
