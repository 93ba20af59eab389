/*
 * Adapts a blocking Future into an RxJava Observable. Each subscription calls the future's get()
 * on the subscribing thread and forwards the result. Disposing the subscription cancels the
 * future.
 */
package app.cover;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class FutureObservable<T> extends Observable<T> {

    public Future<T> future;

    public boolean mayInterrupt;

    public FutureObservable(Future<T> future, boolean mayInterrupt) {
        this.future = future;
        this.mayInterrupt = mayInterrupt;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // The disposable is handed to the observer before the blocking get(). The check that
        // follows skips get() if the observer disposed at once, or if the future already reports
        // done.
        CancellableFuture cancellable = new CancellableFuture(future, mayInterrupt);
        observer.onSubscribe(cancellable);
        if (cancellable.isDisposed()) {
            return;
        }

        try {
            T t = future.get();
            // A non-empty String is emitted and then completed, and an ArrayList is emitted. Any
            // other result, including null or "", sends no signal.
            if (t instanceof  String) {
                if (!TextUtils.isEmpty((String) t)) {
                    observer.onNext(t);
                    observer.onComplete();
                }
            } else if (t instanceof ArrayList) {
                observer.onNext(t);
            }
        } catch (InterruptedException | ExecutionException e) {
            // InterruptedException or ExecutionException thrown by get() is logged and delivered
            // through onError.
            HibyMusicSdk.printStackTrace(e);
            observer.onError(e);
        }
    }

    /**
     * The future sits in an AtomicReference, so getAndSet(null) in dispose() cancels it at most
     * once, even when dispose is called repeatedly or from several threads.
     */
    public static final class CancellableFuture extends AtomicReference<Future<?>> implements Disposable {
        public final boolean mayInterruptIfRunning;
        public CancellableFuture(Future<?> future, boolean mayInterruptIfRunning) {
            super(future);
            this.mayInterruptIfRunning = mayInterruptIfRunning;
        }

        @Override
        public void dispose() {
            Future<?> future = getAndSet(null);
            if (future != null) {
                future.cancel(mayInterruptIfRunning);
            }
        }

        @Override
        public boolean isDisposed() {
            // Reports disposed once dispose() has cleared the reference, or as soon as the future
            // says it is done.
            Future<?> future = get();
            return future == null || future.isDone();
        }
    }
}
