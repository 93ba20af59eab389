package com.zalvira.music.dingfang;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a singer's albums: the total reported by the server and the albums of the page.
 */
public class ClassifySingerInfo {
	public int total;
	public List<Songer> album = new ArrayList<Songer>();

	public int getTotal() {
		return total;
	}

	/**
	 * Returns the albums that can be shown: a null list gives an empty one, and null entries are
	 * left out.
	 */
	public static List<Songer> filter(List<Songer> album) {
		List<Songer> list = new ArrayList<Songer>();
		if (album != null) {
			for (Songer songer : album) {
				if (songer != null) {
					list.add(songer);
				}
			}
		}
		return list;
	}

	public static class Songer {
		public long id;
		public String name;
		public String artist;
		public String smallimg;

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getArtist() {
			return artist;
		}

		public String getSmallimg() {
			return smallimg;
		}
	}
}
