/*
 * Collects every distinct usable artwork URL from one catalog search. searchMode decides whether
 * the term is the singer, the album, album plus singer, or the track name. buildSearchUrl both
 * composes the request and sets searchType, which parseArtworkList then reads as its results key,
 * and get() keeps that order. The request carries a bearer token and runs synchronously, and
 * cancel() only sets flags that get() checks. A missing endpoint map, a cancel, an empty body or a
 * failure gives null. A parse gives null when the results or type section is absent, and otherwise
 * a list that may be empty.
 */
package app.cover;

import android.net.Uri;
import android.text.TextUtils;

import app.http.HttpClient2;
import app.media.AuthTokenProvider;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.HiByFunctionTool;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppleCoverListFetchJob implements Future<List<String>>, app.cover.CoverFetchJob<List<String>> {
    public static final String TAG = "AppleMusicListFetchJob";
    public static String songsType = "songs";
    public static String albumsType = "albums";
    public static String artistsType = "artists";
    public String searchType;
    public MusicInfo musicInfo;
    public HashMap<String, String> keyUrls;
    /**
     * Read only by buildSearchUrl. Any value not listed there falls back to a track-name search.
     */
    public int searchMode;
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


    public AppleCoverListFetchJob(MusicInfo musicInfo, HashMap<String, String> keyUrls, int searchMode) {
        this.musicInfo = musicInfo;
        this.keyUrls = keyUrls;
        this.searchMode = searchMode;
    }

    /**
     * Only flips the flags, so an in-flight request completes. The result is always false.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        done = true;
        return false;
    }


    @Override
    public List<String> get() throws InterruptedException, ExecutionException {
        // A null or empty map returns null before any URL is built or request is sent.
        if (keyUrls == null || keyUrls.size() == 0) {
            done = true;
            return null;
        }
        // This call also assigns searchType, which parseArtworkList reads later, so it has to come
        // before parsing.
        String url = buildSearchUrl();
        try {
            if (cancelled) {
                done = true;
                return null;
            }
            Map<String, String> headers = new java.util.HashMap<>();
            headers.put("Authorization", AuthTokenProvider.getBearerToken(HibyMusicSdk.context()));
            String jsonStr = HttpClient2.newCall(url, headers).execute().body().string();
            // A cancel that arrived during the blocking request discards the body and yields null.
            if (!cancelled && !TextUtils.isEmpty(jsonStr)) {
                List<String> urls = parseArtworkList(jsonStr);
                return urls;
            } else {
                done = true;
                return null;
            }
        } catch (IOException | JSONException e) {
            // IOException and JSONException are logged, and execution falls through to the null
            // return below.
            HibyMusicSdk.printStackTrace(e);
        }

        return null;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    // 2: 歌手, 3/5: 专辑, 4: 专辑+歌手, 其他: 歌曲
    public final String buildSearchUrl(){
        // The storefront segment is "us" when international and "cn" otherwise. Each branch then
        // records the searchType that matches the types value it sent.
        boolean isInternational=HiByFunctionTool.isInternational();
      String  url;
       switch (searchMode){
           case 2:
               url = keyUrls.get("key_search") + (isInternational ? "us" : "cn") + "/search?types=" + artistsType + "&term=" + encodeTerm(musicInfo.getSingerNameSearch());
               searchType=artistsType;
               break;
           case 3:
           case 5:
               url = keyUrls.get("key_search") + (isInternational ? "us" : "cn") + "/search?types=" + albumsType + "&term=" + encodeTerm(musicInfo.getAlbumNameSearch());
               searchType=albumsType;
               break;
           case 4:
               // Example for mode 4: album "Abbey Road" and singer "The Beatles" give
               // term=Abbey+Road+The+Beatles. The two encoded names are joined by one "+".
               url = keyUrls.get("key_search") + (isInternational ? "us" : "cn") + "/search?types=" + albumsType + "&term="
                       +encodeTerm(musicInfo.getAlbumNameSearch())+"+"+ encodeTerm(musicInfo.getSingerNameSearch());
               searchType=albumsType;
               break;
           // Mode 1, and any value not listed above, searches by track name.
           default:
               url = keyUrls.get("key_search") + (isInternational ? "us" : "cn") + "/search?types=" + songsType + "&term="
                       +encodeTerm(musicInfo.getMusicNameSearch());
               searchType=songsType;
               break;

       }
       return url;

    }
    /**
     * Uses the same artwork filters as the single-result job but without an artist check. Each
     * resolved URL is kept in order of first appearance.
     */
    public final List<String> parseArtworkList(String jsonStr) throws JSONException {
        JSONObject artworkJson = new JSONObject(jsonStr);
        JSONObject resultsJson = artworkJson.optJSONObject("results");
        //搜索结果为空
        if (resultsJson == null) {
            return null;
        }
        JSONObject objectJson = resultsJson.optJSONObject(searchType);
        if (objectJson == null) {
            return null;
        }
        JSONArray jsonDatas = objectJson.optJSONArray("data");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonDatas.length(); i++) {
            JSONObject jsonData = jsonDatas.optJSONObject(i);
            JSONObject data = jsonData.optJSONObject("attributes");
            if (data == null) {
                continue;
            }
            JSONObject artworkJo = data.optJSONObject("artwork");
            if (artworkJo == null) {
                continue;
            }
            String artworkUrl = artworkJo.optString("url");
            if (TextUtils.isEmpty(artworkUrl) || musicInfo.isUselessUrl(artworkUrl)) {
                continue;
            }

            String imageUrl = artworkUrl.replace("{w}", "480").replace("{h}", "480");
            // Two entries whose templates resolve to the same 480x480 URL add only one item.
            if (!TextUtils.isEmpty(imageUrl) && !list.contains(imageUrl)) {
                list.add(imageUrl);
            }
        }
        return list;
    }

    /**
     * Only spaces and "&" become "+", so "A & B" becomes "A+++B". Every other character is
     * percent-encoded where a URL needs it. A null name throws.
     */
    public final String encodeTerm(String s) {
        return Uri.encode(s.replace("&", " "), " ").replace(" ", "+");
    }

    @Override
    public Observable<List<String>> toObservable() {
        // parseArtworkList builds an ArrayList, which is the list type that FutureObservable
        // forwards with onNext.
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
