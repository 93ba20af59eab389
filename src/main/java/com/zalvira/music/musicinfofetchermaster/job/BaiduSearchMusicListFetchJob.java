/*
 * Gathers thumbnail image URLs from one HTTP search request whose query comes from the track's
 * name, singer or album, depending on mSearchMode. get() builds the URL with getSearchUrl and
 * fetches it synchronously. It then removes commas placed just before "}" in the reply and returns
 * every distinct non-empty thumbURL in the data array, in order. fetchInfoObservable runs the job
 * through FetchMusicInfoObservable on the io scheduler. cancel() only sets flags, which get()
 * checks once the reply arrives.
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
import java.util.List;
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
public class BaiduSearchMusicListFetchJob implements BaseMusicFetchJob<List<String>>,Future<List<String>> {

    private boolean mIsCancel;
    private boolean mIsDone;
    private String searchUrl;
    private MusicInfo info;
    /**
     * Separator placed between the two encoded terms in modes 4 to 6; "%20" is already an encoded
     * space, so it is not encoded again.
     */
    private String mSplit = "%20";

    /**
     * Query mode read by getSearchUrl; both constructors overwrite this field default.
     */
    private int mSearchMode = 1;

    public BaiduSearchMusicListFetchJob(MusicInfo info, String url){
        this.info = info;
        this.searchUrl = url;
        // The two-argument constructor searches by singer plus track name.
        this.mSearchMode = 6;
    }

    public BaiduSearchMusicListFetchJob(MusicInfo info, String url, int searchMode){
        // Runs the other constructor first and then replaces its mode 6 with searchMode.
        this(info, url);
        this.mSearchMode = searchMode;
    }


    @Override
    public Observable<List<String>> fetchInfoObservable() {
        return new FetchMusicInfoObservable<>(this, true).subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> asyncFetchInfoUrl() {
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
        if(TextUtils.isEmpty(searchUrl)) {
            mIsDone = true;
            return null;
        }

        String url = getSearchUrl();

        String requestResult;
        try {

            // Blocking request; an empty reply or a cancel noticed here ends the job with null.
            requestResult = OkHttpManager.getHibyHttpsCall(url).execute().body().string();
            if(mIsCancel || TextUtils.isEmpty(requestResult)) {
                mIsDone = true;
                return null;
            }

            return parseRequestJson(requestResult);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<String> parseRequestJson(String requestResult) throws JSONException {
        // 非标准json格式化
        requestResult = requestResult.replaceAll(",\\}", "}");

        final String TAG_DATA = "data";
        final String TAG_IMAGE_URL = "thumbURL";

        JSONObject jsonObject = new JSONObject(requestResult);
        JSONArray tempArray = jsonObject.optJSONArray(TAG_DATA);

        // An empty list, not null, is returned when data is missing or empty.
        List<String> result = new ArrayList<>();

        if(tempArray == null || tempArray.length() == 0) {
            return result;
        }

        for(int index = 0; index < tempArray.length(); index ++) {
            jsonObject = tempArray.optJSONObject(index);

            String temp = jsonObject.optString(TAG_IMAGE_URL);

            if(TextUtils.isEmpty(temp)) {
                continue;
            }

            if(result.contains(temp)) {//去重
                continue;
            }

            result.add(temp);
        }

        return result;
    }

    /**
     * Appends encoded terms to searchUrl by mode: 1 track, 2 singer, 3 album, 4 singer and album,
     * 5 track and album, 6 singer and track; any other value falls back to the track name. For
     * example, mode 6 with singer "A B" and track "C" gives searchUrl + "A+B%20C".
     */
    private String getSearchUrl() {
        String searchResult;
        switch (mSearchMode) {
            case 1:
                searchResult = searchUrl + URLEncoder.encode(info.getMusicNameSearch());
                break;
            case 2:
                searchResult = searchUrl + URLEncoder.encode(info.getSingerNameSearch());
                break;
            case 3:
                searchResult = searchUrl + URLEncoder.encode(info.getAlbumNameSearch());
                break;
            case 4:
                searchResult = searchUrl + URLEncoder.encode(info.getSingerNameSearch()) + mSplit + URLEncoder.encode(info.getAlbumNameSearch());
                break;
            case 5:
                searchResult = searchUrl + URLEncoder.encode(info.getMusicNameSearch()) + mSplit + URLEncoder.encode(info.getAlbumNameSearch());
                break;
            case 6:
                searchResult = searchUrl + URLEncoder.encode(info.getSingerNameSearch()) + mSplit + URLEncoder.encode(info.getMusicNameSearch());
                break;
            default:
                searchResult = searchUrl + URLEncoder.encode(info.getMusicNameSearch());
                break;
        }



        return searchResult;
    }


    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timed get makes no request and returns null.
        return null;
    }
}
