/*
 * Serves a media-browser tree and text searches over the music library, turning library entries
 * into MediaMetadataCompat records and MediaItems. getChildren dispatches on a media id. The root
 * lists six browsable categories, and a category id lists its entries. A child id, such as one
 * carrying "album_3", is parsed back to a position in the matching list field so its tracks can be
 * listed. Browsing records the tracks shown in mCurrenMedialist or mPlaylist for later callers.
 * Album and artist searches match names and start playback of a found track; other searches scan
 * an id-keyed index that a change listener refills.
 */
package com.zalvira.music.auto;

import app.media2.MediaIdHelper;

import android.content.res.Resources;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import com.zalvira.music.R;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MusicProvider {
    private static final String TAG = "MusicProvider";
    /**
     * Index from media id to metadata, read only by searchMusic. It is filled by the mediaList
     * change listener and by putMusicListById, so searches find nothing until one of those has
     * run.
     */
    private ConcurrentMap<String, MutableMediaMetadata> mMusicListById;
    /**
     * Field initializers run before the constructor body, so the listener registered there
     * attaches to the list fetched here. Later reassignments of this field in getMusicsBySong do
     * not move that listener.
     */
    private MediaList<AudioInfo> mediaList =  MediaListManager.getInstance().getAllMusic();
    /**
     * The album, artist and style lists are refetched on each category browse. The positional ids
     * handed out then, such as "album_2", are resolved against whatever these fields hold when a
     * child id is opened.
     */
    private MediaList<AlbumInfo> albumList = MediaListManager.getInstance().getAllAlbum();
    private MediaList<ArtistInfo> artistList = MediaListManager.getInstance().getAllArtist();
    private MediaList<StyleInfo> styleList = MediaListManager.getInstance().getAllStyle();
    private MediaList<Playlist> customMediaList = MediaListManager.getInstance().getAllPlaylistPersist();

    /**
     * Track list of the last favourites browse, or of a custom playlist once its item list reports
     * a change; exposed through getmPlaylist.
     */
    private MediaList<PlaylistItem> mPlaylist;
    /**
     * Track list of the last song, album, artist or style browse, exposed through
     * getCurrenMedialist. Custom playlist and favourites browses leave it unchanged.
     */
    private MediaList mCurrenMedialist;
    private Playlist customplaylist;

    public MusicProvider() {
        mMusicListById = new ConcurrentHashMap<>();
        // On every change the index is cleared and refilled from all entries of mediaList. Because
        // entries are keyed by ID, repeated callbacks overwrite rather than duplicate.
        mediaList.registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public  <T extends IMediaInfo>void onChanged(MediaList<T> list) {
                // Clearing first drops the ids of tracks removed from the list, which a plain
                // overwrite would keep.
                mMusicListById.clear();
                // The loop bound comes from the callback's list while entries are read from the
                // mediaList field, so both must hold the same entries for the index to match the
                // library.
                for (int i = 0; i < list.size(); i++) {
                    MediaMetadataCompat compat = buildFromLocal(mediaList.get(i));
                    putMusicListById(compat);
                }
            }
        });
    }

    public List<MediaMetadataCompat> searchMusicBySongTitle(String query) {
        // Substring match on track titles, searching the index only; an empty index yields an
        // empty list.
        return searchMusic("android.media.metadata.TITLE", query);
    }

    public List<MediaMetadataCompat> searchMusicByAlbum(String query) {
        List<AlbumInfo> queryAlbumInfoList = new ArrayList<>();
        // A name matches only if it is equal to the query. When both the query and the name
        // consist solely of ASCII letters, case is ignored. For example "Adele" matches "adele",
        // but "Abbey Road" contains a space and so needs the exact case.
        if (albumList != null && albumList.size() > 0) {
            for (int i = 0; i < albumList.size(); i++) {
                AlbumInfo albumInfo = albumList.get(i);
                if (isEnglish(query) && isEnglish(albumInfo.name())) {
                    if (albumInfo.name().toLowerCase().equals(query.toLowerCase())) {
                        queryAlbumInfoList.add(albumInfo);
                    }
                } else if (albumInfo.name().equals(query)) {
                    queryAlbumInfoList.add(albumInfo);
                }
            }
            if (queryAlbumInfoList.size() > 0) {
                List<MediaMetadataCompat> queryMusicInfoList = new ArrayList<>();
                MediaList<AudioInfo> audioList = null;
                for (AlbumInfo albumInfo : queryAlbumInfoList) {
                    audioList = albumInfo.audioList();
                    // An empty album track list gets up to 500 ms before being read, once per
                    // matched album, so several matches can add several such waits.
                    wait(audioList, 500);
                    for (int i = 0; i < audioList.size(); i++) {
                        MediaMetadataCompat compat = buildFromAlbum(audioList.get(i));
                        queryMusicInfoList.add(compat);
                    }
                }
                // audioList holds the last matched album's tracks at this point. With two matches,
                // the first track of the second album starts playing, while the returned list
                // still holds both albums' tracks.
                if (audioList != null && audioList.size() > 0) {
                    ((PlayableMedia) audioList.get(0)).play();
                }
                return queryMusicInfoList;
            }
        }
        // Reached when no album name matched or albumList is empty. The index scan is a
        // case-insensitive substring match on the ALBUM field, so "road" finds "Abbey Road".
        return searchMusic("android.media.metadata.ALBUM", query);
    }

    public List<MediaMetadataCompat> searchMusicByArtist(String query) {
        List<ArtistInfo> queryArtistInfoList = new ArrayList<>();
        if (artistList != null && artistList.size() > 0) {
            for (int i = 0; i < artistList.size(); i++) {
                ArtistInfo artistInfo = artistList.get(i);
                // Same matching rule as the album search: case is ignored only when both strings
                // are made purely of ASCII letters.
                if (isEnglish(query) && isEnglish(artistInfo.name())) {
                    if (artistInfo.name().toLowerCase().equals(query.toLowerCase())) {
                        queryArtistInfoList.add(artistInfo);
                    }
                } else if (artistInfo.name().equals(query)) {
                    queryArtistInfoList.add(artistInfo);
                }
            }
            if (queryArtistInfoList.size() > 0) {
                List<MediaMetadataCompat> queryMusicInfoList = new ArrayList<>();
                MediaList<AudioInfo> audioList = null;
                for (ArtistInfo artistInfo : queryArtistInfoList) {
                    audioList = artistInfo.audioList();//根据艺术家获取歌曲信息
                    wait(audioList, 500);
                    for (int i = 0; i < audioList.size(); i++) {
                        MediaMetadataCompat compat = buildFromArtist(audioList.get(i));
                        queryMusicInfoList.add(compat);
                    }
                }
                // As in the album search, playback starts from the first track of the last matched
                // artist. The returned records come from buildFromArtist, so they carry an album
                // key but no artist key.
                if (audioList != null && audioList.size() > 0) {
                    ((PlayableMedia) audioList.get(0)).play();
                }
                return queryMusicInfoList;
            }
        }
        // Fallback when no artist name matched: a case-insensitive substring scan of the index on
        // the ARTIST field.
        return searchMusic("android.media.metadata.ARTIST", query);
    }

    public List<MediaMetadataCompat> searchMusicByGenre(String query) {
        // Only index records with a GENRE string can match. Records built by buildFromLocal carry
        // no genre, so getString returns null for them and they are skipped.
        return searchMusic("android.media.metadata.GENRE", query);
    }

    private List<MediaMetadataCompat> searchMusic(String metadataField, String query) {
        ArrayList<MediaMetadataCompat> result = new ArrayList<>();
        // Locale.US keeps lowercasing independent of the device locale, where Turkish rules, for
        // instance, would map "I" to a dotless i. A null query throws NullPointerException here.
        String lowerQuery = query.toLowerCase(Locale.US);
        // values() of a ConcurrentHashMap is weakly consistent. The scan does not fail if the
        // listener clears or refills the index at the same time, but it may see part of either
        // state.
        for (MutableMediaMetadata track : mMusicListById.values()) {
            String value = track.metadata.getString(metadataField);
            if (value != null && value.toLowerCase(Locale.US).contains(lowerQuery)) {
                result.add(track.metadata);
            }
        }
        return result;
    }

    public List<MediaBrowserCompat.MediaItem> getChildren(String mediaId, Resources resources) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        // Ids that the helper does not treat as top level get an empty list.
        if (!MediaIdHelper.isTopLevel(mediaId)) {
            return mediaItems;
        }
        // Exact category ids are tested before the startsWith branches. Because "_ALBUM_" itself
        // starts with "_ALBUM_", reversing the order would send a category id into the child
        // parser.
        if ("_ROOT_".equals(mediaId)) {//底层
            // Each root entry is browsable and carries only its id and localized title.
            mediaItems.add(createBrowsableMediaItemForRoot(resources, "_SONG_", R.string.song, R.drawable.no_song_file2));
            mediaItems.add(createBrowsableMediaItemForRoot(resources, "_ALBUM_", R.string.album, R.drawable.no_song_album));
            mediaItems.add(createBrowsableMediaItemForRoot(resources, "_ARTIST_", R.string.artist, R.drawable.no_song_artist));
            mediaItems.add(createBrowsableMediaItemForRoot(resources, "_STYLE_", R.string.style,R.drawable.no_song_file2 ));
            mediaItems.add(createBrowsableMediaItemForRoot(resources, "_FAVOURITE_", R.string.my_favourite, R.drawable.ic_songlist_sel));
            mediaItems.add(createBrowsableMediaItemForRoot(resources, "_PLAYLIST_", R.string.songlistString, R.drawable.ic_songlist_sel));
        } else if ("_SONG_".equals(mediaId)) {//音乐
            mediaItems = getMusicsBySong();
        } else if ("_ALBUM_".equals(mediaId)) {//专辑分类
            // The list is refetched each time and waited on for up to one second while empty. Each
            // entry's position i is baked into its child id, so the third album gets "album_2".
            albumList = MediaListManager.getInstance().getAllAlbum();
            wait(albumList, 1000);
            for (int i = 0; i < albumList.size(); i++) {
                mediaItems.add(createAlbumMediaItem(new ItemModel(albumList.get(i)), resources, i));
            }
        } else if ("_ARTIST_".equals(mediaId)) {//艺术家分类
            artistList = MediaListManager.getInstance().getAllArtist();
            wait(artistList, 1000);
            for (int i = 0; i < artistList.size(); i++) {
                mediaItems.add(createArtistMediaItem(new ItemModel(artistList.get(i)), resources, i));
            }
        } else if ("_STYLE_".equals(mediaId)) {//类型分类
            styleList = MediaListManager.getInstance().getAllStyle();
            wait(styleList, 1000);
            for (int i = 0; i < styleList.size(); i++) {
                mediaItems.add(createStyleMediaItem(new ItemModel(styleList.get(i)), resources, i));
            }
        } else if ("_PLAYLIST_".equals(mediaId)) {
            // Custom playlists get only 500 ms of waiting when the list is empty, half the other
            // categories.
            customMediaList = MediaListManager.getInstance().getAllPlaylistPersist();
            wait(customMediaList,500);
            for (int i = 0; i < customMediaList.size(); i++) {
             mediaItems.add(createPlaylistMediaItem(resources, customMediaList.get(i), i));
            }
        }else if ("_FAVOURITE_".equals(mediaId)) {
            mediaItems = getMusicsByFav();
        } else if (mediaId.startsWith("_ALBUM_")) {
            // The second hierarchy element is the "album_N" token built by createAlbumMediaItem;
            // the artist, style and playlist branches follow the same pattern.
            String[] strings = MediaIdHelper.getHierarchy(mediaId);
            mediaItems = getMusicsByAlbum(strings[1]);
        } else if (mediaId.startsWith("_ARTIST_")) {
            String[] strings = MediaIdHelper.getHierarchy(mediaId);
            mediaItems = getMusicsByArtist(strings[1]);
        } else if (mediaId.startsWith("_STYLE_")) {
            String[] strings = MediaIdHelper.getHierarchy(mediaId);
            mediaItems = getMusicsByStyle(strings[1]);
        } else if (mediaId.startsWith("_PLAYLIST_")) {
            String[] strings = MediaIdHelper.getHierarchy(mediaId);
            mediaItems = getMusicsByCustomPlaylist(strings[1]);
        } else {
            // Unknown ids are logged and answered with an empty list rather than an error.
            Log.w(TAG, "Skipping unmatched mediaId: " + mediaId);
        }
        return mediaItems;
    }

    private List<MediaBrowserCompat.MediaItem> getMusicsByAlbum(String albumId) {
        // Splitting "album_7" on "album_" gives an empty first element and "7", so the index is
        // the second element. A token without "album_" yields one element and an empty result. A
        // non-numeric remainder makes parseInt throw NumberFormatException.
        String[] strings = albumId.split("album_");
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        int album_id;
        if (strings.length > 1) {
             album_id = Integer.parseInt(strings[1]);
        } else {
            return mediaItems;
        }
        // The index refers to the current albumList field, which must still hold the order it had
        // when the child id was handed out.
        AlbumInfo albumInfo = albumList.get(album_id);
        MediaList<AudioInfo> audioList = albumInfo.audioList();
        wait(audioList, 500);
        for (int i = 0; i < audioList.size(); i++) {
            MediaMetadataCompat compat = buildFromAlbum(audioList.get(i));
            mediaItems.add(createMediaItemBySong(compat));
        }
        // Recorded after the items are built, so getCurrenMedialist returns the very list these
        // items came from.
        mCurrenMedialist = audioList;
        return mediaItems;
    }


    private List<MediaBrowserCompat.MediaItem> getMusicsByArtist(String artistId) {
        // Parsed like album ids, so "artist_4" selects position 4 in artistList.
        String[] strings = artistId.split("artist_");
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        int artist_id;
        if (strings.length > 1) {
            artist_id = Integer.parseInt(strings[1]);
        } else {
            return mediaItems;
        }
        ArtistInfo artistInfo = artistList.get(artist_id);
        MediaList<AudioInfo> audioList = artistInfo.audioList();
        wait(audioList, 500);
        for (int i = 0; i < audioList.size(); i++) {
            // Artist tracks use buildFromAlbum, so each record carries id, artist, title and
            // duration but no album.
            MediaMetadataCompat compat = buildFromAlbum(audioList.get(i));
            mediaItems.add(createMediaItemBySong(compat));
        }
        mCurrenMedialist = audioList;
        return mediaItems;
    }


    private List<MediaBrowserCompat.MediaItem> getMusicsByStyle(String styleId) {
        String[] strings = styleId.split("style_");
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        int style_id;
        if (strings.length > 1) {
            style_id = Integer.parseInt(strings[1]);
        } else {
            return mediaItems;
        }
        StyleInfo styleInfo = styleList.get(style_id);
        MediaList<AudioInfo> audioList = styleInfo.audioList();
        wait(audioList, 500);
        for (int i = 0; i < audioList.size(); i++) {
            // Style tracks use buildFromArtist, so each record carries an album but no artist.
            MediaMetadataCompat compat = buildFromArtist(audioList.get(i));
            mediaItems.add(createMediaItemBySong(compat));
        }
        mCurrenMedialist = audioList;
        return mediaItems;
    }

    private List<MediaBrowserCompat.MediaItem> getMusicsByCustomPlaylist(String styleId) {
        // "playlist_N" maps to position N in customMediaList, parsed the same way as the other
        // child ids.
        String[] strings = styleId.split("playlist_");
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        int style_id;
        if (strings.length > 1) {
            style_id = Integer.parseInt(strings[1]);
        } else {
            return mediaItems;
        }
        Playlist playlist = customMediaList.get(style_id);
        // The item list is looked up by the playlist's display name as given by ContentProvider.
        final MediaList playlistItem = MediaListManager.getInstance().getPlaylistItem(ContentProvider.getInstance().getPlaylistDisplayName(playlist.name()));
        // The listener removes itself on its first change, so mPlaylist is set once and only when
        // that change arrives, possibly after this method has returned.
        playlistItem.registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                playlistItem.removeOnChangedListener(this);
                mPlaylist = (MediaList<PlaylistItem>) (MediaList) list;

            }
        });
        // The returned items come from the Playlist's own audio entries, not from the item list
        // fetched above.
        for (int i = 0; i < playlist.size(); i++) {
            MediaMetadataCompat compat = buildFromPlayList(playlist.getAudioInfo(i));
            mediaItems.add(createMediaItemByPlaylist(compat));
        }
        return mediaItems;
    }

    public List<MediaBrowserCompat.MediaItem> getMusicsByFav() {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        // A null favourites list gives an empty result and leaves mPlaylist as it was.
        MediaList<PlaylistItem> favPlaylist = MediaListManager.getInstance().getFavPlaylist();
        if (favPlaylist != null) {
            for (int i = 0; i < favPlaylist.size(); i++) {
                MediaMetadataCompat compat = buildFromPlayList(favPlaylist.get(i).audioInfo());
                mediaItems.add(createMediaItemByFavourite(compat));
            }
            mPlaylist = favPlaylist;
        }
        return mediaItems;
    }

    public List<MediaBrowserCompat.MediaItem> getMusicsByPlaylist() {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        // Lists whatever SydaVik reports as the current playing list, or nothing when that is
        // null. mPlaylist and mCurrenMedialist are left untouched.
        Playlist currentPlaylist = SydaVik.getInstance().getCurrentPlayingList();
        if(currentPlaylist!=null){
            for (int i = 0; i < currentPlaylist.size(); i++) {
                MediaMetadataCompat compat = buildFromPlayList(currentPlaylist.getAudioInfo(i));
                mediaItems.add(createMediaItemByPlaylist(compat));
            }
        }
        return mediaItems;
    }

    private MediaBrowserCompat.MediaItem createBrowsableMediaItemForRoot(Resources resources, String mediaId, int titleRsc, int iconRsc) {
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(resources.getString(titleRsc))
                .build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    public MediaBrowserCompat.MediaItem createMediaItemBySong(MediaMetadataCompat metadata) {
        String genre = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        // The new id combines the track's own id with the "_SONG_" category and the record's
        // genre, which is null for records from this class's builders.
        String hierarchyAwareMediaID = MediaIdHelper.createMediaId(metadata.getDescription().getMediaId(), "_SONG_", genre);
        // The metadata is rebuilt with the new id so the item's description carries the
        // hierarchy-aware id; the input record keeps its plain id.
        MediaMetadataCompat copy = new MediaMetadataCompat.Builder(metadata)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                .build();
        return new MediaBrowserCompat.MediaItem(copy.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    private MediaBrowserCompat.MediaItem createMediaItemByAlbum(MediaMetadataCompat metadata) {
        String genre = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        // Same construction as createMediaItemBySong, with "_ALBUM_" as the category part of the
        // id.
        String hierarchyAwareMediaID = MediaIdHelper.createMediaId(metadata.getDescription().getMediaId(), "_ALBUM_", genre);
        MediaMetadataCompat copy = new MediaMetadataCompat.Builder(metadata)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                .build();
        return new MediaBrowserCompat.MediaItem(copy.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    private MediaBrowserCompat.MediaItem createMediaItemByArtist(MediaMetadataCompat metadata) {
        String genre = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        // Same construction as createMediaItemBySong, with "_ARTIST_" as the category part.
        String hierarchyAwareMediaID = MediaIdHelper.createMediaId(metadata.getDescription().getMediaId(), "_ARTIST_", genre);
        MediaMetadataCompat copy = new MediaMetadataCompat.Builder(metadata)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                .build();
        return new MediaBrowserCompat.MediaItem(copy.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    private MediaBrowserCompat.MediaItem createMediaItemByStyle(MediaMetadataCompat metadata) {
        String genre = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        // Same construction as createMediaItemBySong, with "_STYLE_" as the category part.
        String hierarchyAwareMediaID = MediaIdHelper.createMediaId(metadata.getDescription().getMediaId(), "_STYLE_", genre);
        MediaMetadataCompat copy = new MediaMetadataCompat.Builder(metadata)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                .build();
        return new MediaBrowserCompat.MediaItem(copy.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    private MediaBrowserCompat.MediaItem createMediaItemByFavourite(MediaMetadataCompat metadata) {
        String genre = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        // Used for favourites browsing; the id carries the "_FAVOURITE_" category.
        String hierarchyAwareMediaID = MediaIdHelper.createMediaId(metadata.getDescription().getMediaId(), "_FAVOURITE_", genre);
        MediaMetadataCompat copy = new MediaMetadataCompat.Builder(metadata)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                .build();
        return new MediaBrowserCompat.MediaItem(copy.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }
    private MediaBrowserCompat.MediaItem createMediaItemByPlaylist(MediaMetadataCompat metadata) {
        String genre = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        // Used for custom and current playlists; the id carries the "_PLAYLIST_" category.
        String hierarchyAwareMediaID = MediaIdHelper.createMediaId(metadata.getDescription().getMediaId(), "_PLAYLIST_", genre);
        MediaMetadataCompat copy = new MediaMetadataCompat.Builder(metadata)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                .build();
        return new MediaBrowserCompat.MediaItem(copy.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }


    public List<MediaBrowserCompat.MediaItem> getMusicsBySong() {
        // Refetches the all-music list, waits up to one second while it is empty, then builds one
        // playable item per track and records the list as current.
        mediaList = MediaListManager.getInstance().getAllMusic();
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        wait(mediaList, 1000);
        for (int i = 0; i < mediaList.size(); i++) {
            MediaMetadataCompat compat = buildFromLocal(mediaList.get(i));
            mediaItems.add(createMediaItemBySong(compat));
        }
        mCurrenMedialist = mediaList;
        return mediaItems;
    }
    private MediaMetadataCompat buildFromLocal(AudioInfo medial) {
        // Fields are read through ItemModel, and the int length is widened to long for DURATION.
        ItemModel model = new ItemModel(medial);
        String name = model.mName;
        String artist = model.mArtist;
        String album = model.mAlbum;
        int duration = model.mLength;
        String uuid = model.mUuid;
        // These keys are the string values of MediaMetadataCompat's METADATA_KEY constants. That
        // is why putMusicListById can read this uuid back through METADATA_KEY_MEDIA_ID.
        return new MediaMetadataCompat.Builder()
                .putString("android.media.metadata.MEDIA_ID", uuid)
                .putString("android.media.metadata.ARTIST", artist)
                .putString("android.media.metadata.ALBUM", album)
                .putLong("android.media.metadata.DURATION", (long) duration)
                .putString("android.media.metadata.TITLE", name)
                .build();
    }

    /**
     * Same as buildFromLocal but without an album key.
     */
    private MediaMetadataCompat buildFromPlayList(AudioInfo medial) {
        ItemModel model = new ItemModel(medial);
        String name = model.mName;
        String artist = model.mArtist;
        int duration = model.mLength;
        String uuid = model.mUuid;
        return new MediaMetadataCompat.Builder()
                .putString("android.media.metadata.MEDIA_ID", uuid)
                .putString("android.media.metadata.ARTIST", artist)
                .putLong("android.media.metadata.DURATION", (long) duration)
                .putString("android.media.metadata.TITLE", name)
                .build();
    }

    /**
     * Puts the same four keys as buildFromPlayList: id, artist, duration and title.
     */
    private MediaMetadataCompat buildFromAlbum(AudioInfo medial) {
        ItemModel model = new ItemModel(medial);
        String name = model.mName;
        String artist = model.mArtist;
        int duration = model.mLength;
        String uuid = model.mUuid;
        return new MediaMetadataCompat.Builder()
                .putString("android.media.metadata.MEDIA_ID", uuid)
                .putString("android.media.metadata.ARTIST", artist)
                .putLong("android.media.metadata.DURATION", (long) duration)
                .putString("android.media.metadata.TITLE", name)
                .build();
    }

    /**
     * Puts album instead of artist, alongside id, duration and title.
     */
    private MediaMetadataCompat buildFromArtist(AudioInfo medial) {
        ItemModel model = new ItemModel(medial);
        String name = model.mName;
        String album = model.mAlbum;
        int duration = model.mLength;
        String uuid = model.mUuid;
        return new MediaMetadataCompat.Builder()
                .putString("android.media.metadata.MEDIA_ID", uuid)
                .putString("android.media.metadata.ALBUM", album)
                .putLong("android.media.metadata.DURATION", (long) duration)
                .putString("android.media.metadata.TITLE", name)
                .build();
    }

    /**
     * Puts id, artist, duration and title, with no album.
     */
    private MediaMetadataCompat buildFromStyle(AudioInfo medial) {
        ItemModel model = new ItemModel(medial);
        String name = model.mName;
        String artist = model.mArtist;
        int duration = model.mLength;
        String uuid = model.mUuid;
        return new MediaMetadataCompat.Builder()
                .putString("android.media.metadata.MEDIA_ID", uuid)
                .putString("android.media.metadata.ARTIST", artist)
                .putLong("android.media.metadata.DURATION", (long) duration)
                .putString("android.media.metadata.TITLE", name)
                .build();
    }

    public MediaList<AlbumInfo> getAlbum() {
        // Returns a fresh list from the manager without updating the albumList field.
        return MediaListManager.getInstance().getAllAlbum();
    }


    private MediaBrowserCompat.MediaItem createAlbumMediaItem(ItemModel localItem, Resources resources,int i) {
        // For i = 5 the token is "album_5", which getMusicsByAlbum later turns back into index 5.
        String albumId = MediaIdHelper.createMediaId(null, "_ALBUM_","album_"+i);
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(albumId)
                .setTitle(localItem.mName)
                .setSubtitle(localItem.mArtist)
                .build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    private MediaBrowserCompat.MediaItem createArtistMediaItem(ItemModel localItem, Resources resources,int i) {
        // The subtitle formats the artist's song count through the total_ string resource.
        String artistId = MediaIdHelper.createMediaId(null, "_ARTIST_","artist_"+i);
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(artistId)
                .setTitle(localItem.mName)
                .setSubtitle(resources.getString(R.string.total_, Integer.valueOf(localItem.mSongCount)))
                .build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }


    private MediaBrowserCompat.MediaItem createStyleMediaItem(ItemModel localItem, Resources resources,int i) {
        String styleId = MediaIdHelper.createMediaId(null, "_STYLE_","style_"+i);
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(styleId)
                .setTitle(localItem.mName)
                .setSubtitle(resources.getString(R.string.total_, Integer.valueOf(localItem.mSongCount)))
                .build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }
    private MediaBrowserCompat.MediaItem createPlaylistMediaItem(Resources resources,Playlist customMedia,int i) {
        // The id encodes the playlist's position, and the subtitle shows the playlist's size
        // through total_.
        String styleId = MediaIdHelper.createMediaId(null, "_PLAYLIST_","playlist_"+i);
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(styleId)
                .setTitle(customMedia.name())
                .setSubtitle(resources.getString(R.string.total_, Integer.valueOf(customMedia.size())))
                .build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    private synchronized void wait(MediaList mediaList) {
        // Non-empty lists return at once; otherwise the list's own waitForLoaded does the
        // blocking.
        if (mediaList.size() == 0) {
            try {
                mediaList.waitForLoaded();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    // Blocks for up to the given time while the list is still empty
    private synchronized void wait(MediaList mediaList,int millisecond) {
        if (mediaList.size() == 0) {
            try {
                // Object.wait on this provider needs its monitor, which the synchronized modifier
                // supplies. It returns after the timeout or a notify on this provider, and the
                // caller then reads the list whether or not it has filled. An interrupt is printed
                // and the method returns normally.
                wait(millisecond);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public MediaList<AudioInfo> getCurrenMedialist() {
        // Null until a song, album, artist or style browse has run.
        return mCurrenMedialist;
    }
    public MediaList<PlaylistItem> getmPlaylist() {
        // Null until a favourites browse finds a list or a custom playlist's item list reports a
        // change.
        return mPlaylist;
    }

    public static boolean isEnglish(String charaString){
        // matches tests the whole string, so "Adele" and "" give true, while "AC/DC" and accented
        // names give false. A null argument throws NullPointerException.
        return charaString.matches("^[a-zA-Z]*");
    }

    public void putMusicListById(MediaMetadataCompat metadata) {//查询歌曲的时候使用
        // A null id makes ConcurrentHashMap.put throw NullPointerException, and a repeated id
        // replaces the earlier entry.
        String musiId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        mMusicListById.put(musiId, new MutableMediaMetadata(musiId, metadata));
    }
    public MediaList<AudioInfo> getAllMusic() {
        // Returns the list currently in the field, which getMusicsBySong may have replaced since
        // construction.
        return mediaList;
    }



}
