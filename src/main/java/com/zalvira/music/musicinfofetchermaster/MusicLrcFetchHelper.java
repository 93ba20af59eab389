/*
 * Fetches lyric candidates for one MusicInfo as an RxJava Observable. Online, fetchInfoObservable
 * runs four provider jobs on the io scheduler. When a subscriber arrives, it clears the stored
 * lyrics for the music id, then writes each job's list to LrcDao as it arrives. Offline,
 * fetchLrcListFromDB reads the stored rows back as a single list. The music info and URL config
 * are set at construction and shared by every job.
 */
package com.zalvira.music.musicinfofetchermaster;

import app.musicdb.LrcDao;
import com.zalvira.music.musicinfofetchermaster.job.BaseMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.lrc.BaiduLrcListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.lrc.GCMLrcListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.lrc.KuGouLrcListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.lrc.WYLrcListFetchJob;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.model.MusicLrc;
import com.zalvira.music.musicinfofetchermaster.utils.NetWorkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects candidate lyrics from the provider jobs. Online results replace the lyrics stored for
 * this music id. Offline it returns the stored ones.
 */
public class MusicLrcFetchHelper implements BaseMusicFetchJob<List<String>> {

    private final ReplaySubject<List<String>> lrcSubject;
    private MusicInfo musicInfo;
    private final UrlConfig urlConfig;
    private static final String TAG = "MusicLrcFetchHelper";

    public MusicLrcFetchHelper(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        // The config is read once at construction, as in MusicCoverFetchHelper.
        urlConfig = CoverManager.getUrlConfig();
        lrcSubject = ReplaySubject.create();
    }

    @Override
    public List<String> asyncFetchInfoUrl() {
        return null;
    }


    @Override
    public Observable<List<String>> fetchInfoObservable() {
        // Connectivity is checked when this method is called, not when the returned Observable is
        // subscribed. A stream built while online still goes to the network if the connection
        // drops before subscription.
        if (NetWorkUtils.isConnected(CoverManager.getContext())) {
            List<BaseMusicFetchJob<List<String>>> fetchJobs = new ArrayList<>();
            fetchJobs.add(new GCMLrcListFetchJob(musicInfo, urlConfig.getGcmUrl()));
            fetchJobs.add(new WYLrcListFetchJob(musicInfo, urlConfig.getWyUrl()));
            fetchJobs.add(new KuGouLrcListFetchJob(musicInfo, urlConfig.getKugouUrl()));
            fetchJobs.add(new BaiduLrcListFetchJob(musicInfo, urlConfig.getBaiduUrl()));
            // flatMap subscribes to the four inner sources together, and each runs on its own io
            // worker. Lists therefore arrive in the order the jobs finish, not the order they were
            // added, with one list per job.
            return Observable.fromIterable(fetchJobs).flatMap(new Function<BaseMusicFetchJob<List<String>>, ObservableSource<List<String>>>() {
                @Override
                public ObservableSource<List<String>> apply(@NonNull final BaseMusicFetchJob<List<String>> fetchJob) throws Exception {
                    // Wrapping the synchronous asyncFetchInfoUrl call in create defers it until
                    // subscription, and subscribeOn(io) keeps it off the caller's thread.
                    return Observable.create(new ObservableOnSubscribe<List<String>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                            // A null result becomes an empty list. Other lists are passed on as
                            // returned.
                            List<String> lrcList = fetchJob.asyncFetchInfoUrl();
                            if (lrcList == null) {
                                e.onNext(new ArrayList<String>());
                            } else {
                                e.onNext(lrcList);
                            }
                        }
                    }).subscribeOn(Schedulers.io());
                }
            }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(@NonNull Disposable disposable) throws Exception {
                    //删除所有歌词
                    LrcDao.getInstance().deleteByMusicId(musicInfo.getMusicId());
                }
            }).doOnNext(new Consumer<List<String>>() {
                // flatMap passes lists downstream one at a time, so these inserts never run
                // concurrently with each other.
                @Override
                public void accept(@NonNull List<String> lrcList) throws Exception {
                    // Every emitted list is appended to the database, including empty ones.
                    LrcDao.getInstance().insertLrcs(musicInfo.getMusicId(), lrcList);
                }
            });
        } else {
            // Offline nothing is deleted; the stored lyrics are read back.
            return fetchLrcListFromDB();
        }

    }

    /**
     * fetch lrcList from DB
     */
    public Observable<List<String>> fetchLrcListFromDB() {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                // A null or empty query result gives an empty list rather than an error.
                // Subscribers always get exactly one onNext, then onComplete.
                List<MusicLrc> music = LrcDao.getInstance().queryByMusicId(musicInfo.getMusicId());
                List<String> stringList = new ArrayList<>();
                if (music != null && music.size() > 0) {
                    // Two stored rows for the id give a two-element list, in the order the query
                    // returned them.
                    for (MusicLrc lrcBean : music) {
                        stringList.add(lrcBean.getLrc());
                    }
                }
                e.onNext(stringList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}
