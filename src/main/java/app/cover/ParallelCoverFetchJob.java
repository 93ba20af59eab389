/*
 * Combines single-URL cover jobs, grouped in a SparseArray, into at most one URL published on a
 * ReplaySubject. toObservable returns that subject and, when there are groups, starts runGroups
 * when something subscribes. runGroups goes through the groups in index order: it merges each
 * group's job observables and blocks until that group finishes, then completes the subject. await
 * instead runs the jobs one by one on the caller's thread and returns the first non-empty URL.
 * raceJobs is a separate entry point that subscribes to a list of jobs all at once and feeds the
 * first non-empty URL into the same subject.
 */
package app.cover;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParallelCoverFetchJob implements CoverFetchJob<String> {
    /**
     * Only raceJobs increments this count of empty emissions; runGroups and await leave it alone.
     */
    public int emptyResultCount = 0;
    public MusicInfo musicInfo;
    public SparseArray<List<CoverFetchJob<String>>> jobGroups;
    /**
     * A ReplaySubject is used so that a subscriber arriving after the URL was emitted still gets
     * that URL and the completion.
     */
    public final io.reactivex.subjects.ReplaySubject<String> resultSubject;

    public ParallelCoverFetchJob(MusicInfo info, SparseArray<List<CoverFetchJob<String>>> jobGroups) {
        this.musicInfo = info;
        this.jobGroups = jobGroups;
        this.resultSubject = io.reactivex.subjects.ReplaySubject.create();
    }

    @Override
    public Observable<String> toObservable() {
        SparseArray<List<CoverFetchJob<String>>> sparseArray = this.jobGroups;
        // With no groups nothing runs, and the subject carries only what other calls, such as
        // raceJobs, push into it.
        if (sparseArray == null || sparseArray.size() == 0) {
            return this.resultSubject;
        }
        // doOnSubscribe runs runGroups synchronously on the subscribing thread, once per
        // subscription. That thread stays blocked until every group has finished.
        return this.resultSubject.doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable disposable) throws Exception {
                ParallelCoverFetchJob.this.runGroups();
            }
        });
    }

    @Override
    public String await() {
        // valueAt walks the groups in ascending key order, so lower keys are tried first.
        for (int i = 0; i < this.jobGroups.size(); i++) {
            List<CoverFetchJob<String>> jobs = this.jobGroups.valueAt(i);
            for (CoverFetchJob<String> job : jobs) {
                long startTime = System.currentTimeMillis();
                // Each job blocks in turn. The first non-empty URL ends the walk, so the jobs
                // after it are never started.
                String url = job.await();
                boolean isEmpty = TextUtils.isEmpty(url);
                if (!isEmpty) {
                    return url;
                }
            }
        }
        return null;
    }

    // Runs the jobs concurrently; the first non-empty URL wins and the other subscriptions are disposed.
    public final void raceJobs(List<CoverFetchJob<String>> jobs) {
        final io.reactivex.subjects.ReplaySubject<String> subject = io.reactivex.subjects.ReplaySubject.create();
        final List<io.reactivex.disposables.Disposable> disposables = new ArrayList<>();
        // Counts the jobs whose observable has not yet completed. The last completion completes
        // the local subject, which lets blockingFirst return.
        final java.util.concurrent.atomic.AtomicInteger remaining = new java.util.concurrent.atomic.AtomicInteger(jobs.size());
        for (final CoverFetchJob<String> job : jobs) {
            io.reactivex.disposables.Disposable disposable = job.toObservable()
                    .subscribe(new io.reactivex.functions.Consumer<String>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull String url) throws Exception {
                    // An empty URL is only counted, so a job that finds nothing cannot win the
                    // race.
                    if (TextUtils.isEmpty(url)) {
                        ParallelCoverFetchJob.this.emptyResultCount++;
                    } else {
                        subject.onNext(url);
                    }
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    // An error from any job errors the local subject, and blockingFirst then
                    // rethrows it to whoever called raceJobs.
                    subject.onError(throwable);
                }
            }, new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    if (remaining.decrementAndGet() == 0) {
                        subject.onComplete();
                    }
                }
            });
            disposables.add(disposable);
        }
        // blockingFirst waits on the calling thread for the first URL, and doOnNext then disposes
        // every job subscription. If all jobs complete with only empty URLs, the subject completes
        // without items and blockingFirst throws NoSuchElementException.
        String result = subject.doOnNext(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                for (io.reactivex.disposables.Disposable disposable2 : disposables) {
                    if (!disposable2.isDisposed()) {
                        disposable2.dispose();
                    }
                }
            }
        }).blockingFirst();
        this.resultSubject.onNext(result);
        this.resultSubject.onComplete();
    }

    // Runs the groups one after another, forwarding every non-empty URL to the result subject.
    public void runGroups() {
        for (int i = 0; i < this.jobGroups.size(); i++) {
            List<CoverFetchJob<String>> jobs = this.jobGroups.valueAt(i);
            // A fresh ReplaySubject is made for each group. It keeps any URLs emitted between the
            // merge subscription and blockingSubscribe attaching.
            io.reactivex.subjects.ReplaySubject<String> timout = io.reactivex.subjects.ReplaySubject.create();
            List<Observable<String>> sources = new ArrayList<>();
            Iterator<CoverFetchJob<String>> it = jobs.iterator();
            while (it.hasNext()) {
                CoverFetchJob<String> job = it.next();
                sources.add(job.toObservable());
            }
            // merge subscribes to every job in the group at once, so jobs within one group run
            // concurrently on their io threads.
            Observable.merge(sources).subscribe(timout);
            // blockingSubscribe holds the thread until this group's merged stream completes or
            // errors, so two groups never run at the same time.
            timout.blockingSubscribe(new io.reactivex.observers.DefaultObserver<String>() {
                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // The first non-empty URL completes resultSubject. Later URLs are ignored
                        // by the completed subject, but the remaining groups still run to their
                        // end.
                        ParallelCoverFetchJob.this.resultSubject.onNext(s);
                        ParallelCoverFetchJob.this.resultSubject.onComplete();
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
        // This completes the subject when no group produced a URL; if one already did, the call
        // has no effect.
        this.resultSubject.onComplete();
    }
}
