/*
 * Collects candidate cover image URLs for one MusicInfo from several providers. The constructor
 * takes the current UrlConfig from CoverManager and passes each provider's endpoints to its job.
 * When the device is connected, fetchInfoObservable runs five jobs in parallel on the io scheduler
 * and merges their URL lists. Offline, it emits the cover URLs that CoverDao stored earlier for
 * the music id. After a cover is chosen, syncMusicInfo records its URL on the MusicInfo and saves
 * it through MusicInfoDao.
 */
package com.zalvira.music.musicinfofetchermaster;

import com.zalvira.music.musicinfofetchermaster.db.CoverDao;
import com.zalvira.music.musicinfofetchermaster.db.MusicInfoDao;
import com.zalvira.music.musicinfofetchermaster.job.BaiduMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.BaiduSearchMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.BaseMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.GCMMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.KuGouMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.WYMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.model.MusicCover;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.utils.NetWorkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

public class MusicCoverFetchHelper implements BaseMusicFetchJob<List<String>> {
    private MusicInfo musicInfo;
    /**
     * Snapshot taken at construction and never null. A config refreshed later is not seen by this
     * instance, and a config empty at that moment hands the jobs empty maps.
     */
    private final UrlConfig urlConfig;
    private static final String TAG = "MusicCoverFetchHelper";
    private final ReplaySubject<List<String>> coverSubject;

    public MusicCoverFetchHelper(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        urlConfig = CoverManager.getUrlConfig();
        coverSubject = ReplaySubject.create();
    }

    @Override
    public List<String> asyncFetchInfoUrl() {
        return null;
    }

    /**
     * Overwrites title and singer on the shared MusicInfo before the jobs are built, so every job
     * searches with the new values.
     */
    public Observable<List<String>> fetchInfoObservable(String title, String artist){
        musicInfo.setMusicName(title);
        musicInfo.setSinger(artist);
        return fetchInfoObservable();
    }

    @Override
    public Observable<List<String>> fetchInfoObservable() {
        // Connectivity is checked on each call, using the context held by CoverManager.
        if (NetWorkUtils.isConnected(CoverManager.getContext())) {
            List<BaseMusicFetchJob<List<String>>> fetchJobs = new ArrayList<>();
            fetchJobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl()));
            fetchJobs.add(new BaiduMusicListFetchJob(musicInfo, urlConfig.getBaiduUrl()));
            fetchJobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl()));
            fetchJobs.add(new GCMMusicListFetchJob(musicInfo, urlConfig.getGcmUrl()));
            fetchJobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg()));
            // flatMap emits one list per job, five in all, in completion order rather than list
            // order. The inner sources never call onComplete, so the merged stream does not
            // complete.
            return Observable.fromIterable(fetchJobs).flatMap(new Function<BaseMusicFetchJob<List<String>>, ObservableSource<List<String>>>() {
                @Override
                public ObservableSource<List<String>> apply(@NonNull final BaseMusicFetchJob<List<String>> fetchJob) throws Exception {
                    return Observable.create(new ObservableOnSubscribe<List<String>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                            // A fresh list is emitted, so a job that returns null still emits an
                            // empty list; RxJava 2 rejects null items. An exception from a job
                            // ends the merged stream with that error.
                            List<String> list = new ArrayList<String>();
                            List<String> coverList = fetchJob.asyncFetchInfoUrl();
                            if (coverList != null) {
                                list.addAll(coverList);
                            }
                            e.onNext(list);
                        }
                    }).subscribeOn(Schedulers.io());
                }
            });
        } else {
            return Observable.create(new ObservableOnSubscribe<List<String>>() {//无网络时 则从数据库取出上一次的数据
                @Override
                public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                    // A null or empty result emits an empty list, and this offline path then
                    // completes.
                    List<MusicCover> music = CoverDao.getInstance().getMusicCoverByMusicId(musicInfo.getMusicId());
                    List<String> stringList = new ArrayList<>();
                    if (music != null && music.size() > 0) {
                        for (MusicCover lrcBean : music) {
                            stringList.add(lrcBean.getUrl());
                        }
                    }
                    e.onNext(stringList);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Sets both imgUrl and fetchId to the chosen URL, then writes the record through MusicInfoDao
     * on the caller's thread.
     */
    public void syncMusicInfo(String imgUrl){
        musicInfo.setImgUrl(imgUrl);
        musicInfo.setFetchId(imgUrl);
        MusicInfoDao.getInstance().putMusicInfoToDB(musicInfo);
    }


}
