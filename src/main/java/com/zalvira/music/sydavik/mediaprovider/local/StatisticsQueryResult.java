/*
 * Holds a list of playlists loaded off the main thread. loadAsync() marks a load in progress and
 * runs an RxJava chain: it builds the list on the io scheduler and hands it to the Android main
 * thread, where loadComplete() stores it, sets mLoaded, wakes threads waiting on mLoadLock and
 * notifies listeners. size() and get() start a load through checkIfLoaded() and report 0 or null
 * until one has finished. Adding and setting throw UnsupportedOperationException. Removing takes
 * the playlist out of the list, calls delete() on it and reports a DeleteEvent. modCount is shared
 * with the Itr and ListItr iterators so they fail fast after a removal or clear().
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.sort.ISortUtil;
import com.zalvira.music.sydavik.sort.SortPolicyManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import io.reactivex.annotations.NonNull;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class StatisticsQueryResult extends QueryResult<Playlist> {

	/**
	 * Log lines from this class appear under PlaylistQueryResult's logger name.
	 */
	private static final Logger logger = Logger.getLogger(PlaylistQueryResult.class);
	/**
	 * Replaced by a fresh list each time a load completes, and set to null by release().
	 */
	protected List<Playlist> mPlaylist = new ArrayList<>();
	/**
	 * When true at the end of a load, loadComplete() starts another load; loadAsync() and clear()
	 * reset it.
	 */
	protected boolean mPendingLoadRequest = false;
	/**
	 * Set by loadAsync() and cleared by loadComplete(), so loadAsync() does nothing while a load
	 * is in flight.
	 */
	protected boolean mBackgroundLoading = false;

	public StatisticsQueryResult(Query query) {
		super(query);
	}

	/**
	 * The flags are set before notifyAll(), so threads woken on mLoadLock see mLoaded as true.
	 * Listeners are then told of the change before any queued reload starts.
	 */
	private void loadComplete() {
		mBackgroundLoading = false;
		mLoaded = true;
		synchronized (mLoadLock) {
			mLoadLock.notifyAll();
		}
		notifyChanged();

		if (mPendingLoadRequest) {
			logger.info("reload because of mPendingLoadRequest is true");
			loadAsync();
		}
	}

	/**
	 * With no playlist name, returns every persisted playlist except the favourites playlist and
	 * three built-in lists, one of them the statistics list. With a name, returns a one-element
	 * list holding that playlist. Both results are then sorted by name.
	 */
	private List<Playlist> loadPlaylist(PlaylistQuery query) {
		List<Playlist> playlist = new ArrayList<>();
		String onePlaylistName = query.playlistNameThatYourWantToQueryFor();
		if (onePlaylistName == null) {
			playlist = Playlist.getAllPersist();
			// Removal goes through the iterator so the list can shrink during the walk without a
			// ConcurrentModificationException.
			Iterator<Playlist> iterator = playlist.iterator();
			String playlistName = Playlist.getFavPlaylistName();
			// Leave out the favourites and the built-in playlists
			while (iterator.hasNext()) {
				Playlist playlist1 = iterator.next();
				if (playlist1.name().equals(playlistName) || playlist1.name().equals("|.JiShiHouBo.|")
						|| playlist1.name().equals("|.RecentlyPlaylist.|")
						||playlist1.name().equals(StatisticsPlayList.MY_NAME)) {
					iterator.remove();
				}
			}
		} else {
			playlist.add(Playlist.get(onePlaylistName));
		}
		// Only the names are compared, and the current sort policy decides their order.
		final ISortUtil sortPolicyUtil = SortPolicyManager.getInstance().getSortPolicyUtil();
		Collections.sort(playlist, new Comparator<Playlist>() {
			@Override
			public int compare(Playlist o1, Playlist o2) {
				return sortPolicyUtil.compare(o1.name(), o2.name());
			}
		});

		return playlist;

	}

	@Override
	public boolean addAll(int index, Collection<? extends Playlist> collection) {
		throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
	}

	/**
	 * A load is delivered later on the main thread, so a first call starts it and returns false.
	 * Calls return true only once loadComplete() has run.
	 */
	@Override
	public boolean checkIfLoaded() {
		if (!mLoaded) {
			loadAsync();
		}
		return mLoaded;
	}

	/**
	 * Clearing mLoaded makes the next size() or get() reload the list. Bumping modCount makes any
	 * open iterator fail on its next step.
	 */
	@Override
	public void clear() {
		mLoaded = false;
		mPlaylist.clear();
		modCount++;
		mPendingLoadRequest = false;
	}

	@Override
	public boolean contains(Object object) {
		throw new UnsupportedOperationException(getClass().getName() + " don't support contains");
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return mPlaylist.containsAll(collection);
	}

	@Override
	public boolean deleteAll(List<Integer> collection) {

		DeleteEvent.startBatchMode();
		int deleteItemNum = 0;
		for (Object object : collection) {
			int index = (int) object;
			boolean deleteResult = delete(index) != null;
			if (deleteResult) {
				deleteItemNum += 1;
			}

		}
		DeleteEvent.stopBatchMode();
		DeleteEvent.setDeleteEnd(ComeFrom.Playlist, deleteItemNum, deleteItemNum == collection.size());
		return true;
	}


	@Override
	public int indexOf(Object object) {
		if (object == null || !(object instanceof Playlist)) {
			return -1;
		}
		for (int i = 0; i < size(); i++) {
			if (object == mPlaylist.get(i)) {
				((MediaInfoBase) object).setIndex(i);
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean isEmpty() {
		if (!mLoaded) {
			return true;
		}
		return mPlaylist.isEmpty();
	}


	@Override
	public Iterator<Playlist> iterator() {
		return new Itr();
	}

	/**
	 * A fail-fast iterator: every step compares expectedModCount with the result's modCount.
	 * hasNext() reads mPlaylist directly, so it never starts a load. next() goes through get(),
	 * which attaches this result to each playlist it returns.
	 */
	public class Itr implements Iterator<Playlist> {
		/**
		 * Index of element to be returned by subsequent call to next.
		 */
		int cursor;

		/**
		 * Index of element returned by most recent call to next or previous. Reset to -1 if this element is deleted by a call to remove.
		 */
		int lastRet = -1;

		/**
		 * The modCount value that the iterator believes that the backing List should have. If this expectation is violated, the iterator has detected concurrent
		 * modification.
		 */
		int expectedModCount = modCount;

		private Itr() {
		}

		public final void checkForComodification() {
			if (modCount != expectedModCount) {
				throw new ConcurrentModificationException();
			}
		}

		public boolean hasNext() {
			return cursor != mPlaylist.size();
		}

		public Playlist next() {
			checkForComodification();
			int i = cursor;
			if (i >= mPlaylist.size()) {
				throw new NoSuchElementException();
			}
			if (i >= mPlaylist.size()) {
				throw new ConcurrentModificationException();
			}
			cursor = i + 1;
			return get(lastRet = i);
		}

		/**
		 * The outer remove() also deletes the playlist. Moving cursor back to lastRet keeps the
		 * element that shifted into that slot from being skipped. Resyncing expectedModCount keeps
		 * this iterator usable after its own removal.
		 */
		public void remove() {
			if (lastRet < 0) {
				throw new IllegalStateException();
			}
			checkForComodification();

			try {
				StatisticsQueryResult.this.remove(lastRet);
				cursor = lastRet;
				lastRet = -1;
				expectedModCount = modCount;
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}
	}

	/**
	 * Adds backward movement on top of Itr. set() and add() call outer methods that throw
	 * UnsupportedOperationException.
	 */
	public class ListItr extends Itr implements ListIterator<Playlist> {
		public ListItr(int index) {
			super();
			cursor = index;
		}

		public boolean hasPrevious() {
			return cursor != 0;
		}

		public int nextIndex() {
			return cursor;
		}

		public int previousIndex() {
			return cursor - 1;
		}

		public Playlist previous() {
			checkForComodification();
			int i = cursor - 1;
			if (i < 0) {
				throw new NoSuchElementException();
			}
			if (i >= mPlaylist.size()) {
				throw new ConcurrentModificationException();
			}
			cursor = i;
			return get(lastRet = i);
		}

		public void set(Playlist e) {
			if (lastRet < 0) {
				throw new IllegalStateException();
			}
			checkForComodification();

			try {
				StatisticsQueryResult.this.set(lastRet, e);
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}

		public void add(Playlist e) {
			checkForComodification();

			try {
				int i = cursor;
				StatisticsQueryResult.this.add(i, e);
				cursor = i + 1;
				lastRet = -1;
				expectedModCount = modCount;
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}
	}

	@Override
	public ListIterator<Playlist> listIterator() {
		return new ListItr(0);
	}

	/**
	 * The in-flight check is made before taking mLoadLock. Inside the lock, any pending request is
	 * cleared because this load covers it.
	 */
	public void loadAsync() {
		if (mBackgroundLoading) {
			return;
		}
		synchronized (mLoadLock) {
			mPendingLoadRequest = false;
			mBackgroundLoading = true;
			loadPlaylist();
		}
	}

	@Override
	public void release() {
		mPlaylist.clear();
		mPlaylist = null;
	}

	@Override
	public boolean removeAll(List<Integer> collection) {
		DeleteEvent.startBatchMode();
		int deleteItemNum = 0;
		for (Object object : collection) {
			int index = (int) object;
			boolean deleteResult = remove(index) != null;
			if (deleteResult) {
				deleteItemNum += 1;
			}

		}
		DeleteEvent.stopBatchMode();
		DeleteEvent.setDeleteEnd(ComeFrom.Playlist, deleteItemNum, deleteItemNum == collection.size());
		return true;
	}

	@Override
	public void removeRange(int fromIndex, int toIndex) {
		if (fromIndex >= toIndex) {
			return;
		}

		if (fromIndex < 0 || toIndex > size()) {
			return;
		}

		for (int i = fromIndex; i < toIndex; i++) {
			remove(fromIndex);
		}
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return mPlaylist.retainAll(collection);
	}

	@Override
	public int size() {
		if (!checkIfLoaded()) {
			return 0;
		}
		return mPlaylist.size();
	}

	@Override
	public List<Playlist> subList(int start, int end) {
		throw new UnsupportedOperationException(getClass().getName() + " don't support subList");
	}

	@Override
	public Object[] toArray() {
		return mPlaylist.toArray();
	}


	@Override
	public boolean addAll(Collection<? extends Playlist> collection) {
		throw new UnsupportedOperationException(getClass().getName() + " don't support addAll");
	}

	@Override
	public boolean delete(Object object) {
		int index = indexOf(object);
		return delete(index) != null;
	}

	@Override
	public Playlist get(int location) {
		if (!checkIfLoaded()) {
			return null;
		}
		Playlist playlist = mPlaylist.get(location);
		playlist.attach(this);
		return playlist;
	}

	@Override
	public ListIterator<Playlist> listIterator(int location) {
		if (location < 0 || location > mPlaylist.size()) {
			throw new IndexOutOfBoundsException("Index: " + location);
		}
		return new ListItr(location);
	}

	@Override
	public Playlist remove(int location) {
		Playlist playlist = null;
		System.out.println("tag-d debug 1-18 PlaylistQueryResult start delete");
		if (location < 0) {
			logger.error("invalid index: " + location);
		} else {
			playlist = mPlaylist.remove(location);
			if (playlist != null) {
				playlist.delete();
				modCount++;
			}
		}
		System.out.println("tag-d debug 1-18 PlaylistQueryResult list delete finsh !");
		DeleteEvent.setDeleteEnd(ComeFrom.Playlist, 1, playlist != null);
		return playlist;
	}

	@Override
	public Playlist set(int location, Playlist object) {
		throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return mPlaylist.toArray(array);
	}

	@Override
	public boolean add(Playlist object) {
		throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
	}

	@Override
	public Playlist delete(int index) {
		return remove(index);
	}

	@Override
	public void add(int location, Playlist object) {
		throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		for (Object object : collection) {
			remove(object);
		}
		return true;
	}

	@Override
	public boolean remove(Object object) {
		if (!(object instanceof MediaInfoBase)) {
			return false;
		}
		int index = indexOf(object);
		return remove(index) != null;
	}


	/**
	 * mQuery must be a PlaylistQuery for the cast in map() to succeed. The list is built on an io
	 * thread and delivered on the main thread.
	 */
	private void loadPlaylist() {
		Observable.just(mQuery)
				.map(new Function<Query, List<Playlist>>() {
					@Override
					public List<Playlist> apply(@NonNull Query query) throws Exception {
						logger.debug("loading artist in thread1..." + Thread.currentThread().getName());
						return loadPlaylist((PlaylistQuery) query);
					}
				}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Playlist>>() {
					@Override
					public void accept(@NonNull List<Playlist> playlistList) throws Exception {
						logger.debug("load playlist list complete. Accept in thread..." + Thread.currentThread().getName());
						// The new list is stored before loadComplete(), so waiters and listeners
						// see the fresh data.
						mPlaylist = playlistList;
						loadComplete();
					}
				});
	}
}
