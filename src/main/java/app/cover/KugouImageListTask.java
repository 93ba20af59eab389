/*
 * Collects distinct image URLs for a song from a two-stage JSON API. A keyword search returns song
 * hashes, and a detail request per hash returns an "img" field. searchType picks which MusicInfo
 * names form the keyword, getSearchUrl builds the query from it, and get runs the search, the
 * per-hash detail loop and the filtering in sequence. Results skip empty, duplicate and
 * placeholder URLs and keep response order. cancel only sets flags that get checks after each
 * request; toObservable and await both drive the same blocking get.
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

public class KugouImageListTask implements CoverFetchJob<List<String>>, Future<List<String>> {

    public MusicInfo musicInfo;
    public HashMap<String, String> searchParams;

    public boolean done;
    public boolean cancelled;
    /**
     * Image URL the detail service can return in place of a real picture; get drops any result
     * equal to it.
     */
    public String defaultImageUrl = "http://imge.kugou.com/commendpic/20160923/20160923162707215688.png";
    /**
     * Joins two separately encoded names in the combined search types.
     */
    public String spaceEncoding = "%20";

    /**
     * 图片搜索类型，规定搜索关键字的模式
     * 1    songname
     * 2    singername
     * 3    albumname
     * 4    singername + albumname
     * 5    songname + albumname
     * 6    singername + songname
     */
    public int searchType;

    public KugouImageListTask(MusicInfo musicInfo, HashMap<String, String> searchParams) {
        this.musicInfo = musicInfo;
        this.searchParams = searchParams;
        // Type 6, singer plus song name, is the default.
        this.searchType = 6;
    }

    public KugouImageListTask(MusicInfo musicInfo, HashMap<String, String> searchParams, int searchType) {
        this(musicInfo, searchParams);
        this.searchType = searchType;
    }

    /**
     * Every case appends the same fixed query (format=json, page 1, page size 10, showtype 1) to
     * the "key_search" base; only the keyword differs. Within one name URLEncoder leaves spaces as
     * '+', and spaceEncoding separates the two names. So singer "A B" with song "C" under type 6
     * gives the keyword "A+B%20C". Values outside 1 to 6 fall back to the song name, as type 1
     * does.
     */
    private String getSearchUrl() {
        String searchUrl = null;
        switch (searchType) {
            case 1:
                searchUrl = searchParams.get("key_search") + "format=json&keyword=" + URLEncoder.encode(musicInfo.getMusicNameSearch())
                        + "&page=1&pagesize=10&showtype=1";
                break;
            case 2:
                searchUrl = searchParams.get("key_search") + "format=json&keyword=" + URLEncoder.encode(musicInfo.getSingerNameSearch())
                        + "&page=1&pagesize=10&showtype=1";
                break;
            case 3:
                searchUrl = searchParams.get("key_search") + "format=json&keyword=" + URLEncoder.encode(musicInfo.getAlbumNameSearch())
                        + "&page=1&pagesize=10&showtype=1";
                break;
            case 4:
                searchUrl = searchParams.get("key_search") + "format=json&keyword=" + URLEncoder.encode(musicInfo.getSingerNameSearch()) + spaceEncoding + URLEncoder.encode(musicInfo.getAlbumNameSearch())
                        + "&page=1&pagesize=10&showtype=1";
                break;
            case 5:
                searchUrl = searchParams.get("key_search") + "format=json&keyword=" + URLEncoder.encode(musicInfo.getMusicNameSearch()) + spaceEncoding + URLEncoder.encode(musicInfo.getAlbumNameSearch())
                        + "&page=1&pagesize=10&showtype=1";
                break;
            case 6:
                searchUrl = searchParams.get("key_search") + "format=json&keyword=" + URLEncoder.encode(musicInfo.getSingerNameSearch()) + spaceEncoding + URLEncoder.encode(musicInfo.getMusicNameSearch())
                        + "&page=1&pagesize=10&showtype=1";
                break;
            default:
                searchUrl = searchParams.get("key_search") + "format=json&keyword=" + URLEncoder.encode(musicInfo.getMusicNameSearch())
                        + "&page=1&pagesize=10&showtype=1";
                break;
        }
        return searchUrl;
    }


    /**
     * Reads data.info and keeps every non-empty "hash" in order. A missing "data", a missing
     * "info" or an empty array yields an empty list, which get treats as no match.
     */
    private List<String> parseHashes(String searchResult) throws JSONException {
        JSONObject json = new JSONObject(searchResult);
        JSONObject jsonObject = json.optJSONObject("data");
        List<String> retList = new ArrayList<>();
        if (jsonObject == null) return retList;
        JSONArray jsonArray = jsonObject.optJSONArray("info");
        if (jsonArray == null) return retList;
        if (jsonArray.length() == 0) return retList;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonHash = jsonArray.optJSONObject(i);
            String hash = jsonHash.optString("hash");
            if (TextUtils.isEmpty(hash)) continue;
            retList.add(hash);
        }
        return retList;
    }

    /**
     * Returns the "img" field of the detail's "data" object, or null when it is empty or MusicInfo
     * rejects it; the placeholder and duplicate checks happen in get.
     */
    private String parseImageUrl(String detailResult) throws JSONException {
        JSONObject json = new JSONObject(detailResult);
        JSONObject jsonObject = json.optJSONObject("data");
        if (jsonObject == null) return null;

        //解析img
        String imageUrl = jsonObject.optString("img");
        if (TextUtils.isEmpty(imageUrl) || musicInfo.isUselessUrl(imageUrl))
            return null;

        return imageUrl;
    }

    @Override
    public Observable<List<String>> toObservable() {
        return new FutureObservable<>(this, true).subscribeOn(Schedulers.io());

    }

    @Override
    public List<String> await() {
        try {
            return get();
        } catch(InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // No request is interrupted; the flag takes effect at get's next check.
        cancelled = true;
        done = true;
        return false;
    }

    @Override
    public List<String> get() throws InterruptedException, ExecutionException {
        if (searchParams == null || searchParams.size() == 0) {
            done = true;
            return null;
        }
        String searchUrl = getSearchUrl();
        String detailUrl = searchParams.get("key_detail");

        try {
            // The search goes through newSearchCall, while the per-hash details use newCall.
            String searchResult = HttpClient2.newSearchCall(searchUrl).execute().body().string();
            if (cancelled ||  TextUtils.isEmpty(searchResult)) {
                done = true;
                return null;
            }
            List<String> hashValues = parseHashes(searchResult);
            if (cancelled || hashValues.size() == 0) {
                done = true;
                return null;
            }
            List<String> retList = new ArrayList<>();

            for (String hash : hashValues) {
                // Each hash is appended to the "key_detail" base, and the requests run one after
                // another.
                searchResult = HttpClient2.newCall(detailUrl+ hash).execute().body().string();
                // A cancel during the loop discards images already collected and returns null.
                if (cancelled) {
                    done = true;
                    return null;
                }
                if (TextUtils.isEmpty(searchResult)) continue;
                String imageUrl = parseImageUrl(searchResult);
                // retList.contains keeps the list free of repeats, so two hashes that share one
                // cover add it only once.
                if (TextUtils.isEmpty(imageUrl)
                        || retList.contains(imageUrl)
                        || defaultImageUrl.equals(imageUrl)) continue;
                retList.add(imageUrl);
            }
            // May be empty if every detail was skipped. Null means no base URLs, cancellation, no
            // match or a caught exception.
            return retList;
        } catch (IOException | JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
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
