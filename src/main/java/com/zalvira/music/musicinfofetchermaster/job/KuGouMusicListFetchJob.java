/*
 * Collects image URLs for a track through a search request followed by one detail request per
 * result. The search keyword is built from the track name, singer and/or album according to a
 * numeric mode. The search response's data.info list gives every non-empty "hash". Each hash is
 * then looked up in turn, and each distinct data.img that is not empty, not rejected by
 * MusicInfo.isUselessUrl and not the filter URL joins the result. get() blocks on the calling
 * thread, asyncFetchInfoUrl calls it, and fetchInfoObservable wraps the job on RxJava's io
 * scheduler. Cancellation is polled after each request and returns null.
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

public class KuGouMusicListFetchJob implements BaseMusicFetchJob<List<String>>, Future<List<String>> {
    /**
     * An exact image URL that is dropped from the collected list.
     */
    private String filterUrl = "http://imge.kugou.com/commendpic/20160923/20160923162707215688.png";
    private MusicInfo info;
    private HashMap<String, String> kugouUrl;
    /**
     * Separator placed between two separately encoded keyword parts in modes 4 to 6. It is already
     * percent-encoded, so it reaches the server as a space.
     */
    private String mSplit = "%20";
    /**
     * Selects the keyword in getSearchUrl. The two-argument constructor replaces this initial 1
     * with 6.
     */
    private int mSearchMode = 1; /* 搜索类型 */

    /* 1 搜索名字 2 搜索歌手 3 搜索专辑 4 歌手+专辑 5 名字+专辑 6 歌手+名字 其他 名字 */

    public KuGouMusicListFetchJob(MusicInfo info, HashMap<String, String> kugouUrl) {
        this.info = info;
        this.kugouUrl = kugouUrl;
        this.mSearchMode = 6;  /* 默认搜索 歌手 + 名字 */
    }

    public KuGouMusicListFetchJob(MusicInfo info, HashMap<String, String> kugouUrl,int mSearchMode) {
        // Chaining to the two-argument constructor first sets mode 6, and the given mode then
        // replaces it.
        this(info, kugouUrl);
        this.mSearchMode = mSearchMode;
    }

    @Override
    public Observable<List<String>> fetchInfoObservable() {
        return new FetchMusicInfoObservable<List<String>>(this, true).subscribeOn(Schedulers.io());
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
        // Sets flags only. The loop in get() sees the cancel flag once the current request
        // returns.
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
        if (kugouUrl == null || kugouUrl.size() == 0) {
            mIsDone = true;
            return null;
        }
        // The keyword depends on mSearchMode.
        String url_search = getSearchUrl();

        String url_detail = kugouUrl.get("key_detail");


        try {
            String strResultJson = OkHttpManager.getCallWithNewAgent(url_search).execute().body().string();
            if (mIsCancel || TextUtils.isEmpty(strResultJson)) {
                mIsDone = true;
                return null;
            }
            List<String> resultJsonId = parseRequestJson1(strResultJson);
            // parseRequestJson1 always returns a list, so calling size() is safe. If no hashes
            // were found, the job returns null rather than an empty list.
            if (mIsCancel || resultJsonId.size() == 0) {
                mIsDone = true;
                return null;
            }

            List<String> imgGCMAll = new ArrayList<>();

            // One blocking detail request runs per hash, in search order. An IOException on any of
            // them drops everything gathered so far, and the call returns null.
            for (String tmpUrl : resultJsonId) {
                strResultJson = OkHttpManager.getCall(url_detail + tmpUrl).execute().body().string();
                if (mIsCancel){
                    mIsDone = true;
                    return null;
                }
                if (TextUtils.isEmpty(strResultJson)) continue;
                tmpUrl = parseRequestJson2(strResultJson);
                if (TextUtils.isEmpty(tmpUrl)) continue;
                // contains() scans the list, so if two hashes give the same image it is added only
                // once.
                if (imgGCMAll.contains(tmpUrl)) continue;
                // The filter URL is checked here because parseRequestJson2 in this class does not
                // compare against it.
                if (filterUrl.equals(tmpUrl)) continue;

                imgGCMAll.add(tmpUrl);
            }

            return imgGCMAll;
        } catch (IOException | JSONException e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns data.img from a detail response, or null if it is missing, empty, or rejected by
     * MusicInfo.isUselessUrl.
     */
    private String parseRequestJson2(String resultJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultJson);
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        if (jsonObjectData == null) return null;
        String tmpUrl = jsonObjectData.optString("img");
        if (TextUtils.isEmpty(tmpUrl)) return null;
        if (info.isUselessUrl(tmpUrl)) return null;
        return tmpUrl;
    }

    /**
     * Collects every non-empty "hash" in data.info, keeping the response order. A missing data
     * object, missing list, or empty list gives an empty list, never null.
     */
    private List<String> parseRequestJson1(String resultJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultJson);
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        List<String> resultJsonId = new ArrayList<>();
        if (jsonObjectData == null) return resultJsonId;
        JSONArray jsonObjectData1 = jsonObjectData.optJSONArray("info");
        if (jsonObjectData1 == null) return resultJsonId;
        if (jsonObjectData1.length() == 0) return resultJsonId;
        for (int i = 0; i < jsonObjectData1.length(); i++) {
            JSONObject jData = jsonObjectData1.optJSONObject(i);
            String tmpId = jData.optString("hash");
            if (TextUtils.isEmpty(tmpId)) continue;
            resultJsonId.add(tmpId);
        }

        return resultJsonId;
    }

    /**
     * Appends format=json, the encoded keyword and fixed paging (page=1, pagesize=10) to the
     * "key_search" base. Each part is form-encoded on its own, so spaces inside a part become '+'
     * while the join between parts is %20. For example, mode 6 with singer "A B" and name "C"
     * gives keyword=A+B%20C.
     */
    private String getSearchUrl() {
        String searchUrl;
        switch (mSearchMode) {
            case 1: /* 名字 */
                searchUrl = kugouUrl.get("key_search") + "format=json&keyword=" + URLEncoder.encode(info.getMusicNameSearch()) + "&" + "page=1&pagesize=10&showtype=1";
                break;
            case 2: /* 歌手 */
                searchUrl = kugouUrl.get("key_search") + "format=json&keyword=" + URLEncoder.encode(info.getSingerNameSearch())+ "&" + "page=1&pagesize=10&showtype=1";
                break;
            case 3: /* 专辑 */
                searchUrl = kugouUrl.get("key_search") + "format=json&keyword=" + URLEncoder.encode(info.getAlbumNameSearch())+ "&" + "page=1&pagesize=10&showtype=1";
                break;
            case 4:/* 歌手 + 专辑 */
                searchUrl = kugouUrl.get("key_search") + "format=json&keyword=" + URLEncoder.encode(info.getSingerNameSearch()) + mSplit + URLEncoder.encode(info.getAlbumNameSearch()) + "&" + "page=1&pagesize=10&showtype=1";
                break;
            case 5: /* 名字 + 专辑 */
                searchUrl = kugouUrl.get("key_search") + "format=json&keyword=" + URLEncoder.encode(info.getMusicNameSearch())+ mSplit + URLEncoder.encode(info.getAlbumNameSearch())  + "&" + "page=1&pagesize=10&showtype=1";
                break;
            case 6: /* 歌手 + 名字 */
                searchUrl = kugouUrl.get("key_search") + "format=json&keyword=" + URLEncoder.encode(info.getSingerNameSearch())  + mSplit + URLEncoder.encode(info.getMusicNameSearch())  + "&" + "page=1&pagesize=10&showtype=1";
                break;
            // Any mode outside 1 to 6, including 0 and negative values, searches by track name as
            // mode 1 does.
            default: /* 默认 名字 */
                searchUrl = kugouUrl.get("key_search") + "format=json&keyword=" + URLEncoder.encode(info.getMusicNameSearch()) + "&" + "page=1&pagesize=10&showtype=1";
                break;
        }

        return searchUrl;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }
}
