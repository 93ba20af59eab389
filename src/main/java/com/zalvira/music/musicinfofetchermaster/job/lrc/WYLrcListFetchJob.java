/*
 * Same search-then-detail lyric pipeline as the sibling job, against a service whose search reply
 * lists songs under result.songs by id. Each id becomes a detail URL, and its lrc.lyric text is
 * wrapped by parseRequestJson2 into an entry that carries the source URL. get() does all the work
 * synchronously, polls the cancel flag between requests, and sends both requests through the same
 * OkHttpManager HTTPS call. Lyrics here are not filtered by length, content or duplicates.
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

public class WYLrcListFetchJob implements Future<List<String>>, BaseMusicFetchJob<List<String>> {
    private static final String TAG = "WYLrcListFetchJob";
    /**
     * mIsCancel is written only by cancel; mIsDone marks cancellation and get()'s early null
     * exits.
     */
    private boolean mIsCancel, mIsDone;
    private MusicInfo info;
    /**
     * Supplies the "key_search" and "key_detail" prefixes; a null or empty map yields null from
     * get().
     */
    private HashMap<String,String> wyUrl;

    private String mSplit = "%20";
    private int mSearchMode = 1;

    public WYLrcListFetchJob(MusicInfo musicInfo, HashMap<String,String> musicUrl) {
        info = musicInfo;
        wyUrl = musicUrl;
        mSearchMode = 1;
    }

    public WYLrcListFetchJob(MusicInfo musicInfo, HashMap<String,String> musicUrl, int searchMode) {
        info = musicInfo;
        wyUrl = musicUrl;
        mSearchMode = searchMode;
    }

    @Override
    public Observable<List<String>> fetchInfoObservable() {
        // The io scheduler keeps the blocking calls in get() off the subscriber's thread.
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
        // Only sets flags; an in-flight request finishes before get() sees them.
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

        if (null == wyUrl || 0 == wyUrl.size()) {
            mIsDone = true;
            return null;
        }
        String url = getSearchUrl();
        String urlDetail = wyUrl.get("key_detail");

        try {
            // Checked before the search request too, so a job cancelled before get() makes no
            // network call.
            if (mIsCancel) {
                mIsDone = true;
                return null;
            }

            String body = OkHttpManager.getHibyHttpsCall(url).execute().body().string();
            if (mIsCancel || TextUtils.isEmpty(body)) {
                mIsDone = true;
                return null;
            }
            // An empty id list is not an early exit; the loop is skipped and an empty list is
            // returned.
            List<String> urlList= parseRequestJson1(body);
            List<String> list = new ArrayList<>();
            for (String id:urlList){
                try {
                    // For id 123 this appends os=-1&id=123&lv=-1&kv=-1&tv=-1 to the detail prefix.
                    String url2 = urlDetail+"os=-1&id="+id+"&lv=-1&kv=-1&tv=-1";
                    body = OkHttpManager.getHibyHttpsCall(url2).execute().body().string();
                    if (mIsCancel) {
                        mIsDone = true;
                        return null;
                    }
                    if(TextUtils.isEmpty(body)){
                        continue;
                    }
                    // The URL is passed in so the returned entry already carries its source URL.
                    String lyric = parseRequestJson2(body,url2);
                    if(!TextUtils.isEmpty(lyric)){
                        list.add(lyric);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the fixed two-line header, lyric, marker string and URL as one entry, or null when
     * "lrc" or its text is missing.
     */
    private String parseRequestJson2(String message,String url) throws JSONException {
        JSONObject jsonObject = new JSONObject(message);
        JSONObject jsonData = jsonObject.optJSONObject("lrc");
        if(jsonData==null){
            return null;
        }
        String lyrics = jsonData.optString("lyric");
        if(!TextUtils.isEmpty(lyrics)) {
            return "该歌词不支持自动滚动\r\n该歌词不支持自动滚动\n"+lyrics + "895hiby" + url;
        }else{
            return null;
        }
    }


    /**
     * Collects each songs[i].id from "result"; optString renders a numeric id as text. Returns an
     * empty list when either level is absent.
     */
    private List<String> parseRequestJson1(String message) throws JSONException {
        JSONObject jsonObject = new JSONObject(message);
        JSONObject jsonData = jsonObject.optJSONObject("result");
        List<String> list = new ArrayList<>();
        if(jsonData==null){
            return list;
        }
        JSONArray jsonArray = jsonData.optJSONArray("songs");
        if(jsonArray==null){
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
            String id = jsonObject2.optString("id");
            if(!TextUtils.isEmpty(id)){
                list.add(id);
            }
        }
        return list;
    }

    /**
     * Mode 6 sends s=singer%20title; other modes send only the encoded title. Both request the
     * first 10 results (offset 0, limit 10).
     */
    private String getSearchUrl(){
        String url = "";
        switch (mSearchMode) {
            case 6:
                url = wyUrl.get("key_search")+"type=1&s=" + URLEncoder.encode(info.getSingerNameSearch()) + mSplit + URLEncoder.encode(info.getMusicNameSearch())+"&limit=10&offset=0";
                break;
            default:
                url = wyUrl.get("key_search")+"type=1&s=" + URLEncoder.encode(info.getMusicNameSearch())+"&limit=10&offset=0";
                break;
        }
        return url;
    }



}
