/*
 * Deletes a local album off the calling thread and reports completion through the DeleteResult
 * base class. doAsync maps the held Delete to a deletion count on the RxJava io scheduler. On the
 * Android main thread it then sets mDone, wakes waiters on mDoneLock and calls notifyResult.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.delete.Delete;
import com.zalvira.music.sydavik.mediaprovider.delete.DeleteResult;

import io.reactivex.Observable;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class LocalDeleteResult extends DeleteResult {
    public LocalDeleteResult(Delete delete) {
        super(delete);
    }

    /**
     * Runs IoManager.deleteAlbum, then marks the result done. mDone is set before notifyAll, so a
     * thread woken on mDoneLock sees it. notifyResult runs afterwards. The returned count is not
     * stored.
     */
    public void doAsync(){

        // Wraps mDelete in a one-item Observable, so the map runs once and then exactly one of the
        // two consumers below runs.
        Observable.just(mDelete)
                .map(new Function<Delete, Long>() {
                    @Override
                    public Long apply(@NonNull Delete delete) throws Exception {
                        // The cast requires mDelete to be a LocalDelete; a ClassCastException,
                        // like any exception from deleteAlbum, is routed to the error consumer.
                        return IoManager.getInstance().deleteAlbum((LocalDelete) delete);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long count) throws Exception {
                        mDone = true;

                        synchronized (mDoneLock) {
                            mDoneLock.notifyAll();
                        }
                        notifyResult();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failure takes the same completion steps as success, so waiters are woken
                        // and notifyResult runs either way.
                        mDone = true;

                        synchronized (mDoneLock) {
                            mDoneLock.notifyAll();
                        }
                        notifyResult();
                    }
                });
    }
}
