/*
 * Gathers lyric texts for a track in three request stages. get() first searches by name through
 * getCallWithNewAgent, and parseRequestJson1 pulls song ids from the reply, which may be wrapped
 * in "( ... );". Each id is then appended to the "key_detail" URL and fetched with getCall,
 * parseRequestJson2 takes the first lyric link from those details, and that link is downloaded.
 * Each accepted lyric is stored with a fixed two-line header before it and a marker plus the link
 * after it. All requests run one after another on the calling thread, and cancellation is checked
 * after each response.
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
 * 来源百度音乐Web
 */
public class BaiduLrcListFetchJob implements BaseMusicFetchJob<List<String>>, Future<List<String>> {
    private static final String TAG = "BaiduLrcListFetchJob";

    private boolean mIsDone;
    private boolean mIsCancel;
    private MusicInfo info;
    private HashMap<String,String> baiduUrl;
    /**
     * An encoded space placed between the singer and song terms in mode 6.
     */
    private String mSplit = "%20";
    private int mSearchMode = 1;

    public BaiduLrcListFetchJob(MusicInfo info,HashMap<String,String> baiduUrl){
        this.info = info;
        this.baiduUrl = baiduUrl;
        //搜索歌曲名字，然后获取歌词列表
        mSearchMode = 1;
    }

    /**
     * getSearchUrl handles only modes 1 and 6 separately; any other value searches by song name,
     * as mode 1 does.
     */
    public BaiduLrcListFetchJob(MusicInfo info,HashMap<String,String> baiduUrl,int searchMode){
        this.info = info;
        this.baiduUrl = baiduUrl;
        //搜索模式
        mSearchMode = searchMode;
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
        if(baiduUrl == null || baiduUrl.size() == 0){
            mIsDone = true;
            return null;
        }

        String postFetchUrl = getSearchUrl();
        // The detail base URL; each song id is appended straight onto it, with no separator.
        String key_detail = baiduUrl.get("key_detail");
        try {
            if (mIsCancel) {
                mIsDone = true;
                return null;
            }


            // The search request uses getCallWithNewAgent, while the detail and lyric requests
            // below use getCall.
            String result = OkHttpManager.getCallWithNewAgent(postFetchUrl).execute().body().string();

            if (!mIsCancel && !TextUtils.isEmpty(result)) {
                List<String> songIdArr =  parseRequestJson1(result);

                // Finding no ids gives null, not an empty list, so callers get null for both
                // "nothing found" and a failure.
                if (mIsCancel || songIdArr.size() == 0) {
                    mIsDone = true;
                    return null;
                }

                // This list holds finished lyric entries, not the ids gathered above.
                List<String> resultArr = new ArrayList<>();
                for(String id : songIdArr){
                    // Each id has its own try, so a failing detail or lyric request is printed and
                    // the loop goes on to the next id.
                    try {
                        String detailResult = OkHttpManager.getCall(key_detail + id).execute().body().string();

                        // A cancel seen after any response throws away all entries gathered so far
                        // and returns null.
                        if (mIsCancel) {
                            mIsDone = true;
                            return null;
                        }

                        if (TextUtils.isEmpty(detailResult)) {
                            continue;
                        }

                        String lrcUrl = parseRequestJson2(detailResult);
                        // An id whose details give no lyric link is skipped.
                        if( TextUtils.isEmpty(lrcUrl) || resultArr.contains(lrcUrl)) {
                            continue;
                        }

                        String lrc = OkHttpManager.getCall(lrcUrl).execute().body().string();

                        if (mIsCancel) {
                            mIsDone = true;
                            return null;
                        }
                        if (TextUtils.isEmpty(lrc)) continue;

                        // A lyric counts only if it has no "NoSuchKey" text and is longer than 30
                        // characters, so a 20-character body is rejected. An accepted entry is the
                        // header lines, then the lyric, then the fixed marker, then the link it
                        // came from.
                        if (!lrc.contains("NoSuchKey") && (lrc.length() > 30)) {
                            resultArr.add("该歌词不支持自动滚动\r\n该歌词不支持自动滚动\n" + lrc + "895hiby" + lrcUrl);
                        }else {
                            System.out.println("tag -n 12-6 "+"key value error");
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The list can be empty when every id was skipped or failed; it is null only on
                // the earlier exits.
                return resultArr;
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
     * Returns the first non-empty "lrcLink" in songList order, or null when "data" or "songList"
     * is missing or empty or no link is set.
     */
    private String parseRequestJson2(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        JSONObject jsonObject2 = jsonObject.optJSONObject("data");
        if (jsonObject2 == null){
            return null;
        }
        JSONArray jsonArray = jsonObject2.optJSONArray("songList");
        if(jsonArray == null || jsonArray.length() == 0)
            return null;
        for(int i=0;i<jsonArray.length();i++){
            JSONObject object = jsonArray.optJSONObject(i);
            String filePath = object.optString("lrcLink");
            if(TextUtils.isEmpty(filePath)) continue;
            return filePath;
        }
        return null;
    }

    /**
     * Gives an empty list, never null, when the "song" array is missing or empty, so get() can
     * test its size directly.
     */
    private List<String> parseRequestJson1(String result) throws JSONException {
        String json = result;
        // strip a JSONP-style "( ... );" wrapper
        if(result.startsWith("(") && result.endsWith(");")){
            // substring(1, length-2) removes exactly the leading "(" and the trailing ");", so
            // ({"song":[]}); becomes {"song":[]}.
            json = json.substring(1,json.length()-2);
        }
        List<String> resultArr = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.optJSONArray("song");
        if(jsonArray == null || jsonArray.length() == 0)
            return resultArr;
        String song_id = "";
        for(int i=0;i<jsonArray.length();i++){
            JSONObject object = jsonArray.optJSONObject(i);
            song_id = object.optString("songid");
            if(TextUtils.isEmpty(song_id)) continue;
            resultArr.add(song_id);
        }
        return resultArr;
    }

    /**
     * The encoded term goes straight onto the "key_search" value with no separator. Mode 1 uses
     * the song name alone; mode 6 uses the singer, then mSplit, then the song.
     */
    private String getSearchUrl() {
        String url = "";
        switch (mSearchMode) {
            case 1: {
                url = baiduUrl.get("key_search") + URLEncoder.encode(info.getMusicNameSearch());

                break;
            }
            case 6: {
                url = baiduUrl.get("key_search") + URLEncoder.encode(info.getSingerNameSearch()) + mSplit + URLEncoder.encode(info.getMusicNameSearch());
                break;
            }
            default: {
                url = baiduUrl.get("key_search") + URLEncoder.encode(info.getMusicNameSearch());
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
