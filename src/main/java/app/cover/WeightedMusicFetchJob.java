/*
 * Picks a single cover URL for a track from a list of jobs that each return a list of candidate
 * URLs; await is the method that does the fetching. When the fetch id ends in ".hsc", it first
 * reads an audio id from that file and asks a track-info manager for the track, returning its icon
 * if info comes back. Otherwise it runs every job in list order on the caller's thread and returns
 * the first URL of the earliest non-empty list.
 */
package app.cover;

import android.util.Log;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeightedMusicFetchJob implements CoverFetchJob<String> {
    public final String logTag = "WeightMusicFetchJob";
    public List<CoverFetchJob<List<String>>> jobs;
    public MusicInfo musicInfo;

    public final io.reactivex.subjects.ReplaySubject<String> resultSubject;

    public WeightedMusicFetchJob(MusicInfo info, List<CoverFetchJob<List<String>>> jobs) {
        this.musicInfo = info;
        this.jobs = jobs;
        this.resultSubject = io.reactivex.subjects.ReplaySubject.create();
    }

    @Override
    public Observable<String> toObservable() {
        List<CoverFetchJob<List<String>>> list = this.jobs;
        if (list == null || list.size() == 0) {
            return this.resultSubject;
        }
        return this.resultSubject.doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable disposable) throws Exception {
                WeightedMusicFetchJob.this.logUnimplemented();
            }
        });
    }

    @Override
    public String await() {
        List<String> result = new ArrayList<>();
        // The lower-cased copy is used only for the suffix test, so ".HSC" also matches. The id in
        // its original case is what gets opened as a file path.
        String tag = this.musicInfo.getFetchId().toLowerCase();
        boolean isHscFile = tag.endsWith(".hsc");
        if (isHscFile) {
            // Sony tracks carry their cover in the track info
            String path = this.musicInfo.getFetchId();
            SonyManager sonyManager = SonyManager.getInstance();
            SonyDownManager downManager = SonyDownManager.getInstance();
            String fileId = downManager.readFileAudioId(new File(path));
            SonyAudioInfoBean infoBean = sonyManager.requestTrackInfoSync(fileId);
            boolean hasInfo = infoBean != null;
            if (hasInfo) {
                // The icon is returned as it is, without any emptiness check, and no job runs.
                return infoBean.getIcon();
            }
        }
        String url = "";
        for (int i = 0; i < this.jobs.size(); i++) {
            CoverFetchJob<List<String>> job = this.jobs.get(i);
            // Every job is awaited even after one has succeeded, so later jobs still send their
            // requests. Each job's outcome is logged with its class name.
            List<String> coverUrlList = job.await();
            boolean isEmpty = coverUrlList == null || coverUrlList.size() == 0;
            if (!isEmpty) {
                url = coverUrlList.get(0);
                StringBuilder sb = new StringBuilder();
                sb.append("WeightMusicFetchJob asyncFetchInfoUrl fetch url: ");
                sb.append(url);
                sb.append(" from Job: ");
                sb.append(job.getClass().getSimpleName());
                Log.i("WeightMusicFetchJob", sb.toString());
                result.add(url);
            } else {
                Log.i("WeightMusicFetchJob", "WeightMusicFetchJob asyncFetchInfoUrl not fetch result. Job: " + job.getClass().getSimpleName());
            }
        }
        // result holds the first URL from each successful job, in list order. For example, jobs
        // returning null, [x, y] and [z] give [x, z] and return x. When no job succeeds, url is
        // still "".
        boolean hasResult = result.size() > 0;
        if (hasResult) {
            return result.get(0);
        }
        return url;
    }

    public void logUnimplemented() {
        Log.e("WeightMusicFetchJob", "no implement method.");
    }
}
