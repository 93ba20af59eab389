/*
 * Read-only query result for audio from a cloud drive query, filled asynchronously. loadAudioAsync
 * calls AliyunpanManager.loadAudioInfo on an IO thread and keeps the returned MediaFileAudioInfo
 * when both its maps are present. It then marks the result loaded under mLoadLock, wakes waiting
 * threads and calls notifyChanged on the main thread. size, get and the file-position lookups read
 * that stored MediaFileAudioInfo rather than the inherited list storage, so they give 0, null or
 * -1 until a load succeeds. add, addAll(Collection) and set throw, while most other List methods
 * delegate to the superclass.
 */
package com.zalvira.music.sydavik.mediaprovider.aliyunpan;

import android.util.SparseArray;

import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class AliyunpanAudioQueryResult extends QueryResult<PathbaseAudioInfo> {

	/**
	 * Null until a load returns both maps. Only loadAudioAsync assigns it, and a later failed or
	 * partial load keeps the previous value.
	 */
	private MediaFileAudioInfo mAudioInfo;

	public AliyunpanAudioQueryResult(Query query) {
		super(query);
	}

	private boolean checkIndex(int index) {
		int size = size();
		return (index >= 0 && index < size);
	}

	@Override
	public boolean addAll(Collection<? extends PathbaseAudioInfo> collection) {
		throw new UnsupportedOperationException(getClass().getName() + " can't be modified");

	}

	@Override
	public boolean addAll(int location, Collection<? extends PathbaseAudioInfo> collection) {
		return super.addAll(location, collection);
	}

	public List<PathbaseAudioInfo> audioListAtPosition(int index) {
		if (mAudioInfo != null) {
			// mFile2Audio is keyed by file position. A missing key, missing maps or no loaded data
			// all give null.
			SparseArray<MediaFileAudioInfo.FileToAudioListInfo> array = mAudioInfo.mFile2Audio;
			if (array != null) {
				MediaFileAudioInfo.FileToAudioListInfo findInfo = array.get(index);
				return findInfo == null ? null : findInfo.mFile2Audio;
			}

			return null;
		}

		return null;
	}

	@Override
	public boolean checkIfLoaded() {
		// mLoaded turns true after a load finishes, whether it succeeded or failed, so true does
		// not mean data is present.
		return mLoaded;
	}

	/**
	 * Empty: release frees nothing and keeps the loaded data.
	 */
	@Override
	public void release() {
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
	public int hashCode() {
		return super.hashCode();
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
	public Iterator<PathbaseAudioInfo> iterator() {
		return super.iterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return super.lastIndexOf(object);
	}

	@Override
	public ListIterator<PathbaseAudioInfo> listIterator() {
		return super.listIterator();
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return super.removeAll(collection);
	}

	@Override
	public void removeRange(int start, int end) {
		super.removeRange(start, end);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return super.retainAll(collection);
	}

	@Override
	public int size() {
		// Counts the entries of mIndex2Audio, so the size is 0 before a load, after a failed load,
		// and regardless of anything in the superclass storage.
		if (mAudioInfo != null) {
			SparseArray<PathbaseAudioInfo> array = mAudioInfo.mIndex2Audio;
			if (array != null) {
				return array.size();
			}

			return 0;
		}

		return 0;
	}

	@Override
	public List<PathbaseAudioInfo> subList(int start, int end) {
		return super.subList(start, end);
	}

	@Override
	public Object[] toArray() {
		return super.toArray();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public Where where() {
		return super.where();
	}

	@Override
	public PathbaseAudioInfo get(int location) {
		// Returns null instead of throwing when not loaded or out of range, e.g. with size 5,
		// get(5) gives null.
		if (checkIfLoaded()==false||!checkIndex(location)) {
			return null;
		}

		PathbaseAudioInfo info = mAudioInfo.mIndex2Audio.get(location);
		// Every get attaches this result and the position to the item before returning it.
		info.attach(this, location);
		return info;
	}

	@Override
	public ListIterator<PathbaseAudioInfo> listIterator(final int location) {
		return super.listIterator(location);
	}

	@Override
	public boolean remove(Object object) {
		return super.remove(object);
	}

	@SuppressWarnings("hiding")
	@Override
	public PathbaseAudioInfo set(int index, PathbaseAudioInfo object) {
		throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return super.toArray(array);
	}

	@Override
	public boolean add(PathbaseAudioInfo object) {
		throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
	}

	@Override
	public PathbaseAudioInfo remove(int index) {
		return super.remove(index);
	}

	@Override
	public void add(int index, PathbaseAudioInfo element) {
		throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
	}

	public int filePositionToAudioPosition(int index) {
		if (mAudioInfo != null) {
			SparseArray<MediaFileAudioInfo.FileToAudioListInfo> array = mAudioInfo.mFile2Audio;
			if (array != null) {
				MediaFileAudioInfo.FileToAudioListInfo findInfo = array.get(index);
				// Gives -1 when no entry exists for the position. Only a missing
				// MediaFileAudioInfo or a missing map reaches the log line; a missing key returns
				// -1 without logging.
				return findInfo == null ? -1 : findInfo.index;
			}
		}
		LogPlus.e("tag-n filePositionToAudioPosition failed.");
		return -1;
	}


	public void loadAudioAsync() {
		Observable.just(mQuery)
				.map(new Function<Query, MediaFileAudioInfo>() {
					@Override
					public MediaFileAudioInfo apply(@NonNull Query query) throws Exception {
						// Runs on the IO scheduler. mQuery must be an AliyunpanQuery, and a failed
						// cast or a null info lands in the error consumer below.
						MediaFileAudioInfo info = AliyunpanManager.getInstance().loadAudioInfo((AliyunpanQuery) query);

						// An info missing either map is not stored, but the result is still marked
						// loaded and listeners are still notified.
						if (null != info.mIndex2Audio && null != info.mFile2Audio) {
							mAudioInfo = info;
						}

						// Waiters on mLoadLock are released on the IO thread, before notifyChanged
						// runs on the main thread.
						synchronized (mLoadLock) {
							mLoaded = true;
							mLoadLock.notifyAll();
						}

						return info;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<MediaFileAudioInfo>() {
					@Override
					public void accept(@NonNull MediaFileAudioInfo info) throws Exception {
						notifyChanged();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						LogPlus.e("tag-n loadAudioAsync failed.");
						// A failure still marks the result loaded and wakes waiters, so no thread
						// blocks forever on mLoadLock. Listeners are notified with whatever data
						// was held before.
						synchronized (mLoadLock) {
							mLoaded = true;
							mLoadLock.notifyAll();
						}
						notifyChanged();
					}
				});
	}

}
