/*
 * Serves the local music library as Playlist objects for the content-provider interface, by
 * querying the app's own content URIs for audio items, albums, artists and styles. Results are
 * either path playlists, described by a CursorInfo query that Playlist.createPath stores, or
 * persisted named playlists found through Playlist.get. Playlist names join a numeric type
 * constant, Playlist.sign and the query values; a lookup by that name comes before any new one is
 * created, and getPlaylistDisplayName later strips the prefix off again. Lists of playlists are
 * wrapped in a MultiPlaylistImpl keyed by the type prefix and passed to the callback before the
 * method returns. Adding songs runs Playlist.addAudioInfoList on the io scheduler and reports on
 * the main thread, split into chunks of 5000 indexes from 30000 indexes upward.
 */
package com.zalvira.music.sydavik.contentprovider;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.contentprovider.filescan.LocalScanFile;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.medialist.MediaListTool;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.CursorInfo;
import com.zalvira.music.sydavik.utils.ListMenuSettingsTool;
import com.zalvira.music.sydavik.utils.LocalAudioMenuSettingsTool;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.OnlineSourceMenuListSettingsTool;
import com.zalvira.music.sydavik.utils.PluginMenuSettingsTool;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class LocalContentProvider implements IContentProviderRealize {
    /**
     * Type codes, each used as the prefix of a playlist name (type + Playlist.sign + value), so a
     * changed value no longer matches names that were built with the old value.
     */
    public static final int ALBUM = 1;
    public static final int ALLSONG = 4;
    public static final int ARTIST = 0;
    public static final int ARTIST_ALBUM = 21;
    public static final int Audio = 8;
    public static final int Audio_list = 14;
    public static final int Bcs = 12;
    public static final int DLNA = 10;
    public static final int DropBox = 11;
    public static final int FAV = 15;
    public static final int FILE = 5;
    public static final int LAN = 7;
    public static final int NETDISK = 19;
    public static final int NO_SONG_LAYOUT = 9;
    public static final int OFTEN_PLAY = 16;
    public static final int ONLINE = 18;
    public static final String PLAYLIST_SEARCH = "SearchSong";
    public static final int RECENT_FILE = 24;
    public static final int RECENT_PLAY = 17;
    public static final int SEARCH_SONG = 13;
    public static final int SHARE = 20;
    public static final int SONGLIST = 3;
    public static final int STYLE = 2;
    public static final int STYLE_ALBUM = 22;
    public static final int UPDATE_SONG_AND_TITLE = 6;
    public static final int WAIT_PLAYSONG_LIST = 23;
    /**
     * Provider URIs, assigned in the static block; audioUri is the table behind every per-song
     * query and every CursorInfo built here, while the album, artist and style URIs only supply
     * group names.
     */
    public static Uri albumUri;
    public static Uri artistUri;
    public static Uri audioUri;
    /**
     * Placeholder names treated as "unknown", filled on the first getDefaultUnknownName call and
     * then kept for the rest of the process, shared by all instances.
     */
    static List<String> list_DefaultUnknownName;
    public static Uri newplaylistUri;
    public static Uri styleUri;
    /**
     * Localized "unknown" label, returned by getPlaylistDisplayName for a null name, an empty last
     * segment or a placeholder name.
     */
    public static String unknowName;
    private Context mContext;
    private IScanFile mScanFile;

    public LocalContentProvider(Context context) {
        this.mContext = context;
        this.mScanFile = new LocalScanFile(context);
        // Writes a static field, so each new instance overwrites the label with text read from its
        // own context.
        unknowName = NameString.getResoucesString(this.mContext, R.string.unknow);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public IScanFile getScanFile() {
        // Recreates the scanner with the stored context if the field is null, so callers always
        // receive a scanner.
        if (this.mScanFile == null) {
            this.mScanFile = new LocalScanFile(this.mContext);
        }
        return this.mScanFile;
    }

    /**
     * Returns the distinct album names for one artist; the artist is compared ignoring case, and
     * the order of the names follows the sort order applied to the grouped rows.
     */
    private static List<String> getAlbumListForArtsit(Context context, String artist) {
        ArrayList arrayList = new ArrayList();
        String[] strArr = {artist};
        // The GROUP BY clause is carried inside the selection string, so it takes effect only when
        // the provider places the selection text directly after WHERE in its SQL.
        Cursor query = context.getContentResolver().query(audioUri, null, "Artist=?COLLATE NOCASE  group by Album COLLATE NOCASE", strArr, "disk_no,track_no,Path,Ascii_FileName");
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so no rows give an
        // empty list; the cursor is closed only after the loop.
        query.moveToFirst();
        while (!query.isAfterLast()) {
            arrayList.add(query.getString(query.getColumnIndex("Album")));
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    /**
     * Same grouping query as getAlbumListForArtsit, but it matches the Style column, giving each
     * album name once for the given style.
     */
    private static List<String> getAlbumListForStyle(Context context, String style) {
        ArrayList arrayList = new ArrayList();
        Cursor query = context.getContentResolver().query(audioUri, null, "Style=?COLLATE NOCASE  group by Album COLLATE NOCASE", new String[]{style}, "disk_no,track_no,Path,Ascii_FileName");
        query.moveToFirst();
        while (!query.isAfterLast()) {
            arrayList.add(query.getString(query.getColumnIndex("Album")));
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    static {
        // The authority string must match the provider that serves these tables, because every
        // query and every stored CursorInfo uses these URIs.
        audioUri = Uri.parse("content://com.zalvira.music/audioitem");
        albumUri = Uri.parse("content://com.zalvira.music/album");
        artistUri = Uri.parse("content://com.zalvira.music/artist");
        newplaylistUri = Uri.parse("content://com.zalvira.music/newplaylist");
        styleUri = Uri.parse("content://com.zalvira.music/style");
    }

    /**
     * Has no selection, so the CursorInfo covers every row of the audio table, ordered by
     * Ascii_Name ascending.
     */
    private CursorInfo getAllAudioCursorInfo() {
        CursorInfo cursorInfo = new CursorInfo();
        cursorInfo.setCursor_uri(audioUri.toString());
        cursorInfo.setCursor_sortOrder("Ascii_Name ASC");
        return cursorInfo;
    }

    /**
     * Looks up the all-songs playlist by the name ALLSONG + sign + audio URI, and creates a path
     * playlist from cursorInfo only when none is registered under that name.
     */
    private Playlist createAllSongPlaylist(CursorInfo cursorInfo) {
        String defaultPlaylistName = getDefaultPlaylistName(ALLSONG);
        Playlist playlist = Playlist.get(defaultPlaylistName);
        return playlist == null ? Playlist.createPath(defaultPlaylistName, cursorInfo) : playlist;
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void searchTypePlaylist(String str, int i2, IContentProviderRealize.MultiPlaylistCallback multiPlaylistCallback) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void searchAllSongPlaylist(String str, IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getRecentlyPlaylist(IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getStatisticsPlayList(IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAllAlbumPlaylist(final IContentProviderRealize.MultiPlaylistCallback multiPlaylistCallback) {
        // Builds one playlist per album name, in Ascii_Name order; getSingleTypePlaylist reuses
        // any playlist already registered for an album.
        List<Playlist> multiTypePlaylist = getMultiTypePlaylist(this.mContext, albumUri, "Album", ALBUM);
        if (multiTypePlaylist != null) {
            multiTypePlaylist.size();
        }
        // int + String concatenation gives "1" followed by Playlist.sign, the same prefix that
        // begins every album playlist name.
        MultiPlaylistImpl multiPlaylistImpl = new MultiPlaylistImpl(ALBUM + Playlist.sign);
        multiPlaylistImpl.addAllItems(multiTypePlaylist);
        multiPlaylistCallback.callback(multiPlaylistImpl);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAllArtistPlaylist(IContentProviderRealize.MultiPlaylistCallback multiPlaylistCallback) {
        // Same pattern as getAllAlbumPlaylist, reading names from the artist table and using the
        // ARTIST prefix, "0" + sign.
        List<Playlist> multiTypePlaylist = getMultiTypePlaylist(this.mContext, artistUri, "Artist", ARTIST);
        if (multiTypePlaylist != null) {
            multiTypePlaylist.size();
        }
        MultiPlaylistImpl multiPlaylistImpl = new MultiPlaylistImpl(ARTIST + Playlist.sign);
        multiPlaylistImpl.addAllItems(multiTypePlaylist);
        multiPlaylistCallback.callback(multiPlaylistImpl);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAllSongPlaylist(IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
        singlePlaylistCallback.callback(createAllSongPlaylist(getAllAudioCursorInfo()));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAllStylePlaylist(IContentProviderRealize.MultiPlaylistCallback multiPlaylistCallback) {
        // Same pattern for styles; each style playlist matches the Style column of the audio
        // table.
        List<Playlist> multiTypePlaylist = getMultiTypePlaylist(this.mContext, styleUri, "Style", STYLE);
        if (multiTypePlaylist != null) {
            multiTypePlaylist.size();
        }
        MultiPlaylistImpl multiPlaylistImpl = new MultiPlaylistImpl(STYLE + Playlist.sign);
        multiPlaylistImpl.addAllItems(multiTypePlaylist);
        multiPlaylistCallback.callback(multiPlaylistImpl);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAllPlaylistPersist(IContentProviderRealize.MultiPlaylistCallback multiPlaylistCallback) {
        // Persisted user playlists, excluding the favourites list and the special internal list,
        // wrapped under the SONGLIST prefix.
        List<Playlist> allPlaylistPersist = getAllPlaylistPersist(this.mContext);
        if (allPlaylistPersist != null) {
            allPlaylistPersist.size();
        }
        MultiPlaylistImpl multiPlaylistImpl = new MultiPlaylistImpl(SONGLIST + Playlist.sign);
        multiPlaylistImpl.addAllItems(allPlaylistPersist);
        multiPlaylistCallback.callback(multiPlaylistImpl);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getFavPlaylistPersist(IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
        // Playlist.get may return null when no playlist has the favourite name, and the callback
        // receives that null unchanged.
        singlePlaylistCallback.callback(Playlist.get(getFavPlaylistName()));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getArtistPlaylist(String artist, IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
        singlePlaylistCallback.callback(getArtistPlaylist(this.mContext, artist));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getSongListPlaylist(String name, IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
        // Looks the name up as given, with no type prefix added, so only full stored names match.
        singlePlaylistCallback.callback(Playlist.get(name));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getStylePlaylist(String style, IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
        singlePlaylistCallback.callback(getStylePlaylist(this.mContext, style));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAlbumPlaylist(String album, IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
        singlePlaylistCallback.callback(getAlbumPlaylist(this.mContext, album));
    }

    /**
     * For example getPlaylistName(ALBUM, "Blue") gives "1" + sign + "Blue"; getPlaylistDisplayName
     * later returns "Blue" from that name.
     */
    public static String getPlaylistName(int type, String value) {
        return type + Playlist.sign + value;
    }

    /**
     * Two-value form used for artist/album and style/album playlists; the display name keeps only
     * the last value.
     */
    public static String getPlaylistName(int type, String value, String value2) {
        return type + Playlist.sign + value + Playlist.sign + value2;
    }

    /**
     * Only ALLSONG and SEARCH_SONG have a default name; every other type gives the empty string.
     */
    public static String getDefaultPlaylistName(int type) {
        if (type == ALLSONG) {
            return ALLSONG + Playlist.sign + audioUri.toString();
        }
        if (type != SEARCH_SONG) {
            return "";
        }
        return SEARCH_SONG + Playlist.sign + "SearchSong";
    }

    /**
     * Reuses the playlist already registered under the type-prefixed name. Only when none exists
     * does it build a path playlist that matches the column against value, ignoring case and sorted
     * by Ascii_Name.
     */
    public static Playlist getSingleTypePlaylist(Context context, String value, String column, int type) {
        String playlistName = getPlaylistName(type, value);
        Playlist playlist = Playlist.get(playlistName);
        if (playlist == null) {
            // The value is bound as a selection argument rather than pasted into the text, and
            // COLLATE NOCASE makes the match ignore case.
            String selection = column + "=? COLLATE NOCASE";
            Uri uri = audioUri;
            String[] selectionArgs = {value};
            CursorInfo cursorInfo = new CursorInfo();
            cursorInfo.setCursor_uri(uri.toString());
            cursorInfo.setCursor_selection(selection);
            cursorInfo.setCursor_selectionArgs(selectionArgs);
            cursorInfo.setCursor_sortOrder("Ascii_Name");
            return Playlist.createPath(playlistName, cursorInfo);
        }
        return playlist;
    }

    /**
     * Builds a new path playlist on every call, with no Playlist.get lookup first, named type +
     * sign + value + sign + value2.
     */
    public static Playlist getTwoTypePlaylist(Context context, int type, String value, String column, String value2, String column2) {
        // COLLATE NOCASE binds to the second comparison only, so column must match value exactly
        // while column2 ignores case.
        String selection = column + "=? and " + column2 + "=? COLLATE NOCASE";
        Uri uri = audioUri;
        String[] selectionArgs = {value, value2};
        CursorInfo cursorInfo = new CursorInfo();
        cursorInfo.setCursor_uri(uri.toString());
        cursorInfo.setCursor_selection(selection);
        cursorInfo.setCursor_selectionArgs(selectionArgs);
        cursorInfo.setCursor_sortOrder("Ascii_Name");
        return Playlist.createPath(getPlaylistName(type, value, value2), cursorInfo);
    }

    public static Playlist getArtistPlaylist(Context context, String artist) {
        return getSingleTypePlaylist(context, artist, "Artist", ARTIST);
    }

    public static Playlist getAlbumPlaylist(Context context, String album) {
        return getSingleTypePlaylist(context, album, "Album", ALBUM);
    }

    public static Playlist getStylePlaylist(Context context, String style) {
        return getSingleTypePlaylist(context, style, "Style", STYLE);
    }

    /**
     * For example, artist "A" and album "B" give a playlist named "21" + sign + "A" + sign + "B",
     * matching rows where both columns hold those values.
     */
    public static Playlist getArtistAlbumPlaylist(Context context, String artist, String album) {
        return getTwoTypePlaylist(context, ARTIST_ALBUM, artist, "Artist", album, "Album");
    }

    public static Playlist getStyleAlbumPlaylist(Context context, String style, String album) {
        return getTwoTypePlaylist(context, STYLE_ALBUM, style, "Style", album, "Album");
    }

    private List<Playlist> getAllPlaylistPersist(Context context) {
        // Filters the full persisted set in its stored order, comparing names exactly, including
        // case.
        List<Playlist> allPersist = Playlist.getAllPersist();
        ArrayList arrayList = new ArrayList();
        String favPlaylistName = getFavPlaylistName();
        for (Playlist playlist : allPersist) {
            // Drops the favourites list, whose name comes from resources, and the internal list
            // with the fixed name shown here.
            if (!playlist.name().equals(favPlaylistName) && !playlist.name().equals("|.JiShiHouBo.|")) {
                arrayList.add(playlist);
            }
        }
        return arrayList;
    }

    /**
     * One query for the group names, then one lookup or creation per name, so the output order and
     * size follow the table rows.
     */
    private List<Playlist> getMultiTypePlaylist(Context context, Uri uri, String column, int type) {
        List<String> typeName = getTypeName(context, uri);
        ArrayList arrayList = new ArrayList();
        for (String name : typeName) {
            arrayList.add(getSingleTypePlaylist(context, name, column, type));
        }
        return arrayList;
    }

    /**
     * Reads the Name column of whichever group table the URI points at, sorted by Ascii_Name; an
     * empty table gives an empty list.
     */
    private static List<String> getTypeName(Context context, Uri uri) {
        ArrayList arrayList = new ArrayList();
        Cursor query = context.getContentResolver().query(uri, null, null, null, "Ascii_Name");
        query.moveToFirst();
        while (!query.isAfterLast()) {
            arrayList.add(query.getString(query.getColumnIndex("Name")));
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void OnClear(int i2, List<String> list) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void OnClearAll() {
        // Only the image loader's memory cache is cleared here.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void OnDestory() {
        // Clears the caches first, then stops the scanner if one exists; a later getScanFile call
        // does not recreate it, because mScanFile still holds the stopped instance.
        OnClearAll();
        IScanFile iScanFile = this.mScanFile;
        if (iScanFile != null) {
            iScanFile.onDestory();
        }
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void OnPauseAll() {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void OnResume(int i2, List<String> list) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void createPlaylist(String name, boolean z2, final IContentProviderRealize.CreatePlaylistCallBack createPlaylistCallBack) {
        // A null from Playlist.create is reported as PlaylistExist, and nothing is saved in that
        // case.
        Playlist create = Playlist.create(name);
        if (create == null) {
            createPlaylistCallBack.onError(ActionMsg.PlaylistExist);
            return;
        }
        // Saves first, then resets the cached Playlist media lists, so lists reloaded after the
        // success callback already contain the new playlist.
        create.save();
        MediaListManager.getInstance().resetDataByClass(Playlist.class);
        createPlaylistCallBack.onSuccess(name, create);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void renamePlaylist(Playlist playlist, String newName, final IContentProviderRealize.ReNamePlaylistCallBack reNamePlaylistCallBack) {
        if (playlist == null) {
            reNamePlaylistCallBack.onError(ActionMsg.UnknowError);
            return;
        }
        // Rejects a target name that is already taken before rename is attempted.
        if (Playlist.get(newName) != null) {
            reNamePlaylistCallBack.onError(ActionMsg.PlaylistExist);
            return;
        }
        // The old name is read before rename, so the callback receives both the old and the new
        // name.
        String name = playlist.name();
        if (playlist.rename(newName)) {
            // Cached playlist lists are reset only when the rename succeeded; a failed rename
            // reports UnknowError.
            MediaListManager.getInstance().resetDataByClass(Playlist.class);
            reNamePlaylistCallBack.onSuccess(name, newName);
            return;
        }
        reNamePlaylistCallBack.onError(ActionMsg.UnknowError);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void deletePlaylist(MediaList mediaList, int position, IContentProviderRealize.DeletePlaylistCallBack deletePlaylistCallBack) {
        // A null list reports UnknowError with an empty name, because no entry can be read.
        if (mediaList == null) {
            deletePlaylistCallBack.onError("", ActionMsg.UnknowError);
            return;
        }
        IMediaInfo iMediaInfo = mediaList.get(position);
        if (iMediaInfo == null) {
            return;
        }
        if (iMediaInfo instanceof Playlist) {
            String name = ((Playlist) iMediaInfo).name();
            // Checked before the delete, so the callback can tell whether the removed playlist was
            // the one playing; names are compared exactly.
            Playlist currentPlayingList = SydaVik.getInstance().getCurrentPlayingList();
            boolean isPlaying = currentPlayingList != null && currentPlayingList.name().equals(name);
            // A non-null return from delete counts as success.
            if (mediaList.delete(position) != null) {
                deletePlaylistCallBack.onSuccess(name, isPlaying);
                return;
            } else {
                deletePlaylistCallBack.onError(name, ActionMsg.UnknowError);
                return;
            }
        }
        // Only Playlist entries are deleted. Album, style and artist entries, and a null entry at
        // index position, return without calling the callback at all.
        if (iMediaInfo instanceof AlbumInfo) {
            ((AlbumInfo) iMediaInfo).name();
            return;
        }
        if (iMediaInfo instanceof StyleInfo) {
            ((StyleInfo) iMediaInfo).name();
        } else if (iMediaInfo instanceof ArtistInfo) {
            ((ArtistInfo) iMediaInfo).name();
        }
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void deletePlaylists(MediaList mediaList, List<Integer> list, IContentProviderRealize.DeletePlaylistCallBack deletePlaylistCallBack) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void addToPlaylist(String str, AudioInfo audioInfo, Playlist playlist, IContentProviderRealize.AddToPlaylistCallBack addToPlaylistCallBack) {
        // -1 marks missing input; the playlist stays unchanged.
        if (str == null || audioInfo == null || playlist == null) {
            addToPlaylistCallBack.callback(-1);
            return;
        }
        // The single item is wrapped in a one-element list so it goes through the same
        // asynchronous add as batches.
        ArrayList arrayList = new ArrayList();
        arrayList.add(audioInfo);
        checkAddToPlaylist(playlist, arrayList, addToPlaylistCallBack);
    }

    /**
     * Result codes reach callback(): -1 for null or empty input or a failure, -2 for nothing to
     * add (through checkAddToPlaylist), otherwise the count of songs added.
     */
    private void addToPlaylistBatch(MediaList mediaList, final Playlist playlist, final List<Integer> list, final String str, final ComeFrom comeFrom, final IContentProviderRealize.AddToPlaylistCallBack addToPlaylistCallBack) {
        if (mediaList == null || playlist == null || list == null || list.size() == 0) {
            addToPlaylistCallBack.callback(-1);
        } else if (list.size() < 30000) {
            MediaListTool.AudioListCallBack audioListCallBack = new MediaListTool.AudioListCallBack() {
                @Override // com.zalvira.music.sydavik.medialist.MediaListTool.AudioListCallBack
                public void callback(List<AudioInfo> audioInfos) {
                    LocalContentProvider.this.checkAddToPlaylist(playlist, audioInfos, addToPlaylistCallBack);
                }
            };
            // When either str or comeFrom is given, the overload that takes them is used; with
            // both null, the plain overload is used.
            if (str != null || comeFrom != null) {
                MediaListTool.getAudioListInMediaList(mediaList, list, str, comeFrom, audioListCallBack);
            } else {
                MediaListTool.getAudioListInMediaList(mediaList, list, audioListCallBack);
            }
        } else {
            // Large selections are added in chunks of 5000 indexes, reporting the running total
            Observable.range(0, (list.size() + 4999) / 5000).map(new Function<Integer, List<Integer>>() {
                @Override // functions.Function
                public List<Integer> apply(Integer num) {
                    int intValue = num.intValue();
                    int i2 = 5000;
                    // Chunk k covers indexes [k*5000, min((k+1)*5000, size)); for 30001 indexes,
                    // chunk 6 is [30000, 30001). subList gives a view, so the list must not be
                    // structurally changed while the chunks are processed.
                    return list.subList(intValue * i2, Math.min(i2 + (num.intValue() * 5000), list.size()));
                }
            }).concatMap(new Function<List<Integer>, Observable<Integer>>() {
                @Override // functions.Function
                public Observable<Integer> apply(final List<Integer> chunkIndexes) {
                    // Each chunk emits exactly one count and completes, or emits an error;
                    // concatMap subscribes to the next chunk only after the previous one
                    // completes, so chunks are added one at a time in order.
                    return Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override // reactivex.ObservableOnSubscribe
                        public void subscribe(final ObservableEmitter<Integer> observableEmitter) throws Exception {
                            MediaListTool.AudioListCallBack audioListCallBack2 = new MediaListTool.AudioListCallBack() {
                                @Override // com.zalvira.music.sydavik.medialist.MediaListTool.AudioListCallBack
                                public void callback(List<AudioInfo> audioInfos) {
                                    // A null or empty lookup result, and a result holding only
                                    // null entries, count as 0 added; null entries are removed
                                    // before the add.
                                    if (audioInfos != null && !audioInfos.isEmpty()) {
                                        List<AudioInfo> arrayList = new ArrayList<>();
                                        for (AudioInfo audioInfo : audioInfos) {
                                            if (audioInfo != null) {
                                                arrayList.add(audioInfo);
                                            }
                                        }
                                        if (arrayList.isEmpty()) {
                                            observableEmitter.onNext(0);
                                            observableEmitter.onComplete();
                                            return;
                                        } else {
                                            // The add itself runs on the io scheduler, and its
                                            // count is handed back to the chunk emitter on the
                                            // main thread.
                                            Observable.just(arrayList).map(new Function<List<AudioInfo>, Integer>() {
                                                @Override // functions.Function
                                                public Integer apply(List<AudioInfo> addable) {
                                                    return Integer.valueOf(playlist.addAudioInfoList(addable));
                                                }
                                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                                                @Override // functions.Consumer
                                                public void accept(Integer num) {
                                                    observableEmitter.onNext(num);
                                                    observableEmitter.onComplete();
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override // functions.Consumer
                                                public void accept(Throwable th) {
                                                    // An add failure ends the whole chain, and the outer
                                                    // error handler then reports -1.
                                                    observableEmitter.onError(th);
                                                }
                                            });
                                            return;
                                        }
                                    }
                                    // Reached when the lookup returned null or an empty list.
                                    observableEmitter.onNext(0);
                                    observableEmitter.onComplete();
                                }
                            };
                            if (str != null || comeFrom != null) {
                                MediaListTool.getAudioListInMediaList(mediaList, chunkIndexes, str, comeFrom, audioListCallBack2);
                            } else {
                                MediaListTool.getAudioListInMediaList(mediaList, chunkIndexes, audioListCallBack2);
                            }
                        }
                    });
                }
            }).scan(0, new BiFunction<Integer, Integer, Integer>() {
                @Override // functions.BiFunction
                public Integer apply(Integer total, Integer chunkAdded) {
                    // scan starts by emitting its seed 0, then running totals; chunks adding 5000,
                    // 4990 and 1 produce 0, 5000, 9990 and 9991.
                    return Integer.valueOf(total.intValue() + chunkAdded.intValue());
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Integer>() {
                @Override // functions.Consumer
                public void accept(Integer num) {
                    // Progress is reported as the songs added so far against the number of indexes
                    // requested; because null entries are skipped, the total can stay below
                    // list.size().
                    addToPlaylistCallBack.onProgress(num.intValue(), list.size());
                }
            }).takeLast(1).subscribe(new Consumer<Integer>() {
                @Override // functions.Consumer
                public void accept(Integer num) {
                    // takeLast(1) passes on only the final running total, so the callback runs
                    // once, after every chunk has finished.
                    addToPlaylistCallBack.callback(num.intValue());
                }
            }, new Consumer<Throwable>() {
                @Override // functions.Consumer
                public void accept(Throwable th) {
                    // Progress may already have been reported before an error turns the result
                    // into -1.
                    HibyMusicSdk.printStackTrace(th);
                    addToPlaylistCallBack.callback(-1);
                }
            });
        }
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void addToPlaylist(MediaList mediaList, Playlist playlist, List<Integer> list, IContentProviderRealize.AddToPlaylistCallBack addToPlaylistCallBack) {
        // Passes null for str and comeFrom, which selects the plain lookup overload in
        // addToPlaylistBatch.
        addToPlaylistBatch(mediaList, playlist, list, null, null, addToPlaylistCallBack);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void addToPlaylist(MediaList mediaList, Playlist playlist, List<Integer> list, String str, ComeFrom comeFrom, IContentProviderRealize.AddToPlaylistCallBack addToPlaylistCallBack) {
        addToPlaylistBatch(mediaList, playlist, list, str, comeFrom, addToPlaylistCallBack);
    }

    /**
     * Returns -2 for a null or empty list; otherwise the count returned by addAudioInfoList, or -1
     * if the add throws; the callback always runs on the main thread.
     */
    private void checkAddToPlaylist(final Playlist playlist, List<AudioInfo> list, final IContentProviderRealize.AddToPlaylistCallBack addToPlaylistCallBack) {
        if (list != null && list.size() != 0) {
            Observable.just(list).map(new Function<List<AudioInfo>, Integer>() {
                @Override // functions.Function
                public Integer apply(List<AudioInfo> audioInfos) {
                    return Integer.valueOf(playlist.addAudioInfoList(audioInfos));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override // functions.Consumer
                public void accept(Integer num) {
                    addToPlaylistCallBack.callback(num.intValue());
                }
            }, new Consumer<Throwable>() {
                @Override // functions.Consumer
                public void accept(Throwable th) {
                    HibyMusicSdk.printStackTrace(th);
                    addToPlaylistCallBack.callback(-1);
                }
            });
            return;
        }
        addToPlaylistCallBack.callback(-2);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void removeFromPlaylist(String str, List<String> list, IContentProviderRealize.RemoveFromPlaylistCallBack removeFromPlaylistCallBack) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void deleteFromPlaylist(String str, List<String> list, IContentProviderRealize.DeleteFromPlaylistCallBack deleteFromPlaylistCallBack) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getFileList(MediaPath mediaPath, IContentProviderRealize.MultiFileCallBack multiFileCallBack) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getFileTrackList(MediaPath mediaPath, IContentProviderRealize.TrackInfoCallBack trackInfoCallBack) {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getListMenuList(IContentProviderRealize.MenuListCallback menuListCallback) {
        // The menu getters and savers delegate to their settings tools with the stored context,
        // and each getter calls its callback before returning.
        menuListCallback.callback(ListMenuSettingsTool.getLocalListMenuList(this.mContext));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void saveListMenuList(List<String> list) {
        ListMenuSettingsTool.saveLocalListMenuList(this.mContext, list);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getLocalAudioMenuList(IContentProviderRealize.MenuListCallback menuListCallback) {
        menuListCallback.callback(LocalAudioMenuSettingsTool.getLocalAudioMenuList(this.mContext));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void saveLocalAudioMenuList(List<String> list) {
        LocalAudioMenuSettingsTool.saveLocalAudioMenuList(this.mContext, list);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getPluginMenuList(IContentProviderRealize.MenuListCallback menuListCallback) {
        menuListCallback.callback(PluginMenuSettingsTool.getLocalListMenuList(this.mContext));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void savePluginMenuList(List<String> list) {
        PluginMenuSettingsTool.saveLocalListMenuList(this.mContext, list);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getOnlineSourceMenuList(IContentProviderRealize.MenuListCallback menuListCallback) {
        menuListCallback.callback(OnlineSourceMenuListSettingsTool.getMenuList(this.mContext));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getOnlineSourceMenuDefaultList(IContentProviderRealize.MenuListCallback menuListCallback) {
        menuListCallback.callback(OnlineSourceMenuListSettingsTool.getDefaultMenuSettingsList());
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void saveOnlieSrouceMenuList(List<String> list) {
        OnlineSourceMenuListSettingsTool.saveMenuList(this.mContext, list);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public String getStatisticsPlayListName() {
        // The internal list names here are fixed strings, unlike the favourite and recently-added
        // names, which are read from localized resources.
        return "|.StatisticsPlayList.|";
    }

    /**
     * Holds four entries: the default database names for style, artist and album, and the
     * localized "unknown" string. The context passed on the first call builds the list, and later
     * context arguments are ignored.
     */
    public static List<String> getDefaultUnknownName(Context context) {
        if (list_DefaultUnknownName == null) {
            list_DefaultUnknownName = new ArrayList();
            list_DefaultUnknownName.add(AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME));
            list_DefaultUnknownName.add(AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName));
            list_DefaultUnknownName.add(AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName));
            list_DefaultUnknownName.add(NameString.getResoucesString(context, R.string.unknow));
        }
        return list_DefaultUnknownName;
    }

    /**
     * Uses the SDK's global context rather than an instance context; the match is exact and
     * case-sensitive, and a null name gives false.
     */
    public static boolean checkIsDefaultUnknownName(String name) {
        for (String unknownName : getDefaultUnknownName(HibyMusicSdk.context())) {
            if (unknownName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public String getFavPlaylistName() {
        Context context = this.mContext;
        // Falls back to the global application context when no instance context is stored.
        return context != null ? context.getResources().getString(R.string.myfavourite) : HibyMusicSdk.context().getResources().getString(R.string.myfavourite);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public String getRecentPlaylistName() {
        return "|.RecentlyPlaylist.|";
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public String getRecentlyAddFilePlaylistName() {
        return this.mContext.getResources().getString(R.string.recently_add_file);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getRecentlyAddFilePlaylist(IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
        singlePlaylistCallback.callback(Playlist.get(getRecentlyAddFilePlaylistName()));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public String getPlaylistDisplayName(String name) {
        // For a name of "1" + sign + "Blue", the result is "Blue". For "21" + sign + "A" + sign +
        // "B", only the last segment "B" is kept. A name without the sign is returned whole.
        if (name == null) {
            return unknowName;
        }
        int lastIndexOf = name.lastIndexOf(Playlist.sign);
        if (lastIndexOf == -1) {
            return name;
        }
        // Skips past the separator itself; an empty remainder, from a name that ends with the
        // sign, or a placeholder value shows as the "unknown" label.
        String substring = name.substring(Playlist.sign.length() + lastIndexOf);
        return (substring.equals("") || checkIsDefaultUnknownName(substring)) ? unknowName : substring;
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public List<String> getPlaylistNameForList(List<Playlist> list) {
        ArrayList arrayList = new ArrayList();
        // Keeps the input order one-for-one; a null list throws on size().
        for (int index = 0; index < list.size(); index++) {
            arrayList.add(getPlaylistDisplayName(list.get(index).name()));
        }
        return arrayList;
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAlbumPlaylistForArtist(String artist, String album, IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
        singlePlaylistCallback.callback(getArtistAlbumPlaylist(this.mContext, artist, album));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAlbumPlaylistForStyle(String style, String album, IContentProviderRealize.SinglePlaylistCallback singlePlaylistCallback) {
        singlePlaylistCallback.callback(getStyleAlbumPlaylist(this.mContext, style, album));
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAlbumPlaylistListForArtist(String artist, IContentProviderRealize.MultiPlaylistCallback multiPlaylistCallback) {
        ArrayList arrayList = new ArrayList();
        // One grouped query gives the artist's albums, then getTwoTypePlaylist builds a new path
        // playlist for each one.
        List<String> albumListForArtsit = getAlbumListForArtsit(this.mContext, artist);
        for (int index = 0; index < albumListForArtsit.size(); index++) {
            arrayList.add(getArtistAlbumPlaylist(this.mContext, artist, albumListForArtsit.get(index)));
        }
        MultiPlaylistImpl multiPlaylistImpl = new MultiPlaylistImpl(ARTIST_ALBUM + Playlist.sign);
        multiPlaylistImpl.addAllItems(arrayList);
        multiPlaylistCallback.callback(multiPlaylistImpl);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getAlbumPlaylistListForStyle(String style, IContentProviderRealize.MultiPlaylistCallback multiPlaylistCallback) {
        ArrayList arrayList = new ArrayList();
        List<String> albumListForStyle = getAlbumListForStyle(this.mContext, style);
        for (int index = 0; index < albumListForStyle.size(); index++) {
            arrayList.add(getStyleAlbumPlaylist(this.mContext, style, albumListForStyle.get(index)));
        }
        // The container prefix "22" + sign matches the first part of each style/album playlist
        // name.
        MultiPlaylistImpl multiPlaylistImpl = new MultiPlaylistImpl(STYLE_ALBUM + Playlist.sign);
        multiPlaylistImpl.addAllItems(arrayList);
        multiPlaylistCallback.callback(multiPlaylistImpl);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void resetAllPlaylist() {
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public Playlist getFavPlaylist() {
        return Playlist.get(getFavPlaylistName());
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void getRootStoragePath(IContentProviderRealize.RootStoragePathCallBack rootStoragePathCallBack) {
        // Builds two index-aligned lists, one LocalMediaPath per storage root and one flag per
        // root, with the flag true only for the root equal to the primary external storage
        // directory.
        List<File> initSDcardList = StorageUtils.initSDcardList(this.mContext);
        ArrayList allMediaPathList = new ArrayList();
        ArrayList scanByStoreList = new ArrayList();
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (File file : initSDcardList) {
            allMediaPathList.add(new LocalMediaPath(file.getAbsolutePath()));
            if (externalPath.equals(file.getAbsolutePath())) {
                scanByStoreList.add(Boolean.TRUE);
            } else {
                scanByStoreList.add(Boolean.FALSE);
            }
        }
        // The third argument is always false for local storage.
        rootStoragePathCallBack.callback(allMediaPathList, scanByStoreList, false);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public MediaPath getPositionCacheForStorage(MediaPath mediaPath) {
        String path = mediaPath.path();
        // Reads the last browsed path saved under the root path as its key, with the root path
        // itself as the default value.
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(path, this.mContext, path);
        File file = new File(stringShareprefence);
        // Falls back to the root when the saved path is not under this root or no longer exists;
        // for example root "/storage/x" with a saved "/storage/x/Music" that exists returns the
        // Music folder.
        if (stringShareprefence == null || !stringShareprefence.startsWith(path) || !file.exists()) {
            stringShareprefence = path;
        }
        return new LocalMediaPath(stringShareprefence);
    }

    @Override // com.zalvira.music.sydavik.contentprovider.IContentProviderRealize
    public void savePositionCacheForStorage(MediaPath mediaPath, MediaPath mediaPath2) {
        if (mediaPath == null || mediaPath2 == null) {
            return;
        }
        String path = mediaPath.path();
        String path2 = mediaPath2.path();
        // Saves only paths under the root, the same prefix rule that getPositionCacheForStorage
        // checks when it reads the value back.
        if (path == null || path2 == null || !path2.startsWith(path)) {
            return;
        }
        ShareprefenceTool.getInstance().setStringSharedPreference(path, path2, this.mContext);
    }
}
