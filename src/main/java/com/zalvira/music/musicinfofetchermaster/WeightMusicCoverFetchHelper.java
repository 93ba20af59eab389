/*
 * Builds a cover-image search for one MusicInfo. When the device is online, fetchInfoObservable
 * picks a set of fetch jobs based on which of the song, singer and album search fields hold real
 * text. It then runs the jobs one after another and emits one list of labelled cover candidates
 * per job. When offline, it instead emits the covers stored for the song's id. Every job is built
 * around the same MusicInfo instance the helper holds, so changes made through the two-argument
 * overload or syncMusicInfo are visible to them; syncMusicInfo writes a chosen cover URL back into
 * that object and persists it.
 */
package com.zalvira.music.musicinfofetchermaster;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.musicinfofetchermaster.db.CoverDao;
import com.zalvira.music.musicinfofetchermaster.db.MusicInfoDao;
import com.zalvira.music.musicinfofetchermaster.job.BaiduSearchMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.BaseMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.GCMMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.KuGouMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.WYMusicListFetchJob;
import com.zalvira.music.musicinfofetchermaster.model.CoverComfromModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicCover;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.utils.NetWorkUtils;
import com.zalvira.music.sydavik.SydaVik;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

public class WeightMusicCoverFetchHelper implements BaseMusicFetchJob<List<CoverComfromModel>> {

    private static final String TAG = "WeightMusicCoverFetchH";
    /**
     * Shared with every job built in fetchInfoObservable, and changed in place by the two-argument
     * overload and by syncMusicInfo.
     */
    private MusicInfo musicInfo;
    private final UrlConfig urlConfig;
    private final ReplaySubject<List<String>> coverSubject;
    /**
     * Gates only the Log.i calls inside the job mapper; the Log.d call there runs regardless of
     * this flag.
     */
    private   boolean   DEBUG   =   true;

    public WeightMusicCoverFetchHelper(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        urlConfig = CoverManager.getUrlConfig();
        coverSubject = ReplaySubject.create();
        // Loaded once here; any search field equal to this resource text is treated the same as an
        // empty field.
        mUnknownString = SydaVik.getInstance().getCtxContext().getResources().getString(com.zalvira.music.R.string.unknow);
    }

    /**
     * Overwrites the song name and singer on the shared MusicInfo, then builds the search exactly
     * as the no-argument version does, so the caller's MusicInfo object is changed as a side
     * effect.
     */
    public Observable<List<CoverComfromModel>> fetchInfoObservable(String musicName, String singerName) {
        musicInfo.setMusicName(musicName);
        musicInfo.setSinger(singerName);

        return fetchInfoObservable();
    }

    @Override
    public Observable<List<CoverComfromModel>> fetchInfoObservable() {
        // Connectivity decides the whole path: online runs remote jobs only, offline reads only
        // the local cover table, with no fallback from one to the other.
        if (NetWorkUtils.isConnected(CoverManager.getContext())) {
            final List<BaseMusicFetchJob<List<String>>> jobs = new ArrayList<>();

            boolean musicHasContent = false;
            boolean singerHasContent = false;
            boolean albumHasContent = false;
            String  searchMusicName =  musicInfo.getMusicNameSearch();
            String  searchSingerName = musicInfo.getSingerNameSearch();
            String  searchAlbumName = musicInfo.getAlbumNameSearch();



            // A field counts as usable only if it is non-empty and not the unknown placeholder;
            // for example, a singer field holding that placeholder leaves singerHasContent false.
            if (!TextUtils.isEmpty(searchMusicName) && !searchMusicName.equals(mUnknownString)) {
                musicHasContent = true;
            }
            if (!TextUtils.isEmpty(searchSingerName) && !searchSingerName.equals(mUnknownString)) {
                singerHasContent = true;
            }
            if (!TextUtils.isEmpty(searchAlbumName) && !searchAlbumName.equals(mUnknownString)) {
                albumHasContent = true;
            }

            // Branches are tried from the most specific combination down, so at most one runs: all
            // three fields give 10 jobs, singer plus album 6, album alone 3, singer plus song 4,
            // singer alone 3, song alone 4. Song plus album without a singer falls into the
            // album-only branch. With no usable field the list stays empty, so the returned
            // Observable completes without emitting anything.
            if(albumHasContent&&singerHasContent&&musicHasContent){
                //歌手专辑
                jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), SEARCH_MODE_SINGER_ALBUM));
                //歌手专辑歌名
                jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), SEARCH_MODE_MUSIC_ALBUM));
                //歌手专辑
                jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), SEARCH_MODE_SINGER_ALBUM));
                //歌手专辑歌名
                jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), SEARCH_MODE_MUSIC_ALBUM));
                //歌手专辑
                jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), SEARCH_MODE_SINGER_ALBUM));
                //歌手专辑歌名
                jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), SEARCH_MODE_MUSIC_ALBUM));
                //歌名歌手
                jobs.add(new GCMMusicListFetchJob(musicInfo, urlConfig.getGcmUrl()));

                //专辑
                jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), SEARCH_MODE_ALBUM));
                //专辑
                jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), SEARCH_MODE_ALBUM));
                //专辑
                jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), SEARCH_MODE_ALBUM));


            }else if(albumHasContent&&singerHasContent){
                //歌手专辑
                jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), SEARCH_MODE_SINGER_ALBUM));
                //歌手专辑
                jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), SEARCH_MODE_SINGER_ALBUM));
                //歌手专辑
                jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), SEARCH_MODE_SINGER_ALBUM));

                //专辑
                jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), SEARCH_MODE_ALBUM));
                //专辑
                jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), SEARCH_MODE_ALBUM));
                //专辑
                jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), SEARCH_MODE_ALBUM));

            }else if(albumHasContent){
                //专辑
                jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), SEARCH_MODE_ALBUM));
                //专辑
                jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), SEARCH_MODE_ALBUM));
                //专辑
                jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), SEARCH_MODE_ALBUM));

            }else if(singerHasContent&&musicHasContent){
                //歌手歌名
                jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), SEARCH_MODE_SINGER_MUSIC));
                //歌手歌名
                jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(),SEARCH_MODE_SINGER_MUSIC));
                //歌手歌名
                jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), SEARCH_MODE_SINGER_MUSIC));
                //歌名歌手
                jobs.add(new GCMMusicListFetchJob(musicInfo, urlConfig.getGcmUrl()));

            }else if(singerHasContent){
                //歌手
                jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(),SEARCH_MODE_SINGER));
                //歌手
                jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), SEARCH_MODE_SINGER));
                //歌手
                jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(),SEARCH_MODE_SINGER));

            }else if(musicHasContent){
                //歌名
                jobs.add(new KuGouMusicListFetchJob(musicInfo, urlConfig.getKugouUrl(), SEARCH_MODE_MUSIC));
                //歌名歌手
                jobs.add(new GCMMusicListFetchJob(musicInfo, urlConfig.getGcmUrl()));
                //歌名
                jobs.add(new BaiduSearchMusicListFetchJob(musicInfo, urlConfig.getBaiduSearchImg(), SEARCH_MODE_MUSIC));
                //歌名
                jobs.add(new WYMusicListFetchJob(musicInfo, urlConfig.getWyUrl(), SEARCH_MODE_MUSIC));

            }


            /** 依次获取所有图片并列表组装  */
            return Observable.fromIterable(jobs)
                    .concatMap(new Function<BaseMusicFetchJob<List<String>>, ObservableSource<List<CoverComfromModel>>>() {
                        // Called once per job in list order; concatMap waits for each returned
                        // Observable to finish before mapping the next job, so emissions keep the
                        // job order built above.
                        @Override
                        public ObservableSource<List<CoverComfromModel>> apply(BaseMusicFetchJob<List<String>> jobs) throws Exception {
                            List<CoverComfromModel>  m_ComefromModels = new ArrayList<>();
                            // Blocking call made inside the mapper; no subscribeOn is added on
                            // this path, so it runs on whatever scheduler the caller subscribes
                            // on.
                            List<String>            imgs = jobs.asyncFetchInfoUrl();

                            if (DEBUG) {
                                if (null    !=  imgs) {
                                    Log.i(TAG, "fetchInfoObservable jobs " + jobs + " - size: " + imgs.size() );
                                }
                                else {
                                    Log.i(TAG, "fetchInfoObservable jobs " + jobs + " - imgs is null" );
                                }
                            }


                            // A null result is not treated as an error: the job still produces one
                            // emission, an empty list.
                            if (null    !=  imgs)
                            {
                                // Caps each job at its first five URLs; for example, a job
                                // returning 8 yields 5 models and one returning 3 yields 3, so all
                                // three fields set can give at most 50 candidates.
                                int max = 5;
                                if (imgs.size() < max) {
                                    max = imgs.size();
                                }

                                for (int i = 0; i < max; i++) {
                                    if (DEBUG) {
                                        Log.i(TAG, "fetchInfoObservable imgs " + jobs + " - " + i + " : " + imgs.get(i) );
                                    }

                                    CoverComfromModel   m_ComefromModel = new CoverComfromModel();
                                    m_ComefromModel.setUri(imgs.get(i));
                                    Log.d(TAG, "apply: job： " + jobs);
                                    // The source label is chosen by the job's concrete class,
                                    // checked in this order; any other job type gets the fallback
                                    // label.
                                    if(jobs instanceof BaiduSearchMusicListFetchJob){
                                        m_ComefromModel.setBelong("百度");
                                    }else if(jobs instanceof WYMusicListFetchJob){
                                        m_ComefromModel.setBelong("网易云");
                                    }else if(jobs instanceof KuGouMusicListFetchJob){
                                        m_ComefromModel.setBelong("酷狗");
                                    }else if(jobs instanceof GCMMusicListFetchJob){
                                        m_ComefromModel.setBelong("歌词迷");
                                    }else {
                                        m_ComefromModel.setBelong("未知");
                                    }

                                    m_ComefromModels.add(m_ComefromModel);
                                }
                            }

                            // Exceptions thrown by asyncFetchInfoUrl are not caught here, so a
                            // throwing job ends the stream with an error and later jobs do not
                            // run.
                            return Observable.just(m_ComefromModels);
                        }
                    });
        } else {
            // Offline path: emits a single list and then completes, on the io scheduler, rather
            // than one list per job as the online path does.
            return Observable.create(new ObservableOnSubscribe<List<CoverComfromModel>>() {
                @Override
                public void subscribe(final ObservableEmitter<List<CoverComfromModel>> emitter) throws Exception {

                    // Looks up stored covers by the song's id; a null or empty result gives an
                    // empty list, not an error, and every stored cover is labelled LOCAL.
                    List<MusicCover> musicCoverByMusicId = CoverDao.getInstance().getMusicCoverByMusicId(musicInfo.getMusicId());
                    List<CoverComfromModel> coverList = new ArrayList<>();
                    if (musicCoverByMusicId != null && musicCoverByMusicId.size() > 0) {
                        for (MusicCover m : musicCoverByMusicId) {
                          CoverComfromModel  comfromModel = new CoverComfromModel();
                          comfromModel.setUri(m.getUrl());
                          comfromModel.setBelong("LOCAL");
                          coverList.add(comfromModel);
                        }
                    }
                    emitter.onNext(coverList);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io());

        }
    }

    /**
     * Sets both the image URL and the fetch id to the same url on the shared MusicInfo, then saves
     * the whole object through MusicInfoDao.
     */
    public void  syncMusicInfo(String   url) {
        musicInfo.setImgUrl(url);
        musicInfo.setFetchId(url);
        MusicInfoDao.getInstance().putMusicInfoToDB(musicInfo);
    }

    /**
     * Returns null; this helper delivers results only through fetchInfoObservable, and nothing in
     * this class calls this method.
     */
    @Override
    public List<CoverComfromModel> asyncFetchInfoUrl() {
        return null;
    }

    /**
     * Assigned in the constructor and compared against each search field before any job is chosen.
     */
    private String   mUnknownString;

    //        1、歌名
    // 2、歌手
    // 3、专辑
    // 4、歌手专辑
    // 5、歌手专辑歌名
    // 6、歌手歌名
    public static final int SEARCH_MODE_MUSIC              =   1;
    /**
     * These numbers are handed to the job constructors to select which fields form the query; the
     * lyric helper declares the same values 1 and 6 for its modes.
     */
    public static final int SEARCH_MODE_SINGER             =   2;
    public static final int SEARCH_MODE_ALBUM              =   3;
    public static final int SEARCH_MODE_SINGER_ALBUM       =   4;
    public static final int SEARCH_MODE_MUSIC_ALBUM        =   5;
    public static final int SEARCH_MODE_SINGER_MUSIC       =   6;
}
