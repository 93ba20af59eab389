/*
 * Combines several fetch jobs, grouped under SparseArray keys, into one source that yields a
 * single image URL. asyncFetchInfoUrl tries the jobs one at a time, group by group in ascending
 * key order, and returns the first non-empty result. fetchInfoObservable returns a replaying
 * subject that runs startFetchImg on every subscription. That method runs each group's jobs
 * together, waits for each group in turn, and pushes non-empty URLs to the subject. Because
 * startFetchImg blocks, subscribing blocks the subscribing thread until every group has finished.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

public class SimpleMusicFetchJob implements BaseMusicFetchJob<String> {


    private MusicInfo musicInfo;
    /**
     * Job groups keyed by int. Iterating with valueAt visits them in ascending key order, and that
     * order sets which group is tried first.
     */
    private SparseArray<List<BaseMusicFetchJob<String>>> jobMap;
    private int count = 0;
    /**
     * Replays its events to subscribers that arrive later, so each one sees the same URL or the
     * same empty completion.
     */
    private final ReplaySubject<String> picObserver;

    public SimpleMusicFetchJob(MusicInfo musicInfo, SparseArray<List<BaseMusicFetchJob<String>>> jobMap) {
        this.musicInfo = musicInfo;
        this.jobMap = jobMap;
        picObserver = ReplaySubject.create();
    }

    @Override
    public Observable<String> fetchInfoObservable() {
        // With no jobs the subject is returned as it is. startFetchImg is never started, so the
        // subject neither emits nor completes.
        if (jobMap == null || jobMap.size() == 0) {
            return picObserver;
        }

        // doOnSubscribe runs startFetchImg synchronously inside each subscribe() call, before
        // subscribe() returns.
        return picObserver.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                startFetchImg();
            }
        });
    }

    @Override
    public String asyncFetchInfoUrl() {
        long singTime;

        // Stops at the first job that returns a non-empty URL, and later jobs and groups are never
        // run. If every job returns null or empty, the result is null.
        for(int i=0; i<jobMap.size(); i++){
            List<BaseMusicFetchJob<String>> jobList = jobMap.valueAt(i);

            for (BaseMusicFetchJob<String> job:jobList){

                singTime = System.currentTimeMillis();
                String url = job.asyncFetchInfoUrl();
                if (!TextUtils.isEmpty(url)){
                    return url;
                }

            }
        }

        return null;
    }

    /**
     * Groups are processed strictly one after another. The first non-empty URL is emitted and then
     * the subject is completed. Once a ReplaySubject has completed it ignores later onNext and
     * onComplete calls, so the first URL wins, even though the remaining groups are still fetched.
     */
    public void startFetchImg() {


        for(int i=0; i<jobMap.size(); i++){
            List<BaseMusicFetchJob<String>> jobList = jobMap.valueAt(i);

            ReplaySubject<String> localObservable = ReplaySubject.create();

            List<Observable<String>> jobObservables = new ArrayList<>();
            for (BaseMusicFetchJob<String> job : jobList) {

                jobObservables.add(job.fetchInfoObservable());
            }
            // Subscribing the local ReplaySubject starts all of the group's jobs at once.
            // mergeDelayError holds back any error until every job's stream has ended, so one
            // failing job does not cut off the others.
            Observable.mergeDelayError(jobObservables).subscribe(localObservable);

            // waits until every job of this group has finished
            localObservable.blockingSubscribe(new DisposableObserver<String>() {
                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        picObserver.onNext(s);
                        picObserver.onComplete();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete() {
                }
            });

        }

        // Completes the subject when no group produced a URL, so subscribers see an empty
        // completion instead of waiting.
        picObserver.onComplete();


    }

    private void fetchImg(List<BaseMusicFetchJob<String>> jobList) {

        ReplaySubject<String> localObservable = ReplaySubject.create();

        final List<Disposable> disposableList = new ArrayList<>();
        for (BaseMusicFetchJob<String> job : jobList) {
            disposableList.add(job.fetchInfoObservable()
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String url) throws Exception {
                            if (TextUtils.isEmpty(url)) {
                                count++;
                            } else {
                                localObservable.onNext(url);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            localObservable.onError(throwable);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            localObservable.onComplete();

                        }
                    }));
        }

        String imgUrl = localObservable.doOnNext(new Consumer<String>() {
            @Override
            public void accept(@NonNull String url) throws Exception {
                for (Disposable disposable : disposableList) {
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            }
        }).blockingFirst();

        picObserver.onNext(imgUrl);
        picObserver.onComplete();
    }
}
