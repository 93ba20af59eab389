/*
 * Exposes the user's playlists as a read-only List that loads lazily. The first size or get call
 * starts loadAsync, which builds the list on an RxJava io thread and swaps it in on the Android
 * main thread. loadComplete then wakes waiters on mLoadLock and notifies listeners. Until that
 * happens, size reports 0, get returns null and isEmpty reports true. Adding or setting items
 * throws. remove, delete and their batch forms also delete the playlist itself, and each
 * successful removal or clear bumps modCount so Itr and ListItr fail fast.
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

public class PlaylistQueryResult extends QueryResult<Playlist>{
    private static final Logger logger = Logger.getLogger(PlaylistQueryResult.class);

    /**
     * Backing list, replaced wholesale by the loader callback. release sets it to null, after
     * which no member that reads it may be called.
     */
    protected List<Playlist> mPlaylist = new ArrayList<>();
    /**
     * When true at the end of a load, loadComplete starts another load; loadAsync and clear reset
     * it.
     */
    protected boolean mPendingLoadRequest = false;
    /**
     * Prevents overlapping loads: loadAsync returns early while it is true, and loadComplete
     * resets it.
     */
    protected boolean mBackgroundLoading = false;
    public PlaylistQueryResult(Query query) {
        super(query);
    }

    /**
     * Runs on the main thread as the loader's subscriber. The flags are set before notifyAll so a
     * thread woken on mLoadLock sees mLoaded true. The pending check comes last so a reload starts
     * only after listeners have seen the finished list.
     */
    private void loadComplete(){
        mBackgroundLoading = false;
        mLoaded = true;
        synchronized(mLoadLock) {
            mLoadLock.notifyAll();
        }
        notifyChanged();
        if (mPendingLoadRequest) {
            logger.info("reload because of mPendingLoadRequest is true");
            loadAsync();
        }
    }

    /**
     * Runs on an io thread. With no name in the query, it takes every persisted playlist and drops
     * the favourites list and the named system lists, including RecentlyPlaylist.MY_NAME. With a
     * name, it returns just that playlist. The result is sorted by name with the sort policy read
     * at load time, so a policy change only shows after the next load.
     */
    private List<Playlist> loadPlaylist(PlaylistQuery query){
        List<Playlist> playlist = new ArrayList<>();
        String pathThatYouWantQueryFor = query.playlistNameThatYourWantToQueryFor();
        if (pathThatYouWantQueryFor == null) {
            playlist = Playlist.getAllPersist();
            Iterator<Playlist> iterator = playlist.iterator();
            String favName = Playlist.getFavPlaylistName();
            while (iterator.hasNext()) {
                Playlist item = iterator.next();

                //去掉最爱列表
                if (item.name().equals(favName)) {
                    // Removing through the iterator keeps the walk valid while the list shrinks.
                    iterator.remove();
                    continue;
                }
                if (item.name().equals("|.JiShiHouBo.|")) {
                    iterator.remove();
                    continue;
                }
                //最近播放列表
                if (item.name().equals("|.RecentlyPlaylist.|")) {
                    iterator.remove();
                    continue;
                }
                //music统计背景播放列表
                if (item.name().equals("|.StatisticsPlayList.|")) {
                    iterator.remove();
                    continue;
                }
                //移除新碟上架
                if (item.name().equals("RecentAddFile")) {
                    iterator.remove();
                }
            }
        } else {
            playlist.add(Playlist.get(pathThatYouWantQueryFor));
        }
        ISortUtil iSortUtil = SortPolicyManager.getInstance().getSortPolicyUtil();
        Collections.sort(playlist,new Comparator<Playlist>() {
            @Override
            public int compare(Playlist lhs, Playlist rhs) {
                return iSortUtil.compare(lhs.name(),rhs.name());
            }
        });

        return playlist;
    }

    @Override
    public boolean addAll(int location, Collection<? extends Playlist> collection) {
        throw new UnsupportedOperationException(this.getClass().getName()+" can't be modified");
    }

    @Override
    public boolean checkIfLoaded() {
        if(!mLoaded){
            loadAsync();
        }
        return mLoaded;
    }

    @Override
    public void clear() {
        mLoaded = false;
        mPlaylist.clear();
        ++modCount;
        mPendingLoadRequest = false;
    }

    @Override
    public boolean contains(Object object) {
        throw new UnsupportedOperationException(this.getClass().getName()+" don't support contains");
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mPlaylist.containsAll(collection);
    }

    @Override
    public boolean deleteAll(List<Integer> list) {
        DeleteEvent.startBatchMode();
        Collections.sort(list, Collections.reverseOrder());
        int deletedCount = 0;
        boolean result = true;
        for(Integer index:list){
            // Goes through remove(int), which also posts its own single-item delete-end event.
            Playlist object = delete(index.intValue());
            if(object!=null){
                ++deletedCount;
            }
        }
        DeleteEvent.stopBatchMode();
        // A negative or out-of-range index yields null from delete, so the count falls short and
        // the reported result is false.
        if(deletedCount==list.size()){
            result = true;
        }else{
            result = false;
        }
        DeleteEvent.setDeleteEnd(ComeFrom.Playlist,deletedCount,result);

        return true;
    }

    @Override
    public int indexOf(Object object) {
        if(object!=null && object instanceof Playlist){
            for(int index = 0;index<size();index++){
                if(object==mPlaylist.get(index) ){
                    ((MediaInfoBase)object).setIndex(index);
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        if(!mLoaded){
            return true;
        }

        return mPlaylist.isEmpty();
    }

    @Override
    public Iterator<Playlist> iterator() {
        return new Itr();
    }

    @Override
    public int lastIndexOf(Object object) {
        int result = -1;
        if(object!=null && object instanceof MediaInfoBase){

            for(int index = 0;index<size();index++){
                if(object==mPlaylist.get(index) ){
                    ((MediaInfoBase)object).setIndex(index);
                    result =  index;
                }
            }

        }
        return result;
    }

    @Override
    public ListIterator<Playlist> listIterator() {
        return new ListItr(0);
    }

    /**
     * The busy check happens before taking mLoadLock. The lock only brackets the flag updates and
     * the subscription, since the work itself runs later on an io thread.
     */
    public void loadAsync() {
        if(mBackgroundLoading) {
            return;
        }
        synchronized(mLoadLock) {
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
    public boolean removeAll(List<Integer> list) {
        DeleteEvent.startBatchMode();
        Collections.sort(list, Collections.reverseOrder());
        int deletedCount = 0;
        boolean result = true;
        for(Integer index:list){
            Playlist object = remove(index.intValue());
            if(object!=null){
                ++deletedCount;
            }
        }
        DeleteEvent.stopBatchMode();
        if(deletedCount==list.size()){
            result = true;
        }else{
            result = false;
        }
        DeleteEvent.setDeleteEnd(ComeFrom.Playlist,deletedCount,result);

        return true;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        if(fromIndex >= toIndex){
            return;
        }

        if (fromIndex >= 0 && toIndex < size()) {
            int d = fromIndex;
            while (d < toIndex) {
                remove(fromIndex);
                ++d;
            }
        }
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mPlaylist.retainAll(collection);
    }

    @Override
    public int size() {
        if(!checkIfLoaded()){
            return 0;
        }
        return mPlaylist.size();
    }

    @Override
    public List<Playlist> subList(int start, int end) {
        throw new UnsupportedOperationException(this.getClass().getName()+" don't support subList");
    }

    @Override
    public Object[] toArray() {
        return mPlaylist.toArray();
    }


    @Override
    public boolean addAll(Collection<? extends Playlist> collection) {
        throw new UnsupportedOperationException(this.getClass().getName()+" don't support addAll");
    }

    @Override
    public boolean delete(Object object) {
        int index = this.indexOf(object);
        return this.delete(index)!=null;
    }

    @Override
    public Playlist get(int location) {
        if(!checkIfLoaded()){
            return null;
        }
        Playlist playlist = mPlaylist.get(location);
        playlist.attach(this);
        return playlist;
    }

    @Override
    public ListIterator<Playlist> listIterator(int location) {
        if(location>=0 && location <= mPlaylist.size()){
            return new ListItr(location);
        }
        throw new IndexOutOfBoundsException("Index: " + location);
    }

    /**
     * Taking an item out of the list also deletes the playlist through its delete. A negative
     * index is logged and yields null. Any exception, including an out-of-range index, is caught
     * and printed, so the caller only sees null. A delete-end event is always sent, marked as
     * success when the result is non-null.
     */
    @Override
    public Playlist remove(int location) {
        Playlist playlist = null;

        System.out.println("tag-d debug 1-18 PlaylistQueryResult start delete");
        if(location<0){

            logger.error("invalid index: "+location);
        }else{
            try {


                playlist = mPlaylist.remove(location);
                if (playlist!=null) {
                    // The playlist leaves the list before its own delete runs; modCount moves only
                    // when something was removed.
                    playlist.delete();
                    ++modCount;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        System.out.println("tag-d debug 1-18 PlaylistQueryResult list delete finsh !");
        DeleteEvent.setDeleteEnd(ComeFrom.Playlist,1,(playlist!=null));
        return playlist;
    }

    @Override
    public Playlist set(int location, Playlist object) {
        throw new UnsupportedOperationException(this.getClass().getName()+" can't be modified");
    }

    @Override
    public <T> T[] toArray(T[] array) {

        return mPlaylist.toArray(array);
    }

    @Override
    public boolean add(Playlist object) {
        throw new UnsupportedOperationException(this.getClass().getName()+" can't be modified");

    }

    @Override
    public Playlist delete(int location) {
        return remove(location);
    }

    @Override
    public void add(int location, Playlist object) {
        throw new UnsupportedOperationException(this.getClass().getName()+" can't be modified");
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        for(Object item:collection){
            this.remove(item);
        }

        return true;
    }

    @Override
    public boolean remove(Object object) {
        if(!(object instanceof MediaInfoBase)){
            return false;
        }
        return remove(indexOf(object)) != null;
    }

    private void loadPlaylist() {
        // map runs the name-based loader on Schedulers.io, and the consumer runs on the Android
        // main thread.
        Observable.just(mQuery).map(new Function<Query, List<Playlist>>() {
            @Override
            public List<Playlist> apply(@NonNull Query query) throws Exception {
                logger.debug("loading artist in thread..."+Thread.currentThread().getName());
                return loadPlaylist((PlaylistQuery)query);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Playlist>>() {
            @Override
            public void accept(@NonNull List<Playlist> playlistList) throws Exception {
                logger.debug("load playlist list complete. Accept in thread..." + Thread.currentThread().getName());
                // The whole list is replaced in one assignment on the main thread before
                // loadComplete runs.
                mPlaylist = playlistList;
                loadComplete();
            }
        });
    }

    /**
     * Fail-fast iterator: expectedModCount is captured at creation and compared with modCount on
     * each step. hasNext reads mPlaylist directly and starts no load. next goes through get, so
     * each playlist is attached.
     */
    public class Itr implements Iterator<Playlist> {
        int cursor;
        int lastRet = -1;
        int expectedModCount = modCount;

        private Itr() {}

        public final void checkForComodification() {
            if (modCount != expectedModCount){
                throw new ConcurrentModificationException();
            }
        }
        @Override
        public boolean hasNext() {
            return cursor != mPlaylist.size();
        }
        @Override
        public void remove() {
            if (lastRet < 0){
                throw new IllegalStateException();
            }
            checkForComodification();

            try {
                PlaylistQueryResult.this.remove(lastRet);
                cursor = lastRet;
                lastRet = -1;
                expectedModCount = modCount;
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }
        @Override
        public Playlist next() {
            checkForComodification();
            int i = cursor;
            if (i >= mPlaylist.size()){
                throw new NoSuchElementException();
            }
            if (i >= mPlaylist.size()){
                throw new ConcurrentModificationException();
            }
            cursor = i + 1;
            lastRet = i;
            return get(i);
        }
    }

    /**
     * Bidirectional Itr starting at a given cursor. Its add and set delegate to the outer add and
     * set, which throw UnsupportedOperationException.
     */
    public class ListItr extends Itr implements ListIterator<Playlist> {
        public ListItr(int location) {
            cursor = location;
        }
        @Override
        public boolean hasPrevious() {
            return cursor != 0;
        }

        @Override
        public int nextIndex() {
            return cursor;
        } @Override public int previousIndex() {
            return cursor - 1;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void add(Playlist object) {
            checkForComodification();
            try {
                int i = cursor;
                PlaylistQueryResult.this.add(i, object);
                cursor = i + 1;
                lastRet = -1;
                expectedModCount = modCount;
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }

        @Override
        public Playlist previous() {
            checkForComodification();
            int i = cursor - 1;
            if (i < 0){
                throw new NoSuchElementException();
            }
            if (i >= mPlaylist.size()){
                throw new ConcurrentModificationException();
            }
            cursor = i;
            lastRet = i;
            return get(i);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void set(Playlist object) {
            if (lastRet < 0){
                throw new IllegalStateException();
            }
            checkForComodification();
            try {
                PlaylistQueryResult.this.set(lastRet, object);
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }
    }
}
