/*
 * Fetches one image URL from an image search on the track name. get() appends the URL-encoded
 * track name to baseUrl and runs the request synchronously. parseObjUrl then returns the first
 * data entry whose objURL is non-empty and not rejected by musicInfo.isUselessUrl. cancel() only
 * sets flags, and a cancel set while the request is in flight discards the response. An empty
 * baseUrl, a cancel, no match or a failure all give null.
 */
package app.cover;

import android.text.TextUtils;

import app.http.HttpClient2;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduCoverFetchJob implements CoverFetchJob<String>, Future<String> {

    public MusicInfo musicInfo;
    /**
     * This is the query prefix that the encoded term is appended to. If it is null or empty, get()
     * returns null without sending a request.
     */
    public String baseUrl;

    public boolean cancelled = false;
    public boolean done = false;

    public BaiduCoverFetchJob(MusicInfo musicInfo, String baseUrl) {
        this.musicInfo = musicInfo;
        this.baseUrl = baseUrl;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        done = true;
        return false;
    }

    @Override
    public String get() throws InterruptedException, ExecutionException {
        if (TextUtils.isEmpty(baseUrl)) {
            done = true;
            return null;
        }
        // Example: track "Hey Jude" gives baseUrl + "Hey+Jude".
        String url = baseUrl + URLEncoder.encode(musicInfo.getMusicNameSearch());
        try {
            // No cancel check happens before sending, so a cancel only takes effect once the
            // response has arrived.
            String jsonStr = HttpClient2.newCall(url).execute().body().string();
            if (cancelled) {
                done = true;
                return null;
            }
            String imageUrl = parseObjUrl(jsonStr);
            return imageUrl;
        } catch (IOException | JSONException e) {
            // Failures are logged, and get() then returns null.
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    /**
     * Returns null when data is absent or empty, or when no entry has a usable objURL. Otherwise
     * it returns the first usable one in array order.
     */
    private String parseObjUrl(String jsonStr) throws JSONException {
        JSONObject baiduJson = new JSONObject(jsonStr);
        JSONArray imageArray = baiduJson.optJSONArray("data");
        if (imageArray == null || imageArray.length() == 0) {
            return null;
        }
        for (int i = 0; i < imageArray.length(); i++) {
            JSONObject imageData = imageArray.optJSONObject(i);
            String objUrl = imageData.optString("objURL");
            if (TextUtils.isEmpty(objUrl) || musicInfo.isUselessUrl(objUrl)) {
                continue;
            }
            return objUrl;
        }
        return null;
    }

    @Override
    public Observable<String> toObservable() {
        return null;
    }

    @Override
    public String await() {
        try {
            return this.get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }
}
