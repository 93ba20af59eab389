/*
 * Finds lyrics for a track through a search service whose detail replies carry the lyric text
 * itself. get() builds a paged search URL from the template under "key_search" and collects song
 * hashes from the reply. For each hash it requests the "key_detail" URL with the hash appended and
 * reads the lyrics straight from that JSON. cancel() sets flags that get() checks after each
 * request. toObservable() and await() both end in the same blocking get().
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

public class KuGouLrcListFetcher implements CoverFetchJob<List<String>>, Future<List<String>> {

    public MusicInfo musicInfo;
    public HashMap<String, String> params;
    /**
     * Set by cancel(); get() reads it only after a request returns, so a running request is not
     * cut short.
     */
    public boolean cancelled;
    public boolean done;
    public static final String TAG = "KuGouLrcListFetchJob";
    /**
     * 6 puts singer and song into the keyword; any other value uses the song name, and the
     * two-argument constructor uses 1.
     */
    public int searchType;
    /**
     * Separates the encoded singer and song in the type-6 keyword.
     */
    public String spaceEncoding  = "%20";

    public KuGouLrcListFetcher(MusicInfo mCurMusic, HashMap<String, String> params) {
        this.musicInfo = mCurMusic;
        this.params = params;
        this.searchType = 1;
    }

    public KuGouLrcListFetcher(MusicInfo musicInfo, HashMap<String, String> params, int type) {
        this.musicInfo = musicInfo;
        this.params = params;
        this.searchType = type;

    }

    /**
     * The template is followed directly by query parameters, asking for JSON, the first page and
     * ten results. Example: key_search "S", singer "x", song "a b", type 6 gives
     * "Sformat=json&keyword=x%20a+b&page=1&pagesize=10&showtype=1", since URLEncoder writes the
     * song's space as "+".
     */
    private String buildSearchUrl() {
        String searchUrl = "";
        switch (searchType) {
            default:
            case 1:
                //歌曲名 格式的url
                String musicNameSearch = musicInfo.getMusicNameSearch();
                searchUrl = params.get("key_search") + "format=json&keyword=" + URLEncoder.encode(musicNameSearch) + "&page=1&pagesize=10&showtype=1";

                break;
            case 6:
                //歌手名-歌曲名 格式的url
                String singerNameSearch = musicInfo.getSingerNameSearch();
                musicNameSearch = musicInfo.getMusicNameSearch();
                searchUrl = params.get("key_search") + "format=json&keyword=" + URLEncoder.encode(singerNameSearch) + spaceEncoding + URLEncoder.encode(musicNameSearch) + "&page=1&pagesize=10&showtype=1";
                break;
        }
        return searchUrl;
    }

    /**
     * Collects hashes from data.info in order. When an entry has no "hash", the non-empty hashes
     * of its "group" array are added instead. Example: entries {hash:"A"} and
     * {group:[{hash:"B"},{hash:"C"}]} give [A, B, C]. It returns an empty list when data or info
     * is missing or empty.
     */
    private List<String> parseHashes(String hashContent) throws JSONException {
        JSONObject jsonObject = new JSONObject(hashContent);
        JSONObject dataObject = jsonObject.optJSONObject("data");
        List<String> hashes = new ArrayList<>();
        if (dataObject == null) return hashes;
        JSONArray infoArray = dataObject.optJSONArray("info");
        if (infoArray == null) return hashes;
        if (infoArray.length() == 0) return hashes;

        for (int i = 0; i < infoArray.length(); i++) {
            JSONObject songObject = infoArray.optJSONObject(i);
            String songHash = songObject.optString("hash");
            if (TextUtils.isEmpty(songHash)) {
                // no hash on the entry itself: collect the hashes of its group
                JSONArray songGroup = songObject.optJSONArray("group");
                if ((songGroup != null) && (songGroup.length() > 0)) {
                    for (int j = 0; j < songGroup.length(); j++) {
                        songHash = songGroup.optJSONObject(j).optString("hash");
                        if (!TextUtils.isEmpty(songHash)) {
                            hashes.add(songHash);
                        }
                    }
                }
            } else {
                hashes.add(songHash);
            }
        }

        return hashes;
    }

    /**
     * Returns data.lyrics, or null when data is missing, the text is empty, or
     * musicInfo.isUselessUrl() reports true for it.
     */
    private String parseLrcContent(String lrcContent) throws JSONException {
        JSONObject jsonObject = new JSONObject(lrcContent);
        //May be null
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject == null) return null;
        String lrcContentStr = dataObject.optString("lyrics");
        if (TextUtils.isEmpty(lrcContentStr) || musicInfo.isUselessUrl(lrcContentStr)) {
            return null;
        } else {
            return lrcContentStr;
        }
    }

    @Override
    public Observable<List<String>> toObservable() {
        // Wraps this job in FutureObservable and moves the subscription onto RxJava's io
        // scheduler.
        return new FutureObservable<>(this, true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public List<String> await() {
        // Runs get() on the calling thread; checked exceptions are printed and turned into null.
        try {
            return get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the two flags change; mayInterruptIfRunning is ignored and false is returned.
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
        // No params means no URL templates, so the job ends with null before any request.
        if ((params == null) || (params.size() == 0)) {
            done = true;
            return null;
        }
        String urlSearch = buildSearchUrl();
        String urlDetail = params.get("key_detail");

        LogPlus.d(TAG, "Fetching KuGou search URL: " + urlSearch);
        try {
            // Unlike the other stages, no cancel check precedes this search request; the first
            // check follows its reply. It uses newSearchCall, while detail requests use newCall.
            String jsonSearchResult = HttpClient2.newSearchCall(urlSearch).execute().body().string();
            if (cancelled || TextUtils.isEmpty(jsonSearchResult)) {
                done = true;
                return null;
            }
            List<String> hashes = parseHashes(jsonSearchResult);
            // No hashes ends the job with null rather than an empty list.
            if (cancelled || (hashes.size() == 0)) {
                done = true;
                return null;
            }

            List<String> lrcContents = new ArrayList<>();
            // Each hash costs one detail request, which already contains the lyrics, so there is
            // no third download stage.
            for (String hash : hashes) {
                String urlDetailTmp = urlDetail + hash;
                System.out.println("tag-n debug 12-26 KuGouLrcListFetchJob urlDetail: "+ urlDetailTmp);
                String jsonLrcContentResult = HttpClient2.newCall(urlDetailTmp).execute().body().string();
                if (cancelled) {
                    done = true;
                    return null;
                }
                // An empty reply, or lyrics that parseLrcContent() rejects, only skip this hash.
                if (TextUtils.isEmpty(jsonLrcContentResult)) continue;
                String lrcContent = parseLrcContent(jsonLrcContentResult);
                if (TextUtils.isEmpty(lrcContent) || lrcContents.contains(lrcContent)) continue;
                // skip missing-key responses and content too short to be lyrics
                if (lrcContent.contains("NoSuchKey") || (lrcContent.length() <= 30)) {
                    // Inclusive limit: 30 characters are dropped, 31 kept.
                    System.out.println("tag -n 12-6 key value error");
                } else {
                    String prefix = "该歌词不支持自动滚动\r\n";
                    String infix = "该歌词不支持自动滚动\n";
                    // The appended source is the detail request URL, since no separate lyric link
                    // exists here.
                    lrcContent = prefix + infix + lrcContent + "\n" + urlDetailTmp;
                    lrcContents.add(lrcContent);
                }
            }
            // Can be empty when every hash was skipped.
            return lrcContents;
        } catch (IOException | JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Returns null at once; the timeout and unit are ignored and no request runs.
        return null;
    }

}
