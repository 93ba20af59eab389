/*
 * Presents a QueryResult of media items as a listenable, iterable list. Most reads and edits
 * forward to mResult, and several guard on null or ready() to return null, false or 0 instead of
 * touching a result that is absent or still loading. The list subscribes itself as the result's
 * ChangedListener in the constructor and relays each start, change and error event to its
 * registered OnChangedListener entries. update swaps in another result and can fire onChanged on
 * an io thread; stopSync, release and clearOnChangedListeners detach it. Paging calls act only on
 * a LocalQueryResult and otherwise do nothing or return 0.
 */
package com.zalvira.music.sydavik.medialist;

import io.reactivex.schedulers.Schedulers;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.local.LocalQueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import io.reactivex.annotations.NonNull;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;

public class MediaList<E extends IMediaInfo> implements QueryResult.ChangedListener<E> ,Iterable<E>{

    private static final Logger         logger = Logger.getLogger(MediaList.class);
    protected            QueryResult<E> mResult;

    /**
     * Registering here means events from the result reach listeners from construction on; a null
     * result skips registration.
     */
    public MediaList(QueryResult<E> result) {
        mResult = result;
        startSync();
    }
    public boolean ready() {
        return mResult.ready();
    }
    public QueryResult<E> myResult() {
        return mResult;
    }
    /**
     * Only the old result is unhooked; the new one sends no events to this list until startSync is
     * called. With isUpdateData true, listeners get onChanged (never onChangeStart)
     * asynchronously, so this method returns before they run.
     */
    public void update(QueryResult<E> result, boolean isUpdateData) {
        //内容变更以前，丢掉对原mResult的监听
        mResult.removeChangedListener(this);

        mResult = result;

        if (isUpdateData) {
            // Emits one item so that notifyChanged runs on the Schedulers.io() scheduler rather than on
            // the caller's thread.
            Observable.just(new Object())
                    .observeOn(Schedulers.io())
                    .doOnNext(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            logger.debug("MediaList notify on thread : " + Thread.currentThread().getName());
                            notifyChanged();
                        }
                    })
                    .subscribe();
        }

    }

    public void update(QueryResult<E> result) {
        update(result, true);

    }

    public int size() {
        return mResult.size();
    }

    /**
     * Answers null while the result is loading instead of delegating; out-of-range behaviour is
     * whatever QueryResult.get does.
     */
    public E get(int i) {
        if(!mResult.ready())
            return null;
        return mResult.get(i);
    }

    public Class<? extends IMediaInfo> getDataClass() {
        return mResult.getDataClass();
    }

    public boolean delete(E data) {
        if(mResult == null)
            return false;

        if(!mResult.ready())
            return false;
        return mResult.delete(data);
    }

    public boolean remove(E data) {
        if(mResult == null)
            return false;
        if(!mResult.ready()){
            return false;
        }
        return mResult.remove(data);
    }

    /**
     * Always returns 0, whatever the result removed, and skips the ready() check the single-item
     * edits make.
     */
    public int removeAll(List<E> datas) {
        if(mResult == null)
            return 0;
        mResult.removeAll(datas);
        return 0;
    }

    public int removeAllByIndex(List<Integer> indexes) {
        if(mResult == null)
            return 0;
        mResult.removeAll(indexes);
        return 0;
    }

    public int deleteAllByIndex(List<Integer> indexes) {
        if(mResult == null)
            return 0;
        mResult.deleteAll(indexes);
        return 0;
    }

    public int deleteAll(List<E> datas) {
        if(mResult == null)
            return 0;
        mResult.deleteAll(datas);
        return 0;
    }

    /**
     * Silently ignored when there is no result or it is not ready.
     */
    public void set(int position, E data) {
        if(mResult == null)
            return;
        if(!mResult.ready())
            return;
        mResult.set(position, data);
    }

    /**
     * Returns the removed element, or null when there is no result or it is still loading.
     */
    public E remove(int position) {
        if(mResult == null)
            return null;
        if(!mResult.ready())
            return null;
        return mResult.remove(position);
    }
    public E delete(int position) {
        if(mResult == null)
            return null;
        if(!mResult.ready())
            return null;
        return mResult.delete(position);
    }

    public boolean contains(E data) {
        return mResult.contains(data);
    }

    public int indexOf(String identity) {
        return mResult.indexOf(identity);
    }

    public int indexOf(Object item) {
        return mResult.indexOf(item);
    }

    public boolean getIsActive() {
        return mResult.getIsActive();
    }

    public void setIsActive(boolean isActive) {
        mResult.setIsActive(isActive);
    }

    public void waitForLoaded() throws InterruptedException {
        mResult.waitForLoaded();
    }

    public void clearAudioItems(){
        if(mResult instanceof LocalQueryResult){
            ((LocalQueryResult)mResult).clearAudioItems();
        }
    }

    /**
     * On other result types this does nothing, and the page getters below return 0.
     */
    public void loadAudioItems(int start,  int number){
        if(mResult instanceof LocalQueryResult){
            ((LocalQueryResult)mResult).loadAudioItem(start,number);
        }
    }
    public int getCurrentMinPage(){
        if(mResult instanceof LocalQueryResult){
            return ((LocalQueryResult)mResult).getCurrentMinPage();
        }
        return 0;
    }

    public int getCurrentMaxPage(){
        if(mResult instanceof LocalQueryResult){
            return ((LocalQueryResult)mResult).getCurrentMaxPage();
        }
        return 0;
    }

    /**
     * Only detaches from and releases the result; registered OnChangedListeners remain until
     * clearOnChangedListeners.
     */
    public void release() {
        if(mResult != null) {
            mResult.removeChangedListener(this);
            mResult.release();
        }
    }

    /**
     * Each call adds a new Listener wrapper, so registering the same callback twice delivers every
     * event twice. If the result is already ready, onChanged fires at once on the caller's thread
     * so the listener sees current data without waiting for a change.
     */
    public void registerOnChangedListener(OnChangedListener listener) {
        Listener callbackListener = new Listener(listener);
        mListenerList.add(callbackListener);
        if (mResult != null && mResult.ready()) {
            listener.onChanged(this);
        }
    }

    /**
     * Matches by reference and removes only the first wrapper found, so one call undoes one
     * registration.
     */
    public void removeOnChangedListener(OnChangedListener listener) {
        Iterator<Listener> it = mListenerList.iterator();
        while (it.hasNext()) {
            Listener l = it.next();
            if (l.callback == listener) {
                it.remove();
                break;
            }
        }
    }

    /**
     * onChangeStart and onError come only from the result's events; onChanged also comes from
     * update and from registration.
     */
    public static interface OnChangedListener{
        <E extends IMediaInfo>void onChangeStart(MediaList<E> mediaList);
        <E extends IMediaInfo>void onChanged(MediaList<E> mediaList);
        void onError(Throwable e);

    }

    /**
     * Each notify loop walks a copy of this list, so callbacks may add or remove listeners without
     * disturbing the loop in progress.
     */
    protected List<Listener> mListenerList = new ArrayList<>();

    public class Listener{
        OnChangedListener callback;
        public Listener(OnChangedListener listener) {
            callback = listener;
        }
    }


    private void notifyChangeStart() {
        for(Listener listener : new ArrayList<>(mListenerList)) {

            if (listener != null) {
                listener.callback.onChangeStart(this);
            }
        }
    }


    private void notifyChanged() {
        for(Listener listener : new ArrayList<>(mListenerList)) {

            if (listener != null) {
                listener.callback.onChanged(this);
            }
        }
    }

    private void notifyChangedError(Throwable throwable) {
        for(Listener listener : new ArrayList<>(mListenerList)) {

            if (listener != null) {
                listener.callback.onError(throwable);
            }
        }
    }


    public void startSync() {
        if (mResult == null) {
            return;
        }
        mResult.registerChangedListener(this);
    }
    public void stopSync() {
        if (mResult == null) {
            return;
        }
        mResult.removeChangedListener(this);
    }
    /**
     * Called by the result; listeners run synchronously on the thread that delivered the event.
     */
    @Override
    public void onChanged(QueryResult<E> result) {
        notifyChanged();
    }
    @Override
    public void onChangeStart(QueryResult<E> result) {
        notifyChangeStart();
    }

    @Override
    public void onChangedError(Throwable e) {
        notifyChangedError(e);
    }

    @Override
    public String toString() {
        return "MediaList{" +
                "mResult=" + mResult +
                ", mListenerList=" + mListenerList +
                '}';
    }

    @Override
    public Iterator<E> iterator() {
        return new Itr();
    }

    public int realSize(){
        return mResult.realSize();
    }

    /**
     * Afterwards neither result events nor listeners remain; startSync alone restores result
     * events, but listeners must register again.
     */
    public void clearOnChangedListeners() {
        stopSync();
        mListenerList.clear();
    }

    /**
     * Fail-fast iterator in the style of ArrayList's: it reads MediaList.this.mResult on each
     * call, so after update it walks the new result, while the mod-count snapshot is taken when
     * the iterator is made.
     */
    public class Itr implements Iterator<E> {
        /**
         * Index of element to be returned by subsequent call to next.
         */
        int cursor;

        /**
         * Index of element returned by most recent call to next.
         * Reset to -1 if this element is deleted by a call to remove.
         */
        int lastRet = -1;

        /**
         * The modCount value that the iterator believes that the backing
         * result should have.  If this expectation is violated, the iterator
         * has detected concurrent modification.
         */
        int expectedModCount = (mResult != null) ? mResult.modifyCount() : 0;

        private Itr() {}

        /**
         * Checks for comodification by comparing modCount to expectedModCount.
         */
        public final void checkForComodification() {
            // Example: if modifyCount was 5 at the snapshot and the result now reports 6, this
            // throws.
            if (mResult != null && mResult.modifyCount() != expectedModCount)
                throw new ConcurrentModificationException();
        }

        public boolean hasNext() {
            if (mResult == null) {
                return false;
            }
            return cursor != mResult.size();
        }

        /**
         * Example: with size 3 and cursor 0, returns get(0), leaving cursor 1 and lastRet 0; get
         * gives null if the result is still loading.
         */
        public E next() {
            if (mResult == null) {
                return null;
            }

            checkForComodification();
            int i = cursor;
            if (i >= mResult.size()) {
                throw new NoSuchElementException();
            }

            if (i >= mResult.size())
                throw new ConcurrentModificationException();
            cursor = i + 1;
            return get(lastRet = i);
        }


        /**
         * Example: after next returned index 2, that item is removed and cursor drops back to 2,
         * as in a list that shifts down, so the following item is not skipped. lastRet becomes -1
         * so a second remove throws, and the snapshot is refreshed so this edit is not treated as
         * concurrent.
         */
        public void remove() {
            if (mResult == null) {
                return;
            }

            if (lastRet < 0) {
                throw new IllegalStateException();
            }

            checkForComodification();

            try {
                MediaList.this.remove(lastRet);
                cursor = lastRet;
                lastRet = -1;
                expectedModCount = mResult.modifyCount();
            } catch (IndexOutOfBoundsException ex) {
                // An index gone out of range means the result shrank behind the iterator, so it is
                // reported as concurrent change.
                throw new ConcurrentModificationException();
            }
        }

    }
}
