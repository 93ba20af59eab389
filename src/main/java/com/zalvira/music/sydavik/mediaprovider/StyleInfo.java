/*
 * Represents one style name within a provider, together with counts and lazily built lists of its
 * albums and tracks. albumList and audioList each run one provider query on their first call. Each
 * wraps the QueryResult in a MediaList and registers a listener that refreshes the matching count
 * when the result changes. audioList also forwards its change events to the listener given through
 * setChangedListener. clearCache releases both lists, so the next call queries again.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.io.Serializable;

public class StyleInfo extends MediaInfoBase implements IAudioCollection, Serializable
{
    /**
     * Receives only the audio list's events. It is read when each event fires, so it may be set
     * before or after audioList() is called. A null value means events are not forwarded.
     */
    private QueryResult.ChangedListener changedListener;
    /**
     * Stays 0 until the album query first reports onChanged. mAudioCount starts from the
     * constructor value instead.
     */
    protected int 						mAlbumCount;
    protected int 						mAudioCount;
    protected MediaList<AlbumInfo>      mAlbumList;
    protected MediaList<AudioInfo> 		mAudioList;
    protected String                    mName;

    static public final String COL_NAME = "Name";
    static public final String COL_AUDIO_COUNT = "Count";

    static public final String [] COLUMN_NAMES = new String [] {
        COL_NAME, COL_AUDIO_COUNT
    };

    static public final int COLUMN_NAME_INDEX = 1;
    static public final int COLUMN_AUDIO_COUNT_INDEX = 2;

    public StyleInfo (String name, int audioCount, IMediaProvider provider) {
        super(provider);
        mName       = name;
        mAudioCount = audioCount;
    }

    public int albumCount() {
        return mAlbumCount;
    }

    public MediaList<AlbumInfo> albumList() {
        if (mAlbumList == null) {
        	QueryResult<AlbumInfo> result;
        	// mProvider is cast to MediaProvider, so another IMediaProvider type throws
        	// ClassCastException. TelroTraProvider needs an exact Style match. Other providers use
        	// contains, which also matches albums whose Style text includes this name inside a
        	// longer value.
        	if(((MediaProvider)mProvider).myId().equals(TelroTraProvider.MY_ID)){
        		result = ((MediaProvider) mProvider).query(AlbumInfo.class).where().equalTo("Style", name()).done();
        	}else{
        		result = ((MediaProvider) mProvider).query(AlbumInfo.class).where().contains("Style", name()).done();
        	}
           // The album count is taken from size(), whereas the audio count below uses realSize().
           result.registerChangedListener(new QueryResult.ChangedListener<AlbumInfo>() {
                @Override
                public void onChanged(QueryResult<AlbumInfo> result) {
                    mAlbumCount = result.size();
                }

                @Override
                public void onChangedError(Throwable t) {

                }

                @Override
                public void onChangeStart(QueryResult<AlbumInfo> result) {

                }
            });
            mAlbumList = new MediaList<AlbumInfo>(result);
        }

        return mAlbumList;
    }

    public int audioCount() {
        return mAudioCount;
    }

    @Override
    public MediaList<AudioInfo> audioList() {
        if (mAudioList == null) {
            // Tracks always use an exact Style match, whichever provider this is, unlike albums.
            QueryResult<AudioInfo> result = ((MediaProvider)mProvider).query(AudioInfo.class).where().equalTo("Style", name()).done();
            result.registerChangedListener(new QueryResult.ChangedListener<AudioInfo>() {

                @Override
                public void onChangeStart(QueryResult<AudioInfo>  result) {
                    if (changedListener != null) {
                        changedListener.onChangeStart(result);
                    }
                }

                @Override
                public void onChanged(QueryResult<AudioInfo> result) {
                    // Replaces the count passed to the constructor once the query reports.
                    mAudioCount = result.realSize();
                    if (changedListener != null) {
                        changedListener.onChanged(result);
                    }
                }

                @Override
                public void onChangedError(Throwable t) {
                    if (changedListener != null) {
                        changedListener.onChangedError(t);
                    }
                }
            });
            mAudioList = new MediaList<AudioInfo>(result);
        }

        return mAudioList;
    }

    public void clearCache() {
		if (mAudioList != null) {
			// Each list is released before it is dropped, so any MediaList handed out earlier is
			// released too. The next call to albumList or audioList builds a new one.
			mAudioList.release();
			mAudioList = null;
		}
		if (mAlbumList != null) {
	           mAlbumList.release();
	           mAlbumList = null;
	       }
    }

    public boolean contains(AudioInfo audio) {
        if (audio == null || audio.belongto() == null) {
            return false;
        }

        // Matches require the same belongto and a style equal ignoring case, so "Rock" matches
        // "rock". A null name() throws NullPointerException here.
        return audio.belongto().equals(belongto()) && name().equalsIgnoreCase(audio.style());
    }

    public MediaList<AudioInfo> artistList() {
        return null;
    }

    public String name () {
        return mName;
    }

    public void setChangedListener(QueryResult.ChangedListener changedListener) {
        this.changedListener = changedListener;
    }
}
