/*
 * Collects distinct thumbnail URLs from an image search. searchMode decides which mix of track,
 * singer and album names forms the search term. get() composes the URL and sends it through
 * HttpClient2.newImageSearchCall. It then tidies trailing commas in the body and gathers every
 * non-empty thumbURL in array order. cancel() sets flags that get() checks once the response is
 * back. An empty baseUrl, an empty body, a cancel or a failure yields null, while a response
 * without images yields an empty list.
 */
package app.cover;

import android.text.TextUtils;

import app.http.HttpClient2;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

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

public class BaiduCoverListFetchJob implements CoverFetchJob<List<String>>, Future<List<String>> {

    public MusicInfo musicInfo;
    public String baseUrl;
    public int searchMode;
    /**
     * Joins two encoded names into one query. "%20" is an encoded space, so the two parts read as
     * one phrase.
     */
    public String urlSeparator = "%20";

    public boolean cancelled = false;
    public boolean done = false;

    public BaiduCoverListFetchJob(MusicInfo musicInfo, String baseUrl) {
        this.musicInfo = musicInfo;
        this.baseUrl = baseUrl;
        // Without an explicit mode, the search uses singer plus track name (mode 6).
        searchMode = 6;
    }

    public BaiduCoverListFetchJob(MusicInfo musicInfo, String baseUrl, int searchMode) {
        this(musicInfo, baseUrl);
        // Delegates first so musicInfo and baseUrl are set, then replaces the default mode.
        this.searchMode = searchMode;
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
    public List<String> get() throws InterruptedException, ExecutionException {
        if (TextUtils.isEmpty(baseUrl)) {
            done = true;
            return null;
        }
        String url = buildSearchUrl();
        try {
            String jsonStr = HttpClient2.newImageSearchCall(url).execute().body().string();
            // Either a cancel during the request or an empty body ends the job with null.
            if (cancelled || TextUtils.isEmpty(jsonStr)) {
                done = true;
                return null;
            }
            List<String> images = parseThumbUrls(jsonStr);
            return images;
        } catch (IOException | JSONException e) {
            // Failures are logged, and get() then returns null.
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    // 1: 歌曲, 2: 歌手, 3: 专辑, 4: 歌手+专辑, 5: 歌曲+专辑, 6: 歌手+歌曲
    private String buildSearchUrl() {
        String url;
        switch (searchMode) {
            case 5:
                url = baseUrl + URLEncoder.encode(musicInfo.getMusicNameSearch()) + urlSeparator + URLEncoder.encode(musicInfo.getAlbumNameSearch());
                break;
            case 6:
                // Example for mode 6: singer "Adele" and track "Rolling in the Deep" give baseUrl
                // + "Adele%20Rolling+in+the+Deep". URLEncoder uses "+" for the spaces inside a
                // name, and urlSeparator sits between the two names.
                url = baseUrl + URLEncoder.encode(musicInfo.getSingerNameSearch()) + urlSeparator + URLEncoder.encode(musicInfo.getMusicNameSearch());
                break;
            case 2:
                url = baseUrl + URLEncoder.encode(musicInfo.getSingerNameSearch());
                break;
            case 3:
                url = baseUrl + URLEncoder.encode(musicInfo.getAlbumNameSearch());
                break;
            case 4:
                url = baseUrl + URLEncoder.encode(musicInfo.getSingerNameSearch()) + urlSeparator + URLEncoder.encode(musicInfo.getAlbumNameSearch());
                break;
            // Mode 1, and any value not listed, searches by track name only.
            case 1:
            default:
                url = baseUrl + URLEncoder.encode(musicInfo.getMusicNameSearch());
                break;
        }
        return url;
    }

    private List<String> parseThumbUrls(String jsonStr) throws JSONException {
        // Removes a comma that sits directly before a closing brace before parsing. For example
        // {"a":1,} becomes {"a":1}.
        jsonStr = jsonStr.replaceAll(",\\}", "}");
        JSONObject baiduJson = new JSONObject(jsonStr);
        JSONArray imageArray = baiduJson.optJSONArray("data");
        List<String> images = new ArrayList<>();
        // A missing or empty data array returns an empty list rather than null, so callers can
        // tell "no images" apart from a failed request.
        if (imageArray == null || imageArray.length() == 0) {
            return images;
        }
        for (int i = 0; i < imageArray.length(); i++) {
            JSONObject imageData = imageArray.optJSONObject(i);
            String objUrl = imageData.optString("thumbURL");
            if (TextUtils.isEmpty(objUrl)) {
                continue;
            }
            // Duplicates are skipped, so the list keeps each thumbnail once, in the order it first
            // appears.
            if (images.contains(objUrl)) {
                continue;
            }
            images.add(objUrl);
        }
        return images;
    }

    @Override
    public Observable<List<String>> toObservable() {
        // parseThumbUrls returns an ArrayList, the list type that FutureObservable emits.
        return new FutureObservable<>(this, true)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> await() {
        try {
            return this.get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }
}
