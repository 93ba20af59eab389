/*
 * Maps the Style table, whose rows hold a unique name and a count, and keeps a static cache of
 * those rows keyed by name. init must run first: it reads the default style name from resources
 * and loads every row into the cache. Lookups read the cache, and createStyleForAudioIfNeeded
 * counts audio items per style in the cache and writes each change to the database.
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
import java.util.List;

@Table(name = "Style")
public class Style extends Model {
	
	@Column(name = "Name", unique = true)
	public String name;
	
	@Column(name = "Count")
	public int count = 0;
	
	/**
	 * Stays null until init is called with a non-null context; items whose style is missing or
	 * blank are counted under this name.
	 */
	public static String sDefault_Style_Name;
	
	public Style() {
		
	}
	
	public Style(String name) {
		this.name = name;
	}
	
	private static HashMap<String, Style> mName2Style = new HashMap<String, Style>();
	
	public static void init(Context ctx) {
		if (sDefault_Style_Name == null && ctx != null) {
			sDefault_Style_Name = ctx.getResources().getString(
					R.string.db_style_name);
		}
		// put replaces entries with the same name, so calling init again reloads rows without
		// adding duplicate keys.
		List<Style> styles = new Select().from(Style.class).execute();
		for (Style style : styles) {
			mName2Style.put(style.name, style);
		}
	}
	
	public static Collection<Style> getAllStyle() {
		
		// A live view of the cache, so later adds and removes show through it.
		return mName2Style.values();
	}
	
	public static Style getStyle(String style_name) {
		return mName2Style.get(style_name);
	}
	
	@Override
	public Long save() {
		// A style without a name is silently not saved; 0 stands in for the row id.
		if (checkValid()) {
			return super.save();
		}
		return 0L;
	};
	
	private boolean checkValid() {
		if (name != null) {
			return true;
		}
		return false;
	}
	
	public static void clearCache() {
		if (mName2Style != null)
			mName2Style.clear();
	}
	
	public static void deleteStyle(String style_name) {
		// The row is deleted first, then the cached entry is dropped so lookups stop returning it.
		new Delete().from(Style.class).where("Name=?", style_name).execute();
		if (mName2Style != null && mName2Style.containsKey(style_name)) {
			mName2Style.remove(style_name);
		}
	}
	
	public static void createStyleForAudioIfNeeded(Context ctx, AudioItem item) {
		if (item.checkValid() == false) {
			return;
		}
		String audio_style = item.style;
		
		// A null or whitespace-only style such as "  " falls back to the default name.
		if (audio_style == null) {
			audio_style = sDefault_Style_Name;
		} else if (audio_style.trim().equals("")) {
			audio_style = sDefault_Style_Name;
		}
		
		Style oneStyle = mName2Style.get(audio_style);
		// A new style starts at count 0 and is saved with count 1. If init never had a context,
		// the default name is null, so such items are counted under a null key and save() skips
		// the write.
		if (oneStyle == null) {
			oneStyle = new Style(audio_style);
			oneStyle.count++;
			mName2Style.put(audio_style, oneStyle);
		} else {
			oneStyle.count++;
		}
		oneStyle.save();
	}
	
}
