/*
 * Adapts a fetch job's Future into an RxJava Observable. On subscribe it hands the observer a
 * Listener as its Disposable and then, unless the Listener already counts as disposed, blocks on
 * future.get() in the subscribing thread. A Listener counts as disposed once it has been disposed
 * or the job reports done, so a job already marked done emits nothing. Disposing clears the
 * Listener's reference and cancels the job once, passing allowInterrupt.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class FetchMusicInfoObservable <T> extends Observable<T> {
    private Future<T> future;
    private final boolean allowInterrupt;

    public FetchMusicInfoObservable(Future<T> future, boolean allowInterrupt) {
        this.future = future;
        this.allowInterrupt = allowInterrupt;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // The Listener reaches onSubscribe before get() runs, so a downstream dispose can cancel
        // the job while get() blocks.
        Listener listener = new Listener<T>(future, allowInterrupt);
        observer.onSubscribe(listener);
        if (!listener.isDisposed()) {
            try {
                T result = (T)future.get();
                // A String is emitted only when non-empty and an ArrayList always; then the
                // stream completes, also when nothing was emitted.
                if(result instanceof String) {
                    if(!TextUtils.isEmpty((CharSequence) result)) {
                        observer.onNext(result);
                    }
                } else if(result instanceof ArrayList) {
                    observer.onNext(result);
                }
                observer.onComplete();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                observer.onError(e);
            }
        }
    }

    private static final class Listener<T> extends AtomicReference<Future<?>> implements Disposable {
        private final boolean allowInterrupt;

        Listener(Future<?> future, boolean allowInterrupt) {
            super(future);
            this.allowInterrupt = allowInterrupt;
        }

        @Override
        public void dispose() {
            // getAndSet(null) lets only the first dispose reach cancel(); later calls see null.
            Future<?> f = getAndSet(null);
            if (f != null) {
                f.cancel(allowInterrupt);
            }
        }

        @Override
        public boolean isDisposed() {
            Future<?> f = get();
            return f == null || f.isDone();
        }
    }

}
