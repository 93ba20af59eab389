/*
 * Looks up one image URL for a track through a search request followed by a detail request. The
 * search uses the track name. From the returned data.info list, the first entry with a non-empty
 * "hash" that also passes the singer check supplies the id. The detail response's data.img is then
 * returned unless it is empty or one of the rejected URLs. get() blocks on the calling thread and
 * asyncFetchInfoUrl calls it. Cancel flags are polled after each request, and I/O or JSON errors
 * end the call with null without being logged.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.http.OkHttpManager;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.utils.MusicUtils;

import io.reactivex.Observable;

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

public class KuGouMusicFetchJob implements BaseMusicFetchJob<String>, Future<String> {
    /**
     * An exact image URL that the detail step rejects through equals(), in addition to whatever
     * MusicInfo.isUselessUrl rejects.
     */
    private String filterUrl = "http://imge.kugou.com/commendpic/20160923/20160923162707215688.png";
    /**
     * True by default. In that case a search entry is accepted only if it has a non-empty songname
     * and MusicUtils.isSameMusic accepts its singername against the track's singer. When false,
     * the first entry with a hash is taken.
     */
    private boolean searchName = true;
    private MusicInfo info;
    private HashMap<String, String> kugouUrl;

    public KuGouMusicFetchJob(MusicInfo info, HashMap<String, String> kugouUrl) {
        this.info = info;
        this.kugouUrl = kugouUrl;
    }

    public KuGouMusicFetchJob(MusicInfo info, HashMap<String, String> kugouUrl, boolean searchName) {
        this.kugouUrl = kugouUrl;
        this.info = info;
        this.searchName = searchName;
    }


    @Override
    public Observable<String> fetchInfoObservable() {
        return null;
    }

    @Override
    public String asyncFetchInfoUrl() {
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
        // Sets flags only. get() notices cancellation after the current request has returned.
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
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    @Override
    public String get() throws InterruptedException, ExecutionException {
        if (kugouUrl == null || kugouUrl.size() == 0){
            mIsDone = true;
            return null;
        }
        // The keyword is form-encoded, so spaces stay as '+', which a query string accepts. The
        // query asks for page=1 and pagesize=10. The singer is not part of the search; it is
        // checked afterwards in parseRequestJson1.
        String url_search = kugouUrl.get("key_search") + "format=json&keyword=" + URLEncoder.encode(info.getMusicNameSearch()) + "&" + "page=1&pagesize=10&showtype=1";
        String url_detail = kugouUrl.get("key_detail");

        try {
            // execute() blocks, and the whole response body is read into a string before the
            // cancel check.
            String strResultJson = OkHttpManager.getCallWithNewAgent(url_search).execute().body().string();
            if (mIsCancel || TextUtils.isEmpty(strResultJson)){
                mIsDone = true;
                return null;
            }
            String strResultJsonId = parseRequestJson1(strResultJson);
            if (mIsCancel || TextUtils.isEmpty(strResultJsonId)){
                mIsDone = true;
                return null;
            }
            // The hash is appended to the "key_detail" base as it is.
            strResultJson = OkHttpManager.getCall(url_detail + strResultJsonId).execute().body().string();
            if (mIsCancel || TextUtils.isEmpty(strResultJson)){
                mIsDone = true;
                return null;
            }
            return parseRequestJson2(strResultJson);
        } catch (IOException | JSONException e) {
        }

        return null;
    }

    /**
     * Takes data.img from the detail response. An empty value, a value MusicInfo.isUselessUrl
     * rejects, or the exact filter URL each give null.
     */
    private String parseRequestJson2(String resultJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultJson);
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        if (jsonObjectData == null) return null;
        String tmpUrl = jsonObjectData.optString("img");
        if (TextUtils.isEmpty(tmpUrl)) return null;
        if (info.isUselessUrl(tmpUrl)) return null;
        if (filterUrl.equals(tmpUrl)) return null;
        return tmpUrl;
    }

    /**
     * Walks data.info in order and returns the first non-empty "hash" whose entry qualifies under
     * searchName. For example, with searchName on, the entries [hash "", hash "a1" by a singer
     * isSameMusic rejects, hash "b2" by an accepted singer] yield "b2".
     */
    private String parseRequestJson1(String resultJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultJson);
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        if (jsonObjectData == null)
            return null;
        JSONArray jsonObjectData1 = jsonObjectData.optJSONArray("info");
        if (jsonObjectData1 == null)
            return null;
        if (jsonObjectData1.length() == 0) return null;
        for (int i = 0; i < jsonObjectData1.length(); i++) {

            JSONObject jData = jsonObjectData1.optJSONObject(i);
            String singerName = jData.optString("singername");
            String songName = jData.optString("songname");
            String resultJsonId = jData.optString("hash");
            if (!TextUtils.isEmpty(resultJsonId)) {

                if (!searchName) {
                    return resultJsonId;
                }

                if(!TextUtils.isEmpty(songName) && MusicUtils.isSameMusic(info.getSingerNameSearch(), singerName)){
                    return resultJsonId;
                }
            }
        }
        // No entry qualified, so the result is null, which get() treats as no result.
        return null;
    }

}
