/*
 * Collects cover image URLs for a track. One search request, made of key_search plus the encoded
 * track name, yields every song id; then one detail request per id, made of key_detail plus the
 * id, yields at most one image URL each. get() runs these synchronously and returns the URLs in
 * search order without repeats. cancel() sets flags that get() checks after each request, so
 * cancelling during the loop discards the URLs already gathered. fetchInfoObservable runs the job
 * through FetchMusicInfoObservable on the io scheduler, which emits any non-null list, even an
 * empty one.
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

public class BaiduMusicListFetchJob implements BaseMusicFetchJob<List<String>>,Future<List<String>> {

    private boolean mIsCancel;
    /**
     * Set by cancel() and by early returns; a list returned normally leaves it false.
     */
    private boolean mIsDone;
    /**
     * 百度api链接
     * exp: key_search,***;  key_detail, ****
     */
    private HashMap<String,String> baiduUrl;
    private MusicInfo info;

    public BaiduMusicListFetchJob(MusicInfo info, HashMap<String,String> url){
        this.info = info;
        this.baiduUrl = url;
    }

    @Override
    public Observable<List<String>> fetchInfoObservable() {
        // subscribeOn moves the blocking get() onto the io scheduler.
        return new FetchMusicInfoObservable<>(this, true).subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> asyncFetchInfoUrl() {
        // Exceptions from get() are printed, and null is returned.
        List<String> result = null;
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
    public List<String> get() throws InterruptedException, ExecutionException {
        // A missing or empty URL map ends the job with null before any request is made.
        if(baiduUrl == null || baiduUrl.size() == 0) {
            mIsDone = true;
            return null;
        }
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+'.
        String searchUrl =   baiduUrl.get("key_search") + URLEncoder.encode(info.getMusicNameSearch());
        String detailUrl = baiduUrl.get("key_detail");

        String requestResult;
        try {

            if(mIsCancel) {
                mIsDone = true;
                return null;
            }

            // A blocking search request whose whole body is read as a string.
            requestResult = OkHttpManager.getCallWithNewAgent(searchUrl).execute().body().string();
            if(mIsCancel || TextUtils.isEmpty(requestResult)) {
                mIsDone = true;
                return null;
            }

            // parseRequestJson1 never returns null, so an empty list here means the reply had no
            // usable ids.
            List<String> searchIdList = parseRequestJson1(requestResult);

            if(mIsCancel || searchIdList.size() == 0) {
                mIsDone = true;
                return null;
            }

            List<String> result = new ArrayList<>();

            // Makes one detail request per id in search order, so N ids cost N further requests.
            for(String id: searchIdList) {
                requestResult = OkHttpManager.getCall(detailUrl + id).execute().body().string();

                // Cancellation is checked after each request and throws away the URLs gathered so
                // far.
                if(mIsCancel) {
                    mIsDone = true;
                    return null;
                }

                // An empty detail reply skips only this id.
                if(TextUtils.isEmpty(requestResult)) {
                    continue;
                }

                String temp = parseRequestJson2(requestResult);
                // Empty URLs and repeats are skipped, so two ids that share a picture contribute
                // it once.
                if(TextUtils.isEmpty(temp) || result.contains(temp)) {
                    continue;
                }

                result.add(temp);
            }

            return result;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first songPicRadio in data.songList that is non-empty and not rejected by
     * info.isUselessUrl, or null.
     */
    private String parseRequestJson2(String requestResult) throws JSONException {
        final String TAG_DATA = "data";
        final String TAG_SONG_LIST = "songList";
        final String TAG_IMAGE_URL = "songPicRadio";

        JSONObject result = new JSONObject(requestResult);

        JSONObject temp = result.optJSONObject(TAG_DATA);
        if(temp == null) {
            return null;
        }

        JSONArray tempArray = temp.optJSONArray(TAG_SONG_LIST);
        if(tempArray == null || tempArray.length() == 0) {
            return null;
        }

        for(int index = 0; index < tempArray.length(); index ++) {
            temp = tempArray.optJSONObject(index);
            String imageUrl = temp.optString(TAG_IMAGE_URL);
            if(TextUtils.isEmpty(imageUrl)) {
                continue;
            }

            if(info.isUselessUrl(imageUrl)) {
                continue;
            }

            return imageUrl;
        }

        return null;
    }

    private List<String> parseRequestJson1(String requestResult) throws JSONException {
        // Drops a "(" prefix and a ");" suffix, so "({...});" becomes "{...}".
        if(requestResult.startsWith("(") && requestResult.endsWith(");")) { // " (....);"
            requestResult = requestResult.substring(1, requestResult.length() - 2);
        }

        final String TAG_SONG = "song";
        final String TAG_NAME = "songid";

        // Always returns a list, empty when "song" is missing or empty, so get() can call size()
        // without a null check.
        List<String> result = new ArrayList<>();
        JSONObject temp = new JSONObject(requestResult);
        JSONArray tempArray = temp.optJSONArray(TAG_SONG);
        if(tempArray == null || tempArray.length() == 0) {
            return result;
        }

        for(int index = 0; index < tempArray.length(); index ++) {
            temp = tempArray.optJSONObject(index);
            // Entries without a songid are dropped; the singer is not checked here.
            String tempName = temp.optString(TAG_NAME);
            if(TextUtils.isEmpty(tempName)) {
                continue;
            }
            result.add(tempName);
        }

        return result;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timed get makes no request and returns null.
        return null;
    }
}
