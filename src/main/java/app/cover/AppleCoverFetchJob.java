/*
 * Looks up one cover image URL for a track with a single catalog search, keeping the first usable
 * artwork whose artist matches the singer. get() builds the request from the "key_search" base in
 * keyUrls, a storefront segment chosen by HiByFunctionTool.isInternational(), searchType and the
 * encoded track name. It sends the request with a bearer token and hands the body to parseArtwork.
 * cancel() only sets the cancelled and done fields, which get() checks before and after the
 * request. toObservable runs get() through FutureObservable on the IO scheduler, while await runs
 * it on the caller's thread.
 */
package app.cover;

import android.text.TextUtils;
import android.util.Log;

import app.http.HttpClient2;
import app.media.AuthTokenProvider;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.HiByFunctionTool;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppleCoverFetchJob implements Future<String>, app.cover.CoverFetchJob<String> {
    public static final String TAG = "AppleMusicFetchJob";
    /**
     * These are result type keys that can go in searchType. They are non-final statics, so
     * reassigning one changes every later search that reads it.
     */
    public static String songsType = "songs";
    public static String albumsType = "albums";
    public static String artistsType = "artists";
    /**
     * get() sends this as the types query value, and parseArtwork uses it as the key under
     * results, so the request and the parse always agree.
     */
    public String searchType;
    public MusicInfo musicInfo;
    /**
     * Only the "key_search" entry is read. A null or empty map makes get() return "" without
     * sending a request.
     */
    public HashMap<String, String> keyUrls;

    /**
     * Both flags are set together by cancel(). get() polls cancelled between steps rather than
     * interrupting the request.
     */
    public boolean cancelled = false;
    public boolean done = false;


    public boolean checkArtist = true;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }


    public AppleCoverFetchJob(MusicInfo musicInfo, HashMap<String, String> keyUrls) {
        this.musicInfo = musicInfo;
        this.keyUrls = keyUrls;
    }

    /**
     * Only the flags change, so a request already in flight still runs to the end.
     * mayInterruptIfRunning is not read, and the result is always false.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        done = true;
        return false;
    }


    @Override
    public String get() throws InterruptedException, ExecutionException {
        // Returning "" here matters downstream: FutureObservable emits nothing for an empty
        // string.
        if (keyUrls == null || keyUrls.size() == 0) {
            done = true;
            return "";
        }
        boolean isInternational=HiByFunctionTool.isInternational();
        // Example: with international set, searchType "songs" and track "Hey Jude", the URL is the
        // base + "us/search?types=songs&term=Hey+Jude". URLEncoder turns spaces into "+".
        String url = keyUrls.get("key_search") + (isInternational ? "us" : "cn") + "/search?types=" + searchType + "&term=" + URLEncoder.encode(musicInfo.getMusicNameSearch());
        try {
            if (cancelled) {
                done = true;
                return "";
            }
            Map<String, String> headers = new java.util.HashMap<>();
            // A fresh bearer token is fetched from AuthTokenProvider for every call, using the SDK
            // context.
            headers.put("Authorization", AuthTokenProvider.getBearerToken(HibyMusicSdk.context()));
            String jsonStr = HttpClient2.newCall(url, headers).execute().body().string();

            // If cancel() arrived while the blocking request was running, the response is thrown
            // away here.
            if (!cancelled && !TextUtils.isEmpty(jsonStr)) {
                String imageUrl = parseArtwork(jsonStr);
                return imageUrl;
            } else {
                done = true;
                return "";
            }
        } catch (IOException | JSONException e) {
            // Network and JSON failures are logged and end up as "", so callers never see these
            // exceptions.
            Log.e(TAG, "get: " + e.getMessage());
        }

        return "";
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    /**
     * Returns the first data entry that meets three tests: its artwork url is non-empty,
     * musicInfo.isUselessUrl does not reject it, and its artist passes the check. If none does, it
     * returns "".
     */
    public final String parseArtwork(String jsonStr) throws JSONException {
        JSONObject artworkJson = new JSONObject(jsonStr);
        JSONObject resultsJson = artworkJson.optJSONObject("results");
        //搜索结果为空
        if (resultsJson == null) {
            return "";
        }
        JSONObject objectJson = resultsJson.optJSONObject(searchType);
        if (objectJson == null) {
            return "";
        }
        JSONArray jsonDatas = objectJson.optJSONArray("data");
        for (int i = 0; i < jsonDatas.length(); i++) {
            JSONObject jsonData = jsonDatas.optJSONObject(i);
            JSONObject data = jsonData.optJSONObject("attributes");
            if (data == null) {
                continue;
            }
            JSONObject artworkJo = data.optJSONObject("artwork");
            if(artworkJo==null){
                continue;
            }
            String artworkUrl = artworkJo.optString("url");
            if (TextUtils.isEmpty(artworkUrl) || musicInfo.isUselessUrl(artworkUrl)) {
                continue;
            }

            // Artwork URLs carry {w} and {h} templates, which are fixed at 480 here. For example
            // "a/{w}x{h}.jpg" becomes "a/480x480.jpg".
            String  imageUrl=artworkUrl.replace("{w}","480").replace("{h}","480");
            String artistName = data.optString("artistName");
            // The artist comparison ignores case, so "ADELE" matches "adele". When the singer
            // search name is one of the two literal unknown markers, the check is bypassed and the
            // first usable artwork wins.
            if (!artistName.toLowerCase().equals(musicInfo.getSingerNameSearch().toLowerCase())&&!"未知".equals(musicInfo.getSingerNameSearch())&&!"<unknown>".equals(musicInfo.getSingerNameSearch()))
                continue;
            Log.e(TAG, "apple parseRequestJson: " + imageUrl);
            return imageUrl;
        }
        return "";
    }

    /**
     * FutureObservable calls get() when subscribed, and subscribeOn moves that blocking call onto
     * the IO pool. Disposing the subscription calls cancel(true).
     */
    @Override
    public Observable<String> toObservable() {
        return new FutureObservable<>(this, true)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Runs synchronously on the caller's thread. The checked exceptions declared by get() become
     * null, whereas get() itself reports failures as "".
     */
    @Override
    public String await() {
        try {
            return this.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
