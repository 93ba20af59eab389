/*
 * Finds a single album cover URL for a song through a two-stage JSON API whose base URLs come from
 * searchParams. get searches by song name, optionally followed by the singer as an extra path
 * segment, and takes the first album id that has a value. It then makes one detail request and
 * returns that response's "cover" field after rewriting it. await and toObservable wrap this
 * blocking get; cancel sets flags that get checks between requests.
 */
package app.cover;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;

import app.http.HttpClient2;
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

public class CoverSearchTask implements CoverFetchJob<String>, Future<String> {

    public MusicInfo musicInfo;
    public HashMap<String, String> searchParams;

    public boolean done;
    public boolean cancelled;
    /**
     * Stays true with the two-argument constructor; when true, the search URL gains "/" plus the
     * encoded singer name.
     */
    public boolean searchBySinger = true;

    public CoverSearchTask(MusicInfo musicInfo, HashMap<String, String> searchParams) {
        this.musicInfo = musicInfo;
        this.searchParams = searchParams;
    }

    public CoverSearchTask(MusicInfo musicInfo, HashMap<String, String> searchParams, boolean searchBySinger) {
        this.searchParams = searchParams;
        this.musicInfo = musicInfo;
        this.searchBySinger = searchBySinger;
    }

    /**
     * Returns the first non-empty "aid" in the "result" array. If every entry lacks an aid, the
     * loop ends holding an empty string, which get's isEmpty check treats like null.
     */
    private String parseFirstAid(String searchResult) throws JSONException {
        JSONObject json = new JSONObject(searchResult);
        JSONArray jsonArray = json.optJSONArray("result");
        if (jsonArray == null) return null;
        if (jsonArray.length() == 0) return null;

        String aid = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            aid = jsonObject.optString("aid");
            if (!TextUtils.isEmpty(aid)) break;
        }
        return aid;
    }

    private String parseCoverUrl(String detailResult) throws JSONException {
        JSONObject json = new JSONObject(detailResult);
        JSONObject jsonObject = json.optJSONObject("result");
        if (jsonObject == null) return null;
        String coverUrl = jsonObject.optString("cover");
        if (TextUtils.isEmpty(coverUrl)) return null;
        // Replaces every "cover" in the URL, e.g. ".../cover/1.jpg" becomes
        // ".../album-cover/1.jpg", before MusicInfo's usefulness check runs on it.
        coverUrl = coverUrl.replace("cover", "album-cover");//封面图返回时，把cover换成album-cover
        if (musicInfo.isUselessUrl(coverUrl)) return null;
        return coverUrl;
    }

    @Override
    public Observable<String> toObservable() {
        return new FutureObservable<>(this, true).subscribeOn(Schedulers.io());
    }

    @Override
    public String await() {
        try {
            // IO and JSON failures are caught inside get, so await yields null for them too.
            return get();
        } catch(InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // No request is interrupted; get sees the flag after its current request returns.
        cancelled = true;
        done = true;
        return false;
    }

    @Override
    public String get() throws InterruptedException, ExecutionException {
        if (searchParams == null || searchParams.size() == 0) {
            done = true;
            return null;
        }
        String searchUrl = searchParams.get("key_search")
                + URLEncoder.encode(musicInfo.getMusicNameSearch()).replace("+", "%20");
        // With song "A B" and singer "C", the suffix is "A%20B/C": each space is first encoded as
        // '+' and then rewritten to %20.
        if (searchBySinger) {
            searchUrl += "/" + URLEncoder.encode(musicInfo.getSingerNameSearch()).replace("+", "%20");
        }
        String detailUrl = searchParams.get("key_detail");

        try {
            //搜索音乐
            if (cancelled) {
                done = true;
                return null;
            }
            String searchResult = HttpClient2.newCall(searchUrl).execute().body().string();
            if (cancelled || TextUtils.isEmpty(searchResult)) {
                done = true;
                return null;
            }
            // Only one album is examined, unlike CoverListTask, which fetches details for every
            // id.
            String aid = parseFirstAid(searchResult);
            if (cancelled || TextUtils.isEmpty(aid)) {
                done = true;
                return null;
            }
            //获取Detail
            searchResult = HttpClient2.newCall(detailUrl + aid).execute().body().string();
            if (cancelled || TextUtils.isEmpty(searchResult)) {
                done = true;
                return null;
            }
            // Returns null when the detail has no "result" object, has no cover, or has a cover
            // that MusicInfo rejects.
            return parseCoverUrl(searchResult);
        } catch (IOException | JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
