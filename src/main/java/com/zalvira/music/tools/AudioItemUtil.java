/*
 * Removes tracks from the local music database by album, artist or style and keeps the per-name
 * counters of the Album, Artist, Style and AlbumArtist tables in step. Each bulk delete refreshes
 * the recorder cache and queries the matching AudioItem rows. It decrements the chosen category
 * once per track, collects the other categories' names track by track, deletes each row, then
 * decrements the collected names. A counter that reaches zero removes its row. If the playing
 * track is deleted, playback stops, and the DeleteCallback learns whether the playing list's name
 * carries the prefix for the same category.
 */
package com.zalvira.music.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.ArrayList;
import java.util.List;
import com.zalvira.music.R;

public class AudioItemUtil {

	/**
	 * A null context or album name returns at once, and the callback is not called.
	 */
	public static void deleteAlbum(Context context,String albumName,DeleteCallback deleteCallback){
		if(context==null||albumName==null)
			return;
		Recorder.GetInstacne().refreshCache();
        List<AudioItem> musicItems;
        // The localized unknown label and the stored default album name both resolve to the
        // default name, so tracks saved without an album are found under the value they were
        // stored with. COLLATE NOCASE makes the match ignore case, so "live" also finds "Live".
        if(albumName.equals(context.getResources().getString(R.string.unknow))
                || albumName.equals(AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumDBName)))
        {
            musicItems = new Select().from(AudioItem.class).where("Album=? COLLATE NOCASE",AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumDBName)).execute();
        }else
        {
            musicItems=new Select().distinct().from(AudioItem.class).where("Album=? COLLATE NOCASE",albumName).execute();
        }
        List<String> artristNameRelvartList = new ArrayList<>();
        List<String> styleNameRelvartList = new ArrayList<>();
        List<String> albumArtistNameRelvartList = new ArrayList<>();
        boolean currentPlayDelete = false;
		// deleteOnlyAlbum runs once per track, not once per album. An album whose count is 5 with
		// five matching tracks is decremented five times, and its row is removed on the fifth
		// pass. The unknown label is swapped for the default name before each call.
		for(int i=0;i<musicItems.size();++i){
            if(albumName.equals(context.getResources().getString(R.string.unknow))) {
                deleteOnlyAlbum(context, AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumDBName));
            }else {
                deleteOnlyAlbum(context, albumName);
            }
            AudioItem audioItem = musicItems.get(i);
            //辅助清除Artist Style AlbumArtist表中的残留
            if(audioItem!=null) {
                String artist = audioItem.artist;
                String style = audioItem.style;
                String albumArtist = audioItem.albumArtist;
                if(artist==null)
                    artist = AudioItem.GetDeafultDbName(context,DefaultDbName.ArtristName);
                // Names are kept per track with duplicates included, because each track adds one
                // to each of its categories' counters. Null fields use the same default names the
                // tables store, so three tracks by one artist decrement that artist three times.
                artristNameRelvartList.add(artist);
                if(style==null)
                    style = AudioItem.GetDeafultDbName(context,DefaultDbName.StyleDBNAME);
                styleNameRelvartList.add(style);
                if(albumArtist==null)
                    albumArtist = AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumArtistDBName);
                albumArtistNameRelvartList.add(albumArtist);
            }
            // The row is deleted before the playing-item check, and that check compares the loaded
            // item with equals.
            AudioItemUtil.deleteAudioItemDB(audioItem);
            Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
            AudioItem currentPlayItem = SydaVik.getInstance().getCurrentPlayingItem();
            // Playback stops whenever a current list exists and its current item equals this
            // deleted item, whatever the list name is.
            if (playlist != null && currentPlayItem != null && currentPlayItem.equals(audioItem)) {
                SydaVik.getInstance().stop();
                String name = playlist.name();
                // Only a playing list whose name starts with "1" followed by Playlist.sign sets
                // the flag passed to the callback.
                if(name.startsWith("1"+Playlist.sign)) {
                    currentPlayDelete = true;
                }
            }
		}
		// The related counters are decremented only after every track row is gone, once for each
		// collected entry.
		for(String name:artristNameRelvartList){
			deleteOnlyArtist(context,name);
		}
		for(String name:styleNameRelvartList){
			deleteOnlyStyle(context,name);
		}
		for(String name:albumArtistNameRelvartList){
            AudioItemUtil.deleteOnlyAlbumArtist(context,name);
		}
        if(deleteCallback!=null)
        {
            // The callback receives false when the playing item was not deleted or its list name
            // has another prefix.
            deleteCallback.OnResponse(currentPlayDelete);
        }
	}




	/**
	 * Does the same as deleteAlbum, keyed on the Artist column. The artist counter drops once per
	 * track, then the collected album, style and album-artist names are decremented.
	 */
	public static void deleteArtrist(Context context,String artristName,DeleteCallback deleteCallback){
		if(context==null||artristName==null)
			return;
		Recorder.GetInstacne().refreshCache();
        List<AudioItem> musicItems;
        if(artristName.equals(context.getResources().getString(R.string.unknow))
                || artristName.equals(AudioItem.GetDeafultDbName(context,DefaultDbName.ArtristName)))
        {
            musicItems = new Select().from(AudioItem.class).where("Artist=? COLLATE NOCASE",AudioItem.GetDeafultDbName(context,DefaultDbName.ArtristName)).execute();
        }else
        {
            musicItems=new Select().distinct().from(AudioItem.class).where("Artist=? COLLATE NOCASE",artristName).execute();
        }
		List<String> albumNameRelvartList = new ArrayList<>();
		List<String> styleNameRelvartList = new ArrayList<>();
		List<String> albumArtistNameRelvartList = new ArrayList<>();
        boolean currentPlayDelete = false;
		for(int i=0;i<musicItems.size();++i){
            if(artristName.equals(context.getResources().getString(R.string.unknow))) {
                deleteOnlyArtist(context, AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName));
            }else
            {
                deleteOnlyArtist(context,artristName);
            }
            AudioItem audioItem = musicItems.get(i);
            //辅助清除Album style AlbumArtist表中的残留
            if(audioItem!=null) {
                String album = audioItem.album;
                String style = audioItem.style;
                String albumArtist = audioItem.albumArtist;
                if(album==null)
                    album = AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumDBName);
                albumNameRelvartList.add(album);
                if(style==null)
                    style = AudioItem.GetDeafultDbName(context,DefaultDbName.StyleDBNAME);
                styleNameRelvartList.add(style);
                if(albumArtist==null)
                    albumArtist = AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumArtistDBName);
                albumArtistNameRelvartList.add(albumArtist);
            }
			AudioItemUtil.deleteAudioItemDB(audioItem);
            Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
            AudioItem currentPlayItem = SydaVik.getInstance().getCurrentPlayingItem();
            if (playlist != null && currentPlayItem != null && currentPlayItem.equals(audioItem)) {
                SydaVik.getInstance().stop();
                String name = playlist.name();
                // For artist deletes, the playing list must start with "0" followed by
                // Playlist.sign for the flag to be set.
                if(name.startsWith("0"+Playlist.sign)) {
                    currentPlayDelete = true;
                }
            }
		}
		for(String name:albumNameRelvartList){
			deleteOnlyAlbum(context,name);
		}
		for(String name:styleNameRelvartList){
			deleteOnlyStyle(context,name);
		}
		for(String name:albumArtistNameRelvartList){
			deleteOnlyAlbumArtist(context,name);
		}
        if(deleteCallback!=null)
        {
            deleteCallback.OnResponse(currentPlayDelete);
        }
	}

	/**
	 * Does the same as deleteAlbum, keyed on the Style column. The style counter drops once per
	 * track, then the collected album, artist and album-artist names are decremented.
	 */
	public static void deleteStyle(Context context,String styleName,DeleteCallback deleteCallback){
		if(context==null||styleName==null)
			return;
		Recorder.GetInstacne().refreshCache();
        List<AudioItem> musicItems;
        if(styleName.equals(context.getResources().getString(R.string.unknow))
                || styleName.equals(AudioItem.GetDeafultDbName(context,DefaultDbName.StyleDBNAME)))
        {
            musicItems = new Select().from(AudioItem.class).where("Style=? COLLATE NOCASE",AudioItem.GetDeafultDbName(context,DefaultDbName.StyleDBNAME)).execute();
        }else
        {
            musicItems=new Select().distinct().from(AudioItem.class).where("Style=? COLLATE NOCASE",styleName).execute();
        }
		List<String> albumNameRelvartList = new ArrayList<>();
		List<String> artristNameRelvartList = new ArrayList<>();
		List<String> albumArtistNameRelvartList = new ArrayList<>();
        boolean currentPlayDelete = false;
		for(int i=0;i<musicItems.size();++i){
            if(styleName.equals(context.getResources().getString(R.string.unknow))) {
                deleteOnlyStyle(context, AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME));
            }else
            {
                deleteOnlyStyle(context,styleName);
            }
            AudioItem audioItem = musicItems.get(i);
            //辅助清除Album Artist AlbumArtist表中的残留
            if(audioItem!=null) {
                String album = audioItem.album;
                String artist = audioItem.artist;
                String albumArtist = audioItem.albumArtist;
                if(album==null)
                    album = AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumDBName);
                albumNameRelvartList.add(album);
                if(artist==null)
                    artist = AudioItem.GetDeafultDbName(context,DefaultDbName.ArtristName);
                artristNameRelvartList.add(artist);
                if(albumArtist==null)
                    albumArtist = AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumArtistDBName);
                albumArtistNameRelvartList.add(albumArtist);
            }
			AudioItemUtil.deleteAudioItemDB(audioItem);
            Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
            AudioItem currentPlayItem = SydaVik.getInstance().getCurrentPlayingItem();
            if (playlist != null && currentPlayItem != null && currentPlayItem.equals(audioItem)) {
                SydaVik.getInstance().stop();
                String name = playlist.name();
                // For style deletes, the prefix that sets the flag is "2" followed by
                // Playlist.sign.
                if(name.startsWith("2"+Playlist.sign)) {
                    currentPlayDelete = true;
                }
            }
		}
		for(String name:albumNameRelvartList){
			deleteOnlyAlbum(context,name);
		}
		for(String name:artristNameRelvartList){
			deleteOnlyArtist(context,name);
		}
		for(String name:albumArtistNameRelvartList){
			deleteOnlyAlbumArtist(context,name);
		}
        if(deleteCallback!=null)
        {
            deleteCallback.OnResponse(currentPlayDelete);
        }
	}

	/**
	 * 内部会检查该audioItem是否只存在在数据库一份并且自动删除其它表的记录
	 * @param context
	 * @param audioItem
     */
	public static void deleteRelativeDB(Context context,AudioItem audioItem){
		//删除audioItem表中的记录
		deleteAudioItemDB(audioItem);
		// After the row is deleted, each of the four related counters drops by one for this single
		// track.
		deleteOtherDB(context,audioItem);
	}

	/**
	 * An item with a null id is not tied to a loaded row, so rows sharing its path are looked up
	 * instead. A single match is deleted outright; with several matches, only those equal to the
	 * given item are deleted; with no match, nothing is deleted.
	 */
	public static void deleteAudioItemDB(AudioItem audioItem) {
        if(audioItem.getId()==null){
			List<AudioItem> items =  new Select().distinct().from(AudioItem.class).where("Path=?",audioItem.path).execute();
			if(items.size()>0){
				if(items.size()==1){
					items.get(0).delete();
				}else{
					for(int i = 0;i<items.size();++i){
						if(items.get(i).equals(audioItem)){
							items.get(i).delete();
						}
					}
				}
			}
		}else{
			// A loaded item deletes its own row by id.
			audioItem.delete();
		}
	}

	private static void deleteOnlyAlbum(Context context,String albumName){
		Album album = Album.getAlbum(albumName);
        // When no album matches the name exactly, the content provider at Util.albumUri is queried
        // without regard to case to recover the stored spelling, for example "abbey road" becomes
        // "Abbey Road", and the lookup is retried with it.
        if(album == null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(Util.albumUri, null, "Name=? COLLATE NOCASE", new String[]{albumName}, null);
                cursor.moveToFirst();
                albumName = cursor.getString(cursor.getColumnIndex("Name"));
                album = Album.getAlbum(albumName);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
		if(album!=null){
			// The lowered count is saved before the zero check, so a row at count 1 is saved at 0
			// and then removed. Only a drop to exactly zero removes the row.
			album.count-=1;
            album.save();
			if(album.count==0){
				// A null name falls back to the default album name so that the removal still
				// targets a row.
				if(albumName==null)
					albumName = Album.sDefault_Album_Name;
				Album.deleteAlum(albumName);
			}
		}
	}

	/**
	 * Uses the same lookup, case-insensitive provider fallback, decrement and removal as
	 * deleteOnlyAlbum, against Util.albumArtistUri and the AlbumArtist table, with the default
	 * album-artist name for null.
	 */
	private static void deleteOnlyAlbumArtist(Context context,String albumArtistName){
		AlbumArtist albumArtist = AlbumArtist.getAlbumArtist(albumArtistName);
		if(albumArtist == null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(Util.albumArtistUri, null, "Name=? COLLATE NOCASE", new String[]{albumArtistName}, null);
                cursor.moveToFirst();
                albumArtistName = cursor.getString(cursor.getColumnIndex("Name"));
                albumArtist = AlbumArtist.getAlbumArtist(albumArtistName);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
		if(albumArtist!=null){
			albumArtist.count-=1;
            albumArtist.save();
			if(albumArtist.count==0){
				if(albumArtistName==null)
					albumArtistName = AlbumArtist.sDefault_Album_Artist_Name;
                AlbumArtist.deleteAlbumArtist(albumArtistName);
			}
		}
	}

	/**
	 * Uses the same lookup, provider fallback, decrement and removal as deleteOnlyAlbum, against
	 * Util.artistUri and the Artist table, with the default artist name for null.
	 */
	private static void deleteOnlyArtist(Context context,String artistName){
		Artist artist = Artist.getArtist(artistName);
        if(artist == null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(Util.artistUri, null, "Name=? COLLATE NOCASE", new String[]{artistName}, null);
                cursor.moveToFirst();
                artistName = cursor.getString(cursor.getColumnIndex("Name"));
                artist = Artist.getArtist(artistName);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
		if(artist!=null){
			artist.count-=1;
            artist.save();
			if(artist.count==0){
				if(artistName==null)
					artistName = Artist.sDefault_Artist_Name;
                Artist.deleteArtrist(artistName);
			}
		}
	}

	/**
	 * Uses the same lookup, provider fallback, decrement and removal as deleteOnlyAlbum, against
	 * Util.styleUri and the Style table, with the default style name for null.
	 */
	private static void deleteOnlyStyle(Context context,String styleName){
		Style style = Style.getStyle(styleName);
        if(style == null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(Util.styleUri, null, "Name=? COLLATE NOCASE", new String[]{styleName}, null);
                cursor.moveToFirst();
                styleName = cursor.getString(cursor.getColumnIndex("Name"));
                style = Style.getStyle(styleName);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
		if(style!=null){
			style.count-=1;
            style.save();
			if(style.count==0) {
				if(styleName==null)
					styleName = Style.sDefault_Style_Name;
                Style.deleteStyle(styleName);
			}
		}
	}


	/**
	 * Unlike the bulk deletes, which replace only null fields, TextUtils.isEmpty here also maps
	 * empty strings to the default names before decrementing.
	 */
	private static void deleteOtherDB(Context context,AudioItem audioItem){
		String album = audioItem.album;
		if(TextUtils.isEmpty(album)){
            album = AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumDBName);
		}
		AudioItemUtil.deleteOnlyAlbum(context,album);

		String artist = audioItem.artist;
		if(TextUtils.isEmpty(artist)){
            artist = AudioItem.GetDeafultDbName(context,DefaultDbName.ArtristName);
		}
		AudioItemUtil.deleteOnlyArtist(context,artist);

		String style = audioItem.style;
		if(TextUtils.isEmpty(style)){
            style = AudioItem.GetDeafultDbName(context,DefaultDbName.StyleDBNAME);
		}
		AudioItemUtil.deleteOnlyStyle(context,style);

		String albumArtist = audioItem.albumArtist;
		if(TextUtils.isEmpty(albumArtist)){
            albumArtist = AudioItem.GetDeafultDbName(context,DefaultDbName.AlbumArtistDBName);
		}
		AudioItemUtil.deleteOnlyAlbumArtist(context,albumArtist);
	}

    /**
     * Called once at the end of each bulk delete that passed its null checks. A true value means
     * the playing track was removed and the playing list name carried the prefix for that
     * category.
     */
    public interface DeleteCallback {
        public void OnResponse(boolean isDeleteCurrentPlay);
    }
}
