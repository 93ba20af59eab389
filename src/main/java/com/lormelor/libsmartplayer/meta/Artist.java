/*
 * Keeps artist rows in an ActiveAndroid table and mirrors them in a static name-to-artist map that
 * lookups read. init loads the table into the map, createArtistForAudioIfNeeded counts each valid
 * audio item toward its artist, and deleteArtrist removes an artist from both.
 */
package com.lormelor.libsmartplayer.meta;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.R;

import java.util.Collection;
import java.util.HashMap;

@Table(name = "Artist")
public class Artist extends Model {

	@Column(name = "Name", unique = true)
	public String name;

	@Column(name = "Count")
	public int count;

	public Artist() {
		super();
		count = 0;
	}

	public Artist(String name) {
		super();
		this.name = name;
		count = 0;
	}

	/**
	 * Map keyed by the unique Name column; the lookup methods read only this map and never query
	 * the table.
	 */
	private static HashMap<String, Artist> mName2Artist = new HashMap<String, Artist>();

	public static String sDefault_Artist_Name;

	public static void init(Context context) {
		if (sDefault_Artist_Name == null) {
			if(context != null)
				sDefault_Artist_Name = context.getResources().getString(
						R.string.db_artist_name);
		}

		for (Artist l : new Select().from(Artist.class).<Artist>execute()) {
			mName2Artist.put(l.name, l);
		}
	}

	public static void clearCache() {
		if (mName2Artist != null) {
			mName2Artist.clear();
		}
	}

	public static void deleteArtrist(String name) {
		new Delete().from(Artist.class).where("Name=?", name).execute();
		if (mName2Artist != null && mName2Artist.containsKey(name)) {
			mName2Artist.remove(name);
		}
	}

	public static void createArtistForAudioIfNeeded(Context context,
			AudioItem audioItem) {
		// A null or blank artist falls back to the default name; a new artist starts at a count of
		// 1 and a known one adds 1, and then the row is saved.
		if (audioItem.checkValid()) {
			String name = audioItem.artist;
			if (name == null) {
				name = sDefault_Artist_Name;
			} else if (name.trim().equals("")) {
				name = sDefault_Artist_Name;
			}

			Artist artist2 = mName2Artist.get(name);
			if (artist2 == null) {
				artist2 = new Artist(name);
				artist2.count = 1;

				mName2Artist.put(name, artist2);
			} else {
				artist2.count++;
			}

			artist2.save();
		}
	}

	public static Collection<Artist> getAllArtist() {
		return mName2Artist.values();
	}

	public static Artist getArtist(String artistName) {
		return mName2Artist.get(artistName);
	}

	/**
	 * A row without a name is not written, and 0 is returned in place of a row id.
	 */
	@Override
	public Long save() {
		if (checkValid()) {
			return super.save();
		}
		return 0L;
	}

	private boolean checkValid() {
		if (name == null) {
			return false;
		}
		return true;
	}

}
