/*
 * Finds lyrics for a track through a search service in three network stages and returns them as a
 * list of text blocks. get() builds a search URL from the template under "key_search" and parses
 * song ids from the reply. For each id it then requests the "key_detail" URL with the id appended
 * to find a lyric link, and downloads that link. cancel() only sets flags, which get() checks
 * between requests. toObservable() and await() both end in the same blocking get().
 */
package app.lyrics;

import app.cover.CoverFetchJob;
import app.cover.FutureObservable;
import app.http.HttpClient2;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;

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

public class BaiduLrcListFetcher implements CoverFetchJob<List<String>>, Future<List<String>> {

    public MusicInfo musicInfo;
    public HashMap<String, String> params;
    /**
     * Set by cancel() and read by get() after each request, so a request already in flight still
     * completes before the job stops with null.
     */
    public boolean cancelled;
    /**
     * Set true by cancel() and by the early null returns in get(); isDone() reports it as is.
     */
    public boolean done;
    public static final String TAG = "BaiduLrcListFetchJob";
    /**
     * Chooses the URL shape in buildSearchUrl(): 6 means singer plus song name, and any other
     * value means song name only; the two-argument constructor uses 1.
     */
    public int searchType;
    /**
     * Joins the encoded singer and song names in the type-6 search URL.
     */
    public String spaceEncoding  = "%20";

    public BaiduLrcListFetcher(MusicInfo mCurMusic, HashMap<String, String> params) {
        this.musicInfo = mCurMusic;
        this.params = params;
        this.searchType = 1;
    }

    public BaiduLrcListFetcher(MusicInfo musicInfo, HashMap<String, String> params, int type) {
        this.musicInfo = musicInfo;
        this.params = params;
        this.searchType = type;

    }

    /**
     * Example: with key_search "S", singer "x" and song "a b", type 6 gives "Sx%20a+b", because
     * URLEncoder turns the space into "+" while the separator is a literal %20; type 1 gives
     * "Sa+b". It reads params directly, so get() checks params first.
     */
    private String buildSearchUrl() {
        String searchUrl = "";
        switch (searchType) {
            default:
            case 1:
                //歌曲名 格式的url
                String musicNameSearch = musicInfo.getMusicNameSearch();
                searchUrl = params.get("key_search") + URLEncoder.encode(musicNameSearch);
                break;
            case 6:
                //歌手名-歌曲名 格式的url
                String singerNameSearch = musicInfo.getSingerNameSearch();
                musicNameSearch = musicInfo.getMusicNameSearch();
                searchUrl = params.get("key_search") + URLEncoder.encode(singerNameSearch) + spaceEncoding + URLEncoder.encode(musicNameSearch);
                break;
        }
        return searchUrl;
    }

    /**
     * Accepts plain JSON or JSON wrapped as "(...);", e.g. "({...});" loses its first character
     * and last two. It returns an empty list, not null, when "song" is missing or empty, and skips
     * entries whose "songid" is empty.
     */
    private List<String> parseSongIds(String lrcIdContent) throws JSONException {
        // strip a JSONP-style "( ... );" wrapper
        if (lrcIdContent.startsWith("(") && lrcIdContent.endsWith(");")) {
            lrcIdContent = lrcIdContent.substring(1, lrcIdContent.length() - 2);
        }

        List<String> ids = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(lrcIdContent);
        JSONArray result = jsonObject.optJSONArray("song");
        if (result == null) return ids;
        if (result.length() == 0) return ids;

        for (int i = 0; i < result.length(); i++) {
            String id = result.optJSONObject(i).optString("songid");
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }

        return ids;
    }

    /**
     * Returns the first non-empty "lrcLink" under data.songList, or null when data, songList or
     * every link is missing; get() treats null and empty alike.
     */
    private String parseLrcLink(String lrcLinkContent) throws JSONException {
        JSONObject jsonObject = new JSONObject(lrcLinkContent);
        //May be null
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) return null;
        JSONArray songList = data.optJSONArray("songList");
        if (songList == null) return null;
        if (songList.length() == 0) return null;

        for (int i = 0; i < songList.length(); i++) {
            String link = songList.optJSONObject(i).optString("lrcLink");
            if (!TextUtils.isEmpty(link)) {
                return link;
            }
        }
        return null;
    }

    @Override
    public Observable<List<String>> toObservable() {
        // Wraps this job in FutureObservable and moves the subscription onto RxJava's io
        // scheduler.
        return new FutureObservable<>(this, true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public List<String> await() {
        // Runs get() on the calling thread and turns its checked exceptions into a printed trace
        // and a null result.
        try {
            return get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only flags are set and false is returned; mayInterruptIfRunning is ignored and no
        // running request is interrupted.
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
        // Without params there is no URL template, so the job ends with null before any network
        // call.
        if ((params == null) || (params.size() == 0)) {
            done = true;
            return null;
        }
        String urlSearch = buildSearchUrl();
        String urlDetail = params.get("key_detail");
        try {
            if (cancelled) {
                done = true;
                return null;
            }
            LogPlus.d(TAG, "Fetching Baidu search URL: " + urlSearch);
            // The search stage uses newSearchCall, while the detail and lyric stages below use
            // newCall.
            String jsonSearchResult = HttpClient2.newSearchCall(urlSearch).execute().body().string();
            if (cancelled || TextUtils.isEmpty(jsonSearchResult)) {
                done = true;
                return null;
            }
            List<String> ids = parseSongIds(jsonSearchResult);
            // An empty id list ends the job with null rather than an empty list.
            if (cancelled || (ids.size() == 0)) {
                done = true;
                return null;
            }
            //列表去重处理
            List<String> lrcLinks = new ArrayList<>();
            // Each id costs one detail request and at most one lyric request; an empty reply or
            // missing link only skips that id.
            for (String id : ids) {
                String url_detail = urlDetail +
                        id;
                String jsonLrcLinkResult = HttpClient2.newCall(url_detail).execute().body().string();
                if (cancelled) {
                    done = true;
                    return null;
                }
                if (TextUtils.isEmpty(jsonLrcLinkResult)) continue;
                String lrcLink = parseLrcLink(jsonLrcLinkResult);

                if (TextUtils.isEmpty(lrcLink) || lrcLinks.contains(lrcLink)) continue;
                String lyricContent = HttpClient2.newCall(lrcLink).execute().body().string();
                if (cancelled) {
                    done = true;
                    return null;
                }
                if (TextUtils.isEmpty(lyricContent)) continue;

                // skip missing-key responses and content too short to be lyrics
                if (lyricContent.contains("NoSuchKey") || (lyricContent.length() <= 30)) {
                    // The length test is inclusive: a 30-character body is dropped and a
                    // 31-character one kept.
                    System.out.println("tag -n 12-6 key value error");
                } else {
                    String prefix = "该歌词不支持自动滚动\r\n";
                    String infix = "该歌词不支持自动滚动\n";
                    // Each kept entry is two fixed header lines, the lyric body, and then the
                    // lyric link as its last line.
                    lyricContent = prefix + infix + lyricContent + "\n" + lrcLink;
                    lrcLinks.add(lyricContent);
                }
            }
            // The list can be empty when every id was skipped; a non-empty search that yields
            // nothing still returns a list, not null.
            return lrcLinks;
        } catch (IOException | JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Ignores timeout and unit and returns null without running the job.
        return null;
    }

}
