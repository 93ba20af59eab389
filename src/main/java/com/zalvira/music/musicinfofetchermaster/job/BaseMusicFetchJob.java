/*
 * Contract for a fetch job: an Observable form and a blocking call.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import io.reactivex.Observable;

public interface BaseMusicFetchJob<T> {
    Observable<T> fetchInfoObservable();
    T asyncFetchInfoUrl();
}
