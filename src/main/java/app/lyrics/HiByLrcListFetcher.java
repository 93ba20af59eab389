/*
 * Looks up lyrics for a track from a fixed data server and returns them as a list of text blocks.
 * get() builds a search URL from searchEndpoint and the track names, checks the reply's numeric
 * "code", parses lyric URLs from the nested "result" value and downloads each one. Unlike the
 * fetchers that take a params map, no URL template is supplied from outside. cancel() sets flags
 * that get() checks between requests. toObservable() and await() both end in the same blocking
 * get().
 */
package app.lyrics;

import app.cover.CoverFetchJob;
import app.cover.FutureObservable;
import app.http.HttpClient2;

import android.net.Uri;
import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HiByLrcListFetcher implements CoverFetchJob<List<String>>, Future<List<String>> {

    public MusicInfo musicInfo;
    public HashMap<String, String> params;
    /**
     * Written by cancel() and read by get() between requests, so an active download completes
     * before the job stops.
     */
    public boolean cancelled;
    public boolean done;
    public static final String TAG = "HiByLrcListFetchJob";
    public static final Logger LOG = org.apache.log4j.Logger.getLogger(HiByLrcListFetcher.class);
    /**
     * 6 adds the singer as an "artistName" query parameter; every other value searches by song
     * name only.
     */
    public int searchType;
    /**
     * Query prefix that ends in "?", so buildSearchUrl() appends "name=" directly.
     */
    public String searchEndpoint = "https://dataserver.player.example/app/data/search?";
    public String serverHost = "https://dataserver.player.example";

    public HiByLrcListFetcher(MusicInfo mCurMusic) {
        this.musicInfo = mCurMusic;
        this.searchType = 1;
    }

    public HiByLrcListFetcher(MusicInfo musicInfo, int type) {
        this.musicInfo = musicInfo;
        this.searchType = type;

    }

    /**
     * Example: song "a b" and singer "x" give searchEndpoint + "name=a%20b" for type 1, or +
     * "name=a%20b&artistName=x" for type 6, since Uri.encode writes spaces as "%20".
     */
    private String buildSearchUrl() {
        String searchUrl = "";
        // Any type other than 6 searches by song name alone; type 6 adds artistName as a second
        // query parameter. Both names are percent-encoded before being appended.
        switch (searchType) {
            default:
            case 1:
                //歌曲名 格式的url
                searchUrl = searchEndpoint + "name=" + Uri.encode(musicInfo.getMusicNameSearch());

                break;
            case 6:
                //歌手名-歌曲名 格式的url
                searchUrl = searchEndpoint + "name=" + Uri.encode(musicInfo.getMusicNameSearch()) + "&artistName=" + Uri.encode(musicInfo.getSingerNameSearch());
                break;
        }
        return searchUrl;
    }
    /**
     * Takes the inner JSON text, not the whole reply, and reads lyric URLs from its "list" array
     * under "lyricUrl". It returns an empty list when "list" is missing or empty.
     */
    private List<String> parseLrcUrls(String searchResult) throws JSONException {
        JSONObject jsonObject = new JSONObject(searchResult);
        JSONArray resultArray = jsonObject.optJSONArray("list");
        List<String> lrcLinks = new ArrayList<>();
        if (resultArray == null) return lrcLinks;
        if (resultArray.length() == 0) return lrcLinks;
        for (int i = 0; i < resultArray.length(); i++) {
            String lrc = resultArray.optJSONObject(i).optString("lyricUrl");
            if (!TextUtils.isEmpty(lrc)) {
                lrcLinks.add(lrc);
            }
        }
        return lrcLinks;
    }

    @Override
    public Observable<List<String>> toObservable() {
        // Wraps this job in FutureObservable and moves the subscription onto RxJava's io
        // scheduler.
        return new FutureObservable<>(this, true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public List<String> await() {
        // Runs get() on the caller's thread; interruption or execution failures yield null after
        // the trace is printed.
        try {
            return get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Sets both flags and returns false; mayInterruptIfRunning has no effect.
        cancelled = true;
        done = true;
        return false;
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
    public List<String> get() throws InterruptedException, ExecutionException {
        // Built before the first cancel check, so the log line below appears even for a job that
        // was already cancelled.
        String urlSearch = buildSearchUrl();
        LogPlus.d(TAG, "Fetching Acme search URL: " + urlSearch);
        try {
            if (cancelled) {
                done = true;
                return null;
            }
            String searchResult = HttpClient2.newCall(urlSearch).execute().body().string();
            if (cancelled || TextUtils.isEmpty(searchResult)) {
                done = true;
                return null;
            }
            JSONObject jsonObject = new JSONObject(searchResult);
            // getInt throws JSONException when "code" is absent, which the catch below turns into
            // null.
            int code = jsonObject.getInt("code");
            // Any non-zero code ends with null.
            if (code != 0) {
                return null;
            }
            // The "result" value is read as a string and parsed a second time in parseLrcUrls().
            List<String> lrcLinks = parseLrcUrls(jsonObject.getString("result"));
            if (cancelled || (lrcLinks.size() == 0)) {
                done = true;
                return null;
            }

            List<String> lyricLinks = new ArrayList<>();
            // One request per lyric URL, in list order; empty replies are skipped rather than
            // ending the loop.
            for (String url : lrcLinks) {
                String lyricResult = HttpClient2.newCall(url).execute().body().string();
                if (cancelled) {
                    done = true;
                    return null;
                }
                if (TextUtils.isEmpty(lyricResult)) continue;
                // skip missing-key responses and content too short to be lyrics
                if (lyricResult.contains("NoSuchKey") || (lyricResult.length() <= 30)) {
                    // Length test is inclusive: 30 characters are dropped, 31 kept.
                    System.out.println("tag -n 12-6 key value error");
                } else {
                    String prefix = "该歌词不支持自动滚动\r\n";
                    String infix = "该歌词不支持自动滚动\n";
                    // Two fixed header lines, then the body, then the URL it came from as the
                    // final line.
                    lyricResult = prefix + infix + lyricResult + "\n" + url;
                    lyricLinks.add(lyricResult);
                }
            }
            return lyricLinks;
        } catch (IOException | JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Neither argument is used; null is returned without running the job.
        return null;
    }

}
