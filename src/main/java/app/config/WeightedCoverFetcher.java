/*
 * Builds a list of candidate cover images for one track. prepare must run first: it stores the
 * track, reads the current config from CoverManager and looks up the localized unknown text.
 * toObservable then checks the network. Online, it marks each of the music, singer and album names
 * as usable or not, asks the planner for an ordered job list and turns each job's urls into
 * labeled models. Offline, it reads the covers stored for the track. The single shared instance
 * keeps this state in fields, so each prepare replaces what the previous caller set.
 */
package app.config;

import app.cover.BaiduCoverListFetchJob;
import app.cover.CoverFetchJob;
import app.cover.CoverListTask;
import app.cover.CoverUrlListFetchJob;
import app.cover.KugouImageListTask;

import app.media.NetworkUtil;
import app.musicdb.CoverDao;
import app.musicdb.MusicInfoStore;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.musicinfofetchermaster.model.CoverComfromModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicCover;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class WeightedCoverFetcher implements CoverFetchJob<List<CoverComfromModel>> {
    /**
     * Always returns the same instance, created when SingletonHolder is first loaded.
     */
    public static WeightedCoverFetcher getInstance(){
        return WeightedCoverFetcher.SingletonHolder.getInstance();
    }
    /**
     * Set by prepare and kept as it was then, even if CoverManager replaces its config later.
     */
    public CoverSearchConfig searchConfig;
    /**
     * Set by prepare; searchByNameAndSinger and applyImageUrl change it in place.
     */
    public MusicInfo musicInfo;
    /**
     * A name equal to this resource text counts as unusable.
     */
    public String unknownText;
    public io.reactivex.subjects.ReplaySubject<List<String>> executor;
    public static final String TAG = "WeightMusicCoverFetchH";


    /**
     * The planner picks one priority per name combination, from 1 when only the music name is
     * usable up to 6 for singer plus music.
     */
    public static final int PRIORITY_1 = 1;
    public static final int PRIORITY_2 = 2;
    public static final int PRIORITY_3 = 3;
    public static final int PRIORITY_4 = 4;
    public static final int PRIORITY_5 = 5;
    public static final int PRIORITY_6 = 6;
    // Orders the fetch jobs by which of the music, singer and album names are usable
    public WeightedCoverFetcher.JobPlanner planner = new WeightedCoverFetcher.JobPlanner() {
        // Branches are checked in order and the first match wins. For example, usable album and
        // music names with no singer fall to the album-only branch, which gives three priority-3
        // jobs and ignores the music name. With no usable name the list is empty.
        @Override
        public List<CoverFetchJob<List<String>>> plan(MusicInfo musicInfo, CoverSearchConfig con,
                        boolean validMusicName, boolean validSingerName, boolean validAlbumName) {
            List<CoverFetchJob<List<String>>> list = new ArrayList<>();
            // All three names usable: ten jobs, with priorities 4 and 5 for each source, then
            // CoverListTask, then the priority-3 fallbacks.
            if (validAlbumName && validSingerName && validMusicName) {
                list.add(new BaiduCoverListFetchJob(musicInfo, con.getBaiduImageUrl(), PRIORITY_4));
                list.add(new BaiduCoverListFetchJob(musicInfo, con.getBaiduImageUrl(), PRIORITY_5));
                list.add(new KugouImageListTask(musicInfo, con.getKugouUrls(), PRIORITY_4));
                list.add(new KugouImageListTask(musicInfo,con.getKugouUrls(), PRIORITY_5));
                list.add(new CoverUrlListFetchJob(musicInfo, con.getCloudMusicUrls(), PRIORITY_4));
                list.add(new CoverUrlListFetchJob(musicInfo, con.getCloudMusicUrls(), PRIORITY_5));
                list.add(new CoverListTask(musicInfo, con.getGecimiUrls()));
                list.add(new BaiduCoverListFetchJob(musicInfo, con.getBaiduImageUrl(), PRIORITY_3));
                list.add(new KugouImageListTask(musicInfo, con.getKugouUrls(), PRIORITY_3));
                list.add(new CoverUrlListFetchJob(musicInfo, con.getCloudMusicUrls(), PRIORITY_3));
            } else if (validAlbumName && validSingerName) {
                list.add(new BaiduCoverListFetchJob(musicInfo, con.getBaiduImageUrl(), PRIORITY_4));
                list.add(new KugouImageListTask(musicInfo, con.getKugouUrls(), PRIORITY_4));
                list.add(new CoverUrlListFetchJob(musicInfo, con.getCloudMusicUrls(), PRIORITY_4));
                list.add(new BaiduCoverListFetchJob(musicInfo, con.getBaiduImageUrl(), PRIORITY_3));
                list.add(new KugouImageListTask(musicInfo, con.getKugouUrls(), PRIORITY_3));
                list.add(new CoverUrlListFetchJob(musicInfo, con.getCloudMusicUrls(), PRIORITY_3));
            } else if (validAlbumName) {
                list.add(new KugouImageListTask(musicInfo, con.getKugouUrls(), PRIORITY_3));
                list.add(new BaiduCoverListFetchJob(musicInfo, con.getBaiduImageUrl(), PRIORITY_3));
                list.add(new CoverUrlListFetchJob(musicInfo, con.getCloudMusicUrls(), PRIORITY_3));
            } else if ((validSingerName) && (validMusicName)) {
                list.add(new BaiduCoverListFetchJob(musicInfo, con.getBaiduImageUrl(), PRIORITY_6));
                list.add(new KugouImageListTask(musicInfo, con.getKugouUrls(), PRIORITY_6));
                list.add(new CoverUrlListFetchJob(musicInfo, con.getCloudMusicUrls(), PRIORITY_6));
                list.add(new CoverListTask(musicInfo, con.getGecimiUrls()));
            } else if (validSingerName) {
                list.add(new KugouImageListTask(musicInfo, con.getKugouUrls(), PRIORITY_2));
                list.add(new BaiduCoverListFetchJob(musicInfo, con.getBaiduImageUrl(), PRIORITY_2));
                list.add(new CoverUrlListFetchJob(musicInfo, con.getCloudMusicUrls(), PRIORITY_2));
            } else if (validMusicName) {
                list.add(new KugouImageListTask(musicInfo, con.getKugouUrls(), PRIORITY_1));
                list.add(new CoverListTask(musicInfo, con.getGecimiUrls()));
                list.add(new BaiduCoverListFetchJob(musicInfo, con.getBaiduImageUrl(), PRIORITY_1));
                list.add(new CoverUrlListFetchJob(musicInfo, con.getCloudMusicUrls(), PRIORITY_1));
            }
            return list;
        }
    };

    /**
     * setPlanner can swap in a different ordering; plan receives the three flags that toObservable
     * has already computed.
     */
    public interface JobPlanner {
        List<CoverFetchJob<List<String>>> plan(MusicInfo musicInfo, CoverSearchConfig con,
                        boolean validMusicName, boolean validSingerName, boolean validAlbumName);
    }

    /**
     * Holder idiom: class loading creates INSTANCE lazily and thread-safely on the first
     * getInstance.
     */
    public static class SingletonHolder {
        public static final WeightedCoverFetcher INSTANCE = new WeightedCoverFetcher();
        public static  WeightedCoverFetcher getInstance(){
            return INSTANCE;
        }
    }

    @Override
    public Observable<List<CoverComfromModel>> toObservable() {

        // Checked once at call time; the chosen branch stays fixed even if the network changes
        // before subscription.
        if (NetworkUtil.isNetworkAvailable(CoverManager.getContext())) {
            String musicName = musicInfo.getMusicNameSearch();
            String singerName = musicInfo.getSingerNameSearch();
            String albumName = musicInfo.getAlbumNameSearch();
            // A name is usable only when non-empty and different from unknownText; musicInfo must
            // be set by prepare, or these calls throw.
            boolean validMusicName = !TextUtils.isEmpty(musicName) && !(musicName.equals(unknownText));

            boolean validSingerName = !TextUtils.isEmpty(singerName) && !(singerName.equals(unknownText));
            boolean validAlbumName = !TextUtils.isEmpty(albumName) && !(albumName.equals(unknownText));

            // A null planner gives an empty stream that completes without emitting a list.
            List<CoverFetchJob<List<String>>> jobs = planner != null ? planner.plan(musicInfo, searchConfig,
                    validMusicName, validSingerName, validAlbumName) : null;

            // Runs the jobs one after another, keeping at most five covers from each
            return Observable.fromIterable(jobs == null ? new ArrayList<>() : jobs)
                    .concatMap(new Function<CoverFetchJob<List<String>>, ObservableSource<List<CoverComfromModel>>>() {
                        // concatMap handles one job at a time, so jobs run strictly in list order
                        // and each emits one list, which is empty when the job found nothing.
                        @Override
                        public ObservableSource<List<CoverComfromModel>> apply(CoverFetchJob<List<String>> platFormCoverFetcherCoverFetchJob) throws Exception {
                            List<CoverComfromModel> list = new ArrayList<>();
                            // Blocking call; this path has no subscribeOn, so it runs on whichever
                            // thread subscribes.
                            List<String> urls = platFormCoverFetcherCoverFetchJob.await();
                            if (urls != null && urls.size() > 0) {
                                // Caps each job at five models; e.g. eight urls give five models
                                // and two urls give two.
                                int maxIndex = Math.min(urls.size(),5);
                                for (int i = 0; i < maxIndex; i++) {
                                    CoverComfromModel model = new CoverComfromModel();
                                    model.setUri(urls.get(i));
                                    Log.d(TAG, "apply: job： " + platFormCoverFetcherCoverFetchJob);
                                    // The source label is chosen by job class; a planner that
                                    // returns another job type gets the fallback label.
                                    if (platFormCoverFetcherCoverFetchJob instanceof BaiduCoverListFetchJob) {
                                        model.setBelong("百度");
                                    } else if (platFormCoverFetcherCoverFetchJob instanceof CoverUrlListFetchJob) {
                                        model.setBelong("网易云");
                                    } else if (platFormCoverFetcherCoverFetchJob instanceof KugouImageListTask) {
                                        model.setBelong("酷狗");
                                    }  else if (platFormCoverFetcherCoverFetchJob instanceof CoverListTask) {
                                        model.setBelong("歌词迷");
                                    }else {
                                        model.setBelong("未知");
                                    }
                                    list.add(model);
                                }
                            }
                            return Observable.just(list);
                        }
                    });
        } else {
            // Offline: use the covers stored locally for this track
            return Observable.create(new ObservableOnSubscribe<List<CoverComfromModel>>() {
                        // Runs on an io thread and emits exactly one list, empty when the track
                        // has no stored covers, then completes.
                        @Override
                        public void subscribe(ObservableEmitter<List<CoverComfromModel>> emitter) throws Exception {
                            List<MusicCover> musicCovers = CoverDao.getInstance().queryByMusicId(musicInfo.getMusicId());
                            List<CoverComfromModel> list = new ArrayList<>();
                            if (musicCovers != null && musicCovers.size() > 0) {
                                for (MusicCover musicCover : musicCovers) {
                                    CoverComfromModel model = new CoverComfromModel();
                                    model.setUri(musicCover.getUrl());
                                    // Marks these as local results instead of using a label per
                                    // source.
                                    model.setBelong("LOCAL");
                                    list.add(model);
                                }

                            }
                            emitter.onNext(list);
                            emitter.onComplete();
                        }
                    }
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
    }

    @Override
    public List<CoverComfromModel> await() {
        return null;
    }

    /**
     * Writes the new names into the shared musicInfo before searching, so a later applyImageUrl
     * saves those names as well.
     */
    public Observable<List<CoverComfromModel>> searchByNameAndSinger(String musicName, String singerName) {
        musicInfo.setMusicName(musicName);
        musicInfo.setSinger(singerName);
        return toObservable();
    }

    /**
     * A null planner makes toObservable emit no list.
     */
    public void setPlanner(WeightedCoverFetcher.JobPlanner planner) {
        this.planner = planner;
    }

    public WeightedCoverFetcher() {
    }

    public static MusicInfo musicInfoOf(WeightedCoverFetcher fetcher) {
        return fetcher.musicInfo;
    }


    /**
     * Must run before toObservable or applyImageUrl; creates a fresh executor subject on each call
     * and returns this for chaining.
     */
    public WeightedCoverFetcher prepare(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        searchConfig = CoverManager.getConfig();
        executor = io.reactivex.subjects.ReplaySubject.create();
        unknownText = HibyMusicSdk.context().getResources().getString(R.string.unknow);
        return this;
    }

    /**
     * Records the chosen url as both the image url and the fetch id, then saves the whole track
     * through MusicInfoStore.
     */
    public void applyImageUrl(String imgUrl) {
        musicInfo.setImgUrl(imgUrl);
        musicInfo.setFetchId(imgUrl);
        MusicInfoStore.getInstance().saveInfo(musicInfo);
    }
}
