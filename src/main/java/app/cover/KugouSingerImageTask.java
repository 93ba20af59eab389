/*
 * Fetches one image URL for a song. A keyword search by song name returns candidate entries with
 * hashes, the first acceptable hash is chosen, and a single detail request supplies its "img"
 * field. When searchBySinger is set, an entry is acceptable only if it has a song name and its
 * singer passes MusicUtils2.isMatchingKeyword against the track's singer. The singer thus filters
 * results instead of widening the query. await runs get directly; cancel sets flags that get
 * checks after each request.
 */
package app.cover;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;

import app.http.HttpClient2;
import app.media.MusicUtils2;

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

public class KugouSingerImageTask implements CoverFetchJob<String>, Future<String> {

    public MusicInfo musicInfo;
    public HashMap<String, String> searchParams;

    public boolean done;
    public boolean cancelled;
    /**
     * Placeholder image URL the detail service can return; parseImageUrl treats it as no image.
     */
    public String defaultImageUrl = "http://imge.kugou.com/commendpic/20160923/20160923162707215688.png";
    /**
     * Stays true unless the three-argument constructor passes false.
     */
    public boolean searchBySinger = true;

    public KugouSingerImageTask(MusicInfo musicInfo, HashMap<String, String> searchParams) {
        this.musicInfo = musicInfo;
        this.searchParams = searchParams;
    }

    public KugouSingerImageTask(MusicInfo musicInfo, HashMap<String, String> searchParams, boolean searchBySinger) {
        this.searchParams = searchParams;
        this.musicInfo = musicInfo;
        this.searchBySinger = searchBySinger;
    }

    /**
     * Walks data.info in order and skips entries without a hash first. With searchBySinger false,
     * the first hashed entry wins; otherwise the entry also needs a non-empty songname and a
     * matching singername. Returns null if no entry qualifies or the data is missing.
     */
    private String parseFirstHash(String searchResult) throws JSONException {
        JSONObject json = new JSONObject(searchResult);
        JSONObject jsonObject = json.optJSONObject("data");
        if (jsonObject == null) return null;
        JSONArray jsonArray = jsonObject.optJSONArray("info");
        if (jsonArray == null) return null;
        if (jsonArray.length() == 0) return null;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectTmp = jsonArray.optJSONObject(i);
            String singer = jsonObjectTmp.optString("singername");
            String music = jsonObjectTmp.optString("songname");
            String hash = jsonObjectTmp.optString("hash");
            if (TextUtils.isEmpty(hash)) continue;
            if (!searchBySinger) return hash;
            if (TextUtils.isEmpty(music)
                    || !MusicUtils2.isMatchingKeyword(musicInfo.getSingerNameSearch(), singer))
                continue;
            return hash;
        }
        return null;
    }

    private String parseImageUrl(String detailResult) throws JSONException {
        JSONObject json = new JSONObject(detailResult);
        JSONObject jsonObject = json.optJSONObject("data");
        if (jsonObject == null) return null;
        String imageUrl = jsonObject.optString("img");
        // Empty URLs, URLs rejected by MusicInfo and the placeholder all come back as null.
        if (TextUtils.isEmpty(imageUrl) || musicInfo.isUselessUrl(imageUrl) || defaultImageUrl.equals(imageUrl))
            return null;
        return imageUrl;
    }

    @Override
    public Observable<String> toObservable() {
        return null;
    }

    @Override
    public String await() {
        try {
            return get();
        } catch(InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // No request is interrupted; get sees the flag once the current call returns.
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
        // The keyword is the song name alone, whatever searchBySinger holds; the singer only
        // filters entries in parseFirstHash.
        String searchUrl = searchParams.get("key_search") + "format=json&keyword=" + URLEncoder.encode(musicInfo.getMusicNameSearch())
                + "&page=1&pagesize=10&showtype=1";
        String detailUrl = searchParams.get("key_detail");

        try {
            String searchResult = HttpClient2.newSearchCall(searchUrl).execute().body().string();
            if (cancelled || TextUtils.isEmpty(searchResult)) {
                done = true;
                return null;
            }
            String hashValue = parseFirstHash(searchResult);
            if (cancelled || TextUtils.isEmpty(hashValue)) {
                done = true;
                return null;
            }
            // Only the chosen hash gets a detail request.
            searchResult = HttpClient2.newCall(detailUrl + hashValue).execute().body().string();
            if (cancelled || TextUtils.isEmpty(searchResult)) {
                done = true;
                return null;
            }
            // Returns null when the image is unusable; caught IO or JSON errors also end in null
            // below.
            return parseImageUrl(searchResult);
        } catch (IOException | JSONException e) {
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
