/*
 * Combines several list-producing jobs into one that gives a single URL. asyncFetchInfoUrl asks
 * each job in list order, on the calling thread, and returns the first element of the first
 * non-empty list, or "" when every job returns null or an empty list. fetchInfoObservable hands
 * out a ReplaySubject and hooks startFetchImg to each subscription when jobs were supplied.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import android.util.Log;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

public class WeightMusicFetchJob implements BaseMusicFetchJob<String> {

    private MusicInfo musicInfo;
    private List<BaseMusicFetchJob<List<String>>> mList_jops;
    private final String TAG = "WeightMusicFetchJob";
    /**
     * A ReplaySubject sends every value it has received to each new subscriber, so late
     * subscribers also get earlier values.
     */
    private final ReplaySubject<String> picObserver;

    public WeightMusicFetchJob(MusicInfo musicInfo,
                               List<BaseMusicFetchJob<List<String>>> mList_jops){
        this.musicInfo = musicInfo;
        this.mList_jops = mList_jops;
        this.picObserver = ReplaySubject.create();
    }

    @Override
    public Observable<String> fetchInfoObservable() {
        // With no jobs the bare subject is returned and no fetch is started on subscribe.
        if(mList_jops == null || mList_jops.size() == 0){
            return picObserver;
        }
        // doOnSubscribe fires for every subscriber, so startFetchImg runs once per subscription,
        // not once per job.
        return  picObserver.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                startFetchImg();
            }
        });
    }

    @Override
    public String asyncFetchInfoUrl() {
        String picUrl = "";
        List<String> picUrls = new ArrayList<String>();
        // Earlier jobs take priority, and later ones are never called once one yields. If the
        // first returns null and the second returns [u1, u2], the result is u1 and the third job
        // does not run.
        for(int i=0;i<mList_jops.size();i++) {

            BaseMusicFetchJob<List<String>> baseMusicFetchJob = mList_jops.get(i);
            List<String> list = baseMusicFetchJob.asyncFetchInfoUrl();

            if(list != null && (list == null || list.size() != 0)){
                picUrl = list.get(0);

                Log.i(TAG, "WeightMusicFetchJob asyncFetchInfoUrl fetch url: "+picUrl);
                return picUrl;
            }
            Log.i(TAG, "WeightMusicFetchJob asyncFetchInfoUrl not fetch result. ");
        }
        return "";
    }

    public void startFetchImg(){
        Log.e(TAG,"no implement method.");
    }
}
