/*
 * Read-only list of TelroTraAudioInfo entries for the path of a TelroTraDirectoryQuery.
 * loadAudioAsync handles only non-directory paths. A track file asks ContentProvider for its
 * tracks and renames each entry's playlist under the path's name in the callback. Any other file
 * becomes a single entry. Both routes call updateData, which sets mLoaded and wakes waiters on an
 * io thread and then notifies listeners on the main thread. get hands out cached entries attached
 * to their position.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class TelroTraDirectoryAudioQueryResult extends QueryResult<TelroTraAudioInfo> {
    private static final Logger	  logger          = Logger.getLogger(TelroTraDirectoryAudioQueryResult.class);

	/**
	 * Backs size() and get(); it is emptied and refilled on each load.
	 */
	private   List<TelroTraAudioInfo> mAudioInfo  			= new ArrayList<>();

	/**
	 * Null until loadAudioAsync runs; getFilePath and getCurMediaPath expose it.
	 */
	private   MediaPath               mMediaPath 			= null;

    /**
     * Set through setOffset and returned by offset(); nothing else in this class reads it.
     */
    private   int                     offset;


	public TelroTraDirectoryAudioQueryResult(Query query) {
		super(query);
	}

	private boolean checkIndex(int index) {
		int size = size();
		return (index >= 0 && index < size);
	}

	public void loadAudioAsync() {
		// The query must be a TelroTraDirectoryQuery, or the cast throws.
		mMediaPath	= ((TelroTraDirectoryQuery)mQuery).getPath();

		// For a directory path nothing is loaded and mLoaded is left unchanged.
		if (!mMediaPath.isDirectory()) {
			if (Util.checkIsTrackFile(mMediaPath.name())) {
				ContentProvider.getInstance().getFileTrackList(mMediaPath, new IContentProviderRealize.TrackInfoCallBack() {

					@Override
					public void callback(List<AudioInfo> tableTracks) {

						// The list is cleared inside the callback, so entries from an earlier load
						// are replaced only when new tracks arrive.
						mAudioInfo.clear();

						if (tableTracks != null) {
							for (AudioInfo audioInfo : tableTracks) {
								// The cast assumes the provider returns only TelroTraAudioInfo.
								// Any other type throws ClassCastException.
								TelroTraAudioInfo item = (TelroTraAudioInfo) audioInfo;

								// A null parent playlist name throws NullPointerException at
								// endsWith.
								String playlistName = item.getParentPlaylistName();

								// A backslash separator is added only when missing. Example: a
								// parent "Album" with path name "x" gives "Album\x", and a parent
								// "Album\" gives the same.
								if (!playlistName.endsWith("\\")) {
                                    playlistName += "\\";
                                }

								item.setPlaylistName(playlistName + mMediaPath.name());

                                mAudioInfo.add(item);

                            }
						}
						// Called even when tableTracks is null, so the result then loads empty.
						updateData();
					}
				});
			} else {
				mAudioInfo.clear();
				// A non-track file becomes one entry tied to the provider registered under
				// TelroTraProvider.MY_ID.
				MediaProvider myMediaProvider = MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID);
				mAudioInfo.add(new TelroTraAudioInfo(mMediaPath, myMediaProvider));
				updateData();
			}
		}
	}

	public void updateData() {
		// mLoaded is set and waiters are woken on an io thread before listeners are notified on
		// the main thread.
		Observable.just(mQuery).map(new Function<Query, Object>() {
            @Override
            public Object apply(Query o) throws Exception {

                synchronized (mLoadLock) {
                    mLoaded = true;
                    mLoadLock.notifyAll();
                }
                return new Object();

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        notifyChanged();
                    }
                });

    }

	@Override
	public boolean checkIfLoaded() {
		return mLoaded;
	}



	public String getFilePath() {
		// Returns the fixed prefix followed by the path, or the prefix alone before any load.
		return (null != mMediaPath) ? ( "2#0@[06]" + mMediaPath.path() ) : "2#0@[06]";
	}

	@Override
	public boolean add(TelroTraAudioInfo object) {
		throw (new UnsupportedOperationException(this.getClass().getName() + " can't be modified"));
	}

	@Override
	public void add(int location, TelroTraAudioInfo object) {
		throw (new UnsupportedOperationException(this.getClass().getName() + " can't be modified"));
	}

	@Override
	public boolean addAll(Collection<? extends TelroTraAudioInfo> collection) {
		throw (new UnsupportedOperationException(this.getClass().getName() + " can't be modified"));
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public boolean contains(Object object) {
		return super.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return super.containsAll(collection);
	}

	@Override
	public boolean equals(Object object) {
		return super.equals(object);
	}

	@Override
	public TelroTraAudioInfo get(int location) {
		// Returns null before loading finishes or for an index outside mAudioInfo.
		if (!checkIfLoaded() || !checkIndex(location)) {
			logger.warn("not ready or index out of bound.");
			return null;
		}

		TelroTraAudioInfo info = mAudioInfo.get(location);
		// Each access binds the entry to this result and its current position.
		info.attach(this, location);
		return info;
	}

	@Override
	public int indexOf(Object object) {
		return super.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	@Override
	public int lastIndexOf(Object object) {
		return super.lastIndexOf(object);
	}

	public MediaPath getCurMediaPath() {
		return mMediaPath;
	}

	public int offset() {
		return offset;
	}

	@Override
	public TelroTraAudioInfo remove(int location) {
		return super.remove(location);
	}

	@Override
	public boolean remove(Object object) {
		return super.remove(object);
	}

	@Override
	public void release() {
		
		// Only the entries are cleared; mLoaded keeps its value, and size() becomes 0, so get then
		// returns null.
		mAudioInfo.clear();
		
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return super.removeAll(collection);
	}

	@Override
	public void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return super.retainAll(collection);
	}

	@Override
	public TelroTraAudioInfo set(int location, TelroTraAudioInfo object) {
		throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
	}

	public void setOffset(int num) {
		offset = num;
	}

	@Override
	public int size() {
		return null == mAudioInfo ? 0 : mAudioInfo.size();
	}

	@Override
	public Object[] toArray() {
		return super.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return super.toArray(array);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public Where where() {
		return super.where();
	}

}
