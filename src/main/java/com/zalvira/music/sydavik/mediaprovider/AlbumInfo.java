/*
 * Represents one album in a media provider: its name, track count, artist list, album-artist list
 * and display flags, plus a lazily built query for its tracks. queryResult() creates that query
 * once under a lock, and audioList(), where() and coverUri() all build on it, so the first of them
 * to run triggers the provider query. contains() checks a track against the album name and then
 * confirms it by uuid against the loaded track list. delete() removes the album's rows through the
 * owning provider and blocks until that finishes.
 */
package com.zalvira.music.sydavik.mediaprovider;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.delete.DeleteResult;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.AlbumUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class AlbumInfo extends MediaInfoBase implements IAudioCollection, Serializable {

    public static final String COL_NAME = "Name";
    public static final String COL_AUDIO_COUNT = "Count";
    public static final String COL_ARTIST = "Artist";

    public static final String[] COLUMN_NAMES = {
            COL_NAME,
            COL_AUDIO_COUNT,
            COL_ARTIST
    };

    /**
     * One-based like the other column indexes: COL_NAME is at array position 0 but has index 1,
     * and COL_ARTIST is at position 2 but has index 3.
     */
    public static final int COLUMN_NAME_INDEX = 1;
    public static final int COLUMN_AUDIO_COUNT_INDEX = 2;
    public static final int COLUMN_ARTIST_INDEX = 3;

    protected String mName;
    protected int mAudioCount;
    protected String mArtistListStr;
    protected List<String> mArtistList;
    protected MediaList<AudioInfo> mAudioList;
    protected QueryResult<AudioInfo> mResult;
    protected String mStyle;
    private String mCoverUri;
    private static final Logger logger = Logger.getLogger(AlbumInfo.class);
    private boolean isMmqShow;
    private long mmqShowLoadAt;
    private String mYear;

    /**
     * Source of the isAllMmq value which, when set, overrides the stored MMQ flag and load time.
     */
    private Album album;

    public AlbumInfo(String name, String singer, Album album, int count, IMediaProvider provider) {
        super(provider);
        mName = name;
        mAudioCount = count;
        if (singer != null) {
            mArtistListStr = singer;
            // A singer string containing Playlist.sign is split on Playlist.signSplit, otherwise
            // on commas, so "A,B" yields ["A", "B"] and artist() returns "A".
            String[] singers = mArtistListStr.contains(Playlist.sign) ? mArtistListStr.split(Playlist.signSplit) : mArtistListStr.split(",");
            // The guard matters because String.split drops trailing empty strings: "," splits into
            // zero parts and leaves mArtistList null.
            if (singers.length > 0) {
                mArtistList = Arrays.asList(singers);
            }

        }
        this.album = album;
    }

    /**
     * Returns the first name stored by setAlbumArtist(), or null when no non-empty list was
     * stored.
     */
    public String albumArtist() {
        return (mAlbumArtistList != null && !mAlbumArtistList.isEmpty()) ? mAlbumArtistList.get(0) : null;
    }

    protected List<String> mAlbumArtistList;
    protected String mAlbumArtistListStr;

    public String artist() {
        return (mArtistList != null && !mArtistList.isEmpty()) ? mArtistList.get(0) : null;
    }

    public List<String> artistList() {
        return mArtistList;
    }

    public int audioCount() {
        return mAudioCount;
    }

    @Override
    public MediaList<AudioInfo> audioList() {
        if (mAudioList == null) {
            QueryResult queryResult = queryResult();
            mAudioList = new MediaList<AudioInfo>(queryResult);
        }

        return mAudioList;
    }

    /**
     * Each call builds a new, uncached MediaList from a condition chained onto where() of the
     * album's cached query.
     */
    public MediaList<AudioInfo> audioListFromAlbumArtsit(String albumArtists) {
        return new MediaList<AudioInfo>(where().equalTo("AlbumArtist", albumArtists).done());
    }

    public MediaList<AudioInfo> audioListFromArtsit(String artist) {
        return new MediaList<AudioInfo>(where().equalTo("Artist", artist).done());
    }

    public MediaList<AudioInfo> audioListFromStyle(String style) {
        return new MediaList<AudioInfo>(where().equalTo("Style", style).done());
    }

    public boolean contains(AudioInfo audio) {
        if (audio != null && audio.belongto() != null) {
            String name = name();
            // The first pass compares the whole album name, ignoring case, with the track's album
            // tag both as it is and after AlbumUtil.stripSign.
            if (audio.belongto().equals(belongto()) && (name.equalsIgnoreCase(audio.album()) || name.equalsIgnoreCase(AlbumUtil.stripSign(audio.album())))) {
                // fixPlayingDuplicate() always returns true, so a name match alone is not enough:
                // the track's uuid must also appear in this album's track list.
                if (fixPlayingDuplicate()) {
                    // Builds the track list on demand; the loop then walks the items it holds,
                    // comparing uuids with equals.
                    if (null == mAudioList) {
                        audioList();
                    }
                    boolean result = false;
                    int size = mAudioList.size();
                    for (int i = 0; i < size; i++) {
                        AudioInfo value = mAudioList.get(i);
                        if (value.uuid().equals(audio.uuid())) {
                            result = true;
                            break;
                        }
                    }
                    return result;
                }
                return true;
            } else {
                // Fallback: take the part of the album name before the first Playlist.signSplit
                // match and compare again; here the raw tag is compared case-sensitively and the
                // stripped tag ignoring case.
                String[] names = name.split(Playlist.signSplit);
                if (names.length > 0) {
                    name = names[0];
                    if (audio.belongto().equals(belongto()) && (name.equals(audio.album()) || name.equalsIgnoreCase(AlbumUtil.stripSign(audio.album())))) {
                        if (fixPlayingDuplicate()) {
                            if (null == mAudioList) {
                                audioList();
                            }
                            boolean result = false;
                            int size = mAudioList.size();
                            for (int i = 0; i < size; i++) {
                                AudioInfo value = mAudioList.get(i);
                                if (value.uuid().equals(audio.uuid())) {
                                    result = true;
                                    break;
                                }
                            }
                            return result;
                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public String coverUri() {
        // Double-checked under a lock on this, so only one thread at a time waits for the track
        // list and reads the cover.
        if (mCoverUri == null) {
            synchronized (this) {
                if (mCoverUri == null) {
                    try {
                        // Blocks until the track list has loaded; the cover is the COVER_URI meta
                        // of the first track.
                        audioList().waitForLoaded();
                        if (mAudioList.size() > 0) {
                            mCoverUri = (String) mAudioList.get(0).getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        return mCoverUri;
    }

    private boolean fixPlayingDuplicate() {
        return true;
    }

    public void delete() {
        // Without an owning provider nothing is deleted.
        MediaProvider mediaProvider = (MediaProvider) belongto();
        if (mediaProvider != null) {
            // Deletes by exact album name, then waits for the deletion before logging its affected
            // count; a failure while waiting is printed, not rethrown.
            DeleteResult deleteResult = mediaProvider.delete(AlbumInfo.class).where().equalTo("Album", name()).done();

            try {
                logger.debug("tag-n wait for result...");
                deleteResult.waitUntilDone();
                logger.debug("tag-n delete " + deleteResult.affectCount() + " album");
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    public String name() {
        return mName;
    }

    /**
     * Built once, with a double check under a lock on this. TelroTra queries are unordered. Other
     * providers sort by disk_no, then track_no, then Ascii_Name.
     */
    public QueryResult<AudioInfo> queryResult() {
        if (mResult == null) {
            synchronized (this) {
                if (mResult == null) {
                    QueryResult queryResult;
                    MediaProvider provider = (MediaProvider)mProvider;
                    if(provider.myId().equals(TelroTraProvider.MY_ID)){
                        queryResult = provider.query(AudioInfo.class).where()
                                .equalTo("Album", name())
                                .done();
                    }else {
                        queryResult = provider.query(AudioInfo.class).where()
                                .equalTo("Album", name())
                                .orderBy("disk_no,track_no,Ascii_Name ASC")
                                .done();
                    }
                    mResult = queryResult;
                }
            }
        }

        return mResult;
    }

    /**
     * Calling this forces queryResult() to build the album query if it does not exist yet.
     */
    public Where where() {
        return queryResult().where();
    }

    public AlbumInfo setAlbumArtist(String artistStr) {
        // Null or empty input leaves the album-artist fields unchanged; the method returns this
        // either way, for chaining.
        if (TextUtils.isEmpty(artistStr)) {
            return this;
        }

        mAlbumArtistListStr = artistStr;
        // Unlike the constructor's artist parsing, there is no comma fallback here: only
        // Playlist.signSplit separates names.
        String[] artists = mAlbumArtistListStr.split(Playlist.signSplit);
        if (artists.length > 0) {
            mAlbumArtistList = Arrays.asList(artists);
        }

        return this;
    }

    public Album getAlbum() {
        return album;
    }

    public long getMmqShowLoadAt() {
        long result = mmqShowLoadAt;
        // When the album carries isAllMmq, the stored load time is ignored and 1 is returned
        // instead.
        if (album != null && album.isAllMmq != null) {
            result = 1L;
        }
        return result;
    }

    public boolean isMmqShow() {
        boolean showMmq = isMmqShow;
        // A non-null isAllMmq wins over setMmqShow(): 1 means show, and any other value means
        // hide.
        if (album != null && album.isAllMmq != null) {
            showMmq = album.isAllMmq == 1;
        }
        return showMmq;
    }

    public void setMmqShow(boolean mmqShow) {
        isMmqShow = mmqShow;
    }

    public void setMmqShowLoadAt(long mmqShowLoadAt) {
        this.mmqShowLoadAt = mmqShowLoadAt;
    }
}
