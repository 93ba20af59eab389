/*
 * Keeps the library's albums as ActiveAndroid rows plus two static maps, one keyed by exact name
 * and one by lowercased name, that serve as the working set during a scan. init has to run first:
 * it loads the default album name, fills both maps from AlbumQuery results and builds the image
 * options saveCover uses. During a scan createAlbumForAudioIfNeeded folds each item into a cached
 * album or creates one in memory only, and saveAll later writes every cached album. Deletes and
 * refreshes change the table and both maps together so lookups by either key agree.
 */
package com.zalvira.music.sydavik.meta;

import app.library.query.AlbumQuery;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import com.nostra13.universalimageloader.utils.IoUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

@Table(name = "Album")
public class Album extends Model {
	
	public static final String COL_Album = "Name";
	private static final String COVER_SUFFIX = "_cover.jpg";
	private static final int DEFAULT_BUFFER_SIZE = 32768;
	private static final String TEMP_IMAGE_POSTFIX = ".tmp";

	private static final Logger logger = Logger.getLogger(Album.class);

	/**
	 * getAlbum, saveAll and the list queries read the exact-name map; createAlbumForAudioIfNeeded
	 * matches through the lowercase map so names differing only in case share one album.
	 */
	private static HashMap<String, Album> mName2Album = new HashMap<String, Album>();
    private static HashMap<String, Album> mLowerName2Album = new HashMap<String, Album>();

	@Column(name = "Name", unique = true)
	public String name;

	@Column(name = "Artist")
	public String artist;

	@Column(name = "Style")
	public String style;

	@Column(name = "IdInMedaiStore")
	public int idInMedaiStore = -1;

	@Column(name = "Count")
	public int count= 0;

	@Column(name = "coverAudioPath")
	public String coverAudioPath;

	@Column(name = "currentAudiopaths")
	public String currentAudiopaths;
	public static String sDefault_Album_Name;

	/**
	 * Not a column, so it lives only in memory; once set, saveCover returns early for this album
	 * object.
	 */
	private boolean hasCover = false;

	@Column(name = "Ascii_Name")
	public long asciiname;

	@Column(name = "Ascii_Name_String")
	public String asciinameString;

	@Column(name = "isAllMmq")
	public Integer isAllMmq;

	@Column(name = "userScore")
	public int userScore;

	@Column(name = "AlbumArtist")
	public String albumArtist;

	public Album() {
	}

	private boolean checkValid() {
    	return name != null;
    }
    
	@Override
	public Long save() {
		// Rows without a name are not written, and 0 is returned instead of a row id.
		if (!checkValid()) {
			return 0L;
		}
		return super.save();
	}
	
	private Album(String name, String artist, String style) {
		this.name = name;
		this.artist = artist;
		this.style = style;
	}

	/**
	 * Only the exact-name map is checked, so a name differing only in case gives a second album;
	 * the new album is saved at once.
	 */
	public static Album addAlbum(String name, String artist, String style) {
		Album album = mName2Album.get(name);
		if (album != null) {
			return album;
		}
		Album newAlbum = new Album(name, artist, style);
		mName2Album.put(name, newAlbum);
		mLowerName2Album.put(name.toLowerCase(), newAlbum);
		newAlbum.save();
		return newAlbum;
	}

	public static void deleteAlum(String albumName) {
		new Delete().from(Album.class).where(COL_Album+"=?", albumName).execute();
		if (mName2Album != null && mName2Album.containsKey(albumName)) {
            mName2Album.remove(albumName);
        }
		if (mLowerName2Album != null && albumName != null) {
            mLowerName2Album.remove(albumName.toLowerCase());
        }
	}
	
	public static void clearCache() {
		if (mName2Album != null) {
			mName2Album.clear();
		}
		if (mLowerName2Album != null) {
            mLowerName2Album.clear();
        }
	}
	
	private static DisplayImageOptions options;
	private static void initImageloader() {
        DisplayImageOptions.Builder ob = new DisplayImageOptions.Builder();
        int loadingPictureResource = R.drawable.album_default_pic;
        // The same drawable is shown while loading and for an empty URI; these options are passed
        // to loadImageSync in saveCover.
        options = ob.showImageOnLoading(loadingPictureResource).showImageForEmptyUri(loadingPictureResource)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler(
                		)).build();
	}
	
	public static void saveCover(Context context, AudioItem firstAudioItem, String coverFileName, Album targetAlbum) {
		
		if (targetAlbum.hasCover) {
			return;
		}
		String dir = context.getExternalFilesDir("album_cover") + "/";
        String fileName = dir + coverFileName + COVER_SUFFIX;
        
        File file = new File(fileName);
        
        file.exists();
        
        Bitmap bitmapCover = ImageLoader.getInstance().loadImageSync("audio-meta-file://" + firstAudioItem.path, options);
		if(bitmapCover == null) {
			return;
		}
		
        File fileTemp = new File(fileName + TEMP_IMAGE_POSTFIX);
        
        BufferedOutputStream fb = null;

		boolean successCompressed = false;
		
		try {
			 // The JPEG goes to a ".tmp" sibling first and is renamed onto the final name
			 // afterwards, so a partly written image never sits under the cover name.
			 fb = new BufferedOutputStream(new FileOutputStream(fileTemp), DEFAULT_BUFFER_SIZE);
			 successCompressed = bitmapCover.compress(Bitmap.CompressFormat.JPEG, 100, fb);
		} catch (FileNotFoundException e) {
			HibyMusicSdk.printStackTrace(e);	
		} finally {
			 IoUtils.closeSilently(fb);
			 // A failed rename only drops the temp file; the cover is retried next time
			 if (successCompressed && !fileTemp.renameTo(file)) {
				 fileTemp.delete();
			 } else {
				 // Reached when the rename succeeded or when compression failed; either way
				 // hasCover becomes true and later calls return early.
				 targetAlbum.hasCover = true;
				 if (!successCompressed) {
					 fileTemp.delete();
				 }
			 }
		}
		
		bitmapCover.recycle();
	}
	
	public static void init(Context context) {
		if (sDefault_Album_Name == null && context != null) {
			sDefault_Album_Name = context.getResources().getString(R.string.db_album_name);
		}
		// Each fetched album goes into the exact-name map, and into the lowercase map only when
		// its name is non-null.
		AlbumQuery.fetchAlbums(null,  new AlbumQuery.AlbumUiListener() {
			@Override
			public void updateUI(List<Album> albumList) {
				for (Album album : albumList) {
					mName2Album.put(album.name, album);
                    if (album.name != null) {
                        mLowerName2Album.put(album.name.toLowerCase(), album);
                    }
				}
			}
		});
		
		initImageloader();
	}
	
	public static void refresh() {
		// Both maps are emptied before the refetch so albums gone from the database drop out of
		// the cache.
		mName2Album.clear();
        mLowerName2Album.clear();
        AlbumQuery.fetchAlbums(null,  new AlbumQuery.AlbumUiListener() {
            @Override
            public void updateUI(List<Album> albumList) {
                for (Album album : albumList) {
                    mName2Album.put(album.name, album);
                    if (album.name != null) {
                        mLowerName2Album.put(album.name.toLowerCase(), album);
                    }
                }
            }
        });
	}
	
	public static void deleteAll() {
		// Only the table is emptied; the maps keep their entries until clearCache or refresh.
		new Delete().from(Album.class).execute();
	}
	
	public static void createAlbumForAudioIfNeeded(Context context, AudioItem item) {
		if (!item.checkValid()) {
			return;
		}
		String album = item.album;
		// A missing or blank album tag falls back to the default name, which stays null until init
		// has run with a context.
		if (album == null || album.trim().length() == 0) {
			album = sDefault_Album_Name;
		}
		String artist = item.artist;
		String style = item.style;
		String artistOfAlbum = item.albumArtist;

		// Case-insensitive match: an item tagged "blue" joins a cached "Blue", and its album field
		// is rewritten to "Blue".
		Album tmpAlbum = mLowerName2Album.get(album.toLowerCase());
		if (tmpAlbum != null) {
			item.album = tmpAlbum.name;

			boolean isFind=false;
			// Artists are kept as one string joined by Playlist.sign; a new artist is appended
			// only when no part equals it, so "A" then "B" gives "A" + sign + "B" and a later "A"
			// leaves it unchanged.
			if (tmpAlbum.artist == null) {
				tmpAlbum.artist = artist;
			} else if (tmpAlbum.artist.contains(Playlist.sign)){
                String [] ss=tmpAlbum.artist.split(Playlist.signSplit);
                if (ss!=null && ss.length>0) {
                    for (String s:ss) {
                        if (s.equals(artist)){
                            isFind=true;
                            break;
                        }
                    }
                    if(!isFind)tmpAlbum.artist+=(Playlist.sign+item.artist);
                }
            }else {
                if (!tmpAlbum.artist.equals(artist))
                    tmpAlbum.artist+=(Playlist.sign+item.artist);
            }


			// count rises for every matched item; with an empty albumArtist the method returns
			// here and the album-artist and style merges below are skipped.
			tmpAlbum.count++;
			 if(TextUtils.isEmpty(tmpAlbum.albumArtist)){
			 	return;
			 }

			 boolean artistFind =false;
			 String[] artistList=tmpAlbum.albumArtist.split(Playlist.signSplit);
			 if(artistList.length>0){
				 for(String str :artistList){
					 if(str.equals(artistOfAlbum)){
						artistFind = true;
						 break;
					 }
				 }
			 }
			 if(!artistFind){
				tmpAlbum.albumArtist += (Playlist.sign + artistOfAlbum);
			 }
			 
			 // A substring test on the comma-joined list, so "Rock" is not appended when "Hard
			 // Rock" is already stored.
			 if (!tmpAlbum.style.contains(style)) {
				 tmpAlbum.style += "," + style;
			 }
		} else {
			Album newAlbum = new Album(album, artist, style);

			 // Sort keys are set only for new albums: asciiname from the raw name, asciinameString
			 // from the name after Util.filterAlbumSign.
			 newAlbum.asciiname = Util.StringToAscII2(album);
		     String albumStr = Util.filterAlbumSign(album);
		     newAlbum.asciinameString = SortPolicyManager.getInstance().getSortPolicyUtil().stringToAscII3ForUnlimitedLength(albumStr);
			 newAlbum.count = 1;
			 newAlbum.currentAudiopaths = item.path;
			 newAlbum.albumArtist = item.albumArtist;
			 // The new album is cached but not saved; saveAll writes it.
			 mName2Album.put(album, newAlbum);
             mLowerName2Album.put(album.toLowerCase(), newAlbum);
		}
	}
	

	public static void saveAll() {
		// Counts and merged artist and style strings built during a scan reach the database only
		// here.
		for (String name : mName2Album.keySet()) {
			mName2Album.get(name).save();
		}
	}

	public static Album getAlbum(String name) {
		return mName2Album.get(name);
	}

    public static Collection<Album> getAllAlbum() {
    	// The map's values view is returned, so later additions or clearCache change what the
    	// caller sees.
    	return mName2Album.values();
    }

	public static List<Album> getAlbumByArtist(String artist) {
		List<Album> result = new ArrayList<Album>();
    	Iterator<Album> it = mName2Album.values().iterator();
    	while (it.hasNext()) {
    		Album album = it.next();
    		// A null artist matches only albums with no artist; otherwise the whole joined string
    		// must match, so "A" does not find an album whose artist is "A" + sign + "B".
    		if (artist == null) {
    			if (album.artist == null) {
    				result.add(album);
    			}
    		} else if (artist.equals(album.artist)) {
    			result.add(album);
    		}
    	}
    	return result;
    }

	 public static List<Album> getAlbumByStyle(String style) {
			List<Album> result = new ArrayList<Album>();
	    	Iterator<Album> it = mName2Album.values().iterator();
	    	while (it.hasNext()) {
	    		Album album = it.next();
	    		// The whole stored style is compared, so an album whose styles were merged to
	    		// "Rock,Pop" is not returned for "Rock".
	    		if (album.style.equals(style)) {
	    			result.add(album);
	    		}
	    	}
	    	return result;
	    }

	public static void getAndSaveAlbumCoverUrl(){
		Iterator<String> it = mName2Album.keySet().iterator();
		while(it.hasNext()) {
			String name = it.next();
			Album album = mName2Album.get(name);
		}
	}

}
