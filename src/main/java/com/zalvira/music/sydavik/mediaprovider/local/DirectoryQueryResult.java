/*
 * Read-only list of media entries for a directory query, filled in the background. loadFileAsync
 * asks FileIoManager for the listing on an io thread, either filtered or plain, then stores the
 * returned lists on the main thread. It then sets mLoaded under mLoadLock, wakes waiters and
 * notifies listeners. get builds a MediaFile from the combined "everything" list on first access
 * and caches it by position. The instance registers with FileIoManager when constructed, and
 * onModify triggers a fresh load. release cancels any load and unregisters.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.util.SparseArray;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.Observable;

import java.io.File;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class    DirectoryQueryResult<E extends IMediaInfo> extends QueryResult<E> {


    /**
     * The load in flight; it is disposed before a new load starts and on release, so only the
     * latest result is stored.
     */
    private Disposable disposable;

	/**
	 * mDirList and mFileList are returned by dirList() and fileList(); both are null until the
	 * first load succeeds.
	 */
	private List<File> mDirList  					= null;
	private List<File> mFileList 					= null;

    /**
     * Backs size() and get(); a list position here is the index callers use.
     */
    private List<File> mEverythingList 				= null;

	/**
	 * Cache of built entries keyed by position; it is cleared on every load result so entries from
	 * an older listing are not served at shifted indices.
	 */
	private SparseArray<E>  mFileInfos 				= new SparseArray<E>();

    /**
     * The same handle is registered, passed to the loaders and unregistered in release, so it must
     * not be replaced.
     */
    protected FileIoManager.IQueryClient mSelf      = new MyObject();

	public DirectoryQueryResult(Query query) {
		super(query);
        // Registration here keeps this result receiving onModify until release is called.
        FileIoManager.getInstance().registerClient(mSelf);
	}

	public class MyObject implements FileIoManager.IQueryClient{

        @Override
        public void onModify() {
            // mLoaded is cleared first so get returns null while the reload runs, then listeners
            // are told a change is starting.
            mLoaded = false;
            notifyChangedStart();
            loadFileAsync();
        }
    }
	/**
	 * Bounds come from size(), i.e. the everything list, not from the cache.
	 */
	private boolean checkIndex(int index) {
		int size = size();
		return (index >= 0 && index < size);
	}

	public boolean checkIfLoaded() {
		return mLoaded;
	}

	public void loadFileAsync() {

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The map step runs on an io thread; the result and error consumers run on the Android
        // main thread.
        disposable = Observable.just(mQuery)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Query, Map<String, List<File>>>() {
                    @Override
                    public Map<String, List<File>> apply(@NonNull Query query) throws Exception {

                        // The query must be a DirectoryQuery; any other type throws
                        // ClassCastException, which reaches the error consumer.
                        DirectoryQuery directoryQuery = (DirectoryQuery) query;

                        if (directoryQuery.filterMode()) {
                            return FileIoManager.getInstance().loadFileForFilterMode2(mSelf, directoryQuery);
                        }

                        return FileIoManager.getInstance().loadFileList2(mSelf, directoryQuery);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Map<String, List<File>>>() {
                    @Override
                    public void accept(@NonNull Map<String, List<File>> map) throws Exception {

                        // A key missing from the map leaves its list null; a null everything list
                        // makes size() return 0.
                        mDirList         			= map.get("dir_list");
                        mFileList        			= map.get("file_list");

                        mEverythingList 			= map.get("everything");

                        // The cache is emptied before mLoaded becomes true, so no reader sees old
                        // entries against the new list.
                        mFileInfos.clear();

                        // notifyAll under mLoadLock wakes any thread waiting on that lock for the
                        // load to finish.
                        synchronized (mLoadLock) {
                            mLoaded      			= true;
                            mLoadLock.notifyAll();
                        }

                        notifyChanged();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        HibyMusicSdk.printStackTrace(throwable);

                        // The error path also sets mLoaded so waiters are released; the lists keep
                        // whatever they held before.
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                        LogPlus.e("wtf ?! load file error : " + throwable.getMessage());
                    }
                });
	}

	public List<File> dirList() {
		return mDirList;
	}

	public List<File> fileList() {
		return mFileList;
	}

	@Override
	public boolean add(E object) {
		throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
	}

	@Override
	public void add(int location, E object) {
		throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
	}

	@Override
	public boolean addAll(Collection<? extends E> collection) {
		throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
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
	public E get(int location) {
		// Returns null before the first load completes or for an index outside the everything
		// list.
		if (!checkIfLoaded() || !checkIndex(location)) {
			LogPlus.e("not ready or index out of bound.");
			return null;
		}
		E info = null;
		try{
            // The cache is looked up only when location is below the number of cached entries.
            // Example: entries cached at 0 and 5 give a count of 2, so get(5) skips the lookup,
            // rebuilds the entry and overwrites key 5.
            if (mFileInfos.size() == 0 || location < 0 || location > mFileInfos.size() -1 ){
                info = null;
            }else {
                info = mFileInfos.get(location);
            }

            // Build and cache the media info on first access.
            if (info == null) {

                File 		file 		= mEverythingList.get(location);
                // Directories and files alike become a MediaFile over a LocalMediaPath of the
                // absolute path, tagged with the query's belongto().
                info      = (E) ((file.isDirectory()) ? new MediaFile(new LocalMediaPath(file.getAbsolutePath()),mQuery.belongto()) : new MediaFile(new LocalMediaPath(file.getAbsolutePath()),mQuery.belongto()));

                mFileInfos.put(location, info);
            }
            ((MediaInfoBase)info).attach(this, location);

        }catch ( Exception e){

            // Any exception is logged and the method returns whatever info held at that point,
            // possibly null.
            HibyMusicSdk.printStackTrace(e);

        }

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
	public Iterator<E> iterator() {
		return super.iterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return super.lastIndexOf(object);
	}

	@Override
	public ListIterator<E> listIterator() {
		return super.listIterator();
	}

	@Override
	public ListIterator<E> listIterator(int location) {
		return super.listIterator(location);
	}

	@Override
	public boolean remove(Object object) {
		return super.remove(object);
	}

	@Override
	public E remove(int location) {
		return super.remove(location);
	}

	@Override
	public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        try{
            mFileInfos.clear();

        }catch ( Exception e){

            HibyMusicSdk.printStackTrace(e);

        }
        // Unregistering stops onModify from starting further loads on a released result.
        FileIoManager.getInstance().unregisterClient(mSelf);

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
	public E set(int location, E object) {
		throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
	}

	@Override
	public int size() {
		// Zero until a load succeeds.
		return null == mEverythingList ? 0 : mEverythingList.size();
	}

	@Override
	public List<E> subList(int start, int end) {
		return super.subList(start, end);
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

	@Override
	public boolean addAll(int location, Collection<? extends E> collection) {
		return super.addAll(location, collection);
	}

    /**
     * Nothing is removed; the method always reports false.
     */
    @Override
    public boolean removeIf(Predicate<? super E> filter) {
        return false;
    }

    @Override
    public void replaceAll(UnaryOperator<E> operator) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public void sort(Comparator<? super E> c) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public void forEach(Consumer<? super E> action) {

    }

    /**
     * Streams and spliterators are refused, so callers read entries through size() and get().
     */
    @Override
    public Spliterator<E> spliterator() {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public Stream<E> stream() {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    @Override
    public Stream<E> parallelStream() {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }


}
