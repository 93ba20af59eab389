/*
 * Keeps album rows in an ActiveAndroid table and mirrors them in a static name-to-album map, which
 * every lookup reads instead of the database. init or refresh fills the map from the table;
 * createAlbumForAudioIfNeeded and addAlbum add entries to the map and save them, and deleteAlum
 * removes an album from both. It also extracts embedded artwork for an audio file through the
 * image loader and writes it as a JPEG cover under the app's external files directory.
 */
package com.lormelor.libsmartplayer.meta;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.zalvira.music.R;
import com.lormelor.libsmartplayer.utils.ExtraForHibyDownloader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@Table(name = "Album")
public class Album extends Model {

	@Column(name = "IdInMedaiStore")
	public int idInMedaiStore = -1;

	@Column(name = "Name", unique = true)
	public String name;

	@Column(name = "Count")
	public int count;

	@Column(name = "Artist")
	public String artist;

	@Column(name = "Style")
	public String style;

	@Column(name = "currentAudiopaths")
	public String currentAudiopaths;

	/**
	 * Not a column, so it lives only on this in-memory instance and starts false again for rows
	 * reloaded from the table.
	 */
	private boolean hasCover = false;

	public Album() {
		super();
		count = 0;
	}

	private Album(String name, String artist, String style) {

		super();
		this.name = name;
		this.artist = artist;
		this.style = style;
		count = 0;
	}

	/**
	 * Cache of albums by name; Name is unique in the table, so each name maps to one row.
	 */
	private static HashMap<String, Album> mName2Album = new HashMap<String, Album>();

	public static String sDefault_Album_Name;

	/**
	 * The default name is loaded only once and only when a context is given. The map is filled
	 * without being cleared first, and the image options used by saveCover are built here, so init
	 * must run before saveCover.
	 */
	public static void init(Context context) {
		if (sDefault_Album_Name == null) {
			if(context != null)
			sDefault_Album_Name = context.getResources().getString(
					R.string.db_album_name);
		}

		for (Album l : new Select().from(Album.class).<Album>execute()) {
			mName2Album.put(l.name, l);
		}

		initImageloader();

	}

	/**
	 * Rebuilds the map from the table without touching the default name or the image options.
	 */
	public static void refresh() {
		mName2Album.clear();
		for (Album l : new Select().from(Album.class).<Album>execute()) {
			mName2Album.put(l.name, l);
		}
	}

	@Override
	public Long save() {
		// Rows without a name are dropped silently; 0 stands in for the row id.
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

	public static void deleteAll() {

		// Clears the table only; the map keeps its entries until clearCache or refresh is called.
		new Delete().from(Album.class).execute();

	}

	public static void deleteAlum(String name) {
		new Delete().from(Album.class).where("Name=?", name).execute();
		if (mName2Album != null && mName2Album.containsKey(name)) {

			mName2Album.remove(name);
		}
	}

	public static Collection<Album> getAllAlbum() {
		// Returns the map's live view, so later changes to the cache show through it.
		return mName2Album.values();
	}

	public static Album getAlbum(String albumName) {
		return mName2Album.get(albumName);
	}

	public static List<Album> getAlbumByArtist(String artist) {
		List<Album> albums = new ArrayList<Album>();

		for (Album l : mName2Album.values()) {
			if (l.artist != null && l.artist.equals(artist)) {
				albums.add(l);
			}
		}
		return albums;
	}

	public static List<Album> getAlbumByStyle(String style) {
		List<Album> albums = new ArrayList<Album>();

		for (Album l : mName2Album.values()) {
			if (l.style != null && l.style.equals(style)) {
				albums.add(l);
			}
		}
		return albums;
	}

	public static void clearCache() {
		if (mName2Album != null) {
			mName2Album.clear();
		}
	}

	/**
	 * A new album is created and saved only for a name not yet in the map; for a known name the
	 * given artist and style are ignored and the count is unchanged.
	 */
	public static Album addAlbum(String albumName, String artist, String style) {
		Album album = mName2Album.get(albumName);
		if (album == null) {
			album = new Album(albumName, artist, style);
			mName2Album.put(albumName, album);
			album.save();
		}
		return album;

	}

	private static final String COVER_SUFFIX = "_cover.jpg";
	private static final String TEMP_IMAGE_POSTFIX = ".tmp";

	private static DisplayImageOptions options;

	private static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb

	private static void initImageloader() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.album_default_pic)
				.showImageOnFail(R.drawable.album_default_pic)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.extraForDownloader(
						new ExtraForHibyDownloader(R.drawable.album_default_pic))
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();

	}

	public static File getCoverFileDirectory(Context context) {
		return context.getExternalFilesDir("album_cover");
	}

	public static String getCoverFileName(Context context, String albumName) {
		// Points to the same location saveCover writes to, but as a file URI for the image loader.
		return "file://" + context.getExternalFilesDir("album_cover") + "/"
				+ albumName + COVER_SUFFIX;
	}

	public static void createAlbumForAudioIfNeeded(Context context,
			AudioItem audioItem) {

		// Invalid audio items are skipped. A null or blank album name falls back to the default
		// name, so an album named "  " counts toward the default album; the first item sets
		// artist, style and a count of 1, and each later one adds 1 and replaces the stored path.
		if (audioItem.checkValid()) {
			String name = audioItem.album;
			if (name == null) {
				name = sDefault_Album_Name;
			} else if (name.trim().equals("")) {
				name = sDefault_Album_Name;
			}
			Album album2 = mName2Album.get(name);

			if (album2 == null) {
				String artist = audioItem.artist;
				String style = audioItem.style;
				album2 = new Album(name, artist, style);
				album2.count = 1;

				mName2Album.put(name, album2);
			} else {
				album2.count++;
			}

			album2.currentAudiopaths = audioItem.path;

			album2.save();
		}
	}

	public static void saveCover(Context context, AudioItem audioItem,
			String albName, Album album2) {
		if (!album2.hasCover) {

			StringBuilder sb = new StringBuilder();
			sb.append(context.getExternalFilesDir("album_cover"));
			sb.append("/");
			sb.append(albName);
			sb.append(COVER_SUFFIX);
			String imagePath = sb.toString();

			File imgf = new File(imagePath);
			if (imgf.exists()) {
			}

			// Loads the picture through the image loader's audio-meta-file scheme, using the
			// options built in init.
			Bitmap img2 = ImageLoader.getInstance().loadImageSync(
					"audio-meta-file://" + audioItem.path, options);
			if (img2 != null) {
				// save bmp to a temp file, then move it to the cover file
				File imgtmpf = new File(sb.toString() + TEMP_IMAGE_POSTFIX);
				// Writing to a temp file and then renaming keeps a partial JPEG from appearing at
				// the cover path.
				boolean flag;
				{
					BufferedOutputStream os = null;
					try {
						os = new BufferedOutputStream(new FileOutputStream(
								imgtmpf), DEFAULT_BUFFER_SIZE);
						flag = img2.compress(Bitmap.CompressFormat.JPEG, 100,
								os);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						flag = false;
					} catch (Throwable t) {
						IoUtils.closeSilently(os);
						album2.hasCover = true;
						imgtmpf.delete();
						throw t;
					}
					IoUtils.closeSilently(os);
					// hasCover is set unless the JPEG was written but the rename failed; the temp
					// file is deleted whenever flag ends up false.
					if (flag && !imgtmpf.renameTo(imgf)) {
						flag = false;
					} else {
						album2.hasCover = true;
					}
					if (!flag) {
						imgtmpf.delete();
					}
				}

				// Frees the bitmap's pixel memory once writing is done.
				img2.recycle();
			}

		}
	}
}
