/*
 * Collects every usable cover image URL for a track name through a search request followed by one
 * detail request per id. The search response's "result" array supplies all non-empty "aid" values.
 * Each id is then fetched in order, and each rewritten "cover" URL that passes the checks is added
 * to the list. Only the track name goes into the search URL. get() blocks on the calling thread,
 * asyncFetchInfoUrl calls it, and fetchInfoObservable wraps the job on RxJava's io scheduler.
 * Cancellation is polled after every request and returns null, discarding any URLs gathered so
 * far.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.http.OkHttpManager;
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

public class GCMMusicListFetchJob implements BaseMusicFetchJob<List<String>>, Future<List<String>> {
    private MusicInfo info;
    /**
     * Must hold the "key_search" and "key_detail" base URLs. A null or empty map makes get()
     * return null before any request is sent.
     */
    private HashMap<String, String> gcmUrl;
    public GCMMusicListFetchJob(MusicInfo info,HashMap<String, String> gcmUrl) {
        this.info = info;
        this.gcmUrl = gcmUrl;
    }

    @Override
    public Observable<List<String>> fetchInfoObservable() {
        return new FetchMusicInfoObservable<List<String>>(this,true).subscribeOn(Schedulers.io());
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

    private boolean mIsCancel;
    private boolean mIsDone;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Sets flags only. get() notices the cancel flag after the request currently in flight has
        // finished.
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
    public List<String> get() throws InterruptedException, ExecutionException {
        if (gcmUrl == null || gcmUrl.size() == 0){
            mIsDone = true;
            return null;
        }
        // Spaces in the name end up as %20: URLEncoder first produces '+', and the replace swaps
        // each '+' for %20.
        String url_search = gcmUrl.get("key_search") + URLEncoder.encode(info.getMusicNameSearch()).replace("+", "%20");
        String url_detail = gcmUrl.get("key_detail");

        try {
            if (mIsCancel){
                mIsDone = true;
                return null;
            }
            String strResultJson = OkHttpManager.getCall(url_search).execute().body().string();
            if (mIsCancel || TextUtils.isEmpty(strResultJson)){
                mIsDone = true;
                return null;
            }
            List<String> resultJsonId = parseRequestJson1(strResultJson);
            // parseRequestJson1 never returns null, so calling size() here is safe. If no ids were
            // found, the job returns null rather than an empty list.
            if (mIsCancel || resultJsonId.size() == 0){
                mIsDone = true;
                return null;
            }

            List<String> imgGCMAll = new ArrayList<>();

            // Detail requests run one after another, so the total time grows with the number of
            // ids. An IOException from any of them leaves the loop through the catch, and the call
            // returns null.
            for (String tmpUrl: resultJsonId){
                strResultJson = OkHttpManager.getCall(url_detail + tmpUrl).execute().body().string();
                // Cancellation is checked after each request, so one extra request may finish
                // after cancel() is called.
                if(mIsCancel){
                    mIsDone = true;
                    return null;
                }
                // An empty body or an id without a usable cover is skipped, and the loop goes on.
                // The list is not checked for duplicates.
                if (TextUtils.isEmpty(strResultJson)) continue;
                tmpUrl = parseRequestJson2(strResultJson);
                if(TextUtils.isEmpty(tmpUrl)) continue;

                imgGCMAll.add(tmpUrl);
            }

            return imgGCMAll;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads result.cover, replaces every "cover" in it with "album-cover", and returns null if the
     * value is empty or MusicInfo.isUselessUrl rejects it.
     */
    private String parseRequestJson2(String resultJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultJson);
        JSONObject jsonObjectData = jsonObject.optJSONObject("result");
        if (jsonObjectData == null) return null;
        String tmpUrl = jsonObjectData.optString("cover");
        if (TextUtils.isEmpty(tmpUrl)) return null;
        tmpUrl = tmpUrl.replace("cover", "album-cover");

        if (info.isUselessUrl(tmpUrl)) return null;
        return tmpUrl;
    }

    /**
     * Gathers every non-empty "aid" from the "result" array, keeping the response order. A missing
     * or empty array gives an empty list, never null.
     */
    private List<String> parseRequestJson1(String resultJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultJson);
        JSONArray jsonObjectData = jsonObject.optJSONArray("result");
        List<String> resultJsonId = new ArrayList<>();
        if (jsonObjectData == null) return resultJsonId;
        if (jsonObjectData.length() == 0) return resultJsonId;

        for (int i = 0; i < jsonObjectData.length(); i++) {
            JSONObject jData = jsonObjectData.optJSONObject(i);
            String tmpId = jData.optString("aid");
            if (TextUtils.isEmpty(tmpId)) continue;
            resultJsonId.add(tmpId);
        }

        return resultJsonId;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }
}
