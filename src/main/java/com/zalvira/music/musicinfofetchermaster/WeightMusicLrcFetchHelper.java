/*
 * Builds a lyrics search for one MusicInfo. When online and the song name is usable,
 * fetchInfoObservable runs a list of lyric fetch jobs in order on the io scheduler and emits up to
 * five lyric strings per job. As those results arrive, they replace the song's stored lyrics. When
 * offline, or when the song name is missing or equals the placeholder, it emits the stored lyrics
 * from fetchLrcListFromDB instead.
 */
package com.zalvira.music.musicinfofetchermaster;

import android.text.TextUtils;

import app.musicdb.LrcDao;
import com.zalvira.music.musicinfofetchermaster.job.BaseMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.lrc.BaiduLrcListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.lrc.GCMLrcListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.lrc.KuGouLrcListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.lrc.WYLrcListFetchJob;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.model.MusicLrc;
import com.zalvira.music.musicinfofetchermaster.utils.NetWorkUtils;
import com.zalvira.music.sydavik.SydaVik;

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

public class WeightMusicLrcFetchHelper implements BaseMusicFetchJob<List<String>> {


    private static final String TAG = "WeightMusicLrcFetchHelper";

    private MusicInfo musicInfo;
    private final UrlConfig urlConfig;
    private final ReplaySubject<List<String>> lrcSubject;

    public WeightMusicLrcFetchHelper(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        urlConfig = CoverManager.getUrlConfig();
        lrcSubject = ReplaySubject.create();
        // Placeholder text loaded once; a search field equal to it is treated as empty.
        mUnknownString = SydaVik.getInstance().getCtxContext().getResources().getString(com.zalvira.music.R.string.unknow);
    }

    @Override
    public Observable<List<String>> fetchInfoObservable() {
       // Offline skips every remote job and reads stored lyrics only.
       if(NetWorkUtils.isConnected(CoverManager.getContext())){
           boolean musicHasContent = false;
           boolean singerHasContent = false;
           String  searchMusicName      = musicInfo.getMusicNameSearch();
           String  searchSingerName     = musicInfo.getSingerNameSearch();

           // Only song and singer are checked here; album text plays no part in choosing lyric
           // jobs.
           if (!TextUtils.isEmpty(searchMusicName) && !searchMusicName.equals(mUnknownString)) {
               musicHasContent = true;
           }
           if (!TextUtils.isEmpty(searchSingerName) && !searchSingerName.equals(mUnknownString)) {
               singerHasContent = true;
           }

           List<BaseMusicFetchJob<List<String>>>    jobs = new ArrayList<>();
           // With song and singer the list holds 6 jobs, combined-field searches first and
           // song-only searches after; with the song alone it holds 4. A singer without a song
           // name, or neither field, goes to the database instead of searching.
           if(musicHasContent&&singerHasContent){
               jobs.add(new GCMLrcListFetchJob(musicInfo, urlConfig.getGcmUrl(), SEARCH_MODE_SINGER_MUSIC));
               jobs.add(new BaiduLrcListFetchJob(musicInfo,urlConfig.getBaiduUrl(),SEARCH_MODE_SINGER_MUSIC));
               jobs.add(new KuGouLrcListFetchJob(musicInfo,urlConfig.getKugouUrl(),SEARCH_MODE_SINGER_MUSIC));
               jobs.add(new GCMLrcListFetchJob(musicInfo,urlConfig.getGcmUrl(), SEARCH_MODE_MUSIC));
               jobs.add(new BaiduLrcListFetchJob(musicInfo,urlConfig.getBaiduUrl(), SEARCH_MODE_MUSIC));
               jobs.add(new WYLrcListFetchJob(musicInfo,urlConfig.getWyUrl(), SEARCH_MODE_MUSIC));
           }else if(musicHasContent){
               jobs.add(new GCMLrcListFetchJob(musicInfo,urlConfig.getGcmUrl(), SEARCH_MODE_MUSIC));
               jobs.add(new BaiduLrcListFetchJob(musicInfo,urlConfig.getBaiduUrl(), SEARCH_MODE_MUSIC));
               jobs.add(new KuGouLrcListFetchJob(musicInfo, urlConfig.getKugouUrl(), SEARCH_MODE_MUSIC));
               jobs.add(new WYLrcListFetchJob(musicInfo,urlConfig.getWyUrl(), SEARCH_MODE_MUSIC));
           }else{
               return  fetchLrcListFromDB();
           }



           /** 依次获取所有歌词   */
           return Observable.fromIterable(jobs)
                   .concatMap(new Function<BaseMusicFetchJob<List<String>>, ObservableSource<List<String>>>() {
                       // Called once per job in list order; concatMap finishes one job before
                       // starting the next, so one list is emitted per job, empty when the job
                       // returns null.
                       @Override
                       public ObservableSource<List<String>> apply(@NonNull BaseMusicFetchJob<List<String>> jobs) throws Exception {
                           List<String>            lrcs = new ArrayList<>();
                           List<String>            jobLrc = jobs.asyncFetchInfoUrl();
                           if(null!=jobLrc){
                               // 每个作业最多取 5 个歌词
                               int max = 5;
                               // For example, a job returning 12 lyrics contributes its first 5,
                               // and one returning 2 contributes both.
                               if (jobLrc.size() < max) {
                                   max = jobLrc.size();
                               }

                               for (int i = 0; i < max; i++) {
                                   lrcs.add(jobLrc.get(i));
                               }


                           }

                           return Observable.just(lrcs);
                       }
                   })
                   .subscribeOn(Schedulers.io())
                   .doOnSubscribe(new Consumer<Disposable>() {
                       // Runs when the stream is subscribed, before any job result arrives, and
                       // deletes the song's stored lyrics so the table holds only this search's
                       // results; if the stream errors or is disposed midway, only the lists
                       // inserted so far remain.
                       @Override
                       public void accept(@NonNull Disposable disposable) throws Exception {
                           LrcDao.getInstance().deleteByMusicId(musicInfo.getMusicId());
                       }
                   })
                   .doOnNext(new Consumer<List<String>>() {
                       // Inserts each job's list under the song's id as it is emitted, including
                       // empty lists.
                       @Override
                       public void accept(@NonNull List<String> strings) throws Exception {
                           LrcDao.getInstance().insertLrcs(musicInfo.getMusicId(),strings);
                       }
                   })
                       ;


       }else {
           return fetchLrcListFromDB();
       }
    }

    /**
     * Returns null; lyrics are delivered only through fetchInfoObservable.
     */
    @Override
    public List<String> asyncFetchInfoUrl() {
        return null;
    }

    /**
     * Emits one list holding the lyric text of each row stored for the song's id, in the order the
     * query returns them, then completes; a null or empty query result gives an empty list. Runs
     * on the io scheduler and only reads the database.
     */
    public Observable<List<String>> fetchLrcListFromDB(){
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                List<MusicLrc> lrc = LrcDao.getInstance().queryByMusicId(musicInfo.getMusicId());
                List<String>   list  =  new ArrayList<String>();
                if(lrc != null && lrc.size() > 0){
                    for(MusicLrc l:lrc){
                        list.add(l.getLrc()) ;
                    }
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }






    private String   mUnknownString;
    //        1、歌名
    // 2、歌手
    // 3、专辑
    // 4、歌手专辑
    // 5、歌手专辑歌名
    // 6、歌手歌名
    public static final int SEARCH_MODE_MUSIC              =   1;
    /**
     * Same numeric values as the cover helper's modes; passed to the lyric jobs to select the
     * query shape.
     */
    public static final int SEARCH_MODE_SINGER_MUSIC       =   6;
}
