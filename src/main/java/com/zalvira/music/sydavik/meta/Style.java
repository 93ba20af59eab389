/*
 * Counts how many audio items belong to each style, keeping the counts in the Style table and in
 * two static caches. One cache is keyed by exact name and the other by lower-cased name. init sets
 * the default name and fills the caches from StyleQuery. The create methods then match an audio's
 * style case-insensitively, rewrite it to the cached spelling and increment that style's count, or
 * add a new style. createStyleForAudioIfNeeded changes only the caches, so saveAll must run
 * afterwards. The Save variant writes the database on every call. init must run first so that
 * blank styles can fall back to the default name.
 */
package com.zalvira.music.sydavik.meta;

import app.library.query.StyleQuery;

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
import java.util.Set;

import org.apache.log4j.Logger;

@Table(name = "Style")
public class Style extends Model {

	private final static Logger logger = Logger.getLogger(Style.class);

	public static final String COL_STYLE = "Name";

	/**
	 * The database rejects two rows with the same exact name, and the lower-cased cache also
	 * merges "Rock" and "rock" into one entry.
	 */
	@Column(name = COL_STYLE, unique = true)
	public String name;

	@Column(name = "Count")
	public int count = 0;

	@Column(name = "Ascii_Name")
	public long asciiname;

	@Column(name = "Ascii_Name_String")
	public String asciinameString;
	
	/**
	 * Read from resources once, by the first init call that has a non-null context.
	 */
	public static String sDefault_Style_Name = null;

	/**
	 * 缓存所有Style
	 */
	private static HashMap<String, Style> mName2Style = new HashMap<String, Style>();
	/**
	 * Used only by the create methods for matching. The exact-name map backs saveAll, getAllStyle
	 * and getStyle.
	 */
	private static HashMap<String, Style> mLowerName2Style = new HashMap<String, Style>();

	public Style(String name) {
		super();
		this.name = name;
	}

	public Style(){
		super();
	}

	/**
	 * 是否是有效数据
	 */
	private boolean checkValid() {
		if (name == null) {
			return false;
		}

		return true;
	}

	// 检查是否有同名的，有的话，count增加，无则创建
	public static void createStyleForAudioIfNeeded(Context context , AudioItem audio) {
		
		if (!audio.checkValid())
		{
			return;
		}

		String name = audio.style;
		// A null style, or one holding only whitespace such as "  ", falls back to the default
		// name.
		if (name == null || name.trim().equals(""))
		{
			name = sDefault_Style_Name;
		}
		
		// Example: the cache holds "Rock" and the audio says "ROCK". The audio is rewritten to
		// "Rock", that style's count goes up by 1, and no entry is added.
		Style findStyle = mLowerName2Style.get(name.toLowerCase());
		if (findStyle != null) {
			audio.style = findStyle.name;
			findStyle.count += 1;
			return;
		}
		findStyle = new Style(name);
		findStyle.asciiname = Util.StringToAscII2(name);
		// Two sort keys are stored alongside the name: a long and an unlimited-length string.
		findStyle.asciinameString = SortPolicyManager.getInstance().getSortPolicyUtil().stringToAscII3ForUnlimitedLength(name);

		findStyle.count = 1;
		// The new style is only added to the caches here; it reaches the database through saveAll.
		mName2Style.put(name, findStyle);
		mLowerName2Style.put(name.toLowerCase(), findStyle);
		return;
	}
	//创建或载入完成后保存
	public static void createStyleForAudioIfNeededSave(Context context , AudioItem audio) {
		// Unlike the method above, every new or incremented style is saved at once.
		if (!audio.checkValid())
		{
			return;
		}

		String name = audio.style;
		if (name == null || name.trim().equals(""))
		{
			name = sDefault_Style_Name;
		}
		
		Style findStyle = mLowerName2Style.get(name.toLowerCase());
		if (findStyle != null) {
			audio.style = findStyle.name;
			findStyle.count += 1;
			// Every match is saved, which means one database write per audio item.
			findStyle.save();
			return;
		}
		findStyle = new Style(name);
		findStyle.asciiname = Util.StringToAscII2(name);
		findStyle.asciinameString = SortPolicyManager.getInstance().getSortPolicyUtil().stringToAscII3ForUnlimitedLength(name);

		findStyle.count = 1;
		mName2Style.put(name, findStyle);
		mLowerName2Style.put(name.toLowerCase(), findStyle);
		findStyle.save();
		return;
	}

	/*
	*清除缓存
	* */
	public static void clearCache(){
		// Clears only the caches; rows in the database are kept.
		if (mName2Style != null){
			mName2Style.clear();
		}
		if (mLowerName2Style != null ){
			mLowerName2Style.clear();
		}
	}
	
	public static void init(Context context) {
		
		if((sDefault_Style_Name == null) && (context != null) ) {
			sDefault_Style_Name = context.getResources().getString(R.string.db_style_name);
		}
		
		// Entries loaded by the callback replace cached entries under the same key.
		StyleQuery.queryStylesWithCallback(null, new StyleQuery.StyleListener() {
			
			@Override
			public void updateUI(List<Style> styles) {
				
				for (Style style : styles) {
					mName2Style.put(style.name, style);
					
					// A row with a null name goes only into the exact-name map, since it has no
					// lower-case key.
					if(style.name != null )
					{
						mLowerName2Style.put(style.name.toLowerCase(), style);
					}
				}
				
			}
		});
	}

	public static void saveAll() {
		Set<String> keys = mName2Style.keySet();

		for (String key : keys) {
			Style style = mName2Style.get(key);
			// Styles with a null name are skipped by the overridden save.
			style.save();
		}
	}

	public static Collection<Style> getAllStyle() {
		// Returns the live values view of the cache, so later changes to the cache show through
		// it.
		return mName2Style.values();
	}

	/**
	 * Matches exact case only: "rock" does not find a cached "Rock".
	 */
	public static Style getStyle(String name) {
		return mName2Style.get(name);
	}

	/**
	 * Deletes the rows with this exact name. It also drops the exact-name cache entry and whatever
	 * entry the lower-cased key maps to.
	 */
	public static void deleteStyle(String name) {

		new Delete().from(Style.class).where(COL_STYLE + "=?", name).execute();

		if ((mName2Style != null) && (mName2Style.containsKey(name) == true)) {
			mName2Style.remove(name);
		}
		if ((mLowerName2Style != null) && (name != null)) {
			mLowerName2Style.remove(name.toLowerCase());
		}

	}

    @Override
    public Long save() {
        // Returns 0 instead of a row id when the name is null, and writes nothing in that case.
        if (!checkValid()) {
            return 0L;
        }
        return super.save();
    }


}
