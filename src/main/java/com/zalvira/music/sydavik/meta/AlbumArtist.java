/*
 * Tracks album artists as ActiveAndroid rows mirrored in a static exact-name map and a
 * lowercase-name map. init sets the default album-artist name and fills both maps from
 * AlbumArtistQuery results. createAlbumArtistForAudioIfNeeded then counts each scanned item
 * against a case-insensitive match or adds a new entry in memory, and saveAll persists every
 * cached entry.
 */
package com.zalvira.music.sydavik.meta;

import app.library.query.AlbumArtistQuery;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.sort.SortPolicyManager;

import java.util.HashMap;
import java.util.List;

@Table(name = "AlbumArtist")
public class AlbumArtist extends Model {
	
	public static final String COL_FIRST_AUDIO_PATH = "FirstAudioPath";
	public static final String COL_ASCII_NAME_STRING = "Ascii_Name_String";
	public static final String COL_COUNT = "Count";
	public static final String COL_NAME = "Name";
	
	private static HashMap<String, AlbumArtist> mName2AlbumArtist = new HashMap<String, AlbumArtist>();
    private static HashMap<String, AlbumArtist> mLowerName2AlbumArtist = new HashMap<String, AlbumArtist>();

	@Column(name = COL_NAME, unique = true)
 	public String name;
    
    @Column(name = COL_COUNT)
 	public int count=0;
    
    @Column(name = COL_FIRST_AUDIO_PATH)
    public String firstAudioPath;
    
    @Column(name = COL_ASCII_NAME_STRING)
 	public String asciiNameString;
    
    private boolean checkValid() {
    	return name != null;
    }

    
    public static void createAlbumArtistForAudioIfNeeded(Context context, AudioItem item) {
    	if (!item.checkValid()) {
    		return;
    	}
    	String albumArtist = item.albumArtist;
    	// A blank or missing album artist falls back to the default, which stays null until init
    	// runs with a context; a null default fails at toLowerCase below.
    	if (albumArtist == null || albumArtist.trim().equals("")) {
    		albumArtist = sDefault_Album_Artist_Name;
    	}
    	
    	AlbumArtist artist = mLowerName2AlbumArtist.get(albumArtist.toLowerCase());

    	if (artist != null) {
    		// The item's tag is rewritten to the cached spelling, so "abc" joins "ABC" and both
    		// count toward one row.
    		item.albumArtist = artist.name;
    		artist.count++;
    	} else {
    		// New entries start at count 1 with a sort key from the current sort policy and an
    		// empty firstAudioPath; they are cached here and written only by saveAll.
    		String ascii = SortPolicyManager.getInstance().getSortPolicyUtil().stringToAscII3ForUnlimitedLength(albumArtist);
    		AlbumArtist newArtist = new AlbumArtist(albumArtist, ascii, 1);
    		
    		mName2AlbumArtist.put(albumArtist, newArtist);
            mLowerName2AlbumArtist.put(albumArtist.toLowerCase(), newArtist);
    	}
    }
    
    public static String sDefault_Album_Artist_Name;
    
	public static void init(Context context) {
		if (sDefault_Album_Artist_Name == null && context != null) {
			sDefault_Album_Artist_Name = context.getResources().getString(R.string.db_album_artist_name);
		}
		
		AlbumArtistQuery.fetchAlbumArtists(null, new AlbumArtistQuery.AlbumArtistUiListener() {
			@Override
			public void updateUI(List<AlbumArtist> albumArtistList) {
				for (AlbumArtist artist : albumArtistList) {
					mName2AlbumArtist.put(artist.name, artist);
                    if (artist.name != null) {
                        mLowerName2AlbumArtist.put(artist.name.toLowerCase(), artist);
                    }
				}
			}
		});
	}
	
	public static void deleteAlbumArtist(String albumArtistName) {
		 // Removes the row and both map entries; the lowercase entry is removed only for a
		 // non-null name.
		 new Delete().from(AlbumArtist.class).where(COL_NAME+"=?", albumArtistName).execute();	
		 if (mName2AlbumArtist != null && mName2AlbumArtist.containsKey(albumArtistName)) {
	            mName2AlbumArtist.remove(albumArtistName);
	      }
		 
		 if (mLowerName2AlbumArtist != null && albumArtistName != null) {
	            mLowerName2AlbumArtist.remove(albumArtistName.toLowerCase());
	     }
	}

	public static void saveAll() {
		// Persists each cached entry; save skips any with a null name and returns 0.
		for (String name : mName2AlbumArtist.keySet()) {
			mName2AlbumArtist.get(name).save();
		}
	}
	
	public static AlbumArtist getAlbumArtist(String name) {
		return mName2AlbumArtist.get(name);
	}
	
	public static void clearCache() {
       if (mName2AlbumArtist != null) {
    	   mName2AlbumArtist.clear();
       }
    	
       if (mLowerName2AlbumArtist != null) {
    	   mLowerName2AlbumArtist.clear();
       }
	}
	
	@Override
	public Long save() {
		if (!checkValid()) {
			return 0L;
		}
		return super.save();
	}
	
	/**
	 * ActiveAndroid creates objects through this no-argument constructor when loading rows.
	 */
	public AlbumArtist() {
		
	}
	
	public AlbumArtist(String name, String ascii, int count) {
		// Delegates with an empty first audio path, which setFirstAudioPath can fill in later.
		this(name,ascii,count,"");
	}
	public AlbumArtist(String name, String ascii, int count,String firstAudioPath) {
		this.name = name;
		this.asciiNameString = ascii;
		this.count = count;
		this.firstAudioPath = firstAudioPath;
	}
	
	public void setFirstAudioPath(String path) {
		this.firstAudioPath=path;
	}
}
