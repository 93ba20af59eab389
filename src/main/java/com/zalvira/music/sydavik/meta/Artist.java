/*
 * Keeps an in-memory registry of artists, backed by the ActiveAndroid "Artist" table, with two
 * maps: one keyed by exact name and one by lower-cased name. init sets the fallback artist name
 * and fills both maps from ArtistQuery rows delivered to a listener. createArtistForAudioIfNeeded
 * and its Save variant then match each audio item's artist without regard to case. On a match they
 * rewrite the item to the stored spelling and raise the count; otherwise they register a new
 * artist in both maps. Rows reach the database either one at a time in the Save variant or all at
 * once through saveAll, and deleteArtrist must keep the table and both maps in step.
 */
package com.zalvira.music.sydavik.meta;

import app.library.query.ArtistQuery;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.Util;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@Table(name = "Artist")
public class Artist extends Model {
	/**
	 * Unique in the table, while the cache already folds case, so "Abba" and "ABBA" end up as a
	 * single entry.
	 */
	@Column(name = COL_ARTIST, unique = true)
	public String name;
	/**
	 * Filled from Util.StringToAscII2 only when an artist is created here; rows loaded by init
	 * keep their stored value.
	 */
	@Column(name = "Ascii_Name")
	public long asciiname;
	/**
	 * Filled through the current sort policy's stringToAscII3ForUnlimitedLength when the artist is
	 * created here.
	 */
	@Column(name = "Ascii_Name_String")
	public String asciinameString;
	@Column(name = "currentAudiopaths")
	public String currentAudiopaths;

	/**
	 * Set to 1 on creation and raised by one for each later matching item, on top of whatever
	 * value a loaded row already held.
	 */
	@Column(name = "Count")
	public int count = 0;

	/**
	 * Fallback used for items whose artist is null or blank. init must set it before such an item
	 * arrives, because the name is lower-cased for the lookup.
	 */
	public static String sDefault_Artist_Name;

	public static final String COL_ARTIST = "Name";

	private static HashMap<String, Artist> mName2Artist = new HashMap<String, Artist>();// 艺术家名和艺术家的映射
	private static HashMap<String, Artist> mLowerName2Artist = new HashMap<String, Artist>();// 小写艺术家名和艺术家的映射

	/**
	 * An artist without a name is never written; save relies on this check.
	 */
	private boolean checkValid(){
		boolean bRet = false;
		if(name != null){
			bRet = true;
		}
		return bRet;
	}

	public static void clearCache() {
		if (mName2Artist != null) {
			mName2Artist.clear();
		}
		if (mLowerName2Artist != null) {
			mLowerName2Artist.clear();
		}
	}

	public Artist() {
	}

	public Artist(String samplename) {

		name = samplename;

	}

	public static void createArtistForAudioIfNeeded(Context context, AudioItem item) {
		// Items with zero length are skipped entirely, so they neither create an artist nor raise
		// a count.
		if (!item.checkValid()) {
			return;
		}
		String currentArtist = item.artist;
		if(currentArtist == null || currentArtist.trim().equals("")){
			// Whitespace-only names such as "  " count as blank and fall back to the default.
			currentArtist = sDefault_Artist_Name;
		}
		// The lookup ignores case, so the first spelling seen wins. If "Abba" is registered first,
		// a later item tagged "ABBA" is rewritten to "Abba" and the count goes from 1 to 2.
		Artist styleObject = mLowerName2Artist.get(currentArtist.toLowerCase());
		if (styleObject != null) {
			item.artist = styleObject.name;
			styleObject.count = styleObject.count + 1;
		} else {
			Artist tempStyleObject = new Artist(currentArtist);
			tempStyleObject.asciiname = Util.StringToAscII2(currentArtist);
			tempStyleObject.asciinameString = SortPolicyManager.getInstance().getSortPolicyUtil().stringToAscII3ForUnlimitedLength(currentArtist);
			tempStyleObject.count = 1;
			// Both maps must receive the same object, or later lookups and getAllArtist would
			// disagree.
			mName2Artist.put(currentArtist, tempStyleObject);
			mLowerName2Artist.put(currentArtist.toLowerCase(), tempStyleObject);
		}
	}

	public static void createArtistForAudioIfNeededSave(Context context, AudioItem item) {
		if (!item.checkValid()) {
			return;
		}
		String currentArtist = item.artist;
		if(currentArtist == null || currentArtist.trim().equals("")){
			currentArtist = sDefault_Artist_Name;
		}
		Artist styleObject = mLowerName2Artist.get(currentArtist.toLowerCase());
		if (styleObject != null) {
			item.artist = styleObject.name;
			styleObject.count = styleObject.count + 1;
			// Unlike the variant above, every change is written to the database immediately.
			styleObject.save();
		} else {
			Artist tempStyleObject = new Artist(currentArtist);
			tempStyleObject.asciiname = Util.StringToAscII2(currentArtist);
			tempStyleObject.asciinameString = SortPolicyManager.getInstance().getSortPolicyUtil().stringToAscII3ForUnlimitedLength(currentArtist);
			tempStyleObject.count = 1;
			mName2Artist.put(currentArtist, tempStyleObject);
			mLowerName2Artist.put(currentArtist.toLowerCase(), tempStyleObject);

			tempStyleObject.save();
		}
	}

	public static void deleteArtrist(String styleObject) {
		// The database match uses the exact stored name, while the lower-cased cache entry is
		// removed whatever its case.
		new Delete().from(Artist.class).where(COL_ARTIST + "=?", styleObject).execute();

		if (mName2Artist != null) {
			if (mName2Artist.containsKey(styleObject)) {
				mName2Artist.remove(styleObject);
			}
		}
		if (mLowerName2Artist != null && styleObject != null) {
			mLowerName2Artist.remove(styleObject.toLowerCase());
		}
	}

	public static Collection<Artist> getAllArtist() {
		// Returns the map's live values view, so later registrations or deletions show through it.
		return mName2Artist.values();
	}

	public static Artist getArtist(String dbstyle) {
		return mName2Artist.get(dbstyle);
	}

	public static void init(Context context) {
		{
			// The default is read from resources only once, and only when a context is given.
			if (sDefault_Artist_Name == null) {
				if (context != null)
					sDefault_Artist_Name = context.getResources().getString(R.string.db_artist_name);
			}
		}
		// Artists are added only when the listener's updateUI runs, so both maps stay empty until
		// then.
		ArtistQuery.fetchArtists(
				null,
				new ArtistQuery.ArtistUiListener() {

					@Override
					public void updateUI(List<Artist> artists) {
						for (Artist artist : artists) {
							// A row with a null name still enters the exact-name map under the
							// null key but is kept out of the lower-case map.
							mName2Artist.put(artist.name, artist);
							if (artist.name != null) {
								mLowerName2Artist.put(artist.name.toLowerCase(), artist);
							}
						}

					}
				}
		);

	}

	public static void saveAll() {
		// Writes every cached artist; nameless ones are skipped by save.
		for (String name : mName2Artist.keySet()) {
			mName2Artist.get(name).save();
		}
	}

	@Override
	public Long save() {
		if (!checkValid()) {
			return 0L;
		}
		return super.save();
	}
}
