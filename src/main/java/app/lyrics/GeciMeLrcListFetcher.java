/*
 * Downloads lyrics for a track in two network stages and returns them as a list of text blocks.
 * get() builds a search URL from the template under "key_search", parses lyric URLs from the
 * "result" array of the reply, rewrites their host, then downloads each one. cancel() sets flags
 * that get() checks between requests. toObservable() and await() both end in the same blocking
 * get().
 */
package app.lyrics;

import app.cover.CoverFetchJob;
import app.cover.FutureObservable;
import app.http.HttpClient2;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;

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

public class GeciMeLrcListFetcher implements CoverFetchJob<List<String>>, Future<List<String>> {

    public MusicInfo musicInfo;
    public HashMap<String, String> params;
    /**
     * Set by cancel(); get() checks it only between requests, so an in-flight download finishes
     * first.
     */
    public boolean cancelled;
    public boolean done;
    public static final String TAG = "GCMLrcListFetchJob";
    /**
     * 6 selects a song-then-singer URL; any other value searches by song name, and the
     * two-argument constructor uses 1.
     */
    public int searchType;
    /**
     * Any lyric URL containing this host string has it replaced by newHost in parseLrcUrls().
     */
    public String oldHost = "gecimi.com";
    public String newHost = "geci.me";

    public GeciMeLrcListFetcher(MusicInfo mCurMusic, HashMap<String, String> params) {
        this.musicInfo = mCurMusic;
        this.params = params;
        this.searchType = 1;
    }

    public GeciMeLrcListFetcher(MusicInfo musicInfo, HashMap<String, String> params, int type) {
        this.musicInfo = musicInfo;
        this.params = params;
        this.searchType = type;

    }

    /**
     * Names are appended as path text, with URLEncoder's "+" for spaces turned into "%20".
     * Example: key_search "S", song "a b", singer "x": type 1 gives "Sa%20b", type 6 gives
     * "Sa%20b/x". Note the order is song first, then singer.
     */
    private String buildSearchUrl() {
        String searchUrl = "";
        switch (searchType) {
            default:
            case 1:
                //歌曲名 格式的url
                String musicNameSearch = musicInfo.getMusicNameSearch();
                searchUrl = params.get("key_search") + URLEncoder.encode(musicNameSearch).replace("+", "%20");
                break;
            case 6:
                //歌手名-歌曲名 格式的url
                String singerNameSearch = musicInfo.getSingerNameSearch();
                musicNameSearch = musicInfo.getMusicNameSearch();
                searchUrl = params.get("key_search") + URLEncoder.encode(musicNameSearch).replace("+", "%20") + "/" + URLEncoder.encode(singerNameSearch).replace("+", "%20");
                break;
        }
        return searchUrl;
    }

    private List<String> parseLrcUrls(String searchResult) throws JSONException {
        JSONObject jsonObject = new JSONObject(searchResult);
        JSONArray resultArray = jsonObject.optJSONArray("result");
        List<String> lrcLinks = new ArrayList<>();
        if (resultArray == null) return lrcLinks;
        if (resultArray.length() == 0) return lrcLinks;
        for (int i = 0; i < resultArray.length(); i++) {
            String lrc = resultArray.optJSONObject(i).optString("lrc");
            if (!TextUtils.isEmpty(lrc)) {
                if (lrc.contains(oldHost)) {
                    lrc = lrc.replace(oldHost, newHost);
                }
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
        // Blocking call on the current thread; checked exceptions become a printed trace and null.
        try {
            return get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only flags change; nothing is interrupted, mayInterruptIfRunning is ignored, and the
        // result is always false.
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
        // No URL template means no search; the job ends with null before touching the network.
        if ((params == null) || (params.size() == 0)) {
            done = true;
            return null;
        }
        String urlSearch = buildSearchUrl();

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
            List<String> lrcLinks = parseLrcUrls(searchResult);
            // Finding no lyric URLs ends the job with null, not an empty list.
            if (cancelled || (lrcLinks.size() == 0)) {
                done = true;
                return null;
            }

            List<String> lyricLinks = new ArrayList<>();
            // Lyric URLs are fetched in search order, one request each; an empty reply skips that
            // URL only.
            for (String url : lrcLinks) {
                String lyricResult = HttpClient2.newCall(url).execute().body().string();
                if (cancelled) {
                    done = true;
                    return null;
                }
                if (TextUtils.isEmpty(lyricResult)) continue;

                // skip missing-key responses and content too short to be lyrics
                if (lyricResult.contains("NoSuchKey") || (lyricResult.length() <= 30)) {
                    // Bodies of 30 characters or fewer, or containing the marker text, are
                    // dropped; 31 characters is enough to be kept.
                    System.out.println("tag -n 12-6 key value error");
                } else {
                    String prefix = "该歌词不支持自动滚动\r\n";
                    String infix = "该歌词不支持自动滚动\n";
                    // The entry keeps the source URL as its last line, after two fixed header
                    // lines and the body.
                    lyricResult = prefix + infix + lyricResult + "\n" + url;
                    lyricLinks.add(lyricResult);
                }
            }
            // May be empty when every download was dropped.
            return lyricLinks;
        } catch (IOException | JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Returns null immediately; the timeout arguments are not used and no request is made.
        return null;
    }

}
