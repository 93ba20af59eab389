/*
 * Looks up one cover image URL with a single HTTP request: the configured search URL plus the
 * encoded track name, whose JSON reply lists candidates under data. get() makes the request
 * synchronously and returns the first objURL that is non-empty and not rejected by
 * info.isUselessUrl, or null. asyncFetchInfoUrl calls get() directly. fetchInfoObservable returns
 * null, so this job has no Observable form. cancel() only sets flags, which get() checks once the
 * reply has arrived.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.http.OkHttpManager;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度新版API获得歌曲封面。
 */
public class BaiduSearchMusicFetchJob implements BaseMusicFetchJob<String>,Future<String> {

    private boolean mIsCancel;
    /**
     * Set by cancel(), by an empty searchUrl, or by a cancel noticed after the request; a normal
     * return leaves it false.
     */
    private boolean mIsDone;
    private String searchUrl;
    private MusicInfo info;

    public BaiduSearchMusicFetchJob(MusicInfo info, String url){
        this.info = info;
        this.searchUrl = url;
    }


    @Override
    public Observable<String> fetchInfoObservable() {
        // Returns null instead of an Observable; asyncFetchInfoUrl or get() run this job.
        return null;
    }

    @Override
    public String asyncFetchInfoUrl() {
        String result = null;
        try {
            result = this.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean cancel(boolean b) {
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
    public String get() throws InterruptedException, ExecutionException {
        // An empty or null searchUrl ends the job with null before any request is made.
        if(TextUtils.isEmpty(searchUrl)) {
            mIsDone = true;
            return null;
        }
        String url = searchUrl + URLEncoder.encode(info.getMusicNameSearch());
        String requestResult;
        try {
            // An empty reply is not checked here; it reaches parseRequestJson, and the
            // JSONException it raises is caught below.
            requestResult = OkHttpManager.getCall(url).execute().body().string();
            // Cancellation is checked only after the blocking request returns.
            if(mIsCancel) {
                mIsDone = true;
                return null;
            }
            return parseRequestJson(requestResult);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String  parseRequestJson(String requestResult) throws JSONException {
        final String TAG_DATA = "data";
        final String TAG_IMAGE_URL_2 = "objURL";

        JSONObject jsonObject = new JSONObject(requestResult);

        JSONArray tempArray = jsonObject.optJSONArray(TAG_DATA);
        if(tempArray == null || tempArray.length() == 0) {
            return null;
        }

        // The first entry in order whose objURL passes wins: if entry 0 has no objURL and entry 1
        // does, entry 1's URL is returned.
        for(int index = 0; index < tempArray.length(); index ++) {
            jsonObject = tempArray.optJSONObject(index);
            String temp = jsonObject.optString(TAG_IMAGE_URL_2);
            if(TextUtils.isEmpty(temp)) {
                continue;
            }
            if(info.isUselessUrl(temp)) {
                continue;
            }

            return temp;
        }

        return null;
    }


    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timed get makes no request and returns null.
        return null;
    }
}
