/*
 * Builds an Rx stream of lyric candidates for one track, searching online sources when the network
 * is up and otherwise reading lyrics already stored in the lyric table. The shared instance is
 * prepared by init, which sets the track, the search config and the localized unknown label that
 * later calls read, so init has to run before toObservable or loadLocalLyrics. The job factory
 * picks fetchers from which of title and artist are known. toObservable runs them one after
 * another, trims each result, clears the track's stored lyrics on subscription and stores each
 * job's list as it arrives.
 */
package app.config;

import android.text.TextUtils;

import app.cover.CoverFetchJob;
import app.lyrics.BaiduLrcListFetcher;
import app.lyrics.HiByLrcListFetcher;
import app.lyrics.KuGouLrcListFetcher;
import app.lyrics.MiguLyricListFetchJob;
import app.lyrics.WyLyricListFetchJob;
import app.media.NetworkUtil;
import app.musicdb.LrcDao;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.model.MusicLrc;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class WeightMusicLrcFetchHelper implements CoverFetchJob<List<String>> {
    /**
     * Equal to the literal values the default factory passes to its fetchers; neither constant is
     * referenced in this class.
     */
    public static final int MODE_MULTI = 6;
    public static final int MODE_SINGLE = 1;
    public static final String TAG = "WeightMusicLrcFetchHelper";
    /**
     * Default factory: with title and artist it queues five fetchers, plus a sixth when the detail
     * URL is configured; with title only it queues four, or five. With no title it returns an
     * empty list, which sends toObservable to the stored lyrics.
     */
    public JobFactory jobFactory = new JobFactory() {
        @Override
        public List<CoverFetchJob<List<String>>> createJobs(MusicInfo musicInfo, CoverSearchConfig coverSearchConfig, boolean hasTitle, boolean hasArtist) {
            List<CoverFetchJob<List<String>>> jobs = new ArrayList<>();
            // List order is the order results are emitted, since toObservable concatenates the
            // jobs.
            if (hasTitle && hasArtist) {
                jobs.add(new BaiduLrcListFetcher(musicInfo, coverSearchConfig.getBaiduUrls(), 6));
                jobs.add(new KuGouLrcListFetcher(musicInfo, coverSearchConfig.getKugouUrls(), 6));
                jobs.add(new HiByLrcListFetcher(musicInfo, 6));
                jobs.add(new BaiduLrcListFetcher(musicInfo, coverSearchConfig.getBaiduUrls(), 1));
                jobs.add(new WyLyricListFetchJob(musicInfo, coverSearchConfig.getCloudMusicUrls(), 1));
                // The extra fetcher is added only when the config holds a non-empty URL under
                // key_detail.
                if (!coverSearchConfig.getMiguUrls().isEmpty() && !TextUtils.isEmpty(coverSearchConfig.getMiguUrls().get("key_detail"))) {
                    jobs.add(new MiguLyricListFetchJob(musicInfo, coverSearchConfig.getMiguUrls(), 1));
                }
            } else if (hasTitle) {
                jobs.add(new HiByLrcListFetcher(musicInfo, 1));
                jobs.add(new BaiduLrcListFetcher(musicInfo, coverSearchConfig.getBaiduUrls(), 1));
                jobs.add(new KuGouLrcListFetcher(musicInfo, coverSearchConfig.getKugouUrls(), 1));
                jobs.add(new WyLyricListFetchJob(musicInfo, coverSearchConfig.getCloudMusicUrls(), 1));
                if (!coverSearchConfig.getMiguUrls().isEmpty() && !TextUtils.isEmpty(coverSearchConfig.getMiguUrls().get("key_detail"))) {
                    jobs.add(new MiguLyricListFetchJob(musicInfo, coverSearchConfig.getMiguUrls(), 1));
                }
            }
            return jobs;
        }
    };
    public MusicInfo musicInfo;
    public ReplaySubject<List<String>> resultSubject;
    public CoverSearchConfig searchData;
    /**
     * Localized unknown label; search names equal to it count as missing.
     */
    public String unknownText;

    public interface JobFactory {
        List<CoverFetchJob<List<String>>> createJobs(MusicInfo musicInfo, CoverSearchConfig coverSearchConfig, boolean hasTitle, boolean hasArtist);
    }

    public WeightMusicLrcFetchHelper() {
    }

    /**
     * Returns the one instance held by SingletonHolder, so all callers share its fields and each
     * init overwrites the previous track.
     */
    public static WeightMusicLrcFetchHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public Observable<List<String>> loadLocalLyrics() {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                // Reads this.musicInfo when subscribed, not when the Observable is built, so an
                // init in between changes which track is read.
                List<MusicLrc> storedLrcs = LrcDao.getInstance().queryByMusicId(WeightMusicLrcFetchHelper.this.musicInfo.getMusicId());
                List<String> lyrics = new ArrayList<>();
                if (storedLrcs != null && storedLrcs.size() > 0) {
                    Iterator<MusicLrc> it = storedLrcs.iterator();
                    while (it.hasNext()) {
                        lyrics.add(it.next().getLrc());
                    }
                }
                // Emits exactly one list, empty when nothing is stored or the query returns null,
                // then completes.
                emitter.onNext(lyrics);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> await() {
        return null;
    }

    public void setJobFactory(JobFactory jobFactory) {
        this.jobFactory = jobFactory;
    }

    @Override
    public Observable<List<String>> toObservable() {
        String songName;
        String singerName;
        List<CoverFetchJob<List<String>>> jobs;
        // Without network no fetcher runs and the stored lyrics are returned as they are.
        if (NetworkUtil.isNetworkAvailable(CoverManager.getContext())) {
            String musicNameSearch = this.musicInfo.getMusicNameSearch();
            String singerNameSearch = this.musicInfo.getSingerNameSearch();
            // A missing name, or one equal to the unknown label, becomes empty so the factory sees
            // it as absent; for example an unknown-label title with a known artist gives hasTitle
            // false, and the default factory then returns no jobs.
            if (TextUtils.isEmpty(musicNameSearch) || musicNameSearch.equals(this.unknownText)) {
                songName = "";
            } else {
                songName = musicNameSearch;
            }
            if (!TextUtils.isEmpty(singerNameSearch) && !singerNameSearch.equals(this.unknownText)) {
                singerName = singerNameSearch;
            } else {
                singerName = "";
            }
            JobFactory jobFactory = this.jobFactory;
            if (jobFactory != null) {
                jobs = jobFactory.createJobs(this.musicInfo, this.searchData, !TextUtils.isEmpty(songName), !TextUtils.isEmpty(singerName));
            } else {
                jobs = null;
            }
            // A null factory or an empty job list falls back to the stored lyrics.
            if (jobs != null && !jobs.isEmpty()) {
                // Captured here so the delete and inserts below use this call's track even if init
                // later points the shared instance at another one.
                final MusicInfo searchedMusicInfo = this.musicInfo;
                // concatMap runs the jobs one at a time in list order, so each blocking await
                // finishes before the next job starts.
                return Observable.fromIterable(jobs).concatMap(new Function<CoverFetchJob<List<String>>, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(@NonNull CoverFetchJob<List<String>> coverFetchJob) throws Exception {
                        List<String> results = new ArrayList<>();
                        List<String> list = null;
                        try {
                            // An exception from one source is logged and treated as no results, so
                            // the remaining jobs still run.
                            list = coverFetchJob.await();
                        } catch (Exception e) {
                            LogPlus.e(WeightMusicLrcFetchHelper.TAG, "Error executing job " + coverFetchJob.getClass().getSimpleName(), e);
                        }
                        if (list != null) {
                            // Keep at most five results per job
                            int count = 5;
                            // For example eight results give count 5, and three give 3.
                            if (list.size() < 5) {
                                count = list.size();
                            }
                            for (int i = 0; i < count; i++) {
                                results.add(list.get(i));
                                LogPlus.d(WeightMusicLrcFetchHelper.TAG, "  Result[" + i + "]: " + list.get(i));
                            }
                        } else {
                            LogPlus.d(WeightMusicLrcFetchHelper.TAG, "Job " + coverFetchJob.getClass().getSimpleName() + " found 0 results");
                        }
                        // A job with no results still emits an empty list, so downstream gets one
                        // list per job.
                        return Observable.just(results);
                    }
                }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Runs on subscription before any job, so this search's results replace
                        // whatever was stored for the track.
                        LrcDao.getInstance().deleteByMusicId(searchedMusicInfo.getMusicId());
                    }
                }).doOnNext(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> list) throws Exception {
                        // Stores each job's trimmed list as it arrives, so stored rows build up
                        // job by job.
                        LrcDao.getInstance().insertLrcs(searchedMusicInfo.getMusicId(), list);
                    }
                });
            }
            return loadLocalLyrics();
        }
        return loadLocalLyrics();
    }

    /**
     * Must run before toObservable; each call also replaces resultSubject with a fresh
     * ReplaySubject and returns this for chaining.
     */
    public WeightMusicLrcFetchHelper init(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        this.searchData = CoverManager.getConfig();
        this.resultSubject = ReplaySubject.create();
        this.unknownText = HibyMusicSdk.context().getResources().getString(R.string.unknow);
        return this;
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which the JVM does once.
         */
        public static final WeightMusicLrcFetchHelper INSTANCE = new WeightMusicLrcFetchHelper();

        public static WeightMusicLrcFetchHelper getInstance() {
            return INSTANCE;
        }
    }
}
