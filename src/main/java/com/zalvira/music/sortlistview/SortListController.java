/*
 * Builds PlaybackItem entries from artist, album, style, song, local file and network-share names,
 * tags each with an index letter, and sorts them with a pinyin name comparator, a track comparator
 * or a file-name sort-key comparator. Most sorts store their entries in the shared
 * displayedEntries field. findLetterPosition later scans that field so a SideBar letter touch can
 * scroll the bound ListView or GridView to the first matching row. The load methods run on the
 * sortWorker thread, cache their sorted entries in cachedLists under a list key, and then send a
 * message through the stored handler. That handler must be set first with bindListView or
 * bindGridView. Commodity items are also reordered here by their sort value.
 */
package com.zalvira.music.sortlistview;

import playback2.FileSortKeyComparator;
import playback2.PinyinComparator;
import playback2.PlaybackItem;
import playback2.TrackComparator;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.sort.CommoditySortComparator;
import com.zalvira.music.dingfang.sort.SortCommodityItemModle;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.online.commodity.CommodityItem;
import com.zalvira.music.sydavik.online.commodity.PricingPackageInfo;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.GetSmbFile;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.Recorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SortListController
{

	/**
	 * Created by getInstance on first use; the constructor is public as well, so other instances
	 * can be built directly.
	 */
	public static SortListController instance;

	/**
	 * Keys into cachedLists; showCachedList matches its argument against these four strings with
	 * equals.
	 */
	public static String artistListKey = "artristlistString";
	public static String albumListKey = "albumlistString";
	public static String styleListKey = "stylelistString";
	public static String allSongKey = "allsongString";

	/**
	 * Reset to false at the start of each loadArtists, loadAlbums and loadStyles task.
	 */
	public boolean needsRefresh = false;

	/**
	 * This class only clears these groups, each in its matching load task, and never fills them.
	 */
	public List<List<AudioItem>> artistSongGroups = new ArrayList<List<AudioItem>>();
	public List<List<AudioItem>> albumSongGroups = new ArrayList<List<AudioItem>>();
	public List<List<AudioItem>> styleSongGroups = new ArrayList<List<AudioItem>>();

	public PinyinComparator nameComparator; // to compare audio display name or album display name

	public TrackComparator audioComparator;

	public FileSortKeyComparator fileKeyComparator; // to compare file with sort key

	/**
	 * Holds the entries of the most recent build-and-sort, whether it ran on the caller's thread
	 * or on sortWorker. findLetterPosition reads row i from here, so its order has to match the
	 * rows the current adapter shows.
	 */
	public List<PlaybackItem> displayedEntries;

	// sort专用线程
	public HandlerThreadTool sortWorker = new HandlerThreadTool("sortThread");
	public BaseAdapter adapter;
	public GridView gridView;
	public ListView listView;

	public SideBar sideBar;
	public List<PlaybackItem> allSongEntries;
	public List<AudioItem> audioItems;
	public List<String> artistNames;
	public List<String> albumNames;
	public List<String> styleNames;
	public List<File> fileList;
	/**
	 * Filled by loadArtists, loadAlbums, loadStyles and loadAllSongs with their sorted entries;
	 * showCachedList reads it back into displayedEntries.
	 */
	public HashMap<String, List<PlaybackItem>> cachedLists = new HashMap<String, List<PlaybackItem>>();
	public Handler handler;

	/**
	 * Returns the same instance on every call after the first.
	 */
	public static SortListController getInstance()
	{
		if (instance == null)
			instance = new SortListController();
		return instance;
	}

	/**
	 * Creates the three comparators: pinyin by name for most lists, track order for audio items,
	 * and file-name sort key for files.
	 */
	public SortListController()
	{
		if (nameComparator == null)
			nameComparator = new PinyinComparator();

		if (audioComparator == null) {
			audioComparator = new TrackComparator();
		}

		if (fileKeyComparator == null) {
			fileKeyComparator = new FileSortKeyComparator();
		}
	}

	/**
	 * Each entry keeps the display name as its path and an index letter as its name. Null, empty,
	 * the default artist name and the default style name all become the localized "unknown"
	 * string. The letter is the first character turned into toneless pinyin and cut to one
	 * character. "周" gives "zhou" and then "z", which is kept in lower case. "1999" gives "1",
	 * which is not A–Z, so it becomes "#".
	 */
	public final List<PlaybackItem> makeArtistEntries(final List<String> entries, final Context context)
	{

		List<PlaybackItem> displayedEntries = new ArrayList<PlaybackItem>();

		// A null list gives null instead of an empty list; the load tasks check for this and stop
		// without sending a message.
		if(entries == null)  return null;

		for (int i = 0; i < entries.size(); i++) {
			PlaybackItem item = new PlaybackItem();
			String analyzerType = entries.get(i);
			if (analyzerType == null || analyzerType.equals("") || analyzerType.equals(Artist.sDefault_Artist_Name)|| analyzerType.equals(Style.sDefault_Style_Name)) {
				analyzerType = NameString.getResoucesString(context, R.string.unknown);;
			}
			item.setPath(analyzerType);

			// Only the first UTF-16 unit is converted; the name is never empty here because empty
			// names were replaced just above.
			String pinyin = PinyinHelper.convertToPinyinString(analyzerType.substring(0, 1), "", PinyinFormat.WITHOUT_TONE);
			String sortString = pinyin.substring(0, 1);
			// The letter is kept in the case pinyin produced; findLetterPosition upper-cases it
			// before comparing.
			if (sortString.toUpperCase().matches("[A-Z]"))
				item.setName(sortString);
			else
				item.setName("#");

			displayedEntries.add(item);
		}
		return displayedEntries;
	}

	/**
	 * Works like makeArtistEntries, but only the default album name, null or empty is replaced
	 * with "unknown".
	 */
	public final List<PlaybackItem> makeAlbumEntries(final List<String> entries, final Context context)
	{
		List<PlaybackItem> toDisplayedEntries = new ArrayList<PlaybackItem>();
		if(entries == null) return null;

		for (int i = 0; i < entries.size(); i++) {
			PlaybackItem playbackItem = new PlaybackItem();
			String albumName = entries.get(i);
			if (albumName == null || albumName.isEmpty()
					|| albumName.equals(Album.sDefault_Album_Name)) {
				albumName = NameString.getResoucesString(context, R.string.unknown);;
			}
			playbackItem.setPath(albumName);
			String pinyin = PinyinHelper.convertToPinyinString(albumName.substring(0, 1), "", PinyinFormat.WITHOUT_TONE);
			String sortString = pinyin.substring(0, 1);
			if (sortString.toUpperCase().matches("[A-Z]"))
				playbackItem.setName(sortString);
			else
				playbackItem.setName("#");
			toDisplayedEntries.add(playbackItem);
		}
		return toDisplayedEntries;
	}

	/**
	 * The path is the file's short name rather than its full path, and the File is kept on the
	 * entry so sorted results can be mapped back.
	 */
	public final List<PlaybackItem> makeFileEntries(final List<File> entries)
	{

		List<PlaybackItem> displayedEntries = new ArrayList<PlaybackItem>();

		if (entries == null)
			return null;

		for (int i = 0; i < entries.size(); i++) {
			String path = entries.get(i).getName();
			PlaybackItem item = new PlaybackItem();
			item.setPath(path);
			item.setFile(entries.get(i));

			String pinyin = PinyinHelper.convertToPinyinString(path.substring(0, 1), "", PinyinFormat.WITHOUT_TONE);
			String sortString = pinyin.substring(0, 1);

			if (sortString.toUpperCase().matches("[A-Z]"))
				item.setName(sortString);
			else
				item.setName("#");

			displayedEntries.add(item);
		}
		return displayedEntries;
	}

	/**
	 * Array form of makeFileEntries, used by the File[] overload of sortFiles.
	 */
	public final List<PlaybackItem> makeFileArrayEntries(final File[] entries)
	{

		List<PlaybackItem> displayedEntries = new ArrayList<PlaybackItem>();

		if (entries == null)
			return null;

		for (int i = 0; i < entries.length; i++) {
			String path = entries[i].getName();

			PlaybackItem item = new PlaybackItem();
			item.setPath(path);
			item.setFile(entries[i]);

			String pinyin = PinyinHelper.convertToPinyinString(path.substring(0, 1), "", PinyinFormat.WITHOUT_TONE);
			String sortString = pinyin.substring(0, 1);

			if (sortString.toUpperCase().matches("[A-Z]"))
				item.setName(sortString);
			else
				item.setName("#");

			displayedEntries.add(item);
		}
		return displayedEntries;
	}

	/**
	 * No index letter is set. The current sort policy's file-name sort key is stored with
	 * setTimestamp, and the key-based sorts then order the files with fileKeyComparator.
	 */
	public final List<PlaybackItem> makeSortKeyFileEntries(final List<File> entries)
	{

		List<PlaybackItem> displayedEntries = new ArrayList<PlaybackItem>();

		if (entries == null)
			return null;

		for (int i = 0; i < entries.size(); i++) {
			String path = entries.get(i).getName();

			PlaybackItem item = new PlaybackItem();
			item.setPath(path);
			item.setFile(entries.get(i));
			item.setTimestamp(SortPolicyManager.getInstance().getSortPolicyUtil().getFileNameSortKey(entries.get(i)));

			displayedEntries.add(item);
		}
		return displayedEntries;
	}

	/**
	 * The path is the track name, or "unknown" when it is null or empty, and the AudioItem rides
	 * on the entry so the sorted order can be read back.
	 */
	public final List<PlaybackItem> makeAudioEntries(final List<AudioItem> entries, final Context context)
	{

		List<PlaybackItem> displayedEntries = new ArrayList<PlaybackItem>();

		for (int i = 0; i < entries.size(); i++) {
			PlaybackItem item = new PlaybackItem();
			// One null item abandons the whole build. sortAudioItems then returns its input
			// unchanged, while loadAllSongs and applyAudioSort leave their outputs as they were.
			if(entries.get(i) == null){
            	return null;
            }

			String analyzerType = entries.get(i).name;
			if (analyzerType == null || analyzerType.isEmpty()) {
				analyzerType = NameString.getResoucesString(context, R.string.unknown);;
			}

			item.setPath(analyzerType);
			item.setAudioItem(entries.get(i));

			String pinyin = PinyinHelper.convertToPinyinString(analyzerType.substring(0, 1), "", PinyinFormat.WITHOUT_TONE);
			String sortString = pinyin.substring(0, 1);

			if (sortString.toUpperCase().matches("[A-Z]"))
				item.setName(sortString);
			else
				item.setName("#");

			displayedEntries.add(item);
		}
		return displayedEntries;
	}

	/**
	 * Receives the two separately sorted lists together with their concatenation.
	 */
	public interface FileListSortCallback
	{
		public void sortFileList(List<File> allFileList, List<File> firstList, List<File> secondList);
	}

	/**
	 * The work runs on sortWorker. Each list is sorted by file-name key on its own, and then they
	 * are joined first-then-second, so every file from firstList comes before every file from
	 * secondList. The callback is called from inside the posted task, on whatever thread
	 * sortWorker runs it.
	 */
	public void sortFileListsAsync(final List<File> firstList, final List<File> secondList, final FileListSortCallback callback)
	{
		sortWorker.post(new Runnable() {

			@Override
			public void run() {
				List<File> toFirstList = new ArrayList<File>();
				// displayedEntries is overwritten twice in this task, so it ends up holding
				// secondList's entries.
				displayedEntries = makeSortKeyFileEntries(firstList);
				Collections.sort(SortListController.this.displayedEntries, SortListController.this.fileKeyComparator);
				for (int i = 0; i < SortListController.this.displayedEntries.size(); i++) {
					toFirstList.add(SortListController.this.displayedEntries.get(i).getFile());
				}

				List<File> toSecondList = new ArrayList<File>();
				SortListController.this.displayedEntries = SortListController.this.makeSortKeyFileEntries(secondList);
				Collections.sort(SortListController.this.displayedEntries, SortListController.this.fileKeyComparator);
				for (int i = 0; i < SortListController.this.displayedEntries.size(); i++) {
					toSecondList.add(SortListController.this.displayedEntries.get(i).getFile());
				}

				List<File> toAllFileList = new ArrayList<File>();
				toAllFileList.addAll(toFirstList);
				toAllFileList.addAll(toSecondList);

				callback.sortFileList(toAllFileList, toFirstList, toSecondList);
			}
		});

	}

	/**
	 * Returns absolute paths in sort-key order, called on the caller's thread; displayedEntries is
	 * left holding these entries.
	 */
	public List<String> sortFilePaths(List<File> fileList)
	{
		List<String> sortPaths = new ArrayList<String>();

		displayedEntries = makeSortKeyFileEntries(fileList);
		Collections.sort(displayedEntries, fileKeyComparator);

		for (int i = 0; i < displayedEntries.size(); i++) {
			sortPaths.add(displayedEntries.get(i).getFile().getAbsolutePath());
		}

		return sortPaths;
	}

	/**
	 * Same key ordering as sortFilePaths, but returns the File objects in a new list.
	 */
	public List<File> sortFiles(List<File> fileList)
	{
		List<File> sortFiles = new ArrayList<File>();

		displayedEntries = makeSortKeyFileEntries(fileList);
		Collections.sort(displayedEntries, fileKeyComparator);

		for (int i = 0; i < displayedEntries.size(); i++) {
			sortFiles.add(displayedEntries.get(i).getFile());
		}

		return sortFiles;
	}

	/**
	 * Sorts in place. The caller's list is cleared and refilled in pinyin name order, and that
	 * same list is returned. displayedEntries is not touched because the entries stay local.
	 */
	public List<GetSmbFile> sortSmbFiles(List<GetSmbFile> getSmbFileList)
	{
		List<PlaybackItem> sortEntries = makeSmbEntries(getSmbFileList);
		Collections.sort(sortEntries, nameComparator);

		getSmbFileList.clear();

		for (int i = 0; i < sortEntries.size(); i++) {
			getSmbFileList.add(sortEntries.get(i).getSmbFile());
		}

		return getSmbFileList;
	}

	/**
	 * The name comes from the wrapped mSmbFile and gets the same pinyin letter as local files; the
	 * GetSmbFile wrapper is kept on each entry.
	 */
	public final List<PlaybackItem> makeSmbEntries(final List<GetSmbFile> entries)
	{

		List<PlaybackItem> displayedEntries = new ArrayList<PlaybackItem>();

		if (entries == null)
			return null;

		for (int i = 0; i < entries.size(); i++) {
			String path = entries.get(i).mSmbFile.getName();

			PlaybackItem item = new PlaybackItem();
			item.setPath(path);
			item.setSmbFile(entries.get(i));

			String pinyin = PinyinHelper.convertToPinyinString(path.substring(0, 1), "", PinyinFormat.WITHOUT_TONE);
			String sortString = pinyin.substring(0, 1);

			if (sortString.toUpperCase().matches("[A-Z]"))
				item.setName(sortString);
			else
				item.setName("#");

			displayedEntries.add(item);
		}
		return displayedEntries;
	}

	/**
	 * Null or empty input is returned as it is. Otherwise a new array is returned in pinyin name
	 * order, unlike the List overload, which orders by file-name sort key.
	 */
	public File[] sortFiles(File[] identifyFiles)
	{
		File[] sortFiles = identifyFiles;

		if (identifyFiles == null || identifyFiles.length == 0)
			return sortFiles;

		sortFiles = new File[identifyFiles.length];

		displayedEntries = makeFileArrayEntries(identifyFiles);
		Collections.sort(displayedEntries, nameComparator);

		for (int i = 0; i < displayedEntries.size(); i++) {
			sortFiles[i] = displayedEntries.get(i).getFile();
		}

		return sortFiles;
	}

	public List<File> getFileList()
	{
		return fileList;
	}

	/**
	 * On sortWorker, builds a new fileList in sort-key order and then sends message 5. A null list
	 * ends the task early with no message, and fileList keeps its previous value.
	 */
	public void loadFiles(final List<File> list)
	{
		sortWorker.post(new Runnable() {

			@Override
			public void run() {
				SortListController.this.displayedEntries = SortListController.this.makeSortKeyFileEntries(list);
				if (SortListController.this.displayedEntries == null)
					return;

				Collections.sort(SortListController.this.displayedEntries, SortListController.this.fileKeyComparator);

				SortListController.this.fileList = new ArrayList<File>();
				for (int i = 0; i < SortListController.this.displayedEntries.size(); i++) {
					SortListController.this.fileList.add(SortListController.this.displayedEntries.get(i).getFile());
				}

				SortListController.this.handler.sendEmptyMessage(5);
			}
		});
	}

	public List<AudioItem> getAudioItems()
	{
		return audioItems;
	}

	/**
	 * Sorts the caller's list in place by track order and keeps that same list as audioItems.
	 */
	public void replaceAudioItems(List<AudioItem> audioItems)
	{
		Collections.sort(audioItems, audioComparator);
		this.audioItems = new ArrayList<AudioItem>();

		this.audioItems = audioItems;
	}

	/**
	 * On sortWorker, sorts by pinyin name and stores the entries both as allSongEntries and in
	 * cachedLists under allSongKey. It then rebuilds audioItems in the same order before sending
	 * message 4.
	 */
	public void loadAllSongs(final List<AudioItem> list, final Context context)
	{
		sortWorker.post(new Runnable() {

			@Override
			public void run() {
				SortListController.this.displayedEntries = SortListController.this.makeAudioEntries(list, context);

				if (SortListController.this.displayedEntries == null)
					return;

				Collections.sort(SortListController.this.displayedEntries, SortListController.this.nameComparator);

				SortListController.this.allSongEntries = SortListController.this.displayedEntries;
				SortListController.this.cachedLists.put(SortListController.this.allSongKey, SortListController.this.displayedEntries);

				SortListController.this.audioItems = new ArrayList<AudioItem>();
				for (int i = 0; i < SortListController.this.allSongEntries.size(); i++) {
					SortListController.this.audioItems.add(SortListController.this.allSongEntries.get(i).getAudioItem());
				}

				SortListController.this.handler.sendEmptyMessage(4);
			}
		});
	}

	/**
	 * Synchronous form of loadAllSongs's ordering step; nothing is cached and no message is sent.
	 */
	public void applyAudioSort(List<AudioItem> list, Context context)
	{
		displayedEntries = makeAudioEntries(list, context);

		if (displayedEntries == null)
			return;

		Collections.sort(displayedEntries, nameComparator);

		audioItems = new ArrayList<AudioItem>();
		for (int i = 0; i < displayedEntries.size(); i++) {
			audioItems.add(displayedEntries.get(i).getAudioItem());
		}
	}

	/**
	 * Sorts the given list in place by audioComparator and returns that same list.
	 */
	public List<AudioItem> sortAudioItemsByTrack(List<AudioItem> items, Context context)
	{
		Collections.sort(items, audioComparator);
		return items;
	}

	/**
	 * Returns a new list in pinyin name order, which also becomes audioItems; if the entries
	 * cannot be built, the input comes back untouched.
	 */
	public List<AudioItem> sortAudioItems(List<AudioItem> list, Context context)
	{
		displayedEntries = makeAudioEntries(list, context);
		if (displayedEntries == null)
			return list;
		Collections.sort(displayedEntries, nameComparator);
		audioItems = new ArrayList<AudioItem>();
		for (int i = 0; i < displayedEntries.size(); i++) {
			audioItems.add(displayedEntries.get(i).getAudioItem());
		}

		return audioItems;
	}

	/**
	 * The returned names are the entry paths, so default or empty names come back as the localized
	 * "unknown" string rather than as given.
	 */
	public List<String> sortArtistNames(List<String> list, Context context)
	{
		List<String> sortList = new ArrayList<String>();
		displayedEntries = makeArtistEntries(list, context);
		Collections.sort(displayedEntries, nameComparator);
		for (int i = 0; i < displayedEntries.size(); i++) {
			sortList.add(displayedEntries.get(i).getPath());
		}

		return sortList;
	}

	/**
	 * On sortWorker, gathers names in the collection's iteration order, sorts them, caches them
	 * under artistListKey, publishes them to artistNames and Recorder, and sends message 0.
	 */
	public void loadArtists(final Collection<Artist> artists, final Context context)
	{
		sortWorker.post(new Runnable() {

			@Override
			public void run() {
				SortListController.this.needsRefresh = false;
				SortListController.this.artistSongGroups.clear();
				List<String> list = new ArrayList<String>();
				Iterator<Artist> iter = artists.iterator();
				Artist artist;
				while (iter.hasNext()) {
					artist = iter.next();
					list.add(artist.name);
				}

				SortListController.this.displayedEntries = SortListController.this.makeArtistEntries(list, context);

				if (SortListController.this.displayedEntries == null)
					return;

				Collections.sort(SortListController.this.displayedEntries, SortListController.this.nameComparator);

				SortListController.this.cachedLists.put(SortListController.this.artistListKey, SortListController.this.displayedEntries);

				SortListController.this.artistNames = new ArrayList<String>();

				for (int i = 0; i < SortListController.this.displayedEntries.size(); i++) {
					SortListController.this.artistNames.add(SortListController.this.displayedEntries.get(i).getPath());
				}
				Recorder.GetInstacne().setTempArtristList(SortListController.this.artistNames);

				SortListController.this.handler.sendEmptyMessage(0);
			}
		});

	}

	public List<String> getArtistNames()
	{
		return artistNames;
	}

	/**
	 * Same flow as loadArtists, using albumListKey, setTempAlbumList and message 1.
	 */
	public void loadAlbums(final Collection<Album> albums, final Context context)
	{
		sortWorker.post(new Runnable() {

			@Override
			public void run() {
				SortListController.this.needsRefresh = false;
				SortListController.this.albumSongGroups.clear();
				List<String> list = new ArrayList<String>();
				Iterator<Album> iter = albums.iterator();
				Album album;
				while (iter.hasNext()) {
					album = iter.next();
					list.add(album.name);
				}
				SortListController.this.displayedEntries = SortListController.this.makeAlbumEntries(list, context);

				if (SortListController.this.displayedEntries == null)
					return;
				Collections.sort(SortListController.this.displayedEntries, SortListController.this.nameComparator);

				SortListController.this.cachedLists.put(SortListController.this.albumListKey, SortListController.this.displayedEntries);

				SortListController.this.albumNames = new ArrayList<String>();

				for (int i = 0; i < SortListController.this.displayedEntries.size(); i++) {
					SortListController.this.albumNames.add(SortListController.this.displayedEntries.get(i).getPath());
				}
				Recorder.GetInstacne().setTempAlbumList(SortListController.this.albumNames);
				SortListController.this.handler.sendEmptyMessage(1);

			}
		});
	}

	public List<String> getAlbumNames()
	{
		return albumNames;
	}

	/**
	 * Same flow as loadArtists, using styleListKey, setTempStyleList and message 2.
	 */
	public void loadStyles(final Collection<Style> styles, final Context context)
	{
		sortWorker.post(new Runnable() {

			@Override
			public void run() {
				SortListController.this.needsRefresh = false;
				SortListController.this.styleSongGroups.clear();
				List<String> list = new ArrayList<String>();
				Iterator<Style> iter = styles.iterator();
				Style style;
				while (iter.hasNext()) {
					style = iter.next();
					list.add(style.name);
				}

				// makeArtistEntries is used because it replaces Style's default name with
				// "unknown"; makeAlbumEntries would not.
				SortListController.this.displayedEntries = SortListController.this.makeArtistEntries(list, context);

				if (SortListController.this.displayedEntries == null)
					return;

				Collections.sort(SortListController.this.displayedEntries, SortListController.this.nameComparator);

				SortListController.this.cachedLists.put(SortListController.this.styleListKey, SortListController.this.displayedEntries);

				SortListController.this.styleNames = new ArrayList<String>();

				for (int i = 0; i < SortListController.this.displayedEntries.size(); i++) {
					SortListController.this.styleNames.add(SortListController.this.displayedEntries.get(i).getPath());
				}
				Recorder.GetInstacne().setTempStyleList(SortListController.this.styleNames);
				SortListController.this.handler.sendEmptyMessage(2);
			}
		});
	}

	public List<String> getStyleNames()
	{
		return styleNames;
	}

	/**
	 * Returns the first row whose upper-cased index letter equals sectionCode, scanning no further
	 * than the smaller of the adapter count and the entry count; returns -1 when nothing matches.
	 * With letters "a", "#", "b" and sectionCode 'B', row 2 matches.
	 */
	public int findLetterPosition(int sectionCode)
	{

		int pos = -1;

		if (adapter == null || displayedEntries == null)
			return pos;

		for (int i = 0; i < adapter.getCount(); i++) {

			if (displayedEntries.size() <= i)
				break;

			if (displayedEntries.get(i).getName().toUpperCase().charAt(0) == sectionCode) {
				pos = i;
				break;
			}
		}

		return pos;
	}

	/**
	 * A null handler keeps the previous one, unlike bindGridView, which always overwrites it. Each
	 * call installs a new SideBarListener on the SideBar found in rootView.
	 */
	public void bindListView(android.view.View rootView, ListView listView, Handler handler)
	{
		this.listView = listView;
		if (handler != null)
			this.handler = handler;

		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBarListener());

	}

	/**
	 * Sets the handler even when it is null, so a load task that finishes later would have no
	 * handler to send its message through.
	 */
	public void bindGridView(android.view.View rootView, GridView gridView, Handler handler)
	{
		this.gridView = gridView;
		this.handler = handler;

		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBarListener());

	}

	public void setGridView(GridView gridView)
	{
		this.gridView = gridView;
	}

	public void setAdapter(BaseAdapter adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * An inner class, so each touch reads whatever adapter, displayedEntries and views the
	 * controller holds at that moment.
	 */
	public class SideBarListener implements SideBar.OnLetterChangedListener
	{

		@Override
		public void onTouchingLetterChanged(String s)
		{
			// 该字母首次出现的位置
			int position = findLetterPosition(s.charAt(0));
			// Only the first character of the touched string is used; with no match neither view
			// moves, and if both views are bound both are scrolled.
			if (position != -1) {
				if (listView != null)
					listView.setSelection(position);
				if (gridView != null)
					gridView.setSelection(position);
			}
		}

		@Override
		public void onTouchedLetterChanged()
		{

		}
	}

	/**
	 * The adapter is always replaced. displayedEntries changes only when the key is one of the
	 * four list keys and that list has been cached; otherwise the earlier entries stay, and letter
	 * jumps keep using them.
	 */
	public void showCachedList(BaseAdapter adapter, String key)
	{
		this.adapter = adapter;
		if (key.equals(artistListKey)) {
			if (cachedLists.get(artistListKey) != null) {
				displayedEntries = cachedLists.get(artistListKey);
			}
		} else if (key.equals(albumListKey)) {
			if (cachedLists.get(albumListKey) != null) {
				displayedEntries = cachedLists.get(albumListKey);
			}
		} else if (key.equals(styleListKey)) {
			if (cachedLists.get(styleListKey) != null) {
				displayedEntries = cachedLists.get(styleListKey);
			}
		} else if (key.equals(allSongKey)) {
			if (cachedLists.get(allSongKey) != null) {
				displayedEntries = cachedLists.get(allSongKey);
			}
		}

	}

	/**
	 * Builds models that carry only the sort value, orders them with CommoditySortComparator, and
	 * refills the caller's list in place.
	 */
	public List<CommodityItem> sortCommodities(List<CommodityItem> commodityItems)
	{
		List<SortCommodityItemModle> sortCommodities = makeCommodityEntries(commodityItems,true);
		Collections.sort(sortCommodities, new CommoditySortComparator());

		commodityItems.clear();
		for (int i = 0; i < sortCommodities.size(); i++) {
			commodityItems.add(sortCommodities.get(i).getmCommodityItem());
		}

		return commodityItems;
	}

	/**
	 * With isSort true, only the item's sort value is copied. Otherwise package numbers are summed
	 * by type, skipping empty types: type "1" adds to the month count and type "2" to the song
	 * count. For packages ("1",3), ("1",6) and ("2",100), the month grows by 9 and the song count
	 * by 100.
	 */
	public final List<SortCommodityItemModle> makeCommodityEntries(List<CommodityItem> list,boolean isSort)
	{
		List<SortCommodityItemModle> sortArray = new ArrayList<SortCommodityItemModle>();
		if (list == null) {
			return null;
		}

		for (int i = 0; i < list.size(); i++) {

			CommodityItem commodityItem = list.get(i);
			SortCommodityItemModle sortInfo = new SortCommodityItemModle();
			sortInfo.setmCommodityItem(commodityItem);

			if(isSort) {
				sortInfo.setSort(commodityItem.getSort());
			}else{
				List<PricingPackageInfo> infos = commodityItem.getList();
				int monthTag = 0;
				for (int it = 0; it < infos.size(); it++) {
					String type = infos.get(it).getType();
					if (TextUtils.isEmpty(type)) continue;
					if (type.equals("1")) {
						int month = sortInfo.getMonth() + infos.get(it).getNumber();
						sortInfo.setMonth(month);
						if (monthTag == 0 || monthTag == 2) {
							monthTag += 1;
						}

					} else if (type.equals("2")) {
						int songCount = sortInfo.getSongCount() + infos.get(it).getNumber();
						sortInfo.setSongCount(songCount);
						if (monthTag == 0 || monthTag == 1) {
							monthTag += 2;
						}
					}
				}
			}
			sortArray.add(sortInfo);
		}
		return sortArray;
	}
}
