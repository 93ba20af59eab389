/*
 * Serves a local music library to a media browser: it turns library lists from MediaListManager
 * into browsable and playable MediaBrowser items, MediaMetadata and search results, and it starts
 * playback from media ids. initialize (directly or through initAsync) fills the list fields and
 * the metadata cache; these fields stay null until it runs, and getChildren, playMedia and the
 * search methods read them. TypedChangeListener swaps in each list when it changes and rebuilds
 * cache entries from the song list. Item ids carry a prefix plus a list position, such as
 * "album_3", that getChildren, the load methods and playMedia later parse back into an index.
 * Album, artist, style and playlist playback waits until the target list reports a change, through
 * the one-shot PlayOnChangeListener.
 */
package app.media2;

import io.reactivex.schedulers.Schedulers;

import app.seltabex.CarLyricSync;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Provides browsable media items and track metadata from the local media library.
 */
public class MusicProvider {

    // Categorized caches for music track data:
    public ConcurrentMap<String, MetadataEntry> metadataCache;

    /**
     * Each library list is null until initialize runs, and TypedChangeListener replaces it with
     * the list passed to onChanged; item ids index into these lists by position, so an id built
     * from one version of a list is resolved against whatever list is current at play or browse
     * time.
     */
    public MediaList<AudioInfo> songs;

    public MediaList<AlbumInfo> albums;

    public MediaList<ArtistInfo> artists;

    public MediaList<PlaylistItem> favourites;

    public MediaList<Playlist> playlists;

    public MediaList<StyleInfo> styles;

    /**
     * Id prefixes are matched with startsWith in playMedia and onChanged and used as split
     * separators in the load methods; the build methods write the same text as literals, so both
     * sides must change together.
     */
    public final String songPrefix = "song_";
    public final String albumPrefix = "album_";
    public final String artistPrefix = "artist_";
    public final String stylePrefix = "style_";
    public final String playlistPrefix = "playlist_";
    public final String favouritePrefix = "favourite_";


    /**
     * Type codes are compile-time constants because they serve as case labels in
     * TypedChangeListener's switch; each list must get a distinct code or two lists would share a
     * case.
     */
    public final int songType = 0x01;
    public final int albumType = 0x02;
    public final int artistType = 0x03;
    public final int styleType = 0x04;
    public final int playlistType = 0x05;
    public final int favouriteType = 0x06;

    public MediaList mediaList;

    public static final String TAG = "MusicProvider";

    public Playlist playlist;

    /**
     * Matches only when the whole name is plain ASCII letters, so "Abba" passes while "AC DC",
     * "Abba2" or accented names fail; the search methods use this to decide whether to compare
     * case-insensitively.
     */
    public static boolean isAlphabetic(String name) {
        return name.matches("^[a-zA-Z]*");
    }

    @SuppressLint("CheckResult")
    public MusicProvider() {

    }

    /**
     * Runs initialize once on an RxJava io thread and returns at once, so the list fields may
     * still be null right after this call; any exception from initialize reaches the error
     * consumer and is only logged.
     */
    public void initAsync() {
        Observable.just(0)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        initialize();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "initDataError: "+throwable.getMessage() );
                    }
                });
    }


    public interface MediaListCallback {
        void onLoaded(MediaList<IMediaInfo> list);
    }

    /**
     * Receives true after a play call succeeds here, or false when PlayOnChangeListener cannot
     * match the category of the hierarchy.
     */
    public interface PlaybackCallback{
        void onPlayed(boolean result);

    }


    /**
     * Splits the id with MediaIdHelper.getHierarchy; playMedia then reads element 1 as the
     * category entry and, for favourites and the deferred cases, element 2 as the track entry.
     */
    public void playMediaId(String mediaId, PlaybackCallback callback) {
        String[] hierarchy = MediaIdHelper.getHierarchy(mediaId);
        playMedia(hierarchy, callback);
    }

    /**
     * Song and favourite entries play at once and report true; album, artist, style and playlist
     * entries only register a listener, so playback and the callback happen when that list next
     * reports onChanged. If songs or favourites is null, or the category is unknown, the callback
     * is never invoked.
     */
    public void playMedia(String[] hierarchy, PlaybackCallback callback) {
        Log.e(TAG, "getCurrentMediaList: " + JSON.toJSONString(hierarchy));
        // Element 1 is the category entry built by the build methods, for example "album_3" from
        // buildAlbumItem at position 3.
        String mediaId = hierarchy[1];
        if (mediaId.startsWith(albumPrefix)) {
            // Everything after the first underscore is the list position: "album_12" gives "12",
            // which indexes albums; a non-numeric tail throws NumberFormatException.
            String uuid = mediaId.substring(mediaId.indexOf('_') + 1);
            MediaList<AudioInfo> audioList = albums.get(Integer.parseInt(uuid)).audioList();
            audioList.registerOnChangedListener(new PlayOnChangeListener(hierarchy, callback));

        } else if (mediaId.startsWith(artistPrefix)) {
            String uuid = mediaId.substring(mediaId.indexOf('_') + 1);
            MediaList<AudioInfo> audioList = artists.get(Integer.parseInt(uuid)).audioList();

            audioList.registerOnChangedListener(new PlayOnChangeListener(hierarchy, callback));
        } else if (mediaId.startsWith(stylePrefix)) {
            String uuid = mediaId.substring(mediaId.indexOf('_') + 1);
            MediaList<AudioInfo> audioList = styles.get(Integer.parseInt(uuid)).audioList();

            audioList.registerOnChangedListener(new PlayOnChangeListener(hierarchy, callback));
        } else if (mediaId.startsWith(playlistPrefix)) {
            String uuid = mediaId.substring(mediaId.indexOf('_') + 1);
            Playlist playlist = playlists.get(Integer.parseInt(uuid));
            MediaListManager instance = MediaListManager.getInstance();
            // The playlist's tracks are fetched from MediaListManager by display name, not from
            // the Playlist object, so the deferred play indexes that list.
            MediaList<PlaylistItem> playlistItem = instance.getPlaylistItem(ContentProvider.getInstance().getPlaylistDisplayName(playlist.name()));
            playlistItem.registerOnChangedListener(new PlayOnChangeListener(hierarchy, callback));
        } else if (hierarchy[1].startsWith(favouritePrefix)) {
            if (favourites != null) {
                // For favourites the track position comes from element 2, not element 1, matching
                // ids such as "song_4" built by loadFavouriteSongs.
                String uuid = hierarchy[2].substring(hierarchy[2].indexOf('_') + 1);
                favourites.get(Integer.parseInt(uuid)).play();
                callback.onPlayed(true);
            }
        } else if (hierarchy[1].startsWith(songPrefix)) {
            if (songs != null) {
                // For songs the position is read from element 1 itself: "song_7" plays the eighth
                // entry of songs.
                String uuid = mediaId.substring(mediaId.indexOf('_') + 1);
                songs.get(Integer.parseInt(uuid)).play();
                callback.onPlayed(true);
            }

        } else {
            // Unknown categories are logged with element 0 and the callback is not invoked.
            Log.e(TAG, "getCurrentMediaList: " + hierarchy[0]);
        }
    }

    /**
     * Listener registered by playMedia that plays one track as soon as the target list reports a
     * change, then unregisters itself; it keeps the hierarchy and callback from the original
     * request.
     */
    public class PlayOnChangeListener implements MediaList.OnChangedListener {
        public String[] hierarchy;
        public PlaybackCallback callback;
        public PlayOnChangeListener(String[] hierarchy, PlaybackCallback callback) {
            this.hierarchy = hierarchy;
            this.callback = callback;
        }

        @Override
        public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

        }

        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {

            // For album, artist and style lists element 2 holds the track, for example "song_2"
            // plays the third item of the changed list.
            if (hierarchy[1].startsWith(albumPrefix) ||
                    hierarchy[1].startsWith(artistPrefix) ||
                    hierarchy[1].startsWith(stylePrefix)) {
                String uuid = hierarchy[2].substring(hierarchy[2].indexOf('_') + 1);
                ((AudioInfo) mediaList.get(Integer.parseInt(uuid))).play();
                callback.onPlayed(true);
            } else if (hierarchy[1].startsWith(playlistPrefix)) {
                // Playlist lists hold PlaylistItem entries, so the item is cast to that type
                // before playing.
                String uuid = hierarchy[2].substring(hierarchy[2].indexOf('_') + 1);
                ((PlaylistItem) mediaList.get(Integer.parseInt(uuid))).play();
                callback.onPlayed(true);
            } else {
                Log.e(TAG, "onChanged: " + JSON.toJSONString(hierarchy));
                callback.onPlayed(false);
            }
            // Removing the listener after the first change keeps later reloads of the same list
            // from replaying the track or calling the callback again.
            mediaList.removeOnChangedListener(this);
        }

        @Override
        public void onError(Throwable throwable) {

        }
    }


    /**
     * Caches the given metadata under its media id.
     */
    public void cacheMetadata(MediaMetadata metadata) {
        // Entries are keyed by media id, so caching a track whose id is already present replaces
        // the older entry rather than adding a duplicate.
        String uuid = metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
        metadataCache.put(uuid, new MetadataEntry(uuid, metadata));
    }


    /**
     * Very basic implementation of a search that filters cached music tracks whose value
     * for the given key contains the given query.
     */
    public final List<MediaMetadata> searchMetadata(String key, String query) {
        // Lowercases both sides with Locale.US so matching does not depend on the device locale;
        // an empty query matches every cached entry that has a value for the key.
        ArrayList<MediaMetadata> result = new ArrayList<>();

        query = query.toLowerCase(Locale.US);
        Collection<MetadataEntry> values = metadataCache.values();
        for (MetadataEntry entry : values) {
            MediaMetadata metadata = entry.metadata;
            String s = metadata.getString(key);
            // Entries without a value for this key are skipped rather than matched.
            if (s == null) {
                continue;
            }
            if (s.toLowerCase(Locale.US).contains(query)) {
                result.add(metadata);
            }
        }

        return result;
    }

    /**
     * Picks albums whose name equals the query, ignoring case only when both are pure ASCII
     * letters: "abba" finds "ABBA", but "the wall" does not find "The Wall". Matching albums yield
     * their tracks as metadata without an album field, and the first track of the last matched
     * album starts playing. With no match, or no albums loaded, the search falls back to a
     * substring search of the cache by album key.
     */
    public List<MediaMetadata> searchByAlbum(String query) {
        List<AlbumInfo> infos = new ArrayList<>();
        if (albums != null && albums.size() > 0) {
            for (int i = 0; i < albums.size(); i++) {
                AlbumInfo albumInfo = albums.get(i);
                if (isAlphabetic(query) && isAlphabetic(albumInfo.name())) {
                    if (albumInfo.name().toLowerCase().equals(query.toLowerCase())) {
                        infos.add(albumInfo);
                    }
                } else {
                    if (albumInfo.name().equals(query)) {
                        infos.add(albumInfo);
                    }
                }
            }
            if (infos.size() > 0) {
                List<MediaMetadata> result = new ArrayList<>();
                MediaList<AudioInfo> audioList = null;
                for (AlbumInfo info : infos) {
                    audioList = info.audioList();

                    // A freshly requested track list may still be loading, so this pauses up to
                    // 500 ms when it is empty; if it is still empty afterward the album adds
                    // nothing.
                    waitWhileEmpty(audioList, 500);

                    for (int i = 0; i < audioList.size(); i++) {
                        result.add(toGenreMetadata(audioList.get(i)));
                    }
                }

                // After the loop audioList points at the last matched album's list, so that
                // album's first track is the one played.
                if (audioList != null && audioList.size() > 0) {
                    audioList.get(0).play();
                }

                return result;
            }
        }

        return searchMetadata(MediaMetadata.METADATA_KEY_ALBUM, query);
    }

    /**
     * Same matching and fallback as searchByAlbum, but over artists, with results built by
     * toAlbumMetadata and the last matched artist's first track played.
     */
    public List<MediaMetadata> searchByArtist(String query) {
        List<ArtistInfo> infos = new ArrayList<>();
        if (artists != null && artists.size() > 0) {
            for (int i = 0; i < artists.size(); i++) {
                ArtistInfo artistInfo = artists.get(i);

                if (isAlphabetic(query) && isAlphabetic(artistInfo.name())) {
                    if (artistInfo.name().toLowerCase().equals(query.toLowerCase())) {
                        infos.add(artistInfo);
                    }
                } else {
                    if (artistInfo.name().equals(query)) {
                        infos.add(artistInfo);
                    }
                }
            }
            if (infos.size() > 0) {
                List<MediaMetadata> result = new ArrayList<>();
                MediaList<AudioInfo> audioList = null;
                for (ArtistInfo info : infos) {
                    audioList = info.audioList();
                    waitWhileEmpty(audioList, 500);
                    for (int i = 0; i < audioList.size(); i++) {
                        result.add(toAlbumMetadata(audioList.get(i)));
                    }
                }

                if (audioList != null && audioList.size() > 0) {
                    audioList.get(0).play();

                }
                return result;
            }

        }
        return searchMetadata(MediaMetadata.METADATA_KEY_ARTIST, query);
    }

    /**
     * Only a substring search of the cache by genre key; it never touches the style lists or
     * starts playback.
     */
    public List<MediaMetadata> searchByGenre(String query) {

        return searchMetadata(MediaMetadata.METADATA_KEY_GENRE, query);
    }

    public List<MediaMetadata> searchBySongTitle(String query) {
        return searchMetadata(MediaMetadata.METADATA_KEY_TITLE, query);
    }


    /**
     * Creates a new empty cache each time it runs, then fetches every list from MediaListManager
     * and attaches a TypedChangeListener to each; the cache fills only when the song list reports
     * a change.
     */
    public final void initialize() {
        metadataCache = new ConcurrentHashMap<>();

        songs = MediaListManager.getInstance().getAllMusic();

        albums = MediaListManager.getInstance().getAllAlbum();
        artists = MediaListManager.getInstance().getAllArtist();
        styles = MediaListManager.getInstance().getAllStyle();
        playlists = MediaListManager.getInstance().getAllPlaylistPersist();
        favourites = MediaListManager.getInstance().getFavPlaylist();

        songs.registerOnChangedListener(new TypedChangeListener(songType));

        albums.registerOnChangedListener(new TypedChangeListener(albumType));

        artists.registerOnChangedListener(new TypedChangeListener(artistType));

        styles.registerOnChangedListener(new TypedChangeListener(styleType));

        playlists.registerOnChangedListener(new TypedChangeListener(playlistType));

        favourites.registerOnChangedListener(new TypedChangeListener(favouriteType));
    }

    /**
     * Keeps one list field in step with its MediaList: type selects which field onChanged
     * overwrites.
     */
    public class TypedChangeListener implements MediaList.OnChangedListener {
        public int type;

        public TypedChangeListener(int type) {
            this.type = type;
        }

        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
            switch (type) {
                case songType:
                    // The song case also rebuilds cache entries from every track in the new list;
                    // entries for tracks no longer present are not removed, because the cache is
                    // never cleared here.
                    songs = (MediaList<AudioInfo>) mediaList;

                    for (int i = 0; i < mediaList.size(); i++) {
                        // getSongs returns the field just assigned, so index i walks the same list
                        // whose size bounds the loop.
                        AudioInfo audioInfo = getSongs().get(i);
                        MediaMetadata mediaMetadata = toFullMetadata(audioInfo);
                        cacheMetadata(mediaMetadata);
                    }
                    break;
                // The other list types only swap the field reference; they add nothing to the
                // cache.
                case albumType:
                    albums = (MediaList<AlbumInfo>) mediaList;
                    break;
                case artistType:
                    artists = (MediaList<ArtistInfo>) mediaList;
                    break;
                case styleType:
                    styles = (MediaList<StyleInfo>) mediaList;
                    break;
                case playlistType:
                    playlists = (MediaList<Playlist>) mediaList;
                    break;
                case favouriteType:
                    favourites = (MediaList<PlaylistItem>) mediaList;
                    break;
            }
        }



        @Override
        public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

        }

        @Override
        public void onError(Throwable throwable) {

        }
    }

    /**
     * Blocks until the list has loaded if it is still empty.
     */
    public final synchronized void waitUntilLoaded(MediaList mediaList) {
        // Blocks inside waitForLoaded only when the list is empty; because the method is
        // synchronized on this provider, other synchronized waits stall until it returns. An
        // interrupt is printed and the method returns.
        if (mediaList.size() == 0) {
            try {
                mediaList.waitForLoaded();
            } catch (InterruptedException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }


    /**
     * Waits up to the given delay in milliseconds if the list is still empty.
     */
    public final synchronized void waitWhileEmpty(MediaList mediaList, int delay) {
        // Waits on this provider's monitor for up to delay milliseconds when the list is empty,
        // releasing the lock while waiting; it returns on timeout, notify or interrupt and does
        // not recheck the size, so callers go on with whatever the list then holds.
        if (mediaList.size() == 0) {
            try {
                wait(delay);
            } catch (InterruptedException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }


    /**
     * Builds metadata with id, display artist, duration, display title and genre but no album;
     * artist and title pass through CarLyricSync's display helpers.
     */
    public final MediaMetadata toGenreMetadata(AudioInfo audioInfo) {

        ItemModel itemModel = new ItemModel(audioInfo);
        String title = itemModel.mName;
        String artist = itemModel.mArtist;
        int mLength = itemModel.mLength;
        String uuid = itemModel.mUuid;
        return new MediaMetadata.Builder()
                //歌曲id
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, uuid)
                //歌手列表
                .putString(MediaMetadata.METADATA_KEY_ARTIST, CarLyricSync.getInstance().getDisplayArtist(title, artist))
                //歌曲时长
                .putLong(MediaMetadata.METADATA_KEY_DURATION, mLength)
                //歌曲名称
                .putString(MediaMetadata.METADATA_KEY_TITLE, CarLyricSync.getInstance().getDisplayTitle(title))
                //歌曲风格
                .putString(MediaMetadata.METADATA_KEY_GENRE, itemModel.mStyle)
                .build();
    }

    /**
     * Variant carrying the album and no artist or genre; used where the track's album is the
     * useful subtitle, as in artist searches and style listings.
     */
    public final MediaMetadata toAlbumMetadata(AudioInfo audioInfo) {
        ItemModel itemModel = new ItemModel(audioInfo);
        String title = itemModel.mName;
        String album = itemModel.mAlbum;
        int mLength = itemModel.mLength;
        String uuid = itemModel.mUuid;
        return new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, uuid)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, album)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, mLength)
                .putString(MediaMetadata.METADATA_KEY_TITLE, CarLyricSync.getInstance().getDisplayTitle(title))
                .build();
    }


    /**
     * Carries artist and album but no genre; this is the form stored in the metadata cache, so
     * cache searches can match by title, artist or album.
     */
    public final MediaMetadata toFullMetadata(AudioInfo audioInfo) {

        ItemModel itemModel = new ItemModel(audioInfo);
        String title = itemModel.mName;
        String artist = itemModel.mArtist;
        String album = itemModel.mAlbum;
        int mLength = itemModel.mLength;
        String uuid = itemModel.mUuid;
        return new MediaMetadata.Builder()
                //歌曲id
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, uuid)
                //歌手列表
                .putString(MediaMetadata.METADATA_KEY_ARTIST, CarLyricSync.getInstance().getDisplayArtist(title, artist))
                .putString(MediaMetadata.METADATA_KEY_ALBUM, album).putLong(MediaMetadata.METADATA_KEY_DURATION, mLength)
                //歌曲名称
                .putString(MediaMetadata.METADATA_KEY_TITLE, CarLyricSync.getInstance().getDisplayTitle(title))
                .build();
    }

    /**
     * Smallest variant: id, display artist, duration and display title only.
     */
    public final MediaMetadata toBasicMetadata(AudioInfo audioInfo) {

        ItemModel itemModel = new ItemModel(audioInfo);
        String title = itemModel.mName;
        String artist = itemModel.mArtist;
        int mLength = itemModel.mLength;
        String uuid = itemModel.mUuid;
        return new MediaMetadata.Builder()
                //歌曲id
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, uuid)
                //歌手列表
                .putString(MediaMetadata.METADATA_KEY_ARTIST, CarLyricSync.getInstance().getDisplayArtist(title, artist))
                .putLong(MediaMetadata.METADATA_KEY_DURATION, mLength)
                //歌曲名称
                .putString(MediaMetadata.METADATA_KEY_TITLE, CarLyricSync.getInstance().getDisplayTitle(title))
                .build();
    }


    /**
     * The child id holds "album_" plus the album's position in albums, which loadAlbumSongs and
     * playMedia later parse back into that index.
     */
    public final MediaBrowser.MediaItem buildAlbumItem(ItemModel itemModel, Resources resources, int index) {
        String albumUUID = "album_" + index;
        MediaDescription.Builder builder = new MediaDescription.Builder()
                .setMediaId(MediaIdHelper.createMediaId(null, "_ALBUM_", albumUUID))
                .setTitle(itemModel.mName)
                .setSubtitle(itemModel.mArtist);
        return new MediaBrowser.MediaItem(builder.build(), MediaBrowser.MediaItem.FLAG_BROWSABLE);
    }

    /**
     * Uses the artist's position as its id suffix and shows the artist's track count as the
     * subtitle.
     */
    public final MediaBrowser.MediaItem buildArtistItem(ItemModel itemModel, Resources resources, int index) {
        String artistUUID = "artist_" + index;
        MediaDescription.Builder builder = new MediaDescription.Builder()
                .setMediaId(MediaIdHelper.createMediaId(null, "_ARTIST_", artistUUID))
                .setTitle(itemModel.mName)
                .setSubtitle(resources.getString(R.string.tracks_count, itemModel.mSongCount));
        return new MediaBrowser.MediaItem(builder.build(), MediaBrowser.MediaItem.FLAG_BROWSABLE);
    }

    /**
     * The media id is the path itself, such as "_SONG_", which getChildren matches exactly on the
     * next browse.
     */
    public final MediaBrowser.MediaItem buildRootItem(Resources resources, String path, int titleId, int iconId) {
        MediaDescription.Builder builder = new MediaDescription.Builder()
                .setMediaId(path)
                .setTitle(resources.getString(titleId));
        return new MediaBrowser.MediaItem(builder.build(), MediaBrowser.MediaItem.FLAG_BROWSABLE);
    }

    /**
     * Copies the track's metadata with the media id replaced by a composite of its own id,
     * "_SONG_", the favourite prefix and the given suffix; the favourite prefix lets playMedia
     * pick the favourite branch.
     */
    public final MediaBrowser.MediaItem buildFavouriteItem(MediaMetadata track, String uuid) {
        String mediaID = MediaIdHelper.createMediaId(
                track.getDescription().getMediaId(), "_SONG_", favouritePrefix, uuid);

        MediaMetadata trackCopy = new MediaMetadata.Builder(track)
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, mediaID)
                .build();

        MediaDescription description = trackCopy.getDescription();
        return new MediaBrowser.MediaItem(description, MediaBrowser.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * Same as buildPlayableItem: a playable copy whose id combines the track id, "_SONG_" and the
     * given suffix.
     */
    public final MediaBrowser.MediaItem buildSongItem(MediaMetadata track, String uuid) {
        String mediaID = MediaIdHelper.createMediaId(
                track.getDescription().getMediaId(), "_SONG_", uuid);

        MediaMetadata trackCopy = new MediaMetadata.Builder(track)
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, mediaID)
                .build();

        MediaDescription description = trackCopy.getDescription();
        return new MediaBrowser.MediaItem(description, MediaBrowser.MediaItem.FLAG_PLAYABLE);
    }




    public MediaBrowser.MediaItem buildPlayableItem(MediaMetadata track, String uuid) {
        String mediaID = MediaIdHelper.createMediaId(
                track.getDescription().getMediaId(), "_SONG_", uuid);

        MediaMetadata trackCopy = new MediaMetadata.Builder(track)
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, mediaID)
                .build();

        MediaDescription description = trackCopy.getDescription();
        return new MediaBrowser.MediaItem(description, MediaBrowser.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * Playlists are identified by position in playlists, with the track count from playlist.size()
     * as subtitle.
     */
    public final MediaBrowser.MediaItem buildPlaylistItem(Resources resources, Playlist playlist, int index) {
        String uuid = "playlist_" + index;
        MediaDescription.Builder builder = new MediaDescription.Builder()
                .setMediaId(MediaIdHelper.createMediaId(null, "_PLAYLIST_", uuid))
                .setTitle(playlist.name())
                .setSubtitle(resources.getString(R.string.tracks_count, playlist.size()));
        return new MediaBrowser.MediaItem(builder.build(), MediaBrowser.MediaItem.FLAG_BROWSABLE);
    }

    public final MediaBrowser.MediaItem buildStyleItem(ItemModel itemModel, Resources resources, int index) {
        String styleUUID = "style_" + index;
        MediaDescription.Builder builder = new MediaDescription.Builder()
                .setMediaId(MediaIdHelper.createMediaId(null, "_STYLE_", styleUUID))
                .setTitle(itemModel.mName)
                .setSubtitle(resources.getString(R.string.tracks_count, itemModel.mSongCount));
        return new MediaBrowser.MediaItem(builder.build(), MediaBrowser.MediaItem.FLAG_BROWSABLE);
    }


    /**
     * Fetches the album list from MediaListManager on each call instead of returning the albums
     * field.
     */
    public MediaList<AlbumInfo> getAlbums() {
        return MediaListManager.getInstance().getAllAlbum();
    }

    /**
     * Returns the songs field, which loadAllSongs and TypedChangeListener may have replaced.
     */
    public MediaList<AudioInfo> getSongs() {
        return songs;
    }

    /**
     * Ids that MediaIdHelper does not treat as top level return an empty list. Exact category ids
     * list that category; longer ids that start with a category, like "_ALBUM_" followed by an
     * entry, pass element 1 of the hierarchy, such as "album_3", to the matching load method.
     */
    public List<MediaBrowser.MediaItem> getChildren(String mediaId, Resources resources) {
        List<MediaBrowser.MediaItem> mediaItems = new ArrayList<>();

        if (!MediaIdHelper.isTopLevel(mediaId)) {
            return mediaItems;
        }

        // The root offers six categories, each a browsable item whose id is the category path.
        if ("_ROOT_".equals(mediaId)) {
            mediaItems.add(buildRootItem(resources, "_SONG_", R.string.browser_all_songs, R.drawable.ic_by_genre));
            mediaItems.add(buildRootItem(resources, "_ALBUM_", R.string.browser_albums, R.drawable.ic_by_album));
            mediaItems.add(buildRootItem(resources, "_ARTIST_", R.string.browser_artists, R.drawable.ic_by_artist));
            mediaItems.add(buildRootItem(resources, "_STYLE_", R.string.browser_styles, R.drawable.ic_by_genre));
            mediaItems.add(buildRootItem(resources, "_FAVOURITE_", R.string.browser_favourites, R.drawable.ic_favorites));
            mediaItems.add(buildRootItem(resources, "_PLAYLIST_", R.string.browser_playlists, R.drawable.ic_favorites));

        } else if ("_SONG_".equals(mediaId)) {
            mediaItems = loadAllSongs(songPrefix);
        } else if ("_ALBUM_".equals(mediaId)) {
            // Albums, artists, styles and playlists are listed by position, so item i gets suffix
            // i and maps back to get(i).
            for (int i = 0; i < albums.size(); i++) {
                mediaItems.add(buildAlbumItem(new ItemModel(albums.get(i)), resources, i));
            }
        } else if ("_ARTIST_".equals(mediaId)) {
            for (int i = 0; i < artists.size(); i++) {
                mediaItems.add(buildArtistItem(new ItemModel(artists.get(i)), resources, i));
            }
        } else if ("_STYLE_".equals(mediaId)) {
            for (int i = 0; i < styles.size(); i++) {
                mediaItems.add(buildStyleItem(new ItemModel(styles.get(i)), resources, i));
            }

        } else if ("_PLAYLIST_".equals(mediaId)) {
            for (int i = 0; i < playlists.size(); i++) {
                mediaItems.add(buildPlaylistItem(resources, playlists.get(i), i));
            }
        } else if ("_FAVOURITE_".equals(mediaId)) {
            mediaItems = loadFavouriteSongs();
        } else if (mediaId.startsWith("_ALBUM_")) {
            mediaItems = loadAlbumSongs(MediaIdHelper.getHierarchy(mediaId)[1]);
        } else if (mediaId.startsWith("_ARTIST_")) {
            mediaItems = loadArtistSongs(MediaIdHelper.getHierarchy(mediaId)[1]);
        } else if (mediaId.startsWith("_STYLE_")) {
            mediaItems = loadStyleSongs(MediaIdHelper.getHierarchy(mediaId)[1]);
        } else if (mediaId.startsWith("_PLAYLIST_")) {
            mediaItems = loadPlaylistSongs(MediaIdHelper.getHierarchy(mediaId)[1]);
        } else {
            Log.w(TAG, "Skipping unmatched mediaId: " + mediaId);
        }
        return mediaItems;
    }


    /**
     * Splitting "album_3" on "album_" gives "" and "3", so position 3 is loaded; an id without the
     * prefix gives one part and an empty result. Each child id appends "/song_i" to the album id.
     */
    public final List<MediaBrowser.MediaItem> loadAlbumSongs(String mediaId) {
        String[] split = mediaId.split(albumPrefix);
        List<MediaBrowser.MediaItem> result = new ArrayList<>();
        if (split.length > 1) {
            MediaList<AudioInfo> audioList = albums.get(Integer.parseInt(split[1])).audioList();

            waitWhileEmpty(audioList, 500);

            for (int i = 0; i < audioList.size(); i++) {
                MediaMetadata audioMetadata = toGenreMetadata(audioList.get(i));
                result.add(buildPlayableItem(audioMetadata, mediaId + "/" + songPrefix + i));
            }
        }
        return result;
    }

    /**
     * Same parsing and 500 ms wait as loadAlbumSongs, over artists.
     */
    public final List<MediaBrowser.MediaItem> loadArtistSongs(String mediaId) {
        String[] split = mediaId.split(artistPrefix);
        List<MediaBrowser.MediaItem> result = new ArrayList<>();
        if (split.length > 1) {
            MediaList<AudioInfo> audioList = artists.get(Integer.parseInt(split[1])).audioList();
            waitWhileEmpty(audioList, 500);
            for (int i = 0; i < audioList.size(); i++) {
                MediaMetadata audioMetadata = toGenreMetadata(audioList.get(i));
                result.add(buildPlayableItem(audioMetadata, mediaId + "/" + songPrefix + i));
            }
        }

        return result;
    }

    /**
     * Same parsing as loadAlbumSongs over styles, with metadata from toAlbumMetadata so each entry
     * shows its album.
     */
    public final List<MediaBrowser.MediaItem> loadStyleSongs(String mediaId) {
        String[] split = mediaId.split(stylePrefix);
        List<MediaBrowser.MediaItem> result = new ArrayList<>();
        if (split.length > 1) {
            MediaList<AudioInfo> audioList = styles.get(Integer.parseInt(split[1])).audioList();
            waitWhileEmpty(audioList, 500);
            for (int i = 0; i < audioList.size(); i++) {
                MediaMetadata audioMetadata = toAlbumMetadata(audioList.get(i));
                result.add(buildPlayableItem(audioMetadata, mediaId + "/" + songPrefix + i));
            }
        }
        return result;
    }

    /**
     * Reads tracks straight from the Playlist object without waiting, so an unloaded playlist
     * simply yields its current size.
     */
    public final List<MediaBrowser.MediaItem> loadPlaylistSongs(String mediaId) {
        String[] split = mediaId.split(playlistPrefix);
        List<MediaBrowser.MediaItem> result = new ArrayList<>();
        if (split.length > 1) {
            Playlist playlist = playlists.get(Integer.parseInt(split[1]));
            for (int i = 0; i < playlist.size(); i++) {
                AudioInfo audioInfo = playlist.getAudioInfo(i);
                MediaMetadata audioMetadata = toBasicMetadata(audioInfo);

                result.add(buildSongItem(audioMetadata, mediaId + "/" + songPrefix + i));
            }
        }

        return result;
    }

    /**
     * Builds favourite items with suffix "song_i" by position; returns empty while favourites is
     * null.
     */
    public List<MediaBrowser.MediaItem> loadFavouriteSongs() {
        List<MediaBrowser.MediaItem> result = new ArrayList<>();

        if (favourites != null) {

            for (int i = 0; i < favourites.size(); i++) {
                MediaMetadata audioMetadata = toBasicMetadata(favourites.get(i).audioInfo());
                result.add(buildFavouriteItem(audioMetadata, songPrefix + i));
            }
        }
        return result;
    }

    /**
     * Lists the player's current queue from SydaVik, returning empty when the player or its
     * current list is null.
     */
    public List<MediaBrowser.MediaItem> loadPlayingSongs() {
        SydaVik instance = SydaVik.getInstance();
        List<MediaBrowser.MediaItem> result = new ArrayList<>();
        if (instance != null) {
            Playlist currentPlayingList = instance.getCurrentPlayingList();
            if (currentPlayingList != null) {
                for (int i = 0; i < currentPlayingList.size(); i++) {
                    MediaMetadata audioMetadata = toBasicMetadata(currentPlayingList.getAudioInfo(i));
                    result.add(buildSongItem(audioMetadata, songPrefix + i));
                }

            }

        }

        return result;
    }

    /**
     * Refetches the full song list into the songs field, waits up to 1000 ms if it is empty, then
     * builds items whose suffix is prePath plus position; getChildren passes "song_", giving
     * "song_0", "song_1" and so on.
     */
    public List<MediaBrowser.MediaItem> loadAllSongs(String prePath) {
        songs = MediaListManager.getInstance().getAllMusic();


        List<MediaBrowser.MediaItem> mediaItems = new ArrayList<>();

        waitWhileEmpty(songs, 1000);

        for (int i = 0; i < songs.size(); i++) {
            MediaMetadata audioMetadata = toFullMetadata(songs.get(i));

            mediaItems.add(buildPlayableItem(audioMetadata, prePath + i));
        }


        return mediaItems;
    }



}
