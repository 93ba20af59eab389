/*
 * Gathers lyric texts for a track in two stages. A search request is built by getSearchUrl, and
 * then one download is made for each lyric link that parseRequestJson1 pulls from the reply's
 * "result" array. Links containing mOldDomainName are rewritten to mNewDomainName before download.
 * Each accepted lyric gets the same layout as in BaiduLrcListFetchJob: a fixed header, the lyric,
 * a marker and its link, one entry per link in result order. Requests run one after another on the
 * calling thread, and null signals a missing URL map, cancellation, an empty search, or a
 * search-stage failure.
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

/***
 * 来源歌词米web
 */
public class GCMLrcListFetchJob implements BaseMusicFetchJob<List<String>>, Future<List<String>> {
    private static final String TAG = "GCMLrcListFetchJob";

    private boolean mIsDone;
    private boolean mIsCancel;
    private MusicInfo info;
    private HashMap<String,String> gcmUrl;
    /**
     * parseRequestJson1 replaces every occurrence of this text in a lyric link with
     * mNewDomainName.
     */
    private String mOldDomainName = "gecimi.com";
    private String mNewDomainName = "geci.me";
    private int mSearchMode = 1;

    public GCMLrcListFetchJob(MusicInfo info,HashMap<String,String> gcmUrl){
        this.info = info;
        this.gcmUrl = gcmUrl;
        //搜索歌曲名字，然后获取歌词列表
        this.mSearchMode = 1;
    }

    /**
     * getSearchUrl handles only modes 1 and 6 separately; any other value searches by song name.
     */
    public GCMLrcListFetchJob(MusicInfo info,HashMap<String,String> gcmUrl,int searchMode){
        this.info = info;
        this.gcmUrl = gcmUrl;
        //搜索模式
        this.mSearchMode = searchMode;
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
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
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
        // Without a URL map there is nothing to query, so the result is null.
        if(gcmUrl == null || gcmUrl.size() == 0){
            mIsDone = true;
            return null;
        }

        String postFetchUrl = getSearchUrl();

        try {
            if(mIsCancel){
                mIsDone = true;
                return null;
            }
            // Blocks until the search body has been read; an IOException or JSONException from
            // this stage ends the whole job with null.
            String result = OkHttpManager.getCall(postFetchUrl).execute().body().string();

            if (!mIsCancel && !TextUtils.isEmpty(result)) {
                List<String> resultArr =  parseRequestJson1(result);

                // A search with no lyric links gives null, not an empty list.
                if (mIsCancel || resultArr.size() == 0) {
                    mIsDone = true;
                    return null;
                }

                List<String> result_Arr = new ArrayList<>();
                for(String url : resultArr){
                    String lrc;
                    // Each download has its own try that catches only IOException, so one failed
                    // link is printed and skipped.
                    try {
                        lrc = OkHttpManager.getCall(url).execute().body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // A cancel seen after a download throws away the entries gathered so far and
                    // returns null.
                    if (mIsCancel) {
                        mIsDone = true;
                        return null;
                    }
                    if (TextUtils.isEmpty(lrc)) continue;
                    // A lyric counts only if it has no "NoSuchKey" text and is longer than 30
                    // characters, so a 31-character body passes and a 30-character one does not.
                    if (!lrc.contains("NoSuchKey") && (lrc.length() > 30)) {
                        result_Arr.add("该歌词不支持自动滚动\r\n该歌词不支持自动滚动\n" + lrc + "895hiby" + url);
                    }else {
                        System.out.println("tag -n 12-6 "+"key value error");
                    }
                }

                // This list can be empty when every download failed or was rejected.
                return result_Arr;
            }else {
                mIsDone = true;
                return null;
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Gives an empty list, never null, when "result" is missing or empty, so get() can test its
     * size directly.
     */
    private List<String> parseRequestJson1(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        JSONArray jsonArray = jsonObject.optJSONArray("result");
        List<String> resultArr = new ArrayList<>();
        if(jsonArray == null){
            return resultArr;
        }
        if(jsonArray.length() == 0) {
            return resultArr;
        }
        for(int i=0;i<jsonArray.length();i++){
            JSONObject object = jsonArray.optJSONObject(i);
            String filePath = object.optString("lrc");
            if(TextUtils.isEmpty(filePath)) continue;
            // the old domain is no longer served, rewrite to the new one
            if (filePath.contains(mOldDomainName)) {
                // replace rewrites every occurrence, not only the first.
                filePath = filePath.replace(mOldDomainName, mNewDomainName);
            }
            resultArr.add(filePath);
        }
        return resultArr;
    }

    /**
     * URLEncoder turns spaces into "+", and the replace turns those into "%20", so "Let It Be"
     * becomes "Let%20It%20Be". A literal "+" in a name is already encoded as "%2B", so it is left
     * alone.
     */
    private String getSearchUrl() {
        String url = "";
        switch (mSearchMode) {
            case 1: {
                url = gcmUrl.get("key_search") + URLEncoder.encode(info.getMusicNameSearch()).replace("+","%20");
                break;
            }
            case 6: {
                // Mode 6 here builds a path with the song first, then "/", then the singer, in the
                // opposite order from the singer-first mode 6 of the other jobs.
                url = gcmUrl.get("key_search") + URLEncoder.encode(info.getMusicNameSearch()).replace("+","%20") + "/" + URLEncoder.encode(info.getSingerNameSearch()).replace("+","%20");

                break;
            }
            default: {
                url = gcmUrl.get("key_search") + URLEncoder.encode(info.getMusicNameSearch()).replace("+","%20");
                break;
            }
        }
        return url;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }
}
