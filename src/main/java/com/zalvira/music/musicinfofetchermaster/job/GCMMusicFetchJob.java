/*
 * Looks up one cover image URL for a track in two HTTP steps. A search request built from the
 * track name, and by default the singer name, returns a "result" array, and the first entry with a
 * non-empty "aid" gives the id. A detail request for that id then returns a "cover" field, which
 * is rewritten and checked before it is returned. get() does the blocking work, asyncFetchInfoUrl
 * calls it directly, and fetchInfoObservable wraps the job on RxJava's io scheduler. The cancel
 * flag is polled between steps, and each guard that returns null early also sets the done flag.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.http.OkHttpManager;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMMusicFetchJob implements BaseMusicFetchJob<String>, Future<String>{
    /**
     * When true, which is the default, the encoded singer name is appended to the search URL as an
     * extra path segment after the track name.
     */
    private boolean searchName = true;
    private MusicInfo info;
    /**
     * Base URLs read by key: "key_search" gets the encoded names appended and "key_detail" gets
     * the found id appended. A null or empty map makes get() return null without sending any
     * request.
     */
    private HashMap<String, String> gcmUrl;

    public GCMMusicFetchJob(MusicInfo info, HashMap<String, String> gcmUrl) {
        this.info = info;
        this.gcmUrl = gcmUrl;
    }

    public GCMMusicFetchJob(MusicInfo info, HashMap<String, String> gcmUrl, boolean searchName) {
        this.gcmUrl = gcmUrl;
        this.info = info;
        this.searchName = searchName;
    }

    @Override
    public Observable<String> fetchInfoObservable() {
        // subscribeOn places the subscription on RxJava's io scheduler, the thread pool meant for
        // blocking I/O.
        return new FetchMusicInfoObservable<String>(this,true).subscribeOn(Schedulers.io());
    }

    @Override
    public String asyncFetchInfoUrl() {
        try {
            // Runs the whole blocking fetch on the calling thread. A miss and a failure both come
            // back as null.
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
        // Only raises flags. get() reads mIsCancel before and after each request and returns null
        // at the next check, so a request that is already in flight still completes.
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
        if (gcmUrl == null || gcmUrl.size() == 0){
            mIsDone = true;
            return null;
        }
        // URLEncoder.encode uses form encoding, so spaces become '+'. The replace turns them into
        // %20 for use in a URL path, so "Let It Be" becomes "Let%20It%20Be". A literal '+' in the
        // name is encoded as %2B and is left alone.
        String url_search = gcmUrl.get("key_search") + URLEncoder.encode(info.getMusicNameSearch()).replace("+", "%20");
        if(searchName){
            url_search += "/" +  URLEncoder.encode(info.getSingerNameSearch()).replace("+", "%20");
        }

        String url_detail = gcmUrl.get("key_detail");

        try {
            if (mIsCancel){
                mIsDone = true;
                return null;
            }
            // execute() blocks until the response arrives, and the body is then read fully into a
            // string.
            String strResultJson = OkHttpManager.getCall(url_search).execute().body().string();
            if (mIsCancel || TextUtils.isEmpty(strResultJson)){
                mIsDone = true;
                return null;
            }
            // An empty id means no usable search hit, so the job ends before the detail request is
            // made.
            String strResultJsonId = parseRequestJson1(strResultJson);
            if (mIsCancel || TextUtils.isEmpty(strResultJsonId)){
                mIsDone = true;
                return null;
            }
            // The id is appended to the "key_detail" base as it is, without further encoding.
            strResultJson = OkHttpManager.getCall(url_detail + strResultJsonId).execute().body().string();
            if (mIsCancel || TextUtils.isEmpty(strResultJson)){
                mIsDone = true;
                return null;
            }
            return parseRequestJson2(strResultJson);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads result.cover from the detail response and replaces every "cover" substring in it with
     * "album-cover", so ".../cover/1.jpg" becomes ".../album-cover/1.jpg". It returns null if the
     * value is empty or if MusicInfo.isUselessUrl rejects the rewritten URL.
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
     * Returns the first non-empty "aid" in the "result" array. optString gives "" for a missing
     * key, so if no entry has an aid the last empty value is returned, and get() then stops on its
     * isEmpty check.
     */
    private String parseRequestJson1(String resultJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultJson);
        JSONArray jsonObjectData = jsonObject.optJSONArray("result");
        if (jsonObjectData == null) return null;
        if (jsonObjectData.length() == 0) return null;

        String resultJsonId = null;
        for (int i = 0; i < jsonObjectData.length(); i++) {

            JSONObject jData = jsonObjectData.optJSONObject(i);
            resultJsonId = jData.optString("aid");
            if (TextUtils.isEmpty(resultJsonId)) continue;
            break;
        }

        return resultJsonId;
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }
}
