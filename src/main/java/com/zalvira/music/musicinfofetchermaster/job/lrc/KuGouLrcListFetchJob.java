/*
 * Searches a remote lyric service for songs matching the track, then requests each hit's lyric by
 * its hash and returns the accepted lyrics as tagged strings. The "key_search" and "key_detail"
 * URL prefixes come from the map passed in. getSearchUrl builds the query, parseRequestJson1 turns
 * the search reply into hashes, and parseRequestJson2 pulls each lyric out of a detail reply. All
 * network work runs synchronously inside get(); fetchInfoObservable wraps the job for the io
 * scheduler, and asyncFetchInfoUrl calls get() directly. cancel only sets flags that get() polls
 * between requests.
 */
package com.zalvira.music.musicinfofetchermaster.job.lrc;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.http.OkHttpManager;
import com.zalvira.music.musicinfofetchermaster.job.BaseMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.job.FetchMusicInfoObservable;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酷狗歌词任务，解析请求数据
 */
public class KuGouLrcListFetchJob implements BaseMusicFetchJob<List<String>>, Future<List<String>>{
    private static final String TAG = "KuGouLrcListFetchJob";
    /**
     * mIsCancel is set only by cancel and polled by get() after each response; mIsDone is set by
     * cancel and by get()'s early null returns.
     */
    private boolean mIsCancel, mIsDone;
    private MusicInfo info;
    /**
     * Must supply the "key_search" and "key_detail" prefixes; a null or empty map makes get()
     * return null at once.
     */
    private HashMap<String,String> kugouUrl;

    /**
     * Already URL-encoded space, inserted raw between singer and title in search mode 6.
     */
    private String mSplit = "%20";
    /**
     * Mode 6 searches singer plus title; any other value searches the title alone.
     */
    private int mSearchMode = 1;


    public KuGouLrcListFetchJob(MusicInfo musicInfo, HashMap<String,String> musicUrl) {
        info = musicInfo;
        kugouUrl = musicUrl;
        mSearchMode = 1;
    }

    public KuGouLrcListFetchJob(MusicInfo musicInfo, HashMap<String,String> musicUrl, int searchMode) {
        info = musicInfo;
        kugouUrl = musicUrl;
        mSearchMode = searchMode;
    }

    @Override
    public Observable<List<String>> fetchInfoObservable() {
        // subscribeOn(io) moves the blocking HTTP calls in get() off the subscribing thread.
        return new FetchMusicInfoObservable<>(this, true)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> asyncFetchInfoUrl() {
        try {
            return get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Running requests are not interrupted; get() only notices the flag after its current
        // response arrives, then returns null.
        mIsCancel = true;
        mIsDone = true;
        return false;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancel;
    }

    @Override
    public boolean isDone() {
        return mIsDone;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    @Override
    public List<String> get() throws InterruptedException, ExecutionException {
        if (null == kugouUrl || 0 == kugouUrl.size()) {
            mIsDone = true;
            return null;
        }
        String url = getSearchUrl();

        String urlDetail = kugouUrl.get("key_detail");

        try {
            String body = OkHttpManager.getCallWithNewAgent(url).execute().body().string();
            String url2 = "";
            // The first cancel check comes after the search reply, so cancelling before get()
            // still costs one request.
            if (mIsCancel || TextUtils.isEmpty(body)) {
                mIsDone = true;
                return null;
            }
            // Hashes keep the reply's order; entries with an empty hash are skipped.
            List<String> urlList= parseRequestJson1(body);
            if (mIsCancel || 0 == urlList.size()) {
                mIsDone = true;
                return null;
            }
            List<String> list = new ArrayList<>();
            // Detail requests run one at a time, and each has its own try, so an IO or JSON error
            // drops only that hash.
            for (String id:urlList){
                try {
                    url2 = urlDetail+id;
                    System.out.println("tag-n debug 12-26 KuGouLrcListFetchJob urlDetail: "+urlDetail+id);
                    body = OkHttpManager.getCall(urlDetail+id).execute().body().string();
                    // Cancelling mid-loop discards the lyrics already collected instead of
                    // returning them.
                    if (mIsCancel) {
                        mIsDone = true;
                        return null;
                    }
                    if(TextUtils.isEmpty(body)){
                        continue;
                    }
                    String lyric = parseRequestJson2(body);
                    if(!TextUtils.isEmpty(lyric)&&!list.contains(lyric)){
                        // Keeps only lyrics longer than 30 characters that lack "NoSuchKey"; for
                        // example, a 30-character lyric is dropped.
                        if(!lyric.contains("NoSuchKey") && lyric.length()>30) {
                            // Entry layout: a fixed two-line header, the lyric, a fixed marker
                            // string, then the detail URL it came from.
                            list.add("该歌词不支持自动滚动\r\n该歌词不支持自动滚动\n" + lyric + "895hiby" + url2);
                        }else{
                            System.out.println("tag -n 12-6 key value error");
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            // The list may be empty if every detail request failed or was filtered out.
            return list;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads data.lyrics; returns null if "data" is absent, the text is empty, or info.isUselessUrl
     * rejects it. A body that is not JSON throws JSONException, which the caller catches.
     */
    private String parseRequestJson2(String message) throws JSONException {
        JSONObject jsonObject = new JSONObject(message);
        JSONObject jsonData = jsonObject.optJSONObject("data");
        if(jsonData==null){
            return null;
        }
        String lyrics = jsonData.optString("lyrics");
        if(TextUtils.isEmpty(lyrics)||info.isUselessUrl(lyrics)){
            return null;
        }else {
            return lyrics;
        }
    }

    /**
     * Collects "hash" from each object in data.info, and returns an empty list rather than null
     * when "data" or "info" is missing.
     */
    private List<String> parseRequestJson1(String message) throws JSONException {
        JSONObject jsonObject = new JSONObject(message);
        JSONObject jsonData = jsonObject.optJSONObject("data");
        List<String> list = new ArrayList<>();
        if(jsonData==null){
            return list;
        }
        JSONArray jsonArray = jsonData.optJSONArray("info");

        if(jsonArray==null||jsonArray.length()==0){
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
            String hash = jsonObject2.optString("hash");
            if (!TextUtils.isEmpty(hash)) {
                list.add(hash);
            }
        }
        return list;
    }

    /**
     * The key_search prefix receives the query appended directly. In mode 6, singer "A B" and
     * title "C" give keyword=A+B%20C, because URLEncoder turns a space into "+". Both modes
     * request page 1 with 10 results.
     */
    private String getSearchUrl() {
        String url = "";
        switch (mSearchMode) {
            case 6:
                url = kugouUrl.get("key_search")+"format=json&keyword=" + URLEncoder.encode(info.getSingerNameSearch()) + mSplit + URLEncoder.encode(info.getMusicNameSearch())+"&page=1&pagesize=10&showtype=1";
                break;
            default:
                url = kugouUrl.get("key_search")+"format=json&keyword=" + URLEncoder.encode(info.getMusicNameSearch())+"&page=1&pagesize=10&showtype=1";
                break;
        }
        return url;
    }


}
