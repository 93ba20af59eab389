/*
 * A cover search that can run either blocking, through await, or as an Observable.
 */
package app.cover;

import io.reactivex.Observable;

public interface CoverFetchJob<T> {

    Observable<T> toObservable();

    T await();
}
