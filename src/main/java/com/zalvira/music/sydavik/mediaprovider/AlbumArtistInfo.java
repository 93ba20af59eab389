/*
 * Represents one album artist in a media provider and lazily builds two live lists from provider
 * queries: the albums credited to that artist, and the artist's tracks ordered by disk, track and
 * name. Each list is built on first request and then cached. A change listener on its query
 * refreshes the matching count field. clearCache() releases both lists so the next request queries
 * again, and contains() tests whether a given track belongs to this artist in the same provider.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.io.Serializable;

/**
 * 专辑艺人
 */
public class AlbumArtistInfo extends MediaInfoBase implements IAudioCollection, Serializable {

    public static final String COL_NAME = "Name";
    public static final String COL_AUDIO_COUNT = "Count";

    public static final String[] COLUMN_NAMES = {
            COL_NAME,
            COL_AUDIO_COUNT
    };

    /**
     * Indexes are one-based: COL_NAME sits at position 0 of COLUMN_NAMES but its index is 1, and
     * COL_AUDIO_COUNT at position 1 has index 2.
     */
    public static final int COLUMN_NAME_INDEX = 1;
    public static final int COLUMN_AUDIO_COUNT_INDEX = 2;

    protected String mName;
    protected int mAudioCount;
    /**
     * Stays 0 until albumList() has been called and its query reports a change.
     */
    protected int mAlbumCount;
    protected MediaList<AlbumInfo> mAlbumList;
    protected MediaList<AudioInfo> mAudioList;

    /**
     * audioCount only seeds mAudioCount; once audioList() is built, its query's realSize()
     * replaces it on each reported change.
     */
    public AlbumArtistInfo(String name, int audioCount, IMediaProvider provider) {
        super(provider);

        mName = name;
        mAudioCount = audioCount;
    }

    public int albumCount() {
        return mAlbumCount;
    }

    public MediaList<AlbumInfo> albumList() {
        if (mAlbumList == null) {
            // Built only while mAlbumList is null, so repeated calls share one list until
            // clearCache() drops it.
            QueryResult queryResult;
            MediaProvider provider = (MediaProvider)mProvider;
            // TelroTra matches the album artist exactly. Other providers use contains, so an album
            // whose album-artist field lists this name among others also matches.
            if(provider.myId().equals(TelroTraProvider.MY_ID)){
                queryResult = provider.query(AlbumInfo.class).where()
                        .equalTo("AlbumArtist", name())
                        .done();
            }else {
                queryResult = provider.query(AlbumInfo.class).where()
                        .contains("AlbumArtist", name())
                        .done();
            }
            // The listener keeps albumCount() in step with the live result; errors and change
            // starts are ignored.
            queryResult.registerChangedListener(new QueryResult.ChangedListener<AlbumInfo>() {
                @Override
                public void onChanged(QueryResult<AlbumInfo> result) {
                    mAlbumCount = result.size();
                }

                @Override
                public void onChangedError(Throwable error) {
                }

                @Override
                public void onChangeStart(QueryResult<AlbumInfo> result) {

                }
            });
            mAlbumList = new MediaList<AlbumInfo>(queryResult);
        }

        return mAlbumList;
    }

    public int audioCount() {
        return mAudioCount;
    }

    @Override
    public MediaList<AudioInfo> audioList() {
        if (mAudioList == null) {
            // Unlike albumList(), tracks always match the album artist exactly and are always
            // sorted, whichever provider this is.
            QueryResult queryResult = ((MediaProvider)mProvider).query(AudioInfo.class).where()
                                                                                       .equalTo("AlbumArtist", name())
                                                                                      .orderBy("disk_no,track_no,Ascii_Name ASC")
                                                                                       .done();
            queryResult.registerChangedListener(new QueryResult.ChangedListener<AudioInfo>() {
                @Override
                public void onChanged(QueryResult<AudioInfo> result) {
                    mAudioCount = result.realSize();
                }

                @Override
                public void onChangedError(Throwable error) {
                }

                @Override
                public void onChangeStart(QueryResult<AudioInfo> result) {

                }
            });
            mAudioList = new MediaList<AudioInfo>(queryResult);
        }

        return mAudioList;
    }

    public void clearCache() {

        // Each list is read into a local, released, and then its field is nulled, so the next
        // albumList() or audioList() call runs a fresh query.
        MediaList<AudioInfo> audioList = mAudioList;
        if (audioList != null) {
            audioList.release();
            mAudioList = null;
        }

        MediaList<AlbumInfo> albumList = mAlbumList;
        if (albumList != null) {
            albumList.release();
            mAlbumList = null;
        }
    }

    public boolean contains(AudioInfo audio) {
        // A null track, or one with no owning provider, is never a member.
        if (audio != null && audio.belongto() != null) {
            // Membership needs the same provider by equals() and an album-artist tag equal to the
            // name ignoring case, so "abc" matches a track tagged "ABC".
            if (audio.belongto().equals(belongto()) && name().equalsIgnoreCase(audio.albumArtist())) {
                return true;
            }
        }

        return false;
    }

    public String name() {
        return mName;
    }

    /**
     * Always returns null; no cover is looked up for an album artist.
     */
    public String coverUri() {
        return null;
    }
}
