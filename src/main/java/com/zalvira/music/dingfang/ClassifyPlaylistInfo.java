/*
 * Data holder for a page of playlists in a category: an item count, a total and a list of inner
 * Playlist records. Each record has an id, track total, name, and small and big image URLs, with a
 * getter and setter for every field.
 */
package com.zalvira.music.dingfang;

import java.util.ArrayList;
import java.util.List;

public class ClassifyPlaylistInfo {

	public int itemnum;
	public int total;
	/**
	 * The list starts empty rather than null, so getPacks returns a usable list until setPacks
	 * replaces the reference; setPacks stores whatever it is given without copying it.
	 */
	public List<Playlist> packs = new ArrayList<Playlist>();

	/**
	 * Playlist is a non-static inner class, so every instance needs an enclosing
	 * ClassifyPlaylistInfo.
	 */
	public class Playlist {
		public long id;
		public int trackstotal;
		public String name;
		public String smallimg;
		public String bigimg;

		public String getBigimg() {
			return bigimg;
		}

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getSmallimg() {
			return smallimg;
		}

		public int getTrackstotal() {
			return trackstotal;
		}

		public void setBigimg(String bigimg) {
			this.bigimg = bigimg;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSmallimg(String smallimg) {
			this.smallimg = smallimg;
		}

		public void setTrackstotal(int trackstotal) {
			this.trackstotal = trackstotal;
		}
	}

	public int getItemnum() {
		return itemnum;
	}

	public List<Playlist> getPacks() {
		return packs;
	}

	public int getTotal() {
		return total;
	}

	public void setItemnum(int itemnum) {
		this.itemnum = itemnum;
	}

	public void setPacks(List<Playlist> packs) {
		this.packs = packs;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
