/*
 * Exposes static reads, deletes and count updates over the AudioItem, Album, Artist, Style and
 * AlbumArtist tables, using ActiveAndroid Select/Delete, content resolver queries and raw SQLite
 * queries. A deferring entry point wraps its single argument in a DeferredTask and hands it to
 * runWhenReady. That task's run() calls the same method again with getArg() cast back, plus any
 * captured callback. The cursor builders only fill CursorInfo objects (uri, selection, arguments,
 * sort order), mapping empty or unknown names to the placeholder names stored in the tables. The
 * aggregation index maps Ascii_Name sections to row offsets; it is filled on a background thread
 * and cleared or rebuilt inside synchronized blocks on the map.
 */
package app.library.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.RecorderAudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.utils.CursorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static entry points for reading and changing the music library tables. Most methods wait until
 * LibraryManager is ready, disable it while touching the database, and enable it again afterwards.
 */
public class LibraryQuery {

    /**
     * Receives the list from loadAudioItems, on whichever thread runs the load.
     */
    public interface AudioListListener {
        void updateUI(List<AudioItem> list);
    }

    public interface StringListListener {
        void updateUI(List<String> list);
    }

    /**
     * Called by clearLibrary after all five tables are emptied and LibraryManager is enabled
     * again.
     */
    public interface CompletionCallback {
        void onDone();
    }

    public interface VoidCallback {
        void onEvent();
    }

    /**
     * loadAudioItemsAsync calls onResult from its worker thread, so code that touches views must
     * switch to the main thread itself; onStart has an empty default, so subclasses need only
     * implement onResult.
     */
    public static abstract class AudioItemsCallback {
        public abstract void onResult(List<AudioItem> list);

        public void onStart() {
        }
    }

    /**
     * Picks one of eight ActiveAndroid Select chains by three tests: empty or non-empty selection,
     * positive limit or not, empty or non-empty tableName. tableName goes to the Select
     * constructor, which in ActiveAndroid takes the selected columns. A null queryArgs gives a
     * distinct select of every AudioItem row with no order. No readiness check or enable/disable
     * happens here, so callers wrap it.
     */
    public static List<AudioItem> queryAudioItems(QueryArgs queryArgs) {
        List<AudioItem> audioItems = new ArrayList<>();
        // Only a limit above zero adds a LIMIT clause, so both the -1 default and 0 mean no limit.
        int limit = -1;
        String selection = null;
        String tableName = null;
        String orderBy = null;
        String[] selectionArgs = null;
        if (queryArgs != null) {
            limit = queryArgs.limit;
            tableName = queryArgs.tableName;
            orderBy = queryArgs.orderBy;
            selectionArgs = queryArgs.selectionArgs;
            selection = queryArgs.selection;
        }
        List<AudioItem> items;
        // With an empty selection, where() is never called, so any selectionArgs are ignored.
        if (TextUtils.isEmpty(selection)) {
            if (limit > 0) {
                if (TextUtils.isEmpty(tableName)) {
                    items = new Select().distinct().from(AudioItem.class).limit(limit).orderBy(orderBy).execute();
                } else {
                    items = new Select(tableName).distinct().from(AudioItem.class).limit(limit).orderBy(orderBy).execute();
                }
            } else if (TextUtils.isEmpty(tableName)) {
                items = new Select().distinct().from(AudioItem.class).orderBy(orderBy).execute();
            } else {
                items = new Select(tableName).distinct().from(AudioItem.class).orderBy(orderBy).execute();
            }
        } else if (limit > 0) {
            if (TextUtils.isEmpty(tableName)) {
                items = new Select().distinct().from(AudioItem.class).where(selection, selectionArgs).limit(limit).orderBy(orderBy).execute();
            } else {
                items = new Select(tableName).distinct().from(AudioItem.class).where(selection, selectionArgs).limit(limit).orderBy(orderBy).execute();
            }
        } else if (TextUtils.isEmpty(tableName)) {
            items = new Select().distinct().from(AudioItem.class).where(selection, selectionArgs).orderBy(orderBy).execute();
        } else {
            items = new Select(tableName).distinct().from(AudioItem.class).where(selection, selectionArgs).orderBy(orderBy).execute();
        }
        // Copies into a fresh list so the method returns a non-null, mutable list even when
        // execute yields null or nothing.
        if (items != null && items.size() > 0) {
            audioItems.addAll(items);
        }
        return audioItems;
    }

    /**
     * Runs the query on the caller's thread. The finally block re-enables LibraryManager even if
     * the query throws. The listener runs only after re-enabling, so a slow updateUI does not keep
     * the manager disabled. With a null listener the query still runs and the result is dropped.
     */
    public static void loadAudioItems(QueryArgs queryArgs, AudioListListener audioListListener) {
        if (LibraryManager.getInstance().isReady()) {
            LibraryManager.getInstance().setEnabled(false);
            List<AudioItem> items;
            try {
                items = queryAudioItems(queryArgs);
            } finally {
                LibraryManager.getInstance().setEnabled(true);
            }
            if (audioListListener != null) {
                audioListListener.updateUI(items);
            }
        } else {
            LibraryManager.getInstance().runWhenReady(new DeferredTask(queryArgs) {
                @Override
                public void run() {
                    LibraryQuery.loadAudioItems((QueryArgs) getArg(), audioListListener);
                }
            });
        }
    }

    /**
     * LibraryManager is disabled on the caller's thread before the worker starts, so it is already
     * off when this method returns. The worker re-enables it in finally and only then passes the
     * result to the callback.
     */
    public static void loadAudioItemsAsync(final QueryArgs args, final AudioItemsCallback callback) {
        if (LibraryManager.getInstance().isReady()) {
            LibraryManager.getInstance().setEnabled(false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    List<AudioItem> items;
                    try {
                        items = LibraryQuery.fetchAudioItems(args);
                    } finally {
                        LibraryManager.getInstance().setEnabled(true);
                    }
                    if (callback != null) {
                        callback.onResult(items);
                    }
                }
            }).start();
        } else {
            LibraryManager.getInstance().runWhenReady(new DeferredTask(args) {
                @Override
                public void run() {
                    LibraryQuery.loadAudioItemsAsync((QueryArgs) getArg(), callback);
                }
            });
        }
    }

    /**
     * Calls queryAudioItems directly, with no readiness check and no enable/disable around it.
     */
    public static List<AudioItem> fetchAudioItems(QueryArgs queryArgs) {
        return queryAudioItems(queryArgs);
    }

    /**
     * Clears the map and the flag under the map's lock, so the next findIndexOffset call starts a
     * rebuild.
     */
    public static void resetIndex() {
        synchronized (aggregationIndex) {
            aggregationIndex.clear();
            indexBuilt = false;
        }
    }

    /**
     * Passes where and params straight to an ActiveAndroid Delete, with no readiness check.
     */
    public static void deleteAudioItems(String where, Object... params) {
        new Delete().from(AudioItem.class).where(where, params).execute();
    }

    /**
     * An item with an id deletes its own row. Without an id, rows are looked up by Path. No match
     * deletes nothing, and exactly one match is deleted without an equals check. Among several
     * matches, only those equal to item are deleted, so two rows sharing a path but differing
     * otherwise keep the unequal one.
     */
    public static void deleteAudioItem(AudioItem item) {
        List<AudioItem> audioItems = new ArrayList<>();
        if (item.getId() == null) {
            List<AudioItem> audioItems2 = new Select().distinct().from(AudioItem.class).where("Path=?", item.path).execute();
            if (audioItems2.size() <= 0) {
                return;
            }
            if (audioItems2.size() == 1) {
                audioItems2.get(0).delete();
                return;
            }
            for (int i = 0; i < audioItems2.size(); i++) {
                if (audioItems2.get(i).equals(item)) {
                    audioItems2.get(i).delete();
                }
            }
            return;
        }
        item.delete();
    }

    /**
     * For each of the four category tables, finds the row named by the item's field, falling back
     * to the placeholder row (for example getAlbumDbName()) when none is found. It then decrements
     * the count and saves it. Only an exact zero after decrementing deletes the row. The delete is
     * keyed by the item's field, or by the class's sDefault name when that field is null. Example:
     * album count 1 becomes 0, is saved, then the album row is deleted.
     */
    public static void decrementCounts(AudioItem item) {
        Album album = Album.getAlbum(item.album);
        if (album == null) {
            album = Album.getAlbum(LibraryManager.getInstance().getAlbumDbName());
        }
        if (album != null) {
            album.count--;
            album.save();
            if (album.count == 0) {
                Album.deleteAlum(item.album == null ? Album.sDefault_Album_Name : item.album);
            }
        }
        Artist artist = Artist.getArtist(item.artist);
        if (artist == null) {
            artist = Artist.getArtist(LibraryManager.getInstance().getArtistDbName());
        }
        if (artist != null) {
            artist.count--;
            artist.save();
            if (artist.count == 0) {
                Artist.deleteArtrist(item.artist == null ? Artist.sDefault_Artist_Name : item.artist);
            }
        }
        Style style = Style.getStyle(item.style);
        if (style == null) {
            style = Style.getStyle(LibraryManager.getInstance().getStyleDbName());
        }
        if (style != null) {
            style.count--;
            style.save();
            if (style.count == 0) {
                Style.deleteStyle(item.style == null ? Style.sDefault_Style_Name : item.style);
            }
        }
        AlbumArtist albumArtist = AlbumArtist.getAlbumArtist(item.albumArtist);
        if (albumArtist == null) {
            albumArtist = AlbumArtist.getAlbumArtist(LibraryManager.getInstance().getAlbumArtistDbName());
        }
        if (albumArtist != null) {
            albumArtist.count--;
            albumArtist.save();
            if (albumArtist.count == 0) {
                AlbumArtist.deleteAlbumArtist(item.albumArtist == null ? AlbumArtist.sDefault_Album_Artist_Name : item.albumArtist);
            }
        }
    }

    /**
     * With skipCounts true, neither the row delete nor the count decrement runs, and only the
     * recent and often-played records are removed.
     */
    public static void removeAudioItem(AudioItem item, boolean skipCounts) {
        if (LibraryManager.getInstance().isReady()) {
            LibraryManager.getInstance().setEnabled(false);
            if (!skipCounts) {
                deleteAudioItem(item);
                // Runs after the row delete and reads the category names from the in-memory item,
                // which still carries them.
                decrementCounts(item);
            }
            // Runs whatever skipCounts is.
            RecorderAudioItem.deleteRecentAndOfftenPlay(item);
            LibraryManager.getInstance().setEnabled(true);
            return;
        }
        // The item travels through the task's argument, while skipCounts is captured by the
        // anonymous class.
        LibraryManager.getInstance().runWhenReady(new DeferredTask(item) {
            @Override
            public void run() {
                LibraryQuery.removeAudioItem((AudioItem) getArg(), skipCounts);
            }
        });
    }

    public static void clearLibrary(CompletionCallback callback) {
        if (LibraryManager.getInstance().isReady()) {
            LibraryManager.getInstance().setEnabled(false);
            // Stops playback and clears the playlist on the SydaVik instance before any table is
            // emptied.
            SydaVik.getInstance().setStopAndPlaylistNull();
            new Delete().from(AudioItem.class).execute();
            new Delete().from(Album.class).execute();
            // Each category table's static cache is cleared right after its rows are deleted, so
            // the cached objects do not outlive the rows.
            Album.clearCache();
            new Delete().from(Style.class).execute();
            Style.clearCache();
            new Delete().from(Artist.class).execute();
            Artist.clearCache();
            new Delete().from(AlbumArtist.class).execute();
            AlbumArtist.clearCache();
            LibraryManager.getInstance().setEnabled(true);
            if (callback != null) {
                callback.onDone();
                return;
            }
            return;
        }
        LibraryManager.getInstance().runWhenReady(new DeferredTask(callback) {
            @Override
            public void run() {
                LibraryQuery.clearLibrary((CompletionCallback) getArg());
            }
        });
    }

    /**
     * Album is compared case-insensitively. An empty name or the unknown display name is swapped
     * for the stored placeholder and sorted by Ascii_Name. A real album sorts by disc, track,
     * path, then file name. Example: "" gives args [getAlbumDbName()] and order "Ascii_Name".
     */
    public static CursorInfo buildAlbumCursorInfo(String album) {
        CursorInfo cursorInfo = new CursorInfo();
        cursorInfo.setCursor_uri(LibraryManager.getInstance().getAudioItemUri().toString());
        cursorInfo.setCursor_selection("Album=? COLLATE NOCASE");
        String[] strArr;
        String ret_orderBy;
        if (TextUtils.isEmpty(album) || album.equals(LibraryManager.getInstance().getUnknownName())) {
            strArr = new String[1];
            strArr[0] = LibraryManager.getInstance().getAlbumDbName();
            ret_orderBy = "Ascii_Name";
        } else {
            strArr = new String[1];
            strArr[0] = album;
            ret_orderBy = "disk_no,track_no,Path,Ascii_FileName";
        }
        cursorInfo.setCursor_selectionArgs(strArr);
        cursorInfo.setCursor_sortOrder(ret_orderBy);
        return cursorInfo;
    }

    /**
     * Same name mapping as buildAlbumCursorInfo but on Artist with the placeholder from
     * getArtistDbName(), always sorted by Ascii_Name.
     */
    public static CursorInfo buildArtistCursorInfo(String artist) {
        CursorInfo cursorInfo = new CursorInfo();
        cursorInfo.setCursor_uri(LibraryManager.getInstance().getAudioItemUri().toString());
        cursorInfo.setCursor_selection("Artist=? COLLATE NOCASE");
        if (TextUtils.isEmpty(artist) || artist.equals(LibraryManager.getInstance().getUnknownName())) {
            cursorInfo.setCursor_selectionArgs(new String[]{LibraryManager.getInstance().getArtistDbName()});
        } else {
            cursorInfo.setCursor_selectionArgs(new String[]{artist});
        }
        cursorInfo.setCursor_sortOrder("Ascii_Name");
        return cursorInfo;
    }

    /**
     * Only the Artist comparison is case-insensitive; the Album match is exact. An unknown artist
     * uses the artist placeholder with the album placeholder or currAlbum. A known artist with an
     * empty or placeholder album uses the album placeholder. When currAlbum equals unknownAlbum,
     * the album condition is dropped. Example: ("Foo", "X", "X") gives selection "Artist=? COLLATE
     * NOCASE" and args ["Foo"], so every song by Foo.
     */
    public static CursorInfo buildSongCursorInfo(String currArtist, String currAlbum, String unknownAlbum) {
        CursorInfo cursorInfo = new CursorInfo();
        cursorInfo.setCursor_uri(LibraryManager.getInstance().getAudioItemUri().toString());
        String selection = "Artist=? COLLATE NOCASE AND Album=?";
        String[] selectionArgs;
        if (TextUtils.isEmpty(currArtist) || currArtist.equals(LibraryManager.getInstance().getUnknownName())) {
            if (TextUtils.isEmpty(currAlbum) || LibraryManager.getInstance().getAlbumDbName().equals(currAlbum)) {
                selectionArgs = new String[2];
                selectionArgs[0] = LibraryManager.getInstance().getArtistDbName();
                selectionArgs[1] = LibraryManager.getInstance().getAlbumDbName();
            } else {
                selectionArgs = new String[2];
                selectionArgs[0] = LibraryManager.getInstance().getArtistDbName();
                selectionArgs[1] = currAlbum;
            }
        } else if (TextUtils.isEmpty(currAlbum) || LibraryManager.getInstance().getAlbumDbName().equals(currAlbum)) {
            selectionArgs = new String[]{currArtist, LibraryManager.getInstance().getAlbumDbName()};
        } else if (currAlbum.equals(unknownAlbum)) {
            selection = "Artist=? COLLATE NOCASE";
            selectionArgs = new String[]{currArtist};
        } else {
            selectionArgs = new String[]{currArtist, currAlbum};
        }
        cursorInfo.setCursor_selectionArgs(selectionArgs);
        cursorInfo.setCursor_selection(selection);
        cursorInfo.setCursor_sortOrder("disk_no,track_no,Path,Ascii_FileName");
        return cursorInfo;
    }

    /**
     * The selection text itself ends in group by Album. The artist name mapping and Ascii_Name
     * sort match buildArtistCursorInfo.
     */
    public static CursorInfo buildAlbumsByArtistCursorInfo(String artist) {
        CursorInfo cursorInfo = new CursorInfo();
        cursorInfo.setCursor_uri(LibraryManager.getInstance().getAudioItemUri().toString());
        cursorInfo.setCursor_selection("Artist=? COLLATE NOCASE group by Album");
        if (TextUtils.isEmpty(artist) || artist.equals(LibraryManager.getInstance().getUnknownName())) {
            cursorInfo.setCursor_selectionArgs(new String[]{LibraryManager.getInstance().getArtistDbName()});
        } else {
            cursorInfo.setCursor_selectionArgs(new String[]{artist});
        }
        cursorInfo.setCursor_sortOrder("Ascii_Name");
        return cursorInfo;
    }

    /**
     * Same pattern as buildArtistCursorInfo on the Style column, with the placeholder from
     * getStyleDbName().
     */
    public static CursorInfo buildStyleCursorInfo(String style) {
        CursorInfo cursorInfo = new CursorInfo();
        cursorInfo.setCursor_uri(LibraryManager.getInstance().getAudioItemUri().toString());
        cursorInfo.setCursor_selection("Style=? COLLATE NOCASE");
        if (TextUtils.isEmpty(style) || style.equals(LibraryManager.getInstance().getUnknownName())) {
            cursorInfo.setCursor_selectionArgs(new String[]{LibraryManager.getInstance().getStyleDbName()});
        } else {
            cursorInfo.setCursor_selectionArgs(new String[]{style});
        }
        cursorInfo.setCursor_sortOrder("Ascii_Name");
        return cursorInfo;
    }

    /**
     * Receives the style name to count map built by getStyleCounts.
     */
    public interface StyleCountsCallback {
        void onCounts(HashMap<String, Integer> counts);
    }

    /**
     * Receives the row count from countTracksInFolder, or 0 when the folder does not exist on
     * disk.
     */
    public interface CountCallback {
        void onCount(int count);
    }

    /**
     * queryCursorInfo closes the cursor as soon as onCursor returns, so implementations must read
     * it inside onCursor and not keep it.
     */
    public interface CursorCallback {
        void onCursor(Cursor cursor);
    }

    /**
     * Converts the arguments with toCursorInfo and delegates to queryCursorInfo, which handles
     * enable/disable. A null queryArgs or a null CursorInfo returns without ever calling the
     * callback.
     */
    public static void queryCursor(final QueryArgs queryArgs, final CursorCallback callback) {
        if (LibraryManager.getInstance().isReady()) {
            if (queryArgs != null) {
                CursorInfo cursorInfo = queryArgs.toCursorInfo();
                if (cursorInfo != null) {
                    queryCursorInfo(cursorInfo, callback);
                }
                return;
            }
            return;
        }
        LibraryManager.getInstance().runWhenReady(new DeferredTask(queryArgs) {

            @Override
            public void run() {
                LibraryQuery.queryCursor((QueryArgs) getArg(), callback);
            }

        });
    }

    /**
     * The deferred task re-runs with the captured cursorInfo rather than getArg(), which holds the
     * same object. The cursor is closed inside the try, and the finally block re-enables
     * LibraryManager even if the query or callback throws.
     */
    public static void queryCursorInfo(final CursorInfo cursorInfo, final CursorCallback callback) {
        if (LibraryManager.getInstance().isReady()) {
            if (cursorInfo != null) {
                LibraryManager.getInstance().setEnabled(false);
                try {
                    Cursor cursor_data = HibyMusicSdk.context().getContentResolver().query(cursorInfo.getUri(), null, cursorInfo.getCursor_selection(), cursorInfo.getCursor_selectionArgs(), cursorInfo.getCursor_sortOrder());//query
                    if (callback != null) {
                        callback.onCursor(cursor_data);
                    }
                    cursor_data.close();
                } finally {
                    LibraryManager.getInstance().setEnabled(true);
                }
                return;
            }
            return;
        }
        LibraryManager.getInstance().runWhenReady(new DeferredTask(cursorInfo) {
            @Override
            public void run() {
                LibraryQuery.queryCursorInfo(cursorInfo, callback);
            }
        });
    }

    // --- Aggregation index: row offset of each Ascii_Name section ---
    public static final HashMap<Integer, Integer> aggregationIndex = new HashMap<>();
    /**
     * findIndexOffset reads this without the lock, so volatile makes the write at the end of
     * buildIndex visible to it.
     */
    public static volatile boolean indexBuilt = false;

    /**
     * Returns the largest Ascii_Name remainder (modulo 10000000) within a section.
     * @param section The section, i.e. Ascii_Name / 10000000.
     * @return The largest remainder, or 0 if there is none.
     */
    public static int getSectionMaxKey(int section) {
        // Long arithmetic keeps large sections from overflowing int. Example: section 12 covers
        // [120000000, 130000000).
        long rangeMin = section * 10000000L;
        long rangeMax = (section + 1) * 10000000L;
        int maxKey = 0;

        Cursor cursor = null;
        try {
            SQLiteDatabase db = Cache.openDatabase();
            String query = "SELECT MAX(Ascii_Name) FROM AudioItem WHERE Ascii_Name >= " + rangeMin +
                           " AND Ascii_Name < " + rangeMax;
            // MAX over an empty range returns one NULL row, which getLong reads as 0, so maxKey
            // stays 0.
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                long maxVal = cursor.getLong(0);
                if (maxVal > 0) {
                    // Example: maxVal 123456789 lies in section 12 and gives remainder 3456789.
                    maxKey = (int)(maxVal % 10000000L);
                }
            }
        } catch (Exception e) {
            // Any error is printed and swallowed, and 0 is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return maxKey;
    }

    /**
     * Finds the offset in the AudioItem table for a given category.
     * @param category The ASCII code of the category ( '#', 'A'-'Z' or 'a'-'z' ).
     * @param defaultOffset The offset to return if no section at or after the category is indexed.
     * @return The row offset.
     */
    public static int findIndexOffset(int category, int defaultOffset) {
        // With the feature switch off, the result is always -1. Before the index exists, a build
        // thread starts and 0 is returned at once. Each call made before indexBuilt is set starts
        // another thread.
        if (!SydaVik.ENABLE_DB_AGGREGATION_INDEX) return -1;
        if (!indexBuilt) {
            startBuildIndex();
            return 0;
        }

        // Categorize: '#' (35) -> 50, 'A'-'Z' and 'a'-'z' -> 10-35
        int targetKey = category;
        // Example: 'C' (67) and 'c' (99) both map to 12, and '#' maps to 50. Any other category
        // keeps its raw value as the key, so only an input of -1 reaches the -1 return.
        if (category == '#') targetKey = 50;
        else if (category >= 'A' && category <= 'Z') targetKey = category - 'A' + 10;
        else if (category >= 'a' && category <= 'z') targetKey = category - 'a' + 10;

        if (targetKey == -1) return -1;

        // Try exact match
        if (aggregationIndex.containsKey(targetKey)) {
            Integer offset = aggregationIndex.get(targetKey);
            if (offset != null) return offset;
        }
        
        // Otherwise take the next higher indexed section
        for (int i = targetKey + 1; i <= 50; i++) {
            if (aggregationIndex.containsKey(i)) {
                Integer offset = aggregationIndex.get(i);
                if (offset != null) return offset;
            }
        }
        
        return defaultOffset;
    }

    /**
     * Counts the AudioItem rows in each Ascii_Name section.
     */
    public static HashMap<Integer, Integer> countSections() {
        // Returns an empty map when the feature is off. On an error mid-read it returns whatever
        // was collected. Example: an integer Ascii_Name of 123456789 falls in section 12, and
        // getInt reads section and count as ints.
        HashMap<Integer, Integer> counts = new HashMap<>();
        if (!SydaVik.ENABLE_DB_AGGREGATION_INDEX) return counts;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = Cache.openDatabase();
            // Group by section (Ascii_Name / 10000000)
            String query = "SELECT (Ascii_Name / 10000000) as section, COUNT(*) as count FROM AudioItem GROUP BY section";
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int section = cursor.getInt(0);
                    int count = cursor.getInt(1);
                    counts.put(section, count);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return counts;
    }

    /**
     * Builds the full aggregation index.
     * Must be called in a background thread.
     */
    public static void buildIndex() {
        // The early return is checked under the lock, but countSections runs outside it, so the
        // query does not block other holders of the lock. Calls running at the same time can each
        // count and rebuild, and each rebuild clears the map first.
        synchronized (aggregationIndex) {
            if (indexBuilt) return;
        }

        HashMap<Integer, Integer> allCounts = countSections();

        synchronized (aggregationIndex) {
            aggregationIndex.clear();
            // Each section's offset is the total row count of the sections placed before it in
            // this order. Example: counts {41:5, 10:3, 12:2, 50:4} give 41→0, 10→5, 12→8, 50→10.
            int currentPosition = 0;

            // Order: sections 40-49, then 10-35 ('A'-'Z'), then 50 ('#')

            // Sections 40-49
            for (int i = 40; i <= 49; i++) {
                Integer count = allCounts.get(i);
                if (count != null) {
                    aggregationIndex.put(i, currentPosition);
                    currentPosition += count;
                }
            }
            // A-Z -> Section 10-35
            for (int i = 10; i <= 35; i++) {
                Integer count = allCounts.get(i);
                if (count != null) {
                    aggregationIndex.put(i, currentPosition);
                    currentPosition += count;
                }
            }
            Integer hashCount = allCounts.get(50);
            // The '#' section is placed last, so its count is not added to any later offset.
            if (hashCount != null) aggregationIndex.put(50, currentPosition);

            // Set only after the map is filled, so a reader that sees true finds every offset in
            // place.
            indexBuilt = true;
        }
    }

    /**
     * Starts a new plain thread on every call; repeated work is skipped only once buildIndex sees
     * indexBuilt.
     */
    public static void startBuildIndex() {
        if (!SydaVik.ENABLE_DB_AGGREGATION_INDEX) return;
        new Thread(() -> buildIndex()).start();
    }

    /**
     * The count matches every path that starts with folderPath, so sibling folders whose names
     * begin with folderPath are counted too.
     */
    public static void countTracksInFolder(final String folderPath, final CountCallback countCallback) {
        // A missing folder reports 0 at once, even when the library is not ready, without touching
        // the database. The check runs again on each deferred retry.
        if (!new File(folderPath).exists()) {
            if (countCallback != null) {
                countCallback.onCount(0);
            }
            return;
        }
        if (LibraryManager.getInstance().isReady()) {
            LibraryManager.getInstance().setEnabled(false);
            Cursor cursor_data = HibyMusicSdk.context().getContentResolver().query(LibraryManager.getInstance().getAudioItemUri(), null, "Path like ?", new String[]{folderPath + "%"}, null);
            // The count is the row count of a cursor fetched with all columns (null projection),
            // not a COUNT query.
            int count = cursor_data.getCount();
            if (countCallback != null) {
                countCallback.onCount(count);
            }
            cursor_data.close();
            LibraryManager.getInstance().setEnabled(true);
            return;
        }
        LibraryManager.getInstance().runWhenReady(new DeferredTask(countCallback) {

            @Override
            public void run() {
                LibraryQuery.countTracksInFolder(folderPath, (CountCallback) getArg());
            }

        });
    }

    /**
     * Reads every Style row and skips null names. If two rows share a name, the later one's count
     * replaces the earlier. Unlike loadAudioItems, the callback runs before LibraryManager is
     * re-enabled.
     */
    public static void getStyleCounts(final StyleCountsCallback styleCountsCallback) {
        if (LibraryManager.getInstance().isReady()) {
            LibraryManager.getInstance().setEnabled(false);
            HashMap<String, Integer> styleNames = new HashMap<>();
            List<Style> styleList = new Select().distinct().from(Style.class).execute();
            for (int i = 0; i < styleList.size(); i++) {
                Style style = styleList.get(i);
                String name = style.name;
                int count = style.count;
                if (name != null) {
                    styleNames.put(name, Integer.valueOf(count));
                }
            }
            if (styleCountsCallback != null) {
                styleCountsCallback.onCounts(styleNames);
            }
            LibraryManager.getInstance().setEnabled(true);
            return;
        }
        LibraryManager.getInstance().runWhenReady(new DeferredTask(styleCountsCallback) {

            @Override
            public void run() {
                LibraryQuery.getStyleCounts((StyleCountsCallback) getArg());
            }

        });
    }

}
