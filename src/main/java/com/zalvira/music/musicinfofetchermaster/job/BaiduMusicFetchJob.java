/*
 * Finds one cover image URL for a track in two HTTP steps. The first request is the "key_search"
 * URL plus the encoded track name; the second is the "key_detail" URL plus a song id taken from
 * the search reply. get() runs both synchronously, asyncFetchInfoUrl simply calls it, and
 * fetchInfoObservable wraps the job in FetchMusicInfoObservable on the io scheduler. cancel() only
 * sets flags that get() checks between steps, so a request already in flight runs to the end but
 * its reply is dropped.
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

public class BaiduMusicFetchJob implements BaseMusicFetchJob<String>,Future<String> {

    /**
     * Set by cancel() and read by get() before and after each network step.
     */
    private boolean mIsCancel;
    /**
     * Set by cancel() and by each early return in get(); a URL returned at the end, or an
     * exception, leaves it false.
     */
    private boolean mIsDone;
    /**
     * 百度api链接
     * exp: key_search,***;  key_detail, ****
     */
    private HashMap<String,String> baiduUrl;
    private MusicInfo info;
    /**
     * When false, parseRequestJson1 takes the first song id without checking the singer.
     */
    private boolean searchName = true;

    public BaiduMusicFetchJob(MusicInfo info, HashMap<String,String> url){
        this.info = info;
        this.baiduUrl = url;
    }


    /**
     * useId is stored as searchName, so passing false turns off singer matching.
     */
    public BaiduMusicFetchJob(MusicInfo info, HashMap<String, String> url, boolean useId) {
        this.baiduUrl = url;
        this.info = info;
        searchName = useId;
    }


    @Override
    public Observable<String> fetchInfoObservable() {
        // The true flag reaches cancel(boolean) when the subscription is disposed; this class
        // ignores the argument.
        return new FetchMusicInfoObservable<>(this, true).subscribeOn(Schedulers.io());
    }

    @Override
    public String asyncFetchInfoUrl() {
        // If get() throws, the result stays null.
        String result = null;
        try {
            result = this.get();
        } catch (InterruptedException | ExecutionException ignore) { }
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
        if(baiduUrl == null || baiduUrl.size() == 0) {
            mIsDone = true;
            return null;
        }
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+'.
        String searchUrl =  baiduUrl.get("key_search") + URLEncoder.encode(info.getMusicNameSearch());
        String detailUrl =  baiduUrl.get("key_detail");

        String requestResult;
        try {

            if(mIsCancel) {
                mIsDone = true;
                return null;
            }

            // execute() blocks the calling thread, and the whole reply body is read as a string.
            requestResult = OkHttpManager.getCallWithNewAgent(searchUrl).execute().body().string();

            // Cancellation is checked again after each blocking step, so a reply that arrives
            // after cancel() is discarded and null is returned.
            if(mIsCancel || TextUtils.isEmpty(requestResult)) {
                mIsDone = true;
                return null;
            }

            String searchId = parseRequestJson1(requestResult);
            if(mIsCancel || TextUtils.isEmpty(searchId)) {
                mIsDone = true;
                return null;
            }

            // The song id is appended to the detail URL without encoding.
            requestResult = OkHttpManager.getCall(detailUrl + searchId).execute().body().string();

            if(mIsCancel || TextUtils.isEmpty(requestResult)) {
                mIsDone = true;
                return null;
            }

            return parseRequestJson2(requestResult);
        } catch (IOException | JSONException ignore) {}
        return null;
    }

    /**
     * Reads data.songList and returns the first entry whose songPicRadio is non-empty and not
     * rejected by info.isUselessUrl; it returns null when data or songList is missing or no entry
     * qualifies.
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
            // optString returns "" for a missing key, so the emptiness check covers both a missing
            // and a blank value.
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

    private String parseRequestJson1(String requestResult) throws JSONException {
        // Unwraps a reply of the form "(...);": substring(1, length - 2) drops the leading "(" and
        // the trailing ");", so "({\"song\":[]});" becomes "{\"song\":[]}".
        if(requestResult.startsWith("(") && requestResult.endsWith(");")) { // " (....);"
            requestResult = requestResult.substring(1, requestResult.length() - 2);
        }

        final String TAG_SONG = "song";
        final String TAG_AUTHOR_NAME = "artistname";
        final String TAG_NAME = "songid";

        JSONObject result = new JSONObject(requestResult);

        JSONArray tempArray = result.optJSONArray(TAG_SONG);
        if(tempArray == null || tempArray.length() == 0) {
            return null;
        }

        // Scans the song array in order and returns the first non-empty songid that passes the
        // singer check.
        for(int index = 0; index < tempArray.length(); index ++) {
            result = tempArray.optJSONObject(index);
            String tempName = result.optString(TAG_NAME);
            if(TextUtils.isEmpty(tempName)) {
                continue;
            }

            if(!searchName) {
                return tempName;
            }

            // 歌手名匹配，或者要搜索的歌手未知时直接采用
            String tempAuthorName = result.optString(TAG_AUTHOR_NAME);
            // Singer names are lower-cased before comparing, so "ABC" matches "abc"; a missing
            // artistname never matches.
            boolean authorMatches = !TextUtils.isEmpty(tempAuthorName)
                    && tempAuthorName.toLowerCase().equals(info.getSingerNameSearch().toLowerCase());
            if(!authorMatches && !"未知".equals(info.getSingerNameSearch())&& !"<unknown>".equals(info.getSingerNameSearch())) {
                continue;
            }

            return tempName;
        }

        return null;
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timed get makes no request and always returns null.
        return null;
    }
}
