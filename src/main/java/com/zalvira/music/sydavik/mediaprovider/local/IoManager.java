/*
 * Maintains the local music library tables (AudioItem, Album, Artist, Style, AlbumArtist) through
 * ActiveAndroid: it answers queries for registered clients and removes library entries either from
 * the database alone or together with their files. A removal collects the affected AudioItem rows,
 * takes them out of JiShiHouBo in the list-based paths, and deletes files through the local
 * provider's media explorer when asked. It then deletes the rows and lowers or recomputes the
 * Count of each related category row, deleting rows that reach zero and rewriting multi-name Album
 * columns. Clients are registered first, their last query is kept in a Client record for matching,
 * and refreshClients calls their onModify after a list delete or remove has run. The cached audio
 * count is shared between getCountOfAudioItems and the audio list methods, which reset it, and
 * file deletion needs a thread other than the main looper, since checkExplorerBeforeDelete refuses
 * it.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.TableInfo;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.HibyURI;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ModelComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * All state lives in the single instance: the client registry and the cached audio count. Most
 * deletions and count updates run as raw SQL through ActiveAndroid's SQLiteUtils rather than
 * through model delete calls.
 */
public class IoManager {
    private static final Logger logger = Logger.getLogger(IoManager.class);

    /**
     * Created on the first getInstance call and not replaced afterwards.
     */
    private static IoManager sInstance;
    /**
     * Cached row count of the AudioItem table. Zero means not yet counted, so an empty table is
     * counted again on every getCountOfAudioItems call. deleteAudioList, removeAudioList and
     * invalidCountOfAudioItems set it back to zero.
     */
    private int countOfAudioItems = 0;

    /**
     * Registered clients in registration order. Registering the same client twice adds it twice
     * here, while mExtraData keeps only one entry for it.
     */
    private List<IQueryClient> mClients = new ArrayList<>();
    /**
     * Per-client query state keyed by the client. The find methods look their client up here and
     * store the query, so a client must be registered before its first find call. refreshClients
     * notifies from this map, not from mClients.
     */
    private Map<IQueryClient, Client> mExtraData = new HashMap<>();

    private IoManager() {

    }

    /**
     * Suffix for the Album, Artist, Style and AudioItem find queries. findAlbum, findArtist and
     * findStyle sort the loaded list with ModelComparator afterwards, so their final order comes
     * from that comparator.
     */
    private String addOrderBy() {
        return " ORDER BY Ascii_Name ASC";
    }

    /**
     * Wraps a library row in the AudioInfo form used by the player: a PathbaseAudioInfo built from
     * the item inside an AudioInfoContainer for the local provider, with id -1. The result is used
     * to look the item up in JiShiHouBo and to compare it with the currently playing audio.
     */
    private AudioInfo audioItemToAudioInfo(AudioItem audioItem) {
        PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(audioItem);
        return new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID), -1L, pathbaseAudioInfo);
    }

    /**
     * Returns the local provider's media explorer, or null after logging the reason. Each
     * file-deleting path calls it first and returns false on null, so nothing is deleted when any
     * check fails.
     */
    private MediaExplorer checkExplorerBeforeDelete() {
        // Files are deleted synchronously, so a call on the main looper is refused before any
        // provider lookup.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            logger.error("This method delete must be called in IO thread");
            return null;
        }

        MediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        if (provider == null) {
            logger.error("can't find local provider.");
            return null;
        }

        if (!provider.hasFeature("media_explorer")) {
            logger.error("local provider has no media explorer.");
            return null;
        }

        // Reached only after hasFeature has confirmed the provider offers this feature. The
        // function object it returns is then cast to MediaExplorer.
        @SuppressWarnings("unchecked")
        MediaExplorer explorer = (MediaExplorer) provider.feature("media_explorer").func();
        if (explorer == null) {
            logger.error("local provider explorer is null.");
            return null;
        }

        return explorer;
    }

    /**
     * Chooses the album filter for findAlbum. It returns true as soon as one album's Artist value
     * (when the query has an Artist condition) or Style value (otherwise) contains Playlist.sign.
     * With no Artist or Style condition, or no such album, it returns false and the comma-based
     * filter is used.
     */
    private boolean checkSupportNewReplaceString(LocalQuery query, List<Album> albums) {
        String artistOrStyleName = getKeyName(query);
        if (TextUtils.isEmpty(artistOrStyleName)) {
            return false;
        }

        boolean supportNewReplaceString = false;
        for (int i = 0; i < albums.size(); i++) {
            String value = null;
            if (artistOrStyleName.equals("Artist")) {
                value = albums.get(i).artist;
            } else {
                value = albums.get(i).style;
            }

            if (!TextUtils.isEmpty(value) && value.contains(Playlist.sign)) {
                supportNewReplaceString = true;
                break;
            }
        }

        return supportNewReplaceString;
    }

    /**
     * Removes every AudioItem whose AlbumArtist is among the given names and then repairs the
     * dependent tables. With delete true, each file is removed through the media explorer first,
     * and a row is dropped only when its file went. With delete false, only rows are removed.
     * Returns false for empty input or no explorer, and true when no file deletion failed.
     */
    private boolean deleteAlbumArtists(List<String> albumArtistNames, boolean delete) {
        if (albumArtistNames == null || albumArtistNames.size() == 0) {
            return false;
        }

        MediaExplorer explorer = checkExplorerBeforeDelete();
        if (explorer == null) {
            return false;
        }

        List<AudioItem> audioItems = new ArrayList<>();
        List<String> sqlPlaceholders = new ArrayList<>();
        List<String[]> argsGroup = new ArrayList<>();
        // Names are queried in chunks of at most 900, so each IN list stays below SQLite's default
        // limit of 999 bound parameters. Example: 2000 names give chunks of 900, 900 and 200, with
        // the placeholder strings and argument arrays stored at matching indexes.
        List<List<String>> lists = getSplitList(albumArtistNames, 900);
        for (int i = 0; i < lists.size(); i++) {
            String sqlPlaceholder = makeSqlPlaceholders(lists.get(i).size());
            String[] args = lists.get(i).toArray(new String[lists.get(i).size()]);
            sqlPlaceholders.add(sqlPlaceholder);
            argsGroup.add(args);
        }

        for (int i = 0; i < sqlPlaceholders.size(); i++) {
            String placeholders = sqlPlaceholders.get(i);
            List<AudioItem> resultForAudioItem = SQLiteUtils.rawQuery(AudioItem.class, "select * from AudioItem where AlbumArtist in (" + placeholders + ")", argsGroup.get(i));
            audioItems.addAll(resultForAudioItem);
        }
        // Items leave JiShiHouBo before anything is deleted, including items whose file deletion
        // may fail later.
        removeAudioInJiShiHouBo(audioItems);

        // No audio references these names, so only the AlbumArtist rows themselves are deleted and
        // no counts need adjusting.
        if (audioItems.isEmpty()) {
            for (int i = 0; i < sqlPlaceholders.size(); i++) {
                String placeholders = sqlPlaceholders.get(i);
                SQLiteUtils.execSql("delete from AlbumArtist where Name in (" + placeholders + ")", argsGroup.get(i));
            }
            return true;
        }

        Iterator<AudioItem> iterator = audioItems.iterator();

        List<AudioItem> deletedItems = new ArrayList<>();
        // Row deletions and all count updates share one transaction, committed only when the block
        // finishes without an exception; the finally block ends it either way.
        ActiveAndroid.beginTransaction();
        try {

        while (iterator.hasNext()) {
            AudioItem item = iterator.next();
            if (item == null) {
                continue;
            }

            if (delete) {
                if (explorer.deleteSync(new LocalMediaPath(item.path))) {
                    item.delete();
                } else {
                    // deletedItems collects the items whose file could not be deleted. Each one is
                    // also taken out of audioItems, so the count adjustments below subtract only
                    // items whose rows were really deleted.
                    deletedItems.add(item);
                    iterator.remove();
                }
            } else {
                item.delete();
            }

        }

        // AlbumArtist rows are deleted only when every file deletion succeeded; otherwise they
        // stay, because some of their audio rows remain.
        if (deletedItems.isEmpty()) {
            for (int i = 0; i < sqlPlaceholders.size(); i++) {
                String placeholders = sqlPlaceholders.get(i);
                SQLiteUtils.execSql("delete from AlbumArtist where Name in (" + placeholders + ")", argsGroup.get(i));
            }
        }

        // Tallies, per album, style and artist name, how many removed items carried that name,
        // skipping empty names. Example: removing three tracks of album X and one of album Y gives
        // {X=3, Y=1}.
        Map<String, Integer> album2AudioCount = new HashMap<>();
        Map<String, Integer> style2AudioCount = new HashMap<>();
        Map<String, Integer> artist2AudioCount = new HashMap<>();

        for (AudioItem audioItem : audioItems) {
            String album = audioItem.album;
            String style = audioItem.style;
            String artist = audioItem.artist;

            if (!TextUtils.isEmpty(album)) {
                Integer integer = album2AudioCount.get(album);
                if (integer == null) {
                    album2AudioCount.put(album, 1);
                } else {
                    album2AudioCount.put(album, ++integer);
                }
            }

            if (!TextUtils.isEmpty(style)) {
                Integer integer = style2AudioCount.get(style);
                if (integer == null) {
                    style2AudioCount.put(style, 1);
                } else {
                    style2AudioCount.put(style, ++integer);
                }
            }

            if (!TextUtils.isEmpty(artist)) {
                Integer integer = artist2AudioCount.get(artist);
                if (integer == null) {
                    artist2AudioCount.put(artist, 1);
                } else {
                    artist2AudioCount.put(artist, ++integer);
                }
            }

        }

        // Strips each removed album-artist name out of Album rows whose value lists several names
        // joined by Playlist.sign.
        for (String an : albumArtistNames) {
            updateAlbumArtistInAlbumIfAlbumHasSomeAlbumArtists(an);
        }

        for (String albumName : album2AudioCount.keySet()) {
            Album album = new Select().from(Album.class).where("Name=?", albumName).executeSingle();
            if (album == null) {
                continue;
            }

            // Subtracts the removed tracks from the stored count and clamps the result at zero.
            // Example: Count 10 with 3 removed gives 7 and an UPDATE; Count 2 with 3 removed gives
            // -1, which is clamped to 0, so the row is deleted.
            int count = album.count - album2AudioCount.get(albumName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Album set Count=? where Name=?", new Object[]{count, albumName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Album where Name = ?", new String[]{albumName});
            }
        }

        for (String styleName : style2AudioCount.keySet()) {
            Style style = new Select().from(Style.class).where("Name=?", styleName).executeSingle();
            if (style == null) {
                continue;
            }

            int count = style.count - style2AudioCount.get(styleName);
            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Style set Count=? where Name=?", new Object[]{count, styleName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Style where Name = ?", new String[]{styleName});
                // Once a style row is gone, its name is also stripped from Album rows whose Style
                // value lists several styles.
                updateStyleInAlbumIfAlbumHasSomeStyle(styleName);
            }

        }

        for (String artistName : artist2AudioCount.keySet()) {
            Artist artist = new Select().from(Artist.class).where("Name=?", artistName).executeSingle();
            if (artist == null) {
                continue;
            }

            int count = artist.count - artist2AudioCount.get(artistName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Artist set Count=? where Name=?", new Object[]{count, artistName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Artist where Name = ?", new String[]{artistName});
                // Once an artist row is gone, its name is also stripped from Album rows whose
                // Artist value lists several artists.
                updateArtistInAlbumIfAlbumHasSomeArtists(artistName);
            }

        }

        ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // True when no file deletion failed. With delete false no item can fail, so any run that
        // gets this far returns true.
        return deletedItems.isEmpty();
    }

    /**
     * Same flow as deleteAlbumArtists but keyed on the Album column. It collects the albums'
     * audio, drops it from JiShiHouBo, and deletes files and rows. The Album rows are deleted only
     * when nothing failed, and then Artist, Style and AlbumArtist counts are lowered. It rewrites
     * no multi-name Album columns.
     */
    private boolean deleteAlbums(List<String> albumNames, boolean delete) {
        if (albumNames == null || albumNames.size() == 0) {
            return false;
        }

        MediaExplorer explorer = checkExplorerBeforeDelete();
        if (explorer == null) {
            return false;
        }

        List<AudioItem> audioItems = new ArrayList<>();
        List<String> sqlPlaceholders = new ArrayList<>();
        List<String[]> argsGroup = new ArrayList<>();
        List<List<String>> lists = getSplitList(albumNames, 900);
        for (int i = 0; i < lists.size(); i++) {
            String sqlPlaceholder = makeSqlPlaceholders(lists.get(i).size());
            String[] args = lists.get(i).toArray(new String[lists.get(i).size()]);
            sqlPlaceholders.add(sqlPlaceholder);
            argsGroup.add(args);
        }

        for (int i = 0; i < sqlPlaceholders.size(); i++) {
            String placeholders = sqlPlaceholders.get(i);
            List<AudioItem> resultForAudioItem = SQLiteUtils.rawQuery(AudioItem.class, "select * from AudioItem where Album in (" + placeholders + ")", argsGroup.get(i));
            audioItems.addAll(resultForAudioItem);
        }
        removeAudioInJiShiHouBo(audioItems);

        if (audioItems.isEmpty()) {
            for (int i = 0; i < sqlPlaceholders.size(); i++) {
                String placeholders = sqlPlaceholders.get(i);
                SQLiteUtils.execSql("delete from Album where Name in (" + placeholders + ")", argsGroup.get(i));
            }
            return true;
        }

        Iterator<AudioItem> iterator = audioItems.iterator();

        List<AudioItem> deletedItems = new ArrayList<>();
        // The transaction covers the row deletions and every count update below and is committed
        // once they finish.
        ActiveAndroid.beginTransaction();

        while (iterator.hasNext()) {
            AudioItem item = iterator.next();
            if (item == null) {
                continue;
            }

            if (delete) {
                if (explorer.deleteSync(new LocalMediaPath(item.path))) {
                    item.delete();
                } else {
                    deletedItems.add(item);
                    iterator.remove();
                }
            } else {
                item.delete();
            }

        }
        // Album rows are deleted only when every file deletion succeeded.
        if (deletedItems.isEmpty()) {
            for (int i = 0; i < sqlPlaceholders.size(); i++) {
                String placeholders = sqlPlaceholders.get(i);
                SQLiteUtils.execSql("delete from Album where Name in (" + placeholders + ")", argsGroup.get(i));
            }
        }

        Map<String, Integer> artist2AudioCount = new HashMap<>();
        Map<String, Integer> style2AudioCount = new HashMap<>();
        Map<String, Integer> albumArtist2AudioCount = new HashMap<>();

        for (AudioItem audioItem : audioItems) {
            String artist = audioItem.artist;
            String style = audioItem.style;
            String albumArtist = audioItem.albumArtist;

            if (!TextUtils.isEmpty(artist)) {
                Integer integer = artist2AudioCount.get(artist);
                if (integer == null) {
                    artist2AudioCount.put(artist, 1);
                } else {
                    artist2AudioCount.put(artist, ++integer);
                }
            }

            if (!TextUtils.isEmpty(style)) {
                Integer integer = style2AudioCount.get(style);
                if (integer == null) {
                    style2AudioCount.put(style, 1);
                } else {
                    style2AudioCount.put(style, ++integer);
                }
            }

            if (!TextUtils.isEmpty(albumArtist)) {
                Integer integer = albumArtist2AudioCount.get(albumArtist);
                if (integer == null) {
                    albumArtist2AudioCount.put(albumArtist, 1);
                } else {
                    albumArtist2AudioCount.put(albumArtist, ++integer);
                }
            }

        }

        logger.debug("deleletAlbum artist2AudioCount " + artist2AudioCount.size());

        // Artist names with no row are logged and skipped. The other rows have Count reduced by
        // the removed tracks, clamped at zero, and are deleted at zero.
        for (String artistName : artist2AudioCount.keySet()) {
            Artist artist = new Select().from(Artist.class).where("Name=?", artistName).executeSingle();
            if (artist == null) {
                logger.error("Could't find artist " + artistName);
                continue;
            }

            int count = artist.count - artist2AudioCount.get(artistName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Artist set Count=? where Name=?", new Object[]{count, artistName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Artist where Name = ?", new String[]{artistName});
            }

        }

        for (String styleName : style2AudioCount.keySet()) {
            Style style = new Select().from(Style.class).where("Name=?", styleName).executeSingle();
            if (style == null) {
                continue;
            }

            int count = style.count - style2AudioCount.get(styleName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Style set Count=? where Name=?", new Object[]{count, styleName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Style where Name = ?", new String[]{styleName});
            }

        }

        // AlbumArtist counts are lowered the same way. A row that reaches zero is deleted without
        // touching Album columns.
        for (String albumArtistName : albumArtist2AudioCount.keySet()) {
            AlbumArtist albumArtist = new Select().from(AlbumArtist.class).where("Name=?", albumArtistName).executeSingle();
            if (albumArtist == null) {
                continue;
            }

            int count = albumArtist.count - albumArtist2AudioCount.get(albumArtistName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE AlbumArtist set Count=? where Name=?", new Object[]{count, albumArtistName});
            } else {
                SQLiteUtils.execSql("DELETE FROM AlbumArtist where Name = ?", new String[]{albumArtistName});
            }

        }

        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        return deletedItems.isEmpty();
    }

    /**
     * Single-album variant. It loads the album's audio with one query and stops the local player
     * when the playing local track belongs to this album. It does not touch JiShiHouBo and adjusts
     * only Artist and Style counts.
     */
    private boolean deleteAlbum(String name, boolean delete) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        MediaExplorer explorer = checkExplorerBeforeDelete();
        if (explorer == null) {
            return false;
        }

        // With no audio for this album, only the Album row is deleted and the call reports
        // success.
        List<AudioItem> audioItems = new Select().from(AudioItem.class).where("Album=?", name).execute();
        if (audioItems == null || audioItems.isEmpty()) {
            new Delete().from(Album.class).where("Name=?", name).execute();
            return true;
        }

        Iterator<AudioItem> iterator = audioItems.iterator();

        List<AudioItem> deletedItems = new ArrayList<>();
        // The playing track and whether it is local are read once before the loop, so the stop
        // check uses the state at the start of the delete.
        IPlayer player = PlayerManager.getInstance().getPlayer(LocalPlayer.MY_ID);
        AudioInfo audioInfo = player.currentPlayingAudio();
        boolean isLocalAudio = isCurrentAudioInLocal();

        ActiveAndroid.beginTransaction();
        while (iterator.hasNext()) {
            AudioItem item = iterator.next();

            if (item == null) {
                continue;
            }

            if (delete) {
                if (explorer.deleteSync(new LocalMediaPath(item.path))) {
                    // With delete true, the player is stopped only after the file is deleted, and
                    // only while it is playing a local track of this album.
                    if (player.isPlaying() && isLocalAudio && audioInfo != null && audioInfo.album().equals(name)) {
                        player.stop();
                    }
                    item.delete();
                } else {
                    deletedItems.add(item);
                    iterator.remove();
                }
            } else {
                // With delete false, the row goes first and the same playing-track check follows.
                item.delete();
                if (player.isPlaying() && isLocalAudio && audioInfo != null && audioInfo.album().equals(name)) {
                    player.stop();
                }
            }

        }

        // The Album row is deleted only when no file deletion failed.
        if (deletedItems.isEmpty()) {
            new Delete().from(Album.class).where("Name=?", name).execute();
        }

        // Tallies the artists and styles of the removed items. Failed items were taken out of
        // audioItems and are not counted.
        Map<String, Integer> artist2AudioCount = new HashMap<>();
        Map<String, Integer> style2AudioCount = new HashMap<>();

        for (AudioItem audioItem : audioItems) {
            String artist = audioItem.artist;
            String style = audioItem.style;

            if (!TextUtils.isEmpty(artist)) {
                Integer integer = artist2AudioCount.get(artist);
                if (integer == null) {
                    artist2AudioCount.put(artist, 1);
                } else {
                    artist2AudioCount.put(artist, ++integer);
                }
            }

            if (!TextUtils.isEmpty(style)) {
                Integer integer = style2AudioCount.get(style);
                if (integer == null) {
                    style2AudioCount.put(style, 1);
                } else {
                    style2AudioCount.put(style, ++integer);
                }
            }

        }

        logger.debug("deleletAlbum artist2AudioCount " + artist2AudioCount.size());

        for (String artistName : artist2AudioCount.keySet()) {
            Artist artist = new Select().from(Artist.class).where("Name=?", artistName).executeSingle();
            if (artist == null) {
                logger.error("Could't find artist " + artistName);
                continue;
            }

            int count = artist.count - artist2AudioCount.get(artistName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Artist set Count=? where Name=?", new Object[]{count, artistName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Artist where Name = ?", new String[]{artistName});
            }

        }

        for (String styleName : style2AudioCount.keySet()) {
            Style style = new Select().from(Style.class).where("Name=?", styleName).executeSingle();
            if (style == null) {
                continue;
            }

            int count = style.count - style2AudioCount.get(styleName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Style set Count=? where Name=?", new Object[]{count, styleName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Style where Name = ?", new String[]{styleName});
            }

        }

        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        return deletedItems.isEmpty();
    }

    /**
     * Single-artist variant of the same flow, keyed on the Artist column. The local player is
     * stopped when the playing local track has this artist, and Album and Style counts are
     * lowered. JiShiHouBo is not touched.
     */
    private boolean deleteArtist(String name, boolean delete) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        MediaExplorer explorer = checkExplorerBeforeDelete();
        if (explorer == null) {
            return false;
        }

        List<AudioItem> audioItems = new Select().from(AudioItem.class).where("Artist=?", name).execute();
        if (audioItems == null || audioItems.isEmpty()) {
            new Delete().from(Artist.class).where("Name=?", name).execute();
            return true;
        }

        Iterator<AudioItem> iterator = audioItems.iterator();

        List<AudioItem> deletedItems = new ArrayList<>();
        IPlayer player = PlayerManager.getInstance().getPlayer(LocalPlayer.MY_ID);
        AudioInfo audioInfo = player.currentPlayingAudio();
        boolean isLocalAudio = isCurrentAudioInLocal();

        ActiveAndroid.beginTransaction();
        while (iterator.hasNext()) {
            AudioItem item = iterator.next();

            if (item == null) {
                continue;
            }

            if (delete) {
                if (explorer.deleteSync(new LocalMediaPath(item.path))) {
                    // Stops playback only after a successful file deletion, and only when the
                    // player is playing a local track whose artist equals this name.
                    if (player.isPlaying() && isLocalAudio && audioInfo != null && audioInfo.artist().equals(name)) {
                        player.stop();
                    }
                    item.delete();
                } else {
                    deletedItems.add(item);
                    iterator.remove();
                }
            } else {
                item.delete();
                if (player.isPlaying() && isLocalAudio && audioInfo != null && audioInfo.artist().equals(name)) {
                    player.stop();
                }
            }

        }

        // The Artist row is deleted only when every file deletion succeeded.
        if (deletedItems.isEmpty()) {
            new Delete().from(Artist.class).where("Name=?", name).execute();
        }

        Map<String, Integer> album2AudioCount = new HashMap<>();
        Map<String, Integer> style2AudioCount = new HashMap<>();

        for (AudioItem audioItem : audioItems) {
            String album = audioItem.album;
            String style = audioItem.style;

            if (!TextUtils.isEmpty(album)) {
                Integer integer = album2AudioCount.get(album);
                if (integer == null) {
                    album2AudioCount.put(album, 1);
                } else {
                    album2AudioCount.put(album, ++integer);
                }
            }

            if (!TextUtils.isEmpty(style)) {
                Integer integer = style2AudioCount.get(style);
                if (integer == null) {
                    style2AudioCount.put(style, 1);
                } else {
                    style2AudioCount.put(style, ++integer);
                }
            }

        }

        // Each album's Count drops by the number of removed tracks, clamped at zero, and the row
        // is deleted at zero. Albums without a row are skipped.
        for (String albumName : album2AudioCount.keySet()) {
            Album album = new Select().from(Album.class).where("Name=?", albumName).executeSingle();
            if (album == null) {
                continue;
            }
            int count = album.count - album2AudioCount.get(albumName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Album set Count=? where Name=?", new Object[]{count, albumName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Album where Name = ?", new String[]{albumName});
            }

        }

        for (String styleName : style2AudioCount.keySet()) {
            Style style = new Select().from(Style.class).where("Name=?", styleName).executeSingle();
            if (style == null) {
                continue;
            }

            int count = style.count - style2AudioCount.get(styleName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Style set Count=? where Name=?", new Object[]{count, styleName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Style where Name = ?", new String[]{styleName});
            }

        }

        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        return deletedItems.isEmpty();
    }

    /**
     * List variant keyed on the Artist column. Beyond the count updates done by deleteAlbums, it
     * strips every requested artist name from multi-artist Album values. It also strips style and
     * album-artist names from Album rows when their own rows reach zero.
     */
    private boolean deleteArtists(List<String> artistNames, boolean delete) {
        if (artistNames == null || artistNames.size() == 0) {
            return false;
        }

        MediaExplorer explorer = checkExplorerBeforeDelete();
        if (explorer == null) {
            return false;
        }

        List<AudioItem> audioItems = new ArrayList<>();
        List<String> sqlPlaceholders = new ArrayList<>();
        List<String[]> argsGroup = new ArrayList<>();

        List<List<String>> lists = getSplitList(artistNames, 900);
        for (int i = 0; i < lists.size(); i++) {
            String sqlPlaceholder = makeSqlPlaceholders(lists.get(i).size());
            String[] args = lists.get(i).toArray(new String[lists.get(i).size()]);
            sqlPlaceholders.add(sqlPlaceholder);
            argsGroup.add(args);
        }

        for (int i = 0; i < sqlPlaceholders.size(); i++) {
            String placeholders = sqlPlaceholders.get(i);
            List<AudioItem> resultForAudioItem = SQLiteUtils.rawQuery(AudioItem.class, "select * from AudioItem where Artist in (" + placeholders + ")", argsGroup.get(i));
            audioItems.addAll(resultForAudioItem);
        }
        removeAudioInJiShiHouBo(audioItems);

        if (audioItems.isEmpty()) {
            for (int i = 0; i < sqlPlaceholders.size(); i++) {
                String placeholders = sqlPlaceholders.get(i);
                SQLiteUtils.execSql("delete from Artist where Name in (" + placeholders + ")", argsGroup.get(i));
            }
            return true;
        }

        Iterator<AudioItem> iterator = audioItems.iterator();

        List<AudioItem> deletedItems = new ArrayList<>();
        ActiveAndroid.beginTransaction();

        while (iterator.hasNext()) {
            AudioItem item = iterator.next();
            if (item == null) {
                continue;
            }

            if (delete) {
                if (explorer.deleteSync(new LocalMediaPath(item.path))) {
                    item.delete();
                } else {
                    deletedItems.add(item);
                    iterator.remove();
                }
            } else {
                item.delete();
            }

        }

        if (deletedItems.isEmpty()) {
            for (int i = 0; i < sqlPlaceholders.size(); i++) {
                String placeholders = sqlPlaceholders.get(i);
                SQLiteUtils.execSql("delete from Artist where Name in (" + placeholders + ")", argsGroup.get(i));
            }
        }

        Map<String, Integer> album2AudioCount = new HashMap<>();
        Map<String, Integer> style2AudioCount = new HashMap<>();
        Map<String, Integer> albumArtist2AudioCount = new HashMap<>();

        for (AudioItem audioItem : audioItems) {
            String album = audioItem.album;
            String style = audioItem.style;
            String albumArtist = audioItem.albumArtist;

            if (!TextUtils.isEmpty(album)) {
                Integer integer = album2AudioCount.get(album);
                if (integer == null) {
                    album2AudioCount.put(album, 1);
                } else {
                    album2AudioCount.put(album, ++integer);
                }
            }

            if (!TextUtils.isEmpty(style)) {
                Integer integer = style2AudioCount.get(style);
                if (integer == null) {
                    style2AudioCount.put(style, 1);
                } else {
                    style2AudioCount.put(style, ++integer);
                }
            }

            if (!TextUtils.isEmpty(albumArtist)) {
                Integer integer = albumArtist2AudioCount.get(albumArtist);
                if (integer == null) {
                    albumArtist2AudioCount.put(albumArtist, 1);
                } else {
                    albumArtist2AudioCount.put(albumArtist, ++integer);
                }
            }

        }

        // Runs for every requested name, whatever the outcome of the file deletions.
        for (String an : artistNames) {
            updateArtistInAlbumIfAlbumHasSomeArtists(an);
        }

        for (String albumName : album2AudioCount.keySet()) {
            Album album = new Select().from(Album.class).where("Name=?", albumName).executeSingle();
            if (album == null) {
                continue;
            }
            int count = album.count - album2AudioCount.get(albumName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Album set Count=? where Name=?", new Object[]{count, albumName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Album where Name = ?", new String[]{albumName});
            }

        }

        for (String styleName : style2AudioCount.keySet()) {
            Style style = new Select().from(Style.class).where("Name=?", styleName).executeSingle();
            if (style == null) {
                continue;
            }

            int count = style.count - style2AudioCount.get(styleName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Style set Count=? where Name=?", new Object[]{count, styleName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Style where Name = ?", new String[]{styleName});
                updateStyleInAlbumIfAlbumHasSomeStyle(styleName);
            }

        }

        for (String albumArtistName : albumArtist2AudioCount.keySet()) {
            AlbumArtist albumArtist = new Select().from(AlbumArtist.class).where("Name=?", albumArtistName).executeSingle();
            if (albumArtist == null) {
                continue;
            }

            int count = albumArtist.count - albumArtist2AudioCount.get(albumArtistName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE AlbumArtist set Count=? where Name=?", new Object[]{count, albumArtistName});
            } else {
                SQLiteUtils.execSql("DELETE FROM AlbumArtist where Name = ?", new String[]{albumArtistName});
                // An album-artist row that reaches zero is deleted, and its name is stripped from
                // multi-name Album values.
                updateAlbumArtistInAlbumIfAlbumHasSomeAlbumArtists(albumArtistName);
            }

        }

        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        return deletedItems.isEmpty();
    }

    /**
     * Single-style variant. It stops the local player when the playing local track has this style
     * and lowers Album and Artist counts. JiShiHouBo is not touched.
     */
    private boolean deleteStyle(String name, boolean delete) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        MediaExplorer explorer = checkExplorerBeforeDelete();
        if (explorer == null) {
            return false;
        }

        // Exact match on the Style column. With no matching tracks, only the Style row is deleted.
        List<AudioItem> audioItems = new Select().from(AudioItem.class).where("Style=?", name).execute();

        if (audioItems == null || audioItems.isEmpty()) {
            new Delete().from(Style.class).where("Name=?", name).execute();
            return true;
        }

        Iterator<AudioItem> iterator = audioItems.iterator();

        List<AudioItem> deletedItems = new ArrayList<>();

        IPlayer player = PlayerManager.getInstance().getPlayer(LocalPlayer.MY_ID);
        AudioInfo audioInfo = player.currentPlayingAudio();
        boolean isLocalAudio = isCurrentAudioInLocal();

        ActiveAndroid.beginTransaction();
        while (iterator.hasNext()) {
            AudioItem item = iterator.next();

            if (item == null) {
                continue;
            }

            if (delete) {
                if (explorer.deleteSync(new LocalMediaPath(item.path))) {
                    // Stops playback only after a successful file deletion, and only when the
                    // player is playing a local track whose style equals this name.
                    if (player.isPlaying() && isLocalAudio && audioInfo != null && audioInfo.style().equals(name)) {
                        player.stop();
                    }
                    item.delete();
                } else {
                    deletedItems.add(item);
                    iterator.remove();
                }
            } else {
                item.delete();
                if (player.isPlaying() && isLocalAudio && audioInfo != null && audioInfo.style().equals(name)) {
                    player.stop();
                }
            }

        }
        if (deletedItems.isEmpty()) {
            new Delete().from(Style.class).where("Name=?", name).execute();
        }

        Map<String, Integer> album2AudioCount = new HashMap<>();
        Map<String, Integer> artist2AudioCount = new HashMap<>();

        for (AudioItem audioItem : audioItems) {
            String album = audioItem.album;
            String artist = audioItem.artist;

            if (!TextUtils.isEmpty(album)) {
                Integer integer = album2AudioCount.get(album);
                if (integer == null) {
                    album2AudioCount.put(album, 1);
                } else {
                    album2AudioCount.put(album, ++integer);
                }
            }

            if (!TextUtils.isEmpty(artist)) {
                Integer integer = artist2AudioCount.get(artist);
                if (integer == null) {
                    artist2AudioCount.put(artist, 1);
                } else {
                    artist2AudioCount.put(artist, ++integer);
                }
            }

        }

        for (String albumName : album2AudioCount.keySet()) {
            Album album = new Select().from(Album.class).where("Name=?", albumName).executeSingle();
            if (album == null) {
                continue;
            }

            int count = album.count - album2AudioCount.get(albumName);
            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Album set Count=? where Name=?", new Object[]{count, albumName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Album where Name = ?", new String[]{albumName});
            }

        }

        for (String artistName : artist2AudioCount.keySet()) {
            Artist artist = new Select().from(Artist.class).where("Name=?", artistName).executeSingle();
            if (artist == null) {
                continue;
            }

            int count = artist.count - artist2AudioCount.get(artistName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Artist set Count=? where Name=?", new Object[]{count, artistName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Artist where Name = ?", new String[]{artistName});
            }

        }

        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        return deletedItems.isEmpty();
    }

    /**
     * List variant keyed on Style. It removes the styles' audio, deletes the Style rows when
     * nothing failed, and strips each requested style from multi-style Album values. It also
     * lowers Album, Artist and AlbumArtist counts and strips artist and album-artist names from
     * Album rows whose own rows reach zero.
     */
    private boolean deleteStyles(List<String> styleNames, boolean delete) {
        if (styleNames == null || styleNames.size() == 0) {
            return false;
        }

        MediaExplorer explorer = checkExplorerBeforeDelete();
        if (explorer == null) {
            return false;
        }

        List<AudioItem> audioItems = new ArrayList<>();
        List<String> sqlPlaceholders = new ArrayList<>();
        List<String[]> argsGroup = new ArrayList<>();

        List<List<String>> lists = getSplitList(styleNames, 900);
        for (int i = 0; i < lists.size(); i++) {
            String sqlPlaceholder = makeSqlPlaceholders(lists.get(i).size());
            String[] args = lists.get(i).toArray(new String[lists.get(i).size()]);
            sqlPlaceholders.add(sqlPlaceholder);
            argsGroup.add(args);
        }

        for (int i = 0; i < sqlPlaceholders.size(); i++) {
            String placeholders = sqlPlaceholders.get(i);
            List<AudioItem> resultForAudioItem = SQLiteUtils.rawQuery(AudioItem.class, "select * from AudioItem where Style in (" + placeholders + ")", argsGroup.get(i));
            audioItems.addAll(resultForAudioItem);
        }
        removeAudioInJiShiHouBo(audioItems);

        if (audioItems.isEmpty()) {
            for (int i = 0; i < sqlPlaceholders.size(); i++) {
                String placeholders = sqlPlaceholders.get(i);
                SQLiteUtils.execSql("delete from Style where Name in (" + placeholders + ")", argsGroup.get(i));
            }
            return true;
        }

        Iterator<AudioItem> iterator = audioItems.iterator();

        List<AudioItem> deletedItems = new ArrayList<>();
        ActiveAndroid.beginTransaction();

        while (iterator.hasNext()) {
            AudioItem item = iterator.next();
            if (item == null) {
                continue;
            }

            if (delete) {
                if (explorer.deleteSync(new LocalMediaPath(item.path))) {
                    item.delete();
                } else {
                    deletedItems.add(item);
                    iterator.remove();
                }
            } else {
                item.delete();
            }

        }

        if (deletedItems.isEmpty()) {
            for (int i = 0; i < sqlPlaceholders.size(); i++) {
                String placeholders = sqlPlaceholders.get(i);
                SQLiteUtils.execSql("delete from Style where Name in (" + placeholders + ")", argsGroup.get(i));
            }

        }

        Map<String, Integer> album2AudioCount = new HashMap<>();
        Map<String, Integer> artist2AudioCount = new HashMap<>();
        Map<String, Integer> albumArtist2AudioCount = new HashMap<>();

        for (AudioItem audioItem : audioItems) {
            String album = audioItem.album;
            String artist = audioItem.artist;
            String albumArtist = audioItem.albumArtist;

            if (!TextUtils.isEmpty(album)) {
                Integer integer = album2AudioCount.get(album);
                if (integer == null) {
                    album2AudioCount.put(album, 1);
                } else {
                    album2AudioCount.put(album, ++integer);
                }
            }

            if (!TextUtils.isEmpty(artist)) {
                Integer integer = artist2AudioCount.get(artist);
                if (integer == null) {
                    artist2AudioCount.put(artist, 1);
                } else {
                    artist2AudioCount.put(artist, ++integer);
                }
            }

            if (!TextUtils.isEmpty(albumArtist)) {
                Integer integer = albumArtist2AudioCount.get(albumArtist);
                if (integer == null) {
                    albumArtist2AudioCount.put(albumArtist, 1);
                } else {
                    albumArtist2AudioCount.put(albumArtist, ++integer);
                }
            }

        }

        // Runs for every requested style, whatever the outcome of the file deletions.
        for (String s : styleNames) {
            updateStyleInAlbumIfAlbumHasSomeStyle(s);
        }

        for (String albumName : album2AudioCount.keySet()) {
            Album album = new Select().from(Album.class).where("Name=?", albumName).executeSingle();
            if (album == null) {
                continue;
            }
            int count = album.count - album2AudioCount.get(albumName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Album set Count=? where Name=?", new Object[]{count, albumName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Album where Name = ?", new String[]{albumName});
            }

        }

        for (String artistName : artist2AudioCount.keySet()) {
            Artist artist = new Select().from(Artist.class).where("Name=?", artistName).executeSingle();
            if (artist == null) {
                continue;
            }

            int count = artist.count - artist2AudioCount.get(artistName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE Artist set Count=? where Name=?", new Object[]{count, artistName});
            } else {
                SQLiteUtils.execSql("DELETE FROM Artist where Name = ?", new String[]{artistName});
                // An Artist row reaching zero also has its name removed from multi-artist Album
                // values.
                updateArtistInAlbumIfAlbumHasSomeArtists(artistName);
            }

        }

        for (String albumArtistName : albumArtist2AudioCount.keySet()) {
            AlbumArtist albumArtist = new Select().from(AlbumArtist.class).where("Name=?", albumArtistName).executeSingle();
            if (albumArtist == null) {
                continue;
            }

            int count = albumArtist.count - albumArtist2AudioCount.get(albumArtistName);

            if (count < 0) {
                count = 0;
            }

            if (count > 0) {
                SQLiteUtils.execSql("UPDATE AlbumArtist set Count=? where Name=?", new Object[]{count, albumArtistName});
            } else {
                SQLiteUtils.execSql("DELETE FROM AlbumArtist where Name = ?", new String[]{albumArtistName});
                // An AlbumArtist row reaching zero also has its name removed from multi-name Album
                // values.
                updateAlbumArtistInAlbumIfAlbumHasSomeAlbumArtists(albumArtistName);
            }

        }

        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        return deletedItems.isEmpty();
    }

    /**
     * Post-filters albums loaded by an Artist or Style condition, removing in place each album
     * whose field does not hold the searched name as a whole entry. An album is kept when its
     * field is empty, equals the name, or has a comma-separated entry equal to it. It is also kept
     * when it passes one of the whole-entry checks below.
     */
    private void filteringAlbumWithRealArtist(LocalQuery query, List<Album> albums) {
        // The searched value comes from getArtistOrStyleName and the column from getKeyName. If
        // either is empty, the list is left untouched.
        String artistOrStyleName = getArtistOrStyleName(query);
        String artistOrStyle = getKeyName(query);
        if (TextUtils.isEmpty(artistOrStyleName) || TextUtils.isEmpty(artistOrStyle)) {
            return;
        }

        List<Album> removeLists = null;
        for (int i = 0; i < albums.size(); i++) {
            String artistOrStyleString = null;

            if (artistOrStyle.equals("Artist")) {
                artistOrStyleString = albums.get(i).artist;
            } else {
                artistOrStyleString = albums.get(i).style;
            }
            if (TextUtils.isEmpty(artistOrStyleString)) {
                continue;
            }

            if (artistOrStyleString.equals(artistOrStyleName)) {
                continue;
            }

            // Example: name "Bob" and field "Ann,Bob" give the entries "Ann" and "Bob", so the
            // album is kept. With "Ann, Bob" the second entry is " Bob", and the decision falls to
            // the checks below.
            String[] artistOrStyles = artistOrStyleString.split(",");
            boolean needToRemove = true;

            for (String as : artistOrStyles) {
                if (TextUtils.isEmpty(as)) {
                    continue;
                }

                if (as.equals(artistOrStyleName)) {
                    needToRemove = false;
                    break;
                }
            }

            // String.split takes a regular expression, so the searched name is quoted here to be
            // matched as literal text. The pieces between its occurrences show whether an
            // occurrence is a whole list entry. It is one when the piece before it ends with a
            // comma or is empty, and the piece after it starts with a comma or is empty. Example:
            // searching "Ann" in "Anna,Bob" gives ["", "a,Bob"]. The second piece starts with "a",
            // so no whole entry is found and the album stays marked for removal.
            String[] fakeCase = artistOrStyleString.split(Pattern.quote(artistOrStyleName));
            if (fakeCase != null && fakeCase.length >= 2) {
                boolean hasFake = false;
                for (int j = 0; j < fakeCase.length; j++) {
                    if (j == fakeCase.length - 1) {
                        continue;
                    }

                    if (fakeCase[j].endsWith(",") || TextUtils.isEmpty(fakeCase[j])) {
                        if (fakeCase[j + 1].startsWith(",") || TextUtils.isEmpty(fakeCase[j + 1])) {
                            hasFake = true;
                            break;
                        }
                    }
                }
                if (hasFake) {
                    continue;
                }
            }

            // A single piece means the name sits at the end, because String.split drops trailing
            // empty strings, or the name does not occur at all. Example: "Bob, Ann" split on "Ann"
            // gives ["Bob, "]. Since 5 plus 3 equals the length 8 and the trimmed piece ends with
            // a comma, the album is kept despite the space.
            if (fakeCase != null && fakeCase.length == 1) {
                if (fakeCase[0].length() + artistOrStyleName.length() == artistOrStyleString.length()) {
                    if (fakeCase[0].trim().endsWith(",") || fakeCase[0].trim().startsWith(",")) {
                        continue;
                    }
                }
            }

            // Only albums that passed none of the checks are collected. Removal waits until after
            // the loop, so the indexes stay valid while iterating.
            if (needToRemove) {
                if (removeLists == null) {
                    removeLists = new ArrayList<>();
                }
                removeLists.add(albums.get(i));
            }

        }
        if (removeLists != null && removeLists.size() > 0) {
            for (Album album : removeLists) {
                if (albums.contains(album)) {
                    albums.remove(album);
                }
            }
        }

    }

    /**
     * Variant of the filter for values joined by Playlist.sign. An album stays if its field is
     * empty, equals the searched name, or has an entry equal to the name after splitting on
     * Playlist.signSplit. It has no whole-entry fallback checks.
     */
    private void filteringAlbumWithRealArtistByNewSupport(LocalQuery query, List<Album> albums) {
        String artistOrStyleName = getArtistOrStyleName(query);
        String artistOrStyle = getKeyName(query);
        if (TextUtils.isEmpty(artistOrStyleName) || TextUtils.isEmpty(artistOrStyle)) {
            return;
        }

        List<Album> removeLists = null;
        for (int i = 0; i < albums.size(); i++) {
            String artistOrStyleString = null;

            if (artistOrStyle.equals("Artist")) {
                artistOrStyleString = albums.get(i).artist;
            } else {
                artistOrStyleString = albums.get(i).style;
            }
            if (TextUtils.isEmpty(artistOrStyleString)) {
                continue;
            }

            if (artistOrStyleString.equals(artistOrStyleName)) {
                continue;
            }

            // String.split reads Playlist.signSplit as a regular expression.
            String[] artistOrStyles = artistOrStyleString.split(Playlist.signSplit);
            boolean needToRemove = true;

            for (String as : artistOrStyles) {
                if (TextUtils.isEmpty(as)) {
                    continue;
                }

                if (as.equals(artistOrStyleName)) {
                    needToRemove = false;
                    break;
                }
            }

            if (needToRemove) {
                if (removeLists == null) {
                    removeLists = new ArrayList<>();
                }
                removeLists.add(albums.get(i));
            }

        }
        if (removeLists != null && removeLists.size() > 0) {
            for (Album album : removeLists) {
                if (albums.contains(album)) {
                    albums.remove(album);
                }
            }
        }

    }

    /**
     * Classifies an item's source for its id string. No extension gives AUDIO_FILE, and an iso
     * extension in any letter case gives ISO. A cue name or an audiotype of 1 gives CUE, and
     * anything else gives AUDIO_FILE. The ISO check comes first, so an iso item with a cue name is
     * still ISO.
     */
    private static String fromWhere(AudioItem audioItem) {
        String extension = Util.getExtension(audioItem.path);
        if (extension == null) {
            return (IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE.toString());
        }
        if (extension.equalsIgnoreCase("iso")) {
            return (IPlaylist.PlaylistItemInfo.FromWhere.ISO.toString());
        }
        if (audioItem.cuename != null || audioItem.audiotype == 1) {
            return (IPlaylist.PlaylistItemInfo.FromWhere.CUE.toString());
        } else {
            return (IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE.toString());
        }
    }

    /**
     * Builds a text key from the path, index, start location and source. Example: path /m/a.flac,
     * index 2, startLocation 0 and no cue name give
     * "[pathbase][uri=/m/a.flac][index=2][startLocation=0][fromWhere=", then the label from
     * fromWhere, then "]". A cue name is appended to the label after a comma.
     */
    private String generateAudioInfoUUIDByAudioItem(AudioItem item) {
        StringBuilder builder = new StringBuilder();
        builder.append("[pathbase]");
        builder.append("[uri=" + item.path + "]");
        builder.append("[index=" + item.index + "]");
        builder.append("[startLocation=" + item.startLocation + "]");

        String id = builder.append("[fromWhere="
                + fromWhere(item)
                + ((item.cuename != null) ? ("," + item.cuename) : "") + "]")
                .toString();

        return id;
    }

    /**
     * Returns the value of the query's Artist condition. If that value is missing or empty, it
     * returns the Style condition's value instead, or "" when neither has one. The element must be
     * a one-value statement holding a String, or the casts throw.
     */
    private String getArtistOrStyleName(LocalQuery query) {
        String name = "";
        Where where = ((LocalWhere) query.where());
        Where.QueryElement queryElement = where.getElement("Artist");
        if (queryElement != null) {
            name = (String) ((Where.OneValueSqlStatement) queryElement).value();
        }

        if (TextUtils.isEmpty(name)) {
            queryElement = where.getElement("Style");
            if (queryElement != null) {
                name = (String) ((Where.OneValueSqlStatement) queryElement).value();
            }
        }

        return name;
    }

    /**
     * Reads the Count column of the table named by category for one Name, with category
     * concatenated into the SQL. Returns 0 when no row matches or the query throws.
     */
    private int getCountByCategory(String category, String name) {
        int count = 0;
        try {
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select Count from " + category + " where Name=?",
                    new String[]{name});
            int count_index = cursor.getColumnIndex("Count");
            if (cursor.moveToFirst()) {
                count = cursor.getInt(count_index);
            }
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        }

        return count;
    }

    /**
     * Double-checked lazy creation. The synchronized block is entered only while no instance
     * exists, and the second check inside it keeps two threads from both creating one.
     */
    public static IoManager getInstance() {
        if (sInstance == null) {
            synchronized (IoManager.class) {
                if (sInstance == null)
                    sInstance = new IoManager();
            }
        }

        return sInstance;
    }

    /**
     * Returns "Artist" if the query has an Artist condition, else "Style" if it has a Style
     * condition, else null. Only the presence of the condition decides, whatever its value.
     */
    private String getKeyName(LocalQuery query) {
        Where where = ((LocalWhere) query.where());
        Where.QueryElement queryElement = where.getElement("Artist");
        if (queryElement != null) {
            return "Artist";
        }

        queryElement = where.getElement("Style");
        if (queryElement != null) {
            return "Style";
        }

        return null;
    }

    /**
     * Cuts a list into consecutive chunks of at most limit elements, each copied into its own
     * ArrayList. No chunk is empty, and an empty list gives no chunks. limit must be positive,
     * because with zero the index never advances.
     */
    private static List<List<String>> getSplitList(List<String> list, int limit) {
        List<List<String>> splitList = new ArrayList<List<String>>();

        int index = 0;
        while (list.size() > index) {
            List<String> sublist = new ArrayList<String>();
            int end = index + limit;
            // Takes a full chunk while enough elements remain, otherwise the tail. Example: 2000
            // names with limit 900 take [0,900), [900,1800) and [1800,2000).
            if (list.size() >= end) {
                sublist.addAll(list.subList(index, end));
            } else {
                sublist.addAll(list.subList(index, list.size()));
            }
            splitList.add(sublist);
            index += limit;
        }

        return splitList;
    }

    /**
     * True only when the local player has a current audio whose HibyURI project is "alpha" and
     * whose Alpha source is "local". Callers stop playback only when this is true.
     */
    private boolean isCurrentAudioInLocal() {
        boolean isLocalAudio = false;

        MediaInfoBase mediaInfo = PlayerManager.getInstance().getPlayer(LocalPlayer.MY_ID).currentPlayingAudio();
        if (mediaInfo != null) {
            HibyURI hibyURI = mediaInfo.getHibyUri();
            String project = hibyURI.getProject();
            if (project.equals("alpha")) {
                HibyURI.Project.Alpha alpha = new HibyURI.Project.Alpha(hibyURI);
                String source = alpha.getSource();
                if (source.equals("local")) {
                    isLocalAudio = true;
                    logger.debug("current audio isLocalAudio " + isLocalAudio);
                }
            }
        }

        return isLocalAudio;
    }

    /**
     * Builds the comma-joined ? list for an IN clause. Example: count 3 gives "?,?,?", whose
     * length 5 equals the buffer capacity count*2-1. Counts below 1 throw, but chunks from
     * getSplitList are never empty, so the delete methods do not reach that branch.
     */
    private String makeSqlPlaceholders(int count) {
        if (count < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(count * 2 - 1);
            sb.append("?");

            for (int i = 1; i < count; ++i) {
                sb.append(",?");
            }

            return sb.toString();
        }
    }

    /**
     * Logs each Album row at warn level, numbered from 1 with its name and artist, and then logs
     * the row count.
     */
    private void printAlbumTable() {
        List<Album> albums = new Select().from(Album.class).execute();
        int count = 1;
        for (Album album : albums) {
            logger.warn(count++ + ". " + album.name + ", artist=" + album.artist);
        }

        logger.info("printAlbumTable count " + albums.size());
    }

    /**
     * Iterates over a copy of mExtraData, so a client that registers or unregisters inside
     * onModify does not disturb the loop.
     */
    private void refreshClients() {
        Map<IQueryClient, Client> clients = new HashMap<>(mExtraData);
        for (Client client : clients.values()) {
            client.client.onModify();
        }
    }

    /**
     * Recomputes each album artist's Count from the AudioItem table instead of subtracting. A name
     * still used by audio gets its actual count, and an unused one has its row deleted and its
     * name stripped from Album values. An exception for one name is printed, and the loop goes on
     * with the next.
     */
    private void removeAlbumArtist(Set<String> albumArtists) {
        Iterator<String> iterator = albumArtists.iterator();
        while (iterator.hasNext()) {
            String albumArtist = iterator.next();
            logger.debug("check AlbumArtist : " + albumArtist);

            try {
                long count = DatabaseUtils.queryNumEntries(Cache.openDatabase(), "AudioItem", "AlbumArtist=?", new String[]{albumArtist});
                if (count > 0) {
                    logger.debug("   update AlbumArtist : " + count);
                    SQLiteUtils.execSql("UPDATE AlbumArtist set Count=? where Name=?", new Object[]{count, albumArtist});
                } else {
                    logger.warn("    delete AlbumArtist " + albumArtist);
                    SQLiteUtils.execSql("DELETE FROM AlbumArtist where Name = ?", new String[]{albumArtist});
                    updateAlbumArtistInAlbumIfAlbumHasSomeAlbumArtists(albumArtist);
                }
            } catch (Exception ex) {
                HibyMusicSdk.printStackTrace(ex);
            }

        }

    }

    /**
     * Drops each saved item from JiShiHouBo, skipping items without a database id. The AudioInfo
     * is built twice, once for the contains check and once for the removal.
     */
    private void removeAudioInJiShiHouBo(List<AudioItem> audioItems) {
        for (AudioItem item : audioItems) {
            if (item.getId() != null
                    && JiShiHouBo.get().contains(audioItemToAudioInfo(item))) {
                JiShiHouBo.get().remove(audioItemToAudioInfo(item));
            }
        }
    }

    /**
     * Stops the local player when the playing local track's album, style or artist, chosen by
     * tableClass, equals one of contents. It returns early when nothing is playing, the current
     * audio is null, or the audio is not local.
     */
    private void stopPlayerIfContains(Class<?> tableClass, List<String> contents) {
        String key = null;
        IPlayer player = PlayerManager.getInstance().getPlayer(LocalPlayer.MY_ID);
        if (!player.isPlaying()) {
            return;
        }

        AudioInfo audioInfo = player.currentPlayingAudio();
        if (audioInfo == null) {
            return;
        }

        boolean isLocaAudio = isCurrentAudioInLocal();
        if (!isLocaAudio) {
            return;
        }

        // AudioItem.class, and any class not listed here, leaves key null, so the method returns
        // without stopping anything.
        if (tableClass == AudioItem.class) {
            key = null;
        } else if (tableClass == Album.class) {
            key = audioInfo.album();
        } else if (tableClass == Style.class) {
            key = audioInfo.style();
        } else if (tableClass == Artist.class) {
            key = audioInfo.artist();
        }
        if (key == null) {
            return;
        }

        // The first matching name stops the player. Entries in contents must be non-null, because
        // equals is called on them.
        for (String k : contents) {
            if (k.equals(key)) {
                player.stop();
                return;
            }
        }
    }

    /**
     * Removes one album-artist name from Album rows whose AlbumArtist column contains it as a LIKE
     * substring. It handles three placements in a value joined by Playlist.sign: leading, trailing
     * and middle. A value that is only the name matches none of the cases and is left unchanged.
     */
    private void updateAlbumArtistInAlbumIfAlbumHasSomeAlbumArtists(String artist) {
        String content = "%" + artist + "%";
        String[] args = {content};
        // Sorting is not needed for correctness, since each row is examined on its own.
        List<Album> albums = SQLiteUtils.rawQuery(Album.class, "SELECT * FROM Album WHERE (AlbumArtist like ? ) ORDER BY Ascii_Name ASC", args);
        if (albums == null || albums.size() <= 0) {
            return;
        }

        for (int i = 0; i < albums.size(); i++) {
            String orig = albums.get(i).artist;
            if (TextUtils.isEmpty(orig)) {
                continue;
            }

            // Leading case. Example, writing S for Playlist.sign: "AnnSBob" with name Ann becomes
            // "Bob".
            if (orig.startsWith(artist + Playlist.sign)) {
                SQLiteUtils.execSql("UPDATE Album set AlbumArtist=? where AlbumArtist like ?", new Object[]{orig.substring(orig.indexOf(artist + Playlist.sign), orig.length())
                        .replace(artist + Playlist.sign, ""), "%" + artist + "%"});
            } else if (orig.endsWith(Playlist.sign + artist)) {
                // Trailing case: everything from the last separator-plus-name onward is cut, so
                // "BobSAnn" becomes "Bob".
                if (orig.lastIndexOf(Playlist.sign + artist) != -1) {
                    orig = orig.substring(0, orig.lastIndexOf(Playlist.sign + artist));
                }
                SQLiteUtils.execSql("UPDATE Album set AlbumArtist=? where AlbumArtist like ?", new Object[]{orig, "%" + artist + "%"});
            } else if (orig.contains(Playlist.sign + artist + Playlist.sign)) {
                // Middle case: the separator-name-separator run collapses to one separator, so
                // "BobSAnnSCy" becomes "BobSCy".
                SQLiteUtils.execSql("UPDATE Album set AlbumArtist=? where AlbumArtist like ?", new Object[]{orig.replace(Playlist.sign + artist + Playlist.sign, Playlist.sign), "%" + artist + "%"});
            }
        }
    }

    /**
     * Lowers the Album count by one for a single removed track, reading the current value first.
     * Example: Count 1 gives 0 and the row is deleted. A missing row reads as 0 and goes to -1,
     * and the DELETE then matches nothing. Returns false only when the SQL throws.
     */
    private boolean updateAlbumWhenDelAudio(AudioItem audioItem) {
        int count = getCountByCategory("Album", audioItem.album);
        count--;
        boolean result = false;
        try {
            if (count <= 0) {
                SQLiteUtils.execSql("DELETE FROM Album where Name = ?", new String[]{audioItem.album});
            } else {
                SQLiteUtils.execSql("UPDATE Album set Count=? where Name=?", new Object[]{count, audioItem.album});
            }
            result = true;
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        }

        return result;
    }

    /**
     * Same three-case rewrite as the album-artist version, applied to the Album.Artist column for
     * one artist name.
     */
    private void updateArtistInAlbumIfAlbumHasSomeArtists(String artist) {
        String content = "%" + artist + "%";
        String[] args = {content};
        List<Album> albums = SQLiteUtils.rawQuery(Album.class, "SELECT * FROM Album WHERE (Artist like ? ) ORDER BY Ascii_Name ASC", args);
        if (albums == null || albums.size() <= 0) {
            return;
        }

        for (int i = 0; i < albums.size(); i++) {
            String orig = albums.get(i).artist;
            if (TextUtils.isEmpty(orig)) {
                continue;
            }

            // Example, with S for Playlist.sign: "AnnSBob" with name Ann becomes "Bob". Here
            // replace removes every "AnnS" occurrence in the value, not only the leading one.
            if (orig.startsWith(artist + Playlist.sign)) {
                SQLiteUtils.execSql("UPDATE Album set Artist=? where Artist like ?", new Object[]{orig.replace(artist + Playlist.sign, ""), "%" + artist + "%"});
            } else if (orig.endsWith(Playlist.sign + artist)) {
                if (orig.lastIndexOf(Playlist.sign + artist) != -1) {
                    orig = orig.substring(0, orig.lastIndexOf(Playlist.sign + artist));
                }
                SQLiteUtils.execSql("UPDATE Album set Artist=? where Artist like ?", new Object[]{orig, "%" + artist + "%"});
            } else if (orig.contains(Playlist.sign + artist + Playlist.sign)) {
                SQLiteUtils.execSql("UPDATE Album set Artist=? where Artist like ?", new Object[]{orig.replace(Playlist.sign + artist + Playlist.sign, Playlist.sign), "%" + artist + "%"});
            }

        }

    }

    /**
     * Lowers the Artist count by one for a single removed track. Like the album version, it
     * deletes the row at zero or below and returns false only when the SQL throws.
     */
    private boolean updateArtistWhenDelAudio(AudioItem audioItem) {
        int count = getCountByCategory("Artist", audioItem.artist);
        count--;
        boolean result = false;
        try {
            if (count <= 0) {
                SQLiteUtils.execSql("DELETE FROM Artist where Name = ?", new String[]{audioItem.artist});
            } else {
                SQLiteUtils.execSql("UPDATE Artist set Count=? where Name=?", new Object[]{count, audioItem.artist});
            }
            result = true;
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        }

        return result;
    }

    /**
     * Recounts the audio for each name in categories and updates the matching category table.
     * Names still in use get their real Count, while names with no audio have their row deleted
     * and are passed to callback. category is the table name and fieldName the AudioItem column,
     * both concatenated into the SQL. A null or empty set does nothing.
     */
    private void updateCategoryBatch(Set<String> categories, String category, String fieldName, MetadataDeleteCallback callback) {
        if (categories == null || categories.isEmpty()) {
            return;
        }

        // Copied to a list so it can be cut into index ranges with subList.
        List<String> categoryList = new ArrayList<>(categories);

        ActiveAndroid.beginTransaction();
        try {
            // Names go 100 at a time, which keeps each IN list well below SQLite's bound-parameter
            // limit.
            int batchSize = 100;
            for (int i = 0; i < categoryList.size(); i += batchSize) {
                int end = Math.min(i + batchSize, categoryList.size());
                List<String> batch = categoryList.subList(i, end);

                Map<String, Integer> counts = new HashMap<>();

                // 使用 GROUP BY 批量查询计数
                StringBuilder sqlBuilder = new StringBuilder();
                // Runs one grouped query per batch. Example: batch [Rock, Jazz] with four Rock
                // tracks and none for Jazz returns only the row (Rock, 4).
                sqlBuilder.append("SELECT ").append(fieldName).append(", COUNT(*) FROM AudioItem WHERE ").append(fieldName).append(" IN (");
                String[] args = new String[batch.size()];
                for (int j = 0; j < batch.size(); j++) {
                    sqlBuilder.append("?");
                    if (j < batch.size() - 1) {
                        sqlBuilder.append(",");
                    }
                    args[j] = batch.get(j);
                }
                sqlBuilder.append(") GROUP BY ").append(fieldName);

                Cursor c = null;
                try {
                    c = Cache.openDatabase().rawQuery(sqlBuilder.toString(), args);
                    if (c != null && c.moveToFirst()) {
                        do {
                            String name = c.getString(0);
                            int count = c.getInt(1);
                            counts.put(name, count);
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

                // A name missing from the grouped result has no audio left. Continuing the
                // example, Rock gets Count 4 and Jazz is deleted, with callback.onDeleted("Jazz").
                for (String item : batch) {
                    if (counts.containsKey(item)) {
                        int count = counts.get(item);
                        logger.debug("   update " + category + " : " + count);
                        SQLiteUtils.execSql("UPDATE " + category + " set Count=? where Name=?", new Object[]{count, item});
                    } else {
                        logger.warn("    delete " + category + " " + item);
                        SQLiteUtils.execSql("DELETE FROM " + category + " where Name = ?", new String[]{item});
                        if (callback != null) {
                            callback.onDeleted(item);
                        }
                    }
                }
            }
            // All batches, including the callback work, run in one transaction committed only
            // after the loop completes; the finally block ends it either way.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Receives each category name whose row updateCategoryBatch deleted, called inside that
     * method's transaction.
     */
    public interface MetadataDeleteCallback {
        void onDeleted(String name);
    }

    /**
     * Removes one style from Album rows whose Style column contains it, for values joined by
     * commas. It handles a leading entry, a trailing entry and a middle entry, and a value that is
     * only the style is left unchanged.
     */
    private void updateStyleInAlbumIfAlbumHasSomeStyle(String style) {
        String content = "%" + style + "%";
        String[] args = {content};
        List<Album> albums = SQLiteUtils.rawQuery(Album.class, "SELECT * FROM Album WHERE (Style like ? ) ORDER BY Ascii_Name ASC", args);
        if (albums == null || albums.size() <= 0) {
            return;
        }

        for (int i = 0; i < albums.size(); i++) {
            String orig = albums.get(i).style;
            if (TextUtils.isEmpty(orig)) {
                continue;
            }

            // Example: "Rock,Pop" with style Rock becomes "Pop", and a middle entry turns
            // "Pop,Rock,Jazz" into "Pop,Jazz".
            if (orig.startsWith(style + ",")) {
                SQLiteUtils.execSql("UPDATE Album set Style=? where Style like ?", new Object[]{orig.replace(style + ",", ""), "%" + style + "%"});
            } else if (orig.endsWith("," + style)) {
                if (orig.lastIndexOf(Playlist.sign + style) != -1) {
                    orig = orig.substring(0, orig.lastIndexOf(Playlist.sign + style));
                }
                SQLiteUtils.execSql("UPDATE Album set Style=? where Style like ?", new Object[]{orig, "%" + style + "%"});
            } else if (orig.contains("," + style + ",")) {
                SQLiteUtils.execSql("UPDATE Album set Style=? where Style like ?", new Object[]{orig.replace("," + style + ",", ","), "%" + style + "%"});
            }

        }

    }

    /**
     * Lowers the Style count by one for a single removed track. Like the album version, it deletes
     * the row at zero or below and returns false only when the SQL throws.
     */
    private boolean updateStyleWhenDelAudio(AudioItem audioItem) {
        int count = getCountByCategory("Style", audioItem.style);
        count--;
        boolean result = false;
        try {
            if (count <= 0) {
                SQLiteUtils.execSql("DELETE FROM Style where Name = ?", new String[]{audioItem.style});
            } else {
                SQLiteUtils.execSql("UPDATE Style set Count=? where Name=?", new Object[]{count, audioItem.style});
            }
            result = true;
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        }

        return result;
    }

    /**
     * Runs the SQL built by the LocalDelete and then deletes every AudioItem row of its album.
     * Returns 1 when both statements run and 0 when either throws. No files, counts, player state
     * or clients are touched.
     */
    public long deleteAlbum(LocalDelete delete) {
        String sql = delete.toSql();
        logger.info("deleteAlbum sql=" + sql);

        String argsAlbum = delete.getAlbum();
        try {
            SQLiteUtils.execSql(sql);
            SQLiteUtils.execSql("DELETE FROM AudioItem WHERE Album=?", new Object[]{argsAlbum});

            return (1);
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        }

        return 0;
    }

    /**
     * Deletes the audio files and rows of the given album artists and then refreshes clients,
     * whatever the result. A null or empty list returns true at once without refreshing.
     */
    public boolean deleteAlbumArtistList(List<AlbumArtist> removeList) {
        if (removeList == null || removeList.size() == 0) {
            return true;
        }
        logger.debug("deleteAlbumArtistList count:" + removeList.size());

        List<String> albumArtistNames = new ArrayList<>();
        for (AlbumArtist next : removeList) {
            albumArtistNames.add(next.name);
        }

        // Passing true makes deleteAlbumArtists remove files as well as rows.
        boolean result = deleteAlbumArtists(albumArtistNames, true);
        logger.info("deleteAlbumArtistList result : " + result);

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        return result;
    }

    /**
     * Album counterpart of deleteAlbumArtistList: files and rows go, then clients refresh whatever
     * the result.
     */
    public boolean deleteAlbumList(List<Album> removeList) {
        if (removeList == null || removeList.size() == 0) {
            return true;
        }
        logger.debug("removeAlbumList count:" + removeList.size());

        List<String> albumNames = new ArrayList<>();
        for (Album next : removeList) {
            albumNames.add(next.name);
        }

        boolean result = deleteAlbums(albumNames, true);
        logger.info("removeAlbumList result : " + result);

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        return result;
    }

    /**
     * Artist counterpart of deleteAlbumArtistList: files and rows go, then clients refresh
     * whatever the result.
     */
    public boolean deleteArtistList(List<Artist> removeList) {
        if (removeList == null || removeList.size() == 0) {
            return true;
        }
        logger.debug("removeArtistList count:" + removeList.size());

        List<String> artiestNames = new ArrayList<>();
        for (Artist next : removeList) {
            artiestNames.add(next.name);
        }
        boolean result = deleteArtists(artiestNames, true);
        logger.info("removeArtistList result : " + result);

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        return result;
    }

    /**
     * Deletes the given tracks' files and rows in batches, then recomputes the counts of every
     * album, artist, style and album artist they used. Returns false for null or empty input or
     * when no media explorer is available, and true otherwise, even if a batch failed.
     */
    public boolean deleteAudioList(List<AudioItem> audioItemList) {
        if (audioItemList == null || audioItemList.size() == 0) {
            return false;
        }
        logger.debug("deleteAudioList count:" + audioItemList.size());

        MediaExplorer explorer = checkExplorerBeforeDelete();
        if (explorer == null) {
            return false;
        }

        // Read once before any deletion, so it can be removed from JiShiHouBo if one of the
        // batches contains it.
        AudioInfo currentPlayingAudio = PlayerManager.getInstance().getPlayer(LocalPlayer.MY_ID).currentPlayingAudio();

        Set<String> albums = new HashSet<>();
        Set<String> artists = new HashSet<>();
        Set<String> styles = new HashSet<>();
        Set<String> albumArtists = new HashSet<>();

        // 批量 SQL DELETE
        TableInfo audioTableInfo = Cache.getTableInfo(AudioItem.class);
        String audioTableName = audioTableInfo.getTableName();
        String audioIdName = audioTableInfo.getIdName();

        List<Object> batchIds = new ArrayList<>();
        List<AudioInfo> batchAudioInfos = new ArrayList<>();
        List<AudioItem> successfulItems = new ArrayList<>();
        // Ids are flushed every 600 items. Example: 1300 items flush after index 599, after index
        // 1199, and with the last 100 at index 1299.
        final int BATCH_SIZE = 600;
        int successCount = 0;

        for (int i = 0; i < audioItemList.size(); i++) {
            AudioItem audioItem = audioItemList.get(i);

            // An item without a database id is skipped, except when it is the last one. In that
            // case it falls through, so the pending batch is still flushed.
            if (audioItem.getId() == null) {
                logger.error("performAudioItemChange with no db id");
                if (i < audioItemList.size() - 1) {
                    continue;
                }
            } else {

            try {
                // The result of deleteSync is not checked, and an exception is only printed, so
                // the row is deleted whether or not the file was removed.
                explorer.deleteSync(new LocalMediaPath(audioItem.path));
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

            if (!TextUtils.isEmpty(audioItem.album)) {
                albums.add(audioItem.album);
            }
            if (!TextUtils.isEmpty(audioItem.artist)) {
                artists.add(audioItem.artist);
            }
            if (!TextUtils.isEmpty(audioItem.style)) {
                styles.add(audioItem.style);
            }
            if (!TextUtils.isEmpty(audioItem.albumArtist)) {
                albumArtists.add(audioItem.albumArtist);
            }

            // The three batch lists stay aligned and are cleared together after each flush.
            batchIds.add(audioItem.getId());
            batchAudioInfos.add(audioItemToAudioInfo(audioItem));
            successfulItems.add(audioItem);
            }

            // 每 BATCH_SIZE 条或最后一条执行一次批量 DELETE
            if (batchIds.size() >= BATCH_SIZE || i == audioItemList.size() - 1) {
                // 从播放列表移除
                if (!batchAudioInfos.isEmpty()) {
                    // The playing audio is removed on its own first when it is in the batch, then
                    // the whole batch is removed.
                    if (currentPlayingAudio != null && batchAudioInfos.contains(currentPlayingAudio)) {
                        JiShiHouBo.get().remove(currentPlayingAudio);
                    }
                    JiShiHouBo.get().remove(batchAudioInfos);
                }

                // 批量 SQL DELETE
                if (!batchIds.isEmpty()) {
                    ActiveAndroid.beginTransaction();
                    try {
                        // Ids are joined into the SQL text instead of bound as parameters, so a
                        // batch of 600 does not run into a bound-parameter limit.
                        String idsClause = TextUtils.join(",", batchIds);
                        String deleteSql = "DELETE FROM " + audioTableName + " WHERE " + audioIdName + " IN (" + idsClause + ")";
                        SQLiteUtils.execSql(deleteSql);
                        successCount += batchIds.size();
                        // The transaction is marked successful right after the DELETE, so the rows
                        // stay deleted even if cache eviction or the change notification then
                        // throws. Only a failure of the DELETE itself is rolled back when
                        // endTransaction runs.
                        ActiveAndroid.setTransactionSuccessful();

                        // 手动清除缓存实体
                        for (AudioItem removedItem : successfulItems) {
                            // The raw DELETE bypasses ActiveAndroid's Model.delete, which would
                            // evict the cached entity and notify the content URI. Both steps are
                            // therefore done here by hand.
                            Cache.removeEntity(removedItem);
                        }

                        // 手动触发 ContentProvider 通知
                        Cache.getContext().getContentResolver()
                                .notifyChange(ContentProvider.createUri(AudioItem.class, null), null);
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                        // 批量失败时不重试逐条（事务已回滚），记录错误即可
                        logger.error("deleteAudioList: batch delete failed", e);
                    } finally {
                        ActiveAndroid.endTransaction();
                    }
                }

                // 清空批量容器
                batchIds.clear();
                batchAudioInfos.clear();
                successfulItems.clear();
            }
        }

        logger.info("deleteAudioList successCount " + successCount);

        // 批量更新 Album 计数
        updateCategoryBatch(albums, "Album", "Album", null);
        // 批量更新 Artist 计数
        updateCategoryBatch(artists, "Artist", "Artist", new MetadataDeleteCallback() {
            @Override
            public void onDeleted(String name) {
                updateArtistInAlbumIfAlbumHasSomeArtists(name);
            }
        });
        // 批量更新 Style 计数
        updateCategoryBatch(styles, "Style", "Style", new MetadataDeleteCallback() {
            @Override
            public void onDeleted(String name) {
                updateStyleInAlbumIfAlbumHasSomeStyle(name);
            }
        });
        // 批量更新 AlbumArtist 计数
        updateCategoryBatch(albumArtists, "AlbumArtist", "AlbumArtist", new MetadataDeleteCallback() {
            @Override
            public void onDeleted(String name) {
                updateAlbumArtistInAlbumIfAlbumHasSomeAlbumArtists(name);
            }
        });

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        // Forces the next getCountOfAudioItems call to count the table again.
        countOfAudioItems = 0;

        return true;
    }

    /**
     * Style counterpart of deleteAlbumArtistList: files and rows go, then clients refresh whatever
     * the result. A null or empty list returns true without refreshing.
     */
    public boolean deleteStyleList(List<Style> removeList) {
        if (removeList == null || removeList.size() == 0) {
            return true;
        }
        logger.debug("deleteStyleList count:" + removeList.size());

        List<String> styleList = new ArrayList<>();
        for (Style next : removeList) {
            styleList.add(next.name);
        }
        boolean result = deleteStyles(styleList, true);
        logger.info("deleteStyleList result : " + result);

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        return result;
    }

    /**
     * Runs the Album query and stores it in the client's record for later matching. It then
     * removes albums whose Artist or Style value does not hold the searched name as a whole entry,
     * and sorts the rest with ModelComparator. The client must be registered, because its record
     * is read here.
     */
    public List<Album> findAlbum(IQueryClient client, LocalQuery query) {
        String sql = query.sqlWithArgs() + addOrderBy();
        String[] args = query.sqlArgs();
        logger.info("findAlbum sql=" + sql + ", args=" + Arrays.toString(args));

        mExtraData.get(client).setQuery(query);

        List<Album> letlist = SQLiteUtils.rawQuery(Album.class, sql, args);
        // Values containing Playlist.sign use the sign-based split. Otherwise the comma-based
        // filter with its whole-entry checks is used.
        if (checkSupportNewReplaceString(query, letlist)) {
            filteringAlbumWithRealArtistByNewSupport(query, letlist);
        } else {
            filteringAlbumWithRealArtist(query, letlist);
        }

        Collections.sort(letlist, new ModelComparator());
        return letlist;
    }

    /**
     * Same as findArtist but without the ORDER BY suffix, so the order comes only from
     * ModelComparator.
     */
    public List<AlbumArtist> findAlbumArtist(IQueryClient client, LocalQuery query) {
        String sql = query.sqlWithArgs();
        String[] args = query.sqlArgs();
        logger.info("findAlbumArtist sql=" + sql + ", args=" + Arrays.toString(args));

        mExtraData.get(client).setQuery(query);

        List<AlbumArtist> letlist = SQLiteUtils.rawQuery(AlbumArtist.class, sql, args);
        Collections.sort(letlist, new ModelComparator());
        return letlist;
    }

    /**
     * Runs the query for a registered client, records it in the client's Client entry, and returns
     * the rows sorted by ModelComparator.
     */
    public List<Artist> findArtist(IQueryClient client, LocalQuery query) {
        String sql = query.sqlWithArgs() + addOrderBy();
        String[] args = query.sqlArgs();
        logger.info("findArtist sql=" + sql + ", args=" + Arrays.toString(args));

        mExtraData.get(client).setQuery(query);

        List<Artist> letlist = SQLiteUtils.rawQuery(Artist.class, sql, args);
        Collections.sort(letlist, new ModelComparator());
        return letlist;
    }

    /**
     * Runs an AudioItem query for a registered client, records it, and returns the rows in SQL
     * order with no in-memory sort.
     */
    public List<AudioItem> findAudioItem(IQueryClient client, LocalQuery query) {
        String sql = query.sqlWithArgs();
        // The check is case-sensitive: only a lowercase "order by" in the query's SQL suppresses
        // the default ordering.
        if (!sql.contains("order by")) {
            sql += addOrderBy();
        }
        String[] args = query.sqlArgs();

        // A limit of -1 means unlimited. Paging is appended only when the query has no bound
        // arguments; with arguments, the whole result is returned. Example: limit 50 and offset
        // 100 add " LIMIT 50 OFFSET 100".
        if (-1 != query.getLimit()) {
            int offset = query.getOffset();
            String subSql = " LIMIT " + query.getLimit() + " OFFSET " + offset;
            if (args.length == 0) {
                sql += subSql;
            }
        }

        logger.info("findAudioItem sql=" + sql + ", args=" + Arrays.toString(args));

        mExtraData.get(client).setQuery(query);

        List<AudioItem> ali = SQLiteUtils.rawQuery(AudioItem.class, sql, args);
        return ali;
    }

    /**
     * Runs the Style query for a registered client, records it, and returns the rows sorted by
     * ModelComparator.
     */
    public List<Style> findStyle(IQueryClient client, LocalQuery query) {
        String sql = query.sqlWithArgs() + addOrderBy();
        String[] args = query.sqlArgs();
        logger.info("findStyle sql=" + sql + ", args=" + Arrays.toString(args));

        mExtraData.get(client).setQuery(query);

        List<Style> letlist = SQLiteUtils.rawQuery(Style.class, sql, args);
        Collections.sort(letlist, new ModelComparator());
        return letlist;
    }

    /**
     * Returns the cached AudioItem count when it is non-zero; otherwise it counts the table and
     * caches the result. Returns 0 for an empty table or a failed query, and then counts again on
     * the next call.
     */
    public int getCountOfAudioItems() {
        if (countOfAudioItems != 0) {
            return countOfAudioItems;
        }
        try {
            String[] args = {"1"};
            // The condition '1'=? with "1" bound holds for every row, so the whole table is
            // counted.
            Cursor c = ActiveAndroid.getDatabase().rawQuery("SELECT count(1) AS c FROM AudioItem WHERE '1'=?", args);

            int count_index = c.getColumnIndex("c");
            if (c.moveToFirst()) {
                countOfAudioItems = c.getInt(count_index);
                return countOfAudioItems;
            }
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        }

        return 0;
    }

    /**
     * Clears the cached count, so the next getCountOfAudioItems call queries the table.
     */
    public void invalidCountOfAudioItems() {
        countOfAudioItems = 0;
    }

    /**
     * Inserts nothing and always returns false.
     */
    public boolean insertAudio(IQueryClient client, AudioItem audioItem) {
        return false;
    }

    /**
     * Adds the client and creates its query record. Registering a client again replaces its
     * record, dropping the stored query and match tree.
     */
    public void registerClient(IQueryClient client) {
        mClients.add(client);
        mExtraData.put(client, new Client(client));
    }

    /**
     * Removes the album artists' audio rows but keeps their files (delete false), then refreshes
     * clients. Null or empty input returns true without refreshing.
     */
    public boolean removeAlbumArtistList(List<AlbumArtist> removeList) {
        if (removeList == null || removeList.size() == 0) {
            return true;
        }
        logger.debug("removeArtistList count:" + removeList.size());

        List<String> artiestNames = new ArrayList<>();
        for (AlbumArtist next : removeList) {
            artiestNames.add(next.name);
        }
        boolean result = deleteAlbumArtists(artiestNames, false);
        logger.info("removeArtistList result : " + result);

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        return result;
    }

    /**
     * Database-only removal of the given albums' audio rows, with files kept; clients are
     * refreshed afterwards whatever the result.
     */
    public boolean removeAlbumList(List<Album> removeList) {
        if (removeList == null || removeList.size() == 0) {
            return true;
        }
        logger.debug("removeAlbumList count:" + removeList.size());

        List<String> albumNames = new ArrayList<>();
        for (Album next : removeList) {
            albumNames.add(next.name);
        }
        boolean result = deleteAlbums(albumNames, false);
        logger.info("removeAlbumList result : " + result);

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        return result;
    }

    /**
     * Database-only removal of the given artists' audio rows, with files kept; clients are
     * refreshed afterwards whatever the result.
     */
    public boolean removeArtistList(List<Artist> removeList) {
        if (removeList == null || removeList.size() == 0) {
            return true;
        }
        logger.debug("removeArtistList count:" + removeList.size());

        List<String> artiestNames = new ArrayList<>();
        for (Artist next : removeList) {
            artiestNames.add(next.name);
        }

        boolean result = deleteArtists(artiestNames, false);
        logger.info("removeArtistList result : " + result);

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        return result;
    }

    /**
     * Database-only counterpart of deleteAudioList. No media explorer is involved, so the calling
     * thread is not checked. Items without an id are skipped, rows are deleted in batches of 600,
     * and category counts are recomputed afterwards. Returns false only for null or empty input.
     */
    public boolean removeAudioList(List<AudioItem> audioItemList) {
        if (audioItemList == null || audioItemList.size() == 0) {
            return false;
        }
        logger.debug("removeAudioList count:" + audioItemList.size());

        // Read once before the batches, so the playing audio can be removed from JiShiHouBo when a
        // batch contains it.
        AudioInfo currentPlayingAudio = PlayerManager.getInstance().getPlayer(LocalPlayer.MY_ID).currentPlayingAudio();

        Set<String> albums = new HashSet<>();
        Set<String> artists = new HashSet<>();
        Set<String> styles = new HashSet<>();
        Set<String> albumArtists = new HashSet<>();

        // 批量 SQL DELETE
        TableInfo audioTableInfo = Cache.getTableInfo(AudioItem.class);
        String audioTableName = audioTableInfo.getTableName();
        String audioIdName = audioTableInfo.getIdName();

        List<Object> batchIds = new ArrayList<>();
        List<AudioInfo> batchAudioInfos = new ArrayList<>();
        List<AudioItem> successfulItems = new ArrayList<>();
        final int BATCH_SIZE = 600;
        int successCount = 0;

        for (int i = 0; i < audioItemList.size(); i++) {
            AudioItem audioItem = audioItemList.get(i);

            if (audioItem.getId() == null) {
                logger.error("performAudioItemChange with no db id");
                continue;
            }

            if (!TextUtils.isEmpty(audioItem.album)) {
                albums.add(audioItem.album);
            }
            if (!TextUtils.isEmpty(audioItem.artist)) {
                artists.add(audioItem.artist);
            }
            if (!TextUtils.isEmpty(audioItem.style)) {
                styles.add(audioItem.style);
            }
            if (!TextUtils.isEmpty(audioItem.albumArtist)) {
                albumArtists.add(audioItem.albumArtist);
            }

            batchIds.add(audioItem.getId());
            batchAudioInfos.add(audioItemToAudioInfo(audioItem));
            successfulItems.add(audioItem);

            // 每 BATCH_SIZE 条或最后一条执行一次批量 DELETE
            if (batchIds.size() >= BATCH_SIZE || i == audioItemList.size() - 1) {
                // 从播放列表移除
                if (!batchAudioInfos.isEmpty()) {
                    if (currentPlayingAudio != null && batchAudioInfos.contains(currentPlayingAudio)) {
                        JiShiHouBo.get().remove(currentPlayingAudio);
                    }
                    JiShiHouBo.get().remove(batchAudioInfos);
                }

                // 批量 SQL DELETE
                if (!batchIds.isEmpty()) {
                    // The same batch flush as in deleteAudioList: the DELETE is committed before
                    // cache eviction and the content notification.
                    ActiveAndroid.beginTransaction();
                    try {
                        String idsClause = TextUtils.join(",", batchIds);
                        String deleteSql = "DELETE FROM " + audioTableName + " WHERE " + audioIdName + " IN (" + idsClause + ")";
                        SQLiteUtils.execSql(deleteSql);
                        successCount += batchIds.size();
                        ActiveAndroid.setTransactionSuccessful();

                        // 手动清除缓存实体
                        for (AudioItem removedItem : successfulItems) {
                            Cache.removeEntity(removedItem);
                        }

                        // 手动触发 ContentProvider 通知
                        Cache.getContext().getContentResolver()
                                .notifyChange(ContentProvider.createUri(AudioItem.class, null), null);
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                        // 批量失败时不重试逐条（事务已回滚），记录错误即可
                        logger.error("removeAudioList: batch delete failed", e);
                    } finally {
                        ActiveAndroid.endTransaction();
                    }
                }

                // 清空批量容器
                batchIds.clear();
                batchAudioInfos.clear();
                successfulItems.clear();
            }
        }

        logger.info("removeAudioList successCount " + successCount);

        // 批量更新 Album 计数
        updateCategoryBatch(albums, "Album", "Album", null);
        // 批量更新 Artist 计数
        updateCategoryBatch(artists, "Artist", "Artist", new MetadataDeleteCallback() {
            @Override
            public void onDeleted(String name) {
                updateArtistInAlbumIfAlbumHasSomeArtists(name);
            }
        });
        // 批量更新 Style 计数
        updateCategoryBatch(styles, "Style", "Style", new MetadataDeleteCallback() {
            @Override
            public void onDeleted(String name) {
                updateStyleInAlbumIfAlbumHasSomeStyle(name);
            }
        });
        // 批量更新 AlbumArtist 计数
        updateCategoryBatch(albumArtists, "AlbumArtist", "AlbumArtist", new MetadataDeleteCallback() {
            @Override
            public void onDeleted(String name) {
                updateAlbumArtistInAlbumIfAlbumHasSomeAlbumArtists(name);
            }
        });

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        // Forces the next getCountOfAudioItems call to count the table again.
        countOfAudioItems = 0;

        return true;
    }

    /**
     * Database-only removal of the given styles' audio rows, with files kept; clients are
     * refreshed afterwards whatever the result.
     */
    public boolean removeStyleList(List<Style> removeList) {
        if (removeList == null || removeList.size() == 0) {
            return true;
        }
        logger.debug("deleteStyleList count:" + removeList.size());

        List<String> styleList = new ArrayList<>();
        for (Style next : removeList) {
            styleList.add(next.name);
        }

        boolean result = deleteStyles(styleList, false);
        logger.info("deleteStyleList result : " + result);

        // 给所有的ui界面发通知，刷新已显示的内容
        refreshClients();

        return result;
    }

    /**
     * Removes one occurrence of the client from the list and drops its record, so refreshClients
     * no longer calls it.
     */
    public void unregisterClient(IQueryClient client) {
        mClients.remove(client);
        mExtraData.remove(client);
    }

    /**
     * Per-client state: the last query run for the client and a binary tree of that query's where
     * elements. match uses the tree to test a changed row against the query.
     */
    public class Client {
        /**
         * Root of the parsed where tree. It is null until setQuery parses one, and also when the
         * query has no elements.
         */
        BinaryTree.Node<Where.QueryElement> bTree;
        IQueryClient client;
        LocalQuery query;

        public Client(IQueryClient client) {
            this.client = client;
        }

        /**
         * Parses the flat element sequence into a left-leaning tree with no operator precedence.
         * Each And or Or becomes the new root with the tree so far as its left child, and the next
         * operand becomes the root's right child. Example: A, And, B, Or, C gives Or(And(A, B),
         * C).
         */
        private BinaryTree.Node<Where.QueryElement> createBTree(Iterator<Where.QueryElement> iterator) {
            BinaryTree.Node<Where.QueryElement> root = null;

            while (iterator.hasNext()) {
                Where.QueryElement queryElement = iterator.next();

                BinaryTree.Node<Where.QueryElement> addNode;
                if (queryElement instanceof Where.And
                        || queryElement instanceof Where.Or) {
                    if (root == null) {
                        throw new IllegalArgumentException("syntax error ! Got And or Or with no front element.");
                    }
                    addNode = new BinaryTree.Node<>(queryElement);
                    addNode.leftChild = root;
                    root = addNode;
                } else if (queryElement instanceof Where.BeginGroup) {
                    if (root == null) {
                        root = createBTree(iterator);
                    } else {
                        root.rightChild = createBTree(iterator);
                    }
                } else if (queryElement instanceof Where.EndGroup) {
                    if (root == null) {
                        throw new IllegalArgumentException("syntax error ! Got EndGroup with no front element.");
                    }
                    return root;
                } else {
                    addNode = new BinaryTree.Node<>(queryElement);
                    if (root != null) {
                        root.rightChild = addNode;
                    } else {
                        root = addNode;
                    }
                }

            }

            return root;
        }

        /**
         * Requires setQuery to have run, because it reads the query's data class. An AudioItem
         * under an AudioInfo query is tested against the tree. Any Album, Artist or Style under
         * the four listed data classes counts as a match, and so does an AudioItem under the other
         * three; anything else does not.
         */
        public boolean match(Object data) {
            if (query.getDataClass() == AudioInfo.class) {
                if (data instanceof AudioItem) {
                    return matchAudioInfoResultByAudioItem(bTree, (AudioItem) data);
                }
                if (data instanceof Album) {
                    return true;
                }
                if (data instanceof Artist) {
                    return true;
                }
                if (data instanceof Style) {
                    return true;
                }
            } else if (query.getDataClass() == AlbumInfo.class) {
                if (data instanceof AudioItem) {
                    return true;
                }
                if (data instanceof Album) {
                    return true;
                }
                if (data instanceof Artist) {
                    return true;
                }
                if (data instanceof Style) {
                    return true;
                }
            } else if (query.getDataClass() == ArtistInfo.class) {
                if (data instanceof AudioItem) {
                    return true;
                }
                if (data instanceof Album) {
                    return true;
                }
                if (data instanceof Artist) {
                    return true;
                }
                if (data instanceof Style) {
                    return true;
                }
            } else if (query.getDataClass() == StyleInfo.class) {
                if (data instanceof AudioItem) {
                    return true;
                }
                if (data instanceof Album) {
                    return true;
                }
                if (data instanceof Artist) {
                    return true;
                }
                if (data instanceof Style) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A null node matches everything, so a missing tree accepts every item. Leaf conditions
         * are tested directly against the item, and a Between condition never matches. Any other
         * node is treated as an And or Or operator over its children.
         */
        public boolean matchAudioInfoResultByAudioItem(BinaryTree.Node<Where.QueryElement> rootNode, AudioItem data) {
            if (rootNode == null) {
                return true;
            }

            Where.QueryElement queryElement = rootNode.data;
            if (queryElement instanceof Where.EqualsTo) {
                return matchAudioInfoResultByAudioItemAndEqualTo((Where.EqualsTo) queryElement, data);
            }
            if (queryElement instanceof Where.Contains) {
                return matchAudioInfoResultByAudioItemAndContains((Where.Contains) queryElement, data);
            }
            if (queryElement instanceof Where.GreaterThan) {
                return matchAudioInfoResultByAudioItemAndGreaterThan((Where.GreaterThan) queryElement, data);
            }
            if (queryElement instanceof Where.LessThan) {
                return matchAudioInfoResultByAudioItemAndLessThan((Where.LessThan) queryElement, data);
            }
            if (queryElement instanceof Where.Between) {
                return false;
            }

            // an Or node matches as soon as its left side matches
            if (matchAudioInfoResultByAudioItem(rootNode.leftChild, data)) {
                if (rootNode.data instanceof Where.Or) {
                    return true;
                }
            }

            return matchAudioInfoResultByAudioItem(rootNode.rightChild, data);
        }

        /**
         * Case-sensitive substring test on Album, Artist, Style or Path. A null field, or any
         * other key, gives false.
         */
        public boolean matchAudioInfoResultByAudioItemAndContains(Where.Contains queryElement, AudioItem data) {
            if (queryElement.key().equals("Album") && data.album != null) {
                if (data.album.contains((String) queryElement.value())) {
                    return true;
                }
            }

            if (queryElement.key().equals("Artist") && data.artist != null) {
                if (data.artist.contains((String) queryElement.value())) {
                    return true;
                }
            }

            if (queryElement.key().equals("Style") && data.style != null) {
                if (data.style.contains((String) queryElement.value())) {
                    return true;
                }
            }

            if (queryElement.key().equals("Path") && data.path != null) {
                if (data.path.contains((String) queryElement.value())) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Exact equality on the same four keys. The condition's value is compared with equals, so
         * it must be a String to match.
         */
        public boolean matchAudioInfoResultByAudioItemAndEqualTo(Where.EqualsTo queryElement, AudioItem data) {
            return ((queryElement.key().equals("Album") && data.album != null && queryElement.value().equals(data.album))
                    || (queryElement.key().equals("Artist") && data.artist != null && queryElement.value().equals(data.artist))
                    || (queryElement.key().equals("Style") && data.style != null && queryElement.value().equals(data.style))
                    || (queryElement.key().equals("Path") && data.path != null && queryElement.value().equals(data.path)));
        }

        /**
         * Numeric comparison chosen by key. The condition's value must be boxed as the cast
         * expects, or a ClassCastException is thrown: Integer for Length and SampleSize, Long for
         * Size, SampleRate and Channel. Other keys give false.
         */
        public boolean matchAudioInfoResultByAudioItemAndGreaterThan(Where.GreaterThan queryElement, AudioItem data) {
            return ((queryElement.key().equals("Length") && data.length > (Integer) queryElement.value()) ||
                    (queryElement.key().equals("Size") && data.size > (Long) queryElement.value()) ||
                    (queryElement.key().equals("SampleRate") && data.bitRate > (Long) queryElement.value()) ||
                    (queryElement.key().equals("SampleSize") && data.sampleSize > (Integer) queryElement.value()) ||
                    (queryElement.key().equals("Channel") && data.channel > (Long) queryElement.value()));
        }

        /**
         * Mirror of the greater-than test, with the same keys, fields and value types.
         */
        public boolean matchAudioInfoResultByAudioItemAndLessThan(Where.LessThan queryElement, AudioItem data) {
            return ((queryElement.key().equals("Length") && data.length < (Integer) queryElement.value()) ||
                    (queryElement.key().equals("Size") && data.size < (Long) queryElement.value()) ||
                    (queryElement.key().equals("SampleRate") && data.bitRate < (Long) queryElement.value()) ||
                    (queryElement.key().equals("SampleSize") && data.sampleSize < (Integer) queryElement.value()) ||
                    (queryElement.key().equals("Channel") && data.channel < (Long) queryElement.value()));
        }

        /**
         * Stores the query and rebuilds the match tree. If parsing throws, the exception is
         * printed and bTree keeps its previous value.
         */
        public void setQuery(LocalQuery query) {
            this.query = query;

            try {
                bTree = createBTree(query.where().elements().iterator());
            } catch (Exception ex) {
                HibyMusicSdk.printStackTrace(ex);
            }
        }

    }

    /**
     * Callback for registered clients. refreshClients calls onModify after a list delete or remove
     * has run, so clients can reload what they display.
     */
    public interface IQueryClient {
        void onModify();
    }

}
